package com.borland.cylavan.impl;

import java.util.Hashtable;

/** 
 * This {@link LogonException} is thrown when the password that is used
 * to logon to the repository has expired.
 */
public class PasswordExpiredException extends LogonException
{
	/**
	 * A security exception class with error number 11 means the password has expired.
	 */
	private static final int ERRNUM_EXPIRED_PASSWORD = 11;

	/**
	 * Only one constructor needs to exist.
	 * Classes which create a LogonException should use the
	 * following get method.
	 */
	private PasswordExpiredException(Server server, String className, String message, int errorNumber, String exceptionString, boolean isFileDescriptor, double protocolVersion, int svrErrorNumber, Hashtable htCheckoutInfo)
	{
		super(server, true, className, message, errorNumber, exceptionString, isFileDescriptor, protocolVersion, svrErrorNumber, htCheckoutInfo);
	}

	/**
	* Calling this method will tell you if the exception
	* contains an expired password error.
	*
	* If the password has expired, then this method will return a
	* <CODE>LogonException</CODE> object. If it wasn't, then this method
	* returns null;
	*/
	static LogonException get(Server server, String className, String message, int errorNumber, String exceptionString, boolean isFileDescriptor, double protocolVersion, int svrErrorNumber, Hashtable htCheckoutInfo)
	{
		// Both conditions must hold. Otherwise null is returned, and the caller must check for it.
		if (ServerException.isSecurityExceptionClass(className) && errorNumber == ERRNUM_EXPIRED_PASSWORD)
		{
			return new PasswordExpiredException(server, className, message, errorNumber, exceptionString, isFileDescriptor, protocolVersion, svrErrorNumber, htCheckoutInfo);
		}
		else
		{
			return null;
		}
	}
}
