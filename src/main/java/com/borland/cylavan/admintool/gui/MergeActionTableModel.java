package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.customVCM.CustomVCMMergeType;
import com.borland.cylavan.admintool.model.customVCM.DifferenceTypeToMergeActionPair;
import com.cylavan.viewcomparemerge.DifferenceType;
import com.cylavan.viewcomparemerge.MergeAction;

import java.util.HashMap;

import javax.swing.table.AbstractTableModel;

/** *********************************************************
 * An AbstractTableModel to model the list of merge actions
 * in {@link CustomVCMMergeType}
 ***********************************************************/
public class MergeActionTableModel extends AbstractTableModel
{

    private static final String EMPTY = "";

    // Table data
    private DifferenceTypeToMergeActionPair[] m_pairs;

    private CustomVCMMergeType m_type;

    /**
     * Builds one row per DifferenceType.getAll(), in that order. A row gets an action only where
     * the override map holds a MergeAction for its ID. A key present with any other value marks
     * the row viewed but leaves its action null.
     */
    public MergeActionTableModel(CustomVCMMergeType type)
    {
        super();
        
        // Save original type
        m_type = type;
        
        // Get list of all default DifferenceTypes
        DifferenceType[] allTypes = DifferenceType.getAll();
        
        // Get all custom Difference Type / MergeAction pairs
        HashMap hash = type.getDifferenceTypeActionOverrides();
        
        // Create table data items
        m_pairs = new DifferenceTypeToMergeActionPair[allTypes.length];

        // Populate table data
        for (int i=0; i < allTypes.length; i++)
        {
            // Get the current difference type
            DifferenceType dt = allTypes[i];
            // The ID is boxed to Integer so it matches the override map's keys by equals().
            Integer key = dt.getID();
            
            // Check to see if difference type is a custom type or not
            boolean inSet = false;  
            MergeAction setAction = null;
            if (hash.containsKey(key))
            {
                inSet = true;
                Object obj = hash.get(key);
                if (obj instanceof MergeAction)
                {
                    setAction = (MergeAction)obj;
                }
            }

            // Create DTMAP pair
            m_pairs[i] = new DifferenceTypeToMergeActionPair(allTypes[i], setAction);

            // Mark as viewed when the type has a custom entry
            m_pairs[i].setHasBeenViewed(inSet);
        }
    }

    /**
     * Compares each row's effective action with the saved one, by ID. The saved side is the
     * override map entry or, failing that, the type's default. The table side is the pair's
     * override or its default. Example: map holds action 3 for a type and the row now shows 5, so
     * the result is true. The first mismatch returns at once.
     */
    public boolean isDirty()
    {
        if (m_type != null)
        {
            HashMap map = m_type.getDifferenceTypeActionOverrides();
            
            for (int i=0; i< m_pairs.length; i++)
            {
               
                DifferenceTypeToMergeActionPair pair = m_pairs[i];
                Object mapValue = map.get(pair.getDifferenceType().getID());
                MergeAction ma = pair.getDifferenceType().getDefaultAction();
                if (mapValue instanceof MergeAction)
                {
                    ma = (MergeAction)mapValue;
                }
                
                MergeAction tableAction = pair.getDefaultAction();
                if (pair.isActionOverride())
                {
                    tableAction = pair.getAction();
                }
                // IDs are compared rather than references, so equal actions held as separate
                // objects don't count as changes.
                if (ma.getID() != tableAction.getID())
                {
                    // Mismatch Found - Custom VCM Type Dirty
                    return true;
                }
            }
        }
        return false;
    }


    public void savePairs()
    {
        if (m_type != null)
        {
            for (int i=0; i<m_pairs.length; i++)
            {
                DifferenceTypeToMergeActionPair pair = m_pairs[i];
                // Every row is written back, not only the rows that changed.
                m_type.addDifferenceTypeActionOverride(pair.getDifferenceType(), pair.getAction());
            }
        }
    }

    /**
    * @return the Pair for the given row of the table
    */
    public DifferenceTypeToMergeActionPair getDiffToMergePair(int row)
    {
        DifferenceTypeToMergeActionPair p = null;
        // Rows past the end give null, which the renderer and editor treat as a row without a
        // pair.
        if (m_pairs != null && m_pairs.length > row)
        {
            p = m_pairs[row];
        }
        return p;
    }

    /////////////////////////////////////////////////
    /* methods inherited from AbstractTableModel */
    /////////////////////////////////////////////////

    /**
    * @return the number of columns
    */
    public int getColumnCount()
    {
        return 2;
    }

    /**
    * @return the number of rows
    */
    public int getRowCount()
    {
        if (m_pairs == null)
        {
            return 0;
        }
        else
        {
            return m_pairs.length;
        }
    }

    /**
    * @return the Column name
    */
    public String getColumnName(int col)
    {
        switch(col)
        {
            case 0:
                return Res.getString(Res.MERGE_ACTION_TABLE_DIFFERENCE_TYPE_COLUMN_NAME);
            case 1:
                return Res.getString(Res.MERGE_ACTION_TABLE_DEFAULT_ACTION_COLUMN_NAME);
            default:
                return EMPTY;
        }
    }

    /**
    * @return the value of the given cell
    */
    public Object getValueAt(int row, int col)
    {
        // Any exception while reading a cell yields an empty string rather than propagating to the
        // table's painting.
        Object value = EMPTY;
        try
        {
            if (m_pairs != null && m_pairs.length > row)
            {
                switch (col)
                {
                    case 0:
                        value = m_pairs[row].getDifferenceType().getDescription();
                        break;
                    case 1:
                        MergeAction action = m_pairs[row].getAction();
                        // Shows the effective action: the chosen one, or the pair's default when
                        // none is set.
                        if (action == null)
                        {
                            action = m_pairs[row].getDefaultAction();
                        }
                        value = action;
                        break;
                }
            }
        }
        catch (Exception e)
        {
            value = EMPTY;
        }
        return value;
    }

    /**
    * Set the value of the given cell
    */
    public void setValueAt(Object value, int row, int col)
    {
        if ((m_pairs != null) && (m_pairs.length > row))
        {
            switch (col)
            {
                case 1:
                    // Values that are not MergeAction, such as null from an empty combo, leave the
                    // row unchanged.
                    if (value instanceof MergeAction)
                    {
                        m_pairs[row].setAction((MergeAction) value);
                    }
                    break;
                default:
                    break;
            }
        }

        // Fires even when nothing changed or the row is out of range.
        fireTableCellUpdated(row, col);
    }

    /**
    * @return true if the given cell is editable.
    */
    public boolean isCellEditable(int row, int col)
    {
        if (col == 0)
        {
            return false;
        }

        return true;
    }
}
