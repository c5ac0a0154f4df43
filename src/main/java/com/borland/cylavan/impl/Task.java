package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * A Task is an item on the Project Plan Tree.  It is used to keep
 * track of a section of the Project schedule.  A Task may have sub-tasks
 * or may represent a leaf in the plan tree.
 * <p>
 * In addition to CylaVan fields, tasks can have a set of custom user
 * fields.  For example, the user may add a field labeled
 * "Estimated Documentation Hours."  These can be retrieved using the
 * <code>getValue</code> method and set using the <code>setValue</code> method.<p>
 * See the <code>GenericProperty</code>, <code>Property</code>, and <code>Type</code> classes.
 *
 * @see com.borland.cylavan.Item
 * @see com.borland.cylavan.Value
 * @see com.borland.cylavan.TreeItem
 */
public final class Task extends TreeItem {

/*
 * The list of WorkRecords for this task in the local cache.
 */

    private Hashtable m_records;

/*
 * WorkRecords added to this task which have not yet been added to the
 * CylaVan database server.
 */

    private Hashtable m_newRecords;

/*
 * WorkRecords removed from this task which have not yet been removed
 * from the CylaVan database server.
 */

    private Hashtable m_deletedRecords;

/*
 * Predecessor dependency links from the CylaVan server for the cached item.
 */

    private Vector m_predecessorLinks;

/*
 * Successor dependency links from the CylaVan server for the cached item.
 */

    private Vector m_successorLinks;

/*
 * Predecessor dependency links added to this item since it was fetched.
 */

    private Vector m_newPredecessorLinks;

/*
 * Dependency links removed from this item since it was fetched.
 */

    private Vector m_deletedPredecessorLinks;

/*
 * Indicates whether the m_records tables have been pre-populated with all of
 * the WorkRecords held by this task in the CylaVan database.
 */

    private boolean m_cachedWorkRecords;

/*
 * Indicates whether dependency links have been requested from the CylaVan server.
 */

    private boolean m_cachedDependencyLinks;

/**
 * Constructs a newly created task.  Used internally.
 */

    protected Task(Server server, View view) {
        super("Task", server, view);
        // Every constructor starts with empty tables and both cache flags false, so links and
        // records are fetched on first access.
        m_records = new Hashtable();
        m_newRecords = new Hashtable();
        m_deletedRecords = new Hashtable();
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        m_cachedWorkRecords = false;
        m_cachedDependencyLinks = false;
    }

/*
 * Constructs a task at a specified view revision.
 */

    Task(Server server, View view, int itemRevision) {
        super("Task", server, view, itemRevision);
        m_records = new Hashtable();
        m_newRecords = new Hashtable();
        m_deletedRecords = new Hashtable();
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        m_cachedWorkRecords = false;
        m_cachedDependencyLinks = false;
    }

/**
 * Constructs a new Task in a folder.
 */

    public Task(Folder folder) {
        super("Task", folder.getServer(), folder.getView());
        m_records = new Hashtable();
        m_newRecords = new Hashtable();
        m_deletedRecords = new Hashtable();
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        m_cachedWorkRecords = false;
        m_cachedDependencyLinks = false;
        // The folder is set after the tables exist; the super call has already taken the server
        // and view from the same folder.
        setParentFolder(folder);
    }

/**
 * Constructs a new Task in a folder, as a child of a specified Task.
 */

    public Task(Task parent) {
        // The child is created in the parent's folder; only its parent ID ties it to the parent
        // task.
        this(parent.getParentFolder());
        setParentID(parent.getItemID());
    }

// javadoc inheritied
    public Object setValue(String name, Object value)
            throws NoSuchPropertyException, ClassCastException {
        return setValue(getType().propertyForName(name), value);
    }

// javadoc too complicated to inherit
/**
 * Changes the value of the specified property, validating that the new value is type-compatible
 * with the property.  This method must be used to change field values.
 * <p>
 * This method is overriden in Task for the following reasons:
 * <ol>
 * <li>
 * The current value of the IsReplicated property is captured before that
 * value is changed, and the change is applied through the task's origin.
 * <li>
 * The StTaskOrigin property may not be set to value "MS Project".
 * </ol>
 *
 * @throws NoSuchPropertyException Thrown if the specified property does not
 *              exist in this item's class definition.
 */

    public Object setValue(Property property, Object value)
            throws NoSuchPropertyException, ClassCastException {
        String name = property.getName();
        // Both special cases convert the value with the property's toIntegerValue and pass it to
        // the typed setter. That way the rules in setOrigin also apply to generic property writes.
        // The old value is returned as an Integer; for "Is Replicated" it is 1 if the origin was 1
        // and 0 otherwise.
        if (name.equals("Is Replicated")) {
            boolean oldValue = isReplicated();
            // Any nonzero value counts as true, and true means origin 1, which setOrigin refuses.
            // Only zero gets through; it sets origin 0 and clears the GUID.
            setReplicated(getType().propertyForName(name).toIntegerValue(value).intValue() != 0);
            return new Integer(oldValue ? 1 : 0);
        }
        else if (name.equals("StTaskOrigin")) {
            // The old origin is read before the change so it can be returned.
            int old = getOrigin();
            // setOrigin takes an int, so the Integer from toIntegerValue is unboxed here, and a
            // null would raise NullPointerException.
            setOrigin(getType().propertyForName(name).toIntegerValue(value));
            return new Integer(old);
        }
        else {
            return super.setValue(property, value);
        }
    }

// javadoc inheritied
    protected void validateForPut(String name, Property property) throws ClassCastException, NoSuchPropertyException {
        // StTaskOrigin is exempt from the inherited check; every other property goes through it
        // unchanged.
        if (!name.equals("StTaskOrigin")) {
            super.validateForPut(name, property);
        }
    }

/**
 * Returns the calculated variance between the Task's Estimated Work and
 * its Actual Work to Date, represented in number of hours variance.
 * <p>
 * @return The Task's actual variance in hours.
 */

    public double getEstimatedHoursVariance() {
        return getDoubleValue(getType().propertyForName("StTaskEstimatedHoursVariance"));
    }

/**
 * Returns the calculated variance between the Task's Estimated Start Date and
 * its Actual Start Date, represented in number of days variance.
 * <p>
 * @return The Task's actual start date variance in days.
 */

