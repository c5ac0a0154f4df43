/*
 * Asks the server to refresh the status of each matched file and prints a line showing the new and
 * old status when it changed, or for every file when Verbose is set. execute registers the
 * AutoEOL, SendContents and Verbose options before processing the arguments, and processFile reads
 * them for each file. Bare local paths and the no-files case are internal errors.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Status;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Refreshes the status of files and reports the changes.
 *
 */

class UpdateStatusCommand extends Command2
{
    String getDescription()
    {
        return Messages.getMessage("UPDATE_STATUS_DESCRIPTION");
    }
    String getCommandName()
    {
        return "update-status"; //NON-NLS
    }
    boolean isServerRequired()
    {
        return true;
    }
    boolean isRecursive()
    {
        return false;
    }
    boolean isLocalOnly()
    {
        return true;
    }
    boolean isFileListRequired()
    {
        return false;
    }

    int execute(String args[], Hashtable options) throws IOException
    {
        CreateOptions c = new CreateOptions(true, false);
        c.addOption(new OnOffOption("AutoEOL")); //NON-NLS
        c.addOption(new Option("SendContents", false)); //NON-NLS
        c.addOption(new Option("Verbose", false)); //NON-NLS
        setOptions(c);
        return processArguments(args);
    }

    private boolean isAutoEOL()
    {
        // When AutoEOL is not given, this is false; when it is given, the option's on/off value is
        // used.
        if (isOptionSet("AutoEOL")) //NON-NLS
            return getBooleanOption("AutoEOL"); //NON-NLS
        return false;
    }

    private boolean shouldSkipContents()
    {
        // File contents are skipped unless SendContents is given.
        return !isOptionSet("SendContents");
    }

    private boolean isVerbose()
    {
        return isOptionSet("Verbose"); //NON-NLS
    }

    /**
     * This command handles only matched CylaVan files, so a bare local path here is an internal
     * error.
     */
    void processLocalFile(Folder folder, String path) throws IOException
    {
        Assert.internalError("UpdateStatus.processLocalFile()"); //NON-NLS
    }

    void processFile(Folder folder, com.caltalix.cylavan.File file) throws IOException
    {
        // The old status is captured before the protocol call so it can be compared afterwards.
        int oldStatus = file.getStatus();
        //make the protocol call
        file.updateStatus(isAutoEOL(), shouldSkipContents());
        int status = file.getStatus();
        // For example, an unchanged status prints nothing unless Verbose is set, and a status that
        // changed always prints.
        if (isVerbose() || (oldStatus != status))
        {
            printMessage(Messages.getMessage("UPDATE_STATUS_UPDATED_MESSAGE", new Object[]{file.getName(), Status.name(status), Status.name(oldStatus)}));
        }
    }

    void processNoFiles()
    {
        Assert.internalError("UpdateStatus.processNoFiles()"); //NON-NLS
    }
}
