/*
 * Models a client's link to one repository server: it opens a TCP connection, logs users on, keeps
 * per-user sessions and view sessions, and hands out cached projects, types, users and groups.
 * Requests reach the wire through CommandMacro subclasses whose push and pop methods write and
 * read fields on a BinaryCommand in the order the server expects. Shared caches live in a
 * Server_CacheManager that every Server resolving to the same address and port reuses through a
 * reference-counted, least-recently-used registry. The expected order is construct, connect (logOn
 * does it implicitly), logOn, use, then disconnect, which logs off, ends view sessions and drops
 * the cached collections. Nested classes add a web-cache facade, a shared keep-alive pinger,
 * nested transactions, MPX event marshalers and a local toolbar client for cached credentials.
 */
package com.cylavan;
import com.cylavan.events.WebCacheAccessRightsListener;
import com.cylavan.events.WebCacheGroupListener;
import com.cylavan.events.WebCacheProjectListener;
import com.cylavan.events.WebCacheUserListener;
import com.cylavan.exceptions.TypeNotFoundException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;
import com.cylavan.events.WebCacheTypeListener;
import com.cylavan.exceptions.SDKRuntimeException;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import com.cylavan.exceptions.ServerException;
import com.cylavan.exceptions.MPXException;
import com.borland.cylavan.impl.util.DotNotation;
import java.net.InetAddress;
import java.net.UnknownHostException;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLException;
import com.cylavan.events.TypedResourceListener;
import com.cylavan.events.GroupListener;
import com.cylavan.events.MPXStatusListener;
import com.cylavan.events.ProjectListener;
import com.cylavan.events.ServerControlListener;
import com.cylavan.events.TypeListener;
import com.cylavan.events.UserListener;
import com.cylavan.exceptions.CommandAbortedException;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.events.GroupEvent;
import com.cylavan.events.UserEvent;
import java.util.EventListener;
import com.cylavan.events.MPXStatusEvent;
import com.cylavan.events.ServerControlEvent;
import java.net.Socket;
import com.borland.cylavan.impl.util.StreamUtils;
import com.borland.cylavan.impl.util.UTF8;
import com.borland.cylavan.impl.util.ByteOrder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import com.cylavan.util.Registry;
import java.io.DataInputStream;
import java.io.OutputStreamWriter;

/**
 * Represents a CylaVan server
 * @see Connection
 */
public class Server
{
    
    /**
     * Pairs a client GUID with a user ID for one logged-on session; logOnImpl builds it from the
     * connection's client GUID and the ID in the login reply, while getSession hands out a
     * throwaway instance with user ID -1 when nobody is logged on.
     */
    public static final class Session
    {
    // Internal use only.
    private Server m_server;
        private GUID m_clientID;
        private int m_userID;

		Session(Server server, GUID clientID, int userID)
		{
			m_server		= server;
			m_clientID		= clientID;
			m_userID		= userID;
		}

    /**
     * <p>Returns the client ID of this session.</p>
     */
    public GUID getID()
    {
      return m_clientID;
    }
		
		/** 
		 * Returns the user for this session.
		 */
		public User getUser()
		{
			// Resolved on each call through Server.findUser, which populates the user cache first
			// and returns a mock placeholder rather than null for an unknown ID; only an ID of -1
			// yields null.
			return m_server.findUser(m_userID);
		}

    /**
     * Return the user id
     */
    int getUserID() 
    {
      return m_userID;
    }

    /**
     * Return the session as a string
     */
    public String toString() 
    {
      // Diagnostic form, for example "Server session: ID=<guid>, UserID=12".
      StringBuffer sbuf = new StringBuffer(200);
      sbuf.append("Server session: ID=");
      sbuf.append(getID());
      sbuf.append(", UserID=");
      sbuf.append(m_userID);
      return sbuf.toString();
    }
	}

	private static final String EMPTY = "";
	/**
	 * Protocol 6 is the one value setProtocol stores; initialize() writes the same value straight
	 * into m_protocol.
	 */
	private static final int m_defaultProtocol = 6;
    /**
     * Not null after construction: both protected constructors fall back to a new Application when
     * the caller passes none.
     */
    private final Application m_app;
  // Internal use only.
  private GUID m_repositoryID;
    private String m_address;
  /**
   * Numeric form of m_address, filled once by getHostAddress; it keeps the plain name when the
   * lookup fails, and it feeds both the socket and getRepositoryKey.
   */
  private String m_inetAddress;
    private int m_port;
    private Connection m_connection;
	/**
	 * Null means logged off; isLoggedOn tests only this field, and logOff and disconnect clear it.
	 */
	private Session							m_session;
    private ServerInfo m_serverInfo;
    private String m_ConnectMPXProfile;
    /**
     * Created on first use by getProjectCollection and cleared by disconnect after every project
     * in it has been closed.
     */
    private Project_CacheRefCollection m_projects;
  private SupportedFeatures m_features;
    /**
     * Built by logOnImpl over the cache manager's user cache; null before logon, so the getter
     * throws LOGON_REQUIRED, and discardUsers replaces it with a collection over a fresh cache.
     */
    private TenantCacheRefCollection m_users;
    private TenantCacheRefCollection m_groups;
	
	/**
	 * Transient runtime object.
	 */
	private volatile Server_CacheManager m_serverCacheManager;
	/**
	 * Set by logOnImpl and cleared by disconnect; getTypes throws while it is null, and createType
	 * refreshes it after the server adds a component.
	 */
	private TypeCollection					m_types;
    /**
     * Item factories, created by connect and dropped by disconnect; newItem, newViewMember and
     * newChildItem refuse to run without them.
     */
    private Implementations m_impl;
	/**
	 * Login reply details and the AtomicBehavior option, copied from CmdServerLogin by logOnImpl
	 * and read back through the package-private getters.
	 */
	private LoginInfo						m_loginInfo;
	private int								m_atomicBehavior;
    /**
     * -1 and "1.0" until connect copies the server's values; disconnect sets them back to -1 and
     * null, and supports() compares against them.
     */
    private short m_revisionLevel;
    private String m_commandAPIRevision;
    /**
     * Either 6 or 0, chosen from the ServerInfo compression flag, and handed to the connection
     * right after it opens.
     */
    private int m_compressionLevel;
    protected Hashtable m_cacheMissedProperties;
    /**
     * The client's requested algorithm; logOnImpl combines it with the server's requirement
     * through EncryptionAlgorithm.maxSecurity before encryption is switched on.
     */
    private EncryptionAlgorithm m_algorithmID;
    private ServerAdministration m_admin;
	/**
	 * Null means not asked yet; isMailAvailable fills it once per connection and disconnect resets
	 * it.
	 */
	private Boolean							m_mailAvailable;
    private int m_protocol;
    /**
     * After setViewSessionTable runs this is the current user's table inside
     * m_userToViewSessionTable, so view-session lookups follow whichever session is current.
     */
    private Hashtable m_viewSessions;
    private boolean m_importMode;
    private ClientContext m_clientContext;
	/**
	 * Name to EventHandlerInfo, null until getEventHandlerInfo first loads it; each
	 * getEventHandlerInfoNames call replaces the whole table.
	 */
	private Hashtable						m_eventHandlerInfos;
	/**
	 * Raw product IDs from the login reply, already widened from unsigned bytes; getProductCodes
	 * maps them to ProductCode constants.
	 */
	private int[]							m_productCodes;
	/**
	 * Cached answer of canCreateCheckinChangePackages; null until the server configuration is
	 * first read.
	 */
	private Boolean m_createCheckinChangePackage;
	
	/**
	 * Facade over an ArtifactCacheManager.Context: methods resolve the context's server, cache
	 * manager or artifact cache and return WebCache proxy objects, or hand work to JobRunner when
	 * it must run as the context's user. A static registry maps type names to a selector property
	 * and property values to proxy classes, so newWebCacheObject can pick a specialised proxy for
	 * a live object.
	 */
	public final static class WebCacheServer
	{
        private ArtifactCacheManager.Context m_context;

		public void addAccessRightsListener(WebCacheAccessRightsListener listener)
		{
			m_context.getArtifactCache().m_accessRightsCache.addListener(listener);
		}

		public void removeAccessRightsListener()
		{
			m_context.getArtifactCache().m_accessRightsCache.removeListener();
		}
		
		public static byte[] encryptPassword(String password)
		{
			// Same encoding as Server.encryptPasswordToFile and Server.decryptPassword, which also
			// go through CommandProcessor.Command.
			return CommandProcessor.Command.enc(password);
		}

		
		/**
		 * One table holding two kinds of entries: a type name maps to its selector property name
		 * (a String) and a class name maps to its Class; lookUpWebCacheDefinitionProperty tells
		 * them apart with instanceof String.
		 */
		private static Hashtable m_registeredWebCacheDefinitions = new Hashtable();
		/**
		 * Class to the constructor found by cacheWebCacheConstructors, so proxy creation does not
		 * repeat the reflection scan.
		 */
		private static Hashtable m_registeredWebCacheConstructors = new Hashtable();

		/**
		 * Used to define new web cache objects.The specified type will map to the specified property.
		 * The property itself map to an enum type, 'webCacheClasses' must then specify all possible enum values, 
		 * map with the corresponding web cache class. Each web cache class must have a constructor expecting 2 parameters:
		 * a Context and a LiveObject.  
		 */
		public static void declareWebCacheDefinitions(String typeName, String propertyName, Class[] componentClasses)
		{
			// For example, declaring type "Task" with property "Kind" and class pkg.MyTask stores
			// "Task" → "Kind" and "pkg.MyTask" → pkg.MyTask. Constructors are looked up first, so
			// a private class or one without a usable constructor throws IllegalArgumentException
			// before any definition entry is written.
			if (typeName == null)
				Assert.nullArgument("typeName");
			if (propertyName == null)
				Assert.nullArgument("propertyName");
			if (componentClasses == null)
				Assert.nullArgument("component classes");
				
			for (int j = 0; j < componentClasses.length; j++)
				// Save the constructors, so that we don't need to go back
				// to reflection all the time
				cacheWebCacheConstructors(componentClasses[j]);
				
			m_registeredWebCacheDefinitions.put(typeName, propertyName);
			for (int j = 0; j < componentClasses.length; j++)
				m_registeredWebCacheDefinitions.put(componentClasses[j].getName(), componentClasses[j]);
		}
		
		private static void cacheWebCacheConstructors(Class componentClass)
		{
			// Scans the declared constructors for one whose first parameter accepts an
			// ArtifactCacheManager.Context and whose second accepts a LiveObject; when several
			// match, the last in getDeclaredConstructors order is the one kept. Reflection errors
			// are swallowed, and the checks after the try then reject a private class or a class
			// with no match.
			Constructor ctor = (Constructor)m_registeredWebCacheConstructors.get(componentClass);
			try
			{
				if (ctor == null)
				{
					Constructor[] allConstructors = componentClass.getDeclaredConstructors();
					for (int i = 0; i < allConstructors.length; i++)
					{
						Constructor current = allConstructors[i];
						Class[] params = current.getParameterTypes();
						if (params != null
							&& params.length >= 2
							&& ArtifactCacheManager.Context.class.isAssignableFrom(params[0])
							&& LiveObject.class.isAssignableFrom(params[1]))
						{
							ctor = current;
							m_registeredWebCacheConstructors.put(componentClass, ctor);
						}
					}
				}
			}
			catch (Throwable e) {}

			if (!Modifier.isPrivate(componentClass.getModifiers()) && ctor != null)
				return;
					
			throw new IllegalArgumentException();
		}
		
		static String lookUpWebCacheDefinitionProperty(String typeName)
		{
			// Returns only String entries, so passing a class name, which maps to a Class in the
			// same table, yields null.
			Object res = m_registeredWebCacheDefinitions.get(typeName);
			if (res instanceof String)
				return (String)res;
				
			return null;
		}
		
		static Class lookUpWebCacheDefinitionClass(String propertyValue)
		{
			return (Class)m_registeredWebCacheDefinitions.get(propertyValue);
		}

		static LiveObject.WebCacheLiveObject newWebCacheObject(ArtifactCacheManager.Context context, Type type, LiveObject source)
		{
			// Picks the proxy class in three steps: the type name gives the selector property, the
			// source's value of that property is turned into a string, and that string is looked
			// up as a registered class name. With "Task" declared on "Kind" and a source whose
			// Kind is "pkg.MyTask", a pkg.MyTask proxy is built. A missing link at any step falls
			// back to the source's default proxy.
			String propertyName = lookUpWebCacheDefinitionProperty(type.getName());
			if (propertyName != null)
			{
				Property property = type.getProperties().find(propertyName);
				if (property != null)
				{
					Object propertyValue = source.getValue(property);
					if (propertyValue != null)
					{
						Class targetClass = lookUpWebCacheDefinitionClass(propertyValue.toString());
						if (targetClass != null)
						{
							return createWebCacheObject(context, type, targetClass, source);
						}
					}
				}
			}
			
			return source.getProxy(context);
		}
		
		static LiveObject.WebCacheLiveObject createWebCacheObject(ArtifactCacheManager.Context context, Type type, Class targetClass, LiveObject source)
		{
			try
			{
				// Calls the constructor cached at declaration with exactly (context, source); a
				// reflection failure is reported through Assert.internalError and null is
				// returned.
				Constructor ctor = (Constructor)m_registeredWebCacheConstructors.get(targetClass);
				return (LiveObject.WebCacheLiveObject)ctor.newInstance(new Object[]{context, source});
			}
			catch (Throwable e)
			{
				Assert.internalError(e.getMessage());
				return null;
			}
		}

		WebCacheServer(ArtifactCacheManager.Context context)
		{
			m_context = context;
		}
		
		public ArtifactCacheManager.Context getContext()
		{
			return m_context;	
		}
		
		/**
		 * Returns the current time on the server.
		 */
		public DateTime getCurrentTime()
		{
			// Asks the server through JobRunner as the context's user, so the time comes from the
			// server clock rather than the local one.
			return JobRunner.queryCurrentTime(m_context.getUserEx(), m_context.getArtifactCacheManager());
		}

		public String getAddress()
		{
			return m_context.getServerEx().getAddress();
		}

		public int getPort()
		{
			return m_context.getServerEx().getPort();
		}

		public ServerInfo getServerInfo()
		{
			return m_context.getServerEx().getServerInfo();
		}
		
		Project.WebCacheProject[] getCachedProjects()
		{
			// Wraps each project the artifact cache holds for the context's user in a new
			// WebCacheProject bound to this context; without a cache the result is empty.
			ArtifactCache cache = m_context.getArtifactCache();
			if (cache == null)
				return new Project.WebCacheProject[0];
				
			Project[] projects = cache.getProjects(m_context.getUserEx());
			
			Project.WebCacheProject[] result = new Project.WebCacheProject[projects.length];
			for (int i = 0; i < projects.length; i++)
				result[i] = new Project.WebCacheProject(m_context, projects[i]);
				
			return result;
		}

		Project.WebCacheProject findCachedProject(int projectID)
		{
			// Unlike getCachedProjects this returns the project's own proxy for the context
			// instead of building a new wrapper.
			ArtifactCache cache = m_context.getArtifactCache();
			if (cache == null)
				return null;

			Project project = cache.findProject(m_context.getUserEx(), projectID);
			if (project == null)
				return null;

			return (Project.WebCacheProject)project.getProxy(m_context);
		}
		
		public Project.WebCacheProject[] getProjects()
		{
			// A context that is not the tip sees at most one project, the one its view belongs to,
			// and only when the cache exists and lets the user read that project. A tip context
			// merges cached projects with the manager's list, keyed by project ID.
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (!m_context.isTip())
			{			
				if (mgr.hasCache(m_context))
				{
					View.WebCacheView view = m_context.getView();
					if (view != null)
					{
						Project.WebCacheProject wcproject = view.getProject();
						if (wcproject != null)
						{
							ArtifactCache cache = mgr.getCache(m_context);
							if (cache != null && cache.canAccessForReading(m_context.getUserEx(), wcproject.getProject()))
							{
								Project.WebCacheProject wcresult = new Project.WebCacheProject(m_context, wcproject.getProject());
								return new Project.WebCacheProject[] {wcresult};
							}
						}
					}
				}
				
				return new Project.WebCacheProject[0];
			}
			
			Project.WebCacheProject[] cachedProjects = getCachedProjects();
			
			Hashtable allProjectsTable = new Hashtable();
			
			// Cached wrappers go in first; the manager's projects are added only for IDs not
			// already present, so the cached wrapper wins on a shared ID.
			for (int i = 0; i < cachedProjects.length; i++)
				allProjectsTable.put(new Integer(cachedProjects[i].getID()), cachedProjects[i]);
			
			if (mgr == null)
				return new Project.WebCacheProject[0];
				
			Project[] tmp = mgr.getProjects(m_context.getUserEx());
			
			for (int i = 0; i < tmp.length; i++)
				if (!allProjectsTable.containsKey(new Integer(tmp[i].getID())))
					allProjectsTable.put(new Integer(tmp[i].getID()), new Project.WebCacheProject(m_context, tmp[i]));
			
			// Result order follows Hashtable iteration, not project ID or name.
			return (Project.WebCacheProject[])allProjectsTable.values().toArray(new Project.WebCacheProject[allProjectsTable.size()]);
		}

		public Project.WebCacheProject findProject(int projectID)
		{
			// On 14.0 servers the number is first treated as a presentation key: the cache maps it
			// back to the internal project ID, and a key it does not know leaves the number
			// unchanged. That lookup uses a fresh Context built from the manager GUID and the user
			// ID.
			if (m_context.getServerEx().getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
			{
				ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
				if (mgr == null) 
					return null;
			
				ArtifactCacheManager.Context context = new ArtifactCacheManager.Context(mgr.getGUID(), m_context.getUserEx().getID());

				ArtifactCache cache = mgr.getCache(context);
				if (cache == null)
					return null;

				Integer rightIDs = cache.getIDFromPresentationKey("Project", projectID);
				if (rightIDs != null)
					projectID = rightIDs.intValue();
			}
				

			// Cache first, then the manager; both results are returned as proxies for this
			// context.
			Project.WebCacheProject cachedProject = findCachedProject(projectID);
			if (cachedProject != null)
				return cachedProject;
				
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;
				
			Project project = mgr.findProject(m_context.getUserEx(), projectID);
			if (project == null)
				return null;
				
			return (Project.WebCacheProject)project.getProxy(m_context);
		}
		
		public Project.WebCacheProject findProject(String name)
		{
			// Linear search over getProjects with exact, case-sensitive matching; the name must
			// not be null.
			Project.WebCacheProject[] projects = getProjects();

			for (int i = 0; i < projects.length; i++)
				if (name.equals(projects[i].getName()))
					return projects[i];

			return null;
		}
		
		public boolean isMPXResponding()
		{
			return m_context.getServerEx().isMPXResponding();
		}
		
		public boolean isMPXAvailable()
		{
			return m_context.getServerEx().isMPXAvailable();
		}

		public boolean ping()
		{
			return JobRunner.ping(m_context.getUserEx(), m_context.getArtifactCacheManager());
		}

		public boolean isConnected()
		{
			return m_context.getServerEx().isConnected();
		}

		public boolean isMPXEnabled()
		{
			return m_context.getServerEx().isMPXEnabled();
		}

		public boolean isCached(int projectID)
		{
			return (findCachedProject(projectID) != null);
		}

		public Type.WebCacheType[] getTypes()
		{
			// Types come from the server object behind the context's artifact cache, each wrapped
			// as a proxy for this context; no manager gives an empty array.
			final ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return new Type.WebCacheType[0];
			TypeCollection typeCollection = mgr.getCache(m_context).getServer().getTypes();
			Type[] types = (Type[])typeCollection.toArray(new Type[typeCollection.size()]);
			Type.WebCacheType[] result = new Type.WebCacheType[types.length];
			for (int i = 0; i < types.length; i++)
				result[i] = types[i].getProxy(m_context);
			return result;
		}

		public Type.WebCacheType findType(int typeID)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;

			// A TypeNotFoundException is treated like a missing type, so unknown IDs yield null
			// instead of an exception.
			Type type = null;
			try
			{
				type = mgr.getCache(m_context).getServer().getTypes().find(typeID);
			}
			catch (TypeNotFoundException e)
			{
			}
			if (type == null)
				return null;
			return type.getProxy(m_context); 
		}

		public Type.WebCacheType findType(String name)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			// A null name or a missing manager yields null before the cache is touched.
			if (mgr == null || name == null) return null;

			Type type = mgr.getCache(m_context).getServer().getTypes().find(name);
			if (type == null)
				return null;

			return type.getProxy(m_context);
		}

		public Principal.WebCachePrincipal findPrincipal(int id)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;

			Principal principal = null;
			// Non-negative IDs denote users, negative IDs denote groups
			if (id >= 0)
				principal = mgr.findUser(id, m_context);
			else
				principal = mgr.findGroup(id, m_context);

			if (principal == null)
				return null;

