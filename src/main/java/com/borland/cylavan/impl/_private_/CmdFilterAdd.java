/*
 * Adds a filter through the server. push sends the public flag followed by the filter's own
 * serialised fields, and pop writes the ID the server assigns back into the same Filter_Data
 * object.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdFilterAdd extends CmdMacroComponentServiceCommand
{
  private Filter_Data m_filterData;
  private static final CommandRoute m_route =
    new CommandRoute(0x01000000, 0x00040000, 1030, "PROJ_CMD_FILTER_ADD");

  public CmdFilterAdd(Server server, int connectToProjectCommand, Filter_Data filterData)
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
    cmd.writeBoolean(m_filterData.isPublic());
    m_filterData.writeGuts(cmd);
  }

  public void pop(Command cmd) throws IOException
  {
    int id = cmd.readInt();
    // The caller's Filter_Data is updated in place, so it carries the server ID once the command
    // has run.
    m_filterData.setID(id);
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
