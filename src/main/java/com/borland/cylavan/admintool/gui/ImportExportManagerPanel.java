/*
 * Drives one of three data transfers for a server configuration, chosen by the constructor's type:
 * export of selected projects to a backup file, restore from a backup file, or import straight
 * from another configuration. init() must run before the panel is shown. It asks for the source
 * configuration and database logon where needed, runs the manager's checks, loads the source's
 * project names and builds a layout that differs by mode. The backup or restore button starts
 * ProgressBarThread, which copies the checkbox states into the shared iemOptions and calls the
 * manager's start(), with progress forwarded to progressDlg. When a run ends it disables the
 * panel's action controls and releases the manager, so each init serves one run, while onCancel
 * lets the progress dialog stop the run.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.model.AdminServer;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ImportExportOptions;
import com.cylavan.importexport.ImportExportProgress;
import com.cylavan.importexport.ImportExportType;
import com.cylavan.importexport.ManualConflictHandler;
import com.cylavan.importexport.database.catalog.Cfields;
import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.importexport.listeners.ImportExportListener;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.eclipse.persistence.dynamic.DynamicEntity;

public class ImportExportManagerPanel extends AdminToolPanel implements ProgressStatusListener {
    /**
     * The buttons are created in init(); the finally block of ProgressBarThread dereferences them,
     * so init() must have built the panel before any run starts.
     */
    private JButton backupButton = null;
    private JButton restoreButton = null;
    private JButton addButton = null;
    private JButton removeButton = null;
    /**
     * One chooser is reused for every browse: export switches it to directories only, while import
     * keeps its default mode and starts it in the configuration's repository directory.
     */
    private final JFileChooser fileChooser = new JFileChooser();
    /**
     * Holds the full backup file path that ProgressBarThread copies into the options at run time;
     * init() disables it, so only init() and the Browse listener change its text.
     */
    private JTextField backupFileLocatorField = new JTextField(15);
    private JButton backupFileLocatorButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON_ACTION));
    private JLabel exportToLabel = new JLabel(Res.getString(Res.BACKUP_FILE_LABEL));
    private JLabel importFromLabel = new JLabel(Res.getString(Res.RESTORE_FILE_LABEL));
    /**
     * Created in init() with this panel as its status listener, which routes onInitPaint and
     * onCancel here; the run's finally block disposes it and sets it to null.
     */
    private ProgressDialog progressDlg;

    /**
     * Available projects (left list) and chosen projects (right list); both exist only for export
     * and in-memory import. Every name in the right list is transferred, whether or not it is
     * highlighted.
     */
    private ProjectList projects = null;
    private ProjectList selectedProjects = null;

    /**
     * Built fresh at the start of each run, bound to the current manager and progress dialog, and
     * registered only for import operations.
     */
    private ManualConflictHandler<DynamicEntity> artifactDataManualConflictHandler;
    private ManualConflictHandler<Cfields> catalogDataManualConflictHandler;

    private final int TEXT_LENGTH = 36;
    /**
     * Carries the comma-separated project IDs built by collectSelectedProjects into
     * setProjectList; it is never added to the layout.
     */
    private final JTextField txtProject = new JTextField(TEXT_LENGTH);
    /**
     * Only highlights every available project; the user still has to press Add to move them into
     * the selected list.
     */
    final JCheckBox allProjects = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.SELECT_ALL_PROJECTS_CHECKBOX), false);
    private JTextField srcConfigName;
    private JTextField targetConfigName;
    private String selectedConfigName;
    /**
     * Defaults: merge and user intervention start cleared, every rename and ignore option starts
     * ticked; init() then ticks merge and disables it.
     */
    private final JCheckBox mergeUsersAndGroupsChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.MERGE_USERS_AND_GROUPS_CHECKBOX), false);
    private final JCheckBox renameProjectOnConflictChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.RENAME_PROJECT_ON_CONFLICT_CHECKBOX), true);
    private final JCheckBox renameFiltersAndQueriesOnConflictChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.RENAME_FILTERS_AND_QUERIES_ON_CONFLICT_CHECKBOX), true);
    private final JCheckBox userInterventionOnConflictChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.HANDLE_MERGE_CONFLICTS_CHECKBOX), false);
    private final JCheckBox ignoreFiltersAndQueriesChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.IGNORE_FILTERS_AND_QUERIES), true);
    private final JCheckBox ignoreAuditsChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.IGNORE_AUDITS), true);
    private final JCheckBox excludeDisabledPropertiesChkBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.EXCLUDE_DISABLED_PROPERTIES), true);
    /**
     * Filled only for the two import modes, where it groups the conflict and filtering options
     * under a titled border.
     */
    private final Box additionalOptionsBox = Box.createVerticalBox();

    private final String EMPTY_STRING = "";

    /**
     * Created in init() and set to null when a run finishes; onCancel and CancelThread dereference
     * it, so they rely on a run being in progress.
     */
    private ImportExportManager importExportMgr;
    /**
     * Private copy of the caller's set: in-memory import removes the target and any configuration
     * of a mismatched database type, and checkIfConfigExist then tests against what is left.
     */
    private HashSet<String> configNameList;
    /**
     * Full name to ID map of the source's active projects; Add and Remove look up IDs here when
     * rebuilding either list, and collectSelectedProjects turns names into IDs with it.
     */
    private Map<String, Integer> projNameIdMap;
    /**
     * The same object is passed to the manager's constructor in init() and again through
     * setOptions at the start of a run, after the thread has filled in the checkbox values.
     */
    private ImportExportOptions iemOptions;
    private String importFromConfigName;
    private DbLogOnDialog logonDlg;
    private String dbSaPassword;
    private JPanel mainPanel = new JPanel();
    private boolean bIsImportOperation;
    private boolean bInMemoryImport;
    /**
     * Set when the user already agreed to overwrite an existing file while browsing, so the backup
     * button skips its own overwrite prompt.
     */
    private boolean bOverwriteExistingBkupFile = false;
    private final ImportExportType bImportExportType;

    /**
     * Both callbacks do the same work: they forward the indeterminate flag, the processed and
     * total units of the current phase, and the stage text to progressDlg.
     */
    private ImportExportListener getImportExportListener(final ImportExportType importExportType) {
        return new ImportExportListener() {
            @Override
            public void notifyImportProgress(ImportExportProgress iemProgress) {
                // Progress events without a stage are dropped; the stage's toString feeds the
                // message line, so a null stage would otherwise throw.
                if (iemProgress.getCurrentStage() != null) {
                    progressDlg.setIndeterminate(true, iemProgress.isIndeterminateMode());
                    progressDlg.adjustProgressBar(true, iemProgress.getCurrentPhaseUnitsOfWorkProcessed(), iemProgress.getCurrentPhaseUnitsOfWork());
                    progressDlg.setMessageText(iemProgress.getCurrentStage().toString(), true);
                }
            }
            
            @Override
            public void notifyExportProgress(ImportExportProgress iemProgress) {
                if (iemProgress.getCurrentStage() != null) {
                    progressDlg.setIndeterminate(true, iemProgress.isIndeterminateMode());
                    progressDlg.adjustProgressBar(true, iemProgress.getCurrentPhaseUnitsOfWorkProcessed(), iemProgress.getCurrentPhaseUnitsOfWork());
                    progressDlg.setMessageText(iemProgress.getCurrentStage().toString(), true);
                }
            }
        };
    }

    /**
     * Only records the mode; all dialogs, logon and layout work wait for init(). For
     * IMPORT_FROM_SERVER_CONFIGURATION bInMemoryImport becomes true, and bIsImportOperation takes
     * whatever requiresImport reports for the type.
     */
    public ImportExportManagerPanel(AdminServer adminServer, HashSet<String> configNameList, ImportExportType importExportType, String selectedConfigName) {
        // Copied so the removals made in init() never change the caller's set.
        this.configNameList = new HashSet<String>(configNameList);
        this.bImportExportType = importExportType;
        this.selectedConfigName = selectedConfigName;
        this.bInMemoryImport = this.bImportExportType == ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION;
        this.bIsImportOperation = this.bImportExportType.requiresImport();
    }

    /**
     * Runs a whole transfer off the event thread. The backup and restore buttons start it and then
     * show progressDlg, which the manager's listener updates while start() runs.
     */
    class ProgressBarThread extends Thread {
        public ProgressBarThread() {
        }

        public void run() {
            // The two flags give three outcomes in the finally block: failed, succeeded, or
            // otherwise cancelled. Cancelled covers start() returning false and an early return
            // from the manifest dialog.
            boolean bOperationSuccessful = false;
            boolean bOperationFailed = false;
            onInitPaint();

            // The type was fixed in init() through setOperationType, so the branches below follow
            // the mode chosen there.
            ImportExportType importExportType = importExportMgr.getCurrentOperationType();
            try {
                artifactDataManualConflictHandler = new ImportManualConflictHandler(importExportMgr, progressDlg);
                catalogDataManualConflictHandler = new PropertiesManualConflictHandler(importExportMgr, progressDlg);

                // Read at run time, so the last path chosen with Browse, or the default set in
                // init(), is the one used.
                iemOptions.setBackupFileLocation(backupFileLocatorField.getText());
                // For export only these two ignore options are copied here; the import branch
                // below copies its own set, including the same two.
                if (importExportType == ImportExportType.EXPORT) {
                    iemOptions.ignoreFiltersAndQueries(ignoreFiltersAndQueriesChkBox.isSelected());
                    iemOptions.ignoreAudits(ignoreAuditsChkBox.isSelected());
                }

                if (importExportType.requiresExport()) {
                    int numProjs = projNameIdMap.size();
                    // Caps the list height at 15 rows: 40 projects give 15 rows, 7 projects give
                    // 7.
                    projects.setVisibleRowCount((numProjs > 15) ? 15 : numProjs);
                    // Every name in the right-hand list, not just highlighted ones; the array is
                    // non-null here because init() created selectedProjects for every mode that
                    // requires export.
                    String[] ps = getSelectedProjects(selectedProjects);
                    //get project Id's corresponding to selected project names and add to API
                    collectSelectedProjects(ps);
                    // The manager receives both forms: the comma-separated ID string built just
                    // above and the array of names.
                    importExportMgr.getOptions().setProjectList(txtProject.getText());
                    importExportMgr.getOptions().setProjectNameList(ps);
                    iemOptions.setExcludeDisabledProperties(excludeDisabledPropertiesChkBox.isSelected());
                }

                if (importExportType.requiresImport()) {
                    // The target comes from the disabled text field, which init() filled with the
                    // selected configuration name.
                    importExportMgr.setTargetConfigName(targetConfigName.getText());
                    importExportMgr.addManualArtifactDataConflictHandler(artifactDataManualConflictHandler);
                    importExportMgr.addManualCatalogDataConflictHandler(catalogDataManualConflictHandler);
                    iemOptions.mergeUsersAndGroups(mergeUsersAndGroupsChkBox.isSelected());
                    iemOptions.ignoreFiltersAndQueries(ignoreFiltersAndQueriesChkBox.isSelected());
                    iemOptions.ignoreAudits(ignoreAuditsChkBox.isSelected());

                    iemOptions.renameFilterQueriesOnConflict(renameFiltersAndQueriesOnConflictChkBox.isSelected());
                    iemOptions.renameSourceProjectOnConflict(renameProjectOnConflictChkBox.isSelected());
                    iemOptions.enableUserInterventionUponConflict(userInterventionOnConflictChkBox.isSelected());

                    // A restore first shows the backup's manifest; cancelling returns with neither
                    // flag set, so the finally block reports the run as cancelled.
                    if (importExportType == ImportExportType.IMPORT_FROM_BKUP_FILE) {
                        Frame w = (Frame)UI.findWindow(this);
                        BackupManifestDialog bkupManifestDialog = new BackupManifestDialog(w, ImportExportManagerPanel.this, importExportMgr);
                        bkupManifestDialog.setVisible(true);
                        //if user clicked on cancel
                        if (!bkupManifestDialog.isDlgReturnsOK()) {
                            return;
                        }
                    }
                }

                // The options are handed over again after the changes above. A new listener is
                // added each run, but the manager is discarded afterwards, so listeners do not
                // pile up.
                importExportMgr.setOptions(iemOptions);
                importExportMgr.addImportExportListener(getImportExportListener(importExportType));

                // start() reports completion as a boolean; false is shown as a cancellation in the
                // finally block.
                bOperationSuccessful = importExportMgr.start();
            } catch (IEMRuntimeException cause) {
                // When the exception asks for no bug report, only its message is shown before
                // returning; the finally block still runs and adds the generic failure dialog.
                if (!cause.showBugReport()) {
                    StDialog.showErrorDialog(progressDlg, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), cause.getMessage());
                    bOperationFailed = true;
                    return;
                }
                ErrorHandler.showError(ImportExportManagerPanel.this, cause);
                bOperationFailed = true;
            } catch (Throwable cause) {
                ErrorHandler.showError(ImportExportManagerPanel.this, cause);
                bOperationFailed = true;
            } finally {
                // EXPORT selects the export wording; every import type shares the import wording
                // in the result dialogs.
                String importExportTypeString = (importExportType == ImportExportType.EXPORT) ? Res.EXPORT : Res.IMPORT;
                if (bOperationFailed) {
                    StDialog.showErrorDialog(progressDlg, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.formatKey(Res.ERR_IMPORT_EXPORT_FAILED, new Object[] { Res.getString(importExportTypeString) }));
                } else if (bOperationSuccessful) {
                    // A run that succeeded may still have completed with warnings; that case gets
                    // its own message.
                    boolean bCompletedWithWarnings = importExportMgr.hasCompletedWithWarnings();
                    if (bCompletedWithWarnings) {
                        StDialog.showMessageDialog(progressDlg, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.formatKey(Res.MSG_IMPORT_EXPORT_COMPLETED_WITH_WARNINGS, new Object[] { Res.getString(importExportTypeString) }));
                    } else {
                        StDialog.showMessageDialog(progressDlg, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.formatKey(Res.MSG_IMPORT_EXPORT_SUCCESSFUL, new Object[] { Res.getString(importExportTypeString) }));
                    }
                } else {
                    StDialog.showErrorDialog(progressDlg, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.formatKey(Res.ERR_IMPORT_EXPORT_CANCELLED, new Object[] { Res.getString(importExportTypeString) }));
                }

                // The dialog is released here, and init() is the only place that creates another
                // one.
                progressDlg.setVisible(false);
                progressDlg.dispose();
                progressDlg.removeStatusListener();
                progressDlg = null;

                // Each run is single-use: the action controls are disabled and the manager,
                // conflict handlers and options are released, whatever the outcome.
                backupButton.setEnabled(false);
                if (projects != null) {
                    projects.setEnabled(false);
                }
                if (selectedProjects != null) {
                    selectedProjects.setEnabled(false);
                }
                restoreButton.setEnabled(false);
                allProjects.setEnabled(false);
                backupFileLocatorButton.setEnabled(false);
                mergeUsersAndGroupsChkBox.setEnabled(false);
                ignoreAuditsChkBox.setEnabled(false);
                excludeDisabledPropertiesChkBox.setEnabled(false);
                ignoreFiltersAndQueriesChkBox.setEnabled(false);
                userInterventionOnConflictChkBox.setEnabled(false);
                addButton.setEnabled(false);
                removeButton.setEnabled(false);
                importExportMgr = null;
                artifactDataManualConflictHandler = null;
                catalogDataManualConflictHandler = null;
                iemOptions = null;
            }
        }
    }

    /**
     * Calls the manager's cancel() on its own thread and reports any error through ErrorHandler.
     */
    class CancelThread extends Thread {
        public CancelThread() {
        }

        public void run() {
            try {
                importExportMgr.cancel();
            } catch (Throwable cause) {
                ErrorHandler.showError(ImportExportManagerPanel.this, cause);
            }
        }
    }

    /**
     * Turns names into their IDs joined by commas: with A mapped to 5 and B to 9, {"A","B"} gives
     * "5,9". An empty array gives an empty string, and a name not in the map adds "null".
     */
    private void collectSelectedProjects(String[] ps) {
        String sProject = EMPTY_STRING;
        for (int i = 0; i < ps.length; i++){
            if(i > 0)
                sProject += ",";
           sProject += projNameIdMap.get(ps[i]);
        }
        txtProject.setText(sProject);
    }

    /* Builds the import/export panel and prepares the import/export manager */
    public boolean init() {
        // The panel's window, cast to Frame, owns the progress, option and error dialogs created
        // below.
        Frame w = (Frame) UI.findWindow(this);
        progressDlg = new ProgressDialog(w, true, 1);
        progressDlg.addStatusListener(this);

        progressDlg.setBounds(getSize().width / 2, 300, 500, 150);
        progressDlg.setNewLocation(1000, 740);
        progressDlg.setTitle("Import Export Manager");

        // Clears both message lines of the progress dialog before any run writes to them.
        progressDlg.setMessageText("", true);
        progressDlg.setMessageText("", false);

        // For in-memory import the selected configuration is the target, so it is removed from the
        // candidate sources before the user picks one.
        if (bInMemoryImport) {
            selectedConfigName = selectedConfigName.trim();
            configNameList.remove(selectedConfigName.trim());
            // configurations of DB type code 3 can only be paired with configurations of the same type
            Iterator<String> itr = configNameList.iterator();
            // Example: a target with code 3 keeps only candidates with code 3, and a target with
            // code 1 drops candidates with code 3; two candidates with other codes are kept even
            // if the codes differ.
            int tgtDbType = DBTool.getDBTypeCode(ServerSessionConfig.getDBType(selectedConfigName));
            while (itr.hasNext()) {
                String nxtConfigName = itr.next();
                int srcDbType = DBTool.getDBTypeCode(ServerSessionConfig.getDBType(nxtConfigName));
                if ((srcDbType == 3) || (tgtDbType == 3)) {
                    if (srcDbType != tgtDbType) {
                        itr.remove();
                    }
                }
            }

            // Offers the remaining configurations as sources; the chosen name later becomes the
            // manager's source and fills srcConfigName.
            ImportOptionsDialog importOptionDialog = new ImportOptionsDialog(w, this, configNameList);
            importOptionDialog.setVisible(true);
            if (importOptionDialog.m_userClickedCancel) { //cancel
                return false;
            } else {
                importFromConfigName = importOptionDialog.getImportSourceConfigName();
            }
        }

        // A fresh options object and manager are created on each init(), sharing the same options
        // instance.
        iemOptions = new ImportExportOptions();
        importExportMgr = new ImportExportManager(iemOptions);
        final ImportExportType chosenIEMOperation;
        // In-memory import maps to IMPORT_FROM_SERVER_CONFIGURATION, any other import to
        // IMPORT_FROM_BKUP_FILE, and everything else to EXPORT.
        if (bIsImportOperation) {
            if (bInMemoryImport) {
                chosenIEMOperation = ImportExportType.IMPORT_FROM_SERVER_CONFIGURATION;
            } else { //in-file-import from backup file
                chosenIEMOperation = ImportExportType.IMPORT_FROM_BKUP_FILE;
            }
        } else {
            chosenIEMOperation = ImportExportType.EXPORT;
        }

        importExportMgr.setOperationType(chosenIEMOperation);
        // Export reads from the selected configuration. In-memory import reads from the
        // configuration picked in the options dialog and writes into the selected one.
        if (!bIsImportOperation) {
            importExportMgr.setSourceConfigName(selectedConfigName); //source config for EXPORT operation
        }

        if (bInMemoryImport) {
            importExportMgr.setSourceConfigName(importFromConfigName);
            importExportMgr.setTargetConfigName(selectedConfigName);
        }

        // Only the modes that read a live database log on, always to the source configuration;
        // restoring from a backup file skips logon.
        if (bInMemoryImport || !bIsImportOperation) {
            // A logon that fails without the user cancelling throws; a cancel ends init() with
            // false.
            if ((!logonDatabase(bInMemoryImport ? importFromConfigName : selectedConfigName)) && (!logonDlg.m_userClickedCancel)) {
                throw new RuntimeException(Res.getString(Res.LOGON_FAILURE_EVENT)); //should not occur..
            } else if (logonDlg.m_userClickedCancel) {
                return false;
            }

            String sourceDbUserName = importExportMgr.getSourceParameters().getDatabaseUserName();
            // A changed login name is accepted only if it is "sa" (any case) or matches the
            // source's configured database user; anything else shows an error and stops.
            if (logonDlg.m_loginNameChanged && !logonDlg.m_logOnName.getText().equalsIgnoreCase("sa") && !logonDlg.m_logOnName.getText().equals(sourceDbUserName)) {
                StDialog.showErrorDialog(w, Res.getString(Res.INVALID_DB_USER_TITLE), Res.getString(Res.INVALID_DB_USER));
                return false;
            }

            // A changed name other than "sa" must also be confirmed by the user; any answer other
            // than 0 stops init().
            if (logonDlg.m_loginNameChanged && !logonDlg.m_logOnName.getText().equalsIgnoreCase("sa") && StDialog.showConfirmDialog(w, Res.getString(Res.VERIFY_DB_USER_ROLE_TITLE), Res.formatKey(Res.VERIFY_DB_USER_ROLE, new String[] { logonDlg.m_logOnName.getText() })) != 0) {
                return false;
            }

            // The wait cursor stays until the layout is built, and is reset at the end of init().
            if (w != null) {
                w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }

            //set database credentials for export
            dbSaPassword = new String(logonDlg.m_password.getPassword());
            // These credentials, typed in the logon dialog, are what the manager uses to read the
            // source database.
            importExportMgr.getOptions().setDatabasePasswordForExport(dbSaPassword);
            String dbUserForExport = logonDlg.m_logOnName.getText();
            importExportMgr.getOptions().setDatabaseUserForExport(dbUserForExport);
        }

        // These checks cover a live source and target, so they are skipped when restoring from a
        // backup file.
        if (chosenIEMOperation != ImportExportType.IMPORT_FROM_BKUP_FILE) {
            importExportMgr.checkIfTNSAdminEnvVariableIsSet();
            importExportMgr.validateSourceAndTargetAreSameDatabaseType();
            importExportMgr.validateSourceAndTargetServerRevisions();
        }

        // Project names are needed only where the user picks projects. An empty map aborts init();
        // a null map is not treated as empty.
        if (!bIsImportOperation || bInMemoryImport) {
            projNameIdMap = importExportMgr.getActiveProjectNameIDMapInSource();
            if ((projNameIdMap != null) && (projNameIdMap.size() == 0)) {
                StDialog.showErrorDialog(this, null, Res.getString(Res.ERR_NO_PROJECTS_TO_EXPORT));
                return false;
            }

            // Every active project starts as available and the selected list starts empty.
            projects = new ProjectList(projNameIdMap, null);
            selectedProjects = new ProjectList(new HashMap(), null);
        }

        if (!bIsImportOperation) {
            // Default export path: the repository path, the configuration name and ".stbk", joined
            // with no separator added between the path and the name.
            backupFileLocatorField.setText(ServerSessionConfig.getRepositoryPath(selectedConfigName) + selectedConfigName + ".stbk");
        }

        // Disabled so the path changes only through Browse, which also updates the options.
        backupFileLocatorField.setEnabled(false);
        mergeUsersAndGroupsChkBox.setSelected(true);
        mergeUsersAndGroupsChkBox.setEnabled(false);
        // Keeps user intervention the opposite of merge whenever merge is toggled.
        mergeUsersAndGroupsChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                userInterventionOnConflictChkBox.setSelected(!mergeUsersAndGroupsChkBox.isSelected());
            }
        });

        // The option to rename filters and queries matters only when they are not ignored, so it
        // is hidden while they are ignored; the same rule sets its first visibility below.
        ignoreFiltersAndQueriesChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (ignoreFiltersAndQueriesChkBox.isSelected()) {
                    renameFiltersAndQueriesOnConflictChkBox.setVisible(false);
                } else {
                    renameFiltersAndQueriesOnConflictChkBox.setVisible(true);
                }
            }
        });
        // Choosing manual resolution hides the three options that resolve conflicts automatically.
        userInterventionOnConflictChkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mergeUsersAndGroupsChkBox.setVisible(!userInterventionOnConflictChkBox.isSelected());
                renameFiltersAndQueriesOnConflictChkBox.setVisible(!userInterventionOnConflictChkBox.isSelected());
                renameProjectOnConflictChkBox.setVisible(!userInterventionOnConflictChkBox.isSelected());
            }
        });
        backupFileLocatorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (!bIsImportOperation) {
                    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                }

                if (bIsImportOperation) {
                    fileChooser.setCurrentDirectory(new File(ServerSessionConfig.getRepositoryPath(selectedConfigName) + Platform.getFilePathDelimiter()));
                }

                if (fileChooser.showOpenDialog(backupFileLocatorButton) == JFileChooser.APPROVE_OPTION) {
                    // Candidate path built from the chosen entry plus the configuration name and
                    // ".stbk"; if that file exists, the user must confirm, and confirming marks
                    // the overwrite as already agreed.
                    String backupFileLocation = fileChooser.getSelectedFile().getAbsolutePath() + Platform.getFilePathDelimiter() + selectedConfigName + ".stbk";
                    if ((new File(backupFileLocation)).exists()) {
                        if (StDialog.showConfirmDialog(w, Res.getString(Res.OVERWRITE_BACKUP_FILE_WARNING), Res.getString(Res.OVERWRITE_BACKUP_FILE_TITLE)) != 0)
                            return; //exit from event dispatcher
                        bOverwriteExistingBkupFile = true;
                    }

                    // A restore keeps the chosen file path itself and enables the restore button;
                    // an export stores the chosen directory plus the configuration's ".stbk" name.
                    if (bIsImportOperation) {
                        backupFileLocatorField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                        restoreButton.setEnabled(true);
                    } else {
                        backupFileLocatorField.setText(fileChooser.getSelectedFile().getAbsolutePath() + Platform.getFilePathDelimiter() + selectedConfigName + ".stbk");
                    }

                    //backup file location..
                    iemOptions.setBackupFileLocation(backupFileLocatorField.getText());
                    // For a restore the manifest is read at once so the ignore checkboxes are
                    // enabled only for data the backup actually holds; if reading fails, the
                    // checkboxes keep their state.
                    if (bIsImportOperation) {
                        try {
                            importExportMgr.setTargetConfigName(targetConfigName.getText());
                            boolean bAuditsExported = importExportMgr.getBackupFile().getManifest().isAuditsExported();

                            boolean bFiltersQueryExported = importExportMgr.getBackupFile().getManifest().isFiltersAndQueriesExported();
                            ignoreAuditsChkBox.setEnabled(bAuditsExported);
                            ignoreFiltersAndQueriesChkBox.setEnabled(bFiltersQueryExported);
                        } catch (Throwable cause) {
                            //do nothing..
                        }
                    }
                }
            }
        });

        // Applies the same visibility rule as the ignore listener to the starting state; both
        // rename options start disabled.
        renameFiltersAndQueriesOnConflictChkBox.setVisible(!ignoreFiltersAndQueriesChkBox.isSelected());
        renameFiltersAndQueriesOnConflictChkBox.setEnabled(false);
        renameProjectOnConflictChkBox.setEnabled(false);

        // The explanation text key is chosen by mode: one-step import, restore, or backup.
        String textContent = null;
        if (bInMemoryImport) {
            textContent = Res.IEM_ONE_STEP_IMPORT_TEXT;
        } else if (bIsImportOperation) {
            textContent = Res.IEM_RESTORE_TEXT;
        } else {
            textContent = Res.IEM_BACKUP_TEXT;
        }

        // The word-wrapped text takes the panel's background and font and sits borderless in its
        // own BorderLayout panel, two rows high.
        JTextArea text = UIComponentFactory.createWordWrap(Res.getString(textContent));

        text.setBackground(getBackground());
        text.setFont(getFont());
        JPanel textBox = new JPanel();
        textBox.setLayout(new BorderLayout());
        textBox.add(text, BorderLayout.CENTER);
        text.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        textBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        text.setRows(2);

        // Only the export layout fixes the path field at 750 by 30.
        if (!bIsImportOperation) {
            backupFileLocatorField.setPreferredSize(new Dimension(750, 30));
            backupFileLocatorField.setMaximumSize(new Dimension(750, 30));
        }
        // The same path row is placed in the export box for backups and in the import box for
        // restores.
        Container pathBoxPanel1 = UI.horiz(backupFileLocatorField, backupFileLocatorButton);

        if (bInMemoryImport || !bIsImportOperation) {
            projects.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 2));
            projects.setEnabled(true);
            selectedProjects.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 2));
            selectedProjects.setEnabled(true);
        }

        backupButton = UIComponentFactory.createButton(Res.getActionInfo(Res.BACKUP_BUTTON));

        addButton = UIComponentFactory.createButton(Res.getActionInfo(Res.IEM_ADD_BUTTON));
        // Moves highlighted available projects into the selected list. Example: available {A,B,C},
        // highlighted {A,C}, selected {D} gives selected {A,C,D} and available {B}. Names already
        // selected are not added twice, and IDs are taken from projNameIdMap.
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                List<String> allAvailableProjectList = projects.getAllProjectList();
                List<String> selectedProjectList = projects.getSelectedValuesList();
                List<String> existingSelectedList = selectedProjects.getAllProjectList();

                //if no project is selected..
                if (selectedProjectList.isEmpty()) {
                    return;
                }

                List<String> mergedList = new ArrayList<String>();
                for (String s : selectedProjectList) {
                    if (!existingSelectedList.contains(s)) {
                        mergedList.add(s);
                    }
                }

                // Newly added names come first and the existing ones follow; both lists are
                // rebuilt from fresh name to ID maps.
                mergedList.addAll(existingSelectedList);
                HashMap<String, Integer> selectedProjNameIdMap = new HashMap<String, Integer>();
                for (String s : mergedList) {
                    selectedProjNameIdMap.put(s, projNameIdMap.get(s));
                }

                selectedProjects.setProjects(selectedProjNameIdMap, null);

                HashMap<String, Integer> availableProjNameIdMap = new HashMap<String, Integer>();
                for (String s : allAvailableProjectList) {
                    if (!selectedProjectList.contains(s)) {
                        availableProjNameIdMap.put(s, projNameIdMap.get(s));
                    }
                }

                projects.setProjects(availableProjNameIdMap, null);
                // Clears the highlight and the select-all tick, because the names they referred to
                // have moved.
                projects.clearSelection();
                allProjects.setSelected(false);
                enableActionsUponProjectionSelections();
            }

            /*
             * If there are no projects in selected project list then disable EXPORT action
             * else enable
             */
            private void enableActionsUponProjectionSelections() {
                if (!selectedProjects.getAllProjectList().isEmpty()) {
                    if (bIsImportOperation) {
                        restoreButton.setEnabled(true);
                    } else {
                        backupButton.setEnabled(true);
                    }
                } else {
                    restoreButton.setEnabled(false);
                    backupButton.setEnabled(false);
                }
            }
        });
        removeButton = UIComponentFactory.createButton(Res.getActionInfo(Res.IEM_REMOVE_BUTTON));
        addButton.setSize(removeButton.getSize());
        removeButton.addActionListener(new ActionListener() {
            // Moves highlighted names from the selected list back to the available list. Example:
            // selected {A,C,D}, highlighted {C}, available {B} gives selected {A,D} and available
            // {B,C}.
            public void actionPerformed(ActionEvent arg0) {
                List<String> allAvailableProjectList = projects.getAllProjectList();
                List<String> excludeProjectList = selectedProjects.getAllProjectList();
                List<String> selectedValues = selectedProjects.getSelectedValuesList();

                //if no project is selected..
                if (selectedValues.isEmpty()) {
                    return;
                }

                HashMap<String, Integer> selectedProjNameIdMap = new HashMap<String, Integer>();
                for (String s : excludeProjectList) {
                    if (!selectedValues.contains(s)) {
                        selectedProjNameIdMap.put(s, projNameIdMap.get(s));
                    }
                }

                HashMap<String, Integer> availableProjNameIdMap = new HashMap<String, Integer>();
                // Returned names are added only if they are not already available; the loop below
                // then adds back every name that was already available.
                for (String s : selectedValues) {
                    if (!allAvailableProjectList.contains(s)) {
                        availableProjNameIdMap.put(s, projNameIdMap.get(s));
                    }
                }

                for (String s : allAvailableProjectList) {
                    availableProjNameIdMap.put(s, projNameIdMap.get(s));
                }

                projects.setProjects(availableProjNameIdMap, null);
                selectedProjects.clearSelection();
                selectedProjects.setProjects(selectedProjNameIdMap, null);
                enableActionsUponProjectionSelections();
            }

            /*
             * If there are no projects in selected project list then disable EXPORT action
             * else enable
             */
            private void enableActionsUponProjectionSelections() {
                if (!selectedProjects.getAllProjectList().isEmpty()) {
                    if (bIsImportOperation) {
                        restoreButton.setEnabled(true);
                    } else {
                        backupButton.setEnabled(true);
                    }
                } else {
                    restoreButton.setEnabled(false);
                    backupButton.setEnabled(false);
                }
            }
        });
        // Makes Add and Remove the same size so the column between the two lists lines up.
        UI.makeSameSize(new JComponent[] { addButton, removeButton });

        // The label depends on the mode: restore for a backup file, import for the in-memory path.
        restoreButton = UIComponentFactory.createButton(!bInMemoryImport ? Res.getActionInfo(Res.RESTORE_BUTTON) : Res.getActionInfo(Res.IMPORT_FROM_CONFIGURATION_BUTTON));
        restoreButton.addActionListener(new ActionListener() {
            // Checks the source name against the filtered configuration set (not for backup-file
            // restores), asks for confirmation, and then starts ProgressBarThread before showing
            // the progress dialog.
            public void actionPerformed(ActionEvent arg0) {
                try {
                    //check if source config exists.
                    if (bIsImportOperation && !bInMemoryImport) {
                        //do nothing
                    } else if (!checkIfConfigExist(srcConfigName.getText())) {
                        StDialog.showErrorDialog(ImportExportManagerPanel.this, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.getString(Res.ERR_INVAILD_CONFIG));
                        // Leaves the target field's text selected after the error is shown.
                        targetConfigName.selectAll();
                        return;
                    }

                    if (StDialog.showConfirmDialog(ImportExportManagerPanel.this, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.getString(Res.WARNING_IMPORT_OPERATION)) != 0) {
                        return;
                    }

                    ProgressBarThread t = new ProgressBarThread();
                    t.start();
                    progressDlg.setVisible(true);
                } catch (Throwable cause) {
                    ErrorHandler.showError(ImportExportManagerPanel.this, cause);
                }
            }
        });
        // Both action buttons stay disabled until projects are selected or, for a restore, a file
        // is chosen.
        restoreButton.setEnabled(false);
        backupButton.setEnabled(false);
        // Asks to confirm the export; if the backup file already exists and no overwrite was
        // agreed while browsing, it asks again before starting the run.
        backupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (StDialog.showConfirmDialog(ImportExportManagerPanel.this, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), Res.getString(Res.WARNING_EXPORT_OPERATION)) != 0) {
                    return;
                }

                if ((new File(backupFileLocatorField.getText())).exists() && !bOverwriteExistingBkupFile) {
                    if (!UI.confirmDefaultCancel(w, Res.getString(Res.OVERWRITE_BACKUP_FILE_WARNING), Res.getString(Res.OVERWRITE_BACKUP_FILE_TITLE))) {
                        return;
                    }
                }

                try {
                    ProgressBarThread t = new ProgressBarThread();
                    t.start();
                    progressDlg.setVisible(true);
                } catch (Throwable cause) {
                    ErrorHandler.showError(ImportExportManagerPanel.this, cause);
                }
            }
        });
        backupButton.setPreferredSize(new Dimension(150, 35));
        restoreButton.setPreferredSize(new Dimension(150, 35));
        JLabel availableProjectsLabel = new JLabel(Res.getString(Res.AVAILABLE_PROJECTS));
        JLabel selectedProjectsLabel = new JLabel(Res.getString(Res.SELECTED_PROJECTS));
        mainPanel.setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Built for export and in-memory import: the two project lists with Add and Remove between
        // them, the select-all box, and, for export, the ignore options, path row and backup
        // button.
        Box exportBox = null;
        if (!bIsImportOperation || bInMemoryImport) {
            exportBox = Box.createVerticalBox();
            exportBox.setPreferredSize(new Dimension(500, 500));
            exportBox.setMaximumSize(new Dimension(500, 500));
            exportBox.add(Box.createVerticalStrut(15));
            exportBox.setBorder(BorderFactory.createEmptyBorder());
            Box buttons = Box.createVerticalBox();
            buttons.setBorder(BorderFactory.createEmptyBorder());
            buttons.add(Box.createVerticalGlue());
            buttons.add(addButton);
            buttons.add(Box.createVerticalStrut(12));
            buttons.add(removeButton);
            buttons.add(Box.createVerticalGlue());
            JScrollPane availableProjectsPane = new JScrollPane(projects);
            JScrollPane selectedProjectsPane = new JScrollPane(selectedProjects);

            availableProjectsPane.setPreferredSize(new Dimension(100, 150));
            UI.makeSameSize(new JComponent[] { availableProjectsPane, selectedProjectsPane });
            exportBox.add(UI.horiz(UI.vert(availableProjectsLabel, availableProjectsPane), buttons, UI.vert(selectedProjectsLabel, selectedProjectsPane)));
            // Select-all only highlights or clears the available list; it never moves names.
            allProjects.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    if (allProjects.isSelected()) {
                        projects.selectAllProjectsOnServer();
                    } else {
                        projects.clearSelection();
                    }
                }
            });

            exportBox.add(Box.createVerticalStrut(5));
            exportBox.add(UI.left(allProjects));
            // backup only
            if (!bInMemoryImport) {
                exportBox.add(Box.createVerticalStrut(5));
                exportBox.add(UI.left(ignoreFiltersAndQueriesChkBox));
                exportBox.add(UI.left(ignoreAuditsChkBox));
            }
            // Backup only
            if (!bIsImportOperation) {
                exportBox.add(UI.left(excludeDisabledPropertiesChkBox));
            }

            // backup only
            if (!bInMemoryImport) {
                exportBox.add(Box.createVerticalStrut(15));
                exportBox.add(UI.left(exportToLabel));
                exportBox.add(pathBoxPanel1);
                exportBox.add(Box.createHorizontalGlue());
                exportBox.add(Box.createVerticalStrut(5));
                exportBox.add(backupButton);
            }
        }

        // Source and target names are shown read-only. The source holds the name picked in the
        // options dialog, which is null outside in-memory import.
        srcConfigName = new JTextField(importFromConfigName, 30);
        srcConfigName.setEnabled(false);
        targetConfigName = new JTextField(selectedConfigName, 30);
        targetConfigName.setEnabled(false);
        // Inserting or changing the source text enables the restore button; removing text leaves
        // its state as it is.
        srcConfigName.getDocument().addDocumentListener(new DocumentListener() {
            public void removeUpdate(DocumentEvent e) {
            }

            public void insertUpdate(DocumentEvent e) {
                restoreButton.setEnabled(true);
            }

            public void changedUpdate(DocumentEvent e) {
                restoreButton.setEnabled(true);
            }
        });

        // Titled source and target rows, added to the layout only for in-memory import; their
        // titles come from the wizard's resource class.
        final JPanel aPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel1.setBorder(BorderFactory.createTitledBorder(com.borland.cylavan.admintool.gui.wizard.Res.getString(com.borland.cylavan.admintool.gui.wizard.Res.TITLE_SOURCE)));
        aPanel1.add(new JLabel(Res.getString(Res.CONFIGURATION_NAME_LABEL1)));
        aPanel1.add(srcConfigName);
        JPanel aPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel2.setBorder(BorderFactory.createTitledBorder(com.borland.cylavan.admintool.gui.wizard.Res.getString(com.borland.cylavan.admintool.gui.wizard.Res.TITLE_TARGET)));
        aPanel2.add(new JLabel(Res.getString(Res.CONFIGURATION_NAME_LABEL1)));
        aPanel2.add(targetConfigName);

        // Import from label and backup file path
        Box importBox = null;
        // Built for both import kinds; in-memory import fixes its size at 500 by 350, and restore
        // adds the "import from" label and the path row.
        if (bIsImportOperation || bInMemoryImport) {
            importBox = Box.createVerticalBox();
            if (bInMemoryImport) {
                importBox.setPreferredSize(new Dimension(500, 350));
                importBox.setMaximumSize(new Dimension(500, 350));
            }
            // Restore only
            if (!bInMemoryImport) {
                importBox.add(UI.left(importFromLabel));
            }
        }

        additionalOptionsBox.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_ADDITIONAL_OPTIONS)));
        // Both import kinds share these options, but only in-memory import offers excluding
        // disabled properties here; export shows that checkbox in its own box.
        if (bIsImportOperation || bInMemoryImport) {
            // restore only
            if (!bInMemoryImport) {
                importBox.add(UI.left(pathBoxPanel1));
            }

            additionalOptionsBox.add(UI.left(mergeUsersAndGroupsChkBox));
            additionalOptionsBox.add(UI.left(renameProjectOnConflictChkBox));
            additionalOptionsBox.add(UI.left(renameFiltersAndQueriesOnConflictChkBox));
            additionalOptionsBox.add(UI.left(ignoreFiltersAndQueriesChkBox));
            additionalOptionsBox.add(UI.left(ignoreAuditsChkBox));
            if (bInMemoryImport) {
                additionalOptionsBox.add(UI.left(excludeDisabledPropertiesChkBox));
            }
            additionalOptionsBox.add(UI.left(userInterventionOnConflictChkBox));
            additionalOptionsBox.add(Box.createVerticalStrut(15));
        }

        // Fixed sizes are set by mode: 600 by 650 for in-memory import, 500 by 500 for export, and
        // none for a backup-file restore.
        Box top = Box.createVerticalBox();
        if (bInMemoryImport) {
            top.setMaximumSize(new Dimension(600, 650));
            top.setPreferredSize(new Dimension(600, 650));
        }

        if (!bIsImportOperation) {
            top.setMaximumSize(new Dimension(500, 500));
            top.setPreferredSize(new Dimension(500, 500));
        }

        top.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        top.add(textBox);
        top.add(Box.createVerticalStrut(6));
        if (bInMemoryImport) {
            top.add(aPanel1); //in-mem import only
            top.add(aPanel2); //in-mem import only
        }
        // Export shows only its box. Imports stack, in order, the project box (in-memory only),
        // the import box, the additional options and the restore button.
        if (!bIsImportOperation) {
            top.add(UI.left(exportBox));
        } else {
            if (bInMemoryImport) {
                top.add(UI.left(exportBox));
            }

            top.add(UI.left(importBox));
            if (!bInMemoryImport) {
                top.add(Box.createVerticalStrut(15));
            }
            top.add(UI.left(additionalOptionsBox));
            top.add(UI.horiz(restoreButton));
        }

        top.add(Box.createVerticalStrut(20));

        Box progressBox = Box.createVerticalBox();
        progressBox.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        top.add(Box.createVerticalStrut(18));

        mainPanel.add(top, BorderLayout.NORTH);

        // The panel holds mainPanel in its centre, and mainPanel holds everything built here at
        // its top.
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);

        if (w != null) {
            w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }

        return true;
    }

    /**
     * Exact, case-sensitive match against the configuration set left after init() filtered it for
     * in-memory import.
     */
    boolean checkIfConfigExist(String configName) {
        return configNameList.contains(configName);
    }

    /**
     * Shows a logon dialog titled with the configuration's database name and owned by the parent
     * of the panel's window. The last flag is true when the type code is 2. It returns whether OK
     * was clicked and keeps the dialog so init() can read its cancel flag, name and password.
     */
    boolean logonDatabase(String configName) {
        String desc = "";
        JFrame w = (JFrame) UI.findWindow(this).getParent();
        String dbName = ServerSessionConfig.getDBName(configName);
        int dbType = DBTool.getDBTypeCode(ServerSessionConfig.getDBType(configName));
        logonDlg = new DbLogOnDialog(w, Res.formatKey(Res.TITLE_LOG_ON_TO_DATABASE, new String[] { dbName }), configName, desc, true, (dbType == 2));
        logonDlg.setVisible(true);
        return logonDlg.m_userClickedOK;

    }



    /**
     * Copies every name in the list, highlighted or not, into an array in list order; a null list
     * gives null.
     */
    private String[] getSelectedProjects(ProjectList projectList) {
        if (projectList == null) {
            return null;
        }

        List<String> selectedProjects = projectList.getAllProjectList();
        String projects[] = new String[selectedProjects.size()];
        for (int i = 0; i < selectedProjects.size(); i++) {
            projects[i] = selectedProjects.get(i);
        }
        return projects;
    }

    public boolean isEditable() {
        return false;
    }

    /**
     * Called at the start of each run, and through the status listener, to reset the progress
     * dialog before new progress arrives.
     */
    public void onInitPaint() {
        progressDlg.reset();
    }

    /**
     * Asks the user to confirm, with export or import wording by operation type. Declining
     * re-enables the dialog's cancel button; confirming calls cancel() on the manager from the
     * calling thread, and the run's finally block then reports what start() returned.
     */
    public void onCancel() {
        JFrame w = (JFrame) UI.findWindow(this).getParent();
        String confirmationMessage = (importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT) ? Res.getString(Res.CONFIRM_EXPORT_CANCEL) : Res.getString(Res.CONFIRM_IMPORT_CANCEL);
        if (StDialog.showConfirmDialog(w, Res.getString(Res.IMPORT_EXPORT_MANAGER_TITLED_BORDER), confirmationMessage) != 0) {
            progressDlg.CancelButton.setEnabled(true);
            return;
        }
        importExportMgr.cancel();
    }

    public boolean isDirty() {
        return false;
    }

    /**
     * Shows the parent container and always reports success, whatever doSave is.
     */
    public boolean close(boolean doSave) {
        getParent().setVisible(true);
        return true;
    }
}
