package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;

public class ProjectCloseOp extends DesktopOperation
{
	public ProjectCloseOp(){}

	/**
	 * Close active views in the desktop.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		// No active-view check here; isEnabled keeps the action disabled while there is no active
		// view.
		desktop.closeActiveView();
	}

	/**
	 * Check to see if the action is enabled given the current context. 
	 * @param desktop to apply the action in.
	 */
	public boolean isEnabled( CylaVanDesktop desktop, ErrorHandler handler )
	{
		return( desktop.getActiveView() != null );
	}

	/** The ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return( "cylavan.project.close" );
	}
}
