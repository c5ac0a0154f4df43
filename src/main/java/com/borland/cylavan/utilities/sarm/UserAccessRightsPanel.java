/*
 * Builds a panel where an administrator picks a user, an item type, one permission, one or more
 * projects and optionally views, then writes a styled text report of where that user is denied the
 * permission. refreshFields enables the controls and sorts their shared models once a server is
 * connected, and choosing projects fills the view list. The Generate button writes the report
 * header, stores the selections in the fields oProjects, oViews and oPermissions, and starts a
 * worker thread that calls writeUserAccessRights for each view. That method tests the project,
 * then the view, then every folder and every item, appending denials with their explanations. The
 * worker polls m_progress for cancellation, then hides, disposes and nulls the dialog, so each run
 * builds a new one.
 */
package com.borland.cylavan.utilities.sarm;

import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.cylavan.AccessRightsManager;
import com.cylavan.AccessRightsManager.AccessTestResults;
import com.cylavan.CommandProcessor;
import com.cylavan.EffectiveACE;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.ISecurableContainer;
import com.cylavan.Item;
import com.cylavan.MatchedACE;
import com.cylavan.NetMonitor;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.Type;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberListManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Class UserAccessRightsPanel
 * Extends : AccessRightsPanel
 *
 */
public class UserAccessRightsPanel extends AccessRightsPanel implements ProgressStatusListener {
    private static final long serialVersionUID = 1L;

    private JScrollPane scrollPaneProjectListUser;

    private JScrollPane scrollPaneUserList;

    private JLabel lblAccessRightsReport;
    private JLabel lblSelectedViewCount;
    private JLabel lblSelectedProjectCount;

    private JScrollPane scrollPaneViewList;
    /**
     * Text styles shared by every instance because they are static; the Generate handler rebuilds
     * them on each click before any report text is appended with them.
     */
    private static SimpleAttributeSet bold;
    private static SimpleAttributeSet head;
    private static SimpleAttributeSet body;
    private static SimpleAttributeSet err = null;

    /**
     * Created lazily by getBtnGetRightsUser; the project list listener keeps it enabled only while
     * at least one project is selected.
     */
    protected JButton btnGetRights;

    // Progress dialog shown while a report runs
    protected ProgressDialog m_progress;

    // Reference to the main SARM frame
    protected JFrame mySARMFrame = null;

    /**
     * Scratch reference that refreshFields points at each combo box model in turn while sorting
     * it.
     */
    private DefaultComboBoxModel<String> dlm;

    /**
     * The list and combo models passed in are stored as they are, so these controls show the
     * caller's models; they must be assigned before init, which wraps them in the JList and
     * JComboBox components.
     */
    public UserAccessRightsPanel(CylavanAccessRightsManager accManager, ProgressDialog progress, JFrame SARMFrame, DefaultListModel<String> listModelProjects,
            DefaultListModel<String> listModelViews, DefaultComboBoxModel<String> userList, DefaultComboBoxModel<String> typeList,
            DefaultComboBoxModel<String> permissionList) {
        super();
        this.m_progress = progress;
        this.mySARMFrame = SARMFrame;
        this.listModelProjects = listModelProjects;
        this.listModelViews = listModelViews;
        this.userList = userList;
        this.typeList = typeList;
        this.permissionList = permissionList;
        this.accManager = accManager;
        // Initialize Report Panel
        init();
    }

