/*
 * Supplies the admin tool with the server entries, toolbar actions and shortcut groups for CylaVan
 * servers. The constructor reads the server list from ServerInfoCollection's default file, or uses
 * an empty collection, and hands that one collection to three long-lived actions: add, properties
 * and delete. Each call to loadServers turns the qualifying entries of that same collection into
 * CylaVanServer objects. Toolbar and shortcut groups are built on first request and then cached.
 * After every listener add or remove, the listener Vector is passed to the three long-lived
 * actions again.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * This class is the factory for creating CylaVan objects. The
 * factory will define the toolbar actions and shortcut groups
 * that represent the GUI elements a user can call during
 * AdminTool operation. The factory will also load the list
 * of servers for use in the service tree that utilizes
 * this factory.
 */
public class CylaVanServerFactory implements AdminServerFactory
{
    /**
     * Every icon path starts with a slash, so Class.getResource resolves it from the classpath
     * root rather than relative to this class's package; in this class each one is loaded into an
     * ImageIcon at the moment an action or shortcut is built.
     */
    public static final String ADD_REMOTE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_remote_add16.gif";
    public static final String SERVER_PROPS_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_properties16.gif";
    public static final String SERVER_DELETE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_delete16.gif";
    public static final String SERVER_LOCK_ICON_FILE = "/com/borland/cylavan/admintool/icons/lock16.gif";
    public static final String SERVER_UNLOCK_ICON_FILE = "/com/borland/cylavan/admintool/icons/unlock16.gif";
    public static final String SERVER_LOG_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_log16.gif";
    public static final String SERVER_SHUTDOWN_ICON_FILE = "/com/borland/cylavan/admintool/icons/action_stop16.gif";
    public static final String CONFIGURE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_config16.gif";
    public static final String HIVE_ICON_FILE = "/com/borland/cylavan/admintool/icons/hive_manager16.gif";
    /**
     * Names ending in LARGE_ICON_FILE are paired with their small counterpart in buildShortcuts,
     * where every ShortcutIconInfo is given the large icon first and the small one second.
     */
    public static final String CONFIGURE_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/configelserver_32.gif";
    public static final String HIVE_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/hive_manager32.gif";
    public static final String CUSTOMIZE_VCM_ICON_FILE = "/com/borland/cylavan/admintool/icons/custom_vcm16.gif";
    public static final String CUSTOMIZE_VCM_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/custom_vcm32.gif";
    public static final String SERVER_LOG_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_log_32.gif";
    public static final String USER_MANAGER_ICON_FILE = "/com/borland/cylavan/admintool/icons/user_manager16.gif";
    public static final String USER_MANAGER_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/user_manager_32.gif";
    public static final String SECURITY_LOG_ICON_FILE = "/com/borland/cylavan/admintool/icons/security_log.gif";
    public static final String SECURITY_LOG_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/security_log_32.gif";
    public static final String SYSTEM_POLICY_ICON_FILE = "/com/borland/cylavan/admintool/icons/system_policy16.gif";
    public static final String SYSTEM_POLICY_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/system_policy_32.gif";
    public static final String ACCESS_RIGHTS_ICON_FILE = "/com/borland/cylavan/admintool/icons/access_rights16.gif";
    public static final String ACCESS_RIGHTS_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/acces_rights.gif";
    public static final String LOGON_ICON_FILE = "/com/borland/cylavan/admintool/icons/logon.gif";
    public static final String ONLINE_PURGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/online_purge_16.gif";
    public static final String ONLINE_PURGE_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/online_purge_32.gif";
    public static final String IMPORT_FROM_BKUP_ICON_FILE = "/com/borland/cylavan/admintool/icons/importbackupfile16.gif";
    public static final String IMPORT_FROM_BKUP_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/importbackupfile32.gif";
    public static final String IN_MEMORY_IMPORT_ICON_FILE = "/com/borland/cylavan/admintool/icons/directimport16.gif";
    public static final String IN_MEMORY_IMPORT_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/directimport32.gif";
    public static final String EXPORT_ICON_FILE = "/com/borland/cylavan/admintool/icons/export16.gif";
    public static final String EXPORT_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/export32.gif";
    public static final String SEARCH_ICON_FILE = "/com/borland/cylavan/admintool/icons/config_search16.gif";
    public static final String SEARCH_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/config_search32.GIF";
    
