package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Task extends TreeItem
{
    /**
     * Reloads the property values, then clears the work-record and dependency caches when the
     * refresh requires it or the server supports release 12.0 features.
     */
    void refresh(Property[] properties)
    {
        // This is read before super.refresh, which replaces the values it compares against.
        boolean refreshRequired = isRefreshRequired(properties);
        super.refresh(properties);
        if(refreshRequired || getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            resetCache();
        }
    }

    void resetCache()
    {
        m_cachedWorkRecords = false;
        m_cachedDependencyLinks = false;
    }

    void setWorkRecordsDirty()
    {
        m_cachedWorkRecords = false;
    }

    void setTaskDependenciesDirty()
    {
        m_cachedDependencyLinks = false;
    }

    /**
     * Empties every tracked work record and dependency collection, resets both cache flags and
     * drops this task from the view member cache. Unsaved work records and links are lost.
     */
    void discardCachedMembers()
    {
        m_records = new Hashtable();
        m_newRecords = new Vector();
        m_deletedRecords = new Hashtable();
        m_predecessorLinks = new Vector();
        m_successorLinks = new Vector();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        resetCache();
        ((Task_Cache)getViewMemberCache(getType().getTypeID()).getCache()).discard(this);
    }

    public void discard()
    {
        discardCachedMembers();
        super.discard();
    }

    public boolean isDirty()
    {
        // Unsaved work records or dependency links count as changes even when no property differs.
        return super.isDirty() || hasDirtyWorkRecords() || hasDirtyDependencies();
    }

    public boolean isReplicated()
    {
        return getOrigin() == Origin.MSPROJECT;
    }

    public void setReplicated(boolean replicated)
    {
        setOrigin(replicated ? Origin.MSPROJECT : Origin.CYLAVAN);
    }

    public WorkRecord createWorkRecord(User user)
    {
        WorkRecord record = new WorkRecord(this);
        addMyWorkRecord(record);
        record.setWorkPerformedBy(user);
        return record;
    }

    /**
     * Tracks an unsaved work record under a fresh negative ID so it can be sent on the next save.
     * Records that already have a saved, non-negative ID are ignored.
     */
    void addMyWorkRecord(WorkRecord record)
    {
        // Only records that have not been saved yet (negative IDs) are tracked here
        if(record.getID() >= 0)
        {
            return;
        }
        // For a task that exists on the server, the saved records are loaded first so the new
        // record joins the full set.
        if(!m_cachedWorkRecords && !isNew())
        {
            getWorkRecords();
        }
        Integer key = new Integer(record.getID());
        // A record added a second time is untracked before it is re-keyed, so it appears in
        // m_newRecords only once.
        if(m_records.containsKey(key))
        {
            m_records.remove(key);
            m_newRecords.remove(record);
        }
        // Each call hands out the next lower ID. With m_nextNewID at -1, this record gets -2 and
        // the next one -3.
        int newID = --m_nextNewID;
        record.setID(newID);
        m_records.put(new Integer(newID), record);
        m_newRecords.addElement(record);
    }

    /**
     * Saves the task's properties and work records, then sends the dependency additions, updates
     * and deletions as separate commands. It always returns null.
     */
    CommandMacro putObject(ViewMember.SharedData data, boolean flag)
    {
        Property[] objectProperties = data.objectProperties;
        String comment = data.comment;
        Server server = getServer();
        View view = getView();
        // This must be worked out before the update. CmdUpdateTask gets it as forceUpdate, so
        // properties are still sent when only dependencies changed.
        boolean dependenciesChanged = false;
        if(getNewPredecessorLinks().length > 0 || getModifiedDependencies().length > 0
            || getDeletedPredecessorLinks().length > 0)
        {
            dependenciesChanged = true;
        }
        // This step comes before the task update.
        saveContent(objectProperties);
        new CmdUpdateTask(this, objectProperties, comment, new TypedResource_Marshaler(), dependenciesChanged)
            .execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(),
                getType().getClassID());
        // The dependency commands run after the task update, so a task that was new now has the
        // object ID that new links must refer to.
        TaskDependency[] newPredecessorLinks = getNewPredecessorLinks();
        int newCount = newPredecessorLinks.length;
        if(newCount > 0)
        {
            for(int i = 0; i < newCount; i++)
            {
                TaskDependency dependency = newPredecessorLinks[i];
                // A link made before its task was saved has no real task ID yet. It takes this
                // task's object ID.
                if(dependency.getTaskID() <= -1)
                {
                    dependency.cacheValue("StDependencyTaskID", new Integer(getObjectID()));
                }
                CmdAddTaskDependency addCmd = new CmdAddTaskDependency(dependency);
                addCmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
                // The ID returned by the server is cached so a later update or delete can address
                // this link.
                dependency.cacheValue("ID", new Integer(addCmd.getID()));
            }
        }
        TaskDependency[] modifiedDependencies = getModifiedDependencies();
        int modifiedCount = modifiedDependencies.length;
        if(modifiedCount > 0)
        {
            for(int i = 0; i < modifiedCount; i++)
            {
                TaskDependency dependency = modifiedDependencies[i];
                new CmdUpdateTaskDependency(dependency)
                    .execute(server.useConnection(), server.getSession().getID(),
                        server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
            }
        }
        TaskDependency[] deletedPredecessorLinks = getDeletedPredecessorLinks();
        int deletedCount = deletedPredecessorLinks.length;
        if(deletedCount > 0)
        {
            for(int i = 0; i < deletedCount; i++)
            {
                TaskDependency dependency = deletedPredecessorLinks[i];
                // A deleted link is addressed by its stored server ID.
                int dependencyID = (Integer)dependency.getDefaultValue(dependency.getProperties().ID);
                new CmdDeleteTaskDependency(dependencyID)
                    .execute(server.useConnection(), server.getSession().getID(),
                        server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
            }
        }
        return null;
    }

    public void setUsage(ProcessUsage usage)
    {
        Property property = getProperties().PROCESS_USAGE;
        if(property == null)
        {
            property = getProperties().find("Usr_TaskProcessUsage");
        }
        setValue(property, usage);
    }

    public ProcessUsage getUsage()
    {
        Property property = getProperties().PROCESS_USAGE;
        if(property == null)
        {
            property = getType().getProperties().find("Usr_TaskProcessUsage");
        }
        if(property != null)
        {
            // An empty selection reads as OTHER, as does a type with no process-usage property.
            EnumeratedValue[] values = (EnumeratedValue[])getDefaultValue(property);
            if(values.length == 0)
            {
                return ProcessUsage.OTHER;
            }
            return ProcessUsage.get(values[0]);
        }
        return ProcessUsage.OTHER;
    }

    public boolean isProcessTask()
    {
        return !getUsage().equals(ProcessUsage.OTHER);
    }

    public String toString()
    {
        return getName();
    }

    /**
     * Fetches the dependency links of one or more tasks in a single call.
     */
    static final class CmdGetTaskDependencies extends CommandMacro
    {

        public Vector getDependencies()
        {
            return m_taskDepData;
        }

        public boolean isBulkCommand()
        {
            return m_cmdHasBulkSupport;
        }

        /**
         * The bulk form sends the task count first. Both forms then send the type and every task
         * ID, followed by the snapshot time.
         */
        public void push(Command cmd) throws IOException
        {
            if(isBulkCommand())
            {
                cmd.writeInt(m_tasks.length);
            }
            cmd.writeInt(m_type);
            for(int i = 0; i < m_tasks.length; i++)
            {
                cmd.writeInt(m_taskID[i]);
            }
            cmd.writeTime(m_snapshotTime);
        }

        /**
         * Each link arrives as five ints. Servers with release 12.0 features add creator and
         * modifier fields after each link, and these must be read in this order to stay aligned
         * with the stream.
         */
        public void pop(Command cmd) throws IOException
        {
            int numDeps = cmd.readInt();
            for(int i = 0; i < numDeps; i++)
            {
                StDependency tmpdep = new StDependency();
                tmpdep.readGuts(cmd);

                TypedResource.TypedResource_Data dependency = new TypedResource.TypedResource_Data(m_tskDpndncyType.getTypeData());
                dependency.putByName("StDependencyLagTime", Variant.toInteger(tmpdep.m_lagTime));
                dependency.putByName("StDependencyPredecessorID", Variant.toInteger(tmpdep.m_predecessorID));
                dependency.putByName("StDependencyType", Variant.toInteger(tmpdep.m_typeCode));
                dependency.putByName("StDependencyTaskID", Variant.toInteger(tmpdep.m_taskID));
                dependency.putByName("ID", Variant.toInteger(tmpdep.m_objectID));

                if(cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
		{
                    dependency.putByName("CreatedUserID", Variant.toInteger(cmd.readInt()));
                    dependency.putByName("CreatedTime", Variant.toDateTime(new DateTime(cmd.readTime())));
                    dependency.putByName("ModifiedUserID", Variant.toInteger(cmd.readInt()));
                    dependency.putByName("ModifiedTime", Variant.toDateTime(new DateTime(cmd.readTime())));
                }
                m_taskDepData.addElement(dependency);
            }
            // The non-bulk reply ends with a counted list of ints. It must be consumed so the
            // stream is left at the reply's end.
            if(!isBulkCommand())
            {
                // Task IDs echoed back by the server are skipped
                int numTasks = cmd.readInt();
                for(int i = 0; i < numTasks; i++)
                {
                    cmd.readInt();
                }
            }
        }

        Cacheable[] getTaskDepData()
        {
            return (Cacheable[])(Cacheable[])m_taskDepData.toArray(new Cacheable[0]);
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public static final int PREDECESSORS = 0;
        public static final int SUCCESSORS = 1;
        public static final int ALL = 2;
        private Task m_tasks[];
        private Server m_server;
        TaskDependency.Type m_tskDpndncyType;
        private int m_taskID[];
        private double m_snapshotTime;
        private int m_type;
        private boolean m_cmdHasBulkSupport;
        private Vector m_taskDepData;
        private static final CommandRoute m_route;
        private double m_configTime;

        /**
         * The tasks array must be non-empty: the view and the non-bulk snapshot time come from
         * tasks[0].
         */
        public CmdGetTaskDependencies(Server server, Task tasks[], int type)
        {
            m_tasks = tasks;
            m_type = type;
            m_server = server;
            m_tskDpndncyType = m_server.getTypes().TASK_DEPENDENCY;

            // Bulk requests are only used when the server's command API revision is 1.93 or later.
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(m_server.getRevisionLevel(), m_server.getCommandAPIRevisionLevel(), (short)100, "1.93");
            View tV = tasks[0].getView();
            m_configTime = tV.getConfigurationTime() == null ? 0.0D : tV.getConfigurationTime().toOATime();

            // Bulk requests use the view's configuration time (0.0 when none is set). Otherwise
            // the first task's snapshot time is used, or the current time if it has none.
            if(isBulkCommand())
                m_snapshotTime = m_configTime;
            else
            if(m_tasks[0].getSnapshotTime() != null)
                m_snapshotTime = m_tasks[0].getSnapshotTime().toOATime();
            else
                m_snapshotTime = new DateTime().toOATime();

            m_taskID = new int[m_tasks.length];
            for(int i = 0; i < m_tasks.length; i++)
                m_taskID[i] = m_tasks[i].getIntegerValue(m_tasks[i].getProperties().ID);

            m_taskDepData = new Vector();
        }

        static 
        {
            m_route = new CommandRoute(-2147483648, 0, 10409, "TASK_CMD_GET_TASK_DEPENDENCIES");
        }
    }

    private static final class CmdAddTaskDependency extends CommandMacro
    {

        public CmdAddTaskDependency(TaskDependency dependency)
        {
            m_dependency = dependency;
        }

        public void push(Command cmd) throws IOException
        {
            StDependency stdep = new StDependency();
            stdep.m_taskID = m_dependency.getTaskID();
            stdep.m_predecessorID = m_dependency.getPredecessorID();
            stdep.m_lagTime = m_dependency.getLagTime();
            stdep.m_typeCode = m_dependency.getPredecessorType().getID();
            // The server assigns the real ID, and pop reads it back.
            stdep.m_objectID = -1;
            stdep.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            m_ID = cmd.readInt();
        }

        public int getID()
        {
            return m_ID;
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private TaskDependency m_dependency;
        private int m_ID;
        private static final CommandRoute m_route;

        static
        {
            m_route = new CommandRoute(0x80000000, 0, 10410, "TASK_CMD_ADD_TASK_PREDECESSOR");
        }
    }

    private static final class CmdDeleteTaskDependency extends CommandMacro
    {

        public CmdDeleteTaskDependency(int ID)
        {
            m_ID = ID;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_ID);
        }

        public void pop(Command cmd) throws IOException
        {
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private int m_ID;
        private static final CommandRoute m_route;

        static
        {
            m_route = new CommandRoute(0x80000000, 0, 10408, "TASK_CMD_DELETE_TASK_PREDECESSOR");
        }
    }

    private static final class CmdUpdateTaskDependency extends CommandMacro
    {

        public CmdUpdateTaskDependency(TaskDependency dependency)
        {
            m_dependency = dependency;
        }

        public void push(Command cmd) throws IOException
        {
            StDependency stdep = new StDependency();
            stdep.m_taskID = m_dependency.getTaskID();
            stdep.m_predecessorID = m_dependency.getPredecessorID();
            stdep.m_lagTime = m_dependency.getLagTime();
            stdep.m_typeCode = m_dependency.getPredecessorType().getID();
            Integer gottenID = (Integer)m_dependency.getDefaultValue(m_dependency.getProperties().ID);
            stdep.m_objectID = gottenID.intValue();
            stdep.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            // Once the server replies, the link is marked clean so isDirty no longer reports it.
            m_dependency.markClean();
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private TaskDependency m_dependency;
        private static final CommandRoute m_route;

        static
        {
            m_route = new CommandRoute(0x80000000, 0, 10411, "TASK_CMD_UPDATE_TASK_PREDECESSOR");
        }
    }

    private static final class CmdUpdateTask extends CommandMacro
    {



        public CmdUpdateTask(Task task, Property unsavedProperties[], String reason, TypedResource_Marshaler marshaler, boolean forceUpdate)
        {
            m_modifiedRecs = null;
            m_newRecs = null;
            m_reason = "";
            m_updatingWorkRecs = false;
            m_forceUpdate = false;
            m_task = task;
            m_unsavedProperties = unsavedProperties;
            m_reason = reason;
            m_marshaler = marshaler;
            m_forceUpdate = forceUpdate;
            m_properties = m_task.getType().getProperties();
        }

        /**
         * The leading int picks the request form: 102 when work records go along, otherwise 1 to
         * force a property update or 0 not to. pop relies on m_updatingWorkRecs to read the
         * matching reply.
         */
        public void push(Command cmd) throws IOException
        {
            if(m_task.hasDirtyWorkRecords())
            {
                cmd.writeInt(102);
                m_updatingWorkRecs = true;
            } else
            {
                // Without dirty work records, properties are only updated when forced
                cmd.writeInt(m_forceUpdate ? 1 : 0);
                m_updatingWorkRecs = false;
            }
            cmd.writeInt(m_task.getCommandVMID());
            // A task with no parent folder is sent with -1 in place of the folder ID.
            if(m_task.isDisembodied())
                cmd.writeInt(-1);
            else
                cmd.writeInt(m_task.getParentFolder().getCommandVMID());
            m_marshaler.writeItemProperties(m_task, m_unsavedProperties, cmd);
            cmd.writeString(m_reason);
            cmd.writeTime(m_task.getSnapshotTime().toOATime());
            if(m_task.hasDirtyWorkRecords())
            {
                cmd.writeInt(102);
                m_newRecs = m_task.getNewWorkRecords();
                m_modifiedRecs = m_task.getModifiedWorkRecords();
                m_deletedRecs = m_task.getDeletedWorkRecords();
                // All records are sent in the order new, modified, deleted. A second list of the
                // same length follows with one action code per record: 0 = new, 1 = modified, 2 =
                // deleted.
                cmd.writeInt(m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length);
                int i = 0;
                for(; i < m_newRecs.length; i++)
                    m_newRecs[i].writeGuts(cmd, m_properties);

                for(i = 0; i < m_modifiedRecs.length; i++)
                    m_modifiedRecs[i].writeGuts(cmd, m_properties);

                for(i = 0; i < m_deletedRecs.length; i++)
                    m_deletedRecs[i].writeGuts(cmd, m_properties);

                cmd.writeInt(m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length);
                for(i = 0; i < m_newRecs.length; i++)
                    cmd.writeInt(0);

                for(i = 0; i < m_modifiedRecs.length; i++)
                    cmd.writeInt(1);

                for(i = 0; i < m_deletedRecs.length; i++)
                    cmd.writeInt(2);

            } else
            {
                // Without work records, a single 1 ends the request.
                cmd.writeInt(1);
            }
        }

        /**
         * Reads the saved task back. A new task takes the returned ID, and the snapshot time and
         * properties are always refreshed.
         */
        public void pop(Command cmd) throws IOException
        {
            m_newVMID = cmd.readInt();
            if(m_task.isNew())
                m_task.setVMID(m_newVMID);
            double snapshot = cmd.readTime();
            m_task.setSnapshotTime(new DateTime(snapshot));
            m_marshaler.readItem(m_task, cmd, m_properties);
            if(m_updatingWorkRecs)
            {
                int count = cmd.readInt();
                // The reply must hold one ID per record sent. Any other count is reported as an
                // internal error.
                if(count != m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length)
                    Assert.internalError((new StringBuffer()).append("CmdUpdateTask.pop(), count=").append(count).append(", m_newRecs.length=").append(m_newRecs.length).append(", m_modifiedRecs.length=").append(m_modifiedRecs.length).append(", m_deletedRecs.length=").append(m_deletedRecs.length).append(".").toString());
                int i = 0;
                // IDs come back in send order, so the first new records get their server IDs and
                // are tracked under them.
                for(; i < m_newRecs.length; i++)
                {
                    m_newRecs[i].setID(cmd.readInt());
                    m_task.m_records.put(new Integer(m_newRecs[i].getID()), m_newRecs[i]);
                }

                // Replies for modified and deleted records are read only to advance the stream.
                for(i = 0; i < m_modifiedRecs.length; i++)
                    cmd.readInt();

                for(i = 0; i < m_deletedRecs.length; i++)
                    cmd.readInt();

            }
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private Task m_task;
        private Property m_unsavedProperties[];
        private int m_newVMID;
        private WorkRecord m_newRecs[];
        private WorkRecord m_modifiedRecs[];
        private WorkRecord m_deletedRecs[] = null;
        private TypedResource_Marshaler m_marshaler;
        private String m_reason;
        private boolean m_updatingWorkRecs;
        boolean m_forceUpdate;
        private static final CommandRoute m_route;
        private com.cylavan.PropertyCollection m_properties;

        static 
        {
            m_route = new CommandRoute(0x80000000, 0x80000, 2004, "PROJ_CMD_UPDATE_ITEM");
        }
    }

    /**
     * The wire form of one dependency link. readGuts and writeGuts must keep the same five-int
     * order: task, predecessor, lag, type, object ID.
     */
    private static final class StDependency
    {

        public void readGuts(Command cmd) throws IOException
        {
            m_taskID = cmd.readInt();
            m_predecessorID = cmd.readInt();
            m_lagTime = cmd.readInt();
            m_typeCode = cmd.readInt();
            m_objectID = cmd.readInt();
        }

        public void writeGuts(Command cmd) throws IOException
        {
            cmd.writeInt(m_taskID);
            cmd.writeInt(m_predecessorID);
            cmd.writeInt(m_lagTime);
            cmd.writeInt(m_typeCode);
            cmd.writeInt(m_objectID);
        }

        public int m_taskID;
        public int m_predecessorID;
        public int m_lagTime;
        public int m_typeCode;
        public int m_objectID;
    }

    private Hashtable m_records;
    private Vector m_newRecords;
    private Hashtable m_deletedRecords;
    private Vector m_predecessorLinks;
    private Vector m_successorLinks;
    private Vector m_newPredecessorLinks;
    private Vector m_deletedPredecessorLinks;
    private boolean m_cachedDependencyLinks;
    private boolean m_cachedWorkRecords;
    private int m_nextNewID;
}
