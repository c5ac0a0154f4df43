package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.OnlinePurgePanel;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

public class CylaVanOnlinePurgeShortcut extends AdminShortcut {
    public CylaVanOnlinePurgeShortcut(ActionInfo info, ShortcutIconInfo icons) {
        super(info, icons);
    }

    /**
     * @see AdminShortcut#getToolPanel
     * Implement the component containing the online purge.  An instance of the class
     * <code>OnlinePurgePanel</code> is returned.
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
                // Logs on through the shared connections model. A null result gives no panel and
                // no message.
                Server s = model.logOn(context);
                if (s == null)
                    return null;
                // Refreshed after a successful logon so the frame re-evaluates its actions now
                // that a connection exists.
                if (parent != null)
                    parent.refreshEnablement();

                // create and return the online purge panel
                return new OnlinePurgePanel(s);
            } catch (Exception err) {
                // Any failure in logon or panel construction is shown to the user and yields no
                // panel.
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
     * <code>CylaVanOnlinePurgeShortcut</code> is only enabled if its underlying
     * server is a CylaVan configuration backed by a server info object.
     */
    public boolean isEnabled(Component comp, AdminServer server) {

        // Enabled only for a configuration whose server object is a ServerInfo; a null server
        // object fails the instanceof. The getDBType result is not used.
        if ((server instanceof CylaVanConfiguration) && (((CylaVanConfiguration)server).getServerObject() instanceof ServerInfo)) {
            CylaVanConfiguration config = (CylaVanConfiguration)server;
            config.getDBType();
            return true;
        }
        return false;
    }
}
