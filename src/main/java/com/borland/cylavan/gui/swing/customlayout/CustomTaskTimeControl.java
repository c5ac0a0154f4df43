/*
 * Wraps a TaskTimePanel for a task and tells it whether the task's origin ID equals the MS Project
 * origin's ID. The flag is computed again whenever a new task is set after the initial load.
 * Saving is delegated to the panel's updateTaskTime, and actions are registered both with the base
 * control and with the panel.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.swing.TaskTimePanel;
import com.cylavan.Task;
import com.cylavan.ViewMember;

public class CustomTaskTimeControl extends CustomControl
{
	public CustomTaskTimeControl(Task task)
	{
	    final Task.Origin taskOrigin = task.getOrigin();
		final boolean isMSPlugin = (taskOrigin.getID() == Task.Origin.MSPROJECT.getID());
		
		// Create the control
		m_component = new TaskTimePanel(task, isMSPlugin);
	}

	public void setControlValue( ViewMember item, boolean init ) 
	{
		// Init calls are skipped because the constructor already set up the panel for this task.
		if (!init && item instanceof Task)
		{
			Task task = (Task)item;
		    final Task.Origin taskOrigin = task.getOrigin();
			final boolean isMSPlugin = (taskOrigin.getID() == Task.Origin.MSPROJECT.getID());

			((TaskTimePanel)m_component).setNewItem(task, isMSPlugin);
		}
	}

	public boolean doUpdateOfValue( ViewMember item, boolean doChange ) 
	{
		// Items that are not tasks never report a change.
		if (item instanceof Task)
		{
			return ((TaskTimePanel)m_component).updateTaskTime(doChange);
		}
		return false;
	}
	
	public void addControlAction(CustomControlAction action)
	{
		// Let any children control define workflow actions 
		super.addControlAction(action);
	
		((TaskTimePanel)m_component).addWorkflowAction(action);
	}
	
}
