/*
 * Sets a server's mode to locked, exclusively locked or unlocked from the command line.
 * processCommand builds a spec around the ServerSpec and ServerMode options, and execute runs
 * doRun, which connects through ServerSpec, logs on and calls the matching administration method.
 * This doRun does not call the per-file hooks.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.ServerException;
import com.caltalix.cylavan.CylaVanURL;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

class SetServerMode extends CommonCommand {
    String getUsageExtra() {
        return Messages.format(Messages.SERVER_MODE_DESCRIPTION);
    }

    String getCommandClassName() {
        return "server-mode"; // $NON-NLS-1$
    }

    boolean usesDefaultFileSpec() {
        return false;
    }

    boolean isLocal() {
        return false;
    }

    boolean isServer() {
        return false;
    }

    boolean allowsNoFiles() {
        return true;
    }

    /**
     * Removes the inherited project, recursion, path and status options so that this command does
     * not accept them.
     */
    int processCommand(String[] args, Hashtable listeners) throws IOException {
        CreateLabelOptions spec = new CreateLabelOptions(false, false);
        spec.registerOption(new StringOption2("ServerSpec", true)); // $NON-NLS-1$
        spec.registerOption(new LockOptionCommandOption("ServerMode", true));
        spec.removeOption("Project");
        spec.removeOption("CaseSensitiveFolders");
        spec.clearUsedOptions();
        spec.removeOption("Recurse");
        spec.removeOption("Rootpath");
        spec.removeOption("Folderpath");
        spec.removeOption("StatusFilter");
        setSpec(spec);
        return execute(args);
    }

    /**
     * Matches lock without regard to case; when the option is absent, the result is false, and
     * doRun then unlocks.
     */
    private boolean isServerLocked() {
        if (hasOption("ServerMode")) {
            return getStringOption("ServerMode").toLowerCase().equals("lock");
        } else {
            return false;
        }
    }

    /**
     * Matches exlock in any case, such as ExLock.
     */
    private boolean isServerExclusiveLock() {
        if (hasOption("ServerMode")) {
            return getStringOption("ServerMode").toLowerCase().equalsIgnoreCase("exlock");
        } else {
            return false;
        }
    }

    private String getServerSpec() {
        return getStringOption("ServerSpec"); // $NON-NLS-1$
    }

    /**
     * These hooks only raise an internal error, because doRun does its work without walking files.
     */
    void processNotInView(Folder folder, String fileName) throws IOException {
        Assert.internalError("SetServerMode.processLocalFile()");
    }

    void processFile(Folder folder, File f) throws IOException {
        Assert.internalError("SetServerMode.processOneFile()");
    }

    void processNoFiles() throws IOException {
        Assert.internalError("SetServerMode.processNoFile()");
    }

    /**
     * The banner and help come before argument errors, so help is shown even with invalid
     * arguments. A failed connect, a server without exclusive locking, or any thrown error returns
     * 1; handleError and NetMonitor.kill run only for thrown errors.
     */
    protected int doRun(String[] args) throws IOException {
        try {
            boolean argsOK = validateArgs(args);

            if (isLogoEnabled()) {
                printStartupBanner();
            }

            if (isHelpRequested()) {
                printUsage();
                return 0;
            }

            if (isNetMonitor()) {
                NetMonitor.on();
            }

            if (!argsOK) {
                printCommandLineError(getSpec().getErrorMessage());
                return 1;
            }

            initFileSpecs();

            url = new CylaVanURL(getServerSpec()); // $NON-NLS-1$
            resolveUserName();
            resolvePassword();

            if (!connect()) {
                confirmWithTrace(Messages.format(Messages.UNABLE_TO_CONNECT_ERROR_MSG, new Object[]{getHost(), new Integer(getPort())}), null);
                return 1;
            }

            // An exception rethrown here reaches the outer catch and gives status 1.
            try {
                getServer2().logOn(getUserName(), getPassword());
            } catch (ServerException e) {
                if (getServer2().isConnected() && getServer2().isLoggedOn()) {
                    // Still connected and logged on despite the exception, so carry on.
                } else {
                    throw e;
                }
            }

            // Any ServerMode value other than lock or exlock unlocks the server. With exlock on a
            // server lacking that feature, nothing is changed, an error is shown and 1 is returned.
            if (isServerLocked()) {
                getServer2().getAdministration().lockServer();
                printMessage(Messages.format(Messages.SERVER_MODE_LOCKED_MSG));
            } else if (isServerExclusiveLock()) {
                if (getServer2().getSupportedFeatures().hasServerExclusiveLock()) {
                    getServer2().getAdministration().lockServerExclusively();
                    printMessage(Messages.format(Messages.SERVER_MODE_EXLOCKED_MSG));
                } else {
                    confirmWithTrace("The server does not support exclusive locking.", null); // $NON-NLS-1$
                    return 1;
                }
            } else {
                getServer2().getAdministration().unlockServer();
                printMessage(Messages.format(Messages.SERVER_MODE_UNLOCKED_MSG));
            }
            return 0;
        } catch (Throwable e) {
            handleError(e);
            NetMonitor.kill();
            return 1;
        }
    }
}
