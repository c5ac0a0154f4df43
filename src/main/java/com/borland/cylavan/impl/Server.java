/*
 * Client-side handle for one repository server. It keeps the connection settings, opens a TCP
 * connection, logs users on and sends the commands behind most of its public queries. Connecting
 * and logging on build a chain of state that many other methods rely on: revision level, supported
 * features, implementations, type/user/group collections and the component routing table;
 * disconnect tears that state down again. Commands are built, executed with the session's client
 * GUID, a view-session ID and a component ordinal or class ID, then read back through their
 * getters. It also manages per-user view sessions, nested transactions over a locked connection,
 * ping loops, MPX settings, cache-agent choice by throughput estimates, and many factory methods.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CacheAgentClient;
import com.borland.cylavan.impl._private_.CacheAgentInfo;
import com.borland.cylavan.impl._private_.CacheRefCollection;
import com.borland.cylavan.impl._private_.CheckinRequest;
import com.borland.cylavan.impl._private_.CheckoutRequest;
import com.borland.cylavan.impl._private_.CmdBeginLogin;
import com.borland.cylavan.impl._private_.CmdGetComponentList;
import com.borland.cylavan.impl._private_.CmdGetCurrentServerTime;
import com.borland.cylavan.impl._private_.CmdGetEventHandlerNames;
import com.borland.cylavan.impl._private_.CmdGetLinks;
import com.borland.cylavan.impl._private_.CmdGetMailAvailability;
import com.borland.cylavan.impl._private_.CmdGetMailUsers;
import com.borland.cylavan.impl._private_.CmdGetParentFolders;
import com.borland.cylavan.impl._private_.CmdGetUserInfo;
import com.borland.cylavan.impl._private_.CmdGetVSSProjectTree;
import com.borland.cylavan.impl._private_.CmdNewServerLogin;
import com.borland.cylavan.impl._private_.CmdPingServer;
import com.borland.cylavan.impl._private_.CmdRequiredEncryption;
import com.borland.cylavan.impl._private_.CmdSendMail;
import com.borland.cylavan.impl._private_.CmdServerLogOff;
import com.borland.cylavan.impl._private_.CmdServerLogin;
import com.borland.cylavan.impl._private_.CmdTransactionBegin;
import com.borland.cylavan.impl._private_.CmdTransactionCommit;
import com.borland.cylavan.impl._private_.CmdTransactionRollback;
import com.borland.cylavan.impl._private_.DeleteMethods;
import com.borland.cylavan.impl._private_.Filter_Data;
import com.borland.cylavan.impl._private_.GetMethods;
import com.borland.cylavan.impl._private_.GroupAccount_Data;
import com.borland.cylavan.impl._private_.Group_Data;
import com.borland.cylavan.impl._private_.Implementations;
import com.borland.cylavan.impl._private_.Label_Data;
import com.borland.cylavan.impl._private_.MPXEvent;
import com.borland.cylavan.impl._private_.MPXStatus_Marshaler;
import com.borland.cylavan.impl._private_.NamedCacheRefCollection;
import com.borland.cylavan.impl._private_.PVCSManager;
import com.borland.cylavan.impl._private_.ProjectEvent_Marshaler;
import com.borland.cylavan.impl._private_.Project_CacheRefCollection;
import com.borland.cylavan.impl._private_.PutMethods;
import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl._private_.Query_Data;
import com.borland.cylavan.impl._private_.ServerBase;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.ServerControlEvent_Marshaler;
import com.borland.cylavan.impl._private_.Server_CacheManager;
import com.borland.cylavan.impl._private_.Server_CacheManagerCollection;
import com.borland.cylavan.impl._private_.StatusDataImpl;
import com.borland.cylavan.impl._private_.ThroughputTracker;
import com.borland.cylavan.impl._private_.TypeEvent_Marshaler;
import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.UserAccountMarshaller;
import com.borland.cylavan.impl._private_.UserAccount_Data;
import com.borland.cylavan.impl._private_.UserEvent_Marshaler;
import com.borland.cylavan.impl._private_.User_Data;
import com.borland.cylavan.impl._private_.ViewSession;
import com.borland.cylavan.impl._private_.toolbar.SBToolbarIF;
import com.borland.cylavan.impl._private_.toolbar.CylaVanSettings;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.comm.SystemRevisionNumbers;
import com.borland.cylavan.impl._private_.vts.comm.TcpIpConnection;
import com.borland.cylavan.impl._private_.vts.commands.ProjectCommands;
import com.borland.cylavan.impl._private_.vts.pickle.LoginInfo;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Several fields used here, such as m_serverInfo, m_loggedOn and m_eventQueue, are inherited from
 * ServerBase rather than declared in this class.
 */
public final class Server extends ServerBase {

    private static final String EMPTY = "";
    /**
     * Set by connect when the revision level is 100 or more, or from the reply of the older log-on
     * command; getRepositoryID turns a null value into an IllegalStateException whose message
     * depends on the revision level.
     */
    private GUID m_repositoryID;
    private String m_address;
    private int m_port;
    private Connection m_connection;
    /**
     * MPX profile name copied from the ServerInfo; connect (newer servers) or the older log-on
     * path uses it to switch MPX on automatically.
     */
    private String m_ConnectMPXProfile;
    /**
     * False until initComponentInfo has filled m_componentInfo; disconnect sets it back to false
     * with a fresh table so the next lookup asks the server again.
     */
    private boolean m_componentInfo_Retrieved;
    /**
     * Maps each component GUID to its ServerComponentInfo, including the routing ordinal sent with
     * commands.
     */
    private Hashtable m_componentInfo;
    private Project_CacheRefCollection m_projects;
    private NamedCacheRefCollection m_types;
    private SupportedFeatures m_features;
    private CacheRefCollection m_users;
    private CacheRefCollection m_groups;
    /**
     * -1 until connect reads it from the connection, and reset to -1 by disconnect; a value of 100
     * or more selects the newer log-on and repository-ID paths.
     */
    private short m_revisionLevel;
    /**
     * Starts as "1.0", is replaced by the connection's value on connect and becomes null after
     * disconnect; supports compares against it.
     */
    private String m_commandAPIRevision;
    private Implementations m_impl;
    private LoginInfo m_loginInfo;
    private int m_atomicBehavior;
    /**
     * Either 6 (compression requested) or 0; isCompressed only tests for a positive value and
     * connect hands the level to the connection.
     */
    private int m_compressionLevel;
    private EncryptionAlgorithm m_algorithmID;
    private ServerAdministration m_admin;
    /**
     * Cached answer of the mail-availability command; null means not asked yet, and disconnect
     * resets it so a new connection asks again.
     */
    private Boolean m_mailAvailable;
    private static final int m_defaultProtocol = 6;
    /**
     * setProtocol leaves 6 as the only value this field can hold.
     */
    private int m_protocol;
    private boolean m_isConnected;
    private Session m_session;
    /**
     * Points at the view-session table of the current user inside m_userToViewSessionTable; it
     * stays null until setViewSessionTable runs during log-on or switchUserContext.
     */
    private Hashtable m_viewSessions;
    /**
     * Set by enableImportMode and never cleared in this class; it allows several users to log on
     * over one connection and switchUserContext between them.
     */
    private boolean m_importMode;
    private ClientContext m_clientContext;
    private int m_userID;
    private Hashtable m_eventHandlerInfos;
    /**
     * Empty until log-on stores the codes from the login reply; hasProductCode scans this array.
     */
    private int[] m_productCodes;
    private Server_CacheManager m_serverCacheManager;
    /**
     * Account built lazily for group-membership checks; refreshGroups and discardGroups null it so
     * membership is rebuilt from fresh group data.
     */
    private MyUserAccount m_myPrivateAccount;
    /**
     * Import-mode sessions keyed by Integer user ID; disconnect logs each one off.
     */
    private Hashtable m_sessions;
    /**
     * Integer user ID to that user's Hashtable of view sessions, so switching users also switches
     * the view sessions in use.
     */
    private Hashtable m_userToViewSessionTable;
    private Hashtable m_loginCfgOptions;
    /**
     * Thread currently blocked in handleEvents, or null; together with m_bHandleEvents it lets
     * interruptHandleEvents stop that loop.
     */
    private Thread m_handleEventsThread;
    private boolean m_bHandleEvents;
    private MPXStatus_Marshaler m_MPXStatusMarshaler;
    private ServerControlEvent_Marshaler m_serverControlEventMarshaler;
    private TypeEvent_Marshaler m_typeEventMarshaler;
    private UserEvent_Marshaler m_userEventMarshaler;
    private ProjectEvent_Marshaler m_projectEventMarshaler;
    /**
     * The running keep-alive thread; the thread's loop exits once this field no longer refers to
     * it.
     */
    private Thread m_keepAliveThread;
    /**
     * Minutes set through setKeepAliveInterval; values below 1 mean the interval is derived from
     * the server's inactivity timeout.
     */
    private int m_nKeepAliveMinutes;
    /**
     * Server transaction ID of the open transaction; 0 means none, which isInTransaction and
     * commitTransaction rely on.
     */
    private int m_nTransactionID;
    /**
     * Nesting depth of beginTransaction calls; only the outermost begin and the matching last
     * commit talk to the server.
     */
    private int m_interlockedIncrement;
    /**
     * Cache-agent clients keyed by "address|port" for fixed agents, plus one auto-located entry
     * that may hold the isFalse marker instead of a client.
     */
    private Hashtable m_cacheClients;
    /**
     * Marker stored in m_cacheClients when auto-location found no agent, so later lookups return
     * null without searching again.
     */
    private static Boolean isFalse = new Boolean(false);
    /**
     * Collects ping timings for this server (fed by ping's listener) and is read by the server
     * fetch-rate estimates.
     */
    private ThroughputTracker m_tracker;
    private static final double CA_PING_1 = 1.78D;
    private static final double CA_FETCH_1 = 3164D;
    private static final double SERVER_PING_1 = 0.0D;
    private static final double SERVER_FETCH_WITHOUT_CA_1 = 8766D;
    private static final double SERVER_FETCH_WITH_CA_1 = 503D;
    private static final double CA_PING_2 = 249D;
    private static final double CA_FETCH_2 = 224D;
    private static final double SERVER_PING_2 = 113D;
    private static final double SERVER_FETCH_WITHOUT_CA_2 = 42D;
    private static final double SERVER_FETCH_WITH_CA_2 = 199D;
    private static final double CA_TO_SERVER_FACTOR = 1.6D;

    /**
     * Builds a server from a host name, taking its stored settings from the default server list
     * when an entry with exactly that host exists.
     */
    public Server(String address) {
        m_repositoryID = null;
        m_connection = null;
        m_ConnectMPXProfile = null;
        m_componentInfo_Retrieved = false;
        m_componentInfo = new Hashtable();
        m_projects = null;
        m_types = null;
        m_features = null;
        m_users = null;
        m_groups = null;
        m_revisionLevel = -1;
        m_commandAPIRevision = "1.0";
        m_impl = null;
        m_loginInfo = null;
        m_atomicBehavior = 0;
        m_compressionLevel = 0;
        m_algorithmID = EncryptionAlgorithm.NULL;
        m_admin = new ServerAdministration(this);
        m_mailAvailable = null;
        m_protocol = 6;
        m_isConnected = false;
        m_importMode = false;
        m_clientContext = new ClientContext();
        m_userID = -1;
        m_eventHandlerInfos = null;
        m_productCodes = new int[0];
        m_serverCacheManager = null;
        m_myPrivateAccount = null;
        m_sessions = new Hashtable(2, 0.5F);
        m_userToViewSessionTable = new Hashtable(2, 0.5F);
        m_loginCfgOptions = null;
        m_handleEventsThread = null;
        m_bHandleEvents = false;
        m_MPXStatusMarshaler = null;
        m_serverControlEventMarshaler = null;
        m_typeEventMarshaler = null;
        m_userEventMarshaler = null;
        m_projectEventMarshaler = null;
        m_keepAliveThread = null;
        m_nKeepAliveMinutes = 0;
        m_nTransactionID = 0;
        m_interlockedIncrement = 0;
        m_cacheClients = new Hashtable();
        m_tracker = new ThroughputTracker();
        if(address == null)
            Assert.nullArgument("String", "servername");
        // A failure to read the default server list is rethrown as SDKRuntimeException, so
        // construction fails rather than silently using defaults.
        ServerList serverlist = new ServerList();
        try {
            serverlist.loadFrom(ServerList.getDefaultFile());
        }
        catch(IOException ioexception) {
            throw new SDKRuntimeException(ioexception.getMessage(), ioexception);
        }
        ServerInfo aserverinfo[] = serverlist.getServers();
        ServerInfo serverinfo = null;
        // The first entry whose host equals the address wins; the comparison is exact and
        // case-sensitive.
        for(int i = 0; i < aserverinfo.length; i++)
            if(aserverinfo[i].getHost().equals(address)) {
                serverinfo = aserverinfo[i];
                break;
            }

        // With no matching entry, a bare ServerInfo carrying only the host is used, so port,
        // encryption and protocol take ServerInfo's defaults.
        if(serverinfo == null) {
            serverinfo = new ServerInfo();
            serverinfo.setHost(address);
        }
        initialize(serverinfo);
    }

    /**
     * Sets the port directly on the ServerInfo; encryption, compression and connection type keep
     * ServerInfo's defaults.
     */
    public Server(String address, int port) {
        m_repositoryID = null;
        m_connection = null;
        m_ConnectMPXProfile = null;
        m_componentInfo_Retrieved = false;
        m_componentInfo = new Hashtable();
        m_projects = null;
        m_types = null;
        m_features = null;
        m_users = null;
        m_groups = null;
        m_revisionLevel = -1;
        m_commandAPIRevision = "1.0";
        m_impl = null;
        m_loginInfo = null;
        m_atomicBehavior = 0;
        m_compressionLevel = 0;
        m_algorithmID = EncryptionAlgorithm.NULL;
        m_admin = new ServerAdministration(this);
        m_mailAvailable = null;
        m_protocol = 6;
        m_isConnected = false;
        m_importMode = false;
        m_clientContext = new ClientContext();
        m_userID = -1;
        m_eventHandlerInfos = null;
        m_productCodes = new int[0];
        m_serverCacheManager = null;
        m_myPrivateAccount = null;
        m_sessions = new Hashtable(2, 0.5F);
        m_userToViewSessionTable = new Hashtable(2, 0.5F);
        m_loginCfgOptions = null;
        m_handleEventsThread = null;
        m_bHandleEvents = false;
        m_MPXStatusMarshaler = null;
        m_serverControlEventMarshaler = null;
        m_typeEventMarshaler = null;
        m_userEventMarshaler = null;
        m_projectEventMarshaler = null;
        m_keepAliveThread = null;
        m_nKeepAliveMinutes = 0;
        m_nTransactionID = 0;
        m_interlockedIncrement = 0;
        m_cacheClients = new Hashtable();
        m_tracker = new ThroughputTracker();
        ServerInfo serverinfo = new ServerInfo();
        serverinfo.setHost(address);
        serverinfo.setPort(port);
        initialize(serverinfo);
    }

