package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.CylaVanMerge;
import com.caltalix.cylavan.CheckoutEvent;
import com.caltalix.cylavan.CheckoutListener;
import com.caltalix.cylavan.CheckoutManager;
import com.caltalix.cylavan.CheckoutOptions;
import com.caltalix.cylavan.EOLFormat;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.ItemList;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Status;
import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;
import com.caltalix.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Date;
import java.util.Hashtable;

/**
 * Checks out files residing in a CylaVan view, to disk.
 */
class CheckOutCommand extends CommonCommand
{
    /**
     * Report the arguments required for the command.
     */
    String getUsageArgs()
    {
        return CommandMessages.getMessage("CHECK_OUT_DESCRIPTION");
    }

    /**
     * Returns the name of the command line utility in question.
     */
    String getCommandName()
    {
        return "co";
    }

    /**
     * @return true, since this option uses a default file spec if one
     * is not specified.
     */
    boolean usesDefaultFileSpec()
    {
        return true;
    }

    /**
     * @return false.
     */
    boolean isLocal()
    {
        return false;
    }

    /**
     * @return true, since this command does something in the remote view.
     */
    boolean isServer()
    {
        return true;
    }

    /**
     * @return true if MergeDryRun option set.
     */
    boolean getDefaultHost()
    {
        return mergeDryRun;
    }

    /**
     * @return true if MergeAlwaysPrompt option set.
     */
    boolean getDefaultPort()
    {
        return mergeAlwaysPrompt;
    }

    /**
     * @return true if MergeNeverPrompt option set.
     */
    boolean getPortString()
    {
        return mergeNeverPrompt;
    }

    /**
     * Perform the command.
     */
    int execute(String[] args, Hashtable options) throws IOException
    {
        OptionSet optionList = new OptionParser(true, false);

        // Lock type
        Object lockTypeSelectionGroup = new Object();
        // The three lock options share lockTypeSelectionGroup; setUp tests ELock, then UNLock,
        // then NELLock, so if several were accepted the last one tested decides the lock type.
        optionList.add(
            new CommandOption("ELock", false, lockTypeSelectionGroup));
        optionList.add(
            new CommandOption("UNLock", false, lockTypeSelectionGroup));
        optionList.add(
            new CommandOption("NELLock", false, lockTypeSelectionGroup));

        Object readOptionsGroup = new Object();
        optionList.add(
            new CommandOption("ReadOnly", false, readOptionsGroup,
                lockTypeSelectionGroup));
        optionList.add(
            new CommandOption("ReadWrite", false, readOptionsGroup,
                lockTypeSelectionGroup));

        // setUp assigns sourceSpec for VersionLabel, then VersionNumber, then VersionDate, and
        // processFile tests date, version, then label, so a date outranks a version number and
        // both outrank a label.
        Object mmrSelectionGroup = new Object();
        optionList.add(new IntOption("VersionNumber", false, false,
            mmrSelectionGroup));
        optionList.add(new DateOption("VersionDate", false, mmrSelectionGroup));
        optionList.add(
            new CommandOption("VersionLabel", false, mmrSelectionGroup));
        optionList.add(new BooleanOption("NeedsCheckout", false));

        Object statusSelectionGroup = new Object();
        optionList.add(
            new CommandOption("ForceOut", false, statusSelectionGroup));
        optionList.add(
            new CommandOption("PromptForCOAction", false,
                statusSelectionGroup));
        optionList.add(new CommandOption("TimeStamp", false));
        optionList.add(new StringOption("EOLSpecifier"));
        optionList.add(new CommandOption("NoStatusUpdate", false));
        optionList.add(
            new CommandOption("MergeOnCheckout", false, statusSelectionGroup));
        optionList.add(new CommandOption("MergeHook", false));

        // MergeConflictPrompt has no flag of its own; when it is given none of the other three
        // merge flags is set and mergeIntoFile takes its default branch.
        Object mergePromptSelectionGroup = new Object();
        optionList.add(
            new CommandOption("MergeDryRun", false, mergePromptSelectionGroup));
        optionList.add(
            new CommandOption("MergeAlwaysPrompt", false,
                mergePromptSelectionGroup));
        optionList.add(
            new CommandOption("MergeNeverPrompt", false,
                mergePromptSelectionGroup));
        optionList.add(
            new CommandOption("MergeConflictPrompt", false,
                mergePromptSelectionGroup));

        optionList.add(new CommandOption("MPXCacheAgentThreads", false));
        optionList.add(new CommandOption("UseMPXCacheAgent", false));

        setOptions(optionList);

        return execute(args);
    }

