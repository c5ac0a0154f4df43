/*
 * Table model whose cells show each column's display value for an item, falling back to a
 * per-column Vector of linked values when that display value is null. When groups are active, view
 * rows are mapped to item indices through GroupNode.mapRow, and group header rows return their
 * group node. The linked table given to the constructor is told to refresh its columns whenever
 * the column info changes.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.LinkedGroupSortInfo;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Filter;
import com.cylavan.Property;

import java.util.Vector;

public class LinkedItemListTableModel extends ItemListTableModel
{
	// fields
	private static final String EMPTY_STRING = "";
	private LinkedItemListTable m_linkedTable;
	private Hashtable m_linkTable;
	/**
	 * One-element output slot reused on every getValueAt call; mapRow writes the group node here
	 * when a row is a group header.
	 */
	private GroupNode[] m_tmpgroup = new GroupNode[1];

	public LinkedItemListTableModel(LinkedItemListTable table)
	{
		// Must be assigned before setColumnInfo runs below, because that method calls
		// updateColumnsFromModel on it.
		this.m_linkedTable = table;
		this.clearSorting();
		setColumnInfo(null);
		setLinkedValues(null);
	}

	public void setColumnInfo(ITableColumn[] info)
	{
		// Null becomes an empty array so m_columninfo is never null; the linked table is refreshed
		// before the structure-changed event fires.
		if (info == null)
		{
			this.m_columninfo = new ITableColumn[0];
		}
		else
		{
			this.m_columninfo = info;
		}
		this.m_linkedTable.updateColumnsFromModel();
		this.fireTableStructureChanged();
	}

	public void setLinkedValues(Hashtable table)
	{
		// Null is replaced with an empty Hashtable so lookups in getValueAt never run on null.
		if (table == null)
			table = new Hashtable();
		this.m_linkTable = table;
	}

	/**
	 * The column's display value wins; the linked Vector is read only when that value is null. Any
	 * exception, such as a bad index or a failed cast, yields the empty string.
	 */
	public Object getValueAt(int row, int col)
	{
		String st;
		Vector v;
		try
		{
			GroupNode[] grouping = this.getGroups();
			Object obj;
			if (grouping == null)
			{
				obj = this.m_linkTable.get(new Integer(col));
				if (obj != null)
				{
					st = this.m_columninfo[col].getDisplayValue(this.m_items.getAt(row));
					if (st == null)
					{
						v = (Vector)obj;
						return v.elementAt(row);
					}
					return st;
				}
				obj = this.m_columninfo[col].getDisplayValue(this.m_items.getAt(row));
				return obj;
			}
			// Gives the item index for the view row, or -1 for a group header row, whose node is
			// then in m_tmpgroup[0].
			int index = GroupNode.mapRow(grouping,row,this.m_tmpgroup);
			if (index == -1)
			{
				obj = this.m_tmpgroup[0];
				return obj;
			}
			obj = this.m_linkTable.get(new Integer(col));
			if (obj == null)
			{
				obj = this.m_columninfo[col].getDisplayValue(this.m_items.getAt(index));
				return obj;
			}
			st = this.m_columninfo[col].getDisplayValue(this.m_items.getAt(index));
			if (st != null)
			{
				return st;
			}
			v = (Vector)obj;
			return v.elementAt(index);
		}
		catch (Exception exc)
		{}
		return EMPTY_STRING;
	}

	public void clearSorting()
	{
		this.setGroupSortInfo(new LinkedGroupSortInfo[0]);
	}

	public Property[] getProperties()
	{
		// The cast assumes the column info array is a PropertyColumn array; anything else throws
		// ClassCastException.
		PropertyColumn[] columns = (PropertyColumn[])this.getColumnInfo();
		Property[] props = new Property[columns.length];
		for (int i = 0; i < columns.length; i++)
		{
			props[i] = columns[i].getProperty();
		}
		return props;
	}

	/**
	 * Returns 1 for ascending, -1 for descending and 0 when the column is not sorted; the first
	 * entry matching both type name and property ID wins.
	 */
	public int sortDirection(int col)
	{
		int val = 0;
		PropertyColumn info = (PropertyColumn)this.m_columninfo[col];
		Filter.Grouping[] sortinfo = this.getGroupSortInfo();
		for (int i = 0; i < sortinfo.length; i++)
		{
			LinkedGroupSortInfo gsinfo = (LinkedGroupSortInfo)sortinfo[i];
			String infoType = info.getProperty().getType().getName();
			String gsType = gsinfo.getProperty().getType().getName();
			if (infoType.equals(gsType) && info.isPropertyID(gsinfo.getProperty().getID()))
			{
				val = gsinfo.isAscending() ? 1 : -1;
				break;
			}
		}
		return val;
	}
}
