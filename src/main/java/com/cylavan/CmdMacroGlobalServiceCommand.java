/*
 * Fixes the connection, session ID and component class ID at construction, and the no-argument
 * execute sends them with a view session of 0. Subclasses such as CmdGetFieldTypeLimits pass their
 * scope as the component class ID and can reach the server through the public m_server field.
 */
package com.cylavan;






import com.borland.cylavan.impl.util.GUID;

/**
 * Base for commands with no view. The second constructor argument is always the component class
 * ID, whatever subclasses name it.
 */
abstract public class CmdMacroGlobalServiceCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_componentClassID = -1;
    /**
     * Public so that subclasses and callers can reach the server.
     */
    public Server m_server = null;

    public CmdMacroGlobalServiceCommand(Server server, int componentClassID)
    {
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID() ;
        m_componentClassID = componentClassID;
        m_server = server;
    }

    public void execute()
    {
        // The view session is always sent as 0.
        execute( m_connection, m_sessionID, 0, m_componentClassID );
    }
}
