/*
 * Builds a sorted Swing list model of a server's users and groups, skipping deleted entries, once
 * in the constructor through init. Each row pairs the collation key of its display name with the
 * user or group ID. Because of that pairing, getElementAt and getIDAt read the same sorted index.
 * Group names go through a resource format before keying. The array is fixed after construction,
 * so server changes appear only in a newly built model.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.User;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;

public class UsersAndGroupsListModel extends AbstractListModel
{

    private Server m_server;
    private Pair[] m_info;
    private JComponent m_list;

    /**
     * Holds the display text inside its collation key next to the ID, so sorting moves the two
     * together.
     */
    private class Pair
    {
        CollationKey key;
        int id;

        Pair(CollationKey k, int id)
        {
            this.key = k;
            this.id = id;
        }
    }

    public UsersAndGroupsListModel(Server server, JComponent list)
    {
        m_server = server;
        m_list = list;

        init();
    }

    /**
     * The index follows the sorted order, so the ID belongs to the text getElementAt returns for
     * the same index.
     */
    public int getIDAt(int index)
    {
        return m_info[index].id;
    }

    public int getSize()
    {
        return m_info.length;
    }

    public Object getElementAt(int index)
    {
        return m_info[index].key.getSourceString();
    }

    private void init()
    {
        User[] users = m_server.getUsers();
        Group[] groups = m_server.getGroups();

        Vector userVect = new Vector();
        Vector groupVect = new Vector();

        // Deleted entries are dropped first so the Pair array can be sized exactly.
        int u, g = 0;
        for (u = 0; u < users.length; u++)
        {
            if (!users[u].isDeleted())
            {
                userVect.addElement(users[u]);
            }
        }

        for (g = 0; g < groups.length; g++)
        {
            if (!groups[g].isDeleted())
            {
                groupVect.addElement(groups[g]);
            }
        }

        users = new User[userVect.size()];
        groups = new Group[groupVect.size()];

        userVect.copyInto(users);
        groupVect.copyInto(groups);
        
        int ulen = users.length;
        int glen = groups.length;

        // Users fill slots 0 to ulen-1 and groups follow; with 3 users and 2 groups, the groups
        // start at slot 3 before sorting.
        m_info = new Pair[ulen + glen];

        // The default-locale collator orders names by locale rules rather than raw character
        // codes.
        Collator myCollator = Collator.getInstance();

        for (int i = 0; i < ulen; i++)
        {
            String display = users[i].getName();

            m_info[i] = new Pair(myCollator.getCollationKey(display), users[i]
                    .getID());
        }

        for (int i = 0; i < glen; i++)
        {
            String display = Res.formatKey(Res.GROUP_NAME_FORMAT, new Object[] { groups[i].getName() });

            m_info[ulen + i] = new Pair(myCollator.getCollationKey(display),
                    groups[i].getID());
        }

        QuickSort.sortArray(m_info, new SortCompare()
        {
            public int compare(Object a, Object b)
            {
                return ((Pair) a).key.compareTo(((Pair) b).key);
            }
        });
    }

}
