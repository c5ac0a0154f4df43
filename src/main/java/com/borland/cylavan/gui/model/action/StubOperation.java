/*
 * Base for placeholder operations: each is enabled only while the shared static enableStubs flag
 * is true, and performing one only warns that its ID is not implemented.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.UserInput;

public abstract class StubOperation extends Operation
{
	public static boolean enableStubs = false;

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return enableStubs;
	}

	public void performAction(Object source, ErrorHandler handler)
	{
		UserInput.showWarning(handler, "Not implemented: " + this.getID());
	}
}
