/*
 * Supplies the choices and labels for a view combo: the values are -1 followed by each view's ID,
 * and each value is labelled with the matching view's name.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Server;
import com.cylavan.View;

/**
 * Choice of a view (a target release of a sprint or story): the values are view IDs, -1 for
 * none, shown by view name.
 */
public class ViewPropertyEditorModel extends ComboPropertyEditorModel
{
    private static final String EMPTY_STRING = "";

    private View[] m_views;

    public ViewPropertyEditorModel(Server server, View[] views, int initialValue)
    {
        super(initialValue, false);
        // A null array is treated as no views, so only -1 is offered.
        m_views = views != null ? views : new View[0];
    }

    public int[] getAllPossibleValues()
    {
        // One extra slot at index 0 holds -1; views with IDs 5 and 8 give {-1, 5, 8} before
        // addIfNeeded.
        int[] result = new int[m_views.length + 1];
        result[0] = -1;
        for (int i = 0; i < m_views.length; i++)
        {
            result[i + 1] = m_views[i].getID();
        }
        return addIfNeeded(result, getInitialValue());
    }

    protected String getValueDisplay(int value)
    {
        if (value == -1)
        {
            return EMPTY_STRING;
        }
        for (int i = 0; i < m_views.length; i++)
        {
            if (m_views[i].getID() == value)
            {
                return m_views[i].getName();
            }
        }
        // An ID that matches no view is shown as its number, so 12 shows as "12".
        return String.valueOf(value);
    }
}
