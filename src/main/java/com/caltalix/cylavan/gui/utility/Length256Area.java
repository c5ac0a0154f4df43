/*
 * Each constructor passes the fixed limit of 254 to LengthLimitArea, along with any given text or
 * row and column counts.
 */
package com.caltalix.cylavan.gui.utility;

public class Length256Area extends LengthLimitArea
{
    private static final int MAX_LENGTH = 254;


    public Length256Area(String text)
    {
        super(text, MAX_LENGTH);
    }

    public Length256Area()
    {
        super(MAX_LENGTH);
    }

    public Length256Area(int row, int col)
    {
        super(row, col, MAX_LENGTH);
    }
}
