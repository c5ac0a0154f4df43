/*
 * Sends a server command that sets properties on a named event handler: push writes the handler
 * name and then the property values, pop reads no reply, and retrying is always allowed.
 */
package com.cylavan;



import java.io.IOException;

public class CmdSetEventHandlerProps
	extends CmdMacroServerCommand
{
	private String m_handlerName = null;
	private String m_profileName = null;
	private String m_description = null;
	private PropertyValues m_propertyValues = null;
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 104, "SRVR_COMMAND_SET_EVENT_HANDLER_PROPERTIES");

	public CmdSetEventHandlerProps(Server server,									
								   String handlerName,
								   PropertyValues propertyValues)
	{
		super(server, 1);
		
		m_handlerName = handlerName;
		m_propertyValues = propertyValues;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeString(m_handlerName);
		// The property values follow the handler name in the request, so these two writes keep
		// this order.
		m_propertyValues.writeGuts(cmd);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute() { return m_route; }
}
