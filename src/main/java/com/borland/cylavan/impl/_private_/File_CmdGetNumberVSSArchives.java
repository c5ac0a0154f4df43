/*
 * Sends a folder ID under FILE_CMD_GET_NUMBER_VSS_ARCHIVES and reads back one int count, which
 * numberOfVSSFiles exposes. Retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdGetNumberVSSArchives extends CmdMacroComponentSpecificCommand
{

  public File_CmdGetNumberVSSArchives(Server server, View view, int componentID, int folderID)
  {
    super(server, view, componentID);
    m_folderID = folderID;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  /**
   * Returns 0 until pop has stored the count.
   */
  public int numberOfVSSFiles()
  {
    return m_numberOfVSSFiles;
  }

  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
  }

  /**
   * Reads exactly one int and stores it as received, without a range check.
   */
  public void pop(Command cmd)
    throws IOException
  {
    m_numberOfVSSFiles = cmd.readInt();
  }            
  
  private int m_folderID;

  private int m_numberOfVSSFiles;
  
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10134, "FILE_CMD_GET_NUMBER_VSS_ARCHIVES");    
}
