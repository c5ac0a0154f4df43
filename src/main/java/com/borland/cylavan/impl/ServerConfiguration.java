package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetServerConfig;
import com.borland.cylavan.impl._private_.ServerConfigurationImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the configuration settings of a CylaVan server.
 * <br><br>
 * The settings are read from the server the first time any of them is accessed.
 */

public final class ServerConfiguration extends ServerConfigurationImpl
{
    //===========================Constants========================================

    /**
     * Turns a boolean value into {@link #S_ZERO}/{@link #S_ONE}.
     */
    private static final String S_ZERO = "0";
    /**
     * Named options hold booleans as these strings, and only S_ONE reads as true.
     */
    private static final String S_ONE = "1";

    /**
     * Empty string for convenience.
     */
    private static final String EMPTY = "";

    /**
     * Database type constant meaning unknown.
     *
     * @see #getDBType
     */
    public static final int DBTYPE_UNKNOWN   = 0;

    /**
     * Database type constant meaning Microsoft Access.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_MSACCESS  = 1;

    /**
     * Database type constant meaning Microsoft SQL Server.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_SQLSERVER = 2;

    /**
     * Database type constant meaning Oracle.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_ORACLE    = 3;

    /**
     * Database type constant meaning Sybase.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_SYBASE    = 4;

    /**
     * Database type constant meaning Informix.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_INFORMIX  = 5;

    /**
     * Database type constant meaning DB2.
     *
     * @see #getDBType
     */
    public final static int DBTYPE_DB2       = 6;

    /**
     * Protocol ID for Light Remote Procedure Call.
     */
    public static final int PROTOCOL_LRPC = 1;

    /**
     * Protocol ID for NetBIOS.
     */
    public static final int PROTOCOL_NETBIOS = 2;

    /**
     * Protocol ID for IPX.
     */
    public static final int PROTOCOL_IPX = 3;

    /**
     * Protocol ID for Named Pipes.
     */
    public static final int PROTOCOL_NAMED_PIPE = 4;

    /**
     * Protocol ID for TCP/IP Remote Procedure Call.
     */
    public static final int PROTOCOL_TCP_IP_RPC = 5;

    /**
     * Protocol ID for TCP/IP Sockets.
     */
    public static final int PROTOCOL_TCP_IP_SOCKETS = 6;

    /**
     * Protocol ID for TCP/IP Socket XML.
     */
    public static final int PROTOCOL_TCP_IP_SOCKETS_XML = 7;

    /**
     * The valid protocol IDs range from FIRST_PROTOCOL up to LAST_PROTOCOL.
     */
    private static final int FIRST_PROTOCOL = 1;

    /**
     * See {@link #FIRST_PROTOCOL}.
     */
    private static final int LAST_PROTOCOL = 7;

    /**
     * Notification via system tray.
     */
    public static final int NOTIFICATION_TYPE_SYSTRAY = 1;

    /**
     * Notification via email.
     */
    public static final int NOTIFICATION_TYPE_EMAIL = 2;

    /**
     * Notification via both system tray and email.
     */
    public static final int NOTIFICATION_TYPE_BOTH = 3;

    /**
     * Notification format for email text: plain (default).
     */
    private static final int NOTIFY_EMAIL_FORMAT_PLAINTEXT = 1;

    /**
     * Notification format for email text: html.
     */
    private static final int NOTIFY_EMAIL_FORMAT_HTML = 2;

    //=========================Member Data========================================

    /**
     * Flag indicating whether we have read the configuration settings
     * from the server yet.
     */
    private boolean m_bInitialized = false;

    /**
     * The server that this configuration object belongs to.
     */
    private final Server m_server;

    /**
     * The data source name for the server's database.
     *
     * @see #getDBDSN
     */
    private String m_dsn = EMPTY;

    /**
     * The type of database used by the server's database system.
     *
     * @see #getDBType
     */
    private int m_dbType = 0;

    /**
     * The number of pooled connections to the server's database.
     *
     * @see #getDBPooledConnections
     */
    private int m_pooledConnections = 1;

    /**
     * Do the server's database transactions have transactions disabled?
     *
     * @see #getDBTransactionsEnabled
     */
    private boolean m_disableTransactions = true;

    /**
     * The server GUID.
     *
     * @see #getServerGUID
     */
    private String m_serverGUID = EMPTY;

    /**
     * The cipher used by this server.
     *
     * @see #getCipher
     */
    private String m_cipher = EMPTY;

    /**
     * The path of the server's repository.
     *
     * @see #getRepositoryPath
     */
    private String m_repositoryPath = EMPTY;

    /**
     * The path to the server's system log file.
     *
     * @see #getLogFile
     */
    private String m_systemLog = EMPTY;

    /**
     * Is the server configured to perform diagnostics?
     *
     * @see #getEnableDiagnostics
     */
    private boolean m_enableDiagnostics = true;

    /**
     * The time limit for a user to log into this server.
     *
     * @see #getLogonTimeout
     */
    private int m_logonTimeout = 0;

    /**
     * The amount of time before an inactive client can be forced to disconnect.
     *
     * @see #getInactivityTimeout
     */
    private int m_inactivityTimeout = 0;

    /**
     * The amount of time a disconnected client is allowed to reconnect.
     *
     * @see #getReconnectTimeout
     */
    private int m_reconnectTimeout = 0;

    /**
     * Are named licenses exempt from {#m_inactivityTimeout}?
     *
     * @see #getNoTimeoutNamedLicenses
     */
    private boolean m_noTimeoutNamedLicenses = false;

    /**
     * The location of the vault within this server's repository.
     *
     * @see #getVaultDirectory
     */
    private String m_vaultDirectory = EMPTY;

    /**
     * The location of the cache within this server's repository.
     *
     * @see #getCacheDirectory
     */
    private String m_cacheDirectory = EMPTY;

    /**
     * The location of the archive within this server's repository.
     *
     * @see #getArchiveDirectory
     */
    private String m_archiveDirectory = EMPTY;

    /**
     * The location of the multi-part warehouse within this server's repository.
     *
     * @see #getMultiPartDirectory
     */
    private String m_multiPartDirectory = EMPTY;

    /**
     * The amount of time before an exclusive lock is considered timed out.
     *
     * @see #getVaultLockTimeLimit
     */
    private int m_lockTimeout = 0;

    /**
     * The maximum size of the vault cache.
     *
     * @see #getVaultCacheMaxSize
     */
    private int m_cacheMax = 0;

    /**
     * The interval at which the cache is refreshed.
     *
     * @see #getVaultCacheRefreshInterval
     */
    private int m_cacheRefreshInterval = 0;

    /**
     * The amount of time before synchronization logs are automatically purged.
     *
     * @see #getFileStatusAutoPurgeDays
     */
    private int m_syncAutoPurgeDays = 0;

    /**
     * Does the server verify the state of the database when it starts?
     *
     * @see #getDBVerifyOnStartup
     */
    private boolean m_verifyDB = false;

    /**
     * Does the server perform automatic crash recovery?
     *
     * @see #getDBAutoRecovery
     */
    private boolean m_autoRecovery = false;

    /**
     * Does the server stop running if there's an error?
     *
     * @see #getStopServerOnErrors
     */
    private boolean m_stopServerOnErrors = false;

    /**
     * The amount of time between querying foreign databases.
     *
     * @see #getForeignRefreshRate
     */
    private int m_foreignRefreshRate = 0;

    /**
     * The location where attachments are stored within this server's repository.
     *
     * @see #getAttachmentDirectory
     */
    private String m_attachmentDirectory = EMPTY;

    /**
     * Is CylaVan configured to send email?
     *
     * @see #getMailEnabled
     */
    private boolean m_enableMail = true;

    /**
     * The address of the Simple Mail Transfer Protocol server.
     *
     * @see #getSMTPAddress
     */
    private String m_smtpAddress = EMPTY;

    /**
     * The port number of the Simple Mail Transfer Protocol server.
     *
     * @see #getSMTPPort
     */
    private int m_smtpPort = -1;

