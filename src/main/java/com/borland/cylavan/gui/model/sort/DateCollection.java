package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.borland.cylavan.impl.util.Date;

//
// Adapter class to sort the values of the one of the table columns associated
// with date property, the time being ignored.
//
public class DateCollection
    extends PropertySortCollection
{
    /**
     * Caches one packed int per row, so comparing rows is plain integer arithmetic on the date
     * with the time left out.
     */
    public DateCollection(ViewMemberList list,
                          Filter.Grouping info,
                          Property prop)
    {
        super(list,info,prop);
        m_ascending = info.isAscending();
        int len = list.size();
        m_dest = new int[len];

        for (int i = 0; i < len; i++)
        {
            int rep = 0;
            try
            {
                Object val = list.getAt(i).getValue(prop);
                Date dt = (Date)val;
                // The year goes in bits 16 and up, the month in bits 8-15 and the day in bits 0-7,
                // so the packed ints order like the dates. E.g. year 1, month 2, day 3 gives 65536
                // + 512 + 3 = 66051.
                rep = (dt.getYear() << 16)+(dt.getMonth() << 8)+dt.getDayOfMonth();
            }
            catch (Throwable ex)
            {
                // leave the value at zero when there is an exception
            }
            // A row that cannot be read keeps 0, which sorts before every packed date when
            // ascending.
            m_dest[i] = rep;
        }
    }

    //
    // Returns the display value for a particular row of the view
    //
    protected String getValueDisplay(int index)
    {
        // Reverses the packing done in the constructor to rebuild a Date for display.
        int rep = m_dest[index];
        int day = rep & 0xFF;
        int month = (rep >> 8) & 0xF;
        int year = (rep >> 16) & 0xFFFF;
        Date d = new Date(year, month, day);
        return SDKDisplayNames.getShortDateDisplay(d);
    }

    //
    // Re-order the cache based on new map
    //
    public void reorder(Integer[] map)
    {
        int[] temp = new int[map.length];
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
        // for an ascending sort order return the compare
        if (m_ascending)
            return m_dest[x]-m_dest[y];
        else

        // for a descending sort order reverse the items compared
        return m_dest[y]-m_dest[x];
    }

    //
    // Cached destination
    //
    private int[] m_dest;
    private boolean m_ascending = true;
}
