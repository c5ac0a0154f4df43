package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

/**
 * Define an action that will show the resolve merge dialog for a set
 * of differences.
 */
public class VCMItemPropertiesOp extends BulkItemsOperation
{

    Session m_session;


    VCMItemPropertiesOp(Session session)
    {
        m_session = session;
    }


    public String getID()
    {
        return "cylavan.vcmitem.properties";
    }


    /**
     * Items with no difference go to skipped. Valid items keep their selection order.
     */
    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
    {
        ViewMemberList validItems = new ViewMemberList();
        for (int i = 0; i < list.size(); i++) {
            ViewMember item = list.getAt(i);
            if (isActionForItem(item))
                validItems.add(item);
            else
                skipped.add(item);
        }
        return validItems;
    }


    /**
     * Return the first non-null difference returned by the session's methods
     */
    private ItemDifference getDifferenceForItem(Item item) {
        ItemDifference diff = null;
        if (item.getView() instanceof MergePreview) {
            // Items in a merge preview are looked up as merged items first.
            diff = m_session.getDifferencesForMergedItem(item);
        }

        // Otherwise fall back to the source item, then the target item.
        if (diff == null) {
            diff = m_session.getDifferencesForSourceItem(item);
            if (diff == null)
                diff = m_session.getDifferencesForTargetItem(item);
        }

        return diff;
    }


    private boolean isActionForItem(ViewMember item)
    {
        ItemDifference diff = item instanceof Item ? getDifferenceForItem((Item)item) : null;
        return diff != null;
    }


    protected boolean isEnabled(IViewMembers list)
    {
        // The op is enabled as soon as any item has a difference. The scan runs from the end of
        // the list.
        for (int i = list.size()-1; i>=0; i--) {
            if (isActionForItem(list.getAt(i)))
                return true;
        }
        return false;
    }


    protected boolean doBulkOperation(ItemContainer view, IViewMembers validItems, ErrorHandler handler)
    {
        boolean refresh = false;
        for(int i=0; i<validItems.size(); i++) {
            ViewMember vm = validItems.getAt(i);

            ItemDifference diff = vm instanceof Item ? getDifferenceForItem((Item)vm) : null;
            if (diff != null)
            {
                // |= does not short-circuit, so every item's dialog is still shown after one of
                // them returns true.
                refresh |= DialogUtils.showVCMItemResolveMerge(view, diff);
            }
        }
        if (refresh)
            // Refresh the properties of the items after a resolve.
            view.refreshProperties(validItems);

        return refresh;
    }


    /**
     * The whole selection is kept as one group.
     */
    protected IViewMembers[] segregate(IViewMembers selection)
    {
        return new IViewMembers[] { selection };
    }

}
