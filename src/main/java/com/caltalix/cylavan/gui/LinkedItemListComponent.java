/*
 * Panel that shows linked items in a LinkedItemListTable inside a scroll pane and adds the user
 * interaction around it. It has a Properties popup menu, Home and End keys with or without Shift,
 * double-click or Enter to open the editor, header clicks that sort, and a header popup menu.
 * Sorting, column, and linked-value calls are passed to the table's model. The ILinkedItem methods
 * read and update the ProcessItemInfo given through setInfo.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.ILinkedItem;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.LinkedGroupSortInfo;
import com.borland.cylavan.gui.model.ProcessItemInfo;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.JavaMenuBuilder;
import com.borland.cylavan.gui.swing.LinkedSortAndGroupComponent;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.CylaVanPopupMenu;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.Property;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class LinkedItemListComponent 
	extends JPanel
	implements ILinkedItem
{
	private static final long serialVersionUID = 1L;
	
	private static final String ACTION_PROPERTIES = "Properties";
	private LinkedItemListTable m_table;
	private LinkedItemListTableModel m_model;
	private JMenuItem m_propertyItem;
	private CylaVanPopupMenu m_headerPopup;

	private ErrorHandlerImpl m_handler = new ErrorHandlerImpl(this);
	
	private ProcessItemInfo m_info;
	private boolean m_headerIsDragging = false;
	
	public LinkedItemListComponent()
	{
		m_table = new LinkedItemListTable();
		// The table builds and installs its own LinkedItemListTableModel, so this cast matches the
		// model the table uses.
		m_model = (LinkedItemListTableModel)m_table.getModel();
		JScrollPane pane = new JScrollPane(m_table);
		pane.setPreferredSize(new Dimension(200, 200));
		// Gives the viewport the table's background, so the empty area below the last row looks
		// like part of the table.
		pane.getViewport().setBackground(m_table.getBackground());
		pane.setBorder(BorderFactory.createLoweredBevelBorder());
		
		// Final so the anonymous mouse listeners below can show it.
		final CylaVanPopupMenu popup = new CylaVanPopupMenu(this);
		Action propAction = new AbstractAction(ACTION_PROPERTIES)
		{
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent evt)
			{
				showProperties();
			}
		};
		m_propertyItem = ButtonFactory.createMenuItem(Res.getActionInfo(Res.LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION), null, propAction);
		
		popup.add(m_propertyItem);
		popup.setInvoker(m_table);
		// Catches popup clicks in the empty viewport area below the rows. Unlike the table
		// listener, it leaves the selection unchanged. Press and release are both checked because
		// platforms differ in which of them is the popup trigger.
		pane.addMouseListener(
			new MouseAdapter() 
			{
				public void mousePressed(MouseEvent evt)
				{
					if (evt.isPopupTrigger())
					{
						IViewMembers items = m_table.getSelectedItems();
						// Properties is enabled only for exactly one selected item, matching the
						// check in showProperties.
						m_propertyItem.setEnabled(items.size()==1);
						popup.show(m_table, evt.getX(), evt.getY());
					}
				}

				public void mouseReleased(MouseEvent evt)
				{
					if (evt.isPopupTrigger())
					{
						IViewMembers items = m_table.getSelectedItems();
						m_propertyItem.setEnabled(items.size()==1);
						popup.show(m_table, evt.getX(), evt.getY());
					}
				}
			}
		);
		
		// Right click support.
		m_table.addMouseListener(new MouseAdapter() 
		{
			public void mousePressed(MouseEvent evt) 
			{
				if (evt.isPopupTrigger())
				{
					// Selects the row under the cursor first, unless it is already selected, so
					// the menu acts on what the user clicked.
					m_table.rightClickSelect(evt.getPoint());
					IViewMembers items = m_table.getSelectedItems();
					m_propertyItem.setEnabled(items.size()==1);
					popup.show(m_table, evt.getX(), evt.getY());
				}
			}

			public void mouseReleased(MouseEvent evt) 
			{
				if (evt.isPopupTrigger())
				{
					m_table.rightClickSelect(evt.getPoint());
					IViewMembers items = m_table.getSelectedItems();
					m_propertyItem.setEnabled(items.size()==1);
					popup.show(m_table, evt.getX(), evt.getY());
				}
			}
		});
				
		// Keyboard navigation support:
		m_table.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent evt)
			{
				// Scroll bar bounds, used to jump the view to the top or the bottom along with the
				// selection.
				final int max = pane.getVerticalScrollBar().getMaximum();
				final int min = pane.getVerticalScrollBar().getMinimum();

				// Shift+Home
				if (evt.getKeyCode() == KeyEvent.VK_HOME && evt.isShiftDown())
				{
					// Extends the selection from row 0 to the last selected row. For selected rows
					// {3, 5}, rows 0 to 5 become selected. Nothing happens when no row is
					// selected.
					final int[] rows = m_table.getSelectedRows();
							
					if (rows.length > 0)
					{
						final int first = 0;
						final int last = rows[rows.length-1];
						
						m_table.setRowSelectionInterval(first, last);
						pane.getVerticalScrollBar().setValue(min);
						
						// Consuming the event stops the table's default Home and End key handling
						// from also moving the selection.
						evt.consume();
					}
				}
				// Shift+End
				else if (evt.getKeyCode() == KeyEvent.VK_END && evt.isShiftDown())
				{
					// getSelectedRow gives the lowest selected row, so with row 4 selected in a
					// 10-row table rows 4 to 9 become selected. It returns -1 when nothing is
					// selected, and then the key is left alone.
					final int first = m_table.getSelectedRow();
							
					if (first != -1)
					{
						final int last = m_table.getRowCount() - 1;
						
						m_table.setRowSelectionInterval(first, last);
						pane.getVerticalScrollBar().setValue(max);
						
						evt.consume();
					}
				}
				// Home
				else if (evt.getKeyCode() == KeyEvent.VK_HOME)
				{
					// The row-count check keeps setRowSelectionInterval from being called with row
					// 0 on an empty table.
					if (m_table.getRowCount() > 0)
					{
						m_table.setRowSelectionInterval(0,0);
						pane.getVerticalScrollBar().setValue(min);
						
						evt.consume();
					}
				}
				// End
				else if (evt.getKeyCode() == KeyEvent.VK_END)
				{
					if (m_table.getRowCount() > 0)
					{
						m_table.setRowSelectionInterval(m_table.getRowCount() - 1,
							m_table.getRowCount() - 1);

						pane.getVerticalScrollBar().setValue(max);
						
						evt.consume();
					}
				}
			}
			
			public void keyTyped(KeyEvent evt)
			{
			}
			
			public void keyReleased(KeyEvent evt)
			{
			}
		});
		
		// Second mouse listener on the table, used only to open the editor on a double click.
		// Popup handling stays in the adapter above.
		m_table.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent evt)
			{
				if (UIUtil.isDoubleClick(evt))
					showProperties();
			}

			public void mousePressed(MouseEvent evt) { }
			public void mouseReleased(MouseEvent evt) { }
			public void mouseEntered(MouseEvent evt) { }
			public void mouseExited(MouseEvent evt) { }
		});
		
		m_table.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent evt)
			{
				// Enter opens the editor. Consuming it stops the table's default Enter action,
				// which moves to the next row.
				if (evt.getKeyCode() == KeyEvent.VK_ENTER)
				{
					showProperties();
					evt.consume();
				}
			}
			
			public void keyReleased(KeyEvent evt) { }
			public void keyTyped(KeyEvent evt) { }
		});
		
		this.setLayout(new BorderLayout());
		this.add(pane, BorderLayout.CENTER);
		
		m_table.getTableHeader().addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				// A click with a resize cursor ends a column-width drag, so sorting happens only
				// when the header shows the default cursor.
				if (m_table.getTableHeader().getCursor().getType() ==
					Cursor.getDefaultCursor().getType())
				{
					//Gets the column index of the mouse point
					final int col = m_table.columnAtPoint(evt.getPoint());
					// columnAtPoint returns -1 for clicks to the right of the last column.
					if (col != -1)
					{
						//Updates sorting to match sorted column
						updateSortedColumn(col);
					}
				}
			}			
		});
		
		// Build the column header popup menu
		JavaMenuBuilder builder = new JavaMenuBuilder(this, m_handler);
		// The builder creates the popup, and DefaultMenus fills it with the column header actions.
		m_headerPopup = builder.startPopupMenu(this);
		DefaultMenus.buildLinkedItemListColumnHeaderMenu(builder);
		
		m_headerPopup.setInvoker(m_table.getTableHeader());
		m_table.getTableHeader().addMouseListener(new MouseAdapter() 
		{
			public void mousePressed(MouseEvent evt) 
			{
				// Checked on both press and release for the same platform reason as the table
				// popup.
				if (evt.isPopupTrigger() && m_headerPopup != null)
					m_headerPopup.show(evt.getComponent(), evt.getX(), evt.getY());
			}
			public void mouseReleased(MouseEvent evt) 
			{
				if (evt.isPopupTrigger() && m_headerPopup != null)
					m_headerPopup.show(evt.getComponent(), evt.getX(), evt.getY());
			}
		});
	}

	public void showProperties()
	{
		final IViewMembers items = m_table.getSelectedItems();
			
		// Only a single selection is edited. Index 0 picks that item, and forceReadOnly false
		// leaves the editor free to allow changes.
		if (items.size() == 1)
		{
 			boolean forceReadOnly = false;		
			
			ItemEditorManager.editItems(this, items, 0, forceReadOnly);
		}
	}

	public void showSortDialog()
	{
		// Fills the sort-and-group editor with the model's current properties and sort settings
		// before it is shown.
		LinkedGroupSortInfo[] info = (LinkedGroupSortInfo[]) m_model.getGroupSortInfo();
		Property[] props = m_model.getProperties();
		LinkedSortAndGroupComponent comp = new LinkedSortAndGroupComponent();
		comp.initFromProperties(props);
		comp.setSelectedInfo(info);
		OkCancelDialog dialog = OkCancelDialog.create(this, comp.getDialogTitle(), true);
		dialog.addCenterPanel(comp);
		dialog.setVisible(true);
		// The result is read after setVisible returns. Only OK applies the choice, sorts with
		// grouping kept, and repaints the header so its renderer shows the new state.
		if(dialog.isOK())
		{
			m_model.setGroupSortInfo(comp.getSelectedInfo());
			m_model.sort(true);
			m_table.getTableHeader().repaint();
		}
	}
	
	public void sort(boolean keepGrouping)
	{
		m_model.sort(keepGrouping);	
	}

	public void setColumnInfo(ITableColumn[] columns)
	{
		m_model.setColumnInfo(columns);
	}
		
	public ITableColumn[] getColumnInfo()
	{
		return m_model.getColumnInfo();	
	}

	public void clearSorting()
	{
		m_model.clearSorting();	
	}

	public void setLinkedValues(Hashtable values)
	{
		m_model.setLinkedValues(values);	
	}
		
	public void setItemList(ViewMemberList items)
	{
		m_table.setItemList(items);
	}
	
	public IViewMembers getSelectedItems()
	{
		return m_table.getSelectedItems();
	}
	
	public void setMultiSelect(boolean multis)
	{
		if (multis) 
			m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	//Updates the sort info of the column
	public void updateSortedColumn(int col)
	{
		// Builds a single-key sort for the clicked column and flips its current direction.
		Property[] props = m_model.getProperties();
		// Columns can be reordered in the view, so the view index is converted before the model's
		// properties and sort direction are read.
		int conCol = m_table.convertColumnIndexToModel(col);
		int direction = m_model.sortDirection(conCol);
		// A positive direction means the column is currently ascending. The new info receives
		// !asc, so each click alternates the order. A column with direction 0 or below becomes
		// ascending.
		boolean asc = direction > 0;
		ITableColumn[] info = m_model.getColumnInfo();
		Property pp = props[conCol];

		// Find the column the user selected.
		LinkedGroupSortInfo[] groupInfo = new LinkedGroupSortInfo[1];
		for (int k = 0; k < info.length; k++)
		{
			PropertyColumn pc = (PropertyColumn) info[k];
			Property prop = pc.getProperty();
			// Properties are matched by reference against each column's property. When nothing
			// matches, groupInfo stays a one-element array holding null.
			if (prop == pp)
			{
				// Create a new set of sorting info.
				groupInfo[0] = new LinkedGroupSortInfo(
					false,
					prop.getID(),
					!asc,
					prop);
				break;
			}
		}
		m_model.setGroupSortInfo(groupInfo);		
		// false drops any grouping, so the header click leaves a plain one-column sort.
		m_model.sort(false);
		m_table.getTableHeader().repaint();
	}

	public void setInfo(ProcessItemInfo info)
	{
		m_info = info;
	}
	
	/***********@see ILinkedItem ********************************/
	public Filter getFilter()
	{
		// Without a ProcessItemInfo there is no filter, and null is returned.
		if (m_info != null)
		{
			return m_info.getFilter();
		}
		else
		{
			return null;
		}
	}
	
	/***********@see ILinkedItem ********************************/
	public void updateColumnInfo(Filter filter)
	{
		// Does nothing until setInfo has supplied a ProcessItemInfo.
		if (m_info == null)
			return;
		
		m_info.initFromFilter(filter);
			
		// Saves the filter's column order as property IDs under the filter's type. Then the
		// columns that info derived from the filter are applied to the model and the header is
		// repainted.
		Filter.Column[] cols = filter.getColumns();
		Integer[] propertyIDs = new Integer[cols.length];
		for (int i = 0; i < cols.length; i++)
			propertyIDs[i] = new Integer(cols[i].getProperty().getID());
		ExtraPersonalOptions.saveLinkedItemListColumnOrder(filter.getType(), propertyIDs);
		ITableColumn[] columns = m_info.getColumns();
		
		m_model.setColumnInfo(columns);
		m_table.getTableHeader().repaint();
	}
}
