/*
 * Shows and edits access control entries for several object types inside one panel. A type list
 * feeds a table of entries and a permission tree. Choosing a type creates a new AclEntrySource,
 * loads that type's entry array into the table model and rebuilds the tree, whose group check
 * boxes and permission toggles all listen to that source. Choosing a table row pushes the chosen
 * entry into the source. Table model changes are written back into the selected type object and
 * mark the data dirty, which enables the apply and reset buttons. Apply confirms and stores the
 * rights through the admin model, and reset restores them and reselects the type. After
 * construction, setServer must run before setACLModels, because selecting the first type can reach
 * isReadOnly, which reads the server's types for plain models.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.AccessRightsAdminModel;
import com.borland.cylavan.gui.model.AccessRightsInfo;
import com.borland.cylavan.gui.model.AccessRightsModel;
import com.borland.cylavan.gui.model.AclEntrySource;
import com.borland.cylavan.gui.model.AclEntrySourceListener;
import com.borland.cylavan.gui.model.AclModelListener;
import com.borland.cylavan.gui.model.AclTableModel;
import com.borland.cylavan.gui.model.AclTypeObject;
import com.borland.cylavan.gui.model.FilterAccessRightsModel;
import com.borland.cylavan.gui.model.GroupPropertyEditorModel;
import com.borland.cylavan.gui.model.IButtonExtension;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.QueryAccessRightsModel;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserPropertyEditorModel;
import com.borland.cylavan.gui.swing.AclTable;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.PermissionToggle;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ACE;
import com.cylavan.Server;
import com.cylavan.Type;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A simple component to allow viewing and editing access control lists. This
 * component is <i>not</i> a dialog.
 * <p>
 * The panel contains a list of SDK objects on the left, and an ACE viewer on the right.
 * The right panel contains a table of ACEs and a tree of permissions. The ACE table
 * is used to control ACEs and the permission tree reflects the ACE permissions.
 * <p>
 * The component provides apply and reset buttons as a button extension, and
 * acts as an input validator.
 */
public class AccessRightsAdminComponent extends JPanel implements InputValidator, IButtonExtension {
    
    /**
     * Client property key and value passed to JTree.putClientProperty so the permission tree draws
     * angled connector lines between nodes.
     */
    private static final String LINE_STYLE = "JTree.lineStyle";
    private static final String ANGLED = "Angled";
    /**
     * UIManager defaults keys; the tree renderer reads these colors once and reuses them for
     * normal and selected cells.
     */
    private static final String TEXT_BG = "Tree.textBackground";
    private static final String TEXT_FG = "Tree.textForeground";
    private static final String SEL_BG = "Tree.selectionBackground";
    private static final String SEL_FG = "Tree.selectionForeground";
    /**
     * String spacing arguments passed to UI.horiz when addACE lays out the add dialog; they are
     * used as they stand.
     */
    private static final String UI_SPACE_4 = "6";
    private static final String UI_SPRING = "spring";
    private static final String UI_SPACE_10 = "12";
    
    /**
     * Null until setServer is called; addACE and isReadOnly dereference it, so it must be set
     * before those paths run.
     */
    private Server m_server = null;
    /**
     * Replaced by a new instance every time a type is selected, and null while no type is
     * selected; the tree toggles built in addGroups stay bound to the instance that was current at
     * that moment.
     */
    private AclEntrySource m_source = null;
    /**
     * The hidden root holds one node per permission group, whose user object is a JCheckBox; each
     * group node holds PermissionToggle leaves.
     */
    private JTree m_tree;
    /**
     * Holds AclTypeObject entries; its single selection decides which type's entries the table and
     * tree show.
     */
    private JList m_typesList;
    private AclTable m_table;
    /**
     * Obtained from m_table, so the table and this component share one model holding the selected
     * type's entry array.
     */
    private AclTableModel m_model;
    private AccessRightsAdminModel m_adminModel;
    /**
     * Reports errors and messages for every handler in this component, and is passed to the admin
     * model when data is confirmed.
     */
    private ErrorHandlerImpl m_handler;
    private JButton m_add;
    private JButton m_remove;
    private JButton m_moveUp;
    private JButton m_moveDown;
    private JButton m_selectAll;
    private JButton m_clearAll;
    private JRadioButton m_grant;
    private JRadioButton m_deny;
    /**
     * Holds the apply and reset buttons; it is handed out through getButtonExtension and is never
     * added to this panel.
     */
    private Box m_buttonExt;
    /**
     * Its enabled state doubles as the dirty flag: the selection handlers call
     * setEnablement(m_apply.isEnabled()) so that refreshing the other buttons keeps the current
     * dirtiness.
     */
    private JButton m_apply;
    private JButton m_reset;
    
    /**
     * Create an access control list admin component. No data is set
     * and the component requires initialization.
     */
    public AccessRightsAdminComponent() {
        // The handler and all widgets are created afterward; init does not read the admin model,
        // so the model only has to exist before setACLModels is called.
        setAccessRightsAdminModel(new AccessRightsAdminModel());
        m_handler = new ErrorHandlerImpl(this);
        // Builds every child widget; no type list data exists yet, so the panel starts empty until
        // setACLModels is called.
        init();
    }
    
    /**
     * Register the model with the admin component.
     *
     * @param model a new AccessRightsAdminModel
     */
    public void setAccessRightsAdminModel(AccessRightsAdminModel model) {
        // Only stores the reference; the type list is not refilled, so setACLModels has to be
        // called again to show the new model's types.
        m_adminModel = model;
    }
    
    /**
     * Obtain the model used by this admin component.
     *
     * @return a reference to the model currently in use
     */
    public AccessRightsAdminModel getAccessRightsAdminModel() {
        return m_adminModel;
    }
    
    /**
     * Since groups and users can be associated with this component, you must
     * supply a Server object.
     *
     * @param server a Server object
     * @see #setAccessRightsAdminModel
     */
    public void setServer(Server server) {
        m_server = server;
        // A null server is stored, but the table model is left with the server it already had.
        if (m_server != null) {
            m_server.refreshUsers();
            m_server.refreshGroups();
            
            // The table model receives the server only after its users and groups have been
            // refreshed.
            m_model.setServer(m_server);
        }
    }
    
    /**
     * Get the currently set Server object.
     * 
     * @return the currently set Server
     */
    public Server getServer() { return m_server; }
    
