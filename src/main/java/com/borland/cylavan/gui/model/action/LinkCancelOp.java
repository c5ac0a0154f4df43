/*
 * Cancels a link that was started on the container and not yet completed. Enablement and execution
 * both depend only on whether the container's link support reports a started link. The selection
 * is passed through unfiltered and as one group, so the items' own state does not matter.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkSupport;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.ViewMemberList;

public class LinkCancelOp extends BulkItemsOperation
{
    public String getID()
    {
        return "cylavan.item.cancellink"; //$NON-NLS-1$
    }

    /**
     * Returns false when the source does not implement ILinkSupport or returns no link support
     * object.
     */
    private boolean canCancelLink(Object source)
    {
        if (source != null && source instanceof ILinkSupport)
        {
            ILinkSupport s = (ILinkSupport)source;
            if (s.getLinkSupport() != null)
            {
                return s.getLinkSupport().isLinkStarted();
            }
        }
        
        return false;
    }

    protected boolean isEnabled(ItemContainer container,
            ErrorHandler errorHandler)
    {
        return canCancelLink(container);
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
        // The started-link state is read again at run time rather than taken from the earlier
        // isEnabled result.
        if (!canCancelLink(container))
        {
            return false;
        }
        
        ILinkSupport s = (ILinkSupport)container;
        LinkSupport support = s.getLinkSupport();
        support.cancelLinks();
        
        return true;
    }

    /**
     * Returns the whole selection as a single group, without splitting it.
     */
    protected IViewMembers[] segregate(IViewMembers selection)
    {
        return new IViewMembers[] { selection };
    }
}
