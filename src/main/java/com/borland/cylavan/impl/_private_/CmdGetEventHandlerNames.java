/*
 * Lists the event handlers known to a server. push sends nothing, and pop reads two string arrays,
 * names first and then descriptions, which the getters return. The route is an instance field so
 * that it can read the m_commandRouteFlag inherited from CmdMacroServerCommand.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdGetEventHandlerNames extends CmdMacroServerCommand
{
    private String[] m_names = null;
    private String[] m_descriptions = null;

    public CmdGetEventHandlerNames( Server server )
    {
        super( server, 0 );
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    /**
     * @return an array containing the handler names.
     */
    public String[] getNames()
    {
        return m_names;
    }

    /**
     * @return an array containing the handler descriptions.
     */
    public String[] getDescriptions()
    {
        return m_descriptions;
    }

    public void push( Command command ) throws IOException
    {
    }

    public void pop( Command command ) throws IOException
    {
        m_names = command.readStringArray();
        // Descriptions follow names in the reply, so the two reads must keep this order.
        m_descriptions = command.readStringArray();
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Java runs this initializer after the superclass constructor returns, so the inherited flag
     * already holds whatever that constructor set.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 109,
            "SRVR_COMMAND_GET_EVENT_HANDLER_NAMES");
}