    public int getEstimatedStartVariance() {
        return getIntegerValue(getType().propertyForName("StTaskEstimatedStartVariance"));
    }

/**
 * Returns the calculated variance between the Task's Estimated Finish Date and
 * its Actual Finish Date, represented in number of days variance.
 * <p>
 * @return The Task's actual finish date variance in days.
 */

    public int getEstimatedFinishVariance() {
        return getIntegerValue(getType().propertyForName("StTaskEstimatedFinishVariance"));
    }

/******* CylaVan fields    *********/

/**
 * Returns the ID of this task's parent task.
 * <p>
 * @return The parent task ID.
 * @see com.borland.cylavan.Root#getID
 */

    public int getParentID() {
        return super.getParentID();
    }

// javadoc inheritied
    protected Property getObjectIDProperty() {
        // The property returned here is StTaskParentID, not this task's own ID.
        return getType().propertyForName("StTaskParentID");
    }

// javadoc inheritied
    public TimeSpan getScheduledCalendarTime() {
        return getTimeSpanValue(getType().propertyForName("StTaskDuration"));
    }
// javadoc inheritied

    public void setScheduledCalendarTime(TimeSpan value) {
        setTimeSpanValue(getType().propertyForName("StTaskDuration"), value);
    }

/**
 * Returns this task's user-entered sequence number.
 * <p>
 * @return The task's number.
 */

    public int getNumber() {
        return getIntegerValue(getType().propertyForName("StTaskNumber"));
    }

/**
 * Returns a Boolean indicating whether this task needs the attention of
 * a project manager or other highly responsible person.
 * <p>
 * @return A Boolean indicating whether the task needs attention.
 * @see Task#getPossibleNeedsAttentionValues
 * @see Task#getNeedsAttentionDisplayName
 */

    public boolean isAttentionRequired() {
        return getBooleanValue(getType().propertyForName("StTaskNeedsAttention"));
    }

/**
 * Sets the "Needs Attention" parameter for this task.
 * <p>
 * @param value The new value of the "Needs Attention" parameter.
 * @see Task#isAttentionRequired
 */

    public void setAttentionRequired(boolean value) {
        setBooleanValue(getType().propertyForName("StTaskNeedsAttention"), value);
    }

/**
 * Returns the set of possible values for this task's "Needs Attention"
 * property.
 * <p>
 * @return The possible values of a "Needs Attention" property.
 * @see Task#isAttentionRequired
 */

    public EnumeratedValue[] getPossibleNeedsAttentionValues() {
        return getPossibleValues(getType().propertyForName("StTaskNeedsAttention"));
    }

/**
 * Returns the display name of one of the "Needs Attention" values
 * of this task.
 * <p>
 * @param enumValue A value of the "Needs Attention" property.
 * @return The display name of the value.
 * @see Task#isAttentionRequired
 */

    public String getNeedsAttentionDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskNeedsAttention"), enumValue);
    }

/**
 * Returns the task name.
 * <p>
 * @return the task name.
 */

    public String getName() {
        return getStringValue(getType().propertyForName("StTaskName"));
    }

/**
 * Sets the task name.
 * <p>
 * @param newName The new task name.
 */
    public void setName(String newName) {
        setValue(getType().propertyForName("StTaskName"), newName);
    }

/**
 * Returns this task's "Attention Notes" parameter, a description of
 * a need for attention.
 * <p>
 * @return The task's "Attention Notes" parameter.
 */

    public String getAttentionNotes() {
        return getStringValue(getType().propertyForName("StTaskAttentionNotes"));
    }

/**
 * Sets the task's "Attention Notes" parameter.
 * <p>
 * @param value The new "Attention Notes" parameter.
 * @see Task#getAttentionNotes
 */

    public void setAttentionNotes(String value) {
        setValue(getType().propertyForName("StTaskAttentionNotes"), value);
    }

/**
 * Returns the text entered in the Task's notes field.
 * <p>
 * @return The notes.
 */

    public String getNotes() {
        return getStringValue(getType().propertyForName("StTaskNotes"));
    }

/**
 * Sets this task's Notes field.
 * <p>
 * @param newNotes The new notes.
 * @see Task#getNotes
 */

    public void setNotes(String newNotes) {
        setValue(getType().propertyForName("StTaskNotes"), newNotes);
    }

/**
 * Returns the current task completion percentage, 0 to 100 inclusive.
 * <p>
 * @return The task completion percentage.
 */

    public int getPercentComplete() {
        return getIntegerValue(getType().propertyForName("StTaskPercentComplete"));
    }

/**
 * Sets this task's current completion percentage.  This value should
 * be between 0 and 100.  See {@link Item#getValue(String)} for common property
 * names.
 * <p>
 * @param value The completion percentage.
 * @see Item#getValue(String)
 */

    public void setPercentComplete(int value) {
        setValue(getType().propertyForName("StTaskPercentComplete"), new Integer(value));
    }

/**
 * Returns whether this task is a milestone task.
 * <p>
 * @return A Boolean indicating whether this is a milestone task.
 * @see Task#getPossibleMilestoneValues
 * @see Task#getMilestoneDisplayName
 */

    public boolean isMilestone() {
        return getBooleanValue(getType().propertyForName("StTaskMilestone"));
    }

/**
 * Determines whether this Task is a milestone task.
 * <p>
 * @param value A Boolean indicating whether the task should be a milestone
 *          task.
 * @see Task#isMilestone
 */

    public void setMilestone(boolean value) {
        setBooleanValue(getType().propertyForName("StTaskMilestone"), value);
    }

/**
 * Returns the possible values of Task.isMilestone().
 * <p>
 * @return The possible values of the milestone property.
 */

    public EnumeratedValue[] getPossibleMilestoneValues() {
        return getPossibleValues(getType().propertyForName("StTaskMilestone"));
    }

/**
 * Returns the display name of one of the possible values of the Task's
 * milestone property.
 * <p>
 * @param enumValue A value of the milestone property.
 * @return The enumValue's display name.
 */

    public String getMilestoneDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskMilestone"), enumValue);
    }

/**
 * Returns this task's task type.
 * <p>
 * @return The task's task type.
 * @see EnumeratedValue
 */

    public int getTaskType() {
        return getIntegerValue(getType().propertyForName("StTaskType"));
    }

