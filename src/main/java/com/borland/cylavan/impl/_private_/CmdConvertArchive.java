/*
 * Sends a request to convert the archive of one file item. It writes the item's ID, the delta flag
 * and the default compression value, and reads nothing back; retry follows the inherited
 * edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdConvertArchive extends CommandMacro
{
	/**
	 * Must be non-null by the time push runs, which dereferences it for the item ID.
	 */
	private Item m_fileItem = null;
	private boolean m_delta = true;
	private int m_compression = 0;

	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
                                                               0,
                                                               10122,
                                                               "FILE_CMD_CONVERT_ARCHIVE");

	public CmdConvertArchive(Item item, boolean isDelta, int defaultCompression)
	{
		m_fileItem = item;
		m_delta = isDelta;
		// Passed to the wire unchanged; the value is not checked here.
		m_compression = defaultCompression;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeInt(m_fileItem.getItemID());
		cmd.writeBoolean(m_delta);
		cmd.writeInt(m_compression);
	}

	/**
	 * No reply data is read; the command returns no result.
	 */
	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
