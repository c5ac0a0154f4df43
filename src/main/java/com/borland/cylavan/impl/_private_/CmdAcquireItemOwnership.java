/*
 * Command, bound to a server and view, that asks for ownership of one item by sending its ID. push
 * writes only that ID and pop reads nothing back. Retry is always reported as supported.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdAcquireItemOwnership extends CmdMacroProjectSpecificCommand {
	/**
	 * The single int written as the whole payload.
	 */
	private int m_nItemID;

	public CmdAcquireItemOwnership(Server server, View view, int itemID)
	{
	    super(
	        server,
	        view
	    );
		m_nItemID = itemID;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		command.writeInt(m_nItemID);
	}

	public void pop(Command command) throws IOException
	{
		// Nothing is read here; any return data is left for the caller.
		return;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10020,
		"PROJ_CMD_ACQUIRE_OWNERSHIP");
}
