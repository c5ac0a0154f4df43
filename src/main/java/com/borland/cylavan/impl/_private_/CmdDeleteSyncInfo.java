/*
 * Deletes stored sync information identified by a name, a case-sensitivity flag and a destination
 * ID; nothing is read back, and retry follows the inherited edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteSyncInfo extends CommandMacro
{
	private String	m_Name;
	private int     m_DestID;
	private boolean m_CaseSensitive;
	
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               0,
                                                               10112,
                                                               "FILE_CMD_DELETE_SYNC_INFO");

	public CmdDeleteSyncInfo(String name, int destID, boolean caseSensitive)
	{
		m_Name            = name;
		m_DestID          = destID;
		m_CaseSensitive   = caseSensitive;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		// The wire order differs from the constructor's: name, then the case flag, then the
		// destination ID. Keep this order when changing fields.
		cmd.writeString(m_Name);
		cmd.writeBoolean(m_CaseSensitive);
		cmd.writeInt(m_DestID);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
