/*
 * Callbacks for a type being added or changed; no deletion callback is declared here.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache type events.
 */
public interface WebCacheTypeListener extends EventListener
{
    void typeAdded(WebCacheTypeEvent event);

    void typeChanged(WebCacheTypeEvent event);
}
