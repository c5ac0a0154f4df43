/*
 * Asks the server for the archive names listed for a project configuration and a user. It returns
 * them along with an error flag the server sends after the list.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetAllPVCSArchives extends CmdMacroServerCommand
{
  private String m_projectINI;
  private String m_userName;
  private String[] m_archiveNames;
  private boolean m_bError;

  /**
   * Not static because it depends on m_commandRouteFlag from the superclass; instance field
   * initialisers run after super(server, 2) returns, so the route uses whatever flag that
   * constructor left.
   */
  private final CommandRoute m_route =
    new CommandRoute(m_commandRouteFlag, 0, 9037, "SRVR_CMD_GET_ALL_PVCS_ARCHIVES");

  public CmdGetAllPVCSArchives(Server server, String projectINI, String userName)
  {
    super(server, 2);
    m_projectINI = projectINI;
    m_userName = userName;
  }

  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }

  public String[] getArchiveNames() { return m_archiveNames; }
  public boolean isOK() { return !m_bError; }

  public void push(Command cmd) throws IOException
  {
    cmd.writeString(m_projectINI);
    cmd.writeString(m_userName);
  }

  public void pop(Command cmd) throws IOException
  {
    m_archiveNames = cmd.readStringArray();
    m_bError = cmd.readBoolean();
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