    public static final String CUSTOM_COMPONENT_ICON_FILE = "/com/borland/cylavan/admintool/icons/CC16.gif";
    public static final String CUSTOM_COMPONENT_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/CC32.gif";
    public static final String CUSTOM_COMPONENT_BOOLEAN_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCBoolean.gif";
    public static final String CUSTOM_COMPONENT_CONTENT_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCContent.gif";
    public static final String CUSTOM_COMPONENT_DATE_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCDate.gif";
    public static final String CUSTOM_COMPONENT_DATETIME_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCDateTime.gif";
    public static final String CUSTOM_COMPONENT_ENUMERATED_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCEnumerated.gif";
    public static final String CUSTOM_COMPONENT_GROUP_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCGroup.gif";
    public static final String CUSTOM_COMPONENT_GROUPLIST_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCGroupList.gif";
    public static final String CUSTOM_COMPONENT_INTEGER_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCInteger.gif";
    public static final String CUSTOM_COMPONENT_MAP_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCMap.gif";
    public static final String CUSTOM_COMPONENT_REAL_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCReal.gif";
    public static final String CUSTOM_COMPONENT_TEXT_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCText.gif";
    public static final String CUSTOM_COMPONENT_TIMESPAN_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCTimeSpan.gif";
    public static final String CUSTOM_COMPONENT_USER_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCUser.gif";
    public static final String CUSTOM_COMPONENT_USERLIST_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCUserList.gif";
    
    public static final String CUSTOM_COMPONENT_NEW_DEFINITION_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCNewDefinition.gif";
    public static final String CUSTOM_COMPONENT_NEW_DEFINITION_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCNewDefinition32.gif";

    public static final String CUSTOM_COMPONENT_LOAD_DEFINITION_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCLoadDefinition.gif";
    public static final String CUSTOM_COMPONENT_LOAD_DEFINITION_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/CCLoadDefinition32.gif";

    public static final String CUSTOM_COMPONENT_CLONE_DEFINITION_ICON_FILE = "/com/borland/cylavan/admintool/icons/Clone-Component-definition.gif";
    public static final String CUSTOM_COMPONENT_CLONE_DEFINITION_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Clone-Component-definition32.gif";

    public static final String CUSTOM_COMPONENT_EXPORT_DEFINITION_ICON_FILE = "/com/borland/cylavan/admintool/icons/Export-Component-definition.gif";
    public static final String CUSTOM_COMPONENT_EXPORT_DEFINITION_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Export-Component-definition32.gif";

    public static final String SERVER_LOG_PARSE_OFFLINE_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Analyze-archived-server-logs32.gif";
    public static final String SERVER_LOG_PARSE_OFFLINE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Analyze-archived-server-logs16.gif";
    public static final String SERVER_LOG_PARSE_ONLINE_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Analyze-current-server-logs32.gif";
    public static final String SERVER_LOG_PARSE_ONLINE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Analyze-current-server-logs16.gif";

    public static final String PROJECT_ACCESS_RIGHTS_LARGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/Project-Access-rights32.gif";
    public static final String PROJECT_ACCESS_RIGHTS_ICON_FILE = "/com/borland/cylavan/admintool/icons/Project-Access-rights16.gif";

    /**
     * loadServers gives this name to every CylaVanServer it builds, and getFactoryName returns
     * the same constant, so the two cannot drift apart.
     */
    public static final String CYLAVAN_FACTORY_NAME = "CylaVanServerFactory";
    
    /**
     * The one collection read from disk in the constructor. The same reference goes to the add,
     * properties and delete actions, and loadServers reads it afresh on every call, so the entries
     * it holds at that moment decide which servers are returned.
     */
    private ServerInfoCollection m_serverList = null;
    /**
     * Canonical path of the default server list file, resolved lazily by getServerListFileDisplay;
     * it stays null if resolving fails, so the next call tries again.
     */
    private String m_serverListFileName = null;
    /**
     * Registered AdminServerListeners; after every change, this Vector is what the three
     * long-lived actions receive through setAdminServerListeners.
     */
    private Vector m_listeners = new Vector();
    
    // persistent actions, one instance each for the life of the factory
    private NewCylaVanServerAction m_newAction = null;
    private CylaVanServerPropertiesAction m_propsAction = null;
    private DeleteCylaVanServerAction m_deleteAction = null;

    /**
     * Both arrays stay null until first requested, then are built once and the same arrays are
     * returned on every later call, so the actions and shortcuts inside them are created once per
     * factory.
     */
    private ToolbarGroup[] m_tools = null;
    private ShortcutGroup[] m_shortcuts = null;

