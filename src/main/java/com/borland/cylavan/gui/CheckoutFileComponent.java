/*
 * Builds the Swing panel that collects checkout options for files in a view and hands them to the
 * checkout code through the CheckoutProcessContext getters. The options are force and statistics
 * flags, the reference configuration, the lock type, the target folder, EOL conversion, file
 * encoding, and an optional process item and revision label. The constructor builds every control,
 * then initDefaults pushes client defaults into them through the public setters; in a read-only
 * view the lock radios are then disabled. The folder, EOL, encoding and invisible-files options
 * sit on a separate panel that appears only inside a dialog opened by the Advanced button.
 * isValidInput must succeed before getRevisionLabel returns anything, because it is what creates
 * the label.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.model.action.CheckoutProcessContext;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ProcessItemComponent;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.StateTransmitter;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.EnumeratedValue;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Encoding;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Implements InputValidator so a dialog can reject the options before accepting them; many getters
 * read the live state of the controls rather than cached fields.
 */
public class CheckoutFileComponent extends JPanel implements CheckoutProcessContext, InputValidator
{

    /**
     * Used as the blank first entry of the revision-label combo and to test for an empty override
     * path.
     */
    private static final String EMPTY_STRING = "";
    private static final String EOL_LF = "\n";

    /**
     * getEOL returns one of these three constants for the selected EOL radio, or null when "none"
     * is selected.
     */
    private static final String LF = "\n";
    private static final String CR = "\r";
    private static final String CRLF = "\r\n";

    private boolean m_tsn             = true;  // "Time-stamp files now"
    private boolean m_updateStatus    = true;  // "Update status after checking in/out"
    private String m_eol;
    /**
     * Read once from the project in the constructor; it stays false if that lookup throws.
     */
    private boolean m_markUnlockedFilesRO = false;

    private JCheckBox m_showStats, m_forceBtn;
    private ViewConfigComponent m_viewConfig;
    /**
     * These four share one ButtonGroup, and the constructor falls back to m_current, so exactly
     * one is selected once construction ends.
     */
    private JRadioButton m_unlocked, m_exclusive, m_nonexclusive, m_current;
    private JRadioButton m_defaultLocation, m_overrideLocation;
    private JTextField m_overridePath;

    /**
     * The four EOL radios share one ButtonGroup; CRLF is selected at construction until setEOL
     * picks another.
     */
    private JRadioButton m_none, m_crlf, m_cr, m_lf;
    private JCheckBox m_promptForMergeEncoding;
    private EncodingChooser m_mergeEncoding,
                            m_fileEncoding;

    private JCheckBox m_includeInvisibleFilesBtn = null; // only created for "checkout all"

    // True if the view is a read-only view
    private boolean                 m_readOnlyView = false;
    /**
     * When false, the reference configuration panel is not added and getViewConfiguration returns
     * null.
     */
    private boolean                 m_showConfig   = true;
    private View                    m_view;

    // process item settings
    private boolean                 m_checkoutProcessEnabled = false;
    /**
     * When checked, isValidInput requires a process item, and toggling it enables or disables the
     * ProcessPanel controls.
     */
    private JCheckBox               m_linkProcess;
    /**
     * Starts unchecked and disabled; setProcessItem and ProcessPanel.setChildrenEnabled decide
     * when it can be used.
     */
    private JCheckBox                 m_markOpen;
    /**
     * Only assigned while the checkout process is enabled, so it stays null otherwise.
     */
    private Item                    m_processItem  = null;
    /**
     * Created inside the ProcessPanel constructor, not in this class's own constructor body.
     */
    private JTextField              m_procField;
    /**
     * Set true by setProcessItem when the item is a disabled requirements component; it then keeps
     * "mark open" disabled.
     */
    private boolean                 m_processRO;
    /**
     * m_server and m_items are passed to the process item chooser opened from ProcessPanel.
     */
    private Server                  m_server = null;
    private IViewMembers            m_items  = null;

    /**
     * Existing revision labels of the view; their names fill the combo after a blank entry, and
     * fixMoveEnablement compares the typed text against them.
     */
    private Label[]                 m_revisionLabels;
    private Label                   m_revisionLabel = null;    // when set and valid, this is non-null
    private JComboBox               m_labels;
    private JCheckBox               m_moveLabel;

    /**
     * Shows the "select a process item" message and any errors from creating the revision label or
     * choosing a process item.
     */
    private ErrorHandler            m_handler = new ErrorHandlerImpl(this);

    /**
     * Shows the reference configuration and leaves out the include-invisible-files box.
     */
    public CheckoutFileComponent(View view)
    {
        this(view, true, false);
    }

