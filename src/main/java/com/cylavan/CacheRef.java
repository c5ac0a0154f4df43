/*
 * Base for objects that point at a Cacheable, which can be swapped through setCachedObject and is
 * shared by clones; it also hands out temporary negative IDs from one static counter.
 */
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

    /**
     * Starts at 0, only decreases and is shared by every subclass; the first getNextID() returns
     * -1.
     */
    private static int s_lastNewID = 0;

    /**
     * The ID of a new, unsaved object: unique and negative (-1, -2, ...) until the server assigns
     * the real one, so isNew() holds and new objects stay apart in maps.
     */
    static synchronized int getNextID() {
        return --s_lastNewID;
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
