/*
 * Asks whether the given permissions are granted on a container. It sends its type, folder ID,
 * class ID and permission bits and reads back one boolean into the public field m_granted. The
 * constructor rejects any type other than 0, 1 or 2 before the command can be sent.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdContainerAccessTest extends CommandMacro
{
	private int m_folderID = -1;
	private int m_type = -1;
	private int m_classID = -1;
	private int m_permissions = -1;
	/**
	 * False until pop stores the reply, so read it only after the command has run.
	 */
	public boolean m_granted;

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               0,
                                                               10032,
                                                               "PROJ_CMD_CONTAINER_ACCESS_TEST");

	public CmdContainerAccessTest(int type,  int folderID, int classID, int permissions)
	{
		m_folderID = folderID;
		m_type = type;
		m_classID = classID;
		m_permissions = permissions;

		// A type of 3 or -1, for example, throws IllegalArgumentException with a message built
		// from the resource key and the bad value.
		if ( (m_type != 0) && (m_type != 1) && (m_type != 2) )
			throw new IllegalArgumentException(Res.formatKey(Res.INVALID_CONTAINER_TYPE_FMT, new Object[] { new Integer(m_type) }));
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// Wire order is type, folder, class, permissions.
		cmd.writeInt(m_type);
		cmd.writeInt(m_folderID);
		cmd.writeInt(m_classID);
		cmd.writeInt(m_permissions);
	}

	public void pop(Command cmd) throws IOException
	{
		m_granted = cmd.readBoolean();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
