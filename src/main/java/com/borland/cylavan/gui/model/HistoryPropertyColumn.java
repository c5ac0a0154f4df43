/*
 * History column backed by a Property: its ID is the property's name and its advanced flag is the
 * property's. With no property they fall back to null and false, and the width stays -1 until
 * setWidth is called.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Property;

public class HistoryPropertyColumn extends PropertyColumn implements IHistoryColumn
{
	public HistoryPropertyColumn(Property prop, String title)
	{
		super(prop, true, title);
	}

	public String getColumnID()
	{
		Property prop = getProperty();
		if (prop == null) return null;
		return prop.getName();
	}
	public int getWidth()
	{
		return m_width;
	}
	public void setWidth(int w)
	{
		m_width = w;
	}
	public boolean isAdvanced()
	{
		Property prop = getProperty();
		return (prop == null)? false : prop.isAdvanced();
	}

	private int m_width = -1;
}
