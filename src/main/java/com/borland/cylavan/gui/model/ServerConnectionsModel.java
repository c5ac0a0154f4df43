package com.borland.cylavan.gui.model;

import com.borland.cylavan.cacheagent.CacheAgentProperties;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.cylavan.Application;
import com.cylavan.CacheAgent;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.User;
import com.cylavan.ViewMember;
import com.cylavan.events.MPXStatusEvent;
import com.cylavan.events.MPXStatusListener;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.PasswordExpiredException;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Date;

/**
 * The static lookup helpers below (getLoggedInServer, resolve, newServer) reach the model through
 * getDefault() rather than through a particular instance, so they depend on the default model
 * having its Application set.
 */
public class ServerConnectionsModel
{
    /**
     * Matches serverToReconnect by identity against the cached groups and returns a copy of that
     * group's handles; a null or untracked server gives an empty array rather than null.
     */
    public Object[] getHandlesForServer(Server serverToReconnect) {
        ServerGroup group = findGroupForServer(serverToReconnect);
        if (group == null) {
            return new Object[0];
        }
        return group.getHandles();
    }
    
    /**
     * Scans only the logged-on servers from getActiveServers and compares their ServerInfo with
     * equals, so a cached connection for the same info that is logged off is not returned and the
     * result is null.
     */
    public Server getServerForInfo(ServerInfo info) {
        Server[] servers = getActiveServers();
        for (int i=0; i < servers.length; i++)
            if (servers[i].getServerInfo().equals(info))
                return servers[i];

        return null;
    }
    
    /**
     * HTML fragments that getDefaultServerTooltip joins around the localized lines of the tooltip.
     */
    private static final String HTML_HTML = "<html>";
    private static final String HTML_BODY = "<body>";
    private static final String HTML_BR = "<BR>";
    private static final String HTML_HTML_CLOSE = "</html>";
    private static final String HTML_BODY_CLOSE = "</body>";
    private static final String EMPTY_STRING = "";
    private static final String LPAREN = "(";
    private static final String RPAREN = ")";
  /**
   * Used by isClientMPXEnabled both as the default for a missing option and as the value that
   * counts as enabled.
   */
  private static final String DEFAULT_OPTION_VALUE_1 = "1";
    /**
     * Maps ServerInfo.getDescription() strings to an ObjectList of ServerGroup; addToCache keeps
     * the newest or most recently reused group at index 0, user-name lookups ignore case, and
     * rename can move a list to a new key.
     */
    private ObjectMap m_allServers;
    private Application m_application = null;
    /**
     * The default model read by getDefault and by every static helper; it stays null until
     * getDefault or setDefault assigns it.
     */
    private static ServerConnectionsModel m_singleton = null;
    /**
     * Lock object guarding the first assignment of m_singleton in getDefault and setDefault.
     */
    private static final Object sync = new Object();
    
    
    /**
     * One shared listener that createServerObject adds to each Server it builds; it only writes
     * each MPX status change to the default logger, tagged with the server's address and port.
     */
    private static MPXStatusListener m_mpxlistener = 
            new MPXStatusListener()
            {
                // Falls back to a fixed label when the event or its server is null, so the log
                // calls below do not dereference a missing server.
                private String getServerInfo(MPXStatusEvent e)
                {
                    if(e != null && e.getServer() != null)
                    {
                        Server s = e.getServer();
                        return s.getAddress() + ":" + s.getPort();
                    }
                    return "unknown server";
                }
                public void enabled(MPXStatusEvent e)
                {
                    CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
                    logger.logMPXEvent("CylaVanMPX: Enabled for " + getServerInfo(e));
                }
            
                public void disabled(MPXStatusEvent e)
                {
                    CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
                    logger.logMPXEvent("CylaVanMPX: Disabled for " + getServerInfo(e));
                }
            
                public void offline(MPXStatusEvent e)
                {
                    CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
                    logger.logMPXEvent("CylaVanMPX: Offline for " + getServerInfo(e));
                }
            
                public void online(MPXStatusEvent e)
                {
                    CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
                    logger.logMPXEvent("CylaVanMPX: Online for " + getServerInfo(e));
                }
            
                // The message of the event's exception is appended after the server label.
                public void exception(MPXStatusEvent e)
                {
                    CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
                    logger.logMPXEvent("CylaVanMPX: server: " + getServerInfo(e)
                             + " exception: " + e.getException().getMessage());
                }
            };

            

    /**
     * Lazily creates the default model with double-checked locking on sync; the new instance has
     * no Application, so setApplication must be called on it before the static lookups run.
     */
    public static ServerConnectionsModel getDefault()
    {
        if (m_singleton == null)
        {
            synchronized(sync)
            {
                if (m_singleton == null)
                    m_singleton = new ServerConnectionsModel();
            }
        }
        return m_singleton;
    }

    /**
    * Sets the default model, unless one has already been set.
    *
    */
    public static void setDefault(ServerConnectionsModel model)
    {
        // Once m_singleton is non-null, later calls change nothing, so setDefault has to run
        // before the first getDefault for the given model to be used.
        if (m_singleton == null)
        {
            synchronized(sync)
            {
                if (m_singleton == null)
                    m_singleton = model;
            }
        }
    }

    /**
    * Creates a model with no Application object set. The Application
    * object has to be set through setApplication() before use.
    * 
    */
    public ServerConnectionsModel()
    {
        m_allServers = new ObjectMap();
    }

    /**
     * The Application set here is what createServer, resolve, newServer and both private
     * getLoggedInServer searches use to build or list Server objects.
     */
    public void setApplication(Application app)
    {
        m_application = app;
    }
    public Application getApplication()
    {
        return m_application;
    }

    /**
     * True only when getLoggedInServer finds a connected Server; a URL that parses as neither a
     * GUID form nor host:port gives false.
     */
    public static boolean isServerConnected(String url)
    {
        
        return (getLoggedInServer(url) != null);

    }

    /**
    * Return the server corresponding to a URL. If the server
    * is not current connected, this will return null.
    *
    * @return Server object, currently or recently connected
              to the given URL.
    */
    public static Server getLoggedInServer(String url)
    {
        GUID     targetGuid;
        String[] addressPort;

        // When a repository GUID can be read from the URL the search goes by GUID alone, and the
        // host:port form is not tried even if the GUID search finds nothing.
        targetGuid = SDKTypeUtils.getServerGUID(url);
        if (targetGuid != null)
            return getLoggedInServer(targetGuid);

        // If the URL was not of the "starteams://guid1:guid2" form, then
        // it is probably a host:port. In that case, do the search where
        // we have to use address and port to identify a Server object.
        addressPort = SDKTypeUtils.getServerAddressPort(url);
        if (addressPort != null)
        {
            try
            {
                String  srv;
                int    port;

                srv  = addressPort[0];
                // Any exception here, such as a NumberFormatException for a port like "abc", is
                // swallowed and the method falls through to return null.
                port = Integer.parseInt(addressPort[1]);
                return getLoggedInServer(srv, port);
            }
            catch (Exception e)
            {
            }
        }
        return null;
    }


    /**
     * Walks every Server the Application knows, not just those in this model's cache, skips the
     * ones that are not connected, and returns the first whose repository ID equals the target
     * GUID.
     */
    private static Server getLoggedInServer(GUID targetGuid)
    {
        Server[]      sc;
        Application   app;
        Server           s;
        GUID          guid;

        app = getDefault().getApplication();
        sc  = app.getServers();

        for (int i=0; i<sc.length; i++)
        {
            s = sc[i];
            if (s.isConnected() == false)
                continue;

            guid = s.getRepositoryID();
            if (targetGuid.equals(guid))
                return s;
        }
        return null;
    }



    /**
     * Same scan as the GUID search but matching address ignoring case and port exactly, e.g.
     * "HOST1" with 49201 matches a connected server at "host1":49201.
     */
    private static Server getLoggedInServer(String address, int port)
    {
        Server[]      sc;
        Application   app;
        Server           s;

        app = getDefault().getApplication();
        sc  = app.getServers();

        for (int i=0; i<sc.length; i++)
        {
            s = sc[i];
            if (! s.isConnected())
                continue;

            if ( s.getAddress().equalsIgnoreCase(address) && 
                 s.getPort() == port
               )
                return s;
        }
        return null;
    }

