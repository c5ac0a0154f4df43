package com.cylavan;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.GUID;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

public class Server
{
    private GUID m_repositoryID;
    private String m_address;
    private int m_port;
    private Connection m_connection;
    private Session m_session;
    private Project_CacheRefCollection m_projects;
    private TenantCacheRefCollection m_users;
    private TenantCacheRefCollection m_groups;
    private volatile Server_CacheManager m_serverCacheManager;
    private TypeCollection m_types;
    private Implementations m_impl;
    private int m_compressionLevel;
    private EncryptionAlgorithm m_algorithmID;
    private int m_protocol;
    private Hashtable m_viewSessions;
    private boolean m_importMode;
    private ClientContext m_clientContext;
    
    /**
     * Ties a client GUID to a user ID. getUser looks the user up through the server on every call.
     */
    public static final class Session
    {
        private Server m_server;
        private GUID m_clientID;
        private int m_userID;
 
        Session(Server server, GUID clientID, int userID)
        {
            m_server = server;
            m_clientID = clientID;
            m_userID = userID;
        }
        
        public GUID getID()
        {
            return m_clientID;
        }
        
        public User getUser()
        {
            return m_server.findUser(m_userID);
        }
        
        int getUserID()
        {
            return m_userID;
        }
        
        public String toString()
        {
            StringBuffer sb = new StringBuffer(200);
            sb.append("Server session: ID=");
            sb.append(getID());
            sb.append(", UserID=");
            sb.append(m_userID);
            return sb.toString();
        }
    }
    
    private Hashtable m_sessions;
    private Hashtable m_userToViewSessionTable;      
   
    void enableImportMode()
    {
        m_importMode = true;
    }
    
    /**
     * Only allowed in import mode, for a user that already has a stored session. The session and
     * that user's view-session table are installed before the ping so the ping runs as that user.
     * If the ping fails, the session, its map entry and the user's view-session table are all
     * dropped before the exception is thrown.
     */
    void switchUserContext(int userID)
    {
        if (!m_importMode)
            throw new IllegalStateException(Res.getString("IMPORT_MODE_REQUIRED"));
        Session session = (Session)m_sessions.get(new Integer(userID));
        if (session == null)
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        setSession(session);
        setViewSessionTable(userID);        
        if (!ping())
        {
            setSession(null);
            m_sessions.remove(new Integer(userID));
            removeViewSessionTable(userID);
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("CYLAVAN_SERVER_NOT_RESPONDING", Res.getString("CYLAVAN_SERVER_NOT_RESPONDING")); 
        }            
    }
    
    /**
     * With no current session this returns a throwaway session with a new GUID and user ID -1. It
     * is not stored, so each such call yields a different ID.
     */
    public Session getSession()
    {
        if (m_session == null)
            return new Session(this, new GUID(), -1);
        return m_session;
    }
    
    void setSession(Session s)
    {
        m_session = s;  
    }
    
    ViewSession getViewSession(View rootView)
    {
        return getViewSession(rootView, true);
    }
    
    /**
     * A stored session that is no longer alive is evicted before the lookup result is used. With
     * autoCreate false the result is null instead of a new session. The whole check-and-create
     * runs under the table lock, so two threads cannot create two sessions for one key.
     */
    ViewSession getViewSession(View rootView, boolean autoCreate)
    {
        if (rootView == null)
            return null;
        String key = getViewSessionKey(rootView, rootView.getCachedObject().getID());
        ViewSession viewSession = null;    
        synchronized (m_viewSessions)
        {
            viewSession = (ViewSession)m_viewSessions.get(key);
            if (viewSession != null && !viewSession.isAlive())
            {
                m_viewSessions.remove(key);
                viewSession = null;
            }
            if (autoCreate && viewSession == null)
            {
                viewSession = new ViewSession(this, rootView);
                m_viewSessions.put(key, viewSession);
            }
        }
        return viewSession;
    }
    
    boolean hasViewSession(View rootView, int viewID)
    {
        String key = getViewSessionKey(rootView, viewID);
        boolean alive = false;
        synchronized (m_viewSessions)
        {
            ViewSession viewSession = (ViewSession)m_viewSessions.get(key);        
            if (viewSession != null && viewSession.isAlive())
                alive = true;
        }
        return alive;
   }
    
