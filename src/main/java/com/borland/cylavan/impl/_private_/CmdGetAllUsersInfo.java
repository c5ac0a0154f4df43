/*
 * Reads all user accounts from the server through an authenticated server command. push sends -1
 * as its only field; pop reads a user count and fills one UserAccount_Data per entry through
 * readUserInfo.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetAllUsersInfo extends CmdMacroSecureServerCommand
{

  /**
   * Null until pop has run; afterwards it holds exactly the number of accounts the server counted.
   */
  private UserAccount_Data[] m_UserAccounts = null;

  private static final CommandRoute m_route =
    new CommandRoute(0x40000000, 0x00000000, 2024, "SRVR_CMD_GET_USER_INFO");

  public CmdGetAllUsersInfo(Server server)
  {
    super(server, /*authRequired*/ true);
  }

  public UserAccount_Data[] getUserAccounts()
  {
    return m_UserAccounts;
  }

  public boolean isRetrySupported()
  {
    return true;
  }

  public void push(Command cmd) throws IOException
  {
    cmd.writeInt(-1);
  }

  public void pop(Command cmd) throws IOException
  {
    int userCount = cmd.readInt();
    m_UserAccounts = new UserAccount_Data[userCount];
    for (int i = 0; i < userCount; i++)
    {
      UserAccount_Data ua = new UserAccount_Data();
      ua.readUserInfo(cmd);
      m_UserAccounts[i] = ua;
    }
  }

  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
