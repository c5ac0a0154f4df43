/*
 * Holds a client-side copy of one server's configuration, which is loaded lazily and can be
 * compared, copied and written back. Most accessors first call ensureInitialized. That method runs
 * CmdGetServerConfig once, and the command's pop hands the reply stream to readGuts, which fills
 * the fixed fields in wire order; writeGuts emits the same order for sending. A second group of
 * settings lives in m_namedOptions, fetched in one batch through m_serverAdmin on first use. A
 * third group comes from the Server's login configuration options, which several getters consult
 * before the named options and without fetching anything. Setters change only this local copy, and
 * named-option setters also raise m_bNamedOptionsModified.
 */
package com.cylavan;

import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents CylaVan Server configuration data.
 */
public final class ServerConfiguration
{
    /**
     * String form of false for boolean named options; the setters write it, and the getters treat
     * every value except S_ONE as false.
     */
    private static final String  S_ZERO            = "0";

    /**
     * The only string a named-option boolean getter reads as true; values such as "true" or "yes"
     * read as false because the check is an exact equals.
     */
    private static final String  S_ONE             = "1";

    /**
     * Default for most string fields until readGuts replaces it, so equals calls in isEqualTo do
     * not start from null.
     */
    private static final String  EMPTY             = "";

    /**
     * The ID of the TCP/IP socket protocol used by the CylaVan client.
     */
    public static final int      PROTOCOL_TCP_IP_SOCKETS   = 6;

    /**
     * Lower bound for isValidProtocol; with both bounds equal to PROTOCOL_TCP_IP_SOCKETS, 6 is the
     * only ID that passes.
     */
    private static final int FIRST_PROTOCOL = PROTOCOL_TCP_IP_SOCKETS;

    /**
     * Upper bound for isValidProtocol; it must stay at least FIRST_PROTOCOL or no ID would be
     * valid.
     */
    private static final int LAST_PROTOCOL  = PROTOCOL_TCP_IP_SOCKETS;

    /**
     * Initial value of m_NotifyEmailFormat until the server's reply overwrites it.
     */
    private static final int NOTIFY_EMAIL_FORMAT_PLAINTEXT = 1;


    /**
     * Fixed set of database kinds built with the private-constructor constant pattern; only the
     * static instances below exist, and equality goes by numeric ID.
     */
    public static final class DatabaseType
    {
        private final int     m_id;

        private final String  m_name;

        /**
         * Private, so the constants below are the only instances and getID values stay unique.
         */
        private DatabaseType( int id, String name )
        {
            m_id = id;
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        public int getID()
        {
            return m_id;
        }

        /**
         * Default ID for m_dbType. It is not listed in ALL, so fromID(0) returns null rather than
         * UNKNOWN.
         */
        public static final DatabaseType UNKNOWN    = new DatabaseType( 0, Res.getString( "DBTYPE_UNKNOWN" ) );

        public static final DatabaseType SQL_SERVER = new DatabaseType( 2, Res.getString( "DBTYPE_SQL_SERVER" ) );

        public static final DatabaseType ORACLE     = new DatabaseType( 3, Res.getString( "DBTYPE_ORACLE" ) );

        /**
         * The display name is a literal here, while the other constants look theirs up by resource
         * key when the class initializes.
         */
        public static final DatabaseType POSTGRESQL = new DatabaseType( 7, "PostgreSQL" );

        /**
         * Search table for fromID and list for callers that offer choices; UNKNOWN is left out on
         * purpose of the scan.
         */
        public static final DatabaseType[] ALL      = { SQL_SERVER, ORACLE, POSTGRESQL };

        /**
         * Linear scan of ALL by ID. For example, 3 returns ORACLE, while 0 or any unlisted ID such
         * as 5 returns null, so callers must handle null.
         */
        public static DatabaseType fromID( int id )
        {
            for( int index = 0; index < ALL.length; index++ )
            {
                if( ALL[ index ].getID() == id )
                {
                    return ALL[ index ];
                }
            }
            return null;
        }

        /**
         * Compares IDs only, consistent with hashCode returning the ID, so two instances with the
         * same ID are equal and hash alike.
         */
        public boolean equals( Object other )
        {
            if( this == other )
            {
                return true;
            }
            if( other instanceof DatabaseType )
            {
                return m_id == ( (DatabaseType) other ).m_id;
            }
            return false;
        }

        public int hashCode()
        {
            return m_id;
        }
    }

    /**
     * Ways the server can notify users, built like DatabaseType: private constructor, fixed
     * constants, and equality by ID.
     */
    public static final class NotificationType
    {
        private final int     m_id;

        private final String  m_name;

        private NotificationType( int id, String name )
        {
            m_id = id;
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        public int getID()
        {
            return m_id;
        }

        public static final NotificationType SYS_TRAY = new NotificationType( 1,
                Res.getString( "NOTIFICATION_SYSTRAY" ) );

        public static final NotificationType EMAIL    = new NotificationType( 2,
                Res.getString( "NOTIFICATION_EMAIL" ) );

        public static final NotificationType BOTH     = new NotificationType( 3,
                Res.getString( "NOTIFICATION_BOTH" ) );

        /**
         * The order here only affects callers that iterate ALL; fromID finds a match wherever it
         * sits.
         */
        public static final NotificationType[] ALL    = { EMAIL, SYS_TRAY, BOTH };

        /**
         * Linear scan by ID. For example, 2 returns EMAIL and 4 returns null, so getNotifyBy
         * yields null for an ID the server sent that is not listed here.
         */
        public static NotificationType fromID( int id )
        {
            for( int index = 0; index < ALL.length; index++ )
            {
                if( ALL[ index ].getID() == id )
                {
                    return ALL[ index ];
                }
            }
            return null;
        }

        /**
         * Equality by ID alone, matching hashCode.
         */
        public boolean equals( Object other )
        {
            if( this == other )
            {
                return true;
            }
            if( other instanceof NotificationType )
            {
                return m_id == ( (NotificationType) other ).m_id;
            }
            return false;
        }

        public int hashCode()
        {
            return m_id;
        }
    }

    /**
     * Source of the connection and session for the fetch, of the login configuration options, and
     * of the feature checks used by several accessors.
     */
    private final Server        m_server;

    /**
     * Becomes true only after the fetch command finishes, so a fetch that throws leaves it false
     * and the next accessor tries again.
     */
    private boolean             m_bInitialized      = false;

    private String              m_dbServerName      = EMPTY;

    private String              m_dbPort            = EMPTY;

    private String              m_dbServiceName     = EMPTY;

    private String              m_dbSid             = EMPTY;

    private String              m_dbTNSNames        = EMPTY;

    /**
     * Kept as a raw int so that an ID outside DatabaseType.ALL survives a read and write round
     * trip unchanged; getDBType maps it to an object on demand.
     */
    private int                 m_dbType            = DatabaseType.UNKNOWN.getID();

    private int                 m_pooledConnections = 1;

    /**
     * Stored inverted: true means transactions are off. getDBTransactionsEnabled and its setter
     * negate it at the boundary.
     */
    private boolean             m_disableTransactions = true;

    private String              m_serverGUID        = EMPTY;

    private String              m_cipher            = EMPTY;

    private String              m_repositoryPath    = EMPTY;

    private String              m_systemLog         = EMPTY;

    private boolean             m_enableDiagnostics = true;

    private int                 m_logonTimeout      = 0;

    private int                 m_inactivityTimeout = 0;

    private int                 m_reconnectTimeout  = 0;

    private boolean             m_noTimeoutNamedLicenses = false;

    private String              m_vaultDirectory    = EMPTY;

    private String              m_cacheDirectory    = EMPTY;

    private String              m_archiveDirectory  = EMPTY;

    private String              m_multiPartDirectory = EMPTY;

    private int                 m_lockTimeout       = 0;

    private int                 m_cacheMax          = 0;

    private int                 m_cacheRefreshInterval = 0;

    private int                 m_syncAutoPurgeDays = 0;

    private boolean             m_verifyDB          = false;

    private boolean             m_autoRecovery      = false;

    private boolean             m_stopServerOnErrors = false;

    private int                 m_foreignRefreshRate = 0;

    private String              m_attachmentDirectory = EMPTY;

    private boolean             m_enableMail        = true;

    private String              m_smtpAddress       = EMPTY;

    /**
     * Stays -1 until readGuts supplies the server's port.
     */
    private int                 m_smtpPort          = -1;

    /**
     * Raw notification ID; getNotifyBy maps it through NotificationType.fromID.
     */
    private int                 m_NotifyBy          = NotificationType.SYS_TRAY.getID();

    private int                 m_NotifyEmailFormat = NOTIFY_EMAIL_FORMAT_PLAINTEXT;

    private boolean             m_enableAudit       = true;

