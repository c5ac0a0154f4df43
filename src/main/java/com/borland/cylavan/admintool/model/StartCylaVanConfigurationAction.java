/*
 * Starts a CylaVan configuration. The license and database checks run on the calling thread; the
 * start itself runs on a new thread. In override mode, a dialog asks for a TCP port, which the
 * TcpPort field carries from performAction to the thread. Only after the checks pass does the
 * thread mark the status as starting, call ServerApp, report failure or touch the search config
 * file, and refresh the frame's configuration list. performAction returns true once the thread is
 * launched, not once the server is up.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.StartConfigOptionDialog;
import com.borland.cylavan.admintool.gui.UI;

import java.awt.Cursor;
import java.io.File;

import javax.swing.Icon;

public class StartCylaVanConfigurationAction extends ToolbarAction
{
    private static final String EMPTY_STRING = "";

    //==================================================================================
    // constructors
    //==================================================================================

    public StartCylaVanConfigurationAction(ActionInfo info, Icon enabled, boolean override)
    {
        super(info, enabled);
        m_startWithOverride = override;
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
            // Enabled only for a configuration that is neither running nor worthless.
            bRes = !stc.isRunning();
            bRes = bRes && !stc.isWorthless();

            if (m_startWithOverride)
                bRes = bRes && !stc.isService();   // Can not run in override mode if configuration is running as service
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
                // The warning appears only when there are no activation keys and no license-server
                // licenses. Any answer other than 0 cancels the start.
                if ((ServerApp.getActivationKeyCount() == 0)
                       && (!ServerApp.LicenseServerLicensesExist()))
                {
                    int okCanc = StDialog.showWarningDialog(parent, null,
                        Res.getString(Res.WARNING_NO_LICENSES));
                    if(okCanc != 0)
                        return false;
                }


                // Cleared on each call, so a port from an earlier override run is not reused.
                TcpPort = null;
                if ( m_startWithOverride )
                {
                    final StartConfigOptionDialog aStartConfigOptionDlg = new StartConfigOptionDialog(parent);

                    UI.centerDialog(aStartConfigOptionDlg, parent);
                    aStartConfigOptionDlg.setVisible(true);

                    // Cancelling the port dialog returns false before the cursor changes or any
                    // thread starts.
                    if ( aStartConfigOptionDlg.isDlgReturnsOK() == false)
                    {
                        // User did not press the OK button
                        return false;
                    }

                    TcpPort = aStartConfigOptionDlg.getTcpPort();
                }



                // show hourglass
                w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                StatusEventImpl EventImpl =new StatusEventImpl(parent);
                // DBTool's static listener is set to this frame's handler before the database
                // check.
                DBTool.m_eventListener = EventImpl;


                // New configurations skip the database check: the short-circuit means
                // verifyDatabaseBeforeStart is never called for them.
                boolean verified = stc.isNew() || DBTool.verifyDatabaseBeforeStart(stc.getServerName());

                if ( !verified )
                {
                    // show cursor
                    w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

                    // The cursor is restored first because the wait cursor was set just before the
                    // check.
                    return false;
                }

                  Thread aThread = new Thread(new Runnable()
                  {
                      public void run()
                      {
                          // The starting status is set before the first refresh, so the list shows
                          // it while ServerApp works.
                          stc.setConfigStatus(Res.getString(Res.STATUS_STARTING), "Starting");
                          parent.updateConfigList(false, null, w);
                          boolean bRes = false;
                          try
                          {
                              // The mode chosen at construction decides the call: override passes
                              // the port from the dialog, the other mode passes only the server
                              // name.
                              if (m_startWithOverride)
                              {
                                  bRes = ServerApp.startConfigOption(stc.getServerName(), TcpPort);
                              }
                              else
                              {
                                  bRes = ServerApp.startConfigBG(stc.getServerName());
                              }
                          }
                          catch (Exception e)
                          {
                              // An exception from ServerApp is handled like a false return, giving
                              // one error dialog that names the configuration.
                              bRes = false;
                          }

                          if (!bRes)
                          {
                              StDialog.showErrorDialog(parent, null, 
                                Res.formatKey(Res.ERR_STARTCFG, new Object[]{stc.getServerName()}));
                          }
                          else
                          {
                            // Only a successful start touches the search config file.
                            touchSearchConfigFile();
                          }
                          // The final refresh passes null where the first one passed the window.
                          parent.updateConfigList(false, null, null);
                      }
                      private void touchSearchConfigFile()
                      {
                        try
                        {
                          // The path is built from user.dir. For example, /opt/st gives
                          // /opt/st/Search/config/cylavan-search-configs.xml. Only the
                          // modification time of an existing file is changed, and any failure is
                          // ignored.
                          String searchConfigPath = System.getProperty("user.dir") + File.separator + "Search" + File.separator + "config";
                          String serverConfigFile = "cylavan-search-configs.xml";
                          File serverConfigurationFile = new File(searchConfigPath + File.separator + serverConfigFile);
                          if(serverConfigurationFile.exists())
                          {
                            serverConfigurationFile.setLastModified(System.currentTimeMillis());
                          }
                        }
                        catch(Throwable shouldNotHappen)
                        {
                          // Do not care if this fails.
                        }
                      }
                  });
                  aThread.start();
            }
            catch(Throwable err)
            {
                // Puts back the default cursor in case the failure came after the wait cursor was
                // set.
                w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                ErrorHandler.showError(parent, err);
                return false;
            }

            return true;
    }

    /**
     * Fixed at construction. True adds the port dialog, uses startConfigOption and disables
     * service configurations; false uses startConfigBG.
     */
    private boolean m_startWithOverride = false;

    /**
     * Written by performAction and read later by the start thread. It stays null unless override
     * mode supplied a port.
     */
    private String TcpPort = null;
}
