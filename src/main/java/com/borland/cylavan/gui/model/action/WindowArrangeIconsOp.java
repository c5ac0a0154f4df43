package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Arrange the icons in the active MDIWindow
 */
public class WindowArrangeIconsOp extends DesktopOperation
{

	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// This null check repeats isEnabled, so a call with no active view does nothing. Each
		// window arrangement op passes a different code.
		if (desktop.getActiveView() != null)
			desktop.arrangeDesktop(3);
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
		return "cylavan.window.arrangeicons"; //$NON-NLS-1$
	}
}
