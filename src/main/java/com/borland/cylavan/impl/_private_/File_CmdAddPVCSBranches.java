/*
 * Sends a folder ID as the only argument of FILE_CMD_ADD_PVCS_BRANCHES and reads nothing back;
 * retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdAddPVCSBranches extends CmdMacroComponentSpecificCommand
{

  public File_CmdAddPVCSBranches(Server server, View view, int componentID, int folderID, int nullArg)
  {
    super(server, view, componentID);
    m_folderID = folderID;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * The payload is one int, the same layout as the PVCS archive command but sent under its own
   * route code.
   */
  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
  }

  /**
   * Nothing is read, so callers get no result from this object.
   */
  public void pop(Command cmd)
    throws IOException
  {
  }            
  private int m_folderID;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10132, "FILE_CMD_ADD_PVCS_BRANCHES");    
}
