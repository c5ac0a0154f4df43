/*
 * Asks the server to drop one user. push writes only the user id, pop reads nothing, and retry
 * follows the inherited edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdRemoveUser extends CmdMacroGlobalServiceCommand {

  private int m_userID;
  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0, 2026, "SRVR_CMD_DROP_USER"); // $NON-NLS-1$

  public CmdRemoveUser(Server server, int nUserID) {

    // The server and the value 0 go to the global-service base class; this class uses neither of
    // them itself.
    super(server, 0);
    m_userID = nUserID;
  }

  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_userID);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
