/*
 * Base event for view notifications; the constructor only accepts an ApplicationView, so getView
 * can cast the stored source back to it.
 */
package com.borland.dspspb.merger.view.event;

import com.borland.dspspb.merger.view.ApplicationView;

import java.util.EventObject;

public class ApplicationViewEvent extends EventObject {
    public ApplicationViewEvent(ApplicationView source) {
        super(source);
    }

    public ApplicationView getView() {
        return (ApplicationView)getSource();
    }
}
