/*
 * Sends a SystemPolicy to the server using the policy's own encoding and reads no reply data;
 * retry is always allowed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.SystemPolicy;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetSystemPolicy
	extends CommandMacro
{
	public CmdSetSystemPolicy(SystemPolicy policy)
	{
		super();
		m_policy = policy;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// The policy must be non-null. It is held by reference from construction, so it is encoded
		// in whatever state it has when push runs.
		m_policy.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	private SystemPolicy m_policy = null;
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2038, "SRVR_CMD_SET_SYSTEM_POLICY");
	public CommandRoute getCommandRoute() { return m_route; }
}
