/*
 * Connection-failure form of CommandException that reuses the inherited m_wrap to reach an
 * implementation-package connection exception. That delegate holds the reconnect attempt count and
 * the IOExceptions gathered during retries. Only wrap creates instances, and it maps a null
 * delegate to null.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.IOException;

/**
 * Base CylaVan connection exception.
 */
public class ConnectionException extends CommandException
{

	private static final long serialVersionUID = -6519479837250827882L;

	private ConnectionException(com.borland.cylavan.impl.ConnectionException wrap)
	{
		super(wrap);
	}

	public static ConnectionException wrap(com.borland.cylavan.impl.ConnectionException wrap)
	{
		if (wrap == null)
			return null;
		else
			return new ConnectionException(wrap);
	}

	com.borland.cylavan.impl.ConnectionException unwrapCnnct()
	{
		// The cast holds because the only constructor takes the connection delegate type and hands
		// it to the superclass field.
		return (com.borland.cylavan.impl.ConnectionException) m_wrap;
	}

	public int getReconnectAttemptCount()
	{
		return unwrapCnnct().getReconnectAttemptCount();
	}

	public IOException[] getReconnectExceptions()
	{
		return unwrapCnnct().getReconnectExceptions();
	}

	public void addReconnectException(IOException retryEx)
	{
		// Adds to the delegate, so every adapter over the same delegate reports the added
		// exception from getReconnectExceptions.
		unwrapCnnct().addReconnectException(retryEx);
	}

	static ConnectionException get(Exception e)
	{
		return null;
	}

	public boolean equals(Object o)
	{
		if (o instanceof ConnectionException)
		{
			return unwrap().equals(((ConnectionException) o).unwrap());
		}
		else
		{
			return false;
		}
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