    /**
     * The port is stored as endpoint text, which initialize later reads back through getPort.
     */
    public Server(String address, int port, EncryptionAlgorithm encryption, boolean bcompression) {
        m_repositoryID = null;
        m_connection = null;
        m_ConnectMPXProfile = null;
        m_componentInfo_Retrieved = false;
        m_componentInfo = new Hashtable();
        m_projects = null;
        m_types = null;
        m_features = null;
        m_users = null;
        m_groups = null;
        m_revisionLevel = -1;
        m_commandAPIRevision = "1.0";
        m_impl = null;
        m_loginInfo = null;
        m_atomicBehavior = 0;
        m_compressionLevel = 0;
        m_algorithmID = EncryptionAlgorithm.NULL;
        m_admin = new ServerAdministration(this);
        m_mailAvailable = null;
        m_protocol = 6;
        m_isConnected = false;
        m_importMode = false;
        m_clientContext = new ClientContext();
        m_userID = -1;
        m_eventHandlerInfos = null;
        m_productCodes = new int[0];
        m_serverCacheManager = null;
        m_myPrivateAccount = null;
        m_sessions = new Hashtable(2, 0.5F);
        m_userToViewSessionTable = new Hashtable(2, 0.5F);
        m_loginCfgOptions = null;
        m_handleEventsThread = null;
        m_bHandleEvents = false;
        m_MPXStatusMarshaler = null;
        m_serverControlEventMarshaler = null;
        m_typeEventMarshaler = null;
        m_userEventMarshaler = null;
        m_projectEventMarshaler = null;
        m_keepAliveThread = null;
        m_nKeepAliveMinutes = 0;
        m_nTransactionID = 0;
        m_interlockedIncrement = 0;
        m_cacheClients = new Hashtable();
        m_tracker = new ThroughputTracker();
        ServerInfo serverinfo = new ServerInfo();
        serverinfo.setHost(address);
        serverinfo.setEndpoint(Integer.toString(port));
        serverinfo.setEncryption(encryption);
        serverinfo.setCompression(bcompression);
        initialize(serverinfo);
    }

    /**
     * iprotocol becomes the connection type, and initialize rejects any value other than 6 with an
     * IllegalArgumentException.
     */
    public Server(String address, int port, EncryptionAlgorithm encryption, boolean bcompression, int iprotocol) {
        m_repositoryID = null;
        m_connection = null;
        m_ConnectMPXProfile = null;
        m_componentInfo_Retrieved = false;
        m_componentInfo = new Hashtable();
        m_projects = null;
        m_types = null;
        m_features = null;
        m_users = null;
        m_groups = null;
        m_revisionLevel = -1;
        m_commandAPIRevision = "1.0";
        m_impl = null;
        m_loginInfo = null;
        m_atomicBehavior = 0;
        m_compressionLevel = 0;
        m_algorithmID = EncryptionAlgorithm.NULL;
        m_admin = new ServerAdministration(this);
        m_mailAvailable = null;
        m_protocol = 6;
        m_isConnected = false;
        m_importMode = false;
        m_clientContext = new ClientContext();
        m_userID = -1;
        m_eventHandlerInfos = null;
        m_productCodes = new int[0];
        m_serverCacheManager = null;
        m_myPrivateAccount = null;
        m_sessions = new Hashtable(2, 0.5F);
        m_userToViewSessionTable = new Hashtable(2, 0.5F);
        m_loginCfgOptions = null;
        m_handleEventsThread = null;
        m_bHandleEvents = false;
        m_MPXStatusMarshaler = null;
        m_serverControlEventMarshaler = null;
        m_typeEventMarshaler = null;
        m_userEventMarshaler = null;
        m_projectEventMarshaler = null;
        m_keepAliveThread = null;
        m_nKeepAliveMinutes = 0;
        m_nTransactionID = 0;
        m_interlockedIncrement = 0;
        m_cacheClients = new Hashtable();
        m_tracker = new ThroughputTracker();
        ServerInfo serverinfo = new ServerInfo();
        serverinfo.setHost(address);
        serverinfo.setEndpoint(Integer.toString(port));
        serverinfo.setEncryption(encryption);
        serverinfo.setCompression(bcompression);
        serverinfo.setConnectionType(iprotocol);
        initialize(serverinfo);
    }

    public Server(ServerInfo serverinfo) {
        m_repositoryID = null;
        m_connection = null;
        m_ConnectMPXProfile = null;
        m_componentInfo_Retrieved = false;
        m_componentInfo = new Hashtable();
        m_projects = null;
        m_types = null;
        m_features = null;
        m_users = null;
        m_groups = null;
        m_revisionLevel = -1;
        m_commandAPIRevision = "1.0";
        m_impl = null;
        m_loginInfo = null;
        m_atomicBehavior = 0;
        m_compressionLevel = 0;
        m_algorithmID = EncryptionAlgorithm.NULL;
        m_admin = new ServerAdministration(this);
        m_mailAvailable = null;
        m_protocol = 6;
        m_isConnected = false;
        m_importMode = false;
        m_clientContext = new ClientContext();
        m_userID = -1;
        m_eventHandlerInfos = null;
        m_productCodes = new int[0];
        m_serverCacheManager = null;
        m_myPrivateAccount = null;
        m_sessions = new Hashtable(2, 0.5F);
        m_userToViewSessionTable = new Hashtable(2, 0.5F);
        m_loginCfgOptions = null;
        m_handleEventsThread = null;
        m_bHandleEvents = false;
        m_MPXStatusMarshaler = null;
        m_serverControlEventMarshaler = null;
        m_typeEventMarshaler = null;
        m_userEventMarshaler = null;
        m_projectEventMarshaler = null;
        m_keepAliveThread = null;
        m_nKeepAliveMinutes = 0;
        m_nTransactionID = 0;
        m_interlockedIncrement = 0;
        m_cacheClients = new Hashtable();
        m_tracker = new ThroughputTracker();
        initialize(serverinfo);
    }

