/*
 * Edits one Task in a tabbed dialog. setNewValues takes the item, snapshots its property values
 * into m_initialValues, then either builds the tabs (addTabs) or rebinds the existing panels
 * (updateTabs). The project-plan, work and dependency tabs are added or removed depending on the
 * task's origin and work state. On save, doUpdateOfValues has each panel apply its edits and
 * records a per-panel flag, and updateItem commits the task when any flag or the caller's change
 * flag is set. The inner actions pass events between panels, and setInitialValues must run before
 * the panels are built because they read m_initialValues.
 */
package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ItemAttachmentPanel;
import com.borland.cylavan.gui.swing.TaskTimePanel;
import com.borland.cylavan.gui.util.Hashtable;
import com.caltalix.cylavan.gui.ItemPropUtil;
import com.caltalix.cylavan.gui.dialogs.CPCItemEditor;
import com.caltalix.cylavan.gui.dialogs.ItemCommentPanel;
import com.caltalix.cylavan.gui.dialogs.ItemCustomPanel;
import com.caltalix.cylavan.gui.dialogs.TaskDependenciesPanel;
import com.caltalix.cylavan.gui.dialogs.TaskGeneralPanel;
import com.caltalix.cylavan.gui.dialogs.TaskNotesPanel;
import com.caltalix.cylavan.gui.dialogs.TaskProjectPlanPanel;
import com.caltalix.cylavan.gui.dialogs.TaskResourcePanel;
import com.caltalix.cylavan.gui.dialogs.TaskWorkPanel;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Task;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.DateTime;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds the current task, its panels and their pending-change flags; the panels are created lazily
 * by the first setNewValues call with a non-null task.
 */
public class TaskItemEditor extends CPCItemEditor {
    /**
	 * auto-generated
	 */
	private static final long serialVersionUID = 1L;
	private static final String ACTUAL_WORK_ACTION_DESC  = "Actual Work";
    private static final String EMPTY = "";
    private static final String ACTUAL_FINISH_ACTION_DESC = "Actual Finish";
    private static final String ADDED_WORK_ACTION_DESC = "Added Work";
    
    /**
     * Task being edited; null after setNewValues(null), in which case the tab pane is emptied.
     */
    private Task m_task;
    private Type taskType;
    /**
     * Tab pane that hosts every panel; a component count of zero tells setNewValues that the
     * panels must be built rather than rebound.
     */
    private JTabbedPane tab;
    
    /**
     * Per-panel change flags set by doUpdateOfValues, cleared by setNewValues, and read by
     * updateItem and isItemDirty.
     */
    private boolean m_attachmentUpdated = false;
    private boolean m_generalUpdated = false;
    private boolean m_resourceUpdated = false;
    private boolean m_workUpdated = false;
    private boolean m_customUpdated = false;
    private boolean m_projectPlanUpdated = false;
    private boolean m_timeUpdated = false;

    private TaskGeneralPanel m_generalPanel;
    private TaskResourcePanel m_resourcePanel;
    private TaskTimePanel m_timePanel;
    /**
     * The work, project-plan and dependency panels are null whenever their tab is not shown, so
     * every use of them is null-checked.
     */
    private TaskWorkPanel m_workPanel = null;
    
    private TaskNotesPanel m_notesPanel;
    private ItemCommentPanel m_commentPanel;
    private ItemCustomPanel m_customPanel;
    private ItemAttachmentPanel m_attachmentPanel;
    private TaskProjectPlanPanel m_projectPlanPanel;
    private TaskDependenciesPanel m_dependPanel;
    
    /**
     * Only the empty tab pane exists after construction; no panel is created until addTabs runs.
     */
    public TaskItemEditor() {
        initTaskEditor();
    }

    @Override
    public void setInternalItem(ViewMember item) {
        m_task = (Task)item;
        m_generalPanel.setInternalItem(m_task);
        m_resourcePanel.setInternalItem(m_task);
        m_timePanel.setInternalItem(m_task);
        if(m_workPanel != null)
        	m_workPanel.setInternalItem(m_task);
        m_notesPanel.setInternalItem(m_task);
        m_customPanel.setInternalItem(m_task);
        m_attachmentPanel.setInternalItem(m_task);
        if(m_projectPlanPanel != null)
        	m_projectPlanPanel.setInternalItem(m_task);
        if(m_dependPanel != null)
        	m_dependPanel.setInternalItem(m_task);
    }
    
