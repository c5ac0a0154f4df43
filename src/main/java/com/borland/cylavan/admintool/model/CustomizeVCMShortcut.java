/*
 * Offers a shortcut that opens a customization panel for a server entry that carries connection
 * info. isEnabled allows the shortcut only when the entry holds a ServerInfo. getToolPanel logs on
 * through the connection model returned by ServerConnectionsModel.getDefault, asks the owning
 * frame to refresh its enabled actions, and wraps the logged-on server in a new panel.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.CustomizeVCMComponent;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

public class CustomizeVCMShortcut extends AdminShortcut
{

    public CustomizeVCMShortcut(ActionInfo info, ShortcutIconInfo icons)
    {
        super(info, icons);
    }

    /**
     * Logs on to the selected server through the shared connection model and returns a VCM panel
     * for it. Returns null for a non-CylaVan server, no server info, or a logon that yields no
     * server. Exceptions are shown to the user and also give null.
     */
    public AdminToolPanel getToolPanel(Component comp, AdminServer server)
    {
        CylaVanServer sts = null;
        if (server instanceof CylaVanServer)
        {
            sts = (CylaVanServer)server;
            Window w = UI.findWindow(comp);
            // The frame is optional: without an AdminFrame ancestor the logon still proceeds, and
            // only the enablement refresh is skipped.
            AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
            ServerInfo selected = (ServerInfo) sts.getServerObject();
            try
            {
                if (selected == null)
                {
                    return null;
                }
                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                Server vcmServer = model.logOn(context);
                if (vcmServer == null)
                {
                    return null;
                }
                if (parent != null)
                {
                    // Runs only after the logon has returned a server, so the frame refreshes with
                    // the new connection already in place.
                    parent.refreshEnablement();
                }

                CustomizeVCMComponent vcmComp = new CustomizeVCMComponent(vcmServer);

                return vcmComp;
            } catch (Exception err)
            {
                ErrorHandler.showError(comp, err);
                return null;
            }
        } else
        {
            return null;
        }
    }

    /**
     * Unlike getToolPanel, this also checks the class of the attached object. An entry without a
     * ServerInfo therefore shows the shortcut as disabled instead of yielding null when it is
     * used.
     */
    public boolean isEnabled(Component comp, AdminServer server)
    {
        if (server instanceof CylaVanServer &&
                ((CylaVanServer)server).getServerObject() instanceof ServerInfo)
        {
            return true;
        }
        return false;
    }

}
