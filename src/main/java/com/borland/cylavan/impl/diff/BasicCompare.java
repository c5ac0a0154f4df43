package com.borland.cylavan.impl.diff;

/**
 * Line comparator whose flags and column masks both feed a LineIterator, so hashing and equality
 * see the same normalized text.
 */
public final class BasicCompare
    implements DiffCompare 
{
    //------------------------------------------------------------------------
    // BEGIN STATIC MEMBERS
    //------------------------------------------------------------------------
    
    /** Ignore leading spaces/tabs. */
    public static final int LEADING_WS_IGNORE = 1;
    
    /** Make equivalent (all) leading spaces/tabs. */
    public static final int LEADING_WS_EQUIV = 2;

    /** Ignore interior spaces/tabs. */
    public static final int INTERIOR_WS_IGNORE = 4;

    /** Make equivalent (all) interior spaces/tabs. */
    public static final int INTERIOR_WS_EQUIV = 8;

    /** Ignore trailing spaces/tabs. */
    public static final int TRAILING_WS_IGNORE = 16;

    /** Make equivalent (all) trailing spaces/tabs. */
    public static final int TRAILING_WS_EQUIV = 32;

    /** Treat end-of-line sequence as a character. */
    public static final int COMPARE_EOL = 128;

    /** Ignore the case of alphabetic characters. */
    public static final int IGNORE_CASE = 256;

    // Various sets of commonly-used flags.
    public static final int PVCS_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE;
    /**
     * These sets are bitwise ORs of the single-bit options above and can be combined further with
     * |.
     */
    public static final int VSS_WS  = LEADING_WS_IGNORE | TRAILING_WS_IGNORE | INTERIOR_WS_IGNORE;
    /**
     * Same bits as the set above: whitespace is ignored at every position.
     */
    public static final int DIFF_W_WS = LEADING_WS_IGNORE | TRAILING_WS_IGNORE | INTERIOR_WS_IGNORE;
    /**
     * Leading and interior whitespace are made equivalent rather than dropped; trailing whitespace
     * is ignored.
     */
    public static final int DIFF_B_WS = LEADING_WS_EQUIV | TRAILING_WS_IGNORE | INTERIOR_WS_EQUIV;

    /** Multiplier used by the hashing algorithm. */
    private static final int HASHKEY = 6293815;

    
    //------------------------------------------------------------------------
    // BEGIN INSTANCE MEMBERS
    //------------------------------------------------------------------------
    
    private int m_flags = 0;

    /**
     * May be null, as the no-argument constructor sets it. It is passed to LineIterator as is.
     */
    private ColumnMask[] m_ignoreCols = null;
    
    
    public BasicCompare (int flags, ColumnMask[] ignoreCols)
    {
        m_flags = flags;
        m_ignoreCols = ignoreCols;
    }


    /**
     * No flags and no column masks.
     */
    public BasicCompare ()
    {
        m_flags = 0;
        m_ignoreCols = null;
    }
    

    /**
     * A null argument also fails the instanceof test, so it raises IllegalArgumentException rather
     * than NullPointerException.
     */
    public int hashObject (Object obj)
    {
        // if we were given a null/non-CharSequence object 
        // reference, then throw an exception
        if (!(obj instanceof CharSequence))
        {
            String msg = Res.formatKey(Res.PARAM_TYPE_REQUIRED_FMT,
                                       new Object[]{"CharSequence"});

            throw new IllegalArgumentException(msg);
        }

        CharSequence obj1 = (CharSequence) obj;

        // create an iterator (for obj1) that will generate the 
        // normalized line sequence (which is all that shows in 
        // the diff result)
        LineIterator iter = new LineIterator(obj1, m_flags, m_ignoreCols);

        // position-weighted polynomial hash over the characters
        
        int hcode = 0;
        // ndx weights each character by its 1-based position, and key steps to the next power of
        // HASHKEY, so reordered characters hash differently.
        int ndx = 1;
        int key = HASHKEY;
        char ch;

        // iterate over all characters in the line from 
        // (normalized) obj1
        while (iter.hasNext())
        {
            ch = iter.nextChar();

            // Int arithmetic wraps on overflow but stays deterministic. For example, "ab" gives
            // K*1*97 + K*K*2*98 with K = HASHKEY. An empty normalized line hashes to 0.
            hcode += key * ndx++ * ch;

            key *= HASHKEY;
        }

        return hcode;
    }
    

    public boolean equalObjects (Object obj1, Object obj2)
    {
        // if we were given a null/non-CharSequence object 
        // reference, then throw an exception
        if (!(obj1 instanceof CharSequence)  ||
            !(obj2 instanceof CharSequence))
        {
            String msg = Res.formatKey(Res.PARAM_TYPE_REQUIRED_FMT,
                                       new Object[]{"CharSequence"});

            throw new IllegalArgumentException(msg);
        }

        // cache the casted values..
        CharSequence cs1 = (CharSequence) obj1;
        CharSequence cs2 = (CharSequence) obj2;

        // create an iterator for each text line that generates 
        // the normalized line sequence (which is all that shows 
        // in the diff result)
        LineIterator iter1 = new LineIterator(cs1, m_flags, m_ignoreCols);
        LineIterator iter2 = new LineIterator(cs2, m_flags, m_ignoreCols);
        
        boolean eq = true;

        // loop over all characters in the text lines 
        // (or until a difference is found)
        while (iter1.hasNext()  &&  iter2.hasNext())
        {
            // Stops at the first normalized character that differs.
            if (iter1.nextChar() != iter2.nextChar())
            {
                eq = false;
                break;
            }
        }

        // if either of the text lines has more characters in 
        // it, then we don't declare these lines equal
        if (iter1.hasNext()  ||  iter2.hasNext())
        {
            // Reached when one line is a prefix of the other, e.g. "ab" against "abc".
            eq = false;
        }

        return eq;
    }
}
