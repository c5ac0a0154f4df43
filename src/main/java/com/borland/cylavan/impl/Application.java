package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ApplicationImpl;
import com.borland.cylavan.impl._private_.url.CylaVanURLFormatter;
import com.borland.cylavan.impl._private_.url.URIMapper;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The starting point for the CylaVan SDK classes. An instance of a CylaVan SDK
 * application must create an instance of this class.
 *
 * <p> An Application instance gives an application access to CylaVan Servers.
 *
 * <p> Call the application.newServer method to create a Server instance.
 *
 * <pre>
 * 		Server server = application.newServer("host.example", 49201);
 * </pre>
 *
 * <p> Connect to the server to initialize its contents and make them available
 * to your application.
 *
 * <pre>
 * 		server.connect();
 * </pre>
 *
 * <p> Proceed to use other methods at the server or project level to access objects
 * such as views, folders, and items.
 *
 * <p> The name specified for the application becomes part of the description
 * returned by @@getDescription.
 *
 * @see ClientContext
 */
public class Application
{
	/**
	 * Static and shared by all instances. The constructor copies it, so a later change affects
	 * only Applications created afterwards.
	 */
	private static String m_defaultName = "<Unknown Application>"; //NLS.STR
	
	/**
	 * The name used to identify this Application.
	 *
	 * @see #getName
	 */
	private final String m_name;
	
	/**
	 * Holds runtime client configuration data.
	 */
	private final ClientContext m_context;
	
	/**
	 * The servers connected by this application.
	 */
	private Vector m_servers = new Vector();
	/**
	 * Lock for the lazy creation of m_repositoryIDs in getRepositoryIDs.
	 */
	private Object m_repositoryIDSync = new Object();
	private CylaVanRepositoryIDs m_repositoryIDs = null;
	
	/**
	 * Determines the behavior of the resolve methods.
	 */
	private ResolveOptions m_resolveOptions = new ResolveOptions();
	
	/**
	 * Returns the default application name.
	 * The default name is "<Unknown Application>". You can change the value using @@setDefaultName.
	 *
	 * @return the default application name.
	 *
	 * @see   #setDefaultName
	 */
	public static String getDefaultName()
	{
		return m_defaultName;
	}
	
	/**
	 * Sets the default application name.
	 * By default, the application name is "<Unknown Application>".
	 *
	 * @param defaultName String that identifies this application
	 *
	 * @see   #getDefaultName
	 */
	public static void setDefaultName(String defaultName)
	{
		if (defaultName == null)
			Assert.nullArgument("String", "name"); //NLS.STR

		m_defaultName = defaultName;
	}
	
	/**
	 * Constructs an Application instance with a context
	 * instance with default settings.
	 *
	 * @param name The name of this application
	 */
	public Application(String name)
	{
		this(name, null);
	}
	
	/**
	 * Constructs an Application instance.
	 *
	 * @param name The name of this application
	 * @param context A context object containing client configuration information.
	 * If the context is null, a context object is created using the default constructor.
	 *
	 * @see ClientContext
	 */
	public Application(String name, ClientContext context)
	{
		// A null or empty name falls back to the default name as it is at construction time.
		if (name == null || name.length() == 0)
		{
			name = getDefaultName();
		}
		if (context == null)
		{
			context = new ClientContext();
		}
		m_name = name;
		m_context = context;
	}
	
	/**
	 * Constructs an Application instance with a name equal
	 * to the value returned by @@getDefaultName.
	 *
	 * @see   #getDefaultName
	 */
	public Application()
	{
		this(getDefaultName());
	}
	
	/**
	 * Returns the name that identifies this application.
	 *
	 * @return the name that identifies this application.
	 */
	public String getName()
	{
		return m_name;
	}
	
	/**
	 * Provides configuration information for this object.
	 *
	 * @return an object representing the client configuration information. @@ClientContext
	 */
	public ClientContext getClientContext()
	{
		return m_context;
	}
	
	/**
	 * Returns a description of this application.
	 * The description consists of the application's name followed by
	 * the SDK, Java, and operating system descriptions.
	 *
	 * @return a description of this application.
	 */
	public String getDescription()
	{
		// Four parts joined by "; ": name, SDK build, Java description, OS name.
		return (new StringBuffer()).append(getName()).append("; ").append(getSDKDescription()).append("; ").append(ApplicationImpl.getJavaDescription()).append("; ")
		.append(getOSName()).toString();
	}
	
