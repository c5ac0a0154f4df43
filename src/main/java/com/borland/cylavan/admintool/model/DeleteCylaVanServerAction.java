/*
 * Removes a server entry from the saved server list after the user confirms. performAction drops
 * the entry's ServerInfo from the collection given to the constructor and writes the whole
 * collection to ServerInfoCollection's default file. It then calls serverRemoved on each listener
 * in the Vector set by setAdminServerListeners.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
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

public class DeleteCylaVanServerAction extends ToolbarAction
{
    /**
     * This is the collection the constructor's caller passed in, so removals here change that
     * collection directly.
     */
    private ServerInfoCollection m_serverList;
    private Vector m_listeners = new Vector();

    public DeleteCylaVanServerAction(ActionInfo info, Icon enabled, ServerInfoCollection list)
    {
        super(info, enabled);
        m_serverList = list;
    }

    /**
     * Enabled for any entry of this class, even one without a ServerInfo. In that case
     * performAction does nothing and returns true.
     */
    public boolean isEnabled(Component comp, AdminServer server)
    {
        if (server instanceof CylaVanServer)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns true also when the user declines or no ServerInfo is attached. Returns false for a
     * non-CylaVan server or any throwable, which is shown to the user.
     */
    public boolean performAction(Component comp, AdminServer server)
    {
        CylaVanServer sts = null;
        if (server instanceof CylaVanServer)
        {
            sts = (CylaVanServer)server;
            JFrame parent = null;
            Window w = UI.findWindow(comp);
            if (w instanceof JFrame)
            {
                parent = (JFrame)w;
            }
            try
            {
                ServerInfo selected = (ServerInfo) sts.getServerObject();
                if (selected != null)
                {
                    if (JOptionPane.showConfirmDialog(parent, Res.formatKey(
                        Res.WARNING_REMOVE_SERVER, new Object[]
                        { selected.getDescription()}), Res.getString(Res.TITLE_CONFIRM_DELETE), JOptionPane.YES_NO_OPTION) ==
                                              JOptionPane.YES_OPTION)
                    {
                        // The in-memory removal happens before the save. If saveTo throws, the
                        // entry is already gone from the collection, the error is shown, and no
                        // listener is told.
                        m_serverList.remove(selected);
                        File file = ServerInfoCollection.getDefaultFile();
                        m_serverList.saveTo(file);
                        if (m_listeners.size() > 0)
                        {
                            // Listeners are called in Vector order, each with the same entry
                            // object.
                            for (int i = 0; i < m_listeners.size(); ++i)
                            {
                                AdminServerListener asl = (AdminServerListener) m_listeners.elementAt(i);
                                asl.serverRemoved(sts);
                            }
                        }
                    }
                }
                return true;
            } catch (Throwable err)
            {
                ErrorHandler.showError(parent, err);
                return false;
            }
        } else
        {
            return false;
        }
    }

    /**
     * Keeps the caller's Vector rather than a copy, so later changes to it affect which listeners
     * are notified.
     */
    public void setAdminServerListeners(Vector listeners)
    {
        m_listeners = listeners;
    }

    Vector getAdminServerListeners()
    {
        return m_listeners;
    }


}
