/*
 * Opens help by launching a platform-specific LaunchHelp script through RuntimeEnvironment.
 * showHelp picks the .bat name on Windows and the .sh name elsewhere. It looks for that script in
 * the directory named by the cylavan.help.dir system property or, when the property is unset, in
 * the application directory. A missing directory or script produces a warning, and an IOException
 * from the launch is shown as an error, so nothing is thrown to the caller.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.util.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

public class HelpTopicsOp extends DesktopOperation {
    /**
     * Used only as the argument of the directory-not-found warnings, which therefore always name
     * this constant rather than the directory that was checked.
     */
    private static final String HELP_DIRECTORY = "borland-help";
    private static final String HELP_FILE_PRE = "LaunchHelp";
    private static final String HELP_FILE_BATCH_EXT = ".bat";
    private static final String HELP_FILE_SHELL_EXT = ".sh";
    private static final String SYSTEM_PROP_CYLAVAN_HELP_DIR = "cylavan.help.dir";

    private static final String FILE_PROTOCOL = "file";

    public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler) {
        showHelp(handler);
    }

    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler) {
        return true;
    }

    public String getID() {
        return "cylavan.help.topics";
    }

    private void showHelp(ErrorHandler handler) {
        // When cylavan.help.dir is set it takes precedence, and the application directory is
        // never tried, even if that property points nowhere valid.
        String dir = System.getProperty(SYSTEM_PROP_CYLAVAN_HELP_DIR);

        String helpFileName;
        // Windows gets LaunchHelp.bat and every other platform gets LaunchHelp.sh; the name is
        // then resolved inside whichever directory is chosen below.
        if (RuntimeEnvironment.isWindows())
            helpFileName = HELP_FILE_PRE + HELP_FILE_BATCH_EXT;
        else
            helpFileName = HELP_FILE_PRE + HELP_FILE_SHELL_EXT;

        if (dir != null) {
            File helpdir = new File(dir);
            if (helpdir.exists() && helpdir.isDirectory()) {
                File index = new File(helpdir, helpFileName);
                // The script must exist and be a regular file; a directory with that name, for
                // example, gives the file-not-found warning.
                if (index.exists() && index.isFile()) {
                    try {
                        RuntimeEnvironment.launchHelpFile(index, handler);
                    } catch (IOException ioe) {
                        m_context.showError(ioe);
                    }
                } else
                    m_context.showWarning(Res.formatKey(Res.HELP_FILE_NOT_FOUND_ERROR_MSG,
                            new Object[]{helpFileName}));
            } else {
                m_context.showWarning(Res.formatKey(
                        Res.HELP_DIRECTORY_NOT_FOUND_ERROR_MSG,
                        new Object[]{HELP_DIRECTORY}));
            }
        } else {
            // Fallback used only when the property is unset; a null application directory also
            // gives the directory warning.
            dir = RuntimeEnvironment.getAppDirectory();
            if (dir != null) {
                File helpDir = new File(dir);
                if (helpDir != null && helpDir.exists() && helpDir.isDirectory()) {
                    File index = new File(helpDir, helpFileName);
                    if (index.exists() && index.isFile()) {
                        try {
                            RuntimeEnvironment.launchHelpFile(index, handler);
                        } catch (IOException ioe) {
                            m_context.showError(ioe);
                        }
                    } else
                        m_context.showWarning(Res.formatKey(Res.HELP_FILE_NOT_FOUND_ERROR_MSG,
                                new Object[]{helpFileName}));
                } else {
                    m_context.showWarning(Res.formatKey(
                            Res.HELP_DIRECTORY_NOT_FOUND_ERROR_MSG,
                            new Object[]{HELP_DIRECTORY}));
                }
            } else {
                m_context.showWarning(Res.formatKey(Res.HELP_DIRECTORY_NOT_FOUND_ERROR_MSG,
                        new Object[]{HELP_DIRECTORY}));
            }
        }
    }
}