	/**
	 * Returns the current SDK build version.
	 *
	 * @return the current SDK build version.
	 *
	 * @see   BuildNumber#getBuildString
	 */
	private static String getSDKDescription()
	{
		return new StringBuffer().append("SDK ").append(BuildNumber.getBuildString()).toString(); //NLS.STR
	}
	
	/**
	 * Returns the operating system name. This method always returns a String, even if there is an exception.
	 *
	 * @return a string containing the operating system name, or "" if an error occurs.
	 */
	private static String getOSName()
	{
		// Never throws. A missing property or a runtime failure such as a SecurityException yields
		// "".
		String name = "";
		try
		{
			try
			{
				name = System.getProperty("os.name");//NLS.NGSTR - Java System.getProperty() use
				if (name == null)
					name = "";
			}
			catch (RuntimeException runtimeexception)
			{
			}
		}
		catch (Exception exception)
		{
		}
		return name;
	}
	
	// -------------------------------------------------------------------------
	// Trace.
	
	/**
	 * Returns a TraceFinder object.
	 *
	 * @return a TraceFinder.
	 */
	public TraceFinder getTraceFinder()
	{
		return new TraceFinder(this);
	}
	
	// -------------------------------------------------------------------------
	// Server.
	
	/**
	 * Returns a new @@Server instance with the specified
	 * ServerInfo instance.
	 */
	public Server newServer(ServerInfo info)
	{
		return new Server(this, info);
	}
	
	/**
	 * Returns a new @@Server instance with the specified
	 * server name and default port number.
	 */
	public Server newServer(String name)
	{
		return new Server(this, name);
	}
	
	/**
	 * Returns a new @@Server instance with the specified
	 * server name and port number.
	 */
	public Server newServer(String name, int port)
	{
		return new Server(this, name, port);
	}
	
	/**
	 * Returns the server instances that the application
	 * is connected to
	 **/
	public final ServerCollection getServers()
	{
		ServerCollection result = new ServerCollection();
		// Copies under the lock, so callers iterate a snapshot that later connects and disconnects
		// do not change.
		synchronized (m_servers)
		{
			Enumeration e = m_servers.elements();
			while (e.hasMoreElements())
			{
				result.add((Server)e.nextElement());
			}
		}
		return result;
	}
	
	/**
	 * Iterates the list of connected Server objects by this
	 * Application object, and disconnects each one by calling the
	 * Server object disconnect method
	 **/
	public void close()
	{
		// Iterates the snapshot, so removals made by onDisconnect during the loop cannot disturb
		// it.
		ServerCollection col = getServers();
		synchronized (col)
		{
			Iterator it = col.iterator();
			while (it.hasNext())
			{
				((Server)it.next()).disconnect();
			}
		}
	}
	
	/**
	 * Called by a Server object on successful connect.
	 **/
	protected void onConnect(Server server)
	{
		synchronized (m_servers)
		{
			// Keeps one entry per server even if a connect is reported twice.
			if (!m_servers.contains(server))
				m_servers.addElement(server);
		}
		// Register the connect in the repository ID map.
		ServerInfo serverInfo = server.getServerInfo();
		try
		{
			// Runs outside the m_servers lock. An IOException is ignored so the connect still
			// counts.
			getRepositoryIDs().save(serverInfo.getHost(), serverInfo.getPort(), server.getRepositoryID());
		}
		catch (IOException ioException)
		{
			// A failure to save the mapping does not fail the connect.
		}
	}
	
	/**
	 * Called by a Server object on successful disconnect.
	 **/
	protected void onDisconnect(Server server)
	{
		synchronized (m_servers)
		{
			m_servers.removeElement(server);
		}
	}
	
