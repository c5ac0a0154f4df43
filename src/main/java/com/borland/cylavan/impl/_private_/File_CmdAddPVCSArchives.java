/*
 * Sends a folder ID as the only argument of FILE_CMD_ADD_PVCS_ARCHIVES and reads nothing back. The
 * retry decision is delegated to the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdAddPVCSArchives extends CmdMacroComponentSpecificCommand
{

  public File_CmdAddPVCSArchives(Server server, View view, int componentID, int folderID)
  {
    super(server, view, componentID);
    m_folderID = folderID;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * The folder ID goes out as a single int; nothing else is written for this command.
   */
  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
  }

  /**
   * Nothing is read, so this object holds no result for callers.
   */
  public void pop(Command cmd)
    throws IOException
  {
  }            
  private int m_folderID;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10131, "FILE_CMD_ADD_PVCS_ARCHIVES");    
}
