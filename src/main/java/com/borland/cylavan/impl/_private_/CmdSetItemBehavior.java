/*
 * Sends an item ID together with an ItemBehavior's own encoding to the server and reads no reply
 * data; both values are fixed at construction.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetItemBehavior extends CommandMacro
{
	private final int m_itemID;
	private final ItemBehavior m_ItemBehavior;

	public CmdSetItemBehavior(Server s, int nContainerItemID, ItemBehavior behavior)
	{
		super();
		
		// The container item ID passed in is the ID that push writes as the target item.
		m_itemID = nContainerItemID;
		m_ItemBehavior = behavior;
	}

	public boolean isRetrySupported() { return true; }

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_itemID);
		// The behavior must be non-null, since its writeGuts is called directly after the ID.
		m_ItemBehavior.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 10061, "PROJ_CMD_SET_ITEM_PROPERTIES" );
	public CommandRoute getCommandRoute() { return m_route; }
}