	/**
	 * Returns a Server object that is logged on to the specified server and port.
	 * This method applies the settings specified by @@getResolveOptions.<br>
	 * <br>
	 * If necessary and enabled, this method attempts to log on automatically.
	 *
	 * @param address The server name
	 * @param port The server port
	 *
	 * @return a Server object that is logged on to the specified server and port.
	 *
	 * @see #resolveServer(String, int, String, String)
	 * @see #resolveUsingServerCollection(String, int, String)
	 * @see #setResolveOptions(ResolveOptions)
	 * @see ResolveOptions
	 */
	public Server resolveServer(String address, int port)
	{
		return resolveServer(address, port, null, null);
	}
	
	/**
	 * Returns a Server object that is logged on to the specified server and port.
	 * This method applies the settings specified by @@getResolveOptions.
	 *
	 * <p> If the logon with the given credentials fails and auto logon is enabled,
	 * this method attempts to log on automatically.
	 *
	 * @param address The server name
	 * @param port The server port
	 * @param user The user account name
	 * @param password The user account password
	 *
	 * @return a Server object that is logged on to the specified server and port.
	 *
	 * @see #resolveServer(String, int)
	 * @see #resolveUsingServerCollection(String, int, String)
	 * @see #setResolveOptions(ResolveOptions)
	 * @see ResolveOptions
	 */
	public Server resolveServer(String address, int port, String user, String password)
	{
		if (address == null)
			Assert.nullArgument("String", "address"); //NLS.STR
        
        // First attempt to find a match using the existing Server instances.
        Server server = resolveUsingServerCollection(address, port, user);
        if (server != null)
        {
            return server;
        }
		
		// Get server info.
		ServerInfo info = resolveServerInfo(address, port);
        server = resolveToNewServer(info, (GUID)null, user, password);
        return server;
	}
	
	/**
	 * Returns a @@Server object with the specified address, port, and optional logon name
	 * that already exists in the application's server collection. Returns null if there is
	 * no existing @@Server that matches the specified criteria.
	 *
	 * <p>This method does not attempt to create a new @@Server object or modify an
	 * existing @@Server object. Call the @@resolveServer method to resolve to any
	 * @@Server object, newly created or existing.
	 *
	 * @param address - server address
	 * @param port - service port of the CylaVan server
	 * @param logOnName an optional logon name
	 *
	 * @return A matching @@Server object that already exists in the application's server collection.
	 */
	protected Server resolveUsingServerCollection(String address, int port, String logOnName)
	{
		if (address == null)
			Assert.nullArgument("String", "address"); //NLS.STR
			
		synchronized (m_servers)
		{
			for (Enumeration e = m_servers.elements(); e.hasMoreElements();)
			{
				Server server = (Server)e.nextElement();
				if (isTargetServer(server, address, port) && isTargetUser(server, logOnName))
					return server;
			}
		}
		return null;
	}
	
	/**
	 * Exact, case-sensitive address string and exact port, so a host name and its IP address do
	 * not match each other.
	 */
	protected boolean isTargetServer(Server server, String address, int port)
	{
		if (!address.equals(server.getAddress()))
			return false;
		if (port != server.getPort())
			return false;
		return true;
	}
	
	protected boolean isTargetUser(Server server, String logOnName)
	{
		// ID -1 means not logged on, and such servers never match. A null logOnName matches any
		// logged-on user.
		if (server.getLoggedInUserID() == -1)
			return false;
		if (logOnName != null)
		{
			MyUserAccount ma = server.getMyUserAccount();
			if (ma == null || !logOnName.equals(ma.getLogOnName()))
				return false;
		}
		return true;
	}
	
	/**
	 * Returns a new Server object for the specified server info. The user name and
	 * password are tried first if both are given; otherwise, or if that logon fails,
	 * an auto logon is attempted when enabled.
	 *
	 * @return A @@Server object, or null if it could not be resolved.
	 *
	 * @see #resolveServer(String, int, String, String)
	 * @see #resolveUsingServerCollection(String, int, String)
	 */
	protected Server resolveToNewServer(ServerInfo info, GUID repositoryID, String user, String password)
	{
		// Explicit credentials:
		if (user != null && password != null)
		{
			Server server = newServer(info);
			try
			{
				server.logOn(user, password);
			}
			catch (RuntimeException runtimeexception)
			{
				server = null;
			}
			if (server != null)
				return server;
		}
		
		// Auto logon:
		if (getResolveOptions().isAutoLogonEnabled())
			return resolveServerUsingAutoLogon(info, repositoryID, user);
			
		return null;
	}
	
