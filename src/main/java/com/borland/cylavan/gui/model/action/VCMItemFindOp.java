/*
 * Base for the find-next and find-previous operations over a view's items. A subclass supplies the
 * set of matching items from the merge session's differences, and getNextItem walks the
 * container's item list from the current selection to the first member of that set. Enablement and
 * the action both call getNextItem, so each enablement check repeats the full search, and the
 * action selects the item found. The direction is fixed per instance by the constructor.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

/**
 * A class which finds items with a matching characteristic.
 */
public abstract class VCMItemFindOp extends ItemOperation
{

    /**
     * True to search toward higher indexes of the container's item list, false toward lower ones.
     */
    protected boolean m_findForward;


    VCMItemFindOp(boolean forward)
    {
        m_findForward = forward;
    }


    protected boolean isEnabled(ItemContainer container, ErrorHandler handler)
    {
        return getNextItem(container) != null;
    }


    protected void cleanup()
    {
    }


    protected void performItemsAction(ItemContainer container, ErrorHandler handler)
    {
        ViewMember item = getNextItem(container);
        if (item != null)
            container.setSelectedItems(new ViewMemberList(item));
    }


    protected abstract ObjectSet getMatchingItems(ItemDifference[] diffs, Type type);


    /**
     * Returns null when the container has no merge view or the session reports no differences;
     * getNextItem treats null and an empty set alike as no match.
     */
    protected ObjectSet getMatchingItems(ItemContainer container)
    {
        MergePreview view = DialogUtils.getVCMView(container);
        if (view != null) {
            Session session = view.getSession();
            ItemDifference[] diffs = session.getDifferences();
            if (diffs != null)
                return getMatchingItems(diffs, container.getItemType());
        }
        return null;
    }


    protected ViewMember getNextItem(ItemContainer container)
    {
        IViewMembers items = container.getAllItems();
        IViewMembers selItems = container.getSelectedItems();
        int index;
        // The anchor is the first selected item when searching forward and the last when searching
        // backward, found by identity (==) scanning from the end. With five items and the anchor
        // at index 2, forward checks 3 and 4, and backward checks 1 then 0.
        if (selItems.size() > 0) {
            // Start past selection
            ViewMember selItem = selItems.getAt(m_findForward ? 0 : (selItems.size() - 1));
            for(index=items.size()-1; index>=0; index--) {
                if (selItem == items.getAt(index))
                    break;
            }
        }
        else
            index = m_findForward ? -1 : items.size();
        ObjectSet set = getMatchingItems(container);
        if (set != null && set.size() > 0) {
            if (m_findForward) {
                for (int i=index+1; i<items.size(); i++) {
                    if (set.contains(items.getAt(i))) {
                        return items.getAt(i);
                    }
                }
            }
            else {
                for (int i=index-1; i>=0; i--) {
                    if (set.contains(items.getAt(i))) {
                        return items.getAt(i);
                    }
                }

            }
        }

        return null;
    }
}
