/*
 * Runs the "co" command. execute declares the options and their exclusive groups, prepare rejects
 * merge modes given without MergeOnCheckout and parses the MPX agent settings, and setUp copies
 * the remaining options into fields read through small accessors. In processFile, merge-status
 * files in merge mode go to checkoutWithMerge, which checks 'yours' and 'common' revisions out to
 * temporary files, merges them with the local file and may copy the result back. Other files pass
 * through shouldCheckout and are checked out at once or queued for the one MPX batch in cleanUp,
 * whose CheckoutReporter reports through the same reportCheckoutResult.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.diff.BasicCompare;
import com.caltalix.diff.DiffException;
import com.caltalix.diff.CylaVanMerge;
import com.caltalix.cylavan.CheckoutEvent;
import com.caltalix.cylavan.CheckoutListener;
import com.caltalix.cylavan.CheckoutManager;
import com.caltalix.cylavan.CheckoutOptions;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.ItemList;
import com.caltalix.cylavan.Label;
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
 * Command-line check-out ("co"). Each matched file is merged into the local copy (MergeOnCheckout
 * with merge status), checked out at once, or, with UseMPXCacheAgent, queued and checked out in
 * one batch by cleanUp(). Options are read in prepare() and setUp().
 */
class CheckOutCommand extends Command2 {


    /* For merge processing, we need 3 copies of each file,
     * these are the local, yours, and common file references,
     * which hold instances of theoretical 'local', 'yours' and 'common'
     * files appropriate for the traditional 3-way merge
     */
    private File commonFile = null;
    /**
     * Set per file by checkoutWithMerge() and reset to null by cleanupTempFiles(), so they only
     * ever refer to the file currently being merged.
     */
    private File yoursFile = null;
    /**
     * Name of the merge output; createTempFileName only picks an unused name, runMerge writes the
     * file and checkoutMergeVersion copies it over the working file.
     */
    private File mergeFile = null;
    /* The specified Label object, if VersionLabel is specified */
    private Label label = null;

    //private variables to store command-line option values

    /* ForceOut/PromptForCOAction parameters */
    private boolean forceOut;
    /**
     * PromptForCOAction: shouldCheckout asks the user about merge, modified or unknown files
     * instead of skipping them.
     */
    private boolean promptAction;
    /**
     * NeedsCheckout: shouldCheckout then skips current, merge, modified and unknown files, even
     * when ForceOut is also set.
     */
    private boolean needsCheckout;

    /**
     * TimeStamp: passed as the timestamp argument to every immediate checkout and to
     * setTimeStampNow for the MPX batch.
     */
    private boolean timeStamp;

    /* View Readonly/Readwrite after check-out */
    private boolean readOnly = false; // Client local readonly
    /* View Read-Write (writeable) after check-out */
    private boolean readWrite = false;
    /**
     * True unless NoStatusUpdate was given; handed to each immediate checkout and to
     * setUpdateStatus for the batch.
     */
    private boolean updateStatus;
    /**
     * True only when EOLSpecifier has a value other than "off"; passed to every checkout,
     * including the checkoutTo calls that write the merge temp copies.
     */
    private boolean eolConversion = false;
    private String eol = null;  // System default EOL
    /**
     * Read back through getFolderPath for every checkout, for applyFileWritability and for the
     * batch options.
     */
    private int lockType;
    /**
     * Stays -1 when VersionNumber was not given; it is only read when it was.
     */
    private int versionNumber;
    /**
     * Null unless VersionDate was given; wrapped in a new OLEDate for each checkout that uses it.
     */
    private OLEDate versionDate;


    /* Indicates which of these 'gets' is selected */
    private boolean checkoutByDate, checkoutByVersion, checkoutByLabel;

    /* Used when in merge-enabled mode */
    private boolean mergeOnCheckout = false;
    /**
     * External merge program, run with the local, common and yours paths as arguments; set only
     * when MergeHook is given.
     */
    private String mergeHook = null;
    private Object sourceSpec = null;  // null, Label, Date or Integer after setupCommand()
    /**
     * With MergeOnCheckout and none of these set, checkoutWithMerge prompts only when the merge
     * has conflicts, the same as MergeConflictPrompt.
     */
    private boolean mergeDryRun = false, mergeAlwaysPrompt = false, mergeNeverPrompt = false;

    /* UseMPXCacheAgent parameters */
    private static String autoLocateKeyword = "autolocate";
    /**
     * Null when the spec starts with ':', as in ":4000"; never read when auto-locating.
     */
    private String mpxAgentAddress;
    /**
     * Parsed from the text after the first ':'; cleanUp does not pass it on with autolocate.
     */
    private int mpxAgentPort;
    /* MPXCacheAgentThreads parameter */
    private int mpxThreadCount = 3;
    /* Boolean flag to indicate if MPX Cache Agent enabled */
    private boolean mpxCacheAgentUsed = false;
    /* Boolean flag to indicate Cache Agent Auto-Locate is enabled */
    private boolean mpxAutoLocate = false;
    /* List of Items to be Checked-Out by MPX Cache Agent */
    private ItemList pendingItems = null;


    /**
     * Localized one-line description taken from Messages.
     */
    String getDescription() {
        return Messages.getMessage(Messages.CHECK_OUT_DESCRIPTION);
    }


    /**
     * Command word for this command.
     */
    String getCommandName() {
        return "co";
    }


    boolean usesDefaultFileSpec() {
        return true;
    }


    boolean isLocal() {
        return false;
    }


    boolean isServer() {
        return true;
    }

    
    /**
     * defaultHost(), defaultPort() and getPortString() return the MergeDryRun, MergeAlwaysPrompt
     * and MergeNeverPrompt flags. checkoutWithMerge() tests them in that order.
     */
    boolean defaultHost () {
        return mergeDryRun;
    }
    
    
    boolean defaultPort () {
        return mergeAlwaysPrompt;
    }
   
    
    boolean getPortString () {
        return mergeNeverPrompt;
    }
    

