package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupSortInfo;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.util.DateTime;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A sort of a collection of TIME fields.
 *
 */
public  class TimeCollection extends PropertySortCollection
{
    /**
     * m_dest holds the values in their current sorted order and is what swap, compare and display
     * work on; m_scratchpad is a second buffer of the same length used by copySequence and the
     * scratchpad methods.
     */
    private double[] m_dest;
    private double[] m_scratchpad;

    //Local time zone offset in days, added to the values before they are
    //truncated to whole days for grouping.
    private double m_tz = 0.0;

    //NOTE: Since this is also used for grouping, we don't use any time in the format,
    //we must only use the date.
    private DateFormat m_format = DateFormat.getDateInstance(DateFormat.SHORT);

    /**
     * Construct an ordering of folder items
     *
     * @param view the items to order.
     * @param info - sort information
     * @param property - property
     */
    public TimeCollection(ItemList view, GroupSortInfo info, Property property)
    {
        super(view, info, property);
        final boolean asc = info.isAscending();
        m_bAscending = asc;

        final int length = view.size();
        m_dest = new double[length];
        m_scratchpad = new double[length];

        // Values are read once here so comparisons never call getValue. A property value that is
        // not a DateTime throws ClassCastException.
        for (int i = 0; i < length; i++)
        {
            //pre-extract the values for compare evaluation.
            final double val = ((DateTime) view.getAt(i).getValue(property)).toOATime();
            m_dest[i] = val;
            m_scratchpad[i] = val;
        }

        setTimeZone();
    }

    /**
     * truncate time before comparing
     */
    public boolean sameForGrouping(int i)
    {
        // Requires i >= 1. Adding the offset before truncating puts day boundaries at local
        // midnight, e.g. with m_tz = -0.25, 40000.1 becomes 39999.85 and falls in day 39999.
        return (int)(m_tz + m_dest[i]) == (int)(m_tz + m_dest[i - 1]);
    }

    public void swap(int i, int j)
    {
        final double temp = m_dest[i];
        m_dest[i] = m_dest[j];
        m_dest[j] = temp;
    }

    public void copySequence(int start, int len)
    {
        System.arraycopy(m_scratchpad, start, m_dest, start, len);
    }

    public void setFromScratchpad(int i, int v)
    {
        m_dest[v] = m_scratchpad[i];
    }

    public void saveToScratchpad(int i, int v)
    {
        m_scratchpad[v] = m_dest[i];
    }

    public int compareScratchpad(int i, int j)
    {
        if (m_bAscending)
            return comp(m_scratchpad[i], m_scratchpad[j]);

        return comp(m_scratchpad[j], m_scratchpad[i]);
    }

    /**
     * Descending order swaps the arguments instead of negating the result.
     */
    public int compare(int i, int j)
    {
        if (m_bAscending)
            return comp(m_dest[i], m_dest[j]);

        return comp(m_dest[j], m_dest[i]);
    }

    private void setTimeZone()
    {
        //remember we are using days here...
        m_tz = ((long) TimeZone.getDefault().getRawOffset()) / 8.64E07;
    }

    /**
     * For the purposes of this class, the value display will only show the date,
     * not the time.
     */
    public String getValueDisplay(int i)
    {
        final DateTime dt = new DateTime(m_dest[i]);
        final java.util.Date date = new java.util.Date(dt.toJavaMsec());
        return m_format.format(date);
    }

    /**
     * NaN is neither greater nor less than anything, so it compares equal to every value.
     */
    private int comp(double a, double b)
    {
        if (a > b)
            return 1;
        else if (a < b)
            return -1;
        else
            return 0;
    }
}
