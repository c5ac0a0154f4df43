/*
 * Sends a project type code to the server and reads back one boolean, which isAvailable returns.
 * isAvailable is false until pop has run, and retries follow the inherited edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdInitializeForeignAccess extends CmdMacroServerCommand
{
    private int m_projectType;
    private boolean m_bAvailable;

    /**
     * Built per instance after super(server, 2) has run, so it sees m_commandRouteFlag as the
     * superclass set it.
     */
    private final CommandRoute m_route =
            new CommandRoute(m_commandRouteFlag,
                    0,
                    9038,
                    "SRVR_CMD_INITIALIZE_FOREIGN_ACCESS");


    public CmdInitializeForeignAccess(Server server, int projectType)
    {
        super(server, 2);
        m_projectType = projectType;
    }

    public boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    public boolean isAvailable() { return m_bAvailable; }

    //from CommandMacro
    public void push(Command cmd) throws IOException
    {
        cmd.writeInt(m_projectType);
    }

    //from CommandMacro
    public void pop(Command cmd) throws IOException
    {
        // The whole reply is this single boolean.
        m_bAvailable = cmd.readBoolean();
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