    private void initTaskEditor() {
        createTabPanel();
    }

	/**
	 * New items get the generic new-task title; others get a title formatted with the task number,
	 * e.g. number 42 fills the key's placeholder with 42.
	 */
	protected String getItemText(Item item) {
        Task task = (Task)item;
        String title = Res.getString(Res.NEW_TASK_DIALOG_TITLE); 
        if(!item.isNew()) {
            title = Res.formatKey(Res.TASK_BASIC_DIALOG_TITLE, new Object[] { new Integer(task.getNumber()) } ); 
        }
        return title;
    }
    
    public void createTabPanel() {
        tab = new JTabbedPane();
        add(tab, BorderLayout.CENTER);
    }
    
    /**
     * Builds the tabs in the order Task, Resources, Project Plan (MSP only), Time, Work (when
     * showWorkTab allows), Dependencies (MSP only), Notes, Custom, Attachments, Comment;
     * updateTabs depends on this order for its insert indices.
     */
    public void addTabs(Task task) {
        String subTask = getParentTaskName(task);
        // Origin is read from m_task rather than the parameter; setNewValues assigns m_task = task
        // before calling here, so both are the same task.
        boolean isMSP = (m_task.getOrigin().getID() == Task.Origin.MSPROJECT.getID());
        
        // The general panel is seeded from m_initialValues, which setInitialValues filled just
        // before; keys missing from the task type hold nullObject.
        m_generalPanel = new TaskGeneralPanel(m_task, 
				                              m_initialValues.get("StTaskName"),
											  m_initialValues.get("StTaskMilestone"),
											  m_initialValues.get("StTaskDuration"),
											  m_initialValues.get("StTaskPercentComplete"),
											  m_initialValues.get("StTaskNeedsAttention"),
											  m_initialValues.get("StTaskAttentionNotes"),
											  subTask,
											  isMSP);
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        // Status changes in the general panel fire FinishAction, which sets or clears the actual
        // finish date on the time panel.
        m_generalPanel.setStatusListener(new FinishAction());
        tab.addTab(Res.getString(Res.TASK_TAB_NAME),  m_generalPanel); 
        
        m_resourcePanel = new TaskResourcePanel(TaskItemEditor.this, task);
        m_resourcePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.RESOURCES_TAB_NAME), m_resourcePanel); 
        
        if(isMSP) {
            m_projectPlanPanel = new TaskProjectPlanPanel(task);
            m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
            tab.addTab(Res.getString(Res.PROJECT_PLAN_TAB_NAME), m_projectPlanPanel);
        }
        else {
        	m_projectPlanPanel = null;
        }
        
        m_timePanel = new TaskTimePanel(task, isMSP);
        m_timePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.TIME_TAB_NAME), m_timePanel); 

        if(showWorkTab(task)) {
        	m_workPanel = new TaskWorkPanel(TaskItemEditor.this, task);
        	m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	m_workPanel.setWorkListener(new WorkAction());
        	m_workPanel.setAddWorkListener(new AddWorkAction());
            tab.addTab(Res.getString(Res.WORK_TAB_NAME), m_workPanel); 
        }
        else {
        	m_workPanel = null;
        }
        
        if(isMSP) {
        	m_dependPanel = new TaskDependenciesPanel(task);
        	m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	tab.addTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), m_dependPanel);
        }
        else {
        	m_dependPanel = null;
        }

        m_notesPanel = new TaskNotesPanel(m_task,
                							m_initialValues.get("StTaskNotes"),
        									isMSP);
        m_notesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.NOTES_TAB_NAME), m_notesPanel);

        m_customPanel = new ItemCustomPanel(task, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.CUSTOM_TAB_NAME), m_customPanel); 
        
        m_attachmentPanel = new ItemAttachmentPanel(task);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.ATTACHMENTS_TAB_NAME), m_attachmentPanel);

        // The comment panel shows the task's current Comment value, while the initial value stored
        // for Comment is the empty string.
        m_commentPanel = new ItemCommentPanel(task.getValue(task.getType().getProperties().find("Comment")));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        tab.addTab(Res.getString(Res.COMMENT_TAB_NAME), m_commentPanel); 

        // Each time the Work tab becomes selected, adding work is allowed only for a task that is
        // neither finished nor closed in an editor that is not read-only.
        tab.addChangeListener(new ChangeListener() {
			
		    @Override
		    public void stateChanged(ChangeEvent ev) {
		    	if(tab.getSelectedComponent() instanceof TaskWorkPanel) {
		    		if(m_workPanel != null) {
		    			if(m_generalPanel.isFinishedOrClosed()) {
		    				m_workPanel.enableAdd(false);
		    			}
		    			else if(!isReadOnly()){
		    				m_workPanel.enableAdd(true);
		    			}
		    			else {
		        			m_workPanel.enableAdd(false);
		    			}
		    		}
		    	}
		    }
		});
    }
    
    /**
     * Reuses the permanent panels and creates, rebinds or removes the optional ones. With MSP and
     * work the indices run Task 0, Resources 1, Project Plan 2, Time 3, Work 4, Dependencies 5;
     * without MSP, Work lands at 3.
     */
    public void updateTabs(Task task) {
        String subTask = getParentTaskName(task);
        
        boolean isMSP = (m_task.getOrigin().getID() == Task.Origin.MSPROJECT.getID());
        
        m_generalPanel.setNewItem(m_task,
                					m_initialValues.get("StTaskName"),
									m_initialValues.get("StTaskMilestone"),
									m_initialValues.get("StTaskDuration"),
									m_initialValues.get("StTaskPercentComplete"),
									m_initialValues.get("StTaskNeedsAttention"),
									m_initialValues.get("StTaskAttentionNotes"),subTask,
									isMSP);
        m_generalPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        m_resourcePanel.setNewItem(TaskItemEditor.this, task);
        m_resourcePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        // Project plan is handled first so that the later Work and Dependencies insert indices can
        // count on it being present for MSP tasks.
        if(isMSP) {
        	if(m_projectPlanPanel == null) {
        		m_projectPlanPanel = new TaskProjectPlanPanel(task);
        		m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	}
        	else {
        		m_projectPlanPanel.setNewItem(task);
        	    m_projectPlanPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	}
        	// indexOfComponent returns -1 when the panel is not in the pane, so a tab is inserted
        	// only once.
        	if(tab.indexOfComponent(m_projectPlanPanel) == -1) {
        		tab.insertTab(Res.getString(Res.PROJECT_PLAN_TAB_NAME), null, m_projectPlanPanel, null, 2);
        	}
        }
        else {
        	if(m_projectPlanPanel != null && tab.indexOfComponent(m_projectPlanPanel) != -1) {
        		tab.remove(m_projectPlanPanel);
        	}
        	m_projectPlanPanel = null;
        }
        
        m_timePanel.setNewItem(task, isMSP);
        m_timePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        if(showWorkTab(task)) {
    		if(m_workPanel == null) {
    			m_workPanel = new TaskWorkPanel(TaskItemEditor.this, task);
    			m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    			m_workPanel.setWorkListener(new WorkAction());
    			m_workPanel.setAddWorkListener(new AddWorkAction());
    		}
    		else {
        		m_workPanel.setNewItem(TaskItemEditor.this, task);
        		m_workPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    		}
    		
    		// Work follows Time, which sits at 3 when the project plan tab exists and at 2
    		// otherwise, hence index 4 or 3.
    		if(tab.indexOfComponent(m_workPanel) == -1) {
    			if(isMSP) {
            		tab.insertTab(Res.getString(Res.WORK_TAB_NAME), null, m_workPanel, null, 4); 
    			}
    			else {
            		tab.insertTab(Res.getString(Res.WORK_TAB_NAME), null, m_workPanel, null, 3); 
    			}
    		}
    	}
    	else {
    		if(m_workPanel != null && tab.indexOfComponent(m_workPanel) != -1) {
	    		tab.remove(m_workPanel);
	    	}
    		m_workPanel = null;
    	}
        
        if(isMSP) {
        	if(m_dependPanel == null) {
        		m_dependPanel = new TaskDependenciesPanel(task);
        		m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	}
        	else {
        		m_dependPanel.setNewItem(task);
        		m_dependPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        	}
        	if(tab.indexOfComponent(m_dependPanel) == -1) {
        		// Dependencies only appear for MSP tasks, so they follow Work at 5, or follow Time
        		// at 4 when there is no work tab.
        		if(showWorkTab(task)) {
        			tab.insertTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), null, m_dependPanel, null, 5); 
        		}
        		else {
        			tab.insertTab(Res.getString(Res.DEPENDENCIES_TAB_NAME), null, m_dependPanel, null, 4); 
        	}
        	}
        }
        else {
        	if(m_dependPanel != null && tab.indexOfComponent(m_dependPanel) != -1) {
        		tab.remove(m_dependPanel);
        	}
        	m_dependPanel = null;
        }
        
        m_notesPanel.setNewItem(m_task, m_initialValues.get("StTaskNotes"), isMSP);
        m_notesPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        m_customPanel.setNewItem(task, this);
        m_customPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        
        m_attachmentPanel.setNewItem(task);
        m_attachmentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

        m_commentPanel.setNewItem(task.getValue(task.getType().getProperties().find("Comment")));
        m_commentPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /* (non-Javadoc)
	 * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#setInitialValues()
	 */
	@Override
	public void setInitialValues() {
        // Without a task the map is left as is; setNewValues has already cleared it.
        if(m_task == null) {
            return;
        }

        taskType = m_task.getType();
        PropertyCollection pc = taskType.getProperties();

        // For each key, the task's current value is stored, or nullObject when the task type lacks
        // the property, so that setChangedValue can skip writing it.
        if(ItemPropUtil.hasProperty(taskType, "StTaskName")) {
            m_initialValues.put("StTaskName", m_task.getValue(pc.find("StTaskName")));
        }
        else {
        	m_initialValues.put("StTaskName", nullObject);
        }
        
        if(ItemPropUtil.hasProperty(taskType, "StTaskMilestone")) {
            m_initialValues.put("StTaskMilestone", m_task.getValue(pc.find("StTaskMilestone")));
        }
        else {
        	m_initialValues.put("StTaskMilestone", nullObject);
        }

        if(ItemPropUtil.hasProperty(taskType, "StTaskDuration")) {
            m_initialValues.put("StTaskDuration", m_task.getValue(pc.find("StTaskDuration")));
        }
        else {
        	m_initialValues.put("StTaskDuration", nullObject);
        }
        if(ItemPropUtil.hasProperty(taskType, "StTaskPercentComplete")) {
            m_initialValues.put("StTaskPercentComplete", m_task.getValue(pc.find("StTaskPercentComplete")));
        }
        else {
        	m_initialValues.put("StTaskPercentComplete", nullObject);
        }
        if(ItemPropUtil.hasProperty(taskType, "StTaskNeedsAttention")) {
            m_initialValues.put("StTaskNeedsAttention", m_task.getValue(pc.find("StTaskNeedsAttention")));
        }
        else {
        	m_initialValues.put("StTaskNeedsAttention", nullObject);
        }
        if(ItemPropUtil.hasProperty(taskType, "StTaskAttentionNotes")) {
            m_initialValues.put("StTaskAttentionNotes", m_task.getValue(pc.find("StTaskAttentionNotes")));
        }
        else {
        	m_initialValues.put("StTaskAttentionNotes", nullObject);
        }
        if(ItemPropUtil.hasProperty(taskType, "StTaskNotes")) {
            m_initialValues.put("StTaskNotes", m_task.getValue(pc.find("StTaskNotes")));
        }
        else {
        	m_initialValues.put("StTaskNotes", nullObject);
        }
        if(ItemPropUtil.hasProperty(taskType, "Comment")) {
        	// Comment starts as the empty string rather than the stored value, so any text entered
        	// in the comment panel differs from the initial value.
        	m_initialValues.put("Comment", EMPTY);
        }
        else {
        	m_initialValues.put("Comment", nullObject);
        }
    }

    /* (non-Javadoc)
	 * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#getSetValues()
	 */
	@Override
	public Hashtable getSetValues() {
        // Reads the current panel contents under the same keys as setInitialValues; returns an
        // empty table when no task is loaded.
        Hashtable setValues = new Hashtable();

        if(m_task == null) {
            return setValues;
        }

        setValues.put("StTaskName", m_generalPanel.getTaskName());
        setValues.put("StTaskDuration", m_generalPanel.getDuration());
        setValues.put("StTaskMilestone", m_generalPanel.getMilestone());
        setValues.put("StTaskPercentComplete", m_generalPanel.getPercent());
        setValues.put("StTaskNeedsAttention", m_generalPanel.getNeed());
        setValues.put("StTaskAttentionNotes", m_generalPanel.getNotes());

        setValues.put("StTaskNotes", m_notesPanel.getNotes());

        setValues.put("Comment", m_commentPanel.getComment());

        return setValues;
    }
    
    @Override
	protected void setNewValues(ViewMember item) {
        Task task = null;
        if(item != null) {
            task = (Task)item;
            // New tasks get both estimated start and estimated finish set to the current moment.
            if (task.isNew()) {
              DateTime now = new DateTime();
              task.setDateTimeValue(task.getType().getProperties().find("StTaskEstimatedStart"), now);
              task.setDateTimeValue(task.getType().getProperties().find("StTaskEstimatedFinish"), now);
            }
            task.getServer().refreshUsers();
        }
    	m_task = task;	
    	
        // Flags are cleared so that changes from the previous item do not trigger an update of
        // this one.
        m_attachmentUpdated = false;
        m_generalUpdated = false;
        m_resourceUpdated = false;
        m_workUpdated = false;
        m_customUpdated = false;
        m_projectPlanUpdated = false;
        m_timeUpdated = false;

        m_initialValues.clear();

        setInitialValues();
        
    	// A null item empties the pane; the next non-null item then finds zero components and goes
    	// through addTabs again.
    	if(task == null) {
    		tab.removeAll();
    	}
    	else {
    		if(tab.getComponentCount() == 0) {
    			addTabs(task);
    		}
    		else {
    			updateTabs(task);
    		}
    	}

    	tab.revalidate();
    	tab.repaint();
    }

    @Override
	protected ViewMember getCurrentItem() {
        return m_task;
    }

    @Override
	public void setChangedValue(Object key, Object value) {
        if(!value.equals(nullObject)) {
            m_task.setValue(m_task.getType().getProperties().find((String)key), value);
        }
    }

    /* (non-Javadoc)
	 * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#updateItem(boolean)
	 */
	@Override
	public boolean updateItem(boolean changed) {
        if(changed || m_attachmentUpdated || m_generalUpdated ||
        		m_resourceUpdated || m_workUpdated ||
        		m_customUpdated || m_projectPlanUpdated || m_timeUpdated) {
        	m_task.update();
            m_currentItemChanged = true;
        }
        return true;
    }

    /* (non-Javadoc)
	 * @see com.caltalix.cylavan.gui.dialogs.CPCItemEditor#doUpdateOfValues(boolean)
	 */
	@Override
	public boolean doUpdateOfValues(boolean doChange) {
        m_generalUpdated = m_generalPanel.updateTaskFlow(doChange);
        m_resourceUpdated = m_resourcePanel.updateResources(doChange);
        if(m_projectPlanPanel != null)
        	m_projectPlanUpdated = m_projectPlanPanel.updateReplicated(doChange);
        m_timeUpdated = m_timePanel.updateTaskTime(doChange);
        if(m_workPanel != null)
        	m_workUpdated = m_workPanel.updateWorkRecords(doChange);
        m_attachmentUpdated = m_attachmentPanel.updateAttachments(doChange);
        m_customUpdated = m_customPanel.updateCustomProps(doChange);
        return(super.doUpdateOfValues(doChange));
    }
    
    @Override
	public boolean isItemDirty() {
    	if(!m_attachmentUpdated && !m_generalUpdated && !m_resourceUpdated
	    		 && !m_workUpdated && !m_customUpdated && !m_projectPlanUpdated
	    		 && !m_timeUpdated) {
    		return false;
    	}
    	return true;
    }

    @Override
	public boolean verifyInput() {
    	boolean proceed = true;
    	proceed = m_generalPanel.verifyName();
    	if(!proceed)
    		tab.setSelectedIndex(0);
    	if(proceed) {
        	proceed = m_customPanel.verifyRequired();
        	if(!proceed) {
        		tab.setSelectedComponent(m_customPanel);
        	}
    	}
    	if(proceed) {
        	proceed = m_timePanel.verifyPlanTime();
        	if(!proceed) {
        		tab.setSelectedComponent(m_timePanel);
        	}
    	}
    	return proceed;
    }
    
    /**
     * Keeps the actual finish date in step with the general panel's status: set to now when
     * finished or closed, otherwise replaced by a DateTime built from 0.0.
     */
    private class FinishAction extends AbstractAction {
		/**
		 * auto-generated
		 */
		private static final long serialVersionUID = 1L;

		public FinishAction() {
            super(ACTUAL_FINISH_ACTION_DESC);
        }
        
        @Override
        public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
        	if(m_generalPanel.isFinishedOrClosed()) {
        		m_timePanel.setActualFinish(new DateTime(new Date()));
        	}
        	else {
        		m_timePanel.setActualFinish(new DateTime(0.0));
        	}
        }
    }
    
    /**
     * After work records change, copies the earliest start of work and the total hours worked into
     * the time panel's actual values.
     */
    private class WorkAction extends AbstractAction {
		/**
		 * auto-generated
		 */
		private static final long serialVersionUID = 1L;

		public WorkAction() {
            super(ACTUAL_WORK_ACTION_DESC);
        }
        
        @Override
        public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
        	m_timePanel.setActualStart(m_workPanel.getStartOfWork());
        	m_timePanel.setActualHours(m_workPanel.getTotalHoursWorked());
        }
    }
    
    /**
     * Tells the general panel that work was added so it can react in its own fields.
     */
    private class AddWorkAction extends AbstractAction {
		/**
		 * auto-generated
		 */
		private static final long serialVersionUID = 1L;

		public AddWorkAction() {
            super(ADDED_WORK_ACTION_DESC);
        }
        
        @Override
        public void actionPerformed(@SuppressWarnings("unused") ActionEvent e) {
        	m_generalPanel.workAdded();
        }
    }

    /**
     * Returns the parent task's name, or an empty string when the parent ID is -1. A new task's
     * parent is looked up among the folder's items of the same type, with an empty string when
     * none matches. A saved task's parent name comes from the server catalog.
     */
    private String getParentTaskName(Task task) {
        Property nameprop = task.getType().getProperties().find("StTaskName");
        int id = task.getParentID();
        if(id == -1)
            return EMPTY;
        if(task.isNew()) {
            // A new task is not yet on the server, so its parent is found by scanning the sibling
            // items for a matching ID, e.g. parent ID 17 matches the item whose getItemID is 17.
            Item[] others = (Item[])task.getParentFolder().getItems((Task.Type)task.getType()).toArray(new Item[0]);
            Item parent = null;
            for(int i = 0; i < others.length; ++i) {
                if(id == others[i].getItemID()) {
                    parent = others[i];
                    break;
                }
            }
            if(parent == null)
                return EMPTY;

            return parent.getStringValue(nameprop);
        }
        return SDKDisplayNames.getPropertyFromCatalog(task.getServer(), id, nameprop.getID(), task.getType(), false);
    }
    
    /**
     * The work tab is shown for new, disembodied or already-worked tasks; otherwise a task with
     * children gets no work tab, and a childless task gets one.
     */
    private boolean showWorkTab(Task task) {
    	if(task.isNew())
    		return true;
    	if(task.isDisembodied())
    		return true;
    	if(task.getWorkRecordCount() > 0)
    		return true;
    	if(task.getChildren().length > 0)
    		return false;
    	return true;
    }
 }
