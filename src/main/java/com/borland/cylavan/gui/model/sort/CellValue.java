package com.borland.cylavan.gui.model.sort;

/**
 * CellValue contains information about Item values being displayed
 * in a table grid cell.  The main purpose is that this class is comparable so
 * infomation displayed to the user can be sorted.
 */
public class CellValue
{
    /**
     * This value object represents the raw value used to create a <code>CellValue</code>.
     */
    protected Object m_val = null;

    /**
     * This string represents the text displayed to the user
     */
    private String m_display = null;

    /**
     * Constructor
     * 
     * @param val Value for this cell
     * @param display display String for this cell.  This may be <CODE>null</CODE>
     */
    public CellValue(Object val, String display)
    {
        // Either argument may be null; toString then returns null, and a null raw value hashes to
        // 0.
        m_val = val;
        m_display = display;
    }

    /**
     * return the display string for this cell
     */
    public String toString()
    {
        return m_display;
    }

    /**
     * Compare the CellValue objects.  This is used mainly for the Sort
     * operation.
     */
    public boolean equals(Object o)
    {
        // same Object.equals.
        if (o == m_val)
        {
            return true;
        }
        else if (o == null || m_val == null)
        {
            return false;
        }

        // if other is not a CellValue, obviously comparison fails
        if (o instanceof CellValue)
        {
            // Equality depends only on the raw values. The display strings are ignored, so cells
            // showing different text can still be equal.
            CellValue other = (CellValue)o;

            // forward to the m_val objects equals method.
            return m_val.equals(other.m_val);
        }
        return false;
    }

    /**
     * Calculate a hash value for this object for to support
     * storing this object in a Collection
     */
    public int hashCode()
    {
        // Hashes only the raw value, the same field equals compares, so cells that are equal
        // always hash alike.
        if (m_val == null)
        {
            return 0;
        }
        else
        {
            return m_val.hashCode();
        }
    }
}
