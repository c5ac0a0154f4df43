/*
 * Keeps one shared cache of logged-on Server connections, keyed by server description, where each
 * key holds a Vector of ServerGroup entries; each entry ties a user name, password, Server, log-on
 * time and list of registered handle objects together. logOn is the entry point. It may first
 * reuse a user already logged on to that description, then getDefaultServer tries cached groups
 * and the toolbar's default credentials, and only then logOnServer prompts through the
 * authenticator in a loop. Successful logons go through checkPasswordStatus, which can force or
 * offer a password change, before addToCache puts the group at the front of its list. Callers
 * register and release objects against a Server, and release and disconnectIfNeeded disconnect a
 * Server once no handle holds it, while its group stays cached for later re-logon.
 */
package com.borland.cylavan.admintool.logon;

import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.User;
import com.cylavan.exceptions.CommandException;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.ServerException;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 *  A utility class for dealing with a cache of Server objects that have been logged-on.
 */
public class ServerConnectionsModel {
    
    /**
     * Markup pieces that getDefaultServerTooltip concatenates around the formatted resource
     * strings to build one HTML tooltip.
     */
    private static final String HTML_HTML         = "<html>";
    private static final String HTML_BODY         = "<body>";
    private static final String HTML_BR           = "<BR>";
    private static final String HTML_HTML_CLOSE   = "</html>";
    private static final String HTML_BODY_CLOSE   = "</body>";
    private static final String RC2_ECB_ENC       = "RC2_ECB";
    private static final String RC2_CBC_ENC       = "RC2_CBC";
    private static final String RC2_CFB_ENC       = "RC2_CFB";
    private static final String RC4_ENC           = "RC4";
    private static final String EMPTY_STRING      = "";
    private static final String NULL_ENC          = "NULL";
    private static final String LPAREN            = "(";
    private static final String RPAREN            = ")";
    private static final String DEFAULT_OPTION_VALUE_1 = "1";    

    /**
     * Lock types for setServerMode; any value other than LOCK or EXCLUSIVE_LOCK, not just UNLOCK,
     * takes the unlock branch.
     */
    public static final int LOCK           = 0;
    public static final int EXCLUSIVE_LOCK = 1;
    public static final int UNLOCK         = 2;
    
    /** This maps the server descriptions to vectors of ServerGroup objects. */
    private Hashtable m_allServers;
    /** A single instance of this class: */
    private static ServerConnectionsModel m_singleton = null;
    /** This object is used to gain exclusive access to the singleton: */
    private static final Object sync = new Object();
    /**
     * Outcome of the most recent setServerMode call on this shared instance; it is reset to false
     * at the start of each call, so it also reads false after a call with a null server.
     */
    private boolean m_modeSetSuccessfully = false;

    /**
     * Returns the default instance of this class
     *
     * @return The default instance of this class
     */

    public static ServerConnectionsModel getDefault() {
        
        // The outer check avoids taking the lock once the instance exists; the inner check stops
        // two threads that both saw null from each creating their own instance.
        if (m_singleton == null) {
            synchronized (sync) {
                if (m_singleton == null) {
                    m_singleton = new ServerConnectionsModel();
                }
            }
        }
        return m_singleton;
    }

    /**
     * Creates a new instance of this class.
     */
    
    public ServerConnectionsModel() {
        // Keys are the String descriptions of ServerInfo objects; each value Vector is kept
        // most-recently-used first because addToCache inserts or moves entries to index 0.
        m_allServers = new Hashtable();
    }

    /**
     * Connects and logs onto the server described by the given context,
     * using its password authenticator, password chooser and error handler.
     *
     * @param logonContext The server, credentials and user interface implementations to use
     */
    
    public Server logOn(LogOnContext logonContext) {
    
        // Any missing part of the context ends the logon with null before any cache lookup or
        // prompt.
        if (logonContext == null                   || 
            logonContext.getServerInfo() == null   || 
            logonContext.getAuthenticator() == null || 
            logonContext.getPasswordChooser() == null   ||
            logonContext.getErrorHandler() == null) {
            return null;
        }
        
        String username          = logonContext.getUserName();
        boolean forceUserLogon   = logonContext.isForceUserLogon();
        boolean alwaysShow       = logonContext.isAlwaysShow();
        
        // Only when no user is named and neither flag is set, the user already logged on to this
        // description is copied into the context and the force flag is set, so getDefaultServer
        // later picks that user's cached group.
        if (username == null && !forceUserLogon && !alwaysShow)
        {
                Server find = findActiveServer(logonContext.getServerInfo());
                if (find != null)
                {
                        try 
                        {
                                // A failed ping leaves the context untouched, so the default and
                                // prompt paths run as if nothing was cached.
                                if (find.ping())
                                { 
                                        username = find.getLoggedInUser().getLogOnName();
                                        logonContext.setUserName(username);
                                        logonContext.setForceUserLogon(true);
                                }
                        } 
                        catch (Exception e) 
                        {
                                // Other exceptions from ping or the user lookup are swallowed so
                                // the logon carries on; only this one transaction exception case
                                // is passed back to the caller.
                                if (e instanceof ServerException) 
                                {
                                        ServerException exc = (ServerException)e;
                                        if (exc.getClassName().equals("StTransactionException") && exc.getErrorCode() == 4) 
                                        {
                                                throw exc;
                                        }  
                                }                   
                        }
                }       
        }
       
        // With both a user name and a password supplied, the password is written into that user's
        // cached group if the group is idle, so a later cached re-logon in getDefaultServer uses
        // it.
        String pwd = logonContext.getPassword();
        if (username != null && pwd != null) {
            forceUserLogon = true;
            setNewCachedPassword(logonContext.getServerInfo(), username, pwd);
        }
    
        if (username == null) {
            forceUserLogon = false;
        }
        
        // alwaysShow skips every cached and toolbar shortcut, so the authenticator is always
        // asked.
        if (!alwaysShow) {
            Server server = getDefaultServer(logonContext);
            if (server != null) {
                return server;
            }
        }
        
        // Showing Authentication Dialog here.
        return logOnServer(logonContext);
    }

