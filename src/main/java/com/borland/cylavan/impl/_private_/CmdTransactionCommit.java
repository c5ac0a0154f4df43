/*
 * Sends a commit for one server transaction: push writes the transaction ID as the request's only
 * int, and pop reads nothing from the reply.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Ends the server transaction that CmdTransactionBegin opened (Commit).
 */
public class CmdTransactionCommit
	extends CmdMacroSecureServerCommand
{
	public CmdTransactionCommit(Server s, int transactionID)
	{
		super(s, true);
		m_nTransactionID = transactionID;
	}

	/**
	 * Returns false, so unlike the update commands this one reports no retry support.
	 */
	public boolean isRetrySupported()
	{
		return false;
	}

	public void push(Command cmd)
		throws IOException
	{
		cmd.writeInt(m_nTransactionID);
	}

	public void pop(Command cmd)
		throws IOException
	{
		// the reply carries nothing
	}

	private final int m_nTransactionID;
	/**
	 * Static, so every instance shares one route; command code 21 is what sets it apart from the
	 * rollback route's 22.
	 */
	private final static CommandRoute m_route = new CommandRoute( 1073741824, 0, 21, "SRVR_CMD_TRANSACTION_COMMIT" );
	public CommandRoute getCommandRoute() { return m_route; }
}