	/**
	* Creates a new Server and, if auto logon is available, connects and logs on
	* automatically, checking the repository ID and user.
	*/
	final protected Server resolveServerUsingAutoLogon(ServerInfo info, GUID repositoryID, String user)
	{
		// When credential caching is off or auto logon is unavailable, the new Server is returned
		// unconnected and not logged on, not null.
		Server server = newServer(info);
		if (Server.isCredentialCachingEnabled() && server.isAutoLogOnAvailable())
		{
			try
			{
				server.connect();
				// Checks the repository before logging on, so a server holding a different
				// repository is never logged on to.
				if (!isTargetRepositoryID(server, repositoryID))
				{
					server.disconnect();
					return null;
				}
				
				try
				{
					server.autoLogOn();
					if (isTargetUser(server, user))
						return server;
					server.disconnect();
					return null;
				}
				catch (RuntimeException runtimeexception1)
				{
					server.disconnect();
					return null;
				}
			}
			catch (RuntimeException runtimeexception)
			{
				// A failure in connect returns null without calling disconnect.
				return null;
			}
		}
		return server;
	}
	
	/**
	 * Returns a Server instance that is logged on to the server with the specified repository ID.
	 * This method applies the settings specified by @@getResolveOptions.
	 *
	 * @param repositoryID The repository ID
	 *
	 * @return a Server instance that is logged on to the server with
	 * the specified repository ID.
	 *
	 * @see #resolveServer(GUID, String, String)
	 * @see #resolveUsingServerCollection(GUID, String)
	 * @see #setResolveOptions(ResolveOptions)
	 * @see ResolveOptions
	 */
	public Server resolveServer(GUID repositoryID)
	{
		return resolveServer(repositoryID, null, null);
	}
	
	/**
	 * Returns a Server instance that is logged on to the server with the specified repository ID.
	 * This method applies the settings specified by @@getResolveOptions.
	 *
	 * @param repositoryID The repository ID
	 * @param user The user account name
	 * @param password The user account password
	 *
	 * @return a Server instance that is logged on to the server with
	 * the specified repository ID.
	 *
	 * @see #resolveServer(GUID)
	 * @see #resolveUsingServerCollection(GUID, String)
	 * @see #setResolveOptions(ResolveOptions)
	 * @see ResolveOptions
	 */
	public Server resolveServer(GUID repositoryID, String user, String password)
	{
		if (repositoryID == null)
			Assert.nullArgument("GUID", "repositoryID"); //NLS.STR
			
        Server server = resolveUsingServerCollection(repositoryID, user);
        if(server != null) return server;
		
		// Try each server mapped to the repository ID.
		String[] serverNames = findRepositoryID(repositoryID);
		// Tries the mapped server names in order. The first that resolves and holds the requested
		// repository wins.
		for (int i = 0; i < serverNames.length; i++)
		{
			// Get server info.
			ServerInfo info = resolveServerInfo(serverNames[i]);
			server = resolveToNewServer(info, repositoryID, user, password);
			// resolveToNewServer can return an unconnected Server, so the repository is checked
			// again here.
			if (server != null && !isTargetRepositoryID(server, repositoryID))
			{
				server.disconnect();
				server = null;
			}
			if (server != null)
				return server;
		}
		return null;
	}
	
	/**
	 * Returns a Server instance with the specified repository ID that already exists in
	 * the application's server collection. Returns null if there is no existing
	 * Server that matches the specified criteria.
	 *
	 * <p>This method does not attempt to create a new Server object or modify an
	 * existing Server object. Call the @@resolveServer method to resolve to any
	 * @@Server object, newly created or existing.
	 *
	 * @param repositoryID - unique CylaVan repository ID
	 *
	 * @param logOnName an optional logon name
	 *
	 * @return A matching Server object that already exists in the application's server collection.
	 *
	 * @see #resolveServer(GUID, String, String)
	 * @see #resolveUsingServerCollection(GUID, String)
	 */
	protected Server resolveUsingServerCollection(GUID repositoryID, String logOnName)
	{
		if (repositoryID == null)
			Assert.nullArgument("GUID", "repositoryID"); //NLS.STR
			
		synchronized (m_servers)
		{
			for (Enumeration e = m_servers.elements(); e.hasMoreElements();)
			{
				Server server = (Server)e.nextElement();
				if (isTargetRepositoryID(server, repositoryID) && isTargetUser(server, logOnName))
					return server;
			}
		}
		return null;
	}
	
