/*
 * Wraps an impl work record for a task: who did the work, when it began, hours worked, hours
 * remaining and notes. Getters and setters forward to the wrapped record. They convert dates
 * between OLEDate and the impl date types, and hours between double and TimeSpan. Runtime failures
 * are rethrown via Server.wrap. Records come from wrap or from the public constructor, which asks
 * the task to create one.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.util.TimeSpan;
import com.caltalix.util.OLEDate;

public class WorkRecord {

	protected com.borland.cylavan.impl.WorkRecord m_wrap = null;


	public com.borland.cylavan.impl.WorkRecord unwrap()
	{
		return m_wrap;
	}


	private WorkRecord(com.borland.cylavan.impl.WorkRecord wobj)
	{
		m_wrap = wobj;
	}


	public static WorkRecord wrap(com.borland.cylavan.impl.WorkRecord wobj)
	{
		// Basically, we'll construct a new object out of the given one if
		// it's not null; if it is null, we'll return null.

		try {
			return wobj == null ? null : new WorkRecord(wobj);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * A null array gives an empty array, not null, and null entries stay null because the single
	 * wrap maps null to null; a length-3 input with one null yields three slots, one of them null.
	 */
	static WorkRecord[] wrap(com.borland.cylavan.impl.WorkRecord arr[])
	{
		if(arr == null)
			return new WorkRecord[0];

		WorkRecord ret[] = new WorkRecord[arr.length];

		for(int i = 0; i < arr.length; i++)
			ret[i] = wrap(arr[i]);

		return ret;
	}


	public boolean isDirty()
	{
		try {
			return unwrap().isDirty();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public WorkRecord(
		Task task,
		int userID)
	{
		// With a null task the constructor returns before creating anything, so m_wrap keeps its
		// null default.
		if (task==null)
		{
			return;
		}
		try {
			// The user ID is resolved through the task's server, and that User is unwrapped for
			// the task's createWorkRecord.
			User user = task.getServer().getUser(userID);
			m_wrap = task.unwrapTsk().createWorkRecord(user.unwrap());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int getID()
	{
		try {
			return unwrap().getID();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int getWorkPerformedBy()
	{
		try {
			return unwrap().getWorkPerformedBy();

		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setWorkPerformedBy(int userID)
	{
		try {
			unwrap().setWorkPerformedBy(userID);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public OLEDate getDateWorkBegan()
	{
		try {
			return OLEDate.wrap(unwrap().getDateWorkBegan().toDateTime());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setDateWorkBegan(
		OLEDate date)
	{
		try {
			unwrap().setDateWorkBegan(
				(date != null) ? date.unwrap().toDate() : null);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public double getHoursWorked()
	{
		try {
			// Hours travel as a TimeSpan: setting 1.5 stores TimeSpan.fromHours(1.5), which
			// toHours converts back to a double here.
			return unwrap().getTimeWorked().toHours();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setHoursWorked(double hours)
	{
		try {
			unwrap().setTimeWorked(TimeSpan.fromHours(hours));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public double getHoursRemaining()
	{
		try {
			return unwrap().getEstimatedTimeRemaining().toHours();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setHoursRemaining(double hours)
	{
		try {

			unwrap().setEstimatedTimeRemaining(TimeSpan.fromHours(hours));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public String getNotes()
	{
		try {
			return unwrap().getNotes();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setNotes(String notes)
	{
		try {
			unwrap().setNotes(notes);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public boolean equals(Object obj)
	{
		try {
			if (obj==null)
				return false;
			if(!(obj instanceof WorkRecord))
				return false;

			return unwrap().equals(((WorkRecord)obj).unwrap());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int hashCode()
	{
		try {
			return unwrap().hashCode();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}
}
