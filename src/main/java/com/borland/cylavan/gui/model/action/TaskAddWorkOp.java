/*
 * Adds a work record to one selected task. It creates the record for the session's user, dates it
 * now and passes it to the context's add-work dialog. Items are neither filtered nor split, so
 * isEnabled holds every rule: exactly one Task, in a view that is neither read-only nor a merge
 * preview, that isWorkEnabled accepts.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Task;
import com.cylavan.ViewMember;
import com.cylavan.WorkRecord;
import com.borland.cylavan.impl.util.Date;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Command for adding a work record to a task.
 */
public class TaskAddWorkOp extends BulkItemsOperation
{

	public TaskAddWorkOp()
	{
	}

	public String getID()
	{
		return "cylavan.task.addwork";
	}

	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped)
	{
		return list;
	}

	protected boolean isEnabled(IViewMembers list)
	{
		if (list.size() == 1)
		{
			ViewMember item = list.getAt(0);
			boolean roView = isViewRO(item.getView());

			if (roView || item.getView() instanceof MergePreview)
				return false;

			if (item instanceof Task)
				return isWorkEnabled( (Task)item );
		}
		return false;
	}

	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h)
	{
		ViewMember it = validItems.getAt(0);
		if (it instanceof Task)
		{
			// The record is assigned to the server user whose ID matches the session user's ID.
			int val = it.getServer().getSession().getUser().getID();
			Task task = (Task)it;
			WorkRecord record = task.createWorkRecord( it.getServer().findUser( val ) );
			record.setDateWorkedOn(new Date());
			// display the dialog, returning the success value
			return m_context.addWorkRecord(container, (Task)it, record);
		}
		else return false;
	}

	protected IViewMembers[] segregate(IViewMembers selection)
	{
		return new IViewMembers[] { selection };
	}

	/**
	 * A read-only task never qualifies and a new one always does. A disembodied task qualifies
	 * only if it already has work records.
	 */
	private boolean isWorkEnabled(Task task)
	{
		if (task.isReadOnly())
			return false;

		if (task.isNew())
			return true;

		int recCount = task.getWorkRecordCount();

		if( task.isDisembodied() )
			return recCount > 0;

		int val = task.getIntegerValue( task.getType().getProperties().find( "StTaskStatus" ) );

		// A finished or closed status blocks work either way. Children block it only when there
		// are no records: a task that is open, has 0 records and has 2 children returns false,
		// while the same task with 1 record returns true.
		if( recCount > 0 )
		{
			if( val == Task.Status.FINISHED.getID() || val == Task.Status.CLOSED.getID() )
			{
				return false;
			}
		}
		else if( val == Task.Status.FINISHED.getID() || val == Task.Status.CLOSED.getID() )
		{
			return false;
		}
		else if( task.getChildren().length > 0 )
		{
			return false;
		}
		return true;
	}

}
