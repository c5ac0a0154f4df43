/*
 * Fetches links for a whole collection of items in one command. push writes the item count and
 * then each item through the inherited pushImpl, and pop reads one result per item through popImpl
 * into a slot array in the same order. Callers then ask getLinks(Item) per item; a cursor makes
 * lookups in the original order constant time, and a linear scan handles any other order.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Items;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

public class CmdBulkGetLinks extends CmdGetLinks
{
	private final Items m_items;
	private final Link[][] m_links;

	/**
	 * Index of the slot expected to be asked for next; both getLinks(Item) paths advance it past
	 * the slot they return.
	 */
	private int m_iNext = 0;

	public CmdBulkGetLinks(Items items)
	{
		// No single item applies, so the base gets null; the items to query live in m_items.
		super( null );
		m_items = items;
		m_links = new Link[m_items.size()][];
	}

	public boolean isBulkCommand()
	{
		return true;
	}

	public Link[] getLinks()
	{
		// A bulk result has no single link array, so callers must ask per item.
		throw new UnsupportedOperationException();
	}

	public Link[] getLinks(Item item)
	{
		if (m_links == null)
			return null;

		int count = m_items.size();

		// Optimization for case where same ordering is retained between the input array and this result array:
		//
		if (m_iNext >= 0 && m_iNext < count && item == m_items.getAt(m_iNext))
			return m_links[m_iNext++];

		// Otherwise just do linear search:
		//
		m_iNext = 0;
		for (; m_iNext < count; m_iNext++)
		{
			Item current = m_items.getAt(m_iNext);
			// Items match by identity, not equals; an item not in the collection returns null and
			// leaves m_iNext at count.
			if (item == current)
				return m_links[m_iNext++];
		}
		return null;
	}

	public void push(Command cmd) throws IOException
	{
		int cItems = m_items.size();
		cmd.writeInt(cItems);

		for (int iItem = 0; iItem < cItems; iItem++)
			pushImpl(cmd, m_items.getAt(iItem));
	}

	public void pop(Command cmd) throws IOException
	{
		int cItems = m_items.size();

		for (int iItem = 0; iItem < cItems; iItem++)
			m_links[iItem] = popImpl(cmd, m_items.getAt(iItem));
	}
}
