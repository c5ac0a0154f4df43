/*
 * Defines the move-status command, which only reports that file status is stored locally:
 * initialize prints that message and always throws UserQuitException. processLocalFile and
 * processNoFile raise internal errors if they are ever reached. processFile prints each file name
 * with the stored-status text, because statusStored is fixed to true.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

class ClientStatusCommand extends Command2
{

	ClientStatusCommand()
	{
	}

	String getDescription()
	{
		return Messages.getMessage("CLIENT_STATUS_DESCRIPTION");
	}

	String getCommandName()
	{
		return "move-status"; //$NON-NLS-1$
	}

	boolean isFolderAllowed()
	{
		return true;
	}

	boolean isRecursive()
	{
		return false;
	}

	boolean isQuiet()
	{
		return true;
	}

	boolean isLocalOnly()
	{
		return false;
	}

	int execute(String[] args, Hashtable globalListeners)
		throws IOException
	{
		// Only the standard options from CreateOptions are used; none are added.
		CommandLineSpec createoptions = new CreateOptions(true, false);
		initOptions(createoptions);
		return parse(args);
	}

	protected void initialize()
		throws IOException
	{
		printMessage(Messages.getMessage("FILES_STORE_STATUS_LOCALLY_MSG"));
		// UserQuitException ends the command right after the message is printed.
		throw new UserQuitException();
	}

	void processLocalFile(Folder folder, String fileName)
		throws IOException
	{
		Assert.internalError("ClientStatus.processLocalFile()");
	}

	void processFile(Folder folder, File file)
		throws IOException
	{
		boolean statusStored = true;
		String fileName = file.getName();
		printMessage(Messages.getMessage("CLIENT_STATUS_COMMAND_MSG", new Object[] { //$NON-NLS-1$
					fileName, statusStored ? Messages.getMessage("CLIENT_STATUS_STATUS_STORED") : Messages.getMessage("CLIENT_STATUS_NO_STATUS_FOUND") //$NON-NLS-1$ //$NON-NLS-2$
				}));
	}

	void processNoFile()
	{
		Assert.internalError("ClientStatus.processNoFile()");
	}
}
