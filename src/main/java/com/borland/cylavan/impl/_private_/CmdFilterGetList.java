/*
 * Fetches the list of public or private filters, chosen by the flag given to the constructor. pop
 * reads a count and then that many filters, which getFilterDatas returns; the list stays null
 * until a reply has been read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdFilterGetList extends CmdMacroComponentServiceCommand
{
  private boolean m_public;
  /**
   * Sized by the server's count, so an empty result gives a zero-length array rather than null.
   */
  private Filter_Data[] m_filterDatas;

  private static final CommandRoute m_route =
    new CommandRoute(0x01000000, 0x00040000, 1033, "PROJ_CMD_FILTER_GET_LIST");

  public CmdFilterGetList(Server server, int connectToProjectCommand, boolean ispublic)
  {
    super(server, /*project*/ null, connectToProjectCommand);
    m_public = ispublic;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  Filter_Data[] getFilterDatas() { return m_filterDatas; }

  public void push(Command cmd) throws IOException
  {
    cmd.writeBoolean(m_public);
    cmd.writeTime(0);
  }

  public void pop(Command cmd) throws IOException
  {
    int filterCount = cmd.readInt();
    m_filterDatas = new Filter_Data[filterCount];
    for (int i=0; i<filterCount; ++i)
      m_filterDatas[i]  = Filter_Data.readFilter(cmd);
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
