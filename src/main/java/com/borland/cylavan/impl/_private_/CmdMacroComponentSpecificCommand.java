/*
 * Base for commands aimed at one component instance. Construction captures the connection, session
 * ID, view session ID and component ID, and execute forwards them in that order. Subclasses write
 * the payload, read the reply and name the route.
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

public abstract class CmdMacroComponentSpecificCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_viewSessionID = -1;
    private int m_componentID = -1;

    public CmdMacroComponentSpecificCommand(Server server, View view, int componentID)
    {
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID() ;
        // Unlike the component-service base, there is no null-view branch here, so callers pass a
        // view whose view session the server can look up.
        m_viewSessionID = server.getViewSession( view ).getID() ;
        m_componentID = componentID;
    }

    public void execute()
    {
        execute( m_connection, m_sessionID, m_viewSessionID, m_componentID );
    }

    abstract public void push( Command cmd ) throws IOException;
    abstract public void pop( Command cmd ) throws IOException;
    abstract public CommandRoute getCommandRoute();
}
