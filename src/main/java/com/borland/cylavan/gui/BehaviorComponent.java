/*
 * Shows and edits the branching and configuration behavior of a set of view members in two tabs: a
 * modify tab with a branch-on-change checkbox and a configuration tab built around a
 * ViewConfigComponent. setItems copies the members and calls redisplayContents, which reads the
 * members' behaviors and sets the notes, checkbox states, enablement and view configuration model
 * from them. The same pass records the initial branch flag and configuration, and isBranchChanged
 * and isConfigurationChanged compare the current UI against these. The folder-tree checkbox is not
 * placed in either tab; getButtonExtension hands it out.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.BehaviorModel;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewConfigModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.TypedResource;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberBehavior;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

public class BehaviorComponent extends javax.swing.JPanel implements IButtonExtension
{
    private static final long serialVersionUID = 1L;
	private static final String EMPTY = "";

    /**
     * Copy of the members given to setItems. It is null until then, and redisplayContents treats
     * null the same as an empty list.
     */
    private IViewMembers        m_items;
    /**
     * Checkbox state written by the last redisplay; isBranchChanged compares the current selection
     * against it.
     */
    private boolean             m_initialBranch   = false;
    /**
     * Configuration of the first member, captured by redisplayContents only when there are items,
     * so an empty setItems leaves the previous value in place.
     */
    private ViewConfiguration   m_initialConfig;

    private JCheckBox     m_folderTree;
    private JCheckBox m_branchItem;
    private JTextArea  m_modifyTop;
    private JTextArea         m_configTop;
    private JTextArea         m_configMid;

    private ViewConfigComponent  m_viewConfig;
    
    /**
     * Decided from the first member's type alone. When true, redisplayContents disables the branch
     * and configuration controls last, overriding every earlier enable.
     */
    private boolean m_isRestrictedType;

    public BehaviorComponent()
    {
        // init must run first because it creates every widget that redisplayContents writes to;
        // with m_items still null, this first pass shows the no-item state.
        init();
        redisplayContents();
    }

    public void setItems(IViewMembers items)
    {
        m_items = new ViewMemberList(items.toItemArray());
        
        // The size check short-circuits before getAt(0), so an empty list gives false instead of
        // failing.
        m_isRestrictedType = m_items.size() > 0 && SDKTypeUtils.isRestrictedType(m_items.getAt(0).getType());

        redisplayContents();
    }

    public IViewMembers getItems()
    {
        return m_items;
    }

    private void init()
    {

        // Created here but added to no tab; the button pane gets it through getButtonExtension,
        // and redisplayContents controls its visibility.
        m_folderTree = ButtonFactory.createCheckBox(Res.getActionInfo(Res.BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION),
                                      null);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Both panel builders also create the fields m_modifyTop, m_branchItem, m_viewConfig,
        // m_configTop and m_configMid, so they must run inside init before any redisplay.
        tabbedPane.addTab(Res.getString(Res.MODIFY_TAB_NAME), getModifyPanel());
        tabbedPane.addTab(Res.getString(Res.CONFIGURATION_TAB_NAME), getConfigurationPanel());

        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    private void redisplayContents()
    {
        View view = null;
        ViewConfiguration config = null;
        boolean branchOnChange = false;
        boolean enabled = false;
        boolean isFixed = false;
        boolean isTip = false;

        boolean hasItems = (m_items != null && m_items.size() > 0);
        boolean isMultiSelect = hasItems && m_items.size() > 1;
        
        // get the view and branch state from the first item
        // - should we allow branching only when all are allowed?
        if (hasItems)
        {
            // The first member alone decides the view, the configuration and the modify note. The
            // cast assumes each member is an Item.
            Item item = (Item)m_items.getAt(0);
            ViewMemberBehavior behavior = item.getBehavior();
            view = item.getView();
            config = behavior.getConfiguration();
            m_initialConfig = config;
            // NOT_SUPPORTED is tested before the multi-select case, so if the first member cannot
            // branch, the checkbox stays disabled even when other selected members could branch.
            if (behavior.getBranchState() == TypedResource.BranchState.NOT_SUPPORTED.getID())
            {
                // this item doesn't support branching
                m_modifyTop.setText(Res.getString(Res.ITEM_DOESNT_SUPPORT_BRANCHING_NOTE));
            }
            else if (isMultiSelect)
            {
                // if more than one item is selected, just allow them to check the checkbox
                m_modifyTop.setText(Res.getString(Res.CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE));
                // With several members, the checkbox is enabled whatever the other members' branch
                // states are.
                enabled = true;

                // check the box if any unbranched item already branches on change
                for (int i = 0; i < m_items.size(); i++)
                {
                    // The box starts checked if any NOT_BRANCHED member already branches on
                    // change. For example, with [BRANCHED with the flag, NOT_BRANCHED without it,
                    // NOT_BRANCHED with it], the first member is skipped and the loop stops at the
                    // third, giving true.
                    ViewMemberBehavior b = ((Item)m_items.getAt(i)).getBehavior();
                    if (b.getBranchState() == TypedResource.BranchState.NOT_BRANCHED.getID()
                        && b.isBranchOnChange())
                    {
                        branchOnChange = true;
                        break;
                    }
                }
            }
            else if (behavior.getBranchState() == TypedResource.BranchState.NOT_BRANCHED.getID())
            {
                // an item that can be branched - allow them to check the checkbox
                m_modifyTop.setText(Res.getString(Res.CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE));
                enabled = true;
                branchOnChange = behavior.isBranchOnChange();
            }
            else if (behavior.getBranchState() == TypedResource.BranchState.ROOT.getID())
            {
                // this item is the main branch of a set of branches (no branching on change)
                m_modifyTop.setText(Res.getString(Res.MAIN_BRANCH_OF_ITEM_NOTE));
            }
            else if (behavior.getBranchState() == TypedResource.BranchState.BRANCHED.getID())
            {
                // this item has already been branched (no branching on change)
                m_modifyTop.setText(Res.getString(Res.ITEM_ALREADY_BRANCHED_NOTE));
            }
            
            // isFixed and isTip become true if any member is pinned or at tip; the guards keep a
            // true once found. In multi-select they only affect enablement further down, because
            // the note shows the multiple-items text.
            if (isMultiSelect)
            {
                for (int i = 0; i < m_items.size(); i++)
                {
                    item = (Item)m_items.getAt(i);
                    
                    if (!isFixed)
                        isFixed = item.getBehavior().isPinned();
                    
                    if (!isTip)
                        isTip = item.getBehavior().getConfiguration().isTip();
                }
            }
            else
            {
                isFixed = behavior.isPinned();
                isTip = config.isTip();
            }
        }
        
        // The multiple-items note wins over every other case. For a single member, or none,
        // neither pinned nor tip gives the shared-revision note, and the pinned check comes before
        // tip.
        if (isMultiSelect)
        {
            m_configTop.setText(Res.getString(Res.ITEM_MULTIPLE_ITEMS_SELECTED_NOTE));
            m_configMid.setText(EMPTY);
        }
        else if (!isFixed && !isTip)
        {
            m_configTop.setText(Res.getString(Res.ITEM_FROZEN_AT_SHARED_REVISION_NOTE));
            m_configMid.setText(EMPTY);
        }
        else if (isFixed)
        {
            // frozen ("pinned")
            m_configTop.setText(Res.getString(Res.ITEM_FROZEN_AT_REVISION_NOTE));
            m_configMid.setText(Res.getString(Res.SELECT_FLOATING_OPTION_NOTE));
        }
        else
        {
            // floating at tip
            m_configTop.setText(Res.getString(Res.ITEM_FLOATING_AT_TIP_NOTE));
            m_configMid.setText(Res.getString(Res.SPECIFY_LABEL_TO_FREEZE_NOTE));
        }

        // Without items the model is left untouched, so it keeps whatever view and configuration
        // it held before.
        ViewConfigModel model = m_viewConfig.getModel();
        if (hasItems)
        {
            model.setView(view);
            model.setViewConfiguration(config);
        }

        // branch setup
        m_branchItem.setEnabled(enabled);
        m_branchItem.setSelected(branchOnChange);
        // Saved as the baseline for isBranchChanged, so an unchanged checkbox after a redisplay
        // reports no change.
        m_initialBranch = branchOnChange;

        // entire folder tree only for a single folder (not set of items)
        m_folderTree.setVisible(false);
        if (hasItems)
        {
            // Shown only for exactly one member whose type is a Folder type; while hidden,
            // getApplyFolderTree returns false whatever the selection.
            if (m_items.size() == 1 && m_items.getAt(0).getType() instanceof Folder.Type)
                m_folderTree.setVisible(true);
        }

        if (!isFixed && !isTip)
        {
            // Disabled when no member is pinned or at tip, which includes the no-item case, since
            // both flags then stay false.
            m_viewConfig.setEnabled(false);
        }
        else
        {
            m_viewConfig.setEnabled(true);
        }
        
        // m_folderTree is not disabled here, so a restricted folder can still offer the
        // folder-tree option.
        if (m_isRestrictedType)
        {
            m_branchItem.setEnabled(false);
            m_modifyTop.setEnabled(false);
            m_configTop.setEnabled(false);
            m_configMid.setEnabled(false);
            m_viewConfig.setEnabled(false);
        }
    }

    public ViewConfiguration getViewConfiguration()
    {
        // Returns the model's current configuration, which reflects any edits made in the
        // configuration tab, not the captured m_initialConfig.
        return m_viewConfig.getModel().getViewConfiguration();
    }

    public boolean isConfigurationChanged()
    {
        return BehaviorModel.isConfigurationChanged(m_initialConfig, getViewConfiguration());
    }

    public boolean isBranchChanged()
    {
        // Compares selection only and ignores enablement, so it can report a change even when
        // getBranchOnChange returns false.
        return (m_branchItem.isSelected() != m_initialBranch);
    }

    public boolean getBranchOnChange()
    {
        // A box that is checked but disabled (for example for a restricted type) reports false.
        return (m_branchItem.isSelected() && m_branchItem.isEnabled());

    }

    public boolean getBranchEnabled()
    {
        return m_branchItem.isEnabled();
    }

    public boolean getApplyFolderTree()
    {
        if (m_folderTree.isVisible())
            return m_folderTree.isSelected();
        return false;
    }

    private JPanel getModifyPanel()
    {
        JPanel panel = new JPanel();

        m_modifyTop = UIUtil.createWordWrap(EMPTY);
        m_modifyTop.setFont(panel.getFont());
        m_modifyTop.setBackground(panel.getBackground());

        m_branchItem = ButtonFactory.createCheckBox(Res.getActionInfo(Res.BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION),
                                     null);

        // layout components
        panel.setLayout(new BorderLayout());
        // Insets are top, left, bottom, right; the 18-pixel top places the note a little lower in
        // the tab.
        panel.setBorder(BorderFactory.createEmptyBorder(18, 12, 12, 12));

        Box vbox = Box.createVerticalBox();
        
        vbox.add(UI.left(m_modifyTop));
        vbox.add(Box.createVerticalStrut(12));
        
        Box hbox = Box.createHorizontalBox();
        hbox.add(Box.createHorizontalStrut(12));
        hbox.add(m_branchItem);
        hbox.add(Box.createHorizontalGlue());
        vbox.add(hbox);

        panel.add(vbox, BorderLayout.NORTH);

        return panel;
    }

    private JPanel getConfigurationPanel()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        m_viewConfig = new ViewConfigComponent();
        // The current-configuration radio button is relabeled with the floating option action.
        m_viewConfig.configureCurrentButton(Res.getActionInfo(Res.VIEW_CONFIG_FLOATING_RADIO_ACTION));
        // Disables the date-validity check in the configuration editor.
        m_viewConfig.setCheckForValidDate(false);
        ViewConfigModel model = m_viewConfig.getModel();
        // Lets the configuration model include revisions.
        model.setIncludeRevisions(true);

        JPanel configPanel = new JPanel();
        configPanel.setLayout(new BorderLayout());
        configPanel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.CONFIGURATION_TITLE_BORDER)));
        configPanel.add(m_viewConfig, BorderLayout.CENTER);

        m_configTop = UIUtil.createWordWrap(EMPTY);
        m_configTop.setFont(panel.getFont());
        m_configTop.setBackground(panel.getBackground());

        m_configMid = UIUtil.createWordWrap(EMPTY);
        m_configMid.setFont(panel.getFont());
        m_configMid.setBackground(panel.getBackground());

        JTextArea notes = UIUtil.createWordWrap(EMPTY);
        notes.setFont(panel.getFont());
        notes.setBackground(panel.getBackground());
        notes.setText(Res.getString(Res.SHARE_LINK_ACTIVE_NOTE));

        Box vbox = Box.createVerticalBox();
        vbox.add(UI.left(m_configTop));
        vbox.add(Box.createVerticalStrut(6));
        vbox.add(UI.left(m_configMid));
        vbox.add(Box.createVerticalStrut(12));
        vbox.add(configPanel);
        vbox.add(Box.createVerticalStrut(12));
        vbox.add(UI.left(notes));
        // The tall trailing strut plus NORTH placement keeps the notes and configuration packed at
        // the top of the tab.
        vbox.add(Box.createVerticalStrut(96));

        JPanel p = new JPanel();
        p.setLayout(new BorderLayout());
        p.add(vbox, BorderLayout.NORTH);

        panel.add(p, BorderLayout.CENTER);

        return panel;
    }

    //IButtonExtension members

    /**
     * Gets the panel to add to the button pane
     * @return panel to add
     */
    @Override
    public Object getButtonExtension()
    {
        // Returns the folder-tree checkbox itself; whether it shows depends on the visibility set
        // in redisplayContents.
        return m_folderTree;
    }

    /**
     * Gets the location of the extension component. One of:<br>
     * XBUTTON_LEFT;<br>
     * XBUTTON_CENTER;<br>
     * XBUTTON_RIGHT;<br>
     * XBUTTON_AUTO
     * @return a layout constrains
     */
    @Override
    public int getExtensionLocation()
    {
        return 0;
    }
}
