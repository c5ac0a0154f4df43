/*
 * Builds a Swing settings panel for workstation file options. Each setting comes into the
 * constructor as a string, is shown as a check box, radio button, text field or encoding choice,
 * and is read back as a string through the getters. The create...Panel methods build the
 * sub-panels and also create the shared component fields, so the constructor must call them before
 * it sizes, fills or lays out those fields. The alternate editor, merge and comparison tools sit
 * on a separate panel shown in an OK/Cancel dialog, whose values are saved before it opens and
 * restored if it does not end with OK; AlternateValidator gives that dialog verifyAlternates as
 * its input check. stateChanged keeps the enabled state of dependent fields in step with the check
 * boxes that control them.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.utility.CustomFileChooser;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.PropertyCheckBox;
import com.caltalix.cylavan.gui.utility.PropertyRadioButton;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ConfigFiles;
import com.borland.cylavan.impl.util.Encoding;
import com.cylavan.util.Platform;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements ChangeListener so that one stateChanged method can serve the EOL conversion, editor,
 * merge and comparison check boxes, which register this panel in createEOLPanel and
 * createApplicationsPanel.
 */
public class WorkstationFilePanel extends JPanel implements ChangeListener
{

    /**
     * Adapts verifyAlternates to the InputValidator interface so the alternate-applications dialog
     * can run those checks; as an inner class it reads the enclosing panel's current fields each
     * time it is asked.
     */
    private class AlternateValidator implements InputValidator
    {
        public AlternateValidator()
        {
        }

        public boolean isValidInput()
        {
            return verifyAlternates();
        }

    }

    /**
     * Canonical EOL values returned by getEOLValue. The lower-case forms are compared with the
     * lower-cased constructor argument, so input in any case, such as "CrLf", is accepted.
     */
    private static final String EOL_CR = "CR";
    private static final String EOL_CRLF = "CRLF";
    private static final String EOL_LF = "LF";
    private static final String EOL_CRLF_LOWER_CASE = "crlf";
    private static final String EOL_LF_LOWER_CASE = "lf";
    private static final String EOL_CR_LOWER_CASE = "cr";
    /**
     * Flag strings shared by the constructor and getters: "0" means off for every check box
     * argument, while the status method uses "1" for the central store and "2" for per-folder.
     */
    private static final String VALUE_2 = "2";
    private static final String VALUE_1 = "1";
    private static final String VALUE_0 = "0";
    /**
     * Compared with trimmed tool paths in verifyAlternates, so a path made only of spaces counts
     * as blank.
     */
    private static final String EMPTY = "";
    /**
     * These check boxes and radio buttons are created by the create...Panel methods, not at
     * declaration, so each one is null until its builder has run.
     */
    private PropertyCheckBox m_checkSums;
    private PropertyCheckBox m_detect;
    private PropertyCheckBox m_last;
    private PropertyCheckBox m_showDeletedFileStatusValues;
    private PropertyCheckBox m_lock;
    private PropertyCheckBox m_clear;
    private PropertyCheckBox m_use;
    private PropertyCheckBox m_mark;
    private PropertyRadioButton m_visMerge;
    private PropertyRadioButton m_popup;
    private PropertyCheckBox m_editor;
    private PropertyCheckBox m_merge;
    private PropertyCheckBox m_comparison;
    /**
     * Tool path and option fields live on the applications panel; m_editorOptionsField also
     * supplies the row height that the constructor applies to every other text field.
     */
    private JTextField m_editorField;
    private JTextField m_editorOptionsField;
    private JTextField m_mergeField;
    private JTextField m_mergeOptionsField;
    private JTextField m_comparisonField;
    private JTextField m_comparisonOptionsField;
    /**
     * Both fields are created in createStatusPanel, even though m_launchCmd is shown on the launch
     * panel.
     */
    private JTextField m_centralSyncDir;
    private JTextField m_launchCmd;
    private JButton m_editorBrowse;
    private JButton m_mergeBrowse;
    private JButton m_comparisonBrowse;
    /**
     * Master switch for EOL conversion. The three radio buttons below are enabled only while it is
     * selected, and they share one ButtonGroup, so at most one of them is selected.
     */
    private PropertyCheckBox m_eolConversion;
    private JRadioButton m_eolWin;
    private JRadioButton m_eolUnix;
    private JRadioButton m_eolMac;
    /**
     * Choice of where statuses are stored, kept in one ButtonGroup. If the constructor gets a
     * value other than "1" or "2", neither button is selected and getStatusMethod reports "2".
     */
    private JRadioButton m_centralStatus;
    private JRadioButton m_perFolderStatus;
    private EncodingChooser m_encoding;
    /**
     * Holds the item URL template and the ID-based URL setting; the two matching getters read them
     * from here.
     */
    private WorkstationItemURLSubPanel m_urlPanel;