    /**
     * The Application resolves the URL; only a ViewMember result is passed back, and any other
     * object or null yields null.
     */
    public static ViewMember resolve(String url)
    {
        Application app = getDefault().getApplication();

        Object resolved = app.resolve(url);
        return (resolved instanceof ViewMember) ? (ViewMember) resolved : null;
    }

    /**
     * Built straight from the Application: no cache-agent defaults, no MPX listener, and the
     * Server is not added to this model's cache.
     */
    public static Server newServer(String address, int port)
    {
        return getDefault().getApplication().newServer(address, port);
    }

    /**
     * Goes through createServer, so cache-agent defaults are applied to info first; the Server is
     * still neither cached nor given the MPX listener.
     */
    public static Server newServer(ServerInfo info)
    {
        return getDefault().createServer(info);
    }

    /**
     * Cache-agent defaults are applied to the passed info before the Application builds the Server
     * from it; both newServer(ServerInfo) and createServerObject use this path.
     */
    private Server createServer(ServerInfo info) {
        CacheAgentProperties.applyDefaultCAProps(info);
        return getApplication().newServer(info);
    }

    // Keep alive is only switched on for servers when an interval other than -1 is set.
    public void setKeepAliveInterval(int interval)
    {
        // Only stored here; setKeepAlive applies it at a server's next log-on, and only to servers
        // that do not yet have keep-alive enabled.
        m_keepAliveInterval = interval;
    }
 
    /**
     * Cleared at the start of each logOn and set when logOnServer or ensureLoggedOn meets certain
     * server error codes; while true, logOn does not go on to logOnServer and getDefaultServer
     * stops removing failed groups and stops trying further connections.
     */
    private boolean m_serverLocked = false;
    /**
     * True only inside setServerMode when unlocking, so a log-on that hits error 1004 (and, in
     * ensureLoggedOn, StTransactionException code 4) is treated as success and the server can be
     * unlocked.
     */
    private boolean m_ignoreLocked = false;
    //UI may need to check it to see if server mode changed successfully when login.
    private boolean m_modeSetSuccessfully = false;
    /**
     * -1 means setKeepAlive leaves the server's keep-alive settings untouched.
     */
    private int m_keepAliveInterval = -1;
    
    /**
     * Returns null when the context or any of its server info, authenticator, password chooser or
     * error handler is missing; otherwise it normalizes the forced-user flag, tries
     * getDefaultServer unless alwaysShow is set, and falls back to logOnServer. A null result
     * means the log-on was cancelled, failed with its error already reported, or was stopped by a
     * lock.
     */
    public Server logOn(LogOnContext context)
    {
        Server                    server;
        String                   username;
        String                        pwd;
        boolean                 forceUser;
        boolean                 alwaysShow;
        
        if (context == null || 
            context.getServerInfo() == null ||
            context.getAuthenticator() == null ||
            context.getPasswordChooser() == null ||
            context.getErrorHandler() == null)
        {
            return null;
        }
                
        // Reset per call so a lock seen by an earlier log-on does not block this one; the nested
        // calls set it again as they meet errors.
        m_serverLocked = false;

        username   = context.getUserName();
        pwd        = context.getPassword();
        forceUser  = context.isForceUserLogon();
        alwaysShow = context.isAlwaysShow();

        // If a user name and password are provided, they update the
        // cached password and forced user logon is switched on.
        if( username != null && pwd != null)
        {
            forceUser = true;
            // Only an idle, logged-off cached group for this user takes the new password; a group
            // in use keeps its old one.
            setNewCachedPassword(context.getServerInfo(), username, pwd);
        }

        // Don't make sense to set forceUserLogon if username is null
        if( username == null)
        {
            // For example, a context with a password but no user name ends with forceUser false
            // even when isForceUserLogon was true.
            forceUser = false;
        }

        // Written back because getDefaultServer reads the flag from the context rather than from
        // this local.
        context.setForceUserLogon(forceUser);

        if (!alwaysShow)
        {
            server = getDefaultServer(context);
            if (server != null)
                    return server;
        }

        // If getDefaultServer ran into a lock, no fresh log-on is attempted and null is returned.
        if (m_serverLocked == false)
            return logOnServer(context);

        return null;
    }
    
    /**
     * Logs on through logOn, then locks or unlocks the server through its administration
     * interface; on failure the error goes to the context's handler and the server is
     * disconnected, and m_modeSetSuccessfully tells the caller which outcome occurred.
     */
    public Server setServerMode(LogOnContext context, boolean lock)
    {
        Server                    server;
        
        m_modeSetSuccessfully = false;
        m_ignoreLocked = !lock; // A locked server is accepted when unlocking
    
        server = logOn(context);
        
        // Reset straight after logOn so that later ordinary log-ons treat lock errors as failures
        // again.
        m_ignoreLocked = false;
        
        if( server != null)
        {
            if( lock)
            {
                try
                {
                    server.getAdministration().lockServer();
                    m_modeSetSuccessfully = true;
                }
                catch(Throwable e)
                {
                    context.getErrorHandler().handleError(null, null, e, null, null,  
                                                          0,
                                                          0,
                                                          ErrorHandler.ERROR
                                                          );
                    server.disconnect(); //Disconnect server if we cannot lock server
                    m_modeSetSuccessfully = false;
                }
            }
            else 
            {
                try
                {
                    server.getAdministration().unlockServer();
                    m_modeSetSuccessfully = true;
                }
                catch(Throwable e)
                {
                    context.getErrorHandler().handleError(null, null, e, null, null,  
                                                          0,
                                                          0,
                                                          ErrorHandler.ERROR
                                                          );
                    
                    server.disconnect(); //Disconnect server if we cannot unlock server
                    m_modeSetSuccessfully = false;
                }
            }
            // The same Server is returned whether or not the lock change worked, possibly already
            // disconnected, so callers check getModeSetSuccessfully.
            return server;
        }
        
        return server;
    }
    /**
     * Reflects only the latest setServerMode call; it is false from the start of that call until
     * lockServer or unlockServer returns normally.
     */
    public boolean getModeSetSuccessfully()
    {
        return m_modeSetSuccessfully;
    }

    /**
    * Clear the given CylaVan Server from the application-wide list
    * of connections which is being maintained internally. After this,
    * calls to {@link com.borland.cylavan.gui.model.ServerConnectionsModel#isServerConnected(ServerInfo, String)}
    * will return false.
    *
        * Remove all connections to the server specified by <code>info</code>,
        * regardless of login account.
    */
    public void remove(ServerInfo info)
    {
        Object             cached;
        ServerGroup          s;
        ObjectList connections;


        // The cache is keyed by description, so a ServerInfo with the same description but other
        // fields finds the same list.
        cached = m_allServers.get(info.getDescription());
        if (cached != null)
        {
            connections = (ObjectList) cached;
            for (int i=0; i<connections.size(); i++)
            {
                s = (ServerGroup) connections.get(i);
                // Groups with registered handles are not disconnected, but the whole description
                // entry is still dropped below, so the model stops tracking those servers too.
                if (!s.hasHandles()) {
                        // MPX is switched off before each disconnect, the same order used wherever
                        // this class closes a connection.
                        disableMPX(s.getServer());
                        s.getServer().disconnect();
                }
            }

           m_allServers.remove(info.getDescription());
        }
    }


    /**
    * Disconnect and forget the cached connection that uses <code>server</code>.
    *
    */
    public void removeServer(Server server)
    {
        ServerGroup      s;


        if (server != null)
        { 
            // Matches by identity across every description; only the first matching group is
            // disconnected and removed, regardless of handles, and the method returns at once, so
            // removeAt inside the loop does not disturb later indices.
            for(ObjectIterator enums = m_allServers.keys();enums.hasNext();)
            {
                ObjectList connections;
                connections = (ObjectList) m_allServers.get(enums.next());
                for (int i=0; i<connections.size(); i++)
                {
                    s = (ServerGroup) connections.get(i);
                    if (server == s.getServer())
                    {
                        disableMPX(server);
                        server.disconnect();
                        connections.removeAt(i);
                        return;
                    }
                }
            }
        }
    }


