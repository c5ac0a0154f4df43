package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;
import java.io.IOException;

/**
 * Has the server record the following commands of this session under another user and at
 * another time, as a loader does when it replays exported history. Each change is sent to the
 * server at once; the server refuses it without the right to impersonate.
 */
public final class ImpersonateUser
{
    private final Server m_server;
    private int m_userID = -1;
    private double m_time = 0;

    public ImpersonateUser(Server server)
    {
        m_server = server;
    }

    public void enableImpersonation()
    {
        send();
    }

    public void setCommandUser(User user)
    {
        m_userID = user == null ? -1 : user.getID();
        send();
    }

    public void setCommandTime(DateTime time)
    {
        m_time = time == null ? 0 : time.toOATime();
        send();
    }

    private void send()
    {
        new CmdMacroSecureServerCommand(m_server, true)
        {
            public boolean isRetrySupported()
            {
                return true;
            }

            public void push(Command cmd) throws IOException
            {
                cmd.writeInt(m_userID);
                cmd.writeTime(m_time);
            }

            public void pop(Command cmd) throws IOException
            {
            }

            CommandRoute getCommandRoute()
            {
                return new CommandRoute(0x40000000, 0, 2060, "SRVR_CMD_SET_IMPERSONATION");
            }
        }.execute();
    }
}
