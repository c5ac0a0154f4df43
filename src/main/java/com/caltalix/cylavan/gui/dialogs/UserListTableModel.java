package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.L10N;
import com.borland.cylavan.gui.model.StringView;
import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.User;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Wraps the given ObjectList without copying it. Edits made elsewhere show up only after
 * fireTableDataChanged is called.
 */
public class UserListTableModel extends AbstractTableModel
{
    //  Empty String constant
    private static final String EMPTY  = "";                        //$NON-NLS-1$

    //  Store a cached copy of the list.
    private ObjectList m_users;

    //  Keep a handle to the Table we're controlling.
    private JTable m_table = null;

    public UserListTableModel()
    {
        this(new ObjectList());
    }
    public UserListTableModel(ObjectList users)
    {
        m_users = users;
    }

    public void setTable(JTable table)
    {
        m_table = table;
    }

    public int getColumnCount()
    {
        return 1;
    }

    public int getRowCount()
    {
        return m_users.size();
    }

    public Object getValueAt(int row, int col)
    {
        // Every element must be a User; anything else fails the cast.
        User user = (User)m_users.get(row);
        return user.getName();
    }

    public String getColumnName(int col)
    {
        // Only column 0 is ever shown, since getColumnCount returns 1.
        if (col == 0)
            return Res.getString(Res.USER_NAME_COLUMN_NAME);
        else if (col == 1)
            return Res.getString(Res.EMAIL_COLUMN_NAME);
        else
            return EMPTY;
    }
    /**
     *  Get a user from the model's ObjectList
     */
    public User getUser(int row)
    {
        return (User)m_users.get(row);
    }

    /**
     *  Sorts the users in the model by name.
     */
    public void sort()
    {
        //  Prevent modification as we sort, so that we like only the end result....
        synchronized(m_users)
        {
            // The list is locked, copied out, sorted by user name with L10N.sort, then cleared and
            // refilled. Code that locks the same list never sees it half empty.
            Object[] toSort = new Object[m_users.size()];
            m_users.toArray(toSort);
            L10N.sort(toSort, new StringView()
            {
                public String getText(Object o)
                {
                    return ((User)o).getName();
                }

            });
            m_users.clear();
            m_users.addAll(toSort);
        }
    }

}
