/*
 * Holds one item and an array of child nodes, forming a tree whose children can be reordered to
 * follow a filter's groupings. Nodes grow through add, and sort reorders the children by sorting
 * their items and then mapping each sorted item back to the node holding it.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.sort.ItemListSortCollection;
import com.borland.cylavan.gui.util.EQMap;
import com.cylavan.Filter;
import com.cylavan.Item;
import com.cylavan.ViewMember;

public class ItemTreeNode
{

	private Item m_item = null;
	/**
	 * Starts as an empty array rather than null, so add and sort can read its length without a
	 * check.
	 */
	private ItemTreeNode[] m_children = new ItemTreeNode[0];

	public ItemTreeNode(Item item)
	{
		super();
		m_item = item;
	}

	public Item getItem()
	{
		return m_item;
	}

	/**
	 * Returns the live array, not a copy; sort reorders this same array in place.
	 */
	public ItemTreeNode[] getChildren()
	{
		return m_children;
	}

	public void setChildren(ItemTreeNode[] children)
	{
		m_children = children;
	}

	public void add(ItemTreeNode node)
	{
		int len = m_children.length;
		ItemTreeNode[] nodes = new ItemTreeNode[len + 1];
		System.arraycopy(m_children, 0, nodes, 0, len);
		nodes[len] = node;
		m_children = nodes;
	}

	public void sort(Filter.Grouping[] gsinfo)
	{
		if (gsinfo == null)
			return;

		int len = m_children.length;
		if (len == 1)
			return;

		// Create an array of the items and a map for lookup
		ViewMemberList items = new ViewMemberList();
		EQMap map = new EQMap();
		for (int i = 0; i < len; i++)
		{
			ItemTreeNode child = m_children[i];
			Item item = child.getItem();
			items.add(item);
			map.put(item, child);
		}

		// Get items in sorted order
		ItemListSortCollection coll = new ItemListSortCollection(items);
		// The loop below reads the list back by index, so it relies on the order the list holds
		// after the grouping is created.
		coll.createGrouping(gsinfo);

		// Re-order nodes to match items
		for (int i = 0; i < len; i++)
		{
			ViewMember item = items.getAt(i);
			Object child = map.get(item);
			// A sorted item with no node in the map leaves slot i unchanged.
			if (child != null)
				m_children[i] = (ItemTreeNode) child;
		}
	}
}
