package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Reopen the root VCM component in the active window.
 */
public class WindowFullRefreshOp extends DesktopOperation
{
	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// Passing true as the first argument is what separates this from the component refresh
		// ops, which pass false.
		if (desktop.getActiveView() != null)
			desktop.refreshActiveView(true, false);
	}

	/**
	 * @see DesktopOperation#isEnabled
	 */
	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return desktop.getActiveView() != null;
	}
	/**
	 * @see DesktopOperation#getID
	 */
	public String getID()
	{
		return "cylavan.window.fullrefresh"; //$NON-NLS-1$
	}
	
	public boolean keepFocus()
	{
		return true;
	}
}
