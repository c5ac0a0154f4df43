/*
 * Switches an IViewTypeContext source to view type 1, which the class comment names tree view,
 * sending pre and post item hooks with empty member lists around the switch. It is enabled for any
 * IViewTypeContext and shows as toggled on while that context reports type 1 as showing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewTypeContext;
import com.borland.cylavan.gui.model.ViewMemberList;

/**
 * Changes the view in the container to Tree View.
 *
 */
public class ChangeTreeViewOp extends ToggleOperation
{
	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.itemlist.changetreeview";
	}

	/**
	 * @see Operation#performAction(Object, ErrorHandler)
	 */
	public void performAction(Object source, ErrorHandler handler)
	{
		if (	source != null &&
				source instanceof IViewTypeContext)
		{
			IViewTypeContext vtc =(IViewTypeContext)source;

    		ViewMemberList empty = new ViewMemberList();

            OperationListenerManager manager = OperationListenerManager.getManager();
            manager.preHookItems(new PreItemsOpEvent(source, empty, this));
			// Type 1 here must match the number checked in isToggleOn; the list view operation
			// uses 0 against the same context interface.
			vtc.showViewType(1);
			manager.postHookItems(new PostItemsOpEvent(source, empty, empty, empty, this));
		}
	}


	/**
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return (source != null && source instanceof IViewTypeContext);
	}

	/**
	 * @see ToggleOperation#isToggleOn(Object, ErrorHandler)
	 */
	public boolean isToggleOn(Object source, ErrorHandler handler)
	{
		return (source != null &&
				source instanceof IViewTypeContext &&
				((IViewTypeContext) source).isShowingViewType(1));
	}

}
