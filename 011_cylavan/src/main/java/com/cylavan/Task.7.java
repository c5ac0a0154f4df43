package com.cylavan;

import com.cylavan.util.Date;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;
import com.cylavan.util.TimeSpan;
import com.cylavan.viewcomparemerge.MergePreview;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fields are read and written through the task property collection. Accessors that call
 * verifyIsRelease...Server check the server release before touching the property, reads included.
 */
public class Task extends TreeItem {
   public String getNotes() {
      return getStringValue(getProperties().NOTES);
   }

   public void setDescription(String description) {
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      setValue(getProperties().DESCRIPTION, description);
   }

   public String getDescription() {
      return getStringValue(getProperties().DESCRIPTION);
   }

   //server 14.0
   
   public void setTeam(String team) {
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
      getProject().getServer().getSupportedFeatures().verifyIsRelease130Server();
      setValue(getProperties().RICH_DESCRIPTION, data);
   }
   
   public void setOrder(double value) {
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
      setValue(getProperties().PERCENT_COMPLETE, new Integer(value));
   }

   public boolean isBlocked() {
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
      // An empty value array is passed to fromValue as null.
      EnumeratedValue[] field = getEnumeratedValues(getProperties().TASK_TYPE);
      return TaskType.fromValue(((field.length == 0) ? null : field[0]));
   }

   public Priority getPriority() {
      EnumeratedValue[] field = getEnumeratedValues(getProperties().PRIORITY);
      return Priority.fromValue(((field.length == 0) ? null : field[0]));
   }

   public void setPriority(Priority value) {
      setValue(getProperties().PRIORITY, value);
   }

   public Constraint getConstraint() {
      EnumeratedValue[] val = getEnumeratedValues(getProperties().CONSTRAINT);
      return Constraint.fromValue(((val.length == 0) ? null : val[0]));
   }

   public DateTime getConstraintDate() {
      return getDateTimeValue(getProperties().CONSTRAINT_DATE);
   }

   public User getResponsibility() {
      return (User)getValue(getProperties().RESPONSIBILITY);
   }

   /**
    * Null clears the responsibility by storing ID -1.
    */
   public void setResponsibility(User value) {
      int id = -1;
      if (value != null) {
         id = value.getID();
      }
      setValue(getProperties().RESPONSIBILITY, new Integer(id));
   }

   /**
    * Wraps the stored string in a new GUID on each call.
    */
   public GUID getGUID() {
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
      // The resource array is read with RESOURCE_COUNT as its length.
      int[] field = getIntegerArrayValue(
         getProperties().RESOURCE_COUNT, getProperties().RESOURCES);
      return toUserArray(field);
   }

   public int getWorkRecordCount() {
      return getIntegerValue(getProperties().WORK_RECORD_COUNT);
   }

