/*
 * Asks for the owner of one object, scoped to the server and view given to the constructor. push
 * writes the object ID and then the class ID. pop reads a single int, the owner ID, which
 * getOwnerID returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetObjectOwner extends CmdMacroProjectSpecificCommand
{
	private int m_nObjectID;
	private int m_nClassID;
	private int m_nOwnerID;

	private final static CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,		// destination
		0,						// route
		10039,   							// message ID/macro ID
		"PROJ_CMD_GET_OBJECT_OWNER");		// description

	/**
	 * The constructor takes class ID before object ID, but push writes them in the opposite order.
	 */
	public CmdGetObjectOwner(Server s, View v, int classID, int objectID)
	{
		super(s, v);
		m_nObjectID = objectID;
		m_nClassID = classID;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Returns 0 until pop has run.
	 */
	public int getOwnerID()
	{
		return m_nOwnerID;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_nObjectID);
		cmd.writeInt(m_nClassID);
	}

	public void pop(Command cmd) throws IOException
	{
		m_nOwnerID = cmd.readInt();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
