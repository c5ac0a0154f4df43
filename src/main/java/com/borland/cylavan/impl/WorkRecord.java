package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.WorkRecordImpl;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.io.IOException;

/**
 * WorkRecord represent work performed on a task.
 * These can be used to keep track of the time
 * spent on working on the task, as well as remaining
 * time estimates for completing the work.
 *
 */
public final class WorkRecord extends WorkRecordImpl
{

// Private Data Members

    private int m_ID;
    private int m_workerID;
    private DateTime m_workDate;
    private TimeSpan m_timeWorked;
    private TimeSpan m_timeRemaining;
    private String m_notes;
    private Task m_task;
    /**
     * Only the setters set this, and only when the value changes. Constructors, setID and readGuts
     * never touch it, and nothing here clears it.
     */
    private boolean m_isDirty;

    public boolean isDirty()
    {
        return m_isDirty;
    }

    // Constructors

    WorkRecord(Task task)
    {
        // -1 marks a record with no stored ID yet, and writeGuts sends it unchanged.
        m_ID = -1;
        m_workerID = 0;
        m_workDate = getMidnight(new DateTime(0.0));
        m_timeWorked = TimeSpan.ZERO;
        m_timeRemaining = TimeSpan.ZERO;
        m_notes = "";
        m_isDirty = false;
        m_task = task;
    }

    /**
     * Build a work record associated with this task.
     */
    public WorkRecord(Task task, int workerID)
    {
        // This matches the package constructor except that the worker ID is supplied instead of 0.
        m_ID = -1;
        m_workDate = getMidnight(new DateTime(0.0));
        m_timeWorked = TimeSpan.ZERO;
        m_timeRemaining = TimeSpan.ZERO;
        m_notes = "";
        m_isDirty = false;
        m_task = task;
        m_workerID = workerID;
    }

    // Public Instance Methods

    public int getID()
    {
        return m_ID;
    }

    public void setID(int id)
    {
        m_ID = id;
    }

    /**
     * Get the ID of the user responsible for this work.
     */
    public int getWorkPerformedBy()
    {
        return m_workerID;
    }

    /**
     * Set the ID of the user responsible for this work.
     */
    public void setWorkPerformedBy(int userID)
    {
        if(userID != m_workerID)
        {
            m_workerID = userID;
            m_isDirty = true;
        }
    }

    /**
     * Get the date that this work started.
     */
    public Date getDateWorkBegan()
    {
        return m_workDate.toDate();
    }

    /**
     * Set the date that this work started.
     */
    public void setDateWorkBegan(Date date)
    {
        if(date == null)
            Assert.nullArgument("Date");
        DateTime newDate = date.toDateTime();
        // DateTime values are compared with equals, so an equal date leaves the record clean.
        if(!newDate.equals(m_workDate))
        {
            m_workDate = newDate;
            m_isDirty = true;
        }
    }

    /**
     * Get the amount of time spent performing the work
     * associated with this record.
     */
    public TimeSpan getTimeWorked()
    {
        return m_timeWorked;
    }

    /**
     * Set the amount of time spent performing the work
     * associated with this record.
     */
    public void setTimeWorked(TimeSpan timeSpan)
    {
        if(timeSpan != m_timeWorked)
        {
            m_timeWorked = timeSpan;
            m_isDirty = true;
        }
    }

    /**
     * Get the user estimated time remaining to complete
     * this work record.
     */
    public TimeSpan getEstimatedTimeRemaining()
    {
        return m_timeRemaining;
    }

    /**
     * Set the user estimated time remaining to complete
     * this work record.
     */
    public void setEstimatedTimeRemaining(TimeSpan timeSpan)
    {
        if(timeSpan != m_timeRemaining)
        {
            m_timeRemaining = timeSpan;
            m_isDirty = true;
        }
    }

    /**
     * Get the comment string associated with this record.
     */
    public String getNotes()
    {
        return m_notes;
    }

    /**
     * Set the comment string associated with this record.
     */
    public void setNotes(String notes)
    {
        // A null argument goes to Assert.nullArgument before equals is reached.
        if(notes == null)
            Assert.nullArgument("String");
        if(!notes.equals(m_notes))
        {
            m_notes = notes;
            m_isDirty = true;
        }
    }

    /**
     * Compares the object against this object for equality.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        if(!(o instanceof WorkRecord))
            return false;
        WorkRecord other = (WorkRecord)o;
        // The task and the dirty flag are ignored. Equal records share an ID, which keeps hashCode
        // consistent.
        return m_ID == other.m_ID &&
            m_workerID == other.m_workerID &&
            m_timeWorked.equals(other.m_timeWorked) &&
            m_timeRemaining.equals(other.m_timeRemaining) &&
            m_workDate.equals(other.m_workDate) &&
            m_notes.equals(other.m_notes);
    }

    public int hashCode()
    {
        // All unsaved records hash to -1.
        return getID();
    }

    // Protected Instance Methods

    public void readGuts(Command cmd)
        throws IOException
    {
        // The read order must mirror writeGuts: worker, date, hours worked, hours remaining, task
        // ID, notes, record ID.
        m_workerID = cmd.readInt();
        m_workDate = new DateTime(cmd.readTime());
        // Durations travel as hours, so 1.5 means 90 minutes.
        m_timeWorked = TimeSpan.fromHours(cmd.readTime());
        m_timeRemaining = TimeSpan.fromHours(cmd.readTime());
        // The task ID slot is read and discarded, because the record keeps its Task reference.
        cmd.readInt();
        m_notes = cmd.readString();
        m_ID = cmd.readInt();
    }

    public void writeGuts(Command cmd)
        throws IOException
    {
        cmd.writeInt(m_workerID);
        // The date is written in OA time, the form readGuts passes back to DateTime.
        cmd.writeTime(m_workDate.toOATime());
        cmd.writeTime(m_timeWorked.toHours());
        cmd.writeTime(m_timeRemaining.toHours());
        // A new task has no ID yet, so -1 fills the slot.
        if(!m_task.isNew())
            cmd.writeInt(m_task.getIntegerValue(m_task.getType().propertyForName("ID")));
        else
            cmd.writeInt(-1);
        cmd.writeString(m_notes);
        cmd.writeInt(m_ID);
    }

    // Private Instance Methods

    private DateTime getMidnight(DateTime time)
    {
        java.util.Date date = time.toJavaDate();
        date = new java.util.Date(date.getTime());
        return new DateTime(date);
    }

}
