/*
 * Retrieves the server's license information. push sends no arguments. pop hands the reply to
 * readServerLicenseInfo, which asks the command's server for a new ServerLicenseInfo tied to the
 * stored server and lets that object read its own fields through readGuts. getInfo returns null
 * until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerLicenseInfo;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * CmdGetLicenseInfo is an implementation command for getting
 * license information from a server.
 * 
 */
public class CmdGetLicenseInfo extends CmdMacroServerCommand
{
  private Server m_server = null;
  private ServerLicenseInfo m_info = null;

  public CmdGetLicenseInfo(Server server)
  {
    super(server, 1);
    // Kept so that pop can pass it to the static readServerLicenseInfo helper.
    m_server = server;
  }

  public ServerLicenseInfo getInfo()
  {
    return m_info;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public void push( Command cmd ) throws java.io.IOException
  {
    //no args
  }
  public void pop( Command cmd ) throws java.io.IOException
  {
    m_info = readServerLicenseInfo(cmd, m_server);
  }

  public CommandRoute getCommandRoute()
  {
    // A new CommandRoute is built on every call, using the m_commandRouteFlag value from the base
    // class as its first argument.
    return new CommandRoute(m_commandRouteFlag, 0, 1024, "SRVR_CMD_GET_LICENSE_INFO");
  }

  ////////////////////////////////////////
  // Static helper methods.
  ////////////////////////////////////////
  
  protected static ServerLicenseInfo readServerLicenseInfo(Command cmd, Server server)
    throws java.io.IOException
  {
    ServerLicenseInfo licInfo = cmd.getServer().newServerLicenseInfo(server);
    licInfo.readGuts(cmd);
    return licInfo;
  }
}
