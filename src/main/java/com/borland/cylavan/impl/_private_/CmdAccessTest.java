/*
 * Command that sends a permissions value and reads back one boolean saying whether access was
 * granted. push writes the value and pop stores the reply in m_granted, so m_granted only means
 * something after pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdAccessTest extends CommandMacro
{
	/**
	 * Holds -1 until the constructor overwrites it.
	 */
	private int m_permissions = -1;
	public boolean m_granted;

	public CmdAccessTest(int permissions)
	{
		super();
		m_permissions = permissions;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		command.writeInt(m_permissions);
	}

	public void pop(Command command) throws IOException
	{
		m_granted = command.readBoolean();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private static final CommandRoute m_route = new CommandRoute(0x40000000, 0, 2030,
		"SRVR_CMD_ACCESS_TEST");
}
