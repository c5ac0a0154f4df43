/*
 * Opens the item editor for the source or target item of the single selected change in a change
 * viewer container. getItem picks the source item when the container reports its source side
 * selected, and the target item otherwise. Enablement requires exactly one selected change and a
 * non-null item.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Change;
import com.cylavan.Item;

public class CVItemPropertiesOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.itemprops";
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (!(source instanceof IChangeContainer))
            return false;
        IChangeContainer cc = (IChangeContainer)source;
        if (cc.getSelectedChanges().length != 1)
            return false;
        return getItem(source) != null;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        Item item = getItem(source);
        if (item != null)
        {
            boolean forceReadOnly = false;
            // The item opens at index 0 of a one-member list, with forceReadOnly false.
            m_context.editItems(source, new ViewMemberList(item), 0, true, forceReadOnly);
        }
    }

    private Item getItem(Object source)
    {
        if (source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            Change change = cc.getFirstSelectedChange();
            if (change != null)
            {
                return (cc.isSourceSelected() ? change.getSourceItem() : change.getTargetItem());
            }
        }

        return null;
    }
}
