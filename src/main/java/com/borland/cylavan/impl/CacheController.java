package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Server_CacheManagerCollection;

/**
 * Utility class for changing properties that impact all caches active
 * in the current client VM.
 */
public final class CacheController
{
	/**
	 * This class only has static members and is never instantiated.
	 */
	private CacheController()
	{
	}

	/**
	 * Gets the current maximum number of cache managers which may be created by the client
	 * library. It may be changed with {@link #setMaxCaches}.
	 * 
	 * @return the maximum number of caches that may be created
	 */
	public static int getMaxCaches()
	{
		return Server_CacheManagerCollection.getMaxCaches();
	}
	
	/**
	 * Sets the maximum number of cache managers which may be created by the client library.
	 * 
	 * @param maxCaches the new limit on the number of caches that may be created.  
	 */
	public static void setMaxCaches(int maxCaches)
	{
		// The limit is kept in Server_CacheManagerCollection statics, so a change applies to every
		// cache manager created afterwards in this VM.
		Server_CacheManagerCollection.setMaxCaches(maxCaches);
	}
}
