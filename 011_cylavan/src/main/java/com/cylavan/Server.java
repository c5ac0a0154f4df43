package com.cylavan;
import com.cylavan.events.WebCacheAccessRightsListener;
import com.cylavan.events.WebCacheGroupListener;
import com.cylavan.events.WebCacheProjectListener;
import com.cylavan.events.WebCacheUserListener;
import com.cylavan.exceptions.TypeNotFoundException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a CylaVan server
 * @see Connection
 */
public class Server
{
	/**
	 * Represents a session
	 */
	public final static class Session
	{
		private Server		m_server;
		private GUID		m_clientID;
		private int			m_userID;

		/**
		 * Only code in this package can create a session.
		 */
		Session(Server server, GUID clientID, int userID)
		{
			m_server		= server;
			m_clientID		= clientID;
			m_userID		= userID;
		}

		/**
		 * Returns the ID of this session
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
			// The user is resolved through the server on every call rather than stored in the
			// session.
			return m_server.findUser(m_userID);
		}

		int getUserID()
		{
			return m_userID;
		}
		
		public String toString()
		{
			// 200 is only the starting capacity of the buffer; it grows if the text is longer.
			StringBuffer buf = new StringBuffer(200);
			buf.append("Server session: ID=");
			buf.append(getID());
			buf.append(", UserID=");
			buf.append(m_userID);
			return buf.toString();
		}
	}

	private static final String EMPTY = "";
	private static final int m_defaultProtocol = 6;
	private final Application m_app;
	private GUID m_repositoryID;
	private String m_address;
	private String m_inetAddress;
	private int m_port;
	private Connection m_connection;
	private Session m_session;
	private ServerInfo m_serverInfo;
	private String m_ConnectMPXProfile;
	private Project_CacheRefCollection m_projects;
	private SupportedFeatures m_features;
	private TenantCacheRefCollection m_users;
	private TenantCacheRefCollection m_groups;
	private volatile Server_CacheManager m_serverCacheManager;
	private TypeCollection m_types;
	private Implementations m_impl;
	private LoginInfo m_loginInfo;
	private int m_atomicBehavior;
	private short m_revisionLevel;
	private String m_commandAPIRevision;
	private int m_compressionLevel;
	protected Hashtable m_cacheMissedProperties;
	private EncryptionAlgorithm m_algorithmID;
	private ServerAdministration m_admin;
	private Boolean m_mailAvailable;
	private int m_protocol;
	private Hashtable m_viewSessions;
	private boolean m_importMode;
	private ClientContext m_clientContext;
	private Hashtable m_eventHandlerInfos;
	private int[] m_productCodes;
	private Boolean m_createCheckinChangePackage;
	
	/**
	 * A view of a server through an artifact cache context. Every instance method reads through
	 * m_context and the objects it returns.
	 */
	public final static class WebCacheServer
	{
		private ArtifactCacheManager.Context m_context;

		public void addAccessRightsListener(WebCacheAccessRightsListener listener)
		{
			m_context.getArtifactCache().m_accessRightsCache.addListener(listener);
		}

		/**
		 * Takes no listener argument.
		 */
		public void removeAccessRightsListener()
		{
			m_context.getArtifactCache().m_accessRightsCache.removeListener();
		}
		
		public static byte[] encryptPassword(String password)
		{
			return CommandProcessor.Command.enc(password);
		}

		
		/**
		 * These registries are static and shared by every WebCacheServer instance.
		 */
		private static Hashtable m_registeredWebCacheDefinitions = new Hashtable();
		private static Hashtable m_registeredWebCacheConstructors = new Hashtable();

		/**
		 * Used to define new web cache objects.The specified type will map to the specified property.
		 * The property itself map to an enum type, 'webCacheClasses' must then specify all possible enum values, 
		 * map with the corresponding web cache class. Each web cache class must have a constructor expecting 2 parameters:
		 * a Context and a LiveObject.  
		 */
		public static void declareWebCacheDefinitions(String typeName, String propertyName, Class[] componentClasses)
		{
			if (typeName == null)
				Assert.nullArgument("typeName");
			if (propertyName == null)
				Assert.nullArgument("propertyName");
			if (componentClasses == null)
				Assert.nullArgument("component classes");
				
			// All constructors are cached before anything is put in the definitions table. A class
			// that fails this check throws before its type mapping is stored, though constructors
			// of earlier classes in the array stay cached.
			for (int j = 0; j < componentClasses.length; j++)
				// Save the constructors, so that we don't need to go back
				// to reflection all the time
				cacheWebCacheConstructors(componentClasses[j]);
				
			// One table holds two kinds of entries: type name to property name (a String), and
			// class name to Class. The property lookup tells them apart by checking for a String.
			m_registeredWebCacheDefinitions.put(typeName, propertyName);
			// Classes are keyed by their fully qualified name, so a property value's toString()
			// must equal that name to select the class.
			for (int j = 0; j < componentClasses.length; j++)
				m_registeredWebCacheDefinitions.put(componentClasses[j].getName(), componentClasses[j]);
		}
		
