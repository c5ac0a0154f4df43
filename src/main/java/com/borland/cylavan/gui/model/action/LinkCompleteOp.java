/*
 * Finishes a pending link by connecting the items where it was started to the items now selected.
 * canCompleteLink controls both isEnabled and doBulkOperation. It requires a started link, a
 * non-empty selection, a writable view for the first item, an item type that is not restricted,
 * and a selection that the link support accepts. After the links are completed, the properties of
 * that selection are refreshed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkSupport;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Type;
import com.cylavan.View;

public class LinkCompleteOp extends BulkItemsOperation
{
    public String getID()
    {
        return "cylavan.item.completelink"; //$NON-NLS-1$
    }

    private boolean canCompleteLink(Object source)
    {
        if (source != null && source instanceof ILinkSupport)
        {
            ILinkSupport s = (ILinkSupport)source;
            // The source must also be an ItemContainer, because the selection and the item type
            // are read from it.
            if (s.getLinkSupport() != null && s.getLinkSupport().isLinkStarted() && source instanceof ItemContainer)
            {
                ItemContainer c = (ItemContainer)source;

                IViewMembers vms = c.getSelectedItems();
                if (vms.size() == 0)
                {
                    return false;
                }
                
                // Only the first selected item's view is tested for read-only.
                View v = vms.getAt(0).getView();
                if (SDKTypeUtils.isViewRO(v))
                {
                    return false;
                }
                Type type = c.getItemType();
                if (SDKTypeUtils.isRestrictedType(type))
                {
                    return false;
                }
                return s.getLinkSupport().canComplete(c.getSelectedItems());
            }
        }
        
        return false;
    }

    protected boolean isEnabled(ItemContainer container,
            ErrorHandler errorHandler)
    {
        return canCompleteLink(container);
    }

    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList notUsed)
    {
        return list;
    }

    protected boolean isEnabled(IViewMembers list)
    {
        return true;
    }

    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems,
            ErrorHandler errorHandler)
    {
        if (!canCompleteLink(container))
        {
            return false;
        }
        
        ILinkSupport s = (ILinkSupport)container;
        LinkSupport support = s.getLinkSupport();
        
        // Uses the container's current selection, not the validItems argument.
        IViewMembers  selection = container.getSelectedItems();
        support.completeLinks(selection, errorHandler);
        
        // Refreshes the properties of the same selection that was just linked.
        container.refreshProperties(selection);
        
        return true;
    }

    protected IViewMembers[] segregate(IViewMembers selection)
    {
        return new IViewMembers[] { selection };
    }
}
