/*
 * Groups several CmdFileUpdate commands into one command. push writes the member count and then
 * each member's own payload in the order they were added, and pop lets each member read its reply
 * in that same order, so m_commands must not change between push and pop. Retry is allowed only if
 * every member allows it, and prepareForRetry and close are passed on to each member. Queries
 * about a single update, such as getKeywordValues and getHistory, are not answered by the batch
 * and report an internal error instead.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.ItemRevision;
import com.borland.cylavan.impl._private_.vts.pickle.KeywordValues;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class CmdBulkFileUpdate extends CmdFileUpdate
{
    public static boolean isSupported(Server server)
    {
        // ObjectModel minimum of 1.50.
        boolean bSupportCheck = server.getSupportedFeatures()
            .supports("1.50");
        // Static, so support can be checked before any batch is built.
        return bSupportCheck;
    }


	public void add(CmdFileUpdate command)
	{
		m_commands.addElement(command);
	}
	
	public KeywordValues getKeywordValues()
	{
    	Assert.internalError("CmdBulkFileUpdate.getKeywordValues()");	
    	return null;
	}

	public ItemRevision[] getHistory()
	{
    	Assert.internalError("CmdBulkFileUpdate.getHistory()");
    	return null;
	}

	public boolean isRetrySupported()
	{
		// An empty batch counts as retryable, since no member refuses.
		Enumeration e = m_commands.elements();

		while (e.hasMoreElements())
		{
			CmdFileUpdate command = (CmdFileUpdate) e.nextElement();
			if (!command.isRetrySupported())
			{
				return false;
			}
		}

		return true;
	}

	public void prepareForRetry()
	{
		Enumeration e = m_commands.elements();

		while (e.hasMoreElements())
		{
			CmdFileUpdate command = (CmdFileUpdate) e.nextElement();
			command.prepareForRetry();
		}
	}

	public boolean isBulkCommand()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		// For example, three added commands write 3 and then their three payloads back to back.
		command.writeInt(m_commands.size());

		Enumeration e = m_commands.elements();

		while (e.hasMoreElements())
		{
			CmdFileUpdate cmd = (CmdFileUpdate) e.nextElement();

			// Individual command implementations know how to supply their own unique params.
			cmd.push(command);
		}
	}

	public void close()
	{
		Enumeration e = m_commands.elements();

		while (e.hasMoreElements())
		{
			CmdFileUpdate cmd = (CmdFileUpdate) e.nextElement();
			cmd.close();
		}
	}

	protected void writeParamsForUpdateType(Command command) throws IOException
	{
    	Assert.internalError("CmdBulkFileUpdate.writeParamsForUpdateType()");
	}

	public void pop(Command command) throws IOException
	{
		Enumeration e = m_commands.elements();

		while (e.hasMoreElements())
		{
			CmdFileUpdate cmd = (CmdFileUpdate) e.nextElement();

			// Individual command implementations know how to read their own unique params.
			cmd.pop(command);
		}
	}

	/**
	 * Members in the order add was called; push, pop, close and prepareForRetry all walk them in
	 * this order.
	 */
	private Vector m_commands = new Vector();

}
