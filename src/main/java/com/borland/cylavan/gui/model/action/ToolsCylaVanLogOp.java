/*
 * Always-enabled operation that shows a log viewer in an OK dialog titled from the resource
 * bundle.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CylaVanLogViewer;
import com.borland.cylavan.gui.model.ErrorHandler;

/**
 * An operation that shows the CylaVan log.
 */
public class ToolsCylaVanLogOp extends Operation
{

	public ToolsCylaVanLogOp()
	{
	}

	public String getID()
	{
		return "cylavan.tools.starteamlog";
	}

	public void performAction(Object source, ErrorHandler h)
	{
		// A new viewer is built on each call.
		CylaVanLogViewer viewer = new CylaVanLogViewer();
		m_context.showOK(viewer, source, Res.getString(Res.CYLAVAN_LOG_VIEWER_TITLE));
	}

	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return true;
	}

}