	protected boolean isTargetRepositoryID(Server server, GUID repositoryID)
	{
		// A null repository ID matches any server.
		if (repositoryID != null)
			return repositoryID.equals(server.getRepositoryID());
		return true;
	}
	
	/**
	 * Returns the server names for the repository ID specified by looking up in the
	 * mappings. Returns an empty array if the mappings cannot be read.
	 *
	 * @param repositoryID repository ID that you wish to find
	 *
	 * @return an array of server names
	 */
	protected String[] findRepositoryID(GUID repositoryID)
	{
		try
		{
			// A read failure gives an empty array, so resolving by repository ID returns null
			// instead of throwing.
			return getRepositoryIDs().find(repositoryID);
		}
		catch (IOException ioException)
		{
			return new String[0];
		}
	}
	
	/**
	 * Returns the CylaVanRepositoryIDs instance, creating it on first use.
	 *
	 * @throws IOException if the initialization of the file fails for some reason.
	 *
	 * @return the CylaVanRepositoryIDs instance.
	 *
	 * @see   CylaVanRepositoryIDs
	 */
	public CylaVanRepositoryIDs getRepositoryIDs()
	throws IOException
	{
		synchronized (m_repositoryIDSync)
		{
			// Created at most once per Application. If the constructor throws, the field stays
			// null and the next call tries again.
			if (m_repositoryIDs == null)
			{
				m_repositoryIDs = new CylaVanRepositoryIDs(getRepositoryIDFile());
			}
			return m_repositoryIDs;
		}
	}
	
	/**
	 * Returns the File that is passed to CylaVanRepositoryIDs.
	 *
	 * @throws IOException if the file cannot be obtained
	 * @return  the File that is passed to CylaVanRepositoryIDs
	 */
	protected java.io.File getRepositoryIDFile()
	throws IOException
	{
		return CylaVanRepositoryIDs.getDefaultFile();
	}
	
	/**
	 * Returns the ServerInfo with given server name. If no existing ServerInfo matches a
	 * new one is instantiated.
	 *
	 * @param  name of the Server
	 * @return  the ServerInfo with given server name.
	 */
	public ServerInfo resolveServerInfo(String name)
	{
		if (name == null)
			Assert.nullArgument("String", "servername");  //NLS.STR
        
		// Hostname:port.
		int colon = name.lastIndexOf(':');
		if (colon > 0)
		{
			String host = name.substring(0, colon);
			String portstr = name.substring(colon + 1);
			try
			{
				int port = Integer.parseInt(portstr);
				return resolveServerInfo(host, port);
			}
			catch (NumberFormatException exception)
			{
			}
		}
		// It is possible to save servers with arbitrary names to the ServerList.
		ServerList list = new ServerList();
		try
		{
			list.loadFrom(getServerListFile());
			ServerInfo servers[] = list.getServers();
			for (int i = 0; i < servers.length; i++)
			{
				ServerInfo info = servers[i];
				// Matches the saved description exactly. An unreadable server list is treated as
				// having no entries.
				if (name.equals(info.getDescription()))
					return info;
			}
		}
		catch (IOException exception1)
		{
		}
		// -1 means any port.
		return resolveServerInfo(name, -1);
	}
	
	/**
	 * @private
	 */
	protected ServerInfo resolveServerInfo(String host, int port)
	{
		if (host == null)
			Assert.nullArgument("String", "address"); //NLS.STR
			
		ServerList list = new ServerList();
		try
		{
			list.loadFrom(getServerListFile());
			ServerInfo servers[] = list.getServers();
			for (int i = 0; i < servers.length; i++)
			{
				ServerInfo info = servers[i];
				if (host.equals(info.getHost()))
				{
					// With port -1, the first list entry for the host is used whatever its port.
					if (port == -1 || port == info.getPort())
						return info;
				}
			}
		}
		catch (IOException exception)
		{
		}
		// Default port.
		if (port == -1)
			port = 49201;
		return getDefaultServerInfo(host, port);
	}
	
