/*
 * Collapses every node of an ICollapsable source and leaves other sources alone.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ICollapsable;

/**
 * Operation that collapses all nodes in a tree.
 *
 */
public class CollapseAllOp extends Operation
{
    public String getID()
    {
        return "cylavan.collapseall";
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        // performAction does not consult canCollapseAll, so a direct call collapses the nodes even
        // when the query would disable the action.
        if (source instanceof ICollapsable)
        {
            ((ICollapsable)source).collapseAll();
        }
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if (source == null)
        {
            return false;
        }
        // Enablement is delegated to canCollapseAll, and every other source type gives false.
        if (source instanceof ICollapsable)
        {
            return ((ICollapsable)source).canCollapseAll();
        }
        return false;
    }
}
