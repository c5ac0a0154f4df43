/*
 * Expands every node of an ICollapsable source. Enablement is handed to the source's canExpandAll;
 * any other source, null included, is disabled and ignored.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ICollapsable;

public class ExpandAllOp extends Operation
{
    public String getID()
    {
        return "cylavan.expandall";
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        if(source instanceof ICollapsable)
        {
            ((ICollapsable)source).expandAll();
        }
    }
    
    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if(source != null && source instanceof ICollapsable)
            return ((ICollapsable)source).canExpandAll();

        return false;
    }
}
