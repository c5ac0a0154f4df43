/*
 * Two callbacks for a web cache checkout: one when a file starts and one to report progress.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the progress of a web cache checkout.
 */
public interface WebCacheCheckoutListener extends EventListener
{
    void startFile(WebCacheCheckoutEvent event);

    void notifyProgress(WebCacheCheckoutEvent event);
}