    /**
     * The notification mechanism.
     *
     * @see #getNotifyBy
     */
    private int m_NotifyBy = NOTIFICATION_TYPE_SYSTRAY;

    /**
     * The second part of the notification mechanism i.e., the format of email.
     *
     * @see #setNotifyEmailFormat
     */
    private int m_NotifyEmailFormat = NOTIFY_EMAIL_FORMAT_PLAINTEXT;

    /**
     * Does CylaVan keep audit repository information?
     *
     * @see #getAuditsEnabled
     */
    private boolean m_enableAudit = true;

    /**
     * The number of days for automatically purging audits.
     *
     * @see #getAuditsAutoPurgeDays
     */
    private int m_auditAutoPurgeDays = 0;

    /**
     * Is the server configured for web logging?
     */
    private boolean m_webLogging;

    /**
     * Should the web logging be brief?
     */
    private int m_webLogginBrief;

    /**
     * The web logging file.
     */
    private String m_webLoggingFile;

    /**
     * Is directory service enabled?
     *
     * @see #getDirectoryServiceEnabled
     */
    private boolean m_bDirectoryEnabled = false;

    /**
     * The host name of the directory service.
     *
     * @see #getDirectoryServiceHost
     */
    private String m_directoryUrl = EMPTY;

    /**
     * The port number of the directory service.
     *
     * @see #getDirectoryServicePort
     */
    private int m_directoryPort = -1;

    /**
     * The IDs of the supported protocols.
     */
    private int[] m_protocolIDs = new int[0];

    /**
     * All of the protocol ids and their endpoints as
     * mapped in a hash table.  The Key should be
     * of the Integer type and the Value should be of
     * the String type.
     *
     * @see #setEndPoint
     * @see #getEndPoint
     */
    private Hashtable m_endpoints = new Hashtable();

    /**
     * Connection protocols state for each protocol, indexed
     * by protocol ID.
     *
     * @see #setEnabled
     * @see #getEnabled
     */
    private Hashtable m_enabled = new Hashtable();

    /**
     * The IDs of the protocols that have an endpoint and enable flag.
     *
     * @see #isProtocolAvailable
     */
    private int[] m_ids = new int[0];

    /**
     * The ranges of allowable IP address
     *
     * @see #getEncryptionRequirements
     */
    private IPRange[] m_ranges = new IPRange[0];

    /**
     * Support for named options.
     */
    Hashtable m_namedOptions = new Hashtable();
    /**
     * While false, every named option getter answers false or -1 and every named option setter
     * does nothing.
     */
    boolean m_supportsNamedOptions = false;
    /**
     * getNamedOptions fetches option values through this, so it must be set before any named
     * option is read.
     */
    ServerAdministration m_serverAdmin = null;

    /**
     * True if named options have changed (e.g., if the dump errors flag has been updated).
     */
    boolean m_bNamedOptionsModified = false;

    /**
     * True if information returned from the server identifies it as a Secure Directory
     * Service,
     * False if the information identifies it  as a nonsecure (standard) directory service.
     */
    boolean m_bUsingSecureLDAP = false;

    //
    //The keys for the named options
    //
    private static String    TRACE_OPS_NAME                        = "DiagCommandTrace";
    /**
     * These strings are both the option names sent to the server and the keys of m_namedOptions.
     */
    private static String    EXPENSIVE_OP_MIN                      = "DiagCommandTraceMinTime";
    private static String    DUMP_ASSERTS                          = "DiagAssertDump";
    private static String    DUMP_ERRORS                           = "DiagExceptionDump";
    private static String    DUMP_TYPE                             = "DiagDumpType";
    private static String    PROCESS_LINKS_FOR_NEW_PROJECTS        = "ProcessLinksForNewProjects";
    private static String    ATOMIC_BEHAVIOR                       = "AtomicBehavior";
    private static String    DISABLE_ADVANCED_VIEWS                = "DisableAdvancedViews";

    /**
     * null means no pending change for existing projects; a non-null value is applied and reset by
     * preUpdate.
     */
    private Boolean m_bEnhancedProcessItemsEnabledForAllProjects = null;
    /**
     * null until getMyProjects first runs.
     */
    private Project[] m_myProjects = null;

    //========================Construction========================================

    /**
     * Creates a new configuration for the given Server.
     *
     * @param server the Server this configuration will access.
     */
    ServerConfiguration(Server server)
    {
        // Only the server is stored; nothing is read until the first accessor runs.
        m_server = server;
    }

    //==========================Public Methods=====================================

    /**
     * Populate this object with configuration settings from
     * the Server.
     * Once this method is called, the <tt>ServerConfiguration</tt>
     * object represents the actual configuration of its associated
     * Server, as opposed to just creating the object, which
     * only initializes data to default settings.
     */
    private void ensureInitialized()
    {
        // Settings are fetched at most once per object. m_bInitialized is set only after execute
        // returns, so if the command throws, the object stays uninitialized and the next accessor
        // tries again.
        if (m_bInitialized)
            return;

        CmdGetServerConfig cmd = new CmdGetServerConfig(this);

        cmd.execute(m_server.useConnection(), m_server.getSession().getID(),0,0);
        m_bInitialized = true;
    }

    /**
     * Copies the given configuration object. Arrays and tables are cloned.
     *
     * @param orig the configuration to copy
     */
    public ServerConfiguration(ServerConfiguration orig)
    {
        // m_server and m_serverAdmin are shared with orig. The pending Enhanced Process Items
        // setting and the cached project list are not copied, so the new object starts with
        // neither.
        m_server = orig.m_server;
        // A copy of an initialized object never contacts the server again; a copy of an
        // uninitialized one fetches on its own first access.
        m_bInitialized = orig.m_bInitialized;
        m_dsn = orig.m_dsn;
        m_dbType = orig.m_dbType;
        m_pooledConnections = orig.m_pooledConnections;
        m_disableTransactions = orig.m_disableTransactions;
        m_serverGUID = orig.m_serverGUID;
        m_cipher = orig.m_cipher;
        m_repositoryPath = orig.m_repositoryPath;
        m_systemLog = orig.m_systemLog;
        m_enableDiagnostics = orig.m_enableDiagnostics;
        m_logonTimeout = orig.m_logonTimeout;
        m_inactivityTimeout = orig.m_inactivityTimeout;
        m_reconnectTimeout = orig.m_reconnectTimeout;
        m_noTimeoutNamedLicenses = orig.m_noTimeoutNamedLicenses;
        m_vaultDirectory = orig.m_vaultDirectory;
        m_cacheDirectory = orig.m_cacheDirectory;
        m_archiveDirectory = orig.m_archiveDirectory;
        m_multiPartDirectory = orig.m_multiPartDirectory;
        m_lockTimeout = orig.m_lockTimeout;
        m_cacheMax = orig.m_cacheMax;
        m_cacheRefreshInterval = orig.m_cacheRefreshInterval;
        m_syncAutoPurgeDays = orig.m_syncAutoPurgeDays;
        m_verifyDB = orig.m_verifyDB;
        m_autoRecovery = orig.m_autoRecovery;
        m_stopServerOnErrors = orig.m_stopServerOnErrors;
        m_foreignRefreshRate = orig.m_foreignRefreshRate;
        m_attachmentDirectory = orig.m_attachmentDirectory;
        m_enableMail = orig.m_enableMail;
        m_smtpAddress = orig.m_smtpAddress;
        m_smtpPort = orig.m_smtpPort;
        m_NotifyBy = orig.m_NotifyBy;
        m_NotifyEmailFormat = orig.m_NotifyEmailFormat;
        m_enableAudit = orig.m_enableAudit;
        m_auditAutoPurgeDays = orig.m_auditAutoPurgeDays;
        m_webLogging = orig.m_webLogging;
        m_webLogginBrief = orig.m_webLogginBrief;
        m_webLoggingFile = orig.m_webLoggingFile;
        m_bDirectoryEnabled = orig.m_bDirectoryEnabled;
        m_directoryUrl = orig.m_directoryUrl;
        m_directoryPort = orig.m_directoryPort;
        m_supportsNamedOptions = orig.m_supportsNamedOptions;
        m_serverAdmin = orig.m_serverAdmin;
        m_bNamedOptionsModified = orig.m_bNamedOptionsModified;
        m_bUsingSecureLDAP = orig.m_bUsingSecureLDAP;

        // Arrays and tables are shallow clones. Either object can add, remove or replace entries
        // without affecting the other, but the IPRange elements are shared with orig.
        m_protocolIDs = orig.m_protocolIDs.clone();
        m_endpoints = (Hashtable)orig.m_endpoints.clone();
        m_enabled = (Hashtable)orig.m_enabled.clone();
        m_ids = orig.m_ids.clone();
        m_ranges = orig.m_ranges.clone();

        //named options last
        m_namedOptions = (Hashtable) orig.m_namedOptions.clone();


    }

