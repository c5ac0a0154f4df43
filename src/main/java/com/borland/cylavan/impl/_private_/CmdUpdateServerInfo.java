/*
 * Builds the usage-data request from a license key and an array of server entries. push writes
 * them in the order the class comment gives, and pop reads nothing.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * Sends the license usage information: the license key, then a count and each server's
 * description, host and port. The reply holds nothing.
 */
public class CmdUpdateServerInfo extends CommandMacro
{
  private String m_licenseKey;
  private ServerInfo[] m_info;

  private static final CommandRoute m_route = new CommandRoute(
    1073741824,
    0,
    1025,
    "SRVR_CMD_UPDATE_USAGE_DATA"
  );

  public CmdUpdateServerInfo( String licenseKey, ServerInfo[] info )
  {
    m_licenseKey = licenseKey;
    // A null array is replaced by an empty one, so push then writes a count of 0 and no entries
    // instead of failing on m_info.length.
    m_info = info == null ? new ServerInfo[0] : info;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public void push( Command cmd ) throws java.io.IOException
  {
    cmd.writeString(m_licenseKey);
    cmd.writeInt(m_info.length);
    for (int i = 0; i < m_info.length; i++)
    {
      // Each element must be non-null. Every entry takes three fields: two strings, then the port
      // as an int.
      cmd.writeString(m_info[i].getDescription());
      cmd.writeString(m_info[i].getHost());
      cmd.writeInt(m_info[i].getPort());
    }
  }

  public void pop( Command cmd ) throws java.io.IOException
  {
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
