/*
 * Builds a check-in table whose rows are change-request items linked to a set of files, with a
 * leading column naming the file each item came from. initFromServer picks the columns and passes
 * a temporary filter to initFromFilter, which fixes the change-request type and creates the file
 * column plus one column per filter column. setItems keeps the non-new File members of the base
 * list. The first getLinkedItems or getLinkedInfo call walks those files' links to gather the
 * rows. m_linkedItemsCopy and the name vector under key 0 of m_linkedInfo stay index-aligned,
 * which is how the file column finds a row's file name. One of the two init methods must run
 * before any row or column call, because link setup reads m_crType and m_columns.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.ViewMember;

import java.io.IOException;
import java.util.Vector;

public class CheckinFileModel implements ITableModel
{
    /**
     * Returned by the file column whenever a row has no matching file name.
     */
    private static final String EMPTY = "";

    /**
     * The type whose items become rows; link endpoints are matched against it by name, not by
     * identity.
     */
    private Type m_crType;
    private Server m_server;
    /**
     * One column per filter column, shown after the file column, so table column i maps to
     * m_columns[i - 1].
     */
    private PropertyColumn[] m_columns;
    private PropertyColumn m_fileColumn;
    private IViewMembers m_items = null;  // base list that we're adding links to
    private ViewMemberList m_validItems = null;  // files from the base list that are not new
    private Hashtable m_linkedInfo = null;  // column index -> file names of the linked items
    private ViewMemberList m_linkedItems = null;  // linked items that are in the appropriate type
    /**
     * The i-th item here pairs with the i-th name in the vector stored under key 0 of
     * m_linkedInfo, so positionOf on this list gives the index of that row's file name.
     */
    private ViewMemberList m_linkedItemsCopy = null;  // copy used to look up the file name column

    public CheckinFileModel()
    {
    }

    /**
     * Column choice runs in priority order: the saved linked-item column order, then every column
     * of the first change-request filter, then only the first primary-descriptor property; each
     * property is added with the same value 50.
     */
    public void initFromServer( Server s )
    {
        ChangeRequest.Type cr = s.getTypes().CHANGE_REQUEST;
        Filter filter = null;
        filter = new Filter( cr, Res.getString( Res.FILTER_NAME_TEMPORARY ), Filter.Context.SERVER, false );
        Integer[] propertyIDs = ExtraPersonalOptions.getLinkedItemListColumnOrder( cr );
        if (propertyIDs == null)
        {
            Filter[] filters = cr.getFilters();
            // With no saved order and no filters, a type that has no primary descriptor gives a
            // filter with no columns, so the table shows only the file column.
            if (filters.length <= 0)
            {
                Property[] props = (Property[]) cr.getProperties().toArray( new Property[0] );
                Property prop = null;
                for (int i = 0; i < props.length; i++)
                {
                    if (props[i].isPrimaryDescriptor())
                    {
                        prop = props[i];
                        break;
                    }
                }
                if (prop != null)
                    filter.appendColumn( prop, 50 );
            }
            else
            {
                Property[] props = (Property[]) filters[0].getProperties().toArray( new Property[0] );
                for (int i = 0; i < props.length; i++)
                {
                    filter.appendColumn( props[i], 50 );
                }
            }
        }
        else
        {
            for (int i = 0; i < propertyIDs.length; i++)
            {
                // Saved IDs that no longer resolve to a property are skipped rather than failing.
                Property prop = cr.getProperties().find( propertyIDs[i].intValue() );
                if (prop != null)
                    filter.appendColumn( prop, 50 );
            }
        }
        initFromFilter( filter );
    }

    public void initFromFilter( Filter filter )
    {
        m_crType = filter.getType();
        m_server = m_crType.getServer();
        Type fileType = m_server.getTypes().FILE;

        Filter.Column[] cols = filter.getColumns();

        m_columns = new PropertyColumn[cols.length];
        // Bound to the File type's Name property, but the displayed value ignores that property:
        // it looks up the row item's position in m_linkedItemsCopy and returns the name at that
        // index, so an item at position 2 shows the third name in the vector.
        m_fileColumn = new PropertyColumn( fileType.getProperties().find( "Name" ) )
        {
            public String getDisplayValue( Object src )
            {
                if ((src != null) && (src instanceof Item))
                {
                    Item item = (Item) src;
                    // An item that is not in the copy list gives -1, which falls through to EMPTY.
                    int idx = m_linkedItemsCopy.positionOf( item );
                    if (idx >= 0)
                    {
                        Hashtable tbl = getLinkedInfo();
                        if (tbl != null)
                        {
                            Vector v = (Vector) tbl.get( new Integer( 0 ) );
                            if (v != null)
                            {
                                if (idx < v.size())
                                {
                                    return (String) v.elementAt( idx );
                                }
                            }
                        }
                    }
                }
                return EMPTY;
            }

            public IconInfo getIcon( Object src )
            {
                return null;
            }
        };
        for (int i = 0; i < m_columns.length; i++)
        {
            // Each filter column is resolved again by property ID against the change-request
            // type's own properties.
            Property p = m_crType.getProperties().find( cols[i].getProperty().getID() );
            m_columns[i] = new PropertyColumn( p );
        }
    }

    /**
     * Clearing m_linkedItems makes the next getLinkedItems call rebuild the rows from the new base
     * list.
     */
    public void setItems( IViewMembers items )
    {
        m_linkedItems = null;
        m_items = items;
        setValidItems();
    }

    private void setValidItems()
    {
        if (m_items != null)
        {
            m_validItems = new ViewMemberList();
            // keep only the files from the base list that are not new
            for (int i = 0; i < m_items.size(); i++)
            {
                ViewMember item = m_items.getAt( i );
                // Members that are not Files are dropped.
                if (item instanceof File)
                {
                    File file = (File) item;
                    try
                    {
                        // A file whose status cannot be read (IOException) is left out, the same
                        // as a new file.
                        if (file.getStatus().getID() != File.Status.NEW.getID())
                            m_validItems.add( file );
                    }
                    catch (IOException ioe)
                    {
                    }
                }
            }
        }
    }

    public IViewMembers getItems()
    {
        return m_items;
    }

    public Hashtable getLinkedInfo()
    {
        if (m_linkedInfo == null)
        {
            setupLinks();
        }
        return m_linkedInfo;
    }

    public IViewMembers getLinkedItems()
    {
        if (m_linkedItems == null)
        {
            setupLinks();
        }
        return m_linkedItems;
    }

    /**
     * A new array is built on each call with the file column first, so three filter columns give
     * four entries.
     */
    public ITableColumn[] getColumns()
    {
        PropertyColumn[] columns = new PropertyColumn[m_columns.length + 1];
        columns[0] = m_fileColumn;
        for (int i = 1; i < columns.length; i++)
            columns[i] = m_columns[i - 1];
        return columns;
    }

    /**
     * Returns without building anything until setItems has supplied a list; m_linkedItems then
     * stays null and getRowCount reports 0.
     */
    private void setupLinks()
    {
        if (m_validItems == null)
        {
            return;
        }
        m_linkedItems = new ViewMemberList();
        m_linkedItemsCopy = new ViewMemberList();
        Vector fileColumn = new Vector();
        for (int i = 0; i < m_validItems.size(); i++)
        {
            ViewMember file = m_validItems.getAt( i );
            Property fileNameProperty = file.getType().getProperties().find( "Name" );
            String name = file.getStringValue( fileNameProperty );
            Link[] links = file.findLinks();
            for (int j = 0; j < links.length; j++)
            {
                Link l = links[j];
                Link.Endpoint parent = l.getParentEndpoint();
                Link.Endpoint child = l.getChildEndpoint();
                // Only links whose two endpoints share a view are considered.
                if (child.getViewID() == parent.getViewID())
                {
                    // The parent end is checked first; because the child test is an else-if, the
                    // child end is examined only when the parent is not of the change-request
                    // type.
                    if (parent.getType().getName().equals( m_crType.getName() ))
                    {
                        // first check if linked item already stored
                        if (m_linkedItems.find( parent.getVMID() ) == null)
                        {
                            // try and find the linked item
                            Item tipItem = l.getView().findItem( (Item.Type) (Object) parent.getType(), parent.getVMID() );
                            // If findItem returns null, no item and no name are added, so the two
                            // lists and the name vector keep the same length. An item linked from
                            // several files is stored once, with the first file's name: if files A
                            // and B both link item 7, that gives one row showing A.
                            if (tipItem != null)
                            {
                                m_linkedItems.add( tipItem );  // add the item to the list of root items
                                m_linkedItemsCopy.add( tipItem );  // add to the copy list of root items
                                fileColumn.addElement( name );
                            }
                        }
                    }
                    else if (child.getType().getName().equals( m_crType.getName() ))
                    {
                        // first check if linked item already stored
                        if (m_linkedItems.find( child.getVMID() ) == null)
                        {
                            // try and find the linked item
                            Item tipItem = l.getView().findItem( (Item.Type) (Object) child.getType(), child.getVMID() );
                            if (tipItem != null)
                            {
                                m_linkedItems.add( tipItem );  // add the item to the list of root items
                                m_linkedItemsCopy.add( tipItem );  // add to the copy list of root items
                                fileColumn.addElement( name );
                            }
                        }
                    }
                }
            }
        }
        // Only key 0, the file-name column, is filled.
        m_linkedInfo = new Hashtable();
        m_linkedInfo.put( new Integer( 0 ), fileColumn );  // 0 = file name column index

        // Populate the cache
        m_linkedItems.populate( getPropertyNames() );
    }

    // Lists all of the properties that we will use to populate linked items with.
    private String[] getPropertyNames()
    {
        // Example: with columns Title and Priority, the result is Title, Priority, Status when the
        // type has a Status property, or just Title, Priority when it does not.
        Vector v = new Vector();
        final String status = "Status";
        boolean found = false;
        for (int i = 0; i < m_columns.length; i++)
        {
            String prop = m_columns[i].getProperty().getName();
            if (prop.equals( status ))
                found = true;
            v.addElement( prop );
        }
        if ((!found) && (m_crType.getProperties().find( status ) != null))
            v.addElement( status );
        String[] props = new String[v.size()];
        v.copyInto( props );
        return props;
    }

    /**
     * Triggers link setup on first use; returns 0 if setup could not run.
     */
    public int getRowCount()
    {
        IViewMembers items = getLinkedItems();
        return items != null ? items.size() : 0;
    }

    public int getColumnCount()
    {
        return m_columns.length + 1;
    }

    public ITableColumn getTableColumn( int col )
    {
        // Column 0, and any value below it, maps to the file column.
        if (col > 0)
        {
            return m_columns[col - 1];
        }
        return m_fileColumn;
    }

    public Object getRowObject( int row )
    {
        IViewMembers items = getLinkedItems();
        return items != null ? items.getAt( row ) : null;
    }
}