    /**
     * Logs onto the server described by the given context and sets
     * its lock mode.
     *
     * @param logonContext The server, credentials and user interface implementations to use
     * @param lockType LOCK, EXCLUSIVE_LOCK or UNLOCK
     */
    
    public Server setServerMode(LogOnContext logonContext, int lockType) {
        // If logOn returns null, the overload below also returns null and runs no lock call.
        Server server = logOn(logonContext);
        return setServerMode(server, lockType, logonContext.getErrorHandler());
    }
    
    /**
     * Runs exactly one administration call chosen by lockType; any Throwable is passed to the
     * error handler and recorded in m_modeSetSuccessfully instead of propagating, and the same
     * server is returned either way, so callers must read getModeSetSuccessfully for the result.
     */
    public Server setServerMode(Server server, int lockType, ErrorHandler errorHandler) {
        m_modeSetSuccessfully = false;
        if (server != null) {
            if (lockType == LOCK) {
                try {
                    server.getAdministration().lockServer();
                    m_modeSetSuccessfully = true;                    
                }
                catch(Throwable t) {
                    errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
                    m_modeSetSuccessfully = false;                    
                }
            }
            else if (lockType == EXCLUSIVE_LOCK) {
                try {
                    server.getAdministration().lockServerExclusively();
                    m_modeSetSuccessfully = true;                    
                }
                catch(Throwable t) {
                    errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
                    m_modeSetSuccessfully = false;                    
                }
            }
            else {
                try {
                    server.getAdministration().unlockServer();
                    m_modeSetSuccessfully = true;
                }                
                catch(Throwable t) {
                    errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
                    m_modeSetSuccessfully = false;
                }
            }
            return server;
        }
        return null;
    }
    
    public boolean getModeSetSuccessfully() {
        return m_modeSetSuccessfully;
    }
    
    /**
     * Remove the given ServerInfo from the list of connections.
     *
     * @param serverInfo - The key to remove.
     */
    
