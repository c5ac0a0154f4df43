/*
 * Holds the search text set by the tool bar and passes it to the Search perspective when run
 * against a view perspective context.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;

/**
 * The search field of the view tool bar: shows the view's Search perspective, handing it the text
 * typed into the field.
 */
public class OpenSearchOp extends Operation
{
    /**
     * Starts empty; setTextField replaces it, so the text has to be set before performAction runs.
     */
    private String m_text = "";

    public String getID()
    {
        return OperationNames.SEARCH_OPEN;
    }

    public void setTextField(String text)
    {
        m_text = text;
    }

    public boolean isEnabled(Object ctx, ErrorHandler handler)
    {
        // Any other context disables the operation, and performAction then does nothing.
        return ctx instanceof ViewPerspectiveContext;
    }

    public void performAction(Object ctx, ErrorHandler handler)
    {
        if (ctx instanceof ViewPerspectiveContext)
        {
            ((ViewPerspectiveContext) ctx).showPerspective(ViewPerspectiveContext.SEARCH, m_text);
        }
    }
}
