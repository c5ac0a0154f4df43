/*
 * Builds the admin tool's list of CylaVan server configurations and the toolbar and shortcut
 * groups that act on them. loadServers reads a flat string array from ServerSessionConfigList,
 * splits it into groups of six entries, and wraps each group in a CylaVanConfiguration that also
 * receives any temporary status stored under its name. It then hands the collected names to the
 * new, properties and migrate actions. The icon map filled in the constructor goes to each
 * configuration and to the new and properties actions, and added or removed listeners are pushed
 * to the new, properties and delete actions. Toolbar and shortcut groups are built on first
 * request and reused after that; the import/export shortcuts receive the shut-down-name set, which
 * each loadServers call clears and refills in place.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.cylavan.importexport.ImportExportType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Supplies the list of CylaVan server configurations together with the toolbar actions and
 * shortcuts that operate on them.
 */
public class CylaVanConfigurationFactory implements AdminServerFactory
{
	/**
	 * Appended directly, with no separator added, to ServerSessionConfigList.getConfigFilePath()
	 * in getServerListFileDisplay.
	 */
	private static final String CYLAVAN_SERVER_CONFIGS_FILE = "cylavan-server-configs.xml";

	/**
	 * Classpath paths of the status icons; cacheIcons loads exactly these ten and uses each path
	 * string as its key in m_iconMap, so lookups must use the same constants.
	 */
	public static final String NEW_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_new_enabled16.gif";
	public static final String ENABLED_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_enable16.gif";
	public static final String ENABLED_SERVICE_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_service_enabled16.gif";
	public static final String DISABLED_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_disabled16.gif";
	public static final String RUNNING_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_running16.gif";
	public static final String RUNNING_SERVICE_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_service_running16.gif";
	public static final String STARTING_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_starting16.gif";
	public static final String STOPPING_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_stopping16.gif";
	public static final String UNSUPPORTED_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_unsupported16.gif";
	public static final String UNKNOWN_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_unknown16.gif";

	//other icons
	public static final String START_ICON_FILE = "/com/borland/cylavan/admintool/icons/action_start16.gif";
	/**
	 * Classpath paths of action and toolbar icons; unlike the status icons above, these are loaded
	 * where each action is built and are not cached in m_iconMap.
	 */
	public static final String START_OVERRIDE_ICON_FILE = "/com/borland/cylavan/admintool/icons/action_start_new_param16.gif";
	public static final String MIGRATE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_migrate16.gif";
	public static final String UPGRADE_DB_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_upgrade16.gif";
	public static final String CATALOG_EXPORT_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_catalog_export16.gif";
	public static final String DIAGNOSTICS_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_diagnostics16.gif";
	public static final String PURGE_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_purge16.gif";
	public static final String SERVICE_ICON_FILE = "/com/borland/cylavan/admintool/icons/set_service16.gif";
	/**
	 * Same resource path as ENABLED_ICON_FILE, so the enable action shows the same image as the
	 * enabled status.
	 */
	public static final String ENABLE_ICON_FILE = "/com/borland/cylavan/admintool/icons/status_enable16.gif";
	public static final String LOGON_ICON_FILE = "/com/borland/cylavan/admintool/icons/logon.gif";
	public static final String LOAD_SAMPLES_ICON_FILE = "/com/borland/cylavan/admintool/icons/load_samples.gif";
	public static final String LOAD_STARFLOW_EXTN_PROJECT_ICON_FILE = "/com/borland/cylavan/admintool/icons/Load-Starflow-extension-project.gif";
	/**
	 * Same resource path as LOAD_SAMPLES_ICON_FILE.
	 */
	public static final String IMPORT_EXPORT_ICON_FILE = "/com/borland/cylavan/admintool/icons/load_samples.gif";
	public static final String TASKMASTER_CONFIGURATION_ICON_FILE = "/com/borland/cylavan/admintool/icons/taskmaster_configuration.gif";
	public static final String NEW_CONFIG_ICON_FILE = "/com/borland/cylavan/admintool/icons/server_local_new16.gif";
	