/**
 * Obtains an array of the possible values of Task.getTaskType().
 * <p>
 * @return The possible values of task type.
 * @see Task#getTaskType
 * @see Task#getTaskTypeDisplayName
 * @see EnumeratedValue
 */

    public EnumeratedValue[] getPossibleTaskTypeValues() {
        return getPossibleValues(getType().propertyForName("StTaskType"));
    }

/**
 * Obtains the display name of a value of the Task.getTaskType() property.
 * <p>
 * @param enumValue A value of the task type property.
 * @return The enumValue's display name.
 * @see Task#getTaskType
 * @see Task#getPossibleTaskTypeValues
 */

    public String getTaskTypeDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskType"), enumValue);
    }

/**
 * Returns the value of the priority property.  The priority property
 * is a CylaVan-defined property.
 * <p>
 * @return The value of the priority property.
 * @see Task#getPossiblePriorityValues
 * @see EnumeratedValue#getValue
 */

    public int getPriority() {
        return getIntegerValue(getType().propertyForName("StTaskPriority"));
    }

/**
 * Sets the value of the priority property.
 * <p>
 * @param enumValue The new priority property value.
 * @see Task#getPriority
 * @see EnumeratedValue#getValue
 */

    public void setPriority(int enumValue) {
        setValue(getType().propertyForName("StTaskPriority"), new Integer(enumValue));
    }


/**
 * Returns an array of the possible values of this task's priority property.
 * <p>
 * @return An array of the possible values of a task's priority property.
 * @see Task#getPriority
 * @see EnumeratedValue#getValue
 */

    public EnumeratedValue[] getPossiblePriorityValues() {
        return getPossibleValues(getType().propertyForName("StTaskPriority"));
    }

/**
 * Returns the display name of the given value of this task's priority property.
 * <p>
 * @param enumValue A value of the priority property.
 * @return The display name of the enumValue.
 * @see Task#getPriority
 * @see EnumeratedValue#getValue
 */

    public String getPriorityDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskPriority"), enumValue);
    }

/**
 * Returns this task's constraint type.  This is one of the Constraint Type property's
 * values, as given by the {@link EnumeratedValue EnumeratedValue} class.
 * <p>
 * @return One of the constraint type property's values.
 * @see Task#getPossibleConstraintTypeValues
 * @see Task#getConstraintTypeDisplayName
 */

    public int getConstraintType() {
        return getIntegerValue(getType().propertyForName("StTaskConstraintType"));
    }

/**
 * Obtains an array of the possible values of this task's constraint_type property.
 * <p>
 * @return An array of the possible values of a task's constraint_type property.
 * @see Task#getConstraintType
 * @see Task#getConstraintTypeDisplayName
 * @see EnumeratedValue
 */

    public EnumeratedValue[] getPossibleConstraintTypeValues() {
        return getPossibleValues(getType().propertyForName("StTaskConstraintType"));
    }

/**
 * Returns a display name of one of the constraint_type property's values.
 * <p>
 * @param enumValue One of the constraint type property's values.
 * @return The display name of the enumValue.
 */

    public String getConstraintTypeDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskConstraintType"), enumValue);
    }

/**
 * Returns this task's constraint_date property value.
 * <p>
 * @return The constraint date.
 * @see Task#getConstraintType
 */

    public DateTime getConstraintDate() {
        return getDateTimeValue(getType().propertyForName("StTaskConstraintDate"));
    }

/**
 * Returns the ID of the user responsible for performing this task.  This
 * can be set using the <code>setResponsibility()</code> method.
 * <p>
 * @return The ID of the responsible user.
 * @see Task#setResponsibility
 * @see Task#addResource
 * @see Task#getResources
 */

    public int getResponsibility() {
        return getIntegerValue(getType().propertyForName("StTaskResponsibility"));
    }

/**
 * Sets the responsibility property of the task.
 * <p>
 * @param userID The user ID of the user to be assigned responsibility
 *          for this task.
 */

    public void setResponsibility(int userID) {
        setValue(getType().propertyForName("StTaskResponsibility"), new Integer(userID));
    }

/**
 * Returns the GUID of this task.  The GUID is an ID assigned by MS Project
 * to tasks in plans that have been transferred to CylaVan using MS Project
 * as a plan import tool.
 * <p>
 * @return The GUID of this task.
 */

    public String getGUID() {
        return getStringValue(getType().propertyForName("StTaskGUID"));
    }

/**
 * Returns the total amount of work which is estimated to be required to
 * complete this task.
 * <p>
 * @return The estimated total work required to complete the task.
 */

    public TimeSpan getEstimatedTotalWork() {
        return getTimeSpanValue(getType().propertyForName("StTaskEstimatedHours"));
    }

/**
 * Returns the unique ID of this task.
 * <p>
 * @return The unique ID of this task.
 */

    public int getUniqueID() {
        return getIntegerValue(getType().propertyForName("StTaskUniqueID"));
    }

/**
 * Returns the date at which this task is expected to start its work.
 * <p>
 * @return The expected task start date.
 */

    public Date getEstimatedStartDate() {
        return getDateValue(getType().propertyForName("StTaskEstimatedStart"));
    }

/**
 * Sets the task's estimated start date property.
 * <p>
 * @param value The new estimated start date property.
 * @see Task#getEstimatedStartDate
 */

    public void setEstimatedStartDate(Date value) {
        // This goes through setValue(String, Object), which resolves the name and reaches the
        // overriding setValue(Property, Object).
        setValue("StTaskEstimatedStart", value);
    }

/**
 * Returns the value of the "WBS Code" property of the Task.
 * <p>
 * @return The "WBS Code" property of this task.
 */

    public String getWBSCode() {
        return getStringValue(getType().propertyForName("StTaskWBSCode"));
    }

/**
 * Returns the task's estimated finish date property.  This is the date
 * at which the task is expected to complete its work.
 * <p>
 * @return The task's estimated finish date property.
 * @see Task#getEstimatedStartDate
 */

    public Date getEstimatedFinishDate() {
        return getDateValue(getType().propertyForName("StTaskEstimatedFinish"));
    }

