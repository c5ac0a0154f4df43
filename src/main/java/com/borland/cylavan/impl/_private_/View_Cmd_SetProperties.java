/*
 * Writes a view's property values back to the server in one command. execute builds and runs it.
 * push marshals the view through TypedResource_Marshaler, restricted to the properties that hold
 * values, and the reply is left unread.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Vector;

public class View_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
	                           10094, "PROJ_CMD_SET_VIEW_PROPERTIES");
	private View m_view = null;

	public static void execute(Server server, Project proj, View view)
	{
		View_Cmd_SetProperties cmd = new View_Cmd_SetProperties(server, proj, view);
		cmd.execute();
	}

	public View_Cmd_SetProperties(Server s, Project proj, View view)
	{
		// The view goes to the base class and is also kept here, because push reads its type and
		// its values directly.
		super(s, view);
		m_view = view;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	/**
	 * Sends only the properties the view holds values for, so unset properties are not
	 * marshalled.
	 */
	public void push(Command cmd) throws IOException
	{
		// Only marshall those properties with values.
		Property[] properties = m_view.getType().getProperties();
		Vector returnFilters = new Vector();

		// The filter keeps the type's order. If the type defines five properties and the view has
		// values for the second and fourth, exclusive holds just those two, in that order.
		for (int i=0; i<properties.length; i++)
			if (m_view.hasValue(properties[i].getName()))
				returnFilters.addElement(properties[i]);

		// Sized to the filtered count; the array is empty when the view has no values.
		Property[] exclusive = new Property[returnFilters.size()];
		returnFilters.copyInto(exclusive);
		(new TypedResource_Marshaler()).writeItem(cmd, m_view, exclusive);
	}

	/**
	 * The reply carries nothing this command reads.
	 */
	public void pop(Command cmd) throws IOException
	{
	}
}
