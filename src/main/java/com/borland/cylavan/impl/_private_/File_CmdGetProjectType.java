/*
 * Sends FILE_CMD_GET_PROJECT_TYPE with no arguments and reads back a single int project type.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdGetProjectType extends CmdMacroComponentSpecificCommand
{

  public File_CmdGetProjectType(Server server, View view, int componentID)
  {
    super(server, view, componentID);
  }

  /**
   * Retry is always permitted for this query.
   */
  public boolean isRetrySupported() 
    { return true; }

  /**
   * Holds 0 until pop runs; the int is passed through uninterpreted.
   */
  public int projectType()
  {
    return m_projectType;
  }

  public void push(Command cmd)
    throws IOException
  {
  }

  public void pop(Command cmd)
    throws IOException
  {
    m_projectType = cmd.readInt();
  }            
  
  private int m_projectType;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10141, "FILE_CMD_GET_PROJECT_TYPE");    
}
