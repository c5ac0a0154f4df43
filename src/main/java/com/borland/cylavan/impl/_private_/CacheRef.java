/*
 * Holds one Cacheable for subclasses to read and swap; a clone keeps pointing at the same
 * Cacheable instance, not a copy of it.
 */
package com.borland.cylavan.impl._private_;

public abstract class CacheRef implements Cloneable {

    private Cacheable m_cacheable = null;

    public Object clone() throws CloneNotSupportedException {
        CacheRef cacheRef = (CacheRef)super.clone();
        cacheRef.m_cacheable = m_cacheable;
        return cacheRef;
    }

    public CacheRef(Cacheable cacheable) {
        m_cacheable = cacheable;
    }

    protected Cacheable getCachedObject() {
        return m_cacheable;
    }

    protected void setCachedObject(Cacheable cacheable) {
        m_cacheable = cacheable;
    }

}
