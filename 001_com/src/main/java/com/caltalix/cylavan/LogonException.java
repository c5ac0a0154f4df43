package com.caltalix.cylavan;

import java.util.Hashtable;

/**
 * LogonException is thrown when a CylaVan logon attempt fails for some reason.
 */
public class LogonException extends ServerException
{
	/**
	 * Only ever given an impl LogonException, which is the type unwrapLgnXcptn casts m_wrap back
	 * to.
	 */
	protected LogonException(com.borland.cylavan.impl.LogonException wrap)
	{
		super(wrap);
	}

	/**
	 * A null argument gives null rather than a wrapper around null.
	 */
	public static LogonException wrap(com.borland.cylavan.impl.LogonException wrap)
	{
		return (wrap == null) ? null : new LogonException(wrap);
	}

	com.borland.cylavan.impl.LogonException unwrapLgnXcptn()
	{
		return (com.borland.cylavan.impl.LogonException) m_wrap;
	}

	/**
	 * Checks whether or not the supplied user name was valid or not.
	 * 
	 * @return true if user name is valid
	 */
	public boolean isUserNameValid()
	{
		// Unlike the data wrappers, methods here have no try block, so runtime failures from the
		// impl are not passed through Server.wrap.
		return unwrapLgnXcptn().isUserNameValid();
	}

	// Always returns null.
	static LogonException get(Server server, String userName, String password,
		int loginFlags, String controlName, boolean encryptFlag,
		double sessionTimeout, int connectViaProxy, Hashtable properties)
	{
		return null;
	}

	/**
	 * Equality and hashCode both go through unwrap, so the two stay consistent.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof LogonException)
		{
			return unwrap().equals(((LogonException) o).unwrap());
		}
		return false;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

	public String getMessage()
	{
		return unwrap().getMessage();
	}
}
