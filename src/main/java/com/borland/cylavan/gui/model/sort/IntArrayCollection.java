package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;

//
// Adapter class to sort the values of the one of the table columns
// associated with an int array property.
//
public class IntArrayCollection
    extends PropertySortCollection
{
    /**
     * Caches each row's int array. A row that cannot be read gets an empty array, which sorts
     * before any non-empty one.
     */
    public IntArrayCollection(ViewMemberList list,
                              Filter.Grouping info,
                              Property prop)
    {
        super(list,info,prop);
        m_ascending = info.isAscending();
        int len = list.size();
        m_dest = new int[len][];

        for (int i = 0; i < len; i++)
        {
            int[] val = null;
            try
            {
                val = (int[])list.getAt(i).getValue(prop);
            }
            catch (Throwable ex)
            {
                // use an empty array when there is an exception
                val = new int[0];
            }
            m_dest[i] = (val != null) ? val : new int[0];
        }
    }

    //
    // Re-order the cache based on new map
    //
    public void reorder(Integer[] map)
    {
        // map[i] is the old row index of the row that now sits at position i.
        int[][] temp = new int[map.length][];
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
        return m_ascending ?
                compare(m_dest[x],m_dest[y]) :
                compare(m_dest[y],m_dest[x]);
    }

    //
    // Compare two int arrays by their length only
    //
    private int compare(int[] x, int[] y)
    {
        // Only lengths are compared, so arrays of equal length tie whatever their contents; e.g.
        // {5} and {1} compare as 0.
        return x.length - y.length;
    }

    //
    // Cached destination
    //
    private int[][] m_dest;
    private boolean m_ascending = true;
}
