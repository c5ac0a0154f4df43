/*
 * Sends a folder ID under FILE_CMD_REFRESH_FOREIGN_FOLDER and reads back two flags: whether files
 * changed and whether folders changed. Retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdRefreshForeignFolder extends CmdMacroComponentSpecificCommand
{

  public File_CmdRefreshForeignFolder(Server server, View view, int componentID, int folderID)
  {
    super(server, view, componentID);
    m_folderID = folderID;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * Both flags are false until pop runs.
   */
  public boolean getFoldersChangedd()
  {
    return m_bFoldersChanged;
  }

  public boolean getFilesChanged()
  {
    return m_bFilesChanged;
  }

  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
  }

  public void pop(Command cmd)
    throws IOException
  {
    // The files flag is read first and the folders flag second, the reverse of the field
    // declarations; swapping these reads would swap what the two getters report.
    m_bFilesChanged = cmd.readBoolean();
    m_bFoldersChanged = cmd.readBoolean();
  }            
  
  private int m_folderID;
  
  private boolean m_bFoldersChanged;
  private boolean m_bFilesChanged;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route =new CommandRoute(Integer.MIN_VALUE, 0, 10138, "FILE_CMD_REFRESH_FOREIGN_FOLDER");    
}
