/*
 * Presents and edits the search settings of the current server configuration in a panel. The
 * constructor loads the stored settings for the configuration name, or builds defaults from the
 * session properties if none are stored. It then lays out the controls. Listeners set
 * m_changesFound, and the exclusion dialog fills selectionPVs. close(true) reads both, together
 * with the extractDeltaInterval baseline. If search is enabled, it checks the admin user against
 * the server's active users, then writes everything through updateSearchConfig, which returns
 * false when a dialog reports an error.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.model.CylaVanConfiguration;
import com.microfocus.cylavan.search.config.ConfigurationsData;
import com.microfocus.cylavan.search.config.CylaVanSearchConfig;
import com.microfocus.cylavan.search.event.SearchIndexEvent;
import com.microfocus.cylavan.search.utility.PathUtility;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.User;
import com.cylavan.View;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

/**
 *         This class creates a panel with CylaVan-Search configurations
 *        data.
 */
public class SearchConfigurationPanel extends AdminToolPanel{

    private static final long serialVersionUID = 1L;
    
    private JCheckBox m_enableCylaVanSearch;
    private JTextField m_userName;
    private StTextField m_statusTxt;
    private StTextField m_searchIndexPathTxt;
    private StTextField m_searchLogTxt;
    private NumberField m_extractDeltaIntervalTxt;
    /**
     * Supplies the configuration name used as the key for all search-config lookups, plus the
     * server objects used to list projects and active users.
     */
    private CylaVanConfiguration m_config;
    /**
     * Baseline refresh interval read once in initPanel; close and updateSearchConfig compare the
     * field's current value to it to detect an edit.
     */
    private int extractDeltaInterval;
    private final JFileChooser fileChooser = new JFileChooser();
    /**
     * Created lazily on the first open and then reused, so later openings show the project list
     * fetched the first time.
     */
    private ProjectViewsDialog projectsViewsDialog = null;
    /**
     * Stays null until the exclusion dialog is saved; while null, updateSearchConfig leaves the
     * stored exclusions untouched.
     */
    private Map<Project, List<View>> selectionPVs = null;
    /**
     * Set by the listeners on every editable control and cleared in close only after a successful
     * save, so a failed save keeps the edits pending.
     */
    private boolean m_changesFound = false;
    private JButton backupFileLocatorButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON_ACTION));
    private JButton projects_views;
    /**
     * This constructor initializes configuration data and create the panel.
     *  param stc This parameter contains configuration data.
     */
    public SearchConfigurationPanel(CylaVanConfiguration stc) {
        m_config = stc;
        initPanel();

    }
    
    /**
     * Fetches the server's projects, shows the exclusion dialog as application-modal, and keeps
     * the user's selection only when the dialog reports it was saved; any failure is shown as a
     * bug-report dialog.
     */
    protected void displayProjectsAndViews(){
        try{
            Server stServer = m_config.getServer(this);
            Project[] projects = stServer.getProjects();
    
            if (projectsViewsDialog == null) {
                projectsViewsDialog = new ProjectViewsDialog(projects, m_config.getServerName());
            }
    
            getProjectsViewsDialog().setAlwaysOnTop(true);
            getProjectsViewsDialog().setLocationRelativeTo(this);
            // Modality is set before setVisible, so setVisible blocks until the dialog closes and
            // the saved() check below sees the user's final choice.
            getProjectsViewsDialog().setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
            getProjectsViewsDialog().setVisible(true);
    
            if (getProjectsViewsDialog().saved()) {
                saveExcludedProjectsAndViews(getProjectsViewsDialog().getSelection());
            }
            if (getProjectsViewsDialog().canceled()) {
            }
        }catch (Throwable t)
        {
            StDialog.showErrorDialog(this, null, ErrorHandler.createBugReport(t));            
        }
    }
    
    /**
     * Replaces any earlier selection wholesale; it is not merged with what was stored before.
     */
    protected void saveExcludedProjectsAndViews(Map<Project, List<View>> selection) {
        selectionPVs = selection;
    }

    protected Map<Project, List<View>> getExcludedProjectsAndViews() {
        return selectionPVs;
    }

    private ProjectViewsDialog getProjectsViewsDialog() {
        return projectsViewsDialog;
    }

    /**
     * A document listener fires on every insert or remove, so typing counts as a change even
     * though the action listeners fire only when Enter is pressed.
     */
    private void trackChanges(JTextField field) {
        field.getDocument().addDocumentListener(new SimpleDocumentListener() {
            public void textChanged(DocumentEvent e) { m_changesFound = true; }
        });
    }
    /**
     * It creates a panel and add controls to the panel.
     */
    private void initPanel() {
        String configName = m_config.getConfigObject().getName();
        try{
        boolean isEnabled = false;
        String userName = "Administrator";
        String status = "";
        // Reloads the stored search configurations first, so the panel shows what is currently
        // saved rather than an earlier in-memory copy.
        CylaVanSearchConfig.getCylaVanSearchConfig().reloadCylaVanSearchConfigurations();
        String serverGuid, searchIndexPath;
        
        if (CylaVanSearchConfig.getCylaVanSearchConfig().hasConfigurationsData(configName)){
        
            ConfigurationsData configData = CylaVanSearchConfig.getCylaVanSearchConfig().getConfigurationsData(configName);
            isEnabled = configData.isEnabled();
            userName = configData.getServerAdminUser();
            status = configData.getSearchStatus();
            serverGuid = configData.getServerGuid();
            searchIndexPath = configData.getSearchIndexPath();
            
        }else{
            // If no configurations data found use below details
            String[] configProperties = ServerSessionConfig.getProperties(configName);
            serverGuid = configProperties[0];
            searchIndexPath = configProperties[1] + File.separator + "searchIndex" + File.separator;
            status = SearchIndexEvent.Stage.NOT_STARTED.toString();
        }
        // The interval comes from the all-configurations data, not from this configuration's
        // entry, so it is one value shared by every configuration.
        extractDeltaInterval = CylaVanSearchConfig.getCylaVanSearchConfig().getAllConfigurationsData().getExtractDeltaInterval();
        String searchLogPath = PathUtility.getLogFile();
        m_enableCylaVanSearch = UIComponentFactory.createCheckBox(com.borland.cylavan.admintool.gui.wizard.Res.getActionInfo(com.borland.cylavan.admintool.gui.wizard.Res.ENABLEE_SEARCH_CHECKBOX), isEnabled);
        // Ticking the enable box locks the user, index path and interval fields, and unticking
        // unlocks them; this mirrors the initial state, where the same fields are editable only
        // while search is disabled.
        m_enableCylaVanSearch.addActionListener(new ActionListener(){
            
            public void actionPerformed(ActionEvent e){
                m_changesFound = true;
                // These fields are assigned further down in initPanel; the listener runs only on a
                // user click, after construction has assigned them.
                m_userName.setEnabled(!m_enableCylaVanSearch.isSelected());
                m_searchIndexPathTxt.setEnabled(!m_enableCylaVanSearch.isSelected());
                m_extractDeltaIntervalTxt.setEnabled(!m_enableCylaVanSearch.isSelected());
                m_extractDeltaIntervalTxt.setFieldEditable(!m_enableCylaVanSearch.isSelected());
            }
        });

        JLabel nameLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.SEARCH_USER_NAME_LABEL));
        m_userName = new StTextField(userName);
        m_userName.setEnabled(!isEnabled);
        m_userName.setPreferredSize(new Dimension(100,20));
        nameLabel.setLabelFor(m_userName);
        trackChanges(m_userName);
        // Action listeners on text fields fire only on Enter; trackChanges above already covers
        // ordinary typing.
        m_userName.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e){
                m_changesFound = true;
            }
        });

        JLabel statusLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.SEARCH_INDEXING_STATUS_LABEL));
        m_statusTxt = new StTextField(status);
        // Status is display-only; the Refresh button below is the only thing that updates it.
        m_statusTxt.setEnabled(false);
        m_statusTxt.setPreferredSize(new Dimension(100,20));
        statusLabel.setLabelFor(m_statusTxt);
        m_statusTxt.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e){
                m_changesFound = true;
            }
        });

        backupFileLocatorButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent event) {
                SearchConfigurationPanel.this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                // The chooser opens at the index path captured when the panel was built, not at
                // whatever the text field holds now.
                SearchConfigurationPanel.this.fileChooser.setCurrentDirectory(new File(searchIndexPath));
                if (SearchConfigurationPanel.this.fileChooser.showOpenDialog(SearchConfigurationPanel.this.backupFileLocatorButton) == JFileChooser.APPROVE_OPTION) {
                    // Setting the text also triggers the document listener added by trackChanges,
                    // so the change is recorded either way.
                    SearchConfigurationPanel.this.m_searchIndexPathTxt.setText(SearchConfigurationPanel.this.fileChooser.getSelectedFile().getAbsolutePath());
                    m_changesFound = true;

                }
            }

        });
        JLabel searchIndexPathLabel = new JLabel(Res.getString(Res.SEARCH_INDEX_PATH_LABEL));
        m_searchIndexPathTxt =  new StTextField(searchIndexPath);
        m_searchIndexPathTxt.setEnabled(!isEnabled);
        m_searchIndexPathTxt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                m_changesFound = true;
            }
        });
        searchIndexPathLabel.setLabelFor(m_searchIndexPathTxt);
        trackChanges(m_searchIndexPathTxt);
        final JLabel searchLogLabel = new JLabel(Res.getString(Res.SEARCH_LOG_PATH_LABEL));
        m_searchLogTxt = new StTextField(searchLogPath);
        m_searchLogTxt.setEnabled(false);
        searchLogLabel.setLabelFor(m_searchLogTxt);

        final JLabel repositoryVerificationLabel = new JLabel(Res.getString(Res.SEARCH_INDEX_REFRESH_INTERVAL_LABEL));
        // The interval field accepts whole numbers from 3 to 1440, starting from the stored
        // baseline.
        m_extractDeltaIntervalTxt = new NumberField(extractDeltaInterval,new IntegerRange(true, 3, true, 1440));
        m_extractDeltaIntervalTxt.setEnabled(!isEnabled);
        m_extractDeltaIntervalTxt.setFieldEditable(!isEnabled);
        m_extractDeltaIntervalTxt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                m_changesFound = true;
            }
        });
        repositoryVerificationLabel.setLabelFor(m_extractDeltaIntervalTxt);
        JButton resetIndexButton = UIComponentFactory.createButton(Res.getActionInfo(Res.REBUILD_INDEX_BUTTON));
        resetIndexButton.setSize(50, 50);
        resetIndexButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                try{
                // If the user confirms, close(true) first saves any pending edits. Then the
                // configuration's server GUID, captured at build time, is flagged for an index
                // rebuild and a notice is shown.
                int iUserChoice = StDialog.showConfirmDialog(getParent(), Res.getString(Res.SEARCH_REBUILD_INDEX_LABEL), Res.getString(Res.REBUILD_INDEX_CONFIRMATION));
                if (iUserChoice == JOptionPane.YES_OPTION){
                    close(true);
                    CylaVanSearchConfig searchConfig = CylaVanSearchConfig.getCylaVanSearchConfig();
                    searchConfig.updateIndexRebuildFlag(serverGuid, true);
                    StDialog.showMessageDialog(getParent(), Res.getString(Res.SEARCH_REBUILD_INDEX_LABEL), Res.getString(Res.SEARCH_MARKED_FOR_REBUILDING));
                }
                }catch(Throwable cause){
                    StDialog.showErrorDialog(getParent(), "Delete error", cause.getMessage());
                }
            }
        });
        JLabel resetIndexLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.REBUILD_SEARCH_INDEX));
        resetIndexLabel.setEnabled(false);

        JButton refreshButton = UIComponentFactory.createButton(Res.getActionInfo(Res.REFRESH_BUTTON));
        refreshButton.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                // Re-reads the status from the search-config singleton for this configuration
                // name, replacing the text shown at build time.
                m_statusTxt.setText(CylaVanSearchConfig.getCylaVanSearchConfig().getConfigurationsData(configName).getSearchStatus());
            }

        });

        /* Description Of Cylavan Search */
        JTextArea text = UIComponentFactory.createWordWrap(Res.getString(Res.SEARCH_DESCRIPTION_LABEL));
        // The panel's background and font make the word-wrapped description look like a plain
        // label rather than an editable area.
        text.setBackground(this.getBackground());
        text.setFont(this.getFont());
        text.setSize(5, 5);
        JPanel textBox = new JPanel();
        textBox.setLayout(new BorderLayout());
        textBox.add(text);
        text.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        textBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        text.setRows(2);
        Box descriptionBox = Box.createVerticalBox();
        descriptionBox.add(textBox);
        /* displays projects and views in a dialog*/
        projects_views = UIComponentFactory.createButton(Res.getActionInfo(Res.EXCLUDE_PROJECTS_VIEWS));
        projects_views.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                        displayProjectsAndViews();
                        m_changesFound = true;
            }
        });
        projects_views.setEnabled(true);
        // The components are placed into a three-column grid in array order; the null entries act
        // as spacers so that labels, fields and buttons fall into matching columns.
        JPanel all = (JPanel) UI.ncolumngrid
                (new Component[]
                          {
                        null,
                        null,
                        null,
                        m_enableCylaVanSearch,
                        null,null,
                        nameLabel, m_userName,
                        null,
                        searchIndexPathLabel,m_searchIndexPathTxt,backupFileLocatorButton,
                        repositoryVerificationLabel,m_extractDeltaIntervalTxt,
                        null,
                        searchLogLabel,m_searchLogTxt,
                        null,
                        statusLabel,m_statusTxt,refreshButton,
                        Box.createVerticalGlue(),null,null,
                        Box.createVerticalGlue(),null,null,projects_views,
                        null,
                        resetIndexButton
                         },
                 3);
        JPanel searchAdminPanel = new JPanel();
        // A single GridBag cell with zero weights keeps the bordered grid at its preferred size
        // and centers it, instead of stretching it across the whole panel.
        searchAdminPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        searchAdminPanel.add(all, constraints);
        all.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.SEARCH_ADMINISTRATION_TITLE)));
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(descriptionBox,BorderLayout.NORTH);
        mainPanel.add(searchAdminPanel,BorderLayout.CENTER);
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        }catch(Throwable e){
            // Failures during construction are logged and reported, but the panel is still
            // returned; any controls after the failing step are never added.
            e.printStackTrace();
            StDialog.showErrorDialog(this, null, ErrorHandler.createBugReport(e));
        }
    }

    /**
     * Writes the panel's values to the search configuration. Errors are shown in a dialog, and the
     * method then returns false; otherwise it returns true.
     */
    public boolean updateSearchConfig(){
        String configName = m_config.getConfigObject().getName();
        try{
        // The path is taken from the text field as typed, whether it came from typing, the Browse
        // button or the default.
        String searchIndexPath = m_searchIndexPathTxt.getText();
        CylaVanSearchConfig searchConfig = CylaVanSearchConfig.getCylaVanSearchConfig();

        if(!(new File(searchIndexPath).exists())){
            // File.mkdir creates only the last directory of the path, so it has no effect when a
            // parent directory is missing.
            new File(searchIndexPath).mkdir();
        }
        boolean isEnabled = m_enableCylaVanSearch.isSelected();
        String adminUserName = m_userName.getText();
        // The JVM's working directory is passed as the server configuration path.
        String serverConfigPath = System.getProperty("user.dir");
        searchConfig.createOrUpdateSearchConfiguration(serverConfigPath, configName, searchIndexPath, adminUserName, isEnabled);
        Map<Project, List<View>> excludedPVs = getExcludedProjectsAndViews();
        // Exclusions are written and the document saved only after the exclusion dialog has been
        // saved at least once in this panel.
        if(excludedPVs != null) {
            searchConfig.applyExcludedProjectsAndViews(configName, excludedPVs);
            searchConfig.saveDocument();
        }
        // The interval is written only when it differs from the baseline; for example, a baseline
        // of 15 and a field value of 15 skips the update.
        if(extractDeltaInterval != m_extractDeltaIntervalTxt.getIntegerValue()){
            searchConfig.updateIndexDeltaRefreshInterval(m_extractDeltaIntervalTxt.getIntegerValue());
        }
        } catch (Throwable e) {
            e.printStackTrace();
            // Returning false after the error dialog tells close to stop, so m_changesFound stays
            // set.
            StDialog.showErrorDialog(this, null, e.getMessage());
            return false;
        }
        return true;
    }

    public boolean isDirty() {
        // Always reports false; pending edits are detected instead in close, through
        // m_changesFound and the interval comparison.
        return false;
    }

    public boolean close(final boolean doSave) {
        // Only save when asked to and when something has changed.
        if (doSave && (m_changesFound || !Integer.valueOf(extractDeltaInterval).equals(m_extractDeltaIntervalTxt.getIntegerValue()))) {
                boolean isEnabled = m_enableCylaVanSearch.isSelected();
                 // The admin user is checked only when search is being enabled; a disabled
                 // configuration is saved without any user check.
                 if(isEnabled){
                         String adminUserName = m_userName.getText();
                         boolean userExist = false;
                         boolean userRequiresDirectoryServiceValidation = false;
    
                         // When the configuration has no server object, the loop is skipped,
                         // userExist stays false, and enabling fails with the invalid-user error.
                         ServerInfo serverInfo = (ServerInfo)m_config.getServerObject();
                         if(serverInfo != null){
                             ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                             Server server = model.findActiveServer(serverInfo);
                             User[] usrs = server.getActiveUsers();
                             for (User u : usrs){
                                 // Log-on names are compared case-insensitively, and the loop
                                 // stops at the first active user that matches.
                                 if(u.getLogOnName() != null && u.getLogOnName().equalsIgnoreCase(adminUserName) )
                                 {
                                     userExist = true;
                                     if(u.getValidateThroughDirectoryService()){
                                         userRequiresDirectoryServiceValidation = true;
                                     }
                                     break;
                                 }
                             }
                         }
                         if(!userExist)
                         {
                             StDialog.showErrorDialog(this, null, Res.getString(Res.INVALID_CYLAVAN_USER));
                             return false;
                         }
                         else if(userRequiresDirectoryServiceValidation){
                             StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_CYLAVAN_USER_REQUIRED_FOR_CONFIGURING_SEARCH));
                             return false;
                         }
                 }
                if (doSave) {
                    if (!updateSearchConfig()) {
                        return false;
                    }
                    // Cleared only once the save has succeeded, so a later close(true) still saves
                    // pending edits.
                    m_changesFound = false;
                }
        }
        // Reached when saving was not requested, nothing changed, or the save succeeded.
        return true;
    }
}
