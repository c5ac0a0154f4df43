/*
 * Once a refresh throws ServerException, the support flag turns false for good. After that, later
 * refreshes are skipped and both lookups return null, and a copy made with the copy constructor
 * inherits the flag.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerException;

/**
 * Query collection that stops refreshing and returns no queries once the server rejects a refresh.
 */
public class Query_CacheRefCollection extends NamedCacheRefCollection
{
	public Query_CacheRefCollection(Query_Cache cache, Object ref)
	{
		super(cache, ref);
	}

	public Query_CacheRefCollection(Query_CacheRefCollection other)
	{
		super(other);

		m_bSupported = other.m_bSupported;
	}

	public void refresh()
	{
		try
		{
			if (m_bSupported)
				super.refresh();
		}
		catch (ServerException ex)
		{
			m_bSupported = false;
		}
	}

	public CacheRef getByID(int id)
	{
		return (m_bSupported) ? super.getByID(id) : null;
	}

	public NamedCacheRef getByName(String name)
	{
		return (m_bSupported) ? super.getByName(name) : null;
	}

	private boolean m_bSupported = true;
}
