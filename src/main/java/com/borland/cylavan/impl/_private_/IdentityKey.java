/*
 * Wraps any object, null included, as a Hashtable or HashMap key that compares by reference:
 * equals uses == on the wrapped objects and hashCode uses System.identityHashCode.
 */
package com.borland.cylavan.impl._private_;

/**
 * A hash key that stands for one object by identity: two keys are equal only when they hold the
 * same object, whatever that object's own equals says.
 */
public final class IdentityKey
{
    /**
     * The object this key stands for.
     */
    public final Object m_obj;

    public IdentityKey(Object obj)
    {
        m_obj = obj;
    }

    public boolean equals(Object other)
    {
        return other instanceof IdentityKey && ((IdentityKey) other).m_obj == m_obj;
    }

    public int hashCode()
    {
        return System.identityHashCode(m_obj);
    }
}
