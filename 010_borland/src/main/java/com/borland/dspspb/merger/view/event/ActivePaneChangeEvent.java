/*
 * Carries the details of an active-pane switch in an ApplicationView: the pane that was active,
 * the pane that becomes active, and whether listeners may refuse the switch. The same event type
 * serves both the before and after callbacks of ApplicationViewListener. Values are fixed at
 * construction and only read afterwards.
 */
package com.borland.dspspb.merger.view.event;

import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;

public class ActivePaneChangeEvent extends ApplicationViewEvent {
    private ApplicationPane _oldActivePane;
    private ApplicationPane _newActivePane;
    private boolean _canBeVetoed;

    public ActivePaneChangeEvent(ApplicationView source,
                                 ApplicationPane oldActivePane,
                                 ApplicationPane newActivePane,
                                 boolean canBeVetoed) {
        super(source);
        _oldActivePane = oldActivePane;
        _newActivePane = newActivePane;
        _canBeVetoed = canBeVetoed;
    }

    public ApplicationPane getOldActivePane() {
        return _oldActivePane;
    }

    public ApplicationPane getNewActivePane() {
        return _newActivePane;
    }

    public boolean canBeVetoed() {
        return _canBeVetoed;
    }
}
