/*
 * A toolbar action that opens ConfigurationPropertiesDialog for a CylaVanConfiguration. A
 * DSN-based configuration must first be converted: the user confirms, then
 * ServerApp.decommissionODBC runs. If that conversion fails, the user decides between stopping and
 * a second attempt with decommissionODBCEmptyValues, and the dialog opens only if conversion
 * succeeds. The configuration names given to setConfigNames are passed through to the dialog.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.gui.ConfigurationPropertiesDialog;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Icon;

public class CylaVanConfigurationPropertiesAction extends ToolbarAction 
{
  /**
   * Null until setConfigNames is called, and passed to the dialog as is.
   */
  private Vector m_configNames;
  /**
   * Starts as an empty Vector and is replaced whole by setAdminServerListeners.
   */
  private Vector m_listeners;
  private HashMap m_iconMap;
  
  public CylaVanConfigurationPropertiesAction(ActionInfo info, 
                                               Icon enabled,
                                               HashMap icons) 
  {
    super(info, enabled);

    m_listeners = new Vector();
    m_iconMap = icons;
  }

  /**
   * Does this operation apply to the supplied target.
   */
  public boolean isEnabled(Component comp, AdminServer server) 
  {
    if (server instanceof CylaVanConfiguration)
    {
      return true;
    }

    return false;
  }

  public void setConfigNames(Vector configNames)
  {
    m_configNames = configNames;
  }

  /**
   * Perform the action on the given AdminServer.
   */
  public boolean performAction(Component comp, AdminServer server) 
  {
    if (!(server instanceof CylaVanConfiguration))
    {
      return false;
    }

    CylaVanConfiguration config = (CylaVanConfiguration)server;
  
    // Whether the configuration is DSN-based is checked before any window lookup, because it
    // decides whether conversion must happen first.
    boolean isConfigDSNBased = ServerSessionConfig.isConfigDSNBased(config.getServerName());

    javax.swing.JFrame parent = null;
    Window w = UI.findWindow(comp);
    if (w instanceof javax.swing.JFrame)
    {
      parent = (javax.swing.JFrame)w;
    }

    if(isConfigDSNBased)
    {
      // Any answer other than Yes, including closing the dialog, cancels the action with false.
      if( javax.swing.JOptionPane.YES_OPTION !=
        javax.swing.JOptionPane.showConfirmDialog( parent,
                                                   Res.getString(Res.MSG_CONFIG_USES_DSN),
                                                   Res.getString(Res.TITLE_CONFIRM_CONVERT_CONFIGURATION),
                                                   javax.swing.JOptionPane.YES_NO_OPTION))
      {
        return false;
      }

      String[] aResults = ServerApp.decommissionODBC(config.getServerName());
      // Element 0 is a status code where "0" means success; on failure, elements 1 and 2 supply
      // the error code and text shown to the user.
      if( !aResults[0].equals("0"))
      {
        // error returned from configuration
        String ErrMsg = Res.getString(Res.MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED);
        ErrMsg += "\nErrorcode: " + aResults[1];
        ErrMsg += "\nError: " + aResults[2];

        StDialog.showErrorDialog(parent, null, ErrMsg);

        // Yes to this prompt leaves the action with false. No tries decommissionODBCEmptyValues,
        // and the properties dialog is reached only if that returns true.
        if( javax.swing.JOptionPane.YES_OPTION ==
                      javax.swing.JOptionPane.showConfirmDialog( parent,
                          Res.getString(Res.MSG_CONFIG_FIX_OR_ABORT),
                          Res.getString(Res.TITLE_MSG_CONFIG_FIX_OR_ABORT),
                          javax.swing.JOptionPane.YES_NO_OPTION))
        {
          return false;
        }
        else
        {
          boolean bSuccess = ServerApp.decommissionODBCEmptyValues(config.getServerName());
          if(!bSuccess)
          {
            StDialog.showErrorDialog(parent, null, Res.getString(Res.MSG_CONFIG_FIX_EMPTY_FAILED));
            return false;
          }
        }
      }
      else
      {
        // After a successful conversion the message is shown, and control continues to the
        // properties dialog.
        StDialog.showMessageDialog(parent, null, Res.getString(Res.MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL));
      }
    }

    try 
    { 
      // The dialog receives the configuration name, all known names, and the New and running flags
      // computed before it opens.
      ConfigurationPropertiesDialog propertiesDlg = new ConfigurationPropertiesDialog( parent,
                                                                                       config.getServerName(),
                                                                                       m_configNames,
                                                                                       config.isNew(),
                                                                                       config.isRunning());
      propertiesDlg.setVisible(true);
      // A name from getNewConfigName that differs from the name before the dialog counts as a
      // rename.
      if (!propertiesDlg.getNewConfigName().equals(config.getServerName()))
      {
        for( int i=0; i<m_listeners.size(); i++)
        {
          AdminServerListener asl = (AdminServerListener)m_listeners.elementAt(i);
        }
      }
      return true;
    }
    catch (Throwable err) 
    {
      // Catching Throwable means errors from the dialog are reported as well, and the action
      // returns false.
      ErrorHandler.showError(parent, err);
      return false;
    }
  }

  public void setAdminServerListeners( Vector listeners)
  {
    // The caller's Vector itself is stored, not a copy of it.
    m_listeners = listeners;
  }

  Vector getAdminServerListeners()
  {
    // Returns the same Vector that is held internally.
    return m_listeners;
  }
}
