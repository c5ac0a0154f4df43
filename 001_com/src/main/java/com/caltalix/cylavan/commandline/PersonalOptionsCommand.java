package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.CylaVanClientOptions;
import com.caltalix.cylavan.StatusMethod;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * CylaVan File Commander Personal options command.
 * 
 */
class PersonalOptionsCommand extends CommonCommand {

    /**
     * Return the extra part of the usage message.
     * 
     * @return String the usage message.
     */
    String getUsageExtra() {
        return Messages.getString(Messages.PERSONAL_OPTIONS_DESCRIPTION);
    }

    /**
     * Return the command class name.
     * 
     * @return String the name of the command.
     */
    String getCommandClassName() {
        return "set-personal-options";
    }

    /**
     * Return true if the command defaults the file spec to "*.*" if no file
     * spec was present on the command line. Subclasses should override.
     * 
     * @return boolean true if the default is to use "*.*".
     */
    boolean usesDefaultFileSpec() {
        return false;
    }

    /**
     * Return true if this command operates on the local file system or false if
     * it operates against a server.
     * 
     * @return boolean true if this command operates on the local file system.
     */
    boolean isLocal() {
        return false;
    }

    /**
     * Return true if this command operates on a server.
     * 
     * @return if this command operates on a server.
     */
    boolean isServer() {
        return false;
    }

    /**
     * Return true if the command supports execution without a file spec i.e. if
     * the command can be executed with only -view and -cfg. If this method
     * returns true, it is <em>required</em> that subclasses override processNoFiles
     * to handle the necessary behavior.
     * 
     * @return boolean whether the command allows execution without file spec.
     */
    boolean allowsNoFiles() {
        return true;
    }

    /**
     * Argument Parsing.
     * 
     * @param args Command line arguments.
     */
    int processCommand(String[] args, Hashtable values) throws IOException {
        // Only client options are edited, so the project, password, compression, encryption and
        // file-selection options are removed from the spec.
        CreateLabelOptions opt = new CreateLabelOptions(false, false);
        // Optional Arguments
        Object g1 = new Object();
        // The central and per-folder status options share g1.
        opt.registerOption(new CommandLineOption("PersonalCentralStatus",
                false, g1));
        opt.registerOption(new CommandLineOption("PersonalPerFolderStatus",
                false, g1));
        opt.registerOption(new CommandLineOption("PersonalCentralRepository",
                false));
        opt.registerOption(new CommandLineOption("PersonalListOptions", false));

        opt.removeOption("Project");
        opt.removeOption("PasswordFile");
        opt.removeOption("EPasswordFile");
        opt.removeOption("Compress");
        opt.removeOption("Encrypt");
        opt.removeOption("CaseSensitiveFolders");

        opt.clearUsedOptions();
        opt.removeOption("Recurse");
        opt.removeOption("Rootpath");
        opt.removeOption("Folderpath");
        opt.removeOption("StatusFilter");

        setSpec(opt);
        return execute(args);
    }

    /**
     * Processing files not in the view is not supported by this command.
     * 
     * @param f the folder in which this method was called.
     * @param fileName The non-found file specified.
     */
    void processNotInView(Folder f, String fileName) throws IOException {
        Assert.internalError("PersonalOptions.processLocalFile()");
    }

    /**
     * Processing a single file is not supported by this command.
     * 
     * @param fld the File Folder.
     * @param f a single file to process.
     */
    void processFile(Folder fld, File f) throws IOException {
        Assert.internalError("PersonalOptions.processOneFile()");
    }

    /**
     * Not used by this command; the work is done in doRun.
     */
    void processNoFiles() throws IOException {
        // doRun is overridden and does all the work, so reaching this path is reported as an
        // internal error.
        Assert.internalError("PersonalOptions.processNoFile()");
    }

    /**
     * Returns true if the user entered arguments for this command.
     */
    private boolean defaultHost() {
        // True when at least one of the four personal options was given.
        return hasOption("PersonalCentralStatus")
                || hasOption("PersonalPerFolderStatus")
                || hasOption("PersonalCentralRepository")
                || hasOption("PersonalListOptions");
    }

    /**
     * Perform the work command.
     * 
     * @param args The command line arguments.
     * @return Returns the exit code. This is non-zero for error, 0 for success.
     */
    protected int doRun(String[] args) throws IOException {

        try {
            // The validation result is kept until after the banner and help checks. Help therefore
            // returns 0 even when the other arguments are invalid.
            boolean isValid = validateArgs(args);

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

            if (!isValid) {
                printCommandLineError(getSpec().getErrorMessage());
                return 1;
            }

            // Giving no personal option is an error (exit 1) rather than a silent no-op.
            if (!defaultHost()) {
                printCommandLineError(Messages.getString(Messages.PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG));
                return 1;
            }

            CylaVanClientOptions options = CylaVanClientOptions.getDefault();
            // The options are reloaded if needed before any value is read or set.
            options.reloadIfNeeded();

            boolean changed = false;

            if (hasOption("PersonalCentralStatus")) {
                // "1" selects central status and "2" per-folder status. If both options are given,
                // the per-folder value is written last and wins.
                options.setOption("File Component::DefaultStatusMethod", "1");
                printMessage(Messages.getString(Messages.PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG));
                changed = true;
            }

            if (hasOption("PersonalPerFolderStatus")) {
                options.setOption("File Component::DefaultStatusMethod", "2");
                printMessage(Messages.getString(Messages.PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG));
                changed = true;
            }

            if (hasOption("PersonalCentralRepository")) {
                String rep = getStringOption("PersonalCentralRepository");
                // A null repository value is ignored and does not count as a change.
                if (rep != null) {
                    options.setOption("File Component::CentralStatusDir", rep);
                    printMessage(Messages.format(
                            Messages.PERSONAL_OPTIONS_REPOSITORY_SET_MSG,
                            new Object[] {
                                rep
                            }));
                    changed = true;
                }
            }

            // Listing runs after the setters, so it shows values just set. An unset status method
            // is shown as central because the default "1" is used.
            if (hasOption("PersonalListOptions")) {
                String method = options.getOption(
                        "File Component::DefaultStatusMethod", "1").equals("1") ? Messages.getString(Messages.PERSONAL_OPTIONS_CENTRAL_REPOSITORY)
                        : Messages.getString(Messages.PERSONAL_OPTIONS_PER_FOLDER);
                printMessage(Messages.format(
                        Messages.PERSONAL_OPTIONS_STATUS_METHOD_MSG,
                        new Object[] {
                            method
                        }));
                printMessage(Messages.format(
                        Messages.PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG,
                        new Object[] {
                            options.getCentralStatusDirectory()
                        }));
            }

            // Options are saved only when something changed; listing alone never saves. The new
            // values are then pushed to StatusMethod so this process uses them too.
            if (changed) {
                options.save();
                StatusMethod.setDefaultStatusMethod(options.getDefaultStatusMethod());
                String dirString = options.getCentralStatusDirectory();
                if (dirString != null)
                    StatusMethod.setCentralStatusDirectory(dirString);
            }
        } catch (Throwable t) {
            // Any Throwable, including Errors, stops the network monitor and gives exit code 1.
            handleError(t);
            NetMonitor.kill();
            return 1;
        }

        return 0;
    }
}
