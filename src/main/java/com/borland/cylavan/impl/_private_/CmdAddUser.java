/*
 * Command that sends a new user account, then sets the returned ID on the account and adds it to
 * the server's administered user list. It passes 0 to the base constructor in the place where
 * CmdAddCustomField passes a connection ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.UserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.UserMarshaller;

import java.io.IOException;

public class CmdAddUser extends CmdMacroGlobalServiceCommand
{
	public CmdAddUser(Server server, UserAccount newUser)
	{
		super(server, 0);

		m_server = server;
		m_User = newUser;
		// The same marshaller, bound to this server, writes the account in push and sets its ID in
		// pop.
		m_marshaller = new UserAccountMarshaller(m_server);
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command command) throws IOException
	{
		// Extra value sent ahead of the account data.
		command.writeInt(1);
		m_marshaller.writeUserAccount(command, m_User);
	}

	public void pop(Command command) throws IOException
	{
		// The ID is set before the account is added, so the list only ever receives the account
		// with its new ID.
		m_marshaller.setUserID(command.readInt(), m_User);

		// Add the new user account to the user list administered by the server Object.
		m_server.getAdministration().addUserAccount(m_User);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private Server m_server;
	private UserAccount m_User;
	private UserMarshaller m_marshaller;

	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2025,
		"SRVR_CMD_ADD_EDIT_USER_INFO");
}