		/**
		 * Looks up a cached constructor for the class, or scans its declared constructors for one
		 * whose first two parameters accept a Context and a LiveObject. Each match overwrites the
		 * previous one, so the last matching constructor scanned is the one kept. Reflection
		 * errors are swallowed, so any failure ends in the IllegalArgumentException below.
		 */
		private static void cacheWebCacheConstructors(Class componentClass)
		{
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

			// A class declared private, or one with no matching constructor, is rejected with
			// IllegalArgumentException.
			if (!Modifier.isPrivate(componentClass.getModifiers()) && ctor != null)
				return;
					
			throw new IllegalArgumentException();
		}
		
		/**
		 * Returns null both when the type is not registered and when the name maps to a registered
		 * Class instead of a property name.
		 */
		static String lookUpWebCacheDefinitionProperty(String typeName)
		{
			Object res = m_registeredWebCacheDefinitions.get(typeName);
			if (res instanceof String)
				return (String)res;
				
			return null;
		}
		
		static Class lookUpWebCacheDefinitionClass(String propertyValue)
		{
			return (Class)m_registeredWebCacheDefinitions.get(propertyValue);
		}

		/**
		 * Falls back to the plain proxy whenever any step gives null: no definition, no such
		 * property, a null value, or no class for that value.
		 */
		static LiveObject.WebCacheLiveObject newWebCacheObject(ArtifactCacheManager.Context context, Type type, LiveObject source)
		{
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
		
		/**
		 * The constructor is taken from the cache filled by declareWebCacheDefinitions, and it is
		 * called with exactly two arguments (context, source). Failures are reported through
		 * Assert.internalError; null is returned only if that call returns.
		 */
		static LiveObject.WebCacheLiveObject createWebCacheObject(ArtifactCacheManager.Context context, Type type, Class targetClass, LiveObject source)
		{
			try
			{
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
		
		/**
		 * Returns an empty array when no cache exists for this context.
		 */
		Project.WebCacheProject[] getCachedProjects()
		{
			ArtifactCache cache = m_context.getArtifactCache();
			if (cache == null)
				return new Project.WebCacheProject[0];
				
			Project[] projects = cache.getProjects(m_context.getUserEx());
			
			Project.WebCacheProject[] result = new Project.WebCacheProject[projects.length];
			for (int i = 0; i < projects.length; i++)
				result[i] = new Project.WebCacheProject(m_context, projects[i]);
				
			return result;
		}

		/**
		 * Returns null when either the cache or the project is missing.
		 */
		Project.WebCacheProject findCachedProject(int projectID)
		{
			ArtifactCache cache = m_context.getArtifactCache();
			if (cache == null)
				return null;

			Project project = cache.findProject(m_context.getUserEx(), projectID);
			if (project == null)
				return null;

			return (Project.WebCacheProject)project.getProxy(m_context);
		}
		
		/**
		 * A context that is not the tip sees at most one project: the project of its view, and
		 * only if the cache allows reading it. In every other case it gets an empty array.
		 */
		public Project.WebCacheProject[] getProjects()
		{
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
			
			// Projects are merged by ID. Cached entries are put first and are never replaced by
			// the manager's entries. The order of the result follows Hashtable iteration and is
			// not defined.
			Hashtable allProjectsTable = new Hashtable();
			
			for (int i = 0; i < cachedProjects.length; i++)
				allProjectsTable.put(new Integer(cachedProjects[i].getID()), cachedProjects[i]);
			
			if (mgr == null)
				return new Project.WebCacheProject[0];
				
			Project[] tmp = mgr.getProjects(m_context.getUserEx());
			
			for (int i = 0; i < tmp.length; i++)
				if (!allProjectsTable.containsKey(new Integer(tmp[i].getID())))
					allProjectsTable.put(new Integer(tmp[i].getID()), new Project.WebCacheProject(m_context, tmp[i]));
			
			return (Project.WebCacheProject[])allProjectsTable.values().toArray(new Project.WebCacheProject[allProjectsTable.size()]);
		}

		/**
		 * On servers with release 14.0 features, the given ID may be a presentation key. It is
		 * translated to the internal project ID through the cache, and if no mapping exists the ID
		 * is used unchanged. A missing manager or cache in that path returns null before any
		 * lookup is tried.
		 */
		public Project.WebCacheProject findProject(int projectID)
		{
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
				

			// The cache is tried first. The manager is asked only if the project is not cached.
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
		
		/**
		 * The match is exact and case-sensitive, and the first project with that name wins. The
		 * name must not be null.
		 */
		public Project.WebCacheProject findProject(String name)
		{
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

			Type type = null;
			try
			{
				// A TypeNotFoundException is treated the same as a type that is not found: null is
				// returned.
				type = mgr.getCache(m_context).getServer().getTypes().find(typeID);
			}
			catch (TypeNotFoundException e)
			{
			}
			if (type == null)
				return null;
			final Type.WebCacheType webCacheType = type.getProxy(m_context); 
			return webCacheType;
		}

		public Type.WebCacheType findType(String name)
		{
			ArtifactCacheManager mgr = m_context.getArtifactCacheManager();
			if (mgr == null || name == null) return null;

			Type type = mgr.getCache(m_context).getServer().getTypes().find(name);
			if (type == null)
				return null;

			return type.getProxy(m_context);
		}

		/**
		 * The sign of the ID selects the lookup, so the same number can never refer to both a user
		 * and a group.
		 */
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

		/**
		 * Returns -1 when there is no cache manager.
		 */
		public long getInactivityTimeout()
		{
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
			// The group is looked up again by ID through the cache, so the result is the cached
			// group for this context, or null if the cache does not have it.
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
		 * Logs on with an empty tenant name and tenant ID 0. The user is bound to a copy of the
		 * context carrying the new user ID, so this server's own context keeps its user.
		 */
		public User.WebCacheUser logon(String userName, String password)
		{
			User user = JobRunner.logon(m_context.getServerEx(), m_context.getArtifactCacheManager(), userName, password, m_context.getArtifactCache(), "", 0);

			if (user == null) return null;

			ArtifactCacheManager.Context context = m_context.copy();
			context.userID = user.getID();

			return new User.WebCacheUser(context, user);
		}

		/**
		 * Uses the tenant ID of the user currently logged in on the underlying server.
		 */
		public User.WebCacheUser logon(String userName, String password, String tenantName)
		{
			User user = JobRunner.logon(m_context.getServerEx(), m_context.getArtifactCacheManager(), userName, password, m_context.getArtifactCache(), tenantName, m_context.getServerEx().getLoggedInUserTenantID());

			if (user == null) return null;

			ArtifactCacheManager.Context context = m_context.copy();
			context.userID = user.getID();

			return new User.WebCacheUser(context, user);
		}

		/**
		 * The returned user stays bound to this server's context, unlike logon, which binds it to
		 * a copied context.
		 */
		public User.WebCacheUser changePassword(String userName, String currentPassword, String newPassword)
		{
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
					// This loop has no retry limit. It yields and tries again until a snapshot of
					// the keys succeeds.
					ids = (Integer[])mgr.m_loggedOnUsers.keys(new Integer[0]);
					sucess = true;
				}
				catch (Throwable e)
				{
					Thread.yield();
				}
			}
			
			Vector result = new Vector();
			
			// IDs that no longer resolve to a user are skipped, so the result can be shorter than
			// the snapshot.
			for (int i = 0; i < ids.length; i++)
			{
				User user = mgr.findUser(ids[i].intValue(), m_context);
				if (user != null)
					result.add(user.getProxy(new ArtifactCacheManager.Context(mgr.getGUID(), m_context.getServerEx().getLoggedInUser().getID())));
			}
			
			return (User.WebCacheUser[])result.toArray(new User.WebCacheUser[result.size()]);
		}

		public void synchronize(String[] paths, boolean replaceLockOnServer)
		{
			JobRunner.synchronize(m_context.getUserEx(), m_context.getArtifactCacheManager(), paths, replaceLockOnServer);
		}
		
		/**
		 * A null listener, or a missing cache manager, is ignored without error. The two methods
		 * below follow the same rule.
		 */
		public void addProjectListener(WebCacheProjectListener listener)
		{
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
	}
}