	protected java.io.File getServerListFile()
	throws IOException
	{
		return ServerList.getDefaultFile();
	}
	
	/**
	 * @private
	 * Returns default ServerInfo using the host and port values.
	 */
	public ServerInfo getDefaultServerInfo(String host, int port)
	{
		ServerInfo info = new ServerInfo();
		info.setHost(host);
		info.setPort(port);
		return info;
	}
	
	// -------------------------------------------------------------------------
	// Project.
	/**
	 * Returns the Project object with the specified ID from the specified Server.
	 *
	 * <p> This method applies the settings specified by 
	 * {@link #getResolveOptions}.
	 *
	 * @param server The server to resolve the Project from
	 * @param projectID Specifies the ProjectID to resolve
	 *
	 * @return the Project object with the specified ID or null if
	 * it cannot be resolved.
	 *
	 * @see ResolveOptions#isAutoRefreshProjectsEnabled
	 */
	public Project resolveProject(Server server, int projectID)
	{
		if (server == null)
			Assert.nullArgument("Server"); //NLS.STR
		Project project = server.findProject(projectID);
		// Refreshes once on a miss. The second lookup's result is returned even if null.
		if (project == null && getResolveOptions().isAutoRefreshProjectsEnabled())
		{
			server.refreshProjects();
			project = server.findProject(projectID);
		}
		return project;
	}
	
	/**
	 * Returns the Project object with the specified name from the specified Server.
	 *
	 * <p> This method applies the settings specified by 
	 * {@link #getResolveOptions}.
	 *
	 * @param server The server to resolve the Project from
	 * @param projectName Specifies the project name to match
	 *
	 * @return the Project object with the specified name. It will return
	 * null if it is not found.
	 *
	 * @see ResolveOptions#isAutoRefreshProjectsEnabled
	 */
	public Project resolveProject(Server server, String projectName)
	{
		if (server == null)
			Assert.nullArgument("Server"); //NLS.STR
		Project project = server.findProject(projectName);
		if (project == null && getResolveOptions().isAutoRefreshProjectsEnabled())
		{
			server.refreshProjects();
			project = server.findProject(projectName);
		}
		return project;
	}
	
	// -------------------------------------------------------------------------
	// View.
	/**
	 * Returns the View object with the specified ID from the specified Project.
	 *
	 * <p> This method applies the settings specified by 
	 * {@link #getResolveOptions}.
	 *
	 * @param project The Project to resolve the view from
	 * @param viewID Specifies the ViewID to match
	 *
	 * @return the View object with the specified ID or null if it
	 * cannot be resolved.
	 *
	 * @see ResolveOptions#isAutoRefreshViewsEnabled
	 */
	public View resolveView(Project project, int viewID)
	{
		if (project == null)
			Assert.nullArgument("Project"); //NLS.STR
		View view = project.findView(viewID);
		// Same single refresh-and-retry rule as for projects.
		if (view == null && getResolveOptions().isAutoRefreshViewsEnabled())
		{
			project.refreshViews();
			view = project.findView(viewID);
		}
		return view;
	}
	
	/**
	 * Returns the View object with the specified name from the specified Project.
	 *
	 * <p> This method applies the settings specified by 
	 * {@link #getResolveOptions}.
	 *
	 * @param project The Project to resolve the view from
	 * @param viewName Specifies the View name to match
	 *
	 * @return the View object with the specified name. It will return
	 * null if this is not found.
	 *
	 * @see ResolveOptions#isAutoRefreshViewsEnabled
	 */
	public View resolveView(Project project, String viewName)
	{
		if (project == null)
			Assert.nullArgument("Project"); //NLS.STR
		View view = project.findView(viewName);
		if (view == null && getResolveOptions().isAutoRefreshViewsEnabled())
		{
			project.refreshViews();
			view = project.findView(viewName);
		}
		return view;
	}
	
	/**
	 * @private
	 * Returns ResolveOptions indicating the enabled auto-refresh and auto logon properties.
	 *
	 * @return a ResolveOptions object.
	 */
	public final ResolveOptions getResolveOptions()
	{
		return m_resolveOptions;
	}
	
