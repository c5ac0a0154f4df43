/*
 * Sends a project's property values to the server for a given view. push collects only the
 * properties of the project's type that currently hold a value and marshals the project with just
 * those. The reply carries nothing, so pop reads no data.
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

public class Project_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
{
	private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0,
	                           10086, "PROJ_CMD_SET_PROJECT_PROPERTIES");
	private Project m_project = null;

	public static void execute(Server server, Project proj, View view)
	{
		Project_Cmd_SetProperties cmd = new Project_Cmd_SetProperties(server, proj, view);
		cmd.execute();
	}

	public Project_Cmd_SetProperties(Server s, Project proj, View view)
	{
		super(s, view);
		m_project = proj;
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command cmd) throws IOException
	{
		// Only marshall those properties with values.
		Property[] properties = m_project.getType().getProperties();
		// Holds the subset of properties that will be marshalled.
		Vector returnFilters = new Vector();

		// Properties for which hasValue is false are left out; if none have values, an empty array
		// is passed to the marshaler.
		for (int i=0; i<properties.length; i++)
			if (m_project.hasValue(properties[i].getName()))
				returnFilters.addElement(properties[i]);

		Property[] exclusive = new Property[returnFilters.size()];
		returnFilters.copyInto(exclusive);
		(new TypedResource_Marshaler()).writeItem(cmd, m_project, exclusive);
	}

	/**
	 * The reply has no payload to read.
	 */
	public void pop(Command cmd) throws IOException
	{
	}
}