    /**
     * Creates a copy of this ServerConfiguration object and returns it,
     * reading the settings from the server first if needed.
     *
     * @return a copy of this object.
     */
    public ServerConfiguration copy()
    {
        // Guarantees the copy holds server values rather than constructor defaults.
        ensureInitialized();
        return new ServerConfiguration(this);
    }

    /**
     * Returns <tt>true</tt> if the contents of the parameter configuration object are the same
     * the values of this object.
     *
     * @param theObj the configuration object to compare against
     * @return <tt>true</tt> if the contents of the supplied configuration
     *  are the same as the values of this configuration.
     */
    public boolean isEqualTo(ServerConfiguration theObj)
    {
        // theObj is already declared as ServerConfiguration, so this test only rejects null, which
        // returns false.
        if (theObj instanceof ServerConfiguration) {
            ServerConfiguration that = theObj;
            // Both sides are initialized before comparing, which can cost one server request each.
            // Without this, constructor defaults would be compared.
            this.ensureInitialized();
            that.ensureInitialized();

            if (!this.m_dsn.equals(that.m_dsn)) { return false; }
            if (this.m_dbType != that.m_dbType) { return false; }
            if (this.m_pooledConnections != that.m_pooledConnections) { return false; }
            if (this.m_disableTransactions != that.m_disableTransactions) { return false; }
            if (!this.m_serverGUID.equals(that.m_serverGUID)) { return false; }
            if (!this.m_cipher.equals(that.m_cipher)) { return false; }
            if (!this.m_repositoryPath.equals(that.m_repositoryPath)) { return false; }
            if (!this.m_systemLog.equals(that.m_systemLog)) { return false; }
            if (this.m_enableDiagnostics != that.m_enableDiagnostics) { return false; }
            if (this.m_logonTimeout != that.m_logonTimeout) { return false; }
            if (this.m_inactivityTimeout != that.m_inactivityTimeout) { return false; }
            if (this.m_reconnectTimeout != that.m_reconnectTimeout) { return false; }
            if (this.m_noTimeoutNamedLicenses != that.m_noTimeoutNamedLicenses) { return false; }
            if (!this.m_vaultDirectory.equals(that.m_vaultDirectory)) { return false; }
            if (!this.m_cacheDirectory.equals(that.m_cacheDirectory)) { return false; }
            if (!this.m_archiveDirectory.equals(that.m_archiveDirectory)) { return false; }
            if (!this.m_multiPartDirectory.equals(that.m_multiPartDirectory)) { return false; }
            if (this.m_lockTimeout != that.m_lockTimeout) { return false; }
            if (this.m_cacheMax != that.m_cacheMax) { return false; }
            if (this.m_cacheRefreshInterval != that.m_cacheRefreshInterval) { return false; }
            if (this.m_syncAutoPurgeDays != that.m_syncAutoPurgeDays) { return false; }
            if (this.m_verifyDB != that.m_verifyDB) { return false; }
            if (this.m_autoRecovery != that.m_autoRecovery) { return false; }
            if (this.m_stopServerOnErrors != that.m_stopServerOnErrors) { return false; }
            if (this.m_foreignRefreshRate != that.m_foreignRefreshRate) { return false; }
            if (!this.m_attachmentDirectory.equals(that.m_attachmentDirectory)) { return false; }
            if (this.m_enableMail != that.m_enableMail) { return false; }
            if (!this.m_smtpAddress.equals(that.m_smtpAddress)) { return false; }
            if (this.m_smtpPort != that.m_smtpPort) { return false; }
            if (this.m_NotifyBy != that.m_NotifyBy) { return false; }
            if (this.m_NotifyEmailFormat != that.m_NotifyEmailFormat) { return false; }
            if (this.m_enableAudit != that.m_enableAudit) { return false; }
            if (this.m_auditAutoPurgeDays != that.m_auditAutoPurgeDays) { return false; }
            if (this.m_webLogging != that.m_webLogging) { return false; }
            if (this.m_webLogginBrief != that.m_webLogginBrief) { return false; }
            if (!this.m_webLoggingFile.equals(that.m_webLoggingFile)) { return false; }
            if (this.m_bDirectoryEnabled != that.m_bDirectoryEnabled) { return false; }
            if (!this.m_directoryUrl.equals(that.m_directoryUrl)) { return false; }
            if (this.m_directoryPort != that.m_directoryPort) { return false; }
            if (this.m_supportsNamedOptions != that.m_supportsNamedOptions) { return false; }
            if (this.m_bNamedOptionsModified != that.m_bNamedOptionsModified) { return false; }
            if (this.m_bUsingSecureLDAP != that.m_bUsingSecureLDAP) { return false; }
            {
                // Protocol ids and ranges are compared position by position, so the same ids in
                // another order count as different. The tables below are compared without regard
                // to order.
                if (this.m_protocolIDs.length != that.m_protocolIDs.length) { return false; }
                for (int i=0; i<m_protocolIDs.length; ++i) {
                    if (this.m_protocolIDs[i] != that.m_protocolIDs[i]) { return false; }
                }
            }
            {
                if (this.m_ids.length != that.m_ids.length) { return false; }
                for (int i=0; i<m_ids.length; ++i) {
                    if (this.m_ids[i] != that.m_ids[i]) { return false; }
                }
            }
            {
                if (this.m_ranges.length != that.m_ranges.length) { return false; }
                for (int i=0; i<m_ranges.length; ++i) {
                    if (!this.m_ranges[i].equals(that.m_ranges[i])) { return false; }
                }
            }
            if (!this.m_endpoints.equals(that.m_endpoints)) { return false; }
            if (!this.m_enabled.equals(that.m_enabled)) { return false; }
            // m_namedOptions is filled lazily by getNamedOptions. An object whose options were
            // never fetched (an empty table) differs from one that fetched them, even when the
            // server values are the same.
            if (!this.m_namedOptions.equals(that.m_namedOptions)) { return false; }
            return true;
        }
        return false;
    }

    /**
     * Gets The type of database server that this CylaVan server connects to.
     * This is one of the DBTYPE_ constants, such as {@link #DBTYPE_UNKNOWN},
     * {@link #DBTYPE_MSACCESS}, {@link #DBTYPE_ORACLE} or
     * {@link #DBTYPE_SQLSERVER}.
     *
     * For example :
     * <br><br>
     * <pre>
     * <code>
     * server.getConfiguration().getDBType()==ServerConfiguration.DBTYPE_ORACLE
     * </code>
     * </pre>
     */
    public int getDBType()                   { ensureInitialized(); return m_dbType; }
    /**
     * Every setter initializes first, so the one-time server read happens before the new value is
     * stored. Because that read never runs again, it cannot overwrite the value later.
     */
    public void setDBType(int x)             { ensureInitialized(); m_dbType = x; }

    /**
     * Gets The DSN (database source name) used to connect this CylaVan server to
     * the configured backend database.
     */
    public String getDBDSN()                 { ensureInitialized(); return m_dsn; }
    public void setDBDSN(String x)           { ensureInitialized(); m_dsn = x; }

    /**
     * Specify the pooled connections count
     */
    public int getDBPooledConnections()      { ensureInitialized(); return m_pooledConnections; }
    public void setDBPooledConnections(int x) { ensureInitialized(); m_pooledConnections = x; }

