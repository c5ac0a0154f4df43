/*
 * Sends a project-open request and keeps the server's answer. push writes the client GUID, the
 * project and view IDs, then the view configuration. pop reads back a connection ID and an array
 * of component GUIDs, which the getters expose.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class Project_Cmd_Open extends CmdMacroGlobalServiceCommand
{
	int m_ID;
	GUID m_ClientID;
	int m_ProjectID;
	int m_nViewID;
	ViewConfiguration m_Config;
	int m_nConnectID;
	GUID[] m_ComponentGuids;

	private static final CommandRoute m_route = new CommandRoute(1073741824,
	                                                             0,
	                                                             1052,
	                                                             "SRVR_CMD_PROJECT_OPEN");

	public Project_Cmd_Open(Server server, GUID clientID, int newProjectID, int newViewID, ViewConfiguration viewConfig)
	{
		super(server, 0);

		m_ClientID = clientID;
		m_ProjectID = newProjectID;
		m_nViewID = newViewID;
		m_Config = viewConfig;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public boolean isRetrySupported()
	{
	    return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_ClientID);
		cmd.writeInt(m_ProjectID);
		cmd.writeInt(m_nViewID);
		// The configuration is written after the three fixed fields, so the receiver must read
		// them in this order.
		m_Config.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
		// Until pop runs, getConnectID returns 0 and getComponentGuids returns null.
		m_nConnectID = cmd.readInt();
		m_ComponentGuids = cmd.readGUIDArray();
	}

		public int getConnectID()
		{
			return m_nConnectID;
		}

		public GUID[] getComponentGuids()
		{
			return m_ComponentGuids;
		}
}
