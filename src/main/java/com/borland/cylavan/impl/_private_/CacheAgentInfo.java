package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;

/**
 * This class contains information about the Read Only Cache Agent and is
 * returned via the findAvailableCacheAgent() method.
 *
 * @undoc
 */
public class CacheAgentInfo
{
    private String m_caAddresses = null;
    /**
     * The array is kept and returned by reference. Changes made through getGUIDs() show up in this
     * object.
     */
    private String[] m_caGUIDs = null;
    private String m_caHostName = null;
    private int m_caPort = 0;
    private boolean m_bIsRootCA = false;

    // Method to find out if a Cache Agent is available for a specific server.
    // Info. about the cache agent available, is returned in the returned object.
    public static CacheAgentInfo findAvailableCacheAgent(ServerBase svrBase)
        throws MPXException
    {
        // svrBase must actually be a Server, or the cast throws ClassCastException. Returns null
        // when MPX is disabled or no address answers.
        return CacheAgentFinder.findAvailableCacheAgent((Server) svrBase);
    }

    CacheAgentInfo(String addrs, String[] guids, String host, int port, boolean isRoot)
    {
        this.m_caAddresses = addrs;
        this.m_caGUIDs = guids;
        this.m_caHostName = host;
        this.m_caPort = port;
        this.m_bIsRootCA = isRoot;
    }

    //--------------------------------------------------------------------------
    // Public Interface
    //--------------------------------------------------------------------------
    
    public String getAddresses()
    {
        // A comma-separated list from the MPX client, or a single reachable address when built by
        // the finder.
        return this.m_caAddresses;
    }

    public String[] getGUIDs()
    {
        return this.m_caGUIDs;
    }

    public String getHostName()
    {
        return this.m_caHostName;
    }

    public int getPort()
    {
        return this.m_caPort;
    }

    public boolean isRootCA()
    {
        return this.m_bIsRootCA;
    }
}
