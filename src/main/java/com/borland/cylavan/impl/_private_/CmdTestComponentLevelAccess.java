/*
 * Sends a component GUID and a rights value to the global service, and stores the server's
 * yes-or-no answer in the public m_granted field. push writes the GUID and then the rights; pop
 * reads a single boolean.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Checks whether the requested level of access is granted to the
 * logged in user for the specified component
 *
 */
public class CmdTestComponentLevelAccess
	extends CmdMacroGlobalServiceCommand
{
	private GUID m_componentGUID;
	private int m_nDesiredRights = -1;
	/**
	 * This field is public and stays false until pop runs, so a caller that reads it before the
	 * command completes sees false.
	 */
	public boolean m_granted = false;

	public CmdTestComponentLevelAccess(Server s, GUID componentGUID, int desiredRights)
	{
		super( s, 65535 );
		m_componentGUID = componentGUID;
		m_nDesiredRights = desiredRights;
	}
	public boolean isRetrySupported()
	{
		return true;
	}
	public void push(Command cmd)
		throws IOException
	{
		cmd.writeGUID(m_componentGUID);
		cmd.writeInt(m_nDesiredRights);
	}
	public void pop(Command cmd)
		throws IOException
	{
		m_granted = cmd.readBoolean();
	}

	private static final CommandRoute m_route = new CommandRoute(16777216, 851968, 10, "SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST");
	public CommandRoute getCommandRoute() { return m_route; }
}
