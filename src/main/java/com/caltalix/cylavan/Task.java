package com.caltalix.cylavan;

/**
 * Represents a Task.
 */
public class Task extends TreeItem
{
    /**
     * These are filled lazily by wrap, not when the class loads. Access is not synchronized. If
     * two threads race on the first call, each runs the lookup and stores the Class that
     * Class.forName returns for the same name.
     */
    static Class taskClass;
    static Class implTaskClass;

    protected Task(com.borland.cylavan.impl.Task im)
    {
        // Used by wrap to attach an existing implementation object without building a new one.
        super(im);
    }

    public static Task wrap(com.borland.cylavan.impl.Task im)
    {
        try
        {
            // A null implementation object gives a null Task, never a wrapper around null. Each
            // Class object is looked up on first use and stored by the assignment inside its
            // conditional; later calls reuse the cached value. The result is cast to Task, so if
            // Server.cloak returns any other type, a ClassCastException is raised and then
            // converted by the catch below.
            return im == null ? null : (Task)Server.cloak(Server.wrap(im.getServer()), 
                taskClass == null ? taskClass = classForName("com.caltalix.cylavan.Task") : taskClass, 
                implTaskClass == null ? implTaskClass = classForName("com.borland.cylavan.impl.Task") : implTaskClass, 
                im);
        }
        catch (RuntimeException e)
        {
            // Every method in this class passes runtime failures from the underlying task through
            // Server.wrap before they reach the caller. Checked exceptions and Errors are not
            // caught.
            throw Server.wrap(e);
        }
    }

    com.borland.cylavan.impl.Task unwrapTsk()
    {
        // Every constructor here stores an implementation Task in m_wrap, so the cast holds for
        // instances built by this class.
        return (com.borland.cylavan.impl.Task)m_wrap;
    }

