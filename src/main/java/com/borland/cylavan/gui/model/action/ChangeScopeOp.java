/*
 * Flips an IScopable source between full and partial scope, and reports the toggle as on while the
 * scope is full. Any IScopable enables it. Other sources, including null, disable it and make
 * performAction do nothing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IScopable;
import com.borland.cylavan.gui.model.ViewMemberList;

/**
 * Toggles the scope of an IScopable between full and partial scope.
 */
public class ChangeScopeOp extends ToggleOperation
{

	/**
	 * @see ToggleOperation#isToggleOn(Object, ErrorHandler)
	 */
	public boolean isToggleOn(Object source, ErrorHandler handler)
	{
		if (source != null && source instanceof IScopable)
		{
			IScopable sc = (IScopable) source;
			return sc.isFullScope();
		}

		return false;
	}

	/**
	 * @see Operation#getID()
	 */
	public String getID()
	{
		return "cylavan.itemlist.changescope";
	}

	/**
	 * @see Operation#performAction(Object, ErrorHandler)
	 */
	public void performAction(Object source, ErrorHandler handler)
	{
		if (source != null && source instanceof IScopable)
		{
			IScopable sc = (IScopable) source;
			// The current scope is read before the pre hook fires and its negation is then
			// written, so each call inverts the state; for example, full scope true becomes false.
			// The hooks receive empty member lists because no items change.
			boolean full = sc.isFullScope();
			ViewMemberList empty = new ViewMemberList();
			OperationListenerManager manager = OperationListenerManager.getManager();
			manager.preHookItems(new PreItemsOpEvent(source, empty, this));
			sc.setFullScope(!full);
			manager.postHookItems(new PostItemsOpEvent(source, empty, empty, empty, this));
		}
	}

	/**
	 * @see Operation#isEnabled(Object, ErrorHandler)
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return (source != null && source instanceof IScopable);
	}

}
