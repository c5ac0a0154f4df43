/*
 * Base for commands that act on the project component within a view. The constructor captures the
 * connection, session ID, view session ID and the server's project component ID, and execute
 * forwards all four. Subclasses add the payload, the reply handling and the route.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

abstract public class CmdMacroProjectSpecificCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_viewSessionID = -1;
    private int m_projectComponentID = -1;


    public CmdMacroProjectSpecificCommand(Server server, View view)
    {
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID() ;
        m_viewSessionID = server.getViewSession( view ).getID() ;
        // The target component is not passed in; it is looked up once from the server by
        // ServerComponentInfo.PROJECT and reused on each execute.
        m_projectComponentID = server.getComponentID(ServerComponentInfo.PROJECT);
    }

    public void execute()
    {
        execute( m_connection, m_sessionID, m_viewSessionID, m_projectComponentID );
    }

    abstract public void push( Command cmd ) throws IOException;
    abstract public void pop( Command cmd ) throws IOException;
    abstract public CommandRoute getCommandRoute();
}
