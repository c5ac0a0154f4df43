/*
 * Reads the server's current time. push sends no arguments, and pop wraps the value from readTime
 * in a DateTime that getTime returns. Its command methods are protected, so only subclasses and
 * code in this package can call them.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdGetCurrentServerTime extends CommandMacro
{
    private DateTime m_time = null;

    /**
     * Returns null until pop has stored a reply.
     */
    public DateTime getTime()
    {
        return m_time;
    }

    protected boolean isRetrySupported()
    {
        return true;
    }

    protected void push(Command command) throws IOException
    {
    }

    protected void pop(Command command) throws IOException
    {
        m_time = new DateTime(command.readTime());
    }

    protected CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route=
        new CommandRoute(268435456, 0, 9, "SRVR_CMD_GET_CURRENT_SERVER_TIME");
}
