/*
 * Sends a project INI string and a user name to the server and reads back four arrays: project
 * names, child counts, project IDs and working folders. The getters return these arrays exactly as
 * read, and null until pop runs.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetVSSProjectTree extends CmdMacroServerCommand
{
    private String m_projectINI;
    private String m_userName;

    private String[] m_projectNames;
    private int[]    m_childCounts;
    private String[] m_vssProjectIDs;
    private String[] m_vssWorkingFolders;

    /**
     * An instance field, not static, because it reads m_commandRouteFlag. Instance initializers
     * run after super(server, 2) returns, so the value seen is the one the superclass set up.
     */
    private final CommandRoute m_route =
            new CommandRoute(m_commandRouteFlag,
                    0,
                    9036,
                    "SRVR_CMD_GET_VSS_PROJECT_TREE");

    public CmdGetVSSProjectTree(Server server, String projectINI, String userName)
    {
        super(server, 2);
        m_projectINI = projectINI;
        m_userName = userName;
    }

    public boolean isRetrySupported()
    {
        // Whether a retry is allowed is decided by the inherited edit-command rule rather than
        // fixed here.
        return isRetrySupportedForEditCommand();
    }

    public String[] getProjectNames() { return m_projectNames; }
    public int[] getProjectChildCounts() { return m_childCounts; }
    public String[] getProjectIDs() { return m_vssProjectIDs; }
    public String[] getWorkingFolders() { return m_vssWorkingFolders; }

    //from CommandMacro
    public void push(Command cmd) throws IOException
    {
        cmd.writeString(m_projectINI);
        cmd.writeString(m_userName);
    }

    //from CommandMacro
    public void pop(Command cmd) throws IOException
    {
        // The four arrays are read in the order the server writes them, so reordering these lines
        // would misparse the reply.
        m_projectNames = cmd.readStringArray();
        m_childCounts = cmd.readIntArray();
        m_vssProjectIDs = cmd.readStringArray();
        m_vssWorkingFolders = cmd.readStringArray();
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
