package com.borland.cylavan.impl.diff;

/**
 * Masks columns m_first through m_last inclusive. When numeric is set, the mask applies only if a
 * digit sits at index m_first-1 of the line.
 */
public final class BasicColumnMask
    implements ColumnMask
{
    //------------------------------------------------------------------------
    // BEGIN INSTANCE MEMBERS
    //------------------------------------------------------------------------

    /** The first column to ignore. */
    private int m_first = 0;

    /** The last column to ignore. */
    private int m_last = 0;

    /** True if characters must be digits. */
    private boolean m_numeric = false;


    /**
     * No checks are made. If first is greater than last, no column falls in the range and skipBy
     * always returns 0.
     */
    public BasicColumnMask (int first, int last, boolean numeric)
    {
        m_first = first;
        m_last = last;
        m_numeric = numeric;
    }


    public int skipBy (int col, CharSequence seq)
    {
        // only skip if 'col' is within the masked range
        if (col >= m_first  &&  col <= m_last)
        {
            // if 'numeric' is true, then the character at the 
            // start of the masked column range must be a digit; 
            // so check for that
            if (m_numeric)
            {
                // if the first column of the mask range is 
                // outside 'seq', then return 0 (skip nothing);
                // otherwise, test the character in that column
                int start = m_first-1;
                if (start < 0  ||  start >= seq.getLength())
                    return 0;
                else if (!Character.isDigit(seq.charAt(start)))
                    return 0;
            }

            // Skips from col to the end of the range inclusive; for example, first=3, last=5 and
            // col=4 gives 2.
            return m_last-col+1;
        }

        return 0;
    }


    /**
     * Standard "to-string" implementation.
     */
    public String getDebugString ()
    {
        StringBuffer sb = new StringBuffer(100);
        sb.append(getClass().getName());
        sb.append(": first=" + m_first);
        sb.append("; last=" + m_last);
        sb.append("; numeric=" + m_numeric);
        return sb.toString();
    }
}
