/*
 * Copies a task dependency's task ID, predecessor ID, lag time, predecessor type and own ID into
 * an StDependency and lets that object write the request. When the reply arrives, pop marks the
 * dependency clean.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.StDependency;

import java.io.IOException;

/**
 * Sends the current values of a stored task dependency, under its own ID.
 */
public class CmdUpdateTaskDependency extends CommandMacro
{
	public CmdUpdateTaskDependency(TaskDependency dep)
	{
		super();
		m_dependency = dep;
	}

	public boolean isRetrySupported()
	{
		return true;
	}

	public void push(Command command) throws IOException
	{
		// The snapshot is taken in push, not in the constructor, so each send, including a retry,
		// carries the dependency's values at that moment.
		StDependency dep = new StDependency();
		dep.m_taskID = m_dependency.getTaskID();
		dep.m_predecessorID = m_dependency.getPredecessorID();
		dep.m_lagTime = m_dependency.getLagTime();
		dep.m_typeCode = m_dependency.getPredecessorType();
		dep.m_objectID = m_dependency.getID();

		dep.writeGuts(command);
	}

	public void pop(Command command) throws IOException
	{
		// Once the server replies, the dependency is clean.
		m_dependency.markClean();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}

	private TaskDependency m_dependency;

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10411,
		"TASK_CMD_UPDATE_TASK_PREDECESSOR");
}
