/*
 * Command, bound to a server and view, that asks for ownership of an object named by a class ID
 * and an object ID. push writes the object ID before the class ID, the reverse of the
 * constructor's argument order, and pop reads nothing back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdAcquireObjectOwnership extends CmdMacroProjectSpecificCommand
{
	public CmdAcquireObjectOwnership(Server server, View view, int classID, int objectID)
	{
        super(
            server,
            view
        );
		m_nObjectID = objectID;
		m_nClassID = classID;
	}

	/**
	 * Always true, so a send may be repeated with the same two IDs.
	 */
	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		command.writeInt(m_nObjectID);
		command.writeInt(m_nClassID);
	}

	public void pop(Command command) throws IOException
	{
		// Nothing is read here; any return data is left for the caller.
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private int m_nObjectID;
	private int m_nClassID;

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10040,
		"PROJ_CMD_ACQUIRE_OBJECT_OWNERSHIP");
}