    /**
     * Specify if transactions are enabled
     */
    public boolean getDBTransactionsEnabled()       { ensureInitialized(); return !m_disableTransactions; }
    /**
     * Stored inverted: passing true here sets m_disableTransactions to false.
     */
    public void setDBTransactionsEnabled(boolean x) { ensureInitialized(); m_disableTransactions = !x; }

    /**
     * Specify the server global unique ID
     */
    public String getServerGUID()            { ensureInitialized(); return m_serverGUID; }
    public void setServerGUID(String x)      { ensureInitialized(); m_serverGUID = x; }

    /**
     * Specify the cipher used by the server.
     * @category Security
     */
    public String getCipher()                { ensureInitialized(); return m_cipher; }
    public void setCipher(String x)          { ensureInitialized(); m_cipher = x; }

    /**
     * Get and Set the Server Log file path etc.
     */
    public String getLogFile()               { ensureInitialized(); return m_systemLog; }
    public void setLogFile(String x)         { ensureInitialized(); m_systemLog = x; }

    /**
     * Get the path name including partition of the repository.
     */
    public String getRepositoryPath()        { ensureInitialized(); return m_repositoryPath; }
    public void setRepositoryPath(String x)  { ensureInitialized(); m_repositoryPath = x; }

    /**
     * Controls user level errors dialog box
     */
    public boolean getEnableDiagnostics()    { ensureInitialized(); return m_enableDiagnostics; }
    public void setEnableDiagnostics(boolean x) { ensureInitialized(); m_enableDiagnostics = x; }

    /**
     * Gets The time limit for a user to log into a CylaVan server.
     */
    public int getLogonTimeout()             { ensureInitialized(); return m_logonTimeout; }
    public void setLogonTimeout(int x)       { ensureInitialized(); m_logonTimeout = x; }

    /**
     * Gets The time the server will allow a client to stay inactive.  After this
     * period of time an inactive client can be forced to disconnect.
     */
    public int getInactivityTimeout()        { ensureInitialized(); return m_inactivityTimeout; }
    public void setInactivityTimeout(int x)  { ensureInitialized(); m_inactivityTimeout = x; }

    /**
     * Gets The amount of time a disconnected client is allowed to connect to
     * the server again.  After this amount of time passes the window offered
     * to the user by CylaVan that says the client was disconnected and will
     * attempt to reconnect will disappear (it will be as if the client
     * simply exited).  This timeout doesn't have any effect on a client that
     * continues to reconnect to the server.
     */
    public int getReconnectTimeout()        { ensureInitialized(); return m_reconnectTimeout; }
    public void setReconnectTimeout(int x)  { ensureInitialized(); m_reconnectTimeout = x; }

    /**
     * Exempts named licenses from session time-out (inactivity time-out) rules. 
     */
    public boolean getNoTimeoutNamedLicenses() { ensureInitialized(); return m_noTimeoutNamedLicenses; }

    /**
     * Set whether to exempt named licenses from session time-out (inactivity time-out)
     * rules. 
     */
    public void setNoTimeoutNamedLicenses(boolean x) { ensureInitialized(); m_noTimeoutNamedLicenses = x; }

    /**
     * Gets the path to the vault within the server's repository.
     */
    public String getVaultDirectory()        { ensureInitialized(); return m_vaultDirectory; }
    public void setVaultDirectory(String x)  { ensureInitialized(); m_vaultDirectory = x; }

    /**
     * Gets the path to the cache within the server's repository.
     */
    public String getCacheDirectory()        { ensureInitialized(); return m_cacheDirectory; }
    public void setCacheDirectory(String x)  { ensureInitialized(); m_cacheDirectory = x; }

    /**
     * Gets the path to the archive within the server's repository.
     */
    public String getArchiveDirectory()        { ensureInitialized(); return m_archiveDirectory; }
    public void setArchiveDirectory(String x)  { ensureInitialized(); m_archiveDirectory = x; }

    /**
     * Gets the path to the multi-part warehouse within the server's repository.
     */
    public String getMultiPartDirectory()        { ensureInitialized(); return m_multiPartDirectory; }
    public void setMultiPartDirectory(String x)  { ensureInitialized(); m_multiPartDirectory = x; }

    /**
     * Gets : The amount of time that a lock is valid.  Time in seconds.
     */
    public int getVaultLockTimeLimit()       { ensureInitialized(); return m_lockTimeout; }
    public void setVaultLockTimeLimit(int x) { ensureInitialized(); m_lockTimeout = x; }

    /**
     * Gets : Maximum number of cache entries allowed before old entries are removed.
     */
    public int getVaultCacheMaxSize()        { ensureInitialized(); return m_cacheMax; }
    public void setVaultCacheMaxSize(int x)  { ensureInitialized(); m_cacheMax = x; }

    /**
     * Gets : Time interval that the cache file is checked to install pending
     * moves and deletes.  Time in seconds.
     */
    public int getVaultCacheRefreshInterval()        { ensureInitialized(); return m_cacheRefreshInterval; }
    public void setVaultCacheRefreshInterval(int x)  { ensureInitialized(); m_cacheRefreshInterval = x; }

    /**
     * Gets : Number of days before removing expired entries in the synchronization tables
     */
    public int getFileStatusAutoPurgeDays()        { ensureInitialized(); return m_syncAutoPurgeDays; }
    public void setFileStatusAutoPurgeDays(int x)  { ensureInitialized(); m_syncAutoPurgeDays = x; }

    /**
     * Gets : whether the database is verified on startup.
     */
    public boolean getDBVerifyOnStartup()        { ensureInitialized(); return m_verifyDB; }
    public void setDBVerifyOnStartup(boolean x)  { ensureInitialized(); m_verifyDB = x; }


    /**
     * Gets : Automatically fix corrupt database.
     */
    public boolean getDBAutoRecovery()        { ensureInitialized(); return m_autoRecovery; }
    public void setDBAutoRecovery(boolean x)  { ensureInitialized(); m_autoRecovery = x; }

    /**
     * Gets : Shut down the server manager when database errors occur.
     */
    public boolean getStopServerOnErrors()        { ensureInitialized(); return m_stopServerOnErrors; }
    public void setStopServerOnErrors(boolean x)  { ensureInitialized(); m_stopServerOnErrors = x; }

    /**
     * Get / Set : The path to the common attach file.
     */
    public String getAttachmentDirectory()       { ensureInitialized(); return m_attachmentDirectory; }
    public void setAttachmentDirectory(String x) { ensureInitialized(); m_attachmentDirectory = x; }

    /**
     * Get / Set the rate (interval in seconds) at which foreign projects are
     * refreshed.
     */
    public int getForeignRefreshRate()       { ensureInitialized(); return m_foreignRefreshRate; }
    public void setForeignRefreshRate(int x) { ensureInitialized(); m_foreignRefreshRate = x; }

    /**
     * Gets : Is CylaVan configured to send email.
     */
    public boolean getMailEnabled()          { ensureInitialized(); return m_enableMail; }
    public void setMailEnabled(boolean x)    { ensureInitialized(); m_enableMail = x; }

    /**
     * Gets : The SMTP server address
     */
    public String getSMTPAddress()           { ensureInitialized(); return m_smtpAddress; }
    public void setSMTPAddress(String x)     { ensureInitialized(); m_smtpAddress = x; }

    /**
     * Gets : The SMTP port
     */
    public int getSMTPPort()                 { ensureInitialized(); return m_smtpPort; }
    public void setSMTPPort(int x)           { ensureInitialized(); m_smtpPort = x; }

    /**
     * Get / Set the notification mechanism.
     */
    public int getNotifyBy()                 { ensureInitialized(); return m_NotifyBy; }
    public void setNotifyBy(int x)           { ensureInitialized(); m_NotifyBy = x; }

    /**
     * Get / Set the email notification format.
     */
    private int getNotifyEmailFormat()                 { return m_NotifyEmailFormat; }
    private void setNotifyEmailFormat(int x)           { m_NotifyEmailFormat = x; }

