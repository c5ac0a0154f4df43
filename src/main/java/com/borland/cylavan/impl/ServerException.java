package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.names.ExceptionUtils;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Platform;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <p>An error reported by a CylaVan server.</p>
 * 
 * <p>The static ServerException.forError method constructs an instance
 * of a specific ServerException subclass for the specified error, or a
 * plain ServerException if none applies. The following subclasses are
 * checked:
 * <ul>
 * <li>LogonException</li>
 * <li>PasswordExpiredException</li>
 * <li>ServerUnavailableException</li>
 * <li>ItemNotFoundException</li>
 * <li>ForeignPasswordException</li>
 * <li>LockingException</li>
 * </ul>
 * Clients may handle the exceptions based on the getErrorCode method,
 * rather than on the class of the returned exception.</p>
 *
 * <p>The ServerException instance also holds additional information
 * about the error, as described here:
 * <ul>
 * <li> getClassName</li>
 * <li> getErrorSource</li>
 * <li> getErrorCode</li>
 * <li> getErrorMessage</li>
 * <li> isLogged</li>
 * <li> getTimeLogged</li>
 * <li> getLogEntry</li>
 * <li> getAuxKeys</li>
 * <li> getAuxData(string)</li>
 * </ul></p>
 * 
 * @see #getAuxKeys
 * @see #getAuxData
 */
public class ServerException extends RuntimeException
{
    // *****************
    // Construction
    // *****************

    public static ServerException forError(Server owner, String className,
                                            String errorSource,
                                            int errorCode,
                                            String errorText,
                                            boolean isLogged,
                                            double timeLogged,
                                            int logEntry,
                                            Hashtable auxData)
    {
        // Each subclass factory returns null when the error is not its kind, so the first non-null
        // result wins. The order matters if two factories could accept the same class name and
        // code.
        LogonException logonEx = LogonException.get(owner,
                                                    className,
                                                    errorSource,
                                                    errorCode,
                                                    errorText,
                                                    isLogged,
                                                    timeLogged,
                                                    logEntry,
                                                    auxData);
        if (logonEx != null)
            return logonEx;

        LogonException pwEx = PasswordExpiredException.get(owner,
                                                    className,
                                                    errorSource,
                                                    errorCode,
                                                    errorText,
                                                    isLogged,
                                                    timeLogged,
                                                    logEntry,
                                                    auxData);
        if (pwEx != null)
            return pwEx;

        ServerUnavailableException svrEx = ServerUnavailableException.get(owner,
                                                    className,
                                                    errorSource,
                                                    errorCode,
                                                    errorText,
                                                    isLogged,
                                                    timeLogged,
                                                    logEntry,
                                                    auxData);
        if (svrEx != null)
            return svrEx;

        ItemNotFoundException infEx = ItemNotFoundException.get(owner,
                                                                className,
                                                                errorSource,
                                                                errorCode,
                                                                errorText,
                                                                isLogged,
                                                                timeLogged,
                                                                logEntry,
                                                                auxData);
        if (infEx != null)
            return infEx;

        ForeignPasswordException fpEx = ForeignPasswordException.get(owner,
                                                                className,
                                                                errorSource,
                                                                errorCode,
                                                                errorText,
                                                                isLogged,
                                                                timeLogged,
                                                                logEntry,
                                                                auxData);
        if (fpEx != null)
            return fpEx;

        LockingException lockEx = LockingException.get(owner,
                                                       className,
                                                       errorSource,
                                                       errorCode,
                                                       errorText,
                                                       isLogged,
                                                       timeLogged,
                                                       logEntry,
                                                       auxData);
        if (lockEx != null)
            return lockEx;

        // No specific subclass applied, so the error is reported as a plain ServerException.
        return new ServerException( className,
                                    errorSource,
                                    errorCode,
                                    errorText,
                                    isLogged,
                                    timeLogged,
                                    logEntry,
                                    auxData);
    }

    /**
     * Each helper compares the server's class name against one known name, with or without the
     * "CSt" prefix.
     */
    protected static boolean isServerExceptionClass(String className)
    {
        return isExceptionClass(className, "CStServerException");
    }

    protected static boolean isSecurityExceptionClass(String className)
    {
        return isExceptionClass(className, "CStSecurityException");
    }

    protected static boolean isProjectManagerExceptionClass(String className)
    {
        return isExceptionClass(className, "CStProjectManagerException");
    }

    /**
     * Names match if they are equal, or equal after a leading "CSt" is dropped from either. For
     * example, "CStServerException" matches "ServerException". A null className1 throws
     * NullPointerException.
     */
    protected static boolean isExceptionClass(String className1,
                                              String className2)
    {
        if (className1.equals(className2))
            return true;

        // Compare the names again without the "CSt" prefix
        String prefix = "CSt";
        if (className1.startsWith(prefix))
            className1 = className1.substring(prefix.length());
        if (className2.startsWith(prefix))
            className2 = className2.substring(prefix.length());

        if (className1.equals(className2))
            return true;

        return false;
    }    

