/*
 * Prints the revision history of each matched file. A header gives the file's name, description,
 * exclusive locker and status. Each history entry then gets its own block with view version, view
 * name, dot notation, author and modification time, followed by its comment when there is one. A
 * separator line and a blank line close each file. Bare local paths and the no-files case are
 * treated as internal errors.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Prints the revision history of files.
 *
 */

class HistoryCommand extends Command2
{
    String getDescription()
    {
        return Messages.getMessage("HISTORY_DESCRIPTION");
    }
    String getCommandName()
    {
        return "hist"; //NON-NLS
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
        setOptions(new CreateOptions(true, false));
        return processArguments(args);
    }

    void processLocalFile(Folder folder, String path) throws IOException
    {
        Assert.internalError("History.processLocalFile()"); //NON-NLS
    }
    String[] getRequiredPropertyNames()
    {
        return new String[]{"Name", "Description", "Status", "ExclusiveLocker", "ModifiedTime", "ModifiedUserID", "ContentVersion", "DotNotation", "RootObjectID"}; //NON-NLS
    }

    void processFile(Folder folder, com.caltalix.cylavan.File file) throws IOException
    {
		Item[] viewFiles = file.getHistory();

		printMessage(Messages.getMessage("HISTORY_HISTORY_FOR_MSG", new Object[]{file.getName()}));
		printMessage(Messages.getMessage("HISTORY_DESCRIPTION_MSG", new Object[]{file.getDescription()}));
		// If the locker cannot be resolved, getUser yields null, which prints as an empty name
		// instead of failing.
		User lockedBy = file.getServer().getUser(file.getLocker());
		printMessage(Messages.getMessage("HISTORY_LOCKED_BY_MSG", new Object[]{(lockedBy == null ? "" : lockedBy.getName())}));
		printMessage(Messages.getMessage("HISTORY_STATUS_MSG", new Object[]{Status.name(file.getStatus())}));

		for (int i = 0; i < viewFiles.length; i++)
		{
			// The cast assumes every history entry is a CylaVan File; any other Item subtype would
			// throw ClassCastException here.
			File viewFile = (File) viewFiles[i];
			User modifiedBy = file.getServer().getUser(viewFile.getModifiedBy());

			printMessage("----------------------------"); //NON-NLS
			printMessage(Messages.getMessage("HISTORY_REVISION_INFO_MSG",  new Object[]{new Integer(viewFile.getViewVersion()), viewFile.getView().getName(), viewFile.getDotNotation()}));
			// When an author's user record cannot be found, the localized unknown text is shown in
			// its place.
			printMessage(Messages.getMessage("HISTORY_AUTHOR_INFO_MSG",  new Object[]{modifiedBy != null ? modifiedBy.getName() : Messages.getMessage("HISTORY_UNKNOWN"), viewFile.getModifiedTime()}));

			String comment = viewFile.getComment();

			// Null or empty comments are skipped entirely, so entries without a comment also get
			// no trailing blank line.
			if (comment != null && comment.length() != 0)
			{
				printMessage(comment);
				printMessage("");
			}
		}

		printMessage("============================================================================="); //NON-NLS
		printMessage("");

    }

    void processNoFiles()
    {
        Assert.internalError("History.processNoFile()"); //NON-NLS
    }
}
