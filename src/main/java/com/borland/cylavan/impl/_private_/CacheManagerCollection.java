package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.GUID;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *  This class maintains a collection of CacheManager objects. Each CacheManager object is
 *  associated with a particular repository/workstation. When the last reference to the
 *  cache has been released, the CacheManager object is purged from the cache if there are
 *  currently more than the maximum number of CacheManager objects in the cache.
 */
abstract class CacheManagerCollection {
    /**
     * Static, so every subclass shares one table, one touch counter and one limit; keys come from
     * getKey().
     */
    private static Hashtable m_cache = new Hashtable();

    private static long m_timestamp = 0;

    /**
     * Defaults to 0, so unless raised, every manager is discarded as soon as its last reference is
     * released.
     */
    private static int m_nMaxCaches = 0;

    public CacheManagerCollection() {
    }

    /**
     *  This function returns a key which uniquely identifies (within the cache)
     *  the specified repository.
     */
    public static String getRepositoryKey(Server server) {
        InetAddress ipaddr = null;

        try {
            ipaddr = InetAddress.getByName(server.getAddress());
        }
        catch (UnknownHostException e) {
            throw new SDKRuntimeException(e.getMessage());
        }

        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(ipaddr.getHostAddress());
        keyBuffer.append(":");
        keyBuffer.append(server.getPort());

        return keyBuffer.toString();
    }

    /**
     *  This function returns a key which uniquely identifies (within the cache)
     *  the specified repository+workstation.
     */
    public static String getWorkstationKey(Server server) {
        GUID guid = server.getClientContext().getWorkStationID();
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(getRepositoryKey(server));
        keyBuffer.append(":");
        keyBuffer.append(guid.getCanonicalFormat());

        return keyBuffer.toString();
    }

    /**
     *  This function generates a key, uniquely identifying (within the cache)
     *  the specified connecton/workstation.
     */
    public abstract String getKey(Server server);

    /**
     *  This function allocates and returns a new CacheManager object for the specified
     *  repository/workstation.
     */
    public abstract CacheManager newCacheManager(Server server);

    /**
     *  This function returns the CacheManager object for the specified
     *  repository/workstation, allocating a new object if necessary.
     */
    public CacheManager get(Server server) {
        // A new manager starts with a reference count of 0 because this does not call addRef. An
        // existing manager takes the caller's Server on every call.
        synchronized (CacheManagerCollection.class) {
            String key = getKey(server);
            CacheManager cacheManager = (CacheManager)m_cache.get(key);
            if (cacheManager == null) {
                cacheManager = newCacheManager(server);
                m_cache.put(key, cacheManager);
            }
            cacheManager.setServer(server);
            return cacheManager;
        }
    }

    /**
     *  This function increments the reference count of the specified CacheManager object.
     */
    public static synchronized void addRef(CacheManager cacheManager) {
        cacheManager.addRef();
    }

    /**
     *  This function "touches" the specified CacheManager object.
     */
    public static synchronized void touch(CacheManager cacheManager) {
        // A single counter across all managers, so the most recently touched manager has the
        // largest value; checkCaches discards the smallest first.
        cacheManager.setLastReferenced(++m_timestamp);
    }

    /**
     *  This function decrements the reference count of the specified CacheManager object.
     *  Once the last reference is released, the unreferenced CacheManager objects are
     *  checked against the cache limit; the least recently referenced ones are discarded
     *  first.
     */
    public static synchronized void release(CacheManager cacheManager) {
        // The check uses <= rather than ==, so a count that has gone negative still triggers the
        // limit check.
        if (cacheManager.release() <= 0) {
            checkCaches();
        }
    }

    /**
     *  This function returns the maximium number of repository caches.
     */
    public static int getMaxCaches() {
        return m_nMaxCaches;
    }

    /**
     *  This function sets the cache limit. When the number of unreferenced
     *  repository objects exceeds this limit, we discard unreferenced
     *  repository objects, starting with the one that was least recently referenced.
     */
    public static void setMaxCaches(int nMaxCaches) {
        // Negative limits are clamped to 0. Only a shrinking limit triggers a check; raising it
        // never discards anything.
        if (nMaxCaches < 0) {
            nMaxCaches = 0;
        }
        boolean bShrinking = nMaxCaches < m_nMaxCaches;
        m_nMaxCaches = nMaxCaches;
        if (bShrinking) {
            checkCaches();
        }
    }

    /**
     *  This function checks the number of cache entries. If we are over the
     *  validation limit, we will discard the least recently used entries.
     */
    private static synchronized void checkCaches() {
        // Each pass counts the unreferenced managers and finds the least recently touched one,
        // keeping the first found on a tie. It removes at most one per pass and rescans. Example:
        // with a limit of 1 and unreferenced timestamps 4, 7 and 9, two passes discard 4, then 7.
        // Referenced managers are never counted or discarded.
        int nRemaining;
        do {
            nRemaining = 0;
            CacheManager discard = null;
            String discardKey = null;
            long lastReferenced = 0;
            for (Enumeration keyEnum = m_cache.keys(); keyEnum.hasMoreElements();) {
                String key = (String)keyEnum.nextElement();
                CacheManager cacheManager = (CacheManager)m_cache.get(key);
                if (cacheManager.getReferenceCount() <= 0) {
                    long timestamp = cacheManager.getLastReferenced();
                    if (discard == null || timestamp < lastReferenced) {
                        discard = cacheManager;
                        discardKey = key;
                        lastReferenced = timestamp;
                    }
                    ++nRemaining;
                }
            }
            if (nRemaining > m_nMaxCaches) {
                m_cache.remove(discardKey);
                discard.discard();
                --nRemaining;
            }
        }
        while (nRemaining > m_nMaxCaches);
    }

}
