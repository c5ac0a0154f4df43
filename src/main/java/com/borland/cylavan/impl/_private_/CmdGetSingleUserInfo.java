/*
 * Retrieves account details for one user ID through a secure server command. push writes only the
 * ID. pop creates a fresh UserAccount_Data and lets its readUserInfo parse the reply. getUserData
 * returns null before pop, and a new object after each pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetSingleUserInfo extends CmdMacroSecureServerCommand
{
	private UserAccount_Data m_userData = null;
	private int m_userID = -1;

	private static final CommandRoute m_route = new CommandRoute(
		1073741824,						// destination
		0,							// route
		2024,					// message ID/macro ID
		"SRVR_CMD_GET_USER_INFO");   // description

	public CmdGetSingleUserInfo(Server server, int userID)
	{
		super(server, true);
		m_userID = userID;
	}

	public UserAccount_Data getUserData()
	{
		return m_userData;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_userID);
	}

	public void pop(Command cmd) throws IOException
	{
		m_userData = new UserAccount_Data();
		m_userData.readUserInfo(cmd);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
