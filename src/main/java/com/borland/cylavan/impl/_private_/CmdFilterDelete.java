/*
 * Deletes a filter on the server by sending only the ID held in the given Filter_Data; the reply
 * carries nothing to read. The filter must therefore already hold its server ID, such as the one
 * set when it was added.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdFilterDelete extends CmdMacroComponentServiceCommand
{
  private Filter_Data m_filterData;

  private static final CommandRoute m_route =
    new CommandRoute(0x01000000, 0x00040000, 1034, "PROJ_CMD_FILTER_DELETE");

  public CmdFilterDelete(Server server, int connectToProjectCommand, Filter_Data filterData)
  {
    super(server, /*project*/ null, connectToProjectCommand);
    m_filterData = filterData;
  }

  public boolean isRetrySupported()
  {
    return isRetrySupportedForEditCommand();
  }

  public void push(Command cmd) throws IOException
  {
    cmd.writeInt(m_filterData.getID());
  }

  public void pop(Command cmd) throws IOException
  {
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