   /**
    * Entries stay null for resources not found among the server's users. Cost is resources times
    * users.
    */
   public String[] getResourceNames() {
      User[] resources = getResources();
      String[] resourceNames = new String[resources.length];
      User[] users = getProject().getServer().getUsers();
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

   /**
    * True when any resource has the session user's ID.
    */
   public boolean isMyTask() {
      User[] resources = getResources();
      int userID = getServer().getSession().getUserID();
      for (int i = 0; i < resources.length; i++) {
         if (resources[i].getID() == userID) {
            return true;
         }
      }
      return false;
   }

   public LifeCycleType getLifeCycleType() {
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      EnumeratedValue[] val = getEnumeratedValues(getProperties().LIFECYCLETYPE);
      return LifeCycleType.fromValue(((val.length == 0) ? null : val[0]));
   }

   public void setLifeCycleType(LifeCycleType type){
      getProject().getServer().getSupportedFeatures().verifyIsRelease120Server();
      setValue(getProperties().find("StTaskLifecyleType"), type);
   }

   public Origin getOrigin() {
      EnumeratedValue[] values = getEnumeratedValues(getProperties().ORIGIN);
      return Origin.fromValue(((values.length == 0) ? null : values[0]));
   }

   /**
    * The MSPROJECT origin is rejected with IllegalArgumentException. Otherwise the origin is
    * stored by ID and the property named by guidPropertyName is set to an empty string.
    */
   public void setOrigin(Origin value) {
      String originPropertyName = "StTaskOrigin";
      String guidPropertyName = "StTaskGUID";
      if ((value == null) || (value.getID() == Origin.MSPROJECT.getID())) {
         String originString = getProperties().ORIGIN.getEnumDisplayName(value.getID());
         throw new IllegalArgumentException(
            Res.formatKey("MSPROJECT_ORIGIN_FMT", new Object[]{
               originPropertyName, originString, guidPropertyName}));
      }
      super.setValue(getProperties().find(originPropertyName), new Integer(value.getID()));
      super.setValue(getProperties().find(guidPropertyName), "");
   }

   /**
    * Retrieves and populates dependencies for an array of tasks of one view.
    *
    * @param tasks array of tasks for which dependencies are to be populated.
    */

   public static void populateTaskDependencies(Task[] tasks) {
	   // An empty array is a no-op and skips the server release check.
	   if ( tasks.length == 0 )
		   return;
	   View view = tasks[0].getView();
	   ViewConfiguration viewCfg = view.getConfiguration();
	   // The release check uses the server of the first task only.
	   view.getServer().getSupportedFeatures().verifyIsRelease120Server();
	   // All tasks must be from the same view.
	   for (int i=1; i<tasks.length; i++)
	   {
		   View currView  = tasks[i].getView();
		   // Every task must share the first task's view and configuration; otherwise
		   // IllegalArgumentException is thrown before anything is fetched.
		   if ( !currView.equals(view) || ! currView.getConfiguration().equals(viewCfg) )
			   throw new IllegalArgumentException("Task[]");
	   }
	   view.populateTaskDependencies(tasks);
   }

   /**
    * Retrieves all work records for an array of tasks of one view and populates them on the tasks.
    *
    * @param tasks array of tasks for which work records are to be populated.
    */

   public static void populateWorkRecords(Task[] tasks) {
	   // Same rules as populateTaskDependencies: empty is a no-op, and mixed views or
	   // configurations are rejected.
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
	   view.populateWorkRecords(tasks);
   }

   public Status getStatus() {
      EnumeratedValue[] field = getEnumeratedValues(getProperties().STATUS);
      return Status.fromValue(((field.length == 0) ? null : field[0]));
   }

   /**
    * New, unsaved tasks have no story. With a cache, exactly one story trace end point is needed;
    * none or several give null.
    */
   public Story getParentStory()
   {
       if (isNew()) return null;

       if (m_cache != null) {
           ViewMember[] stories = m_cache.getTraceEndPoints(getServer().getLoggedInUser(), this, getServer().getTypes().STORY, null);           
           Story parentStory = (stories.length == 1? (Story)stories[0] : null);
           return parentStory;
       }
       // Without a cache, falls back to scanning every trace in the view.
       return Task.getStory(getView(), this);
   }

   /**
    * Loads only source and target for all traces, then takes the first trace that joins the task
    * to a story through an internal link, in either direction. Null if the view is null or nothing
    * matches.
    */
   private static Story getStory(View view, Task task)
   {
        if (view == null) return null;
           
        Story parentStory = null;
        // get the trace objects to derive the hierarchy for this task
        Trace.Type.PropertyCollection traceProps =
            (Trace.Type.PropertyCollection)view.getServer().getTypes().TRACE.getProperties();        
        TraceCollection traces = view.getTraces();        
        //pre-populate with the fields we need from trace
        com.cylavan.PropertyCollection _propsToLoad = new com.cylavan.PropertyCollection();
        _propsToLoad.dontQueryNames();
        _propsToLoad.add(traceProps.SOURCE);
        _propsToLoad.add(traceProps.TARGET);        
        traces.getCache().populate(_propsToLoad);
        
        Trace[] traceArr = (Trace[]) traces.toArray(new Trace[0]);
        for(int k = 0; k < traceArr.length; k++)
         {
            Trace t = traceArr[k];
            if((t.getSource() != null) && (t.getSource().getVMID() == task.getVMID()))
            {
               // External links have no type here, so they never match.
               TypeBase trgType = ((t.getTarget() != null) && t.getTarget().isInternalLink()) ? t.getTarget().getType() : null;
               if(trgType instanceof Story.Type)
                {
                  parentStory = (Story)t.getTarget().toCylaVanItem();
                  break;
                }
            }
            else if((t.getTarget() != null) && (t.getTarget().getVMID() == task.getVMID()))
            {
               TypeBase srcType = ((t.getSource() != null) && t.getSource().isInternalLink()) ? t.getSource().getType() : null;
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
   
   //keeps track of whether source story status should be updated
   //by iterate traces/tasks
   boolean m_updateLinkedStory;
   
   /**
    * Returns the story linked to this task through an execution trace when its status
    * was changed to follow the statuses of its tasks, or null.
    */
   Story getLinkedStory(boolean forUpdate, ViewMemberCollection itemsToLoad, Story srcStory)
   {
      if(getView() instanceof MergePreview) return null;
      // Story rollup needs 13.0 server features; older servers and merge previews always get null.
      if (!getProject().getServer().getSupportedFeatures().supportsReleaseThirteenZeroFeatures())
         return null;
      Story story = srcStory;
      Story.Type storyType = (Story.Type) getServer().getTypes().STORY;
      // Only a caller-supplied story can be used when the view holds no stories.
      if (story == null && getView().getViewMembers(storyType).size() == 0) {
         //view does not contain any stories, no need to get.
         return null;
      }
      // Tasks whose statuses decide the story status.
      Vector macroShiftTasks = new Vector();
      if (story != null) {
         //user has set the story
         macroShiftTasks.add((Task) this);
      }
      // Reset on every call.
      m_updateLinkedStory = false;
      Task currTask = null;
      Story.Status taskImpliedStoryStatus = null;
      // Defaults used when the project maps no status to the not-started or completed story phase.
      Status taskNotStartedStatus = Status.PENDING;
      Status taskCompletedStatus = Status.FINISHED;
      Hashtable taskStartedStatusColl = new Hashtable();
      currTask = this;
      Status currTaskStatus = currTask.getStatus();

      // Without forUpdate, the rollup runs only when this task's status was changed in this
      // session.
      if (forUpdate || (currTaskStatus != null && currTask.hasNewValue(currTask.getProperties().STATUS.getCacheIndex()))) {
         Status[] statuses = null;
         Project prj = currTask.getProject();
         // Phases are matched in order NOT_STARTED, COMPLETED, STARTED; the first match sets
         // taskImpliedStoryStatus.
         statuses = prj.getStatus(Story.Status.NOT_STARTED);
         if (statuses.length > 0) {
            taskNotStartedStatus = statuses[0];
            Status taskNotStartedStatusTmp = statuses[0];
            if (currTaskStatus.getCode() == taskNotStartedStatusTmp.getCode()) {
               taskImpliedStoryStatus = Story.Status.NOT_STARTED;
            }
         }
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
         // Every status mapped to STARTED is kept, unlike the other two phases, which use only the
         // first mapped status.
         statuses = prj.getStatus(Story.Status.STARTED);
         for (int i = 0; i < statuses.length; i++) {
            taskStartedStatusColl.put(statuses[i], statuses[i]);
            if (taskImpliedStoryStatus == null) {
               if (currTaskStatus.getCode() == statuses[i].getCode()) {
                  taskImpliedStoryStatus = Story.Status.STARTED;
               }
            }
         }

         // Without forUpdate, work continues only when the task's status maps to a story phase.
         if (forUpdate || taskImpliedStoryStatus != null) {
            // if we don't find a linked story link, then leave the status as-is
            // if we find story, then use it to get related tasks
            // we need the trace, source, target
            // class id, vmid for source and target

            Trace.Type traceType = (Trace.Type) (currTask.getProject().getServer().getTypes().TRACE);
            traceType.ensureProperties();
            Trace.Type.PropertyCollection traceProps = (Trace.Type.PropertyCollection) traceType.getProperties();

            //fetch only selected field to minimize trace between client/server 
            TraceCollection tc = currTask.getView().getTraces();
            //pre-populate with the fields we need from trace
            com.cylavan.PropertyCollection _propsToLoad = new com.cylavan.PropertyCollection();
            _propsToLoad.dontQueryNames();
            _propsToLoad.add(traceProps.SOURCE);
            _propsToLoad.add(traceProps.TARGET);
            _propsToLoad.add(traceProps.TRACE_TYPE);            
            tc.getCache().populate(_propsToLoad);
            
            Task.Type taskType = (Task.Type) currTask.getServer().getTypes().TASK;
            taskType.ensureProperties();
            Task.Type.PropertyCollection taskProps = (Task.Type.PropertyCollection) taskType.getProperties();

            //pre-populate with the status since that is all we need
            ViewMemberCollection vmc = currTask.getView().getViewMembers(taskType);
            com.cylavan.PropertyCollection taskItemsToLoad = new com.cylavan.PropertyCollection();
            taskItemsToLoad.add((taskProps.STATUS));
            // Status is the only task field read in the rollup, so only it is loaded for all tasks
            // of the view.
            vmc.getCache().populate(taskItemsToLoad);
            
            Vector linkedTraces = new Vector();
            Trace[] tmpLinkedTraces = (Trace[]) tc.toArray(new Trace[0]);
            for (int i = 0; i < tmpLinkedTraces.length; i++) {
               linkedTraces.add(tmpLinkedTraces[i]);
            }
            // Unsaved traces from the dirty set are appended so links not yet on the server are
            // still seen.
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
            traceLoop:
            {
               int storyID = -1;
               TypeCollection types = getServer().getTypes();
               // The first execution trace joining this task to a story wins, whichever end the
               // task is on. Non-execution traces and traces missing an end are ignored.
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
               // A story given by the caller takes precedence over the one found through traces.
               if (story == null && storyID != -1) {
                  story = (Story) currTask.getView().findViewMember(storyType, storyID);
               }
               if (story != null) {
                  // The dirty instance replaces the view copy, so its pending edits are kept and
                  // the status change lands on the object the caller will save.
                  if (itemsToLoad != null) {
                     ViewMember[] dirtyViewMembers = (ViewMember[]) itemsToLoad.toArray(new ViewMember[0]);
                     for (int i = 0; i < dirtyViewMembers.length; i++) {
                        if (dirtyViewMembers[i].getVMID() == story.getVMID()) {
                           story = (Story) dirtyViewMembers[i];
                        }
                     }
                  }
                  Story.Status storyCurrentStatus = story.getStatus();
                  // taskImpliedStoryStatus is non-null here whenever forUpdate is false, because
                  // of the guard above. If the story already has that status, the labelled block
                  // is left without touching the story.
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
                        // Dirty copies from itemsToLoad are preferred over view members, so
                        // unsaved status edits count in the rollup.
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
                        // This task is collected here only when not forUpdate. With forUpdate it
                        // takes part only if the caller passed srcStory.
                        if (macroTask.getID() == this.getID()) {
                           if (!forUpdate) {
                              macroShiftTasks.add((Task) this);
                           }
                        } else {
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
                     // Tasks marked for delete are skipped but recorded. Statuses mapped to no
                     // story phase change neither flag.
                     for (int i = 0; i < taskArr.length; i++) {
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

                     // If every collected task is marked for delete, the story cannot be
                     // completed; allTasksNotStarted stays true, so it moves to NOT_STARTED.
                     if (!anyTaskRemaining) {
                        allTasksAcceptable = false;
                     }

                     // Branch order matters: not-started is tested first, so when no remaining
                     // task has a counted status both flags stay true and NOT_STARTED wins. Two
                     // FINISHED tasks give COMPLETED; one PENDING plus one FINISHED gives STARTED.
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
                     if (forUpdate) {
                        story.setStatus(Story.Status.NOT_STARTED);
                     }
                  }
               }
            }

         }

      }
      // Only a story whose status now differs from its loaded value is returned, so callers get
      // null when nothing needs saving.
      if (story != null && story.hasNewValue(((Story.Type.PropertyCollection)
         getProject().getServer().getTypes().STORY.getProperties()).STATUS.getCacheIndex())){
         return story;
      }
      return null;
   }
  
}
