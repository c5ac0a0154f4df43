/*
 * Wraps a check-in result from the implementation layer, exposing its lock fields and taking
 * equality and hashing from the wrapped object; each call rethrows runtime failures through
 * Server.wrap.
 */
package com.caltalix.cylavan;

public class CheckInResult extends FileResult
{
	/**
	 * Private, so instances come only from wrap, which keeps the cast in unwrapChkNRslt valid.
	 */
	private CheckInResult(com.borland.cylavan.impl.CheckInResult wrap)
	{ 
		super(wrap);
	} 

	com.borland.cylavan.impl.CheckInResult unwrapChkNRslt()
	{ 
		return (com.borland.cylavan.impl.CheckInResult)m_wrap;
	}

	public static CheckInResult wrap(com.borland.cylavan.impl.CheckInResult wrap)
	{
		try 
		{
			// A null input gives null rather than a wrapper around nothing.
			return (wrap == null) ? null : new CheckInResult(wrap);
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd);
		 }
	 }

	public int getExclusiveLockerID()
	{
		try 
		{
			return unwrapChkNRslt().getExclusiveLockerID();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public int getMyLockState()
	{
		try 
		{
			return unwrapChkNRslt().getMyLockState();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public boolean equals(Object obj)
	{
		try 
		{
			if (!(obj instanceof CheckInResult))
			{
				return false;
			}
			// Two wrappers are equal when their wrapped results are equal, even if they are
			// different wrapper instances.
			return unwrap().equals(((CheckInResult)obj).unwrap());
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}

	public int hashCode()
	{
		try 
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}
}