    /**
    * Move the cached connections of <code>old</code> to the description of
    * <code>current</code> when host and port are unchanged; otherwise the
    * connections of <code>old</code> are removed.
    */
    public void rename(ServerInfo old, ServerInfo current)
    {
        Object            cached;

        // Equal infos change nothing. With host and port unchanged the list is moved under the new
        // description, e.g. a server relabelled from "Build" to "Build Main" keeps its groups;
        // otherwise the old connections are disconnected and dropped through remove(old).
        if (old.equals(current) == false)
        {
            if( old.getHost().equals(current.getHost()) &&
                old.getPort() == current.getPort()              )
            {
                cached = m_allServers.get(old.getDescription());
                if (cached != null)
                {
                    m_allServers.remove(old.getDescription());
                    m_allServers.put(current.getDescription(), cached);
                }
            }
            else
                remove(old);
        }

     }

    /**
    * Register a handle against a connection to a Server. This
    * indicates that the specified object is using this connection,
    * so the connection should not be dropped until the Server
    * is explicitly released.
    *
    * @param s the server.
    * @param object the object.
    */
    public void register(Server s, Object object)
    {
        ServerGroup     sg;

        // An untracked or null server leaves the object unrecorded, so it holds no connection
        // open.
        sg = findGroupForServer(s);
        if (sg != null)
            sg.register(object);
    }

    /**
    * Release object as a handle against s.
    */
    public void release(Server s, Object object)
    {
        // Releases with replaceServer true, so the group survives with a fresh Server after its
        // last handle goes.
        release(s, object, true);
    }
    
    public void release(Server s, Object object, boolean replaceServer)
    {

        ServerGroup     sg;

        sg = findGroupForServer(s);
        if (sg != null)
        {
            sg.release(object);
            // After the last handle is released the server is disconnected; with replaceServer the
            // group's Server is swapped for a new unconnected one, otherwise the group keeps the
            // disconnected Server. An untracked server is left alone.
            if (sg.hasHandles() == false)
            {
                disableMPX(s);
                if( replaceServer)
                {
                    disconnectAndReplaceServer(sg);
                }
                else
                {
                    s.disconnect();
                }
            }

        }
    }

    /**
    *   Disconnects s when no handles are registered against its
    *   connection. A server that is not tracked by this model is
    *   disconnected directly.
    */
    public void disconnectIfNeeded(Server s)
    {
        if (s != null)
        {
            ServerGroup     sg;

            sg = findGroupForServer(s);
            if (sg != null) {
                if (sg != null && sg.hasHandles() == false) {
                        disableMPX(s);
                        // A tracked group keeps its credentials and cache entry but gets a new
                        // unconnected Server, which later log-ons through ensureLoggedOn use.
                        disconnectAndReplaceServer(sg);
                }
            }
            else {
                disableMPX(s);
                s.disconnect();
            }
        }
    }


    /**
     * Disconnects and replaces the Server of every cached group regardless of handles;
     * credentials, handles and cache entries remain, so later log-ons can reuse the cached
     * credentials.
     */
    public void disconnectAllServers()
    {
        ObjectList    conn;

        ObjectIterator iter;
        for(iter = m_allServers.keys();iter.hasNext();)
        {
            conn = (ObjectList) m_allServers.get(iter.next());
            if (conn != null)
            {
                for (int i=0; i<conn.size(); i++)
                {
                    ServerGroup   group;
                    group = (ServerGroup)conn.get(i);

                    if( group != null)
                    {
                        disableMPX(group.getServer());
                        disconnectAndReplaceServer(group);
                    }
                }
            }
        }
    }



    public String findDescriptionForServer(Server  server)
    {
        Object          desc;
        ServerGroup        s;

        // Returns the map key under which the group holding this exact Server object is cached;
        // after disconnectAndReplaceServer the old Server object is no longer found.
        if (server == null)
            return null;

        ObjectIterator enums;
        for(enums = m_allServers.keys();enums.hasNext();)
        {
           ObjectList connections;
           desc        = enums.next();
           connections = (ObjectList) m_allServers.get(desc);
           for (int i=0; i<connections.size(); i++)
           {
               s = (ServerGroup) connections.get(i);
               if (server == s.getServer())
                   return (String) desc;
           }
        }
        return null;
    }

    /**
    *   @return A String[2] array, [0]=username, [1]=password that
    *           was used to connect to server. If the server is
    *           not known to this model, will return null.
    */
    public String[] getCredentialsForServer(Server  server)
    {
        Object          desc;
        ServerGroup        s;

        if (server == null)
            return null;

        ObjectIterator enums;
        for(enums = m_allServers.keys();enums.hasNext();)
        {
           ObjectList connections;
           desc        = enums.next();
           connections = (ObjectList) m_allServers.get(desc);
           for (int i=0; i<connections.size(); i++)
           {
               s = (ServerGroup) connections.get(i);
               if (server == s.getServer())
               {
                   // The pair holds whatever the group currently stores, which setPassword calls
                   // in the log-on paths may have updated since the first connection.
                   return new String[] {s.getUserName(), s.getPassword()};
               }
           }
        }
        return null;
    }




    public Date findLogOnTimeForServer(Server server)
    {
        ServerGroup          sg;

        // Null for an untracked server and also for a group whose log-on time has not been stamped
        // yet by addToCache or ensureLoggedOn.
        sg = findGroupForServer(server);
        if (sg != null)
           return sg.getLogOnTime();

        return null;
    }

    // Gets a cached password. This does not cause the server to connect.
    public String      getCachedPassword(ServerInfo info, String user)
    {
        ServerGroup  s;


        // The user name match ignores case, so "Alice" and "alice" read the same cached password.
        s = findServerGroup(info, user);
        if (s != null)
            return s.getPassword();

        return null;
    }

    public boolean     isServerConnected(ServerInfo info, String user)
    {
        ServerGroup s;


        s = findServerGroup(info, user);
        // True when the group has any registered handle even if its server is logged off, or when
        // the server reports being logged on.
        if (s != null)
            return ((s.hasHandles() == true) || (s.getServer().isLoggedOn() == true));

        return false;
    }

    public Server      findActiveServer(ServerInfo info, String user)
    {
        ServerGroup        s;
        Server        server;


        // Reads the cached group only; no log-on is attempted, and a logged-off group gives null.
        s = findServerGroup(info, user);
        if (s != null)
        {
            server = s.getServer();
            if(server.isLoggedOn() == true)
                return server;
        }

        return null;
    }

    /**
    * @return the first server that is currently connected to the server
    *         described by <code>info</code>, regardless of the user. Any
    *         subsequent servers that are logged in to the server described
    *         by <code>info</code> are ignored.
    */
    public Server      findActiveServer(ServerInfo info)
    {
        ObjectList connections;
        ServerGroup        s;
        Server        server;


        Object cached;
        // Lists are kept newest first by addToCache, so the first logged-on server here is the one
        // most recently added or reused.
        cached = m_allServers.get(info.getDescription());
        if (cached != null)
        {
             connections = (ObjectList) cached;
             for (int i=0; i<connections.size(); i++)
             {
                 s      = (ServerGroup) connections.get(i);
                 server = s.getServer();
                 if(server.isLoggedOn() == true)
                     return server;
             }
        }
        return null;
    }

    public Server[] getActiveServers()
    {
        ObjectList         v;
        Object          desc;
        ObjectList connections;
        ServerGroup        s;
        Server        server;


        // Collects logged-on servers from every description in map iteration order into a typed
        // array; with none logged on the array is empty.
        v = new ObjectList();


        ObjectIterator enums;
        for(enums = m_allServers.keys();enums.hasNext();)
        {
           desc        = enums.next();
           connections = (ObjectList) m_allServers.get(desc);
           for (int i=0; i<connections.size(); i++)
           {
               s      = (ServerGroup) connections.get(i);
               server = s.getServer();
               if(server.isLoggedOn() == true)
                   v.add(server);
           }
        }
        Server servers[] = new Server[v.size()];
        v.toArray(servers);
        return servers;
    }


    /**
    * Gets a list of all users for the server represented by <code>info</code>
    * that have current connections, or that the model knows about for some
    * other reason. Note that even if a user has a connection, the underlying
    * Server may not be logged in, so this should never be used as a
    * definitive test.
    *
    * @return A String array of all users for the server. If there are
    *         no such users, this will return a String array of zero length.
    */
    public String[] getCachedUsers(ServerInfo info)
    {
        Object       cached;
        ObjectList    v;
        String[]    users;
        ServerGroup    s;

        users = new String[0];
        if (info != null)
        {
            // Side effect: if the toolbar supplies both a user name and password for this server
            // and that user is not cached yet, a new unconnected group is added before the names
            // are read, so that user is counted in the result.
            addToolbarUserToCache(info);
            cached = m_allServers.get(info.getDescription());

            if (cached != null)
            {
                 v     = (ObjectList) cached;
                 users = new String[v.size()];
                 for (int i=0; i<v.size(); i++)
                 {
                     s        = (ServerGroup) v.get(i);
                     users[i] = s.getUserName();
                 }
            }
        }
        return users;
    }



