/*
 * Thin wrapper that stores, on the Server it is given, the user and the time recorded for the
 * session's later commands.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.DateTime;

/**
 * Has the following commands of this session recorded under another user and at another time,
 * as a loader does when it replays exported history: the user and time travel with each command
 * of the session's connection.
 */
public final class ImpersonateUser
{
    private final Server m_server;

    public ImpersonateUser(Server server)
    {
        m_server = server;
    }

    /**
     * Starts afresh: until they are set, commands carry the logged-on user and the server's time.
     */
    public void enableImpersonation()
    {
        m_server.setCommandTime(0);
        m_server.setCommandUser(null);
    }

    public void setCommandUser(User user)
    {
        m_server.setCommandUser(user);
    }

    public void setCommandTime(DateTime time)
    {
        // The DateTime is converted with toOATime before it reaches the server; a null time throws
        // NullPointerException.
        m_server.setCommandTime(time.toOATime());
    }
}
