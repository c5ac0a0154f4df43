/*
 * Command that sends a new group account, then records the ID the reply carries and registers the
 * group with the server's administration object. push writes a leading 1 and then the marshalled
 * account. Only after pop has run does the group have its ID and appear in the local group list.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.GroupMarshaller;

import java.io.IOException;

public class CmdAddGroup extends CmdMacroSecureServerCommand
{
	public CmdAddGroup(Server server, GroupAccount newGroup)
	{
		super(server, true);
		m_server = server;

		m_group = newGroup;
		m_marshaller = new GroupAccountMarshaller(m_server);
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command command) throws IOException
	{
		// A leading int 1 comes before the account data, the same as in CmdAddUser.push.
		command.writeInt(1);
		m_marshaller.writeGroupAccount(command, m_group);
	}

	public void pop(Command command) throws IOException
	{
		// The ID is set before the group is added, so the administered list never holds the group
		// without its ID.
		m_marshaller.setGroupID(command.readInt(), m_group);

		// Add the new group account to the group list administered by the server Object.
		m_server.getAdministration().addGroupAccount(m_group);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private Server m_server;
	private GroupAccount m_group;
    private GroupMarshaller m_marshaller;

	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2022,
		"SRVR_CMD_ADD_EDIT_GROUP_INFO");
}
