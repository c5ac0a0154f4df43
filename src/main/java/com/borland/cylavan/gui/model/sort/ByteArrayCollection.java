package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;

//
// Adapter class to sort the values of the one of the table columns
// associated with a byte array property.
//
public class ByteArrayCollection
    extends PropertySortCollection
{
    /**
     * Reads each row's value once into m_dest, indexed by row, so each comparison only touches the
     * cached arrays.
     */
    public ByteArrayCollection(ViewMemberList list,
                               Filter.Grouping info,
                               Property prop)
    {
        super(list,info,prop);
        m_ascending = info.isAscending();
        int len = list.size();
        m_dest = new byte[len][];

        for (int i = 0; i < len; i++)
        {
            byte[] val = null;
            try
            {
                val = list.getAt(i).getByteArrayValue(prop);
            }
            catch (Throwable ex)
            {
                // use an empty array when there is an exception
                val = new byte[0];
            }
            m_dest[i] = val;
        }
    }

    //
    // Re-order the cache based on new map
    //
    public void reorder(Integer[] map)
    {
        // map[i] is the old row index of the row that now sits at position i; the new cache is as
        // long as map.
        byte[][] temp = new byte[map.length][];
        for (int i = 0; i < map.length; i++)
        {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    //
    // Compare the two indexes retrieved from the table model
    //
    public int compareDest(int x, int y)
    {
        // Descending order swaps the operands instead of negating the result.
        return m_ascending ? compare(m_dest[x],m_dest[y]) : compare(m_dest[y],m_dest[x]);
    }

    //
    // Compare two byte arrays, first by length, then byte by byte
    //
    private int compare(byte[] x, byte[] y)
    {
        // A shorter array always sorts first whatever its content, e.g. {9} before {0, 0}. Equal
        // lengths compare bytes as signed values, so (byte)0x80 sorts below 0.
        if (x.length > y.length)
            return 1;
        else if (x.length < y.length)
            return -1;
        else
        {
            for (int n = 0; n < x.length; n++)
            {
                if (x[n] > y[n])
                    return 1;
                else if (x[n] < y[n])
                    return -1;
            }
            return 0;
        }
    }

    //
    // Cached destination
    //
    private byte[][] m_dest;
    private boolean m_ascending = true;
}
