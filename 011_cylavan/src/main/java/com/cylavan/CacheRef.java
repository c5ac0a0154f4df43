package com.cylavan;

public abstract class CacheRef implements Cloneable {

    private Cacheable m_cacheable = null;

    /**
     * The clone points at the same Cacheable as the original; the cached object itself is not
     * copied.
     */
    public Object clone() throws CloneNotSupportedException {
        CacheRef cacheRef = (CacheRef)super.clone();
        cacheRef.m_cacheable = m_cacheable;
        return cacheRef;
    }

    public CacheRef(Cacheable cacheable) {
        m_cacheable = cacheable;
    }

    Cacheable getCachedObject() {
        return m_cacheable;
    }

    void setCachedObject(Cacheable cacheable) {
        m_cacheable = cacheable;
    }

}