    public CheckoutFileComponent(View view, boolean showConfig, boolean isCheckoutAll)
    {
        m_view = view;
        m_showConfig = showConfig;
        // Computed once; when true, setLockStatus ignores its argument and the lock radios end up
        // disabled.
        m_readOnlyView = SDKTypeUtils.isViewRO(view);

        try
        {
            // Any exception leaves m_markUnlockedFilesRO at false.
            m_markUnlockedFilesRO = FileUtils.getMarkUnlockedFilesReadOnly(view.getProject());
        }
        catch (Exception e)
        {
        }

        setLayout(new BorderLayout());
        m_forceBtn = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKOUT_CONTEXT_FORCE_CHECKOUT_CHECKBOX_ACTION), null);

        // Date validation is turned off, and revisions are included. The model is bound to the
        // view here, before getViewConfiguration reads it.
        m_viewConfig = new ViewConfigComponent();
        m_viewConfig.setCheckForValidDate(false);
        m_viewConfig.setCurrentText(Res.getString(Res.CHECKOUT_CONTEXT_CURRENT_REVISION));
        m_viewConfig.setLabelText(Res.getString(Res.CHECKOUT_CONTEXT_LABEL));
        m_viewConfig.setPromotionText(Res.getString(Res.CHECKOUT_CONTEXT_PROMOTION_STATE));
        m_viewConfig.setDateText(Res.getString(Res.CHECKOUT_CONTEXT_AS_OF));
        ViewConfigModel model = m_viewConfig.getModel();
        model.setIncludeRevisions(true);
        model.setView(view);

        // The four lock radios are laid out here but only put in one group further down.
        m_unlocked = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_UNLOCKED_RADIO_ACTION), null);
        m_exclusive = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_EXCLUSIVE_RADIO_ACTION), null);
        m_nonexclusive = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_NON_EXCLUSIVE_RADIO_ACTION), null);
        m_current = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_KEEP_CURRENT_RADIO_ACTION), null);

        Box all = Box.createVerticalBox();
        Box row = null;

        // allAdvanced is never added to this panel itself; it appears only inside the dialog
        // opened by the Advanced button.
        JPanel allAdvanced = new JPanel();
        allAdvanced.setLayout(new BorderLayout());
        Box adVert = Box.createVerticalBox();

        // add the force and statistics boxes
        row = Box.createHorizontalBox();
        row.add(m_forceBtn);
        row.add(Box.createHorizontalStrut(12));
        m_showStats = ButtonFactory.createCheckBox(Res.getActionInfo(Res.SHOW_CHECKOUT_STATS_CHECKBOX), null);
        row.add(m_showStats);
        row.add(Box.createHorizontalGlue());
        all.add(row);
        all.add(Box.createVerticalStrut(6));

        if (m_showConfig)
        {
            m_viewConfig.setBorder(new javax.swing.border.TitledBorder(Res.getString(Res.CHECKOUT_CONTEXT_REFERENCE_BY_BORDER)));
            all.add(m_viewConfig);
            all.add(Box.createVerticalStrut(12));
        }

        m_none = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_NONE_RADIO_ACTION), null);
        m_none.setSelected(false);

        m_crlf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_CRLF_RADIO_ACTION), null);
        m_crlf.setSelected(true);
        m_cr = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_CR_RADIO_ACTION), null);

        m_lf = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_LF_RADIO_ACTION), null);

        ButtonGroup group = new ButtonGroup();
        group.add(m_crlf);
        group.add(m_cr);
        group.add(m_lf);
        group.add(m_none);

        row = Box.createHorizontalBox();
        row.add(Box.createHorizontalStrut(12));

        row.add(m_unlocked);
        row.add(m_exclusive);
        row.add(m_nonexclusive);
        row.add(m_current);
        row.add(Box.createHorizontalGlue());

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(row, BorderLayout.CENTER);
        p.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), Res.getString(Res.CHECKOUT_CONTEXT_LOCK_STATUS_LABEL), TitledBorder.LEFT, TitledBorder.TOP));
        all.add(p);
        all.add(Box.createVerticalStrut(6));

        // default or override panel
        JPanel overridePanel = createOverridePanel();
        adVert.add(overridePanel);
        adVert.add(Box.createVerticalStrut(12));

        p = new JPanel();
        p.setLayout(new BorderLayout());
        p.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Res.getString(Res.CHECKOUT_CONTEXT_EOL_CONVERSION_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        Box bottom = Box.createVerticalBox();
        bottom.add(m_none);
        bottom.add(Box.createVerticalStrut(6));
        bottom.add(m_crlf);
        bottom.add(Box.createVerticalStrut(6));
        bottom.add(m_lf);
        bottom.add(Box.createVerticalStrut(6));
        bottom.add(m_cr);

        Box vert = Box.createVerticalBox();
        vert.add(bottom);
        p.add(vert, BorderLayout.NORTH);

        adVert.add(p);

        m_fileEncoding = new EncodingChooser();
        m_fileEncoding.setEncodings(EncodingChooser.getSupportedEncodings());
        m_fileEncoding.setSelectedEncoding(Encoding.getDefaultCylaVanEncoding());
        Box encb = Box.createHorizontalBox();
        JLabel encLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.CHECKOUT_FILE_ENCODING_LABEL));
        encLbl.setLabelFor(m_fileEncoding);
        encb.add(encLbl);
        encb.add(Box.createHorizontalStrut(6));
        encb.add(m_fileEncoding);
        encb.add(Box.createHorizontalGlue());

        adVert.add(Box.createVerticalStrut(6));
        adVert.add(encb);

        // Only checkout-all gets this box; otherwise the field stays null, and
        // getIncludeInvisibleFiles and the Advanced snapshot treat null as unchecked.
        if(isCheckoutAll)
        {
            m_includeInvisibleFilesBtn = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKOUT_CONTEXT_INCLUDE_INVISIBLE_FILES_ACTION), null);
            Box invb = Box.createHorizontalBox();
            invb.add(m_includeInvisibleFilesBtn);
            invb.add(Box.createHorizontalGlue());
            adVert.add(Box.createVerticalStrut(6));
            adVert.add(invb);
        }

        // end of advanced panel
        allAdvanced.add(adVert, BorderLayout.NORTH);
        JButton advButton = ButtonFactory.createButton(Res.getActionInfo(Res.ADVANCED_BUTTON_ACTION), null);
        advButton.addActionListener(new ActionListener()
        {
            // Records the EOL radios, location radios, override path and invisible-files box
            // before showing the dialog, so a cancel can put them back.
            public void actionPerformed(ActionEvent ev)
            {
                // snapshot the advanced options
                boolean none = m_none.isSelected();
                boolean crlf = m_crlf.isSelected();
                boolean cr = m_cr.isSelected();
                boolean lf = m_lf.isSelected();
                boolean def = m_defaultLocation.isSelected();
                boolean over = m_overrideLocation.isSelected();
                boolean includeNotVisibleFiles = m_includeInvisibleFilesBtn!=null && m_includeInvisibleFilesBtn.isSelected();

                String path = m_overridePath.getText();

                OkCancelDialog apps = OkCancelDialog.create(CheckoutFileComponent.this, Res.getString(Res.ADVANCED_OPTIONS_DIALOG_TITLE), true);
                apps.addCenterPanel(allAdvanced);
                apps.show();
                // On cancel the recorded selections and path text are written back, which discards
                // the edits made in the dialog; on OK the edits stay as they are.
                if (!apps.isOK())
                {
                    // user cancelled - put all options back the way they were
                    m_none.setSelected(none);
                    m_crlf.setSelected(crlf);
                    m_cr.setSelected(cr);
                    m_lf.setSelected(lf);
                    m_defaultLocation.setSelected(def);
                    m_overrideLocation.setSelected(over);
                    m_overridePath.setText(path);
                    if(m_includeInvisibleFilesBtn!=null)
                        m_includeInvisibleFilesBtn.setSelected(includeNotVisibleFiles);
                }
            }
        });

        // initLabelInfo must run here, before m_labels is given to moveLbl and added to the
        // layout, because it is what creates the combo.
        m_server     = view.getServer();
        initLabelInfo();
        m_linkProcess = ButtonFactory.createCheckBox(Res.getActionInfo(Res.ADDFILE_CONTEXT_LINK_AND_PIN_PROCESS_CHECKBOX_ACTION), null);
        m_markOpen    = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKOUT_CONTEXT_MARK_PROCESS_OPEN_CHECKBOX_ACTION), null);
        m_markOpen.setSelected(false);
        m_markOpen.setEnabled(false);
        m_processRO = false;

        // The ProcessPanel constructor reads m_linkProcess and m_markOpen and creates m_procField,
        // so it has to come after those two check boxes exist.
        ProcessPanel procPanel = new ProcessPanel(m_linkProcess);

        // "Move label" starts checked but disabled; fixMoveEnablement enables it only when the
        // combo text names an existing label.
        m_moveLabel = ButtonFactory.createCheckBox(Res.getActionInfo(Res.CHECKIN_CONTEXT_MOVE_LABEL_CHECKBOX_ACTION), null);
        m_moveLabel.setSelected(true);
        m_moveLabel.setEnabled(false);
        JLabel moveLbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ADVANCED_REVISION_LABEL_ACTION));
        moveLbl.setLabelFor(m_labels);

        // Decides whether the process and label rows are shown; the same flag also gates
        // setProcessItem and getProcessItem.
        m_checkoutProcessEnabled = FileUtils.verifyCheckoutProcess();
        if (m_checkoutProcessEnabled)
        {
            all.add(procPanel);
            all.add(Box.createVerticalStrut(6));

            Box horiz = Box.createHorizontalBox();
            horiz.add(moveLbl);
            horiz.add(Box.createHorizontalStrut(6));
            horiz.add(m_labels);
            all.add(horiz);

            horiz = Box.createHorizontalBox();
            horiz.add(Box.createHorizontalStrut(12));
            horiz.add(m_moveLabel);
            horiz.add(Box.createHorizontalGlue());
            all.add(horiz);
        }

        /* add listener for lock type radio, to "auto" enable linking the process item */
        ActionListener lockListener = new ActionListener()
        {
            // Choosing an exclusive or non-exclusive lock turns on process linking when the
            // checkout process feature is active.
            public void actionPerformed(ActionEvent e)
            {
                if (m_checkoutProcessEnabled)
                {
                    Object button = e.getSource();
                    if (button != null &&
                        button instanceof JRadioButton &&
                        ((JRadioButton)button).isSelected())
                    {
                        // doClick fires the check box's ActionListeners, unlike setSelected, so
                        // ProcessPanel enables its controls too. The guard prevents a click from
                        // unchecking a box that is already on.
                        if (!m_linkProcess.isSelected())
                            m_linkProcess.doClick(0);
                    }
                }
            }
        };
        m_nonexclusive.addActionListener(lockListener);
        m_exclusive.addActionListener(lockListener);

        Box advBox = Box.createHorizontalBox();
        advBox.add(advButton);
        advBox.add(Box.createHorizontalGlue());
        all.add(advBox);

        add(all, BorderLayout.CENTER);
        // Grouping the lock radios makes each setSelected(true) in setLockStatus clear the others.
        ButtonGroup grp = new ButtonGroup();
        grp.add(m_unlocked);
        grp.add(m_exclusive);
        grp.add(m_nonexclusive);
        grp.add(m_current);

        // Runs after the lock group exists and m_checkoutProcessEnabled is known, so setLockStatus
        // selections are exclusive and setProcessItem can take effect.
        initDefaults();

        // In a read-only view the lock status cannot be changed
        if (m_readOnlyView)
        {
            m_unlocked.setEnabled(false);
            m_exclusive.setEnabled(false);
            m_nonexclusive.setEnabled(false);
            m_current.setEnabled(false);
        }

        // Covers a read-only view, where setLockStatus does nothing, and an initDefaults that
        // threw before reaching setLockStatus.
        if (grp.getSelection() == null)
            m_current.setSelected(true);
    }

    /**
     * Reads the process item, default lock, EOL and timestamp setting first, then applies them in
     * order. Any Throwable is swallowed, so a failure while reading skips every setter, and a
     * failure inside one setter skips the ones after it.
     */
    private void initDefaults()
    {
        try
        {
            Item processItem = ProcessItem.getProcessItem(m_view);
            int defaultLock = FileUtils.getDefaultCheckoutLock();
            String eol      = FileUtils.getClientAutoEOL();
            boolean tsn     = FileUtils.getClientTimestampNow();

            setProcessItem(processItem);
            setTimeStampNow(tsn);
            // The update-status flag is always reset to true here, whatever was set before.
            setUpdateStatus(true);
            setEOL(eol);
            setLockStatus(defaultLock);
        }
        catch (Throwable th)
        {
        }
    }

    /**
     * Reports whether the statistics check box is ticked.
     */
    public boolean showStatistics()
    {
        return m_showStats.isSelected();
    }

    /**
     * Returns true if the "Force checkout" box is checked.
     */
    public boolean isForceCheckout()
    {
        return m_forceBtn.isSelected();
    }

    /**
     * Return the view config settings.
     */
    public ViewConfiguration getViewConfiguration()
    {
        // Returns null when the configuration panel is hidden, even though m_viewConfig was still
        // built and bound to the view.
        if (m_showConfig)
        {
            ViewConfigModel config = m_viewConfig.getModel();
            return config.getViewConfiguration();
        }
        else
            return null;
    }

    /**
     * Selects the lock status radio for the given ViewMember.LockType id;
     * any unknown id selects "keep current".
     */
    public void setLockStatus(int lockStatus)
    {
        // In a read-only view the radios are left alone; the constructor then selects "keep
        // current" if nothing else is selected.
        if (!m_readOnlyView)
        {
            if (lockStatus == ViewMember.LockType.UNLOCKED.getID())
                m_unlocked.setSelected(true);
            else if (lockStatus == ViewMember.LockType.EXCLUSIVE.getID())
                m_exclusive.setSelected(true);
            else if (lockStatus == ViewMember.LockType.NON_EXCLUSIVE.getID())
                m_nonexclusive.setSelected(true);
            else if (lockStatus == ViewMember.LockType.UNCHANGED.getID())
            {
                m_current.setSelected(true);
            }
            else
            {
                m_current.setSelected(true);
            }
        }
    }

    public int getLockStatus()
    {
        // Checked in a fixed order; if "keep current" is selected, UNCHANGED is returned.
        if (m_unlocked.isSelected())
            return ViewMember.LockType.UNLOCKED.getID();

        if (m_exclusive.isSelected())
            return ViewMember.LockType.EXCLUSIVE.getID();

        if (m_nonexclusive.isSelected())
            return ViewMember.LockType.NON_EXCLUSIVE.getID();

        return ViewMember.LockType.UNCHANGED.getID();
    }

    public File getAlternateLocation()
    {
        // Returns a File only when "to" is selected and the path is non-empty; for example, with
        // "to" selected and a blank path the result is null, meaning the default location.
        if (isOverride() && !m_overridePath.getText().equals(EMPTY_STRING))
        {
            return new File(m_overridePath.getText());
        }

        return null;
    }

    public boolean isOverride()
    {
        // Guards against the override radio not having been created yet.
        return m_overrideLocation == null ? false: m_overrideLocation.isSelected();
    }

    public boolean getIncludeInvisibleFiles()
    {
        return m_includeInvisibleFilesBtn != null && m_includeInvisibleFilesBtn.isSelected();
    }

    public void setUpdateStatus(boolean updateStatus)
    {
        m_updateStatus = updateStatus;
    }

    public boolean getUpdateStatus()
    {
        return m_updateStatus;
    }

    public void setTimeStampNow(boolean value)
    {
        m_tsn = value;
    }

    public boolean getTimeStampNow()
    {
        return m_tsn;
    }

    /**
     * Matches by display name: a display equal to the CRLF, CR or LF name selects that radio, and
     * any other value selects "none".
     */
    public void setEOL(String eol)
    {
        m_eol = eol;
        String eolDisplay = SDKDisplayNames.getEOLDisplay(m_eol);
        if (eolDisplay.equals(SDKDisplayNames.getCRLFName()))
            m_crlf.setSelected(true);
        else if (eolDisplay.equals(SDKDisplayNames.getCRName()))
            m_cr.setSelected(true);
        else if (eolDisplay.equals(SDKDisplayNames.getLFName()))
            m_lf.setSelected(true);
        else
            m_none.setSelected(true);
    }

    public String getEOL()
    {
        // Reads the radios, not m_eol, so a later user choice overrides what setEOL was given.
        if (m_cr.isSelected())
            return CR;
        else if (m_lf.isSelected())
            return LF;
        else if (m_crlf.isSelected())
            return CRLF;
        else
            return null;
    }

    /**
     * Value loaded from the project in the constructor.
     */
    public boolean getMarkUnlockedFilesReadOnly()
    {
        return m_markUnlockedFilesRO;
    }

    public String getDefaultMergeEncoding()
    {
        return null;
    }

    public boolean getPromptForMergeEncoding()
    {
        return false;
    }

    /**
     * The encoding currently chosen in the advanced panel; it starts at the default CylaVan
     * encoding.
     */
    public Encoding getFileEncoding()
    {
        return m_fileEncoding.getSelectedEncoding();
    }

    /**
     * Builds the "to location" box: default and override radios in one group, with the override
     * path field and Browse button enabled only while override is selected.
     */
    private JPanel createOverridePanel()
    {
        JPanel totalPanel = new JPanel();
        totalPanel.setLayout(new BorderLayout());
        totalPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Res.getString(Res.CHECKOUT_CONTEXT_TO_LOCATION_BORDER)),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)));

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        m_defaultLocation = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_DEFAULT_CHECKBOX_ACTION), null);

        m_overrideLocation = ButtonFactory.createRadioButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_TO_CHECKBOX_ACTION), null);

        ButtonGroup bg = new ButtonGroup();
        bg.add(m_defaultLocation);
        bg.add(m_overrideLocation);

        m_defaultLocation.setSelected(true);

        m_overridePath = new JTextField();
        // Fixes the preferred width at 250 and keeps the field's natural height.
        m_overridePath.setPreferredSize(new Dimension(250, m_overridePath.getPreferredSize().height));
        m_overridePath.setEnabled(false);
        // Prefilled with the shared file-chooser path, so the override starts from the last folder
        // used.
        m_overridePath.setText(UIUtil.getFileChooserPath());
        m_overridePath.setBackground(getBackground());

        final JButton browse = ButtonFactory.createButton(Res.getActionInfo(Res.CHECKOUT_CONTEXT_BROWSE_BUTTON_ACTION), null);
        // Sizes Browse to its label text plus 10 pixels of padding, at the same height as the path
        // field, so the row lines up.
        browse.setPreferredSize(new Dimension(Workarounds.getStringWidth(browse.getText(),
                browse.getFont()) + 10, m_overridePath.getPreferredSize().height));
        browse.setEnabled(false);
        browse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                displayFileChooser();
            }
        });

        // Keeps the path field and Browse in step with the override radio, and switches the field
        // background to white when it becomes editable.
        m_overrideLocation.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                boolean selected = m_overrideLocation.isSelected();
                m_overridePath.setEnabled(selected);
                browse.setEnabled(selected);
                if (selected)
                    m_overridePath.setBackground(Color.white);
                else
                    m_overridePath.setBackground(getBackground());
            }
        });

        Box vertical = Box.createVerticalBox();
        vertical.add(UI.left(m_defaultLocation));
        vertical.add(Box.createVerticalStrut(6));
        vertical.add(UI.left(m_overrideLocation));

        Box top = Box.createHorizontalBox();
        top.add(Box.createHorizontalStrut(24));
        top.add(m_overridePath);
        top.add(Box.createHorizontalStrut(6));
        top.add(browse);
        vertical.add(top);

        panel.add(vertical, BorderLayout.CENTER);
        totalPanel.add(panel, BorderLayout.CENTER);

        return totalPanel;
    }

    /**
     * Opens a directory-only chooser, starting at the typed path if it exists and otherwise at the
     * shared chooser path.
     */
    private void displayFileChooser()
    {
        JFileChooser chooser;
        if (new File(m_overridePath.getText()).exists())
            chooser = new JFileChooser(m_overridePath.getText());
        else
            chooser = new JFileChooser(UIUtil.getFileChooserPath());
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(Res.getString(Res.CHECKOUT_CONTEXT_SELECT_DIRECTORY_TITLE));
        int ret = chooser.showOpenDialog(this);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            // Writes the absolute path of the chosen folder and stores its parent as the shared
            // chooser directory for the next chooser.
            m_overridePath.setText(chooser.getSelectedFile().getAbsolutePath());
            UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
        }
    }

    public void setItems(IViewMembers items)
    {
        m_items = items;
    }

    public IViewMembers getItems()
    {
        return m_items;
    }

    /**
     * Does nothing unless the checkout process is enabled. "Mark open" is enabled for any non-null
     * item, unless it is a requirements component that is disabled; the display text and tooltip
     * are refreshed either way.
     */
    public void setProcessItem(Item processItem)
    {
        if (m_checkoutProcessEnabled == true)
        {
            m_processItem = processItem;
            boolean markOpenEnabled = (processItem != null);
            // m_processRO is only updated for requirements components; for other item types it
            // keeps its previous value.
            if (processItem != null && EliteUtils.isRequirementsComponent(processItem.getType()) == true)
            {
                m_processRO = EliteUtils.isRequirementDisabled(processItem);
                if (m_processRO) markOpenEnabled = false;
            }
            m_markOpen.setEnabled(markOpenEnabled);
            m_procField.setText(ProcessItem.getProcessItemDisplay(processItem, m_view));
            m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));
        }
    }

    /**
     * Null until isValidInput has run createRevisionLabel successfully.
     */
    public Label getRevisionLabel()
    {
        return m_revisionLabel;
    }

    /**
     * Returns the check state even while the box is disabled; since it starts checked, it returns
     * true unless the user has unchecked it.
     */
    public boolean getMoveLabelIfAssigned()
    {
        return m_moveLabel.isSelected();
    }

    /**
     * Returns null when the checkout process is disabled, even if an item was stored.
     */
    public Item getProcessItem()
    {
        if (m_checkoutProcessEnabled)
            return m_processItem;
        else
            return null;
    }

    public boolean getLinkProcessItem()
    {
        return m_linkProcess.isSelected();
    }

    public boolean getMarkProcessItemOpen()
    {
        return m_markOpen.isSelected();
    }

    /**
     * Fails if linking is checked with no process item, then tries to create the revision label.
     * Any Throwable from that is reported through m_handler and makes the input invalid.
     */
    public boolean isValidInput()
    {
        if (m_linkProcess.isSelected() && m_processItem == null)
        {
            m_handler.handleMessage(null, Res.getString(Res.FILE_METHOD_SELECT_PROCESS_ITEM_MSG), null, 0, 0, 1);
            return false;
        }

        // create the revision label now
        try
        {
            createRevisionLabel();
        }
        catch (Throwable t)
        {
            m_handler.handleError(null, null, t, null, null, 0, 0, 1);
            return false;
        }

        return true;
    }

    /**
     * Passes the combo's selected item, which may be the blank entry or a typed name, and stores
     * the result for getRevisionLabel.
     */
    public void createRevisionLabel()
    {
        m_revisionLabel = FileUtils.createRevisionLabel((String)m_labels.getSelectedItem(), m_view);
    }

    /**
     * Fills an editable combo with a blank entry followed by the existing label names, limits
     * typed text, and keeps the move-label box in sync with edits and selections.
     */
    private void initLabelInfo()
    {
        // combo box entries: an empty one, then the existing revision label names
        m_revisionLabels = FileUtils.getRevisionLabels(m_view);
        // One extra slot for the blank entry; for example, three existing labels give four
        // entries, with index 0 blank.
        String[] names = new String[m_revisionLabels.length+1];
        names[0] = EMPTY_STRING;
        for (int i=0; i<m_revisionLabels.length; i++)
            names[i+1] = m_revisionLabels[i].getName();

        m_labels = new JComboBox(names);
        m_labels.setEditable(true);

        // The length limit only applies when the editor component is a JTextField.
        if (m_labels.getEditor().getEditorComponent() instanceof JTextField)
        {
            JTextField field = (JTextField)m_labels.getEditor().getEditorComponent();
            field.setDocument(new PlainDocument()
                {
                    private static final int MAX_LENGTH = 64;

                    // Drops null text and cuts text at the first newline. It also caps the
                    // document at 64 characters: with 60 characters already present, pasting
                    // "abcdef\nxyz" leaves 4 free, so "abcd" is inserted, and with 10 present,
                    // "ab\ncd" fits and is cut to "ab".
                    public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException
                    {
                        if (text == null)
                            return;

                        int charsAvailable = MAX_LENGTH - getLength();
                        // With no space left, the insert is silently dropped.
                        if (charsAvailable > 0)
                        {
                            // text fits: only cut it at the first newline
                            if (charsAvailable >= text.length())
                            {
                                if (text.indexOf(LF) != -1)
                                {
                                    text = text.substring(0, text.indexOf(LF));
                                }
                                super.insertString(offs, text, attributes);
                            }
                            // text too long: truncate, then cut it at the first newline
                            else
                            {
                                text = text.substring(0, charsAvailable);
                                if (text.indexOf(LF) != -1)
                                {
                                    text = text.substring(0, text.indexOf(LF));
                                }
                                super.insertString(offs, text, attributes);
                            }
                        }
                    }
                });
        }
        // Starts with the blank entry selected, which keeps "move label" disabled.
        m_labels.setSelectedItem(EMPTY_STRING);
        // Caps the height at the preferred height so the box layout does not stretch the combo
        // vertically.
        m_labels.setMaximumSize(new Dimension(m_labels.getMaximumSize().width, m_labels.getPreferredSize().height));
        // Selection changes check the selected item, while key events check the editor text,
        // because typed text is not yet the selected item.
        m_labels.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                fixMoveEnablement(false);
            }
        });
        m_labels.getEditor().getEditorComponent().addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                fixMoveEnablement(true);
            }

            public void keyTyped(KeyEvent e)
            {
                fixMoveEnablement(true);
            }

            public void keyReleased(KeyEvent e)
            {
                fixMoveEnablement(true);
            }
        });
    }

    /**
     * Enables "move label" only when the text exactly equals an existing label name (a
     * case-sensitive equals); blank text, or a new name, disables it.
     */
    private void fixMoveEnablement(boolean editing)
    {
        String sel = m_labels.getSelectedItem().toString();
        if (editing)
            sel = m_labels.getEditor().getItem().toString();

        boolean enabled = false;
        if (sel.length() > 0)
        {
            for (int i=0; i<m_revisionLabels.length; i++)
                if (m_revisionLabels[i].getName().equals(sel))
                {
                    enabled = true;
                    break;
                }
        }

        m_moveLabel.setEnabled(enabled);
    }

    /**
     * Enables or disables the EOL options radios.
     */
    public void enableEOLOptions(boolean enabled)
    {
        m_none.setEnabled(enabled);
        m_crlf.setEnabled(enabled);
        m_cr.setEnabled(enabled);
        m_lf.setEnabled(enabled);
    }

    /**
     * Shows the link check box, the read-only process item field with a Select button, and the
     * mark-open box, and reacts to the link check box being toggled.
     */
    private class ProcessPanel extends JPanel implements StateTransmitter
    {
        private JButton m_select;

        public ProcessPanel(final JCheckBox check)
        {
            setLayout(new BorderLayout());
            m_select = ButtonFactory.createButton(Res.getActionInfo(Res.ADDFILE_CONTEXT_SELECT_BUTTON_ACTION), null);
            // Select starts in step with the link check box, which is still unchecked at this
            // point.
            m_select.setEnabled(m_linkProcess.isSelected());
            m_select.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    OkCancelDialog dlg = OkCancelDialog.create(ProcessPanel.this, Res.getString(Res.SELECT_PROCESS_ITEM_TITLE), true);
                    // The chooser is set up with the view's project, server and current items;
                    // choosing an item and pressing OK routes it through setProcessItem.
                    ProcessItemComponent proccomp = new ProcessItemComponent(m_view.getProject());
                    proccomp.restrictStatus(false);
                    proccomp.setServer(m_server);
                    proccomp.setItems(m_items);
                    proccomp.setAllowLinkItems(false);
                    dlg.addCenterPanelNoCenterBorder(proccomp);
                    dlg.setInputValidator(proccomp);
                    dlg.show();
                    if (dlg.isOK())
                    {
                        try
                        {
                            Item item = proccomp.getProcessItem();
                            setProcessItem(item);
                            m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_view));
                            m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));
                        }
                        catch (Throwable th)
                        {
                            m_handler.handleError(null, null, th, null, null, 0, 0, 1);
                        }
                    }
                }
            });

            // Assigns the outer m_procField; it is read-only and filled from m_processItem, which
            // is still null while the constructor runs.
            m_procField = new JTextField();
            m_procField.setEditable(false);
            m_procField.setBackground(getBackground());
            m_procField.setText(ProcessItem.getProcessItemDisplay(m_processItem, m_view));
            m_procField.setToolTipText(ProcessItem.getFullProcessToolTip(m_processItem, true));

            Box vbox = Box.createVerticalBox();
            vbox.add(UI.left(check));
            vbox.add(Box.createVerticalStrut(6));
            Box box = Box.createHorizontalBox();
            box.add(Box.createHorizontalStrut(12));
            box.add(m_procField);
            box.add(Box.createHorizontalStrut(6));
            box.add(m_select);
            box.add(Box.createHorizontalGlue());
            vbox.add(box);
            vbox.add(Box.createVerticalStrut(6));
            box = Box.createHorizontalBox();
            vbox.add(UI.horiz(Box.createHorizontalStrut(12),
                m_markOpen,
                Box.createHorizontalGlue()));

            add(vbox, BorderLayout.NORTH);

            // listen for state from check
            check.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    setChildrenEnabled(check.isSelected());
                }
            }
            );
        }

        /**
         * Select follows the flag directly. Mark open needs the flag, a process item that is not
         * read-only, a type the project accepts (either process items are not required, or this
         * type is enabled) and at least one open state. With no process item, mark-open keeps its
         * current enabled state.
         */
        public void setChildrenEnabled(boolean enable)
        {
            m_select.setEnabled(enable);
            // "mark open" is only possible if the process item type is usable
            // and has open states
            Project project = m_view.getProject();
            boolean markOpenEnabled = false;
            if (m_processItem != null)
            {
                Item.Type type = m_processItem.getType();
                boolean isValidPIType = !project.isProcessItemRequired() || project.isProcessItemTypeEnabled(type);
                if (isValidPIType == true)
                {
                    EnumeratedValue[] openStates = ProcessItem.getOpenStates(type, project);
                    markOpenEnabled = (openStates.length > 0) ? true : false;
                }
                m_markOpen.setEnabled(enable && !m_processRO && markOpenEnabled);
            }
            // a disabled check box must not stay checked
            if (m_markOpen.isEnabled() == false)
            {
                m_markOpen.setSelected(false);
            }
        }
    }
}
