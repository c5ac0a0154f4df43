package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Fetches the values of the named properties of one event handler.
 */
public class CmdGetEventHandlerProps extends CmdMacroServerCommand
{
    private String[] m_props = null;
    private String m_name = null;
    private PropertyValues m_propertyValues;

    /**
     * Constructor for getting event handler properties.
     * @param server  Server to get the properties from.
     * @param name    Name of the event handler to get properties from.
     * @param props   An array of property names to get.
     */
    public CmdGetEventHandlerProps( Server server, String name, String[] props )
    {
        super( server, 0 );

        m_name  = name;
        m_props = props;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public PropertyValues getPropertyValues()
    {
        // Returns null until pop has run.
        return m_propertyValues;
    }

    public void push( Command command )
        throws IOException
    {
        // The handler name goes before the property-name array; the array is written as passed.
        command.writeString( m_name );
        command.writeStringArray( m_props );
    }

    public void pop( Command command )
        throws IOException
    {
        // A new PropertyValues object each time, so a retried reply starts from an empty object.
        m_propertyValues = new PropertyValues();
        m_propertyValues.readGuts( command );
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Instance field, built after the superclass constructor from m_commandRouteFlag.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 103,
            "SRVR_COMMAND_GET_EVENT_HANDLER_PROPERTIES");
}
