/*
 * Implements the delete-local command, which removes local copies of the selected files.
 * processCommand installs a CreateLabelOptions spec and then passes the arguments to execute.
 * Files in the view are deleted through the repository file's deleteLocalFile. Names found only in
 * the local folder are removed directly with java.io.File.delete. Each outcome prints a deleted or
 * unable-to-delete message that carries the file name.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.util.Assert;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The delete-local command
 */
class DeleteLocalFilesCommand extends CommonCommand
{
	//========================================================================= 
	String getUsageExtra()
	{
		return Messages.getMessage(Messages.DELETE_LOCAL_FILES_DESCRIPTION);
	}

	//========================================================================= 
	String getCommandClassName()
	{
		return "delete-local";
	}

	//========================================================================= 
	boolean usesDefaultFileSpec()
	{
		return true;
	}

	//========================================================================= 
	boolean isLocal()
	{
		return true;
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
		// The spec is set before execute so that execute runs with it; the options Hashtable
		// parameter is not read here.
		setSpec(new CreateLabelOptions(true, false));
		return execute(args);
	}

	//========================================================================= 
	String[] getFilePropertyNames()
	{
		PropertyNames propNames = server.getPropertyNames();
		return new String[]{ "Name", "Path", "ContentVersion", "DotNotation", 
			"RootObjectID" };
	}

	//========================================================================= 
	void processNotInView(Folder folder, String fileName)
		throws java.io.IOException
	{
		// The name is resolved against the folder's local path; File.delete reports failure by
		// returning false rather than throwing, so both outcomes end in a printed message instead
		// of an exception.
		File fileToDelete = new File(folder.getPath(), fileName);
		if (fileToDelete.delete())
			printMessage(Messages.formatMessage(Messages.DELETE_LOCAL_FILES_DELETED_MSG, new Object[]{fileName}));
		else
			printMessage(Messages.formatMessage(Messages.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, new Object[]{fileName}));
	}

	//========================================================================= 
	void processFile(Folder folder, com.caltalix.cylavan.File file)
		throws java.io.IOException
	{
		// The local copy sits at the file's full name, and deleting it is left to the repository
		// file object; its boolean result picks which message is printed.
		File localCopy = new File(file.getFullName());
		if (file.deleteLocalFile(localCopy))
			printMessage(Messages.formatMessage(Messages.DELETE_LOCAL_FILES_DELETED_MSG, new Object[]{file.getName()}));
		else
			printMessage(Messages.formatMessage(Messages.DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG, new Object[]{file.getName()}));
	}

	//========================================================================= 
	void processNoFiles()
	{
		// A no-file run is not expected for this command, which returns false from allowsNoFiles;
		// reaching this hook is reported as an internal error.
		Assert.internalError("DeleteLocalFiles.processNoFiles()");
	}
}
