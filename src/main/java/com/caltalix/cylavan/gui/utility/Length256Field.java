/*
 * Passes a limit of 254 to LengthLimitField from both constructors.
 */
package com.caltalix.cylavan.gui.utility;

/**
 * One-line text field that holds at most 254 characters, the single-line form of Length256Area.
 */
public class Length256Field extends LengthLimitField
{
    private static final int MAX_LENGTH = 254;

    public Length256Field(String text)
    {
        super(text, MAX_LENGTH);
    }

    public Length256Field()
    {
        super(MAX_LENGTH);
    }
}
