package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.view.IconInfo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A simple model to hold values and names used in a combo.
 */
public abstract class ComboPropertyEditorModel
{
    /**
     * A single initial value is stored as a one-element array.
     */
    private int[] m_initialValue;
    private int[] m_values;
    private String[] m_names;

    private boolean m_sort = false;

    public ComboPropertyEditorModel()
    {
    }

    /**
     * Used by subclasses
     */
    public ComboPropertyEditorModel( int initValue, boolean sort )
    {
        m_initialValue = new int[]{initValue};
        m_sort = sort;
    }

    /**
     * Used by subclasses for multi-select.
     */
    public ComboPropertyEditorModel( int[] initValues, boolean sort )
    {
        m_initialValue = initValues;
        m_sort = sort;
    }

    /**
     * Subclasses must override this to provide a unique set of values for the combo.
     */
    abstract public int[] getAllPossibleValues();

    /**
     * Subclasses must override this to provide a string display name for each value.
     */
    abstract protected String getValueDisplay( int value );

    /**
     * retrieve all values posibly selected
     *
     * @return int[]
     */
    public int[] getValues()
    {
        return m_values;
    }

    /**
     * retrieve all values displayed
     *
     * @return String[]
     */
    public String[] getDisplayValues()
    {
        return m_names;
    }

    /**
     * Subclasses can optionally override this to provide an icon for the given value.
     * By default, this is a no-op.
     */
    public IconInfo getValueIcon( int enumValue )
    {
        return null;
    }

    /**
     * Get the initial value
     *
     * @return int[]
     */
    public int[] getInitialValue()
    {
        return m_initialValue;
    }

    public void setInitialValue( int value )
    {
        m_initialValue = new int[]{value};
    }

    public void setInitialMultiValue( int[] value )
    {
        m_initialValue = value;
    }

    // Must be called before anything else!!
    public void init()
    {
        // Values and display names are parallel arrays. Both stay null until this runs.
        m_values = getAllPossibleValues();
        m_names = new String[m_values.length];
        for (int i = 0; i < m_values.length; i++)
        {
            m_names[i] = getValueDisplay( m_values[i] );
        }
        if (m_sort)
        {
            sortNames();
        }
    }

    public void restrictValues( int[] possibleValues )
    {
        // The passed array is kept as is and is reordered in place when sorting is on.
        m_values = possibleValues;
        m_names = new String[m_values.length];
        for (int i = 0; i < m_values.length; i++)
        {
            m_names[i] = getValueDisplay( m_values[i] );
        }
        if (m_sort)
        {
            sortNames();
        }
    }

    /**
     * Display names must be unique. With duplicates, the map keeps the last value, and every slot
     * with that name gets that value.
     */
    private void sortNames()
    {

        // now, sort the names, and figure out who they are
        Hashtable nameToID = new Hashtable();
        for (int i = 0; i < m_values.length; i++)
        {
            nameToID.put( m_names[i], new Integer( m_values[i] ) );
        }
        L10N.sort( m_names );
        for (int i = 0; i < m_names.length; i++)
        {
            m_values[i] = ((Integer) nameToID.get( m_names[i] )).intValue();
        }
    }

    /**
     * Get the indexes for the inital value
     *
     * @return int[]
     */
    public int[] getIndexesForInitialValue()
    {
        return getIndexesFor( m_initialValue );
    }

    public int getIndexFor( int value )
    {
        for (int i = 0; i < m_values.length; i++)
        {
            if (m_values[i] == value)
            {
                return i;
            }
        }
        // Returns -1 when the value is not offered.
        return -1;
    }

    public int[] getValuesFor( int[] indexes )
    {
        int[] values = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++)
        {
            // Every index must lie in 0 to length-1 of the current values.
            values[i] = m_values[indexes[i]];
        }
        return values;
    }

    public int[] getIndexesFor( int[] values )
    {
        Vector indexes = new Vector();
        for (int i = 0; i < values.length; i++)
        {
            int value = values[i];
            int index = getIndexFor( value );
            // Values not offered are dropped, so the result can be shorter than the input. For
            // example, {5, 9} with only 9 offered gives the index of 9 alone.
            if (index == -1)
            {
                continue;
            }
            indexes.add( new Integer( index ) );
        }
        int[] res = new int[indexes.size()];
        for (int i = 0; i < indexes.size(); i++)
        {
            res[i] = ((Integer) indexes.get( i )).intValue();
        }
        return res;
    }

    /**
     * Appends initial values that are not present, in their own order, after the existing ones.
     * For example, values {1, 2} with initial {2, 7} give {1, 2, 7}. The same array is returned
     * when nothing is missing, and a repeated missing value is appended each time.
     */
    protected int[] addIfNeeded( int[] values, int[] initialValue )
    {
        boolean hasit = false;

        Vector v = new Vector();  // old values.
        for (int i = 0; i < values.length; i++)
        {
            v.add( new Integer( values[i] ) );
        }

        // Now, the list of values to add.
        Vector missing = new Vector();
        for (int i = 0; i < initialValue.length; i++)
        {
            Integer iv = new Integer( initialValue[i] );
            if (!v.contains( iv ))
            {
                missing.add( iv );
            }
        }
        if (missing.size() == 0)
        {
            return values;
        }
        int[] result = new int[values.length + missing.size()];
        System.arraycopy( values, 0, result, 0, values.length );
        int index = values.length;
        for (int j = 0; j < missing.size(); j++)
        {
            result[index] = ((Integer) missing.get( j )).intValue();
            index++;
        }
        return result;
    }
}
