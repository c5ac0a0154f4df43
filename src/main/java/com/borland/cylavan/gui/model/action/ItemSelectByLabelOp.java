/*
 * Selects the items that carry a label the user picks. It gives ItemSelectOp the items to select:
 * the label dialog is bound to the view of the container's first item, and after OK the labeled
 * items are returned while the others go to skipped.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.SelectByLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;

/**
 * Select items by label.
 */
public class ItemSelectByLabelOp extends ItemSelectOp
{
    public String getID()
    {
        return "cylavan.item.selectbylabel";
    }

    protected IViewMembers getItemsToSelect(ItemContainer container, ErrorHandler h, ViewMemberList skipped)
    {
        IViewMembers allItems = container.getAllItems();
        if (allItems == null || allItems.size() == 0)
        {
            // A missing or empty item list, like a cancelled dialog, returns null, so ItemSelectOp
            // leaves the selection unchanged.
            return null;
        }
        View view = allItems.getAt(0).getView();

        //get user input, dialog etc.
        SelectByLabelComponent selcomp = new SelectByLabelComponent();
        selcomp.setView(view);

        if (m_context.showOKCancel(selcomp,selcomp,container,selcomp.getDialogTitle(),selcomp))
        {
            Label l = selcomp.getLabel();
            // The labeled items are turned into IDs and looked up in the container's own list; the
            // lookup with false feeds skipped and the lookup with true is returned.
            Item selectItems[] = (Item[]) l.getLabeledItems(new ViewMemberCollection(allItems.toItemArray())).toArray(new Item[0]);
            ViewMemberList selectList = new ViewMemberList(selectItems);
            int[] selectIDs = selectList.getIDs();
            skipped.addAll(allItems.getFromIDs(selectIDs,false));
            return allItems.getFromIDs(selectIDs,true);
        }
        else
        {
            return null;
        }
    }
}
