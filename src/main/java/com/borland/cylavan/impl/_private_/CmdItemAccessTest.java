package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Asks the server whether the given permissions are granted on one item.
 */
public class CmdItemAccessTest extends CommandMacro
{
    /**
     * The -1 defaults are always overwritten by the constructor.
     */
    private int m_itemID = -1;
    private int m_permissions = -1;
    /**
     * Public and read directly by callers; false until pop has run.
     */
    public boolean m_granted;

    private static final CommandRoute m_route = 
        new CommandRoute(Integer.MIN_VALUE,
                          0, 
                          10018, 
                          "PROJ_CMD_ITEM_ACCESS_TEST");

    public CmdItemAccessTest(int itemID, int permissions)
    {
        m_itemID = itemID;
        m_permissions = permissions;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd)
        throws IOException
    {
        // First write out the item to check against
        cmd.writeInt(m_itemID);

        // Also write out the permissions for which to test the item against
        cmd.writeInt(m_permissions);
    }

    //from CommandMacro
    public void pop(Command cmd)
        throws IOException
    {
        // Whether the requested permissions are granted
        m_granted = cmd.readBoolean();
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
