package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two-table picker with the available users on the left and the selected users on the right.
 * Moving a user takes it out of one list and puts it in the other, so each user sits on only one
 * side.
 */
public class UserListPicker extends JPanel
{
    //  Action Names
    private static final String ADD_ACTION   = "Add";               //$NON-NLS-1$
    private static final String REMOVE_ACTION = "Remove";           //$NON-NLS-1$

    // String constants
    private static final String EMPTY_SPACE = " ";                  //$NON-NLS-1$
    private static final String EMPTY = "";                         //$NON-NLS-1$
    
    // The Lists of users
    private ObjectList m_selectFromList = new ObjectList();
    private final UserListTableModel m_selectFromModel;
    private ObjectList m_selectedList = new ObjectList();
    private final UserListTableModel m_selectedModel;

    //  The table of elements to select from.
    private final UserListTable m_selectFromTable;
    //  The elements we've selected
    private final UserListTable m_selectedTable;
    //  Labels for elements to select from and selected elements, and the buttons
    private JLabel m_all;
    private JLabel m_selected;
    private JButton m_addButton;
    private JButton m_removeButton;


    public UserListPicker(JDialog dialog)
    {
        this(new ObjectList(), new ObjectList(), dialog);
    }
    public UserListPicker(ObjectList selectFrom, ObjectList selected, JDialog dialog)
    {
        // The models wrap the same ObjectList objects that are stored in the fields below. Changes
        // made by addSelected and removeSelected are therefore what the tables show, and the
        // caller's lists are changed in place.
        m_selectFromModel = new UserListTableModel(selectFrom);
        m_selectedModel = new UserListTableModel(selected);

        //  Initialize the lists
        m_selectFromList = selectFrom;
        m_selectedList = selected;

        //  Add in the new elements to the list modes
        fireChanges();

        //  Initialize the tables.

        //  Select from table.
        m_selectFromTable = new UserListTable(m_selectFromModel)
        {
            // Returning false stops the table from consuming Tab and Shift-Tab, so keyboard focus
            // can leave it.
            public boolean isManagingFocus()
            {
                return false;
            }
        };
        m_selectFromModel.setTable(m_selectFromTable);
        m_selectFromTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                //  Check for double click, which means we should add this to the selection.
                if (UIUtil.isDoubleClick(e))
                {
                    // rowAtPoint returns -1 when the click lands below the last row, so a
                    // double-click on empty space does nothing.
                    int row = m_selectFromTable.rowAtPoint(e.getPoint());
                    if (row != -1)
                    {
                        UserListTableModel model = (UserListTableModel)m_selectFromTable.getModel();
                        //  OK.  Add the element we just clicked on.
                        addSelected(model.getUser(row));

                        //  Make sure we've updated the list of selectable fields.
                        fireChanges();
                    }
                }
            }
        });

        //  Selection table
        m_selectedTable = new UserListTable(m_selectedModel)
        {
            public boolean isManagingFocus()
            {
                return false;
            }
        };
        m_selectedModel.setTable(m_selectedTable);
        m_selectedTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                //  See if this is a double click.  If so, remove this from the selected list.
                if (UIUtil.isDoubleClick(e))
                {
                    // As in the left table, a double-click below the last row gives -1 and is
                    // ignored.
                    int row = m_selectedTable.rowAtPoint(e.getPoint());
                    if (row != -1)
                    {
                        //  Get the particular element we've applied.
                        UserListTableModel model = (UserListTableModel)m_selectedTable.getModel();
                        //  Remove this from the list.
                        removeSelected(model.getUser(row));

                        //  Check to see if we need to update the selectable element lists.
                        fireChanges();
                    }
                }
            }
        });

        //  Construct the main panel
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalStrut(6));
        box.add(createListPanel(m_selectFromTable,
                m_all = ButtonFactory.createLabel(Res.getActionInfo(Res.USER_PICKER_AVAILABLE_USERS_LABEL_ACTION))));
        m_all.setLabelFor(m_selectFromTable);
        box.add(Box.createHorizontalStrut(6));
        box.add(createButtonPanel());
        box.add(Box.createHorizontalStrut(6));
        box.add(createListPanel(m_selectedTable,
                m_selected = ButtonFactory.createLabel(Res.getActionInfo(Res.USER_PICKER_SELECTED_USERS_LABEL_ACTION))));
        m_selected.setLabelFor(m_selectedTable);
        box.add(Box.createHorizontalStrut(6));

        m_selectFromTable.setSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                ListSelectionModel model = (ListSelectionModel)e.getSource();
                if (model.isSelectionEmpty())
                {
                }
            }
        });

        setLayout(new BorderLayout());
        add(box, BorderLayout.CENTER);
    }

    /**
     *  Helper method to add  object to the selection.  Removes the object
     *  from the list of available selectable objects.
     *
     *  @param    obj        The user or group to add to the selection.
     */
    private void addSelected(Object obj)
    {
        // This does not check for duplicates. Callers only pass users taken from the available
        // table, which keeps each user on one side.
        m_selectedList.add(obj);
        m_selectFromList.remove(obj);
    }
    
    /**
     *  Helper method to remove an object from the selection.  The removed object will
     *  be added to the list of available selectable objects.
     *
     *  @param    obj        The user or group to remove from the selection.
     */
    private void removeSelected(Object obj)
    {
        //  So move it up to the left list and remove it from
        //  the list to the right
        m_selectFromList.add(obj);
        m_selectedList.remove(obj);
    }

    /*
     *  Method to keep the two tables in sync with the modified lists.
     */
    private void fireChanges()
    {
        //  Sort the models, so that the list of available selections stays
        //  sorted and the selected list stays sorted
        m_selectedModel.sort();
        // Both lists are re-sorted before the refresh. sort() clears and refills each list, so the
        // tables must be told afterwards.
        m_selectFromModel.sort();

        //  Make sure that these fire off an event in the event thread.
        Runnable runner = new Runnable()
        {
            public void run()
            {
                // Both tables are refreshed in one event-thread task, so they redraw together
                // after the current event has finished.
                m_selectFromModel.fireTableDataChanged();
                m_selectedModel.fireTableDataChanged();
            }
        };

        //  Make sure that updates happen in the event thread.
        SwingUtilities.invokeLater(runner);
    }

    /**
     *  Public method to retrieve the selected list of users
     */
    public User[] getSelectedUsers()
    {
        User[] ret = null;
        // This locks the same list as AddAction and RemoveAction, so the copy never sees a move
        // half done.
        synchronized (m_selectedList)
        {
            // The array is sized from the list, so an empty selection gives a zero-length array,
            // not null.
            ret = new User[m_selectedList.size()];
            m_selectedList.toArray(ret);
        }
        return ret;
    }

    /*
     *  Method to create the button panel.  Here we place the Add and Remove buttons in
     *  a vertical panel, with a bit of padding and an empty label on top.
     */
    private JPanel createButtonPanel()
    {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());
        //  Create the buttons using our own handy configuration object
        m_addButton = ButtonFactory.createButton(Res.getActionInfo(Res.USER_LIST_PICKER_ADD_BUTTON_ACTION),
                                                 null);
        m_addButton.addActionListener(new AddAction());
        m_removeButton = ButtonFactory.createButton(Res.getActionInfo(Res.USER_LIST_PICKER_REMOVE_BUTTON_ACTION),
                                                    null);
        m_removeButton.addActionListener(new RemoveAction());
        // Add and Remove are kept the same size; setAddText and setRemoveText redo this after
        // relabelling.
        UIUtil.makeSameSize(new JComponent[] {m_addButton, m_removeButton });
        
        //  the the nasty wrapping pair of boxes to make it all look good
        JLabel label = new JLabel(EMPTY);
        // The blank label gets the same border as the list labels, so the button column lines up
        // with the tables below their labels.
        label.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        Box box = Box.createVerticalBox();
        box.add(label);
        box.add(Box.createVerticalGlue());
        box.add(m_addButton);
        box.add(Box.createVerticalStrut(18));
        box.add(m_removeButton);
        box.add(Box.createVerticalGlue());

        //  to center it....yuck.
        Box row = Box.createHorizontalBox();
        row.add(Box.createHorizontalGlue());
        row.add(box);
        row.add(Box.createHorizontalGlue());
        ret.add(row, BorderLayout.CENTER);
        return ret;
    }

    /*
     *  Here we create a panel for either of the lists (available or selection), with
     *  the passed in component as well as a scroll pane so that it can be used with
     *  many elements.  The label gets an empty border of 6 pixels on the left,
     *  bottom and right sides.
     */

    private JPanel createListPanel(Component list, JLabel label)
    {
        JPanel ret = new JPanel();
        ret.setLayout(new BorderLayout());
        //  Make some padding for the nice interface
        label.setBorder(BorderFactory.createEmptyBorder(0, 6, 6, 6));
        label.setLabelFor(list);
        //  Make sure the label is on the top
        ret.add(label, BorderLayout.NORTH);

        //  Now create the list with a set of scroll bars.
        //  Make a scroll pane with a nice default size
        JScrollPane pane = new JScrollPane(list);
        // Preferred and minimum are both 200x200, so the box layout cannot squeeze either table
        // below that size.
        pane.setPreferredSize(new Dimension(200, 200));
        pane.setMinimumSize(new Dimension(200, 200));
        //  Scroll panes always seem to come out grey, so make it fit in with the
        //  expected behavior of the list.
        pane.getViewport().setBackground(list.getBackground());
        ret.add(pane, BorderLayout.CENTER);
        return ret;
    }

    /*
     *  Inner class to handle action events for the Add button.  Adds all
     *  of the selected elements to the selection.
     */
    private class AddAction extends AbstractAction
    {
        public AddAction()
        {
            super(ADD_ACTION);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Locks are always taken available list first, then selected list. RemoveAction uses
            // the same order, so the two actions cannot deadlock each other.
            synchronized(m_selectFromList)
            {
                synchronized(m_selectedList)
                {
                    //  Get the indices out of the list.
                    int[] rows = m_selectFromTable.getSelectedRows();
                    // All users are read out before any is moved, because each move shrinks the
                    // available list and shifts the row indices. For example, with rows {1, 3}
                    // selected, moving row 1 first would turn the old row 3 into row 2.
                    Object[] selections = new Object[rows.length];

                    //  Grab the model so that we can handle our custom classes.
                    UserListTableModel model = (UserListTableModel)m_selectFromTable.getModel();
                    for (int j = 0; j < selections.length; j++)
                    {
                        selections[j] = model.getUser(rows[j]);
                    }
                    //  Now add all of these items to the selection.
                    for (int i = 0; i < selections.length; i++)
                    {
                        addSelected(selections[i]);
                    }
                }
            }
            // This runs after the locks are released. If no rows are selected nothing moves, but
            // both tables are still re-sorted and refreshed.
            fireChanges();
        }
    }

    /*
     *  Action to handle removing an elements from selection
     */
    private class RemoveAction extends AbstractAction
    {
        public RemoveAction()
        {
            super(REMOVE_ACTION);
        }

        public void actionPerformed(ActionEvent e)
        {
            synchronized(m_selectFromList)
            {
                synchronized(m_selectedList)
                {
                    //  Get the indices of the elements we want to remove
                    int[] rows = m_selectedTable.getSelectedRows();
                    //  Remember the selected element
                    UserListTableModel model = (UserListTableModel)m_selectedTable.getModel();
                    // Users are collected before any removal for the same reason as in AddAction:
                    // removing shifts the row indices of the selected table.
                    Object[] selections = new Object[rows.length];
                    for (int j = 0; j < selections.length; j++)
                    {
                        selections[j] = model.getUser(rows[j]);
                    }
                    //  Now actually add the elements to the left side.
                    for (int i = 0; i < selections.length; i++)
                    {
                        removeSelected(selections[i]);
                    }
                }
            }
            fireChanges();
        }
    }

    /**
     *  This is the entry point from outside.  Simply pass in the parent frame, the title for the
     *  dialog, and the array of all possible users to select.  This returns the resulting
     *  selected users if the dialog came back with OK or null otherwise.
     */
    public static User[] showDialog(Frame frame, String title, User[] allusers, User[] selected)
    {
        // This blocks until OK or Cancel. It returns null on Cancel; otherwise it returns the
        // chosen users, which may be an empty array.
        NestedDialog dialog = new NestedDialog(frame, title, true);
        return showDialog(dialog, allusers, selected);
    }
    
    /**
     *  This is the second entry point from outside.  Simply pass in the parent dialog, the title for the
     *  dialog, and the array of all possible users to select.  This returns the resulting
     *  selected users if the dialog came back with OK or null otherwise.
     */
    public static User[] showDialog(NestedDialog parent, String title, User[] allusers, User[] selected)
    {
        NestedDialog dialog = new NestedDialog(parent, title, true);
        return showDialog(dialog, allusers, selected);
    }

    /**
     * allusers and selected must not be null. A user found in both arrays starts on the right
     * only. A user only in selected still starts on the right.
     */
    private static User[] showDialog(final NestedDialog dialog, User[] allusers, User[] selected)
    {
        // A one-element array is used so the anonymous button listeners can set the result;
        // captured locals must be final.
        final boolean[] ok = { false };
        //  Create the initial lists for from/to
        final ObjectList choosefrom = new ObjectList();
        for (int i = 0; i < allusers.length; i++)
        {
            choosefrom.add(allusers[i]);
        }
        final ObjectList already = new ObjectList();
        for (int i = 0; i < selected.length; i++)
        {
            already.add(selected[i]);
            choosefrom.remove(selected[i]);
        }

        //  Fill in the dialog
        final UserListPicker p = new UserListPicker(choosefrom, already, dialog);

        //  Define the Ok and Cancel buttons
        JButton okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION),
                null);
        //  Make sure that if OK is selected, the chosen list comes out
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok[0] = true;
                // Hiding the modal dialog is what lets setVisible(true) below return.
                dialog.setVisible(false);
                dialog.dispose();
            }
        });

        JButton cancelButton = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
        //  If canceled, no users choosen
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                ok[0] = false;
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        //  Make sure these look the way I want them to.
        okButton.setPreferredSize(cancelButton.getPreferredSize());
        okButton.setMinimumSize(cancelButton.getMinimumSize());
        okButton.setMaximumSize(cancelButton.getMaximumSize());

        //  Construct the content of this modal dialog.
        //  Place the panel of user/group selections on top.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        //  Now put the buttons on the bottom, to agree with
        //  the current style.
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(okButton);
        box.add(Box.createHorizontalStrut(6));
        box.add(cancelButton);
        box.add(Box.createHorizontalStrut(6));
        Box fullBox = Box.createVerticalBox();
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(new JSeparator());
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(p);
        fullBox.add(Box.createVerticalStrut(6));
        fullBox.add(box);
        fullBox.add(Box.createVerticalStrut(6));
        panel.add(fullBox, BorderLayout.CENTER);

        //  Put the content into the dialog (make sure we set the layout)
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(panel, BorderLayout.CENTER);

        //  Pack it all up, position it and then show it.
        dialog.pack();
        dialog.setLocationRelativeTo(dialog);
        // This blocks until the dialog is hidden. Closing the window any other way leaves ok[0]
        // false, so the method returns null.
        dialog.setVisible(true);

        //  We should be here when the OK or Cancel button has been pressed.
        User[] ret;
        // ok[0] is true only if the OK button was pressed last.
        if (ok[0])
        {
            //  Well, if they hit the OK button, we should be good to go.
            ret = p.getSelectedUsers();
        }
        else
        {
            ret = null;
        }
        //  Return the results.
        return ret;
    }

    public void setAllText(ActionInfo info)
    {
        ButtonFactory.configureLabel(m_all, info);
    }
    public void setSelectedText(ActionInfo info)
    {
        ButtonFactory.configureLabel(m_selected, info);
    }
    public void setAddText(ActionInfo info)
    {
        ButtonFactory.configureButton(m_addButton, info);
        // The new label can change the preferred width, so both buttons are made the same size
        // again.
        UIUtil.makeSameSize(new JComponent[] {m_addButton, m_removeButton });
    }
    public void setRemoveText(ActionInfo info)
    {
        ButtonFactory.configureButton(m_removeButton, info);
        // The same resizing as in setAddText, for the Remove label.
        UIUtil.makeSameSize(new JComponent[] {m_addButton, m_removeButton });
    }
}
