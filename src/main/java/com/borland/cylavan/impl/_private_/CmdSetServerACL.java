/*
 * Sends a server-wide access control list with an empty reply; push writes only the list, without
 * the presence flag that the item and object ACL commands send.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetServerACL
	extends CommandMacro
{
	public CmdSetServerACL(ACEManager[] acl)
	{
		super();
		m_acl = acl;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// The ACL is handed to ACEManager.writeACL as given, with no empty-list substitution for
		// null.
		ACEManager.writeACL(m_acl, cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	private ACEManager[] m_acl = null;
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2036, "SRVR_CMD_SET_SERVER_ACL");
	public CommandRoute getCommandRoute() { return m_route; }
}
