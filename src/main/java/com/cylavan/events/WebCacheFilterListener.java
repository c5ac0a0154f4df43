/*
 * Three callbacks, for a filter being added, changed or deleted; each receives the event holding
 * the filter proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache filter events.
 */
public interface WebCacheFilterListener extends EventListener
{
    void filterAdded(WebCacheFilterEvent event);

    void filterChanged(WebCacheFilterEvent event);

    void filterDeleted(WebCacheFilterEvent event);
}