    /**
     * Call superclass parseOptions(), then verify the set of options
     * selected is acceptable.
     */
    protected boolean parseOptions(String[] args)
    {
        boolean success = super.parseOptions(args);

        if (success)
        {
            // Cannot specify merge options unless at least --mergeOnCheckout
            // is specified.
            if ((hasOption("MergeOnCheckout") == false)
                && (hasOption("MergeDryRun")
                    || hasOption("MergeAlwaysPrompt")
                    || hasOption("MergeNeverPrompt")
                    || hasOption("MergeConflictPrompt")))
            {
                // Merge switches only affect mergeIntoFile, which runs only with MergeOnCheckout,
                // so the command lists them and aborts through CommandAbortException before any
                // file is processed.
                printMessage("");
                printMessage(
                    CommandMessages.getMessage(
                        "CHECK_OUT_INVALID_SPEC_ERROR_MSG"));
                printMessage(
                    CommandMessages.getMessage(
                        "CHECK_OUT_PARAMETER_HELP_MSG",
                        new Object[] { CommandOption.OPTION_PREFIX,
                            CommandOption.getSwitchName("MergeOnCheckout") }));
                printMessage(
                    "    "
                        + CommandOption.OPTION_PREFIX
                        + CommandOption.getSwitchName("MergeDryRun"));
                printMessage(
                    "    "
                        + CommandOption.OPTION_PREFIX
                        + CommandOption.getSwitchName("MergeAlwaysPrompt"));
                printMessage(
                    "    "
                        + CommandOption.OPTION_PREFIX
                        + CommandOption.getSwitchName("MergeNeverPrompt"));
                printMessage(
                    "    "
                        + CommandOption.OPTION_PREFIX
                        + CommandOption.getSwitchName("MergeConflictPrompt"));
                printMessage("");
                printUsage();
                throw new CommandAbortException();
            }

            // itemsToCheckout exists only in cache-agent mode: processFile queues files into it
            // and onStartup checks them out in one call. Otherwise it stays null.
            if (mpxCacheAgentEnabled)
                itemsToCheckout = new ItemList();
        }
        return success;
    }

    /**
     * Initialize any fields values used by the commmand processing.
     */
    protected void setUp() throws IOException
    {
        // Set the EOL string to be used by CylaVan
        eolEnabled = false;
        // eolString keeps the platform EOL when EOLSpecifier is absent, "off" or "default";
        // mergeInternal and onStartup read it whatever eolEnabled says.
        eolString = Platform.getEOL();
        if (hasOption("EOLSpecifier"))
        {
            String eolSpec = getStringOption("EOLSpecifier");
            // Comparison is case-sensitive: only "off" disables conversion and only "default"
            // keeps the platform EOL; any other text becomes the EOL string and is also set on the
            // client context.
            if (eolSpec.equals("off"))
            {
                eolEnabled = false;
            }
            else
            {
                eolEnabled = true;
                if (eolSpec.equals("default") == false)
                {
                    eolString = eolSpec;
                    getServer().getClientContext().setEOL(eolSpec);
                }
            }
        }

        // How do we select the revision to be checked out?
        sourceSpec = null;
        // sourceSpec stays null unless a version selector is given, in which case a merge starts
        // from the live view revision.
        if (hasOption("VersionLabel"))
        {
            String labelValue = getStringOption("VersionLabel");
            Label theLabel = findLabel(labelValue);
            // An unknown label fails the whole command here, before any file is processed.
            if (theLabel == null)
            {
                throw new IOException(
                    CommandMessages.getMessage(
                        "CHECK_OUT_LABEL_MISSING_ERROR_MSG",
                        new Object[] { labelValue }));
            }
            versionLabel = theLabel;
            sourceSpec = versionLabel;
        }

        // What do we do if the local status is interesting?
        forceOut = hasOption("ForceOut");
        promptForAction = hasOption("PromptForCOAction");
        needsCheckout = hasOption("NeedsCheckout");

        // Other options
        timeStamp = hasOption("TimeStamp");
        readOnly = hasOption("ReadOnly");
        readWrite = hasOption("ReadWrite");
        updateStatus = !hasOption("NoStatusUpdate");

        // Compute the desired lock type.
        lockType = 3;
        // 3 is kept when no lock option is given; getWritableStatusMessage then leaves the working
        // file's writable flag alone, even with ReadOnly or ReadWrite.
        if (hasOption("ELock"))
            lockType = com.caltalix.cylavan.Item.LockType.EXCLUSIVE;
        if (hasOption("UNLock"))
            lockType = com.caltalix.cylavan.Item.LockType.UNLOCKED;
        if (hasOption("NELLock"))
            lockType = com.caltalix.cylavan.Item.LockType.NONEXCLUSIVE;

        // What revision of the view are we working with?
        versionNumber = -1;
        // -1 marks that no version number was given; it is only read when checkoutByVersion is
        // true.
        if (hasOption("VersionNumber"))
        {
            versionNumber = getIntOption("VersionNumber");
            sourceSpec = new Integer(versionNumber);
        }
        versionDate = null;
        if (hasOption("VersionDate"))
        {
            // The date is kept as an OLEDate for the checkout calls, and sourceSpec gets a
            // java.util.Date built back from it for checkoutSourceVersion.
            versionDate =
                new com.caltalix.util.OLEDate(
                    getDateOption("VersionDate").getTime());
            sourceSpec = new Date(versionDate.getLongValue());
        }

        // Save values from options used in the decision logic.
        checkoutByDate = hasOption("VersionDate");
        checkoutByVersion = hasOption("VersionNumber");
        checkoutByLabel = hasOption("VersionLabel");

        mergeOnCheckout = hasOption("MergeOnCheckout");
        mergeDryRun = hasOption("MergeDryRun");
        mergeAlwaysPrompt = hasOption("MergeAlwaysPrompt");
        mergeNeverPrompt = hasOption("MergeNeverPrompt");
        // Without the option mergeHook stays null and runMerge uses the internal merge.
        if (hasOption("MergeHook"))
            mergeHook = getStringOption("MergeHook");
    }