/**
 * Sets the task's estimated finish date property.
 * <p>
 * @param value The task's finish date property.
 * @see Task#setEstimatedStartDate
 */

    public void setEstimatedFinishDate(Date value) {
        setValue("StTaskEstimatedFinish", value);
    }

/**
 * If this task was imported to CylaVan using MS Project as a plan
 * import tool, this method returns the filename of the plan from
 * which it was imported.
 * <p>
 * @return The name of the file from which this task was imported to
 *          CylaVan.
 */

    public String getMSProjectFileName() {
        return getStringValue(getType().propertyForName("StTaskMSProjectFileName"));
    }

/**
 * Returns the total amount of work spent so far on this task.
 * <p>
 * @return The total work applied to the task so far.
 */

    public TimeSpan getActualWorkToDate() {
        return getTimeSpanValue(getType().propertyForName("StTaskActualHours"));
    }
/**
 * If MS Project is being used as a plan import tool, this property is the
 * date-time when the task was last exported from MS Project to CylaVan.
 * <p>
 * @return The date-time when the task was last exported from MS Project.
 * @see Task#getMSProjectFileName
 */

    public DateTime getMSProjectLastUpdate() {
        return getDateTimeValue(getType().propertyForName("StTaskMSProjectLastUpdate"));
    }

/**
 * The date when the task actually started its work.
 * <p>
 * @return The date when work on the task actually started.
 * @see Task#getEstimatedStartDate
 */
    public Date getActualStartDate() {
        return getDateValue(getType().propertyForName("StTaskActualStart"));
    }

/**
 * Sets the task's actual start date property.
 * <p>
 * @param value The new actual start date property.
 * @see Task#getActualStartDate
 */

    public void setActualStartDate(Date value) {
        setValue("StTaskActualStart", value);
    }

/**
 * The date when the task actually finished its work.
 * <p>
 * @return The date when work on the task actually finished.
 * @see Task#getActualStartDate
 * @see Task#getEstimatedFinishDate
 */
    public Date getActualFinishDate() {
        return getDateValue(getType().propertyForName("StTaskActualFinish"));
    }

/**
 * Sets the task's actual finish date property.
 * <p>
 * @param value The new actual finish date property.
 * @see Task#getActualFinishDate
 */
    public void setActualFinishDate(Date value) {
        setValue("StTaskActualFinish", value);
    }

/**
 * Returns the number of resources allocated to this task.  To change the resources allocated
 * to a task, use <code>Task.addResource</code> and <code>Task.removeResource</code>.
 * <p>
 * @return The number of resources allocated to this task.
 * @see Task#getResources
 * @see Task#addResource
 * @see Task#removeResource
 */

    public int getResourceCount() {
        return getIntegerValue(getType().propertyForName("StTaskResourceCount"));
    }

/**
 * Returns IDs of the resources which are allocated to this task.  To allocate
 * additional resources, use <code>Task.addResource</code>.
 * <p>
 * @return IDs of the resources which are allocated to this task.
 * @see Task#getResourceCount
 * @see Task#addResource
 * @see User#getID
 */

    public int[] getResources() {
        // Resource IDs are stored as a count property plus an ID list property. addResource and
        // removeResource update both together.
        return getIntegerArrayValue("StTaskResourceCount", "StTaskResourceIDs");
    }

/**
 * Returns the number of sub-tasks located beneath this one in the plan
 * tree.  This is identical to
 * <code>TreeItem.getChildrenCount</code>.
 * <p>
 * @return The number of children of this task.
 * @see com.borland.cylavan.TreeItem#getChildrenCount
 */

    public int getChildrenCount() {
        return super.getChildrenCount();
    }

/**
 * Returns the number of work records of this task.
 * <p>
 * @return The number of work records of this task.
 */

    public int getWorkRecordCount() {
        return getIntegerValue(getType().propertyForName("WorkRecCount"));
    }

/**
 * Returns the names of the users allocated to this task, in the order
 * returned by <code>getResources()</code>.  Entries for resources which
 * are not users of the server are null.
 * <p>
 * @return The resource's display names.
 * @see Task#getResources
 * @see User#getName
 */

    public String[] getResourceNames() {
        // Each resource ID is matched by a linear search over every server user, so the cost is
        // resources times users. An ID with no matching user leaves null at that index. For
        // example, resources {5, 9} where only user 9 exists give {null, name of user 9}.
        int[] users = getResources();
        String[] usernames = new String[users.length];
        User[] usersList = getServer().getUsers();

        for (int i = 0; i < users.length; i++) {
            for (int j = 0; j < usersList.length; j++) {
                if (usersList[j].getID() == users[i]) {
                    usernames[i] = usersList[j].getName();
                    // The first user with a matching ID wins.
                    break;
                }
            }
        }
        return usernames;
    }

/**
 * Returns IsMyTask.  If this is 1, the current logged-in user is a
 * resource for this task.  If 0, the logged-in user is not a resource.
 * <p>
 * @return IsMyTask.
 * @see EnumeratedValue#getValue
 * @see Task#getPossibleIsMyTaskValues
 * @see Task#getIsMyTaskDisplayName
 */

    public int getIsMyTask() {
        // The result is computed from the resource list and the session's user ID, not read from
        // the StTaskIsMyTask property. It is always 1 or 0.
        int[] resourceIDs = getResources();
        int userID = getServer().getSession().getUserID();
        for (int i = 0; i < resourceIDs.length; i++) {
            if (resourceIDs[i] == userID)
                return 1;
        }
        return 0;
    }

/**
 * Returns a set of the possible values of this task's Is My Task property.
 * <p>
 * @return The possible values of a task's Is My Task property.
 * @see EnumeratedValue#getValue
 * @see Task#getIsMyTask
 * @see Task#getIsMyTaskDisplayName
 */

    public EnumeratedValue[] getPossibleIsMyTaskValues() {
        return getPossibleValues(getType().propertyForName("StTaskIsMyTask"));
    }

/**
 * Returns the display name corresponding to one of the values of a task's
 * Is My Task property.
 * <p>
 * @param enumValue A value of the Is My Task property.
 * @return The display name of the enumValue.
 * @see EnumeratedValue#getValue
 * @see Task#getIsMyTask
 * @see Task#getPossibleIsMyTaskValues
 */
    public String getIsMyTaskDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskIsMyTask"), enumValue);
    }

