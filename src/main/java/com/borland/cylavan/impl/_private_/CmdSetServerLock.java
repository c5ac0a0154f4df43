/*
 * Sends a server lock mode, limited to 1, 2 or 3, as a single int and reads no reply data. Whether
 * the command may be retried is delegated to isRetrySupportedForEditCommand.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdSetServerLock
	extends CommandMacro
{
	public CmdSetServerLock(int lockMode)
	{
		super();
		// Values other than 1, 2 or 3 are reported through Assert.internalError and are not
		// stored; only an accepted mode replaces the default of -1.
		if ((lockMode != 1)
				&& (lockMode != 2)
					&& (lockMode != 3))
		{
			Assert.internalError("CmdSetServerLock.CmdSetServerLock(), lockMode="+lockMode+".");
		}
		else
		{
			m_lockMode = lockMode;
		}
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd)
		throws IOException
	{
		cmd.writeInt(m_lockMode);
	}

	public void pop(Command cmd)
		throws IOException
	{
	}

	private int m_lockMode = -1;
	private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2041, "SRVR_CMD_SET_SERVER_COMMAND_MODE");
	public CommandRoute getCommandRoute() { return m_route; }
}
