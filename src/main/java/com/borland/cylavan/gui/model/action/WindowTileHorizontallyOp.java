/*
 * Desktop action that tiles the desktop's windows by passing arrangement code 1 to arrangeDesktop,
 * and is enabled only while an active view exists.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Tile the MDIWindows Horizontally
 **/
public class WindowTileHorizontallyOp extends DesktopOperation
{

	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// Repeats the isEnabled test so that a direct call with no active view leaves the desktop
		// untouched.
		if (desktop.getActiveView() != null)
			desktop.arrangeDesktop(1);	}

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
		return "cylavan.window.tilehorizontally"; //$NON-NLS-1$
	}
}