    private void init() {
        this.setLayout(new BorderLayout());
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Selection column for user, type and permission
        Box top = Box.createVerticalBox();
        scrollPaneUserList = new JScrollPane();
        scrollPaneUserList.setViewportBorder(new LineBorder(new Color(0, 0, 0), 1, true));

        JLabel lblSelectUsers = new JLabel(Res.getString(Res.SELECT_USR_LBL));
        lblSelectUsers.setLabelFor(listUsers);

        // Starts disabled and grey until refreshFields sees a connected server; any change of user
        // clears an existing report so it never sits beside a different selection.
        listUsers = new JComboBox<String>(userList);
        listUsers.setBackground(Color.LIGHT_GRAY);
        listUsers.setEnabled(false);
        listUsers.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (textPaneReport.getText().length() > 0) {
                    textPaneReport.setText("");
                    textPaneReport.setBackground(Color.LIGHT_GRAY);
                }
            }
        });

        JLabel lblSelectTypes = new JLabel(Res.getString(Res.SELECT_TYPE_LBL));
        lblSelectTypes.setLabelFor(listTypes);
        // Same behaviour as the user box: disabled until connected, and a new type clears a shown
        // report.
        listTypes = new JComboBox<String>(typeList);
        listTypes.setBackground(Color.LIGHT_GRAY);
        listTypes.setEnabled(false);
        listTypes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (textPaneReport.getText().length() > 0) {
                    textPaneReport.setText("");
                    textPaneReport.setBackground(Color.LIGHT_GRAY);
                }
            }
        });

        // Add Permission Selection List Box
        listPermissions = new JComboBox<String>(permissionList);
        // Permission choice also clears any shown report when changed.
        listPermissions.setBackground(Color.LIGHT_GRAY);
        listPermissions.setEnabled(false);
        listPermissions.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                if (textPaneReport.getText().length() > 0) {
                    textPaneReport.setText("");
                    textPaneReport.setBackground(Color.LIGHT_GRAY);
                }
            }
        });

        JLabel lblSelectPermission = new JLabel(Res.getString(Res.SELECT_PERMISSION_LBL));
        lblSelectPermission.setLabelFor(listPermissions);
        this.add(lblSelectPermission);

        // Projects List Box, disabled by default
        listProjects = new JList<String>(listModelProjects);
        listProjects.setBackground(Color.LIGHT_GRAY);
        listProjects.setEnabled(false);
        listProjects.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
        listProjects.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a drag are skipped, so the view list is reloaded once
                // per finished selection rather than on every step.
                if (!e.getValueIsAdjusting()) {
                    // With no project selected the Generate button and view list are disabled, and
                    // the view model is emptied; selecting one project or more turns both back on.
                    btnGetRights.setEnabled(listProjects.getSelectedIndices().length >= 1);
                    btnGetRights.setText(Res.getString(Res.GENERATE_REPORT_BTN));
                    listViews.setEnabled(listProjects.getSelectedIndices().length >= 1);
                    if (listProjects.getSelectedIndices().length >= 1)
                        listViews.setBackground(Color.WHITE);
                    else {
                        listViews.setBackground(Color.LIGHT_GRAY);
                        listModelViews.removeAllElements();
                    }
                    lblSelectedProjectCount.setText(listProjects.getSelectedIndices().length + "");
                    // Display list of views in selected project, if a project
                    // has been selected
                    if (isServerConnected() && listProjects.getSelectedIndices().length >= 1)
                        populateViewList();
                    if (textPaneReport.getText().length() > 0) {
                        textPaneReport.setText("");
                        textPaneReport.setBackground(Color.LIGHT_GRAY);
                    }
                    // Enable Save and Print Buttons only if the report has text
                    btnSaveReport.setEnabled(textPaneReport.getText().length() > 0);
                    btnPrintReport.setEnabled(textPaneReport.getText().length() > 0);
                }
            }
        });

        scrollPaneProjectListUser = new JScrollPane(listProjects);
        scrollPaneProjectListUser.setEnabled(true);
        scrollPaneProjectListUser.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 2));

        JLabel lblSelectProjects = new JLabel(Res.getString(Res.SELECT_PROJECT_LBL));
        lblSelectProjects.setLabelFor(listProjects);

        // Add View Selection List Box
        scrollPaneViewList = new JScrollPane();
        scrollPaneViewList.setEnabled(true);
        listViews = new JList<String>(listModelViews);
        listViews.setBackground(Color.LIGHT_GRAY);
        listViews.setEnabled(false);
        listViews.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder()));
        listViews.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    // The view count label tracks the selection, and the report is wiped because
                    // it no longer matches the chosen views.
                    lblSelectedViewCount.setText(listViews.getSelectedIndices().length + "");
                    // Clear out report box on changing view selection
                    textPaneReport.setText("");
                    // Disable Save and Print Buttons because Text buffer empty
                    btnSaveReport.setEnabled(false);
                    btnPrintReport.setEnabled(false);
                }
            }
        });

        scrollPaneViewList.setViewportView(listViews);

        JLabel lblSelectViews = new JLabel(Res.getString(Res.SELECT_VIEWS_LBL));
        lblSelectViews.setLabelFor(listViews);

        // Add Report Text Box
        textPaneReport = new JTextPane();
        textPaneReport.setBackground(Color.LIGHT_GRAY);
        textPaneReport.setEditable(false);
        scrollPaneReportUser = new JScrollPane();
        scrollPaneReportUser.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        // Report area asks for 850 by 200 pixels inside a lowered bevel border.
        scrollPaneReportUser.setPreferredSize(new Dimension(850, 200));
        scrollPaneReportUser.setViewportView(textPaneReport);

        // Add labels for used for displaying selections counts and misc
        // non-editable text
        lblSelectedProjectCount = new JLabel("0");
        // Count labels reuse the panel's font family at bold 10 point, right aligned.
        lblSelectedProjectCount.setFont(new Font(getFont().getFontName(), Font.BOLD, 10));
        lblSelectedProjectCount.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSelectedViewCount = new JLabel("0");
        lblSelectedViewCount.setFont(new Font(getFont().getFontName(), Font.BOLD, 10));
        lblSelectedViewCount.setHorizontalAlignment(SwingConstants.RIGHT);
        lblAccessRightsReport = new JLabel(Res.getString(Res.ACCESS_RIGHTS_REPORT_LBL));
        lblAccessRightsReport.setLabelFor(textPaneReport);

        // Build the three colunms for user access panel
        top.add(UI.onecolumngrid(lblSelectUsers, listUsers, lblSelectTypes, listTypes, lblSelectPermission, listPermissions));

        Box bottom = Box.createVerticalBox();
        bottom.add(UI.vert(Box.createVerticalStrut(20), getBtnSaveReport(), Box.createVerticalStrut(20), getBtnPrintReport(), Box.createVerticalStrut(950)));

        UI.makeSameSize(new JComponent[] { scrollPaneProjectListUser, scrollPaneViewList, top });

        JPanel bottomPanel = new JPanel();

        // Top row holds the selection column, the project list, the view list and the Generate
        // button, separated by 100, 100 and 25 pixel gaps.
        topPanel.add(UI.horiz(top, Box.createHorizontalStrut(100), UI.vert(UI.left(lblSelectProjects), scrollPaneProjectListUser),
                Box.createHorizontalStrut(100), UI.vert(UI.left(lblSelectViews), scrollPaneViewList), Box.createHorizontalStrut(25),
                UI.vert(Box.createVerticalStrut(15), getBtnGetRightsUser(), Box.createVerticalGlue())));
        bottomPanel.setLayout(new BorderLayout());

        String strAccRightsReport = Res.getString(Res.ACCESS_RIGHTS_REPORT_LBL);
        Box reportBox = Box.createVerticalBox();
        reportBox.add(Box.createVerticalStrut(50));
        reportBox.add(UI.left(lblAccessRightsReport));
        reportBox.add(Box.createVerticalStrut(10));
        reportBox.add(scrollPaneReportUser);
        reportBox.add(Box.createVerticalStrut(500));
        // Lower area places the report pane on the left and the Save and Print column on its
        // right.
        bottomPanel.add(UI.horiz(reportBox, Box.createHorizontalStrut(20), bottom));

        this.add(topPanel, BorderLayout.NORTH);
        this.add(bottomPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the Generate button once and reuses it; its handler gathers the selections, writes
     * the header and hands the per-view work to a background thread.
     */
    private JButton getBtnGetRightsUser() {
        if (btnGetRights == null) {
            btnGetRights = new JButton(Res.getString(Res.GENERATE_REPORT_BTN));
            btnGetRights.setSize(new Dimension(225, 100));
            btnGetRights.setEnabled(false);
            btnGetRights.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    String permission = null;
                    if (isServerConnected()) {
                        // Indices are read on the event thread here; the worker thread later reads
                        // only the copied name arrays and the final userName and typeName values.
                        int[] selectedProjects = listProjects.getSelectedIndices();
                        int[] selectedViews = listViews.getSelectedIndices();
                        int selectedUser = listUsers.getSelectedIndex();
                        int selectedType = listTypes.getSelectedIndex();
                        int selectedPermission = listPermissions.getSelectedIndex();

                        // With no user or type selected the index is -1, for which
                        // DefaultComboBoxModel returns null; writeUserAccessRights then finds no
                        // match and writes nothing for each view.
                        String userName = listUsers.getModel().getElementAt(selectedUser);
                        String typeName = listTypes.getModel().getElementAt(selectedType);
                        // Use the selected permissions to do the user access report
                        Vector<String> permissionsList = new Vector<String>();
                        // The single chosen permission name is added once per selected project, so
                        // three projects give an array of three identical names; only names
                        // matching a known Permission end up in the collection below.
                        for (int i = 0; i < selectedProjects.length; i++) {
                            permissionsList.add(listPermissions.getModel().getElementAt(selectedPermission));
                        }
                        oPermissions = permissionsList.toArray(new String[permissionsList.size()]);

                        // Get the selected projects, if any.
                        if (selectedProjects.length > 0) {
                            Vector<String> projectNames = new Vector<String>();
                            for (int i = 0; i < selectedProjects.length; i++) {
                                projectNames.add(listProjects.getModel().getElementAt(selectedProjects[i]));
                            }
                            // Stored in a field so the worker thread can read it after this
                            // handler returns; null tells the worker there is nothing to process.
                            oProjects = projectNames.toArray(new String[projectNames.size()]);
                        } else
                            oProjects = null;

                        // Get the selected views, if any. If none, default to
                        // all views for a user.
                        if (selectedViews.length > 0) {
                            Vector<String> viewNames = new Vector<String>();
                            for (int i = 0; i < selectedViews.length; i++) {
                                viewNames.add(listViews.getModel().getElementAt(selectedViews[i]));
                            }
                            // A null oViews makes the worker fall back to each project's
                            // accessible views.
                            oViews = viewNames.toArray(new String[viewNames.size()]);
                        } else
                            oViews = null;

                        if (selectedProjects.length > 0 | selectedViews.length >= 0) {
                            // Reset textPane every time the Generate Report
                            // button is hit
                            textPaneReport.setText("");
                            textPaneReport.setBackground(Color.WHITE);
                            // Fetched after the pane is cleared so it refers to the now empty
                            // document.
                            doc = textPaneReport.getStyledDocument();

                            // head is 12 point bold monospaced, body 10 point plain monospaced;
                            // bold sets only size and weight, so its other attributes come from
                            // the pane's defaults.
                            head = new SimpleAttributeSet();
                            StyleConstants.setForeground(head, Color.BLACK);
                            StyleConstants.setFontFamily(head, "Monospaced");
                            StyleConstants.setBold(head, true);
                            StyleConstants.setFontSize(head, 12);
                            body = new SimpleAttributeSet();
                            StyleConstants.setForeground(body, Color.BLACK);
                            StyleConstants.setFontFamily(body, "Monospaced");
                            StyleConstants.setFontSize(body, 10);
                            StyleConstants.setBold(body, false);
                            bold = new SimpleAttributeSet();
                            StyleConstants.setFontSize(bold, 12);
                            StyleConstants.setBold(bold, true);
                            err = new SimpleAttributeSet();
                            StyleConstants.setFontSize(err, 12);
                            StyleConstants.setFontFamily(err, "Monospaced");
                            StyleConstants.setForeground(err, Color.BLACK);

                            // Write the report header identifying the
                            // report, server and time
                            appendText(repeatChars('=', 80));
                            appendText(Res.getString(Res.USER_ACCESS_RIGHTS_REPORT_TEXT), head);
                            appendText(repeatChars('=', 80));

                            // Header lines record the server as address:port and the local time
                            // the report started.
                            appendText(Res.getString(Res.REPORT_RUN_TEXT) + accManager.getServer().getAddress() + ":" + accManager.getServer().getPort() + " **");

                            appendText(Res.getString(Res.TIME_OF_REPORT_TEXT) + new Date(System.currentTimeMillis()).toString() + " **");

                            appendText(repeatChars('-', 80), body);
                            // Selected names are matched against Permission.ALL by exact name; a
                            // name with no match adds nothing, leaving the collection empty for
                            // it.
                            Permission[] permissionList = Permission.ALL;
                            // Send these choices for the users access rights
                            // report
                            PermissionCollection pc = new PermissionCollection();
                            for (String perm : oPermissions) {
                                for (Permission p : permissionList) {
                                    if (p.getName().equals(perm))
                                        pc.add(p);
                                }
                            }
                            // Runnable code to determine item-level user access rights
                            try {
                                Runnable runner = new Runnable() {

                                    public void run() {
                                        try {
                                            Thread.sleep(1000);
                                            // Loop through all projects for a user
                                            if (oProjects != null) {
                                                for (String oProject : oProjects) {
                                                    // Cancellation is checked before each project and
                                                    // each view; inside a view, writeUserAccessRights
                                                    // checks again before each folder and item.
                                                    if (m_progress.isCancelled()) {
                                                        break;
                                                    }
                                                    if (oViews != null) {
                                                        for (String oView : oViews) {
                                                            if (m_progress.isCancelled()) {
                                                                break;
                                                            }
                                                            // Each selected view name is looked up in every
                                                            // selected project, so two projects and three views
                                                            // give six calls.
                                                            Project project = accManager.getServer().findProject(oProject);
                                                            View vw = project.findView(oView);
                                                            writeUserAccessRights(accManager.getServer().getAdministration(), vw, typeName, userName, pc);
                                                        }
                                                    } else {
                                                        // Without a view selection every view the project
                                                        // reports as accessible is processed.
                                                        Project project = accManager.getServer().findProject(oProject);
                                                        View[] accessibleViews = project.getAccessibleViews();
                                                        for (View vw : accessibleViews) {
                                                            writeUserAccessRights(accManager.getServer().getAdministration(), vw, typeName, userName, pc);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Throwable t) {
                                            // Any error, for example from a project or view
                                            // lookup, ends the whole run after printing its stack
                                            // trace; the finally block still closes the dialog.
                                            t.printStackTrace();
                                        } finally {
                                            // On finish or cancel a cancellation note is appended
                                            // if needed, then the dialog is hidden, disposed and
                                            // the field cleared, so the next click must build a
                                            // new dialog.
                                            if (m_progress != null) {
                                                if (m_progress.isCancelled())
                                                    appendText(Res.getString(Res.USER_ACCESS_REPORT_CANCELLED_TEXT));
                                                if (m_progress != null) {
                                                    m_progress.setVisible(false);
                                                    m_progress.dispose();
                                                }
                                                m_progress = null;
                                            }
                                        }
                                    }
                                };
                                // Create a new progress dialog since a finished or
                                // cancelled report disposes the previous one.
                                m_progress = new ProgressDialog(mySARMFrame, true, 1);
                                m_progress.addStatusListener(UserAccessRightsPanel.this);
                                // Dialog sits at half the frame's width from the left and 300
                                // pixels down, sized 500 by 150.
                                m_progress.setBounds(mySARMFrame.getSize().width / 2, 300, 500, 150);
                                m_progress.setIndeterminate(true, true);
                                m_progress.setTitle(Res.getString(Res.USER_ACCESS_REPORT_SUBTITLE));
                                m_progress.setMessageText(Res.getString(Res.USER_ACCESS_REPORT_PROGRESS_TEXT), true);
                                // Fire off a thread to process a new transaction.
                                Thread t = new Thread(runner);
                                t.start();
                                m_progress.setVisible(true);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }
                    // These footer lines run whenever the handler ends, including when no server
                    // is connected, so a footer is written in that case too.
                    System.out.println(Res.getString(Res.USER_ACCESS_REPORT_COMPLETED_TEXT) + new Date(System.currentTimeMillis()).toString());
                    appendText(repeatChars('=', 80));
                    appendText(Res.getString(Res.END_OF_REPORT_TEXT) + new Date(System.currentTimeMillis()).toString());
                    appendText(repeatChars('=', 80));
                } // End of actionPerformed
            });
        }
        return btnGetRights;
    }

    // Method to test that a user has the correct access rights to certain
    // views, folders and files for at least on permission
    private void writeUserAccessRights(ServerAdministration stAdmin, View vw, String typeName, String userName, PermissionCollection perms) {
        boolean errorThrown = false;
        System.out.println("Writing user access rights for view " + vw.getName());
        try {
            // Get the user object for the selected active user
            Server server = stAdmin.getServer();
            CommandProcessor commandProcessor = new CommandProcessor(vw);
            // Only users currently active on the server are searched, so a selected user who is
            // not active yields no report text for this view.
            User[] activeUsers = stAdmin.getServer().getActiveUsers();
            User userFound = null;
            for (User activeUser : activeUsers) {
                if (activeUser.getName() != null && activeUser.getName().equalsIgnoreCase(userName)) {
                    userFound = activeUser;
                    break;
                }
            }
            // Get the Type object for the type selected
            Type[] types = (Type[]) stAdmin.getServer().getTypes().toArray(new Type[0]);
            Type typeFound = null;
            for (Type type : types) {
                if (type instanceof Item.Type && type.getDisplayName() != null && type.getDisplayName().equalsIgnoreCase(typeName)) {
                    typeFound = type;
                    break;
                }
            }
            // Returning here still runs the finally block, which enables Save and Print and
            // removes the command listener.
            if (userFound == null || typeFound == null)
                return;

            final AccessRightsManager rightsManager = new AccessRightsManager(server);

            // Names are joined with dots removed and no separator, so names "a.b" and "c" would
            // show as "abc" in every message.
            StringBuilder permissionsList = new StringBuilder();
            for (Permission p : (Permission[]) perms.toArray(new Permission[0])) {
                permissionsList.append(p.getName().replace(".", ""));
            }

            // Set when any access test fails
            boolean accessDenied = false;
            System.out.println("PermissionList " + permissionsList.toString());
            // First check View project rights and view rights
            // Do the check in this specific order.
            EffectiveACE[] acesProject = rightsManager.getEffectiveRights(vw.getProject(), typeFound);
            AccessTestResults aresultsProj = rightsManager.accessTest(userFound, perms, acesProject);
            if (aresultsProj.isGranted() == false) {
                accessDenied = true;
                appendText(repeatChars('-', 80));
                appendText(Res.formatKey(Res.CHECK_PROJ_RIGHTS_TEXT, vw.getProject().getName()), head);
                appendText(repeatChars('-', 80));
                MatchedACE[] explanation = aresultsProj.getExplanation();
                appendText((Res.formatKey(Res.ERR_USER_DENIED_PROJ_RIGHTS, userFound, permissionsList.toString(), typeFound.getDisplayName())));
                appendText(Res.getString(Res.EXPLANATION_TEXT), bold);

                // For each matched ACE the full list of project ACE descriptions is written,
                // indented 13 spaces, so two matched ACEs and three effective ACEs give six lines.
                for (MatchedACE ex : explanation) {
                    ex.getEffectiveACE();
                    for (int k = 0; k < acesProject.length; k++) {
                        appendText(repeatChars(' ', 13) + acesProject[k].getDescription());
                    }
                }
                // Leaving here skips the view, folder and item tests and the grant message for
                // this view.
                return;
            }
            // View rights are tested only after the project passed; a denial is explained the same
            // way and also ends the method.
            EffectiveACE[] acesView = rightsManager.getEffectiveRights(vw, typeFound);
            AccessTestResults aresultsView = rightsManager.accessTest(userFound, perms, acesView);
            if (aresultsView.isGranted() == false) {
                appendText(repeatChars('-', 80));
                appendText(Res.formatKey(Res.CHECK_VIEW_RIGHTS_TEXT, vw.getName(), vw.getProject().getName()), head);
                appendText(repeatChars('-', 80));
                appendText(Res.formatKey(Res.ERR_USER_DENIED_VIEW_RIGHTS, userFound, permissionsList.toString(), typeFound.getDisplayName()));

                appendText(Res.getString(Res.EXPLANATION_TEXT), bold);
                MatchedACE[] explanation = aresultsView.getExplanation();
                for (MatchedACE ex : explanation) {
                    ex.getEffectiveACE();
                    for (int k = 0; k < acesView.length; k++) {
                        appendText(repeatChars(' ', 13) + acesView[k].getDescription());
                    }
                }
                return;
            }

            // Loads the folders under the view's root into folderListManager, which also supplies
            // the folders searched for items further down.
            FolderListManager folderListManager = new FolderListManager(vw);
            folderListManager.includeFolders(vw.getRootFolder(), -1);
            Folder root = vw.getRootFolder();

            // Folder members are queried with the root folder's type and treated as securable
            // containers for the rights tests.
            ViewMemberListManager folderMemberManager = new ViewMemberListManager(root.getType(), folderListManager);
            ISecurableContainer[] folderMembers = (ISecurableContainer[]) folderMemberManager.getViewMembers().toArray(new ISecurableContainer[0]);
            /************************************************************
             * Refresh all the folders before testing their rights with
             * the AccessRightsManager.
             ************************************************************/
            rightsManager.refresh(folderMembers, typeFound);
            // Registered here and removed in the finally block, which also runs on the early
            // returns above where it was never added.
            NetMonitor.addServerCommandListener(this);

            boolean firstTime = true; // This will be cleared on the first failed
                               // access test for a folder
            for (int i = 0; i < folderMembers.length; i++) {
                // Returning on cancel still runs the finally block, so Save and Print become
                // enabled for the partial report.
                if (m_progress != null && m_progress.isCancelled()) {
                    return;
                }
                EffectiveACE[] aces = rightsManager.getEffectiveRights(folderMembers[i], typeFound);
                AccessTestResults aresults = rightsManager.accessTest(userFound, perms, aces);
                // Every denied folder gets its own message, but the section heading is written
                // only for the first one.
                if (!aresults.isGranted()) {
                    if (firstTime) {
                        accessDenied = true;
                        appendText(repeatChars('-', 80));
                        appendText(Res.formatKey(Res.CHECK_FOLDER_RIGHTS_TEXT, vw.getName(), vw.getProject().getName()), head);
                        appendText(repeatChars('-', 80));
                        firstTime = false;
                    }
                    // The folder path is its parent hierarchy followed by its primary descriptor
                    // value and a closing parenthesis.
                    appendText(Res.formatKey(
                            Res.ERR_USER_DENIED_FOLDER_RIGHTS,
                            new Object[] { userFound, permissionsList.toString(), typeFound.getDisplayName(),
                                    ((Folder) folderMembers[i]).getParentFolderHierarchy() + ((ViewMember) folderMembers[i]).getValue(root.getType().getPrimaryDescriptor()) + ")" }));
                    appendText(Res.getString(Res.EXPLANATION_TEXT), bold);
                    MatchedACE[] explanation = aresults.getExplanation();
                    for (MatchedACE ex : explanation) {
                        ex.getEffectiveACE();
                        for (int k = 0; k < aces.length; k++) {
                            appendText(repeatChars(' ', 13) + aces[k].getDescription());
                        }
                    }
                    appendText(repeatChars('-', 80));
                }
            }
            // Items of the chosen type are gathered from all folders loaded into folderListManager
            // above.
            ViewMemberListManager itemMemberManager = new ViewMemberListManager((Item.Type) typeFound, folderListManager);
            ViewMember[] itemMembers = (ViewMember[]) itemMemberManager.getViewMembers().toArray(new ViewMember[0]);
            // Items are refreshed before testing, as the folders were, so the rights read below
            // reflect the server's current state.
            rightsManager.refresh(itemMembers);
            firstTime = true;
            for (int i = 0; i < itemMembers.length; i++) {
                if (m_progress != null && m_progress.isCancelled())
                    return;

                // Item rights are read without a type argument, unlike the folder, view and
                // project tests above.
                EffectiveACE[] aces = rightsManager.getEffectiveRights(itemMembers[i]);
                AccessTestResults aresults = rightsManager.accessTest(userFound, perms, aces);
                if (!aresults.isGranted()) {
                    if (firstTime == true) {
                        accessDenied = true;
                        appendText(repeatChars('-', 80));
                        appendText(Res.formatKey(Res.CHECK_ITEM_LEVEL_RIGHTS_TEXT, vw.getName(), vw.getProject().getName()), head);
                        firstTime = false;
                    }
                    MatchedACE[] explanation = aresults.getExplanation();
                    // Files show their parent folder path before the primary descriptor value;
                    // other item types show only the descriptor value.
                    if (itemMembers[i] instanceof File) {
                        appendText(Res.formatKey(Res.ERR_USER_DENIED_ITEM_RIGHTS, userFound, permissionsList.toString(), typeFound.getDisplayName(),
                                ((File) itemMembers[i]).getParentFolderHierarchy() + itemMembers[i].getValue(typeFound.getPrimaryDescriptor())));
                    } else {
                        appendText(Res.formatKey(Res.ERR_USER_DENIED_ITEM_RIGHTS, userFound, permissionsList.toString(), typeFound.getDisplayName(), itemMembers[i]
                                .getValue(typeFound.getPrimaryDescriptor())));
                    }
                    appendText(repeatChars('-', 80));
                    appendText(Res.getString(Res.EXPLANATION_TEXT), bold);
                    for (MatchedACE ex : explanation) {
                        ex.getEffectiveACE();
                        // Effective rights are fetched again for each matched ACE and all their
                        // descriptions are written each time.
                        EffectiveACE[] itemAces = rightsManager.getEffectiveRights(itemMembers[i]);
                        for (int k = 0; k < itemAces.length; k++) {
                            appendText(repeatChars(' ', 13) + itemAces[k].getDescription());
                        }
                    }
                    appendText(repeatChars('-', 80));
                }
            }
            System.out.println("Done with the report");
            // Reached only when the project and view passed; the grant line appears when no folder
            // or item was denied either.
            if (accessDenied == false) {
                appendText(Res.formatKey(Res.USER_GRANTED_ITEM_RIGHTS, userFound, permissionsList.toString(), typeFound.getDisplayName(), vw.getName(),
                        vw.getProject().getName()));
            }
        } catch (Throwable cause) {
            // The flag keeps Save and Print disabled after a failure; the message dialog is posted
            // to the event thread because this code runs on the worker thread.
            errorThrown = true;
            cause.printStackTrace();
            final String errMsg = "\n" + cause.getMessage();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(mySARMFrame, Res.formatKey(Res.ERR_ACCESS_RIGHTS_MSG, errMsg), Res.getString(Res.ERR_ACCESS_RIGHTS_TITLE), JOptionPane.ERROR_MESSAGE);
                }
            });
        } finally {
            if (!errorThrown) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        btnSaveReport.setEnabled(true);
                        btnPrintReport.setEnabled(true);
                    }
                });
            }
            NetMonitor.removeServerCommandListener(this);
        }
    }

    // This method keeps all the component consistent with the server and
    // project status
    public void refreshFields() {
        listProjects.setEnabled(isServerConnected());
        listUsers.setEnabled(isServerConnected());
        listTypes.setEnabled(isServerConnected());
        listPermissions.setEnabled(isServerConnected());
        listProjects.setBackground((isServerConnected() ? Color.WHITE : Color.LIGHT_GRAY));
        listUsers.setBackground((isServerConnected() ? Color.WHITE : Color.LIGHT_GRAY));
        listTypes.setBackground((isServerConnected() ? Color.WHITE : Color.LIGHT_GRAY));
        // The view list follows the connection state here, regardless of whether any project is
        // selected.
        listViews.setEnabled(isServerConnected());
        btnSaveReport.setEnabled(isServerConnected() && textPaneReport.getText().length() > 0);
        btnPrintReport.setEnabled(isServerConnected() && textPaneReport.getText().length() > 0);
        // Set default values on Panel
        if (isServerConnected()) {
            // Sort JList of Projects
            DefaultListModel<String> dlm2 = (DefaultListModel<String>) listProjects.getModel();
            sortJList(dlm2);
            dlm = (DefaultComboBoxModel<String>) listUsers.getModel();
            // Sort alphabetically before defaulting to the logged in user name
            sortJComboBox(dlm);
            // Sorting clears the selection by removing every entry, which is why a default is
            // chosen after each sort.
            listUsers.setSelectedItem(accManager.getServer().getLoggedInUser().getName());
            dlm = (DefaultComboBoxModel<String>) listPermissions.getModel();
            // Sort permissions
            sortJComboBox(dlm);
            listPermissions.setSelectedIndex(0);
            dlm = (DefaultComboBoxModel<String>) listTypes.getModel();
            // Sort types
            sortJComboBox(dlm);
            listTypes.setSelectedItem("File");
        }
    }

    /**
     * Copies the entries out, sorts them with the default locale's Collator and rebuilds the model
     * in that order; an empty model stays empty. Removing all entries drops the current selection,
     * so callers must set it again.
     */
    protected void sortJComboBox(DefaultComboBoxModel<String> dlm) {
        int numItems = dlm.getSize();
        String[] retStrArr = new String[numItems];
        for (int i = 0; i < numItems; i++)
            retStrArr[i] = dlm.getElementAt(i);
        sortJListArray(Collator.getInstance(), retStrArr);
        dlm.removeAllElements();
        for (int i = 0; i < numItems; i++)
            dlm.insertElementAt(retStrArr[i], i);
    }

    /**
     * False both when there is no server object and when one exists but is disconnected.
     */
    private boolean isServerConnected() {
        return this.accManager.getServer() != null && this.accManager.getServer().isConnected();
    }

    /**
     * Nothing is done here; cancellation reaches the report through the isCancelled checks in the
     * worker thread and writeUserAccessRights.
     */
    public void onCancel() {
    }

    public void onInitPaint() {
        // Reset the progress dialog
        m_progress.reset();
    }

}
