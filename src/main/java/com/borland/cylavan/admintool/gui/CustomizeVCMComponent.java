package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMInfo;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.admintool.model.customVCM.CustomVCMUtils;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergeType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * GUI support for Customize View Compare and Merge.
 */
public class CustomizeVCMComponent extends AdminToolPanel
{
    //************************************************************************
    // Constants
    //************************************************************************

    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * Card names for the bottom panel. They must match the names passed to add and to
     * showCardPanel.
     */
    private static final String FILLER = "fill"; //$NON-NLS-1$

    private static final String CUSTOM = "custom"; //$NON-NLS-1$

    private static final String NEW_ICON_FILE = "/com/borland/cylavan/admintool/icons/new_vcm16.gif"; //$NON-NLS-1$

    private static final String DELETE_ICON_FILE = "/com/borland/cylavan/admintool/icons/delete_vcm16.gif"; //$NON-NLS-1$

    private static final String UP_ICON_FILE = "/com/borland/cylavan/admintool/icons/up_vcm16.gif"; //$NON-NLS-1$

    private static final String DOWN_ICON_FILE = "/com/borland/cylavan/admintool/icons/down_vcm16.gif"; //$NON-NLS-1$

    private static final String COPY_ICON_FILE = "/com/borland/cylavan/admintool/icons/copy_vcm16.gif"; //$NON-NLS-1$

    private static final String PARENT_ICON_FILE = "/com/borland/cylavan/admintool/icons/parent_vcm16.gif"; //$NON-NLS-1$

    //************************************************************************
    // Instance Data
    //************************************************************************

    /**
     * Server for the node to customize.
     */
    private Server m_server = null;

    /**
     * Cache of setting information.
     */
    private CustomVCMInfo m_info = null;

    /**
     * Has this panel been modified?
     */
    private boolean m_isDirty = false;

    /**
     * Pointer to the parent frame containing this component.
     */
    private JFrame m_parent;

    /**
     * List of all available merge types.
     */
    private JList m_mergeTypesList;

    /**
     * Add type button.
     */
    private JButton m_addButton;

    /**
     * Remove type button.
     */
    private JButton m_removeButton;

    /**
     * New custom type button.
     */
    private JButton m_newButton;

    /**
     * Delete custom type button.
     */
    private JButton m_deleteButton;

    /**
     * Copy custom type button.
     */
    private JButton m_copyButton;

    /**
     * Import custom type button.
     */
    private JButton m_importButton;

    /**
     * Export custom type button.
     */
    private JButton m_exportButton;

    /**
     * Move list up button.
     */
    private JButton m_upButton;

    /**
     * Move list down button.
     */
    private JButton m_downButton;

    /**
     * Set to use all parent merge types button.
     */
    private JButton m_allParentButton;

    /**
     * Server/project/view merge type tree.
     */
    private CustomizeVCMMergeTree m_mergeTree;

    /**
     * Custom merge type edit panel.
     */
    private CustomizeVCMMergeTypePanel m_customTypePanel;

    /**
     * Simple panel to display one component when custom type panel is not used.
     */
    private JPanel m_fillerPanel;

    /**
     * Bottom panel for custom type panel or filler.
     */
    private JPanel m_bottomPanel;

    /**
     * Current selection in merge types list.
     */
    private int m_selectedInList = -1;

    /**
     * True while the list selection is being set back to the last selection.
     */
    private boolean m_restoringSelection = false;

    //************************************************************************
    // Constructor
    //************************************************************************

    /**
     * Solitary constructor.
     */
    public CustomizeVCMComponent(Server server)
    {
        super();

        m_server = server;

        // With no server, or no stored settings, start from an empty info object. init relies on
        // m_info being non-null.
        if (server != null) {
            m_info = CustomVCMUtils.findCustomVCMInfo(server);
        }
        if (m_info == null) {
            m_info = new CustomVCMInfo();
        }

        // Build the UI only after m_info is set, because the list, tree and edit panel all read
        // from it.
        init();
    }

    //************************************************************************
    // Public Methods
    //************************************************************************

    /**
     * Set the parent frame for this control.
     */
    public void setParent(JFrame parent)
    {
        m_parent = parent;
    }

    //************************************************************************
    // Private Methods
    //************************************************************************

