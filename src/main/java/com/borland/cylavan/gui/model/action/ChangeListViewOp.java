/*
 * Switches an IViewTypeContext source to the view type numbered 0, which the class comment names
 * change list view, between pre and post item hooks that carry empty member lists. Any
 * IViewTypeContext enables it, and the toggle is on while that context reports type 0 as showing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewTypeContext;
import com.borland.cylavan.gui.model.ViewMemberList;

/**
 * Changes the view in the container to Change List View.
 *
 */
public class ChangeListViewOp extends ToggleOperation
{
	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.itemlist.changelistview";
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
			// isToggleOn tests the same number, so any change to it must be made in both places.
			vtc.showViewType(0);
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
				((IViewTypeContext) source).isShowingViewType(0));
	}

}
