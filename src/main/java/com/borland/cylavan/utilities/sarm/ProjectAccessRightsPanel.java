/*
 * Builds a Swing tab that lists projects and their views and, on request, writes a styled text
 * report of the access control entries on the server, on each selected project, on each chosen
 * view and, optionally, on every folder of those views. Selecting projects enables the view list
 * and refills it through populateViewList. The generate button collects the selected names, writes
 * the header and the optional server section on the event thread, then runs writeProjects on a
 * worker thread while a ProgressDialog is shown. writeProjects calls writeViews for each project,
 * and writeViews may call recurseFolders for each view; all three pass entries to the two writeACL
 * overloads, which choose the permission groups that writePermission prints. The static
 * StyledDocument and attribute sets are rebuilt at the start of each run and used by every writer
 * that calls appendText.
 */
package com.borland.cylavan.utilities.sarm;

import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.gui.model.action.AccessRightsActionUtils;
import com.cylavan.ACE;
import com.cylavan.AccessRightsManager;
import com.cylavan.CommandProcessor;
import com.cylavan.EffectiveACE;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.ISecurable;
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
import com.cylavan.TypeCollection;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberListManager;
import com.cylavan.exceptions.TypeNotFoundException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * <p/>
 * The access rights report for projects, views and folders.
 * This tab displays the projects/views lists and the cbIncServerACL/cbIncFolderACL controls.
 */
public class ProjectAccessRightsPanel extends AccessRightsPanel implements ProgressStatusListener {

    private JScrollPane scrollPaneProjectListUser;
    private JScrollPane scrollPaneUserList;
    private JLabel lblAccessRightsReport;
    private JLabel lblSelectedViewCount;
    private JLabel lblSelectedProjectCount;

    /**
     * Static, so the document and styles set by the latest report run are shared by every instance
     * of this panel; the generate button reassigns them on each run before any text is appended.
     */
    private static StyledDocument doc = null;
    private static SimpleAttributeSet bold;
    private static SimpleAttributeSet head;
    private static SimpleAttributeSet body;
    private static SimpleAttributeSet err = null;
    protected JButton btnGetRights;
    /**
     * The dialog shown while a report runs. The worker's completion callback hides it, disposes it
     * and sets it to null; recurseFolders and writeUserAccessRights poll it for cancellation while
     * it exists.
     */
    protected ProgressDialog m_progress;
    protected JFrame mySARMFrame = null;
    /**
     * Both check boxes are created again in init, and only those later instances are laid out and
     * read by the report code.
     */
    private JCheckBox cbIncServerACL = new JCheckBox(Res.getString(Res.INCLUDE_SERVER_ACL_CHECKBOX));
    private JCheckBox cbIncFolderACL = new JCheckBox(Res.getString(Res.INCLUDE_FOLDERS_CHECKBOX));
    private JScrollPane scrollPaneProjectList;
    private JScrollPane scrollPaneViewList;
    private JScrollPane scrollPaneReport = null;

    private JButton btnEditProjectACL;
    private JButton btnEditViewACL = null;
    /**
     * Depth limit for recurseFolders. The root is depth 1 and children are visited only while
     * depth is below this value, so folders down to depth 500 are written and the children of a
     * depth-500 folder are not.
     */
    private static int MAXDEPTH = 500;
    private DefaultComboBoxModel<String> dlm;

    /**
     * Constructor that (internally) sets up the user interface and layout as well as initializing DefaultListModels
     * and holding a reference to a ProgressDialog
     *
     * @param progress
     */
    public ProjectAccessRightsPanel(CylavanAccessRightsManager accManager, ProgressDialog progress, JFrame SARMFrame,
                                    DefaultListModel<String> listModelProjects,
                                    DefaultListModel<String> listModelViews) {
        // The list models are the caller's own instances, so whatever the caller puts in them is
        // what the lists show; these assignments must come before init because init builds the
        // JLists from listModelProjects and listModelViews.
        m_progress = progress; // ProgressDialog
        mySARMFrame = SARMFrame;  // UI
        this.listModelProjects = listModelProjects;
        this.listModelViews = listModelViews;
        this.accManager = accManager;
        init();
    }

