/*
 * Collection of cache references that can also be searched by name. getByName populates the
 * collection and then rebuilds a name-to-reference table whenever the collection's timestamp has
 * moved past the one recorded at the last rebuild.
 */
package com.borland.cylavan.impl._private_;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class NamedCacheRefCollection extends CacheRefCollection
{
    public NamedCacheRefCollection(ReferenceFactoryCache references, Object factoryKey)
    {
        super(references, factoryKey);
        m_nameHashedRefs = new Hashtable();
        m_nameHashtableTimestamp = 0L;
    }

    NamedCacheRefCollection(NamedCacheRefCollection refs)
    {
        super(refs);
        m_nameHashedRefs = null;
        // One less than the copied timestamp, so the first getByName after copying rebuilds the
        // table.
        m_nameHashtableTimestamp = getTimestamp() - 1L;
    }

    public void clear()
    {
        super.clear();
        // a copied collection builds its name table lazily
        if (m_nameHashedRefs != null)
            m_nameHashedRefs.clear();
        else
            m_nameHashedRefs = new Hashtable();
        m_nameHashtableTimestamp = 0L;
    }

    public NamedCacheRef getByName(String refName)
    {
        populate();
        if (m_nameHashtableTimestamp < getTimestamp())
        {
            Vector refs = getRefs();
            m_nameHashedRefs = new Hashtable(refs.size());
            NamedCacheRef ref;
            // The loop body casts each element, and the update clause then stores it under its
            // name. When two references share a name, the later one is kept.
            for (Enumeration refEnum = refs.elements(); refEnum.hasMoreElements(); m_nameHashedRefs.put(ref.getRefName(), ref))
                ref = (NamedCacheRef)refEnum.nextElement();

            m_nameHashtableTimestamp = getTimestamp();
        }
        return (NamedCacheRef)m_nameHashedRefs.get(refName);
    }

    private Hashtable m_nameHashedRefs;
    private long m_nameHashtableTimestamp;
}
