package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.cylavan.Server;
import com.cylavan.View;

/**
 *  Log off from the active view.
 */
public class ProjectLogOffOp extends DesktopOperation
{
	public ProjectLogOffOp(){}

	/** Log off the server associated with the active view.
	 * @param desktop the desktop to apply the action in.
	 */
	public void performDesktopAction( CylaVanDesktop desktop, ErrorHandler h )
	{
		View view = desktop.getActiveView();
		if ( view != null )
		{
			Server server = view.getServer();
			ServerConnectionsModel model = ServerConnectionsModel.getDefault();
			String description = model.findDescriptionForServer( server );
			// Without a saved description, the server address names the server in the prompt.
			if ( description == null )
			{
				description = server.getAddress();
			}

			boolean ret = m_context.yesNoMessage(
					Res.formatKey( Res.LOG_OFF_SERVER_CONFIRM_MSG, new Object[] { SDKDisplayNames.getLoggedInUserName( server ), description } ),			
					false, ErrorHandler.QUESTION );
			// Yes closes the views related to the active view; No leaves everything open.
			if  (ret == true )
			{
				desktop.closeRelatedViews( view );
			}
		}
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
		return( "cylavan.project.logoff" );
	}
}
