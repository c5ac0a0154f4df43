package com.borland.dspspb.merger.util.ui.popupwindow;

import java.util.EventListener;

/**
 * Listener for <code>PopupWindow</code> state change when it is shown or closed.
 * It allows listen both when the user or the system does show event.<br>
 * Event user modifier indicates that this event was caused by user, otherwise
 * it was caused by the system.
 *
 */
public interface PopupWindowListener extends EventListener{

    /**
     * Method is performed AFTER popup is shown and in current implementation is
     * perfromed SYNCHRONOUSLY.
     * @param  event popup window event
     */
    public void windowShown(PopupWindowEvent event);

    /**
     * Method is performed AFTER popup is closed.
     * System events will cause popup to be closed.
     * @param  event popup window event
     */
    public void windowClosed(PopupWindowEvent event);
}
