package com.caltalix.cylavan;

/**
 *
 * A CacheAgent object represents a connection with a CylaVan
 * local cache agent.&nbsp;&nbsp; A cache agent allows access to a CylaVan server in order to improve
 * response time.&nbsp;&nbsp; A cache agent is typically used across a WAN connection in order to achieve
 * performance that approaches a LAN connection.&nbsp;
 * The availability of cache agents is determined when your application makes a server-level connection.
 *
 */


public class CacheAgent
{
	/**
	 * Set only by the private constructor, and wrap never passes it null, so the getters below
	 * call unwrap without a null check.
	 */
	protected   com.borland.cylavan.impl.CacheAgent  m_wrap = null;

	public com.borland.cylavan.impl.CacheAgent unwrap()
	{
		return m_wrap;
	}
	
   
	/**
	 * Private, so wrap is the only way to obtain an instance.
	 */
	private CacheAgent( com.borland.cylavan.impl.CacheAgent toWrap )
	{
		m_wrap = toWrap;
	}

    /**
     * Wrap a borland CacheAgent object.
     * 
     * @param to_wrap Borland CacheAgent object.
     */
	public static CacheAgent wrap(com.borland.cylavan.impl.CacheAgent to_wrap)
	{
	    CacheAgent result = null;
	    
		// Any RuntimeException is passed through Server.wrap and rethrown, so callers see the
		// exception form this package uses.
		try
		{
			result = (to_wrap == null)?null:new CacheAgent( to_wrap );
		}
		catch( RuntimeException re )
		{
		    throw Server.wrap(re);
		}

        return result;
	}

    /**
     * The port number the cache agent uses to connect to the server.
     */
	public int getPort()
	{
		return unwrap().getPort();
	}


    /**
     * The host name of the machine upon which the cache agent is running.
     */
	public String getHostName()
	{
		return unwrap().getHostName();
	}

    /**
     * The version identifier for the cache agent.
     */
	public String getVersion()
	{
		return unwrap().getVersion();
	}

    /**
     * Whether this cache agent caches file contents.
     * 
     * @return TRUE if this cache agent caches file contents
     */
	public boolean cachesFileContent()
	{
		return unwrap().cachesFileContent();
	}


    /**
     * Whether this cache agent caches object / property contents.
     * 
     * @return TRUE if this cache agent caches object / property contents
     */
	public boolean cachesObjectPropertyContent()
	{
		return unwrap().cachesObjectPropertyContent();
	}

    /**
     * Whether this cache agent is the root cache agent
     * responsible for communication directly back with the server.
     * 
     * @return TRUE if this cache agent is the root cache agent
     */
	public boolean isRoot()
	{
		return unwrap().isRoot();
	}

    /**
     * Whether this cache agent caches objects and property values from a given Type.
     * 
     * @param to_test The Type being tested
     * @return TRUE if this cache agent caches objects from the specified Type
     */
	public boolean cachesType(Type to_test)
	{
		// A null Type answers false without consulting the wrapped agent.
		if (to_test == null) return(false);
		return(unwrap().cachesType(to_test.unwrap()));
	}

    /**
     * Whether this cache agent caches objects and property values from a given Project.
     * 
     * @param to_test The Project being tested
     * @return TRUE if this cache agent caches objects from the specified Project
     */
	public boolean cachesProject(Project to_test)
	{
		if (to_test == null) return(false);
		// The Project's unwrap result is cast to the implementation Project. Unlike wrap,
		// exceptions here reach the caller without going through Server.wrap.
		return(unwrap().cachesProject((com.borland.cylavan.impl.Project)to_test.unwrap()));
	}

}
