/*
 * Presents an array of AboutInfo entries to ITableModel as a two-column table: column 0 shows each
 * entry's name and column 1 its value, with headers from Res. The columns are built once in the
 * constructor, while the row array can be replaced at any time through setAboutInfo. The row count
 * follows that array and is zero while it is unset.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

public class AboutInfoTableModel implements ITableModel 
{
	private AboutInfo[] m_info;
	private ITableColumn[] m_cols = null;
	
	/**
	 * Default Constructor
	 */
	public AboutInfoTableModel()
	{
		setupColumns();
	}
	
	public void setAboutInfo(AboutInfo[] info)
	{
		m_info = info;
	}
	
	public int getColumnCount()
	{
		// Fixed at 2 to match the two column objects created in setupColumns.
		return 2;
	}

	public int getRowCount() 
	{
		if( m_info == null )
		{
			return 0;
		}
		return m_info.length;
	}

	public Object getRowObject(int row) 
	{
		// Indexes the current array directly, so rows are valid only from 0 to getRowCount() - 1.
		return m_info[row];
	}

	public ITableColumn getTableColumn(int col) 
	{
		return m_cols[col];
	}
	
	private void setupColumns()
	{
		m_cols = new ITableColumn[2];
		
		m_cols[0] = new ITableColumn()
		{

			public String getColumnDisplayName() 
			{
				return Res.getString(Res.DETAILS_COMPONENT_PROPERTY_COLUMN);
			}

			public String getDisplayValue(Object src) 
			{
				// A source that is not an AboutInfo gives a blank cell instead of an exception.
				if( !(src instanceof AboutInfo ) )
				{
					return ""; //$NON-NLS-1$
				}
				return ((AboutInfo)src).getName();
			}

			public boolean isBold(Object src) 
			{
				return false;
			}

			public HAlign getHorizontalAlignment() 
			{
				return HAlign.LEADING;
			}

			public IconInfo getIcon(Object src) 
			{
				return null;
			}
		};
		
		m_cols[1] = new ITableColumn()
		{

			public String getColumnDisplayName() 
			{
				return Res.getString(Res.DETAILS_COMPONENT_VALUE_COLUMN);
			}

			public String getDisplayValue(Object src) 
			{		
				if( !(src instanceof AboutInfo ) )
				{
					return ""; //$NON-NLS-1$
				}
				return ((AboutInfo)src).getValue();
			}
			
			public boolean isBold(Object src) 
			{
				return false;
			}

			public HAlign getHorizontalAlignment() 
			{
				return HAlign.LEADING;
			}

			public IconInfo getIcon(Object src) 
			{
				return null;
			}
		};
	}
}
