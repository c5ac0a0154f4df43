package com.cylavan;


import com.cylavan.util.Platform;

import java.io.File;
import java.io.IOException;

public final class ConfigFiles extends ConfigFilesBase
{

	/**
	 * Private, so the class is used only through its static getters.
	 */
	private ConfigFiles()
	{
		super();
	}

	/**
	 * Gets the serverlist.cfg file.
	 */
	public static File getServerList() throws IOException
	{
		// Double-checked: the first test skips the lock once cached, the second stops two threads
		// both calling cacheServerList.
		if (m_serverList == null)
		{
			synchronized (m_sync)
			{
				if (m_serverList == null)
				{
					cacheServerList();
				}
			}
		}

		return m_serverList;
	}

	/**
	 * Gets the cylavan.ini.
	 */
	public static File getCylaVanINI() throws IOException
	{
		if (m_cylavanINI == null)
		{
			synchronized (m_sync)
			{
				if (m_cylavanINI == null)
				{
					cacheCylaVanINI();
				}
			}
		}

		return m_cylavanINI;
	}

	/**
	 * Gets the default central status directory.
	 */
	public static File getDefaultCentralStatusDirectory() throws IOException
	{
		if (m_centralSyncDB == null)
		{
			synchronized (m_sync)
			{
				if (m_centralSyncDB == null)
				{
					cacheDefaultCentralSyncDir();
				}
			}
		}

		return m_centralSyncDB;
	}



	/**
	 * Only resolved on Win32 platforms; elsewhere the cached value is returned as is.
	 */
	/**
	 * The connection manager INI file: the one found by getConnectionManagerINI, else the
	 * per-user path where it would be created. The file need not exist.
	 */
	public static File getConnectionManagerPath()
	{
		File ini = getConnectionManagerINI();
		return (ini != null) ? ini : new File(WinProfile.getWorkstationIDPath(true));
	}

	public static File getConnectionManagerINI()
	{
		// Off Win32 nothing is resolved, so this returns whatever the field already holds,
		// possibly null.
		if (Platform.isWin32())
		{
			if (m_connectionManagerINI == null)
			{
				synchronized (m_sync)
				{
					if (m_connectionManagerINI == null)
					{
						// per-user path
						File userFile = new File(WinProfile.getWorkstationIDPath(true));

						// per-machine path
						File machineFile = new File(WinProfile.getWorkstationIDPath(false));

						// The per-machine file wins when both exist, but when neither exists the
						// per-user file is created first.
						if (machineFile.exists())
						{
							m_connectionManagerINI = machineFile;
						}
						else if (userFile.exists())
						{
							m_connectionManagerINI = userFile;
						}
						else
						{
							// If neither file can be created, the per-user path is still cached
							// and returned even though that file does not exist.
							if (createConnectionManagerINI(userFile))
								m_connectionManagerINI = userFile;
							else if (createConnectionManagerINI(machineFile))
								m_connectionManagerINI = machineFile;
							else
							{
								// neither file could be created; fall back to the per-user path
								m_connectionManagerINI = userFile;
							}
						}
					}
				}
			}
		}

		return m_connectionManagerINI;
	}

	/**
	 * Gets the non-Windows configuration file.
	 */
	public static File getNonWindowsConfig() throws IOException
	{
		if (m_nonwinConfig == null)
		{
			synchronized (m_sync)
			{
				if (m_nonwinConfig == null)
				{
					cacheNonWindowsConfig();
				}
			}
		}

		return m_nonwinConfig;
	}
}
