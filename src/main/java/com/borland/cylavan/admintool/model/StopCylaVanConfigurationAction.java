/*
 * Stops a running CylaVan configuration after the user confirms, doing the stop on a background
 * thread. isEnabled requires a running configuration with no temporary status. performAction asks
 * for confirmation naming the server, then sets the wait cursor. It then starts a thread that
 * marks the status as stopping, calls ServerApp.stopConfigBG, shows an error if that fails and
 * refreshes the frame's configuration list. The method returns true as soon as the thread is
 * started.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Cursor;

import javax.swing.Icon;

public class StopCylaVanConfigurationAction extends ToolbarAction
{
    private static final String EMPTY_STRING = "";

    //==================================================================================
    // constructors
    //==================================================================================

    public StopCylaVanConfigurationAction(ActionInfo info, Icon enabled)
    {
        super(info, enabled);
    }

    //==================================================================================
    // method overrides
    //==================================================================================

    public boolean isEnabled(java.awt.Component comp, AdminServer server)
    {
        boolean bRes = false;
        if(server instanceof CylaVanConfiguration)
        {
            CylaVanConfiguration stc = (CylaVanConfiguration)server;
            // A configuration showing a temporary status is disabled even while running.
            bRes = stc.isRunning() && (!stc.isTempStatus());
        }

        return bRes;
    }

    public boolean performAction(final java.awt.Component comp, final AdminServer server)
    {
        if(!(server instanceof CylaVanConfiguration))
            return false;

        final CylaVanConfiguration stc = (CylaVanConfiguration)server;

        // Find parent frame
        java.awt.Window w = UI.findWindow(comp);
        final AdminFrame parent = (w instanceof AdminFrame) ? (AdminFrame)w : null;

        try
        {
            // Let the user confirm
            if(StDialog.showConfirmDialog(parent, Res.getString(Res.TITLE_SERVER_SHUTDOWN),
            Res.formatKey(Res.MSG_STOP_CYLAVAN_SERVER, new Object[]{stc.getServerName()})) != 0)
            {
                // Any answer other than 0 cancels before the cursor changes or a thread starts.
                return false;
            }

            // show hourglass
            w.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            Thread aThread = new Thread(new Runnable()
            {
                // Set inside the try and tested after it. An exception from stopConfigBG leaves it
                // false.
                boolean res = false;
                    public void run()
                    {
                        stc.setConfigStatus(Res.getString(Res.STATUS_STOPPING), "Stopping");
                        parent.updateConfigList(false, null, w);
                        try
                        {
                            // Runs after the stopping status is shown, so the refresh above
                            // displays it during the stop.
                            res = ServerApp.stopConfigBG(stc.getServerName());
                        }
                        catch (Exception e)
                        {
                            res = false;
                        }

                      if(!res)
                      {
                          // Prefers ServerApp's last error in the message. A null or empty one
                          // falls back to the generic stop-failed text.
                          String errStr = ServerApp.getLastError();
                          if(errStr != null && (errStr.length() != 0))
                              StDialog.showErrorDialog(parent, null, 
                                  Res.formatKey(Res.ERR_FAILED_TO_STOP_CONFIGURATION, new Object[]{errStr}));
                          else
                              StDialog.showErrorDialog(parent, null, Res.getString(Res.ERR_STOPCONFIG_FAILED));
                      }
                      
                      // Refreshes the list whether or not the stop succeeded.
                      parent.updateConfigList(false, null, null);
                    }
            });
            
            aThread.start();


        }
        catch(Throwable err)
        {
            // Restores the cursor in case the failure came after the wait cursor was set.
            w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            ErrorHandler.showError(parent, err);
            return false;
        }

        return true;
    }

}
