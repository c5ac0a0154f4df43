package com.borland.cylavan.gui.model.sort;

/**
 * This class is very similar to <CODE>CellValue</CODE> and <CODE>ByteArrayCellValue</CODE>.
 */
class IntArrayCellValue
    extends CellValue
{
    /**
     * Constructor
     * 
     * @param val the array value for this cell
     * @param display the display string for this cell value
     * 
     * @see CellValue#CellValue(Object, String)
     */
    public IntArrayCellValue(int[] val, String display)
    {
        super(val, display);
    }

    /**
     * Compare the CellValue objects.  This is used mainly for the Sort
     * operation.
     */
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        boolean retval = false;
        // Only another IntArrayCellValue can match, and only when its array has the same length
        // and the same ints in the same order.
        if (o instanceof IntArrayCellValue)
        {
            IntArrayCellValue other = (IntArrayCellValue)o;
            int[] myarray = (int[])m_val;
            int[] otherarray = (int[])other.m_val;

            if (myarray.length != otherarray.length)
                retval = false;
            else
            {
                int len = myarray.length;
                retval = true;
                for (int i = 0; i < len; i++)
                {
                    if (myarray[i] != otherarray[i])
                    {
                        retval = false;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Calculate a hash value for this object for to support
     * storing this object in a Collection
     */
    public int hashCode()
    {
        int[] val = (int[])m_val;
        int h = 0;
        for (int i = 0; i < val.length; i++)
        {
            // Folds the ints in order, so equal arrays always hash alike; e.g. {1, 2} gives 39.
            // Overflow wraps around, which is harmless for a hash.
            h = 37 * h + val[i];
        }
        return h;
    }
}
