/*
 * Lists the users assigned as resources of a task, lets the user change that set, then writes the
 * difference back to the task. createResourcePanel loads every non-deleted user from the task's
 * server as the pool for a picker dialog. It also fills the list model, plus a snapshot copy, from
 * the task's current resources. Add opens the picker and replaces the whole model with its result,
 * and Remove drops the selected row; neither touches the task. Only updateResources(true) does, by
 * comparing the model to the snapshot. setNewItem resets the model and snapshot before rebuilding
 * so nothing carries over from the previous task.
 */
package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//list of current resources, with add and remove buttons.
public class TaskResourcePanel extends JPanel
{
	private Task m_task;

	private Server m_server;

	/**
	 * Non-deleted server users gathered when the panel was built; the add dialog offers them minus
	 * those already listed.
	 */
	private User[] m_allUsers;

	/**
	 * The component whose enclosing window becomes the owner of the add dialog.
	 */
	private Component m_owner;

	//the current resources list
	private DefaultListModel m_model = new DefaultListModel();

	//Items as they were initially displayed.
	private ObjectList m_initial = new ObjectList();

	private JList m_list;

	private JButton m_addButton;

	private JButton m_removeButton;

//Owner required to anchor resources dialog.
	public TaskResourcePanel(Component owner, Task task)
	{
		m_task = task;
		m_owner = owner;
		setLayout(new BorderLayout());

		// Must run before setLabelFor below, since it is what creates m_list.
		JPanel recPanel = createResourcePanel(task);

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION));
		label.setLabelFor(m_list);

		add(label, BorderLayout.NORTH);
		add(recPanel, BorderLayout.CENTER);
	}

	public void setInternalItem(Task item)
	{
		m_task = item;
	}

	public JPanel createResourcePanel(Task task)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		m_server = task.getServer();
		m_server.refreshUsers();

		//all users that are not deleted can be assigned
		User[] users = m_server.getUsers();

      ObjectList temp = new ObjectList();
		for (int i = 0; i < users.length; i++)
		{
			User u = users[i];
			if (!u.isDeleted()) temp.add(u);
		}

		// Example: of five server users with one deleted, temp and m_allUsers hold the other four.
		m_allUsers = new User[temp.size()];
      temp.toArray(m_allUsers);

		// Null entries are left out of both the model and the snapshot, so updateResources never
		// reports them as removed.
		User[] recips = task.getResources();
		for (int i = 0; i < recips.length; i++)
         {
         	User user = recips[i];
			//skip resources that could not be resolved
			if (user != null)
			{
				m_model.addElement(recips[i]);

				//used to see if a change was made.
				m_initial.add(recips[i]);
			}
		}

		m_list = new JList(m_model);
		m_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		m_list.addKeyListener(new KeySelectionManager(m_list));

		JScrollPane pane = new JScrollPane(m_list);
		pane.getViewport().setBackground(m_list.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Assigns m_addButton and m_removeButton, which the selection listener registered below
		// reads.
		JPanel buttons = createButtonPanel();

		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());

		leftPanel.add(pane, BorderLayout.CENTER);

		m_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Remove is enabled only while a row is selected.
				if (m_list.getSelectedIndex() == -1)
				{
					m_removeButton.setEnabled(false);
				} else
				{
					m_removeButton.setEnabled(true);
				}
			}
		});

		panel.add(leftPanel, BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.EAST);
		return panel;
	}

	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());

		m_addButton = ButtonFactory.createButton(Res.getActionInfo(Res.TASK_RESOURCE_ADD_BUTTON_ACTION), null);

		//add button.
		m_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				final NestedDialog dialog;
				final JButton okButton;
				final JButton cancelButton;

            // A one-element array, because the anonymous OK and Cancel listeners can only capture
            // final locals yet must report which button closed the dialog.
            final boolean ok[] = new boolean[]{false};

				//the list to add remaining users.
				ObjectList choosefrom = new ObjectList();

				//add all possible users
            for (int i=0; i < m_allUsers.length; i++)
            {
               choosefrom.add(m_allUsers[i]);
            }

				//users already added.
				ObjectList already = new ObjectList();
				// Example: with A, B and C in the pool and A already listed, the picker offers B
				// and C as available and A as assigned.
				User[] selected = new User[m_model.size()];
				for (int i = 0; i < m_model.size(); i++)
				{
					selected[i] = (User) m_model.elementAt(i);
				}
				for (int i = 0; i < selected.length; i++)
				{
					already.add(selected[i]);
					choosefrom.remove(selected[i]);
				}

            // Passing true for modal is what the code relies on to read ok[0] only after
            // setVisible(true) below returns.
            dialog = createNestedDialog(m_owner, Res.getString(Res.TASK_RESOURCE_DIALOG_TITLE), true);

				final UserListPicker p = new UserListPicker(choosefrom, already, dialog);
				p.setAllText(Res.getActionInfo(Res.USER_PICKER_ALL_LABEL_ACTION));
				p.setSelectedText(Res.getActionInfo(Res.USER_PICKER_ASSIGNED_RESOURCES_LABEL_ACTION));
				p.setAddText(Res.getActionInfo(Res.USER_PICKER_ADD_BUTTON_ACTION));
				p.setRemoveText(Res.getActionInfo(Res.USER_PICKER_REMOVE_BUTTON_ACTION));

				okButton = ButtonFactory.createButton(Res.getActionInfo(Res.OK_BUTTON_ACTION), null);

				okButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ex)
					{
						ok[0] = true;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});

				cancelButton = ButtonFactory.createButton(Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);

				cancelButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ex)
					{
						ok[0] = false;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});

				// OK takes Cancel's preferred, minimum and maximum sizes so both buttons match.
				okButton.setPreferredSize(cancelButton.getPreferredSize());
				okButton.setMinimumSize(cancelButton.getMinimumSize());
				okButton.setMaximumSize(cancelButton.getMaximumSize());

				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());

				Box box = Box.createHorizontalBox();
				box.add(Box.createHorizontalGlue());
				box.add(okButton);
				box.add(Box.createHorizontalStrut(18));
				box.add(cancelButton);
				box.add(Box.createHorizontalGlue());

				Box fullBox = Box.createVerticalBox();

				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(new JSeparator());
				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(p);
				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(box);
				fullBox.add(Box.createVerticalStrut(6));

				panel.add(fullBox, BorderLayout.CENTER);
            dialog.getContentPane().setLayout(new BorderLayout());
				dialog.getContentPane().add(panel, BorderLayout.CENTER);
            dialog.pack();
            dialog.setLocationRelativeTo(dialog);
				dialog.setVisible(true);

				// On Cancel the model is left as it was. On OK the picker's selection replaces the
				// whole list, while m_initial stays the baseline that updateResources compares to.
				if (ok[0])
				{
					User[] ret = p.getSelectedUsers();

					//display the new set.
					m_model.removeAllElements();

					for (int i = 0; i < ret.length; i++)
					{
						User user = ret[i];
						m_model.addElement(user);
					}
				}
			}
		});

		//remove button.
		m_removeButton = ButtonFactory.createButton(Res.getActionInfo(Res.TASK_RESOURCE_REMOVE_BUTTON_ACTION), null);
		m_removeButton.setEnabled(false);

		m_removeButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				User selected = (User) m_list.getSelectedValue();
				if (selected != null)
				{
					m_model.removeElement(selected);
					// Removing the row also drops its selection; the list selection listener
					// enables the button again once another row is picked.
					m_removeButton.setEnabled(false);
				}
			}
		});

		UIUtil.makeSameSize(new JComponent[]
		{ m_addButton, m_removeButton });

		Box vert = Box.createVerticalBox();
		vert.add(m_addButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_removeButton);
		vert.add(Box.createVerticalGlue());

		buttonPanel.add(vert, BorderLayout.NORTH);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));
		return buttonPanel;
	}

	public NestedDialog createNestedDialog(Component component, String title, boolean modal)
	{
		// The nearest window around the component decides which NestedDialog constructor is used.
		// A Frame or Dialog becomes the owner; any other window, or none, gives an ownerless
		// dialog, with null cast to Frame to pick that constructor.
		Window top = UIUtil.findWindow(component);

		if (top == null)
		{
			return new NestedDialog((Frame) null, title, modal);
		} else
		{
			if (top instanceof Frame)
			{
				return new NestedDialog((Frame) top, title, modal);
			} else if (top instanceof Dialog)
			{
				return new NestedDialog((Dialog) top, title, modal);
			} else
			{
				return new NestedDialog((Frame) null, title, modal);
			}
		}
	}

	public void setNewItem(Component owner, Task task)
	{
		removeAll();

		m_task = task;
		m_owner = owner;
		// A fresh model and snapshot are needed because createResourcePanel only appends to them;
		// reusing them would mix the previous task's resources into both.
		m_model = new DefaultListModel();
		m_initial = new ObjectList();

		setLayout(new BorderLayout());

		JPanel recPanel = createResourcePanel(task);

		JLabel label = ButtonFactory.createLabel(Res.getActionInfo(Res.TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION));
		label.setLabelFor(m_list);

		add(label, BorderLayout.NORTH);
		add(recPanel, BorderLayout.CENTER);
	}

	//Returns whether assignments changed; applies the changes when doChange is true.
	public boolean updateResources(boolean doChange)
	{
		// Example: initial A, B and list B, C. A is removed, then C is added, and true is
		// returned. With doChange false nothing is written but true is still returned. The same
		// two users in a different order return false.
		boolean value = false;

		//delete assignments first, then add assignments.
		for (int i = 0; i < m_initial.size(); i++)
		{
			User it = (User) m_initial.get(i);
			if (!m_model.contains(it))
			{
				if (doChange) m_task.removeResource(it);
				value = true;
			}
		}
		for (int j = 0; j < m_model.size(); j++)
		{
			User it = (User) m_model.elementAt(j);
			if (!m_initial.contains(it))
			{
				if (doChange) m_task.addResource(it);
				value = true;
			}
		}
		return value;
	}
}
