/*
 * Sends a project INI string, a password and a project type under FILE_CMD_SET_FOREIGN_PROJECT_PW
 * and reads nothing back. Retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdSetForeignPassword extends CmdMacroComponentSpecificCommand
{

  public File_CmdSetForeignPassword(Server server, View view, int componentID, String projectINI, String pw, int projectType)
  {
    super(server, view, componentID);
    m_projectINI = projectINI;
    m_password = pw;
    m_projectType = projectType;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  public void push(Command cmd)
    throws IOException
  {
    // The order written is the INI string, then the password string, then the type as an int.
    cmd.writeString(m_projectINI);
    cmd.writeString(m_password);
    cmd.writeInt(m_projectType);
  }

  /**
   * No result is read, so this object cannot tell callers whether the password was accepted.
   */
  public void pop(Command cmd)
    throws IOException
  {
  }            
  private String m_projectINI;
  private String m_password;
  private int m_projectType;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10142,"FILE_CMD_SET_FOREIGN_PROJECT_PW");    
}