    /**
     * Creates the components of the Project / Sub-Project access rights viewing tree. Lays out the view by using Boxes
     * to come up with the correct view.
     */
    private void init() {
        // The finished content box is added at BorderLayout.WEST at the end of this method.
        setLayout(new BorderLayout());
        //scrollPaneProjectList ========================================================
        this.scrollPaneProjectList = new JScrollPane();
        //======== listProjects ========
        listProjects = new JList<>(listModelProjects);
        // The project list starts grey and disabled; refreshFields enables it and turns it white
        // once the server is connected.
        listProjects.setBackground(Color.LIGHT_GRAY);
        listProjects.setEnabled(false);
        // Acts only once the selection has settled (getValueIsAdjusting is false), then sets every
        // dependent control from the number of selected projects: editing needs exactly one
        // project, while generating a report and the two check boxes need at least one.
        listProjects.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    btnEditProjectACL.setEnabled(listProjects.getSelectedIndices().length == 1);
                    btnGetRights.setEnabled(listProjects.getSelectedIndices().length >= 1);
                    btnGetRights.setText(Res.getString(Res.GENERATE_REPORT_BTN));
                    // lets turn the listViews on and make them a different color
                    listViews.setEnabled(listProjects.getSelectedIndices().length >= 1);
                    // With no project selected the view model is emptied, so views of an earlier
                    // selection cannot stay selectable in the disabled list.
                    if (listProjects.getSelectedIndices().length >= 1) {
                        listViews.setBackground(Color.WHITE);
                    } else {
                        listViews.setBackground(Color.LIGHT_GRAY);
                        listModelViews.removeAllElements();
                    }
                    lblSelectedProjectCount.setText(listProjects.getSelectedIndices().length + "");
                    cbIncServerACL.setEnabled(listProjects.getSelectedIndices().length >= 1);
                    cbIncFolderACL.setEnabled(cbIncServerACL.isEnabled());
                    // populateViewList refills the views for the current project selection, and is
                    // called only while connected so the server can be queried.
                    if (isServerConnected() && listProjects.getSelectedIndices().length >= 1) {
                        populateViewList();
                    }
                    // An existing report no longer matches the new selection, so it is cleared and
                    // greyed; save and print then follow the empty text and become disabled.
                    if (textPaneReport.getText().length() > 0) {
                        textPaneReport.setText("");
                        textPaneReport.setBackground(Color.LIGHT_GRAY);
                    }
                    btnSaveReport.setEnabled(textPaneReport.getText().length() > 0);
                    btnPrintReport.setEnabled(textPaneReport.getText().length() > 0);
                }
            }
        });
        scrollPaneProjectList.setViewportView(listProjects);
        JLabel lblSelectProjects = new JLabel(Res.getString(Res.SELECT_PROJECTS_LBL));
        lblSelectProjects.setLabelFor(listProjects);
        // ======== scrollPaneViewList ========
        this.scrollPaneViewList = new JScrollPane();
        scrollPaneViewList.setEnabled(false);
        //======== listViews ========
        listViews = new JList<>(listModelViews);
        listViews.setBackground(Color.LIGHT_GRAY);
        listViews.setEnabled(false);
        // Edit View needs exactly one selected view. Any view change clears the report and
        // disables save and print, because the report text would no longer match the selection.
        listViews.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    btnEditViewACL.setEnabled(listViews.getSelectedIndices().length == 1);
                    lblSelectedViewCount.setText(listViews.getSelectedIndices().length + "");
                    // reset the report panel, the view selection has changed
                    textPaneReport.setText("");
                    textPaneReport.setEditable(false);
                    btnSaveReport.setEnabled(false);
                    btnPrintReport.setEnabled(false);
                }
            }
        });
        scrollPaneViewList.setViewportView(listViews);
        JLabel lblSelectViews = new JLabel(Res.getString(Res.SELECT_VIEWS_LBL));
        lblSelectViews.setLabelFor(listViews);
        // ======== scrollPaneReport ========
        textPaneReport = new JTextPane();
        textPaneReport.setBackground(Color.LIGHT_GRAY);
        textPaneReport.setEditable(false);
        scrollPaneReport = new JScrollPane();
        scrollPaneReport.setViewportView(textPaneReport);
        // Both count labels start at "0" and are rewritten by the list listeners with the number
        // of selected indices.
        lblSelectedProjectCount = new JLabel("0");
        lblSelectedProjectCount.setFont(new Font(getFont().getFontName(), Font.BOLD, 10));
        lblSelectedProjectCount.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSelectedViewCount = new JLabel("0");
        lblSelectedViewCount.setFont(new Font(getFont().getFontName(), Font.BOLD, 10));
        lblSelectedViewCount.setHorizontalAlignment(SwingConstants.RIGHT);
        // Fresh check boxes replace the ones from the field initializers; both start unticked and
        // disabled until at least one project is selected.
        cbIncServerACL = new JCheckBox(Res.getString(Res.INCLUDE_SERVER_ACL_CHECKBOX));
        cbIncServerACL.setSelected(false);
        cbIncServerACL.setEnabled(false);
        lblAccessRightsReport = new JLabel(Res.getString(Res.ACCESS_RIGHTS_REPORT_LBL));
        lblAccessRightsReport.setLabelFor(textPaneReport);
        cbIncFolderACL = new JCheckBox(Res.getString(Res.INCLUDE_FOLDERS_CHECKBOX));
        cbIncFolderACL.setSelected(false);
        cbIncFolderACL.setEnabled(false);
        // Preferred sizes give the two list panes a fixed starting footprint inside the vertical
        // boxes.
        scrollPaneProjectList.setPreferredSize(new Dimension(250, 250));
        scrollPaneViewList.setPreferredSize(new Dimension(250, 275));
        JPanel pyViewsAccessRights = new JPanel();
        Box projListBox = Box.createVerticalBox();
        Box horiz2 = Box.createHorizontalBox();
        horiz2.add(UI.left(lblSelectProjects));
        horiz2.add(Box.createHorizontalStrut(30));
        horiz2.add(lblSelectedProjectCount);
        projListBox.add(horiz2);
        projListBox.add(Box.createVerticalStrut(10));
        projListBox.add(scrollPaneProjectList); // listProjects

        Box viewListBox = Box.createVerticalBox();
        Box horiz1 = Box.createHorizontalBox();
        horiz1.add(UI.left(lblSelectViews));
        horiz1.add(Box.createHorizontalStrut(30));
        horiz1.add(lblSelectedViewCount);
        viewListBox.add(horiz1);
        viewListBox.add(Box.createVerticalStrut(10));
        viewListBox.add(scrollPaneViewList);  // listViews

        // Both edit buttons are created here whatever branch follows, because the list listeners
        // and refreshFields call setEnabled on them and would hit null if they had never been
        // built.
        JButton projectACLFrame = getBtnProjectACLFrame();
        JButton viewACLFrame = getBtnViewACLFrame();

        Box completeBox = Box.createVerticalBox();
        // AccessRights Extensions Code
        if (loadClass("com.borland.cylavan.gui.model.action.AccessRightsActionUtils")) {
            // Borland extension is found -- add controls for access rights
            Box editBox = Box.createVerticalBox();
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(cbIncServerACL);
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(cbIncFolderACL);
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(getBtnGetRights());
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(projectACLFrame);
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(viewACLFrame);
            UI.makeSameSize(new JComponent[]{projListBox, viewListBox, editBox});
            completeBox.add(
                    UI.horiz(
                            UI.left(projListBox),
                            Box.createHorizontalStrut(300),
                            viewListBox,
                            Box.createHorizontalStrut(200),
                            editBox
                    ));
        } else {
            // Borland extension is not available -- add controls to access rights viewing only
            Box editBox = Box.createVerticalBox();
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(cbIncServerACL);
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(cbIncFolderACL);
            editBox.add(Box.createVerticalStrut(20));
            editBox.add(getBtnGetRights());
            editBox.add(Box.createVerticalStrut(20));
            UI.makeSameSize(new JComponent[]{projListBox, viewListBox, editBox});
            completeBox.add(
                    UI.horiz(
                            projListBox,
                            Box.createHorizontalStrut(275),
                            viewListBox,
                            Box.createHorizontalStrut(20),
                            editBox
                    ));
        }
        JPanel pyReportView = new JPanel();
        scrollPaneReport.setPreferredSize(new Dimension(800, 500));

        // The report area: its label, the scrollable report pane, and a tall strut below them.
        Box bottomBox = Box.createVerticalBox();
        bottomBox.add(Box.createVerticalStrut(50));
        bottomBox.add(UI.left(lblAccessRightsReport));
        bottomBox.add(Box.createVerticalStrut(10));
        bottomBox.add(scrollPaneReport);
        bottomBox.add(Box.createVerticalStrut(500));


        // Save and print sit in a column to the right of the report, with a tall strut under them.
        Box buttonBox = Box.createVerticalBox();
        buttonBox.add(
                UI.vert(
                        this.getBtnSaveReport(),
                        Box.createVerticalStrut(20),
                        this.getBtnPrintReport(),
                        Box.createVerticalStrut(850)
                ));
        completeBox.add(
                UI.left(
                        UI.horiz(
                                bottomBox,
                                Box.createHorizontalStrut(20),
                                buttonBox
                        )));
        add(completeBox, BorderLayout.WEST);
    }

    // AccessRights Extensions Code
    private boolean loadClass(String className) {
        // Class.forName loads and initializes the class; only ClassNotFoundException is caught, so
        // any other error raised while loading the class propagates to init.
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException cause) {
            return false;
        }
    }

    private JButton getBtnGetRights() {
        // Built once on first call; it stays disabled until the project selection listener or
        // refreshFields enables it.
        if (this.btnGetRights == null) {
            this.btnGetRights = new JButton(Res.getString(Res.GENERATE_REPORT_BTN));
            this.btnGetRights.setEnabled(false);
            this.btnGetRights.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // When the server is not connected, a click does nothing.
                        if (isServerConnected()) {
                            // The selected names are copied into oProjects and oViews for the
                            // worker thread, where null means every project or every view. For
                            // example, selecting projects A and C at indices 0 and 2 with no view
                            // selected gives oProjects {"A","C"} and oViews null, so each view of
                            // A and C is reported.
                            int[] selectedPx = listProjects.getSelectedIndices();
                            int[] selectedVx = listViews.getSelectedIndices();
                            if (selectedPx.length > 0) {
                                Vector<String> projectNames = new Vector<String>();
                                for (int i = 0; i < selectedPx.length; i++) {
                                    projectNames.add(listProjects.getModel().getElementAt(selectedPx[i]));
                                }
                                oProjects = projectNames.toArray(new String[projectNames.size()]);
                            } else {
                                oProjects = null;
                            }
                            if (selectedVx.length > 0) {
                                Vector<String> viewNames = new Vector<String>();
                                for (int i = 0; i < selectedVx.length; i++) {
                                    viewNames.add(listViews.getModel().getElementAt(selectedVx[i]));
                                }
                                oViews = viewNames.toArray(new String[viewNames.size()]);
                            } else {
                                // all views
                                oViews = null;
                            }
                            if (selectedPx.length > 0 | selectedVx.length >= 0) {
                                textPaneReport.setText("");
                                textPaneReport.setBackground(Color.WHITE);
                                // doc is pointed at this pane's document, and the head, body, bold
                                // and err styles are rebuilt on each run and stored in the static
                                // fields that the writers use.
                                doc = textPaneReport.getStyledDocument();
                                head = new SimpleAttributeSet();
                                StyleConstants.setForeground(head, Color.BLACK);
                                StyleConstants.setFontFamily(head, "Monospaced");
                                StyleConstants.setBold(head, true);
                                StyleConstants.setFontSize(head, 13);
                                body = new SimpleAttributeSet();
                                StyleConstants.setForeground(body, Color.BLACK);
                                StyleConstants.setFontFamily(body, "Monospaced");
                                StyleConstants.setFontSize(body, 13);
                                StyleConstants.setBold(body, false);
                                // these attributeSets only have the size and bold options
                                //  set in them
                                bold = new SimpleAttributeSet();
                                StyleConstants.setFontSize(bold, 12);
                                StyleConstants.setBold(bold, true);

                                err = new SimpleAttributeSet();
                                StyleConstants.setFontSize(err, 13);
                                StyleConstants.setFontFamily(err, "Monospaced");
                                StyleConstants.setForeground(err, Color.BLACK);

                                // The header is written on the event thread before the worker
                                // starts: a rule of 80 '=', the title, another rule, the server
                                // address and port, the report time, and a rule of 80 '-'.
                                appendText(AccessRightsPanel.repeatChars('=', 80));
                                appendText(Res.getString(Res.CYLAVAN_ACCESS_RIGHTS_REPORT_TEXT), head);
                                appendText(AccessRightsPanel.repeatChars('=', 80));
                                appendText(Res.getString(Res.REPORT_RUN_TEXT) + accManager.getServer().getAddress() + ":" + accManager.getServer().getPort() + " **");
                                appendText(Res.getString(Res.TIME_OF_REPORT_TEXT) + new Date(System.currentTimeMillis()).toString() + " **");
                                appendText(AccessRightsPanel.repeatChars('-', 80), body);
                                try {
                                    // The server section is written only when the check box is
                                    // ticked; writeACL with code 0 prints each entry's permissions
                                    // through printServer.
                                    if (cbIncServerACL.isSelected()) {
                                        appendText(Res.getString(Res.SERVER_ADMIN_ACCESS_RIGHTS_TEXT), head);
                                        appendText(AccessRightsPanel.repeatChars('-', 80));
                                        writeACL(accManager.getServer().getAdministration(), accManager.getServer().getAdministration().getRights(), 0);
                                        appendText("");
                                    }
                                    m_progress = new ProgressDialog(mySARMFrame, true, 1);

                                    // The worker runs writeProjects off the event thread. Its
                                    // finally block always schedules the dialog teardown back on
                                    // the event thread, and also a cancellation note when the user
                                    // cancelled.
                                    Runnable runner = new Runnable() {
                                        public void run() {
                                            try {
                                                writeProjects(accManager.getServer(), oProjects, oViews);
                                            } catch (Throwable t) {
                                                System.err.println(t.getMessage());
                                                t.printStackTrace();
                                                // The error is logged and rethrown, which ends the
                                                // worker thread; it does not reach the error dialog
                                                // below because that catch belongs to the
                                                // event-thread code.
                                                throw t;
                                            } finally {
                                                SwingUtilities.invokeLater(new Runnable() {
                                                    public void run() {
                                                        // The null check matters because this callback sets
                                                        // m_progress to null, so only the first teardown
                                                        // acts on a given dialog.
                                                        if (m_progress != null) {
                                                            if (m_progress.isCancelled()) {
                                                                appendText(Res.getString(Res.USER_ACCESS_REPORT_CANCELLED_TEXT));
                                                            }
                                                            if (m_progress != null) {
                                                                m_progress.setVisible(false);
                                                                m_progress.dispose();
                                                            }
                                                            m_progress = null;
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    m_progress = new ProgressDialog(mySARMFrame, true, 1);
                                    // The panel registers itself so that the dialog's onInitPaint
                                    // callback resets the dialog through this class.
                                    m_progress.addStatusListener(ProjectAccessRightsPanel.this);
                                    // The dialog is placed at half the frame's width, 300 pixels
                                    // down, with a size of 500 by 150.
                                    m_progress.setBounds(mySARMFrame.getSize().width / 2, 300, 500, 150);
                                    m_progress.setIndeterminate(true, true);
                                    m_progress.setTitle(Res.getString(Res.PROGRESS_ACCESS_REPORT_SUBTITLE_TEXT));
                                    m_progress.setMessageText(Res.getString(Res.FETCHING_PROJECT_ACCESS_REPORT_PROGRESS_TEXT), true);
                                    // The worker is started before setVisible so that it runs
                                    // while the dialog is displayed.
                                    Thread t = new Thread(runner);
                                    t.start();
                                    m_progress.setVisible(true);
                                } catch (Throwable t) {
                                    throw t;
                                } finally {
                                    // The footer is a blank line, a rule of 80 '=', the end text
                                    // with the current time, and another rule; it is appended
                                    // after the dialog call returns and also when an error escapes
                                    // the try.
                                    appendText(""); // to add another trailing separator block
                                    appendText(AccessRightsPanel.repeatChars('=', 80));
                                    appendText(Res.getString(Res.END_OF_REPORT_TEXT) + new Date(System.currentTimeMillis()).toString());
                                    appendText(AccessRightsPanel.repeatChars('=', 80));
                                    System.out.println(Res.getString(Res.USER_ACCESS_REPORT_COMPLETED_TEXT) + new Date(System.currentTimeMillis()).toString());
                                }
                            }
                        }
                    } catch (Throwable cause) {
                        // Any failure on the event-thread side, including server errors while
                        // writing the header or the server ACL, is shown in an error dialog built
                        // from the cause's message.
                        String errMsg = "\n" + cause.getMessage();
                        JOptionPane.showMessageDialog(mySARMFrame, Res.formatKey(Res.ERR_ACCESS_RIGHTS_MSG, new Object[]{cause.getMessage()}), Res.getString(Res.ERR_ACCESS_RIGHTS_TITLE), JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
        }
        return this.btnGetRights;
    }

    /**
     * Writes one section per requested project, then that project's views. A null projnames means
     * every project on the server. Names that match no project are logged and skipped, so
     * {"A","Missing"} reports only A; an empty result writes nothing and leaves save and print as
     * they were.
     */
    public void writeProjects(Server st, String[] projnames, String[] viewnames) {
        Project[] tempprojects = null;
        TypeCollection tc = st.getTypes(); // get Types for the server
        if (projnames == null) {
            tempprojects = st.getProjects();
        } else {
            Vector<Project> listOfGoodNames = new Vector<Project>();
            for (int i = 0; i < projnames.length; i++) {
                // Matching is exact and case-sensitive against getName; the first project with
                // that name is the one reported.
                if (isValidProjectName(st, projnames[i])) {
                    listOfGoodNames.add(getValidProject(st, projnames[i]));
                } else {
                    System.out.println("ADVISORY: Invalid Project name in parameter list: " + projnames[i]);
                }
            }
            tempprojects = listOfGoodNames.toArray(new Project[listOfGoodNames.size()]);
        }
        for (int i = 0; i < tempprojects.length; i++) {
            Project tempProject = tempprojects[i];
            // The type collection is read again from the project's own server before the per-type
            // loop.
            tc = tempProject.getServer().getTypes(); // get Types for the project
            System.out.println("PROJECT LEVEL: " + tempProject.getName());
            boolean found = false;

            // found is false at this point, so the heading is written for every project whether or
            // not any rights follow.
            if (!found) {
                appendText(AccessRightsPanel.repeatChars('-', 80));
                appendText(Res.formatKey(Res.PROJ_LEVEL_RIGHTS_TEXT, new Object[]{tempProject.getName()}), head);
                appendText(AccessRightsPanel.repeatChars('-', 80));
                found = true;
            }
            // The project's own ACL is printed with code 1, which lists the generic object rights
            // for each entry.
            if ((tempProject.getRights() != null) && tempProject.getRights().length != 0) {
                appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.getString(Res.PROJ_CATEGORY_TEXT), bold);
                writeACL(st.getAdministration(), tempProject.getRights(), 1);
            }
            // Counts the entries found in the per-type rights of the project; together with a null
            // project ACL, it decides whether the "no access rights" line is written.
            int runningContainerACLCount = 0;
            for (int j = 0; j < tc.size(); j++) {
                try {
                    // A type is printed only when its array is non-empty. Types whose lookup
                    // throws TypeNotFoundException or NullPointerException are skipped without
                    // output, so a null array adds nothing to the count.
                    if (tempProject.getRights((Type) tc.get(j)).length != 0) {
                        runningContainerACLCount = (runningContainerACLCount + tempProject.getRights((Type) tc.get(j)).length);
                        if (!found) {
                            found = true;
                        }
                        appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.formatKey(Res.TYPE_CATEGORY_TEXT, new Object[]{tc.get(j).toString().toUpperCase()}), bold);
                        // The Type overload of writeACL chooses the permission groups for each
                        // entry from this type.
                        writeACL(st.getAdministration(), tempProject.getRights((Type) tc.get(j)), (Type) tc.get(j));
                    }
                } catch (TypeNotFoundException e) {
                    // types without project level rights are skipped
                } catch (NullPointerException npe) {
                    // types without project level rights are skipped
                }
            }
            // The single & evaluates both sides. The message appears only when getRights() is
            // null, not merely empty, and no type entries were counted; for example, an empty
            // project ACL with zero type entries writes no message.
            if ((tempProject.getRights() == null) & runningContainerACLCount == 0)
                appendText(AccessRightsPanel.repeatChars(' ', 3) + Res.formatKey(Res.NO_ACCESS_RIGHTS_AT_PROJ_LEVEL_MESSAGE, new Object[]{tempProject.getName()}) + " *", bold);
            appendText(""); // to add another trailing separator block
            System.gc();
            // The project's view sections always follow its own section in the report.
            writeViews(st, tempProject, viewnames);
            // Save and print are enabled after each project, so they are active as soon as one
            // project section has been written.
            btnSaveReport.setEnabled(true);
            btnPrintReport.setEnabled(true);
        }
    }

    /**
     * Linear scan of the server's projects by exact, case-sensitive name; returns false when none
     * match, including when the server has no projects.
     */
    public static boolean isValidProjectName(Server st, String string) {
        Project[] projects = st.getProjects();
        for (int i = 0; i < projects.length; i++) {
            if (projects[i].getName().equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Views are matched on getFullName, so names from the view list match only if they hold full
     * view names.
     */
    public static boolean isValidViewName(Project project, String string) {
        View[] views = project.getViews();
        for (int i = 0; i < views.length; i++) {
            if (views[i].getFullName().equals(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first project with the exact name, or null; writeProjects calls it only after
     * isValidProjectName has succeeded, so null is not added to its list.
     */
    public static Project getValidProject(Server st, String string) {
        Project[] projects = st.getProjects();
        for (int i = 0; i < projects.length; i++) {
            if (projects[i].getName().equals(string)) {
                return projects[i];
            }
        }
        return null;
    }

    /**
     * Returns the first view with the exact full name, or null; writeViews guards it with
     * isValidViewName in the same way.
     */
    public static View getValidView(Project project, String string) {
        View[] views = project.getViews();
        for (int i = 0; i < views.length; i++) {
            if (views[i].getFullName().equals(string)) {
                return views[i];
            }
        }
        return null;
    }

    /**
     * Writes a section for each requested view of the project, then its folder tree when folders
     * are included. A null viewnames first refreshes and then reports every view of the project;
     * otherwise unmatched names are logged and skipped.
     */
    public void writeViews(Server st, Project project, String[] viewnames) {
        View[] tempviews = null;
        TypeCollection tc = st.getTypes(); // get Types for the server
        if (viewnames == null) {
            project.refreshAllViews();
            tempviews = project.getViews();
        } else {
            Vector<View> listOfGoodNames = new Vector<View>();
            for (int i = 0; i < viewnames.length; i++) {
                if (isValidViewName(project, viewnames[i])) {
                    listOfGoodNames.add(getValidView(project, viewnames[i]));
                } else {
                    System.out.println("ADVISORY: Invalid View name in parameter list: " + viewnames[i]);
                }
            }
            tempviews = listOfGoodNames.toArray(new View[listOfGoodNames.size()]);
        }
        for (int i = 0; i < tempviews.length; i++) {
            View tempView = tempviews[i];
            tc = project.getServer().getTypes();// get Types for the Server
            System.out.println("VIEW LEVEL: " + tempView.getProject().getName() + "::" + tempView.getName());
            boolean found = false;
            if (!found) {
                appendText(AccessRightsPanel.repeatChars('-', 80));
                // The heading shows the view's short name together with the project name, while
                // the lookup above uses the full name.
                appendText(Res.formatKey(Res.VIEW_LEVEL_RIGHTS_VIEW_TEXT, new Object[]{tempView.getName(), project.getName()}), head);
                appendText(AccessRightsPanel.repeatChars('-', 80));
                found = true;
            }
            // The view's own ACL is printed with code 2, which lists the generic object rights and
            // then the view-specific rights for each entry.
            if ((tempView.getRights() != null) && tempView.getRights().length != 0) {
                appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.getString(Res.VIEW_CATEGORY_TEXT), bold);
                writeACL(st.getAdministration(), tempView.getRights(), 2);
            }
            int runningContainerACLCount = 0;
            // Unlike the project loop, a type heading is written for every type whose lookup
            // succeeds, even when it returns no entries; a type whose lookup throws
            // TypeNotFoundException or NullPointerException is skipped.
            for (int j = 0; j < tc.size(); j++) {
                try {
                    runningContainerACLCount = runningContainerACLCount + tempView.getRights((Type) tc.get(j)).length;
                    if (!found) {
                        found = true;
                    }
                    appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.formatKey(Res.TYPE_CATEGORY_TEXT, new Object[]{tc.get(j).toString().toUpperCase()}), bold);
                    writeACL(st.getAdministration(), tempView.getRights((Type) tc.get(j)), (Type) tc.get(j));
                } catch (TypeNotFoundException e) {
                    // types without view level rights are skipped
                } catch (NullPointerException npe) {
                    // types without view level rights are skipped
                }
            }
            // As with projects, the message needs a null view ACL and no counted type entries; an
            // empty but non-null ACL suppresses it.
            if ((tempView.getRights() == null) & runningContainerACLCount == 0)
                appendText(AccessRightsPanel.repeatChars(' ', 3) + Res.formatKey(Res.NO_ACCESS_RIGHTS_AT_VIEW_LEVEL_MESSAGE, new Object[]{tempView.getFullName()}), bold);

            appendText(""); // to add another trailing separator block
            System.gc();
            // The folder walk runs only when the folder check box is ticked.
            if (cbIncFolderACL.isSelected()) {
                System.out.println("Folder rights included ");
                // The folder list manager, built from the view and given the root folder, feeds a
                // ViewMemberListManager for the folder type; its members are cast to
                // ISecurableContainer so that their container rights can be refreshed.
                FolderListManager flm = new FolderListManager(tempView);
                flm.includeFolders(tempView.getRootFolder(), -1);
                Folder root = tempView.getRootFolder();
                ViewMemberListManager ilm2 = new ViewMemberListManager(root.getType(), flm);
                ISecurableContainer[] vv2 = (ISecurableContainer[]) ilm2.getViewMembers().toArray(new ISecurableContainer[0]);
                Server s = tempView.getServer();
                AccessRightsManager am = new AccessRightsManager(s);
                tc = s.getTypes();
                // The panel listens to server commands during the fetch and is removed at the end
                // of this block.
                NetMonitor.addServerCommandListener(this);
                // prefetch the container rights for every view member type
                for (int j = 0; j < tc.size(); j++) {
                    Type typeFound = (Type) tc.get(j);
                    if (typeFound instanceof ViewMember.Type) {
                        am.refresh(vv2, typeFound);
                    }
                }
                ISecurable[] vms = (ISecurable[]) ilm2.getViewMembers().toArray(new ISecurable[0]);
                System.out.println("Fetching access rights for all folders ");
                // The same folders, cast to ISecurable, then have their own ACLs refreshed in am.
                am.refresh(vms);
                // The recursion starts at the view's root folder with depth 1, which MAXDEPTH is
                // measured against.
                recurseFolders(st, tempView.getRootFolder(), am, 1);  //  level 1
                appendText("");
                System.out.println(" Done Fetching access rights for all folders ");
                NetMonitor.removeServerCommandListener(this);
            }
        }
    }

    // writes the rights of a folder and, up to MAXDEPTH levels, of its sub-folders
    private void recurseFolders(Server st, Folder thisFolder, AccessRightsManager am, int depth) {
        StringBuilder hnbuffy = new StringBuilder();
        TypeCollection tc = thisFolder.getServer().getTypes();  // get types for folders
        boolean found = false;
        // Needs m_progress to be set. It is assigned before the worker starts and nulled only
        // after writeProjects returns, so it is non-null while the worker runs. A cancelled run
        // writes nothing more for this folder or anything below it.
        if (m_progress.isCancelled()) {
            return;
        }
        appendText(AccessRightsPanel.repeatChars('-', 80));
        // The heading names the folder, its project, the view's full name and the folder
        // hierarchy.
        appendText(Res.formatKey(Res.FOLDER_LEVEL_RIGHTS_TEXT, new Object[]{thisFolder.getName(), thisFolder.getView().getProject().getName(), thisFolder.getView().getFullName(), thisFolder.getFolderHierarchy()}), head);
        appendText(ESCLINE);
        appendText(AccessRightsPanel.repeatChars('-', 80));
        // The folder's own ACL uses the Type overload with tc.FOLDER, so each entry gets generic
        // rights plus item rights worded for folders.
        if (am.getRights(thisFolder) != null) {
            appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.getString(Res.THIS_FOLDER_CATEGORY_TEXT), bold);
            appendText(ESCLINE);
            writeACL(st.getAdministration(), am.getRights(thisFolder), tc.FOLDER);
        }
        int runningContainerACLCount = 0;
        // Only ViewMember types are considered. The folder type is labelled as child-folder
        // rights; other types are labelled by their name as is, without the upper-casing used in
        // project and view sections.
        for (int j = 0; j < tc.size(); j++) {
            if (tc.get(j) instanceof ViewMember.Type) {
                try {
                    ACE[] aces = am.getRights(thisFolder, (Type) tc.get(j));
                    runningContainerACLCount = (runningContainerACLCount + aces.length);
                    if (!found) {
                        found = true;
                    }
                    if (tc.get(j).toString().equalsIgnoreCase("FOLDER")) {
                        appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.getString(Res.CHILD_FOLDER_CATEGORY_TEXT), bold);
                        appendText(ESCLINE);
                    } else {
                        appendText(AccessRightsPanel.repeatChars(' ', 5) + Res.formatKey(Res.TYPE_CATEGORY_TEXT, new Object[]{tc.get(j).toString()}), bold);
                        appendText(ESCLINE);
                    }
                    writeACL(st.getAdministration(), aces, (Type) tc.get(j));
                } catch (TypeNotFoundException e) {
                    // types without folder level rights are skipped
                } catch (NullPointerException npe) {
                    // types without folder level rights are skipped
                }
            }
        }
        // The message needs both a null ACL for the folder and no counted container entries.
        if ((am.getRights(thisFolder) == null) && (runningContainerACLCount == 0)) {
            appendText(AccessRightsPanel.repeatChars(' ', 3) + Res.formatKey(Res.NO_ACCESS_RIGHTS_AT_FOLDER_LEVEL_MESSAGE, new Object[]{thisFolder.getName()}), bold);
            appendText(ESCLINE);
        }
        System.gc();
        // The depth check bounds the recursion: a folder at depth 499 still visits its children at
        // 500, while a folder at depth 500 does not go further.
        if (depth < ProjectAccessRightsPanel.MAXDEPTH) {
            Folder[] subfolders = thisFolder.getSubFolders();
            // Cancellation is checked between siblings as well as at the start of each call, so a
            // cancel stops the walk at the next folder; each child's output ends with ESCLINE.
            for (int k = 0; k < subfolders.length && !m_progress.isCancelled(); k++) {
                recurseFolders(st, subfolders[k], am, (depth + 1));
                appendText(ESCLINE);
            }
        }
    }

    /**
     * Prints every entry whose principal has a name, as a line of 8 spaces, "+ ", the granted or
     * denied text, " - ", the name, and " (G)" for a group or " (U)" for a user; a granted group
     * Dev gives "+ <granted> - Dev (G)". Code 0 adds server rights, 1 adds project rights, 2 adds
     * view rights; any other code prints only these lines.
     */
    private void writeACL(ServerAdministration StAdmin, ACE[] aclEntries, int type) {
        String strName;
        TypeCollection tc = StAdmin.getServer().getTypes();
        for (int i = 0; i < aclEntries.length; i++) {
            strName = ((aclEntries[i]).getPrincipal()).getName();
            if (strName != null) {
                appendText(AccessRightsPanel.repeatChars(' ', 8) + "+ " + ((aclEntries[i]).isGranted() ? Res.getString(Res.GRANTED_TEXT) : Res.getString(Res.DENIED_TEXT)) + " - " + strName + ((aclEntries[i]).isGroup() ? " (G)" : " (U)"), bold);
                // An entry with an empty permission set prints the no-rights line at 13 spaces
                // instead of a permission list.
                if (((aclEntries[i])).getPermissions().size() == 0) {
                    appendText(AccessRightsPanel.repeatChars(' ', 13) + Res.getString(Res.NO_RIGHTS_SELECTED_TEXT));
                } else {
                    switch (type) {
                        case 0:  // Server
                            printServer(aclEntries[i]);
                            break;
                        case 1:  // Project
                            printGenericObjectRights(aclEntries[i], tc.PROJECT);
                            break;
						case 2:  // View
                            printGenericObjectRights(aclEntries[i], tc.VIEW);
                            printViewSpecificRights(aclEntries[i]);
                            break;
						default: break;
                    }
                }
            }
        }
    }

    /**
     * Writes one line for each listed server permission the entry holds, in this fixed order;
     * permissions it lacks produce no line.
     */
    private void printServer(ACE entry) {
        writePermission(entry, Permission.SERVER_VIEW_LOG,
                Res.getString(Res.PERMISSION_SERVER_VIEW_LOG));
        writePermission(entry, Permission.SERVER_ADMIN_USER_ACCOUNTS,
                Res.getString(Res.PERMISSION_SERVER_ADMIN_USER_ACCOUNTS));
        writePermission(entry, Permission.SERVER_VIEW_COMMAND_STATS,
                Res.getString(Res.PERMISSION_SERVER_VIEW_COMMAND_STATS));
        writePermission(entry, Permission.SERVER_VIEW_SYSTEM_POLICY,
                Res.getString(Res.PERMISSION_SERVER_VIEW_SYSTEM_POLICY));
        writePermission(entry, Permission.SERVER_VIEW_CONFIGURATION,
                Res.getString(Res.PERMISSION_SERVER_VIEW_CONFIGURATION));
        writePermission(entry, Permission.SERVER_MODIFY_SYSTEM_POLICY,
                Res.getString(Res.PERMISSION_SERVER_MODIFY_SYSTEM_POLICY));
        writePermission(entry, Permission.SERVER_MODIFY_CONFIGURATION,
                Res.getString(Res.PERMISSION_SERVER_MODIFY_CONFIGURATION));
        writePermission(entry, Permission.SERVER_ADMIN_REMOTELY,
                Res.getString(Res.PERMISSION_SERVER_ADMIN_REMOTELY));
        writePermission(entry, Permission.SERVER_VIEW_SECURITY_LOG,
                Res.getString(Res.PERMISSION_SERVER_VIEW_SECURITY_LOG));
        writePermission(entry, Permission.SERVER_ADMIN_USER_ACCOUNTS,
                Res.getString(Res.PERMISSION_SERVER_ADMIN_USER_ACCOUNTS));
        writePermission(entry, Permission.SERVER_REPLICATION_RIGHTS,
                Res.getString(Res.PERMISSION_SERVER_REPLICATION_RIGHTS));
        writePermission(entry, Permission.SERVER_CREATE_PROJECT,
                Res.getString(Res.PERMISSION_SERVER_CREATE_PROJECT));
        writePermission(entry, Permission.SERVER_MODIFY_SCHEMA,
                Res.getString(Res.PERMISSION_SERVER_MODIFY_SCHEMA));
        writePermission(entry, Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS,
                Res.getString(Res.PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS));
    }

    /**
     * Same entry line as the int overload, but chooses the groups by type: PROJECT gets generic
     * rights; VIEW gets generic, view-specific and item rights; FOLDER and every other type get
     * generic and item rights. Unlike code 2 in the int overload, VIEW here also lists item
     * rights.
     */
    private void writeACL(ServerAdministration StAdmin, ACE[] aclEntries, Type type) {
        String strName;
        TypeCollection tc = StAdmin.getServer().getTypes();
        for (int i = 0; i < aclEntries.length; i++) {
            strName = ((aclEntries[i]).getPrincipal()).getName();
            if (strName != null) {
                appendText(AccessRightsPanel.repeatChars(' ', 8)
                        + "+ " + ((aclEntries[i]).isGranted() ? Res.getString(Res.GRANTED_TEXT) : Res.getString(Res.DENIED_TEXT)) +
                        " - " + strName + ((aclEntries[i]).isGroup() ? " (G)" : " (U)"), bold);
                if (((aclEntries[i])).getPermissions().size() == 0) {
                    appendText(AccessRightsPanel.repeatChars(' ', 13) + Res.getString(Res.NO_RIGHTS_SELECTED_TEXT));
                } else {
                    if (type.equals(tc.PROJECT)) {
                        printGenericObjectRights(aclEntries[i], tc.PROJECT);
                    } else {
                        if (type.equals(tc.VIEW)) {
                            printGenericObjectRights(aclEntries[i], tc.VIEW);
                            printViewSpecificRights(aclEntries[i]);
                            printItemRights(aclEntries[i], tc.VIEW);
                        } else {
                            if (type.equals(tc.FOLDER)) {
                                printGenericObjectRights(aclEntries[i], type);
                                printItemRights(aclEntries[i], type);
                            } else {
                                printGenericObjectRights(aclEntries[i], type);
                                printItemRights(aclEntries[i], type);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The six generic object permissions, checked in a fixed order; each one the entry holds
     * becomes a line.
     */
    private void printGenericObjectRights(ACE entry, Type type) {
        writePermission(entry, Permission.GENERIC_SEE_OBJECT,
                Res.getString(Res.PERMISSION_GENERIC_SEE_OBJECT));
        writePermission(entry, Permission.GENERIC_MODIFY_OBJECT,
                Res.getString(Res.PERMISSION_GENERIC_MODIFY_OBJECT));
        writePermission(entry, Permission.GENERIC_DELETE_OBJECT,
                Res.getString(Res.PERMISSION_GENERIC_DELETE_OBJECT));
        writePermission(entry, Permission.GENERIC_CHANGE_ACCESS_RIGHTS,
                Res.getString(Res.PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS));
        writePermission(entry, Permission.GENERIC_AQUIRE_OWNERSHIP,
                Res.getString(Res.PERMISSION_GENERIC_AQUIRE_OWNERSHIP));
        writePermission(entry, Permission.GENERIC_PURGE_OBJECT,
                Res.getString(Res.PERMISSION_GENERIC_PURGE_OBJECT));
    }

    /**
     * The view-only permissions, covering view and revision labels, promotion model and status,
     * and default types.
     */
    private void printViewSpecificRights(ACE entry) {
        writePermission(entry, Permission.VIEW_CREATE_VIEW_LABEL,
                Res.getString(Res.PERMISSION_VIEW_CREATE_VIEW_LABEL));
        writePermission(entry, Permission.VIEW_EDIT_VIEW_LABEL,
                Res.getString(Res.PERMISSION_VIEW_EDIT_VIEW_LABEL));
        writePermission(entry, Permission.VIEW_DELETE_VIEW_LABEL,
                Res.getString(Res.PERMISSION_VIEW_DELETE_VIEW_LABEL));
        writePermission(entry, Permission.VIEW_CREATE_REVISION_LABEL,
                Res.getString(Res.PERMISSION_VIEW_CREATE_REVISION_LABEL));
        writePermission(entry, Permission.VIEW_EDIT_REVISION_LABEL,
                Res.getString(Res.PERMISSION_VIEW_EDIT_REVISION_LABEL));
        writePermission(entry, Permission.VIEW_DELETE_REVISION_LABEL,
                Res.getString(Res.PERMISSION_VIEW_DELETE_REVISION_LABEL));
        writePermission(entry, Permission.VIEW_DEFINE_PROMOTION_MODEL,
                Res.getString(Res.PERMISSION_VIEW_DEFINE_PROMOTION_MODEL));
        writePermission(entry, Permission.VIEW_OVERRIDE_DEFAULT_TYPES,
                Res.getString(Res.PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES));
        writePermission(entry, Permission.VIEW_MODIFY_PROMOTION_STATUS,
                Res.getString(Res.PERMISSION_VIEW_MODIFY_PROMOTION_STATUS));
    }

    /**
     * The upper-cased type name chooses the groups. FILE adds the link rights, check-in and
     * check-out, and file wording for create-new; PROMOTIONSTATE adds modify-status and drops the
     * link rights; FOLDER uses folder wording in the last three lines; every other type uses item
     * wording.
     */
    private void printItemRights(ACE entry, Type type) {
        String strItemOrFolder;
        String sType = type.getName().toUpperCase();
        writePermission(entry, Permission.ITEM_SEE_HISTORY,
                Res.getString(Res.PERMISSION_ITEM_SEE_HISTORY));
        writePermission(entry, Permission.ITEM_PERFORM_MAINTENANCE,
                Res.getString(Res.PERMISSION_ITEM_PERFORM_MAINTENANCE));
        writePermission(entry, Permission.ITEM_LOCK_EXCLUSIVELY,
                Res.getString(Res.PERMISSION_ITEM_LOCK_EXCLUSIVELY));
        writePermission(entry, Permission.ITEM_BREAK_EXCLUSIVE_LOCK,
                Res.getString(Res.PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK));
        writePermission(entry, Permission.ITEM_ADD_TO_VIEW_LABEL,
                Res.getString(Res.PERMISSION_ITEM_ADD_TO_VIEW_LABEL));
        writePermission(entry, Permission.ITEM_ADD_TO_REVISION_LABEL,
                Res.getString(Res.PERMISSION_ITEM_ADD_TO_REVISION_LABEL));
        writePermission(entry, Permission.ITEM_DETACH_FROM_VIEW_LABEL,
                Res.getString(Res.PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL));
        writePermission(entry, Permission.ITEM_DETACH_FROM_REVISION_LABEL,
                Res.getString(Res.PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL));
        if (sType.equals("PROMOTIONSTATE")) {
            writePermission(entry, Permission.PROMOTION_STATE_MODIFY_STATUS,
                    Res.getString(Res.PERMISSION_PROMOTION_STATE_MODIFY_STATUS));
        }
        if (!sType.equals("PROMOTIONSTATE")) {
            writePermission(entry, Permission.ITEM_SEE_LINKS,
                    Res.getString(Res.PERMISSION_ITEM_SEE_LINKS));
            writePermission(entry, Permission.ITEM_CREATE_LINKS,
                    Res.getString(Res.PERMISSION_ITEM_CREATE_LINKS));
            writePermission(entry, Permission.ITEM_MODIFY_LINKS,
                    Res.getString(Res.PERMISSION_ITEM_MODIFY_LINKS));
            writePermission(entry, Permission.ITEM_DELETE_LINKS,
                    Res.getString(Res.PERMISSION_ITEM_DELETE_LINKS));
        }
        if (sType.equals("FILE")) {
            writePermission(entry, Permission.FILE_CHECKIN,
                    Res.getString(Res.PERMISSION_FILE_CHECKIN));
            writePermission(entry, Permission.FILE_CHECKOUT,
                    Res.getString(Res.PERMISSION_FILE_CHECKOUT));
        }

        if (!sType.equals("FILE")) {
            writePermission(entry, Permission.GENERIC_CREATE_NEW_OBJECT,
                    Res.getString(Res.PERMISSION_GENERIC_CREATE_NEW_OBJECT));
        } else {
            writePermission(entry, Permission.GENERIC_CREATE_NEW_OBJECT,
                    Res.getString(Res.PERMISSION_GENERIC_CREATE_NEW_OBJECT_FILE));
        }

        strItemOrFolder = "ITEM";
        // Anything other than FOLDER is worded as an item.
        if (!sType.equals("FOLDER")) {
            strItemOrFolder = Res.getString(Res.ITEM_TEXT);
        } else {
            strItemOrFolder = Res.getString(Res.FOLDER_TEXT);
        }

        // The format key receives the chosen word twice, once upper-cased and once as is.
        writePermission(entry, Permission.ITEM_MODIFY_BEHAVIOR,
                Res.formatKey(Res.PERMISSION_ITEM_MODIFY_BEHAVIOR, new Object[]{strItemOrFolder.toUpperCase(), strItemOrFolder}));
        writePermission(entry, Permission.ITEM_SHARE,
                Res.formatKey(Res.PERMISSION_ITEM_SHARE, new Object[]{strItemOrFolder.toUpperCase(), strItemOrFolder}));
        writePermission(entry, Permission.ITEM_MOVE,
                Res.formatKey(Res.PERMISSION_ITEM_MOVE, new Object[]{strItemOrFolder.toUpperCase(), strItemOrFolder}));

    }

    // writes the message only when the entry holds the permission
    private void writePermission(ACE entry, Permission code, String message) {
        // Uses the same 13-space indent as the no-rights line, so permission lines sit under their
        // entry line.
        if (entry.hasPermission(code))
            appendText(AccessRightsPanel.repeatChars(' ', 13) + "- " + message);
    }

    private JButton getBtnProjectACLFrame() {
        // Built once on first call; the project selection listener enables it only when exactly
        // one project is selected.
        if (btnEditProjectACL == null) {
            btnEditProjectACL = new JButton(Res.getString(Res.EDIT_PROJECT_ACCESS_BTN));
            btnEditProjectACL.setEnabled(false);
            btnEditProjectACL.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // if you can't connect you can't edit the Project's ACL !!
                    if (isServerConnected()) {
                        // A single project is selected when this runs, so getSelectedIndex yields
                        // it; the project is found on the server by that name and opened in the
                        // access rights viewer over internalFrame.
                        int selectedPx = listProjects.getSelectedIndex();
                        String pp = listProjects.getModel().getElementAt(selectedPx);
                        AccessRightsActionUtils.showAccessRightsViewer(internalFrame, accManager.getServer().findProject(pp), accManager.getServer());
                    }
                }
            });
        }
        return btnEditProjectACL;
    }

    private JButton getBtnViewACLFrame() {
        // Built once on first call; the view selection listener enables it only when exactly one
        // view is selected.
        if (btnEditViewACL == null) {
            btnEditViewACL = new JButton(Res.getString(Res.EDIT_VIEW_ACCESS_BTN));
            btnEditViewACL.setEnabled(false);
            btnEditViewACL.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // if you can't connect you can't edit the Views's ACL !!
                    if (isServerConnected()) {
                        int selectedPx = listProjects.getSelectedIndex();
                        // getSelectedIndex returns the lowest selected index, so when several
                        // projects are selected the view name is looked up in the first of them.
                        int selectedVx = listViews.getSelectedIndex();
                        String pp = listProjects.getModel().getElementAt(selectedPx);
                        String vv = listViews.getModel().getElementAt(selectedVx);
                        AccessRightsActionUtils.showAccessRightsViewer(internalFrame, accManager.getServer().findProject(pp).findView(vv), accManager.getServer());
                    }
                }
            });
        }
        return btnEditViewACL;
    }

    // Tests the effective rights of a user for a type on the project, the view, its folders and its items
    private void writeUserAccessRights(ServerAdministration stAdmin, View vw, String typeName, String userName, PermissionCollection perms) {
        // Tests one user's effective rights for one item type at each level and stops at the first
        // level that denies them: project, then view, then each folder (all denied folders are
        // listed), then items, where the first denied item ends the report. If no level denies, a
        // granted line is written. If the user or the type cannot be found, nothing is written.
        boolean errorThrown = false;
        try {
            Server s = stAdmin.getServer();
            CommandProcessor cp = new CommandProcessor(vw);

            User[] activeusers = stAdmin.getServer().getActiveUsers();
            User userFound = null;
            // Only active users are searched, with a case-insensitive name match; the first match
            // wins.
            for (User activeuser : activeusers) {
                if (activeuser.getName() != null) {
                    if (activeuser.getName().equalsIgnoreCase(userName)) {
                        userFound = activeuser;
                        break;
                    }
                }
            }
            Type[] types = (Type[]) stAdmin.getServer().getTypes().toArray(new Type[0]);
            Type typeFound = null;
            // Only Item types with a display name are considered, matched case-insensitively on
            // that display name.
            for (Type type : types) {
                if (type instanceof Item.Type) {
                    if (type.getDisplayName() != null) {
                        if (type.getDisplayName().equalsIgnoreCase(typeName)) {
                            typeFound = type;
                            break;
                        }
                    }
                }
            }

            if (userFound != null && typeFound != null) {
                AccessRightsManager am = new AccessRightsManager(s);

                StringBuilder permissionslist = new StringBuilder();
                Permission[] theList = (Permission[]) perms.toArray(new Permission[0]);
                // The permission names are joined with their dots removed and no separator, so
                // "a.b" and "c" give "abc".
                for (Permission aTheList : theList) {
                    permissionslist.append(aTheList.getName().replace(".", ""));
                }
                boolean accessDenied = false;
                System.out.println("PermissionList " + permissionslist.toString());
                // Project-level effective rights for the type are tested first; a denial writes a
                // heading, the denial line and the project's effective entry descriptions, then
                // returns.
                EffectiveACE[] acesProject = am.getEffectiveRights(vw.getProject(), typeFound);
                AccessRightsManager.AccessTestResults aresultsProj = am.accessTest(userFound, perms, acesProject);
                if (!aresultsProj.isGranted()) {
                    accessDenied = true;
                    appendText(AccessRightsPanel.repeatChars('-', 80));
                    appendText(Res.formatKey(Res.CHECK_PROJ_RIGHTS_TEXT, new Object[]{vw.getProject().getName()}), head);
                    appendText(AccessRightsPanel.repeatChars('-', 80));
                    MatchedACE[] explanation = aresultsProj.getExplanation();
                    appendText(Res.formatKey(Res.ERR_USER_DENIED_PROJ_RIGHTS,
                            new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName()}));
                    for (MatchedACE ex : explanation) {
                        EffectiveACE eace = ex.getEffectiveACE();
                        for (int k = 0; k < acesProject.length; k++) {
                            appendText(AccessRightsPanel.repeatChars(' ', 13) + acesProject[k].getDescription());
                        }
                    }
                    return; // we are done
                }
                // The view level is tested only after the project has granted; a denial there
                // likewise writes and returns.
                EffectiveACE[] acesView = am.getEffectiveRights(vw, typeFound);
                AccessRightsManager.AccessTestResults aresultsView = am.accessTest(userFound, perms, acesView);
                if (!aresultsView.isGranted()) {
                    appendText(AccessRightsPanel.repeatChars('-', 80));
                    appendText(Res.formatKey(Res.CHECK_VIEW_RIGHTS_TEXT, new Object[]{vw.getFullName(), vw.getProject().getName()}), head);
                    appendText(AccessRightsPanel.repeatChars('-', 80));
                    appendText(Res.formatKey(Res.ERR_USER_DENIED_VIEW_RIGHTS,
                            new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName()}));
                    MatchedACE[] explanation = aresultsView.getExplanation();
                    for (MatchedACE ex : explanation) {
                        EffectiveACE eace = ex.getEffectiveACE();
                        for (int k = 0; k < acesView.length; k++) {
                            appendText(AccessRightsPanel.repeatChars(' ', 13) + acesView[k].getDescription());
                        }
                    }
                    return; // we are done
                }
                FolderListManager flm = new FolderListManager(vw);
                flm.includeFolders(vw.getRootFolder(), -1);
                Folder root = vw.getRootFolder();
                ViewMemberListManager ilm2 = new ViewMemberListManager(root.getType(), flm);
                ISecurableContainer[] vv2 = (ISecurableContainer[]) ilm2.getViewMembers().toArray(new ISecurableContainer[0]);
                // Container rights for the type are refreshed for all folders in one call before
                // the folder loop tests each of them.
                am.refresh(vv2, typeFound);
                // The finally block removes this listener on every exit, including the early
                // returns.
                NetMonitor.addServerCommandListener(this);
                boolean firstTime = true;
                // first loop, checks the folders for this particular type
                for (int i = 0; i < vv2.length; i++) {
                    // A null dialog means the method can also run without a progress dialog;
                    // cancellation is checked only when one exists.
                    if (m_progress != null) {
                        if (m_progress.isCancelled()) {
                            return;
                        }
                    }
                    // Every denied folder is reported, with the heading written only once, and the
                    // loop carries on to the next folder.
                    EffectiveACE[] aces = am.getEffectiveRights(vv2[i], typeFound);
                    AccessRightsManager.AccessTestResults aresults = am.accessTest(userFound, perms, aces);
                    if (!aresults.isGranted()) {
                        if (firstTime) {
                            accessDenied = true;
                            appendText(AccessRightsPanel.repeatChars('-', 80));
                            appendText(Res.formatKey(Res.CHECK_FOLDER_RIGHTS_TEXT, new Object[]{vw.getFullName(), vw.getProject().getName()}), head);
                            appendText(AccessRightsPanel.repeatChars('-', 80));
                            firstTime = false;
                        }
                        appendText(Res.formatKey(Res.ERR_USER_DENIED_FOLDER_RIGHTS,
                                new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName(),
                                        (((Folder) vv2[i]).getParentFolderHierarchy() + ((ViewMember) vv2[i]).getValue(root.getType().getPrimaryDescriptor()) + ")")}));
                        MatchedACE[] explanation = aresults.getExplanation();
                        for (MatchedACE ex : explanation) {
                            EffectiveACE eace = ex.getEffectiveACE();
                            for (int k = 0; k < aces.length; k++) {
                                appendText(AccessRightsPanel.repeatChars(' ', 13) + aces[k].getDescription());
                            }
                        }
                    }
                }
                // The items of the chosen type are gathered from the same folder list and have
                // their rights refreshed in one call before they are tested.
                ViewMemberListManager ilm = new ViewMemberListManager((Item.Type) typeFound, flm);
                ViewMember[] vv = (ViewMember[]) ilm.getViewMembers().toArray(new ViewMember[0]);
                // second loop, checks the items of this particular type
                am.refresh(vv);
                firstTime = true;
                for (int i = 0; i < vv.length; i++) {
                    if (m_progress != null) {
                        if (m_progress.isCancelled()) {
                            return;
                        }
                    }
                    EffectiveACE[] aces = am.getEffectiveRights(vv[i]);
                    AccessRightsManager.AccessTestResults aresults = am.accessTest(userFound, perms, aces);
                    if (!aresults.isGranted()) {  // the first denied item ends the report
                        if (firstTime) {
                            accessDenied = true;
                            appendText(AccessRightsPanel.repeatChars('-', 80));
                            appendText(Res.formatKey(Res.CHECK_ITEM_LEVEL_RIGHTS_TEXT, new Object[]{vw.getFullName(), vw.getProject().getName()}), head);
                            appendText(AccessRightsPanel.repeatChars('-', 80));
                            firstTime = false;
                        }
                        MatchedACE[] explanation = aresults.getExplanation();
                        // Files get their parent folder hierarchy in front of the descriptor
                        // value; other items show the value alone.
                        if (vv[i] instanceof File) {
                            appendText(Res.formatKey(Res.ERR_USER_DENIED_ITEM_RIGHTS,
                                    new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName(),
                                            (((File) vv[i]).getParentFolderHierarchy() + vv[i].getValue(typeFound.getPrimaryDescriptor()))}));
                        } else {
                            appendText(Res.formatKey(Res.ERR_USER_DENIED_ITEM_RIGHTS,
                                    new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName(), vv[i].getValue(typeFound.getPrimaryDescriptor())}));

                        }
                        for (MatchedACE ex : explanation) {
                            EffectiveACE eace = ex.getEffectiveACE();
                            EffectiveACE[] acesx = am.getEffectiveRights(vv[i]);
                            for (int k = 0; k < acesx.length; k++) {
                                appendText(AccessRightsPanel.repeatChars(' ', 13) + acesx[k].getDescription());
                            }
                        }
                        return;
                    }
                }
                System.out.println("Done with the report");
                // The granted line appears only when no project, folder or item denial set
                // accessDenied.
                if (!accessDenied) {
                    appendText(Res.formatKey(Res.USER_GRANTED_ITEM_RIGHTS,
                            new Object[]{userFound, permissionslist.toString(), typeFound.getDisplayName(),
                                    vw.getFullName(), vw.getProject().getName()}));
                }
            }
        } catch (Throwable cause) {
            // After a failure, save and print are left as they were instead of being enabled, and
            // the error is shown in a dialog.
            errorThrown = true;
            cause.printStackTrace();
            JOptionPane.showMessageDialog(mySARMFrame, Res.formatKey(Res.ERR_ACCESS_RIGHTS_MSG, new Object[]{cause.getMessage()}), Res.getString(Res.ERR_ACCESS_RIGHTS_TITLE), JOptionPane.ERROR_MESSAGE);
        } finally {
            if (!errorThrown) {
                btnSaveReport.setEnabled(true);
                btnPrintReport.setEnabled(true);
            }
            NetMonitor.removeServerCommandListener(this);
        }
    }

    /**
     * Brings every control into line with the connection state and the current selections. Each
     * call also ticks the server check box and unticks the folder check box, then sorts the
     * project list model.
     */
    public void refreshFields() {
        this.listProjects.setEnabled(isServerConnected());
        this.listProjects.setBackground(isServerConnected() ? Color.WHITE : Color.LIGHT_GRAY);
        this.listViews.setEnabled(isServerConnected());
        this.listProjects.setEnabled(isServerConnected());
        this.listProjects.setBackground(isServerConnected() ? Color.WHITE : Color.LIGHT_GRAY);
        this.listViews.setEnabled(isServerConnected());
        this.btnSaveReport.setEnabled(isServerConnected() && this.textPaneReport.getText().length() > 0);
        this.btnPrintReport.setEnabled(isServerConnected() && this.textPaneReport.getText().length() > 0);
        btnEditProjectACL.setEnabled(isServerConnected() & listProjects.getSelectedIndices().length == 1);
        btnEditViewACL.setEnabled(isServerConnected() & listViews.getSelectedIndices().length == 1);
        btnGetRights.setEnabled(isServerConnected() & listProjects.getSelectedIndices().length >= 1);
        cbIncServerACL.setEnabled(isServerConnected() && listProjects.getSelectedIndices().length >= 1);
        // Each refresh resets the check boxes, so the server section is selected and the folder
        // walk deselected whatever the user had chosen.
        cbIncServerACL.setSelected(true);
        cbIncFolderACL.setEnabled((isServerConnected() && listProjects.getSelectedIndices().length >= 1));
        cbIncFolderACL.setSelected(false);
        // The project model is cast to DefaultListModel because sortJList takes that type.
        DefaultListModel<String> dlm = (DefaultListModel<String>) listProjects.getModel();
        sortJList(dlm);
    }

    /**
     * sorts the contents of the JComboBox DefaultComboBoxModel
     * on the elementAt values.
     */
    protected void sortJComboBox(DefaultComboBoxModel<String> dlm) {
        // The entries are copied to an array and sorted with the default locale's Collator through
        // sortJListArray, then written back by insertElementAt in sorted order.
        int numItems = dlm.getSize();
        String retStrArr[] = new String[numItems];
        for (int i = 0; i < numItems; i++) {
            retStrArr[i] = dlm.getElementAt(i);
        }
        sortJListArray(Collator.getInstance(), retStrArr);
        for (int i = 0; i < numItems; i++) {
            dlm.insertElementAt(retStrArr[i], i);
        }
    }

    private boolean isServerConnected() {
        // A null server counts as disconnected; the && keeps isConnected from being called on
        // null.
        return this.accManager.getServer() != null && this.accManager.getServer().isConnected();
    }

    // ProgressStatusListener
    public void onInitPaint() {
        // Called through the status listener that the generate button registers, which runs only
        // after m_progress has been assigned, so it is non-null here.
        m_progress.reset();
    }

    /**
     * Cancellation needs no work here, because the writers poll m_progress.isCancelled instead.
     */
    public void onCancel() {
    }
}