    private int                 m_auditAutoPurgeDays = 0;

    private boolean             m_webLogging;

    private int                 m_webLogginBrief;

    /**
     * Unlike most string fields it starts as null, and only a full readGuts fills it.
     */
    private String              m_webLoggingFile;

    private boolean             m_bDirectoryEnabled = false;

    private String              m_directoryUrl      = EMPTY;

    private int                 m_directoryPort     = -1;

    /**
     * Count-prefixed list read and written in readGuts and writeGuts; no accessor here exposes it.
     */
    private int[]               m_protocolIDs       = new int[ 0 ];

    /**
     * Endpoint strings keyed by Integer protocol ID. Its keys must match the IDs in m_ids, because
     * writeGuts looks each one up.
     */
    private Hashtable           m_endpoints         = new Hashtable();

    /**
     * Boolean enabled flags keyed by Integer protocol ID, kept in step with m_endpoints and m_ids.
     */
    private Hashtable           m_enabled           = new Hashtable();

    /**
     * Protocol IDs the server reports as available, in reply order; isProtocolAvailable searches
     * it, and writeGuts sends records in this order.
     */
    private int[]               m_ids               = new int[ 0 ];

    private IPRange[]           m_ranges            = new IPRange[ 0 ];

    /**
     * Cached result of treatMixedEOLFileContentAsBinary; null means not yet resolved, so the
     * lookup happens once per object.
     */
    private Boolean             m_mixedEOL;

    /**
     * Empty until getNamedOptions loads it. An empty table is the signal to fetch, so clearing it
     * forces a fresh batch on next use.
     */
    Hashtable                   m_namedOptions      = new Hashtable();

    /**
     * When false, the named-option getters return fixed fallbacks, such as false, -1 or EMPTY, and
     * most named-option setters do nothing.
     */
    private boolean             m_supportsNamedOptions = true;

    /**
     * Used by getNamedOptions to fetch named option values, so it must be set before the first
     * named-option access. A copy shares the same reference.
     */
    ServerAdministration        m_serverAdmin       = null;

    /**
     * Raised by each named-option setter so a caller can tell whether the named option table
     * differs from what was fetched.
     */
    boolean                     m_bNamedOptionsModified = false;

    private boolean             m_bUsingSecureLDAP  = false;
    
    /**
     * Filled in by both reply formats of readGuts; in the full format only when the server
     * supports release-twelve features.
     */
    private boolean             m_createCheckinChangePackage = true;

    /**
     * Selects the short reply format. It is sent in push, and when true readGuts reads only the
     * inactivity timeout and the change-package flag.
     */
    boolean                     m_publicParameters  = false;



    /**
     * Leaves every setting at its default; nothing is fetched until the first accessor calls
     * ensureInitialized.
     */
    ServerConfiguration( Server server )
    {
        m_server = server;
    }

    /**
     * Ensures that this object has been initialized by sending a server command
     * to the server if necessary.
     */
    private void ensureInitialized()
    {
        if( !m_bInitialized )
        {
            // The command keeps a reference to this object so its pop can write the reply straight
            // into these fields.
            CmdGetServerConfig cmd = new CmdGetServerConfig( this );
            // Runs the fetch on the server's connection under the current session; the two
            // trailing arguments are passed as zeros.
            cmd.execute( m_server.useConnection(), m_server.getSession().getID(), 0, 0 );
            // Set after execute returns, so an exception from the fetch skips this and leaves the
            // object unloaded.
            m_bInitialized = true;
        }
    }

    /**
     * Fetches the server configuration; only the public parameters are read
     * when m_publicParameters is set.
     */
    private static final class CmdGetServerConfig extends CommandMacro
    {

        /**
         * Target object whose readGuts consumes the reply and whose m_publicParameters push sends.
         */
        private ServerConfiguration m_config;

        public CmdGetServerConfig( ServerConfiguration config )
        {
            super();
            m_config = config;
        }

        /**
         * Reports the fetch as retryable; it only reads configuration and changes nothing on the
         * server.
         */
        @Override
        public boolean isRetrySupported()
        {
            return true;
        }

        @Override
        public void push( Command cmd ) throws IOException
        {
            // Only servers with release-twelve features get the public-parameters flag. Older
            // servers receive no argument, and readGuts must then be in full mode to match their
            // reply.
            if (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            {
                cmd.writeBoolean(m_config.m_publicParameters);
            }
        }

        @Override
        public void pop( Command cmd ) throws IOException
        {
            // Parsing is delegated so the wire layout stays in readGuts beside its mirror,
            // writeGuts.
            readServerConfiguration(cmd);
        }

        /**
         * One route shared by every instance of the command; its arguments are passed through
         * unchanged.
         */
        private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2032, "SRVR_CMD_GET_SERVER_CONFIG" );

        @Override
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        /**
         * Overridable hook between pop and readGuts.
         */
        protected void readServerConfiguration(Command cmd) throws IOException
        {
            m_config.readGuts( cmd );
        }
    }

    /**
     * Copies field by field. The arrays and hashtables are cloned so that replacing entries in the
     * copy's protocol tables, ID lists or named options leaves this object untouched; the elements
     * themselves are shared.
     */
    public ServerConfiguration( ServerConfiguration other )
    {
        this( other.m_server );
        // Carrying the loaded flag over means a copy of a loaded configuration never fetches again
        // and keeps any unsaved edits.
        m_bInitialized = other.m_bInitialized;
        m_dbServerName = other.m_dbServerName;
        m_dbType = other.m_dbType;
        m_pooledConnections = other.m_pooledConnections;
        m_disableTransactions = other.m_disableTransactions;
        m_serverGUID = other.m_serverGUID;
        m_cipher = other.m_cipher;
        m_repositoryPath = other.m_repositoryPath;
        m_systemLog = other.m_systemLog;
        m_enableDiagnostics = other.m_enableDiagnostics;
        m_logonTimeout = other.m_logonTimeout;
        m_inactivityTimeout = other.m_inactivityTimeout;
        m_reconnectTimeout = other.m_reconnectTimeout;
        m_noTimeoutNamedLicenses = other.m_noTimeoutNamedLicenses;
        m_vaultDirectory = other.m_vaultDirectory;
        m_cacheDirectory = other.m_cacheDirectory;
        m_archiveDirectory = other.m_archiveDirectory;
        m_multiPartDirectory = other.m_multiPartDirectory;
        m_lockTimeout = other.m_lockTimeout;
        m_cacheMax = other.m_cacheMax;
        m_cacheRefreshInterval = other.m_cacheRefreshInterval;
        m_syncAutoPurgeDays = other.m_syncAutoPurgeDays;
        m_verifyDB = other.m_verifyDB;
        m_autoRecovery = other.m_autoRecovery;
        m_stopServerOnErrors = other.m_stopServerOnErrors;
        m_foreignRefreshRate = other.m_foreignRefreshRate;
        m_attachmentDirectory = other.m_attachmentDirectory;
        m_enableMail = other.m_enableMail;
        m_smtpAddress = other.m_smtpAddress;
        m_smtpPort = other.m_smtpPort;
        m_NotifyBy = other.m_NotifyBy;
        m_NotifyEmailFormat = other.m_NotifyEmailFormat;
        m_enableAudit = other.m_enableAudit;
        m_auditAutoPurgeDays = other.m_auditAutoPurgeDays;
        m_webLogging = other.m_webLogging;
        m_webLogginBrief = other.m_webLogginBrief;
        m_webLoggingFile = other.m_webLoggingFile;
        m_bDirectoryEnabled = other.m_bDirectoryEnabled;
        m_directoryUrl = other.m_directoryUrl;
        m_directoryPort = other.m_directoryPort;
        m_supportsNamedOptions = other.m_supportsNamedOptions;
        // Shares the same administration object, so a copy with an empty named option table
        // fetches through the original's connection.
        m_serverAdmin = other.m_serverAdmin;
        m_bNamedOptionsModified = other.m_bNamedOptionsModified;
        m_bUsingSecureLDAP = other.m_bUsingSecureLDAP;
        m_protocolIDs = other.m_protocolIDs.clone();
        m_endpoints = (Hashtable) other.m_endpoints.clone();
        m_enabled = (Hashtable) other.m_enabled.clone();
        m_ids = other.m_ids.clone();
        m_ranges = other.m_ranges.clone();
        m_namedOptions = (Hashtable) other.m_namedOptions.clone();
        m_publicParameters = other.m_publicParameters;
        m_createCheckinChangePackage = other.m_createCheckinChangePackage;
        m_dbPort = other.m_dbPort;
        m_dbServiceName = other.m_dbServiceName;
        m_dbSid = other.m_dbSid;
        m_dbTNSNames = other.m_dbTNSNames;
        m_mixedEOL = other.m_mixedEOL;
    }

