package com.borland.cylavan.gui.view;

import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.Property;

/**
 * Used to provide an appropriate toString method that is called
 * inside the SDK type combo cell editor/renderer. This class
 * holds a reference to the SDK object.
 *
 */
public class ComboDisplay
{
    private Object m_object = null;
    private static final String EMPTY = "";

    /**
     * Create a display wrapper for the given object.
     */
    public ComboDisplay(Object object)
    {
        m_object = object;
    }

    /**
     * Get the SDK object for this display.
     *
     * @return SDK object for this display.
     */
    public Object getObject()
    {
        return m_object;
    }

    /**
     * Override <code>Object.toString</code> method
     * to display an appropriate name for each SDK object.
     *
     *
     * @return appropriate text for display of this Sdk object.
     */
    public String toString()
    {
        if(m_object != null)
        {
            if (m_object instanceof PromotionState)
            {
                return ((PromotionState) m_object).getName();
            }
            else if (m_object instanceof Label)
            {
                return ((Label) m_object).getName();
            }
            else if (m_object instanceof Property)
            {
                // Properties show their display name rather than the internal name.
                return ((Property) m_object).getDisplayName();
            }
            else
            {
                return m_object.toString();
            }
        }
        else
        {
            // A null object renders as an empty cell rather than the text "null".
            return EMPTY;
        }
    }
}
