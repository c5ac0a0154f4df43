/*
 * Reads the access control list of one object, identified by object ID and class ID. push writes
 * the two IDs in that order. pop reads an existence flag followed by the entries decoded by
 * ACEManager.readACL, and stores them in the public fields m_exists and m_acl.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetObjectACL extends CommandMacro
{
	// in
	private int m_objectID = -1;
	private int m_classID = -1;
	// out
	public boolean m_exists = false;
	public ACEManager[] m_acl = null;

	private final static CommandRoute m_route = new CommandRoute(
		Integer.MIN_VALUE,		// destination
		0,						// route
		10035,   							// message ID/macro ID
		"PROJ_CMD_GET_OBJECT2_ACL");		// description

	public CmdGetObjectACL(int objectID, int classID)
	{ super();
		m_objectID = objectID;
		m_classID = classID;
	}

	public boolean isRetrySupported()
	{
		return true;
	}
	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_objectID);
		cmd.writeInt(m_classID);
	}

	public void pop(Command cmd) throws IOException
	{
		// The flag comes before the list in the reply, and the list is read whatever the flag's
		// value.
		m_exists = cmd.readBoolean();
		m_acl = ACEManager.readACL(cmd);
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
