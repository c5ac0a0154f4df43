package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.util.Assert;

/**
 *  Manage the contents of an ItemList as a flat list of fixed length. This data
 * structure provides collection facades for MergeSort.
 */
public class ItemListSortCollection
    implements MergeSort.MergeSortCollection
{
    /**
     * Set from the list size at construction and read again at each sort.
     */
    private int m_length;
    /**
     * Snapshot of item references used by MergeSort's save and restore steps. It is rebuilt on
     * every sort.
     */
    private Item[] m_scratchpad;
    private ItemList m_items;
    private PropertySortCollection[] m_data;

    public ItemListSortCollection(ItemList items)
    {
        m_items = items;
        m_length = m_items.size();
    }

    /**
     * Sort the items in the given ItemList using the given Sort parameters.
     *
     * @param info The array of sort parameters
     */
    public void sort( GroupSortInfo[] info )
    {
        // A null or empty list is left untouched. An empty list must stop here because
        // createColumn reads item 0.
        if ( m_items == null )
        {
            return;
        }

        int length = m_items.size();
        if ( length == 0 )
        {
            return;
        }
        m_length = length;

        // Allocate the scratchpad and populate it.
        m_scratchpad = new Item[ length ];
        for ( int i = 0; i < length; i++ )
        {
            m_scratchpad[ i ] = m_items.getAt( i );
        }

        // Create a PropertyCollection for each sort column. An Item could
        // easily have multiple sort columns. The *most* significant will be the
        // control subject for sorting. The *least* significant are used as
        // ancillary sort criteria.
        m_data = new PropertySortCollection[ info.length ];
        // Columns follow the order of info. Index 0 is the most significant, since compare stops
        // at the first non-zero column result.
        for ( int i = 0; i < info.length; i++ )
        {
            m_data[ i ] = createColumn( m_items, info[ i ] );
        }

        // Sort the data.
        MergeSort.sort( this );
    }

    /** MergeSortCollection interface */
    public int length()
    {
        return m_length;
    }

    /** MergeSortCollection interface */
    public void swap( int a, int b )
    {
        // Swap the Item references.
        Item refA = m_items.getAt( a );
        // Every move of an item is repeated in each column collection so that column index i
        // always describes the item at index i.
        m_items.setAt( m_items.getAt( b ), a );
        m_items.setAt( refA, b );

        // Swap the PropertySortCollection's.
        for ( int i = 0; i < m_data.length; i++ )
        {
            m_data[ i ].swap( a, b );
        }
    }

    /** MergeSortCollection interface */
    public void copySequence( int from, int to )
    {
        // Copy the Item references.
        for ( int i = from; i < from + to; i++ )
        {
            m_items.setAt( m_scratchpad[ i ], i );
        }

        // Copy the PropertySortCollection's.
        for ( int i = 0; i < m_data.length; i++ )
        {
            m_data[ i ].copySequence( from, to );
        }
    }

    /** MergeSortCollection interface */
    public void setFromScratchpad( int from, int to )
    {
        // Set the Item references.
        m_items.setAt( m_scratchpad[ from ], to );

        // Copy the PropertySortCollection's.
        for ( int i = 0; i < m_data.length; i++ )
        {
            m_data[ i ].setFromScratchpad( from, to );
        }
    }

    /** MergeSortCollection interface */
    public void saveToScratchpad( int from, int to )
    {
        // Save the item reference.
        m_scratchpad[ to ] = m_items.getAt( from );

        // Save the PropertySortCollection's.
        for ( int i = 0; i < m_data.length; i++ )
        {
            m_data[ i ].saveToScratchpad( from, to );
        }
    }

    /** MergeSortCollection interface */
    public int compareScratchpad( int fromScratch, int toActual )
    {
        // Compare column by column until there is a difference.
        for ( int i = 0; i < m_data.length; i++ )
        {
            // Same column-by-column tie-breaking as compare, but between a scratchpad slot and a
            // list slot.
            int result = m_data[ i ].compareScratchpad( fromScratch, toActual );
            if ( result != 0 )
            {
                return result;
            }
        }

        // The values match, sort order does not change.
        return 0;
    }

    /** MergeSortCollection interface */
    public int compare( int fromItemIndex, int toItemIndex )
    {
        // Iterate through all PropertySortCollection's until there is a
        // difference between the two.
        for ( int i = 0; i < m_data.length; i++ )
        {
            // With an empty info array there are no columns, so every pair compares equal and the
            // order stays as it is.
            int result = m_data[ i ].compare( fromItemIndex, toItemIndex );
            if ( result != 0 )
            {
                return result;
            }
        }

        // If we're at the end, then they're the same - sorting does not change
        // by "still being the same".
        return 0;
    }

    /**
     * Create a specialized Prototype for each sort parameter object. This
     * prototype is responsible for accessing the property value and comparing
     * it to other instances of its kind.
     *
     * @param info The sort parameters
     *
     * @return The matching prototype implementation
     */
    private static PropertySortCollection createColumn( ItemList list, GroupSortInfo info )
    {
        // The property definition comes from the first item's type and is used for every item in
        // the list.
        Item firstItem = list.getAt( 0 );
        PropertySortCollection impl;
        Property prop;

        prop = firstItem.getType().propertyForPID( info.getPropertyID() );
        // Choose the collection by the property's data type code.
        switch ( prop.getPropertyData().getType() )
        {
        case 1 :
            impl = new IntCollection( list, info, prop );
            break;

        case 2 :
        case 4 :
            // For these two codes the sort parameter chooses between text and integer comparison
            // of the same property.
            if ( info.isByTextValue() )
            {
                impl = new TextCollection( list, info, prop );
            }
            else
            {
                impl = new IntCollection( list, info, prop );
            }
            break;

        case 6 :
            impl = new DoubleCollection( list, info, prop );
            break;

        case 7 :
            impl = new TimeCollection( list, info, prop );
            break;

        case 8 :
            impl = new TextCollection( list, info, prop );
            break;

        case 9 :
            impl = new ByteArrayCollection( list, info, prop );
            break;

        case 11 :
            impl = new IntArrayCollection( list, info, prop );
            break;

        default:
            // Any other code is reported as an internal error. If that call returns, null is
            // returned as the column.
            Assert.internalError( "ItemListSortCollection.createColumn(), prop.Type=" +
                prop.getPropertyData().getType() );
            impl = null;
        }

        return impl;
    }
}
