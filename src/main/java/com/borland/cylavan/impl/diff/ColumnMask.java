package com.borland.cylavan.impl.diff;

/**
 * Tells a line comparison how many characters to skip at a given column. A return of 0 means
 * compare that column normally.
 */
public interface ColumnMask
{
    /**
     * Gets the number of characters to skip at a particular line in a
     * particular character (text) sequence.
     * 
     * @param col starting (0-based) column at which we are currently at.
     * @param seq character sequence (line text) we are going to recommend
     * advancing a certain number of characters for.
	 * @return number of characters to advance (or 0 if we should not advance)
     */
    public int skipBy (int col, CharSequence seq);
}
