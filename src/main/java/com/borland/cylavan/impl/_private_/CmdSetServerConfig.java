/*
 * Sends a ServerConfiguration to the server as a single command, writing only the configuration's
 * own encoding and reading nothing back; retry is always allowed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetServerConfig
	extends CommandMacro
{
	public CmdSetServerConfig(ServerConfiguration cfg)
	{
		super();
		m_config = cfg;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// The configuration is held by reference from construction, so it is encoded in whatever
		// state it has when push runs, and it must be non-null by then.
		m_config.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	private ServerConfiguration m_config;
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2033, "SRVR_CMD_SET_SERVER_CONFIG");
	public CommandRoute getCommandRoute() { return m_route; }
}
