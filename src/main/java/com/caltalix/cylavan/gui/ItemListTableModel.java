/*
 * Adapts a ViewMemberList to a Swing JTable, showing either one row per item or a tree of
 * GroupNode rows that ItemListSortCollection builds from the current Filter.Grouping sort keys.
 * Most lookups turn a table row into an item-list index through GroupNode.mapRow, and the search
 * methods turn an index back into a row, expanding groups as needed. setItemList must run before
 * the item-dependent methods, because m_items starts null; sort() must run after new sort info or
 * a new list before m_grouping reflects them. While the user scrolls a file view on a Windows UNC
 * or mapped-drive path, local-file property cells and the name-column icon are suppressed, using a
 * scrolling flag driven by setIsAdjusting and a counter of queued repaints.
 */
package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.GroupNode;
import com.borland.cylavan.gui.model.HistoryTableLookupModel;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.ITableColumn;
import com.borland.cylavan.gui.model.PropertyColumn;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.TableLookupModel;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.sort.ItemListSortCollection;
import com.cylavan.DoubleProperty;
import com.cylavan.Filter;
import com.cylavan.IntegerProperty;
import com.cylavan.LongIntegerProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The <code>ItemListTableModel</code> interfaces an item list with a JTable
 */
public class ItemListTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/** The log for this class. */
    static private Log m_logger = LogFactory.getLogger(ItemListTableModel.class);

    /*********************************************************************
     * Special objects used to identify different item list cells.
     *********************************************************************/
    public static Object NULL_OBJECT  = new Object();

    /*********************************************************************
     * Empty string object used to indicate no display value.
     *********************************************************************/
    private static final String EMPTY_STRING = "";


    /**
     * Our item list.
     */
    protected ViewMemberList m_items = null;

    /**
     * Column descriptors indexed by model column; after the public constructor this is never null,
     * because setColumnInfo swaps null for an empty array.
     */
    protected ITableColumn[] m_columninfo;

    /**
     * Sort and group keys that sort() turns into m_grouping and that sortDirection reads for
     * header indicators; starts empty.
     */
    private Filter.Grouping[] m_sortinfo = new Filter.Grouping[0 ];

    /**
     * The sort collection.
     */
    private ItemListSortCollection m_sorter = null;

    /**
     * The groups.
     */
    private GroupNode[] m_grouping = null;

    /**
     * The table associated with this view.
     */
    private ItemListTable m_table = null;

    /**
     * Maps item IDs or members to their index in m_items; rebuilt by every setItemList and null
     * until the first call.
     */
    private TableLookupModel m_tableLookupModel;

    /**
     * Set by setIsScrolling; isScrolling also reports true while queued repaints are outstanding.
     */
    private boolean m_isScrolling = false;

    /**
     * Lazily cached display name of the file type's "Name" property, or an empty string for
     * non-file types; once set, it is never reset in this class.
     */
    private String m_nameColumnName = null;

    /**
     * Lazily built set of display names of local-file properties; built once and kept for the life
     * of the model.
     */
    private Vector m_localPropertyDisplayNames = null;

    /**
     * Returns the live top-level group array, or null when the rows are not grouped.
     */
    public GroupNode[] getGroups() 
    {
		return m_grouping;
	}

	/**
     * Construct an empty model.
     */
    protected ItemListTableModel()
    {
    }


    /**
     * Construct an <code>ItemListTableModel</code> with the given input table.
     * 
     * @param table the table to model the item list into.
     */
    public ItemListTableModel(ItemListTable table)
    {
        this.m_table = table;

        // Installs an empty column array and lets the table rebuild its columns from it.
        this.setColumnInfo(null);

        // The sorter starts without a list; setItemList replaces it with one bound to the real
        // items.
        this.m_sorter = new ItemListSortCollection(null);
    }

    /**
     * Time in milliseconds of the last adjusting event, also refreshed by isScrolling while
     * scrolling.
     */
    private long lastAdjusting = 0;
    
    /**
     * Two adjusting events closer than 500 ms switch on scrolling; for example events at 1000 and
     * 1300 ms differ by 300, so scrolling starts, while a lone event after a quiet spell only
     * records its time.
     */
    public void setIsAdjusting(boolean adjusting)
    {
    	if ( adjusting )
    	{
    		long now = System.currentTimeMillis();
    		if ( (now-lastAdjusting)<500 )
    		{
    			setIsScrolling(true);
    		}
    		lastAdjusting = now;
    	}
		else
			setIsScrolling(false);
    }
    
    /**
     * Number of repaint runnables queued by setIsScrolling that have not yet run.
     */
    int pendingRepaints = 0;
    
    public void setIsScrolling(boolean isScrolling)
    {
    	m_isScrolling = isScrolling;
    	
    	// Repaint the table only once all queued updates have run and scrolling has stopped.
    	pendingRepaints++;
    	// Each call queues one runnable; for example three quick calls take the counter to 3, and
    	// only the runnable that brings it back to 0 can repaint, so a burst ends in a single
    	// repaint.
    	SwingUtilities.invokeLater( new Runnable(){
			public void run()
			{
				pendingRepaints--;
				if ( pendingRepaints==0 && ! m_isScrolling )
			    {
					m_table.repaint();
			    }
			}
    	});
    }
    
    /**
     * Refreshing lastAdjusting here means an adjusting event within 500 ms of this query still
     * counts as continued scrolling.
     */
    public boolean isScrolling()
    {
    	if (m_isScrolling)
    	{
    		lastAdjusting = System.currentTimeMillis();
    	}
    	// While repaints are pending, stay in the scrolling state.
    	return m_isScrolling || pendingRepaints>0;
    }

    /**
     * When the table has no type yet, the method returns false without caching, so the lookup is
     * retried on a later call.
     */
    private boolean isNameColumn(int col) 
    {
		if( m_nameColumnName==null )
		{
			Type type = m_table.getType();
			if( type==null )
				return false;

			// For a file type with no "Name" property the cache stays null, so this search repeats
			// on each call and no column matches.
			if( SDKTypeUtils.isFile(type) )
			{
	            String fileNamePropertyName = "Name"; //$NON-NLS-1$
	            PropertyCollection pc = type.getProperties();
	            for( int i=0; i<pc.size(); i++ )
				{
	            	Property p = (Property)pc.get(i);
	        		if( p.getName().equals(fileNamePropertyName) )
	        		{
	        			m_nameColumnName = p.getDisplayName();
	        			break;
	        		}
				}
			}
			else
				m_nameColumnName = "";
		}
		
		// getColumnName yields an empty string for columns past the end, which matches the empty
		// cache used for non-file types.
		String name = this.getColumnName(col);
		return name.equals(m_nameColumnName); 
	}

	/**
	 * Falls back to the first item's type when the table has none, so m_items must already be set.
	 */
	private boolean isLocalProperty(int col)
	{
		if( m_localPropertyDisplayNames==null )
		{
			Type type = m_table.getType();
			if( type==null && m_items.size()>0 )
			{
				ViewMember item = m_items.getAt(0);
				type = item.getType();
			}
			if( type==null )
				return false;

			m_localPropertyDisplayNames = new Vector();

			// Collects display names of the eight properties checked below; for non-file types the
			// set stays empty and no column counts as local.
			if( SDKTypeUtils.isFile(type) )
			{
	            PropertyCollection pc = type.getProperties();
	            for( int i=0; i<pc.size(); i++ )
				{
	            	Property p = (Property)pc.get(i);
	        		if( p.getName().equals("Status") )  //$NON-NLS-1$
	        		{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
	        		}
	        		else if( p.getName().equals("Executable") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("LocalFileExists") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("LocalName") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("LocalSize") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("LocalTimeStamp") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("LocalPath") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
			    	else if( p.getName().equals("Path") ) //$NON-NLS-1$
			    	{
	        			m_localPropertyDisplayNames.add(p.getDisplayName());
			    	}
				}
			}
		}
		
		String name = this.getColumnName(col);
		return m_localPropertyDisplayNames.contains(name); 
	}

	/**
	 * The drive check result is cached per view path, so FileUtils is consulted only when the path
	 * changes.
	 */
	private String m_cachedPath = "";  //$NON-NLS-1$
	private boolean m_cachedIsWindowsUNCorMappedDrive = false;
	
	/**
	 * Returns false without touching the cache when the server is disconnected; with an empty list
	 * it returns the last cached result.
	 */
	private boolean isWindowsUNCorMappedDrive()
	{
		Type type = m_table.getType();
		if( type==null && m_items.size()>0 )
		{
			ViewMember item = m_items.getAt(0);
			type = item.getType();
		}
		if( SDKTypeUtils.isFile(type) )
		{
			if( m_items.size()>0 )
			{
				ViewMember vm = (ViewMember)m_items.get(0);
				if( ! vm.getServer().isConnected() )
					return false;
				
				View v = vm.getView();
				String path = v.getPath();
				if( !path.equals(m_cachedPath) )
				{
					m_cachedPath = path;
					m_cachedIsWindowsUNCorMappedDrive = FileUtils.isWindowsUNCorMappedDrive( path );
				}
			}
			return m_cachedIsWindowsUNCorMappedDrive;
		}
		return false;
	}

    /**
     * Returns true only when all four checks pass: the first item is a file, the view path is UNC
     * or mapped, the column is a local property, and scrolling is on. isScrolling is checked last,
     * so its timestamp refresh happens only when the other checks have passed.
     */
    public boolean isColumnDisabled( int col )
    { 
    	if( m_items.size()>0 )
    	{
			ViewMember vm = m_items.getAt(0);
			if( ! SDKTypeUtils.isFile(vm.getType()) )
				return false;
			
			if( !this.isWindowsUNCorMappedDrive() )
				return false;
			
			if( !this.isLocalProperty(col) )
				return false;
			
			if( !isScrolling() )
				return false;
			
    		return true;
    	}
        return false; 
    } // isColumnDisabled 

    /**
     * Same chain as isColumnDisabled, but for the name column, so the caller can skip drawing the
     * file icon while scrolling.
     */
    public boolean isIconDisabled( int col )
    { 
    	if( m_items.size()>0 )
    	{
			ViewMember vm = m_items.getAt(0);
			if( ! SDKTypeUtils.isFile(vm.getType()) )
				return false;
			
			if( !this.isWindowsUNCorMappedDrive() )
				return false;
			
			if( !isNameColumn(col) )
				return false;
			
			if( !isScrolling() )
				return false;
			
    		return true;
    	}
        return false; 
    } // isIconDisabled 

    /**
     * Replaces the sorter and lookup model but leaves m_grouping alone, so an existing grouping
     * still describes the old list until sort() runs again.
     */
    public void setItemList(ViewMemberList list)
    {
        this.m_items    = list;
        this.m_sorter   = new ItemListSortCollection(this.m_items);
        // Tables that implement IItemHistory get the history-aware lookup model.
        if (this.m_table instanceof IItemHistory)
        {
            this.m_tableLookupModel = new HistoryTableLookupModel(this.m_items);
        }
        else
        {
            this.m_tableLookupModel = new TableLookupModel(this.m_items);
        }
        this.fireTableDataChanged();
    }

    public TableLookupModel getTableLookupModel()
    {
        return this.m_tableLookupModel;
    }
    
    public int getItemListSize()
    {
        return this.m_items.size();
    }

    public ITableColumn[] getColumnInfo()
    {
        return this.m_columninfo;
    }

    public void setColumnInfo(ITableColumn[] info)
    {
        // The table updates its columns before the structure-changed event goes to listeners.
        this.m_columninfo = (info != null) ? info : new ITableColumn[0];
        if (this.m_table instanceof ItemListTable){
            this.m_table.updateColumnsFromModel();
        }
        this.fireTableStructureChanged();
    }

    public int getColumnCount()
    {
        return (this.m_columninfo != null) ? this.m_columninfo.length : 0;
    }
    
    /**
     * When grouped, the row count is the sum of the visible rows of each top-level group, so
     * collapsed groups shrink it.
     */
    public int getRowCount()
    {
        if (this.m_grouping != null) {
            int vis = 0;
            for (int i=0; i < this.m_grouping.length; i++) {
                vis += this.m_grouping[i].visibleRows();
            }
            return vis;
        }
        else {
            return (this.m_items != null) ? this.m_items.size() : 0;
        }
    }

    public String getColumnName(int col)
    {
        // Columns past the end yield an empty string; a negative column would throw an array index
        // exception.
        return (col < this.m_columninfo.length) ? this.m_columninfo[col].getColumnDisplayName() : EMPTY_STRING;
    }

    /**
     * Returns 1 for ascending, -1 for descending and 0 when the column is not a PropertyColumn or
     * has no sort key; the first matching key wins.
     */
    public int sortDirection(int col)
    {
    	int val = 0;
        if (col < this.m_columninfo.length)
        {
            ITableColumn info = this.m_columninfo[col];
            if (info instanceof PropertyColumn)
            {
                PropertyColumn pc = (PropertyColumn) info;
                for (int i=0; i < this.m_sortinfo.length; i++)
                {
                    Filter.Grouping gsinfo = this.m_sortinfo[i];
                    if (pc.isPropertyID(gsinfo.getProperty().getID()))
                    {
                    	val = (gsinfo.isAscending()) ? 1 : -1;
                        break;
                    }
                }
            }
        }
        return val;
    }

    /**
     * One-element out parameter for GroupNode.mapRow, which stores the group of a header row here;
     * the array is shared by every row-mapping method.
     */
    private GroupNode[] m_tmpgrp = new GroupNode[1 ];
    /**
     * Without grouping the row is the item index; with grouping, a mapped index of -1 means a
     * header row, and the GroupNode itself is returned as the cell value. Any exception yields
     * whatever value had been found so far.
     */
    public Object getValueAt(int row, int col)
    {
        Object obj  = EMPTY_STRING;
        try
        {
            if (this.m_grouping == null)
            {
                if (row < this.m_items.size())
                {
                	if( this.isColumnDisabled(col) )  // That is, don't display the property value synchronously
                	{
                		return EMPTY_STRING;
                	}
                	ViewMember item = this.m_items.getAt(row);
                    obj = this.m_columninfo[col].getDisplayValue(item);
                }
            }
            else
            {
                int index   = GroupNode.mapRow(this.m_grouping, row, m_tmpgrp);                
                if (index == -1)
                {
                    obj = (m_tmpgrp[0]);
                }
                else if (index >= this.m_items.size())
                {
                	return obj;
                }
                else
                {
                	if( ! this.isColumnDisabled(col) )  // That is, don't display the property value synchronously
                	{
                		ViewMember item = this.m_items.getAt(index);
                		obj             = this.m_columninfo[col].getDisplayValue(item);
                	}
                	else
                		return EMPTY_STRING;
                }

            }
        }
        catch (Exception exc)
        {
            // Ignore; the value found so far is returned.
        }
        return obj;
    }
    
    /**
     * Scans from start toward the end when forward, otherwise down to index 0, since end stays -1.
     * When match is false the needle and each value are lower-cased. Returns the table row of the
     * first hit after expanding its groups, or -1 when start is out of range or nothing matches.
     */
    public int findStringValue(String val, int start, boolean forward, Property[] props, boolean match)
    {
        if ((start >= 0) && (start < this.m_items.size()))
        {
            int incr = -1;
            int end  = -1;
            if (forward)
            {
                incr = 1;
                end  = this.m_items.size();
            }
            
            // make lowercase:
            if (!match)
            {
                val = val.toLowerCase();
            }

            // search the table:
            for (int i = start; i != end; i += incr)
            {
                ViewMember item = this.m_items.getAt(i);
                for (int j=0; j < props.length; j++)
                {
                    String disp = SDKDisplayNames.getDisplayValue( item, props[j] );
                    if (!match)
                    {
                        disp = disp.toLowerCase();
                    }

                    if (disp.indexOf(val) != -1)
                    {
                        return this.getRowAndExpand(i, true);
                    }
                    else if (props[j] instanceof IntegerProperty
                            || props[j] instanceof LongIntegerProperty
                            || props[j] instanceof DoubleProperty)
                        {
                            //Address the case when a search string is 
                            //a significant digit of an integer/long column.
                            String toSt = item.getValue(props[j]).toString();
                            if (!match)
                            {
                                toSt = toSt.toLowerCase();
                            }

                            if (toSt.indexOf(val) != -1)
                            {
                                return this.getRowAndExpand(i, true);
                            }
                    }

                }
            }
        }
        return -1;
    }

    /**
     * Turns an item-list index into a table row, first expanding the groups that contain it; a
     * change event fires only when an expansion happened and fireChanged is set. Negative indexes
     * pass through unchanged.
     */
    private int getRowAndExpand(int index, boolean fireChanged)
    {
        int row = index;
        if ((index >= 0) && (this.m_grouping != null))
        {
            boolean changed = GroupNode.expandGroupNodeForIndex(this.m_grouping, index);
            row             = GroupNode.getRowForIndex(this.m_grouping, index);
            if (changed && fireChanged)
            {
                this.fireTableDataChanged();
            }
        }
        return row;
    }

    public int findAndExpandItem(int itemID)
    {
        return this.getRowAndExpand(this.m_tableLookupModel.indexInItemList(itemID), true);
    }

    public int findAndExpandItem(ViewMember selItem)
    {
        return this.getRowAndExpand(this.m_tableLookupModel.indexInItemList(selItem), true);
    }

    /**
     * Expands like findAndExpandItem but fires no change event, leaving the repaint to the caller.
     */
    public int findExpandedItem(Object id)
    {
        return this.getRowAndExpand(this.m_tableLookupModel.indexInItemList(id), false);
    }

    /**
     * Maps an item to its row without expanding any group; -1 when the item is not in the list.
     */
    public int findItem(int itemID)
    {
        int row = this.m_tableLookupModel.indexInItemList(itemID);
        if ((row >= 0) && (this.m_grouping != null))
        {
            row = GroupNode.getRowForIndex(this.m_grouping, row);
        }
        return row;
    }

    public int findItem(ViewMember selItem)
    {
        int row = this.m_tableLookupModel.indexInItemList(selItem);
        if ((row >= 0) && (this.m_grouping != null))
        {
            row = GroupNode.getRowForIndex(this.m_grouping, row);
        }
        return row;
    }

    /**
     * Returns the group only for header rows; item rows and ungrouped tables give null.
     */
    public GroupNode getGroupAtRow(int row)
    {
        if (this.m_grouping == null)
        {
            return null;
        }
        int index = GroupNode.mapRow(this.m_grouping, row, m_tmpgrp);
        return (index == -1) ? (m_tmpgrp[0]) : null;
    }

    /**
     * Header rows give null, since they map to index -1.
     */
    public ViewMember getItemAt(int row)
    {
    	try
    	{
	        ViewMember item = null;
	        if (this.m_grouping == null)
	        {
	            item = this.m_items.getAt(row);
	        }
	        else
	        {
	            int index = GroupNode.mapRow(this.m_grouping, row, m_tmpgrp);
	            if (index != -1)
	            {
	                item = this.m_items.getAt(index);
	            }
	        }
	        return item;
    	}
    	catch ( Exception e )
    	{
    		// this.m_items may not have synchronized with this.m_grouping 
    		return null;
    	}
    }

    /**
     * Returns {first item index, item count}: an item row gives {index, 1}, and a header whose
     * leaves are indexes 4 to 6 gives {4, 3}. An ungrouped row gives {row, 1}.
     */
    public int[] getItemRangeForRow(int row)
    {
        int[] result = new int[2 ];
        result[0] = -1;
        result[1] = 0;
        if (this.m_grouping == null)
        {
            result[0] = row;
            result[1] = 1;
        }
        else
        {
            GroupNode group = null;
            int index = GroupNode.mapRow(this.m_grouping, row, m_tmpgrp);
            group = m_tmpgrp[0];
            if (index != -1)
            {
                result[0] = index;
                result[1] = 1;
            }
            else
            {
                result[0] = group.firstIndex();
                result[1] = group.numLeaves();
            }
        }
        return result;
    }

    public GroupNode getSelectedGroupNode(int row)
    {
        if (this.m_grouping == null)
        {
            return null;
        }
        int index = GroupNode.mapRow(this.m_grouping, row, m_tmpgrp);
        return (index == -1) ? (m_tmpgrp[0]) : null;
    }

    public void clearSorting()
    {
        this.m_sortinfo = new Filter.Grouping[0];
    }

    /**
     * Stores the keys only; the rows are regrouped when sort() runs.
     */
    public void setGroupSortInfo(Filter.Grouping[] info)
    {
        this.m_sortinfo = info;
    }

    public Filter.Grouping[] getGroupSortInfo()
    {
        return this.m_sortinfo;
    }

    public void sort(boolean keepGrouping)
    {
        // Rebuilds the whole group tree from the current sort keys and refreshes the table.
        this.m_grouping = this.m_sorter.createGrouping(this.m_sortinfo);
        this.fireTableDataChanged();
    }
    
    /**
     * Renders all 32 bits, most significant first; for example 5 gives 29 zeros followed by "101".
     */
    private static String binstr(int val)
    {
        StringBuffer buff = new StringBuffer(32 );
        for (int i=0; i < 32; i++)
        {
            int x = (val >> (31-i) & 0x01);
            buff.append(x);
        }
        return buff.toString();
    }

    /**
     * Disables column selection and adds a header listener that logs the modifier masks and the
     * clicked column.
     */
    public void addMouseListenerToHeaderInTable(JTable table)
    {
        final ItemListTableModel   tablemodel = this;
        final JTable    tableView   = table;
        tableView.setColumnSelectionAllowed(false);
        final MouseAdapter listMouseListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                m_logger.debug("mods: ", binstr(e.getModifiers()), null); //$NON-NLS-1$
                m_logger.debug("alt : ", binstr(MouseEvent.ALT_MASK), null); //$NON-NLS-1$
                m_logger.debug("btn1: ", binstr(MouseEvent.BUTTON1_MASK), null); //$NON-NLS-1$
                m_logger.debug("btn2: ", binstr(MouseEvent.ALT_MASK), null); //$NON-NLS-1$
                m_logger.debug("btn3: ", binstr(MouseEvent.BUTTON3_MASK), null); //$NON-NLS-1$
                m_logger.debug("ctrl: ", binstr(MouseEvent.CTRL_MASK), null); //$NON-NLS-1$
                m_logger.debug("meta: ", binstr(MouseEvent.META_MASK), null); //$NON-NLS-1$
                m_logger.debug("shft: ", binstr(MouseEvent.SHIFT_MASK), null); //$NON-NLS-1$
                
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // The X position gives a view column, which is converted to a model column so
                // reordered columns map correctly; clicks past the last column give -1.
                int column = tableView.convertColumnIndexToModel(viewColumn);
                
                if (e.getClickCount() == 1 && column != -1)
                {
                    m_logger.debug("Sorting ..."); //$NON-NLS-1$
                    m_logger.debug("FINISH CLICK SORT"); //$NON-NLS-1$
                }
            }
        };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);}

    /**
     * Expands every group at every level, then fires one change event for the whole tree.
     */
    public void expandAll()
    {
        this.expand(this.getGroups(), true);
        this.fireTableDataChanged();
    }

	public void collapseAll()
	{
	    this.expand(this.getGroups(), false);
		this.fireTableDataChanged();
	}

    /**
     * Recurses depth-first into each node's children; a null array ends the recursion.
     */
    private void expand(GroupNode[] nodes, boolean value)
    {
        if (nodes != null)
        {
            for (int i=0; i < nodes.length; i++)
            {
                nodes[i].expand(value);

                this.expand(nodes[i].getChildren(), value);
            }
        }
    }
}
