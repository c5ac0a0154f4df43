/*
 * Deletes one profile of a named event handler on the server, writing the handler name then the
 * profile name and reading nothing back. The route is built per instance rather than static
 * because its first value comes from m_commandRouteFlag.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdDeleteEventHandlerProfile extends CmdMacroServerCommand
{
	private String m_handlerName = null;
	private String m_profileName = null;

	/**
	 * Field initialisers run after super(...) returns, so m_commandRouteFlag already holds
	 * whatever the base constructor set.
	 */
	private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag,
                                                          0,
                                                          108,
                                                          "SRVR_COMMAND_DELETE_EVENT_HANDLER_PROFILE");
	public CmdDeleteEventHandlerProfile(Server server, String handlerName, String profileName)
	{
		// 1 is passed to the base as it stands.
		super( server, 1 );
		m_handlerName = handlerName;
		m_profileName = profileName;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command cmd) throws IOException
	{
		cmd.writeString(m_handlerName);
		cmd.writeString(m_profileName);
	}

	public void pop(Command cmd) throws IOException
	{
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
}
