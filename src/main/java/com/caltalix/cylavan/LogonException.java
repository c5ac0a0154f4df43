package com.caltalix.cylavan;

import java.util.Hashtable;

/**
 * Signals that a CylaVan server logon error has occurred.  Some possible 
 * logon error conditions are:  incorrect username, incorrect password, 
 * insufficient privileges to logon, and incorrect logon parameters such as 
 * port number or host name.
 */
public class LogonException extends ServerException
{
    /**
     * Declared explicitly, so the serialized form does not depend on a computed default.
     */
    private static final long serialVersionUID = 1865068515765194277L;

    /**
     * Construct the object.
     *
     * @param wrap the logon exception to wrap
     */
    protected LogonException( com.borland.cylavan.impl.LogonException wrap )
    {
        super( wrap );
    }

    /**
     * Wraps the given logon exception within a transparent object.
     *
     * @param wrap logon exception
     *
     * @return wrapped logon exception, or null if wrap is null
     */
    public static LogonException wrap( com.borland.cylavan.impl.LogonException wrap )
    {
        // A null impl exception maps to null, not to a wrapper around null.
        return ( wrap == null ) ? (LogonException) null
                                : new LogonException( wrap );
    }
    
    /**
     * gets the wrapped LogonException
     * @return wrapped LogonException
     */
    com.borland.cylavan.impl.LogonException unwrapLgnXcptn()
    {
        return (com.borland.cylavan.impl.LogonException) m_wrap;
    }

    /**
     * Returns the user name validity reported by the wrapped exception.
     *
     * @return true if the user name is valid.
     */
    public boolean isUserNameValid()
    {
        // Not wrapped in a try, so a runtime failure from the wrapped exception reaches the caller
        // unchanged.
        return unwrapLgnXcptn().isUserNameValid();
    }

    /**
     * Always returns null.
     *
     * @param d_server        the server
     * @param userName        the user name to log on
     * @param password        the password to log on
     * @param port            the socket port number
     * @param commsProtocol   the communication protocol being used
     * @param isAutoReconnect whether to reconnect automatically
     * @param timeoutPeriod   the timeout period
     * @param charEnc         the character encoding
     * @param props           connection properties
     * @return null
     */
    static LogonException get( Server d_server,
                  String userName,
                  String password,
                  int port,
                  String commsProtocol,
                  boolean isAutoReconnect,
                  double timeoutPeriod,
                  int charEnc,
                  Hashtable props )
    {
        return null;
    }
    
    public boolean equals(Object other)
    {
        if ( !( other instanceof LogonException ) )
        {
            return false;
        }

        // Equality follows the wrapped exceptions, not wrapper identity. hashCode forwards to the
        // same object to stay consistent.
        return unwrap().equals( ((LogonException) other).unwrap() );
    }
    
    public int hashCode()
    {
        return unwrap().hashCode();
    }

    public String getMessage()
    {
       // The message is read from the wrapped exception on every call, overriding what Throwable
       // would return for this object.
       return unwrap().getMessage();
    }
}
