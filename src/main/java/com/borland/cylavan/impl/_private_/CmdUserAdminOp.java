/*
 * Sends one user-account operation as two ints, the user ID and then the operation code, and reads
 * an empty reply. Whether a failed send may be retried is decided by
 * isRetrySupportedForEditCommand in the superclass rather than fixed here.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Runs one administrative operation on a user account: 1 unlock, 2 reactivate, 3 suspend,
 * 4 force a password change, 11 force a logoff. The request holds the user id and the operation;
 * the reply holds nothing.
 */
public class CmdUserAdminOp extends CmdMacroGlobalServiceCommand {

  private int m_userID;
  private int m_operation;
  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0, 2027, "SRVR_CMD_USER_ADMIN_OP"); // $NON-NLS-1$

  public CmdUserAdminOp(Server server, int nUserID, int operation) {

    super(server, 0);
    m_userID = nUserID;
    // The operation code is stored as given; nothing here checks it against the codes listed in
    // the class comment.
    m_operation = operation;
  }

  public boolean isRetrySupported() {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_userID);
    cmd.writeInt(m_operation);
  }

  public void pop(Command cmd) throws IOException {}

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
