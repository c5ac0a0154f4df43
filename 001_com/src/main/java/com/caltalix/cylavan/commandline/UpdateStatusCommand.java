/*
 * Implements the update-status command, which calls updateStatus on each selected file and reports
 * changes. processCommand adds the AutoEOL, SendContents and Verbose options to a
 * CreateLabelOptions spec before calling execute. processFile reads those options through three
 * private helpers, which choose the two updateStatus flags and whether to print. A message is
 * printed when Verbose is given or when the status value differs before and after the update.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Status;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The update-status command
 */
class UpdateStatusCommand extends CommonCommand
{
	//========================================================================= 
	String getUsageExtra()
	{
		return Messages.getMessage(Messages.UPDATE_STATUS_DESCRIPTION);
	}

	//========================================================================= 
	String getCommandClassName()
	{
		return "update-status";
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
		CreateLabelOptions spec = new CreateLabelOptions(true, false);
		// All three options are registered before setSpec, so the spec that execute runs with
		// already includes them.
		spec.registerOption(new StringOption("AutoEOL"));
		spec.registerOption(new CommandLineOption("SendContents", false));
		spec.registerOption(new CommandLineOption("Verbose", false));
		setSpec(spec);
		return execute(args);
	}

	//========================================================================= 
	private boolean defaultHost()
	{
		// Without AutoEOL the first updateStatus flag is false; with AutoEOL, the option's boolean
		// reading is used.
		return hasOption("AutoEOL") ? getBooleanOption("AutoEOL") : false;
	}

	//========================================================================= 
	private boolean defaultPort()
	{
		// Inverted: the second flag is true by default and becomes false once SendContents is
		// present.
		return !hasOption("SendContents");
	}

	//========================================================================= 
	private boolean getPortString()
	{
		// True whenever Verbose is present; the option's value is never read.
		return hasOption("Verbose");
	}

	//========================================================================= 
	void processNotInView(Folder folder, String fileName)
		throws java.io.IOException
	{
		Assert.internalError("UpdateStatus.processLocalFile()");
	}

	//========================================================================= 
	void processFile(Folder folder, File file)
		throws java.io.IOException
	{
		// The status is sampled before and after updateStatus, so a file whose status stays equal
		// (for example 2 before and 2 after) prints nothing unless Verbose is set; the message
		// arguments are the name, the new status and then the old status.
		int was = file.getStatus();
		file.updateStatus(defaultHost(), defaultPort());
		int is = file.getStatus();
		if (getPortString() || was != is)
			printMessage(Messages.formatMessage(Messages.UPDATE_STATUS_UPDATED_MESSAGE, new Object[]{
				file.getName(), Status.name(is), Status.name(was) }));
	}

	//========================================================================= 
	void processNoFiles()
	{
		// Reaching the no-file hook is an internal error; this command returns false from
		// allowsNoFiles.
		Assert.internalError("UpdateStatus.processNoFiles()");
	}
}
