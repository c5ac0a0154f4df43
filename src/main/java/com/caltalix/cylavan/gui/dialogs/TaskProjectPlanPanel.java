/*
 * Shows read-only project plan details of a task (task type, WBS code, constraint type and date,
 * plan file name, unique ID, last update) plus one editable Replicated checkbox. The constructor
 * and setNewItem set m_task first, because createTopPanel, createMiddlePanel and createBottomPanel
 * all read it. Those three must run before the makeSameSize calls, since they are what assign the
 * label and field members being sized. The checkbox state is snapshotted when the bottom panel is
 * built, and updateReplicated compares against that snapshot to report or apply a change.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Task;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//the project plan panel
public class TaskProjectPlanPanel extends JPanel
{
	private static final String EMPTY = "";
	private static final String EMPTY_SPACE = " ";

	private Task m_task;

	/**
	 * Replicated value read from the task when the bottom panel was last built; the baseline for
	 * updateReplicated.
	 */
	private boolean m_initRep;

	private JLabel m_taskTypeLabel;

	private JLabel m_wbsLabel;

	private JLabel m_typeLabel;

	private JLabel m_dateLabel;

	private JLabel m_uniqueIDLabel;

	private JLabel m_lastUpdatedLabel;

	private JTextField m_taskType;

	private JTextField m_wbs;

	private JTextField m_type;

	private JTextField m_date;

	private JTextField m_file;

	private JTextField m_uniqueID;

	private JTextField m_lastUpdated;

	private JCheckBox m_replicated;

	public TaskProjectPlanPanel(Task task)
	{
		m_task = task;

		setLayout(new BorderLayout());

		// The three panels are stacked with 12-pixel gaps, and the trailing vertical glue takes
		// any extra height so they stay packed at the top.
		JPanel top = createTopPanel();
		JPanel middle = createMiddlePanel();
		JPanel bottom = createBottomPanel();

		Box vert = Box.createVerticalBox();
		vert.add(top);
		vert.add(Box.createVerticalStrut(12));
		vert.add(middle);
		vert.add(Box.createVerticalStrut(12));
		vert.add(bottom);
		vert.add(Box.createVerticalGlue());

		// Fixes the task type field's preferred width at 140 while keeping its height, before all
		// fields are passed to makeSameSize together.
		m_taskType.setPreferredSize(new Dimension(140, m_taskType.getPreferredSize().height));
		UIUtil.makeSameSize(new JComponent[]
		{ m_taskTypeLabel, m_wbsLabel, m_typeLabel, m_dateLabel, m_uniqueIDLabel, m_lastUpdatedLabel });
		UIUtil.makeSameSize(new JComponent[]
		{ m_taskType, m_wbs, m_type, m_date, m_file, m_uniqueID, m_lastUpdated });

		add(vert, BorderLayout.NORTH);
	}

	public void setInternalItem(Task item)
	{
		m_task = item;
	}

	public JPanel createTopPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());

		m_taskTypeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION));

		//get name of task type.
		m_taskType = UIUtil.createDisabledField(m_task.getProperties().TASK_TYPE.getEnumDisplayName(m_task.getMSProjectTaskType()
				.getID()), this);
		m_wbsLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION));
		m_wbs = UIUtil.createDisabledField(m_task.getWBSCode(), this);

		Box box = Box.createHorizontalBox();
		box.add(m_taskTypeLabel);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_taskType);
		box.add(Box.createHorizontalStrut(6));
		box.add(Box.createHorizontalGlue());
		box.add(Box.createHorizontalStrut(6));
		box.add(m_wbsLabel);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_wbs);

		panel.add(box, BorderLayout.NORTH);

		panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		return panel;
	}

	public JPanel createMiddlePanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());

		m_typeLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_TYPE_LABEL_ACTION));

		// Same lookup as the task type: the constraint's ID is mapped to a display name through
		// the CONSTRAINT enum property.
		m_type = UIUtil.createDisabledField(m_task.getProperties().CONSTRAINT.getEnumDisplayName(m_task.getConstraint().getID()),
				this);

		m_dateLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_DATE_LABEL_ACTION));

		// Formatted with SDKDisplayNames.getTimeDisplay, the same formatter used for the
		// last-update time in the bottom panel.
		m_date = UIUtil.createDisabledField(SDKDisplayNames.getTimeDisplay(m_task.getConstraintDate()), this);

		Box box = Box.createHorizontalBox();
		box.add(m_typeLabel);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_type);
		box.add(Box.createHorizontalStrut(6));
		box.add(Box.createHorizontalGlue());
		box.add(Box.createHorizontalStrut(6));
		box.add(m_dateLabel);
		box.add(Box.createHorizontalStrut(6));
		box.add(m_date);

		panel.add(box, BorderLayout.NORTH);

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res
				.getString(Res.CONSTRAINT_TYPE_TITLE_BORDER)), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return panel;
	}

	public JPanel createBottomPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder());

		m_replicated = ButtonFactory.createCheckBox(Res.getActionInfo(Res.TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION), null);
		// Captured here, so each rebuild through setNewItem resets the baseline to the new task's
		// current value.
		m_initRep = m_task.isReplicated();
		m_replicated.setSelected(m_initRep);

		//only top-level tasks may change replication
		if (m_task.getParentID() != -1)
		{
			m_replicated.setEnabled(false);
		}

		//MSP filename
		m_file = UIUtil.createDisabledField(m_task.getMSProjectFileName(), this);

		m_uniqueIDLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION));

		//MSP unique id
		m_uniqueID = UIUtil.createDisabledField(Integer.toString(m_task.getUniqueID()), this);

		m_lastUpdatedLabel = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION));
		//MSP last updated
		m_lastUpdated = UIUtil.createDisabledField(SDKDisplayNames.getTimeDisplay(m_task.getMSProjectLastUpdate()), this);

		Box horiz = Box.createHorizontalBox();
		horiz.add(m_uniqueIDLabel);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(m_uniqueID);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(Box.createHorizontalGlue());
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(m_lastUpdatedLabel);
		horiz.add(Box.createHorizontalStrut(6));
		horiz.add(m_lastUpdated);

		// The checkbox and the unlabelled file name field each get their own row, with the unique
		// ID and last-update pair below them.
		Box box = Box.createVerticalBox();
		box.add(UI.left(m_replicated));
		box.add(Box.createVerticalStrut(6));
		box.add(m_file);
		box.add(Box.createVerticalStrut(6));
		box.add(horiz);

		panel.add(box, BorderLayout.NORTH);

		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Res
				.getString(Res.PROJECT_PLAN_TITLE_BORDER)), BorderFactory.createEmptyBorder(6, 6, 6, 6)));
		return panel;
	}

	public void setNewItem(Task task)
	{
		// Dropping all children first keeps the old task's rows from staying next to the rebuilt
		// ones.
		removeAll();

		// Every label and field member is reassigned by the create methods below, so they all
		// refer to the new task afterwards.
		m_task = task;

		setLayout(new BorderLayout());

		JPanel top = createTopPanel();
		JPanel middle = createMiddlePanel();
		JPanel bottom = createBottomPanel();

		Box vert = Box.createVerticalBox();
		vert.add(top);
		vert.add(Box.createVerticalStrut(12));
		vert.add(middle);
		vert.add(Box.createVerticalStrut(12));
		vert.add(bottom);
		vert.add(Box.createVerticalGlue());

		m_taskType.setPreferredSize(new Dimension(150, m_taskType.getPreferredSize().height));
		UIUtil.makeSameSize(new JComponent[]
		{ m_taskTypeLabel, m_wbsLabel, m_typeLabel, m_dateLabel, m_uniqueIDLabel, m_lastUpdatedLabel });
		UIUtil.makeSameSize(new JComponent[]
		{ m_taskType, m_wbs, m_type, m_date, m_file, m_uniqueID, m_lastUpdated });

		add(vert, BorderLayout.NORTH);
	}

//Returns whether Replicated changed; applies the change when update is true.
	public boolean updateReplicated(boolean update)
	{
		// Example: built with Replicated on, then unticked. updateReplicated(false) only returns
		// true, while updateReplicated(true) also marks the task unreplicated and clears its
		// StTaskGUID value. If the box matches the snapshot, it returns false and writes nothing
		// even when update is true.
		if (m_initRep != m_replicated.isSelected())
		{
			if (update)
			{
				m_task.setReplicated(m_replicated.isSelected());
				if (!m_replicated.isSelected())
				{
					//remove guid
					m_task.setValue(m_task.getType().getProperties().find("StTaskGUID"), "");
				}
			}
			return true;
		} else
			return false;
	}
}
