/*
 * Implements the "add" command, which checks in local files that are not yet in the repository.
 * processCommand builds the option spec and runs the command. setupCommand validates the
 * description length, the process item and the version labels. It then builds the CheckinManager,
 * so it must run before processNotInView, which checks each new file in through that manager.
 * After a checkin, processNotInView attaches the resolved labels, sets the local read-only or
 * read-write attribute and notifies the listener objects held as keys of the options table.
 * postProcess can then mark the process item, but only if no checkin failed.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CheckinManager;
import com.caltalix.cylavan.CheckinOptions;
import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.Server;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/* ------------------------------------------------------------------ */

class AddCommand extends CommonCommand


{
    String getUsageExtra()
    {
        return( Messages.format(Messages.ADD_FILE_DESCRIPTION) );
    }

    String getCommandClassName()
    {
        return( "add" );
    }

    boolean usesDefaultFileSpec()
    {
        return( true );
    }

    boolean isLocal()
    {
        return( true );
    }

    boolean isServer()
    {
        return( false );
    }

    boolean allowsNoFiles()
    {
        return( false );
    }

    /**
     * Options that are passed the same Object instance are tied together by that object's
     * identity, so each group needs its own fresh object. ReadOnly and ReadWrite belong to both
     * attributeGroup and exclusiveGroup.
     */
    int processCommand(String[] args, Hashtable options)
        throws IOException
    {
        // The keys of this table are later cast to IListener in processNotInView, so every key
        // placed in it must be an IListener or that cast fails.
        this.extraOptions = options;

        CreateLabelOptions spec
            = new CreateLabelOptions(true, false);

        Object exclusiveGroup = new Object();
        Object attributeGroup = new Object();
        spec.registerOption(new CommandLineOption("ELock", false, exclusiveGroup));
        spec.registerOption(new CommandLineOption("UNLock", false, exclusiveGroup));
        spec.registerOption(new CommandLineOption("NELLock", false, exclusiveGroup));
        spec.registerOption(new CommandLineOption("ReadOnly", false, attributeGroup, exclusiveGroup));
        spec.registerOption(new CommandLineOption("ReadWrite", false, attributeGroup, exclusiveGroup));

        spec.registerOption(new CommandLineOption("Desc", false));
        spec.registerOption(new CommandLineOption("VersionLabel", 0, Integer.MAX_VALUE));

        spec.registerOption(new StringOption("AutoEOL"));

        Object exclusiveProcess = new Object();

        spec.registerOption(new CommandLineOption("ProcessChangeRequest", false, exclusiveProcess));
        spec.registerOption(new CommandLineOption("ProcessRequirement", false, exclusiveProcess));
        spec.registerOption(new CommandLineOption("ProcessTask", false, exclusiveProcess));
        spec.registerOption(new CommandLineOption("ProcessActiveItem", false, exclusiveProcess));
        spec.registerOption(new CommandLineOption("ProcessMarkItem", false, null, exclusiveProcess));

        spec.clearUsedOptions();
        // StatusFilter comes from the shared label-option spec and is removed, so add does not
        // accept it.
        spec.removeOption("StatusFilter");

        setSpec(spec);
        return( execute(args) );
    }


    /**
     * Holds the Label objects resolved from VersionLabel in setupCommand, in the order they were
     * given; stays null when that option is absent.
     */
    private Label[] labels2 = null;
    /**
     * Starts true and is cleared when any checkin throws; postProcess only marks the process item
     * while this is still true.
     */
    private boolean checkinOk = true;
    /**
     * Set by setupCommand only when one of the process options is given; setupCommand refuses to
     * continue if it resolves to null.
     */
    private Item processItem = null;
    /**
     * Built once in setupCommand and shared by every processNotInView call.
     */
    private CheckinManager checkinManager = null;

    /**
     * Returns the Desc option, or an empty string when it is absent. The result is therefore never
     * null, both for the length check and as the new file's description.
     */
    private String defaultHost()
    {
        String defHost = getStringOption("Desc");

        return ( (defHost == null) ? "" : defHost );
    }

    /**
     * The checkin reason is always this fixed localized message; no option changes it.
     */
    private String defaultPort()
    {
        return( Messages.format(Messages.ADD_FILE_COMMENT) );
    }

