/*
 * Deletes a single item by ID. push writes only the ID and pop reads nothing, with retry governed
 * by the inherited edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteItem extends CommandMacro
{
	private int m_itemid = -1;

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               524288,
                                                               2005,
                                                               "PROJ_CMD_DELETE_ITEM");

	public CmdDeleteItem(int itemid)
	{
		// The only constructor assigns the ID, so the -1 default never reaches push.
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

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
