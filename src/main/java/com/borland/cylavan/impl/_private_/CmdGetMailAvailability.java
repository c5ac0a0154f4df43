/*
 * Asks the server whether mail is available. The request carries no payload, and the reply is a
 * single boolean that getMailAvailable returns. getMailAvailable returns false until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetMailAvailability extends CommandMacro
{
	private boolean m_enabled;

	public CmdGetMailAvailability()
	{
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public boolean getMailAvailable()
	{
		return m_enabled;
	}

	public void push(Command cmd) throws IOException
	{
	}

	public void pop(Command cmd) throws IOException
	{
		m_enabled = cmd.readBoolean();
	}

	/**
	 * A new route object is built on every call instead of being held in a static field.
	 */
	public CommandRoute getCommandRoute()
	{
		return new CommandRoute(
			268435456,						// destination
			0,								// route
			102,							// message ID/macro ID
			"SRVR_CMD_GET_MAIL_AVAILABILITY");	// description
	}
}
