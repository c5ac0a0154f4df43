/*
 * Fetches the server's main log as one string. Nothing is sent, and pop reads a single string that
 * getLog returns, or null before pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetServerLog extends CommandMacro
{
	private String m_log = null;

	private static final CommandRoute m_route = new CommandRoute(
		1073741824,						// destination
		0,							// route
		2031,					// message ID/macro ID
		"SRVR_CMD_GET_MAIN_LOG_LAST64K");   // description

	public CmdGetServerLog() {}

	public String getLog()
	{
		return m_log;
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
		m_log = cmd.readString();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
