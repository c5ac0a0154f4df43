package com.borland.cylavan.admintool.model;

import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.User;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.CollationKey;
import java.text.Collator;

import javax.swing.AbstractListModel;

/**
 * Sorted list model of the users and groups of a server.
 * It holds no gui-specific features like icons, making it
 * useful as a general list model.
 */
public class UsersAndGroupsListModel extends AbstractListModel
{
	private Server m_server;
	/**
	 * Users followed by groups, sorted together by collation key. An index means the same entry in
	 * getElementAt and getIDAt.
	 */
	private Pair[] m_info;

	/**
	 * Internal class for holding the display string and
	 * associated ID. The display string has been converted
	 * in to a collation key that can be compared against
	 * others using String-like methods.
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

	public UsersAndGroupsListModel( Server server )
	{
		m_server = server;
		init();
	}

	public int getIDAt( int index )
	{
		return m_info[index].id;
	}

	// Interface AbstractListModel
	public int getSize()
	{
		return m_info.length;
	}

	public Object getElementAt( int index )
	{
		return m_info[index].key.getSourceString();
	}

	// Private methods
	private void init()
	{
		// This is a snapshot taken once in the constructor. Later changes on the server are not
		// reflected.
		User[] users = m_server.getAdministration().getUsers();
		Group[] groups = m_server.getAdministration().getGroups();
		int ulen = users.length;
		int glen = groups.length;

		m_info = new Pair[ulen + glen];

		// Create a Collator for sorting
		Collator myCollator = Collator.getInstance();

		// Create Pair instances for each item
		for( int i = 0; i < ulen; i++ )
		{
			String display = users[i].getName();
			m_info[i] = new Pair( myCollator.getCollationKey( display ), users[i].getID() );
		}
		for( int i = 0; i < glen; i++ )
		{
			// Group names pass through the GROUP_SUFFIX format, so a group's display string and
			// sort key both include that formatting.
			String display = Res.formatKey(Res.GROUP_SUFFIX, new Object[] { groups[i].getName() });
			m_info[ulen + i] = new Pair( myCollator.getCollationKey( display ), groups[i].getID() );
		}
		QuickSort.sortArray( m_info, new SortCompare()
		{
			public int compare( Object a, Object b )
			{
				return (( Pair )a).key.compareTo( (( Pair )b).key );
			}
		} );
	}
}
