/*
 * Wraps an implementation-layer password-expired exception as a LogonException subtype for the
 * public API. wrap maps null to null, and equality, hashing and the message all come from the
 * wrapped object.
 */
package com.caltalix.cylavan;

/**
 * This exception is thrown by <code>Server.logOn</code> if your password
 * has expired.
 *
 * @see Server#logOn
 */
public class PasswordExpiredException extends LogonException
{
	private static final long serialVersionUID = -8116563547965476634L;

	protected PasswordExpiredException(com.borland.cylavan.impl.PasswordExpiredException x) { super(x); }

	public static PasswordExpiredException wrap(com.borland.cylavan.impl.PasswordExpiredException x)
	{
		return (x == null) ? null : new PasswordExpiredException(x);
	}

	com.borland.cylavan.impl.PasswordExpiredException unwrapXprdPsswdXcptn()
	{
		return (com.borland.cylavan.impl.PasswordExpiredException)m_wrap;
	}

	/**
	 * Equal only when both wrapped exceptions are equal, which keeps this consistent with
	 * hashCode.
	 */
	public boolean equals(Object x)
	{
		if (x instanceof PasswordExpiredException)
			return unwrap().equals(((PasswordExpiredException)x).unwrap());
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
