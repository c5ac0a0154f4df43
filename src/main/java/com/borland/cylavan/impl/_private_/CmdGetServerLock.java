/*
 * Queries the server's command lock mode. The request is empty. pop accepts only 1, 2 or 3 and
 * stores that value for getLockStatus. Any other value is reported through Assert.internalError.
 * getLockStatus returns -1 until a valid reply arrives.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdGetServerLock extends CommandMacro
{
	private int m_lockMode = -1;
	public int getLockStatus()
	{
		return m_lockMode;
	}
	private static final CommandRoute m_route = new CommandRoute(
						1073741824,						// destination
						0,								// route
						2045,							// message ID/macro ID
						"SRVR_CMD_GET_SERVER_COMMAND_MODE");   		// description


	public CmdGetServerLock()
	{
	}
	public boolean isRetrySupported()
	{
		return true;
	}
	public void push(Command cmd) throws IOException
	{
	}
	public void pop(Command cmd) throws IOException
	{
		int lockMode = cmd.readInt();
		if ((lockMode == 1) || (lockMode == 2) || (lockMode == 3))
		{
			m_lockMode = lockMode;
		}
		else
		{
			// An unexpected value such as 0 leaves m_lockMode unchanged, and the value is included
			// in the error message.
			Assert.internalError("CmdGetServerLock.pop(), lockMode="+lockMode);
		}
	}
	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
