/*
 * Sends a request with no body to drop the server ACL and reads no reply data; with no state to
 * reset, it always reports that a retry is supported.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDropServerACL extends CommandMacro
{
  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0, 2035, "SRVR_CMD_DROP_SERVER_ACL");

  public CmdDropServerACL()
  {
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public void push(Command cmd) throws IOException
  {
  }

  public void pop(Command cmd) throws IOException
  {
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
