/*
 * Turns an error reported by the server into an unchecked exception that keeps the class name,
 * source method, code, log details and auxiliary data. forError asks several specialised
 * subclasses in turn whether the report is theirs and falls back to a plain ServerException. The
 * constructor settles the message once: a localized entry in the auxiliary data wins, then a
 * resource string for two known security codes, then the server's own text. getMessage and
 * toString add a detailed block of lines only when the error was logged.
 */
package com.cylavan.exceptions;

import com.cylavan.Server;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.util.Hashtable;

/**
 * ServerException is thrown when the server reports an error.
 */
public class ServerException extends RuntimeException {



    private static final long serialVersionUID = -6345587727068115250L;

    /**
     * Order matters here: each get returns null when the report is not its kind, and the first
     * non-null result wins. So a report that both LogonException and LockingException would accept
     * becomes a LogonException.
     */
    static ServerException forError( Server server, String exceptionClass, String methodName, int errorCode, String message, boolean logged, double logTime, int usageCount, Hashtable auxData) {
		ServerException exception;
		exception = LogonException.get( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
		if( exception != null)
			return exception;
		exception = PasswordExpiredException.get( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
		if( exception != null)
			return exception;
		exception = ServerUnavailableException.get( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
		if( exception != null)
			return exception;	
		exception = ItemNotFoundException.get( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
		if( exception != null)
			return exception;
		exception = LockingException.get( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
		if( exception != null)
			return exception;
		
		return new ServerException( server, exceptionClass, methodName, errorCode, message, logged, logTime, usageCount, auxData);
	}
    
    /**
     * Check if the exception comes from the Server.
     * @param exName
     * @return true if the exception class belongs to the Server
     */
    protected static boolean isServerExceptionClass( String exName) {
        return isExceptionClass( exName, "CStServerException");
    }

    /**
     * Security exceptions.
     * @param exName
     * @return true if the exception belongs to Security.
     */
    protected static boolean isSecurityExceptionClass( String exName) {
        return isExceptionClass( exName, "CStSecurityException");
    }
    
    /**
     * Check if the exception comes from the ProjectManager.
     * @param exName
     * @return true if the exception class belongs to the ProjectManager
     */
    protected static boolean isProjectManagerExceptionClass( String exName) {
        return isExceptionClass( exName, "CStProjectManagerException");
    }
    
    /**
     * Matches either exactly or after removing a leading "CSt" from either name. For example,
     * "ServerException" against "CStServerException" gives "ServerException" on both sides and
     * returns true. A null exName throws NullPointerException at the first equals.
     */
    protected static boolean isExceptionClass( String exName, String match) {
        if( exName.equals( match))
            return true;
        
        // Compare again without a possible CSt prefix
        String tagName = "CSt";
        if( exName.startsWith( tagName))
            exName = exName.substring( tagName.length());
        
        if( match.startsWith( tagName))
            match = match.substring( tagName.length());
        
        if( exName.equals( match))
            return true;
        
        return false;
    }

	/**
	 * The transient fields are not serialized, so after deserialization the messages, class name,
	 * source and log flags come back as null, false or 0.0. The code, log entry and auxiliary data
	 * are kept.
	 */
	private int m_errorCode;
    private transient String m_errorMessage;
    private transient String m_englishMessage;
	private transient String m_className;
	private transient String m_errorSource;
	private transient boolean m_logged;
	private transient double m_loggedTime;
	/**
	 * Holds the constructor's usage argument, which getLogEntry returns.
	 */
	private int m_logEntry;
	private Hashtable m_auxdata;
    private Server m_server;
	
    //AUX CONSTANTS
    private static final String SECURITY_EXCEPTION1 = "CStSecurityException";
    private static final String SECURITY_EXCEPTION2 = "SecurityException";
	
    /**
     * auxData must not be null: the constructor reads it at once, and getMessage and the aux
     * accessors use it later.
     */
    ServerException( Server server, String className, String methodName, int errorCode, String message, boolean logged, double time, int usage, Hashtable auxData) {
        super( message);
        m_server = server;
        m_className = className;
		m_errorSource = methodName;
		m_errorCode = errorCode;
		m_errorMessage = message;
		m_logged = logged;
		m_loggedTime = time;
		m_logEntry = usage;
		m_auxdata = auxData;
		
		//Localize message:
        Object localizedErrorMessage = m_auxdata.get("__LOCALIZED_MESSAGE__");
        
        // In both branches m_englishMessage ends up equal to the chosen message, so only
        // setErrorMessage can make the two differ.
        if( localizedErrorMessage != null )
        {
            m_errorMessage = localizedErrorMessage.toString();
            m_englishMessage = m_errorMessage;
        }
        else
        {
            //Fall back to a locale-specific message for known security errors
            String customErrorMessage = getServerExceptionMessage( m_className, m_errorCode );
            // For example, className "SecurityException" with code 0x2711 takes the resource
            // string; any other code keeps the server's message.
            m_errorMessage = (customErrorMessage == null) ? m_errorMessage : customErrorMessage;
            
            m_englishMessage = m_errorMessage;
        }
    }

	public String getClassName() {
		return m_className;
	}

	public String getErrorSource() {
		return m_errorSource;
	}
	
	public String getErrorMessage() {
		return m_errorMessage;
	}
	
	
	/**
	 * Returns the message as it was determined at construction,
	 * unaffected by later calls to setErrorMessage.
	 */
	public String getNonLocalizedMessage() {
	    return m_englishMessage;
	}

	public Server getServer() {
	    return m_server;
	}

	public int getErrorCode() {
		return m_errorCode;
	}

	public boolean isLogged() {
		return m_logged;
	}
	
	/**
	 * Builds a new DateTime from the stored double on every call.
	 */
	public DateTime getTimeLogged() {
		return new DateTime( m_loggedTime);
	}

	public int getLogEntry() {
		return m_logEntry;
	}
	
	/**
	 * Collecting the keys into a String array throws ArrayStoreException if any key is not a
	 * String.
	 */
	public String[] getAuxKeys() {
		return (String[])m_auxdata.keySet().toArray( new String[ 0]);
	}
	
	public Object getAuxData( String key) {
		return m_auxdata.get( key);
	}
	
	/**
	 * When the error was not logged, the result is just the error message. Because this overrides
	 * Throwable.getMessage, the message passed to super is never used here, and toString returns
	 * the same text with no class name prefix.
	 */
	public String getMessage() {
		StringBuffer result = new StringBuffer();
		result.append( getErrorMessage());
		String eol = Platform.getEOL();
		if( isLogged()) {
			result.append( eol);
			result.append( "ClassName: " + getClassName() + eol);
			result.append( "ErrorSource: " + getErrorSource() + eol);
			result.append( "ErrorCode: " + getErrorCode() + eol);
			result.append( "Logged: " + isLogged() + eol);
			if( isLogged()) {
				result.append( "LogEntry: " + getLogEntry() + eol);
				result.append( "TimeLogged: " + getTimeLogged().toString() + eol);
			}
			if( m_auxdata.size() != 0) {
				result.append( "AuxData: " + eol);
				String[] keys = getAuxKeys();
				for( int i=0; i < keys.length; ++i) {
					String key = keys[ i];
					result.append( key + ": ");
					result.append( getAuxData( key).toString());
					result.append( eol);
				}
			}
		}
		return result.toString();
	}
	
	public String toString() {
		return getMessage();
	}
    
    /**
     * Mutator for errorMessage string
     *
     */
    public void setErrorMessage( String message )
    {
        // Changes getErrorMessage and getMessage but not getNonLocalizedMessage, which keeps the
        // value chosen at construction.
        m_errorMessage = message;
    }
	
	/*
	 * Return a locale-specific string for the given
	 * exception class name and ErrorCode
	 */
	private static String getServerExceptionMessage( String exceptionClassName, int errorCode )
	{
	    // Accepts the security class name both with and without the CSt prefix.
	    if( SECURITY_EXCEPTION1.equals( exceptionClassName ) || SECURITY_EXCEPTION2.equals( exceptionClassName ))
	    {
	        switch( errorCode )
	        {
	            case 0x2711 : return Res.getString("SERVER_MSG_INVALID_USER_NAME");
	            case 0x2712 : return Res.getString("SERVER_MSG_INVALID_PASSWORD");
	        }
	    }
	    return null;
	}
}
