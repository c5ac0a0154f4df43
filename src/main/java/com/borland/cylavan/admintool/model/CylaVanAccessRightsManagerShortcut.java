/*
 * Opens an access rights manager panel for a CylaVanServer whose server object is a ServerInfo. It
 * logs on through the default ServerConnectionsModel and builds the panel from the resulting
 * server's configuration. isEnabled checks the same condition that getToolPanel casts on. Every
 * failure path returns null, and exceptions are reported through ErrorHandler.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.CylavanAccessRightsManagerComponent;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.ServerConnectionsModel;
import com.borland.cylavan.admintool.logon.CylaVanLogOnContext;
import com.cylavan.Server;
import com.cylavan.ServerConfiguration;
import com.cylavan.ServerInfo;

import java.awt.Component;
import java.awt.Window;

/**
 * Opens the access rights manager for a CylaVanServer whose server object is a ServerInfo,
 * logging on first.
 */
public class CylaVanAccessRightsManagerShortcut extends AdminShortcut
{
  public CylaVanAccessRightsManagerShortcut(ActionInfo info, ShortcutIconInfo icons)
  {
    super(info, icons);
  }

  public AdminToolPanel getToolPanel(Component comp, AdminServer server)
  {
    if (!(server instanceof CylaVanServer))
      return null;

    CylaVanServer sts = (CylaVanServer)server;

    // The enclosing window is used as the panel's owner only when it is an AdminFrame; otherwise
    // parent stays null and the panel is built without one.
    Window w = UI.findWindow(comp);
    AdminFrame parent =
          w instanceof AdminFrame ? (AdminFrame)w : null;

    // This cast relies on the same check as isEnabled, so it holds whenever the shortcut was
    // offered as enabled.
    ServerInfo selected = (ServerInfo)sts.getServerObject();

    try
    {
      if (selected == null)
        return null;

      CylaVanLogOnContext context = new CylaVanLogOnContext(selected, comp);

      ServerConnectionsModel model = ServerConnectionsModel.getDefault();
      // A null Server from logOn ends the shortcut quietly, with no panel and no error shown.
      Server s = model.logOn(context);
      if (s == null)
        return null;

      ServerConfiguration config = s.getAdministration().getConfiguration();

      CylavanAccessRightsManagerComponent scc = new CylavanAccessRightsManagerComponent(config, s, parent);
      // Enablement is refreshed after the component exists, so the frame's actions are recomputed
      // with the new logon in place.
      if (parent != null)
        parent.refreshEnablement();
      return scc;
    }
    catch (Exception err)
    {
       // Any exception from logon, getAdministration or building the panel is reported relative to
       // comp, and no panel is returned.
       com.borland.cylavan.admintool.gui.ErrorHandler.showError(comp, err);
       return null;
    }
  }

  /**
   * For a CylaVanConfiguration this is true only while its status is Running with a non-empty
   * endpoint, because only then does getServerObject return a ServerInfo.
   */
  public boolean isEnabled(Component comp, AdminServer server)
  {
    if (server instanceof CylaVanServer)
    {
      CylaVanServer sts = (CylaVanServer)server;
      if (sts.getServerObject() instanceof ServerInfo)
        return true;
    }

    return false;
  }
}
