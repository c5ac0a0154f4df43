package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.ServerInfoCollection;
import com.cylavan.View;

import java.io.File;

/**
 * Open an existing project.
 */
public class ProjectOpenOp extends DesktopOperation
{
	public ProjectOpenOp(){}

	/**
	 * Show the open project wizard.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler handler )
	{
		// An empty server list is the fallback when the default file is missing or cannot be read;
		// the wizard opens either way.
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
		View view = m_context.showOpenProjectWizard( desktop, list );
		if ( view != null )
		{
			//warn if server doesn't have a valid license
			if ( !SDKTypeUtils.hasLicenseForDefaultComponents( view.getServer() ) )
			{
				String msg = Res.getString( Res.UNLICENSED_SERVER );
				if ( !m_context.yesNoMessage( msg, false, 3 ) )
					return;
			}
			desktop.showView( view );
		}
	}
	
	/**
	 * Check to see if the action is enabled given the current context. 
	 * @param desktop to apply the action in.
	 */
	public boolean isEnabled( CylaVanDesktop desktop, ErrorHandler handler )
	{
		return( true );
	}

	/** The ID that the operation handles.
	 * @return the ID.
	 */
	public String getID()
	{
		return( "cylavan.project.open" );
	}
}
