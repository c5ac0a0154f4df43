/*
 * Command that sends a task dependency and reads back the ID assigned to it. push copies the
 * dependency's task, predecessor, lag and predecessor type into an StDependency record and writes
 * it, and pop stores the returned int for getID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.TaskDependency;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.StDependency;

import java.io.IOException;

public class CmdAddTaskDependency extends CommandMacro
{
	public CmdAddTaskDependency(TaskDependency dep)
	{
		super();
		m_dependency = dep;
	}

	public int getID()
	{
		return m_ID;
	}

	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

	public void push(Command command) throws IOException
	{
		// A new record is built on each push, so a retried send carries the dependency's current
		// values.
		StDependency dep = new StDependency();
		dep.m_taskID = m_dependency.getTaskID();
		dep.m_predecessorID = m_dependency.getPredecessorID();
		dep.m_lagTime = m_dependency.getLagTime();
		dep.m_typeCode = m_dependency.getPredecessorType();
		// The object ID is always sent as -1 and is not taken from the dependency.
		dep.m_objectID = -1;

		dep.writeGuts(command);
	}

	public void pop(Command command) throws IOException
	{
		m_ID = command.readInt();
	}

	public CommandRoute getCommandRoute()
	{
		return m_route;
	}
	
	/**
	 * Zero until pop runs.
	 */
	private int m_ID;
	private TaskDependency m_dependency;

	private static final CommandRoute m_route = new CommandRoute(0x80000000, 0, 10410,
		"TASK_CMD_ADD_TASK_PREDECESSOR");
}
