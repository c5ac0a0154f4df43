/*
 * Builds the reports dialog as a Swing panel. The user picks rich or classic report templates,
 * chooses whether to report all items or only the current selection, names an output file and
 * enters a title. The panel is also the ReportsContext that ReportsModel reads while it generates
 * a report. The caller supplies the items, group nodes and filter through setters, and setFilter
 * loads the template list. isValidInput rejects a missing or placeholder template, runs generation
 * through UIUtil.runAlways and opens the output file when the model reports success. The nested
 * FilePanel proposes a timestamped output path that does not yet exist and keeps OK-enabler
 * listeners in step with whether a path is entered.
 */
package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.OkEnablerListener;
import com.borland.cylavan.gui.model.ReportLocation;
import com.borland.cylavan.gui.model.ReportsModel;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.ItemsOperation;
import com.borland.cylavan.gui.model.action.ReportsContext;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Reports dialog content pane.
 */
public class ReportsComponent extends JPanel implements ItemsOperation, ReportsContext, OkEnabler, InputValidator
{
    private static final long serialVersionUID = 1L;


    /**
     * Extension of the generated report file.
     */
    private static final String REPORT_TEMP_FILE_EXTENSION = ".html"; //$NON-NLS-1$

    /**
     * Name prefix of the generated report file.
     */
    private static final String REPORT_TEMP_FILE_NAME = "STReport"; //$NON-NLS-1$

    /**
     * Button to select all items to display.
     */
    private JRadioButton reportAllButton;

    /**
     * Button to select selected items to display.
     */
    private JRadioButton reportSelectionOnlyButton;

    /**
     * The report title.
     */
    private JTextField m_titleText;

    /**
     * The type of reports avaialble.
     */
    private JList<String> reportList;

    /**
     * The model object for this component.
     */
    private ReportsModel m_model;

    /**
     * All items.
     */
    private IViewMembers m_all = null;

    /**
     * Only selected items.
     */
    private IViewMembers m_selected = null;

    /**
     * The filter the items are from.
     */
    private Filter m_filter = null;

    /**
     * The item type.
     */
    private Type m_type = null;

    /**
     * The group nodes.
     */
    private GroupNode[] m_groupNodes = null;

    /**
     * Error handler;
     */
    private ErrorHandlerImpl m_handler;

    /**
     * The output directory panel.
     */
    private FilePanel m_filePanel;

    /**
     * if should launch the report when done or not.
     */
    private boolean launch = false;

    /**
     * True while the classic radio button is chosen. It decides which template list setFilter
     * loads and is passed to generateReport. It starts false to match the rich button, which is
     * selected by default.
     */
    private boolean isLegacy = false;

    /**
     * Shown only in rich mode; it is created in createTopPanel before either mode listener can
     * run.
     */
    private JButton launchReportEditorButton;

    /**
     * Set through setView or setViewFromContainer and only read back through getView in this
     * class.
     */
    private View view;

    /**
     * Constructor.
     */
    public ReportsComponent()
    {
        // The model is set before init so that every later call finds a model in place.
        super();
        setModel(new ReportsModel());
        // init creates reportList, the radio buttons and m_filePanel; all setters and getters
        // below dereference them, so nothing may call them before construction finishes.
        init();
    }

    /**
     * @see com.borland.cylavan.gui.model.OkEnabler#addOkEnablerListener(OkEnablerListener)
     */
    @SuppressWarnings("javadoc")
    public void addOkEnablerListener(OkEnablerListener l)
    {
        // The OK state depends only on the output path held by the file panel, so listener
        // management is delegated to it, and the new listener receives the current state at once.
        m_filePanel.addOkEnablerListener(l);
    }

    /**
     * @see com.borland.cylavan.gui.model.OkEnabler#removeOkEnablerListener(OkEnablerListener)
     */
    @SuppressWarnings("javadoc")
    public void removeOkEnablerListener(OkEnablerListener l)
    {
        m_filePanel.removeOkEnablerListener(l);
    }