    /**
     * Constructs a new task in specified folder.
     *
     * @param folder The parent folder for this task.
     */
    public Task(Folder folder)
    {
        try
        {
            // No superclass constructor is named, so TreeItem's no-argument constructor runs first
            // and m_wrap is assigned afterwards. A null folder is handed to the implementation
            // constructor as null.
            m_wrap = new com.borland.cylavan.impl.Task(folder == null ? null : folder.unwrapFldr());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Constructs a new task from specified task.
     *
     * @param task The source task.
     */
    public Task(Task task)
    {
        try
        {
            // A new implementation object is built from the source task's implementation, so this
            // wrapper does not share the source's m_wrap. A null source is passed on as null.
            super.m_wrap = new com.borland.cylavan.impl.Task(task == null ? null : task.unwrapTsk());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets any property in the associated type to specified value.
     *
     * @param name The name assigned to the property.
     * @param property The property value.
     * @return The value returned by the underlying task.
     * @exception NoSuchPropertyException The property was not found in the associated type.
     * @exception ClassCastException The class of specified property value is not compatible with the associated type's definition.
     */
    public Object put(String name, Object property) throws NoSuchPropertyException, ClassCastException
    {
        try
        {
            // The name is resolved to a property of this item's type before any value is set. An
            // unknown name therefore fails at the lookup, and the task is left unchanged. A null
            // value is passed on as null; any other value is converted to its implementation form.
            // The value returned by the underlying task is converted back before it is returned.
            return _PrivateMethods_.wrap(unwrapTsk().setValue(getType().propertyForName(name).unwrap(), property == null ? null : _PrivateMethods_.unwrap(property)));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the EstimatedHoursVariance field.
     *
     * @return The value.
     */
    public double getEstimatedHoursVariance()
    {
        try
        {
            return unwrapTsk().getEstimatedHoursVariance();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the EstimatedStartVariance field.
     *
     * @return The value.
     */
    public int getEstimatedStartVariance()
    {
        try
        {
            return unwrapTsk().getEstimatedStartVariance();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the EstimatedFinishVariance field.
     *
     * @return The value.
     */
    public int getEstimatedFinishVariance()
    {
        try
        {
            return unwrapTsk().getEstimatedFinishVariance();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ParentID field.
     *
     * @return The value.
     */
    public int getParentID()
    {
        try
        {
            return unwrapTsk().getParentID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Duration field, in hours.
     *
     * @return The value.
     */
    public double getDuration()
    {
        try
        {
            // The underlying task holds the duration as a time span, and this returns it in hours.
            // For example, a span of 90 minutes returns 1.5.
            return unwrapTsk().getScheduledCalendarTime().toHours();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Duration field.
     *
     * @param v The value.
     */
    public void setDuration(double v)
    {
        try
        {
            // The hours value is converted to a time span before it is stored. For example,
            // setDuration(2.5) stores a span of two and a half hours.
            unwrapTsk().setScheduledCalendarTime(com.borland.cylavan.impl.util.TimeSpan.fromHours(v));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Number field.
     *
     * @return The value.
     */
    public int getNumber()
    {
        try
        {
            return unwrapTsk().getNumber();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the NeedsAttention field.
     *
     * @return 1 if attention is required, otherwise 0.
     */
    public int getNeedsAttention()
    {
        try
        {
            // The underlying value is a boolean. It is reported as 1 or 0 so the field follows the
            // same int-code pattern as the other enumerated fields.
            return unwrapTsk().isAttentionRequired() ? 1 : 0;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the NeedsAttention field.
     *
     * @param v The value.
     */
    public void setNeedsAttention(int v)
    {
        try
        {
            // Any nonzero value sets the flag. Storing 2 or -1 therefore reads back as 1 through
            // getNeedsAttention. Only 0 clears it.
            unwrapTsk().setAttentionRequired(v != 0);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the NeedsAttention field.
     *
     * @return The possible values.
     */
    public int[] getPossibleNeedsAttention()
    {
        try
        {
            // Only the numeric codes are kept, in the order the underlying task lists them. An
            // empty list gives an empty array. Use getNeedsAttentionDisplayName to get the text
            // for a code.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleNeedsAttentionValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getNeedsAttentionDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getNeedsAttentionDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Name field.
     *
     * @return The value.
     */
    public String getName()
    {
        try
        {
            return unwrapTsk().getName();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Name field.
     *
     * @param v The value.
     */
    public void setName(String v)
    {
        try
        {
            unwrapTsk().setName(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the AttentionNotes field.
     *
     * @return The value.
     */
    public String getAttentionNotes()
    {
        try
        {
            return unwrapTsk().getAttentionNotes();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the AttentionNotes field.
     *
     * @param v The value.
     */
    public void setAttentionNotes(String v)
    {
        try
        {
            unwrapTsk().setAttentionNotes(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Notes field.
     *
     * @return The value.
     */
    public String getNotes()
    {
        try
        {
            return unwrapTsk().getNotes();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Notes field.
     *
     * @param v The value.
     */
    public void setNotes(String v)
    {
        try
        {
            unwrapTsk().setNotes(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the PercentComplete field.
     *
     * @return The value.
     */
    public int getPercentComplete()
    {
        try
        {
            return unwrapTsk().getPercentComplete();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the PercentComplete field.
     *
     * @param v The value.
     */
    public void setPercentComplete(int v)
    {
        try
        {
            unwrapTsk().setPercentComplete(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Milestone field.
     *
     * @return The value.
     */
    public int getMilestone()
    {
        try
        {
            // The boolean milestone flag is reported as 1 for true and 0 for false.
            return unwrapTsk().isMilestone() ? 1 : 0;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Milestone field.
     *
     * @param v The value.
     */
    public void setMilestone(int v)
    {
        try
        {
            // Any nonzero value marks the task as a milestone. Storing 5 reads back as 1 through
            // getMilestone, and only 0 clears it.
            unwrapTsk().setMilestone(v != 0);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the Milestone field.
     *
     * @return The possible values.
     */
    public int[] getPossibleMilestone()
    {
        try
        {
            // Codes are copied in the order the underlying task lists them. An empty list gives an
            // empty array.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleMilestoneValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getMilestoneDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getMilestoneDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the TaskType field.
     *
     * @return The value.
     */
    public int getTaskType()
    {
        try
        {
            return unwrapTsk().getTaskType();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the TaskType field.
     *
     * @return The possible values.
     */
    public int[] getPossibleTaskType()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. Only the code of each
            // enumerated value is kept.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleTaskTypeValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getTaskTypeDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getTaskTypeDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Priority field.
     *
     * @return The value.
     */
    public int getPriority()
    {
        try
        {
            return unwrapTsk().getPriority();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Priority field.
     *
     * @param v The value.
     */
    public void setPriority(int v)
    {
        try
        {
            unwrapTsk().setPriority(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the Priority field.
     *
     * @return The possible values.
     */
    public int[] getPossiblePriority()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. Use
            // getPriorityDisplayName to get the text for a code.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossiblePriorityValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getPriorityDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getPriorityDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ConstraintType field.
     *
     * @return The value.
     */
    public int getConstraintType()
    {
        try
        {
            return unwrapTsk().getConstraintType();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the ConstraintType field.
     *
     * @return The possible values.
     */
    public int[] getPossibleConstraintType()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. An empty list gives an
            // empty array.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleConstraintTypeValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getConstraintTypeDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getConstraintTypeDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ConstraintDate field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getConstraintDate()
    {
        try
        {
            // The underlying constraint date is wrapped directly, with no toDateTime step.
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getConstraintDate());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Responsibility field.
     *
     * @return The value.
     */
    public int getResponsibility()
    {
        try
        {
            return unwrapTsk().getResponsibility();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Responsibility field.
     *
     * @param v The value.
     */
    public void setResponsibility(int v)
    {
        try
        {
            unwrapTsk().setResponsibility(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the GUID field.
     *
     * @return The value.
     */
    public String getGUID()
    {
        try
        {
            return unwrapTsk().getGUID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the estimated total work, in hours.
     *
     * @return The value.
     */
    public double getEstimatedHours()
    {
        try
        {
            // Estimated total work is held as a time span and returned in hours. A span of 45
            // minutes gives 0.75.
            return unwrapTsk().getEstimatedTotalWork().toHours();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the UniqueID field.
     *
     * @return The value.
     */
    public int getUniqueID()
    {
        try
        {
            return unwrapTsk().getUniqueID();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the EstimatedStart field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getEstimatedStart()
    {
        try
        {
            // The underlying start date is converted with toDateTime before wrapping.
            // getConstraintDate wraps its value without that step. If the underlying task returned
            // no start date, the call would raise a NullPointerException, which the catch
            // converts.
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getEstimatedStartDate().toDateTime());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the EstimatedStart field.
     *
     * @param v The value.
     */
    public void setEstimatedStart(com.caltalix.util.OLEDate v)
    {
        try
        {
            // A null argument is passed on as null. Otherwise the wrapped value is converted to
            // date form before it is stored; the getter reverses this with toDateTime.
            unwrapTsk().setEstimatedStartDate(v == null ? null : v.unwrap().toDate());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the WBSCode field.
     *
     * @return The value.
     */
    public String getWBSCode()
    {
        try
        {
            return unwrapTsk().getWBSCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the EstimatedFinish field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getEstimatedFinish()
    {
        try
        {
            // Uses the same toDateTime conversion as getEstimatedStart.
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getEstimatedFinishDate().toDateTime());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the EstimatedFinish field.
     *
     * @param v The value.
     */
    public void setEstimatedFinish(com.caltalix.util.OLEDate v)
    {
        try
        {
            // A null argument is passed on as null. Otherwise the value is converted to date form,
            // the same way as setEstimatedStart.
            unwrapTsk().setEstimatedFinishDate(v == null ? null : v.unwrap().toDate());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the MSProjectFileName field.
     *
     * @return The value.
     */
    public String getMSProjectFileName()
    {
        try
        {
            return unwrapTsk().getMSProjectFileName();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ActualHours field.
     *
     * @return The value.
     */
    public double getActualHours()
    {
        try
        {
            // Actual work to date is held as a time span and returned in hours. A span of 30
            // minutes gives 0.5.
            return unwrapTsk().getActualWorkToDate().toHours();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the MSProjectLastUpdate field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getMSProjectLastUpdate()
    {
        try
        {
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getMSProjectLastUpdate());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ActualStart field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getActualStart()
    {
        try
        {
            // Converted with toDateTime, the same way as the estimated dates. There is no setter
            // for this field here.
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getActualStartDate().toDateTime());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the ActualFinish field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getActualFinish()
    {
        try
        {
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getActualFinishDate().toDateTime());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the number of resources assigned to this task.
     *
     * @return The value.
     */
    public int getResourceCount()
    {
        try
        {
            return unwrapTsk().getResourceCount();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets an array containing the unique IDs of all resources assigned to this task.
     *
     * @return The array.
     */
    public int[] getResources()
    {
        try
        {
            return unwrapTsk().getResources();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the number of children of this task.
     *
     * @return The value.
     */
    public int getChildrenCount()
    {
        try
        {
            return unwrapTsk().getChildrenCount();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the number of work records on this task.
     *
     * @return The value.
     */
    public int getWorkRecordCount()
    {
        try
        {
            return unwrapTsk().getWorkRecordCount();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets a string array of the names of all resources assigned to this task.
     *
     * @return The names.
     */
    public String[] getResourceNames()
    {
        try
        {
            return unwrapTsk().getResourceNames();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the IsMyTask field.
     *
     * @return The value.
     */
    public int getIsMyTask()
    {
        try
        {
            return unwrapTsk().getIsMyTask();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the IsMyTask field.
     *
     * @return The possible values.
     */
    public int[] getPossibleIsMyTask()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. getIsMyTask has no
            // setter here; these codes only describe what it may return.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleIsMyTaskValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getIsMyTaskDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getIsMyTaskDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Origin field.
     *
     * @return The value.
     */
    public int getOrigin()
    {
        try
        {
            return unwrapTsk().getOrigin();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Origin field.
     *
     * @param v The value.
     */
    public void setOrigin(int v)
    {
        try
        {
            unwrapTsk().setOrigin(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the Origin field.
     *
     * @return The possible values.
     */
    public int[] getPossibleOrigin()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. Use getOriginDisplayName
            // to get the text for a code.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleOriginValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getOriginDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getOriginDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the Status field.
     *
     * @return The value.
     */
    public int getStatus()
    {
        try
        {
            return unwrapTsk().getStatus();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the value of the Status field.
     *
     * @param v The value.
     */
    public void setStatus(int v)
    {
        try
        {
            unwrapTsk().setStatus(v);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the possible values for the Status field.
     *
     * @return The possible values.
     */
    public int[] getPossibleStatus()
    {
        try
        {
            // Codes are copied in the order given by the underlying task. Use getStatusDisplayName
            // to get the text for a code.
            EnumeratedValue arr[] = EnumeratedValue.wrap(unwrapTsk().getPossibleStatusValues());
            int ret[] = new int[arr.length];
            for (int i = 0; i < ret.length; i++) ret[i] = arr[i].getCode();
            return ret;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the display name for a possible value for the specified field.
     *
     * @param code The value code.
     * @return The display name.
     */
    public String getStatusDisplayName(int code)
    {
        try
        {
            return unwrapTsk().getStatusDisplayName(code);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets the value of the DependencyLastUpdate field.
     *
     * @return The value.
     */
    public com.caltalix.util.OLEDate getDependencyLastUpdate()
    {
        try
        {
            return com.caltalix.util.OLEDate.wrap(unwrapTsk().getDependencyLastUpdate());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets all work records ({@link com.caltalix.cylavan.WorkRecord WorkRecord} objects) on this task.
     *
     * @return The work records.
     */
    public WorkRecord[] getWorkRecords()
    {
        try
        {
            return WorkRecord.wrap(unwrapTsk().getWorkRecords());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Creates a new work record for this task.
     *
     * @param user The user for the work record.
     * @return The new work record.
     */
    public WorkRecord createWorkRecord(User user)
    {
        try
        {
            // A null user is passed on as null. The new work record is returned wrapped.
            return WorkRecord.wrap(unwrapTsk().createWorkRecord(user == null ? null : user.unwrap()));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Attaches a work record to this task.
     *
     * @param workRecord The work record.
     */
    public void addWorkRecord(WorkRecord workRecord)
    {
        try
        {
            // A null work record is passed on as null. Otherwise its implementation object is
            // attached to this task.
            unwrapTsk().addWorkRecord(workRecord == null ? null : workRecord.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a work record from this task.
     *
     * @param workRecord The work record.
     */
    public void removeWorkRecord(WorkRecord workRecord)
    {
        try
        {
            // A null work record is passed on as null, the same way as addWorkRecord.
            unwrapTsk().removeWorkRecord(workRecord == null ? null : workRecord.unwrap());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets this tasks predecessor task dependencies.
     *
     * @return This task's predecessor links.
     */
    public TaskDependency[] getPredecessorLinks()
    {
        try
        {
            return TaskDependency.wrap(unwrapTsk().getPredecessorLinks());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds a link from specified source task to this task.
     *
     * @param fromID The source task unique ID.
     * @param linkType The type of link.
     * @param lag The lag/overlap.
     */
    public void addPredecessorLink(int fromID, int linkType, int lag)
    {
        try
        {
            // fromID names the source task by the value returned from its getUniqueID, not by
            // getNumber. The link runs from that task to this one.
            unwrapTsk().addPredecessorLink(fromID, linkType, lag);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a task dependency from this task.
     *
     * @param dependency The task dependency.
     */
    public void removeDependency(TaskDependency dependency)
    {
        try
        {
            // A null dependency is passed on as null. Otherwise the dependency is converted with
            // its own unwrap method before removal.
            unwrapTsk().removeDependency(dependency == null ? null : dependency.unwrapTskDpndncy());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets all of this tasks successor task dependencies.
     *
     * @return This task's successor links.
     */
    public TaskDependency[] getSuccessorLinks()
    {
        try
        {
            return TaskDependency.wrap(unwrapTsk().getSuccessorLinks());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Adds the specified resource identified by its unique ID to this task.
     *
     * @param uniqueID The resource unique ID.
     */
    public void addResource(int uniqueID)
    {
        try
        {
            // The resource is named by its unique ID, the same form returned in the array from
            // getResources.
            unwrapTsk().addResource(uniqueID);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Removes a resource from this task.
     *
     * @param uniqueID The resource unique ID.
     */
    public void removeResource(int uniqueID)
    {
        try
        {
            // The resource is named by its unique ID, as returned in the array from getResources.
            unwrapTsk().removeResource(uniqueID);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Writes this artifact to the repository.
     */
    public void update()
    {
        try
        {
            // Changes made through setters or put are written to the repository here. discard
            // drops them instead, and isDirty reports whether any changes are pending.
            unwrapTsk().update();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Undoes local changes made to this artifact.
     */
    public void discard()
    {
        try
        {
            unwrapTsk().discard();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Determines whether this artifact has been changed.
     *
     * @return True if this artifact is dirty.
     */
    public boolean isDirty()
    {
        try
        {
            return unwrapTsk().isDirty();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Determines whether this artifact is marked for replication.
     *
     * @return True if this artifact is marked for replication.
     */
    public boolean isReplicated()
    {
        try
        {
            return unwrapTsk().isReplicated();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Sets the replication flag on this artifact.
     *
     * @param replicated True marks this artifact for replication.
     */
    public void setReplicated(boolean replicated)
    {
        try
        {
            unwrapTsk().setReplicated(replicated);
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Reports whether this task is equivalent to specified task.
     */
    public boolean equals(Object other)
    {
        try
        {
            // Equality is decided by the underlying objects, so two wrappers around equal
            // implementation objects are equal. A null or non-Task argument fails the instanceof
            // test and gives false.
            return other instanceof Task ? unwrap().equals(((Task)other).unwrap()) : false;
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the hash code of the underlying task.
     */
    public int hashCode()
    {
        try
        {
            // This delegates to the same underlying object that equals compares. That keeps
            // hashCode consistent with equals when tasks are used as keys in hash-based
            // collections.
            return unwrap().hashCode();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Changes this tasks usage.
     * @param usage - the new usage for this process item
     */
    public void setUsage(ProcessItemUsage usage)
    {
        try
        {
            // The usage is converted with the static ProcessItemUsage.unwrap, not an instance
            // method, so this call also receives a null argument.
            unwrapTsk().setUsage(ProcessItemUsage.unwrap(usage));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Gets this tasks current usage.
     * @return the current usage of this task
     */
    public ProcessItemUsage getUsage()
    {
        try
        {
            // The underlying usage is converted back with the static ProcessItemUsage.wrap before
            // it is returned.
            return ProcessItemUsage.wrap(unwrapTsk().getUsage());
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    /**
     * Checks to see if this is associated with a process
     * @return true or false
     */
    public boolean isProcessTask()
    {
        try
        {
            return unwrapTsk().isProcessTask();
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }
    
    static Class classForName(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e)
        {
            // Class.forName throws a checked exception, which would force a throws clause on wrap.
            // Rethrowing it as NoClassDefFoundError lets the lookup sit inside an expression.
            // Because it is an Error and not a RuntimeException, it passes through the catch in
            // wrap without going through Server.wrap.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
