/*
 * Loads the server configuration into a ServerConfiguration supplied by the caller. The request is
 * empty, and pop hands the reply to that object's readGuts. The results therefore live in the
 * caller's object, not in this command. readServerConfiguration is protected, so a subclass can
 * change how the reply is read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetServerConfig extends CommandMacro
{
	private ServerConfiguration m_config = null;
	private static final CommandRoute m_route = new CommandRoute(
		1073741824,						// destination
		0,							// route
		2032,					// message ID/macro ID
		"SRVR_CMD_GET_SERVER_CONFIG");   // description

	/**
	 * config must be non-null by the time pop runs, because readServerConfiguration calls it
	 * without a check.
	 */
	public CmdGetServerConfig(ServerConfiguration config)
	{
		m_config = config;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException {}

	public void pop(Command cmd) throws IOException
	{
		readServerConfiguration(cmd);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	protected void readServerConfiguration(Command cmd) throws IOException
	{
		m_config.readGuts(cmd);
	}
}
