package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.swing.TaskTimePanel;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.TaskDependenciesPanel;
import com.caltalix.cylavan.gui.dialogs.TaskGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.TaskNotesPanel;
import com.caltalix.cylavan.gui.dialogs.TaskProjectPlanPanel;
import com.caltalix.cylavan.gui.dialogs.TaskResourcePanel;
import com.caltalix.cylavan.gui.dialogs.TaskWorkPanel;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Transaction;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.WorkRecord;
import com.cylavan.Workflow;

import javax.swing.BorderFactory;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The <code>TaskItemBulkEditor</code> class is used to edit multiple Task items at the same time.
 */
public class TaskItemBulkEditor extends TaskItemEditor
{
	private static final long serialVersionUID = 1L;
	// the general panel is created in bulk edit mode
    private static final boolean BULKEDIT = true;
    // initial combo value that shows no selection
    private static final int COMBO_BLANK_SELECTION = -1;

    //
    // Member data.
    //

    // the items to modify on apply
    private IViewMembers items = null;

    // a dummy item instance to use to populate fields between
    // the bulk editor and the individual per-item editor
    private Task dummy = null;

    private Transaction transaction = null;


    /**
     * Create a new <code>TaskItemBulkEditor</code> for the given items.
     *
     * @param items     The Task items to edit.
     */
    public TaskItemBulkEditor(IViewMembers items)
    {
        super();
        // items must hold at least one element. The dummy task takes its parent folder and type
        // from the first item.
        Task req = (Task)items.get(0);
        // The created task is not a part of the database!!!
        this.dummy = (Task)SDKTypeUtils.createNewItem(req.getParentFolder(), req.getType());
        this.items = items;
    }