    /**
     * Builds a new CommandLineSpec on each call, so option definitions never carry over from an
     * earlier run, then hands the raw arguments to the base execute.
     */
    int execute(String[] args, Hashtable variables) throws IOException {
        CommandLineSpec cls = new CreateOptions(true, false);

        //Build option groupings
        //Pick which type of locking to specify
        Object lockOptions = new Object();
        // ELock, UNLock and NELLock share lockOptions as their group object; setUp maps them to
        // lock types 1, 0 and 2, testing NELLock last so it wins if more than one is present.
        cls.addOption(new Option("ELock", false, lockOptions));
        cls.addOption(new Option("UNLock", false, lockOptions));
        cls.addOption(new Option("NELLock", false, lockOptions));
        //Pick whether the file is made read-only or writable after check-out
        Object writeOptins = new Object();
        // applyFileWritability() ignores ReadOnly and ReadWrite when no lock option was given
        // (lock type 3).
        cls.addOption(new Option("ReadOnly", false, writeOptins, lockOptions));
        // ReadWrite only takes effect when ReadOnly is absent, because applyFileWritability tests
        // ReadOnly first.
        cls.addOption(new Option("ReadWrite", false, writeOptins, lockOptions));

        //Check-out specific versions	
        //only one of the following can be used to indicate a particular file revision
        Object versionType = new Object();
        // Whichever version option is given also becomes sourceSpec in setUp, which picks the
        // 'yours' revision when merging.
        cls.addOption(new NonNegativeIntegerOption("VersionNumber", false, false, versionType));
        cls.addOption(new DateOption("VersionDate", false, versionType));
        cls.addOption(new Option("VersionLabel", false, versionType));
        //Check out only if Files need Checkout
        cls.addOption(new BooleanOption("NeedsCheckout", false));
        //Force Check-out, prompt the user, or merge - only one of these may be given
        Object immediateActions = new Object();
        // Without ForceOut, a current file is checked out only for a date, version or label
        // request, and merge, modified or unknown files are skipped or prompted for.
        cls.addOption(new Option("ForceOut", false, immediateActions));
        cls.addOption(new Option("PromptForCOAction", false, immediateActions));
        // TimeStamp and NoStatusUpdate belong to no group; setUp tests only their presence.
        cls.addOption(new Option("TimeStamp", false));
        // setUp treats "off" and "default" as keywords; any other value becomes the EOL string.
        cls.addOption(new EolOption("EOLSpecifier"));
        cls.addOption(new Option("NoStatusUpdate", false));
        // MergeOnCheckout shares the immediateActions group with ForceOut and PromptForCOAction,
        // so a merge run never forces or prompts through shouldCheckout().
        cls.addOption(new Option("MergeOnCheckout", false, immediateActions));
        // Takes the hook program path; it is used only when a file is merged.
        cls.addOption(new Option("MergeHook", false));
        // Merge modes are mutually exclusive. validateArgs() rejects any of them without
        // MergeOnCheckout.
        Object mergeModes = new Object();
        cls.addOption(new Option("MergeDryRun", false, mergeModes));
        cls.addOption(new Option("MergeAlwaysPrompt", false, mergeModes));
        cls.addOption(new Option("MergeNeverPrompt", false, mergeModes));
        cls.addOption(new Option("MergeConflictPrompt", false, mergeModes));
        // Parsed as an integer in isCompressed whether or not UseMPXCacheAgent is given; only
        // cleanUp uses the count.
        cls.addOption(new Option("MPXCacheAgentThreads", false));
        // Takes either the autolocate keyword or host:port, parsed by isCompressed.
        cls.addOption(new Option("UseMPXCacheAgent", false));

        setOptions(cls);

        return execute(args);
    }


    protected boolean prepare(String[] args) {
        // The extra checks run only when the base prepare succeeded; on failure false is returned
        // and no MPX state is set.
        boolean isValid = super.prepare(args);
        if (isValid) {
            //quick sanity check, if mergeOnCheckout ISN'T enabled
            //check for the other non-default parameters that would indicate this was just a mistake
            if (!hasOption("MergeOnCheckout")) {
                // MergeConflictPrompt is tested here too, although setUp never reads it, so any
                // merge mode without MergeOnCheckout is an error.
                if (hasOption("MergeDryRun") || hasOption("MergeAlwaysPrompt")
                    || hasOption("MergeNeverPrompt") || hasOption("MergeConflictPrompt")) {
                    printMessage("");
                    printMessage(Messages.getMessage(Messages.CHECK_OUT_INVALID_SPEC_ERROR_MSG));
                    // The help lines show each option as Option.optionPrefix plus its short name,
                    // matching what the user types.
                    printMessage(Messages.getMessage(Messages.CHECK_OUT_PARAMETER_HELP_MSG, new Object[] {
                            Option.optionPrefix,
                            Option.lookupShortName("MergeOnCheckout")
                    }));
                    printMessage("    " + Option.optionPrefix
                        + Option.lookupShortName("MergeDryRun"));
                    printMessage("    " + Option.optionPrefix
                        + Option.lookupShortName("MergeAlwaysPrompt"));
                    printMessage("    " + Option.optionPrefix
                        + Option.lookupShortName("MergeNeverPrompt"));
                    printMessage("    " + Option.optionPrefix
                        + Option.lookupShortName("MergeConflictPrompt"));
                    printMessage("");
                    printHelp();
                    // Ends the command after printing usage, instead of returning false.
                    throw new UserQuitException();
                }
            }

            // MPX options are parsed only once the arguments have validated.
            isCompressed();
        }
        return isValid;
    }


    /**
     * Reads UseMPXCacheAgent, which is either "autolocate" or [host]:port, and
     * MPXCacheAgentThreads.
     */
    private void isCompressed() {
        // Without UseMPXCacheAgent, mpxCacheAgentUsed stays false and pendingItems stays null, so
        // processFile checks files out at once and cleanUp does nothing.
        if (hasOption("UseMPXCacheAgent")) {
            mpxCacheAgentUsed = true;
            String cacheAgentSpec = getStringOption("UseMPXCacheAgent");

            // Look for host/port string separator (i.e. ':')        
            int hostPortIdx = cacheAgentSpec.indexOf(':');

            // Check for auto-locate keyword (which overrides any other spec)
            if (cacheAgentSpec.equals(autoLocateKeyword)) {
                // The match is exact and case sensitive: "AutoLocate" has no ':', so it is taken
                // as a host with a null port spec and fails on the Integer conversion.
                mpxAutoLocate = true;
            } // Perhaps a (possible qualified) host:port specified
            else {
                // For "agent:4000" the colon is at index 5, giving address "agent" and port string
                // "4000".
                mpxAgentAddress = getHostName(cacheAgentSpec, hostPortIdx);
                String mpxAgentPortStr = getPortSpec(cacheAgentSpec, hostPortIdx);
                // A port is required unless auto-locating. "host" gives a null port spec and
                // "host:" an empty one. Both make the Integer conversion throw
                // NumberFormatException.
                mpxAgentPort = new Integer(mpxAgentPortStr).intValue();
            }

            // Initialize list of items to be checked-out with Cache Agent
            pendingItems = new ItemList();
        }

        if (hasOption("MPXCacheAgentThreads")) {
            // Default is 3. A non-numeric value throws NumberFormatException.
            mpxThreadCount = new Integer(getStringOption("MPXCacheAgentThreads")).intValue();
        }
    }


