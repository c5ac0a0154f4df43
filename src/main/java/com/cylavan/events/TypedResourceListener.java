/*
 * Three callbacks cover a single resource and containerChanged covers a container; all four share
 * TypedResourceEvent, whose source differs between the two cases.
 */
package com.cylavan.events;

import java.util.EventListener;

/**
 * Receives the typed resource events registered with Server.addTypedResourceListener.
 */
public interface TypedResourceListener extends EventListener
{
    void resourceAdded(TypedResourceEvent event);

    void resourceChanged(TypedResourceEvent event);

    void resourceRemoved(TypedResourceEvent event);

    void containerChanged(TypedResourceEvent event);
}
