package com.borland.cylavan.impl.diff;

/**
 * One change between two sequences, with start and end inclusive on both sides. EditListWriter
 * reads them as 1-based line numbers.
 */
public final class Edit
{
    //------------------------------------------------------------------------
    // BEGIN STATIC MEMBERS
    //------------------------------------------------------------------------

    /** The edit action indicating that there was no change. */
    public static final int UNCHANGED = 0;
    
    /** The edit action indicating that something was inserted. */
    public static final int INSERT = 1;
    
    /** The edit action indicating that something was deleted. */
    public static final int DELETE = 2;
    
    /** The edit action indicating that something was replaced. */
    public static final int REPLACE = 3;


    //------------------------------------------------------------------------
    // BEGIN INSTANCE MEMBERS
    //------------------------------------------------------------------------
    
    /** The code indicating the change type made between the two sequences. */
    private int m_eAction = 0;

    /** The start of the source change. */
    private int m_nStartSource = 0;
    
    /** The (inclusive) end of the source change. */
    private int m_nEndSource = 0;

    /** The start of the target change. */
    private int m_nStartTarget = 0;

    /** The (inclusive) end of the target change. */
    private int m_nEndTarget = 0;


    /**
     * No checks are made. action should be one of the constants above; toString prints "?" for any
     * other value.
     */
    public Edit (int action, int startSource, int endSource,
                 int startTarget, int endTarget)
    {
        m_eAction = action;

        m_nStartSource = startSource;
        m_nEndSource = endSource;

        m_nStartTarget = startTarget;
        m_nEndTarget = endTarget;
    }


    /**
     * Standard "to-string" implementation.
     */
    public String toString ()
    {
        StringBuffer sb = new StringBuffer(100);
        // super.toString adds the class name and identity hash, so two edits with equal fields
        // still print differently.
        sb.append(super.toString() + ": ");
        
        if (m_eAction == INSERT)
        {
            sb.append("insert: ");
        }
        else if (m_eAction == DELETE)
        {
            sb.append("delete: ");
        }
        else if (m_eAction == REPLACE)
        {
            sb.append("replace: ");
        }
        else 
        {
            sb.append("?: ");
        }
        
        // print source=[start,end]
        sb.append("source=[" + m_nStartSource + ", " + m_nEndSource + "]");

        // print target=[start,end]
        sb.append("; target=[" + m_nStartTarget + ", " + m_nEndTarget + "]");

        return sb.toString();
    }


    // inquiries...


    public int getAction ()
    {
        return m_eAction;
    }


    public int getStartSource ()
    {
        return m_nStartSource;
    }


    public int getEndSource ()
    {
        return m_nEndSource;
    }


    public int getStartTarget ()
    {
        return m_nStartTarget;
    }


    public int getEndTarget ()
    {
        return m_nEndTarget;
    }


    public int getSourceChanges ()
    {
        // Inclusive count; for example, start 4 and end 6 gives 3.
        return m_nEndSource - m_nStartSource + 1;
    }


    public int getTargetChanges ()
    {
        return m_nEndTarget - m_nStartTarget + 1;
    }


    // difference between end and start, without counting the 
    // (inclusive) end index itself


    public int getNumSourceChanges ()
    {
        // End minus start without the +1, so start 4 and end 6 gives 2, one less than
        // getSourceChanges.
        return m_nEndSource - m_nStartSource;
    }


    public int getNumTargetChanges ()
    {
        // Likewise, one less than getTargetChanges.
        return m_nEndTarget - m_nStartTarget;
    }
}
