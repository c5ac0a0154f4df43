/*
 * Shows and changes the per-user client settings for the status method and the central status
 * directory. run is overridden and does the whole job itself. The three processing callbacks only
 * call Assert.internalError. Changed settings are saved through CylaVanClientOptions and then
 * copied into StatusMethod, so this process uses them as well.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.CylaVanClientOptions;
import com.caltalix.cylavan.StatusMethod;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Implementation of the CylaVan Commandline "set-personal-options" command.
 * Allows clients to set their per-user configuration properties.
 */
class PersonalOptionsCommand extends Command2
{
   PersonalOptionsCommand(){}

   String getDescription()
   {
      return Messages.getMessage("PERSONAL_OPTIONS_DESCRIPTION");
   }

   String getCommandName()
   {
      return "set-personal-options";
   }

   boolean processesFiles()
   {
      return false;
   }

   boolean processesFolders()
   {
      return false;
   }

   boolean usesFilePatterns()
   {
      return false;
   }

   boolean processesNoFile()
   {
      return true;
   }

   int execute(String params[], Hashtable table)
      throws IOException
   {

      CreateOptions ci = new CreateOptions(false, false);
      // The two status-method options share the mutex token.
      Object mutex = new Object();
      ci.addOption(new Option("PersonalCentralStatus", false, mutex));
      ci.addOption(new Option("PersonalPerFolderStatus", false, mutex));
      ci.addOption(new Option("PersonalCentralRepository", false));
      ci.addOption(new Option("PersonalListOptions", false));

      ci.addName("Project");
      ci.addName("PasswordFile");
      ci.addName("EPasswordFile");
      ci.addName("Compress");
      ci.addName("Encrypt");
      ci.addName("CaseSensitiveFolders");

      ci.reset();
      ci.addName("Recurse");
      ci.addName("Rootpath");
      ci.addName("Folderpath");
      ci.addName("StatusFilter");
      setOptions(ci);
      return executeCommand(params);
   }

   // Not used
   void processLocalFile(Folder view, String name)
      throws IOException
   {
      Assert.internalError("PersonalOptions.processLocalFile()");
   }

   void processFile(Folder folder, File file)
      throws IOException
   {
      Assert.internalError("PersonalOptions.processOneFile()");
   }

   void processNoFile()
      throws IOException
   {
      Assert.internalError("PersonalOptions.processNoFile()");
   }

    private boolean hasPersonalOption()
    {
        return isOptionSet("PersonalCentralStatus") || isOptionSet("PersonalPerFolderStatus")
            || isOptionSet("PersonalCentralRepository") || isOptionSet("PersonalListOptions");
    }

    /**
     * Help is checked before the parse result, so a help request prints help and returns 0 even
     * when parsing failed. The return code is 0 on success, and 1 for a parse failure, for no
     * personal option, or for any Throwable.
     */
    protected int run(String[] args) throws IOException 
    {
        try {
            boolean isParsed = prepare(args);
            if (isDebugRequested()) {
                Command2.enableDebug();
            }
            if (isHelpRequested()) {
                printHelp();
                return 0;
            }
            if (isNetMonitorRequested()) {
                NetMonitor.on();
            }
            if (!isParsed) {
                printError(getCommandOptions().getUsageMessage());
                return 1;
            }
            // At least one of the four personal options must be given. Otherwise an error is
            // printed and 1 is returned before the client options are loaded.
            if (!hasPersonalOption()) 
            {
               String mesg = 
                  Messages.getMessage("PERSONAL_OPTIONS_NO_OPTIONS_SPECIFIED_ERROR_MSG");
               printError(mesg);
               return 1;
            }
            CylaVanClientOptions stco = CylaVanClientOptions.getDefault();
            stco.reloadIfNeeded();
            boolean changed = false;
            if (isOptionSet("PersonalCentralStatus")) 
            {
                stco.setOption("File Component::DefaultStatusMethod", "1");
                printMessage(Messages.getMessage("PERSONAL_OPTIONS_STATUS_SET_CENTRAL_MSG"));
                changed = true;
            }
           
            // Both status options write the same key. If both are set, this later "2" replaces the
            // "1" written above.
            if (isOptionSet("PersonalPerFolderStatus")) 
            {
                stco.setOption("File Component::DefaultStatusMethod", "2");
                printMessage(Messages.getMessage("PERSONAL_OPTIONS_STATUS_SET_FOLDER_MSG"));
                changed = true;
            }
           
            if (isOptionSet("PersonalCentralRepository")) 
            {
                String centralRepos = getStringOption("PersonalCentralRepository");
                // Only a non-null repository value is stored and marks the options as changed.
                if (centralRepos != null) 
                {
                   stco.setOption("File Component::CentralStatusDir", centralRepos);
                   printMessage(Messages.getMessage(
                       "PERSONAL_OPTIONS_REPOSITORY_SET_MSG", 
                       new Object[] {centralRepos }));
                   changed = true;
                }
            }
            // The listing runs after the setters and reads the same options object. For example,
            // PersonalPerFolderStatus together with PersonalListOptions stores "2" and then
            // reports per-folder status. A missing key defaults to "1", and any value other than
            // "1" is reported as per folder.
            if( isOptionSet("PersonalListOptions") ) 
            {
               String status = null;

               // Find out what the status method is
               String statusValue =
                   stco.getOption(
                       "File Component::DefaultStatusMethod",
                        "1" );
                if (statusValue.equals("1")) 
                {
                    status = Messages.getMessage("PERSONAL_OPTIONS_CENTRAL_REPOSITORY");
                } 
                else 
                {
                    status = Messages.getMessage("PERSONAL_OPTIONS_PER_FOLDER");
                }
                printMessage(Messages.getMessage("PERSONAL_OPTIONS_STATUS_METHOD_MSG", 
                  new Object[] { status }));
                printMessage(Messages.getMessage( 
                    "PERSONAL_OPTIONS_CENTRAL_REPOSITORY_MSG",
                    new Object[] {stco.getCentralStatusDirectory() }));
            }

           // The options are saved only when a setter ran, so list-only use writes nothing. The
           // saved values are then copied into StatusMethod. The central directory is copied only
           // when it is non-null.
           if (changed) 
           {
                stco.save();
                StatusMethod.setDefaultStatusMethod(
                    stco.getDefaultStatusMethod());
                String statusDir = stco.getCentralStatusDirectory();
                if (statusDir != null) 
                {
                    StatusMethod.setCentralStatusDirectory(statusDir);
                }
           }
           return 0;
        } catch (Throwable t) {
            reportError(t);
            NetMonitor.kill();
            return 1;
        }
    }
}
