/*
 * Base for commands sent to a component class without a view. execute forwards the captured
 * connection and session ID, with view session 0 and the class ID. It also offers helpers that
 * write a property as id, type code and value, which subclasses can call from push.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

abstract public class CmdMacroGlobalServiceCommand extends CommandMacro
{
    private Connection m_connection = null;
    private GUID m_sessionID = null;
    private int m_componentClassID = -1;
    /**
     * Public so subclasses and callers can reach the server the command was built for.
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
        execute( m_connection, m_sessionID, 0, m_componentClassID );
    }

    abstract public void push( Command cmd ) throws IOException;
    abstract public void pop( Command cmd ) throws IOException;
    abstract public CommandRoute getCommandRoute();

    // each push writes the property id, a value type code, then the value
    public void pushInt(Command cmd, int id, int newValue) throws IOException
    {
        cmd.writeInt( id );
        // For example, pushInt(cmd, 7, 42) writes 7, 1, 42.
        cmd.writeInt( 1 );
        cmd.writeInt( newValue );
    }

    public void pushTime(Command cmd, int id, DateTime newValue) throws IOException
    {
        cmd.writeInt( id );
        cmd.writeInt( 3 );
        // The date is converted with toOATime before writing, so the receiver gets that form
        // rather than the DateTime object.
        cmd.writeTime( newValue.toOATime() );
    }

    public void pushString(Command cmd, int id, String newValue) throws IOException
    {
        cmd.writeInt(id);
        cmd.writeInt(4);
        cmd.writeString(newValue);
    }

}
