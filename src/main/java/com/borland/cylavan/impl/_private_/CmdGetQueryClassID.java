/*
 * Asks a component service for a class ID, with the component chosen by the ID passed to the
 * constructor. The request has no payload. pop stores the single int reply in the public field
 * m_classID, which holds -1 until then.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetQueryClassID extends CmdMacroComponentServiceCommand
{
	public int m_classID = -1;
	private final static CommandRoute m_route = new CommandRoute(
		16777216,						// destination
		262144,							// route
		1041,   						// message ID/macro ID
		"PROJ_GET_QUERY_CLASS_ID");  	// description
	public CmdGetQueryClassID(Server server, int componentID)
	{ super(server, null, componentID);
	}

	@Override
    public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
	}

	public void pop(Command cmd) throws IOException
	{
		m_classID = cmd.readInt();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