	/**
	 * Returned unchanged by getFactoryName.
	 */
	public static final String CYLAVAN_CONFIG_FACTORY_NAME = "CylaVanConfigurationFactory";

	//instance data ////////////////////////////////////////////////////////////////////////////
	private static HashMap       m_iconMap = null;
	/**
	 * Static, so every factory instance shares it. It maps a configuration name to a temporary
	 * status object, and it is also the lock that loadServers, setTempStatus and removeTempStatus
	 * synchronize on.
	 */
	private static Hashtable     m_tempStatusTable = new Hashtable();
	/**
	 * The same Vector object is handed to the actions on every listener change, so they all see
	 * one shared list.
	 */
	private              Vector  m_listeners       = new Vector();
	/**
	 * Filled on the first getServerListFileDisplay call and reused after that, so a later change
	 * in the config file path is not picked up.
	 */
	private              String  m_localConfigFileName = null;

	//standard toolbar actions
	private NewCylaVanConfigurationAction       m_newAction    = null;
	/**
	 * Created once in the constructor; the same instance goes into the configuration toolbar
	 * group, and loadServers updates its name list.
	 */
	private CylaVanConfigurationPropertiesAction       m_propsAction  = null;
	private DeleteCylaVanConfigurationAction    m_deleteAction = null;
	/**
	 * Also placed in the database toolbar group, and loadServers updates its name list; unlike the
	 * other three actions it is never given the listener list.
	 */
	private MigrateCylaVanConfigurationAction   m_migrateAction = null;

	//group actions
	private ToolbarGroup[] m_tools = null;
	/**
	 * Null until getShortcutTools first calls buildShortcuts.
	 */
	private ShortcutGroup[] m_shortcuts = null;

	/**
	 * Names of the configurations accepted by the last loadServers call, untrimmed and in input
	 * order. The same Vector object is cleared and refilled on every load rather than replaced.
	 */
	Vector<String> m_configNames = new Vector<String>();
    /**
     * Trimmed names of the configurations the last load found not running, not new and not
     * worthless. This set object is given to the import/export shortcuts, so loadServers changes
     * what they were handed.
     */
    HashSet<String> m_shutdownServerConfigNames = new HashSet<String>();

	static
	{
		m_tempStatusTable.clear();
	}
	
