/*
 * Three callbacks, for a query being added, changed or deleted; each receives the event holding
 * the query proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache query events.
 */
public interface WebCacheQueryListener extends EventListener
{
    void queryAdded(WebCacheQueryEvent event);

    void queryChanged(WebCacheQueryEvent event);

    void queryDeleted(WebCacheQueryEvent event);
}