    /**
     * @return true if ForceOut option flag set.
     */
    private boolean isCompressionEnabled()
    {
        return forceOut;
    }

    /**
     * @return true if PromptForCOAction option flag set.
     */
    private boolean isEncryptionEnabled()
    {
        return promptForAction;
    }

    /**
     * @return true if NeedsCheckout option set.
     */
    private boolean getEncryptionAlgorithm()
    {
        return needsCheckout;
    }

    /**
     * @return true if TimeStamp option set.
     */
    private boolean isTimeStamp()
    {
        return timeStamp;
    }

    /**
     * @return true if ReadOnly option set.
     */
    private boolean getProjectNameFromUrl()
    {
        return readOnly;
    }

    /**
     * @return true if ReadWrite option set.
     */
    private boolean getViewDate()
    {
        return readWrite;
    }

    /**
     * @return true if NoStatusUpdate option NOT set
     */
    private boolean getViewLabel()
    {
        return updateStatus;
    }

    /**
     * @return true if EOL conversion was enabled by the EOLSpecifier option.
     */
    private boolean getViewPromotionState()
    {
        return eolEnabled;
    }

    /**
     * @return lockType specified by user via option flags.
     */
    private int getRootPath()
    {
        return lockType;
    }

    /**
     * @return value specified as part of VersionNumber option.
     */
    private int getFolderPath()
    {
        return versionNumber;
    }

    /**
     * @return value specified as part of VersionDate option.
     */
    private com.caltalix.util.OLEDate shouldPrint()
    {
        return versionDate;
    }

    /**
     * @return true if VersionDate option set.
     */
    private boolean isBypassErrors()
    {
        return (checkoutByDate);
    }

    /**
     * @return true if VersionNumber option set.
     */
    private boolean isStopOnError()
    {
        return (checkoutByVersion);
    }

    /**
     * @return true if VersionLabel option set.
     */
    private boolean getFileSpecs()
    {
        return (checkoutByLabel);
    }

    /**
     * @return true if none of the VersionDate, VersionNumber and
     * VersionLabel options is set.
     */
    private boolean reportUnmatchedFiles()
    {
        // Passed to shouldCheckout as reportIfUnmatched; when true, a file with status 0 is
        // checked out only with ForceOut.
        return !isBypassErrors() && !isStopOnError() && !getFileSpecs();
    }

    /**
     * @return false since we are not checking out folders.
     */
    boolean isCheckingFolders()
    {
        return false;
    }

    /**
     * Report any site-specific errors encountered when processing
     * files in this command.
     * @param localFolder the local version of the enclosing folder.
     * @param localFilePath the pathname of the local copy of the file.
     */
    void processLocalFile(Folder localFolder, String localFilePath)
        throws IOException
    {
        // File is not in the view, this is an error.
        printMessage(
            CommandMessages.getMessage(
                "CHECK_OUT_NOT_IN_VIEW_ERROR_MSG",
                new Object[] { localFilePath }));
    }

    /**
     * Returns the names of the properties to be loaded
     * when listing remote files.
     */
    String[] loadFileProperties()
    {
        final PropertyNames propertyNames = CommandSession.getPropertyNames();

        final String[] fileProperties =
            new String[] {
                propertyNames.Name,
                propertyNames.Charset,
                propertyNames.EOL,
                propertyNames.Executable,
                propertyNames.ExclusiveLocker,
                propertyNames.NonExclusiveLockers,
                propertyNames.Type,
                propertyNames.ContentVersion,
                propertyNames.DotNotation,
                propertyNames.RootObjectID,
                propertyNames.MD5,
                propertyNames.Modified,
                propertyNames.ExclusiveLocker };

        return fileProperties;
    }

