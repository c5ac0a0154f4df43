/*
 * Asks for a named file to be added to a folder under FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER, writing
 * the folder ID and then the file name. It reads back one error flag, which isAdded reports
 * negated. Retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdAddVSSArchiveToFolder extends CmdMacroComponentSpecificCommand
{

  public File_CmdAddVSSArchiveToFolder(Server server, View view, int componentID, int folderID, String fileName)
  {
    super(server, view, componentID);
    m_folderID = folderID;
    m_fileName = fileName;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * Meaningful only after pop; before that, m_bError is still false, so this returns true.
   */
  public boolean isAdded()
  {
    return !m_bError;
  }

  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
    cmd.writeString(m_fileName);
  }

  public void pop(Command cmd)
    throws IOException
  {
    // A single boolean in which true means failure.
    m_bError = cmd.readBoolean();
  }            
  private int m_folderID;
  private String m_fileName;
  
  private boolean m_bError;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10136, "FILE_CMD_ADD_VSS_ARCHIVE_TO_FOLDER");    
}
