package com.cylavan;

import com.cylavan.util.DateTime;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * This is the task item class that represents a single Task object. It extends
 * {@link com.cylavan.TreeItem TreeItem}.
 *
 * @see Server
 * @see TaskDependency
 */
public class Task extends TreeItem
{

  /**
   * Caches tasks and, keyed by task object ID, the IDs of each task's dependencies and work
   * records, whose data live in separate view caches.
   */
  static class Task_Cache extends Item.Item_Cache
  {

    /**
     * Mappings only from tasks to their dependencies
     */
    private Hashtable m_TaskToDependenciesTable = new Hashtable();
    /**
     * Mappings only from tasks to their work records
     */
    private Hashtable m_TaskToWrTable = new Hashtable();

    /**
     * Type ID used to reach the view member cache manager when handling events.
     */
    private Integer m_taskTypeID;

    private TaskDependency.Type m_dpndncyTyp;

    /*
     * cache collection ref class for task dependencies class
     *
     */
    class TaskDepCacheRefCollection extends CacheRefCollection
    {
      /** constructor for a TaskDepCacheRefCollection used to manage cache ref collections */
      TaskDepCacheRefCollection(View.TaskDependency_Cache taskdepC, Task[] obtTaskColl)
      {
        super(taskdepC, obtTaskColl);
      }
      /**
       * @see com.cylavan.CacheRefCollection#refresh
       */
      public void refresh(Task[] tasks)
      {
        // Refs are gathered in a fresh vector and then appended. Afterwards the timestamp moves to
        // the parent's, so the next refresh starts from it.
        Vector refs = new Vector();
        ((View.TaskDependency_Cache)m_cache).refreshAllImpl(tasks, refs, m_timestamp);
        m_refs.addAll(refs);
        m_timestamp = Task_Cache.this.getParent().getTimestamp();
      }

    }

    /*
     * cache collection ref class for work record class
     *
     */

    class WorkRecCacheRefCollection extends CacheRefCollection
    {
      /** constructor for a WorkRecCacheRefCollection used to manage cache ref collections */
      WorkRecCacheRefCollection(View.WorkRecord_Cache wrRecC, Task[] obtTaskColl)
      {
        super(wrRecC, obtTaskColl);
      }
      /**
       * @see com.cylavan.CacheRefCollection#refresh
       */
      public void refresh(Task[] tasks)
      {
        // Same order as the dependency refresh: gather, append, then advance the timestamp.
        Vector refs = new Vector();
        ((View.WorkRecord_Cache)m_cache).refreshAllImpl(tasks, refs, m_timestamp);
        m_refs.addAll(refs);
        m_timestamp = Task_Cache.this.getParent().getTimestamp();
      }


    }