    /**
     * Adds a reference only to a live session. It never creates one, so a view session must
     * already exist for this to count.
     */
    void openViewSession(View rootView, int viewID)
    {
        String key = getViewSessionKey(rootView, viewID);
        synchronized (m_viewSessions)
        {
            ViewSession viewSession = (ViewSession)m_viewSessions.get(key);
            if (viewSession != null && viewSession.isAlive())
                viewSession.addRef();
        }
    }

    /**
     * Each close releases one reference. At zero or below, the session is terminated if still
     * alive and removed from the table. Unknown keys are ignored.
     */
    void closeViewSession(View rootView, int viewID)
    {
        String key = getViewSessionKey(rootView, viewID);
        synchronized (m_viewSessions)
        {
            ViewSession viewSession = (ViewSession)m_viewSessions.get(key);
            if (viewSession != null)
            {            
                int refCount = viewSession.release();
                if (refCount <= 0)
                {
                    if (viewSession.isAlive())
                        viewSession.terminate();
                    m_viewSessions.remove(key);
                }
            }
        }
    }
    
    /**
     * Builds a key from the project ID, view ID and configuration string, so the same view under
     * another configuration gets a separate session. Example: project 3, view 12 gives
     * "|Project3|View12|" followed by the configuration text and a closing "|".
     */
    private String getViewSessionKey(View rootView, int viewID)
    {
        if (rootView == null)
            Assert.internalError("Server.getViewSessionKey(), view=null");
        StringBuffer sb = new StringBuffer();
        sb.append("|");
        sb.append("Project").append(rootView.getProject().getID()).append("|");
        sb.append("View").append(viewID).append("|");
        sb.append(rootView.getConfiguration()).append("|");
        return sb.toString();
    }
    
    static private Hashtable m_registeredCustomComponents = new Hashtable();  
    static private Hashtable m_registeredDerivedCustomComponents = new Hashtable();    
    static private Hashtable m_folderConstructors = new Hashtable();  
    static private Hashtable m_parentConstructors = new Hashtable();    

    /**
     * Each user gets one view-session table, created on first use. m_viewSessions is pointed at
     * the current user's table, so the view-session methods below only ever see the sessions of
     * the user switched in last.
     */
    private void setViewSessionTable(int userID)
    {
        Hashtable viewSessionTable = (Hashtable)m_userToViewSessionTable.get(new Integer(userID));
        if (viewSessionTable == null)
        {
            viewSessionTable = new Hashtable();
            m_userToViewSessionTable.put(new Integer(userID), viewSessionTable);
        }
        m_viewSessions = viewSessionTable;
    }
    
    private void removeViewSessionTable(int userID)
    {
        m_userToViewSessionTable.remove(new Integer(userID));
    }
    
    Folder getParentFolder(ViewMember member)
    {
        Folder.CmdGetParentFolders cmd = new Folder.CmdGetParentFolders(member);
        cmd.execute(useConnection(), getSession().getID(), getViewSession(member.getView()).getID(), getComponentID(ServerComponentInfo.PROJECT));
        return cmd.getFolder();
    }

    ViewMember newViewMember(Type type, View view)
    {
        return newViewMember(type, view, false, false);
    }

    /**
     * m_impl is only present after logon. Type properties are loaded before the implementation
     * builds the member.
     */
    ViewMember newViewMember(Type type, View view, boolean disembodied, boolean fromHistory)
    {
        if (m_impl == null)
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        type.ensureProperties();
        ViewMember member = m_impl.createViewMember(type, view);
        member.setDisembodied(disembodied);
        member.setFromHistory(fromHistory);
        return member;
    }
    
    Item newItem(Type type, View view)
    {
        return newItem(type, view, false, false);
    }
    
    Item newItem(Type type, View view, boolean disembodied, boolean fromHistory)
    {
        if (m_impl == null)
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        type.ensureProperties();
        Item item = m_impl.createItem(type, view);
        item.setDisembodied(disembodied);
        item.setFromHistory(fromHistory);
        return item;
    }
    
