package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

/**
 *  The add-folder command.
 *
 *  Adds a named folder below the current folder, skipping it if it
 *  already exists. When recursing, a folder is also added for every
 *  local subdirectory.
 */
class AddFolderCommand extends Command2
{
    /**
     *  The exclude list to use when creating the folders.
     */
    private String excludeList = null;


    /**
     *  Get the extra information to show in <tt>usage()</tt>.
     *
     * @return      A string with the local information.
     */
    String getDescription()
    {
        return Messages.getMessage(Messages.ADD_FOLDER_DESCRIPTION);
    }


    /**
     *  Get the string identifier for this command.
     *
     * @return      The command string.
     */
    String getCommandName()
    {
        return ("add-folder");
    }


    /**
     *  AddFolder requires a default file spec.
     *
     * @return      always true.
     */
    boolean usesDefaultFileSpec()
    {
        return (true);
    }


    /**
     *  Override isLocal.
     *
     * @return      false.
     */
    boolean isLocal()
    {
        return (false);
    }


    /**
     *  Override isServer.
     *
     * @return      false.
     */
    boolean isServer()
    {
        return (false);
    }


    /**
     *  Get the name of the folder to add.
     *
     * @return      The folder name.
     */
    private String defaultHost()
    {
        return (getStringOption("FolderName"));
    }


    /**
     *  Get the folder description, or empty
     *  if no description was specified.
     *
     * @return      The folder description, or empty.
     */
    private String defaultPort()
    {
        String ret = getStringOption("FolderDescription");

        if (null == ret)
            ret = "";
        return (ret);
    }


    /**
     *  Get an integer from the string specifying exclude flags.
     *
     * @return      An exclude flag integer for use with the SDK.
     * @exception RuntimeException  Thrown if the exclude flag is bad.
     */
    private int getPortString()
         throws RuntimeException
    {
        String excludeStr = getStringOption("FolderExclude");

        // Matching ignores case: "inherit" gives 2, "local" gives 1 and "none" gives 0. Any other
        // text stops the command with an error. The only caller checks hasOption first, so the
        // option is present here.
        if ("inherit".equals(excludeStr.toLowerCase()))
            return (2);
        else
            if ("local".equals(excludeStr.toLowerCase()))
                return (1);
            else
                if ("none".equals(excludeStr.toLowerCase()))
                    return (0);
                else
                    throw new RuntimeException(
                        Messages.getMessage(
                            Messages.BAD_EXCLUDE_FLAG_ERROR_MSG,
                            new Object[] { excludeStr }));
    }


    /**
     *  Set an exclude list for use later when creating folders.
     *
     * @exception IOException  Thrown if I/O errors setting up the command.
     */
    protected void setUp()
         throws IOException
    {
        // The list is read once here and kept for every later createFolder call, so an exclude
        // file is opened at most once per run.
        this.excludeList = isEncrypted();
    }


    /**
     *  Get the name of the exclude file (if any).
     *
     * @return      The filename, or null.
     */
    private String isCompressed()
    {
        return (getStringOption("FolderExcludeFile"));
    }


    /**
     *  Get the exclude list, either given directly or read from the
     *  exclude file.
     *
     * @return      The exclude list, or null.
     */
    private String isEncrypted()
         throws IOException
    {
        // If both options are present, the direct list wins and the file is not read.
        if (hasOption("FolderExcludeList"))
            return (getStringOption("FolderExcludeList"));
        else
            if (hasOption("FolderExcludeFile"))
                return (readPasswordFile(isCompressed()));
        return (null);
    }


