package com.cylavan;

import com.borland.cylavan.impl._private_.ApplicationImpl;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.UTF8;
import com.cylavan.viewcomparemerge.MergePreview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The Application class represents a logical client application
 * identified by its name attribute.
 */
public class Application
{
    //////////////////////////////////////////////////////////////////////////
    // Static members.
    
    private static String m_defaultName = "<Unknown Application>";
    
    /**
     * Gets the default name.
     */
    public static String getDefaultName()
    {
        return m_defaultName;
    }
    
    /**
     * Sets the default name.
     */
    public static void setDefaultName(String name)
    {
        if (name == null)
            Assert.nullArgument("String","name");
       
        m_defaultName = name;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Instance members.
    
    private final String        m_name;
    private final ClientContext m_context;
    private Object              m_repositoryIDSync;
    private CylaVanRepositoryIDs       m_repositoryIDs;
    private ResolveOptions      m_resolveOptions;
    private Hashtable           m_servers;
    
    //////////////////////////////////////////////////////////////////////////
    // Public inner classes.
    
    /**
     * <p>The ResolveOptions inner class holds options affecting
     *     the behavior of an Application instance's resolveXXXXX()
     *     methods.</p>
     */
    public final static class ResolveOptions
    {
        /**
         * All resolve options start disabled.
         */
        private boolean m_isAutoLogonEnabled = false;

        private boolean m_isAutoRefreshProjectsEnabled = false;
        private boolean m_isAutoRefreshViewsEnabled = false;
    
        ResolveOptions() { }

        /**
         * <p>Gets whether auto logon is enabled.</p>
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                Application#resolveServer(String,int)
         */
        public final boolean isAutoLogonEnabled()
        {
            return m_isAutoLogonEnabled;
        }
        
        /**
         * <p>Sets whether auto logon is enabled.</p>
         * 
         * <p>If auto logon is enabled, then any server (as returned by
         *     the resolveServer() methods in the Application class)
         *     that is not logged on with explicit credentials will be
         *     logged on automatically when it is resolved.</p>
         * 
         * @param isAutoLogonEnabled 
         *                     if true enable auto logon;
         *                     otherwise disable auto logon.
         * 
         * @see                #setAutoRefreshAllEnabled(boolean)
         * @see                #setAutoRefreshProjectsEnabled(boolean)
         * @see                Application#resolveServer(String,int)
         */
        public final void setAutoLogonEnabled(boolean isAutoLogonEnabled)
        {
            m_isAutoLogonEnabled = isAutoLogonEnabled;
        }
        
        /**
         * <p>Sets whether auto refresh is enabled on all relevant
         *     resolveXXXXX() methods.</p>
         * 
         * <p>This method sets the auto refresh option for <b>every</b>
         *     possible resolveXXXXX() method.</p>
         * 
         * @param isAutoRefreshEnabled 
         *                     if true enabled auto refresh;
         *                     otherwise disable auto refresh.
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                #setAutoRefreshProjectsEnabled(boolean)
         * @see                #setAutoRefreshViewsEnabled(boolean)
         */
        public final void setAutoRefreshAllEnabled(boolean isAutoRefreshEnabled)
        {
            setAutoRefreshProjectsEnabled(isAutoRefreshEnabled);
            setAutoRefreshViewsEnabled(isAutoRefreshEnabled);
        }
        
        /**
         * <p>Gets whether auto refresh is enabled for the
         *     Application.resolveProject() methods.</p>  
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                #setAutoRefreshProjectsEnabled(boolean)
         * @see                Application#resolveProject(Server,String)
         * @see                Application#resolveProject(Server,int)
         */
        public final boolean isAutoRefreshProjectsEnabled()
        {
            return m_isAutoRefreshProjectsEnabled;
        }
        
        /**
         * <p>Sets whether auto refresh is enabled for the
         *     Application.resolveProject() methods.</p>  
         * 
         * <p>If auto refresh is enabled, then any unknown project 
         *     (as passed to one of the resolveProject() methods)
         *     will cause the project collection of the specified 
         *     server to be refreshed before attempting to resolve the 
         *     project again. This is useful for
         *     applications that need to support projects being created
         *     as part of a modified namespace without having to
         *     manually initiate the refresh.</p>
         * 
         * @param isAutoRefreshEnabled 
         *                     if true enabled auto refresh;
         *                     otherwise disable auto refresh.
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                #setAutoRefreshAllEnabled(boolean)
         * @see                #setAutoRefreshViewsEnabled(boolean)
         * @see                Application#resolveProject(Server,String)
         * @see                Application#resolveProject(Server,int)
         */
        public final void setAutoRefreshProjectsEnabled(boolean isAutoRefreshEnabled)
        {
            m_isAutoRefreshProjectsEnabled = isAutoRefreshEnabled;
        }
        
        /**
         * <p>Gets whether auto refresh is enabled for the
         *     Application.resolveView() methods.</p>  
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                #setAutoRefreshViewsEnabled(boolean)
         * @see                Application#resolveView(Project,String)
         * @see                Application#resolveView(Project,int)
         */
        public final boolean isAutoRefreshViewsEnabled()
        {
            return m_isAutoRefreshViewsEnabled;
        }
        
        /**
         * <p>Sets whether auto refresh is enabled for the
         *     Application.resolveView() methods.</p>  
         * 
         * <p>If auto refresh is enabled, then any unknown view 
         *     (as passed to one of the resolveView() methods)
         *     will cause the view collection of its parent project to
         *     be refreshed before attempting to resolve the view again.
         *     This is useful for applications that need to support views 
         *     being created as part of a modified namespace without 
         *     having to manually initiate the refresh.</p>
         * 
         * @param isAutoRefreshEnabled 
         *                     if true enabled auto refresh;
         *                     otherwise disable auto refresh.
         * 
         * @see                #setAutoLogonEnabled(boolean)
         * @see                #setAutoRefreshAllEnabled(boolean)
         * @see                #setAutoRefreshProjectsEnabled(boolean)
         * @see                Application#resolveView(Project,String)
         * @see                Application#resolveView(Project,int)
         */
        public final void setAutoRefreshViewsEnabled(boolean isAutoRefreshEnabled)
        {
            m_isAutoRefreshViewsEnabled = isAutoRefreshEnabled;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Public constructors.
    
    /**
     * Constructor.
     * <blockquote><pre><code>Application app = new Application();
     * </code></pre></blockquote>
     */
    public Application()
    {
        this(getDefaultName());
    }
    
    /**
     * Constructor.
     * 
     * <p>The name parameter has no meaning to the SDK and is
     *     intended for application specific tracking and 
     *     examination of active connections on the client.</p>
     * 
     * @param name         the name of the application.
     */
    public Application(String name)
    {
        this(name,null);
    }
    
    /** 
     * Constructor.  Creates a new Application with
     * the specified name and ClientContext.
     * If the name is null the default name is applied.
     * If the context is null a new default
     * instance is created.
     * 
     * @param name the application name.
     * @param context the ClientContext to be used.
     * 
     * @see #getName
     * @see #getDefaultName
     * @see #getClientContext()
     */
    public Application(String name,ClientContext context)
    {
        // An empty name is replaced by the default, which keeps getName non-empty as long as the
        // default is.
        if (name == null || name.length() == 0)
            name = getDefaultName();

        if (context == null)
            context = new ClientContext();
        
        m_repositoryIDSync = new Object();
        m_resolveOptions = new ResolveOptions();
        // m_servers and the lazily created repository ID store are guarded by their own locks.
        m_servers =  new Hashtable();
        m_name = name;
        m_context = context;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Application state.
    
    /** 
     * Retrieves the application name.
     * 
     * @return The nonempty String identifying the client application.
     */
    public String getName()
    {
        return m_name;
    }
    
    /** 
     * Retrieves the client context for use when creating
     * new servers.
     * 
     * @return The client context as a ClientContext instance.
     */
    public ClientContext getClientContext()
    {
        return m_context;
    }
    
    /** 
     * Gets the description for this Application object.
     * <p>
     * <b>NOTE: </b> The format of the description is implementation dependent 
     * and may change at any time.
     * 
     * @return A nonempty String describing the application.
     * @see                #getName
     */
    public String getDescription()
    {
        // Gives "name; SDK <build>; <java>; <os>".
        return getName() + "; " + getSDKDescription() + 
        "; " + ApplicationImpl.getJavaDescription() +
        "; " + getOSName();
    }
    
    private static String getSDKDescription()
    {
        return "SDK "+BuildNumber.getBuildString();
    }
    
    //
    // We don't really care if we cannot get the current
    // OS name because it is used for informational
    // purposes only.
    //
    private static String getOSName()
    {
        // Any failure leaves "", so the description is still built.
        String osName = "";
        try
        {
            try
            {
                osName = Platform.getOSName();
                if (osName == null)
                    osName = "";
            }
            catch (RuntimeException ignore) { }
        }
        catch (Exception ignore) { }
        return osName;
    }

    /**
     * Gets the trace finder for this Application.
     * 
     * @return The TraceFinder entity.
     */
    public TraceFinder getTraceFinder()
    {
        return new TraceFinder(this);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Server factory.
    
    /**
     * Factory that creates new servers.
     * 
     * @param info         the description of the server to create.
     * @return The Server entity that was created.
     */
    public Server newServer(ServerInfo info)
    {
        return new Server(this,info);
    }
    
    /**
     * Factory that creates new servers.
     * 
     * @param address      the address of the server to create as host name 
     *                     or IP address.
     * @return The Server entity that was created.
     */
    public Server newServer(String address)
    {
        return new Server(this,address);
    }
    
    /**
     * Factory that creates new servers.
     * 
     * @param address      the address of the server to create as host name 
     *                     or IP address.
     * @param port         the port of the server to create.
     * @return The Server entity that was created.
     */
    public Server newServer(String address,int port)
    {
        return new Server(this,address,port);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Server list.
    
    public final Server[] getServers()
    {
        // Returns a copy, so callers may iterate while servers connect or disconnect.
        return (Server[])m_servers.keySet().toArray(new Server[0]);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Latent implementation.
    
    /**
     * Clean up any unused connections or resources.
     */
    public void close()
    {
        //////////////////////////////////////////////////////////////////
        // Close all servers.
        
        Server[] servers = getServers();
        
        synchronized (servers)
        {
            for (int i=0; i<servers.length; i++)
                servers[i].disconnect();
        }
    }

    //////////////////////////////////////////////////////////////////////////
    // Package-only members.
    
    /**
     * Indicates a Server connection has been established.
     * 
     * @param server       the Server to whose instance the connection applies.
     */
    protected void onConnect(Server server)
    {
        synchronized (m_servers)
        {
            // m_servers is used as a set: each server maps to itself.
            if (!m_servers.containsKey(server))
                m_servers.put(server,server);
        }
        
        //////////////////////////////////////////////////////////////////
        // Update UUID -> Server:port information.
        
        ServerInfo serverInfo = server.getServerInfo();
        
        try
        {
            // Records host and port against the repository ID for resolveServer(GUID). A failed
            // save is ignored, so it never fails the connect.
            getRepositoryIDs().save(serverInfo.getHost(),
                serverInfo.getPort(),server.getRepositoryID());
        }
        catch (IOException ignore) { }
    }
    
    /**
     * Indicates a Server connection has been terminated.
     * 
     * @param server       the Server to whose instance the disconnection
     *                     applies.
     */
    protected void onDisconnect(Server server)
    {
        synchronized (m_servers)
        {
            m_servers.remove(server);
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    // CylaVan URI -> legacy conversions.
    
    /**
     * <p>Resolves to a server by searching the collection of servers
     *     managed by this Application by a hostname or IP address and
     *     port.</p>
     * 
     * @param address      the hostname or IP address of the target server.
     * @param port         the port that the target server is listening on.
     * @see                #resolveUsingServerCollection(String,int,String)
     * @see                #resolveServerInfo(String,int)
     * @see                #getRepositoryIDs()
     * @see                ResolveOptions#isAutoLogonEnabled()
     * @see                ResolveOptions#setAutoLogonEnabled(boolean)
     */
    public Server resolveServer(String address,int port)
    {
        return resolveServer(address,port,null,null);
    }
    
    /**
     * <p>Resolves to a server by searching the collection of servers
     *     managed by this Application by a hostname or IP address,
     *     port, and user credentials and if not found in the collection
     *     a new server will be created using the resolved server
     *     information and logged on with the credentials or, if
     *     enabled, by auto logon.</p>
     * 
     * @param address      the hostname or IP address of the target server.
     * @param port         the port that the target server is listening on.
     * @param userName     the user name.
     * @param password     the password.
     * @return The Server entity requested or null if it cannot be resolved.
     * @see                #resolveUsingServerCollection(String,int,String)
     * @see                #resolveToNewServer(ServerInfo,com.borland.cylavan.impl.util.GUID, String,String)
     * @see                #resolveServerInfo(String,int)
     * @see                ResolveOptions#isAutoLogonEnabled()
     * @see                ResolveOptions#setAutoLogonEnabled(boolean)
     */
    public Server resolveServer(String address,int port,String userName,String password)
    {
        if (address == null)
            Assert.nullArgument("String","address");
        
        // Connected servers already in the collection are reused before a new server is created.
        Server server = resolveUsingServerCollection(address,port,userName);
        if (server != null)
            return server;
        
        return resolveToNewServer(resolveServerInfo(address,port),null,
            userName,password);
    }

    /**
     * <p>Resolves to a server by searching the collection of servers
     *     managed by this Application by a hostname or IP address,
     *     port, and user credentials.</p>
     * 
     * @param address      the hostname or IP address of the desired server.
     * @param port         the port that the desired server is listening on.
     * @param userName     the user name; if null ignored.
     * @return The Server entity requested or null if it cannot be
     *         resolved to an existing server. 
     * @see                #resolveServer(String,int)
     * @see                #resolveServer(String,int,String,String)
     * @see                #resolveServer(com.borland.cylavan.impl.util.GUID)
     * @see                #resolveServer(com.borland.cylavan.impl.util.GUID, String,String)
     * @see                #isTargetServer(Server,String,int)
     * @see                #isTargetUser(Server,String)
     */
    protected Server resolveUsingServerCollection(String address,int port,String userName)
    {
        if (address == null)
            Assert.nullArgument("String","address");
        
        synchronized (m_servers)
        {
            Object[] servers = m_servers.keySet().toArray();
            for (int i=0; i<servers.length; i++)
            {
                Server server = (Server)servers[i];
                // Disconnected servers are skipped.
                if (server.isConnected())
                {
                    if (isTargetServer(server,address,port))
                    {
                        if (isTargetUser(server,userName))
                        {
                            return server;
                        }
                    }
                }
            }
            return null;
        }
    }
    
    /**
     * Verifies that the specified server instance matches the
     * specified address and port.
     * 
     * @param server       the server to check.
     * @param address      the address to match.
     * @param port         the port to match.
     * @see                #resolveUsingServerCollection(String,int,String)
     */
    protected boolean isTargetServer(Server server,String address,int port)
    {
        String hostAddress = address;
        
        try
        {
            // Both sides are compared as IP addresses. An unresolvable name is compared as given,
            // ignoring case.
            hostAddress = InetAddress.getByName(address).getHostAddress();
        }
        catch (UnknownHostException ignore) { }
        
        if (!hostAddress.equalsIgnoreCase(server.getHostAddress()))
            return false;
        
        if (port != server.getPort())
            return false;

        return true;
    }
    
    /**
     * Verifies the the currently logged in user on a server instance
     * matches the specified name.
     * 
     * @param server       the server to check the currently logged in user on.
     * @param userName     the user name to check; if null, verification ignored.
     * @see                #resolveUsingServerCollection(String,int,String)
     */
    protected boolean isTargetUser(Server server,String userName)
    {
        // A logged-in user ID of -1 or less counts as not logged on. A null userName accepts any
        // logged-on user.
        if (server.getLoggedInUser().getID() <= -1)
            return false;
        
        if (userName != null)
        {
            User loggedInUser = server.getLoggedInUser();
            if (loggedInUser != null)
            {
                if (!userName.equals(loggedInUser.getLogOnName()))
                    return false;
            }
            else
            {
                return false;
            }
        }

        return true;
    }
    
    protected Server resolveToNewServer(ServerInfo info,GUID filter,String userName,String password)
    {
        //////////////////////////////////////////////////////////////////
        // If credentials are provided, try to log on. 
        
        if (userName != null && password != null)
        {
            //////////////////////////////////////////////////////////////
            // Attempt a log on with the provided credentials.
            // If a log on fails to occur, fallthrough to next;
        
            Server server = newServer(info);
            // Explicit logon is tried only when both user name and password are non-null. On
            // failure the server is disconnected and auto logon, if enabled, gets its turn.
            boolean isLoggedOn = true;
            
            try
            {
                server.logOn(userName,password);
            }
            catch (RuntimeException ignore)
            {
                isLoggedOn = false;
                if (server != null)
                    server.disconnect();
                server = null;
            }
            
            if (isLoggedOn)
                return server;
        }
            
        //////////////////////////////////////////////////////////////////
        // Attempt auto logon if enabled.
        
        if (getResolveOptions().isAutoLogonEnabled())
            return resolveServerUsingAutoLogon(info,filter,userName);

        return null;
    }
    
    /**
     * <p>Resolves a server instance using auto logon to the specified
     *     ServerInfo and repository ID filter.</p>
     * 
     * <p>If a server does not have auto logon available it will be
     *     returned unconnected.</p>
     * 
     * @param info         the ServerInfo instance to resolve.
     * @param filter       the repository ID to match or null.
     * @param userName     the name of the user to log in as or null.
     * @return A server instance for the specified server info
     *         that is logged in; if no instance can be resolved, null
     *         is returned instead.
     * @see                #resolveToNewServer(ServerInfo,GUID,String,String)
     * @see                #isTargetRepositoryID(Server,GUID)
     * @see                #isTargetUser(Server,String)
     */
    protected final Server resolveServerUsingAutoLogon(ServerInfo info,GUID filter,String userName)
    {
        Server server = newServer(info);
        
        //////////////////////////////////////////////////////////////////
        // ********** IMPLEMENTATION DETAILS **********
        //
        // We do not want to attempt to instantiate a connection to
        // the server in the case that auto logon is not available.
        
        //////////////////////////////////////////////////////////////////
        // The credential caching option must be enabled and auto logon
        // must be available for the server in order for logon
        // information to be used.
        
        if (Server.isCredentialCachingEnabled() && server.isAutoLogOnAvailable())
        {
            try
            {
                server.connect();
                
                //////////////////////////////////////////////////////
                // Once connected, check the repository ID, then, if it
                // matches, attempt a log on using the local auto logon
                // store. If a log on fails to occur, fallthrough to null.
                
                if (!isTargetRepositoryID(server,filter))
                {
                    server.disconnect();
                    return null;
                }
                
                try
                {
                    server.autoLogOn();
                    
                    if (isTargetUser(server,userName))
                        return server;
                    
                    //////////////////////////////////////////////////
                    // Automatic logon succeeded, but
                    // attempted to connect as the wrong
                    // user; bail.
                    
                    server.disconnect();
                    return null;
                }
                catch (RuntimeException ignore)
                {
                    //////////////////////////////////////////////////
                    // If an automatic log on failed, do not
                    // retain the connection to the server.
                    
                    server.disconnect();
                    return null;
                }
            }
            catch (RuntimeException ignore)
            {
                // A connect failure yields null rather than an exception.
                return null;
            }
        }
        // When credential caching is off or auto logon is unavailable, the server is returned
        // unconnected and not logged on, and callers get a non-null result.
        return server;
    }
    
    public Server resolveServer(GUID repositoryID)
    {
        return resolveServer(repositoryID,null,null);
    }
    
    /**
     * <p>Resolves to a server using a repository ID filter.</p>
     * 
     * @param repositoryID
     *                     the repository ID filter.
     * @param userName     the user name.
     * @param password     the password.
     * @return The Server entity requested or null if it cannot be
     *         resolved.
     * @see                #resolveUsingServerCollection(com.borland.cylavan.impl.util.GUID, String)
     * @see                #resolveToNewServer(ServerInfo,com.borland.cylavan.impl.util.GUID, String,String)
     */
    public Server resolveServer(GUID repositoryID,String userName,String password)
    {
        if (repositoryID == null)
            Assert.nullArgument("GUID","repositoryID");
        
        Server server = resolveUsingServerCollection(repositoryID,userName);
        if (server != null)
            return server;
        
        //////////////////////////////////////////////////////////////////
        // Otherwise, try to resolve the server using the
        // UUID -> Server:port database.
        
        String[] addresses = findRepositoryID(repositoryID);
        // Each address recorded for the repository ID is tried in turn. The repository ID is
        // checked again because the address may now serve another repository.
        for (int i=0; i<addresses.length; i++)
        {
            server = resolveToNewServer(resolveServerInfo(addresses[i]),
                repositoryID,userName,password);
            
            if (server != null)
            {
                if (!isTargetRepositoryID(server,repositoryID))
                {
                    server.disconnect();
                    server = null;
                }
            }
                
            if (server != null)
                return server;
        }
        return null;
    }
    
    /**
     * Resolves to a server by searching the collection of servers
     * managed by this Application by a repository ID filter.
     * 
     * @param repositoryID 
     *                     the repository ID to use as a filter.
     * @param userName     the user name; if null ignored.
     * @see                #resolveServer(com.borland.cylavan.impl.util.GUID)
     * @see                #resolveServer(com.borland.cylavan.impl.util.GUID, String,String)
     * @see                #isTargetRepositoryID(Server,com.borland.cylavan.impl.util.GUID)
     * @see                #isTargetUser(Server,String)
     */
    protected Server resolveUsingServerCollection(GUID repositoryID,String userName)
    {
        if (repositoryID == null)
            Assert.nullArgument("GUID","repositoryID");
        
        synchronized (m_servers)
        {
            Object[] servers = m_servers.keySet().toArray();
            for (int i=0; i<servers.length; i++)
            {
                Server server = (Server)servers[i];
                if (server.isConnected())
                {
                    if (isTargetRepositoryID(server,repositoryID))
                    {
                        if (isTargetUser(server,userName))
                        {
                            return server;
                        }
                    }
                }
            }
            return null;
        }
    }
    
    protected boolean isTargetRepositoryID(Server server,GUID repositoryID)
    {
        if (repositoryID != null)
        {
            return repositoryID.equals(server.getRepositoryID());
        }
        return true;
    }
    
    protected String[] findRepositoryID(GUID uuid)
    {
        try
        {
            return getRepositoryIDs().find(uuid);
        }
        catch (IOException ignore)
        {
            // An unreadable store counts as having no recorded addresses.
            return new String[0];
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Helper objects.
    
    public CylaVanRepositoryIDs getRepositoryIDs() throws IOException
    {
        synchronized (m_repositoryIDSync)
        {
            // Created lazily on first use, under m_repositoryIDSync.
            if (m_repositoryIDs == null)
                m_repositoryIDs = new CylaVanRepositoryIDs(getRepositoryIDFile());
        }
        
        return m_repositoryIDs;
    }
        
    protected java.io.File getRepositoryIDFile() throws IOException
    {
        return CylaVanRepositoryIDs.getDefaultFile();
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Misc.
    
    public ServerInfo resolveServerInfo(String svrname)
    {
        //////////////////////////////////////////////////////////////////
        // Reject null arguments.
        
        if (svrname == null)
            Assert.nullArgument("String","servername");
        
        //////////////////////////////////////////////////////////////////
        // Try to parse the hostName and port. If successful, attempt
        // to resolve to an address with those values. If not, default
        // to assuming that servername refers to a server description.
        
        int index = svrname.lastIndexOf(':');
        // index > 0 splits "host:port" at the last colon, so "myhost:1234" gives host "myhost" and
        // port 1234. A leading colon such as ":1234" is not split.
        if (index > 0)
        {
            String host = svrname.substring(0,index);
            String port = svrname.substring(index+1);
            try
            {
                // A non-numeric port falls through to the description lookup below.
                return resolveServerInfo(host,Integer.parseInt(port));
            }
            catch (NumberFormatException ignore) { }
        }
    
        //////////////////////////////////////////////////////////////////
        // Now try to resolve svrname to the description of an entry in
        // the local server list.
        
        try
        {
            Object[] servers = new ServerInfoCollection(getServerListFile()).toArray();
            for (int i=0; i<servers.length; i++)
            {
                ServerInfo svr = (ServerInfo)servers[i];
                // An unreadable server list skips this lookup rather than failing.
                if (svrname.equals(svr.getDescription()))
                    return svr;
            }
        }
        catch (IOException ignore) { }

        // With no match, the whole string is taken as a host; -1 becomes port 49201 below, giving
        // description "name:49201".
        return resolveServerInfo(svrname,-1);
    }

    /**
     * <p>Resolves a url to a View, or to the View of a ViewMember the
     *   url resolves to. If the view cannot be resolved a null reference
     *   is returned.</p>
     * 
     * <blockquote><pre><code>
     * URL : cylavan://((MyServer,1234))/((MyViewMember))
     * </code></pre></blockquote>
     *
     * <blockquote><pre><code>
     * View view = app.resolveToView("alm://server.example/example.props");
     * </code></pre></blockquote>
     *
     * @return The View entity requested or null if it cannot be
     *         resolved. 
     */
    public View resolveToView(String url)
    {
        if (isALMURI(url))
            url = URIMapper.toCylaVanURL(url);

        Object result = CylaVanURLResolver.resolve(url,this,CylaVanURLResolver.RESOLVE_TO_VIEW);
        return  (result instanceof View)?(View)result:
                (result instanceof ViewMember)?((ViewMember)result).getView():
                null;
    }

    protected ServerInfo resolveServerInfo(String address,int port)
    {
        if (address == null)
            Assert.nullArgument("String","address");
        
        //////////////////////////////////////////////////////////////////
        // Attempt to resolve to a server in the list using the server
        // address.
        
        ServerInfo svrInfo = null;
        ServerInfoCollection list = null;
        try
        {
            list = new ServerInfoCollection(getServerListFile());
            Object[] servers = list.toArray();
            for (int i=0; i<servers.length; i++)
            {
                ServerInfo svr = (ServerInfo)servers[i];
                String svrname = svr.getHost();
                if (address.equals(svrname))
                {
                    // Port -1 accepts the first list entry for the host, whatever its port.
                    if (port > -1)
                    {
                        if (port == svr.getPort())
                        {
                            svrInfo = svr;
                            break;
                        }
                    }
                    else
                    {
                        svrInfo = svr;
                        break;
                    }
                }
            }
        }
        catch (IOException ignore) { }
        
        if (svrInfo != null)
            return svrInfo;
        
        // When the list has no entry, port 49201 is substituted for -1.
        svrInfo = getDefaultServerInfo(address,port != -1 ? port : 49201);
        return svrInfo;
    }
    
    protected java.io.File getServerListFile() throws IOException
    {
        return ServerInfoCollection.getDefaultFile();
    }

    public ServerInfo getDefaultServerInfo(String address,int port)
    {
        ServerInfo info = new ServerInfo();
        info.setHost(address);
        info.setPort(port);
        // The description is "address:port", such as "h:49201".
        info.setDescription(address+":"+port);
        return info;
    }

    //////////////////////////////////////////////////////////////////////////
    // Resolver helpers.

    /**
     * <p>Resolves a Project entity by persistent ID, optionally refreshing
     *     the project cache of the specified server entity if the
     *     entity cannot be resolved.</p> 
     * 
     * <p>If auto refresh is enabled via setAutoRefreshProjectsEnabled(true)
     *     the project cache of the specified server will be refreshed
     *     if it cannot resolve to the project and this method will
     *     try to resolve the entity again; otherwise this method will
     *     return null for unresolvable entities.</p>
     * 
     * @param server       the Server entity that is to be the container
     *                     of the desired entity.
     * @param uniqueID     the persistent ID of the desired entity.
     * @return The Project entity requested or null if it cannot be
     *         resolved.
     * @see                #getResolveOptions()
     * @see                ResolveOptions#isAutoRefreshProjectsEnabled()
     * @see                ResolveOptions#setAutoRefreshProjectsEnabled(boolean)
     */
    public Project resolveProject(Server server,int uniqueID)
    {
        if (server == null)
            Assert.nullArgument("Server");

        Project project = server.findProject(uniqueID);
        // The cache is refreshed at most once, and only after a miss.
        if (project == null && getResolveOptions().isAutoRefreshProjectsEnabled())
        {
            server.refreshProjects();
            project = server.findProject(uniqueID);
        }
        return project;
    }
    
    /**
     * <p>Resolves a Project entity by persistent name, optionally refreshing
     *     the project cache of the specified server entity if the
     *     entity cannot be resolved.</p> 
     * 
     * <p>If auto refresh is enabled via setAutoRefreshProjectsEnabled(true)
     *     the project cache of the specified server will be refreshed
     *     if it cannot resolve to the project and this method will
     *     try to resolve the entity again; otherwise this method will
     *     return null for unresolvable entities.</p>
     * 
     * @param server       the Server entity that is to be the container
     *                     of the desired entity.
     * @param name         the persistent name of the desired entity.
     * @return The Project entity requested or null if it cannot be
     *         resolved.
     * 
     * @see                #getResolveOptions()
     * @see                ResolveOptions#isAutoRefreshProjectsEnabled()
     * @see                ResolveOptions#setAutoRefreshProjectsEnabled(boolean)
     */
    public Project resolveProject(Server server,String name)
    {
        if (server == null)
            Assert.nullArgument("Server");
        
        Project project = server.findProject(name);
        if (project == null && getResolveOptions().isAutoRefreshProjectsEnabled())
        {
            server.refreshProjects();
            project = server.findProject(name);
        }
        return project;
    }
    
    /**
     * <p>Resolves a View entity by persistent ID in the specified project
     *     entity, optionally refreshing the view cache of the project
     *     if the entity cannot be resolved.</p> 
     * 
     * <p>If auto refresh is enabled via setAutoRefreshViewsEnabled(true)
     *     the view cache of the specified project will be refreshed
     *     if it cannot resolve to the view and this method will
     *     try to resolve the entity again; otherwise this method will
     *     return null for unresolvable entities.</p>
     * 
     * @param project      the Project entity that is the container of
     *                     the desired entity.
     * @param uniqueID     the persistent ID of the desired entity.
     * @return The View entity requested or null if it cannot be
     *         resolved.
     * 
     * @see                #getResolveOptions()
     * @see                ResolveOptions#isAutoRefreshViewsEnabled()
     * @see                ResolveOptions#setAutoRefreshViewsEnabled(boolean)
     */
    public View resolveView(Project project,int uniqueID)
    {
        if (project == null)
            Assert.nullArgument("Project");
        
        View view = project.findView(uniqueID);
        // The cache is refreshed at most once, and only after a miss.
        if (view == null && getResolveOptions().isAutoRefreshViewsEnabled())
        {
            project.refreshViews();
            view = project.findView(uniqueID);
        }
        return view;
    }
    
    /**
     * <p>Resolves a View entity by persistent name in the specified project
     *     entity, optionally refreshing the view cache of the project
     *     if the entity cannot be resolved.</p> 
     * 
     * <p>If auto refresh is enabled via setAutoRefreshViewsEnabled(true)
     *     the view cache of the specified project will be refreshed
     *     if it cannot resolve to the view and this method will
     *     try to resolve the entity again; otherwise this method will
     *     return null for unresolvable entities.</p>
     * 
     * @param project      the Project entity that is the container of
     *                     the desired entity.
     * @param name         the persistent name of the desired entity.
     * @return The View entity requested or null if it cannot be
     *         resolved.
     * 
     * @see                #getResolveOptions()
     * @see                ResolveOptions#isAutoRefreshViewsEnabled()
     * @see                ResolveOptions#setAutoRefreshViewsEnabled(boolean)
     */
    public View resolveView(Project project,String name)
    {
        if (project == null)
            Assert.nullArgument("Project");
        
        View view = project.findView(name);
        if (view == null && getResolveOptions().isAutoRefreshViewsEnabled())
        {
            project.refreshViews();
            view = project.findView(name);
        }
        return view;
    }
    
    public Folder resolveFolder(View view,String path)
    {
        if (view == null)
            return null;
        
        //////////////////////////////////////////////////////////////////
        // ********** IMPLEMENTATION DETAILS **********
        //
        // Prime the folder cache with the names of the folders in the view.
        
        ViewMemberCollection folders = view.getViewMembers(view.getServer().getTypes().FOLDER);
        Folder.Type.PropertyCollection properties = (Folder.Type.PropertyCollection)
            view.getServer().getTypes().FOLDER.getProperties();
        // Folder names are loaded for all folders in one request before the walk below reads them.
        folders.getCache().populate(new PropertyCollection(properties.NAME));

        // Both '/' and '\' separate names, so an empty path gives null. The first name must equal
        // the root folder name exactly; later names follow the platform's file name case rule.
        StringTokenizer tokens = new StringTokenizer(path,"/\\");
        if (!tokens.hasMoreElements())
            return null;
        
        if (view.getRootFolder().getName().equals(tokens.nextToken()))
            return find(view.getRootFolder(),tokens);
        return null;
    }
    
    private static Folder find(Folder folder,StringTokenizer tokens)
    {
        if (tokens.hasMoreElements())
        {
            String token = tokens.nextToken();
            Folder[] subs = folder.getSubFolders();
            for (int i=0; i<subs.length; i++)
            {
                Folder subfolder = subs[i];
                if (isEqualTo(subfolder.getName(),token))
                    return find(subfolder,tokens);
            }
            return null;
        }
        return folder;
    }
    
    private static boolean isEqualTo(String s0,String s1)
    {
        if (Platform.getCaseSensitiveFileNames())
            return s0.equals(s1);
        return s0.equalsIgnoreCase(s1);
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Resolve options.
    
    /**
     * <p>Gets the resolve options object that is used by
     *     all of the Application resolveXXXXX() methods.</p>
     * 
     * @see                ResolveOptions#isAutoLogonEnabled()
     * @see                ResolveOptions#isAutoRefreshProjectsEnabled()
     * @see                ResolveOptions#isAutoRefreshViewsEnabled()
     */
    public final ResolveOptions getResolveOptions()
    {
        return m_resolveOptions;
    }
    
    /**
     * <p>Sets the resolve options object used by
     *     all of the Application resolveXXXXX() methods.</p>
     * 
     * @param options      the options to set.
     */
    public final void setResolveOptions(ResolveOptions options)
    {
        m_resolveOptions = options;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // CylaVan URI -> legacy conversions.
   
    static Item findItem(Project project,Item.Type type,int viewID,int id)
    {
        if (project != null)
        {
            // A viewID of -1 searches every accessible view, and the first view holding the item
            // wins.
            if (viewID > -1)
            {
                View view = project.getServer().getApplication().
                    resolveView(project,viewID);
                if (view != null)
                    return view.findItem(type,id);
            }
            else
            {
                View[] views = project.getViews();
                for (int i=0; i<views.length; i++)
                {
                    if (views[i].isAccessible())
                    {
                        Item item = views[i].findItem(type,id);
                        if (item != null)
                            return item;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * <p>Resolves a CylaVan URL into an instance of the affected
     *     entity. If the entity cannot be resolved, or a problem
     *     occurs during resolution, an exception is thrown. If
     *     the URL does not name an entity, and, instead names the
     *     root of the hierarchy, then the root entity will be
     *     returned.</p>
     * 
     * <blockquote><pre><code>
     * URL : cylavan://((MyServer,1234))/((MyViewMember))
     * </code></pre></blockquote>
     * <blockquote><pre><code>
     * View view = app.resolveToView("alm://server.example/example.props");
     * </code></pre></blockquote>
     * @param urlstr       a valid CylaVan URL.
     * @return An instance of the entity that this
     *         URL references.
     * @see                #resolveServer(String,int)
     * @see                #resolveProject(Server,String)
     * @see                #resolveView(Project,String)
     * @see                #resolveFolder(View,String)
     */
    public Object resolve(String urlstr)
    {
        if (isALMURI(urlstr))
            urlstr = URIMapper.toCylaVanURL(urlstr);
        return CylaVanURLResolver.resolve(urlstr,this,0);
    }

    public String toCylaVanURL(Object obj)
    {
        return toCylaVanURL(obj,true,false);
    }
    
    public String toCylaVanURL(Object obj,boolean useIDScheme,boolean useGUIDBasedScheme)
    {
        CylaVanURLFormatter formatter = new CylaVanURLFormatter();
        if (useIDScheme)
            formatter.setDefaultIDScheme();
        else
            formatter.setDefaultNameScheme();
        
        if (useGUIDBasedScheme)
            formatter.setUseGUIDBasedScheme();
        
        if (obj instanceof Filter)
        {
            return formatter.formatFilter((Filter)obj);
        }
        else if (obj instanceof Group)
        {
            return formatter.formatGroup((Group)obj);
        }
        else if (obj instanceof Label)
        {
            return formatter.formatLabel((Label)obj);
        }
        else if (obj instanceof Project)
        {
            return formatter.formatProject((Project)obj);
        }
        else if (obj instanceof PromotionState)
        {
            return formatter.formatPromotionState((PromotionState)obj);
        }
        else if (obj instanceof Property)
        {
            return formatter.formatProperty((Property)obj);
        }
        else if (obj instanceof Query)
        {
            return formatter.formatQuery((Query)obj);
        }
        else if (obj instanceof Server)
        {
            return formatter.formatServer((Server)obj);
        }
        else if (obj instanceof Type)
        {
            return formatter.formatType((Type)obj);
        }
        else if (obj instanceof User)
        {
            return formatter.formatUser((User)obj);
        }
        else if (obj instanceof View)
        {
           String url = formatter.formatView((View)obj);
           // The reference view's own ID goes in the query because formatView writes its parent's
           // ID in the path.
           if (((View) obj).isReference())
               url += "?refview=" + Integer.toString(((View) obj).getID());
           return url;
        }
        else if (obj instanceof Link)
        {
            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // Make sure that the user's request to format the object
            // using name properties is OK.

            if (!useIDScheme)
                throw new IllegalArgumentException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR",
                    new String[] { ((Link)obj).getDebugString()}));

            return formatter.formatLink((Link)obj);
        }
        else if (obj instanceof Trace)
        {
            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // Make sure that the user's request to format the object
            // using name properties is OK.

            if (!useIDScheme)
                throw new IllegalArgumentException(Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR",
                    new String[] { ((Trace)obj).toString()}));

            return formatter.formatTrace((Trace)obj);
       }
       else if (obj instanceof ChangePackage)
       {
           return formatter.formatChangePackage((ChangePackage)obj);
       }
       else if (obj instanceof Item)
        {
            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // Determine the type of labeling used by the view that
            // the item belongs to.

            RevisionIdentifierURL revurl = null;

            //////////////////////////////////////////////////////////////
            // Determine whether or not the leaf item is labeled.

            ViewConfiguration config = ((Item)obj).getView().getConfiguration();
            // The revision is chosen by the view's configuration (time, label, promotion state)
            // before the item's own history version. A tip item that is not from history gets
            // none.
            if (config.isTimeBased())
            {
                //////////////////////////////////////////////////////////
                // Format using date based scheme.

                revurl = new RevisionIdentifierURL(config.getTime());
            }
            else if (config.isLabelBased())
            {
                //////////////////////////////////////////////////////////
                // ********** IMPLEMENTATION DETAILS **********
                //
                // Find the label instance in the view's label collection
                // that corresponds to the label ID of the view
                // configuration.

                Label leafLabel = null;
                Label[] labels = ((Item)obj).getView().getLabels();
                for (int i=0; i<labels.length; i++)
                {
                    // There is no break, so the last label with the configured ID is used. When
                    // none matches, revurl stays null and no label key is written.
                    if (labels[i].getID() == config.getLabel().getID())
                        leafLabel = labels[i];
                }

                if (leafLabel != null)
                {
                    //////////////////////////////////////////////////////
                    // Format using label based scheme.

                    revurl = new RevisionIdentifierURL(leafLabel,
                        useIDScheme);
                }
            }
            else if (config.isPromotionStateBased())
            {
                //////////////////////////////////////////////////////////
                // ********** IMPLEMENTATION DETAILS **********
                //
                // Find the promotion state instance in the view's
                // promotion model that corresponds to the promotion
                // state ID of the view configuration.

                PromotionState leafState = null;
                PromotionState[] states = ((Item)obj).getView().getPromotionModel().getPromotionStates();
                for (int i=0; i<states.length; i++)
                {
                    if (states[i].getID() == config.getPromotionState().getID())
                        leafState = states[i];
                }

                if (leafState != null)
                {
                    //////////////////////////////////////////////////////
                    // Format using promotion based scheme.

                    revurl = new RevisionIdentifierURL(leafState,useIDScheme);
                }
            }
            else if (((Item)obj).isFromHistory())
            {
                //////////////////////////////////////////////////////////
                // Format using version based scheme.

                revurl = new RevisionIdentifierURL(((Item)obj).getViewVersion());
            }

            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // Only use the root folder as a working folder scope if
            // the ID scheme was requested.

            Folder wfscope = null;
            // With the ID scheme, the item is formatted relative to the root folder: the root URL
            // followed by the item segment marked scope=full. The URL then does not depend on the
            // item's folder path.
            if (useIDScheme)
                wfscope = ((Item)obj).getView().getRootFolder();

            return formatter.formatItem((Item)obj,wfscope,revurl);
        }

        // Fail if an unknown object is passed.
        throw new IllegalArgumentException(Res.formatKey("OBJECT_UNRESOLVABLE",
             new String[] { obj != null ? obj.getClass().toString() : "" }));
    }

    View resolveView(View view,ViewConfiguration cfg)
    {
        // Only views of this application are resolved; others give null. An equal configuration
        // string returns the same view; a tip configuration returns the tip by view ID; anything
        // else comes from the project's rolled-back view cache.
        if (view.getServer().getApplication() == this)
        {
            if (view.getConfiguration().toString().equals(cfg.toString()))
                return view;
            else if (cfg.isTip())
                return resolveView(view.getProject(), view.getViewID());
            else
                return view.getProject().cacheRolledBackView(view, cfg, true);
        }
        return null;
    }

   /**
     * <p>Obtains an instance of the RecycleBin entity corresponding
     *     to the specified view.</p>
     * 
     * @param view         the view that the recycle bin represents.
     * @return The RecycleBin entity requested or null if it cannot be
     *         resolved.
     * @see                Project#findView(int)
     * @see                ViewConfiguration#isTip()
     */
    RecycleBin resolveRecycleBin(View view)
    {
        if (view.getServer().getApplication() == this)
        {
            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // Ensure that the fetched view is the tip instance of the
            // source view.

            if (!view.getConfiguration().isTip())
            {
                // The recycle bin is always taken from the tip view, so one cache entry exists per
                // tip view.
                view = view.getProject().findView(view.getViewID());
            }

           // Unique name of view (with configuration)
           String viewName = view.toString();

           // Live reference to the recycle bins cached by the view's project
           Hashtable recycleBins = view.getProject().m_recycleBins;

           // Synchronize recycleBins to prevent multiple threads attempting
           // to create recycle bin for the same view.
           synchronized(recycleBins)
           {
               // Check and insert run under the table's lock, so concurrent callers share one
               // recycle bin per view key.
               if (!recycleBins.containsKey(viewName))
               {
                   recycleBins.put(viewName,view.getRecycleBin());
               }

               // Retrieve the entry
               return (RecycleBin)recycleBins.get(viewName);
           }
        }
        else
        {
            //////////////////////////////////////////////////////////////
            // We cannot resolve a view that belongs to another
            // application.

            return null;
        }
    }

    private boolean isALMURI(String urlstr)
    {

        // Any string starting with "alm" is converted to a CylaVan URL first.
        if ( urlstr.startsWith("alm"))
        {
            return true;
        }
        return false;
    }

    //////////////////////////////////////////////////////////////////////////
    // CylaVan URL support.

    private static final class CylaVanURLFormatter
    {
        //////////////////////////////////////////////////////////////////
        // Format keys.

        static final String GUID = "Guid";

        static final String USER = "User";
        static final String PWD = "Pwd";
        static final String ENCRYPT = "Encrypt";

        static final String PROJECT_SCHEME = "ProjectScheme";
        static final String VIEW_SCHEME = "ViewScheme";
        static final String VIEW_CONFIGURATION = "ViewConfiguration";
        static final String VIEW_CONFIGURATION_SCHEME = "ViewConfigurationScheme";
        static final String USER_SCHEME = "UserScheme";
        static final String GROUP_SCHEME = "GroupScheme";
        static final String FOLDER_SCHEME = "FolderScheme";
        static final String PROPERTY_SCHEME = "PropertyScheme";
        static final String LABEL_SCHEME = "LabelScheme";
        static final String PROMOTION_STATE_SCHEME = "PromotionStateScheme";
        static final String ITEM_SCHEME = "ItemScheme";

        static final String SCHEME_NAME = "SchemeName";
        static final String SCHEME_ID = "SchemeID";
        static final String YES = "yes";
        static final String NO = "no";
        
            //////////////////////////////////////////////////////////////////
            // Format characters.
        
            private static final String EMPTY = "";
            private static final char COLON = ':';
            private static final char SLASH = '/';
            private static final char SEMICOLON = ';';
            private static final char AMPERSAND = '&';
            private static final char EQUALS = '=';
            private static final char AT = '@';
            private static final char QUESTION_MARK = '?';
            private static final char HIERARCHY_DELIM = '!';

            //////////////////////////////////////////////////////////////////
            // Server identification.

            private static final String GUID_SCHEME = "guid";
            private static final String ID_PARAM = "id";

            //////////////////////////////////////////////////////////////////
            // Query part keys.

            static final String REFERENCE_VIEW = "refview";
            static final String REV_LABEL = "label";
            static final String REV_LABEL_ID = "labelid";
            static final String REV_PSTATE = "pstate";
            static final String REV_PSTATE_ID = "pstateid";
            static final String REV_ASOF = "asof";
            static final String REV_VER = "ver";
            static final String REV_DOT = "dot";

        private Hashtable m_formatKeys = new Hashtable();
        {
            // Defaults: address rather than GUID, no user or encryption, view configuration
            // included, and ID lookup for every entity kind.
            m_formatKeys.put(GUID,NO);              // do not use guid by default
            m_formatKeys.put(USER,EMPTY);           // Use empty as default
            m_formatKeys.put(PWD,EMPTY);            // Use empty as default
            m_formatKeys.put(ENCRYPT,NO);           // do not encrypt
            m_formatKeys.put(VIEW_CONFIGURATION,YES);
            setDefaultIDScheme();
        }

        public CylaVanURLFormatter()
        {

        }

        public void setUseGUIDBasedScheme()
        {
            m_formatKeys.put(GUID,YES);
        }

        private static String encode(String s)
        {
            if (s == null)
                return null;

            StringBuffer sb = new StringBuffer();
            appendEncode(s, sb);
            return sb.toString();
        }

        // Appends the UTF-8 bytes of the string, escaping where needed.
        private static void appendEncode(String s,StringBuffer ussb)
        {
            if (s == null)
                return;

            // Encoding works on UTF-8 bytes, not chars. Every byte other than ASCII letters,
            // digits and MARK characters is written as %XX, except a space byte, which becomes
            // '+'. "a b/é" becomes "a+b%2F%C3%A9". Bytes of 0x80 and up never fall in the
            // unescaped ranges, so they are always escaped.
            byte[] bytes = UTF8.StringToUtf8(s);
            for (int i = 0; i < bytes.length; i++)
            {
                byte b = bytes[i];
                char c = (char) (b & 0xff);
                if (!needsEscaping(bytes[i]))
                {
                    // Character does not need any special processing
                    // No escaping required.
                    ussb.append((char) (b & 0xff));
                }
                else
                {
                    if (c == ' ')
                    {
                        ussb.append('+');
                    }
                    else
                    {
                        appendHex(b,ussb);
                    }
                }
            }
        }

        private static void appendHex(byte b,StringBuffer ussb)
        {
            // Insert escape character
            ussb.append('%');

            // Insert hex representation of ascii code.
            String hexRep = Integer.toHexString(b & 0xff).toUpperCase();
            // Pads a one-digit hex value so byte 0x0A is written "%0A". Segment.decode always
            // reads exactly two digits after '%'.
            if (hexRep.length() == 1)
                ussb.append('0');
            ussb.append(hexRep);
        }

        // List of ascii characters that are not escaped
        private static final String MARK = "-_.!~*'()";
        private static boolean needsEscaping(byte b)
        {
            // Only alphanumeric and mark characters pass unescaped.
            char c = (char)(b & 0xff); // convert to ascii.
            // b & 0xff maps negative bytes to 128..255, which are outside every range below.
            if ((c >= '0' && c <= '9')) // do not have to handle digits
                return false;
            if ((c >= 'a' && c <= 'z'))
                return false;
            if ((c >= 'A' && c <= 'Z'))
                return false;
            if (MARK.indexOf(c) != -1)  // do not have to handle mark chars.
                return false;
            return true;
        }

        /**
         * Format properties
         */

        public String getFormatProperty(Object key)
        {
            return (String)m_formatKeys.get(key);
        }

        public void setDefaultNameScheme()
        {
            m_formatKeys.put(PROJECT_SCHEME,SCHEME_NAME);
            m_formatKeys.put(VIEW_SCHEME,SCHEME_NAME);
            m_formatKeys.put(USER_SCHEME,SCHEME_NAME);
            m_formatKeys.put(GROUP_SCHEME,SCHEME_NAME);
            m_formatKeys.put(FOLDER_SCHEME,SCHEME_NAME);
            m_formatKeys.put(PROPERTY_SCHEME,SCHEME_NAME);
            m_formatKeys.put(LABEL_SCHEME,SCHEME_NAME);
            m_formatKeys.put(PROMOTION_STATE_SCHEME,SCHEME_NAME);
            m_formatKeys.put(ITEM_SCHEME,SCHEME_NAME);
            m_formatKeys.put(VIEW_CONFIGURATION_SCHEME,SCHEME_NAME);
        }

        public void setDefaultIDScheme()
        {
            m_formatKeys.put(PROJECT_SCHEME,SCHEME_ID);
            m_formatKeys.put(VIEW_SCHEME,SCHEME_ID);
            m_formatKeys.put(USER_SCHEME,SCHEME_ID);
            m_formatKeys.put(GROUP_SCHEME,SCHEME_ID);
            m_formatKeys.put(FOLDER_SCHEME,SCHEME_ID);
            m_formatKeys.put(PROPERTY_SCHEME,SCHEME_ID);
            m_formatKeys.put(LABEL_SCHEME,SCHEME_ID);
            m_formatKeys.put(PROMOTION_STATE_SCHEME,SCHEME_ID);
            m_formatKeys.put(ITEM_SCHEME,SCHEME_ID);
            m_formatKeys.put(VIEW_CONFIGURATION_SCHEME,SCHEME_ID);
        }

        private boolean getBooleanProperty(String key)
        {
            String prop = getFormatProperty(key);
            // A missing key counts as false.
            return (prop != null)?prop.equals(YES):false;
        }

        private boolean isNameBased(String key)
        {
            String prop = getFormatProperty(key);
            return (prop != null)?prop.equals(SCHEME_NAME):false;
        }

        // CylaVanURLFormat

        private void appendParam(StringBuffer sb,String key, String param)
        {
            // ';' joins a parameter to the current segment.
            sb.append(SEMICOLON);
            sb.append(key);
            sb.append(EQUALS);
            sb.append(param);
        }

        private void appendQueryPart(StringBuffer sb,String key, String param)
        {
            // '&' joins a key to a query part that is already open.
            sb.append(AMPERSAND);
            sb.append(key);
            sb.append(EQUALS);
            sb.append(param);
        }

        private void appendIdentifier(StringBuffer sb,String key,String param)
        {
            // '?' opens the query part.
            sb.append(QUESTION_MARK);
            sb.append(key);
            sb.append(EQUALS);
            sb.append(param);
        }
        
        private String getEncodedViewHierarchy(View view)
        {
            Vector views = new Vector();
            View iter = view;
            while (iter != null)
            {
                views.insertElementAt(iter,0);
                iter = iter.getParentView();
            }
            
            // Ancestors are inserted at the front, so the root view comes first: "Main!Dev!Fix".
            View[] array = (View[])views.toArray(new View[0]);
            StringBuffer hierarchy = new StringBuffer();
            for (int i=0; i<array.length; i++)
            {
                if (i > 0)
                    hierarchy.append(HIERARCHY_DELIM);
                hierarchy.append(
                    encode(array[i].getName()));
            }
            return hierarchy.toString();
        }
        
        private String getEncodedFolderHierarchy(Folder root,Folder relativeTo,boolean isIndexBased)
        {
           // The root folder itself is never written. For root R with path R/A/B and relativeTo B,
           // the result is "A/B" in the name scheme, or
           // "idA;ns=Folder;scheme=id/idB;ns=Folder;scheme=id" in the index scheme. A null
           // relativeTo gives just the encoded root name.
           if (relativeTo == null)
               return encode(root.getName());

           Vector folders = new Vector();
           Folder iter = relativeTo;

           // Check for item equality (including ItemId)
           while ((iter != null) && (!iter.isEqualTo(root)))
           {
               folders.insertElementAt(iter,0);
               iter = iter.getParentFolder();
           }

           Folder[] array = (Folder[])folders.toArray(new Folder[0]);
           StringBuffer hierarchy = new StringBuffer();

           int len = array.length;
           for (int i = 0;i < len;i++)
           {
               if (i > 0)
                   hierarchy.append(CylaVanURLFormatter.SLASH);

               Folder folder = array[i];
               if (isIndexBased)
               {
                   // Format Scheme
                   int id = folder.getItemID();
                   hierarchy.append(Integer.toString(id));
                   appendParam(hierarchy,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_FOLDER);
                   appendParam(hierarchy,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);

               }
               else
               {
                   // Encoded Name
                   hierarchy.append(encode(folder.getName()));
               }
           }
           return hierarchy.toString();
        }
        
        /**
         * Format an ALM server URL
         */
        public String formatServer(Server server)
        {
            boolean hasUserInfo = false;
            StringBuffer s = new StringBuffer();
            s.append("cylavan");
            s.append(COLON);
            s.append(SLASH);
            s.append(SLASH);
            String user = getFormatProperty(USER);
            String pwd = getFormatProperty(PWD);

            // User part optional
            if (user != null && !user.equals(EMPTY))
            {
                s.append(encode(user));

                // if password was explicitly specified then include it.
                if (pwd != null)
                {
                    s.append(COLON);
                    s.append(encode(pwd));
                }
                hasUserInfo = true;
            }

            // Encryption option is part of user information.
            if (getBooleanProperty(ENCRYPT))
            {
                Server.EncryptionAlgorithm algorithm = server.getEncryptionAlgorithm();
                if (algorithm != Server.EncryptionAlgorithm.NULL)
                {
                    appendParam(s,CylaVanURLResolver.ENCRYPT_PARAM,algorithm.getDisplayName());
                    hasUserInfo = true;
                }
            }

            if (hasUserInfo)
                s.append(AT);
            if (getBooleanProperty(GUID))
            {
                // Resolve by GUID
                s.append(server.getRepositoryID().getCanonicalFormat());
                appendParam(s,ID_PARAM,GUID_SCHEME);
            }
            else
            {
                // Resolve by address
                s.append(server.getAddress());
                s.append(COLON);
                s.append(Integer.toString(server.getPort()));
            }
            return s.toString();
        }
        
        /**
         * Format an ALM project URL
         */
        public String formatProject(Project project)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatServer(project.getServer()));
            s.append(SLASH);
            if (isNameBased(PROJECT_SCHEME))
            {
                s.append(encode(project.getName()));
            }
            else
            {
                int id = project.getID();
                s.append(Integer.toString(id));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_PROJECT);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            return s.toString();
        }
        
        public String formatLink(Link link)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(formatView(link.getView()));
            sb.append(SLASH);
            sb.append(Integer.toString(link.getID()));
            appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_LINK);
            appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
            sb.append(SLASH);
            Item first = (Item)link.getParentEndpoint().getDisembodiedViewMember();
            Type type = first.getType();
            sb.append(Integer.toString(first.getItemID()));
            appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,type.getName());
            appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
            // Identify the endpoint item by its ID
            appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            if (first.getView().isReference())
               appendIdentifier(sb, REFERENCE_VIEW, Integer.toString(first.getView().getID()));
            return sb.toString();
        }
        
        public String formatTrace(Trace trace)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(formatView(trace.getView()));
            sb.append(SLASH);
            sb.append(Integer.toString(trace.getID()));
            appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_TRACE);
            appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
            if (trace.getView().isReference())
                appendIdentifier(sb, REFERENCE_VIEW,  Integer.toString(trace.getView().getID()));
            return sb.toString();
        }

        public String formatChangePackage(ChangePackage cp)
        {
            StringBuffer sb = new StringBuffer();
            sb.append(formatView(cp.getView()));
            sb.append(SLASH);
            String itemFormat = getFormatProperty(ITEM_SCHEME);
            if (itemFormat.equals(SCHEME_NAME))
            {
                Property nameProperty = null;
                
                //////////////////////////////////////////////////////////
                // Iterate through the type's properties and
                // seek to find the primary name property 
                // corresponding to this item.
                
                Type type = cp.getType();
                Property[] properties = (Property[])type.getProperties().toArray(new Property[0]);
                for (int i=0; i<properties.length; i++)
                {
                    if (properties[i].isPrimaryDescriptor())
                    {
                        nameProperty = properties[i];
                        break;
                    }
                }
                
                //////////////////////////////////////////////////////////
                // If no primary name property can be found, we cannot
                // format the URL in name format.
                
               
                if (nameProperty == null)
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT",
                        Res.formatKey("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT",new Object[] { type.getDisplayName()}));
                
                sb.append(encode(getViewMemberName(cp,nameProperty)));
                appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,type.getName());
                appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.NAME_SCHEME_PARAM);
            }
            else if (itemFormat.equals(SCHEME_ID))
            {
                // Encode as IndexId
                sb.append(Integer.toString(cp.getID()));
                appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_CHANGE_PACKAGE);
                appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
                appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
            }
            if (cp.getView().isReference())
                appendIdentifier(sb, REFERENCE_VIEW, Integer.toString(cp.getView().getID()));
            return sb.toString();
        }

        /**
         * Format an ALM view URL
         */

        public String formatView(View view)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatProject(view.getProject()));
            s.append(SLASH);
            if (isNameBased(VIEW_SCHEME))
            {
                // Views are identified by the names
                // of their view hierarchy
                s.append(getEncodedViewHierarchy(view));
            }
            else
            {
                // A merge preview is written with its target view's ID. A reference view is
                // written with its parent's ID, or its own ID when there is no parent; callers add
                // the reference's own ID as refview.
                if (view instanceof MergePreview)
                    s.append(((MergePreview)view).getSession().getTargetView().getID());
                else if (view.isReference())
                {
                   View parent = view.getParentView();
                   int id = (parent != null) ? parent.getID() : -1;
                   if (id == -1)
                      id = view.getID();
                   s.append(id);
                } else
                   s.append(Integer.toString(view.getID()));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_VIEW);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            // Tip views get no configuration parameter. Time-based views are written as an OA time
            // double, and label and promotion state views by name or by ID depending on the view
            // configuration scheme.
            if (getBooleanProperty(VIEW_CONFIGURATION))
            {
                // Format view configuration
                boolean isNameScheme = isNameBased(VIEW_CONFIGURATION_SCHEME);
                ViewConfiguration cfg = view.getConfiguration();
                if (!cfg.isTip())
                {
                    if (cfg.isTimeBased())
                    {
                        // configure by date
                        appendParam(s,CylaVanURLResolver.CONFIG_DATE,Double.toString(cfg.getTime().toOATime()));
                    }
                    else
                    {
                        if (cfg.isLabelBased())
                        {
                            if (isNameScheme)
                            {
                                // configure by label name
                                Label leaf = null;

                                Label[] labels = view.getActiveLabels();
                                for (int i=0; i<labels.length; i++)
                                {
                                    if (labels[i].getID() == cfg.getLabel().getID())
                                    {
                                        leaf = labels[i];
                                        break;
                                    }
                                }
                                
                                //////////////////////////////////////////
                                // ********** IMPLEMENTATION DETAILS **********
                                //
                                // Label may have been removed - throw an exception.

                                if (leaf == null)
                                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT",
                                        Res.formatKey("UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT",new Object[] {Integer.toString(cfg.getLabel().getID())}));

                                appendParam(s,CylaVanURLResolver.CONFIG_LABEL,encode(leaf.getName()));
                            }
                            else
                            {
                                // configure by label id
                                appendParam(s,CylaVanURLResolver.CONFIG_LABEL_ID,Integer.toString(cfg.getLabel().getID()));
                            }
                        }
                        else if (cfg.isPromotionStateBased())
                        {
                            if (isNameScheme)
                            {
                                // configure by promotion state name
                                PromotionState leaf = null;

                                // Determine the configured promotion state (by ID)
                                int id = cfg.getPromotionState().getID();

                                PromotionState[] states = view.getPromotionModel().getPromotionStates();

                                for (int i=0; i<states.length; i++)
                                {
                                    if (states[i].getID() == id)
                                    {
                                        leaf = states[i];
                                        break;
                                    }
                                }

                                //////////////////////////////////////////
                                // ********** IMPLEMENTATION DETAILS **********
                                //
                                // Promotion State may have been removed - throw an exception.

                                if (leaf == null)
                                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT",
                                        Res.formatKey("UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT",new Object[] { Integer.toString(cfg.getPromotionState().getID())}));

                                appendParam(s,CylaVanURLResolver.CONFIG_PROMOTIONSTATE,encode(leaf.getName()));
                            }
                            else
                            {
                                // configure by promotion state id
                                appendParam(s,CylaVanURLResolver.CONFIG_PROMOTIONSTATE_ID,Integer.toString(cfg.getPromotionState().getID()));
                            }
                        }
                        else
                        {
                            throw new ProtocolException.CommandExceptionEx().nwSDKRE("UNKNOWN_VIEW_CONFIG_TYPE_FMT",
                                Res.formatKey("UNKNOWN_VIEW_CONFIG_TYPE_FMT",new Object[] { cfg }));
                        }
                    }
                }
            }
            return s.toString();
        }
        
        /**
         * Format an ALM user URL
         */

        public String formatUser(User user)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatServer(user.getServer()));
            s.append(SLASH);
            if (isNameBased(USER_SCHEME))
            {
                s.append(encode(user.getName()));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_USER);
            }
            else
            {
                int id = user.getID();
                s.append(Integer.toString(id));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM, CylaVanURLResolver.NS_USER);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            return s.toString();
        }
        
        /**
         * Format an ALM group URL
         */
        public String formatGroup(Group group)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatServer(group.getServer()));
            s.append(SLASH);
            int id = group.getID();
            s.append(Integer.toString(id));
            appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_GROUP);
            appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            return s.toString();
        }
        
        /**
         * Format an ALM type URL
         */
        public String formatType(Type type)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatServer(type.getServer()));
            s.append(SLASH);
            s.append(encode(type.getName()));
            appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_TYPE);
            return s.toString();
        }
        
        /**
         * Format an ALM folder URL
         */
        public String formatFolder(Folder folder,Folder relativeTo)
        {
            relativeTo = getValidRelativeFolder(folder,relativeTo);

            StringBuffer sb = new StringBuffer();

            View view = folder.getView();
            sb.append(formatView(view));
            sb.append(SLASH);
            // A root folder adds nothing after the view URL except the trailing slash.
            if (folder.getParentFolder() != null)
            {
                boolean isNameBased = isNameBased(FOLDER_SCHEME);
                // With a relative folder, the path down to that folder is written first (nothing
                // when it is the root), then this folder's own segment marked scope=full.
                if (relativeTo != null)
                {
                    if (null != relativeTo.getParentFolder())
                    {
                        if (isNameBased)
                            sb.append(getEncodedFolderHierarchy(view.getRootFolder(),relativeTo,false));
                        else
                            sb.append(getEncodedFolderHierarchy(view.getRootFolder(),relativeTo,true));
                        sb.append(SLASH);
                    }

                    if (isNameBased)
                    {
                        sb.append(encode(folder.getName()));
                    }
                    else
                    {
                        sb.append(Integer.toString(folder.getItemID()));
                        appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_FOLDER);
                        appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
                    }
                    appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
                }
                else
                {
                    if (isNameBased)
                        sb.append(getEncodedFolderHierarchy(view.getRootFolder(),folder,false));
                    else
                        sb.append(getEncodedFolderHierarchy(view.getRootFolder(),folder,true));
                }
                sb.append(SLASH);
            }
            return sb.toString();
        }
        
        /**
         * Format an ALM property URL
         */
        public String formatProperty(Property property)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatType(property.getType()));
            s.append(SLASH);
            if (isNameBased(PROPERTY_SCHEME))
            {
                s.append(encode(property.getName()));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_PROPERTY);
            }
            else
            {
                int id = property.getID();
                s.append(Integer.toString(id));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_PROPERTY);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            return s.toString();
        }

        /**
         * Returns null when no relative folder is given or when it is the item itself. It is
         * returned only when it is an ancestor of the item; otherwise this throws.
         */
        private Folder getValidRelativeFolder(Item item,Folder relativeTo)
        {
            //////////////////////////////////////////////////////////////
            // If no relative folder was specified there is none to use.

            if (relativeTo == null)
                return null;

            //////////////////////////////////////////////////////////////
            // Ensure that if the item is a folder that the
            // relative folder is not equal to the folder.

            if (item.equals(relativeTo))
                return null;

            //////////////////////////////////////////////////////////////
            // Ensure that the relative folder is in the item's
            // hierarchy.

            Folder parent = item.getParentFolder();
            while (parent != null)
            {
                if (relativeTo.equals(parent))
                    return relativeTo;
                else
                    parent = parent.getParentFolder();
            }

            //////////////////////////////////////////////////////////////
            // If the folder is not in the hierarchy, we have to bail
            // because formatting of the URL will be unpredictable.
            throw new IllegalArgumentException(
                Res.getString("RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT"));

        }

        private static boolean isFileOrFolder(Item item)
        {
            if (item == null)
                return false;

            if (item instanceof File || item instanceof Folder)
                return true;

            return false;
        }

        public String formatItem(Item item,Folder relativeTo,RevisionIdentifierURL revurl)
        {
            StringBuffer sb = new StringBuffer();

            //////////////////////////////////////////////////////////////
            // Set when the item has no parent folder and is formatted
            // relative to its view.
            
            boolean isRootItem = false;
            
            //////////////////////////////////////////////////////////////
            // ********** IMPLEMENTATION DETAILS **********
            //
            // If a parent folder is not known then the item will be
            // formatted relative to its view.

            Folder relativeTo0 = getValidRelativeFolder(item,relativeTo);
            // The item URL is built from one of three prefixes: the valid relative folder's URL,
            // the view URL for an item with no parent folder, or the parent folder's URL. A root
            // item gets no item segment of its own.
            if (relativeTo0 != null)
            {
                sb.append(formatFolder(relativeTo0,null));
            }
            else if (item.getParentFolder() == null)
            {
                sb.append(formatView(item.getView()));
                sb.append(SLASH);
                isRootItem = true;
            }
            else
            {
                sb.append(formatFolder(item.getParentFolder(),null));
            }
            
            if (!isRootItem)
            {
                String itemFormat = getFormatProperty(ITEM_SCHEME);
                if (itemFormat.equals(SCHEME_NAME))
                {
                    Property nameProperty = null;

                    //////////////////////////////////////////////////////
                    // Iterate through the type's properties and
                    // seek to find the primary name property
                    // corresponding to this item.

                    Type type = item.getType();
                    Property[] properties = (Property[])type.getProperties().toArray(new Property[0]);
                    for (int i=0; i<properties.length; i++)
                    {
                        if (properties[i].isPrimaryDescriptor())
                        {
                            nameProperty = properties[i];
                            break;
                        }
                    }

                    //////////////////////////////////////////////////////
                    // If no primary name property can be found, we cannot
                    // format the URL in name format.

                    if (nameProperty == null)
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT",
                            Res.formatKey("PRIMARY_DESCRIPTOR_NOT_FOUND_FMT",new Object[] { type.getDisplayName()}));
                    sb.append(encode(getViewMemberName(item,nameProperty)));
                    // In the name scheme, files and folders are written without ns and scheme. The
                    // resolver infers File or Folder from the trailing slash added below; other
                    // types need ns to be found.
                    if (!isFileOrFolder(item))
                    {
                        appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,type.getName());
                        appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.NAME_SCHEME_PARAM);
                    }
                }
                else if (itemFormat.equals(SCHEME_ID))
                {
                    // Encode as IndexId
                    Type type = item.getType();
                    sb.append(Integer.toString(item.getItemID()));
                    appendParam(sb,CylaVanURLResolver.NAMESPACE_PARAM,type.getName());
                    appendParam(sb,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
                }
                else
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("BAD_ITEM_FORMAT",Res.getString("BAD_ITEM_FORMAT"));
                }

                //////////////////////////////////////////////////////////
                // ********** IMPLEMENTATION DETAILS **********
                //
                // Only append this parameter if the relative
                // folder has a non local scope.

                if (relativeTo0 != null)
                    appendParam(sb,CylaVanURLResolver.SCOPE_PARAM,CylaVanURLResolver.SCOPE_VALUE_FULL);
                
                // The trailing slash makes the resolver read a name-scheme segment as a Folder.
                if (item instanceof Folder)
                    sb.append(SLASH);
            }
            //////////////////////////////////////////////////////////////
            // If a revision identifier URL was specified, format
            // it into the scheme.

            boolean isMergePreviewItem = item.getView() instanceof MergePreview;
            boolean isRefView = item.getView().isReference();

            // "?refview=N" opens the query part. Revision keys that follow are then joined with
            // '&'; without a reference view, the first revision key opens the query with '?'.
            if (isRefView && !isMergePreviewItem)
               appendIdentifier(sb, REFERENCE_VIEW, Integer.toString(item.getView().getID()));

            if (revurl != null)
            {
                if (revurl.isLabelBased())
                {
                    Label label = revurl.getLabel();
                    if (label != null)
                    {
                        //////////////////////////////////////////////////
                        // Format using ID/name.
                        
                        if (revurl.useID())
                        {
                            if (isRefView && !isMergePreviewItem)
                                appendQueryPart(sb,REV_LABEL_ID,Integer.toString(label.getID()));
                            else
                                appendIdentifier(sb,REV_LABEL_ID,Integer.toString(label.getID()));
                        }
                        else
                        {
                            if (isRefView && !isMergePreviewItem)
                                appendQueryPart(sb,REV_LABEL,encode(label.getName()));
                            else
                                appendIdentifier(sb,REV_LABEL,encode(label.getName()));
                        }
                    }
                }
                else if (revurl.isPromotionBased())
                {
                    PromotionState state = revurl.getPromotionState();
                    if (state != null)
                    {
                        if (revurl.useID())
                        {
                            if (isRefView && !isMergePreviewItem)
                                appendQueryPart(sb,REV_PSTATE_ID,Integer.toString(state.getID()));
                            else
                                appendIdentifier(sb,REV_PSTATE_ID,Integer.toString(state.getID()));
                        }
                        else
                        {
                            if (isRefView && !isMergePreviewItem)
                                appendQueryPart(sb,REV_PSTATE,encode(state.getName()));
                            else
                                appendIdentifier(sb,REV_PSTATE,encode(state.getName()));
                        }
                    }
                }
                else if (revurl.isDateBased())
                {
                    DateTime timefilter = revurl.getDate();
                    if (timefilter != null)
                    {
                        if (isRefView && !isMergePreviewItem)
                            appendQueryPart(sb,REV_ASOF,Double.toString(timefilter.toOATime()));
                        else
                            appendIdentifier(sb,REV_ASOF,Double.toString(timefilter.toOATime()));
                    }
                }
                else if (revurl.isVersionBased())
                {
                    if (isRefView && !isMergePreviewItem)
                        appendQueryPart(sb,REV_VER,Integer.toString(revurl.getVersion()));
                    else
                        appendIdentifier(sb,REV_VER,Integer.toString(revurl.getVersion()));
                }
                if (item.getDotNotation() != null)
                    appendQueryPart(sb,REV_DOT,item.getDotNotation().toString());
            }
            return sb.toString();
        }
        
        /**
         * Format an ALM label URL
         */
        public String formatLabel(Label label)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatView(label.getView()));
            s.append(SLASH);
            if (isNameBased(LABEL_SCHEME))
            {
                s.append(encode(label.getName()));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_LABEL);
            }
            else
            {
                int id = label.getID();
                s.append(Integer.toString(id));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_LABEL);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            return s.toString();
        }
        
        /**
         * Format an ALM promotion state URL
         */
        public String formatPromotionState(PromotionState state)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatView(state.getPromotionModel().getView()));
            s.append(SLASH);
            if (isNameBased(PROMOTION_STATE_SCHEME))
            {
                s.append(encode(state.getName()));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_PROMOTIONSTATE);
            }
            else
            {
                int id = state.getID();
                s.append(Integer.toString(id));
                appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_PROMOTIONSTATE);
                appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            }
            return s.toString();
        }
        
        /**
         * Format an ALM filter URL
         */
        public String formatFilter(Filter filter)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatType(filter.getType()));
            s.append(SLASH);
            int id = filter.getID();
            s.append(Integer.toString(id));
            appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_FILTER);
            appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            return s.toString();
        }
        
        /**
         * Format an ALM query URL
         */
        public String formatQuery(Query query)
        {
            StringBuffer s = new StringBuffer();
            s.append(formatType(query.getType()));
            s.append(SLASH);
            int id = query.getID();
            s.append(Integer.toString(id));
            appendParam(s,CylaVanURLResolver.NAMESPACE_PARAM,CylaVanURLResolver.NS_QUERY);
            appendParam(s,CylaVanURLResolver.SCHEME_LOOKUP_PARAM,CylaVanURLResolver.ID_SCHEME_PARAM);
            return s.toString();
        }

        /**
         * Text properties give their value and integer properties their decimal string. Any other
         * property type reports an internal error and yields "".
         */
        static String getViewMemberName(ViewMember vm,Property pd)
        {
            if (pd instanceof TextProperty)
                return (String)vm.getDefaultValue(pd);
            else if (pd instanceof IntegerProperty)
                return Integer.toString(vm.getIntegerValue(pd));
            else
                Assert.internalError("CylaVanURLFormatter.getItemName(Item,Property");

            return EMPTY;
        }
    }
    
    static Object resolve(String uri,Application app, int RESOLVE_TO)
    {
        return CylaVanURLResolver.resolve(uri,app,RESOLVE_TO);
    }
    
    private static final class CylaVanURLResolver
    {
        //////////////////////////////////////////////////////////////////
        // Format characters.
            
        private static final char COLON = ':';
        private static final char SLASH = '/';
        
        //////////////////////////////////////////////////////////////////
        // general keys: found in url parameters.

        static final String CYLAVAN_SCHEME = "cylavan";
        static final String ENCRYPT_PARAM = "encrypt";
        
        //////////////////////////////////////////////////////////////////
        // consts
        
        static final String SCHEME_LOOKUP_PARAM = "scheme";
        static final String ID_SCHEME_PARAM = "id";
        static final String NAME_SCHEME_PARAM = "name";
        
        //////////////////////////////////////////////////////////////////
        // general keys : found in url parameters

        static final String NAMESPACE_PARAM = "ns";
        static final String SCOPE_PARAM = "scope";
        static final String SCOPE_VALUE_LOCAL = "local";
        static final String SCOPE_VALUE_FULL = "full";
        
        //////////////////////////////////////////////////////////////////
        // Namespaces.
        
        static final String NS_PROJECT = "Project";
        static final String NS_VIEW = "View";
        static final String NS_TYPE = "Type";
        static final String NS_USER = "User";
        static final String NS_GROUP = "Group";
        static final String NS_LABEL = "Label";
        static final String NS_PROMOTIONSTATE = "PromotionState";
        static final String NS_FOLDER = "Folder";
        static final String NS_FILE = "File";
        static final String NS_PROPERTY = "Property";
        static final String NS_FILTER = "Filter";
        static final String NS_QUERY = "Query";
        static final String NS_LINK = "Link";
        static final String NS_TRACE = "Trace";
        static final String NS_CHANGE_PACKAGE = "ChangePackage";
        
        //////////////////////////////////////////////////////////////////
        // View Revisions.
        
        static final String CONFIG_LABEL = "cfgl";
        static final String CONFIG_LABEL_ID = "cfglid";
        static final String CONFIG_DATE = "cfgd";
        static final String CONFIG_PROMOTIONSTATE = "cfgp";
        static final String CONFIG_PROMOTIONSTATE_ID = "cfgpid";

        //////////////////////////////////////////////////////////////////
        // Resolve levels
        
        public static final int RESOLVE_TO_SERVER = 1;
        public static final int RESOLVE_TO_PROJECT = 2;
        public static final int RESOLVE_TO_VIEW = 3;
        
        public static Object resolve(String url,Application app, int RESOLVE_TO)
        {
            return resolve(new URI(url), app, RESOLVE_TO);
        }
        
        private static Object resolve(URI uri,Application app, int RESOLVE_TO)
        {
            if (!uri.isAbsolute())
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("URI_MUST_BE_ABSOLUTE_ERROR",
                    Res.getString("URI_MUST_BE_ABSOLUTE_ERROR"));
            
            String scheme = uri.getScheme();
            if (!scheme.equals(CYLAVAN_SCHEME))
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_SCHEME_ERROR",
                    Res.formatKey("INVALID_SCHEME_ERROR",new Object[] {CYLAVAN_SCHEME,scheme}));

            String userinfo0 = null, pwd0 = null;
            // userinfo "user:pwd" is split at the first ':'. With no colon the password stays
            // null, so resolveToNewServer skips the explicit logon and only auto logon can apply.
            if (uri.getRawUserInfo() != null)
            {
                Segment userinfo = new Segment(uri.getRawUserInfo());
                String userinfoStr = userinfo.getRawSegment();
                
                if (userinfoStr != null && userinfoStr.length() > 0)
                {
                    String[] pwdpair = new String[2];
                    Segment.split(pwdpair,userinfoStr,':');

                    userinfo0 = Segment.decode(pwdpair[0]);
                    if (pwdpair[1] != null)
                        pwd0 = Segment.decode(pwdpair[1]);
                }
            }

            //////////////////////////////////////////////////////////////
            // Get host or GUID

            Server server = null;
            Segment host = new Segment(uri.getHost());
            String id = host.getParameter(CylaVanURLResolver.ID_SCHEME_PARAM);

            // A host segment carrying ";id=guid" is looked up by repository ID, with the segment
            // text as the GUID. Any other host is looked up by address and port; the port is -1
            // when the URL gives none.
            if ((id != null) && (id.equals(CylaVanURLFormatter.GUID_SCHEME)))
            {
                String guid = host.getSegment();
                server = app.resolveServer(new GUID(guid),userinfo0,pwd0);
            }
            else
            {
                server = app.resolveServer(uri.getHost(),uri.getPort(),userinfo0,pwd0);
            }

            if (server == null)
                return null;
            if (RESOLVE_TO == CylaVanURLResolver.RESOLVE_TO_SERVER)
                return server;

            String rawpath = uri.getRawPath();
            // rawpath is "" when the URL has no path and "/" for a bare slash. Both mean the
            // server itself.
            if (rawpath.length() <= 1) // the path is just empty
                return server;

            String[] p = Segment.splitHierarchy(rawpath,SLASH);
            if (p.length == 0)
                return server;

            // Only resolve as far as the requested level.
            if (RESOLVE_TO == CylaVanURLResolver.RESOLVE_TO_PROJECT && p[0].indexOf(CylaVanURLResolver.NS_PROJECT) != -1)
                p = new String[] { p[0] };

            if (RESOLVE_TO == CylaVanURLResolver.RESOLVE_TO_VIEW && p.length >= 2 && p[1].indexOf(CylaVanURLResolver.NS_VIEW) != -1)
                p = new String[] { p[0], p[1] };
            
            // Links are resolved from their item, so the link segment
            // and the item segment following it swap places.
            boolean isLink = containsLink(p);
            // formatLink writes the link segment before its endpoint item. Swapping lets the item
            // resolve first, so LinkResolver can search that item's links. [.., "9;ns=Link;..",
            // "12;ns=File;.."] becomes [.., "12;ns=File;..", "9;ns=Link;.."]. Only the first link
            // segment moves, and a link in last position stays where it is.
            if (isLink)
            {
                p = swapLinkAndItemOrder(p);
            }

            // Read from the raw path because splitHierarchy has already discarded the trailing
            // slash. It decides, for the last segment, between File and Folder and between a view
            // and its root folder.
            boolean isTrailingSlash = rawpath.charAt(rawpath.length()-1) == SLASH;
            return resolve(ROOT_RESOLVER,app, server, p, 0, p.length==1, isTrailingSlash,CylaVanURLResolver.URI.parseQuery(uri.getRawQuery()));
        }

        private static Integer getSegmentID(Segment segment)
        {
            // Determine the ID of the segment; -1 means lookup by name.
            String scheme = segment.getParameter(SCHEME_LOOKUP_PARAM);
            String callingNS = segment.getParameter(NAMESPACE_PARAM);
            // Returns the ID to look up, or -1 to look up by name. A missing scheme means name
            // lookup, except in the Link namespace, where the segment text is taken as an ID.
            // "pdesc" is accepted as another name scheme. A non-numeric ID makes parseInt throw
            // NumberFormatException.
            if (scheme == null && callingNS != null && callingNS.equals(CylaVanURLResolver.NS_LINK))
            {
                // Links resolve differently
                return CylaVanURLResolver.parseInt(segment.getSegment());
            }
            else if (scheme != null)
            {
                if (scheme.equals(ID_SCHEME_PARAM))
                    return CylaVanURLResolver.parseInt(segment.getSegment());
                else if (scheme.equals(NAME_SCHEME_PARAM))
                    return new Integer(-1);
                else
                {
                    if (scheme.equals("pdesc"))
                        return new Integer(-1);

                    // Any other scheme is unknown.
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("UNKNOWN_SCHEME_ERROR",
                            Res.formatKey("UNKNOWN_SCHEME_ERROR",new Object[] { SCHEME_LOOKUP_PARAM,scheme}));
                }
            }
            else
            {
                return new Integer(-1);
            }
        }

        private static boolean containsLink(String[] parts)
        {
            for (int i=0;i<parts.length;i++)
            {
                if (parts[i].indexOf(CylaVanURLResolver.NS_LINK) != -1)
                    return true;
            }
            return false;
        }

        private static String[] swapLinkAndItemOrder(String[] parts)
        {
            String[] swappedParts = new String[parts.length];
            for (int i=0;i<parts.length;i++)
            {
                if (parts[i].indexOf(CylaVanURLResolver.NS_LINK) != -1 && parts.length > i+1)
                {
                    swappedParts[i] = parts[i+1];
                    swappedParts[i+1] = parts[i];
                    break;
                }
                else
                {
                    swappedParts[i] = parts[i];
                }
            }

            return swappedParts;
        }

        static Integer parseInt(String s)
        {
            // Allow hex notation when appended with '0x'
            if (s.startsWith("0x") || s.startsWith("0X"))
            {
                // "0x1F" or "0X1F" gives 31; anything else is parsed as decimal. Invalid text
                // throws NumberFormatException.
                return new Integer(Integer.parseInt(s.substring(2),16));
            }
            else
            {
                return new Integer(Integer.parseInt(s));
            }
        }

        private interface Resolver
        {
            Resolver getResolver(String namespace);
            Object resolve(Object scope,Application app,String namestr,int id,
                            Segment params,boolean last,boolean trailingSlash,Hashtable querypart);
        }


        private static Object resolve(Resolver head,Application app,Object scope,String[] path,int index,boolean lastIteration,boolean trailingSlash,Hashtable querypart)
        {
            // Recursion ends once every segment is consumed; the last resolved entity is the
            // result.
            if (index >= path.length)
                return scope;
            
            Segment params = new Segment(path[index]);
            String namespace = null;
            if (params.hasParameter(CylaVanURLResolver.NAMESPACE_PARAM))
                namespace = params.getParameter(CylaVanURLResolver.NAMESPACE_PARAM);

            int id = getSegmentID(params).intValue();
            String namestr = params.getSegment();
            
            // With an ID, the name is cleared so the resolvers compare IDs instead of names.
            if (id != -1)
            {
                // We are doing lookup by ID
                namestr = null;
            }
            
            // A segment without ns goes to the current resolver's default. At the root that is the
            // project resolver; inside a view it is the item resolver.
            Resolver res = head.getResolver(namespace);
            if (res != null)
            {
                boolean trailing = true;
                // Only the final segment takes its trailing-slash state from the URL; earlier
                // segments are always followed by a slash.
                if (index == (path.length - 1))
                    trailing = trailingSlash;

                Object entity = res.resolve(scope,app,namestr,id,params,(index == (path.length - 1)),trailing,querypart);

                // There is resolution problem if obj not found.
                if (entity == null)
                    return null;

                trailing = true;
                if (index == path.length)
                    trailing = trailingSlash;
                return resolve(res,app,entity,path,index+1,index == path.length,trailingSlash,querypart);
            }
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_NAMESPACE_ERROR",
                Res.formatKey("INVALID_NAMESPACE_ERROR",new Object[] { namespace }));
        }

        private static Resolver ROOT_RESOLVER = new RootResolver();
        
        // A resolver for the root namespace.
        private static final class RootResolver extends AbstractResolver
        {
            private static Resolver USER_RESOLVER = new UserResolver();
            private static Resolver GROUP_RESOLVER = new GroupResolver();
            private static Resolver TYPE_RESOLVER = new TypeResolver();
            private static Resolver PROJECT_RESOLVER = new ProjectResolver();
            
            public RootResolver()
            {
                register(CylaVanURLResolver.NS_PROJECT.toLowerCase(),PROJECT_RESOLVER);
                register(CylaVanURLResolver.NS_TYPE.toLowerCase(),TYPE_RESOLVER);
                register(CylaVanURLResolver.NS_USER.toLowerCase(),USER_RESOLVER);
                register(CylaVanURLResolver.NS_GROUP.toLowerCase(),GROUP_RESOLVER);
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return null;
            }
            public boolean sameName(Object obj,Segment params)
            {
                return false;
            }
            public int getID(Object obj)
            {
                return -1;
            }
            public String nameNotFoundMessage()
            {
                return null;
            }
            public String idNotFoundMessage()
            {
                return null;
            }
        }
        
        private static abstract class AbstractResolver implements Resolver
        {
            private Hashtable m_resolvers = new Hashtable();
            private Resolver m_default = null;
            
            public AbstractResolver()
            {
                
            }
            
            public void register(String namespace,Resolver resolver)
            {
                // The first registration becomes the default for segments without ns. Constructor
                // order therefore matters: RootResolver registers Project first.
                m_resolvers.put(namespace,resolver);
                if (m_default == null)
                    m_default = resolver;
            }
            
            public Resolver getResolver(String namespace)
            {
                if (namespace == null)
                    return m_default;
                else
                    return (Resolver)m_resolvers.get(namespace.toLowerCase());
            }
            
            public Object resolve(Object scope,Application app,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                // A non-null namestr means compare by name through sameName; otherwise compare by
                // ID. The first match wins.
                Object[] choices = getChoices(scope,app,namestr,id);
                for (int i=0; i<choices.length; i++)
                {
                    Object choice = choices[i];
                    if (namestr != null)
                    {
                        if (sameName(choice,params))
                            return choice;
                    }
                    else
                    {
                        if (id == getID(choice))
                            return choice;
                    }
                }
                
                //////////////////////////////////////////////////////////
                // Failed to resolve - internal exception...
                
                throwResourceNotFound(namestr,id);
                // throwResourceNotFound always throws, so this return is never reached.
                return null;
            }
            
            protected void throwResourceNotFound(String namestr,int id)
            {
                String sForeignKey = "";
                String sRes;
                // The message is formatted with the name, or with the ID when the lookup was by
                // ID.
                if (namestr != null)
                    sRes = MessageFormat.format(nameNotFoundMessage(),namestr);
                else
                    sRes = MessageFormat.format(idNotFoundMessage(),new Integer(id));

                // We rethrow with generic error.
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("RESOURCE_NOT_FOUND_FMT",sRes);
            }
            
            public abstract Object[] getChoices(Object scope,Application app, String namestr,int id);
            
            public abstract boolean sameName(Object obj,Segment params);
            
            public abstract int getID(Object obj);

            public abstract String nameNotFoundMessage();

            public abstract String idNotFoundMessage();
        }
        
        // A resolver for the /Project namespace.
        private static final class ProjectResolver extends AbstractResolver
        {
            private static Resolver VIEW_RESOLVER = new ViewResolver();
            
            public ProjectResolver()
            {
                register(CylaVanURLResolver.NS_VIEW.toLowerCase(),VIEW_RESOLVER);
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                // Turns on project auto refresh on the application's shared options, and it stays
                // on after this call. The resolveProject result is discarded; the call is made
                // only so a missing project triggers a refresh before the server's project list is
                // returned.
                app.getResolveOptions().setAutoRefreshProjectsEnabled(true);
                if (namestr != null)
                    app.resolveProject((Server)scope,namestr);
                else
                    app.resolveProject((Server)scope,id);

                return ((Server)scope).getProjects();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Project)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Project)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("PROJECT_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("PROJECT_ID_NOT_FOUND_MSG"); }
        }
        
        // A resolver for the /Server/Project/View namespace.
        private static final class ViewResolver implements Resolver
        {
            private static Resolver ITEM_RESOLVER = new ItemResolver();
            private static Resolver LABEL_RESOLVER = new LabelResolver();
            private static Resolver PROMOTIONSTATE_RESOLVER = new PromotionStateResolver();
            private static Resolver TRACE_RESOLVER = new TraceResolver();
            private static Resolver CHANGE_PACKAGE_RESOLVER = new ChangePackageResolver();
            
            public ViewResolver()
            {
                
            }
            
            public Resolver getResolver(String namespace)
            {
                // A missing or unrecognised namespace under a view falls through to items, so
                // file, folder and other item types all go to ItemResolver.
                if (namespace == null)
                    return ITEM_RESOLVER;
                
                String namespace0 = namespace.toLowerCase();
                if (namespace0.equals(CylaVanURLResolver.NS_LABEL.toLowerCase()))
                    return LABEL_RESOLVER;
                else if (namespace0.equals(CylaVanURLResolver.NS_PROMOTIONSTATE.toLowerCase()))
                    return PROMOTIONSTATE_RESOLVER;
                else if (namespace0.equals(CylaVanURLResolver.NS_TRACE.toLowerCase()))
                    return TRACE_RESOLVER;
                else if (namespace0.equals(CylaVanURLResolver.NS_CHANGE_PACKAGE.toLowerCase()))
                    return CHANGE_PACKAGE_RESOLVER;
                
                // Else we assume item...
                return ITEM_RESOLVER;
            }
            
            // Matches the view hierarchy, from the view upwards, against
            // the hierarchy names, from the last one backwards.

            private static boolean isMatch(View view,String[] hierarchy)
            {
                // Walks from the view up to its root while walking the names from the last one
                // back. It matches only when the view's whole ancestor chain is used up. For chain
                // Main<-Dev, ["Main","Dev"] and ["X","Main","Dev"] match, but ["Dev"] does not,
                // because Main is left over.
                View iter = view;

                int i = hierarchy.length-1;

                // This way hierarchy can have greater length than view hierarchy.
                while (i >= 0 && iter != null)
                {

                    String match = hierarchy[i];

                    if (!iter.getName().equals(match))
                        return false;

                    else
                    {
                        iter = iter.getParentView();
                        --i;
                    }
                }

                if (iter != null)
                    return false;
                else
                    return true;
            }
            
            public Object resolve(Object scope,Application app,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable querypart)
            {
                Project project = (Project)scope;

                //////////////////////////////////////////////////////////

                String refview = (String)querypart.get(CylaVanURLFormatter.REFERENCE_VIEW);
                // A refview query value replaces the segment's ID. formatView writes a reference
                // view's parent ID in the segment and the reference's own ID as refview.
                if (refview != null)
                    id = new Integer(refview).intValue();

                //////////////////////////////////////////////////////////
                
                app.getResolveOptions().setAutoRefreshViewsEnabled(true);
                if (namestr != null)
                    app.resolveView(project,namestr);
                else
                    app.resolveView(project,id);

                //////////////////////////////////////////////////////////
                
                View view = null;
                View[] views = project.getViews();

                // urldecode hierarchy elements.
                String[] hierarchy = Segment.tokenize(params.getRawSegment(),CylaVanURLFormatter.HIERARCHY_DELIM);
                for (int j=0; j<hierarchy.length; j++)
                    hierarchy[j] = Segment.decode(hierarchy[j]);

                //////////////////////////////////////////////////////////
                
                for (int i=0; i<views.length; i++)
                {
                    View cur = views[i];
                    
                    // A segment whose name is the literal "-1" also falls back to ID matching.
                    // That can only succeed when refview supplied an ID, since a name scheme
                    // leaves id at -1.
                    if (namestr != null && isMatch(cur,hierarchy))
                    {
                        view = cur;
                        break;
                    } 
                    else if (namestr == null || "-1".equals(namestr))
                    {
                        if (id == cur.getID())
                        {
                            view = cur;
                            break;
                        }
                    }
                }
                
                if (view == null)
                {
                    String str = "", sRes;
                    if (namestr != null)
                        sRes = MessageFormat.format(Res.getString("VIEW_NOT_FOUND_MSG"),namestr);
                    else
                        sRes = MessageFormat.format(Res.getString("VIEW_ID_NOT_FOUND_MSG"),new Integer(id));
                    // We rethrow with generic error.
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("VIEW_ID_NOT_FOUND_MSG",sRes);
                }
                view = configureView(app,view,params);
                // A trailing slash after the view segment makes the URL name the view's root
                // folder rather than the view.
                if (lastSegment && trailingSlash)
                    return view.getRootFolder();
                else
                    return view;
            }

            private View configureView(Application app,View view,Segment params)
            {
                // Figure out the parameters that are set.
                String[] revparts = new String[5];
                revparts[0] = params.getParameter(CONFIG_LABEL);
                revparts[1] = params.getParameter(CONFIG_LABEL_ID);
                revparts[2] = params.getParameter(CONFIG_DATE);
                revparts[3] = params.getParameter(CONFIG_PROMOTIONSTATE);
                revparts[4] = params.getParameter(CONFIG_PROMOTIONSTATE_ID);

                // Count the number of params specified
                int count = 0;
                for (int i=0;i<revparts.length;i++)
                {
                    if (revparts[i] != null)
                        ++count;
                }

                // At most one of cfgl, cfglid, cfgd, cfgp and cfgpid may be given. None keeps the
                // resolved view, and two or more throw.
                if (count == 0)
                    return view;
                else if (count > 1)
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("TOO_MANY_VIEW_CONFIG_PARAMS",
                        Res.formatKey("TOO_MANY_VIEW_CONFIG_PARAMS",new Object[] { params.getSource()}));
                else
                {
                    // Determine which parameter was configured and configure the view.

                    ViewConfiguration cfg = null;

                    if (revparts[0] != null)
                        cfg = configByLabelName(view,revparts[0]);

                    if (revparts[1] != null)
                        cfg = configByLabelID(view,revparts[1]);

                    if (revparts[2] != null)
                        cfg = configByDate(view,revparts[2]);

                    if (revparts[3] != null)
                        cfg = configByPromotionName(view,revparts[3]);

                    if (revparts[4] != null)
                        cfg = configByPromotionID(view,revparts[4]);

                    return app.resolveView(view,cfg);
                }
            }

            private static ViewConfiguration configByLabelName(View view,String name)
            {
               Label[] labels = view.fetchAllLabels();
               for (int i=0;i<labels.length;i++)
               {
                  Label label = labels[i];
                  if (label.getName().equals(name))
                     return ViewConfiguration.createFrom(label);
               }
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("LABEL_NOT_FOUND_MSG",
                        Res.formatKey("LABEL_NOT_FOUND_MSG",new Object[] { name}));
            }

            private static ViewConfiguration configByLabelID(View view,String id)
            {
               int labelID = CylaVanURLResolver.parseInt(id).intValue();
               Label[] labels = view.fetchAllLabels();
               for (int i=0;i<labels.length;i++)
               {
                  Label label = labels[i];
                  if (label.getID() == labelID)
                     return ViewConfiguration.createFrom(label);
               }
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("LABEL_ID_NOT_FOUND_MSG",
                        Res.formatKey("LABEL_ID_NOT_FOUND_MSG",new Object[] { id }));
            }

            private static ViewConfiguration configByDate(View view,String date)
            {
               // The value is the OA time double written by formatView through toOATime.
               return ViewConfiguration.createFrom(new DateTime(new Double(date).doubleValue()));
            }

            private static ViewConfiguration configByPromotionName(View view,String name)
            {
               PromotionState[] states = view.getPromotionModel().getPromotionStates();
               for (int i=0;i<states.length;i++)
               {
                  PromotionState state = states[i];
                  if (state.getName().equals(name))
                     return ViewConfiguration.createFrom(state);
               }
               throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROMOTION_STATE_NOT_FOUND_MSG",
                   Res.formatKey("PROMOTION_STATE_NOT_FOUND_MSG",new Object[] { name}));
            }

            private static ViewConfiguration configByPromotionID(View view,String id)
            {
               int stateID = CylaVanURLResolver.parseInt(id).intValue();
               PromotionState[] states = view.getPromotionModel().getPromotionStates();
               for (int i=0;i<states.length;i++)
               {
                  PromotionState state = states[i];
                  if (state.getID() == stateID)
                     return ViewConfiguration.createFrom(state);
               }
               throw new ProtocolException.CommandExceptionEx().nwSDKRE("PROMOTION_STATE_ID_NOT_FOUND_MSG",
                   Res.formatKey("PROMOTION_STATE_ID_NOT_FOUND_MSG",new Object[] { id }));
            }
        }

        // An item resolver
        private static final class ItemResolver implements Resolver
        {
            private static Resolver LINK_RESOLVER = new LinkResolver();
            
            public ItemResolver()
            {
                
            }
            
            // Determine if namespace is link
            public Resolver getResolver(String namespace)
            {
                // Only the Link namespace switches resolvers; any other segment keeps this
                // resolver, so nested segments chain folder to folder to item.
                if (namespace != null && (namespace.toLowerCase().equals(CylaVanURLResolver.NS_LINK.toLowerCase())))
                    return LINK_RESOLVER;
                return this;
            }
            
            public Object resolve(Object scope,Application app,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                if (scope instanceof View)
                    return resolveFromView((View)scope,namestr,id,params,lastSegment,trailingSlash,queryParts);
                else if (scope instanceof Folder)
                    return resolveFromFolder((Folder)scope,namestr,id,params,lastSegment,trailingSlash,queryParts);
                else
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("RESOURCE_NOT_FOUND_FMT",
                        Res.formatKey("RESOURCE_NOT_FOUND_FMT",new String[] {params.toString()}));
            }
            
            public Object resolveFromFolder(Folder folder,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                String namespace = params.getParameter(CylaVanURLResolver.NAMESPACE_PARAM);
                if (namespace == null)
                {
                    // Without ns, the last segment with no trailing slash is a File and anything
                    // else is a Folder. This matches formatItem, which omits ns for files and
                    // folders in the name scheme and ends folder URLs with '/'.
                    if (lastSegment && !trailingSlash)
                        namespace = CylaVanURLResolver.NS_FILE;
                    else
                        namespace = CylaVanURLResolver.NS_FOLDER;
                }
                
                // Scope defaults to local, which searches only the folder's direct contents. Full
                // also searches its subfolders depth-first. Any other value throws.
                String scope = params.getParameter(CylaVanURLResolver.SCOPE_PARAM);
                if (scope == null)
                {
                    // Default local
                    scope = CylaVanURLResolver.SCOPE_VALUE_LOCAL;
                }
                if (! (scope.equals(CylaVanURLResolver.SCOPE_VALUE_LOCAL) || scope.equals(CylaVanURLResolver.SCOPE_VALUE_FULL)))
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_SCOPE_ERROR",
                            Res.formatKey("INVALID_SCOPE_ERROR",new Object[] { scope }));
                                
                boolean isFullScope = scope.equals(CylaVanURLResolver.SCOPE_VALUE_FULL);

                // Get the required IndexID (or get id from name)
                Integer rid = CylaVanURLResolver.getSegmentID(params);
                
                Item.Type type = (Item.Type)folder.getServer().getTypes().find(namespace);

                if (isFullScope)
                {
                    //////////////////////////////////////////////////////////
                    // ********** IMPLEMENTATION DETAILS **********
                    //
                    // The return value is not needed; the call only
                    // primes the view's item cache for the type.

                    if(type!=null)
                        folder.getView().findItem(type,-1);
                }

                //////////////////////////////////////////////////////////
                // ********** IMPLEMENTATION DETAILS **********
                //
                // Resolution by name is only used when the segment
                // does not carry an ID.

                Item item = findItem(folder,namespace,rid.intValue() == -1 ? namestr : null,rid,isFullScope);
                // Second attempt after a miss. The item is fetched by ID as a disembodied item,
                // then the root folder's items of the type are refreshed with only the primary
                // descriptor (or "ID" when there is none), and the search runs again.
                if (item == null && type != null) // Fetch the referenced item.
                {
                   //////////////////////////////////////////////////////////
                   // Populate the disembodied item, then refresh the root
                   // folder's items of the type and search again.
                   //////////////////////////////////////////////////////////
                   Property pd = type.getPrimaryDescriptor();
                   if (pd == null)
                   {
                     pd = type.getProperties().find("ID");
                   }

                   View view = folder.getView();
                   Item disembodiedItem = view.getDisembodiedItem(type,rid);

                   disembodiedItem.populate();
                   disembodiedItem.discard();

                   view.getRootFolder().refreshItems(type,new PropertyCollection(pd),-1);

                   // Now perhaps we can find the item.
                   item = findItem(folder,namespace,rid.intValue() == -1 ? namestr : null,rid,isFullScope);
                }
                // Third attempt: the search moves to the view's recycle bin, using the bin's
                // folder with the same ID as the current folder.
                if (item == null && type != null) // If target item is null there is a good chance it is in the recycle bin.
                {
                    //////////////////////////////////////////////////////
                    // Possible the item is in the views recycle bin so
                    // we attempt to find it there as well.

                    Application app = folder.getServer().getApplication();
                    RecycleBin rb = app.resolveRecycleBin(folder.getView());

                    rb.findItem(folder.getServer().getTypes().FOLDER,-1);
                    rb.findItem(type,-1);

                    // discover the corresponding folder in the recycle bin
                    folder = rb.findFolder(folder.getID());

                    item = findItem(folder,namespace,rid.intValue() == -1 ? namestr : null,rid,isFullScope);
                    if (item == null)
                    {
                        rb.getRootFolder().refreshItems(type,null,-1);
                        item = findItem(folder,namespace,rid.intValue() == -1 ? namestr : null,rid,isFullScope);
                    }
                }
                // A failed name lookup throws here. A failed ID lookup continues and, when the
                // type is known, ends in a disembodied item below.
                if (item == null)
                {
                    // Resolution by name fails if the item is unresolvable.
                    if (rid.intValue() == -1)
                    {
                        String sRes = Res.formatKey("ITEM_NAME_NOT_FOUND",new Object[] { namespace,namestr });
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("ITEM_NAME_NOT_FOUND",sRes);
                    }
                }

                // The dot notation, path revision and revision number are loaded for the whole
                // type collection when the item lacks them, so the later history and dot lookups
                // do not fetch them one by one.
                if(item!=null)
                {
                    //Prefetch some properties to speed up queries on this particular item.
                    PropertyCollection willNeed = new PropertyCollection();
                    Item.Type itemtype = item.getType();
                    PropertyCollection properties = itemtype.getProperties();
                    willNeed.add(properties.find("DotNotation"));
                    willNeed.add(properties.find("PathRevision"));
                    willNeed.add(properties.find("RevisionNumber"));

                    if(!item.hasMyValues((Property[])willNeed.toArray(new Property[0])))
                    {
                        item.getView().getViewMembers(itemtype).getCache().populate(willNeed);
                    }
                }
                String sQuery = null;
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_DOT);
                // Precedence: dot, then asof, then the label and promotion state keys, which
                // return the item unchanged, then ver. Only the dot, asof and ver branches need a
                // found item.
                if (sQuery != null && sQuery.length() > 0 && item != null)
                {
                    // DOT notation is high precedence
                    return getHistoryDot(item,sQuery);
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_ASOF);
                if (sQuery != null && sQuery.length() > 0 && item != null)
                {
                    // Date is mid precedence
                    return getHistoryAsOf(item,sQuery);
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_LABEL);
                if (sQuery != null)
                {
                    // label resolution takes place in ViewResolver
                    return item;
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_LABEL_ID);
                if (sQuery != null)
                {
                    return item;
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_PSTATE);
                if (sQuery != null)
                {
                    // promotion state resolution takes
                    // place in ViewResolver
                    return item;
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_PSTATE_ID);
                if (sQuery != null)
                {
                    return item;
                }
                sQuery = (String)queryParts.get(CylaVanURLFormatter.REV_VER);
                if (sQuery != null && sQuery.length() > 0 && item != null)
                {
                    // Version is lowest precedence
                    return getHistoryVersion(item,sQuery);
                }

                //////////////////////////////////////////////////////////
                // If the item could not be found, return a disembodied
                // item instance of the type in the view of the folder.
                
                if (item == null && type != null)
                {
                    return folder.getView().getDisembodiedItem(type,rid);
                }

                return item;
            }

            private Item getHistoryAsOf(Item item,String asof)
            {
                return (Item)item.getFromHistory(new DateTime(new Double(asof).doubleValue()));
            }

            private Item getHistoryVersion(Item item,String version)
            {
                int vtor = Integer.parseInt(version);
                // When the item is already at the requested version, it is returned without a
                // history fetch.
                if (item.getViewVersion() == vtor)
                    return item;
                return (Item)item.getFromHistory(vtor);
            }

            private Item getHistoryDot(Item item,String dot)
            {
               // Returns null when the item has no dot notation or no history revision carries the
               // requested one.
               if ((item.hasValue(item.getType().getProperties().find("DotNotation")) == false))
               {
                  // not existing dot notation
                  return null;
               }
               else if (item.getDotNotation().toString().equals(dot))
               {
                  return item;
               }
               else
               {
                  Object array[] = item.getHistory().toArray();
                  for (int i=0;i<array.length;i++)
                  {
                     if (((Item)array[i]).getDotNotation().toString().equals(dot))
                        return (Item)array[i];
                  }

                  // can't find anything matching the dot notation.
               }
               return null;
            }

            public Object resolveFromView(View view,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                return resolveFromFolder(view.getRootFolder(),namestr,id,params,lastSegment,trailingSlash,queryParts);
            }
            
            private Item findItem(Folder folder,String namespace,String name,int id,boolean isFullScope)
            {
                // New folders are never searched.
                if (folder == null || folder.isNew())
                    return null;

                //////////////////////////////////////////////////////////
                // ********** IMPLEMENTATION DETAILS **********
                //
                // If the item type cannot be resolved on the server
                // then null is returned.

                if (folder.getServer().getTypes().find(namespace) == null)
                    return null;

                /////////////////////////////////////////////////////////
                // Folders are taken from the sub folders of the folder,
                // other items from the folder's items of the type.
                Item[] entities = null;
                boolean needsIterate = true;

                // Folders come from the subfolder list with no descriptor refresh; other types
                // come from the folder's items of that type.
                if (namespace.equals(CylaVanURLResolver.NS_FOLDER))
                {
                    needsIterate = false;
                    entities = folder.getSubFolders();
                }
                else
                {
                    entities = (Item[])(folder.getItems(
                        (Item.Type)folder.getServer().getTypes().find(namespace))
                            .toArray(new Item[0]));
                }

                Item retval = null;
                if (entities == null)
                    return null;

                Property pd = null;
                // The name descriptor comes from the first entity's type, falling back to "ID".
                // With an empty list there is nothing to compare by name.
                if (name != null && entities.length > 0)
                {
                    pd = entities[0].getType().getPrimaryDescriptor();
                    if (pd == null)
                    {
                        // try to use the ID property as a descriptor
                        pd = entities[0].getType().getProperties().find("ID");
                    }

                    // refresh the descriptor of the folder's items
                    if (needsIterate)
                        folder.refreshItems((Item.Type)folder.getServer().getTypes().find(namespace),new PropertyCollection(pd),0);
                }

                // The root folder matches its own item ID, but only for a folder lookup by ID.
                if (folder.getParentFolder() == null)
                {
                    /////////////////////////////////////////////////////////
                    // The root folder itself can be addressed by ID.

                    if (namespace.equals(CylaVanURLResolver.NS_FOLDER))
                    {
                        if (name == null)
                        {
                            if (id == folder.getItemID())
                                retval = folder;
                        }
                    }
                }

                for (int i=0;i<entities.length && retval == null;i++)
                {
                   Item entity = entities[i];
                   if (name == null)
                   {
                       if (id == entity.getItemID())
                       {
                           retval = entity;
                           break;
                       }
                   }
                   else
                   {
                       String nom = CylaVanURLFormatter.getViewMemberName(entity,pd);
                       if (name.equals(nom))
                       {
                           retval = entity;
                           break;
                       }
                   }
                }

                if (retval != null)
                    return retval;

                // With full scope, subfolders are searched depth-first and the first match wins.
                if (isFullScope)
                {
                // dig into next level of hierarchy
                    Folder[] children = folder.getSubFolders();
                    for (int i=0;i<children.length;i++)
                    {
                        retval = findItem(children[i],namespace,name,id,isFullScope);
                        if (retval != null)
                            return retval;
                    }
                }

                return retval;
            }
        }
        
        // A link resolver
        private static final class LinkResolver extends AbstractResolver
        {
            public LinkResolver()
            {
                
            }
            
            public Object resolve(Object scope,Application app,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                // Links are addressed only by ID.
                if (namestr != null)
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("NAME_SCHEME_NOT_SUPPORTED_ERROR",
                        Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR",new String[] { namestr}));
                return super.resolve(scope,app,null,id,params,lastSegment,trailingSlash,queryParts);
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                // The scope must be an Item, which the link/item swap in resolve guarantees.
                return ((Item)scope).findLinks();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Label)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Link)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("LINK_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("LINK_ID_NOT_FOUND_MSG"); }
        }
        
        // A trace resolver
        private static final class TraceResolver extends AbstractResolver
        {
            public TraceResolver()
            {
                
            }
            
            public Object resolve(Object scope,Application app,String namestr,int id,Segment params,boolean lastSegment,boolean trailingSlash,Hashtable queryParts)
            {
                // Traces are addressed only by ID.
                if (namestr != null)
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("NAME_SCHEME_NOT_SUPPORTED_ERROR",
                        Res.formatKey("NAME_SCHEME_NOT_SUPPORTED_ERROR",new String[] { namestr}));
                return super.resolve(scope,app,null,id,params,lastSegment,trailingSlash,queryParts);
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((View)scope).getTraces().toArray();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Trace)obj).getDisplayName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Trace)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("TRACE_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("TRACE_ID_NOT_FOUND_MSG"); }
        }
        
        private static final class ChangePackageResolver extends AbstractResolver
        {
            public ChangePackageResolver()
            {
                
            }

            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((View)scope).getChangePackages().toArray();
            }

            public boolean sameName(Object obj,Segment params)
            {
                return ((ChangePackage)obj).getName().equals(params.getSegment());
            }

            public int getID(Object obj)
            {
                return ((ChangePackage)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("CHANGE_PACKAGE_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("CHANGE_PACKAGE_ID_NOT_FOUND_MSG"); }
        }

        // A label resolver.
        private static final class LabelResolver extends AbstractResolver
        {
            public LabelResolver()
            {
                
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((View)scope).getLabels();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Label)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Label)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("LABEL_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("LABEL_ID_NOT_FOUND_MSG"); }
        }

        // A promotion state resolver.
        private static final class PromotionStateResolver extends AbstractResolver
        {
            public PromotionStateResolver()
            {
                
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((View)scope).getPromotionModel().getPromotionStates();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((PromotionState)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((PromotionState)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("PROMOTION_STATE_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("PROMOTION_STATE_ID_NOT_FOUND_MSG"); }
        }
        
        // A user resolver.
        private static final class UserResolver extends AbstractResolver
        {
            public UserResolver()
            {
                
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((Server)scope).getUsers();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((User)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((User)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("USER_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("USER_ID_NOT_FOUND_MSG"); }
        }
        
        // A group resolver.
        private static final class GroupResolver extends AbstractResolver
        {
            public GroupResolver()
            {
                
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((Server)scope).getGroups();
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Group)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Group)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("GROUP_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("GROUP_ID_NOT_FOUND_MSG"); }
        }
        
        // A type resolver.
        private static final class TypeResolver extends AbstractResolver
        {
            private static Resolver PROPERTY_RESOLVER = new PropertyResolver();
            private static Resolver FILTER_RESOLVER = new FilterResolver();
            private static Resolver QUERY_RESOLVER = new QueryResolver();
            
            public TypeResolver()
            {
                register(CylaVanURLResolver.NS_PROPERTY.toLowerCase(),PROPERTY_RESOLVER);
                register(CylaVanURLResolver.NS_FILTER.toLowerCase(),FILTER_RESOLVER);
                register(CylaVanURLResolver.NS_QUERY.toLowerCase(),QUERY_RESOLVER);
            }

            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((Server)scope).getTypes().toArray();
            }

            public boolean sameName(Object obj,Segment params)
            {
                return ((Type)obj).getName().equals(params.getSegment());
            }

            public int getID(Object obj)
            {
                //////////////////////////////////////////////////////////
                // Types do not have any "ID" value.
                
                return -1;
            }

            public String nameNotFoundMessage() { return Res.getString("TYPE_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("TYPE_ID_NOT_FOUND_MSG"); }
        }
        
        // A property resolver.
        private static final class PropertyResolver extends AbstractResolver
        {
            public PropertyResolver()
            {
                
            }
            
            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return (Property[])((Type)scope).getProperties().toArray(new Property[0]);
            }
            
            public boolean sameName(Object obj,Segment params)
            {
                return ((Property)obj).getName().equals(params.getSegment());
            }
            
            public int getID(Object obj)
            {
                return ((Property)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("PROPERTY_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("PROPERTY_ID_NOT_FOUND_MSG"); }
        }
        
        // A query resolver.
        private static final class QueryResolver extends AbstractResolver
        {
            public QueryResolver()
            {
                
            }

            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((Type)scope).getQueries();
            }

            public boolean sameName(Object obj,Segment params)
            {
                return ((Query)obj).getName().equals(params.getSegment());
            }

            public int getID(Object obj)
            {
                return ((Query)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("QUERY_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("QUERY_ID_NOT_FOUND_MSG"); }
        }
        
        // A filter resolver.
        private static final class FilterResolver extends AbstractResolver
        {
            public FilterResolver()
            {
                
            }

            public Object[] getChoices(Object scope,Application app,String namestr,int id)
            {
                return ((Type)scope).getFilters();
            }

            public boolean sameName(Object obj,Segment params)
            {
                return ((Filter)obj).getName().equals(params.getSegment());
            }

            public int getID(Object obj)
            {
                return ((Filter)obj).getID();
            }

            public String nameNotFoundMessage() { return Res.getString("FILTER_NOT_FOUND_MSG"); }
            public String idNotFoundMessage() { return Res.getString("FILTER_ID_NOT_FOUND_MSG"); }
        }

        // A minimal URI parser for CylaVan URLs.
        private static final class URI
        {
            private static final String SLASH_SLASH = "://";
            private static final String SLASH = "/";
            private static final String QUERY = "?";
            private static final String FRAGMENT = "#";

            private String scheme = null;
            private String userinfo = null;
            private String host = null;
            private int port = -1;
            private String path = "";
            private String querypart = null;
            
            // Only absolute URIs are supported.
            public URI(String spec)
            {
                parse(spec);
            }
            
            // The path without the query part.
            public String getRawPath()
            {
                return path;
            }
            
            public String getRawQuery()
            {
                return querypart;
            }
            
            public boolean isAbsolute()
            {
                return scheme != null;
            }
            
            public String getScheme()
            {
                return scheme;
            }
            
            public String getRawUserInfo()
            {
                return userinfo;
            }
            
            public String getHost()
            {
                return host;
            }
            
            public int getPort()
            {
                return port;
            }
            
            private void parse(String spec)
            {
                String[] schemerest = split(spec,SLASH_SLASH,true);
                
                // We must have a valid scheme at this point.
                if (schemerest[1] == null)
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("NO_SCHEME_SPECIFIED_ERROR",
                        Res.formatKey("NO_SCHEME_SPECIFIED_ERROR",new Object[] {spec}));
                
                this.scheme = schemerest[0];
                if (schemerest[1] != null)
                {
                    // The authority ends at the first '/', so user info and host cannot contain a
                    // slash. The slash removed here is put back in front of the path below.
                    String[] authpath = split(schemerest[1],SLASH,true); // user@host:port
                    
                    parseAuthority(authpath[0],spec);
                    
                    // Path is optional.
                    if (authpath[1] != null)
                    {
                        String[] pathquery, fragment;
                        // Fragment and query are cut at the last '#' and the last '?'.
                        // "/P/V?refview=5#x" leaves path "P/V" and query "refview=5".
                        fragment = split(authpath[1],FRAGMENT,false);     // remove fragment if any.
                        pathquery = split(fragment[0],QUERY,false);     // strip query part of spec
                        
                        this.querypart = pathquery[1];
                        // path stays "" when nothing follows the authority; otherwise it always
                        // starts with "/".
                        this.path = SLASH + pathquery[0];
                    }
                }
            }
            
            private void parseAuthority(String authstr,String uri)
            {
                // User info ends at the first '@', and parseHostPort splits host from port at the
                // first ':'. port stays -1 when absent. A non-numeric port raises
                // INVALID_PORT_ERROR with the parse failure as its cause.
                int at = authstr.indexOf('@');
                if (at == -1)
                {
                    // no user info
                    parseHostPort(authstr,uri);
                }
                else
                {
                    this.userinfo = authstr.substring(0,at);
                    parseHostPort(authstr.substring(at + 1),uri);
                }
            }
            
            private void parseHostPort(String str,String uri)
            {
                int colon = str.indexOf(':');
                if (colon == -1)
                {
                    // no port
                    this.host = str;
                }
                else
                {
                    this.host = str.substring(0,colon);
                    String portStr = str.substring(colon + 1);
                    try
                    {
                        this.port = Integer.parseInt(portStr);
                    }
                    catch (Throwable e)
                    {
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_PORT_ERROR",
                            Res.formatKey("INVALID_PORT_ERROR",new Object[] {uri}),e);
                    }
                }
            }
            
            static String[] split(String line,String pivot,boolean pivotBeforeRest)
            {
                String[] retval = new String[2];
                String first = null, rest = null;
                
                int index = -1;
                if (pivotBeforeRest)
                    index = line.indexOf(pivot);
                else
                    index = line.lastIndexOf(pivot);
                
                if (index == -1)
                {
                    // not found
                    first = line;
                }
                else
                {
                    first = line.substring(0,index);
                    int next = index + pivot.length();
                    
                    if ( next >= line.length())
                    {
                        rest = EMPTY;
                    }
                    else
                        rest = line.substring(next);
                }
                
                retval[0] = first;
                retval[1] = rest;
                
                return retval;
            }
            
            private static final String EMPTY = "";
            
            // Parses an '&' delimited list of key=value pairs.
            public static Hashtable parseQuery(String query)
            {
                // "a=1&b&c=" gives {a="1", b="", c=""}. Keys and values are both decoded, and a
                // repeated key keeps its last value.
                Hashtable retval = new Hashtable();

                // ignore if there is no query part.
                if (query == null)
                    return retval;
                    
                String[] parts = MPXClient.split(query,"&");

                for (int i=0; i<parts.length; i++)
                {
                    String part = parts[i];
                    int len = part.length();
                    int index = part.indexOf('=');
                    if (index == -1)
                    {
                        // no value
                        retval.put(Segment.decode(part),EMPTY);
                    }
                    else if (index >= len - 1)
                    {
                        // no value.
                        retval.put(Segment.decode(part.substring(0,index)),EMPTY);
                    }
                    else
                    {
                        retval.put(Segment.decode(part.substring(0,index)),Segment.decode(part.substring(index + 1)));
                    }
                }
                return retval;
            }
        }
        
        // Parses a string where the segment is the part of the string up until
        // the first ';' and the rest are ';' separated key=value parameters.
        private static final class Segment
        {
            private Hashtable m_params = new Hashtable();
            private String m_source, m_rawsegment, m_segment;
            
            /**
             * Decoded bytes are always read as UTF-8, the counterpart of UTF8.StringToUtf8 in the
             * formatter.
             */
            private static final String UTF8_NAME = Encoding.UTF_8.getPlatformName();
            
            public Segment(String segment)
            {
                // "12;ns=View;scheme=id" gives segment "12" and params {ns=View, scheme=id}.
                // Splitting happens on the raw text before decoding, so an escaped ";" ("%3B")
                // inside a name stays part of it. A parameter without '=' is dropped. Only the
                // first '=' splits, so "k=a=b" gives value "a=b".
                m_source = segment;
                m_segment = "";
                m_rawsegment = "";
                
                String[] tokens = tokenize(segment,';');
                String[] seg = new String[2];
                
                if (tokens.length > 0)
                {
                    // The undecoded segment is kept for callers that must split on another
                    // delimiter before decoding, such as '!' in view hierarchies.
                    m_rawsegment = tokens[0];
                    m_segment = decode(m_rawsegment);
                    
                    for (int i=1; i<tokens.length; i++)
                    {
                        split(seg,tokens[i],'=');
                        if (seg[1] != null)
                        {
                            m_params.put(decode(seg[0]),decode(seg[1]));
                        }
                    }
                }
            }
            
            public String toString()
            {
                // Returns the undecoded text the segment was built from.
                return m_source;
            }
            
            public String getSource()
            {
                return m_source;
            }
            
            public String getSegment()
            {
                return m_segment;
            }
            
            public String getRawSegment()
            {
                return m_rawsegment;
            }
            
            public String getParameter(String key)
            {
                return (String)m_params.get(key);
            }
            
            public boolean hasParameter(String key)
            {
                return getParameter(key) != null;
            }
            
            static void split(String[] array,String str,char separator)
            {
                String first = null, rest = null;
                
                int sepIndex = str.indexOf(separator);
                if (sepIndex < 0)
                {
                    first = str;
                    rest = null;
                }
                else
                {
                    first = str.substring(0,sepIndex);
                    rest = str.substring(sepIndex + 1);
                }
                
                array[0] = first;
                array[1] = rest;
            }
            
            public static String[] tokenize(String str,char separator)
            {
                return splitImpl(str,separator,false);
            }
            
            public static String[] splitHierarchy(String str,char separator)
            {
                return splitImpl(str,separator,true);
            }
            
            /**
             * Splits on one separator character. In hierarchy mode (splitHierarchy) a leading
             * separator and a final separator produce no token, so "/P/V/" gives ["P","V"]. An
             * empty run between two separators still yields "", so "/a//b" gives ["a","","b"]. In
             * tokenize mode every separator closes a token, so "a;b;" gives ["a","b",""] and ""
             * gives [""].
             */
            private static String[] splitImpl(String str,char separator,boolean excludeLastToken)
            {
                Vector retval = new Vector();
                
                StringBuffer nextPart = null;
                int len = str.length();
                
                nextPart = excludeLastToken ? null : new StringBuffer();
                for (int i=0; i<len; i++)
                {
                    char c = str.charAt(i);
                    if (c != separator) 
                    {
                        if (nextPart == null)
                            nextPart = new StringBuffer();
                        nextPart.append(c);
                    }
                    else 
                    {
                        if (nextPart != null)
                            retval.addElement(nextPart.toString());
                        
                        // Create a new token when not on the last
                        // character in a hierarchy tokenization.
                        
                        boolean lastToken = (i == len - 1);
                        // In hierarchy mode a separator at the very end leaves no open token. This
                        // is what drops the empty part after a trailing slash; the caller records
                        // the trailing slash separately.
                        nextPart = (excludeLastToken && lastToken) ? null : new StringBuffer();
                    }
                }
                
                if (nextPart != null)
                    retval.addElement(nextPart.toString());
                
                return (String[])retval.toArray(new String[retval.size()]);
            }
            
            // A subset URL decoder.
            public static String decode(String enc)
            {
                // Every character is checked by validateURIChar before it is decoded, so raw
                // characters outside the accepted ASCII set make decoding throw instead of passing
                // through.
                if (enc == null)
                    return null;
                
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                final int len = enc.length();
                
                for (int i = 0; i < len; i++)
                {
                    char c = enc.charAt(i);
                    validateURIChar(c);
                    if (c == '%')
                    {
                        // A '%' needs two more characters after it. For "%4" (len 2, i 0) the test
                        // 0 >= 0 rejects it; "%41" (len 3) passes.
                        if (i >= len - 2)
                            throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_ESCAPE_SEQUENCE_ERROR",Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                        
                        char sub0 = enc.charAt(++i);
                        char sub1 = enc.charAt(++i);
                        
                        int sub0v = digit(sub0);
                        int sub1v = digit(sub1);
                        
                        if (sub0v == -1 || sub1v == -1)
                            throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_ESCAPE_SEQUENCE_ERROR",Res.getString("INVALID_ESCAPE_SEQUENCE_ERROR"));
                    
                        // The first hex digit is the high nibble, so "%2F" gives (2 << 4) + 15 =
                        // 0x2F. Bytes are collected and turned into text as UTF-8 only at the end,
                        // so "%C3%A9" becomes one character.
                        out.write((byte) ((sub1v + (sub0v << 4)) & 0xFF));
                    }
                    else if (c == '+')
                    {
                        // '+' decodes to a space, the reverse of appendEncode. A literal plus sign
                        // therefore has to arrive as "%2B".
                        out.write(' ');
                    }
                    else
                    {
                        // c has passed validation, so it is below 0x7F and the cast keeps its
                        // value.
                        out.write((byte)(c & 0xFF));
                    }
                }
                
                try
                {
                    out.flush();
                }
                catch (IOException e)
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(e);
                }
                
                byte[] bytes = out.toByteArray();
                try
                {
                    return new String(bytes,UTF8_NAME);
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(e);
                }
            }
            
            private static int digit(char c)
            {
                char lc = Character.toUpperCase(c);
                if (lc >= '0' && lc <= '9')
                    return lc - '0';
                else if (lc >= 'A' && lc <= 'F')
                    return 10 + (lc - 'A');
                return -1;
            }
            
            public static String hexName(char c)
            {
                // Lowercase hex padded to four digits: '{' gives "U+007b".
                String hex = Integer.toHexString((int)c);
                StringBuffer sb = new StringBuffer();
                sb.append("U+");
                
                for (int i=0; i<4-hex.length(); i++)
                {
                    sb.append("0");
                }
                
                sb.append(hex);
                
                return sb.toString();
            }
            
            private static boolean validURIChar(char c)
            {
                // Accepts 0x20 through 0x7A except '"', '`' and '[' through '^', and also accepts
                // '~'. Everything from 0x7B up, including any non-ASCII character, must be
                // percent-encoded.
                if (c < 0x20)
                    return false;
                if (c == 0x7E)
                    return true;
                if (c >= 0x7B)
                    return false;
                if (c == 0x60)
                    return false;
                if (c == '"')
                    return false;
                if (c >= '[' && c <= '^')
                    return false;
                return true;
            }
            
            private static void validateURIChar(char c)
            {
                if (!validURIChar(c))
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE("INVALID_URI_CHARACTER_ERROR",
                        Res.formatKey("INVALID_URI_CHARACTER_ERROR",new Object[] {hexName(c)}));
                }
            }
        }
    }
    
    private static final class RevisionIdentifierURL
    {
        private Label m_label;
        private PromotionState m_state;
        private DateTime m_date;
        private boolean m_useID;
        /**
         * -1 marks an identifier that is not version based.
         */
        private int m_version = -1;

        public RevisionIdentifierURL(Label label,boolean useID)
        {
            m_label = label;
            m_useID = useID;
        }

        public RevisionIdentifierURL(PromotionState state,boolean useID)
        {
            m_state = state;
            m_useID = useID;
        }

        public RevisionIdentifierURL(DateTime date)
        {
            m_date = date;
            m_useID = false;
        }

        public RevisionIdentifierURL(int version)
        {
            m_version = version;
            m_useID = false;
        }

        public boolean isLabelBased()
        {
            return m_label != null;
        }

        public boolean isPromotionBased()
        {
            return m_state != null;
        }

        public boolean isDateBased()
        {
            return m_date != null;
        }

        public boolean isVersionBased()
        {
            return m_version != -1;
        }

        public Label getLabel()
        {
            return m_label;
        }

        public PromotionState getPromotionState()
        {
            return m_state;
        }

        public DateTime getDate()
        {
            return m_date;
        }

        public int getVersion()
        {
            return m_version;
        }

        public boolean useID()
        {
            // The ID/name choice applies only to labels and promotion states; date and version
            // identifiers always report false.
            return isLabelBased() || isPromotionBased() ? m_useID:false;
        }
    }

}
