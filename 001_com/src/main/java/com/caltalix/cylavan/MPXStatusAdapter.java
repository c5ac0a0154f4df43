/*
 * Forwards each of the five status callbacks to the impl adapter in m_wrap, unwrapping the event
 * on the way (a null event stays null) and rethrowing RuntimeExceptions through Server.wrap. No
 * code in this class assigns m_wrap, so the callbacks, equals and hashCode work only once a
 * subclass has set it.
 */
package com.caltalix.cylavan;

/**
 * MPXStatusAdapter is an abstract class that allows developers to provide their own method implementations to the
 * MPXStatusListener without having to write the stubs for unused methods.
 */
public abstract class MPXStatusAdapter implements MPXStatusListener
{
	protected com.borland.cylavan.impl.MPXStatusAdapter m_wrap = null;

	public com.borland.cylavan.impl.MPXStatusAdapter unwrap()
	{
		return m_wrap;
	}

	public void enabled(MPXStatusEvent mse)
	{
		try
		{
			unwrap().enabled((mse == null) ? null : mse.unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void disabled(MPXStatusEvent mse)
	{
		try
		{
			unwrap().disabled((mse == null) ? null : mse.unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void offline(MPXStatusEvent mse)
	{
		try
		{
			unwrap().offline((mse == null) ? null : mse.unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void online(MPXStatusEvent mse)
	{
		try
		{
			unwrap().online((mse == null) ? null : mse.unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public void exception(MPXStatusEvent mse)
	{
		try
		{
			unwrap().exception((mse == null) ? null : mse.unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof MPXStatusAdapter))
			{
				return false;
			}
			// Equality and hash both come from the impl adapters, so two instances wrapping the
			// same impl adapter are equal even when they are different subclasses.
			return unwrap().equals(((MPXStatusAdapter) o).unwrap());
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}

	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch (RuntimeException jex)
		{
			throw Server.wrap(jex);
		}
	}
}
