/*
 * Calls expandAll on a source that implements ICollapsable. The operation is enabled only for such
 * sources, and a null or other source makes performAction do nothing.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ICollapsable;

public class TreeExpandAllOp extends Operation
{

	public TreeExpandAllOp()
	{
	}

	public String getID()
	{
		return "cylavan.expandall";
	}

	public void performAction(Object source, ErrorHandler handler)
	{
		if (source == null)
			return;

		if (source instanceof ICollapsable)
			((ICollapsable)source).expandAll();
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		if (source == null)
			return false;

		return (source instanceof ICollapsable);
	}
}