    /**
     * Register ACL types with this component. The models are passed on to the
     * AccessRightsAdminModel and the type list is filled; a null value
     * empties the list.
     *
     * @param models the array of models describing the access rights of each type
     * @see #setAccessRightsAdminModel
     * @see com.borland.cylavan.gui.model.AccessRightsAdminModel#setACLModels
     */
    public void setACLModels(AccessRightsModel[] models) {
        // The admin model is updated first because getACLTypeObjects below reads the type objects
        // it builds from these models.
        m_adminModel.setACLModels(models);
        
        if (models != null) {
            AclTypeObject[] objects = m_adminModel.getACLTypeObjects();
            if (objects != null) {
                m_typesList.setListData(objects);
                if (objects.length > 0) {
                    // Selecting the first type fires the list's selection listener, which loads
                    // that type's entries into the table and rebuilds the tree; false means the
                    // list is not scrolled.
                    m_typesList.setSelectedValue(objects[0], false);
                }
            }
            else m_typesList.setListData( new AclTypeObject[0] );
        }
        else m_typesList.setListData( new AclTypeObject[0] );
    }
    
    /**
     * Initialize the component.
     */
    private void init() {
        JPanel typePanel = getTypePanel();
        Box aclPanel = getAclPanel();
        
        // Must come after both panel builders and before setEnablement, because setEnablement
        // touches m_apply and m_reset created here, as well as buttons created in getTablePanel
        // and getTreePanel.
        createButtonExtension();
        // Starts clean: apply and reset are disabled, and with no source or table selection every
        // editing button is disabled too.
        setEnablement(false);
        
        setLayout( new BorderLayout() );
        setPreferredSize(new Dimension(800, 600));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        add(typePanel, BorderLayout.WEST);
        add(aclPanel, BorderLayout.CENTER);
    }
    
    /**
     * Instantiate a new AclEntrySource and register an anonymous listener.
     * 
     * @return an AclEntrySource with an attached listener
     */
    private AclEntrySource getNewSource() {
        // The source starts with no entry; the type list listener sets its entry after the tree
        // has registered its own listeners.
        AclEntrySource source = new AclEntrySource(null);
        
        // The listener reads this final alias rather than m_source, so it stays tied to this
        // source even after m_source is replaced.
        final AclEntrySource src = source;
        source.addAclEntrySourceListener
        (
            new AclEntrySourceListener() {
                // Keeps the grant and deny radio buttons in step with the current entry's granted
                // flag; with no entry the radios keep their last state, and setEnablement disables
                // them in that case.
                public void aclEntryChanged(ACE entry) {
                    if (src.getACE() != null) {
                        m_grant.setSelected(src.getACE().isGranted());
                        m_deny.setSelected(!src.getACE().isGranted());
                    }
                }
                
                // Fires after an in-place edit of the current entry, such as a grant/deny flip,
                // and applies the same radio sync as an entry change.
                public void aclEntryDataChanged() {
                    if (src.getACE() != null) {
                        m_grant.setSelected(src.getACE().isGranted());
                        m_deny.setSelected(!src.getACE().isGranted());
                    }
                }
            }
        );
        return source;
    }

