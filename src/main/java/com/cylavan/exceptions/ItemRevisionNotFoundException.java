/*
 * Unchecked exception whose message is built from the missing item's display name through a
 * resource format; the item itself is kept and returned by getItem.
 */
package com.cylavan.exceptions;

import com.cylavan.Item;

/**
 * PUBLIC: Thrown when a revision of an item matching the request
 * cannot be found.
 */
public final class ItemRevisionNotFoundException extends RuntimeException
{
    private Item m_item = null;
    
	public ItemRevisionNotFoundException(Item item)
	{
	    // getDisplayName runs before the field is set, so a null item throws NullPointerException.
	    super(Res.formatKey("ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT", new Object[] { item.getDisplayName() }));
	    m_item = item;
	}

	public Item getItem()
	{
	    return m_item;
	}
}
