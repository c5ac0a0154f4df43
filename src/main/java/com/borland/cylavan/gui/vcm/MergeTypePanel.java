/*
 * Builds the first page of the merge wizard: a combo box of merge types filtered by the validator
 * and the passed-in options, a description area with an icon, and three radio buttons that choose
 * whether the current view is the source, the target or both. Selections are written straight into
 * the shared VCMOptions object (type, source, targets[0], bTargetScope and the SDK options). Each
 * change calls back into the parent wizard to refresh the config panes, the details tree and the
 * finish button. The combo's item listener is attached only after the initial selection.
 * canProceed recomputes which source and target panes the wizard shows before it moves on.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.model.action.VCMValidator;
import com.borland.cylavan.gui.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.wizard.WizardPanel;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;
import com.cylavan.viewcomparemerge.Options;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

/**
 * Implementation of the wizard panel that prompts the user
 * to choose the type of merge.
 */
public class MergeTypePanel extends WizardPanel
{
    static final long serialVersionUID = 0L;

    /**
     * Read-only text area that shows the selected type's description beside its icon;
     * updateSelections keeps it in step with the combo.
     */
    private DescriptionArea m_description;

    private JLabel m_label;
    /**
     * Holds only VCMType entries; its selected item drives m_options.type through
     * m_mergeTypeAction and updateSelections.
     */
    private JComboBox m_typeBox;

    // Initializing flag
    private boolean m_initializing;

    /**
     * The three buttons share one ButtonGroup; the selected one decides how updateViews and
     * canProceed fill m_options.source and targets[0].
     */
    private JRadioButton m_currentSource;
    private JRadioButton m_currentTarget;
    private JRadioButton m_currentSourceAndTarget;

    private static final String EMPTY_STRING = ""; // NOI18N
    /**
     * Name passed to the WizardPanel constructor for this page.
     */
    private static final String MERGE_TYPE_NAME = "merge_type";
    // 1 = current view is source, 2 = target, 3 = source and target
    private int m_useCurrentViewFor = 1;

    /**
     * Pane visibility flags computed by canProceed; the previous values are kept so that the next
     * call can hand the wizard both the old and the new state.
     */
    private boolean m_showSourceView;
    private boolean m_showTargetView;
    private boolean m_showSourceViewConfig;
    private boolean m_showTargetViewConfig;

    /**
     * The view the wizard was opened on; it fills whichever role the radio buttons choose.
     */
    private View m_view;
    /**
     * Shared with the parent wizard and the validator; this panel writes type, source, targets[0],
     * bTargetScope and sdkOptions into it.
     */
    private VCMOptions m_options;
    private VCMWizard m_parentWizard;
    /**
     * When true, the caller fixed the source and targets, so updateViews and canProceed leave them
     * alone and the current-view label is disabled.
     */
    private boolean m_definedSourceAndTarget;
    /**
     * When true, only entries whose merge type equals the passed-in m_options.type are offered.
     */
    private boolean m_definedMergeType;

    /**
     * Validator class used to set and evaluate the initial state
     * of UI components (selections and buttons).
     */
    private VCMValidator m_vcmValidator;

