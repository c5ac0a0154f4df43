/*
 * Imports PVCS archives into a project. buildFolderHierarchy asks the server for every archive
 * name from the configuration file and keeps those under the archive root folder. From their
 * backslash-separated directories it builds a Folder tree under a root named after the project. It
 * also groups the archive files by folder key and file name. ensureFolder needs
 * buildFolderHierarchy to have created the folder table first. readArchives and addArchives then
 * run one server command per given folder.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;

import java.util.Hashtable;
import java.util.Vector;

public class PVCSManager extends ForeignArchiveManager
{
  /**
   * Null until buildFolderHierarchy runs; keyed by folder key, with the root under its own key.
   */
  private Hashtable m_archiveFolders = null;

  public PVCSManager(Server server, String sProjectName, String sUserName, String sPassword, String sConfigFile, String sWorkingFolder, String sArchiveRootFolder)
  {
    super(server, sProjectName, sUserName, sPassword, sConfigFile, sWorkingFolder, sArchiveRootFolder);
    this.m_projectType = 1;
  }

  public boolean isForeignArchiveSupported()
  {
    return this.m_server.getSupportedFeatures().hasPVCSSupport();
  }

  public boolean validateConfigPath()
  {
    CmdValidatePVCSCfgPath validateCommand = new CmdValidatePVCSCfgPath(this.m_server, this.m_sConfigFile, this.m_sUserName);
    validateCommand.execute();
    return validateCommand.isValid();
  }

  public Folder ensureFolder(String path)
  {
    // Lookup uses the path string, while insertion uses getFolderKey(folder), so the recursion
    // stops only at a path already stored under that key, such as the root key.
    Folder folder = (Folder)this.m_archiveFolders.get(path);
    if (folder == null)
    {
      // A missing path with no backslash gives -1 here, and substring(0, -1) throws
      // StringIndexOutOfBoundsException.
      int separator = path.lastIndexOf('\\');
      Folder parentFolder = ensureFolder(path.substring(0, separator));
      String name = path.substring(separator + 1, path.length());
      folder = new Folder(parentFolder, name, name);
      this.m_archiveFolders.put(getFolderKey(folder), folder);
    }
    return folder;
  }

  public static String[] getArchiveNames(Server server, String configFile, String userName)
  {
    CmdGetAllPVCSArchives archivesCommand = new CmdGetAllPVCSArchives(server, configFile, userName);
    archivesCommand.execute();
    if (archivesCommand.isOK())
      return archivesCommand.getArchiveNames();
    // A failed command gives an empty array instead of null.
    return new String[0];
  }

  public static String[] getArchivePaths(Server server, String configFile, String userName)
  {
    String[] archiveNames = getArchiveNames(server, configFile, userName);
    Vector paths = new Vector();
    for (int i = 0; i < archiveNames.length; i++)
    {
      String path = archiveNames[i];
      // Keeps each distinct parent directory in first-seen order: names C:\a\x, C:\a\y and C:\b\z
      // give C:\a and C:\b.
      path = path.substring(0, path.lastIndexOf('\\'));
      // Vector.contains scans linearly, so the loop grows with the square of the archive count.
      if (paths.contains(path)) {
        continue;
      }
      paths.addElement(path);
    }
    String[] result = new String[paths.size()];
    paths.copyInto(result);
    return result;
  }

  public String[] getArchiveNames()
  {
    return getArchiveNames(this.m_server, this.m_sConfigFile, this.m_sUserName);
  }

  public void buildFolderHierarchy()
  {
    // Each call rebuilds the root, the folder table and the file groups from scratch.
    this.m_rootFolder = new Folder(this.m_server);
    this.m_rootFolder.setName(this.m_sProjectName);
    this.m_archiveFolders = new Hashtable();
    String rootKey = getFolderKey(this.m_rootFolder);
    this.m_archiveFolders.put(rootKey, this.m_rootFolder);
    this.m_filesInFolders = new Hashtable();
    String[] archiveNames = getArchiveNames();
    int rootLength = this.m_sArchiveRootFolder.length();
    for (int j = 0; j < archiveNames.length; j++)
    {
      String archiveName = archiveNames[j];
      // Only names that begin with the archive root folder are used; the rest are skipped.
      if (archiveName.indexOf(this.m_sArchiveRootFolder) != 0)
        continue;
      PVCSArchiveFile archiveFile = new PVCSArchiveFile(archiveName);
      int separator = archiveName.lastIndexOf('\\');
      // With root C:\arc (length 6) and archive C:\arc\src\main.c, the last backslash is at 10, so
      // the path becomes the root key plus \src. An archive directly in C:\arc gives an empty
      // suffix and maps to the root.
      String folderPath = rootKey + archiveName.substring(rootLength, separator);
      Folder folder = ensureFolder(folderPath);
      String folderKey = getFolderKey(folder);
      Hashtable files = (Hashtable)this.m_filesInFolders.get(folderKey);
      if (files == null)
      {
        files = new Hashtable();
        this.m_filesInFolders.put(folderKey, files);
      }
      // A second archive with the same file name in one folder replaces the first.
      files.put(archiveFile.getFileName(), archiveFile);
    }
  }

  public boolean readArchives(Project project, Vector folders)
  {
    int count = folders.size();
    int succeeded = 0;
    Server server = project.getServer();
    View defaultView = project.getDefaultView();
    int componentID = server.getComponentID(ServerComponentInfo.FILE);
    for (int m = 0; m < count; m++)
    {
      Folder folder = (Folder)folders.elementAt(m);
      String[] archivePaths = getArchivePaths(folder);
      String workingFolder = this.m_sWorkingFolder + "\\" + folder.getFolderHierarchy();
      try
      {
        // A folder with no parent passes its own item ID as the parent ID.
        File_CmdReadPVCSArchives readCommand = new File_CmdReadPVCSArchives(server, defaultView, componentID, folder.getItemID(), folder.getParentFolder() == null ? folder.getItemID() : folder.getParentFolder().getItemID(), archivePaths, workingFolder, folder.getName());
        readCommand.execute();
        // A command that is not OK and a ServerException both count as a failure, and the loop
        // goes on with the next folder.
        if (!readCommand.isOK())
          continue;
        succeeded++;
      }
      catch (ServerException e)
      {
      }
    }
    // True only if every folder succeeded; an empty vector gives 0 == 0, which is true.
    return succeeded == count;
  }

  public boolean addArchives(Project project, Vector folders)
  {
    int count = folders.size();
    Server server = project.getServer();
    View defaultView = project.getDefaultView();
    int componentID = server.getComponentID(ServerComponentInfo.FILE);
    for (int k = 0; k < count; k++)
    {
      Folder folder = (Folder)folders.elementAt(k);
      try
      {
        File_CmdAddPVCSArchives addCommand = new File_CmdAddPVCSArchives(server, defaultView, componentID, folder.getItemID());
        addCommand.execute();
      }
      catch (ServerException e)
      {
        // Stops at the first ServerException; folders already handled are not rolled back.
        return false;
      }
    }
    return true;
  }

  class PVCSArchiveFile extends ForeignArchiveManager.ArchiveFile
  {
    PVCSArchiveFile(String archivePath)
    {
      super(archivePath);
    }

    void setFileName()
    {
      // file name after the last backslash, minus the four-character suffix
      int separator = this.m_sArchivePath.lastIndexOf('\\');
      // For D:\p\notes-arc the separator is at 4, so characters 5 to 10 give notes; a name shorter
      // than four characters throws StringIndexOutOfBoundsException.
      this.m_sFileName = this.m_sArchivePath.substring(separator + 1, this.m_sArchivePath.length() - 4);
    }
  }
}