    /**
     * A one-parameter constructor takes only the root folder. Otherwise the type name is passed
     * before the root folder. Any failure, including a class with no registered constructor, goes
     * to Assert.internalError, and null is returned if that returns.
     */
    static Item createInstance(Type type, Class cls, View v)
    {
        try {
            Constructor con = (Constructor)m_folderConstructors.get(cls);
            if (con.getParameterTypes().length == 1)
                return (Item)con.newInstance(new Object[] { v.getRootFolder() });
            return (Item)con.newInstance(new Object[] { type.getName(), v.getRootFolder() });
        }
        catch (Throwable ex)
        {
            Assert.internalError(ex.getMessage());
            return null;
        }
    }
    
    /**
     * An unregistered class fails with a command exception before any reflection is attempted.
     */
    static TreeItem createInstance(Class cls, TreeItem parent)
    {
        Constructor con = (Constructor)m_parentConstructors.get(cls);
        if (con == null)
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_CONSTRUCTOR_TYPE_INCOMPATIBILITY", Res.getString("ERROR_CONSTRUCTOR_TYPE_INCOMPATIBILITY"));
        try {
            return (TreeItem)con.newInstance(new Object[] { parent });
        }
        catch (Throwable ex)
        {
            Assert.internalError(ex.getMessage());
            return null;
        }
    }    
   
    /**
     * Swaps the item for an instance of the component class named by its object-type property, but
     * only when that class is registered and differs from the current class. The parent folder is
     * set before copying, and m_type is reassigned after copyInto so the replacement keeps the
     * original type.
     */
    static Item createInstance(Property objTypeProp, Item newItem)
    {
        Item item = newItem;
        if ((objTypeProp != null) && newItem.hasValue(objTypeProp.getName()))
        {
            Class componentClass = lookUpInstantiableComponent(newItem.getValue(objTypeProp));
            if ((componentClass != null) && (componentClass != newItem.getClass()))
            {
                item = createInstance(newItem.m_type, componentClass, newItem.getView());
                item.setParentFolder(newItem.m_parentFolder);
                newItem.copyInto(item, 1);
                item.m_type = newItem.m_type;
            }
        } 
        return item;
    }

    /**
     * Same as the item version, but the class is chosen from the parent's object-type value. That
     * value is also written onto the replacement.
     */
    static TreeItem createInstance(Property objTypeProp, TreeItem newParentItem, TreeItem newItem)
    {
        Item item = newItem;
        if ((objTypeProp != null) && newParentItem.hasValue(objTypeProp.getName()))
        {
            Class componentClass = lookUpInstantiableComponent(newParentItem.getValue(objTypeProp));
            if ((componentClass != null) && (componentClass != newItem.getClass()))
            {
                item = createInstance(newItem.m_type, componentClass, newItem.getView());
                item.setParentFolder(newItem.m_parentFolder);
                newItem.copyInto(item, 1);
                item.m_type = newItem.m_type;
                item.setValue(objTypeProp, newParentItem.getValue(objTypeProp));
            }
        } 
        return (TreeItem)item;
    }
    
    /**
     * A registered component class takes precedence. Otherwise the type decides between a generic
     * TreeItem and a plain Item.
     */
    static Item newGenericItem(Type type, View view)
    {
        Class componentClass = lookUpRegisteredComponent(type.getName());
        if (componentClass != null)
            return createInstance(type, componentClass, view);       
        else if (type instanceof TreeItem.Type)
            return new TreeItem(type.getName(), type.getServer(), view);
        else
            return new Item(type.getName(), type.getServer(), view);
    }
    
    static TreeItem newGenericTreeItem(TreeItem newParentItem)
    {
        String typeName = newParentItem.getType().getName();
        if (lookUpRegisteredComponent(typeName) == null)
            return new TreeItem(newParentItem);
        else
            return (TreeItem)createInstance(lookUpRegisteredComponent(typeName), newParentItem);
    }
    
    TreeItem newChildItem(TreeItem parentItem)
    {
        if (m_impl == null)
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        return m_impl.createChildItem(parentItem);
    }

    /**
     * Only protocol 6 is accepted. 7 gets its own obsolete message, other known protocols are
     * reported as unsupported, and anything else is reported as invalid.
     */
    private void setProtocol(int protocol)
    {
        if (protocol == 6)
        {
            m_protocol = protocol;
            return;
        }
        if (protocol == 7)
            throw new IllegalArgumentException(Res.getString("XML_PROTOCOL_IS_OBSOLETE"));
        if (ServerConfiguration.isValidProtocol(protocol))
            throw new IllegalArgumentException(Res.formatKey("PROTOCOL_NOT_SUPPORTED_FMT", new Object[] { new Integer(protocol) }));
        throw new IllegalArgumentException(Res.formatKey("INVALID_PROTOCOL_FMT", new Object[] { new Integer(protocol) }));
    }
    
