/*
 * Caches one long per row for a sort key and compares rows by those values in the key's direction;
 * reorder applies the sort permutation so the cached values follow the rows.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;

public class LongCollection  extends PropertySortCollection {
    private long[] m_dest;
    private long[] m_scratch;
    private boolean m_ascending = true;


    public LongCollection(ViewMemberList list, Filter.Grouping info, Property prop)    {
        super(list, info, prop);
        m_ascending = info.isAscending();
        final int len = list.size();
        m_dest    = new long[len];
        m_scratch = new long[len];

        for (int i = 0; i < len; i++) {
            Object val = list.getAt(i).getValue(prop);
             long lng = 0;
             // A null or non-Long value is stored as 0, so such rows sort and group together with
             // real zeros.
             try    {
                lng = ((Long) val).longValue();
             } catch(Throwable ex) {
                 //val ==null, or not Long. Leave it 0L.
             }
             m_dest[i] = m_scratch[i] = lng;
        }
    }

    public void reorder(Integer[] map) {
        long[] temp = new long[map.length];
        for (int i = 0; i < map.length; i++) {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    /**
     * Descending order swaps the operands instead of negating the result.
     */
    public int compareDest(int x, int y) {
        if (m_ascending) {
            return compare(m_dest[x], m_dest[y]);
        }
        else {
            return compare(m_dest[y], m_dest[x]);
        }
    }

    /**
     * Explicit comparison avoids the overflow that subtracting two longs can produce.
     */
    private int compare(long x, long y)
    {
        if (x > y) {
            return 1;
        } else if (x < y) {
            return -1;
        } else {
            return 0;
        }
    }
}
