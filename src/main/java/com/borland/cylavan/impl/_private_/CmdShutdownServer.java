/*
 * Sends a server shutdown request that carries no arguments and reads no reply data. Only the
 * route identifies it, and retry support follows isRetrySupportedForEditCommand.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdShutdownServer
	extends CommandMacro
{
	public CmdShutdownServer()
	{
		super();
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	/**
	 * Left empty because the command has no payload.
	 */
	public void push(Command cmd)
		throws IOException
	{
	}

	public void pop(Command cmd)
		throws IOException
	{
	}

	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2042, "SRVR_CMD_SHUTDOWN");
	public CommandRoute getCommandRoute() { return m_route; }
}
