/*
 * Three callbacks, for a label being added, changed or deleted; each receives the event holding
 * the label proxy.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the web cache label events.
 */
public interface WebCacheLabelListener extends EventListener
{
    void labelAdded(WebCacheLabelEvent event);

    void labelChanged(WebCacheLabelEvent event);

    void labelDeleted(WebCacheLabelEvent event);
}
