package com.cylavan.exceptions;

import com.cylavan.Server;

import java.util.Hashtable;

/**
 * Contains exception information that is generated when a user attempts
 * to log on a CylaVan server. Either the user name, or the user name and
 * password information supplied to {@link Server#logOn(String) Server.logOn}
 * is not valid.
 *
 * @see Server#logOn(String)
 */
public class LogonException extends ServerException
{
	//
	// Private constants
	//
	/////////////////////////////////////////////////////////////////////////
	// Constants that identify server logon error codes
	private static final int ERRNUM_INVALID_ACTIVE_DIRECTORY_CREDENTIALS = 27;
	/**
	 * These codes count only for a security exception class, as checked in get().
	 */
	private static final int ERRNUM_BAD_USERNAME = 10001;
	private static final int ERRNUM_BAD_PASSWORD = 10002;


	//
	// Private members
	//
	/////////////////////////////////////////////////////////////////////////
	// Used to store if the user name and password specified were valid
	// If set to "false" then the user name was invalid
	// If set to "true"  then the password was invalid
	private boolean m_bIsUserNameValid = false;


	//
	// Static API methods
	//
	/////////////////////////////////////////////////////////////////////////
	/* package */ static LogonException get(Server server, String className, String msg, int exceptionCode, String arg1, boolean writableMembers, double serverTime, int minProtocolVer, Hashtable props)
	{
		// Returns null when the error is not one of the logon failures below.
		if(isSecurityExceptionClass(className))
		{
			if(exceptionCode == ERRNUM_BAD_USERNAME)
			{
				return new LogonException(server,false,className,msg,exceptionCode,arg1, writableMembers, serverTime, minProtocolVer, props);
			}
			// A bad password and invalid directory credentials both mean the user name was
			// accepted, hence true.
			if(exceptionCode == ERRNUM_BAD_PASSWORD || exceptionCode == ERRNUM_INVALID_ACTIVE_DIRECTORY_CREDENTIALS)
			{
				return new LogonException(server,true,className,msg,exceptionCode,arg1, writableMembers, serverTime, minProtocolVer, props);
			}
		}
		return null;
	}

	LogonException(Server server, boolean bIsUserNameValid, String className, String msg, int exceptionCode, String arg1, boolean writableMembers, double serverTime, int minProtocolVer, Hashtable props)
	{
	    super(server, className, msg, exceptionCode, arg1, writableMembers, serverTime, minProtocolVer, props);
		m_bIsUserNameValid = bIsUserNameValid;
	}


	/**
	 * Returns true if the user name was valid on logon attempt.
	 *
	 * @return Specifies if the user name supplied to the logOn() method was
	 * valid on the logon attempt. A true response means that the user name
	 * was okay but the password was not.
	 *
	 * @see Server#logOn
	 */
	public boolean isUserNameValid()
	{
		return m_bIsUserNameValid;
	}
}
