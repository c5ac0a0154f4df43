/*
 * Offers the running client a newer installer and downloads it. It looks in the root folder of a
 * fixed project on the active view's server for an installer whose name matches this OS and word
 * size, and reads a version from that name. If the version is newer than this build and the user
 * agrees, a checkout manager downloads the file to the temp directory under a progress meter, and
 * the file is then launched or opened. isEnabled runs the same lookup so the action is offered
 * only when a newer installer exists. The fields control, handler, succeeded and error are shared
 * between the runner, the notifyProgress listener callback and the code after control.start.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.Build;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.events.CheckoutListener;
import com.cylavan.exceptions.ServerException;
import com.borland.cylavan.impl.util.DotNotation;
import com.cylavan.util.Platform;

import java.awt.Desktop;
import java.io.IOException;

public class DownloadClientUpdateOp extends DesktopOperation implements CheckoutListener
{

    /**
     * Progress meter created for each download; notifyProgress and the runner's catch blocks call
     * done on it.
     */
    private OperationControl control = null;
    private CheckoutManager.Progress progress = null;
    /**
     * Kept so that notifyProgress, which receives no handler parameter, can report a failed
     * checkout.
     */
    private ErrorHandler handler = null;
    /**
     * Set only by the runner after checkoutTo and commit both succeed; read after control.start to
     * decide whether to run the installer.
     */
    private boolean succeeded = false;
    Exception error = null;

    public void performDesktopAction(final CylaVanDesktop desktop, ErrorHandler handler)
    {
        // Clears the outcome of an earlier run, since the same instance may perform the action
        // again.
        error = null;
        succeeded = false;
        this.handler = handler;
        View activeView = desktop.getActiveView();
        if (activeView == null)
            return;
        // Each early return (no active view, a disconnected server, no project or root folder, no
        // matching installer) ends the action silently without a message.
        final Folder extensionsRootFolder = DownloadClientUpdateOp.getExtensionsRootFolder(activeView.getServer());
        if (extensionsRootFolder == null)
            return;
        ViewMemberCollection allFiles = extensionsRootFolder.getItems(extensionsRootFolder.getServer().getTypes().FILE);
        final File cpcInstallerFile = DownloadClientUpdateOp.getInstallerFile(allFiles);
        if (cpcInstallerFile == null)
            return;
        // The build's release number and build version are joined with a dot and compared with the
        // installer's version; only compareTo returning exactly 1 counts as newer. Unlike
        // isEnabled, errors from these constructors are not caught here.
        DotNotation installerdot = new DotNotation(DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile));
        DotNotation mydot = new DotNotation(Build.getReleaseNumber() + "." + Build.getBuildVersion());
        if (mydot != null && installerdot != null && (installerdot.compareTo(mydot) == 1))
        {
            Object checkoutResponse = m_context.yesNoMessage(Res.formatKey(Res.DOWNLOAD_UPDATE_QUESTION,
              new Object[] { DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile) }), false, ErrorHandler.QUESTION);
            // Any answer other than Boolean true ends the action without downloading.
            if (checkoutResponse.equals(new Boolean(true)))
            {
                final String tempDir = Platform.getTempDirectoryPath();
                final java.io.File installer = new java.io.File(tempDir, cpcInstallerFile.getName());

                // A file already in the temp directory with the same name and the same length as
                // the repository file is reused without downloading; a file of any other length is
                // checked out again.
                if (installer.exists() && installer.length() == cpcInstallerFile.getSize())
                {
                    runInstaller(cpcInstallerFile, desktop, handler);
                } else
                {
                    control = DialogUtils.createProgressMeter(desktop, false);
                    Runnable runner = new Runnable()
                    {
                        public void run()
                        {
                            // Runs under the progress control; this object is registered as the
                            // checkout listener so that notifyProgress moves and closes the meter.
                            CheckoutManager cm = extensionsRootFolder.getView().createCheckoutManager();
                            progress = cm.getProgress();
                            cm.addCheckoutListener(DownloadClientUpdateOp.this);
                            CheckoutOptions co = cm.getOptions();
                            // Force checkout is turned on because a file of a different length may
                            // already sit at the target path.
                            co.setForceCheckout(true);

                            try
                            {
                                // checkoutTo writes the repository file to the temp path and
                                // commit completes it; on success the operation ID and file name
                                // are logged.
                                cm.checkoutTo(cpcInstallerFile, installer);
                                cm.commit();
                                CylaVanLogger.getDefaultLogger().logMessage(DownloadClientUpdateOp.this.getID() + " " + installer.getName());
                                succeeded = true;
                            } catch (IOException e)
                            {
                                // Closes the meter here because the failure may not reach
                                // notifyProgress, and stores the exception for the caller to
                                // report.
                                control.done();
                                error = e;
                            } catch (ServerException e)
                            {
                                control.done();
                                error = e;
                            }
                        }
                    };

                    control.setSubTitle(Res.formatKey(Res.DOWNLOAD_UPDATE_PROGRESS_SUBTITLE,
                      new Object[] { DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile) }));
                    control.start(Res.getString(Res.DOWNLOAD_UPDATE_PROGRESS_TITLE), 0, runner);

                    // Neither branch runs when the runner has not yet set either field, so then
                    // nothing further happens.
                    if (succeeded)
                    {
                        runInstaller(cpcInstallerFile, desktop, handler);
                    } else if (error != null)
                    {
                        this.handler.handleError(null, null, error, null, null, 0, 0, ErrorHandler.ERROR);
                    }
                }
            }
        }
    }

    private void runInstaller(File cpcInstallerFile, CylaVanDesktop desktop, ErrorHandler handler)
    {
        // On Windows the installer is executed and the client is then exited; on other systems
        // with Desktop support the file is only opened; on any other system nothing happens.
        if (RuntimeEnvironment.isWindows())
        {
            Object runInstallerResponse = m_context.yesNoMessage(Res.formatKey(Res.RUN_INSTALLER_QUESTION, new Object[] {DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile), Platform.getTempDirectoryPath()}), false, ErrorHandler.QUESTION); 
            if (runInstallerResponse.equals(new Boolean(true)))
            {
                // Exit runs only after exec returns without error; if exec throws, the client
                // stays open and the error names the temp directory.
                try
                {
                    // pass the path as a single argument so spaces in it are not split
                    Runtime.getRuntime().exec(new String[] { new java.io.File(Platform.getTempDirectoryPath(), cpcInstallerFile.getName()).getAbsolutePath() });
                    (new ProjectExitOp()).performDesktopAction(desktop, handler);
                } catch (IOException e)
                {
                    m_context.showError(Res.formatKey(Res.RUN_INSTALLER_ERROR, new Object[] { Platform.getTempDirectoryPath() }));
                }
            }
        } else if (Desktop.isDesktopSupported())
        {   
            Object runInstallerResponse = m_context.yesNoMessage(Res.formatKey(Res.OPEN_INSTALLER_LOCATION_QUESTION, new Object[] {DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile), Platform.getTempDirectoryPath()}), false, ErrorHandler.QUESTION); 
            if (runInstallerResponse.equals(new Boolean(true)))
            {
                try
                {
                    // Hands the downloaded archive to the system's default application for that
                    // file type.
                    Desktop.getDesktop().open(new java.io.File(Platform.getTempDirectoryPath(), cpcInstallerFile.getName()));
                } catch (IOException e)
                {
                    m_context.showError(Res.formatKey(Res.OPEN_LOCATION_ERROR, new Object[] { Platform.getTempDirectoryPath() }));
                }
            }
        }
    }

    /**
     * Repeats the lookup from performDesktopAction but swallows DotNotation failures, so an
     * unparsable installer name or build number disables the action instead of throwing.
     */
    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
    {
        View activeView = desktop.getActiveView();
        if (activeView == null)
            return false;
        final Folder extensionsRootFolder = DownloadClientUpdateOp.getExtensionsRootFolder(activeView.getServer());
        if (extensionsRootFolder == null)
            return false;
        ViewMemberCollection allFiles = extensionsRootFolder.getItems(extensionsRootFolder.getServer().getTypes().FILE);
        final File cpcInstallerFile = DownloadClientUpdateOp.getInstallerFile(allFiles);
        if (cpcInstallerFile == null)
            return false;
        DotNotation installerdot = null;

        try
        {
            installerdot = new DotNotation(DownloadClientUpdateOp.getDotNotationFile(cpcInstallerFile));
        } catch (Throwable t)
        {
        }

        DotNotation mydot = null;

        try
        {
            mydot = new DotNotation(Build.getReleaseNumber() + "." + Build.getBuildVersion());
        } catch (Throwable t)
        {
        }

        if (mydot != null && installerdot != null && (installerdot.compareTo(mydot) == 1))
        {
            return true;
        }
        return false;
    }

    public static File getInstallerFile(ViewMemberCollection files)
    {
        File installer = null;
        // The first file in collection order that matches wins. Names are lowercased, so a 64-bit
        // Windows client matches "CylaVan-CPC-Win64-x.exe" but never a win32 or ux file.
        File[] ff = (File[])files.toArray(new File[0]);
        for (int i = 0; i < ff.length; i++)
        {
            String flNm = ff[i].getName().toLowerCase();
            if (
              (flNm.startsWith("cylavan-cpc-win64-") && flNm.endsWith(".exe") && RuntimeEnvironment.isWindows() && RuntimeEnvironment.is64bit()) ||
              (flNm.startsWith("cylavan-cpc-win32-") && flNm.endsWith(".exe") && RuntimeEnvironment.isWindows() && RuntimeEnvironment.is32bit()) ||
              (flNm.startsWith("cylavan-cpc-ux-") && flNm.endsWith(".tar.gz") && RuntimeEnvironment.isLinux()) ||
              (flNm.startsWith("cylavan-cpc-mac-") && flNm.endsWith(".mpkg.zip") && RuntimeEnvironment.isMac())
              )
            {
                installer = ff[i];
                break;
            }
        }
        return installer;
    }

    public static String getDotNotationFile(File file)
    {
        // Returns the lowercased text between the platform prefix and the suffix. For
        // "cylavan-cpc-ux-1.2.3.tar.gz", firstIndex is 15 and lastIndex is 20, which gives
        // "1.2.3".
        String flNm = file.getName().toLowerCase();
        int firstIndex = -1;
        int lastIndex = -1;
        if (flNm.startsWith("cylavan-cpc-win64-") && flNm.endsWith(".exe"))
        {
            firstIndex = "cylavan-cpc-win64-".length();
            lastIndex = flNm.lastIndexOf(".exe");
        } else if (flNm.startsWith("cylavan-cpc-win32-") && flNm.endsWith(".exe"))
        {
            firstIndex = "cylavan-cpc-win32-".length();
            lastIndex = flNm.lastIndexOf(".exe");
        } else if (flNm.startsWith("cylavan-cpc-ux-") && flNm.endsWith(".tar.gz"))
        {
            firstIndex = "cylavan-cpc-ux-".length();
            lastIndex = flNm.lastIndexOf(".tar.gz");
        } else if (flNm.startsWith("cylavan-cpc-mac-") && flNm.endsWith(".mpkg.zip"))
        {
            firstIndex = "cylavan-cpc-mac-".length();
            lastIndex = flNm.lastIndexOf(".mpkg.zip");
        }
        // For an unrecognised name both indexes stay -1, substring throws and null is returned.
        // The same happens when the suffix starts before the end of the prefix.
        String dn = null;

        try
        {
            dn = flNm.substring(firstIndex, lastIndex);
        } catch (Throwable t)
        {
            return null;
        }
        return dn;
    }

    public static Folder getExtensionsRootFolder(Server s)
    {
        // Returns null at every missing step (disconnected server, absent project, default view or
        // root folder), so callers only need one null check.
        if (s == null || !s.isConnected())
            return null;
        Project p = s.findProject("StarFlow Extensions");
        if (p == null)
            return null;
        View v = p.getDefaultView();
        if (v == null)
            return null;
        Folder r = v.getRootFolder();
        if (r == null)
            return null;

        return r;
    }

    public String getID()
    {
        // Also used as the prefix of the log line written after a successful download.
        return "cylavan.help.downloadclientupdate";
    }

    /* CheckoutListener members */
    public void notifyProgress(CheckoutEvent e)
    {
        // A successful finish only closes the meter; a failed finish closes it and reports the
        // event's error through the handler stored in performDesktopAction.
        if (e.isFinished() && e.isSuccessful())
        {
            control.done();
        }
        if (e.isFinished() && !e.isSuccessful())
        {
            control.done();
            handler.handleError(null, null, e.getError(), null, null, 0, 0, ErrorHandler.ERROR);
        }
        // Percentage is bytes so far over the revision size; for example 512 of 2048 bytes gives
        // 25. The update is sent even after done has been called.
        double progress = (double)e.getCurrentBytesSoFar() / e.getCheckoutRevision().getSize() * 100;
        control.updateProgress("", (int)progress, 100);
    }

    public void startFile(CheckoutEvent e)
    {
    }

    /**
     * While the progress control is visible, errors go to the control's own handler; otherwise
     * they go to the given default.
     */
    protected ErrorHandler getValidHandler(OperationControl control, ErrorHandler defaultHandler)
    {
        if (control != null && control.isVisible())
            return control.getErrorHandler();
        else
            return defaultHandler;
    }
}
