/*
 * Creates a project on a server from command-line options and can mirror local subdirectories as
 * project folders. processCommand builds the option spec and calls execute, whose doRun here
 * connects and logs on, then calls setupCommand to read the exclude list into a field, then
 * createProject. createProject saves the project, applies keyword settings, applies exclude
 * settings to the root folder of the default view and, with Recurse, walks the local tree under
 * that folder through addSubFolders. This doRun does not call the per-file hooks, and they report
 * an internal error if reached.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.CylaVanURL;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.Assert;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

class AddProject extends CommonCommand {
    /**
     * Exclude text that setupCommand reads before createProject runs; it stays null when neither
     * FolderExcludeList nor FolderExcludeFile was given, and createProject then leaves the root
     * folder's exclude list alone.
     */
    private String excludeList = null;

    String getUsageExtra() {
        return Messages.format(Messages.ADD_PROJECT_DESCRIPTION);
    }

    String getCommandClassName() {
        return "add-project";
    }

    boolean usesDefaultFileSpec() {
        return false;
    }

    boolean isLocal() {
        return false;
    }

    boolean isServer() {
        return false;
    }

    boolean allowsNoFiles() {
        return true;
    }

    private String getProjectName() {
        return getStringOption("ProjectName");
    }

    private String getProjectRoot() throws IOException {
        return getStringOption("ProjectRoot");
    }

    /**
     * A missing description becomes the empty string, so setDescription gets a non-null value.
     */
    private String getProjectDescription() {
        String ret = getStringOption("ProjectDescription");
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    private String getProjectKeyword() {
        return getStringOption("ProjectKeyword");
    }

    private String getServerSpec() {
        return getStringOption("ServerSpec");
    }

    private String getProjectKeywordFile() {
        return getStringOption("ProjectKeywordFile");
    }

    /**
     * Maps the FolderExclude value, matched without regard to case, to the flag stored on the root
     * folder: inherit gives 2, local 1, none 0. For example, "Local" lowercases to "local" and
     * yields 1. Any other value throws a RuntimeException that carries the given text.
     */
    private int getFolderExcludeFlag() throws RuntimeException {
        String flag = getStringOption("FolderExclude");
        if ("inherit".equals(flag.toLowerCase())) {
            return 2;
        } else if ("local".equals(flag.toLowerCase())) {
            return 1;
        } else if ("none".equals(flag.toLowerCase())) {
            return 0;
        }

        throw new RuntimeException(Messages.format(Messages.BAD_EXCLUDE_FLAG_ERROR_MSG, new Object[]{flag}));
    }

    private String getFolderExcludeFile() {
        return getStringOption("FolderExcludeFile");
    }

    /**
     * An explicit FolderExcludeList wins over FolderExcludeFile when both are present, so the file
     * is read only when no list was given; with neither, the result is null.
     */
    private String readExcludeList() throws IOException {
        String exlist = null;
        if (hasOption("FolderExcludeList")) {
            exlist = getStringOption("FolderExcludeList");
        } else if (hasOption("FolderExcludeFile")) {
            exlist = readExcludeFile(getFolderExcludeFile());
        }
        return exlist;
    }

    /**
     * Starts from the label-creation option set, adds this command's own options, then removes
     * inherited options this command does not take before installing the spec and running execute.
     */
    int processCommand(String[] args, Hashtable listeners) throws IOException {
        CreateLabelOptions spec = new CreateLabelOptions(false, false);
        spec.registerOption(new StringOption2("ServerSpec", true));
        spec.registerOption(new CommandLineOption("ProjectName", true));
        spec.registerOption(new CommandLineOption("ProjectRoot", true));
        spec.registerOption(new CommandLineOption("ProjectDescription", false));
        // ProjectKeyword and ProjectKeywordFile share this group object, as FolderExcludeList and
        // FolderExcludeFile share the one below, which ties each pair into one option group.
        Object loosey = new Object();
        spec.registerOption(new CommandLineOption("ProjectKeyword", false, loosey));
        spec.registerOption(new CommandLineOption("ProjectKeywordFile", false, loosey));
        spec.registerOption(new InheritLocalNoneOption("FolderExclude", false));
        Object strict = new Object();
        spec.registerOption(new CommandLineOption("FolderExcludeList", false, strict));
        spec.registerOption(new CommandLineOption("FolderExcludeFile", false, strict));

        spec.removeOption("Project");
        spec.removeOption("CaseSensitiveFolders");
        spec.clearUsedOptions();
        spec.removeOption("Rootpath");
        spec.removeOption("Folderpath");
        spec.removeOption("StatusFilter");
        setSpec(spec);
        return execute(args);
    }

    /**
     * These hooks only raise an internal error, because this command does its work in
     * createProject rather than per file.
     */
    void processNotInView(Folder folder, String fileName) throws IOException {
        Assert.internalError("AddProject.processLocalFile()");
    }

    void processFile(Folder folder, File f) throws IOException {
        Assert.internalError("AddProject.processOneFile()");
    }

    void processNoFiles() throws IOException {
        Assert.internalError("AddProject.processNoFile()");
    }

    /**
     * Runs after logOn and before createProject, so a missing, directory or unreadable exclude
     * file aborts the command with status 1 before any project is created.
     */
    protected void setupCommand() throws IOException {
        excludeList = readExcludeList();
    }

    /**
     * The banner and help are handled before argument errors are reported, so help works even when
     * other arguments are invalid. Any Throwable, including a failed logOn, goes to handleError,
     * stops the network monitor and yields 1; 0 means the project was created.
     */
    protected int doRun(String[] args) throws IOException {
        try {
            boolean argsOK = validateArgs(args);
            if (isLogoEnabled()) {
                printStartupBanner();
            }
            if (isHelpRequested()) {
                printUsage();
                return 0;
            }
            if (isNetMonitor()) {
                NetMonitor.on();
            }
            if (!argsOK) {
                printCommandLineError(getSpec().getErrorMessage());
                return 1;
            }
            initFileSpecs();
            // The Project option was removed from the spec, so the server address comes only from
            // the required ServerSpec option.
            url = new CylaVanURL(getServerSpec());
            resolveUserName();
            resolvePassword();
            if (!connect()) {
                confirmWithTrace(Messages.format(Messages.UNABLE_TO_CONNECT_ERROR_MSG, new Object[]{getHost(), new Integer(getPort())}), null);
                return 1;
            }
            getServer2().logOn(getUserName(), getPassword());
            setupCommand();
            createProject();

            return 0;

        } catch (Throwable e) {
            handleError(e);
            NetMonitor.kill();
            return 1;
        }
    }

    /**
     * Existence, directory and readability are checked first so that each failure gets its own
     * message. Lines are joined with no separator: a file holding the lines *.c and *.h yields
     * "*.c*.h". The buffer is pre-sized to the file's byte length.
     */
    private String readKeywordFile(String fileName) throws IOException {
        java.io.File fp = new java.io.File(fileName);

        if (!fp.exists()) {
            throw new IOException(Messages.format(Messages.KEYWORD_FILE_MISSING_ERROR_MSG, new Object[]{fileName}));
        }

        if (fp.isDirectory()) {
            throw new IOException(Messages.format(Messages.KEYWORD_FILE_IS_DIRECTORY_ERROR_MSG, new Object[]{fileName}));
        }

        if (!fp.canRead()) {
            throw new IOException(Messages.format(Messages.KEYWORD_FILE_NOT_READABLE_ERROR_MSG, new Object[]{fileName}));
        }

        StringBuffer keywords = new StringBuffer((int) fp.length());

        BufferedReader lineReader = null;
        try {
            lineReader = new BufferedReader(new FileReader(fileName));
            String nxt = lineReader.readLine();
            while (nxt != null) {
                keywords.append(nxt);
                nxt = lineReader.readLine();
            }
            return keywords.toString();
        } finally {
            if (lineReader != null) {
                lineReader.close();
            }
        }
    }

    /**
     * Same checks and line joining as readKeywordFile but with exclude-specific error messages;
     * the lines a and b come back as "ab".
     */
    private String readExcludeFile(String fileName) throws IOException {
        java.io.File fp = new java.io.File(fileName);

        if (!fp.exists()) {
            throw new IOException(Messages.format(Messages.EXCLUDE_FILE_MISSING_ERROR_MSG, new Object[]{fileName}));
        }

        if (fp.isDirectory()) {
            throw new IOException(Messages.format(Messages.EXCLUDE_FILE_IS_DIRECTORY_ERROR_MSG, new Object[]{fileName}));
        }

        if (!fp.canRead()) {
            throw new IOException(Messages.format(Messages.EXCLUDE_FILE_NOT_READABLE_ERROR_MSG, new Object[]{fileName}));
        }

        StringBuffer keywords = new StringBuffer((int) fp.length());

        BufferedReader lineReader = null;
        try {
            lineReader = new BufferedReader(new FileReader(fileName));
            String nxt = lineReader.readLine();
            while (nxt != null) {
                keywords.append(nxt);
                nxt = lineReader.readLine();
            }
            return keywords.toString();
        } finally {
            if (lineReader != null) {
                lineReader.close();
            }
        }
    }

    /**
     * The project is first saved with its name, root and description. The keyword options cause a
     * second update only when one of them was given; if both are given, the extensions read from
     * ProjectKeywordFile are set last and are the ones saved.
     */
    private void createProject() throws IOException {
        String projName = getProjectName();
        String projRoot = getProjectRoot();

        Project newProject = new Project(getServer2(), projName, projRoot);
        newProject.setDescription(getProjectDescription());
        newProject.update();

        boolean updateProj = false;
        if (hasOption("ProjectKeyword")) {
            newProject.setExpandKeywords(true);
            newProject.setKeywordExpansionFileExtensions(getProjectKeyword());
            updateProj = true;
        }

        if (hasOption("ProjectKeywordFile")) {
            newProject.setExpandKeywords(true);
            newProject.setKeywordExpansionFileExtensions(readKeywordFile(getProjectKeywordFile()));
            updateProj = true;
        }
        if (updateProj) {
            newProject.update();
        }

        // The exclude flag and list are set on the root folder of the default view and written
        // back with a single update, and only when at least one of them was given.
        Folder defaultFolder = getDefaultFolder(newProject);
        boolean updateFolder = false;
        if (hasOption("FolderExclude")) {
            defaultFolder.setExcludeFlags(getFolderExcludeFlag());
            updateFolder = true;
        }
        if (excludeList != null) {
            if (defaultFolder == null) {
                defaultFolder = getDefaultFolder(newProject);
            }
            defaultFolder.setExcludeList(excludeList);
            updateFolder = true;
        }
        if (updateFolder) {
            defaultFolder.update();
        }

        printMessage(Messages.format(Messages.PROJECT_ADDED_MSG, new Object[]{projName}));
        // With Recurse, local subdirectories under the root folder's path become project folders,
        // from the top down.
        if (hasOption("Recurse")) {
            addSubFolders(defaultFolder);
        }
    }

    private Folder getDefaultFolder(Project project) {
        return project.getDefaultView().getRootFolder();
    }

    /**
     * Prints the folder's name and path, then stops if that path is not a local directory or lists
     * no entries. Each subdirectory entry becomes a new child Folder, saved at once, whose name
     * and default path fragment are both the entry name; plain files are ignored. It then recurses
     * into each folder that getSubFolders returns.
     */
    private void addSubFolders(Folder folder) throws IOException {
        java.io.File folderFile = new java.io.File(folder.getPath());
        printMessage(Messages.format(Messages.FOLDER_INFORMATION_MSG, new Object[]{folder.getName(), folder.getPath()}));
        if (!folderFile.isDirectory()) {
            return;
        }
        String[] files = folderFile.list();
        if (files == null || files.length <= 0) {
            return;
        }
        for (int i = 0; i < files.length; i++) {
            java.io.File currentFile = new java.io.File(folder.getPath(), files[i]);
            if (currentFile.isDirectory()) {
                Folder newFolder = new Folder(folder);
                newFolder.setName(files[i]);
                newFolder.setDefaultPathFragment(files[i]);
                newFolder.update();
                printMessage(Messages.format(Messages.FOLDER_ADDED_MSG, new Object[]{files[i]}));
            }
        }
        Folder[] subFolders = folder.getSubFolders();
        for (int i = 0; i < subFolders.length; i++) {
            addSubFolders(subFolders[i]);
        }
    }
}
