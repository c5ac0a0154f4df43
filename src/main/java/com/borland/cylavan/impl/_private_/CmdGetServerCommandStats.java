/*
 * Streams server command statistics into the OutputStream given to the constructor. Retry is
 * allowed only until pop begins. pop clears m_bCanRetry before reading, because once output may
 * have been written to m_out, repeating the command could write it twice.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.OutputStream;

public class CmdGetServerCommandStats extends CommandMacro
{
	private OutputStream m_out = null;
	private boolean m_bCanRetry  = true;

	private final static CommandRoute m_route = new CommandRoute(
		1073741824,						// destination
		0,								// route
		2040,                           // message ID/macro ID
		"SRVR_CMD_GET_SERVER_COMMAND_STATS");  // description

	public CmdGetServerCommandStats(OutputStream out)
	{
		m_out = out;
	}

	public boolean isRetrySupported()
	{
		return m_bCanRetry;
	}

	public void push(Command cmd) throws IOException
	{
	}

	public void pop(Command cmd) throws IOException
	{
		m_bCanRetry = false;
		// The stream is neither flushed nor closed here.
		cmd.readStream(m_out);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
