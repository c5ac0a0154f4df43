/*
 * Operation that opens the filter editing dialog through m_context for a source implementing
 * IFilteredItems; for any other source, null included, it is disabled and does nothing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;

public class EditFiltersOp extends Operation
{
    public String getID()
    {
        return "cylavan.itemlist.editfilters";
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        if(source != null && source instanceof IFilteredItems)
        {
            m_context.showEditFiltersDialog(source);
        }
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if(source != null && source instanceof IFilteredItems)
        {
            return true;
        }
        
        return false;
    }
}
