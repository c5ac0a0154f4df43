/*
 * Provides a tabbed editor for a single Task item inside the enclosing item editor. setNewValues
 * is the entry point: it stores the task, resets the per-panel update flags, snapshots initial
 * property values, and then either builds the tabs with addTabs or refreshes them with updateTabs.
 * doUpdateOfValues later asks each sub-panel to apply its edits and records which ones reported a
 * change. updateItem and isItemDirty read those flags. Inner actions link the panels, so status
 * and work changes in one tab update the time tab or the general tab.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.swing.TaskTimePanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.DateTime;
import com.caltalix.cylavan.gui.ItemPropUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* A CPCItemEditor for detail editing of Task items.
* In the center of the CPCEditor, this class creates and maintains a set
* of tabbed sub-panels specific to the Task item.
*/
public class TaskItemEditor extends CPCItemEditor
{ 
    /**
     * Labels for the three inner actions below; each is passed to the AbstractAction constructor
     * as the action name.
     */
    private static final String ACTUAL_WORK_ACTION_DESC = "Actual Work";
    private static final String         EMPTY = ""; //$NON-NLS-1$
    private static final String ACTUAL_FINISH_ACTION_DESC = "Actual Finish";
        
    private static final String ADDED_WORK_ACTION_DESC = "Added Work";

    /**
    * The global current Task item.
    */
    private Task m_task;

    /**
    * The type of the current Task item.
    */
    private Type taskType;

    /**
     * Per-panel change flags. setNewValues clears them for each new item, doUpdateOfValues fills
     * them from the sub-panels' update results, and updateItem and isItemDirty read them.
     */
    private boolean m_attachmentUpdated = false;
    private boolean m_generalUpdated = false;
    private boolean m_resourceUpdated = false;
    private boolean m_workUpdated = false;
    private boolean m_customUpdated = false;
    private boolean m_projectPlanUpdated = false;
    private boolean m_timeUpdated = false;

    // Task editor sub-panels.
    private TaskGeneralPanel       m_generalPanel;
    private TaskResourcePanel      m_resourcePanel;
    private TaskTimePanel          m_timePanel;
    /**
     * Null whenever the Work tab is not shown for the current task (see showWorkTab); code that
     * touches it checks for null first.
     */
    private TaskWorkPanel           m_workPanel = null;
    private TaskNotesPanel         m_notesPanel;
    private ItemCommentPanel        m_commentPanel;
    private ItemCustomPanel        m_customPanel;
    private ItemAttachmentPanel    m_attachmentPanel;
    private TaskProjectPlanPanel       m_projectPlanPanel;
    private TaskDependenciesPanel       m_dependPanel;
    
    /**
    * A tabbed panel that provides the center panel of the CPCEditor.
    */
    private JTabbedPane tab;
    
    /**
    * The constructor for the class.
    */
    public TaskItemEditor()
    {
        // Only the empty tabbed pane exists after construction; sub-panels are created on the
        // first non-null setNewValues call.
        initTaskEditor();
    }

    /**
    * Method used to initailize the class.
    */
    private void initTaskEditor()
    {
        createTabPanel();
    }

    /**
     * Builds the dialog title: new tasks get a fixed resource string, and existing tasks get a
     * formatted string that includes the task number.
     */
    protected String getItemText( Item item )
    {
        Task task = (Task)item;
        String title = Res.getString( Res.NEW_TASK_DIALOG_TITLE ); //$NON-NLS-1$
        if ( !item.isNew() )
        {
            title = Res.formatKey
            (
                Res.TASK_BASIC_DIALOG_TITLE, //$NON-NLS-1$
                new Object[] { new Integer( task.getNumber() ) }
            );
        }
        return title;
    }
    
    /**
    * Creates the tabbed panels that allow access to the specialized
    * itemEdit panels.
    */
    public void createTabPanel()
    {
        // Create tabbed panel for non-basic item details
        tab = new JTabbedPane();
        // The tabbed pane fills the center of this editor's BorderLayout, and every sub-panel
        // added below lives inside it.
        add(tab, BorderLayout.CENTER);
    }

