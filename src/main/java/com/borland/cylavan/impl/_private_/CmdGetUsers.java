/*
 * Requests user records for a given user ID and reads them into a UserInfo array. push sends only
 * the ID. pop reads a count followed by that many records, each parsed by UserInfo.readUserInfo,
 * and getUsers returns the array, or null before pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.UserInfo;

import java.io.IOException;

public class CmdGetUsers extends CmdMacroGlobalServiceCommand
{
    private UserInfo[] m_users = null;
    /**
     * -1 is only the field default; the constructor always overwrites it.
     */
    private int m_nUserID = -1; //ID of the user to request

    private static final CommandRoute m_route =
            new CommandRoute(1073741824,
                                0,
                                2024,
                                "SRVR_CMD_GET_USER_INFO");

    public CmdGetUsers(Server server, int nUserID)
    {
        super(server, 65535);
        m_nUserID = nUserID;
    }

    public UserInfo[] getUsers()
    {
        return m_users;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    //from CommandMacro
    public void push(Command cmd)
            throws IOException
    {
        //User ID for which to get users info.
        cmd.writeInt(m_nUserID);
    }

    //from CommandMacro
    public void pop(Command cmd)
            throws IOException
    {
        //Get resultant users Info.
        int cUsers = cmd.readInt();
        // A reply count of zero yields an empty array rather than null.
        m_users = new UserInfo[cUsers];
        for(int i = 0; i < cUsers; i++)
        {
            UserInfo userInfo = new UserInfo();
            // Each UserInfo consumes its own fields from the stream, so the records must be read
            // strictly in order.
            userInfo.readUserInfo(cmd);
            m_users[i] = userInfo;
        }
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