    /**
     * The protocol is checked first, so a rejected protocol leaves address, port and encryption
     * unchanged. Compression maps to level 6 or 0, and isCompressed tests for a level above 0.
     */
    private void initialize(String address, int port, EncryptionAlgorithm algorithmID, boolean compress, int protocolVersion) 
    {
        setProtocol(protocolVersion);
        m_address = address;
        m_port = port;
        m_algorithmID = algorithmID;
        m_compressionLevel = compress ? 6 : 0;
    }
    
    /**
     * Returns an empty array rather than failing when there is no connection.
     */
    public User[] fetchEmailUsers()
    {
        if (useConnection() == null)
            return new User[0];
        CmdGetMailUsers cmd = new CmdGetMailUsers(this);
        cmd.execute(useConnection(), getSession().getID(), 0, 0);
        return cmd.getEmailUsers();
    }

    private static final class CmdGetMailUsers extends CommandMacro
    {
        private User m_users[];
        private Server m_server;
        Type.MetaData m_mtdt;
        private int m_tenant;
        
        public CmdGetMailUsers(Server server)
        {
            m_server = server;
            m_mtdt = m_server.getTypes().USER.getTypeData();
            m_tenant = m_server.getLoggedInUserTenantID();
        }
        
        public User[] getEmailUsers()
        {
            return m_users;
        }
        
        public boolean isRetrySupported()
        {
            return true;
        }
        
        public void push(Command command) throws IOException
        {
        }
        
        /**
         * The reply is read as an ID array followed by a name array in that order, and both must
         * have the same length. Every user is tagged with the tenant captured when the command was
         * built.
         */
        public void pop(Command command) throws IOException
        {
            int[] ids = command.readIntArray();
            String[] names = command.readStringArray();            
            if (ids.length != names.length)
                Assert.internalError("CmdGetMailUsers.pop");
            m_users = new User[ids.length];
            for (int i = 0; i < ids.length; i++)
            {
                User.User_Data data = new User.User_Data(ids[i], names[i], false, m_mtdt);
                data.setTenant(m_tenant);
                m_users[i] = new User(m_server, data);
            }
        }
   
