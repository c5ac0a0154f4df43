package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Shows the user's actual and effective rights to objects in the active view.
 */
public class ProjectAccessRightsOp extends DesktopOperation
{
	public ProjectAccessRightsOp(){}

	/**
	 * Show the user's rights.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		View view = desktop.getActiveView();
		// Nothing is shown without an active view; isEnabled keeps the action disabled then.
		if ( view != null )
		{
			// Rights are shown for the active view's project on that view's server.
			m_context.showAccessRightsViewer( desktop, view.getProject(), view.getServer() );
		}
	}
	/**
	 * Check to see if the operation is enabled given the current context. 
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
		return( "cylavan.project.accessrights" );
	}
}
