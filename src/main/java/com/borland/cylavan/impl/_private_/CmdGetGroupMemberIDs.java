/*
 * Fetches group membership data from a server, either for every group or for just one. The group
 * ID, -1 unless the second constructor sets it, is the only request argument, and it also decides
 * how pop parses the reply. Each group record is an ID, a parent ID and an int array of member
 * IDs, stored at the same index in three parallel arrays.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetGroupMemberIDs extends CmdMacroSecureServerCommand
{
    /**
     * -1 selects the all-groups reply, and passing -1 to the second constructor has the same
     * effect.
     */
    private int m_groupID = -1;
    private int m_nSize = -1;
    private int[] m_IDs = null;
    private int[] m_parentIDs = null;
    private int[][] m_memberIDs = null;

    public CmdGetGroupMemberIDs(Server server)
    {
        super(server, true);
    }

    public CmdGetGroupMemberIDs(Server server, int groupID)
    {
        this(server);
        m_groupID = groupID;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public int[] getIDs()
    {
        return m_IDs;
    }

    public int[] getParentIDs()
    {
        return m_parentIDs;
    }

    public int[][] getMemberIDs()
    { 
        return m_memberIDs;
    }

    /**
     * m_nSize must be set before this call because it sizes all three arrays; a negative size
     * would throw NegativeArraySizeException.
     */
    private void initializeIDArrays()
    {
        m_IDs = new int[m_nSize];
        m_parentIDs = new int[m_nSize];
        m_memberIDs = new int[m_nSize][];
    }

    private void popByIndex(Command command, int i) throws IOException
    {
        m_IDs[i] = command.readInt();
        m_parentIDs[i] = command.readInt();
        m_memberIDs[i] = command.readIntArray();
    }

    public void push(Command command) throws IOException
    {
        command.writeInt(m_groupID);
    }

    public void pop(Command command) throws IOException
    {
        // In the all-groups case, a reply count of 3 gives three-element arrays filled from three
        // records in order, and a count of 0 leaves the arrays empty.
        if (m_groupID == -1)
        {
            //First, initialize IDs, parentIDs and memberIDs -- get how many groups are on the server
            m_nSize = command.readInt();
            //Next, initialize arrays
            initializeIDArrays();
            //Now, pop all groups on the server
            for (int i = 0; i < m_nSize; i++)
            {
                popByIndex(command, i);
            }
            return;
        }
        //Only populate the first element of each array
        m_nSize = 1;
        // A single-group reply carries no count, so the size is fixed at one and the record goes
        // to index 0.
        initializeIDArrays();
        popByIndex(command, 0);
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route =
        new CommandRoute(1073741824, 0, 2060, "SRVR_CMD_GET_GROUP_MEMBERS");
}
