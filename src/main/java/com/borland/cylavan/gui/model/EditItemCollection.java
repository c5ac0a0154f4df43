/*
 * Tracks an edited flag per item index over a fixed set of items, plus a current-item index that
 * the caller sets and reads. Every constructor lets the superclass fill the items before initEdits
 * sizes the flags from elementCount. Each mutator overridden here throws, so items keep their
 * indices and each flag stays with its item. getEditedItems gathers the unwrapped items whose flag
 * matches into a new ItemCollection.
 */
package com.borland.cylavan.gui.model;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Items;

import java.util.ArrayList;
import java.util.List;

public class EditItemCollection extends CaltalixItemCollection
{
	private boolean[] m_edited;
	private int m_editedCount;
	/**
	 * Stays -1 until setCurrentItemIndex is called, and the setter does no range check.
	 */
	private int m_currentItemIndex=-1;
	private static final String READ_ONLY_MSG="EditItemCollection is read only.";

	EditItemCollection()
	{
		super();
		initEdits();
	}

	EditItemCollection(Item i)
	{
		super(i);
		initEdits();
	}

	public EditItemCollection(List items)
	{
		super(items);
		initEdits();
	}

	public EditItemCollection(Item[] items)
	{
	
		super(items);
		initEdits();
	}

	public EditItemCollection(CaltalixItemCollection sic)
	{
		super(sic);
		initEdits();
	}

	public EditItemCollection(com.caltalix.cylavan.Items items)
	{
		super(items);
		initEdits();
	}

	public EditItemCollection(final com.borland.cylavan.impl.Items items)
	{
		super(new Items() { public int size() { return items.size(); } public Item getAt(int i) { return Item.wrap(items.getAt(i)); } });
		initEdits();
	}

	public void setCurrentItemIndex(int itemIndex)
	{
		m_currentItemIndex=itemIndex;
	}

	public int getCurrentItemIndex()
	{
		return(m_currentItemIndex);
	}

	// sets the edited status of this item.
	public void setItemEdited(int itemIndex)
	{
		// Only the first call for an index raises m_editedCount, so marking index 2 twice counts
		// once.
		if(!m_edited[itemIndex])
		{
			m_editedCount++;
			m_edited[itemIndex]=true;
		}
	}

	public boolean getItemEdited(int itemIndex)
	{
		return m_edited[itemIndex];
	}

	public com.borland.cylavan.impl.Items getEditedItems(boolean visitedStatus)
	{
		int bufferSize;

		// Serves only as a capacity hint and the empty check: with 5 slots and 2 edited it is 2
		// for true and 3 for false.
		bufferSize=(visitedStatus) ? m_editedCount : (elementData.length-m_editedCount);

		if(bufferSize > 0)
		{
			ArrayList buffer=new ArrayList(bufferSize);

			for(int x=0;x<m_edited.length;x++)
			{
				if(m_edited[x] == visitedStatus)
					buffer.add((com.borland.cylavan.impl.Item)elementData[x].unwrap());
			}

			return(new ItemCollection(buffer));
		}

		// Null rather than an empty collection, for example when asking for edited items before
		// any setItemEdited call.
		return(null);
	}

	private void initEdits()
	{
		m_edited=new boolean[elementCount];
	}

	// Every modification is rejected; the collection is read only.
	private void readOnly()
	{
		throw new RuntimeException(READ_ONLY_MSG);
	}

	public void setAt(int i, Item e)
	{
		readOnly();
	}

	public void setAt(int index, Item[] array, int start, int count)
	{
		readOnly();
	}

	public boolean add(Object element)
	{
		readOnly();
		return(true);
	}

	public Object remove(int location)
	{
		readOnly();
		return(null);
	}

	public void clear()
	{
		readOnly();
	}

	public void addAll(ItemCollection list)
	{
		readOnly();
	}

	public void addAll(Items list)
	{
		readOnly();
	}

	public void addAll(Item[] array)
	{
		readOnly();
	}
}
