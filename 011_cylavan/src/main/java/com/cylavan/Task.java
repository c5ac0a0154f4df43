package com.cylavan;
import com.cylavan.util.Date;
import com.cylavan.util.DateTime;
import com.cylavan.util.TimeSpan;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A <code>Task</code> is a task item that can be assigned to a CylaVan view.
 * In order to represent work performed on a task, you use a
 * <code>WorkRecord</code> object.  See {@link com.cylavan.WorkRecord}.
 *
 */
public class Task extends TreeItem
{
    // Buffer for new WorkRecords added to the Task prior to commit
    private Hashtable m_records;
    /**
     * Work records added since the last commit, held until they are stored.
     */
    private Vector m_newRecords;
    private Hashtable m_deletedRecords;
    // caching of task dependency data
    private Vector m_predecessorLinks;
    /**
     * Cached successor links, filled together with the predecessor links.
     */
    private Vector m_successorLinks;
    // list of new dependency objects, prior to storing them onto the server
    private Vector m_newPredecessorLinks;
    // list of deleted dependency objects, prior to removing them from the server
    private Vector m_deletedPredecessorLinks;
    // whether we have already cached the successor or predecessor links
    private boolean m_cachedDependencyLinks;
    /**
     * Set once work records have been fetched for this task. The web cache proxy queries the
     * server while it is false.
     */
    private boolean m_cachedWorkRecords;
    // the next unique ID we'll assign to a given work record object
    private int m_nextNewID;
    boolean m_updateLinkedStory;