    /**
     * Create the list of SDK objects.
     *
     * @return a panel containing a list in a scroll pane
     */
    private JPanel getTypePanel() {
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION));
        m_typesList = new JList();
        lbl.setLabelFor(m_typesList);
        // Single selection means getSelectedValue always names exactly one type, or none.
        m_typesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        JScrollPane pane = new JScrollPane(m_typesList);
        pane.setBorder(BorderFactory.createLoweredBevelBorder());
        // Fills the unused viewport area with the list's own background so short lists do not show
        // a different color below them.
        pane.getViewport().setBackground(m_typesList.getBackground());
        
        m_typesList.addListSelectionListener
        (
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Intermediate events while the selection is still moving are ignored, so the
                    // table and tree are rebuilt once per final choice.
                    if (e.getValueIsAdjusting()) return;

                    Object selectedValue = m_typesList.getSelectedValue();
                    if (selectedValue != null) {
                        AclTypeObject obj = (AclTypeObject) selectedValue;

                        // It's critical to set the ACL entry source first, then
                        // the table. We are causing the table to fire a selection,
                        // which is received by the set source.
                        m_source = getNewSource();
                        
                        // Update the table first
                        ACE entries[] = obj.getAcl();
                        // A type with no entries yields null; an empty array keeps the table model
                        // and the index-0 checks below working.
                        if (entries == null) entries = new ACE[0];
                        m_model.setAcl(entries);
                        m_table.refreshTableData();
                        
                        // Update the tree
                        addGroups(obj);
                        
                        // Selecting row 0 fires the table listener, which also feeds row 0 to the
                        // source. The explicit setACE runs after addGroups so the tree listeners
                        // just registered on the new source hear the entry. It also covers the
                        // case where row 0 was already selected and no selection event fires.
                        if (entries.length > 0) {
                            m_table.setRowSelectionInterval(0, 0);
                            m_source.setACE(entries[0]);
                        }
                        else m_source.setACE(null);
                    }
                    else {
                        // No type is selected: the source is dropped so tree and table handlers
                        // stop pushing entries, and the table and tree are emptied.
                        m_table.clearSelection();
                        
                        m_source = null;
                        m_model.setAcl(new ACE[0]);
                        m_table.refreshTableData();
                        
                        // Clear the tree
                        addGroups(null);
                    }
                    
                    // Only set the enablement on the buttons to the current
                    // state of the apply button; this ensures we are not
                    // enabling an action wrongly
                    setEnablement(m_apply.isEnabled());
                }
            }
        );
        Box box = Box.createHorizontalBox();
        box.add(lbl);
        box.add(Box.createHorizontalGlue());
        
        Box vert = Box.createVerticalBox();
        vert.add(box);
        vert.add(pane);
        
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.add(vert, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Place the groups and their specific essential permissions into the
     * permission tree. This should be called when the selected set of
     * types change.
     */
    private void addGroups(final AclTypeObject type) {
        // Old group nodes are removed and the model is reloaded before rebuilding; with a null
        // type the tree is left empty.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
        root.removeAllChildren();
        ((DefaultTreeModel) m_tree.getModel()).reload();
        
        if (type != null) {
            // Builds one group node per name from getGroups, labelled with getGroupName, and adds
            // its permissions as leaves. The caller must already have replaced m_source, because
            // listeners and toggles are attached to it.
            final AccessRightsModel model = type.getModel();
            String[] groups = model.getGroups();
            
            for (int i = 0; i < groups.length; i++) {
                final JCheckBox box = new JCheckBox( model.getGroupName(groups[i]) );
                // The read-only flag is applied both to the group check box and to every toggle
                // beneath it.
                final boolean isReadOnly = isReadOnly(type);

                final DefaultMutableTreeNode node = new DefaultMutableTreeNode(box);
                m_source.addAclEntrySourceListener
                (
                    new AclEntrySourceListener() {
                        public void aclEntryChanged(ACE entry) {
                            // The box is enabled only while the source holds an entry. When
                            // enabled, it is checked only if every PermissionToggle child is
                            // selected, then disabled again for read-only types. For example,
                            // toggles selected, selected and unselected leave the box unchecked.
                            box.setEnabled(m_source.getACE() != null);
                            box.setSelected(false);
                            
                            if (box.isEnabled()) {
                                boolean select = true;
                                for (int i = 0; i < node.getChildCount(); i++) {
                                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
                                    Object userObject = child.getUserObject();
                                    if (userObject instanceof PermissionToggle) {
                                        PermissionToggle toggle = (PermissionToggle) userObject;
                                        if (!toggle.isSelected()) {
                                            select = false;
                                            break;
                                        }
                                    }
                                }
                                box.setSelected(select);
                                box.setEnabled(!isReadOnly);
                            }
                        }
                        
                        // Handles in-place changes to the current entry with the same rule, so the
                        // group box follows grant/deny flips and permission edits.
                        public void aclEntryDataChanged() {
                            box.setEnabled(m_source.getACE() != null);
                            box.setSelected(false);
                            
                            if (box.isEnabled()) {
                                boolean select = true;
                                for (int i = 0; i < node.getChildCount(); i++) {
                                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
                                    Object userObject = child.getUserObject();
                                    if (userObject instanceof PermissionToggle) {
                                        PermissionToggle toggle = (PermissionToggle) userObject;
                                        if (!toggle.isSelected()) {
                                            select = false;
                                            break;
                                        }
                                    }
                                }
                                box.setSelected(select);
                                box.setEnabled(!isReadOnly);
                            }
                        }
                    }
                );
                // The group node is attached before its leaves are added; the listener above reads
                // the children only when it fires, by which time they are present.
                root.add(node);
                
                // Each permission becomes a toggle built from its action info and mask and tied to
                // the current source.
                AccessRightsInfo rights[] = model.getPermissions( groups[i] );
                for (int j = 0; j < rights.length; j++) {
                    PermissionToggle toggle = ButtonFactory.createPermissionToggle(rights[j].getActionInfo(), rights[j].getMask(), m_source);
                    toggle.setIsReadOnly(isReadOnly);

                    node.add( new DefaultMutableTreeNode(toggle) );
                }
            }
            
            // After a type change every group is expanded so all permissions are visible at once.
            reloadTree(true);
        }
    }
    
    /**
     * Create the ACL table and associated controls.
     *
     * @return a panel containing the ACL components
     */
    private Box getAclPanel() {
        //
        // Create the tree
        //
        JPanel treePanel = getTreePanel();
        
        // create the table
        JPanel tablePanel = getTablePanel();
        
        // Stuff them together into a box, with a little space
        Box box = Box.createHorizontalBox();
        // The table sits on the left and the permission tree on the right, each preceded by a
        // 6-pixel gap.
        box.add( Box.createHorizontalStrut(6) );
        box.add(tablePanel);
        box.add( Box.createHorizontalStrut(6) );
        box.add(treePanel);
        
        return box;
    }

    /**
     * Create the panel contained by the ACL table.
     *
     * @return a panel with an ACL table
     */
    private JPanel getTablePanel() {
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION));
        m_table = new AclTable();
        // The table owns its model; keeping a reference lets handlers edit entries and read the
        // entry array directly.
        m_model = m_table.getAclTableModel();
        // Starts with an empty entry array so the table can render before any type is selected.
        m_model.setAcl(new ACE[0]);
        m_table.refreshTableData();
        
        // Make sure we listen for changes to the model
        m_model.addAclModelListener
        (
            new AclModelListener() {
                // Any add, remove or move in the table model replaces the array, which is written
                // back into the selected type object and marks the data dirty. With no type
                // selected the change is neither stored nor marked dirty.
                public void aclModelChanged(ACE[] acl) {
                    Object selectedValue = m_typesList.getSelectedValue();
                    if (selectedValue != null) {
                        AclTypeObject obj = (AclTypeObject) selectedValue;
                        obj.setAcl(acl);
                        setEnablement(true);
                    }
                }
            }
        );
        
        lbl.setLabelFor(m_table);
        JScrollPane pane = new JScrollPane(m_table);
        pane.setBorder(BorderFactory.createLoweredBevelBorder());
        pane.getViewport().setBackground(m_table.getBackground());
        
        m_table.getSelectionModel().addListSelectionListener
        (
            new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Only the settled selection is pushed to the source.
                    if (e.getValueIsAdjusting()) return;

                    if (m_source != null) {
                        if ( !m_table.getSelectionModel().isSelectionEmpty() ) {
                            // The row index is used directly as an index into the model's entry
                            // array, so table row order has to match array order.
                            int index = m_table.getSelectionModel().getMaxSelectionIndex();
                            ACE selected = m_model.getAcl()[index];
                            // Setting the entry makes the grant/deny radios and group check boxes
                            // update through their source listeners.
                            m_source.setACE(selected);
                        }
                        else {
                            m_source.setACE(null);
                        }
                    }
                    
                    // Recomputes the group boxes from the toggles while keeping which groups are
                    // expanded.
                    reloadTree(false);

                    // Only set the enablement on the buttons to the current
                    // state of the apply button; this ensures we are not
                    // enabling an action wrongly
                    setEnablement(m_apply.isEnabled());
                }
            }
        );

        /////////////////////////////////////////////
        // Add the needed buttons for managing ACLs
        /////////////////////////////////////////////
        
        // Create the buttons
        m_add = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION), null);
        m_add.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) { addACE(); }
            }
        );
        
        m_remove = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION), null);
        m_remove.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        if ( !m_table.getSelectionModel().isSelectionEmpty() ) {
                            int index = m_table.getSelectionModel().getMaxSelectionIndex();
                            // After removal the selection is cleared, which fires the selection
                            // listener; that sets a null entry on the source and disables the
                            // entry-specific controls.
                            m_model.removeACE(index);
                            m_table.refreshTableData();
                            m_table.getSelectionModel().clearSelection();
                        }
                    }
                    catch (Throwable err) { m_handler.handleError(null, null, err, null, null, 0, 0, 1); }
                }
            }
        );
        
        m_moveUp = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION), null);
        m_moveUp.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if ( !m_table.getSelectionModel().isSelectionEmpty() ) {
                        int index = m_table.getSelectionModel().getMaxSelectionIndex();
                        // moveUp reports whether the entry moved. Only then is the table refreshed
                        // and the selection moved to follow it, for example from row 2 to row 1.
                        // The new selection also re-feeds the moved entry to the source.
                        if ( m_model.moveUp(index) ) {
                            m_table.refreshTableData();
                            m_table.getSelectionModel().setSelectionInterval(index - 1, index - 1);
                        }
                    }
                }
            }
        );
        
        m_moveDown = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION), null);
        m_moveDown.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if ( !m_table.getSelectionModel().isSelectionEmpty() ) {
                        int index = m_table.getSelectionModel().getMaxSelectionIndex();
                        // Mirrors move up: on success the selection follows the entry down one
                        // row, for example from row 1 to row 2.
                        if ( m_model.moveDown(index) ) {
                            m_table.refreshTableData();
                            m_table.getSelectionModel().setSelectionInterval(index + 1, index + 1);
                        }
                    }
                }
            }
        );
        // Gives the four entry buttons equal sizes so the two columns line up.
        UIUtil.makeSameSize( new JComponent[]{m_add, m_remove, m_moveUp, m_moveDown} );
        
        // Pack them into a box
        Box v1 = Box.createVerticalBox();
        v1.add(m_add);
        v1.add( Box.createVerticalStrut(6) );
        v1.add(m_remove);
        
        Box v2 = Box.createVerticalBox();
        v2.add(m_moveUp);
        v2.add( Box.createVerticalStrut(6) );
        v2.add(m_moveDown);
        
        Box buttonBox = Box.createHorizontalBox();
        // Glue on both sides centres the two button columns under the table.
        buttonBox.add( Box.createHorizontalGlue() );
        buttonBox.add(v1);
        buttonBox.add( Box.createHorizontalStrut(12) );
        buttonBox.add(v2);
        buttonBox.add( Box.createHorizontalGlue() );
        
        Box box = Box.createHorizontalBox();
        box.add(lbl);
        box.add( Box.createHorizontalGlue() );
        
        Box vert = Box.createVerticalBox();
        vert.add(box);
        vert.add(pane);
        vert.add( Box.createVerticalStrut(12) );
        
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.add(vert, BorderLayout.CENTER);
        panel.add(buttonBox, BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Create the JTree and associated controls
     */
    private JPanel getTreePanel() {
        JLabel lbl = ButtonFactory.createLabel(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION));
        
        // Create the tree
        m_tree = new JTree();
        lbl.setLabelFor(m_tree);
        
        // Hook an empty model with a hidden root
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        // The root carries no user object and is hidden below, so the group nodes appear as
        // top-level rows.
        m_tree.setModel( new DefaultTreeModel(root) );
        
        // assign the renderer and icons
        PermissionsTreeCellRenderer renderer = new PermissionsTreeCellRenderer();
        // Icons are removed because the renderer draws the nodes' own check boxes and toggles as
        // the cells.
        renderer.setLeafIcon(null);
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        m_tree.setCellRenderer(renderer);
        
        m_tree.putClientProperty(LINE_STYLE, ANGLED);
        m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Root handles stay visible so each top-level group node can still be expanded and
        // collapsed.
        m_tree.setRootVisible(false);
        m_tree.setShowsRootHandles(true);
        
        JScrollPane pane = new JScrollPane(m_tree);
        pane.setBorder(BorderFactory.createLoweredBevelBorder());
        pane.getViewport().setBackground(m_tree.getBackground());
        // A fixed preferred size keeps the tree pane from collapsing when it holds few rows.
        pane.setPreferredSize(new Dimension(200, 200));
        
        // Add a mouse listener to the tree
        m_tree.addMouseListener
        (
            new MouseAdapter() {
                // Tree cells are only painted images of the check boxes, so clicks are forwarded
                // by hand. A toggle is clicked with doClick and its group box is recomputed. A
                // group box is clicked, and then every child toggle whose state differs from the
                // box is clicked to match.
                public void mousePressed(MouseEvent e) {
                    // Determine what was clicked on
                    TreePath selPath = m_tree.getPathForLocation(e.getX(), e.getY());
                    if (selPath != null) {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                        Object userObject = node.getUserObject();
                        if (userObject != null && userObject instanceof PermissionToggle) {
                        
                            PermissionToggle toggle = (PermissionToggle) userObject;
                            toggle.doClick();
                            
                            // Grab the parent node and check if all perms are selected
                            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                            Object object = parent.getUserObject();
                            if (object instanceof JCheckBox) {
                                JCheckBox box = (JCheckBox) object;
                                // If the toggle was just cleared, its group cannot be complete, so
                                // the box is unchecked without scanning the siblings. Otherwise
                                // every sibling must be selected for the box to be checked.
                                if (toggle.isSelected()) {
                                    boolean select = true;
                                    for (int k = 0; k < parent.getChildCount(); k++) {
                                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(k);
                                        Object o = child.getUserObject();
                                        if (o instanceof PermissionToggle) {
                                            PermissionToggle perm = (PermissionToggle) o;
                                            if (!perm.isSelected()) {
                                                select = false;
                                                break;
                                            }
                                        }
                                    }
                                    box.setSelected(select);
                                }
                                else box.setSelected(false);
                            }
                        }
                        else if (userObject != null && userObject instanceof JCheckBox) {
                            JCheckBox box = (JCheckBox) userObject;
                            box.doClick();
                            
                            // Then set all children to the same select state;
                            // note that if the box is checked, all permissions
                            // will be checked, if not checked, all permissions
                            // will be not checked; the same is true if the
                            // children reflect the parent selection state;
                            // this makes box.isSelected() == toggle.isSelected()
                            // for all child components of the box (node)
                            for (int j = 0; j < node.getChildCount(); j++) {
                                DefaultMutableTreeNode group = (DefaultMutableTreeNode) node.getChildAt(j);
                                Object o = group.getUserObject();
                                if (o instanceof PermissionToggle) {
                                    PermissionToggle perm = (PermissionToggle) o;
                                    // Clicking a child only where it differs means an unchecked
                                    // group with toggles on, off and on that is clicked becomes
                                    // checked, and only the off toggle is clicked.
                                    if (box.isSelected() != perm.isSelected()) perm.doClick();
                                }
                            }
                        }
                        
                        // A click on any node row marks the data dirty; the reload repaints the
                        // changed check boxes.
                        reloadTree(false);
                        setEnablement(true);
                    }
                }
            }
        );
        
        // Add a key listener for SPACE character choice of perms
        m_tree.addKeyListener
        (
            new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    // Lets the space key act on the selected node exactly as a mouse click does,
                    // for keyboard users.
                    if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                        
                        // Determine what was clicked on
                        TreePath selPath = m_tree.getSelectionPath();
                        if (selPath != null) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                            Object userObject = node.getUserObject();
                            if (userObject != null && userObject instanceof PermissionToggle) {
                            
                                PermissionToggle toggle = (PermissionToggle) userObject;
                                toggle.doClick();
                                
                                // Grab the parent node and check if all perms are selected
                                DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
                                Object object = parent.getUserObject();
                                if (object instanceof JCheckBox) {
                                    JCheckBox box = (JCheckBox) object;
                                    if (toggle.isSelected()) {
                                        boolean select = true;
                                        for (int k = 0; k < parent.getChildCount(); k++) {
                                            DefaultMutableTreeNode child = (DefaultMutableTreeNode) parent.getChildAt(k);
                                            Object o = child.getUserObject();
                                            if (o instanceof PermissionToggle) {
                                                PermissionToggle perm = (PermissionToggle) o;
                                                if (!perm.isSelected()) {
                                                    select = false;
                                                    break;
                                                }
                                            }
                                        }
                                        box.setSelected(select);
                                    }
                                    else box.setSelected(false);
                                }
                            }
                            else if (userObject != null && userObject instanceof JCheckBox) {
                                JCheckBox box = (JCheckBox) userObject;
                                box.doClick();
                                
                                // Then set all children to the same select state;
                                // note that if the box is checked, all permissions
                                // will be checked, if not checked, all permissions
                                // will be not checked; the same is true if the
                                // children reflect the parent selection state;
                                // this makes box.isSelected() == toggle.isSelected()
                                // for all child components of the box (node)
                                for (int j = 0; j < node.getChildCount(); j++) {
                                    DefaultMutableTreeNode group = (DefaultMutableTreeNode) node.getChildAt(j);
                                    Object o = group.getUserObject();
                                    if (o instanceof PermissionToggle) {
                                        PermissionToggle perm = (PermissionToggle) o;
                                        if (box.isSelected() != perm.isSelected()) perm.doClick();
                                    }
                                }
                            }
                            
                            reloadTree(false);
                            setEnablement(true);
                        }
                        
                        // The space press is consumed whether or not a node was selected, so it
                        // gets no further processing.
                        e.consume();
                    }
                }
            }
        );
        
        // Add the select all/clear all buttons
        m_selectAll = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION), null);
        // Checks every enabled, unchecked group box and clicks every enabled, unselected toggle,
        // marking dirty only when something changes. The closing reloadTree recomputes enabled
        // boxes from their toggles, so a group whose disabled toggle stays unselected ends up
        // unchecked again.
        m_selectAll.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultMutableTreeNode rt = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
                    for (int i = 0; i < rt.getChildCount(); i++) {
                        DefaultMutableTreeNode group = (DefaultMutableTreeNode) rt.getChildAt(i);
                        Object userObject = group.getUserObject();
                        if (userObject instanceof JCheckBox) {
                            JCheckBox box = (JCheckBox) userObject;
                            // setSelected is used on the box instead of doClick, so the box
                            // changes without running its action listeners; the toggles below
                            // carry the actual permission change.
                            if (box.isEnabled() && !box.isSelected()) {
                                box.setSelected(true);
                                setEnablement(true);
                            }
                        }
                        
                        for (int j = 0; j < group.getChildCount(); j++) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) group.getChildAt(j);
                            
                            Object o = node.getUserObject();
                            if (o instanceof PermissionToggle) {
                                PermissionToggle toggle = (PermissionToggle) o;
                                if (toggle.isEnabled() && !toggle.isSelected()) {
                                    toggle.doClick();
                                    setEnablement(true);
                                }
                            }
                        }
                    }
                    reloadTree(false);
                }
            }
        );
        
        m_clearAll = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION), null);
        // Mirror of select all: enabled group boxes are unchecked and enabled selected toggles are
        // clicked off, and the data is marked dirty only if something changed.
        m_clearAll.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DefaultMutableTreeNode rt = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
                    for (int i = 0; i < rt.getChildCount(); i++) {
                        DefaultMutableTreeNode group = (DefaultMutableTreeNode) rt.getChildAt(i);
                        Object userObject = group.getUserObject();
                        if (userObject instanceof JCheckBox) {
                            JCheckBox box = (JCheckBox) userObject;
                            if (box.isEnabled() && box.isSelected()) {
                                box.setSelected(false);
                                setEnablement(true);
                            }
                        }
                        
                        for (int j = 0; j < group.getChildCount(); j++) {
                            DefaultMutableTreeNode node = (DefaultMutableTreeNode) group.getChildAt(j);
                            
                            Object o = node.getUserObject();
                            if (o instanceof PermissionToggle) {
                                PermissionToggle toggle = (PermissionToggle) o;
                                if (toggle.isEnabled() && toggle.isSelected()) {
                                    toggle.doClick();
                                    setEnablement(true);
                                }
                            }
                        }
                    }
                    reloadTree(false);
                }
            }
        );
        UIUtil.makeSameSize( new JComponent[]{m_selectAll, m_clearAll} );
        
        // add the grant/deny buttons
        m_grant = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION), null);
        // Acts only when the current entry is denied. The selected row is remembered and restored
        // after the table refresh, then fireACEDataChanged tells the source listeners about the
        // in-place change so the radios and group boxes follow it.
        m_grant.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        ACE entry = m_source.getACE();
                        if (entry != null) {
                            
                            if ( !entry.isGranted() ) {
                                int selected = m_table.getSelectedRow();
                                
                                entry.setGranted(true);
                                m_table.refreshTableData();
                                m_table.setRowSelectionInterval(selected, selected);
                                m_source.fireACEDataChanged();
                                
                                reloadTree(false);
                                setEnablement(true);
                            }
                        }
                    }
                    catch (Throwable err) { m_handler.handleError(null, null, err, null, null, 0, 0, 1); }
                }
            }
        );
        
        // Mirror of grant: it acts only on a granted entry, flips it to denied, restores the row
        // selection and notifies the source listeners.
        m_deny = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION), null);
        m_deny.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        ACE entry = m_source.getACE();
                        if (entry != null) {
                        
                            if ( entry.isGranted() ) {
                                int selected = m_table.getSelectedRow();
                                
                                entry.setGranted(false);
                                m_table.refreshTableData();
                                m_table.setRowSelectionInterval(selected, selected);
                                m_source.fireACEDataChanged();
                                
                                reloadTree(false);
                                setEnablement(true);
                            }
                        }
                    }
                    catch (Throwable err) { m_handler.handleError(null, null, err, null, null, 0, 0, 1); }
                }
            }
        );
        // The group makes grant and deny mutually exclusive; the source listener sets one of them
        // whenever the entry changes.
        ButtonGroup group = new ButtonGroup();
        group.add(m_grant);
        group.add(m_deny);
        
        // Now create the grant/deny panel
        Box typeBox = Box.createHorizontalBox();
        typeBox.add(m_grant);
        typeBox.add( Box.createHorizontalStrut(6) );
        typeBox.add(m_deny);
        
        JPanel typePanel = new JPanel();
        typePanel.setLayout( new BorderLayout() );
        typePanel.setBorder
        (
            BorderFactory.createCompoundBorder
            (
                BorderFactory.createTitledBorder( Res.getString(Res.ACCESS_RIGHTS_DLG_TYPE_BORDER) ),
                BorderFactory.createEmptyBorder(6, 6, 6, 6)
            )
        );
        typePanel.add(typeBox, BorderLayout.NORTH);
        
        // Pack them in a box
        Box buttonBox = Box.createVerticalBox();
        buttonBox.add(m_selectAll);
        buttonBox.add( Box.createVerticalStrut(6) );
        buttonBox.add(m_clearAll);
        
        Box horiz = Box.createHorizontalBox();
        horiz.add(typePanel);
        horiz.add( Box.createHorizontalStrut(6) );
        horiz.add(buttonBox);
        horiz.add( Box.createHorizontalGlue() );
        
        Box box = Box.createHorizontalBox();
        box.add(lbl);
        box.add( Box.createHorizontalGlue() );
        
        Box vert = Box.createVerticalBox();
        vert.add(box);
        vert.add(pane);
        vert.add( Box.createVerticalStrut(12) );
        
        JPanel panel = new JPanel();
        panel.setLayout( new BorderLayout() );
        panel.add(vert, BorderLayout.CENTER);
        panel.add(horiz, BorderLayout.SOUTH);
        return panel;
    }
    
    /**
     * Reload the permission tree. This operation preserves the selected tree path
     *
     * @param expandAll if true, then all branches are expanded
     */
    private void reloadTree(boolean expandAll) {
        // The selection path is saved because reloading the model clears the selection.
        TreePath sel = m_tree.getSelectionPath();
        
        // Write down the expanded states of the group nodes, since reloading
        // the model collapses them. The root itself is skipped.
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
        // Sized from the group count before the reload; the reload does not change the node
        // structure, so the same indexes are valid afterward.
        boolean[] expanded = new boolean[ root.getChildCount() ];
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            expanded[i] = m_tree.isExpanded(new TreePath( node.getPath() ));
            
            // Refresh the check box state
            Object userObject = node.getUserObject();
            if (userObject instanceof JCheckBox) {
                // Refresh the check box on the group
                JCheckBox box = (JCheckBox) userObject;
                // Only enabled boxes are recomputed. Disabled ones, with no entry or a read-only
                // type, keep the state set by the source listeners. A group whose children are all
                // selected, or which has no toggle children, comes out checked.
                if (box.isEnabled()) {
                    
                    // The group is checked only if all its children are selected
                    boolean select = true;
                    for (int j = 0; j < node.getChildCount(); j++) {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(j);
                                        
                        Object obj2 = child.getUserObject();
                        if (obj2 instanceof PermissionToggle) {
                            PermissionToggle toggle = (PermissionToggle) obj2;
                            if (!toggle.isSelected()) {
                                select = false;
                                break;
                            }
                        }
                    }
                    box.setSelected(select);
                }
            }
        }
            
        // Force the tree to collapse and then reload it
        ((DefaultTreeModel) m_tree.getModel()).reload();
            
        // Expand the saved nodes
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            // Each group that was expanded before the reload is re-expanded, or every group when
            // expandAll is true.
            if (expandAll || expanded[i]) m_tree.expandPath(new TreePath( node.getPath() ));
        }
            
        // The saved path still resolves because the same node objects remain in the model.
        if (sel != null) m_tree.setSelectionPath(sel);
    }

    /**
     * Check whether the provided ACL object is read only.
     *
     * @param obj the ACL object to test
     * @return true if obj is not null and it is a restricted type
     */
    private boolean isReadOnly(AclTypeObject obj) {
        // No selected type counts as editable.
        if (obj == null) return false;
        
        // The type is resolved in one of three ways. A query model uses its query's type, and a
        // filter model uses its filter's type. Any other model is looked up by name in the
        // server's types, which requires setServer to have run. A query or filter model without a
        // query or filter passes a null type to isRestrictedType.
        AccessRightsModel model = obj.getModel();
        String typeName = model.getTypeName();
        
        Type type = null;
        if (model instanceof QueryAccessRightsModel) {
            QueryAccessRightsModel qarm = (QueryAccessRightsModel) model;
            if (qarm.getQuery() != null) {
                type = qarm.getQuery().getType();
            }
        }
        else if (model instanceof FilterAccessRightsModel) {
            FilterAccessRightsModel farm = (FilterAccessRightsModel) model;
            if (farm.getFilter() != null) {
                type = farm.getFilter().getType();
            }
        }
        else type = m_server.getTypes().find(typeName);
        return SDKTypeUtils.isRestrictedType(type);
    }

    /**
     * Enable/disable buttons based on which ACE is selected. Also assure that
     * the buttons are enabled based on whether the current selected ACL object
     * is read only or the data in the panel is dirty. No attempt is made to
     * remember earlier button states.
     *
     * @param isDirty true if the data for the selected object is different
     */
    private void setEnablement(boolean isDirty) {
        Object selectedValue = m_typesList.getSelectedValue();
        final boolean isReadOnly = isReadOnly( (AclTypeObject) selectedValue );
        
        // Every control is first disabled, then enabled only from the current state, so no earlier
        // button state leaks through.
        m_add.setEnabled(false);
        m_remove.setEnabled(false);
        m_moveUp.setEnabled(false);
        m_moveDown.setEnabled(false);
        
        m_grant.setEnabled(false);
        m_deny.setEnabled(false);
        m_selectAll.setEnabled(false);
        m_clearAll.setEnabled(false);
        
        // Apply and reset need both unsaved changes and an editable type.
        m_apply.setEnabled(isDirty && !isReadOnly);
        m_reset.setEnabled(isDirty && !isReadOnly);
        // Add needs a selected type, which is what creates a source. Remove, grant, deny, select
        // all and clear all also need a current entry.
        if (m_source != null) {
            m_add.setEnabled(!isReadOnly);
            if (m_source.getACE() != null) {
                m_remove.setEnabled(!isReadOnly);
                
                m_grant.setEnabled(!isReadOnly);
                m_deny.setEnabled(!isReadOnly);
                m_selectAll.setEnabled(!isReadOnly);
                m_clearAll.setEnabled(!isReadOnly);
            }
        }
        
        // Move buttons depend only on the table selection. With 3 rows and row 2 selected, move up
        // is enabled (2 is not 0) and move down is disabled (2 + 1 equals 3).
        if (!m_table.getSelectionModel().isSelectionEmpty()) {
            int index = m_table.getSelectionModel().getMaxSelectionIndex();
            m_moveUp.setEnabled(index != 0 && !isReadOnly);
            m_moveDown.setEnabled(index + 1 != m_model.getRowCount() && !isReadOnly);
        }
    }
    
    //
    // Implement the InputValidator interface
    //
    public boolean isValidInput() {
        // The admin model confirms the data first and may report problems through the handler.
        // Only confirmed data is written by updateAccessRights, and a failure there is reported
        // and returns false. The apply button calls this directly.
        if ( m_adminModel.confirmData(m_handler) ) {
            try { m_adminModel.updateAccessRights(); return true; }
            catch (Throwable t) {
                m_handler.handleError(null, null, t, null, null, 0, 0, 1);
                return false;
            }
        }
        return false;
    }
    
    //
    // Implement the IButtonExtension interface
    //

    /**
     * Since we must add the "apply" and "reset" buttons, we must create
     * a button extension reference.
     */
    private void createButtonExtension() {
        // A successful apply clears the dirty state; on failure the buttons stay enabled so the
        // user can retry.
        m_apply = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION), null);
        m_apply.addActionListener
        (
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if ( isValidInput() ) {
                        setEnablement(false);
                    }
                }
            }
        );
        
        m_reset = ButtonFactory.createButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION), null);
        m_reset.addActionListener
        (
            new ActionListener() {
                // After the admin model restores the rights, clearing and reselecting the same
                // type index fires the list listener twice, emptying and then rebuilding the table
                // and tree from the type object. Dirty state is cleared last because the listener
                // keeps the apply button's current state.
                public void actionPerformed(ActionEvent e) {
                    // Restore the original security
                    m_adminModel.resetAccessRights();
                        
                    // Re-set the data in the tree and table
                    int index = m_typesList.getSelectedIndex();
                    m_typesList.clearSelection();
                    if (index >= 0) m_typesList.setSelectedIndex(index);
                    setEnablement(false);
                }
            }
        );

        UIUtil.makeSameSize( new JComponent[] {m_apply, m_reset} );
        
        // create the button box
        Box box = Box.createHorizontalBox();
        box.add(m_apply);
        box.add( Box.createHorizontalStrut(6) );
        box.add(m_reset);
        m_buttonExt = box;
    }
    
    /**
     * The host places this box; it is not part of this panel's layout.
     */
    public Object getButtonExtension() { return m_buttonExt; }
    
    public int getExtensionLocation() { return 1; }

    /**
     * Add an ACE interactively. Get the new ACE from the user via an OkCancelDialog.
     * Then add it to the ACL if user accepts the dialog.
     */
    private void addACE() {
        try {
            final UserPropertyEditorModel userModel = new UserPropertyEditorModel(m_server, -1, true, false);
            final GroupPropertyEditorModel groupModel = new GroupPropertyEditorModel(m_server, -1, true, false);
            
            final JRadioButton ugrant = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ACCESS_RIGHTS_GRANT_RADIO_ACTION), null);
            // New entries default to grant.
            ugrant.setSelected(true);
            
            final JRadioButton udeny = ButtonFactory.createRadioButton(Res.getActionInfo(Res.ACCESS_RIGHTS_DENY_RADIO_ACTION), null);
            
            ButtonGroup grp = new ButtonGroup();
            grp.add(ugrant);
            grp.add(udeny);
            
            final ComboPropertyEditor userList = new ComboPropertyEditor(userModel, false);
            final ComboPropertyEditor groupList = new ComboPropertyEditor(groupModel, false);

            final ComboPropertyEditor ulist = userList;
            final ComboPropertyEditor glist = groupList;
            
            // Neither list starts with a selection, so the user must pick a user or a group
            // explicitly.
            userList.getList().clearSelection();
            groupList.getList().clearSelection();
            
            // Selecting a user clears the group list, and the listener below does the reverse, so
            // at most one choice is active when the dialog validates.
            userList.getList().addListSelectionListener
            (
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        if (event.getValueIsAdjusting()) return;
                        
                        Object selectedValue = ulist.getList().getSelectedValue();
                        if (selectedValue != null) glist.getList().clearSelection();
                    }
                }
            );
            
            groupList.getList().addListSelectionListener
            (
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        if (event.getValueIsAdjusting()) return;
                        
                        Object selectedValue = glist.getList().getSelectedValue();
                        if (selectedValue != null) ulist.getList().clearSelection();
                    }
                }
            );

            JLabel lbl1 = ButtonFactory.createLabel(Res.getActionInfo(Res.ACCESS_GROUPS_LABEL_ACTION));
            JLabel lbl2 = ButtonFactory.createLabel(Res.getActionInfo(Res.ACCESS_USERS_LABEL_ACTION));
            
            lbl1.setLabelFor( groupList.getList() );
            lbl2.setLabelFor( userList.getList() );

            // Only the height is fixed, at 150, so each list keeps its natural width.
            groupList.getListPane().setPreferredSize(
                new Dimension(
                    groupList.getListPane().getPreferredSize().width, 150));
            userList.getListPane().setPreferredSize(
                new Dimension(
                    userList.getListPane().getPreferredSize().width, 150));
            
            Box hbox = Box.createHorizontalBox();
            hbox.add(lbl1);
            hbox.add( Box.createHorizontalGlue() );

            Box box1 = Box.createVerticalBox();
            box1.add(hbox);
            box1.add(groupList.getListPane());
            
            hbox = Box.createHorizontalBox();
            hbox.add(lbl2);
            hbox.add( Box.createHorizontalGlue() );

            Box box2 = Box.createVerticalBox();
            box2.add(hbox);
            box2.add(userList.getListPane());
            
            JPanel grantPanel = new JPanel();
            grantPanel.setBorder(
                BorderFactory.createTitledBorder(
                    Res.getString(Res.ACCESS_RIGHTS_TYPE_BORDER)));
                    
            Box vert = Box.createVerticalBox();
            vert.add(ugrant);
            vert.add( Box.createVerticalStrut(6) );
            vert.add(udeny);
            
            grantPanel.add(vert);

            Box box3 = Box.createVerticalBox();
            box3.add(grantPanel);
            box3.add( Box.createVerticalGlue() );
            
            // Pack them in an HBox
            Box horiz = Box.createHorizontalBox();
            horiz.add(box1);
            horiz.add( Box.createHorizontalStrut(6) );
            horiz.add(box2);
            horiz.add( Box.createHorizontalStrut(12) );
            horiz.add(box3);
            
            // The dialog content nests the groups box, then the users box and the grant/deny box,
            // using the spacing arguments between them.
            Component content = UI.horiz(
                box1,
                UI_SPACE_4,
                UI.horiz(
                    box2,
                    UI_SPACE_10,
                    box3
                )
            );
        
            JPanel panel = new JPanel();
            panel.setLayout( new BorderLayout() );
            panel.add(content, BorderLayout.CENTER);
            
            OkCancelDialog dlg = OkCancelDialog.create(this, Res.getString(Res.ADD_USER_OR_GROUP_CONFIRM_MSG), true);
            dlg.addCenterPanel(panel);
            
            final JRadioButton vgrant = ugrant;
            // Runs when the user confirms the dialog. A selected user is checked before a selected
            // group. The new entry takes the grant radio's state, and the last table row is then
            // selected, which feeds that row to the source. With nothing selected a warning is
            // shown and false is returned, so no entry is added.
            dlg.setInputValidator
            (
                new InputValidator() {
                    public boolean isValidInput() {
                        if ( !ulist.getList().getSelectionModel().isSelectionEmpty() ) {
                            
                            m_model.addACE( new ACE(m_server.findUser( ulist.getSelectedValue() ), vgrant.isSelected()) );
                            m_table.refreshTableData();
                            
                            int rows = m_model.getRowCount();
                            m_table.setRowSelectionInterval(rows - 1, rows - 1);
                        }
                        else if ( !glist.getList().getSelectionModel().isSelectionEmpty() ) {
                            
                            m_model.addACE( new ACE(m_server.findGroup( glist.getSelectedValue() ), vgrant.isSelected()) );
                            m_table.refreshTableData();
                        
                            int rows = m_model.getRowCount();
                            m_table.setRowSelectionInterval(rows - 1, rows - 1);
                        }
                        else {
                            m_handler.handleMessage(null, Res.getString(Res.SELECT_USER_OR_GROUP_WARNING_MSG), null, 0, 0, 0);
                            return false;
                        }
                        return true;
                    }
                }
            );
            // The validator above performs the insertion, so nothing further is done after the
            // dialog closes.
            dlg.show();
        }
        catch (Throwable err) { m_handler.handleError(null, null, err, null, null, 0, 0, 1); }
    }
    
    /**
     * Renders a tree node by returning the node's own check box or toggle, recolored for selected
     * or normal display; any other value falls back to the default label. The colors are read once
     * from UIManager defaults when the renderer is created.
     */
    private class PermissionsTreeCellRenderer extends DefaultTreeCellRenderer {
        
        private Color m_back = UIManager.getDefaults().getColor(TEXT_BG);
        private Color m_fore = UIManager.getDefaults().getColor(TEXT_FG);
        private Color m_selBack = UIManager.getDefaults().getColor(SEL_BG);
        private Color m_selFore = UIManager.getDefaults().getColor(SEL_FG);
        
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
            boolean expanded, boolean leaf, int row, boolean hasFocus) 
        {
            // The superclass call prepares the default label, which is returned for nodes that
            // hold neither a toggle nor a check box.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            
            Object obj = null;
            if (value instanceof DefaultMutableTreeNode) {
                obj = ((DefaultMutableTreeNode) value).getUserObject();
            }
            
            if (obj != null) {
                if (obj instanceof PermissionToggle) {
                    PermissionToggle toggle = (PermissionToggle) obj;
                    
                    // If it's selected, render it as selected if it's enabled
                    if ( sel && toggle.isEnabled() ) {
                        toggle.setBackground(m_selBack);
                        toggle.setForeground(m_selFore);
                    }
                    else {
                        toggle.setBackground(m_back);
                        toggle.setForeground(m_fore);
                    }
                    return toggle;
                }
                else if (obj instanceof JCheckBox) {
                    JCheckBox box = (JCheckBox) obj;

                    // Group boxes follow the same rule: selection colors are applied only while
                    // the box is enabled.
                    if ( sel && box.isEnabled() ) {
                        box.setBackground(m_selBack);
                        box.setForeground(m_selFore);
                    }
                    else {
                        box.setBackground(m_back);
                        box.setForeground(m_fore);
                    }
                    return box;
                }
            }
            return this;
        }
    }
}
