/*
 * Presents an ordered array of ACE entries as a two-column table: column 0 shows whether an entry
 * grants or denies, and column 1 shows its principal's name. Editing methods replace or rearrange
 * the array, then call fireAclModelChanged, which hands the current array to each registered
 * listener. Principal names are resolved by ID through the server's user and group lists. setAcl
 * stores an array without notifying listeners. The editing and lookup methods read the array's
 * length, so they need a non-null array from setAcl first; getRowCount is the exception.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ACE;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.User;

import java.util.Vector;

public class AclTableModel
    implements ITableModel
{
    /**
     * Text returned for cells that have nothing to show: a non-ACE value, a principal ID of -1, or
     * no server set.
     */
    private static final String EMPTY = "";

    /**
     * The current ACL in display order; listeners receive this same array reference, and moveUp
     * and moveDown swap entries within it.
     */
    private ACE[]                            m_list       = null;
    private ITableColumn[]                   m_columns    = null;
    /**
     * Supplies the user and group lists used for the name column; while it is null, names render
     * as empty text.
     */
    private Server                           m_server     = null;
    /**
     * Listeners are notified in registration order. addElement does not check for duplicates, so a
     * listener registered twice is called twice.
     */
    private Vector                           m_listeners = new Vector();

    public AclTableModel()
    {
        // The two column definitions are built once and never change, so getColumnCount always
        // returns 2.
        createColumns();
    }

    /**
     * The accessor method for the acl data in the model.
     */
    public ACE[] getAcl()
    {
        return m_list;
    }

    /**
     * Setter method to set a new acl
     */
    public void setAcl(ACE[] acl)
    {
        // Only stores the reference; views stay stale until something calls fireAclModelChanged.
        m_list = acl;
    }

    public void setServer(Server server)
    {
        m_server = server;
    }

    public Server getServer()
    {
        return m_server;
    }
    public void addAclModelListener(AclModelListener l)
    {
        m_listeners.addElement(l);
    }

    public void removeAclModelListener(AclModelListener l)
    {
        m_listeners.removeElement(l);
    }

    public void fireAclModelChanged()
    {
        // Passes m_list as it is after the edit, so each listener sees the array that the model
        // now holds.
        for(int i=0; i < m_listeners.size(); i++)
        {
            AclModelListener l = (AclModelListener)m_listeners.elementAt(i);
            l.aclModelChanged(m_list);
        }
    }

    /**
     * Method to Insert an acl to the specific location.
     */
    public void insertAcl(ACE entry, int to)
    {
        // The Vector copy lets insertElementAt shift the later entries. For example, [a,b,c] with
        // to=1 becomes [a,entry,b,c]. to may equal the length to append; values outside 0..length
        // make the Vector throw.
        Vector temp = new Vector();

        for(int i=0; i < m_list.length; i++)
        {
            temp.addElement(m_list[i]);
        }

        temp.insertElementAt(entry, to);

        m_list = new ACE[temp.size()];

        temp.copyInto(m_list);

        fireAclModelChanged();
    }

    /**
     * Method to remove an acl to the specific location.
     */
    public void removeAcl(int index)
    {
        // Uses the same copy approach as insertAcl; index must lie in 0..length-1, or
        // removeElementAt throws.
        Vector temp = new Vector();

        for(int i=0; i < m_list.length; i++)
        {
            temp.addElement(m_list[i]);
        }

        temp.removeElementAt(index);

        m_list = new ACE[temp.size()];

        temp.copyInto(m_list);

        fireAclModelChanged();
    }

    /**
     * Moves the ACE entry up in the order based on the current
     * selected index.  If the up-arrow button is pressed, and the selected
     * index in the list is greater than 0 then this moves the entry up in
     * the order.
     */
    public boolean moveUp(int index)
    {
        // Index 0 has no predecessor, so it can't move up. Otherwise the entry swaps with the one
        // above it: index 2 of [a,b,c] gives [a,c,b]. Out-of-range input returns false and
        // notifies nobody.
        if(index > 0 && index < m_list.length)
        {
            ACE tmp = m_list[index];

            m_list[index] = m_list[index-1];
            m_list[index-1] = tmp;

            fireAclModelChanged();

            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Moves the ACE entry down in the order based on the current
     * selected index.  If the down-arrow button is pressed, and the selected
     * index in the list is less than the total # of list entries then this
     * moves the entry down in the order.
     */
    public boolean moveDown(int index)
    {
        // The check (index+1) < length guarantees a following neighbour exists, so the last entry
        // returns false. For example, index 0 of [a,b] gives [b,a].
        if(index >= 0 && (index+1) < m_list.length)
        {
            ACE tmp = m_list[index];

            m_list[index] = m_list[index+1];
            m_list[index+1] = tmp;

            fireAclModelChanged();

            return true;
        }
        else
            return false;
    }

    /**
     * Method to Add ACE Entry to the list
     */
    public void addACE(ACE entry)
    {
        int len = m_list.length;
        // A new array one slot longer takes a copy of the old one, and the new entry fills the
        // final slot.
        ACE[] list = new ACE[len + 1];

        System.arraycopy(m_list, 0, list, 0, len);
        list[len] = entry;
        m_list = list;

        fireAclModelChanged();
    }

    /**
     * Method to Remove ACE entry from the list
     */
    public void removeACE(int index)
    {
        int len = m_list.length;
        // Entries before index keep their position and entries after it shift down by one. For
        // example, [a,b,c] with index 1 gives [a,c].
        ACE list[] = new ACE[len - 1];

        for(int i = 0; i < len;i++)
        {
            if(i < index)
            {
                list[i] = m_list[i];
            }
            else if(i > index)
            {
                list[i - 1] = m_list[i];
            }
            //do nothing to skip i == index
        }

        m_list = list;

        fireAclModelChanged();
    }

    /**
     * Accessor method to access selected AccessEntry
     */
    public ACE getEntry(int index)
    {
        // An out-of-range index yields null instead of an exception.
        if(index >= 0 && index < m_list.length)
        {
            return m_list[index];
        }

        return null;
    }

    /**
     * Method to get location of the Access Entry
     */
    public int getEntryLocation(ACE entry)
    {
        for(int i = 0; i < m_list.length; i++)
        {
            // Compares using ACE.equals and returns the first match, or -1 if none; entry itself
            // must be non-null.
            if(entry.equals(m_list[i]))
            {
                return i;
            }
        }

        return -1;
    }

    public int getRowCount()
    {
        // Answers 0 before any ACL is set.
        if(m_list == null)
        {
            return 0;
        }

        return m_list.length;
    }

    public int getColumnCount()
    {
        return m_columns.length;
    }

    public ITableColumn getTableColumn(int col)
    {
        // col must be 0 or 1, the only columns built.
        return m_columns[col];
    }

    public Object getRowObject(int row)
    {
        if(row >= 0 && row < m_list.length)
        {
            return m_list[row];
        }

        return null;
    }

    private void createColumns()
    {
        m_columns = new ITableColumn[2];

        m_columns[0] = new ITableColumn()
            {
                public String getDisplayValue(Object o)
                {
                    // Any value that is not an ACE, including null, renders as empty text.
                    if(o != null && o instanceof ACE)
                    {
                        if(((ACE)o).isGranted())
                            return Res.getString(Res.ACL_GRANTED_VALUE);
                        else
                            return Res.getString(Res.ACL_DENIED_VALUE);
                    }

                    return EMPTY;
                }

                public String getColumnDisplayName()
                {
                    return Res.getString(Res.ACL_ACCESS_COLUMN_NAME);
                }

                public boolean isBold(Object o)
                {
                    return false;
                }

                public HAlign getHorizontalAlignment()
                {
                    return HAlign.LEADING;
                }

                public IconInfo getIcon(Object o)
                {
                    return null;
                }
            };

        m_columns[1] = new ITableColumn()
            {
                public String getColumnDisplayName()
                {
                    return Res.getString(Res.ACL_NAME_COLUMN_NAME);
                }

                public String getDisplayValue(Object obj)
                {
                    if(obj != null && obj instanceof ACE)
                    {
                        ACE entry = (ACE)obj;

                        // A group name is wrapped in GROUP_NAME_FORMAT; a user appears by plain
                        // name. Both are looked up by the principal's ID.
                        if(entry.isGroup())
                        {
                            return Res.formatKey(Res.GROUP_NAME_FORMAT,
                                                 new Object[]{getGroupName(entry.getPrincipal().getID())});
                        }
                        else
                        {
                            return getUserName(entry.getPrincipal().getID());
                        }
                    }

                    return EMPTY;
                }

                public boolean isBold(Object obj)
                {
                    return false;
                }

                public HAlign getHorizontalAlignment()
                {
                    return HAlign.LEADING;
                }

                public IconInfo getIcon(Object obj)
                {
                    return null;
                }
            };

    }

    private String getGroupHierarchy(Group group)
    {
        if(group == null)
        {
            return null;
        }

        if(m_server != null && group != null)
        {
            try
            {
                String groups = group.getName();
                Group parent = group.getParent();

                while(parent != null)
                {
                    if(parent.getParent() != null)
                    {
                        groups = Res.formatKey(Res.GROUP_HIERARCHY_FORMAT,
                             new Object[]{parent.getName(), groups});
                    }

                    parent = parent.getParent();
                }

                return groups;
            }
            catch(Exception ex)
            {
                // ignored; falls back to the plain group name
            }
        }

        return group.getName();
    }

    /**
     * Method to access user name from user's ID.
     */
    private String getUserName(int id)
    {
        // No associated user
        if(id == -1)
        {
            return EMPTY;
        }

        if(m_server == null)
        {
            return EMPTY;
        }

        // Scans the server's current user list first. On a miss it calls refreshUsers once and
        // scans again, so an ID created since the last fetch still resolves. Each unresolved ID
        // causes one refresh per lookup.
        User result = null;
        User[] users = m_server.getUsers();
        for(int i =0; i < users.length; i++)
        {
            if(users[i].getID() == id)
            {
                result = users[i];
                break;
            }
        }

        if(result == null)
        {
            m_server.refreshUsers();
            users = m_server.getUsers();

            for(int i =0; i < users.length; i++)
            {
                if(users[i].getID() == id)
                {
                    result = users[i];
                    break;
                }
            }
        }

        if(result == null)
        {
            // An ID still missing after the refresh is shown through ACLMODEL_UNKNOWN_ID in hex;
            // for example, ID 255 is formatted as "ff".
            return Res.formatKey(Res.ACLMODEL_UNKNOWN_ID, new Object[]{Integer.toHexString(id)});
        }
        else if(result.isDeleted())
        {
            // A deleted user is still found, and its name is wrapped in ACCESS_RIGHTS_DELETED so
            // the row stays readable.
            return Res.formatKey(Res.ACCESS_RIGHTS_DELETED, new Object[]{result.getName()});
        }

        return result.getName();
    }

    /**
     * Method to access Group's name form ID
     */
    private String getGroupName(int id)
    {
        //no associated group
        if(id == -1)
        {
            return EMPTY;
        }

        if(m_server == null)
        {
            return EMPTY;
        }

        Group result = null;
        // Uses the same two-pass lookup as getUserName: scan the groups, refresh once on a miss,
        // then scan again.
        Group[] groups = m_server.getGroups();

        for(int i =0; i < groups.length; i++)
        {
            if(groups[i].getID() == id)
            {
                result = groups[i];
                break;
            }
        }

        if(result == null)
        {
            m_server.refreshGroups();
            groups = m_server.getGroups();

            for(int i =0; i < groups.length; i++)
            {
                if(groups[i].getID() == id)
                {
                    result = groups[i];
                    break;
                }
            }
        }

        if(result == null)
        {
            // Produces the same hex unknown-ID and deleted-name formatting as getUserName.
            return Res.formatKey(Res.ACLMODEL_UNKNOWN_ID, new Object[]{Integer.toHexString(id)});
        }
        else if(result.isDeleted())
        {
            return Res.formatKey(Res.ACCESS_RIGHTS_DELETED, new Object[]{result.getName()});
        }

        return result.getName();
    }
}
