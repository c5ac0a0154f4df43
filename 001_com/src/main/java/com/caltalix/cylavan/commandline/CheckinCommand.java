package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CheckinManager;
import com.caltalix.cylavan.CheckinOptions;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.Platform;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

class CheckinCommand extends CommonCommand
{
	private static final String EMPTY = "";	//NOI18N
    private String   reason  = EMPTY;  // $NON-NLS$
    private Label[]  labels3 = null;
    /**
     * ok starts true and is cleared by any skipped or failed file. postProcess reads it.
     */
    private boolean  ok = true;
    private Item     processItem = null;

    /** CheckinManager manages the checking in of files. */
    private CheckinManager checkinManager = null;

    String getUsageExtra()
    {
        return Messages.getString(Messages.CHECK_IN_DESCRIPTION);
    }

    String getCommandClassName()
    {
        return "ci";  // $NON-NLS$
    }

    boolean usesDefaultFileSpec()
    {
        return true;
    }

    boolean isLocal()
    {
        return false;  
    }

    boolean isServer()
    {
        return true;
    }

    boolean allowsNoFiles()
    {
        return false;
    }

    //--- Command-specific accessors

    private String getReason()
    {
        return reason;
    }

    private boolean isForceCheckin()
    {
        return hasOption("ForceIn");  //$NON-NLS$
    }

    private boolean isPromptForCIAction()
    {
        return hasOption("PromptForCIAction");  //$NON-NLS$
    }

    private boolean isNeedsCheckin()
    {
        return hasOption("NeedsCheckin"); //$NON-NLS$
    }

    private boolean isReadOnly()
    {
        return hasOption("ReadOnly");  //$NON-NLS$
    }

    private boolean isReadWrite()
    {
        return hasOption("ReadWrite");  //$NON-NLS$
    }
   
    //--- Command processing


