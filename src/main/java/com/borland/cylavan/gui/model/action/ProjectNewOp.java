package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.ServerInfoCollection;
import com.cylavan.View;

import java.io.File;

/**
 * Create a new project in the database.
 */
public class ProjectNewOp extends DesktopOperation
{
	public ProjectNewOp(){}

	/**
	 * Open the  wizard to create a new project.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler handler )
	{
		// Starts empty so the wizard still opens when the server list file is missing or
		// unreadable; a read failure is shown first.
		ServerInfoCollection list = new ServerInfoCollection();
		try
		{
			File file = ServerInfoCollection.getDefaultFile();
			if ( file.exists() )
					list = new ServerInfoCollection( file );
		}
		catch ( Throwable t )
		{
			m_context.showError( t );
		}
		View view = m_context.showNewProjectWizard( desktop, list );
		if ( view != null )
				desktop.showView( view );
	}
	/**
	 * Check to see if the action is enabled given the current context. 
	 * @param desktop to apply the action in.
	 */
	public boolean isEnabled( CylaVanDesktop desktop, ErrorHandler handler )
	{
		View activeView = desktop.getActiveView();
		// With no active view there is no server to check, so the action stays enabled.
		if ( activeView == null )
		{
			return( true );
		}
		return( desktop.hasNewProjectPermissionForServer( activeView.getServer()  ) ); 
	}

	/** The ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return( "cylavan.project.new" );
	}
}