    /**
     * idx is the position of the first ':'. "host:1234" gives "host", ":1234" gives null (no
     * address), and no colon (-1) gives the whole spec. An indexOf result of 0 or more is always
     * below the length.
     */
    private String getHostName(String spec, int idx) {
        int specLen = spec.length();

        if (idx == 0) {
            return null;
        } else if (idx >= 0 && idx < specLen) {
            // With several colons only the text before the first is the host: "a:b:4000" gives
            // host "a" and port string "b:4000", which then fails to parse.
            return spec.substring(0, idx);
        } else {
            return spec;
        }
    }


    /**
     * "host:1234" gives "1234", "host:" gives "", and no colon gives null.
     */
    private String getPortSpec(String spec, int idx) {
        int specLen = spec.length();

        if (idx >= 0 && idx < specLen) {
            // The text after the first ':' is returned untrimmed, so "host: 4000" keeps the space
            // and the Integer conversion throws.
            return spec.substring(idx + 1);
        }
        return null;
    }


    /**
     * Sets the option fields from the parsed options; the flags processFile, cleanUp and the merge
     * helpers read come from here or from isCompressed.
     */
    protected void setUp() throws IOException {
        // By default EOL conversion is off
        eolConversion = false;

        // Stays the platform EOL unless EOLSpecifier names another. It is also the EOL handed to
        // the internal merge.
        eol = Platform.getEOL();
        //check for an EOL Specifier, this will change the assumed EOL during the checkout
        // if not supplied the default EOL for the platform will be used

        if (hasOption("EOLSpecifier")) {
            String newEol = getStringOption("EOLSpecifier");
            //if the system is set to turn-off EOL conversion ...
            if (newEol.equals("off")) {
                eolConversion = false;
            } else { // eolConversion is true
                eolConversion = true;
                // if "default" keep local system EOL
                if (!newEol.equals("default")) {
                    // Only a named EOL changes eol and the server's client context; with "default"
                    // both keep their current values.
                    eol = newEol;
                    // get server
                    getServer().getClientContext().setEOL(newEol);
                }
            }
        }

        // Reset on every run. It becomes a Label, Integer or Date for the version option given,
        // and selects the 'yours' revision in checkoutSourceVersion(). The version options are
        // exclusive, so at most one assignment applies.
        sourceSpec = null;
        //grab the Label label (if available)
        if (hasOption("VersionLabel")) {
            // findLabel gets the name exactly as typed; a null result means no label of that name
            // was found.
            String labelName = getStringOption("VersionLabel");
            Label lab = findLabel(labelName);
            // An unknown label fails the whole command with an IOException rather than skipping
            // files.
            if (lab == null)
                throw new IOException(Messages.getMessage(Messages.CHECK_OUT_LABEL_MISSING_ERROR_MSG,
                    new Object[] {
                        labelName
                    }));

            // The field is kept for checkoutByLabelID and for the batch's setCheckoutLabelID;
            // sourceSpec holds the same object.
            this.label = lab;
            sourceSpec = this.label;
        }

        //These guys all do what you might expect them to do...
        forceOut = hasOption("ForceOut");
        promptAction = hasOption("PromptForCOAction");
        needsCheckout = hasOption("NeedsCheckout");
        timeStamp = hasOption("TimeStamp");
        readOnly = hasOption("ReadOnly");
        this.readWrite = hasOption("ReadWrite");
        updateStatus = !hasOption("NoStatusUpdate");

        //set the locking mode based on the passed in args
        lockType = 3;

        // Lock type is 1 for ELock, 0 for UNLock and 2 for NELLock. It is 3 when none is given,
        // and applyFileWritability() then leaves the local file's writability alone.
        if (hasOption("ELock"))
            lockType = 1;
        if (hasOption("UNLock"))
            lockType = 0;
        if (hasOption("NELLock"))
            lockType = 2;

        //get version # (if requested)
        versionNumber = -1;

        if (hasOption("VersionNumber")) {
            // Boxing the number into sourceSpec lets checkoutSourceVersion recognise a version
            // request by its type.
            versionNumber = getIntOption("VersionNumber");
            sourceSpec = new Integer(versionNumber);
        }
        //get version date - (if requested)
        versionDate = null;
        if (hasOption("VersionDate")) {
            java.util.Date inputdate = getDateOption("VersionDate");
            // The OLEDate is built from the parsed date's epoch milliseconds.
            versionDate = new OLEDate(inputdate.getTime());
            // Kept as a java.util.Date because checkoutSourceVersion() dispatches on the type of
            // sourceSpec.
            sourceSpec = new Date(versionDate.getLongValue());
        }
        //set the various check out flags for later use.
        checkoutByDate = hasOption("VersionDate");
        // These flags mirror the version options and choose which checkout variant processFile and
        // cleanUp use.
        checkoutByVersion = hasOption("VersionNumber");
        checkoutByLabel = hasOption("VersionLabel");

        // determine what merge parameters we were given
        mergeOnCheckout = hasOption("MergeOnCheckout");
        // Merge modes are read even without MergeOnCheckout, but prepare has already rejected that
        // combination.
        mergeDryRun = hasOption("MergeDryRun");
        mergeAlwaysPrompt = hasOption("MergeAlwaysPrompt");
        mergeNeverPrompt = hasOption("MergeNeverPrompt");
        // A null mergeHook selects the internal merge in runMerge(). MergeConflictPrompt is not
        // read here; its behaviour is the final branches in checkoutWithMerge().
        if (hasOption("MergeHook")) {
            mergeHook = getStringOption("MergeHook");
        }
    }


    /**
     * These accessors return parsed options. isEncrypted returns ForceOut, getEncryptionAlgorithm
     * PromptForCOAction, getProjectName TimeStamp, getViewDate ReadOnly, getViewLabel ReadWrite
     * and getViewPromotionState the status-update flag. getRootPath returns EOL conversion,
     * getFolderPath the lock type, isVerbose the version number and isBypassErrors the version
     * date. isStopOnError, getSpecifiedFiles and reportUnmatched are the by-date, by-version and
     * by-label flags.
     */
    private boolean isEncrypted() {
        return forceOut;
    }


