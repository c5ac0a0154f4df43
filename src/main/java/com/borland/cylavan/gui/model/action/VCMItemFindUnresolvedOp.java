/*
 * Find operation for merged items whose difference is still unresolved. It keeps the base class's
 * direction and starting-point rules but replaces getNextItem with a per-item lookup in the merge
 * session, so each candidate is checked with getDifferencesForMergedItem instead of against a
 * precomputed set. isEnabled adds a counting shortcut that skips this search when many items have
 * differences.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Item;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class VCMItemFindUnresolvedOp extends VCMItemFindOp
{

    /**
     * Passing this count, that is reaching the 1001st item with a difference, makes isEnabled
     * return true at once.
     */
    private static int DIFFERENCE_THRESHOLD_FOR_ENABLEMENT_TEST = 1000;

    VCMItemFindUnresolvedOp(boolean forward)
    {
        super(forward);
    }


    public String getID()
    {
        return "cylavan.vcmitem.findunresolved";
    }

    /**
     * Searching for the next unresolved item can be expensive on large views.
     * If more than DIFFERENCE_THRESHOLD_FOR_ENABLEMENT_TEST items have
     * differences, the operation is simply enabled without that search.
     */
    protected boolean isEnabled(ItemContainer container, ErrorHandler handler)
    {
        // Count the items with differences; past the threshold, enable
        // without looking for the next unresolved item.
        MergePreview view = DialogUtils.getVCMView(container);
        // Without a merge view there is no session to consult, so the operation is disabled.
        if (view != null)
        {
            Session session = view.getSession();
            int numDifferences = 0;
            IViewMembers items = container.getAllItems();
            // Every member of the container must be an Item, or the cast throws
            // ClassCastException; the same holds in getNextItem.
            for (int i =0; i<items.size(); i++)
            {
                Item itm = (Item)items.getAt(i);
                ItemDifference dif = session.getDifferencesForMergedItem(itm);
                if ((dif != null))
                {
                    numDifferences++;
                    if (numDifferences > DIFFERENCE_THRESHOLD_FOR_ENABLEMENT_TEST)
                        return true;
                }
            }

            // At or below the threshold the answer comes from a real search, so enablement then
            // reflects whether an unresolved item lies past the selection in the chosen direction.
            return getNextItem(container) != null;
        }
        else
            return false;

    }

    /**
     * Applies the same unresolved test as getNextItem, plus a type check; differences whose merged
     * item is null are skipped.
     */
    protected ObjectSet getMatchingItems(ItemDifference[] diffs, Type type)
    {
        ObjectSet set = new ObjectSet();
        for (int i = 0; i < diffs.length; i++) {
            ItemDifference dif = diffs[i];
            Item item = dif.getMergedItem();
            if (item != null && item.getType().equals(type) && dif.isUnresolved())
                set.add(item);
        }
        return set;
    }


    protected ViewMember getNextItem(ItemContainer container)
    {
        IViewMembers items = container.getAllItems();
        IViewMembers selItems = container.getSelectedItems();
        int index;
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
        // Unlike the base class, the scan stops at the first unresolved item, so only the items up
        // to the hit are looked up in the session; with no merge view it returns null.
        MergePreview view = DialogUtils.getVCMView(container);
        if (view != null) {
            Session session = view.getSession();
            if (m_findForward) {
                for (int i=index+1; i<items.size(); i++) {
                    Item itm = (Item)items.getAt(i);
                    ItemDifference dif = session.getDifferencesForMergedItem(itm);
                    if ((dif != null) && (dif.isUnresolved()))
                        return itm;
                }
            }
            else {
                for (int i=index-1; i>=0; i--) {
                    Item itm = (Item)items.getAt(i);
                    ItemDifference dif = session.getDifferencesForMergedItem(itm);
                    if ((dif != null) && (dif.isUnresolved()))
                        return itm;
                }
            }
        }

        return null;
    }
}