    /**
     * Sets the model object for this component.
     */
    @SuppressWarnings("javadoc")
    public void setModel(ReportsModel model)
    {
        m_model = model;
    }

    /**
     * Returns the model object for this component.
     */
    @SuppressWarnings("javadoc")
    public ReportsModel getModel()
    {
        return m_model;
    }

    /**
     * Sets all items.
     */
    @SuppressWarnings("javadoc")
    public void setAllItems(IViewMembers items)
    {
        // Returned by getSelectedItems and getAllItems when the "all" radio button is selected; it
        // may stay null if never set.
        m_all = items;
    }

    /**
     * Sets the selected items and updates the selection radio buttons.
     */
    @SuppressWarnings("javadoc")
    public void setSelectedItems(IViewMembers items)
    {
        m_selected = items;
        // The selection-only button is enabled and preselected only for a non-empty selection.
        // Otherwise the "all" button is forced on, so getSelectedItems falls back to m_all instead
        // of an empty selection.
        if (m_selected != null && m_selected.size() > 0)
        {
            reportSelectionOnlyButton.setEnabled(true);
            reportSelectionOnlyButton.setSelected(true);
        }
        else
        {
            reportSelectionOnlyButton.setEnabled(false);
            reportAllButton.setSelected(true);
        }
    }

    /**
     * Sets the filter and refreshes the list of available report templates.
     */
    @SuppressWarnings("javadoc")
    public void setFilter(Filter f)
    {
        m_filter = f;
        // A null filter is stored, but the type and the template list keep their previous values.
        if (f != null)
        {
            // Kept for getType and for the template lookups just below.
            m_type = f.getType();

            // Grouping comes from m_groupNodes, so setGroupNodes must run before setFilter for the
            // classic list to reflect grouping.
            boolean hasGroups = getGrouping() != null;

            String[] templates = null;
            // Classic templates depend on both the item type and whether grouping exists; rich
            // templates depend on the type alone.
            if (isLegacy)
            {
                templates = m_model.getLegacyReportTemplates(m_type, hasGroups);
            }
            else
            {
                templates = m_model.getRichReportTemplates(m_type);
            }

            // An empty or null result becomes a single placeholder entry; isValidInput recognises
            // that entry by its text and refuses to generate.
            if (templates == null || templates.length == 0)
            { // if no templates that fit then we must have none available.
                templates = new String[] { Res.getString(Res.NO_REPORTS_AVAILABLE_TEXT) };
            }

            // Replacing the list data through JList.setListData clears the selection, so the user
            // must pick a template again after each refresh.
            reportList.setListData(templates);
        }

    }

    /**
     * Sets the group nodes.
     */
    @SuppressWarnings("javadoc")
    public void setGroupNodes(GroupNode[] nodes)
    {
        m_groupNodes = nodes;
    }

    /**
     * Creates the main dialog panes.
     */
    private void init()
    {
        // Created first because the editor-launch listener and isValidInput report errors through
        // it.
        m_handler = new ErrorHandlerImpl(this);

        JPanel topPanel = createTopPanel();
        JPanel bottomPanel = createBottomPanel();

        // Initial radio state: selection-only stays disabled until setSelectedItems supplies a
        // non-empty selection.
        reportSelectionOnlyButton.setEnabled(false);
        reportAllButton.setSelected(true);

        setLayout(new BorderLayout());
        add(topPanel, BorderLayout.CENTER);
        add(bottomPanel, BorderLayout.SOUTH);
    }