    /**
     * Gets : Is CylaVan configured to host a directory service.
     */
    public boolean getDirectoryServiceEnabled()       { ensureInitialized(); return m_bDirectoryEnabled; }
    public void setDirectoryServiceEnabled(boolean x) { ensureInitialized(); m_bDirectoryEnabled = x; }

    /**
     * Gets : the host name of the directory service
     */
    public String getDirectoryServiceHost()         { ensureInitialized(); return m_directoryUrl; }
    public void setDirectoryServiceHost(String x)   { ensureInitialized(); m_directoryUrl = x; }

    /**
     * Gets : the port number of the directory service
     */
    public int getDirectoryServicePort()            { ensureInitialized(); return m_directoryPort; }
    public void setDirectoryServicePort(int x)      { ensureInitialized(); m_directoryPort = x; }
    
    /**
      * Indicates whether the information returned from the server identifies the 
      * directory service as secure (True) or non secure (False).
      */
    public boolean getUsingSecureDirectoryService()      { ensureInitialized(); return m_bUsingSecureLDAP; }
    public void setUsingSecureDirectoryService(boolean x){ ensureInitialized(); m_bUsingSecureLDAP = x; }

    /**
     * Gets : Does CylaVan keep audit repository information
     */
    public boolean getAuditsEnabled()        { ensureInitialized(); return m_enableAudit; }
    public void setAuditsEnabled(boolean x)  { ensureInitialized(); m_enableAudit = x; }

    /**
     * Gets : Number of days before removing expired entries in the audit tables.
     */
    public int getAuditsAutoPurgeDays()        { ensureInitialized(); return m_auditAutoPurgeDays; }
    public void setAuditsAutoPurgeDays(int x)  { ensureInitialized(); m_auditAutoPurgeDays = x; }

    /**
     * Sets the state of the protocol with the given identifier. The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     * If the server does not support the given protocol - i.e., if <code>isProtocolAvailable(id)</code>
     * returns <code>false</code> - an exception will be thrown.
     *
     * @param protocolId the protocol identifier
     * @param b <tt>true</tt> to enable the protocol
     *
     * @exception IllegalArgumentException if the protocol identifier is not a valid protocol
     */
    public void setEnabled(int protocolId, boolean b)
    {
        ensureInitialized();
        ensureAvailable(protocolId);
        // Only ids already in m_ids reach the tables, which keeps the tables' key set equal to
        // m_ids for writeGuts.
        m_enabled.put(new Integer(protocolId), new Boolean(b));
    }

    /**
     * Tells whether the protocol with the given identifier is enabled on the server.
     * The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     * If the server does not support the given protocol - i.e., if <code>isProtocolAvailable(id)</code>
     * returns <code>false</code> - an exception will be thrown.
     *
     * @param protocolId the protocol identifier to query
     *
     * @exception IllegalArgumentException if the protocol identifier is not a valid protocol
     * @return true if the protocol is enabled
     */
    public boolean getEnabled(int protocolId)
    {
        ensureInitialized();
        ensureAvailable(protocolId);
        // ensureAvailable has guaranteed the id is in m_ids, and every such id has a flag in
        // m_enabled, so the unboxing does not meet a null.
        return ((Boolean)m_enabled.get(new Integer(protocolId))).booleanValue();
    }

    /**
     * Sets the server's endpoint for the given protocol.
     * The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     * If the server does not support the given protocol - i.e., if <code>isProtocolAvailable(id)</code>
     * returns <code>false</code> - an exception will be thrown.
     *
     * @param protocolId the protocol identifier to set
     * @param endPoint the endpoint to set for this protocol
     *
     * @exception IllegalArgumentException if the protocol identifier is not a valid protocol
     */
    public void setEndPoint(int protocolId, String endPoint)
    {
        ensureInitialized();
        ensureAvailable(protocolId);
        m_endpoints.put(new Integer(protocolId), endPoint);
    }

    /**
     * Gets the server's endpoint for the given protocol.
     * The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     * If the server does not support the given protocol - i.e., if <code>isProtocolAvailable(id)</code>
     * returns <code>false</code> - an exception will be thrown.
     *
     * @param protocolId the protocol identifier to query
     *
     * @exception IllegalArgumentException if the protocol identifier is not a valid protocol
     * @return the endpoint associated with this protocol
     */
    public String getEndPoint(int protocolId)
    {
        ensureInitialized();
        ensureAvailable(protocolId);
        return (String)m_endpoints.get(new Integer(protocolId));
    }

    /**
     * Tells whether the protocol with the given identifier is available.
     * The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     *
     * @param protocolId the protocol identifier to query
     *
     * @return true if the protocol is available
     */
    public boolean isProtocolAvailable(int protocolId)
    {
        ensureInitialized();
        // m_ids is empty until readGuts fills it. The ensureInitialized call above makes sure the
        // one-time read has been attempted.
        for (int i = 0; i < m_ids.length; ++i)
            if (m_ids[i] == protocolId)
                return true;
        return false;
    }

    /**
     * Tells whether the given <i>id</i> is a valid connection protocol identifier.
     * The identifier should be one of
     * <ul>
     * <li>PROTOCOL_LRPC</li>
     * <li>PROTOCOL_NETBIOS</li>
     * <li>PROTOCOL_IPX</li>
     * <li>PROTOCOL_NAMED_PIPE</li>
     * <li>PROTOCOL_TCP_IP_RPC</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS</li>
     * <li>PROTOCOL_TCP_IP_SOCKETS_XML</li>
     * </ul>
     * See the description of those values for details about the protocols to which they correspond.
     *
     * @param protocolId the protocol identifier to validate
     *
     * @return true if <i>protocolId</i> is a valid protocol.
     */
    static boolean isValidProtocol(int protocolId)
    {
        // Inclusive at both ends: 1 through 7 are valid, while 0 and 8 are not. Validity says
        // nothing about whether this server offers the protocol.
        return (protocolId >= FIRST_PROTOCOL && protocolId <= LAST_PROTOCOL);
    }

