/*
 * Captures the connection, session ID, view session ID and component class ID at construction and
 * later passes them to the four-argument execute, so subclasses supply only push, pop and a route.
 * Because the values are fixed when the object is built, a command built before a session or view
 * change still sends the old IDs.
 */
package com.cylavan;







import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Base for commands aimed at a component class. The connection, session and view session are
 * captured at construction, not at execute.
 */
public abstract class CmdMacroComponentServiceCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_viewSessionID = -1;
    private int m_componentClassID = -1;



    public CmdMacroComponentServiceCommand(Server server, View view, int componentClassID)
    {
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID() ;
        // A null view is sent as view session 0. Any other view must have a view session on this
        // server.
        m_viewSessionID = (view == null ) ? 0 : server.getViewSession( view ).getID() ;
        m_componentClassID = componentClassID;
    }

    public void execute()
    {
        execute( m_connection, m_sessionID, m_viewSessionID, m_componentClassID );
    }

}
