/*
 * Toolbar action that shuts down or restarts a CylaVan server. isEnabled allows it only for a
 * CylaVanServer whose server object is a ServerInfo. performAction logs on through the shared
 * ServerConnectionsModel and passes the connection to doShutDown. doShutDown asks twice: first for
 * shutdown or restart, then for confirmation of a message naming the server's description, host
 * and port. The administration call is made only after both confirmations.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

public class ShutdownCylaVanServerAction extends ToolbarAction
{

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------


	/**
	 * ShutdownCylaVanAction.
	 */
	public ShutdownCylaVanServerAction(ActionInfo info, Icon enabled)
	{
		super(info, enabled);
	}


	// ------------------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------------------


	/**
	 * Determine whether this action is currently enabled for the selected server.
	 *
	 * @param	comp	the parent component from which the action was fired
	 * @param	server	the currently selected server
	 * @return	boolean
	 */
	public boolean isEnabled(Component comp, AdminServer server)
	{
		if (server instanceof CylaVanServer) {
			CylaVanServer sts = (CylaVanServer)server;
			if (sts.getServerObject() instanceof ServerInfo) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Perform this action for the specified server.
	 */
	public boolean performAction(Component comp, AdminServer server)
	{
		CylaVanServer sts = null;
		if (server instanceof CylaVanServer) {
			sts = (CylaVanServer)server;

			JFrame parent = null;
			Window w = UI.findWindow(comp);
			if (w instanceof JFrame) {
				parent = (JFrame)w;
			}
			
			ServerInfo selected = (ServerInfo)sts.getServerObject();
            try {
                if (selected != null) {
                    // do online shutdown
                    CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                    ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                    // A null connection skips the shutdown, and the method still returns true, as
                    // it does when the server object is null.
                    Server connection = model.logOn(context);
                    if (connection != null) {
                        doShutDown(connection, selected, parent);
                    }
                }
                return true;
			} catch (Throwable err) {
			    // Because Throwable is caught, any failure during log-on or shutdown, errors
			    // included, is shown to the user and the method returns false.
			    ErrorHandler.showError(parent, err);
			}
		}
        return false;
	}

    private void doShutDown(Server server, ServerInfo info, JFrame parent)
    {
        // Shutdown is preselected, and the ButtonGroup lets only one of the two choices be
        // selected.
        JRadioButton shutdownBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SHUTDOWN_SELECTED_SERVER_RADIOBUTTON), true);
        JRadioButton restartBtn = UIComponentFactory.createRadioButton(Res.getActionInfo(Res.SHUTDOWN_AND_RESTART_RADIOBUTTON), false);
        ButtonGroup grp = new ButtonGroup();
        grp.add(shutdownBtn);
        grp.add(restartBtn);

        // Cancelling this first dialog ends without any server call.
        if (UI.confirmDefaultCancel(parent, UI.vert(UI.left(shutdownBtn), UI.left(restartBtn)),
                Res.getString(Res.TITLE_SERVER_SHUTDOWN)))
        {
            boolean doShutdown = shutdownBtn.isSelected();
            String message = null;
            if (doShutdown) {
                message = Res.getString(Res.MSG_SHUT_DOWN_CYLAVAN_SERVER);
            } else {
                message =  Res.getString(Res.MSG_SHUT_DOWN_AND_RESTART_SERVER);
            }
            // The text for the chosen operation becomes the first of four arguments, followed by
            // the server's description, host and port written as a plain decimal string.
            message = Res.formatKey(Res.MSG_SHUTDOWN_SERVER,
                        new Object[] {message, info.getDescription(),
                        info.getHost(), Integer.toString(info.getPort())});
            // The title of the second confirmation matches the chosen operation.
            if (UI.confirmDefaultCancel(parent, message, doShutdown
                    ? Res.getString(Res.TITLE_CONFIRM_SHUTDOWN)
                    : Res.getString(Res.TITLE_CONFIRM_RESTART)))
            {
                // The call goes through the administration interface of the connection obtained in
                // performAction.
                if (doShutdown) {
                    server.getAdministration().shutdownServer();
                } else {
                    server.getAdministration().restartServer();                    
                }
            }                
        }
    }
}
