/*
 * Holds a column's property ID and pixel width, which setters can change, with a copy, a
 * field-by-field comparison and a hex debug string.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ColumnInfoImpl;

public final class ColumnInfo extends ColumnInfoImpl
{
	private int m_width = 80;
	private int m_propID = -1;

	public ColumnInfo(int propID, int pixelWidth)
	{
		m_width = pixelWidth;
		m_propID = propID;
	}

	public ColumnInfo copyColumnInfo()
	{
		return new ColumnInfo(m_propID, m_width);
	}

	public int getPropertyID()
	{
		return m_propID;
	}

	public void setPropertyID(int i)
	{
		m_propID = i;
	}

	public int getPixelWidth()
	{
		return m_width;
	}

	public void setPixelWidth(int i)
	{
		m_width = i;
	}

	public String toString()
	{
		return getDebugString();
	}

	public String getDebugString()
	{
		// Property ID 255 and width 80 give "[propID=0xff, pixel width=80]"; the default -1 prints
		// as 0xffffffff.
		return
				new StringBuffer().
						append("[propID=0x").
						append(Integer.toHexString(m_propID)).
						append(", pixel width=").
						append(m_width).
						append("]").toString();
	}

	/**
	 * Null gives false; this does not override equals.
	 */
	public boolean isEqualTo(ColumnInfo oth)
	{
		if (oth != null)
			return getPropertyID() == oth.getPropertyID() &&
					getPixelWidth() == oth.getPixelWidth();
		else
			return false;
	}
}
