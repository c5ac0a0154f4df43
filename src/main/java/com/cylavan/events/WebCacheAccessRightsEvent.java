/*
 * Carries a changed set of access rights to web cache listeners, along with the type they apply
 * to. Both values are stored as given and returned unchanged.
 */
package com.cylavan.events;

import com.cylavan.ACE;
import com.cylavan.ArtifactCacheManager;
import com.cylavan.Type;

import java.util.EventObject;

/**
 * Tells a web cache listener that the access rights of an object, or of a type within a container,
 * changed. The source is the object (or the container when the object is null).
 */
public class WebCacheAccessRightsEvent extends EventObject
{
    private final Type.WebCacheType m_type;
    private final ACE.WebCacheACE[] m_rights;

    WebCacheAccessRightsEvent(ArtifactCacheManager.Securable securable, ArtifactCacheManager.SecurableContainer container,
            Type.WebCacheType type, ACE.WebCacheACE[] rights)
    {
        // The object wins when both are given; if both are null, the EventObject constructor
        // throws IllegalArgumentException.
        super(securable != null ? (Object) securable : (Object) container);
        m_type = type;
        m_rights = rights;
    }

    public Type.WebCacheType getType()
    {
        return m_type;
    }

    public ACE.WebCacheACE[] getRights()
    {
        return m_rights;
    }
}
