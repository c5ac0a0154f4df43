/*
 * Holds Property.MetaData entries in the shared Cache machinery; entries go in only through
 * setPropertyData, because lookup by key through fetch is rejected outright.
 */
package com.cylavan;

import com.cylavan.util.Assert;

public class Property_Cache extends Cache
{
	public Property_Cache(Server_CacheManager cacheManager, int nMaxObjects)
	{
		super(cacheManager, nMaxObjects);
	}
  
	/**
	 * Omits the object limit, leaving Cache to choose its own.
	 */
	public Property_Cache(Server_CacheManager cacheManager)
	{
		super(cacheManager);
	}

	/**
	 * Returns whatever set() returns, cast to Property.MetaData.
	 */
	public Property.MetaData setPropertyData(Property.MetaData data)
	{
		return (Property.MetaData)set(data);
	}

	/**
	 * Fetching by key is not supported; it reports an internal error and returns null.
	 */
	public Cacheable[] fetch(Object key, int[] rgIDList)
	{
		Assert.internalError("Property_Cache.fetch()");
		return null;
	}
}
