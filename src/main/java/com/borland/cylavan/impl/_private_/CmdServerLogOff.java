/*
 * Sends a request that releases this client on the server. It carries no arguments and reads no
 * reply, and its retry follows the inherited edit-command rule, so the command is only its route.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdServerLogOff extends CommandMacro {

  private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 1021, "SRVR_CMD_RELEASE_CLIENT"); // $NON-NLS-1$

  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {}

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
