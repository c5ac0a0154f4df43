/*
 * Sends a delete-item request for one item: push writes only its ID and pop reads nothing back.
 * Retry follows the base class's edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteViewMember extends CommandMacro
{
	private int m_itemid = -1;

	public CmdDeleteViewMember(int itemid)
	{
		m_itemid = itemid;

	}
	
	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}
	
	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_itemid);
	}

	/**
	 * No reply fields are read, so the caller gets no result from the server.
	 */
	public void pop(Command cmd) throws IOException
	{

	}


	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288,
		2005, "PROJ_CMD_DELETE_ITEM");

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
