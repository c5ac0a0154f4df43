/*
 * Starts a link by storing the valid selected items in the container's link support; a later
 * complete operation finishes it. canStartLink requires link support, a non-empty selection, a
 * writable view for the first item, an item type that is not restricted, and no link already
 * started. isEnabled also asks the base class check once canStartLink passes.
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

public class LinkCreateOp extends BulkItemsOperation
{
    public String getID()
    {
        return "cylavan.item.startlink"; //$NON-NLS-1$
    }

    private boolean canStartLink(Object source)
    {
        if (source != null && source instanceof ILinkSupport)
        {
            ILinkSupport s = (ILinkSupport)source;
            if (s.getLinkSupport() != null)
            {
                ItemContainer ic = (ItemContainer)source;
                IViewMembers vms = ic.getSelectedItems();
                if (vms.size() == 0)
                {
                    return false;
                }
                View v = vms.getAt(0).getView();
                if (SDKTypeUtils.isViewRO(v))
                {
                    return false;
                }
                Type type = ic.getItemType();
                if (SDKTypeUtils.isRestrictedType(type))
                {
                    return false;
                }
                // Starting is allowed only when no link has been started yet, the opposite of the
                // cancel and complete checks.
                return !s.getLinkSupport().isLinkStarted();
            }
        }
        
        return false;
    }

    protected boolean isEnabled(ItemContainer container,
            ErrorHandler errorHandler)
    {
        boolean ok = canStartLink(container);
        if (ok)
        {
            // The base class check runs only after the link-specific checks have passed.
            return super.isEnabled(container, errorHandler);
        }
        return false;
    }

    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList notUsed)
    {
        return list;
    }

    protected boolean isEnabled(IViewMembers list)
    {
        // Accepts a list only when getValid(false) has at least one member, so a selection with no
        // valid members turns the action off.
        return list.getValid(false).size() > 0;
    }

    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems,
            ErrorHandler errorHandler)
    {
        if (!canStartLink(container))
        {
            return false;
        }
        
        ILinkSupport s = (ILinkSupport)container;
        LinkSupport support = s.getLinkSupport();
        
        // The validItems handed in by the base class become the starting points of the link.
        support.setStartLinks(validItems);
        return true;
    }

    protected IViewMembers[] segregate(IViewMembers selection)
    {
        return new IViewMembers[] { selection };
    }
}
