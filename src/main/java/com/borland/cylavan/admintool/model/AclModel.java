/*
 * Presents an array of access control entries as a two-column Swing table: access (granted or
 * denied) and account name. The caller can reorder, add and remove entries. The model owns the
 * array: each change reorders or replaces it and fires a data-changed event, and getAcl hands back
 * the current array. Names are looked up in the server's user and group lists, which are refreshed
 * at construction and again on a lookup miss.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.ACE;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.User;

import javax.swing.table.AbstractTableModel;

public class AclModel  extends AbstractTableModel
{
    private static final String EMPTY_STRING = "";

    private Server m_server;
    /**
     * Never null: a null list passed in becomes an empty array, and add and remove always assign a
     * new array.
     */
    private ACE[] m_list;

    public AclModel( ACE[] list, Server server )
    {
        if( list != null )
            m_list = list;
        else
            m_list = new ACE[0];

        // The server must be non-null, since it is refreshed right away and consulted for every
        // name shown.
        m_server = server;

        // Refresh the user and group lists so that account names can be resolved.
        m_server.refreshUsers();
        m_server.refreshGroups();
    }


    /**
     *  Retrieves the current access list referenced internally.
     *
     *  @return com.cylavan.ACE[] the current access list.
     */
    public ACE[] getAcl()
    {
        return m_list;
    }


    /**
     *  Moves an item in the list up one, if possible.
     *
     *  @param index index of access list item to move
     *  @return boolean <tt>true</tt> if the item was moved
     */
    public boolean moveUp( int index )
    {
        // Valid indexes are 1 to length-1. For a list of three, moveUp(2) swaps entries 2 and 1,
        // while moveUp(0) returns false and fires nothing.
        if( ( index > 0 ) && ( index < m_list.length ) )
        {
            ACE tmp = m_list[index];
            m_list[index] = m_list[index - 1];
            m_list[index - 1] = tmp;

            fireTableDataChanged();
            return true;
        }
        else
            return false;
    }

    /**
     *  Moves an item in the list down one, if possible.
     *
     *  @param index index of access list item to move
     *  @return boolean <tt>true</tt> if the item was moved
     */
    public boolean moveDown( int index )
    {
        // Valid indexes are 0 to length-2. In a list of three, moveDown(2) returns false because
        // there is no entry 3.
        if( ( index >= 0 ) && ( index + 1 < m_list.length ) )
        {
            ACE tmp = m_list[index];
            m_list[index] = m_list[index + 1];
            m_list[index + 1] = tmp;

            fireTableDataChanged();
            return true;
        }
        else
            return false;
    }



    /**
     *  Adds an access list entry to the internal list.
     *
     *  @param entry entry to add
     */
    public void addACE( ACE entry )
    {
        // The array grows by one on each add and the new entry goes last, so it appears at the
        // bottom of the table.
        int len = m_list.length;

        ACE list[] = new ACE[len + 1];
        System.arraycopy( m_list, 0, list, 0, len );

        list[len] = entry;
        m_list = list;

        fireTableDataChanged();
    }

    /**
     *  Removes the entry at the given index from the internal
     *  access list.
     *
     *  @param index index of entry to remove
     */
    public void removeACE( int index )
    {
        // The list must hold at least one entry and the index must lie within it, since the new
        // array is one shorter.
        int len = m_list.length;

        ACE list[] = new ACE[len - 1];
        // Entries before the index keep their slot and later ones shift down by one. For four
        // entries and index 1, old entries 0, 2 and 3 land in new slots 0, 1 and 2.
        for( int i = 0; i < len; i++ )
            if (i < index)
        	       list[i] = m_list[i];
        	   else if (i > index)
        	       list[i - 1] = m_list[i];

        m_list = list;
        fireTableDataChanged();
    }



    ////////////////////////////////////////////////////////////////
    // EXTENDS AbstractTableModel
    ////////////////////////////////////////////////////////////////

    public int getRowCount()
    {
        return m_list.length;
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Object getValueAt( int row, int col )
    {
        String result;
        // The row must be a valid index into the current array; no bounds check is made here.
        ACE entry = m_list[row];

        switch( col )
        {
            case 0 :
            {
                if( entry.isGranted() )
                    result = Res.getString( Res.MSG_GRANTED );
                else
                    result = Res.getString( Res.MSG_DENIED );
                break;
            }

            case 1 :
            {
                // Group names are wrapped with GROUP_SUFFIX so that groups stand out from users,
                // whose names are shown as they are.
                if( entry.isGroup() )
                {
                    String name = getGroupName( entry.getPrincipal().getID() );
                    result = Res.formatKey( Res.GROUP_SUFFIX, new Object[]{name} );
                }
                else
                {
                    String name = getUserName( entry.getPrincipal().getID() );
                    result = name;
                }
                break;
            }

            default :
            {
                result = EMPTY_STRING;
                break;
            }
        }

        return result;
    }

    public String getColumnName( int col )
    {
        switch( col )
        {
            case 0 :
                return Res.getString( Res.COLUMN_ACCESS );
            case 1 :
                return Res.getString( Res.COLUMN_NAME );
            default :
                return EMPTY_STRING;
        }
    }



    ////////////////////////////////////////////////////////////////
    // HELPER METHODS
    ////////////////////////////////////////////////////////////////


    private String getUserName( int id )
    {
        // An ID of -1 gives an empty name without any lookup.
        if( id == -1 )
            return EMPTY_STRING;

        User result = null;

        User users[] =  m_server.getUsers();
        for( int i = 0; i < users.length; ++i )
            if( users[i].getID() == id )
            {
                result = users[i];
                break;
            }

        // On a miss the server's user list is refreshed once and searched again, so accounts added
        // after construction still resolve.
        if( result == null )
        {
            m_server.refreshUsers();
            users = m_server.getUsers();
            for( int i = 0; i < users.length; ++i )
                if( users[i].getID() == id )
                {
                    result = users[i];
                    break;
                }
        }
        // An ID that is still unknown is shown in hexadecimal, for example 255 as ff. A deleted
        // user's name is placed inside the ACCESS_RIGHTS_DELETED text.
        if( result == null )
            return Res.formatKey( Res.UNKNOWN_ACCOUNT,
                                  new Object[]{Integer.toHexString( id )} );

        else if( result.isDeleted() )
            return Res.formatKey( Res.ACCESS_RIGHTS_DELETED, new Object[]{result.getName()} );

        return result.getName();
    }

    /**
     * Same lookup as getUserName but over the server's group list: a cached search, one refresh on
     * a miss, then the unknown or deleted forms.
     */
    private String getGroupName( int id )
    {
        if( id == -1 )
            return EMPTY_STRING;

        Group result = null;

        Group groups[] =  m_server.getGroups();
        for( int i = 0; i < groups.length; ++i )
            if( groups[i].getID() == id )
            {
                result = groups[i];
                break;
            }

        if( result == null )
        {
            m_server.refreshGroups();
            groups = m_server.getGroups();
            for( int i = 0; i < groups.length; ++i )
                if( groups[i].getID() == id )
                {
                    result = groups[i];
                    break;
                }
        }
        if( result == null )
            return Res.formatKey( Res.UNKNOWN_ACCOUNT,
                                  new Object[]{Integer.toHexString( id )} );

        else if( result.isDeleted() )
            return Res.formatKey( Res.ACCESS_RIGHTS_DELETED, new Object[]{result.getName()} );

        return result.getName();
    }

}
