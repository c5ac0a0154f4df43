package com.borland.cylavan.gui.model;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;
import com.cylavan.ViewMemberCollection;

/**
 * This is a wrapper class for ViewMemberCollection objects to conform to the Items interface.
 */
public class ItemsWrapper implements Items
{
	private ViewMemberCollection m_items;

	/**
	 * Wraps ViewMemberCollection objects.
	 * @param items collection used to wrap
	 */
	public ItemsWrapper(ViewMemberCollection items)
	{
		m_items = items;
	}

	/**
	 * Returns the Item at index
	 */
	public Item getAt(int index)
	{
		// Each element is converted to the older Item type through Item.wrap; with no wrapped
		// collection the result is null.
		return m_items != null ? Item.wrap((com.borland.cylavan.impl.Item)(Object) m_items.getAt(index)) : null;
	}

	/**
	 * Returns the number of items in the ViewMemberCollection
	 */
	public int size()
	{
		// A missing collection counts as empty.
		return m_items != null ? m_items.size() : 0;
	}
}
