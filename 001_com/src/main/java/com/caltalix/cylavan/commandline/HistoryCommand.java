/*
 * Implements the hist command, which prints the revision history of each selected file.
 * processCommand sets a CreateLabelOptions spec and runs execute. processFile then prints a header
 * with the name, description, locker and status, followed by one block per revision. Each block
 * holds the view version, view name, dot notation, author, modified time and any comment.
 * getFilePropertyNames lists the properties fetched for this output, and the not-in-view and
 * no-file hooks raise internal errors.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The Hist command
 */

class HistoryCommand extends CommonCommand
{
	//========================================================================= 
	String getUsageExtra()
	{
		return Messages.getMessage(Messages.HISTORY_DESCRIPTION);
	}

	//========================================================================= 
	String getCommandClassName()
	{
		return "hist";
	}

	//========================================================================= 
	boolean usesDefaultFileSpec()
	{
		return true;
	}

	//========================================================================= 
	boolean isLocal()
	{
		return false;
	}

	//========================================================================= 
	boolean isServer()
	{
		return true;
	}

	//========================================================================= 
	boolean allowsNoFiles()
	{
		return false;
	}

	//========================================================================= 
	int processCommand(String[] args, Hashtable options)
		throws java.io.IOException
	{
		setSpec(new CreateLabelOptions(true, false));
		return execute(args);
	}

	//========================================================================= 
	void processNotInView(Folder folder, String fileName)
		throws java.io.IOException
	{
		// A name that is not in the view is reported as an internal error rather than printed.
		Assert.internalError("History.processLocalFile()");
	}

	//========================================================================= 
	String[] getFilePropertyNames()
	{
		PropertyNames propNames = server.getPropertyNames();
		return new String[]{ "Name", "Description", "Status", "ExclusiveLocker",
			"ModifiedTime", "ModifiedUserID", "ContentVersion", "DotNotation",
			"RootObjectID" };
	}

	//========================================================================= 
	void processFile(Folder folder, File file)
		throws java.io.IOException
	{
		// The history is fetched once, before any output; each element is later cast to File, so a
		// non-File item in the array would throw ClassCastException inside the loop.
		Item[] revisions = file.getHistory();
		printMessage(Messages.formatMessage(Messages.HISTORY_HISTORY_FOR_MSG, new Object[]{file.getName()}));
		printMessage(Messages.formatMessage(Messages.HISTORY_DESCRIPTION_MSG, new Object[]{file.getDescription()}));
		// When getUser yields null for the locker ID, the locker field prints as an empty string
		// instead of failing on getName.
		User locker = file.getServer().getUser(file.getLocker());
		printMessage(Messages.formatMessage(Messages.HISTORY_LOCKED_BY_MSG, new Object[]{locker == null ? "" : locker.getName()}));
		printMessage(Messages.formatMessage(Messages.HISTORY_STATUS_MSG, new Object[]{Status.name(file.getStatus())}));
		for (int i = 0; i < revisions.length; ++i)
		{
			File revision = (File) revisions[i];
			// The author is looked up through the parent file's server; a modifier that cannot be
			// resolved prints the localized unknown text.
			User creator = file.getServer().getUser(revision.getModifiedBy());
			printMessage("----------------------------");
			// Message arguments are, in order, the view version boxed as an Integer, the
			// revision's view name and its dot notation.
			printMessage(Messages.formatMessage(Messages.HISTORY_REVISION_INFO_MSG, new Object[]{
				new Integer(revision.getViewVersion()), revision.getView().getName(), revision.getDotNotation() }));
			printMessage(Messages.formatMessage(Messages.HISTORY_AUTHOR_INFO_MSG, new Object[]{ creator != null ? creator.getName() : Messages.getMessage(Messages.HISTORY_UNKNOWN),
				revision.getModifiedTime() }));
			String comment = revision.getComment();
			// Null or empty comments are skipped entirely, so the blank separator line is printed
			// only after a real comment.
			if (comment != null && comment.length() != 0)
			{
				printMessage(comment);
				printMessage(""); //$NON-NLS-1$ 
			}
		}
		// A closing rule and a blank line separate this file's history from the output for the
		// next file.
		printMessage("=============================================================================");
		printMessage(""); //$NON-NLS-1$ 
	}

	//========================================================================= 
	private String padRight(String s1, int length)
	{
		// Adds trailing spaces up to length, e.g. ("ab", 5) gives "ab" followed by three spaces; a
		// string already that long or longer comes back unchanged.
		return s1 + spaces(length - s1.length());
	}

	//========================================================================= 
	private String padLeft(String s1, int length)
	{
		// Same as padRight except that the spaces go in front of the string.
		return spaces(length - s1.length()) + s1;
	}

	//========================================================================= 
	private String spaces(int length)
	{
		// A zero or negative count, which arises when the text is at least as wide as the target,
		// yields an empty string rather than an error.
		if (length <= 0)
			return ""; //$NON-NLS-1$ 
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; ++i)
			buffer.append(" ");
		return buffer.toString();
	}

	//========================================================================= 
	void processNoFiles()
	{
		// Reaching the no-file hook is an internal error for this command, which returns false
		// from allowsNoFiles.
		Assert.internalError("History.processNoFile()");
	}
}
