/*
 * Base for operations that replace a container's selection with a computed subset, enabled for an
 * ItemContainer that allows multi-select and has at least one item. performAction fires a pre-hook
 * with all items, asks the subclass for the items to select while it fills skipped, and on a
 * non-null result fires a sub pre-hook, sets the selection and reports selected and skipped items
 * in a sub post-hook.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;

public abstract class ItemSelectOp extends Operation
{
    public boolean isEnabled( Object obj, ErrorHandler h)
    {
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
            opManager.preHookItems( new PreItemsOpEvent( obj,all,this));// veto.
            ViewMemberList skipped = new ViewMemberList();
            // Subclasses return null to leave the selection unchanged, and add the members they do
            // not choose to skipped.
            IViewMembers selectThese = getItemsToSelect(container,h,skipped);
            if (selectThese != null)
            {
                opManager.preSubHookItems( new PreItemsOpEvent( obj,all,this));
                container.setSelectedItems(selectThese);

                opManager.postSubHookItems( new PostItemsOpEvent( obj,selectThese, null, skipped, this));// completed.
            }
        }
        catch( Throwable e)
        {
            // Any Throwable from the hooks, the subclass or setSelectedItems reports all items as
            // failed and shows the error.
            opManager.postSubHookItems( new PostItemsOpEvent( obj, null, all, null, this));// report all as failed.
            m_context.showError(e);
        }
    }

    protected abstract IViewMembers getItemsToSelect( ItemContainer container, ErrorHandler h, ViewMemberList skipped);
}