    /**
     * Create a web cache object.
     */
    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
      return new Task.WebCacheTask(cntxt, this);
    }

    /**
     * <code>Task.WebCacheTask</code> is a subclass of
     * <code>TreeItem.WebCacheTreeItem</code>.
     */
    public static class WebCacheTask extends TreeItem.WebCacheTreeItem
    {
      /**
       * Constructor
       * @param cntxt
       * @param live
       */
      WebCacheTask(ArtifactCacheManager.Context cntxt, Task live)
      {
        super(cntxt, live);
      }

      public static WebCacheTask create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder parentFolder) {
        // The type is looked up by the name "Task", and the result is cast to the task proxy
        // class.
        return (WebCacheTask)TreeItem.WebCacheTreeItem.create(cntxt, parentFolder, (TreeItem.Type.WebCacheTreeItemType)cntxt.getServer().findType("Task"));
      }

      public static WebCacheTask create(ArtifactCacheManager.Context cntxt, WebCacheTask that) {
        return (WebCacheTask)TreeItem.WebCacheTreeItem.create(cntxt, that);
      }
      /**
       * See {@link Task#addPredecessorLink(int, int, int)}.  Differs only
       * in that we ensure the live task object has its dependency links
       * cached.
       */
      public void addPredecessorLink(int successorDepType, int successorDepLagUnits,
                                     int successorDepLagTime)
      {
          // When the live task has not cached its links yet, they are loaded from the server
          // before the new link is added. Otherwise the live task's link lists would not reflect
          // the server's links.
          if( ((Task)m_liveObject).m_cachedDependencyLinks == false )
          {
              JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                            ((Task)m_liveObject));
          }

          makeWritable();

          ((Task)m_liveObject).addPredecessorLink(successorDepType, successorDepLagUnits, successorDepLagTime);
      }

      /**
       *
       * @see Task#createWorkRecord
       */
      public WorkRecord.WebCacheWorkRecord createWorkRecord(User.WebCacheUser workPerformer)
      {
          makeWritable();

          // This runs after makeWritable, so existing work records are loaded into the live task
          // before the new one is created on it.
          if( ((Task)m_liveObject).m_cachedWorkRecords == false )
          {
              JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                            ((Task)m_liveObject));
          }

          // workPerformer is dereferenced here, so a null performer throws NullPointerException.
          WorkRecord live = ((Task)m_liveObject).createWorkRecord((User)workPerformer.m_liveObject);
          return new WorkRecord.WebCacheWorkRecord(m_cntxt, live);
      }

      /**
       * See {@link Task#removeResource}
       *
       */
       public void removeResource(User.WebCacheUser resobj)
       {
         // A null proxy is passed to the live task as null rather than being dereferenced.
         User live = (resobj == null ? null : (User)resobj.m_liveObject);
         makeWritable();
         ((Task)m_liveObject).removeResource(live);
       }

      /**
       * See {@link Task#getResources}
       *
       */
       public User.WebCacheUser[] getResources()
       {
         User[] reslist = ((Task)m_liveObject).getResources();
         Vector  reslist1 = new Vector();
         // Each live user is mapped to its proxy for this context, so an empty resource list gives
         // an empty array.
         for (int i=0; i<reslist.length; i++)
           reslist1.add( reslist[i].getProxy(m_cntxt));
         return (User.WebCacheUser[])reslist1.toArray(new User.WebCacheUser[reslist1.size()]);
       }

      /**
       *
       * @see Task#addResource
       */
       public void addResource(User.WebCacheUser resobj)
       {
         // A null proxy is passed to the live task as null rather than being dereferenced.
         User live = (resobj == null ? null : (User)resobj.m_liveObject);
         makeWritable();
         ((Task)m_liveObject).addResource(live );
       }

      /**
       * See {@link Task#getPredecessorLinks}
       *
       */
      public TaskDependency.WebCacheTaskDependency[] getPredecessorLinks()
      {
        // Without release 12.0 features the cache flag is not relied on, and links are queried on
        // every call. On newer servers they are queried only until the first load sets the flag.
        if ( (!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) ||
            ((Task)m_liveObject).m_cachedDependencyLinks == false )
        {
            JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                          ((Task)m_liveObject));
        }
        TaskDependency[] tdeps = ((Task)m_liveObject).getPredecessorLinks();
        TaskDependency.WebCacheTaskDependency[] ret = new TaskDependency.WebCacheTaskDependency[tdeps.length];
        for (int i = 0; i < tdeps.length; i++)
          ret[i] = new TaskDependency.WebCacheTaskDependency( m_cntxt, tdeps[i]);

        return ret;
      }

      /**
       * See {@link Task#getSuccessorLinks}
       *
       */
      public TaskDependency.WebCacheTaskDependency[] getSuccessorLinks()
      {
        // Same rule as for predecessor links: always query on older servers, otherwise only until
        // the links are cached.
        if ((!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            || (((Task)m_liveObject).m_cachedDependencyLinks == false))
        {
          JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),((Task)m_liveObject));
        }
        TaskDependency[] tsuc = ((Task)m_liveObject).getSuccessorLinks();
        TaskDependency.WebCacheTaskDependency[] ret = new TaskDependency.WebCacheTaskDependency[tsuc.length];
        for (int i=0; i<tsuc.length; i++){
          ret[i] = new TaskDependency.WebCacheTaskDependency( m_cntxt, tsuc[i]);
        }
        return ret;
      }

      /**
       *
       * See {@link Task#getWorkRecords}
       *
       */
      public WorkRecord.WebCacheWorkRecord[] getWorkRecords()
      {
        // Work records follow the same rule: re-queried every time on older servers, otherwise
        // only until the first load.
        if ( (!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) ||
            ((Task)m_liveObject).m_cachedWorkRecords == false )
        {
          JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                        ((Task)m_liveObject));
        }
        WorkRecord[] wrs = ((Task)m_liveObject).getWorkRecords();
        WorkRecord.WebCacheWorkRecord[] ret = new WorkRecord.WebCacheWorkRecord[wrs.length];
        for (int i = 0; i < wrs.length; i++)
          ret[i] = new WorkRecord.WebCacheWorkRecord( m_cntxt, wrs[i] );
        return ret;
      }

      /**
       * @param wrs
       * @see Task#removeWorkRecord
       */
      public void removeWorkRecord(WorkRecord.WebCacheWorkRecord wrs)
      {
        // wrs is dereferenced, so passing null throws NullPointerException.
        makeWritable();
        ((Task)m_liveObject).removeWorkRecord((WorkRecord)wrs.m_liveObject);
      }

      /**
       * @param td
       * @see TaskDependency
       */
      public void removeDependency(TaskDependency.WebCacheTaskDependency td)
      {
        // td is dereferenced, so passing null throws NullPointerException.
        makeWritable();
        ((Task)m_liveObject).removeDependency((TaskDependency)td.m_liveObject);
      }

      /**
       *
       * @see com.cylavan.Item#getName
       */
      public String getName(){
          return ((Task)m_liveObject).getName();
      }

      /**
       * Set the Task's description.
       * @param str the new description
       */
      public void setDescription(String str)
      {
        super.setValue("StTaskDescription", str);
      }

      /**
       *
       * @see Task#getDescription()
       */
      public String getDescription()
      {
        return ((Task)m_liveObject).getDescription();
      }

      public void setTeam(String str)
      {
          super.setValue("Team", str);
      }

      /**
       * See {@link Task#getTeam}
       */
      public String getTeam()
      {
        return ((Task)m_liveObject).getTeam();
      }

      /**
       * See {@link Task#getRichDescription}
       * @return the rich description, or null if there is none
       */
      public Content.WebCacheContent getRichDescription()
      {
          Content c = ((Task)m_liveObject).getRichDescription();
          // A task without a rich description yields null rather than an empty wrapper.
          return (c == null)? null :
              new Content.WebCacheContent(m_cntxt, c);
      }

      /**
       * Set the Task's rich description.
       * @param c the new rich description
       */
      public void setRichDescription(Content.WebCacheContent c)
      {
          super.setValue("RichDescription", c);
      }

      public void setName(String name){
          setValue("StTaskName", name);
      }

      /**
       * Returns the current user notes on this task
       */
      public String getAttentionNotes()
      {
          return ((Task)m_liveObject).getAttentionNotes();
      }

      /**
       * returns the MSProject File Attribute of this task.
       * @return the MSProjectFileName field
       */
      public String getMSProjectFileName(){
          return ((Task)m_liveObject).getMSProjectFileName();
      }

      /**
       * returns the Actual Work completed up to the date of this synchronization
       * with MSProject's database.
       * @return The actual Work completed since synchronization with MSProject.
       */
      public TimeSpan getActualWorkToDate(){
          return ((Task)m_liveObject).getActualWorkToDate();
      }

      /**
       * returns the Last Updated attribute of this task.  This is a timestamp
       * of the last time this task was synchronized with MSProject.
       * @return the last updated attribute of this task
       */
      public DateTime getMSProjectLastUpdate(){
          return ((Task)m_liveObject).getMSProjectLastUpdate();
      }

      /**
       * Get the Task's actual start date.
       * @see #setActualStartDate
       */
      public Date getActualStartDate()
      {
        return ((Task)m_liveObject).getActualStartDate();
      }

      /**
       * Set the Task's actual start date.
       * @param newDate  the updated actual date
       * @see Task#getActualStartDate
       */
      public void setActualStartDate(Date newDate)
      {
        setValue( "StTaskActualStart", newDate);
      }

      /**
       * Get the Task's actual finish date.
       * @see #setActualFinishDate
       */
      public Date getActualFinishDate()
      {
        return ((Task)m_liveObject).getActualFinishDate();
      }

      /**
       * Set the Task's actual finish date.
       * @param newDate  the updated actual date
       * @see Task#getActualFinishDate
       */
      public void setActualFinishDate( Date newDate)
      {
        setValue("StTaskActualFinish", newDate);
      }

      /**
       * Get the Task's estimated finish date.
       * @see #setEstimatedFinishDate
       */
      public Date getEstimatedFinishDate()
      {
        return ((Task)m_liveObject).getEstimatedFinishDate();
      }

      /**
       * Get the Task's estimated start date.
       * @see Task#getEstimatedStartDate
       */
      public Date getEstimatedStartDate()
      {
        return ((Task)m_liveObject).getEstimatedStartDate();
      }

      /**
       * Set the Task's estimated start date.
       * @param newDate  the updated estimated date
       * @see Task#getEstimatedStartDate
       */
      public void setEstimatedStartDate(Date newDate)
      {
        setValue( "StTaskEstimatedStart", newDate);
      }

      /**
       * Set the Task's estimated finish date.
       * @param newDate  the updated estimated date
       * @see Task#getEstimatedFinishDate
       */
      public void setEstimatedFinishDate(Date newDate)
      {
        setValue( "StTaskEstimatedFinish", newDate);
      }

      /**
       * Sets the Task's user notes
       * @param str the new user notes
       * @see Task#getAttentionNotes
       */
      public void setAttentionNotes(String str)
      {
        setValue( "StTaskAttentionNotes", str);
      }

      /**
       * Get the Task's notes.
       * @see #setNotes
       */
      public String getNotes()
      {
        return ((Task)m_liveObject).getNotes();
      }

      /**
       * Set the Task's notes.
       * @param str the new notes
       * @see Task#getNotes
       */
      public void setNotes(String str)
      {
        setValue( "StTaskNotes", str);
      }

      /**
       * Get the Task's priority.
       * @see #setPriority
       */
      public Priority getPriority()
      {
        return ((Task)m_liveObject).getPriority();
      }

      /**
       * Get the Task's responsibility.
       * @return the responsible user, or null if there is none
       * @see #setResponsibility
       */
       public User.WebCacheUser getResponsibility()
       {
         User user =  ((Task)m_liveObject).getResponsibility();
         // A task with no responsible user yields null.
         return (user!=null)? (User.WebCacheUser) user.getProxy(m_cntxt) : null;
       }

      /**
       * Set the Task's responsibility.
       * @param user The new task's responsible user.
       * @see #getResponsibility
       */
       public void setResponsibility(User.WebCacheUser user)
       {
         setValue( "StTaskResponsibility", user);

       }

      /**
       * Set the Task's priority.
       * @param newPri the new priority
       * @see Task#getPriority
       */
      public void setPriority(Priority newPri)
      {
        setValue( "StTaskPriority", newPri);
      }

      /**
       * Get the Task's status.
       * @see #setStatus
       */
      public Status getStatus()
      {
        return ((Task)m_liveObject).getStatus();
      }

      /**
       * Set the Task's status.
       * @param newStat   the new status
       * @see Task#getStatus
       */
      public void setStatus(Status newStat)
      {
        setValue( "StTaskStatus", newStat);
      }

      /**
       * Get the parent Story (if any) for this Task
       */
      public Story.WebCacheStory getParentStory()
      {
          ViewMember[] ends =
              m_cntxt.getArtifactCache().getTraceEndPoints( m_cntxt.getUserEx(), ((ViewMember)m_liveObject),
                  m_cntxt.getServerEx().getTypes().STORY, null);
          Story s = null;
          // Only a single traced Story counts as the parent. No trace, or several, gives null.
          if (ends.length == 1)
          {
              s = (Story) ends[0];
          }
          return (s != null)? new Story.WebCacheStory(m_cntxt, s) : null;
      }


      /**
       * Gets this Tasks's lifecycle.
       *
       * @return the lifecycle object represented by this task
       */
      public com.cylavan.Task.LifeCycleType getLifeCycleType()
      {
          return ((Task)m_liveObject).getLifeCycleType();
      }

      /**
       *  Sets the lifeCycleType
       * @param newLifeCycleType the lifecycle for this task
       */
      public void setLifeCycleType(LifeCycleType newLifeCycleType)
      {
        super.setValue("StTaskLifecyleType", newLifeCycleType);
      }

      /**
       * Gets the percentage of work complete (ie "35")
       */
      public int getPercentComplete()
      {
        return ((Task)m_liveObject).getPercentComplete();
      }

      /**
       *  Sets the percentage of work complete (ie "35")
       */
      public void setPercentComplete(int newPerc)
      {
        // setValue takes objects, so the percentage is boxed. Its range is not checked here.
        setValue("StTaskPercentComplete", new Integer(newPerc));
      }

      /**
       * Returns true if other Tasks are blocking this tasks completion
       * or false if none.
       * @return true if other tasks are blocking this tasks completion, false
       * if not.
       * @see #setBlocked
       */
      public boolean isBlocked()
      {
          return ((Task)m_liveObject).isBlocked();
      }

      /**
       * Returns true if this object has been modified.
       * @return true if this object has been modified.
       */
      @Override
      public boolean isDirty() {
          // The live task can also be dirty, for example from buffered work records or link
          // changes, so both objects are checked.
          return super.isDirty() || ((Task)m_liveObject).isDirty();
      }

      /**
       * Sets a flag reflecting the state of whether other Tasks are blocking
       * this task's completion.
       * @param newState two state value of either true or false, reflecting
       * whether or not other tasks are blocking this tasks completion.
       * @see #isBlocked
       */
      public void setBlocked(boolean newState)
      {
          // The flag is boxed because setValue takes objects.
          super.setValue("StTaskBlocked", new Boolean(newState));
      }

      public void setOrder(double order){
          // The order is boxed as a Double because setValue takes objects.
          super.setValue("StTaskOrder", new Double(order));
      }

      public double getOrder(){
          return ((Task)m_liveObject).getOrder();
      }

      public int getNumber()
      {
          return ((Task)m_liveObject).getNumber();
      }

      public int getUniqueID()
      {
          return ((Task)m_liveObject).getUniqueID();
      }

      public Constraint getConstraint(){
          return ((Task)m_liveObject).getConstraint();
      }

      public DateTime getConstraintDate(){
          return ((Task)m_liveObject).getConstraintDate();
      }

      public TimeSpan getEstimatedTotalWork() {
          return ((Task)m_liveObject).getEstimatedTotalWork();
      }

      public void setEstimatedTotalWork(TimeSpan totalWork) {
          super.setValue("StTaskEstimatedHours", totalWork);
      }
    }


    /**
     * Task cache that also keeps work record and dependency reference collections, and clears
     * their caches together with the task cache.
     */
    static class Task_Cache extends Item.Item_Cache {
        private WorkRecCacheRefCollection m_workrecs;
        private TaskDepCacheRefCollection m_taskdeprefs;
        private Integer m_taskTypeID;
        private TaskDependency.Type m_dpndncyTyp;
        private WorkRecord.Type m_wrkRcrdTyp;
        private Hashtable m_TaskToWrTable = new Hashtable();
        private Hashtable m_TaskToDependenciesTable = new Hashtable();

        /**
         * Constructor.
         * Ensures the task, task dependency and work record properties
         * are loaded before their type information is cached.
         */
        Task_Cache(ItemType_CacheManager cacheMgr, com.cylavan.Type.MetaData type) {
            // Task, dependency and work record properties are ensured before their types are
            // stored in fields, so the stored type objects already carry loaded properties.
            super(cacheMgr, type);
            // ensure properties have been initialized before
            // we cache any store type information
            Server service = cacheMgr.getServerCacheManager().getServer();
            service.getTypes().TASK.ensureProperties();
            service.getTypes().TASK_DEPENDENCY.ensureProperties();
            service.getTypes().WORK_RECORD.ensureProperties();
            m_taskTypeID = service.getTypes().TASK.getTypeID();
            m_dpndncyTyp = service.getTypes().TASK_DEPENDENCY;
            m_wrkRcrdTyp = service.getTypes().WORK_RECORD;
        }

        /**
         * Class level task dependency reference collection type.
         */
        class TaskDepCacheRefCollection extends CacheRefCollection {

            /**
             * Constructor.
             * @param cacheMgr
             * @param taskdeprefs
             */
            TaskDepCacheRefCollection(View.TaskDependency_Cache cacheMgr, Task[] taskdeprefs) {
                super(cacheMgr, taskdeprefs);
            }

            /**
             * Refreshes the task dependencies of the given tasks changed
             * since the last refresh and records the parent's timestamp.
             * @see CacheRefCollection#refresh
             */
            public void refresh(Task[] allTasks) {
                // Passing the stored timestamp limits the refresh to changes since the last one.
                // Only after the results are appended is the timestamp moved to the parent's
                // current one, so a failed refresh keeps the old timestamp.
                java.util.Vector members = new java.util.Vector();
                ((View.TaskDependency_Cache)m_cache).refreshAllImpl(allTasks, members, m_timestamp);
                m_refs.addAll(members);
                m_timestamp = Task_Cache.this.getParent().getTimestamp();
            }
        }

        /**
         * This is a class level TaskDepCacheRefCollection that caches
         * all task dependency data based on the "first requested"
         * task.
         */
        TaskDepCacheRefCollection getTaskDepCacheRefCollection(Task[] taskdeprefs) {
            // Returns null for a null or empty array. The collection is built only once, from the
            // first tasks asked for, and later calls return that same collection whatever array
            // they pass. The server is taken from the first task.
            if (taskdeprefs == null || taskdeprefs.length == 0) return null;
            Server service = taskdeprefs[0].getServer();
            if (m_taskdeprefs == null) {
                // These early returns leave m_taskdeprefs null, so a later call tries again to
                // build the collection once the view configuration manager and server types are
                // there.
                if (getViewConfigCacheManager() == null || !service.hasTypes()) return null;
                if (getViewConfigCacheManager().getViewMemberCacheManager(service.getTypes().TASK.getTypeID()) == null) return null;
                View.TaskDependency_Cache taskDepCacheMgr = getViewConfigCacheManager().getViewMemberCacheManager(
                    service.getTypes().TASK.getTypeID()).getTaskDependencyCache();
                m_taskdeprefs = new TaskDepCacheRefCollection(taskDepCacheMgr, taskdeprefs);
                // Dependency properties are only ensured when the collection is first built, not
                // on every call.
                service.getTypes().TASK_DEPENDENCY.ensureProperties();
            }
            return m_taskdeprefs;
        }

        /**
         * Class level work record reference collection type.
         */
        class WorkRecCacheRefCollection extends CacheRefCollection {

            /**
             * Constructor.
             * @param cacheMgr
             * @param allTasks
             */
            WorkRecCacheRefCollection(View.WorkRecord_Cache cacheMgr, Task[] allTasks) {
                super(cacheMgr, allTasks);
            }

            /**
             * Refreshes the work records of the given tasks changed
             * since the last refresh and records the parent's timestamp.
             * @see CacheRefCollection#refresh
             */
            public void refresh(Task[] allTasks) {
                // The stored timestamp limits this refresh to work records changed since the last
                // one. It is advanced to the parent's timestamp only after the new members are
                // appended.
                java.util.Vector members = new java.util.Vector();
                ((View.WorkRecord_Cache)m_cache).refreshAllImpl(allTasks, members, m_timestamp);
                m_refs.addAll(members);
                m_timestamp = Task_Cache.this.getParent().getTimestamp();
            }
        }

        /**
         * Class level WorkRecCacheRefCollection that caches all work
         * record data, created for the "first requested" tasks.
         */
        WorkRecCacheRefCollection getWorkRecCacheRefCollection(Task[] allTasks) {
            // Same rule as for dependencies: null or empty input gives null, and the first
            // non-empty call fixes which tasks seed the shared collection.
            if (allTasks == null || allTasks.length == 0) return null;
            Server service = allTasks[0].getServer();
            if (m_workrecs == null) {
                ViewConfiguration_CacheManager parentMgr = getViewConfigCacheManager();
                // A missing manager or missing server types returns null without caching anything,
                // so a later call retries.
                if (parentMgr == null || !service.hasTypes()) return null;
                ViewMember_CacheManager taskMgr = parentMgr.getViewMemberCacheManager(service.getTypes().TASK.getTypeID());
                if (taskMgr == null) return null;
                View.WorkRecord_Cache workRecMgr = taskMgr.getWorkRecordCache();
                m_workrecs = new WorkRecCacheRefCollection(workRecMgr, allTasks);
                service.getTypes().WORK_RECORD.ensureProperties();
            }
            return m_workrecs;
        }

        /**
         * Ensure that we get rid of stale work record and task dependency
         * cache information as well.
         */
        public synchronized void discardAll() {
            // The base cache is cleared first. The work record and dependency caches hang off the
            // task member manager, so they are cleared through it, and nothing more is done if
            // either manager is absent.
            super.discardAll();
            // pick the cache managers off at run-time, even at the risk
            // of looking them up every time this object is notified about
            // another type of change.
            ViewConfiguration_CacheManager parentMgr = getViewConfigCacheManager();
            if (parentMgr == null) return;
            // Uses the task type ID captured in the constructor, so no server type lookup is
            // needed here.
            ViewMember_CacheManager taskMgr = parentMgr.getViewMemberCacheManager(m_taskTypeID);
            if (taskMgr == null) return;
            View.WorkRecord_Cache workRecMgr = taskMgr.getWorkRecordCache();
            View.TaskDependency_Cache taskDepMgr = taskMgr.getTaskDependencyCache();
            if (workRecMgr != null) workRecMgr.discardAll();
            if (taskDepMgr != null) taskDepMgr.discardAll();
        }

        /**
         * We need to override this because of cached work record dependency data.
         */
        public boolean checkRefresh(Object[] tasks, BitSet props, Vector vctRefresh) {
            // short circuit method ending
            if (tasks.length == 0) return false;
            // An empty task array returned false above. Servers without release 12.0 features fall
            // back to the base check and skip work record and dependency staleness. The whole
            // array is judged by the first task's server.
            if (!((ViewMember)tasks[0]).getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return super.checkRefresh(tasks, props, vctRefresh);
            }
            for (int i=0; i<tasks.length; i++) {
                ViewMember refVal = (ViewMember)tasks[i];
                ViewMember.ViewMember_Data data = ((ViewMember.ViewMember_Data)refVal.getCachedObject());
                // A task needs a refresh if its cached data is dirty, lacks any requested
                // property, or its work records or dependency links are stale.
                if (data.isDirty() || !data.hasValues(props) || isWorkRecordsRefreshRequired((Task)refVal) ||
                    isTaskDependencyRefreshRequired((Task)refVal)) {
                    // With no output vector the answer is settled by the first stale task.
                    // Otherwise every stale task is collected, and the result is true only if at
                    // least one was added.
                    if (vctRefresh == null) return true;
                    else vctRefresh.addElement(refVal);
                }
            }
            return (vctRefresh != null && vctRefresh.size() > 0);
        }
    }
}