    /**
     * Takes every setting as a string, builds the sub-panels, then fills the widgets from the
     * arguments. Each argument that reaches equals or toLowerCase must be non-null, or a
     * NullPointerException is thrown; the path, option and directory arguments go to setText as
     * they are.
     */
    public WorkstationFilePanel(final String md5, final String autoDetect,
            final String modifiedTime, final String showDeletedStatuses,
            final String exclusiveLock, final String clearLocks,
            final String integrations, final String markReadOnly,
            final String popupAlways, final String editor,
            final String editorPath, final String editorOptions,
            final String merge, final String mergePath,
            final String mergeOptions, final String compare,
            final String comparePath, final String compareOptions,
            final String eolConversion, final String eolValue,
            final String statusMethod, final String centralStatusDir,
            final String launchCmd, final String encoding,
            final String urlTemplate, final String idBasedURL)
    {
        // BorderLayout on the outer panel lets the finished content stack be placed in NORTH at
        // the end.
        this.setLayout(new BorderLayout());

        Box vert = Box.createVerticalBox();

        // The builders run in this order for a reason: createStatusPanel creates m_launchCmd and
        // m_centralSyncDir, and createLaunchPanel adds m_launchCmd to a Box. If the launch panel
        // were built first, that add would get null and throw a NullPointerException.
        JPanel general = createGeneralPanel();
        JPanel checkOut = createCheckOutPanel();
        JPanel showDeleted = createShowDeletedStatusesPanel();
        JPanel locking = createLockingPanel();
        JPanel merging = createMergingPanel();
        JPanel eolPanel = createEOLPanel();
        JPanel statusPanel = createStatusPanel();
        JPanel launchPanel = createLaunchPanel();
        JPanel encodingPanel = createEncodingPanel();
        m_urlPanel = new WorkstationItemURLSubPanel(urlTemplate, idBasedURL);
        // Chained width matching. Each call gives both panels the wider of their two preferred
        // widths and pins minimum, preferred and maximum to it, so the left-column groups line up.
        // For example, checkOut at 180 and showDeleted at 220 both become 220 wide.
        constrainWidth(checkOut, showDeleted);
        constrainWidth(showDeleted, locking);
        constrainWidth(locking, general);

        // Built once and kept in a final local so the button listener below shows the same panel
        // each time the dialog opens. Building it here also creates the tool fields that the
        // sizing code below reads.
        final JPanel applications = createApplicationsPanel();

        // Fix up sizing issues
        m_editorOptionsField.setMaximumSize(new Dimension(m_editorOptionsField
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        // Every text field gets the preferred height of m_editorOptionsField as both preferred and
        // maximum height while keeping its own width, so the Box layouts can widen a field but
        // cannot stretch it taller than one row. For example, with a reference height of 20,
        // m_editorField keeps the preferred width of 250 set in createApplicationsPanel and
        // becomes 250 by 20.
        m_editorField.setPreferredSize(new Dimension(m_editorField
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_editorField.setMaximumSize(new Dimension(m_editorField
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_mergeField.setPreferredSize(new Dimension(m_mergeField
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_mergeField.setMaximumSize(new Dimension(m_mergeField
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_mergeOptionsField.setPreferredSize(new Dimension(m_mergeOptionsField
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_mergeOptionsField.setMaximumSize(new Dimension(m_mergeOptionsField
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_comparisonField.setPreferredSize(new Dimension(m_comparisonField
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_comparisonField.setMaximumSize(new Dimension(m_comparisonField
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_comparisonOptionsField.setPreferredSize(new Dimension(
                m_comparisonOptionsField.getPreferredSize().width,
                m_editorOptionsField.getPreferredSize().height));
        m_comparisonOptionsField.setMaximumSize(new Dimension(
                m_comparisonOptionsField.getMaximumSize().width,
                m_editorOptionsField.getPreferredSize().height));
        m_centralSyncDir.setPreferredSize(new Dimension(m_centralSyncDir
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_centralSyncDir.setMaximumSize(new Dimension(m_centralSyncDir
                .getMaximumSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_launchCmd.setPreferredSize(new Dimension(m_launchCmd
                .getPreferredSize().width, m_editorOptionsField
                .getPreferredSize().height));
        m_launchCmd.setMaximumSize(new Dimension(m_launchCmd.getMaximumSize().width, 
			m_editorOptionsField.getPreferredSize().height));

        // Left column: check-out, show-deleted, locking and general groups, with 12-pixel gaps
        // between the first three.
        Box box = Box.createVerticalBox();
        box.add(checkOut);
        box.add(Box.createVerticalStrut(12));
        box.add(showDeleted);
        box.add(Box.createVerticalStrut(12));
        box.add(locking);
        box.add(general);

        // Right column: merging, EOL and encoding groups, separated by 12-pixel gaps.
        Box box2 = Box.createVerticalBox();
        box2.add(merging);
        box2.add(Box.createVerticalStrut(12));
        box2.add(eolPanel);
        box2.add(Box.createVerticalStrut(12));
        box2.add(encodingPanel);

        // The glue between the columns takes up extra width, which pushes the right column to the
        // right edge.
        Box box3 = Box.createHorizontalBox();
        box3.add(box);
        box3.add(Box.createHorizontalStrut(12));
        box3.add(Box.createHorizontalGlue());
        box3.add(box2);
        vert.add(box3);

        vert.add(Box.createVerticalStrut(6));
        vert.add(statusPanel);
        vert.add(Box.createVerticalStrut(12));
        // The launch command row is shown only when not on Win32. m_launchCmd still exists there
        // and keeps the value passed in, so getLaunchCommand returns it on every platform.
        if (!Platform.isWin32())
        {
            vert.add(launchPanel);
            vert.add(Box.createVerticalStrut(6));
        }
        vert.add(m_urlPanel);
        vert.add(Box.createVerticalStrut(6));

        JButton appButton = ButtonFactory.createButton(
                Res.getActionInfo(Res.ALTERNATE_APPLICATIONS_BUTTON_ACTION),
                null);
        // Each click shows the one applications panel inside a new OK/Cancel dialog.
        appButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // The snapshot must be taken before show, because the dialog edits the live check
                // boxes and fields directly and has no copy of its own to discard.
                boolean editor = m_editor.isSelected();
                boolean merge = m_merge.isSelected();
                boolean compare = m_comparison.isSelected();
                String editorSt = m_editorField.getText();
                String mergeSt = m_mergeField.getText();
                String compSt = m_comparisonField.getText();
                String editorOpt = m_editorOptionsField.getText();
                String mergeOpt = m_mergeOptionsField.getText();
                String compOpt = m_comparisonOptionsField.getText();

                OkCancelDialog apps = OkCancelDialog.create(
                        WorkstationFilePanel.this, Res
                                .getString(Res.USE_ALTERNATE_APP_TITLE_BORDER),
                        true);
                // addCenterPanel gets the panel built in the constructor, so the dialog shows the
                // panel's current field values, including edits kept from an earlier OK.
                apps.addCenterPanel(applications);
                apps.setInputValidator(new AlternateValidator());
                apps.show();

                // if cancel button is chosen, restore the previous values
                if (!apps.isOK())
                {
                    m_editor.setSelected(editor);
                    m_merge.setSelected(merge);
                    m_comparison.setSelected(compare);
                    m_editorField.setText(editorSt);
                    m_mergeField.setText(mergeSt);
                    m_comparisonField.setText(compSt);
                    m_editorOptionsField.setText(editorOpt);
                    m_mergeOptionsField.setText(mergeOpt);
                    m_comparisonOptionsField.setText(compOpt);
                }
            }

        });

        // Glue after the button keeps it at the left edge of its row.
        Box appBox = Box.createHorizontalBox();
        appBox.add(appButton);
        appBox.add(Box.createHorizontalGlue());
        vert.add(appBox);

        // Select defaults for the check boxes...
        m_launchCmd.setText(launchCmd);
        m_centralSyncDir.setText(centralStatusDir);
        // Exact match only: "1" selects central and "2" selects per-folder. Any other value, such
        // as "0", leaves both unselected.
        m_centralStatus.setSelected(statusMethod.equals(VALUE_1));
        m_perFolderStatus.setSelected(statusMethod.equals(VALUE_2));
        // Each check box is off only for exactly "0"; any other string, for example "1" or "yes",
        // selects it.
        m_checkSums.setSelected(!md5.equals(VALUE_0));
        m_detect.setSelected(!autoDetect.equals(VALUE_0));
        m_last.setSelected(!modifiedTime.equals(VALUE_0));
        m_showDeletedFileStatusValues.setSelected(!showDeletedStatuses
                .equals(VALUE_0));
        m_lock.setSelected(!exclusiveLock.equals(VALUE_0));
        m_clear.setSelected(!clearLocks.equals(VALUE_0));
        m_use.setSelected(!integrations.equals(VALUE_0));
        m_mark.setSelected(!markReadOnly.equals(VALUE_0));

        // The two merge radio buttons are set as opposites, so exactly one of them is selected
        // whatever the argument is.
        m_visMerge.setSelected(!popupAlways.equals(VALUE_0));
        m_popup.setSelected(!m_visMerge.isSelected());

        // The tool check boxes are set before their path and option texts; the fields they control
        // were created disabled in createApplicationsPanel.
        m_editor.setSelected(!editor.equals(VALUE_0));
        m_merge.setSelected(!merge.equals(VALUE_0));
        m_comparison.setSelected(!compare.equals(VALUE_0));
        m_editorField.setText(editorPath);
        m_editorOptionsField.setText(editorOptions);
        m_mergeField.setText(mergePath);
        m_mergeOptionsField.setText(mergeOptions);
        m_comparisonField.setText(comparePath);
        m_comparisonOptionsField.setText(compareOptions);

        // The EOL radio buttons are enabled directly from the conversion flag here, following the
        // same rule that stateChanged applies later.
        m_eolConversion.setSelected(!eolConversion.equals(VALUE_0));
        m_eolWin.setEnabled(m_eolConversion.isSelected());
        m_eolUnix.setEnabled(m_eolConversion.isSelected());
        m_eolMac.setEnabled(m_eolConversion.isSelected());
        // Matching ignores case: "cr" selects Mac, "crlf" selects Windows and "lf" selects Unix.
        // Any other value selects nothing, and getEOLValue then falls back to CRLF.
        if (eolValue.toLowerCase().equals(EOL_CR_LOWER_CASE))
        {
            m_eolWin.setSelected(false);
            m_eolUnix.setSelected(false);
            m_eolMac.setSelected(true);
        }
        else if (eolValue.toLowerCase().equals(EOL_CRLF_LOWER_CASE))
        {
            m_eolWin.setSelected(true);
            m_eolUnix.setSelected(false);
            m_eolMac.setSelected(false);
        }
        else if (eolValue.toLowerCase().equals(EOL_LF_LOWER_CASE))
        {
            m_eolWin.setSelected(false);
            m_eolUnix.setSelected(true);
            m_eolMac.setSelected(false);
        }

        // If the name gives no Encoding, the default encoding is selected instead, so the chooser
        // always receives a non-null value from this constructor.
        Encoding enc = Encoding.forName(encoding);
        if (enc == null)
            enc = Encoding.getDefaultCylaVanEncoding();

        m_encoding.setSelectedEncoding(enc);

        // Placing the whole stack in NORTH keeps it at its preferred height at the top; any extra
        // vertical space stays empty below it.
        add(vert, BorderLayout.NORTH);
    }

    /**
     * Treats the four components as a 2x2 grid in which each column shares one width and each row
     * shares one height. The width pass runs first, so the height pass reads the already widened
     * preferred sizes and keeps those widths.
     */
    private static void constrainSizes(final JComponent ul,
            final JComponent ur, final JComponent ll, final JComponent lr)
    {
        constrainWidth(ul, ll);
        constrainWidth(ur, lr);
        constrainHeight(ul, ur);
        constrainHeight(ll, lr);
    }

    /**
     * Gives both components the larger of their two preferred widths while each keeps its own
     * preferred height, and pins minimum, preferred and maximum to that size so layouts can
     * neither stretch nor shrink them. Example: a at 120x40 and b at 180x60 become 180x40 and
     * 180x60. With equal widths the widths stay the same but the sizes are still fixed.
     */
    private static void constrainWidth(final JComponent a, final JComponent b)
    {
        int wa = a.getPreferredSize().width;
        int wb = b.getPreferredSize().width;
        int neww = (wa > wb) ? wa : wb;

        Dimension dimA = new Dimension(neww, a.getPreferredSize().height);

        a.setPreferredSize(dimA);
        a.setMaximumSize(dimA);
        a.setMinimumSize(dimA);

        Dimension dimB = new Dimension(neww, b.getPreferredSize().height);

        b.setPreferredSize(dimB);
        b.setMaximumSize(dimB);
        b.setMinimumSize(dimB);
    }

    /**
     * Works like constrainWidth on the other axis: both components get the taller preferred height
     * and keep their own widths, with all three sizes pinned. Example: a at 120x40 and b at 180x60
     * become 120x60 and 180x60.
     */
    private static void constrainHeight(final JComponent a, final JComponent b)
    {
        int ha = a.getPreferredSize().height;
        int hb = b.getPreferredSize().height;
        int newh = (ha > hb) ? ha : hb;

        Dimension dimA = new Dimension(a.getPreferredSize().width, newh);

        a.setPreferredSize(dimA);
        a.setMaximumSize(dimA);
        a.setMinimumSize(dimA);

        Dimension dimB = new Dimension(b.getPreferredSize().width, newh);

        b.setPreferredSize(dimB);
        b.setMaximumSize(dimB);
        b.setMinimumSize(dimB);
    }

    /**
     * Creates the checksum and auto-detect check boxes, storing them in their fields, and wraps
     * them in a titled group. The title sits on an empty border, so no frame line is drawn, and an
     * inner empty border indents the contents 12 pixels from the left.
     */
    public JPanel createGeneralPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_checkSums = ButtonFactory.createPropertyCheckBox(Res
                .getActionInfo(Res.WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION),
                null);
        m_detect = ButtonFactory.createPropertyCheckBox(Res
                .getActionInfo(Res.WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION),
                null);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_checkSums));
        vert.add(UI.left(m_detect));
        // NORTH keeps the check boxes at the top at their natural height when constrainWidth
        // widens this panel.
        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.GENERAL_OPTIONS_TITLE_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));

        return panel;
    }

    /**
     * Lays out the launch command field next to a Browse button that picks one file. This method
     * only adds m_launchCmd, so createStatusPanel must already have created it.
     */
    public JPanel createLaunchPanel()
    {
        //open files with
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        JButton browse = ButtonFactory
                .createButton(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION),
                        null);
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // The chooser opens at the typed path when that path exists on disk, and otherwise
                // at the shared chooser path from UIUtil.
                JFileChooser chooser;
                if (new File(m_launchCmd.getText()).exists())
                    chooser = new JFileChooser(m_launchCmd.getText());
                else
                    chooser = new JFileChooser(UIUtil.getFileChooserPath());

                chooser.setMultiSelectionEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setDialogTitle(Res
                        .getString(Res.FILE_CHOOSER_SELECT_FILE));
                int ret = chooser.showOpenDialog(WorkstationFilePanel.this);
                if (ret == JFileChooser.APPROVE_OPTION)
                {
                    // Unlike the status directory browse, this stores the absolute path of the
                    // chosen file; the file's parent folder is handed to UIUtil as well.
                    m_launchCmd.setText(chooser.getSelectedFile()
                            .getAbsolutePath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile()
                            .getParentFile());
                }
            }
        });

        Box box = Box.createHorizontalBox();
        box.add(m_launchCmd);
        box.add(Box.createHorizontalStrut(6));
        box.add(browse);
        panel.add(box, BorderLayout.CENTER);

        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(BorderFactory.createEmptyBorder(), Res
                        .getString(Res.OPEN_WITH_TITLE_BORDER),
                        TitledBorder.LEFT,
                        TitledBorder.TOP), BorderFactory.createEmptyBorder(
                0, 12, 0, 0)));

        return panel;
    }

    /**
     * Builds the status repository group and, along the way, creates m_launchCmd and
     * m_centralSyncDir, which the constructor and createLaunchPanel depend on. Row one chooses
     * central or per-folder storage, row two holds the central directory with a Browse button, and
     * row three places Purge and Default at the right.
     */
    public JPanel createStatusPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_launchCmd = new JTextField();
        m_centralSyncDir = new JTextField();
        m_perFolderStatus = ButtonFactory.createRadioButton(Res
                .getActionInfo(Res.WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION),
                null);
        m_centralStatus = ButtonFactory.createRadioButton(Res
                .getActionInfo(Res.WORKSTATION_FILE_CENTRAL_RADIO_ACTION),
                null);
        // The group makes the two radio buttons mutually exclusive; it starts with neither one
        // selected until the constructor sets them.
        ButtonGroup group = new ButtonGroup();
        group.add(m_perFolderStatus);
        group.add(m_centralStatus);
        JButton browseButton = ButtonFactory.createButton(Res
                .getActionInfo(Res.WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION),
                null);
        browseButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // The chooser starts from whatever text is in the directory field and allows only
                // folders. A chosen folder is stored with getPath, as the chooser returns it,
                // without making it absolute.
                JFileChooser chooser = new CustomFileChooser(
                        m_centralSyncDir.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res
                        .getString(Res.FILE_CHOOSER_SELECT_DIRECTORY));
                int value = chooser
                        .showDialog(WorkstationFilePanel.this, Res
                                        .getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION)
                {
                    m_centralSyncDir.setText(chooser.getSelectedFile()
                            .getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile()
                            .getParentFile());
                }

            }
        });
        JButton purgeButton = ButtonFactory.createButton(Res
                .getActionInfo(Res.WORKSTATION_FILE_PURGE_BUTTON_ACTION),
                null);
        purgeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // The purge dialog receives the directory currently typed in the field, whether or
                // not it has been saved. Any Throwable raised while creating or showing it is
                // reported through ErrorHandler instead of escaping the event handler.
                try
                {
                    PurgeStatusDialog dlg = PurgeStatusDialog.create(
                            WorkstationFilePanel.this,
                            new File(m_centralSyncDir.getText()));
                    dlg.show();
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(WorkstationFilePanel.this, t);
                }
            }
        });

        JButton defaultButton = ButtonFactory.createButton(Res
                .getActionInfo(Res.WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION),
                null);
        defaultButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Replaces the field text with the default central status directory. If the lookup
                // throws, the error is shown and the field keeps its old text, because setText is
                // never reached.
                try
                {
                    m_centralSyncDir.setText(ConfigFiles
                            .getDefaultCentralStatusDirectory().getPath());
                }
                catch (Throwable t)
                {
                    ErrorHandler.showError(WorkstationFilePanel.this, t);
                }
            }
        });
        // The three buttons share one size, and the two labels share another, so the radio buttons
        // in row one and the directory field in row two start at the same horizontal position.
        UIUtil.makeSameSize(new JComponent[] { browseButton, defaultButton,
                purgeButton });

        JLabel defLabel = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_DEFAULT_LABEL_ACTION));
        JLabel centLabel = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION));
        UIUtil.makeSameSize(new JComponent[] { defLabel, centLabel });
        Box line1 = Box.createHorizontalBox();
        line1.add(defLabel);
        line1.add(Box.createHorizontalStrut(6));
        line1.add(m_centralStatus);
        line1.add(Box.createHorizontalStrut(6));
        line1.add(m_perFolderStatus);
        // Trailing glue keeps the label and radio buttons packed to the left.
        line1.add(Box.createHorizontalGlue());

        Box line2 = Box.createHorizontalBox();
        line2.add(centLabel);
        line2.add(Box.createHorizontalStrut(6));
        line2.add(m_centralSyncDir);
        line2.add(Box.createHorizontalStrut(6));
        line2.add(browseButton);

        Box line3 = Box.createHorizontalBox();
        // Leading glue pushes Purge and Default to the right edge.
        line3.add(Box.createHorizontalGlue());
        line3.add(purgeButton);
        line3.add(Box.createHorizontalStrut(6));
        line3.add(defaultButton);

        Box vert = Box.createVerticalBox();
        vert.add(line1);
        vert.add(Box.createVerticalStrut(6));
        vert.add(line2);
        vert.add(Box.createVerticalStrut(6));
        vert.add(line3);
        panel.add(vert, BorderLayout.NORTH);

        // Unlike the option groups, this one draws an etched frame, with 6 pixels of padding on
        // each side inside it.
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
                .createTitledBorder(BorderFactory.createEtchedBorder(), Res
                        .getString(Res.FILE_STATUS_REPOSITORY_TITLE_BORDER)),
                BorderFactory.createEmptyBorder(0, 6, 0, 6)));

        return panel;
    }

    /**
     * Creates the encoding chooser, loads it with the supported encodings, and ties the label to
     * it with setLabelFor, so the label's mnemonic and accessible name refer to the chooser. The
     * constructor chooses the selected entry afterwards.
     */
    public JPanel createEncodingPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JLabel lbl = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_DEFAULT_ENCODING_LABEL));

        m_encoding = new EncodingChooser();
        m_encoding.setEncodings(Encoding.getSupportedEncodings());
        lbl.setLabelFor(m_encoding);

        Box horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(6));
        horiz.add(lbl);
        horiz.add(Box.createHorizontalStrut(6));
        horiz.add(m_encoding);
        horiz.add(Box.createHorizontalGlue());

        panel.add(horiz, BorderLayout.NORTH);

        return panel;
    }

    /**
     * Creates the last-modification check box in its own titled group, using the same
     * empty-bordered title and 12-pixel indent as the other option groups.
     */
    public JPanel createCheckOutPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_last = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION),
                        null);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_last));
        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.CHECK_OUT_OPTIONS_TITLE_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));

        return panel;
    }

    /**
     * Creates the show-deleted-statuses check box in its own titled group with the same border
     * style as the other groups.
     */
    public JPanel createShowDeletedStatusesPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_showDeletedFileStatusValues = ButtonFactory.createPropertyCheckBox(
                Res
                        .getActionInfo(Res.WORKSTATION_FILE_SHOW_DELETED_FILE_STATUSES_CHECKBOX_ACTION),
                null);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_showDeletedFileStatusValues));
        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.SHOW_DELETED_FILE_STATUSES_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));

        return panel;
    }

    /**
     * Creates the four locking check boxes and stacks them in one titled group. No ButtonGroup
     * ties them together, so each one is set and read on its own.
     */
    public JPanel createLockingPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_lock = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION),
                        null);
        m_clear = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION),
                        null);
        m_use = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION),
                        null);
        m_mark = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION),
                        null);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_lock));
        vert.add(UI.left(m_clear));
        vert.add(UI.left(m_use));
        vert.add(UI.left(m_mark));
        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.LOCKING_OPTIONS_TITLE_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));

        return panel;
    }

    /**
     * Creates the two visual-merge radio buttons in one ButtonGroup. stateChanged disables both
     * while the custom merge check box is selected, and getPopupAlways reads only m_visMerge, so
     * choosing m_popup is reported as m_visMerge unselected.
     */
    public JPanel createMergingPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_visMerge = ButtonFactory
                .createPropertyRadioButton(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION),
                        null);
        m_popup = ButtonFactory.createPropertyRadioButton(
        	Res.getActionInfo(Res.WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION),
        	null);
        ButtonGroup group = new ButtonGroup();
        group.add(m_visMerge);
        group.add(m_popup);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_visMerge));
        vert.add(UI.left(m_popup));
        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.MERGING_OPTIONS_TITLE_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));
        return panel;
    }

    /**
     * Creates the conversion check box, with this panel as its change listener, and three radio
     * buttons in one ButtonGroup. Each radio button sits in its own row behind an 18-pixel strut
     * so it appears indented under the check box; the order in which they join the group has no
     * effect on the layout.
     */
    public JPanel createEOLPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_eolConversion = ButtonFactory.createPropertyCheckBox(
        	Res.getActionInfo(Res.WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION),
        	null);
        m_eolConversion.addChangeListener(this);
        m_eolWin = ButtonFactory.createRadioButton(
        	Res.getActionInfo(Res.WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION),
        	null);

        m_eolUnix = ButtonFactory.createRadioButton(
        	Res.getActionInfo(Res.WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION),
        	null);

        m_eolMac = ButtonFactory.createRadioButton(
        	Res.getActionInfo(Res.WORKSTATION_FILE_EOL_MAC_RADIO_ACTION),
        	null);

        ButtonGroup group = new ButtonGroup();
        group.add(m_eolMac);
        group.add(m_eolWin);
        group.add(m_eolUnix);

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(m_eolConversion));

        Box horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(18));
        horiz.add(m_eolWin);
        horiz.add(Box.createHorizontalGlue());
        vert.add(horiz);

        horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(18));
        horiz.add(m_eolUnix);
        horiz.add(Box.createHorizontalGlue());
        vert.add(horiz);

        horiz = Box.createHorizontalBox();
        horiz.add(Box.createHorizontalStrut(18));
        horiz.add(m_eolMac);
        horiz.add(Box.createHorizontalGlue());
        vert.add(horiz);

        panel.add(vert, BorderLayout.NORTH);

        panel
                .setBorder(BorderFactory
                        .createCompoundBorder(
                                BorderFactory.createTitledBorder(BorderFactory
                                        .createEmptyBorder(),
                                        Res.getString(Res.EOL_OPTIONS_TITLE_BORDER),
                                        TitledBorder.LEFT,
                                        TitledBorder.TOP),
                                BorderFactory.createEmptyBorder(0, 12, 0, 0)));

        return panel;
    }

    /**
     * Builds the alternate editor, merge and comparison rows shown inside the OK/Cancel dialog.
     * Each tool has a check box, a path field with a Browse button and an options field. Every
     * field and Browse button starts disabled, not editable and painted with the panel background;
     * stateChanged turns them on when the matching check box is selected, which is why each check
     * box registers this panel as its change listener.
     */
    public JPanel createApplicationsPanel()
    {
        final JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_editor = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION),
                        null);
        m_editorField = UIUtil.createTextField("");
        m_editorField.setEnabled(false);
        m_editorField.setEditable(false);
        // getBackground here is this outer panel's background, so a disabled field blends in;
        // stateChanged switches the field to white when it becomes enabled.
        m_editorField.setBackground(getBackground());
        m_editorBrowse = ButtonFactory
                .createButton(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION),
                        null);
        m_editorBrowse.addActionListener(new ActionListener()
        {
            // Files only, starting from the current editor path text. The chooser is parented to
            // the applications panel, which is the component shown inside the dialog.
            public void actionPerformed(final ActionEvent e)
            {
                CustomFileChooser chooser = new CustomFileChooser(
                        m_editorField.getText());
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res
                        .getString(Res.FILE_CHOOSER_SELECT_FILE));
                int value = chooser
                        .showDialog(panel,
                                Res.getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION)
                {
                    m_editorField.setText(chooser.getSelectedFile().getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile()
                            .getParentFile());
                }
            }
        });
        m_editorBrowse.setEnabled(false);

        Box editorBox = Box.createHorizontalBox();
        editorBox.add(m_editor);
        editorBox.add(Box.createHorizontalStrut(6));
        editorBox.add(m_editorField);
        editorBox.add(Box.createHorizontalStrut(6));
        editorBox.add(m_editorBrowse);

        m_editor.addChangeListener(this);

        // Only the editor path gets a fixed preferred width, 250 pixels; the constructor keeps
        // this width later and only replaces the height.
        m_editorField.setPreferredSize(new Dimension(250, m_editorField
                .getPreferredSize().height));

        JLabel editorOptionsLabel = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION));

        m_editorOptionsField = UIUtil.createTextField(EMPTY);
        m_editorOptionsField.setEnabled(false);
        m_editorOptionsField.setEditable(false);
        m_editorOptionsField.setBackground(getBackground());

        Box editorOptionsBox = Box.createHorizontalBox();
        editorOptionsBox.add(editorOptionsLabel);
        editorOptionsBox.add(Box.createHorizontalStrut(6));
        editorOptionsBox.add(m_editorOptionsField);

        // Links the label to the options field for mnemonic focus and accessibility.
        editorOptionsLabel.setLabelFor(m_editorOptionsField);

        m_merge = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION),
                        null);
        // The merge row repeats the editor row's setup, and its fields follow the same enable
        // rules in stateChanged.
        m_mergeField = UIUtil.createTextField(EMPTY);
        m_mergeField.setEnabled(false);
        m_mergeField.setEditable(false);
        m_mergeField.setBackground(getBackground());
        m_mergeBrowse = ButtonFactory
                .createButton(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION),
                        null);
        m_mergeBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                CustomFileChooser chooser = new CustomFileChooser(
                        m_mergeField.getText());
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res
                        .getString(Res.FILE_CHOOSER_SELECT_FILE));
                int value = chooser.showDialog(panel,
                        Res.getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION)
                {
                    m_mergeField.setText(chooser.getSelectedFile().getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile()
                            .getParentFile());
                }
            }
        });
        m_mergeBrowse.setEnabled(false);

        Box mergeBox = Box.createHorizontalBox();
        mergeBox.add(m_merge);
        mergeBox.add(Box.createHorizontalStrut(6));
        mergeBox.add(m_mergeField);
        mergeBox.add(Box.createHorizontalStrut(6));
        mergeBox.add(m_mergeBrowse);

        m_merge.addChangeListener(this);

        JLabel mergeOptionsLabel = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION));

        m_mergeOptionsField = UIUtil.createTextField(EMPTY);
        m_mergeOptionsField.setEnabled(false);
        m_mergeOptionsField.setEditable(false);
        m_mergeOptionsField.setBackground(getBackground());

        Box mergeOptionsBox = Box.createHorizontalBox();
        mergeOptionsBox.add(mergeOptionsLabel);
        mergeOptionsBox.add(Box.createHorizontalStrut(6));
        mergeOptionsBox.add(m_mergeOptionsField);

        mergeOptionsLabel.setLabelFor(m_mergeOptionsField);

        m_comparison = ButtonFactory
                .createPropertyCheckBox(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION),
                        null);
        m_comparisonField = UIUtil.createTextField("");
        m_comparisonField.setEnabled(false);
        m_comparisonField.setEditable(false);
        m_comparisonField.setBackground(getBackground());
        m_comparisonBrowse = ButtonFactory
                .createButton(
                        Res
                                .getActionInfo(Res.WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION),
                        null);
        m_comparisonBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent e)
            {
                // Same chooser setup as the editor Browse, seeded from the comparison path text
                // and parented to the applications panel.
                JFileChooser chooser = new CustomFileChooser(
                        m_comparisonField.getText());
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                chooser.setApproveButtonText(Res.getString(Res.FILE_CHOOSER_OK));
                chooser.setDialogTitle(Res
                        .getString(Res.FILE_CHOOSER_SELECT_FILE));
                int value = chooser.showDialog(panel,
                        Res.getString(Res.FILE_CHOOSER_OK));
                if (value == JFileChooser.APPROVE_OPTION)
                {
                    m_comparisonField.setText(chooser.getSelectedFile()
                            .getPath());
                    UIUtil.setFileChooserDir(chooser.getSelectedFile()
                            .getParentFile());
                }
            }
        });
        m_comparisonBrowse.setEnabled(false);

        Box comparisonBox = Box.createHorizontalBox();
        comparisonBox.add(m_comparison);
        comparisonBox.add(Box.createHorizontalStrut(6));
        comparisonBox.add(m_comparisonField);
        comparisonBox.add(Box.createHorizontalStrut(6));
        comparisonBox.add(m_comparisonBrowse);

        m_comparison.addChangeListener(this);

        JLabel comparisonOptionsLabel = ButtonFactory
                .createLabel(Res
                        .getActionInfo(Res.WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION));

        m_comparisonOptionsField = UIUtil.createTextField(EMPTY);
        m_comparisonOptionsField.setEnabled(false);
        m_comparisonOptionsField.setEditable(false);
        m_comparisonOptionsField.setBackground(getBackground());

        Box comparisonOptionsBox = Box.createHorizontalBox();
        comparisonOptionsBox.add(comparisonOptionsLabel);
        comparisonOptionsBox.add(Box.createHorizontalStrut(6));
        comparisonOptionsBox.add(m_comparisonOptionsField);

        comparisonOptionsLabel.setLabelFor(m_comparisonOptionsField);
        // Only the comparison options label gets an explicit mnemonic, 't'; using it moves focus
        // to the field named by setLabelFor just above.
        comparisonOptionsLabel.setDisplayedMnemonic('t');

        // Giving the check boxes and option labels one shared size puts every path and options
        // field at the same left edge, so the six rows form one column.
        UIUtil.makeSameSize(new JComponent[] { m_editor, m_merge,
                mergeOptionsLabel, m_comparison, comparisonOptionsLabel,
                editorOptionsLabel });

        Box vert = Box.createVerticalBox();
        vert.add(UI.left(editorBox));
        vert.add(Box.createVerticalStrut(6));
        vert.add(UI.left(editorOptionsBox));

        vert.add(Box.createVerticalStrut(12));
        vert.add(UI.left(mergeBox));
        vert.add(Box.createVerticalStrut(6));
        vert.add(UI.left(mergeOptionsBox));
        vert.add(Box.createVerticalStrut(12));
        vert.add(UI.left(comparisonBox));
        vert.add(Box.createVerticalStrut(6));
        vert.add(UI.left(comparisonOptionsBox));

        panel.add(vert, BorderLayout.NORTH);
        // No titled border here, unlike the option groups; the panel gets only 6 pixels of padding
        // on every side.
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        return panel;
    }

    /**
     * Puts a plain label above the given panel, indents the panel 12 pixels and pushes both left
     * with glue, then wraps the result in a new JPanel that has its default layout.
     */
    @SuppressWarnings("unused")
    private JPanel createLabelPanel(final String label, final JPanel panel)
    {
        JPanel ret = new JPanel();

        Box mid = Box.createHorizontalBox();
        mid.add(Box.createHorizontalStrut(12));
        mid.add(panel);
        mid.add(Box.createHorizontalGlue());

        Box top = Box.createHorizontalBox();
        top.add(new JLabel(label));
        top.add(Box.createHorizontalGlue());

        Box all = Box.createVerticalBox();
        all.add(top);
        all.add(Box.createVerticalStrut(6));
        all.add(mid);

        Box fin = Box.createHorizontalBox();
        fin.add(all);
        fin.add(Box.createHorizontalGlue());

        ret.add(fin);
        return ret;
    }

    /**
     * Recomputes every dependent state from the current selections, whichever source fired, so one
     * handler serves all four check boxes and running it again changes nothing. Enabled fields
     * become editable and white, disabled ones read-only with the panel background. Example: with
     * m_merge selected and m_editor not, the merge fields turn white and editable, the editor
     * fields keep the panel background, and both pop-up radio buttons are disabled.
     */
    public void stateChanged(final ChangeEvent e)
    {
        m_eolWin.setEnabled(m_eolConversion.isSelected());
        m_eolUnix.setEnabled(m_eolConversion.isSelected());
        m_eolMac.setEnabled(m_eolConversion.isSelected());
        m_editorField.setEnabled(m_editor.isSelected());
        m_editorField.setEditable(m_editor.isSelected());
        m_editorField.setBackground(m_editor.isSelected() ? Color.white
                : getBackground());
        m_editorOptionsField.setEditable(m_editor.isSelected());
        m_editorOptionsField.setEnabled(m_editor.isSelected());
        m_editorOptionsField.setBackground(m_editor.isSelected() ? Color.white
                : getBackground());
        m_editorBrowse.setEnabled(m_editor.isSelected());
        m_mergeField.setEnabled(m_merge.isSelected());
        m_mergeField.setEditable(m_merge.isSelected());
        m_mergeField.setBackground(m_merge.isSelected() ? Color.white
                : getBackground());
        m_mergeOptionsField.setEnabled(m_merge.isSelected());
        m_mergeOptionsField.setEditable(m_merge.isSelected());
        m_mergeOptionsField.setBackground(m_merge.isSelected() ? Color.white
                : getBackground());
        // Inverse rule: the pop-up choices are enabled only while m_merge is unselected. Their
        // selection is kept while they are disabled and is still reported by getPopupAlways.
        m_visMerge.setEnabled(!m_merge.isSelected());
        m_popup.setEnabled(!m_merge.isSelected());
        m_mergeBrowse.setEnabled(m_merge.isSelected());
        m_comparisonField.setEnabled(m_comparison.isSelected());
        m_comparisonField.setEditable(m_comparison.isSelected());
        m_comparisonField.setBackground(m_comparison.isSelected() ? Color.white
                : getBackground());
        m_comparisonOptionsField.setEnabled(m_comparison.isSelected());
        m_comparisonOptionsField.setEditable(m_comparison.isSelected());
        m_comparisonOptionsField.setBackground(m_comparison.isSelected() ? Color.white
                : getBackground());
        m_comparisonBrowse.setEnabled(m_comparison.isSelected());
    }

    /**
     * Get the current MD5 property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getMD5()
    {
        return m_checkSums.getSelectionString();
    }

    /**
     * Reads the auto-detect check box as a flag string, in the same form as the other check box
     * getters.
     */
    public String getDetect()
    {
        return m_detect.getSelectionString();
    }

    /**
     * Get the current modified time property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getModifiedTime()
    {
        return m_last.getSelectionString();
    }

    /**
     * Get the current show deleted statuses property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getShowDeletedStatuses()
    {
        return m_showDeletedFileStatusValues.getSelectionString();
    }

    /**
     * Get the current exclusively lock property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getExclusiveLock()
    {
        return m_lock.getSelectionString();
    }

    /**
     * Get the current clear locks property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getClearLocks()
    {
        return m_clear.getSelectionString();
    }

    /**
     * Get the current non-exclusive locks property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getIntegrations()
    {
        return m_use.getSelectionString();
    }

    /**
     * Get the current mark read only property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getMarkReadOnly()
    {
        return m_mark.getSelectionString();
    }

    /**
     * Get the current always pop up visual merge property radio button.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getPopupAlways()
    {
        return m_visMerge.getSelectionString();
    }

    /**
     * Get the current custom editor property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getEditor()
    {
        return m_editor.getSelectionString();
    }

    /**
     * Get the current custom merge property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getMerge()
    {
        return m_merge.getSelectionString();
    }

    /**
     * Get the current compare property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getCompare()
    {
        return m_comparison.getSelectionString();
    }

    /**
     * Get the editor path.
     * 
     * @return the trimmed text of the editor path field
     */
    public String getEditorPath()
    {
        // Trimming here also makes verifyAlternates treat a path of spaces as blank and test the
        // trimmed path, not the raw text, for existence.
        return m_editorField.getText().trim();
    }

    /**
     * Get the editor options.
     * 
     * @return The text typed into the editor command line options field
     */
    public String getEditorOptions()
    {
        return m_editorOptionsField.getText().trim();
    }

    /**
     * Get the merge path.
     * 
     * @return the trimmed text of the merge path field
     */
    public String getMergePath()
    {
        return m_mergeField.getText().trim();
    }

    /**
     * Get the merge options.
     * 
     * @return The text typed into the merge command line options field
     */
    public String getMergeOptions()
    {
        return m_mergeOptionsField.getText().trim();
    }

    /**
     * Get the compare path.
     * 
     * @return the trimmed text of the compare path field
     */
    public String getComparePath()
    {
        return m_comparisonField.getText().trim();
    }

    /**
     * Get the compare options.
     * 
     * @return The text typed into the compare command line options field
     */
    public String getCompareOptions()
    {
        return m_comparisonOptionsField.getText().trim();
    }

    /**
     * Get eol conversion property checkbox.
     * 
     * @return "0" if unselected, otherwise "1"
     */
    public String getEOLConversion()
    {
        // Built from isSelected and the class constants instead of getSelectionString, giving "1"
        // when conversion is on and "0" when it is off.
        return (m_eolConversion.isSelected() ? VALUE_1 : VALUE_0);
    }

    /**
     * Get the item URL template from the URL sub panel.
     * 
     * @return the URL template
     */
	public String getURLTemplate()
    {
        return m_urlPanel.getURLTemplate();
    }

    /**
     * Get the ID based URLs setting from the URL sub panel.
     * 
     * @return the ID based URLs setting
     */
    public String getIDBasedURLs()
    {
    	return m_urlPanel.getIDBasedURLs();
	}

    /**
     * Get the EOL value from radio buttons.
     * 
     * @return "CR" if option is selected, "LF" if option is selected, "CRLF" by
     *         default
     */
	public String getEOLValue() 
	{
        // The buttons share one group, so at most one is selected and the order of the tests does
        // not change the result. When none is selected, for example after an unknown EOL argument,
        // the method falls through to CRLF.
        if (m_eolWin.isSelected())
        {
            return EOL_CRLF;
        }
        else if (m_eolUnix.isSelected())
        {
            return EOL_LF;
        }
        else if (m_eolMac.isSelected())
        {
            return EOL_CR;
        }

        // Just in case
        return EOL_CRLF;
    }

    /**
     * Returns "1" only for central storage. Every other state maps to "2", including the case
     * where neither button is selected, so a constructor value of "0" comes back as "2".
     */
    public String getStatusMethod()
    {
        return m_centralStatus.isSelected() ? (VALUE_1) : (VALUE_2);
    }

    public String getCentralStatusDirectory()
    {
        // Returned as typed, without trimming, unlike the tool paths.
        return m_centralSyncDir.getText();
    }

    public String getLaunchCommand()
    {
        // Untrimmed text. The field exists and holds its value on every platform, even where its
        // row is not shown.
        return m_launchCmd.getText();
    }

    public String getDefaultFileEncoding()
    {
        // Reads the platform name of the chosen encoding; the constructor selects the default
        // encoding when its argument names none.
        return m_encoding.getSelectedEncoding().getPlatformName();
    }

    /**
     * Validates only the tools whose check boxes are selected, in the order editor, merge,
     * comparison, and stops at the first rejection, returning false after moving focus to the
     * field at fault. A blank trimmed path is always rejected; a path that does not exist only
     * asks for confirmation. Example: with the editor unchecked and the merge path "  ", the
     * editor is skipped, the merge blank warning is shown and false is returned without checking
     * comparison.
     */
    public boolean verifyAlternates()
    {
        if (m_editor.isSelected())
        {
            if (getEditorPath().equals(EMPTY))
            {
                JOptionPane
                        .showMessageDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_EDITOR_BLANK_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.WARNING_MESSAGE);
                m_editorField.requestFocus();
                return false;
            }
            // Only an explicit No rejects. Yes accepts the missing file, and closing the
            // confirmation returns CLOSED_OPTION, which is not NO_OPTION, so checking continues in
            // that case too.
            if (!new File(getEditorPath()).exists())
            {
                int res = JOptionPane
                        .showConfirmDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_EDITOR_EXIST_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                if (res == JOptionPane.NO_OPTION)
                {
                    m_editorField.requestFocus();
                    return false;
                }
            }
        }
        // Same two-step check for the merge tool: a blank path is rejected outright, a missing
        // file needs confirmation.
        if (m_merge.isSelected())
        {
            if (getMergePath().equals(EMPTY))
            {
                JOptionPane
                        .showMessageDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_MERGE_BLANK_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.WARNING_MESSAGE);
                m_mergeField.requestFocus();
                return false;
            }
            if (!new File(getMergePath()).exists())
            {
                int res = JOptionPane
                        .showConfirmDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_MERGE_EXIST_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                if (res == JOptionPane.NO_OPTION)
                {
                    m_mergeField.requestFocus();
                    return false;
                }
            }
        }
        // Same two-step check for the comparison tool, the last one tested.
        if (m_comparison.isSelected())
        {
            if (getComparePath().equals(EMPTY))
            {
                JOptionPane
                        .showMessageDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_COMPARE_BLANK_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.WARNING_MESSAGE);
                m_comparisonField.requestFocus();
                return false;
            }
            if (!new File(getComparePath()).exists())
            {
                int res = JOptionPane
                        .showConfirmDialog(
                                UIUtil.findOptionParent(this),
                                Res.getString(Res.ALTERNATE_COMPARE_EXIST_WARNING_MESSAGE),
                                        AppName.getAppName(),
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE);
                if (res == JOptionPane.NO_OPTION)
                {
                    m_comparisonField.requestFocus();
                    return false;
                }
            }
        }

        // Reached only when every selected tool has a non-blank path that exists or was confirmed;
        // with no tool selected, the method returns true right away.
        return true;
    }
}