    /**
     * Maps the lock options to a lock-type code, checked in order: ELock gives 1, UNLock gives 0,
     * NELLock gives 2, and none gives 3. The same value goes to CheckinOptions and to
     * applyFileAttributes, which changes nothing when it is 3.
     */
    private int getPortString()
    {
        if (hasOption("ELock")) return( 1 );
        if (hasOption("UNLock")) return( 0 );
        if (hasOption("NELLock")) return( 2 );

        return( 3 );
    }

    /**
     * Returns false when AutoEOL is not given; otherwise returns the boolean value parsed from it.
     */
    private boolean isAutoEol()
    {
        boolean autoEoln = false;

        if (hasOption("AutoEOL"))
        {
            autoEoln = getBooleanOption("AutoEOL");
        }

        return( autoEoln );
    }

    private boolean isReadOnly()
    {
        return( hasOption("ReadOnly") );
    }

    private boolean isReadWrite()
    {
        return( hasOption("ReadWrite") );
    }

    /**
     * ProcessMarkItem is not counted here, because it only chooses whether postProcess marks the
     * item; it does not name one.
     */
    private boolean hasProcessItem()
    {
        return( hasOption("ProcessChangeRequest")
                    || hasOption("ProcessRequirement")
                        || hasOption("ProcessTask")
                            || hasOption("ProcessActiveItem") );
    }

    /**
     * Returns the view's active item, or parses a path whose last segment is the item number. For
     * example, "Root/CRs/17" gives the number text "17" and the folder path "Root/CRs". "Root"
     * must match the view root's name, and findFolderPath walks the remaining tokens, here "CRs".
     * If the lookup finds nothing, null comes back, and setupCommand turns that into an error.
     */
    private Item resolveProcessItem()
        throws IOException
    {
        Folder procFolder = null;

        String path = null;
        String typeName = null;
        String numberName = null;
        Item activeItem = null;

        if (hasOption("ProcessActiveItem"))
        {
            // ProcessActiveItem is tested first, so it wins if it is combined with another process
            // option.
            activeItem = ProcessItems.loadActiveItem(getView());

            if (null == activeItem)
            {
                throw(new IOException(Messages.format(Messages.ADD_FILE_ACTIVE_PROCESS_NOT_SET)));
            }
        }
        else if (hasOption("ProcessChangeRequest"))
        {
            path = getStringOption("ProcessChangeRequest");
            typeName = "ChangeRequest";
            numberName = "ChangeNumber";
        }
        else if (hasOption("ProcessRequirement"))
        {
            path = getStringOption("ProcessRequirement");
            typeName = "Requirement";
            numberName = "RequirementNumber";
        }
        else if (hasOption("ProcessTask"))
        {
            path = getStringOption("ProcessTask");
            typeName = "Task";
            numberName = "StTaskNumber";
        }

        if (null != path)
        {
            // Without a slash, numberText stays null, parseInt then throws, and the value is
            // reported as a bad process item.
            int index = path.lastIndexOf("/");

            String numberText = null;
            int number = -1;

            if (index >= 0)
            {
                numberText = path.substring(index + 1);
                path = path.substring(0, index);
            }

            StringTokenizer st = new StringTokenizer(path, "/");

            // A path with no folder segments, such as "/17", leaves procFolder null, so
            // findProcessItemIn returns null.
            if (st.hasMoreTokens())
            {
                Folder viewRoot = getView().getRootFolder();
                String nextPart = st.nextToken();

                if (!matchesFolderName(viewRoot, nextPart))
                {
                    throw( new IOException(Messages.format(Messages.ADD_FILE_FOLDER_NOT_FOUND_ERROR_MSG,
                                                           new Object[] { nextPart, getView().getName() })) );
                }

                procFolder = findFolderPath(viewRoot, st);
            }

            try
            {
                number = Integer.parseInt(numberText);
            }
            catch (Exception ex)
            {
                throw( new IOException(Messages.format(Messages.ADD_FILE_BAD_PROCESS_ITEM_ERROR_MSG)) );
            }

            activeItem = findProcessItemIn(procFolder, typeName, numberName, number);
        }

        return( activeItem );
    }

