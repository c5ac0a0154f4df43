package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * The CylaVan server admin command; it performs no action itself.
 */
public class ToolsServerAdminOp extends Operation
{

	public ToolsServerAdminOp()
	{
	}

	public String getID()
	{
		return "cylavan.tools.serveradmin";
	}

	public void performAction(Object source, ErrorHandler handler)
	{
	}

	/**
	 * Enabled for any source, including null.
	 */
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return true;
	}

}
