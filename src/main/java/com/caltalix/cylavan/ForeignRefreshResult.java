/*
 * Read-only wrapper around an impl refresh result, exposing two flags that report whether files
 * and whether folders changed. The constructor is private, so instances come only from wrap.
 * Equality and hashing defer to the impl object. Each method sends any RuntimeException through
 * Server.wrap.
 */
package com.caltalix.cylavan;

public class ForeignRefreshResult
{
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.ForeignRefreshResult m_wrap = null;
	
	public com.borland.cylavan.impl.ForeignRefreshResult unwrap()
		{
		return m_wrap;
		}
	
	private ForeignRefreshResult(com.borland.cylavan.impl.ForeignRefreshResult wrap)
		{
		m_wrap = wrap;
		}
	
	public static ForeignRefreshResult wrap(com.borland.cylavan.impl.ForeignRefreshResult wrap)
		{
		try
			{
			// Callers get null for a null impl result and must check for it rather than receive an
			// empty wrapper.
			if (wrap == null)
				return null;
			
			return new ForeignRefreshResult(wrap);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public boolean getFilesChanged()
		{
		try
			{
			return unwrap().getFilesChanged();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public boolean getFoldersChanged()
		{
		try
			{
			return unwrap().getFoldersChanged();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof ForeignRefreshResult))
				return false;
			
			return unwrap().equals(((ForeignRefreshResult)o).unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	public int hashCode()
		{
		try
			{
			return unwrap().hashCode();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	}
