/*
 * Builds a tabbed options dialog over the shared default client options and writes the user's
 * edits back to them. Construction first runs setInitialValues, which records each option's stored
 * value, or a default, in m_initialValues, writes any missing defaults and saves. createTabPanel
 * then builds the workspace, MPX, file, folder, built-in item and custom-type panels from those
 * values. Leaving a tab, or hiding after OK, runs verifyIndex on the current tab and keeps the
 * user there if it fails. getSetValues gathers panel values under the same keys, setChangedValue
 * stores one pair, and updateItem saves and applies them.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.cacheagent.CacheAgentManager;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.IconStrip;
import com.caltalix.cylavan.gui.utility.LookAndFeelUtils;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.StatusMethod;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays the Workstation Options dialog
 */
public class WorkstationOptionsDialog extends PropertiesDialog
{
    /**
     * Classpath resources loaded through getClass().getResource for tab icons. The CR,
     * requirement, task and topic tabs all read the systray image, each with a different first
     * IconStrip argument (0 to 3) and 4 as the second.
     */
    private static final String SYSTRAY_ICONS_FILE = "/com/caltalix/cylavan/gui/images/systrayicons.gif";
    private static final String STORY_ICON_FILE = "/com/caltalix/cylavan/gui/images/story.gif";
    private static final String SPRINT_ICON_FILE = "/com/caltalix/cylavan/gui/images/sprint.gif";

    /**
     * Names stored in the "File Component::Default EOL" option; getDefaultEOL maps the platform
     * separator strings below onto them.
     */
    private static final String EOL_CRLF = "CRLF";
    private static final String EOL_CR = "CR";
    private static final String EOL_LF = "LF";
    private static final String NEW_LINE_R = "\r";
    private static final String NEW_LINE_N = "\n";
    private static final String NEW_LINE_R_N = "\r\n";

    /**
     * String forms of option defaults; "0" and "1" are how boolean options are stored, as in
     * setInitialValue(String, boolean).
     */
    private static final String DEFAULT_OPTION_VALUE_0 = "0";
    private static final String DEFAULT_OPTION_VALUE_5 = "5";
    private static final String DEFAULT_OPTION_VALUE_10 = "10";
    private static final String DEFAULT_OPTION_VALUE_1 = "1";
    private static final String DEFAULT_OPTION_VALUE_600 = "600";
    private static final String DEFAULT_OPTION_VALUE_30 = "30";
    private static final String DEFAULT_OPTION_VALUE_60 = "60";
    private static final String DEFAULT_OPTION_VALUE_EMPTY = "";

    // Hold custom panels in order added
    private Vector<WorkstationItemPanel> m_customPanels = new Vector<WorkstationItemPanel>();
    // Type names of the custom panels, in the same order as m_customPanels
    private Vector<String> m_customPanelTypeNames = new Vector<String>();

    // Tab Panels
    private WorkspacePanel m_workPanel;
    /**
     * Each panel field below is created once in createTabPanel and read afterwards by
     * getSetValues, verifyIndex and updateItem, so none of those may run before construction
     * finishes.
     */
    private MPXPanel m_mpxPanel;
    private WorkstationFilePanel m_filePanel;
    private WorkstationFolderPanel m_folderPanel;
    /**
     * The six built-in item panels share one panel class and differ only in type name, icon and
     * the option keys they are given.
     */
    private WorkstationItemPanel m_crPanel;
    private WorkstationItemPanel m_taskPanel;
    private WorkstationItemPanel m_topicPanel;
    private WorkstationItemPanel m_reqPanel;
    private WorkstationItemPanel m_sprintPanel;
    private WorkstationItemPanel m_storyPanel;

    /**
     * Tab positions follow the addTab order in createTabPanel: workspace 0, MPX 1, file 2, folder
     * 3, CR 4, requirement 5, task 6, topic 7, sprint 8, story 9, then custom types from 10.
     * verifyIndex hard-codes these positions.
     */
    private JTabbedPane m_tab;

    /**
     * Null until setInitialValues assigns the default options; setChangedValue and updateItem skip
     * their option work while it is still null.
     */
    private CylaVanClientOptions m_options = null;
    /**
     * Kept so updateItem can refresh a CylaVanFrame owner and updateLNF can redraw the owner's
     * component tree.
     */
    private Window m_owner;

    /**
     * Index of the tab last accepted by verification; the tab listener compares the new selection
     * against it and moves it only when the old tab verifies.
     */
    private int m_currentTab = 0;
    /**
     * Server of the desktop's active view, set in setInitialValues; stays null when there is no
     * desktop or active view, and then no custom tabs are built.
     */
    private Server m_s;
    /**
     * Names of every custom component type on the server, used only to seed defaults;
     * m_customPanelTypeNames holds just the ones that actually got a tab.
     */
    private Vector m_customTypeNames = new Vector();

    /**
     * Set by _setInitialValue whenever a missing option is written with its default, so
     * setInitialValues knows the options file needs saving.
     */
    private boolean m_optionsModified = false;