    /**
     * m_options.type must already hold the requested type, because both the type filter and the
     * preselection below read it.
     */
    MergeTypePanel(ObjectList mergeTypes, VCMWizard parentWizard,
                   VCMOptions options, View view,
                   boolean definedSourceAndTarget, boolean definedMergeType)
    {
        super(MERGE_TYPE_NAME);

        //
        // Save parameters and create description text/hint area.
        //
        m_parentWizard = parentWizard;
        m_options = options;
        m_view = view;
        m_definedSourceAndTarget = definedSourceAndTarget;
        m_definedMergeType = definedMergeType;

        // Stays true until the end of the constructor, so updateSelections skips enableButtons
        // while the radio buttons and the layout are still being built.
        m_initializing = true;
        m_description = new DescriptionArea();

        ActionInfo welcome = new ActionInfo(Res.getString(
            Res.VCM_WIZARD_WELCOME_MSG), EMPTY_STRING); // NOI18N
        JLabel welcomeLabel = ButtonFactory.createLabel(welcome);

        //
        // Create label for combo box
        //
        ActionInfo info = new ActionInfo(Res.getString(
            Res.VCM_WIZARD_CHOOSE_THE_TYPE), EMPTY_STRING); // NOI18N
        m_label = ButtonFactory.createLabel(info);

        //
        // Create VCM type combo box choices
        //

        // Create support object to validate selection options and buttons in 1 place
        m_vcmValidator = new VCMValidator(m_view, m_options, m_definedSourceAndTarget);

        ArrayList<VCMType> list = new ArrayList<VCMType>();

        // A null or empty list yields just the built-in COMPARE entry, without running the
        // validator filters.
        if (mergeTypes == null || mergeTypes.size() == 0)
        {
            list.add(new VCMType(MergeType.COMPARE));
        }
        else
        {
            for (int i = 0; i < mergeTypes.size(); i++)
            {
                VCMType vcmType = null;
                // Entries that are neither a MergeType nor a CustomVCMMergeType are skipped; a
                // custom type is filtered by its parent merge type.
                Object type = mergeTypes.get(i);
                if (type instanceof MergeType)
                {
                    vcmType = new VCMType((MergeType)type);
                }
                else if (type instanceof CustomVCMMergeType)
                {
                    vcmType = new VCMType((CustomVCMMergeType)type);
                }
                if (vcmType != null)
                {
                    MergeType mt = vcmType.getMergeType();

                    // Validate available merge types
                    boolean bAdd = false;

                    // If originaly declared (passed in) merge type, we will use it in GUI
                    if (m_definedMergeType)
                    {
                        // With a fixed type, a custom type whose parent type matches is kept as
                        // well, so several entries can survive here.
                        bAdd = m_options.type.equals(mt);
                    }
                    else if (MergeType.PROMOTE.equals(mt))
                    {
                        bAdd = m_vcmValidator.isValidForType(MergeType.PROMOTE);
                    }
                    else if (MergeType.REBASE.equals(mt))
                    {
                        bAdd = m_vcmValidator.isValidForType(MergeType.REBASE);
                    }
                    else if (MergeType.REPLICATE.equals(mt))
                    {
                        bAdd = m_vcmValidator.isValidForType(MergeType.REPLICATE);
                    }
                    else if (MergeType.COMPARE.equals(mt))
                    {
                        // COMPARE is hidden when the options contain a change-package item type;
                        // any merge type not named in this chain leaves bAdd false and is dropped.
                        bAdd = !m_options.hasChangePackageItemType();
                    }
                    if (bAdd)
                    {
                        list.add(vcmType);
                    }
                }
            }
        }

        // When every supplied entry was filtered out, offer the fixed type or a plain COMPARE.
        if (list.isEmpty())
        {
            // The fallback entry is added without validation, so the combo is never empty and
            // types[0] below always exists.
            list.add(new VCMType(m_definedMergeType ? m_options.type : MergeType.COMPARE));
        }

        VCMType[] types = list.toArray(new VCMType[list.size()]);
        // The combo shows each entry through VCMType.toString, which returns its display name.
        m_typeBox = new JComboBox(types);

        //
        // Create "current view" selection radio-buttons
        //
        Box currentView = Box.createVerticalBox();
        // Inserts the current view's name into the localized label pattern.
        String curViewText = MessageFormat.format(Res.getString(Res.VCM_WIZARD_USE_CURRENT_VIEW), // NOI18N
                                                  new Object[] { m_view.getName() });
        JLabel curViewLabel = new JLabel(curViewText);
        // Only the label is disabled here; the enabled state of the radio buttons comes from
        // enableButtons.
        if (m_definedSourceAndTarget)
        {
            curViewLabel.setEnabled(false);
        }
        currentView.add(UI.left(curViewLabel));

        // Shared by all three radio buttons: it rebuilds the config panes, rewrites source and
        // target in m_options for the new choice, re-evaluates the button and finish state, then
        // refreshes the details tree, in that order.
        ActionListener radioActionListener = new ActionListener()
        {
            // Must implement actionPerformed()
            public void actionPerformed(ActionEvent e)
            {
                m_parentWizard.updateViewConfigPanes();
                updateViews();
                enableButtons();
                m_parentWizard.updateDetailsTree();
            }
        };

        m_currentSource = new JRadioButton(Res.getString(Res.VCM_WIZARD_SOURCE_OF_MERGE)); // NOI18N
        m_currentSource.addActionListener(radioActionListener);

        m_currentTarget = new JRadioButton(Res.getString(Res.VCM_WIZARD_TARGET_OF_MERGE)); // NOI18N
        m_currentTarget.addActionListener(radioActionListener);

        m_currentSourceAndTarget = new JRadioButton(
            Res.getString(Res.VCM_WIZARD_SOURCE_AND_TARGET_OF_MERGE));
        m_currentSourceAndTarget.addActionListener(radioActionListener);

        // The group keeps at most one of the three buttons selected; none is selected until
        // updateSelections picks the default.
        ButtonGroup grp = new ButtonGroup();
        grp.add(m_currentSource);
        grp.add(m_currentTarget);
        grp.add(m_currentSourceAndTarget);

        currentView.add(UI.left(m_currentSource));
        currentView.add(UI.left(m_currentTarget));
        currentView.add(UI.left(m_currentSourceAndTarget));

        // Set the default selection
        VCMType vcmCompareOnly = types[0];
        // Preselect the entry matching the passed-in merge type, otherwise keep the first one
        for (int i = types.length - 1; i >= 0; i--)
        {
            // Scanning backwards means that when several entries share the requested type, such as
            // a built-in PROMOTE at index 0 and a custom PROMOTE at index 2, the entry at index 2
            // is preselected; if nothing matches, types[0] stays.
            VCMType vcmType = types[i];
            if (vcmType.getMergeType().equals(m_options.type))
            {
                vcmCompareOnly = vcmType;
                break;
            }
        }
        // The item listener is not attached yet, so this selection fires no handler.
        m_typeBox.setSelectedItem(vcmCompareOnly);

        // Add the listener after the initial selection and
        // update the selections manually instead
        m_typeBox.addItemListener(m_mergeTypeAction);
        // Applies the preselected type to the description, m_options.type, the default radio
        // button and the SDK options, as the listener would have done.
        updateSelections();

        // Refreshes the details tree once the initial type is stored in m_options.
        m_parentWizard.updateDetailsTree();

        Box vbox = Box.createVerticalBox();
        Box hbox = Box.createHorizontalBox();
        hbox.add(welcomeLabel);
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);
        vbox.add(Box.createVerticalStrut(12));

