/*
 * Tree node for a Group that adds its sub-groups as child nodes lazily, the first time
 * getChildCount is called, sorted by name without regard to case. Each child is itself a
 * SimpleGroupNode and loads its own children the same way.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Group;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import javax.swing.tree.DefaultMutableTreeNode;

public
class SimpleGroupNode extends DefaultMutableTreeNode implements GroupNode
{
    private boolean hasLoaded = false;

    private Group m_group = null;

    public SimpleGroupNode(Group group)
    {
        super();
        m_group = group;
    }

	/**
	 * Returns the group.
	 * @return Group
	 */
	public Group getGroup()
	{
		return m_group;
	}

    public int getChildCount()
    {
        if (!hasLoaded)
            loadChildren();
        return super.getChildCount();
    }

    /**
     * Marks the children as loaded, so a later getChildCount will not fetch sub-groups.
     */
    public void setLoaded()
    {
        hasLoaded = true;
    }

    public String getText()
    {
        return m_group.getName();
    }

    public String toString()
    {
        return getText();
    }

    private void loadChildren()
    {
        int cnt = 0;
        // Sorting works on a copy, so the array from getSubGroups keeps its order; e.g. beta,
        // Alpha become Alpha, beta.
        Group[] kids = sortGroups(m_group.getSubGroups());
        for (int i = 0; i < kids.length; i++)
            this.insert(new SimpleGroupNode(kids[i]), cnt++);
        hasLoaded = true;
    }


    private Group[] sortGroups(Group[] accounts)
    {
        Group[] newlist = new Group[accounts.length];
        System.arraycopy(accounts, 0, newlist, 0, accounts.length);
        QuickSort.sortArray(newlist, new SortCompare()
        {
            public int compare(Object first, Object second)
            {
                return ((Group)first).getName().toLowerCase().compareTo(((Group)second).getName().toLowerCase());
            }
        });

        return newlist;
    }
}
