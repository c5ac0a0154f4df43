package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Manages VSS archives for a CylaVan project. It rebuilds the VSS project tree as folders,
 * remembers each folder's VSS project ID, and records and adds the archive files for each folder.
 */
public class VSSManager extends ForeignArchiveManager
{
  //=========================================================================================
  // Data Members
  //=========================================================================================

  /**
   * Maps a CylaVan folder key to the ID of its VSS project.
   */
  private Hashtable     m_folderToVSSProjectID = null;

  public VSSManager(Server server, String iniPath, String loginName, String cylavanProjectName, String vssProjectIdToIndex, String transKey, String transEncoding)
  {
    super(server, iniPath, loginName, cylavanProjectName, vssProjectIdToIndex, transKey, transEncoding );

    m_projectType = 2;
  }

  //=========================================================================================
  //
  //=========================================================================================

  /**
   * Is this platform capable of using a foreign archive manager.
   *
   * @return true if this platform can support a foreign archive manager.
   */
  public boolean isForeignArchiveSupported()
  {
    return (m_server.getSupportedFeatures().hasVSSSupport());
  }

  //=========================================================================================
  //
  //=========================================================================================

  /**
   * Does the given ConfigPath actually specify a valid VSS ini path.
   *
   * @return true if the given ConfigPath specifies a valid VSS ini path.
   */
  public boolean validateConfigPath()
  {
    CmdValidateVSSIniPath cmd = new CmdValidateVSSIniPath(m_server, m_sConfigFile, m_sUserName);
    cmd.execute();
    return cmd.isValid();
  }

  //=========================================================================================
  //
  //=========================================================================================

  /**
   * Take the contents of the 4 arrays and use them to ensure that the entire folder
   * hierarchy below that point exactly matches the data in the arrays.
   *
   * @param startIndex
   * @param parentFolder
   * @param projectNames
   * @param projectIDs
   * @param workingFolders
   * @param projectChildCounts
   * @return the index of the next entry after this folder's subtree
   */
  public int ensureFolder( int startIndex, Folder parentFolder,
                           String projectNames[], String projectIDs[],
                           String workingFolders[], int projectChildCounts[] )
  {
    Folder folder = null;

    // With no parent this is the root folder. It takes the CylaVan project name, and the VSS
    // project name at startIndex is not used, but that entry's VSS ID is still mapped below.
    if (parentFolder == null)
    {
      folder = new Folder(m_server);
      folder.setName( m_sProjectName );
      m_rootFolder = folder;
    }
    else
    {
      folder = new Folder( parentFolder, projectNames[startIndex], projectNames[startIndex] );
    }

    // save the association of this ChildProject and its AssociatedCylavanFolder/
    String key = getFolderKey(folder);
    // Needs m_folderToVSSProjectID, which only buildFolderHierarchy creates. Calling this first
    // throws NullPointerException.
    m_folderToVSSProjectID.put( key, projectIDs[startIndex] );

    // Ensure the children
    int childCount = projectChildCounts[startIndex];
    // The arrays hold the tree in preorder: each entry is followed by its whole subtree, and its
    // count is direct children only. For counts A=2, B=0, C=1, D=0, ensureFolder(0) handles B at
    // 1, which returns 2, then C at 2, which visits D at 3 and returns 4. So it returns 4.
    int nextIndex = startIndex + 1;
    for (int i = 0; i < childCount; i++)
    {
      nextIndex = ensureFolder( nextIndex, folder, projectNames, projectIDs, workingFolders, projectChildCounts );
    }

    return (nextIndex);
  }

  //=========================================================================================
  //
  //=========================================================================================

  /**
   * Build the hierarchy of folders that matches exactly the hierarchy of projects
   * below the archive root project.
   *
   */
  public void buildFolderHierarchy()
  {
    // Fresh tables each time, so mappings from an earlier build are dropped.
    m_folderToVSSProjectID = new Hashtable();

    // m_filesInFolders is filled by readArchives()
    m_filesInFolders = new Hashtable();

    CmdGetVSSProjectTree cmd = new CmdGetVSSProjectTree(m_server, m_sConfigFile, m_sUserName);
    cmd.execute();

    String[] projectNames = cmd.getProjectNames();
    String[] projectIDs =  cmd.getProjectIDs();
    String[] workingFolders = cmd.getWorkingFolders();
    int[] projectChildCounts = cmd.getProjectChildCounts();

    // indexOf == 0 is a prefix test. Only the first matching project becomes the root. If none
    // matches, no folders are built and m_rootFolder keeps its old value.
    for (int i = 0; i < projectIDs.length; i++)
    {
      if (projectIDs[i].indexOf(m_sArchiveRootFolder) == 0)
      {
        ensureFolder(i, null, projectNames, projectIDs, workingFolders, projectChildCounts);
        break;
      }
    }
  }

