/*
 * Wraps an internal type event so listeners receive a public event object. Every accessor forwards
 * to the wrapped event in m_wrap and rethrows any RuntimeException through Server.wrap. wrap
 * builds a fresh wrapper on each call, so two wrappers of one internal event are distinct objects
 * that still compare equal, since equals and hashCode both delegate to the wrapped event.
 */
package com.caltalix.cylavan;

import java.util.EventObject;

/**
 *   TypeEvent instances are delivered when a filter or query changes for a given 
 * type.
 */
public class TypeEvent extends EventObject
{

    // =========================================================================
    //
    //     Ivars
    //
    // =========================================================================

    protected com.borland.cylavan.impl.TypeEvent m_wrap = null;

    /**
     * @return com.borland.cylavan.impl.TypeEvent
     */
    public com.borland.cylavan.impl.TypeEvent unwrap()
    {
        return m_wrap;
    }

    // =========================================================================
    //
    //   Ctor
    //
    // =========================================================================

    protected TypeEvent(com.borland.cylavan.impl.TypeEvent storedType)
    {
        // EventObject refuses a null source, so a non-null placeholder is passed here; getSource
        // is overridden to report the wrapped event's source instead.
        super("");
        m_wrap = storedType;
    }

    public static TypeEvent wrap(com.borland.cylavan.impl.TypeEvent storedType)
    {
        try
        {
            // A null internal event yields null rather than an empty wrapper; otherwise a new
            // wrapper is built with no caching.
            return (storedType == null) ? null : new TypeEvent(storedType);
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    // =========================================================================
    //
    //   Public Methods
    //
    // =========================================================================

    /**
     *   Gets the Type whose filters or queries have changed.
     */
    public Type getType()
    {
        try
        {
            return Type.wrap(unwrap().getType());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * @see java.util.EventObject#getSource()
     */
    public Object getSource()
    {
        try
        {
            // Overrides the placeholder stored by the constructor, so callers see the internal
            // event's real source.
            return unwrap().getSource();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     * @see Object#toString()
     */
    public String toString()
    {
        try
        {
            return unwrap().toString();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    /**
     *   Determines whether the specified TypeEvent represents the same
     * TypeEvent as this object.
     */
    public boolean equals(Object o)
    {
        try
        {
            if (!(o instanceof TypeEvent))
                return false;
            // Equality depends only on the wrapped internal events, not on wrapper identity.
            return unwrap().equals(((TypeEvent) o).unwrap());
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }

    public int hashCode()
    {
        try
        {
            // Delegates like equals, so equal wrappers always share a hash code.
            return unwrap().hashCode();
        } catch (RuntimeException xx)
        {
            throw Server.wrap(xx);
        }
    }
}
