/*
 * Command that starts a login exchange: push sends no payload and pop reads back a login ID.
 * getLoginID returns -1 until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdBeginLogin extends CmdMacroServerCommand
{
	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		// Nothing.
	}

	public void pop(Command command) throws IOException
	{
		m_nLoginID = command.readInt();
	}

	public CmdBeginLogin(Server server)
	{
		super(server, 2);
	}

	public int getLoginID()
	{
		return m_nLoginID;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private int m_nLoginID = -1;

	/**
	 * Built per instance from the inherited m_commandRouteFlag; field initializers run after
	 * super(server, 2) returns, so the route sees the flag as the base constructor left it.
	 */
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 10,
		"SRVR_CMD_BEGIN_LOGIN");
}
