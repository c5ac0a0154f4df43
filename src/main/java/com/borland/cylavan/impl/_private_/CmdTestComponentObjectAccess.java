/*
 * Sends a component GUID, an object ID, a class ID and a rights value to the global service, and
 * stores the server's yes-or-no answer in the public m_granted field. pop reads one boolean.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
*
 * Checks whether the requested level of access is granted to the
 * logged in user for the specified component object
 */
public class CmdTestComponentObjectAccess
	extends CmdMacroGlobalServiceCommand
{
	private GUID m_componentGUID;
	private int m_classID = -1;
	private int m_objectID = -1;
	private int m_nDesiredRights = -1;
	/**
	 * This field is public and stays false until pop runs, so a caller that reads it before the
	 * command completes sees false.
	 */
	public boolean m_granted = false;

	public CmdTestComponentObjectAccess(Server s, GUID componentGUID, int classID, int objectID, int desiredRights)
	{
		super( s, 65535 );
		m_componentGUID = componentGUID;
		m_classID = classID;
		m_objectID = objectID;
		m_nDesiredRights = desiredRights;
	}
	public boolean isRetrySupported()
	{
		return true;
	}
	public void push(Command cmd)
		throws IOException
	{
		cmd.writeGUID(m_componentGUID);
		// The object ID is written before the class ID, the reverse of the constructor parameter
		// order, so callers still pass the class ID first.
		cmd.writeInt(m_objectID);
		cmd.writeInt(m_classID);
		cmd.writeInt(m_nDesiredRights);
	}
	public void pop(Command cmd)
		throws IOException
	{
		m_granted = cmd.readBoolean();
	}

	private static final CommandRoute m_route = new CommandRoute(16777216, 851968, 8, "SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST");
	public CommandRoute getCommandRoute() { return m_route; }
}
