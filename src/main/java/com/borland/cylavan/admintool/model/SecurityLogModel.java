/*
 * Swing table model over security log entries fetched from a ServerAdministration, with five
 * columns: created on, user, workstation, secured item and failed flag. setEventType loads the
 * entries for one event type, sorts them ascending by timestamp and notifies listeners. sort
 * reorders the m_logs array in place, so a row index points at a different entry after each sort.
 * m_sortColumn and m_bAscending remember the last sort so that clicking the same header again
 * reverses the order. Until setEventType is called the model has no rows.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.ServerAdministration;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import javax.swing.table.AbstractTableModel;

public class SecurityLogModel extends AbstractTableModel
{

    // ------------------------------------------------------------------------
    // Instance data (private)
    // ------------------------------------------------------------------------


    private static final String         EMPTY = "";


    private ServerAdministration        m_admin;
    /**
     * Null until setEventType runs; getRowCount and getValueAt treat null as an empty table.
     */
    private ServerAdministration.SecurityLogEntry[]    m_logs = null;
    
    /**
     * -1 matches no column, so the first header click on any column sorts ascending.
     */
    private int                         m_sortColumn = -1;
    private boolean						m_bAscending = true;

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------


    public SecurityLogModel(ServerAdministration admin)
    {
        m_admin = admin;
    }


    // ------------------------------------------------------------------------
    // Public API
    // ------------------------------------------------------------------------


    public void setEventType(ServerAdministration.SecurityLogEntry.EventType type)
    {
        m_logs = m_admin.getSecurityLog(type);
        // Passing false forces ascending order on column 0, the timestamp, whatever the previous
        // sort was.
        sort(0, false);
        fireTableDataChanged();
    }


    // ------------------------------------------------------------------------
    // TableModel implementation
    // ------------------------------------------------------------------------


    public int getRowCount()
    {
        if (m_logs != null) {
            return m_logs.length;
        }
        return 0;
    }

    public int getColumnCount()
    {
        // Matches the five cases handled in getColumnName, getValueAt and the sort comparator.
        return 5;
    }

    public String getColumnName(int column)
    {
        switch (column) {
            case 0: return Res.getString(Res.CREATED_ON_COLUMN);
            case 1: return Res.getString(Res.USER_COLUMN);
            case 2: return Res.getString(Res.WORKSTATION_ID_COLUMN);
            case 3: return Res.getString(Res.SECURED_ITEM_COLUMN);
            case 4: return Res.getString(Res.FAILED_COLUMN);
        }
        return EMPTY;
    }

    public Object getValueAt(int row, int column)
    {
        if (m_logs == null) {
            return EMPTY;
        }
        // Any exception while reading an entry, such as a row out of range or a null user, yields
        // the empty string instead of reaching the table.
        try {
            ServerAdministration.SecurityLogEntry entry = m_logs[row];
            switch (column) {
                // Column 0 returns a java.util.Date and column 4 a Boolean, so renderers can
                // format them; the other columns are strings.
                case 0: return entry.getTimestamp().toJavaDate();
                case 1: return entry.getUser().getName();
                case 2: return entry.getWorkstation().getName();
                case 3: return entry.getObjectDisplayText();
                case 4: return new Boolean(entry.isFailure());
            }

        } catch (Exception exc) {
            // TODO: dont swallow
        }
        return EMPTY;
    }
    
    // ------------------------------------------------------------------------
    // Searching/Sorting
    // ------------------------------------------------------------------------

    
    public void sort(final int col, boolean mouseClick)
    {
		// A header click on the same column reverses the direction, and a click on a different
		// column starts ascending. For example, clicking column 1 twice gives ascending then
		// descending, and clicking column 2 next gives ascending.
		if (mouseClick)
		{
			if(m_sortColumn != col)
				m_bAscending = true;
			else
				m_bAscending = !m_bAscending;	
		}
		else
		m_bAscending = true;
		
		m_sortColumn = col;
		
        QuickSort.sortArray(m_logs, new SortCompare() {
            public int compare(Object first, Object second) 
            { 
				// Descending order is produced by swapping the operands, so each column case only
				// has to compare in ascending order.
				if(!m_bAscending)
				{
					Object temp = first;
					first = second;
					second = temp;
				}	
            	
                ServerAdministration.SecurityLogEntry Log1 = (ServerAdministration.SecurityLogEntry)first;
                ServerAdministration.SecurityLogEntry Log2 = (ServerAdministration.SecurityLogEntry)second;
                // The text columns compare lowercased names, so the order ignores case.
                switch (col) 
                {
                    // Created On
                    case 0: return Log1.getTimestamp().toJavaDate().compareTo(Log2.getTimestamp().toJavaDate());

                    // User
                    case 1: return Log1.getUser().getName().toLowerCase().compareTo(Log2.getUser().getName().toLowerCase());
                    
                    // Workstation ID
                    case 2: return Log1.getWorkstation().getName().toLowerCase().compareTo(Log2.getWorkstation().getName().toLowerCase());
                    
                    // Secured Item
                    case 3: return Log1.getObjectDisplayText().toLowerCase().compareTo(Log2.getObjectDisplayText().toLowerCase());

                    // Failed
                    case 4:
                    {
                	    boolean isFailure1 = Log1.isFailure();
                	    boolean isFailure2 = Log2.isFailure();
                	    
                	    // In ascending order non-failures come before failures: false compared
                	    // with true returns -1.
                	    if (isFailure1 == isFailure2) 
                	    	return 0;
                	    
                	    if (isFailure1) 
                	    	return 1;
                	    
                	    return -1;
                    }
                    
                }
 
                // An unknown column leaves every pair equal, so no reordering is asked for.
                return 0;
            }
        });
        // Listeners are notified after sorting so the table repaints the rows in their new order.
        fireTableDataChanged();
    }
}