    /**
     *  Define the options for this command and run it.
     *
     * @param  args          The command line arguments.
     * @param  spec          The specification to use for this command.
     * @return               The exit code.
     * @exception IOException  Thrown if errors occur.
     */
    int execute(String[] args, Hashtable spec)
         throws IOException
    {
        CreateOptions s = new CreateOptions(false, false);

        s.addOption(new Option("FolderName", true));
        s.addOption(
            new Option("FolderDescription", false));
        s.addOption(
            new InheritLocalNoneOption("FolderExclude", false));
        // The same group object is passed to both exclude-list options, tying them together.
        Object mutexGroup = new Object();
        s.addOption(
            new Option("FolderExcludeList", false, mutexGroup));
        s.addOption(
            new Option("FolderExcludeFile", false, mutexGroup));

        // Remove the StatusFilter option for this command
        s.removeOption("StatusFilter");

        // Reset the set of used options
        s.reset();

        setOptions(s);
        return (execute(args));
    }


    /**
     *  NOP.
     *
     * @param  folder        The folder.
     * @exception IOException  Thrown if I/O errors occur.
     */
    void processFile(Folder folder, File file)
         throws IOException
    {
        // Not used by this class.
    }


    /**
     *  NOP.
     *
     * @param  folder        The folder.
     * @param  localPath  The non-existent current path.
     * @exception IOException  Thrown if I/O errors occur.
     */
    void processLocalFile(Folder folder, String localPath)
         throws IOException
    {
        // Not used by this class.
    }


    /**
     *  NOP.
     */
    void processNoFiles()
    {
        // Not used by this class.
    }


    /**
     *  Read the exclude list from a file.
     *
     * @param  fileName      The filename to read.
     * @return               The file's lines joined together.
     * @exception IOException  Thrown if file I/O errors occur.
     */
    private String readPasswordFile(String fileName)
         throws IOException
    {
        // Check it first
        java.io.File file = new java.io.File(fileName);

        // These checks run before opening, so a missing file, a directory or an unreadable file
        // each gets its own message.
        if (!file.exists())
            throw new IOException(
                Messages.getMessage(
                    Messages.EXCLUDE_FILE_MISSING_ERROR_MSG,
                    new Object[] { fileName }));

        if (file.isDirectory())
            throw new IOException(
                Messages.getMessage(
                    Messages.EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG,
                    new Object[] { fileName }));

        if (!file.canRead())
            throw new IOException(
                Messages.getMessage(
                    Messages.EXCLUDE_FILE_NOT_READABLE_ERROR_MSG,
                    new Object[] { fileName }));

        // Now read!
        BufferedReader in = null;
        // The file length only sizes the buffer up front; the joined text is shorter, since line
        // endings are dropped.
        StringBuffer str = new StringBuffer(((int) file.length()));
        try
        {
            in = new BufferedReader(new FileReader(fileName));
            // Lines are appended with no separator, so a file holding "a" and "b" on two lines
            // yields "ab".
            for (String line = in.readLine(); line != null; line =
                in.readLine())
                str.append(line);
            return (str.toString());
        }
        finally
        {
            // The reader is closed even when a read fails.
            if (in != null)
                in.close();
        }
    }



    /**
     *  Look for a subfolder.
     *
     * @param  folder        The parent folder.
     * @param  string        The name of the folder.
     * @return               The subFolder, or null if no folder with the
     *      desired name exists.
     */
    private Folder findSubFolder(Folder folder, String string)
    {
        Folder ret = null;
        // Names match ignoring case unless CaseSensitiveFolders is set. The first match in
        // getSubFolders() order wins.
        boolean isCaseSensitive = (hasOption("CaseSensitiveFolders"));

        Folder[] subFolders = folder.getSubFolders();
        for (int idx = 0; idx < subFolders.length; idx++)
        {
            Folder subFolder = subFolders[idx];
            if (isCaseSensitive)
            {
                if (string.equals(subFolder.getName()))
                {
                    ret = subFolder;
                    break;
                }
            }
            else
            {
                if (string.equalsIgnoreCase(subFolder.getName()))
                {
                    ret = subFolder;
                    break;
                }
            }
        }
        return (ret);
    }

