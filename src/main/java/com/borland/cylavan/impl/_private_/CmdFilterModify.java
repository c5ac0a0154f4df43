/*
 * Sends a changed filter's serialised fields to the server and stores the ID from the reply back
 * into the same Filter_Data. Unlike adding, no public flag is written ahead of the fields, and
 * retry is always reported as supported.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdFilterModify extends CmdMacroComponentServiceCommand
{
  private Filter_Data m_filterData;
  private static final CommandRoute m_route =
    new CommandRoute(0x01000000, 0x00040000, 1031, "PROJ_CMD_FILTER_MODIFY");

  public CmdFilterModify(Server server, int connectToProjectCommand, Filter_Data filter_data)
  {
    super(server, /*project*/ null, connectToProjectCommand);
    m_filterData = filter_data;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public void push(Command cmd) throws IOException
  {
    m_filterData.writeGuts(cmd);
  }

  public void pop(Command cmd) throws IOException
  {
    int id = cmd.readInt();
    m_filterData.setID(id);
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
