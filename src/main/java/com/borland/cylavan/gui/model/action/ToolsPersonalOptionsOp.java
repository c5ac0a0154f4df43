/*
 * Always-enabled operation that asks the context to show the personal options for the source and
 * passes on the error handler.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * Shows the personal options dialog.
 */
public class ToolsPersonalOptionsOp extends Operation
{
	public ToolsPersonalOptionsOp()
	{
	}

	public String getID()
	{
		return "cylavan.tools.personaloptions";
	}

	public void performAction(Object source, ErrorHandler h)
	{
		m_context.showPersonalOptions(source, h);
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return true;
	}

}
