package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Cascade the MDI windows in the desktop
 **/
public class WindowCascadeOp extends DesktopOperation
{

	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// Arrangement is skipped with no active view, which matches isEnabled. The code passed
		// differs from the other arrangement ops.
		if (desktop.getActiveView() != null)
			desktop.arrangeDesktop(0);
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
		return "cylavan.window.cascade"; //$NON-NLS-1$
	}
}
