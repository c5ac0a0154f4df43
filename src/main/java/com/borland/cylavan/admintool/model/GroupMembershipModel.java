package com.borland.cylavan.admintool.model;

import com.cylavan.Group;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;

import javax.swing.AbstractListModel;

/**
 * For displaying lists of groups to which users belong.
 */
public class GroupMembershipModel extends AbstractListModel
{
	private Group[] m_groups; // the groups
	/**
	 * List indexes refer to this sorted array, not to m_groups; init rebuilds it whenever m_groups
	 * changes.
	 */
	private Pair[] m_info; // collation key and group, sorted by key

	/** 
	 * A little helper class for building pairs of collation key 
	 * and corresponding group.
	 */
	private class Pair
	{
		CollationKey key;
		Group grp;
		Pair(CollationKey collationKey, Group grp)
		{
			key = collationKey;
			this.grp = grp;
		}
	}
	
	/**
	 * Pass in a list of groups to which a user belongs.
	 * @param groups the list of groups.
	 */
	public GroupMembershipModel(Group[] groups)
	{
		m_groups = groups;
		init();
	}

	/**
	 * Gets the underlying list of groups.
	 * @return the list of groups.
	 */
	public Group[] getGroups()
	{
		return m_groups;
	}

	/**
	 * Returns the index of the given group.
	 * @param group the group object.
	 * @return the index of the group.
	 */
	private int findGroupIndex(Group group)
	{
		int index = -1;
		for (int i = 0; i < m_groups.length; i++)
		{
			// Matches by identity, as the pairs hold the same Group references as m_groups.
			if (m_groups[i] == group)
			{
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Tells whether the group at the given list index is the all users group.
	 * @param listIndex the index of the group
	 * @return true if the ID of the group is Integer.MIN_VALUE
	 */
	public boolean isAllUsersGroup(int listIndex)
	{
		// Bounds are checked against m_groups, which always has the same length as m_info.
		if (listIndex >= 0 && listIndex < m_groups.length)
			return m_info[listIndex].grp.getID() == Integer.MIN_VALUE;
		return false;
	}


	/**
	 * Removes the group at the given list index
	 * @param listIndex the index of the group in the sorted list
	 */
	public void removeGroupAt(int listIndex)
	{
		if (listIndex >= 0 && listIndex < m_groups.length)
		{
			// Maps the sorted index back to its place in m_groups, then copies around it. Removing
			// place 2 of 5 copies places 0 to 1 and 3 to 4 into a four-slot array.
			int index = findGroupIndex(m_info[listIndex].grp);
			Group[] newgroups = new Group[m_groups.length - 1];
			if (index != 0)
				System.arraycopy(m_groups, 0, newgroups, 0, index);
			if (index != (m_groups.length - 1))
				System.arraycopy(m_groups, index + 1, newgroups, index, m_groups.length - index - 1);
			m_groups = newgroups;

			// Rebuilt before firing, so listeners read the new size and order.
			init();

			fireIntervalRemoved(this, listIndex, listIndex);
		}
	}

	public int getSize()
	{
		return m_info.length;
	}

	public Object getElementAt(int index)
	{
		// The collation key keeps the group name it was made from, which is shown as the row text.
		return m_info[index].key.getSourceString();
	}

	/**
	 * Builds the sorted list of key-group pairs.
	 */
	private void init()
	{
	    int glen = m_groups.length;
		m_info = new Pair[glen];
		// Collator for the default locale, so names sort by locale rules rather than raw character
		// codes.
		Collator myCollator = Collator.getInstance();
		for (int i = 0; i < glen; i++)
		{
			String display = m_groups[i].getName();
			m_info[i] = new Pair(myCollator.getCollationKey(display), m_groups[i]);
		}

		QuickSort.sortArray(m_info, new SortCompare(){
			public int compare(Object a, Object b)
			{
				return ((Pair)a).key.compareTo(((Pair)b).key);
			}
		});
	}
}
