package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Lists the IDs and names of users, groups or both; with deleted set, it also learns which entries
 * are still current.
 */
public class CmdGetUsersAndGroups extends CmdMacroGlobalServiceCommand
{
    private int[]       m_ids;
    private String[]    m_names;
    private boolean[]   m_isCurrent = null;
    private int         m_which;
    private boolean     m_deleted;

    /**
     * Bit flags for which; USERSANDGROUPS is 1 | 2 = 3.
     */
    public static final int USERSONLY       = 1;
    public static final int GROUPSONLY      = 2;
    public static final int USERSANDGROUPS  = USERSONLY | GROUPSONLY;

    private static final CommandRoute m_route =
            new CommandRoute(1073741824,
                                0,
                                2001,
                                "SRVR_CMD_GET_USERS_AND_GROUPS");

    public CmdGetUsersAndGroups(Server server, int which, boolean deleted)
    {
        super(server, 65535);
        m_which = which;
        m_deleted = deleted;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public int[] getIDs()
    {
        return m_ids;
    }

    public String[] getNames()
    {
        return m_names;
    }

    /**
     * Builds an ID to name map from the parallel arrays, so pop must have run first. A repeated ID
     * keeps the last name.
     */
    public Hashtable getIDtoNameMap()
    {
        Hashtable result;
        int len = m_ids.length;
        result = new Hashtable(len);
        for(int i = 0; i < len; i++)
        {
            result.put(new Integer(m_ids[i]), m_names[i]);
        }
        return result;
    }

    //from CommandMacro
    public void push(Command cmd)
            throws IOException
    {
        cmd.writeInt(m_which);
        // the protocol flag has the opposite meaning of m_deleted
        cmd.writeBoolean(!m_deleted);
    }

    //from CommandMacro
    public void pop(Command cmd)
            throws IOException
    {
        // The reply holds all IDs, then a name count and all names in the same order, so index i
        // in both arrays is the same entry.
        int count = cmd.readInt();
        m_ids = new int[count];
        for(int i = 0; i < count; i++)
        {
            m_ids[i] = cmd.readInt();
        }
        int namecount = cmd.readInt();
        // A name count that differs from the ID count is reported as an internal error.
        if(namecount != count)
        {
            StringBuffer msg = new StringBuffer();
            msg.append("CmdGetUsersAndGroups.pop(), namecount="); msg.append(namecount);
            msg.append(", count="); msg.append(count);
            msg.append(".");
            Assert.internalError(msg.toString());
        }
        m_names = new String[namecount];
        for(int i = 0; i < namecount; i++)
        {
            String name = cmd.readString();
            m_names[i] = name;
        }
        // The status list is present only when the server supports 1.14 and deleted entries were
        // requested; otherwise m_isCurrent stays null.
        if(cmd.supports((short)100, "1.14") && m_deleted)
        {
            int statusCount = cmd.readInt();
            if(namecount != count)
            {
                StringBuffer msg = new StringBuffer();
                msg.append("CmdGetUsersAndGroups.pop(), statuscount="); msg.append(statusCount);
                msg.append(", count="); msg.append(count);
                msg.append(".");
                Assert.internalError(msg.toString());
            }
            // Sized by the ID count so it lines up with getIDs and getNames.
            m_isCurrent = new boolean[count];
            for(int i = 0; i < statusCount; i++)
            {
                short status = cmd.readShort();
                m_isCurrent[i]= (status != 0);
            }
        }
    }

    /**
     * Whether or not the user or group is "current" in the server.
     * Note: server only answers this question if the public API function forces it to check
     * using the protocol in order to provide correct information.  Otherwise, just assume they're all good.
     *
     * @param index index of the ID/Name entry to return "current" for
     * @return boolean telling whether or not the entry is current in the server.
     */
    public boolean isCurrent(int index)
    {
        if(!m_deleted) return true;  // we're not being probed for deleted entries
        if(null != m_isCurrent)
        {
            if(index < 0 || index >= m_isCurrent.length)
            {
                StringBuffer msg = new StringBuffer();
                msg.append("CmdGetUsersAndGroups.isCurrent(), index="); msg.append(index);
                msg.append("; length="); msg.append(m_isCurrent.length);
                Assert.internalError(msg.toString());
            }
            return m_isCurrent[index];
        }
        else
        {
            // Reached when deleted entries were requested but the reply carried no status list.
            Assert.internalError("CmdGetUsersAndGroups.isCurrent(), m_isCurrent=null");
            return false;  // for compiler
        }
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