    public int numConnections(ServerInfo  info, boolean connectedOnly)
    {
        Object cached;
        ObjectList      connections;
        ServerGroup     g;
        int       iNumConnections;

        iNumConnections = 0;

        cached = m_allServers.get(info.getDescription());
        if (cached != null)
        {
            connections = (ObjectList) cached;
            // Without connectedOnly the list size is returned, logged-off groups included; e.g. 3
            // groups with 1 logged on give 3, but 1 when connectedOnly is true.
            if (connectedOnly == false)
                return (connections.size());

            for (int i=0; i<connections.size(); i++)
            {
                g = (ServerGroup) connections.get(i);
                if (g.getServer().isLoggedOn() == true)
                    iNumConnections++;
            }
        }
        return iNumConnections;
    }



    public String      getUserName(Server s)
    {
        ServerGroup          sg;

        // Null for a null or untracked server; the name is the one stored with the group, in the
        // case it was cached with.
        sg = findGroupForServer(s);
        if (sg != null)
           return sg.getUserName();

        return null;
    }



    /**
     * Probes the server by asking for its logged-in user: a ServerException or CommandException is
     * taken as being forced off and gives true, while any other exception is not caught here.
     */
    public boolean forcedOff(Server server)
    {
        boolean ret;

        try
        {
            server.getLoggedInUser();
            ret  = false;
        }
        catch (ServerException e)
        {
            ret = true;
        }
        catch (CommandException ce)
        {
           ret = true;
        }
        return (ret);
    }