    private boolean getEncryptionAlgorithm() {
        return promptAction;
    }


    private boolean isNeedsCheckout() {
        return needsCheckout;
    }


    private boolean getProjectName() {
        return timeStamp;
    }


    private boolean getViewDate() {
        return readOnly;
    }


    private boolean getViewLabel() {
        return readWrite;
    }


    private boolean getViewPromotionState() {
        return updateStatus;
    }


    private boolean getRootPath() {
        return eolConversion;
    }


    private int getFolderPath() {
        return lockType;
    }


    private int isVerbose() {
        return versionNumber;
    }


    private OLEDate isBypassErrors() {
        return versionDate;
    }


    private boolean isStopOnError() {
        return checkoutByDate;
    }


    private boolean getSpecifiedFiles() {
        return checkoutByVersion;
    }


    private boolean reportUnmatched() {
        return checkoutByLabel;
    }


    /**
     * True when no date, version or label was requested. Passed to shouldCheckout() as isAllFiles,
     * so a current (status 0) file is then checked out only with ForceOut.
     */
    private boolean allUnmatched() {
        return !isStopOnError() && !getSpecifiedFiles() && !reportUnmatched();
    }


    /**
     * Returns a new array on every call, listing the file properties this command names.
     */
    String[] getFilePropertyNames() {
        return new String[] {
                             "Name",
                             "Charset",
                             "Executable",
                             "ExclusiveLocker",
                             "NonExclusiveLockers",
                             "Type",
                             "ContentVersion", "DotNotation", "RootObjectID",
                             "MD5", "Modified", "ExclusiveLocker"
        };
    }


    /**
     * Each file takes exactly one route: merge, immediate checkout, MPX queue or skip. Queued
     * files are reported later by CheckoutReporter, not here.
     */
    void processFile(Folder folderToUse, com.caltalix.cylavan.File file) throws IOException {
        // The full name serves as the local path, both for applyFileWritability and for the merge
        // temp file names.
        String pathname = file.getFullName();

        // local (platform) filename
        File localFile = new File(pathname);
        String cylaVanFilename = file.getName();

        //grab a few other command-line parameters
        int lockType = getFolderPath();
        boolean useLatest = allUnmatched();

        /* If in merge enabled mode, special handling */
        if (isMergeCandidate(file)) {

            // perform the checkout and merge operation
            checkoutWithMerge(file);
        } /* Proceed otherwise as before */
        else if (shouldCheckout(folderToUse, file, isEncrypted(), getEncryptionAlgorithm(),
            isNeedsCheckout(), useLatest)) {
            // Handle the case where checkout will use the MPX Cache Agent, queue up the checkout 
            // request until postProcess() is reached.
            if (mpxCacheAgentUsed) {
                // For a version number the historical revision itself is queued, because
                // postProcess() puts only a date or label into the checkout options. A revision
                // that does not exist is reported as skipped.
                if (getSpecifiedFiles()) {
                    // The version lookup happens per file, so one file lacking that revision is
                    // reported as skipped while the others are still queued.
                    com.caltalix.cylavan.File fileToQueue = (com.caltalix.cylavan.File) file.getFromHistoryByVersion(isVerbose());
                    if (fileToQueue != null) {
                        pendingItems.addItem(fileToQueue);
                    } else {
                        printMessage(Messages.getMessage(Messages.CHECK_OUT_SKIPPED_MSG, new Object[] {
                            cylaVanFilename
                        }));
                    }
                } else {
                    // Date and label requests are queued at the tip; cleanUp passes the date or
                    // label to the manager through the batch options.
                    pendingItems.addItem(file);
                }
            } // Handle Label, Date, Version Number file checkout cases.
            else {
                boolean fileCheckedOut = false;
                // The same status flag goes to whichever checkout variant runs below.
                boolean statusUpdate = getViewPromotionState();

                // Only one of the date, version and label flags can be set. With none, the tip is
                // checked out.
                if (isStopOnError()) {
                    // A fresh OLEDate copy of the stored date is passed; every variant takes null
                    // first and shares the lock, timestamp, EOL and status arguments.
                    fileCheckedOut = file.checkoutByDate(null, new OLEDate(isBypassErrors()),
                        lockType, getProjectName(), getRootPath(), statusUpdate);
                } else if (getSpecifiedFiles()) {
                    fileCheckedOut = file.checkoutByVersion(null, isVerbose(), lockType,
                        getProjectName(), getRootPath(), statusUpdate);
                } else if (reportUnmatched()) {
                    // label is set whenever VersionLabel was given, since setUp throws for an
                    // unknown label.
                    fileCheckedOut = file.checkoutByLabelID(null, label.getID(), lockType,
                        getProjectName(), getRootPath(), statusUpdate);
                } else {
                    // This call returns no result, so success is assumed unless it throws.
                    file.checkout(lockType, getProjectName(), getRootPath(), statusUpdate);
                    fileCheckedOut = true;
                }

                // reportCheckoutResult prints the outcome and applies ReadOnly or ReadWrite after
                // a successful checkout.
                reportCheckoutResult(localFile, file, fileCheckedOut);
            }
        } else {
            // Skipped
            printMessage(Messages.getMessage(Messages.CHECK_OUT_SKIPPED_MSG, new Object[] {
                cylaVanFilename
            }));
        }

    }


    /**
     * Shared by immediate checkouts and the CheckoutReporter callbacks. Writability is applied
     * only after a successful checkout.
     */
    protected void reportCheckoutResult(File localFile, com.caltalix.cylavan.File file,
                                        boolean fileCheckedOut) throws IOException {
        // fileCheckedOut comes from the checkout call for immediate files, or from isSuccessful()
        // for batch files.
        if (fileCheckedOut) {
            printMessage(Messages.getMessage(Messages.CHECK_OUT_CHECKED_OUT_MSG, new Object[] {
                file.getName()
            }));
            // The message returned by applyFileWritability is not printed.
            applyFileWritability(localFile, getFolderPath());
        } else // Skipped
        {
            printMessage(Messages.getMessage(Messages.CHECK_OUT_SKIPPED_MSG, new Object[] {
                file.getName()
            }));
        }
    }


