/*
 * Sends the access control list of an object named by an object ID and a class ID, and reads no
 * reply data. push writes both IDs, then a presence flag, then the list.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetObjectACL
	extends CommandMacro
{
	public CmdSetObjectACL(int objectID, int classID, ACEManager[] acl)
	{
		super();
		m_objectID = objectID;
		m_classID = classID;
		m_acl = acl;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// The object ID goes before the class ID, the same order as the constructor parameters.
		cmd.writeInt(m_objectID);
		cmd.writeInt(m_classID);
		// With no ACL the flag is false and an empty list is still written, keeping the layout
		// identical whether or not a list was given.
		if (m_acl == null)
		{
			cmd.writeBoolean(false);
			ACEManager.writeACL(new ACEManager[0], cmd);
		}
		else
		{
			cmd.writeBoolean(true);			
			ACEManager.writeACL(m_acl, cmd);
		}
	}

	public void pop(Command cmd) throws IOException
	{
	}

	private int m_objectID = -1;
	private int m_classID = -1;
	private ACEManager[] m_acl = null;
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10036, "PROJ_CMD_SET_OBJECT2_ACL");
	public CommandRoute getCommandRoute() { return m_route; }
}