    /**
     * Build the user interface.
     */
    private void init()
    {
        setLayout(new BorderLayout());

        // Setup list of all available merge types.

        m_mergeTypesList = new JList();
        // Several types can be selected at once, so Add and Delete act on the whole selection.
        m_mergeTypesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_mergeTypesList.setCellRenderer(new MergeTypesListRenderer());
        m_mergeTypesList.setListData(m_info.getAllMergeTypes());
        m_mergeTypesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent ev)
            {
                // Skip the intermediate events of a drag or shift-click and act once the selection
                // settles.
                if (!ev.getValueIsAdjusting() && !m_restoringSelection) {
                    boolean proceed = true;

                    // If we selected a new type while the panel was dirty give the user
                    // a chance to undo their changes.

                    if (m_selectedInList != m_mergeTypesList.getSelectedIndex()) {
                        proceed = checkTypePanelDirty();
                    }

                    // Proceed to select the new custom type in the panel. Ensure
                    // that only one custom type can successfully be selected.

                    if (proceed) {
                        m_selectedInList = m_mergeTypesList.getSelectedIndex();

                        Object[] sel = m_mergeTypesList.getSelectedValues();
                        // The edit panel is shown only when exactly one custom type is selected.
                        // Built-in MergeType entries and multiple selections show the filler card
                        // instead.
                        if (sel.length == 1 && sel[0] instanceof CustomVCMMergeType) {
                            CustomVCMMergeType cmt = (CustomVCMMergeType)sel[0];
                            m_customTypePanel.setCustomMergeType(cmt, false, m_info.getAllMergeTypes());
                            showCardPanel(CUSTOM);
                            enableButtons();
                        }
                        else {
                            showCardPanel(FILLER);
                            enableButtons();
                        }
                    }
                    else {
                        // Set back to the last selection
                        m_restoringSelection = true;
                        try {
                            m_mergeTypesList.setSelectedIndex(m_selectedInList);
                        }
                        finally {
                            m_restoringSelection = false;
                        }
                    }
                }
            }
        });

        JScrollPane listScroll = new JScrollPane(m_mergeTypesList);
        listScroll.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        listScroll.setPreferredSize(new Dimension(150, 150));

        JPanel listPanel = new JPanel(new BorderLayout());
        listPanel.add(listScroll, BorderLayout.CENTER);
        String title = Res.getString(Res.CUSTOMIZE_VCM_ALL_MERGE_TYPES_TITLE);
        listPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));

        // Setup tree containing all server/project/view merge types.

        m_mergeTree = new CustomizeVCMMergeTree(m_server, m_info);
        JScrollPane treeScroll = new JScrollPane(m_mergeTree);
        treeScroll.setPreferredSize(new Dimension(150, 150));

        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(treeScroll, BorderLayout.CENTER);
        title = Res.getString(Res.CUSTOMIZE_VCM_AVAILABLE_MERGE_TYPES_TITLE);
        treePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));

        UI.makeSameSize(new JComponent[]{listPanel, treePanel});

        m_mergeTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent ev)
            {
                enableButtons();
            }
        });

        // Create buttons to add and remove types.

        m_addButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_ADD_BUTTON));
        m_addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                Object[] listSel = m_mergeTypesList.getSelectedValues();
                if (listSel != null) {
                    m_mergeTree.addMergeTypesToSelectedNode(listSel);
                    // The change is held in memory and written out only when close is called with
                    // doSave.
                    m_isDirty = true;
                }
            }
        });

        m_removeButton = UIComponentFactory.createButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_REMOVE_BUTTON));
        m_removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                Object treeSel = m_mergeTree.getSelectedObject();
                // Only merge type entries are removed. Server, project and view nodes are left in
                // place.
                if (treeSel instanceof String ||
                    treeSel instanceof MergeType ||
                    treeSel instanceof CustomVCMMergeType) {
                    m_mergeTree.removeCurrentNode();

                    m_isDirty = true;
                    enableButtons();
                }
            }
        });

        // Setup button bar allowing type creation, copy, and deletion.

        m_newButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_NEW_BUTTON),
                new ImageIcon(getClass().getResource(NEW_ICON_FILE)));
        m_newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                // Unsaved edits in the panel are settled first. Cancel leaves the panel as it is.
                if (checkTypePanelDirty()) {
                    // A new type starts with an empty name and PROMOTE as its base. The true flag
                    // marks it as new, so saving adds it rather than replacing an existing type.
                    CustomVCMMergeType newType = new CustomVCMMergeType(EMPTY, MergeType.PROMOTE);
                    m_customTypePanel.setCustomMergeType(newType, true, m_info.getAllMergeTypes());
                    showCardPanel(CUSTOM);
                }
            }
        });

        m_copyButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_COPY_BUTTON),
                new ImageIcon(getClass().getResource(COPY_ICON_FILE)));
        m_copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                if (checkTypePanelDirty()) {
                    Object obj = m_mergeTypesList.getSelectedValue();
                    if (obj instanceof CustomVCMMergeType) {
                        CustomVCMMergeType toCopy = (CustomVCMMergeType)obj;
                        Object[] args = new Object[]{toCopy.getName()};
                        // The copy gets a name formatted from the original's name and is edited as
                        // a new type, so saving leaves the original unchanged.
                        String newName = Res.formatKey(Res.CUSTOMIZE_VCM_COPY_FORMAT, args);
                        CustomVCMMergeType copy = toCopy.createCopy(newName);
                        m_customTypePanel.setCustomMergeType(copy, true, m_info.getAllMergeTypes());
                        showCardPanel(CUSTOM);
                    }
                }
            }
        });

        m_deleteButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_DELETE_BUTTON),
                new ImageIcon(getClass().getResource(DELETE_ICON_FILE)));
        m_deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                Object[] sel = m_mergeTypesList.getSelectedValues();
                Vector cmTypes = new Vector();
                // Only custom types are deleted. Built-in MergeType entries in a mixed selection
                // are skipped, though enableButtons leaves Delete disabled for such a selection.
                for (int i = 0; i < sel.length; ++i) {
                    if (sel[i] instanceof CustomVCMMergeType) {
                        m_info.removeCustomMergeType((CustomVCMMergeType)sel[i]);
                        cmTypes.add(sel[i]);
                        m_isDirty = true;
                    }
                }

                // If we removed types that existed in our ordered types vector
                // we need to reload the tree.

                final CustomVCMMergeType[] deletedTypes = new CustomVCMMergeType[cmTypes.size()];
                cmTypes.toArray(deletedTypes);
                // The tree is rebuilt only when a deleted type was also in the ordered cache.
                // Otherwise its nodes are left as they are.
                if (m_info.removeDeletedTypesFromOrderedCache(deletedTypes)) {
                    m_mergeTree.reloadTreeNodes(m_info);
                }

                // Reload the list so deleted types disappear. This clears the selection, so the
                // filler card is shown next.
                m_mergeTypesList.setListData(m_info.getAllMergeTypes());

                showCardPanel(FILLER);
            }
        });

        m_upButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_UP_BUTTON),
                new ImageIcon(getClass().getResource(UP_ICON_FILE)));
        m_upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                m_mergeTree.moveSelectionUp(true);
                // Up, Down and All Parent assume their buttons are enabled only when enableButtons
                // found the action possible.
                m_isDirty = true;
            }
        });

        m_downButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_DOWN_BUTTON),
                new ImageIcon(getClass().getResource(DOWN_ICON_FILE)));
        m_downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                m_mergeTree.moveSelectionDown(true);
                m_isDirty = true;
            }
        });

        m_allParentButton = UIComponentFactory.createToolbarButton(Res.getActionInfo(Res.CUSTOMIZE_VCM_PARENT_BUTTON),
                new ImageIcon(getClass().getResource(PARENT_ICON_FILE)));
        m_allParentButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                m_mergeTree.setSelectionToUseParentMergeTypes(true);
                m_isDirty = true;
            }
        });

        // Message when custom merge type panel is not visible and a panel
        // for showing custom type information.

        UI.makeSameSize(new JComponent[]{m_addButton, m_removeButton});

        m_bottomPanel = new JPanel(new CardLayout());

        m_fillerPanel = new JPanel(new BorderLayout());
        JLabel label = new JLabel(Res.getString(Res.CUSTOMIZE_VCM_SELECT_CUSTOM_LABEL));
        Container vCon = UI.vcenter(label);
        Container hCon = UI.hcenter(vCon);
        m_fillerPanel.add(hCon);

        m_bottomPanel.add(m_fillerPanel, FILLER);

        m_customTypePanel = new CustomizeVCMMergeTypePanel(m_server);
        m_customTypePanel.addSaveListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev)
            {
                // The save event carries the edited type as its source and the name it had before
                // editing as its action command.
                Object obj = ev.getSource();
                String origName = ev.getActionCommand();
                if (obj instanceof CustomVCMMergeType) {
                    CustomVCMMergeType type = (CustomVCMMergeType)obj;

                    // An existing type is replaced by removing it under its name before editing,
                    // taken from the action command, so a rename does not leave the old entry
                    // behind. A new type has nothing to remove.
                    if (!m_customTypePanel.isNewCustomMergeType()) {
                        m_info.removeCustomMergeType(origName);
                    }
                    m_info.addCustomMergeType(type);

                    //  If the type name was changed, we may need to change the
                    //  ordered cache if this existed in the cache.  (If this was
                    //  a new type it would not be in the cache.)

                    if (!m_customTypePanel.isNewCustomMergeType() && !origName.equals(type.getName())) {
                        if (m_info.updateOrderedTypesWithNewName(origName, type)) {
                            m_mergeTree.reloadTreeNodes(m_info);            // Reload on name change.
                        }
                    }

                    // Resetting the list data clears the selection. Selecting the saved type again
                    // fires the list selection listener, which shows it in the edit panel.
                    m_mergeTypesList.setListData(m_info.getAllMergeTypes());
                    m_mergeTypesList.setSelectedValue(type, true);

                    m_isDirty = true;
                }
            }
        });
        m_bottomPanel.add(m_customTypePanel, CUSTOM);

        CardLayout layout = (CardLayout)m_bottomPanel.getLayout();
        // Start on the filler card, which was added to the card layout first.
        layout.first(m_bottomPanel);

        // Toolbar's for buttons in the list and tree panels.

        JToolBar leftBar = new JToolBar(JToolBar.VERTICAL);
        leftBar.setFloatable(false);
        leftBar.add(m_newButton);
        leftBar.add(m_copyButton);
        leftBar.add(m_deleteButton);
        listPanel.add(leftBar, BorderLayout.WEST);

        JToolBar rightBar = new JToolBar(JToolBar.VERTICAL);
        rightBar.setFloatable(false);
        rightBar.add(m_upButton);
        rightBar.add(m_downButton);
        rightBar.addSeparator();
        rightBar.add(m_allParentButton);
        treePanel.add(rightBar, BorderLayout.EAST);

        Box buttons = Box.createVerticalBox();
        buttons.add(Box.createVerticalGlue());
        buttons.add(m_addButton);
        buttons.add(Box.createVerticalStrut(12));
        buttons.add(m_removeButton);
        buttons.add(Box.createVerticalGlue());

        Box top = Box.createHorizontalBox();
        top.add(listPanel);
        top.add(Box.createHorizontalStrut(12));
        top.add(buttons);
        top.add(Box.createHorizontalStrut(12));
        top.add(treePanel);

        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.add(top, BorderLayout.CENTER);
        topPanel.setPreferredSize(new Dimension(300, 150));

        JSplitPane splitter = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitter.setTopComponent(topPanel);
        splitter.setBottomComponent(m_bottomPanel);

        add(splitter, BorderLayout.CENTER);

        // Set the initial button states.

        enableButtons();
    }

    /**
     * Show panel based on type card name.
     */
    private void showCardPanel(String name)
    {
        CardLayout layout = (CardLayout)m_bottomPanel.getLayout();
        if (name.equals(CUSTOM)) {
            layout.show(m_bottomPanel, name);
            // The card names alone do not hide the edit panel: isCustomTypePanelDirty checks
            // isVisible, so the panel not on show must be made invisible or its unsaved edits
            // would still count as dirty. This relies on the filler panel being added first (index
            // 0) and the custom panel second (index 1).
            m_bottomPanel.getComponent(0).setVisible(false);
            m_bottomPanel.getComponent(1).setVisible(true);
            m_bottomPanel.validate();
        }
        else {
            layout.show(m_bottomPanel, name);
            m_bottomPanel.getComponent(1).setVisible(false);
            m_bottomPanel.getComponent(0).setVisible(true);
            m_bottomPanel.validate();
        }
        m_bottomPanel.revalidate();
        m_bottomPanel.repaint();
    }

    /**
     * Update the enabled state of all buttons from the list and tree selections.
     */
    public void enableButtons()
    {
        // Setup state of all buttons.  The following controls
        // use the state of the list to determine their enabled
        // state:

        Object[] listSel = m_mergeTypesList.getSelectedValues();
        // Delete needs a non-empty selection made only of custom types. Copy needs exactly one
        // custom type selected.
        boolean enableDelete = listSel.length > 0;
        boolean enableCopy = false;

        for (int i = 0; i < listSel.length; ++i) {
            if (listSel[i] instanceof MergeType) {
                enableDelete = false;
            }
            if (listSel[i] instanceof CustomVCMMergeType && listSel.length == 1) {
                enableCopy = true;
            }
        }

        // The following controls use the state of the tree
        // to determine their enabled state.

        Object treeSel = m_mergeTree.getSelectedObject();
        // Server, project and view nodes are containers: merge types can be added to them or reset
        // to the parent's types. Any other node is an entry that can be removed or reordered.
        if (treeSel instanceof Server || treeSel instanceof Project || treeSel instanceof View) {
            m_addButton.setEnabled(listSel.length > 0 && treeSel != null);
            m_removeButton.setEnabled(false);
            m_upButton.setEnabled(false);
            m_downButton.setEnabled(false);
            // With false the tree call only reports whether the action is possible, so the same
            // method decides both the enabled state and, when clicked with true, does the work.
            m_allParentButton.setEnabled(m_mergeTree.setSelectionToUseParentMergeTypes(false));
        }
        else {
            m_addButton.setEnabled(false);
            m_removeButton.setEnabled(treeSel != null);
            m_upButton.setEnabled(m_mergeTree.moveSelectionUp(false));
            m_downButton.setEnabled(m_mergeTree.moveSelectionDown(false));
            m_allParentButton.setEnabled(false);
        }

        // Finally enable all the other buttons.

        m_copyButton.setEnabled(enableCopy);
        m_deleteButton.setEnabled(enableDelete);
    }

    /**
     * Are there unsaved changes?
     */
    public boolean isDirty()
    {
        // Changes to the tree or the list and unsaved edits in the visible type panel both count.
        return m_isDirty || isCustomTypePanelDirty();
    }

    /**
     * Is the custom merge type visible and dirty?
     */
    private boolean isCustomTypePanelDirty()
    {
        // A hidden panel's edits are ignored, so switching to the filler card leaves the panel's
        // unsaved edits out of this check.
        if (m_customTypePanel.isVisible()) {
            return m_customTypePanel.isDirty();
        }
        return false;
    }

    /**
     * Closing the control and optionally prompt to save changes.
     */
    public boolean close(boolean doSave)
    {
        if (doSave && isDirty()) {
            try {
                // Cancel in the save prompt aborts the close.
                if (!checkTypePanelDirty()) {
                    return false;
                }
                else {
                    // A null file name means the save location was not found. The user is warned
                    // and the close is refused.
                    com.cylavan.File fileName = CustomVCMUtils.save(m_info, m_server, EMPTY);
                    if (fileName != null) {
                        return true;
                    }
                    else {
                        String msg = Res.getString(Res.EXTENSIONS_PROJECT_FOLDER_NOT_FOUND);
                        UI.showWarningDialog(this, Res.getString(Res.CUSTOM_MERGE_TYPE_ERROR_TITLE), msg);
                    }
                }
            }
            catch (Throwable th) {
                // Any failure while saving is reported and the close is refused.
                ErrorHandler.showError(this, th);
            }
        }
        else {
            // Nothing to save, or saving not requested: close at once.
            return true;
        }
        return false;
    }

    /**
     * Check if the panel is dirty and the user should have an opportunity to
     * save the changes or not.
     */
    private boolean checkTypePanelDirty()
    {
        // If custom type panel is visible and dirty, give the user a chance to save changes.

        if (isCustomTypePanelDirty()) {
            int val = JOptionPane.showConfirmDialog(CustomizeVCMComponent.this,
                    Res.getString(Res.CUSTOM_MERGE_TYPE_SAVE_CHANGES_MESSAGE),
                    Res.getString(Res.CUSTOM_MERGE_TYPE_ERROR_TITLE), JOptionPane.YES_NO_CANCEL_OPTION);

            // Returning false means do not proceed with selecting a different custom type since
            // the user didn't want to save/undo their changes.

            if (val == JOptionPane.YES_OPTION) {
                m_customTypePanel.save();
                return true;
            }
            else if (val == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    //************************************************************************
    // Class: MergeTypesListRenderer
    //************************************************************************

    private class MergeTypesListRenderer extends DefaultListCellRenderer
    {
        /**
         * Solitary constructor.
         */
        public MergeTypesListRenderer()
        {
            super();
        }

        /**
         * Return component to display item in list.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus)
        {
            // The superclass call sets the selection colours and focus border. The text is then
            // replaced, so null names and values that are neither kind of merge type show as
            // empty.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            String display = null;

            if (value instanceof MergeType) {
                display = ((MergeType)value).getName();
            }
            else if (value instanceof CustomVCMMergeType) {
                display = ((CustomVCMMergeType)value).getName();
            }
            setText(display == null ? EMPTY : display);
            return this;
        }
    }
}
