package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.DragAndDropSupport;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.TableLookupModel;
import com.borland.cylavan.gui.model.TraceUtils;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.HistoryComponent;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.StDrag;
import com.caltalix.cylavan.gui.utility.StDragSource;
import com.caltalix.cylavan.gui.utility.StDrop;
import com.caltalix.cylavan.gui.utility.StDropTarget;
import com.caltalix.cylavan.gui.utility.StTable;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * ItemListTable is a view that displays the members of a View in the
 * context of an arbitrary ItemList.
 */
public class ItemListTable extends StTable
                             implements MouseMotionListener,
                                        StDrag,
                                        StDrop,
                                        FocusContainer,
                                        AdjustmentListener
{
	private static final long serialVersionUID = 1L;
	private final static Log m_logger = LogFactory.getLogger(ItemListTable.class);
	/**
	 * Constant for refresh actions.
	 */
	private final static String REFRESH_ACTION = "refresh";
	/**
	 * The items to display in the context of an ItemList
	 */
	protected ViewMemberList m_list = null;
	/**
	 * The custom data model for the items
	 */
	protected ItemListTableModel m_model = new ItemListTableModel(this);
	/**
	 * Our custom Selection model object
	 */
	protected ItemListSelectionModel m_selectionModel = null;
	/**
	 * The default item rendered used to draw items in the table
	 */
	protected ItemCellRenderer m_renderer;
	/**
	 * The last string value used in a find on the items in the view
	 */
	private String m_findString = null;
	/**
	 * The properties used in the last find operation.
	 */
	private Property[] m_props = null;
	/**
	 * The boolean value that indicates if a match was required in the last find
	 */
	private boolean m_match = false;
	
	// Flag the has focus
	private boolean m_hasFocus = false;
	
	private Color m_default = null; 

	private StDragSource m_dragSource;
	private Type m_type;

	private boolean m_isDragging = false;
	
	private int m_addedSelection = -1;
	
	private int[] m_selectedBeforeClick = null;

	/**
	 * The object that responds to refresh actions
	 */
	private ActionListener m_refreshAction = null;
	
	/**
	 * The popup menu to display when the user right clicks
	 */
	private JPopupMenu m_popup = null;
	
	private ObjectList m_expandedGroups = null;
	
	private boolean m_shouldCollapse;
	
	private boolean m_isRightClickSelect = false;
	
	private boolean m_suspendPaint = false;

	public static int EXPAND_GROUP = 0;
	public static int EXPAND_GROUP_OR_MOVE = 1;
	public static int EXPAND_GROUP_AND_DESCENDANTS = 2;
	public static int COLLAPSE_GROUP = 3;
	public static int COLLAPSE_GROUP_OR_MOVE = 4;
	
	public ItemListTable()
	{
		// Create the custom selection model for the item view
		setSelectionModel(new CustomListSelectionModel());
		// Configure the table for multiple selection
		getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_selectionModel = new ItemListTableSelectionModel(this);
		// Setup the data model and renderer
		setModel(m_model);
		// Automatic creation is off so that the columns built by updateColumnsFromModel, with
		// their header renderer, are not replaced on model changes.
		setAutoCreateColumnsFromModel(false);
		m_renderer = new ItemCellRenderer(m_model);
		// Registering for Object makes this renderer the fallback for every column class without a
		// more specific renderer. updateUI repeats this so a look-and-feel change does not replace
		// it.
		setDefaultRenderer(new Object().getClass(), m_renderer);
		getTableHeader().setUpdateTableInRealTime(true);
		
		// Configure the layout of the table
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setShowGrid(false);
		setShowVerticalLines(false);
		setShowHorizontalLines(false);
		setIntercellSpacing(new java.awt.Dimension(0,0));

		final ItemListTable table = this;
		addMouseMotionListener(this);
		this.addMouseListener(new MouseListener() {
			private ItemListTable m_table = table;
			
			@Override
			public void mouseClicked(MouseEvent e)
			{
			}
			
			@Override
			public void mousePressed(MouseEvent e)
			{
				Point p = e.getPoint();
				int row = m_table.rowAtPoint(p);
				int col = m_table.columnAtPoint(p);
				Rectangle rect = m_table.getCellRect(row, col, false);
				
				m_logger.debug("ROW: " + row, " COL: " + col, null);
				m_logger.debug("X: " + (p.x - rect.x), " Y: " + (p.y - rect.y), null);
				m_logger.debug("Cell rect: ", rect, null);
				
				// Offsets are relative to the cell, which groupAtIconLocation expects. A press
				// outside any row gives row -1, which the model has to accept.
				m_table.groupSelected(row, col, p.x - rect.x, p.y - rect.y);
			}
			
			@Override
			public void mouseReleased(MouseEvent e)
			{
				m_isDragging = false;
			}
			
			@Override
			public void mouseEntered(MouseEvent e)
			{
			}
			
			@Override
			public void mouseExited(MouseEvent e)
			{
				m_isDragging = false;
				m_addedSelection = -1;
				m_selectedBeforeClick = null;
			}
		});
		
		// setItems(null) installs an empty list, so m_list is non-null from here on. The columns
		// are built only after the model has that list.
		setItems(null);
		updateColumnsFromModel();
		m_dragSource = new StDragSource(this,
										Workarounds.getDNDCopyOrMove() |
										Workarounds.getDNDLink());
		new StDropTarget(this);
		
		//Handle selecting/deselecting with control click
		this.addMouseListener(new MouseAdapter(){
			public void mousePressed(MouseEvent e)
			{
				boolean adj = getSelectionModel().getValueIsAdjusting();
				if(e.isControlDown())
				{
					int row = rowAtPoint(new Point(e.getX(), e.getY()));
					
					// Only a control-press on a real row keeps a marker. A press outside the rows,
					// or one that finds nothing to change, drops both the marker and the saved
					// rows.
					if(row != -1) {
						if(adj)
						{
							if(!getSelectionModel().isSelectedIndex(row))
							{
								m_addedSelection = row;
								getSelectionModel().addSelectionInterval(row, row);
							}
							else
							{
								m_addedSelection = -1;
								m_selectedBeforeClick = null;
							}
						}
						else
						{
							if(getSelectionModel().isSelectedIndex(row))
							{
								m_addedSelection = row;
								getSelectionModel().removeSelectionInterval(row, row);
							}
							else
							{
								m_addedSelection = -1;
								m_selectedBeforeClick = null;
							}
						}
					}
					else
					{
						m_addedSelection = -1;
						m_selectedBeforeClick = null;
					}
				}	
				else if(m_selectedBeforeClick != null)
				{
					m_addedSelection = -1;
					if(!onGroupIcon(e.getPoint()))
					{
						getSelectionModel().clearSelection();
						for(int i = 0; i < m_selectedBeforeClick.length; i++)
						{
							if(!(getSelectionModel().isSelectedIndex(m_selectedBeforeClick[i])))
							{
								m_logger.debug("adding to interval at ", Integer.valueOf(m_selectedBeforeClick[i]), null);
								getSelectionModel().addSelectionInterval(m_selectedBeforeClick[i], m_selectedBeforeClick[i]);
							}
						}
					}
				}
			}//mousePressed
			
			public void mouseReleased(MouseEvent e)
			{
				// A row the control-press left in m_addedSelection is deselected on release. Both
				// markers are cleared afterwards in every case.
				if(m_addedSelection != -1)
				{
					getSelectionModel().removeSelectionInterval(m_addedSelection, m_addedSelection);
				}
				else if(m_selectedBeforeClick != null)
				{
					int row = rowAtPoint(new Point(e.getX(), e.getY()));
					
					getSelectionModel().setSelectionInterval(row, row);
				}
				m_addedSelection = -1;
				m_selectedBeforeClick = null;
			}//mouseReleased
		
		});
		
		// If we're given a popup menu 
		// then allow it to be used for right clicks.
		this.addMouseListener(new MouseAdapter(){
			
			public void mousePressed(MouseEvent e)
			{
				// If a popup menu is not  
				// currently set for the view
				// then we cannot do anything to display one
				if (m_popup != null)
				{
					// If this is a popup trigger then
					// we'll need to show the popup menu
					if (e.isPopupTrigger())
					{
						// Select row under mouse pointer when user right-clicks
						rightClickSelect(e.getPoint());
			
						// Display the popup menu relative to the
						// location of the row in the table
						// that the mouse event occured on
						m_popup.show(table, e.getX(), e.getY());
					}
				}
			} //mouse pressed
			
			public void mouseReleased(MouseEvent e) 
			{
				if (m_popup != null)
				{
					if (e.isPopupTrigger())
					{
						// Select row under mouse pointer when user right-clicks
						rightClickSelect(e.getPoint());
				
						m_popup.show(table, e.getX(), e.getY());
					}
				}
			}
		});

		// If we're given a popup menu then allow support for the context menu key.
		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// The menu opens at the first cell of the first selected row. The key is consumed
				// even when no popup is shown.
				if (e.getKeyCode() == KeyEvent.VK_CONTEXT_MENU)
				{
					int selRow = getSelectedRow();
					if ((m_popup != null) && (selRow >= 0))
					{
						Rectangle rect = getCellRect(selRow, 0, false);
						m_popup.show(table, (int)rect.getX(), (int)rect.getY());
					}
					e.consume();
				}
			}
		});

        // De-activate selection color when not focused
		m_default = getSelectionBackground();
        // Focus switches the selection colour between the look-and-feel colour captured above and
        // DEFAULT_NON_FOCUSED_COLOR. m_hasFocus backs isFocusedContainer.
        addFocusListener(new java.awt.event.FocusAdapter()
        {
            public void focusGained(java.awt.event.FocusEvent e)
            {
                m_hasFocus = true;
            	setSelectionBackground(m_default);
            }
            public void focusLost(java.awt.event.FocusEvent e)
            {
                m_hasFocus = false;
            	setSelectionBackground(DEFAULT_NON_FOCUSED_COLOR);
            }
        });
	}

	/**
	 * Method that sets the allowed drag actions for this view.
	 */
	public void setDragActions(int actions)
	{
		m_dragSource.setSourceActions(actions);
	}
	
	/**
	 * Method that retrieves the allowed drag actions for this view.
	 */
	public int getDragActions()
	{
		return m_dragSource.getSourceActions();
	}

	/**
	 * Gets the type view element type that this view omanages
	 */
	public Type getType()
	{
		return m_type;
	}

	/**
	 * This method is called when a drag occurs for this view.
	 */
	public void mouseDragged(MouseEvent e)
	{
		m_isDragging = true;
	
		// A drag started on one row of a multi-row selection puts all the saved rows back, so the
		// whole former selection is dragged rather than the single clicked row.
		if(m_selectedBeforeClick != null)
		{
			m_addedSelection = -1;
			getSelectionModel().clearSelection();
			for(int i = 0; i < m_selectedBeforeClick.length; i++)
			{
				if(!(getSelectionModel().isSelectedIndex(m_selectedBeforeClick[i])))
				{
					getSelectionModel().addSelectionInterval(m_selectedBeforeClick[i], m_selectedBeforeClick[i]);
				}
			}
		}
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	/**
	 * Method update this object's L&F dependent settings.
	 */
	public void updateUI()
	{
		super.updateUI();
		m_renderer = new ItemCellRenderer(m_model);
		setDefaultRenderer(new Object().getClass(), m_renderer);
	}
	
	/**
	 * Method to set the type of view elements that this view omanages
	 */
	public void setType(Type t)
	{
		m_type = t;
	}

	public Component getFocusComponent()
	{
		return this;
	}

    public void hookScrollButton(JScrollPane sp)
    {
    	sp.getVerticalScrollBar().addAdjustmentListener(this);
    }

    public void suspendPaint(boolean value)
    {
    	m_suspendPaint = value;
    }

    public boolean isSuspendPaint()
    {
    	return m_suspendPaint;
    }
    
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
	{
		// While painting is suspended, no cell component is prepared.
		if (isSuspendPaint())
			return null;
		
		return super.prepareRenderer(renderer, row, column);
	}

	/**
	 * Method to update the table from the backing mode when the model structure changes.
	 */
	public void updateColumnsFromModel()
	{
		// Columns are built by hand because automatic creation is turned off in the constructor.
		// Each column keeps its model index, and all headers share one renderer.
		TableColumnModel mod = new DefaultTableColumnModel();
		mod.setColumnMargin(0);
		TableCellRenderer r = new ItemHeaderRenderer(m_model);
		TableColumn col;
		for (int i = 0; i < getModel().getColumnCount(); ++i)
		{
			col = new TableColumn(i);
			col.setHeaderValue(getModel().getColumnName(i));
			col.setHeaderRenderer(r);
			mod.addColumn(col);
		}
		mod.addColumnModelListener(this);
		setColumnModel(mod);
	}

	/**
	 * This method is called to do an initial synchronization between view columns & header
	 * coluns.
	 */
	public void createColumnsFromModel()
	{
		TableModel m = getModel();
		if (m != null)
		{
			TableColumnModel cm = getColumnModel();
			// The table stops listening while all columns are removed and re-added, so it is not
			// notified once per column.
			cm.removeColumnModelListener(this);
			while (cm.getColumnCount() > 0)
				cm.removeColumn(cm.getColumn(0));
			TableCellRenderer r = new ItemHeaderRenderer(m_model);
			int len = m.getColumnCount();
			for(int i=0; i < len; i++)
			{
				TableColumn newColumn = new TableColumn(i);
				newColumn.setHeaderRenderer(r);
				this.addColumn(newColumn);
			}  
			cm.addColumnModelListener(this);
		}
	}

	/**
	 * Returns the table model associated with this table
	 */
	public ItemListTableModel getItemListTableModel()
	{
		return m_model;
	}

	public void groupSelected(int row, int col, int x, int y)
	{
		if (col == 0)
		{
			GroupNode group = groupAtIconLocation(row, x, y);
			if (group != null)
			{
				boolean expanded = group.isExpanded();
				group.expand(!expanded);
				tableChanged(new TableModelEvent(m_model));
			}
		}
	}
	
	private GroupNode groupAtIconLocation(int row, int x, int y)
	{
		GroupNode group = m_model.getGroupAtRow(row);
		if (group != null)
		{
			int d = group.depth();
			// The icon hit area is 16 pixels wide per nesting level, offset 10, with a 2-pixel
			// left and 3-pixel right inset. Depth 0 gives x 12..23 and depth 1 gives 28..39,
			// relative to the cell. Only x is tested; y is ignored.
			int left = 10 + d*16 + 2;
			int right = 10 + (d+1)*16 - 3;

			if ((x >= left) && (x <= right))
			{
				return group;
			}
		}
		return null;
	}
	
    private boolean onGroupIcon(Point p)
    {
    	int col = columnAtPoint(p);

        if (col == 0)
        {
        	int row = rowAtPoint(p);
        	Rectangle rect = getCellRect(row, col, false);

        	int x = p.x - rect.x;

        	// y is passed as 0 because groupAtIconLocation never reads it.
        	GroupNode group = groupAtIconLocation(row, x, 0);
        	
        	if (group != null)
        	{
        		return true;
        	}
        }
       	return false;
    }
    
	public boolean expandSelectedGroup(int operation)
	{
		// Skip the processing if multiple selection
		int rowSelCount = getSelectedRowCount();
		GroupNode group = null;
		int row = - 1;

		if (rowSelCount == 1)
		{
			row = getSelectedRow();
			// This relies on EXPAND_GROUP and EXPAND_GROUP_OR_MOVE being the two lowest codes.
			// Reordering the constants changes which operations expand.
			boolean expand = (operation <= EXPAND_GROUP_OR_MOVE);

			// Attempt to retrieve the group at the specified row from
			// the internal table model
			group = m_model.getGroupAtRow(row);

			// Check if the group needs to be expanded,expand or collapse the node
			// and refresh the table
			if (operation == EXPAND_GROUP_AND_DESCENDANTS)
			{
				// The operation only counts as done when some node was newly expanded. Otherwise
				// it returns false without touching the selection.
				if (expandDescendants(group))
					tableChanged(new TableModelEvent(m_model));
				else
					row = - 1;
			}
			else if ((group != null) && (group.isExpanded() != expand))
			{
				group.expand(expand);
				tableChanged(new TableModelEvent(m_model));
			}
			else if ((operation == EXPAND_GROUP) || (operation == COLLAPSE_GROUP))
				row = - 1;
			else
			{
				if (expand)
				{
					row++;
					if (row >= getRowCount())
						row = -1;
				}
				else
				{	
					row--;
				}
			}

			if (row >= 0)
				getSelectionModel().setSelectionInterval(row, row);
		}

		return (row >= 0);
	}

	/**
	 * Walks the whole subtree, expanding every collapsed node. The result is true if any node
	 * changed.
	 */
	private boolean expandDescendants(GroupNode group)
	{
		boolean changed = false;
		if (group != null)
		{
			if (! group.isExpanded())
			{
				group.expand(true);
				changed = true;
			}

			GroupNode [] children = group.getChildren();
			if (children != null)
			{
				for (GroupNode child : children)
					changed |= expandDescendants(child);
			}
		}
		return changed;
	}

    public boolean getAllowsMultiSelect() 
	{
    	return true;
    }

	/**
	 * Retrieves list of selected items from CylaVan table.
	 */
	public IViewMembers getSelectedItems()
	{
		// Create a unique table large enough to hold all items in view
		int tsize = m_list.size();
		// The hashtable is sized at twice the list size, with a floor of 20 below 10. For example,
		// 3 items give 20 and 50 items give 100.
		tsize *= 2;
		if (tsize < 10)
			tsize = 20;
		Hashtable table = new Hashtable(tsize);

		// Retrieve the current selection model
		ListSelectionModel selmodel = this.selectionModel;

		// Initialize the new selection for this mode
		ViewMemberList list = new ViewMemberList();

		// Retrieve min and max selection values
		int min = selmodel.getMinSelectionIndex();
		int max = selmodel.getMaxSelectionIndex();

		// Loop through the possible values of the selection model
		// and add any selected items to the new selection in their
		// order in the CylaVan table
		for (int i = min; i <= max; i++)
		{
			// Check to see if the current interval is selected
			if (!selmodel.isSelectedIndex(i))
				continue;

			// Retrieve the item (group) that maps to the row
			// The group range is an array of two values where the first is the index of the
			// item and the seond si the number of items for this group
			int [] range = m_model.getItemRangeForRow(i);
			// range is {first item index, count}, so {4,3} covers items 4, 5 and 6. A group row
			// and its member rows can cover the same index, and the hashtable keeps each item only
			// once, in row order.
			if (range != null)
			{
				// Loop through all the members in the given range and add them to the selection
				int last = range[0] + range[1];
				for (int j = range[0]; j < last; j++)
				{
					// Store the current row in the hashtable
					Object val = new Integer(j);
					if (table.get(val) == null)
					{
						table.put(val, val);
						// Add any item to the set included in the selection
						if ((j >= 0) && (j < m_list.size()))
							list.add(m_list.getAt(j));
					}
				}
			}
		}

		// Return the list of selected items
		return list;
	}

	private java.util.List<GroupNode> getSelectedGroupNodes()
	{
		int min = selectionModel.getMinSelectionIndex();
		int max = selectionModel.getMaxSelectionIndex();

		java.util.List<GroupNode> selectedGroupNodes = new ArrayList<GroupNode>();

		for (int i = min; i <= max; i++) 
		{
			GroupNode currentRow = m_model.getSelectedGroupNode(i);
			if (currentRow != null)
				selectedGroupNodes.add(currentRow);
		}

		return selectedGroupNodes;
	}
	
	public Property[] getSelectedGroupProperties()
	{
		java.util.List<GroupNode> selectedGroupNodes = getSelectedGroupNodes();
		Property[] groupProperties = new Property[selectedGroupNodes.size()];
		for (int i = 0; i < selectedGroupNodes.size(); i++)
			groupProperties[i] = selectedGroupNodes.get(i).getProperty();
		return groupProperties;
	}

	/**
	 * Passes listeners to the selection model
	 */
	public void addSelectionListener(ListSelectionListener listener)
	{
		getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Gets the item at a given row.
	 */
	public ViewMember getItemAt(int row)
	{
		return m_model.getItemAt(row);
	}

	/**
	 * This method  is called to expand the group tree and select the given item
	 * in this views items.
	 */
	public boolean expandAndSelectItem(ViewMember it)
	{
		int res = m_model.findAndExpandItem(it);
		if ((res >= 0) && (res < getRowCount()))
		{
			scrollRowToVisible(res);
			try
			{
				// Selection is still guarded, and an out-of-range row makes the method return
				// false.
				setRowSelectionInterval(res, res);
				return true;
			}
			catch (IllegalArgumentException e) 
			{
				// Setting the interval failed due to row passed being larger than rowcount
				return false;
			}
		}
		return false;
	}
	
	public void selectRowObjects(ObjectList list, boolean scrollToItem)
	{
		if (list == null)
			return;

		TableLookupModel lookupModel = m_model.getTableLookupModel();
		try
		{
			int i, len = list.size();

			lookupModel.buildHashtable(len);

			int [] rows = new int[len];
			for(i = 0; i < len; i++)
			{
				int idx = -1;
				Object element = list.get(i);
				// Item keys are resolved through the lookup model's temporary hashtable. Object[]
				// group identifiers are matched by a linear scan over all rows. Unmatched entries
				// stay -1 and are skipped by scrolling and selection.
				if (lookupModel.isItemKey(element))
				{
					idx = m_model.findExpandedItem(element);
				}
				else if (element instanceof java.lang.Object[])
				{
					for (int j = 0; j < m_model.getRowCount(); j++)
					{
						GroupNode node = m_model.getGroupAtRow(j);
						if (node != null)
						{
							Object id = node.getObjectIdentifier();
							if ((id instanceof java.lang.Object[]) &&
								groupIdentifiersEqual((java.lang.Object[]) element, (java.lang.Object[]) id))
							{
								idx = j;
								break;
							}
						}
					}
				}
				rows[i] = idx;
			}

			if (scrollToItem)
				scrollRowsToVisible(rows);
			selectRows(rows);
		}
		finally
		{
			// The lookup hashtable is disabled even when resolving throws.
			lookupModel.disableHashtable();
		}
	}
	
	public ObjectList getSelectedRowObjects()
	{
		// Retrieve the current selection model
		ListSelectionModel selmodel = this.selectionModel;

		// Retrieve the table lookup model used to create the object key
		TableLookupModel lookupModel = m_model.getTableLookupModel();

		// Initialize the new selection for this mode
		ObjectList v = new ObjectList();

		// Retrieve min and max selection values
		int min = selmodel.getMinSelectionIndex();
		int max = selmodel.getMaxSelectionIndex();

		// Loop through the possible values of the selection model
		// and add any selected items to the new selection in their
		// order in the CylaVan table
		for (int i = min; i <= max; i++)
		{
			// Check to see if the current interval is selected
			if (!selmodel.isSelectedIndex(i))
				continue;
			GroupNode node = m_model.getGroupAtRow(i);
			
			if (node != null)
			{
				v.add(node.getObjectIdentifier());
			}
			else
			{
				ViewMember it = m_model.getItemAt(i);
				if (it != null)
				{
					v.add(lookupModel.createItemKey(it));
				}
			}
		}

		return v;
	}

	/**
	 * This method  is called to  find a given value for a set of properties.
	 */
	public boolean findStringValue(String val, int start, boolean forward, Property[] props, boolean match)
	{
		int res = m_model.findStringValue(val, start, forward, props, match);
		// The search arguments are kept even when nothing is found, so a later find-next can
		// repeat them.
		m_findString = val;
		m_props = props;
		m_match = match;
		if (res == -1) return false;
		scrollRowToVisible(res);
		setRowSelectionInterval(res, res);
		return true;
	}

	/**
	 * This method  is called to get the value for the last string value of a find operation.
	 */
	public String getFindString()
	{
		return m_findString;
	}

	/**
	 * This method  is called to the Property list for the last string value of a find operation.
	 */
	public Property[] getFindProperties()
	{
		return m_props;
	}

	/**
	 * This method  is called to the whole word flag for the last string value of a find operation.
	 */
	public boolean getFindMatch()
	{
		return m_match;
	}

	/**
	 * This method  is called to scroll an item to the visible portion of the given ItemEditor.
	 */
	public void scrollRowToVisible(int row)
	{
		scrollRowsToVisible(row, row);
	}

	/**
	 * This method  is called to scroll an item to the visible portion of the given ItemEditor.
	 */
	private void scrollRowsToVisible(int first, int last)
	{
		if ((first < 0) || (first > last))
			return;

		// Compute the cell bounds for the first element
		Rectangle firstRect = getCellRect(first, 0, true);
		if (firstRect != null)
		{
			if (last > first)
			{
				Rectangle lastRect = getCellRect(last, 0, true);
				if (lastRect != null)
					firstRect = firstRect.union(lastRect);
			}

			// Off the event thread, the scroll is run there with invokeAndWait, so it has finished
			// when this returns. Failures are only logged.
			if (SwingUtilities.isEventDispatchThread())
				scrollRectToVisible(firstRect);
			else
			{
				final Rectangle cellRect = firstRect;
				Runnable runner = new Runnable()
				{
					public void run()
					{
						scrollRectToVisible(cellRect);
					}
				};
				try
				{
					if (SwingUtilities.isEventDispatchThread())
						runner.run();
					else
						SwingUtilities.invokeAndWait(runner);
				} 
				catch (Throwable th)
				{
					// Just ignore exceptions while running on the GUI thread
					m_logger.debug("problem scrolling rectangle to visible on EDT",th);
				}
			}
		}
	}
	
	/**
	 * This method  is called to scroll an item to the visible portion of the given ItemEditor.
	 */
	private void scrollRowsToVisible(int [] rows)
	{
		// With every row at -1, first stays at MAX_VALUE and last at -1, so the range check in
		// scrollRowsToVisible makes this a no-op.
		int first = Integer.MAX_VALUE, last = -1;
		for (int row : rows)
		{
			if (row < 0)
				continue;
			if (first > row)
				first = row;
			if (last < row)
				last = row;
		}
		scrollRowsToVisible(first, last);
	}

	/**
	 * This method  is called to start a find is a given direction.
	 */
	public int startFindAt(boolean next)
	{
		int [] rows = getSelectedRows();
		if (rows.length <= 0)
		{
			// Start at beginnint if find next or at end if find prev.
			return (next) ? 0 : m_model.getItemListSize() - 1;
		}

		if (rows.length == 1)
		{
			// Start find after or before this row
			return getIndexForRow(rows[0], next);
		}

		int row;
		// getSelectedRows is ascending, so a multi-row selection searches forward from its last
		// row and backward from its first.
		if (next)
		{
			// Start after group nearest the end can be seelct empty or non-empty
			row = rows[rows.length - 1];
		}
		else
		{
			// Start befor first item to the top can be selected.
			row = rows[0];
		}

		return getIndexForRow(row, next);
	}
	
	/**
	 * This method  is called to get the item list index at which a find starts from the given row.
	 */
	public int getIndexForRow(int row, boolean next)
	{
		ViewMember item = m_model.getItemAt(row);
		if (item != null)
		{
			int index = m_model.getTableLookupModel().indexInItemList(item);
			// The result is an index into the item list, not a row. An item at list index 7 gives
			// 8 going forward and 6 going back. An item missing from the list restarts at either
			// end.
			return (index != -1)   
				? (next) ? (index + 1) : (index - 1)
				: ((next) ? 0 : (m_model.getItemListSize() - 1));
		}

		GroupNode node = m_model.getGroupAtRow(row);
		if (node != null)
		{
			// For a group row, a forward find starts at the group's first member and a backward
			// find starts just before it.
			int firstIndex = node.firstIndex();
			return (next) ? firstIndex : (firstIndex - 1);
		}

		return (next) ? 0 : (m_model.getItemListSize() - 1);
	}
	
	public int getLastFindIndex()
	{
		// An empty item list gives -1.
		return m_model.getItemListSize() - 1;
	}

	/**
	 * Returns the selected items of this view.
	 */
	public IViewMembers getSelection()
	{
		return getSelectedItems();
	}

    /**
    Clears the selection of this view.
    */
    public void selectNone()
    {
    	clearSelection();
    }

	/**
	 * This method  is called to select a set of items in the View
	 */
	private void selectRows(int [] rows)
	{
		ListSelectionModel selModel = getSelectionModel();
		boolean adjusting = selModel.getValueIsAdjusting();
		// The adjusting flag is only set and reset when the caller has not already set it. Nested
		// calls such as setSelectedItems therefore stay one batch.
		if (! adjusting)
			selModel.setValueIsAdjusting(true);

		int groupFirst = -1, groupLast = Integer.MIN_VALUE;
		// Rows are merged into intervals only when they run consecutively in the given order. For
		// example, {3,4,5,9,-1,10} selects 3..5 and 9..10, because a -1 is skipped without ending
		// the open run. Unsorted input such as {5,3} gives separate single-row intervals.
		for (int row : rows)
		{
			if (row == groupLast + 1)
			{
				groupLast++;
			}
			else if (row == -1)
			{
				// A row does not exist for this item (possibly collapsed state)
			}
			else
			{
				if (groupFirst >= 0)
					selModel.addSelectionInterval(groupFirst, groupLast);
				groupLast = groupFirst = row;
			}
		}

		if (groupFirst >= 0)
			selModel.addSelectionInterval(groupFirst, groupLast);

		if (! adjusting)
			selModel.setValueIsAdjusting(false);
	}

	/**
	 * This method  is called to select a set of items in the View
	 */
	public void selectItems(IViewMembers list)
	{
		int len = list.size();
		int [] rows = new int[len];
		for (int i = 0; i < len; ++i)
		{
			// This may expand groups if the item member for display is contained within a group
			ViewMember it = list.getAt(i);

			rows[i] = m_model.findAndExpandItem(it);
		}

		// Ask the table to scroll the list of items to the visible area
		scrollRowsToVisible(rows);

		// Select the rows in intervels of continuous selection
		selectRows(rows);
	}

	/**
	 * Sets the current selection to be a set of items in the CylaVan table
	 */
	public void setSelectedItems(IViewMembers list)
	{
		ListSelectionModel selModel = getSelectionModel();
		boolean adj = selModel.getValueIsAdjusting();
		// The clear and the new selection share one adjusting batch, so listeners never see the
		// empty selection as final.
		if(! adj)
			selModel.setValueIsAdjusting(true);

		selectNone();
		selectItems(list);

		if(! adj)
			selModel.setValueIsAdjusting(false);
	}

	/**
	 * Sets the popup menu to be used as the context menu of this data view.
	 * 
	 * The popup menu will be used when the user right clicks inisde of the view.
	 * 
	 * If <em>menu</em> is <null> then this custom view will not attempt to display a popup menu
	 * when the user right clicks.
	 * 
	 * @param menu the popup menu to use
	 */
	public void usePopup(JPopupMenu menu)
	{
		m_popup = menu;

		// Make sure the popup knows what component was used to display it,
		// So it can screenposition relative to this view
		if (m_popup != null)
			m_popup.setInvoker(this);
	}
	
	public boolean isRightClickSelect()
	{
		return m_isRightClickSelect;
	}
	
	public boolean isSelectionAdjusting()
	{
		return getSelectionModel().getValueIsAdjusting();
	}
	
	private void rightClickSelect(Point p)
	{
		// The flag is true only for the duration of this call, so selection listeners can tell a
		// right-click change apart by calling isRightClickSelect.
		m_isRightClickSelect = true;
		ListSelectionModel selmodel = getSelectionModel();
		
		m_logger.debug("CHECKING POINT: ", p, null);
		int row = rowAtPoint(p);
		m_logger.debug("ROW AT POINT: ", Integer.valueOf(row), null);
		
		// If there is no row under the mouse pointer
		// or the current row is already selected the 
		// then do not clear and reslect the 
		// row under the pointer
		if (row >= 0 && !selmodel.isSelectedIndex(row))
		{
			// First clear any existing
			// selection in the table
			selmodel.clearSelection();
			
			// Add the row under the pointer
			// to the selection
			selmodel.addSelectionInterval(row, row);
		}
		
		m_isRightClickSelect = false;
	}

    public void addFocusListener(java.awt.event.FocusListener l)
    {
    	super.addFocusListener(l);
    }

    public void removeFocusListener(java.awt.event.FocusListener l)
    {
    	super.removeFocusListener(l);
    }

	/**
	 * This method  is called to set the list of view members to be displayed by
	 * this view.
	 */
	public void setItems(ViewMemberList list)
	{
		// Initialize the item list & cell renderer with the new list of items
		m_list = (list != null) ? list : new ViewMemberList();
		m_model.setItemList(m_list);
		clearSelection();
	}

	public void storeExpandedGroups(Server s)
	{
		try 
		{
			if ((m_shouldCollapse == false) && (CylaVanClientOptions.getDefault().getWorkspaceMaintainGroupState()))
			{
				m_expandedGroups = null;
				// The state is stored only when the shown members come from server s.
				// m_expandedGroups is nulled first, so a mismatch clears anything stored earlier.
				if ((m_list != null) && (m_list.size() > 0))
				{
					ViewMember a = m_list.getAt(0);
					if (a.getServer() == s)
					{
						m_expandedGroups = getExpandedGroups(m_model.getGroups());
					}
				}
			}
		} 
		catch (IOException exc) 
		{

		}
	}

	public void expandStoredGroups()
	{
		try 
		{
			if ((m_shouldCollapse == false) && (CylaVanClientOptions.getDefault().getWorkspaceMaintainGroupState()))
			{
				if (m_expandedGroups != null)
				{
					boolean ref = expandGroups(m_expandedGroups, m_model.getGroups());
					if (ref)
					{
						m_model.fireTableDataChanged();
					}
				}
			}
			// Stored groups are used once. The collapse flag and the list are reset after each
			// restore, but an IOException thrown before this point leaves them set.
			m_shouldCollapse = false;
			m_expandedGroups = null;
		} 
		catch (IOException exc) 
		{
		}

	}

	public void setShouldCollapse(boolean val)
	{
		m_shouldCollapse = val;
	}

	public void clearExpandedGroups()
	{
		m_expandedGroups = null;
		m_shouldCollapse = false;
	}

	/**
	 * Builds a pre-order list of the identifiers of expanded groups. It only descends into
	 * expanded nodes, so groups under a collapsed parent are not recorded.
	 */
	private ObjectList getExpandedGroups(GroupNode [] groups)
	{
		ObjectList v = new ObjectList();
		if (groups == null)
			return v;
		for (int i = 0; i < groups.length; ++i)
		{
			GroupNode node = groups[i];
			if (node.isExpanded())
			{
				v.add(node.getObjectIdentifier());
				ObjectList add = getExpandedGroups(node.getChildren());
				for (int j = 0; j < add.size(); j++)
				{
					v.add(add.get(j));
				}
			}
		}
		return v;
	}

	/**
	 * Only the children of a node that gets expanded are visited. A nested expansion therefore
	 * always implies a top-level one, and the top-level result alone decides the refresh.
	 */
	private boolean expandGroups(ObjectList expand, GroupNode [] groups)
	{
		boolean refreshNeeded = false;
		if (groups == null)
			return refreshNeeded;
		for (int i = 0; i < groups.length; ++i)
		{
			GroupNode node = groups[i];

			if (expandedGroupsContains(expand, node.getObjectIdentifier()))
			{
				node.expand(true);
				refreshNeeded = true;
				expandGroups(expand, node.getChildren());
			}
		}
		return refreshNeeded;
	}

	/**
	 * This method  is called to get the item in the item list.
	 */
	public IViewMembers getItems()
	{
		return m_list;
	}

	/**
	 * This method  is called to get all item in the item list.
	 */
	public IViewMembers getAllItems()
	{
		return getItems();
	}

	/**
	 * This method is called to retrieve the custom selection model used by this view.
	 */
	public ItemListSelectionModel getItemListSelectionModel()
	{
		return m_selectionModel;
	}
	
	/**
	 * Returns the selected items as the drag object, or null when no drag is in progress.
	 */
	public TransferableObject getDragObject(int dragAction)
	{
		// History detailsgram also means this is an item list table.
		// Therefore need to avoid drag out of here if it is the history detailsgram.
		if (this instanceof HistoryComponent)
			return null;
			
		// m_isDragging is set only by mouseDragged and cleared on release, exit and drop. A drag
		// gesture without mouse movement therefore yields no object.
		if(m_isDragging)
		{	
			IViewMembers list = getSelectedItems();
			return DragAndDropSupport.getDragItems(list, new ErrorHandlerImpl(this));
		}
		return null;
	}

	public void successfulDrop(int type)
	{
		m_isDragging = false;
		m_addedSelection = -1;
		m_selectedBeforeClick = null;
		// Only a move changes the source items, so only a move refreshes. The frame refresh is
		// preferred, and the refresh listener is used when no frame encloses the table.
		if (type == Workarounds.getDNDMove())
		{
			CylaVanFrame frame = CylaVanFrame.findFrame(this);
			if(frame != null) 
			{
				frame.refreshActiveView(false, false);
				frame.updateStatusBar();
			}
			else
			{
				performRefreshAction();
			}
		}
	}
	
	public void failedDrop()
	{
		m_isDragging = false;
		m_addedSelection = -1;
		m_selectedBeforeClick = null;
		ListSelectionModel model = this.getSelectionModel();
		// After a failed drop, listeners receive an event covering the current selection, which
		// the drag may have restored. With no selection, the range is -1..-1.
		if(model instanceof CustomListSelectionModel)
			((CustomListSelectionModel)model).fireMockSelectionEvent();
	}
	
	public void setRefreshListener(ActionListener listen)
	{
		m_refreshAction = listen;
	}

	public void performRefreshAction()
	{
		// This method is called to inform the containing editor that a modification is made
		// to the view. This allows refreshing the view appropriately for the change.
		if (m_refreshAction != null)
		{
       		m_refreshAction.actionPerformed(new ActionEvent(this, 0, REFRESH_ACTION));
        }
	}

	/**
	 * Selection model that remembers the multi-row selection present before a single
	 * row is clicked, and that can fire a mock ListSelectionEvent to its listeners.
	 */
    private class CustomListSelectionModel extends DefaultListSelectionModel
    {
    	/**
    	 * We will maintain a reference to all instances of the registered
    	 * ListSelectionListeners so that we may fabricate and fire an event
    	 * of our own as needed, such as after a failed DnD operation.
    	 */
    	private Vector<ListSelectionListener> m_selListeners = new Vector<ListSelectionListener>();

        public CustomListSelectionModel() { super(); }

    	public void addListSelectionListener(ListSelectionListener lsl)
    	{
    		super.addListSelectionListener(lsl);
    		m_selListeners.addElement(lsl);
    	}

    	public void removeListSelectionListener(ListSelectionListener lsl)
    	{
    		super.removeListSelectionListener(lsl);
    		m_selListeners.removeElement(lsl);
    	}

    	/**
    	 * Listeners are kept in their own list so that this event can be sent directly to each
    	 * one.
    	 */
    	public void fireMockSelectionEvent()
    	{
    		ListSelectionEvent lse = 
    			new ListSelectionEvent(ItemListTable.this, getMinSelectionIndex(), getMaxSelectionIndex(), false);
    		for(ListSelectionListener lsl: m_selListeners)
    			lsl.valueChanged(lse);
    	}

        /**
         * A single-row set that replaces a multi-row selection containing that row keeps the old
         * rows in m_selectedBeforeClick, so a drag that follows can restore them. Any other set,
         * or one outside the old rows, drops the saved rows. This runs before super replaces the
         * selection, while the old rows can still be read.
         */
        public void setSelectionInterval(int row0, int row1)
        {
            if(row0 == row1)
            {
                // getSelectedRowCount here is the enclosing table's, which reads this same model.
                if(getSelectedRowCount() > 1)
                {
                    int min = getMinSelectionIndex();
                    int max = getMaxSelectionIndex();
                    ObjectList sel = new ObjectList();
                    for(int j = min; j <= max; j++)
                       	if(isSelectedIndex(j))
                       		sel.add(new Integer(j));
                    m_selectedBeforeClick = new int[sel.size()];
                    for(int k = 0; k < sel.size(); k++)
                    	m_selectedBeforeClick[k] = (Integer) sel.get(k);
                    
                    boolean isIn = false;
                    for(int i = 0; i < m_selectedBeforeClick.length; i++)
                    {
                    	if(m_selectedBeforeClick[i] == row0)
                    	{
                    		isIn = true;
                    		break;
                    	}
                    }
                    
                    if(!isIn) {
                    	m_selectedBeforeClick = null;
                    }
                    	
                }
                else
                {
                    m_selectedBeforeClick = null;
                }
            }
            else
            {
                m_selectedBeforeClick = null;
            }
            super.setSelectionInterval(row0, row1);
        }


    }
    
    /* 
     * Ignores mouse drag events while the selection has no anchor.
     */
	protected void processMouseMotionEvent(MouseEvent e)
	{
		// Ignore MOUSE_DRAGGED events when the anchor selection index is -1.
		// Allow all other events.
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && 
			this.getSelectionModel().getAnchorSelectionIndex() == -1)
			return;

		super.processMouseMotionEvent(e);
	}
    
    public boolean expandedGroupsContains(ObjectList v, Object obj)
    {
    	if (v != null && obj instanceof java.lang.Object[])
    	{
			for(int i = 0; i < v.size(); i++)
			{
				Object a = v.get(i);
				if ((a instanceof java.lang.Object[]) && groupIdentifiersEqual((java.lang.Object[]) a, (java.lang.Object []) obj)  )
					return true;
			}
			return false;
    	}
    	else
    		return false;
    }

	/**
	 * Arrays match only when they have equal length and pairwise equal elements. The elements of a
	 * must be non-null, because equals is called on them.
	 */
	public boolean groupIdentifiersEqual(java.lang.Object[] a, java.lang.Object[] b)
    {
            if (a.length != b.length) return false;

            for (int i = 0; i < a.length; i++)
            {
                    if (!a[i].equals(b[i]))
                            return false;
            }

            return true;
    }
        /**
         * This method implements the FocusContainer interface method to answer if this workspace
         * view has focus.
         */
        public boolean isFocusedContainer()
        {
        	return m_hasFocus;
        }

    	/**
        * This method is called to reset the highlighting and focus if needed for a workspace
        * view after switching views.
        *
        * @param over_ride_focus_state set to true when the content of the view would become
        *        dimmed after losing focus
        */
        public void resetFocus(final boolean over_ride_focus_state)
        {
            // Without the override flag, an unfocused table is left alone.
            if (!over_ride_focus_state &&//If force  = true it is ok to run is focused code
            	!isFocusedContainer())//Return if not focused
            {
                return;
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    ItemListTable.this.requestFocusInWindow();//Try to request focus
                    
                    int [] selection = new int[]{0};//Get selected row
                    // This test is always true, so the current selected rows are used. An empty
                    // selection returns without changes.
                    if (ItemListTable.this.getSelectedRowCount() >= 0)
                        selection = ItemListTable.this.getSelectedRows();

                    if (selection.length == 0)//Return, if not there is no row to select
                        return;
                    try//Try to clear, and select
                    {
                    	// Clearing and re-adding the same rows between adjusting flags gives
                    	// listeners one final change.
                    	ItemListTable.this.getSelectionModel().setValueIsAdjusting(true);
                    	ItemListTable.this.clearSelection();//Clear the selection
                    	for(int sel : selection)
                    		ItemListTable.this.addRowSelectionInterval(sel, sel);
                    }
                    finally
                    {
                    	ItemListTable.this.getSelectionModel().setValueIsAdjusting(false);
                    }
                }
            });
        }

        /**
         * This method implements the FocusContainer interface method to answer the focused container
         * for this focusable container.
         */
        public FocusContainer focusedContainer()
        {
            return isFocusedContainer() ? this : null;
        }

        /**
         * This method implements the FocusContainer interface method to answer if this workspace
         * view is a container that can respond to a change in focus.
         */
        public boolean isFocusableContainer()
        {
        	return true;
        }

	// StDrop interface method.
	public boolean canAcceptDrop(Point pt, TransferableObject transfer, int action)
	{
		// If the drop occurred on an item and the same type of item was dragged then the drop is valid.
		if (action == DnDConstants.ACTION_LINK)
			return TraceUtils.canAcceptDropForLink(getItemInRow(pt), transfer.getSource());
		else if ((action == Workarounds.getDNDCopy()) && (m_type != null))	
		{
			ViewComponent vc = ViewComponent.getViewComponent(this);
			View v = (vc != null) ? vc.getView() : null;
			return TraceUtils.canAcceptDropForCopy(m_type, v, transfer);
		}
		return false;
	}

	// StDrop interface method.
	public boolean completeDrop(TransferableObject obj, Point pt, int action)
	{
		boolean ok = false;
		if (action == Workarounds.getDNDCopy())
		{	
			// A copy drop goes into the parent folder of the first shown member, so it needs at
			// least one member that is an Item.
			if (m_list.size() == 0)
				return false;
			ViewMember src = m_list.getAt(0);
			if (! (src instanceof Item))
				return false;

			return TraceUtils.completeDropForCopy(this, ((Item) src).getParentFolder(), obj, pt);
		}
		
		ViewMember tgt = getItemInRow(pt);
		if (tgt == null)
			return false;

		Object from = obj.getSource();
		if (from == null)
			return false;

		ViewMember src = null;
		if (from instanceof IViewMembers)
		{
			IViewMembers col = (IViewMembers) from;
			// A link or trace needs exactly one dragged member and a target row that is an item,
			// not a group.
			if (col.size() != 1)
				return false;

			src  = col.getAt(0);
			ok = TraceUtils.createLinkOrTrace(src, tgt, new ErrorHandlerImpl(this));
		}
		
		if(ok)
		{
			performRefreshAction();
			if (src != null)
			{
				CylaVanFrame frame = CylaVanFrame.findFrame(this);
				if (frame != null)
				{
					ViewComponent vc = frame.getViewComponent(src.getView());
					if (vc != null)
						vc.refreshDetailsPane("Link");
				}
			}
		}
		return ok;
	}

	/**
	 * This method is called to get an item for a give row otherwise null.
	 */
	private ViewMember getItemInRow(Point p)
	{
		int row = rowAtPoint(p);
		// Group rows give null, so links can only target item rows.
		GroupNode group = m_model.getGroupAtRow(row);
		if (group != null)
			return null;
		else
			return m_model.getItemAt(row);
	}
	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		// The model learns when the vertical scrollbar is being dragged. This only works after
		// hookScrollButton has registered the table.
		m_model.setIsAdjusting(e.getValueIsAdjusting());
	}
}
