/*
 * Calls collapseAll on a source that implements ICollapsable. The operation is enabled only for
 * such sources, and a null or other source makes performAction do nothing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ICollapsable;

public class TreeCollapseAllOp extends Operation
{

	public TreeCollapseAllOp()
	{
	}

	public String getID()
	{
		return "cylavan.collapseall";
	}

	public void performAction(Object source, ErrorHandler handler)
	{
		if (source == null)
			return;

		if (source instanceof ICollapsable)
			((ICollapsable)source).collapseAll();
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source == null)
			return false;

		return (source instanceof ICollapsable);
	}
}
