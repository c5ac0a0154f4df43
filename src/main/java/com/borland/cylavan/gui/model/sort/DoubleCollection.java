package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.borland.cylavan.impl.util.DateTime;

//
// Adapter class to sort the values of the one of the table columns
// associated with a double or date/time property.
//
public class DoubleCollection
    extends PropertySortCollection
{
    /**
     * Caches one double per row. DateTime values go through toOATime so they compare on the same
     * numeric scale as Double values.
     */
    public DoubleCollection(ViewMemberList list,
                            Filter.Grouping info,
                            Property prop)
    {
        super(list,info,prop);
        m_ascending = info.isAscending();
        int len = list.size();
        m_dest = new double[len];
        for (int i = 0; i < len; i++)
        {
            double val = 0.0;
            try
            {
                Object propValue = list.getAt(i).getValue(prop);
                if (propValue instanceof DateTime)
                    val = ((DateTime)propValue).toOATime();
                else
                    val = ((Double)propValue).doubleValue();
            }
            catch (Throwable ex)
            {
                // leave the value at zero when there is an exception
            }
            // A row that cannot be read, or holds neither a DateTime nor a Double, keeps 0.0.
            m_dest[i] = val;
        }
    }

    //
    // Re-order the cache based on new map
    //
    public void reorder(Integer[] map)
    {
        double[] temp = new double[map.length];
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
    // Compare two numeric values.
    //
    private int compare(double x, double y)
    {
        // Explicit comparisons avoid casting a fractional difference to int, where 0.5 against 0.2
        // would give 0. Any comparison involving NaN returns 0.
        if (x > y)
            return 1;
        else
        if (x < y)
            return -1;
        else
            return 0;
   }

    //
    // Cached destination
    //
    private double[] m_dest;
    private boolean m_ascending = true;
}
