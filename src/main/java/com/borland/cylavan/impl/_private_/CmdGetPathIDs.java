/*
 * Resolves path names to IDs. push sends the number of names, each name in order, and a
 * case-sensitivity flag. pop reads the reply as an int array, which getPathIDs returns. getPathIDs
 * returns null until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetPathIDs extends CommandMacro
{
	private String[] m_PathNames = null;
	private int[] m_PathIDs = null;
	private boolean m_caseSensitive = true;

	private final static CommandRoute m_route = new CommandRoute(
		16777216,						// destination
		0,								// route
		10117,							// message ID/macro ID
		"FILE_CMD_GET_PATH_IDS");		// description

	public CmdGetPathIDs(String[] pathNames, boolean caseSensitive)
	{
		m_PathNames = pathNames;
		m_caseSensitive = caseSensitive;
	}

	public int[] getPathIDs()
	{
		return m_PathIDs;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// m_PathNames must be non-null. An empty array sends a count of 0 followed by the flag.
		int count = m_PathNames.length;
		cmd.writeInt(count);
		for (int i = 0 ; i < count ; ++i)
		{
			cmd.writeString(m_PathNames[i]);
		}
		cmd.writeBoolean(m_caseSensitive);
	}

	public void pop(Command cmd) throws IOException
	{
		// The returned array is stored as received, and its length is not compared with the number
		// of names sent.
		m_PathIDs = cmd.readIntArray();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
