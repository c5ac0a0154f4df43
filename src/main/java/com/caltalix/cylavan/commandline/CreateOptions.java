/*
 * Builds the option spec shared by the create-style commands. It covers the required Project, a
 * choice of password file, compression and encryption, and view selection by label, date or
 * promotion state. It also covers recursion, filters, a choice of root or folder path, and the
 * help and logo switches. Options given the same group object share an exclusive group. The NetMon
 * and Timing options are marked selected before they are added.
 */
package com.caltalix.cylavan.commandline;

class CreateOptions extends CommandLineSpec
{
  /**
   * alife and vers are passed unchanged to CommandLineSpec.
   */
  CreateOptions(boolean alife, boolean vers)
  {
    super(alife, vers);

    Object viewGroup = new Object();
    Object passwordGroup = new Object();

    addOption(new Option("Project", true));

    addOption(new Option("PasswordFile", false, passwordGroup));
    addOption(new Option("EPasswordFile", false, passwordGroup));

    addOption(new Option("Compress", false));
    addOption(new EncryptionOption("Encrypt", false));

    addOption(new Option("ViewLabel", false, viewGroup));
    addOption(new DateOption("ViewDate", false, viewGroup));
    addOption(new Option("ViewPromotionState", false, viewGroup));

    addOption(new Option("Recurse", false));
    addOption(new Option("CaseSensitiveFolders", false));
    addOption(new StatusFilterOption("StatusFilter", false));
    addOption(new Option("Quiet", false));
    addOption(new Option("BypassErrors", false));
    addOption(new Option("StopOnError", false));

    Object pathGroup = new Object();
    addOption(new Option("Rootpath", false, pathGroup));
    addOption(new Option("Folderpath", false, pathGroup));

    addOption(new Option("Help?", false));
    addOption(new Option("Helphelp", false));
    addOption(new Option("Helph", false));
    addOption(new Option("NoLogo", false));

    Option netMonOption = new Option("NetMon", false);
    netMonOption.setSelected(true);
    addOption(netMonOption);

    Option timingOption = new Option("Timing", false);
    timingOption.setSelected(true);
    addOption(timingOption);
  }


  /**
   * Removes only the view-selection options. CreateLabel calls this after adding its own options.
   */
  void reset()
  {
    removeOption("ViewDate");
    removeOption("ViewLabel");
    removeOption("ViewPromotionState");
  }


}
