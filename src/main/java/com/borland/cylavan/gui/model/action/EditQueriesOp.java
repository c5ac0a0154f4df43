/*
 * Operation that opens the query editing dialog through m_context for a source implementing
 * IFilteredItems. A null source or any other type leaves it disabled and makes performAction
 * return without acting.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;

public class EditQueriesOp extends Operation
{
    public String getID()
    {
        return "cylavan.itemlist.editqueries";
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        if(source == null)
            return;

        if(source instanceof IFilteredItems)
        {
            m_context.showEditQueriesDialog(source);
        }        
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if(source == null)
            return false;

        return source instanceof IFilteredItems;
    }
}
