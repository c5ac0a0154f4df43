/*
 * Sends a purge-control request to the server: push writes the caller's control code as one int,
 * and pop reads a single int status from the reply, which getPurgeStatus then returns.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class ServerCommandPurgeControl extends CmdMacroServerCommand
{
    public ServerCommandPurgeControl( Server itsServer, int nControlCode )
    {
        super( itsServer, 1 );
        m_nControlCode = nControlCode;
    }

    protected CommandRoute getCommandRoute()
    {
        // Only the route flag comes from inherited state; the other route values are fixed for
        // this command.
        return new CommandRoute( m_commandRouteFlag, 0, 2051, "SRVR_CMD_PURGE_CONTROL" );
    }

    protected void pop( Command command) throws IOException
    {
        m_nPurgeStatus = command.readInt();
    }

    protected void push( Command command ) throws IOException
    {
        command.writeInt( m_nControlCode );
    }

    protected boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }

    public  int     getPurgeStatus()
    {
        return m_nPurgeStatus;
    }

    private int     m_nControlCode;
    /**
     * Holds Java's default 0 until pop has read a reply.
     */
    private int     m_nPurgeStatus;
}
