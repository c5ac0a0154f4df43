/*
 * Fetches a component's access control list by GUID through the global-service command base,
 * passing 65535 as the base's second argument. push sends only the GUID. pop reads an existence
 * flag and then the list through ACEManager.readACL. Both results go into public fields that stay
 * false and null until a reply has been read.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Get the access control list of a component, identified by GUID.
 **/  
public class CmdGetComponentACL extends CmdMacroGlobalServiceCommand
{
    private GUID m_componentGUID;
    private int m_type = -1;

    public boolean m_exists = false;
    public ACEManager[] m_acl = null;

    public CmdGetComponentACL(Server server, GUID componentGUID)
    {
        super(server, 65535);
        m_componentGUID = componentGUID;
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeGUID(m_componentGUID);
    }

    public void pop(Command command) throws IOException
    {
        // The boolean comes before the ACL in the reply, so these two reads must stay in this
        // order.
        m_exists = command.readBoolean();
        m_acl = ACEManager.readACL(command);
        return;
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route=
        new CommandRoute(16777216, 851968, 1, "SRVC_CMD_GET_COMPONENT_ACL");
}
