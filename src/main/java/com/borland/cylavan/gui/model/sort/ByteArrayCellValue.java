package com.borland.cylavan.gui.model.sort;

/**
 * ByteArrayCellValue contains information about ByteArray values displayed
 * in grid cells.  The main purpose is that this class is comparable so infomation
 * displayed to the user can be sorted.
 */
class ByteArrayCellValue
    extends CellValue
{
    /**
     * Constructor
     */
    public ByteArrayCellValue(byte[] val, String display)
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

        // Only another ByteArrayCellValue can match, and only when its array has the same length
        // and the same bytes in the same order.
        if (o instanceof ByteArrayCellValue)
        {
            ByteArrayCellValue other = (ByteArrayCellValue)o;
            byte[] myarray = (byte[])m_val;
            byte[] otherarray = (byte[])other.m_val;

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
        byte[] val = (byte[])m_val;
        int h = 0;
        for (int i = 0; i < val.length; i++)
        {
            // Folds the bytes in order, so arrays that equals treats as equal always hash alike;
            // e.g. {1, 2} gives 37*1 + 2 = 39.
            h = 37 * h + val[i];
        }
        return h;
    }
}