    /**
     * Throws an exception if <i>protocolId</i> is not valid, or isn't available.
     */
    private void ensureAvailable(int protocolId)
    {
        // An id outside the range is reported as invalid. An id inside it that the server did not
        // list in m_ids is reported as not available. Both throw IllegalArgumentException.
        if (isValidProtocol(protocolId)) {
            if (!isProtocolAvailable(protocolId))
                throw new IllegalArgumentException(Res.formatKey(Res.PROTOCOL_NOT_AVAILABLE_FMT, new Object[] { new Integer(protocolId) }));
        }
        else {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_PROTOCOL_FMT, new Object[] { new Integer(protocolId) }));
        }
    }

    /**
     * Gets : Ip address ranges that must be encrypted to access server
     */
    public IPRange[] getEncryptionRequirements()
    {
        ensureInitialized();
        // The internal array itself is returned, so a caller changing its elements changes this
        // configuration and what writeGuts sends.
        return m_ranges;
    }
    public void setEncryptionRequirements(IPRange[] x)
    {
        ensureInitialized();
        if (x == null)
            Assert.nullArgument("IPRange[]"); //$NON-NLS-1$
        // The caller's array is kept as given, so later changes to it show up here.
        m_ranges = x;
    }

    /**
     * Reads the contents of the configuration object from the read buffer parameter.
     *
     * @param r The stream to read the configuration object's properties from
     * @throws IOException if there's an error reading values from the input stream.
     */
    public void readGuts(Command r) throws IOException
    {
        // The read order is the wire layout and must stay identical to writeGuts, field for field,
        // including the version checks.
        m_dsn = r.readString();
        m_dbType = r.readInt();
        m_pooledConnections = r.readInt();
        m_disableTransactions = r.readBoolean();
        m_serverGUID = r.readString();
        m_cipher = r.readString();
        m_repositoryPath = r.readString();
        m_systemLog = r.readString();
        m_enableDiagnostics = r.readBoolean();
        m_logonTimeout = r.readInt();
        m_inactivityTimeout = r.readInt();

        // Fields gated by supports() are on the wire only when the peer reports the given version.
        // When the check fails the field is not consumed and keeps its previous value, which is
        // the constructor default on a first read. These gates must match those in writeGuts
        // exactly, or every later field is read from the wrong position.
        if (r.supports((short) 100, "1.10")) //$NON-NLS-1$
            m_reconnectTimeout = r.readInt(); 

        if (r.supports((short) 100, "1.15")) //$NON-NLS-1$
            m_noTimeoutNamedLicenses = r.readBoolean(); 

        m_vaultDirectory = r.readString();
        m_cacheDirectory = r.readString();
        m_archiveDirectory = r.readString();
        m_multiPartDirectory = r.readString();
        m_lockTimeout = r.readInt();
        m_cacheMax = r.readInt();
        m_cacheRefreshInterval = r.readInt();
        m_syncAutoPurgeDays = r.readInt();
        m_verifyDB = r.readBoolean();
        m_autoRecovery = r.readBoolean();
        m_stopServerOnErrors = r.readBoolean();
        m_foreignRefreshRate = r.readInt();
        m_attachmentDirectory = r.readString();
        m_enableMail = r.readBoolean();
        m_smtpAddress = r.readString();
        m_smtpPort = r.readInt();
        m_enableAudit = r.readBoolean();
        m_auditAutoPurgeDays = r.readInt();
        m_webLogging = r.readBoolean();
        m_webLogginBrief = r.readInt();
        m_webLoggingFile = r.readString();
        m_NotifyBy = r.readInt();
        m_NotifyEmailFormat = r.readInt();

        if (r.supports((short) 100, "1.11")) { //$NON-NLS-1$
            m_bDirectoryEnabled = r.readBoolean();
            m_directoryUrl = r.readString();
            m_directoryPort = r.readInt();
        }
        //{minver:1.19}
        if (r.supports((short) 100, "1.19")) //$NON-NLS-1$
            m_bUsingSecureLDAP = r.readBoolean();

        // Fetch the number of protocol entries, create the protocol cache
        // arrays, then fill them in.

        // Read in the count
        int nProtocols = r.readInt();
        // A negative count from the stream makes this allocation throw NegativeArraySizeException;
        // a count of zero gives an empty array and the loop reads nothing.
        m_protocolIDs = new int[nProtocols];

        // Read the IDs
        for (int i = 0; i < nProtocols; ++i)
            m_protocolIDs[i] = r.readInt();

        // Read in the endpoints and enable flags

        m_endpoints = new Hashtable();
        // Fresh tables replace the old ones so entries from an earlier read cannot outlive their
        // ids. After this loop every id in m_ids has one entry in each table, which getEnabled and
        // writeGuts rely on when they unbox without a null check.
        m_enabled = new Hashtable();

        // This second list is the one that drives availability. isProtocolAvailable and
        // ensureAvailable search m_ids, not m_protocolIDs, so a protocol that appears only in the
        // first list is still rejected by the endpoint and enable accessors.
        int nProtocols2 = r.readInt();
        m_ids = new int[nProtocols2];
        for (int i = 0; i < nProtocols2; ++i) {
            int id = r.readInt();
            boolean b = r.readBoolean();
            String endPoint = r.readString();

            Integer theId = new Integer(id);
            // If the stream repeats an id, m_ids keeps both occurrences while the tables hold only
            // the later flag and endpoint, so writeGuts would send that later pair twice.
            m_ids[i] = id;
            m_enabled.put(theId, new Boolean(b));
            m_endpoints.put(theId, endPoint);
        }

        int nRanges = r.readInt();
        m_ranges = new IPRange[nRanges];
        for (int i = 0; i < nRanges; ++i) {
            IPRange range = IPRange.read(r);
            m_ranges[i] = range;
        }
    }

    /**
     * Writes the contents of the configuration object to the stream parameter.
     *
     * @param w The stream to write the configuration object's values to
     * @throws IOException if there's an error writing values to the output stream.
     */
    public void writeGuts(Command w) throws IOException
    {
        // Mirrors readGuts field for field; reordering or adding a field in only one of the two
        // shifts every value after it.
        w.writeString(m_dsn);
        w.writeInt(m_dbType);
        w.writeInt(m_pooledConnections);
        // The wire carries the disable flag itself; getDBTransactionsEnabled and its setter invert
        // it.
        w.writeBoolean(m_disableTransactions);
        w.writeString(m_serverGUID);
        w.writeString(m_cipher);
        w.writeString(m_repositoryPath);
        w.writeString(m_systemLog);
        w.writeBoolean(m_enableDiagnostics);
        w.writeInt(m_logonTimeout);
        w.writeInt(m_inactivityTimeout);
        if (w.supports((short) 100, "1.10")) //$NON-NLS-1$
            w.writeInt(m_reconnectTimeout); 

        if (w.supports((short) 100, "1.15")) //$NON-NLS-1$
            w.writeBoolean(m_noTimeoutNamedLicenses); 

        w.writeString(m_vaultDirectory);
        w.writeString(m_cacheDirectory);
        w.writeString(m_archiveDirectory);
        w.writeString(m_multiPartDirectory);
        w.writeInt(m_lockTimeout);
        w.writeInt(m_cacheMax);
        w.writeInt(m_cacheRefreshInterval);
        w.writeInt(m_syncAutoPurgeDays);
        w.writeBoolean(m_verifyDB);
        w.writeBoolean(m_autoRecovery);
        w.writeBoolean(m_stopServerOnErrors);
        w.writeInt(m_foreignRefreshRate);
        w.writeString(m_attachmentDirectory);
        w.writeBoolean(m_enableMail);
        w.writeString(m_smtpAddress);
        w.writeInt(m_smtpPort);
        w.writeBoolean(m_enableAudit);
        w.writeInt(m_auditAutoPurgeDays);
        w.writeBoolean(m_webLogging);
        w.writeInt(m_webLogginBrief);
        w.writeString(m_webLoggingFile);
        w.writeInt(m_NotifyBy);
        w.writeInt(m_NotifyEmailFormat);

        if (w.supports((short) 100, "1.11")) { //$NON-NLS-1$
            w.writeBoolean(m_bDirectoryEnabled);
            w.writeString(m_directoryUrl);
            w.writeInt(m_directoryPort);
        }

        //{minver:1.19}
        if (w.supports((short) 100, "1.19")) //$NON-NLS-1$
            w.writeBoolean(m_bUsingSecureLDAP); 
        
        int cnt = m_protocolIDs.length;
        w.writeInt(cnt);
        for (int i = 0; i < cnt; ++i) {
            w.writeInt(m_protocolIDs[i]);
        }

        int cnt2 = m_ids.length;
        w.writeInt(cnt2);
        for (int i = 0; i < cnt2; ++i)
        {
            int id = m_ids[i];
            Integer theId = new Integer(id);
            w.writeInt(id);
            // Every id in m_ids must have an entry in both m_enabled and m_endpoints. readGuts
            // builds the three together, and setEnabled and setEndPoint only accept ids already in
            // m_ids. A missing flag would fail here on the unboxing with a NullPointerException.
            w.writeBoolean(((Boolean)m_enabled.get(theId)).booleanValue());
            w.writeString((String)m_endpoints.get(theId));
        }

        int cnt3 = m_ranges.length;
        w.writeInt(cnt3);
        for (int i = 0; i < cnt3; ++i)
        {
            // Each range writes itself and readGuts reads it back with IPRange.read, so those two
            // must agree on the layout.
            m_ranges[i].writeGuts(w);
        }
    }


    /**
     * Setting this property directs the server to maintain a trace
     * log of all commands received from a client.
     */
    public boolean getTraceExpensiveOperations()
    {
        ensureInitialized();
        // Only the exact string "1" reads as true; any other stored value reads as false. Without
        // named option support the answer is false and nothing is requested from the server.
        if(m_supportsNamedOptions)
        {
            String value = (String)getNamedOptions().get(TRACE_OPS_NAME);
            return value.equals(S_ONE);
        }
        else
            return false;
    }

    /**
     * Setting this property directs the server to maintain a trace
     * log of all commands received from a client.
     *
     * @param bState true to enable the trace
     */
    public void setTraceExpensiveOperations(boolean bState)
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            // Booleans are stored as "1" or "0" to match what the getters compare against.
            String value = bState ? S_ONE : S_ZERO;
            getNamedOptions().put(TRACE_OPS_NAME, value);
            // Without named option support the setter changes nothing, and this flag keeps its
            // previous value.
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Minimum duration for an operation to be put in the expensive
     * operation trace. Measured in milliseconds.
     */
    public int getExpensiveOperationMinimum()
    {
        ensureInitialized();
        if(m_supportsNamedOptions){
            String value = (String)getNamedOptions().get(EXPENSIVE_OP_MIN);
            // An empty string reads as 0. Otherwise the text must be a decimal integer, so "250"
            // gives 250 and anything else throws NumberFormatException. The -1 below marks a
            // server without named options.
            if(value.equals(EMPTY)) return 0;
            return Integer.valueOf(value).intValue();
        }
        else
            return -1;
    }

    /**
     * Minimum duration for an operation to be put in the expensive
     * operation trace. Measured in milliseconds.
     *
     * @param lValue the minimum duration
     */
    public void setExpensiveOperationMinimum(int lValue)
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            // Stored as decimal text: 250 becomes "250", which the getter parses back.
            String value = new Integer(lValue).toString();
            getNamedOptions().put(EXPENSIVE_OP_MIN, value);
            m_bNamedOptionsModified = true;
        }
    }
    /**
     * Property indicates if a full dump should be performed in
     * the event of an assertion in server code.
     */
    public boolean getDumpAsserts()
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = (String)getNamedOptions().get(DUMP_ASSERTS);
            return value.equals(S_ONE);
        }
        else
            return false;
    }


    /**
     * Property indicates if a full dump should be performed in
     * the event of an assertion in server code.
     *
     * @param bState true to dump on assertions
     */
    public void setDumpAsserts(boolean bState)
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = bState ? S_ONE : S_ZERO;
            getNamedOptions().put(DUMP_ASSERTS, value);
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Property indicates if a full dump should be performed in
     * the event that an exception is thrown in server code.
     */
    public boolean getDumpErrors()
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = (String)getNamedOptions().get(DUMP_ERRORS);
            return value.equals(S_ONE);
        }
        else
            return false;
    }


    /**
     * Property indicates if a full dump should be performed in
     * the event that an exception is thrown in server code.
     *
     * @param bState true to dump on exceptions
     */
    public void setDumpErrors(boolean bState)
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = bState ? S_ONE : S_ZERO;
            getNamedOptions().put(DUMP_ERRORS, value);
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Property represents the type of dump that will
     * be performed in the events that an exception is
     * thrown or an assertion occurs.
     */
    public int getDumpType()
    {
        ensureInitialized();
        if(m_supportsNamedOptions){
            String value = (String)getNamedOptions().get(DUMP_TYPE);
            // Same decoding as getExpensiveOperationMinimum: empty text is 0, and any other text
            // must parse as an integer.
            if(value.equals(EMPTY)) return 0;
            return Integer.valueOf(value).intValue();
        }
        else
            return -1;
    }

    /**
     * Property represents the type of dump that will be
     * performed in the events that an exception is thrown
     * or an assertion occurs.
     *
     * @param lValue type of dump to be performed
     */
    public void setDumpType(int lValue)
    {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = new Integer(lValue).toString();
            getNamedOptions().put(DUMP_TYPE, value);
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Property indicates if Enhanced Process Items are enabled for new CylaVan projects and views.
     * <p>
     * Returns false if the server does not support Enhanced Process Items natively.
     *
     * @return Boolean indicating if new CylaVan projects and views use
     *         Enhanced Process Items by default
     */
    public boolean isEnhancedProcessItemsEnabledForNewProjects()
    {
        ensureInitialized();
        // Tests the native feature rather than m_supportsNamedOptions, matching the condition
        // under which getNamedOptions requests this key.
        if (m_server.getSupportedFeatures().hasEnhancedProcessItemsNative())
        {
            String value = (String)getNamedOptions().get(PROCESS_LINKS_FOR_NEW_PROJECTS);
            return value.equals(S_ONE);
        }
        else
            return false;
    }

    /**
     * Sets whether Enhanced Process Items are enabled for new CylaVan projects and views.
     * <p>
     * Has no effect if the server does not support Enhanced Process Items natively.
     * Existing projects are not changed; use setEnhancedProcessItemsEnabledForAllProjects for that.
     *
     * @param bEnable true to enable Enhanced Process Items for new projects
     */
    public void setEnhancedProcessItemsEnabledForNewProjects(boolean bEnable)
    {
        ensureInitialized();
        if (m_server.getSupportedFeatures().hasEnhancedProcessItemsNative()){
            String value = bEnable ? S_ONE : S_ZERO;
            getNamedOptions().put(PROCESS_LINKS_FOR_NEW_PROJECTS, value);
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Change the Enhanced Process Items setting on all CylaVan projects and views.
     * <p>
     * The change is applied to the projects when the configuration is updated.
     *
     * @param bEnabled true to enable Enhanced Process Items, false otherwise 
     */
    public void setEnhancedProcessItemsEnabledForAllProjects(boolean bEnabled)
    {
        // The change to existing projects is only recorded here and is applied by preUpdate. Until
        // then isEnhancedProcessItemsEnabledForAllProjects answers from the recorded value, and a
        // second call replaces the first.
        ensureInitialized();
        // Don't update right now, but instead save the setting off to update in preUpdate (and reset to null).
        m_bEnhancedProcessItemsEnabledForAllProjects = Boolean.valueOf(bEnabled);

        // New projects follow the same setting.
        if (m_server.getSupportedFeatures().hasEnhancedProcessItemsNative()){
            // Unlike existing projects, the setting for new projects goes into the named options
            // at once.
            setEnhancedProcessItemsEnabledForNewProjects(bEnabled);
        }
    }

    /**
     * Update the server configuration.
     */
    void preUpdate()
    {
        // Apply a pending Enhanced Process Items setting to all projects.
        if (m_bEnhancedProcessItemsEnabledForAllProjects != null){
            // The pending value is cleared only after the update returns. If updating a project
            // throws, the setting stays pending and the next preUpdate applies it again to every
            // project.
            updateEnhancedProcessItemsEnabledForAllProjects(m_bEnhancedProcessItemsEnabledForAllProjects.booleanValue());
            m_bEnhancedProcessItemsEnabledForAllProjects = null;
        }
    }

    /**
     * Checks if named options property has already been read from the server.
     * If not, this method reads the property from the global named options. 
     *
     * @return Hashtable with named options and its values
     */
    Hashtable getNamedOptions()
    {
       // An empty table means nothing has been fetched yet; after the fetch it holds one entry per
       // requested name. This method never refreshes a filled table, so later server-side changes
       // are not seen. Setters write into the table returned here, so a setter called first still
       // triggers the fetch and then replaces only its own key.
       if (m_namedOptions.size() == 0) {

            String[] names;
            Vector vOptions = new Vector(); 
            vOptions.add(TRACE_OPS_NAME);
            vOptions.add(EXPENSIVE_OP_MIN);
            vOptions.add(DUMP_ASSERTS);
            vOptions.add(DUMP_ERRORS);
            vOptions.add(DUMP_TYPE);
            vOptions.add(ATOMIC_BEHAVIOR);
            vOptions.add(DISABLE_ADVANCED_VIEWS);
            // This key is requested only when the server supports Enhanced Process Items natively.
            // The accessors for it check the same feature, so they never look it up when it was
            // not requested.
            if (m_server.getSupportedFeatures().hasEnhancedProcessItemsNative())
                vOptions.add(PROCESS_LINKS_FOR_NEW_PROJECTS);
            names = new String[vOptions.size()];
            for (int i = 0; i < names.length; ++i)
                names[i] = (String)vOptions.get(i);
            // m_serverAdmin must be assigned before the first call. values is read at the same
            // indices as the names, so it must hold at least as many entries. Hashtable.put throws
            // NullPointerException on a null value.
            String[] values = m_serverAdmin.getNamedConfigOptions(names);
            m_namedOptions = new Hashtable();
            for (int i = 0; i < names.length; ++i)
                m_namedOptions.put(names[i], values[i]);

       }
        return m_namedOptions;
    }


    /**
     * Returns if atomic transactions are disabled for master and tip.
     * <p>
     * The value is first taken from the login configuration options, if present;
     * otherwise it is read from the server's named options.
     *
     * @return boolean <code>true</code> if atomic transactions are 
     *                 disabled for master and tip
     *                 
     * @category Security
     */
    public boolean isAtomicTransactionsDisabled()
    {
        String sOption;
        Hashtable ht = m_server.getLoginCfgOptions();

        // Login configuration options, when they hold this key, take precedence and are read
        // without initializing this object. An integer of 1 means disabled; any other integer
        // means not.
        if(ht != null && ht.containsKey(ATOMIC_BEHAVIOR))
            return 1 == ((Variant)ht.get(ATOMIC_BEHAVIOR)).getInt();

        // The flag is tested before ensureInitialized, so it reflects whatever has been assigned
        // to it so far.
        if(m_supportsNamedOptions) {
            ensureInitialized();
            sOption = (String)getNamedOptions().get(ATOMIC_BEHAVIOR);
            return sOption.equals(S_ONE);
        } else {
            return false;
        }
    }

    /**
     * Set if atomic transactions are disabled for master and tip.
     * <p>Also updates the cached login configuration options, if they
     * have already been read and contain this setting.
     *
     * @param bDisable whether to disable atomic transactions
     *            
     * @category Security
     */
    public void setAtomicTransactionsDisabled(boolean bDisable) {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = bDisable ? S_ONE : S_ZERO;
            getNamedOptions().put(ATOMIC_BEHAVIOR, value);

            //
            //  Update the LoginCfg Options, if already read.
            //
            Hashtable ht = m_server.getLoginCfgOptions();
            // Only an existing entry is replaced, so the getter, which prefers this table, returns
            // the new value. A table lacking the key is left alone, and the getter falls through
            // to the named options.
            if(ht != null && ht.containsKey(ATOMIC_BEHAVIOR)) {
                int i = bDisable ? 1 : 0;
                // 1 or 0 matches the getter's comparison with 1.
                Variant vt = new Variant(i);
                ht.put(ATOMIC_BEHAVIOR, vt);
            }

            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Returns if protection of advanced views for a View is disabled.
     *
     * @return true if disabled, false otherwise
     * 
     * @category Security
     */
    public boolean isAdvancedViewsDisabled()
    {
        String sOption;
        Hashtable ht = m_server.getLoginCfgOptions();

        if(ht != null && ht.containsKey(DISABLE_ADVANCED_VIEWS)) {
            return 1 == ((Variant)ht.get(DISABLE_ADVANCED_VIEWS)).getInt();
        }

        //
        //Reading the named options may be refused by the server with a
        //security exception. In that case we return false (default).
        //

        if(m_supportsNamedOptions) {
            // ensureInitialized is inside the try, so a ServerException from either call is
            // handled here. Only class CStSecurityException becomes false; any other
            // ServerException propagates.
            try {
                ensureInitialized();
                sOption = (String)getNamedOptions().get(DISABLE_ADVANCED_VIEWS);
                return sOption.equals(S_ONE);
            }
            catch (ServerException e) {
                if (e.getClassName().equals("CStSecurityException")) //$NON-NLS-1$
                    return false;
                else
                    throw e;
            }
        } else {
            return false;
        }
    }


    /**
     * Same as setAtomicTransactionsDisabled, for the advanced views key, including the update of
     * the login configuration options.
     */
    public void setAdvancedViewsDisabled(boolean disabled) {
        ensureInitialized();
        if(m_supportsNamedOptions)
        {
            String value = disabled ? S_ONE : S_ZERO;
            getNamedOptions().put(DISABLE_ADVANCED_VIEWS, value);

            //
            //  Update the LoginCfg Options, if already read.
            //
            Hashtable ht = m_server.getLoginCfgOptions();
            if(ht != null && ht.containsKey(DISABLE_ADVANCED_VIEWS)) {
                int i = disabled ? 1 : 0;
                Variant vt = new Variant(i);
                ht.put(DISABLE_ADVANCED_VIEWS, vt);
            }

            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Check if Enhanced Process Items enabled for all CylaVan projects and views.
     * <p>
     * Be aware that this can be an expensive operation because each project is queried
     * for its Enhanced Process Items property.
     *
     * @return boolean The value of the Enhanced Process Items property for all projects or views
     */
    public boolean isEnhancedProcessItemsEnabledForAllProjects()
    {
        ensureInitialized();

        Server server = m_server;
        SupportedFeatures supports = server.getSupportedFeatures();
        // A pending value recorded by setEnhancedProcessItemsEnabledForAllProjects answers the
        // question without querying any project.
        if (m_bEnhancedProcessItemsEnabledForAllProjects != null) {
            if (!m_bEnhancedProcessItemsEnabledForAllProjects.booleanValue()){
                return false;
            }
            else if (supports.hasEnhancedProcessItemsNative() && !isEnhancedProcessItemsEnabledForNewProjects()){
                // When enabling Enhanced Process Items for all projects 
                // the setting for new projects should also be ON.
                return false;
            }
            else{
                return true;
            }
        }
        else {
            if (supports.hasEnhancedProcessItemsNative()){

                // Every project must have Enhanced Process Items enabled
                Project[] projects = getMyProjects();
                // Every project must report the feature enabled. Projects come from getMyProjects,
                // so this reflects project state as of that first fetch. An empty project list
                // passes the loop and leaves the new-project setting to decide.
                for (int i = 0; i < projects.length; i++)
                    if (!projects[i].isEnhancedProcessItemsEnabled())
                        return false;

                // The setting for new projects must be ON as well.
                if (!isEnhancedProcessItemsEnabledForNewProjects())
                    return false;

                return true; 
            } 
            else {
                // Without native support the answer comes from the server's custom property rather
                // than from per-project settings.
                return ProcessItem.isCustomPropertyEnabled(server);
            }
        }
    }

    /**
     * Change the Enhanced Process Items setting on all CylaVan projects and views.
     */
    private void updateEnhancedProcessItemsEnabledForAllProjects(boolean bEnabled)
    {
        Server server = m_server;
        SupportedFeatures supports = server.getSupportedFeatures();
        // Projects are set and updated one at a time, so a failure part way through leaves the
        // earlier projects already changed.
        if (supports.hasEnhancedProcessItemsNative()){
            Project[] projects = getMyProjects();
            for (int i = 0; i < projects.length; i++){
                projects[i].setEnhancedProcessItemsEnabled(bEnabled);
                projects[i].update();
            }    
        } 
        else {
            // Without the customizations there is nothing to disable;
            // enabling installs them first.
            if (!supports.hasEnhancedProcessItemCustomizations()) {
                if (!bEnabled)
                    return;

                ProcessItem.customizeForEnhancedModel(server);
            }
            
            // Ensure that "Usr_TaskProcessUsage" property up to the desired value
            Type taskType = server.typeForName("Task"); //$NON-NLS-1$
            Property m_taskTypeProcessUsageProperty = taskType.propertyForName("Usr_TaskProcessUsage");  //$NON-NLS-1$
            // The property is written only when its state differs, so repeating the same setting
            // causes no update.
            if (m_taskTypeProcessUsageProperty.isEnabled() != bEnabled){
                m_taskTypeProcessUsageProperty.setEnabled(bEnabled);
                m_taskTypeProcessUsageProperty.update();
            }
        }
    }

    /**
     * Returns an array of the projects on the server, refreshed once and cached.
     */
    private Project[] getMyProjects()
    {
        // The list is fetched and each project refreshed once per configuration object. Projects
        // added or removed on the server later are not seen through this cache.
        if(m_myProjects == null) {
            Project[] projects = m_server.getProjects();
            for (int i = 0; i < projects.length; i++)
                projects[i].refresh();
            m_myProjects = projects;
        }
        return m_myProjects;
    }
}
