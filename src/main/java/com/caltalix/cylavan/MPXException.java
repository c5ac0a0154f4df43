package com.caltalix.cylavan;

/**
 * Checked exception that wraps an implementation MPXException. The message, error code, equality
 * and hash all come from the wrapped object.
 */
public class MPXException extends Exception
{
	private static final long serialVersionUID = -4256847882931419348L;
	protected com.borland.cylavan.impl.MPXException m_wrap = null;
	public com.borland.cylavan.impl.MPXException unwrap() { return m_wrap; }
	/**
	 * Private, so instances are made only through wrap, which maps null to null.
	 */
	private MPXException(com.borland.cylavan.impl.MPXException wrapee) { m_wrap = wrapee; }
	/**
	 * Returns null for a null argument, so callers such as MPXStatusEvent.getException can pass a
	 * missing exception straight through.
	 */
	public static MPXException wrap(com.borland.cylavan.impl.MPXException exc)
	  { return exc == null ? null : new MPXException(exc); }

	public String getMessage() { return unwrap().getMessage(); }
	
	/**  
	 * Constant indicating the client-side part of 
	 * the enterprise server was not installed.
	 **/
	public static final int E_NOT_INSTALLED		=1;
	/**  
	 * Constant indicating there was no default client profile.
	 **/
	public static final int E_NO_DEFAULT_PROFILE	=2;
	/**  
	 * Constant indicating the specified user profile being used does not exist.
	 **/
	public static final int E_NO_SUCH_PROFILE	=3;

	/**
	 * E_CONNECT lies between E_NO_SUCH_PROFILE and E_NOTCONNECTED. The value 9 is not assigned
	 * among these constants.
	 */
	public static final int E_CONNECT = 4;
	/**  
	 * Constant indicating the enterprise server was not in a connected state.
	 **/
	public static final int E_NOTCONNECTED  = 5;
	/**  
	 * Constant indicating the enterprise server was not responsive to a request.
	 **/	
	public static final int E_NORESPONSE = 6;
	/**  
	 * Constant indicating the Message Thread was not responsive.
	 **/
	public static final int E_MESSAGETHREAD = 7;
	/**  
	 * Constant indicating the Transmitter was not responsive.
	 **/
	public static final int E_TRANSMITTER = 8;
	/**  
	 * Constant indicating that an unexpected error has occurred.
	 **/	
	public static final int E_UNEXPECTED = 10;
	
	/**
	 * Constant indicating requested operation not supported in
	 * this version.
	 **/
	public static final int E_NOT_SUPPORTED		= 11;
	
	/**  
	 * Constant indicating attempt to create unsupported multicast
	 * protocol type.
	 **/
	public static final int E_MULTICAST_NOT_SUPPORTED		= 12;
	
	/**
	 * Minimum internal error id. To discriminate MPX errors from other errors
	 * while switching.
	 */
	public static final int E_MPX_BASE = 1000;

	static void throwNotInstalledException() throws MPXException
	{
	}
	
	static void throwMulticastNotSupportedException() throws MPXException
	{
	}
	
	static void throwNoDefaultClientProfileException() throws MPXException
	{
	}
	
	static void throwNoSuchProfileException(String profileName) throws MPXException
	{
	}

	static void throwConnectException() throws MPXException
	{
	}

	static void throwConnectException(String what) throws MPXException
	{
	}
	
	static void throwConnectException(int hresult, String what) throws MPXException
	{
	}

	static void throwNotConnectedException() throws MPXException
	{
	}
	
	static void throwNotRespondingException() throws MPXException
	{
	}
	
	static void throwNotRespondingException(int timeout, String what) throws MPXException
	{
	}
	
	static void throwMessageThreadException() throws MPXException
	{
	}
	
	static void throwEventTransmitterNotRespondingException() throws MPXException
	{
	}
	
	static void internalError(String what) throws MPXException
	{
	}
	
    static void throwMPXException(int code, String what) throws MPXException
    {
    }

    /**
     * Reads the code from the wrapped exception; this wrapper stores no code of its own.
     */
    public int getErrorCode() { return unwrap().getErrorCode(); }
    
    /**
     * Unlike most wrappers here, equals and hashCode have no try/catch, so failures from the
     * wrapped object propagate unchanged.
     */
    public boolean equals(Object obj)
    {
    	if(!(obj instanceof MPXException))
    		return false;
    	else
    		return unwrap().equals(((MPXException)obj).unwrap());
    }
    
    public int hashCode() { return unwrap().hashCode(); }
}
