/*
 * Sends an event handler's name, profile name, description and property values to the server as
 * one server command, and reads nothing back. The constructor stores the arguments, and push
 * writes them in a fixed order when the command is sent.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetEventHandlerProfile
	extends CmdMacroServerCommand
{
	private String m_handlerName = null;
	private String m_profileName = null;
	private String m_description = null;
	private PropertyValues m_propertyValues = null;
	/**
	 * Built per instance from the inherited m_commandRouteFlag; as an instance field initializer
	 * it runs after the super constructor call, so it sees whatever that call left in the flag.
	 */
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 106, "SRVR_COMMAND_SET_EVENT_HANDLER_PROFILE");

	public CmdSetEventHandlerProfile(Server server, 
									 String handlerName,
									 String profileName,
									 String description,
									 PropertyValues propertyValues)
	{
		super(server, 1);
		
		m_handlerName = handlerName;
		m_profileName = profileName;
		m_description = description;
		m_propertyValues = propertyValues;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeString(m_handlerName);
		cmd.writeString(m_profileName);
		cmd.writeString(m_description);
		// The property values follow the three strings, so m_propertyValues must be non-null here
		// or this call throws NullPointerException.
		m_propertyValues.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute() { return m_route; }
}
