/*
 * Table that shows linked items, possibly grouped, through its own LinkedItemListTableModel. The
 * constructor switches off automatic column creation, so columns come only from
 * updateColumnsFromModel, each with an ItemHeaderRenderer. A mouse press in column 0 on a group
 * row can expand or collapse that group. getSelectedItems maps each selected row to the range of
 * items behind it and drops duplicates.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.utility.StTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class LinkedItemListTable extends StTable
{
	private static final long serialVersionUID = 1L;

	private LinkedItemListTableModel m_model = new LinkedItemListTableModel(this);
	private IViewMembers m_list;

	public LinkedItemListTable()
	{
		this.setSelectionModel(new DefaultListSelectionModel());
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setModel(m_model);
		// Turned off so columns are built only by updateColumnsFromModel, with the custom header
		// renderer.
		this.setAutoCreateColumnsFromModel(false);
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		TableCellRenderer r = new ItemCellRenderer(m_model);
		// JTable looks up renderers by walking up superclasses, so the Object renderer covers
		// every column without a more specific one.
		this.setDefaultRenderer((new Object()).getClass(), r);
		
		this.getTableHeader().setUpdateTableInRealTime(true);
		this.setShowGrid(false);
		this.setShowVerticalLines(false);
		this.setShowHorizontalLines(false);
		this.setIntercellSpacing(new Dimension(0, 0));
		
		this.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent evt)
				{
					Point p = evt.getPoint();
					int row = rowAtPoint(p);
					int col = columnAtPoint(p);
					Rectangle rect = getCellRect(row, col, false);
					// Passes the press position relative to the cell's top-left corner, which
					// groupSelected compares with the expand toggle zone.
					groupSelected(row, col, p.x - rect.x, p.y - rect.y);
				}
			}
		);
		
		this.setItemList(null);
		updateColumnsFromModel();
	}
	
	public void setItemList(ViewMemberList list)
	{
		if (list == null)
			m_list = new ViewMemberList();
		else
			m_list = list;

		m_model.setItemList(list);
		// Old row indices no longer match the new list, so the selection is cleared.
		clearSelection();
	}

	public IViewMembers getItemList()
	{
		return m_list;
	}

	public void updateColumnsFromModel()
	{
		TableColumnModel mod = new DefaultTableColumnModel();
		mod.setColumnMargin(0);
		
		TableCellRenderer r = new ItemHeaderRenderer(m_model);
		
		for (int i = 0; i < getModel().getColumnCount(); i++)
		{
			TableColumn col = new TableColumn(i);
			col.setHeaderValue(getModel().getColumnName(i));
			col.setHeaderRenderer(r);
			mod.addColumn(col);
		}
		
		mod.addColumnModelListener(this);
		this.setColumnModel(mod);
	}
	
	// Make sure the row the user right clicked on is selected
	public void rightClickSelect(Point p)
	{
		ListSelectionModel selmodel = this.getSelectionModel();
		int row = rowAtPoint(p);
		// A click on a row that is already selected keeps a multi-row selection as it is. A click
		// outside any row (-1) changes nothing.
		if (row >= 0 && !selmodel.isSelectedIndex(row))
		{
			selmodel.clearSelection();
			selmodel.addSelectionInterval(row, row);
		}
	}

	public void groupSelected(int row, int col, int x, int y)
	{
		if (col == 0)
		{
			GroupNode group = m_model.getGroupAtRow(row);
			if (group != null)
			{
				int d = group.depth();
				// Toggle zone within the cell, indented 16 pixels for each depth level. For depth
				// 1, left is 10 + 16 + 2 = 28 and right is 10 + 32 - 3 = 39.
				int left = 10 + (d * 16) + 2;
				int right = 10 + ((d + 1) * 16) - 3;
				
				if (x >= left && x <= right)
				{
					boolean expanded = group.isExpanded();
					group.expand(!expanded);
					// Expanding or collapsing changes which rows exist, so a whole-table change
					// event refreshes the view.
					tableChanged(new TableModelEvent(m_model));
				}
			}
		}
	}
	
	public IViewMembers getSelectedItems()
	{
		// Item indices already added, so overlapping row ranges add each item only once.
		Hashtable table = new Hashtable();
		ListSelectionModel selmodel = this.selectionModel;
		ViewMemberList list = new ViewMemberList();
		
		// Get the selected range.
		int min = selmodel.getMinSelectionIndex();
		// With no selection both indices are -1, and the loop checks only index -1, which is never
		// selected, so the list stays empty.
		int max = selmodel.getMaxSelectionIndex();
		
		// Traverse said range.
		for (int i = min; i <= max; i++)
		{
			if (selmodel.isSelectedIndex(i))
			{
				int[] range = m_model.getItemRangeForRow(i);
				
				if (range != null)
				{
					// range holds a start index and a count. Ranges [2, 3] and [3, 2] give items
					// 2, 3 and 4 once each.
					int last = range[0] + range[1];
					
					for (int j = range[0]; j < last; j++)
					{
						Object val = new Integer(j);
						if (table.get(val) == null)
						{
							table.put(val, val);
							list.add(m_list.getAt(j));
						}
					}
				}
			}
		}
		
		return list;
	}	
}
