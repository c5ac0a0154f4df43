/*
 * Shows an array of Property objects as a one-column table model. The single column is built once
 * in the constructor and renders each row through SDKDisplayNames as the property's display name,
 * with no icon, bold text or alignment change. Rows come from setProperties, and the model has no
 * rows until it is called.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Property;

/**
 * A simple model for a combo box or listbox whose rows consist of Property instances. The combo box
 * will display only the property name
 */
public class PropertyComboModel implements ITableModel
{

	private Property[] m_props;
	private ITableColumn[] m_cols=null;
	
	
	public PropertyComboModel()
	{
		setupColumns();
	}
	
	public Property[] getProperties()
	{
		return m_props;
	}

	public void setProperties(Property[] props)
	{
		m_props = props;
	}

	public int getColumnCount()
	{
		return 1;
	}
	
	public int getRowCount()
	{
		// With no properties set, or after setProperties(null), the model reports zero rows
		// instead of failing.
		if (m_props==null)
			return 0;
		
		return m_props.length;
	}

	public Object getRowObject(int row)
	{
		// Callers must pass a row below getRowCount(), because the array is indexed directly.
		return m_props[row];
	}

	public ITableColumn getTableColumn(int col)
	{
		// Only index 0 exists, which matches the count of 1 from getColumnCount.
		return m_cols[col];
	}
	
	//
	// PRIVATE METHODS
	//

	private void setupColumns()
	{
		m_cols = new ITableColumn[1];
		m_cols[0] = new ITableColumn()
		{
			public String getColumnDisplayName()
			{
				return Res.getString(Res.DETAILS_COMPONENT_PROPERTY_COLUMN);
			}
			
			public String getDisplayValue(Object src)
			{
				// The cast holds because every row object comes from m_props.
				return SDKDisplayNames.getPropertyDisplayName((Property)src);
			}

			public com.borland.cylavan.gui.view.IconInfo getIcon(Object o)
			{
				return null;
			}

			public boolean isBold(Object o)
			{
				return false;
			}

			public HAlign getHorizontalAlignment()
			{
				return HAlign.LEADING;
			}

		};
	}
}
