/*
 * Fetches the system policy. Nothing is sent, and pop builds a SystemPolicy through the Command's
 * server and lets it read its own fields with readGuts. getPolicy returns null until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.SystemPolicy;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetSystemPolicy extends CommandMacro
{
	private SystemPolicy m_policy = null;
	public SystemPolicy getPolicy()
	{
		return m_policy;
	}

	private static final CommandRoute m_route = new CommandRoute(
		1073741824,						// destination
		0,							// route
		2037,					// message ID/macro ID
		"SRVR_CMD_GET_SYSTEM_POLICY");   // description


	public CmdGetSystemPolicy()
	{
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
		m_policy = readSystemPolicy(cmd);
	}
	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
	/**
	 * This method is static and uses only the Command, so it needs no instance state. It relies on
	 * cmd.getServer() to supply the server that creates the policy.
	 */
	protected static SystemPolicy readSystemPolicy(Command cmd)
		throws IOException
	{
		SystemPolicy policy = cmd.getServer().newSystemPolicy();
		policy.readGuts(cmd);
		return policy;
	}
}
