/*
 * Selects every item in a container. It is enabled only for a non-null ItemContainer that allows
 * multi-select and holds at least one item. performAction sends a pre-hook event with all items,
 * selects them all, then sends a post-hook event listing all of them as succeeded.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;

public class ItemSelectAllOp extends Operation
{
    public boolean isEnabled( Object obj, ErrorHandler h)
    {
        if (obj == null)
        {
            return false;
        }
        if (!(obj instanceof ItemContainer))
        {
            return false;
        }
        ItemContainer container = (ItemContainer) obj;
        if (!container.getAllowsMultiSelect())
        {
            return false;
        }
        IViewMembers all = container.getAllItems();
        return (all != null && all.size() > 0);
    }

    public void performAction( Object obj, ErrorHandler h)
    {
        if (!(obj instanceof ItemContainer))
        {
            return;
        }
        ItemContainer container = (ItemContainer) obj;
        OperationListenerManager opManager = OperationListenerManager.getManager();
        IViewMembers all = container.getAllItems();
        try
        {
            opManager.preHookItems( new PreItemsOpEvent( obj, all, this));// veto.
            container.selectAll();

            opManager.postHookItems( new PostItemsOpEvent( obj,all,null,null,this));// completed.
        }
        catch( Throwable e)
        {
            // Any Throwable from the hooks or selectAll ends here: all items are reported as
            // failed through the sub post-hook and the error is shown.
            opManager.postSubHookItems( new PostItemsOpEvent( obj,null,all,null,this));// report all as failed.
            m_context.showError(e);
        }
    }

    public String getID()
    {
        return "cylavan.item.selectall";
    }
}
