package com.caltalix.cylavan;

import com.borland.cylavan.impl.util.TimeSpan;
import com.caltalix.util.OLEDate;

/**
 * The WorkRecord class represents a single work record associated with a given Task object.
 * <p> 
 * This can be use to create progress entries for task items.<br>
 */
public class WorkRecord
{
	protected com.borland.cylavan.impl.WorkRecord m_wrap = null;
	public com.borland.cylavan.impl.WorkRecord unwrap() { return m_wrap; }
	private WorkRecord(com.borland.cylavan.impl.WorkRecord wrap) { m_wrap = wrap; }
	public static WorkRecord wrap(com.borland.cylavan.impl.WorkRecord wrap)
	{
		try { return wrap == null ? null : new WorkRecord(wrap); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	/**
	 * Keeps length and order. A null array gives null, and null elements stay null.
	 */
	static WorkRecord[] wrap(com.borland.cylavan.impl.WorkRecord[] wrap)
	{
		if (wrap == null)
			return null;
		WorkRecord[] w = new WorkRecord[wrap.length];
		for(int i=0; i<wrap.length; i++)
		{
			w[i] = wrap(wrap[i]);
		}
		return w;
	}

	public boolean isDirty()
	{
		try
		{
			return unwrap().isDirty();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	* Creates a new work record on the given task for the user with the given ID.<p>
	*
	* A null task leaves the record without an underlying implementation.
	*/
	public WorkRecord(Task parentTsk, int workPerformedBy)
	{
		// With no task m_wrap stays null, so every other method on this record then throws,
		// rethrown via Server.wrap.
		if( parentTsk == null )
			return;

		try
		{
			// The ID is looked up on the task's server. The result is dereferenced unchecked, so
			// the ID must resolve to a user.
			User user = parentTsk.getServer().getUser(workPerformedBy);
			m_wrap = parentTsk.unwrapTsk().createWorkRecord(user.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * The Work Record ID.
	 */
	public int getID()
	{
		try
		{
			return unwrap().getID();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * This is the ID of the User who performed the work.
	 */
	public int getWorkPerformedBy()
	{
		try
		{
			return unwrap().getWorkPerformedBy();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * This is the ID of the User who performed the work.
	 *
	 * @param userID the ID of the User who did the work
	 */
	public void setWorkPerformedBy(int userID)
	{
		try
		{
			unwrap().setWorkPerformedBy(userID);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the date of when the work began for this record.
	 */
	public OLEDate getDateWorkBegan()
	{
		try
		{
			// Wrapped from the stored value's toDateTime form, the counterpart of the toDate
			// conversion in the setter.
			return OLEDate.wrap(unwrap().getDateWorkBegan().toDateTime());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Set the date of when the work began for this record.
	 */
	public void setDateWorkBegan(OLEDate begin)
	{
		try
		{
			// A null date is passed on as null. Otherwise it is converted to the form the record
			// stores.
			unwrap().setDateWorkBegan((begin==null ? null : begin.unwrap().toDate()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the number of hours spent working for this record.
	 */
	public double getHoursWorked()
	{
		try
		{
			// Time is held as a TimeSpan. Hours are converted out here and in through
			// TimeSpan.fromHours in the setter.
			return unwrap().getTimeWorked().toHours();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Sets the number of hours worked for this record.
	 * @param hours the number of hours worked
	 */
	public void setHoursWorked(double hours)
	{
		try
		{
			// No range check is made here, and the double goes straight to TimeSpan.fromHours.
			unwrap().setTimeWorked(TimeSpan.fromHours(hours));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the estimated number of hours remaining for this record.
	 */
	public double getHoursRemaining()
	{
		try
		{
			return unwrap().getEstimatedTimeRemaining().toHours();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Sets the estimated number of hours remaining for this record.
	 * @param hours the number of hours remaining
	 */
	public void setHoursRemaining(double hours)
	{
		try
		{
			unwrap().setEstimatedTimeRemaining(TimeSpan.fromHours(hours));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the notes for this record.
	 */
	public String getNotes()
	{
		try
		{
			return unwrap().getNotes();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Sets the notes for this record.
	 * @param notes the notes for this record
	 */
	public void setNotes(String notes)
	{
		try 
		{
			unwrap().setNotes(notes);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Tests two WorkRecord objects for equality by comparing their
	 * underlying records.
	 *
	 * @param obj The object to compare to.
	 * @return <b>true</b> if the WorkRecord objects are equal.
	 */
	public boolean equals(Object obj)
	{
		try
		{
			if(obj == null || !(obj instanceof WorkRecord) )
				return false;

			// Equality and hashCode defer to the wrapped record, and a record built with a null
			// task throws here.
			return unwrap().equals(((WorkRecord)obj).unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Returns the hashcode of the underlying record.
	 *
	 * @return int Hashcode value for the work record.
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
}
