/*
 * Deletes a folder from its parent, sending the parent ID, then the folder ID, then a false flag;
 * nothing is read back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteFolder extends CommandMacro
{
	private int m_folderid = -1;
	private int m_parentid = -1;

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               0,
                                                               10024,
                                                               "PROJ_CMD_DELETE_FOLDER");

	/**
	 * Arguments come folder first, the reverse of the wire order in push.
	 */
	public CmdDeleteFolder(int folderid, int parentid)
	{
		m_folderid = folderid;
		m_parentid = parentid;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_parentid);
		cmd.writeInt(m_folderid);
		// The trailing boolean is false for every instance.
		cmd.writeBoolean(false);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
