/*
 * Models a task item together with everything needed to load, edit and save its work records and
 * its dependency links. A Task keeps local lists of records and links, loaded lazily from
 * Task_Cache or straight from the server, and two flags that say whether those lists are current.
 * Task_Cache maps each task object ID to the set of IDs of its work records and of its
 * dependencies, and it refreshes those sets from server commands and from MPX object events. Edits
 * wait in the "new" and "deleted" collections until update() runs putObject, which sends
 * CmdUpdateTask and then one dependency command per queued link, after which the queues are
 * emptied. WebCacheTask wraps a live Task and makes it load its records or links before they are
 * read; the nested enumerations, property classes and Type map the task's server fields.
 */
package com.cylavan;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.Translations;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.HashSet;
import java.util.Set;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.exceptions.NoSuchPropertyException;
import java.io.IOException;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * A <code>Task</code> is a task item that can be assigned to a CylaVan view.
 * In order to represent work performed on a task, you use a
 * <code>WorkRecord</code> object.  See {@link com.cylavan.WorkRecord}.
 *
 */
public class Task extends TreeItem
{

    /**
     * Work records keyed by Integer record ID. Saved records carry their server IDs. Unsaved
     * records carry negative IDs handed out by addMyWorkRecord, and after a save they are also
     * entered under their server ID until update() removes the negative key.
     */
    private Hashtable m_records;
    /**
     * Records created since the last update. Each one is also in m_records, and CmdUpdateTask
     * sends them as new records.
     */
    private Vector m_newRecords;
    /**
     * Saved records removed since the last update, keyed by ID. CmdUpdateTask sends them as
     * deletions, and update() replaces the table with an empty one.
     */
    private Hashtable                  m_deletedRecords;
    // caching of task dependency data
    private Vector m_predecessorLinks;
    /**
     * Dependencies in which this task is the predecessor. Only fetchMyDependencies fills this
     * list, and addPredecessorLink never adds to it.
     */
    private Vector m_successorLinks;
    // list of new dependency objects, prior to storing them onto the server
    private Vector m_newPredecessorLinks;
    // list of deleted dependency objects, prior to removing them from the server
    private Vector m_deletedPredecessorLinks;

    /**
     * True once the predecessor and successor lists have been loaded. resetCache and
     * setTaskDependenciesDirty clear it, which makes the next read load the lists again.
     */
    private boolean                    m_cachedDependencyLinks;
    /**
     * True once m_records holds the saved work records. CmdGetWorkRecords.pop sets it too, and
     * resetCache and setWorkRecordsDirty clear it.
     */
    private boolean m_cachedWorkRecords;
    // the next unique ID we'll assign to a given work record object
    private int m_nextNewID;

    /**
     * While this is true, update() and remove() recompute the status of the linked story.
     * ignoreLinkedStory and getLinkedStory clear it, and both update() and remove() set it back to
     * true when they finish.
     */
    boolean                            m_updateLinkedStory;

