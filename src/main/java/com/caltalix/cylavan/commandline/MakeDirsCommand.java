package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Makes directories that are part of the CylaVan folder structure.
 */
class MakeDirsCommand extends Command2
{

  /**
   * Create a MakeDirs File command object.
   */
  public MakeDirsCommand()
  {
    super();
  }

  /**
   * Get the description of the command for use in the help screen.
   * @return the command description.
   */
  public String getDescription()
  {
    return Messages.getMessage("MAKE_DIRS_DESCRIPTION");
  }

  /**
   * Get the command name.
   * @return the name of the command, in lower case.
   */
  public String getName()
  {
    return "local-mkdir";
  }

  /**
   * Get an indication of whether or not this command is classified <code>local</code>.
   * A local command does not operate on the CylaVan repository, but solely in the
   * local file space.
   * @return true if the command is local-only, false otherwise.
   */
  public boolean isLocalOnly()
  {
    return true;
  }

  /**
   * Get an indication of whether or not this command requires a CylaVan
   * folder.
   * @see #isMultiFolder
   * @return true if a CylaVan folder is required to run this command.
   */
  public boolean isFolderRequired()
  {
    return false;
  }

  /**
   * Get an indication of whether or not this command accepts or requires
   * CylaVan objects (files or folders) to be named on the command line.
   * @return true if the command deals with files, false otherwise.
   */
  public boolean acceptsFiles()
  {
    return false;
  }

  /**
   * Get an indication that this command must be invoked once per CylaVan folder.
   * A command that must be invoked for every CylaVan folder must take responsibility
   * for the recursive calls.
   * @return true if the command will be called for several folders.
   */
  public boolean isMultiFolder()
  {
    return true;
  }

   /**
   * Execute the command.
   * @param _args contains a set of command line parameters.
   * @param globalListeners is a table of listeners that should be connected
   *        to every CylaVan object accessed in this command processor.
   * @return an exit code for the stcmd application.
   */
   public int execute(String[] _args, Hashtable globalListeners) throws IOException
   {
    // Standard options, without the status filter
    CommandLineSpec spec = new CreateOptions(false,false);
    // Removing the status filter takes it out of both parsing and the usage text, so giving it on
    // this command line is reported as an unknown option.
    spec.removeOption("StatusFilter");

    configureSpec (spec);
    return executeCommand(_args);
   }

  /**
   * Files are ignored; this command creates directories only through processFolder.
   */
  public void processLocalFile(Folder _folder, String _filePath) throws IOException
  {
    // Do nothing
  }

  public void processOneFile(Folder _folder, File _file) throws IOException
  {
    // Do nothing
  }

  // Create the directory associated with this Folder.  Might already exist!
  private void createDirectory(Folder _folder) throws IOException
  {
    try
    {
      String path = _folder.getPath();
      java.io.File dir = new java.io.File(path);
      // An existing directory is left alone with no message; an existing plain file at the path is
      // reported as an error.
      if (!dir.exists())
      {
        // mkdirs also creates missing parent directories. Its boolean result is not used; success
        // is judged by isDirectory afterwards, so a directory that appeared meanwhile still counts
        // as created.
        dir.mkdirs();
        if (dir.isDirectory())
        {
          printMessage(Messages.getMessage("MAKE_DIRS_FOLDER_CREATED_MSG", new Object[]{_folder.getName(), path} ));
        }
        else
        {
          printError(Messages.getMessage("MAKE_DIRS_UNABLE_TO_CREATE_ERROR_MSG",new Object[]{path}));
        }
      }
      else if (!dir.isDirectory())
      {
        printError(Messages.getMessage("MAKE_DIRS_FILE_ALREADY_EXISTS_ERROR_MSG", new Object[]{path}));
      }
    }
    catch (UserQuitException uqe)
    {
      throw uqe;
    }
    catch (Throwable t)
    {
      handleException(t);
    }
  }

  /**
   * Create the directory for this folder and, if requested, for all of its
   * subfolders.
   */
  public void processFolder(Folder _folder, boolean _subFolders) throws IOException
  {
    // The parent is handled before its subfolders, so directories are made top-down; a path
    // reported as uncreatable does not stop the walk into its subfolders.
    createDirectory(_folder);
    if (_subFolders)
    {
      Folder[] subFolders = _folder.getSubFolders();
      for (int i = 0; i < subFolders.length; i++)
      {
        processFolder(subFolders[i],_subFolders);
      }
    }
  }

  public void processNoFile()
  {
  }

}
