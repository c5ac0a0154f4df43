package com.borland.cylavan.impl.diff;

/**
 * This package's own interface, separate from java.lang.CharSequence; its length method is
 * getLength.
 */
public interface CharSequence 
{
    /**
     * Gets the character at a specific index.
     */
    public char charAt (int index);


    /**
     * Gets the length of this character sequence.
     */
    public int getLength ();
}
