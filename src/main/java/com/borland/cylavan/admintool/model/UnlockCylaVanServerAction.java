/*
 * Unlocks a server entry by changing its mode through the shared connection model, then reports
 * success in a dialog. isEnabled accepts only a CylaVanServer whose server object is a ServerInfo.
 * performAction uses that ServerInfo to build a logon context and passes it to the default
 * ServerConnectionsModel. Any throwable raised along the way is shown through ErrorHandler and
 * makes the result false.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The UnlockCylaVanServerAction handles the unlocking of a given STServer that
 * is in administrative mode.
 */
public class UnlockCylaVanServerAction extends ToolbarAction
{
	public UnlockCylaVanServerAction( ActionInfo actionInfo, Icon enabledIcon )
	{
		super( actionInfo, enabledIcon );
	}

	/**
	 * Enabled only for a CylaVanServer whose server object is a ServerInfo, which is the type
	 * performAction casts it to.
	 */
	public boolean isEnabled( Component parentForError, AdminServer server )
	{
		if( !( server instanceof CylaVanServer ) ||
			!( ((CylaVanServer) server).getServerObject() instanceof ServerInfo) )
			return false;
		return true;
	}

	public boolean performAction( Component parentForError, AdminServer server )
	{
		CylaVanServer sts = null;
		if( server instanceof CylaVanServer )
			sts = (CylaVanServer)server;
		else return false;

		final JFrame parent;
		JFrame parentFrame = null;
		// The dialog owner is the enclosing window only when that window is a JFrame; otherwise
		// parent stays null and the dialogs get no owner frame.
		Window w = UI.findWindow( parentForError );
		if (w instanceof JFrame)
			parentFrame = (JFrame)w;
		parent = parentFrame;

		ServerInfo selected = (ServerInfo)sts.getServerObject();
		try
		{
			// A null server object skips the unlock, but the method still returns true because
			// nothing threw.
			if( selected != null )
			{
				CylaVanLogOnContext context = new CylaVanLogOnContext( selected, parentForError );
				ServerConnectionsModel model = ServerConnectionsModel.getDefault();
				// Mode 2 returns the server to normal (unlocked) operation
				model.setServerMode( context, 2 );
				// When the model reports that the mode was not set, no message is shown here and
				// true is still returned, so the result only tells whether an exception occurred.
				if( model.getModeSetSuccessfully() )
				{
					Object[] options = { Res.getString( Res.OK_OPTION ) };
					JOptionPane.showOptionDialog( parent,
													Res.getString( Res.MSG_SERVER_IS_UNLOCKED ),
													"Admintool", JOptionPane.DEFAULT_OPTION,
													JOptionPane.INFORMATION_MESSAGE, null,
													options, options[0] );
				}
			}
		}
		catch( Throwable err )
		{
			ErrorHandler.showError( parent, err );
			return false;
		}
		return true;
	}
}
