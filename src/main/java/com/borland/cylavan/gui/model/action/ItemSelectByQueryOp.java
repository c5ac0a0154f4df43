/*
 * Selects the items that satisfy a query the user builds for the container's item type. Each of
 * the container's items is evaluated against the query; matches become the selection and the rest
 * go to skipped.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.SelectByQueryComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.ViewMember;

/**
 * Select by query
 *
 */
public class ItemSelectByQueryOp extends ItemSelectOp
{
    protected IViewMembers getItemsToSelect(ItemContainer container, ErrorHandler h, ViewMemberList skipped)
    {
        //get user input, dialog etc.
        Type type = container.getItemType();
		// With no item type no dialog is shown, and the null result makes ItemSelectOp leave the
		// selection alone.
		if ( type != null)
		{
			SelectByQueryComponent selcomp = new SelectByQueryComponent();
			selcomp.setType(type);
			
			if (m_context.showOKCancel(selcomp,selcomp,container,selcomp.getDialogTitle(),selcomp))
			{
				Query qinfo = selcomp.getQuery();
				IViewMembers allItems = container.getAllItems();
				ViewMemberList selected = new ViewMemberList();
				int i,size = allItems.size();
				for(i=0;i<size;i++)
				{
					ViewMember item = allItems.getAt(i);
					// Every item lands in exactly one of selected or skipped; for example five
					// items with two matches give two selected and three skipped.
					if (qinfo.evaluate(null, item))
						selected.add(item);
					else
						skipped.add(item);
				}        
				return selected;
			}
		}
		
        // return null if there is no item type or the dialog was cancelled
        return null;
    }

    public String getID()
    {
        return "cylavan.item.selectbyquery";
    }
}
