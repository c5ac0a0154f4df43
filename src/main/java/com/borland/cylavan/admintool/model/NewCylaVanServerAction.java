/*
 * Toolbar action, always enabled, that shows a server-properties dialog over the shared
 * ServerInfoCollection. When the user confirms with OK, the whole collection is written to its
 * default file. Each registered listener then gets serverAdded with one CylaVanServer built from
 * the dialog's result. Failures while saving or notifying are shown in an error dialog, and
 * failures while building or showing the dialog go to ErrorHandler.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ServerPropertiesDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class NewCylaVanServerAction extends ToolbarAction
{
    /**
     * The collection given to the constructor is handed to the dialog. After OK it is written out
     * in full.
     */
    private ServerInfoCollection m_serverList;
    private Vector m_listeners = new Vector();

    public NewCylaVanServerAction(ActionInfo info, Icon enabled, ServerInfoCollection list)
    {
        super(info, enabled);
        m_serverList = list;
    }

    public boolean isEnabled(Component comp, AdminServer server)
    {
        return true;
    }

	public boolean performAction(Component comp, AdminServer server) {
		JFrame parent = null;
		Window w = UI.findWindow(comp);
        if (w instanceof JFrame) {
            parent = (JFrame)w;
		}

		try {

			ServerPropertiesDialog addServer = new ServerPropertiesDialog(
                                                            parent,
                                                            Res.getString(Res.TITLE_ADD_SERVER));
            addServer.setServerList(m_serverList);

			while (true) {
			    // The dialog is repositioned before each showing, so it is centred on the parent
			    // again even if it was moved.
			    addServer.setLocationRelativeTo(parent);
           		addServer.setVisible(true);

           		if (addServer.m_userClickedOK == true) {
           			try {
           			    File file = ServerInfoCollection.getDefaultFile();
           	    	    // Only the immediate parent directory is created, since mkdir makes one
           	    	    // level.
           	    	    File parentDir = file.getParentFile();
           			    if (parentDir != null && !parentDir.exists())
           			    	parentDir.mkdir();
           			    m_serverList.saveTo(file);

           				// notify the listeners of the newly added server
           				ServerInfo result = addServer.getResultServerInfo();
           				// One CylaVanServer instance is built and shared by all listeners. No
           				// instance is built when there are no listeners or no result.
           				if (m_listeners.size() > 0 && result != null) {
           					CylaVanServer sts = new CylaVanServer(result, "CylaVanServerFactory");
           					for (int i = 0; i < m_listeners.size(); i++) {
           						AdminServerListener asl = (AdminServerListener) m_listeners.elementAt(i);
           						asl.serverAdded(sts);
           					}
           				}
           			}
           			catch (Exception dup) {
            			Object[] options = { Res.getString(Res.OK_OPTION)};
                		// The option type -1 is JOptionPane.DEFAULT_OPTION, so the single OK label
                		// in options is the only button.
                		JOptionPane.showOptionDialog(parent, dup.getMessage(),
                		Res.getString(Res.TITLE_ERROR), -1, JOptionPane.ERROR_MESSAGE, null, options, options[0]); //"OK"
           			}
           			// After OK the loop ends whether or not the save succeeded, so the dialog is
           			// not shown again.
           			break;
           		} else if (addServer.m_userClickedOK  && addServer.validateInput() != null) {
           			Object[] options = { Res.getString(Res.OK_OPTION)};
           			JOptionPane.showOptionDialog(parent, addServer.validateInput(),
             			  Res.getString(Res.TITLE_WARNING), -1, JOptionPane.WARNING_MESSAGE, null, options, options[0]); // "OK"
           		} else {
           			// Any close without OK leaves the loop and saves nothing.
           			break;
           		}
			}

		} catch (Throwable err) {
            // Throwables from building or showing the dialog end up here rather than in the error
            // dialog above.
            ErrorHandler.showError(parent, err);
		}

		// Returns true on every path.
		return true;
	}

    public void setAdminServerListeners(Vector listeners)
    {
        // Stores the caller's Vector reference, so changes to that Vector change who is notified.
        m_listeners = listeners;
    }

    Vector getAdminServerListeners()
    {
        return m_listeners;
    }

}
