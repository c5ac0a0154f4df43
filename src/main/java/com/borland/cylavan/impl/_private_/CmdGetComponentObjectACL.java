/*
 * Fetches the ACL of a single object inside a component, identified by the component GUID, a class
 * ID and an object ID. push writes the GUID, then the object ID, then the class ID. pop reads an
 * existence flag and the ACE array into public fields.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdGetComponentObjectACL extends CmdMacroGlobalServiceCommand
{
    private GUID m_componentGUID;
    private int m_classID = -1;
    private int m_objectID = -1;

    public boolean m_exists = false;
    public ACEManager[] m_acl = null;

    public CmdGetComponentObjectACL(Server server, GUID componentGUID, int ClassID, int ObjectID)
    {
        super(server, 65535);
        m_componentGUID = componentGUID;
        m_classID = ClassID;
        m_objectID = ObjectID;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeGUID (m_componentGUID);
        // The object ID is sent before the class ID, the reverse of the constructor's argument
        // order, and the request layout depends on this sequence.
        command.writeInt(m_objectID);
        command.writeInt(m_classID);
    }

    public void pop(Command command) throws IOException
    {
        // m_exists and m_acl keep their defaults of false and null until this method runs.
        m_exists = command.readBoolean();
        m_acl = ACEManager.readACL(command);
        return;
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route=
        new CommandRoute(16777216, 851968, 5, "SRVC_CMD_GET_COMPONENT_OBJECT_ACL");
}