    /**
     * This method is overridden to also update the task dependency and work record
     * data items, which are stored in separate caches. It is synchronized to run in
     * mutual exclusion with MPX object event handling.
     */
    public synchronized void updateInPlace(Object locker, java.util.Vector cached,
                                           Cacheable[] raw)
    {
      // The tasks themselves are updated first; their work records and dependencies follow, using
      // the same cached list.
      super.updateInPlace(locker, cached, raw);

      // cached must hold only Task objects, or toArray throws ArrayStoreException.
      Task[] tasks = (Task[])cached.toArray(new Task[0]);
      // Nothing to do for an empty list; tasks[0] below supplies the server.
      if (tasks.length == 0) return;
      Server srv = tasks[0].getServer();
      Property id = srv.getTypes().TASK.getProperties().find("ID");
      WorkRecCacheRefCollection workrecColl = getWorkRecCacheRefCollection(tasks);
      TaskDepCacheRefCollection taskdepColl = getTaskDepCacheRefCollection(tasks);

      /*
       * Get cache refs for all associated work records and dependencies found in their
       * cache collections and update them in their caches
       */
      for (int i = 0; i < tasks.length; ++i)
      {
        // Tasks without an ID value are skipped.
        if (tasks[i].hasValue(id))
        {
          /*
           * Get Work Records
           */
          Set wrIDs = (Set)m_TaskToWrTable.get(new Integer(tasks[i].getObjectID()));
          if ((wrIDs != null) && (wrIDs.size() > 0))
          {
            Integer[] identifiers = (Integer[])wrIDs.toArray(new Integer[0]);
            Vector wrVector = new Vector();
            Vector wrInts = new Vector();
            for (int j = 0; j < identifiers.length; j++)
            {
              // With no collection both lists stay empty, and the work record cache's
              // updateInPlace is still called with nothing to update.
              if (workrecColl != null)
              {
                CacheRef ref = workrecColl.getByID(identifiers[j].intValue());
                if (ref != null)
                {
                  wrVector.add(ref);
                  // wrInts is kept parallel to wrVector, so the ID array passed to getCached lines
                  // up index by index with the refs being updated. Only IDs that the collection
                  // resolves enter either list.
                  wrInts.add(new Integer(identifiers[j].intValue()));
                }
              }
            }
            int[] wrIdentifiers = new int[wrInts.size()];
            for (int j = 0; j < wrInts.size(); j++)
              wrIdentifiers[j] = ((Integer)wrInts.get(j)).intValue();
            View.WorkRecord_Cache wrc =
              getViewConfigCacheManager().getViewMemberCacheManager(
                srv.getTypes().TASK.getTypeID()).getWorkRecordCache();
            wrc.updateInPlace(locker, wrVector, wrc.getCached(wrIdentifiers));
          }
          /*
           * Get Task Dependencies
           */
          wrIDs = (Set)m_TaskToDependenciesTable.get(new Integer(tasks[i].getObjectID()));
          if ((wrIDs != null) && (wrIDs.size() > 0))
          {
            Integer[] identifiers = (Integer[])wrIDs.toArray(new Integer[0]);
            Vector wrVector = new Vector();
            Vector wrInts = new Vector();
            for (int j = 0; j < identifiers.length; j++)
            {
              if (taskdepColl != null)
              {
                CacheRef ref = taskdepColl.getByID(identifiers[j].intValue());
                if (ref != null)
                {
                  wrVector.add(ref);
                  wrInts.add(new Integer(identifiers[j].intValue()));
                }
              }
            }
            View.TaskDependency_Cache tdc =
              getViewConfigCacheManager().getViewMemberCacheManager(
                srv.getTypes().TASK.getTypeID()).getTaskDependencyCache();
            int[] tdIDs = new int[wrInts.size()];
            for (int j = 0; j < wrInts.size(); j++)
              tdIDs[j] = ((Integer)wrInts.get(j)).intValue();
            tdc.updateInPlace(locker, wrVector, tdc.getCached(tdIDs));
          }
        }
      }
    }

    /**
     * Returns the dependencies of the given tasks, fetching those that are not known
     * yet (or all of them when MPX or 12.0 server features are not available).
     */
    Cacheable[] getTaskDependencies(Task[] incoming)
    {
      Vector toBeFetchedList = new Vector(incoming.length);
      // incoming must hold at least one task; the first task's server decides this for the whole
      // batch.
      boolean srvSupports120 =
        incoming[0].getProject().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures();
      for (int i = 0; i < incoming.length; ++i)
      {
        // Known entries are reused only when MPX is available and the server supports 12.0
        // features; otherwise every task is fetched again. The old entry is dropped first because
        // fetching adds to an existing set, so old IDs would otherwise stay mixed with the new
        // ones.
        if ((!m_TaskToDependenciesTable.containsKey(new Integer(incoming[i].getObjectID()))) ||
          (!isMPXAvailable()) || (!srvSupports120))
        {
          /* drop the existing entry so that the dependencies of this task are fetched again */
          m_TaskToDependenciesTable.remove(new Integer(incoming[i].getObjectID()));
          toBeFetchedList.add(incoming[i]);
        }
      }
      if (toBeFetchedList.size() == 0)
        return new Cacheable[0];
      else
        return fetchDependenciesFromServer((Task[])toBeFetchedList.toArray(new Task[0]));
    }

