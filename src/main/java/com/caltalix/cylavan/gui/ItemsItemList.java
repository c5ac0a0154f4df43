/*
 * Read-only ItemList view over a ViewMemberCollection. It reports the collection's size, casts
 * each member to Item, and throws on any attempt to set an item.
 */
package com.caltalix.cylavan.gui;

import com.cylavan.Item;
import com.cylavan.ViewMemberCollection;

public class ItemsItemList implements ItemList
{
	private static final String READ_ONLY_MSG =
		"ItemsItemList.setItem not supported.";
		
	private ViewMemberCollection m_source = null;
	
	/**
	 * Private, so callers must give a source through the other constructor.
	 */
	private ItemsItemList()
	{
	}
	
	public ItemsItemList(ViewMemberCollection source)
	{
		m_source = source;
	}
	
	public int size()
	{
		return m_source.size();	
	}
	
	public Item getItem(int index)
	{
		return (Item)m_source.getAt(index);	
	}
	
	public void setItem(int index, Item item)
	{
		throw new RuntimeException(READ_ONLY_MSG);	
	}
}
