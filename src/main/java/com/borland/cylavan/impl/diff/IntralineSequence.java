package com.borland.cylavan.impl.diff;

import java.util.Vector;

/**
 *  An <code>IntralineSequence</code> represents either a single line of text
 *  or the fragments that make up that line of text.
 */
public final class IntralineSequence 
    implements Sequence
{
    /**
    * A list of all the fragments on this line.
    * The value in each fragment is a java <code>String</code>.
    */
    Vector m_fragments = new Vector();


    private final static int SYMBOLS    = 1;
    private final static int LOWERCASE  = 2;
    private final static int LETTERS    = 3;
    private final static int WHITE      = 4;
    private final static int DIGITS     = 5;


    /**
     *  Constructor for the IntralineSequence object
     *
     *@param  line  The line of text on which to base this sequence
     */
    public IntralineSequence(CharSequence line)
    {
        this(line, false);
    }

    
    /**
     * Constructor for the IntralineSequence object
     *
     *@param  line  The line of text on which to base this sequence
     *@param  perCharacter  If <code>true</code>, then each character on the line will be placed into the fragment
     */
    public IntralineSequence(CharSequence line, boolean perCharacter)
    {
        // Per character, "ab" gives "a" and "b". By type, a run of one character type forms a
        // fragment and each symbol stands alone: "ab+1" gives "ab", "+", "1", and "a++b" gives
        // "a", "+", "+", "b". An empty line gives no fragments in either mode.
        if (perCharacter) // one fragment per character
        {
            for (int index = 0; index < line.getLength(); index++)
            {
                m_fragments.addElement(String.valueOf(line.charAt(index)));
            }
        }
        else // fragments based on character types
        {
            if(line.getLength() != 0)
            {
                // get the first char and safely get each successive char
                int type = getCharType(line.charAt(0));
                int last = 0;
                for (int index = 0; index < line.getLength(); index++)
                {
                    int t = getCharType(line.charAt(index));
                    if (index > last && (type != t || type == SYMBOLS))
                    {
                        addFragment(line, last, index);
                        last = index;
                        type = t;
                    }
                }
                // Emits the tail the loop leaves pending.
                if (last < line.getLength())
                    addFragment(line, last, line.getLength());
            }
        }
    }


    /**
     * Takes a character and returns a code for the type of character it is
     *
     *@param  c  The character to check
     *@return    An int constant that represents the type of character this is
     */
    private static int getCharType(char c)
    {
        // Lowercase letters share a class with all other letters, so runs are not split at case
        // changes.
        if (Character.isLowerCase(c))
            return LETTERS;
        else
        if (Character.isLetter(c))
            return LETTERS;
        else if (Character.isDigit(c))
            return DIGITS;
        else if (Character.isWhitespace(c))
            return WHITE;
        // they're all symbols to us
        return SYMBOLS;
    }


    /**
     * Chop out a piece of a string into a new fragment
     *
     *@param  input  The string to cut out a piece of text from
     *@param  begin  The first character of the new fragment
     *@param  end    The last character of this fragment, one past the last one
     */
    private void addFragment(CharSequence input, int begin, int end)
    {
        StringBuffer buf = new StringBuffer(end-begin);
        for(int i=begin; i<end; i++)
        {
            buf.append(input.charAt(i));
        }
        m_fragments.addElement(buf.toString());
    }


    /**
     * Appends a fragment to this line.
     *
     *@param  o  An  <code>Object</code> that should contain a <code>java.lang.String</code>
     *@return    Always returns <b>true</b>
     */
    public boolean add(Object o)
    {
        // Only Strings may be added, since IntralineDiffCompare casts every fragment to String.
        m_fragments.addElement(o);
        return true;
    }


    /**
     * Returns a particular fragment from the line
     *
     *@param  index  The number of the fragment to grab
     *@return        an <code>Object</code> that really is a <code>java.lang.String</code>
     */
    public Object get(int index){
        return m_fragments.elementAt(index);
    }


    /**
     * Returns the number of fragments in this line.
     *
     *@return    <code>m_fragments.size()</code>
     */
    public int getSize()
    {
        return(m_fragments.size());
    }


    // Singleton to do our comparisons for us
    private static DiffCompare m_diffCompareSingleton = null;


    /**
     * Returns an singleton object that knows how to compare diff fragments
     * 
     *@return    <code>DiffCompare</code>
     */
    public static DiffCompare getDiffCompare()
    {
        // The comparer holds no state, so one shared instance serves every sequence.
        if(m_diffCompareSingleton == null)
        {
            m_diffCompareSingleton = new IntralineDiffCompare();
        }

        return m_diffCompareSingleton;
    }

    
    /**
     *  Inline helper class
     */
    private static class IntralineDiffCompare
        implements DiffCompare
    {
        /**
         * Constructor for the IntralineDiffCompare object
         */
        private IntralineDiffCompare(){}


        /**
         * Returns the hashcode of an object that is known to be a String
         *
         *@param  obj  The <code>java.lang.String</code> to hash
         *@return      The <code>int</code> value of the hash of the string
         */
        public int hashObject(Object obj)
        {
            // Consistent with equalObjects: equal strings always hash alike.
            return ((String) obj).hashCode();
        }
        
        
        /**
         * Compares two objects that are known to be String and checks for equivalence.
         *
         *@param  obj  <code>String</code>
         *@param  obj1  <code>String</code>
         *@return      <code>true</code> if the two strings are equivalent, and <code>false</code> otherwise
         */
        public boolean equalObjects(Object obj, Object obj1)
        {
            return ((String) obj).equals((String) obj1);
        }
    }

}
