/*
 * Three callbacks, for a group being added, changed or deleted; each receives the event holding
 * the group proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache group events.
 */
public interface WebCacheGroupListener extends EventListener
{
    void groupAdded(WebCacheGroupEvent event);

    void groupChanged(WebCacheGroupEvent event);

    void groupDeleted(WebCacheGroupEvent event);
}