        hbox = Box.createHorizontalBox();
        hbox.add(m_label);
        hbox.add(Box.createHorizontalGlue());

        vbox.add(hbox);
        vbox.add(m_typeBox);
        vbox.add(Box.createVerticalStrut(6));
        vbox.add(m_description);
        vbox.add(Box.createVerticalStrut(12));

        hbox = Box.createHorizontalBox();
        hbox.add(currentView);
        hbox.add(Box.createHorizontalGlue());
        vbox.add(currentView);
        vbox.add(Box.createVerticalStrut(12));

        // Adds the assembled column at BorderLayout.CENTER of the wizard panel.
        add(vbox, BorderLayout.CENTER);

        //
        // Init finished
        //
        m_initializing = false;
    }

    //
    // Exposed methods
    //
    public VCMType getSelectedVCMType()
    {
        // The combo holds only VCMType entries and is never empty, so this cast succeeds.
        return (VCMType)m_typeBox.getSelectedItem();
    }

    public MergeType getSelectedMergeType()
    {
        return getSelectedVCMType().getMergeType();
    }

    public CustomVCMMergeType getSelectedCustomMergeType()
    {
        // Null when the selection is a built-in merge type rather than a custom one.
        return getSelectedVCMType().getCustomType();
    }

    //
    // Helper class for describing types
    //
    private class DescriptionArea extends EOLTextArea
    {
        static final long serialVersionUID = 0L;

        /**
         * Set after the first icon paint, so the parent's font is copied only once.
         */
        boolean m_painted;
        /**
         * The type currently described; null until setVCMType is first called.
         */
        VCMType m_type;

        DescriptionArea()
        {
            super(EMPTY_STRING);
            setLineWrap(true);
            setWrapStyleWord(true);
            setEditable(false);
            setForeground(Color.black);
            setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0),
                                                         BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        }

        /**
         * Shows the type's description text and schedules a repaint so that the icon changes too.
         */
        private void setVCMType(VCMType type)
        {
            m_type = type;
            setText(m_type.getDescription());
            repaint();
        }

        public void paintComponent(Graphics g)
        {
            Graphics2D g2D = (Graphics2D)g;
            // The background, icon and text are drawn only when the current type has an icon; with
            // no icon this method paints nothing.
            ImageIcon icon = m_type != null ? m_type.getIcon() : null;
            if (icon != null)
            {
                if (!m_painted)
                {
                    m_painted = true;
                    // Takes the font of the containing component instead of the text-area default,
                    // once, at the first paint.
                    setFont(getParent().getFont());
                }

                int width = getSize().width;
                int height = getSize().height;

                // Fills the area with the outer panel's background colour before the icon and text
                // are drawn on top.
                g2D.setColor(MergeTypePanel.this.background);
                g2D.fillRect(0, 0, width, height);

                // Centers the icon vertically but never above y=17: a height of 100 with a
                // 32-pixel icon gives y=34, while a height of 40 gives 4, which is raised to 17.
                int y = (height - icon.getIconHeight()) / 2;
                if (y < 17)
                {
                    y = 17;
                }

                g2D.drawImage(icon.getImage(), 0, y, null);
                // The text is painted after the icon, so it lies over the filled background and
                // the image.
                super.paintComponent(g2D);
            }
        }

        /**
         * Keeps the read-only description out of keyboard focus traversal.
         */
        public boolean isFocusable()
        {
            return false;
        }
    }

    /**
     * Method to update views and view configs according to
     * current user selections.
     */
    private void updateViews()
    {
        // Source and targets fixed by the caller are never overwritten.
        if (m_definedSourceAndTarget)
        {
            return;
        }

        // Both slots are cleared first, so a role left over from the previous radio choice does
        // not survive; only targets[0] of the targets array is managed here.
        m_options.source = null;
        m_options.targets[0] = null;
        if (m_currentSource.isSelected())
        {
            m_useCurrentViewFor = 1;
            m_options.source = m_view;
            // For PROMOTE with the current view as source, the target is implied: the current
            // view's parent view.
            if (m_options.type == MergeType.PROMOTE)
            {
                m_options.targets[0] = m_view.getParentView();
            }
        }
        else if (m_currentTarget.isSelected())
        {
            m_useCurrentViewFor = 2;
            m_options.targets[0] = m_view;
            // For REBASE with the current view as target, the source is implied: the current
            // view's parent view.
            if (m_options.type == MergeType.REBASE)
            {
                m_options.source = m_view.getParentView();
            }
        }
        else
        {
            // Reached when the source-and-target button is selected or when no button is selected.
            m_useCurrentViewFor = 3;
            m_options.source = m_view;
            m_options.targets[0] = m_view;
        }
    }

    /**
     * Method to update the enabled/disabled status of the buttons.
     */
    void enableButtons()
    {
        // Each radio button is enabled only if the validator accepts that role for the current
        // m_options.type.
        boolean enableSource = m_vcmValidator.isSourceOptionValid(m_options.type);
        boolean enableTarget = m_vcmValidator.isTargetOptionValid(m_options.type);
        boolean enableSourceAndTarget = m_vcmValidator.isSourceAndTargetOptionValid(m_options.type);

        // Set buttons
        m_currentSource.setEnabled(enableSource);
        m_currentTarget.setEnabled(enableTarget);
        m_currentSourceAndTarget.setEnabled(enableSourceAndTarget);

        // Get the finish button enabled status
        boolean requiresTargetSelection = m_vcmValidator.isTargetSelectionRequired(m_options.type);
        boolean requiresSourceSelection = m_vcmValidator.isSourceSelectionRequired(m_options.type);
        // Finish is enabled when the selected button is itself enabled and no further view must be
        // picked. For example, if source is selected and valid and no target selection is
        // required, Finish is enabled; if a target selection is still required, it stays disabled.
        boolean enableFinish = (
            (m_currentSource.isSelected() && enableSource && !requiresTargetSelection)
            ||
            (m_currentTarget.isSelected() && enableTarget && !requiresSourceSelection)
            ||
            (m_currentSourceAndTarget.isSelected() && enableSourceAndTarget));

        // Set finish button
        m_parentWizard.setFinishedEnabled(enableFinish);
    }

    //
    // Internal event handlers
    //
    ItemListener m_mergeTypeAction = new ItemListener()
    {
        // JComboBox fires DESELECTED for the old item and SELECTED for the new one; only the
        // latter is handled, so each change runs once.
        public void itemStateChanged(ItemEvent e)
        {
            if (e.getStateChange() == ItemEvent.SELECTED)
            {
                m_parentWizard.updateViewConfigPanes();
                // updateSelections sets m_options.type and the default radio button before
                // updateViews reads them. setSelected does not fire the radio ActionListener, so
                // updateViews has to be called here.
                updateSelections();
                updateViews();
                m_parentWizard.updateDetailsTree();
            }
        }
    };

    private void updateSelections()
    {
        VCMType vcmType = getSelectedVCMType();
        m_description.setVCMType(vcmType);

        MergeType type = vcmType.getMergeType();
        // A validator default of 1 selects source and 2 selects target; any other value selects
        // source and target.
        m_useCurrentViewFor = m_vcmValidator.getDefaultOptionSelection(type);
        // m_options.type changes here, before updateVCMOptions and any later enableButtons call
        // read it.
        m_options.type = type;

        // Set default user selection
        if (m_useCurrentViewFor == 1)
        {
            m_currentSource.setSelected(true);
        }
        else if (m_useCurrentViewFor == 2)
        {
            m_currentTarget.setSelected(true);
        }
        else
        {
            m_currentSourceAndTarget.setSelected(true);
        }

        // A custom type narrows the item type scope first; then the SDK options are rebuilt from
        // the defaults plus the custom overrides.
        updateSelectedTypes(vcmType);
        updateVCMOptions(vcmType);

        // Skipped during construction.
        if (!m_initializing)
        {
            enableButtons();
        }
    }

    public int getUseCurrentViewFor()
    {
        // Returns the last role set either by updateSelections from the validator default or by
        // updateViews, which assigns 1, 2 or 3.
        return m_useCurrentViewFor;
    }

    /*****************************************************************
    * Remove as selected item types that are not part of the custom
    * merge type...
    *****************************************************************/
    private void updateSelectedTypes(VCMType vcmType)
    {
        // Built-in types leave the scope flags unchanged.
        CustomVCMMergeType customType = vcmType.getCustomType();
        if (customType != null)
        {
            ObjectList selectedTypes = customType.getIncludedItemTypeNames();

            // Names are compared as strings, so each list element is reduced through toString.
            HashSet<String> customTypeNames = new HashSet<String>(selectedTypes.size());
            for (int i = 0; i < selectedTypes.size(); i++)
            {
                customTypeNames.add(selectedTypes.get(i).toString());
            }

            // A folder item type that has items gets each sub-type's include flag set to whether
            // its name is in the custom list; other item types change only when bFullScope is set.
            // For example, a custom list {A} under full scope with types A and B includes A and
            // excludes B.
            for (VCMOptions.ItemType it : m_options.typeScope)
            {
                if (it instanceof VCMOptions.FolderItemType)
                {
                    if (it.m_items != null)
                    {
                        for (VCMOptions.ItemType sit : ((VCMOptions.FolderItemType)it).m_subTypes)
                        {
                            sit.m_bIncludeItems = customTypeNames.contains(sit.m_type.getName());
                        }
                    }
                }
                else if (m_options.bFullScope)
                {
                    it.m_bIncludeItems = customTypeNames.contains(it.m_type.getName());
                }
            }
        }
    }

    public void updateVCMOptions(VCMType vcmType)
    {
        // Built-in defaults: COMPARE turns auto-merge and target locking off and every other type
        // turns them on; file-name matching defaults to on, while case sensitivity, share fixing
        // and the other locks default to off.
        MergeType type = vcmType.getMergeType();
        boolean notCompare = !MergeType.COMPARE.equals(type);
        boolean autoMergeProperties = notCompare;
        boolean autoMergeFiles = notCompare;
        boolean matchFilesByFileName = true;
        boolean treatFileNamesAsCaseSensitive = false;
        boolean fixFloatingChildShares = false;
        boolean breakLocksAutomatically = false;
        boolean lockSourceForDifference = false;
        boolean lockTargetForDifference = notCompare;
        boolean startWithMergePerspectiveCurrent = true;

        // A custom VCM type overrides the defaults
        CustomVCMMergeType customType = vcmType.getCustomType();
        // The five merge and lock options are read from a custom type only when its parent type is
        // not COMPARE, so a custom COMPARE keeps them false; the four other options always come
        // from the custom type.
        if (customType != null)
        {
            if (notCompare)
            {
                autoMergeFiles = // NOI18N
                    customType.getOption("AutoMergeFiles");

                autoMergeProperties = // NOI18N
                    customType.getOption("AutoMergeProperties");

                breakLocksAutomatically = // NOI18N
                    customType.getOption("BreakLocksAutomatically");

                lockSourceForDifference = // NOI18N
                    customType.getOption("LockSourceForDifference");

                lockTargetForDifference = // NOI18N
                    customType.getOption("LockTargetForDifference");
            }

            fixFloatingChildShares = // NOI18N
                customType.getOption("FixFloatingChildShares");

            matchFilesByFileName = // NOI18N
                customType.getOption("MatchFilesByName");

            treatFileNamesAsCaseSensitive = // NOI18N
                customType.getOption("TreatFileNamesAsCaseSensitive");

            startWithMergePerspectiveCurrent = // NOI18N
                customType.getOption("StartWithMergePerspective");
        }

        // Every setter runs on each call, so switching types fully replaces the earlier values in
        // the shared SDK options.
        Options sdkOptions = m_options.sdkOptions;
        sdkOptions.setAutoMergeProperties(autoMergeProperties);
        sdkOptions.setAutoMergeFiles(autoMergeFiles);
        sdkOptions.setMatchFilesByFileName(matchFilesByFileName);
        sdkOptions.setTreatFileNamesAsCaseSensitive(treatFileNamesAsCaseSensitive);
        sdkOptions.setFixFloatingChildShares(fixFloatingChildShares);
        sdkOptions.setBreakLocksAutomatically(breakLocksAutomatically);
        sdkOptions.setLockSourceForDifference(lockSourceForDifference);
        sdkOptions.setLockTargetForDifference(lockTargetForDifference);
        // The merge-perspective flag is passed as a yes/no string property.
        sdkOptions.setProperty("startMergePerspective", startWithMergePerspectiveCurrent ? "yes" : "no"); // NOI18N
    }

    public void initialize()
    {
        // Resets the wizard title with a null argument, then applies the current selection to the
        // SDK options before the details tree reads them.
        m_parentWizard.updateTitle(null);
        // Update options and details (in this order)...
        updateVCMOptions(getSelectedVCMType());
        // Always call update details once the selection is made...
        m_parentWizard.updateDetailsTree();
    }

    public boolean isSelectionEnabled()
    {
        return true;
    }

    /**
     * Sets m_options.source, targets[0] and bTargetScope from the radio choice, tells the wizard
     * which view and config panes to show, refreshes the SDK options and returns true in every
     * case.
     */
    public boolean canProceed()
    {
        // If we defined source and target(s), we have to wrap-up now !!!
        if (m_definedSourceAndTarget)
        {
            return true;
        }

        // Previous visibility, passed along with the new values so the wizard can compare the two.
        boolean showingTargetView = m_showTargetView;
        boolean showingSourceView = m_showSourceView;
        boolean showingSourceViewConfig = m_showSourceViewConfig;
        boolean showingTargetViewConfig = m_showTargetViewConfig;

        boolean sourceSelected = m_currentSource.isSelected();
        boolean targetSelected = m_currentTarget.isSelected();
        boolean sourceAndTargetSelected = m_currentSourceAndTarget.isSelected();

        // Source view is always shown except when the user has chosen
        // to use the current view as the source view.
        m_showTargetView = !targetSelected;
        m_showSourceView = !sourceSelected;

        // Config panes stay visible under full scope even when the current view fills that role;
        // the target config pane appears only for COMPARE.
        m_showSourceViewConfig = m_options.bFullScope || !sourceSelected;

        m_showTargetViewConfig = (m_options.bFullScope || !targetSelected)
                                 && m_options.type == MergeType.COMPARE;

        //
        // Make sure the correct values are set for the source and target view
        //
        m_options.source = null;
        m_options.targets[0] = null;
        if (sourceSelected)
        {
            m_options.source = m_view;
            m_showSourceView = false;
            if (m_options.type == MergeType.PROMOTE)
            {
                m_showTargetView = false;
                m_options.targets[0] = m_view.getParentView();
            }
        }
        else if (targetSelected)
        {
            m_options.targets[0] = m_view;
            if (m_options.type == MergeType.REBASE)
            {
                m_showSourceView = false;
                m_options.source = m_view.getParentView();
            }
        }
        else if (sourceAndTargetSelected)
        {
            m_showSourceView = false;
            m_showTargetView = false;
            m_options.source = m_view;
            m_options.targets[0] = m_view;
        }
        else if (m_options.type == MergeType.PROMOTE)
        {
            m_showTargetView = false;
        }
        else if (m_options.type == MergeType.REBASE)
        {
            m_showSourceView = false;
        }
        // Target scope applies only outside full scope, when the current view is the target but
        // not the source. The current view as target for REBASE gives true unless bFullScope is
        // set; the current view as both source and target gives false.
        m_options.bTargetScope = !m_options.bFullScope &&
                                 m_view.equals(m_options.targets[0]) &&
                                 !m_view.equals(m_options.source);

        // Each pane receives its new and its previous view and config visibility.
        m_parentWizard.updateSourcePane(m_showSourceView, showingSourceView,
                                        m_showSourceViewConfig, showingSourceViewConfig);
        m_parentWizard.updateTargetPane(m_showTargetView, showingTargetView,
                                        m_showTargetViewConfig, showingTargetViewConfig);

        // Update the options for the selected type
        updateVCMOptions(getSelectedVCMType());

        // Always return true, there is no way we should not be able to
        // proceed to the next panel.
        return true;
    }

    //
    // Item we can add to the combo box that has custom display values...
    //
    private class VCMType
    {
        /**
         * The built-in type, or the parent type of m_customType.
         */
        private MergeType m_mergeType;
        /**
         * Text shown in the combo through toString.
         */
        private String m_display;
        private String m_description;
        private ImageIcon m_icon;
        /**
         * Null for built-in entries.
         */
        private CustomVCMMergeType m_customType;

        public VCMType(MergeType type)
        {
            m_mergeType = type;
            init();
        }

        /**
         * A custom entry behaves as its parent merge type for filtering, the default options and
         * the icon.
         */
        public VCMType(CustomVCMMergeType customType)
        {
            m_customType = customType;
            m_mergeType = customType.getParentType();
            init();
        }

        // Sets display text, description and icon for the merge type
        private void init()
        {
            // A merge type outside the four handled ones leaves the icon name, the display text
            // and the description null.
            String iconName = null;

            if (MergeType.PROMOTE.equals(m_mergeType))
            {
                iconName = "vcm_promote.gif"; // NOI18N
                // A custom type supplies its own name and description; built-in entries use the
                // localized resources.
                if (m_customType != null)
                {
                    m_display = m_customType.getName();
                    m_description = m_customType.getDescription();
                }
                else
                {
                    m_display = Res.getString(Res.VCM_WIZARD_TYPE_PROMOTE);
                    m_description = Res.getString(Res.VCM_WIZARD_HINT_PROMOTE);
                }
            }
            else if (MergeType.REBASE.equals(m_mergeType))
            {
                iconName = "vcm_rebase.gif"; // NOI18N
                if (m_customType != null)
                {
                    m_display = m_customType.getName();
                    m_description = m_customType.getDescription();
                }
                else
                {
                    m_display = Res.getString(Res.VCM_WIZARD_TYPE_REBASE);
                    m_description = Res.getString(Res.VCM_WIZARD_HINT_REBASE);
                }
            }
            else if (MergeType.REPLICATE.equals(m_mergeType))
            {
                iconName = "vcm_replicate.gif"; // NOI18N
                if (m_customType != null)
                {
                    m_display = m_customType.getName();
                    m_description = m_customType.getDescription();
                }
                else
                {
                    m_display = Res.getString(Res.VCM_WIZARD_TYPE_REPLICATE);
                    m_description = Res.getString(Res.VCM_WIZARD_HINT_REPLICATE);
                }
            }
            else if (MergeType.COMPARE.equals(m_mergeType))
            {
                iconName = "vcm_compare_only.gif"; // NOI18N
                if (m_customType != null)
                {
                    m_display = m_customType.getName();
                    m_description = m_customType.getDescription();
                }
                else
                {
                    m_display = Res.getString(Res.VCM_WIZARD_TYPE_COMPARE_ONLY);
                    m_description = Res.getString(Res.VCM_WIZARD_HINT_COMPARE_ONLY);
                }
            }

            try
            {
                // Loaded from the classpath; a missing resource surfaces as an exception that is
                // caught below, leaving m_icon null so the description area paints nothing.
                m_icon = new ImageIcon(getClass().getResource("/com/caltalix/cylavan/gui/images/" + iconName)); // NOI18N
            }
            catch (Exception exc)
            {
                // If we cannot find the icon, continue. No hard failure.
            }
        }

        public String getDescription()
        {
            return m_description;
        }

        /**
         * Called by the combo box renderer to show this entry.
         */
        public String toString()
        {
            return m_display;
        }

        public ImageIcon getIcon()
        {
            return m_icon;
        }

        public MergeType getMergeType()
        {
            return m_mergeType;
        }

        public CustomVCMMergeType getCustomType()
        {
            return m_customType;
        }
    }
}