        private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2003, "SRVR_CMD_GET_EMAIL_USERS"); // NON-NLS

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }
    
    public boolean isRefreshUsersRequired()
    {
        return getUserCacheRefCollection().isRefreshRequired();
    }

    public void refreshUsers()
    {
        if (isConnected())
            getUserCacheRefCollection().refresh();
    }

    /**
     * Does nothing if the user collection was never created. The volatile cache manager is read
     * once so the same instance is both cleared and asked for a new user cache. Its cached
     * reference is nulled first, so getUserCache runs after the old cache is dropped.
     */
    public void discardUsers()
    {
        if (m_users == null)
            return;
        getUserCacheRefCollection().discard();
        Server_CacheManager scm = m_serverCacheManager;
        if (scm != null)
        {
            scm.m_userCache = null;
            m_users = new TenantCacheRefCollection(scm.getUserCache(this), scm);
        }   
    }
    
    public void refreshAccounts()
    {
        refreshUsers();
        refreshGroups();
    }

    public void discardAccounts()
    {
        discardUsers();
        discardGroups();
    }
    
    public boolean isRefreshAccountsRequired()
    {
        return isRefreshGroupsRequired() || isRefreshUsersRequired();
    }
    
    /**
     * Servers without release 12.0 features always report that groups need refreshing.
     */
    public boolean isRefreshGroupsRequired()
    {
        if (!getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            return true;
        return getGroupCacheRefCollection().isRefreshRequired();
    }

    /**
     * Same sequence as discardUsers, applied to the group cache.
     */
    public void discardGroups()
    {
        if (m_groups == null)
            return;
        getGroupCacheRefCollection().discard();
        Server_CacheManager scm = m_serverCacheManager;
        if (scm != null)
        {
            scm.m_groupCache = null;
            m_groups = new TenantCacheRefCollection(scm.getGroupCache(this), scm);
        }
    }
    
    public void refreshGroups()
    {
        getGroupCacheRefCollection().refresh();
    }    
        
    public String getAddress()
    {
        if (m_address == null)
            Assert.internalError("Server.getAddress(), address=null");
        return m_address;
    }

    public int getPort()
    {
        return m_port;
    }

    public Server.EncryptionAlgorithm getEncryptionAlgorithm()
    {
        return m_algorithmID;
    }

    public boolean isCompressed()
    {
        return m_compressionLevel > 0;
    }

    public int getProtocol()
    {
        return m_protocol;
    }

    /**
     * Throws until a repository ID is known. hasRepositoryID can be used to test for it without
     * throwing.
     */
    public GUID getRepositoryID()
    {
        if (m_repositoryID == null)
            throw new IllegalStateException(Res.getString("CONNECT_REQUIRED"));
        return m_repositoryID;
    }

    boolean hasRepositoryID()
    {
        return m_repositoryID != null;
    }

    /**
     * Returns null when there is no connection. The command is sent without a session ID.
     */
    public Server.EncryptionAlgorithm getRequiredEncryptionLevel()
    {
        if (useConnection() == null)
            return null;        
        CmdRequiredEncryption cmd = new CmdRequiredEncryption();
        cmd.execute(useConnection(), null, 0, 0);
        EncryptionAlgorithm id = cmd.getEncryption();
        if (id == null)
            Assert.internalError("Server.getRequiredEncryptionLevel(), id=null");
        return id;
    }

    private static final class CmdRequiredEncryption extends CommandMacro
    {
        private Server.EncryptionAlgorithm m_algid;
        
        public CmdRequiredEncryption()
        {
        }
        
        public Server.EncryptionAlgorithm getEncryption()
        {
            return m_algid;
        }
        
        public boolean isRetrySupported()
        {
            return true;
        }
        
        public void push(Command command) throws IOException
        {
        }
        
        public void pop(Command command) throws IOException
        {
            m_algid = getEncryption(command.readInt());
        }
        
        private static final CommandRoute m_route = new CommandRoute(268435456, 0, 2, "SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL");  // NON-NLS   

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
        
        /**
         * Wire codes 0 to 4 map to NULL, RC4, RC2_ECB, RC2_CBC and RC2_CFB. Any other code throws.
         */
        private static Server.EncryptionAlgorithm getEncryption(int code)
        {
            switch (code)
            {
            default:
                throw new IllegalArgumentException(Res.formatKey("ALG_NOT_SUPPORTED_FMT", new Object[] { "code=" + code }));

            case 1:
                return Server.EncryptionAlgorithm.RC4;

            case 2:
                return Server.EncryptionAlgorithm.RC2_ECB;

            case 3:
                return Server.EncryptionAlgorithm.RC2_CBC;

            case 4:
                return Server.EncryptionAlgorithm.RC2_CFB;
                
            case 0:
                return Server.EncryptionAlgorithm.NULL;                

            }
        }
    }

    public boolean isConnected()
    {
        return m_connection != null && m_connection.isOpen();
    }

    Connection useConnection()
    {
        return m_connection;
    }
    
    public ClientContext getClientContext()
    {
        return m_clientContext;
    }

    public Project[] getProjects()
    {
        Vector projs = getAvailableProjects();
        Project result[] = new Project[projs.size()];
        result = (Project[])(Project[])projs.toArray(result);
        return result;
    }
    
    /**
     * Servers with release 12.5 features use the general populate. Older servers use
     * populateProjects.
     */
    Vector getAvailableProjects()
    {
        getTypes().PROJECT.ensureProperties();
        Project_CacheRefCollection coll = getProjectCollection();
        if (getSupportedFeatures().supportsReleaseTwelveFiveFeatures())
            coll.populate();
        else
            coll.populateProjects();
        return coll.toRefs();
    }
    
    public boolean isRefreshProjectsRequired()
    {
        getTypes().PROJECT.ensureProperties();
        return getProjectCollection().isRefreshRequired();
    }

    public void refreshProjects()
    {
        getTypes().PROJECT.ensureProperties();
        getProjectCollection().refresh();
    }

    public void discardProjects()
    {
        if (m_projects == null)
            return;
        getTypes().PROJECT.ensureProperties();
        getProjectCollection().discard();
    }
    
    /**
     * Refreshes first, then replaces every entry with a copy, so the caller gets copies rather
     * than the collection's references.
     */
    Project[] refreshAndCopyProjects()
    {
        refreshProjects();
        Project refs[] = getProjects();
        for (int i = 0; i < refs.length; i++)
            refs[i] = refs[i].copy(1);
        return refs;
    }
    
    public Project findProject(int id)
    {
        Vector projs = getAvailableProjects();
        for (int i = 0; i < projs.size(); i++)
        {
            Project project = (Project)projs.get(i);
            if (id == project.getID())
                return project;
        }
        return null;
    }
    
    /**
     * Matches names exactly and case-sensitively, returning the first match or null.
     */
    public Project findProject(String prjName)
    {
        if (prjName == null)
            Assert.nullArgument("String");
        Project projs[] = getProjects();
        for (int i = 0; i < projs.length; i++)
        {
            Project p = projs[i];
            if (prjName.equals(p.getName()))
                return p;
        }
        return null;
    }
        
    private Hashtable m_deletedViewIDs = new Hashtable();    
    
    /**
     * IDs the server has reported as deleted short-circuit to null. Only projects whose view
     * collections are already loaded are searched. After that the view's properties are fetched
     * from the server and the view is looked up through its owning project.
     */
    View findView(int viewID)
    {
        if (m_deletedViewIDs.containsKey(Variant.toInteger(viewID)))
            return null;
        
        Project projs[] = getProjects();
        for (int i = 0; i < projs.length; i++)
        {
            Project p = projs[i];
            if (p.isViewCollectionPopulated())
            {
                View v = p.findView(viewID);
                if (v != null)
                    return v;
            }
        }

        Type viewType = m_types.VIEW;
        viewType.ensureProperties();
        TypedResource.TypedResource_Data props = new TypedResource.TypedResource_Data(viewType.getTypeData());
        props.setID(viewID);
        try
        {
            Project.View_Cmd_GetProperties.execute(this, viewID, props);
        }
        catch (ServerException ex)
        {
            // A view that the server reports as missing is remembered so it is not fetched again
            if (("CStProjectManagerException".equals(ex.getClassName())) && (ex.getErrorCode() == 300))
                m_deletedViewIDs.put(Variant.toInteger(viewID), Boolean.FALSE);
            return null;
        }

        // The fetched ProjectID property locates the owning project, and the view is then taken
        // from that project.
        Project p = findProject(((Integer)props.getByName("ProjectID")).intValue());
        if (p != null)
            return p.findView(viewID);
        return null;        
    }

    /**
     * On servers with release 14.0 features, a logged-in tenant other than 0 limits the list to
     * that tenant. An empty user list is treated as an internal error, and deleted users are left
     * out.
     */
    public User[] getActiveUsers()
    {
        Vector users = null;
        Integer tenantId = null;
        if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && (getLoggedInUserTenantID() != 0))
        {
            tenantId = new Integer(getLoggedInUserTenantID());
            getUserCacheRefCollection().populate(tenantId);
            users = getUserCacheRefCollection().getByTenant(tenantId);
        }
        else
        {
            getUserCacheRefCollection().populate();
            users = getUserCacheRefCollection().getRefs();
        }
        int size = users.size();
        if (size == 0)
            Assert.internalError("Server.getActiveUsers(), size=0");
        Vector activeUsers = new Vector(size);
        Object usersarray[] = users.toArray();
        for (int i = 0; i < usersarray.length; i++)
        {
            User u = (User)usersarray[i];
            if (!u.isDeleted())
                activeUsers.addElement(u);
        }

        User results[] = new User[activeUsers.size()];
        return (User[])activeUsers.toArray(results);
    }

    /**
     * Unlike getActiveUsers, deleted users are included.
     */
    public User[] getUsers()
    {
        getUserCacheRefCollection().populate();
        Vector users = null;
        Integer tenantId = null;
        if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && (getLoggedInUserTenantID() != 0))
        {
            tenantId = new Integer(getLoggedInUserTenantID());
            getUserCacheRefCollection().populate(tenantId); 
            users = getUserCacheRefCollection().getByTenant(tenantId);
        }
        else 
        {
            getUserCacheRefCollection().populate();
            users = getUserCacheRefCollection().getRefs();
        }
        return (User[])(User[])users.toArray(new User[0]);
    }
    
}