/**
 * Returns this task's origin.  If this task was created in CylaVan using
 * an MS Project import, its origin is "MS Project."  Otherwise, it is
 * "CylaVan."  The origin can be set to "CylaVan" using
 * <code>setOrigin</code>, but cannot be set to "MS Project."
 *
 * @return "CylaVan" if this task was created in CylaVan; "MS Project"
 *          if it was created using an MS Project import.
 * @see Task#setOrigin
 */

    public int getOrigin() {
        return getIntegerValue(getType().propertyForName("StTaskOrigin"));
    }

/**
 * Sets this task's origin to the specified value and clears the task's GUID.
 * The origin cannot be set to "MS Project."
 * <p>
 * @param origin The new origin.
 * @throws IllegalArgumentException If origin is "MS Project."
 */
    public void setOrigin(int origin) {
        String originName = "StTaskOrigin";
        String guidName = "StTaskGUID";
        // The display name is looked up before the check so it can be placed in the exception
        // message.
        String name = getOriginDisplayName(origin);
        // origin 1 is "MS Project"
        if (origin == 1) {
            Object[] args = {originName, name, guidName};
            throw new IllegalArgumentException(Res.formatKey(Res.MSPROJECT_ORIGIN_FMT, args));
        }
        else {
            // super.setValue is used so the write skips Task.setValue. That override sends every
            // StTaskOrigin change back into setOrigin, so calling it from here would recurse
            // without end. The GUID is cleared in the same step, so any task given an allowed
            // origin loses its imported identifier.
            super.setValue(getType().propertyForName(originName), new Integer(origin));
            super.setValue(getType().propertyForName(guidName), new String(""));
        }
    }

/**
 * Returns the possible values of this task's origin property.
 *
 * @return The possible values of a task's origin.
 * @see EnumeratedValue#getValue
 * @see Task#getOrigin
 * @see Task#getOriginDisplayName
 */

    public EnumeratedValue[] getPossibleOriginValues() {
        return getPossibleValues(getType().propertyForName("StTaskOrigin"));
    }

/**
 * Returns the display name of the specified task origin property value.
 *
 * @return The display name of the specified enumerated task origin value.
 * @see EnumeratedValue#getValue
 * @see Task#getOrigin
 * @see Task#getPossibleOriginValues
 */

    public String getOriginDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskOrigin"), enumValue);
    }

/**
 * Gets this task's status.  The task status is an enumerated value.
 * <p>
 * @return This task's status.
 * @see EnumeratedValue#getValue
 */

    public int getStatus() {
        return getIntegerValue(getType().propertyForName("StTaskStatus"));
    }

/**
 * Sets this task's status.  The task status is an enumerated value.
 * <p>
 * @param enumValue The new status.
 * @see EnumeratedValue#getValue
 */

    public void setStatus(int enumValue) {
        setValue(getType().propertyForName("StTaskStatus"), new Integer(enumValue));
    }

/**
 * Returns an array of this task's possible status values.
 *
 * @return An array of task status possible values.
 * @see EnumeratedValue#getValue
 * @see Task#getStatus
 * @see Task#setStatus
 * @see Task#getStatusDisplayName
 */

    public EnumeratedValue[] getPossibleStatusValues() {
        return getPossibleValues(getType().propertyForName("StTaskStatus"));
    }

/**
 * Returns a display name for one of a task's possible status values.
 * <p>
 * @param enumValue One of a task's possible status values.
 * @return The display name of the status value.
 * @see EnumeratedValue#getValue
 * @see Task#getStatus
 * @see Task#setStatus
 * @see Task#getPossibleStatusValues
 */

    public String getStatusDisplayName(int enumValue) {
        return getEnumDisplayName(getType().propertyForName("StTaskStatus"), enumValue);
    }

/**
 * Returns the date-time of the task's last work dependency update.
 * <p>
 * @return The date-time of the last work dependency update.
 */

    public DateTime getDependencyLastUpdate() {
        return getDateTimeValue(getType().propertyForName("StWorkDependencyLastUpdate"));
    }

/**
 * Returns this task's work records.  If the task belongs to a view, the
 * view supplies them; otherwise they are fetched the first time they are
 * needed and saved in a local cache.
 * <p>
 * The WorkRecords' order in the returned array is unpredictable.
 *
 * @return The task's work records.
 * @see WorkRecord
 * @see Task#createWorkRecord
 * @see Task#addWorkRecord
 * @see Task#removeWorkRecord
 */

    public WorkRecord[] getWorkRecords() {
        // Without a view the task keeps its own cache; with a view, the view decides what is
        // returned.
        if (getView() == null)
            return getMyWorkRecords();
        else return getView().getWorkRecords(this);
    }

    WorkRecord[] getMyWorkRecords() {
        if (!isNew()) {
            // Both values are read and discarded before the cache is consulted; only the call's
            // effect matters.
            getValue(getType().propertyForName("ID"));
            getValue(getType().propertyForName("ModifiedTime"));
        }
        // The server is queried once per cache lifetime; update() and discard() clear the flag to
        // force another query. A new task never queries, so it returns only the records added
        // locally.
        if (!m_cachedWorkRecords && !isNew()) {
            QueryManager qm = QueryManager.newQueryContainedBy("WorkRecord", this);
            Vector initialItems = getServer().getItems(qm);

            for (int i = 0; i < initialItems.size(); i++) {
                WorkRecord wr = (WorkRecord) initialItems.elementAt(i);
                // Records are keyed by server ID. A cached record with the same ID is replaced by
                // the fetched copy, and locally added records under temporary IDs stay alongside
                // it.
                m_records.put(new Integer(wr.getID()), wr);
            }
            m_cachedWorkRecords = true;
        }

        // The array is filled from Hashtable.elements(), so its order follows the hash layout, not
        // ID or creation order.
        WorkRecord[] ret = new WorkRecord[m_records.size()];

        int idx = 0;
        for (Enumeration e = m_records.elements(); e.hasMoreElements();) {
            ret[idx++] = (WorkRecord) e.nextElement();
        }

        return ret;

    }

