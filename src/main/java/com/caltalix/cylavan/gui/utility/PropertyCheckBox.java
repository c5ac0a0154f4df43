package com.caltalix.cylavan.gui.utility;

import javax.swing.JCheckBox;

/**
 * Derived from JCheckBox with extra methods to handle getting
 * the selected status.
 *
 */
public class PropertyCheckBox extends JCheckBox
{
    private static final String EMPTY = "";
    /**
     * String forms of the 1 and 0 returned by getSelectionInteger. The two methods must stay in
     * step.
     */
    private static final String SELECTED = "1";
    private static final String NOT_SELECTED = "0";

    public PropertyCheckBox()
    {
        // The no-argument form gives a check box with an empty label.
        this(EMPTY);
    }

    public PropertyCheckBox(String text)
    {
        super(text);
    }

    /**
     * Returns the selection state as an integer.
     * @return 1 for selected, 0 for unselected
    */
    public Integer getSelectionInteger()
    {
        if (isSelected())
        {
            // A new Integer is created on each call, so compare results with equals rather than
            // ==.
            return new Integer(1);
        }
        else
        {
            return new Integer(0);
        }
    }

    /**
     * Returns the selection state as a string.
     * @return "1" for selected, "0" for unselected
     */
    public String getSelectionString()
    {
        if (isSelected())
        {
            return SELECTED;
        }
        else
        {
            return NOT_SELECTED;
        }
    }
}