    /**
     * Process one file in the current folder.
     *
     * @param localFolder The currently active local folder
     * @param currentFile the current remote file being processed.
     * The file is located in the currentWorkingFolder.
     */
    void processFile(final Folder localFolder, final com.caltalix.cylavan.File currentFile)
        throws IOException
    {
        // The remote file's full name serves as the local working path; both the merge and the
        // result report use it.
        final String localFilePath = currentFile.getFullName();
        final java.io.File workingFile = new java.io.File(localFilePath);
        final String fileName = currentFile.getName();
        final int lockType = getRootPath();
        final boolean reportUnmatched = reportUnmatchedFiles();

        // A merge replaces the checkout: a file with status 1 under MergeOnCheckout never reaches
        // shouldCheckout, so ForceOut and prompting do not apply to it.
        if (isMergeNeeded(currentFile))
        {
            mergeIntoFile(currentFile);
        }
        else
        {
            if (shouldCheckout(
                localFolder,
                currentFile,
                isCompressionEnabled(),
                isEncryptionEnabled(),
                getEncryptionAlgorithm(),
                reportUnmatched))
            {
                if (mpxCacheAgentEnabled)
                {
                    // The batch options set in onStartup carry only a date or a label, so a
                    // requested version number is resolved here per file; a file with no such
                    // revision is reported as skipped and not queued.
                    if (isStopOnError())
                    {
                        com.caltalix.cylavan.File file =
                            (com.caltalix.cylavan.File) currentFile.getFromHistoryByVersion(
                                getFolderPath());
                        if (file != null)
                            itemsToCheckout.addItem(file);
                        else
                            printMessage(
                                CommandMessages.getMessage(
                                    "CHECK_OUT_SKIPPED_MSG",
                                    new Object[] { fileName }));
                    }
                    else
                    {
                        itemsToCheckout.addItem(currentFile);
                    }
                }
                else
                {
                    boolean checkoutStatus = false;
                    boolean updateStatus = getViewLabel();

                    // Same precedence as setUp: date, then version number, then label, then the
                    // current revision.
                    if (isBypassErrors())
                    {
                        checkoutStatus =
                            currentFile.checkoutByDate(
                                null,
                                new OLEDate(shouldPrint()),
                                lockType,
                                isTimeStamp(),
                                getViewPromotionState(),
                                updateStatus);
                    }
                    else if (isStopOnError())
                    {
                        checkoutStatus =
                            currentFile.checkoutByVersion(
                                null,
                                getFolderPath(),
                                lockType,
                                isTimeStamp(),
                                getViewPromotionState(),
                                updateStatus);
                    }
                    else if (getFileSpecs())
                    {
                        checkoutStatus =
                            currentFile.checkoutByLabelID(
                                null,
                                versionLabel.getID(),
                                lockType,
                                isTimeStamp(),
                                getViewPromotionState(),
                                updateStatus);
                    }
                    else
                    {
                        // The plain checkout's outcome is not inspected, so this branch reports
                        // success unless the call throws.
                        checkoutStatus = true;
                        currentFile.checkout(
                            lockType,
                            isTimeStamp(),
                            getViewPromotionState(),
                            updateStatus);
                    }

                    reportCheckoutResult(workingFile, currentFile, checkoutStatus);
                }
            }
            else
            {
                printMessage(
                    CommandMessages.getMessage(
                        "CHECK_OUT_SKIPPED_MSG",
                        new Object[] { fileName }));
            }
        }
    }

    /**
     * A default CheckoutListener for this command-line utility.
     */
    class CheckoutReporter implements CheckoutListener
    {
        public void onStartFile(CheckoutEvent event)
        {
        }

        public void onNotifyProgress(CheckoutEvent event)
        {
            // Only the finished event is reported, giving one report per file rather than one per
            // progress step.
            if (!event.isFinished())
            {
                return;
            }

            try
            {
                reportCheckoutResult(
                    event.getCurrentWorkingFile(),
                    event.getCurrentFile(),
                    event.isSuccessful());
            }
            catch (IOException e)
            {
                // A failure while adjusting the working file is reported as a skip for that file
                // and does not leave the listener.
                printMessage(
                    CommandMessages.getMessage("CHECK_OUT_SKIPPED_MSG",
                        new Object[] {event.getCurrentFile().getName()}));
            }
        }
    }

    protected void reportCheckoutResult(
        File workingFile,
        com.caltalix.cylavan.File remoteFile,
        boolean successful)
        throws IOException
    {
        // On success the working file's writable flag follows ReadOnly or ReadWrite unless the
        // lock type is 3; see getWritableStatusMessage.
        if (successful)
        {
            printMessage(
                CommandMessages.getMessage(
                    "CHECK_OUT_CHECKED_OUT_MSG",
                    new Object[] { remoteFile.getName()}));
            final String statusMessage =
                getWritableStatusMessage(workingFile, getRootPath());
        }
        else
        {
            printMessage(
                CommandMessages.getMessage(
                    "CHECK_OUT_SKIPPED_MSG",
                    new Object[] { remoteFile.getName()}));
        }
    }

    protected void onStartup() throws IOException
    {
        // Only cache-agent mode has queued items; in the other mode every file was already checked
        // out in processFile.
        if (mpxCacheAgentEnabled)
        {
            CheckoutManager manager = getView().createCheckoutManager();
            manager.addCheckoutListener(new CheckoutReporter());
            CheckoutOptions options = manager.getOptions();
            // No version number is set on the options; such files were resolved to the wanted
            // revision when queued.
            if (isBypassErrors())
            {
                options.setCheckoutDate(
                    new com.caltalix.util.OLEDate(shouldPrint()));
            }
            else if (getFileSpecs())
            {
                options.setCheckoutLabelID(versionLabel.getID());
            }
            options.setLockType(getRootPath());
            options.setForceCheckout(isCompressionEnabled());
            options.setTimeStampNow(isTimeStamp());
            // eolString is the platform EOL unless EOLSpecifier named another value.
            options.setEOLConversionEnabled(getViewPromotionState());
            options.setEOLFormat(EOLFormat.fromEOL(eolString));
            options.setUpdateStatus(getViewLabel());
            options.setRestoreFileOnError(false);

            manager.setOptions(options);
            manager.checkout(itemsToCheckout);
        }

    }

    /**
     * Given the access mode used when the file was checked out, return the
     * message (if any) that should be displayed reflecting how the file was
     * made accessible.
     * @param  mode The lock type used for the checkout operation.
     * @return The message to be displayed
     */
    private String getWritableStatusMessage(
        java.io.File workingFile,
        int mode)
        throws IOException
    {
        String statusMessage = "";

        // Lock type 3 leaves the working file as it is.
        if (mode == 3)
            return statusMessage;
        // ReadOnly wins if both flags are set. With neither flag, as with lock type 3, the empty
        // string is returned, not null.
        if (getProjectNameFromUrl())
        {
            Platform.setFileWritable(workingFile, false);
            statusMessage =
                CommandMessages.getMessage("CHECK_OUT_READ_ONLY_SET_MSG");
        }
        else if (getViewDate())
        {
            Platform.setFileWritable(workingFile, true);
            statusMessage =
                CommandMessages.getMessage("CHECK_OUT_READ_WRITE_SET_MSG");
        }
        return statusMessage;
    }

