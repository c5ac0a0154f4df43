package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
  * <p/>
  * This class represents a task in CylaVan. A task has a name and description,
  * dependency relationships to other tasks, assigned resources and work records
  * associated with it.
  *
  * @see TaskDependency
  */
public class Task extends TreeItem {

    /**
     * Work records keyed by their Integer ID.
     */
    private Hashtable m_records;
    private Vector m_newRecords;
    private Hashtable m_deletedRecords;
    private Vector m_predecessorLinks;
    private Vector m_successorLinks;
    private Vector m_newPredecessorLinks;
    private Vector m_deletedPredecessorLinks;
    private boolean m_cachedDependencyLinks;
    private boolean m_cachedWorkRecords;

    boolean m_updateLinkedStory;


    public DateTime getDependencyLastUpdate() {
        return getDateTimeValue(getProperties().WORK_DEPENDENCY_LAST_UPDATE);
    }


    /**
     * Returns the work records of this task. If the task belongs to a view,
     * the work records are retrieved through that view.
     *
     * @return Array of work records for this task.
     * @see View#getWorkRecords(Task)
     */
    public WorkRecord[] getWorkRecords() {
        // A task outside a view reads its own records. Otherwise the view supplies them.
        if (getView() == null) {
            return getMyWorkRecords();
        }
        return (getView().getWorkRecords(this));
    }


    private ViewMember_CacheManager getViewMemberCache(Integer rootMemberType) {
        return getView().getViewConfigCacheManager()
                .getViewMemberCacheManager(rootMemberType, true);
    }

    boolean isWorkRecordsCached() {
        return m_cachedWorkRecords;
    }

    boolean isWorkRecordsRefreshRequired() {
        ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
        return ((Task_Cache) cacheManager.getCache()).
                isWorkRecordsRefreshRequired(this);
    }

    boolean isTaskDependencyRefreshRequired() {
        ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
        return ((Task_Cache) cacheManager.getCache()).
                isTaskDependencyRefreshRequired(this);
    }

    WorkRecord[] getMyWorkRecords() {
        // Records of a historical task come straight from the server. Current tasks read them from
        // the view member cache.
        if (isFromHistory()) {
            if (!m_cachedWorkRecords) {
                TypedResource.TypedResource_Data[] data = getWorkRecords(getServer(),
                        new Task[] { this }, getView());
                for (int i = 0; i < data.length; i++) {
                    WorkRecord record = new WorkRecord(this, data[i]);
                    m_records.put(new Integer(record.getID()), record);
                }
                // The server is asked only once per task. Later calls return the held records.
                m_cachedWorkRecords = true;
            }
        } else {
            if (!m_cachedWorkRecords && !isNew()) {

                Integer[] keys = (Integer[]) m_records.keySet().toArray(new Integer[0]);

                // Records with positive IDs are reloaded from the cache; the others are kept
                Vector recordsToBeRemoved = new Vector();
                for (int i = 0; i < keys.length; i++) {
                    Integer key = keys[i];
                    if (key.intValue() > 0) {
                        recordsToBeRemoved.add(key);
                    }
                }

                // Keys are removed only after the scan of the key snapshot has finished, so the
                // Hashtable is never changed while its keys are being walked.
                Integer[] toBeRemoved = (Integer[]) recordsToBeRemoved.toArray(new Integer[0]);
                for (int i = 0; i < toBeRemoved.length; i++) {
                    m_records.remove(toBeRemoved[i]);
                }

                ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
                Task_Cache cache = (Task_Cache) cacheManager.getCache();
                WorkRecord[] records = cache.getWorkRecords(this);
                for (int i = 0; i < records.length; i++) {
                    WorkRecord record = records[i];
                    m_records.put(new Integer(record.getID()), record);
                }
                m_cachedWorkRecords = true;
            }
        }
        // The order follows Hashtable iteration, not record ID or entry order.
        return ((WorkRecord[]) m_records.values().toArray(new WorkRecord[0]));
    }

