/*
 * Command that sends the client GUID and a connection ID to close a project connection, expects no
 * reply data, and may always be retried.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Close a connection between a client and server view of a project.
 */
public class Project_Cmd_Close extends CommandMacro
{
    private GUID m_ClientID;
    private int m_ConnectID;

    /**
     * Shared by all instances; getCommandRoute returns it.
     */
    private static final CommandRoute m_route = new CommandRoute(
        0x40000000, 0, 1053, "SRVR_CMD_PROJECT_CLOSE" );

    public Project_Cmd_Close( GUID    ClientID,
                                int     ConnectID )
    {
        m_ClientID = ClientID;
        m_ConnectID = ConnectID;
    }

    public boolean isRetrySupported()
    {
        return true;
    }
    /**
     * The GUID is written before the int; this order is the request layout.
     */
    public void push( Command com ) throws IOException
    {
        com.writeGUID( m_ClientID );
        com.writeInt( m_ConnectID );
    }
    public void pop( Command com ) throws IOException
    {
        //  nothing expected
    }
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