    /**
     * setInitialValues must run before createTabPanel, because the panels read m_initialValues and
     * m_s, which it fills.
     */
    public WorkstationOptionsDialog(Frame owner, String title)
    {
        super(owner, title);

        m_owner = owner;

        // Resizes the dialog to its content once it is first shown, after all tabs have been
        // added.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                pack();
            }
        });

        setInitialValues();
        addCenterPanel(createTabPanel());
    }

    /**
     * Same sequence as the Frame constructor, for dialogs owned by another dialog.
     */
    public WorkstationOptionsDialog(Dialog owner, String title)
    {
        super(owner, title);

        m_owner = owner;

        this.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                pack();
            }
        });

        setInitialValues();
        addCenterPanel(createTabPanel());
    }

    /**
     * Picks the constructor that matches the window containing component; when that window is
     * neither a Frame nor a Dialog, or none is found, the dialog is created with a null Frame
     * owner.
     */
    public static WorkstationOptionsDialog create(Component component, String title)
    {
        Window top = UIUtil.findWindow(component);
        if (top != null && top instanceof Frame)
        {
            return new WorkstationOptionsDialog((Frame)top, title);
        }
        else if (top != null && top instanceof Dialog)
        {
            return new WorkstationOptionsDialog((Dialog)top, title);
        }
        return new WorkstationOptionsDialog((Frame)null, title);
    }

    /**
     * Builds every tab in a fixed order that verifyIndex depends on, so inserting or reordering a
     * tab means changing the case numbers there as well. The built-in CR, requirement, task and
     * topic panels read boolean options with getInitialValue, so a missing key reaches the panel
     * as null. Sprint, story and custom panels use getInitialBooleanValue, which turns a missing
     * key into "0".
     */
    private JPanel createTabPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // Created here rather than in a field initializer because the change listener added at the
        // end of this method refers to m_tab.
        m_tab = new JTabbedPane();

        // Create and add the workstation options panel
        m_workPanel = new WorkspacePanel(getInitialValue("Workspace::Confirm Delete"), getInitialValue("Workspace::Confirm Move"),
                getInitialValue("Workspace::Warnings"), getInitialValue("Workspace::Show Toolbars"),
                getInitialValue("Workspace::Show StatusBar"), getInitialValue("Workspace::CustomTools"), getInitialValue("Workspace::Show Virtual Meeting Options"),
                getInitialValue("Workspace::History UTC"), getInitialValue("Workspace::Folder Context"), getInitialValue("Workspace::Change Scope Folder"),
                getInitialValue("Workspace::Maintain Group State"),
                getInitialValue("Workspace::Open URL in New Window"), getInitialValue("Workspace::Auto Refresh"), getInitialValue("Workspace::Refresh Time"),
                getInitialValue("Workspace::Restore Shortcuts"), getInitialValue("Workspace::Report Output Path"), getInitialValue("Workspace::Log Output Path"),
                getInitialValue("Workspace::Log Errors"), getInitialValue("Workspace::Log UI Operations"), getInitialValue("Workspace::Log Threshold"),
                getInitialValue("Workspace::Log Command Details"), getInitialValue("Workspace::Log Events"), getInitialValue("Workspace::JavaLNFClass"),
                getInitialValue("Workspace::FontAdjust"), ExtraPersonalOptions.encodeComponentOrder(ExtraPersonalOptions.getComponentOrder()),
                getInitialValue("Workspace::Sort Labels By Name"), getInitialValue("Workspace::PromptAppInstance"),
                getInitialValue("Workspace::AlwaysRunAppInstance"));
        // A 6-pixel empty border is applied to every tab panel so their contents line up with each
        // other.
        m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.WORKSPACE_TAB_NAME), m_workPanel);

        // Create and add the MPX server option panel
        m_mpxPanel = new MPXPanel(getInitialValue("Workspace::Falcon"), getInitialValue("Workspace::Instant Refresh"),
                getInitialValue("Workspace::Instant Refresh Min Time"), getInitialValue("Workspace::Instant Refresh Max Time"));
        // The cache-agent sub-panel is filled from the cache agent manager rather than from client
        // options; updateItem writes its properties back the same way.
        m_mpxPanel.getCAPanel().setProps(CacheAgentManager.getManager().getCacheAgentProps());
        m_mpxPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.CYLAVAN_MPX_SERVER_TAB_NAME), m_mpxPanel);

        // Create and add the file component option panel
        m_filePanel = new WorkstationFilePanel(getInitialValue("File Component::Use MD5 To Calculate Status"),
                getInitialValue("File Component::LocalDirectoryWatch"), getInitialValue("File Component::Use Modified Time Stamp"),
                getInitialValue("File Component::ShowDeletedFileStatuses"), getInitialValue("File Component::Lock Files Exclusively On Check-Out"),
                getInitialValue("File Component::Clear Locks On Check-In"), getInitialValue("File Component::Use Non-Exclusive Locks In Integrations"),
                getInitialValue("File Component::Mark Unlocked Files Read Only"), getInitialValue("File Component::Popup VisMerge Always"),
                getInitialValue("File Component::Use Alternate Editor"), getInitialValue("File Component::Editor Path"),
                getInitialValue("File Component::Editor Options"), getInitialValue("File Component::Use Alternate Merge"),
                getInitialValue("File Component::Merge Path"), getInitialValue("File Component::Merge Options"),
                getInitialValue("File Component::Use Alternate Compare"), getInitialValue("File Component::Compare Path"),
                getInitialValue("File Component::Compare Options"), getInitialValue("File Component::Perform EOL Conversion"),
                getInitialValue("File Component::Default EOL"), getInitialValue("File Component::DefaultStatusMethod"),
                getInitialValue("File Component::CentralStatusDir"), getInitialValue("File Component::LaunchCommand"),
                getInitialValue("File Component::Default Encoding"), getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("File", m_s)),
                getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("File", m_s)));
        m_filePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.FILE_TAB_NAME), m_filePanel);

        // Create and add the folder component option panel
        m_folderPanel = new WorkstationFolderPanel(Res.getString(Res.FOLDER_DISPLAY_NAME_LOWER_CASE), getInitialValue(ExtraPersonalOptions.getLockItemOnEditKey("Folder", m_s)),
                getInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey("Folder", m_s)), getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("Folder", m_s)),
                getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("Folder", m_s)),
                getInitialValue("Folder Component::ShowNIVFoldersByDefault"));
        m_folderPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.FOLDER_TAB_NAME), m_folderPanel);

        // Create and add the CR component option panel
        Icon crIcon = new IconStrip(new ImageIcon(getClass().getResource(SYSTRAY_ICONS_FILE)), 0, 4);
        // The false argument is passed for all four built-in types, while sprint and story pass
        // true.
        m_crPanel = new WorkstationItemPanel(Res.getString(Res.CHANGE_REQUEST_LOWER_CASE), false, crIcon, getInitialValue(ExtraPersonalOptions
                .getReadOnSelectChangeActivatedKey("ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey("ChangeRequest", m_s)),
                getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey("ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemActivatedKey(
                        "ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey("ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions
                        .getLockItemOnEditKey("ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey("ChangeRequest", m_s)),
                getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("ChangeRequest", m_s)), getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey(
                        "ChangeRequest", m_s)));
        m_crPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.CHANGE_REQUEST_TAB_NAME), m_crPanel);

        // Create and add the Requirement component option panel
        Icon reqIcon = new IconStrip(new ImageIcon(getClass().getResource(SYSTRAY_ICONS_FILE)), 3, 4);
        m_reqPanel = new WorkstationItemPanel(Res.getString(Res.REQUIREMENT_DISPLAY_NAME_LOWER_CASE), false, reqIcon,
                getInitialValue(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey("Requirement", m_s)), getInitialValue(ExtraPersonalOptions
                        .getSelectedItemTimerActivatedKey("Requirement", m_s)), getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey("Requirement", m_s)),
                getInitialValue(ExtraPersonalOptions.getCheckNewItemActivatedKey("Requirement", m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey(
                        "Requirement", m_s)), getInitialValue(ExtraPersonalOptions.getLockItemOnEditKey("Requirement", m_s)), getInitialValue(ExtraPersonalOptions
                        .getClearItemLockAfterEditKey("Requirement", m_s)),
                getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("Requirement", m_s)), getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("Requirement",
                        m_s)));
        m_reqPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.REQUIREMENT_TAB_NAME), m_reqPanel);

        // Create and add the Task component option panel
        Icon taskIcon = new IconStrip(new ImageIcon(getClass().getResource(SYSTRAY_ICONS_FILE)), 2, 4);
        m_taskPanel = new WorkstationItemPanel(Res.getString(Res.TASK_DISPLAY_NAME_LOWER_CASE), false, taskIcon,
                getInitialValue(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey("Task", m_s)), getInitialValue(ExtraPersonalOptions
                        .getSelectedItemTimerActivatedKey("Task", m_s)), getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey("Task", m_s)),
                getInitialValue(ExtraPersonalOptions.getCheckNewItemActivatedKey("Task", m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey("Task", m_s)),
                getInitialValue(ExtraPersonalOptions.getLockItemOnEditKey("Task", m_s)), getInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey("Task", m_s)),
                getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("Task", m_s)), getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("Task", m_s)));
        m_taskPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.TASK_TAB_NAME), m_taskPanel);

        // Create and add the Topic component option panel
        Icon topicIcon = new IconStrip(new ImageIcon(getClass().getResource(SYSTRAY_ICONS_FILE)), 1, 4);
        m_topicPanel = new WorkstationItemPanel(Res.getString(Res.TOPIC_DISPLAY_NAME_LOWER_CASE), false, topicIcon, getInitialValue(ExtraPersonalOptions
                .getReadOnSelectChangeActivatedKey("Topic", m_s)), getInitialValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey("Topic", m_s)),
                getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey("Topic", m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemActivatedKey("Topic", m_s)),
                getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey("Topic", m_s)), getInitialValue(ExtraPersonalOptions.getLockItemOnEditKey("Topic", m_s)),
                getInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey("Topic", m_s)), getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("Topic", m_s)),
                getInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("Topic", m_s)));
        m_topicPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(Res.getString(Res.TOPIC_TAB_NAME), m_topicPanel);

        // Create and add the Sprint component option panel
        Icon sprintIcon = new IconStrip(new ImageIcon(getClass().getResource(SPRINT_ICON_FILE)), 0, 1);
        // The sprint tab title comes from SDKTypeUtils, while option keys use the fixed type name
        // "Sprint", so renaming the display name does not change the stored keys.
        String sprintDisplayName = SDKTypeUtils.getSprintDisplayName();
        String sprintTypeName = "Sprint";
        // For a restricted type, setInitialValues stores no read-on-select, timer or lock keys.
        // These boolean lookups then fall back to "0", while the two interval lookups return null.
        m_sprintPanel = new WorkstationItemPanel(sprintDisplayName.toLowerCase(), true, sprintIcon, getInitialBooleanValue(ExtraPersonalOptions
                .getReadOnSelectChangeActivatedKey(sprintTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey(sprintTypeName, m_s)),
                getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey(sprintTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getCheckNewItemActivatedKey(
                        sprintTypeName, m_s)), getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey(sprintTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions
                        .getLockItemOnEditKey(sprintTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getClearItemLockAfterEditKey(sprintTypeName, m_s)),
                getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey(sprintTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getUseIdBasedURLsKey(
                        sprintTypeName, m_s)));
        m_sprintPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(sprintDisplayName, m_sprintPanel);

        // Create and add the Story component option panel
        Icon storyIcon = new IconStrip(new ImageIcon(getClass().getResource(STORY_ICON_FILE)), 0, 1);
        String storyDisplayName = SDKTypeUtils.getStoryDisplayName();
        String storyTypeName = "Story";
        m_storyPanel = new WorkstationItemPanel(storyDisplayName.toLowerCase(), true, storyIcon,
                getInitialBooleanValue(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey(storyTypeName, m_s)),
                getInitialBooleanValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey(storyTypeName, m_s)),
                getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey(storyTypeName, m_s)),
                getInitialBooleanValue(ExtraPersonalOptions.getCheckNewItemActivatedKey(storyTypeName, m_s)),
                getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey(storyTypeName, m_s)),
                getInitialBooleanValue(ExtraPersonalOptions.getLockItemOnEditKey(storyTypeName, m_s)),
                getInitialBooleanValue(ExtraPersonalOptions.getClearItemLockAfterEditKey(storyTypeName, m_s)),
                getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey(storyTypeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getUseIdBasedURLsKey(storyTypeName, m_s)));
        m_storyPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_tab.addTab(storyDisplayName, m_storyPanel);

        // Custom Components
        if (m_s != null)
        {
            // Tabs follow the order returned by getAllTabbedComponents, not the server's type
            // order. Names that the server does not know, or that are not custom components, get
            // no tab.
            String[] typeNames = ExtraPersonalOptions.getAllTabbedComponents();
            TypeCollection allTypes = m_s.getTypes();

            for (int i = 0; i < typeNames.length; i++)
            {
                String typeName = typeNames[i];
                // find returns null for a name absent from the server's types; that name is
                // skipped.
                com.cylavan.Type t = allTypes.find(typeName);
                // Custom panels are created with the same option keys that setInitialValues seeded
                // for the names in m_customTypeNames.
                if (t != null && SDKTypeUtils.isCustomComponent(t))
                {
                    String tabName = t.getDisplayName();
                    Icon customIcon = IconCache.getIcon(IconInfo.getCustomTypeIconInfo(t, false));
                    WorkstationItemPanel customPanel = new WorkstationItemPanel(tabName.toLowerCase(), false, customIcon,
                            getInitialBooleanValue(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey(typeName, m_s)),
                            getInitialBooleanValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey(typeName, m_s)),
                            getInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey(typeName, m_s)),
                            getInitialBooleanValue(ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, m_s)),
                            getInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, m_s)),
                            getInitialBooleanValue(ExtraPersonalOptions.getLockItemOnEditKey(typeName, m_s)),
                            getInitialBooleanValue(ExtraPersonalOptions.getClearItemLockAfterEditKey(typeName, m_s)),
                            getInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey(typeName, m_s)), getInitialBooleanValue(ExtraPersonalOptions.getUseIdBasedURLsKey(
                                    typeName, m_s)));
                    // Save custom panels in order added
                    m_customPanels.add(customPanel);
                    // The two vectors must grow together, one entry each per tab, because
                    // getSetValues pairs them by index and verifyIndex maps tab index 10 + i to
                    // m_customPanels entry i.
                    m_customPanelTypeNames.add(typeName);
                    customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                    m_tab.addTab(tabName, customPanel);
                }
            }
        }

        // Runs on every selection change, including the one caused by setSelectedIndex below. That
        // call fires again with index equal to m_currentTab, so it returns without another check.
        m_tab.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent ev)
            {
                int index = m_tab.getSelectedIndex();
                // Example: the user is on the folder tab (3) and clicks the task tab (6).
                // verifyIndex(3) runs; if it fails, selection goes back to 3 and m_currentTab
                // stays 3.
                if (index != m_currentTab)
                {
                    // verify that the current tab has valid values
                    boolean valid = verifyIndex(m_currentTab);
                    if (valid)
                    {
                        m_currentTab = index;
                    }
                    else
                        m_tab.setSelectedIndex(m_currentTab);
                }
            }
        });

        // Add the tabbed pane to the panel
        panel.add(m_tab, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Looks up an initial value recorded by setInitialValues. A missing key prints a console line
     * and returns null, which is then passed to the panel.
     */
    private String getInitialValue(String option)
    {
        String value = (String)m_initialValues.get(option);
        if (value == null)
            System.out.println("Null " + option);
        // Repeats the lookup instead of returning value; the result is the same string.
        return (String)m_initialValues.get(option);
    }

    /**
     * For options held as "0"/"1" strings; a key with no recorded value yields "0", so panels
     * never receive null for these.
     */
    private String getInitialBooleanValue(String option)
    {
        String value = (String)m_initialValues.get(option);
        if (value == null)
            return DEFAULT_OPTION_VALUE_0; // false
        return value;
    }

    /**
     * getOption with a null default returns null only when the option is absent, which marks it as
     * never set.
     */
    private boolean isOptionSet(String option)
    {
        return (m_options.getOption(option, null) != null);
    }

    /**
     * Booleans are stored as "1" or "0"; e.g. a true default becomes "1" when the option is
     * absent.
     */
    private void setInitialValue(String option, boolean defaultValue)
    {
        // The stored value wins when present; the default is used only when the option has none.
        String value = m_options.getOption(option, (defaultValue ? DEFAULT_OPTION_VALUE_1 : DEFAULT_OPTION_VALUE_0).trim());
        _setInitialValue(option, value);
    }

    /**
     * Integer defaults are stored as decimal strings, e.g. 600 becomes "600".
     */
    private void setInitialValue(String option, int defaultValue)
    {
        String value = m_options.getOption(option, Integer.toString(defaultValue));
        _setInitialValue(option, value);
    }

    private void setInitialValue(String option, String defaultValue)
    {
        String value = m_options.getOption(option, defaultValue);
        _setInitialValue(option, value);
    }

    /**
     * Records the value as the dialog's starting point. If the option did not exist yet, it also
     * writes the value into the client options and flags them for saving, so a first opening
     * writes every default.
     */
    private void _setInitialValue(String option, String value)
    {
        m_initialValues.put(option, value);
        // Checked after getOption has returned, so value here is the default exactly when this
        // branch runs.
        if (!isOptionSet(option))
        {
            m_options.setOption(option, value);
            m_optionsModified = true;
        }
    }

    /**
     * Must run before createTabPanel. It assigns m_options and m_s and fills m_initialValues with
     * every key the panels read. The File and Folder keys are built before m_s is assigned from
     * the active view, so they are computed with m_s still null on this first pass. Any exception
     * is reported through ErrorHandler, and construction continues with whatever values were
     * recorded up to that point.
     */
    public void setInitialValues()
    {
        try
        {
            // Get the default client options
            m_options = CylaVanClientOptions.getDefault();
            // Picks up changes written to the options since they were last read, before values are
            // copied into m_initialValues.
            m_options.reloadIfNeeded();

            // Initialize the initial values from the current client options
            setInitialValue("Workspace::Confirm Delete", true);
            setInitialValue("Workspace::Confirm Move", true);
            setInitialValue("Workspace::Warnings", true);
            setInitialValue("Workspace::Show Toolbars", true);
            setInitialValue("Workspace::Show StatusBar", true);
            setInitialValue("Workspace::CustomTools", false);
            setInitialValue("Workspace::Show Virtual Meeting Options", false);
            setInitialValue("Workspace::History UTC", false);
            setInitialValue("Workspace::Folder Context", true);
            setInitialValue("Workspace::Change Scope Folder", false);
            setInitialValue("Workspace::Maintain Group State", true);
            setInitialValue("Workspace::Open URL in New Window", true);
            setInitialValue("Workspace::Auto Refresh", false);
            // Integer options, such as this refresh time and the log threshold below, go through
            // the int overload and are stored as "10".
            setInitialValue("Workspace::Refresh Time", 10);
            setInitialValue("Workspace::Restore Shortcuts", true);
            setInitialValue("Workspace::Report Output Path", DEFAULT_OPTION_VALUE_EMPTY);
            // Defaults that come from other components, here the logger, the system look and feel
            // and the options' own encoding, are computed each time the dialog opens, but they are
            // only written when the option is absent.
            setInitialValue("Workspace::Log Output Path", CylaVanLogger.getDefaultLogOutputPath());
            setInitialValue("Workspace::Log Errors", true);
            setInitialValue("Workspace::Log UI Operations", false);
            setInitialValue("Workspace::Log Threshold", 10);
            setInitialValue("Workspace::Log Command Details", false);
            setInitialValue("Workspace::Log Events", false);
            setInitialValue("Workspace::JavaLNFClass", UIManager.getSystemLookAndFeelClassName());
            setInitialValue("Workspace::FontAdjust", false);
            // Stores the encoded component order under its own key, while createTabPanel passes
            // the freshly encoded order to the workspace panel instead of this stored value.
            setInitialValue(ExtraPersonalOptions.getComponentOrderKey(), ExtraPersonalOptions.encodeComponentOrder(ExtraPersonalOptions.getComponentOrder()));
            setInitialValue("Workspace::Sort Labels By Name", false);
            setInitialValue("Workspace::PromptAppInstance", true);
            setInitialValue("Workspace::AlwaysRunAppInstance", false);

            // Initialize the MPX server tab values
            setInitialValue("Workspace::Falcon", true);
            setInitialValue("Workspace::Instant Refresh", true);
            setInitialValue("Workspace::Instant Refresh Min Time", 30);
            setInitialValue("Workspace::Instant Refresh Max Time", 60);

            // Set the values for the file component options
            setInitialValue("File Component::Use MD5 To Calculate Status", false);
            setInitialValue("File Component::LocalDirectoryWatch", false);
            setInitialValue("File Component::Use Modified Time Stamp", false);
            setInitialValue("File Component::ShowDeletedFileStatuses", true);
            setInitialValue("File Component::Lock Files Exclusively On Check-Out", false);
            setInitialValue("File Component::Clear Locks On Check-In", false);
            setInitialValue("File Component::Use Non-Exclusive Locks In Integrations", false);
            setInitialValue("File Component::Mark Unlocked Files Read Only", false);
            setInitialValue("File Component::Popup VisMerge Always", false);
            setInitialValue("File Component::Use Alternate Editor", false);
            setInitialValue("File Component::Editor Path", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Editor Options", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Use Alternate Merge", false);
            setInitialValue("File Component::Merge Path", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Merge Options", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Use Alternate Compare", false);
            setInitialValue("File Component::Compare Path", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Compare Options", DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue("File Component::Perform EOL Conversion", true);
            // The default EOL follows the platform separator through getDefaultEOL, e.g. "\n"
            // gives "LF".
            setInitialValue("File Component::Default EOL", getDefaultEOL());
            setInitialValue("File Component::DefaultStatusMethod", true);
            setInitialValue("File Component::CentralStatusDir", m_options.getCentralStatusDirectory());
            setInitialValue("File Component::LaunchCommand", DEFAULT_OPTION_VALUE_EMPTY);
            // getFileDefaultEncoding is called without a null check, so a null result throws and
            // lands in the catch below.
            setInitialValue("File Component::Default Encoding", m_options.getFileDefaultEncoding().getName());

            setInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("File", m_s), DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("File", m_s), true);

            // Set the values for the folder options
            setInitialValue(ExtraPersonalOptions.getLockItemOnEditKey("Folder", m_s), false);
            setInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey("Folder", m_s), false);
            setInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey("Folder", m_s), DEFAULT_OPTION_VALUE_EMPTY);
            setInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey("Folder", m_s), true);
            setInitialValue("Folder Component::ShowNIVFoldersByDefault", false);

            // Get the current view
            CylaVanDesktop top = CylaVanDesktopContext.getDesktop();
            if (top != null)
            {

                View view = top.getActiveView();
                if (view != null)
                {
                    // From here on, option keys for item types are built with this server, unlike
                    // the File and Folder keys above.
                    m_s = view.getServer();

                    // Retrieve custom types
                    TypeCollection tc = m_s.getTypes();
                    // Collects every custom component type on the server, whether or not it later
                    // gets a tab.
                    for (int i = 0; i < tc.size(); i++)
                    {
                        com.cylavan.Type type = (com.cylavan.Type)tc.get(i);
                        if (SDKTypeUtils.isCustomComponent(type))
                        {
                            m_customTypeNames.add(type.getName());
                        }
                    }
                }
            }

            // Initialize the initial values for all types.
            Vector typeNames = new Vector(m_customTypeNames);
            typeNames.add("ChangeRequest");
            typeNames.add("Task");
            typeNames.add("Topic");
            typeNames.add("Requirement");
            typeNames.add("Sprint");
            typeNames.add("Story");

            for (int i = 0; i < typeNames.size(); i++)
            {
                String typeName = (String)typeNames.get(i);

                // Skip File, Audit, Folder
                if (typeName.equals("File") || typeName.equals("Audit") || typeName.equals("Folder"))
                {
                    // These names can only come from the custom list, since none of them is among
                    // the built-in names added above.
                    continue;
                }

                // Restricted types get only the check-new, URL-template and ID-based-URL defaults;
                // getSetValues applies the same split when reading values back.
                boolean isRestricted = SDKTypeUtils.isRestrictedType(typeName);

                // Set defaults for unrestricted types
                if (!isRestricted)
                {
                    // Selection timer and lock options default to off, with an interval of 0.
                    setInitialValue(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey(typeName, m_s), false);
                    setInitialValue(ExtraPersonalOptions.getSelectedItemTimerActivatedKey(typeName, m_s), false);
                    setInitialValue(ExtraPersonalOptions.getSelectedItemTimerIntervalKey(typeName, m_s), 0);
                    setInitialValue(ExtraPersonalOptions.getLockItemOnEditKey(typeName, m_s), false);
                    setInitialValue(ExtraPersonalOptions.getClearItemLockAfterEditKey(typeName, m_s), false);
                }

                // Check-new-item defaults to on with an interval of 600, and ID-based URLs default
                // to on, for every type.
                setInitialValue(ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, m_s), true);
                setInitialValue(ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, m_s), 600);
                setInitialValue(ExtraPersonalOptions.getUrlDisplayTemplateKey(typeName, m_s), DEFAULT_OPTION_VALUE_EMPTY);
                setInitialValue(ExtraPersonalOptions.getUseIdBasedURLsKey(typeName, m_s), true);
            }

            // Save all modified options to the client options file
            if (m_optionsModified)
            {
                // Saves inside the try so that save errors reach ErrorHandler. After a successful
                // pass, the block below saves a second time.
                m_options.save();
            }
        }

        catch (Exception e)
        {
            // Reports the error with this dialog as parent; construction still goes on to build
            // the tabs.
            ErrorHandler.showError(this, e);
        }

        // Save all modified options to the client options file
        if (m_optionsModified)
        {
            // Also runs when the try block failed part-way, so defaults written before the failure
            // are still saved; an IOException from this save is ignored.
            try
            {
                m_options.save();
            }
            catch (IOException e)
            {}
        }

    }

    /**
     * Reads the current panel values into a new table keyed by the same option names as
     * m_initialValues. The panels return strings such as "0" and "1" here, and the table is used
     * by setChangedValue.
     */
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();
        setValues.put("Workspace::Confirm Delete", m_workPanel.getDelete());
        setValues.put("Workspace::Confirm Move", m_workPanel.getMove());
        setValues.put("Workspace::Warnings", m_workPanel.getWarnings());
        setValues.put("Workspace::Show Toolbars", m_workPanel.getToolbars());
        setValues.put("Workspace::Show StatusBar", m_workPanel.getStatusBar());
        setValues.put("Workspace::CustomTools", m_workPanel.getCustomTools());

        setValues.put("Workspace::Show Virtual Meeting Options", m_workPanel.getVirtualMeeting());
        setValues.put("Workspace::History UTC", m_workPanel.getUTC());
        setValues.put("Workspace::Folder Context", m_workPanel.getRestore());
        setValues.put("Workspace::Change Scope Folder", m_workPanel.getReset());
        setValues.put("Workspace::Maintain Group State", m_workPanel.getMaintain());
        setValues.put("Workspace::Open URL in New Window", m_workPanel.getOpenURLInNewWindow());
        setValues.put("Workspace::Auto Refresh", m_workPanel.getRefresh());
        setValues.put("Workspace::Refresh Time", m_workPanel.getMinutes());
        setValues.put("Workspace::Restore Shortcuts", m_workPanel.getShortcuts());
        setValues.put("Workspace::Report Output Path", m_workPanel.getReportPath());
        setValues.put("Workspace::Log Output Path", m_workPanel.getLogPath());
        setValues.put("Workspace::Log Errors", m_workPanel.getErrors());
        setValues.put("Workspace::Log UI Operations", m_workPanel.getTiming());
        setValues.put("Workspace::Log Threshold", m_workPanel.getMilliseconds());
        setValues.put("Workspace::Log Command Details", m_workPanel.getDetails());
        setValues.put("Workspace::Log Events", m_workPanel.getMPX());

        // The look-and-feel key is left out when the panel has no class selected, so the stored
        // class is not overwritten with null.
        String lnfClassName = m_workPanel.getLNFClassName();
        if (lnfClassName != null)
        {
            setValues.put("Workspace::JavaLNFClass", lnfClassName);
        }
        setValues.put("Workspace::FontAdjust", m_workPanel.getFontAdjustment());
        setValues.put(ExtraPersonalOptions.getComponentOrderKey(), m_workPanel.getComponentOrder());
        setValues.put("Workspace::Sort Labels By Name", m_workPanel.getSortLabelsByName());
        setValues.put("Workspace::PromptAppInstance", m_workPanel.getPromptAppInstance());
        setValues.put("Workspace::AlwaysRunAppInstance", m_workPanel.getAlwaysRunAppInstance());

        // Get the values from the MPX server panel.
        setValues.put("Workspace::Falcon", m_mpxPanel.getEnabled());
        setValues.put("Workspace::Instant Refresh", m_mpxPanel.getAutomaticRefresh());
        setValues.put("Workspace::Instant Refresh Min Time", m_mpxPanel.getMin());
        setValues.put("Workspace::Instant Refresh Max Time", m_mpxPanel.getMax());

        // Get the file component options
        setValues.put("File Component::Use MD5 To Calculate Status", m_filePanel.getMD5());
        setValues.put("File Component::LocalDirectoryWatch", m_filePanel.getDetect());
        setValues.put("File Component::Use Modified Time Stamp", m_filePanel.getModifiedTime());
        setValues.put("File Component::ShowDeletedFileStatuses", m_filePanel.getShowDeletedStatuses());
        setValues.put("File Component::Lock Files Exclusively On Check-Out", m_filePanel.getExclusiveLock());
        setValues.put("File Component::Clear Locks On Check-In", m_filePanel.getClearLocks());
        setValues.put("File Component::Use Non-Exclusive Locks In Integrations", m_filePanel.getIntegrations());
        setValues.put("File Component::Mark Unlocked Files Read Only", m_filePanel.getMarkReadOnly());
        setValues.put("File Component::Popup VisMerge Always", m_filePanel.getPopupAlways());
        setValues.put("File Component::Use Alternate Editor", m_filePanel.getEditor());
        setValues.put("File Component::Editor Path", m_filePanel.getEditorPath());
        setValues.put("File Component::Editor Options", m_filePanel.getEditorOptions());
        setValues.put("File Component::Use Alternate Merge", m_filePanel.getMerge());
        setValues.put("File Component::Merge Path", m_filePanel.getMergePath());
        setValues.put("File Component::Merge Options", m_filePanel.getMergeOptions());
        setValues.put("File Component::Use Alternate Compare", m_filePanel.getCompare());
        setValues.put("File Component::Compare Path", m_filePanel.getComparePath());
        setValues.put("File Component::Compare Options", m_filePanel.getCompareOptions());
        setValues.put("File Component::Perform EOL Conversion", m_filePanel.getEOLConversion());
        setValues.put("File Component::Default EOL", m_filePanel.getEOLValue());
        setValues.put("File Component::DefaultStatusMethod", m_filePanel.getStatusMethod());
        setValues.put("File Component::CentralStatusDir", m_filePanel.getCentralStatusDirectory());
        setValues.put("File Component::LaunchCommand", m_filePanel.getLaunchCommand());
        setValues.put("File Component::Default Encoding", m_filePanel.getDefaultFileEncoding());
        // The File URL keys here are built with a null server, whereas the Folder and item-type
        // keys use m_s.
        setValues.put(ExtraPersonalOptions.getUrlDisplayTemplateKey("File", null), m_filePanel.getURLTemplate());
        setValues.put(ExtraPersonalOptions.getUseIdBasedURLsKey("File", null), m_filePanel.getIDBasedURLs());

        // Folder options
        setValues.put(ExtraPersonalOptions.getLockItemOnEditKey("Folder", m_s), m_folderPanel.getLockOnEdit());
        setValues.put(ExtraPersonalOptions.getClearItemLockAfterEditKey("Folder", m_s), m_folderPanel.getClearLockAfterEdit());
        setValues.put(ExtraPersonalOptions.getUrlDisplayTemplateKey("Folder", m_s), m_folderPanel.getURLTemplate());
        setValues.put(ExtraPersonalOptions.getUseIdBasedURLsKey("Folder", m_s), m_folderPanel.getIDBasedURLs());
        setValues.put("Folder Component::ShowNIVFoldersByDefault", m_folderPanel.getShowNIVByDefault());

        // Built-in and custom types, in the same order as their panels below
        Vector typeNames = new Vector(m_customPanelTypeNames);
        typeNames.add("ChangeRequest");
        typeNames.add("Task");
        typeNames.add("Topic");
        typeNames.add("Requirement");
        typeNames.add("Sprint");
        typeNames.add("Story");
        // m_customPanels holds only the custom types that have a tab. m_customPanelTypeNames holds
        // their type names in the same order, so the pairing below lines up.
        Vector itemPanels = new Vector(m_customPanels);
        itemPanels.add(m_crPanel);
        itemPanels.add(m_taskPanel);
        itemPanels.add(m_topicPanel);
        itemPanels.add(m_reqPanel);
        itemPanels.add(m_sprintPanel);
        itemPanels.add(m_storyPanel);

        // Find values from panels and add to key-value pairs
        for (int i = 0; i < typeNames.size(); i++)
        {
            // Entry i of typeNames and entry i of itemPanels describe the same tab. With two
            // custom tabs, for example, index 2 is "ChangeRequest" paired with m_crPanel.
            String typeName = (String)typeNames.get(i);
            WorkstationItemPanel p = (WorkstationItemPanel)itemPanels.get(i);
            // The same restricted check as in setInitialValues, so read-on-select, timer and lock
            // values are returned only for types that were seeded with them.
            boolean isRestricted = SDKTypeUtils.isRestrictedType(typeName);
            if (!isRestricted)
            {
                // These options are only saved for unrestricted types
                setValues.put(ExtraPersonalOptions.getReadOnSelectChangeActivatedKey(typeName, m_s), p.getSelectOnChange());
                setValues.put(ExtraPersonalOptions.getSelectedItemTimerActivatedKey(typeName, m_s), p.getChangeActivated());
                setValues.put(ExtraPersonalOptions.getSelectedItemTimerIntervalKey(typeName, m_s), p.getChangeInterval());
                setValues.put(ExtraPersonalOptions.getLockItemOnEditKey(typeName, m_s), p.getLockOnEdit());
                setValues.put(ExtraPersonalOptions.getClearItemLockAfterEditKey(typeName, m_s), p.getClearLockAfterEdit());
            }

            setValues.put(ExtraPersonalOptions.getCheckNewItemActivatedKey(typeName, m_s), p.getNewActivated());
            setValues.put(ExtraPersonalOptions.getCheckNewItemIntervalKey(typeName, m_s), p.getNewInterval());
            setValues.put(ExtraPersonalOptions.getUrlDisplayTemplateKey(typeName, m_s), p.getURLTemplate());
            setValues.put(ExtraPersonalOptions.getUseIdBasedURLsKey(typeName, m_s), p.getIDBasedURLs());
        }

        // Only keys are included, never a list of changed ones; nothing here compares against the
        // initial values.
        return setValues;
    }

    /**
     * Applies one key/value pair to the in-memory options. Non-string pairs are ignored, as are
     * all pairs while m_options is null. Nothing is written to disk until updateItem saves.
     */
    public void setChangedValue(Object key, Object value)
    {
        if (key instanceof String && value instanceof String && m_options != null)
        {
            m_options.setOption((String)key, (String)value);
        }
    }

    /**
     * Returns false only when applying changed options throws; the error is shown and the cache
     * agent properties are then not saved. In every other case, including changed being false, the
     * cache agent properties are saved and true is returned.
     */
    public boolean updateItem(boolean changed)
    {
        // Saving comes first, so the later steps read the just-saved values from m_options.
        if (changed && m_options != null)
        {
            try
            {

                // Save the options now
                m_options.save();

                // Update status method default
                StatusMethod.setDefaultStatusMethod(m_options.getDefaultStatusMethod());

                // Update central status dir
                String central = m_options.getCentralStatusDirectory();
                // A null central directory leaves the StatusMethod setting as it was.
                if (central != null)
                {
                    StatusMethod.setCentralStatusDirectory(central);
                }

                // Update L&F if it's changed
                updateLNF();

                // Refresh the personal options of the owning frame
                if (m_owner instanceof CylaVanFrame)
                {
                    ((CylaVanFrame)m_owner).refreshPersonalOptions();
                }

                // Update the default file encoding
                updateEncoding();
            }
            catch (Exception e)
            {
                ErrorHandler.showError(this, e);
                return false;
            }
        }

        // Now tell the cache agent about property changes.
        CacheAgentManager.getManager().saveCacheAgentProps(m_mpxPanel.getCAPanel().getProps());


        // Reached both when nothing changed and after a successful save.
        return true;
    }

    /**
     * Pushes the saved default file encoding into EncodingSupport; called after the other updates
     * in updateItem.
     */
    private void updateEncoding()
    {
        String enc = m_options.getFileDefaultEncoding().getName();
        EncodingSupport.setLocalEncoding(enc);
    }

    /**
     * Compares the look-and-feel class and font adjustment recorded when the dialog opened with
     * the values now in the options. If either differs, it installs the new look and feel and
     * redraws the owner window.
     */
    private void updateLNF()
    {
        // Only change the look and feel when user changes are allowed
        if (LookAndFeelUtils.getAllowUserChanges())
        {
            // Relies on setInitialValues having stored both keys; a missing entry here would make
            // equals throw inside updateItem's try block.
            String oldclass = (String)m_initialValues.get("Workspace::JavaLNFClass");
            String newclass = m_options.getOption("Workspace::JavaLNFClass", UIManager.getSystemLookAndFeelClassName());

            String oldsize = (String)m_initialValues.get("Workspace::FontAdjust");
            String newsize = m_options.getOption("Workspace::FontAdjust", DEFAULT_OPTION_VALUE_0);

            // Example: font adjustment moved from "0" to "1" with the class unchanged; the second
            // test is true, so the look and feel is reapplied with size "1".
            if (!oldclass.equals(newclass) || !oldsize.equals(newsize))
            {
                LookAndFeelUtils.setLookAndFeel(newclass, newsize);
                // A dialog created with a null owner still switches the look and feel but redraws
                // no owner tree.
                if (m_owner != null)
                {
                    SwingUtilities.updateComponentTreeUI(m_owner);
                }
            }
        }
    }

    /**
     * Checks the panel shown at a tab index using the fixed positions listed at m_tab. Index 2,
     * the file tab, has no case and is treated as valid, as is any other index below 10 without a
     * case.
     */
    private boolean verifyIndex(int index)
    {
        boolean value = true;

        // danger. these indices must agree with the construction order above!
        switch (index)
        {
            // The workspace tab checks its own fields, while the MPX tab validates only its
            // cache-agent properties.
            case 0:
                value = m_workPanel.verify();
                break;
            case 1:
                value = m_mpxPanel.getCAPanel().validateProps();
                break;
            case 3: // Folder Component
                value = m_folderPanel.verify();
                break;
            case 4: // Change Request Component
                value = m_crPanel.verify();
                break;
            case 5: // Requirement Component
                value = m_reqPanel.verify();
                break;
            case 6: // Task Component
                value = m_taskPanel.verify();
                break;
            case 7: // Topic Component
                value = m_topicPanel.verify();
                break;
            case 8: // Sprint Component
                value = m_sprintPanel.verify();
                break;
            case 9: // Story Component
                value = m_storyPanel.verify();
                break;
            // Custom tabs begin at 10 because ten fixed tabs precede them; e.g. tab 12 checks
            // m_customPanels entry 2.
            default:
                boolean isCustomPanel = index > 9;
                if (isCustomPanel)
                {
                    int customIndex = index - 10;
                    WorkstationItemPanel p = m_customPanels.get(customIndex);
                    value = p.verify();
                    break;
                }
                value = true;
                break;
        }

        return value;
    }

    /**
     * Hiding the dialog after OK first verifies the tab on screen; if that fails, the dialog stays
     * open so the user can correct it. Showing, and hiding by any other path, proceed directly.
     */
    public void setVisible(boolean value)
    {
        boolean proceed = true;
        if (!value)
        {
            // Hiding an already hidden dialog returns at once without verifying or calling the
            // superclass.
            if (!isVisible())
                return;
            // isOK comes from the base dialog; only then is the current tab checked before the
            // dialog closes.
            if (isOK())
            {
                proceed = verifyIndex(m_currentTab);
            }
        }
        if (proceed)
        {
            super.setVisible(value);
        }
    }

    /**
     * Always false, so this dialog never reports itself as having unsaved edits through this
     * method.
     */
    public boolean isItemDirty()
    {
        return false;
    }

    /**
     * Maps the platform line separator to an EOL option name: "\r" gives CR, "\r\n" gives CRLF and
     * "\n" gives LF.
     */
    private static String getDefaultEOL()
    {
        String eol = Platform.getEOL();
        if (eol.equals(NEW_LINE_R))
            return EOL_CR;
        else if (eol.equals(NEW_LINE_R_N))
            return EOL_CRLF;
        else if (eol.equals(NEW_LINE_N))
            return EOL_LF;
        // Any other separator string falls back to CRLF.
        return EOL_CRLF;
    }
}
