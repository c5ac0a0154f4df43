package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * This interface is used to keep track of the progress/state of the checkout.
 */
public interface CheckoutListener extends EventListener {

    /**
     * Action that occurs when the checkout of a file starts.
     */
    void onStartFile( CheckoutEvent checkoutEvent );

    /**
     * Action that occurs when a checkout has had some progress occur.
     */
    void onNotifyProgress( CheckoutEvent checkoutEvent );

}
