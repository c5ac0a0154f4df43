/*
 * Deletes the local copies of matched files for the delete-local command and prints, for each one,
 * whether the deletion succeeded or failed. execute installs the command's options and then hands
 * the arguments to processArguments. processLocalFile and processFile each delete one file: the
 * first reports by relative path, the second by item name. Reaching processNoFiles is treated as
 * an internal error.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 *
 * DeleteLocal command. Deletes the local copies of the matched files.
 *
 */

class DeleteLocalFilesCommand extends Command2
{
    String getDescription()
    {
        return Messages.getMessage("DELETE_LOCAL_FILES_DESCRIPTION");
    }
    String getCommandName()
    {
        return "delete-local"; //NON-NLS
    }
    boolean isServerRequired()
    {
        return true;
    }

    boolean isLocal()
    {
        return true;
    }

    boolean isLocalOnly()
    {
        return true;
    }
    boolean isRecursive()
    {
        return false;
    }

    int execute(String args[], Hashtable options) throws IOException
    {
    	setOptions(new CreateOptions(true, false));
        return processArguments(args);
    }

 
    String[] getRequiredPropertyNames()
    {
        return new String[]{"Name", "Path", "ContentVersion", "DotNotation", "RootObjectID"}; //NON-NLS
    }

    void processLocalFile(Folder folder, String localPath) throws IOException
    {
      // The relative path is resolved against the folder's path. File.delete signals failure by
      // returning false rather than by throwing, so a file that is already missing is reported as
      // unable to delete.
      File localFile = new File(folder.getPath(), localPath);
      if ( localFile.delete())
      {
        printMessage(Messages.getMessage("DELETE_LOCAL_FILES_DELETED_MSG", new Object[]{localPath}));
      } 
      else
      {
        printMessage(Messages.getMessage("DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG", new Object[]{localPath}));
      }
    }
    

    /**
     * Deletion goes through the CylaVan file object, using its full local name. The outcome is
     * reported by item name, not by path.
     */
    void processFile(Folder folder, com.caltalix.cylavan.File curObj) throws IOException
    {
    	boolean deleted = false;
    	File localFile = new File(curObj.getFullName());

    	// The result comes from deleteLocalFile on the CylaVan object, which is given a
    	// java.io.File built from the object's full name.
    	deleted = curObj.deleteLocalFile(localFile);

		if (deleted)
		  {
			printMessage(Messages.getMessage("DELETE_LOCAL_FILES_DELETED_MSG", new Object[]{(curObj).getName()}));
		  } 
		  else
		  {
			printMessage(Messages.getMessage("DELETE_LOCAL_FILES_UNABLE_TO_DELETE_MSG", new Object[]{(curObj).getName()}));
		  }

    }

    void processNoFiles()
    {
        Assert.internalError("DeleteLocalFiles.processNoFiles()"); //NON-NLS
    }
}