    /**
     * Performs the queued MPX checkouts once, using the same lock, timestamp, EOL and status
     * options as immediate checkouts.
     */
    protected void cleanUp() throws IOException {
        // If MPX Agent used, attempt to checkout all items.
        if (mpxCacheAgentUsed) {
            // One manager serves the whole batch, built on the view from getView().
            CheckoutManager coMgr = new CheckoutManager(getView());
            // The reporter is added before checkout, so every file in the batch passes through
            // onNotifyProgress.
            coMgr.addCheckoutListener(new CheckoutReporter());
            // With auto-locate no address or port is set.
            if (!mpxAutoLocate) {
                coMgr.setMPXCacheAgentAddress(mpxAgentAddress);
                coMgr.setMPXCacheAgentPort(mpxAgentPort);
            }
            // Three threads unless MPXCacheAgentThreads gave another count.
            coMgr.setMPXCacheAgentThreadCount(mpxThreadCount);
            coMgr.setMPXCacheAgentEnabled(true);

            // The manager's own options object is edited below and then set back on the manager.
            CheckoutOptions coOptions = coMgr.getOptions();

            // A version-number request needs no option here, since the queued items are already
            // the historical revisions.
            if (isStopOnError()) {
                // A date request becomes one checkout date shared by every queued file.
                coOptions.setCheckoutDate(new OLEDate(isBypassErrors()));
            } else if (reportUnmatched()) {
                coOptions.setCheckoutLabelID(label.getID());
            }
            coOptions.setLockType(getFolderPath());
            coOptions.setTimeStampNow(getProjectName());
            coOptions.setEOLConversionEnabled(getRootPath());
            coOptions.setUpdateStatus(getViewPromotionState());
            coOptions.setRestoreFileOnError(false);

            // Re-set the checkout options.
            coMgr.setOptions(coOptions);

            // Checkout all of the queued files; results are reported via the CheckoutReporter callbacks.
            coMgr.checkout(pendingItems);
        }
    }


    /**
     * Translates the status of the checked out file to the platform file based on the read-only/write parameters
     * @param aPlatformFile - a java File representing the localPath
     * @param CheckOutType - the existing lock type
     * @return the message to report the write-able status for the checked out file
     * @see com.caltalix.util.Platform#setFileWritable
     */
    private String applyFileWritability(File aPlatformFile, int CheckOutType) throws IOException {
        // 3 means no lock option was given, so the file keeps whatever writability the checkout
        // left. ReadOnly is tested before ReadWrite.
        if (CheckOutType == 3) {
            return "";
        } else if (getViewDate() == true) {
            Platform.setFileWritable(aPlatformFile, false);
            return Messages.getMessage(Messages.CHECK_OUT_READ_ONLY_SET_MSG);
        } else if (getViewLabel() == true) {
            Platform.setFileWritable(aPlatformFile, true);
            return Messages.getMessage(Messages.CHECK_OUT_READ_WRITE_SET_MSG);
        }
        // Reached when a lock option was given but neither ReadOnly nor ReadWrite, leaving the
        // file as the checkout left it.
        return "";
    }


    /** Nothing to do for the 'no files' case */
    void processNoFiles() {
    }


    /**
     * Returns an appropriate status message that can more accurately describe
     * why the checkout process was not performed, or null.
     */
    private String getStatusMessage(int status) {
        // Each message points the user at ForceOut. The merge-status message also names
        // MergeOnCheckout.
        switch (status) {
            case 3:
                return Messages.getMessage(Messages.CHECK_OUT_FILE_STATUS_IS_MODIFIED_MSG, new Object[] {
                    Option.lookupShortName("ForceOut")
                });

            case 6:
                return Messages.getMessage(Messages.CHECK_OUT_FILE_STATUS_IS_UNKNOWN_MSG, new Object[] {
                    Option.lookupShortName("ForceOut")
                });

            case 1:
                return Messages.getMessage(Messages.CHECK_OUT_FILE_STATUS_IS_MERGE_MSG, new Object[] {
                        Option.lookupShortName("ForceOut"),
                        Option.lookupShortName("MergeOnCheckout")
                });

            // shouldCheckout calls this only for statuses 1, 3 and 6, so these null cases never
            // reach its error message.
            case 0:
            case 2:
            case 4:
            case 5:
                return null;
        }
        return null;
    }


    // For a given source file, will we perform a checkout?
    boolean shouldCheckout(Folder folderToUse, com.caltalix.cylavan.File file, boolean forceOut,
                           boolean promptAction, boolean needsCheckout, boolean isAllFiles)
        throws IOException {
        // The status is read once, and every branch below works from this single value.
        int status = file.getStatus();

        switch (status) {
            // With NeedsCheckout the file is skipped. For an explicit date, version or label it is
            // checked out. Otherwise it is checked out only with ForceOut.
            case 0:
                // Example: with no version option and no ForceOut, a current file is skipped; the
                // same file under VersionLabel is checked out without ForceOut.
                if (needsCheckout)
                    return false;
                if (!isAllFiles)
                    return true;
                return forceOut;

            // Merge, modified and unknown files are only checked out when forced or confirmed
            case 1:
            case 3:
            case 6:
                // NeedsCheckout wins over ForceOut here. Without ForceOut or PromptForCOAction,
                // the reason is shown and the file is skipped.
                if (needsCheckout)
                    return false;
                // ForceOut bypasses both the prompt and the error message.
                if (forceOut)
                    return true;
                if (promptAction) {
                    // The status name comes from Status.name, and the user's answer becomes the
                    // result.
                    return promptUser(Messages.getMessage(Messages.CHECK_OUT_STATUS_PROMPT_MSG,
                        new Object[] {
                                file.getName(), Status.name(status)
                        }));
                } else {
                    // After this error message, processFile still prints the skipped line for the
                    // file.
                    setErrorMessage(Messages.getMessage(Messages.CHECK_OUT_FAILED_CONFIRM_MSG, new Object[] {
                            file.getName(), getStatusMessage(status)
                    }));
                    return false;
                }

            // It's always okay to check out these files
            case 2:
            case 5:
                return true;

            // Any other status, such as 4, is skipped.
            default:
                return false;
        }
    }


    /**
     * Returns true if merge mode is enabled and this file has merge status.
     * @param aFile
     * @throws IOException
     */
    private boolean isMergeCandidate(com.caltalix.cylavan.File aFile) throws IOException {
        //confirm we're in merge enabled mode
        if (!mergeOnCheckout)
            return false;

        //only files with merge status qualify
        if (aFile.getStatus() != 1)
            return false;

        //if we've made it this far, our answer should be yes
        return true;
    }


