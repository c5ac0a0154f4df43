package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBConvert;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.model.AdminActionUtils;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.AdminServerModel;
import com.borland.cylavan.admintool.model.AdminShortcut;
import com.borland.cylavan.admintool.model.ShortcutGroup;
import com.borland.cylavan.admintool.model.ToolbarAction;
import com.borland.cylavan.admintool.model.ToolbarGroup;
import com.borland.cylavan.admintool.model.ToolbarToggleAction;
import com.cylavan.CylaVanClientOptions;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * <P>AdminFrame is the main frame for the CylaVan administration tool.
 */
public class AdminFrame extends JFrame
{
    private static final String FRAME_ICON_FILE = "/com/borland/cylavan/admintool/icons/sb.gif";

    /**
     * Timer interval value used to update the list of configs from the
     * homebase. 4000 = 4 seconds
     */
    private static final int CONFIG_UPDATE_INTERVAL = 4000;

    /**
     * Value used for the initial delay for the config update timer.
     */
    private static final int CONFIG_UPDATE_INITDELAY = 10000;

    private static final String EIGHT = "8";
    
    //GuiSettings constants
    private static final String GUI_COMPONENT = "ServerAdministrationGuiSettings";
    private static final String LEFT_OPTION = "Left";
    private static final String TOP_OPTION = "Top";
    private static final String WIDTH_OPTION = "Width";
    private static final String HEIGHT_OPTION = "Height";
    private static final String TREE_PANE_WIDTH_OPTION = "TreePaneWidth";
    private static final String TREE_PANE_HEIGHT_OPTION = "TreePaneHeight";
    
