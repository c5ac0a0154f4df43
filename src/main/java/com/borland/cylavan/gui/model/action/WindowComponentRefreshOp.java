package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Refresh the VCM component only in the active MDI window, without
 * a refresh from the server.
 */
public class WindowComponentRefreshOp extends DesktopOperation
{
	/**
	 * Not final and package-visible. The only constructor always replaces the initial value with
	 * its argument.
	 */
	boolean m_scrollToItem = true;
	/**
	 * Constructor.
	 * @param scrollToItem if true, then scroll to the last retrieved item after the refresh
	 */
	public WindowComponentRefreshOp(boolean scrollToItem)
	{ 
		m_scrollToItem = scrollToItem;
	}
	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// The first two arguments match a non-collapsing WindowComponentCollapseOp, plus the
		// scroll flag. Does nothing with no active view.
		if (desktop.getActiveView() != null)
			desktop.refreshActiveView(false, false, m_scrollToItem);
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
		return "cylavan.window.componentrefresh"; //$NON-NLS-1$
	}
	
	public boolean keepFocus()
	{
		return true;
	}
}
