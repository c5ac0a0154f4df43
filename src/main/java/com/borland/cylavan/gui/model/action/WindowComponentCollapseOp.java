package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

/**
 * Refresh the VCM component only in the active MDI window, without
 * a refresh from the server, collapsing it if requested.
 */
public class WindowComponentCollapseOp extends DesktopOperation
{
	/**
	 * The only constructor always overwrites this, so the initializer never takes effect.
	 */
	private boolean m_collapse = false;
    
	/**
	 * Constructor.
	 */
	public WindowComponentCollapseOp(boolean collapse)
	{ 
		m_collapse = collapse;
	}
	/**
	 * @see DesktopOperation#performDesktopAction
	 */
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler)
	{
		// Passing false skips the server refresh, unlike WindowFullRefreshOp, which passes true.
		// Skipped entirely when no view is active.
		if (desktop.getActiveView() != null)
			desktop.refreshActiveView(false, m_collapse);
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
		return "cylavan.window.componentcollapse"; //$NON-NLS-1$
	}
	
	public boolean keepFocus()
	{
		return true;
	}
}