/**
 * Adds a new WorkRecord to this Task.  A WorkRecord which already has
 * an ID is ignored.
 * <p>
 * @throws NullPointerException If workRec is null.
 * @see WorkRecord
 * @see Task#createWorkRecord
 * @see Task#removeWorkRecord
 */

    public void addWorkRecord(WorkRecord workRec) {
        // The same rules as addMyWorkRecord apply: a record whose ID is not -1 is ignored.
        addMyWorkRecord(workRec);
    }

/**
 * Removes the specified WorkRecord from the list of work records
 * assigned to this Task.
 * <p>
 * @param workRec The WorkRecord to be removed.
 * @throws IllegalArgumentException If workRec is not a work record of this task.
 * @see Task#createWorkRecord
 * @see Task#addWorkRecord
 */
    public void removeWorkRecord(WorkRecord workRec) {
        if (workRec == null)
            Assert.nullArgument("WorkRecord");
        // Membership is checked by ID against m_records, so a record must have been fetched or
        // added locally before it can be removed.
        if (!m_records.containsKey(new Integer(workRec.getID())))
            throw new IllegalArgumentException(Res.getString(Res.TASK_REMOVEWORKRECORD));
        Integer wrID = new Integer(workRec.getID());
        m_records.remove(wrID);
        // A record that was never stored on the server is simply forgotten. Only a record fetched
        // from the server is queued in m_deletedRecords for removal at update time.
        if (m_newRecords.containsKey(wrID))
            m_newRecords.remove(wrID);
        else
            m_deletedRecords.put(wrID, workRec);
    }
/**
 * Returns an array of the predecessor links for this task.
 * Predecessor links are cached after they are first fetched.
 * <p>
 * The TaskDependency item in the array can be used to obtain the predecessor
 * task ID, which can be used to obtain a Task using
 * <code>View.findTask</code>.
 * <p>
 * @return the task's predecessor link objects.
 * @see View#findTask
 * @see TaskDependency
 * @see Task#addPredecessorLink
 */

    public TaskDependency[] getPredecessorLinks() {
        // The first read of either list fetches both predecessor and successor links together.
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        TaskDependency[] ret = new TaskDependency[m_predecessorLinks.size()];
        // A fresh array is returned on every call, so changing it leaves the cached list alone.
        // Its elements are the cached TaskDependency objects themselves.
        m_predecessorLinks.copyInto(ret);
        return ret;
    }

/**
 * Adds a predecessor link for this task.  A Predecessor link is a relationship
 * in CylaVan between two tasks.  It has four properties:
 * <ol>
 * <li>A predecessor ID.  This must be given when the predecessor link is
 * added using <code>addPredecessorLink</code>.</li>
 * <li>A successor ID.  This is the ID of the task on which this method
 * was invoked.</li>
 * <li>A lag time.</li>
 * <li>A dependency type.</li>
 * </ol>
 * <p>
 * @param predecessorID The ID of the predecessor task.
 * @param lagTime The lag time.
 * @param dependencyType The dependency type.
 * @see Task#getPredecessorLinks
 * @see TaskDependency
 */

    public void addPredecessorLink(int predecessorID, int lagTime, int dependencyType) {
        // This task's ID becomes the successor end of the link, read from the ID property as it
        // stands at this moment.
        int taskID = getIntegerValue(getType().propertyForName("ID"));
        Type dependenciesType = getServer().typeForName("TaskDependency");
        TaskDependency dep = new TaskDependency(predecessorID, taskID, lagTime, dependencyType, dependenciesType);
        // The link is added to the cached list at once, so getPredecessorLinks shows it before
        // update() stores it. m_cachedDependencyLinks is not set, so a later first fetch by
        // fetchMyDependencies appends the server's links after it.
        m_predecessorLinks.addElement(dep);
        m_newPredecessorLinks.addElement(dep);
    }

/**
 * Removes the specified predecessor or successor link from this task.
 * <p>
 * @param dep The dependency to be removed.
 * @throws IllegalArgumentException If dep is not a link of this task.
 * @see Task#addPredecessorLink
 * @see Task#getSuccessorLinks
 */

    public void removeDependency(TaskDependency dep) {
        if (dep == null)
            Assert.nullArgument("TaskDependency");
        // Predecessor links are searched first, then successor links. Vector.removeElement removes
        // the first element equal to dep. Only links already in the local lists can be found:
        // before a fetch, only links added with addPredecessorLink are removable, and any other
        // link throws IllegalArgumentException.
        if (!m_predecessorLinks.removeElement(dep))
            if (!m_successorLinks.removeElement(dep))
                throw new IllegalArgumentException(Res.getString(Res.TASK_REMOVEDEPENDENCY));
        // Links removed from either list are queued here unless they were added since the last
        // update, so this list holds successor links as well as predecessor links.
        if (!m_newPredecessorLinks.removeElement(dep))
            m_deletedPredecessorLinks.addElement(dep);
    }

/**
 * Returns an array of the successor links for this task.
 * Successor links are cached after they are first fetched.
 * <p>
 * The TaskDependency item in the array can be used to obtain the successor
 * task ID, which can be used to obtain a Task using
 * <code>View.findTask</code>.
 * <p>
 * @return The task's successor link objects.
 * @see Task#getPredecessorLinks
 * @see Task#addPredecessorLink
 * @see View#findTask
 * @see TaskDependency
 */

    public TaskDependency[] getSuccessorLinks() {
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        TaskDependency[] ret = new TaskDependency[m_successorLinks.size()];
        m_successorLinks.copyInto(ret);
        return ret;
    }

/**
 * Adds the specified resource to this task.
 * <p>
 * @param resourceID The ID of the resource, for example as returned by <code>User.getID()</code>.
 * @see User#getID
 * @see Task#getResources
 * @see Task#removeResource
 */

    public void addResource(int resourceID) {
        addToIntegerArray(getType().propertyForName("StTaskResourceCount"),
                getType().propertyForName("StTaskResourceIDs"), resourceID);
    }

/**
 * Removes the specified resource from the set of this task's resources.
 * <p>
 * @param resourceID The ID of the resource to be removed.
 * @see User#getID
 * @see Task#getResources
 * @see Task#addResource
 */

    public void removeResource(int resourceID) {
        removeFromIntegerArray(getType().propertyForName("StTaskResourceCount"),
                getType().propertyForName("StTaskResourceIDs"), resourceID);
    }

