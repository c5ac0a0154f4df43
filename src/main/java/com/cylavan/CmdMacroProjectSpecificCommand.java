/*
 * Gathers the connection, session ID, the view's session ID and the project component ID at
 * construction, and passes them to the four-argument execute later. There is no null check on the
 * view here, unlike CmdMacroComponentServiceCommand, which sends view session 0 for a null view.
 */
package com.cylavan;







import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
 * Base for commands sent to the server's PROJECT component within a view.
 */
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
        // The project component ID is looked up once, at construction.
        m_projectComponentID = server.getComponentID(ServerComponentInfo.PROJECT);
    }

    public void execute()
    {
        execute( m_connection, m_sessionID, m_viewSessionID, m_projectComponentID );
    }

}
