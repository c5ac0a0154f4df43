/*
 * Stores a password in a file from the command line. execute declares the accepted options and
 * hands them to the shared Command2 machinery. runCommand parses the arguments, honours logo and
 * help requests, then writes either the given password or a generated one to the file named by
 * EPasswordFile. The file and folder processing hooks report an internal error if they are ever
 * reached.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

class StorePasswordCommand extends Command2
{
  StorePasswordCommand()
  {
    super();
  }

  String getDescription()
  {
    return Messages.getMessage("STORE_PASSWORD_DESCRIPTION");
  }

  String getName()
  {
    return "store-password";
  }

  boolean isLocalOnly()
  {
    return false;
  }

  boolean isFolderRequired()
  {
    return false;
  }

  boolean acceptsFiles()
  {
    return false;
  }

  boolean isMultiFolder()
  {
    return true;
  }

  int execute(String[] _args, Hashtable globalListeners) throws IOException
  {
    // Options accepted by this command
    CommandLineSpec spec = new CommandLineSpec(false,false);

    spec.addOption(new Option("Help?", false));
    spec.addOption(new Option("Helphelp", false));
    spec.addOption(new Option("Helph", false));
    spec.addOption(new Option("NoLogo", false));
    spec.addOption(new Option("EPasswordFile", true));
    spec.addOption(new Option("Password", false));

    configureSpec (spec);
    return executeCommand(_args);
  }

  void processLocalFile(Folder _folder, String _pathAndName) throws IOException
  {
    Assert.internalError("StorePassword.processLocalFile()");
  }

  void processOneFile(Folder _folder, File _file) throws IOException
  {
    Assert.internalError("StorePassword.processOneFile()");
  }

  void processNoFile() throws IOException
  {
    Assert.internalError("StorePassword.processNoFile()");
  }

  // Parses the arguments and writes the password file directly instead of
  // using the standard folder/file processing.
  protected int runCommand(String[] _args) throws IOException
  {
    try
    {
      // The parse result is kept rather than acted on at once, so logo and help requests are still
      // honoured when the arguments are invalid.
      boolean argsOkay = prepare (_args);

      if (isLogoRequested())
      {
        printLogo();
      }

      // Help takes priority over a parse failure: it prints help and returns 0 even when argsOkay
      // is false.
      if (isHelpRequested())
      {
        printHelp();
        return 0;
      }
      else
      {
        if (!argsOkay)
        {
          reportError(getSpec().getErrorMessage());
          return 1;
        }
      }

      String passwordPath = getOptionValue("EPasswordFile");
      java.io.File passwordFile = new java.io.File(passwordPath);
      String password = getOptionValue("Password");
      // When no Password value is given, a generated password is written instead.
      if (password == null)
      {
        password = generatePassword();
      }
      PasswordCodec.writePasswordFile(password,passwordFile);
      return 0;
    }
    catch (Throwable t)
    {
      // Any failure, including one while writing the file, goes to handleException and yields exit
      // code 1.
      handleException(t);
      return 1;
    }
  }


}
