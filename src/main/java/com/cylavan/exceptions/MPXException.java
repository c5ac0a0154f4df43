/*
 * An unchecked exception that carries an integer error code alongside its message. Code in this
 * package builds it with a code and either one message or two parts joined by messageFor, and
 * getErrorCode returns that code. ErrorCode offers named constants whose getID values equal the
 * public int codes, so either form can be compared with the other.
 */
package com.cylavan.exceptions;

public final class MPXException extends RuntimeException
{

	private static final String EMPTY = "";



	/**
	 * Stays 0 (E_FAIL) when the private no-argument constructor is used.
	 */
	private int m_nError = 0;



	/**
	 * Private, so outside code cannot name the code 0 even though getErrorCode can return it.
	 */
	private static final int E_FAIL = 0;
	public static final int E_NOT_INSTALLED = 1;
	public static final int E_NO_DEFAULT_PROFILE = 2;
	public static final int E_NO_SUCH_PROFILE = 3;
	public static final int E_CONNECT = 4;
	public static final int E_NOTCONNECTED = 5;
	public static final int E_NORESPONSE = 6;
	public static final int E_MESSAGETHREAD = 7;
	public static final int E_TRANSMITTER = 8;
	public static final int E_UNEXPECTED = 10;
	public static final int E_NOT_SUPPORTED = 11;
	public static final int E_MULTICAST_NOT_SUPPORTED = 12;
	public static final int E_MPX_BASE = 1000;

	/**
	 * The error codes above as named values.
	 */
	public static final class ErrorCode
	{
		/**
		 * Each constant wraps one of the int codes above. There is none for E_FAIL,
		 * E_NOT_SUPPORTED or E_MPX_BASE, so those codes have no named value.
		 */
		public static final ErrorCode NOT_INSTALLED = new ErrorCode(E_NOT_INSTALLED);
		public static final ErrorCode NO_DEFAULT_PROFILE = new ErrorCode(E_NO_DEFAULT_PROFILE);
		public static final ErrorCode NO_SUCH_PROFILE = new ErrorCode(E_NO_SUCH_PROFILE);
		public static final ErrorCode CANNOT_CONNECT = new ErrorCode(E_CONNECT);
		public static final ErrorCode NOT_CONNECTED = new ErrorCode(E_NOTCONNECTED);
		public static final ErrorCode NO_RESPONSE = new ErrorCode(E_NORESPONSE);
		public static final ErrorCode NO_MESSAGE_THREAD = new ErrorCode(E_MESSAGETHREAD);
		public static final ErrorCode NO_TRANSMITTER = new ErrorCode(E_TRANSMITTER);
		public static final ErrorCode UNEXPECTED = new ErrorCode(E_UNEXPECTED);
		public static final ErrorCode MULTICAST_NOT_SUPPORTED = new ErrorCode(E_MULTICAST_NOT_SUPPORTED);

		private final int m_id;

		/**
		 * Private, so the constants above are the only instances and can be compared by identity.
		 */
		private ErrorCode(int id)
		{
			m_id = id;
		}

		public int getID()
		{
			return m_id;
		}
	}



	private MPXException()
	{
		super();
	}



	MPXException(int nError, String message)
	{
		super(message);
		m_nError = nError;
	}

	MPXException(int nError, String differentMessage, String message)
	{
		// messageFor is static because it must run before the superclass constructor has been
		// called.
		super(messageFor(differentMessage, message));
		m_nError = nError;
	}



	/**
	 * Nulls count as empty. A space is inserted only when both parts are non-empty: ("Cannot
	 * connect", "timeout") gives "Cannot connect timeout", and (null, "timeout") gives "timeout".
	 */
	private static String messageFor(String differentMessage, String message)
	{
		if (differentMessage == null)
			differentMessage = EMPTY;
		if (message == null)
			message = EMPTY;
		if (differentMessage.length() != 0 && message.length() != 0)
			differentMessage += " ";
		return differentMessage + message;
	}



	public String getMessage()
	{
		return super.getMessage();
	}




	public int getErrorCode()
	{
		return m_nError;
	}


}
