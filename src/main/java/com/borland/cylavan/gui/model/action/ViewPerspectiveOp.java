package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;

/**
 * The ViewPerspectiveOp by default provides the main ViewComponent
 * display from the list of View Nodes
 *
 */
public class ViewPerspectiveOp extends ToggleOperation
{
    /**
     * The identifier for the perspective this operation
     * controels.
     */
    protected final String m_perspective;

    /**
     * Reference a View perspective
     */
    public ViewPerspectiveOp(String perspective)
    {
        // The perspective string becomes part of the ID, so each perspective needs its own
        // operation instance.
        m_perspective = perspective;
    }

    public String getID()
    {
        // A perspective named "files" gives "cylavan.view.perspective.files".
        return "cylavan.view.perspective." + m_perspective;
    }

    /**
     * The perspective is on if the View represented by the <code>source</code>
     * is currently showing this perspective.
     */
    public boolean isToggleOn(Object source, ErrorHandler h)
    {
        ViewPerspectiveContext cxt = getViewPerspectiveContext(source);
        // Uses the context's shown perspective when the source provides one, and otherwise asks
        // DialogUtils about the source.
        return m_perspective.equals(cxt != null
            ? cxt.getShownPerspective().getID()
            : DialogUtils.getViewPerspective(source));
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        // Always enabled; whether it is on is reported by isToggleOn.
        return true;
    }

    /**
     * Show the perspective.
     */
    public void performAction(Object source, ErrorHandler handler)
    {
        ViewPerspectiveContext cxt = getViewPerspectiveContext(source);
        if (cxt != null)
            cxt.showPerspective(m_perspective);
        else
            // Should not be null, but if the source is broken then we
            // try to do the best we can given the viewnode that is selected
            DialogUtils.showViewPerspective(source, m_perspective, null);
    }


    /**
     * Get the ViewPerspectiveContext if the source implements this interface.
     * Otherwise return null.
     */
    private ViewPerspectiveContext getViewPerspectiveContext(Object source)
    {
        // Names the same ViewPerspectiveContext type that is imported above.
        return source instanceof com.borland.cylavan.gui.model.ViewPerspectiveContext
            ? (com.borland.cylavan.gui.model.ViewPerspectiveContext) source
            : null;
    }
}
