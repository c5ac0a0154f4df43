/*
 * Opens the sort dialog of an ILinkedItem source and is enabled only for such sources; a null or
 * other source is ignored.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkedItem;

public class LinkedItemSortAndGroupOp extends Operation
{
    public String getID()
    {
        return "cylavan.itemlist.sortandgroup";
    }

    /**
     * The instanceof test already rejects null, and any other source type does nothing.
     */
    public void performAction(Object source, ErrorHandler handler)
    {
        if(source == null)
            return;
        if(source instanceof ILinkedItem)
        {
            ILinkedItem items = (ILinkedItem)source;
            items.showSortDialog();
        }
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        if(source == null)
            return false;
        if(source instanceof ILinkedItem)
            return true;
        else
            return false;
    }
}