    /**
     * Create a web cache object.
     */
    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt)
    {
      // Every call builds a fresh wrapper around this live task.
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
        // Package-private. Outside code obtains wrappers through the static create methods or
        // Task.getProxy.
        super(cntxt, live);
      }

      /**
       * Looks up the "Task" type on the context's server and lets the TreeItem factory build the
       * wrapper in the given parent folder. The cast relies on that factory returning a
       * WebCacheTask for this type.
       */
      public static WebCacheTask create(ArtifactCacheManager.Context cntxt, Folder.WebCacheFolder parentFolder) {
        return (WebCacheTask)TreeItem.WebCacheTreeItem.create(cntxt, parentFolder, (TreeItem.Type.WebCacheTreeItemType)cntxt.getServer().findType("Task"));
      }

      /**
       * Builds a wrapper from an existing one through the TreeItem factory and casts the result
       * back to WebCacheTask.
       */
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
          // Loads the live task's links through JobRunner with this context's cache manager, so
          // the live method finds them cached and does not fetch them itself. The three arguments
          // are passed on in the same positions, so the first one reaches the live method as the
          // predecessor task ID.
          if( ((Task)m_liveObject).m_cachedDependencyLinks == false )
          {
              JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                            ((Task)m_liveObject));
          }

          // makeWritable runs after the links are loaded and before the live task changes.
          makeWritable();

          ((Task)m_liveObject).addPredecessorLink(successorDepType, successorDepLagUnits, successorDepLagTime);
      }

      /**
       *
       * @see Task#createWorkRecord
       */
      public WorkRecord.WebCacheWorkRecord createWorkRecord(User.WebCacheUser workPerformer)
      {
          // makeWritable runs first here. The records are loaded next, so that addMyWorkRecord
          // finds m_cachedWorkRecords set and does not start a load of its own.
          makeWritable();

          if( ((Task)m_liveObject).m_cachedWorkRecords == false )
          {
              JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                            ((Task)m_liveObject));
          }

          // The live record gets a negative ID and is queued as new. The wrapper returned to the
          // caller shares that live record.
          WorkRecord live = ((Task)m_liveObject).createWorkRecord((User)workPerformer.m_liveObject);
          return new WorkRecord.WebCacheWorkRecord(m_cntxt, live);
      }

      /**
       * See {@link Task#removeResource}
       *
       */
       public void removeResource(User.WebCacheUser resobj)
       {
         // A null wrapper becomes a null live user, and Task.removeResource then removes the
         // resource ID -1.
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
         // Each live user is wrapped through its own getProxy. The result keeps the order of the
         // task's resource ID array.
         User[] users = ((Task)m_liveObject).getResources();
         Vector  proxies = new Vector();
         for (int i=0; i<users.length; i++)
           proxies.add( users[i].getProxy(m_cntxt));
         // Collects the wrappers in a Vector and copies them into a typed array of exactly that
         // size.
         return (User.WebCacheUser[])proxies.toArray(new User.WebCacheUser[proxies.size()]);
       }

      /**
       *
       * @see Task#addResource
       */
       public void addResource(User.WebCacheUser resobj)
       {
         // A null wrapper becomes a null live user, and Task.addResource stores that as the
         // resource ID -1.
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
        // When the server lacks the twelve-zero features, the attributes are queried again on
        // every call. Otherwise they are queried only while the live task has no cached links.
        if ( (!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) ||
            ((Task)m_liveObject).m_cachedDependencyLinks == false )
        {
            JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                          ((Task)m_liveObject));
        }
        // Each live dependency gets a new wrapper that shares this proxy's context.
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
        // Uses the same reload rule as getPredecessorLinks before the successor list is read.
        if ((!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            || (((Task)m_liveObject).m_cachedDependencyLinks == false))
        {
          // JobRunner.queryTaskAttributes loads the live task's attributes through this context's
          // cache manager before the successor list is read.
          JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),((Task)m_liveObject));
        }
        // The successors come from the live task's m_successorLinks. A fetch there happens only if
        // the query above left the links uncached.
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
        // Records are queried again on every call for servers without the twelve-zero features. On
        // other servers they are queried only while the live task has none cached.
        if ( (!m_liveObject.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) ||
            ((Task)m_liveObject).m_cachedWorkRecords == false )
        {
          JobRunner.queryTaskAttributes(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(),
                                        ((Task)m_liveObject));
        }
        // The live getWorkRecords reads through the task's view when it has one, and from its own
        // record table otherwise.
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
        // The live method throws IllegalArgumentException when the record is not among the task's
        // loaded records.
        makeWritable();
        ((Task)m_liveObject).removeWorkRecord((WorkRecord)wrs.m_liveObject);
      }

      /**
       * @param td
       * @see TaskDependency
       */
      public void removeDependency(TaskDependency.WebCacheTaskDependency td)
      {
        // The live method looks in the predecessor list first and then in the successor list, and
        // throws IllegalArgumentException if the dependency is in neither.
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
       * @param description the new description
       */
      public void setDescription(String description)
      {
        // Writes through the proxy's setValue by internal name. The release check that
        // Task.setDescription makes is not run on this path.
        super.setValue("StTaskDescription", description);
      }

      /**
       *
       * @see Task#getDescription()
       */
      public String getDescription()
      {
        return ((Task)m_liveObject).getDescription();
      }

      public void setTeam(String team)
      {
          // Writes the "Team" field by name through the proxy, without calling Task.setTeam.
          super.setValue("Team", team);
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
          // Wraps the live content only when there is some, so a task without a rich description
          // yields null.
          Content c = ((Task)m_liveObject).getRichDescription();
          return (c == null)? null :
              new Content.WebCacheContent(m_cntxt, c);
      }

      /**
       * Set the Task's rich description.
       * @param c the new rich description
       */
      public void setRichDescription(Content.WebCacheContent c)
      {
          // The wrapper is handed to the proxy's setValue as it is, under the "RichDescription"
          // name.
          super.setValue("RichDescription", c);
      }

      public void setName(String name){
          // Uses the same internal name that Task.Type.NameProperty declares.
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
        // The value comes from the live task's "StTaskActualStart" field.
        return ((Task)m_liveObject).getActualStartDate();
      }

      /**
       * Set the Task's actual start date.
       * @param newDate  the updated actual date
       * @see Task#getActualStartDate
       */
      public void setActualStartDate(Date newDate)
      {
        // The date goes through the proxy's setValue under the name that ActualStartProperty
        // declares.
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
        // The date goes through the proxy's setValue under the name that ActualFinishProperty
        // declares.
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
        // The name matches EstimatedStartProperty.NAME.
        setValue( "StTaskEstimatedStart", newDate);
      }

      /**
       * Set the Task's estimated finish date.
       * @param newDate  the updated estimated date
       * @see Task#getEstimatedFinishDate
       */
      public void setEstimatedFinishDate(Date newDate)
      {
        // The name matches EstimatedFinishProperty.NAME.
        setValue( "StTaskEstimatedFinish", newDate);
      }

      /**
       * Sets the Task's user notes
       * @param attentionNotes the new user notes
       * @see Task#getAttentionNotes
       */
      public void setAttentionNotes(String attentionNotes)
      {
        // The name matches AttentionNotesProperty.NAME.
        setValue( "StTaskAttentionNotes", attentionNotes);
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
       * @param notes the new notes
       * @see Task#getNotes
       */
      public void setNotes(String notes)
      {
        // The name matches NotesProperty.NAME, which is also the field that Task.Type reports as
        // its description property.
        setValue( "StTaskNotes", notes);
      }

      /**
       * Get the Task's priority.
       * @see #setPriority
       */
      public Priority getPriority()
      {
        // Returns the live task's priority, which is null when the field holds no value.
        return ((Task)m_liveObject).getPriority();
      }

      /**
       * Get the Task's responsibility.
       * @return the responsible user, or null if there is none
       * @see #setResponsibility
       */
       public User.WebCacheUser getResponsibility()
       {
         // A task with no responsible user gives null rather than a wrapper.
         User user =  ((Task)m_liveObject).getResponsibility();
         return (user!=null)? (User.WebCacheUser) user.getProxy(m_cntxt) : null;
       }

      /**
       * Set the Task's responsibility.
       * @param user The new task's responsible user.
       * @see #getResponsibility
       */
       public void setResponsibility(User.WebCacheUser user)
       {
         // The wrapper goes to setValue under the responsibility field's name, so the conversion
         // to a user ID happens in the proxy's generic value handling.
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
        // Returns the live task's status, which is null when the field holds no value.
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
          // Asks the artifact cache for the story end points of this task's traces.
          ViewMember[] ends =
              m_cntxt.getArtifactCache().getTraceEndPoints( m_cntxt.getUserEx(), ((ViewMember)m_liveObject),
                  m_cntxt.getServerEx().getTypes().STORY, null);
          Story story = null;
          // Exactly one story end point gives a result. With zero, or with two or more linked
          // stories, the method returns null.
          if (ends.length == 1)
          {
              story = (Story) ends[0];
          }
          return (story != null)? new Story.WebCacheStory(m_cntxt, story) : null;
      }


      /**
       * Gets this Tasks's lifecycle.
       *
       * @return the lifecycle object represented by this task
       */
      public Task.LifeCycleType getLifeCycleType()
      {
          // The live getter calls verifyIsRelease120Server before it reads the value.
          return ((Task)m_liveObject).getLifeCycleType();
      }

      /**
       *  Sets the lifeCycleType
       * @param newLifeCycleType the lifecycle for this task
       */
      public void setLifeCycleType(LifeCycleType newLifeCycleType)
      {
        // The name is spelled "StTaskLifecyleType", exactly as LifeCycleTypeProperty.NAME spells
        // it, and it must keep that spelling to find the field.
        super.setValue("StTaskLifecyleType", newLifeCycleType);
      }

      /**
       * Gets the percentage of work complete (ie "35")
       */
      public int getPercentComplete()
      {
        // Returns the live task's "StTaskPercentComplete" field as an int.
        return ((Task)m_liveObject).getPercentComplete();
      }

      /**
       *  Sets the percentage of work complete (ie "35")
       */
      public void setPercentComplete(int newPerc)
      {
        // The value is boxed and stored without any range check, so a value such as 150 is
        // accepted here.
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
          // The live getter calls verifyIsRelease120Server before it reads the flag.
          return ((Task)m_liveObject).isBlocked();
      }

      /**
       * Returns true if this object has been modified.
       * @return true if this object has been modified.
       */
      @Override
      public boolean isDirty() {
          // The live Task.isDirty also counts pending work-record and dependency changes, so a
          // task counts as dirty when only a work record was added.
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
          // The flag is boxed as a Boolean and written through the proxy under the "StTaskBlocked"
          // name.
          super.setValue("StTaskBlocked", new Boolean(newState));
      }

      public void setOrder(double order){
          // The order is boxed as a Double and written through the proxy under the name
          // OrderProperty declares.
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
          // Writes the "StTaskEstimatedHours" field, which is also what Task.getEstimatedTotalWork
          // reads.
          super.setValue("StTaskEstimatedHours", totalWork);
      }
    }

  /**
   * Per-view cache of task data that also tracks each task's work records and dependencies. Two
   * tables map a task's object ID to the set of its record IDs and to the set of its dependency
   * IDs, and two lazily created reference collections hold the record and dependency objects
   * themselves.
   */
  static class Task_Cache extends Item.Item_Cache
  {
        /**
         * Created by the first getWorkRecCacheRefCollection call and reused after that, whatever
         * tasks later calls pass.
         */
        private WorkRecCacheRefCollection m_workrecs;
        /**
         * Created by the first getTaskDepCacheRefCollection call and reused after that.
         */
        private TaskDepCacheRefCollection m_taskdeprefs;

    /**
     * Stored once so that discardAll and the event handlers can find the task member cache manager
     * without a server object.
     */
    private Integer m_taskTypeID;
        /**
         * Used by getTaskDepData as the template type for dependency data built from events.
         */
        private TaskDependency.Type m_dpndncyTyp;
        /**
         * Used by getWorkRecordData as the template type for work-record data built from events.
         */
        private WorkRecord.Type m_wrkRcrdTyp;
		// task to wr table contains all tasks which have wrs, however
		// it in return doesnt mean that it is fully populated, sometimes
		// it is very useful to check whether a particular task has wr or not
		// if so, a entry for it will be found in this table
		private Hashtable m_TaskToWrTable = new Hashtable();

		/**
		 * Keys are task object IDs. Each dependency ID is filed under both its dependent task and
		 * its predecessor task, so one set holds links of both directions and getPredecessors and
		 * getSuccessors pick by direction. A key with an empty set means the task was fetched and
		 * has no dependencies.
		 */
		private Hashtable m_TaskToDependenciesTable = new Hashtable();

        /**
         * Constructor.
         * Ensures the task, task dependency and work record properties
         * are loaded before their type information is cached.
         */
        Task_Cache(ItemType_CacheManager cacheMgr, com.cylavan.Type.MetaData type) {
            super(cacheMgr, type);
            // ensure properties have been initialized before
            // we cache any store type information
            Server service = cacheMgr.getServerCacheManager().getServer();
            // Properties are loaded before the type ID and type objects are cached just below.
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
                // The dependency cache and the tasks given at creation are handed to the base
                // reference collection.
                super(cacheMgr, taskdeprefs);
            }

            /**
             * Refreshes the task dependencies of the given tasks changed
             * since the last refresh and records the parent's timestamp.
             * @see CacheRefCollection#refresh
             */
            public void refresh(Task[] allTasks) {
                // refreshAllImpl receives the stored timestamp along with the tasks. The members
                // it returns are appended to m_refs, so references gathered earlier stay in the
                // collection.
                java.util.Vector members = new java.util.Vector();
                ((View.TaskDependency_Cache)m_cache).refreshAllImpl(allTasks, members, m_timestamp);
                m_refs.addAll(members);
                // The parent's timestamp is recorded only after the refresh, so the next refresh
                // starts from this point.
                m_timestamp = Task_Cache.this.getParent().getTimestamp();
            }
        }

        /**
         * This is a class level TaskDepCacheRefCollection that caches
         * all task dependency data based on the "first requested"
         * task.
         */
        TaskDepCacheRefCollection getTaskDepCacheRefCollection(Task[] taskdeprefs) {
            // A null or empty array gives null. Otherwise the server is taken from the first task.
            if (taskdeprefs == null || taskdeprefs.length == 0) return null;
            Server service = taskdeprefs[0].getServer();
            // Only the first successful call creates the collection. Later calls return it
            // unchanged and do not use their argument.
            if (m_taskdeprefs == null) {
                // Without a view configuration manager or loaded types the method returns null and
                // keeps m_taskdeprefs null, so a later call can try again.
                if (getViewConfigCacheManager() == null || !service.hasTypes()) return null;
                if (getViewConfigCacheManager().getViewMemberCacheManager(service.getTypes().TASK.getTypeID()) == null) return null;
                View.TaskDependency_Cache taskDepCacheMgr = getViewConfigCacheManager().getViewMemberCacheManager(
                    service.getTypes().TASK.getTypeID()).getTaskDependencyCache();
                m_taskdeprefs = new TaskDepCacheRefCollection(taskDepCacheMgr, taskdeprefs);
                // Dependency properties are loaded once, when the collection is first created.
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
            // A null or empty array gives null. Otherwise the server is taken from the first task.
            if (allTasks == null || allTasks.length == 0) return null;
            Server service = allTasks[0].getServer();
            // As with dependencies, only the first successful call builds the collection. Later
            // calls return the same one.
            if (m_workrecs == null) {
                ViewConfiguration_CacheManager parentMgr = getViewConfigCacheManager();
                // A missing manager or missing types gives null and leaves m_workrecs unset, so a
                // later call can try again.
                if (parentMgr == null || !service.hasTypes()) return null;
                ViewMember_CacheManager taskMgr = parentMgr.getViewMemberCacheManager(service.getTypes().TASK.getTypeID());
                if (taskMgr == null) return null;
                View.WorkRecord_Cache workRecMgr = taskMgr.getWorkRecordCache();
                m_workrecs = new WorkRecCacheRefCollection(workRecMgr, allTasks);
                // Work-record properties are loaded once, right after the collection is created.
                service.getTypes().WORK_RECORD.ensureProperties();
            }
            return m_workrecs;
        }

        /**
         * Ensure that we get rid of stale work record and task dependency
         * cache information as well.
         */
        public synchronized void discardAll() {
            // Base data is discarded first. Then the work-record and dependency caches of the same
            // task manager are discarded, with each missing manager skipped.
            super.discardAll();
            // pick the cache managers off at run-time, even at the risk
            // of looking them up every time this object is notified about
            // another type of change.
            ViewConfiguration_CacheManager parentMgr = getViewConfigCacheManager();
            if (parentMgr == null) return;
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
            // On servers without the twelve-zero features the base rule decides. The loop below
            // applies only to the others.
            if (!((ViewMember)tasks[0]).getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                return super.checkRefresh(tasks, props, vctRefresh);
            }
            // A task needs a refresh when its data is dirty, when requested properties are
            // missing, or when it has no entry in either ID table.
            for (int i=0; i<tasks.length; i++) {
                ViewMember refVal = (ViewMember)tasks[i];
                ViewMember.ViewMember_Data data = ((ViewMember.ViewMember_Data)refVal.getCachedObject());
                if (data.isDirty() || !data.hasValues(props) || isWorkRecordsRefreshRequired((Task)refVal) ||
                    isTaskDependencyRefreshRequired((Task)refVal)) {
                    // With no vector to fill, the first task that needs a refresh ends the scan
                    // with true.
                    if (vctRefresh == null) return true;
                    else vctRefresh.addElement(refVal);
                }
            }
            // With a vector, every task that needs a refresh is collected. The result is true when
            // at least one was added.
            return (vctRefresh != null && vctRefresh.size() > 0);
        }

    /**
     * This method is overridden to also update the task dependency and work record
     * data items, which are stored in separate caches. It is synchronized to run in
     * mutual exclusion with MPX object event handling.
     */
    public synchronized void updateInPlace(Object locker, java.util.Vector cached,
                                           Cacheable[] raw)
    {
      // Base task data is updated first. The records and dependencies of the same tasks are then
      // pushed into their own caches.
      super.updateInPlace(locker, cached, raw);

      // An empty batch ends here, before the server is read from the first task.
      Task[] tasks = (Task[])cached.toArray(new Task[0]);
      if (tasks.length == 0) return;
      Server srv = tasks[0].getServer();
      // The "ID" property is used below to skip tasks whose ID is not loaded, since their object
      // ID could not be used as a table key.
      Property id = srv.getTypes().TASK.getProperties().find("ID");
      // Either collection may be null. Then no references are collected, but the sub-cache update
      // below still runs with an empty vector.
      WorkRecCacheRefCollection workrecColl = getWorkRecCacheRefCollection(tasks);
      TaskDepCacheRefCollection taskdepColl = getTaskDepCacheRefCollection(tasks);

      /*
       * Get cache refs for all associated work records and dependencies found in their
       * cache collections and update them in their caches
       */
      for (int i = 0; i < tasks.length; ++i)
      {
        if (tasks[i].hasValue(id))
        {
          /*
           * Get Work Records
           */
          Set wrIDs = (Set)m_TaskToWrTable.get(new Integer(tasks[i].getObjectID()));
          // Tasks with no entry or an empty set have no work records to update.
          if ((wrIDs != null) && (wrIDs.size() > 0))
          {
            Integer[] identifiers = (Integer[])wrIDs.toArray(new Integer[0]);
            Vector wrVector = new Vector();
            Vector wrInts = new Vector();
            // IDs missing from the collection are left out of both vectors, so the reference
            // vector and the ID array stay aligned position by position.
            for (int j = 0; j < identifiers.length; j++)
            {
              if (workrecColl != null)
              {
                CacheRef ref = workrecColl.getByID(identifiers[j].intValue());
                if (ref != null)
                {
                  wrVector.add(ref);
                  wrInts.add(new Integer(identifiers[j].intValue()));
                }
              }
            }
            // Turns the kept IDs into an int array in the same order as the references.
            int[] wrIdentifiers = new int[wrInts.size()];
            for (int j = 0; j < wrInts.size(); j++)
              wrIdentifiers[j] = ((Integer)wrInts.get(j)).intValue();
            // The work-record cache is looked up again for every task. getViewConfigCacheManager
            // is not null-checked here.
            View.WorkRecord_Cache wrc =
              getViewConfigCacheManager().getViewMemberCacheManager(
                srv.getTypes().TASK.getTypeID()).getWorkRecordCache();
            // The references and their cached raw data are passed in matching order.
            wrc.updateInPlace(locker, wrVector, wrc.getCached(wrIdentifiers));
          }
          /*
           * Get Task Dependencies
           */
          wrIDs = (Set)m_TaskToDependenciesTable.get(new Integer(tasks[i].getObjectID()));
          // Dependencies are handled the same way. The local set variable from the work-record
          // step is reused for the dependency set.
          if ((wrIDs != null) && (wrIDs.size() > 0))
          {
            Integer[] identifiers = (Integer[])wrIDs.toArray(new Integer[0]);
            Vector wrVector = new Vector();
            Vector wrInts = new Vector();
            // Only dependency IDs that resolve to a reference are kept, which keeps the two
            // vectors aligned.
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
            // The dependency cache belongs to the same task member cache manager.
            View.TaskDependency_Cache tdc =
              getViewConfigCacheManager().getViewMemberCacheManager(
                srv.getTypes().TASK.getTypeID()).getTaskDependencyCache();
            int[] tdIDs = new int[wrInts.size()];
            for (int j = 0; j < wrInts.size(); j++)
              tdIDs[j] = ((Integer)wrInts.get(j)).intValue();
            // Raw cached dependency data goes in the same order as the references.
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
      // Expects at least one task, because the server check reads incoming[0].
      Vector toBeFetchedList = new Vector(incoming.length);
      boolean srvSupports120 =
        incoming[0].getProject().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures();
      for (int i = 0; i < incoming.length; ++i)
      {
        // A task is fetched again when it has no table entry, when isMPXAvailable() is false, or
        // when the server lacks the twelve-zero features. In the last two cases every task is
        // fetched on every call.
        if ((!m_TaskToDependenciesTable.containsKey(new Integer(incoming[i].getObjectID()))) ||
          (!isMPXAvailable()) || (!srvSupports120))
        {
          /* drop the existing entry so that the dependencies of this task are fetched again */
          m_TaskToDependenciesTable.remove(new Integer(incoming[i].getObjectID()));
          // Only the tasks in this list reach the server. For example, with MPX available on a
          // twelve-zero server and task A known but task B not, only B is fetched, and A's
          // dependencies are not in the returned array.
          toBeFetchedList.add(incoming[i]);
        }
      }
      // When nothing needs fetching, an empty array is returned without a server call.
      if (toBeFetchedList.size() == 0)
        return new Cacheable[0];
      else
        return fetchDependenciesFromServer((Task[])toBeFetchedList.toArray(new Task[0]));
    }

    /**
     * Servers without the twelve-zero features are asked twice for one task: type 0 for
     * predecessors and type 1 for successors.
     */
    private Vector getTaskDependenciesForPre120Server(Server server, Task t)
    {

      Vector cvdList = new Vector();
      // A task that is not saved yet has nothing on the server, so the result is an empty list.
      if (t.isNew()) 
        return cvdList;
      CmdGetTaskDependencies cmdGetTaskDeps = null;
      cmdGetTaskDeps = new CmdGetTaskDependencies(server, new Task[]{t}, 0);
      cmdGetTaskDeps.execute(server.useConnection(), server.getSession().getID(),
        server.getViewSession(t.getView()).getID(), server.getComponentID(ServerComponentInfo.TASK));
      // The first result keeps the vector returned by the command, and the second result is
      // appended to it.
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
      // An empty batch gives an empty array before any server access.
      if (incoming.length == 0)
        return new Cacheable[0];
      Server server = incoming[0].getServer();
      Hashtable identifiers = new Hashtable();
      for (int i = 0; i < incoming.length; ++i)
        identifiers.put(new Integer(incoming[i].getObjectID()), incoming[i]);
      // Dependency properties are loaded before any dependency data is built from command replies.
      server.getTypes().TASK_DEPENDENCY.ensureProperties();
      for (int i = 0; i < incoming.length; ++i)
        incoming[i].getIntegerValue(incoming[i].getProperties().ID);
      Cacheable[] result = null;
      // On servers without the twelve-zero features only incoming[0] is queried, through the two
      // one-way calls.
      if (!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
      {
         Vector dependenciesVector = getTaskDependenciesForPre120Server(server, incoming[0]);
         result = (Cacheable[])dependenciesVector.toArray(new Cacheable[0]);
      }
      else 
      {
        CmdGetTaskDependencies cmdGetTaskDeps;
        // Type 2 is CmdGetTaskDependencies.ALL, which asks for both directions of all the tasks in
        // one command.
        cmdGetTaskDeps = new CmdGetTaskDependencies(server, incoming, 2);
        View view = incoming[0].getView();
        cmdGetTaskDeps.execute(server.useConnection(), server.getSession().getID(),
          server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
        result = cmdGetTaskDeps.getTaskDepData();
      }
      // Every returned dependency is filed under both of its ends. For example, dependency 55 from
      // predecessor 7 to task 10 adds 55 to the sets under 10 and under 7.
      for (int j = 0; j < result.length; j++)
      {
        TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)result[j];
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
      // Requested tasks that got no dependency still receive an empty set, so later checks treat
      // them as fetched.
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
      // A task with no table entry gets an empty array.
      Set dependencies = (Set)m_TaskToDependenciesTable.get(new Integer(parent.getObjectID()));
      if (dependencies == null)
        return new TaskDependency[0];

      Integer[] identifiers = (Integer[])dependencies.toArray(new Integer[0]);
      Vector predV = new Vector();
      for (int i = 0; i < identifiers.length; i++)
      {
        // The collection is fetched for every ID. If this call is the first, the collection is
        // created seeded with the parent task alone.
        CacheRef cacheRef = getTaskDepCacheRefCollection(new Task[]{parent}).getByID(
          identifiers[i].intValue());
        // IDs whose object is missing from the reference collection are skipped.
        if (cacheRef == null) continue; // not in the cache
        TaskDependency depD = (TaskDependency)cacheRef;
        Integer deletebyUserIDObj = (Integer)depD.getCachedValue(depD.getProperties().DELETED_BY);
        // A DELETED_BY of null or -1 means the dependency has not been deleted.
        boolean isItemDeleted = ((deletebyUserIDObj != null) && (deletebyUserIDObj.intValue() != -1));
        if (isItemDeleted) continue; // Excludes dependencies deleted by user.
        // A dependency is a predecessor link of the parent when the parent is its dependent task.
        // For example, dependency 55 from 7 to 10 is returned for task 10 but not for task 7.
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
      // Uses the same lookup as getPredecessors with the opposite filter.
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
        // The parent is the predecessor here. For example, dependency 55 from 7 to 10 is returned
        // for task 7.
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
      // Only tasks without an entry in the work-record table are fetched.
      for (int i = 0; i < incoming.length; ++i)
      {
        if (!m_TaskToWrTable.containsKey(new Integer(incoming[i].getObjectID())))
          toBeFetchedList.add(incoming[i]);
      }
      // The fetch is called even when the list is empty. It then returns an empty array without
      // reaching the server.
      return fetchWorkRecordsFromServer((Task[])toBeFetchedList.toArray(new Task[0]));
    }

    /**
     * Fetches the work records of the given tasks from the server and records the
     * work record IDs for each task.
     */
    Cacheable[] fetchWorkRecordsFromServer(Task[] incoming)
    {
      // An empty batch gives an empty array before any server access.
      if (incoming.length == 0)
        return new Cacheable[0];
      Server server = incoming[0].getServer();
      /* tasks whose work record count is 0 are not queried; they get an empty set */
      Vector toBeFetchedList = new Vector();
      for (int j = 0; j < incoming.length; j++)
      {
        Task t = incoming[j];
        // The record count comes from each task's WORK_RECORD_COUNT default value. For example,
        // counts 0 and 3 give the first task an empty set at once and send only the second task to
        // the server.
        Integer nsrc = (Integer)t.getDefaultValue(t.getProperties().WORK_RECORD_COUNT);
        if (nsrc.intValue() > 0)
          toBeFetchedList.add(t);
        else
          m_TaskToWrTable.put(new Integer(t.getObjectID()), new HashSet());
      }
      // When every task had a count of zero, no command is sent.
      if (toBeFetchedList.size() == 0)
        return new TypedResource.TypedResource_Data[0];

      CmdGetWorkRecords cmdGetSkills = null;
      // The view, and so the view session, comes from the first task, for all the tasks sent.
      View view = incoming[0].getView();
      cmdGetSkills = new CmdGetWorkRecords(
        server, (Task[])toBeFetchedList.toArray(new Task[0]), view);
      cmdGetSkills.execute(server.useConnection(), server.getSession().getID(),
        server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
      Hashtable wrtable = cmdGetSkills.getRecords();
      // Every fetched task appears in the command's table, with an empty set when it had no
      // records, and those entries are merged into the table.
      m_TaskToWrTable.putAll(wrtable);
      // Returns the raw work-record data read by the command.
      return cmdGetSkills.getWorkRecordsData();
    }

    /**
     * This method is overriden so that work record and dependency events are handled
     * by this cache, while task events go to the default handling.
     */
    synchronized void handleMPXObjectEvent(MPXEvent.MPXObjectEvent event)
    {
      // Task events go to the base handler and stop there. Work-record and dependency events are
      // handled by this class, and events of any other subtype are ignored.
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

      // Builds work-record data from the event's fields and reads the owning task's object ID from
      // it.
      TypedResource.TypedResource_Data workRecordObt = getWorkRecordData(event);
      /* look up the view members of the task the work record belongs to */
      Integer taskObjID = (Integer)workRecordObt.getByName("StWorkTaskID");
      int[] taskIDs = getViewMemberIDsForObjectID(taskObjID);
      // A task object that is not in this cache gives an empty or null ID list, and the event is
      // then ignored.
      if (taskIDs == null || taskIDs.length <= 0) return;
      for (int i = 0; i < taskIDs.length; i++)
      {
        int taskID = taskIDs[i];
        try
        {
          // Only members whose data is in the cache and whose object ID matches the event are
          // considered.
          ViewMember.ViewMember_Data vmData = (ViewMember.ViewMember_Data)getCached(taskID);
          if (vmData != null)
          {
            Integer objID = (Integer)vmData.get(OBJECT_ID_INDEX);
            if (objID.intValue() == taskObjID.intValue())
            {
              DateTime configTime = (DateTime)vmData.get(CONFIGURATION_TIME_INDEX);
              // A member counts as head when its configuration time is null or equals zero as an
              // OA time. Members pinned to an earlier configuration are left unchanged.
              boolean isHead = configTime == null || (configTime.toOATime() == 0.0);
              if (isHead)
              {
                String eventDescription = event.getEventVerb();
                // For a new record the task's entry is dropped. isWorkRecordsRefreshRequired then
                // returns true, and checkRefresh marks the task for reload.
                if (eventDescription.equals("New"))
                {
                  /* drop the known work record IDs of the task so that they are fetched again */
                  m_TaskToWrTable.remove(taskObjID);
                }
                // A change or deletion replaces cached record data only when it is present and
                // differs. The handler returns after the first matching head member.
                if (eventDescription.equals("Modify") || eventDescription.equals("Delete"))
                {
                  /* update the work record data held in the work record cache */
                  View.WorkRecord_Cache wr_Cache =
                    getViewConfigCacheManager().getViewMemberCacheManager(m_taskTypeID).getWorkRecordCache();
                  // The event's "ID" value selects which cached record is compared and replaced.
                  Integer wrID = (Integer)event.getValue("ID");
                  TypedResource.TypedResource_Data cached = (TypedResource.TypedResource_Data)wr_Cache.getCached(wrID.intValue());
                  if ((cached != null) && (!cached.equals(workRecordObt)))
                  {
                    wr_Cache.set(workRecordObt);
                  }
                  return;
                }
              }
            }
          }
        }
        catch (RuntimeException re)
        {
          // A runtime failure while a member is handled marks that member dirty instead of ending
          // the loop, so the other members are still processed.
          setViewMemberDirty(taskID);
        }
      }
    }

    public void OnTaskDepObjectEvent(MPXEvent.MPXObjectEvent event)
    {

      // Builds dependency data from the event's fields and reads the dependent task's object ID
      // from it.
      TypedResource.TypedResource_Data taskDepData = getTaskDepData(event);
      /* look up the view members of the task the dependency belongs to */
      Integer taskObjID = (Integer)taskDepData.getByName("StDependencyTaskID");
      int[] taskIDs = getViewMemberIDsForObjectID(taskObjID);
      // A task object unknown to this cache gives no member IDs, and the event is then ignored.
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
              // Uses the same head test as the work-record handler: a configuration time that is
              // null or zero.
              boolean isHead = configTime == null || (configTime.toOATime() == 0.0);
              if (isHead)
              {
                String eventDescription = event.getEventVerb();
                // For a new dependency the task's entry is dropped, so the task's dependencies are
                // fetched again later.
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
                  // Identical cached data means nothing to change. Missing cached data does not
                  // take this path, so it is stored below.
                  if ((cached != null) && (cached.equals(taskDepData)))
                  {
                    return;
                  }
                  // Stores the event data and returns after the first matching head member.
                  taskDepC.set(taskDepData);
                  return;
                }
              }
            }
          }
        }
        catch (RuntimeException re)
        {
          // The member is marked dirty after a runtime failure, and the loop goes on.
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
      // The event may carry only some fields. Each value read here is null when the event lacks
      // it.
      Integer id = (Integer)fieldsUpdateData.getValue("ID");
      Integer stDependencyLagTime = (Integer)fieldsUpdateData.getValue(
        "StDependencyLagTime");
      Integer deleteUserId = (Integer)fieldsUpdateData.getValue("DeletedUserID");
      Integer stDependencyType = (Integer)fieldsUpdateData.getValue("StDependencyType");
      Integer stDependencyPredecessorID = (Integer)fieldsUpdateData.getValue(
        "StDependencyPredecessorID");

      // Data is built on the dependency type's layout. A field is set only when the event supplied
      // it, so a partial event produces partial data.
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

		TypedResource.TypedResource_Data getWorkRecordData(MPXEvent.MPXPropertiesEvent event)
		{
			// Each event value is read as a boxed object and may be null when absent.
			Integer workRecordID         = (Integer) event.getValue("ID");
			DateTime workRecordDate      = (DateTime) event.getValue("StWorkDate");
			Integer workRecordUserID     = (Integer) event.getValue("StWorkUserID");
			Integer workRecordTaskID     = (Integer) event.getValue("StWorkTaskID");
			Integer workRecordDeletedBy  = (Integer) event.getValue("DeletedUserID");
			Double workRecordRemaingHours = (Double) event.getValue("StWorkRemainingHours");
			String workRecordComment     = (String) event.getValue("StWorkComment");
			Double workRecordHours   = (Double) event.getValue("StWorkHours");
			Double workRecordRemaingTimeInHours = (Double) event.getValue("StWorkRemainingHours");

			// The data is built on the work-record type's layout, and only the fields present in
			// the event are set.
			TypedResource.TypedResource_Data data = new TypedResource.TypedResource_Data(m_wrkRcrdTyp.getTypeData());
			if(workRecordID != null)          data.putByName("ID", workRecordID);
			if(workRecordTaskID != null)      data.putByName("StWorkTaskID", workRecordTaskID);
			if(workRecordDeletedBy != null)   data.putByName("DeletedUserID", workRecordDeletedBy);
			if(workRecordDate != null)        data.putByName("StWorkDate", workRecordDate);
			// Hour values arrive as doubles and are stored as TimeSpan through fromHours, so 1.5
			// becomes a span of one and a half hours.
			if(workRecordRemaingHours != null) data.putByName("StWorkRemainingHours", TimeSpan.fromHours(workRecordRemaingHours.doubleValue()));
			if(workRecordComment != null)     data.putByName("StWorkComment", workRecordComment);
			if(workRecordUserID != null)      data.putByName("StWorkUserID", workRecordUserID);
			if(workRecordHours != null)       data.putByName("StWorkHours", TimeSpan.fromHours(workRecordHours.doubleValue()));
			if(workRecordRemaingTimeInHours != null)  data.putByName("StWorkRemainingHours",TimeSpan.fromHours(workRecordRemaingTimeInHours.doubleValue()));
			return data;
		}

		void discard(Task task )
		{
			// A task whose ID value is not loaded is skipped, since its object ID cannot serve as
			// a key.
			if(task.hasValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID.getCacheIndex()) == false)
				return;
			Integer objectID = new Integer(task.getObjectID());
			// Removing both entries makes the next access fetch the task's records and
			// dependencies again.
			m_TaskToWrTable.remove(objectID);
			m_TaskToDependenciesTable.remove(objectID);
		}

		boolean isWorkRecordsRefreshRequired( Task task )
		{
            // True when the work-record table has no entry for the task's cached ID value.
            boolean refreshRequired = m_TaskToWrTable.containsKey(task.getMyCachedValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID)) == false;
	        return refreshRequired;
		}

		boolean isTaskDependencyRefreshRequired(Task task)
		{
            // True when the dependency table has no entry for the task's cached ID value.
            boolean refreshRequired =  m_TaskToDependenciesTable.containsKey(task.getMyCachedValue(((Task.Type.PropertyCollection) task.getType().getProperties()).ID)) == false;
	        return refreshRequired;
		}

		/**
		 * add  WorkRecord in cache also checks the cache and if found return
		 * otherwise add to cache and return
		 */
		WorkRecord[] getWorkRecords( Task task )
		{
			int completeCount;
			// The expected number of records comes from the task's WORK_RECORD_COUNT property.
			completeCount = task.getWorkRecordCount();

			//array Hashtable is maintained to store ids of already visited data. When called for second time reads from cache/Hashtable.
			boolean alreadyExists = m_TaskToWrTable.containsKey(new Integer(task.getObjectID()));
			Set currentData = (Set)m_TaskToWrTable.get(new Integer(task.getObjectID()));
			boolean fullyLoaded = false;
			// The entry counts as complete only when its set size equals that count. For example,
			// a count of 3 with the set {11, 12} causes a reload.
			if ((currentData!=null)&&(currentData.size()==completeCount))
				fullyLoaded = true;
			if (alreadyExists && fullyLoaded)
        		{

			}
			else{
				// The stale entry is removed first, so that the view's populateWorkRecords fetches
				// this task instead of skipping it as already known.
				m_TaskToWrTable.remove(new Integer(task.getObjectID()));
				task.getView().populateWorkRecords(new Task[]{ task});
			}
			// Now read from Hashtable id added
			Integer[] iDs = (Integer[])((Set)m_TaskToWrTable.get(new Integer(task.getObjectID()))).toArray(new Integer[0]);
			Vector WrkRecVector = new Vector();
			for (int i=0; i<iDs.length;i++)
			{
				// Each ID is looked up in the shared work-record reference collection.
				WorkRecord result = (WorkRecord)getWorkRecCacheRefCollection(new Task[]{ task}).getByID(iDs[i]);
				Integer deletedBy = (Integer)result.getCachedValue(result.getProperties().DELETED_BY);
				int deleteUserID=-1;
				if (deletedBy!= null)
					deleteUserID = deletedBy.intValue();
				boolean deleted=false;
				// A DELETED_BY other than -1 marks the record as deleted, and such records are
				// left out of the result.
				if (deleteUserID!=-1)
					deleted=true;
				if (deleted==false)
					WrkRecVector.add(result);
			}
			return (WorkRecord[])WrkRecVector.toArray(new WorkRecord[0]);
		}

		/** Override for the Task cache so that it can clear the
		    task to work record cache during refreshes. */
        @Override
        public void internalRefresh(Object p_object, Vector p_v)
        {
            //  We will remove the cached items that are being refreshed
            //  so that the next time that a query is made for a work record
            //  it will be forced back to the server for an update.
	        if (p_v.size() > 0)
		    {
	            // An empty list skips both the table clean-up and the base refresh. Otherwise the
	            // server is read from the first item's project.
	            Server server = ((Item) p_v.get(0)).getProject().getServer();
			    boolean isMPX = server.isMPXEnabled();
		        // Without the twelve-zero features or with MPX disabled, the refreshed tasks'
		        // work-record entries are dropped, so the next query asks the server again. In the
		        // other case the entries stay as handleMPXObjectEvent last left them.
		        if ((!server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) || (!isMPX))
				{
					Item[] items = (Item[]) p_v.toArray(new Item[0]);
					for (int i=0; i< items.length; i++)
					{
						// Items whose ID value is not loaded are skipped, since their object ID
						// cannot be used as a key.
						if (items[i].hasValue("ID"))
							m_TaskToWrTable.remove(new Integer(items[i].getObjectID()));
					}
				}
	            // The base refresh runs after the table entries are dropped.
	            super.internalRefresh( p_object,  p_v);
		    }
        }
    }

	/**
	 * Process usage values with IDs 0 to 4, each with a display name from the Res resources.
	 */
	public static final class ProcessUsage extends EnumeratedValue
	{
		private static final long serialVersionUID = 2797292932287155231L;
		private final int m_id;
		private String m_name;
		private ProcessUsage(int id, String name)
		{
			super();
			this.m_id = id;
			this.m_name = name;
		}
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public String getName() { return m_name; }
		public String getDisplayName() { return m_name; }
		/**
		 * ALL lists the constants in ID order, so ALL[i] has ID i.
		 */
		public static final ProcessUsage OTHER = new ProcessUsage(0, Res.getString("TASK_USAGE_OTHER"));
		public static final ProcessUsage CHECKIN = new ProcessUsage(1, Res.getString("TASK_USAGE_CHECKIN"));
		public static final ProcessUsage PROMOTE = new ProcessUsage(2, Res.getString("TASK_USAGE_PROMOTE"));
		public static final ProcessUsage REBASE = new ProcessUsage(3, Res.getString("TASK_USAGE_REBASE"));
		public static final ProcessUsage REPLICATE = new ProcessUsage(4, Res.getString("TASK_USAGE_REPLICATE"));
		public static final ProcessUsage[] ALL = new ProcessUsage[]
			{
				OTHER,
				CHECKIN,
				PROMOTE,
				REBASE,
				REPLICATE,
			};
		/**
		 * A value from the same server returns the shared constant after copyInto is called on it.
		 * A value with a known code from another server returns a new instance that keeps the
		 * constant's name.
		 */
		public static ProcessUsage fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.ProcessUsageProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.ProcessUsageProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode())
					{
					    // A code that no constant has gives null. For example, code 7 returns
					    // null, while the other enumerations in this class create an instance for
					    // any code.
					    ProcessUsage ret = new ProcessUsage( (value).getCode(), ALL[i].m_name  );
						(value).copyInto(ret);
						return ret;
					}
				}
			}
			return null;
		}
		/**
		 * Linear search over ALL. Unknown IDs give null.
		 */
		public static ProcessUsage fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		/**
		 * Equality and hashCode use only the ID, so instances from different servers with the same
		 * code are equal.
		 */
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof ProcessUsage)
			{
				return this.m_id == ((ProcessUsage) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}

		/**
		 * Maps codes 0 to 4 to the shared constants. Any other code reports through
		 * Assert.internalError and returns null if that call returns.
		 */
		static ProcessUsage get(EnumeratedValue p_val)
		{
			switch (p_val.getCode())
			{
			case 0:
				return OTHER;
			case 1:
				return CHECKIN;
			case 2:
				return PROMOTE;
			case 3:
				return REBASE;
			case 4:
				return REPLICATE;
			default:
				Assert.internalError("Usage::get");
				return null;
			}
		}
	}

	/**
	 * Task status values with IDs 0 to 5, listed in ALL in ID order.
	 */
	public static final class Status extends EnumeratedValue
	{
		private static final long serialVersionUID = 6989664019925489012L;
		private final int m_id;
		private Status(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }

	    /**
	     * FINISHED counts as closed when its parent property's server is connected and lacks the
	     * twelve-zero features. In every other case the base rule decides.
	     */
	    public boolean isClosedState()
	    {
	        Property p = getParentProperty();
	        Server server = p == null ? null : p.getServer();
	        if (this.m_id == FINISHED.m_id &&
		        (server != null &&
		         server.isConnected() &&
		         !server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
			   )
	            return true;
	        return super.isClosedState();
	    }


		public int getCode() { return getID(); }
		public static final Status PENDING = new Status(0);
		public static final Status READY_TO_START = new Status(1);
		public static final Status IN_PROGRESS = new Status(2);
		public static final Status FINISHED = new Status(3);
		public static final Status CLOSED = new Status(4);
		public static final Status HOLD = new Status(5);
		public static final Status[] ALL = new Status[]
			{
				PENDING,
				READY_TO_START,
				IN_PROGRESS,
				FINISHED,
				CLOSED,
				HOLD,
			};
		/**
		 * A matching code from the same server returns the shared constant. Any other code under a
		 * StatusProperty produces a new instance, so code 9 gives a Status with ID 9 that is not
		 * in ALL.
		 */
		public static Status fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.StatusProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.StatusProperty )
			{
				Status ret = new Status( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		/**
		 * Only the six listed IDs resolve. Any other ID gives null.
		 */
		public static Status fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Status)
			{
				return this.m_id == ((Status) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	/**
	 * Origin values: CYLAVAN with ID 0 and MSPROJECT with ID 1.
	 */
	public static final class Origin extends EnumeratedValue
	{
		private static final long serialVersionUID = -2044336123226323961L;
		private final int m_id;
		private Origin(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final Origin CYLAVAN = new Origin(0);
		public static final Origin MSPROJECT = new Origin(1);
		public static final Origin[] ALL = new Origin[]
			{
				CYLAVAN,
				MSPROJECT,
			};
		/**
		 * Same matching as Status.fromValue. A same-server match returns the shared constant,
		 * which isReplicated compares by reference.
		 */
		public static Origin fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.OriginProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.OriginProperty )
			{
				Origin ret = new Origin( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}

		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Origin)
			{
				return this.m_id == ((Origin) o).m_id;
			}
			return false;
		}


		/**
		 * Linear search over the two constants. Unknown IDs give null.
		 */
		public static Origin fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	/**
	 * Constraint IDs start at 1, so fromID(0) returns null.
	 */
	public static final class Constraint extends EnumeratedValue
	{
		private static final long serialVersionUID = -3875898385524469171L;
		private final int m_id;
		private Constraint(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final Constraint AS_LATE_AS_POSSIBLE = new Constraint(1);
		public static final Constraint AS_SOON_AS_POSSIBLE = new Constraint(2);
		public static final Constraint FINISH_NO_EARLIER_THAN = new Constraint(3);
		public static final Constraint FINISH_NO_LATER_THAN = new Constraint(4);
		public static final Constraint MUST_FINISH_ON = new Constraint(5);
		public static final Constraint MUST_START_ON = new Constraint(6);
		public static final Constraint START_NO_EARLIER_THAN = new Constraint(7);
		public static final Constraint START_NO_LATER_THAN = new Constraint(8);
		public static final Constraint[] ALL = new Constraint[]
			{
				AS_LATE_AS_POSSIBLE,
				AS_SOON_AS_POSSIBLE,
				FINISH_NO_EARLIER_THAN,
				FINISH_NO_LATER_THAN,
				MUST_FINISH_ON,
				MUST_START_ON,
				START_NO_EARLIER_THAN,
				START_NO_LATER_THAN,
			};
		public static Constraint fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		/**
		 * A value from another server, or with an unlisted code, gives a new Constraint carrying
		 * that code.
		 */
		public static Constraint fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.ConstraintProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.ConstraintProperty )
			{
				Constraint ret = new Constraint( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Constraint)
			{
				return this.m_id == ((Constraint) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	/**
	 * Task type values with IDs 0 to 2, read through getMSProjectTaskType.
	 */
	public static final class TaskType extends EnumeratedValue
	{
		private static final long serialVersionUID = 1275980873731135731L;
		private final int m_id;
		private TaskType(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final TaskType FIXED_DURATION = new TaskType(0);
		public static final TaskType FIXED_UNITS = new TaskType(1);
		public static final TaskType FIXED_WORK = new TaskType(2);
		public static final TaskType[] ALL = new TaskType[]
			{
				FIXED_DURATION,
				FIXED_UNITS,
				FIXED_WORK,
			};
		/**
		 * Same lookup as the other enumerations. An unlisted code creates a new TaskType.
		 */
		public static TaskType fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.TaskTypeProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						value.copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.TaskTypeProperty )
			{
				TaskType ret = new TaskType( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public static TaskType fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}

		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof TaskType)
			{
				return this.m_id == ((TaskType) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}

	/**
	 * Priority values with IDs 0 to 9, where DO_NOT_LEVEL is 0 and HIGHEST is 1.
	 */
	public static final class Priority extends EnumeratedValue
	{
		private static final long serialVersionUID = 8837764310095687250L;
		private final int m_id;
		private Priority(int id) { super(); this.m_id = id; }
		public int getID() { return m_id; }
		public int getCode() { return getID(); }
		public static final Priority DO_NOT_LEVEL = new Priority(0);
		public static final Priority HIGHEST = new Priority(1);
		public static final Priority VERY_HIGH = new Priority(2);
		public static final Priority HIGHER = new Priority(3);
		public static final Priority HIGH = new Priority(4);
		public static final Priority MEDIUM = new Priority(5);
		public static final Priority LOW = new Priority(6);
		public static final Priority LOWER = new Priority(7);
		public static final Priority VERY_LOW = new Priority(8);
		public static final Priority LOWEST = new Priority(9);
		public static final Priority[] ALL = new Priority[]
		{
			DO_NOT_LEVEL,
			HIGHEST,
			VERY_HIGH,
			HIGHER,
			HIGH,
			MEDIUM,
			LOW,
			LOWER,
			VERY_LOW,
			LOWEST,
		};
		public static Priority fromID(int id)
		{
			for(int i=0; i< ALL.length; ++i)
			{
				if(ALL[i].getID() == id)
				{
					return ALL[i];
				}
			}
			return null;
		}
		/**
		 * A same-server match returns the shared constant. Otherwise a new Priority is created
		 * with the value's code.
		 */
		public static Priority fromValue(EnumeratedValue value)
		{
			if( value != null && value.getParentProperty() instanceof Task.Type.PriorityProperty )
			{
				for(int i=0; i< ALL.length; ++i)
				{
					if(ALL[i].getID() == (value).getCode()
						&& EnumeratedValue.sameServer(ALL[i], value)
					)
					{
						(value).copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}
			if( value != null && value.getParentProperty() instanceof Task.Type.PriorityProperty )
			{
				Priority ret = new Priority( (value).getCode() );
				(value).copyInto(ret);
				return ret;
			}
			return null;
		}
		public boolean equals(Object o)
		{
			if(this == o)
				return true;
			if(o instanceof Priority)
			{
				return this.m_id == ((Priority) o).m_id;
			}
			return false;
		}
		public int hashCode()
		{
			return this.m_id;
		}
	}
	/**
	 * Life cycle values with IDs 0 to 3. The ID field is declared at the end of the class.
	 */
	public final static class LifeCycleType extends EnumeratedValue
	{
		private static final long serialVersionUID = -2044336123226323961L;

		private LifeCycleType(int id)
		{
			this.m_id = id;
		}

		public int getID()
		{
			return this.m_id;
		}

		public int getCode()
		{
			return getID();
		}

		public final static LifeCycleType UNKNOWN = new LifeCycleType(0);

		public final static LifeCycleType DEVELOPMENT = new LifeCycleType(1);

		public final static LifeCycleType QA = new LifeCycleType(2);

		public final static LifeCycleType DOCUMENTATION = new LifeCycleType(3);

		public final static LifeCycleType[] ALL = { UNKNOWN, DEVELOPMENT, QA,
			DOCUMENTATION };

		/**
		 * A same-server match returns the shared constant. Otherwise a new instance is created
		 * with the value's code.
		 */
		public static LifeCycleType fromValue(EnumeratedValue value)
		{
			if (null != value && value.getParentProperty() instanceof Task.Type.LifeCycleTypeProperty)
			{
				for (int i = 0; i < ALL.length; i++)
				{
					if (ALL[i].getID() == value.getCode() && EnumeratedValue.sameServer(ALL[i], value))
					{
						value.copyInto(ALL[i]);
						return ALL[i];
					}
				}
			}

			if (null != value && value.getParentProperty() instanceof Task.Type.LifeCycleTypeProperty)
			{
				LifeCycleType lctype = new LifeCycleType(value.getCode());
				value.copyInto(lctype);
				return lctype;
			}

			return null;
		}

		public boolean equals(Object value)
		{
			if (this == value)
				return true;
			if (value instanceof LifeCycleType)
				return m_id == ((LifeCycleType) value).m_id;
			return false;
		}

		public static LifeCycleType fromID(int id)
		{
			for (int i = 0; i < ALL.length; i++)
			{
				if (ALL[i].getID() == id)
					return ALL[i];
			}

			return null;
		}

		public int hashCode()
		{
			return m_id;
		}

		private final int m_id;
	}

	/**
	 * The task type: the typed property classes for task fields, the factory that maps internal
	 * names to them, and the hooks that load work records and dependencies with folder data.
	 */
	public static class Type extends TreeItem.Type
	{
		public static final class EstimatedFinishProperty extends DateProperty
		{
			public static final String NAME = "StTaskEstimatedFinish";

			EstimatedFinishProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class PercentCompleteProperty extends IntegerProperty
		{
			public static final String NAME = "StTaskPercentComplete";

			PercentCompleteProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class EstimatedHoursProperty extends TimeSpanProperty
		{
			public static final String NAME = "StTaskEstimatedHours";

			EstimatedHoursProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class StatusProperty extends EnumeratedProperty
		{
			public static final String NAME = "StTaskStatus";

			StatusProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}

			/**
			 * Unknown codes give null, because Status.fromID only returns listed constants.
			 */
			protected EnumeratedValue createInstance(int code)
			{
				return Status.fromID(code);
			}

			/**
			 * Returns the corresponding <link>EnumeratedValue</link> for a given <link>Status</link>
			 * object
			 * 
			 * @param status the <link>Status</link> object to convert
			 * @return the corresponding <link>EnumeratedValue</link>
			 */
			public EnumeratedValue fromValue(Status status) {
				if (status == null) {
					return null;
				}
				// Looks up the property's own enumerated value that has the status's ID.
				return this.findValue(status.getID());
			}

			/**
			 * Convert from Status to EnumeratedValue as necessary
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object status) {
				if (status instanceof Status) {
					// A Status argument is first turned into the property's own enumerated value,
					// and the base class then handles that value.
					status = fromValue((Status) status);
				}
				return super.toEnumeratedValues(status);
			}

			/**
			 * Special status filtering always applies on servers without 12.0 features; otherwise the
			 * inherited behavior is used
			 */
			public boolean isStatusProperty() {
				// Servers without the twelve-zero features always filter by status. The others use
				// the base property's answer.
				boolean filterStatus = true;

				if (this.getType().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
					filterStatus = super.isStatusProperty();
				}

				return filterStatus;
			}
		}

		public static final class ResourcesProperty extends ObjectArrayProperty
		{
			public static final String NAME = "StTaskResourceIDs";

			ResourcesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NameProperty extends TextProperty
		{
			public static final String NAME = "StTaskName";

			NameProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class OriginProperty extends EnumeratedProperty
		{
			public static final String NAME = "StTaskOrigin";

			OriginProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}

			/**
			 * Creates the Origin for the given ID
			 * 
			 * @param id The ID of the Enumerated Value to create
			 */
			protected EnumeratedValue createInstance(int id) {
				// Unlike the status property, any ID produces an Origin instance here, including
				// IDs that are not listed.
				return new Origin(id);
			}

			/**
			 * Returns the corresponding <link>EnumeratedValue</link> for a given <link>Origin</link>
			 * object
			 * 
			 * @param value the <link>Origin</link> object to convert
			 * @return the corresponding <link>EnumeratedValue</link>
			 */
			public EnumeratedValue fromValue(Origin value) {
				if (value == null) {
					return null;
				}
				// Finds the property's enumerated value that has the origin's ID. A null origin
				// gives null.
				return this.findValue(value.getID());
			}

			/**
			 * Override to convert from Origin to EnumeratedValue as necessary
			 */
			protected EnumeratedValue[] toEnumeratedValues(Object origIds) {
				if (origIds instanceof Origin) {
					// An Origin argument is first converted to the property's enumerated value.
					origIds = fromValue((Origin) origIds);
				}
				return super.toEnumeratedValues(origIds);
			}
		}

		public static final class ActualHoursProperty extends TimeSpanProperty
		{
			public static final String NAME = "StTaskActualHours";

			ActualHoursProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class EstimatedStartProperty extends DateProperty
		{
			public static final String NAME = "StTaskEstimatedStart";

			EstimatedStartProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class ConstraintDateProperty extends DateTimeProperty
		{
			public static final String NAME = "StTaskConstraintDate";

			ConstraintDateProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NumberProperty extends IntegerProperty
		{
			public static final String NAME = "StTaskNumber";

			NumberProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class AttentionNotesProperty extends TextProperty
		{
			public static final String NAME = "StTaskAttentionNotes";

			AttentionNotesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class WBSCodeProperty extends TextProperty
		{
            public final static String NAME = "StTaskWBSCode";

			WBSCodeProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class MilestoneProperty extends BooleanProperty
		{
            public final static String NAME = "StTaskMilestone";

			MilestoneProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, fixup(metaData));
			}
		}

		public static final class MSProjectFileNameProperty extends TextProperty
		{
            public final static String NAME = "StTaskMSProjectFileName";

			MSProjectFileNameProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class ResponsibilityProperty extends ObjectProperty
		{
            public final static String NAME = "StTaskResponsibility";

			ResponsibilityProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		public static final class NotesProperty extends TextProperty
		{
            public final static String NAME = "StTaskNotes";

			NotesProperty(Task.Type parent, Property.MetaData metaData)
			{
				super(parent, metaData);
			}
		}

		static public final String NAME = "Task";

		public Property getAssignableProperty()
		{
			// The responsibility field is the one that assigns a task.
			return super.getProperties().find(ResponsibilityProperty.NAME);
		}

		public EnumeratedProperty getStatusProperty()
		{
			// Servers without the twelve-zero features use "StTaskStatus" as the status field. The
			// others use the base type's status property.
			if (!getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
			{
				// Servers before 12.0 represent the status by StTaskStatus
				Property property = super.getProperties().find(StatusProperty.NAME);
				return (EnumeratedProperty) property;
			}

			return super.getStatusProperty();
		}

		public Property getPriorityProperty()
		{
			return super.getProperties().find("StTaskPriority");
		}

		public Property getSubTypeProperty()
		{
			return super.getProperties().find("StTaskType");
		}

		public TextProperty getDescriptionProperty()
		{
			// The description role is filled by the notes field "StTaskNotes", not by
			// "StTaskDescription".
			return (TextProperty) super.getProperties().find(NotesProperty.NAME);
		}

		public TextProperty getSummaryProperty()
		{
			// The summary role is filled by the task name field.
			return (TextProperty) super.getProperties().find(NameProperty.NAME);
		}

		protected Type(Server server, com.cylavan.Type.MetaData metaData)
		{
			super(server, metaData);
		}

		protected com.cylavan.PropertyCollection newPropertyCollection(Property[] them)
		{
			// Task types build the task-specific collection, whose typed fields are filled in its
			// constructor.
			return new Task.Type.PropertyCollection(this, them);
		}

		protected Property getProperty(Property.MetaData metaData)
		{
			// Internal names are matched exactly, and the first match decides the class.
			// PropertyCollection casts find() results to these classes, so a name mapped to a
			// different class here would make that cast fail.
			String name = metaData.getInternalName();
			if (name.equals("CreatedTime"))
				return new LiveObject.Type.CreatedTimeProperty(this, metaData);
			if (name.equals("CreatedUserID"))
				return new LiveObject.Type.CreatedByProperty(this, metaData);
			if (name.equals("DeletedTime"))
				return new LiveObject.Type.DeletedTimeProperty(this, metaData);
			if (name.equals("DeletedUserID"))
				return new LiveObject.Type.DeletedByProperty(this, metaData);
			if (name.equals("EndModifiedTime"))
				return new TrackedObject.Type.EndModifiedTimeProperty(this, metaData);
			if (name.equals("RevisionNumber"))
				return new VersionedObject.Type.RevisionNumberProperty(this,
					metaData);
			if (name.equals("RevisionFlags"))
				return new VersionedObject.Type.RevisionFlagsProperty(this, metaData);
			if (name.equals("ShortComment"))
				return new VersionedObject.Type.ShortCommentProperty(this, metaData);
			if (name.equals("CommentID"))
				return new VersionedObject.Type.CommentIDProperty(this, metaData);
			if (name.equals("AttachmentCount"))
				return new ViewMember.Type.AttachmentCountProperty(this, metaData);
			if (name.equals("AttachmentIDs"))
				return new ViewMember.Type.AttachmentIDsProperty(this, metaData);
			if (name.equals("AttachmentNames"))
				return new ViewMember.Type.AttachmentNamesProperty(this, metaData);
			if (name.equals("DotNotation"))
				return new ViewMember.Type.DotNotationProperty(this, metaData);
			if (name.equals("Comment"))
				return new ViewMember.Type.CommentProperty(this, metaData);
			if (name.equals("ConfigurationTime"))
				return new ViewMember.Type.ConfigurationTimeProperty(this, metaData);
			if (name.equals("ReadOnly"))
				return new ViewMember.Type.IsReadOnlyProperty(this, metaData);
			if (name.equals("ExclusiveLocker"))
				return new ViewMember.Type.ExclusiveLockerProperty(this, metaData);
			if (name.equals("NonExclusiveLockers"))
				return new ViewMember.Type.NonExclusiveLockersProperty(this, metaData);
			if (name.equals("ShareState"))
				return new ViewMember.Type.ShareStateProperty(this, metaData);
			if (name.equals("ItemDeletedTime"))
				return new ViewMember.Type.ItemDeletedTimeProperty(this, metaData);
			if (name.equals("ItemDeletedUserID"))
				return new ViewMember.Type.ItemDeletedByProperty(this, metaData);
			if (name.equals("FlagUserList"))
				return new ViewMember.Type.FlaggedByUsersProperty(this, metaData);
			if (name.equals("ReadStatusUserList"))
				return new ViewMember.Type.UnreadByUsersProperty(this, metaData);
			if (name.equals(EstimatedFinishProperty.NAME))
				return new EstimatedFinishProperty(this, metaData);
			if (name.equals(PercentCompleteProperty.NAME))
				return new PercentCompleteProperty(this, metaData);
			if (name.equals(EstimatedHoursProperty.NAME))
				return new EstimatedHoursProperty(this, metaData);
			if (name.equals(StatusProperty.NAME))
				return new StatusProperty(this, metaData);
			if (name.equals(ResourcesProperty.NAME))
				return new ResourcesProperty(this, metaData);
			if (name.equals(NameProperty.NAME))
				return new NameProperty(this, metaData);
			if (name.equals(OriginProperty.NAME))
				return new OriginProperty(this, metaData);
			if (name.equals(ActualHoursProperty.NAME))
				return new ActualHoursProperty(this, metaData);
			if (name.equals(EstimatedStartProperty.NAME))
				return new EstimatedStartProperty(this, metaData);
			if (name.equals(NotesProperty.NAME))
				return new NotesProperty(this, metaData);
			if (name.equals(ConstraintDateProperty.NAME))
				return new ConstraintDateProperty(this, metaData);
			if (name.equals(NumberProperty.NAME))
				return new NumberProperty(this, metaData);
			if (name.equals(AttentionNotesProperty.NAME))
				return new AttentionNotesProperty(this, metaData);
			if (name.equals(WBSCodeProperty.NAME))
				return new WBSCodeProperty(this, metaData);
			if (name.equals(MilestoneProperty.NAME))
				return new MilestoneProperty(this, metaData);
			if (name.equals(MSProjectFileNameProperty.NAME))
				return new MSProjectFileNameProperty(this, metaData);
			if (name.equals(ResponsibilityProperty.NAME))
				return new ResponsibilityProperty(this, metaData);
			if (name.equals("StTaskConstraintType"))
				return new ConstraintProperty(this, metaData);
			if (name.equals("StTaskEstimatedHoursVariance"))
				return new EstimatedHoursVarianceProperty(this, metaData);
			if (name.equals("StTaskProcessUsage"))
				return new ProcessUsageProperty(this, metaData);
			if (name.equals("StTaskType"))
				return new TaskTypeProperty(this, metaData);
			if (name.equals("StTaskEstimatedStartVariance"))
				return new EstimatedStartVarianceProperty(this, metaData);
			if (name.equals("StTaskActualStart"))
				return new ActualStartProperty(this, metaData);
			if (name.equals("StTaskGUID"))
				return new GUIDProperty(this, metaData);
			if (name.equals("StTaskNeedsAttention"))
				return new NeedsAttentionProperty(this, metaData);
			if (name.equals("StTaskActualFinish"))
				return new ActualFinishProperty(this, metaData);
			if (name.equals("StWorkDependencyLastUpdate"))
				return new WorkDependencyLastUpdateProperty(this, metaData);
			if (name.equals("WorkRecCount"))
				return new WorkRecordCountProperty(this, metaData);
			if (name.equals("StTaskResourceCount"))
				return new ResourceCountProperty(this, metaData);
			if (name.equals("StTaskPriority"))
				return new PriorityProperty(this, metaData);
			if (name.equals("StTaskParentID"))
				return new ParentTaskIDProperty(this, metaData);
			if (name.equals("StTaskMSProjectLastUpdate"))
				return new MSProjectLastUpdateProperty(this, metaData);
			if (name.equals("StTaskEstimatedFinishVariance"))
				return new EstimatedFinishVarianceProperty(this, metaData);
			if (name.equals("StTaskUniqueID"))
				return new UniqueIDProperty(this, metaData);
			if (name.equals("StTaskResourceNames"))
				return new ResourceNamesProperty(this, metaData);
			if (name.equals("StTaskDuration"))
				return new DurationProperty(this, metaData);
			if (name.equals("ID"))
				return new TypedResource.Type.IDProperty(this, metaData);
			if (name.equals("ModifiedTime"))
				return new TrackedObject.Type.ModifiedTimeProperty(this, metaData);
			if (name.equals("ModifiedUserID"))
				return new TrackedObject.Type.ModifiedByProperty(this, metaData);
			if (name.equals("StTaskBlocked"))
				return new BlockedProperty(this, metaData);
			if (name.equals("StTaskDescription"))
				return new DescriptionProperty(this, metaData);
			if (name.equals("StTaskOrder"))
				return new OrderProperty(this, metaData);
			if (name.equals("StTaskLifecyleType"))
				return new LifeCycleTypeProperty(this, metaData);
			if (name.equals("RichDescription"))
				return new TreeItem.Type.RichDescriptionProperty(this, metaData);
			if (name.equals("GlobalID"))
				return new LiveObject.Type.GlobalIDProperty(this, metaData);
			if (name.equals("Team"))
				return new Item.Type.TeamProperty(this, metaData);
			if (name.equals("ExternalID"))
				return new ViewMember.Type.ExternalIDProperty(this, metaData);
			if (name.equals("ExternalURL"))
				return new ViewMember.Type.ExternalURLProperty(this, metaData);

			// otherwise let the base type create the property
			return super.getProperty(metaData);
		}

		void refresh(Folder folder, final String[] propertyNames, final int typeFlags,
			boolean keepHistory)
		{
			// After the base refresh, the folder's tasks have their dependencies and work records
			// loaded again.
			super.refresh(folder, propertyNames, typeFlags, keepHistory);
			Task[] tasks = gather(folder, propertyNames, typeFlags);
			// gather returns an empty array on servers without the twelve-zero features, and the
			// static populate methods return early for an empty array.
			populateTaskDependencies(tasks);
			populateWorkRecords(tasks);
		}

		void populate(Folder folder, final String[] propertyNames, final int typeFlags)
		{
			// The base populate always runs. Dependencies and records follow only when the request
			// covered the needed fields.
			super.populate(folder, propertyNames, typeFlags);
			boolean basePropsPopulated = false;
			boolean allPropsPopulated = false;
			// A null name list means every field was requested. Otherwise both "ModifiedTime" and
			// "WorkRecCount" must be present. For example, {"StTaskName"} loads no records, while
			// {"ModifiedTime", "WorkRecCount"} does.
			if (propertyNames != null)
			{
				for (int i = 0; i < propertyNames.length; i++)
				{
					if ("ModifiedTime".equals(propertyNames[i]))
						basePropsPopulated = true;

					if ("WorkRecCount".equals(propertyNames[i]))
						allPropsPopulated = true;
				}
			}
			else
			{
				basePropsPopulated = true;
				allPropsPopulated = true;
			}

			if (basePropsPopulated && allPropsPopulated)
			{
				// The same gather-and-populate steps run as in refresh.
				Task[] tasks = gather(folder, propertyNames, typeFlags);
				populateTaskDependencies(tasks);
				populateWorkRecords(tasks);
			}
		}

		private Task[] gather(final Folder folder, final String[] propertyNames,
			final int typeFlags)
		{
			// Only supported for 12.0 and higher servers
			if (!folder.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
				return new Task[0];

			// Collects every task reference from all item collections of the folder that match the
			// flags, into one flat array.
			Vector collections = folder.getItemCollections(Task.Type.NAME, typeFlags);
			Vector results = new Vector();
			Object[] array = collections.toArray();

			for (int i = 0; i < array.length; i++)
			{
				Item_CacheRefCollection itemCollection = (Item_CacheRefCollection) array[i];
				Object[] refs = itemCollection.getRefs();

				for (int j = 0; j < refs.length; j++)
					results.addElement(refs[j]);
			}

			return (Task[]) results.toArray(new Task[results.size()]);
		}

		/**
		 * Client-side calculated property that says whether the logged-in user is among the task's
		 * resources.
		 */
		public static final class IsMyTaskProperty extends BooleanProperty {
			private static final int ID = 3145729;
			public static final String NAME = "StTaskIsMyTask";

			IsMyTaskProperty(Task.Type type) {
				super(type, ID, 0, NAME, NameUtils.getTranslations("TASK_IS_MY_TASK"), 12, -1, new Variant(
						0), new EnumeratedValue[] {
						new EnumeratedValue(0, NameUtils.getTranslations("TASK_IS_MY_TASK_NO")),
						new EnumeratedValue(1, NameUtils.getTranslations("TASK_IS_MY_TASK_YES")), });
				// The name and resource fields are registered as the fields it depends on.
				setDependentProperties(new Property[] { type.getProperties().find(NameProperty.NAME),
						type.getProperties().find(ResourcesProperty.NAME) });
			}

			protected Object calculate(TypedResource tr) {
				// isMyTask compares each resource ID with the session's user ID, and the result is
				// boxed and converted by toValue.
				return toValue(new Boolean(((Task) tr).isMyTask()));
			}
		}

		/**
		 * Client-side object property whose value is produced by calling the method named
		 * "getParentStory", which Task.invoke maps to getParentStory.
		 */
		public static final class StoryProperty extends ObjectProperty {
			private static final int CLIENTPROP_STORY_id = 3145730;

			public static final String NAME = "Story";

			private static final String CLIENTPROP_STORY_method = "getParentStory";

			StoryProperty(com.cylavan.Type type) {
				super(type, CLIENTPROP_STORY_id, 0, NAME, NameUtils.getTranslations("STORY"), 4, type
						.getServer().getTypes().STORY.getClassID(), new Variant(0));

				setMethod(CLIENTPROP_STORY_method);
			}

			protected Object toValue(Object obj) {
				// The object is returned as it is, whether null or not.
				return (obj == null ? null : obj);
			}
		}

		/**
		 * Typed handles to the task's fields. Fields with an initializer are looked up when the
		 * collection is built, and the others are client-side properties created in the
		 * constructor.
		 */
		public static class PropertyCollection extends Item.Type.PropertyCollection {

			// CylavanServer Properties
			public final TypedResource.Type.IDProperty ID = (TypedResource.Type.IDProperty) find("ID");

			public final LiveObject.Type.CreatedTimeProperty CREATED_TIME = (LiveObject.Type.CreatedTimeProperty) find("CreatedTime");

			public final LiveObject.Type.CreatedByProperty CREATED_BY = (LiveObject.Type.CreatedByProperty) find("CreatedUserID");

			public final LiveObject.Type.DeletedTimeProperty DELETED_TIME = (LiveObject.Type.DeletedTimeProperty) find("DeletedTime");

			public final LiveObject.Type.DeletedByProperty DELETED_BY = (LiveObject.Type.DeletedByProperty) find("DeletedUserID");

			public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME = (TrackedObject.Type.EndModifiedTimeProperty) find("EndModifiedTime");

			public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER = (VersionedObject.Type.RevisionNumberProperty) find("RevisionNumber");

			public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS = (VersionedObject.Type.RevisionFlagsProperty) find("RevisionFlags");

			public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT = (VersionedObject.Type.ShortCommentProperty) find("ShortComment");

			public final VersionedObject.Type.CommentIDProperty COMMENT_ID = (VersionedObject.Type.CommentIDProperty) find("CommentID");

			public final ViewMember.Type.AttachmentCountProperty ATTACHMENT_COUNT = (ViewMember.Type.AttachmentCountProperty) find("AttachmentCount");

			public final ViewMember.Type.AttachmentIDsProperty ATTACHMENT_IDS = (ViewMember.Type.AttachmentIDsProperty) find("AttachmentIDs");

			public final ViewMember.Type.AttachmentNamesProperty ATTACHMENT_NAMES = (ViewMember.Type.AttachmentNamesProperty) find("AttachmentNames");

			public final ViewMember.Type.DotNotationProperty DOT_NOTATION = (ViewMember.Type.DotNotationProperty) find("DotNotation");

			public final ViewMember.Type.CommentProperty COMMENT = (ViewMember.Type.CommentProperty) find("Comment");

			public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME = (TrackedObject.Type.ModifiedTimeProperty) find("ModifiedTime");

			public final TrackedObject.Type.ModifiedByProperty MODIFIED_USER_ID = (TrackedObject.Type.ModifiedByProperty) find("ModifiedUserID");

			public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;

			public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty) find("ConfigurationTime");

			public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty) find("ReadOnly");

			public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER = (ViewMember.Type.ExclusiveLockerProperty) find("ExclusiveLocker");

			public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS = (ViewMember.Type.NonExclusiveLockersProperty) find("NonExclusiveLockers");

			public final ViewMember.Type.ShareStateProperty SHARE_STATE = (ViewMember.Type.ShareStateProperty) find("ShareState");

			public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty) find("ItemDeletedTime");

			public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty) find("ItemDeletedUserID");

			public final ViewMember.Type.UnreadByUsersProperty UNREAD_BY_USERS = (ViewMember.Type.UnreadByUsersProperty) find("ReadStatusUserList");

			public final ViewMember.Type.FlaggedByUsersProperty FLAGGED_BY_USERS = (ViewMember.Type.FlaggedByUsersProperty) find("FlagUserList");

			public final ViewMember.Type.IsUnreadProperty IS_UNREAD = (ViewMember.Type.IsUnreadProperty) find("ReadStatus");

			public final ViewMember.Type.IsBookmarkedProperty IS_BOOKMARKED = (ViewMember.Type.IsBookmarkedProperty) find("Bookmark");

			public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty) find("ExternalID");

			public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty) find("ExternalURL");

			// Item Properties
			public final LiveObject.Type.GlobalIDProperty GLOBAL_ID = (LiveObject.Type.GlobalIDProperty) find("GlobalID");

			public final Item.Type.TeamProperty TEAM = (Item.Type.TeamProperty) find("Team");

			public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;

			// My custom properties
			public final Task.Type.NameProperty NAME = (Task.Type.NameProperty) find("StTaskName");

			public final Task.Type.DescriptionProperty DESCRIPTION = (Task.Type.DescriptionProperty) find("StTaskDescription");

			public final TreeItem.Type.RichDescriptionProperty RICH_DESCRIPTION = (TreeItem.Type.RichDescriptionProperty) find("RichDescription");

			public final OrderProperty ORDER = (OrderProperty) find("StTaskOrder");

			public final Task.Type.OriginProperty ORIGIN = (Task.Type.OriginProperty) find("StTaskOrigin");

			public final PriorityProperty PRIORITY = (PriorityProperty) find("StTaskPriority");

			public final Task.Type.StatusProperty STATUS = (Task.Type.StatusProperty) find(StatusProperty.NAME);

			public final Task.Type.ResourcesProperty RESOURCES = (Task.Type.ResourcesProperty) find("StTaskResourceIDs");

			public final ResourceCountProperty RESOURCE_COUNT = (ResourceCountProperty) find("StTaskResourceCount");

			public final Task.Type.EstimatedHoursProperty ESTIMATED_HOURS = (Task.Type.EstimatedHoursProperty) find(EstimatedHoursProperty.NAME);

			public final Task.Type.ActualHoursProperty ACTUAL_HOURS = (Task.Type.ActualHoursProperty) find("StTaskActualHours");

			public final Task.Type.EstimatedStartProperty ESTIMATED_START = (Task.Type.EstimatedStartProperty) find("StTaskEstimatedStart");

			public final Task.Type.EstimatedFinishProperty ESTIMATED_FINISH = (Task.Type.EstimatedFinishProperty) find("StTaskEstimatedFinish");

			public final ActualStartProperty ACTUAL_START = (ActualStartProperty) find("StTaskActualStart");

			public final ActualFinishProperty ACTUAL_FINISH = (ActualFinishProperty) find("StTaskActualFinish");

			public final Task.Type.AttentionNotesProperty ATTENTION_NOTES = (Task.Type.AttentionNotesProperty) find("StTaskAttentionNotes");

			public final Task.Type.ConstraintDateProperty CONSTRAINT_DATE = (Task.Type.ConstraintDateProperty) find("StTaskConstraintDate");

			public final Task.Type.NumberProperty NUMBER = (Task.Type.NumberProperty) find("StTaskNumber");

			public final WBSCodeProperty WBS_CODE = (WBSCodeProperty) find("StTaskWBSCode");

			public final Task.Type.PercentCompleteProperty PERCENT_COMPLETE = (Task.Type.PercentCompleteProperty) find("StTaskPercentComplete");

			public final MilestoneProperty MILESTONE = (MilestoneProperty) find("StTaskMilestone");

			public final Task.Type.StoryProperty STORY;

			public final Task.Type.ResponsibilityProperty RESPONSIBILITY = (Task.Type.ResponsibilityProperty) find("StTaskResponsibility");

			public final LifeCycleTypeProperty LIFECYCLETYPE = (LifeCycleTypeProperty) find("StTaskLifecyleType");

			public final ProcessUsageProperty PROCESS_USAGE = (ProcessUsageProperty) find("StTaskProcessUsage");

			public final ConstraintProperty CONSTRAINT = (ConstraintProperty) find("StTaskConstraintType");

			public final MSProjectFileNameProperty MSPROJECT_FILENAME = (MSProjectFileNameProperty) find("StTaskMSProjectFileName");

			public final NotesProperty NOTES = (NotesProperty) find("StTaskNotes");

			public final DurationProperty DURATION = (DurationProperty) find("StTaskDuration");

			public final EstimatedStartVarianceProperty ESTIMATED_START_VARIANCE = (EstimatedStartVarianceProperty) find("StTaskEstimatedStartVariance");

			public final EstimatedFinishVarianceProperty ESTIMATED_FINISH_VARIANCE = (EstimatedFinishVarianceProperty) find("StTaskEstimatedFinishVariance");

			public final EstimatedHoursVarianceProperty ESTIMATED_HOURS_VARIANCE = (EstimatedHoursVarianceProperty) find("StTaskEstimatedHoursVariance");

			public final UniqueIDProperty UNIQUE_ID = (UniqueIDProperty) find("StTaskUniqueID");

			public final GUIDProperty GUID = (GUIDProperty) find("StTaskGUID");

			public final TaskTypeProperty TASK_TYPE = (TaskTypeProperty) find("StTaskType");

			public final ParentTaskIDProperty PARENT_TASK_ID = (ParentTaskIDProperty) find("StTaskParentID");

			//Task Properties
			public final IsMyTaskProperty IS_MY_TASK;

			public final WorkDependencyLastUpdateProperty WORK_DEPENDENCY_LAST_UPDATE = (WorkDependencyLastUpdateProperty) find("StWorkDependencyLastUpdate");

			public final WorkRecordCountProperty WORK_RECORD_COUNT = (WorkRecordCountProperty) find("WorkRecCount");

			public final NeedsAttentionProperty NEEDS_ATTENTION = (NeedsAttentionProperty) find("StTaskNeedsAttention");

			public final MSProjectLastUpdateProperty MSPROJECT_LAST_UPDATE = (MSProjectLastUpdateProperty) find("StTaskMSProjectLastUpdate");

			public final ResourceNamesProperty RESOURCE_NAMES = (ResourceNamesProperty) find("StTaskResourceNames");

			public final IsReplicatedProperty IS_REPLICATED;

			public final BlockedProperty BLOCKED = (BlockedProperty) find("StTaskBlocked");

			public final ChildrenCountProperty CHILDREN_COUNT;

			//TreeItem Properties
			public final TreeItem.Type.IsLeafProperty IS_LEAF;

			protected PropertyCollection(Task.Type type, Property[] properties) {
				super(type, properties);

				// The collection is opened for the additions, and the finally block closes it
				// again even if one of them throws.
				this.setReadOnly(false);

				try {

					// Each field is assigned inside the add call, so the field and the entry in
					// the collection refer to the same object.
					this.add(CHILDREN_COUNT = new ChildrenCountProperty(type), false);
					this.add(IS_MY_TASK = new IsMyTaskProperty(type), false);
					this.add(IS_REPLICATED = new IsReplicatedProperty(type), false);
					this.add(FOLDER_PATH = new TrackedObject.Type.FolderPathProperty(type), false);
					this.add(NEW_REVISION_COMMENT = new Item.Type.NewRevisionCommentProperty(type), false);
					this.add(IS_LEAF = new TreeItem.Type.IsLeafProperty(type), false);
					// STORY exists only when the server has the thirteen-zero features and a STORY
					// type. Otherwise it is null, which Task.getValue checks before comparing.
					if (type.getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures()) {
						if (type.getServer().getTypes().STORY != null) {
							this.add(STORY = new StoryProperty(type), false);
						}
						else {
							STORY = null;
						}
					}
					else {
						STORY = null;
					}
				}
				finally {
					this.setReadOnly(true);
				}
			}
		}
        public static final class OrderProperty extends DoubleProperty
        {
            public final static String NAME = "StTaskOrder";

            OrderProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class UniqueIDProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskUniqueID";

            UniqueIDProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class TaskTypeProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskType";

            TaskTypeProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                // Unknown codes give null, because TaskType.fromID only returns listed constants.
                return TaskType.fromID(value);
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                // A TaskType argument is converted to the property's enumerated value before the
                // base class sees it.
                if (value instanceof TaskType)
                    value = fromValue((TaskType)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(TaskType value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class GUIDProperty extends TextProperty
        {
            public final static String NAME = "StTaskGUID";

            GUIDProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class ResourceNamesProperty extends TextProperty
        {
            public final static String NAME = "StTaskResourceNames";

            ResourceNamesProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class BlockedProperty extends BooleanProperty
        {
            public final static String NAME = "StTaskBlocked";

            BlockedProperty(Type parent, Property.MetaData def)
            {
                super(parent, fixup(def));
            }
        }

        public static final class MSProjectLastUpdateProperty extends DateTimeProperty
        {
            public final static String NAME = "StTaskMSProjectLastUpdate";

            MSProjectLastUpdateProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class DescriptionProperty extends TextProperty
        {
            public final static String NAME = "StTaskDescription";

            DescriptionProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class DurationProperty extends TimeSpanProperty
        {
            public final static String NAME = "StTaskDuration";

            DurationProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedStartVarianceProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskEstimatedStartVariance";

            EstimatedStartVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class NeedsAttentionProperty extends BooleanProperty
        {
            public final static String NAME = "StTaskNeedsAttention";

            NeedsAttentionProperty(Type parent, Property.MetaData def)
            {
                super(parent,fixup(def));
            }
        }

        public static final class ProcessUsageProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskProcessUsage";

            ProcessUsageProperty(Type parent, Property.MetaData def)
            {
                super(parent, fixup(def));
            }

            protected EnumeratedValue createInstance(int value)
            {
                // Unknown codes give null, because ProcessUsage.fromID only returns the five
                // constants.
                return ProcessUsage.fromID(value);
            }

            // Forces the metadata to the enumerated type and supplies the usage values
            private static Property.MetaData fixup(Property.MetaData def)
            {
                // Metadata whose type is already 2 is returned unchanged, so its own enumerated
                // values are kept.
                if (def.getType() != 2)
                {
                    def.setType(2);

                    final String BASE = "CylaVan.EnumeratedValues.UsageProperty.";
                    // Values are built in ID order, so enums[i] has ID i and gets the matching
                    // internal name below.
                    EnumeratedValue[] enums = new EnumeratedValue[] {
                        new EnumeratedValue( ProcessUsage.OTHER.getID(),     NameUtils.getTranslations("TASK_USAGE_OTHER") ),
                        new EnumeratedValue( ProcessUsage.CHECKIN.getID(),   NameUtils.getTranslations("TASK_USAGE_CHECKIN") ),
                        new EnumeratedValue( ProcessUsage.PROMOTE.getID(),   NameUtils.getTranslations("TASK_USAGE_PROMOTE") ),
                        new EnumeratedValue( ProcessUsage.REBASE.getID(),    NameUtils.getTranslations("TASK_USAGE_REBASE") ),
                        new EnumeratedValue( ProcessUsage.REPLICATE.getID(), NameUtils.getTranslations("TASK_USAGE_REPLICATE") )
                    };
                    enums[0].setInternalName(BASE + "Other");
                    enums[1].setInternalName(BASE + "Checkin");
                    enums[2].setInternalName(BASE + "Promote");
                    enums[3].setInternalName(BASE + "Rebase");
                    enums[4].setInternalName(BASE + "Replicate");

                    // The second argument to setEnums is null.
                    def.setEnums(enums, null);
                }

                return def;
            }

            public EnumeratedValue fromValue(ProcessUsage value)
            {
                if (value == null)
                    return null;

                // A null usage gives null. Otherwise the enumerated value with the usage's ID is
                // looked up.
                return findValue(value.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof ProcessUsage)
                    value = fromValue((ProcessUsage)value);

                return super.toEnumeratedValues(value);
            }
        }

        public static final class ActualStartProperty extends DateProperty
        {
            public final static String NAME = "StTaskActualStart";

            ActualStartProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedFinishVarianceProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskEstimatedFinishVariance";

            EstimatedFinishVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class EstimatedHoursVarianceProperty extends DoubleProperty
        {
            public final static String NAME = "StTaskEstimatedHoursVariance";

            EstimatedHoursVarianceProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class LifeCycleTypeProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskLifecyleType";

            LifeCycleTypeProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                // Any code creates a new LifeCycleType, listed or not.
                return new LifeCycleType(value);
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof LifeCycleType)
                    value = fromValue((LifeCycleType)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(LifeCycleType value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class ConstraintProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskConstraintType";

            ConstraintProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                // Unknown codes give null, because Constraint.fromID only returns listed
                // constants.
                return Constraint.fromID(value);
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Constraint)
                    value = fromValue((Constraint)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(Constraint value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class ActualFinishProperty extends DateProperty
        {
            public final static String NAME = "StTaskActualFinish";

            ActualFinishProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class ParentTaskIDProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskParentID";

            ParentTaskIDProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        public static final class WorkDependencyLastUpdateProperty extends DateTimeProperty
        {
            public final static String NAME = "StWorkDependencyLastUpdate";

            WorkDependencyLastUpdateProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }
        }

        public static final class PriorityProperty extends EnumeratedProperty
        {
            public final static String NAME = "StTaskPriority";

            PriorityProperty(Type parent, Property.MetaData def)
            {
                super(parent,def);
            }

            protected EnumeratedValue createInstance(int value)
            {
                // Unknown codes give null, because Priority.fromID only returns listed constants.
                return Priority.fromID(value);
            }

            protected EnumeratedValue[] toEnumeratedValues(Object value)
            {
                if (value instanceof Priority)
                    value = fromValue((Priority)value);

                return super.toEnumeratedValues(value);
            }

            public EnumeratedValue fromValue(Priority value)
            {
                if (value == null)
                    return null;

                return findValue(value.getID());
            }
        }

        public static final class WorkRecordCountProperty extends IntegerProperty
        {
            public final static String NAME = "WorkRecCount";

            WorkRecordCountProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        public static final class ResourceCountProperty extends IntegerProperty
        {
            public final static String NAME = "StTaskResourceCount";

            ResourceCountProperty(Type parent, Property.MetaData def)
            {
                super(parent, def);
            }
        }

        // Calculated properties

        /**
         * Calculated property: 1 when the task is replicated, 0 otherwise.
         */
        public final static class IsReplicatedProperty extends IntegerProperty
        {
            /**
             * The internal name contains a space.
             */
            public final static String NAME = "Is Replicated";

            private final static int   ID   = 3145728;

            IsReplicatedProperty(Type type, int id, int flags, String fname,
                                 Translations displayNameTranslations,
                                 int displayType, int displayScale,
                                 Variant defaultValue)
            {
                super(type, id, flags, fname, displayNameTranslations, displayType,
                      displayScale, defaultValue);
            }

            IsReplicatedProperty(Type type)
            {
                super( type,
                       ID,
                       0 /* flags */,
                       NAME,
                       NameUtils.getTranslations("TASK_IS_REPLICATED"), // translations for display name
                       1,
                       -1 /* scale */,
                       new Variant(0) );
                // The origin field is registered as the field this value depends on.
                setDependentProperties(new Property[] { type.getProperties().find("StTaskOrigin") });
            }

            /**
             * The value is true only when getOrigin returns the MSPROJECT constant itself.
             */
            protected Object calculate(TypedResource item)
            {
                Task task = (Task)item;
                // Boolean -> converted to Integer
                Object value = new Boolean( task.isReplicated() );
                return toValue(value);
            }
        }

        /**
         * The implementation of Task's "Children Count" calculated field
         */
        public static final class ChildrenCountProperty extends IntegerProperty
        {
            public final static String NAME = "ChildrenCount";

            private final static int CLIENTPROP_MIN_ID = 61440;
            private final static int ID                = 3207173;

            ChildrenCountProperty(Type parent)
            {
                super( parent,
                       ID,
                       0 /* flags */,
                       NAME,
                       NameUtils.getTranslations("TASK_CHILDREN_COUNT"), // translations for display name
                       1,
                       -1 /* scale */,
                       new Variant(0) );
                // dependencies
                Property[] depends = new Property[] {
                        parent.getProperties().find("ID"),
                        parent.getProperties().find("StTaskName")
                };
                setDependentProperties(depends);
            }

            /**
             * Counts whatever getChildren returns for the task.
             */
            protected Object calculate( TypedResource item )
            {
                Task task = (Task)item;
                Object[] children = task.getChildren();
                Object value = new Integer(children.length);
                return toValue(value);
            }
        }

        com.cylavan.PropertyCollection getDefaultDisplayableProperties()
        {
            // A fixed list of twelve fields is taken from the base defaults, in the order added
            // below, and the list is then made read-only.
            com.cylavan.PropertyCollection defaults = super.getDefaultDisplayableProperties();
            com.cylavan.PropertyCollection collection = new com.cylavan.PropertyCollection();
            collection.add(defaults.find(NeedsAttentionProperty.NAME));
            collection.add(defaults.find("StTaskAttentionNotes"));
            collection.add(defaults.find("StTaskName"));
            collection.add(defaults.find(ResponsibilityProperty.NAME));
            collection.add(defaults.find("StTaskStatus"));
            collection.add(defaults.find(DurationProperty.NAME));
            collection.add(defaults.find(MilestoneProperty.NAME));
            collection.add(defaults.find(PriorityProperty.NAME));
            collection.add(defaults.find("StTaskPercentComplete"));
            collection.add(defaults.find("StTaskResourceIDs"));
            collection.add(defaults.find(NotesProperty.NAME));
            collection.add(defaults.find("Comment"));
            collection.setReadOnly(true);
            return collection;
        }
	}

    private void initialize()
    {
        // Every collection starts empty, and resetCache clears both loaded flags.
        m_records = new Hashtable();
        m_newRecords = new Vector();
        m_deletedRecords = new Hashtable();

        m_predecessorLinks = new Vector();
        m_successorLinks   = new Vector();

        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();

        resetCache();

        // addMyWorkRecord decrements before it assigns, so the first new record gets -2, the next
        // -3, and so on.
        m_nextNewID = -1;

        m_updateLinkedStory = true;
    }

    private User[] toUserArray(int[] userIDs)
    {
        // Each ID is resolved through the server's cached users, keeping the order of the array.
        User[] users = new User[userIDs.length];

        for (int i = 0; i < userIDs.length; i++)
            users[i] = getProject().getServer().findCachedUser(userIDs[i]);

        return users;
    }

    Task(Server server, View view)
    {
        // The "Task" type name selects the type this live object belongs to.
        super("Task", server, view);
        initialize();
    }

    Task(Server server, View view, int id)
    {
        super("Task", server, view, id);
        initialize();
    }

    /*
     * See {@link #create(Folder)}
     */
    Task(Folder parent)
    {
        super("Task", parent.getProject().getServer(), parent.getView());
        initialize();

        // The parent folder is set after initialize, so the collections already exist when it is
        // set.
        setParentFolder(parent);
    }

    /**
     * Creates a new task in the specified parent folder.
     * @param parent The folder the task will be created in.
     */
    public static Task create(Folder parent)
    {
        // The task type's createItem builds the object, and the result is cast back to Task.
        return (Task)(parent.getServer().getTypes().TASK.createItem(parent));
    }

    /**
     * This constructor is used to clone item
     */
    public Task(Task template)
    {
        super(template);
        // initialize gives the clone empty record and dependency collections. Only copyInto
        // carries those over.
        initialize();

        setLast();
    }

    void copyInto(ViewMember localItem, int copyDepth)
    {
        // Vector.clone and Hashtable.clone are shallow, so both tasks share the same WorkRecord
        // and TaskDependency objects afterwards.
        super.copyInto(localItem, copyDepth);
        Task thisItem = (Task)localItem;
        thisItem.m_cachedDependencyLinks = m_cachedDependencyLinks;
        thisItem.m_cachedWorkRecords = m_cachedWorkRecords;
        thisItem.m_nextNewID = m_nextNewID;
        thisItem.m_deletedPredecessorLinks = (Vector) m_deletedPredecessorLinks.clone();
        thisItem.m_deletedRecords = (Hashtable) m_deletedRecords.clone();
        thisItem.m_newPredecessorLinks = (Vector) m_newPredecessorLinks.clone();
        thisItem.m_newRecords = (Vector) m_newRecords.clone();
        thisItem.m_predecessorLinks = (Vector) m_predecessorLinks.clone();
        thisItem.m_records = (Hashtable) m_records.clone();
        thisItem.m_successorLinks = (Vector) m_successorLinks.clone();
    }

    protected Object invoke(String methodName) throws IOException
    {
        // The string must match StoryProperty's method name, so that the calculated Story field
        // can obtain its value.
        if ( "getParentStory".equals(methodName) )
             return getParentStory();

        return super.invoke(methodName);
    }

    public Object getValue(Property attribute)
        throws NoSuchPropertyException
    {
        Type.PropertyCollection properties = getProperties();
        // Special case, the Story property always reads as its default value
        if ( properties.STORY != null && properties.STORY.equals(attribute))
            return getDefaultValue(attribute);
        return super.getValue(attribute);
    }

    public Object setValue(Property property, Object value)
            throws NoSuchPropertyException, ClassCastException
    {
        // A null property is rejected with IllegalArgumentException before any other check.
        if ( property == null) throw new IllegalArgumentException();

        final String attributeName = property.getName();

        if ( property instanceof Type.ResourcesProperty )
        {
            if (value != null)
            {
                // The resource count is kept in step with the array. An int[] or Object[] writes
                // its length first, for example {4, 9} sets the count to 2, and any other value
                // type leaves the count unchanged.
                if      (value instanceof int[])
                {
                    super.setValue(getProperties().RESOURCE_COUNT, new Integer(((int[]) value).length));
                }
                else if (value instanceof Object[])
                {
                    super.setValue(getProperties().RESOURCE_COUNT, new Integer(((Object[]) value).length));
                }
            }

            // The array itself is written after the count.
            return super.setValue(property, value);
        }

        if ( property instanceof Type.IsReplicatedProperty )
        {
            // The calculated replicated flag is turned into an origin change. setOrigin rejects
            // the MSPROJECT origin, so a non-zero value ends in IllegalArgumentException, while
            // zero sets the CYLAVAN origin.
            boolean oldVal = isReplicated();
            int newIntVal = getProperties().find(attributeName).toIntegerValue(value).intValue();
            boolean newVal = newIntVal != 0;
            setReplicated(newVal);
            // The old value is returned as 1 or 0.
            return new Integer(oldVal ? 1 : 0);
        }

        if ( property instanceof Type.OriginProperty )
        {
            Origin oldVal = getOrigin();
            // The value is converted through the origin property, and its first enumerated value
            // becomes the new origin. The old origin's ID is returned.
            EnumeratedValue[] values = getProperties().find(attributeName).toEnumeratedValues(value);
            setOrigin( Origin.fromValue(values.length == 0 ? null : values[0]) );
            return new Integer(oldVal.getID());
        }

        return super.setValue(property, value);
    }

    void validateForPut(String attrib, Property attribDescr, Object newValue)
            throws ClassCastException, NoSuchPropertyException
    {
        if ( attrib.equals("StTaskOrigin") )
            ;  // skip standard validation
        else
            super.validateForPut(attrib, attribDescr, newValue);
    }

    /**
     * Returns the property collection of this task's type.
     */
    public Type.PropertyCollection getProperties()
    {
        // The cast holds because Task.Type builds a Task.Type.PropertyCollection.
        return (Type.PropertyCollection)getType().getProperties();
    }

    /**
     * Returns the estimated hours variance.
     */
    public TimeSpan getEstimatedHoursVariance()
    {
        // The stored double is read as hours and converted to a TimeSpan.
        return TimeSpan.fromHours(getDoubleValue(getProperties().ESTIMATED_HOURS_VARIANCE));
    }

    /**
     * Returns the estimated start variance.
     */
    public int getEstimatedStartVariance()
    {
        return getIntegerValue(getProperties().ESTIMATED_START_VARIANCE);
    }

    /**
     * Returns the estimated finish variance.
     */
    public int getEstimatedFinishVariance()
    {
        return getIntegerValue(getProperties().ESTIMATED_FINISH_VARIANCE);
    }

    Property getObjectIDProperty()
    {
        return getProperties().PARENT_TASK_ID;
    }

    /**
     * Returns the scheduled calendar time associated with this task. This
     * represents the value of the Duration property.
     */
    public TimeSpan getScheduledCalendarTime()
    {
        return getTimeSpanValue(getProperties().DURATION);
    }

    /**
     * Set the scheduled calendar time for this task. This represents the value
     * of the Duration property.
     *
     * @param calendarTime The scheduled calendar time.
     */
    public void setScheduledCalendarTime(TimeSpan calendarTime)
    {
        // Scheduled calendar time is stored in the "StTaskDuration" field.
        setTimeSpanValue(getProperties().DURATION, calendarTime);
    }

    /**
     * Returns the task number.
     */
    public int getNumber()
    {
        return getIntegerValue(getProperties().NUMBER);
    }

    /**
     * Returns true if this task is flagged as needing attention.
     */
    public boolean isAttentionRequired()
    {
        return getBooleanValue(getProperties().NEEDS_ATTENTION);
    }

    /**
     * Sets whether this task is flagged as needing attention.
     */
    public void setAttentionRequired(boolean required)
    {
        setBooleanValue(getProperties().NEEDS_ATTENTION, required);
    }

    /**
     * Returns the name of this task.
     */
    public String getName()
    {
        return getStringValue(getProperties().NAME);
    }

    /**
     * Set the name of this task.
     * @param name The new name for this task.
     */
    public void setName(String name)
    {
        // The name goes through this class's setValue, which passes it on to the base because it
        // matches none of the special cases.
        setValue(getProperties().NAME, name);
    }

    /**
     * Return the current attention notes for this task.
     */
    public String getAttentionNotes()
    {
        return getStringValue(getProperties().ATTENTION_NOTES);
    }

    /**
     * Set the attention notes for this task.
     */
    public void setAttentionNotes(String notes)
    {
        setValue(getProperties().ATTENTION_NOTES, notes);
    }
   public String getNotes() {
      return getStringValue(getProperties().NOTES);
   }

   public void setDescription(String description) {
      // The release check runs before the write. The getter below makes no check.
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      setValue(getProperties().DESCRIPTION, description);
   }

   public String getDescription() {
      return getStringValue(getProperties().DESCRIPTION);
   }

   //server 14.0
   
   public void setTeam(String team) {
      // Team is written only after verifyIsRelease140Server.
      getProject().getServer().getSupportedFeatures().verifyIsRelease140Server();
      setValue(getProperties().TEAM, team);
   }
   
   public String getTeam() {
      return getStringValue(getProperties().TEAM);
   }
   
   public Content getRichDescription() {
      return (Content)getValue(getProperties().RICH_DESCRIPTION);
   }

   public void setRichDescription(Content data) {
      // The rich description is written only after verifyIsRelease130Server. Reading it makes no
      // check.
      getProject().getServer().getSupportedFeatures().verifyIsRelease130Server();
      setValue(getProperties().RICH_DESCRIPTION, data);
   }
   
   public void setOrder(double value) {
      // The release check comes before the order value is written. getOrder reads without a check.
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      setDoubleValue(getProperties().ORDER, value);
   }

   public double getOrder() {
      return getDoubleValue(getProperties().ORDER);
   }

   @Override
   public DoubleProperty getOrderProperty() {
      return getProperties().ORDER;
   }
   
   public void setNotes(String notes) {
      setValue(getProperties().NOTES, notes);
   }

   public int getPercentComplete() {
      return getIntegerValue(getProperties().PERCENT_COMPLETE);
   }

   public void setPercentComplete(int value) {
      // The value is boxed without a range check.
      setValue(getProperties().PERCENT_COMPLETE, new Integer(value));
   }

   public boolean isBlocked() {
      // Both reading and writing the blocked flag go through verifyIsRelease120Server.
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      return getBooleanValue(getProperties().BLOCKED);
   }

   public void setBlocked(boolean value) {
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      setBooleanValue(getProperties().BLOCKED, value);
   }

   public boolean isMilestone() {
      return getBooleanValue(getProperties().MILESTONE);
   }

   public void setMilestone(boolean value) {
      setBooleanValue(getProperties().MILESTONE, value);
   }

   public TaskType getMSProjectTaskType() {
      EnumeratedValue[] field = getEnumeratedValues(getProperties().TASK_TYPE);
      // An empty field gives null to fromValue, which then returns null.
      return TaskType.fromValue(((field.length == 0) ? null : field[0]));
   }

   public Priority getPriority() {
      EnumeratedValue[] field = getEnumeratedValues(getProperties().PRIORITY);
      // Only the first enumerated value of the field is used.
      return Priority.fromValue(((field.length == 0) ? null : field[0]));
   }

   public void setPriority(Priority value) {
      setValue(getProperties().PRIORITY, value);
   }

   public Constraint getConstraint() {
      EnumeratedValue[] val = getEnumeratedValues(getProperties().CONSTRAINT);
      // A missing value gives null. A value from another server gives a new Constraint instance.
      return Constraint.fromValue(((val.length == 0) ? null : val[0]));
   }

   public DateTime getConstraintDate() {
      return getDateTimeValue(getProperties().CONSTRAINT_DATE);
   }

   public User getResponsibility() {
      // The responsibility field is read as a User object.
      return (User)getValue(getProperties().RESPONSIBILITY);
   }

   public void setResponsibility(User value) {
      // A null user is stored as ID -1.
      int id = -1;
      if (value != null) {
         id = value.getID();
      }
      setValue(getProperties().RESPONSIBILITY, new Integer(id));
   }

   public GUID getGUID() {
      // Builds a GUID from the stored string.
      return new GUID(getStringValue(getProperties().GUID));
   }

   public TimeSpan getEstimatedTotalWork() {
      return getTimeSpanValue(getProperties().ESTIMATED_HOURS);
   }

   public void setEstimatedTotalWork(TimeSpan time) {
      setTimeSpanValue(getProperties().ESTIMATED_HOURS, time);
   }
   
   public int getUniqueID() {
      return getIntegerValue(getProperties().UNIQUE_ID);
   }

   public Date getEstimatedStartDate() {
      return getDateValue(getProperties().ESTIMATED_START);
   }

   public void setEstimatedStartDate(Date start) {
      setValue(getProperties().ESTIMATED_START, start);
   }

   public String getWBSCode() {
      return getStringValue(getProperties().WBS_CODE);
   }

   public Date getEstimatedFinishDate() {
      return getDateValue(getProperties().ESTIMATED_FINISH);
   }

   public void setEstimatedFinishDate(Date finish) {
      setValue(getProperties().ESTIMATED_FINISH, finish);
   }

   public String getMSProjectFileName() {
      return getStringValue(getProperties().MSPROJECT_FILENAME);
   }

   public TimeSpan getActualWorkToDate() {
      return getTimeSpanValue(getProperties().ACTUAL_HOURS);
   }

   public DateTime getMSProjectLastUpdate() {
      return getDateTimeValue(getProperties().MSPROJECT_LAST_UPDATE);
   }

   public Date getActualStartDate() {
      return getDateValue(getProperties().ACTUAL_START);
   }

   public void setActualStartDate(Date start) {
      setValue(getProperties().ACTUAL_START, start);
   }

   public Date getActualFinishDate() {
      return getDateValue(getProperties().ACTUAL_FINISH);
   }

   public void setActualFinishDate(Date finish) {
      setValue(getProperties().ACTUAL_FINISH, finish);
   }

   public int getResourceCount() {
      return getIntegerValue(getProperties().RESOURCE_COUNT);
   }

   public User[] getResources() {
      // The count field and the ID array are read together, and each ID is then resolved to a
      // cached user.
      int[] field = getIntegerArrayValue(
         getProperties().RESOURCE_COUNT, getProperties().RESOURCES);
      return toUserArray(field);
   }

   public int getWorkRecordCount() {
      return getIntegerValue(getProperties().WORK_RECORD_COUNT);
   }

   public String[] getResourceNames() {
      User[] resources = getResources();
      String[] resourceNames = new String[resources.length];
      User[] users = getProject().getServer().getUsers();
      // For each resource the whole server user list is searched, so the work grows with resources
      // times users. A resource with no matching user leaves null at its position.
      for (int i = 0; i < resources.length; i++) {
         for (int j = 0; j < users.length; j++) {
            if (users[j].getID() == resources[i].getID()) {
               resourceNames[i] = users[j].getName();
               break;
            }
         }
      }
      return resourceNames;
   }

   public boolean isMyTask() {
      User[] resources = getResources();
      // The result is true when any resource ID equals the session's user ID.
      int userID = getServer().getSession().getUserID();
      for (int i = 0; i < resources.length; i++) {
         if (resources[i].getID() == userID) {
            return true;
         }
      }
      return false;
   }

   public LifeCycleType getLifeCycleType() {
      // The release check runs before the field is read.
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      EnumeratedValue[] val = getEnumeratedValues(getProperties().LIFECYCLETYPE);
      return LifeCycleType.fromValue(((val.length == 0) ? null : val[0]));
   }

   public void setLifeCycleType(LifeCycleType type){
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      // The field is found by its internal name and written through this class's setValue.
      setValue(getProperties().find("StTaskLifecyleType"), type);
   }

   public Origin getOrigin() {
      EnumeratedValue[] values = getEnumeratedValues(getProperties().ORIGIN);
      return Origin.fromValue(((values.length == 0) ? null : values[0]));
   }

   public void setOrigin(Origin value) {
      String originPropertyName = "StTaskOrigin";
      String guidPropertyName = "StTaskGUID";
      // The MSPROJECT origin is refused with IllegalArgumentException. The message names the
      // origin field, the origin's display name and the GUID field.
      if ((value == null) || (value.getID() == Origin.MSPROJECT.getID())) {
         String originString = getProperties().ORIGIN.getEnumDisplayName(value.getID());
         throw new IllegalArgumentException(
            Res.formatKey("MSPROJECT_ORIGIN_FMT", new Object[]{
               originPropertyName, originString, guidPropertyName}));
      }
      // super.setValue is used because this class's setValue sends origin writes back into
      // setOrigin, which would call itself again.
      super.setValue(getProperties().find(originPropertyName), new Integer(value.getID()));
      // The GUID field is set to an empty string whenever the origin is set.
      super.setValue(getProperties().find(guidPropertyName), "");
   }

   /**
    * Retrieves and populates dependencies for an array of tasks of one view.
    *
    * @param tasks array of tasks for which dependencies are to be populated.
    */

   public static void populateTaskDependencies(Task[] tasks) {
	   // An empty array returns before the release check.
	   if ( tasks.length == 0 )
		   return;
	   View view = tasks[0].getView();
	   ViewConfiguration viewCfg = view.getConfiguration();
	   // The release check runs once for the whole batch, before the view check.
	   view.getServer().getSupportedFeatures().verifyIsRelease120Server();
	   // All tasks must be from the same view.
	   for (int i=1; i<tasks.length; i++)
	   {
		   View currView  = tasks[i].getView();
		   // Every task must have the first task's view and configuration. Otherwise
		   // IllegalArgumentException is thrown with "Task[]".
		   if ( !currView.equals(view) || ! currView.getConfiguration().equals(viewCfg) )
			   throw new IllegalArgumentException("Task[]");
	   }
	   // All the tasks are loaded in one call on the shared view.
	   view.populateTaskDependencies(tasks);
   }

   /**
    * Retrieves all work records for an array of tasks of one view and populates them on the tasks.
    *
    * @param tasks array of tasks for which work records are to be populated.
    */

   public static void populateWorkRecords(Task[] tasks) {
	   // An empty array returns before any check.
	   if ( tasks.length == 0 )
		   return;
	   View view = tasks[0].getView();
	   ViewConfiguration viewCfg = view.getConfiguration();
	   view.getServer().getSupportedFeatures().verifyIsRelease120Server();
	   // All tasks must be from the same view.
	   for (int i=1; i<tasks.length; i++)
	   {
		   View currView  = tasks[i].getView();
		   if ( !currView.equals(view) || ! currView.getConfiguration().equals(viewCfg) )
			   throw new IllegalArgumentException("Task[]");
	   }
	   // All the work records are loaded in one call on the view shared by the tasks.
	   view.populateWorkRecords(tasks);
   }

   public Status getStatus() {
      EnumeratedValue[] field = getEnumeratedValues(getProperties().STATUS);
      // An empty status field gives null.
      return Status.fromValue(((field.length == 0) ? null : field[0]));
   }

   public Story getParentStory()
   {
       // An unsaved task has no traces, so the result is null.
       if (isNew()) return null;

       // With a cache, exactly one story end point gives a result. Zero, or two or more, give
       // null.
       if (m_cache != null) {
           ViewMember[] stories = m_cache.getTraceEndPoints(getServer().getLoggedInUser(), this, getServer().getTypes().STORY, null);           
           return (stories.length == 1? (Story)stories[0] : null);
       }
       return Task.getStory(getView(), this);
   }

   private static Story getStory(View view, Task task)
   {
        // A null view gives null.
        if (view == null) return null;
           
        Story parentStory = null;
        // get the trace objects to derive the hierarchy for this task
        Trace.Type.PropertyCollection traceProps =
            (Trace.Type.PropertyCollection)view.getServer().getTypes().TRACE.getProperties();        
        // All of the view's traces are loaded, but only their source and target fields.
        TraceCollection traces = view.getTraces();        
        //pre-populate with the fields we need from trace
        PropertyCollection _propsToLoad = new PropertyCollection();
        _propsToLoad.dontQueryNames();
        _propsToLoad.add(traceProps.SOURCE);
        _propsToLoad.add(traceProps.TARGET);        
        traces.getCache().populate(_propsToLoad);
        
        Trace[] traceArr = (Trace[]) traces.toArray(new Trace[0]);
        // The first trace that links this task to an internal Story wins. For example, a trace
        // from the task to story S returns S, and the scan stops.
        for(int k = 0; k < traceArr.length; k++)
         {
            Trace t = traceArr[k];
            // When the task is the source, only the target side is checked.
            if((t.getSource() != null) && (t.getSource().getVMID() == task.getVMID()))
            {
               com.cylavan.Type trgType = ((t.getTarget() != null) && t.getTarget().isInternalLink()) ? t.getTarget().getType() : null;
               if(trgType instanceof Story.Type)
                {
                  parentStory = (Story)t.getTarget().toCylaVanItem();
                  break;
                }
            }
            else if((t.getTarget() != null) && (t.getTarget().getVMID() == task.getVMID()))
            {
               com.cylavan.Type srcType = ((t.getSource() != null) && t.getSource().isInternalLink()) ? t.getSource().getType() : null;
               if(srcType instanceof Story.Type)
                {
                  parentStory = (Story)t.getSource().toCylaVanItem();
                  break;
                }
            }
         }

      return parentStory;
   }

   public void setStatus(Status status) {
      setValue(getProperties().STATUS, status);
   }
   
   /**
    * Returns the story linked to this task through an execution trace when its status
    * was changed to follow the statuses of its tasks, or null.
    */
   Story getLinkedStory(boolean forUpdate, ViewMemberCollection itemsToLoad, Story srcStory)
   {
      // Merge previews never yield a linked story.
      if(getView() instanceof MergePreview) return null;
      // Servers without the thirteen-zero features never yield a linked story.
      if (!getProject().getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures())
         return null;
      Story story = srcStory;
      Story.Type storyType = getServer().getTypes().STORY;
      // With no story given and none in the view, the traces are not loaded.
      if (story == null && getView().getViewMembers(storyType).size() == 0) {
         //view does not contain any stories, no need to get.
         return null;
      }
      Vector macroShiftTasks = new Vector();
      // A caller-supplied story counts this task among its tasks even if no trace links the two.
      if (story != null) {
         //user has set the story
         macroShiftTasks.add(this);
      }
      // Clearing the flag here keeps the task from recomputing the story again during this pass.
      // update() and remove() set it back.
      m_updateLinkedStory = false;
      Task currTask = null;
      Story.Status taskImpliedStoryStatus = null;
      // PENDING and FINISHED are used unless the project maps other statuses below.
      Status taskNotStartedStatus = Status.PENDING;
      Status taskCompletedStatus = Status.FINISHED;
      Hashtable taskStartedStatusColl = new Hashtable();
      currTask = this;
      Status currTaskStatus = currTask.getStatus();

      // The work is done only when forUpdate is true or the task has an unsaved status change.
      if (forUpdate || (currTaskStatus != null && currTask.hasNewValue(currTask.getProperties().STATUS.getCacheIndex()))) {
         Status[] statuses = null;
         Project prj = currTask.getProject();
         // The project's first not-started status decides whether the current status implies
         // NOT_STARTED. Not-started is tested before completed, and completed before started.
         statuses = prj.getStatus(Story.Status.NOT_STARTED);
         if (statuses.length > 0) {
            taskNotStartedStatus = statuses[0];
            Status taskNotStartedStatusTmp = statuses[0];
            if (currTaskStatus.getCode() == taskNotStartedStatusTmp.getCode()) {
               taskImpliedStoryStatus = Story.Status.NOT_STARTED;
            }
         }
         // The first completed status is tested only when no implied story status has been found
         // yet. For example, with COMPLETED mapped to {FINISHED, CLOSED}, a task in CLOSED implies
         // nothing.
         statuses = prj.getStatus(Story.Status.COMPLETED);
         if (statuses.length > 0) {
            taskCompletedStatus = statuses[0];
            Status taskCompletedStatusTmp = statuses[0];
            if (taskImpliedStoryStatus == null) {
               if (currTaskStatus.getCode() == taskCompletedStatusTmp.getCode()) {
                  taskImpliedStoryStatus = Story.Status.COMPLETED;
               }
            }
         }
         // Every started status is kept in a table whose Status keys compare by ID, and the first
         // one that matches sets the implied status STARTED.
         statuses = prj.getStatus(Story.Status.STARTED);
         for (int i = 0; i < statuses.length; i++) {
            taskStartedStatusColl.put(statuses[i], statuses[i]);
            if (taskImpliedStoryStatus == null) {
               if (currTaskStatus.getCode() == statuses[i].getCode()) {
                  taskImpliedStoryStatus = Story.Status.STARTED;
               }
            }
         }

         // Traces are examined only when forUpdate is true or a story status is implied.
         if (forUpdate || taskImpliedStoryStatus != null) {
            // if we don't find a linked story link, then leave the status as-is
            // if we find story, then use it to get related tasks
            // we need the trace, source, target
            // class id, vmid for source and target

            Trace.Type traceType = currTask.getProject().getServer().getTypes().TRACE;
            // Trace properties are loaded before the field handles are read from them.
            traceType.ensureProperties();
            Trace.Type.PropertyCollection traceProps = (Trace.Type.PropertyCollection) traceType.getProperties();

            //fetch only selected field to minimize trace between client/server 
            TraceCollection tc = currTask.getView().getTraces();
            //pre-populate with the fields we need from trace
            PropertyCollection _propsToLoad = new PropertyCollection();
            _propsToLoad.dontQueryNames();
            _propsToLoad.add(traceProps.SOURCE);
            _propsToLoad.add(traceProps.TARGET);
            _propsToLoad.add(traceProps.TRACE_TYPE);            
            // The view's traces are loaded with only the source, target and trace type fields.
            tc.getCache().populate(_propsToLoad);
            
            Task.Type taskType = currTask.getServer().getTypes().TASK;
            taskType.ensureProperties();
            Task.Type.PropertyCollection taskProps = (Task.Type.PropertyCollection) taskType.getProperties();

            //pre-populate with the status since that is all we need
            ViewMemberCollection vmc = currTask.getView().getViewMembers(taskType);
            PropertyCollection taskItemsToLoad = new PropertyCollection();
            taskItemsToLoad.add((taskProps.STATUS));
            // Only the status field of the view's tasks is loaded, since the aggregation below
            // reads nothing else.
            vmc.getCache().populate(taskItemsToLoad);
            
            Vector linkedTraces = new Vector();
            Trace[] tmpLinkedTraces = (Trace[]) tc.toArray(new Trace[0]);
            for (int i = 0; i < tmpLinkedTraces.length; i++) {
               linkedTraces.add(tmpLinkedTraces[i]);
            }
            // Unsaved traces among the dirty items are added to the list, so links that are not
            // saved yet count too.
            if (itemsToLoad != null) {
               //this is the list of dirty items
               ViewMember[] dirtyViewMembers = (ViewMember[]) itemsToLoad.toArray(new ViewMember[0]);
               for (int i = 0; i < dirtyViewMembers.length; i++) {
                  if (dirtyViewMembers[i] instanceof Trace) {
                     linkedTraces.add((Trace) dirtyViewMembers[i]);
                  }
               }
            }
            tmpLinkedTraces = (Trace[]) linkedTraces.toArray(new Trace[0]);
            // The label lets the unchanged-status case leave the whole story step at once.
            traceLoop:
            {
               int storyID = -1;
               TypeCollection types = getServer().getTypes();
               // The first execution trace that links this task and a story supplies the story's
               // member ID, in either direction.
               for (int i = 0; i < tmpLinkedTraces.length; i++) {
                  Trace linkedTrace = tmpLinkedTraces[i];
                  if (!Trace.TraceType.EXECUTION.equals(linkedTrace.getTraceType())) {
                     continue;
                  }
                  LinkValue sourceLinkValue = linkedTrace.getSource();
                  LinkValue targetLinkValue = linkedTrace.getTarget();
                  if (sourceLinkValue == null || targetLinkValue == null) {
                     continue;
                  }
                  if (types.TASK.getClassID() == sourceLinkValue.getClassID() &&
                        types.STORY.getID() == targetLinkValue.getClassID() &&
                        sourceLinkValue.getVMID() == currTask.getVMID()) {
                     storyID = targetLinkValue.getVMID();
                  } else if (types.TASK.getClassID() == targetLinkValue.getClassID() &&
                        types.STORY.getID() == sourceLinkValue.getClassID() &&
                        targetLinkValue.getVMID() == currTask.getVMID()) {
                     storyID = sourceLinkValue.getVMID();
                  } else {
                     continue;
                  }
                  //we found story break out
                  break;
               }
               // A caller-supplied story takes precedence over the one found through traces.
               if (story == null && storyID != -1) {
                  story = (Story) currTask.getView().findViewMember(storyType, storyID);
               }
               if (story != null) {
                  // A dirty copy of the story among itemsToLoad replaces the view's copy.
                  if (itemsToLoad != null) {
                     ViewMember[] dirtyViewMembers = (ViewMember[]) itemsToLoad.toArray(new ViewMember[0]);
                     for (int i = 0; i < dirtyViewMembers.length; i++) {
                        if (dirtyViewMembers[i].getVMID() == story.getVMID()) {
                           story = (Story) dirtyViewMembers[i];
                        }
                     }
                  }
                  Story.Status storyCurrentStatus = story.getStatus();
                  // Without forUpdate, a story that already has the implied status is left as it
                  // is. With forUpdate the implied status may be null, and the short circuit keeps
                  // it from being read.
                  if (!forUpdate &&
                     storyCurrentStatus.getCode() == taskImpliedStoryStatus.getCode()) {
                     //no change in story status in this case.
                     break traceLoop;
                  }
                  //we found story iterate through traces for tasks
                  for (int i = 0; i < tmpLinkedTraces.length; i++) {
                     Trace linkedTrace = tmpLinkedTraces[i];
                     LinkValue sourceLinkValue = linkedTrace.getSource();
                     LinkValue targetLinkValue = linkedTrace.getTarget();
                     Task macroTask = null;
                     if (!Trace.TraceType.EXECUTION.equals(linkedTrace.getTraceType())
                          || sourceLinkValue == null
                          || targetLinkValue == null
                        ) {
                        continue;
                     }
                     if (types.TASK.getClassID() == sourceLinkValue.getClassID() &&
                        types.STORY.getID() == targetLinkValue.getClassID() &&
                        targetLinkValue.getVMID() == story.getVMID()) {
                        if (itemsToLoad != null && itemsToLoad.find(sourceLinkValue.getVMID()) != null) {
                           macroTask = (Task) itemsToLoad.find(sourceLinkValue.getVMID());
                        } else {
                           macroTask = (Task) currTask.getView().findViewMember(taskType, sourceLinkValue.getVMID());
                        }
                     } else if (types.TASK.getClassID() == targetLinkValue.getClassID() &&
                        types.STORY.getID() == sourceLinkValue.getClassID() &&
                        sourceLinkValue.getVMID() == story.getVMID()) {
                        if (itemsToLoad != null && itemsToLoad.find(targetLinkValue.getVMID()) != null) {
                           macroTask = (Task) itemsToLoad.find(targetLinkValue.getVMID());
                        } else {
                           macroTask = (Task) currTask.getView().findViewMember(taskType, targetLinkValue.getVMID());
                        }
                     }
                     if (macroTask != null) {
                        // This task is counted only when forUpdate is false, which lets remove()
                        // exclude the task it is deleting.
                        if (macroTask.getID() == this.getID()) {
                           if (!forUpdate) {
                              macroShiftTasks.add(this);
                           }
                        } else {
                           // A dirty copy of a linked task is used in place of the view's copy.
                           if (itemsToLoad != null && itemsToLoad.find(macroTask.getID()) != null) {
                              macroShiftTasks.add((Task) itemsToLoad.find(macroTask.getID()));
                           } else {
                              macroShiftTasks.add(macroTask);
                           }
                        }
                     }
                  }
                  Task[] taskArr = (Task[]) macroShiftTasks.toArray(new Task[0]);
                  if (taskArr.length > 0) {
                     boolean allTasksNotStarted = true;
                     boolean allTasksAcceptable = true;
                     boolean anyTaskDeleted = false;
                     boolean anyTaskRemaining = false;
                     for (int i = 0; i < taskArr.length; i++) {
                        // Tasks marked for deletion are skipped but recorded. Statuses outside the
                        // three known groups change neither flag.
                        if (taskArr[i].isMarkedForDelete()) {
                           anyTaskDeleted = true;
                           continue;
                        }
                        anyTaskRemaining = true;

                        Status taskStatus = taskArr[i].getStatus();

                        //only tasks in a known not started, started or completed status count
                        if (taskNotStartedStatus.equals(taskStatus) ||
                           taskCompletedStatus.equals(taskStatus) ||
                           taskStartedStatusColl.containsKey(taskStatus)) {
                           if (!taskNotStartedStatus.equals(taskStatus)) {
                              allTasksNotStarted = false;
                           }
                           if (!taskCompletedStatus.equals(taskStatus)) {
                              allTasksAcceptable = false;
                           }
                        }
                     }

                     // With every task deleted, the story cannot be completed.
                     if (!anyTaskRemaining) {
                        allTasksAcceptable = false;
                     }

                     // All not started gives NOT_STARTED and all completed gives COMPLETED, each
                     // set only if the story is not already there. Otherwise STARTED is set unless
                     // a task was deleted. For example, one PENDING and one FINISHED task give
                     // STARTED.
                     if (allTasksNotStarted &&
                        !Story.Status.NOT_STARTED.equals(storyCurrentStatus)) {
                        //place story not started
                        story.setStatus(Story.Status.NOT_STARTED);
                     } else if (allTasksAcceptable &&
                        !Story.Status.COMPLETED.equals(storyCurrentStatus)) {
                        story.setStatus(Story.Status.COMPLETED);
                     } else if (!anyTaskDeleted) {
                        story.setStatus(Story.Status.STARTED);
                     }
                  } else {
                     // With no linked tasks, a removal puts the story back to NOT_STARTED.
                     if (forUpdate) {
                        story.setStatus(Story.Status.NOT_STARTED);
                     }
                  }
               }
            }

         }

      }
      // The story is returned only when its status now has an unsaved value, so callers update
      // only a story that changed.
      if (story != null && story.hasNewValue(((Story.Type.PropertyCollection)
         getProject().getServer().getTypes().STORY.getProperties()).STATUS.getCacheIndex())){
         return story;
      }
      return null;
   }


    public DateTime getDependencyLastUpdate() {
        // Returns the "StWorkDependencyLastUpdate" field.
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
        // A task without a view reads its own record table.
        if (getView() == null) {
            return getMyWorkRecords();
        }
        return (getView().getWorkRecords(this));
    }


    private ViewMember_CacheManager getViewMemberCache(Integer rootMemberType) {
        // The true argument is passed with the type ID when the task member cache manager is
        // looked up.
        return getView().getViewConfigCacheManager()
                .getViewMemberCacheManager(rootMemberType, true);
    }

    boolean isWorkRecordsCached() {
        return m_cachedWorkRecords;
    }

    boolean isWorkRecordsRefreshRequired() {
        ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
        // Decides from the cache's work-record ID table for this task.
        return ((Task_Cache) cacheManager.getCache()).
                isWorkRecordsRefreshRequired(this);
    }

    boolean isTaskDependencyRefreshRequired() {
        ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
        // Decides from the cache's dependency ID table for this task.
        return ((Task_Cache) cacheManager.getCache()).
                isTaskDependencyRefreshRequired(this);
    }

    WorkRecord[] getMyWorkRecords() {
        // Tasks from history fetch their records straight from the server once, and later calls
        // use m_records.
        if (isFromHistory()) {
            if (!m_cachedWorkRecords) {
                TypedResource.TypedResource_Data[] data = getWorkRecords(getServer(),
                        new Task[] { this }, getView());
                for (int i = 0; i < data.length; i++) {
                    WorkRecord record = new WorkRecord(this, data[i]);
                    m_records.put(new Integer(record.getID()), record);
                }
                m_cachedWorkRecords = true;
            }
        } else {
            if (!m_cachedWorkRecords && !isNew()) {

                // Saved records, those with positive keys, are dropped and reloaded from the
                // cache, while unsaved negative keys are kept. For example, keys {5, 8, -2} leave
                // only -2 before the reload.
                Integer[] keys = (Integer[]) m_records.keySet().toArray(new Integer[0]);

                // Records with positive IDs are reloaded from the cache; the others are kept
                Vector recordsToBeRemoved = new Vector();
                for (int i = 0; i < keys.length; i++) {
                    Integer key = keys[i];
                    if (key.intValue() > 0) {
                        recordsToBeRemoved.add(key);
                    }
                }

                Integer[] toBeRemoved = (Integer[]) recordsToBeRemoved.toArray(new Integer[0]);
                for (int i = 0; i < toBeRemoved.length; i++) {
                    m_records.remove(toBeRemoved[i]);
                }

                ViewMember_CacheManager cacheManager = getViewMemberCache(getType().getTypeID());
                Task_Cache cache = (Task_Cache) cacheManager.getCache();
                // The cache refetches when its ID set does not match the task's record count, and
                // it leaves out deleted records.
                WorkRecord[] records = cache.getWorkRecords(this);
                for (int i = 0; i < records.length; i++) {
                    WorkRecord record = records[i];
                    m_records.put(new Integer(record.getID()), record);
                }
                // The flag is set only for saved tasks. A new task keeps it false and reads only
                // its unsaved records.
                m_cachedWorkRecords = true;
            }
        }
        // Hashtable values come out in no particular order.
        return ((WorkRecord[]) m_records.values().toArray(new WorkRecord[0]));
    }

    static final TypedResource.TypedResource_Data[] getWorkRecords(Server server, Task[] m_tasks, View m_view) {
        TypedResource.TypedResource_Data[] WorkRecords;
        // Reading the work-record properties here loads them before the command reads records.
        server.getTypes().WORK_RECORD.getProperties();
        CmdGetWorkRecords cmdGetWorkRecs = new CmdGetWorkRecords(server, m_tasks, m_view);
        cmdGetWorkRecs.execute(server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(m_view).getID(),
                server.getComponentID(ServerComponentInfo.TASK));
        // Returns the raw records. The command has also filed them on their tasks.
        WorkRecords = cmdGetWorkRecs.getWorkRecordsData();
        return WorkRecords;
    }

    /**
     * Server command that reads the work records of one or more tasks, files them on their tasks
     * and builds a table from task ID to record IDs.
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
            // For saved tasks the ID, modified time and record count are read, and the view's
            // configuration time is taken. With no saved task the configuration time stays null.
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
            // The revision comparison decides whether the bulk request format is used.
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100,
                    "1.93");

            for (int i = 0; i < m_tasks.length; i++) {
                m_tasks[i].getDefaultValue(m_tasks[i].getProperties().ID);
            }
            for (int i = 0; i < m_tasks.length; i++) {
                // Tasks are keyed by their ID value, so pop can find the task that owns each
                // returned record.
                m_originalTasks.put(m_tasks[i].getDefaultValue(m_taskProperties.ID), m_tasks[i]);
            }
        }

        public Hashtable getRecords() {
            return m_taskToWorkrecords;
        }

        public TypedResource.TypedResource_Data[] getWorkRecordsData() {
            return ((TypedResource.TypedResource_Data[]) m_WorkRecords.toArray(new TypedResource.TypedResource_Data[0]));
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command command) throws IOException {
            int length = m_tasks.length;
            // The bulk format adds a leading task count before the IDs.
            if (isBulkCommand()) {
                command.writeInt(length);
            }
            for (int i = 0; i < length; i++) {
                command.writeInt(((Integer) m_tasks[i].getDefaultValue(m_taskProperties.ID)).intValue());
            }
            double oaTime = 0.0d;
            // A single task sends its own modified time. Several tasks send the view's
            // configuration time, or 0 when there is none.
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
            // The reply starts with a record count, followed by that many records.
            int length = command.readInt();
            for (int i = 0; i < length; i++) {
                TypedResource.TypedResource_Data workRec = readWorkRecord(command);
                m_WorkRecords.add(workRec);
                Integer taskId = (Integer) workRec.getByName("StWorkTaskID");
                mapTaskToWorkRec(taskId, Variant.toInteger(workRec.getID()));
                // Each record is attached to the task named by its "StWorkTaskID", and that task
                // is marked as having its records loaded.
                Task parentTask = (Task) m_originalTasks.get(taskId);
                parentTask.m_records.put(new Integer(workRec.getID()), new WorkRecord(parentTask, workRec));
                parentTask.m_cachedWorkRecords = true;
            }
            // Tasks with no returned record get an empty set, so callers see them as fetched.
            for (int i = 0; i < m_tasks.length; i++) {
                if (!m_taskToWorkrecords.containsKey(new Integer(m_tasks[i].getObjectID()))) {
                    m_taskToWorkrecords.put(Variant.toInteger(m_tasks[i].getObjectID()),
                            new HashSet());
                }
            }
        }

        /**
         * Adds the record ID to the task's set, creating the set on first use.
         */
        void mapTaskToWorkRec(Integer taskId, Integer recId) {
            Set records = (Set) m_taskToWorkrecords.get(taskId);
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

        /**
         * Reads one record in the work-record type's layout through WorkRecord.readGuts.
         */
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
        // A null record goes to Assert.nullArgument.
        if (rec == null) {
            Assert.nullArgument("WorkRecord");
        }
        // Records are loaded first, so a saved record can be found in m_records.
        if (!m_cachedWorkRecords && !isNew()) {
            getWorkRecords();
        }
        // A record not held by this task is rejected with IllegalArgumentException.
        if (!m_records.containsKey(new Integer(rec.getID()))) {
            throw new IllegalArgumentException(
                    Res.getString("TASK_REMOVEWORKRECORD"));
        }
        Integer id = new Integer(rec.getID());
        m_records.remove(id);
        // A record that was never saved is just dropped from the new queue. A saved one is queued
        // for deletion on the server.
        WorkRecord newRec = findWorkRecord(m_newRecords, id);
        if (newRec != null) {
            m_newRecords.remove(newRec);
        } else {
            m_deletedRecords.put(id, rec);
        }
    }

    /**
     * Linear search that compares record IDs. It returns the first match or null.
     */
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
        // The predecessor list is cleared before the reload, so links are not listed twice.
        if (!m_cachedDependencyLinks) {
            m_predecessorLinks.clear();
            fetchTaskDependencies();
        }
        // The flag is set whichever fetch path ran.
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
        // The dependent task is this task's ID. putObject later replaces a dependent ID of -1 or
        // lower with the task's object ID.
        int taskID = getIntegerValue(getProperties().ID);

        TaskDependency.Type depType2 = getServer().getTypes().TASK_DEPENDENCY;

        TaskDependency dependency = new TaskDependency(predTaskID, taskID, depType, lagDays, depType2);

        // The links are fetched before the new link is appended, because fetchMyDependencies
        // clears the lists and would drop it.
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        m_predecessorLinks.addElement(dependency);
        // The link is listed both as a predecessor and as pending, so putObject sends it with
        // CmdAddTaskDependency.
        m_newPredecessorLinks.addElement(dependency);
    }

    /**
     * Removes the given TaskDependency instance from this task's dependency set.
     *
     * @param dep the dependency to remove
     * @see TaskDependency
     */
    public void removeDependency(TaskDependency dep) {
        // A null dependency goes to Assert.nullArgument.
        if (dep == null) {
            Assert.nullArgument("TaskDependency");
        }
        // Links are loaded first, so the removal below searches complete lists.
        if (!m_cachedDependencyLinks) {
            fetchTaskDependencies();
        }
        // The predecessor list is searched first and the successor list only if that fails, so a
        // dependency is removed from one list at most. Either kind is queued in
        // m_deletedPredecessorLinks, unless it was added since the last update.
        if (!m_predecessorLinks.removeElement(dep)
                && !m_successorLinks.removeElement(dep)) {
            throw new IllegalArgumentException(Res.getString("TASK_REMOVEDEPENDENCY"));
        }
        if (!m_newPredecessorLinks.removeElement(dep)) {
            m_deletedPredecessorLinks.addElement(dep);
        }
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
        // The fetch paths refill the successor list, and fetchMyDependencies clears it first.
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

        // A null user adds the resource ID -1.
        if (userInfo != null)
            userID = userInfo.getID();
        else
            userID = -1;

        // The ID is added through addToIntegerArray, which works on the count field and the ID
        // array together.
        addToIntegerArray(getProperties().RESOURCE_COUNT,
                          getProperties().RESOURCES, userID);
    }

    /**
     * Removes the indicated user from the set of users assigned to this Task.
     *
     * @see #addResource(User)
     */
    public void removeResource(User userInfo)
    {
        int userID;

        // A null user removes the resource ID -1.
        if (userInfo != null)
            userID = userInfo.getID();
        else
            userID = -1;

        removeFromIntegerArray(getProperties().RESOURCE_COUNT,
                               getProperties().RESOURCES, userID);
    }

    public void ignoreLinkedStory() {
        // Only the next update() or remove() skips the linked story, because both set the flag
        // back when they finish.
        m_updateLinkedStory = false;
    }

    /**
     * <p/>
     * Updates this task and then the linked story, if any.
     */
    public void update() {
        if (!isNew()) {
            // For saved tasks the ID and modified time are read before the save.
            getDefaultValue(getProperties().ID);
            getDefaultValue(getProperties().MODIFIED_TIME);
        }
        Story modifiedStory = null;
        if (m_updateLinkedStory) {
            // The linked story is computed before the save, while the status change is still
            // pending.
            modifiedStory = getLinkedStory(false, null, null);
        }
        // The negative IDs of new records are captured first. CmdUpdateTask.pop files each record
        // again under its server ID, so the old keys are removed afterwards. For example, -2 saved
        // as 140 leaves only the 140 entry.
        WorkRecord[] added = (WorkRecord[]) m_newRecords.toArray(new WorkRecord[0]);
        int[] addedIDs = new int[added.length];
        for (int i = 0; i < added.length; i++) {
            addedIDs[i] = added[i].getID();
        }
        super.update();
        for (int i = 0; i < addedIDs.length; i++) {
            m_records.remove(new Integer(addedIDs[i]));
        }
        // All pending queues are emptied once the save has finished.
        m_newRecords = new Vector();
        m_deletedRecords = new Hashtable();
        m_newPredecessorLinks = new Vector();
        m_deletedPredecessorLinks = new Vector();
        // The story is saved after the task, so its status reflects the saved task.
        if (modifiedStory != null) {
            modifiedStory.update();
        }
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
            // forUpdate is true, so the task being removed is left out of the story's task count.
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
        // Modified records are the dirty ones that are not in the new queue, so a new record is
        // never also sent as modified.
        Vector modified = new Vector();
        Object[] keys = m_records.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            WorkRecord record = (WorkRecord) m_records.get(keys[i]);
            if (record.isDirty()) {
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
        // The record data counts as dirty when any of the three lists is non-empty.
        return (getNewWorkRecords().length != 0
                || getDeletedWorkRecords().length != 0
                || getModifiedWorkRecords().length != 0);
    }

    TaskDependency[] getNewPredecessorLinks() {
        return ((TaskDependency[]) m_newPredecessorLinks.toArray(new TaskDependency[m_newPredecessorLinks.size()]));
    }

    /**
     * Dirty links from both the predecessor list and the successor list are collected.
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
        // Dependency data counts as dirty when any link is new, deleted or modified.
        return (getNewPredecessorLinks().length != 0
                || getDeletedPredecessorLinks().length != 0
                || getModifiedDependencies().length != 0);
    }

    private void fetchTaskDependencies() {
        // A task without a view loads its links itself. Otherwise the view loads them.
        if (getView() == null) {
            fetchMyDependencies();
        } else {
            getView().fetchTaskDependencies(this);
        }
    }

    void fetchMyDependencies() {
        m_predecessorLinks.clear();
        m_successorLinks.clear();
        // Unsaved tasks keep empty lists. Saved tasks are loaded through the view and then split
        // by direction from the cache.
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
        // The flag is set even for unsaved tasks, so their empty lists count as loaded.
        m_cachedDependencyLinks = true;
    }
    void refresh(Property[] properties)
    {
        // The need for a refresh is computed before the base refresh runs.
        boolean refreshRequired = isRefreshRequired(properties);
        super.refresh(properties);
        // The loaded flags are cleared when a refresh was needed, and always on twelve-zero
        // servers.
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

    void discardCachedMembers()
    {
        // Unsaved record and dependency changes are discarded too, not only loaded data.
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
        // The task's own collections are discarded before the base discard.
        discardCachedMembers();
        super.discard();
    }

    public boolean isDirty()
    {
        // Pending work-record or dependency changes make the task dirty even when no field
        // changed.
        return super.isDirty() || hasDirtyWorkRecords() || hasDirtyDependencies();
    }

    public boolean isReplicated()
    {
        // Reference comparison: this is true only when getOrigin returns the shared MSPROJECT
        // constant, which Origin.fromValue does for values from the same server.
        return getOrigin() == Origin.MSPROJECT;
    }

    public void setReplicated(boolean replicated)
    {
        // setOrigin refuses MSPROJECT, so only false completes normally.
        setOrigin(replicated ? Origin.MSPROJECT : Origin.CYLAVAN);
    }

    public WorkRecord createWorkRecord(User user)
    {
        WorkRecord record = new WorkRecord(this);
        // The record is registered, and given its negative ID, before the performer is set.
        addMyWorkRecord(record);
        record.setWorkPerformedBy(user);
        return record;
    }

    void addMyWorkRecord(WorkRecord record)
    {
        // Only records that have not been saved yet (negative IDs) are tracked here
        if(record.getID() >= 0)
        {
            // Records that already have a non-negative ID are not added here.
            return;
        }
        // Saved records are loaded first, so that a later load does not drop the new record.
        if(!m_cachedWorkRecords && !isNew())
        {
            getWorkRecords();
        }
        Integer key = new Integer(record.getID());
        // A record already held under its key is removed first and then added again under a fresh
        // ID.
        if(m_records.containsKey(key))
        {
            m_records.remove(key);
            m_newRecords.remove(record);
        }
        // Each new record takes the next lower negative ID. For example, with m_nextNewID at -2
        // the record gets -3.
        int newID = --m_nextNewID;
        record.setID(newID);
        m_records.put(new Integer(newID), record);
        m_newRecords.addElement(record);
    }

    CommandMacro putObject(ViewMember.SharedData data, boolean execute)
    {
        Property[] objectProperties = data.objectProperties;
        String comment = data.comment;
        Server server = getServer();
        View view = getView();
        boolean dependenciesChanged = false;
        // Dependency changes are noted before the save, so the task update is forced even when
        // only links changed.
        if(getNewPredecessorLinks().length > 0 || getModifiedDependencies().length > 0
            || getDeletedPredecessorLinks().length > 0)
        {
            dependenciesChanged = true;
        }
        saveContent(objectProperties);
        // The task update goes first. A new task gets its object ID there, and the dependency
        // commands below need it.
        new CmdUpdateTask(this, objectProperties, comment, new TypedResource_Marshaler(), dependenciesChanged)
            .execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(),
                getType().getClassID());
        TaskDependency[] newPredecessorLinks = getNewPredecessorLinks();
        int newCount = newPredecessorLinks.length;
        if(newCount > 0)
        {
            for(int i = 0; i < newCount; i++)
            {
                TaskDependency dependency = newPredecessorLinks[i];
                // A link added to an unsaved task receives the saved task's object ID.
                if(dependency.getTaskID() <= -1)
                {
                    dependency.cacheValue("StDependencyTaskID", new Integer(getObjectID()));
                }
                CmdAddTaskDependency addCmd = new CmdAddTaskDependency(dependency);
                addCmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
                // The server's ID for the new link is cached on it, so a later update or delete
                // can address it.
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
                // CmdUpdateTaskDependency.pop marks each updated link clean.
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
                // The ID is unboxed from the Integer default value.
                int dependencyID = (Integer)dependency.getDefaultValue(dependency.getProperties().ID);
                new CmdDeleteTaskDependency(dependencyID)
                    .execute(server.useConnection(), server.getSession().getID(),
                        server.getViewSession(view).getID(), server.getComponentID(ServerComponentInfo.TASK));
            }
        }
        // The commands run here, and no macro is returned.
        return null;
    }

    public void setUsage(ProcessUsage usage)
    {
        Property property = getProperties().PROCESS_USAGE;
        if(property == null)
        {
            // A custom "Usr_TaskProcessUsage" field is used when the type has no
            // "StTaskProcessUsage" property.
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
            // An empty value gives OTHER. Otherwise ProcessUsage.get maps the first code, and an
            // unknown code reports an internal error.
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
        // Any usage other than OTHER counts as a process task.
        return !getUsage().equals(ProcessUsage.OTHER);
    }

    public String toString()
    {
        // Returns the task name.
        return getName();
    }

    /**
     * Server command that reads dependencies of tasks in one direction, or in both, and builds
     * dependency data from the reply.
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

        public void push(Command cmd) throws IOException
        {
            // The bulk format adds a task count, then the direction type, the IDs and the snapshot
            // time.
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

        public void pop(Command cmd) throws IOException
        {
            // Each dependency arrives as five integers read by StDependency.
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

                // On twelve-zero servers each dependency is followed by creator and modifier IDs
                // and times.
                if(cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
		{
                    dependency.putByName("CreatedUserID", Variant.toInteger(cmd.readInt()));
                    dependency.putByName("CreatedTime", Variant.toDateTime(new DateTime(cmd.readTime())));
                    dependency.putByName("ModifiedUserID", Variant.toInteger(cmd.readInt()));
                    dependency.putByName("ModifiedTime", Variant.toDateTime(new DateTime(cmd.readTime())));
                }
                m_taskDepData.addElement(dependency);
            }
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
            return (Cacheable[])m_taskDepData.toArray(new Cacheable[0]);
        }

        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        /**
         * Direction codes passed as the type: 0 predecessors, 1 successors, 2 both.
         */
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

        public CmdGetTaskDependencies(Server server, Task tasks[], int type)
        {
            m_tasks = tasks;
            m_type = type;
            m_server = server;
            m_tskDpndncyType = m_server.getTypes().TASK_DEPENDENCY;

            // The revision comparison decides the bulk format and whether echoed IDs must be
            // skipped in pop.
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(m_server.getRevisionLevel(), m_server.getCommandAPIRevisionLevel(), (short)100, "1.93");
            View tV = tasks[0].getView();
            // The configuration time is 0 when the first task's view has none.
            m_configTime = tV.getConfigurationTime() == null ? 0.0D : tV.getConfigurationTime().toOATime();

            // Bulk requests send the configuration time. Otherwise the first task's snapshot time
            // is sent, or the current time when it has none.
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
            stdep.m_typeCode = m_dependency.getPredecessorType();
            // A new link is sent with object ID -1, and pop reads the ID the server assigns.
            stdep.m_objectID = -1;
            stdep.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            // The assigned ID is what putObject caches on the link.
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
            // Only the dependency ID is sent, and the reply has no data to read.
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
            stdep.m_typeCode = m_dependency.getPredecessorType();
            Integer gottenID = (Integer)m_dependency.getDefaultValue(m_dependency.getProperties().ID);
            // The existing link is addressed by its cached ID.
            stdep.m_objectID = gottenID.intValue();
            stdep.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            // A successful reply marks the link clean, so it is not sent again.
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
            // Fields get defaults first and are then overwritten by the arguments.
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

        public void push(Command cmd) throws IOException
        {
            // The leading code is 102 when work records are dirty. Otherwise it is 1 when forced
            // and 0 when not.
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
            // A disembodied task sends -1 as its folder.
            if(m_task.isDisembodied())
                cmd.writeInt(-1);
            else
                cmd.writeInt(m_task.getParentFolder().getCommandVMID());
            m_marshaler.writeItemProperties(m_task, m_unsavedProperties, cmd);
            cmd.writeString(m_reason);
            cmd.writeTime(m_task.getSnapshotTime().toOATime());
            // The record section lists new, then modified, then deleted records, and then one
            // action code for each: 0 new, 1 modified, 2 deleted. For example, 2 new and 1
            // modified give a count of 3 and the codes 0, 0, 1.
            if(m_task.hasDirtyWorkRecords())
            {
                cmd.writeInt(102);
                m_newRecs = m_task.getNewWorkRecords();
                m_modifiedRecs = m_task.getModifiedWorkRecords();
                m_deletedRecs = m_task.getDeletedWorkRecords();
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
                // Without dirty records a single 1 closes the request.
                cmd.writeInt(1);
            }
        }

        public void pop(Command cmd) throws IOException
        {
            m_newVMID = cmd.readInt();
            // Only a new task takes the returned member ID.
            if(m_task.isNew())
                m_task.setVMID(m_newVMID);
            double snapshot = cmd.readTime();
            m_task.setSnapshotTime(new DateTime(snapshot));
            m_marshaler.readItem(m_task, cmd, m_properties);
            // The reply's count must match the records sent. New records then receive their server
            // IDs in the order they were sent.
            if(m_updatingWorkRecs)
            {
                int count = cmd.readInt();
                if(count != m_newRecs.length + m_modifiedRecs.length + m_deletedRecs.length)
                    Assert.internalError((new StringBuffer()).append("CmdUpdateTask.pop(), count=").append(count).append(", m_newRecs.length=").append(m_newRecs.length).append(", m_modifiedRecs.length=").append(m_modifiedRecs.length).append(", m_deletedRecs.length=").append(m_deletedRecs.length).append(".").toString());
                int i = 0;
                for(; i < m_newRecs.length; i++)
                {
                    m_newRecs[i].setID(cmd.readInt());
                    // Each new record is also filed under its server ID, and update() removes its
                    // old negative key.
                    m_task.m_records.put(new Integer(m_newRecs[i].getID()), m_newRecs[i]);
                }

                // The replies for modified and deleted records are read and not used.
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
        private PropertyCollection m_properties;

        static 
        {
            m_route = new CommandRoute(0x80000000, 0x80000, 2004, "PROJ_CMD_UPDATE_ITEM");
        }
    }

    /**
     * Wire form of a dependency: task, predecessor, lag, type and object ID, in the same order for
     * reading and writing.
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
}
