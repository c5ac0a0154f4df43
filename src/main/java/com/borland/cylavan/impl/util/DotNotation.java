package com.borland.cylavan.impl.util;

import java.util.StringTokenizer;

/**
 * Revision identifier stored as ints whose count is always even and at least two, for example 1.2
 * or 1.2.3.1. Elements at odd indexes are revision numbers on each level.
 */
public class DotNotation
{
    /**
     * Creates an object from the given dot notation.
     * The dot notation is a string in the form "1.2.0" or "1.2.3.1.0"
     * which describes a unique revision with in a revision-dependent
     * hierarchical structure.
     *
     * @param value The string representation of the dot notation
     */
    public DotNotation(String value)
    {
        this(parse(value));
        assertValid();
    }


    /**
     * Creates a dot notation object from a given dot notation object.
     *
     * @param other the other object
     */
    public DotNotation(DotNotation other)
    {
        if(other == null)
            Assert.nullArgument("DotNotation");
        // The array is copied so that methods which change the copy, such as getNext, never alter
        // the source object.
        m_parts = new int[other.m_parts.length];
        for(int i = 0; i < m_parts.length; i++)
            m_parts[i] = other.m_parts[i];
        assertValid();
    }


    /**
     * Creates an object from the given array of parts.
     *
     * @param parts The parts making up the sequence.
     */
    private DotNotation(int[] parts)
    {
        m_parts = parts;
        assertValid();
    }


    /**
     * Parses the given string and returns an array of parts
     */
    private static int[] parse(String value)
    {
        // "1.2.3" has three tokens, rounded up to four, giving [1,2,3,0]. "7" gives [7,0], and a
        // string with no tokens gives [1,0]. A non-numeric token throws NumberFormatException.
        StringTokenizer tok = new StringTokenizer(value, ".", false);
        int numTokens = tok.countTokens();
        // trim numTokens, round up to even
        if(numTokens < 2) numTokens = 2;
        if((numTokens & 0x1) != 0) numTokens++;
        int[] parts = new int[numTokens];
        // set default values
        parts[0] = 1;
        parts[numTokens - 1] = 0;
        int i = 0;
        while(tok.hasMoreTokens())
        {
            value = tok.nextToken().trim();
            // Tokens overwrite the defaults from the front, so the defaults survive only in
            // positions no token reaches.
            parts[i++] = Integer.parseInt(value);
        }
        return parts;
    }


    private void assertValid()
    {
        // Enforces the invariant that there are at least two parts and an even number of them.
        if(m_parts.length < 2 || ((m_parts.length & 0x1) != 0))
        {
            String msg = "DotNotation=\"" + this + "\"";
            Assert.internalError(msg);
        }
    }


    /**
     * Assuming this is the last revision on a branch
     * that had some relation with some revision in
     * the root branch, return the root for that branch
     *
     * @return this must return a new object if it modifies any info
     */
    public DotNotation getBranchRoot()
    {
        DotNotation root = new DotNotation(this);
        root.m_parts[root.m_parts.length - 1] = 0;
        return root;
    }


    /**
     * Return the revision on this branch
     *
     * @return the level on the branch
     */
    public int getBranchRevision()
    {
        return m_parts[m_parts.length - 1];
    }


    /**
     * Return true if the receiver is on a branch other than the root branch.
     *
     * @return true if the receiver is on a branch
     */
    public boolean isBranched()
    {
        // Two parts means the root branch.
        return (m_parts.length > 2);
    }


    /**
     * Return the parent of the receiver or null if none.
     */
    public DotNotation getParent()
    {
        int newlen = m_parts.length - 2; // 2 because n.m.0, we want to remove the m.0 sub-branch
        if(newlen >= 2)
        {
            int[] newparts = new int[newlen];
            for(int i = 0; i < newlen; i++)
                newparts[i] = m_parts[i];
            return new DotNotation(newparts);
        }
        return null;
    }


    /**
     * Return the "length of history" for this receiver.
     */
    public int getHistoryLength()
    {
        // sum all the sub-branch lengths
        int sum = 0;
        for(int i = 1; i < m_parts.length; i += 2)
            sum += (1 + m_parts[i]);
        return sum;
    }


    /**
     * Return a new dot notation for the next revision.
     * This does no validation against available history.
     *
     * @return the new object
     */
    public DotNotation getNext()
    {
        DotNotation result = new DotNotation(this);
        int index = result.m_parts.length - 1;
        result.m_parts[index]++;
        return result;
    }


    /**
     * @return the previous DotNotation
     */
    public DotNotation getPrevious()
    {
        if(getBranchRevision() > 0)
        {
            DotNotation result = new DotNotation(this);
            int index = result.m_parts.length - 1;
            result.m_parts[index]--;
            return result;
        }
        return getParent();
    }


