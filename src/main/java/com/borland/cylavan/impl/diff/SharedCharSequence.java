package com.borland.cylavan.impl.diff;

/**
 * A view on a range of characters within another CharSequence.
 */
public final class SharedCharSequence implements CharSequence
{
    //
    // Instance Members
    //

    /**
     * The source data
     */
    private CharSequence m_data = null;

    /**
     * The length of the line
     */
    private int m_length = 0;

    /**
     * The starting location in m_data
     */
    private int m_start = 0;

    //
    // Instance Methods
    //

    public SharedCharSequence(CharSequence data, int start, int length)
    {
        // Nothing is copied: the view reads straight from 'data', starting at 'start', for
        // 'length' characters.
        m_data = data;
        m_start = start;
        m_length = length;
    }

    // ========================================================================================
    //                   Interface CharSequence Implementation Methods                         =
    // ========================================================================================

    public char charAt(int i)
    {
        // The index is relative to m_start: with start 3, charAt(1) reads data.charAt(4). Callers
        // keep 0 <= i < getLength().
        return m_data.charAt(m_start + i);
    }

    public int getLength()
    {
        return m_length;
    }
}