    /**
     * Loads the items of the given type together with their number property, then scans them
     * linearly. It returns the first item whose number equals the requested one, or null when the
     * folder is null or nothing matches. The property value is cast to Integer.
     */
    private Item findProcessItemIn(Folder processFolder, String typeName,
                                       String numberName, int number)
    {
        Item[] allItems = null;

        if (null == processFolder)
        {
            return( null );
        }

        String[] props = new String[] { numberName };

        // The folder is populated before getItems, so the number property is loaded for the items
        // being compared.
        processFolder.populateNow(typeName, props, 0);
        allItems = processFolder.getItems(typeName);

        Item retval = null;

        if (allItems != null)
        {
            for (int i = 0 ; i < allItems.length ; i++)
            {
                int itemNo = ((Integer) allItems[i].get(numberName)).intValue();

                if (number == itemNo)
                {
                    retval = allItems[i];
                    break;
                }
            }
        }

        return( retval );
    }

    /**
     *  Processes a file that already exists in the project. This operation
     *  is performed when the user tries to add a new file that clashes with a
     *  file already in the repository.
     */

    void processFile(Folder folder, File file)
        throws IOException
    {
        // Only reports the clash; the repository file is left alone and checkinOk is unchanged.
        printMessage(Messages.format(Messages.ADD_FILE_FILE_IN_PROJECT_ERROR_MSG, new Object[] { file.getName() }));
    }

    private String[] getVersionLabels()
    {
        return( getStringArrayOption("VersionLabel") );
    }

    /**
     * Runs every check before the CheckinManager is built, so a missing process item, an over-long
     * description, a process item that is unknown or in the wrong state, or an unknown label stops
     * the command before this method creates it.
     */
    protected void setupCommand()
        throws IOException
    {
        // A project that requires process items rejects an add that names none.
        if (ProcessItems.isProcessRequired(getView().getProject()) && !hasProcessItem())
        {
            throw( new IOException(Messages.format(Messages.ADD_FILE_PROCESS_ITEM_NOT_SPECIFIED_ERROR_MSG)) );

        }

        // Throws IllegalArgumentException rather than IOException when the description is too
        // long.
        checkDescriptionLength();

        if (hasProcessItem())
        {
            this.processItem = resolveProcessItem();

            if (this.processItem == null)
            {
                throw( new IOException(Messages.format(Messages.ADD_FILE_PROCESS_ITEM_NOT_FOUND_ERROR_MSG)) );
            }

            if (! ProcessItems.checkProcessItem(this.processItem))
            {
                throw( new IOException(Messages.format(Messages.ADD_FILE_BAD_PROCESS_ITEM_STATE)) );
            }
        }

        String[] labelsBuf = this.getVersionLabels();

        if (labelsBuf != null)
        {
            this.labels2 = new Label[labelsBuf.length];

            for (int i = 0 ; i < labelsBuf.length ; i++)
            {
                // A single unknown label name aborts setup, naming that label in the error.
                Label newLabel = getLabel(labelsBuf[i]);

                if (newLabel == null)
                {
                     throw( new IOException(Messages.format(Messages.ADD_FILE_LABEL_MISSING_ERROR_MSG,
                                                            new Object[] { labelsBuf[i] })) );
                }

                this.labels2[i] = newLabel;
            }
        }

        CheckinOptions optin = new CheckinOptions(this.getView());

        if (hasProcessItem())
        {
            optin.setProcessItem(this.processItem);
            optin.setMarkProcessItemComplete(false); // do this ourselves in post-process
        }

        optin.setCheckinReason(this.defaultPort());
        // The lock-type code from getPortString, together with status update and restore-on-error,
        // applies to every file added by this run.
        optin.setLockType(this.getPortString());
        optin.setUpdateStatus(true);
        optin.setEOLConversionEnabled(this.isAutoEol());
        optin.setRestoreFileOnError(true);

        this.checkinManager = new CheckinManager(this.getView(), optin);
    }