    static final TypedResource.TypedResource_Data[] getWorkRecords(Server server, Task[] m_tasks, View m_view) {
        TypedResource.TypedResource_Data[] WorkRecords;
        server.getTypes().WORK_RECORD.getProperties();
        CmdGetWorkRecords cmdGetWorkRecs = new CmdGetWorkRecords(server, m_tasks, m_view);
        cmdGetWorkRecs.execute(server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(m_view).getID(),
                server.getComponentID(ServerComponentInfo.TASK));
        WorkRecords = cmdGetWorkRecs.getWorkRecordsData();
        return WorkRecords;
    }

    /**
     * Fetches work records for several tasks in one request. As a side effect, pop() fills each
     * owning task's m_records and marks it cached.
     */
    static final class CmdGetWorkRecords extends CommandMacro {

        private Task[] m_tasks;
        private Vector m_WorkRecords;
        private Hashtable m_originalTasks;
        private View m_view;
        private DateTime m_configTime;
        private boolean m_cmdHasBulkSupport;
        private Hashtable m_taskToWorkrecords;
        private Type.PropertyCollection m_taskProperties;

        public CmdGetWorkRecords(Server server, Task[] tasks, View view) {
            m_taskToWorkrecords = new Hashtable();
            m_originalTasks = new Hashtable();
            m_tasks = tasks;
            m_view = view;
            for (int i = 0; i < tasks.length; i++) {
                Task task = tasks[i];
                if (!task.isNew()) {
                    task.getDefaultValue(task.getProperties().ID);
                    task.getDefaultValue(task.getProperties().MODIFIED_TIME);
                    task.getDefaultValue(task.getProperties().WORK_RECORD_COUNT);
                    m_configTime = m_view.getConfigurationTime();
                }
            }
            m_taskProperties = (Type.PropertyCollection) server.getTypes().TASK.getProperties();
            // The bulk form of the request is used only when the server and command API revisions
            // pass this check.
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100,
                    "1.93");

            for (int i = 0; i < m_tasks.length; i++) {
                m_tasks[i].getDefaultValue(m_tasks[i].getProperties().ID);
            }
            for (int i = 0; i < m_tasks.length; i++) {
                // Tasks are indexed by ID so that pop() can route each returned record to its
                // task. A repeated ID keeps the last task.
                m_originalTasks.put(m_tasks[i].getDefaultValue(m_taskProperties.ID), m_tasks[i]);
            }
        }

        public Hashtable getRecords() {
            return m_taskToWorkrecords;
        }

        public TypedResource.TypedResource_Data[] getWorkRecordsData() {
            return ((TypedResource.TypedResource_Data[]) m_WorkRecords.toArray(new TypedResource.TypedResource_Data[0]));
        }

