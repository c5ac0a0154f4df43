/*
 * Sends a dump request with caller-given flags to a server and keeps the int result and message it
 * returns. Until pop runs, getResult gives -1 and getMessage gives an empty string.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdServerDump extends CmdMacroServerCommand {

  private int m_flags = 0;
  private int m_result = -1;
  private String m_message = ""; // $NON-NLS-1$
  /**
   * The route is an instance field, not static, because it is built from m_commandRouteFlag, a
   * base-class instance field.
   */
  private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 59, "SRVR_CMD_DUMP"); // $NON-NLS-1$

  public CmdServerDump(Server server, int flags) {

    super(server, 1);
    m_flags = flags;
  }

  protected CommandRoute getCommandRoute() {
    return m_route;
  }

  protected boolean isRetrySupported() {
    return true;
  }

  protected void pop(Command cmd) throws IOException {

    m_result = cmd.readInt();
    m_message = cmd.readString();
  }

  protected void push(Command cmd) throws IOException {

    cmd.writeInt(m_flags);
  }

  public int getResult() {
    return m_result;
  }

  public String getMessage() {
    return m_message;
  }
}
