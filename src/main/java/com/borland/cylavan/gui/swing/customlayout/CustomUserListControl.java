/*
 * Edits an integer-array property of a ViewMember as a list of user names for the custom form
 * layout. The inner UserListPanel loads the server's non-deleted users, fills its list from the
 * user IDs stored in the property and keeps a copy of those entries as a baseline. Add opens a
 * modal picker whose OK result replaces the whole list, and Remove drops the selected entry; both
 * report the new entry count to the workflow listener. setControlValue rebuilds the panel for
 * another item, and doUpdateOfValue compares the list with the baseline and, when asked, writes
 * the IDs back.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ComboPropertyEditor;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.dialogs.UserListPicker;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.User;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//
//  CLASS:  CustomUserListControl; extends CustomControl
//
//
//  DESCRIPTION:   Manages Lists of users for the custom form layout.
//
//
//  CARRIES OUT SPECIAL PROCESSING OF PROPERTIES?
//
//      Yes, with respect to setting attributes of the list and retrieving items to populate it.
////
public class CustomUserListControl
    extends CustomControl
{
////
//  MAIN AREA FOR ALL VARIABLE DECLARATIONS.
////

////  STATIC VARIABLES
    private static final String EMPTY = "";


////  NON-STATIC VARIABLES
    private String m_lengthProperty = EMPTY;
    private ComboPropertyEditor m_editor = null;



////
//  CONSTRUCTOR(S)/METHOD IMPLEMENTATIONS
////

////Constructors
    //constructor
    public CustomUserListControl (ViewMember item, Property prop)
    {
        // The panel reads m_propertyName while building; if it is still empty at this point the
        // list starts empty until setControlValue rebuilds the panel.
        m_component = new UserListPanel(item);
    }

    //populates the list
    public void setControlValue(final ViewMember item, boolean init) {
        ((UserListPanel)m_component).setNewItem(item);
    }

    /**
     * Delegates to the panel, which reports whether the list differs from its baseline and writes
     * the IDs back only when doChange is set.
     */
    public boolean doUpdateOfValue(final ViewMember item, boolean doChange) {
        return ((UserListPanel)m_component).updateUsers(doChange);
    }

    protected void setLengthPropertyAtt (String val) {m_lengthProperty = val;}

    /**
     * Non-static so that it can read the outer control's m_propertyName and m_workflowListener.
     */
    public class UserListPanel extends JPanel {
        private ViewMember m_item;
        private Server m_server;
        /**
         * Non-deleted users as of the last build; Add offers these minus the users already listed.
         */
        private User[] m_allUsers;
        private DefaultListModel m_model = new DefaultListModel();
        /**
         * Entries loaded from the property when the panel was built; updateUsers compares the live
         * list against these.
         */
        private ObjectList m_initial = new ObjectList();
        private JList m_list;
        private ObjectList m_new = new ObjectList();
        private ObjectList m_remove = new ObjectList();
        private JButton m_addButton, m_removeButton;

        /**
         * Builds the same layout as setNewItem, for the item given to the control's constructor.
         */
        public UserListPanel(ViewMember item) {
            super();
            m_item = item;

            this.setLayout(new BorderLayout());
            // Built before the label so that m_list already exists when setLabelFor is called;
            // reversing the two steps would link the label to null.
            JPanel recPanel = createResourcePanel(item);

            JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_USER_LIST_USERS_LABEL_ACTION));
            label.setLabelFor(m_list);

            this.add(label, BorderLayout.NORTH);
            this.add(recPanel, BorderLayout.CENTER);
        }

        public JPanel createResourcePanel(ViewMember item) {
            JPanel panel = new JPanel();
            panel.setLayout(new BorderLayout());

            m_server = item.getServer();
            // Called on every build, before getUsers reads the list, so construction and each
            // setNewItem both ask the server to refresh.
            m_server.refreshUsers();

            User[] users = m_server.getUsers();
            ObjectList temp = new ObjectList();
            for(int i=0; i<users.length; i++) {
                User u = users[i];
                // Deleted users are kept out of the choices that Add offers.
                if(!u.isDeleted()) {
                    temp.add(u);
                }
            }
            m_allUsers = new User[temp.size()];
            temp.toArray(m_allUsers);

            try {  //failures while reading the current users leave the list empty
                Property prop = item.getType().getProperties().find(m_propertyName);
                // A property name that is empty, or not found on the item's type, leaves the list
                // empty.
                if(prop != null && !m_propertyName.equals(EMPTY)) {
                    int[] sel = item.getIntegerArrayValue(prop);
                    for(int i=0; i<sel.length; i++) {
                        User found = m_server.findUser(sel[i]);
                        // An ID with no matching user is shown as the number itself, e.g. ID 17
                        // appears as "17", so stored values still appear in the list.
                        String name = (found != null) ? found.getName() : String.valueOf(sel[i]);
                        m_model.addElement(new Resource(name, sel[i]));
                        // The baseline gets its own Resource with the same name and ID;
                        // updateUsers later checks entries with contains, which goes through
                        // Resource.equals.
                        m_initial.add(new Resource(name, sel[i]));
                    }
                }
            }
            catch (Exception exc) {
            }
            m_list = new JList(m_model);
            // Single selection, so Remove acts on exactly one entry.
            m_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_list.addKeyListener(new KeySelectionManager(m_list));
            JScrollPane pane = new JScrollPane(m_list);
            // The viewport takes the list's background so empty space below the last entry matches
            // the list.
            pane.getViewport().setBackground(m_list.getBackground());
            pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

            JPanel buttons = createButtonPanel();

            JPanel leftPanel = new JPanel();
            leftPanel.setLayout(new BorderLayout());
            leftPanel.add(pane, BorderLayout.CENTER);

            // Remove is enabled only while an entry is selected.
            m_list.addListSelectionListener( new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    if(m_list.getSelectedIndex() == -1) {
                        m_removeButton.setEnabled(false);
                    }
                    else {
                        m_removeButton.setEnabled(true);
                    }
                }
            } );

            panel.add(leftPanel, BorderLayout.CENTER);
            panel.add(buttons, BorderLayout.EAST);

            return panel;
        }

        public JPanel createButtonPanel() {
            JPanel buttonPanel = new JPanel();
            buttonPanel.setLayout(new BorderLayout());

            m_addButton = ButtonFactory.createButton(Res.getActionInfo(Res.CUSTOM_USER_LIST_ADD_ACTION), null);
            m_addButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // A one-element array lets the OK and Cancel listeners, which can capture
                        // only final locals, record which button closed the dialog.
                        final boolean[] ok = new boolean[] {false};

                        ObjectList choosefrom = new ObjectList();
                        for(int i=0; i<m_allUsers.length; i++) {
                            choosefrom.add(m_allUsers[i]);
                        }

                        ObjectList already = new ObjectList();
                        User[] selected = new User[m_model.size()];
                        for(int i=0; i<m_model.size(); i++) {
                            // Current entries are mapped back to User objects by their IDs so the
                            // picker can show them on its selected side.
                            selected[i] = m_server.findUser(((Resource)m_model.elementAt(i)).getID());
                        }
                        for(int i=0; i< selected.length; i++) {
                            already.add(selected[i]);
                            // Users already in the list are taken out of the choices.
                            choosefrom.remove(selected[i]);
                        }

                        // Modal, so setVisible(true) below blocks until OK or Cancel disposes the
                        // dialog, and ok[0] is read only after that.
                        final NestedDialog dialog = createNestedDialog(UserListPanel.this, Res.getString(Res.CUSTOM_USER_LIST_SELECT_USERS_TITLE), true);
                        final UserListPicker p = new UserListPicker(choosefrom, already, dialog);
                        p.setAllText(Res.getActionInfo(Res.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION));
                        p.setSelectedText(Res.getActionInfo(Res.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION));
                        p.setAddText(Res.getActionInfo(Res.CUSTOM_USER_LIST_ADD_USER_ACTION));
                        p.setRemoveText(Res.getActionInfo(Res.CUSTOM_USER_LIST_REMOVE_USER_ACTION));

                        JButton okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
                        okButton.addActionListener(new ActionListener() {
                                                        public void actionPerformed(ActionEvent event) {
                                                            ok[0] = true;
                                                            dialog.setVisible(false);
                                                            dialog.dispose();
                                                        }
                                                   });
                        JButton cancelButton = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
                        cancelButton.addActionListener(new ActionListener() {
                                                            public void actionPerformed(ActionEvent event) {
                                                                ok[0] = false;
                                                                dialog.setVisible(false);
                                                                dialog.dispose();
                                                            }
                                                       });

                        // OK takes Cancel's preferred, minimum and maximum sizes so the two
                        // buttons match.
                        okButton.setPreferredSize(cancelButton.getPreferredSize());
                        okButton.setMinimumSize(cancelButton.getMinimumSize());
                        okButton.setMaximumSize(cancelButton.getMaximumSize());

                        JPanel panel = new JPanel();
                        panel.setLayout(new BorderLayout());

                        Box box = Box.createHorizontalBox();
                        box.add(Box.createHorizontalGlue());
                        box.add(okButton);
                        box.add(Box.createHorizontalStrut(18));
                        box.add(cancelButton);
                        box.add(Box.createHorizontalGlue());

                        Box fullBox = Box.createVerticalBox();
                        fullBox.add(Box.createVerticalStrut(6));
                        fullBox.add(new JSeparator());
                        fullBox.add(Box.createVerticalStrut(6));
                        fullBox.add(p);
                        fullBox.add(Box.createVerticalStrut(6));
                        fullBox.add(box);
                        fullBox.add(Box.createVerticalStrut(6));

                        panel.add(fullBox, BorderLayout.CENTER);

                        dialog.getContentPane().setLayout(new BorderLayout());
                        dialog.getContentPane().add(panel, BorderLayout.CENTER);
                        dialog.pack();
                        dialog.setLocationRelativeTo(dialog);
                        dialog.setVisible(true);

                        // On OK the picker's selection replaces the list entirely, in the picker's
                        // order; Cancel, or closing the window, leaves ok[0] false and the list
                        // unchanged.
                        if(ok[0]) {
                            User[] ret = p.getSelectedUsers();
                            m_model.removeAllElements();
                            for(int i=0; i<ret.length; i++) {
                                User user = ret[i];
                                Resource rec = new Resource(user.getName(), user.getID());
                                m_model.addElement(rec);
                            }
                            // The listener is given the property and the new entry count, not the
                            // IDs; the IDs reach the item only through updateUsers.
                            if (CustomUserListControl.this.m_workflowListener != null && m_item != null) {
                                CustomUserListControl.this.m_workflowListener.propertyChanged(m_item.getType().getProperties().find(CustomUserListControl.this.m_propertyName), new Integer(m_model.getSize()));
                            }
                        }
                    }
                }
            );

            m_removeButton = ButtonFactory.createButton(Res.getActionInfo(Res.CUSTOM_USER_LIST_REMOVE_ACTION), null);
            // Starts disabled because nothing is selected yet.
            m_removeButton.setEnabled(false);
            m_removeButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        Resource selected = (Resource)m_list.getSelectedValue();
                        if(selected != null) {
                            // removeElement finds the entry through Resource.equals.
                            m_model.removeElement(selected);
                            // Disabled directly, since the entry that was selected is gone.
                            m_removeButton.setEnabled(false);
                            if (CustomUserListControl.this.m_workflowListener != null && m_item != null) {
                                CustomUserListControl.this.m_workflowListener.propertyChanged(m_item.getType().getProperties().find(CustomUserListControl.this.m_propertyName), new Integer(m_model.getSize()));
                            }
                        }
                    }
                }
            );

            // Add and Remove are given the same size so they line up in the vertical box.
            UIUtil.makeSameSize(new JComponent[] {m_addButton, m_removeButton} );
            Box vert = Box.createVerticalBox();
            vert.add(m_addButton);
            vert.add( Box.createVerticalStrut(6) );
            vert.add(m_removeButton);
            vert.add( Box.createVerticalGlue() );

            buttonPanel.add(vert, BorderLayout.NORTH);
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

            return buttonPanel;
        }

        /**
         * The dialog is owned by the window that contains component, using the Frame or Dialog
         * constructor to match its type; with no window, or any other Window type, the owner is a
         * null Frame.
         */
        public NestedDialog createNestedDialog(Component component, String title, boolean modal) {
            Window top = UIUtil.findWindow(component);
            if (top == null) {
                return new NestedDialog((Frame)null, title, modal);
            }
            else if (top instanceof Frame) {
                return new NestedDialog((Frame)top, title, modal);
            }
            else if (top instanceof Dialog) {
                return new NestedDialog((Dialog)top, title, modal);
            }
            return new NestedDialog((Frame)null, title, modal);
        }

        /**
         * Discards the old widgets and per-item state and rebuilds the panel for item, re-reading
         * the users from the server and the baseline from the property.
         */
        public void setNewItem(ViewMember item) {
            this.removeAll();

            m_item = item;
            // A fresh model and baseline are needed because createResourcePanel only appends, so
            // the previous item's entries would otherwise carry over.
            m_model = new DefaultListModel();
            m_initial = new ObjectList();
            m_new = new ObjectList();
            m_remove = new ObjectList();

            this.setLayout(new BorderLayout());
            JPanel recPanel = createResourcePanel(m_item);

            JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.CUSTOM_USER_LIST_USERS_LABEL_ACTION));
            label.setLabelFor(m_list);

            this.add(label, BorderLayout.NORTH);
            this.add(recPanel, BorderLayout.CENTER);
        }

        /**
         * Pairs a display name with a user ID; toString returns the name, which is what the JList
         * shows.
         */
        private class Resource {
            private int m_id;
            private String  m_name;

            public Resource(String name, int id) {
                m_name = name;
                m_id = id;
            }

            public String getName() {  return m_name; }
            public int getID(){  return m_id; }

            public String toString() {
                return m_name;
            }

            /**
             * Used by contains and removeElement on the list model and the baseline.
             */
            public boolean equals(Object obj) {
                if( obj instanceof Resource ) {
                    Resource att = (Resource)obj;
                    if( att.getName() == m_name  &&  att.getID() == m_id ) {
                        return true;
                    }
                }
                return false;
            }
        }

        /**
         * Returns true if any baseline entry is missing from the list or any list entry is missing
         * from the baseline, so order alone does not count: [A, B] against [B, A] gives false.
         * With doChange the current IDs are written in list order whether or not anything changed.
         */
        public boolean updateUsers(boolean doChange) {
            boolean value = false;
            for(int i=0; i<m_initial.size(); i++) {
                Resource res = (Resource)m_initial.get(i);
                if(!m_model.contains(res)) {
                    value = true;
                }
            }
            for(int j=0; j<m_model.size(); j++) {
                Resource res = (Resource)m_model.elementAt(j);
                if(!m_initial.contains(res)) {
                    value = true;
                }
            }
            if(doChange) {
                int[] users = new int[m_model.size()];
                for(int j=0; j<m_model.size(); j++) {
                    Resource res = (Resource)m_model.elementAt(j);
                    users[j] = res.getID();
                }
                Property prop = m_item.getType().getProperties().find(m_propertyName);
                if(prop != null) {
                    // The IDs are written through ItemModel by property name; if the property is
                    // not found nothing is written, but the comparison result is still returned.
                    ItemModel.setIntegerArrayValue(m_item, prop.getName(), users);
                }
            }
            return value;
        }

    }
}
