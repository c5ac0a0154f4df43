/*
 * Shows the account component for the logged-in user of the active view's server in an OK/Cancel
 * dialog. It is enabled only while the desktop has an active view.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.MyAccountComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Server;
import com.cylavan.View;

/**
 * An operation that shows the account dialog for the logged in user.
 */
public class ToolsMyAccountOp extends DesktopOperation
{
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler h)
	{
		View v = desktop.getActiveView();
		// Repeats the isEnabled rule, so a call with no active view does nothing.
		if (v != null)
		{
			Server s = v.getServer();
			MyAccountComponent component = new MyAccountComponent(s.getLoggedInUser());
			m_context.showOKCancel(component, desktop, Res.getString(Res.TITLE_MY_ACCOUNT), component);
		}
	}

	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
	{
		return desktop.getActiveView() != null;
	}

	public String getID()
	{
		return "cylavan.myaccount";
	}
}