    /**
    * Adds the sub-panels to the tab array.
    */
    public void addTabs(Task task)
    {
        // Computed once here and passed to the general panel. It is empty when the task has no
        // parent.
        String subTask = getParentTaskName( task );
        // Tasks whose origin equals 1 get the Project Plan and Dependencies tabs and an extra flag
        // on several panels; other tasks do not.
        boolean isMSP = (m_task.getOrigin() == 1);
        // Create panel for basic item details
        m_generalPanel = new TaskGeneralPanel(m_task, m_initialValues.get("StTaskName"),
                                              m_initialValues.get("StTaskMilestone"),
                                              m_initialValues.get("StTaskDuration"),
                                              m_initialValues.get("StTaskPercentComplete"),
                                              m_initialValues.get("StTaskNeedsAttention"),
                                              m_initialValues.get("StTaskAttentionNotes"),
                                              subTask,
                                              isMSP);
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // When the general panel's status changes, FinishAction sets or clears the actual finish
        // date on the time panel, so m_timePanel must exist before any status change fires.
        m_generalPanel.setStatusListener( new FinishAction() );
        tab.addTab(Res.getString(Res.TASK_TAB_NAME), m_generalPanel );

        // Create panel for Resource details
        m_resourcePanel = new TaskResourcePanel(this, task);
        m_resourcePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.RESOURCES_TAB_NAME), m_resourcePanel );

        // Create panel for Project Plan details for MSP Tasks
        if (isMSP)
        {
            // Tab order built here is General 0, Resources 1, Project Plan 2, Time 3, Work 4,
            // Dependencies 5, then Notes, Custom, Attachments, Comment. updateTabs relies on this
            // order for its insert positions.
            m_projectPlanPanel = new TaskProjectPlanPanel( task );
            m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.PROJECT_PLAN_TAB_NAME), m_projectPlanPanel );
        }
        else
        {
            // Cleared so that doUpdateOfValues and updateTabs see that no Project Plan tab exists.
            m_projectPlanPanel = null;
        }
        
        // Create panel for time details
        m_timePanel = new TaskTimePanel(task, isMSP);
        m_timePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.TIME_TAB_NAME), m_timePanel );

        // Create panel for work item detail and work progress 
        if (showWorkTab(task))
        {
            // The work panel reports recorded work through WorkAction, which copies start and
            // hours to the time tab, and added work through AddWorkAction, which notifies the
            // general tab.
            m_workPanel = new TaskWorkPanel(this,task);
            m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            m_workPanel.setWorkListener( new WorkAction() );
            m_workPanel.setAddWorkListener( new AddWorkAction() );
            tab.addTab(Res.getString(Res.WORK_TAB_NAME), m_workPanel );
        }
        else
        {
            // A null work panel also causes the tab change listener and doUpdateOfValues to skip
            // work handling.
            m_workPanel = null;
        }

        // Create panel for Dependencies details
        if (isMSP)
        {
            // Dependencies only exist for origin-1 tasks, the same condition as the Project Plan
            // tab.
            m_dependPanel = new TaskDependenciesPanel( task );
            m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), m_dependPanel );
        }
        else
        {
            m_dependPanel = null;
        }
        
        // Create panel for notes detail
        m_notesPanel = new TaskNotesPanel(m_task, m_initialValues.get("StTaskNotes"), isMSP);
        m_notesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.NOTES_TAB_NAME), m_notesPanel );
        
        // Create panel for Custom details
        m_customPanel = new ItemCustomPanel( task, this );
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel );
        
        // Create panel for attachments details
        m_attachmentPanel = new ItemAttachmentPanel( task );
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel );
        
        // Create panel this file's comment detail
        m_commentPanel = new ItemCommentPanel( task.getValue("Comment"));
        // The comment panel starts from the task's current "Comment" value.
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel );
        
        // When we switch to the work tab, enable or disable adding work based on task status and read-only state.
        tab.addChangeListener( new ChangeListener()
        {
            // Runs on every tab switch but acts only when the newly selected tab is the work
            // panel.
            public void stateChanged( ChangeEvent ev )
            {
                if ( tab.getSelectedComponent() instanceof TaskWorkPanel )
                {
                    if ( m_workPanel != null )
                    {
                        // Adding work is allowed only if the general panel does not report
                        // finished or closed and the editor is not read-only. If either condition
                        // fails, adding is disabled.
                        if ( m_generalPanel.isFinishedOrClosed() )
                            m_workPanel.enableAdd( false );
                        else
                        if ( !isReadOnly() )
                            m_workPanel.enableAdd( true );
                        else
                            m_workPanel.enableAdd( false );
                    }
                }
            }
        } );
    }

    /**
     * Reuses the existing panels by calling setNewItem on them, and creates, inserts or removes
     * only the optional Project Plan, Work and Dependencies tabs as the new task requires.
     */
    public void updateTabs(Task task)
    {
        String subTask = getParentTaskName( task );
        boolean isMSP = (m_task.getOrigin() == 1);
        
        int tindex = tab.getTabCount();
        // Update panel for basic item details
        m_generalPanel.setNewItem( m_task, m_initialValues.get("StTaskName"), 
            m_initialValues.get("StTaskMilestone"), m_initialValues.get("StTaskDuration"), 
            m_initialValues.get("StTaskPercentComplete"),  m_initialValues.get("StTaskNeedsAttention"),
            m_initialValues.get("StTaskAttentionNotes"), subTask, isMSP );
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Update tab for Resource details
        m_resourcePanel.setNewItem( this, task );
        m_resourcePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Update panel for Project Plan details for MSP Tasks
        if (isMSP)
        {
            // A panel may be missing because the previous task did not need it; in that case it is
            // created here rather than reset.
            if ( m_projectPlanPanel == null )
            {
                m_projectPlanPanel = new TaskProjectPlanPanel( task );
                m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            }
            else
            {
                m_projectPlanPanel.setNewItem( task );
                m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            }
            // Inserted at index 2, right after General 0 and Resources 1, and only if it is not
            // already in the pane.
            if  ( tab.indexOfComponent(m_projectPlanPanel) == -1 )
                tab.insertTab(Res.getString(Res.PROJECT_PLAN_TAB_NAME), null, m_projectPlanPanel, null, 2 );
        }
        else
        {
            // The tab is removed and the field is cleared, so later null checks treat the tab as
            // absent.
            if ( m_projectPlanPanel != null )
            {
                if ( tab.indexOfComponent(m_projectPlanPanel) != -1 )
                    tab.remove( m_projectPlanPanel );
            }
            m_projectPlanPanel = null;
        }
        
        // Update panel for time details
        m_timePanel.setNewItem(task, isMSP);
        m_timePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Update tab for work item detail and work progress
        if (showWorkTab(task))
        {
            if ( m_workPanel == null )
            {
                m_workPanel = new TaskWorkPanel(this,task);
                m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
                m_workPanel.setWorkListener( new WorkAction() );
                m_workPanel.setAddWorkListener( new AddWorkAction() );
            }
            else
            {
                m_workPanel.setNewItem( this, task );
                m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            }
            // The insert index depends on whether Project Plan precedes it. For an origin-1 task,
            // Work goes after General, Resources, Project Plan and Time at index 4; otherwise it
            // goes at index 3.
            if  ( tab.indexOfComponent(m_workPanel) == -1 )
            {
                if (isMSP)
                    tab.insertTab(Res.getString(Res.WORK_TAB_NAME), null, m_workPanel, null, 4 );
                else
                    tab.insertTab(Res.getString(Res.WORK_TAB_NAME), null, m_workPanel, null, 3 );
            }
        }
        else
        {
            if ( m_workPanel != null )
            {
                if ( tab.indexOfComponent(m_workPanel) != -1 )
                    tab.remove( m_workPanel );
            }
            m_workPanel = null;
        }

        // update panel for Dependencies details
        if (isMSP)
        {
            if ( m_dependPanel == null )
            {
                m_dependPanel = new TaskDependenciesPanel( task );
                m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            }
            else
            {
                m_dependPanel.setNewItem( task );
                m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            }
            if  ( tab.indexOfComponent(m_dependPanel) == -1 )
            {
                // In the origin-1 case with Work shown, the order is General 0, Resources 1,
                // Project Plan 2, Time 3, Work 4, so Dependencies goes at 5. Without Work it goes
                // at 4.
                if (showWorkTab(task))
                    tab.insertTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), null, m_dependPanel, null, 5 );
                else
                    tab.insertTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), null, m_dependPanel, null, 4 );
            }
        }
        else
        {
            if ( m_dependPanel != null )
            {
                if ( tab.indexOfComponent(m_dependPanel) != -1 )
                    tab.remove( m_dependPanel );
            }
            m_dependPanel = null;
        }
        
        // panel for notes detail
        m_notesPanel.setNewItem( m_task, m_initialValues.get("StTaskNotes"), isMSP );
        m_notesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // Panel for Custom details
        m_customPanel.setNewItem( task, this );
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // panel for attachments details
        m_attachmentPanel.setNewItem( task );
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        // panel this file's comment detail
        m_commentPanel.setNewItem( task.getValue("Comment") );
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

    }
    
    /**
    * Traverses the item and creates a hashtable or initial values for comparison.
    */
    public void setInitialValues()
    {
        // With no current task there is nothing to snapshot, and the map stays empty after the
        // clear in setNewValues.
        if (m_task == null)
            return;
        
        taskType = m_task.getType();

        // Each property is stored with the task's current value only if the task type defines it.
        // Otherwise the nullObject marker is stored, and setChangedValue later ignores that
        // marker.
        if (ItemPropUtil.hasProperty(taskType, "StTaskName"))
            m_initialValues.put("StTaskName", m_task.getValue("StTaskName"));
        else
            m_initialValues.put("StTaskName", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskMilestone"))
            m_initialValues.put("StTaskMilestone", m_task.getValue("StTaskMilestone"));
        else
            m_initialValues.put("StTaskMilestone", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskDuration"))
            m_initialValues.put("StTaskDuration", m_task.getValue("StTaskDuration"));
        else
            m_initialValues.put("StTaskDuration", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskPercentComplete"))
            m_initialValues.put("StTaskPercentComplete", m_task.getValue("StTaskPercentComplete"));
        else
            m_initialValues.put("StTaskPercentComplete", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskNeedsAttention"))
            m_initialValues.put("StTaskNeedsAttention", m_task.getValue("StTaskNeedsAttention"));
        else
            m_initialValues.put("StTaskNeedsAttention", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskAttentionNotes"))
            m_initialValues.put("StTaskAttentionNotes", m_task.getValue("StTaskAttentionNotes"));
        else
            m_initialValues.put("StTaskAttentionNotes", nullObject);

        if (ItemPropUtil.hasProperty(taskType, "StTaskNotes"))
            m_initialValues.put("StTaskNotes", m_task.getValue("StTaskNotes"));
        else
            m_initialValues.put("StTaskNotes", nullObject);

        // Comment is stored as EMPTY rather than the task's value when the type has it, so any
        // non-empty text from the comment panel differs from the initial entry.
        if (ItemPropUtil.hasProperty(taskType, "Comment"))
            m_initialValues.put("Comment", EMPTY);
        else
            m_initialValues.put("Comment", nullObject);
    }

    /**
     * Collects the current panel values under the same keys used in setInitialValues, so the two
     * tables can be compared key by key.
     */
    public Hashtable getSetValues()
    {
        Hashtable setValues = new Hashtable();
        // Returns an empty table, not null, when no task is loaded.
        if (m_task == null)
            return setValues;
        
        setValues.put( "StTaskName", m_generalPanel.getTaskName() );
        setValues.put( "StTaskDuration", m_generalPanel.getDuration() );
        setValues.put( "StTaskMilestone", m_generalPanel.getMilestone());
        setValues.put( "StTaskPercentComplete", m_generalPanel.getPercent() );
        setValues.put( "StTaskNeedsAttention", m_generalPanel.getNeed() );
        setValues.put( "StTaskAttentionNotes", m_generalPanel.getNotes() );
        
        setValues.put( "StTaskNotes", m_notesPanel.getNotes() );

        setValues.put( "Comment", m_commentPanel.getComment() );

        return setValues;
    }
    
    /**
    * Sets the new item, resets the update flags and the hashtable of initial values
    * for comparison, and then creates or updates the tabs for the item.
    * 
    * @param item - Item - The new item.
    */
    protected void setNewValues( Item item )
    {
        Task task = null;
        if (item != null)
        {
            task = (Task)item;
            // A new task gets its estimated start and finish both set to the current time before
            // any panel reads them.
            if (task.isNew())
            {
                DateTime now = new DateTime();
                task.setDateTimeValue("StTaskEstimatedStart", now);
                task.setDateTimeValue("StTaskEstimatedFinish", now);
            }
            // Refreshes the server's user list each time a non-null item is loaded, before the
            // resource panel is built or updated from it.
            task.getServer().refreshUsers();
        }
        
        // Must be assigned before setInitialValues and addTabs or updateTabs run, because all of
        // them read m_task.
        m_task = task;
        
        m_attachmentUpdated = false;
        m_generalUpdated = false;
        m_resourceUpdated = false;
        m_workUpdated = false;
        m_customUpdated = false;
        m_projectPlanUpdated = false;
        m_timeUpdated = false;
        
        // Initial values are rebuilt before the tabs are built, since addTabs and updateTabs pass
        // these values to the general and notes panels.
        m_initialValues.clear();
        setInitialValues();
        // A null item empties the pane, so the next non-null item sees zero components and goes
        // through addTabs rather than updateTabs.
        if( task == null )
        {
            tab.removeAll();
        }
        else
        {
            if( tab.getComponentCount() == 0 )
                addTabs(task);
            else
                updateTabs(task);
        }
        tab.revalidate();
        tab.repaint();
    }
    
    /**
    * Gets the current item being edited in the panel.
    * 
    * @return - Item - The current item.
    */
    protected Item getCurrentItem()
    {
        return m_task;
    }
    
    /**
    * Used to set a new value in the current item.
    * 
    * @param key - Object - The name of the property to update.
    * @param value - Object - The new value for the property.
    */
    public void setChangedValue( Object key, Object value )
    {
        // Values equal to nullObject, which marks a property the task type lacks, are not written
        // to the task.
        if(value.equals(nullObject))
            return;
        else
            m_task.setValue((String)key, value);
    }

    /**
     * Saves the task once if the caller reports a change or any sub-panel flag is set, and marks
     * the current item as changed. It returns true in both branches.
     */
    public boolean updateItem(boolean changed)
    {
        if ( changed || m_attachmentUpdated || m_generalUpdated || m_resourceUpdated || m_workUpdated 
                        || m_customUpdated || m_projectPlanUpdated || m_timeUpdated )
        {
            m_task.update();
            m_currentItemChanged = true;
        }
        return true;
    }

    /**
    * Lets each sub-panel apply its changes and records which of them were updated.
    * 
    * @param doChange - boolean - Passed on to each sub-panel's update.
    * 
    * @return boolean - The result of the superclass update.
    */
    public boolean doUpdateOfValues(boolean doChange )
    {
        // Each sub-panel applies or checks its own edits depending on doChange and returns whether
        // it changed anything. The result overwrites the matching flag.
        m_generalUpdated = m_generalPanel.updateTaskFlow(doChange);
        m_resourceUpdated = m_resourcePanel.updateResources( doChange );
        // Absent optional panels are skipped, so their flags keep the false value set in
        // setNewValues.
        if ( m_projectPlanPanel != null )
            m_projectPlanUpdated = m_projectPlanPanel.updateReplicated(doChange);
        m_timeUpdated = m_timePanel.updateTaskTime(doChange);
        if ( m_workPanel != null )
            m_workUpdated = m_workPanel.updateWorkRecords(doChange);
        m_attachmentUpdated = m_attachmentPanel.updateAttachments( doChange );
        m_customUpdated = m_customPanel.updateCustomProps( doChange );

        // Panel flags are recorded before the superclass update runs, and the superclass result is
        // returned unchanged.
        return super.doUpdateOfValues( doChange );
    }
    
    /**
     * Looks only at the per-panel flags. It returns true if any one of the seven is set.
     */
    public boolean isItemDirty()
    {
        if ( !m_attachmentUpdated && !m_generalUpdated && !m_resourceUpdated && !m_workUpdated 
                        && !m_customUpdated && !m_projectPlanUpdated && !m_timeUpdated )
            return false;
        else
            return true;
    }

    /**
    * Verifies that there is a name for the task, that the custom required
    * fields have values and that the plan time is valid.
    * 
    * @return boolean - true if all checks pass.
    */
    public boolean verifyInput()
    {
        // Runs the checks in order and stops at the first failure, selecting the tab that holds
        // the problem so the user sees it.
        boolean proceed = true;
        // The general panel is always at index 0, so selecting by index shows the name field.
        proceed = m_generalPanel.verifyName();
        if(!proceed)
            tab.setSelectedIndex( 0 );
        if ( proceed )
        {
            // Custom required fields are checked only after the name passes, and the Custom tab is
            // selected by component because its index varies.
            proceed = m_customPanel.verifyRequired();
            if ( !proceed )
                tab.setSelectedComponent(m_customPanel);
        }
        if ( proceed )
        {
            // Plan time is checked last. A failure selects the Time tab, whose index moves when
            // Project Plan is present.
            proceed = m_timePanel.verifyPlanTime();
            if ( !proceed )
                tab.setSelectedComponent(m_timePanel);
        }
        return proceed;

    }

    /**
     * Listener on the general panel's status. It keeps the time panel's actual finish in step with
     * whether the task counts as finished or closed.
     */
    private class FinishAction extends AbstractAction
    {
        public FinishAction()
        {
            super(ACTUAL_FINISH_ACTION_DESC);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // Finished or closed tasks get the current date and time as actual finish; any other
            // status sets it to DateTime(0.0).
            if ( m_generalPanel.isFinishedOrClosed() )
                m_timePanel.setActualFinish( new DateTime( new Date() ) );
            else
                m_timePanel.setActualFinish( new DateTime(0.0) );
        }
    }

    /**
     * Listener on the work panel that copies the derived start of work and total hours worked into
     * the time panel.
     */
    private class WorkAction extends AbstractAction
    {
        public WorkAction()
        {
            super(ACTUAL_WORK_ACTION_DESC);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            m_timePanel.setActualStart( m_workPanel.getStartOfWork() );
            m_timePanel.setActualHours( m_workPanel.getTotalHoursWorked() );
        }
    }

    /**
     * Listener on the work panel that tells the general panel work was added.
     */
    private class AddWorkAction extends AbstractAction
    {
        public AddWorkAction()
        {
            super(ADDED_WORK_ACTION_DESC);
        }
        
        public void actionPerformed(ActionEvent e)
        {
            // The general panel reacts to the added work through its own workAdded method.
            m_generalPanel.workAdded();
        }
    }

    /**
     * Returns the parent task's name, or EMPTY when the task has no parent (ID -1) or when a new
     * task's parent is not found.
     */
    private String getParentTaskName( Task task )
    {        
        Property nameprop = task.getType().propertyForName( "StTaskName" );
        int id = task.getParentID();
        if ( id == -1 )
            return EMPTY;
        
        if ( task.isNew() )
        {
            // A new task's parent is searched for among the items of the same type name in the
            // task's parent folder, matched by item ID. The first match wins.
            Item[] others = task.getParentFolder().getItems( task.getType().getName() );
            Item parent = null;
            for( int i=0; i < others.length; i++ )
            {
                if (id == others[i].getItemID() )
                {
                    parent = others[i];
                    break;
                }
            }
            if ( parent == null )
                return EMPTY;
            else
                return parent.getStringValue( nameprop.getName() );
        }
        else
        {
            // Existing tasks read the parent's name through
            // SDKDisplayNames.getPropertyFromCatalog, using the server, the parent ID and the name
            // property's ID.
            return SDKDisplayNames.getPropertyFromCatalog( task.getServer(), id, nameprop.getID(), task.getType(), false );
        }
    }
    
    /**
     * Decides whether the Work tab appears. New tasks always show it. Disembodied tasks show it
     * only if they have work records. Other tasks show it if they have records, or if they have
     * neither records nor children.
     */
    private boolean showWorkTab( Task task )
    {
        // Example: an existing, non-disembodied task with 0 work records and 2 children returns
        // false. The same task with 1 work record returns true whatever its child count.
        if ( task.isNew() )
            return true;
        else if ( task.isDisembodied() )
        {
            if ( task.getWorkRecordCount() > 0 )
                return true;
            else
                return false;
        }
        else if ( task.getWorkRecordCount() > 0 )
            return true;
        else if ( task.getChildrenCount() > 0 )
            return false;
        else
            return true;
    }

}
