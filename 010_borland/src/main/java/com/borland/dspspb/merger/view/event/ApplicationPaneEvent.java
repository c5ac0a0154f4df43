/*
 * Event naming the panes being added to or removed from an ApplicationView; the array is stored
 * and returned as passed, so the sender and every listener share it.
 */
package com.borland.dspspb.merger.view.event;

import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;

public class ApplicationPaneEvent extends ApplicationViewEvent {
    private ApplicationPane[] _applicationPanes;

    public ApplicationPaneEvent(ApplicationView source, ApplicationPane[] applicationPanes) {
        super(source);
        _applicationPanes = applicationPanes;
    }

    public ApplicationPane[] getApplicationPanes() {
        return _applicationPanes;
    }
}
