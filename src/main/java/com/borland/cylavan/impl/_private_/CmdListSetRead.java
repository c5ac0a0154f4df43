/*
 * Sends a list of item IDs with a flag that marks them read or unread, and expects no reply data.
 * The single-ID constructor wraps its ID in a one-element array. Either way, push always writes an
 * int array followed by the boolean.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdListSetRead extends CommandMacro
{
    private int[] m_itemIDs;
    private boolean m_bSetAsRead = false;

    private static final CommandRoute m_route = 
        new CommandRoute(Integer.MIN_VALUE, 
                          65536, 
                          1014,
                          "PROJ_CMD_LIST_SET_READ");

    public CmdListSetRead(int itemID, boolean bSetAsRead)
    {
        m_itemIDs = new int[] {itemID};
        m_bSetAsRead = bSetAsRead;
    }

    public CmdListSetRead(int[] itemIDs, boolean bSetAsRead)
    {
        // The array is stored as passed, without a copy, so any change the caller makes before
        // push is what gets sent.
        m_itemIDs = itemIDs;
        m_bSetAsRead = bSetAsRead;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd) throws IOException
    {
        cmd.writeIntArray(m_itemIDs);
        cmd.writeBoolean(m_bSetAsRead);
    }

    //from CommandMacro
    public void pop(Command cmd) throws IOException
    {
        // Nothing to read
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
