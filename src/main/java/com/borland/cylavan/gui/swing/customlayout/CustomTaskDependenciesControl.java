/*
 * Wraps a TaskDependenciesPanel built for the given task; after the initial load, a new Task item
 * is passed to the panel, and the control reports no changes of its own.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.dialogs.TaskDependenciesPanel;
import com.cylavan.Task;
import com.cylavan.ViewMember;

public class CustomTaskDependenciesControl extends CustomControl
{
	
	public CustomTaskDependenciesControl(Task task)
	{
		// Create the control
		m_component = new TaskDependenciesPanel(task);
	}

	public void setControlValue( ViewMember item, boolean init ) 
	{
		// Init calls are skipped because the constructor already built the panel for the task.
		if (!init && item instanceof Task)
			((TaskDependenciesPanel)m_component).setNewItem((Task)item);
	}

	public boolean doUpdateOfValue( ViewMember item, boolean doChange ) 
	{
		return false;
	}
}
