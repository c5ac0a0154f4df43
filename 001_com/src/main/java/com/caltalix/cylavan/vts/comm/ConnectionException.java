package com.caltalix.cylavan.vts.comm;

import java.io.IOException;

/// <summary>
/// This exception is thrown when a connection cannot be established
/// with a CylaVan server or a connection which was in use is abruptly terminated
/// and the client is unable to reestablish it.
/// </summary>
public class ConnectionException extends CommandException
{
	/**
	 * The constructor is private, so instances only come from wrap, which returns null for null.
	 */
	private ConnectionException(com.borland.cylavan.impl.ConnectionException wrap)
	{
		super(wrap);
	}

	public static ConnectionException wrap(com.borland.cylavan.impl.ConnectionException obj)
	{
		return obj == null ? null : new ConnectionException(obj);
	}

	/**
	 * The cast holds because the only constructor passes an impl ConnectionException up to m_wrap.
	 */
	com.borland.cylavan.impl.ConnectionException unwrapCnnct()
	{ return (com.borland.cylavan.impl.ConnectionException)m_wrap; }

	public int getReconnectAttemptCount()
	{ return unwrapCnnct().getReconnectAttemptCount(); }

	public IOException[] getReconnectExceptions()
	{ return unwrapCnnct().getReconnectExceptions(); }

	public void addReconnectException(IOException e)
	{ unwrapCnnct().addReconnectException(e); }


	static com.caltalix.cylavan.vts.comm.ConnectionException get(Exception t){return null;}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other)
	{
		// Only another ConnectionException can compare equal through this override. Equality is
		// decided by the wrapped objects.
		if (other instanceof ConnectionException)
		{
			return this.unwrap().equals(((ConnectionException)other).unwrap());
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