    private JMenuBar m_mainMenuBar;
    private JMenu m_serverMenu = new JMenu();
    private JMenu m_toolsMenu = new JMenu();
    private JMenu m_actionsMenu = new JMenu();
    private JMenu m_contextMenu = new JMenu();
    private JMenu m_helpMenu = new JMenu();
    private JPanel m_toolbar;
    private Box m_toolbox;
    private JLabel m_serverListFileNameLabel;
    private JPanel m_mainPanel;
    private JToolBar m_newBar;
    private JToolBar m_selectedBar;
    private AdminServerModel m_serverModel;
    private AdminServerTree m_tree;
    private JScrollPane m_treePane;
    private ShortcutPane m_shortcutPane;
    private AdminToolTabbedPane m_toolTabs;
    private int m_numAddServers = 0;
    private Timer m_timer;
    private CylaVanClientOptions m_GUISettings = null;
    /**
     * Creates the main frame for the CylaVan administration tool.
     */
    public AdminFrame()
    {
        super(Res.getString(Res.TITLE_SERVER_ADMINISTRATION));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev)
            {
                exit();
            }
        });
        m_mainPanel = new JPanel();
        m_mainPanel.setLayout(new BorderLayout());
        m_mainPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        setIconImage(new ImageIcon(getClass().getResource(FRAME_ICON_FILE)).getImage());
        getContentPane().setLayout(new BorderLayout());
        m_serverModel = new AdminServerModel();
        m_serverModel.loadKnownServers();
        
        m_toolTabs = new AdminToolTabbedPane();
        m_toolTabs.addContainerListener(new ContainerListener()
                                        {
            public void componentAdded(ContainerEvent ev)
            {
                // The tabbed pane sits in the main panel only while it has tabs. The first added
                // tab inserts it, and removing the last tab takes it out again, leaving the right
                // side empty.
                if (m_toolTabs.getTabCount() == 1) {
                    m_mainPanel.add(m_toolTabs, BorderLayout.CENTER);
                    m_mainPanel.revalidate();
                    m_mainPanel.repaint();
                }
            }
            
            public void componentRemoved(ContainerEvent ev)
            {
                if (m_toolTabs.getTabCount() == 0) {
                    m_mainPanel.remove(m_toolTabs);
                    m_mainPanel.revalidate();
                    m_mainPanel.repaint();
                }
            }
        });
        m_tree = new AdminServerTree();
        m_tree.setAdminServerModel(m_serverModel);
        m_tree.addTreeSelectionListener(new ServerSelectionAction());
        m_treePane = new JScrollPane(m_tree);
        m_shortcutPane = new ShortcutPane(m_tree);
        m_shortcutPane.setButtonListener(new ShortcutButtonListener());
        // The tree sits above the shortcut pane on the left, and the main panel holding the tool
        // tabs sits on the right.
        JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_treePane, m_shortcutPane);
        JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, splitter, m_mainPanel);
        mainSplit.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        //Set up the menu bar.
        m_mainMenuBar = new JMenuBar();
        UIComponentFactory.configureMenu(m_serverMenu, Res.getActionInfo(Res.SERVER_MENU_ACTION));
        UIComponentFactory.configureMenu(m_toolsMenu, Res.getActionInfo(Res.TOOLS_MENU_ACTION));
        UIComponentFactory.configureMenu(m_actionsMenu, Res.getActionInfo(Res.ACTIONS_MENU_ACTION));
        UIComponentFactory.configureMenu(m_helpMenu, Res.getActionInfo(Res.HELP_MENU_ACTION));
        m_mainMenuBar.add(m_serverMenu);
        m_mainMenuBar.add(m_helpMenu);
        //Set up the toolbar.
        m_toolbar = new JPanel();
        m_toolbar.setLayout(new BorderLayout());
        m_toolbar.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        m_toolbox = Box.createHorizontalBox();
        m_toolbar.add(m_toolbox, BorderLayout.WEST);
        initActions();
        m_serverListFileNameLabel = new JLabel("");
        JPanel serverListFileNamePanel = UI.createBorderLayoutPanel();
        serverListFileNamePanel.setBorder(BorderFactory.createLoweredBevelBorder());
        serverListFileNamePanel.add(UI.horiz(EIGHT, m_serverListFileNameLabel));
        getContentPane().add(m_toolbar, BorderLayout.NORTH);
        getContentPane().add(mainSplit, BorderLayout.CENTER);
        getContentPane().add(serverListFileNamePanel, BorderLayout.SOUTH);
        setJMenuBar(m_mainMenuBar);
        // This runs after the content pane is filled, so getMinimumSize reflects the components
        // and m_treePane already exists.
        getGuiSettings();
        // Set up the homebase config list update timer
        m_timer = new Timer(CONFIG_UPDATE_INTERVAL,
                            new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                Object object = event.getSource();
                // Only ticks from this frame's timer trigger an update.
                if (object == m_timer) {
                    onTimeout();
                }
            }
        }
        );
        m_timer.setInitialDelay(CONFIG_UPDATE_INITDELAY);
        m_timer.start();
        refreshEnablement();
    }

    /**
     * Initialize the toolbar with ToolbarActions from the AdminServerModel root
     * and
     * add tools & tool toggles to the Server menu.
     */
    public void initActions()
    {
        m_toolbox.removeAll();
        m_newBar = new JToolBar();
        m_newBar.setBorder(BorderFactory.createEmptyBorder());
        m_newBar.setFloatable(false);
        // Without a model the new-server bar stays empty, but Exit and the Help items are still
        // added.
        if (m_serverModel != null) {
            Vector v = m_serverModel.getAddServerActions();
            for (int i = 0; i < v.size(); i++) {
                if (v.elementAt(i) instanceof ToolbarAction) {
                    ToolbarAction action = (ToolbarAction) v.elementAt(i);
                    JButton button = new AdminServerToolbarButton(action, m_tree);
                    m_newBar.add(button);
                    m_serverMenu.add(new ToolMenuItem(action, m_tree));
                    // m_numAddServers counts the items added at the top of the Server menu, and
                    // configureSelectedToolbar keeps everything below that index.
                    m_numAddServers++;
                }
                else if (v.elementAt(i) instanceof ToolbarToggleAction) {
                    ToolbarToggleAction action = (ToolbarToggleAction) v.elementAt(i);
                    JToggleButton button = new AdminServerToolbarToggleButton(action, m_tree);
                    m_newBar.add(button);
                    m_serverMenu.add(new ToolToggleMenuItem(action, m_tree));
                    m_numAddServers++;
                }
            }
        }
        m_toolbox.add(UI.left(m_newBar));
        // The separator and Exit must stay the last two Server menu items, because
        // configureSelectedToolbar counts from the end on that basis.
        m_serverMenu.addSeparator();
        m_serverMenu.add(new AdminActionMenuItem(Res.getActionInfo(Res.EXIT_MENU_ACTION),
                                                 AdminActionUtils.createExitAction(this)));
        m_helpMenu.add(new AdminActionMenuItem(Res.getActionInfo(Res.HELP_TOPICS_BUTTON),
                                               AdminActionUtils.createHelpTopicsAction(this)));
        m_helpMenu.add(new AdminActionMenuItem(Res.getActionInfo(Res.ABOUT_BUTTON),
                                               AdminActionUtils.createAboutAction(this)));
    }


    /**
     * This method clears the last toolbar items, clears the menus added for the
     * last
     * selected AdminServer object, and then retrieves the ToolbarActions in
     * groups via the AdminServerModel for the current selected object being
     * cast to AdminServer if applicable, and adds them to the toolbar and the
     * Server and Actions menus so that they apply to the current selection.
     */
    public void configureSelectedToolbar()
    {
        // Child 0 of the toolbox is the bar built in initActions, and child 1 is the bar for the
        // current selection. Only child 1 is replaced; it is added back at the end of this method.
        if (m_toolbox.getComponentCount() > 1) {
            m_toolbox.remove(1);
        }
        int serverSpot = 0;
        m_actionsMenu.removeAll();
        // The Server menu keeps the m_numAddServers items from initActions at the top and a
        // separator and Exit as its last two items. Everything between them belongs to the
        // previous selection's first tool group. Counting down from the item before the separator
        // removes exactly those items. For example, with 2 add items, 3 tools and the trailing
        // pair (7 items), it removes indices 4, 3 and 2.
        for (int idx = m_serverMenu.getItemCount() - 3; idx >= m_numAddServers; idx--) {
            m_serverMenu.remove(idx);
        }
        Object obj = m_tree.getSelectedObject();
        if (m_serverModel != null) {
            AdminServer admin = null;
            if (obj instanceof AdminServer) {
                admin = (AdminServer) obj;
            }
            if (m_selectedBar == null) {
                m_selectedBar = new JToolBar();
                m_selectedBar.setBorder(BorderFactory.createEmptyBorder());
                m_selectedBar.setFloatable(false);
            }
            else {
                m_selectedBar.removeAll();
            }
            ToolbarGroup[] tools = m_serverModel.getSelectedServerTools(admin);
            // Inserting at the count minus 2 places the first group's items just above the
            // separator and Exit, in the order the group lists them.
            serverSpot = m_serverMenu.getItemCount() - 2;
            if (tools != null) {
                for (int i = 0; i < tools.length; i++) {
                    ToolbarGroup group = tools[i];
                    for (int j = 0; j < group.getActionCount(); j++) {
                        ToolbarAction action = group.getActionAt(j);
                        if (action instanceof ToolbarToggleAction) {
                            JToggleButton button = new AdminServerToolbarToggleButton((ToolbarToggleAction) action, m_tree);
                            m_selectedBar.add(button);
                            // The first group goes into the Server menu and every later group goes
                            // into the Actions menu. All groups appear on the selection toolbar.
                            if (i == 0) {
                                m_serverMenu.insert(new ToolToggleMenuItem((ToolbarToggleAction) action, m_tree), serverSpot);
                                serverSpot++;
                            }
                            else {
                                m_actionsMenu.add(new ToolToggleMenuItem((ToolbarToggleAction) action, m_tree));
                            }
                        }
                        else {
                            JButton button = new AdminServerToolbarButton(action, m_tree);
                            m_selectedBar.add(button);
                            if (i == 0) {
                                m_serverMenu.insert(new ToolMenuItem(action, m_tree), serverSpot);
                                serverSpot++;
                            }
                            else {
                                m_actionsMenu.add(new ToolMenuItem(action, m_tree));
                            }
                        }
                    }
                    // The toolbar gets a separator between each pair of groups. The Actions menu
                    // gets one only after groups past the first, because group 0 is not in that
                    // menu. With 3 groups, the toolbar has separators after groups 0 and 1, and
                    // the Actions menu only after group 1.
                    if (i != tools.length - 1) {
                        m_selectedBar.addSeparator();
                        if (i > 0) {
                            m_actionsMenu.addSeparator();
                        }
                    }
                }
            }
            m_toolbox.add(UI.left(m_selectedBar));
        }
        if (m_actionsMenu.getItemCount() > 0) {
            if (m_mainMenuBar.getComponentIndex(m_actionsMenu) == -1) {
                // Index 1 puts Actions right after Server and ahead of Tools and Help.
                m_mainMenuBar.add(m_actionsMenu, 1);
            }
        }
        else {
            m_mainMenuBar.remove(m_actionsMenu);
        }
        m_toolbox.revalidate();
        m_toolbox.repaint();
        m_mainMenuBar.revalidate();
        m_mainMenuBar.repaint();
    }

    /**
     * Adds the tool panel of the chosen shortcut to the tabbed pane. The
     * shortcut creates the panel, receiving the selected AdminServer object
     * and this frame as arguments. Nothing is added if no server is selected
     * or the shortcut returns no panel.
     * @param shortcut The admin shortcut object selected by the user in the
     *             Tools menu or shortcut panel.  This should always be
     *             non-null if the code responding to the menu or button is
     *             added properly.
     */
    public void addAdminToolPanel(AdminShortcut shortcut)
    {
        // Nothing happens unless the selection is an AdminServer. The tab title combines the
        // shortcut's display text with the server name.
        Object obj = m_tree.getSelectedObject();
        AdminServer admin = null;
        if (obj instanceof AdminServer) {
            admin = (AdminServer) obj;
            AdminToolPanel panel = shortcut.getToolPanel(this, admin);
            if (panel != null) {
                m_toolTabs.addToolPanel(panel,
                                        Res.formatKey(Res.TAB_TOOL_NAME_FORMAT,
                                                      new String[]
                                                      {
                                                      shortcut.getActionInfo().getDisplayText(),
                                                      admin.getServerName()
                                                      }),
                                        shortcut.getActionInfo().getDisplayText(),
                                        shortcut.getIconInfo().getTabIcon());
                m_toolTabs.revalidate();
                m_toolTabs.repaint();
                m_tree.updateSelectedServerInfo();
                m_tree.revalidate();
                m_tree.repaint();
            }
        }
    }

    /**
     * This method clears the last shortcut items and menus, uses the
     * AdminServerModel to retrieve the shortcuts for the current selected
     * object being cast to AdminServer if applicable, and adds them by setting
     * them as the shortcut array on the shortcut pane, and by adding the
     * shortcuts along with their categories as submenus of the Tools menu.
     */
    private void configureSelectedShortcuts()
    {
        m_toolsMenu.removeAll();
        JMenu mi;
        Object obj = m_tree.getSelectedObject();
        ShortcutGroup[] shortcuts = null;
        if ((m_serverModel != null) && (obj instanceof AdminServer)) {
            AdminServer admin = (AdminServer) obj;
            shortcuts = m_serverModel.getSelectedServerShortcuts(admin);
        }
        m_shortcutPane.setShortcutGroups(shortcuts);
        ShortcutGroup g;
        if (shortcuts != null) {
            for (int i = 0; i < shortcuts.length; i++) {
                g = shortcuts[i];
                mi = new JMenu(g.getInfo().getDisplayText());
                mi.setMnemonic(g.getInfo().getMnemonic());
                m_toolsMenu.add(mi);
                for (int j = 0; j < g.getShortcutCount(); j++) {
                    mi.add(new ShortcutMenuItem(g.getShortcutAt(j), m_tree));
                }
            }
        }
        if (m_toolsMenu.getItemCount() > 0) {
            if (m_mainMenuBar.getComponentIndex(m_toolsMenu) == -1) {
                // Tools goes after Actions when Actions is shown, so the bar reads Server,
                // Actions, Tools, Help. This depends on configureSelectedToolbar having already
                // added or removed Actions for the same selection.
                if (m_mainMenuBar.getComponentIndex(m_actionsMenu) == -1) {
                    m_mainMenuBar.add(m_toolsMenu, 1);
                }
                else {
                    m_mainMenuBar.add(m_toolsMenu, 2);
                }
            }
        }
        else {
            m_mainMenuBar.remove(m_toolsMenu);
        }
    }
    
    public Object getSelectedServer() {
    	return m_tree.getSelectedObject();
    }
    
    public Object getConfig(String configName) {
    	return m_serverModel.getConfig(configName);
    }
    
    /**
     * Set the specified Config in the tree for selection
     * @param configName
     */
    public void selectConfig(String configName) {
    	AdminServer server = m_serverModel.getConfig(configName);
    	// An unknown config name leaves the current selection unchanged.
    	if (server != null) {
    		m_tree.setSelectedServer(server);
    	}
    }

    /**
     * Refreshes the enablement of the toolbars, menus and shortcuts and
     * updates the server list file display.
     */
    public void refreshEnablement()
    {
        refreshToolbarEnablement();
        refreshMenuEnablement(m_serverMenu);
        refreshMenuEnablement(m_toolsMenu);
        refreshMenuEnablement(m_actionsMenu);
        refreshMenuEnablement(m_contextMenu);
        refreshShortcutEnablement();
        refreshServerListFileDisplay();
    }

    /**
     * Starts the timer used to update the config list from the homebase
     */
    public synchronized void startTimer()
    {
        // The timer is started only when it is not already running.
        if (!m_timer.isRunning()) {
            m_timer.start();
        }
    }

    /**
     * Stops the timer used to update the config list from the homebase
     */
    public synchronized void stopTimer()
    {
        m_timer.stop();
    }

    /**
     * Handles a timer event: if the server application is initialized, a task
     * is submitted that updates the config list when it has changed.
     */
    synchronized void onTimeout()
    {
        // This holds the same monitor as exit, so the timer is not stopped while a task is being
        // submitted. The handler runs on the event dispatch thread, and the config-list check is
        // handed to DBConvert.executor so it does not block the GUI.
        synchronized(m_timer) {
            if (ServerApp.isInitialized()) {
                Runnable th = new Runnable() {
                    public void run()
                    {
                        // After the first tick the initial delay is zero, so a timer restarted
                        // through startTimer fires at once instead of waiting 10 seconds again.
                        m_timer.setInitialDelay(0);
                        // Any exception from the check or the update is dropped, and the next tick
                        // tries again.
                        try {
                            if ((m_serverModel != null) && (ServerSessionConfigList.isConfigListChanged())) {
                                // Update the list of configs
                                updateConfigList(false, null, null);
                            }
                        }
                        catch (Exception e) {}
                    }
                };
                DBConvert.executor.submit(th);
            }
        }
    }

    /**
     * Specialized Runnable class which updates the list of configs and refreshes
     * the display. This class sets flags that clear the selection or attempts to 
     * restore and reset the selection
     */
    private class updateConfigRunnable implements Runnable
    {
        // Flag to indicate if the current selection should be cleared
        boolean m_bClearSelection = false;
        // Name of the config to select
        String m_selectConfigName = null;
        // ToolbarAction whose updateConfigListCallback is called after the update
        ToolbarAction m_toolbarAction = null;
        // AdminFrame instance initialized in the constructor
        AdminFrame m_frame = null;
        // Window whose cursor is set back to the default
        Window m_cursorWindow =  null;

        /**
         * Constructor for the updateConfigRunnable class
         * @param bClearSelection Flag indicating if the selection should be cleared
         * @param toolbarAction ToolbarAction whose updateConfigListCallback gets called
         * @param cursorWindow Window whose cursor is reset to the default
         */
        updateConfigRunnable(AdminFrame frame, boolean bClearSelection, ToolbarAction toolbarAction, Window cursorWindow) {
            m_bClearSelection = bClearSelection;
            m_toolbarAction = toolbarAction;
            m_frame = frame;
            m_cursorWindow = cursorWindow;
         }
        /**
         * Constructor for the updateConfigRunnable class
         * @param selectConfigName Name of the config to be selected
         * @param toolbarAction ToolbarAction whose updateConfigListCallback gets called
         * @param cursorWindow Window whose cursor is reset to the default
         */
        updateConfigRunnable(AdminFrame frame, String selectConfigName, ToolbarAction toolbarAction, Window cursorWindow) {
            m_selectConfigName = selectConfigName;
            m_toolbarAction = toolbarAction;
            m_frame = frame;
            m_cursorWindow = cursorWindow;
         }
        public void run() {
            // Rows are captured before the model changes and restored by index. If configs were
            // added or removed above the selection, the restored rows can point at different
            // configs.
            int[] selected = m_tree.getSelectionRows();
            // Update the model config list
            m_serverModel.updateConfigList();
            // Clear the selection to set the selection rows at the next available spot
            m_tree.clearSelection();
            if (m_selectConfigName == null) {
                if (!m_bClearSelection) {
                    m_tree.setSelectionRows(selected);
                }
            }
            else {
                // Select the specified config
                selectConfig(m_selectConfigName);
            }
            // Enablement is refreshed before the callback so the action sees the updated state.
            // The cursor is reset only after the callback returns.
            refreshEnablement();
            // Kick off any methodology after the config list has been updated
            if (m_toolbarAction != null) {
                m_toolbarAction.updateConfigListCallback(m_frame);
            }
            if (m_cursorWindow != null) {
                // Set the cursor back to default using the Window instance
                m_cursorWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
       }
    }
    
    /**
     * Updates the config list on the event dispatch thread; also invoked by
     * the timer.
     * @param bClearSelection True clears the selection, otherwise the previous
     *             selection rows are restored.
     * @param toolbarAction 
     * @param cursorWindow 
     */
    public void updateConfigList(boolean bClearSelection, ToolbarAction toolbarAction, Window cursorWindow)
    {
        // This is posted to the event dispatch thread because it is also called from the executor
        // task in onTimeout, and the runnable changes the tree and menus.
        SwingUtilities.invokeLater(new updateConfigRunnable(this, bClearSelection, toolbarAction, cursorWindow));
    }

    /**
     * Updates the config list on the event dispatch thread and selects the
     * specified config
     * @param selectConfigName Name of the config to be selected
     * @param toolbarAction 
     * @param cursorWindow 
     */
    public void updateConfigList(String selectConfigName, ToolbarAction toolbarAction, Window cursorWindow)
    {
        SwingUtilities.invokeLater(new updateConfigRunnable(this, selectConfigName, toolbarAction, cursorWindow));
    }
    
    /**
     * This method is called by this frame to refresh the enablemt state of
     * a toolbar component if it is action-driven, or the refresh its selection
     * and enablement state if it is toggle-driven.
     * If the specific component in the toolbar is not one of those two
     * component types, the component will be unaffected and nothing will
     * happen for this method.
     */
    private void refreshToolbarEnablement(){
        if (m_newBar != null){
            for (int i = 0; i < m_newBar.getComponentCount(); i++){
                Component comp = m_newBar.getComponent(i);
                if (comp instanceof AdminServerToolbarButton) {
                    ((AdminServerToolbarButton)comp).refreshEnablement();
                }
                else if (comp instanceof AdminServerToolbarToggleButton) {
                    ((AdminServerToolbarToggleButton)comp).refreshSelection();
                    ((AdminServerToolbarToggleButton)comp).refreshEnablement();
                }
            }
        }
        if (m_selectedBar != null){
            for (int i = 0; i < m_selectedBar.getComponentCount(); i++){
                Component comp = m_selectedBar.getComponent(i);
                if (comp instanceof AdminServerToolbarButton) {
                    ((AdminServerToolbarButton)comp).refreshEnablement();
                }
                else if (comp instanceof AdminServerToolbarToggleButton) {
                    ((AdminServerToolbarToggleButton)comp).refreshSelection();
                    ((AdminServerToolbarToggleButton)comp).refreshEnablement();
                }
            }
        }
    }
    /**
     * This method is called by this frame to refresh the enablement state
     * for menu items in the menu bar and its sub-menus. It recurses through
     * the menu hierarchy. All menu items that are instances of AdminMenuItem
     * have their refreshEnablement() method called. This work is delegated to
     * each of those menu items.
     *
     * @param menu the menu to refresh. A null menu is ignored.
     */
    private void refreshMenuEnablement(JMenu menu)
    {
        if (menu == null) {
            return;
        }
        JMenuItem mi;
        AdminMenuItem ami;
        for (int i = 0; i < menu.getItemCount(); i++) {
            mi = menu.getItem(i);
            // JMenu.getItem returns null for separators, which fail every instanceof test and are
            // skipped. Plain JMenu submenus, such as the category menus under Tools, are recursed
            // into.
            if (mi instanceof AdminMenuItem) {
                ami = (AdminMenuItem) mi;
                ami.refreshEnablement();
            }
            else if (mi instanceof ToolToggleMenuItem) {
                ((ToolToggleMenuItem) mi).refreshSelection();
                ((ToolToggleMenuItem) mi).refreshEnablement();
            }
            else if (mi instanceof JMenu) {
                refreshMenuEnablement((JMenu) mi);
            }
        }
    }

    /**
     * This method calls refreshEnablement on the ShortcutPane so that all
     * shortcut buttons will have their enablement state updated.
     */
    private void refreshShortcutEnablement()
    {
        if (m_shortcutPane != null) {
            m_shortcutPane.refreshEnablement();
        }
    }

    /**
     * Calls the method on the current AdminServerModel to get the display
     * text for the server list file of the selected object.  The text is set
     * onto the m_serverListFileNameLabel so that it can be seen on the status
     * bar at the bottom of the main frame.
     */
    private void refreshServerListFileDisplay()
    {
        // The label shows empty text when there is no model.
        m_serverListFileNameLabel.setText((m_serverModel == null)
                                          ? ""
                                          : m_serverModel.getServerListFileDisplay(m_tree.getSelectedObject()));
    }


    /**
     * ServerSelectionAction class implements a tree selection listener approach 
     * for responding to events when users click on a server.  The toolbar and
     * shortcuts are reconfigured when the selection is not from the same factory.
     */
    private class ServerSelectionAction implements TreeSelectionListener
    {
        public ServerSelectionAction()
        {
        }

        public void valueChanged(TreeSelectionEvent e)
        {
            Object obj = m_tree.getSelectedObject();
            // The toolbar and menus are rebuilt only when isFromSameFactory reports false for the
            // new selection. Enablement is refreshed on every selection change.
            if (!m_serverModel.isFromSameFactory(obj)) {
                configureSelectedToolbar();
                configureSelectedShortcuts();
            }
            refreshEnablement();
        }
    }


    /**
     * ShortcutButtonListener class implements action handling for shortcut
     * buttons to process them with the addAdminToolPanel method of AdminFrame.
     */
    private class ShortcutButtonListener implements ActionListener
    {
        public ShortcutButtonListener()
        {
        }

        public void actionPerformed(ActionEvent ev)
        {
            Object obj = ev.getSource();
            if (obj instanceof ShortcutButton) {
                ShortcutButton sb = (ShortcutButton) obj;
                addAdminToolPanel(sb.getShortcut());
            }
        }
    }

    /**
     * Stops the timer, closes the tool tabs, disconnects all servers, saves
     * the GUI settings and terminates the running process.
     */
    public void exit()
    {
        // stop the config update timer
        if (m_timer != null) {
            // Shutdown order matters. The timer is stopped first so no further ticks submit
            // updates, and a failure to stop is ignored so shutdown continues. Tabs are closed
            // before servers are disconnected, and settings are saved before System.exit, which
            // does not return.
            synchronized(m_timer) {
                try {
                	m_timer.stop();
                }
                catch (Exception e) {}
            }
        }
        m_toolTabs.close();
        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        model.disconnectAllServers();
        saveGuiSettings();
        System.exit(0);
    }
    
    private void saveGuiSettings(){
    	try{
    		 m_GUISettings = CylaVanClientOptions.getDefault();
        	 m_GUISettings.reloadIfNeeded();
    	 }
    	 catch(Exception e){
    		 ErrorHandler.showError(this, e);
    	 }
    	 if (m_GUISettings == null)
    		 return;
    	 // These keys match the ones read in getGuiSettings. The tree pane size saved is its
    	 // current size, so the split positions set by the user are kept.
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, LEFT_OPTION, Integer.toString(getX()));
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, TOP_OPTION, Integer.toString(getY()));
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, WIDTH_OPTION, Integer.toString(getWidth()));
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, HEIGHT_OPTION, Integer.toString(getHeight()));
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, TREE_PANE_WIDTH_OPTION, Integer.toString(m_treePane.getWidth()));
    	 m_GUISettings.setComponentOption(GUI_COMPONENT, TREE_PANE_HEIGHT_OPTION, Integer.toString(m_treePane.getHeight()));
    	 try{
         	m_GUISettings.save();
         }catch (Exception e){
         							  ErrorHandler.showError(this, e);
         	}
    }
    
    private void getGuiSettings(){
    	try{
   		 	m_GUISettings = CylaVanClientOptions.getDefault();
    	 	m_GUISettings.reloadIfNeeded();
    	}
    	catch(Exception e){
    		ErrorHandler.showError(this, e);
    	}
    	
    	Dimension prefSize = new Dimension(800,600);
		Dimension screenSize = getToolkit().getScreenSize();
		Dimension minSize = getMinimumSize();
		if (m_GUISettings == null) {
			setBounds((screenSize.width - prefSize.width)/2, (screenSize.height - prefSize.height)/2, prefSize.width, prefSize.height);
			m_treePane.setPreferredSize(new Dimension(prefSize.width/4, prefSize.height/2));
			return;
		}
		
		// The defaults center an 800x600 frame. On a 1920x1080 screen that gives x 560 and y 240.
		int xDefault = (screenSize.width - prefSize.width)/2;
		String option = m_GUISettings.getComponentOption(GUI_COMPONENT, LEFT_OPTION, Integer.toString(xDefault));
		int x = xDefault;
		try{
			x = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		// A stored position outside 0 to the screen size, or text that does not parse as an
		// integer, falls back to the centered default.
		if(x < 0 || x > screenSize.width)
			x = xDefault;
		
		int yDefault = (screenSize.height - prefSize.height)/2;
		option = m_GUISettings.getComponentOption(GUI_COMPONENT, TOP_OPTION, Integer.toString(yDefault));
		int y = yDefault;
		try{
			y = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		if(y < 0 || y > screenSize.height)
			y = yDefault;
		
		int width = prefSize.width;
		option = m_GUISettings.getComponentOption(GUI_COMPONENT, WIDTH_OPTION, Integer.toString(width));
		try{
			width = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		// A stored width or height larger than the screen or below the frame's minimum size falls
		// back to 800 or 600, each axis on its own.
		if(width > screenSize.width  || width < minSize.width)
			width = prefSize.width;
		
		int height = prefSize.height;
		option = m_GUISettings.getComponentOption(GUI_COMPONENT, HEIGHT_OPTION, Integer.toString(height));
		try{
			height = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		if(height > screenSize.height || height < minSize.height)
			height = prefSize.height;
		
		setBounds(x, y, width, height);	
		
		// The tree pane defaults to a quarter of the frame width and half its height, which is
		// 200x300 for 800x600. Stored values are checked against the frame size just chosen and
		// the frame's minimum size.
		int tree_width = width/4;
		option = m_GUISettings.getComponentOption(GUI_COMPONENT, TREE_PANE_WIDTH_OPTION, Integer.toString(tree_width));
		try{
			tree_width = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		if(tree_width > width  || tree_width < minSize.width)
			tree_width = width/4;
		int tree_height = height/2;
		option = m_GUISettings.getComponentOption(GUI_COMPONENT, TREE_PANE_HEIGHT_OPTION, Integer.toString(tree_height));
		try{
			tree_height = Integer.parseInt(option);
		}
		catch (NumberFormatException nfe){}
		if(tree_height > height  || tree_height < minSize.height)
			tree_height = height/2;
		m_treePane.setPreferredSize(new Dimension(tree_width, tree_height));
    }
}
