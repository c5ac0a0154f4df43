/*
 * A toolbar toggle that switches a configuration between enabled and disabled through
 * ServerApp.toggleConfigEnableMode. The toggle shows as selected unless the status is Disabled. It
 * is available only when the configuration is neither New nor Starting, Stopping or Running. After
 * a successful toggle, the AdminFrame reloads its configuration list so the new status appears.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.Icon;

public class CylaVanConfigurationEnableAction extends ToolbarToggleAction
{

  public CylaVanConfigurationEnableAction(ActionInfo info, Icon enabled, String tip)
  {
    super(info, enabled, tip);
  }

  public boolean isSelected(AdminServer server)
  {
    if (server instanceof CylaVanConfiguration)
    {
      CylaVanConfiguration stc = (CylaVanConfiguration)server;
      return !stc.isDisabled();
    }

    return false;
  }

  public boolean isEnabled(Component comp, AdminServer server)
  {
    if (server instanceof CylaVanConfiguration)
    {
      CylaVanConfiguration stc = (CylaVanConfiguration)server;
      // isRunning includes Starting and Stopping, so configurations in transition cannot be
      // toggled.
      return !(stc.isNew() || stc.isRunning());
    }

    return false;
  }

  public boolean performAction(Component comp, AdminServer server)
  {
    if (!(server instanceof CylaVanConfiguration))
    {
      return false;
    }

    CylaVanConfiguration stc = (CylaVanConfiguration)server;

    AdminFrame parent = null;
    Window w = UI.findWindow(comp);
    if (w instanceof AdminFrame)
      parent = (AdminFrame)w;

    // An empty name skips the toggle but still returns true; false is returned only when the
    // server is not a configuration.
    if( stc.getServerName().length() > 0 )
    {
      // The wait cursor covers the blocking ServerApp call, and it is restored afterwards even on
      // failure, because exceptions are caught into res = false.
      w.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );
      boolean res = false;
      try
      {
        res = ServerApp.toggleConfigEnableMode( stc.getServerName() );
      }
      catch (Exception e)
      {
        res = false;
      }
      w.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      if( res && parent != null)
      {
        parent.updateConfigList(false, this, null);
      }
    }
    return true;
  }
}
