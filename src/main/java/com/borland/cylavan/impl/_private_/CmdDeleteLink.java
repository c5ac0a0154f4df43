/*
 * Deletes one link, identified by the link's own ID together with the item IDs of its parent and
 * child endpoints; nothing is read back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteLink extends CommandMacro
{
	/**
	 * Held from construction until push reads its IDs.
	 */
	private Link m_Link;

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               0,
                                                               10302,
                                                               "PROJ_CMD_LINK_DELETE");

	public CmdDeleteLink(Link link)
	{
		m_Link = link;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		// Sends three ints: link ID, parent item ID, child item ID. The link and both endpoints
		// must be non-null when push runs.
		cmd.writeInt(m_Link.getID());
		cmd.writeInt(m_Link.getParentEndpoint().getItemID());
		cmd.writeInt(m_Link.getChildEndpoint().getItemID());
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