    /**
     * Does nothing for this command.
     */
    void processAll()
    {
    }

    // Private helper methods.

    /**
     * Create an error message to explain what is going on
     * when a file check out fails to occur.
     */
    private String getFileStatusMessage(int status)
    {
        // Returns null for any status other than 1, 3 and 6; shouldCheckout only calls it for
        // those three.
        String statusMessage = null;
        switch (status)
        {
            case 1 :
                {
                    statusMessage =
                        CommandMessages.getMessage(
                            "CHECK_OUT_FILE_STATUS_IS_MERGE_MSG",
                            new Object[] {
                                CommandOption.getSwitchName("ForceOut"),
                                CommandOption.getSwitchName(
                                    "MergeOnCheckout") });
                    break;
                }
            case 3 :
                {
                    statusMessage =
                        CommandMessages.getMessage(
                            "CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG",
                            new Object[] { CommandOption.getSwitchName(
                                "ForceOut") });
                    break;
                }
            case 6 :
                {
                    statusMessage =
                        CommandMessages.getMessage(
                            "CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG",
                            new Object[] { CommandOption.getSwitchName(
                                "ForceOut") });
                    break;
                }
        }
        return statusMessage;
    }

    /**
     * @param localFolder The current local folder.
     * @param currentFile The CylaVan file we are considering
     * checking out to the local folder.
     */
    boolean shouldCheckout(
        Folder localFolder,
        com.caltalix.cylavan.File currentFile,
        boolean forceOut,
        boolean promptForCOAction,
        boolean needsCheckout,
        boolean reportIfUnmatched)
        throws IOException
    {
        // Outcome by status: 0 checks out when a version selector is given, otherwise only with
        // ForceOut; 1, 3 and 6 need ForceOut or a yes at the prompt; 2 and 5 always check out; any
        // other status is skipped. NeedsCheckout blocks 0, 1, 3 and 6 even with ForceOut, but not
        // 2 and 5.
        boolean shouldCheckout = false;

        // Check the status of the file to determine if it is ok to proceed.
        int status = currentFile.getStatus();

        switch (status)
        {
            case 0 :
                {
                    if (needsCheckout)
                        shouldCheckout = false;
                    else if (!reportIfUnmatched)
                        shouldCheckout = true;
                    else
                        shouldCheckout = forceOut;
                }
                break;

            // Merge, modified or unknown status: only with ForceOut or
            // after asking the user.
            case 1 :
            case 3 :
            case 6 :
                {
                    if (needsCheckout)
                    {
                        shouldCheckout = false;
                    }
                    else if (forceOut)
                    {
                        shouldCheckout = true;
                    }
                    else if (promptForCOAction)
                    {
                        // Prompting happens only without ForceOut; a no leaves the file skipped.
                        shouldCheckout =
                            confirmYesNo(
                                CommandMessages.getMessage(
                                    "CHECK_OUT_STATUS_PROMPT_MSG",
                                    new Object[] {
                                        currentFile.getName(),
                                        Status.name(status) }));
                    }
                    else
                    {
                        // With neither ForceOut nor prompting the file is refused with a message
                        // naming the switch that would allow it.
                        printError(
                            CommandMessages.getMessage(
                                "CHECK_OUT_FAILED_CONFIRM_MSG",
                                new Object[] {
                                    currentFile.getName(),
                                    getFileStatusMessage(status) }));
                        shouldCheckout = false;
                    }
                }
                break;

            case 2 :
            case 5 :
                {
                    shouldCheckout = true;
                }
                break;
        }

        return shouldCheckout;
    }

    /**
     * Returns true if the given Item needs to be merged
     * @param remoteFile The file to test.
     * @return true if this Action was configured to merge files
     * and the file has status 1.
     */
    private boolean isMergeNeeded(com.caltalix.cylavan.File remoteFile)
        throws IOException
    {
        // The && short-circuit means getStatus is only called when merging is enabled.
        return (mergeOnCheckout && remoteFile.getStatus() == 1);
    }