  //=========================================================================================
  //
  //=========================================================================================

  /**
   * For the list of folders extract the list of archives.
   *
   * @param project
   * @return true if the archives of every folder were read
   */
  public boolean readArchives(Project project, Vector mappedFolders)
  {
    int i;int j;
    String[] vssNames;
    int cmdCount = 0;

    int folderCount = mappedFolders.size();
    Server server = project.getServer();
    View view     = project.getDefaultView();
    int classID = server.getComponentID(ServerComponentInfo.FILE);

    for (i = 0; i < folderCount; i++)
    {
      Folder folder = (Folder)mappedFolders.elementAt(i);
      // A folder that the build did not map yields null here, and that null is passed on to the
      // command.
      String vssFolderID = (String)m_folderToVSSProjectID.get( getFolderKey(folder) );

      try
      {
        File_CmdReadVSSArchives cmd =
        new File_CmdReadVSSArchives( server, view, classID, folder.getItemID(), vssFolderID);
        cmd.execute();
        // A failed command or a ServerException skips the folder without counting it, which makes
        // the result false.
        if (cmd.isOK())
        {
          cmdCount++;  // count of successful ToolsServer requests.
          vssNames = cmd.getFileNames();
          for (j = 0; j < vssNames.length; j++)
          {
            String vssName = vssNames[j];

            VSSArchiveFile archiveFile = new VSSArchiveFile( vssName );

            // make sure the initial Hashtable exists for this folder
            String key = getFolderKey(folder);
            Hashtable filesInFolder = (Hashtable)m_filesInFolders.get( key );
            // A folder's table is created only when it has at least one archive, so folders
            // without archives get no entry.
            if (filesInFolder == null)
            {
              filesInFolder = new Hashtable();
              m_filesInFolders.put( key, filesInFolder );
            }

            // Archives with the same file name overwrite each other; the last one wins.
            filesInFolder.put( archiveFile.getFileName(), archiveFile );
          }
        }
      }
      catch (ServerException se)
      {}
    }

    // An empty folder list returns true.
    return (cmdCount == folderCount);
  }

  //=========================================================================================
  //
  //=========================================================================================

  public boolean addArchives(Project project, Vector folders)
  {
    int folderCount = folders.size();
    Server server = project.getServer();
    View view     = project.getDefaultView();
    int   classID = server.getComponentID(ServerComponentInfo.FILE);

    for (int i = 0; i < folderCount; i++)
    {
      Folder folder = (Folder)folders.elementAt(i);
      String archiveFiles[] = getArchivePaths(folder);

      for (int j = 0, length = archiveFiles.length; j < length; j++)
      {
        try
        {
          File_CmdAddVSSArchiveToFolder cmd =
            new File_CmdAddVSSArchiveToFolder( server, view, classID, folder.getItemID(), archiveFiles[j] );
          cmd.execute();
        }
        catch (ServerException se)
        {
          // Stops at the first failure. Archives already added to earlier folders stay added.
          return false;
        }
      }
    }

    return true;
  }


  //=========================================================================================
  // Inner Class: VSSArchiveFile
  //=========================================================================================

  class VSSArchiveFile extends ArchiveFile
  {
    VSSArchiveFile( String archivePath)
    {
      super(archivePath);
    }

    // the file name is the part of the archive path after the last '/'
    void setFileName()
    {
      // "a/b/c.txt" gives "c.txt". A path without '/' gives -1 + 1 = 0, which is the whole path.
      int index = m_sArchivePath.lastIndexOf('/');

      // at worst index will be -1
      m_sFileName = m_sArchivePath.substring(index + 1);
    }
  }
}
