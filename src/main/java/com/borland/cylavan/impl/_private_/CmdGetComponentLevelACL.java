/*
 * Asks for the class-level ACL of a component by sending its GUID followed by a class ID. It then
 * reads an existence flag and an ACE array from the reply. The request and reply match the
 * component-wide ACL command except for the extra class ID, and only pop sets the public result
 * fields.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Get the class level access control list of a component, identified by GUID.
 **/  
public class CmdGetComponentLevelACL extends CmdMacroGlobalServiceCommand
{
    private GUID m_componentGUID;
    /**
     * Starts at -1, but the only constructor always overwrites it with the caller's value.
     */
    private int m_classID = -1;

    public boolean m_exists = false;
    public ACEManager[] m_acl = null;

    public CmdGetComponentLevelACL(Server server, GUID componentGUID, int classID)
    {
        super(server, 65535);
        m_componentGUID = componentGUID;
        m_classID = classID;
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeGUID(m_componentGUID);
        // The class ID must follow the GUID, because the request layout depends on this order.
        command.writeInt(m_classID);
    }

    public void pop(Command command) throws IOException
    {
        m_exists = command.readBoolean();
        m_acl = ACEManager.readACL(command);
        return;
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route=
        new CommandRoute(16777216, 851968, 3, "SRVC_CMD_GET_COMPONENT_LEVEL_ACL");
}
