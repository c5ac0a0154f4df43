package com.cylavan;
import com.cylavan.events.WebCacheTypeListener;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public class Server {
    private final Application m_app;
    private Session m_session;
    private ServerInfo m_serverInfo;
    private String m_ConnectMPXProfile;
    private Project_CacheRefCollection m_projects;
    private TenantCacheRefCollection m_users;
    private TenantCacheRefCollection m_groups;
    private volatile Server_CacheManager m_serverCacheManager;
    private TypeCollection m_types;
    private short m_revisionLevel;
    private String m_commandAPIRevision;
    private int m_compressionLevel;
    protected Hashtable m_cacheMissedProperties;
    private EncryptionAlgorithm m_algorithmID;
    private ServerAdministration m_admin;
    private int m_protocol;
    private Hashtable m_viewSessions;
    private boolean m_importMode;
    private ClientContext m_clientContext;
    private Hashtable m_eventHandlerInfos;
    private int[] m_productCodes;
    int m_nInactivityTimeout;
    private Vector m_settings;
    private int m_tenantID = -1;
    private Integer m_allUsersGroupID;
    private Integer m_administartorsGroupID;
    private Hashtable m_sessions;
    private static final String PROJECT_SUFFIX = "|Project";
    private static final String VIEW_SUFFIX = "|View";
    private static final String SEPARATOR = "|";
    private Hashtable m_userToViewSessionTable;

    public static final class WebCacheServer {
        private ArtifactCacheManager.Context m_context;

        public void addTypeListener(WebCacheTypeListener webCacheTypeListener) {
            ArtifactCacheManager artifactCacheManager;
            // A null listener, or a context with no artifact cache manager, makes this a silent
            // no-op.
            if (webCacheTypeListener == null || (artifactCacheManager = this.m_context.getArtifactCacheManager()) == null) {
                return;
            }
            artifactCacheManager.getCache(this.m_context).addTypeListener(webCacheTypeListener);
        }

        public Item.Type.WebCacheItemType createType(String typeName, boolean flag) {
            return (Item.Type.WebCacheItemType) ((Item.Type) JobRunner.createType(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), typeName, flag)).getProxy(this.m_context);
        }

        public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType requirementType) {
            return this.m_context.getServerEx().getUDAGroupings(requirementType);
        }

        public void setUDAGroupings(Requirement.RequirementType requirementType, EnumeratedValue[] values) {
            Server serverEx = this.m_context.getServerEx();
            Settings[] udaGroupingsEx = serverEx.setUDAGroupingsEx(requirementType, values);
            // Nothing is saved when no settings changed. The settings are saved through JobRunner
            // first, and only then does the server's cached list take the returned settings.
            if (udaGroupingsEx.length > 0) {
                JobRunner.saveSettings(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), udaGroupingsEx);
                serverEx.m_settings = serverEx.toVector(udaGroupingsEx);
            }
        }

        public Property.WebCacheProperty[] getVisibleProperties(EnumeratedValue enumeratedValue) {
            PropertyCollection visibleProperties = this.m_context.getServerEx().getVisibleProperties(enumeratedValue);
            Property.WebCacheProperty[] webCachePropertyArr = new Property.WebCacheProperty[visibleProperties.size()];
            Property[] propertyArr = (Property[]) visibleProperties.toArray(new Property[0]);
            for (int i = 0; i < propertyArr.length; i++) {
                webCachePropertyArr[i] = propertyArr[i].getProxy(this.m_context);
            }
            return webCachePropertyArr;
        }

        public void setVisibleProperties(EnumeratedValue enumeratedValue, Property.WebCacheProperty[] webCachePropertyArr) {
            Server serverEx = this.m_context.getServerEx();
            PropertyCollection propertyCollection = new PropertyCollection();
            // webCachePropertyArr must be non-null. An empty array passes an empty collection on.
            for (int i = 0; i < webCachePropertyArr.length; i++) {
                propertyCollection.add(webCachePropertyArr[i].m_property, false);
            }
            Settings[] visiblePropertiesEx = serverEx.setVisiblePropertiesEx(enumeratedValue, propertyCollection);
            if (visiblePropertiesEx.length > 0) {
                JobRunner.saveSettings(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), visiblePropertiesEx);
                serverEx.m_settings = serverEx.toVector(visiblePropertiesEx);
            }
        }

        public Task.Status[] getStatus(Story.Status status) {
            return this.m_context.getServerEx().getStatus(status);
        }

        public void setStatus(Story.Status status, Task.Status[] statusArr) {
            Server serverEx = this.m_context.getServerEx();
            Settings[] statusEx = serverEx.setStatusEx(status, statusArr);
            if (statusEx.length > 0) {
                JobRunner.saveSettings(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), statusEx);
                serverEx.m_settings = serverEx.toVector(statusEx);
            }
        }

        public boolean hasSavedStatus(Story.Status status) {
            return this.m_context.getServerEx().hasSavedStatus(status);
        }

        public void sendMail(View.WebCacheView view, User.WebCacheUser[] recipients, User.WebCacheUser[] ccRecipients, User.WebCacheUser[] bccRecipients, String subject, String text, EmailAttachment[] attachments) {

            // Without a view or at least one recipient, nothing is sent and no error is raised.
            if (view == null || recipients == null || recipients.length == 0) {
                return;
            }
            // Optional arguments are normalised to empty arrays, so JobRunner.sendMail never
            // receives null for them.
            if (ccRecipients == null) {
                ccRecipients = new User.WebCacheUser[0];
            }
            if (bccRecipients == null) {
                bccRecipients = new User.WebCacheUser[0];
            }
            if (attachments == null) {
                attachments = new EmailAttachment[0];
            }
            JobRunner.sendMail(this.m_context, view, recipients, ccRecipients, bccRecipients, subject, text, attachments);
        }
    }

    public static final class EmailAttachment {
        private java.io.File m_file;
        private String m_name;
        private String m_contentType;

        public EmailAttachment(java.io.File file, String name, String contentType) {
            // Only the file is required. name and contentType may be null and are stored as given.
            if (file == null) {
                Assert.argNotNull(file, "EmailAttachment.<init>(source)");
            }
            this.m_file = file;
            this.m_name = name;
            this.m_contentType = contentType;
        }

        public String getName() {
            return this.m_name;
        }

        public String getContentType() {
            return this.m_contentType;
        }

        /**
         * Each call opens a new 64 KiB buffered stream over the file, and the caller must close
         * it.
         */
        protected InputStream getInputStream() throws IOException {
            return new BufferedInputStream(new FileInputStream(this.m_file), 65536);
        }
    }

    public static final class CacheController {
        /**
         * Private constructor: this class only exposes static accessors for the shared cache
         * limit.
         */
        private CacheController() {
        }

        public static int getMaxCaches() {
            return Server_CacheManagerCollection.getMaxCaches();
        }

        public static void setMaxCaches(int i) {
            Server_CacheManagerCollection.setMaxCaches(i);
        }
    }

    public static final class Session {
        private Server m_server;
        private GUID m_clientID;
        private int m_userID;

        Session(Server server, GUID guid, int i) {
            this.m_server = server;
            this.m_clientID = guid;
            this.m_userID = i;
        }

        public GUID getID() {
            return this.m_clientID;
        }

        public User getUser() {
            return this.m_server.findUser(this.m_userID);
        }

        int getUserID() {
            return this.m_userID;
        }

        public String toString() {
            StringBuffer stringBuffer = new StringBuffer(200);
            stringBuffer.append("Server session: ID=");
            stringBuffer.append(getID());
            stringBuffer.append(", UserID=");
            stringBuffer.append(this.m_userID);
            return stringBuffer.toString();
        }
    }

    public static final class ProductCode {
        private int m_ID;
        public static final ProductCode STANDARD = new ProductCode(31);
        public static final ProductCode ENTERPRISE = new ProductCode(36);
        public static final ProductCode STARDISK = new ProductCode(35);
        public static final ProductCode CUSTOMIZATION = new ProductCode(37);
        public static final ProductCode TASKS = new ProductCode(38);
        public static final ProductCode REQUIREMENTS = new ProductCode(39);
        public static final ProductCode ELITE = new ProductCode(40);
        public static final ProductCode MPX = new ProductCode(42);
        public static final ProductCode EXPRESS = new ProductCode(43);
        public static final ProductCode AGILE = new ProductCode(44);
        public static final ProductCode ATLAS = new ProductCode(45);

        private ProductCode(int i) {
            this.m_ID = i;
        }

        public int getID() {
            return this.m_ID;
        }

        public int hashCode() {
            return this.m_ID;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof ProductCode) {
                return getID() == ((ProductCode) obj).getID();
            }
            return false;
        }

        public static ProductCode fromID(int i) {
            for (int i2 = 0; i2 < ALL.length; i2++) {
                if (ALL[i2].getID() == i) {
                    return ALL[i2];
                }
            }
            return null;
        }

        /**
         * ALL is declared after the constants because static fields initialise in textual order.
         * Moved above them, it would hold nulls. fromID only resolves IDs listed here and returns
         * null for any other.
         */
        public static final ProductCode[] ALL = {STANDARD, ENTERPRISE, STARDISK, CUSTOMIZATION, TASKS, REQUIREMENTS, ELITE, MPX, EXPRESS};
    }

    public static final class EncryptionAlgorithm extends EnumeratedValue {
        private static final long serialVersionUID = 2080169536405554094L;
        private int m_val;
        private String m_name;

        public int getID() {
            return this.m_val;
        }

        @Override // com.cylavan.EnumeratedValue
        public int getCode() {
            return getID();
        }

        private EncryptionAlgorithm(int i, String name) {
            this.m_val = i;
            this.m_name = name;
        }

        /**
         * A higher ID counts as stronger. A null argument means no preference, so the other one is
         * returned. On equal IDs the second argument is returned.
         */
        public static EncryptionAlgorithm maxSecurity(EncryptionAlgorithm encryptionAlgorithm, EncryptionAlgorithm encryptionAlgorithm2) {
            if (encryptionAlgorithm == null) {
                return encryptionAlgorithm2;
            }
            if (encryptionAlgorithm2 == null) {
                return encryptionAlgorithm;
            }
            return encryptionAlgorithm.m_val > encryptionAlgorithm2.m_val ? encryptionAlgorithm : encryptionAlgorithm2;
        }

        public static EncryptionAlgorithm fromID(int i) {
            for (int i2 = 0; i2 < ALL.length; i2++) {
                if (ALL[i2].getID() == i) {
                    return ALL[i2];
                }
            }
            return null;
        }

        public String getName() {
            return this.m_name;
        }

        @Override // com.cylavan.EnumeratedValue
        public String getDisplayName() {
            return this.m_name;
        }

        public String toString() {
            return this.m_name;
        }

        /**
         * Equality and hashCode use only the numeric ID, never the display name.
         */
        public boolean equals(Object obj) {
            boolean equal = false;
            if (this == obj) {
                return true;
            }
            if (obj instanceof EncryptionAlgorithm) {
                equal = this.m_val == ((EncryptionAlgorithm) obj).m_val;
            }
            return equal;
        }

        public int hashCode() {
            return this.m_val;
        }

        public static final EncryptionAlgorithm NULL = new EncryptionAlgorithm(0, "No encryption");
        public static final EncryptionAlgorithm RC4 = new EncryptionAlgorithm(1, "RC4");
        public static final EncryptionAlgorithm RC2_ECB = new EncryptionAlgorithm(2, "RC2-ECB");
        public static final EncryptionAlgorithm RC2_CBC = new EncryptionAlgorithm(3, "RC2-CBC");
        public static final EncryptionAlgorithm RC2_CFB = new EncryptionAlgorithm(4, "RC2-CFB");
        /**
         * Declared last for the same static-initialisation reason. fromID returns null for IDs not
         * listed here.
         */
        public static final EncryptionAlgorithm[] ALL = {NULL, RC4, RC2_ECB, RC2_CBC, RC2_CFB};
    }

    static final class ThreadPool {
        private int m_nThreads;
        private Vector m_taskQueue;
        private Hashtable m_threads;
        private Throwable m_exception;

        /**
         * Workers are daemon threads, so a pool left running never keeps the JVM alive. Each
         * worker drains the shared queue until it is empty and then removes itself from m_threads,
         * which is the signal ThreadPool.run waits for.
         */
        private static final class WorkerThread extends Thread {
            ThreadPool m_pool;

            private WorkerThread(ThreadPool threadPool) {
                this.m_pool = threadPool;
                setDaemon(true);
            }

            @Override
            public void run() {
                Runnable runnable = null;
                // The size check outside the lock is only a hint. Another worker can take the last
                // task in between, so the size is checked again under the lock and runnable stays
                // null when nothing was left.
                while (this.m_pool.m_taskQueue.size() > 0) {
                    synchronized (this.m_pool.m_taskQueue) {
                        if (this.m_pool.m_taskQueue.size() > 0) {
                            runnable = (Runnable) this.m_pool.m_taskQueue.remove(0);
                        }
                    }
                    if (runnable != null) {
                        try {
                            runnable.run();
                        } catch (Throwable th) {
                            // The first failing task stops the batch. The queue is cleared so no
                            // further tasks start, while tasks already running on other workers
                            // finish. If several tasks fail, the last one to record its Throwable
                            // is the one rethrown.
                            this.m_pool.m_exception = th;
                            synchronized (this.m_pool.m_taskQueue) {
                                this.m_pool.m_taskQueue.clear();
                            }
                        }
                    }
                    runnable = null;
                }
                this.m_pool.m_threads.remove(this);
            }
        }

        public ThreadPool(int i) {
            this.m_nThreads = i;
            this.m_taskQueue = new Vector();
            this.m_threads = new Hashtable();
        }

        /**
         * With no worker threads allowed, or a single task, tasks run in order on the caller's
         * thread and any exception propagates directly. Otherwise at most m_nThreads workers
         * start: 10 tasks with m_nThreads = 4 start 4 workers. An empty array starts none and
         * returns at once.
         */
        public void run(Runnable[] runnableArr) {
            if (this.m_nThreads == 0 || runnableArr.length == 1) {
                for (int i = 0; i < runnableArr.length; i++) {
                    runnableArr[i].run();
                }
                return;
            }
            for (int i2 = 0; i2 < runnableArr.length; i2++) {
                this.m_taskQueue.add(runnableArr[i2]);
            }
            int length = runnableArr.length > this.m_nThreads ? this.m_nThreads : runnableArr.length;
            for (int i3 = 0; i3 < length; i3++) {
                WorkerThread workerThread = new WorkerThread(this);
                this.m_threads.put(workerThread, workerThread);
                workerThread.start();
            }
            // Blocks the caller by polling every 100 ms until every worker has exited. Interrupts
            // are swallowed, so an interrupt neither ends the wait nor stays pending on the
            // thread.
            while (this.m_threads.size() > 0) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
            if (this.m_exception != null) {
                // SDK exceptions are rethrown unchanged. Any other Throwable is wrapped as a
                // command exception that keeps the original as its cause.
                if (this.m_exception instanceof SDKRuntimeException) {
                    throw ((SDKRuntimeException) this.m_exception);
                }
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, this.m_exception.getMessage(), this.m_exception);
            }
        }
    }

    /**
     * Resets every field to its pre-logon default. Constructors call this before
     * initialize(ServerInfo), so the connection settings applied there override these defaults.
     */
    private void initialize() {
        this.m_revisionLevel = -1;
        this.m_commandAPIRevision = "1.0";
        this.m_compressionLevel = 0;
        this.m_cacheMissedProperties = new Hashtable();
        this.m_algorithmID = EncryptionAlgorithm.NULL;
        this.m_admin = new ServerAdministration(this);
        this.m_protocol = 6;
        this.m_importMode = false;
        this.m_clientContext = new ClientContext();
        this.m_productCodes = new int[0];
        this.m_eventHandlerInfos = null;
        this.m_userToViewSessionTable = new Hashtable(2, 0.5f);
        this.m_sessions = new Hashtable(2, 0.5f);
        this.m_nInactivityTimeout = -1;
        this.m_viewSessions = new Hashtable();
    }

    public Server(String serverName) {
        this(null, serverName);
    }

    protected Server(Application application, String serverName) {
        if (serverName == null) {
            Assert.nullArgument("String", "servername");
        }
        initialize();
        this.m_app = application != null ? application : getDefaultApp();
        initialize(this.m_app.resolveServerInfo(serverName));
        if (this.m_app.getClientContext() != null) {
            // The application's client context, when it has one, replaces the default created in
            // initialize().
            this.m_clientContext = this.m_app.getClientContext();
        }
    }

    private static Application getDefaultApp() {
        return new Application();
    }

    public Group getAdministratorsGroup() {
        if (this.m_administartorsGroupID == null) {
            // On servers with release 14.0 features and a non-zero tenant, the administrators
            // group is found by scanning for the first non-deleted group flagged as administrator.
            // The ID is cached only when one is found, so a miss scans again on the next call and
            // returns null.
            if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0) {
                Group group = null;
                Group[] groups = getGroups();
                for (int i = 0; i < groups.length; i++) {
                    if (!groups[i].isDeleted() && groups[i].isAdministrator()) {
                        group = groups[i];
                        break;
                    }
                }
                if (group != null) {
                    this.m_administartorsGroupID = new Integer(group.getID());
                }
                return group;
            }
            // Otherwise the fixed well-known ADMINISTRATORS ID is cached and used.
            this.m_administartorsGroupID = new Integer(Group.ADMINISTRATORS.getID());
            return findGroup(Group.ADMINISTRATORS.getID());
        }
        return findGroup(this.m_administartorsGroupID);
    }

    public Group getAllUsersGroup() {
        if (this.m_allUsersGroupID == null) {
            // Tenant case: the first non-deleted group's topmost ancestor is taken as the
            // all-users group. If every group is deleted, null is returned and nothing is cached,
            // so the next call scans again.
            if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0) {
                Group group = null;
                Group[] groups = getGroups();
                int i = 0;
                while (i < groups.length) {
                    if (groups[i].isDeleted()) {
                        i++;
                        continue;
                    }
                    group = groups[i].getParent();
                    if (group == null) {
                        this.m_allUsersGroupID = new Integer(groups[0].getID());
                        return groups[0];
                    }
                    // walk up to the topmost ancestor
                    for (Group parent = group; parent != null; parent = parent.getParent()) {
                        group = parent;
                    }
                    break;
                }
                if (group != null) {
                    this.m_allUsersGroupID = new Integer(group.getID());
                }
                return group;
            }
            this.m_allUsersGroupID = new Integer(Group.ALL_USERS.getID());
            return findGroup(Group.ALL_USERS.getID());
        }
        return findGroup(this.m_allUsersGroupID);
    }

    private User createMockUser(int i) {
        User.User_Data mockUserData = createMockUserData(i);
        User user = new User(this, mockUserData);
        user.setIsMockUser(true);
        return user;
    }

    private User.User_Data createMockUserData(int i) {
        return new User.User_Data(i, null, false, null);
    }

    public Server(String host, int i) {
        this(null, host, i);
    }

    protected Server(Application application, String host, int i) {
        this(application, newServerInfo(host, i));
    }

    private static ServerInfo newServerInfo(String host, int i) {
        ServerInfo serverInfo = new ServerInfo();
        serverInfo.setHost(host);
        serverInfo.setPort(i);
        return serverInfo;
    }

    public Server(ServerInfo serverInfo) {
        this(null, serverInfo);
    }

    protected Server(Application application, ServerInfo serverInfo) {
        if (serverInfo == null) {
            Assert.nullArgument("ServerInfo");
        }
        initialize();
        this.m_app = application != null ? application : getDefaultApp();
        initialize(serverInfo);
        if (this.m_app.getClientContext() != null) {
            this.m_clientContext = this.m_app.getClientContext();
        }
    }

    void initialize(ServerInfo serverInfo) {
        if (serverInfo.getHost() == null) {
            Assert.nullArgument("String", "hostname");
        }
        int connectionType = serverInfo.getConnectionType();
        // The protocol is set from the connection type before the connection parameters are
        // applied.
        setProtocol(connectionType);
        int port = 0;
        try {
            port = serverInfo.getPort();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(Res.formatKey("INVALID_PORT_FMT", new Object[]{new Integer(serverInfo.getPort())}));
        }
        initialize(serverInfo.getHost(), port, serverInfo.getEncryption(), serverInfo.isCompression(), connectionType);
        this.m_ConnectMPXProfile = serverInfo.getMPXProfileName();
        // The caller's ServerInfo object is kept as given. getServerInfo hands out copies of it.
        setServerInfo(serverInfo);
    }

    public ServerInfo getServerInfo() {
        // Without a stored ServerInfo, one is built lazily from the current connection settings. A
        // copy is always returned, so callers cannot change the stored instance.
        if (this.m_serverInfo == null) {
            this.m_serverInfo = new ServerInfo();
            this.m_serverInfo.setCompression(isCompressed());
            this.m_serverInfo.setConnectionType(getProtocol());
            this.m_serverInfo.setEncryption(getEncryptionAlgorithm());
            this.m_serverInfo.setPort(getPort());
            this.m_serverInfo.setHost(getAddress());
            this.m_serverInfo.setMPXProfileName(this.m_ConnectMPXProfile);
        }
        return this.m_serverInfo.copy();
    }

    void setServerInfo(ServerInfo serverInfo) {
        this.m_serverInfo = serverInfo;
    }

    public Application getApplication() {
        if (this.m_app == null) {
            Assert.internalError("Server.getApplication()");
        }
        return this.m_app;
    }

    Server_CacheManager getServerCacheManager() {
        // Double-checked locking, which relies on the field being volatile. The second null check
        // makes addRef run once per Server, even when several threads race on the first call.
        if (this.m_serverCacheManager == null) {
            synchronized (this) {
                if (this.m_serverCacheManager == null) {
                    this.m_serverCacheManager = Server_CacheManagerCollection.get(this);
                    Server_CacheManagerCollection.addRef(this.m_serverCacheManager);
                }
                Server_CacheManagerCollection.touch(this.m_serverCacheManager);
            }
        }
        return this.m_serverCacheManager;
    }

    boolean hasServerCacheManager() {
        return this.m_serverCacheManager != null;
    }

    Project_CacheRefCollection getProjectCollection() {
        if (this.m_projects == null) {
            // Project properties must be loaded before the collection is built. m_types is set
            // only after logon, so this requires a logged-on server.
            this.m_types.PROJECT.ensureProperties();
            this.m_projects = new Project_CacheRefCollection(this);
        }
        return this.m_projects;
    }

    void cacheNewProject(Project project, int i) {
        getProjectCollection().addProject(project, i);
    }

    void removeCachedProject(Project project) {
        getProjectCollection().removeProject(project);
    }

    public TypeCollection getTypes() {
        if (this.m_types == null) {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        }
        return this.m_types;
    }

    boolean hasTypes() {
        return this.m_types != null;
    }

    private TenantCacheRefCollection getUserCacheRefCollection() {
        if (this.m_users == null) {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        }
        // Re-points the cache manager at this Server before the collection is used. The same step
        // appears in getGroupCacheRefCollection and getAdministration.
        if (this.m_serverCacheManager != null) {
            this.m_serverCacheManager.setCurrentServerInstance(this);
        }
        return this.m_users;
    }

    private TenantCacheRefCollection getGroupCacheRefCollection() {
        if (this.m_groups == null) {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        }
        if (this.m_serverCacheManager != null) {
            this.m_serverCacheManager.setCurrentServerInstance(this);
        }
        return this.m_groups;
    }

    public ServerAdministration getAdministration() {
        if (this.m_serverCacheManager != null) {
            this.m_serverCacheManager.setCurrentServerInstance(this);
        }
        return this.m_admin;
    }

    void setCommandTime(double d) {
        useConnection().setCommandTime(d);
    }

    DateTime getCommandTime() {
        return new DateTime(useConnection().getCommandTime());
    }

    void setCommandUser(User user) {
        // A null user is sent as -1, meaning no explicit command user.
        int id = user != null ? user.getID() : -1;
        useConnection().setCommandUserID(id);
    }

    int getCommandUser() {
        int commandUserID = useConnection().getCommandUserID();
        // With no command user set (-1), falls back to the logged-on session's user. It stays -1
        // when there is no session.
        if (commandUserID == -1 && this.m_session != null) {
            commandUserID = this.m_session.getUserID();
        }
        return commandUserID;
    }

    static final class Settings {
        int m_typeID;
        int m_propertyID;
        int m_pivotID;
        int m_settingsCode;
        int[] m_codes;

        /**
         * Defaults: no pivot (-1) and an empty code list rather than null.
         */
        Settings() {
            this.m_codes = new int[0];
            this.m_pivotID = -1;
        }
    }
}
