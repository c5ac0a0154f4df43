/*
 * Lets the user change the grouping of a filtered item list in an OK/Cancel dialog. The dialog
 * opens with the filter's type and current groupings. Only when showOKCancel returns true are the
 * chosen groupings written back, and filterChanged is called so the list applies them.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.SortAndGroupComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IFilteredItems;
import com.cylavan.Filter;

/**
 * An operation to do sorting and grouping of a list.
 */
public class SortAndGroupOp extends Operation
{

	public SortAndGroupOp()
	{
	}

	public String getID()
	{
		return "cylavan.itemlist.sortandgroup";
	}

	public void performAction(Object source, ErrorHandler handler)
	{
		if (source == null)
			return;

		if (source instanceof IFilteredItems)
		{
			IFilteredItems items = (IFilteredItems)source;
			Filter filter = items.getFilter();
			// A source without a filter does nothing, even though isEnabled still returns true for
			// it.
			if (filter != null)
			{
				SortAndGroupComponent comp = new SortAndGroupComponent();
				comp.initFromType(filter.getType());
				comp.setSelectedInfo(filter.getGroupings());
				if (m_context.showOKCancel(comp, source, comp.getDialogTitle(), null))
				{
					filter.setGroupings(comp.getSelectedInfo());
					items.filterChanged();
				}
			}
		}
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source == null)
			return false;

		return (source instanceof IFilteredItems);
	}

}
