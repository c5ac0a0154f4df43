/*
 * Opens a properties dialog for the server behind a CylaVanServer node. On OK, it writes the whole
 * server list to its default file and swaps the node for every registered listener. performAction
 * first tries to connect, so the dialog can be told whether the server is reachable, then shows
 * the dialog in a loop. The list in m_serverList is saved before the edited ServerInfo is read
 * back, so a failed save leaves the node unchanged and shows an error instead. Listeners only hear
 * of the swap if setAdminServerListeners was called before performAction.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ServerPropertiesDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Toolbar action that opens the properties dialog for a CylaVan server node, saves the server
 * list on OK and tells listeners that the node was replaced.
 */
public class CylaVanServerPropertiesAction extends ToolbarAction
{
    /**
     * The same collection is given to the dialog on every pass and written to the default file on
     * OK, so it is both what the user sees and what gets saved.
     */
    private ServerInfoCollection m_serverList;

    public CylaVanServerPropertiesAction(ActionInfo info, Icon enabled, ServerInfoCollection list)
    {
        super(info, enabled);
        m_serverList = list;
    }

    /**
     * Enabled for any CylaVanServer node, even one whose server object is not set.
     */
    public boolean isEnabled(java.awt.Component comp, AdminServer server)
    {
        if(server instanceof CylaVanServer)
            return true;
        return false;
    }

    public boolean performAction(java.awt.Component comp, AdminServer server)
    {
        CylaVanServer sts = null;
        if(server instanceof CylaVanServer)
        {
            sts = (CylaVanServer)server;
        }
        else
            return false;

        // Find parent frame
        JFrame parent = null;
        java.awt.Window w = UI.findWindow(comp);
        if (w instanceof JFrame)
            parent = (JFrame)w;

        try
        {
            // A node with no ServerInfo counts as handled: true is returned and no dialog appears.
            ServerInfo selected = (ServerInfo)sts.getServerObject();
            if(selected == null)
                return true;

            Server s = ServerConnectionsModel.getServer(selected);

            // A failed connect is caught and not reported. The dialog is still shown, with
            // setServerConnectionStatus(false) instead of true.
            boolean bServerConnected = true;
            if (s.isConnected() == false)
            {
                try
                {
                 s.connect();
                }
                catch (Throwable excep)
                {
                 bServerConnected = false;
                }
            }

            // One dialog object is built once and reused across passes of the loop below.
            ServerPropertiesDialog dialog = new ServerPropertiesDialog(parent,
                                                                       Res.getString(Res.TITLE_SERVER_PROPERTIES),
                                                                       selected, s);
            boolean again = true;
            ServerInfo result = null;
            while (again)
            {
                // Connection status and server list are set again before each show, so each pass
                // starts from the current values.
                dialog.setServerConnectionStatus(bServerConnected);
                dialog.setServerList(m_serverList);
                dialog.setLocationRelativeTo(parent);
                dialog.setVisible(true);

                if (dialog.m_userClickedOK)
                {
                    try
                    {
                        // Save the server list. Throw any exceptions
                        // up front so we handle them in the UI.
                        m_serverList.saveTo(ServerInfoCollection.getDefaultFile());
                        // Saving comes first. If saveTo throws, the result is never applied, and
                        // the catch below shows exc.getMessage() and returns false.
                        result = dialog.getResultServerInfo();
                        if(result != null)
                            sts.setServerInfoObject(result);
                        // Listeners are told of a replacement rather than an edit. Each one gets
                        // serverRemoved with the old node and then serverAdded with a fresh node
                        // built from the result. An empty vector or a null result sends nothing,
                        // though the list was still saved.
                        if (m_listeners.size() > 0 && result != null)
                        {
                            // The server has changed so we need to let folks listening to the model know about it
                            CylaVanServer newSTS = new CylaVanServer(result, "CylaVanServerFactory");
                            int cListeners = m_listeners.size();
                            for (int ndx = 0; ndx < cListeners; ++ndx)
                            {
                                AdminServerListener asl = (AdminServerListener) m_listeners.elementAt(ndx);
                                asl.serverRemoved(sts);
                                asl.serverAdded(newSTS);
                            }
                        }
                        return true;
                    }
                    catch (Exception exc)
                    {
                        Object[] options = { Res.getString(Res.OK_OPTION) };
                        JOptionPane.showOptionDialog(
                            parent,
                            exc.getMessage(),
                            Res.getString(Res.TITLE_ERROR),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            options,
                            options[0]);
                        return false;
                    }
                }
                else
                {
                    // Cancel ends the loop, and the method then returns true.
                    again = false;
                }
                if (dialog.m_userClickedOK)
                {
                    String invalidString = dialog.validateInput();
                    if(invalidString != null)
                    {
                        Object[] options = { Res.getString(Res.OK_OPTION) };

                        JOptionPane.showOptionDialog(
                            parent,
                            invalidString,
                            Res.getString(Res.TITLE_WARNING),
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null,
                            options,
                            options[0]);
                        again = true;
                    }
                }
            }
        }
        catch (Throwable err)
        {
            ErrorHandler.showError(parent, err);
            return false;
        }
        return true;
    }

    // A vector of AdminServerListener interfaces
    private Vector m_listeners = new Vector();

    // A safe way for external callers to set the AdminServerListener's
    public void setAdminServerListeners( Vector listeners )
    {
        // Stores the caller's vector itself, not a copy, so later changes the caller makes to it
        // are seen here.
        m_listeners = listeners;
    }

    /**
     * Returns the same vector object that performAction walks when notifying.
     */
    Vector getAdminServerListeners()
    {
        return m_listeners;
    }

}
