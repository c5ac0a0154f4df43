/*
 * Reads and writes a server's hive settings by running a get command or a set command against that
 * server. Both calls are skipped when the server's supported features do not report native IIVault
 * support.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdGetHives;
import com.borland.cylavan.impl._private_.CmdSetHives;

/**
 * This class is used to configure the hives associated with a server.
 *
 */
public final class HiveManager
{
	Server m_server = null;

	/**
	* Constructor with server
	*
	* @param server Server The current connection to the server
	*
	*/
	public HiveManager(Server server)
	{
		m_server = server;
	}

	/**
	* Return an HiveInfo array that represents the set of archive locations for the server
	*
	*/
	public HiveInfo[] getHiveInfo()
	{
		HiveInfo[] hiveInfo = null;

		// Without that support, no command runs and the caller gets null rather than an empty
		// array.
		if (m_server.getSupportedFeatures().hasNativeIIVault())
		{
			CmdGetHives cmd = new CmdGetHives(m_server);
			cmd.execute();
			hiveInfo = cmd.getHiveInfos();
		}

		return hiveInfo;
	}

	/**
	* Set the hive information
	* @param hiveInfo array of hive information
	* @return true if a restart is required.  False otherwise
	*/
	public boolean setHiveInfo(HiveInfo[] hiveInfo)
	{
		boolean bRestartRequired = false;

		// Without that support, nothing is sent and false is returned, which cannot be told apart
		// from an update that needs no restart.
		if (m_server.getSupportedFeatures().hasNativeIIVault())
		{
			CmdSetHives cmd = new CmdSetHives(m_server, hiveInfo);
			cmd.execute();
			bRestartRequired = cmd.getRestartNeeded();
		}

		return bRestartRequired;
	}
}
