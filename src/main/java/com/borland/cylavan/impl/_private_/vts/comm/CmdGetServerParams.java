/*
 * Fetches server parameters as a command macro with an empty request: push sends nothing, and pop
 * reads the global revision level, server GUID, build, build description and last API revision
 * string into fields exposed by the getters. The getters return defaults until pop has run. Retry
 * is off, and every instance shares one static CommandRoute.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

class CmdGetServerParams
    extends CommandMacro
{
    public int getGlobalRevisionLevel()
    {
        return m_globalRevisionLevel;
    }

    public GUID getServerGuid()
    {
        return m_serverGuid;
    }

    public String getServerBuild()
    {
        return m_serverBuild;
    }

    public String getServerBuildDescription()
    {
        return m_serverDescription;
    }

    public String getCommandAPIRevision()
    {
        return m_lastAPIRevision;
    }


    public
    CmdGetServerParams()
    {
    }

    protected boolean
    isRetrySupported()
    {
        // Returning false keeps this command from being retried.
        return false;
    }

    protected void
    push(Command command) throws IOException
    {
    }

    protected void
    pop(Command command) throws IOException
    {
        // The read order must match the order of the fields in the server's reply.
        m_globalRevisionLevel = command.readInt();
        m_serverGuid = command.readGUID();

        m_serverBuild = command.readString();

        m_serverDescription = command.readString();

        m_lastAPIRevision = command.readString();
    }

    protected CommandRoute
    getCommandRoute()
    {
        return m_route;
    }

    private int m_globalRevisionLevel;
    private GUID m_serverGuid;
    private String m_serverBuild;
    private String m_serverDescription;
    private String m_lastAPIRevision;

    /**
     * One route serves every instance; its numeric arguments are passed on as given.
     */
    private static final CommandRoute m_route = new CommandRoute(0x10000000, 0, 3, "SRVR_CMD_GET_SERVER_PARAMS");
}
