/*
 * Abstract cloneable reference type whose package-private constructor takes a Cacheable and keeps
 * nothing.
 */
package com.caltalix.cylavan;

public abstract class CacheRef
    implements Cloneable
{
    CacheRef(Cacheable cacheable)
    {
    }

    protected Object clone()
        throws CloneNotSupportedException
    {
        // Not implemented; always returns null.
        return null;
    }
}
