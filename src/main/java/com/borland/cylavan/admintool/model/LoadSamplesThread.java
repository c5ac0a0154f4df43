/*
 * Background task that loads sample data into a server while a progress dialog is shown. It writes
 * begin, complete and error entries to a samples log whose path comes from CylaVanSamplesLoader.
 * Success and failure are both reported to the user with the progress dialog as parent, and the
 * finally block then disposes that dialog and drops the reference.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBEventImpl;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.samples.SampleLogger;
import com.borland.cylavan.samples.CylaVanSamplesLoader;
import com.cylavan.Server;

class LoadSamplesThread extends DBEventImpl
{
    /**
     * Starts empty and is replaced by the constructor's configPath.
     */
    String m_configPath = EMPTY_STRING;
    AdminFrame m_parent;
    private static final String EMPTY_STRING = "";
    ToolbarAction m_toolbarAction;
    Server m_server;
    AdminServer m_adminServer;

    public LoadSamplesThread(ToolbarAction toolbarAction,
                             AdminFrame parent,
                             ProgressDialog progressDlg,
                             Server server,
                             String configPath,
                             AdminServer adminServer)
    {
        super(progressDlg);

        m_parent = parent;
        m_configPath = configPath;
        // Sets the progress dialog field inherited from DBEventImpl, which run disposes and clears
        // when it ends.
        m_progressDlg = progressDlg;
        m_toolbarAction = toolbarAction;
        m_server = server;
        m_adminServer = adminServer;
    }

    public void run()
    {
        // The log is set up before the try so the error path can still write to it.
        String logPath = CylaVanSamplesLoader.getLogPath(m_server);
        SampleLogger sl = new SampleLogger(logPath, "Samples");

        try
        {
            // A configuration's begin entry includes its name; any other server gets the generic
            // entry.
            if ( m_adminServer instanceof CylaVanConfiguration )
            {
                CylaVanConfiguration sc = (CylaVanConfiguration)m_adminServer;
                sl.writeEntry(Res.formatKey(Res.SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION, new String[] {sc.getServerName()}));
            }
            else
            {
                sl.writeEntry(Res.getString(Res.SAMPLES_LOG_BEGIN_LOAD));
            }

            CylaVanSamplesLoader.load(m_server, m_configPath, m_progressDlg);
            
            sl.writeEntry(Res.getString(Res.SAMPLES_LOG_LOAD_COMPLETE));

            // The success message appears before the finally block disposes its parent dialog.
            StDialog.showMessageDialog(m_progressDlg,
                                       Res.getString(Res.SAMPLES_LOADED),
                                       Res.getString(Res.SAMPLES_LOADED));
        }
        catch (Throwable e)
        {
            // The failure is logged with the exception message before it is shown.
            sl.writeEntry(Res.formatKey(Res.SAMPLES_LOG_LOAD_ERROR, new String[] {e.getMessage()}));
            ErrorHandler.showError(m_progressDlg, e);
        }
        finally
        {
            // make sure that we always dispose of the ProgressDialog window.
            m_progressDlg.dispose();
            // remove our reference to it as well.
            m_progressDlg = null;
        }
    }
}