	/**
	 * Determines the auto-refresh behavior of the resolve methods.
	 * A typical call looks like this:
	 * <pre>
	 * 		application.getResolveOptions().setAutoRefreshProjectsEnabled(true);
	 * </pre>
	 *
	 * @param opts a ResolveOptions object indicating which properties to enable (true) or disable (false).
	 */
	public final void setResolveOptions(ResolveOptions opts)
	{
		// Not checked for null. A null here makes later resolve calls throw NullPointerException.
		m_resolveOptions = opts;
	}
	
	// ========================================================================
	// Locator functionality:
	
	/**
	 * Resolves a CylaVan locator (URL) to the CylaVan object it identifies.
	 * Locators starting with "alm" are first mapped to CylaVan URLs.
	 *
	 * <p> A typical item name-based server locator looks like this:
	 * <pre>
	 * 		stl:Server/Project/View/Folder.Folder/Item.Type
	 * </pre>
	 *
	 * @param locator the locator to resolve
	 *
	 * @return the object identified by the locator.
	 */
	public Object resolve(String locator)
	{
		// Case-sensitive prefix test. A null locator throws NullPointerException.
		if(isALMURI(locator))
		{
			locator = URIMapper.toCylaVanURL(locator);
		}
		return com.borland.cylavan.impl._private_.url.CylaVanURL.resolve(locator, this, 0);
	}
	
	/**
	 * Returns a string representation of a locator for the specified object,
	 * using the ID scheme.
	 *
	 * @param object the object from which to generate a locator.
	 *
	 * @return the string that represents a locator of a CylaVan object.
	 */
	public String toCylaVanURL(Object object)
	{
		return toCylaVanURL(object, true, false);
	}
	
	/**
	 * Returns a locator string for the specified object.
	 *
	 * <p> The locator can use either the object ID of the object or the object name of the object in its format.
	 * @param object System object or configured for which a locator is built.
	 * @param idScheme if true, constructs a locator in the ID scheme format, otherwise uses the name scheme format.
	 * @param useGUIDBasedScheme %StarTeam GUID is used in URL
	 *
	 *
	 * @return the string that represents the locator of a %StarTeam object.
	 **/
	public String toCylaVanURL(Object object, boolean idScheme, boolean useGUIDBasedScheme)
	{
		CylaVanURLFormatter formatter = new CylaVanURLFormatter();
		if (idScheme)
			formatter.setDefaultIDScheme();
		else
			formatter.setDefaultNameScheme();
		if (useGUIDBasedScheme)
		{
			formatter.setUseGUIDBasedScheme();
		}
		
		// A null object matches none of these tests and reaches the final exception with an empty
		// name.
		if (object instanceof Filter)
			return formatter.formatFilter((Filter)object);
		if (object instanceof Group)
			return formatter.formatGroup((Group)object);
		if (object instanceof GroupAccount)
			return formatter.formatGroupAccount((GroupAccount)object);
		if (object instanceof Label)
			return formatter.formatLabel((Label)object);
		if (object instanceof Project)
			return formatter.formatProject((Project)object);
		if (object instanceof PromotionState)
			return formatter.formatPromotionState((PromotionState)object);
		if (object instanceof Property)
			return formatter.formatProperty((Property)object);
		if (object instanceof Query)
			return formatter.formatQuery((Query)object);
		if (object instanceof Server)
			return formatter.formatServer((Server)object);
		if (object instanceof Type)
			return formatter.formatType((Type)object);
		if (object instanceof User)
			return formatter.formatUser((User)object);
		if (object instanceof View)
			return formatter.formatView((View)object);
		if (object instanceof Link)
		{
			// Links and traces can only be formatted with the ID scheme.
			if (!idScheme)
				throw new IllegalArgumentException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR", new String[] { object.toString() })); //NLS.STR
			return formatter.formatLink((Link)object);
		}
		if (object instanceof Trace)
		{
			if (!idScheme)
				throw new IllegalArgumentException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR", new String[] { object.toString() })); //NLS.STR
			return formatter.formatTrace((Trace)object);
		}
		if (object instanceof ChangePackage)
			return formatter.formatChangePackage((ChangePackage)object);
			
		// Items are checked after the more specific types above.
		if (object instanceof Item)
		{
			com.borland.cylavan.impl._private_.url.RevisionIdentifier revIdentifier = null;
			ViewConfiguration vc = ((Item)object).getView().getConfiguration();
			// Revision qualifier priority: time, then label, then promotion state, then the
			// history version. A label or state not found in the view leaves the qualifier null,
			// as does a tip item that is not from history.
			if (vc.isTimeBased())
				revIdentifier = new com.borland.cylavan.impl._private_.url.RevisionIdentifier(vc.getTime());
			else if (vc.isLabelBased())
			{
				Label label = null;
				Label[] labels = ((Item)object).getView().getLabels();
				for (int i = 0; i < labels.length; ++i)
				{
					if (labels[i].getID() == vc.getLabelID())
						label = labels[i];
				}
				if (label != null)
					revIdentifier = new com.borland.cylavan.impl._private_.url.RevisionIdentifier(label, idScheme);
			}
			else if (vc.isPromotionStateBased())
			{
				PromotionState ps = null;
				PromotionState[] promotionStates = ((Item)object).getView().getPromotionModel().getPromotionStates();
				for (int i = 0; i < promotionStates.length; ++i)
				{
					if (promotionStates[i].getID() == vc.getPromotionStateID())
						ps = promotionStates[i];
				}
				if (ps != null)
					revIdentifier = new com.borland.cylavan.impl._private_.url.RevisionIdentifier(ps, idScheme);
			}
			else if (((Item)object).isFromHistory())
				revIdentifier = new com.borland.cylavan.impl._private_.url.RevisionIdentifier(((Item)object).getViewVersion());
				
			Folder root = null;
			// The root folder is passed only for the ID scheme. The name scheme gets null.
			if (idScheme)
				root = ((Item)object).getView().getRootFolder();
			return formatter.formatItem((Item)object, root, revIdentifier);
		}
		
		throw new IllegalArgumentException(Res.formatKey("OBJECT_UNRESOLVABLE", new String[] { object != null ? object.toString() : "" })); //NLS.STR
	}
	
