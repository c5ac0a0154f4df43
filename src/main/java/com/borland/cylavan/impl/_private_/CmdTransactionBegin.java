/*
 * Begins a server transaction and reads back its ID, which getTransactionID returns and which
 * stays -1 until pop runs. push always sends a zero time and two zero ints as its fixed arguments,
 * and isRetrySupported always returns false.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdTransactionBegin
	extends CmdMacroSecureServerCommand
{
	public CmdTransactionBegin(Server s)
	{
		super(s, true);
	}
	public int getTransactionID()
	{
		return m_nTransactionID;
	}

	public boolean isRetrySupported()
	{
		return false;
	}
	public void push(Command cmd)
		throws IOException
	{
		cmd.writeTime(0.0);
		cmd.writeInt(0);
		cmd.writeInt(0);
	}

	public void pop(Command cmd)
		throws IOException
	{
		// The transaction ID is the whole reply; nothing else is read.
		m_nTransactionID = cmd.readInt();
	}
	private int m_nTransactionID = -1;
	private final static CommandRoute m_route = new CommandRoute( 1073741824, 0, 20, "SRVR_CMD_TRANSACTION_BEGIN" );
	public CommandRoute getCommandRoute() { return m_route; }
}
