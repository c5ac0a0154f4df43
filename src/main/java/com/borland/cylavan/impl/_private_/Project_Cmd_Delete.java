/*
 * Command that sends a delete-project request with no arguments and reads no reply data; only its
 * route gives it meaning, and retry follows CommandMacro's rule for edit commands.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class Project_Cmd_Delete extends CommandMacro
{
    private static final CommandRoute m_route = new CommandRoute(
        0x80000000, 0, 10083, "PROJ_CMD_DELETE_PROJECT" );

    public Project_Cmd_Delete()
    {
    }
    public boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }
    public void push( Command com ) throws IOException
    {
    }
    public void pop( Command com ) throws IOException
    {
    }
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
