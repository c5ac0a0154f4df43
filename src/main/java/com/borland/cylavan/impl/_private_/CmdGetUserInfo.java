/*
 * Fetches account details into a MyUserAccount. The request carries no data, and pop hands the
 * whole reply to the UserMarshaller given at construction. getMyUserAccount returns the result, or
 * null before pop.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.UserMarshaller;

import java.io.IOException;

public class CmdGetUserInfo extends CommandMacro
{
    private MyUserAccount m_UserAccount;
    private UserMarshaller m_marshaller;

    private static final CommandRoute m_route =
            new CommandRoute(1073741824,
                                0,
                                2011,
                                "SRVR_CMD_GET_USER_PERSONAL_INFO");

    public CmdGetUserInfo(UserMarshaller marshaller)
    {
        m_marshaller = marshaller;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public MyUserAccount getMyUserAccount()
    {
        return m_UserAccount;
    }

    public void push(Command cmd)
            throws IOException
    {
        //No request data necessary
    }

    public void pop(Command cmd)
            throws IOException
    {
        //Get user info
        m_UserAccount = m_marshaller.readMyUserAccount(cmd);
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