    /**
     * Add the tabs.
     */
    public void addTabs(Task task)
    {
        String subTask = getParentTaskName(task);
        // The origin is compared by ID.
        boolean isMSP = m_task.getOrigin().getID() == Task.Origin.MSPROJECT.getID();

        // Milestone and needs-attention arrive as COMBO_BLANK_SELECTION (-1) from
        // setInitialValues, so those combos start with no selection.
        m_generalPanel = new TaskGeneralPanel(m_task,                                                                                  //task
                                              m_initialValues.get("StTaskName"),                                    //name
                                              m_initialValues.get("StTaskMilestone"),                              //milestone
                                              m_initialValues.get("StTaskDuration"),                                //duration
                                              m_initialValues.get("StTaskPercentComplete"),                       //percentComplete
                                              m_initialValues.get("StTaskNeedsAttention"),                        //needsAttention
                                              m_initialValues.get("StTaskAttentionNotes"),                         //notes
                                              subTask,
                                              isMSP,
                                              BULKEDIT);
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_generalPanel.setStatusListener(new FinishAction());
        tab.addTab(Res.getString(Res.TASK_TAB_NAME), m_generalPanel);

        m_resourcePanel = new TaskResourcePanel(this, task);
        m_resourcePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.RESOURCES_TAB_NAME), m_resourcePanel);

        // project plan is only available for imported MS Project projects
        if (isMSP)
        {
            // The project plan and dependencies fields are null for non-MS Project tasks, so code
            // using them must check for null.
            m_projectPlanPanel = new TaskProjectPlanPanel(task);
            m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.PROJECT_PLAN_TAB_NAME), m_projectPlanPanel);
        }
        else
            m_projectPlanPanel = null;

        m_timePanel = new TaskTimePanel(task, isMSP);
        m_timePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.TIME_TAB_NAME), m_timePanel);

        // work tab is only visible when showWorkTab allows it
        if (showWorkTab(task))
        {
            m_workPanel = new TaskWorkPanel(this, task);
            m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            m_workPanel.setWorkListener(new WorkAction());
            m_workPanel.setAddWorkListener(new AddWorkAction());
            tab.addTab(Res.getString(Res.WORK_TAB_NAME), m_workPanel);
        }
        else
            m_workPanel = null;

        // dependencies tab is only available for imported MS Project projects
        if (isMSP)
        {
         	m_dependPanel = new TaskDependenciesPanel(task);
			m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			tab.addTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), m_dependPanel);
        }
        else
            m_dependPanel = null;

        m_notesPanel = new TaskNotesPanel(m_task, m_initialValues.get("StTaskNotes"), isMSP);
        m_notesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.NOTES_TAB_NAME), m_notesPanel);

        // Unlike the single-item editor, the custom panel is given the whole item set.
        m_customPanel = new ItemCustomPanel(task, this, true, items);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel);

        m_attachmentPanel = new ItemAttachmentPanel(task);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

        m_commentPanel = new ItemCommentPanel(task.getValue(task.getType().getProperties().find("Comment")));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel);

        // handle a tab change if needed
        tab.addChangeListener( new ChangeListener(){
            @Override
            public void stateChanged(ChangeEvent ev)
            {
                // if leaving task tab and enterting work tab, and task is not editable, set add button disabled.
                if (tab.getSelectedComponent() instanceof TaskWorkPanel)
                {
                    // m_workPanel is null when showWorkTab returned false.
                    if (m_workPanel != null )
                    {
                        // Adding work is allowed only when the task is neither finished nor closed
                        // and the editor is not read-only.
                        if (m_generalPanel.isFinishedOrClosed())
                            m_workPanel.enableAdd(false);
                        else if (!isReadOnly())
                            m_workPanel.enableAdd(true);
                        else  // readonly
                            m_workPanel.enableAdd(false);
                    }
                }
            }
        });

    }

    public boolean apply()
    {
        if (items.size() < 0)
            return false;
        // The server comes from the first item. With no connection or no logged-in user, apply
        // fails before anything is touched.
        Server s = items.getAt(0).getServer();
        if ( s == null || s.isConnected() != true || s.getLoggedInUser() == null)
            return false;

        // setup the workflow
	    Boolean b = s.getAdministration().getConfiguration().getEnableSDKWorkflow();
	    // Boolean.TRUE.equals treats a null setting as disabled.
	    if (Boolean.TRUE.equals(b)){
	    	Workflow.fromStarFlowExtensions(items.getAt(0).getView());
	    }

        // updateItem saves into this transaction, so it must exist before any per-item update
        // runs. A read-only editor still returns true here, after the transaction is created.
        transaction = new Transaction(s);
        if ( isReadOnly() )
            return true;
        if ( verifyInput() != true )
            return false;
        try
        {
            for ( int i = 0; i < items.size(); i++)
            {
                // Each real task is bound to the panels in turn, receives copies of the dummy's
                // work records, and then gets the panel values.
                Task task = (Task)items.getAt(i);

                setInternalItem(task);
                m_timePanel.getTaskTimeModel().setTask( task, false );
                // add new work entries
                for ( int j = 0; j < dummy.getWorkRecords().length; j++)
                {
                    // Every work record entered on the dummy becomes a new record on each task,
                    // with its fields copied one by one.
                    WorkRecord dummyRec = dummy.getWorkRecords()[j];
                    WorkRecord rec = task.createWorkRecord(dummyRec.getWorkPerformedBy() );
                    rec.setWorkPerformedBy(dummyRec.getWorkPerformedBy());
                    rec.setDateWorkedOn(dummyRec.getDateWorkedOn());
                    rec.setTimeWorked(dummyRec.getTimeWorked());
                    rec.setEstimatedTimeRemaining(dummyRec.getEstimatedTimeRemaining());
                    rec.setNotes(dummyRec.getNotes());
                }

                // update the rest of the fields
                // TODO: 1.) unify the use of task and item 2.) chnage doUpdateOfValues so it uses various families of methods
                // to pul the data from the gui to minimize the number of passes over duplicate code
                doUpdateOfValues(true);

                // update the internal store of items with the results
                ViewMemberCollection c = items.toBorlandItems();
                // The result replaces entry i, and the list is rebuilt each pass. Its size stays
                // the same, so the loop bound does not change.
                c.set(i, getItem());
                items = new ViewMemberList(c);
            }
            // we have logged the transaction, may now commit it
            transaction.execute();
            // dump the cache data, since the LEA does not know we are updating the
            // items in memory, it doesn't do a lookup, and the results are the same
            ((ViewMemberList)items).getCache().discard();
            ((ViewMemberList)items).getCache().refresh();
            // ensure all items have the property modifications - clear dummy
            // just in case it was used
            setItem(dummy);

            // Logged only after the transaction has executed.
            CylaVanLogger.getDefaultLogger().logMessage("cylavan.item.bulkeditprops " + "Task");
            return true;
        }
        catch( Exception exc )
        {
            // report the failure to the user
            ErrorHandler.showError(this, exc);
            // Any exception, including one raised before execute, returns false after the error is
            // shown.
            return false;
        }
        finally
        {
            // don't leave a workflop that does not belong with the item floating
            // around.
            items.getAt(0).getView().removeWorkflow();
        }
    }

    /**
     * Saves are logged into the transaction that apply executes later, not written right away.
     * Before apply runs, transaction is null.
     */
    public boolean updateItem(boolean changed)
    {
        if ((changed == true) || m_attachmentUpdated || m_generalUpdated ||
            m_resourceUpdated || m_workUpdated || m_customUpdated ||
            m_projectPlanUpdated || m_timeUpdated)
        {
            transaction.save(getItem());
            m_currentItemChanged = true;
        }
        return true;
    }
    /**
     * Set the initial value for each item that has a
     * property page control.
     */
    public void setInitialValues()
    {
        // item can be null
        if (m_task == null)
            return;
        taskType = m_task.getType();
        PropertyCollection pc = taskType.getProperties();
        if (ItemPropUtil.hasProperty(taskType, "StTaskName")
            && m_task.getValue(pc.find("StTaskName")) != null)
            m_initialValues.put("StTaskName", m_task.getValue(pc.find("StTaskName")));
        else
            m_initialValues.put("StTaskName", nullObject);
        // When a value exists, a blank combo selection is stored instead of this task's value, so
        // no single item's choice is shown.
        if (ItemPropUtil.hasProperty(taskType, "StTaskMilestone")
            && m_task.getValue(pc.find("StTaskMilestone")) != null)
            m_initialValues.put("StTaskMilestone", COMBO_BLANK_SELECTION);
        else
            m_initialValues.put("StTaskMilestone", nullObject);
        if (ItemPropUtil.hasProperty(taskType, "StTaskDuration")
            && m_task.getValue(pc.find("StTaskDuration")) != null)
            m_initialValues.put("StTaskDuration", m_task.getValue(pc.find("StTaskDuration")));
        else
            m_initialValues.put("StTaskDuration", nullObject);
        if (ItemPropUtil.hasProperty(taskType, "StTaskPercentComplete")
            && m_task.getValue(pc.find("StTaskPercentComplete")) != null)
            m_initialValues.put("StTaskPercentComplete", m_task.getValue(pc.find("StTaskPercentComplete")));
        else
            m_initialValues.put("StTaskPercentComplete", nullObject);
        if (ItemPropUtil.hasProperty(taskType, "StTaskNeedsAttention")
            && m_task.getValue(pc.find("StTaskNeedsAttention")) != null)
            m_initialValues.put("StTaskNeedsAttention", COMBO_BLANK_SELECTION);
        else
            m_initialValues.put("StTaskNeedsAttention", nullObject);
        if (ItemPropUtil.hasProperty(taskType, "StTaskAttentionNotes")
            && m_task.getValue(pc.find("StTaskAttentionNotes")) != null)
            m_initialValues.put("StTaskAttentionNotes", m_task.getValue(pc.find("StTaskAttentionNotes")));
        else
            m_initialValues.put("StTaskAttentionNotes", nullObject);
        if (ItemPropUtil.hasProperty(taskType, "StTaskNotes")
            && m_task.getValue(pc.find("StTaskNotes")) != null)
            m_initialValues.put("StTaskNotes", m_task.getValue(pc.find("StTaskNotes")));
        else
            m_initialValues.put("StTaskNotes", nullObject);
        // Comment - this is never from the initial item
        if (ItemPropUtil.hasProperty(taskType, "Comment"))
            m_initialValues.put("Comment", "");
        else
            m_initialValues.put("Comment", nullObject);
    }

    /**
     * Verify that the values entered by the user are legal, (and
     * are not known to cause update errors).
     */
    public boolean verifyInput()
    {
        // we always accept the bulk edit, the user should have entered only legal values
        // note that we can't validate the values without exceptions on bulkEdit anyway
        return true;
    }

    /**
     * Show the work tab for disembodied tasks, tasks with work records
     * and tasks without children.
     */
    protected boolean showWorkTab(Task task)
    {
        // The work tab shows for disembodied tasks, tasks with work records, or tasks with no
        // children.
        if (task.isDisembodied())
            return true;

        // if work records exist, always show the work tab
        if (task.getWorkRecordCount() > 0)
            return true;

        // only show the work tab for WTs
        return task.getChildren().length <=0;
    }

    //----------------------------------------------------------
    // Overridden methods from TaskItemEditor.
    //----------------------------------------------------------

    /**
     * We need to make sure that the internal variable that stores the dummy task
     * is always the one with all the modifications, since the bulkeditor works on
     * multiple instances of the task at once, not on a single one.
     */
    // @todo: maybe it is bad style to ever change internal items
    public void setItem(ViewMember it)
    {
        // The argument is ignored, so the editor always stays bound to the dummy that holds the
        // bulk modifications.
        super.setItem(dummy);
    }

    public void setItem(ViewMember it, boolean readOnly)
    {
        // The same holds here: the dummy replaces the argument, and only readOnly is passed
        // through.
        super.setItem(dummy, readOnly);
    }
}
