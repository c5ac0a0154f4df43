/*
 * Presents an Items list by forwarding size and getAt to a wrapped source, either one given by the
 * caller or a new collection built around a single Item.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ItemCollection;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Items;

/**
 * Read-only wrapper for Items which disallows enumeration modification.
 */
public class ROItems implements Items
{

    private static final String READ_ONLY_MSG = "Can not modify a read-only item list."; //$NON-NLS-1$
    private Items m_source = null;

    public ROItems( Items source )
    {
        m_source = source;
    }

    public ROItems( Item singleItem )
    {
        // Putting the single item into a collection lets both constructors share the same
        // forwarding methods.
        ItemCollection src = new ItemCollection();
        src.add( singleItem );
        m_source = src;
    }

    public int size()
    {
        return m_source.size();
    }

    /* (non-Javadoc)
     * @see com.borland.cylavan.impl.Items#getAt(int)
     */
    public Item getAt( int index )
    {
        // Range checking of the index is left to the source.
        return m_source.getAt( index );
    }

}
