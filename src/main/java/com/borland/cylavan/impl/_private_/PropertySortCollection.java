/*
 * Adapts an item list for merge sorting and grouping by one property. Subclasses supply
 * comparison, swapping, sequence copying, and scratchpad operations. The base holds the list,
 * group info and property, and builds group labels from the property's display name and an item's
 * display value.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;

public abstract class PropertySortCollection implements MergeSort.MergeSortCollection
{
	private ItemList  m_items;
	private GroupSortInfo m_info;
	private Property  m_prop;
	private int       m_len;
	/**
	 * Public and not read by this class.
	 */
	public boolean    m_bAscending = true;

	/**
	 * Private, so subclasses must go through the three-argument constructor.
	 */
	private PropertySortCollection() {}

	public PropertySortCollection(ItemList items, GroupSortInfo info, Property prop)
	{
		m_items = items;
		m_info = info;
		m_prop = prop;

		// The length is captured here, so items added to the list later are not seen by the sort.
		m_len = items.size();
	}

	abstract public void        swap(int i, int j);
	abstract public void        copySequence(int frompos, int topos);

	abstract public void        setFromScratchpad(int n, int skip);
	abstract public void        saveToScratchpad(int n, int skip);
	abstract public int         compareScratchpad(int n, int skip);

	// grouping requirements
	abstract public int         compare(int i, int j);

	/**
	 * nSkip is used as the item index whose value appears in the label.
	 */
	public String getGroupName(int nSkip)
	{
		return Res.formatKey(Res.PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT, new Object[] { m_prop.getDisplayName(), getValueDisplay(nSkip)});
	}

	/**
	 * Compares with the preceding item, so i must be at least 1.
	 */
	public boolean sameForGrouping(int i)
	{
		return compare(i, i-1) == 0;
	}

	public int length() {
		return m_len;
	}

	public ItemList getItemList()
	{
		return m_items;
	}

	public GroupSortInfo getGroupSortInfo() {
		return m_info;
	}

	public Property getProperty() {
		return m_prop;
	}

	public String getValueDisplay(int i)
	{
		return m_items.getAt(i).getDisplayValue(m_prop);
	}
}