    /**
     * Loads first so the copy holds server values rather than defaults; the copied flag then keeps
     * the copy from fetching on its own.
     */
    public ServerConfiguration copy()
    {
        ensureInitialized();
        return new ServerConfiguration( this );
    }

    /**
     * Loads both sides, then compares the configuration fields one by one and returns false at the
     * first difference. m_publicParameters and m_mixedEOL are not compared.
     */
    public boolean isEqualTo( ServerConfiguration other )
    {
        if( this == other )
            return true;
        if( other == null )
            return false;
        // May cause up to two server fetches, one for each side that is not yet loaded.
        ensureInitialized();
        other.ensureInitialized();

        if( ! m_dbServerName.equals( other.m_dbServerName ) )
            return false;
        if( m_dbType != other.m_dbType )
            return false;
        if( m_pooledConnections != other.m_pooledConnections )
            return false;
        if( m_disableTransactions != other.m_disableTransactions )
            return false;
        if( ! m_serverGUID.equals( other.m_serverGUID ) )
            return false;
        if( ! m_cipher.equals( other.m_cipher ) )
            return false;
        if( ! m_repositoryPath.equals( other.m_repositoryPath ) )
            return false;
        if( ! m_dbPort.equals(other.m_dbPort))
            return false;
        if( ! m_dbServiceName.equals(other.m_dbServiceName))
            return false;
        if( ! m_dbSid.equals(other.m_dbSid))
            return false;
        if( ! m_dbTNSNames.equals(other.m_dbTNSNames))
            return false;
        if( ! m_systemLog.equals( other.m_systemLog ) )
            return false;
        if( m_enableDiagnostics != other.m_enableDiagnostics )
            return false;
        if( m_logonTimeout != other.m_logonTimeout )
            return false;
        if( m_inactivityTimeout != other.m_inactivityTimeout )
            return false;
        if( m_reconnectTimeout != other.m_reconnectTimeout )
            return false;
        if( m_noTimeoutNamedLicenses != other.m_noTimeoutNamedLicenses )
            return false;
        if( ! m_vaultDirectory.equals( other.m_vaultDirectory ) )
            return false;
        if( ! m_cacheDirectory.equals( other.m_cacheDirectory ) )
            return false;
        if( ! m_archiveDirectory.equals( other.m_archiveDirectory ) )
            return false;
        if( ! m_multiPartDirectory.equals( other.m_multiPartDirectory ) )
            return false;
        if( m_lockTimeout != other.m_lockTimeout )
            return false;
        if( m_cacheMax != other.m_cacheMax )
            return false;
        if( m_cacheRefreshInterval != other.m_cacheRefreshInterval )
            return false;
        if( m_syncAutoPurgeDays != other.m_syncAutoPurgeDays )
            return false;
        if( m_verifyDB != other.m_verifyDB )
            return false;
        if( m_autoRecovery != other.m_autoRecovery )
            return false;
        if( m_stopServerOnErrors != other.m_stopServerOnErrors )
            return false;
        if( m_foreignRefreshRate != other.m_foreignRefreshRate )
            return false;
        if( ! m_attachmentDirectory.equals( other.m_attachmentDirectory ) )
            return false;
        if( m_enableMail != other.m_enableMail )
            return false;
        if( ! m_smtpAddress.equals( other.m_smtpAddress ) )
            return false;
        if( m_smtpPort != other.m_smtpPort )
            return false;
        if( m_NotifyBy != other.m_NotifyBy )
            return false;
        if( m_NotifyEmailFormat != other.m_NotifyEmailFormat )
            return false;
        if( m_enableAudit != other.m_enableAudit )
            return false;
        if( m_auditAutoPurgeDays != other.m_auditAutoPurgeDays )
            return false;
        if( m_webLogging != other.m_webLogging )
            return false;
        if( m_webLogginBrief != other.m_webLogginBrief )
            return false;
        if( ! m_webLoggingFile.equals( other.m_webLoggingFile ) )
            return false;
        if( m_bDirectoryEnabled != other.m_bDirectoryEnabled )
            return false;
        if( ! m_directoryUrl.equals( other.m_directoryUrl ) )
            return false;
        if( m_directoryPort != other.m_directoryPort )
            return false;
        if( m_supportsNamedOptions != other.m_supportsNamedOptions )
            return false;
        if( m_bNamedOptionsModified != other.m_bNamedOptionsModified )
            return false;
        if( m_bUsingSecureLDAP != other.m_bUsingSecureLDAP )
            return false;
        // Array comparisons are order-sensitive: IDs [6, 7] and [7, 6] count as different even
        // though they hold the same protocols.
        if( m_protocolIDs.length != other.m_protocolIDs.length )
            return false;
        for( int index = 0; index < m_protocolIDs.length; index++ )
            if( m_protocolIDs[index] != other.m_protocolIDs[index] )
                return false;
        if( m_ids.length != other.m_ids.length )
            return false;
        for( int index = 0; index < m_ids.length; index++ )
            if( m_ids[index] != other.m_ids[index] )
                return false;
        if( m_ranges.length != other.m_ranges.length )
            return false;
        // Ranges are compared pairwise in order with IPRange.equals, after the lengths match.
        for( int index = 0; index < m_ranges.length; index++ )
            if( ! m_ranges[index].equals( other.m_ranges[index] ) )
                return false;
        // Hashtable.equals compares key-value mappings, so insertion order does not matter here.
        if( ! m_endpoints.equals( other.m_endpoints ) )
            return false;
        if( ! m_enabled.equals( other.m_enabled ) )
            return false;
        if( ! m_namedOptions.equals( other.m_namedOptions ) )
            return false;
        if( m_createCheckinChangePackage != other.m_createCheckinChangePackage )
            return false;

        return true;
    }

    /**
     * Returns null for any stored ID not in DatabaseType.ALL, which includes the UNKNOWN default
     * of 0.
     */
    public DatabaseType getDBType()
    {
        ensureInitialized();
        return DatabaseType.fromID( m_dbType );
    }

    /**
     * Null stores UNKNOWN's ID. The assignment after ensureInitialized is the one that counts,
     * because a first fetch would overwrite anything set before it.
     */
    public void setDBType( DatabaseType value )
    {
        if( value == null )
            m_dbType = DatabaseType.UNKNOWN.getID();
        ensureInitialized();
        m_dbType = value == null ? DatabaseType.UNKNOWN.getID() : value.getID();
    }

    public String getDBServerName()
    {
        ensureInitialized();
        return m_dbServerName;
    }

    /**
     * Loading before assigning matters for every setter here: if the first fetch ran after the
     * assignment, readGuts would replace the new value with the server's.
     */
    public void setDBServerName( String value )
    {
        ensureInitialized();
        m_dbServerName = value;
    }

    public int getDBPooledConnections()
    {
        ensureInitialized();
        return m_pooledConnections;
    }

    public void setDBPooledConnections( int value )
    {
        ensureInitialized();
        m_pooledConnections = value;
    }

    /**
     * Negates the stored disable flag; for example, a stored m_disableTransactions of true reads
     * as false.
     */
    public boolean getDBTransactionsEnabled()
    {
        ensureInitialized();
        return ! m_disableTransactions;
    }

    /**
     * Stores the inverse, so passing true clears m_disableTransactions.
     */
    public void setDBTransactionsEnabled( boolean value )
    {
        ensureInitialized();
        m_disableTransactions = ! value;
    }

    public String getServerGUID()
    {
        ensureInitialized();
        return m_serverGUID;
    }

    public void setServerGUID( String value )
    {
        ensureInitialized();
        m_serverGUID = value;
    }

    public String getCipher()
    {
        ensureInitialized();
        return m_cipher;
    }

    public void setCipher( String value )
    {
        ensureInitialized();
        m_cipher = value;
    }

    /**
     * The log file setting is the field named m_systemLog.
     */
    public String getLogFile()
    {
        ensureInitialized();
        return m_systemLog;
    }

    public void setLogFile( String value )
    {
        ensureInitialized();
        m_systemLog = value;
    }

    public String getRepositoryPath()
    {
        ensureInitialized();
        return m_repositoryPath;
    }

    public void setRepositoryPath( String value )
    {
        ensureInitialized();
        m_repositoryPath = value;
    }

    public String getDBPort()
    {
        ensureInitialized();
        return m_dbPort;
    }

    public void setDBPort( String value )
    {
        ensureInitialized();
        m_dbPort = value;
    }

    public String getDBServiceName()
    {
        ensureInitialized();
        return m_dbServiceName;
    }

    public void setDBServiceName(String value)
    {
        ensureInitialized();
        m_dbServiceName = value;
    }

    public String getDBSid()
    {
        ensureInitialized();
        return m_dbSid;
    }

