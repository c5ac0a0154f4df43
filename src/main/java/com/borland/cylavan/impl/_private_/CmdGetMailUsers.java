/*
 * Retrieves the server's e-mail users as two parallel arrays, one of IDs and one of names. Each ID
 * and name pair is turned into a User by the Server given to the constructor. The request has no
 * payload, and getEmailUsers returns null until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdGetMailUsers extends CommandMacro
{
	private User[] m_users = null;
	private Server m_server = null;

	private final static CommandRoute m_route = new CommandRoute(
		1073741824,								// destination
		0,										// route
		2003,									// message ID/macro ID
		"SRVR_CMD_GET_EMAIL_USERS");			// description

	public CmdGetMailUsers(Server server)
	{
		m_server = server;
	}

	public User[] getEmailUsers()
	{
		return m_users;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
	}

	public void pop(Command cmd) throws IOException
	{
		int[] userIDs = cmd.readIntArray();
		String[] userNames = cmd.readStringArray();
		// The arrays are paired by index, so their lengths must match, and a mismatch is reported
		// through Assert.internalError.
		if (userIDs.length != userNames.length)
			Assert.internalError("CmdGetMailUsers.pop");
		m_users = new User[userIDs.length];
		// For example, IDs [5, 9] with names [a, b] give two users, 5/a and 9/b, in that order.
		for (int i = 0; i < userIDs.length; ++i)
		{
			User_Data data = new User_Data(userIDs[i], userNames[i], false);
			m_users[i] = m_server.newUser(m_server, data);
		}
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