    /**
     * Creates the top panes, for the report types and report selection.
     *
     * @return the created panel of the top content panes.
     */
    private JPanel createTopPanel()
    {
        JPanel allComponents = new JPanel();
        allComponents.setLayout(new BorderLayout());
        // Rich mode is preselected, which agrees with isLegacy starting false.
        final JRadioButton showLegacyReports = new JRadioButton(getString("CLASSIC_REPORTS"), false);
        final JRadioButton showRichReports = new JRadioButton(getString("RICH_REPORTS"), true);

        ActionListener handleReportMode = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The mode comes from whichever button fired. The editor button is shown only in
                // rich mode, and setFilter is called again with the current filter so the template
                // list is reloaded for the new mode; with a null filter the list stays as it was.
                isLegacy = e.getSource() == showLegacyReports;
                launchReportEditorButton.setVisible(!isLegacy);
                setFilter(m_filter);
            }
        };

        showLegacyReports.addActionListener(handleReportMode);
        showRichReports.addActionListener(handleReportMode);

        ButtonGroup reportModeButtons = new ButtonGroup();
        reportModeButtons.add(showLegacyReports);
        reportModeButtons.add(showRichReports);

        JPanel legacySwitcher = new JPanel();
        legacySwitcher.setLayout(new BorderLayout());
        legacySwitcher.add(showRichReports, BorderLayout.WEST);
        legacySwitcher.add(showLegacyReports, BorderLayout.CENTER);

        launchReportEditorButton = new JButton(getString("OPEN_REPORT_EDITOR"));

        ActionListener launchBirt = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // findBirtExe throws FileNotFoundException, a subclass of IOException, so a
                    // missing executable reaches the catch block below.
                    String birtExePath = findBirtExe();

                    ProcessBuilder birtProcess = new ProcessBuilder(birtExePath);

                    String javaHome = System.getProperty("java.home");
                    String existingPath = birtProcess.environment().get("PATH");
                    if (existingPath == null)
                    {
                        existingPath = ""; //$NON-NLS-1$
                    }
                    // Puts the running JVM's bin directory ahead of the inherited PATH for the
                    // child process. For example, java.home /opt/jre and PATH /usr/bin give
                    // /opt/jre/bin:/usr/bin on Unix. An unset PATH was turned into an empty string
                    // above, giving just the bin directory plus a separator.
                    birtProcess.environment().put("PATH", javaHome + File.separator + "bin" + File.pathSeparator + existingPath); //$NON-NLS-1$ //$NON-NLS-2$

                    // The process is started and not waited on; its exit status and output are not
                    // read here.
                    birtProcess.start();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                    // Both a missing executable and a failed start end here, and the user sees one
                    // generic error message.
                    m_handler.handleMessage(null, Res.getString(Res.UNABLE_TO_OPEN_REPORT_EDITOR_ERROR_MSG), null, 0, 0, 1);
                }
            }
        };

        launchReportEditorButton.addActionListener(launchBirt);

        JPanel leftComponents = new JPanel();
        leftComponents.setLayout(new BorderLayout());
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.REPORTS_AVAILABLE_REPORTS_LABEL_ACTION));
        // The list starts with only the placeholder, selected at index 0, until setFilter loads
        // real templates.
        String[] templates = { Res.getString(Res.NO_REPORTS_AVAILABLE_TEXT) };
        reportList = new JList<String>(templates);
        reportList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        reportList.setSelectedIndex(0);
        lbl.setLabelFor(reportList);
        JScrollPane scroll = new JScrollPane(reportList);
        scroll.setBorder(BorderFactory.createLoweredBevelBorder());
        // Width is fixed at 200 pixels while height keeps the scroll pane's own preferred value.
        scroll.setPreferredSize(new Dimension(200, scroll.getPreferredSize().height));

        allComponents.add(lbl, BorderLayout.NORTH);
        leftComponents.add(legacySwitcher, BorderLayout.NORTH);
        leftComponents.add(scroll, BorderLayout.CENTER);

        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        JPanel selection = getSelectionPanel();
        Box selectionBox = Box.createHorizontalBox();
        selectionBox.add(selection);
        right.add(selectionBox);

        JPanel rightComponents = new JPanel();
        rightComponents.setLayout(new GridBagLayout());
        // Grid layout: column 0 holds a 6-pixel spacer. Column 1 stacks a 22-pixel spacer, the
        // selection box, vertical glue and the editor button.
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.NORTH;
        rightComponents.add(Box.createHorizontalStrut(6), c);
        c.gridx = 1;
        c.gridy = 0;
        rightComponents.add(Box.createVerticalStrut(22), c);
        c.gridx = 1;
        c.gridy = 1;
        c.anchor = GridBagConstraints.NORTHEAST;
        rightComponents.add(right, c);
        c.gridx = 1;
        c.gridy = 2;
        // Weight 1.0 lets only the glue row take extra height, which pushes the editor button to
        // the bottom.
        c.weighty = 1.0;
        rightComponents.add(Box.createVerticalGlue(), c);

        c.gridx = 1;
        c.gridy = 3;
        // Weight is reset so the button row does not share the extra height.
        c.weighty = 0.0;
        c.anchor = GridBagConstraints.SOUTHEAST;
        rightComponents.add(launchReportEditorButton, c);

        allComponents.add(leftComponents, BorderLayout.CENTER);
        allComponents.add(rightComponents, BorderLayout.EAST);
        return allComponents;
    }

    /**
     * This method searches for and returns the path to the birt executable
     *
     * @return the path to the birt executable.
     * @throws FileNotFoundException
     */
    protected String findBirtExe() throws FileNotFoundException
    {
        // Lookup order: the ST_BIRT_HOME variable first, then on Windows the working-directory
        // install, the classpath and a development build location.
        String birtEnv = System.getenv().get("ST_BIRT_HOME"); //$NON-NLS-1$
        boolean isWindows = Platform.isWin32();

        if (birtEnv != null)
        {
            // Off Windows the variable's value is returned unchanged, whether it names a file or a
            // directory, without checking that it exists.
            if (!isWindows)
            {
                return birtEnv;
            }

            // On Windows a value ending in the executable name, and not naming a directory, is
            // used as given. Any other value is treated as the directory holding birt.exe.
            if (birtEnv.endsWith("birt.exe") || (birtEnv.endsWith("birt") && !new File(birtEnv).isDirectory())) //$NON-NLS-1$ //$NON-NLS-2$
            {
                return birtEnv;
            }

            // A directory value is searched for birt.exe; for example, C:\tools\birt yields
            // C:\tools\birt\birt.exe if that file exists. If it is absent, the search continues
            // with the Windows fallbacks.
            File birtExe = new File(birtEnv, "birt.exe"); //$NON-NLS-1$
            if (birtExe.exists())
            {
                return birtExe.getAbsolutePath();
            }
        }
        if (isWindows)
        {
            // The fallbacks are resolved against the process working directory.
            String workingDir = System.getProperty("user.dir");

            // assumes the installed location remains the same, somewhere in the
            // working directory
            File birtExe = new File(workingDir, "reporting/birt.exe"); //$NON-NLS-1$
            if (birtExe.exists())
            {
                return birtExe.getAbsolutePath();
            }

            // if one exists on the classpath
            URL birtOnClasspath = getClass().getClassLoader().getResource("birt.exe"); //$NON-NLS-1$
            if (birtOnClasspath != null)
            {
                // Returns the file part of the resource URL as a path string.
                return birtOnClasspath.getFile();
            }

            // or if we're in an Eclipse development environment, uses the built
            // version
            File developmentLocation = new File(workingDir, "/reporting/cylavan-birt-rcp/build/birt-rcp-report-designer-4_4_1/birt.exe"); //$NON-NLS-1$
            if (developmentLocation.exists())
            {
                return developmentLocation.getAbsolutePath();
            }

            // The message names the working-directory location tried earlier.
            throw new FileNotFoundException("birt.exe not found, expected in ST_BIRT_HOME / " + birtExe.getAbsolutePath());
        }
        // Reached only off Windows when ST_BIRT_HOME is unset.
        throw new FileNotFoundException("birt executable not found, ST_BIRT_HOME environment variable has not been set");
    }

    /**
     * Looks up the display text for a resource key.
     *
     * @param key the resource key
     * @return the display text, or the key wrapped in '!' if missing
     */
    private String getString(String key)
    {

        try
        {
            // ActionInfo resources supply their display text; any other value is converted with
            // toString.
            Object value = Res.getObject(key);
            if (value instanceof ActionInfo)
            {
                return ((ActionInfo) value).getDisplayText();
            }
            return value.toString();
        }
        catch (MissingResourceException e)
        {
            e.printStackTrace();
            // A missing key shows as the key wrapped in '!' instead of stopping construction of
            // the panel; for example, key RICH_REPORTS becomes "!RICH_REPORTS!".
            return "!" + key + "!"; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * Creates the bottom panels, for the report output and title.
     *
     * @return the bottom pane container.
     */
    private JPanel createBottomPanel()
    {
        JPanel allComponents = new JPanel();
        allComponents.setLayout(new BorderLayout());

        // The prefix and extension constants let FilePanel build the default output name.
        m_filePanel = new FilePanel(REPORT_TEMP_FILE_NAME, REPORT_TEMP_FILE_EXTENSION);

        Box topBox = Box.createVerticalBox();
        topBox.add(Box.createVerticalStrut(6));
        topBox.add(m_filePanel);
        topBox.add(Box.createVerticalStrut(6));

        JPanel bottom = new JPanel();
        bottom.setLayout(new BorderLayout());
        JLabel lblTitle = ButtonFactory.createLabel(Res.getActionInfo(Res.REPORT_TITLE_LABEL_ACTION));
        m_titleText = new JTextField();
        lblTitle.setLabelFor(m_titleText);
        bottom.add(lblTitle, BorderLayout.NORTH);
        bottom.add(m_titleText, BorderLayout.CENTER);

        allComponents.add(topBox, BorderLayout.CENTER);
        allComponents.add(bottom, BorderLayout.SOUTH);

        return allComponents;
    }

    /**
     * @see com.borland.cylavan.gui.model.InputValidator#isValidInput()
     */
    @SuppressWarnings("javadoc")
    public boolean isValidInput()
    {

        // Two guards run before any generation: nothing selected, or the placeholder selected.
        // Each shows a message and returns false.
        if (reportList.getSelectedValue() == null)
        {
            m_handler.handleMessage(null, Res.getString(Res.NO_TEMPLATE_SELECTED_ERROR_MSG), null, 0, 0, 1);
            return false;
        }
        else if (reportList.getSelectedValue().equals(Res.getString(Res.NO_REPORTS_AVAILABLE_TEXT)))
        {
            m_handler.handleMessage(null, Res.getString(Res.NO_REPORTS_AVAILABLE_ERROR_MSG), null, 0, 0, 1);
            return false;
        }

        try
        {
            Runnable runner = new Runnable()
            {
                public void run()
                {
                    runGenerateReport();
                }
            };

            // The runner calls runGenerateReport, which sets the launch flag read next from the
            // model's result.
            UIUtil.runAlways(this, runner, this);

            // When the model reports no success, the method returns false without opening any
            // file.
            if (!launch)
            {
                return false;
            }

            // Opens the generated file; an IOException from here is reported through the handler
            // and also returns false.
            m_filePanel.launchFile();
        }
        catch (IOException e)
        {
            m_handler.handleError(null, null, e, null, null, 0, 0, 1);
            return false;
        }

        return true;
    }

    /**
     * Generate the report.
     */
    private void runGenerateReport()
    {
        try
        {
            // The model reads the template, path, title and items back from this panel as
            // ReportsContext. Its boolean result decides whether isValidInput opens the file. On
            // an exception, launch keeps its previous value.
            launch = m_model.generateReport(this, m_handler, isLegacy);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            m_handler.handleError(null, null, e, null, null, 0, 0, 1);
        }
    }

    /**
     * Creates the selection panes.
     *
     * @return the pane showing all selection options.
     */
    private JPanel getSelectionPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.CREATE_REPORT_FOR_TITLE_BORDER)));
        ButtonGroup group = new ButtonGroup();

        // These fields must exist before init sets their initial state; both buttons share one
        // group, so exactly one of them is selected after init.
        reportSelectionOnlyButton = ButtonFactory.createRadioButton(Res.getActionInfo(Res.REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION), null);
        reportAllButton = ButtonFactory.createRadioButton(Res.getActionInfo(Res.REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION), null);

        group.add(reportSelectionOnlyButton);
        group.add(reportAllButton);

        Box cur = Box.createHorizontalBox();
        cur.add(Box.createHorizontalStrut(6));
        cur.add(reportSelectionOnlyButton);
        cur.add(Box.createHorizontalStrut(6));

        Box all = Box.createHorizontalBox();
        all.add(Box.createHorizontalStrut(6));
        all.add(reportAllButton);
        all.add(Box.createHorizontalStrut(6));

        panel.add(cur, BorderLayout.CENTER);
        panel.add(all, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getOutputPath()
     */
    @SuppressWarnings("javadoc")
    public String getOutputPath()
    {
        return m_filePanel.getOutputPath();
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getTemplateName()
     */
    @SuppressWarnings("javadoc")
    public String getTemplateName()
    {
        return reportList.getSelectedValue();
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getReportTitle()
     */
    @SuppressWarnings("javadoc")
    public String getReportTitle()
    {
        return m_titleText.getText();
    }

    /**
     * Returns whether all items are to be reported.
     */
    @SuppressWarnings("javadoc")
    public boolean useAllAsSelection()
    {
        // Complements useSelectedItems: with both buttons in one group and one always selected,
        // exactly one of the two returns true.
        return reportAllButton.isSelected();
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getSelectedItems()
     */
    @SuppressWarnings("javadoc")
    public IViewMembers getSelectedItems()
    {
        // Chooses between the two item sets according to the radio buttons, so the model needs
        // only this method to get the items to report.
        if (reportAllButton.isSelected())
        {
            return m_all;
        }
        return m_selected;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getAllItems()
     */
    @SuppressWarnings("javadoc")
    public IViewMembers getAllItems()
    {
        return m_all;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getGrouping()
     */
    @SuppressWarnings("javadoc")
    public GroupNode[] getGrouping()
    {
        return m_groupNodes;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ItemsOperation#getType()
     */
    @SuppressWarnings("javadoc")
    public Type getType()
    {
        return m_type;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getCurrentFilter()
     */
    @SuppressWarnings("javadoc")
    public Filter getCurrentFilter()
    {
        return m_filter;
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ItemsOperation#getID()
     */
    @SuppressWarnings("javadoc")
    public String getID()
    {
        // Fixed identifier for this operation, the same for every instance.
        return "cylavan.item.report"; //$NON-NLS-1$
    }

    /**
     * @return the reports dialog title.
     */
    @SuppressWarnings("javadoc")
    public static String getDialogTitle()
    {
        return Res.getString(Res.REPORTS_DIALOG_TITLE);
    }

    /**
     * Panel for choosing the report output file.
     */
    public static class FilePanel extends JPanel
    {
        private static final long serialVersionUID = 0L;

        /**
         * The Log static object
         */
        private Log m_logger = LogFactory.getLogger(ReportsComponent.class);

        /**
         * The temp file prefix.
         */
        private String m_filePrefix;

        /**
         * The temp file suffix.
         */
        private String m_fileSuffix;

        /**
         * The java system property name for the system temp directory.
         */
        private final static String SYSTEM_PROP_TEMP_DIR = "java.io.tmpdir"; //$NON-NLS-1$

        private final static String EMPTY = ""; //$NON-NLS-1$

        /**
         * The output file path field.
         */
        private JTextField m_outputText;

        /**
         * Listeners notified when the OK state changes.
         */
        private Vector<OkEnablerListener> m_listeners;

        /**
         * @param prefix the temp file prefix
         * @param suffix the temp file suffix
         */
        public FilePanel(String prefix, String suffix)
        {
            m_filePrefix = prefix;
            m_fileSuffix = suffix;
            // Listeners are kept in a Vector, which synchronises each add and remove.
            m_listeners = new Vector<OkEnablerListener>();

            setLayout(new BorderLayout());
            JLabel lblOutput = ButtonFactory.createLabel(Res.getActionInfo(Res.REPORT_OUTPUT_FILE_NAME_LABEL_ACTION));
            Box output = Box.createHorizontalBox();

            m_outputText = new JTextField();
            // Fixes the preferred width at 400 pixels while keeping the field's natural height.
            m_outputText.setPreferredSize(new Dimension(400, m_outputText.getPreferredSize().height));
            lblOutput.setLabelFor(m_outputText);

            m_outputText.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent event)
                {
                    // Every key release recomputes the OK state and pushes it to all listeners, so
                    // clearing the field disables OK and typing enables it again.
                    boolean enable = isEnableOK();

                    for (OkEnablerListener l : m_listeners)
                    {
                        l.setOKEnabled(enable);
                    }
                }
            });

            String path = EMPTY;
            try
            {
                // Reads the stored report output directory. An IOException is ignored, leaving the
                // empty default.
                path = CylaVanClientOptions.getDefault().getOption("Workspace::Report Output Path", EMPTY); //$NON-NLS-1$
            }
            catch (IOException ioe)
            {
            }

            // With no stored option, the JVM temp directory from java.io.tmpdir is used instead.
            if (path.equals(EMPTY))
            {
                path = System.getProperty(SYSTEM_PROP_TEMP_DIR);
            }

            try
            {
                // If no name can be built, the field stays empty and listeners see OK disabled.
                m_outputText.setText(createTempFile(path));
            }
            catch (IOException ioe)
            {
                m_logger.warn("Error creating temp file"); //$NON-NLS-1$
            }

            final JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.BROWSE_ABBREV_BUTTON_ACTION), null);
            // The browse button is sized to its text width plus 10 pixels and to the height of the
            // text field.
            browse.setPreferredSize(new Dimension(getStringWidth(browse.getText(), browse.getFont()) + 10, m_outputText.getPreferredSize().height));

            browse.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    displayFileChooser();
                }
            });

            output.add(m_outputText);
            output.add(Box.createHorizontalStrut(6));
            output.add(browse);

            add(lblOutput, BorderLayout.NORTH);
            add(output, BorderLayout.CENTER);
        }

        /**
         * @see com.borland.cylavan.gui.model.OkEnabler#addOkEnablerListener(OkEnablerListener)
         */
        @SuppressWarnings("javadoc")
        public void addOkEnablerListener(OkEnablerListener l)
        {
            m_listeners.addElement(l);
            // Pushes the current state at once, so a new listener matches the field without
            // waiting for a key press.
            l.setOKEnabled(isEnableOK());
        }

        /**
         * @see com.borland.cylavan.gui.model.OkEnabler#removeOkEnablerListener(OkEnablerListener)
         */
        @SuppressWarnings("javadoc")
        public void removeOkEnablerListener(OkEnablerListener l)
        {
            m_listeners.removeElement(l);
        }

        /**
         * @return the output file path.
         */
        public String getOutputPath()
        {
            return m_outputText.getText();
        }

        /**
         * Launches the created file.
         *
         * @throws IOException
         */
        public void launchFile() throws IOException
        {
            // A fresh ErrorHandlerImpl owned by this panel reports any launch problem.
            RuntimeEnvironment.launchFile(new File(getOutputPath()), new ErrorHandlerImpl(this));
        }

        /**
         * @return true if an output path has been entered.
         */
        protected boolean isEnableOK()
        {
            // Any non-empty text counts as entered, including only spaces.
            return !EMPTY.equals(getOutputPath());
        }

        /**
         * Determines the width in pixels for the string.
         *
         * @param text
         * @param font
         * @return the width in pixels
         */
        private int getStringWidth(String text, Font font)
        {
            // Measures with the font's transform and with antialiasing and fractional metrics both
            // off. The double width is truncated toward zero, so 57.8 becomes 57.
            Rectangle2D bounds = font.getStringBounds(text, new FontRenderContext(font.getTransform(), false, false));
            return (new Double(bounds.getWidth())).intValue();
        }

        /**
         * Creates a file with the prefix and suffix in the provided directory
         *
         * @param dir
         * @return the canonical path of the file
         * @throws IOException
         */
        private String createTempFile(String dir) throws IOException
        {
            // Builds prefix + UTC display of the current time + suffix in the given directory.
            // While that name already exists it pauses and tries again, so a later timestamp can
            // give a new name. It only returns a path and never creates the file.
            File temp;
            boolean bFirst = true;

            do
            {
                if (!bFirst)
                {
                    try
                    {
                        // Waiting on a fresh local monitor serves only as a one-second pause; an
                        // interruption just ends the pause early.
                        Object sync = new Object();
                        synchronized (sync)
                        {
                            sync.wait(1000);
                        }
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                else
                {
                    bFirst = false;
                }
                temp = new File(dir, m_filePrefix + SDKDisplayNames.getFileUTCDisplay(new Date()) + m_fileSuffix);

                // sleep for a second and try again
            }
            while (temp.exists());
            // Canonical form resolves relative parts and symbolic links before the path is shown.
            return temp.getCanonicalPath();
        }

        /**
         * Displays the file chooser to select the outputted file.
         */
        public void displayFileChooser()
        {
            JFileChooser chooser;
            // The chooser starts at the current path when that file exists, and otherwise at the
            // directory UIUtil remembers.
            if (new File(m_outputText.getText()).exists())
            {
                chooser = new JFileChooser(m_outputText.getText());
            }
            else
            {
                chooser = new JFileChooser(UIUtil.getFileChooserPath());
            }

            chooser.setMultiSelectionEnabled(false);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle(Res.getString(Res.FILE_CHOOSER_SELECT_FILE));
            // An entered path is preselected even when the file does not exist yet.
            if (!m_outputText.getText().equals(EMPTY))
            {
                chooser.setSelectedFile(new File(m_outputText.getText()));
            }

            // Only an approved choice changes the field and updates the directory UIUtil remembers
            // for later choosers.
            int ret = chooser.showOpenDialog(UIUtil.findOptionParent(this));
            if (ret == JFileChooser.APPROVE_OPTION)
            {
                m_outputText.setText(chooser.getSelectedFile().getAbsolutePath());
                UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
            }
        }
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#getReportLocation
     *
     */
    public ReportLocation getReportLocation()
    {
        // Delegates to the model, so the location comes from ReportsModel rather than from the
        // dialog.
        return m_model.getReportLocation();
    }

    /**
     * @see com.borland.cylavan.gui.model.action.ReportsContext#useSelectedItems
     *
     */
    public boolean useSelectedItems()
    {
        return reportSelectionOnlyButton.isSelected();
    }

    public void setView(View view)
    {
        this.view = view;
    }

    public View getView()
    {
        return view;
    }

    public void setViewFromContainer(ItemContainer container)
    {
        // Only an ItemsPane supplies a view; any other container, or null, leaves the stored view
        // unchanged.
        if (container instanceof ItemsPane)
        {
            setView(((ItemsPane) container).getView());
        }
    }
}
