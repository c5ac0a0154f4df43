/*
 * Sends a server restart request with no arguments and no reply data. push and pop are empty, so
 * the command is only its route, and retry follows the inherited edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdRestartServer extends CommandMacro {

  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0, 2043, "SRVR_CMD_RESTART"); // $NON-NLS-1$

  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {}

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
