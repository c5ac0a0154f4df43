package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * The CheckoutListener interface allows client code to register a listener that
 * will be notified with regard to a CheckoutManager's status and events.
 * This listener can inspect information about the current file.
 *
 * @see com.caltalix.cylavan.CheckoutEvent
 */
public interface CheckoutListener extends EventListener
{
    /** 
     * This method is called before any work on an item is started.
     * The new destination path can be set via
     * {@link com.caltalix.cylavan.CheckoutEvent#setCurrentWorkingFile(java.io.File) setCurrentWorkingFile()}.
     *
     * @param paramCheckoutEvent provides information about the checkout
     *        operation that just began.
     * @see com.caltalix.cylavan.CheckoutEvent#setCurrentWorkingFile(java.io.File)
     * @see com.caltalix.cylavan.CheckoutEvent#getCurrentWorkingFile()
     */
    void onStartFile(CheckoutEvent paramCheckoutEvent);

    /**
     * This method is called to report the progress of the checkout operation.
     *
     * @param paramCheckoutEvent provides information about the checkout operation
     *        currently in progress.
     */
    void onNotifyProgress(CheckoutEvent paramCheckoutEvent);
}