    /**
     * Checks out the associated file to a 'yours' file locally, merges it with the local and common
     * versions, and, according to the parameters, replaces the local working file and updates its status.
     * @param aFile
     * @throws IOException
     */
    private void checkoutWithMerge(com.caltalix.cylavan.File aFile) throws IOException {
        // 'yours' is checked out first because the common ancestor is looked up from that
        // revision. The finally block removes all three temp files, including after a failed
        // lookup or merge.
        try {
            // make sure our three theoretical file systems are independent of each other
            cleanupTempFiles();
            // get details about the file and the version that will serve as 'common'
            String theFullPathName = aFile.getFullName();
            // Used only to build the three pane titles.
            String aShortName = aFile.getName();

            // determine the local file from which we'll produce the diff
            yoursFile = new File(createTempFileName(theFullPathName, "yrs"));
            // The chosen revision also labels the 'yours' pane with its view version, and it is
            // the revision whose status is updated after replacement.
            com.caltalix.cylavan.File aSourceFile = checkoutSourceVersion(yoursFile, aFile);

            // determine the local file that will be used to identify the 'common' ancestor
            commonFile = new File(createTempFileName(theFullPathName, "cmn"));
            // Only the name is chosen here. runMerge() creates the file.
            mergeFile = new File(createTempFileName(theFullPathName, "mrg"));
            // The ancestor is looked up from the 'yours' revision, so under VersionLabel the
            // common copy is that revision's merge ancestor rather than the tip's.
            com.caltalix.cylavan.File aCommonFile = checkoutCommonVersion(commonFile, aSourceFile);

            // perform the diff3, and update the status
            int theMergeStatus = runMerge(new File(aFile.getFullName()),
                Messages.getMessage(Messages.CHECK_OUT_LOCAL_TITLE, new Object[] {
                    aShortName
                }), commonFile, Messages.getMessage(Messages.CHECK_OUT_COMMON_TITLE, new Object[] {
                        aShortName, new Integer(aCommonFile.getViewVersion())
                }), yoursFile, Messages.getMessage(Messages.CHECK_OUT_COMMON_TITLE, new Object[] {
                        aShortName, new Integer(aSourceFile.getViewVersion())
                }), mergeFile);

            // Only 0 (trivial merge) and 1 (merge with conflicts) go on. runInternalMerge() yields
            // 2 after a DiffException. A hook exit code other than 0 or 1 has already thrown.
            if ((theMergeStatus != 1) && (theMergeStatus != 0)) {
                // Thrown as an unchecked exception, yet the finally block still removes all three
                // temp files.
                throw new RuntimeException(Messages.getMessage(
                    Messages.CHECK_OUT_ERROR_PERFORMING_MERGE_MSG, new Object[] {
                        new Integer(theMergeStatus)
                    }));
            }
            
            // replaceRequired: the user must be asked; replaceDecided: the local file will be replaced
            boolean replaceRequired = false;
            boolean replaceDecided = false;
            String theShortName = aFile.getName();
            // Worked cases: MergeOnCheckout alone with result 0 replaces the local file without
            // asking, while result 1 asks the user first.
            if (defaultHost()) {
                //User dictates we are doing a dry run
                replaceRequired = false;
                replaceDecided = false;
                // A dry run reports whether conflicts were found and leaves the local file and its
                // status untouched.
                printMessage(Messages.getMessage(Messages.CHECK_OUT_NOT_CHECKED_OUT_ERROR_MSG, new Object[] {
                        theShortName,
                        (theMergeStatus == 0) ? Messages.getMessage(Messages.CHECK_OUT_NO_MERGE_CONFLICTS)
                                              : Messages.getMessage(Messages.CHECK_OUT_MERGE_HAS_CONFLICTS)
                }));
            }
            else if (defaultPort ()) {
                //User tells us explicitly to always prompt
                replaceRequired = true;
                // The user is asked even after a trivial merge.
                replaceDecided = true;
            }
            else if (getPortString ()) {
                //User tells us never to prompt, so replace directly
                replaceRequired = false;
                replaceDecided = true;
            }
            else if (theMergeStatus == 1) {
                //-MergeConflictPrompt is the only flag set, so only if we have a conflict will we prompt
                //if all that happened was 'update' no need to prompt
                replaceRequired = true;
                replaceDecided = true;
            }
            else {
                replaceRequired = false;
                replaceDecided = true;                
            }
            
            // The user's answer becomes replaceDecided. When it is false, the local file and its
            // status are left unchanged.
            if (replaceRequired) {
                // A declined prompt leaves replaceDecided false, so the copy and status update are
                // skipped and only the temp files are removed.
                replaceDecided = promptUser(Messages.getMessage(Messages.CHECK_OUT_PROMPT_SAVE_CHANGES_MSG,
                                    new Object[] { theShortName,
                                      (theMergeStatus == 0 ? Messages.getMessage(Messages.CHECK_OUT_HAS_NO_MERGE_CONFLICTS) 
                                                           : Messages.getMessage(Messages.CHECK_OUT_HAS_MERGE_CONFLICTS))
                }));
            }

            // if the state of the merged file was satisfactory, overwrite the cylavan local working file
            if (replaceDecided == true) {
                // overwrite the local working version with the previously created merge file - lock type and time stamp are ignored
                checkoutMergeVersion(mergeFile, new File(aFile.getFullName()));
                // Status is updated on the 'yours' revision only after the merged content has been
                // copied over the local file.
                aSourceFile.updateStatusAfterMerge();
                // The message says whether the replaced content still contains conflicts.
                printMessage(Messages.getMessage(Messages.CHECK_OUT_CHECKED_OUT_MERGE_MSG, new Object[] {
                    theShortName,
                    (theMergeStatus == 0) ? Messages.getMessage(Messages.CHECK_OUT_NO_MERGE_CONFLICTS_RESULT)
                                          : Messages.getMessage(Messages.CHECK_OUT_MERGE_CONFLICTS_RESULT)
                }));
            }
        } finally {
            // remove temporary files as soon as we are done using them
            cleanupTempFiles();
        }
    }


    /**
     * A null file is a no-op and failures are ignored, so cleanupTempFiles() can run before any
     * temp file exists.
     */
    private void deleteFile(File targetFile) {
        try {
            if (targetFile != null) {
                // The boolean returned by delete is ignored, so a file that cannot be removed is
                // left in place silently.
                targetFile.delete();
            }
        } catch (Throwable e) {// eat it
        }
    }


    /**
     * removes all temporary working file for the current merge processing
     */
    private void cleanupTempFiles() {
        // Clearing each reference keeps a later cleanup from deleting a file that belonged to an
        // earlier merge.
        deleteFile(yoursFile);
        yoursFile = null;
        deleteFile(commonFile);
        commonFile = null;
        deleteFile(mergeFile);
        mergeFile = null;
    }