    /**
     * Only forError and subclass factories build instances. auxData must not be null, because it
     * is read here and by getAuxKeys and getMessage.
     */
    ServerException(String className,
                    String errorSource,
                    int errorCode,
                    String errorText,
                    boolean isLogged,
                    double timeLogged,
                    int logEntry,
                    Hashtable auxData)
    {
        m_className = className;
        m_errorSource = errorSource;
        m_errorCode = errorCode;
        m_errorMessage = errorText;
        m_logged = isLogged;
        m_loggedTime = timeLogged;
        m_logEntry = logEntry;
        m_auxdata = auxData;

        // Prefer a localized message from the aux data; otherwise look up
        // a message for the class name and error code, falling back to the
        // server's text.
        final String STR_LOCALIZEDMSG = "__LOCALIZED_MESSAGE__";
        // A localized message in the aux data takes priority over both the message lookup and the
        // server text.
        Object aux = m_auxdata.get(STR_LOCALIZEDMSG);
        if (aux != null)
        {
            m_errorMessage = aux.toString();

            // both messages use the same string here
            m_englishMessage = m_errorMessage; 
        }
        else
        {
            String strLocalizedMsg = ExceptionUtils.getServerExceptionMessage(
                                                        m_className,
                                                        m_errorCode);
            // If no message is known for this class name and code, the server's own text is kept.
            m_errorMessage = (strLocalizedMsg == null ?
                                errorText : strLocalizedMsg);
            // The non-localized message is fixed here. setErrorMessage later changes only
            // m_errorMessage.
            m_englishMessage = m_errorMessage;
        }
    }

    // ***************************
    // Public Java API
    // ***************************

	/**
	 * Return the name of the class the server was using to
     * represent the error that occurred
	 */
    public String getClassName()
    {
        return m_className;
    }

	/**
	 * Return the source of the error as reported by the server
	 */
    public String getErrorSource()
    {
        return m_errorSource;
    }

	/**
	 * Return the description of the error. This may be a
     * localized version of the text provided by the server.
     * @see #getNonLocalizedMessage()
	 */
    public String getErrorMessage()
    {
        return m_errorMessage;
    }

	/**
	 * Return the message determined when the exception was
     * created, unaffected by later calls to setErrorMessage.
	 */
    public String getNonLocalizedMessage()
    {
        return m_englishMessage;
    }

	/**
	 * Return the error code reported by the server
	 */
    public int getErrorCode()
    {
        return m_errorCode;
    }

	/**
	 * Return true if the exception was logged on the
     * server side.
	 */
    public boolean isLogged()
    {
        return m_logged;
    }

	/**
	 * Return the time the exception was logged on
     * the server
     * @see DateTime
	 */
    public DateTime getTimeLogged()
    {
        // A new DateTime is built from the stored value on each call.
        return new DateTime(m_loggedTime);
    }

	/**
	 * Return the log entry of the exception on the server
	 */
    public int getLogEntry()
    {
        return m_logEntry;
    }

	/**
	 * Return a list of the supplemental named data pieces
     * associated with this exception
     * @see #getAuxData
	 */
    public String[] getAuxKeys()
    {
        // Every key must be a String or the cast throws ClassCastException. The order follows
        // Hashtable enumeration, not insertion.
        String[] out = new String[m_auxdata.size()];
        Enumeration enum1 = m_auxdata.keys();
        int index = 0;
        while (enum1.hasMoreElements())
        {
            out[index++] = (String)enum1.nextElement();
        }

        return out;
    }

	/**
	 * Return the object mapped to the key name provided
     * @see #getAuxKeys
     * @return null if the key name is not found
     *
     * @param key The key name
	 */
    public Object getAuxData(String key)
    {
        return m_auxdata.get(key);
    }

    public String getMessage()
    {
        StringBuffer out = new StringBuffer();
        out.append(getErrorMessage());

        String EOL = Platform.getEOL();

        // The detail block is added only for errors logged on the server. Otherwise the message is
        // just the error text.
        if (isLogged())
        {
            out.append(EOL);
            out.append("ClassName: " + getClassName() + EOL);
            out.append("ErrorSource: " + getErrorSource() + EOL);
            out.append("ErrorCode: " + getErrorCode() + EOL);
            out.append("Logged: " + isLogged() + EOL);
            if (isLogged())
            {
                out.append("LogEntry: " + getLogEntry() + EOL);
                out.append("TimeLogged: " + getTimeLogged().toString() + EOL);
            }
            if (m_auxdata.size() != 0)
            {
                out.append("AuxData: " + EOL);
                Enumeration enumeration = m_auxdata.keys();
                while (enumeration.hasMoreElements())
                {
                    String key = (String)enumeration.nextElement();
                    out.append(key + ": ");
                    // A Hashtable holds no null values, so every enumerated key has a value to
                    // print.
                    out.append(getAuxData(key).toString());
                    out.append(EOL);
                }
            }
        }
        return out.toString();
    }

    /**
     * Same text as getMessage, including the logged-error details.
     */
    public String toString()
    {
        return getMessage();
    }


    // ***************************
    // Implementation
    // ***************************
    /**
	 * Set the description of the error that occurred.
     *
     * @param errorMessage The new message description for the error thrown.
	 */
    public void setErrorMessage(String errorMessage)
    {
        // This affects getErrorMessage and getMessage. getNonLocalizedMessage is unchanged.
        m_errorMessage = errorMessage;
    }

    // ***************************
    // Data Members
    // ***************************

    private transient String m_className = null;
    /**
     * These fields are transient, so they are not serialized. A deserialized instance has Java
     * defaults (null, 0, false), not these initial values, so m_auxdata is null there.
     */
    private transient String m_errorSource = null;
    private transient int m_errorCode = -1;
    private transient String m_errorMessage = null;
    private transient String m_englishMessage = null;
    private transient boolean m_logged = false;
    private transient double m_loggedTime = 0.0;
    private transient int m_logEntry = -1;
    private transient Hashtable m_auxdata = new Hashtable();
}
