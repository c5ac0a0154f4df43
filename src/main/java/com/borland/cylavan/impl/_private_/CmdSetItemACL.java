/*
 * Sends the access control list for one item, identified by its item ID, and reads no reply data.
 * push writes the ID, then a flag saying whether an ACL was given, then the list.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetItemACL
	extends CommandMacro
{
	public CmdSetItemACL(int itemID, ACEManager[] acl)
	{
		super();
		m_itemID = itemID;
		m_acl = acl;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_itemID);
		// A null ACL still writes an empty list after a false flag, so the message layout is the
		// same in both cases and only the flag tells them apart.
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

	private int m_itemID = -1;
	private ACEManager[] m_acl = null;
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10016, "PROJ_CMD_SET_OBJECT_ACL");
	public CommandRoute getCommandRoute() { return m_route; }
}