    public String getTNSNames()
    {
        ensureInitialized();
        return m_dbTNSNames;
    }

    public void setDBSid(String value)
    {
        ensureInitialized();
        m_dbSid = value;
    }

    public void setTNSNames(String value)
    {
        ensureInitialized();
        m_dbTNSNames = value;
    }

    public boolean getEnableDiagnostics()
    {
        ensureInitialized();
        return m_enableDiagnostics;
    }

    public void setEnableDiagnostics( boolean value )
    {
        ensureInitialized();
        m_enableDiagnostics = value;
    }

    public int getLogonTimeout()
    {
        ensureInitialized();
        return m_logonTimeout;
    }

    public void setLogonTimeout( int value )
    {
        ensureInitialized();
        m_logonTimeout = value;
    }

    public int getInactivityTimeout()
    {
        ensureInitialized();
        return m_inactivityTimeout;
    }

    public void setInactivityTimeout( int value )
    {
        ensureInitialized();
        m_inactivityTimeout =  value;
    }

    public int getReconnectTimeout()
    {
        ensureInitialized();
        return m_reconnectTimeout;
    }

    /**
     * Resolves once and caches in m_mixedEOL. Login configuration options win; the named options
     * are asked only if the key is absent there and named options are supported. A Variant int of
     * 1 becomes "1" and yields true, while 2 becomes "2" and yields false.
     */
    boolean treatMixedEOLFileContentAsBinary() {
    	if (m_mixedEOL == null) {
    		try {
    			String value = null;
    			Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
    			// The login value is an int inside a Variant, so it is turned into a string so
    			// that both sources compare against S_ONE the same way.
    			if( loginCfgOptions != null && loginCfgOptions.containsKey( MIXED_EOL ) )
    				value = Integer.toString(((Variant)loginCfgOptions.get( MIXED_EOL ) ).getInt());
    			else if(m_supportsNamedOptions) {
    				// Loading before reading named options keeps the fetch order the same as in
    				// the other named-option getters.
    				ensureInitialized();  	        	
    				value = (String)getNamedOptions().get( MIXED_EOL );
    			}
    			// A null value, when the key is absent in both places, counts as false.
    			m_mixedEOL = S_ONE.equals(value) ? Boolean.TRUE : Boolean.FALSE;
    		}
    		catch (ServerException ex) {
    			// ServerException is unchecked, since this method declares no throws. A security
    			// failure caches false; any other server error is rethrown with m_mixedEOL still
    			// null, so the next call tries again.
    			if (!ex.getClassName().equals("CStSecurityException")) {
    				throw ex;
    			}
    			m_mixedEOL = Boolean.FALSE;
    		}
    	}
    	// Auto-unboxing of the cached Boolean; it is non-null at this point on every path that
    	// returns.
    	return m_mixedEOL;
    }

    public void setReconnectTimeout( int value )
    {
        ensureInitialized();
        m_reconnectTimeout = value;
    }

    public boolean getNoTimeoutNamedLicenses()
    {
        ensureInitialized();
        return m_noTimeoutNamedLicenses;
    }

    public void setNoTimeoutNamedLicenses( boolean value )
    {
        ensureInitialized();
        m_noTimeoutNamedLicenses = value;
    }

    public String getVaultDirectory()
    {
        ensureInitialized();
        return m_vaultDirectory;
    }

    public void setVaultDirectory( String value )
    {
        ensureInitialized();
        m_vaultDirectory = value;
    }

    public String getCacheDirectory()
    {
        ensureInitialized();
        return m_cacheDirectory;
    }

    public void setCacheDirectory( String value )
    {
        ensureInitialized();
        m_cacheDirectory = value;
    }

    public String getArchiveDirectory()
    {
        ensureInitialized();
        return m_archiveDirectory;
    }

    public void setArchiveDirectory( String value )
    {
        ensureInitialized();
        m_archiveDirectory = value;
    }

    public String getMultiPartDirectory()
    {
        ensureInitialized();
        return m_multiPartDirectory;
    }

    public void setMultiPartDirectory( String value )
    {
        ensureInitialized();
        m_multiPartDirectory = value;
    }

    public int getVaultLockTimeLimit()
    {
        ensureInitialized();
        return m_lockTimeout;
    }

    public void setVaultLockTimeLimit( int value )
    {
        ensureInitialized();
        m_lockTimeout = value;
    }

    public int getVaultCacheMaxSize()
    {
        ensureInitialized();
        return m_cacheMax;
    }

    public void setVaultCacheMaxSize( int value )
    {
        ensureInitialized();
        m_cacheMax = value;
    }

    public int getVaultCacheRefreshInterval()
    {
        ensureInitialized();
        return m_cacheRefreshInterval;
    }

    public void setVaultCacheRefreshInterval( int value )
    {
        ensureInitialized();
        m_cacheRefreshInterval = value;
    }

    public int getFileStatusAutoPurgeDays()
    {
        ensureInitialized();
        return m_syncAutoPurgeDays;
    }

    public void setFileStatusAutoPurgeDays( int value )
    {
        ensureInitialized();
        m_syncAutoPurgeDays = value;
    }

    public boolean getDBVerifyOnStartup()
    {
        ensureInitialized();
        return m_verifyDB;
    }

    public void setDBVerifyOnStartup( boolean value )
    {
        ensureInitialized();
        m_verifyDB = value;
    }

    public boolean getDBAutoRecovery()
    {
        ensureInitialized();
        return m_autoRecovery;
    }

    public void setDBAutoRecovery( boolean value )
    {
        ensureInitialized();
        m_autoRecovery = value;
    }

    public boolean getStopServerOnErrors()
    {
        ensureInitialized();
        return m_stopServerOnErrors;
    }

    public void setStopServerOnErrors( boolean value )
    {
        ensureInitialized();
        m_stopServerOnErrors = value;
    }

    public String getAttachmentDirectory()
    {
        ensureInitialized();
        return m_attachmentDirectory;
    }

    public void setAttachmentDirectory( String value )
    {
        ensureInitialized();
        m_attachmentDirectory = value;
    }

    public boolean getMailEnabled()
    {
        ensureInitialized();
        return m_enableMail;
    }

    public void setMailEnabled( boolean value )
    {
        ensureInitialized();
        m_enableMail = value;
    }

    public String getSMTPAddress()
    {
        ensureInitialized();
        return m_smtpAddress;
    }

    public void setSMTPAddress( String value )
    {
        ensureInitialized();
        m_smtpAddress = value;
    }

    public int getSMTPPort()
    {
        ensureInitialized();
        return m_smtpPort;
    }

    public void setSMTPPort( int value )
    {
        ensureInitialized();
        m_smtpPort = value;
    }

    public NotificationType getNotifyBy()
    {
        ensureInitialized();
        return NotificationType.fromID( m_NotifyBy );
    }

    public void setNotifyBy( NotificationType value )
    {
        // Rejects null through Assert before loading, so a bad argument triggers no server fetch.
        Assert.argNotNull( value, "method" );
        ensureInitialized();
        m_NotifyBy = value.getID();
    }

    public boolean getDirectoryServiceEnabled()
    {
        ensureInitialized();
        return m_bDirectoryEnabled;
    }

    public void setDirectoryServiceEnabled( boolean value )
    {
        ensureInitialized();
        m_bDirectoryEnabled = value;
    }

    public String getDirectoryServiceHost()
    {
        ensureInitialized();
        return m_directoryUrl;
    }

    public void setDirectoryServiceHost( String value )
    {
        ensureInitialized();
        m_directoryUrl = value;
    }

    public int getDirectoryServicePort()
    {
        ensureInitialized();
        return m_directoryPort;
    }

    public void setDirectoryServicePort( int value )
    {
        ensureInitialized();
        m_directoryPort = value;
    }

    public boolean getUsingSecureDirectoryService()
    {
        ensureInitialized();
        return m_bUsingSecureLDAP;

    }

    public void setUsingSecureDirectoryService( boolean secureLDAP )
    {
        ensureInitialized();
        m_bUsingSecureLDAP = secureLDAP;
    }

    /**
     * How the directory service (LDAP) or the mail server is reached: plain, SSL or TLS.
     */
    public static final class DirectoryServiceSecurityType
    {
        /**
         * Wire and named-option ID for the security kind; there are only three instances, so
         * identity comparison with == works.
         */
        private final int m_id;

        private DirectoryServiceSecurityType( int id )
        {
            m_id = id;
        }

        public int getID()
        {
            return m_id;
        }

        public static final DirectoryServiceSecurityType UNSECURE = new DirectoryServiceSecurityType( 0 );
        public static final DirectoryServiceSecurityType SSL      = new DirectoryServiceSecurityType( 1 );
        public static final DirectoryServiceSecurityType TLS      = new DirectoryServiceSecurityType( 2 );

