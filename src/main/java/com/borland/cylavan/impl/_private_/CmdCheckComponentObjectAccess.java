/*
 * Sends a component object access check to the server for one object, identified by component
 * GUID, class ID and object ID, together with the rights requested. push writes these four values,
 * and pop reads nothing back, so the call carries no returned data. The route is static and shared
 * by every instance.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdCheckComponentObjectAccess extends CmdMacroGlobalServiceCommand
{
	private GUID m_componentGUID;
	private int m_classID = -1;
	private int m_objectID = -1;
	private int m_nDesiredRights = -1;

	private static final CommandRoute m_route = new CommandRoute(16777216,
		                                           851968,
	                                               7,
	                                               "SRVC_CMD_COMPONENT_OBJECT_ACCESS_CHECK");

	public CmdCheckComponentObjectAccess(Server server,
	                                     GUID componentGUID,
	                                     int classID,
	                                     int objectID,
	                                     int rights)
	{
		// 65535 is passed to the base as it stands.
		super( server, 65535 );
		m_componentGUID = componentGUID;
		m_classID = classID;
		m_objectID = objectID;
		m_nDesiredRights = rights;
	}

	public boolean isRetrySupported()
	{
		// Retry is allowed without the edit-command check the delete and convert commands use.
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeGUID(m_componentGUID);
		// Object ID is written before class ID, the reverse of the constructor's argument order;
		// the lines here fix the wire order, so swapping them changes what is sent.
		cmd.writeInt (m_objectID);
		cmd.writeInt (m_classID);
		cmd.writeInt (m_nDesiredRights);
	}

	public void pop(Command cmd) throws IOException
	{
		// All the work gets done when the call returns, no need to read data or status
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