	// -------------------------------------------------------------------------
	// Rolled back views:
	
	/**
	 * Returns a view based on the current view and the view configuration
	 * specified
	 *
	 * @param view the view to base the new view on
	 * @param viewConfiguration The specified viewConfiguration to be used
	 * @return a view based on the current view and the view configuration specified.
	 */
	View resolveView(View view, ViewConfiguration viewConfiguration)
	{
		// Views from another Application's servers are not resolved here.
		if (view.getServer().getApplication() != this)
			return null;
		// Configurations are compared by their string forms.
		if (view.getConfiguration().toString().equals(viewConfiguration.toString()))
			return view;
		// A tip configuration returns the project's own view by ID and is not cached.
		if (viewConfiguration.isTip())
			return resolveView(view.getProject(), view.getViewID());
			
		// Key is the configuration string followed by the view string. The check and put share the
		// lock, so each key builds one View and repeat calls return that same instance.
		String key = (new StringBuffer()).append(viewConfiguration.toString()).append(view.toString()).toString();
		Hashtable cachedViews = view.getProject().m_rolledBackViews;
		synchronized (cachedViews)
		{
			if (!cachedViews.containsKey(key))
				cachedViews.put(key, new View(view, viewConfiguration));
			return (View)cachedViews.get(key);
		}
	}
	
	// -------------------------------------------------------------------------
	// Recycle bins:
	
	RecycleBin resolveRecycleBin(View view)
	{
		if (view.getServer().getApplication() != this)
			return null;
			
		// Recycle bins are cached per tip view.
		if (!view.getConfiguration().isTip())
			view = view.getProject().findView(view.getViewID());
			
		String key = view.toString();
		Hashtable cachedBins = view.getProject().m_recycleBins;
		synchronized (cachedBins)
		{
			// getRecycleBin is called only on the first request for each key. Later calls get the
			// cached bin.
			if (!cachedBins.containsKey(key))
				cachedBins.put(key, view.getRecycleBin());
			return (RecycleBin)cachedBins.get(key);
		}
	}
	
	private boolean isALMURI(String url)
	{
		return url.startsWith("alm");
	}
	
}
