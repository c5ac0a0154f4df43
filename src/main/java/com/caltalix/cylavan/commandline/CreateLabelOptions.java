/*
 * Builds the base option spec for the label command: project, credentials, compression and
 * encryption, view selection, file selection, error handling, help and diagnostics. Group objects
 * make some of these options exclusive. NetMon and Timing are registered already selected.
 * CreateLabelCommand builds this spec with both flags false, then calls clearUsedOptions and
 * removes other options before installing it.
 */
package com.caltalix.cylavan.commandline;

class CreateLabelOptions extends CommandLineSpec
{
     CreateLabelOptions( boolean label, boolean proj )
     {
          super(label, proj);
          
          Object viewGroup = new Object();
          // Options sharing credentialsGroup are exclusive, so only one of PasswordFile and
          // EPasswordFile can be given.
          Object credentialsGroup = new Object();
          
          registerOption(new CommandLineOption("Project", true));
          
          registerOption(new CommandLineOption("PasswordFile", false, credentialsGroup));
          registerOption(new CommandLineOption("EPasswordFile", false, credentialsGroup));
          registerOption(new CommandLineOption("Compress", false));
          registerOption(new EncryptOption("Encrypt", false));
          
          // ViewLabel, ViewDate and ViewPromotionState share this viewGroup, which is a different
          // object from the one in CreateLabelCommand, so they are exclusive only among
          // themselves.
          registerOption(new CommandLineOption("ViewLabel", false, viewGroup));
          registerOption(new DateOption("ViewDate", false, viewGroup));
          registerOption(new CommandLineOption("ViewPromotionState", false, viewGroup));
          
          registerOption(new CommandLineOption("Recurse", false));
          registerOption(new CommandLineOption("CaseSensitiveFolders", false));
          registerOption(new StatusFilterOption("StatusFilter", false));
          
          registerOption(new CommandLineOption("Quiet", false));
          registerOption(new CommandLineOption("BypassErrors", false));
          registerOption(new CommandLineOption("StopOnError", false));

          Object pathGroup = new Object();
          registerOption(new CommandLineOption("Rootpath", false, pathGroup));
          registerOption(new CommandLineOption("Folderpath", false, pathGroup));
          
          registerOption(new CommandLineOption("Help?", false));
          registerOption(new CommandLineOption("Helphelp", false));
          registerOption(new CommandLineOption("Helph", false));
          registerOption(new CommandLineOption("NoLogo", false));
          
          CommandLineOption nm = new CommandLineOption("NetMon", false);
          // setSelected is called before registration, so the option is selected even when it is
          // not on the command line.
          nm.setSelected(true);
          registerOption(nm);
          
          CommandLineOption timing = new CommandLineOption("Timing", false);
          timing.setSelected(true);
          registerOption(timing);
     }

     /**
      * Removes the three view-selection options, so a spec built by this class no longer accepts
      * them once this has been called.
      */
     void clearUsedOptions()
     {
          removeOption("ViewDate");
          removeOption("ViewLabel");
          removeOption("ViewPromotionState");
     }
}
