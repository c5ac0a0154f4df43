package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The local-mkdir command creates local folders.  That is, directories in the
 * local file system that correspond with CylaVan folders.
 */
@SuppressWarnings("unchecked")
class LocalMkdirCommand extends CommonCommand
{
	public LocalMkdirCommand()
	{
	}

	// ----------------------------------------------------------------------
	// Methods Required by the CommonCommand Base Class
	// ======================================================================

	public String getUsageExtra()
	{
		return Messages.getString(Messages.MAKE_DIRS_DESCRIPTION);
	}

	public String getCommandClassName()
	{
		// Must match the "local-mkdir" string that CommandDispatcher dispatches on.
		return "local-mkdir";
	}

	public boolean usesDefaultFileSpec()
	{
		return true;
	}

	public boolean isLocal()
	{
		return false;
	}

	public boolean isServer()
	{
		return false;
	}

	public boolean allowsNoFiles()
	{
		return true;
	}

	public int processCommand(String[] args, Hashtable persistentOptions)
		throws IOException
	{
		// Reuses the CreateLabelOptions option set minus StatusFilter. Once it is removed, a
		// StatusFilter flag on the command line is rejected as an unknown option.
		CommandLineSpec spec = new CreateLabelOptions(false, false);
		spec.removeOption("StatusFilter");
		setSpec(spec);
		return execute(args);
	}

	// ----------------------------------------------------------------------
	// Methods Required by the CommonCommand Base Class
	// ======================================================================

	public void processFile(Folder f, File file)
		throws IOException
	{
	}

	/**
	 * This method is called for each local file that is not associated with
	 * a file in the CylaVan repository.
	 */
	public void processNotInView(Folder folder, String localPath)
		throws IOException
	{
	}

	/**
	 * No per-file work is done. Directories are made only through processFolderTree.
	 */
	public void processNoFiles()
	{
	}

	/**
	 * This method makes a directory on the destination file system that
	 * corresponds to the supplied CylaVan folder.
	 *
	 * @param folder The CylaVan folder that will be used as a template for
	 * making the directory.
	 */
	private void makeDirectory(Folder folder)
		throws IOException
	{
		try
		{
			String localPath = folder.getPath();
			java.io.File localFolder = new java.io.File(localPath);

			// mkdirs also creates any missing parent directories, so an unmade parent folder does
			// not block a child.
			if (!localFolder.exists())
			{
				localFolder.mkdirs();
				// The return value of mkdirs is not used. Success is decided by isDirectory
				// afterwards, so a directory that exists by then by any means counts as created.
				if (localFolder.isDirectory())
				{
					printMessage(Messages.format(
					Messages.MAKE_DIRS_FOLDER_CREATED_MSG,
						new Object[]
						{ folder.getName(), localPath }));
				}
				else
				{
					confirm(Messages.format(
						Messages.MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG,
						new Object[] { localPath }));
				}
			}
			else if (!localFolder.isDirectory())
			{
				// A plain file already sits at the folder's path. It is not replaced; the user is
				// asked to confirm instead.
				confirm(Messages.format(
					Messages.MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG,
					new Object[] { localPath }));
			}
		}
		// Special handling for the user quit exception to make sure this
		// one is always re-thrown.
		catch (UserQuitException quit)
		{
			// Must stay ahead of the Throwable catch, or handleError would absorb the user's
			// request to quit.
			throw quit;
		}
		catch (Throwable t)
		{
			// Any other failure for this folder goes to handleError instead of propagating from
			// here.
			handleError(t);
		}
	}

	/**
	 * This method makes folders recursively.
	 * @param folder The folder to make, together with its children.
	 * @param recursive A boolean value indicating whether descendants of
	 * <code>folder</code> should also be made.
	 */
	public void processFolderTree(Folder folder, boolean recursive)
		throws IOException
	{
		// The parent is made before its children, and recursion depth equals folder depth.
		makeDirectory(folder);

		if (recursive)
		{
			Folder[] children = folder.getSubFolders();
			for (Folder child : children)
			{
				processFolderTree(child, recursive);
			}
		}
	}
}