    public String getDefaultServerTooltip(ServerInfo info)
    {
        if (info == null)
           return null;

        // The default user comes from the toolbar, and getCachedUsers may add that same user to
        // the cache, so it is counted in the user total below.
        String def    = getDefaultUserName(info);
        String tooltip;
        String users[] = getCachedUsers(info);

        tooltip = HTML_HTML + HTML_BODY +
                  Res.formatKey(Res.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, new Object[] {info.getDescription(), info.getHost()}) +
                  HTML_BR;
        tooltip = tooltip +
                  Res.formatKey(Res.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, new Object[] {new Integer(users.length)}) +
                  HTML_BR;
        boolean setDefault = false;
        if (def != null)
        {
            tooltip = tooltip +
                      Res.formatKey(Res.SERVER_UTIL_TOOLTIP_USER_DISPLAY, new Object[] {def, Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)}) +
                      HTML_BR;
            setDefault = true;
        }
        for (int i=0; i<users.length; i++)
        {
            // The default user is skipped here because it was listed above; with def null
            // equalsIgnoreCase returns false for every user, so all are listed and the first one
            // gets the default marker. Example: def "alice" and users [bob, alice] give alice
            // marked then bob; def null and [bob, carol] give bob marked then carol.
            if (users[i].equalsIgnoreCase(def) == false)
            {
                String defstr = EMPTY_STRING;
                if (!setDefault)
                {
                    defstr = Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL);
                    setDefault = true;
                }
                tooltip = tooltip +
                          Res.formatKey(Res.SERVER_UTIL_TOOLTIP_USER_DISPLAY, new Object[] {users[i], defstr}) +
                          HTML_BR;
            }
        }
        tooltip = tooltip +
                  HTML_BR +
                  Res.formatKey(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, new Object[] {Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)}) +
                  HTML_BODY_CLOSE +
                  HTML_HTML_CLOSE;
        return tooltip;
    }

    public String getDefaultServerString(Server server)
    {
        // A logged-on server shows its cached user in parentheses, e.g. "(alice)"; a logged-off
        // one shows nothing.
        if (server.isLoggedOn())
        {
            return LPAREN + getUserName(server) + RPAREN;
        }
        else
        {
            return EMPTY_STRING;
        }
    }

    public String getDefaultUserName(ServerInfo info)
    {
        // Asks the toolbar for the user stored under a fixed application key plus this server's
        // host and port; null whenever the toolbar is not running.
        if (isToolbarRunning())
            return SBToolbarIF.fetchUserName("CylaVan",info.getHost(),info.getPort());

        return null;
    }

    /**
     * Thin public wrappers over SBToolbarIF, used by the credential helpers in this class.
     */
    public boolean isToolbarRunning()
    {
        return SBToolbarIF.sbToolbarIsRunning();
    }

    public boolean isToolbarInstalled()
    {
        return SBToolbarIF.sbToolbarIsInstalled();
    }

    public boolean startToolbar()
    {
        return SBToolbarIF.startSBToolbar();
    }


    /**
     * Returns the first group in list order whose user name equals username ignoring case;
     * username must be non-null.
     */
    private ServerGroup findServerGroup(ServerInfo info, String username)
    {
        Object cached;


        cached = m_allServers.get(info.getDescription());
        if (cached != null)
        {
            ObjectList connections = (ObjectList) cached;
            ServerGroup s;

            for (int i=0; i<connections.size(); i++)
            {
                s = (ServerGroup) connections.get(i);
                if (username.equalsIgnoreCase(s.getUserName()))
                    return s;
            }
        }
        return null;
    }


    /**
     * Linear scan of every description's list comparing Server objects by identity; null for a
     * null or unknown server.
     */
    private ServerGroup findGroupForServer(Server server)
    {
        ServerGroup        s;


        if (server == null)
            return null;

        for(ObjectIterator enums = m_allServers.keys();enums.hasNext();)
        {
            ObjectList connections = (ObjectList) m_allServers.get(enums.next());
            for (int i=0; i<connections.size(); i++)
            {
                s = (ServerGroup) connections.get(i);
                if (server == s.getServer())
                    return s;
            }
        }
        return null;
    }
    
    /**
     * The URL is the value captured by setLogOnTime during the group's last stamped log-on.
     */
    public String getAgileURL(Server server)
    {
        ServerGroup g = findGroupForServer(server);
        return g.getAgileURL();
    }



    // Disconnects and drops the first cached connection of username
    // on the server described by info.
    private void remove(ServerInfo info, String username)
    {
        ServerGroup      s;
        Server       server;
        Object          cached;

        cached = m_allServers.get(info.getDescription());
        if (cached != null)
        {
           ObjectList connections = (ObjectList) cached;
           for (int i=0; i<connections.size(); i++)
           {
                s = (ServerGroup) connections.get(i);
                // Unlike remove(ServerInfo), this disconnects the matched group even if it still
                // has registered handles, then drops only that group.
                if (username.equalsIgnoreCase(s.getUserName()))
                {
                     server = s.getServer();
                     disableMPX(server);
                     server.disconnect();
                     connections.removeAt(i);
                     return;
                }
            }
         }
    }

    public void addToCache(ServerInfo info, String username, String password, Server s)
    {
        ServerGroup          sg;
        ServerGroup         sgroup;
        Object             connobj;
        ObjectList     connections;
        
        sg          = findServerGroup(info, username);
        // The group lookup runs before the list is created, so a first call for a description
        // always finds no group.
        connobj     = m_allServers.get(info.getDescription());
        connections = (ObjectList) connobj;
        
        if (connections == null)
        {
            connections = new ObjectList();
            // The list is stored under the description on first use so later lookups find it, even
            // before any group is inserted.
            m_allServers.put(info.getDescription(), connections);
        }
        if (sg == null)
        {
            sgroup = new ServerGroup(username, password, s, info);
            
            // Log-on time and the log-on report are recorded only when the given server is already
            // logged on; a cached but unconnected server leaves the time null.
            if (s.isLoggedOn())
            {
                sgroup.setLogOnTime(new Date());
                sgroup.reportLogOn();
            }
            connections.insert(sgroup,0);
        }
        else
        {
            // For an existing group only its position changes: it moves to the front, and the
            // password and server passed in are not stored.
            connections.remove(sg);
            connections.insert(sg,0);
        }
    }   
   

    /**
     * Builds a new Server and logs on in two stages: first with known credentials from the
     * context, or from the toolbar when the authenticator is null; then, if that gave no server
     * and no blocking error occurred, by prompting through the authenticator in a loop. Success
     * caches the connection; null means a reported failure, a cancel or a lock.
     */
    private Server logOnServer(LogOnContext ctx)
    {
        ServerInfo                   info;
        Server                     server;
        Throwable                      ex;

        info = ctx.getServerInfo();
        String                   username = ctx.getUserName();
        String                   password = ctx.getPassword();
        PasswordAuthenticator   authcator = ctx.getAuthenticator();
        PasswordChooser          chooser = ctx.getPasswordChooser();
        ErrorHandler                error = ctx.getErrorHandler();

        // A new Server is built on each call even when a cached group already has one; if building
        // fails createServerObject has already shown a warning.
        server = createServerObject(info, error);
        if (server == null)
            return null;
        
        String pwd       = EMPTY_STRING;
        boolean                    isOK = true;

        // A null authenticator is the toolbar path used by getDefaultServer: credentials come only
        // from the toolbar, and if it is not running both are null, stage one is skipped and so is
        // stage two.
        if( authcator == null)
        {
            username  = getDefaultUserName(info);
            password  = getDefaultPassword(info);
        }
        if (username != null && password != null)
        {
            ex = null;
            try
            {
                server.logOn(username, password);
            }
            catch (PasswordExpiredException pe)
            {
                String nwpw = null;
                try
                {
                    // Ask for a new password, change it and log on with it.
                    nwpw = resetExpiredPassword(server, chooser, password, error);
                    if (nwpw == null)
                    {
                      return null; // Error happened in password reset and it  has been handled
                    }
                    // The local password is replaced so that checkPasswordStatus and addToCache
                    // below work with the new one.
                    server.changePassword(username, password, nwpw);
                    password = nwpw;
                    server.logOn(username, nwpw);
                }
                catch (Throwable thr)
                {
                    ex = thr;
                }
            }
            catch (Throwable t)
            {
                ex = t;
            }

            // If ex was a PasswordExpiredException, then that was dealt with above,
            // and we don't want to get into this stuff again.
            boolean                skipPwdCheck = false;
            // Only ServerException is examined by error code; any other throwable, including one
            // from the expired-password branch, is reported and ends the log-on with null.
            if (ex instanceof ServerException)
            {
                isOK = false;
                ServerException e = (ServerException)ex;
                boolean disconnect = false;

                // Code 1004 counts as success only while m_ignoreLocked is set, and then the
                // password-status check is skipped; otherwise it leads to disconnecting and
                // setting the locked flag.
                if (e.getClassName().equals("CStServerException"))
                {
                    if (e.getErrorCode() == 1004)
                    {
                        if (m_ignoreLocked)
                        {
                            isOK = true;
                            skipPwdCheck = true;
                        }
                        else
                        {
                            disconnect = true; // Disconnect if server is exclusively locked
                        }
                    }
                    else if (e.getErrorCode() == 1010)
                    {
                        // This error does not stop the log on.
                        isOK = true;
                    }
                    else if (e.getErrorCode() == 1020)
                    {
                        // Code 1020 shows the server's own message, sets the locked flag and
                        // returns null without disconnecting.
                        error.handleMessage(null, e.getErrorMessage(), null, 0,
                                            0, ErrorHandler.ERROR);
                        m_serverLocked = true;
                        return null;                        
                    }
                }

                // A StTransactionException with error code 4 also ends the log on.
                if (e.getClassName().equals("StTransactionException") &&
                    e.getErrorCode() == 4          )
                {
                    disconnect = true;
                }

                // The disconnect path sets the locked flag, so logOn and getDefaultServer stop
                // further attempts, and reports the original exception.
                if (disconnect)
                {
                    server.disconnect();
                    m_serverLocked = true;
                    error.handleError(null, null, ex, null, null,
                                      0,
                                      0,
                                      ErrorHandler.ERROR
                                      );
                    return null;
                }
            }
            else if (ex != null) {
                error.handleError(null, null, ex, null, null,  
                        0,
                        0,
                        ErrorHandler.ERROR
                        );
                return null;
            }

            // isOK is false here after a ServerException with a code not handled above; that also
            // skips stage two, so the method ends with null.
            if (isOK)
            {
                setKeepAlive( server);
                enableMPX(server, info, error);                 
                // If checkPasswordStatus returns false while isOK is still true, control falls
                // through to stage two and the authenticator is asked for credentials.
                if (skipPwdCheck || checkPasswordStatus(server, password, chooser, error)) {
                        addToCache(info, username, password,  server);
                        return server;
                }
            }
        }

        if (isOK && (authcator != null))
        {
            PasswordAuthentication   authentication = null;
            ServerGroup          s;

            // Prompts until the authenticator returns null or an attempt breaks out on success; a
            // ServerException that is reported but not fatal loops back to prompt again.
            while((authentication =  getPasswordAuthentication(ctx)) != null)
            {
                username = authentication.getUserName();
                // The entered user name is matched ignoring case against the groups cached for
                // this description.
                s = findServerGroup(info, username);
                // No cached connection for this username:
                // log on with the entered credentials.
                if(s == null)
                {
                    ex = null;
                    try
                    {
                        // The same Server object is reused across attempts, so a session left by
                        // stage one or by an earlier prompt is closed first.
                        if (server.isLoggedOn())
                        {
                            server.disconnect();
                        }
                        server.logOn(authentication.getUserName(), authentication.getPassword());
                        pwd = authentication.getPassword();
                        setKeepAlive( server );
                        enableMPX(server, info, error);
                        break;
                    }
                    catch (PasswordExpiredException pe)
                    {
                        String nwpw = null;
                        try
                        {
                            String              un = authentication.getUserName();
                            String              pw = authentication.getPassword();
                            nwpw = resetExpiredPassword(server, chooser, authentication.getPassword(), error);
                            if (nwpw == null)
                            {
                               return null; // Error happened in password reset and it has been handled
                            }
                            server.changePassword(un, pw, nwpw);
                            pwd = nwpw;
                            server.logOn(un, nwpw);
                            setKeepAlive( server );
                            enableMPX(server, info, error);
                            break;
                        }
                        catch (Throwable thr)
                        {
                            ex = thr;
                        }
                    }
                    catch (Throwable t)
                    {
                        ex = t;
                    }
                    // Unlike stage one, a ServerException with an unhandled code is reported and
                    // the loop prompts again instead of returning.
                    if (ex instanceof ServerException)
                    {
                        isOK = false;
                        ServerException e = (ServerException)ex;
                        boolean disconnect = false;


                        if (e.getClassName().equals("CStServerException"))
                        {
                            if (e.getErrorCode() == 1004)
                            {
                                // In unlock mode the locked server is cached and returned at once,
                                // and the entered credentials are saved to the toolbar if the user
                                // asked for that.
                                if (m_ignoreLocked)
                                {
                                  addToCache(info, authentication.getUserName(), authentication.getPassword(), server);
                                  if (authentication.isSetCredentialsOn())
                                    setToolbarCredentials(info, authentication.getUserName(), authentication.getPassword());
                                  return server;
                                }
                                else
                                {
                                  // Disconnect if server is exclusively locked
                                  disconnect = true;
                                }
                            }
                            else if (e.getErrorCode() == 1010)
                            {
                                // This error does not stop the log on.
                                isOK = true;
                            }
                            else if (e.getErrorCode() == 1020)
                            {
                                error.handleMessage(null, e.getErrorMessage(), null, 0,
                                                    0, ErrorHandler.ERROR);
                                m_serverLocked = true;
                                return null;                        
                            }
                        }

                        // A StTransactionException with error code 4 also ends the log on.
                        if (e.getClassName().equals("StTransactionException") &&
                            e.getErrorCode() == 4          )
                        {
                            disconnect = true;
                        }
        
                        if (disconnect)
                        {
                            server.disconnect();
                            m_serverLocked = true;
                            error.handleError(null, null, ex, null, null, 
                                    0,
                                    0,
                                    ErrorHandler.ERROR
                                    );
                            return null;
                        }
                        
                        // isOK is true here only after code 1010; nothing is reported then, and
                        // since no break happens the authenticator is asked again.
                        if (isOK == false)
                            error.handleError(null, null, ex, null, null, 
                                    0,
                                    0,
                                    ErrorHandler.ERROR
                                    );
                    }
                    else if (ex != null) {
                        error.handleError(null, null, ex, null, null,
                                0,
                                0,
                                ErrorHandler.ERROR
                                );
                        return null;
                    }
                }
                else
                {
                    // We have a ServerGroup for this username/password.
                    // Need to see if we are connected using authentication password specified.
                    // If not, we need to connect, and fix up the cache entry to have the
                    // newly provided password (assuming the connect works)
                    if (s.hasHandles() == false && s.getServer().isLoggedOn() == false)
                    {
                        // Only an idle, logged-off group takes the entered password; a group in
                        // use keeps its stored one, and ensureLoggedOn reuses its live session if
                        // that session is still valid.
                        if (s.getPassword().equals(authentication.getPassword()) == false)
                          s.setPassword(authentication.getPassword());
                    }
                    
                    // showError is true here, so ensureLoggedOn reports its own failures before
                    // this loop decides what to do.
                    if (ensureLoggedOn(s, info, chooser, true, error) == true)
                    {
                        server = s.getServer();
                        pwd    = s.getPassword();
                        break;
                    }

                    // Error Handling is done by ensureLoggedOn.
                    if (m_serverLocked == true)
                    {
                        // After a lock, unlock mode returns the group's server without caching or
                        // a password check; otherwise the log-on ends with null.
                        if (m_ignoreLocked == true)
                        {
                          return s.getServer();
                        }
                        else
                        {
                          return null;
                        }
                    }

                    // The failed group is disconnected and dropped, so the next prompt for the
                    // same user takes the fresh log-on branch.
                    remove(info, s.getUserName());
                }
            }
            // Reached after a break or when the authenticator returned null; in the latter case
            // authentication is null and the method returns null. addToCache either inserts a new
            // group or only moves the existing one to the front.
            if(authentication != null && checkPasswordStatus(server, pwd, chooser, error))
            {
                    addToCache(info, authentication.getUserName(), pwd,  server);
                    if (authentication.isSetCredentialsOn())
                      setToolbarCredentials(info, authentication.getUserName(), pwd);

                    return server;
            }
        }
               
        return null;
    }
    
    
    public PasswordAuthentication getPasswordAuthentication(LogOnContext context)
    {
        PasswordAuthentication authentication = null;
        ServerInfo info = context.getServerInfo();
        String username = context.getUserName();
        String[] allUsers = null;
        // The cached users are offered to the authenticator only when alwaysShow is set; otherwise
        // the list passed is null.
        if( context.isAlwaysShow())
        {
            allUsers = getCachedUsers(info);
        }
        
        PasswordAuthenticatorContext pwdCtx = 
                new PasswordAuthenticatorContext(info, username, allUsers);        
        // A null result is read by logOnServer as the user cancelling.
        authentication = (context.getAuthenticator()).getPasswordAuthentication(pwdCtx);
        return authentication;
    }

    /**
     * Reuses connections without prompting, in order: the forced user's cached group; the toolbar
     * default user, first its cached group and then a fresh toolbar log-on through logOnServer;
     * then each cached group for the description when no user is forced. A failed group is removed
     * only when no lock was seen.
     */
    private Server getDefaultServer(LogOnContext context)
    {
        ObjectList     connections;
        ServerGroup             s;

        ServerInfo info = context.getServerInfo();
        boolean  forceUser = context.isForceUserLogon();
        String   username = context.getUserName();
        ErrorHandler handler = context.getErrorHandler();
        PasswordChooser chooser = context.getPasswordChooser();
        Object  cached;
        // Read once before the steps below; remove(info, ...) in the earlier steps removes from
        // this same list object, so the last step sees those removals.
        cached = m_allServers.get(info.getDescription());

        if (forceUser && (username != null))
        {
            s = findServerGroup(info, username);
            if (s != null)
            {
                if (ensureLoggedOn(s, info, chooser, false, handler))
                {
                    return s.getServer();
                }

                // In unlock mode a lock still returns the group's server so setServerMode can
                // unlock it.
                if (m_serverLocked == true && m_ignoreLocked == true)
                {
                    return s.getServer();
                }

                if (m_serverLocked == false)
                  remove(info, username);
            }
        }

        String def = getDefaultUserName(info);
        // Examples: def "alice" with forceUser false is tried; def "alice" with forced user
        // "ALICE" is tried; def "alice" with forced user "bob" is skipped.
        if ( (def != null && forceUser == false) ||
             (def != null && username != null && def.equalsIgnoreCase(username)          )
           )
        {
            s = findServerGroup(info, def);
            if (s != null)
            {
                if (ensureLoggedOn(s, info, chooser, false, handler))
                {
                    return s.getServer();
                }
                
                if (m_serverLocked == true && m_ignoreLocked == true)
                {
                    return s.getServer();
                }
                
                if(m_serverLocked == false)
                    remove(info, def);
            }
            if( m_serverLocked == false)
            {
                // The copy has its authenticator cleared, so logOnServer takes the toolbar-only
                // path and does not prompt.
                LogOnContext toolbarContext = new LogOnContext(context);
                toolbarContext.setAuthenticator(null);
                Server server = logOnServer(toolbarContext);
                if( server != null)
                {
                    return server;
                }
            }   
        }

        // The broad fallback over every cached user runs only when no user is forced and no lock
        // has been seen.
        if (cached != null && m_serverLocked == false && forceUser == false)
        {            
            connections = (ObjectList) cached;
            
            // On removal i and j are both decremented so the element shifted into slot i is
            // checked next; e.g. removing index 0 of 3 leaves bound 2 and checks the new index 0.
            int j = connections.size();
            for (int i=0; i<j; i++)
            {
                s = (ServerGroup) connections.get(i);
                if (ensureLoggedOn(s, info, chooser, false, handler) == true)
                {
                    return s.getServer();
                }

                if (m_serverLocked == true && m_ignoreLocked == true)
                {
                    return s.getServer();
                }
                if (m_serverLocked == false)
                {

                  connections.removeAt(i);
                  i--;
                  j--;
                }

            }
        }
        return null;
    }


    /**
     * Each Server built for the cache gets the shared MPX listener here; with a null handler a
     * failure is silent and only null is returned.
     */
    private Server createServerObject(ServerInfo info, ErrorHandler handler)
    {
        Server     s = null;
        try
        {
            s = createServer(info);
            s.addMPXStatusListener(m_mpxlistener);
        }
        catch (Throwable ex)
        {
            if (handler != null)
            {
                String message = Res.getString(Res.INVALID_SERVER_PARAMETERS_WARNING_MSG);
                // Connection type 6 keeps the invalid-parameters message, and any other type gets
                // the message from the TCPIP_ONLY_SUPPORTED_WARNING_MSG key.
                if (info.getConnectionType() != 6)
                    message = Res.getString(Res.TCPIP_ONLY_SUPPORTED_WARNING_MSG);
                handler.handleMessage(null, message, null, 0, 
                                      0, ErrorHandler.WARNING
                                     );
            }
            return null;
        }
        return s;
    }

    /**
     * The group keeps its credentials, handles and log-on time; if building the new Server fails,
     * the group keeps the old, now disconnected Server and no error is shown.
     */
    private void disconnectAndReplaceServer(ServerGroup group)
    {
       Server  newServer;
       Server  s = group.getServer();
       s.disconnect();
 
       newServer = createServerObject(group.getServerInfo(), null);
       if (newServer != null)
       {
           
           group.setServer(newServer);
       }
       
    }
   

    /**
     * Returns true when the group's server is usable: a logged-on server that is not forced off
     * only gets MPX re-enabled; otherwise it is disconnected and logged on again with the cached
     * credentials, keep-alive, MPX and a password-status check, and on success the log-on time is
     * stamped.
     */
    private boolean ensureLoggedOn(ServerGroup s, ServerInfo info, PasswordChooser chooser,
                                   boolean showError, ErrorHandler handler)
    {
        Server     server;
        Throwable      ex;

        server = s.getServer();
        if (server != null)
        {
            ex = null;
            // forcedOff makes one server call to confirm that the session still answers.
            if (server.isLoggedOn() == true && forcedOff(server) == false)
            {
                enableMPX(server, info, handler);
                return true;
            }
            try
            {
                // Any existing session is closed before logging on again with the stored user name
                // and password.
                server.disconnect();
                server.logOn(s.getUserName(), s.getPassword());
                setKeepAlive(server);
                enableMPX(server, info, handler);
                boolean ret = checkPasswordStatus(server, s.getPassword(), chooser, handler);
                if (ret)
                {
                        s.setLogOnTime(new Date());
                        s.reportLogOn();
                }
                return ret;
            }
            catch (PasswordExpiredException pe)
            {
                String nwpw = null;
                try
                {
                    String un = s.getUserName();
                    String pw = s.getPassword();
                    nwpw = resetExpiredPassword(server,  chooser, s.getPassword(), handler);
                    if(nwpw == null)
                    {
                        return false;
                    }
                    server.changePassword(un, pw, nwpw);
                    // The group takes the new password so later reconnects and
                    // getCredentialsForServer use it.
                    s.setPassword(nwpw);
                    server.logOn(un, nwpw);
                    setKeepAlive(server);
                    enableMPX(server, info, handler);
                    boolean ret = checkPasswordStatus(server, nwpw, chooser, handler);
                    if (ret)
                    {
                        s.setLogOnTime(new Date());
                        s.reportLogOn();
                    }
                    return ret;
                }
                catch (Throwable thr)
                {
                    ex = thr;
                }
            }
            catch (Throwable t)
            {
                ex = t;
            }           
            // Code 1004 and StTransactionException code 4 both set the locked flag; in unlock mode
            // they return true without a completed log-on, otherwise the server is disconnected.
            if (ex != null && ex instanceof ServerException)
            {
                ServerException e = (ServerException)ex;
                if (e.getClassName().equals("CStServerException") && 
                    e.getErrorCode() == 1004                 )
                {
                    m_serverLocked = true;
                    if (m_ignoreLocked == true)
                       return true; // Ignore exclusive lock
                    server.disconnect(); // Disconnect if server is exclusively locked
                }
                if (e.getClassName().equals("StTransactionException") && 
                    e.getErrorCode() == 4         )
                {
                    m_serverLocked = true;
                    if (m_ignoreLocked == true)
                       return true;
                    server.disconnect();
                }

                // Code 1020 is never reported from here, while other ServerExceptions are reported
                // when showError is true or the locked flag is set, including a flag set earlier
                // in the same logOn call.
                boolean ignoreErr = false;
                if (e.getClassName().equals("CStServerException") && 
                    e.getErrorCode() == 1020          )
                {
                   ignoreErr = true;
                }

                if ((showError)  || m_serverLocked)
                {
                  if(ignoreErr)
                    return false;

                    handler.handleError(null, null, e, null, null, 
                            0,
                            0,
                            ErrorHandler.ERROR
                            );
                }
            }
            else if (ex != null && showError == true)
                handler.handleError(null, null, ex, null, null, 
                                    0, 
                                    0, 
                                    ErrorHandler.ERROR);
        }
        return false;
    }
    
    private void setKeepAlive(Server server)
    {
        try{
            // Applied once per server: after keep-alive is enabled, a later interval change does
            // not reach that server; any error is ignored so log-on continues.
            if(!server.isKeepAliveEnabled() && m_keepAliveInterval != -1 )
            {
                server.setKeepAliveInterval(m_keepAliveInterval);
                server.setKeepAlive(true);
            }
        }catch (Throwable th)
        {
        }       
    }
    private void disableMPX(Server server)
    {
        // Errors are swallowed so the disconnect that follows each call still runs.
        try {
            if (server.isMPXEnabled())
              server.disableMPX();

        } catch (Throwable e) {

        }
    }
    /**
     * The client option decides: when it is off, MPX is turned off on the server; when on and not
     * yet enabled, the server is connected if needed and MPX enabled, using info's MPX profile
     * when it is non-empty. Errors are shown to the handler and the log-on goes on.
     */
    private void enableMPX(Server server, ServerInfo info, ErrorHandler handler)
    {
        try {
             if (isClientMPXEnabled()) {
              if (!server.isMPXEnabled()) {

                 if (!server.isConnected()) {
                     server.connect();
                 }

                 if (server.isMPXAvailable()) {

                     String profile = info.getMPXProfileName();
                     if (profile == null || profile.equals(""))
                         server.enableMPX();
                     else
                         server.enableMPX(profile);
                  }
                }
             }
             else {

                 if (server.isMPXEnabled()) {
                     server.disableMPX();
                 }
             }

          } catch (ServerException e) {

              handler.handleError(null, null, e, null, null, 
                      0,
                      0,
                      ErrorHandler.ERROR
                      );

          } catch (MPXException e) {
              // Multicast-not-supported gets its own information message; every other MPXException
              // gets the not-started message.
              if (e.getErrorCode() == MPXException.ErrorCode.MULTICAST_NOT_SUPPORTED.getID()) {
                  handler.handleMessage(null, Res.getString(Res.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG),
                          null, 0,
                          0, ErrorHandler.INFORMATION
                          );
              }
              else {
                  handler.handleMessage(null, Res.getString(Res.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG),
                          null, 0,
                          0, ErrorHandler.INFORMATION
                          );
              }
          }
    }

    /**
     * Re-reads the client options through reloadIfNeeded on each call; a missing option or the
     * value "1" means enabled, any other value disabled, and an IOException gives false.
     */
    private boolean isClientMPXEnabled() {
        try{
	    CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
	    opts.reloadIfNeeded();
	    String val = opts.getOption("Workspace::Falcon", DEFAULT_OPTION_VALUE_1);
	    return val.equals(DEFAULT_OPTION_VALUE_1);
	}
	catch(IOException ioe)
	{
	}
	return false;
    }

    /**
     * Warns, then prompts until a new password differs from the old one after trimming; a cancel
     * shows an error, disables MPX, disconnects and returns null. Any throwable also gives null
     * without a message. Example: old "abc" and entry " abc " count as the same, but entry "abd"
     * is returned untrimmed.
     */
    private String resetExpiredPassword(Server server, PasswordChooser chooser, String oldPwd, ErrorHandler handler)
    {
        if (server != null)
        {
            try
            {
                handler.handleMessage(null, 
                                      Res.getString(Res.MUST_CHANGE_PASSWORD_WARNING_MSG), 
                                      null, 0, 
                                      0, 
                                      ErrorHandler.WARNING);

                boolean   pwdSet = false;
                while( pwdSet == false)
                {
                    String check = chooser.getPassword(null);

                    if (check == null)
                    {
                        handler.handleMessage(null, 
                                              Res.getString(Res.PASSWORD_HAS_EXPIRED_WARNING_MSG), 
                                              null, 0, 
                                              0, 
                                              ErrorHandler.ERROR);

                        disableMPX(server);
                        server.disconnect();
                        return null;
                    }
                    else if (check.trim().equals(oldPwd) == false)
                    {
                        return check;
                    }
                    else
                    {
                        handler.handleMessage(null, 
                                              Res.getString(Res.PASSWORD_SAME_WARNING_MSG), 
                                              null, 0, 
                                              0, 
                                              ErrorHandler.WARNING);
                    }
                }
            }
            catch (Throwable t)
            {
            }
        }
        return null;
    }

    /**
     * Returns true only if the server is still logged on after the checks. A required change
     * prompts until setNewPassword succeeds, and a cancel disconnects and returns false; a
     * password expiring within 0 to 13 days asks yes/no, and yes prompts until success or cancel.
     */
    private boolean checkPasswordStatus(Server server, String pwd, PasswordChooser chooser, ErrorHandler handler)
    {
        User                  acc;
        Object                answer;

        if (server != null)
        {
            try
            {
                acc = server.getLoggedInUser();

                int remain = acc.getPasswordDaysRemaining();
                if (acc.getPasswordChangeRequired())
                {
                    handler.handleMessage(null, 
                                          Res.getString(Res.MUST_CHANGE_PASSWORD_WARNING_MSG), 
                                          null, 0, 
                                          0, 
                                          ErrorHandler.WARNING
                                          );
                    boolean   pwdSet = false;
                    while( pwdSet == false)
                    {
                        String check = chooser.getPassword(acc);
                        if (check == null)
                        {
                            handler.handleMessage(null, 
                                                  Res.getString(Res.PASSWORD_HAS_EXPIRED_WARNING_MSG), 
                                                  null, 0, 
                                                  0, 
                                                  ErrorHandler.ERROR);
                            disableMPX(server);
                            server.disconnect();
                            return false;
                        }

                        pwdSet = setNewPassword(server, acc, check, pwd, handler);
                    }
                }
                else if ( remain >= 0 && remain <= 13)
                {
                    int     days = remain;
                    String   num = EMPTY_STRING;


                    // 0 days shows the localized "today"; e.g. 5 shows the formatted day count,
                    // and 14 or more shows no warning at all.
                    if (days == 0)
                        num = Res.getString(Res.SERVER_UTIL_TODAY);
                    else
                        num = Res.formatKey(Res.SERVER_UTIL_NUM_DAYS, new Object[] {new Integer(days)});

                    answer = handler.handleMessage(null, 
                                          Res.formatKey(Res.PASSWORD_WILL_EXPIRE_WARNING_MSG, new Object[] {num, num}), 
                                          new ErrorHandlerOption[] {ErrorHandlerOption.YES,ErrorHandlerOption.NO},
                                          0, 
                                          1, 
                                          ErrorHandler.WARNING
                                          );

                    // NO or any answer other than YES leaves the password unchanged and the log-on
                    // continues.
                    if (answer.equals(ErrorHandlerOption.YES))
                    {

                        boolean   pwdSet = false;
                        while( pwdSet == false)
                        {
                            String check = chooser.getPassword(acc);
                            if (check == null)
                                break;

                            pwdSet = setNewPassword(server, acc, check, pwd, handler);
                        }
                    }
                }
            }
            catch (Throwable t)
            {
                handler.handleError(null, null, t, null, null, 
                        0,
                        0,
                        ErrorHandler.ERROR
                        );
            }
            // The result comes from isLoggedOn, so a failure that left the server disconnected
            // gives false even after its error was reported.
            if (server.isLoggedOn() == false)
                return false;

            return true;
        }
        return false;
    }


    /**
     * Rejects a new password equal to the old after trimming, or shorter than the account minimum
     * once trimmed; e.g. a minimum of 8 rejects " abc1234 ". Otherwise it disconnects, changes the
     * password, logs on with the untrimmed new value and re-enables MPX.
     */
    private boolean setNewPassword(Server server, User acc, String newPwd, String oldPwd, ErrorHandler handler)
    {
        if (newPwd.trim().equals(oldPwd) == true)
        {
            handler.handleMessage(null, 
                                  Res.getString(Res.PASSWORD_SAME_WARNING_MSG), 
                                  null, 0, 
                                  0, 
                                  ErrorHandler.WARNING
                                  );
            return false;
        }
        if (newPwd.trim().length() < acc.getMinimumPasswordLength())
        {
            handler.handleMessage(null, 
                                  Res.formatKey(Res.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, new Object[] {new Integer(acc.getMinimumPasswordLength())}), 
                                  null, 0, 
                                  0, 
                                  ErrorHandler.WARNING
                                  );
            return false;
        }
        try
        {
            String userName = acc.getLogOnName();
            disableMPX(server);
            server.disconnect();
            server.changePassword(userName, oldPwd, newPwd);
            server.logOn(userName, newPwd);
            ServerInfo info = server.getServerInfo();
            enableMPX(server, info, handler);
        }
        catch (Throwable thr)
        {
            handler.handleError(null, null, thr, null, null, 
                    0,
                    0,
                    ErrorHandler.ERROR
                    );
            return false;
        }
        return true;
    }


    // Updates the cached password of username while its connection is
    // idle and logged off. No new cache entry is created here.
    private void setNewCachedPassword(ServerInfo info, String  username, String password)
    {
        ServerGroup     s;

        s = findServerGroup(info, username);
        if (s != null && s.hasHandles() == false && s.getServer().isLoggedOn() == false)
        {
            if (!s.getPassword().equals(password))
                s.setPassword(password);
        }
    }



    private String getDefaultPassword(ServerInfo info)
    {
        // Same fixed application key and host/port lookup as getDefaultUserName; null when the
        // toolbar is not running.
        if (isToolbarRunning())
            return SBToolbarIF.fetchPassword("CylaVan", info.getHost(), info.getPort());

        return null;
    }

    private void setToolbarCredentials(ServerInfo info, String username, String password)
    {
        boolean proceed;

        // Does nothing unless the toolbar is installed; a toolbar that is not running is started
        // first, and if that fails the credentials are not saved.
        if (isToolbarInstalled())
        {
            proceed = isToolbarRunning();
            if (!proceed)
                proceed = startToolbar();
            if (proceed)
                SBToolbarIF.setToolbarCredentials("CylaVan", info.getHost(), info.getPort(), username, password);
        }
    }


    // Adds the toolbar's user for this server to the cache if it is not cached yet.
    private void addToolbarUserToCache(ServerInfo info)
    {
        Server     s;


        String user = getDefaultUserName(info);
        String pwd = getDefaultPassword(info);
        if (user == null || pwd == null)
            return;

        Object connobj;
        boolean    bfound = false;
        connobj           = m_allServers.get(info.getDescription());

        if (connobj != null)
        {
            ObjectList connections = (ObjectList) connobj;
            ServerGroup         sg;

            for (int i=0; i<connections.size(); i++)
            {
                sg = (ServerGroup) connections.get(i);
                // The scan compares user names ignoring case; one match is enough to skip adding.
                if (user.equalsIgnoreCase(sg.getUserName()))
                    bfound = true;
            }
        }

        if (bfound == false)
        {
            // The new group's Server is unconnected and built with no handler, so creation
            // failures are silent; addToCache leaves its log-on time null.
            s = createServerObject(info, null);
            if (s != null)
            {
                addToCache(info, user, pwd,  s);
            }
        }
    }


    /**
     * One cached connection for a user on a server: its credentials, the current Server object,
     * the info it was created for, registered handles, and the log-on time and agile URL captured
     * when a log-on is stamped.
     */
    private class ServerGroup
    {
        private String                 m_userName;
        private String                 m_password;
        private Server                 m_server;
        private ServerInfo             m_info;
        private ObjectList             m_handles;
        private Date                   m_date;
        private String                 m_agileURL;
       

        
        public ServerGroup(String userName, String password, Server server, ServerInfo info)
        {
            m_userName   = userName;
            m_password   = password;
            m_server     = server;
            m_info       = info;
            m_handles    = new ObjectList();
        }

        public String getUserName()
        {
            return m_userName;
        }

        public String getPassword()
        {
            return m_password;
        }

        public Server getServer()
        {
            return m_server;
        }

        public ServerInfo getServerInfo()
        {
            return m_info;
        }

        public Date getLogOnTime()
        {
            return m_date;
        }

        public void setUserName(String userName)
        {
            m_userName = userName;
        }

        public void setPassword(String password)
        {
            m_password = password;
        }


        public void setServer(Server server)
        {
            m_server = server;
        }

        /**
         * Besides the time, reads the agile web address from the server's configuration, so the
         * server must be logged on; an empty address is stored as null.
         */
        public void setLogOnTime(Date date)
        {
            m_date = date;
            m_agileURL = m_server.getAdministration().getConfiguration().getCylavanAgileWebAddress();
            if( m_agileURL != null && m_agileURL.equals("") )
                m_agileURL = null;
        }
        
        public String getAgileURL()
        {
            return m_agileURL;
        }

        /**
        * Add to the set of handles interested in using this connection.
        * As long as this set has members, caller promises not to
        * disconnect this server.
        *
        * @param object the object.
        */
        public void register(Object object)
        {
            // Each registered object stands for one user of this connection; hasHandles decides
            // whether releasing or disconnecting may close it.
            m_handles.add(object);
        }

        /**
         * Returns a copy, so callers can iterate while handles are registered or released.
         */
        public Object[] getHandles()
        {
            Object[] objArray = new Object[m_handles.size()];
            m_handles.toArray(objArray);
            return objArray;
        }

        /**
        * Release our interest in this connection. Note that if
        * we are the last registered user, the connection should be
        * closed up immediately, unless registration is used for some
        * other purpose.
        *
        * @param object the object.
        */
        public void release(Object object)
        {
            // Removing an object that was never registered just leaves the handles as they were.
            m_handles.remove(object);
        }


        public boolean hasHandles()
        {
            return (m_handles.size() > 0);
        }
        
        /**
         * Logs the user and server address, then whether a cache agent is in use and, if so, its
         * host and port.
         */
        public void reportLogOn()
        {
            CylaVanLogger logger = CylaVanLogger.getDefaultLogger();
            logger.logMessage(m_userName + " has logged on to server " + m_server.getAddress() + ":" + m_server.getPort());
            CacheAgent agent = m_server.getCurrentCacheAgent();
            if (agent != null) {
                logger.logMessage("Client is connected to a cache agent at " + agent.getHostName()+":"+agent.getPort());
            }
            else {
                logger.logMessage("Client is not connected to a cache agent");
            }
        }
    }
}
