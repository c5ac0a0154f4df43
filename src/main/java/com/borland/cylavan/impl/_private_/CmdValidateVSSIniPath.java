/*
 * Sends an ini file path and a user name as two strings and reads a one-boolean answer into
 * m_bValid. Callers read the answer through isValid after the command has run; before that it is
 * false.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Asks the server whether the given VSS ini file path, read as the given user, is valid.
 */
public class CmdValidateVSSIniPath extends CmdMacroServerCommand
{
  private String m_configFile;
  private String m_userName;
  private boolean m_bValid;

  /**
   * Built per instance from the inherited m_commandRouteFlag, with command code 9039.
   */
  private final CommandRoute m_route =
    new CommandRoute(m_commandRouteFlag, 0, 9039, "SRVR_CMD_VALIDATE_VSS_INI_PATH");

  public CmdValidateVSSIniPath(Server server, String configFile, String userName)
  {
    super(server, 2);
    m_configFile = configFile;
    m_userName = userName;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public boolean isValid() { return m_bValid; }

  public void push(Command cmd) throws IOException
  {
    cmd.writeString(m_configFile);
    cmd.writeString(m_userName);
  }

  public void pop(Command cmd) throws IOException
  {
    // The single boolean in the reply becomes the value isValid returns.
    m_bValid = cmd.readBoolean();
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
