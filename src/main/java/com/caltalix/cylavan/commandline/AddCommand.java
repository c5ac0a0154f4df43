/*
 * Implements the add command, which checks local files into a repository folder. execute declares
 * the options and hands parsing to the base class. initialize then validates the description,
 * resolves every version label and builds one CheckinManager from the chosen lock, EOL and process
 * item settings. processLocalFile uses that shared manager for each file: every listener may veto
 * the add first and is notified afterwards, and labels and local file permissions are applied in
 * between. finish marks the process item, unless a failed checkin has turned marking off.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.CheckinManager;
import com.caltalix.cylavan.CheckinOptions;
import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.Type;
import com.caltalix.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

class AddCommand extends ProcessItemFileCommand
{
	/**
	 * Filled in initialize from VersionLabel and stays null when no label was given, in which case
	 * applyLabels does nothing.
	 */
	private Label[] labels = null;
	/**
	 * Built once in initialize and reused for every file, so initialize must run before
	 * processLocalFile.
	 */
	private CheckinManager checkinManager = null;

	String getDescription()
	{
		return Messages.getMessage("ADD_FILE_DESCRIPTION");
	}

	String getCommandName()
	{
		return "add"; //$NON-NLS-1$
	}

	boolean isFolderAllowed()
	{
		return true;
	}

	boolean isLocal()
	{
		return true;
	}

	boolean isQuiet()
	{
		return false;
	}

	boolean isLocalOnly()
	{
		return false;
	}

	int execute(String[] args, Hashtable globalListeners)
		throws IOException
	{
		// The keys of globalListeners are the IListener objects that processLocalFile calls before
		// and after each add; the values are never read here.
		optionValues = globalListeners;
		CreateOptions createoptions = new CreateOptions(true, false);
		// Options built with the same group object are grouped together by Option; ReadOnly and
		// ReadWrite also pass lockGroup as a second group argument.
		Object lockGroup = new Object();
		Object writableGroup = new Object();
		createoptions.addOption(new Option("ELock", false, lockGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("UNLock", false, lockGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("NELLock", false, lockGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ReadOnly", false, writableGroup, lockGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ReadWrite", false, writableGroup, lockGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("Desc", false)); //$NON-NLS-1$
		// 0x7fffffff is Integer.MAX_VALUE, so VersionLabel can be repeated with no practical
		// limit; getLabelNames reads back all the values.
		createoptions.addOption(new Option("VersionLabel", 0, 0x7fffffff)); //$NON-NLS-1$
		createoptions.addOption(new OnOffOption("AutoEOL")); //$NON-NLS-1$
		Object processItemGroup = new Object();
		createoptions.addOption(new Option("ProcessChangeRequest", false, processItemGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ProcessRequirement", false, processItemGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ProcessTask", false, processItemGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ProcessActiveItem", false, processItemGroup)); //$NON-NLS-1$
		createoptions.addOption(new Option("ProcessMarkItem", false, null, processItemGroup)); //$NON-NLS-1$
		createoptions.reset();
		// StatusFilter is removed from the options CreateOptions supplies, so add does not accept
		// it; this removal runs after reset.
		createoptions.removeOption("StatusFilter"); //$NON-NLS-1$
		initOptions(createoptions);
		return parse(args);
	}

	private String getFileDescription()
	{
		String description = getOptionValue("Desc"); //$NON-NLS-1$
		return description == null ? "" : description; //$NON-NLS-1$
	}

	private String getCheckinComment()
	{
		return Messages.getMessage("ADD_FILE_COMMENT");
	}

	private int getLockType()
	{
		// The options are checked in the order ELock, UNLock, NELLock, so the first match wins.
		// With none of them the result is 3, and applyFileAttributes then leaves the local file's
		// permissions alone.
		if(hasOption("ELock")) //$NON-NLS-1$
			return Item.LockType.EXCLUSIVE;
		if(hasOption("UNLock")) //$NON-NLS-1$
			return Item.LockType.UNLOCKED;
		if(hasOption("NELLock")) //$NON-NLS-1$
			return Item.LockType.NONEXCLUSIVE;
		else
			return 3;
	}

	private boolean isEOLConversionEnabled()
	{
		// Without AutoEOL the conversion stays off; with it, the on or off value given decides.
		return hasOption("AutoEOL") ? //$NON-NLS-1$
			isOptionEnabled("AutoEOL") : false; //$NON-NLS-1$
	}

	private boolean isReadOnlyRequested()
	{
		return hasOption("ReadOnly"); //$NON-NLS-1$
	}

	private boolean isReadWriteRequested()
	{
		return hasOption("ReadWrite"); //$NON-NLS-1$
	}

	void processFile(Folder folder, File file)
		throws IOException
	{
		// Reached for items already in the project: the add is refused with a message rather than
		// checked in again.
		printMessage(Messages.getMessage("ADD_FILE_FILE_IN_PROJECT_ERROR_MSG", new Object[] { //$NON-NLS-1$
					file.getName()
				}));
	}

	private String[] getLabelNames()
	{
		return getOptionValues("VersionLabel"); //$NON-NLS-1$
	}

	protected void initialize()
		throws IOException
	{
		// Validation and label lookup run before the CheckinManager exists, so a bad description
		// or an unknown label stops the command before any file is checked in.
		checkItemRequired();
		validateDescription();
		resolveProcessItem();
		String[] names = getLabelNames();
		if(names != null)
		{
			labels = new Label[names.length];
			for(int i = 0; i < names.length; i++)
			{
				Label label = findLabel(names[i]);
				// One unknown name fails the whole command: with labels A and B given and only A
				// present, the exception names B.
				if(label == null)
					throw new IOException(Messages.getMessage("ADD_FILE_LABEL_MISSING_ERROR_MSG", new Object[] { //$NON-NLS-1$
								names[i]
							}));
				labels[i] = label;
			}

		}
		CheckinOptions checkinoptions = new CheckinOptions(getView());
		if(isProcessItemRequested())
		{
			checkinoptions.setProcessItem(getProcessItem());
			// Completion is not set at checkin time; finish marks the process item once, after all
			// files.
			checkinoptions.setMarkProcessItemComplete(false);
		}
		checkinoptions.setCheckinReason(getCheckinComment());
		checkinoptions.setLockType(getLockType());
		checkinoptions.setUpdateStatus(true);
		checkinoptions.setEOLConversionEnabled(isEOLConversionEnabled());
		checkinoptions.setRestoreFileOnError(true);
		checkinManager = getView().createCheckinManager(checkinoptions);
	}

	private void validateDescription()
		throws IOException
	{
		Server server = getServer();
		// The limit comes from the server's File type Description property. With a maximum of 254,
		// a 300-character description is rejected; a missing Desc is checked as the empty string
		// and passes.
		Type type = server.typeForName("File"); //$NON-NLS-1$
		int i = type.propertyForName("Description").getMaxLength(); //$NON-NLS-1$
		if(getFileDescription().length() > i)
			throw new IllegalArgumentException(Messages.getMessage("FILE_DESCRIPTION_TOO_LONG_ERROR_MSG", new Object[] { //$NON-NLS-1$
						new Integer(i)
					}));
		else
			return;
	}

	protected void finish()
		throws IOException
	{
		// Runs after all files; processLocalFile calls setMarkItemEnabled(false) whenever a
		// checkin fails.
		markProcessItem();
	}

	private void applyLabels(File file)
		throws IOException
	{
		if(labels != null)
		{
			for(int i = 0; i < labels.length; i++)
			{
				Label label = labels[i];
				// Null entries are skipped; each label is attached to the new file and then saved
				// with update.
				if(label == null)
					continue;
				label.attachToItem(file);
				label.update();
			}

		}
	}

	void processLocalFile(Folder folder, String fileName)
		throws IOException
	{
		// file is the copy on local disk and is used only to set its permissions; newFile is the
		// repository item built for it.
		java.io.File file = new java.io.File(folder.getFilePath(fileName));
		Object obj = null;
		File newFile = new File(folder);
		newFile.setName(fileName);
		newFile.setDescription(getFileDescription());
		// any listener may veto the add
		Enumeration listeners = optionValues.keys();
		do
		{
			if(!listeners.hasMoreElements())
				break;
			IListener listener = (IListener)listeners.nextElement();
			// The first listener that returns false from preFileAdd ends the method, with nothing
			// checked in and no message printed.
			if(!listener.preFileAdd(newFile))
				return;
		} while(true);
		boolean checkedIn = false;
		try
		{
			// If checkin throws, checkedIn stays false, the finally block disables item marking
			// and the exception propagates, so labels, attributes and onFileAdded are all skipped.
			checkinManager.checkin(newFile);
			checkedIn = true;
			printMessage(Messages.getMessage("ADD_FILE_FILE_ADDED_MSG", new Object[] { //$NON-NLS-1$
						fileName
					}));
		}
		finally
		{
			if(!checkedIn)
				setMarkItemEnabled(false);
		}
		applyLabels(newFile);
		// Permissions change only after a successful checkin, and lock type 3 skips this step.
		applyFileAttributes(file, getLockType());
		// Every listener gets onFileAdded only after labels and attributes have been applied.
		Enumeration addedListeners = optionValues.keys();
		do
		{
			if(!addedListeners.hasMoreElements())
				break;
			IListener listener = (IListener)addedListeners.nextElement();
			listener.onFileAdded(newFile);
		} while(true);
	}

	private String applyFileAttributes(java.io.File file, int i)
		throws IOException
	{
		// 3 is what getLockType returns when no lock option was given, so ReadOnly and ReadWrite
		// only take effect together with a lock option.
		if(i == 3)
			return ""; //$NON-NLS-1$
		if(isReadOnlyRequested())
		{
			Platform.setFileWritable(file, false);
			return Messages.getMessage("ADD_FILE_READ_ONLY_SET_MSG"); //$NON-NLS-1$
		}
		if(isReadWriteRequested())
		{
			Platform.setFileWritable(file, true);
			return Messages.getMessage("ADD_FILE_READ_WRITE_SET_MSG"); //$NON-NLS-1$
		}
		else
		{
			return ""; //$NON-NLS-1$
		}
	}

	void processNoFile()
		throws IOException
	{
	}
}