    /**
     * Merge the changes to the local copy of the client file and the
     * changes made to the file in the view by the user.
     * @param remoteFile The file in the remote view.
     */
    private void mergeIntoFile(com.caltalix.cylavan.File remoteFile)
        throws IOException
    {
        // The temp file fields are shared across files, so leftovers from an earlier merge are
        // deleted first, and the finally block deletes this merge's files even when a step throws.
        try
        {
            // Clean up previous files, if any.
            noFilesMatched();

            // Temp names derive from the working path: for a.txt they are a.txt.yrs, a.txt.cmn and
            // a.txt.mrg, or a numbered variant if the name already exists.
            String workingFileName = remoteFile.getFullName();
            String leafName = remoteFile.getName();

            // Create the temp file name for the check out of the older revision
            // of the file.
            yoursFile =
                new File(createTempFileName(workingFileName, "yrs"));

            // Check out the prior version of the file.
            // This is the file being used for "sourceSpec".
            // If none was specified, this is the same as the working file.
            com.caltalix.cylavan.File yrsFile = checkoutSourceVersion(yoursFile, remoteFile);

            // Create the name of the temporary file for merge version's output
            commonFile = new File(createTempFileName(workingFileName, "cmn"));
            mergeFile = new File(createTempFileName(workingFileName, "mrg"));

            // Fetch the server version that needs to be merged.
            com.caltalix.cylavan.File cmnFile = checkoutMergeVersion(commonFile, yrsFile);

            // Perform the merge operation.
            int mergeStatus =
                runMerge(
                    new File(remoteFile.getFullName()),
                    CommandMessages.getMessage(
                        "CHECK_OUT_LOCAL_TITLE",
                        new Object[] { leafName }),
                    commonFile,
                    CommandMessages.getMessage(
                        "CHECK_OUT_COMMON_TITLE",
                        new Object[] {
                            leafName,
                            new Integer(cmnFile.getViewVersion()) }),
                    yoursFile,
                    CommandMessages.getMessage(
                        "CHECK_OUT_COMMON_TITLE",
                        new Object[] {
                            leafName,
                            new Integer(yrsFile.getViewVersion()) }),
                    mergeFile);

            // Check the exit code of merge operation
            if ((mergeStatus != 0) && (mergeStatus != 1))
                throw new RuntimeException(
                    CommandMessages.getMessage(
                        "CHECK_OUT_ERROR_PERFORMING_MERGE_MSG",
                        new Object[] { new Integer(mergeStatus)}));

            // Status 0 means no conflicts and 1 means conflicts; any other code, such as the
            // initial 2 in runMerge when nothing was assigned, was rejected just above.
            boolean doSave = false;
            boolean dontAsk = false;
            String remoteFileName = remoteFile.getName();

            // Dry run never saves or asks; always-prompt asks; never-prompt saves; the default
            // saves a clean merge (0) silently and asks only on conflicts (1).
            if (this.getDefaultHost())
            {
                // Dry run: only report the result of the merge.
                doSave = false;
                dontAsk = true;
                printMessage(
                    CommandMessages.getMessage(
                        "CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG",
                        new Object[] { remoteFileName, (
                            (mergeStatus == 0)
                                ? CommandMessages.getMessage(
                                    "CHECK_OUT_NO_MERGE_CONFLICTS")
                                : CommandMessages.getMessage(
                                    "CHECK_OUT_MERGE_HAS_CONFLICTS"))}));
            }
            else if (getDefaultPort())
            {
                // Always ask the user.
                doSave = false;
                dontAsk = false;
            }
            else if (getPortString())
            {
                // Save results of merge without asking the user.
                doSave = true;
                dontAsk = true;
            }
            else
            {
                // Save results of merge if it did not have conflicts,
                // ask the user if the merge did have conflicts.
                doSave = (mergeStatus != 1);
                dontAsk = (mergeStatus != 1);
            }

            // A no at the prompt leaves both the working file and the server status untouched.
            if (dontAsk == false)
            {
                doSave =
                    confirmYesNo(
                        CommandMessages.getMessage(
                            "CHECK_OUT_PROMPT_SAVE_CHANGES_MSG",
                            new Object[] { remoteFileName, (
                                (mergeStatus == 0)
                                    ? CommandMessages.getMessage(
                                        "CHECK_OUT_HAS_NO_MERGE_CONFLICTS")
                                    : CommandMessages.getMessage(
                                        "CHECK_OUT_HAS_MERGE_CONFLICTS"))}));
            }

            // Provide the file results back to client and server.
            if (doSave)
            {
                // The merged text overwrites the working file before the server is told, so a
                // failed copy leaves the server status as it was.
                copyFile(mergeFile, new File(remoteFile.getFullName()));

                // Tell the server about the results.
                yrsFile.updateStatusAfterMerge();
                printMessage(
                    CommandMessages.getMessage(
                        "CHECK_OUT_CHECKED_OUT_MERGE_MSG",
                        new Object[] { remoteFileName, (
                            (mergeStatus == 0)
                                ? CommandMessages.getMessage(
                                    "CHECK_OUT_NO_MERGE_CONFLICTS_RESULT")
                                : CommandMessages.getMessage(
                                    "CHECK_OUT_MERGE_CONFLICTS_RESULT"))}));
            }
        }
        finally
        {
            // Runs on success and on failure; delete failures are ignored by deleteQuietly.
            noFilesMatched();
        }
    }

    /**
     * Quietly deletes the given file by calling <tt>File.delete()</tt>,
     * ignoring any exceptions that might be thrown.
     *
     * @param file the file to delete quietly.
     */
    private void deleteQuietly(final File file)
    {
        try
        {
            // Tolerates null because noFilesMatched runs before any temp file has been named; the
            // delete result is ignored.
            if (file != null)
                file.delete();
        }
        catch (final Throwable thr)
        {
        }
    }

    /**
     * Deletes the temporary merge files and clears their references.
     **/
    private void noFilesMatched()
    {
        // Clearing each field keeps a later call from deleting a file that has since reused the
        // same name.
        deleteQuietly(yoursFile);
        yoursFile = null;

        deleteQuietly(commonFile);
        commonFile = null;

        deleteQuietly(mergeFile);
        mergeFile = null;
    }

