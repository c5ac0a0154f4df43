package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * The Desktop class extends this Operation to execute its operations on a Desktop
 */

public abstract class DesktopOperation extends Operation
{
	public abstract void performDesktopAction(CylaVanDesktop desktop, ErrorHandler errHandler);
	public abstract boolean isEnabled(CylaVanDesktop desktop, ErrorHandler errHandler);

	/**
	 * Performs the operation if the source is a CylaVanDesktop; otherwise does nothing.
	 * @param ob an object that was the source of the event
	 * @param errHandler the error handler for use during the operations
	 */
	@Override
	public void performAction(Object ob, ErrorHandler errHandler)
	{
		// Sources that are not a CylaVanDesktop, including null, are ignored without error.
		if (ob instanceof CylaVanDesktop)
			performDesktopAction((CylaVanDesktop)ob, errHandler);
	}

	/**
	 * @param ob an object that was the source of the event
	 * @param errHandler the error handler for use during the operations
	 * @return true if this operation is enabled and can be performed
	 */
	@Override
	public boolean isEnabled(Object ob, ErrorHandler errHandler)
	{
		// The cast picks the abstract CylaVanDesktop overload. Without it, the call would resolve
		// to this method again and recurse forever.
		if (ob instanceof CylaVanDesktop)
			return isEnabled((CylaVanDesktop)ob, errHandler);
		// Any non-desktop source, including null, reports the operation as disabled.
		return false;
	}

	/**
	 * Return true to always keep focus to a specific Perspective after the Operation is
	 * completed. This is useful for operations that will cause your Perspective to grab
	 * the focus.
	 */
	@Override
	public boolean keepFocus()
	{
		// Desktop operations always ask to keep focus on the current perspective once they finish.
		return true;
	}

}