			return (Principal.WebCachePrincipal)principal.getProxy(m_context);
		}

		public User.WebCacheUser[] getUsers()
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return new User.WebCacheUser[0];

			User[] users = mgr.getCache(m_context).getUsers();

			User.WebCacheUser[] result = new User.WebCacheUser[users.length];

			for (int i = 0; i < users.length; i++)
				result[i] = new User.WebCacheUser(m_context, users[i]);

			return result;
		}

		public long getInactivityTimeout()
		{
			// -1 signals that no cache manager is available.
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return -1;
			return mgr.getInactivityTimeout();
		}

		public User.WebCacheUser findUser(int userID)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;

			// Lookups by ID and by name both go through the manager with this context and wrap the
			// hit in a new WebCacheUser.
			User user = mgr.findUser(userID, m_context);
			if (user == null)
				return null;

			return new User.WebCacheUser(m_context, user);
		}

		public User.WebCacheUser findUser(String userName)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;

			User user = mgr.findUser(userName, m_context);
			if (user == null)
				return null;

			return new User.WebCacheUser(m_context, user);
		}

		public Group.WebCacheGroup findGroup(int groupID)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;

			Group group = mgr.findGroup(groupID, m_context);
			if (group == null)
				return null;

			return new Group.WebCacheGroup(m_context, group);
		}

		public Group.WebCacheGroup findGroup(String groupName)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return null;
			Group group = mgr.findGroup(groupName, m_context);
			if (group == null)
				return null;

			return new Group.WebCacheGroup(m_context, group);
		}

		public Group.WebCacheGroup[] getGroups()
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return new Group.WebCacheGroup[0];

			Group[] groups = mgr.getCache(m_context).getGroups();

			Group.WebCacheGroup[] result = new Group.WebCacheGroup[groups.length];

			for (int i = 0; i < groups.length; i++)
				result[i] = new Group.WebCacheGroup(m_context, groups[i]);

			return result;
		}

		/**
		 * Returns the administrators group.
		 */
		public Group.WebCacheGroup getAdministratorsGroup()
		{
			// Found on the full Server first, where the lookup is tenant-aware, then looked up
			// again by ID here so the result is a proxy for this context.
			Group admin = m_context.getServerEx().getAdministratorsGroup();
			if (admin != null)
				return findGroup(admin.getID());
			else
				return null;
		}

		/**
		 * Returns the "All Users" group.
		 */
		public Group.WebCacheGroup getAllUsersGroup()
		{
			Group allusers = m_context.getServerEx().getAllUsersGroup();
			if (allusers != null)
				return findGroup(allusers.getID());
			else
				return null;
		}

		/**
		 * JobRunner performs the logon against the context's server and cache with an empty tenant
		 * name and tenant 0. On success the context is copied and its userID switched, so the
		 * returned proxy acts as the new user while this WebCacheServer keeps its own context.
		 */
		public User.WebCacheUser logon(String userName, String password)
		{
			User user = JobRunner.logon(m_context.getServerEx(), m_context.getArtifactCacheManager(), userName, password, m_context.getArtifactCache(), "", 0);

			if (user == null) return null;

			ArtifactCacheManager.Context context = m_context.copy();
			context.userID = user.getID();

			return new User.WebCacheUser(context, user);
		}

		public User.WebCacheUser logon(String userName, String password, String tenantName)
		{
			// Passes the tenant name together with the tenant ID of the user already logged on to
			// the underlying Server.
			User user = JobRunner.logon(m_context.getServerEx(), m_context.getArtifactCacheManager(), userName, password, m_context.getArtifactCache(), tenantName, m_context.getServerEx().getLoggedInUserTenantID());

			if (user == null) return null;

			ArtifactCacheManager.Context context = m_context.copy();
			context.userID = user.getID();

			return new User.WebCacheUser(context, user);
		}

		public User.WebCacheUser changePassword(String userName, String currentPassword, String newPassword)
		{
			// The returned proxy keeps this context, not one switched to the user whose password
			// changed.
			User user = JobRunner.changePassword(m_context.getServerEx(), m_context.getArtifactCacheManager(), userName, currentPassword, newPassword);

			if (user == null) return null;

			return new User.WebCacheUser(m_context, user);
		}

		public String getServerBuild()
		{
			return m_context.getServerEx().getServerBuild();
		}

		public User.WebCacheUser getLoggedInUser()
		{
			// Uses the ID of the user logged on to the underlying Server and returns that user's
			// proxy from this context's cache.
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null) return null;
			User user = m_context.getServerEx().getLoggedInUser();

			return findUser(user.getID());
		}
		
		public GUID getRepositoryID()
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null) return null;
			return mgr.getCache(m_context).getServer().getRepositoryID();
		}

		public void logoff(User.WebCacheUser webCacheUser)
		{
			// Unwraps the live User behind the proxy; JobRunner ends its logon through the
			// context's cache manager.
			User user = (User)webCacheUser.m_liveObject;
			JobRunner.logoff(user, m_context.getArtifactCacheManager());
		}

		public boolean isLoggedOn(User.WebCacheUser user)
		{
			if (user == null)
				return false;
				
			return JobRunner.isLoggedOn((User)user.m_liveObject);
		}

		public User.WebCacheUser[] getAllLoggedOnUsers()
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null)
				return new User.WebCacheUser[0];
				
			Integer[] ids = new Integer[0];
			
			// Retry until the key snapshot succeeds
			boolean sucess = false;
			while (!sucess)
			{
				try
				{
					ids = (Integer[])mgr.m_loggedOnUsers.keys(new Integer[0]);
					sucess = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			
			Vector result = new Vector();
			
			for (int i = 0; i < ids.length; i++)
			{
				// Each proxy is bound to a new Context for the underlying Server's logged-on user
				// rather than to this WebCacheServer's context; IDs whose user is no longer in the
				// cache are skipped.
				User user = mgr.findUser(ids[i].intValue(), m_context);
				if (user != null)
					result.add(user.getProxy(new ArtifactCacheManager.Context(mgr.getGUID(), m_context.getServerEx().getLoggedInUser().getID())));
			}
			
			return (User.WebCacheUser[])result.toArray(new User.WebCacheUser[result.size()]);
		}

		public void synchronize(String[] paths, boolean replaceLockOnServer)
		{
			// Runs as the context's user; the flag decides whether locks held on the server are
			// replaced.
			JobRunner.synchronize(m_context.getUserEx(), m_context.getArtifactCacheManager(), paths, replaceLockOnServer);
		}
		
		public void addProjectListener(WebCacheProjectListener listener)
		{
			// A null listener or a missing cache manager makes the call a silent no-op; the
			// listener is attached to the artifact cache for this context.
			if (listener == null)
				return;
				
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();

			if (mgr == null)
				return;

			mgr.getCache(m_context).addProjectListener(listener);
		}

		public void addUserListener(WebCacheUserListener listener)
		{
			if (listener == null)
				return;
				
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();

			if (mgr == null)
				return;

			mgr.getCache(m_context).addUserListener(listener);
		}

		public void addGroupListener(WebCacheGroupListener listener)
		{
			if (listener == null)
				return;
				
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();

			if (mgr == null)
				return;

			mgr.getCache(m_context).addGroupListener(listener);
		}

        public void addTypeListener(WebCacheTypeListener webCacheTypeListener) {
            ArtifactCacheManager artifactCacheManager;
            // Same rule as the other add methods: a null listener or no cache manager means
            // nothing is registered.
            if (webCacheTypeListener == null || (artifactCacheManager = this.m_context.getArtifactCacheManager()) == null) {
                return;
            }
            artifactCacheManager.getCache(this.m_context).addTypeListener(webCacheTypeListener);
        }

        public Item.Type.WebCacheItemType createType(String typeName, boolean doCreate) {
            // JobRunner creates the type as the context's user; the result is returned as an
            // item-type proxy for this context.
            return (Item.Type.WebCacheItemType) ((Item.Type) JobRunner.createType(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), typeName, doCreate)).getProxy(this.m_context);
        }

        public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType requirementType) {
            return this.m_context.getServerEx().getUDAGroupings(requirementType);
        }

        public void setUDAGroupings(Requirement.RequirementType requirementType, EnumeratedValue[] values) {
            // Computes the full settings list on the underlying Server, saves it through JobRunner
            // as the context's user, then replaces that Server's cached m_settings with the saved
            // list. An empty list means nothing changed and nothing is sent.
            Server serverEx = this.m_context.getServerEx();
            Settings[] udaGroupingsEx = serverEx.setUDAGroupingsEx(requirementType, values);
            if (udaGroupingsEx.length > 0) {
                JobRunner.saveSettings(this.m_context.getUserEx(), this.m_context.getArtifactCacheManager(), udaGroupingsEx);
                serverEx.m_settings = serverEx.toVector(udaGroupingsEx);
            }
        }

        public Property.WebCacheProperty[] getVisibleProperties(EnumeratedValue enumeratedValue) {
            // Wraps each visible property from the underlying Server as a proxy for this context,
            // in collection order.
            PropertyCollection visibleProperties = this.m_context.getServerEx().getVisibleProperties(enumeratedValue);
            Property.WebCacheProperty[] webCachePropertyArr = new Property.WebCacheProperty[visibleProperties.size()];
            Property[] propertyArr = (Property[]) visibleProperties.toArray(new Property[0]);
            for (int i = 0; i < propertyArr.length; i++) {
                webCachePropertyArr[i] = propertyArr[i].getProxy(this.m_context);
            }
            return webCachePropertyArr;
        }

        public void setVisibleProperties(EnumeratedValue enumeratedValue, Property.WebCacheProperty[] webCachePropertyArr) {
            // Unwraps each proxy to its live Property before asking the underlying Server for the
            // settings list; saving follows the same pattern as setUDAGroupings.
            Server serverEx = this.m_context.getServerEx();
            PropertyCollection propertyCollection = new PropertyCollection();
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
            // Same save pattern: compute on the underlying Server, save through JobRunner, then
            // refresh the cached m_settings.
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

            // A null view, null recipients or an empty recipient list makes the call a no-op; null
            // cc, bcc and attachment arrays become empty arrays before JobRunner sends the mail.
            if (view == null || recipients == null || recipients.length == 0) {
                return;
            }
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

   /**
    * Filled lazily by hasInactivityTimeout or getKeepAliveInterval, which divide the server value
    * by 60; the keep-alive runner skips a server whose value is 0.
    */
   int m_nInactivityTimeout; //in minutes, -1 is 'invalid'
	
	//BEGIN: UDA Grouping
	private Vector m_settings;

  /**
   * -1 before logon and after logOff; the login reply sets it, and user and group lookups on 14.0
   * servers take the tenant-filtered branch whenever it is not 0.
   */
  private int m_tenantID = -1;
    /**
     * Cached IDs of the all-users and administrators groups, filled on first lookup so later calls
     * skip the group scan.
     */
    private Integer m_allUsersGroupID;
    private Integer m_administartorsGroupID;

  /**
   * Hashtable of established sessions.  Only used when importing in order to maintain an association between the user id and the session.
   */
  private Hashtable m_sessions;
    private static final String PROJECT_SUFFIX = "|Project";
    private static final String VIEW_SUFFIX = "|View";
    private static final String SEPARATOR = "|";

  /**
   * A table mapping user ids to tables of open view sessions
   */
  private Hashtable m_userToViewSessionTable;

	/**
	 * Names a local file to send with a mail; CmdSendMail writes the content type, then the name,
	 * then streams the file opened by getInputStream.
	 */
	public static final class EmailAttachment
	{
        private java.io.File m_file;
        private String m_name;
        private String m_contentType;

        public EmailAttachment(java.io.File file, String name, String contentType) {
            if (file == null) {
                Assert.argNotNull(file, "EmailAttachment.<init>(source)");
            }
            this.m_file = file;
            this.m_name = name;
            this.m_contentType = contentType;
        }

		public String getName()
		{
			return m_name;
		}

		public String getContentType()
		{
			return m_contentType;
		}

        protected InputStream getInputStream() throws IOException {
            // Opens a new 64 KiB buffered stream on each call; CmdSendMail closes it after
            // writing.
            return new BufferedInputStream(new FileInputStream(this.m_file), 65536);
        }
    }

    /**
     * Public handle on the limit of unreferenced cache managers kept in memory; see
     * Server_CacheManagerCollection.checkCaches.
     */
    public static final class CacheController {
        private CacheController() {
        }

        public static int getMaxCaches() {
            return Server_CacheManagerCollection.getMaxCaches();
        }

        public static void setMaxCaches(int i) {
            Server_CacheManagerCollection.setMaxCaches(i);
        }
    }

    /**
     * Type-safe constants for the product IDs the server sends at logon; getProductCodes maps the
     * raw IDs through fromID.
     */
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
            // Linear search over ALL; an unknown ID gives null, and callers receive the shared
            // constant, so == comparisons work.
            for (int i2 = 0; i2 < ALL.length; i2++) {
                if (ALL[i2].getID() == i) {
                    return ALL[i2];
                }
            }
            return null;
        }

        /**
         * ALL is declared after the constants, so Java's textual initialisation order has already
         * set them when the array is built; moving it above them would fill it with nulls.
         */
        public static final ProductCode[] ALL = {STANDARD, ENTERPRISE, STARDISK, CUSTOMIZATION, TASKS, REQUIREMENTS, ELITE, MPX, EXPRESS, AGILE, ATLAS};
    }

    /**
     * Encryption choices exchanged with the server by numeric ID;
     * CmdRequiredEncryption.getEncryption maps the server's code to these constants.
     */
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
         * Picks the algorithm with the larger numeric ID and treats null as absent: RC4 (1)
         * against RC2_CBC (3) gives RC2_CBC, and null against RC4 gives RC4. With equal IDs the
         * second argument is returned.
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
         * Equality and hashCode both depend only on the numeric ID, so two instances with the same
         * ID behave as one key.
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
         * Declared last for the same initialisation-order reason as ProductCode.ALL.
         */
        public static final EncryptionAlgorithm[] ALL = {NULL, RC4, RC2_ECB, RC2_CBC, RC2_CFB};
    }

    /**
     * Runs a batch of Runnables on up to m_nThreads daemon workers that drain one shared queue,
     * and blocks the caller until every worker has exited. A failing task empties the queue and
     * its throwable is rethrown by run().
     */
    static final class ThreadPool {
        private int m_nThreads;
        private Vector m_taskQueue;
        private Hashtable m_threads;
        /**
         * Written by a failing worker and read by run() once all workers have left m_threads.
         */
        private Throwable m_exception;

        private static final class WorkerThread extends Thread {
            ThreadPool m_pool;

            private WorkerThread(ThreadPool threadPool) {
                this.m_pool = threadPool;
                setDaemon(true);
            }

            @Override
            public void run() {
                Runnable runnable = null;
                // The size check is repeated inside the lock because another worker may take the
                // last task between the two checks; a null runnable just ends the pass.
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
                            // The failure is recorded and the queue emptied so the other workers
                            // stop after their current task instead of starting new ones.
                            this.m_pool.m_exception = th;
                            synchronized (this.m_pool.m_taskQueue) {
                                this.m_pool.m_taskQueue.clear();
                            }
                        }
                    }
                    runnable = null;
                }
                // Removing itself from m_threads is what lets run() stop waiting.
                this.m_pool.m_threads.remove(this);
            }
        }

        public ThreadPool(int i) {
            this.m_nThreads = i;
            this.m_taskQueue = new Vector();
            this.m_threads = new Hashtable();
        }

        public void run(Runnable[] runnableArr) {
            // With no threads or a single task everything runs inline on the caller's thread, so
            // exceptions propagate directly rather than through m_exception.
            if (this.m_nThreads == 0 || runnableArr.length == 1) {
                for (int i = 0; i < runnableArr.length; i++) {
                    runnableArr[i].run();
                }
                return;
            }
            for (int i = 0; i < runnableArr.length; i++) {
                this.m_taskQueue.add(runnableArr[i]);
            }
            // Starts min(task count, m_nThreads) workers: ten tasks on a four-thread pool start
            // four workers that share the queue.
            int length = runnableArr.length > this.m_nThreads ? this.m_nThreads : runnableArr.length;
            for (int i = 0; i < length; i++) {
                WorkerThread workerThread = new WorkerThread(this);
                this.m_threads.put(workerThread, workerThread);
                workerThread.start();
            }
            // Polls every 100 ms instead of joining; interruptions are ignored, so run() returns
            // only after every worker has removed itself.
            while (this.m_threads.size() > 0) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
            }
            // An SDKRuntimeException is rethrown as is; any other throwable is wrapped through
            // CommandExceptionEx with its message and cause.
            if (this.m_exception != null) {
                if (this.m_exception instanceof SDKRuntimeException) {
                    throw ((SDKRuntimeException) this.m_exception);
                }
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, this.m_exception.getMessage(), this.m_exception);
            }
        }
    }

    /**
     * Per-instance defaults; both construction paths call this before initialize(ServerInfo),
     * which overwrites the protocol, address, port, encryption and compression set here.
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

    /**
     * Resolves the given name to a ServerInfo through the Application, then applies it; a client
     * context held by the Application replaces the one initialize() created.
     */
    protected Server(Application application, String serverName) {
        if (serverName == null) {
            Assert.nullArgument("String", "servername");
        }
        initialize();
        this.m_app = application != null ? application : getDefaultApp();
        initialize(this.m_app.resolveServerInfo(serverName));
        if (this.m_app.getClientContext() != null) {
            this.m_clientContext = this.m_app.getClientContext();
        }
    }

    private static Application getDefaultApp() {
        return new Application();
    }

    /**
     * On a 14.0 server with a tenant ID other than 0, the first non-deleted group flagged as
     * administrator is taken; otherwise the fixed Group.ADMINISTRATORS ID is used. A found ID is
     * cached, so later calls go straight to findGroup, while a scan that finds nothing returns
     * null and the next call scans again.
     */
    public Group getAdministratorsGroup() {
        if (this.m_administartorsGroupID == null) {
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
            this.m_administartorsGroupID = new Integer(Group.ADMINISTRATORS.getID());
            return findGroup(Group.ADMINISTRATORS.getID());
        }
        return findGroup(this.m_administartorsGroupID);
    }

    /**
     * In the tenant case the first non-deleted group decides: with no parent it is the answer,
     * otherwise its parent chain is walked to the top and that ancestor is taken. For groups Dev
     * under Eng under Everyone, with Everyone having no parent, the result is Everyone. Outside
     * the tenant case the fixed Group.ALL_USERS ID is used.
     */
    public Group getAllUsersGroup() {
        if (this.m_allUsersGroupID == null) {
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
                        this.m_allUsersGroupID = new Integer(groups[i].getID());
                        return groups[i];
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

    /**
     * Builds a User around data holding only the ID and flags it as a mock; findUser returns such
     * a user for unknown IDs, and logOn fills one from the logged-in user's data.
     */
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

    /**
     * Wraps a host and port in a new ServerInfo so these constructors share the ServerInfo path.
     */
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
        // Same order as the name-based constructor: defaults, Application, ServerInfo, then the
        // Application's client context if it has one.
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

    /**
     * Applies a ServerInfo: protocol from its connection type, then address, port, encryption and
     * compression, then the MPX profile that connect() will enable, and finally the ServerInfo
     * itself is stored.
     */
    void initialize(ServerInfo serverInfo) {
        if (serverInfo.getHost() == null) {
            Assert.nullArgument("String", "hostname");
        }
        int connectionType = serverInfo.getConnectionType();
        setProtocol(connectionType);
        int port = 0;
        try {
            port = serverInfo.getPort();
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(Res.formatKey("INVALID_PORT_FMT", new Object[]{new Integer(serverInfo.getPort())}));
        }
        initialize(serverInfo.getHost(), port, serverInfo.getEncryption(), serverInfo.isCompression(), connectionType);
        this.m_ConnectMPXProfile = serverInfo.getMPXProfileName();
        setServerInfo(serverInfo);
    }

    /**
     * Built from the current fields when no ServerInfo was stored; callers get copy() rather than
     * the stored object, so changing the result does not reach this Server.
     */
    public ServerInfo getServerInfo() {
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

    /**
     * Double-checked lazy lookup on the volatile field. The first successful lookup adds one
     * reference to the shared manager and stamps it as most recently used; disconnect and a failed
     * logon release that reference. The registry creates a manager only while this Server is
     * connected, so before connect the result can be null.
     */
    Server_CacheManager getServerCacheManager() {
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

    /**
     * PROJECT properties are loaded before the collection is built; this needs m_types, so it
     * works only after logon.
     */
    Project_CacheRefCollection getProjectCollection() {
        if (this.m_projects == null) {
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

    /**
     * Throws LOGON_REQUIRED before logon. It also marks this Server as the manager's current
     * instance, since one manager can be shared by several Server objects on the same address and
     * port.
     */
    private TenantCacheRefCollection getUserCacheRefCollection() {
        if (this.m_users == null) {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        }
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

    /**
     * Marks this Server as the shared manager's current instance, as the account collection
     * getters do, before returning the administration object.
     */
    public ServerAdministration getAdministration() {
        if (this.m_serverCacheManager != null) {
            this.m_serverCacheManager.setCurrentServerInstance(this);
        }
        return this.m_admin;
    }

    /**
     * Command time and command user are stored on the connection and sent with later commands
     * through prepareCommand.
     */
    void setCommandTime(double d) {
        useConnection().setCommandTime(d);
    }

    DateTime getCommandTime() {
        return new DateTime(useConnection().getCommandTime());
    }

    void setCommandUser(User user) {
        // A null user clears the override to -1.
        int id = user != null ? user.getID() : -1;
        useConnection().setCommandUserID(id);
    }

    int getCommandUser() {
        // -1 means no override, in which case the current session's user is reported; with neither
        // the result stays -1.
        int commandUserID = useConnection().getCommandUserID();
        if (commandUserID == -1 && this.m_session != null) {
            commandUserID = this.m_session.getUserID();
        }
        return commandUserID;
    }

    /**
     * One component-settings record exchanged by the get/set settings commands: a type, a
     * property, an optional pivot value and a list of integer codes.
     */
    final static class Settings
    {

        int    m_typeID;
        int    m_propertyID;
        int    m_pivotID;
		/**
		 * Code 2 marks the task/story status map, whose codes hold the NOT_STARTED mapping at
		 * index 0, the COMPLETED mapping at index 1 and the in-progress statuses from index 2.
		 */
		int m_settingsCode; // 3 = visible props; 4 = uda grouping
        int[]  m_codes = new int[0];

        /**
         * A pivot of -1 marks a record that is not tied to one enumerated value.
         */
        Settings() {
            this.m_codes = new int[0];
            this.m_pivotID = -1;
        }
    }      
   
    void enableImportMode()
    {
        m_importMode = true;
    }
    
    /**
     * Import mode only: makes the stored session for userID current and points m_viewSessions at
     * that user's table, then pings. When the ping fails, the session and its view-session table
     * are dropped and CYLAVAN_SERVER_NOT_RESPONDING is thrown.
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
     * Without a logon each call returns a new Session with a freshly generated GUID and user ID
     * -1, so IDs from two calls do not match; use isLoggedOn to test for a real session.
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
     * View sessions are keyed by project, view ID and configuration (see getViewSessionKey). A
     * stored session that is no longer alive is dropped and, with autoCreate, a new one is opened
     * and stored, all under the table's lock so two threads do not create two sessions for one
     * key.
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
     * Adds a reference only to a live session; a dead one is left for getViewSession to replace.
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
     * Releases one reference; when the count reaches zero or below, a still-live session is
     * terminated and the entry removed, so a later getViewSession opens a fresh one.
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
     * For a root view in project 3 and view ID 7 the key is "|Project3|View7|" followed by the
     * configuration's string form and a final "|"; the viewID argument, not rootView's own ID,
     * goes into the key.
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


  /**
   * Type name or name pattern to component class, filled by declareComponentDefinition and read by
   * lookUpRegisteredComponent.
   */
  private static Hashtable m_registeredCustomComponents =
    new Hashtable();


  /**
   * Two kinds of entries in one table, as in the web-cache registry: type name to selector
   * property name, and class name to class, filled by declareComponentDefinitions.
   */
  private static Hashtable m_registeredDerivedCustomComponents =
    new Hashtable();

  /**
   * Component class to its constructor taking (Folder) or (String, Folder), used to build items in
   * a view's root folder.
   */
  private static Hashtable m_folderConstructors =
    new Hashtable();

  /**
   * Component class to its constructor taking an instance of the same class, used to build child
   * tree items from a parent.
   */
  private static Hashtable m_parentConstructors =
    new Hashtable();    

    /**
     * Creates the user's table on first use; afterwards m_viewSessions is that table, so sessions
     * opened now belong to this user.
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
    
    /**
     * Only forgets the table; terminate(userID) is what ends the sessions in it.
     */
    private void removeViewSessionTable(int userID)
    {
        m_userToViewSessionTable.remove(new Integer(userID));
    }
    
    Folder getParentFolder(ViewMember member)
    {
        // Runs under the current session, the member's view session (created if missing) and the
        // PROJECT component ID.
        Folder.CmdGetParentFolders cmd = new Folder.CmdGetParentFolders(member);
        cmd.execute(useConnection(), getSession().getID(), getViewSession(member.getView()).getID(), getComponentID(ServerComponentInfo.PROJECT));
        return cmd.getFolder();
    }

    ViewMember newViewMember(Type type, View view)
    {
        return newViewMember(type, view, false, false);
    }

    /**
     * Type properties are loaded before the factory builds the member, and the two flags are
     * applied to the result afterwards.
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
    
    /**
     * Same steps as newViewMember but through the item path of the factories.
     */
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
     * Uses the constructor cached by cacheConstructors: a one-argument constructor gets the view's
     * root folder, the two-argument form gets the type name and the root folder. A class that was
     * never declared has no cached constructor, which ends in Assert.internalError and a null
     * result.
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
     * Without a cached parent constructor the class cannot build children, and
     * ERROR_CONSTRUCTOR_TYPE_INCOMPATIBILITY is thrown.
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
     * Swaps a freshly built item for the class registered under its object-type property value: if
     * that value names a declared derived class other than the item's own class, a new instance is
     * created in the same view, given the same parent folder and type, and filled by copyInto.
     * Otherwise the original item is returned.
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
     * Tree variant: the value is read from the parent, and it is also written onto the new child,
     * so children carry their parent's object type.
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
     * A component registered by exact name or pattern is built by reflection; otherwise a TreeItem
     * for tree types and a plain Item for the rest.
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
    
    /**
     * The registered class for the parent's type builds the child through its parent constructor;
     * unregistered types get a generic TreeItem.
     */
    static TreeItem newGenericTreeItem(TreeItem newParentItem)
    {
        String typeName = newParentItem.getType().getName();
        if (lookUpRegisteredComponent(typeName) == null)
            return new TreeItem(newParentItem);
        else
            return createInstance(lookUpRegisteredComponent(typeName), newParentItem);
    }
    
    TreeItem newChildItem(TreeItem parentItem)
    {
        if (m_impl == null)
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        return m_impl.createChildItem(parentItem);
    }

    /**
     * Only 6 is stored. 7 has its own XML_PROTOCOL_IS_OBSOLETE message, a number
     * ServerConfiguration treats as valid gets PROTOCOL_NOT_SUPPORTED_FMT, and anything else
     * INVALID_PROTOCOL_FMT.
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
     * Compression is stored as a level: true becomes 6 and false 0, which isCompressed reads back
     * as level > 0.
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
     * No connection gives an empty array; otherwise the server returns ID and name pairs for
     * mail-capable users.
     */
    public User[] fetchEmailUsers()
    {
        if (useConnection() == null)
            return new User[0];
        CmdGetMailUsers cmd = new CmdGetMailUsers(this);
        cmd.execute(useConnection(), getSession().getID(), 0, 0);
        return cmd.getEmailUsers();
    }

    /**
     * The constructor captures the USER type metadata and the current tenant, so it needs a logon
     * because getTypes throws otherwise.
     */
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
        
        public void pop(Command command) throws IOException
        {
            // IDs and names arrive as parallel arrays of equal length; each user is built with the
            // tenant captured at construction.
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
     * Does nothing before logon. After discarding the current references it clears the manager's
     * user cache and builds a new collection over the cache returned by getUserCache, so later
     * lookups work on a new cache.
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
        // Groups are checked first; if they need a refresh the user check is skipped.
        return isRefreshGroupsRequired() || isRefreshUsersRequired();
    }
    
    public boolean isRefreshGroupsRequired()
    {
        // Servers older than 12.0 report that a refresh is required on every call.
        if (!getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            return true;
        return getGroupCacheRefCollection().isRefreshRequired();
    }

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
     * Set by connect from the server GUID and cleared by disconnect; hasRepositoryID tests it
     * without throwing.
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
     * Sent with a null client ID, so it works before logon; logOnImpl calls it between the login
     * handshake and the login command.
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
         * The server's numeric code maps one-to-one onto the EncryptionAlgorithm IDs; an unknown
         * code throws IllegalArgumentException with ALG_NOT_SUPPORTED_FMT.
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
        result = (Project[])projs.toArray(result);
        return result;
    }
    
    /**
     * 12.5 and later servers load through populate(), older ones through populateProjects(); the
     * result is the collection's current references.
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
     * Each project is replaced by copy(1) after the refresh, so the caller's array does not hold
     * the cached instances.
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
        
    /**
     * View IDs the server reported as missing, kept so findView answers null without asking again.
     */
    private Hashtable m_deletedViewIDs = new Hashtable();    
    
    /**
     * Looks in three places: the negative cache, the views of projects whose view lists are
     * already loaded (no loads are forced), and finally a direct property fetch by view ID, whose
     * ProjectID leads to the owning project's view list.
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

        Project p = findProject(((Integer)props.getByName("ProjectID")).intValue());
        if (p != null)
            return p.findView(viewID);
        return null;        
    }

    /**
     * Uses the tenant-filtered list on 14.0 servers with a tenant other than 0, otherwise all
     * users, then keeps only those not deleted; an empty source list is reported through
     * Assert.internalError.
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
     * Unlike getActiveUsers the result includes deleted users.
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
        return (User[])users.toArray(new User[0]);
    }

  /**
   * <p>Returns an array of active groups defined on this server.</p>
   *
   * @return An array of active groups that have been instantiated on the client.
   * @see #getGroups()
   */
  public Group[] getActiveGroups()
  {
    // Same tenant rule as getActiveUsers; deleted groups are left out.
    Object obj = null;
    Vector vecRefs = null;
    if ( this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID()!=0 )
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      vecRefs = getGroupCacheRefCollection().getByTenant(tenantID);
    }
    else
    {
      getGroupCacheRefCollection().populate();
      vecRefs = getGroupCacheRefCollection().getRefs();
    }

    int nRefs = vecRefs.size();
    if (nRefs == 0) Assert.internalError("Server.getActiveGroups(), size=0"); //$NON-NLS-1$

    Vector active = new Vector(nRefs);

    Object[] refs = vecRefs.toArray();

    for (int i = 0; i < refs.length; ++i)
    {
      Group group = (Group) refs[i];

      if (group.isDeleted()) continue;

      active.addElement(group);
    }

    return (Group[]) active.toArray(new Group[active.size()]);
  }

  /**
   * <p>Returns an array of valid groups defined on this server.</p>
   *
   * @return An array of groups that have been instantiated on the client.
   * @see #getActiveGroups()
   */
  public Group[] getGroups()
  {
    // Includes deleted groups; the tenant rule matches getActiveGroups.
    Object obj = null;
    Vector vecRefs = null;
    if (this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() &&
      getLoggedInUserTenantID()!=0 )
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      vecRefs = getGroupCacheRefCollection().getByTenant(tenantID);
    }
    else
    {
      getGroupCacheRefCollection().populate();
      vecRefs = getGroupCacheRefCollection().getRefs();
    }

    return ((Group[]) vecRefs.toArray(new Group[0]));
  }

  // Internal use only.
  User findCachedUser(int userID)
  {
    // -1 is the no-user marker that getLoggedInUser passes when logged off.
    if (userID == -1) return null;

    User user = (User) getUserCacheRefCollection().getByID(userID); // See if we know about the user.
    if (user == null || !user.getData().hasAccountInfoLoaded()) // If we don't know about the user or don't have complete data, see if our administration server knows about the user with complete data.
    {
      ServerAdministration admin = getAdministration();

      if (admin.hasUserCacheRefCollection() && admin.getUserCacheRefCollection().contains(userID)) user = admin.findUser(userID);
    }

    if (user == null || !user.getData().hasAccountInfoLoaded()) user = findUser(userID); // If we still don't have the user (or the user's data is incomplete), look it up on the server.

    return user;
  }

  /**
   * <p>Returns the user who matches the ID that is passed in,
   * or a placeholder user if no such user is found.</p>
   */
  public User findUser(int userID)
  {
    // 14.0 servers with a tenant take the tenant-scoped lookup; a miss yields a mock user, so
    // callers get a non-null object for every ID except -1.
    if (userID == -1) return null;

    User user = null;

    Object obj = null;
    if (getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0)
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getUserCacheRefCollection().populate(tenantID);
      user = (User) getUserCacheRefCollection().getByID(userID, getLoggedInUserTenantID());
    }
    else
    {
      getUserCacheRefCollection().populate();
      user = (User) getUserCacheRefCollection().getByID(userID);
    }
    if (user == null)
    {
      return createMockUser(userID);
    }

    return user;
  }

  int getLoggedInUserTenantID()
  {
    return m_tenantID;
  }

  // Internal use only.
  ISecurable findSecurable(ISecurable securable)
  {
    // Re-resolves a securable to the instance in this Server's caches, by kind: view members
    // through their view, views, projects, promotion states through their view's promotion model,
    // and filters and queries through their type. Other kinds are returned unchanged.
    if (securable instanceof ViewMember) return findView(((ViewMember) securable).getView().getID()).findViewMember((ViewMember.Type) securable.getType(), securable.getID());

    if (securable instanceof View) return findView(((View) securable).getID());

    if (securable instanceof Project) return findProject(((Project) securable).getID());

    if (securable instanceof PromotionState) return findView(((PromotionState) securable).getPromotionModel().getView().getID()).getPromotionModel().findPromotionState(securable.getID());

    if (securable instanceof Filter) return getTypes().find(securable.getType().getName()).getFilter(securable.getID());

    if (securable instanceof Query) return getTypes().find(securable.getType().getName()).getQuery(securable.getID());

    return securable;
  }

  // Internal use only.
  ISecurableContainer findSecurableContainer(ISecurableContainer securableContainer)
  {
    // Same re-resolution for containers: views, projects, folders through their view, and types by
    // name.
    if (securableContainer instanceof View) return findView(((View) securableContainer).getID());

    if (securableContainer instanceof Project) return findProject(((Project) securableContainer).getID());

    if (securableContainer instanceof Folder) return findView(((Folder) securableContainer).getView().getID()).findFolder(securableContainer.getID());

    if (securableContainer instanceof Type) return getTypes().find(((Type) securableContainer).getName());

    return securableContainer;
  }

  // Internal use only.
  Group findCachedGroup(int groupID)
  {
    // Same three-stage lookup as findCachedUser: this Server's cache, then the administration's
    // cache when it has complete data, then a full findGroup.
    if (groupID == -1) return null;

    Group group = (Group) getGroupCacheRefCollection().getByID(groupID); // See if we know about the group.
    if (group == null || !group.getData().hasAccountInfoLoaded()) // If we don't know about the group or don't have complete data, see if our administration server knows about the group with complete data.
    {
      ServerAdministration admin = getAdministration();

      if (admin.hasGroupCacheRefCollection() && admin.getGroupCacheRefCollection().contains(groupID)) group = admin.findGroup(groupID);
    }

    if (group == null || !group.getData().hasAccountInfoLoaded()) group = findGroup(groupID); // If we still don't have the group (or the group's data is incomplete), look it up on the server.

    return group;
  }

  /**
   * <p>Returns the group who matches the ID that is passed in,
   * or <b>null</b> if no such group is found.</p>
   *
   * @see User#getGroups()
   */
  public Group findGroup(int groupID)
  {
    // Unlike findUser there is no placeholder: an unknown ID gives null.
    Group group = null;

    Object obj = null;
    if (this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures() && getLoggedInUserTenantID() != 0)
    {
      Integer tenantID = new Integer(getLoggedInUserTenantID());
      getGroupCacheRefCollection().populate(tenantID);
      group = (Group) getGroupCacheRefCollection().getByID(groupID, getLoggedInUserTenantID());
    }
    else
    {
      getGroupCacheRefCollection().populate();
      group = (Group) getGroupCacheRefCollection().getByID(groupID);
    }
    return group;
  }

  /**
   * <p>Returns an instance of SupportedFeatures, which defines the capabilities
   * that are currently supported by the server.</p>
   *
   * @return An instance of SupportedFeatures that describes the capabilities
   *         that are currently supported by the server.
   */
  public SupportedFeatures getSupportedFeatures()
  {
    // Set by connect and cleared by disconnect, so feature checks throw CONNECT_REQUIRED while
    // disconnected.
    if (m_features == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$

    return m_features;
  }

  /**
   * <p>Returns an array of all product codes for this server that
   * describe the set of products that are valid against the server.</p>
   */
  public ProductCode[] getProductCodes()
  {
    // An ID with no ProductCode constant becomes a null entry; before logon the array is empty.
    int[] productCodes = m_productCodes;
    if (productCodes == null) productCodes = new int[0];

    ProductCode[] allProducts = new ProductCode[productCodes.length];
    for (int i = 0; i < productCodes.length; i++)
    {
      ProductCode c = ProductCode.fromID(productCodes[i]);
      allProducts[i] = c;
    }

    return allProducts;
  }

  /**
   * <p>Returns <b>true</b> if the server supports the product code that
   * is passed in, or <b>false</b> if not.</p>
   */
  public boolean hasProductCode(ProductCode code)
  {
    // Identity comparison works because fromID returns the shared constants.
    final ProductCode[] all = getProductCodes();
    for (int i = 0; i < all.length; i++)
    {
      if (code == all[i]) return true;
    }

    return false;
  }

  // Internal use only
  boolean supports(short productLevel, String interfaceLevel)
  {
    // Compares the connected server's revision and interface level against the required ones;
    // before connect the stored values are -1 and "1.0".
    return SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), productLevel, interfaceLevel);
  }

  /**
   * <p>Returns the major version number for the CylaVan server.</p>
   *
   * @return The major version number for the CylaVan server.
   */
  public short getRevisionLevel()
  {
    return m_revisionLevel;
  }

  /**
   * <p>Returns the revision number for the CylaVan protocol interface.</p>
   *
   * @return The revision number for the CylaVan protocol interface.
   */
  public String getCommandAPIRevisionLevel()
  {
    return m_commandAPIRevision;
  }

  /**
   * <p>Returns the server build string.</p>
   *
   * @return The CylaVan server build string, or an empty string if unknown.
   */
  public String getServerBuild()
  {
    // Empty rather than null when not connected or when the server sent no build.
    if (m_connection == null) return ""; // NO I18N
    String serverBuild = m_connection.getServerBuild();
    if (serverBuild == null || serverBuild.length() == 0) return ""; // NO I18N
    return serverBuild;
  }

  /**
   * <p>Returns server informational string.</p>
   *
   * @return CylaVan server informational string.
   */
  public String getServerBuildDescription()
  {
    // Falls back to the build string when the server sent no description.
    if (m_connection == null) return ""; // NO I18N
    String serverBuild = m_connection.getServerBuildDescription();
    if (serverBuild == null || serverBuild.length() == 0)
    {
      serverBuild = getServerBuild();
    }
    return serverBuild;
  }

  // Internal use only.
  public int getCommandCount()
  {
    if (m_connection == null) return 0;
    return m_connection.getCommandCount();
  }

  /**
   * <p>Returns the number of MPX messages received, or 0 if there is no cache manager.</p>
   */
  public int getMPXMessageCount()
  {
    // Checks the field first so that asking for the count does not create a cache manager.
    return m_serverCacheManager == null ? 0 : getServerCacheManager().getMPXMessageCount();
  }

  /**
   * <p>connects to the server
   *
   */
  public void connect()
  {
    connect(null);
  }

  // Internal use only
  public static final DotNotation CONNECT_AS_110 = new DotNotation("1.74"); // NO I18N
  /**
   * Each constant's dotted string can be passed to connect(DotNotation), which sends it to the
   * server as the client interface level.
   */
  public static final DotNotation CONNECT_AS_120 = new DotNotation("1.93"); // NO I18N
  public static final DotNotation CONNECT_AS_125 = new DotNotation("1.99"); // NO I18N
  public static final DotNotation CONNECT_AS_130 = new DotNotation("1.103"); // NO I18N
  public static final DotNotation CONNECT_AS_140 = new DotNotation("1.135"); // NO I18N

  /**
   * Returns at once when already connected. Otherwise it opens a TcpIpConnection to the resolved
   * address; a false open clears the connection and throws. On success it reads the server's
   * revision levels, derives SupportedFeatures, creates the item factories and stores the
   * repository GUID before notifying the Application.
   */
  public void connect(DotNotation dnClientAPI)
  {
    if (isConnected()) return;

    m_connection = new TcpIpConnection(getHostAddress(), getPort(), m_protocol, this);
    try
    {
      // A null level sends a null interface string, leaving the choice to the connection.
      String clientInterface = dnClientAPI != null ? dnClientAPI.toString() : null; // NO I18N
      if (!m_connection.open(getApplication().getDescription(), m_clientContext.getWorkStationID(), m_clientContext.getHostName(), clientInterface))
      {
        m_connection = null;
        throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_OPENING_CONNECTION_FMT", getProblemOpeningConnectionMessage()); //$NON-NLS-1$
      }

      m_connection.setCompressionLevel(m_compressionLevel);

      m_revisionLevel = m_connection.getRevisionLevel();
      m_commandAPIRevision = m_connection.getCommandAPIRevisionLevel();

      m_features = new SupportedFeatures(m_revisionLevel, m_commandAPIRevision, getServerBuildDescription());

      m_impl = new Implementations(this);

      m_repositoryID = m_connection.getServerGUID();

      getApplication().onConnect(this);

      // An MPX profile from the ServerInfo is enabled unless the client options turn MPX off; an
      // unreadable option counts as enabled, and an MPX failure does not fail the connect.
      if (m_ConnectMPXProfile != null && m_ConnectMPXProfile.length() > 0)
      {
        try
        {
          boolean isMPXEnabled = true;
          try
          {
            isMPXEnabled = CylaVanClientOptions.getDefault().getMPXEnabled();
          }
          catch (Exception e)
          {
          }
          if (isMPXEnabled) enableMPX(m_ConnectMPXProfile);
        }
        catch (MPXException mpxex)
        {
        }
      }
    }
    catch (IOException exception)
    {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_OPENING_CONNECTION_FMT", getProblemOpeningConnectionMessage(), exception); //$NON-NLS-1$
    }
  }

  // Internal use only.
  String getHostAddress()
  {
    // Resolves once and caches; an UnknownHostException keeps the name as given, so the socket and
    // getRepositoryKey then use that name.
    if (m_inetAddress == null)
    {
      String sInetAddress = getAddress();
      try
      {
        sInetAddress = InetAddress.getByName(sInetAddress).getHostAddress();
      }
      catch (UnknownHostException exception)
      {
      }

      m_inetAddress = sInetAddress;
    }

    return m_inetAddress;
  }

  private String getProblemOpeningConnectionMessage()
  {
    StringBuffer connectionBuffer = new StringBuffer();
    connectionBuffer.append(getAddress());
    connectionBuffer.append(":");
    connectionBuffer.append(getPort());

    return Res.formatKey("PROBLEM_OPENING_CONNECTION_FMT", new Object[] {connectionBuffer.toString()});
  }

  // Internal use only.
  protected String getRepositoryKey()
  {
    // Key of the shared cache-manager registry, "<ip>:<port>"; two Server objects whose names
    // resolve to the same address and port therefore share one Server_CacheManager.
    StringBuffer key = new StringBuffer();

    key.append(getHostAddress()).append(":").append(getPort()); //$NON-NLS-1$

    return key.toString();
  }

  /**
   * Disconnects from the server.
   */
  public void disconnect()
  {
    // Stops cache-agent threads and closes the projects first, then releases this Server's
    // reference on the shared cache manager even when not connected.
    stopCacheAgentThreads();

    // Close the projects before disconnecting.
    if (m_projects != null)
    {
      Object[] refs = m_projects.getRefs();
      for (int i = 0; i < refs.length; i++)
      {
        ((Project) refs[i]).close();
      }
    }

    try
    {
      if (m_serverCacheManager != null)
      {
        m_serverCacheManager.removeServer(this);

        Server_CacheManagerCollection.release(m_serverCacheManager);
        m_serverCacheManager = null;
      }

      // When not connected the method returns here, before the collections and the session below
      // are cleared.
      if (!isConnected()) return;

      try
      {
        try
        {
          // View sessions end before logoff; in import mode each stored session is made current in
          // turn and logged off. Runtime failures here are swallowed so the socket still closes in
          // the finally block.
          terminate();
          if (m_session != null) logOff(); // If we are logged on, log off.
          if (m_importMode) // If we were in import mode, log off all other sessions.
          {
            Object[] sessions = m_sessions.keySet().toArray();

            for (int i = 0; i < sessions.length; i++)
            {
              // logOff works on m_session, so each stored session is made current before it is
              // logged off.
              m_session = (Session) m_sessions.get(sessions[i]);
              logOff();
            }

            m_sessions = new Hashtable();
          }
        }
        catch (RuntimeException exception)
        {

        }
        finally
        {
          m_connection.disconnect(); // Disconnect from the server.

          getApplication().onDisconnect(this);

          m_revisionLevel = -1;
          m_commandAPIRevision = null;
          m_mailAvailable = null;
          m_features = null;
          m_repositoryID = null;
        }
      }
      catch (java.lang.Exception ig1)
      {
        // Failures while disconnecting are ignored.
      }
      finally
      {
        m_connection.disconnect();

        m_revisionLevel = -1;
        m_commandAPIRevision = null;
        m_mailAvailable = null;
        m_features = null;
        m_repositoryID = null;

        m_connection = null;
      }

      // The collections are cleared before being dropped so objects still holding them see them
      // empty; the event marshalers are dropped and rebuilt on next use.
      if (m_types != null)
      {
        m_types.clear();
        m_types = null;
      }
      if (m_users != null)
      {
        m_users.clear();
        m_users = null;
      }
      if (m_groups != null)
      {
        m_groups.clear();
        m_groups = null;
      }
      if (m_projects != null)
      {
        m_projects.clear();
        m_projects = null;
      }

      m_tenantID = -1;
      m_revisionLevel = -1;
      m_commandAPIRevision = null;
      m_features = null;
      m_impl = null;
      m_projectEventMarshaler = null;
      m_userEventMarshaler = null;
      m_groupEventMarshaler = null;
      m_typeEventMarshaler = null;
      m_serverControlEventMarshaler = null;
      m_MPXStatusMarshaler = null;
    }
    catch (java.lang.Exception ig2)
    {
      // Failures while clearing state are ignored.
    }

    // Clears the session and unregisters from the shared keep-alive runner, even when the state
    // reset above failed.
    m_session = null; // Indicate that we are now logged off.
    if (m_keepAliveRunner != null)
    {
      m_keepAliveRunner.stopKeepAlive(this);
    }
  }

  // Internal use only.
  private static final class CmdServerLogOff extends CommandMacro
  {
    /**
     * Releases the client on the server; logOff sends it under the session's GUID with no payload.
     */
    public CmdServerLogOff()
    {
    }

    public boolean isRetrySupported()
    {
      return this.isRetrySupportedForEditCommand();
    }

    public void push(Command command) throws IOException
    {
    }

    public void pop(Command command) throws IOException
    {
    }

    private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 1021, "SRVR_CMD_RELEASE_CLIENT"); //$NON-NLS-1$

    CommandRoute getCommandRoute()
    {
      return m_route;
    }
  }

  /**
   * <p>Connects if needed, changes the password while logging on,
   * then disconnects.</p>
   *
   * @param logOnName
   * @param oldPassword
   * @param newPassword
   * @return The user whose password was changed.
   */
  public User changePassword(String logOnName, String oldPassword, String newPassword)
  {
    // Connects if needed and logs on with the old password while sending the new one in the login
    // command. The user's data is loaded before the finally block disconnects, and disconnect runs
    // on success too, so the Server is left disconnected afterwards.
    if (!isConnected()) connect();

    User user = null;

    try
    {
      int userID = logOnImpl(logOnName, oldPassword, newPassword, "", 0); //$NON-NLS-1$
      m_tenantID = createMockUser(userID).getTenant();
      user = findCachedUser(userID);
      user.getLogOnName(); // Load the user's data before disconnecting.

      return user;
    }
    finally
    {
      disconnect();
    }
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName A string-type argument that indicates the logon name.
   * @param password A string-type argument that indicates the password.
   * @return An instance of the <b>User</b> class that represents the user who logged on.
   * @see #logOn( String, String, GUID )
   */
  public User logOn(String logOnName, String password)
  {
    return logOn(logOnName, password, "", 0); //$NON-NLS-1$
  }

  // Internal use only.
  User logOn(String logOnName, String password, String requestedAlias, int maxConcurrentUsers)
  {
    // Logs on through logOnImpl, then builds a mock User for the returned ID, sets m_tenantID from
    // it, marks it clean and copies the logged-in user's data into it, so the caller gets a filled
    // User object separate from the cached one.
    if (logOnName == null) throw new IllegalArgumentException();

    if (m_clientContext == null)
      m_clientContext = new ClientContext();

    User createdUser = createMockUser(logOnImpl(logOnName, password, null, requestedAlias, maxConcurrentUsers));
    m_tenantID = createdUser.getTenant();

    // Copy the logged-on user's data into the new user instance.
    createdUser.markClean();
    getLoggedInUser().copyInto(createdUser);

    return createdUser;
  }

  /**
   * <p>encrypts password to file</p>
   *
   * @param password
   * @param pwdFile
   * @return
   * @throws IOException
   */
  public static java.io.File encryptPasswordToFile(String password, String pwdFile)
      throws IOException
  {
    // With no path, writes to a new temporary file whose name starts with "pwd" in the default
    // temp directory; otherwise to the given path. logOn(String, File) reads it back through
    // CommandProcessor.Command.load.
    java.io.File file = null;
    if (pwdFile == null || pwdFile.length() == 0)
    {
      file = java.io.File.createTempFile("pwd", null); // NO I18N
    }
    else
    {
      file = new java.io.File(pwdFile);
    }
    CommandProcessor.Command.save(password, file);
    return file;
  }

  /**
   * <p>decrypts password</p>
   *
   * @param pwd
   * @return
   */
  static public String decryptPassword(byte[] pwd)
  {
    // Reverses the encoding used by encryptPassword and encryptPasswordToFile.
    return CommandProcessor.Command.dec(pwd);
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName
   * @param passwordFile
   * @return
   */
  public User logOn(String logOnName, java.io.File passwordFile)
  {
    // An IOException while reading the file becomes an SDK runtime exception carrying its message;
    // the decoded password then goes through the normal logOn.
    String bytes = null;
    try
    {
      bytes = CommandProcessor.Command.load(passwordFile, true);
    }
    catch (IOException ex)
    {
      throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, ex.getMessage());
    }
    return logOn(logOnName, bytes);
  }

  /**
   * Order: forget the import-mode entry, end this user's view sessions, send the release command,
   * then clear the session and the tenant.
   */
  private void logOff()
  {
    if (m_session == null) throw new IllegalStateException(Res.getString("NO_USER_LOGGED_ON")); //$NON-NLS-1$

    m_sessions.remove(new Integer(m_session.getUserID()));
    terminate(m_session.getUserID());

    new CmdServerLogOff().execute(useConnection(), m_session.getID(), 0, 0);

    m_session = null;
    m_tenantID = -1;
  }

  /**
   * <p>logs in user into the server
   *
   * @param logOnName
   * @param password
   * @param clientID
   * @return
   *
   */
  public User logOn(String logOnName, String password, GUID clientID)
  {
    // Refused in import mode; a null client ID gives a fresh ClientContext, otherwise one built
    // around the given GUID.
    if (logOnName == null) Assert.nullArgument("String", "logOnName"); //$NON-NLS-1$ //$NON-NLS-2$
    if (password == null) Assert.nullArgument("String", "password"); //$NON-NLS-1$ //$NON-NLS-2$
    if (m_importMode) throw new IllegalStateException(Res.getString("NOT_SUPPORTED_IN_IMPORT_MODE"));
    if (clientID == null)
      m_clientContext = new ClientContext();
    else
      m_clientContext = new ClientContext(clientID);
    return logOn(logOnName, password);
  }

  /**
   * <p>Attempts to log the user on to the server, ensuring that
   * the client context is initialized prior to logging on, then
   * returning a User object that represents the credentials of the
   * logged-on user.</p>
   *
   * @param logOnName Should be initialized to the logon name of the user.
   * @param password Should be initialized to the password of the user.
   * @return A User object that represents the credentials of the
   *         logged-on user.
   */
  public User logOn(String logOnName, String password, ClientContext context)
  {
    // Refused in import mode; the given context replaces the current one before the normal logOn
    // runs.
    if (logOnName == null) Assert.nullArgument("String", "logOnName"); //$NON-NLS-1$ //$NON-NLS-2$
    if (password == null) Assert.nullArgument("String", "password"); //$NON-NLS-1$ //$NON-NLS-2$
    if (context == null) Assert.nullArgument("ClientContext");

    if (m_importMode) throw new IllegalStateException(Res.getString("NOT_SUPPORTED_IN_IMPORT_MODE"));

    m_clientContext = context;
    return logOn(logOnName, password);
  }

  /**
   * <p>Reconnects the current session to the server.</p>
   *
   * @see #reconnect( String )
   */
  public void reconnect()
  {
    reconnect(null);
  }

  /**
   * <p>Reconnects the current session to the server, first storing
   * the given password with the session information if it is not null.</p>
   *
   * @see #reconnect()
   */
  public void reconnect(String superUserPassword)
  {
    // Needs a logged-on session and an open connection. A given superuser password is mangled and
    // saved with the session's client ID before the connection replays the session through
    // CmdServerReconnect.
    if (!isLoggedOn()) throw new IllegalStateException(Res.getString("LOGON_REQUIRED")); //$NON-NLS-1$

    Connection connection = useConnection();
    if (connection == null) Assert.internalError("Server.reconnect(), connection=null"); //$NON-NLS-1$

    Session session = getSession();
    if (session == null) Assert.internalError("Server.reconnect(), session=null"); //$NON-NLS-1$

    GUID clientID = session.getID();

    if (superUserPassword != null) connection.saveSessionInfo(clientID, null, User.User_Data.manglePassword(superUserPassword));

    connection.reconnect(clientID);
  }

  /**
   * <p>Returns the auto-reconnect value, or false if there is
   * no connection.</p>
   *
   * @see #setAutoReconnectEnabled( boolean )
   */
  public boolean isAutoReconnectEnabled()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.isAutoReconnectEnabled();
    }
    else
    {
      return false;
    }
  }

  /**
   * <p>Sets the auto-reconnect value. Throws an exception if there
   * is no connection.</p>
   *
   * @see #isAutoReconnectEnabled()
   */
  public void setAutoReconnectEnabled(boolean autoReconnect)
  {
    Connection connection = useConnection();
    if (connection == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$
    connection.setAutoReconnectEnabled(autoReconnect);
  }

  /**
   * <p>Returns the auto-reconnect attempt value, or 0 if there is
   * no connection.</p>
   *
   * @see #setAutoReconnectAttempts( int )
   */
  public int getAutoReconnectAttempts()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.getAutoReconnectAttempts();
    }
    else
    {
      return 0;
    }
  }

  /**
   * <p>Sets the auto-reconnect attempts value, which must be at least 1.
   * Throws an exception if there is no connection.</p>
   *
   * @see #getAutoReconnectAttempts()
   */
  public void setAutoReconnectAttempts(int autoReconnectAttempts)
  {
    // Attempts below 1 are rejected before the connection is checked.
    if (autoReconnectAttempts < 1) throw new IllegalArgumentException();

    Connection connection = useConnection();
    if (connection == null) throw new IllegalStateException(Res.getString("CONNECT_REQUIRED")); //$NON-NLS-1$

    connection.setAutoReconnectAttempts(autoReconnectAttempts);
  }

  /**
   * <p>Returns the auto-reconnect wait value, or 0 if there is
   * no connection.</p>
   */
  public int getAutoReconnectWait()
  {
    Connection connection = useConnection();
    if (connection != null)
    {
      return connection.getAutoReconnectWait();
    }
    else
    {
      return 0;
    }
  }
	/**
	 * Name to Variant options from the login reply, including AtomicBehavior when the server sends
	 * it.
	 */
	private Hashtable						m_loginCfgOptions;
  /**
   * Set when logon fails with the locked-server transaction error; isLocked reports it.
   */
  private boolean m_isServerLocked;

   /**
    * The thread running handleEvents and its run flag, both read and written under this Server's
    * lock.
    */
   private Thread m_handleEventsThread;

   private boolean m_bHandleEvents;

   /**
    * Event marshalers, created lazily with double-checked locking; volatile so another thread sees
    * a fully built object, and dropped by disconnect.
    */
   private volatile MPXStatus_Marshaler m_MPXStatusMarshaler;

   private volatile ServerControlEvent_Marshaler m_serverControlEventMarshaler;

   private volatile Type.TypeEvent_Marshaler m_typeEventMarshaler;

   private volatile UserEvent_Marshaler m_userEventMarshaler;

   private volatile Project.ProjectEvent_Marshaler m_projectEventMarshaler;

   private volatile GroupEvent_Marshaler m_groupEventMarshaler;

  /**
   * One keep-alive thread and runner shared by all Server objects; a non-null thread is what
   * isKeepAliveEnabled reports.
   */
  private static Thread m_keepAliveThread;

   private static KeepAlive m_keepAliveRunner;

   /**
    * Explicit keep-alive interval in minutes; below 1 means getKeepAliveInterval derives one from
    * the inactivity timeout.
    */
   private int m_nKeepAliveMinutes; //minutes

   /**
    * ID of the open server transaction; 0 means none, which isInTransaction and the keep-alive
    * runner rely on.
    */
   private int m_nTransactionID;

   /**
    * Nesting depth of beginTransaction calls; only the call that raises it from 0 and the commit
    * that lowers it to 0 reach the server.
    */
   private int m_interlockedIncrement;

   /**
    * Name of a property whose access should trigger a server fetch, stored and returned as is.
    */
   private String m_serverFetchPropertyName;

   /**
    * Progress counters for long commands; incrementCommandProgress raises the expected total when
    * the count passes it.
    */
   private int m_nProgressSoFar;

   private int m_nProgressExpected;


  /**
   * Bridges the credential toolbar (SBToolbarIF) and Server: cached user names and passwords are
   * looked up by the server's address and port.
   */
  private static final class CylaVanSettings {

    /**
     * Logs on to the server with the user name and password cached for its
     * address and port.
     *
     * @return The userID, or -1 if no credentials are cached or the log on
     *         yields no user
     */
    public static int autoLogOn(Server server) {
      // User name and password are fetched as two separate toolbar requests, each keyed by
      // "<address>@<port>"; either one missing gives -1 without contacting the server.
      String userName =
        SBToolbarIF.fetchUserName(server.getAddress(), server.getPort());
      if ( userName == null ) {
        return(-1);
      }
      String password =
        SBToolbarIF.fetchPassword(server.getAddress(), server.getPort());
      if ( password == null ) {
        return(-1);
      }
      // Log on the user to the server
      final User user = server.logOn(userName, password);
      if ( user == null ) {
        return( -1 );
      }
      return(user.getID());
    }

    /**
     * Saves the username and password for the given server address and port.
     *
     * @return  Always returns true.
     */
    public static boolean save(Server server, String userName,
                               String password) {
      // The toolbar's reply is not checked, so the result is true whether or not the credentials
      // were stored.
      boolean success = true;
      SBToolbarIF.setToolbarCredentials(server.getAddress(),
                                        server.getPort(), userName, password);
      return( success );
    }

    /**
     * Returns a Server for the given address and port if a user name is
     * cached for it.
     *
     * @param   address Address of desired server.
     * @param   port Port of desired server.
     * @return  new Server object if found, null otherwise.
     */
    public static Server findServer(final String address, final int port) {

      // A cached user name is enough to build the Server; the password is not checked here.
      if ( SBToolbarIF.fetchUserName(address, port) != null ) {
        return( new Server(address, port) );
      }
      return( null );
    }


  }

  /**
   * Unlike the attempt count, 0 seconds is allowed; negative values are rejected before the
   * connection is checked.
   */
  public void setAutoReconnectWait(int seconds){
    if (  seconds < 0 ) {
      throw( new IllegalArgumentException() );
    }
    final Connection conn = useConnection();
    if ( conn == null ) {
      throw( new IllegalStateException(Res.getString(
                                         "CONNECT_REQUIRED")) );
    }
    conn.setAutoReconnectWait(seconds);
  }

  /**
   * Attempts to communicate with the server in order to determine if the
   * server is not busy.
   *
   * <p>As a rule, a connected server is not busy if it is able to
   * communicate with the caller.</p>
   *
   * @return Returns true if the server is not busy; false, otherwise.
   */
  public boolean ping() {
    // False without a connection and on any failure, so the keep-alive thread and handleEvents can
    // call it without guarding. It uses the current session GUID, or a throwaway one from
    // getSession when nobody is logged on.
    boolean isNotBusy =
      false;
    try {
      try {
        if ( isConnected() ) {
          // Ping Server.
          CmdPingServer cmd =
            new CmdPingServer();
          GUID sid =
            getSession().getID();
          cmd.execute(useConnection(), sid, 0, 0);
          // Got here without exceptions so server is not busy.
          isNotBusy =
            true;
        }
      }
      catch (RuntimeException theThrowable) {;}
    }
    catch (Exception theException) {;}
    return( isNotBusy );
  }

  /**
   * Macro for 'PROJ_CMD_PING' command.
   */
  static final class CmdPingServer extends CommandMacro {

    /**
     * Empty push and pop: the round trip itself is the test.
     */
    public CmdPingServer() {
    }

    /**
     * Returns whether or not this command supports retries.
     *
     * @return Whether or not this command supports retries.
     */
    public boolean isRetrySupported() {
      return (true);
    }

    /**
     * Packs the outgoing packet for this command.
     *
     * @see CommandMacro#push
     */
    public void push(Command cmd) throws IOException {
    }

    /**
     * Unpacks the incoming packet for this command.
     *
     * @see CommandMacro#pop
     */
    public void pop(Command cmd) throws IOException {
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x80000000, 0, 10001, "PROJ_CMD_PING");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }


  /**
   * Registers classes chosen by a property value: the type maps to the property name and each
   * class's fully qualified name maps to the class. When an item is created,
   * createInstance(Property, Item) reads that property's value and looks it up as a class name.
   */
  public static void declareComponentDefinitions(final String type,
                                                 final String propName,
                                                 final Class[] components) {
    if ( type == null ) {
      Assert.nullArgument("typeName");
    }
    if ( propName == null ) {
      Assert.nullArgument("propertyName");
    }
    if ( components == null ) {
      Assert.nullArgument("component classes");
    }
    for ( int i = 0; i < components.length; ++i ) {
      cacheConstructors(components[i]);
    }
    m_registeredDerivedCustomComponents.put(type, propName);
    for ( int i = 0; i < components.length; ++i ) {
      m_registeredDerivedCustomComponents.put(components[i].getName(),
                                              components[i]);
    }
  }

  /**
   * The type may be an exact name or a pattern; lookUpRegisteredComponent tries the exact name
   * before the patterns.
   */
  public static void declareComponentDefinition(String type, Class component) {
    if ( type == null ) {
      Assert.nullArgument("type");
    }
    if ( component == null ) {
      Assert.nullArgument("componentClass");
    }
    cacheConstructors(component);
    m_registeredCustomComponents.put(type, component);
  }

  /**
   * Caches a constructor taking (Folder), or failing that a public one taking (String, Folder),
   * and separately a constructor taking an instance of the class itself for child creation. A
   * private class or no folder constructor throws IllegalArgumentException; a missing parent
   * constructor is tolerated, and createInstance(Class, TreeItem) reports it later.
   */
  private static void cacheConstructors(Class componentClass) {
    Constructor cachedConstructor =
      (Constructor)m_folderConstructors.get(componentClass);
    try {
      if ( cachedConstructor == null ) {
        try {
          cachedConstructor =
            componentClass.getDeclaredConstructor(new Class[] {Folder.class});
          m_folderConstructors.put(componentClass, cachedConstructor);
        }
        catch (NoSuchMethodException ex) {
          cachedConstructor =
            componentClass.getConstructor(new Class[] {String.class,
                                          Folder.class});
          m_folderConstructors.put(componentClass, cachedConstructor);
        }
      }
    }
    catch (Throwable ex) {
      ;
    }

    if ( Modifier.isPrivate(componentClass.getModifiers()) ||
        (cachedConstructor == null) ) {
      throw( new IllegalArgumentException() );
    }
    Constructor cachedParentConstructor =
      (Constructor)m_parentConstructors.get(componentClass);
    try {
      Class[] cons = {componentClass};
      if ( cachedParentConstructor == null ) {
        cachedConstructor = componentClass.getDeclaredConstructor(cons);
        m_parentConstructors.put(componentClass, cachedConstructor);
      }
    }
    catch (Throwable ex) {
      ;
    }

    if ( Modifier.isPrivate(componentClass.getModifiers()) ) {
      throw( new IllegalArgumentException() );
    }
  }

  /**
   * Exact name first; otherwise each registered key is tried as a pattern through
   * CacheAgent.matchesPattern, in Hashtable key order, and the first match wins.
   */
  static Class lookUpRegisteredComponent(String type) {
    Class result = (Class)m_registeredCustomComponents.get(type);
    if ( result != null ) {
      return( result );
    }
    Object[] keys = m_registeredCustomComponents.keySet().toArray();
    for ( int i = 0; i < keys.length; ++i ) {
      if ( CacheAgent.matchesPattern(type, (String)keys[i]) ) {
        return( (Class)m_registeredCustomComponents.get(keys[i]) );
      }
    }
    return( null );
  }

  /**
   * Returns only String entries, so a class-name key yields null here.
   */
  static String lookUpRegisteredProperty(String type) {
    Object result = m_registeredDerivedCustomComponents.get(type);
    if ( result instanceof String ) {
      return( (String)result );
    }
    else {
      return( null );
    }
  }

  /**
   * The value object itself is the key, so it has to equal the registered class name string.
   */
  static Class lookUpInstantiableComponent(Object propertyValue) {
    return( (Class)m_registeredDerivedCustomComponents.get(propertyValue) );
  }


  /**
   * Returns the current time according to the server
   *
   * @return The current time according to the server
   */
  public DateTime getCurrentTime() {
    // Null without a connection; otherwise one round trip under the current session.
    if ( useConnection() == null ) {
      return( null );
    }
    CmdGetCurrentServerTime cmd =
      new CmdGetCurrentServerTime();
    GUID sid =
      getSession().getID();
    cmd.execute(useConnection(), sid, 0, 0);
    return( cmd.getTime() );
  }

  /**
   * Command macro for SRVR_CMD_GET_CURRENT_SERVER_TIME.
   */
  private static final class CmdGetCurrentServerTime extends CommandMacro {
    private DateTime m_time;

    /**
     * Returns the time retrieved from the pop() function.
     *
     * @return The time retrieved from the pop() function.
     */
    public DateTime getTime() {
      return( m_time );
    }

    public CmdGetCurrentServerTime() {
    }

    /**
     * Returns whether or not this command supports retries.
     *
     * @return Whether or not this command supports retries.
     */
    protected boolean isRetrySupported() {
      return( true );
    }

    /**
     * This function can be overridden in subclasses to provide custom packing
     * for commands.
     *
     * @see CommandMacro#push
     */
    protected void push(Command cmd) throws IOException {
    }

    /**
     * This function can be overridden in subclasses to provide custom unpacking
     * for commands.
     *
     * @see CommandMacro#pop
     */
    protected void pop(Command cmd) throws IOException {
      // The server time arrives as a double and is wrapped as a DateTime.
      m_time = new DateTime(cmd.readTime());
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x10000000, 0, 9, "SRVR_CMD_GET_CURRENT_SERVER_TIME");


    protected CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

  /**
   * Returns whether or not the credential caching service is available.
   *
   * @return Returns true if the service is available; false otherwise
   */
  public static boolean isCredentialCachingAvailable() {
    // Needs Windows and a toolbar whose launch command can be found.
    return( Platform.isWin32() && SBToolbarIF.sbToolbarIsInstalled() );
  }

  /**
   * Returns whether or not credential caching is enabled.
   *
   * @return Returns true if the service is running; false, otherwise.
   */
  public static boolean isCredentialCachingEnabled() {
    // Enabled means available and a running toolbar that answers as the current operating-system
    // user.
    return( (isCredentialCachingAvailable() &&
             SBToolbarIF.sbToolbarIsRunning()) );
  }

  /**
   * Returns a collection of ServerInfo objects representing all the servers
   * that have cached credentials.
   * <p>
   * Returns an empty collection if the caching service is not running. The returned collection is read-only.
   * </p>
   *
   * @return The ServerInfoCollection of cached credentials
   */
  public static ServerInfoCollection getCachedCredentials() throws IOException {
    // Reads the default ServerInfoCollection file and keeps only entries for which the toolbar has
    // a user name, copying each with that name set. The result is read-only, and empty when the
    // toolbar is not running.
    ServerInfoCollection info = new ServerInfoCollection();
    if ( SBToolbarIF.sbToolbarIsRunning() ) {
      ServerInfoCollection collection =
        new ServerInfoCollection(ServerInfoCollection.getDefaultFile());
      ServerInfo si;
      String userName;
      for ( int x = 0; x < collection.size(); ++x ) {
        si =
          collection.get(x);
        userName =
          SBToolbarIF.fetchUserName(si.getHost(), si.getPort());
        if ( userName != null ) {
          si.setUserName(userName);
          info.add(si.copy());
        }
      }
    }
    info.setReadOnly(true);
    return( info );
  }

  /**
   * <p>Enables caching of logon credentials. Throws an Exception if credential caching fails to be 
   * enabled.</p>
   * @throws CREDENTIAL_CACHING_SERVICE_UNAVAILABLE  Thrown if the service is not available.
   * @throws ENABLE_CREDENTIAL_CACHING_FAILED  Thrown if attempting to start the service fails.
   */
  public static void enableCredentialCaching() {

    // Starts the toolbar only when it is not already enabled; a missing installation or a failed
    // start throws its own SDK runtime exception.
    if ( !isCredentialCachingEnabled() ) {

      if ( !isCredentialCachingAvailable() ) {
        throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
                 "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
          Res.getString("CREDENTIAL_CACHING_SERVICE_UNAVAILABLE")) );
      }
      if ( !SBToolbarIF.startSBToolbar() ) {
        throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
                 "ENABLE_CREDENTIAL_CACHING_FAILED",
          Res.getString("ENABLE_CREDENTIAL_CACHING_FAILED")) );
      }
    }
  }

  /**
   * This method notifies the user as to whether or not the Server supports auto log on based on cached credentials.
   * For information regarding credential caching see the description of the method:
   * isCredentialCachingAvailable().
   *
   * @return Returns true, if supported; false, if not.
   */
  public boolean isAutoLogOnAvailable() {
    // Checks only that a user name is cached for this address and port; any exception, including a
    // state error, gives false.
    try {
      final Server server =
        CylaVanSettings.findServer(getAddress(), getPort());
      return( server != null );
    }
    catch (IllegalStateException ex) {
      return( false );
    }
    catch (Exception ex) {
      return( false );
    }
  }

  /**
   * Attempts to log on to the server using the cached credentials for this
   * server.
   *
   * @throws IllegalStateException(AUTO_LOGON_ILLEGAL_STATE) Thrown if the
   * auto log on yields no user.
   * @return The logged-in user object resulting from the auto log on
   * @see #isAutoLogOnAvailable()
   */
  public User autoLogOn() {

    // A negative ID from CylaVanSettings.autoLogOn means no cached credentials or no user,
    // reported as AUTO_LOGON_ILLEGAL_STATE.
    final int userID =
      CylaVanSettings.autoLogOn(this);
    if ( userID < 0 ) {
      throw( new IllegalStateException(Res.getString(
                                         "AUTO_LOGON_ILLEGAL_STATE")) );
    }
    return( findUser(userID) );
  }

  /**
   * Caches the logon credential for this server on the local machine.
   *
   * @throws CACHE_LOGON_CREDENTIALS_FAILED  Thrown if caching of credentials fails
   * @see #isAutoLogOnAvailable()
   * @see #isCredentialCachingEnabled()
   */
  public void cacheLogOnCredentials(String userName, String password) {

    // Stores the pair with the toolbar under this Server's address and port.
    if ( !CylaVanSettings.save(this, userName, password) ) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(
               "CACHE_LOGON_CREDENTIALS_FAILED",
        Res.getString("CACHE_LOGON_CREDENTIALS_FAILED")) );
    }
  }

  private static final class CmdCreateCustomComponent
    extends CmdMacroGlobalServiceCommand {

    /**
     * Sends a component definition as XML plus a create flag; only when creating does the reply
     * carry the new component's GUID and class ID, which createType uses to find and check the new
     * type.
     */
    public CmdCreateCustomComponent(Server server, String xml,
                                    boolean doCreate) {
      super(server, 0);
      m_xml =
        xml;
      m_doCreate =
        doCreate;
    }

    public boolean isRetrySupported() {
      return( isRetrySupportedForEditCommand() );
    }

    public void push(Command cmd) throws IOException {
      cmd.writeString(m_xml);
      cmd.writeBoolean(m_doCreate);
    }

    public void pop(Command cmd) throws IOException {
      if ( m_doCreate ) {
        m_guid =
          cmd.readGUID();
        m_classid =
          cmd.readInt();
      }
    }

    private static final CommandRoute m_route =
      new CommandRoute(0x40000000, 0, 0x808, "SRVR_CMD_ADD_CUSTOM_COMPONENT");


    CommandRoute getCommandRoute() {
      return( m_route );
    }

    private String m_xml;
    private boolean m_doCreate;
    private GUID m_guid;
    private int m_classid;
  }

  /**
   * @param xml The XML definition of the class to create
   * @return Returns the created Type, or null if it was not created
   */
  public Item.Type createType(String xml, boolean doCreate) {
    // Requires a 12.0 server and a logon. The XML is first parsed locally as UTF-8 so malformed
    // input fails before anything is sent. With doCreate false the server only receives the
    // definition and null is returned.
    getSupportedFeatures().verifyIsRelease120Server();
    if ( xml == null ) {
      return( null );
    }
    if ( !isLoggedOn() ) {
      throw( new IllegalStateException(Res.getString("LOGON_REQUIRED")) );
    }
    try {
      XMLDocument.build(xml.getBytes(Encoding.UTF_8.getPlatformName()), false);
    }
    catch (IOException e) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                                                                e.getMessage(),
                                                                e) );
    }
    catch (XMLException e) {
      throw( new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                                                                e.getMessage(),
                                                                e) );
    }
    CmdCreateCustomComponent cmd =
      new CmdCreateCustomComponent(this, xml, doCreate);
    cmd.execute();
    if ( !doCreate ) {
      return( null );
    }
    // The type list is reset, the type cache marked dirty and modified, and the collection
    // refreshed so the new class ID can be found; its component GUID has to match the one in the
    // reply.
    m_types.resetTimestamp();
    getServerCacheManager().getTypeCache().setAllDirty();
    getServerCacheManager().getTypeCache().setModified();
    m_types.refresh();
    Type t =
      m_types.find(cmd.m_classid);
    t.ensureProperties();
    if ( !t.getComponentGUID().equals(cmd.m_guid) ) {
      Assert.internalError("Server.createType()");
    }
    return( (Item.Type)t );
  }

  /**
   * Create a new tenant
   *
   * @param tenantID The ID of the new tenant
   * @param tenantName The name of the new tenant
   * @param adminUser The user name for the new tenant's administrator
   * @param adminPassword The password for the new tenant's administrator
   */
  public void createTenant(int tenantID, String tenantName, String adminUser,
                           String adminPassword) {
    // Requires a 14.0 server; the administrator's password is mangled by the command before it is
    // sent.
    getSupportedFeatures().verifyIsRelease140Server();
    CmdCreateTenant cmd =
      new CmdCreateTenant(this, tenantID, tenantName, adminUser, adminPassword);
    cmd.execute();
  }

  /**
   * The tenant creation command
   */
  private static final class CmdCreateTenant extends CmdMacroServerCommand {
    /**
     * Payload order: tenant ID, tenant name, administrator logon name, mangled administrator
     * password.
     */
    private int m_ID;
    private String m_name;
    private String m_AdminLoginName;
    private byte[] m_AdminPassword;


    public CmdCreateTenant(Server server, int tenantID, String tenantName,
                           String adminUser, String adminPassword) {
      super(server, 2);
      m_ID =
        tenantID;
      m_name =
        tenantName;
      m_AdminLoginName =
        adminUser;
      m_AdminPassword =
        User.User_Data.manglePassword(adminPassword);
    }

    public boolean isRetrySupported() {
      return( true );
    }

    public void push(Command cmd) throws IOException {
      cmd.writeInt(m_ID);
      cmd.writeString(m_name);
      cmd.writeString(m_AdminLoginName);
      cmd.writePassword(m_AdminPassword);
    }

    public void pop(Command cmd) throws IOException {
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 2065, "SRVR_CMD_CREATE_TENANT");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

  /**
   * The synchronize keys command
   */
  private static final class CmdSynchronizeKeys extends CmdMacroServerCommand {

    /**
     * The sync ID travels as the GUID's string form, followed by the acquire flag.
     */
    public CmdSynchronizeKeys(Server server, String[] keys, GUID syncID,
                              boolean isAcquiring) {
      super(server, 2);
      m_keys =
        keys;
      m_guid =
        syncID;
      m_acquire =
        isAcquiring;
    }

    public boolean isRetrySupported() {
      return( true );
    }

    public void push(Command cmd) throws IOException {
      cmd.writeStringArray(m_keys);
      cmd.writeString(m_guid.toString());
      cmd.writeBoolean(m_acquire);
    }

    public void pop(Command cmd) throws IOException {
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 0x804, "SRVR_CMD_SYNCHRONIZE_KEYS");


    CommandRoute getCommandRoute() {
      return( m_route );
    }

    private String[] m_keys;
    private GUID m_guid;
    private boolean m_acquire;
  }

  /**
   * @param acquire if 'true' then the process of acquiring the keys is to take place; otherwise, the keys are
   * being released.
   */
  public void synchronize(String[] keys, boolean acquire) {
    // Null or empty keys do nothing; the current session's GUID serves as the sync ID, and the
    // server must be 12.0 or later.
    if ( (keys == null) || (keys.length == 0) ) {
      return;
    }
    if ( !isLoggedOn() ) {
      throw( new IllegalStateException(Res.getString("LOGON_REQUIRED")) );
    }
    synchronize(m_session.getID(), keys, acquire);
  }

  void synchronize(GUID uid, String[] keys, boolean acquire) {
    getSupportedFeatures().verifyIsRelease120Server();
    CmdSynchronizeKeys cmd =
      new CmdSynchronizeKeys(this, keys, uid, acquire);
    cmd.execute();
  }


  /**
   * getAddress asserts a non-null address, and the repository ID prints as null before connect.
   */
  public String toString() {
    StringBuffer sb =
      new StringBuffer(500);
    sb.append("Server: ");
    sb.append(m_repositoryID);
    sb.append(", ");
    sb.append(getAddress());
    sb.append(", ");
    sb.append(getPort());
    return( sb.toString() );
  }

  /**
   * Ends the view sessions of every user that has a table, including other import-mode users.
   */
  private void terminate() {
    Object[] keys =
      m_userToViewSessionTable.keySet().toArray();
    for ( int i = 0; i < keys.length; ++i ) {
      terminate(((Integer)keys[i]).intValue());
    }
  }

  /**
   * Each live session is terminated and errors are ignored so one failure does not keep the rest
   * open; the user's table is removed afterwards.
   */
  private void terminate(int userID) {
    Integer key =
      new Integer(userID);
    if ( !m_userToViewSessionTable.containsKey(key) ) {
      return;
    }
    Hashtable table =
      (Hashtable)m_userToViewSessionTable.get(key);
    Object[] keys =
      table.keySet().toArray();
    for ( int i = 0; i < keys.length; ++i ) {
      try {
        try {
          ViewSession view =
            (ViewSession)table.get(keys[i]);
          if ( view.isAlive() ) {
            view.terminate();
          }
        }
        catch (RuntimeException theThrowable) {;}
      }
      catch (Exception theException) {
      }
    }
    m_userToViewSessionTable.remove(key);
  }

  private int logOnImpl(String userName, String password, String newPassword,
                        String tenantName, int tenantID) {

    // Logs on in a fixed order: connect if needed, refuse a second logon outside import mode, open
    // a login handshake, settle encryption, send the login, then record the session, product codes
    // and tenant, and build the type, group and user collections over the shared cache manager.
    // The finally block disconnects whenever no session resulted.
    Server_CacheManager serverManager =
      null;
    try {
      // Connect
      if ( !isConnected() ) {
        connect();
      }
      // If we're already logged on
      if ( isLoggedOn() && !m_importMode ) {
        throw( new IllegalStateException(Res.getString("ALREADY_LOGGED_ON")) );
      }
      // Make login and security ID
      int userID =
        -1;
      // The connection's client GUID becomes the session ID for the handshake, the login and the
      // Session object.
      GUID sid =
        useConnection().getClientGUID();
      // Begin a login handshake
      CmdBeginLogin cmdBeginLogin =
        new CmdBeginLogin(this);
      cmdBeginLogin.execute(useConnection(), sid, 0, 0);
      int lid =
        cmdBeginLogin.getLoginID();

      // The stronger of the server's required algorithm and the client's configured one is used:
      // server RC4 (1) with client RC2_CBC (3) gives RC2_CBC. Encryption is switched on only for a
      // non-NULL result and is tied to the login ID from the handshake.
      EncryptionAlgorithm serverSuggested =
        getRequiredEncryptionLevel();
      EncryptionAlgorithm useThisOne =
        EncryptionAlgorithm.maxSecurity(serverSuggested, m_algorithmID);
      if ( (useThisOne != null) &&
          (useThisOne != EncryptionAlgorithm.NULL) ) {
        useConnection().enableEncryption(lid, useThisOne, 40);
      }

      byte[] pwd =
        User.User_Data.manglePassword(password);

      // Do login command
      CmdServerLogin cmd =
        null;

      // A tenant ID above 0 selects the tenant form of the login command, which carries the tenant
      // name and ID.
      if ( tenantID <= 0 ) {
        cmd =
          new CmdServerLogin(lid, userName, pwd);
      }
      else {
        cmd =
          new CmdTenantLogin(lid, userName, pwd, tenantName, tenantID);
      }
      // Only changePassword passes a new password; otherwise the command sends its null-password
      // placeholder.
      if ( null != newPassword ) {
        cmd.setNewPassword(User.User_Data.manglePassword(newPassword));
      }
      cmd.execute(useConnection(), sid, 0, 0);
      m_productCodes = cmd.getProductCodes();
      userID = cmd.getUserID();
      m_tenantID = cmd.getTenantID();
      // If we get here the Login was successful
      Session session = new Session(this, sid, userID);
      // The session is stored before the caches are built, so isLoggedOn is already true if a
      // later step throws and the finally block does not disconnect.
      setSession(session);
      if ( m_importMode ) {
        m_sessions.put(new Integer(userID), session);
      }
      setViewSessionTable(userID);
      // Save login info
      useConnection().saveSessionInfo(sid, userName, pwd);
      // Login details and server options are kept for the getters; the mangled password saved with
      // the session just before lets TcpIpConnection.reconnect replay this logon.
      m_loginInfo = cmd.getLoginInfo();
      m_atomicBehavior = cmd.getAtomicBehavior();
      m_loginCfgOptions = cmd.getServerCfgOptions();
      serverManager = getServerCacheManager();
      serverManager.setServer(this);
      // Build the collections and collection related Types
      m_types = new TypeCollection(this);
      // Tenant type
      if ( m_tenantID > 0 ) {
        // A tenant login needs a STORY type: when the server has none, a TenantComponent based on
        // Story is created and the type collection rebuilt. Its component GUID is then mapped to
        // StoryFactory, so items of that type are built as Story objects.
        if ( m_types.STORY == null ) {
          createType("<TenantComponent base='Story'></TenantComponent>", true);
          m_types = new TypeCollection(this);
        }
        m_types.STORY.ensureProperties();
        if ( m_types.STORY.getComponentGUID() != null ) {
          Implementations.m_viewMemberImpls.put(m_types.STORY.getComponentGUID().
                                                toString(),
                                                new Implementations.StoryFactory());
        }
      }
      // GROUP and USER metadata are loaded before the caches that use them are obtained.
      m_types.GROUP.ensureProperties();
      m_types.USER.ensureProperties();

      m_groups =
        new TenantCacheRefCollection(serverManager.getGroupCache(this),
                                     serverManager);
      m_users =
        new TenantCacheRefCollection(serverManager.getUserCache(this),
                                     serverManager);

      // A configured cache agent is located eagerly here; auto-location instead happens in
      // enableMPX.
      if ( !getServerInfo().getAutoLocateCacheAgent() ) {
        getCurrentCacheAgent(); // result not used
      }
      return( userID );
    }
    catch (ServerException ex) {
      // An StTransactionException with error code 4 is treated as a locked server: group and user
      // caches are still set up without metadata and m_isServerLocked is set before the exception
      // is rethrown.
      if ( ex.getClassName().equals("StTransactionException") &&
          (ex.getErrorCode() == 4) ) {
        if ( serverManager == null ) {
          serverManager =
            getServerCacheManager();
          serverManager.setServer(this);
        }
        m_groups =
          new TenantCacheRefCollection(serverManager.getGroupCache( (Type.
          MetaData)null, this), serverManager);
        m_users =
          new TenantCacheRefCollection(serverManager.getUserCache( (Type.
          MetaData)null, this), serverManager);
        serverManager.getGroupAccountCache( (Type.MetaData)null, this);
        serverManager.getUserAccountCache( (Type.MetaData)null, this);
        m_isServerLocked =
          true;
      }
      // Releases the cache-manager reference taken during this attempt so a failed logon does not
      // keep the shared manager referenced.
      if ( serverManager != null ) {
        Server_CacheManagerCollection.release(m_serverCacheManager);
        m_serverCacheManager =
          null;
      }
      throw( ex );
    }
    finally {
      // Covers every failure path, including the rethrow above, and leaves a successful logon
      // connected.
      if ( !isLoggedOn() ) {
        disconnect();
      }
    }
  }

  boolean isLocked() {
    return m_isServerLocked;
  }

  /**
   * Command macro for SRVR_CMD_BEGIN_LOGIN.
   */
  private static final class CmdBeginLogin extends CmdMacroServerCommand {
    /**
     * -1 until the reply's login ID is read; logOnImpl passes it to encryption and the login
     * command.
     */
    private int m_nLoginID;


    public int getLoginID() {
      return( m_nLoginID );
    }


    public CmdBeginLogin(Server server) {
      super(server, 2);
      m_nLoginID =
        -1;

    }


    public boolean isRetrySupported() {
      return( true );
    }

    public void push(Command cmd) throws IOException {
    }

    public void pop(Command cmd) throws IOException {
      m_nLoginID =
        cmd.readInt();
    }

    private final CommandRoute m_route =
      new CommandRoute(m_commandRouteFlag, 0, 10, "SRVR_CMD_BEGIN_LOGIN");


    CommandRoute getCommandRoute() {
      return( m_route );
    }
  }

	private static final class CmdTenantLogin extends CmdServerLogin
	{

		/**
		 * Tenant variant of the login command: the same login ID, lower-cased user name and
		 * mangled password, followed by the tenant name and ID; no new-password pair is sent.
		 */
		public CmdTenantLogin(int loginID, String userName, byte[] password, String tenantUserName, int tenantID)
		{
			super(loginID, userName, password);
			m_tenantid = tenantID;
			this.m_tenantUserName = tenantUserName;
		}

		public void push(Command command) throws IOException
		{
			// push the user name and old mangled password first...
			String userNameLower = this.m_UserName.toLowerCase();
			command.writeInt(this.m_nLoginID);
			command.writeString(userNameLower);
			command.writePassword(this.m_mangledPassword);

			command.writeString(this.m_tenantUserName);
			command.writeInt(this.m_tenantid);
		}

		private String	m_tenantUserName;

		private static final CommandRoute	m_route	= new CommandRoute(268435456, 0, 23,
															"RVR_CMD_SERVER_TENANT_LOGIN");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	};

	private static class CmdServerLogin extends CommandMacro
	{

		public boolean isRetrySupported()
		{
			return true;
		}

		public CmdServerLogin(int loginID, String userName, byte[] password)
		{
			super();
			m_nLoginID = loginID;
			m_UserName = userName;
			m_mangledPassword = password;
			this.m_tenantid = -1;
		}

		public void setNewPassword(byte[] newPassword)
		{
			m_newPassword = newPassword;
		}

		public int getAtomicBehavior()
		{
			return m_atomicBehavior;
		}

		public LoginInfo getLoginInfo()
		{
			return m_loginInfo;
		}

		public int[] getProductCodes()
		{
			return m_productCodes;
		}

		/**
		 * Get the TenantID of the User.
		 * 
		 * @return the TenantID of the User.
		 */
		public int getTenantID()
		{
			return m_tenantid;
		}

		public int getUserID()
		{
			return m_nUserID;
		}

		public Hashtable getServerCfgOptions()
		{
			return m_serverCfgOptions;
		}

		public void push(Command command) throws IOException
		{
			// login ID, user name and current mangled password, then the user name
			// again with the new mangled password
			String userNameLower = this.m_UserName.toLowerCase();
			command.writeInt(this.m_nLoginID);
			command.writeString(userNameLower);
			command.writePassword(this.m_mangledPassword);
			command.writeString(userNameLower);
			command.writePassword(m_newPassword);
		}

		public void pop(Command command) throws IOException
		{
			// Reads, in this order: user ID, login info block, product codes, a count of name and
			// Variant option pairs, and on 14.0 servers the tenant ID. AtomicBehavior is taken
			// from the options when present and otherwise stays 0.
			m_nUserID = command.readInt();

			m_loginInfo = new LoginInfo();
			m_loginInfo.read(command);

			// product codes arrive as unsigned bytes
			byte[] raw = command.readRaw();
			m_productCodes = new int[raw.length];
			for (int i = 0; i < raw.length; ++i)
				m_productCodes[i] = (((int)raw[i]) & 0xFF);

			int nameValueCount = command.readInt();
			for (int i = 0; i < nameValueCount; i++)
			{
				String name = command.readString();
				Variant value = Variant.read(command);
				m_serverCfgOptions.put(name, value);
			}
			if (m_serverCfgOptions.containsKey(s_ATOMIC_BEHAVIOR))
				m_atomicBehavior = ((Variant) m_serverCfgOptions.get(s_ATOMIC_BEHAVIOR)).getInt();

			// Check if the server supports tenantID. If so, populate the tenantID.
			if (command.getServer().getSupportedFeatures().supportsReleaseFourteenZeroFeatures() == true)
			{
				m_tenantid = command.readInt();
			}
			else
			{
				// Server does not support multi-tenancy! Set it to -1
				m_tenantid = -1;
			}
		}

		protected int								m_nLoginID;
		protected int								m_tenantid;
		protected String							m_UserName;
		protected byte[]							m_mangledPassword;

		/**
		 * Starts as the null password placeholder, which is sent unless setNewPassword replaced
		 * it.
		 */
		private byte[]								m_newPassword	= User.User_Data.getNullPassword();
		private int									m_nUserID;
		private LoginInfo							m_loginInfo;
		private int[]								m_productCodes;
		private int									m_atomicBehavior;
		/**
		 * A fresh table per command instance, filled from the reply and handed to the Server as
		 * m_loginCfgOptions.
		 */
		private Hashtable							m_serverCfgOptions	= new Hashtable();
		private static final String					s_ATOMIC_BEHAVIOR	= "AtomicBehavior";

		private static final CommandRoute	m_route				= new CommandRoute(268435456, 0,
																		14, "SRVR_CMD_SERVER_LOGIN");
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

	}

	/**
	 * Holds information about a user logon.
	 */
	static final class LoginInfo
	{
		private static final int	NEEDS_PASSWORD_CHANGE	= 0x01;
		private int					m_flags					= 0;
		private int					m_nPasswordValidDays	= -1;
		private int					m_nMinPasswordLength	= 0;
		private boolean				m_bPasswordHasChanged	= false;

		public LoginInfo()
		{
		}

		public boolean getNeedsPasswordChange()
		{
			// True while flag bit 0x01 is set and no change has been recorded through
			// setPasswordHasChanged.
			return !m_bPasswordHasChanged && ((m_flags & NEEDS_PASSWORD_CHANGE) == NEEDS_PASSWORD_CHANGE);
		}

		public int getPasswordValidDays()
		{
			return m_nPasswordValidDays;
		}

		public int getMinPasswordLength()
		{
			return m_nMinPasswordLength;
		}

		public void read(Command command) throws IOException
		{
			// Takes up to the first three bytes of the four-byte block: flags, password validity
			// days and minimum password length. Java bytes are signed, so a value above 127 reads
			// as negative; missing bytes keep the defaults 0, -1 and 0.
			byte[] info = command.readRawLoginInfo();
			if (info != null)
			{
				if (info.length > 0)
					m_flags = info[0];
				if (info.length > 1)
					m_nPasswordValidDays = info[1];
				if (info.length > 2)
					m_nMinPasswordLength = info[2];
			}
		}

		public void setPasswordHasChanged(boolean dirty)
		{
			this.m_bPasswordHasChanged = dirty;
		}

		/**
		 * Returns this object as a <code>String</code>.
		 */
		public String toString()
		{
			String eol = Platform.getEOL();

			StringBuffer sb = new StringBuffer();
			sb.append(super.toString() + eol);
			sb.append("NeedsPasswordChange: " + getNeedsPasswordChange() + eol);
			sb.append("PasswordValidDays: " + getPasswordValidDays() + eol);
			sb.append("MinPasswordLength: " + getMinPasswordLength() + eol);

			return sb.toString();
		}
	}

	Hashtable getLoginCfgOptions()
	{
		return m_loginCfgOptions;
	}

	int getAtomicBehavior()
	{
		return m_atomicBehavior;
	}

	public boolean isLoggedOn()
	{
		if (m_session != null)
			return true;
		else
			return false;
	}

	// Returns the login information received at logon.
	LoginInfo getLoginInfo()
	{
		return m_loginInfo;
	}

	// Returns the user that is currently logged onto the Server, or null when
	// there is none.
	public User getLoggedInUser()
	{
		// -1 when logged off, which findCachedUser turns into null. Without MPX the account data
		// is marked unloaded on each call, so the next access to account fields fetches it again.
		int id = (m_session != null) ? m_session.getUser().getID() : -1;
		User user = findCachedUser(id);
		if (user != null)
		{
			if (!isMPXEnabled())
				user.getData().setAccountInfoLoaded(false); // Reload the
			// user information
		}
		return user;
	}

	/**
	 * Sends an email message to the specified users.
	 * 
	 * @param toUsers
	 *            a <code>User[]</code> object representing "To:" recipients.
	 * @param ccUsers
	 *            a <code>User[]</code> object representing "CC:" recipients (can be null).
	 * @param bccUsers
	 *            a <code>User[]</code> object representing "BCC:" recipients (can be null).
	 * @param subject
	 *            a <code>String</code> object representing the subject.
	 * @param bodyText
	 *            a <code>String</code> object representing the body.
	 */
	public void sendMail(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject, String bodyText)
	{
		sendMail(view, toUsers, ccUsers, bccUsers, subject, bodyText, null);
	}

	/**
	 * Sends an email message to the specified users.
	 * 
	 * @param toUsers
	 *            a <code>User[]</code> object representing "To:" recipients.
	 * @param ccUsers
	 *            a <code>User[]</code> object representing "CC:" recipients (can be null).
	 * @param bccUsers
	 *            a <code>User[]</code> object representing "BCC:" recipients (can be null).
	 * @param subject
	 *            a <code>String</code> object representing the subject.
	 * @param bodyText
	 *            a <code>String</code> object representing the body.
	 * @param attachments
	 *            a <code>EmailAttachment[]</code> object representing the attachments.
	 */
	public void sendMail(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject, String bodyText,
		EmailAttachment[] attachments)
	{
		// The view drives the send through View.sendMailWithAttachments, which comes back to this
		// Server's sendMyMailWithAttachments.
		if (view == null)
			Assert.internalError("sendMail(), view=null");
		view.sendMailWithAttachments(view, toUsers, ccUsers, bccUsers, subject, bodyText, attachments);
	}

	// send mail, including an attachment if it is
	// non-null...
	// -------------------------------------------------------------------------------------------------------------------
	void sendMyMailWithAttachments(View view, User[] toUsers, User[] ccUsers, User[] bccUsers, String subject,
		String bodyText, EmailAttachment[] attachments)
	{
		// Uses the current session, the view's session (created if missing) and the TRACE class ID
		// as the command's component.
		CmdSendMail sendMail = new CmdSendMail(toUsers, ccUsers, bccUsers, subject, bodyText, attachments);
		sendMail.execute(useConnection(), getSession().getID(), getViewSession(view).getID(),
						m_types.TRACE.getClassID());
	}

	private static final class CmdSendMail extends CommandMacro
	{
		public CmdSendMail(User[] to, User[] cc, User[] bcc, String subject, String text, EmailAttachment[] attachments)
		{
			super();
			m_to = to;
			m_cc = cc;
			m_bcc = bcc;
			m_subject = subject;
			m_text = text;
			// A null attachment array becomes empty so push can read its length.
			m_attachments = (attachments == null) ? new EmailAttachment[0] : attachments;
		}

		private int[] toIntArray(User[] users)
		{
			if (users == null)
				return new int[0];
			int length = users.length;
			int[] data = new int[length];
			for (int k = 0; k < length; k++)
				data[k] = users[k].getID();
			return data;
		}

		public boolean isRetrySupported()
		{
			return isRetrySupportedForEditCommand();
		}

		public void push(Command command) throws IOException
		{
			// The field order is fixed by the server: the three recipient ID lists come first,
			// then the user-list flag, an empty group list, subject and text, and finally the
			// attachment block.
			command.writeIntArray(toIntArray(m_to));
			command.writeIntArray(toIntArray(m_cc));
			command.writeIntArray(toIntArray(m_bcc));
			command.writeBoolean(false); // User list
			command.writeIntArray(new int[0]); // Group list
			command.writeString(m_subject);
			command.writeString(m_text);

			// MessageAttachment
			int count = m_attachments.length;
			command.writeBoolean(count != 0); // bIsAttachmentList
			if (count > 0)
			{
				command.writeInt(count); // Number of attachments
				for (int i = 0; i < count; i++)
				{
					EmailAttachment attachment = m_attachments[i];
					command.writeString(attachment.getContentType());
					command.writeString(attachment.getName());
					InputStream inputStream = null;
					try
					{
						inputStream = attachment.getInputStream();
						// Each attachment file is streamed in chunks with no progress listener and
						// closed before the next one is opened.
						command.writeStream(inputStream, null);
					}
					finally
					{
						if (inputStream != null)
							inputStream.close();
					}
				}
			}
		}

		public void pop(Command command) throws IOException
		{
		}

		private User[]							m_to;
		private User[]							m_cc;
		private User[]							m_bcc;
		private String							m_subject;
		private String							m_text;
		private EmailAttachment[]				m_attachments;

		private static final CommandRoute	m_route	= new CommandRoute(Integer.MIN_VALUE,
																458752, 1018,
																"PROJ_CMD_MAIL_LIST_ITEMS");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	FileBasedStatusManager getFileBasedStatusManager(View view)
	{
		return StatusMethod.getStatusManager(view);
	}

	private boolean getCaseSens()
	{
		return getClientContext().getCaseSensitiveFileNames();
	}

	void cacheStatusData(View view, String filepath, File.SyncRecord sync)
	{
		// Records the sync state of a local file in the view's file-based status store; the client
		// context decides whether paths compare case-sensitively, and IO failures surface as
		// STATUS_UPDATE_PROBLEM.
		FileBasedStatusManager manager = getFileBasedStatusManager(view);
		try
		{
			manager.setStatusInformation(sync, new java.io.File(filepath), getCaseSens());
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_UPDATE_PROBLEM",
				Res.getString("STATUS_UPDATE_PROBLEM"), e);
		}
	}

	void deleteFileSyncInfo(String filePath, View view)
	{
		try
		{
			getFileBasedStatusManager(view).deleteStatusInformation(new java.io.File(filePath), getCaseSens());
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_UPDATE_PROBLEM",
				Res.getString("STATUS_UPDATE_PROBLEM"), e);
		}
	}

	File.WorkspaceSync getFileSyncInfo(Folder folder, String filepath)
	{
		FileBasedStatusManager manager = getFileBasedStatusManager(folder.getView());
		try
		{
			// Reads the stored sync state through a FileWrapper; IO failures surface as
			// STATUS_READ_PROBLEM.
			return manager.getFileSyncInfo(new FileWrapper(filepath), getCaseSens());
		}
		catch (IOException e)
		{
			throw new ProtocolException.CommandExceptionEx().nwSDKRE("STATUS_READ_PROBLEM",
				Res.getString("STATUS_READ_PROBLEM"), e);
		}
	}

	public boolean isMailAvailable()
	{
		// Asked once per connection and cached; disconnect resets the cache, and no connection
		// gives false without asking.
		if (useConnection() == null)
			return false;
		if (m_mailAvailable == null)
		{
			CmdGetMailAvailability getMailAvail = new CmdGetMailAvailability();
			getMailAvail.execute(useConnection(), getSession().getID(), 0, 0);
			m_mailAvailable = new Boolean(getMailAvail.getMailAvailable());
		}
		;
		return m_mailAvailable.booleanValue();
	}

	private static final class CmdGetMailAvailability extends CommandMacro
	{
		public CmdGetMailAvailability()
		{
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public boolean getMailAvailable()
		{
			return m_enabled;
		}

		public void push(Command command) throws IOException
		{
		}

		public void pop(Command command) throws IOException
		{
			m_enabled = command.readBoolean();
		}

		private boolean	m_enabled;

		CommandRoute getCommandRoute()
		{
			return new CommandRoute(268435456, 0, 102, "SRVR_CMD_GET_MAIL_AVAILABILITY");
		}
	}

	/**
	 * Gets an array of names of Server Event Handlers available on this Server.
	 * 
	 * @return a <code>String[]</code> array of Event Handler names.
	 */
	public String[] getEventHandlerInfoNames()
	{
		// Each call queries the server and replaces the whole name-to-info table; names and
		// descriptions arrive as parallel arrays.
		CmdGetEventHandlerNames cmd = new CmdGetEventHandlerNames(this);
		cmd.execute();
		Hashtable eventHandlerInfos = new Hashtable();
		String[] names = cmd.getNames();
		String[] descriptions = cmd.getDescriptions();
		for (int i = 0; i < names.length; i++)
		{
			EventHandlerInfo ehi = new EventHandlerInfo(this, names[i], descriptions[i]);
			eventHandlerInfos.put(names[i], ehi);
		}
		m_eventHandlerInfos = eventHandlerInfos;
		return names;
	}

	private static final class CmdGetEventHandlerNames extends CmdMacroServerCommand
	{
		public CmdGetEventHandlerNames(Server server)
		{
			super(server, 0);
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public String[] getNames()
		{
			return m_names;
		}

		public String[] getDescriptions()
		{
			return m_descriptions;
		}

		public void push(Command command) throws IOException
		{
		}

		public void pop(Command command) throws IOException
		{
			m_names = command.readStringArray();
			m_descriptions = command.readStringArray();
		}

		private String[]	m_names;
		private String[]	m_descriptions;

		private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 109,
			"SRVR_COMMAND_GET_EVENT_HANDLER_NAMES");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}

	}

	/**
	 * Gets an EventHandlerInfo object for the Server Event Handler with the specified name.
	 * 
	 * @param name
	 *            a <code>String</code> object representing the name of the desired Event Handler.
	 * @return an <code>EventHandlerInfo</code> object representing the desired information. Null is returned if no Event
	 *         Handler exists with the specified name.
	 */
	public EventHandlerInfo getEventHandlerInfo(String name)
	{
		// The first call loads the table; later calls use it until getEventHandlerInfoNames runs
		// again, so handlers added on the server meanwhile are not seen.
		if (m_eventHandlerInfos == null)
		{
			getEventHandlerInfoNames();
		}
		return (EventHandlerInfo) m_eventHandlerInfos.get(name);
	}

	/**
	 * Gets the name of the API's MPX Transmitter Event Handler.
	 * 
	 * @return a <code>string</code> object representing the name of the API's MPX Transmitter Event Handler.
	 */
	public String getMPXTransmitterName()
	{
		return "CylaVanMPX Transmitter";
	}

	/**
	 * Checks whether MPX multicast messaging is available to the CylaVan cross-platform API client.
	 * 
	 * @return true if MPX multicast messaging is available; otherwise false.
	 */
	public boolean isMPXAvailable()
	{
		// MPX counts as available when the server lists the transmitter handler by its fixed name.
		return getEventHandlerInfo(getMPXTransmitterName()) != null;
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform API client.
	 * 
	 * @throws MPXException
	 *             if MPX multicast messaging is not available.
	 */
	public void enableMPX() throws MPXException
	{
		// Needs a connection. The handler's "ClientDefault" property names the profile to enable;
		// a missing handler or missing default raises the matching MPXException. Auto-located
		// cache agents are searched for afterwards, since that search needs MPX.
		if (isConnected() == false)
		{
			throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
		}
		EventHandlerInfo ehi = getEventHandlerInfo(getMPXTransmitterName());
		if (ehi != null)
		{
			String profileName = (String) ehi.getProperty("ClientDefault");
			if (profileName != null)
			{
				enableMPX(profileName);
			}
			else
			{
				MPXEvent.throwNoDefaultClientProfileException();
			}
		}
		else
		{
			MPXEvent.throwNotInstalledException();
		}
		if (getServerInfo().getAutoLocateCacheAgent())
		{
			getCurrentCacheAgent();
		}
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform APIclient.
	 * 
	 * @param profileName
	 *            a <code>String</code> object representing the name of the Event Handler Profile on the CylaVan Server to
	 *            use.
	 * @throws MPXException
	 *             if MPX multicast messaging is not available or if the profile does not exist.
	 */
	public void enableMPX(String profileName) throws MPXException
	{
		// Resolves the profile by name on the transmitter handler; a missing handler or unknown
		// profile raises the matching MPXException.
		EventHandlerInfo ehi = getEventHandlerInfo(getMPXTransmitterName());
		if (ehi != null)
		{
			EventHandlerProfile ehp = ehi.getProfile(profileName);
			if (ehp != null)
			{
				enableMPX(ehp);
			}
			else
			{
				MPXEvent.throwNoSuchProfileException(profileName);
			}
		}
		else
		{
			MPXEvent.throwNotInstalledException();
		}
	}

	/**
	 * Enables MPX multicast messaging for the CylaVan cross-platform API client.
	 * 
	 * @param profile
	 *            an <code>EventHandlerProfile</code> object representing the desired MPX profile.
	 * @throws MPXException
	 *             if there are any problems enabling MPX multicast messaging.
	 */
	public void enableMPX(EventHandlerProfile profile) throws MPXException
	{
		if (profile == null)
			Assert.nullArgument("EventHandlerProfile");
		// Enabling goes through the shared cache manager, which is created and referenced on
		// demand.
		getServerCacheManager().enableMPX(this, profile);
	}

	/**
	 * Checks whether MPX multicast messaging is enabled for the CylaVan cross-platform API client.
	 * 
	 * @return true if MPX multicast messaging is enabled; otherwise false.
	 */
	public boolean isMPXEnabled()
	{
		// Checks the field first so asking does not create a cache manager; the same guard appears
		// in the other MPX getters.
		if (m_serverCacheManager == null)
			return false;
		else
			return getServerCacheManager().isMPXEnabled();
	}

	boolean isMPXRunning()
	{
		if (m_serverCacheManager == null)
			return false;
		else
			return getServerCacheManager().isMPXRunning();
	}

	public EventHandlerProfile getCurrentMPXProfile()
	{
		if (m_serverCacheManager == null)
			return null;
		return getServerCacheManager().getMPXProfile();
	}

	/**
	 * Checks whether the MPX Server is available and responding to the client.
	 * 
	 * @return true if the MPX server is available and responding, otherwise false.
	 */
	public boolean isMPXResponding()
	{
		// Turns pingMPXServer's exception into a boolean.
		boolean isAlive = false;
		try
		{
			pingMPXServer();
			isAlive = true;
		}
		catch (MPXException e)
		{
		}
		return isAlive;
	}

	/**
	 * Pings the MPX Server, and throws an exception if there is no response.
	 * 
	 * @throws MPXException
	 *             if there is no response from the MPX Server.
	 */
	public void pingMPXServer() throws MPXException
	{
		// Without a cache manager the not-connected MPXException is raised before any ping.
		if (m_serverCacheManager == null)
		{
			MPXEvent.throwNotConnectedException();
		}
		getServerCacheManager().pingMPXServer();
	}

	/**
	 * Disables MPX messaging support for the CylaVan cross-platform API client.
	 */
	public void disableMPX()
	{
		if (m_serverCacheManager == null)
			return;
		getServerCacheManager().disableMPX();
	}

	/**
	 * Adds a TypedResourceListener which receives typed Resource events. An MPX-aware user also needs to enable MPX
	 * either through <code>enableMPX()</code> or <code>enableMPX(String profileName)</code> before typed Resource events
	 * are passed to the TypedResourceListener.
	 * 
	 * @param listener
	 *            a <code>TypedResourceListener</code> object representing the listener
	 * @param container
	 *            a <code>LiveObject</code> object reprensenting the container (View, Folder or Project) on which the
	 *            listener listens events.
	 * @param types
	 *            a <code>TypeCollection</code> object reprensenting the types of interest to the listener.
	 */
	public void addTypedResourceListener(TypedResourceListener listener, LiveObject container, TypeCollection types)
	{
		// A null listener or null types are ignored, and MPX has to be enabled already. A null
		// container registers under ID -1 for events anywhere and opens MPX subjects for every
		// view of every project.
		if ((listener == null) || (types == null))
			return;
		if (!isMPXEnabled())
			throw new IllegalStateException(Res.getString("ENABLE_MPX_REQUIRED"));
		if (container == null) // System-wide typed resource events
		{
			getTypedResourceEvent_Marshaller().addListener(listener, null, -1, types);
			// Enable MPX subjects
			Project[] projects = getProjects();
			for (int k = 0; k < projects.length; k++)
			{
				View[] views = projects[k].getViews();
				for (int kk = 0; kk < views.length; kk++)
				{
					enableViewSpecificMPXSubjects(views[kk].getID());
				}
			}
		}
		else
		{
			// Otherwise the container must be a view, folder or project. A reference view is
			// registered under its parent's ID, and subjects are opened for the view, the folder's
			// view or each of the project's views.
			Type type = container.getType();
			if (!(type instanceof View.Type) && !(type instanceof Folder.Type) && !(type instanceof Project.Type))
				throw new IllegalArgumentException(Res.getString("INVALID_CONTAINER_TYPE_FMT"));
			int id = container.getID();
			if ((container instanceof View) && ((View) container).isReference())
			{
				id = ((View) container).resolveReferenceViewParentID();
			}
			getTypedResourceEvent_Marshaller().addListener(listener, type, id, types);
			if (container instanceof View)
				enableViewSpecificMPXSubjects(id);
			if (container instanceof Folder)
			{
				View v = ((Folder) container).getView();
				enableViewSpecificMPXSubjects(v.getID());
			}
			if (container instanceof Project)
			{
				View[] views = ((Project) container).getViews();
				for (int k = 0; k < views.length; k++)
				{
					enableViewSpecificMPXSubjects(views[k].getID());
				}
			}
		}
	}

	private void enableViewSpecificMPXSubjects(int viewID)
	{
		// Subject failures are ignored, so a view whose subjects cannot be opened just delivers no
		// events.
		try
		{
			getServerCacheManager().enableViewSpecificMPXSubjects(viewID);
		}
		catch (MPXException e)
		{
		}
	}

	/**
	 * Removes a TypedResourceListener from the specified container.
	 * 
	 * @param listener
	 *            a <code>TypedResourceListener</code> object representing the listener to be removed.
	 * @param container
	 *            a <code>LiveObject</code> object which represents the container of interest. This container should be
	 *            the same that passed to addTypedResourceListener().
	 */
	public void removeTypedResourceListener(TypedResourceListener listener, LiveObject container)
	{
		// Mirrors addTypedResourceListener: a null container removes the ID -1 registration and
		// closes the subjects of every view, while a container removes its own ID, using a
		// reference view's parent ID. Subjects are closed only when a cache manager exists.
		Server_CacheManager cacheManager = m_serverCacheManager;
		if (container == null)
		{
			TypedResource.TypedResourceEvent_Marshaller marshaller = getTypedResourceEvent_Marshaller();
			if (marshaller != null)
				marshaller.removeListener(listener, -1);
			if (cacheManager != null)
			{
				Project[] projects = getProjects();
				for (int k = 0; k < projects.length; k++)
				{
					View[] views = projects[k].getViews();
					for (int kk = 0; kk < views.length; kk++)
					{
						disableViewSpecificMPXSubjects(cacheManager, views[kk].getID());
					}
				}
			}
		}
		else
		{
			Type type = container.getType();
			int id = container.getID();
			if ((container instanceof View) && ((View) container).isReference())
			{
				id = ((View) container).resolveReferenceViewParentID();
			}
			TypedResource.TypedResourceEvent_Marshaller marshaller = getTypedResourceEvent_Marshaller();
			if (marshaller != null)
				marshaller.removeListener(listener, id);
			if (type.getName().equals("View") && cacheManager != null)
			{
				disableViewSpecificMPXSubjects(cacheManager, id);
			}
			if ((container instanceof Folder))
			{
				int viewID = ((Folder) container).getView().getID();
				if (cacheManager != null)
				{
					disableViewSpecificMPXSubjects(cacheManager, viewID);
				}
			}
			if ((container instanceof Project))
			{
				View[] views = ((Project) container).getViews();
				for (int k = 0; k < views.length; k++)
				{
					int viewID = views[k].getID();
					if (cacheManager != null)
					{
						disableViewSpecificMPXSubjects(cacheManager, viewID);
					}
				}
			}
		}
	}

	/**
	 * As with enabling, a failure to disable a view's subjects is ignored.
	 */
	private static void disableViewSpecificMPXSubjects(Server_CacheManager cacheManager, int viewID)
	{
		try
		{
			cacheManager.disableViewSpecificMPXSubjects(viewID);
		}
		catch (MPXException e)
		{
		}
	}

	private TypedResource.TypedResourceEvent_Marshaller getTypedResourceEvent_Marshaller()
	{
		synchronized (this)
		{
			// Synchronised on this, the same lock used when the marshalers are created lazily.
			return getServerCacheManager().getTypedResourceEvent_Marshaller();
		}
	}

   //==============
   // Event Listener
   //==============
   
   /**
    * Pings the server periodically on the calling thread until
    * {@link #interruptHandleEvents} has been called.
    * 
    * @throws IllegalStateException if this method has already been called,
    *             if MPX is not enabled, or if no event handlers are registered.
    */
   public void handleEvents()
   {
      // Runs on the caller's thread until interruptHandleEvents: it claims the single handleEvents
      // slot, checks MPX and that an event queue exists, then pings at a fixed interval.
      Thread thread = Thread.currentThread();
      long delay;
      synchronized (this)
      {
         if (m_handleEventsThread != null)
         {
            throw new IllegalStateException(Res
                  .getString("HANDLE_EVENTS_ALREADY_CALLED")); //$NON-NLS-1$
         }

         if (!isMPXEnabled()) throw new IllegalStateException(
               Res.getString("ENABLE_MPX_REQUIRED")); //$NON-NLS-1$

         if ((m_serverCacheManager != null)
               && (m_serverCacheManager.m_eventQueue == null))
         {
            throw new IllegalStateException(
                  Res.getString("EVANT_HANDLERS_REQUIRED")); //$NON-NLS-1$
         }

         // The interval is half the server inactivity timeout, rounded up and kept within 1 to 10
         // minutes: a value of 15 gives (15 + 1) / 2 = 8 minutes, a delay of 480000 ms. Without a
         // timeout, or on a ServerException, it stays 5 minutes.
         int minutes = 5;

         try
         {
            int timeout = getAdministration().getPublicConfiguration()
                  .getInactivityTimeout();

            if (timeout > 0)
            {
               minutes = (timeout + 1) / 2;

               if (minutes < 1)
               {
                  minutes = 1;
               }

               if (minutes > 10)
               {
                  minutes = 10;
               }
            }
         }
         catch (ServerException ex)
         {
         }

         delay = minutes * 60 * 1000;

         m_handleEventsThread = thread;
         m_bHandleEvents = true;
      }

      for (;;)
      {
         synchronized (this)
         {
            if (!m_bHandleEvents)
            {
               break;
            }
         }

         // The ping keeps the connection active; the sleep is cut short by interruptHandleEvents,
         // so the loop notices the cleared flag promptly.
         ping();
         try
         {
            Thread.sleep(delay);
         }
         catch (InterruptedException ex)
         {
         }
      }

      synchronized (this)
      {
         // Only the thread that still owns the slot clears it.
         if (m_handleEventsThread == thread)
         {
            m_handleEventsThread = null;
            m_bHandleEvents = false;
         }
      }
   }

   /**
    * Causes the {@link #handleEvents} method call to return by clearing its
    * flag and interrupting its thread.
    */
   public void interruptHandleEvents()
   {
      synchronized (this)
      {
         // Clears the flag and interrupts the sleeping thread; without a running handleEvents
         // nothing happens.
         if (m_bHandleEvents && (m_handleEventsThread != null))
         {
            m_bHandleEvents = false;
            m_handleEventsThread.interrupt();
         }
      }
   }

   /**
    * Add a new {@link MPXStatusListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addMPXStatusListener(MPXStatusListener listener)
   {
      MPXStatus_Marshaler marshaler = getMPXStatusMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link MPXStatusListener} from the list of subscribers.
    *  */
   public void removeMPXStatusListener(MPXStatusListener listener)
   {
      if (listener == null) return;
      MPXStatus_Marshaler marshaler = getMPXStatusMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   private MPXStatus_Marshaler getMPXStatusMarshaler()
   {
      // Created lazily with double-checked locking on this Server; disconnect drops it and the
      // next call builds a new one. The other marshaler getters follow the same pattern.
      if (m_MPXStatusMarshaler == null)
      {
         synchronized (this)
         {
            if (m_MPXStatusMarshaler == null)
            {
               m_MPXStatusMarshaler = new MPXStatus_Marshaler(this);
            }
         }
      }
      return m_MPXStatusMarshaler;
   }

   /**
    * Add a {@link ServerControlListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  
    */
   public void addServerControlListener(ServerControlListener listener)
   {
      if (listener == null) return;
      ServerControlEvent_Marshaler marshaler = getServerControlEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link ServerControlListener} from the list of subscribers.
    *  
    */
   public void removeServerControlListener(ServerControlListener listener)
   {
      if (listener == null) return;
      ServerControlEvent_Marshaler marshaler = getServerControlEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   ServerControlEvent_Marshaler getServerControlEventMarshaler()
   {
      if (m_serverControlEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_serverControlEventMarshaler == null)
            {
               m_serverControlEventMarshaler = new ServerControlEvent_Marshaler(
                     this);
            }
         }
      }
      return m_serverControlEventMarshaler;
   }

   /**
    * Add a type listener to the list of subscribers.
    *  */
   public void addTypeListener(TypeListener listener)
   {
      if (listener == null)
      {
         return;
      }

      // A null container registers the listener for type events from every type.
      getTypeEventMarshaler().addListener(listener, null);
   }

   /**
    * Remove a type listener from the list of subscribers.
    *  
    */
   public void removeTypeListener(TypeListener listener)
   {
      if (listener == null)
      {
         return;
      }

      Type.TypeEvent_Marshaler marshaler = getTypeEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener, null);
   }

   Type.TypeEvent_Marshaler getTypeEventMarshaler()
   {
      if (m_typeEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_typeEventMarshaler == null)
            {
               m_typeEventMarshaler = new Type.TypeEvent_Marshaler(this);
            }
         }
      }
      return m_typeEventMarshaler;
   }

   /**
    * Add a {@link UserListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addUserListener(UserListener listener)
   {
      if (listener == null) return;
      UserEvent_Marshaler marshaler = getUserEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a {@link UserListener} from the list of subscribers.
    *  */
   public void removeUserListener(UserListener listener)
   {
      if (listener == null) return;
      UserEvent_Marshaler marshaler = getUserEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   UserEvent_Marshaler getUserEventMarshaler()
   {
      if (m_userEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_userEventMarshaler == null)
            {
               m_userEventMarshaler = new UserEvent_Marshaler(this);
            }
         }
      }
      return m_userEventMarshaler;
   }

   /**
    * Add a {@link ProjectListener} to the list of subscribers.
    * 
    * @see #handleEvents
    *  */
   public void addProjectListener(ProjectListener listener)
   {
      if (listener == null) return;
      Project.ProjectEvent_Marshaler marshaler = getProjectEventMarshaler();
      marshaler.addListener(listener, null);
   }

   /**
    * Remove a {@link ProjectListener} from the list of subscribers.
    *  
    */
   public void removeProjectListener(ProjectListener listener)
   {
      if (listener == null) return;
      Project.ProjectEvent_Marshaler marshaler = getProjectEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener, null);
   }

   Project.ProjectEvent_Marshaler getProjectEventMarshaler()
   {
      if (m_projectEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_projectEventMarshaler == null)
            {
               m_projectEventMarshaler = new Project.ProjectEvent_Marshaler(
                     this);
            }
         }
      }
      return m_projectEventMarshaler;
   }

   /**
    * Add a group listener to the list of subscribers.
    * 
    * @see #handleEvents
    * @see GroupListener
    * 
    *  */
   public void addGroupListener(GroupListener listener)
   {
      if (listener == null) return;
      GroupEvent_Marshaler marshaler = getGroupEventMarshaler();
      marshaler.addListener(listener);
   }

   /**
    * Remove a group listener from the list of subscribers.
    *  
    */
   public void removeGroupListener(GroupListener listener)
   {
      if (listener == null) return;
      GroupEvent_Marshaler marshaler = getGroupEventMarshaler();
      if (marshaler != null) marshaler.removeListener(listener);
   }

   GroupEvent_Marshaler getGroupEventMarshaler()
   {
      if (m_groupEventMarshaler == null)
      {
         synchronized (this)
         {
            if (m_groupEventMarshaler == null)
            {
               m_groupEventMarshaler = new Server.GroupEvent_Marshaler(this);
            }
         }
      }
      return m_groupEventMarshaler;
   }

   public boolean hasInactivityTimeout()
   {
      // Reads the server's public inactivity timeout once, converting seconds to minutes by
      // integer division: 300 gives 5 and 59 gives 0. A ServerException leaves 5. Timeouts under a
      // minute therefore count as none.
      if (m_nInactivityTimeout == -1)
      {
         try
         {
            m_nInactivityTimeout = getAdministration().getPublicConfiguration()
                  .getInactivityTimeout();
            // convert to minutes
            m_nInactivityTimeout = m_nInactivityTimeout / 60;
         }
         catch (ServerException ex)
         {
            m_nInactivityTimeout = 5;
         }
      }
      return m_nInactivityTimeout > 0;
   }

   /**
    * Returns the ping frequency in minutes.
    * 
    *  
    */
   public int getKeepAliveInterval()
   {
      // An explicit interval of at least one minute wins. Otherwise half the inactivity timeout in
      // minutes, rounded up and kept within 1 to 10: 600 seconds is 10 minutes and gives (10 + 1)
      // / 2 = 5, while 3600 seconds is 60 and is capped at 10. Without a timeout the default is 5.
      int minutes = m_nKeepAliveMinutes;
      if (minutes < 1)
      {
         minutes = 5;   //default ping is 5 mins.
         try
         {
            if (m_nInactivityTimeout == -1)
            {
               m_nInactivityTimeout = getAdministration()
                     .getPublicConfiguration().getInactivityTimeout();
               // convert to minutes
               m_nInactivityTimeout = m_nInactivityTimeout / 60;
            }

            if (m_nInactivityTimeout > 0)
            {
               minutes = (m_nInactivityTimeout + 1) / 2;
               if (minutes < 1)
                  minutes = 1;
               if (minutes > 10)
                  minutes = 10;
            }
         }
         catch (ServerException ex)
         {
            m_nInactivityTimeout = 5;
         }
      }

      return minutes;
   }

   /**
    * Sets the keep-alive ping frequency in minutes.
    * 
    *  
    */
   public void setKeepAliveInterval(int minutes)
   {
      // Stores the value first; when keep-alive is running it is restarted and the resulting
      // interval registered with the shared runner.
      m_nKeepAliveMinutes = minutes;
      if (isKeepAliveEnabled())
      {
         synchronized (this)
         {
            if (m_keepAliveThread != null)
            {
               setKeepAlive(false);
               setKeepAlive(true);
            }
            // This registers the value derived by getKeepAliveInterval, which falls back to
            // the derived default when the minutes given are below 1.
            if (m_keepAliveRunner != null)
               m_keepAliveRunner.startKeepAlive(this, getKeepAliveInterval());
         }
      }
   }

   public boolean isKeepAliveEnabled()
   {
      // The thread is static, so this is true while any Server has keep-alive on.
      return m_keepAliveThread != null;
   }

   //
   // One static keep alive runner services all com.cylavan.Server objects:
   //  -It looks to all the servers (at 'optimal' interval),
   //      and pings those requiring a ping.
   //
   private final static class KeepAlive implements Runnable
   {
      /**
       * Server to ping interval in milliseconds, read by run() as a key snapshot on each pass.
       */
      private final Variant.TSHashMap m_servers;
      private int m_sleepMSecs; //time between server scans
                                                          
      
      KeepAlive()
      {
         m_servers = new Variant.TSHashMap();
         // Starts at Integer.MAX_VALUE and is only ever lowered by startKeepAlive, so the scan
         // period is the shortest interval any server has registered.
         m_sleepMSecs = Integer.MAX_VALUE;
      }

      public void startKeepAlive(Server server, int minutes)
      {
         // Five minutes becomes 300000 ms.
         int rate = minutes * 60 * 1000;
         m_servers.put(server, new Integer(rate));
         if (rate < m_sleepMSecs)
            m_sleepMSecs = rate;
      }

      public void stopKeepAlive(Server server)
      {
         m_servers.remove(server);
      }

      public boolean isBusy()
      {
         return (m_servers.size() > 0);
      }

      public void run()
      {
         Thread thisThread = Thread.currentThread();

         for (;;)
         {
            try
            {
               // The runner exits once it is no longer the registered keep-alive thread, which is
               // how setKeepAlive(false) retires it.
               if (thisThread != m_keepAliveThread) return;
               Thread.sleep(m_sleepMSecs);
            }
            catch (InterruptedException e)
            {
               //could have been interrupted when someone ended keep-alive,
               // and none of the other threads noticed.
               return;
            }

            Object[] servers = m_servers.keys();
            for (int i = 0; i < servers.length; i++)
            {
               Server server = (Server) servers[i];

               // Servers with an inactivity timeout of 0 and servers inside a transaction are
               // skipped; a transaction holds the connection lock.
               if ((server.m_nInactivityTimeout != 0) && !server.isInTransaction())
               {
                  server.ping();
               }
            }
         }
      }
   }

   public synchronized void setKeepAlive(boolean bEnable)
   {
      if (bEnable)
      {
         // Enabling needs a positive inactivity timeout; the first enabling Server starts the
         // shared daemon thread.
         if (hasInactivityTimeout())
         {
            if (m_keepAliveRunner == null)
            {
               m_keepAliveRunner = new KeepAlive();
               m_keepAliveThread = new Thread(m_keepAliveRunner);
               m_keepAliveThread.setDaemon(true);
               m_keepAliveThread.start();
            }
            m_keepAliveRunner.startKeepAlive(this, getKeepAliveInterval());
         }
      }
      else
      {
         // Disabling unregisters this Server; when no servers remain the thread is interrupted and
         // the shared runner dropped.
         if (m_keepAliveThread != null)
         {
            m_keepAliveRunner.stopKeepAlive(this);
            if (!m_keepAliveRunner.isBusy())
            {
               //end global keep-alive
               m_keepAliveThread.interrupt();
               m_keepAliveThread = null;
               m_keepAliveRunner = null;
            }
         }
      }
   }

   // While a transaction is open the keep-alive runner does not ping this server.
   synchronized void beginTransaction()
   {
      // Only the outermost call talks to the server: it locks the connection, which stays locked
      // until the matching commit or rollback, and stores the transaction ID. Nested calls just
      // raise the depth, so begin, begin, commit, commit sends one begin and one commit.
      if (m_interlockedIncrement == 0)
      {
         Connection conn = useConnection();
         CmdTransactionBegin cmd = null;
         Throwable x = null;
         try
         {
            // lock while getting transaction ID
            conn.lock();     
            cmd = new CmdTransactionBegin(this);
            cmd.execute();
            m_nTransactionID = cmd.getTransactionID();
         }
         catch (CommandAbortedException ex)
         {
            // An ID other than -1 means the server opened a transaction, which rollbackTransaction
            // closes and unlocks; otherwise only the lock is released.
            x = ex;
            m_nTransactionID = cmd.getTransactionID();
            if (m_nTransactionID != -1)
            {
               //server still thinks there is an active transaction
               rollbackTransaction();
            }
            else
            {
               //no transaction was started
               conn.unlock();
            }
            m_nTransactionID = 0;
         }
         catch (Throwable ex)
         {
            // Any other failure leaves no transaction and releases the lock before the exception
            // is wrapped below.
            x = ex;
            m_nTransactionID = 0;
            conn.unlock();
         }

         // A failed begin throws before the depth is raised.
         if (x instanceof CommandAbortedException)
         {
            throw (CommandAbortedException) x;
         }
         else
         {
            if (x != null)
               throw new ProtocolException.CommandExceptionEx().nwSDKRE(null,
                     x.getMessage(), x);
         }
      }
      m_interlockedIncrement++;
   }

   private static final class CmdTransactionBegin extends
         CmdMacroSecureServerCommand
   {
      /**
       * The payload is the connection's command time followed by two zero integers; retries are
       * off because a repeated begin would open a second transaction.
       */
      public CmdTransactionBegin(Server server)
      {
         super(server, true);
         m_nTransactionID = -1;
      }

      public int getTransactionID()
      {
         return m_nTransactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeTime(cmd.getServer().useConnection().getCommandTime());
         cmd.writeInt(0);
         cmd.writeInt(0);
      }

      public void pop(Command cmd) throws IOException
      {
         m_nTransactionID = cmd.readInt();
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 20,
            "SRVR_CMD_TRANSACTION_BEGIN"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   synchronized int commitTransaction()
   {
      // Returns the ID of the transaction being committed, also for nested calls, which only lower
      // the depth. At depth zero the commit is sent; on failure the transaction is rolled back and
      // the exception rethrown, otherwise the connection is unlocked.
      int id = m_nTransactionID;
      if (m_nTransactionID == 0) throw new IllegalStateException(
            Res.getString("NOT_CURRENTLY_IN_TRANSACTION")); //$NON-NLS-1$

      m_interlockedIncrement--;
      if (m_interlockedIncrement == 0)
      {
         boolean b_rolledback = false;
         try
         {
            new CmdTransactionCommit(this, m_nTransactionID).execute();
         }
         catch (Throwable ex)
         {
            // A failed commit is rolled back and its exception rethrown. The rollback already
            // unlocks the connection; b_rolledback stops a second unlock in the finally block.
            rollbackTransaction();
            b_rolledback = true;
            throw ex;
         }
         finally
         {
            m_nTransactionID = 0;
            if (!b_rolledback)
            {
               useConnection().unlock();
            }
         }
      }
      return id;
   }

   private static final class CmdTransactionCommit extends
         CmdMacroSecureServerCommand
   {
      public CmdTransactionCommit(Server server, int transactionID)
      {
         super(server, true);
         m_nTransactionID = transactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeInt(m_nTransactionID);
      }

      public void pop(Command cmd) throws IOException
      {
         // nothing to read
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 21,
            "SRVR_CMD_TRANSACTION_COMMIT"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   synchronized void rollbackTransaction()
   {
      // Abandons every nesting level at once: the depth goes to 0, the rollback is sent best
      // effort, the ID is cleared and the connection unlocked whatever fails.
      m_interlockedIncrement = 0;
      try
      {
         new CmdTransactionRollback(this, m_nTransactionID).execute();
      }
      catch (RuntimeException e)
      {
      }
      catch (Exception e)
      {
      }
      finally
      {
         m_nTransactionID = 0;
         try
         {
            useConnection().unlock(); //always on finally
         }
         catch (RuntimeException e)
         {
         }
         catch (Exception e)
         {
         }
      }
   }

   private static final class CmdTransactionRollback extends
         CmdMacroSecureServerCommand
   {
      public CmdTransactionRollback(Server server, int transactionID)
      {
         super(server, true);
         m_nTransactionID = transactionID;
      }

      public boolean isRetrySupported()
      {
         return false;
      }

      public void push(Command cmd) throws IOException
      {
         cmd.writeInt(m_nTransactionID);
      }

      public void pop(Command cmd) throws IOException
      {
         // nothing to read
      }

      private static final CommandRoute m_route = new CommandRoute(
            1073741824, 0, 22,
            "SRVR_CMD_TRANSACTION_ROLLBACK"); //$NON-NLS-1$

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private int m_nTransactionID;
   }

   boolean isInTransaction()
   {
      return (m_nTransactionID != 0);
   }

   void folderAddItem(Folder folder, Item item)
   {
      // Adds the item only when the folder does not already hold it.
      if (!folder.findItem(item))
         folder.addItem(item);
   }

   void setPropertyTriggersServerFetch(String propName)
   {
      // Stored and returned as is; this class does nothing else with it.
      m_serverFetchPropertyName = propName;
   }

   String getPropertyTriggersServerFetch()
   {
      return m_serverFetchPropertyName;
   }

   CacheRef newCacheRef(Type.MetaData metadata)
   {
      return TypeCollection.newCacheRef(this, metadata);
   }

   GUID getComponentGUID(Type type)
   {
      // Component GUIDs and IDs are resolved through the type collection, so they need a logon.
      return m_types.getComponentGUID(type);
   }

   int getComponentID(GUID guid)
   {
      return m_types.getComponentID(guid);
   }

   // command progress support
   void initCommandProgress(int nExpected)
   {
      // Resets the count and sets the expected total for a new command.
      m_nProgressSoFar = 0;
      m_nProgressExpected = nExpected;
   }

   // command progress support
   int incrementCommandProgress(int nIncrement)
   {
      // Raises the expected total when the count passes it: expected 10 with 8 done, plus 5, gives
      // 13 done and 13 expected.
      m_nProgressSoFar += nIncrement;
      if (m_nProgressSoFar > m_nProgressExpected)
      {
         m_nProgressExpected = m_nProgressSoFar;
      }

      return m_nProgressSoFar;
   }

   // command progress support
   int getCommandProgressSoFar()
   {
      return m_nProgressSoFar;
   }

   // command progress support
   int getCommandProgressExpected()
   {
      return m_nProgressExpected;
   }

   void setReadOnly(CylaVanCollection collection, boolean readOnly)
   {
      collection.setReadOnly(readOnly);
   }

   boolean save(CheckinManager checkinManager)
   {
      // Both save forms hand off to Content.save; the second passes the check-in manager's request
      // array, or null without a manager.
      return Content.save(this, checkinManager);
   }

   boolean save(CheckinManager checkinManager, Content[] contents)
   {
      return Content.save(this, checkinManager, checkinManager == null ? null
            : checkinManager.getCheckinRequestList().getRequestArray(), contents);
   }

   int getStatus(File file, FileWrapper fileWrapper) throws IOException
   {
      return file.getStatus(fileWrapper);
   }

   int getStatus(File file, MD5 md5)
   {
      return file.getStatus(md5).getID();
   }

   int getStatus(File file, long fileSize, DateTime date)
   {
      return file.getStatus(fileSize, date).getID();
   }
	
	/**
	 * Marker stored in the cache-client table for a lookup that found no usable cache agent, so
	 * the search is not repeated; readers test for CacheAgentClient before using an entry.
	 */
	private static Boolean isFalse = Variant.toBoolean(false);

   /**
    * Names for the settings codes that the settings methods compare against as literals: 2 for the
    * status map, 3 for visible properties, 4 for UDA grouping.
    */
   private final static int eSettings_TaskStoryStatusMap = 2;

   private final static int eSettings_StoryPivot = 3;

   private final static int eSettings_RequirementTypeUdaGroupingMap = 4;

   private void stopCacheAgentThreads()
   {
      // Runs at the start of disconnect, while this Server still counts as connected, so more than
      // one live server means another connection still uses the agents and they are left alone.
      if (m_serverCacheManager == null) return;
      Server_CacheManager cacheManager = m_serverCacheManager;

      //only stop agent threads if this is the last connection to the svr
      int liveServers = 0;
      Server[] servers = cacheManager.getServers();
      for (int i = 0; i < servers.length; i++)
         if (servers[i].isConnected())
            liveServers++;
      if (liveServers > 1)
         return;

      // Otherwise each cache-agent client's threads are stopped, errors ignored, and the client
      // table replaced, which also forgets failed lookups.
      Object[] cc_keys = cacheManager.m_cacheClients.keySet().toArray();
      for (int i = 0; i < cc_keys.length; i++)
      {
         Object cc_val = cacheManager.m_cacheClients.get(cc_keys[i]);
         if (cc_val instanceof CacheAgentClient)
         {
            try
            {
               ((CacheAgentClient) cc_val).stopThreads();
            }
            catch (Throwable e)
            {
            }
         }
      }
      cacheManager.m_cacheClients = new Hashtable();
   }

   CacheAgentClient getLiveCacheClient(boolean validate, Type type,
         Project project) throws MPXException
   {
      // Validation needs both a type and a project.
      if (validate)
      {
         Assert.argNotNull(type, "Server::getLiveCacheClient"); //$NON-NLS-1$
         Assert.argNotNull(project, "Server::getLiveCacheClient"); //$NON-NLS-1$
      }

      // Finds the cache agent as ServerInfo says, auto-located or at the configured address and
      // port, and returns it only if available.
      ServerInfo si = getServerInfo();
      CacheAgentClient agent_client = null;
      if (si.getAutoLocateCacheAgent())
         agent_client = findMyCacheAgent();
      else
         agent_client = locateMyCacheAgent(si.getMPXCacheAgentAddress(), si
               .getMPXCacheAgentPort());

      if (agent_client == null)
         return null;
      if (!agent_client.isAvailable())
         return null;

      // With validation the type has to be an item type the agent caches and the project one it
      // caches; without it the agent has to serve file content.
      if (validate)
      {
         if (!(type instanceof Item.Type))
            return null;
         CacheAgent ca = agent_client.getCacheAgent();
         if (ca == null || !ca.cachesType((Item.Type) type) || !ca.cachesProject(project))
         {
            return null;
         }
      }
      else if (!agent_client.hasFileContent())
      {
         return null;
      }

      // A client that fails the alive check is marked unavailable and null is returned.
      if (!agent_client.isAlive())
      {
         agent_client.setUnavailable();
         return null;
      }
      return agent_client;
   }	

    /*+ Client CacheAgent API */
    
	/**
	 * Locate an available cache agent that is capable of serving the client machine.
	 * This method is synchronous and will block the calling thread until it returns.
	 * @return the cache agent on which transfers should be attempted or <code>null</code>.
	 */
	public CacheAgent autoLocateCacheAgent()
	{
		// Blocks while the agent is searched for; only the CacheAgent of the found client is
		// handed out.
		CacheAgentClient client = findMyCacheAgent();
		if (client != null)
			return client.getCacheAgent();
		
		return null;
	}
	
	private CacheAgentClient findMyCacheAgent()
	{
		// Needs a connected repository, an existing cache manager and MPX enabled, checked without
		// creating the manager.
		if (m_repositoryID == null)
			return null;
		if (m_serverCacheManager == null)
			return null;
		
		Server_CacheManager cm = getServerCacheManager();
		
		if (cm.isMPXEnabled() == false)
			return null;
		
		CacheAgentClient cac = null;
		// The first search's result is cached in the manager's client table: either the new
		// client, pinged once so it can initialise, or the isFalse marker, which makes later calls
		// return null without searching again.
		if (cm.m_cacheClients.containsKey(""))
		{
			Object cached = cm.m_cacheClients.get("");
			if (cached instanceof CacheAgentClient)
				return (CacheAgentClient)cached;
			else
				return null;
		}
		else
		{
			try
			{
				CacheAgentInfo info = CacheAgentClient.findAvailableCacheAgent(this, cm.m_MPXClient);
				if (info != null)
				{
					ServerInfo si = getServerInfo();
					cac = new CacheAgentClient(this, info, si.getMPXCacheAgentThreadCount());
					cac.pingMPXCacheAgent();		// allow the client to initialize, ignoring failures...
					cm.m_cacheClients.put("", cac);
				}
				else
				{
					cm.m_cacheClients.put("", isFalse);
				}
				return cac;
			}
			catch (MPXException ex)
			{
				return null;
			}
		}
	}
	
	/**
	 * Locate a specified cache agent.
	 * @return the cache agent at the address:port or <code>null</code>
	 */
	public CacheAgent locateCacheAgent(String serverAddress, int serverPort)
	{
		CacheAgentClient cac = locateMyCacheAgent(serverAddress, serverPort);
		if (cac != null)
			return cac.getCacheAgent();
		
		return null;
	}
	
	
	private CacheAgentClient locateMyCacheAgent(String cacheAgentAddress, int port)
	{
		// Called only for its check: it throws CONNECT_REQUIRED when not connected.
		getRepositoryID();
		
		if (cacheAgentAddress == null || cacheAgentAddress.length() == 0)
			return null;
		if (m_serverCacheManager == null) 
			return null;
		
		Server_CacheManager cm = getServerCacheManager();
		CacheAgentClient cac = null;
		// Clients are cached per "address|port"; a failed ping stores the isFalse marker, which
		// later calls turn into null through the ClassCastException.
		String caKey = cacheAgentAddress + "|" + port;
		
		
		if (cm.m_cacheClients.containsKey(caKey)) 
		{
			try
			{
				return (CacheAgentClient)cm.m_cacheClients.get(caKey);			
			}
			catch (ClassCastException ex)
			{
				return null;
			}
		}
		else
		{
			ServerInfo si = getServerInfo();
			cac = new CacheAgentClient(this, cacheAgentAddress, port, si.getMPXCacheAgentThreadCount());
			if (cac.pingMPXCacheAgent())
			{
				cm.m_cacheClients.put(caKey, cac);
			}
			else
			{
				cm.m_cacheClients.put(caKey, isFalse);
			}
			return cac;
		}
	}
	
	
	/**
	 * Gets the current cache agent, or null if not caching or no cache agent found from ServerInfo.
	 * This method may block while a cache agent is searched for.
	 * @return the current cache agent, or null.
	 */
	public CacheAgent getCurrentCacheAgent()
	{
		ServerInfo serverInfo = getServerInfo();
		// Null unless the ServerInfo enables the cache agent for file content or for object
		// properties.
		if ((!serverInfo.getEnableCacheAgentForFileContent()) && (!serverInfo.getEnableCacheAgentForObjectProperties()))
			return null;
		
		if (serverInfo.getAutoLocateCacheAgent())
			return autoLocateCacheAgent();
		else
			return locateCacheAgent(serverInfo.getMPXCacheAgentAddress(), serverInfo.getMPXCacheAgentPort());
	}	
	
	public GUID obtainLicense(User userToLicense)
	{
		// The license is consumed under this Server's current session unless another Server's
		// session is given.
		return obtainLicenseImpl(userToLicense.getID(), getSession().getID());
	}
	
	public GUID obtainLicense(User userToLicense, Server serverID)
	{
		return obtainLicenseImpl(userToLicense.getID(), serverID.getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID)
	{
		releaseLicenseImpl(consumingUserID.getID(), getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID, Server serverID)
	{
		releaseLicenseImpl(consumingUserID.getID(), serverID.getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID, GUID sessionID)
	{
		releaseLicenseImpl(consumingUserID.getID(), sessionID);
	}
	
	private GUID obtainLicenseImpl(int consumingUserID, GUID sessionID)
	{
		// The returned GUID is the session ID passed in, not a value from the server.
		CmdConsumeLicense cmd = new CmdConsumeLicense(this, consumingUserID, sessionID);
    	cmd.execute();
        return sessionID;
	}

	private void releaseLicenseImpl(int consumingUserID, GUID sessionID)
	{
		CmdReleaseLicense cmd = new CmdReleaseLicense(this, consumingUserID, sessionID);
		cmd.execute();
	}	

	private static final  class CmdConsumeLicense extends CmdMacroGlobalServiceCommand
	{

		int m_userID;
		GUID m_sessionID;
		
		public CmdConsumeLicense(Server server, int userID, GUID sessionID)
		{
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}		
		
        public boolean isRetrySupported()
        {
            return true;
        }

		/**
		 * Payload order: session GUID, then the consuming user's ID; the release command uses the
		 * same layout.
		 */
		public void push(Command cmd) throws IOException {
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
		}


		public void pop(Command cmd) throws IOException
        {
        }

		////////////////////////////////////////////
        // Route data for this command, built once
        // per command instance.
        private final CommandRoute m_route =
			new CommandRoute(1073741824,
							 0,
							 2062,
							 "SRVR_CMD_CONSUME_LICENSE");
		CommandRoute getCommandRoute() {
			return m_route;
		}
	}

	//------------------------------------------------------------------------------------------------------------------


	/**
	 * The CMD_RELEASE_LICENSE command.<p>
	 * Command internal use only.
	 */
	private static final class CmdReleaseLicense extends CmdMacroGlobalServiceCommand
	{
		int m_userID;
		GUID m_sessionID;
		
		public CmdReleaseLicense(Server server, int userID, GUID sessionID)
		{
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}		
		
		public boolean isRetrySupported()
        {
            return true;
        }

		public void push(Command cmd) throws IOException
		{
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
		}

		public void pop(Command cmd) throws IOException
		{
		}

		////////////////////////////////////////////
        // Route data for this command, built once
        // per command instance.
        private final CommandRoute m_route =
			new CommandRoute(1073741824,
							 0,
							 2063,
							 "SRVR_CMD_RELEASE_LICENSE");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}
	
	/**
	 * Class to contain implementations for Item and ItemType
	 * constructors. This allows one Item or ItemType class per
	 * server component.
	 */
	private static final class Implementations
	{
		private Server m_server;
	
		/**
		 * Holds the Server only to hand it to Folder; the factory table is static and shared by
		 * every Server.
		 */
		public Implementations(Server server)
		{
			super();
			if (server == null) Assert.internalError("Implementations.Implementations(), server=null");
			m_server = server;
		}	
	
	    //////////////////////////////////////////////////////
	    //
	    //  Method to install a new View Member.
	    //
	    private static void installViewMemberFactory(ViewMemberFactory factory)
		{
			// Factories are keyed by the GUID string they report; logOnImpl also maps a tenant
			// STORY GUID into the same static table.
			String guid = factory.getComponentGUID();
			m_viewMemberImpls.put(guid, factory);
		}
		
		public ViewMember createViewMember(Type type, View view)
		{
			if (type == null) {
				Assert.internalError("Implementations.createItem(), type=null");
			}
			if (view == null) {
				Assert.internalError("Implementations.createItem(), view=null");
			}
			// Item types take the fuller createItem path, which also honours declared custom
			// components and name-keyed factories.
			if (type instanceof Item.Type) {
				return createItem(type, view);
			}
		
			GUID componentGUID = type.getComponentGUID();	
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				if (i != null) {
					return i.createViewMember(type, view);
				}
			}

			// Either component is not registered, or unknown, return the generic item object.
			return newGenericItem(type, view);
		}
		
		public Item createItem(Type type, View view)
		{
			if (type == null) {
				Assert.internalError("Implementations.createItem(), type=null");
			}
			if (view == null) {
				Assert.internalError("Implementations.createItem(), view=null");
			}
			// Lookup order: folder types get a Folder; then a custom component declared for the
			// type name; then a factory by component GUID, then one keyed by type name; else a
			// generic Item or TreeItem.
			if (type instanceof Folder.Type) {
				return new Folder(m_server, view);
			}

			String name = type.getName();
			if (lookUpRegisteredComponent(name) != null) {
				return newGenericItem(type, view);
			}

			GUID componentGUID = type.getComponentGUID();
			
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ItemFactory i = (ItemFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				if (i != null) {
					return i.createItem(type, view);
				}
			}
			
			if (type.getName() != null)
			{
				ItemFactory i = (ItemFactory)(m_viewMemberImpls.get(type.getName()));
				if (i != null) {
					return i.createItem(type, view);
				}				
			}
			

			return newGenericItem(type, view);
		}		

		public TreeItem createChildItem(TreeItem parent)
		{
			// Same order for children: declared custom component, a GUID factory that can build
			// children, a name-keyed factory, then a generic tree factory for any type with a
			// ParentID property; anything else is an internal error.
			if (parent == null) {
				Assert.internalError("Implementations.createChildItem(), parent=null");
			}
			Type type = parent.getType();
			String name = type.getName();
			if (lookUpRegisteredComponent(name) != null) {
				return newGenericTreeItem(parent);
			}
			type = parent.getType();

			GUID componentGUID = type.getComponentGUID();
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				
				if (i != null && i instanceof TreeItemFactory) {
					return ((TreeItemFactory)i).createChild(parent);
				}
			}
			
			if (type.getName() != null)
			{
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(type.getName()));
				if (i != null) {
					return ((TreeItemFactory)i).createChild(parent);
				}					
			}
			
			if (type.getProperties().find("ParentID") != null)
				return new CustomTreeItemFactory(type).createChild(parent);

			Assert.internalError("Implementations.createChildItem(), type=" + parent.getType().getName());
			return null;
		}		

	    //////////////////////////////////////////////////////
	    //
	    //  Data
	    //
		private static final Hashtable m_viewMemberImpls = new Hashtable();
	
	    //////////////////////////////////////////////////////
	    //
	    //  Static initializer
	    //
		static
        {
			// Install the View Member factories.
			installViewMemberFactory(new RequirementFactory());
			// Each factory reports the component GUID it serves, which becomes its key.
			installViewMemberFactory(new ChangeRequestFactory());
			installViewMemberFactory(new FileFactory());
			installViewMemberFactory(new TopicFactory());
			installViewMemberFactory(new TaskFactory());
			installViewMemberFactory(new AuditFactory());
			installViewMemberFactory(new TraceFactory());
			installViewMemberFactory(new ChangePackageFactory());
			installViewMemberFactory(new SprintFactory());
			installViewMemberFactory(new StoryFactory());
			installViewMemberFactory(new ConceptFactory());
			installViewMemberFactory(new WhiteBoardFactory());
			installViewMemberFactory(new PlanFactory());
		}
	
	
		/**
		 * A factory reports the component GUID it serves and builds view members; ItemFactory adds
		 * items and TreeItemFactory adds child items built from a parent.
		 */
		private static interface ViewMemberFactory
		{
			String getComponentGUID();
			
			ViewMember createViewMember(Type type, View view);
		}


		private static interface ItemFactory extends ViewMemberFactory
        {
			Item createItem(Type type, View view);
		}


		private static interface TreeItemFactory extends ItemFactory
        {
			TreeItem createChild(TreeItem parent);
		}


		/**
		 * Uses its own GUID constant rather than a ServerComponentInfo value; children have to be
		 * built from a Requirement parent.
		 */
		private static final class RequirementFactory implements TreeItemFactory
		{
			RequirementFactory()
			{
			}
	
			public ViewMember createViewMember(Type type, View view)
			{
				return new Requirement(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Requirement(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return m_guid.toString();
			}
	
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Requirement)) {
					Assert.internalError("Implementation::RequirementFactory::createChild");
				}
				return new Requirement((Requirement)parent);
			}
	
			private final GUID m_guid = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d");
		}


		/**
		 * The item factories below follow one pattern: build the matching class for the view's
		 * server and view, keyed by the ServerComponentInfo GUID.
		 */
		private static final class ChangeRequestFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new ChangeRequest(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new ChangeRequest(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.CHANGEREQUEST.toString();
			}
		}


		private static final class PlanFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Plan(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Plan(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.PLAN.toString();
			}
		}


		private static final class WhiteBoardFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new WhiteBoard(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new WhiteBoard(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.WHITEBOARD.toString();
			}
		}

		private static final class ConceptFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Concept(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
                return new Concept(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.CONCEPT.toString();
			}
		}


		private static final class SprintFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Sprint(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Sprint(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return ServerComponentInfo.SPRINT.toString();
			}
		}

		private static final class FileFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new File(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new File(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.FILE.toString();
			}
		}


		/**
		 * Only a view-member factory: a Trace is built from the view alone.
		 */
		private static final class TraceFactory implements ViewMemberFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Trace(view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.TRACE.toString();
			}
		}


		private static final class AuditFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Audit(view.getServer(), view);
			}

			public Item createItem(Type type, View view)
			{
				return new Audit(view.getServer(), view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.AUDIT.toString();
			}
		}


		private static final class TopicFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Topic(view.getServer(), view);
			}
			public String getComponentGUID()
			{
				return ServerComponentInfo.TOPIC.toString();
			}
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Topic)) {
					Assert.internalError("Implementation::TopicFactory::createChild");
				}
				return new Topic((Topic) parent);
			}
			public Item createItem(Type type, View view)
			{
				return new Topic(view.getServer(), view);
			}
		}
		private static final class StoryFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Story(view.getServer(), view);
			}
			public String getComponentGUID()
			{
				return ServerComponentInfo.STORY.toString();
			}
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Story)) {
					Assert.internalError("Implementation::StoryFactory::createChild");
				}
				return new Story((Story) parent);
			}
			public Item createItem(Type type, View view)
			{
				return new Story(view.getServer(), view);
			}
		}

		private static final class TaskFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Task(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return ServerComponentInfo.TASK.toString();
			}
	
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Task)) {
					Assert.internalError("Implementation::TaskFactory::createChild");
				}
				return new Task((Task) parent);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Task(view.getServer(), view);
			}
		}


		/**
		 * Only a view-member factory, like TraceFactory.
		 */
		private static final class ChangePackageFactory implements ViewMemberFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new ChangePackage(view.getServer(), view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.CHANGEPACKAGE.toString();
			}
		}



		/**
		 * Built on demand by createChildItem for types with a ParentID property that nothing else
		 * handles; the objects it makes are plain TreeItems.
		 */
		private static final class CustomTreeItemFactory implements TreeItemFactory
		{
			private final Type m_type;
		
			CustomTreeItemFactory(Type type)
			{
				super();
				m_type = type;
			}
		
			public Item createItem(Type type, View view)
			{
				return new TreeItem(type.getName(), type.getServer(), view);
			}
		
			public String getComponentGUID()
			{
				return m_type.getComponentGUID().toString();
			}
		
			public ViewMember createViewMember(Type type, View view)
			{
				return new TreeItem(type.getName(), type.getServer(), view);
			}
		
			public TreeItem createChild(TreeItem parent)
			{
				return new TreeItem(parent);
			}
		}
	}



	/**
	 * Passes MPX user events to UserListeners. The first listener hooks the marshaler into the
	 * user cache and starts its event queue; removing the last one stops the queue and unhooks it.
	 */
	static final class UserEvent_Marshaler extends MPXEventMarshalerImpl
	{
		public UserEvent_Marshaler(Server server)
		{
			super(server);
		}


	    public synchronized boolean hasListener(EventListener listener)
	    {
			return m_listeners.containsKey(listener);
		}


		public synchronized void addListener(UserListener listener)
		{
			m_listeners.put(listener, listener);

			// If this is the first listener, start the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_cacheManager.getUserCache(getServer()).addMPXUserEventMarshaler(this);
				getEventQueue().start();
			}
		}


		public void removeListener(UserListener listener)
		{
			if (m_listeners.size() == 0) {
				 return;
			}

			m_listeners.remove(listener);

			// Stop the listening thread if we have no listeners.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null) {
					eventQueue.stop();
				}
				Server_CacheManager.User_Cache cache = m_cacheManager.getUserCache(getServer());
				if (cache != null) {
					cache.removeMPXUserEventMarshaler(this);
				}
			}
		}


		/**
		 * Builds one User and one UserEvent from the event data and calls each listener by verb:
		 * New goes to userAdded, Modify to userChanged, Delete to userDeleted; other verbs reach
		 * no listener. Listeners are copied to an array first, so one may deregister during
		 * dispatch.
		 */
		synchronized void handleMPXUserEvent(MPXEvent.MPXObjectEvent event, User.User_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				String eventString = event.getEventVerb();
				
				User user = new User(server, data);
				NetMonitor.CommandProcessorPasswordEventEx userLogin = new NetMonitor.CommandProcessorPasswordEventEx();
                UserEvent ue = userLogin.nwUsrE(user);

				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					UserListener userListener = (UserListener) listeners[i];
					if (eventString.equals("New"))
						userListener.userAdded(ue);
					else if (eventString.equals("Modify"))
						userListener.userChanged(ue);
					else if (eventString.equals("Delete"))
						userListener.userDeleted(ue);
				}
			}
		}

		/**
		 * A membership change is reported to listeners as userChanged.
		 */
		synchronized void handleMPXUserGroupMembershipEvent(MPXEvent.MPXGroupMembershipEvent event, User.User_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				
				User user = new User(server, data);
				NetMonitor.CommandProcessorPasswordEventEx userLogin = new NetMonitor.CommandProcessorPasswordEventEx();
                UserEvent ue = userLogin.nwUsrE(user);

				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					UserListener userListener = (UserListener) listeners[i];
					userListener.userChanged(ue);
				}
			}
		}
	}



	/**
	 * Group counterpart of UserEvent_Marshaler, hooked into the group cache with the same
	 * first-add and last-remove rules.
	 */
	static final class GroupEvent_Marshaler extends MPXEventMarshalerImpl
	{
		public GroupEvent_Marshaler(Server server)
		{
			super(server);
		}


	    public synchronized boolean hasListener(EventListener listener)
	    {
			return m_listeners.containsKey(listener);
		}


		public synchronized void addListener(GroupListener listener)
		{
			m_listeners.put(listener, listener);

			// If this is the first listener, start the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_cacheManager.getGroupCache(getServer()).addMPXGroupEventMarshaler(this);
				getEventQueue().start();
			}
		}


		public void removeListener(GroupListener listener)
		{
			if (m_listeners.size() == 0) {
				 return;
			}

			m_listeners.remove(listener);

			// Stop the listening thread if we have no listeners.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null) {
					eventQueue.stop();
				}
				Server_CacheManager.Group_Cache cache = m_cacheManager.getGroupCache(getServer());
				if (cache != null) {
					cache.removeMPXGroupEventMarshaler(this);
				}
			}
		}


		/**
		 * Same verb dispatch as the user marshaler: New, Modify and Delete map to groupAdded,
		 * groupChanged and groupDeleted.
		 */
		synchronized void handleMPXGroupEvent(MPXEvent.MPXObjectEvent event, Group.Group_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				String eventString = event.getEventVerb();
				
				Group grp = new Group(server, data);
				NetMonitor.CommandProcessorPasswordEventEx groupEvent = new NetMonitor.CommandProcessorPasswordEventEx();
                GroupEvent ge = groupEvent.nwGroupE(grp);

				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					GroupListener groupListener = (GroupListener) listeners[i];
					if (eventString.equals("New"))
						groupListener.groupAdded(ge);
					else if (eventString.equals("Modify"))
						groupListener.groupChanged(ge);
					else if (eventString.equals("Delete"))
						groupListener.groupDeleted(ge);
				}
			}
		}
	}

    /**
     * Passes MPX status changes to MPXStatusListeners; the constants are the status codes
     * handleMPXStatusEvent accepts.
     */
    static final class MPXStatus_Marshaler extends MPXEventMarshalerImpl {

        public static final int EXCEPTION = 0;
        public static final int ENABLED   = 1;
        public static final int DISABLED  = 2;
        public static final int ONLINE    = 3;
        public static final int OFFLINE   = 4;

        public MPXStatus_Marshaler(Server server) {
            super(server);
        }

        public synchronized boolean hasListener(EventListener key) {
            return m_listeners.containsKey(key);
        }

        public synchronized void addListener(MPXStatusListener l) {
            Object key = l;
            m_listeners.put(key, l);
            if (m_listeners.size() == 1 && getServer() != null) {
                m_cacheManager.addMPXStatusEventMarshaler(this);
                getEventQueue().start();
            }
        }

        public void removeListener(MPXStatusListener l) {
            if (0 == m_listeners.size())
                return;
            Object key = l;
            m_listeners.remove(key);
            if (m_listeners.size() == 0 && getServer() != null) {
                {
                    MPXEventQueue Y = getEventQueue();
                    if (Y != null)
                        Y.stop();
                }
                {
                    Server_CacheManager Y = m_cacheManager;
                    if (Y != null)
                        Y.removeMPXStatusEventMarshaler(this);
                }
            }
        }

        /**
         * A non-null MPXException is reported as exception() whatever the code; otherwise the code
         * selects enabled, disabled, online or offline, and EXCEPTION without an exception object
         * reaches no listener.
         */
        public synchronized void handleMPXStatusEvent(int iStatusEvent, MPXException mpxe) {
            Server server = getServer();
            if (0 < m_listeners.size() && server != null) {
                MPXStatusEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwMpxStsE(server, mpxe);
                Object[] keys = m_listeners.keySet().toArray();
                for (int i = 0; i < keys.length; ++i) {
                    MPXStatusListener l = (MPXStatusListener)keys[i];
                    if (mpxe != null)
                        l.exception(e);
                    else if (iStatusEvent == ENABLED)
                        l.enabled(e);
                    else if (iStatusEvent == DISABLED)
                        l.disabled(e);
                    else if (iStatusEvent == ONLINE)
                        l.online(e);
                    else if (iStatusEvent == OFFLINE)
                        l.offline(e);
                }
            }
        }
    }

    /**
     * Passes MPX server-control events to ServerControlListeners, registered with the cache
     * manager on the first add and removed after the last.
     */
    static final class ServerControlEvent_Marshaler extends MPXEventMarshalerImpl {

        public ServerControlEvent_Marshaler(Server p) {
            super(p);
        }

        public synchronized boolean hasListener(EventListener key) {
            return m_listeners.containsKey(key);
        }

        public synchronized void addListener(ServerControlListener l) {
            Object key = l;
            m_listeners.put(key, l);
            if (m_listeners.size() == 1 && getServer() != null) {
                m_cacheManager.addMPXServerControlEventMarshaler(this);
                getEventQueue().start();
            }
        }

        public void removeListener(ServerControlListener l) {
            if (0 == m_listeners.size())
                return;
            Object key = l;
            m_listeners.remove(key);
            if (m_listeners.size() == 0 && getServer() != null) {
                {
                    MPXEventQueue Y = getEventQueue();
                    if (Y != null)
                        Y.stop();
                }
                {
                    Server_CacheManager Y = m_cacheManager;
                    if (Y != null)
                        Y.removeMPXServerControlEventMarshaler(this);
                }
            }
        }

        public synchronized void handleMPXServerControlEvent(MPXEvent.MPXServerControlEvent e) {
            Server server = getServer();
            if (0 < m_listeners.size() && server != null) {
                // Control function 1 means the server started, 2 that it stopped.
                int iControlFunction = e.getControlFunction();
                if (iControlFunction == 1
                    || iControlFunction == 2) {
                    ServerControlEvent ex = new NetMonitor.CommandProcessorPasswordEventEx().nwSrvrCtrlE(server);
                    Object[] keys = m_listeners.keySet().toArray();
                    for (int i = 0; i < keys.length; ++i) {
                        ServerControlListener l = (ServerControlListener)keys[i];
                        if (iControlFunction == 1)
                            l.serverStarted(ex);
                        else if (iControlFunction == 2)
                            l.serverStopped(ex);
                    }
                }
            }
        }
    }

    /**
     * Process-wide registry of Server_CacheManager objects keyed by getRepositoryKey, with
     * reference counts and a least-recently-used limit on how many unreferenced managers stay in
     * memory.
     */
    private static final class Server_CacheManagerCollection {

        /**
         * Strategy object that defines and manages the Cache based on
         * Last Recently Used principle.
         */
        private static CacheManagerCollection SERVER_CACHE_MANAGERS = new CacheManagerCollectionEx();

        /**
         * Supplies the key and the manager type to the generic registry below.
         */
        private static final class CacheManagerCollectionEx extends CacheManagerCollection {

            public String getKey(Server p) {
                return p.getRepositoryKey();
            }

            public CacheManager newCacheManager(Server p) {
                return new Server_CacheManager(p);
            }
        }

        private abstract static class CacheManagerCollection {
            private static Hashtable m_cache       = new Hashtable();
            private static long      m_timestamp   = 0; // The number of references reported so far.
            /**
             * Defaults to 0, so an unreferenced manager is discarded as soon as its last reference
             * is released.
             */
            private static int       m_nMaxCaches  = 0;

            public CacheManagerCollection() {
                super();
            }

            public abstract String getKey(Server p);

            public abstract CacheManager newCacheManager(Server p);

            /**
             * Creates a manager only for a connected Server; a disconnected one gets the existing
             * manager or null.
             */
            public CacheManager get(Server p) {
                synchronized (CacheManagerCollection.class) {
                    String key = getKey(p);
                    CacheManager I = (CacheManager)m_cache.get(key);
                    if (I == null && p.isConnected()) {
                        I = newCacheManager(p);
                        m_cache.put(key, I);
                    }
                    return I;
                }
            }

            /**
             * Increase the reference count on the Cache Manager.
             */
            public static synchronized void addRef(CacheManager I) {
                I.addRef();
            }

            /**
             * Update the last touched time.
             */
            public static synchronized void touch(CacheManager I) {
                // A counter rather than a clock: each touch takes the next number, so larger means
                // more recently used.
                I.setLastReferenced(++m_timestamp);
            }

            /**
             * DECrease the reference count on the Cache Manager and
             * perform any Cache disposal required.
             */
            public static synchronized void release(CacheManager I) {
                // Cache disposal runs only when the released manager has no references left.
                int iRefs = I.release();
                if (iRefs <= 0)
                    checkCaches();
            }

            /**
             * The maximum number of unreferenced caches that are kept.
             */
            public static int getMaxCaches() {
                return m_nMaxCaches;
            }

            public static void setMaxCaches(int nMaxCaches) {
                // Negative limits become 0; lowering the limit discards surplus managers at once.
                if (nMaxCaches < 0)
                    nMaxCaches = 0;
                boolean bCheckCaches = nMaxCaches < m_nMaxCaches;
                m_nMaxCaches = nMaxCaches;
                if (bCheckCaches)
                    checkCaches();
            }

            /**
             * Checks to see how many Managers are in place and possibly
             * frees a Cache Manager's data structures.
             */
            private static synchronized void checkCaches() {
                // Each pass finds the unreferenced manager with the oldest timestamp and discards
                // it while unreferenced managers exceed the limit. With limit 1 and unreferenced
                // managers stamped 4, 9 and 12, the first pass removes 4, the second removes 9,
                // and 12 stays.
                int nUnreferenced = 0;
                boolean bMore = false;
                do {
                    nUnreferenced = 0;
                    CacheManager leastRecentlyUsedManager = null;
                    Object leastRecentlyUsedKey = null;
                    long nLeastRecentlyUsedTimestamp = 0;
                    Object[] keys = m_cache.keySet().toArray();
                    for (int i = 0; i < keys.length; ++i) {
                        Object key = keys[i];
                        CacheManager cm = (CacheManager)m_cache.get(key);
                        if (cm.getReferenceCount() <= 0) {
                            long nTimestamp = cm.getLastReferenced();
                            if (leastRecentlyUsedManager == null
                                || nTimestamp < nLeastRecentlyUsedTimestamp) {
                                leastRecentlyUsedManager = cm;
                                leastRecentlyUsedKey = key;
                                nLeastRecentlyUsedTimestamp = nTimestamp;
                            }
                            ++nUnreferenced;
                        }
                    }
                    if (nUnreferenced > m_nMaxCaches && leastRecentlyUsedKey != null) {
                        m_cache.remove(leastRecentlyUsedKey);
                        leastRecentlyUsedManager.discard();
                        --nUnreferenced;
                    }
                    bMore = (nUnreferenced > m_nMaxCaches && leastRecentlyUsedKey != null);
                } while (bMore);
            }
        }

        /**
         * Casts back to the Server-specific manager built by newCacheManager.
         */
        public static Server_CacheManager get(Server p) {
            CacheManager I = SERVER_CACHE_MANAGERS.get(p);
            return (Server_CacheManager)I;
        }

        /**
         * Increase the reference count on the Cache Manager.
         */
        public static void addRef(Server_CacheManager I) {
            if (I != null)
                CacheManagerCollection.addRef(I);
        }

        /**
         * Update the last touched time.
         */
        public static void touch(Server_CacheManager I) {
            if (I != null)
                CacheManagerCollection.touch(I);
        }

        /**
         * DECrease the reference count on the Cache Manager and
         * perform any Cache disposal required.
         */
        public static void release(Server_CacheManager I) {
            if (I != null)
                CacheManagerCollection.release(I);
        }

        /**
         * The maximum number of unreferenced caches that are kept.
         */
        public static int getMaxCaches() {
            return CacheManagerCollection.getMaxCaches();
        }

        public static void setMaxCaches(int nMaxCaches) {
            CacheManagerCollection.setMaxCaches(nMaxCaches);
        }
    }

    /**
     * Connection over a plain socket in the binary command format; one BinaryCommand is reused for
     * every command on the socket and reset for each by prepareCommand.
     */
    private static final class TcpIpConnection extends Connection {
        private Socket  m_Socket;
        private Command m_command;
        private boolean m_once    = false;
        /**
         * Applies to the first command only; execCommand clears the timeout, and 0 means wait
         * indefinitely in java.net.Socket, from the second command on.
         */
        private static final int SOCKET_TIMEOUT_MILLIS = 5 * 60 * 1000;

        public TcpIpConnection(String hostName, int port, int protocol, Server p) {
            super(hostName, port, protocol, p);
        }

        /**
         * Leaves the shared command ready for the next one: an unfinished push is closed out and
         * unread reply bytes are flushed, and the base class bookkeeping runs in the finally block
         * whatever fails.
         */
        public void commandNotInUse() {
            if (m_command == null)
                return;
            try {
                if (m_command.m_bPushing)
                    m_command.terminatePush();
                m_command.getReceiveFile().flushInput();
            }
            catch (Command.CommandExceptionDetected cx) {
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROBLEM_FLUSHING_INPUT", Res.getString("PROBLEM_FLUSHING_INPUT"), cx);
            }
            catch (IOException iox) {
                new ProtocolException.CommandExceptionEx().thrwCE(getServer(), iox);
            }
            finally {
                super.commandNotInUse();
            }
        }

        /**
         * Only one socket per connection; a second connect is an internal error.
         */
        public void connect() throws IOException {
            if (m_Socket != null)
                Assert.internalError("TcpIpConnection.connect()");
            internalConnect();
        }

        /**
         * Opens a new socket and replays the saved logon for this client GUID with
         * CmdServerReconnect. The command user is set to -1 for the replay and restored
         * afterwards, also on failure.
         */
        public void reconnect(GUID S) {
            try {
                internalConnect();
            }
            catch (IOException iox) {
                new ProtocolException.CommandExceptionEx().thrwCE(getServer(), iox);
            }
            SessionInfo old = (SessionInfo)m_originalSessions.get(S);
            String sUserName = old.name;
            byte[] bData = old.bytes;
            CmdServerReconnect S_x_y = new CmdServerReconnect(S, sUserName, bData);
            int iCommandUserID = getCommandUserID();
            try {
                setCommandUserID(-1);
                S_x_y.execute(this, S, 0, 0);
            }
            finally {
                setCommandUserID(iCommandUserID);
            }
        }

        /**
         * Replays a logon on a new socket: client GUID, lower-cased user name, then the mangled
         * password saved at logon; retries are off.
         */
        private static final class CmdServerReconnect extends CommandMacro {
            private GUID   m_clientID;
            private String m_userName;
            private byte[] m_mangledPassword;

            public CmdServerReconnect(GUID clientID, String userName, byte[] mangledPassword) {
                m_clientID = clientID;
                m_userName = userName;
                m_mangledPassword = mangledPassword;
            }

            protected boolean isRetrySupported() {
                return false;
            }

            protected void push(Command m) throws IOException {
                m.writeGUID(m_clientID);
                m.writeString(m_userName.toLowerCase());
                m.writePassword(m_mangledPassword);
            }

            protected void pop(Command m) throws IOException { }

            // Server command class 0x10000000, command 5.
            private static final CommandRoute m_route = new CommandRoute(268435456, 0, 5, "SRVR_CMD_SERVER_RECONNECT");

            protected CommandRoute getCommandRoute() {
                return m_route;
            }
        }

        private void internalConnect() throws IOException {
            // The five-minute read timeout covers the first command; execCommand lifts it
            // afterwards.
            Socket S = new Socket(getHostName(), getPort());
            S.setSoTimeout(SOCKET_TIMEOUT_MILLIS);
            // Only protocol 6 is handled, by a binary command.
            if (getProtocol() == 6) {
                BinaryCommand command = new BinaryCommand(getServer(), S);
                m_Socket = S;
                m_command = command;
            }
            else
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_PROTOCOL_TYPE_FMT", Res.formatKey("INVALID_PROTOCOL_TYPE_FMT", new Object[]{new Integer(getProtocol())}));
        }

        /**
         * Disposes the encryption context before closing the socket; errors are ignored and the
         * socket reference is cleared in the finally block.
         */
        public void disconnect() {
            if (m_Socket != null) {
                try {
                    m_command = null;
                    if (getEncrypter() != null)
                        ((EncryptContext)getEncrypter()).dispose();
                    m_Socket.close();
                    m_command = null;
                }
                catch (Exception xignored) {
                }
                finally {
                    m_Socket = null;
                }
            }
        }

        /**
         * Counts the command and resets the shared BinaryCommand. Arguments map by position onto
         * resetForNewCommand: iServer lands in commandflags, iCommand in keyID, iTransactionID in
         * commandID and itemID in connectID. A client timestamp of 0 makes the command generate
         * its own.
         */
        public Command prepareCommand(int iServer, int iCommand, Cipher encrypter, Cipher decrypter, GUID clientID, int itemID, int userID, int iTransactionID, int messageSize) throws IOException {
            if (m_command == null)
                throw new IllegalStateException(Res.getString("CONNECT_REQUIRED"));
            ++m_commandCount;
            m_command.setRevisionLevel(getRevisionLevel());
            m_command.setCommandAPIRevisionLevel(getCommandAPIRevisionLevel());
            m_command.resetForNewCommand(getSessionTag()
                                         , 0
                                         , iServer
                                         , iCommand
                                         , getCompressionLevel()
                                         , encrypter
                                         , decrypter
                                         , iTransactionID
                                         , clientID
                                         , itemID
                                         , userID & 0x0000FFFF | messageSize & 0xFFFF0000
                                         , super.getCommandTime()
                                         , getCommandUserID()
                                        );
            return m_command;
        }

        public void execCommand(Command c) throws IOException {
            // The first call leaves the connect-time timeout in place and flags that it ran; later
            // calls set no timeout.
            if (m_Socket != null && m_once)
                m_Socket.setSoTimeout(0);
            m_once = true;
            if (c == null)
                Assert.internalError("TcpIpConnection.execCommand(), command=null");
            c.terminatePush();
        }

        public void terminateCommand(Command c) throws IOException {
            if (c == null)
                Assert.internalError("TcpIpConnection.terminateCommand(), command=null");
            c.terminatePop();
        }
		/**
		 * Command over 64 KiB buffered socket streams: its write methods go through push and its
		 * read methods through pop, each with a tag for the value kind, while the send and receive
		 * files apply compaction and encryption.
		 */
		private static final class BinaryCommand extends Command {
			BinaryCommand(Server svr, Socket socket) throws IOException {
				super(svr);
				m_aSendFile = new SendCommandFile(this, new BufferedOutputStream(socket.getOutputStream(), 65536));
				m_aReceiveFile = new ReceiveCommandFile(this, new BufferedInputStream(socket.getInputStream(), 65536));
			}
			/**
			 * Clears the push and pop state, stores the header fields for the next command and
			 * resets both files before compaction or encryption is switched on.
			 */
			void resetForNewCommand(
						int sessionTag, int clientTimestamp, int commandflags, int keyID, int compaction,
						Cipher sendCipher, Cipher receiveCipher, int commandID, GUID clientID,
						int connectID, int componentID, double commandTime, int commandUserID
			) throws IOException {
				m_bPopping = false;
				m_bPushing = false;
				m_ClientID = clientID;
				m_nConnectID = connectID;
				m_nComponentID = componentID;
				m_nCommandID = commandID;
				m_nCommandUserID = commandUserID;
				m_commandTime = commandTime;
				m_nSessionTag = sessionTag;
				m_nClientTimestamp = clientTimestamp != 0 ? clientTimestamp : generateClientTimestamp();
				m_nFlags = commandflags;
				// m_checkingParameters adds bit 0x10 to the flags sent with the command.
				if (m_checkingParameters) {
					m_nFlags |= 0x10;
				}
				m_nKeyID = keyID;
				m_aSendFile.reset();
				m_aReceiveFile.reset();
				// bit 0: compaction, bit 1: encryption
				if ((commandflags & 1) != 0) {
					enableCompaction(compaction);
				}
				if ((commandflags & 2) != 0) {
					enableEncryption(keyID, sendCipher, receiveCipher);
				}
			}
			void enableCompaction(int level) {
				if (level != 0) {
					m_nFlags |= 1;
					m_aSendFile.setCompaction(level);
					m_aReceiveFile.setCompaction(level);
				}
			}
			void enableEncryption(int algId, Cipher enc, Cipher dec) {
				m_nFlags |= 2;
				m_aSendFile.setCipher(enc);
				m_aReceiveFile.setCipher(dec);
			}

			void terminatePush() throws IOException {
				getSendFile().close();
				m_bPushing = false;
			}

			/**
			 * When the reply is done: the trailer is read only for commands that were not canceled
			 * and whose flags include 0x100, and a close error is ignored only for canceled
			 * commands.
			 */
			void terminatePop() throws IOException {
				try {
					// the server appends its thread ID and a terminating zero
					if (!m_isCanceled && (m_nFlags & 0x100) != 0) {
						setServerThreadID(readInt());
						if (readInt() != 0) {
							Assert.internalError("BinaryCommand.terminatePop()");
						}
					}
					try {
						getReceiveFile().close();
					} catch (ProtocolException exc) {
						if (!m_isCanceled) {
							throw exc;
						}
					}
					m_bPopping = false;
					endCommand();
				} catch (Command.CommandExceptionDetected exc) {
					// A CommandExceptionDetected signals an error reply, whose fields popException
					// reads and rethrows as a server exception.
					popException();
				}
			}

			/**
			 * Error reply fields in wire order: server, comment, subcode, descending flag, tag,
			 * time, process name, then a count of name and Variant value pairs.
			 */
			void popException() throws IOException {
				String server = readString();
				String comment = readString();
				int subcode = readInt();
				boolean descending = readBoolean();
				int tag = readInt();
				double currentTime = readTime();
				String processName = readString();
				int count = readInt();
				Hashtable values = new Hashtable();
				for (int i = 0; i < count; ++i) {
					values.put(readString(), Variant.read(this).getData());
				}
				new ProtocolException.CommandExceptionEx().thrwSE(getServer(), server, comment, subcode, processName, descending, currentTime, tag, values);
			}

			public final void writeTime(double value) throws IOException {
				writeDouble(value);
			}

			/**
			 * A Java Date is sent as an OLE automation time double, the same form readTime
			 * returns.
			 */
			public final void writeTime(Date value) throws IOException {
				writeDouble(DateTime.fromJavaMsecToOATime(value.getTime()));
			}

			public final double readTime() throws IOException {
				return readDouble();
			}

			/**
			 * Negative lengths are rejected before any allocation or read.
			 */
			private static void checkCount(int n) throws IOException {
				if (n < 0) {
					throw new IOException("Invalid length: " + n);
				}
			}

			/**
			 * Arrays start at no more than 1024 slots, however large the announced count.
			 */
			private static int initialCapacity(int n) {
				return n < 1024 ? n : 1024;
			}

			/**
			 * Doubles the array but never past n: growing toward 3000 from 1024 gives 2048, then
			 * 2048 + min(2048, 952) = 3000.
			 */
			private static int grownLength(int current, int n) {
				return current + Math.min(current, n - current);
			}

			/**
			 * Up to 64 KiB are read straight into the result.
			 */
			private byte[] popBytes(int n) throws IOException {
				checkCount(n);
				final int chunkSize = 65536;
				if (n <= chunkSize) {
					byte[] value = new byte[n];
					pop(value, n, 1342177280);
					return value;
				}
				// Larger blobs are read in 64 KiB chunks into a ByteArrayOutputStream, so memory
				// grows with the bytes actually received.
				ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
				byte[] chunk = new byte[chunkSize];
				int left = n;
				while (left > 0) {
					int want = left < chunkSize ? left : chunkSize;
					pop(chunk, want, 1342177280);
					out.write(chunk, 0, want);
					left -= want;
				}
				return out.toByteArray();
			}

			/**
			 * The scalar methods share the m_aBuf scratch buffer, encoded by ByteOrder and sent
			 * with a tag for their kind; each read method mirrors its write with the same tag and
			 * width.
			 */
			public final void writeShort(short value) throws IOException {
				ByteOrder.writeShort(m_aBuf, value);
				push(m_aBuf, 0, 2, 285212672);
			}

			public final short readShort() throws IOException {
				pop(m_aBuf, 2, 285212672);
				return ByteOrder.readShort(m_aBuf);
			}

			public final void writeUShort(short value) throws IOException {
				ByteOrder.writeShort(m_aBuf, value);
				push(m_aBuf, 0, 2, 301989888);
			}

			public final short readUShort() throws IOException {
				pop(m_aBuf, 2, 301989888);
				return ByteOrder.readShort(m_aBuf);
			}

			public final void writeInt(int value) throws IOException {
				ByteOrder.writeInt(m_aBuf, value);
				push(m_aBuf, 0, 4, 553648128);
			}

			public final int readInt() throws IOException {
				pop(m_aBuf, 4, 553648128);
				return ByteOrder.readInt(m_aBuf);
			}

			public final void writeUInt(int value) throws IOException {
				ByteOrder.writeInt(m_aBuf, value);
				push(m_aBuf, 0, 4, 570425344);
			}

			public final int readUInt() throws IOException {
				pop(m_aBuf, 4, 570425344);
				return ByteOrder.readInt(m_aBuf);
			}

			public final void writeLong(long value) throws IOException {
				ByteOrder.writeLong(m_aBuf, value);
				push(m_aBuf, 0, 8, 1627389952);
			}

			public final long readLong() throws IOException {
				pop(m_aBuf, 8, 1627389952);
				return ByteOrder.readLong(m_aBuf);
			}

			public final void writeDouble(double value) throws IOException {
				ByteOrder.writeDouble(m_aBuf, value);
				push(m_aBuf, 0, 8, 1073741824);
			}

			public final double readDouble() throws IOException {
				pop(m_aBuf, 8, 1073741824);
				return ByteOrder.readDouble(m_aBuf);
			}

			/**
			 * Sent as a 4-byte length followed by the UTF-8 bytes. A null string sends nothing,
			 * not even the length.
			 */
			public final void writeString(String value) throws IOException {
				if (value == null) return;
				byte[] bin = UTF8.StringToUtf8(value);
				int n = bin.length;
				ByteOrder.writeInt(m_aBuf, n);
				push(m_aBuf, 0, 4, 553648128);
				// An empty string sends just the zero length.
				if (n > 0) push(bin, 0, n, 1342177280);
			}

			public final String readString() throws IOException {
				pop(m_aBuf, 4, 553648128);
				int n = ByteOrder.readInt(m_aBuf);
				// A zero or negative length yields the shared empty string without reading more.
				if (n <= 0) return m_emptyString;
				byte[] bin = popBytes(n);
				return UTF8.Utf8ToString(bin);
			}
			private static final String m_emptyString = "";

			/**
			 * Null writes nothing; a byte password goes out as a length-prefixed blob.
			 */
			public final void writePassword(String value) throws IOException {
				if (value == null) return;
				writeString(value);
			}

			public final void writePassword(byte[] value) throws IOException {
				if (value == null) return;
				writeBlob(value);
			}

			/**
			 * The login info block is a fixed four bytes, read by LoginInfo.read.
			 */
			public final byte[] readRawLoginInfo() throws IOException {
				return readRaw(4);
			}

			/**
			 * Count first, then each string in its own length-prefixed form.
			 */
			public final void writeStringArray(String[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				ByteOrder.writeInt(m_aBuf, n);
				push(m_aBuf, 0, 4, 553648128);
				for (int i = 0; i < n; ++i) {
					writeString(value[i]);
				}
			}

			/**
			 * Capacity starts at min(n, 1024) and grows as elements arrive, so a large announced
			 * count does not allocate its full size up front: 3000 strings grow the array from
			 * 1024 to 2048 to 3000.
			 */
			public final String[] readStringArray() throws IOException {
				pop(m_aBuf, 4, 553648128);
				int n = ByteOrder.readInt(m_aBuf);
				checkCount(n);
				String[] value = new String[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = readString();
				}
				return value;
			}

			public final void writeIntArray(int[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				for (int i = 0; i < n; ++i) {
					writeInt(value[i]);
				}
			}

			/**
			 * A count of 0 returns a shared empty array; negative counts are rejected, and the
			 * array grows as in readStringArray.
			 */
			public final int[] readIntArray() throws IOException {
				int n = readInt();
				if (n == 0) return m_emptyIntArray;
				checkCount(n);
				int[] value = new int[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = readInt();
				}
				return value;
			}
			private static final int[] m_emptyIntArray = new int[0];

			/**
			 * Count first, then each Variant writes its own content.
			 */
			public final void writeVariantStruct(Variant[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				for (int i = 0; i < n; ++i) {
					value[i].writeGuts(this);
				}
			}

			public final Variant[] readVariantStruct() throws IOException {
				int n = readInt();
				if (n == 0) return m_emptyVariantArray;
				checkCount(n);
				Variant[] value = new Variant[initialCapacity(n)];
				for (int i = 0; i < n; ++i) {
					if (i == value.length) value = Arrays.copyOf(value, grownLength(i, n));
					value[i] = Variant.read(this);
				}
				return value;
			}
			private static final Variant[] m_emptyVariantArray = new Variant[0];

			/**
			 * A length of 0 is sent with no following bytes; the reader returns a shared empty
			 * array for it.
			 */
			public final void writeVariantBytes(byte[] value) throws IOException {
				if (value == null) return;
				writeInt(value.length);
				if (value.length > 0) {
					push(value, 0, value.length, 1342177280);
				}
			}

			public final byte[] readVariantBytes() throws IOException {
				int n = readInt();
				if (n > 0) {
					return popBytes(n);
				} else {
					return m_emptyByteArray;
				}
			}
			private static final byte[] m_emptyByteArray = new byte[0];

			public final void writeVariantIDs(int[] value) throws IOException {
				if (value == null) return;
				writeIntArray(value);
			}

			public final int[] readVariantIDs() throws IOException {
				return readIntArray();
			}

			/**
			 * Length-prefixed bytes; readBlob reads them back through popBytes, so a negative
			 * length fails there with an IOException.
			 */
			public final void writeBlob(byte[] value) throws IOException {
				if (value == null) return;
				int n = value.length;
				writeInt(n);
				push(value, 0, n, 1342177280);
			}

			public final byte[] readBlob() throws IOException {
				int n = readInt();
				return popBytes(n);
			}

			/**
			 * Reads int-length chunks until a length of -1, copying each through a 64 KiB buffer
			 * into out, and returns the total; out is flushed, not closed.
			 */
			public final long readStream(OutputStream out) throws IOException {
				long total = 0;
				int readBuffSize = 65536;
				byte[] buf = new byte[readBuffSize];
				BufferedOutputStream bos = new BufferedOutputStream(out, readBuffSize);
				for (int n = readInt(); n != -1; n = readInt()) {
					checkCount(n);
					int leftBytes = n;
					while (leftBytes != 0) {
						int want = readBuffSize > leftBytes ? leftBytes : readBuffSize;
						pop(buf, want, 1342177280);
						bos.write(buf, 0, want);
						leftBytes -= want;
					}
					total += n;
				}
				bos.flush();
				return total;
			}

			/**
			 * Announces file streaming with a long -1, then the length as a long on servers at
			 * revision 100 with interface 1.28 or later, then the chunked body.
			 */
			public long writeFileStream(InputStream contents, long length, StreamUtils.Listener listener) throws IOException {
				if (null == contents) return -1L;
				writeLong(-1l); // Signaling new file streaming
				return writeStream(contents, length, listener);
			}

			/**
			 * Writes each read as an int length plus bytes and ends with -1, matching readStream
			 * and the chunked mode of BinaryChunkInputStream.
			 */
			public final long writeStream(InputStream contents, StreamUtils.Listener listener) throws IOException {
				if (null == contents) return -1L;
				long total = 0;
				try {
					final int writeBufSize = 65536;
					BufferedInputStream bis = new BufferedInputStream(contents, writeBufSize);
					byte[] buf = new byte[writeBufSize];
					int n = 0;
					while (n != -1) {
						n = bis.read(buf, 0, writeBufSize);
						if (n != -1) {
							total += n;
							writeInt(n);
							push(buf, 0, n, 1342177280);
							// When the listener answers false, -1 is returned at once and no
							// terminator is written; any error while reading or sending also gives
							// -1.
							if (listener != null && !listener.bytesTransferred(n)) {
								return -1l;
							}
						}
					}
				} catch (Throwable e) {
					return -1;
				}
				writeInt(-1);
				return total;
			}

			/**
			 * The stream length is sent only to servers new enough to expect it; older servers get
			 * the chunks alone.
			 */
			private long writeStream(InputStream contents, long length, StreamUtils.Listener listener) throws IOException {
				if (SystemRevisionNumbers.equalOrGreater(getRevisionLevel(), getCommandAPIRevisionLevel(), (short) 100, "1.28")) {
					writeLong(length); // Sending the stream length
				}
				return writeStream(contents, listener);
			}

			public int readBuffer(byte[] buff, int off) throws IOException {
				return -1;
			}

			// Implementing 64bit single block file stream
			private static final class BinaryChunkInputStream extends InputStream {
				private BinaryCommand m_cmd;
				private boolean m_Done = false;
				private byte[] tmp = new byte[1];
				private int m_left = 0;
				private boolean m_bUseSingleBlockFileStreaming = false;
				private long m_leftInLongBlock = 0;

				/**
				 * Reads the long header at once; GZIP contents are flagged on the command before
				 * any body byte is read.
				 */
				BinaryChunkInputStream(BinaryCommand cmd) throws IOException {
					m_cmd = cmd;
					m_bUseSingleBlockFileStreaming = true;
					if (m_bUseSingleBlockFileStreaming) {
						m_leftInLongBlock = m_cmd.readLong();
						if (m_cmd.hasGZIPContents())
							m_cmd.setReadingGZIPContents(true);
						// -1 announces chunked streaming instead of a single block
						if (m_leftInLongBlock == -1) {
							m_bUseSingleBlockFileStreaming = false;
						}
					}
				}

				/**
				 * In single-block mode a block is served in pieces of at most Integer.MAX_VALUE
				 * bytes: a 5000000000-byte block becomes 2147483647 + 2147483647 + 705032706. In
				 * chunked mode each chunk starts with an int length and -1 ends the stream. A call
				 * returns at most what is left of the current piece.
				 */
				public int read(byte buff[], int start, int len) throws IOException {
					if (len == 0)
						return 0;

					if (m_Done)
						return -1;
					if (m_left == 0) {  // time for a new chunk
						if (m_bUseSingleBlockFileStreaming) {
							if (m_leftInLongBlock <= 0) {
								m_Done = true;
								// Underlying file stream done.
								return -1;
							}
							m_left = Integer.MAX_VALUE;
							if (m_leftInLongBlock < m_left)
								m_left = (int) m_leftInLongBlock;
							m_leftInLongBlock -= m_left;
						} else {
							int n = m_cmd.readInt();
							if (n == -1) {
								// no more chunks
								m_Done = true;
								return -1;
							}
							checkCount(n);
							m_left = n;
						}
					}

					int wanted = (len > m_left) ? m_left : len;
					m_cmd.pop(buff, start, wanted, 1342177280);
					m_left -= wanted;
					return wanted;
				}

				public int read(byte[] b) throws IOException {
					return read(b, 0, b.length);
				}

				/**
				 * Masks the byte so values from 128 up are returned as 128 to 255 and only end of
				 * stream gives -1.
				 */
				public int read() throws IOException {
					return read(tmp, 0, 1) == -1 ? -1 : tmp[0] & 0xff;
				}
			}

			/**
			 * Wrapped in a 64 KiB buffer so small reads do not each reach the command.
			 */
			public InputStream getChunkStream() throws IOException {
				InputStream stream = new BinaryChunkInputStream(this);
				return new BufferedInputStream(stream, 65536);
			}

			/**
			 * Length-prefixed digest bytes; readMD5 returns null for a zero or negative length.
			 */
			public void writeMD5(MD5 value) throws IOException {
				if (null == value)
					return;
				byte[] data = value.getData();
				writeInt(data.length);
				push(data, 0, data.length, 1342177280);
			}

			public MD5 readMD5() throws IOException {
				MD5 value = new MD5();
				int count = readInt();
				if (count <= 0)
					return null;
				byte[] data = popBytes(count);
				value.setData(data);
				return value;
			}

			public void writeGUID(GUID value) throws IOException {
				if (null == value)
					return;
				// The first three fields are packed with the lower-indexed byte as least
				// significant, so bytes 01 02 03 04 become the int 0x04030201, and the last eight
				// bytes go out raw. readGUID undoes this field by field, so the two round-trip.
				byte[] data = value.getData();
				//invert the GUID bytes for serialization
				writeUInt((((data[0] & 0xFF) << 0) + ((data[1] & 0xFF) << 8) + ((data[2] & 0xFF) << 16) + ((data[3] & 0xFF) << 24)));
				writeUShort((short)((((short) (data[4] & 0xFF)) << 0) + (((short) (data[5] & 0xFF)) << 8)));
				writeUShort((short)((((short) (data[6] & 0xFF)) << 0) + (((short) (data[7] & 0xFF)) << 8)));

				byte d2[] = new byte[8];

				for (int i = 8; i < 16; i++)
					d2[i - 8] = data[i];
				writeRaw(d2);
			}

			/**
			 * Expects the 16-byte layout writeGUID produces: int, two shorts, then eight raw
			 * bytes.
			 */
			public GUID readGUID() throws IOException {
				byte[] data = new byte[16];

				int i1 = readUInt();
				data[0] = (byte) ((i1 >>> 0) & 0xFF);
				data[1] = (byte) ((i1 >>> 8) & 0xFF);
				data[2] = (byte) ((i1 >>> 16) & 0xFF);
				data[3] = (byte) ((i1 >>> 24) & 0xFF);

				short s1 = readUShort();
				data[4] = (byte) ((s1 >>> 0) & 0xFF);
				data[5] = (byte) ((s1 >>> 8) & 0xFF);

				s1 = readUShort();
				data[6] = (byte) ((s1 >>> 0) & 0xFF);
				data[7] = (byte) ((s1 >>> 8) & 0xFF);

				//copy the remaining 8 bytes into the 16 byte array
				byte[] b2 = readRaw(8);

				for (int i = 8; i < 16; i++)
					data[i] = b2[i - 8];

				return new GUID(data);
			}

			public final void writeByte(byte value) throws IOException {
				m_aBuf[0] = value;
				push(m_aBuf, 0, 1, 1342177280);
			}

			public final byte readByte() throws IOException {
				pop(m_aBuf, 1, 1342177280);
				return m_aBuf[0];
			}

			public final void writeRaw(byte[] value) throws IOException {
				if (value == null) return;
				push(value, 0, value.length, 1342177280);
			}

			/**
			 * Reads exactly count bytes with no length prefix, unlike readRaw(), which reads its
			 * own length first.
			 */
			public final byte[] readRaw(int count) throws IOException {
				return popBytes(count);
			}

			public final byte[] readRaw() throws IOException {
				int count = readInt();
				return popBytes(count);
			}

			/**
			 * Booleans travel as a full int, 1 or 0; readBoolean treats any non-zero value as
			 * true.
			 */
			public final void writeBoolean(boolean value) throws IOException {
				writeInt(value ? 1 : 0);
			}

			public final boolean readBoolean() throws IOException {
				return readInt() != 0;
			}

			/**
			 * Three strings in order: language, country, variant.
			 */
			public final Locale readLocale() throws IOException {
				String language = readString();
				String country = readString();
				String variant = readString();
				return new Locale(language, country, variant);
			}

			public final void writeLocale(Locale value) throws IOException {
				if (value == null) return;
				writeString(value.getLanguage());
				writeString(value.getCountry());
				writeString(value.getVariant());
			}

			/**
			 * Count first, then each GUID, with the same bounded growth as the other array
			 * readers.
			 */
			public final GUID[] readGUIDArray() throws IOException {
				int count = readInt();
				checkCount(count);
				GUID[] a = new GUID[initialCapacity(count)];
				for (int i = 0; i < count; ++i) {
					if (i == a.length) a = Arrays.copyOf(a, grownLength(i, count));
					a[i] = readGUID();
				}
				return a;
			}

		}
    }

	//END: UDA Grouping

	//-----------------------------------------------------------------------------------------------------------------
	public boolean canCreateCheckinChangePackages()
	{
		// Servers older than 12.0 answer false without a query. Otherwise the configuration is
		// read once with public parameters selected and the answer cached for this Server.
		if( !getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
			return false;
		if( m_createCheckinChangePackage == null )
		{
			ServerConfiguration config = getAdministration().getConfiguration();
			config.m_publicParameters = true;
			m_createCheckinChangePackage = new Boolean( config.getCreateCheckinChangePackage() );
		}
		return m_createCheckinChangePackage.booleanValue();
	}

	/**
	 * Gets a read-only PropertyCollection of the properties that are visible for a given filter value.
	 *
	 * @param filter - The filter value of this context (may be null).
	 * @return read-only PropertyCollection of visible Properties.
	 */
	public PropertyCollection getVisibleProperties(EnumeratedValue filter)
	{
		// An empty read-only collection comes back for a null filter or a pre-14.0 server.
		PropertyCollection result = new PropertyCollection();
		if (filter == null || !this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
		{
			result.setReadOnly(true);
			return result;
		}		
		
		// The pivot settings for the filter value hold property IDs, resolved against the type of
		// the filter's parent property; IDs no longer found are skipped.
		Settings settings = getPivotSettings(filter);
		if (settings != null)
		{
			PropertyCollection allProps = filter.getParentProperty().getType().getProperties();
			for (int i = 0; i < settings.m_codes.length; i++)
			{
				Property prop = allProps.find(settings.m_codes[i]);
				if (prop != null)
					result.add(prop, false);
			}
		}
		result.setReadOnly(true);
		return result;
	}
	
	//BEGIN: UDA Grouping

	public EnumeratedValue[] getUDAGroupings(Requirement.RequirementType reqType)
	{
		// if null or not at least 14.0 server
		if(reqType==null || !this.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
			return new EnumeratedValue[0];	
		
		// Settings codes are enumerated-value codes of the Requirement UDAGrouping property, kept
		// in saved order; codes without a current value are dropped.
		Vector vec = new Vector();		
		Server.Settings settings = this.getRequirementTaskUDAMapSettings(reqType);
		Requirement.Type.UDAGroupingProperty taskProp =
			(Requirement.Type.UDAGroupingProperty) getTypes().
			REQUIREMENT.getProperties().find("UDAGrouping");
		
		if(settings!=null)
		{
			for(int i=0; i<settings.m_codes.length; i++)
			{
				EnumeratedValue enumVal = taskProp.findValue(settings.m_codes[i]);
				if(enumVal!=null)
					vec.add(enumVal);
			}		
		}
		
		return (EnumeratedValue[]) vec.toArray(new EnumeratedValue[0]);
	}
	
	public void setUDAGroupings(Requirement.RequirementType reqType, EnumeratedValue[] groupings)
	{
		// Sends the complete settings list, not just the changed entry, and then caches that list
		// as m_settings.
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		// convert UDA groupings into Settings codes
		Settings[] settings = this.setUDAGroupingsEx(reqType, groupings);
		
		if(settings.length>0)
		{
			// do add/update
			new Command_Set_Component_Settings(this, settings).execute();
			m_settings = toVector(settings);
		}		
	}
	
	private Settings[] setUDAGroupingsEx(Requirement.RequirementType reqType, EnumeratedValue[] groupings)
	{
		// The lookup below runs first and, through readSettings, loads m_settings, which the clone
		// needs.
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		if(reqType==null || groupings==null)
			return new Settings[0];		
		
		// A found entry belongs to the cached list and is edited in place; a missing one is
		// created with code 4 and appended to the clone. Either way its codes become the
		// groupings' codes in the order given.
		Settings settings = this.getRequirementTaskUDAMapSettings(reqType);
		Vector clonedVec = (Vector)m_settings.clone();
		
		if(settings==null)
		{
			// create
			settings = new Settings();
			settings.m_propertyID = reqType.getParentProperty().getID();
			settings.m_typeID = reqType.getParentProperty().getType().getID();
			settings.m_settingsCode = 4;
			settings.m_pivotID = reqType.getCode();			
			clonedVec.add(settings);	
		}
		settings.m_codes = new int[groupings.length];
		for(int i=0; i<groupings.length; i++)
		{
			settings.m_codes[i] = groupings[i].getCode();
		}		
		return (Settings[])clonedVec.toArray(new Settings[0]);		
	}
	
	/**
	 * Retrieves the existing mapping setting.
	 * 
	 * @param reqType the <code>RequirementType</code> to retrieve the mapping for
	 * @return <code>Settings</code> which contains the codes of the mapped UDA groupings,
	 * 				<code>null</code> if none
	 */
	private Settings getRequirementTaskUDAMapSettings(Requirement.RequirementType reqType)
	{
		// Matches settings code 4 plus the requirement type's code as pivot, its parent property's
		// ID and that property's type class ID.
		Settings[] settings = (Settings[]) this.readSettings().toArray(new Settings[0]);
		
		for(int i=0; i<settings.length; i++)
		{
			if(settings[i].m_settingsCode==4 &&
			   reqType.getCode()==settings[i].m_pivotID &&
			   reqType.getParentProperty().getID()==settings[i].m_propertyID &&
			   reqType.getParentProperty().getType().getClassID()==settings[i].m_typeID)
				return settings[i];
		}	
		return null;	
	}
	//END: UDA Grouping
	
	/**
	 * Sets the visible properties for a given filter value.
	 * 
	 * @param filter - The filter value for this context.
	 * @param props - PropertyCollection of properties that should be visible. If either argument is null, nothing is changed.
	 */
	public void setVisibleProperties(EnumeratedValue filter, PropertyCollection props)
	{
		// Null arguments produce an empty list and nothing is sent; otherwise the complete list is
		// saved and cached.
		Settings[] settings = this.setVisiblePropertiesEx(filter, props);
		
		if(settings.length>0)
		{
			new Command_Set_Component_Settings(this, settings).execute();
			m_settings = toVector(settings);
		}		
	}
	
	private Settings[] setVisiblePropertiesEx(EnumeratedValue filter, PropertyCollection props)
	{
		// Requires a 14.0 server. Same pattern as setUDAGroupingsEx with code 3: a found entry is
		// edited in place, a missing one appended to the clone, and its codes become the property
		// IDs in collection order.
		this.getSupportedFeatures().verifyIsRelease140Server();
		
		if( filter == null || props==null)
			return new Settings[0];		
		
		Settings settings = this.getPivotSettings(filter);
		Vector clonedVec = (Vector)m_settings.clone();
		
		if(settings==null)
		{
			// create
			settings = new Settings();
			settings.m_propertyID = filter.getParentProperty().getID();
			settings.m_typeID = filter.getParentProperty().getType().getID();
			settings.m_settingsCode = 3;
			settings.m_pivotID = filter.getCode();			
			clonedVec.add(settings);	
		}
		Property[] propertyArray = (Property[]) props.toArray(new Property[0]);
		settings.m_codes = new int[props.size()];
		for(int i=0; i<propertyArray.length; i++)
		{
			settings.m_codes[i] = propertyArray[i].getID();
		}		
		return (Settings[])clonedVec.toArray(new Settings[0]);		
	}

    //-----------------------------------------------------------------------------------------------------------------

    /**
     * An domain-specific interface for interacting with the CaltaLix Toolbar. Methods in this class
     * may block.
     */
	private static final class SBToolbarIF
	{
        /**
         * Server type sent with every credential request and stored with saved credentials.
         */
        public static final String CYLAVAN = "CylaVan";

        private static final String TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Borland\\CylaVan Toolbar\\";
        private static final String OLD_TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Caltalix\\SBToolbar\\";
        private static final String WOW_TOOLBAR_REGISTRY_PATH = "SOFTWARE\\Wow6432Node\\Borland\\CylaVan Toolbar\\";
        private static final String TOOLBAR_CURRVERSION_KEYNAME = "CurrentVersion";
        private static final String TOOLBAR_LAUNCHCMD_KEYNAME = "Cmd";
        private static final String TOOLBAR_SYSTEM_PROP = "cylavan.toolbar.exe";
        private static final String TOOLBAR_PARENT_RELPATH = "Borland";
        private static final String TOOLBAR_DATA_RELPATH = "CylaVan Toolbar";
        private static final String OLD_TOOLBAR_PARENT_RELPATH = "Caltalix";
        private static final String OLD_TOOLBAR_DATA_RELPATH = "SBToolbar";
        /**
         * Holds the toolbar's listening port as a four-byte int, read with
         * DataInputStream.readInt, which is big-endian.
         */
        private static final String TOOLBAR_PORT_FILE_NAME = ".SBToolbarPort";

        private static final String AUTH_TOKEN_VALUE = "YOUR_TOOLBAR_AUTH_TOKEN";
        /**
         * Appended by sendRequest to every request.
         */
        private static final String AUTH_TOKEN_LINE  = "auth-token: " + AUTH_TOKEN_VALUE + "\r\n";
        /**
         * Request lines in the toolbar protocol: "key: value" lines ended by CRLF, with a blank
         * line closing the request.
         */
        private static final String GET_CREDENTIALS_REQLINE = "request: get-credentials\r\n";
        private static final String GET_VERSION_REQLINE     = "request: get-version\r\n";
        private static final String SET_SERVER_REQLINE      = "request: set-server\r\n";

        /**
         * State of the single toolbar connection; m_bEOF is set by readLine when the stream ends
         * or fails.
         */
        private Socket       m_socket    = null;
        private InputStream  m_inStream  = null;
        private OutputStream m_outStream = null;
        private OutputStreamWriter m_outWriter = null;
        private boolean      m_bEOF      = false;
        /**
         * Launch command found by sbToolbarIsInstalledImpl and used by startSBToolbarImpl.
         */
        private String       m_launchCmd = "";
        /**
         * Cached toolbar port; -1 or 0 means it has to be read from the port file.
         */
        private int          m_port      = -1;

        /**
         * One shared instance holds the only socket, so the static helpers share one connection
         * state.
         */
        private static SBToolbarIF s_toolbar = new SBToolbarIF();

        public static boolean startSBToolbar()
        {
            return s_toolbar.startSBToolbarImpl();
        }
        public static boolean sbToolbarIsInstalled()
        {
            return s_toolbar.sbToolbarIsInstalledImpl();
        }
        public static boolean sbToolbarIsRunning()
        {
            return s_toolbar.sbToolbarIsRunningImpl();
        }

        public static String fetchUserName(String serverName, int serverPort)
        {
            // Opens a fresh toolbar connection and asks for the credentials of "<server>@<port>";
            // the connection stays open after a successful reply and is closed by the next
            // openConnection.
            if (!s_toolbar.openConnection())
                return null;

            String serverNameAndPort = serverName + "@" + serverPort;
            Hashtable credentials = s_toolbar.sendGetCredentialsRequest
                (CYLAVAN, serverNameAndPort);

            if (credentials == null)
            {
                s_toolbar.closeConnection();
                return null;
            }

            return (String)credentials.get("user-name");
        }
        public static String fetchPassword(String serverName, int serverPort)
        {
            // A separate request from fetchUserName, over a connection of its own.
            if (!s_toolbar.openConnection())
                return null;

            String serverNameAndPort = serverName + "@" + serverPort;
            Hashtable credentials = s_toolbar.sendGetCredentialsRequest
                (CYLAVAN, serverNameAndPort);

            if (credentials == null)
            {
                s_toolbar.closeConnection();
                return null;
            }

            return (String)credentials.get("user-password");
        }
        public static void setToolbarCredentials(String serverName
                                               , int    serverPort
                                               , String userName
                                               , String userPassword)
        {
            // Sends the five fields as one set-server request; the reply is not checked.
            if (!s_toolbar.openConnection())
                return;

            Hashtable params = new Hashtable();
            params.put("server-name", serverName);
            params.put("server-type", CYLAVAN);
            params.put("server-port", new Integer(serverPort));
            params.put("user-name", userName);
            params.put("user-password", userPassword);

            s_toolbar.sendSetServerRequest(params);
            s_toolbar.closeConnection();
        }

        private void closeConnection()
        {
            // Close errors are ignored; the socket reference is cleared either way.
            if (m_socket == null)
                return;

            try
            {
                m_socket.close();
            }
            catch (IOException e)
            {

            }

            m_socket  = null;
        }

        private int getToolbarPort()
        {
            // A missing port file or a read error gives -1.
            java.io.File portFile = getToolbarPortFile();
            if (portFile == null)
                return -1;

            int port = -1;
            DataInputStream is = null;
            try
            {
                is = new DataInputStream(new FileInputStream(portFile));
                port = is.readInt();
            }
            catch (IOException e)
            {
                port = -1;
            }
            finally
            {
                if (is != null)
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            return port;
        }

        /**
         * Search order, starting two levels above the central status directory: "CylaVan
         * Toolbar", then "Borland/CylaVan Toolbar", then "Caltalix/SBToolbar", then
         * "Caltalix/SBToolbar" one level higher. The first existing port file wins. Any Throwable,
         * such as a null parent path, gives null.
         */
        private java.io.File getToolbarPortFile()
        {
            try
            {            	
            	java.io.File portFile = null;
            	java.io.File appDataDir = ConfigFiles.getDefaultCentralStatusDirectory();
            	java.io.File grandpaDir = new java.io.File(new java.io.File(appDataDir.getParent()).getParent());
            	java.io.File toolbarDataParentDir =
            		new java.io.File(grandpaDir, TOOLBAR_DATA_RELPATH);
            	if (toolbarDataParentDir.exists() &&
            		toolbarDataParentDir.isDirectory())
            	{
            		portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
            		
            	}
            	if(portFile == null || !portFile.exists())
            	{
                    toolbarDataParentDir =
                		new java.io.File(new java.io.File(grandpaDir, TOOLBAR_PARENT_RELPATH), TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
            		    portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }            		
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		toolbarDataParentDir =
            			new java.io.File(new java.io.File(grandpaDir, OLD_TOOLBAR_PARENT_RELPATH), OLD_TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
                        portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		toolbarDataParentDir = new java.io.File(grandpaDir.getParent());
            		toolbarDataParentDir = new java.io.File(toolbarDataParentDir, OLD_TOOLBAR_PARENT_RELPATH);
            		toolbarDataParentDir = new java.io.File(toolbarDataParentDir, OLD_TOOLBAR_DATA_RELPATH);
                    if (toolbarDataParentDir.exists() &&
                            toolbarDataParentDir.isDirectory())
                    {
                        portFile = new java.io.File(toolbarDataParentDir, TOOLBAR_PORT_FILE_NAME);
                    }            		
            	}
            	if (portFile == null || !portFile.exists())
            	{
            		return null;
            	}
            	return portFile;
            }
            catch (Throwable e)
            {
                return null;
            }
        }

        private boolean openConnection()
        {

            // A leftover open socket is closed first.
            if (m_socket != null)
                closeConnection();

            // A port already known gets two tries: if the first fails, the port is forgotten and
            // read again from the port file, which covers a toolbar restarted on another port.
            // Without a known port one try reads the file, and no usable port returns false.
            int triesLeft = (m_port > 0) ? 2 : 1;

            while (m_socket == null && triesLeft > 0)
            {
                if (m_port <= 0)
                {
                    m_port = getToolbarPort();
                    if (m_port <= 0)
                        return false;
                }

                m_bEOF = false;

                try
                {
                    m_socket = new Socket(InetAddress.getLocalHost(), m_port);
                    m_inStream  = new BufferedInputStream(m_socket.getInputStream());
                    m_outStream = new BufferedOutputStream(m_socket.getOutputStream());
                    m_outWriter = new OutputStreamWriter(m_outStream);
                }
                catch (IOException e)
                {
                    closeConnection();
                    if (triesLeft > 1)
                        m_port = 0;        // force re-reading the port on retry
                }
                triesLeft--;
            }

            return m_socket != null;
        }

        private Hashtable readResponse()
        {
            // Header lines up to a bare CRLF line; end of stream before it gives null.
            Hashtable htable = new Hashtable();
            String line;

            line = readLine();
            while (!m_bEOF && !line.equals("\r\n"))
            {
                String value;
                String key;

                // "key: value" becomes a lower-cased, trimmed key and a trimmed value; a line
                // without a colon becomes a key with an empty value.
                int i = line.indexOf(':', 0);
                if (i == -1)
                {
                    key   = line.toLowerCase().trim();
                    value = "";
                }
                else
                {
                    key   = line.substring(0, i).toLowerCase().trim();
                    value = line.substring(i + 1).trim();
                }

                htable.put(key, value);
                line = readLine();
            }

            if (m_bEOF)
                return null;

            return htable;
        }

        private String readLine()
        {
            // Reads one byte at a time and keeps the trailing "\n", which is why readResponse
            // compares against "\r\n".
            int ch;
            StringBuffer sb = new StringBuffer();

            for (;;)
            {
                try
                {
                    ch = m_inStream.read();
                    if (ch == -1)
                    {
                        m_bEOF = true;
                        break;
                    }

                    sb.append((char)ch);
                }
                catch (IOException e)
                {
                    m_bEOF = true;
                    break;
                }

                // A line ends after its newline; end of stream ends it earlier and sets m_bEOF.
                if (ch == '\n')
                    break;
            }

            return sb.toString();
        }


        /**
         * Looks up the launch command in order: the current registry path, the old path, then the
         * Wow6432Node path. If none yields one, the cylavan.toolbar.exe system property is tried.
         */
        private boolean sbToolbarIsInstalledImpl()
        {
            // Starts from null so a failed lookup is not mistaken for an earlier result.
            m_launchCmd = null;
            String currVersionKey = null;
            try
            {
            	// check 32-bit first
                currVersionKey =
                    Registry.HKEY_LOCAL_MACHINE.getStringKey(TOOLBAR_REGISTRY_PATH,
                                                             TOOLBAR_CURRVERSION_KEYNAME);
            	// The Wow6432Node current-version key is consulted only when the first key exists
            	// but is empty.
            	if(currVersionKey!=null && currVersionKey.length()==0)
            	{
            		// check 64-bit registry
            		currVersionKey =
            			Registry.HKEY_LOCAL_MACHINE.getStringKey(WOW_TOOLBAR_REGISTRY_PATH,
                                TOOLBAR_CURRVERSION_KEYNAME);
            	}
            	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
                                  TOOLBAR_REGISTRY_PATH + currVersionKey,
                                  TOOLBAR_LAUNCHCMD_KEYNAME);
            	if(m_launchCmd == null)
            	{
            		// fall back to the old toolbar registry keys
            		currVersionKey =
                        Registry.HKEY_LOCAL_MACHINE.getStringKey(OLD_TOOLBAR_REGISTRY_PATH,
                                                                 TOOLBAR_CURRVERSION_KEYNAME);
	            	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
                                      OLD_TOOLBAR_REGISTRY_PATH + currVersionKey,
                                      TOOLBAR_LAUNCHCMD_KEYNAME);
	            	if(m_launchCmd == null)
	            	{
	                    currVersionKey =
		                    Registry.HKEY_LOCAL_MACHINE.getStringKey(WOW_TOOLBAR_REGISTRY_PATH,
		                                                             TOOLBAR_CURRVERSION_KEYNAME);
	                	m_launchCmd = Registry.HKEY_LOCAL_MACHINE.getStringKey(
	                                      WOW_TOOLBAR_REGISTRY_PATH + currVersionKey,
	                                      TOOLBAR_LAUNCHCMD_KEYNAME);
	            		
	            	}
            	}
                
            }
            catch (Throwable t)
            {
                m_launchCmd = null;
            }

            // Without a registry entry the cylavan.toolbar.exe system property has to name an
            // existing file, whose canonical path becomes the launch command.
            if (m_launchCmd == null || m_launchCmd.length() == 0)
            {
                //
                // If the Toolbar's launch command is not in the registry,
                // look for a system property to tell us where to find the Toolbar.
                //
                String filePath = System.getProperty(TOOLBAR_SYSTEM_PROP);
                if (filePath == null)
                    return false;

                java.io.File file = new java.io.File(filePath);
                if (!file.exists() || !file.isFile())
                    return false;

                try
                {
                    m_launchCmd = file.getCanonicalPath();
                }
                catch (IOException e)
                {
                    return false;
                }
            }

            if (m_launchCmd == null || m_launchCmd.length() == 0)
                return false;

            return true;
        }

        private boolean sbToolbarIsRunningImpl()
        {
            // Running means the toolbar answers a get-version request and its session-userid
            // equals the Java user.name, ignoring case, so a toolbar started by another
            // operating-system user does not count.
            if (!openConnection())
                return false;

            String sbtbUser = sendGetVersionRequest();

            String currentUser = System.getProperty("user.name");

            closeConnection();
            return sbtbUser != null && sbtbUser.equalsIgnoreCase(currentUser);
        }

        private Hashtable sendGetCredentialsRequest(String serverType,
                                                    String serverName)
        {
            // The target is sent as server-name and server-type header lines after the request
            // line.
            StringBuffer sb = new StringBuffer(GET_CREDENTIALS_REQLINE);
            sb.append("server-name: " + serverName + "\r\n");
            sb.append("server-type: " + serverType + "\r\n");
            return sendRequest(sb);
        }

        private String sendGetVersionRequest()
        {
            StringBuffer sb = new StringBuffer(GET_VERSION_REQLINE);
            Hashtable response = sendRequest(sb);
            if (response == null)
                return null;

            return (String)response.get("session-userid");
        }

        private Hashtable sendRequest(StringBuffer requestLine)
        {
            // Completes the request with the auth-token line and the blank line that ends the
            // header block, writes it and reads the reply; a write failure, end of stream or a
            // request-error header gives null.
            requestLine.append(AUTH_TOKEN_LINE);
            requestLine.append("\r\n");

            Hashtable response;

            try
            {
                m_outWriter.write(requestLine.toString());
                m_outWriter.flush();
            }
            catch (IOException e)
            {
                m_bEOF = true;
                return null;
            }

            response = readResponse();
            if (response == null)
                return null;

            //
            // Check for errors in the response
            //
            String requestError = (String)response.get("request-error");

            if (requestError != null)
                return null;

            return response;
        }

        private boolean startSBToolbarImpl()
        {
            // Fails when no launch command can be found or the process cannot be started.
            if (!sbToolbarIsInstalledImpl())
                return false;

            try
            {
                Runtime.getRuntime().exec(new String[] { m_launchCmd });
            }
            catch (IOException e)
            {
                return false;
            }
            // The first check right after launching is not used; up to five more checks follow at
            // one-second intervals, and the first one that succeeds returns true.
            sbToolbarIsRunningImpl();        	
            // Poll until the Toolbar is running and accepting connections.

            for (int i = 0; i < 5; i++)
            {
                final Object foo = new Object();
                try
                {
                    synchronized (foo)
                    {
                        foo.wait(1000);
                    }
                }
                catch (InterruptedException e)
                {
                }

                if (sbToolbarIsRunningImpl())
                    return true;
            }

            return false;
        }

        private boolean sendSetServerRequest(Hashtable serverInfo)
        {
            // Each entry becomes one "key: value" line; the integer port is written through its
            // string form.
            StringBuffer sb = new StringBuffer(SET_SERVER_REQLINE);
            Object[] keys = serverInfo.keySet().toArray();
            for (int i = 0; i < keys.length; i++)
            {
                String key = (String)keys[i];
                Object value = serverInfo.get(key);
                sb.append(key + ": " + value + "\r\n");
            }

            return sendRequest(sb) != null;
        }

	}
    /**
     * Returns the task statuses mapped to the given story status.
     */
    public Task.Status[] getStatus(Story.Status storyStatus)
    {
        // Needs a 14.0 server and a non-null status, otherwise an empty array. With stored codes
        // [-1, 7, 3, 4], NOT_STARTED gives PENDING, COMPLETED the status with code 7, and an
        // in-progress status those with codes 3 and 4.
        if (storyStatus != null && getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            Settings settings = getTaskStoryStatusMapSettings();

            // A stored map with fewer than two codes is not read here; the defaults in the else
            // branch are returned instead.
            if (settings != null && settings.m_codes.length >= 2)
            {
                int[] statusMap = settings.m_codes;

                Vector taskStatuses = new Vector();
                Task.Type.PropertyCollection props = (Task.Type.PropertyCollection)
                                getTypes().TASK.getProperties();
                Task.Status taskStatus = null;

                // Story status NOT STARTED maps to a single task status, the
                // one stored at index 0, or PENDING if none is stored.
                if (Story.Status.NOT_STARTED.equals(storyStatus))
                {
                    // -1 at index 0 means nothing was saved for NOT_STARTED, so PENDING is used; a
                    // stored code without a matching status adds nothing.
                    taskStatus = (statusMap[0] == -1) ? Task.Status.PENDING :
                        Task.Status.fromValue(props.STATUS.findValue(statusMap[0]));

                    if (taskStatus != null)
                    {
                        taskStatuses.add(taskStatus);
                    }
                }
                // Story status COMPLETED maps to a single task status, the
                // one stored at index 1, or FINISHED if none is stored.
                else if (Story.Status.COMPLETED.equals(storyStatus))
                {
                    taskStatus = (statusMap[1] == -1) ? Task.Status.FINISHED :
                        Task.Status.fromValue(props.STATUS.findValue(statusMap[1]));

                    if (taskStatus != null)
                    {
                        taskStatuses.add(taskStatus);
                    }
                }
                // Story status IN PROGRESS maps to the task statuses stored
                // from index 2 on.
                else
                {
                    if (statusMap.length < 3)
                    {
                        taskStatuses.add(Task.Status.IN_PROGRESS);
                    }
                    else
                    {
                        for(int i = 2; i < statusMap.length; i++)
                        {
                            taskStatus = Task.Status.fromValue(
                                props.STATUS.findValue(statusMap[i]));

                            if (taskStatus != null)
                            {
                                taskStatuses.add(taskStatus);
                            }
                        }
                    }
                }

                return (Task.Status[]) taskStatuses.toArray(new Task.Status[0]);
            }
            else
            // If we can't find a pre-defined status mapping, then fall back
            // to a set of default returned values: (1-to-1 mappings for
            // Story.NOT_STARTED and Story.COMPLETED, IN_PROGRESS otherwise)
            {
                if (Story.Status.NOT_STARTED.equals(storyStatus))
                {
                    return new Task.Status[] { Task.Status.PENDING };
                }
                else if (Story.Status.COMPLETED.equals(storyStatus))
                {
                    return new Task.Status[] { Task.Status.FINISHED };
                }
                else
                {
                    return new Task.Status[] { Task.Status.IN_PROGRESS };
                }
            }
        }

        return new Task.Status[0];
    }

    /**
     * Sets the task statuses to which the given story status is mapped, and
     * saves the mapping on the server.
     * @param storyStatus the story status being mapped.
     * @param taskStatuses the mapped task statuses
     */
    public void setStatus(Story.Status storyStatus, Task.Status[] taskStatuses)
    {
        // An empty list from setStatusEx means bad input and nothing is sent; otherwise the
        // complete list is saved and cached.
        Settings[] settings = setStatusEx(storyStatus, taskStatuses);

        if (settings.length > 0)
        {
            new Command_Set_Component_Settings(this, settings).execute();
            m_settings = toVector(settings);
        }
    }

    private Settings[] setStatusEx(Story.Status storyStatus,
        Task.Status[] taskStatuses)
    {
        // Requires a 14.0 server; a null status or an empty or null status array returns an empty
        // list.
        getSupportedFeatures().verifyIsRelease140Server();

        if (storyStatus == null || taskStatuses == null || taskStatuses.length == 0)
        {
            return new Settings[0];
        }

        Task.Type taskType = getTypes().TASK;
        Task.Type.PropertyCollection props = (Task.Type.PropertyCollection)
            taskType.getProperties();
        Settings statusMapSettings = getTaskStoryStatusMapSettings();
        Vector allSettings = (Vector)m_settings.clone();

        if (statusMapSettings == null)
        {
            statusMapSettings = new Settings();
            statusMapSettings.m_propertyID = props.STATUS.getID();
            statusMapSettings.m_typeID = props.getType().getID();
            statusMapSettings.m_settingsCode = 2;
            statusMapSettings.m_codes = new int[2];
            statusMapSettings.m_codes[0] = statusMapSettings.m_codes[1] = -1;
            allSettings.add(statusMapSettings);
        }

        // NOT_STARTED and COMPLETED use only the first given status, stored at index 0 or 1.
        if (Story.Status.NOT_STARTED.equals(storyStatus))
        {
            statusMapSettings.m_codes[0] = taskStatuses[0].getCode();
        }
        else if (Story.Status.COMPLETED.equals(storyStatus))
        {
            statusMapSettings.m_codes[1] = taskStatuses[0].getCode();
        }
        else // In Progress mapping
        {
            // For other story statuses the in-progress part is rebuilt from the two stored codes
            // plus the given codes: with no stored map and input [A, B], the codes become [-1, -1,
            // A, B], replacing everything previously stored from index 2.
            Vector codes = new Vector();

            // Case for the first 2 indices in the array, which are NOT STARTED
            // and COMPLETED status mappings respectively.
            codes.add(new Integer(statusMapSettings.m_codes[0]));
            codes.add(new Integer(statusMapSettings.m_codes[1]));

            for(int i=0; i<taskStatuses.length; i++)
            {
                codes.add(new Integer(taskStatuses[i].getCode()));
            }

            statusMapSettings.m_codes = new int[codes.size()];

            for(int i=0; i<statusMapSettings.m_codes.length; i++)
            {
                statusMapSettings.m_codes[i] = ((Integer)codes.get(i)).intValue();
            }
        }

        return (Settings[])allSettings.toArray(new Settings[0]);
    }

    private Vector toVector(Settings[] settingsArray)
    {
        // Builds the Vector form that m_settings caches.
        Vector settings = new Vector();
        for (int i=0; i<settingsArray.length; i++)
            settings.add(settingsArray[i]);
        return settings;
    }

    /**
     * Returns true if there's a saved status mapping for the given story status.
     * @param storyStatus a valid story status value found in Story class,
     * such as Story.Status.NOT_STARTED
     * @returns true if there's a saved status mapping for the given story status.
     */
    public boolean hasSavedStatus(Story.Status storyStatus)
    {
        // -1 at index 0 or 1 means no saved mapping for NOT_STARTED or COMPLETED; in-progress
        // mappings count as saved when codes exist beyond index 1.
        if (storyStatus == null  || !getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            return false;
        }

        Settings settings = getTaskStoryStatusMapSettings();

        if (settings != null && settings.m_codes.length != 0)
        {
            if (Story.Status.NOT_STARTED.equals(storyStatus))
            {
                return settings.m_codes[0] != -1;
            }
            else if (Story.Status.COMPLETED.equals(storyStatus))
            {
                return settings.m_codes[1] != -1;
            }
            else
            {
                return settings.m_codes.length > 2;
            }
        }
        else
        {
            return false;
        }
    }

    static final class Command_Get_Component_Settings
        extends CmdMacroGlobalServiceCommand
    {
        /**
         * Sent as is; it stays -1 here because nothing sets it.
         */
        int  m_typeid = -1;
        Settings[] m_settings;

        private Vector loadPayload(Server com)
        {
            // Copies the reply array into the Vector form that m_settings caches.
            Vector settings = new Vector();
            for (int i=0; i<m_settings.length; i++)
            {
                settings.add(m_settings[i]);
            }
            return settings;
        }

        private Command_Get_Component_Settings(Server com)
        {
            super(com, 0);
        }

        protected boolean isRetrySupported()
        {
            return true;
        }

        public void push(Command cmnd) throws IOException
        {
            cmnd.writeInt(m_typeid);
        }

        public void pop(Command cmnd) throws IOException
        {
            // Each record is read as type ID, property ID, settings code, code array and pivot ID,
            // the same order Command_Set_Component_Settings writes.
            int count = cmnd.readInt();
            m_settings = new Settings[count];

            for (int i=0; i<count; i++)
            {
                Settings settings = new Settings();
                settings.m_typeID = cmnd.readInt();
                settings.m_propertyID = cmnd.readInt();
                settings.m_settingsCode = cmnd.readInt();
                settings.m_codes = cmnd.readIntArray();
                settings.m_pivotID = cmnd.readInt();

                m_settings[i] = settings;
            }
        }
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private static final CommandRoute m_route = new CommandRoute(1073741824,0,2057,"SRVR_CMD_GET_COMPONENT_SETTINGS");
    }

    static final class Command_Set_Component_Settings
        extends CmdMacroGlobalServiceCommand
    {
        protected Command_Set_Component_Settings(Server com,Settings[] settings)
        {
            super(com, 0);
            m_settings = settings;
        }

        protected boolean isRetrySupported()
        {
            return true;
        }

        public void push(Command cmnd) throws IOException
        {
            // Sends the whole list as a count followed by each record in the field order the get
            // command reads.
            cmnd.writeInt(m_settings.length);

            for (int i=0; i<m_settings.length; i++)
            {
                Settings settings = m_settings[i];

                cmnd.writeInt(settings.m_typeID);
                cmnd.writeInt(settings.m_propertyID);
                cmnd.writeInt(settings.m_settingsCode);
                cmnd.writeIntArray(settings.m_codes);
                cmnd.writeInt(settings.m_pivotID);
            }
        }

        public void pop(Command cmnd) throws IOException
        {
        }
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        Settings[]   m_settings;

        private static final CommandRoute m_route = new CommandRoute(1073741824,0,2058,"SRVR_CMD_SET_COMPONENT_SETTINGS");
    }

    Vector readSettings()
    {
        // Returns null on pre-14.0 servers, so callers have to pass a 14.0 check first: the
        // lookups below call toArray on the result. Otherwise the list is fetched once and cached
        // until discardComponentSettings or a save replaces it.
        if (!getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            return null;
        }

        if (m_settings != null)
        {
            return m_settings;
        }

        Command_Get_Component_Settings command = new Command_Get_Component_Settings(this);
        command.execute();
        Vector settings = command.loadPayload(this);

        m_settings = settings;
        return m_settings;
    }

    private Settings getTaskStoryStatusMapSettings()
    {
        // The first record with code 2 is the status map; later ones are ignored.
        Settings[] settings = (Settings[])readSettings().toArray(new Settings[0]);

        for (int i=0; i<settings.length; i++)
        {
            if (settings[i].m_settingsCode == 2) // Task StoryStatus Map code
            {
                return settings[i];
            }
        }

        return null;
    }

    private Settings getPivotSettings(EnumeratedValue property)
    {
        // Matches code 3 with the value's code as pivot, its parent property's ID and that
        // property's type class ID.
        Settings[] settings = (Settings[])readSettings().toArray(new Settings[0]);

        for (int i=0; i<settings.length; i++)
        {
            if (settings[i].m_settingsCode == 3 && // Pivot Table code
                property.getCode() == settings[i].m_pivotID &&
                property.getParentProperty().getID() == settings[i].m_propertyID &&
                property.getParentProperty().getType().getClassID() == settings[i].m_typeID)
            {
                return settings[i];
            }
        }

        return null;
    }

    void discardComponentSettings()
    {
        // The next readSettings fetches the list from the server again.
        m_settings = null;
    }
}
