/*
 * Declares the single callback through which access rights events reach a web cache listener.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache access rights events.
 */
public interface WebCacheAccessRightsListener extends EventListener
{
    void accessRightsChanged(WebCacheAccessRightsEvent event);
}