        /**
         * The command may be sent again after a failed attempt, and pop() rebuilds m_WorkRecords
         * from scratch each time.
         */
        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command command) throws IOException {
            int length = m_tasks.length;
            // With bulk support the task count is written first. Otherwise only the IDs follow.
            if (isBulkCommand()) {
                command.writeInt(length);
            }
            for (int i = 0; i < length; i++) {
                command.writeInt(((Integer) m_tasks[i].getDefaultValue(m_taskProperties.ID)).intValue());
            }
            double oaTime = 0.0d;
            // A single task is sent with its own modified time. Several tasks are sent with the
            // view configuration time, or 0.0 when none was captured. That happens when every task
            // is new.
            if (m_tasks.length == 1) {
                oaTime = ((DateTime) m_tasks[0].getDefaultValue(m_taskProperties.MODIFIED_TIME)).toOATime();
            } else {
                oaTime = (m_configTime == null ? 0 : m_configTime.toOATime());
            }
            command.writeTime(oaTime);
        }

        public boolean isBulkCommand() {
            return m_cmdHasBulkSupport;
        }

        public void pop(Command command) throws IOException {
            m_WorkRecords = new Vector();
            // The reply begins with the total record count across all requested tasks.
            int length = command.readInt();
            for (int i = 0; i < length; i++) {
                TypedResource.TypedResource_Data workRec = readWorkRecord(command);
                m_WorkRecords.add(workRec);
                // Each returned record names its task through StWorkTaskID, and that ID selects
                // the task that receives it.
                Integer taskId = (Integer) workRec.getByName("StWorkTaskID");
                mapTaskToWorkRec(taskId, Variant.toInteger(workRec.getID()));
                Task parentTask = (Task) m_originalTasks.get(taskId);
                parentTask.m_records.put(new Integer(workRec.getID()), new WorkRecord(parentTask, workRec));
                // Only tasks that received at least one record are marked cached here.
                parentTask.m_cachedWorkRecords = true;
            }
            // Every requested task gets an entry in the map, with an empty set when the server
            // returned nothing for it.
            for (int i = 0; i < m_tasks.length; i++) {
                if (!m_taskToWorkrecords.containsKey(new Integer(m_tasks[i].getObjectID()))) {
                    m_taskToWorkrecords.put(Variant.toInteger(m_tasks[i].getObjectID()),
                            new HashSet());
                }
            }
        }

        void mapTaskToWorkRec(Integer taskId, Integer recId) {
            Set records = (Set) m_taskToWorkrecords.get(taskId);
            // The set is created on the first record seen for a task.
            if (records == null) {
                records = new HashSet();
            }
            records.add(recId);
            m_taskToWorkrecords.put(taskId, records);
        }

        private static final CommandRoute m_route = new CommandRoute(
                Integer.MIN_VALUE, 0, 10402, "TASK_CMD_GET_WORKRECS");

        CommandRoute getCommandRoute() {
            return m_route;
        }

        protected static TypedResource.TypedResource_Data readWorkRecord(Command command) throws IOException {
            WorkRecord.Type workRecType = command.getServer().getTypes().WORK_RECORD;
            TypedResource.TypedResource_Data wrd = new TypedResource.TypedResource_Data(workRecType.getTypeData());
            WorkRecord.readGuts(command, wrd);
            return wrd;
        }
    }

    /**
     * @param rec WorkRecord instance to be removed from this task.
     */
    public void removeWorkRecord(WorkRecord rec) {
        if (rec == null) {
            Assert.nullArgument("WorkRecord");
        }
        // The loaded records must be present first, or the presence check below would reject a
        // record that exists on the server but is not cached yet.
        if (!m_cachedWorkRecords && !isNew()) {
            getWorkRecords();
        }
        if (!m_records.containsKey(new Integer(rec.getID()))) {
            throw new IllegalArgumentException(
                    Res.getString("TASK_REMOVEWORKRECORD"));
        }
        Integer id = new Integer(rec.getID());
        m_records.remove(id);
        WorkRecord newRec = findWorkRecord(m_newRecords, id);
        // A record that was added but never saved is just dropped from the pending additions. Only
        // records the server already holds are queued in m_deletedRecords.
        if (newRec != null) {
            m_newRecords.remove(newRec);
        } else {
            m_deletedRecords.put(id, rec);
        }
    }

    private static WorkRecord findWorkRecord(Vector values, int recID) {
        Object[] objs = values.toArray();
        for (int i = 0; i < objs.length; i++) {
            WorkRecord found = (WorkRecord) objs[i];
            if (found.getID() == recID) {
                return found;
            }
        }
        return null;
    }

    /**
     * <p/>
     * Get the task dependencies that have this task as their successor member.
     *
     * @return Array of dependencies defining the predecessors for this task.
     * @see TaskDependency
     * @see View#fetchTaskDependencies(Task)
     */
    public TaskDependency[] getPredecessorLinks() {
        if (!m_cachedDependencyLinks) {
            // The cached predecessors are dropped before reloading so they are not added twice.
            m_predecessorLinks.clear();
            fetchTaskDependencies();
        }
        // The flag is set here as well because the view path may not set it.
        m_cachedDependencyLinks = true;
        return ((TaskDependency[]) m_predecessorLinks.toArray(new TaskDependency[m_predecessorLinks.size()]));
    }

    /**
     * <p/>
     * This method adds the given task as a predecessor to this task.
     *
     * @param predTaskID TaskID of the predecessor task.
     * @param depType    Number indicating what type of dependency defines the
     *                   relation between the two tasks.
     * @param lagDays    Number of days of lag time these two tasks will
     *                   experience between themselves.
     * @see TaskDependency
     */
    public void addPredecessorLink(int predTaskID, int depType, int lagDays) {
        int taskID = getIntegerValue(((Type.PropertyCollection) getProperties()).ID);

        TaskDependency.Type depType2 = getServer().getTypes().TASK_DEPENDENCY;

        TaskDependency dependency = new TaskDependency(predTaskID, taskID, depType, lagDays, depType2);

        if (!m_cachedDependencyLinks) {
            // Dependencies are loaded before the new link is appended. Loading clears the lists,
            // so loading afterwards would drop the link from m_predecessorLinks while it stayed in
            // m_newPredecessorLinks.
            fetchTaskDependencies();
        }
        m_predecessorLinks.addElement(dependency);
        m_newPredecessorLinks.addElement(dependency);
    }

    /**
     * Removes the given TaskDependency instance from this task's dependency set.
     *
     * @param dep the dependency to remove
     * @see TaskDependency
     */
    public void removeDependency(TaskDependency dep) {
        if (dep == null) {
            Assert.nullArgument("TaskDependency");
        }
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        // The predecessor list is searched first and the successor list only if that fails, so a
        // dependency is removed from one list at most. Either kind is queued in
        // m_deletedPredecessorLinks.
        if (!m_predecessorLinks.removeElement(dep)
                && !m_successorLinks.removeElement(dep)) {
            throw new IllegalArgumentException(Res.getString("TASK_REMOVEDEPENDENCY"));
        }
        m_deletedPredecessorLinks.addElement(dep);
    }

    /**
     * <p/>
     * Use this method to get the collection of task dependencies that have this
     * task as their predecessor.
     *
     * @return Array of all the task dependencies that have this task as their
     *         predecessor.
     * @see TaskDependency
     */
    public TaskDependency[] getSuccessorLinks() {
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        m_cachedDependencyLinks = true;
        return ((TaskDependency[]) m_successorLinks.toArray(new TaskDependency[m_successorLinks.size()]));
    }
    /**
     * <p/>
     * Adds the indicated user to the set of users assigned to this Task.
     *
     * @see User#getID
     * @see #getResources
     * @see #removeResource(User)
     */
    public void addResource(User userInfo)
    {
        int userID;

        // A null user is recorded as ID -1.
        if (userInfo != null)
            userID = userInfo.getID();
        else
            userID = -1;

        addToIntegerArray(((Type.PropertyCollection)getProperties()).RESOURCE_COUNT,
                          ((Type.PropertyCollection)getProperties()).RESOURCES, userID);
    }

    /**
     * Removes the indicated user from the set of users assigned to this Task.
     *
     * @see #addResource(User)
     */
    public void removeResource(User userInfo)
    {
        int userID;

        // A null user removes the entry stored as ID -1.
        if (userInfo != null)
            userID = userInfo.getID();
        else
            userID = -1;

        removeFromIntegerArray(((Type.PropertyCollection)getProperties()).RESOURCE_COUNT,
                               ((Type.PropertyCollection)getProperties()).RESOURCES, userID);
    }

    public void ignoreLinkedStory() {
        m_updateLinkedStory = false;
    }

    /**
     * <p/>
     * Updates this task and then the linked story, if any.
     */
    public void update() {
        if (!isNew()) {
            getDefaultValue(((Task.Type.PropertyCollection) getProperties()).ID);
            getDefaultValue(((Task.Type.PropertyCollection) getProperties()).MODIFIED_TIME);
        }
        Story modifiedStory = null;
        if (m_updateLinkedStory) {
            // The linked story is looked up before the task is saved and updated only after it, so
            // a failed task save leaves the story untouched.
            modifiedStory = getLinkedStory(false, null, null);
        }
        WorkRecord[] added = (WorkRecord[]) m_newRecords.toArray(new WorkRecord[0]);
        int[] addedIDs = new int[added.length];
        for (int i = 0; i < added.length; i++) {
            addedIDs[i] = added[i].getID();
        }
        // The IDs of unsaved work records are captured before super.update(), and afterwards those
        // keys are removed from m_records. Saved records then come back from the cache on the next
        // read instead of staying under their pre-save keys.
        super.update();
        for (int i = 0; i < addedIDs.length; i++) {
            m_records.remove(new Integer(addedIDs[i]));
        }
        // All pending additions, deletions and link changes are cleared once the save has gone
        // through.
        m_newRecords = new Vector();
        m_deletedRecords = new Hashtable();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        if (modifiedStory != null) {
            modifiedStory.update();
        }
        // The flag is reset only after a successful save, so ignoreLinkedStory() applies to one
        // update() or remove(). If the save throws, the flag stays false and the pending lists are
        // kept.
        m_updateLinkedStory = true;
    }

    /**
     * <p/>
     * Removes this task from the repository and then updates the linked
     * story, if any.
     */
    public void remove() {
        Story modifiedStory = null;
        if (m_updateLinkedStory) {
            // The linked story is looked up while the task still exists and is updated only after
            // the removal succeeds.
            modifiedStory = getLinkedStory(true, null, null);
        }
        super.remove();
        if (modifiedStory != null) {
            modifiedStory.update();
        }

        m_updateLinkedStory = true;
    }

    WorkRecord[] getNewWorkRecords() {
        return (WorkRecord[]) m_newRecords.toArray(new WorkRecord[m_newRecords.size()]);
    }

    WorkRecord[] getModifiedWorkRecords() {
        Vector modified = new Vector();
        Object[] keys = m_records.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            WorkRecord record = (WorkRecord) m_records.get(keys[i]);
            if (record.isDirty()) {
                // A record that is both new and dirty is reported only as new, never also as
                // modified.
                WorkRecord found = findWorkRecord(m_newRecords, record.getID());
                if (found == null) {
                    modified.addElement(record);
                }
            }
        }
        return ((WorkRecord[]) modified.toArray(new WorkRecord[modified.size()]));
    }

    WorkRecord[] getDeletedWorkRecords() {
        return ((WorkRecord[]) m_deletedRecords.values().toArray(new WorkRecord[0]));
    }

    boolean hasDirtyWorkRecords() {
        return (getNewWorkRecords().length != 0
                || getDeletedWorkRecords().length != 0
                || getModifiedWorkRecords().length != 0);
    }

    TaskDependency[] getNewPredecessorLinks() {
        return ((TaskDependency[]) m_newPredecessorLinks.toArray(new TaskDependency[m_newPredecessorLinks.size()]));
    }

    /**
     * Dirty links are gathered from both the predecessor and the successor lists.
     */
    TaskDependency[] getModifiedDependencies() {
        Vector modified = new Vector();
        TaskDependency[] deps = (TaskDependency[]) m_predecessorLinks.toArray(new TaskDependency[0]);
        for (int i = 0; i < deps.length; i++) {
            TaskDependency dep = deps[i];
            if (dep.isDirty()) {
                modified.addElement(dep);
            }
        }
        deps = (TaskDependency[]) m_successorLinks.toArray(new TaskDependency[0]);
        for (int i = 0; i < deps.length; i++) {
            TaskDependency dep = deps[i];
            if (dep.isDirty()) {
                modified.addElement(dep);
            }
        }
        return ((TaskDependency[]) modified.toArray(new TaskDependency[modified.size()]));
    }

    TaskDependency[] getDeletedPredecessorLinks() {
        return ((TaskDependency[]) m_deletedPredecessorLinks.toArray(new TaskDependency[m_deletedPredecessorLinks.size()]));
    }

    boolean hasDirtyDependencies() {
        return (getNewPredecessorLinks().length != 0
                || getDeletedPredecessorLinks().length != 0
                || getModifiedDependencies().length != 0);
    }

    private void fetchTaskDependencies() {
        if (getView() == null) {
            fetchMyDependencies();
        } else {
            getView().fetchTaskDependencies(this);
        }
    }

    void fetchMyDependencies() {
        m_predecessorLinks.clear();
        m_successorLinks.clear();
        // A new task has nothing on the server. Its lists stay empty but are still marked loaded.
        if (!isNew()) {
            getView().populateTaskDependencies(new Task[]{this});
            ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
            Task_Cache cache = (Task_Cache) cacheManager.getCache();
            TaskDependency[] preds = cache.getPredecessors(this);
            for (int i = 0; i < preds.length; i++) {
                m_predecessorLinks.addElement(preds[i]);
            }
            TaskDependency[] succs = cache.getSuccessors(this);
            for (int i = 0; i < succs.length; i++) {
                m_successorLinks.addElement(succs[i]);
            }
        }
        m_cachedDependencyLinks = true;
    }
}
