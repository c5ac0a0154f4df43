package com.caltalix.cylavan;

/**
 * MPXException is the base class for CylaVan Multiplex exceptions. All CylaVan Multiplex exceptions thrown can be
 * examined to retrieve their unique error codes and the error message.
 */
public class MPXException extends Exception
{
	/**
	 * Wraps an impl MPXException; the message and error code both come from it. Nothing in this
	 * class goes through Server.wrap.
	 */
	protected com.borland.cylavan.impl.MPXException m_wrap = null;

	public com.borland.cylavan.impl.MPXException unwrap()
	{
		return m_wrap;
	}

	/**
	 * The only constructor is private, so instances come only from wrap. The stack trace is
	 * captured when this wrapper is created, not when the impl exception was.
	 */
	private MPXException(com.borland.cylavan.impl.MPXException wrap)
	{
		m_wrap = wrap;
	}

	/**
	 * A null argument gives null rather than a wrapper around null.
	 */
	public static MPXException wrap(com.borland.cylavan.impl.MPXException wrap)
	{
		return (wrap == null) ? null : new MPXException(wrap);
	}

	/**
	 * Overrides the Throwable message, which is never set here because the constructor passes no
	 * message to super.
	 */
	public String getMessage()
	{
		return unwrap().getMessage();
	}

	/**
	 * Returns the Error Code for this exception.
	 */
	public int getErrorCode()
	{
		// Compare the result with the E_ constants below. They define codes 1 to 8 and 10 to 12,
		// with no constant for 9; E_MPX_BASE stands apart at 1000.
		return unwrap().getErrorCode();
	}

	// No-op stubs; none of these throws.
	static void throwNotInstalledException() throws MPXException
	{
	}

	static void throwMulticastNotSupportedException() throws MPXException
	{
	}

	static void throwNoDefaultClientProfileException() throws MPXException
	{
	}

	static void throwNoSuchProfileException(String blank) throws MPXException
	{
	}

	static void throwConnectException() throws MPXException
	{
	}

	static void throwConnectException(String name) throws MPXException
	{
	}

	static void throwConnectException(int errorcode, String message) throws MPXException
	{
	}

	static void throwNotConnectedException() throws MPXException
	{
	}

	static void throwNotRespondingException() throws MPXException
	{
	}

	static void throwNotRespondingException(int errorcode, String message) throws MPXException
	{
	}

	static void throwMessageThreadException() throws MPXException
	{
	}

	static void throwEventTransmitterNotRespondingException() throws MPXException
	{
	}

	static void internalError(String message) throws MPXException
	{
	}

	/**
	 * Takes an error code and a message, but like the other stubs it ignores both.
	 */
	static void throwMPXException(int errorcode, String message) throws MPXException
	{
	}

	/**
	 * Error code to return when MPX is not installed, see {@link #getErrorCode}
	 */
	public static final int E_NOT_INSTALLED = 1;

	/**
	 * Error code to return when the default client profile has not been configured, see {@link #getErrorCode}
	 */
	public static final int E_NO_DEFAULT_PROFILE = 2;

	/**
	 * Error code to return when the requested client profile does not exist in the default client profile, see
	 * {@link #getErrorCode}
	 */
	public static final int E_NO_SUCH_PROFILE = 3;

	/**
	 * Error code to return when the Multiplex interface cannot connect to its network endpoint, see
	 * {@link #getErrorCode}
	 */
	public static final int E_CONNECT = 4;

	/**
	 * Error code to return when the Multiplex interface is not connected to any MPX service endpoint, see
	 * {@link #getErrorCode}
	 */
	public static final int E_NOTCONNECTED = 5;

	/**
	 * Error code returned when no response is received from a Multiplex service endpoint over a light-weight MPS
	 * connection, see {@link #getErrorCode}
	 */
	public static final int E_NORESPONSE = 6;

	/**
	 * Error code returned when the Multiplex interface cannot start or maintain its message thread, see
	 * {@link #getErrorCode}
	 */
	public static final int E_MESSAGETHREAD = 7;

	/**
	 * Error code returned when the Multiplex interface cannot start its event transmitter, see {@link #getErrorCode}
	 */
	public static final int E_TRANSMITTER = 8;

	/**
	 * Error code returned when the Multiplex interface detects that the MPS network endpoint was closed unexpectedly,
	 * see {@link #getErrorCode}
	 */
	public static final int E_UNEXPECTED = 10;

	/**
	 * Error code returned when the underlying OS does not support CylaVan Multiplex, see {@link #getErrorCode}
	 */
	public static final int E_NOT_SUPPORTED = 11;

	/**
	 * Error code returned when the current multiplex configuration does not provide multicast support, see
	 * {@link #getErrorCode}
	 */
	public static final int E_MULTICAST_NOT_SUPPORTED = 12;

	/**
	 * Base error code for some of the MPX specific exceptions
	 */
	public static final int E_MPX_BASE = 1000;

	/**
	 * Equality and hashCode both come from the wrapped exception, so the two stay consistent.
	 */
	public boolean equals(Object o)
	{
		if (o instanceof MPXException)
		{
			return unwrap().equals(((MPXException) o).unwrap());
		}
		return false;
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