    /**
     * Reads the maximum length of the Description property of the server's File type and compares
     * it with the character length of the Desc text. For example, with a maximum of 10, an
     * 11-character Desc throws.
     */
    private void checkDescriptionLength()
        throws IOException
    {
        Server server = getServer2();
        int descLength = server.typeForName("File").
                             propertyForName("Description").getMaxLength();

        if (this.defaultHost().length() > descLength)
        {
            throw new IllegalArgumentException(Messages.format(Messages.FILE_DESCRIPTION_TOO_LONG_ERROR_MSG,
                                                 new Object[] { new Integer(descLength) }));
        }
    }

    /**
     * Runs only when ProcessMarkItem is set and every checkin succeeded. It applies the process
     * status, checks in pending process tasks, then discards the item before printing its display
     * name.
     */
    protected void postProcess()
        throws IOException
    {
        if (hasOption("ProcessMarkItem") && checkinOk)
        {
            ProcessItems.applyProcessStatus(this.processItem);
            // checkin any pending process tasks
            ProcessItems.checkinProcessTasks(this.processItem, getView());
            this.processItem.discard();

            printMessage(Messages.format(Messages.ADD_FILE_PROCESS_ITEM_UPDATED,
                               new Object[] { ProcessItems.getItemDisplayName(this.processItem) }));
        }
    }

    /**
     *  Attaches the requested version labels to a newly added file.
     */

    private void attachLabels(File file)
        throws IOException
    {
        if (this.labels2 != null)
        {
            for (int i = 0 ; i < this.labels2.length ; i++)
            {
                Label label = this.labels2[i];

                if (label != null)
                {
                    label.attachToItem(file);
                    // Each label is updated right after it is attached, one label at a time.
                    label.update();
                }
            }
        }
    }

    /**
     *  Processes a file that does not exist in the repository, but does
     *  exist locally.
     */

    void processNotInView(Folder parentFolder, String name)
        throws IOException
    {
        String filePath = parentFolder.getFilePath(name);
        java.io.File file = new java.io.File(filePath);

        // The new repository file is created in the same folder under the local name, with the
        // Desc text as its description.
        File newFile = new File(parentFolder);

        newFile.setName(name);
        newFile.setDescription(this.defaultHost());

        boolean preAddCheck = true;
        Enumeration e = this.extraOptions.keys();

        // Listeners are asked in table order, and asking stops at the first one that returns
        // false, so later listeners never see that file.
        while (  e.hasMoreElements() && preAddCheck )
        {
            IListener handler = (IListener) e.nextElement();
            preAddCheck = handler.preFileAdd(newFile);
        }

        // a listener vetoed the add
        if (!preAddCheck)
        {
            return;
        }

        boolean checkinOK = false;

        // The finally block records a failure while letting the exception propagate, so labels,
        // file attributes and onFileAdded are skipped for a file that failed to check in.
        try
        {
            this.checkinManager.checkin(newFile);
            checkinOK = true;

            printMessage(Messages.format(Messages.ADD_FILE_FILE_ADDED_MSG, new Object[] { name }));
        }
        finally
        {
            if (!checkinOK)
            {
                this.checkinOk = false;
            }
        }

        attachLabels(newFile);
        // The returned message is not printed here.
        applyFileAttributes(file, this.getPortString());

        e = this.extraOptions.keys();

        // Listeners are told of the addition only after the checkin, labels and attributes all
        // succeed.
        while (  e.hasMoreElements() )
        {
            IListener handler = (IListener) e.nextElement();
            handler.onFileAdded(newFile);
        }
    }

    /**
     * Returns an empty string and leaves the file alone when status is 3. Otherwise ReadOnly is
     * tested before ReadWrite, and the method returns the message that matches the change it made.
     */
    private String applyFileAttributes(java.io.File file, int status)
        throws IOException
    {
        if (status == 3)
        {
            return( "" );
        }

        if (isReadOnly())
        {
            com.caltalix.util.Platform.setFileWritable(file, false);
            return( Messages.format(Messages.ADD_FILE_READ_ONLY_SET_MSG) );
        }
        else if (isReadWrite())
        {
            com.caltalix.util.Platform.setFileWritable(file, true);
            return( Messages.format(Messages.ADD_FILE_READ_WRITE_SET_MSG) );
        }

        return( "" );
    }

    /**
     * Nothing is done when no files match.
     */
    void processNoFiles()
        throws IOException
    {
    }
}