    public void remove(ServerInfo serverInfo) {
        // Every group under the description is disconnected before the key is dropped, so servers
        // removed this way do not stay connected.
        Object obj = m_allServers.get(serverInfo.getDescription());
        if (obj != null) {
            Vector connections = (Vector)obj;
            for (int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);       
                s.getServer().disconnect();
            }
            m_allServers.remove(serverInfo.getDescription());
        }
    }
    
    /**
     * Disconnects the server and removes it from the list of connections.
     *
     * @param server - The Server whose key will be removed.
     */
    
    public void removeServer(Server server) {
        if (server != null) {
            // Matches by identity (==) across all keys, so only the exact Server instance is
            // found; returning right after removeElementAt means the index shift it causes is
            // never seen, and an emptied Vector stays under its key.
            Enumeration enums = m_allServers.keys();
            while(enums.hasMoreElements()) {
                Vector connections = (Vector)m_allServers.get(enums.nextElement());
                for (int i = 0; i < connections.size(); i++) {
                    ServerGroup s = (ServerGroup)connections.elementAt(i);
                    if (server == s.getServer()) {
                        server.disconnect();
                        connections.removeElementAt(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Renames the given ServerInfo key.  If host or port differ,
     * the connections of <code>old</code> are removed instead.
     *
     * @param old - The old ServerInfo to remove.
     * @param current - The ServerInfo which represents the new key.
     */
    
    public void rename(ServerInfo old, ServerInfo current) {
        // With host and port unchanged, the existing connections move to the new description key
        // as they are; example: changing only a description keeps its live logons. Any host or
        // port change disconnects and drops the old entries instead.
        if (old.equals(current) == false) {
            if (old.getHost().equals(current.getHost()) && old.getPort() == current.getPort()) {
                Object obj = m_allServers.remove(old.getDescription());                
                if (obj != null) {
                    m_allServers.put(current.getDescription(), obj);
                }
            }
            else {
                remove(old);
            }
        }
    }
    
    /**
     * Registers the object with the cache.
     *
     * @param s - The server to hash against.
     * @param object - The object to register.
     */
    
    public void register(Server s, Object object) {
        // Objects registered against a Server that is not in the cache are ignored.
        ServerGroup group = findGroupForServer(s);
        if (group != null) {
            group.register(object);
        }
    }
    
    /**
     * Removes the object from the cache.
     *
     * @param s - The server the object was registered with.
     * @param object - The object to remove from the cache.
     */
    
    public void release(Server s, Object object) {    
        // Releasing the last handle disconnects the Server but keeps its group cached, so
        // ensureLoggedOn can later log it back on with the stored credentials.
        ServerGroup group = findGroupForServer(s);
        if (group != null) {
            group.release(object);
            if (group.hasHandles() == false) {
                s.disconnect();
            }
        }
    }
    
    /**
     * Disconnects the server.
     *
     * @param s - The server to disconnect
     */
    
    public void disconnectIfNeeded(Server s) {
        // A Server unknown to the cache is disconnected right away; a cached one only once no
        // handles hold it.
        if (s != null) {
            ServerGroup group = findGroupForServer(s);
            if (group != null) {
                if (group.hasHandles() == false) {
                    s.disconnect();
                }
            }
            else {
                s.disconnect();
            }
        }
    }
    
    /**
     * Disconnect from all servers.
     *
     */
    
    public void disconnectAllServers() {
        // Disconnects every cached Server but keeps all keys and groups, so stored credentials
        // remain for later reconnection.
        Enumeration enums = m_allServers.keys();
        while(enums.hasMoreElements()) {
            Vector conn = (Vector)m_allServers.get(enums.nextElement());
            if (conn != null) {
                for (int i = 0; i < conn.size(); i++) {
                    ServerGroup group = (ServerGroup)conn.elementAt(i);
                    if (group != null) {
                        group.getServer().disconnect();
                    }
                }
            }
        }
    }
    
    /**
     * Finds the description for a Server.
     *
     * @param server - The server whose info is needed.
     */
    
    public String findDescriptionForServer(Server server) {
        // Searches every description by identity and returns the key under which this exact Server
        // instance is cached, or null.
        if (server == null) {
            return null;
        }
        Enumeration enums = m_allServers.keys();
        while(enums.hasMoreElements()) {
            Object desc = enums.nextElement();
            Vector connections = (Vector)m_allServers.get(desc);
            for(int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                if (server == s.getServer()) {
                    return (String)desc;
                }
            }
        }
        return null;
    }

    /**
     * Finds the username and password for this server.
     *
     * @param server - The server whose credentials are needed
     */
    
    public String[] getCredentialsForServer(Server server) {
        // Same identity search as findDescriptionForServer; the result is a two-element array of
        // user name then password from the matching group.
        if (server == null) {
            return null;
        }
    
        Enumeration enums = m_allServers.keys();
        while(enums.hasMoreElements()) {
            Object desc = enums.nextElement();
            Vector connections = (Vector)m_allServers.get(desc);
            for(int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                if (server == s.getServer()) {
                    return (new String[] { s.getUserName(), s.getPassword() });
                }
            }
        }
        return null;
    }
    
    /**
     * The time is set when addToCache creates the group and refreshed by ensureLoggedOn after a
     * successful re-logon; it is null for an uncached Server.
     */
    public Date findLogOnTimeForServer(Server server) {
        ServerGroup group = findGroupForServer(server);
        if (group != null) {
            return group.getLogOnTime();
        }
        return null;
    }
    
    /**
     * Returns the password for the given user and serverInfo.
     *
     * @param serverInfo - The server holding the username
     * @param userName - The username to find a password for.
     */
    
    public String getCachedPassword(ServerInfo serverInfo, String userName) {
    
        // findServerGroup matches the user name case-insensitively, so "Admin" and "admin" share
        // one cached password.
        ServerGroup s = findServerGroup(serverInfo, userName);
        if (s != null) {
            return s.getPassword();
        }
        return null;
    }

    /**
     * Is the given server connected?
     *
     * @param serverInfo - The server in question.
     * @param userName - The user on that server.
     */
    
    public boolean isServerConnected(ServerInfo serverInfo, String userName) {
    
        // A group counts as connected while any object holds a handle on it, even if its Server is
        // no longer logged on.
        ServerGroup s = findServerGroup(serverInfo, userName);
        if (s != null) {
            return s.hasHandles() || s.getServer().isLoggedOn();
        }
        return false;
    }

    /**
     * Looks up an active and logged on instance of Server in this
     * cache or null if none is found.
     *
     * @param serverInfo - The server owning the user
     * @param userName - Name of the logged-on user
     */
    
    public Server findActiveServer(ServerInfo serverInfo, String userName) {
    
        // Returns the Server of this user's group only while that Server reports it is logged on;
        // a cached but logged-off group yields null.
        ServerGroup s = findServerGroup(serverInfo, userName);
        if (s != null) {
            Server server = s.getServer();       
            if (server.isLoggedOn()) {
                return server;
            }
        }
        return null;
    }

    /**
     * Looks up an active and logged on instance of Server in this
     * cache or null if none is found.
     *
     * @param serverInfo - The server to look up
     */
    
    public Server findActiveServer(ServerInfo serverInfo) {

        // Returns the first logged-on Server in list order, whichever user it belongs to; since
        // lists are most-recent-first, that is the most recently cached live logon.
        Object obj = m_allServers.get(serverInfo.getDescription());
        if (obj != null) {
            Vector connections = (Vector)obj;
            for (int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                Server server = s.getServer();
                if (server.isLoggedOn()) {
                    return server;
                }
            }
        }
        return null;
    }
    
    /**
     * Return all active logged-on servers.
     *
     */
    
    public Server[] getActiveServers() {
        // Gathers logged-on Servers from every description; the array is sized to the count found
        // and is empty, not null, when none are logged on.
        Vector v = new Vector();

        Enumeration enums = m_allServers.keys();
        while(enums.hasMoreElements()) {
            Object desc = enums.nextElement();
            Vector connections = (Vector)m_allServers.get(desc);
            for(int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                Server server = s.getServer();
                if (server.isLoggedOn()) {
                    v.addElement(server);
                }               
            }
        }
        
        Server[] servers = new Server[v.size()];
        v.copyInto(servers);
        return servers;
    }
    
    /**
     * Returns all available user names with a password cache for
     * a given serverInfo.
     *
     * @param serverInfo - The server to return user names for.
     */
    
    public String[] getCachedUsers(ServerInfo serverInfo) {
        // addToolbarUserToCache runs first and may add an unconnected group for the toolbar's
        // default user, so that user is listed too; a null serverInfo or unknown description gives
        // an empty array, never null.
        String[] users = new String[0];
        if (serverInfo != null) {
            addToolbarUserToCache(serverInfo);
            Object connections = m_allServers.get(serverInfo.getDescription());
            if (connections != null) {
                Vector v = (Vector)connections;
                users = new String[v.size()];
                for (int i = 0; i < v.size(); i++) {
                    ServerGroup s = (ServerGroup)v.elementAt(i);
                    users[i] = s.getUserName();
                }     
            }
        }
        return users;
    }

    /**
     * Returns the number of connections (per user) currently
     * in the cache given a serverInfo.
     *
     * @param serverInfo - The server to count connections for.
     * @param connected - Count only logged-on connections.
     */
    
    public int numConnections(ServerInfo serverInfo, boolean connected) {
        // With connected false every cached user is counted; with true only groups whose Server is
        // logged on. Example: three groups with one logged on give 3 or 1.
        Object obj = m_allServers.get(serverInfo.getDescription());
        if (obj != null) {
            Vector connections = (Vector)obj;
            if (connected == false) {
                return connections.size();
            }
            else {
                int count = 0;
                for (int i = 0; i < connections.size(); i++) {
                    ServerGroup g = (ServerGroup)connections.elementAt(i);
                    if (g.getServer().isLoggedOn()) {
                        count++;
                    }
                }
                return count;
            }
        }
        return 0;
    }

    /**
     * Gets the logged in user name for the given server
     * from this cache.
     *
     * @param server - The server holding that username.
     */
    
    public String getUserName(Server server) {
        // Returns the user name stored in the cached group, which may differ in case from the name
        // the server reports.
        ServerGroup group = findGroupForServer(server);
        if (group != null) {
            return group.getUserName();
        }
        return null;
    }

    /**
     * Any ServerException or CommandException while fetching the logged-in user counts as forced
     * off and returns true; other runtime exceptions propagate to the caller.
     */
    public boolean forcedOff(Server server) {
        boolean ret = true;
        try {
            server.getLoggedInUser();
            ret = false;
        } catch (ServerException e) {
            ret = true;
        } catch (CommandException ce) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * The user count and list come from getCachedUsers, so they include a toolbar user it may have
     * just added. The toolbar default user is listed first with the default symbol, and the loop
     * skips it by case-insensitive match; with no default user, the first cached user gets the
     * symbol instead. Example: def null and users {a, b} give a with the symbol and b with an
     * empty string.
     */
    public String getDefaultServerTooltip(ServerInfo serverInfo) {
        if (serverInfo == null) {
            return null;
        }
        m_allServers.get(serverInfo.getDescription());
        String def = this.getDefaultUserName(serverInfo);
        String[] users = getCachedUsers(serverInfo);
        String tooltip = 
            HTML_HTML +
            HTML_BODY +
            Res.formatKey(Res.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, new Object[] {serverInfo.getDescription(), serverInfo.getHost()}) +  
            HTML_BR;
        
        tooltip += Res.formatKey(Res.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, new Object[] {new Integer(users.length)}) + HTML_BR;
 
        boolean setDefault = false;
        if (def != null) {
            tooltip += Res.formatKey( Res.SERVER_UTIL_TOOLTIP_USER_DISPLAY, new Object[] {def,Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)} ) + HTML_BR;
            setDefault = true;
        }
        for (int i = 0; i < users.length; i++) {
            if (users[i].equalsIgnoreCase(def) == false) {
                String defstr = EMPTY_STRING;
                if (setDefault == false) {
                    defstr = Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL);
                    setDefault = true;
                }
                tooltip += Res.formatKey( Res.SERVER_UTIL_TOOLTIP_USER_DISPLAY, new Object[] {users[i], defstr} ) + HTML_BR;
            }
        }
        tooltip += 
            HTML_BR +
            Res.formatKey(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, new Object[] {Res.getString(Res.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL)}) +
            HTML_BODY_CLOSE +
            HTML_HTML_CLOSE;

        return tooltip;
    }
    
    /**
     * Parenthesised cached user name for a logged-on server, for example "(admin)", otherwise an
     * empty string.
     */
    public String getDefaultServerString(Server server) {
        if (server.isLoggedOn()) {
            return LPAREN + this.getUserName(server) + RPAREN;
        }
        else {
            return EMPTY_STRING;
        }
    }

    /**
     * The default user exists only while the toolbar is running and is looked up by host and the
     * port as a decimal string.
     */
    public String getDefaultUserName(ServerInfo info) {
        if (isToolbarRunning()) {
            return SBToolbarIF.fetchUserName(info.getHost(), Integer.toString(info.getPort()));
        }
        return null;
    }
    
    public boolean isToolbarRunning() {
        return SBToolbarIF.sbToolbarIsRunning();
    }
    
    public boolean isToolbarInstalled() {
        return SBToolbarIF.sbToolbarIsInstalled();
    }
    
    public boolean startToolbar() {
        return SBToolbarIF.startSBToolbar();
    }
    
    //
    // Private methods
    //
    
    private ServerGroup findServerGroup(ServerInfo sinfo, String username) {
        // Returns the first group under the description whose user name equals the given one
        // ignoring case; username must not be null because equalsIgnoreCase is called on it.
        Object obj = m_allServers.get(sinfo.getDescription());
        if (obj != null) {
            Vector connections = (Vector)obj;
            for (int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                if (username.equalsIgnoreCase(s.getUserName())) {
                    return s;
                }
            }
        }
        return null;
    }
    
    /**
     * Identity search across all descriptions, shared by the register, release and lookup methods
     * above.
     */
    private ServerGroup findGroupForServer(Server server) {
        if (server == null) {
            return null;
        }
        Enumeration enums = m_allServers.keys();
        while(enums.hasMoreElements()) {
            Vector connections = (Vector)m_allServers.get(enums.nextElement());
            for(int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                if (server == s.getServer()) {
                    return s;
                }
                
            }
        }
        return null;
    }

    /**
     * Disconnects and removes only the first group matching the user name ignoring case; the
     * description key stays even when its Vector becomes empty.
     */
    private void remove(ServerInfo sinfo, String username) {
        Object obj = m_allServers.get(sinfo.getDescription());

        if (obj != null) {
            Vector connections = (Vector)obj;
            for (int i = 0; i < connections.size(); i++) {
                ServerGroup s = (ServerGroup)connections.elementAt(i);
                if (username.equalsIgnoreCase(s.getUserName())) {
                    Server server = s.getServer();
                    server.disconnect();
                    connections.removeElementAt(i);
                    return;
                }
            }
        }
    }

    /**
     * Creates the description's Vector on first use. A new user gets a fresh group stamped with
     * the current time at index 0. An existing user's group is only moved to index 0 and keeps its
     * stored password, Server and log-on time, so the password and s arguments are used only when
     * creating a group.
     */
    private void addToCache(ServerInfo sinfo, String username, String password, Server s) {
        ServerGroup sg = findServerGroup(sinfo, username);
        Vector connections = (Vector)m_allServers.get(sinfo.getDescription());
       
        if (connections == null) {
            connections = new Vector();
            m_allServers.put(sinfo.getDescription(), connections);            
        }
            
        if (sg == null) {
            ServerGroup sgroup = new ServerGroup(username, password, s);
            sgroup.setLogOnTime(new Date());
            connections.insertElementAt(sgroup, 0);
        } 
        else {
            connections.remove(sg);
            connections.insertElementAt(sg, 0);
        }
    }

    /**
     * Two modes: with a null authenticator only the toolbar's default credentials are tried and
     * nothing is shown to the user; otherwise the server is probed, the context credentials are
     * tried, and then the authenticator is asked in a loop until a logon succeeds or it is
     * cancelled.
     */
    private Server logOnServer(LogOnContext logonContext) {
        ServerInfo info                  = logonContext.getServerInfo();
        String username                  = logonContext.getUserName();
        String password                  = logonContext.getPassword();
        PasswordAuthenticator authenticator     = logonContext.getAuthenticator();
        PasswordChooser pwdChooser         = logonContext.getPasswordChooser();
        ErrorHandler errorHandler         = logonContext.getErrorHandler();
        
        // A fresh Server is built for each call; it is discarded if a cached group's Server is
        // used instead.
        Server server = createServerObject(info, errorHandler);
        if (server == null) {
            return null;
        }
        String pwd = EMPTY_STRING;
        boolean canceled = false;
        
        if (authenticator == null) {
            String def = getDefaultUserName(info);
            pwd = getDefaultPassword(info);
            if (def == null || pwd == null) {
                return null;
            }
            try {
                server.logOn(def, pwd);        
            } 
            catch (ServerException e) {
                // This transaction exception case is treated as a successful logon and cached
                // without the password status check.
                if (e.getClassName().equals("StTransactionException") && e.getErrorCode() == 4) {
                    addToCache(info, def, pwd, server);
                    return server;
                }
                else {
                    return null;
                }
            }
            catch (Throwable t) {
                return null;
            }
            // Even after a successful logon, a refused or failed password change returns null and
            // the group is not cached.
            if (checkPasswordStatus(server, pwd, pwdChooser, errorHandler)) {
                addToCache(info, def, pwd, server);
                return server;
            }
            return null;
        }
        
        // Connecting then disconnecting probes reachability, so an unreachable server is reported
        // once and the method returns before any prompt.
        try {
            server.connect();
            server.disconnect();
        } 
        catch (Throwable t) {
            errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
            return null;
        }
        
        // A failed logon here is reported, then checkPasswordStatus returns false because the
        // server is not logged on, and control falls through to the prompt loop.
        if (username != null && password != null) {
            try {
                server.logOn(username, password);
            }
            catch (ServerException e) {
                if (e.getClassName().equals("StTransactionException") && e.getErrorCode() == 4) {
                    addToCache(info, username, password, server);
                    return server;
                }
                else {
                    errorHandler.handleError(null, null, e, null, null, 0, 0, 1);
                }
            }
            catch (Throwable t) {
                errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
            }

            if (checkPasswordStatus(server, password, pwdChooser, errorHandler)) {
                addToCache(info, username, password, server);
                return server;
            }
        }
        
        PasswordAuthentication authentication = null;
        
        // Each failed attempt continues to a new prompt; the loop ends only when the authenticator
        // returns null or a logon succeeds and reaches the break.
        while (canceled == false) {
            String[] allUsers = null;
            // With alwaysShow the cached user names are passed to the authenticator context;
            // otherwise the list is null.
            if (logonContext.isAlwaysShow()) {
                allUsers = getCachedUsers( info );
            }
            PasswordAuthenticatorContext context = new PasswordAuthenticatorContext(info, username, allUsers);
            authentication = authenticator.getPasswordAuthentication(context);
            if (authentication == null) {
                // canceled...
                canceled = true;
                continue;
            }
            username = authentication.getUserName();
            // For a cached user, an idle group takes the newly entered password, while a group
            // still in use keeps its own. If ensureLoggedOn fails with errors shown, the group is
            // disconnected and removed before prompting again; on success that group's Server
            // replaces the fresh one.
            ServerGroup s = findServerGroup(info, authentication.getUserName());
            if (s != null) {
                if (s.hasHandles() == false && s.getServer().isLoggedOn() == false) {
                    if (s.getPassword().equals(authentication.getPassword()) == false) {
                        s.setPassword(authentication.getPassword()); 
                    }
                }
                if (ensureLoggedOn(s, info, pwdChooser, true, errorHandler) == false) {
                    remove(info, s.getUserName());                    
                    continue;
                }
                server = s.getServer();
                pwd = s.getPassword();
            }
            else {
                try {
                    // A user not yet cached logs on with the fresh Server created above.
                    server.logOn(authentication.getUserName(), authentication.getPassword());  
                    pwd = authentication.getPassword();      
                }
                catch(ServerException e) {
                    if (e.getClassName().equals("StTransactionException") && e.getErrorCode() == 4) {
                        addToCache(info, authentication.getUserName(), authentication.getPassword(), server);        
                        if (authentication.isSetCredentialsOn()) {
                            setToolbarCredentials(info, authentication.getUserName(), authentication.getPassword());
                        }
                        return server;
                    }
                    else {
                        errorHandler.handleError(null, null, e, null, null, 0, 0, 1);
                        continue;
                    } 
                }
                catch(Throwable t) {
                    errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
                    continue;
                }
            }
            break;
        }
        // canceled is still false only after the break, so this runs just for a successful logon;
        // the group is cached after the password check, and the credentials go to the toolbar when
        // the authentication asks for it.
        if (canceled == false) {
            if (checkPasswordStatus(server, pwd, pwdChooser, errorHandler)) {
                addToCache(info, authentication.getUserName(), pwd, server);
                
                if (authentication.isSetCredentialsOn()) {
                    setToolbarCredentials(info, authentication.getUserName(), pwd);
                }
                return server;
            }
        }
        return null;
    }

    /**
     * Tries in order: the forced named user's cached group; then the toolbar default user, when
     * not forced or when it equals the named user, from cache or by a toolbar-only logon; then,
     * when not forced, the first cached group that can be brought back on. Groups that cannot log
     * on are removed along the way.
     */
    private Server getDefaultServer(LogOnContext logonContext) {
        ServerInfo info            = logonContext.getServerInfo();
        boolean forceUserLogon     = logonContext.isForceUserLogon();
        String username            = logonContext.getUserName();
        ErrorHandler errorHandler  = logonContext.getErrorHandler();
        PasswordChooser pwdChooser = logonContext.getPasswordChooser();
        
        // The Vector is fetched before the steps that may remove groups; remove changes this same
        // Vector, so the final loop sees those removals.
        Object obj = m_allServers.get(info.getDescription());
                
        if (forceUserLogon == true && username != null) {
            ServerGroup s = findServerGroup(info, username);
            if (s != null) {
                if (ensureLoggedOn(s, info, pwdChooser, false, errorHandler)) {
                    return s.getServer();
                }
                else {
                    remove(info, username);
                }
            }
        }
        
        String def = getDefaultUserName(info);
        // Example: def "bob", forced with user "BOB" passes the second clause; def "bob", forced
        // with user "ann" skips this block entirely.
        if ((def != null && forceUserLogon == false) ||
             def != null && username != null && def.equalsIgnoreCase(username)) {
            ServerGroup s = findServerGroup(info, def);
            if (s != null) {
                if (ensureLoggedOn(s, info, pwdChooser, false, errorHandler)) {
                    return s.getServer();
                }
                else {
                    remove(info, def);                    
                }
            }          
                        
            // A copy of the context with a null authenticator makes logOnServer use only the
            // toolbar credentials, so this step never prompts.
            LogOnContext toolbarContext = new LogOnContext(logonContext);
            toolbarContext.setAuthenticator(null);
            Server server = logOnServer(toolbarContext);            
            
            if (server != null) {
                return server;
            }                
        }
        
        // Groups that fail ensureLoggedOn are removed from the list, and i and j are decremented
        // so the element that shifted into index i is still checked. Example: size 3 with index 0
        // failing leaves i at 0 and j at 2.
        if (obj != null && forceUserLogon == false) {
            Vector connections = (Vector)obj;
            ServerGroup s;
            int j = connections.size();
            for (int i = 0; i < j; i++) {
                s = (ServerGroup)connections.elementAt(i);
                if (ensureLoggedOn(s, info, pwdChooser, false, errorHandler)) {
                    return s.getServer();
                }
                connections.removeElementAt(i);                    
                i--;
                j--;
            }
        }
        return null;
    }

    /**
     * Copies only host, port, encryption, compression and connection type into a new ServerInfo;
     * if building the Server throws, one of two warnings is chosen by the connection-type
     * comparison and null is returned.
     */
    private Server createServerObject(ServerInfo info, ErrorHandler errorHandler) {
        Server s = null;
        try {
            ServerInfo si = new ServerInfo();
            si.setHost(info.getHost());
            si.setPort(info.getPort());
            si.setEncryption(info.getEncryption());
            si.setCompression(info.isCompression());
            si.setConnectionType(info.getConnectionType());
            s = new Server(si);            
            return s;
        } catch (Throwable ex) {
            String message = Res.getString(Res.INVALID_SERVER_PARAMETERS_WARNING_MSG);
            if ( info.getConnectionType() != 6 ) {
                message = Res.getString(Res.TCPIP_ONLY_SUPPORTED_WARNING_MSG);
            }
            errorHandler.handleMessage(null, message, null, 0, 0, 0);
            return null;   
        }
    }
    
    /**
     * A Server that is logged on and answers ping is returned as fine without changes. Otherwise
     * it is disconnected and logged on again with the group's stored credentials, then
     * password-checked, and success refreshes the log-on time. The transaction exception case
     * counts as success without that check, showError only controls reporting, and a null Server
     * gives false.
     */
    private boolean ensureLoggedOn(ServerGroup group, ServerInfo serverInfo, PasswordChooser chooser, boolean showError, ErrorHandler errorHandler) {
        
        Server s = group.getServer();
        if (s != null) {
            if (s.isLoggedOn() && s.ping()) {
                return true;
            }
            else {
                try {
                    s.disconnect();
                    s.logOn(group.getUserName(), group.getPassword());
                    boolean ret = checkPasswordStatus(s, group.getPassword(), chooser, errorHandler);
                    if (ret) {
                        group.setLogOnTime(new Date());
                    }
                    return ret;
                }
                catch (ServerException e) {
                    if (e.getClassName().equals("StTransactionException") && e.getErrorCode() == 4) {
                        return true;
                    }
                    else if (showError) {
                        errorHandler.handleError(null, null, e, null, null, 0, 0, 1);                        
                    }
                    return false;
                }
                catch(Throwable t) {
                    if (showError) {
                        errorHandler.handleError(null, null, t, null, null, 0, 0, 1);                        
                    }
                    return false;
                }
            }
        }
        return false;
    }

    private void enableMPX(Server server, ServerInfo serverInfo, ErrorHandler errorHandler) 
    {
        try 
        {
            if (isClientMPXEnabled()) 
            {
                if (!server.isConnected()) 
                {
                    server.connect();
                }
                if (server.isMPXAvailable()) 
                {
                    String profile = serverInfo.getMPXProfileName();
                    if (profile != null && !profile.equals(EMPTY_STRING)) 
                    {
                    	server.enableMPX(profile);
                    } 
                    else 
                    {
                        server.enableMPX();
                    }
                }
            }
        } 
        catch( ServerException e ) 
        {
            errorHandler.handleError(null, null, e, null, null, 0, 0, 1);
        }
        catch( MPXException e ) 
        {
            if (e.getErrorCode() == MPXException.ErrorCode.MULTICAST_NOT_SUPPORTED.getID()) 
            {
                errorHandler.handleMessage(null, Res.getString(Res.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG), null, 0, 0, 2);
            } 
            else 
            {
                errorHandler.handleMessage(null, Res.getString(Res.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG), null, 0, 0, 2);
            }
        }
    }

    private boolean isClientMPXEnabled()
    {
        try 
        {
            CylaVanClientOptions opts    = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            return opts.getMPXEnabled();
        }
        catch (IOException ioe) 
        {
            return false;
        }        
    }
    
    /**
     * Password checks run against the logged-in account. A required change loops the chooser until
     * a new password is accepted, or disconnects and returns false if the chooser returns null.
     * When 0 to NUM_DAYS days remain, the user is asked, and on yes the chooser loops until
     * accepted or cancelled. Example: 0 remaining shows the today text, 5 shows a day count, and
     * 14 or a negative value shows nothing. The final result depends only on whether the server is
     * still logged on.
     */
    private boolean checkPasswordStatus(Server server, String pwd, PasswordChooser chooser, ErrorHandler errorHandler) {
        
        if (server != null) {
            try {    
                User acc          = server.getLoggedInUser();
                int NUM_DAYS      = 13;
                int remain        = acc.getPasswordDaysRemaining();
                String num        = EMPTY_STRING;
                Object result     = ErrorHandlerOption.YES;
                
                if (acc.getPasswordChangeRequired()) {
                    errorHandler.handleMessage(null, Res.getString(Res.MUST_CHANGE_PASSWORD_WARNING_MSG), null, 0, 0, 0);                    
                    
                    boolean pwdSet = false;
                    while(pwdSet == false) {
                        String newPwd = chooser.getPassword(acc);
                        if (newPwd == null) {
                            errorHandler.handleMessage(null, Res.getString(Res.PASSWORD_HAS_EXPIRED_WARNING_MSG), null, 0, 0, 1);
                            server.disconnect();                            
                            return false;
                        }
                        else {
                            pwdSet = setNewPassword(acc, newPwd, pwd, errorHandler);
                        }    
                    }
                }
                else if (remain >= 0 && remain <= NUM_DAYS) {
                    int days = remain;
                    if (days == 0) {
                        num = Res.getString(Res.SERVER_UTIL_TODAY);
                    }
                    else {
                        num = Res.formatKey(Res.SERVER_UTIL_NUM_DAYS, new Object[] {new Integer(days)});
                    }
                    result = errorHandler.handleMessage(null, Res.formatKey(Res.PASSWORD_WILL_EXPIRE_WARNING_MSG, new Object[] {num, num}),
                            new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO }, 0, 1, 0);
                    if (result.equals(ErrorHandlerOption.YES)) {
                        boolean pwdSet = false;
                        while(pwdSet == false) {
                            String newPwd = chooser.getPassword(acc);
                            if (newPwd == null) {
                                break;
                            }
                            else {
                                pwdSet = setNewPassword(acc, newPwd, pwd, errorHandler);
                            }    
                        } 
                    }
                }
            }
            catch(Throwable t) {
                errorHandler.handleError(null, null, t, null, null, 0, 0, 1);
            }
            
            if (server.isLoggedOn() == false) {
                return false;
            }
            return true;
        }        
        return false;
    }
    
    private boolean setNewPassword(User acc, String newPwd, String oldPwd, ErrorHandler errorHandler) {
        // Both checks use the trimmed text, and a false result makes the caller prompt again.
        // Example: with a minimum length of 6, "abc " trims to "abc" of length 3 and is rejected.
        // The trimmed value is what gets stored.
        if (newPwd.trim().equals(oldPwd)) {
            errorHandler.handleMessage(null, Res.getString(Res.PASSWORD_SAME_WARNING_MSG), null, 0, 0, 0);
            return false;
        }
        else if (newPwd.trim().length() < acc.getMinimumPasswordLength()) {
            errorHandler.handleMessage(null, Res.formatKey(Res.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, new Object[] {new Integer(acc.getMinimumPasswordLength())}), null, 0, 0, 0);
            return false;
        }
        else {
            try {
                acc.setPassword(newPwd.trim());                                                                        
                acc.update();
                return true;
            }
            catch(Throwable t) {
                errorHandler.handleError(null, null, t, null, null, 0, 0, 1);                
                return false;
            }
        }
    }
    
    /**
     * Only an idle group, with no handles and a logged-off Server, gets the new password; a group
     * in use keeps its current one.
     */
    private void setNewCachedPassword(ServerInfo serverInfo, String username, String password) {
        ServerGroup s = findServerGroup(serverInfo, username);
        if (s != null) {
            if (s.hasHandles() == false && s.getServer().isLoggedOn() == false) {
                if (s.getPassword().equals(password) == false) {
                    s.setPassword(password);
                }
            }
        }
    }

    /**
     * The toolbar password is read only while the toolbar is running, keyed by host and the port
     * as a string, like getDefaultUserName.
     */
    private String getDefaultPassword(ServerInfo info) {
        if (isToolbarRunning()) {
            return SBToolbarIF.fetchPassword(info.getHost(), Integer.toString(info.getPort()));
        }
        return null;
    }
    
    /**
     * Credentials are stored only if the toolbar is installed; it is started when not running, and
     * nothing is stored if starting fails.
     */
    private void setToolbarCredentials(ServerInfo info, String username, String password) {
        if (isToolbarInstalled()) {
            boolean proceed = isToolbarRunning();
            if (proceed == false) {
                proceed = startToolbar();
            }
            if (proceed) {
                SBToolbarIF.setToolbarCredentials(info.getHost(), Integer.toString(info.getPort()), username, password);
            }
        }
    }
    
    /**
     * Needs both a toolbar user and a password. If no group under the description has that user
     * name ignoring case, a group with a new, unconnected Server is added at the front, ready for
     * ensureLoggedOn to log it on later.
     */
    private void addToolbarUserToCache(ServerInfo serverInfo) {
        String user = getDefaultUserName(serverInfo);
        String pwd  = getDefaultPassword(serverInfo);

        if (user == null || pwd == null) {
            return;
        }
        
        Object connections = m_allServers.get(serverInfo.getDescription());
           
        boolean bfound = false;
        if (connections != null) {
            Vector v = (Vector)connections;
            for (int i = 0; i < v.size(); i++) {
                ServerGroup s = (ServerGroup)v.elementAt(i);
                if (user.equalsIgnoreCase(s.getUserName())) {
                    bfound = true;
                }
            }
        }
        if (bfound == false) {
            Server s = null;
            try {
                ServerInfo si = new ServerInfo();
                si.setHost(serverInfo.getHost());
                si.setPort(serverInfo.getPort());
                si.setEncryption(serverInfo.getEncryption());
                si.setCompression(serverInfo.isCompression());
                si.setConnectionType(serverInfo.getConnectionType());
                s = new Server(si);
            } catch (Throwable ex) {
                s = null;
            }
            if (s != null) {
                addToCache(serverInfo, user, pwd, s);
            }
        }
    }
    
    /**
     * Builds a Server from the same copied settings as createServerObject, but reports a failure
     * only by printing the stack trace and returning null, with no error handler.
     */
    public static Server getServer(ServerInfo serverInfo) {
        try {
            ServerInfo si = new ServerInfo();
            si.setHost(serverInfo.getHost());
            si.setPort(serverInfo.getPort());
            si.setEncryption(serverInfo.getEncryption());
            si.setCompression(serverInfo.isCompression());
            si.setConnectionType(serverInfo.getConnectionType());
            return new Server(si);
        }
        catch( Exception ex ) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * One cached logon per user and description: credentials, the Server, the time it was last
     * logged on, and the objects holding it open. Handles are removed by equals, one occurrence at
     * a time. Example: registering x twice and releasing it once leaves hasHandles true.
     */
    private class ServerGroup {
        private String m_userName;
        private String m_password;
        private Server m_server;
        private Vector m_handles;
        /**
         * Null until addToCache or ensureLoggedOn sets it.
         */
        private Date m_date;
        
        public ServerGroup(String userName, String password, Server server) {
            m_userName = userName;
            m_password = password;
            m_server   = server;
            m_handles  = new Vector();
        }

        public String getUserName() {
            return m_userName;
        }
        
        public String getPassword() {
            return m_password;
        }
        
        public Server getServer() {
            return m_server;
        }
        
        public Date getLogOnTime() {
            return m_date;
        }
        
        public void setUserName(String userName) {
            m_userName = userName;
        }
        
        public void setPassword(String password) {
            m_password = password;
        }
        
        public void setServer(Server server) {
            m_server = server;
        }
        
        public void setLogOnTime(Date date) {
            m_date = date;
        }
        
        public void register(Object object) {
            m_handles.addElement(object);
        }
        
        public void release(Object object) {
            m_handles.removeElement(object);
        }
        
        public boolean hasHandles() {
            return m_handles.size() > 0;
        }
    }
}