    /**
     * Check out the common ancestor version for this file, or if none found, the given
     * file itself.
     * @param targetFile
     * @param fileObject
     * @throws IOException
     */
    private com.caltalix.cylavan.File checkoutCommonVersion(File targetFile,
                                                             com.caltalix.cylavan.File fileObject)
        throws IOException {
        // Without a merge ancestor the given revision itself serves as 'common'.
        com.caltalix.cylavan.File aFile = fileObject.findMergeVersion();
        if (aFile == null) {
            aFile = fileObject;
        }
        // Uses lock type 3, the value setupCommand() uses when no lock option is given. EOL
        // conversion follows EOLSpecifier, as for 'yours'.
        aFile.checkoutTo(targetFile, 3, true, getRootPath(), false);
        // Returned so the caller can show its view version in the common pane title.
        return aFile;
    }


    /**
     * 'yours' file, will be checked out using the Label, VersionNumber or Date specified on the command line.
     * @param targetFile
     * @param fileObject
     * @throws IOException
     */
    private com.caltalix.cylavan.File checkoutSourceVersion(File targetFile,
                                                             com.caltalix.cylavan.File fileObject)
        throws IOException {
        com.caltalix.cylavan.File aFile = null;

        com.caltalix.cylavan.File checkoutFile;
        // no version specified, so use the tip
        if (sourceSpec == null) {
            // With no version option the file object itself is the 'yours' revision.
            checkoutFile = fileObject;
        } else if (sourceSpec instanceof Integer) {
            // Each lookup that finds nothing throws an IOException naming the file and the
            // requested revision, label or date, rather than falling back to the tip.
            int fileRevision = ((Integer) sourceSpec).intValue();
            // The history lookup returns a general item, so the result is cast back to a File.
            checkoutFile = (com.caltalix.cylavan.File) fileObject.getFromHistoryByVersion(fileRevision);
            if (checkoutFile == null) {
                throw new IOException(Messages.getMessage(
                    Messages.CHECK_OUT_REVISION_DOES_NOT_EXIST_ERROR_MSG, new Object[] {
                            new Integer(fileRevision), fileObject.getName()
                    }));
            }
        } else if (sourceSpec instanceof Label) {
            Label label = (Label) sourceSpec;
            checkoutFile = (com.caltalix.cylavan.File) fileObject.getFromHistoryByLabelID(label.getID());
            if (checkoutFile == null) {
                throw new IOException(Messages.getMessage(
                    Messages.CHECK_OUT_LABEL_NOT_ASSOCIATED_ERROR_MSG, new Object[] {
                            label.getName(), fileObject.getName()
                    }));
            }
        } else if (sourceSpec instanceof Date) {
            // The Date stored by setUp is turned back into an OLEDate for the history lookup and
            // for the error message.
            OLEDate checkoutDate = new OLEDate(((Date) sourceSpec).getTime());
            checkoutFile = (com.caltalix.cylavan.File) fileObject.getFromHistoryByDate(checkoutDate);
            if (checkoutFile == null) {
                throw new IOException(Messages.getMessage(
                    Messages.CHECK_OUT_NO_REVISION_OF_FILE_EXISTS_AS_OF_DATE_ERROR_MSG,
                    new Object[] {
                            fileObject.getName(), checkoutDate.toString()
                    }));
            }
        } else {
            // setupCommand() only assigns null, Label, Integer or Date.
            throw new RuntimeException(Messages.getMessage(
                Messages.CHECK_OUT_UNEXPECTED_SOURCE_SPEC_ERROR_MSG, new Object[] {
                    sourceSpec
                }));
        }

        // The 'yours' copy uses the same checkoutTo arguments as the common copy, writing to the
        // temp file rather than to the working file.
        checkoutFile.checkoutTo(targetFile, 3, true, getRootPath(), false);
        return checkoutFile;
    }


    /**
     * Produces an unused temporary file name from the local file name and the given extension,
     * adding a numeric suffix if needed.
     * @param localFileName
     * @param ext
     * @return the temporary file name
     * @throws IOException if no unused name is found
     */
    private String createTempFileName(String localFileName, String ext) throws IOException {
        // setup the local variables
        int maxRetry = 10;
        // For "src/A.java" and "yrs" the first guess is "src/A.java.yrs".
        String theExtension = "." + ext;
        String theFirstGuess = localFileName + theExtension;
        // if the simple name isn't in use, use it
        File tfile = new File(theFirstGuess);
        if (!tfile.exists()) {
            return theFirstGuess;
        }
       /* otherwise make maxRetry attempts, then give up */
        String thefinalName = null;
        // Then "src/A.java.yrs.1" through "src/A.java.yrs.10" are tried. If all ten exist, an
        // IOException is thrown. Names are only checked for existence, not created.
        for (int i = 1; i <= maxRetry; i++) {
            // The counter goes after the extension, not before it.
            String theNextGuess = theFirstGuess + "." + i;
            tfile = new File(theNextGuess);
            if (!tfile.exists()) {
                thefinalName = theNextGuess;
                break;
            }
        }
        if (thefinalName == null) {
            throw new IOException(Messages.getMessage(
                Messages.CHECK_OUT_UNABLE_TO_CREATE_TEMP_FILE_ERROR_MSG, new Object[] {
                    theFirstGuess
                }));
        }
        // a name BETTER be at this point, if not the throw above would have happened
        return thefinalName;
    }


    /**
     * Calls out to either an external script/program, or the internal tool to produce a three way merge.
     * @param localFile
     * @param localTitle
     * @param baseFile
     * @param baseTitle
     * @param yoursFile
     * @param yoursTitle
     * @param outputFile
     * @return the merge result code
     * @throws IOException
     */
    private int runMerge(File localFile, String localTitle, File baseFile, String baseTitle,
                         File yoursFile, String yoursTitle, File outputFile) throws IOException {
        /*
         * Integration can be done using an external tool, if the mergeHook option has been set 
         * Otherwise the internal CylaVanMerge is used
         */
        if (mergeHook == null) // no external tool, so use internal merge tool
        {
            // The internal merge writes outputFile and returns 0, 1 or 2.
            return runInternalMerge(localFile, localTitle, baseFile, baseTitle, yoursFile,
                yoursTitle, outputFile);
        } // use external hook
        else {
            // The hook gets the local, common and yours paths as separate arguments with no shell
            // parsing. Its standard output becomes the merge file.
            String hookLine[] = {
                    mergeHook, localFile.getAbsolutePath(), baseFile.getAbsolutePath(),
                    yoursFile.getAbsolutePath()
            };
            // The hook's exit code is returned as the merge status.
            return runExternalMerge(hookLine, outputFile);
        }
    }


