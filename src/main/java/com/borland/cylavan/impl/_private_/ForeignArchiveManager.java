package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Abstract base class for managing foreign archives.
 */
public abstract class ForeignArchiveManager
{
  int m_projectType = -1;
  Server m_server = null;
  String m_sProjectName = null;
  String m_sUserName = null;
  String m_sPassword = null;
  String m_sConfigFile = null;
  String m_sWorkingFolder = null;
  String m_sArchiveRootFolder = null;
  /**
   * Once true, addForeignArchives returns true without reading the archives again.
   */
  private boolean m_archivesAdded = false;
  /**
   * Keyed by getFolderKey; each value is a Hashtable of ArchiveFile. It must be set before
   * getArchivePaths is called.
   */
  Hashtable m_filesInFolders = null;
  Folder m_rootFolder = null;

  public ForeignArchiveManager(Server server, String sProjectName, String sUserName, String sPassword, String sConfigFile, String sWorkingFolder, String sArchiveRootFolder)
  {
    if(server == null)
      Assert.nullArgument("Server ", "server");
    m_server = server;
    m_sProjectName = sProjectName;
    m_sUserName = sUserName;
    m_sPassword = sPassword;
    m_sConfigFile = sConfigFile;
    // Paths are stored without a trailing backslash. A null working folder or archive root throws
    // here.
    m_sWorkingFolder = trimTrailingSlash(sWorkingFolder);
    m_sArchiveRootFolder = trimTrailingSlash(sArchiveRootFolder);
    //make sure that foreign archives are supported
    if(isForeignArchiveSupported() == false)
      Assert.internalError("ForeignArchiveManager.ForeignArchiveManager(), supported=false");
  }

  /**
   * Returns the Server object associated with this foreign archive.
   * @return the Server object associated with this foreign archive
   */
  public Server getServer() { return(m_server); }


  abstract boolean isForeignArchiveSupported();


  abstract boolean validateConfigPath();


  /**
   * Returns a String with any trailing backslash removed.
   * @return a String with any trailing backslash removed.
   */
  public String trimTrailingSlash(String pathname)
  {
    String path = pathname;
    int slsh = path.lastIndexOf('\\');
    if(slsh > -1 && (path.length()-1) == slsh)
      path = path.substring(0, path.lastIndexOf('\\'));

    return(path);
  }

  /**
   * Returns a cleaned up version of the hierarchy of a CylaVan folder that is usable as a key into m_filesInFolders
   * @return a cleaned up version of the hierarchy of a CylaVan folder that is usable as a key into m_filesInFolders
   */
  public String getFolderKey(Folder folder)
  {
    return(trimTrailingSlash(folder.getFolderHierarchy()));
  }

  /**
   * Gets the archive information found for the given CylaVan folder.
   * @return an array of foreign archive paths associated with the folder or an empty array if no archives are associated with it, never null
   */
  public String[] getArchivePaths(Folder folder)
  {
    Hashtable h = (Hashtable)m_filesInFolders.get(getFolderKey(folder));
    if(h == null)
      return(new String[0]);

    // The order follows Hashtable enumeration, not the order in which archives were added.
    String[] paths = new String[h.size()];
    int i = 0;
    for(Enumeration e=h.elements(); e.hasMoreElements();)
    {
      ArchiveFile a = (ArchiveFile)e.nextElement();
      String p = a.getArchivePath();
      paths[i++] = p;
    }
    return(paths);
  }

  /**
   * Reads archives from a foreign server from the CylaVan folders specified.
   * @return true if the archives could be read, false otherwise.
   */
  abstract boolean readArchives(Project newProject, Vector cylavanFolders);


  abstract boolean addArchives(Project newProject, Vector cylavanFolders);

  abstract void buildFolderHierarchy();

  /**
   * Built lazily on first use; later calls return the same folder.
   */
  public Folder getRootFolder()
  {
    if(m_rootFolder == null)
      buildFolderHierarchy();
    return(m_rootFolder);
  }

  /**
   * Reads files from foreign archives on a server and adds them to a project.
   */
  public boolean addForeignArchives(Project newProject)
  {
    if(m_archivesAdded == true)
      return(true);

    Vector folders = new Vector();
    Folder rootFolder = newProject.getDefaultView().getRootFolder();
    if(rootFolder != null)
      FolderTreeEvent_Marshaler.flattenFolderTree(rootFolder, folders, -1);

    // addArchives runs only if readArchives succeeded. On failure the flag stays false, so a later
    // call tries again.
    if(readArchives(newProject, folders) && addArchives(newProject, folders))
      m_archivesAdded = true;

    return(m_archivesAdded);
  }


  // project creation

  public Project createProject(String projectName, int flags, int maxFileSize, boolean enableChangeRequestAssociations)
  {

    Server newServer = getServer();
    if(validateConfigPath() == false)
    {
      Assert.internalError("PVCSManager.createProject(), validated=false");
    }

    //tell the server about the foreign password for this configuration
    newServer.setForeignPasswordExplicit(m_sConfigFile, m_projectType, m_sPassword);

    buildFolderHierarchy();

    Project newProject =
      new Project(newServer,
                  m_sProjectName,
                  projectName,
                  flags,
                  maxFileSize,
                  enableChangeRequestAssociations,
                  m_sWorkingFolder,
                  m_projectType,
                  m_sPassword,
                  m_sConfigFile,
                  m_sArchiveRootFolder);


    newProject.update();

    Vector folders = new Vector();
    Folder rootFolder = newProject.getDefaultView().getRootFolder();

    if(rootFolder != null)
      FolderTreeEvent_Marshaler.flattenFolderTree(rootFolder, folders, -1);

    if(readArchives(newProject, folders) && addArchives(newProject, folders))
      return(newProject);

    newProject.remove();
    return(null);
  }


  /**
   * setFileName is called from the constructor after m_sArchivePath is set. It can use the path
   * but not fields that a subclass initializes.
   */
  static abstract class ArchiveFile
  {
    String m_sFileName;
    String m_sArchivePath;

    ArchiveFile(String archivePath)
    {
      m_sArchivePath = archivePath;
      setFileName();
    }

    abstract void setFileName();

    public String getFileName() { return(m_sFileName); }
    public String getArchivePath() { return(m_sArchivePath); }
  }
}
