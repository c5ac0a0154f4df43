package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AccessRightsComponent;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

/**
 * The access rights shortcut in the default model for administering CylaVan servers.
 */
public class CylaVanServerAccessRightsShortcut extends AdminShortcut {
    public CylaVanServerAccessRightsShortcut(ActionInfo info, ShortcutIconInfo icons) {
        super(info, icons);
    }

    /**
     * @see AdminShortcut#getToolPanel
     * Implement the component containing access rights.  An instance of the class
     * <code>AccessRightsComponent</code> is returned.
     */
    public AdminToolPanel getToolPanel(Component comp, AdminServer server) {
        CylaVanServer sts = null;
        if (server instanceof CylaVanServer) {
            sts = (CylaVanServer)server;

            // get the selected server information
            ServerInfo selected = (ServerInfo)sts.getServerObject();

            // get the parent window
            Window w = UI.findWindow(comp);
            // parent is null when the component is not inside an AdminFrame, and the enablement
            // refresh is then skipped.
            AdminFrame parent = w instanceof AdminFrame ? (AdminFrame)w : null;
            try {
                if (selected == null)
                    return null;

                // log on to the CylaVan server with the selected information.
                CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
                ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                // A null logon result gives no panel and no message.
                Server s = model.logOn(context);
                if (s == null)
                    return null;
                // Refreshed after a successful logon so the frame re-evaluates its actions now
                // that a connection exists.
                if (parent != null)
                    parent.refreshEnablement();

                // create and return the access rights panel
                return new AccessRightsComponent(s);
            } catch (Exception err) {
                // Errors are shown relative to comp rather than the frame, and no panel is
                // returned.
                ErrorHandler.showError(comp, err);
                return null;
            }
        }

        // non-recognizable server type.
        else {
            return null;
        }
    }

    /**
     * @see AdminShortcut#isEnabled
     * <code>CylaVanServerAccessRightsShortcut</code> is only enabled if its underlying
     * server is a CylaVan server.
     */
    public boolean isEnabled(Component comp, AdminServer server) {
        // Enabled only for a CylaVanServer whose server object is a ServerInfo; a null server
        // object fails the instanceof.
        if (server instanceof CylaVanServer && ((CylaVanServer)server).getServerObject() instanceof ServerInfo) {
            return true;
        }
        return false;
    }
}
