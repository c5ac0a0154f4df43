package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * Reads the description and property values of one named profile of an event handler.
 */
public class CmdGetEventHandlerProfile extends CmdMacroServerCommand
{

    private String m_handlerName = null;
    private String m_profileName = null;
    private String m_description = null;
    private PropertyValues m_propertyValues = null;

    /**
     * Constructor for getting the event handler profile.
     *
     * @param server  Server to get the properties from.
     * @param name    Name of the event handler to get properties from.
     * @param profileName Name of the event handler profile.
     */
    public CmdGetEventHandlerProfile( Server server, String name, String profileName )
    {
        super( server, 0 );
        m_handlerName = name;
        m_profileName = profileName;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public String getDescription()
    {
        return m_description;
    }

    public PropertyValues getPropertyValues()
    {
        return m_propertyValues;
    }

    public void push( Command command )
        throws IOException
    {
        // The handler name is sent before the profile name.
        command.writeString( m_handlerName );
        command.writeString( m_profileName );
    }

    public void pop( Command command )
        throws IOException
    {
        // A fresh PropertyValues is created on each pop, so a retried reply is not merged into an
        // earlier partial read.
        m_propertyValues = new PropertyValues();
        // The description comes before the property values in the reply.
        m_description = command.readString();
        m_propertyValues.readGuts( command );
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    /**
     * Instance field because it reads m_commandRouteFlag. It is initialized after the superclass
     * constructor has run.
     */
    private final CommandRoute m_route =
        new CommandRoute(m_commandRouteFlag, 0, 105,
            "SRVR_COMMAND_GET_EVENT_HANDLER_PROFILE");
}
