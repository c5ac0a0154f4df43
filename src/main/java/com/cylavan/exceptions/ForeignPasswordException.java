package com.cylavan.exceptions;

import com.cylavan.Server;

import java.util.Hashtable;

/**
 * The <code>ForeignPasswordException</code> is thrown when a password is required for a
 * Microsoft Visual SourceSafe or PVCS project or project archive. The path of the
 * configuration file is available through <code>getConfigPath</code>.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see Server
 */
public final class ForeignPasswordException extends ServerException {
    /**
     * Each password case is identified by a pair: an exception class name and a numeric exception
     * type. Both must match; the name alone or the number alone is not enough.
     */
    private static final int VSS_PROJECT_PASSWORD_REQUIRED = 214;
    private static final String VSS_PROJECT_PASSWORD_REQUIRED_NAME = "CStVSSException";
    private static final int PVCS_PROJECT_PASSWORD_REQUIRED = 215;
    private static final String VSS_ARCHIVE_PASSWORD_REQUIRED_NAME = "CStVssArchiveException";
    private static final int VSS_ARCHIVE_PASSWORD_REQUIRED = 216;
    private static final String PVCS_PROJECT_PASSWORD_REQUIRED_NAME = "CStPVCSException";
    private static final int PVCS_ARCHIVE_PASSWORD_REQUIRED = 217;
    private static final String PVCS_ARCHIVE_PASSWORD_REQUIRED_NAME = "CStPvcsArchiveException";

    private String m_configPath = null;
    /**
     * Only the two factory methods create instances, and each sets 1 or 2, so getProjectType never
     * returns 0 for this class.
     */
    private int m_projectType = 0;
    private boolean m_bIsPVCS = false;
    private boolean m_bIsVSS = false;

    /**
     * Returns an exception only for the four PVCS or VSS password cases, and null for anything
     * else, so callers must handle null. The PVCS pairs are tested before the VSS pairs.
     */
    static ForeignPasswordException get(
            Server sourceObject,
            String ExceptionClass,                 // string name of exception
            String ExceptionDetails,               // detailed message
            int ExceptionType,                     // type of server exception
            String ExceptionTypeName,
            boolean ExceptionTypeResolveError,
            double version,
            int source,
            Hashtable properties)
    {
        ForeignPasswordException ex = forPVCSError(sourceObject, ExceptionClass, ExceptionDetails, ExceptionType, ExceptionTypeName, ExceptionTypeResolveError, version, source, properties);
        if( ex != null )
        {
            return ex;
        }
        ex = forVSSError(sourceObject, ExceptionClass, ExceptionDetails, ExceptionType, ExceptionTypeName, ExceptionTypeResolveError, version, source, properties);
        if( ex != null )
        {
            return ex;
        }
        return null;
    }

    private static ForeignPasswordException forPVCSError(
            Server sourceObject,
            String ExceptionClass,                 // string name of exception
            String ExceptionDetails,               // detailed message
            int ExceptionType,                     // type of server exception
            String ExceptionTypeName,
            boolean ExceptionTypeResolveError,
            double version,
            int source,
            Hashtable properties)
    {
        if ( ((isExceptionClass(ExceptionClass, PVCS_PROJECT_PASSWORD_REQUIRED_NAME)) && (ExceptionType == PVCS_PROJECT_PASSWORD_REQUIRED)) ||
             ((isExceptionClass(ExceptionClass, PVCS_ARCHIVE_PASSWORD_REQUIRED_NAME)) && (ExceptionType == PVCS_ARCHIVE_PASSWORD_REQUIRED)) )
        {
            ForeignPasswordException ex = new ForeignPasswordException( ExceptionClass, ExceptionDetails, ExceptionType, ExceptionTypeName, ExceptionTypeResolveError, version, source, properties);
            // 1 means PVCS, matching the values documented on getProjectType.
            ex.m_projectType = 1;
            ex.m_bIsPVCS = true;
            return ex;
        }
        return null;
    }

    private static ForeignPasswordException forVSSError(
            Server sourceObject,
            String ExceptionClass,                 // string name of exception
            String ExceptionDetails,               // detailed message
            int ExceptionType,                     // type of server exception
            String ExceptionTypeName,
            boolean ExceptionTypeResolveError,
            double version,
            int source,
            Hashtable properties)
    {
        if ( ((isExceptionClass(ExceptionClass, VSS_PROJECT_PASSWORD_REQUIRED_NAME)) && (ExceptionType == VSS_PROJECT_PASSWORD_REQUIRED)) ||
             ((isExceptionClass(ExceptionClass, VSS_ARCHIVE_PASSWORD_REQUIRED_NAME)) && (ExceptionType == VSS_ARCHIVE_PASSWORD_REQUIRED)) )
        {
            ForeignPasswordException ex = new ForeignPasswordException( ExceptionClass, ExceptionDetails, ExceptionType, ExceptionTypeName, ExceptionTypeResolveError, version, source, properties);
            // 2 means Visual SourceSafe, matching the values documented on getProjectType.
            ex.m_projectType = 2;
            ex.m_bIsVSS = true;
            return ex;
        }
        return null;
    }

    private ForeignPasswordException( 
            String ExceptionClass,                 // string name of exception
            String ExceptionDetails,               // detailed message
            int ExceptionType,                     // type of server exception
            String ExceptionTypeName,
            boolean ExceptionTypeResolveError,
            double version,
            int source,
            Hashtable properties)
    {
        super(null, ExceptionClass, ExceptionDetails, ExceptionType, ExceptionTypeName, ExceptionTypeResolveError, version, source, properties);
        // properties must be non-null here, or this throws NullPointerException. A missing CfgIni
        // entry leaves the configuration path null, and that null is what gets formatted into the
        // message.
        m_configPath = (String)properties.get("CfgIni");
        Object []arguments = new Object[1];
        arguments[0] = m_configPath;
        // The error message is rebuilt from the configuration path after the superclass
        // constructor has run.
        setErrorMessage(Res.formatKey("BLANK_FOREIGN_PW_REQUIRED_FMT", arguments));
    }

    /**
     * The <code>getConfigPath</code> method returns the location of the configuration file.
     *
     * @return The <code>String</code> containing the path and filename of the configuration file.
     */
    public String getConfigPath()
    {
        return m_configPath;
    }

    /**
     * The <code>getProjectType</code> method returns an integer indicating the type of the project:
     *
     * <ul>
     * <li>1 - PVCS</li>
     * <li>2 - Microsoft Visual SourceSafe</li>
     * <li>0 - other</li>
     * </ul>
     *
     * @return An <code>int</code> for the project type.
     */
    public int getProjectType()
    {
        return m_projectType;
    }

    /**
     * The <code>isPVCS</code> method returns a <code>boolean</code> value of <code>true</code> if the project is PVCS, otherwise <code>false</code>.
     *
     * @return A <code>boolean</code> value indicating if the project is PVCS.
     */
    public boolean isPVCS()
    {
        return m_bIsPVCS;
    }
    
    /**
     * The <code>isVSS</code> method returns a <code>boolean</code> value of <code>true</code> if the project is Microsoft Visual SourceSafe, otherwise <code>false</code>.
     *
     * @return A <code>boolean</code> value indicating if the project is Microsoft Visual SourceSafe.
     */
    public boolean isVSS()
    {
        return m_bIsVSS;
    }

}
