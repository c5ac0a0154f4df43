/*
 * Sends a folder's ID, its parent's ID, its archive path list, its working directory and its name
 * under FILE_CMD_READ_PVCS_ARCHIVES. It then reads back an error flag, which isOK negates. Retry
 * follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdReadPVCSArchives extends CmdMacroComponentSpecificCommand
{

  public File_CmdReadPVCSArchives(Server server, View view, int componentID, 
    int folderID, int parentFolderID, String[] archivePaths, 
    String folderWorkingDirectory, String folderName)
  {
    super(server, view, componentID);
    m_folderID = folderID;
    m_parentFolderID = parentFolderID;
    // The caller's array is stored by reference, not copied, so changing it before push changes
    // what is sent.
    m_archivePaths = archivePaths;
    m_folderWorkingDirectory = folderWorkingDirectory;
    m_folderName = folderName;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * True before pop runs, since m_bError starts false.
   */
  public boolean isOK()
  {
    return !m_bError;
  }

  public void push(Command cmd)
    throws IOException
  {
    // The fields carry no tags, so this order (folder ID, parent ID, path array, working
    // directory, name) is itself the layout and must not change.
    cmd.writeInt(m_folderID);
    cmd.writeInt(m_parentFolderID);
    cmd.writeStringArray(m_archivePaths);
    cmd.writeString(m_folderWorkingDirectory);
    cmd.writeString(m_folderName);
  }

  public void pop(Command cmd)
    throws IOException
  {
    m_bError = cmd.readBoolean();
  }            
  
  private int m_folderID;
  private int m_parentFolderID;
  private String[] m_archivePaths;
  private String m_folderWorkingDirectory;
  private String m_folderName;
  
  private boolean m_bError;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10130, "FILE_CMD_READ_PVCS_ARCHIVES");    
}