	/// constructor ///////////////////////////////////////////////////////////////////////////
	public CylaVanConfigurationFactory()
	{
		// Must run before the actions are created, because the new and properties actions are
		// given m_iconMap. Since the map is static, each new factory replaces it with a fresh map
		// for all instances.
		cacheIcons();
	
		// The new-configuration action gets its own button icon plus the shared status icon map.
		m_newAction = new NewCylaVanConfigurationAction(
			Res.getActionInfo(Res.NEW_CONFIG_BUTTON),
			new ImageIcon(getClass().getResource(NEW_CONFIG_ICON_FILE)),
			m_iconMap);
		
		m_propsAction  = new CylaVanConfigurationPropertiesAction(
			Res.getActionInfo(Res.CONFIG_PROPERTIES_BUTTON),
			new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/server_properties16.gif")),
			m_iconMap);

		m_deleteAction = new DeleteCylaVanConfigurationAction(
			Res.getActionInfo(Res.DELETE_CONFIG_BUTTON),
			new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/server_delete16.gif")));

		// The migrate action uses the same MIGRATE_ICON_FILE icon as its toolbar button.
		m_migrateAction = new MigrateCylaVanConfigurationAction(
			Res.getActionInfo(Res.MIGRATE_SERVER_BUTTON),
			new ImageIcon(getClass().getResource(MIGRATE_ICON_FILE)));
	}

	/// private methods ////////////////////////////////////////////////////////////////////////

	//cacheIcons() //////////////////////////////////////////////////////////////////////////////
	private void cacheIcons()
	{
		// Keyed by the path constants; each value is an ImageIcon loaded from the matching
		// classpath resource.
		m_iconMap = new HashMap();
		m_iconMap.put(NEW_ICON_FILE,             new ImageIcon(getClass().getResource(NEW_ICON_FILE)));
		m_iconMap.put(ENABLED_ICON_FILE,         new ImageIcon(getClass().getResource(ENABLED_ICON_FILE)));
		m_iconMap.put(ENABLED_SERVICE_ICON_FILE, new ImageIcon(getClass().getResource(ENABLED_SERVICE_ICON_FILE)));
		m_iconMap.put(DISABLED_ICON_FILE,        new ImageIcon(getClass().getResource(DISABLED_ICON_FILE)));
		m_iconMap.put(RUNNING_ICON_FILE,         new ImageIcon(getClass().getResource(RUNNING_ICON_FILE)));
		m_iconMap.put(RUNNING_SERVICE_ICON_FILE, new ImageIcon(getClass().getResource(RUNNING_SERVICE_ICON_FILE)));
		m_iconMap.put(STARTING_ICON_FILE,        new ImageIcon(getClass().getResource(STARTING_ICON_FILE)));
		m_iconMap.put(STOPPING_ICON_FILE,        new ImageIcon(getClass().getResource(STOPPING_ICON_FILE)));
		m_iconMap.put(UNSUPPORTED_ICON_FILE,     new ImageIcon(getClass().getResource(UNSUPPORTED_ICON_FILE)));
		m_iconMap.put(UNKNOWN_ICON_FILE,         new ImageIcon(getClass().getResource(UNKNOWN_ICON_FILE)));
	}

	/**
	 * Returns the localized label followed by the full path of the configurations file. For
	 * example, if getConfigFilePath returned "dir/", the text would be the label plus
	 * "dir/cylavan-server-configs.xml".
	 */
	public String getServerListFileDisplay()
	{
		if(m_localConfigFileName == null)
			m_localConfigFileName = ServerSessionConfigList.getConfigFilePath() + CYLAVAN_SERVER_CONFIGS_FILE;
		return ( Res.getString(Res.LOCAL_CONFIG_FILE_LABEL) + m_localConfigFileName );
	}

	///AdminServerFactory interface implementation////////////////////////////////////////////////////////
	public AdminServer[] loadServers()
	{
		// Before ServerApp is initialized, returns an empty list and leaves the name lists and
		// actions as the previous load left them.
		if (!ServerApp.isInitialized())
		{
            return(new CylaVanConfiguration[0]);
		}
		
		// Holding the status-table lock keeps setTempStatus and removeTempStatus from changing
		// entries mid-load. It also stops two loads from clearing and refilling the shared name
		// collections at the same time.
		synchronized ( m_tempStatusTable ) {
            Vector v = new Vector();
            try
            {
                // Entry layout for configuration i, with base = i*6: base holds the name, base+1
                // the execution-mode flag, base+2 and base+5 go to CylaVanConfigurationInfo, and
                // base+3 and base+4 go to calculateStatus.
                String[] ConfigList = ServerSessionConfigList.getConfigInfoList();
                // each configuration occupies six consecutive entries
                int nInfoSize = 6;
                // Integer division drops a trailing partial group; for example, 14 entries give 2
                // configurations and the last 2 entries are ignored.
                int NoOfConfig = ConfigList.length/nInfoSize;
                
                // Both collections are cleared before the loop, so names from an earlier load do
                // not survive, even for configurations that now fail to load.
                m_shutdownServerConfigNames.clear();
                m_configNames.clear();
                
                for (int i = 0; i < NoOfConfig; i++)
                {
                    // A null or empty name skips the whole group of six, so that configuration
                    // gets no object, no name-list entry and no shut-down entry.
                    String ConfigName1 = ConfigList[i*nInfoSize];
                    if ((ConfigName1 == null) || (ConfigName1.length() == 0))
                        continue;
                        
                    // A flag of "1" (case ignored) selects the localized service mode text; any
                    // other value selects application mode.
                    String execMode = (ConfigList[i*nInfoSize+1]).equalsIgnoreCase("1") ?
                                        Res.getString(Res.EXEMODE_SERVICE) : 
                                        Res.getString(Res.EXEMODE_APP);
                    CylaVanConfigurationInfo stcInfo = new CylaVanConfigurationInfo(
                                                            ConfigName1, execMode,
                                                            ConfigList[i*nInfoSize+2], ConfigList[i*nInfoSize+5]);

                    // The temporary status is looked up by the info object's name; if none is
                    // stored, Hashtable.get returns null and that null is passed on.
                    CylaVanConfiguration stc = new CylaVanConfiguration(stcInfo, this, m_iconMap, m_tempStatusTable.get(stcInfo.getName()));
                    // The third argument is true when DBTool does not support the code of this
                    // configuration's database type, so the status can reflect an unsupported
                    // database.
                    stc.calculateStatus( ConfigList[i*nInfoSize+3], ConfigList[i*nInfoSize+4],
                                           (!DBTool.isSupported(DBTool.getDBTypeCode(stcInfo.getDBType()))) );
                    v.addElement(stc);
                    m_configNames.addElement(ConfigName1);                                        
                     // Only configurations that are stopped, not new and not worthless count as
                     // shut down. The name is trimmed here, while m_configNames keeps it
                     // untrimmed.
                     if (!stc.isRunning() && !stc.isNew() && !stc.isWorthless()) {
                        m_shutdownServerConfigNames.add(ConfigName1.trim());
                    } 
                }				 					
                // The three actions receive the same m_configNames Vector, which holds exactly the
                // names accepted by this load.
                m_propsAction.setConfigNames(m_configNames);				
                m_newAction.setConfigNames(m_configNames);
                m_migrateAction.setConfigNames(m_configNames);

                // The typed array keeps the order of ConfigList, minus any skipped groups.
                CylaVanConfiguration[] ss = new CylaVanConfiguration[v.size()];
                v.copyInto(ss);                
                return(ss);
            }
            catch (UnsatisfiedLinkError err)
            {
                // Only a missing native link is caught. The name collections may then be left
                // cleared or partly filled, and the actions are not given new names before the
                // empty array is returned.
                err.printStackTrace();
                return(new CylaVanConfiguration[0]);
            }
        }
	}

	/**
	 * Stores a status that the next loadServers passes to the configuration with this name; the
	 * static table makes it visible to every factory instance. A null name or status makes
	 * Hashtable throw NullPointerException.
	 */
	public void setTempStatus(String configName, Object tempStatus)
	{
		synchronized ( m_tempStatusTable )
		{
			m_tempStatusTable.put(configName, tempStatus);
		}
	}

	/**
	 * Removing an absent name does nothing; after removal, the next load passes null as that
	 * configuration's temporary status.
	 */
	public void removeTempStatus(String configName)
	{		
		synchronized ( m_tempStatusTable )
		{
			m_tempStatusTable.remove(configName);
		}
	}

	/**
	 * Returns the constructor's instance, so callers share it with its name list and listeners.
	 */
	public ToolbarAction getAddServerAction()
	{
		return( (ToolbarAction)m_newAction );
	}

	/**
	 * Builds the groups on the first call only; the check is not synchronized, so two threads
	 * calling first at once could each build a set.
	 */
	public ToolbarGroup[] getToolbarActions()
	{
		if (m_tools == null)
			buildTools();
		return(m_tools);
	}

    /**
     * Same lazy pattern as getToolbarActions; the set of shut-down names handed to the shortcuts
     * is the field's object, which later loads keep updating.
     */
    public ShortcutGroup[] getShortcutTools()
    {
        if (m_shortcuts == null) {
            buildShortcuts();
        }
        return m_shortcuts;
    }
    
	/**
	 * Duplicates are not checked, so adding the same listener twice stores it twice. The whole
	 * updated Vector is handed again to the new, properties and delete actions.
	 */
	public void addAdminServerListener(AdminServerListener l)
	{
		m_listeners.addElement(l);
		//pass the updated list to any actions which need it
		if (m_newAction != null)
			m_newAction.setAdminServerListeners(m_listeners);
		if (m_propsAction != null)
			m_propsAction.setAdminServerListeners(m_listeners);
		if (m_deleteAction != null)
			m_deleteAction.setAdminServerListeners(m_listeners);
	}

	/**
	 * Vector.removeElement drops only the first matching entry, so a listener added twice needs
	 * two removals.
	 */
	public void removeAdminServerListener(AdminServerListener l)
	{
		m_listeners.removeElement(l);
		//pass the updated list to any actions which need it
		if (m_newAction != null)
			m_newAction.setAdminServerListeners(m_listeners);
		if (m_propsAction != null)
			m_propsAction.setAdminServerListeners(m_listeners);
		if (m_deleteAction != null)
			m_deleteAction.setAdminServerListeners(m_listeners);
	}



	/**
	 * Group 0 holds configuration actions, group 1 server actions, and group 2 database actions.
	 * The properties, delete and migrate entries reuse the constructor's instances; every other
	 * action is created fresh here.
	 */
	private void buildTools()
	{
		m_tools = new ToolbarGroup[3];

		//standard configuration actions
		m_tools[0] = new ToolbarGroup("Configuration Actions");
		m_tools[0].addToolbarAction(m_propsAction);
		m_tools[0].addToolbarAction(m_deleteAction);

		//server actions
		m_tools[1] = new ToolbarGroup("Server Actions");

		m_tools[1].addToolbarAction(
					new LogOnAsCylaVanServerAction(
						Res.getActionInfo(Res.LOG_ON_AS_BUTTON),
						new ImageIcon(getClass().getResource(LOGON_ICON_FILE))));

		// The same action class appears twice; the false flag here goes with the plain start
		// button, and true below goes with the override button and icon.
		m_tools[1].addToolbarAction(
					new StartCylaVanConfigurationAction(
						Res.getActionInfo(Res.START_SERVER_BUTTON),
						new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/action_start16.gif")),
						false));
		m_tools[1].addToolbarAction(
					new StartCylaVanConfigurationAction(
						Res.getActionInfo(Res.START_OVERRIDE_SERVER_BUTTON),
						new ImageIcon(getClass().getResource(START_OVERRIDE_ICON_FILE)),
						true));
		// The tooltip argument passed is the remove-service text, alongside the set-service button
		// info.
		m_tools[1].addToolbarAction(
					new CylaVanConfigurationServiceAction(
						Res.getActionInfo(Res.SET_SERVICE_BUTTON),
						new ImageIcon(getClass().getResource(SERVICE_ICON_FILE)),						
						Res.getString(Res.REMOVE_SERVICE_TOOLTIP)));

		// The tooltip argument passed is the disable-server text, alongside the enable button
		// info.
		m_tools[1].addToolbarAction(
					new CylaVanConfigurationEnableAction(
						Res.getActionInfo(Res.ENABLE_SERVER_BUTTON),
						new ImageIcon(getClass().getResource(ENABLE_ICON_FILE)),
						Res.getString(Res.DISABLE_SERVER_TOOLTIP)));
		m_tools[1].addToolbarAction(
					new StopCylaVanConfigurationAction(
						Res.getActionInfo(Res.SHUT_DOWN_SERVER_BUTTON),
						new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/action_stop16.gif"))));
        m_tools[1].addToolbarAction(
                    new LockCylaVanServerAction(
                        Res.getActionInfo(Res.LOCK_SERVER_BUTTON),
                        new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/lock16.gif"))));
        m_tools[1].addToolbarAction(
                    new UnlockCylaVanServerAction(
                        Res.getActionInfo(Res.UNLOCK_SERVER_BUTTON),
                        new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/unlock16.gif"))));                
		//database actions
		m_tools[2] = new ToolbarGroup("Database Actions");

		// The same migrate instance whose name list loadServers updates.
		m_tools[2].addToolbarAction(m_migrateAction);
		m_tools[2].addToolbarAction(
					new UpgradeDBCylaVanConfigurationAction(
						Res.getActionInfo(Res.UPGRADE_DB_BUTTON),
						new ImageIcon(getClass().getResource(UPGRADE_DB_ICON_FILE))));
		m_tools[2].addToolbarAction(
					new CatalogExportCylaVanConfigurationAction(
						Res.getActionInfo(Res.CATALOG_EXPORT_BUTTON),
						new ImageIcon(getClass().getResource(CATALOG_EXPORT_ICON_FILE))));
		m_tools[2].addToolbarAction(
					new DiagnosticsCylaVanConfigurationAction(
						Res.getActionInfo(Res.DIAGNOSTICS_BUTTON),
						new ImageIcon(getClass().getResource(DIAGNOSTICS_ICON_FILE))));
		m_tools[2].addToolbarAction(
					new CylaVanSamplesLoaderAction(
						Res.getActionInfo(Res.LOAD_SAMPLES_BUTTON),
						new ImageIcon(getClass().getResource(LOAD_SAMPLES_ICON_FILE))));
		m_tools[2].addToolbarAction(
					new StarFlowExtensionsLoaderAction(
						Res.getActionInfo(Res.LOAD_STARFLOW_EXTENSION_BUTTON),
						new ImageIcon(getClass().getResource(LOAD_STARFLOW_EXTN_PROJECT_ICON_FILE))));
        m_tools[2].addToolbarAction(
					new TaskMasterConfigurationAction(
						Res.getActionInfo(Res.TASKMASTER_CONFIGURATION_BUTTON),
						new ImageIcon(getClass().getResource(TASKMASTER_CONFIGURATION_ICON_FILE))));
	}
    
    /**
     * Group 0 holds administration shortcuts, group 1 account shortcuts, group 2 import/export
     * shortcuts, and group 3 custom component shortcuts. Each shortcut's ShortcutIconInfo receives
     * a 32-pixel image first and a 16-pixel image second, going by the resource file names.
     */
    private void buildShortcuts()
    {
        m_shortcuts = new ShortcutGroup[4];
        //shortcuts for administration
        m_shortcuts[0] = new ShortcutGroup(Res.getActionInfo(Res.ADMINISTRATION_GROUP_BUTTON));
        m_shortcuts[0].addShortcut(new ConfigureCylaVanServerShortcut(
                        Res.getActionInfo(Res.CONFIGURE_SERVER_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/configelserver_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/server_config16.gif")))));
        m_shortcuts[0].addShortcut(new CylaVanServerLogShortcut(
                        Res.getActionInfo(Res.SERVER_LOG_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/server_log_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/server_log16.gif")))));
        m_shortcuts[0].addShortcut(new CylaVanServerHiveManagerShortcut(
                        Res.getActionInfo(Res.HIVE_MANAGER_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/hive_manager32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/hive_manager16.gif")))));
        
        m_shortcuts[0].addShortcut(new CustomizeVCMShortcut(
                        Res.getActionInfo(Res.CUSTOMIZE_VCM_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/custom_vcm32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/custom_vcm16.gif")))));
        m_shortcuts[0].addShortcut(new CylaVanOnlinePurgeShortcut(
                        Res.getActionInfo(Res.ONLINE_PURGE_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/online_purge_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/online_purge_16.gif")))));
        m_shortcuts[0].addShortcut(new SearchConfigurationShortcut(
                        Res.getActionInfo(Res.SEARCH_CONFIGURATION_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/config_search32.GIF")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/config_search16.gif")))));
        m_shortcuts[0].addShortcut(new LogParserOnlineShortcut(
                        Res.getActionInfo(Res.SERVER_LOG_PARSE_ONLINE_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Analyze-current-server-logs32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Analyze-current-server-logs16.gif")))));
        m_shortcuts[0].addShortcut(new LogParserOfflineShortcut(
                        Res.getActionInfo(Res.SERVER_LOG_PARSE_OFFLINE_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Analyze-archived-server-logs32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Analyze-archived-server-logs16.gif")))));
        
        //shortcuts for accounts
        m_shortcuts[1] = new ShortcutGroup(Res.getActionInfo(Res.ACCOUNTS_GROUP_BUTTON));
        m_shortcuts[1].addShortcut(new CylaVanServerUserManagerShortcut(
                        Res.getActionInfo(Res.USER_MANAGER_BUTTON),
                        new ShortcutIconInfo( 
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/user_manager_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/user_manager16.gif")))));
        m_shortcuts[1].addShortcut(new CylaVanServerSystemPolicyShortcut(
                        Res.getActionInfo(Res.SYSTEM_POLICY_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/system_policy_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/system_policy16.gif")))));
        m_shortcuts[1].addShortcut(new CylaVanServerAccessRightsShortcut(
                        Res.getActionInfo(Res.ACCESS_RIGHTS_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/acces_rights.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/access_rights16.gif")))));
        m_shortcuts[1].addShortcut(new CylaVanAccessRightsManagerShortcut(
                        Res.getActionInfo(Res.CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Project-Access-rights32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Project-Access-rights16.gif")))));
        m_shortcuts[1].addShortcut(new CylaVanServerSecurityLogShortcut(
                        Res.getActionInfo(Res.SECURITY_LOG_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/security_log_32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/security_log.gif")))));
                                
        
        
        //shortcuts for ImportExportManager
        m_shortcuts[2] = new ShortcutGroup(Res.getActionInfo(Res.IMPORT_EXPORT_MANAGER_BUTTON));
        // The three import/export shortcuts all get the same m_shutdownServerConfigNames object
        // and differ only in button info, icons and ImportExportType.
        m_shortcuts[2].addShortcut(new ImportExportManagerShortcut(
                        m_shutdownServerConfigNames,
                        Res.getActionInfo(Res.BACKUP_BUTTON),   
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/export32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/export16.gif"))), 
                                    ImportExportType.EXPORT));        
        m_shortcuts[2].addShortcut(new ImportExportManagerShortcut(
                        m_shutdownServerConfigNames,
                        Res.getActionInfo(Res.IMPORT_FROM_BACKUP_FILE_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/importbackupfile32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/importbackupfile16.gif"))), 
                                    ImportExportType.IMPORT_FROM_BKUP_FILE));
        m_shortcuts[2].addShortcut(new ImportExportManagerShortcut(
                        m_shutdownServerConfigNames,
                        Res.getActionInfo(Res.IMPORT_FROM_CONFIGURATION_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/directimport32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/directimport16.gif"))), 
                                    ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION));
        
        //shortcuts for CustomComponent
        m_shortcuts[3] = new ShortcutGroup(Res.getActionInfo(Res.CUSTOM_COMPONENT_BUILDER_BUTTON));
        // CustomComponentNewShortcut is used twice: false goes with the new-definition button
        // here, and true goes with the clone button below.
        m_shortcuts[3].addShortcut(new CustomComponentNewShortcut( 
                        Res.getActionInfo(Res.CUSTOM_COMPONENT_NEW_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCNewDefinition32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCNewDefinition.gif"))),
                                    false));
        m_shortcuts[3].addShortcut(new CustomComponentEditShortcut(
                        Res.getActionInfo(Res.CUSTOM_COMPONENT_EDIT_BUTTON),
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCLoadDefinition32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/CCLoadDefinition.gif")))));
        m_shortcuts[3].addShortcut(new CustomComponentNewShortcut(
                        Res.getActionInfo(Res.CUSTOM_COMPONENT_CLONE_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Clone-Component-definition32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Clone-Component-definition.gif"))),
                                    true));
        // The export button is backed by CustomComponentSaveShortcut.
        m_shortcuts[3].addShortcut(new CustomComponentSaveShortcut(
                        Res.getActionInfo(Res.CUSTOM_COMPONENT_EXPORT_BUTTON), 
                        new ShortcutIconInfo(
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Export-Component-definition32.gif")),
                                new ImageIcon(getClass().getResource("/com/borland/cylavan/admintool/icons/Export-Component-definition.gif")))));        
    }
    
	/**
	 * Returns the fixed CYLAVAN_CONFIG_FACTORY_NAME constant, the same for every instance.
	 */
	public String getFactoryName()
	{
		return( CYLAVAN_CONFIG_FACTORY_NAME );
	}

}
