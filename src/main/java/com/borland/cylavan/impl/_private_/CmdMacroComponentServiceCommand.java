/*
 * Base for commands aimed at a class of server components. The constructor captures the server's
 * connection, session ID, view session ID and class ID, and execute passes all four to the
 * inherited execute. Subclasses supply only the payload, the reply parsing and the route.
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

public abstract class CmdMacroComponentServiceCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_viewSessionID = -1;
    private int m_componentClassID = -1;


    public CmdMacroComponentServiceCommand(Server server, View view, String className)
    {
        // Resolves the class name to its numeric ID through the server, then reuses the int
        // constructor's setup.
        this( server, view, server.getClassID( className ) );
    }

    public CmdMacroComponentServiceCommand(Server server, View view, int componentClassID)
    {
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID() ;
        // A null view is allowed and is sent as view session ID 0.
        m_viewSessionID = (view == null ) ? 0 : server.getViewSession( view ).getID() ;
        m_componentClassID = componentClassID;
    }

    public void execute()
    {
        execute( m_connection, m_sessionID, m_viewSessionID, m_componentClassID );
    }

    abstract public void push( Command cmd ) throws IOException;
    abstract public void pop( Command cmd ) throws IOException;
    abstract public CommandRoute getCommandRoute();
}
