package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ConnectionPropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.View;

/**
 * Shows a dialog containing the connection properties.
 */
public class ProjectConnectionPropsOp extends DesktopOperation
{
	public ProjectConnectionPropsOp(){}

	/**
	 * Show the server connection properties.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		View view = desktop.getActiveView();
		// With no active view there is no server to show, so nothing happens; isEnabled keeps the
		// action disabled in that case.
		if ( view != null )
		{
			ConnectionPropertiesComponent comp = new ConnectionPropertiesComponent();
			// Only the active view's server is shown.
			comp.setServer( view.getServer() );
			m_context.showOK( comp, desktop, Res.getString( Res.CONNECTION_PROPERTIES_DIALOG_TITLE ) );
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
		return( "cylavan.project.props" );
	}
}
