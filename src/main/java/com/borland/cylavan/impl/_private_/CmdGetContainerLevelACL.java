/*
 * Requests the class-level ACL of a container. push writes the type code, the folder item ID and
 * the class ID in that order, and pop reads an existence flag followed by the ACE array into
 * public fields. Unlike the container ACL command, an out-of-range type throws
 * IllegalArgumentException with a localized message from Res.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetContainerLevelACL extends CommandMacro
{	
    private int m_folderItemID = -1;
    private int m_type = -1;
    private int m_classID = -1;

    public boolean m_exists = false;
    public ACEManager[] m_acl = null;

    public CmdGetContainerLevelACL(int type, int folderItemID, int classID)
    {
        m_folderItemID = folderItemID;
        m_type = type;
        m_classID = classID;
        // The type must be 0, 1 or 2. A value such as 3 throws here, before the object can be
        // used, so push never sends a type outside that set.
        if (m_type != 0 && m_type != 1 && m_type != 2)
            throw new IllegalArgumentException(Res.formatKey(Res.INVALID_ACL_CONTAINER_TYPE_FMT, new Object[] { new Integer(m_type) }));    
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeInt(m_type);
        command.writeInt(m_folderItemID);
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
        new CommandRoute(Integer.MIN_VALUE, 0, 10013, "PROJ_CMD_GET_CONTAINER_LEVEL_ACL");
}