    /**
     * Return the most recent revision of the given working file which should be
     * merged with the latest revision of the file.
     *
     * @param workingFile the working file to be merged.
     * @param startingPoint The current file version in the remote view.
     * Normally this is also the starting point of the merge unless a
     * "source spec" such as label has been used.
     */
    private com.caltalix.cylavan.File checkoutMergeVersion(
        File workingFile,
        com.caltalix.cylavan.File startingPoint)
        throws IOException
    {
        // Find the merge-from version of the file, if any.
        com.caltalix.cylavan.File mergeFile = startingPoint.findMergeVersion();
        // Without a merge version the starting point itself is used, so the common and source
        // copies are the same revision.
        if (mergeFile == null)
        {
            mergeFile = startingPoint;
        }

        // Copy the merge-from version of the file to the working file.
        mergeFile.checkoutTo(
            workingFile,
            3,
            true,
            getViewPromotionState(),
            false);

        return mergeFile;
    }

    /**
     * Return the appropriate revision of the given working file which should be
     * used as the starting point of the merge.
     *
     * @param workingFile the working file to be merged.
     * @param startingPoint The current file version in the remote view.
     * Normally this is also the starting point of the merge unless a
     * "source spec" such as label has been used.
     */
    private com.caltalix.cylavan.File checkoutSourceVersion(
        File workingFile,
        com.caltalix.cylavan.File startingPoint)
        throws IOException
    {
        com.caltalix.cylavan.File resultFile = null;

        // Fetch a version of the live view that represents the startpoint
        // of the merge.  If the "source spec" is empty, it is the live view
        // version.  Otherwise there are several options....
        Object sourceSpecObject = sourceSpec;
        // setUp stores only null, a Label, an Integer or a Date here; anything else reaches the
        // RuntimeException branch.
        if (sourceSpecObject == null)
        {
            // The default start point is the working file's basis version.
            resultFile = startingPoint;
        }
        else if (sourceSpecObject instanceof Integer)
        {
            int versionNumber = ((Integer) sourceSpecObject).intValue();
            resultFile =
                (com.caltalix.cylavan.File) startingPoint.getFromHistoryByVersion(versionNumber);
            // A selector with no matching revision in the file's history aborts the merge with an
            // IOException; the caller's finally still removes the temp files.
            if (resultFile == null)
            {
                throw new IOException(
                    CommandMessages.getMessage(
                        "CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG",
                        new Object[] { new Integer(versionNumber), startingPoint.getName()}));
            }
        }
        else if (sourceSpecObject instanceof Label)
        {
            Label theLabel = (Label) sourceSpecObject;
            resultFile = (com.caltalix.cylavan.File) startingPoint.getFromHistoryByLabelID(theLabel.getID());
            if (resultFile == null)
            {
                throw new IOException(
                    CommandMessages.getMessage(
                        "CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG",
                        new Object[] { theLabel.getName(), startingPoint.getName()}));
            }
        }
        else if (sourceSpecObject instanceof Date)
        {
            OLEDate dateObject = new OLEDate(((Date) sourceSpecObject).getTime());
            resultFile = (com.caltalix.cylavan.File) startingPoint.getFromHistoryByDate(dateObject);
            if (resultFile == null)
            {
                throw new IOException(
                    CommandMessages.getMessage(
                        "CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG",
                        new Object[] { startingPoint.getName(), dateObject.toString()}));
            }
        }
        else
        {
            throw new RuntimeException(
                CommandMessages.getMessage(
                    "CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG",
                    new Object[] { sourceSpecObject}));
        }

        // Copy the source version of the file to the working file.
        resultFile.checkoutTo(
            workingFile,
            3,
            true,
            getViewPromotionState(),
            false);

        return resultFile;
    }

    /**
     * Return the name of a temporary file which can be used to
     * create the indicated version of the file.
     *
     * @param fileName The name of the working file.
     * @param extension The extension appended to the working file name.
     * @return The name of the temporary file.
     */
    private String createTempFileName(String fileName, String extension)
        throws IOException
    {
        String tempFileName =
            null;
        String mergeFileName = fileName + "." + extension;
        File mergeFile = new File(mergeFileName);
        if (mergeFile.exists() == false)
        {
            tempFileName = mergeFileName;
        }
        else
        {
            // Generate an alternative filename.
            final int limit = 10;
            // Example: if a.txt.yrs exists, a.txt.yrs.1 through a.txt.yrs.10 are tried in order;
            // if all ten exist an IOException is thrown. Only existence is checked and nothing is
            // created.
            String leadingPortion = mergeFileName + ".";
            for (int idx = 1; idx <= limit; ++idx)
            {
                String idxName = leadingPortion + idx;
                mergeFile = new File(idxName);
                if (mergeFile.exists() == false)
                {
                    tempFileName = idxName;
                    break;
                }
            }
        }

        if (tempFileName != null)
            return tempFileName;
        else
            throw new IOException(
                CommandMessages.getMessage(
                    "CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG",
                    new Object[] { mergeFileName}));
    }

