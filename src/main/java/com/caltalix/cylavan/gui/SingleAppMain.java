package com.caltalix.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.IconCache;
import com.borland.cylavan.gui.util.CommandLineOptions;
import com.borland.cylavan.gui.util.SingleInstanceApp;
import com.borland.cylavan.gui.util.SingleInstanceAppRunner;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.cylavan.ConfigFiles;
import com.cylavan.CylaVanClientOptions;

import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;

/**
 * Wrapper around MainImpl to enforce a single instance of CylaVan.
 * Only launches with the "shared" command-line option are passed on
 * to an already running instance.
 */
public class SingleAppMain implements SingleInstanceApp {
    /** Responsible for instantiating SingleInstanceApp */
    private static SingleInstanceAppRunner runner = null;
    private static Log m_logger = LogFactory.getLogger(SingleAppMain.class);

    /**
     * Start the application and use an application runner to enforce
     * a single instance.
     * @param args command-line arguments being passed to the single instance
     */
    public static void main(String[] args) {
        // Any failure while setting up the runner, including an error reading the configuration
        // path, only sets this flag. Startup then goes straight to MainImpl without
        // single-instance enforcement.
        boolean direct = false;
        try {
            SingleAppMain main = new SingleAppMain();
            // If getCylaVanXML() or getParentFile() returns null, the resulting
            // NullPointerException is caught below, so launching is never blocked.
            File portDir = ConfigFiles.getCylaVanXML().getParentFile();
            String prefix = "cpc";
            String magic = "CylaVan CPC Single Instance App 1.0";
            runner = new SingleInstanceAppRunner(main, portDir,
                                                 prefix, magic);
        } catch (Throwable t) {
            // shouldn't stop the show
            m_logger.error("SingleInstanceApp failure", t);
            direct = true;
        }
        // The runner is non-null only when direct is false, because direct stays false only if the
        // constructor returned.
        if (direct) {
            MainImpl.main(args);
        } else {
            runner.run(args);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void executeRemoteRequest(String[] args) {
        MainImpl.executeRemoteRequest(args);
    }

    /** {@inheritDoc} */
    @Override
    public void runMain(String[] args) {
        MainImpl.main(args);
    }

    /** {@inheritDoc} */
    @Override
    public boolean allowedToRunRemotely(String[] args) {
        // A null argument array is never handed to a running instance.
        if (args == null) {
            return false;
        }
        CommandLineOptions opts = new CommandLineOptions();
        opts.parseArgs(args);
        // Only launches that carry the "shared" option may be passed to the running instance.
        return opts.hasOption("shared");
    }

    /**
     * Handles a failed hand-over to the running instance.<p>
     * Depending on the personal options, the user is either asked whether
     * to run another instance, or the stored choice is used. If no other
     * instance is run, the application exits.
     * @param message the warning shown when the user is not prompted
     * @param args command-line arguments being passed to the single instance
     */
    @Override
    public void showRemoteError(String message, String [] args) {
        boolean runAnotherInstance = false;
        boolean prompt = false;
        // The look and feel is set before any dialog below is built, so the prompt and the warning
        // both use it.
        MainImpl.setLNF();
        try {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();

            // If prompting is enabled, the user is asked; otherwise the stored
            // value of the run-another-instance option is used.
            prompt = com.borland.cylavan.gui.model.ExtraPersonalOptions.getPromptAppInstance(true);
            if (prompt) {
                // This untitled frame is never made visible here. It only gives the dialog an
                // owner that carries the application icon.
                JFrame parent = new JFrame("");
                parent.setIconImage(IconCache.getImage(ApplicationIcon.getIcon()));

                ErrorHandlerOption opt =
                    UserInput.yesNoCancel(new ErrorHandlerImpl(parent),
                        Res.getString(Res.PROMPT_RUN_SECOND_INSTANCE_MSG),
                        3);
                // Both No and Cancel count as not running another instance, which leads to exit.
                runAnotherInstance = opt.equals(ErrorHandlerOption.YES);
            } else {
                runAnotherInstance =
                    com.borland.cylavan.gui.model.ExtraPersonalOptions.
                    getAlwaysRunAppInstance(false);
            }
        }
        catch (IOException ioe) {
            // An option load failure means no second instance. The prompt flag stays false, so the
            // warning is shown.
            runAnotherInstance = false;  /* presume default behavior */
        }
        if (runAnotherInstance) {
            runMain(args);
            return;
        } else if (!prompt) { // show default message
            // The warning appears only when the user was not asked. After an answered prompt the
            // application exits silently.
            UserInput.showWarning(new ErrorHandlerImpl(null), message);
        }
        // Reached whenever no second instance is started. The process ends with status 0.
        System.exit(0);
    }
}