    /**
     * Order matters here: the server list must be loaded before the actions are built, because
     * each of the three actions is given m_serverList, and building them first would hand them
     * null. Each action gets its label data from Res.getActionInfo and its icon from the
     * classpath.
     */
    public CylaVanServerFactory()
    {
        // loadServerList never returns null: a missing file or a read failure gives an empty
        // collection, so loadServers and the actions can use the field without a null check.
        m_serverList = loadServerList();
        
        m_newAction = new NewCylaVanServerAction( Res.getActionInfo( Res.ADD_SERVER_BUTTON )
                                                   , new ImageIcon( getClass().getResource(
                                                   CylaVanServerFactory.ADD_REMOTE_ICON_FILE ) ) 
                                                   , m_serverList );
        m_propsAction = new CylaVanServerPropertiesAction( Res.getActionInfo( Res.SERVER_PROPERTIES_BUTTON )
                                                            , new ImageIcon( getClass().getResource(
                                                            CylaVanServerFactory.SERVER_PROPS_ICON_FILE ) ) 
                                                            , m_serverList );
        m_deleteAction = new DeleteCylaVanServerAction( Res.getActionInfo( Res.DELETE_SERVER_BUTTON )
                                                         , new ImageIcon( getClass().getResource(
                                                         CylaVanServerFactory.SERVER_DELETE_ICON_FILE ) ) 
                                                         , m_serverList );
    }
    
    /**
     * Builds new CylaVanServer wrappers on each call, each tagged with CYLAVAN_FACTORY_NAME. For
     * example, entries whose connection types are 6, 3 and 6 give an array of two servers wrapping
     * the first and third entries, in list order; an empty list gives a zero-length array.
     */
    public AdminServer[] loadServers()
    {
        ServerInfo[] infos = (ServerInfo[]) m_serverList.toArray(new ServerInfo[0]);
        // A Vector gathers the matches because their count is only known after the loop.
        Vector v = new Vector();
        
        // only CylaVan connection type (6) entries become servers
        for( int i=0; i<infos.length; i++)
            if ( infos[i].getConnectionType() == 6 )
                v.addElement( new CylaVanServer( infos[i]
                                                  , CylaVanServerFactory.CYLAVAN_FACTORY_NAME ) );
        // The array is sized exactly to the matches and filled by copyInto. Its runtime type is
        // CylaVanServer[] even though the method returns AdminServer[], so a caller that stores
        // some other AdminServer subtype into it gets an ArrayStoreException.
        CylaVanServer[] ss = new CylaVanServer[v.size()];
        v.copyInto(ss);
        return ss;
    }
    
