/*
 * Sends FILE_CMD_FINISH_NEW_VSS_PROJECT without arguments and reads one boolean error flag back;
 * isOK returns its negation.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdFinishNewVSSProject extends CmdMacroComponentSpecificCommand
{

  public File_CmdFinishNewVSSProject(Server server, View view, int componentID)
  {
    super(server, view, componentID);
  }

  /**
   * Retry is allowed unconditionally rather than through the edit-command rule.
   */
  public boolean isRetrySupported() 
    { return true; }

  public boolean isOK()
  {
    return !m_bError;
  }

  /**
   * The command carries no payload; only the reply flag matters.
   */
  public void push(Command cmd)
    throws IOException
  {
  }

  public void pop(Command cmd)
    throws IOException
  {
    m_bError = cmd.readBoolean();
  }            
  
  private boolean m_bError;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10137, "FILE_CMD_FINISH_NEW_VSS_PROJECT");    
}
