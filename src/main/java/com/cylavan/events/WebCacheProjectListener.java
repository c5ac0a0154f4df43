/*
 * Three callbacks, for a project being added, changed or deleted; each receives the event holding
 * the project proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache project events.
 */
public interface WebCacheProjectListener extends EventListener
{
    void projectAdded(WebCacheProjectEvent event);

    void projectChanged(WebCacheProjectEvent event);

    void projectDeleted(WebCacheProjectEvent event);
}
