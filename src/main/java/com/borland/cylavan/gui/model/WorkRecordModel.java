package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.Task;
import com.cylavan.User;
import com.cylavan.WorkRecord;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.TimeSpan;

/**
 * Model holding a task and its work records.
 */
public class WorkRecordModel
{
    private static final String EMPTY = "";
    private static final double ZERO_VALUE = 0.0d;

    private Task m_task;
    private WorkRecord m_record;
    private WorkRecord[] m_allRecords = null;
    private ObjectList m_listeners = new ObjectList();
    /**
     * -1 means unknown. processWorkChange reports nothing until this value is positive.
     */
    private double m_prevWork = -1.0;

    public WorkRecordModel()
    {
    }


    /**
     * Set the value of the task associated with this model.  All
     * changes to the model are done against this task.
     */
    public void setTask(Task task)
    {
        m_task = task;
    }

    /**
     * Retrieve a reference to the task of this model.
     */
    public Task getTask()
    {
        return m_task;
    }


    /**
     * Set the value of the work record associated with this model.  All
     * changes to the model are done against this work record.
     */
    public void setRecord(WorkRecord record)
    {
        m_record = record;
    }

    /**
    * Add a listener.  All listeners receive event changes that occur on
    * this model.
    */
    public void addWorkRecordModelListener(WorkRecordModelListener listener)
    {
        m_listeners.add(listener);
    }

    /**
    * Removed a previously attached listener from this model.
    */
    public void removeWorkRecordModelListener(WorkRecordModelListener listener)
    {
        m_listeners.remove(listener);
    }
    
    /**
     * Set the internal remaining work reference to a new value.
     */
    public void setPreviousWorkRemaining(double value)
    {
        m_prevWork = value;
    }
    
    /**
     * Set the array of all available work records. It says which
     * resource the record is related to, what notes have been made,
     * the time spent on the task and remaining work, and date of 
     * the record.
     * 
     * @param records - array of work records
     */
    public void setAllRecords(WorkRecord[] records)
    {
        m_allRecords = records;
    }
    
    /**
     * Update the work record with new information provided by the dialog
     * and return the updated record.  Note, this does not save the records
     * back to the server, it simply modifies the work records with the data that
     * was entered into the dialog.
     */
    public WorkRecord updateWorkRecord(User resource, Date workDate, double timeWorked, double timeRemaining, String notes)
    {
        // Without a record this is a no-op that returns null. Hours are converted with
        // TimeSpan.fromHours.
        if (m_record != null)
        {
            m_record.setWorkPerformedBy(resource);
            m_record.setDateWorkedOn(workDate);
            m_record.setTimeWorked(TimeSpan.fromHours(timeWorked));
            m_record.setEstimatedTimeRemaining(TimeSpan.fromHours(timeRemaining));
            m_record.setNotes(notes);
        }
        return m_record;
    }

    /**
     * Process a change of the responsible user.  The remaining work of that
     * user's latest work record is reported to all listeners.
     * 
     * @param resource - the new responsible user.
     */
    public void processResponsibleUserChange(User resource)
    {
        //If the resource changed, find a record for that resource
        if (m_allRecords != null && m_listeners.size() > 0)
        {
            WorkRecord rec;
            java.util.Date recDate = null;
            double remainingWork = ZERO_VALUE;
            if (resource != null)
            {
                for (int i = 0; i < m_allRecords.length; i++)
                {
                    rec = m_allRecords[i];
                    if (resource.equals(rec.getWorkPerformedBy()))
                    {
                        if (recDate != null)
                        {
                            java.util.Date d = rec.getDateWorkedOn().toDateTime().toJavaDate();
                            // The latest-dated record of this user wins. Because the comparison is
                            // strict, the first of several records with the same date is kept.
                            if (d.after(recDate))
                            {
                                remainingWork = rec.getEstimatedTimeRemaining().toHours();
                                recDate = d;
                            }
                        }
                        else
                        {
                            remainingWork = rec.getEstimatedTimeRemaining().toHours();
                            recDate = rec.getDateWorkedOn().toDateTime().toJavaDate();
                        }
                    }
                }
            }
            // When the user is null or has no record, 0.0 is reported and stored, which disables
            // processWorkChange until setPreviousWorkRemaining sets a positive value.
            m_prevWork = remainingWork;
            for (int i = 0; i < m_listeners.size(); i++)
            {
                WorkRecordModelListener l = (WorkRecordModelListener)m_listeners.get(i);
                l.updateRemainingWork(remainingWork);
            }
        }
    }
    
    public void processWorkChange(double work)
    {
        if (m_prevWork > 0 && m_listeners.size() > 0)
        {
            // Remaining work is clamped at zero. For example, 8.0 minus 3.0 gives 5.0, and 8.0
            // minus 10.0 gives 0.0.
            double res = Math.max(m_prevWork - work, ZERO_VALUE);
            for (int i = 0; i < m_listeners.size(); i++)
            {
                WorkRecordModelListener l = (WorkRecordModelListener)m_listeners.get(i);
                l.updateRemainingWork(res);
            }
        }
    }
}