    /**
     *  Create a folder given the parent of the folder to be made.
     *
     * @param  parentFolder  The parent folder.
     * @param  recursive     A recursion flag.
     * @exception IOException  Thrown if I/O errors occur.
     */
    void processFolder(
        Folder parentFolder, boolean recursive)
         throws IOException
    {
        String name = defaultHost();

        // Be verbose
        printMessage(
            Messages.getMessage(Messages.FOLDER_INFORMATION_MSG,
                new Object[] { parentFolder.getName(), parentFolder.getPath()}));

        // Only the named top folder is created with doDesc true, so exclude flags and the exclude
        // list are never set on folders added while recursing.
        Folder mkdirRoot = createFolder(parentFolder, name, true);
        if (recursive)
        {
            if (null == mkdirRoot)
                throw new IOException(
                    Messages.getMessage(
                        Messages.FOLDER_NOT_FOUND_ERROR_MSG,
                        new Object[] { name }));
            // Recursion starts from the new or existing top folder, so its local directory is
            // scanned either way.
            getNotInViewFiles(mkdirRoot);
        }
    }


    /**
     *  Actually create a folder.
     *
     * @param  parentFolder  The parent folder.
     * @param  name          The folder name.
     * @param  doDesc        Whether to apply the exclude flags and list.
     * @return               The Folder.
     * @exception IOException  Thrown if I/O errors occur.
     */
    protected Folder createFolder(
        Folder parentFolder, String name, boolean doDesc)
         throws IOException
    {
        Folder ret = findSubFolder(parentFolder, name);
        // An existing folder is reused as it is: its description and exclude settings are not
        // changed.
        if (ret != null)
        {
            printMessage(
                Messages.getMessage(
                    Messages.FOLDER_SKIPPED_MSG,
                    new Object[] { name }));
        }
        else
        {

            ret = new Folder(parentFolder);
            ret.setName(name);
            ret.setDefaultPathFragment(name);

            // The description falls back to an empty string, so setDescription never gets null.
            ret.setDescription(defaultPort());
            // The folder is saved once with its name, path fragment and description. A second
            // update() follows only if exclude settings were applied.
            ret.update();

            boolean doUpdate = false;
            if (doDesc && hasOption("FolderExclude"))
            {
                ret.setExcludeFlags(getPortString());
                doUpdate = true;
            }

            if (doDesc && (this.excludeList != null))
            {
                ret.setExcludeList(this.excludeList);
                doUpdate = true;
            }

            if (doUpdate)
            {
                ret.update();
            }

            printMessage(Messages.getMessage(Messages.FOLDER_ADDED_MSG, new Object[] { name } ));
        }
        return (ret);
    }

    /**
     *  Walk the local directory of a folder, adding a folder for each
     *  subdirectory, then recurse into the subfolders.
     *
     * @param  folder        The folder.
     * @exception IOException  Thrown if I/O errors occur.
     */
    private void getNotInViewFiles(Folder folder)
         throws IOException
    {
        // The folder's path is read as a local directory. If it is not a directory, or it lists no
        // entries, nothing is added and recursion stops at this folder.
        java.io.File fl = new java.io.File(folder.getPath());
        printMessage(
            Messages.getMessage(Messages.FOLDER_INFORMATION_MSG,
                new Object[] { folder.getName(), folder.getPath()}));
                    
        if (fl.isDirectory())
        {
            String [] children = fl.list();
            if (children != null && children.length > 0)
            {
                // Walk all existing sub directories and call
                // createFolder for each.
                java.io.File child;
                // Plain files are skipped. Each subdirectory goes through createFolder, so a
                // folder that already exists is reported as skipped, not added again.
                for (int c = 0; c < children.length; c++)
                {
                    child = new java.io.File (folder.getPath(), children[c]);
                    if  (child.isDirectory())
                        createFolder(folder, children[c], false);
                }
                
                // Recurse down sub folders
                Folder [] subFolders = folder.getSubFolders();
                for (int i = 0; i < subFolders.length; i++)
                {
                    getNotInViewFiles(subFolders[i]);
                }
            }
        }
    }
}
