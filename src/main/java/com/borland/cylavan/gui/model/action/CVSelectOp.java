/*
 * Selects in the desktop the item behind a change viewer's selected change, or its selected change
 * package. For a change, the container's selected side picks the source or target item.
 * LinkSelectItemOp.validItem then checks that item against the desktop and the change's creation
 * time. performAction runs preHookItems, then preSubHookItems and postSubHookItems around the
 * select, then postHookItems with the outcome.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Change;
import com.cylavan.ChangePackage;
import com.cylavan.ViewMember;

public class CVSelectOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.select";
    }

    public boolean keepFocus()
    {
        return true;
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (!(source instanceof IChangeContainer))
            return false;
        IChangeContainer cc = (IChangeContainer)source;

        if (cc.getSelectedChanges().length != 1)
            return false;

        Change changes[] = cc.getSelectedChanges();
        if (changes.length != 1)
            return false;
        Change change = changes[0];
        if (change != null)
        {
            // The link on the side the container has selected must exist, or the change cannot be
            // selected.
            if (cc.isSourceSelected() && change.getSourceLink() == null)
                return false;
            if (cc.isTargetSelected() && change.getTargetLink() == null)
                return false;
            return true;
        }
        else
        {
            ChangePackage cp[] = cc.getSelectedChangePackages();
            return (cp.length == 1);
        }
    }

    public void performAction(Object source, ErrorHandler h)
    {
        ViewMember toSelect = null;
        // The cast relies on isEnabled having already accepted the source as an IChangeContainer.
        IChangeContainer cc = (IChangeContainer)source;
        CylaVanDesktop desktop = DialogUtils.getDesktop(source);
        Change change = cc.getFirstSelectedChange();
        if (change != null)
        {
            toSelect = cc.isSourceSelected() ? change.getSourceItem() : change.getTargetItem();
            // The item passed on is whatever validItem returns for the desktop and the change's
            // creation time.
            toSelect = LinkSelectItemOp.validItem(toSelect, desktop, change.getCreatedTime());
        }
        else
        {
            toSelect = cc.getFirstSelectedChangePackage();
        }
        OperationListenerManager manager = OperationListenerManager.getManager();
        ViewMemberList items = new ViewMemberList();
        items.add(toSelect);
        manager.preHookItems(new PreItemsOpEvent(source, items, this));
        // All three result lists start null; after a normal return, exactly one of succeeded or
        // failed holds the one-item list.
        boolean ret = false;
        IViewMembers succeeded = null;
        IViewMembers skipped = null;
        IViewMembers failed = null;
        try
        {
            manager.preSubHookItems(new PreItemsOpEvent(source, items, this));
            ret = LinkSelectItemOp.selectInView(toSelect, desktop, m_context);
            if (ret)
                succeeded = items;
            else
                failed = items;
            manager.postSubHookItems(new PostItemsOpEvent(source, succeeded, skipped, failed, this));
        }
        catch (Throwable t)
        {
            // If selectInView throws, succeeded and failed are still null, so this sub-hook
            // reports the item as failed while the outer post hook below receives no lists.
            m_context.showError(t);
            manager.postSubHookItems(new PostItemsOpEvent(source, null, null, items, this));
        }
        // The outer post hook runs on both paths, after the sub-hooks.
        PostItemsOpEvent postevent = new PostItemsOpEvent(source, succeeded, skipped, failed, this);
        manager.postHookItems(postevent);
    }
}
