package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.GroupSortInfoImpl;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

public class GroupSortInfo extends GroupSortInfoImpl
{
	private boolean m_group = false;
	private int m_propID = -1;
	private boolean m_ascending = true;
	private boolean m_dateOnly = false;
	private boolean m_caseSensitive = false;
	private boolean m_byText = false;

	private static final int E_BYTEXTVALUE = 1;
	private static final int E_COMPARENOCASE = 16;
	private static final int E_DATEONLY = 256;
	private static final int E_SORT = 1;
	private static final int E_GROUP = 16;
	private static final int E_ASCENDING = 256;
	private static final int E_DESCENDING = 4096;

	/**
	 * This constructor is used to create GroupSortInfo instances
	 * @param bGroup determines whether the sort is a group setting or sort setting
	 * @param propID the ID of the property to sort
	 * @param bAscending the sort order of the elements in the property (ascending or descending)
	 */
	public GroupSortInfo(boolean bGroup, int propID, boolean bAscending)
	{
		m_group = bGroup;
		m_propID = propID;
		m_ascending = bAscending;
	}

	public GroupSortInfo copyGroupSortInfo()
	{
		GroupSortInfo newInstance = new GroupSortInfo(m_group, m_propID, m_ascending);
		newInstance.setCaseSensitive(this.isCaseSensitive());
		newInstance.setByDateOnly(this.isByDateOnly());
		newInstance.setByTextValue(this.isByTextValue());
		return newInstance;
	}

	/**
	 * Returns true if the ordering  information is used for sorting
	 */
	public boolean isSort()
	{
		return !m_group;
	}

	/**
	 * Returns true if the ordering  information is used for grouping
	 */
	public boolean isGroup()
	{
		return m_group;
	}

	/**
	 * getPropertyID returns the property ID of the property for this object
	 */
	public int getPropertyID()
	{
		return m_propID;
	}

	/**
	 * setPropertyID
	 */
	public void setPropertyID(int value)
	{
		m_propID = value;
	}

	/**
	 * isAscending returns the state of the ascending/descending flag for this object.
	 * Typically, a GroupSortInfo object can be set to sort or group and the order of
	 * the items can be in either ascending or descending order.
	 */
	public boolean isAscending()
	{
		return m_ascending;
	}

	/**
	 * setAscending
	 */
	public void setAscending(boolean value)
	{
		m_ascending = value;
	}

	/**
	 * isCaseSensitive returns the state of the case sensitivity flag for this object.
	 */
	public boolean isCaseSensitive()
	{
		return m_caseSensitive;
	}

	/**
	 * setCaseSensitive
	 */
	public void setCaseSensitive(boolean value)
	{
		m_caseSensitive = value;
	}

	/**
	 * isByTextValue returns the state of the by text value flag for this object.
	 * Some property types need to be sorted based on a display value not an internal
	 * value.  This flag determines whether the display value is used when making comparisons.
	 */
	public boolean isByTextValue()
	{
		return m_byText;
	}

	/**
	 * setByTextValue
	 */
	public void setByTextValue(boolean value)
	{
		m_byText = value;
	}

	/**
	 * isByDateOnly returns the state of the by by date only flag for this object.
	 * Some property types hold date/time information but sometimes you only want to
	 * get/set/sort/compare by the date portion and not the time portion.
	 */
	public boolean isByDateOnly()
	{
		return m_dateOnly;
	}

	/**
	 * setByDateOnly
	 */
	public void setByDateOnly(boolean value)
	{
		m_dateOnly = value;
	}

	GroupSortInfo(int typeFlags, int ID, int compareFlags)
	{
		m_propID = ID;
		m_group = (typeFlags & E_GROUP) != 0;
		m_ascending = (typeFlags & E_ASCENDING) != 0;

		m_dateOnly = (compareFlags & E_DATEONLY) != 0;
		m_caseSensitive = (compareFlags & E_COMPARENOCASE) == 0;
		m_byText = (compareFlags & E_BYTEXTVALUE) != 0;
	}

	public int getCompareMask()
	{
		int retVal = 0;

		if (this.isByTextValue())
		{
			retVal |= E_BYTEXTVALUE;
		}

		if (!this.isCaseSensitive())
		{
			retVal |= E_COMPARENOCASE;
		}

		if (this.isByDateOnly())
		{
			retVal |= E_DATEONLY;
		}

		return retVal;
	}

	public int getTypeMask()
	{
		int retVal = 0;

		if (this.isSort())
		{
			retVal |= E_SORT;
		}
		else
		{
			retVal |= E_GROUP;
		}

		if (this.isAscending())
		{
			retVal |= E_ASCENDING;
		}
		else
		{
			retVal |= E_DESCENDING;
		}

		return retVal;
	}

    public String toString(){
        return this.getDebugString();
    }
	
	public String getDebugString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("[" + (this.isSort() ? "sort" : "group"));
		buffer.append(", " + (this.isAscending() ? "ascending" : "descending"));
		buffer.append(", propID=0x" + Integer.toHexString(m_propID));

		if (this.isByDateOnly())
		{
			buffer.append(", date-only");
		}

		if (this.isByTextValue())
		{
			buffer.append(", by-text");
		}

		if (!this.isCaseSensitive())
		{
			buffer.append(", no-case");
		}

		buffer.append("]");
		return buffer.toString();
	}

	int compareValues(Object a, Object b, Property prop) {
		if (a == null && b == null) {
			return 0;
		} else if (a == null) {
			return 1;
		} else if (b == null) {
			return -1;
		}


		int ret = 0;
		if ((isByTextValue() && (prop instanceof ObjectProperty || prop instanceof EnumeratedProperty)))
			ret = Variant.compare(prop.getDisplayValue(a), 
					prop.getDisplayValue(b), !isCaseSensitive(), isByDateOnly());
		else
			ret = Variant.compare(a, b, !isCaseSensitive(), isByDateOnly());

		return isAscending() ? ret : ret * -1;
	}

	public boolean isEqualTo(GroupSortInfo gsi)
	{
		if (gsi == null)
		{
			return false;
		}

		return (isGroup() == gsi.isGroup()) && (this.getPropertyID() == gsi.getPropertyID()) && (isAscending() == gsi.isAscending()) && (isByDateOnly() == gsi.isByDateOnly()) && (isCaseSensitive() == gsi.isCaseSensitive()) && (isByTextValue() == gsi.isByTextValue());
	}
}
