/*
 * Wraps a TaskWorkPanel for a task and hides it when showWorkTab says the task should not show
 * work. Setting a new task after the initial load refreshes the panel and its visibility. Saving
 * is delegated to updateWorkRecords, and actions go to both the base control and the panel.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.caltalix.cylavan.gui.dialogs.TaskWorkPanel;
import com.cylavan.Task;
import com.cylavan.ViewMember;

public class CustomTaskWorkControl extends CustomControl
{
	
	public CustomTaskWorkControl(Task task)
	{
		// Create the control
		m_component = new TaskWorkPanel(null, task);
		
		if (!showWorkTab(task))
			m_component.setVisible(false);
	}

	public void setControlValue( ViewMember item, boolean init ) 
	{
		if (!init && item instanceof Task)
		{
			((TaskWorkPanel)m_component).setNewItem(null, (Task)item);
			
			if (showWorkTab((Task)item))
				m_component.setVisible(true);
			else
				m_component.setVisible(false);
		}
	}

	public boolean doUpdateOfValue( ViewMember item, boolean doChange ) 
	{
		if (item instanceof Task)
		{
			return ((TaskWorkPanel)m_component).updateWorkRecords(doChange);
		}
		return false;
	}
	
	/**
	 * Checked in order: a task that is new, disembodied or has work records is shown; otherwise a
	 * task with children is hidden and a task without children is shown. Example: an existing task
	 * with no work records and two children gives false.
	 */
	private boolean showWorkTab(Task task)
	{
		if (task.isNew())
			return true;
		
		if (task.isDisembodied())
			return true;
		
		if (task.getWorkRecordCount() > 0)
			return true;
		
		if (task.getChildren().length > 0)
			return false;
		
		return true;
	}

	public void addControlAction(CustomControlAction action)
	{
		// Let any children control define workflow actions 
		super.addControlAction(action);
	
		((TaskWorkPanel)m_component).addCustomControlAction(action);
	}

}
