/*
 * Lists the profiles defined for one event handler. push sends the handler name, and pop reads the
 * profile names and then their descriptions as two string arrays. Both results stay null until pop
 * runs, and the route is built per instance from the inherited m_commandRouteFlag.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetEventHandlerProfileNames extends CmdMacroServerCommand
{
    private String m_handlerName = null;
    private String[] m_names = null;
    private String[] m_descriptions = null;

    public CmdGetEventHandlerProfileNames( Server server, String handlerName )
    {
        super( server, 0 );
        m_handlerName = handlerName;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    /**
     * @return an array containing the profile names.
     */
    public String[] getNames()
    {
        return m_names;
    }

    /**
     * @return an array containing the profile descriptions.
     */
    public String[] getDescriptions()
    {
        return m_descriptions;
    }

    public void push( Command command )
        throws IOException
    {
        // The handler name given at construction is the command's only argument.
        command.writeString( m_handlerName );
    }

    public void pop( Command command )
        throws IOException
    {
        m_names = command.readStringArray();
        m_descriptions = command.readStringArray();
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Not static, because the route depends on the inherited m_commandRouteFlag, which is set by
     * the time the superclass constructor has returned.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 107,
            "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE_NAMES");
}
