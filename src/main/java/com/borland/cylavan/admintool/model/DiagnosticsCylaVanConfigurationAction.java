/*
 * Opens a server statistics HTML page from the server's repository in a browser, and only for a
 * CylaVanConfiguration that is local, not disabled and running. isEnabled applies that gate.
 * performAction finds the enclosing frame and asks getDiagnosticsTool for the file.
 * getDiagnosticsTool first checks that statistics reporting is on, then walks the repository path
 * down to the page, showing an error dialog and returning null when either check fails. A file it
 * returns is handed to RuntimeEnvironment.launchBrowserFile.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.cylavan.Server;

import java.awt.Component;
import java.awt.Window;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFrame;

public class DiagnosticsCylaVanConfigurationAction extends ToolbarAction
{
	/**
	 * These three names build the relative path
	 * Diagnostics/ServerStatisticsMonitoring/ServerStatisticsMonitoring.html under the repository,
	 * which getDiagnosticsTool checks one level at a time.
	 */
	public static final String DIAGNOSTICS_DIR = "Diagnostics";
	public static final String SERVER_STATISTICS_MONITORING_DIR = "ServerStatisticsMonitoring";
	public static final String SERVER_STATISTICS_MONITORING_FILE = "ServerStatisticsMonitoring.html";


    public DiagnosticsCylaVanConfigurationAction(ActionInfo info, Icon enabledIcon)
    {
        super(info, enabledIcon);
    }

	/**
	 * The CylaVan tools must be run locally.
	 */
	public boolean isEnabled(Component comp, AdminServer server)
	{
		// Any other AdminServer type disables the action; isLocalServer is called with a null
		// component.
		if (server instanceof CylaVanConfiguration)
		{
			CylaVanConfiguration s = (CylaVanConfiguration) server;
			return s.isLocalServer(null) && !s.isDisabled() && s.isRunning();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Opens the server statistics monitoring page in a browser.
	 */
	public boolean performAction(Component comp, AdminServer server)
	{
	    // Non-CylaVan servers return false without showing any dialog.
	    if (!(server instanceof CylaVanConfiguration))
	    {
	        return false;
	    }
		JFrame parent = null;
		// parent stays null when the enclosing window is not a JFrame, so later dialogs get a null
		// owner.
		Window w = UI.findWindow(comp);
		if (w instanceof JFrame)
			parent = (JFrame) w;

		// A null result means getDiagnosticsTool has already shown its error dialog, so nothing
		// more is reported here.
		File f = getDiagnosticsTool(comp, server, parent);
		if (f != null)
		{
			try
			{
				RuntimeEnvironment.launchBrowserFile(f, comp);
				return true;
			}
			catch (Throwable err)
			{
				// Any failure from the browser launch, Errors included, is shown in a dialog and
				// the action returns false.
				ErrorHandler.showError(parent, err);
			}
		}
		return false;
	}

	private File getDiagnosticsTool(Component comp, AdminServer server, JFrame parent)
	{
		Server s = server.getServer(comp);
		int reportingInterval = s.getAdministration().getConfiguration().getDiagnosticStatisticsReportingInterval();
		// A zero or negative interval means statistics are not being gathered, so the repository
		// is not searched at all.
		if (reportingInterval <= 0)
		{
			StDialog.showErrorDialog(parent, null, Res.getString(Res.STATISTICS_NOT_ENABLED));
			return null;
		}

		String repoPath =  server.getRepositoryPath(comp);
		if (repoPath != null)
		{
			// Each level must exist and be a directory, and the last must be a regular file; a
			// null repository path or a failure at any level falls through to the single "not
			// available" dialog below.
			File diagnosticsDir = new File(repoPath, DIAGNOSTICS_DIR);
			if (diagnosticsDir.exists() && diagnosticsDir.isDirectory())
			{
				File monitoringDir = new File(diagnosticsDir.getPath(), SERVER_STATISTICS_MONITORING_DIR);
				if (monitoringDir.exists() && monitoringDir.isDirectory())
				{
					File statisticsFile = new File(monitoringDir.getPath(), SERVER_STATISTICS_MONITORING_FILE);
					if (statisticsFile.exists() && statisticsFile.isFile())
						return statisticsFile;
				}
			}
		}

		StDialog.showErrorDialog(parent, null, Res.getString(Res.STATISTICS_NOT_AVAILABLE));
		return null;
	}
}
