package com.cylavan;

import com.cylavan.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CacheRefCollection {
    public ReferenceFactoryCache m_cache = null;

    public Object m_repository = null;

    public Vector m_refs = new Vector();
    public long m_timestamp = 0;

    public Hashtable m_idHashedRefs = new Hashtable();
    public long m_idHashtableTimestamp = 0;

    public CacheRefCollection(ReferenceFactoryCache cache, Object repository) {
        m_cache = cache;
        m_repository = repository;
    }

    /**
     * Each ref is cloned, so this collection owns its own ref objects while sharing their
     * Cacheables. A ref whose clone fails is reported and left out.
     */
    CacheRefCollection(CacheRefCollection cacheRefCollection) {
        m_cache = cacheRefCollection.m_cache;
        m_repository = cacheRefCollection.m_repository;

        int nRefs = cacheRefCollection.m_refs.size();
        m_refs = new Vector(nRefs);
        for (int i = 0; i < nRefs; ++i) {
            CacheRef ref = (CacheRef)cacheRefCollection.m_refs.elementAt(i);
            try {
                m_refs.addElement(ref.clone());
            }
            catch (CloneNotSupportedException e) {
                Assert.internalError("CacheRefCollection.CacheRefCollection(other)", e);
            }
        }
        m_timestamp = cacheRefCollection.m_timestamp;

        // We lazily create m_idHashedRefs when it is needed. However, we must
        // ensure that we force an update on the next call to getByID().
        m_idHashedRefs = null;
        m_idHashtableTimestamp = m_timestamp - 1;
    }

    /**
     * A timestamp of 0 means never refreshed; populate() refreshes only in that state.
     */
    public boolean isPopulated() {
        return m_timestamp != 0;
    }

    public void populate() {
        if (m_timestamp == 0) {
            refresh();
        }
    }

    public void refresh() {
        // refreshAll receives the previous timestamp and returns the new one, which also marks the
        // ID index stale.
        m_timestamp = m_cache.refreshAll(m_repository, m_refs, m_timestamp);
    }

    public boolean isRefreshRequired() {
        return m_cache.isRefreshAllRequired(m_refs, m_timestamp);
    }

    /**
     * Resetting both timestamps to 0 makes the next populate() refresh again.
     */
    public void clear() {
        m_refs.removeAllElements();
        m_timestamp = 0;

        if (m_idHashedRefs != null) {
            m_idHashedRefs.clear();
        }
        m_idHashtableTimestamp = 0;
    }

    /**
     *  This function empties the collection, and discards all objects from the associated
     *  cache.
     */
    public void discard() {
        // Clear the collection.
        clear();

        // Discard all objects from the associated cache.
        m_cache.discardAll();
    }

    public void add(CacheRef ref) {
        // Ensure we reference the entry on the next refresh.
        Cacheable cacheable = ref.getCachedObject();
        // This does not change m_timestamp, so getByID() will not find the new ref until a refresh
        // advances the timestamp.
        cacheable.setDirty(true);

        // Add newly created object to collection
        m_refs.addElement(ref);
    }

    //
    //  This method populates the collection if needed and returns the
    //  reference with the specified identifier, or null if no such
    //  reference exists.
    //
    public CacheRef getByID(int id) {
        populate();

        //
        // Rebuild m_idHashedRefs if the collection changed since it was built.
        //
        if (m_idHashtableTimestamp < m_timestamp) {
            int count = m_refs.size();
            if (count > 0) {
                m_idHashedRefs = new Hashtable(count);

                for (Enumeration e = m_refs.elements(); e.hasMoreElements();) {
                    CacheRef ref = (CacheRef)e.nextElement();
                    // If two refs share an ID, the later one replaces the earlier one in the
                    // index.
                    m_idHashedRefs.put(new Integer(ref.getCachedObject().getID()), ref);
                }

                m_idHashtableTimestamp = m_timestamp;
            }
            else if (m_idHashedRefs != null) {
                m_idHashedRefs.clear();
            }
        }

        // The index is still null when it has never been built, for example after copying a
        // collection with no refs.
        if (m_idHashedRefs == null) {
            return null;
        }
        return (CacheRef)m_idHashedRefs.get(new Integer(id));
    }

    /**
     *  Some property containers which are represented by a composite where the
     *  "real" items are held by a CacheRefCollection need to expose the Vector
     *  containing the real items so that properties can be set on the collection.
     *  This should only be used by internal components.
     */
    public Vector getRefs() {
        // This returns the live Vector; changes made through it do not touch the timestamps.
        return m_refs;
    }

    public boolean isEmpty() {
        return getCount() == 0;
    }

    public int getCount() {
        return getRefs().size();
    }

    public long getTimestamp() {
        return m_timestamp;
    }

    public void setTimestamp(long timestamp) {
        m_timestamp = timestamp;
    }

}
