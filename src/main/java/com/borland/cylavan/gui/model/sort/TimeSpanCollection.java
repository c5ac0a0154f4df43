/*
 * Caches one TimeSpan per view member, read from a single property when the collection is built,
 * so a sort can compare members by that duration in the direction the grouping asks for. The array
 * is indexed like the member list, so reorder must be applied whenever the members are permuted.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.borland.cylavan.impl.util.TimeSpan;

public class TimeSpanCollection extends PropertySortCollection {

    private TimeSpan[] m_dest;
    private boolean m_ascending = true;

    public TimeSpanCollection(ViewMemberList members, Filter.Grouping info, Property prop) {
        super(members, info, prop);
        m_ascending = info.isAscending();
        int len = members.size();
        m_dest = new TimeSpan[len];
        for (int i = 0; i < len; i++) {
            TimeSpan ts;
            try {
                Object val = members.getAt(i).getTimeSpanValue(prop);
                ts = (TimeSpan)val;
            } catch (Throwable ex) {
                // Any failure reading or casting the value falls back to a zero-tick span, so
                // every slot holds a span and that member sorts as a zero duration.
                ts = TimeSpan.fromTicks(0L);
            }
            m_dest[i] = ts;
        }
    }

    @Override
    public void reorder(Integer[] map) {
        // Slot i of the new array takes the entry at old index map[i]; for example, map {2,0,1}
        // over [a,b,c] gives [c,a,b].
        TimeSpan[] temp = new TimeSpan[map.length];
        for(int i = 0; i < map.length; i++) {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    @Override
	public int compareDest(int x, int y) {
        if (m_ascending) {
            return compare(m_dest[x], m_dest[y]);
        } else {
            // Swapping the operands reverses the order for descending groupings.
            return compare(m_dest[y], m_dest[x]);
        }
    }

    private int compare(TimeSpan x, TimeSpan y) {
        return x.compareTo(y);
    }
}