    /**
     * @return true if the given is not null and on the same branch as us
     */
    public boolean isOnSameBranchAs(DotNotation other)
    {
        if(other == null)
            Assert.nullArgument("DotNotation");
        final int[] me = m_parts;
        final int[] you = other.m_parts;
        final int len = me.length;
        if(len == you.length)
        {
            // The last element is excluded, so values on the same branch may differ only in their
            // revision.
            for(int i = 0; i < (len - 1); i++)
            {
                if(me[i] != you[i])
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * @return true if this contains the specified DotNotation.
     */
    public boolean isAncestorOf(DotNotation other)
    {
        if(other == null)
            Assert.nullArgument("DotNotation");
        final int[] me = m_parts;
        final int len = me.length;
        // 1.2 is an ancestor of 1.3 and of 1.2.3.1. A longer value is never an ancestor of a
        // shorter one.
        if(len <= other.m_parts.length)
        {
            for(int i = 0; i < (len - 1); i++)
            {
                if(me[i] != other.m_parts[i])
                    return false;
            }
            // this DotNotation's last revision must be
            // <= the other's revision at the same position
            if(me[len - 1] <= other.m_parts[len - 1])
                return true;
        }
        return false;
    }


    /**
     * @return the common ancestor or null if none in common
     */
    public DotNotation getCommonAncestor(DotNotation other)
    {
        if(other == null)
            Assert.nullArgument("DotNotation");
        int shortest = 0;
        // Counts the leading elements the two values share.
        while(shortest < m_parts.length && shortest < other.m_parts.length && m_parts[shortest] == other.m_parts[shortest])
            shortest++;
        if(shortest <= 0)
            return null; // zero would mean contains nothing


        int len = shortest;

        // An odd prefix is widened to the following revision slot, which takes the smaller of the
        // two values. 1.3 and 1.5 share one part, which gives 1.3.
        if((len & 0x1) != 0) // make length even
            len++;

        int[] parts = new int[len];
        for(int i = 0; i < len - 1; i++)
            parts[i] = m_parts[i];
        parts[len - 1] = Math.min(m_parts[len - 1], other.m_parts[len - 1]);
        return new DotNotation(parts);
    }


    /**
     * Compare the receiver to the specified object.
     * The result is negative if <em>this</em> &lt; <em>other</em>,
     * zero if <em>this</em> == <em>other</em>,
     * and positive if <em>this</em> &gt; <em>other</em>.
     */
    public int compareTo(DotNotation other)
    {
        return compare(this, other);
    }


    /**
     * Compare two DotNotation objects.
     */
    public static int compare(DotNotation first, DotNotation second)
    {
        return compare(first.m_parts, second.m_parts);
    }


    /**
     * Compare the elements in <em>a</em> with those in <em>b</em>.
     * For each pair of elements, compare the values.
     * Return the first non-zero result or zero of all elements are equal.
     */
    private static int compare(int[] a, int[] b)
    {
        for(int i = 0; i < a.length && i < b.length; i++)
        {
            int delta = a[i] - b[i];
            if(delta < 0)
            {
                // The result is always -1, 0 or 1, never the raw difference.
                return -1;
            }
            else if(delta > 0)
            {
                return 1;
            }
        }
        // All elements in common so far are the same.
        // If the sizes differ, then the longer is greater
        if(a.length < b.length)
            return -1;
        if(a.length > b.length)
            return 1;
        return 0;
    }


    /**
     * Renders the dot notation as a string using standard
     * dot notation format "1.2.3" etc.
     *
     * @return The dot notation as a string.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        for(int i = 0; i < m_parts.length; i++)
        {
            if(i > 0)
                buf.append('.');
            buf.append(m_parts[i]);
        }
        return buf.toString();
    }


    /**
     * Returns true if the comparand object and this object
     * have the same dot-notation value.
     *
     * @param object The object to compare to.
     * @return true if the objects are the same value.
     */
    public boolean equals(Object object)
    {
        if(this == object)
            return true;
        if(object instanceof DotNotation)
        {
            final int[] me = m_parts;
            final int[] them = ((DotNotation)object).m_parts;
            final int len = me.length;
            if(len == them.length)
            {
                for(int i = 0; i < len; i++)
                {
                    if(me[i] != them[i])
                        return false;
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Return a hash code for the object
     */
    public int hashCode()
    {
        int result = 0;
        for(int i = 0; i < m_parts.length; i++)
            result = result * 37 + m_parts[i];
        return result;
    }


    /**
     * The reference is final, but the elements are changed on fresh copies before they are
     * returned.
     */
    private final int[] m_parts;
}
