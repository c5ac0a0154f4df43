/*
 * Keeps the property, filter, query and descriptor caches of one class ID, and builds all of them
 * against the same server cache manager. Each cache is made on the first getter call and kept
 * after that. setAllDirty and the MPX event handlers touch only caches that already exist, so a
 * cache nobody has asked for costs nothing and receives no events. A PID-to-Property map can be
 * attached from outside and is read through propertyForPID.
 */
package com.cylavan;



import com.cylavan.Filter.Filter_Cache;
import com.cylavan.MPXEvent.MPXFilterEvent;
import com.cylavan.MPXEvent.MPXObjectEvent;
import com.cylavan.MPXEvent.MPXQueryEvent;
import com.cylavan.Query.Query_Cache;

import java.util.Hashtable;

/**
 * Holds the caches for one class ID. Each cache is created only on first use.
 */
public class Type_CacheManager
{
    private Server_CacheManager m_serverCacheManager = null;
    private int m_classID = -1;

    private Property_Cache m_propertyCache = null;
    private Filter_Cache m_filterCache = null;
    private Query_Cache  m_queryInfoCache = null;
    private DescriptorCache  m_descriptorCache = null;

    /**
     * Set only through setPropertyMap, and the reference is stored as passed, so later changes to
     * that Hashtable show through propertyForPID.
     */
    private Hashtable m_pidToPropertyMap = null;

    public Type_CacheManager(Server_CacheManager serverCacheManager, int typeID)
    {
        m_serverCacheManager = serverCacheManager;
        m_classID = typeID;
    }

    /**
     * Only caches that already exist are marked dirty. Caches created later start empty.
     */
    synchronized public void setAllDirty()
    {
        if (m_propertyCache != null)
        {
            m_propertyCache.setAllDirty();
        }

        if (m_filterCache != null)
        {
            m_filterCache.setAllDirty();
        }

        if (m_queryInfoCache != null)
        {
            m_queryInfoCache.setAllDirty();
        }

        if (m_descriptorCache != null)
        {
            m_descriptorCache.setAllDirty();
        }
    }

    public Server_CacheManager getServerCacheManager()
    {
        return m_serverCacheManager;
    }

    public int getClassID()
    {
        return m_classID;
    }

    /**
     * The getters create a cache on first call. From then on the same instance is returned.
     */
    public Property_Cache getPropertyCache()
    {
        if (m_propertyCache == null)
        {
            m_propertyCache = new Property_Cache(m_serverCacheManager, 75);
        }

        return m_propertyCache;
    }

    public Filter_Cache getFilterCache()
    {
        if (m_filterCache == null)
        {
            m_filterCache = new Filter_Cache(m_serverCacheManager, 12);
        }

        return m_filterCache;
    }

    public Query_Cache getQueryCache()
    {
        if (m_queryInfoCache == null)
        {
            m_queryInfoCache = new Query_Cache(m_serverCacheManager, 10);
        }

        return m_queryInfoCache;
    }

    public DescriptorCache getDescriptorCache()
    {
        if (m_descriptorCache == null)
        {
            // Unlike the other three caches, the descriptor cache is also given this manager's
            // class ID.
            m_descriptorCache = new DescriptorCache(m_serverCacheManager, 100, m_classID);
        }

        return m_descriptorCache;
    }

    public void setPropertyMap(Hashtable pidToPropertyRef)
    {
        // Replaces any earlier map. Passing null makes propertyForPID return null for every PID.
        m_pidToPropertyMap = pidToPropertyRef;
    }

    /**
     * Returns null when no map has been set or the PID is absent. Keys are matched with equals and
     * hashCode, so pid must be the same key type that was stored.
     */
    public Property propertyForPID(Object pid)
    {
        // For example, with a map holding Integer(5) mapped to p, propertyForPID(new Integer(5))
        // returns p, but a Long with value 5 returns null.
        Property ans = null;

        if (m_pidToPropertyMap != null)
        {
            ans = (Property)m_pidToPropertyMap.get(pid);
        }

        return ans;
    }

    /**
     * Events for caches that were never created are dropped, which is the same rule the filter and
     * query handlers below follow.
     */
    void handleMPXObjectEvent(MPXObjectEvent e)
    {
        if (m_descriptorCache != null)
        {
            m_descriptorCache.handleMPXObjectEvent(e);
        }
    }

    void handleMPXFilterEvent(MPXFilterEvent e)
    {
        if (m_filterCache != null)
        {
            m_filterCache.handleMPXFilterEvent(e);
        }
    }

    void handleMPXQueryEvent(MPXQueryEvent e)
    {
        if (m_queryInfoCache != null)
        {
            m_queryInfoCache.handleMPXQueryEvent(e);
        }
    }
}