    int processCommand(String[] args, Hashtable extraOptions) throws IOException
    {
        this.extraOptions = extraOptions;

        // Options registered with the same group object (lock, read/write, force, reason, process)
        // are grouped together by the parser. clearUsedOptions runs after every option is
        // registered and before execute parses args.
        CreateLabelOptions spec = new CreateLabelOptions(true, false);
        
        Object lockGroup = new Object();
        Object readWriteGroup = new Object();
        Object forceGroup = new Object();
        Object reasonGroup = new Object();

        spec.registerOption(new CommandLineOption("ELock", false, lockGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("UNLock", false, lockGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("NELLock", false, lockGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ReadOnly", false, readWriteGroup, lockGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ReadWrite", false, readWriteGroup, lockGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("VersionLabel", 0, Integer.MAX_VALUE)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("DontMoveLabel", false)); //$NON-NLS$
        spec.registerOption(new CaseInsensitiveOption("NeedsCheckin", false)); //$NON-NLS$

        spec.registerOption(new CommandLineOption("ForceIn", false, forceGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("PromptForCIAction", false, forceGroup)); //$NON-NLS$

        spec.registerOption(new CommandLineOption("Reason", false, reasonGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ReasonFile", false, reasonGroup)); //$NON-NLS$
        spec.registerOption(new StringOption("AutoEOL")); //$NON-NLS$

        Object processGroup = new Object();
        spec.registerOption(new CommandLineOption("ProcessChangeRequest", false, processGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ProcessRequirement", false, processGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ProcessTask", false, processGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ProcessActiveItem", false, processGroup)); //$NON-NLS$
        spec.registerOption(new CommandLineOption("ProcessMarkItem", false, null, processGroup)); //$NON-NLS$
        
        spec.clearUsedOptions();

        setSpec(spec);
        return execute(args);
    }
    

    //--- Command-specific Validations

    /**
     * The lock type to use.
     * @return      The lock type constant; 3 when no lock option is given.
     */
    private int getLockType()
    {
        // The options are tested in the order ELock, UNLock, NELLock, and the first one present
        // decides the lock type.
        if (hasOption("ELock")) //$NON-NLS$
            return 1;
        if (hasOption("UNLock")) //$NON-NLS$
            return 0;
        if (hasOption("NELLock")) //$NON-NLS$
            return 2;
        return 3;
    }

    private boolean isEolConversion()
    {
        // AutoEOL turns conversion on only when it is given and its value is true.
        if (hasOption("AutoEOL")) //$NON-NLS$
            return getBooleanOption("AutoEOL"); //$NON-NLS$
        return false;
    }

    private boolean isAttachNewLabelsOnly()
    {
        return hasOption("DontMoveLabel");  //$NON-NLS$
    }

    /**
     * The version labels to attach to anything that gets checked in.
     */
    private String[] getVersionLabels()
    {
        return getStringArrayOption("VersionLabel"); //$NON-NLS$
    }

    private boolean isProcessRequested()
    {
        return hasOption("ProcessChangeRequest") ||   //$NON-NLS$
            hasOption("ProcessRequirement") ||        //$NON-NLS$
            hasOption("ProcessTask") ||               //$NON-NLS$
            hasOption("ProcessActiveItem");           //$NON-NLS$
    }

    /**
     * Given the user's requested process item in the command line, this function
     * retrieves a live reference to the item from the server.
     *
     * @return  The item that is denoted by the user's process options. 
     * @exception IOException  Thrown if the item could not be retrieved,
     * for example, due to the user specifying an item that cannot be found.
     */
    private Item resolveProcessItem() throws IOException
    {
        /** The active process item, or the item found from the user's process option. */
        Item result = null;
        
        /** If a process item path is specified by the user, these will be resolved to the
         * folder path, type name and number property. */
        String path = null;                // the path containing the item
        String itemTypeName = null;        // the item's type name
        String numberProperty = null;      // the number property (e.g., "ChangeNumber")
        
        // ProcessActiveItem is checked first. It uses the view's active item and fails if none is
        // set.
        if (hasOption("ProcessActiveItem")) {  //$NON-NLS$
            result = ProcessItems.loadActiveItem(getView());
            if (result == null) {
                throw new IOException(Messages.getString(Messages.CHECK_IN_ACTIVE_PROCESS_NOT_SET));
            }
        } else if (hasOption("ProcessChangeRequest")) {  //$NON-NLS$
            path = getStringOption("ProcessChangeRequest");  //$NON-NLS$
            itemTypeName = "ChangeRequest";  //$NON-NLS$
            numberProperty = "ChangeNumber";  //$NON-NLS$
        } else if (hasOption("ProcessRequirement")) {  //$NON-NLS$
            path = getStringOption("ProcessRequirement");  //$NON-NLS$
            itemTypeName = "Requirement";  //$NON-NLS$
            numberProperty = "RequirementNumber";  //$NON-NLS$
        } else if (hasOption("ProcessTask")) {  //$NON-NLS$
            path = getStringOption("ProcessTask");  //$NON-NLS$
            itemTypeName = "Task";  //$NON-NLS$
            numberProperty = "StTaskNumber";  //$NON-NLS$
        } 
        if (path != null) {
            // The text after the last "/" is the item number and the rest is the folder path. For
            // example, "Proj/Sub/42" gives itemID "42" and path "Proj/Sub". The first token must
            // name the view's root folder.
            int lastPathIndex = path.lastIndexOf("/");
            String itemID = null;
            Folder parent = null;
            // With no "/" in the value, itemID stays null and parseInt fails, which becomes the
            // bad-process-item error.
            if (lastPathIndex >= 0) {
                itemID = path.substring(lastPathIndex+1);
                path = path.substring(0, lastPathIndex);
             }
            StringTokenizer tokenizer = new StringTokenizer(path, "/");
            // An empty folder part, such as "/42", leaves parent null, so findItem2 returns null
            // and setupCommand reports the item as not found.
            if (tokenizer.hasMoreTokens()) {
                Folder rootFolder = getView().getRootFolder();
                String name = tokenizer.nextToken();
                if (!matchesFolderName(rootFolder, name)) {
                    throw new IOException(Messages.format(Messages.CHECK_IN_FOLDER_NOT_FOUND_ERROR_MSG,
                        new Object[] { name, getView().getName() }));
                } else {
                    parent = findFolderPath(rootFolder, tokenizer);  // iterate through the path elements
                }
            }
            int id = -1;
            try {
                id = Integer.parseInt(itemID);
            } catch (Exception e) {
                throw new IOException(Messages.getString(Messages.CHECK_IN_BAD_PROCESS_ITEM_ERROR_MSG));
            }
            result = findItem2(parent, itemTypeName, numberProperty, id);
        }
        return result;
    }

    /**
     * Finds the item of the given type in the folder whose number property equals the given number.
     */
    private Item findItem2(Folder parent, String itemTypeName, String numberProperty, int itemID) 
        {
            if (parent == null) {
                return null;
            }

            // Only the number property is populated. The first item whose number equals itemID is
            // returned. Null is returned when there is none or when parent is null.
            parent.populateNow(itemTypeName, new String[] { numberProperty }, 0);
            Item[] items = parent.getItems(itemTypeName);
            if (items != null) {
                for (int index = 0; index < items.length; index++) {
                    if (itemID == ((Integer) items[index].get(numberProperty)).intValue()) {
                        return items[index];
                    }
                }
                return null;
            }
            return null;
    }

    //--- View-rooted Processing

    protected void setupCommand() 
    throws IOException
    {
    	 /**
         * Process items. Ensure that if processing is required for this project, the user
         * specifies the process context.
         */
        if (ProcessItems.isProcessRequired(getView().getProject()) && !isProcessRequested()) {
            throw new IOException(Messages.getString(Messages.CHECK_IN_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG));
        }

        if (isProcessRequested()) {
            processItem = resolveProcessItem();
            if (processItem == null) {
                throw new IOException(Messages.getString(Messages.CHECK_IN_PROCESS_ITEM_NOT_FOUND_ERROR_MSG));
            }
            if (!ProcessItems.checkProcessItem(processItem)) {
                throw new IOException(Messages.getString(Messages.CHECK_IN_BAD_PROCESS_ITEM_STATE_ERROR_MSG));
            }
        }


        /**
         * Load reason from its source, either from the reason string option, or from reading a file.
         */
        String str = getStringOption("Reason");       //$NON-NLS$
        // Reason takes precedence over ReasonFile. If neither is given, the reason stays empty.
        if (str != null) {
            reason = str;
        } else {
            str = getStringOption("ReasonFile");       //$NON-NLS$
            if (str != null) {
                reason = readPasswordFile(str);
            }
        }

        /**
         * Converting all the user's label names to Label objects.
         */
        String[] labels = getVersionLabels();
        // Every label name is resolved before any file is processed, so one unknown label aborts
        // the whole command. With no VersionLabel, labels3 stays null and moveLabels does nothing.
        if (labels != null) {
            labels3 = new Label[labels.length];
            for (int index = 0; index < labels.length; index++) {
                Label label = getLabel(labels[index]);
                if (label == null) {
                    throw new IOException(Messages.format(Messages.CHECK_IN_LABEL_MISSING_ERROR_MSG, new Object[] { labels[index] }));
                } else
                    labels3[index] = label;
            }
        }

        /**
         * Create the checkinOptions object, once per command.
         */
        CheckinOptions checkinOptions = new CheckinOptions(getView());
        if (isProcessRequested()) {
            checkinOptions.setProcessItem(processItem);
            // The item is not marked complete per file. postProcess updates it once, after all
            // files, and only if every file succeeded.
            checkinOptions.setMarkProcessItemComplete(false);
        }


        
        checkinOptions.setCheckinReason(getReason());
        checkinOptions.setLockType(getLockType());
        checkinOptions.setUpdateStatus(true);          // always true for the CLC
        checkinOptions.setEOLConversionEnabled(isEolConversion());        // only use the user's setting
        // Forcing is always set on the manager. Whether a file is checked in at all is decided by
        // canCheckin, using the user's ForceIn and NeedsCheckin options.
        checkinOptions.setForceCheckin(true);          // always do this; it's the CLC
        checkinOptions.setAttachNewLabelsOnly(isAttachNewLabelsOnly());  
        checkinOptions.setRestoreFileOnError(true);    

        checkinManager = new CheckinManager(getView(), checkinOptions);
    }      

    protected void postProcess() throws IOException
    {
        // ok stays true only if no file was skipped, refused or failed during checkin.
        if (hasOption("ProcessMarkItem") && ok) {
            ProcessItems.applyProcessStatus(processItem);
            ProcessItems.checkinProcessTasks(processItem, getView());
            processItem.discard();
            printMessage(Messages.format(Messages.CHECK_IN_PROCESS_ITEM_UPDATED, 
                new Object[] { ProcessItems.getItemDisplayName(processItem) }));
        }
    }

    private String readPasswordFile(String path)
    throws IOException
    {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException(Messages.format(Messages.CHECK_IN_REASON_FILE_MISSING_ERROR_MSG, 
                new Object[] { path }));
        }
        if (file.isDirectory()) {
            throw new IOException(Messages.format(Messages.CHECK_IN_REASON_FILE_IS_DIR_ERROR_MSG, 
                new Object[] { path }));
        }
        if (!file.canRead()) {
            throw new IOException(Messages.format(Messages.CHECK_IN_REASON_FILE_UNREADABLE_ERROR_MSG, 
                new Object[] { path }));
        }

        // The file length is only an initial capacity for the buffer. The contents are decoded
        // with the platform default charset.
        StringBuffer contents = new StringBuffer((int) file.length());
        FileInputStream stream = null;
        try {
            int c;
            stream = new FileInputStream(file);
            Reader reader = new InputStreamReader(new BufferedInputStream(stream));
            c = reader.read();
            while (c != -1) {
                contents.append((char) c);
                c = reader.read();
            }
            return contents.toString();
        } finally {
            // Closing the FileInputStream releases the file even when reading throws.
            if (stream != null) stream.close();
        }
    }

    void processNotInView(Folder folder,String name)
    throws IOException
    {
        //-- Nothing is done for entries not in the view.
    }

    String[] getFilePropertyNames()
    {
        PropertyNames pnames = server.getPropertyNames();

        return new String[] {
            "Name",             //$NON-NLS$
            "Charset",          //$NON-NLS$
            "Modified",         //$NON-NLS$
            "MD5",              //$NON-NLS$
            "Compression",      //$NON-NLS$
            "FileSize",         //$NON-NLS$
            "HiveID",           //$NON-NLS$
            "PathRevision",     //$NON-NLS$
            "Type",             //$NON-NLS$
            "ContentVersion",   //$NON-NLS$
            "DotNotation",      //$NON-NLS$
            "RootObjectID",     //$NON-NLS$
            "ExclusiveLocker"   //$NON-NLS$
        };
    }

    void processFile(Folder folder,com.caltalix.cylavan.File f)
    throws IOException
    {
        //
        // Compute the name of the local file.
        //
        String name = f.getFullName();
        java.io.File localFile = new java.io.File(name);
        // A missing local file throws and stops processing, instead of being skipped like a file
        // that cannot be checked in.
        if (!localFile.exists())
            throw new IOException(Messages.format(Messages.CHECK_IN_FILE_NOT_FOUND_ERROR_MSG, new Object[] { name }));  

        //
        // Determine the lock state to assume after checkin.
        // The following are legal:
        // 1- Leave in same state as the local file (getLockType())
        // 2- Lock the file after checkin (getLockType())
        // 3- Unlock the file after checkin (getLockType())
        //
        int lockType     = getLockType();

        String reason = getReason();
        String message = Messages.getString(Messages.CHECK_IN_SKIPPED);

        //
        // Check into the file.
        //
        int owner = getServer2().getSession().getUserID();
        int idToUnLockWhenDone[] = new int[1];
        // The status is read once and used by both canCheckin calls, so the second check judges
        // the same status as the first.
        int status = f.getStatus();
        // The first pass runs with resolved=false. For statuses 1, 5 and 6 with PromptForCIAction,
        // this is where the user is asked. The second pass, after resolveLock, runs with
        // resolved=true and returns true without asking again.
        if (canCheckin(status, folder, f, isForceCheckin(), isPromptForCIAction(),false, isNeedsCheckin())) {
            // resolveLock as shown always returns true and stores -1, so releaseLock below puts no
            // lock.
            if (resolveLock(owner, folder, f, lockType, idToUnLockWhenDone)) {
                if (canCheckin(status, folder, f, isForceCheckin(), isPromptForCIAction(), true, isNeedsCheckin())) {
                    boolean checkedIn = false;// so that we know whether to NOT move labels, should the checkin fail.

                    // before actually doing the check in, call any preFileObject listeners:
                    Enumeration e = extraOptions.keys();
                    // Every key in extraOptions is cast to IListener, so a key of any other type
                    // throws ClassCastException here.
                    while (e.hasMoreElements()) {
                        IListener listener = (IListener) e.nextElement();
                        // A false from any listener returns at once. The file is not checked in,
                        // no message is printed, ok keeps its value, and the post-checkin
                        // listeners are not called for this file.
                        if (!listener.preFileCheckin(f)) { 
                            // The file's checkin has been canceled by the last
                            // precheckin Listener. Return from here, don't
                            // release the lock
                            return;
                        }
                    }

                    // If checkin throws, checkedIn stays false, so ok is cleared, labels are not
                    // moved, and the exception propagates. If moveLabels or applyWritability
                    // throws, the checkin has already happened and ok stays true.
                    try {
                        checkinManager.checkin(f);
                        checkedIn = true;
                        moveLabels(f);
                        message = Messages.getString(Messages.CHECK_IN_CHECKED_IN);
                        applyWritability(localFile, lockType);
                    } finally {
                        if (!checkedIn) {
                            ok = false;
                        }
                    }
                }
                releaseLock(owner, folder, f, idToUnLockWhenDone[0]);
                printMessage(Messages.format(Messages.CHECK_IN_COMMAND_MSG, new Object[] { f.getName(), message }));  
            } else {
                ok = false;
                // If the locker's user cannot be found, the message names the locker as unknown.
                User lockerUser = f.getServer().getUser(f.getLocker());
                String lockerName = lockerUser == null ? 
                    Messages.getString(Messages.CHECK_IN_UNKNOWN) : lockerUser.getName();
                confirm(Messages.format(Messages.CHECK_IN_FILE_LOCKED_BY_USER_ERROR_MSG, 
                    new Object[] { lockerName }));
            }
        } else {
            // A skipped file clears ok, which stops postProcess from updating the process item.
            ok = false;
            printMessage(Messages.format(Messages.CHECK_IN_COMMAND_MSG, new Object[] { f.getName(), message }));  
        }
        // After the file has been processed, call any postCheckin listeners:
        Enumeration e = extraOptions.keys();
        while (e.hasMoreElements()) {
            IListener listener = (IListener) e.nextElement();
            listener.onFileCheckedIn(f);
        }
    }

    private boolean containsLabel(Label label, Label[] allLabels) {
        for (Label label2 : allLabels) {
            if (label.getID() == label2.getID())
                return true;
        }
        return false;
    }

   private void moveLabels(com.caltalix.cylavan.File f)
   throws IOException
   {
       //-- Move the user's version labels to the new item view revision:
       Label[] allLabels = null;
       // With DontMoveLabel, a label already attached to any revision of the file is left where it
       // is. Labels are compared by ID.
       if (isAttachNewLabelsOnly())
           allLabels = f.getAllLabels();

       if (labels3 != null) {
           for (int index = 0; index < labels3.length; index++) {
               Label label = labels3[index];
               if (isAttachNewLabelsOnly() && containsLabel(label, allLabels))
                   label = null; // do NOT move this label on to the item.
               if (label == null) 
                   continue;

               // The label is moved to the revision just checked in, identified by its object ID
               // and modified time, and update saves the move.
               label.moveItem(f, f.getObjectID(), f.getModifiedTime());
               label.update();
           }
       }
   }

    void processNoFiles()
    throws IOException
    {
        // do nothing
    }

    private String getStatusErrorMessage(final int status)
    {
        switch (status) {
            case 0:
            case 2:
            case 3:
            case 4:
                return null;
            case 1:
                return Messages.format(Messages.CHECK_IN_FILE_STATUS_IS_MERGE_ERROR_MSG, 
                    new Object[] { CommandLineOption.lookupShortName("ForceOut") });  //$NON-NLS$
            case 5:
                return Messages.format(Messages.CHECK_IN_FILE_STATUS_IS_OUT_OF_DATE_ERROR_MSG, 
                    new Object[] { CommandLineOption.lookupShortName("ForceOut") });  //$NON-NLS$
            case 6:
                return Messages.format(Messages.CHECK_IN_STATUS_IS_UNKNOWN_ERROR_MSG, 
                    new Object[] { CommandLineOption.lookupShortName("ForceOut") });  //$NON-NLS$
            default:
                return null;
        }
    }

    /**
     * Validates the file's state for check-in, based on the status of the
     * local file and the user's command options. If this method returns true,
     * checkin may continue. If this method returns false, checkin does not
     * continue.
     *
     * @param f  The CylaVan file being checked in
     * @return  true to continue checking in the file, false to not check in the file.
     *
     */
    private boolean canCheckin(final int status, final Folder folder, final com.caltalix.cylavan.File f, 
        boolean forceCheckin, boolean promptForCIAction, boolean resolved, boolean needsCheckin)
    throws IOException
    {
        switch (status) {
            case 0:
                // Status 0 is checked in only with ForceIn, and never with NeedsCheckin.
                return needsCheckin ? false : forceCheckin;
            case 3:
                // Status 3 is always checked in, even with NeedsCheckin.
                return true;
            case 1:
            case 5:
            case 6:
                // Statuses 1, 5 and 6 are refused with NeedsCheckin, accepted with ForceIn, and
                // prompted with PromptForCIAction. Otherwise the matching error from
                // getStatusErrorMessage is shown and the file is skipped.
                if (needsCheckin)
                    return false;
                if (forceCheckin)
                    return true;
                if (promptForCIAction) {
                    if (resolved)
                        return true;   //they've asked to perform a lock resolution, so we try this
                    return promptYesNoCancel(Messages.format(Messages.CHECK_IN_STATUS_PROMPT_MSG, 
                            new Object[] { f.getName(), Status.name(status) }));
                } else {
                    confirm(getStatusErrorMessage(status));
                    return false;
                }
        }
        // Statuses 2, 4 and any others are never checked in.
        return false;
    }

    /**
     * Change the writability of the file, given a check in mode.
     */
    private String applyWritability(File localFile, int lockType)
    throws IOException
    {
        // Lock type 3 means no lock option was given, and then the local file's writability is
        // left alone. ReadOnly takes precedence over ReadWrite.
        if (lockType != 3) {
            if (isReadOnly()) {
                Platform.setFileWritable(localFile, false);
                return Messages.getString(Messages.CHECK_IN_READ_ONLY_SET_MSG);
            } else if (isReadWrite()) {
                Platform.setFileWritable(localFile, true);
                return Messages.getString(Messages.CHECK_IN_READ_WRITE_SET_MSG);
            }
        }
        return EMPTY;
    }

    private void releaseLock(int owner, Folder folder, com.caltalix.cylavan.File f, int locks)
    throws IOException
    {
        // if we've aquired a lock, unlock the entry:
        if (locks != -1) {
            f.putLock(locks, false);
        }
    }

    private boolean resolveLock(int owner, Folder folder, com.caltalix.cylavan.File f,
            int lockType, int[] idToUnLockWhenDone)  
    throws IOException
    {
        idToUnLockWhenDone[0] = -1;
        return true;
    }

}