        /**
         * Maps a named-option string to a constant. Null or empty gives UNSECURE, "2" gives TLS,
         * "1" gives SSL, and any other integer such as "7" gives UNSECURE. A non-numeric string
         * makes Integer.parseInt throw NumberFormatException.
         */
        static DirectoryServiceSecurityType fromID( String id )
        {
            if( id == null || id.length() == 0 )
                return UNSECURE;
            return TLS.m_id == Integer.parseInt( id ) ? TLS : SSL.m_id == Integer.parseInt( id ) ? SSL : UNSECURE;
        }
    }

    /**
     * SSL is the secure-LDAP flag of the configuration; TLS is kept as a named option beside it.
     */
    public DirectoryServiceSecurityType getDirectoryServiceSecurityType()
    {
        // Loads first because m_bUsingSecureLDAP comes from the server reply.
        ensureInitialized();
        if( !m_bUsingSecureLDAP )
            return DirectoryServiceSecurityType.UNSECURE;
        // The TLS option is consulted only when the secure flag is set. For example, flag true
        // with option "0" yields SSL, and flag false yields UNSECURE whatever the option holds.
        return S_ONE.equals( getNamedOptions().get( DIRECTORY_SERVICE_TLS ) ) ? DirectoryServiceSecurityType.TLS : DirectoryServiceSecurityType.SSL;
    }

    public void setUsingSecureDirectoryService( DirectoryServiceSecurityType type )
    {
        // Writes the two settings that getDirectoryServiceSecurityType reads back: UNSECURE gives
        // false and "0", SSL gives true and "0", and TLS gives true and "1".
        setUsingSecureDirectoryService( type != DirectoryServiceSecurityType.UNSECURE );
        setNamedOption( DIRECTORY_SERVICE_TLS, type == DirectoryServiceSecurityType.TLS ? S_ONE : S_ZERO );
    }

    public DirectoryServiceSecurityType getSMTPSecurityType()
    {
        ensureInitialized();
        // An absent or empty option reads as UNSECURE through fromID.
        return DirectoryServiceSecurityType.fromID( (String) getNamedOptions().get( SMTP_SECURITY_TYPE ) );
    }

    public void setSMTPSecurityType( DirectoryServiceSecurityType type )
    {
        // Stores the ID as a decimal string, for example TLS as "2", which fromID maps back to
        // TLS.
        setNamedOption( SMTP_SECURITY_TYPE, String.valueOf( type.getID() ) );
    }

    public String getSMTPCertificateName()
    {
        ensureInitialized();
        // Returns whatever value the batch fetch stored for this key.
        return (String) getNamedOptions().get( SMTP_CERTIFICATE_NAME );
    }

    public void setSMTPCertificateName( String value )
    {
        setNamedOption( SMTP_CERTIFICATE_NAME, value );
    }

    public String getSMTPHostName()
    {
        ensureInitialized();
        return (String) getNamedOptions().get( SMTP_HOST_NAME );
    }

    public void setSMTPHostName( String value )
    {
        setNamedOption( SMTP_HOST_NAME, value );
    }

    public String getSMTPLoginName()
    {
        ensureInitialized();
        return (String) getNamedOptions().get( SMTP_LOGIN_NAME );
    }

    public void setSMTPLoginName( String value )
    {
        setNamedOption( SMTP_LOGIN_NAME, value );
    }

    /**
     * The password is only sent, never read back.
     */
    public void setSMTPPassword( String value )
    {
        // SMTP_PASSWORD is not among the names getNamedOptions fetches, so it enters the table
        // only through this put.
        setNamedOption( SMTP_PASSWORD, value );
    }

    /**
     * Shared path for the SMTP and TLS setters: it loads, puts into the named table and marks it
     * modified. Unlike the diagnostic setters it does not test m_supportsNamedOptions, and since
     * Hashtable.put rejects null, a null value throws NullPointerException.
     */
    private void setNamedOption( String name, String value )
    {
        ensureInitialized();
        getNamedOptions().put( name, value );
        m_bNamedOptionsModified = true;
    }

    public boolean getAuditsEnabled()
    {
        ensureInitialized();
        return m_enableAudit;
    }

    public void setAuditsEnabled( boolean value )
    {
        ensureInitialized();
        m_enableAudit = value;
    }

    public int getAuditsAutoPurgeDays()
    {
        ensureInitialized();
        return m_auditAutoPurgeDays;
    }

    public void setAuditsAutoPurgeDays( int value )
    {
        ensureInitialized();
        m_auditAutoPurgeDays = value;
    }

    public void setEnabled( int protocolID, boolean value )
    {
        ensureInitialized();
        // Rejects an invalid or unreported protocol ID with IllegalArgumentException before the
        // table is touched.
        ensureAvailable( protocolID );
        m_enabled.put( new Integer( protocolID ), Variant.toBoolean( value ) );
    }

    public boolean getEnabled( int protocolID )
    {
        ensureInitialized();
        ensureAvailable( protocolID );
        // Cast to Boolean and unboxed; an ID that ensureAvailable accepts has an entry from
        // readGuts or setEnabled.
        return ( (Boolean) m_enabled.get( new Integer( protocolID ) ) ).booleanValue();
    }

    public void setEndPoint( int protocolID, String value )
    {
        ensureInitialized();
        ensureAvailable( protocolID );
        // Overwrites the endpoint for an already-reported protocol; it never adds a new ID to
        // m_ids.
        m_endpoints.put( new Integer( protocolID ), value );
    }

    public String getEndPoint( int protocolID )
    {
        ensureInitialized();
        ensureAvailable( protocolID );
        return (String) m_endpoints.get( new Integer( protocolID ) );
    }

    /**
     * Searches only the IDs the server reported, without the range check that ensureAvailable
     * adds.
     */
    public boolean isProtocolAvailable( int protocolID )
    {
        ensureInitialized();
        for( int index = 0; index < m_ids.length; index++ )
            if( m_ids[index] == protocolID )
                return true;
        return false;
    }

    /**
     * Static range check needing no server data. With both bounds at 6, 6 passes and 5 or 7 fail.
     */
    static boolean isValidProtocol( int protocolID )
    {
        return ( protocolID >= FIRST_PROTOCOL ) && ( protocolID <= LAST_PROTOCOL );
    }

    /**
     * Two distinct errors: an ID outside the valid range, such as 3, gets INVALID_PROTOCOL_FMT,
     * while 6 missing from m_ids gets PROTOCOL_NOT_AVAILABLE_FMT.
     */
    private void ensureAvailable( int protocolID )
    {
        if( isValidProtocol( protocolID ) )
        {
            if( ! isProtocolAvailable( protocolID ) )
            {
                throw new IllegalArgumentException( Res
                        .formatKey( "PROTOCOL_NOT_AVAILABLE_FMT", new Object[]
                        { new Integer( protocolID ) } ) );
            }
        }
        else
        {
            throw new IllegalArgumentException( Res.formatKey( "INVALID_PROTOCOL_FMT", new Object[]
            { new Integer( protocolID ) } ) );
        }
    }

    public IPRange[] getEncryptionRequirements()
    {
        ensureInitialized();
        // Returns the internal array itself, so changing its elements changes this configuration.
        return m_ranges;
    }

    public void setEncryptionRequirements( IPRange[] value )
    {
        ensureInitialized();
        if( value == null )
        {
            Assert.nullArgument( "IPRange[]" );
        }
        // Keeps the caller's array without copying; later changes by the caller show through here.
        m_ranges = value;
    }

