/*
 * Removes each matched file from the repository, and with DeleteLocalFile also removes its local
 * copy. processFile does the work and prints one message per file. processLocalFile and
 * processNoFile only call Assert.internalError.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Implementation of the CylaVan Commandline "remove" command. Allows
 * clients to remove files from the repository and, optionally, from the
 * local working folder.
 */

class RemoveFilesCommand extends Command2
{
   RemoveFilesCommand(){}

   String getDescription()
   {
      return Messages.getMessage("REMOVE_FILES_DESCRIPTION");
   }

   String getCommandName()
   {
      return "remove";
   }

   boolean processesFiles()
   {
      return true;
   }

   boolean processesFolders()
   {
      return false;
   }

   boolean usesFilePatterns()
   {
      return true;
   }

   boolean processesNoFile()
   {
      return false;
   }

   int execute(String params[], Hashtable table)
      throws IOException
   {
      CreateOptions ci = new CreateOptions(true, false);
      ci.addOption(new Option("DeleteLocalFile", false));
      ci.reset();
      setOptions(ci);
      return executeCommand(params);
   }

   private boolean isDeleteLocalRequested()
   {
      return isOptionSet("DeleteLocalFile");
   }

   String[] getRequiredProperties()
   {
      return new String[] {
         "Name",
         "ContentVersion",
         "DotNotation",
         "RootObjectID"
      };
   }

   void processLocalFile(Folder view, String name)
      throws IOException
   {
      Assert.internalError("Remove.processLocalFile()");
   }

   /**
    * The name is read before the remove call and used in the message after it.
    */
   void processFile(Folder folder, File file)
      throws IOException
   {
      String name = file.getName();
      // With DeleteLocalFile the local copy is deleted too; without it, only the repository entry
      // is removed.
      if (isDeleteLocalRequested())
      {
         file.removeAndDeleteLocal();
      }
      else
      {
         file.remove();
      }
      printMessage( Messages.getMessage( "REMOVE_FILES_REMOVED_MSG",   
          new Object[] { name } ) );
   }

   void processNoFile()
   {
      Assert.internalError("Remove.processNoFile()");
   }
}