    /**
     * Shared by every constructor: validates the host and connection type, reads the port, copies
     * address, port, encryption, compression and protocol into fields, then keeps the MPX profile
     * name and the ServerInfo itself.
     */
    void initialize(ServerInfo serverinfo) {
        if(serverinfo.getHost() == null)
            Assert.nullArgument("String", "hostname");
        int i = serverinfo.getConnectionType();
        setProtocol(i);
        int j;
        try {
            // A NumberFormatException from reading the port is turned into an
            // IllegalArgumentException carrying the invalid-port message.
            j = serverinfo.getPort();
        }
        catch(NumberFormatException numberformatexception) {
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_PORT_FMT, new Object[] {
                    new Integer(serverinfo.getPort())
            }));
        }
        // The five-argument overload validates the protocol again and stores the basic connection
        // settings.
        initialize(serverinfo.getHost(), j, serverinfo.getEncryption(), serverinfo.isCompression(), i);
        m_ConnectMPXProfile = serverinfo.getMPXProfileName();
        setServerInfo(serverinfo);
    }

    /**
     * When no ServerInfo was stored, one is rebuilt from the current fields; callers receive the
     * result of copy() rather than the stored object.
     */
    public ServerInfo getServerInfo() {
        if(m_serverInfo == null) {
            m_serverInfo = new ServerInfo();
            m_serverInfo.setCompression(isCompressed());
            m_serverInfo.setConnectionType(getProtocol());
            m_serverInfo.setEncryption(getEncryptionAlgorithm());
            m_serverInfo.setPort(getPort());
            m_serverInfo.setHost(getAddress());
            m_serverInfo.setMPXProfileName(m_ConnectMPXProfile);
        }
        return m_serverInfo.copy();
    }

    void setServerInfo(ServerInfo serverinfo) {
        m_serverInfo = serverinfo;
    }

    /**
     * On first use the shared cache manager for this server is fetched and reference-counted with
     * addRef; disconnect releases it. Each call touches it and points it back at this server
     * before returning it.
     */
    public Server_CacheManager getServerCacheManager() {
        if(m_serverCacheManager == null) {
            m_serverCacheManager = Server_CacheManagerCollection.get(this);
            Server_CacheManagerCollection.addRef(m_serverCacheManager);
        }
        Server_CacheManagerCollection.touch(m_serverCacheManager);
        m_serverCacheManager.setServer(this);
        return m_serverCacheManager;
    }

    /**
     * Built lazily; the Project type's properties are loaded first, and typeForName throws before
     * log-on because the type collection does not exist yet.
     */
    private Project_CacheRefCollection getProjectCollection() {
        if(m_projects == null) {
            Type type = typeForName("Project");
            type.ensureProperties();
            m_projects = new Project_CacheRefCollection(this);
        }
        return m_projects;
    }

    void cacheNewProject(Project project) {
        getProjectCollection().addProject(project);
    }

    /**
     * The type, user and group collections are created at log-on and nulled by disconnect, so
     * these getters turn use outside a logged-on session into IllegalStateException.
     */
    private NamedCacheRefCollection getTypeCacheRefCollection() {
        if(m_types == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        else
            return m_types;
    }

    private CacheRefCollection getUserCacheRefCollection() {
        if(m_users == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        else
            return m_users;
    }

    private CacheRefCollection getGroupCacheRefCollection() {
        if(m_groups == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        else
            return m_groups;
    }

    public ServerAdministration getAdministration() {
        return m_admin;
    }

    /**
     * Lists the links of an item by sending a get-links command in the context of the item's
     * server-view peer, using that server's session, the view's session ID and the Project
     * component's routing ordinal.
     */
    public Link[] findLinks(Item item) {
        if(item == null)
            Assert.nullArgument("Item");
        // Commands run against the peer item in the server view, and the server is taken from that
        // peer, which need not be this instance.
        item = item.getView().getPeerItemForServerView(item);
        if(!item.isDisembodied()) {
            Folder folder = item.getParentFolder();
            if(folder != null) {
                Type type = folder.getType();
                folder.getValue(type.propertyForName("ID"));
            }
        }
        Server server = item.getServer();
        CmdGetLinks cmdgetlinks = new CmdGetLinks(item);
        Connection connection = server.useConnection();
        GUID guid = server.getSession().getID();
        ViewSession viewsession = server.getViewSession(item.getView());
        int j = viewsession.getID();
        int k = server.getComponentID(ServerComponentInfo.PROJECT);
        cmdgetlinks.execute(connection, guid, j, k);
        return cmdgetlinks.getLinks();
    }

    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public int hashCode() {
        return super.hashCode();
    }

    public boolean isRefreshTypesRequired() {
        return isRefreshTypesRequired(false);
    }

    /**
     * The collection-level flag is checked first; only with bCheckMembers does it also ask every
     * cached type whether its members need refreshing, stopping at the first that does.
     */
    boolean isRefreshTypesRequired(boolean bCheckMembers) {
        if(getTypeCacheRefCollection().isRefreshRequired())
            return true;
        if(bCheckMembers) {
            Vector vector = getTypeCacheRefCollection().getRefs();
            for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
                Type type = (Type)enumeration.nextElement();
                if(type.isRefreshMembersRequired())
                    return true;
            }

        }
        return false;
    }

    public void refreshTypes() {
        refreshTypes(false);
    }

    /**
     * Each type either refreshes or clears its members before the collection itself is refreshed.
     */
    void refreshTypes(boolean bCheckMembers) {
        Vector vector = getTypeCacheRefCollection().getRefs();
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Type type = (Type)enumeration.nextElement();
            if(bCheckMembers)
                type.refreshMembers();
            else
                type.clearMembers();
        }

        getTypeCacheRefCollection().refresh();
    }

    /**
     * Fails with IllegalStateException when not logged on, like the other type-collection methods.
     */
    public void discardTypes() {
        getTypeCacheRefCollection().discard();
    }

    /**
     * Called at the end of log-on; the type collection must exist before initComponentInfo, which
     * resolves component class IDs to types.
     */
    private void initTypes() {
        m_types = new NamedCacheRefCollection(getServerCacheManager().getTypeCache(), this);
        m_types.populate();
        if(!m_componentInfo_Retrieved)
            initComponentInfo();
    }

    /**
     * m_impl exists only between connect and disconnect.
     */
    void initClientProperties(Type type) {
        m_impl.addClientProperties(type);
    }

    /**
     * Sends a user-info command on every call with the session's client GUID and zero view and
     * component values; a null account is reported through Assert.internalError.
     */
    public MyUserAccount getMyUserAccount() {
        CmdGetUserInfo cmdgetuserinfo = new CmdGetUserInfo(new UserAccountMarshaller(this));
        Connection connection = useConnection();
        GUID guid = getSession().getID();
        int j = 0;
        int k = 0;
        cmdgetuserinfo.execute(connection, guid, j, k);
        MyUserAccount myuseraccount = cmdgetuserinfo.getMyUserAccount();
        if(myuseraccount == null)
            Assert.internalError("Server.getMyUserAccount(), account=null");
        return myuseraccount;
    }

    /**
     * The account is built once for the logged-in user ID and reused until group data is refreshed
     * or discarded.
     */
    boolean isMyAccountMemberOf(Group group) {
        if(m_myPrivateAccount == null) {
            int i = getLoggedInUserID();
            m_myPrivateAccount = new MyUserAccount(this, i);
        }
        return m_myPrivateAccount.isMemberOf(group);
    }

    /**
     * Both setters pass straight to the current connection, so they need connect to have run
     * first.
     */
    void setCommandTime(double d) {
        Connection connection = useConnection();
        connection.setCommandTime(d);
    }

    public void setCommandUserID(int currenthi) {
        Connection connection = useConnection();
        connection.setCommandUserID(currenthi);
    }

    /**
     * Nothing in this class switches import mode off again.
     */
    void enableImportMode() {
        m_importMode = true;
    }

    /**
     * Import mode only: makes userID's stored session and view-session table current, then pings.
     * If the ping fails, that user's session and table are dropped and a RuntimeException is
     * thrown, leaving no current session.
     */
    void switchUserContext(int userID) {
        if(!m_importMode)
            throw new IllegalStateException(Res.getString(Res.IMPORT_MODE_REQUIRED));
        Session session = (Session)m_sessions.get(new Integer(userID));
        setSession(session);
        setViewSessionTable(userID);
        if(!ping()) {
            setSession(null);
            m_sessions.remove(new Integer(userID));
            removeViewSessionTable(userID);
            throw new RuntimeException(Res.getString(Res.CYLAVAN_SERVER_NOT_RESPONDING));
        } else {
            return;
        }
    }

    public ServerSession getSession() {
        return m_session;
    }

    void setSession(Session session) {
        m_session = session;
    }

    public ViewSession getViewSession(View view) {
        return getViewSession(view, true);
    }

    /**
     * Keys are built from the view's own ID. A cached session that is no longer alive is removed;
     * with bCreate a new one is made and stored, otherwise null may come back. Needs
     * m_viewSessions, which log-on sets.
     */
    public ViewSession getViewSession(View view, boolean bCreate) {
        String key = getViewSessionKey(view, view.getID());
        ViewSession viewsession = (ViewSession)m_viewSessions.get(key);
        if(viewsession != null && !viewsession.isAlive()) {
            m_viewSessions.remove(key);
            viewsession = null;
        }
        if(bCreate && viewsession == null) {
            viewsession = new ViewSession(this, view);
            m_viewSessions.put(key, viewsession);
        }
        return viewsession;
    }

    /**
     * Unlike getViewSession, the view number is supplied by the caller, and nothing is created or
     * removed.
     */
    boolean hasViewSession(View view, int viewNum) {
        String key = getViewSessionKey(view, viewNum);
        ViewSession viewsession = (ViewSession)m_viewSessions.get(key);
        return viewsession != null && viewsession.isAlive();
    }

    /**
     * Ends a live session on the server side first, then drops the table entry whether or not it
     * was alive.
     */
    void closeViewSession(View view, int viewNum) {
        String key = getViewSessionKey(view, viewNum);
        ViewSession viewsession = (ViewSession)m_viewSessions.get(key);
        if(viewsession != null) {
            if(viewsession.isAlive())
                viewsession.terminate();
            m_viewSessions.remove(key);
        }
    }

    /**
     * Example: project 12, view number 3 and a configuration whose toString is "cfg" give
     * "|Project12|View3|cfg|", so the same view under a different configuration gets its own
     * session.
     */
    private String getViewSessionKey(View view, int viewNum) {
        if(view == null)
            Assert.internalError("Server.getViewSessionKey(), view=null");
        int projectID = view.getProject().getID();
        String configuration = view.getConfiguration().toString();
        return (new StringBuffer()).append("|Project").append(projectID).append("|View").append(viewNum).append("|").append(configuration).append("|").toString();
    }

    /**
     * Creates an empty table for a user on first use, so each user keeps separate view sessions
     * across switchUserContext calls.
     */
    private void setViewSessionTable(int userID) {
        Hashtable hashtable = (Hashtable)m_userToViewSessionTable.get(new Integer(userID));
        if(hashtable == null) {
            hashtable = new Hashtable();
            m_userToViewSessionTable.put(new Integer(userID), hashtable);
        }
        m_viewSessions = hashtable;
    }

    private void removeViewSessionTable(int userID) {
        m_userToViewSessionTable.remove(new Integer(userID));
    }

    /**
     * Item reads, writes and deletes are delegated to the GetMethods, PutMethods and DeleteMethods
     * helpers with this server.
     */
    public Vector getItems(QueryManager querymanager) {
        return GetMethods.get(this, querymanager);
    }

    void putItems(Vector vector) {
        PutMethods.put(this, vector);
    }

    void deleteItems(Vector vector) {
        DeleteMethods.delete(this, vector);
    }

    /**
     * Same routing as findLinks, but with this server's connection and session and the item's view
     * session.
     */
    Folder getParentFolder(Item item) {
        Folder folder = null;
        CmdGetParentFolders cmdgetparentfolders = new CmdGetParentFolders(item);
        Connection connection = useConnection();
        GUID guid = getSession().getID();
        ViewSession viewsession = getViewSession(item.getView());
        int j = viewsession.getID();
        int k = getComponentID(ServerComponentInfo.PROJECT);
        cmdgetparentfolders.execute(connection, guid, j, k);
        folder = cmdgetparentfolders.getFolder();
        return folder;
    }

    public Item newItem(Type type, View view) {
        return newItem(type, view, false, false);
    }

    /**
     * Needs the Implementations created by connect; the type's properties are loaded before the
     * item is created, and the two flags are set afterwards.
     */
    public Item newItem(Type type, View view, boolean bDisembodied, boolean bFromHistory) {
        if(m_impl == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        type.ensureProperties();
        Item item = m_impl.createItem(type, view);
        item.setDisembodied(bDisembodied);
        item.setFromHistory(bFromHistory);
        return item;
    }

    /**
     * Builds a plain Item from the type's name and server without going through m_impl, so it
     * works before connect.
     */
    public Item newGenericItem(Type type, View view) {
        String typeName = type.getName();
        Server server = type.getServer();
        return new Item(typeName, server, view);
    }

    /**
     * Like newItem, needs the Implementations created by connect.
     */
    protected TreeItem newChildItem(TreeItem parentItem) {
        if(m_impl == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        else
            return m_impl.createChildItem(parentItem);
    }

    /**
     * Only 6 is accepted. For example 7 gets the obsolete-protocol message, another value that
     * ServerConfiguration deems valid gets the not-supported message, and anything else gets the
     * invalid-protocol message, all as IllegalArgumentException.
     */
    private void setProtocol(int i) {
        if(i == 6)
            m_protocol = i;
        else
        if(i == 7)
            throw new IllegalArgumentException(Res.getString(Res.XML_PROTOCOL_IS_OBSOLETE));
        else
        if(ServerConfiguration.isValidProtocol(i))
            throw new IllegalArgumentException(Res.formatKey(Res.PROTOCOL_NOT_SUPPORTED_FMT, new Object[] {
                    new Integer(i)
            }));
        else
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_PROTOCOL_FMT, new Object[] {
                    new Integer(i)
            }));
    }

    /**
     * Example: bCompression true stores compression level 6, false stores 0.
     */
    private void initialize(String address, int port, EncryptionAlgorithm algorithmID, boolean bCompression, int iprotocol) {
        setProtocol(iprotocol);
        m_address = address;
        m_port = port;
        m_algorithmID = algorithmID;
        m_compressionLevel = bCompression ? 6 : 0;
    }

    /**
     * Populates types, asks the server for its component list, then records the Project component
     * at ordinal 0 and each returned component at its array index plus one; the GUID and
     * primary-class-ID arrays are read as parallel.
     */
    private void initComponentInfo() {
        Type type = null;
        Vector vector = new Vector();
        getTypeCacheRefCollection().populate();
        CmdGetComponentList cmdgetcomponentlist = new CmdGetComponentList();
        Connection connection = useConnection();
        GUID guid = getSession().getID();
        int j = 0;
        int k = 0;
        cmdgetcomponentlist.execute(connection, guid, j, k);
        GUID componentGuids[] = cmdgetcomponentlist.getComponentGuids();
        int ai[] = cmdgetcomponentlist.getPrimaryClassIDs();
        type = typeForName("Project");
        vector.addElement(new ServerComponentInfo(ServerComponentInfo.PROJECT, 0, type));
        for(int l = 0; l < componentGuids.length; l++) {
            // Example: two returned components get routing ordinals 1 and 2, each paired with the
            // type whose class ID sits at the same index.
            type = typeForClassID(ai[l]);
            vector.addElement(new ServerComponentInfo(componentGuids[l], l + 1, type));
        }

        setComponentInfo(vector);
    }

    public boolean isConnected() {
        return m_isConnected;
    }

    /**
     * Null before the first connect; the same object remains after disconnect.
     */
    public Connection useConnection() {
        return m_connection;
    }

    /**
     * Fetches the e-mail user list from the server on every call, with zero view and component
     * values.
     */
    public User[] fetchEmailUsers() {
        CmdGetMailUsers cmdgetmailusers = new CmdGetMailUsers(this);
        Connection connection = useConnection();
        GUID guid = getSession().getID();
        int j = 0;
        int k = 0;
        cmdgetmailusers.execute(connection, guid, j, k);
        User emailUsers[] = cmdgetmailusers.getEmailUsers();
        return emailUsers;
    }

    public ClientContext getClientContext() {
        return m_clientContext;
    }

    /**
     * Refreshes the project collection from the server each time and returns copies made by
     * project.copy rather than the cached objects.
     */
    public Project[] getProjects() {
        Type type = typeForName("Project");
        type.ensureProperties();
        Project_CacheRefCollection project_cacherefcollection = getProjectCollection();
        project_cacherefcollection.refreshProjects();
        Vector vector = project_cacherefcollection.getRefs();
        Project projects[] = new Project[vector.size()];
        int i = 0;
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Project project = (Project)enumeration.nextElement();
            int j = 1;
            projects[i++] = project.copy(j);
        }

        return projects;
    }

    /**
     * Keys each entry by its GUID, so a repeated GUID keeps only the last entry.
     */
    private void setComponentInfo(Vector vector) {
        for(int i = 0; i < vector.size(); i++) {
            ServerComponentInfo servercomponentinfo = (ServerComponentInfo)vector.elementAt(i);
            GUID guid = servercomponentinfo.getID();
            m_componentInfo.put(guid, servercomponentinfo);
        }

        m_componentInfo_Retrieved = true;
    }

    /**
     * Loads the component table on first need; an unknown GUID is reported through
     * Assert.internalError.
     */
    ServerComponentInfo componentForID(GUID id) {
        if(id == null)
            Assert.internalError("Server.componentForID(), guid=null");
        if(!m_componentInfo_Retrieved)
            initComponentInfo();
        ServerComponentInfo servercomponentinfo = (ServerComponentInfo)m_componentInfo.get(id);
        if(servercomponentinfo == null)
            Assert.internalError((new StringBuffer()).append("Server.componentForID(), info=null, guid=").append(id).toString());
        return servercomponentinfo;
    }

    public boolean isRefreshUsersRequired() {
        return getUserCacheRefCollection().isRefreshRequired();
    }

    public void refreshUsers() {
        getUserCacheRefCollection().refresh();
    }

    public void discardUsers() {
        getUserCacheRefCollection().discard();
    }

    public boolean isRefreshGroupsRequired() {
        return getGroupCacheRefCollection().isRefreshRequired();
    }

    /**
     * Also drops the cached account so group membership is recomputed.
     */
    public void discardGroups() {
        getGroupCacheRefCollection().discard();
        m_myPrivateAccount = null;
    }

    public void refreshGroups() {
        getGroupCacheRefCollection().refresh();
        m_myPrivateAccount = null;
    }

    public void refreshAccounts() {
        refreshUsers();
        refreshGroups();
    }

    public void discardAccounts() {
        discardUsers();
        discardGroups();
    }

    /**
     * Groups are checked first; users are only asked when groups need no refresh.
     */
    public boolean isRefreshAccountsRequired() {
        return isRefreshGroupsRequired() || isRefreshUsersRequired();
    }

    /**
     * Set only by initialize, so null here is treated as an internal error.
     */
    public String getAddress() {
        if(m_address == null)
            Assert.internalError("Server.getAddress(), address=null");
        return m_address;
    }

    public int getPort() {
        return m_port;
    }

    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return m_algorithmID;
    }

    public boolean isCompressed() {
        return m_compressionLevel > 0;
    }

    public int getProtocol() {
        return m_protocol;
    }

    /**
     * connect sets the ID for revision 100 and above, so a missing ID there means not connected;
     * older servers only supply it at log-on.
     */
    public GUID getRepositoryID() {
        if(m_repositoryID == null) {
            if(m_revisionLevel >= 100)
                throw new IllegalStateException(Res.getString(Res.CONNECT_REQUIRED));
            else
                throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        }
        return m_repositoryID;
    }

    /**
     * Runs with a null session and zero values, which is why log-on can call it before any session
     * exists.
     */
    public EncryptionAlgorithm getRequiredEncryptionLevel() {
        CmdRequiredEncryption cmdrequiredencryption = new CmdRequiredEncryption();
        cmdrequiredencryption.execute(useConnection(), null, 0, 0);
        EncryptionAlgorithm encryptionalgorithm = cmdrequiredencryption.getEncryptionAlgorithm();
        if(encryptionalgorithm == null)
            Assert.internalError("Server.getRequiredEncryptionLevel(), id=null");
        return encryptionalgorithm;
    }

    public boolean isTypeSupported(String typeName) {
        Type type = getTypeForName(typeName);
        return type != null;
    }

    /**
     * Populates the collection and copies its references into a new array in collection order.
     */
    public Type[] getTypes() {
        getTypeCacheRefCollection().populate();
        Type types[] = new Type[getTypeCacheRefCollection().getRefs().size()];
        int i = 0;
        for(Enumeration enumeration = getTypeCacheRefCollection().getRefs().elements(); enumeration.hasMoreElements();) {
            Type type = (Type)enumeration.nextElement();
            types[i++] = type;
        }

        if(types == null)
            Assert.internalError("Server.getTypes(), types=null");
        return types;
    }

    /**
     * Unlike getTypeForName, a missing type becomes a TypeNotFoundException.
     */
    public Type typeForName(String typeName) throws IllegalArgumentException, TypeNotFoundException {
        Type type = getTypeForName(typeName);
        if(type == null)
            throw new TypeNotFoundException(typeName, this);
        else
            return type;
    }

    /**
     * Populates the type collection before looking up by name; returns null when no type has that
     * name.
     */
    private Type getTypeForName(String typeName) throws IllegalArgumentException {
        if(typeName == null)
            Assert.nullArgument("String", "typeName");
        getTypeCacheRefCollection().populate();
        return (Type)getTypeCacheRefCollection().getByName(typeName);
    }

    protected Vector getItemTypes() {
        Vector vector = new Vector();
        Type types[] = getTypes();
        for(int i = 0; i < types.length; i++) {
            Type type = types[i];
            if(type.isItemType())
                vector.addElement(type);
        }

        return vector;
    }

    /**
     * Name and class-ID conversions both go through the type collection and throw
     * TypeNotFoundException for unknown entries.
     */
    int typeNumberForName(String typeName) throws IllegalArgumentException, TypeNotFoundException {
        Type type = typeForName(typeName);
        return type.getClassID();
    }

    String typeNameForNumber(int i) throws IllegalArgumentException, TypeNotFoundException {
        Type type = typeForClassID(i);
        return type.getName();
    }

    public Type typeForClassID(int i) throws TypeNotFoundException {
        getTypeCacheRefCollection().populate();
        Type type = (Type)getTypeCacheRefCollection().getByID(i);
        if(type == null)
            throw new TypeNotFoundException(i, this);
        else
            return type;
    }

    /**
     * Returns false before log-on instead of throwing, and checks the ID table directly without
     * populating the collection first.
     */
    boolean hasTypeForClassID(int i) {
        if(m_types == null)
            return false;
        else
            return getTypeCacheRefCollection().m_idHashedRefs.containsKey(new Integer(i));
    }

    /**
     * An empty user collection is reported as an internal error; deleted users are filtered out
     * before the array is built.
     */
    public User[] getActiveUsers() {
        getUserCacheRefCollection().populate();
        Vector vector = getUserCacheRefCollection().getRefs();
        int count = vector.size();
        if(count == 0)
            Assert.internalError("Server.getActiveUsers(), size=0");
        Vector activeUsers = new Vector(count);
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            User user = (User)enumeration.nextElement();
            if(!user.isDeleted())
                activeUsers.addElement(user);
        }

        User users[] = new User[activeUsers.size()];
        int j = 0;
        for(Enumeration activeEnumeration = activeUsers.elements(); activeEnumeration.hasMoreElements();) {
            User activeUser = (User)activeEnumeration.nextElement();
            users[j++] = activeUser;
        }

        return users;
    }

    /**
     * Same as getActiveUsers but keeps deleted users.
     */
    public User[] getUsers() {
        getUserCacheRefCollection().populate();
        Vector vector = getUserCacheRefCollection().getRefs();
        int count = vector.size();
        if(count == 0)
            Assert.internalError("Server.getUsers(), size=0");
        User users[] = new User[count];
        int j = 0;
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            User user = (User)enumeration.nextElement();
            users[j++] = user;
        }

        return users;
    }

    /**
     * Groups follow the same pattern as users: empty is an internal error and deleted groups are
     * filtered out.
     */
    public Group[] getActiveGroups() {
        getGroupCacheRefCollection().populate();
        Vector vector = getGroupCacheRefCollection().getRefs();
        int count = vector.size();
        if(count == 0)
            Assert.internalError("Server.getActiveGroups(), size=0");
        Vector activeGroups = new Vector(count);
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Group group = (Group)enumeration.nextElement();
            if(!group.isDeleted())
                activeGroups.addElement(group);
        }

        Group groups[] = new Group[activeGroups.size()];
        int j = 0;
        for(Enumeration activeEnumeration = activeGroups.elements(); activeEnumeration.hasMoreElements();) {
            Group activeGroup = (Group)activeEnumeration.nextElement();
            groups[j++] = activeGroup;
        }

        return groups;
    }

    /**
     * Same as getActiveGroups but keeps deleted groups.
     */
    public Group[] getGroups() {
        getGroupCacheRefCollection().populate();
        Vector vector = getGroupCacheRefCollection().getRefs();
        int count = vector.size();
        if(count == 0)
            Assert.internalError("Server.getGroups(), size=0");
        Group groups[] = new Group[count];
        int j = 0;
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Group group = (Group)enumeration.nextElement();
            groups[j++] = group;
        }

        return groups;
    }

    /**
     * Returns whatever getByID yields for an unknown ID, without throwing here.
     */
    public User getUser(int i) {
        getUserCacheRefCollection().populate();
        return (User)getUserCacheRefCollection().getByID(i);
    }

    public Group getGroup(int i) {
        getGroupCacheRefCollection().populate();
        return (Group)getGroupCacheRefCollection().getByID(i);
    }

    /**
     * Created by connect and cleared by disconnect.
     */
    public SupportedFeatures getSupportedFeatures() {
        if(m_features == null)
            throw new IllegalStateException(Res.getString(Res.CONNECT_REQUIRED));
        return m_features;
    }

    public int[] getProductCodes() {
        return m_productCodes;
    }

    /**
     * Linear scan of the codes stored at log-on; false before log-on since the array starts empty.
     */
    public boolean hasProductCode(int i) {
        int ai[] = getProductCodes();
        if(ai != null) {
            for(int j = 0; j < ai.length; j++)
                if(i == ai[j])
                    return true;

            return false;
        } else {
            return false;
        }
    }

    /**
     * True when the connected server's revision level and command API revision are at least the
     * given pair, as judged by SystemRevisionNumbers.equalOrGreater.
     */
    public boolean supports(short word, String apiRevision) {
        String commandAPIRevision = getCommandAPIRevisionLevel();
        return SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), commandAPIRevision, word, apiRevision);
    }

    public short getRevisionLevel() {
        return m_revisionLevel;
    }

    public String getCommandAPIRevisionLevel() {
        return m_commandAPIRevision;
    }

    /**
     * Returns an empty string when not connected or when the connection reports no build.
     */
    public String getServerBuild() {
        if(m_connection == null)
            return "";
        String build = m_connection.getServerBuild();
        if(build == null || build.length() == 0)
            build = "";
        return build;
    }

    /**
     * Falls back to the build string when the connection gives no description.
     */
    public String getServerBuildDescription() {
        if(m_connection == null)
            return "";
        String description = m_connection.getServerBuildDescription();
        if(description == null || description.length() == 0)
            description = getServerBuild();
        return description;
    }

    public int getCommandCount() {
        return m_connection != null ? m_connection.getCommandCount() : 0;
    }

    /**
     * Reads the count through the cache manager only when one has already been obtained, so asking
     * does not create one.
     */
    public int getMPXMessageCount() {
        return m_serverCacheManager != null ? getServerCacheManager().getMPXMessageCount() : 0;
    }

    /**
     * Resolves the host to an IP address, opens a TCP connection with the client's workstation ID
     * and host name, then records revision data, features and implementations. For revision 100
     * and above it also reads the repository ID and may enable MPX.
     */
    public void connect() {
        InetAddress inetaddress = null;
        try {
            inetaddress = InetAddress.getByName(getAddress());
        }
        catch(UnknownHostException unknownhostexception) {
            throw new SDKRuntimeException(unknownhostexception.getMessage());
        }
        // The connection is made to the resolved numeric address, with the protocol fixed by
        // setProtocol and this server for call-backs.
        m_connection = new TcpIpConnection(inetaddress.getHostAddress(), getPort(), m_protocol, this);
        try {
            boolean opened = m_connection.open(m_clientContext.getWorkStationID(), m_clientContext.getHostName());
            // A refused open gives a RuntimeException naming host:port; an IOException during the
            // steps below becomes an SDKRuntimeException with the same message.
            if(!opened) {
                m_isConnected = false;
                throw new RuntimeException(getProblemOpeningConnectionMessage());
            }
            m_isConnected = true;
            m_connection.setCompressionLevel(m_compressionLevel);
            // Revision values are read only after a successful open, since SupportedFeatures and
            // the log-on path depend on them.
            m_revisionLevel = m_connection.getRevisionLevel();
            m_commandAPIRevision = m_connection.getCommandAPIRevisionLevel();
            m_features = new SupportedFeatures(this, m_revisionLevel, m_commandAPIRevision, getServerBuildDescription());
            m_impl = new Implementations(this);
            if(m_revisionLevel >= 100) {
                m_repositoryID = m_connection.getServerGUID();
                // MPX is only switched on when a profile name is set and the client options allow
                // it; MPXException is ignored so the connection still succeeds without MPX.
                if(m_ConnectMPXProfile != null && m_ConnectMPXProfile.length() > 0 && CylaVanClientOptions.getDefault().getMPXEnabled())
                    try {
                        enableMPX(m_ConnectMPXProfile);
                    }
                    catch(MPXException mpxexception) { }
            }
        }
        catch(IOException ioexception) {
            throw new SDKRuntimeException(getProblemOpeningConnectionMessage(), ioexception);
        }
    }

    /**
     * Example: host "srv" on port 1234 gives the text "srv:1234" inside the formatted message.
     */
    private String getProblemOpeningConnectionMessage() {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(getAddress());
        stringbuffer.append(":");
        stringbuffer.append(getPort());
        return Res.formatKey(Res.PROBLEM_OPENING_CONNECTION_FMT, new Object[] {
            stringbuffer.toString()
        });
    }

    /**
     * Tears down in order: cache-agent threads, keep-alive, view sessions, server log-offs, the
     * connection, then all cached collections, marshalers and the cache manager. Any Exception
     * along the way is swallowed so it can be called in any state.
     */
    public void disconnect() {
        try {
            stopCacheAgentThreads();
            // Clearing the field makes the keep-alive loop exit after its current wait, since it
            // runs only while the field refers to its own thread.
            m_keepAliveThread = null;
            if(isConnected())
                try {
                    try {
                        terminate();
                        // In import mode every stored user session is logged off before the
                        // current one.
                        if(m_importMode) {
                            Vector vector = new Vector(m_sessions.values());
                            for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
                                Session userSession = (Session)enumeration.nextElement();
                                CmdServerLogOff cmdserverlogoff = new CmdServerLogOff();
                                Connection connection = useConnection();
                                GUID guid = userSession.getID();
                                int j1 = 0;
                                int k1 = 0;
                                cmdserverlogoff.execute(connection, guid, j1, k1);
                            }

                        }
                        // Without a session a placeholder with the connection's client GUID and
                        // user ID -1 is used so the log-off still goes out.
                        ServerSession session = getSession();
                        if(session == null)
                            session = new Session(m_connection.getClientGUID(), -1);
                        CmdServerLogOff cmdserverlogoff = new CmdServerLogOff();
                        // Cleared before the log-off command is sent, so a failure there still
                        // leaves the server marked disconnected.
                        m_isConnected = false;
                        Connection connection = useConnection();
                        GUID guid = session.getID();
                        int i = 0;
                        int j = 0;
                        cmdserverlogoff.execute(connection, guid, i, j);
                    }
                    catch(RuntimeException runtimeexception) { }
                }
                catch(Exception exception) { }
                finally {
                    // Runs even if log-off failed: closes the connection and resets log-on state,
                    // revision, mail flag, features and repository ID.
                    m_connection.disconnect();
                    m_isConnected = false;
                    m_loggedOn = false;
                    m_revisionLevel = -1;
                    m_commandAPIRevision = null;
                    m_mailAvailable = null;
                    m_features = null;
                    m_repositoryID = null;
                }
            // Collections are cleared before being dropped, so the cached objects they hold are
            // emptied too.
            if(m_types != null) {
                m_types.clear();
                m_types = null;
            }
            if(m_users != null) {
                m_users.clear();
                m_users = null;
            }
            if(m_groups != null) {
                m_groups.clear();
                m_groups = null;
            }
            if(m_projects != null) {
                m_projects.clear();
                m_projects = null;
            }
            m_componentInfo = new Hashtable();
            m_componentInfo_Retrieved = false;
            m_revisionLevel = -1;
            m_commandAPIRevision = null;
            m_features = null;
            m_impl = null;
            m_projectEventMarshaler = null;
            m_userEventMarshaler = null;
            m_typeEventMarshaler = null;
            m_serverControlEventMarshaler = null;
            m_MPXStatusMarshaler = null;
            // Releases the reference taken in getServerCacheManager, so the next call fetches and
            // counts it again.
            if(m_serverCacheManager != null) {
                Server_CacheManagerCollection.release(m_serverCacheManager);
                m_serverCacheManager = null;
            }
            killEventQueue();
        }
        catch(Exception exception1) { }
    }

    /**
     * A null name throws IllegalArgumentException; each call starts from a fresh ClientContext.
     * Returns the user ID from the shared log-on logic.
     */
    public int logOn(String logonname, String password) {
        if(logonname == null)
            throw new IllegalArgumentException();
        m_clientContext = new ClientContext();
        return logOnImpl(logonname, password, null);
    }

    /**
     * Connects if needed, checks that the server supports new user certificates, logs on with the
     * new password attached and then disconnects, so the server ends disconnected even if it was
     * connected before.
     */
    public void changePassword(String logonname, String password, String newPassword) {
        if(!isConnected())
            connect();
        SupportedFeatures supportedfeatures = getSupportedFeatures();
        supportedfeatures.verifyHasNewUserCertificate();
        logOnImpl(logonname, password, newPassword);
        disconnect();
    }

    /**
     * A null workStationID falls back to a default ClientContext; this log-on is refused in import
     * mode.
     */
    public int logOnForWorkstation(String logonname, String password, GUID workStationID) {
        if(logonname == null)
            Assert.nullArgument("String", "logOnName");
        if(password == null)
            Assert.nullArgument("String", "password");
        if(m_importMode)
            throw new IllegalStateException(Res.getString(Res.NOT_SUPPORTED_IN_IMPORT_MODE));
        if(workStationID == null)
            m_clientContext = new ClientContext();
        else
            m_clientContext = new ClientContext(workStationID);
        return logOnImpl(logonname, password, null);
    }

    /**
     * Uses the caller's context as is and is refused in import mode.
     */
    public int logOnWithClientContext(String logonname, String password, ClientContext clientcontext) {
        if(logonname == null)
            Assert.nullArgument("String", "logOnName");
        if(password == null)
            Assert.nullArgument("String", "password");
        if(clientcontext == null)
            Assert.nullArgument("ClientContext");
        if(m_importMode)
            throw new IllegalStateException(Res.getString(Res.NOT_SUPPORTED_IN_IMPORT_MODE));
        m_clientContext = clientcontext;
        return logOnImpl(logonname, password, null);
    }

    public void reconnect() {
        reconnect(null);
    }

    /**
     * Requires log-on and reconnect support. A supplied password is mangled and saved with the
     * session before reconnecting; a null password leaves the saved session data as it was.
     */
    public void reconnect(String password) {
        if(!isLoggedOn())
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        SupportedFeatures supportedfeatures = getSupportedFeatures();
        supportedfeatures.verifyHasReconnect();
        Connection connection = useConnection();
        if(connection == null)
            Assert.internalError("Server.reconnect(), connection=null");
        ServerSession serversession = getSession();
        if(serversession == null)
            Assert.internalError("Server.reconnect(), session=null");
        GUID guid = serversession.getID();
        if(password != null)
            connection.saveSessionInfo(guid, null, com.borland.cylavan.impl._private_.UserAccount_Data.manglePassword(password));
        connection.reconnect(guid);
    }

    public boolean isAutoReconnectEnabled() {
        Connection connection = useConnection();
        return connection == null ? false : connection.isAutoReconnectEnabled();
    }

    /**
     * The auto-reconnect setters need a connection; the getters return false or 0 without one.
     */
    public void setAutoReconnectEnabled(boolean breconnect) {
        Connection connection = useConnection();
        if(connection == null)
            throw new IllegalStateException(Res.getString(Res.CONNECT_REQUIRED));
        connection.setAutoReconnectEnabled(breconnect);
    }

    public int getAutoReconnectAttempts() {
        Connection connection = useConnection();
        return connection != null ? connection.getAutoReconnectAttempts() : 0;
    }

    /**
     * At least one attempt is required.
     */
    public void setAutoReconnectAttempts(int i) {
        if(i < 1)
            throw new IllegalArgumentException();
        Connection connection = useConnection();
        if(connection == null)
            throw new IllegalStateException(Res.getString(Res.CONNECT_REQUIRED));
        connection.setAutoReconnectAttempts(i);
    }

    public int getAutoReconnectWait() {
        Connection connection = useConnection();
        return connection != null ? connection.getAutoReconnectWait() : 0;
    }

    /**
     * A wait of 0 is allowed; only negative values are rejected.
     */
    public void setAutoReconnectWait(int i) {
        if(i < 0)
            throw new IllegalArgumentException();
        Connection connection = useConnection();
        if(connection == null)
            throw new IllegalStateException(Res.getString(Res.CONNECT_REQUIRED));
        connection.setAutoReconnectWait(i);
    }

    /**
     * Returns true only when connected and the ping command completes; any Exception yields false.
     * A new GUID is used when there is no session.
     */
    public boolean ping() {
        boolean pinged = false;
        try {
            try {
                if(isConnected()) {
                    CmdPingServer cmdpingserver = new CmdPingServer();
                    ServerSession serversession = getSession();
                    GUID guid = serversession == null ? new GUID() : serversession.getID();
                    // records ping timings of this server for the throughput estimates
                    Object pingListener = new ServerCommandAdapter() {

                        public void end(ServerCommandEvent event) {
                            if(Server.this != event.getServer())
                                return;
                            if(event.getCommandID() == ProjectCommands.PROJ_CMD_PING)
                                m_tracker.track("ping", event.getBytesReceived(), event.getCommandTime());
                        }

                    };
                    // The listener is registered only for this command and removed in finally, so
                    // ping timings reach m_tracker without leaving listeners behind.
                    NetMonitor.addServerCommandListener(((ServerCommandListener) (pingListener)));
                    try {
                        Connection connection = useConnection();
                        int i = 0;
                        int j = 0;
                        cmdpingserver.execute(connection, guid, i, j);
                        pinged = true;
                    }
                    finally {
                        NetMonitor.removeServerCommandListener(((ServerCommandListener) (pingListener)));
                    }
                }
            }
            catch(RuntimeException runtimeexception) { }
        }
        catch(Exception exception) { }
        return pinged;
    }

    /**
     * Needs connect and server-time support; a new GUID is used when no session exists.
     */
    public DateTime getCurrentTime() {
        SupportedFeatures supportedfeatures = getSupportedFeatures();
        supportedfeatures.verifyHasCurrentTime();
        CmdGetCurrentServerTime cmdgetcurrentservertime = new CmdGetCurrentServerTime();
        ServerSession serversession = getSession();
        GUID guid = serversession == null ? new GUID() : serversession.getID();
        Connection connection = useConnection();
        int i = 0;
        int j = 0;
        cmdgetcurrentservertime.execute(connection, guid, i, j);
        return cmdgetcurrentservertime.getTime();
    }

    /**
     * Caching is available when the toolbar component is installed, and enabled when it is also
     * running.
     */
    public static boolean isCredentialCachingAvailable() {
        return SBToolbarIF.sbToolbarIsInstalled();
    }

    public static boolean isCredentialCachingEnabled() {
        return isCredentialCachingAvailable() && SBToolbarIF.sbToolbarIsRunning();
    }

    /**
     * Does nothing when already enabled; otherwise throws if the service is not installed, or
     * tries to start it and throws if that fails.
     */
    public static void enableCredentialCaching() {
        if(!isCredentialCachingEnabled())
            if(!isCredentialCachingAvailable())
                throw new SDKRuntimeException(Res.getString(Res.CREDENTIAL_CACHING_SERVICE_UNAVAILABLE));
            else if(!SBToolbarIF.startSBToolbar())
                throw new SDKRuntimeException(Res.getString(Res.ENABLE_CREDENTIAL_CACHING_FAILED));
    }

    /**
     * True only when the stored settings know this address and port; any exception is treated as
     * not available.
     */
    public boolean isAutoLogOnAvailable() {
        boolean available = true;
        try {
            if(CylaVanSettings.findServer(getAddress(), getPort()) == null)
                available = false;
        }
        catch(IllegalStateException illegalstateexception) {
            available = false;
        }
        catch(Exception exception) {
            available = false;
        }
        return available;
    }

    /**
     * A negative result from the settings store becomes IllegalStateException; otherwise that
     * value is returned.
     */
    public int autoLogOn() {
        int i = CylaVanSettings.autoLogOn(this);
        if(i < 0)
            throw new IllegalStateException(Res.getString(Res.AUTO_LOGON_ILLEGAL_STATE));
        else
            return i;
    }

    /**
     * Throws SDKRuntimeException when the settings store reports that saving failed.
     */
    public void cacheLogOnCredentials(String logonname, String password) {
        boolean saved = false;
        saved = CylaVanSettings.save(this, logonname, password);
        if(!saved)
            throw new SDKRuntimeException(Res.getString(Res.CACHE_LOGON_CREDENTIALS_FAILED));
        else
            return;
    }

    /**
     * Example: before the repository ID is known, host "srv" and port 1234 give "Server: null,
     * srv, 1234", since StringBuffer prints a null reference as null.
     */
    public String toString() {
        StringBuffer stringbuffer = new StringBuffer(500);
        stringbuffer.append("Server: ");
        stringbuffer.append(m_repositoryID);
        stringbuffer.append(", ");
        stringbuffer.append(getAddress());
        stringbuffer.append(", ");
        stringbuffer.append(getPort());
        return stringbuffer.toString();
    }

    /**
     * Walks snapshots of every user's view-session table and ends each live session; one failing
     * session does not stop the rest.
     */
    private void terminate() {
        Vector vector = new Vector(m_userToViewSessionTable.values());
        for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
            Hashtable viewSessionTable = (Hashtable)enumeration.nextElement();
            Vector viewSessions = new Vector(viewSessionTable.values());
            for(Enumeration sessionEnumeration = viewSessions.elements(); sessionEnumeration.hasMoreElements();)
                try {
                    try {
                        ViewSession viewsession = (ViewSession)sessionEnumeration.nextElement();
                        if(viewsession.isAlive())
                            viewsession.terminate();
                    }
                    catch(RuntimeException runtimeexception) { }
                }
                catch(Exception exception) { }

        }

    }

    /**
     * Loads the component table if needed; the Project component has ordinal 0.
     */
    public int getComponentID(GUID guid) {
        ServerComponentInfo servercomponentinfo = componentForID(guid);
        return servercomponentinfo.getRoutingOrdinal();
    }

    /**
     * Linear scan by primary type class ID; returns null when no component matches, and does not
     * load the component table itself.
     */
    public GUID getComponentGUID(Type type) {
        ServerComponentInfo servercomponentinfo = null;
        Enumeration enumeration = m_componentInfo.elements();
        do {
            if(!enumeration.hasMoreElements())
                break;
            servercomponentinfo = (ServerComponentInfo)enumeration.nextElement();
            if(servercomponentinfo.getPrimaryType().getClassID() == type.getClassID())
                return servercomponentinfo.getID();
        } while(true);
        return null;
    }

    /**
     * Throws TypeNotFoundException for an unknown name.
     */
    public int getClassID(String typeName) {
        return typeNumberForName(typeName);
    }

    /**
     * Shared log-on: connects if needed, begins a login, turns on encryption, then logs on with
     * the newer or the older command by revision level and records session, user ID and server
     * options. Finally it creates the group and user collections and loads types and components.
     * Returns the user ID.
     */
    private int logOnImpl(String logonname, String password, String newPassword) {
        boolean wasConnected = true;
        if(!isConnected()) {
            wasConnected = false;
            connect();
        }
        // Import mode allows further log-ons on the same server; otherwise a second log-on is
        // refused.
        if(m_loggedOn && !m_importMode)
            throw new IllegalStateException(Res.getString(Res.ALREADY_LOGGED_ON));
        GUID guid = null;
        int userId = -1;
        guid = m_connection.getClientGUID();
        // an existing connection or import mode needs its own client session
        if(getRevisionLevel() >= 100 && (m_importMode || wasConnected))
            guid = useConnection().startNewClientSession(m_clientContext);
        // The login ID returned here is needed both for enabling encryption and for the log-on
        // command.
        CmdBeginLogin cmdbeginlogin = new CmdBeginLogin(this);
        Connection connection = useConnection();
        GUID clientId = guid;
        int i2 = 0;
        int j2 = 0;
        cmdbeginlogin.execute(connection, clientId, i2, j2);
        int loginID = cmdbeginlogin.getLoginID();
        EncryptionAlgorithm encryptionalgorithmnumber2 = getRequiredEncryptionLevel();
        // The stronger of the server's required algorithm and the one configured for this server
        // is used; nothing is enabled when the result is null or NULL.
        EncryptionAlgorithm encryptionalgorithmnumber1 = EncryptionAlgorithm.maxSecurity(encryptionalgorithmnumber2, m_algorithmID);
        if(encryptionalgorithmnumber1 != null && encryptionalgorithmnumber1 != EncryptionAlgorithm.NULL)
            useConnection().enableEncryption(loginID, encryptionalgorithmnumber1, 40);
        // The password is mangled once and the same bytes are sent to the server and saved for
        // reconnect.
        byte userPasswordData[] = com.borland.cylavan.impl._private_.UserAccount_Data.manglePassword(password);
        if(getRevisionLevel() >= 100) {
            CmdNewServerLogin cmdnewserverlogin = new CmdNewServerLogin(loginID, logonname, userPasswordData);
            SupportedFeatures supportedfeatures = getSupportedFeatures();
            // A new password is attached only when new user certificates are supported; asking for
            // one without that support goes to verifyHasNewUserCertificate instead.
            if(supportedfeatures.hasNewUserCertificate()) {
                if(newPassword != null) {
                    byte newPasswordData[] = com.borland.cylavan.impl._private_.UserAccount_Data.manglePassword(newPassword);
                    cmdnewserverlogin.setNewPassword(newPasswordData);
                }
            } else
            if(newPassword != null)
                supportedfeatures.verifyHasNewUserCertificate();
            cmdnewserverlogin.execute(useConnection(), guid, 0, 0);
            m_productCodes = cmdnewserverlogin.getProductCodes();
            userId = cmdnewserverlogin.getUserID();
            // The session must be set before initTypes below, since loading the component list
            // sends a command with the session's client GUID.
            Session session = new Session(guid, userId);
            setSession(session);
            if(m_importMode)
                m_sessions.put(new Integer(userId), session);
            setViewSessionTable(userId);
            // Saving name and mangled password with the session lets reconnect log on again later.
            useConnection().saveSessionInfo(guid, logonname, userPasswordData);
            m_loggedOn = true;
            m_loginInfo = cmdnewserverlogin.getLoginInfo();
            m_atomicBehavior = cmdnewserverlogin.getAtomicBehavior();
            m_loginCfgOptions = cmdnewserverlogin.getServerCfgOptions();
        } else {
            // Older servers take workstation and host name in the login itself and return the
            // repository ID and client GUID in the reply, replacing the GUID chosen above.
            CmdServerLogin cmdserverlogin = new CmdServerLogin(loginID, m_clientContext.getWorkStationID(), m_clientContext.getHostName(), logonname, userPasswordData);
            cmdserverlogin.execute(useConnection(), null, 0, 0);
            m_repositoryID = cmdserverlogin.getServerGuid();
            m_productCodes = cmdserverlogin.getProductCodes();
            userId = cmdserverlogin.getUserID();
            guid = cmdserverlogin.getClientID();
            Session session = new Session(guid, userId);
            setSession(session);
            if(m_importMode)
                m_sessions.put(new Integer(userId), session);
            setViewSessionTable(userId);
            useConnection().saveSessionInfo(guid, logonname, userPasswordData);
            m_loggedOn = true;
            m_loginInfo = cmdserverlogin.getLoginInfo();
            // MPX is enabled here for older servers because connect only does it for revision 100
            // and above; MPXException is ignored and IOException is rethrown as
            // SDKRuntimeException.
            try {
                if(m_ConnectMPXProfile != null && CylaVanClientOptions.getDefault().getMPXEnabled())
                    try {
                        enableMPX(m_ConnectMPXProfile);
                    }
                    catch(MPXException mpxexception2) { }
            }
            catch(IOException ioexception) {
                throw new SDKRuntimeException(ioexception.getMessage(), ioexception);
            }
        }
        // Created only after a successful log-on, which is what makes the collection getters stop
        // throwing.
        m_groups = new CacheRefCollection(getServerCacheManager().getGroupCache(), this);
        m_users = new CacheRefCollection(getServerCacheManager().getUserCache(), this);
        m_userID = userId;
        initTypes();
        return userId;
    }

    Hashtable getLoginCfgOptions() {
        return m_loginCfgOptions;
    }

    int getAtomicBehavior() {
        return m_atomicBehavior;
    }

    public boolean isLoggedOn() {
        return m_loggedOn;
    }

    LoginInfo getLoginInfo() {
        return m_loginInfo;
    }

    public int getLoggedInUserID() {
        return m_userID;
    }

    public void sendMailFromView(View view, int toUsers[], int ccUsers[], int bccUsers[], String subject, String message) {
        sendMailWithAttachments(view, toUsers, ccUsers, bccUsers, subject, message, null);
    }

    /**
     * A null view sends through the server directly; otherwise the view sends the mail itself.
     */
    public void sendMailWithAttachments(View view, int toUsers[], int ccUsers[], int bccUsers[], String subject, String message, EmailAttachment attachments[]) {
        if(view == null)
            sendMyMailWithAttachments(view, toUsers, ccUsers, bccUsers, subject, message, attachments);
        else
            view.sendMailWithAttachments(view, toUsers, ccUsers, bccUsers, subject, message, attachments);
    }

    /**
     * If none of the listed types exists on the server, no command is sent and no error is raised.
     * Example: without ChangeRequest but with Topic, the Topic class ID goes in the command's last
     * value.
     */
    void sendMyMailWithAttachments(View view, int toUsers[], int ccUsers[], int bccUsers[], String subject, String message, EmailAttachment attachments[]) {
        String typeNames[] = {
            "ChangeRequest", "Topic", "Task", "Audit"
        };
        CmdSendMail cmdsendmail = new CmdSendMail(toUsers, ccUsers, bccUsers, subject, message, attachments);
        // the mail goes out through the first of these types the server knows
        for(int i = 0; i < typeNames.length; i++)
            try {
                Type type = typeForName(typeNames[i]);
                Connection connection = useConnection();
                GUID guid = getSession().getID();
                // 0 stands for no view session when there is no view.
                int k = view == null ? 0 : getViewSession(view).getID();
                int l = type.getClassID();
                cmdsendmail.execute(connection, guid, k, l);
                break;
            }
            catch(TypeNotFoundException typenotfoundexception) { }

    }

    /**
     * Keeps only the type's filters whose public flag equals publicFilter, in their original
     * order.
     */
    public Filter[] getFilterList(Type type, boolean publicFilter) {
        Vector vector = new Vector();
        Filter filters[] = type.getFilters();
        for(int i = 0; i < filters.length; i++)
            if(filters[i].isPublic() == publicFilter)
                vector.addElement(filters[i]);

        Filter matching[] = new Filter[vector.size()];
        vector.copyInto(matching);
        return matching;
    }

    /**
     * Same selection as getFilterList, applied to the type's queries.
     */
    public Query[] getQueryList(Type type, boolean publicQuery) {
        Vector vector = new Vector();
        Query queries[] = type.getQueries();
        for(int i = 0; i < queries.length; i++)
            if(queries[i].isPublic() == publicQuery)
                vector.addElement(queries[i]);

        Query matching[] = new Query[vector.size()];
        vector.copyInto(matching);
        return matching;
    }

    FileBasedStatusManager getFileBasedStatusManager(View view) {
        return StatusMethod.getStatusManagerForView(view);
    }

    /**
     * File-name case sensitivity comes from the client context and is passed to every
     * status-manager call below.
     */
    private boolean getCaseSens() {
        return getClientContext().getCaseSensitiveFileNames();
    }

    /**
     * Stores sync information for a local path; an IOException becomes SDKRuntimeException with
     * the status-update message.
     */
    public void cacheStatusData(View view, String path, StatusDataImpl impl) {
        try {
            getFileBasedStatusManager(view).setFileSyncInfo(new java.io.File(path), impl, getCaseSens());
        }
        catch(IOException ioexception) {
            throw new SDKRuntimeException(Res.getString(Res.STATUS_UPDATE_PROBLEM), ioexception);
        }
    }

    /**
     * Resolves the sync-file path for the request's resolved local file within the status manager
     * of the file's view.
     */
    String getSyncfilePath(CheckinRequest request) {
        java.io.File file = request.getResolvedFile();
        FileBasedStatusManager fbsm = getFileBasedStatusManager(request.getFile().getView());
        return fbsm.getSyncfilePath(file, getCaseSens());
    }

    void deleteFileSyncInfo(String path, View view) {
        try {
            FileBasedStatusManager fbsm = getFileBasedStatusManager(view);
            fbsm.deleteFileSyncInfo(new java.io.File(path), getCaseSens());
        }
        catch(IOException ioexception) {
            throw new SDKRuntimeException(Res.getString(Res.STATUS_UPDATE_PROBLEM), ioexception);
        }
    }

    /**
     * Read failures become SDKRuntimeException with the status-read message.
     */
    public FileSyncInfo getFileSyncInfo(Folder folder, String path) {
        FileSyncInfo fsinfo = null;
        try {
            View view = folder.getView();
            FileBasedStatusManager fbsm = getFileBasedStatusManager(view);
            FileWrapper filewrapper = new FileWrapper(path);
            fsinfo = fbsm.getFileSyncInfo(filewrapper, getCaseSens());
        }
        catch(IOException ioexception) {
            throw new SDKRuntimeException(Res.getString(Res.STATUS_READ_PROBLEM), ioexception);
        }
        return fsinfo;
    }

    /**
     * Takes the project's first config source and type and always passes a null password.
     */
    public void setForeignPassword(Project project) {
        String configSource = project.getConfigSource1();
        int projectType = project.getProjectType();
        String password = null;
        setForeignPasswordExplicit(configSource, projectType, password);
    }

    /**
     * Needs a session; a null password is sent as null data, otherwise the mangled bytes.
     */
    public void setForeignPasswordExplicit(String configSource, int projectType, String password) {
        Session session = (Session)getSession();
        if(session == null)
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        byte mangledData[] = null;
        if(password != null)
            mangledData = com.borland.cylavan.impl._private_.UserAccount_Data.manglePassword(password);
        useConnection().setForeignPassword(session.getID(), configSource, projectType, mangledData);
    }

    /**
     * Asks the server once and reuses the answer until disconnect clears it.
     */
    public boolean isMailAvailable() {
        if(m_mailAvailable == null) {
            CmdGetMailAvailability cmdgetmailavailability = new CmdGetMailAvailability();
            Connection connection = useConnection();
            GUID guid = getSession().getID();
            int j = 0;
            int k = 0;
            cmdgetmailavailability.execute(connection, guid, j, k);
            m_mailAvailable = new Boolean(cmdgetmailavailability.getMailAvailable());
        }
        return m_mailAvailable.booleanValue();
    }

    /**
     * Rebuilds the handler table on every call from parallel name and description arrays.
     */
    public String[] getEventHandlerInfoNames() {
        CmdGetEventHandlerNames cmdgeteventhandlernames = new CmdGetEventHandlerNames(this);
        cmdgeteventhandlernames.execute();
        m_eventHandlerInfos = new Hashtable();
        String as[] = cmdgeteventhandlernames.getNames();
        String descriptions[] = cmdgeteventhandlernames.getDescriptions();
        for(int i = 0; i < as.length; i++) {
            EventHandlerInfo eventhandlerinfo = new EventHandlerInfo(this, as[i], descriptions[i]);
            m_eventHandlerInfos.put(as[i], eventhandlerinfo);
        }

        return as;
    }

    /**
     * Loads the names on first use; later calls reuse that table until getEventHandlerInfoNames
     * runs again. Unknown names give null.
     */
    public EventHandlerInfo getEventHandlerInfo(String name) {
        if(m_eventHandlerInfos == null)
            getEventHandlerInfoNames();
        return (EventHandlerInfo)m_eventHandlerInfos.get(name);
    }

    /**
     * Writes to the stored ServerInfo, not a copy, turning both agent uses on or off together;
     * auto-location is switched on when no fixed agent address is set.
     */
    public void setMPXCacheAgentEnabled(boolean bEnabled) {
        m_serverInfo.setEnableCacheAgentForFileContent(bEnabled);
        m_serverInfo.setEnableCacheAgentForObjectProperties(bEnabled);
        if(m_serverInfo.getMPXCacheAgentAddress().length() == 0)
            m_serverInfo.setAutoLocateCacheAgent(true);
    }

    public boolean getMPXCacheAgentEnabled() {
        return m_serverInfo.getEnableCacheAgentForFileContent();
    }

    /**
     * Chooses between two fixed transmitter names depending on whether the server reports the
     * renamed transmitter.
     */
    public String getMPXTransmitterName() {
        SupportedFeatures supportedfeatures = getSupportedFeatures();
        return !supportedfeatures.hasMPXTransmitterNameChanged() ? "CaltalixMPX Transmitter" : "CylaVanMPX Transmitter";
    }

    /**
     * MPX counts as available when the server has an event handler registered under the
     * transmitter name.
     */
    public boolean isMPXAvailable() {
        return getEventHandlerInfo(getMPXTransmitterName()) != null;
    }

    /**
     * Uses the transmitter's "ClientDefault" property as the profile name; a missing handler or
     * missing default profile leads to the MPXEvent helpers that raise MPXException.
     */
    public void enableMPX() throws MPXException {
        if(!isConnected())
            throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
        EventHandlerInfo eventhandlerinfo = getEventHandlerInfo(getMPXTransmitterName());
        if(eventhandlerinfo != null) {
            String profileName = (String)eventhandlerinfo.getProperty("ClientDefault");
            if(profileName != null)
                enableMPX(profileName);
            else
                MPXEvent.throwNoDefaultClientProfileException(this);
        } else {
            MPXEvent.throwNotInstalledException(this);
        }
    }

    /**
     * Resolves the named profile of the transmitter and enables it, going to the matching MPXEvent
     * helper when handler or profile is missing.
     */
    public void enableMPX(String eventHandlerProfileName) throws MPXException {
        EventHandlerInfo eventhandlerinfo = getEventHandlerInfo(getMPXTransmitterName());
        if(eventhandlerinfo != null) {
            EventHandlerProfile eventhandlerprofile = eventhandlerinfo.getProfile(eventHandlerProfileName);
            if(eventhandlerprofile != null)
                enableMPX(eventhandlerprofile);
            else
                MPXEvent.throwNoSuchProfileException(this, eventHandlerProfileName);
        } else {
            MPXEvent.throwNotInstalledException(this);
        }
    }

    /**
     * The cache manager holds the MPX state, so isMPXEnabled, getCurrentMPXProfile and disableMPX
     * all ask it.
     */
    public void enableMPX(EventHandlerProfile eventHandlerProfile) throws MPXException {
        if(eventHandlerProfile == null)
            Assert.nullArgument("EventHandlerProfile");
        getServerCacheManager().enableMPX(this, eventHandlerProfile);
    }

    public boolean isMPXEnabled() {
        return getServerCacheManager().isMPXEnabled();
    }

    public EventHandlerProfile getCurrentMPXProfile() {
        return getServerCacheManager().getMPXProfile();
    }

    /**
     * True only when pingMPXServer returns without an MPXException.
     */
    public boolean isMPXResponding() {
        boolean responding = false;
        try {
            pingMPXServer();
            responding = true;
        }
        catch(MPXException mpxexception) { }
        return responding;
    }

    public void pingMPXServer() throws MPXException {
        getServerCacheManager().pingMPXServer();
    }

    public void disableMPX() {
        getServerCacheManager().disableMPX();
    }

    /**
     * Blocks the calling thread, pinging the server at a fixed interval until
     * interruptHandleEvents runs. Only one caller at a time; MPX and an event queue are required.
     */
    public void handleEvents() {
        Thread thread = Thread.currentThread();
        long l = 0L;
        synchronized(this) {
            if(m_handleEventsThread != null)
                throw new IllegalStateException(Res.getString(Res.HANDLE_EVENTS_ALREADY_CALLED));
            if(!isMPXEnabled())
                throw new IllegalStateException(Res.getString(Res.ENABLE_MPX_REQUIRED));
            if(m_eventQueue == null)
                throw new IllegalStateException(Res.getString(Res.EVANT_HANDLERS_REQUIRED));
            // ping at half the inactivity timeout, between 1 and 10 minutes
            int i = 5;
            try {
                int j = getAdministration().getConfiguration().getInactivityTimeout();
                if(j > 0) {
                    i = (j + 1) / 2;
                    if(i < 1)
                        i = 1;
                    if(i > 10)
                        i = 10;
                }
            }
            catch(ServerException serverexception) { }
            // Example: an inactivity timeout of 15 gives (15+1)/2 = 8 minutes, so it sleeps 480000
            // ms between pings; a timeout of 40 gives 20, capped at 10.
            l = i * 60 * 1000;
            m_handleEventsThread = thread;
            m_bHandleEvents = true;
        }
        // The flag is read after each sleep; interruptHandleEvents both clears it and interrupts
        // the sleep, so the loop ends promptly.
        while(m_bHandleEvents)  {
            ping();
            try {
                Thread.sleep(l);
            }
            catch(InterruptedException interruptedexception) { }
        }
        // The fields are only cleared when they still refer to this thread.
        synchronized(this) {
            if(m_handleEventsThread == thread) {
                m_handleEventsThread = null;
                m_bHandleEvents = false;
            }
        }
        return;
    }

    /**
     * Clears the run flag and interrupts the looping thread; does nothing when no loop is running.
     */
    public void interruptHandleEvents() {
        synchronized(this) {
            if(m_bHandleEvents)
                if(m_handleEventsThread != null) {
                    m_bHandleEvents = false;
                    m_handleEventsThread.interrupt();
                }
        }
    }

    public void addMPXStatusListener(MPXStatusListener listener) {
        getMPXStatusMarshaler().addListener(listener);
    }

    public void removeMPXStatusListener(MPXStatusListener listener) {
        getMPXStatusMarshaler().removeListener(listener);
    }

    /**
     * Created on first use and checked again inside the lock on this before creating; the other
     * marshaler getters follow the same pattern.
     */
    private MPXStatus_Marshaler getMPXStatusMarshaler() {
        if(m_MPXStatusMarshaler == null)
            synchronized(this) {
                if(m_MPXStatusMarshaler == null)
                    m_MPXStatusMarshaler = new MPXStatus_Marshaler(this);
            }
        return m_MPXStatusMarshaler;
    }

    public void addServerControlListener(ServerControlListener listener) {
        getServerControlEventMarshaler().addListener(listener);
    }

    public void removeServerControlListener(ServerControlListener listener) {
        getServerControlEventMarshaler().removeListener(listener);
    }

    ServerControlEvent_Marshaler getServerControlEventMarshaler() {
        if(m_serverControlEventMarshaler == null)
            synchronized(this) {
                if(m_serverControlEventMarshaler == null)
                    m_serverControlEventMarshaler = new ServerControlEvent_Marshaler(this);
            }
        return m_serverControlEventMarshaler;
    }

    /**
     * Type and project listeners are registered with a null second argument.
     */
    public void addTypeListener(TypeListener listener) {
        getTypeEventMarshaler().addListener(listener,null);
    }

    public void removeTypeListener(TypeListener listener) {
        getTypeEventMarshaler().removeListener(listener,null);
    }

    public TypeEvent_Marshaler getTypeEventMarshaler() {
        if(m_typeEventMarshaler == null)
            synchronized(this) {
                if(m_typeEventMarshaler == null)
                    m_typeEventMarshaler = new TypeEvent_Marshaler(this);
            }
        return m_typeEventMarshaler;
    }

    public void addUserListener(UserListener listener) {
        getUserEventMarshaler().addListener(listener);
    }

    public void removeUserListener(UserListener listener) {
        getUserEventMarshaler().removeListener(listener);
    }

    UserEvent_Marshaler getUserEventMarshaler() {
        if(m_userEventMarshaler == null)
            synchronized(this) {
                if(m_userEventMarshaler == null)
                    m_userEventMarshaler = new UserEvent_Marshaler(this);
            }
        return m_userEventMarshaler;
    }

    public void addProjectListener(ProjectListener listener) {
        getProjectEventMarshaler().addListener(listener,null);
    }

    public void removeProjectListener(ProjectListener listener) {
        getProjectEventMarshaler().removeListener(listener,null);
    }

    ProjectEvent_Marshaler getProjectEventMarshaler() {
        if(m_projectEventMarshaler == null)
            synchronized(this) {
                if(m_projectEventMarshaler == null)
                    m_projectEventMarshaler = new ProjectEvent_Marshaler(this);
            }
        return m_projectEventMarshaler;
    }

    /**
     * An explicit setting of 1 or more wins; otherwise the interval is derived from the inactivity
     * timeout as in handleEvents, with 5 when the timeout is unknown or not positive.
     */
    public int getKeepAliveInterval() {
        int i = m_nKeepAliveMinutes;
        if(i < 1) {
            i = 5;
            try {
                int j = getAdministration().getConfiguration().getInactivityTimeout();
                if(j > 0) {
                    i = (j + 1) / 2;
                    if(i < 1)
                        i = 1;
                    if(i > 10)
                        i = 10;
                }
            }
            catch(ServerException serverexception) { }
        }
        return i;
    }

    /**
     * The running thread reads the interval only when it starts, so an active keep-alive is
     * switched off and on again to pick up the new value.
     */
    public void setKeepAliveInterval(int nMinutes) {
        m_nKeepAliveMinutes = nMinutes;
        if(isKeepAlive())
            synchronized(this) {
                if(m_keepAliveThread != null) {
                    setKeepAlive(false);
                    setKeepAlive(true);
                }
            }
    }

    public boolean isKeepAlive() {
        return m_keepAliveThread != null;
    }

    /**
     * Turning on starts a daemon thread that pings and waits; turning it on again while running
     * does nothing. Turning off wakes the thread and clears the field, so it leaves its loop.
     */
    public synchronized void setKeepAlive(boolean bOn) {
        if(bOn) {
            if(m_keepAliveThread == null) {
                m_keepAliveThread = new Thread(new Runnable() {

                    public void run() {
                        Thread thread = Thread.currentThread();
                        int i = 0;
                        i = getKeepAliveInterval();
                        i *= 60;
                        i *= 1000;
                        // The thread runs until m_keepAliveThread stops pointing at it. It checks
                        // only after each wait, so after keep-alive is switched off the old
                        // thread is woken from its current wait and then exits without pinging again.
                        while(thread == m_keepAliveThread) {
                            ping();
                            try {
                                synchronized(thread) {
                                    thread.wait(i);
                                }
                            }
                            catch(InterruptedException interruptedexception) { }
                        }

                    }

                });
                // A daemon thread does not keep the JVM alive on its own.
                m_keepAliveThread.setDaemon(true);
                m_keepAliveThread.start();
            }
        } else
        if(m_keepAliveThread != null)
            synchronized(m_keepAliveThread) {
                // notifyAll wakes the thread from its wait so it sees the cleared field without
                // waiting out the full interval.
                m_keepAliveThread.notifyAll();
                m_keepAliveThread = null;
            }
    }

    /**
     * Project type 1 uses the archive-path helper and type 2 a project-tree command, both with the
     * logged-on user's name fetched from the server; any other type throws
     * IllegalArgumentException listing the two valid constants.
     */
    public String[] getForeignArchivePaths(int configProjectType, String configProjectLocation) {
        String archivePaths[] = null;
        if(configProjectType == 1)
            archivePaths = PVCSManager.getArchivePaths(this, configProjectLocation, getMyUserAccount().getLogOnName());
        else
        if(configProjectType == 2) {
            CmdGetVSSProjectTree cmdgetvssprojecttree = new CmdGetVSSProjectTree(this, configProjectLocation, getMyUserAccount().getLogOnName());
            cmdgetvssprojecttree.execute();
            archivePaths = cmdgetvssprojecttree.getProjectIDs();
        } else {
            String validTypes = Res.formatKey(Res.LIST_FMT, new Object[] {
                "PropertyEnums.PROJECT_TYPE_PVCS", "PropertyEnums.PROJECT_TYPE_VISUAL_SOURCESAFE"
            });
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_PROJECT_TYPE_FMT, new Object[] {
                new Integer(configProjectType), validTypes
            }));
        }
        return archivePaths;
    }

    /**
     * Nestable: only the outermost call locks the connection and starts a server transaction, and
     * inner calls just raise the depth. Example: begin, begin, commit, commit sends one begin and
     * one commit.
     */
    public synchronized void beginTransaction() {
        getSupportedFeatures().verifyHasMultiCommandTransactions();
        // The depth only grows when no exception escapes, so a failed begin leaves it unchanged.
        if(m_interlockedIncrement == 0) {
            Connection connection = useConnection();
            CmdTransactionBegin cmdtransactionbegin = null;
            Throwable failure = null;
            try {
                try {
                    connection.lock();
                    cmdtransactionbegin = new CmdTransactionBegin(this);
                    cmdtransactionbegin.execute();
                    m_nTransactionID = cmdtransactionbegin.getTransactionID();
                }
                catch(CommandAbortedException commandabortedexception) {
                    failure = commandabortedexception;
                    // When the server had already handed out a transaction ID, it is rolled back,
                    // which also unlocks; otherwise the lock is released directly. The aborted
                    // exception is rethrown as is.
                    m_nTransactionID = cmdtransactionbegin.getTransactionID();
                    if(m_nTransactionID != -1)
                        rollbackTransaction();
                    else
                        connection.unlock();
                    m_nTransactionID = 0;
                }
                catch(Throwable throwable) {
                    failure = throwable;
                    m_nTransactionID = 0;
                    connection.unlock();
                }
            }
            catch(Exception exception1) {
                m_nTransactionID = 0;
                connection.unlock();
                throw new SDKRuntimeException(exception1.getMessage());
            }
            // Other failures are wrapped in SDKRuntimeException after the lock has been released.
            if(failure instanceof CommandAbortedException)
                throw (CommandAbortedException)failure;
            if(failure != null)
                throw new SDKRuntimeException(failure.getMessage(), failure);
        }
        m_interlockedIncrement++;
    }

    /**
     * Lowers the nesting depth and sends the commit only when it reaches zero; without an open
     * transaction it throws IllegalStateException.
     */
    public synchronized void commitTransaction() {
        getSupportedFeatures().verifyHasMultiCommandTransactions();
        if(m_nTransactionID == 0)
            throw new IllegalStateException(Res.getString(Res.NOT_CURRENTLY_IN_TRANSACTION));
        m_interlockedIncrement--;
        if(m_interlockedIncrement == 0) {
            boolean rolledBack = false;
            try {
                try {
                    (new CmdTransactionCommit(this, m_nTransactionID)).execute();
                }
                catch(Throwable throwable) {
                    // A failed commit is rolled back and its exception rethrown. rollbackTransaction releases the
                    // connection lock itself, so rolledBack stops the finally block from unlocking a
                    // second time.
                    rollbackTransaction();
                    rolledBack = true;
                    throw throwable;
                }
            }
            finally {
                // The transaction ID is always cleared once the outermost commit finishes, whether
                // or not it succeeded.
                m_nTransactionID = 0;
                if(!rolledBack)
                    useConnection().unlock();
            }
        }
    }

    /**
     * Ends the whole transaction whatever the nesting depth, sends a rollback and always releases
     * the connection lock. RuntimeExceptions from the rollback or unlock are ignored, and an Error
     * is rethrown after cleanup.
     */
    public synchronized void rollbackTransaction() {
        getSupportedFeatures().verifyHasMultiCommandTransactions();
        // Resetting the depth to zero means later commits for outer begins find no transaction.
        m_interlockedIncrement = 0;
        try {
            try {
                (new CmdTransactionRollback(this, m_nTransactionID)).execute();
            }
            catch(RuntimeException runtimeexception) { }
        }
        catch(Exception exception) {
            m_nTransactionID = 0;
            try {
                try {
                    useConnection().unlock();
                }
                catch(RuntimeException runtimeexception1) { }
            }
            catch(Exception exception1) { }
            return;
        }
        catch(Throwable throwable) {
            m_nTransactionID = 0;
            try {
                try {
                    useConnection().unlock();
                }
                catch(RuntimeException runtimeexception2) { }
            }
            catch(Exception exception3) { }
            throw throwable;
        }
        // Normal path: clear the ID and release the lock taken in beginTransaction.
        m_nTransactionID = 0;
        try {
            try {
                useConnection().unlock();
            }
            catch(RuntimeException runtimeexception3) { }
        }
        catch(Exception exception2) { }
    }

    /**
     * True between a successful outermost begin and the matching commit or rollback.
     */
    public boolean isInTransaction() {
        return m_nTransactionID != 0;
    }

    /**
     * The new... methods from here on are factories that only call a constructor with their
     * arguments; the few with extra logic carry their own comments.
     */
    public TextProperty newTextProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData) {
        return new TextProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData);
    }

    public EnumeratedProperty newEnumeratedProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData, EnumeratedValue enumeratedvalues[]) {
        return new EnumeratedProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData, enumeratedvalues);
    }

    public IntegerProperty newIntegerProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData) {
        return new IntegerProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData);
    }

    public DateTimeProperty newDateTimeProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData) {
        return new DateTimeProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData);
    }

    public BinaryProperty newBinaryProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData) {
        return new BinaryProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData);
    }

    public BooleanProperty newBooleanProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData, EnumeratedValue enumeratedvalues[]) {
        return new BooleanProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData, enumeratedvalues);
    }

    public LongIntegerProperty newLongIntegerProperty(Type type, int id, int propertyType, String displayName, Translations translations, int titleWidthScaleFactor, int flags, Variant clientData) {
        return new LongIntegerProperty(type, id, propertyType, displayName, translations, titleWidthScaleFactor, flags, clientData);
    }

    public PromotionModel newPromotionModel(View view) {
        return new PromotionModel(view);
    }

    public TaskDependency newTaskDependency(int taskID, int depID, int depType, int depLag, Type type) {
        return new TaskDependency(taskID, depID, depType, depLag, type);
    }

    public ItemRevision newItemRevision(Type type) {
        return new ItemRevision(type);
    }

    public CheckInResult newCheckInResult(Keyword keywords[]) {
        return new CheckInResult(keywords);
    }

    public Topic newTopic(Server server, View view) {
        return new Topic(server, view);
    }

    public Topic newChildTopic(Topic parentItem) {
        return new Topic(parentItem);
    }

    public Task newTask(Server server, View view) {
        return new Task(server, view);
    }

    public Task newChildTask(Task parent) {
        return new Task(parent);
    }

    public File newFile(Server server, View view) {
        return new File(server, view);
    }

    public ChangeRequest newChangeRequest(Server server, View view) {
        return new ChangeRequest(server, view);
    }

    protected Group newGroup(Server server, Group_Data data) {
        return new Group(server, data);
    }

    public MyUserAccount newMyUserAccount(Server server) {
        return new MyUserAccount(server);
    }

    public ItemReference newItemReference(Type type) {
        return new ItemReference(type);
    }

    public TypeEvent newTypeEvent(Type type) {
        return new TypeEvent(type);
    }

    public ItemIDEvent newItemIDEvent(int itemID) {
        return new ItemIDEvent(itemID);
    }

    public MPXException newMPXException(int messageTypeID, String messageTypeName) {
        return new MPXException(messageTypeID, messageTypeName);
    }

    public MPXException newMPXException(int messageTypeID, String messageTypeName, String msg) {
        return new MPXException(messageTypeID, messageTypeName, msg);
    }

    public Folder newFolder(Server server, View view) {
        return new Folder(server, view);
    }

    public QueryEvent newQueryEvent(Query query) {
        return new QueryEvent(query);
    }

    public Query newQuery(Type type, Query_Data data) {
        return new Query(type, data);
    }

    public Filter newFilter(Type type, Filter_Data data) {
        return new Filter(type, data);
    }

    public GroupSortInfo newGroupSortInfo(int n, int n2, int n3) {
        return new GroupSortInfo(n, n2, n3);
    }

    public FilterEvent newFilterEvent(Filter filter) {
        return new FilterEvent(filter);
    }

    public MPXStatusEvent newMPXStatusEvent(Server server, MPXException exception) {
        return new MPXStatusEvent(server, exception);
    }

    public ServerControlEvent newServerControlEvent(Server server) {
        return new ServerControlEvent(server);
    }

    public User newUser(Server server, User_Data data) {
        return new User(server, data);
    }

    public UserEvent newUserEvent(User user) {
        return new UserEvent(user);
    }

    public ProjectEvent newProjectEvent(Project project) {
        return new ProjectEvent(project);
    }

    public ViewEvent newViewEvent(View view) {
        return new ViewEvent(view);
    }

    public Project newProject(Server server, TypedResource_Data data) {
        return new Project(server, data);
    }

    public Label newLabel(View view, Label_Data data) {
        return new Label(view, data);
    }

    public LabelEvent newLabelEvent(Label label) {
        return new LabelEvent(label);
    }

    public Type newType(Server server, Type_Data data) {
        return new Type(server, data);
    }

    public NotificationItem newNotificationItem(View view, Type type, int itemID, int flags, int actionFlags) {
        return new NotificationItem(view, type, itemID, flags, actionFlags);
    }

    public NotificationEvent newNotificationEvent(Item item) {
        return new NotificationEvent(item);
    }

    public Link newLink(Item item, Server server, View view) {
        return new Link(item, server, view);
    }

    public LinkEndpoint newLinkEndpoint(Link link, Type type, int itemID, int flags, int enpointID, String label, int endpointFlag, int sortOrder) {
        return new LinkEndpoint(link, type, itemID, flags, enpointID, label, endpointFlag, sortOrder);
    }

    public Audit newAudit(Server server, View view) {
        return new Audit(server, view);
    }

    public FolderTreeEvent newFolderTreeEvent(Folder folder) {
        return new FolderTreeEvent(folder);
    }

    public ItemListEvent newItemListEvent(Folder folder, Type itemType) {
        return new ItemListEvent(folder, itemType);
    }

    public FolderEvent newFolderEvent(Folder folder, Folder f2) {
        return new FolderEvent(folder, f2);
    }

    public View newView(Server server, Project project, TypedResource_Data data) {
        return new View(server, project, data);
    }

    public View newView(Server server, Project project, int viewID, String parent, String comment) {
        return new View(server, project, viewID, parent, comment);
    }

    public Project newProject(Server server, String name, int id) {
        return new Project(server, name, id);
    }

    public GroupAccount newGroupAccount(Server server, GroupAccount_Data data) {
        return new GroupAccount(server, data);
    }

    public UserAccount newUserAccount(Server server, UserAccount_Data data) {
        return new UserAccount(server, data);
    }

    public ItemBehavior newItemBehavior() {
        return new ItemBehavior();
    }

    public ItemEvent newItemEvent(Item item, Item item2) {
        return new ItemEvent(item, item2);
    }

    public CheckinEvent newCheckinEvent(CheckinManager manager, CheckinRequest request, boolean committed, boolean started, boolean stopped, CheckInResult result, Throwable exception) {
        return new CheckinEvent(manager, request, committed, started, stopped, result, exception);
    }

    public CheckoutEvent newCheckoutEvent(CheckoutManager manager, CheckoutRequest request, boolean committed, boolean started, boolean stopped, CheckOutResult result, Throwable exception) {
        return new CheckoutEvent(manager, request, committed, started, stopped, result, exception);
    }

    public CheckOutResult newCheckOutResult(Keyword keywords[], int itemID, int iClientRequestID) {
        return new CheckOutResult(keywords, itemID, iClientRequestID);
    }

    protected AddResult newAddResult(Keyword keywords[]) {
        return new AddResult(keywords);
    }

    /**
     * Adds the item only when the folder does not already find it, so repeated calls do not
     * duplicate it.
     */
    protected void folderAddItem(Folder folder, Item item) {
        if(!folder.findItem(item))
            folder.addItem(item);
    }

    public void fileClearFileProperties(File file) {
        file.clearFileProperties();
    }

    public boolean isFileEncodingCachedValueSet(File file) {
        return file.isFileEncodingCachedValueSet();
    }

    public BLSLicenseInfo newBLSLicenseInfo(int licenseType, String licenseKey) {
        return new BLSLicenseInfo(licenseType, licenseKey);
    }

    public HiveInfo newHiveInfo(int flags, int hiveID, String name, String description, String hiveType, String userName, String baseFolder, boolean status, int flags2, long time, int res) {
        return new HiveInfo(flags, hiveID, name, description, hiveType, userName, baseFolder, status, flags2, time, res);
    }

    public QueryNode newQueryNode() {
        return new QueryNode();
    }

    protected ServerConfiguration newServerConfiguration() {
        return new ServerConfiguration(this);
    }

    /**
     * Servers without object ownership get a legacy policy.
     */
    public SystemPolicy newSystemPolicy() {
        boolean isLegacy = !getSupportedFeatures().hasObjectOwnership();
        return new SystemPolicy(isLegacy);
    }

    public ServerLicenseInfo newServerLicenseInfo(Server server) {
        return new ServerLicenseInfo(server);
    }

    public WorkRecord newWorkRecord(Task task) {
        return new WorkRecord(task);
    }

    public Workstation newWorkstation(int id, String name) {
        return new Workstation(id, name);
    }

    public SecurityLogEntry newSecurityLogEntry(Server server, int accessFlags, int userID, int objectID, DateTime date, boolean success, String details, UserGroupSecLogID userGroupID, ContainerACLSecLogID containerID, ObjectACLSecLogID objectID2, AccessCheckSecLogID accessID) {
        return new SecurityLogEntry(server, accessFlags, userID, objectID, date, success, details, userGroupID, containerID, objectID2, accessID);
    }

    public UserGroupSecLogID newUserGroupSecLogID(int userID) {
        return new UserGroupSecLogID(userID);
    }

    public ContainerACLSecLogID newContainerACLSecLogID(int containerClassID, int containerOrdinal, int userID) {
        return new ContainerACLSecLogID(containerClassID, containerOrdinal, userID);
    }

    public ObjectACLSecLogID newObjectACLSecLogID(int objectID, int userID) {
        return new ObjectACLSecLogID(objectID, userID);
    }

    public AccessCheckSecLogID newAccessCheckSecLogID(int userID, int objectID) {
        return new AccessCheckSecLogID(userID, objectID);
    }

    public EnumeratedValue newEnumeratedValue() {
        return new EnumeratedValue();
    }

    public ConnectionException newConnectionException(IOException innerException) {
        return new ConnectionException(innerException);
    }

    public CommandException newCommandException(IOException innerException) {
        return new CommandException(innerException);
    }

    public NetMonitor newNetMonitor() {
        return new NetMonitor();
    }

    public ViewConfiguration newViewConfiguration(int flags, double version) {
        return new ViewConfiguration(flags, version);
    }

    public boolean save(CheckinManager manager) {
        return Content.save(this, manager);
    }

    /**
     * With no manager, a null request array is passed alongside the contents.
     */
    public boolean save(CheckinManager manager, Content contents[]) {
        return Content.save(this, manager, manager == null ? null : manager.getCheckinRequestList().getRequestArray(), contents);
    }

    public void setCurrentFile(CheckoutEvent event, File file) {
        event.setOriginalRevision(file);
    }

    public Item[] getItems(ItemList itemList) {
        return itemList.toArray();
    }

    public int getStatus(File file, FileWrapper fileWrapper) throws IOException {
        return file.getStatus(fileWrapper);
    }

    public int getStatus(File file, MD5 computedDigest) {
        return file.getStatus(computedDigest);
    }

    public int getStatus(File file, long i, DateTime dateTime) {
        return file.getStatus(i, dateTime);
    }

    public void onItemReceived(boolean fromHistory, Item item, long bytesReceived, int totalSize, Property properties[]) {
        NetMonitor.onItemReceived(fromHistory, item, bytesReceived, totalSize, properties);
    }

    public void onItemMissed(boolean mini, Item item) {
        NetMonitor.onItemMissed(mini, item);
    }

    public CacheAgent newCacheAgent(Hashtable values) {
        return new CacheAgent(values, this);
    }

    /**
     * Searches the cached projects first and only on a miss refreshes from the server through
     * getProjects; the result is null when neither has the ID.
     */
    public Project find(int projectID) {
        Project_CacheRefCollection projectcollection = getProjectCollection();
        Project projects[] = projectcollection.toArray();
        Project project = search(projectID, projects);
        if(project == null) {
            projects = getProjects();
            project = search(projectID, projects);
        }
        return project;
    }

    private Project search(int projectID, Project array[]) {
        for(int i = 0; i < array.length; i++)
            if(array[i].getID() == projectID)
                return array[i];

        return null;
    }

    /**
     * Stops the threads of every stored client, skipping the isFalse marker and ignoring failures,
     * then replaces the table so agents are located afresh next time.
     */
    private void stopCacheAgentThreads() {
        Enumeration enumeration = m_cacheClients.elements();
        do {
            if(!enumeration.hasMoreElements())
                break;
            Object client = enumeration.nextElement();
            if(client instanceof CacheAgentClient)
                try {
                    try {
                        CacheAgentClient cacheagentclient = (CacheAgentClient)client;
                        cacheagentclient.stopThreads();
                    }
                    catch(Throwable throwable) { }
                }
                catch(Exception exception) { }
        } while(true);
        m_cacheClients = new Hashtable();
    }

    /**
     * Picks a cache agent and returns it only when it is usable for this request, else null. For
     * file content the agent must cache the type and project and, unless always enabled, win the
     * cost comparison; a dead agent is marked unavailable.
     */
    public CacheAgentClient getLiveCacheClient(boolean fileContent, Type type, Project project, long filesize, long mini, long full) throws MPXException {
        if(fileContent) {
            Assert.argNotNull(type, "Server::getLiveCacheClient");
            Assert.argNotNull(project, "Server::getLiveCacheClient");
        }
        ServerInfo serverinfo = getServerInfo();
        CacheAgentClient cacheagentclient = null;
        if(serverinfo.getAutoLocateCacheAgent())
            cacheagentclient = findMyCacheAgent();
        else
            cacheagentclient = locateMyCacheAgent(serverinfo.getMPXCacheAgentAddress(), serverinfo.getMPXCacheAgentPort());
        if(cacheagentclient == null)
            return null;
        if(!cacheagentclient.isAvailable())
            return null;
        if(fileContent) {
            CacheAgent cacheagent = cacheagentclient.getCacheAgent();
            if(cacheagent == null || !cacheagent.cachesType(type) || !cacheagent.cachesProject(project))
                return null;
            if(!serverinfo.getAlwaysEnableCacheAgentForObjectProperties() && !isCacheAgentBetter(cacheagent, filesize, mini, full))
                return null;
        } else
        if(!cacheagentclient.hasFileContent())
            return null;
        if(!cacheagentclient.isAlive()) {
            cacheagentclient.setUnavailable();
            return null;
        } else {
            return cacheagentclient;
        }
    }

    public CacheAgent autoLocateCacheAgent() {
        CacheAgentClient cacheagentclient = findMyCacheAgent();
        return cacheagentclient == null ? null : cacheagentclient.getCacheAgent();
    }

    /**
     * getRepositoryID is called for its check, so this throws before connection or log-on. The
     * result is cached; a failed search stores isFalse, which the cast turns into null until the
     * table is reset. Without MPX nothing is cached.
     */
    private CacheAgentClient findMyCacheAgent() {
        getRepositoryID();
        // the empty key holds the auto-located agent, or isFalse when none was found
        if(m_cacheClients.containsKey(""))
            try {
                return (CacheAgentClient)m_cacheClients.get("");
            }
            catch(ClassCastException classcastexception) {
                return null;
            }
        if(!isMPXEnabled())
            return null;
        CacheAgentClient client = null;
        try {
            CacheAgentInfo cacheagentinfo = CacheAgentInfo.findAvailableCacheAgent(this);
            if(cacheagentinfo != null) {
                ServerInfo serverinfo = getServerInfo();
                client = new CacheAgentClient(this, cacheagentinfo, serverinfo.getMPXCacheAgentThreadCount());
                // If pinging the agent throws MPXException, null is returned and nothing is
                // cached, so the next call searches again.
                client.pingMPXCacheAgent();
                m_cacheClients.put("", client);
            } else {
                m_cacheClients.put("", isFalse);
            }
        }
        catch(MPXException mpxexception) {
            return null;
        }
        return client;
    }

    public CacheAgent locateCacheAgent(String inetaddr, int port) {
        CacheAgentClient cacheagentclient = locateMyCacheAgent(inetaddr, port);
        return cacheagentclient == null ? null : cacheagentclient.getCacheAgent();
    }

    /**
     * Needs the repository ID like findMyCacheAgent; returns null for an empty address. Example:
     * host h and port 5000 use the key "h|5000". A client is cached only when its ping succeeds,
     * but it is returned either way.
     */
    private CacheAgentClient locateMyCacheAgent(String inetaddr, int port) {
        getRepositoryID();
        if(inetaddr == null || inetaddr.length() == 0)
            return null;
        CacheAgentClient cacheagentclient = null;
        String key = (new StringBuffer()).append(inetaddr).append('|').append(port).toString();
        if(m_cacheClients.containsKey(key))
            return (CacheAgentClient)m_cacheClients.get(key);
        ServerInfo serverinfo = getServerInfo();
        cacheagentclient = new CacheAgentClient(this, inetaddr, port, serverinfo.getMPXCacheAgentThreadCount());
        if(cacheagentclient.pingMPXCacheAgent())
            m_cacheClients.put(key, cacheagentclient);
        return cacheagentclient;
    }

    /**
     * Returns null when both agent uses are off; otherwise goes through auto-location or the fixed
     * address from the ServerInfo copy.
     */
    public CacheAgent getCurrentCacheAgent() {
        ServerInfo serverinfo = getServerInfo();
        if(!serverinfo.getEnableCacheAgentForFileContent() && !serverinfo.getEnableCacheAgentForObjectProperties())
            return null;
        if(serverinfo.getAutoLocateCacheAgent())
            return autoLocateCacheAgent();
        else
            return locateCacheAgent(serverinfo.getMPXCacheAgentAddress(), serverinfo.getMPXCacheAgentPort());
    }

    public ThroughputTracker getThroughputTracker() {
        return m_tracker;
    }

    /**
     * Cache-agent timings come from the agent's own tracker, not from m_tracker.
     */
    public ThroughputTracker getThroughputTracker(CacheAgent cacheagent) {
        return cacheagent.getThroughputTracker();
    }

    /**
     * Compares estimated costs: agent = filesize / agent rate * 1.6 + mini / server mini rate,
     * against server = full / server full rate. Example: filesize 100000 at 1000, mini 2000 at 100
     * give 180; full 100000 at 500 gives 200, so the agent wins.
     */
    private boolean isCacheAgentBetter(CacheAgent cacheagent, long filesize, long mini, long full) {
        double d1 = getCacheAgentFetchFactor(cacheagent);
        double d2 = getServerFullFetchFactor();
        double d3 = getServerMiniFetchFactor();
        double d = ((double)filesize / d1) * 1.6D + (double)mini / d3;
        double d4 = (double)full / d2;
        return d <= d4;
    }

    /**
     * Uses the agent's measured fetch rate when there is one. Otherwise the average ping is
     * clamped to [1.78, 249] and mapped on the line through (1.78, 3164) and (249, 224), then
     * scaled by 1.5. Example: a ping average of 249 gives 224 * 1.5 = 336.
     */
    private final double getCacheAgentFetchFactor(CacheAgent cacheagent) {
        ThroughputTracker throughputtracker = getThroughputTracker(cacheagent);
        double d = throughputtracker.getBytesPerMsec("fetch");
        if(d == 0.0D) {
            // estimate from the ping time, clamped to the measured range
            double d1 = 1.78D;
            double d3 = 249D;
            double d4 = throughputtracker.getAverageTime("ping");
            double d5 = Math.min(Math.max(d4, Math.min(d1, d3)), Math.max(d1, d3));
            double d2 = 1.78D;
            double d7 = 3164D;
            double d8 = 249D;
            double d9 = 224D;
            d = interpolate(d5, d2, d7, d8, d9);
            d = 1.5D * d;
        }
        return d;
    }

    /**
     * Uses the measured fetch rate, else maps the mini rate on the line through (503, 8766) and
     * (199, 42), else pings and maps the ping average clamped to [0, 113] on the line (0, 8766) to
     * (113, 42). Example: ping 113 gives 42.
     */
    private final double getServerFullFetchFactor() {
        double d = 0.0D;
        d = m_tracker.getBytesPerMsec("fetch");
        if(d == 0.0D) {
            double d1 = m_tracker.getBytesPerMsec("mini");
            if(d1 != 0.0D) {
                double d3 = 503D;
                double d4 = 8766D;
                double d5 = 199D;
                double d6 = 42D;
                d = interpolate(d1, d3, d4, d5, d6);
            }
        }
        if(d == 0.0D) {
            ping();
            double d2 = 0.0D;
            double d7 = 113D;
            double d8 = m_tracker.getAverageTime("ping");
            d2 = Math.min(Math.max(d8, Math.min(d2, d7)), Math.max(d2, d7));
            double d10 = 0.0D;
            double d12 = 113D;
            double d14 = 8766D;
            double d16 = 42D;
            d = interpolate(d2, d10, d14, d12, d16);
        }
        // A floor of 1.0 keeps the rate positive, since isCacheAgentBetter divides by it.
        d = Math.max(d, 1.0D);
        return d;
    }

    /**
     * Uses the measured mini rate, else maps the full-fetch estimate on the line through (8766,
     * 503) and (42, 199); example: a full rate of 8766 gives 503. The result is floored at 1.0
     * like the full rate.
     */
    private final double getServerMiniFetchFactor() {
        double d = 0.0D;
        d = m_tracker.getBytesPerMsec("mini");
        if(d == 0.0D) {
            double d1 = getServerFullFetchFactor();
            double d2 = 8766D;
            double d3 = 503D;
            double d4 = 42D;
            double d5 = 199D;
            d = interpolate(d1, d2, d3, d4, d5);
        }
        d = Math.max(d, 1.0D);
        return d;
    }

    /**
     * Evaluates at x the straight line through (x1, y1) and (x2, y2). Example: points (0, 8766)
     * and (113, 42) give slope about -77.2 and intercept 8766, so x = 56.5 yields about 4404.
     * Equal x1 and x2 divide by zero.
     */
    private static double interpolate(double x, double x1, double y1, double x2, double y2) {
        double m = (y2 - y1) / (x2 - x1);
        double b = y1 - m * x1;
        return interpolate(x, m, b);
    }

    private static double interpolate(double x, double m, double b) {
        return m * x + b;
    }


    /**
     * Pairs the client GUID sent with every command and the user ID returned at log-on; disconnect
     * builds one with user ID -1 when there is none.
     */
    class Session implements ServerSession {

        private GUID m_clientID;
        private int m_userID;

        Session(GUID clientID, int userID) {
            m_clientID = clientID;
            m_userID = userID;
        }

        public GUID getID() {
            return m_clientID;
        }

        public int getUserID() {
            return m_userID;
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer(200);
            buffer.append("Server session: ID=");
            buffer.append(getID());
            buffer.append(", UserID=");
            buffer.append(getUserID());
            return buffer.toString();
        }

    }

}