    /**
     * The read order must match the server's reply byte for byte and must mirror writeGuts. In
     * public mode only two values arrive, and every other field keeps its default or previous
     * value.
     */
    protected void readGuts( Command cmd ) throws IOException
    {
    	if (m_publicParameters)
    	{
    		m_inactivityTimeout = cmd.readInt();
    		m_createCheckinChangePackage = cmd.readBoolean();
    	}
    	else
    	{
	        // Full layout starts here; each read consumes the next value, so inserting or
	        // reordering a line shifts every later field.
	        m_dbServerName = cmd.readString();
	        m_dbType = cmd.readInt();
	        m_pooledConnections = cmd.readInt();
	        m_disableTransactions = cmd.readBoolean();
	        m_serverGUID = cmd.readString();
	        m_cipher = cmd.readString();
	        m_repositoryPath = cmd.readString();
	        m_systemLog = cmd.readString();
	        m_enableDiagnostics = cmd.readBoolean();
	        m_logonTimeout = cmd.readInt();
	        m_inactivityTimeout = cmd.readInt();
	        m_reconnectTimeout = cmd.readInt();
	        m_noTimeoutNamedLicenses = cmd.readBoolean();
	        m_vaultDirectory = cmd.readString();
	        m_cacheDirectory = cmd.readString();
	        m_archiveDirectory = cmd.readString();
	        m_multiPartDirectory = cmd.readString();
	        m_lockTimeout = cmd.readInt();
	        m_cacheMax = cmd.readInt();
	        m_cacheRefreshInterval = cmd.readInt();
	        m_syncAutoPurgeDays = cmd.readInt();
	        m_verifyDB = cmd.readBoolean();
	        m_autoRecovery = cmd.readBoolean();
	        m_stopServerOnErrors = cmd.readBoolean();
	        m_foreignRefreshRate = cmd.readInt();
	        m_attachmentDirectory = cmd.readString();
	        m_enableMail = cmd.readBoolean();
	        m_smtpAddress = cmd.readString();
	        m_smtpPort = cmd.readInt();
	        m_enableAudit = cmd.readBoolean();
	        m_auditAutoPurgeDays = cmd.readInt();
	        m_webLogging = cmd.readBoolean();
	        m_webLogginBrief = cmd.readInt();
	        m_webLoggingFile = cmd.readString();
	        m_NotifyBy = cmd.readInt();
	        m_NotifyEmailFormat = cmd.readInt();
	        m_bDirectoryEnabled = cmd.readBoolean();
	        m_directoryUrl = cmd.readString();
	        m_directoryPort = cmd.readInt();
	        m_bUsingSecureLDAP = cmd.readBoolean();
	        
			// The extra database fields depend on the server's revision levels. Each gate here
			// must match the one in writeGuts, or every later value is read from the wrong
			// position.
			Server server = cmd.getServer();

			// newer servers send additional database connection settings
			if(SystemRevisionNumbers.equalOrGreater(
					   server.getRevisionLevel(),
					   server.getCommandAPIRevisionLevel(),
					   (short) 100,
					   "1.93"))  {
				m_dbPort = cmd.readString();
				m_dbServiceName = cmd.readString();
				m_dbSid = cmd.readString();
			}
			if(SystemRevisionNumbers.equalOrGreater(
					   server.getRevisionLevel(),
					   server.getCommandAPIRevisionLevel(),
					   (short) 100,
					   "1.137"))  {
				m_dbTNSNames = cmd.readString();
			}

	        // Count-prefixed list of ints; a count of 0 yields an empty array.
	        int protocolCount = cmd.readInt();
	        m_protocolIDs = new int[ protocolCount ];
	        for( int index = 0; index < protocolCount; index++ )
	            m_protocolIDs[index] = cmd.readInt();
	        // Fresh tables so protocol entries from an earlier read do not linger beside the new
	        // ones.
	        m_endpoints = new Hashtable();
	        m_enabled = new Hashtable();
	        int idCount = cmd.readInt();
	        m_ids = new int[ idCount ];
	        // Each record is an ID, an enabled flag and an endpoint string. The same Integer key
	        // goes into both tables, which keeps them in step with m_ids.
	        for( int index = 0; index < idCount; index++ )
	        {
	            int id = cmd.readInt();
	            boolean enabled = cmd.readBoolean();
	            String endpoint = cmd.readString();
	            Integer key = new Integer( id );
	            m_ids[index] = id;
	            m_enabled.put( key, Variant.toBoolean( enabled ) );
	            m_endpoints.put( key, endpoint );
	        }
	        // Each range parses itself from the stream through IPRange.read, in the order the
	        // server sent them.
	        int rangeCount = cmd.readInt();
	        m_ranges = new IPRange[ rangeCount ];
	        for( int index = 0; index < rangeCount; index++ )
	        {
	            m_ranges[index] = IPRange.read( cmd );
	        }
	        // The trailing flag exists only in replies from servers with release-twelve features.
	        if (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
	        {
	            m_createCheckinChangePackage = cmd.readBoolean();
	        }
    	}
    }

    /**
     * Writes the full layout in the same order readGuts reads it, with the same revision and
     * feature gates; there is no short public form on output.
     */
    protected void writeGuts( Command cmd ) throws IOException
    {
        cmd.writeString( m_dbServerName );
        cmd.writeInt( m_dbType );
        cmd.writeInt( m_pooledConnections );
        cmd.writeBoolean( m_disableTransactions );
        cmd.writeString( m_serverGUID );
        cmd.writeString( m_cipher );
        cmd.writeString( m_repositoryPath );
        cmd.writeString( m_systemLog );
        cmd.writeBoolean( m_enableDiagnostics );
        cmd.writeInt( m_logonTimeout );
        cmd.writeInt( m_inactivityTimeout );
        cmd.writeInt( m_reconnectTimeout );
        cmd.writeBoolean( m_noTimeoutNamedLicenses );
        cmd.writeString( m_vaultDirectory );
        cmd.writeString( m_cacheDirectory );
        cmd.writeString( m_archiveDirectory );
        cmd.writeString( m_multiPartDirectory );
        cmd.writeInt( m_lockTimeout );
        cmd.writeInt( m_cacheMax );
        cmd.writeInt( m_cacheRefreshInterval );
        cmd.writeInt( m_syncAutoPurgeDays );
        cmd.writeBoolean( m_verifyDB );
        cmd.writeBoolean( m_autoRecovery );
        cmd.writeBoolean( m_stopServerOnErrors );
        cmd.writeInt( m_foreignRefreshRate );
        cmd.writeString( m_attachmentDirectory );
        cmd.writeBoolean( m_enableMail );
        cmd.writeString( m_smtpAddress );
        cmd.writeInt( m_smtpPort );
        cmd.writeBoolean( m_enableAudit );
        cmd.writeInt( m_auditAutoPurgeDays );
        cmd.writeBoolean( m_webLogging );
        cmd.writeInt( m_webLogginBrief );
        cmd.writeString( m_webLoggingFile );
        cmd.writeInt( m_NotifyBy );
        cmd.writeInt( m_NotifyEmailFormat );
        cmd.writeBoolean( m_bDirectoryEnabled );
        cmd.writeString( m_directoryUrl );
        cmd.writeInt( m_directoryPort );
        cmd.writeBoolean( m_bUsingSecureLDAP );
        
        // newer servers expect additional database connection settings
        Server server = cmd.getServer();
      	// Gates must match readGuts exactly; a mismatch would make the server read the protocol
      	// count from a string position.
      	if(SystemRevisionNumbers.equalOrGreater(
                server.getRevisionLevel(),
                server.getCommandAPIRevisionLevel(),
                (short) 100,
                "1.93"))  {
      		cmd.writeString(m_dbPort);
      		cmd.writeString(m_dbServiceName);
      		cmd.writeString(m_dbSid);
      	}

		if(SystemRevisionNumbers.equalOrGreater(
				   server.getRevisionLevel(),
				   server.getCommandAPIRevisionLevel(),
				   (short) 100,
				   "1.137"))  {
			cmd.writeString(m_dbTNSNames);
		}

        int protocolCount = m_protocolIDs.length;
        cmd.writeInt( protocolCount );
        for( int index = 0; index < protocolCount; index++ )
            cmd.writeInt( m_protocolIDs[index] );
        int idCount = m_ids.length;
        cmd.writeInt( idCount );
        for( int index = 0; index < idCount; index++ )
        {
            int id = m_ids[index];
            Integer key = new Integer( id );
            cmd.writeInt( id );
            // Unboxes the enabled flag for each ID; this relies on m_enabled and m_endpoints
            // holding every ID in m_ids, as readGuts and setEnabled keep them.
            cmd.writeBoolean( ( (Boolean) m_enabled.get( key ) ).booleanValue() );
            cmd.writeString( (String) m_endpoints.get( key ) );
        }
        int rangeCount = m_ranges.length;
        cmd.writeInt( rangeCount );
        for( int index = 0; index < rangeCount; index++ )
        {
            // Each range serializes itself in the format IPRange.read expects.
            m_ranges[index].writeGuts( cmd );
        }
        
        // Written only for servers that also send this flag, matching the end of readGuts.
        if (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            cmd.writeBoolean(m_createCheckinChangePackage);
        }
    }

    /**
     * Option names are the exact keys used in the named-option batch and in the login
     * configuration options, so changing a string changes which setting is read.
     */
    private static String  TRACE_OPS_NAME      = "DiagCommandTrace";

    private static String  EXPENSIVE_OP_MIN    = "DiagCommandTraceMinTime";

    private static String  DUMP_ASSERTS        = "DiagAssertDump";

    private static String  DUMP_ERRORS         = "DiagExceptionDump";

    private static String  DUMP_TYPE           = "DiagDumpType";

    private static String  PROCESS_LINKS_FOR_NEW_PROJECTS = "ProcessLinksForNewProjects";

    private static String  DIAGNOSTIC_STATISTICS          = "StatisticsEnabled";
    
    /**
     * Looked up both in the login configuration options and among the named options by
     * treatMixedEOLFileContentAsBinary.
     */
    private static String  MIXED_EOL = "MixedEOLAsBinary";

    /**
     * "1" reads as true and any other string as false; without named option support it returns
     * false.
     */
    public boolean getTraceExpensiveOperations() {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            return ( (String)getNamedOptions().get( TRACE_OPS_NAME ) ).equals( S_ONE );
        }
        else{
            return false;
        }
    }

