/*
 * Uploads a named attachment from an input stream and records the new attachment's ID. push writes
 * the name and then the stream contents, and pop reads the ID back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.io.InputStream;

public class CmdCreateAttachment extends CommandMacro
{
	private int m_id;
	private InputStream m_source = null;
	private String m_name;

	private static final CommandRoute m_route = new CommandRoute(16777216,
                                                               131072,
                                                               1015,
                                                               "PROJ_CMD_LIST_ADD_ATTACHMENT");

	public CmdCreateAttachment(String name, InputStream source)
	{
		m_name = name;
		m_source = source;
	}

	/**
	 * Returns 0 until pop has run, because m_id is only set there.
	 */
	public int getAttachmentID()
	{
		return m_id;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeString(m_name);
		// The stream is read during push, so it must still be open when the command is sent.
		cmd.writeStream(m_source, null);
	}

	public void pop(Command cmd) throws IOException
	{
		m_id = cmd.readInt(); // attachment item-id
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