/**
 * Stores this Task's local changes in the database and resets the
 * locally tracked work record and dependency changes.
 */

    public void update() {
        if (!isNew()) {
            // Both values are read and the results discarded; only the effect of calling getValue
            // is wanted, and new tasks skip it. The same pair of reads precedes the work record
            // query in getMyWorkRecords.
            getValue(getType().propertyForName("ID"));
            getValue(getType().propertyForName("ModifiedTime"));
        }
        // super.update() runs before the pending tables and lists are replaced, so they still hold
        // this round's additions and removals while it runs.
        super.update();

        // Records added since the last update are keyed by their temporary random IDs, so they are
        // dropped from the cache. Clearing m_cachedWorkRecords below makes the next
        // getMyWorkRecords query the server again. Fetched records stay in m_records and are
        // replaced by key when the query results are put back.
        for (Enumeration e = m_newRecords.keys(); e.hasMoreElements();) {
            m_records.remove(e.nextElement());
        }
        m_newRecords = new Hashtable();
        // Fresh tables replace the old ones, so arrays returned earlier by the pending getters are
        // not affected.
        m_deletedRecords = new Hashtable();

        // The pending dependency lists are reset, but m_predecessorLinks and m_successorLinks are
        // kept and m_cachedDependencyLinks is not cleared. Links added before this update stay in
        // the cached lists without a refetch if the links were already fetched; otherwise they are
        // dropped so the first fetch brings in the stored copies.
        if (!m_cachedDependencyLinks)
            m_predecessorLinks.removeAll(m_newPredecessorLinks);
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        m_cachedWorkRecords = false;
    }

/*
 * Returns an array of the WorkRecords which have been added to this Task
 * since it was loaded in the local cache.
 */

    public WorkRecord[] getNewWorkRecords() {
        // The order follows the hashtable, not the order of addition.
        WorkRecord[] ret = new WorkRecord[m_newRecords.size()];
        int idx = 0;
        for (Enumeration e = m_newRecords.elements(); e.hasMoreElements();) {
            ret[idx++] = (WorkRecord) e.nextElement();
        }
        return ret;
    }

/*
 * Returns an array of the WorkRecords associated with this Task which have changed.
 */

    public WorkRecord[] getModifiedWorkRecords() {
        Vector modified = new Vector();
        for (Enumeration e = m_records.elements(); e.hasMoreElements();) {
            WorkRecord thisWr = (WorkRecord) e.nextElement();
            // Records still in m_newRecords are left out because getNewWorkRecords already reports
            // them. Only dirty records fetched from the server count as modified.
            if (thisWr.isDirty() && !m_newRecords.containsKey(new Integer(thisWr.getID()))) {
                modified.addElement(thisWr);
            }
        }

        WorkRecord[] ret = new WorkRecord[modified.size()];
        modified.copyInto(ret);
        return ret;
    }

/*
 * Returns an array of WorkRecords belonging to this Task which have
 * been removed since the task was fetched from the CylaVan database.
 */

    public WorkRecord[] getDeletedWorkRecords() {
        // This table holds only records fetched from the server. A new record removed before
        // update never appears here.
        WorkRecord[] ret = new WorkRecord[m_deletedRecords.size()];
        int idx = 0;
        for (Enumeration e = m_deletedRecords.elements(); e.hasMoreElements();) {
            ret[idx++] = (WorkRecord) e.nextElement();
        }
        return ret;
    }

/*
 * Indicates whether this task has work records which are dirty.
 * This includes additions, modifications, and removals.
 */

    public boolean hasDirtyWorkRecords() {
        // Each check builds a full array; the new and deleted counts are tested before the scan
        // over all cached records.
        return getNewWorkRecords().length != 0 || getDeletedWorkRecords().length != 0 || getModifiedWorkRecords().length != 0;
    }

/*
 * Returns the array of predecessor links which have been added to this
 * task since it was fetched from the CylaVan database.  A predecessor
 * link can be added to the dependency list by calling the
 * <code>addPredecessorLink</code> method.
 */

    public TaskDependency[] getNewPredecessorLinks() {
        TaskDependency[] ret = new TaskDependency[m_newPredecessorLinks.size()];
        m_newPredecessorLinks.copyInto(ret);
        return ret;
    }

/*
 * Returns the array of dependencies which have been modified in this task
 * since it was fetched from the CylaVan database.
 */

    public TaskDependency[] getModifiedDependencies() {
        Vector modifiedDeps = new Vector();
        // Both cached lists are scanned. A link counts as modified only once setValue has been
        // called on it; links built by addPredecessorLink are not dirty until then.
        for (int i = 0; i < m_predecessorLinks.size(); i++) {
            TaskDependency li = (TaskDependency) m_predecessorLinks.elementAt(i);
            if (li.isDirty())
                modifiedDeps.addElement(li);
        }

        for (int i = 0; i < m_successorLinks.size(); i++) {
            TaskDependency li = (TaskDependency) m_successorLinks.elementAt(i);
            if (li.isDirty())
                modifiedDeps.addElement(li);
        }

        TaskDependency[] ret = new TaskDependency[modifiedDeps.size()];
        modifiedDeps.copyInto(ret);
        return ret;
    }

/*
 * Returns the array of dependency links which have been removed from this task
 * since it was fetched from the CylaVan database.
 */

    public TaskDependency[] getDeletedPredecessorLinks() {
        TaskDependency[] ret = new TaskDependency[m_deletedPredecessorLinks.size()];
        m_deletedPredecessorLinks.copyInto(ret);
        return ret;
    }

/*
 * Indicates whether the task is "dirty" with respect to task dependencies.
 * This includes adds, deletes, and modifications.
 */

    boolean hasDirtyDependencies() {
        return getNewPredecessorLinks().length != 0 || getDeletedPredecessorLinks().length != 0 || getModifiedDependencies().length != 0;
    }

