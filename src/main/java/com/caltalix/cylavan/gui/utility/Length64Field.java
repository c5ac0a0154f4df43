/*
 * Passes a limit of 64 to LengthLimitField from both constructors.
 */
package com.caltalix.cylavan.gui.utility;

/**
 * One-line text field that holds at most 64 characters.
 */
public class Length64Field extends LengthLimitField
{
    private static final int MAX_LENGTH = 64;

    public Length64Field(String text)
    {
        super(text, MAX_LENGTH);
    }

    public Length64Field()
    {
        super(MAX_LENGTH);
    }
}
