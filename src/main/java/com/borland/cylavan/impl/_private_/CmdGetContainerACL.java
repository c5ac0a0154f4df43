/*
 * Requests the ACL of a container identified by a type code and a folder item ID, sending the type
 * first. The constructor accepts only types 0, 1 and 2 and reports any other value through
 * Assert.internalError. pop then fills the public fields with an existence flag and the ACE array.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;

public class CmdGetContainerACL extends CommandMacro
{   
    private int m_folderItemID = -1;
    private int m_type = -1;

    public boolean m_exists = false;
    public ACEManager[] m_acl = null;

    public CmdGetContainerACL(int type, int folderItemID)
    {
        m_folderItemID = folderItemID;
        m_type = type;
        // The check runs after both fields are assigned, so the message can quote the rejected
        // value; for example, type 5 yields text ending in "m_type=5.".
        if (m_type != 0 && m_type != 1 && m_type != 2)
            Assert.internalError("CmdGetContainerACL.CmdGetContainerACL(), " + "m_type=" + m_type + ".");            
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command command) throws IOException
    {
        command.writeInt(m_type);
        command.writeInt(m_folderItemID);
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
        new CommandRoute(Integer.MIN_VALUE, 0, 10011, "PROJ_CMD_GET_CONTAINER_ACL");
}
