/*
 * Caches each row's date-time as a day-based double for sorting, while grouping and labels work by
 * calendar day. compareDest orders by exact time in the key's direction, sameForGrouping treats
 * adjacent rows on the same local calendar day as one group, and getValueDisplay shows only the
 * short date.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Filter;
import com.cylavan.Property;
import com.borland.cylavan.impl.util.DateTime;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeCollection extends PropertySortCollection {
    private double[] m_dest;
    private boolean m_ascending = true;
    private Calendar m_cal = null;
    private DateTime m_compareDate = null;


    public TimeCollection(ViewMemberList list, Filter.Grouping info, Property prop, boolean isLast)    {
        super(list, info, prop);
        m_ascending = info.isAscending();
        final int len = list.size();
        m_dest = new double[len];

        for (int i = 0; i < len; i++) {
            double dbl = 0;
            // Null or non-DateTime values are stored as 0, so all such rows sort and group
            // together.
            try    {
                Object val = list.getAt(i).getValue(prop);
                dbl = ((DateTime) val).toOATime();
            } catch(Throwable ex) {
             //val ==null, or not DateTime. Leave it 0.
            }
            m_dest[i] = dbl;
        }

    }

    /**
     * Adds the raw time zone offset, converted from milliseconds to a fraction of a day, then
     * truncates toward zero. Example: an offset of -18,000,000 ms gives -0.2083, so 10.1 becomes
     * 9.8917 and day 9. The raw offset excludes daylight saving.
     */
    static int getGroupValue(DateTime d) {
        TimeZone tz = TimeZone.getDefault();
        long off = tz.getRawOffset();
        double tzv = (double)off / 86400000.0;
        return (int)(d.toOATime() + tzv);
    }

    protected String getValueDisplay(int index) {
        DateTime d = new DateTime(m_dest[index]);
        return SDKDisplayNames.getShortDateDisplay(d);
    }

    /**
     * Ignores the ascending flag: only whether two adjacent rows share a day matters.
     */
    public boolean sameForGrouping(int index) {
        double x = m_dest[index];
        double y = m_dest[index - 1];

        int val = compareDayOnly(x, y);
        return val == 0;
    }

    private int compareDayOnly(double x, double y) {
        boolean res = false;
        double val  = x - y;

        // Values two or more days apart cannot share a calendar day, so the calendar lookup is
        // skipped; values 0.5 apart may still straddle midnight, which the calendar check settles.
        if (val > -2.0 &&
            val <  2.0) {
            // One Calendar with the default zone and locale is created lazily and reused for every
            // comparison.
            createCalendar();

            m_compareDate = new DateTime(x);
            m_cal.setTime(m_compareDate.toJavaDate());
            int xDays   = m_cal.get(Calendar.DAY_OF_YEAR);
            int xYears  = m_cal.get(Calendar.YEAR);

            m_compareDate = new DateTime(y);
            m_cal.setTime(m_compareDate.toJavaDate());
            int yDays  = m_cal.get(Calendar.DAY_OF_YEAR);
            int yYears = m_cal.get(Calendar.YEAR);

            if (xDays == yDays && xYears == yYears) {
                res = true;
            }
        }

        if (res) {
            return 0;
        } else {
            // Rows on different days return the sign of x minus y.
            return x > y ? 1 : -1;
        }
    }

    private void createCalendar() {
        if (m_cal == null) {
            m_cal = Calendar.getInstance();
        }
    }

    public void reorder(Integer[] map) {
        double[] temp = new double[map.length];
        for (int i = 0; i < map.length; i++) {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    public int compareDest(int x, int y) {
        if (m_ascending) {
            return compare(m_dest[x], m_dest[y]);
        }
        else {
            return compare(m_dest[y], m_dest[x]);
        }
    }

    private int compare(double x, double y)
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
