/*
 * Command-line command that creates a project on the server named by the ServerSpec option. It can
 * then turn on keyword expansion, set folder exclusion on the default view's root folder, and
 * mirror local subdirectories as folders. run builds the option spec and passes the arguments to
 * parseArguments. execute connects and logs on, then calls configure to load folderExcludeList
 * before createProject reads it. Keyword and exclude values come either inline from an option or
 * from a file whose lines are joined, and any failure in execute is reported through handleError
 * and gives exit code 1.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.vts.comm.NetMonitor;

import java.io.IOException;

class AddProject extends Command2
{
    /**
     * A List of file names to exclude from the project.
     * null if no exclude list was specified.
     */

    private String folderExcludeList = null;


    String getDescription()
    {
        return Messages.getMessage("ADD_PROJECT_DESCRIPTION");
    }

    String getCommandName()
    {
        return "add-project";
    }

    boolean acceptsFiles()
    {
        return false;
    }

    boolean requiresFolder()
    {
        return false;
    }

    /**
     * Returns false even though the command talks to a server, because execute builds serverUrl
     * from ServerSpec and calls connect itself.
     */
    boolean requiresConnection()
    {
        return false;
    }

    boolean requiresLogin()
    {
        return true;
    }

    private String getProjectName()
    {
        return getOptionValue("ProjectName");
    }

    private String getProjectRoot()
        throws IOException
    {
        return getOptionValue("ProjectRoot");
    }

    /**
     * Never returns null: an absent ProjectDescription becomes an empty string, so setDescription
     * in createProject always receives a value.
     */
    private String getProjectDescription()
    {
        String desc = getOptionValue("ProjectDescription");

        if (desc == null)
            desc = "";

        return desc;
    }

    private String getProjectKeyword()
    {
        return getOptionValue("ProjectKeyword");
    }

    private String getServerSpec()
    {
        return getOptionValue("ServerSpec");
    }

    private String getProjectKeywordFile()
    {
        return getOptionValue("ProjectKeywordFile");
    }

    /**
     * Maps the FolderExclude value to exclude flags without regard to case: inherit gives 2, local
     * gives 1 and none gives 0, so for example "Local" yields 1. Any other value throws a
     * RuntimeException carrying that value, which execute's catch turns into exit code 1. It is
     * called only after hasOption confirms the option is present.
     */
    private int getFolderExcludeFlags()
        throws RuntimeException
    {
        int flags = -1;

        String excludeFlag = getOptionValue("FolderExclude");

        if ("inherit".equals(excludeFlag.toLowerCase()))
            flags = 2;
        else if ("local".equals(excludeFlag.toLowerCase()))
            flags = 1;
        else if ("none".equals(excludeFlag.toLowerCase()))
            flags = 0;
        else
            throw new RuntimeException(Messages.getMessage("BAD_EXCLUDE_FLAG_ERROR_MSG",
                                                           new Object[] { excludeFlag }));

        return flags;
    }

    private String getFolderExcludeFile()
    {
        return getOptionValue("FolderExcludeFile");
    }

    /**
     * FolderExcludeList wins over FolderExcludeFile when both are given. With neither, null means
     * no exclude list, and createProject then leaves the root folder's list untouched.
     */
    private String getFolderExcludeList()
        throws IOException
    {
        if (hasOption("FolderExcludeList") == true)
        {
            return getOptionValue("FolderExcludeList");
        }
        else if (hasOption("FolderExcludeFile") == true)
        {
            return readExcludeFile(getFolderExcludeFile());
        }
        else
        {
            return null;
        }
    }

    /**
     * Builds this command's option spec, installs it with applySpec and returns the result of
     * parseArguments as the exit code.
     */
    int run(String args[], java.util.Hashtable optionSet)
        throws java.io.IOException
    {
        CreateOptions cmdLine = new CreateOptions(false, false);

        cmdLine.addOption(new UrlOption("ServerSpec", true));
        cmdLine.addOption(new Option("ProjectName", true));
        cmdLine.addOption(new Option("ProjectRoot", true));
        cmdLine.addOption(new Option("ProjectDescription", false));

        // Options added with the same group object form one group, and ProjectKeyword and
        // ProjectKeywordFile share this one.
        Object grp = new Object();

        cmdLine.addOption(new Option("ProjectKeyword", false, grp));
        cmdLine.addOption(new Option("ProjectKeywordFile", false, grp));
        cmdLine.addOption(new InheritLocalNoneOption("FolderExclude", false));

        // A fresh object starts a separate group, so FolderExcludeList and FolderExcludeFile are
        // not grouped with the keyword options.
        grp = new Object();

        cmdLine.addOption(new Option("FolderExcludeList", false, grp));
        cmdLine.addOption(new Option("FolderExcludeFile", false, grp));

        // Project and CaseSensitiveFolders are removed before reset() and the other three after
        // it; keep that order when editing this list.
        cmdLine.removeOption("Project");
        cmdLine.removeOption("CaseSensitiveFolders");
        cmdLine.reset();
        cmdLine.removeOption("Rootpath");
        cmdLine.removeOption("Folderpath");
        cmdLine.removeOption("StatusFilter");

        applySpec(cmdLine);

        return parseArguments(args);
    }

    /**
     * <p>This method is not applicable to this command,
     * because this command does not support working folders on the
     * command line.</p>
     */

    void processLocalFile(com.caltalix.cylavan.Folder folder, String localPath)
        throws java.io.IOException
    {
        com.caltalix.util.Assert.internalError("AddProject.processLocalFile()");
    }

    /**
     * <p>This method is not applicable to this command,
     * because this command does not support CylaVan files.</p>
     */

    void processOneFile(com.caltalix.cylavan.Folder folder, com.caltalix.cylavan.File file)
        throws java.io.IOException
    {
        com.caltalix.util.Assert.internalError("AddProject.processOneFile()");
    }

    /**
     * <p>This method is not applicable to this command.</p>
     */

    void processNoFile()
        throws java.io.IOException
    {
        com.caltalix.util.Assert.internalError("AddProject.processNoFile()");
    }

    /**
     * <p>Initialize the list of file names to exclude from the project.
     * The exclude list is initialized before the project
     * is created.</p>
     *
     * @throws IOException if the exclude list can't be determined
     * due to an error reading from a file.
     */

    protected void configure()
        throws java.io.IOException
    {
        // Runs from execute after logOn and before createProject, so a missing, directory or
        // unreadable exclude file aborts with an IOException before any project is created.
        folderExcludeList = getFolderExcludeList();
    }

    protected int execute(String args[])
        throws IOException
    {
        boolean argumentsOk;

        try
        {
            argumentsOk = prepare(args);

            if (isDebugMode())
                enableDebug();

            if (isHelpRequested())
            {
                printHelp();
                return 0; // done, don't check arguments and don't do anything else
            }

            // Network monitoring is switched on before the argument check, and the catch block
            // below calls NetMonitor.kill on any failure.
            if (isNetMonitorRequested())
                com.caltalix.cylavan.vts.comm.NetMonitor.on();

            if (argumentsOk == false)
            {
                printUsage(getCommandSpec().getUsage());
                return 1; // failed
            }

            prepareConnection();

            // serverUrl is set from the ServerSpec option before applyServerOptions,
            // applyUserOptions and connect run.
            serverUrl = new com.caltalix.cylavan.CylaVanURL(getServerSpec());

            applyServerOptions();
            applyUserOptions();

            if (connect() == false)
            {
                reportError(Messages.getMessage("UNABLE_TO_CONNECT_ERROR_MSG",
                                                new Object[] { getServerName(),
                                                               new Integer(getServerPort())}),
                            null);
                return 1; // failed
            }

            // Unlike in SetServerMode, any exception from logOn goes straight to the catch block.
            getServer().logOn(getUserName(), getPassword());

            configure();
            createProject();

            return 0; // success
        }
        catch (Throwable t)
        {
            // Catches every Throwable, including a bad FolderExclude value and IOExceptions from
            // reading keyword or exclude files, reports it and returns exit code 1.
            handleError(t);
            NetMonitor.kill();
            return 1; // failed
        }
    }

    /**
     * Checks that the path exists, is not a directory and is readable, each failure giving its own
     * IOException message. It then returns the file's lines joined with their terminators dropped,
     * so lines "ab" and "cd" become "abcd". The reader is closed in the finally block even when
     * reading fails.
     */
    private String readKeywordFile(String fileName)
        throws IOException
    {
        java.io.File file = new java.io.File(fileName);

        if (file.exists() == false)
            throw new IOException(Messages.getMessage("KEYWORD_FILE_MISSING_ERROR_MSG",
                                                      new Object[] { fileName }));

        if (file.isDirectory())
            throw new IOException(Messages.getMessage("KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG",
                                                      new Object[] { fileName }));

        if (file.canRead() == false)
            throw new IOException(Messages.getMessage("KEYWORD_FILE_NOT_READABLE_ERROR_MSG",
                                                      new Object[] { fileName }));

        int length = (int)file.length();

        StringBuffer sb = new StringBuffer(length);

        java.io.BufferedReader reader = null;

        try
        {
            reader = new java.io.BufferedReader(new java.io.FileReader(fileName));
            String line = reader.readLine();

            while (line != null)
            {
                sb.append(line);
                line = reader.readLine();
            }

            return sb.toString();
        }
        finally
        {
            if (reader != null)
                reader.close();
        }
    }

    /**
     * Uses the same checks and line joining as readKeywordFile but with exclude-file messages;
     * lines "a" and "b" give "ab".
     */
    private String readExcludeFile(String fileName)
        throws IOException
    {
        java.io.File file = new java.io.File(fileName);

        if (file.exists() == false)
            throw new IOException(Messages.getMessage("EXCLUDE_FILE_MISSING_ERROR_MSG",
                                                      new Object[] { fileName }));

        if (file.isDirectory())
            throw new IOException(Messages.getMessage("EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG",
                                                      new Object[] { fileName }));

        if (file.canRead() == false)
            throw new IOException(Messages.getMessage("EXCLUDE_FILE_NOT_READABLE_ERROR_MSG",
                                                      new Object[] { fileName }));

        int length = (int)file.length();

        StringBuffer sb = new StringBuffer(length);

        java.io.BufferedReader reader = null;

        try
        {
            reader = new java.io.BufferedReader(new java.io.FileReader(fileName));
            String line = reader.readLine();

            while (line != null)
            {
                sb.append(line);
                line = reader.readLine();
            }

            return sb.toString();
        }
        finally
        {
            if (reader != null)
                reader.close();
        }
    }

    /**
     * Saves the project with proj.update right after setting the description, then applies keyword
     * and root-folder settings in further updates, each sent only if something changed. Because
     * the project is saved before getFolderExcludeFlags runs, a bad FolderExclude value fails
     * after the project already exists.
     */
    private void createProject()
        throws IOException
    {
        String projName = getProjectName();
        String projRoot = getProjectRoot();

        com.caltalix.cylavan.Project proj = new com.caltalix.cylavan.Project(getServer(),
                                                                               projName,
                                                                               projRoot);
        proj.setDescription(getProjectDescription());
        proj.update();

        boolean keywordUpdated = false;

        // If both keyword options were present, the file's contents would replace the inline
        // value, because the file is applied second.
        if (hasOption("ProjectKeyword"))
        {
            proj.setExpandKeywords(true);
            proj.setKeywordExpansionFileExtensions(getProjectKeyword());
            keywordUpdated = true;
        }

        if (hasOption("ProjectKeywordFile"))
        {
            proj.setExpandKeywords(true);
            proj.setKeywordExpansionFileExtensions(readKeywordFile(getProjectKeywordFile()));
            keywordUpdated = true;
        }

        if (keywordUpdated)
            proj.update();

        // The exclude flags and the exclude list both go to the default view's root folder and are
        // saved with a single update.
        com.caltalix.cylavan.Folder rootFolder = getRootFolder(proj);

        boolean rootFolderUpdated = false;

        if (hasOption("FolderExclude") == true)
        {
            rootFolder.setExcludeFlags(getFolderExcludeFlags());
            rootFolderUpdated = true;
        }

        if (folderExcludeList != null)
        {
            if (rootFolder == null)
                rootFolder = getRootFolder(proj);

            rootFolder.setExcludeList(folderExcludeList);
            rootFolderUpdated = true;
        }

        if (rootFolderUpdated)
            rootFolder.update();

        printMessage(Messages.getMessage("PROJECT_ADDED_MSG",
                                         new Object[] { projName }));

        // Recurse is not removed in run, so it stays available; mirroring starts from the root
        // folder after the success message is printed.
        if (hasOption("Recurse"))
            addFoldersRecursively(rootFolder);
    }

    private com.caltalix.cylavan.Folder getRootFolder(com.caltalix.cylavan.Project proj)
    {
        return proj.getDefaultView().getRootFolder();
    }

    /**
     * Mirrors the local directory tree at rootFolder's path as CylaVan folders. Each immediate
     * local subdirectory becomes a new child folder of the same name, then the method recurses
     * into every subfolder the server reports. A path that is not a directory, or an empty
     * directory, adds nothing.
     */
    private void addFoldersRecursively(com.caltalix.cylavan.Folder rootFolder)
        throws IOException
    {
        // The folder's path is treated as a local directory. A path that does not exist or names a
        // plain file prints the folder information and adds nothing.
        java.io.File file = new java.io.File(rootFolder.getPath());

        printMessage(Messages.getMessage("FOLDER_INFORMATION_MSG",
                                         new Object[] { rootFolder.getName(),
                                                        rootFolder.getPath() }));

        if (file.isDirectory())
        {
            // list() returns null when the directory cannot be read, and that case is handled the
            // same as an empty directory.
            String directories[] = file.list();

            if (directories != null && directories.length > 0)
            {
                java.io.File curDir = null;

                for (int i = 0; i < directories.length; i++)
                {
                    curDir = new java.io.File(rootFolder.getPath(), directories[i]);

                    if (curDir.isDirectory())
                    {
                        // Each local subdirectory becomes a child of rootFolder, named after the
                        // directory, given the name as its default path fragment, and saved with
                        // update before the next entry is read.
                        com.caltalix.cylavan.Folder cylaVanRootFolder = new com.caltalix.cylavan.Folder(rootFolder);
                        cylaVanRootFolder.setName(directories[i]);
                        cylaVanRootFolder.setDefaultPathFragment(directories[i]);
                        cylaVanRootFolder.update();

                        printMessage(Messages.getMessage("FOLDER_ADDED_MSG",
                                                         new Object[] { directories[i] }));
                    }
                }

                // Subfolders are fetched after the loop, so the recursion visits both the folders
                // just created and any the server already had.
                com.caltalix.cylavan.Folder subFolders[] = rootFolder.getSubFolders();

                for (int j = 0; j < subFolders.length; j++)
                    addFoldersRecursively(subFolders[j]);
            }
            else
            {
                return;
            }
        }
    }
}