    /**
     * Stores "1" or "0" and marks the named table modified; without named option support the call
     * does nothing.
     */
    public void setTraceExpensiveOperations( boolean value ) {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = value ? S_ONE : S_ZERO;
            getNamedOptions().put( TRACE_OPS_NAME, data );
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * An empty string reads as 0, and "250" reads as 250. A non-numeric value makes
     * Integer.valueOf throw NumberFormatException. Without named option support it returns -1,
     * which is distinct from a real 0.
     */
    public int getExpensiveOperationMinimum() {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String out = (String)getNamedOptions().get( EXPENSIVE_OP_MIN );
            if( out.equals( "" ) ){
                return 0;
            }
            else{
                return (Integer.valueOf( out )).intValue();
            }
        }
        else{
            return -1;
        }
    }

    /**
     * Stores the decimal string, for example 250 as "250", which the getter parses back.
     */
    public void setExpensiveOperationMinimum( int value ) {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = Integer.toString( value );
            getNamedOptions().put( EXPENSIVE_OP_MIN, data );
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Same "1" test as getTraceExpensiveOperations, applied to DUMP_ASSERTS.
     */
    public boolean getDumpAsserts()
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            return ( (String)getNamedOptions().get( DUMP_ASSERTS ) ).equals( S_ONE );
        }
        else{
            return false;
        }
    }