    /**
     * Returns the localized label followed by the canonical path of the default server list file.
     * The path is resolved only until one call succeeds, and is then cached in
     * m_serverListFileName.
     */
    public String getServerListFileDisplay()
    {
        if ( m_serverListFileName == null )
        {
            ServerInfoCollection servers = new ServerInfoCollection();
            try
            {
                // getCanonicalPath can throw an IOException; any exception here is printed and
                // leaves the field null.
                File file = ServerInfoCollection.getDefaultFile();
                m_serverListFileName = file.getCanonicalPath();
            }
            catch( Exception t )
            {
                t.printStackTrace();
            }
        }
        
        // The label and path are joined with no separator, so any spacing must come from the
        // resource string.
        return Res.getString( Res.REMOTE_SERVER_LIST_FILE_LABEL ) + m_serverListFileName;
    }
    /**
     * Package-private loader used by the constructor. It starts from an empty collection and
     * replaces it only when the default file exists and reading it succeeds. Any exception is
     * printed and the empty collection is returned, so the result is never null.
     */
    ServerInfoCollection loadServerList()
    {
        ServerInfoCollection list = new ServerInfoCollection();
        
        try
        {
            File file = ServerInfoCollection.getDefaultFile();
            // A missing file is treated as the normal first-run case, not as an error: the empty
            // collection is returned without reading anything.
            if ( file.exists() == true )
                 list = new ServerInfoCollection( file );
        }
        catch( Exception t )
        {
            t.printStackTrace();
        }
        
        return list;
    }
    /**
     * Returns the long-lived add action built in the constructor; it is not placed in either
     * toolbar group built by buildTools.
     */
    public ToolbarAction getAddServerAction()
    {
        return m_newAction;
    }
    /**
     * The first call runs buildTools, so the four server actions in group 1 are created at that
     * point rather than in the constructor.
     */
    public ToolbarGroup[] getToolbarActions()
    {
        if ( m_tools == null )
            buildTools();
        return m_tools;
    }
    /**
     * Same lazy pattern as getToolbarActions: buildShortcuts runs on the first call, and its
     * twelve shortcuts are reused after that.
     */
    public ShortcutGroup[] getShortcutTools()
    {
        if ( m_shortcuts == null )
            buildShortcuts();
        return m_shortcuts;
    }
    /**
     * Appends the listener, then passes the whole listener Vector to each long-lived action.
     * addElement does not check for duplicates, so adding the same listener twice stores it twice.
     * The log-on, shutdown, lock and unlock actions built in buildTools are not given the
     * listeners here.
     */
    public void addAdminServerListener( AdminServerListener listener )
    {
        m_listeners.addElement( listener );
        
        if ( m_newAction != null )
            m_newAction.setAdminServerListeners( m_listeners );
        if ( m_propsAction != null )
            m_propsAction.setAdminServerListeners( m_listeners );
        if ( m_deleteAction != null )
            m_deleteAction.setAdminServerListeners( m_listeners );
    }
    /**
     * removeElement drops only the first matching entry: a listener added twice is still held once
     * after one removal. Removing a listener that is not present changes nothing, but the Vector
     * is still passed to the three actions again.
     */
    public void removeAdminServerListener( AdminServerListener listener )
    {
        m_listeners.removeElement( listener );
        
        if ( m_newAction != null )
            m_newAction.setAdminServerListeners( m_listeners );
        if ( m_propsAction != null )
            m_propsAction.setAdminServerListeners( m_listeners );
        if ( m_deleteAction != null )
            m_deleteAction.setAdminServerListeners( m_listeners );
    }
    /**
     * Group 0 holds the two long-lived actions that share m_serverList. Group 1 holds four actions
     * created here, which take only their action info and icon and are given neither the server
     * list nor the listeners.
     */
    private void buildTools()
    {
        m_tools = new ToolbarGroup[2];
        // Group titles here are literal strings, unlike the shortcut groups, whose titles come
        // from Res.getActionInfo.
        m_tools[0] = new ToolbarGroup( "ServerInfo Actions" );
        m_tools[0].addToolbarAction( m_propsAction );
        m_tools[0].addToolbarAction( m_deleteAction );
        
        m_tools[1] = new ToolbarGroup( "Server Actions" );
        m_tools[1].addToolbarAction( new LogOnAsCylaVanServerAction( Res.getActionInfo( Res.LOG_ON_AS_BUTTON )
                                                                      , new ImageIcon( getClass().getResource(
                                                                      CylaVanServerFactory.LOGON_ICON_FILE ) ) ) );
        m_tools[1].addToolbarAction( new ShutdownCylaVanServerAction( Res.getActionInfo( Res.SHUT_DOWN_SERVER_BUTTON )
                                                                       , new ImageIcon( getClass().getResource(
                                                                       CylaVanServerFactory.SERVER_SHUTDOWN_ICON_FILE ) ) ) );
        m_tools[1].addToolbarAction( new LockCylaVanServerAction( Res.getActionInfo( Res.LOCK_SERVER_BUTTON )
                                                                   , new ImageIcon( getClass().getResource(
                                                                   CylaVanServerFactory.SERVER_LOCK_ICON_FILE ) ) ) );
        m_tools[1].addToolbarAction( new UnlockCylaVanServerAction( Res.getActionInfo( Res.UNLOCK_SERVER_BUTTON )
                                                                     , new ImageIcon( getClass().getResource(
                                                                     CylaVanServerFactory.SERVER_UNLOCK_ICON_FILE ) ) ) );
    }
    /**
     * Builds two shortcut groups: the administration group with seven shortcuts and the accounts
     * group with five. Each shortcut gets its action info from Res and a ShortcutIconInfo built
     * from two classpath icons; none of them is given the server list.
     */
    private void buildShortcuts()
    {
        m_shortcuts = new ShortcutGroup[2];
        m_shortcuts[0] = new ShortcutGroup( Res.getActionInfo( Res.ADMINISTRATION_GROUP_BUTTON ) );
        m_shortcuts[0].addShortcut( new ConfigureCylaVanServerShortcut( Res.getActionInfo( Res.CONFIGURE_SERVER_BUTTON )
                                                                         , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                         CylaVanServerFactory.CONFIGURE_LARGE_ICON_FILE ) )
                                                                         , new ImageIcon( getClass().getResource(
                                                                         CylaVanServerFactory.CONFIGURE_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new CylaVanServerLogShortcut( Res.getActionInfo( Res.SERVER_LOG_BUTTON )
                                                                   , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                   CylaVanServerFactory.SERVER_LOG_LARGE_ICON_FILE ) )
                                                                   , new ImageIcon( getClass().getResource(
                                                                   CylaVanServerFactory.SERVER_LOG_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new CylaVanServerHiveManagerShortcut( Res.getActionInfo( Res.HIVE_MANAGER_BUTTON )
                                                                           , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.HIVE_LARGE_ICON_FILE ) )
                                                                           , new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.HIVE_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new CustomizeVCMShortcut( Res.getActionInfo( Res.CUSTOMIZE_VCM_BUTTON )
                                                              , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                              CylaVanServerFactory.CUSTOMIZE_VCM_LARGE_ICON_FILE ) )
                                                              , new ImageIcon( getClass().getResource(
                                                              CylaVanServerFactory.CUSTOMIZE_VCM_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new CylaVanOnlinePurgeShortcut( Res.getActionInfo( Res.ONLINE_PURGE_BUTTON )
                                                                     , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                     CylaVanServerFactory.ONLINE_PURGE_LARGE_ICON_FILE ) )
                                                                     , new ImageIcon( getClass().getResource(
                                                                     CylaVanServerFactory.ONLINE_PURGE_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new LogParserOnlineShortcut( Res.getActionInfo( Res.SERVER_LOG_PARSE_ONLINE_BUTTON )
                                                                 , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                 CylaVanServerFactory.SERVER_LOG_PARSE_ONLINE_LARGE_ICON_FILE ) )
                                                                 , new ImageIcon( getClass().getResource(
                                                                 CylaVanServerFactory.SERVER_LOG_PARSE_ONLINE_ICON_FILE ) ) ) ) );
        m_shortcuts[0].addShortcut( new LogParserOfflineShortcut( Res.getActionInfo( Res.SERVER_LOG_PARSE_OFFLINE_BUTTON )
                                                                  , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                  CylaVanServerFactory.SERVER_LOG_PARSE_OFFLINE_LARGE_ICON_FILE ) )
                                                                  , new ImageIcon( getClass().getResource(
                                                                  CylaVanServerFactory.SERVER_LOG_PARSE_OFFLINE_ICON_FILE ) ) ) ) );

        m_shortcuts[1] = new ShortcutGroup( Res.getActionInfo( Res.ACCOUNTS_GROUP_BUTTON ) );
        m_shortcuts[1].addShortcut( new CylaVanServerUserManagerShortcut( Res.getActionInfo( Res.USER_MANAGER_BUTTON )
                                                                           , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.USER_MANAGER_LARGE_ICON_FILE ) )
                                                                           , new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.USER_MANAGER_ICON_FILE ) ) ) ) );
        m_shortcuts[1].addShortcut( new CylaVanServerSystemPolicyShortcut( Res.getActionInfo( Res.SYSTEM_POLICY_BUTTON )
                                                                            , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                            CylaVanServerFactory.SYSTEM_POLICY_LARGE_ICON_FILE ) )
                                                                            , new ImageIcon( getClass().getResource(
                                                                            CylaVanServerFactory.SYSTEM_POLICY_ICON_FILE ) ) ) ) );
        m_shortcuts[1].addShortcut( new CylaVanServerAccessRightsShortcut( Res.getActionInfo( Res.ACCESS_RIGHTS_BUTTON )
                                                                            , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                            CylaVanServerFactory.ACCESS_RIGHTS_LARGE_ICON_FILE ) )
                                                                            , new ImageIcon( getClass().getResource(
                                                                            CylaVanServerFactory.ACCESS_RIGHTS_ICON_FILE ) ) ) ) );
        // This shortcut uses the PROJECT_ACCESS_RIGHTS icon pair; the ACCESS_RIGHTS pair goes to
        // the shortcut just above.
        m_shortcuts[1].addShortcut( new CylaVanAccessRightsManagerShortcut( Res.getActionInfo( Res.CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON )
                                                                             , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                             CylaVanServerFactory.PROJECT_ACCESS_RIGHTS_LARGE_ICON_FILE ) )
                                                                             , new ImageIcon( getClass().getResource(
                                                                             CylaVanServerFactory.PROJECT_ACCESS_RIGHTS_ICON_FILE ) ) ) ) );
        m_shortcuts[1].addShortcut( new CylaVanServerSecurityLogShortcut( Res.getActionInfo( Res.SECURITY_LOG_BUTTON )
                                                                           , new ShortcutIconInfo( new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.SECURITY_LOG_LARGE_ICON_FILE ) )
                                                                           , new ImageIcon( getClass().getResource(
                                                                           CylaVanServerFactory.SECURITY_LOG_ICON_FILE ) ) ) ) );
    }
    /**
     * Returns the same constant that loadServers gives to each CylaVanServer.
     */
    public String getFactoryName()
    {  
        return CYLAVAN_FACTORY_NAME;
    }
}
