/*
 * Connection failure wrapping an IOException, which also collects the IOExceptions from each
 * reconnect attempt added to it.
 */
package com.borland.cylavan.impl;

import java.io.IOException;
import java.util.Vector;

public final class ConnectionException extends CommandException
{
	/**
	 * Stays null until the first addReconnectException call; null counts as zero attempts.
	 */
	private Vector m_reconnectExceptions = null;

	ConnectionException(IOException ioe)
	{
		super(ioe);
	}

	public int getReconnectAttemptCount()
	{
		if (m_reconnectExceptions != null)
			return m_reconnectExceptions.size();
		else
			return 0;
	}

	public IOException[] getReconnectExceptions()
	{
		int cnt = getReconnectAttemptCount();
		// With no recorded attempts an empty array, not null, is returned.
		IOException[] ios = new IOException[cnt];

		if (cnt > 0)
		{
			for (int i = 0; i < cnt; i++)
				ios[i] = (IOException) m_reconnectExceptions.elementAt(i);
		}

		return ios;
	}

	public void addReconnectException(IOException ioe)
	{
		if (m_reconnectExceptions == null)
			m_reconnectExceptions = new Vector();

		m_reconnectExceptions.addElement(ioe);
	}
}
