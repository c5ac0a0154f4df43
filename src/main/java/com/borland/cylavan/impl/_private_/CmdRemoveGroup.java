/*
 * Asks the server to drop one group. push writes only the group id given to the constructor, and
 * pop reads nothing from the reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdRemoveGroup extends CommandMacro {

  private int m_gid = -1;
  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0, 2023, "SRVR_CMD_DROP_GROUP"); // $NON-NLS-1$

  public CmdRemoveGroup(int gid) {
    m_gid = gid;
  }

  /**
   * Retry is not fixed here but decided by the inherited edit-command rule.
   */
  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_gid);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