/*
 * Fetches dependencies, through the view if the task belongs to one.
 */

    private void fetchTaskDependencies() {
        // With a view, the view performs the fetch for this task; otherwise fetchMyDependencies
        // queries the server directly.
        if (getView() == null)
            fetchMyDependencies();
        else getView().fetchTaskDependencies(this);
    }

    void fetchMyDependencies() {
        if (!isNew()) {
            // Initialize the dependencies Vector from the CylaVan server.
            QueryManager qm = QueryManager.newQueryContainedBy("TaskDependency", this);
            Vector deps = getServer().getItems(qm);

            int taskID = getIntegerValue(getType().propertyForName("ID"));
            for (Enumeration e = deps.elements(); e.hasMoreElements();) {
                TaskDependency li = (TaskDependency) e.nextElement();
                // A link whose successor is this task is one of its predecessor links. Every other
                // link returned for this task goes into the successor list, meaning this task is
                // that link's predecessor.
                if (li.getTaskID() == taskID)
                    m_predecessorLinks.addElement(li);
                else m_successorLinks.addElement(li);
            }
        }

        // The flag is set even for a new task, which skips the query, so later reads do not query
        // until discard() resets it. Without the flag, a second call would append every link
        // again.
        m_cachedDependencyLinks = true;
    }

// javadoc inheritied.
    public void discard() {

        // Reinitialize the work record hashtables.
        m_records = new Hashtable();
        m_newRecords = new Hashtable();
        m_deletedRecords = new Hashtable();

        // Clear the dependency links.
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();

        // Both flags are cleared so the next read of links or records queries again. All pending
        // additions and removals are dropped without reaching the server.
        m_cachedDependencyLinks = false;
        m_cachedWorkRecords = false;

        super.discard();
    }

/**
 * Returns true if the Task differs from that which is in the CylaVan database.
 * The item could be dirty if its properties were modified, or if WorkRecords
 * or TaskDependencies were added, modified or removed since the task was originally
 * obtained from the server.
 */

    public boolean isDirty() {
        // Any one of the three sources makes the task dirty. The work record and dependency checks
        // rebuild arrays on every call.
        return super.isDirty() || hasDirtyWorkRecords() || hasDirtyDependencies();
    }

/**
 *   A Task is marked "is replicated" if its origin is
 *   "MS Project."
 *
 *   @return "Is Replicated" is returned to indicate whether the task is
 *           replicated rather than a CylaVan-Authored task.
 */

    public boolean isReplicated() {
        // Only origin 1 counts as replicated; every other value does not.
        return (getOrigin() == 1);
    }

/**
 *   Marks or unmarks the task as Replicated by changing its origin.
 *
 *   @param fIsReplicated If true, the origin is set to "MS Project."  If false,
 *          the origin is set to "CylaVan" as defined by {@link Task#setOrigin}.
 */

    public void setReplicated(boolean fIsReplicated) {
        setOrigin(fIsReplicated ? 1 : 0);
    }

// javadoc inherited
    public WorkRecord createWorkRecord(User wp) {
        // The record is registered before setWorkPerformedBy, so it already has its temporary ID.
        // A null wp raises NullPointerException after the record has already joined the pending
        // additions.
        WorkRecord newWr = new WorkRecord(this);
        addMyWorkRecord(newWr);
        newWr.setWorkPerformedBy(wp.getID());
        return newWr;
    }

/**
 * Adds a newly created WorkRecord to this Task, giving it a random temporary
 * ID which is not yet used in the local cache.  A WorkRecord which already
 * has an ID is ignored.
 * <p>
 * @throws NullPointerException If workRec is null.
 * @see Task#createWorkRecord
 * @see Task#removeWorkRecord
 */
    void addMyWorkRecord(WorkRecord wr) {
        // Only records whose ID is still -1 are taken. A record that already has an ID, from the
        // server or from an earlier call, is left out of both tables, so adding the same record
        // twice has no effect. A null record raises NullPointerException here.
        if (wr.getID() != -1) return;
        // The generator is seeded from the current time in milliseconds. Two records added in the
        // same millisecond get the same seed and draw the same first candidate. The loop then
        // keeps drawing from the second generator until a key is unused, so a repeated seed only
        // costs extra draws.
        Random rn = new Random((new java.util.Date()).getTime());
        Integer dummyVal = null;
        do {
            // Candidates span the whole int range, negatives included. The only rule enforced is
            // that the key is not already a key of m_records.
            int currVal = rn.nextInt();
            wr.setID(currVal);
            dummyVal = new Integer(currVal);
        }
        while (m_records.containsKey(dummyVal));
        // The same key goes into both tables. m_records makes the record visible to
        // getMyWorkRecords. m_newRecords marks it for insertion and lets removeWorkRecord drop it
        // without queueing a server delete.
        m_records.put(dummyVal, wr);
        m_newRecords.put(dummyVal, wr);
    }

// javadoc inherited.
    public void setUsage(ProcessItem.Usage value) {
        Property usageProp = null;
        // StTaskProcessUsage is preferred, with Usr_TaskProcessUsage as the fallback. Unlike
        // getUsage, this method does not check that the fallback exists, so the case where neither
        // property exists is left to propertyForName.
        if (getType().hasPropertyForName("StTaskProcessUsage"))
            usageProp = getType().propertyForName("StTaskProcessUsage");
        if (usageProp == null)
            usageProp = getType().propertyForName("Usr_TaskProcessUsage");
        setValue(usageProp, value);
    }

// javadoc inherited.
    public ProcessItem.Usage getUsage() {
        Property usageProp = null;
        if (getType().hasPropertyForName("StTaskProcessUsage"))
            usageProp = getType().propertyForName("StTaskProcessUsage");
        if ((usageProp == null) &&
                (getType().hasPropertyForName("Usr_TaskProcessUsage")))
            usageProp = getType().propertyForName("Usr_TaskProcessUsage");

        // With no usage property, or no stored value, the task reports OTHER, which isProcessTask
        // treats as not a process task.
        if (usageProp != null) {
            EnumeratedValue[] possible = getPossibleValues(usageProp);
            // The stored value is cast to Integer, and its code is matched against the property's
            // enumerated values to pick a Usage.
            Integer tmpInt = (Integer) getValue(usageProp);
            if (tmpInt == null)
                return ProcessItem.Usage.OTHER;
            else
                return ProcessItem.Usage.get(EnumeratedValue.findValue(tmpInt.intValue(), possible));
        }
        else
            return ProcessItem.Usage.OTHER;
    }

// javadoc inherited.
    public boolean isProcessTask() {
        return !getUsage().equals(ProcessItem.Usage.OTHER);
    }
}