    /**
     * Perform the diff3 operation on the three supplied files, Local, Common and Yours
     * @param localFile
     * @param localTitle
     * @return 1 for a true merge, 0 for a trivial merge, 2 on a diff error
     * @throws IOException
     */
    private int runInternalMerge(File localFile, String localTitle, File commonFile,
                                 String commonTitle, File yoursFile, String yoursTitle,
                                 File outputFile) throws IOException {
        // open the supplied merge output file
        BufferedOutputStream o = null;
        // Stays 2 if the merge throws a DiffException and Assert.internalError() returns;
        // checkoutWithMerge() rejects that value.
        int result = 2;
        try {
            // Opening the stream creates or truncates the merge file that checkoutWithMerge only
            // named.
            o = new BufferedOutputStream(new FileOutputStream(outputFile));

            // True means a merge with conflicts, false a trivial merge.
            boolean isTrueMerge = CylaVanMerge.merge(localFile, // File for checkout
                commonFile, // File to be used as Common (Ancestor)
                yoursFile, // File to be used as Yours (Source that will be integrated)
                new BasicCompare(), // Performs actual diff
                o, // Output stream, result of the comparison/merge
                localTitle, // correlated to the localFile
                commonTitle, // correlated to the commonFile
                yoursTitle, // correlated to the yoursFile
                false,
                false,
                eol);

            // if it was not a true merge, it was a trivial merge
            result = (isTrueMerge == true) ? 1 : 0;
        } catch (DiffException e) {
            // A DiffException is passed to Assert.internalError along with this method's label.
            Assert.internalError("CheckOut.internalMerge()", e);
        } finally {
            // Closed on every path, so the merge file is complete or released before it is read or
            // deleted.
            if (o != null) {
                // An IOException from close propagates to checkoutWithMerge, whose finally block
                // still removes the temp files.
                o.close();
            }
        }

        return result;
    }


    /**
     * Using a path for the external script or tool, attempt to launch the external merge feature (such as for a
     * "hook")
     * @param hookLine
     * @param outputFile
     * @return the exit code of the external tool (0 or 1)
     * @throws IOException
     */
    private int runExternalMerge(String[] hookLine, File outputFile) throws IOException {
        // exec starts the hook with the array as its argument list.
        Process process = Runtime.getRuntime().exec(hookLine);
        // Standard error is drained on its own thread while standard output is copied here, so a
        // hook writing a lot to both cannot stall on a full pipe.
        final InputStream errStream = process.getErrorStream();
        final StringWriter errMessages = new StringWriter();
        Thread errReader = new Thread() {
            public void run() {
                try {
                    int b = errStream.read();
                    while (b != -1) {
                        errMessages.write(b);
                        b = errStream.read();
                    }
                } catch (IOException ignore) {
                }
            }
        };
        errReader.start();
        // The merge file is created before the hook's output is read, so it exists even if the
        // hook writes nothing.
        FileOutputStream out = new FileOutputStream(outputFile);
        // Standard output is copied to the merge file in 2048-byte chunks before waiting for the
        // exit code.
        try {
            StreamUtils.bufferedTransfer(process.getInputStream(), out, 2 * 1024);
        } finally {
            // Closed before waiting for the hook, so the merge file is complete before the exit
            // code is checked.
            out.close();
        }
        try {
            // Exit codes 0 and 1 carry the same meaning as the internal merge's trivial and
            // conflict results.
            int result = process.waitFor();
            // $TODO: Use script termination codes for success/conflicts rather than hard coded values(0,1)
            if ((result != 0) && (result != 1)) {
                // Standard error is read byte by byte while the hook runs, and goes into the
                // exception message on failure.
                errReader.join();
                errMessages.flush();
                throw new RuntimeException(Messages.getMessage(Messages.CHECK_OUT_ERROR_CALLING_ERROR_MSG,
                    new Object[] {
                            hookLine[0], errMessages.toString()
                    }));
            }
            // On success the error thread is not joined and its collected text is dropped.
            return result;
        } catch (InterruptedException ex) {
            // An interrupted wait becomes a RuntimeException naming the hook.
            throw new RuntimeException(Messages.getMessage(Messages.CHECK_OUT_CALL_INTERRUPTED_MSG,
                new Object[] {
                    hookLine[0]
                }));
        }
    }


    /**
     * copies the contents of 'merged' file over to the local working file
     * @param outputFile
     * @param localFile
     * @throws IOException
     */
    private void checkoutMergeVersion(File outputFile, File localFile) throws IOException {
        // Overwrites the local working file with the merged content. Errors on close are ignored.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(outputFile);
            // The output is opened after the input, so a missing merge file fails before the local
            // file is truncated.
            out = new FileOutputStream(localFile);
            // Copied in 2048-byte chunks, the same size as the hook output copy.
            StreamUtils.bufferedTransfer(in, out, 2 * 1024);
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException ignore) {
            }
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignore) {
            }
        }
    }

    
    
    /**
     * Listener for the MPX batch. Each finished file goes through reportCheckoutResult(), so
     * writability is applied exactly as for immediate checkouts.
     */
    class CheckoutReporter implements CheckoutListener {
        /**
         * parent names the enclosing command explicitly for the calls below.
         */
        final CheckOutCommand parent = CheckOutCommand.this;

    
        public void onStartFile(CheckoutEvent e) {
            // Nothing to report when a file starts
        }

    
        /**
         * Progress events arrive while files are processed; only finished ones lead to output.
         */
        public void onNotifyProgress(CheckoutEvent e) {
            // Only care about finished case
            if (!e.isFinished())
                return;

            try {
                // The event's working file goes to applyFileWritability, its file object supplies
                // the name, and isSuccessful picks checked-out or skipped.
                parent.reportCheckoutResult(e.getCurrentWorkingFile(), e.getCurrentFile(),
                    e.isSuccessful());
            } catch (IOException ex) {
                // A reporting failure is shown as a skipped file rather than stopping the batch.
                parent.printMessage(Messages.getMessage(Messages.CHECK_OUT_SKIPPED_MSG, new Object[] {
                    e.getCurrentFile().getName()
                }));

            }
        }
    }
}