    /**
     * Executes the merge of the specified files, writing the result
     * into file3, either internally or through the merge hook.
     *
     * @return the merge result code.
     * @throws java.io.IOException
     */
    private int runMerge(
        java.io.File file,
        String fileTitle,
        java.io.File mergeFile,
        String mergeFileTitle,
        java.io.File mergeFile2,
        String mergeFileTitle2,
        java.io.File file3)
        throws IOException
    {
        // 2 is returned only if no branch assigns a result, and mergeIntoFile rejects it as an
        // error.
        int resultCode =
            2;
        if (mergeHook == null)
        {
                resultCode =
                mergeInternal(
                    file,
                    fileTitle,
                    mergeFile,
                    mergeFileTitle,
                    mergeFile2,
                    mergeFileTitle2,
                    file3);
        }
        else
        {
                // The hook gets the working file, the common copy and the source copy as absolute
                // paths, with no shell; its standard output becomes file3.
                String[] commandArgs = new String[4];
            commandArgs[0] = mergeHook;
            commandArgs[1] = file.getAbsolutePath();
            commandArgs[2] = mergeFile.getAbsolutePath();
            commandArgs[3] = mergeFile2.getAbsolutePath();

            resultCode = runExternalMerge(commandArgs, file3);
        }

        return resultCode;
    }

    private int mergeInternal(
        java.io.File file,
        String fileTitle,
        java.io.File mergeFile,
        String mergeFileTitle,
        java.io.File mergeFile2,
        String mergeFileTitle2,
        java.io.File file3)
        throws IOException
    {
        int resultCode =
            2;
        BufferedOutputStream bos = null;
        try
        {
            bos =
                new BufferedOutputStream(
                        new FileOutputStream(file3),
                        65536);
            // true is mapped to 1, which mergeIntoFile treats as having conflicts; false maps to
            // 0.
            boolean result =
                CylaVanMerge.merge(
                    file,
                    mergeFile,
                    mergeFile2,
                        new BasicCompare(),
                    bos,
                    fileTitle,
                    mergeFileTitle,
                    mergeFileTitle2,
                    false,
                    false,
                    eolString);
            resultCode =
                (result == true) ? 1 : 0;
        }
        catch (DiffException e)
        {
            Assert.internalError("CheckOut.internalMerge()", e);
        }
        finally
        {
            // Closes file3's stream even when the merge throws.
            if (bos != null)
                bos.close();
        }

        return resultCode;
    }

    private int runExternalMerge(String[] commands, java.io.File inputFile)
        throws IOException
    {
        Process p = Runtime.getRuntime().exec(commands);
        FileOutputStream fos = new FileOutputStream(inputFile);
        try
        {
            // Standard output is drained completely before waitFor, since waiting first could
            // block a child whose output pipe fills.
            StreamUtils.bufferedTransfer(p.getInputStream(), fos, 65536);
        }
        finally
        {
            fos.close();
        }
        try
        {
            int returnCode = p.waitFor();

            // Exit codes 0 and 1 are taken as merge results, matching the internal merge; file3
            // already holds the output in either case.
            if (returnCode == 0 || returnCode == 1)
                return returnCode;

            // For any other exit code the whole error stream becomes part of the exception
            // message.
            StringWriter errorString = new StringWriter();
            InputStream str = p.getErrorStream();
            for (int c = str.read(); c != -1; c = str.read())
            {
                errorString.write(c);
            }
            errorString.flush();
            throw new RuntimeException(
                CommandMessages.getMessage(
                    "CHECK_OUT_ERROR_CALLING_ERROR_MSG",
                    new Object[] { commands[0], errorString.toString()}));
        }
        catch (InterruptedException ie)
        {
            throw new RuntimeException(
                CommandMessages.getMessage(
                    "CHECK_OUT_CALL_INTERRUPTED_MSG",
                    new Object[] { commands[0]}));
        }
    }

    private void copyFile(File sourceFile, File targetFile)
        throws IOException
    {
        FileInputStream input = null;
        FileOutputStream output = null;

        try
        {
            input = new FileInputStream(sourceFile);
            // Opening the FileOutputStream truncates the target, so the working file is replaced
            // rather than appended to.
            output = new FileOutputStream(targetFile);
            int bufferSize = 2048;
            StreamUtils.bufferedTransfer(input, output, bufferSize);
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing the input still closes
            // the output; close errors are dropped.
            try
            {
                if (input != null)
                {
                    input.close();
                }
            }
            catch (IOException e)
            {
            }

            try
            {
                if (output != null)
                {
                    output.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    // Execution flags

    private boolean forceOut;
    private boolean promptForAction;
    private boolean needsCheckout;
    private boolean timeStamp;
    private boolean readOnly = false;
    private boolean readWrite = false;
    private boolean updateStatus;
    private boolean eolEnabled = false;
    private String eolString = null;

    // Lock type to be applied to the files checked out.
    private int lockType;

    // Related to version to be checked out.
    private int versionNumber;
    private com.caltalix.util.OLEDate versionDate;
    private boolean checkoutByDate;
    private boolean checkoutByVersion;
    private boolean checkoutByLabel;
    private com.caltalix.cylavan.Label versionLabel = null;

    private boolean mergeOnCheckout = false;
    private boolean mergeDryRun = false;
    private boolean mergeAlwaysPrompt = false;
    private boolean mergeNeverPrompt = false;
    private String mergeHook = null;

    /**
     * Holds null, a Label, an Integer or a Date; checkoutSourceVersion dispatches on its type.
     */
    private Object sourceSpec = null;

    /**
     * Temp files of the merge in progress; null whenever no merge is running.
     */
    private File yoursFile = null;
    private File commonFile = null;
    private File mergeFile = null;

    private ItemList itemsToCheckout = null;

}
/* end of CheckOutCommand */
