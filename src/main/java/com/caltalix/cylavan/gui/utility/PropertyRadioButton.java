package com.caltalix.cylavan.gui.utility;

import javax.swing.JRadioButton;

/**
* Derived from JRadioButton with extra methods to handle getting
* the selected status.
*
*/
public class PropertyRadioButton extends JRadioButton
{
    private static final String EMPTY = "";
    /**
     * String forms of the 1 and 0 returned by getSelectionInteger. The two methods must stay in
     * step.
     */
    private static final String SELECTED = "1";
    private static final String NOT_SELECTED = "0";

    public PropertyRadioButton()
    {
        // The no-argument form gives a radio button with an empty label.
        this(EMPTY);
    }

    public PropertyRadioButton(String text)
    {
        super(text);
    }

    /**
	* Returns the selection state as an integer.
	* @return 1 for selected, 0 for unselected
	*/
    public Integer getSelectionInteger()
    {
        // A new Integer is created on each call, so compare results with equals rather than ==.
        if (isSelected())
            return new Integer(1);
        else
            return new Integer(0);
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
