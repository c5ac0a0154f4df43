/*
 * Sends a ViewConfiguration to the server as one command, writing only the configuration's own
 * encoding and reading nothing back; retry is always allowed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Switch View Config Command
 *
 */
public class CmdSwitchViewConfig
	extends CommandMacro
{
	public CmdSwitchViewConfig(ViewConfiguration cfg)
		throws IOException
	{
		// The constructor only stores the configuration. It is encoded when push runs, so it must
		// be non-null by then.
		m_Config = cfg;
	}
	public boolean isRetrySupported() { return true; }
	public void push(Command cmd) throws IOException
	{
		m_Config.writeGuts(cmd);
	}
	public void pop(Command cmd) throws IOException
	{
	}
	private ViewConfiguration m_Config;

	private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 10099, "PROJ_CMD_SWITCH_VIEW_CONFIG" );
	public CommandRoute getCommandRoute() { return m_route; }
}