    /**
     * Stores "1" or "0"; it does nothing when named options are unsupported.
     */
    public void setDumpAsserts( boolean value )
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = value ? S_ONE : S_ZERO;
            getNamedOptions().put( DUMP_ASSERTS, data );
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * "1" means exception dumps are on; any other value, or no named option support, reads as
     * false.
     */
    public boolean getDumpErrors()
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            return ( (String)getNamedOptions().get( DUMP_ERRORS ) ).equals( S_ONE );
        }
        else{
            return false;
        }
    }

    public void setDumpErrors( boolean value )
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = value ? S_ONE : S_ZERO;
            getNamedOptions().put( DUMP_ERRORS, data );
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Same parsing as getExpensiveOperationMinimum: empty gives 0, a number gives its value, and
     * unsupported gives -1.
     */
    public int getDumpType()
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String out = (String)getNamedOptions().get( DUMP_TYPE );
            if( out.equals( "" ) ){
                return 0;
            }
            else{
                return (Integer.valueOf( out )).intValue();
            }
        }
        else{
            return -1;
        }
    }

    /**
     * Stored as a decimal string and marked modified.
     */
    public void setDumpType( int value ) {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = Integer.toString( value );
            getNamedOptions().put( DUMP_TYPE, data );
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Fetches every listed option in one call the first time, or whenever the table is empty, and
     * then returns the same table. Values are paired with names by index, so the returned array
     * must have at least one non-null entry per name, since Hashtable.put rejects null.
     */
    Hashtable getNamedOptions()
    {
        if( m_namedOptions.size() == 0 )
        {
            Vector names = new Vector();
            names.add( TRACE_OPS_NAME );
            names.add( EXPENSIVE_OP_MIN );
            names.add( DUMP_ASSERTS );
            names.add( DUMP_ERRORS );
            names.add( DUMP_TYPE );
            names.add( ATOMIC_BEHAVIOR );
            names.add( DISABLE_ADVANCED_VIEWS );
            names.add( ALM_SERVICE_URL );
            names.add( REST_SERVICE_PORT );
            names.add( PROCESS_LINKS_FOR_NEW_PROJECTS );
            names.add( DIAGNOSTIC_STATISTICS );
            names.add( MIXED_EOL );
            names.add( CYLAVAN_AGILE_WEB_ADDRESS );
            names.add( DIRECTORY_SERVICE_TLS );
            names.add( SMTP_SECURITY_TYPE );
            names.add( SMTP_CERTIFICATE_NAME );
            names.add( SMTP_HOST_NAME );
            names.add( SMTP_LOGIN_NAME );

            // Converted to an array because getNamedConfigOptions takes String[]; the order set
            // above is the order the values come back in.
            String[] namesArray = new String[names.size()];
            for( int i = 0; i < namesArray.length; ++i )
            {
                namesArray[i] = (String) names.get( i );
            }

            // A single round trip for all names through the administration object shared with
            // copies.
            String[] values = m_serverAdmin.getNamedConfigOptions( namesArray );

            // A new table replaces the old one, so entries put into the old table before this load
            // are not carried over.
            m_namedOptions = new Hashtable();
            for( int i = 0; i < namesArray.length; ++i )
            {
                m_namedOptions.put( namesArray[i], values[i] );
            }
        }
        return m_namedOptions;
    }

    private static String  ATOMIC_BEHAVIOR            = "AtomicBehavior";

    private static String  DISABLE_ADVANCED_VIEWS     = "DisableAdvancedViews";
    /**
     * Read only from the login configuration options; it is not part of the named-option batch.
     */
    private static String  FORCE_CUSTOM_TOOLS         = "ForceCustomTools";
    private static String  CHECKOUT_USE_REVISION_FILE_NAME = "CheckoutUseRevisionFileName";

    /**
     * Package-private so other classes can use the same keys; each is looked up in the login
     * configuration options first.
     */
    static String ALM_SERVICE_URL = "ALMServiceURL"; //ALM Server URL to Display
    static String REST_SERVICE_PORT = "RESTServicePort"; //My "other" REST service Port
    static String FEDERATED_TRACES = "FederatedTraceServer";//Federated Traceability Repository Server Name

    /**
     * Key in the login configuration options, read by getDefaultBinaryExtensions.
     */
    private String DEFAULT_BINARY_EXTENSIONS = "DefaultBinaryExtensions"; //list of file extensions, delineated by ';'


    private static String CYLAVAN_AGILE_WEB_ADDRESS = "CylaVanAgileWebAddress";

    /**
     * Named option holding "1" when the secure directory connection uses TLS rather than SSL.
     */
    private static String DIRECTORY_SERVICE_TLS = "DirectoryServiceTLS";
    private static String SMTP_SECURITY_TYPE = "SMTPSecurityType";
    private static String SMTP_CERTIFICATE_NAME = "SMTPCertificateName";
    private static String SMTP_HOST_NAME = "SMTPHostName";
    private static String SMTP_LOGIN_NAME = "SMTPLoginName";
    /**
     * Written by setSMTPPassword only; getNamedOptions never fetches this key.
     */
    private static String SMTP_PASSWORD = "SMTPPassword";
    /**
     * Available from both reply formats, so a fetch in public mode also fills it.
     */
    public boolean getCreateCheckinChangePackage()
    {
    	ensureInitialized();
    	return m_createCheckinChangePackage;
    }

    public void setCreateCheckinChangePackage(boolean value)
    {
    	// The server feature check runs before loading, so an unsupported server is detected
    	// without a configuration fetch.
    	m_server.getSupportedFeatures().verifyIsRelease120Server();
    	ensureInitialized();
    	m_createCheckinChangePackage = value;
    }
    /**
     * Login configuration options take precedence and need no fetch; only when the key is absent
     * does it load and read the named option. Without named option support it returns EMPTY.
     */
    public String getAlmServiceUrl()
    {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey(ALM_SERVICE_URL))
        {
        	return ((Variant)loginCfgOptions.get(ALM_SERVICE_URL)).getString();
        }
    	if( m_supportsNamedOptions ){
    		ensureInitialized();
    		return (String)getNamedOptions().get( ALM_SERVICE_URL );
    	}
    	else{
    		return EMPTY;
    	}
    }
    public int getRESTServicePort()
    {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey( REST_SERVICE_PORT ) )
        {
        	// Parses the login value's string form and auto-unboxes it; a non-numeric string
        	// throws NumberFormatException.
        	return new Integer(((Variant)loginCfgOptions.get(REST_SERVICE_PORT)).getString());
        }
    	if( m_supportsNamedOptions ){
    		ensureInitialized();
    		String value = (String)getNamedOptions().get( REST_SERVICE_PORT );
    		// A null named option reads as -1, and otherwise the string is parsed, for example
    		// "8080" gives 8080.
    		return (null != value ? new Integer(value) : -1 );
    	}
    	else{
    		return -1;
    	}
    }

    /**
     * Read only from the login configuration options; it returns null when the key is absent and
     * builds a GUID from the string otherwise.
     */
    public GUID getFederatedTraceServer() {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey( FEDERATED_TRACES ) )
        {
        	String guid = ((Variant)loginCfgOptions.get( FEDERATED_TRACES )).getString();
        	return new GUID(guid);
        }
        return null;
    }

    /**
     * Cached lower-case extension list. It stays null when none is configured, so each call then
     * checks the login options again.
     */
    private String[] m_defaultBinaryExtensions = null;

    /**
     * @return the file extensions (lower case) in the server configuration
     * whose files are treated as binary files.
     * Null can be returned if the server configuration does not specify any extensions.
     */
    public String[] getDefaultBinaryExtensions(){
        // Returns the cached array itself, so callers share one array.
        if( m_defaultBinaryExtensions != null){
            return m_defaultBinaryExtensions;
        }

        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey(DEFAULT_BINARY_EXTENSIONS))
        {
        	String extensions = ((Variant)loginCfgOptions.get( DEFAULT_BINARY_EXTENSIONS )).getString();

            if( extensions != null && extensions.length() > 0){
                // Splits on ';' and then lower-cases each entry, so a value listing DLL and Exe
                // yields dll and exe, and callers compare against lower-case extensions.
                m_defaultBinaryExtensions = MPXClient.split(extensions, ";");

                for (int i= 0; i < m_defaultBinaryExtensions.length; i++)
                    m_defaultBinaryExtensions[i] = m_defaultBinaryExtensions[i].toLowerCase();
            }
        }
        return m_defaultBinaryExtensions;
    }

    /**
     * Servers without release-fourteen features always give false. Otherwise the stored int is
     * inverted: 1 gives false, any other value gives true, and an absent key gives false.
     */
    public boolean getDisableCustomTools(){
        if(!m_server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures()){
            return false;
        }
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey( FORCE_CUSTOM_TOOLS ) )
        {
            return ((Variant)loginCfgOptions.get(FORCE_CUSTOM_TOOLS)).getInt() == 1 ? false: true;
        }
        return false;
    }

    /**
     * Servers without release-fourteen features give false. Otherwise any nonzero int gives true,
     * and 0 or an absent key gives false.
     */
    public boolean getCheckoutUseRevisionFileName(){
        if(!m_server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures()){
            return false;
        }
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey( CHECKOUT_USE_REVISION_FILE_NAME ) )
        {
            return ((Variant)loginCfgOptions.get(CHECKOUT_USE_REVISION_FILE_NAME)).getInt() == 0 ? false: true;
        }
        return false;
    }

    /**
     * Updates the named table and, only if the login options already hold the key, their copy too.
     * Because getAlmServiceUrl prefers the login options, skipping that would leave it returning
     * the old URL.
     */
    public void setAlmServiceUrl( String value )
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            getNamedOptions().put( ALM_SERVICE_URL, value );
            Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
            if (loginCfgOptions != null && loginCfgOptions.containsKey(ALM_SERVICE_URL))
    		{
            	loginCfgOptions.put(ALM_SERVICE_URL, new Variant(value));
    		}
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Reads the named option directly, without the login configuration options, the support check
     * or a configuration fetch; getNamedOptions loads the table on its own if it is empty.
     */
    public boolean isMultiCommandTransactionsDisabled()
    {
        return ( (String)getNamedOptions().get( ATOMIC_BEHAVIOR ) ).equals( S_ONE );
    }

    /**
     * Login options win, where a Variant int of 1 means disabled. Otherwise it loads and tests the
     * named option for "1", or returns false without named option support.
     */
    public boolean isAtomicTransactionsDisabled()
    {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey(ATOMIC_BEHAVIOR))
        {
        	return ((Variant)loginCfgOptions.get( ATOMIC_BEHAVIOR )).getInt()==1;
        }
    	if( m_supportsNamedOptions ){
    		ensureInitialized();
    		return ( (String)getNamedOptions().get( ATOMIC_BEHAVIOR ) ).equals( S_ONE );
    	}
    	else{
    		return false;
    	}
    }

    /**
     * Keeps both stores in step: "1" or "0" in the named table, and an int Variant in the login
     * options only when the key is already there, so isAtomicTransactionsDisabled sees the change.
     */
    public void setAtomicTransactionsDisabled( boolean value )
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = value ? S_ONE : S_ZERO;
            getNamedOptions().put( ATOMIC_BEHAVIOR, data );
            Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
            if (loginCfgOptions != null && loginCfgOptions.containsKey(ATOMIC_BEHAVIOR))
    		{
            	int intData = value? 1 : 0;
            	Variant dataInVaraint = new Variant(intData);
            	
            	loginCfgOptions.put(ATOMIC_BEHAVIOR, dataInVaraint);
    		}
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Same precedence as isAtomicTransactionsDisabled. A server security failure during the fetch
     * reads as false, not as an error, while any other ServerException is rethrown.
     */
    public boolean isAdvancedViewsDisabled()
    {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey(DISABLE_ADVANCED_VIEWS))
        {
        	return ((Variant)loginCfgOptions.get( DISABLE_ADVANCED_VIEWS )).getInt()==1;
        }
        if( m_supportsNamedOptions ){
        	try {
        		ensureInitialized();
        		return ((String)getNamedOptions().get( DISABLE_ADVANCED_VIEWS )).equals( S_ONE );
        	} catch (ServerException e) {
        		if (e.getClassName().equals("CStSecurityException")) {
        			return false;
        		}
        		throw e;
        	}
        }
        else{
            return false;
        }
    }

    /**
     * Mirrors setAtomicTransactionsDisabled for DISABLE_ADVANCED_VIEWS: string in the named table,
     * and an int Variant in the login options if present.
     */
    public void setAdvancedViewsDisabled( boolean value )
    {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            String data = value ? S_ONE : S_ZERO;
            getNamedOptions().put( DISABLE_ADVANCED_VIEWS, data );
            Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
            if (loginCfgOptions != null && loginCfgOptions.containsKey(DISABLE_ADVANCED_VIEWS))
    		{
            	int intData = value? 1 : 0;
            	Variant dataInVaraint = new Variant(intData);
            	
            	loginCfgOptions.put(DISABLE_ADVANCED_VIEWS, dataInVaraint);
    		}
            m_bNamedOptionsModified = true;
        }
    }

    /**
     * Starts from 0 and keeps it on any parse failure. Integer.parseInt throws
     * NumberFormatException for null as well as for text, so a missing option gives 0. "30" gives
     * 30 and "-5" is clamped to 0. A security failure also gives 0.
     */
    public int getDiagnosticStatisticsReportingInterval()
    {
    	int interval = 0;
    	try {
    		ensureInitialized();
    		String value = (String)getNamedOptions().get(DIAGNOSTIC_STATISTICS);
    		try {
    			interval = Math.max(Integer.parseInt(value), 0);
    		} catch (NumberFormatException ex) {
    		}
    	} catch (ServerException e) {
    		if (!e.getClassName().equals("CStSecurityException")) {
    			throw e;
    		}
    	}
    	return interval;
    }

    /**
     * Negative values are rejected before any fetch, matching the getter's clamp at 0; 0 itself is
     * accepted.
     */
    public void setDiagnosticStatisticsReportingInterval(int value)
    {
    	if (value < 0) {
    		throw new IllegalArgumentException();
    	}

    	ensureInitialized();
    	if (m_supportsNamedOptions) {
    		String data = Integer.toString(value);
    		getNamedOptions().put(DIAGNOSTIC_STATISTICS, data);
    		m_bNamedOptionsModified = true;
    	}
    }

    /**
     * Read only from the login configuration options, returning EMPTY when the key is absent; no
     * configuration fetch happens.
     */
    public String getCylavanAgileWebAddress() {
        Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
        if (loginCfgOptions != null && loginCfgOptions.containsKey( CYLAVAN_AGILE_WEB_ADDRESS ) )
        {
        	return ((Variant)loginCfgOptions.get( CYLAVAN_AGILE_WEB_ADDRESS )).getString();
        }
        return EMPTY;
    }

    /**
     * Stores the address in the named table and, when the key is already present, in the login
     * options, which is where getCylavanAgileWebAddress reads it.
     */
    public void setCylavanAgileWebAddress(String value) {
        ensureInitialized();
        if( m_supportsNamedOptions ){
            getNamedOptions().put( CYLAVAN_AGILE_WEB_ADDRESS, value );
            Hashtable loginCfgOptions = m_server.getLoginCfgOptions();
            if (loginCfgOptions != null && loginCfgOptions.containsKey(CYLAVAN_AGILE_WEB_ADDRESS))
    		{
            	loginCfgOptions.put(CYLAVAN_AGILE_WEB_ADDRESS, new Variant(value));
    		}
            m_bNamedOptionsModified = true;
        }

    }

}