    /**
     * Used for servers without 12.0 features. Two queries, mode 0 and then mode 1, are run for the
     * single task and their results joined. A new task gets an empty list without any server call.
     */
    private Vector getTaskDependenciesForPre120Server(Server server, Task t)
    {

      Vector cvdList = new Vector();
      if (t.isNew()) 
        return cvdList;
      CmdGetTaskDependencies cmdGetTaskDeps = null;
      cmdGetTaskDeps = new CmdGetTaskDependencies(server, new Task[]{t}, 0);
      cmdGetTaskDeps.execute(server.useConnection(), server.getSession().getID(),
        server.getViewSession(t.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
      cvdList = cmdGetTaskDeps.getDependencies();
      cmdGetTaskDeps = new CmdGetTaskDependencies(server, new Task[]{t}, 1);
      cmdGetTaskDeps.execute(server.useConnection(), server.getSession().getID(),
        server.getViewSession(t.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
      cvdList.addAll(cmdGetTaskDeps.getDependencies());
      return cvdList;
    }

    /**
     * Fetches the dependencies of the given tasks from the server and records the
     * dependency IDs for each task involved.
     */

    Cacheable[] fetchDependenciesFromServer(Task[] incoming)
    {
      if (incoming.length == 0)
        return new Cacheable[0];
      Server server = incoming[0].getServer();
      Hashtable identifiers = new Hashtable();
      for (int i = 0; i < incoming.length; ++i)
        identifiers.put(new Integer(incoming[i].getObjectID()), incoming[i]);
      // Dependency type properties are loaded before the returned data is read by name.
      server.getTypes().TASK_DEPENDENCY.ensureProperties();
      for (int i = 0; i < incoming.length; ++i)
        incoming[i].getIntegerValue(incoming[i].getProperties().ID);
      Cacheable[] result = null;
      if (!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
      {
         Vector dependenciesVector = getTaskDependenciesForPre120Server(server, incoming[0]);
         result = (Cacheable[])dependenciesVector.toArray(new Cacheable[0]);
      }
      else 
      {
        CmdGetTaskDependencies cmdGetTaskDeps;
        cmdGetTaskDeps = new CmdGetTaskDependencies(server, incoming, 2);
        View view = incoming[0].getView();
        cmdGetTaskDeps.execute(server.useConnection(), server.getSession().getID(),
          server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
        result = cmdGetTaskDeps.getTaskDepData();
      }
      // Each dependency ID is filed under both its dependent task and its predecessor, so either
      // task's entry reaches it. Example: dependency 7 with task ID 3 and predecessor ID 5 leaves
      // 3 -> {7} and 5 -> {7}, so getPredecessors for task 3 and getSuccessors for task 5 both
      // find it.
      for (int j = 0; j < result.length; j++)
      {
        TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)result[j];
        // Both IDs must be present in every record, since Hashtable rejects a null key.
        Integer preIDObj = (Integer)data.getByName("StDependencyPredecessorID");
        Integer succIDObj = (Integer)data.getByName("StDependencyTaskID");
        /* record the dependency ID for both the dependent task and its predecessor */
        Set succIDs = (Set)m_TaskToDependenciesTable.get(succIDObj);
        if (succIDs == null)
          succIDs = new HashSet();
        succIDs.add(new Integer(data.getID()));
        m_TaskToDependenciesTable.put(succIDObj, succIDs);
        Set preIDs = (Set)m_TaskToDependenciesTable.get(preIDObj);
        if (preIDs == null)
          preIDs = new HashSet();
        preIDs.add(Variant.toInteger(data.getID()));
        m_TaskToDependenciesTable.put(preIDObj, preIDs);
      }
      // Tasks for which the server returned nothing still get an empty set. They then count as
      // known and are not fetched again by getTaskDependencies while MPX and 12.0 features are
      // available.
      for (int k = 0; k < incoming.length; k++)
      {
        if (!m_TaskToDependenciesTable.containsKey(new Integer(incoming[k].getObjectID())))
        {
          m_TaskToDependenciesTable.put(Variant.toInteger(incoming[k].getObjectID()), new HashSet());
        }
      }
      return result;
    }

    /**
     * Return only the dependencies that are predecessors to the Task given as the parameter
     * @param parent the parent task element
     * @return dependencies that are predecessors to the Task given as the parameter
     */
    TaskDependency[] getPredecessors(Task parent)
    {
      Set dependencies = (Set)m_TaskToDependenciesTable.get(new Integer(parent.getObjectID()));
      // A task whose dependencies were never fetched gives an empty array, the same result as a
      // task with none.
      if (dependencies == null)
        return new TaskDependency[0];

      Integer[] identifiers = (Integer[])dependencies.toArray(new Integer[0]);
      Vector predV = new Vector();
      for (int i = 0; i < identifiers.length; i++)
      {
        CacheRef cacheRef = getTaskDepCacheRefCollection(new Task[]{parent}).getByID(
          identifiers[i].intValue());
        if (cacheRef == null) continue; // not in the cache
        TaskDependency depD = (TaskDependency)cacheRef;
        Integer deletebyUserIDObj = (Integer)depD.getCachedValue(depD.getProperties().DELETED_BY);
        // A DELETED_BY of null or -1 means the dependency is not deleted.
        boolean isItemDeleted = ((deletebyUserIDObj != null) && (deletebyUserIDObj.intValue() != -1));
        if (isItemDeleted) continue; // Excludes dependencies deleted by user.
        // Keeps dependencies in which parent is the dependent task, that is, its links to
        // predecessors.
        if (depD.getTaskID() == parent.getObjectID())
          predV.add(depD);
      }
      return (TaskDependency[])predV.toArray(new TaskDependency[0]);
    }

    /**
     * Return only the dependencies that are succesors to the Task given as the parameter
     * @param parent the parent task element
     * @return dependencies that are successors to the Task given as the parameter
     */
    TaskDependency[] getSuccessors(Task parent)
    {
      Set dependencies = (Set)m_TaskToDependenciesTable.get(new Integer(parent.getObjectID()));
      if (dependencies == null)
        return new TaskDependency[0];
      Integer[] identifiers = (Integer[])dependencies.toArray(new Integer[0]);
      Vector succV = new Vector();
      for (int i = 0; i < identifiers.length; i++)
      {
        CacheRef cacheRef = getTaskDepCacheRefCollection(new Task[]{parent}).getByID(
          identifiers[i].intValue());
        if (cacheRef == null) continue; // not in the cache
        TaskDependency succD = (TaskDependency)cacheRef;
        Integer deletebyUserIDObj = (Integer)succD.getCachedValue(succD.getProperties().DELETED_BY);
        boolean isItemDeleted = ((deletebyUserIDObj != null) && (deletebyUserIDObj.intValue() != -1));
        if (isItemDeleted) continue; // Excludes dependencies deleted by user.
        // Keeps dependencies in which parent is the predecessor.
        if (succD.getPredecessorID() == parent.getObjectID())
        {
          succV.add(succD);
        }
      }
      return (TaskDependency[])succV.toArray(new TaskDependency[0]);
    }

    /**
     * Returns the work records of the given tasks whose work records are not known yet.
     */
    Cacheable[] getWorkRecords(Task[] incoming)
    {

      Vector toBeFetchedList = new Vector(incoming.length);
      for (int i = 0; i < incoming.length; ++i)
      {
        // Unlike dependencies, known work record entries are reused regardless of MPX or server
        // features; only a New work record event drops them.
        if (!m_TaskToWrTable.containsKey(new Integer(incoming[i].getObjectID())))
          toBeFetchedList.add(incoming[i]);
      }
      return fetchWorkRecordsFromServer((Task[])toBeFetchedList.toArray(new Task[0]));
    }

    /**
     * Fetches the work records of the given tasks from the server and records the
     * work record IDs for each task.
     */
    Cacheable[] fetchWorkRecordsFromServer(Task[] incoming)
    {
      if (incoming.length == 0)
        return new Cacheable[0];
      Server server = incoming[0].getServer();
      /* tasks whose work record count is 0 are not queried; they get an empty set */
      Vector toBeFetchedList = new Vector();
      for (int j = 0; j < incoming.length; j++)
      {
        Task t = incoming[j];
        Integer nsrc = (Integer)t.getDefaultValue(t.getProperties().WORK_RECORD_COUNT);
        // A zero count gets an empty set without a server call; the count must not be null.
        if (nsrc.intValue() > 0)
          toBeFetchedList.add(t);
        else
          m_TaskToWrTable.put(new Integer(t.getObjectID()), new HashSet());
      }
      // When every count is zero no command is sent.
      if (toBeFetchedList.size() == 0)
        return new TypedResource.TypedResource_Data[0];

      CmdGetWorkRecords cmdGetSkills = null;
      View view = incoming[0].getView();
      cmdGetSkills = new CmdGetWorkRecords(
        server, (Task[])toBeFetchedList.toArray(new Task[0]), view);
      cmdGetSkills.execute(server.useConnection(), server.getSession().getID(),
        server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
      Hashtable wrtable = cmdGetSkills.getRecords();
      // Tasks sent to the server but missing from the returned table get no entry, so the next
      // getWorkRecords call queries them again.
      m_TaskToWrTable.putAll(wrtable);
      return cmdGetSkills.getWorkRecordsData();
    }

    /**
     * This method is overriden so that work record and dependency events are handled
     * by this cache, while task events go to the default handling.
     */
    synchronized void handleMPXObjectEvent(MPXEvent.MPXObjectEvent event)
    {
      // Task events go to the default handling and stop here. Work record and dependency events
      // are handled by this cache.
      if (event.getEventSubtype().equals(
        com.cylavan.Type.MetaData.getCanonicalName("Task")))
      {
        super.handleMPXObjectEvent(event);
        return;
      }
      else if (event.getEventSubtype().equals(
        com.cylavan.Type.MetaData.getCanonicalName("WorkRecord")))
      {
        OnWorkRecObjectEvent(event);
      }
      if (event.getEventSubtype().equals(
        com.cylavan.Type.MetaData.getCanonicalName("Dependencies")))
      {
        OnTaskDepObjectEvent(event);
      }
    }

    public void OnWorkRecObjectEvent(MPXEvent.MPXObjectEvent event)
    {

      TypedResource.TypedResource_Data workRecordObt = getWorkRecordData(event);
      /* look up the view members of the task the work record belongs to */
      Integer taskObjID = (Integer)workRecordObt.getByName("StWorkTaskID");
      int[] taskIDs = getViewMemberIDsForObjectID(taskObjID);
      // Tasks with no view members in this cache ignore the event.
      if (taskIDs == null || taskIDs.length <= 0) return;
      for (int i = 0; i < taskIDs.length; i++)
      {
        int taskID = taskIDs[i];
        try
        {
          ViewMember.ViewMember_Data vmData = (ViewMember.ViewMember_Data)getCached(taskID);
          if (vmData != null)
          {
            Integer objID = (Integer)vmData.get(OBJECT_ID_INDEX);
            // The cached member must still carry the event's task object ID.
            if (objID.intValue() == taskObjID.intValue())
            {
              DateTime configTime = (DateTime)vmData.get(CONFIGURATION_TIME_INDEX);
              // A member with no configuration time, or a zero one, counts as the head; all others
              // are left untouched.
              boolean isHead = configTime == null || (configTime.toOATime() == 0.0);
              if (isHead)
              {
                String eventDescription = event.getEventVerb();
                // Dropping the entry makes the next getWorkRecords call fetch this task's work
                // records again.
                if (eventDescription.equals("New"))
                {
                  /* drop the known work record IDs of the task so that they are fetched again */
                  m_TaskToWrTable.remove(taskObjID);
                }
                if (eventDescription.equals("Modify") || eventDescription.equals("Delete"))
                {
                  /* update the work record data held in the work record cache */
                  View.WorkRecord_Cache wr_Cache =
                    getViewConfigCacheManager().getViewMemberCacheManager(m_taskTypeID).getWorkRecordCache();
                  Integer wrID = (Integer)event.getValue("ID");
                  TypedResource.TypedResource_Data cached = (TypedResource.TypedResource_Data)wr_Cache.getCached(wrID.intValue());
                  // A work record is replaced only if it is already cached and differs; one not
                  // yet cached is not added here.
                  if ((cached != null) && (!cached.equals(workRecordObt)))
                  {
                    wr_Cache.set(workRecordObt);
                  }
                  // After a Modify or Delete, the first matching head member ends the handling and
                  // later members are not visited. A New event keeps looping.
                  return;
                }
              }
            }
          }
        }
        catch (RuntimeException re)
        {
          // A failure for one member marks it dirty and the loop moves on to the next. A missing
          // ID value in the event also ends up here.
          setViewMemberDirty(taskID);
        }
      }
    }

    public void OnTaskDepObjectEvent(MPXEvent.MPXObjectEvent event)
    {

      TypedResource.TypedResource_Data taskDepData = getTaskDepData(event);
      /* look up the view members of the task the dependency belongs to */
      Integer taskObjID = (Integer)taskDepData.getByName("StDependencyTaskID");
      int[] taskIDs = getViewMemberIDsForObjectID(taskObjID);
      if (taskIDs == null || taskIDs.length <= 0) return;
      for (int j = 0; j < taskIDs.length; j++)
      {
        int taskID = taskIDs[j];
        try
        {
          ViewMember.ViewMember_Data vmData = (ViewMember.ViewMember_Data)getCached(taskID);
          if (vmData != null)
          {
            Integer objID = (Integer)vmData.get(OBJECT_ID_INDEX);
            if (objID.intValue() == taskObjID.intValue())
            {
              DateTime configTime = (DateTime)vmData.get(CONFIGURATION_TIME_INDEX);
              boolean isHead = configTime == null || (configTime.toOATime() == 0.0);
              if (isHead)
              {
                String eventDescription = event.getEventVerb();
                if (eventDescription.equals("New"))
                {
                  /* drop the known dependency IDs of the task so that they are fetched again */
                  m_TaskToDependenciesTable.remove(taskObjID);
                }
                if (eventDescription.equals("Modify") || eventDescription.equals("Delete"))
                {
                  /* update the dependency data held in the task dependency cache */
                  View.TaskDependency_Cache taskDepC =
                    getViewConfigCacheManager().getViewMemberCacheManager(m_taskTypeID).getTaskDependencyCache();
                  Integer taskDepID = (Integer)event.getValue("ID");
                  TypedResource.TypedResource_Data cached = (TypedResource.TypedResource_Data)taskDepC.getCached(taskDepID.intValue());
                  // Unlike work records, a dependency not yet in the cache is added; only an equal
                  // cached copy is left as it is.
                  if ((cached != null) && (cached.equals(taskDepData)))
                  {
                    return;
                  }
                  taskDepC.set(taskDepData);
                  return;
                }
              }
            }
          }
        }
        catch (RuntimeException re)
        {
          setViewMemberDirty(taskID);
        }
      }
    }

    /**
     * Builds task dependency data from the values carried by an event.
     * @param fieldsUpdateData the event holding the dependency values.
     * @return the task dependency data
     */
    TypedResource.TypedResource_Data getTaskDepData(MPXEvent.MPXPropertiesEvent fieldsUpdateData)
    {

      // only the values present in the event are copied
      Integer stDependencyTaskID = (Integer)fieldsUpdateData.getValue(
        "StDependencyTaskID");
      Integer id = (Integer)fieldsUpdateData.getValue("ID");
      Integer stDependencyLagTime = (Integer)fieldsUpdateData.getValue(
        "StDependencyLagTime");
      Integer deleteUserId = (Integer)fieldsUpdateData.getValue("DeletedUserID");
      Integer stDependencyType = (Integer)fieldsUpdateData.getValue("StDependencyType");
      Integer stDependencyPredecessorID = (Integer)fieldsUpdateData.getValue(
        "StDependencyPredecessorID");

      // m_dpndncyTyp must be set before dependency events arrive. Values missing from the event
      // keep the new record's defaults.
      TypedResource.TypedResource_Data Data = new TypedResource.TypedResource_Data(
        m_dpndncyTyp.getTypeData());
      {
        if (stDependencyTaskID != null)
        {
          Data.putByName("StDependencyTaskID", stDependencyTaskID);
        }
        if (stDependencyLagTime != null)
        {
          Data.putByName("StDependencyLagTime", stDependencyLagTime);
        }
        if (stDependencyPredecessorID != null)
        {
          Data.putByName("StDependencyPredecessorID", stDependencyPredecessorID);
        }
        if (stDependencyType != null)
        {
          Data.putByName("StDependencyType", stDependencyType);
        }
        if (deleteUserId != null)
        {
          Data.putByName("DeletedUserID", deleteUserId);
        }
        if (id != null)
        {
          Data.putByName("ID", id);
        }
      }
      return Data;
    }
  }
}
