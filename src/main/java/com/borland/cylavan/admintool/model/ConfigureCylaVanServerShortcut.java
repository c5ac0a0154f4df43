package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ServerConfigurationComponent;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerConfiguration;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

/**
 * Instances of this class provide the service of showing the
 * configuration component for a remote CylaVan server.
 *
 */
public class ConfigureCylaVanServerShortcut extends AdminShortcut {

  /**
   * Initializes the internal fields.
   */
  public ConfigureCylaVanServerShortcut (ActionInfo info, ShortcutIconInfo icons) {
    super(info, icons);
  }

  /**
   * Returns the administration panel for a remote CylaVan server.
   */
  public AdminToolPanel getToolPanel(Component comp, AdminServer server) {
    CylaVanServer sts = null;
    if (server instanceof CylaVanServer) {
      sts = (CylaVanServer) server;
      Window w = UI.findWindow(comp);
      AdminFrame parent = (w instanceof AdminFrame) ? (AdminFrame) w : null;
      // This cast sits outside the try block. Call this only when isEnabled is true, which checks
      // for a ServerInfo first.
      ServerInfo selected = (ServerInfo)sts.getServerObject();
      try {
        if (selected != null) {
          CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);
          // The logon goes through the shared default connection model.
          ServerConnectionsModel model = ServerConnectionsModel.getDefault();
          Server s = model.logOn(context);
          // A null server from logOn returns null with no error shown. Exceptions are reported to
          // the user and also give null.
          if (s != null) {
            ServerConfiguration config = s.getAdministration().getConfiguration();
            ServerConfigurationComponent scc = new ServerConfigurationComponent(config, s);
            scc.setParent(parent);
            if (parent != null) {
              // Enablement is refreshed only after a successful logon, so the frame reflects the
              // new connection.
              parent.refreshEnablement();
            }
            return scc;
          }
        }
      } catch (Exception err) {
        ErrorHandler.showError(comp, err);
      }
    }
    return null;
  }

  /**
   * Returns true if administration is allowed for the given server.
   */
  public boolean isEnabled(Component parent, AdminServer server) {
    // must be a CylaVanServer instance
    if (server instanceof CylaVanServer) {
      // A CylaVanServer whose server object is not a ServerInfo cannot be configured.
      if (((CylaVanServer)server).getServerObject() instanceof ServerInfo) 
        return true;
    }
    return false;
  }
}
