/*
 * Three callbacks, for a view being added, changed or deleted, each given the view proxy's event.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache view events.
 */
public interface WebCacheViewListener extends EventListener
{
    void viewAdded(WebCacheViewEvent event);

    void viewChanged(WebCacheViewEvent event);

    void viewDeleted(WebCacheViewEvent event);
}
