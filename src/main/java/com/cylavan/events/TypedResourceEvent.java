/*
 * Has two shapes. A resource event has the TypedResource as source, with its ID and type copied
 * from it. A container event has a Type as source, with the ID and resource type given separately.
 */
package com.cylavan.events;

import com.cylavan.Type;
import com.cylavan.TypedResource;

import java.util.EventObject;

/**
 * Tells a TypedResourceListener that a typed resource, or the content of a container, changed.
 * The source is the resource, or the type of the container.
 */
public class TypedResourceEvent extends EventObject
{
    private final int m_id;
    private final Type m_resourceType;

    TypedResourceEvent(TypedResource resource)
    {
        super(resource);
        m_id = resource.getID();
        m_resourceType = resource.getType();
    }

    TypedResourceEvent(Type type)
    {
        // Uses -1 as the ID and the type as both source and resource type, so new
        // TypedResourceEvent(t) gives getID() -1 and getType() t.
        this(type, -1, type);
    }

    /**
     * For a container event: the container's type, the ID of the resource concerned and its type.
     */
    TypedResourceEvent(Type containerType, int id, Type resourceType)
    {
        super(containerType);
        m_id = id;
        m_resourceType = resourceType;
    }

    public int getID()
    {
        return m_id;
    }

    public Type getType()
    {
        return m_resourceType;
    }
}
