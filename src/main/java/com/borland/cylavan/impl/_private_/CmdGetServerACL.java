/*
 * Reads the server-wide access control list. The request carries no data. pop reads an existence
 * flag followed by the entries decoded by ACEManager.readACL, and fills the public fields m_exists
 * and m_acl, which stay false and null until then.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetServerACL extends CommandMacro
{
	public boolean m_exists = false;
	public ACEManager[] m_acl = null;

	private final static CommandRoute m_route = new CommandRoute(
		1073741824,					 // destination
		0,							 // route
		2034,						 // message ID/macro ID
		"SRVR_CMD_GET_SERVER_ACL");  // description

	public CmdGetServerACL() {}
	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException {}

	public void pop(Command cmd) throws IOException
	{
		m_exists = cmd.readBoolean();
		m_acl = ACEManager.readACL(cmd);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
