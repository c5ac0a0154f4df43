/*
 * Wraps a check-out result from the implementation layer, exposing its lock fields and delegating
 * equality and hashing to the wrapped object; runtime failures in any call are rethrown through
 * Server.wrap.
 */
package com.caltalix.cylavan;

public class CheckOutResult extends FileResult
{
	/**
	 * Only wrap calls this private constructor, so the cast in unwrapFlRslt holds for every
	 * instance built here.
	 */
	private CheckOutResult(com.borland.cylavan.impl.CheckOutResult wrap)
	{ 
		super(wrap);
	} 

	com.borland.cylavan.impl.CheckOutResult unwrapFlRslt()
	{ 
		return (com.borland.cylavan.impl.CheckOutResult)m_wrap;
	}

	public static CheckOutResult wrap(com.borland.cylavan.impl.CheckOutResult wrap)
	{
		try 
		{
			// A null input gives null rather than a wrapper.
			return (wrap == null) ? null : new CheckOutResult(wrap);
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
			return unwrapFlRslt().getExclusiveLockerID();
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
			return unwrapFlRslt().getMyLockState();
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
			if (!(obj instanceof CheckOutResult))
			{
				return false;
			}
			return unwrap().equals(((CheckOutResult)obj).unwrap());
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
			// Hashes the same wrapped object that equals compares, so equal wrappers hash alike.
			return unwrap().hashCode();
		}
		catch (RuntimeException rsrvd)
		{
			throw Server.wrap(rsrvd); 
		}
	}
}
