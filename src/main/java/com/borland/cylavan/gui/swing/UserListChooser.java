/*
 * Shows a two-list user picker: the left list holds the model's unused users and the right list
 * holds the selected users. Users move between the lists through the Add and Remove buttons, which
 * act on the highlighted rows, or by double-clicking a row. Every move goes to
 * UserListChooserModel first, and fireChanges then rebuilds both lists from it, so the widgets
 * keep no state beyond the current highlight. The setter methods relabel the two labels and
 * buttons after construction.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.UserListChooserModel;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.caltalix.cylavan.gui.utility.StList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class UserListChooser extends JPanel
{
	//--Constants----------------------------------------------------------------

	private static final String ADD_ACTION      = "Add";
	private static final String REMOVE_ACTION   = "Remove";
	private static final String EMPTY_SPACE     = " ";
	private static final String EMPTY           = "";

	//--Member Variables---------------------------------------------------------

	private UserListChooserModel m_model = null;
	private StList               m_selectFromList = null;
	private StList               m_selectedList = null;
	private JLabel               m_all;
	private JLabel               m_selected;
	private JButton              m_addButton;
	private JButton              m_removeButton;

	//--Constructor--------------------------------------------------------------

	public UserListChooser()
	{
		// initialize display
		init();
		// setModel calls fireChanges, which fills both lists, so init must create the lists first.
		setModel(new UserListChooserModel());
	}

	//--Public Methods-----------------------------------------------------------

	/** Returns the model for this editor */
	public UserListChooserModel getModel()
	{
		return m_model;
	}

	/** Sets the model for this editor */
	public void setModel(UserListChooserModel model)
	{
		m_model = model;
		fireChanges();
	}

	/** Sets the list of all User objects and an optional list of
	 *  those users already selected, if any. This method also resets
	 *  the lists.
	 */
	public void initializeUsers(User[] all, User[] selected)
	{
		m_model.initializeUsers(all, selected);
		fireChanges();
	}

	//--Private Methods------------------------------------------------------

	/** Initialize the display */
	private void init()
	{
		// create the lists
		m_selectFromList = new StList()
		{
			// Returning false lets focus traversal keys move focus out of the list instead of the
			// list keeping them.
			public boolean isManagingFocus()
			{
				return false;
			}
		};
		m_selectFromList.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (UIUtil.isDoubleClick(e))
					{
						// JList returns the nearest row for a point below the last item, and -1
						// only when the list is empty, so double-clicking blank space under three
						// users moves the third one.
						int row = m_selectFromList.locationToIndex(e.getPoint());
						if (row != -1)
						{
							User user = (User) m_selectFromList.getModel().getElementAt(row);
							m_model.addSelectedUser(user);

							// make changes visible
							fireChanges();
						}
					}
				}
			});

		m_selectedList = new StList()
		{
			public boolean isManagingFocus()
			{
				return false;
			}
		};
		m_selectedList.addMouseListener(
					new MouseAdapter()
					{
							public void mouseClicked(MouseEvent e)
							{
									if (UIUtil.isDoubleClick(e))
									{
											int row = m_selectedList.locationToIndex(e.getPoint());
										if (row != -1)
										{
												User user = (User) m_selectedList.getModel().getElementAt(row);
												m_model.removeSelectedUser(user);

												// make changes visible
												fireChanges();
										}
									}
							}
					});

		// Multiple-interval selection lets one Add or Remove press move several users at once.
		m_selectedList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Rows show the model's display name for each User rather than the object's default
		// string.
		m_selectedList.setCellRenderer(new DisplayNameRenderer());

			m_selectFromList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_selectFromList.setCellRenderer(new DisplayNameRenderer());

		// create and add the components
		Box box = Box.createHorizontalBox();

		box.add(Box.createHorizontalStrut(6));
		// The label is kept in m_all so setAllText can relabel it later; setLabelFor makes the
		// label's mnemonic move focus to the list.
		box.add(createListPanel(m_selectFromList,
			m_all = ButtonFactory.createLabel(Res.getActionInfo(Res.USER_PICKER_AVAILABLE_USERS_LABEL_ACTION))));
		m_all.setLabelFor(m_selectFromList);
		box.add(Box.createHorizontalStrut(6));
		box.add(createButtonPanel());
		box.add(Box.createHorizontalStrut(6));
		box.add(createListPanel(m_selectedList,
			m_selected = ButtonFactory.createLabel(Res.getActionInfo(Res.USER_PICKER_SELECTED_USERS_LABEL_ACTION))));

		m_selected.setLabelFor(m_selectedList);

		box.add(Box.createHorizontalStrut(6));

		setLayout(new BorderLayout());

		add(box, BorderLayout.CENTER);
	}

	/** Apply changes to the UserListChooserModel by transferring
	 *  the unused and selected users from the model to the list widgets.
	 */
	private void fireChanges()
	{
		// setListData replaces the contents, so any highlighted rows are cleared after every
		// change.
		m_selectFromList.setListData(m_model.getUnusedUsers());
		m_selectedList.setListData(m_model.getSelectedUsers());
	}

	/** Create the button panel between (but independent of) the two lists */
	private JPanel createButtonPanel()
	{
		// create the main panel
		JPanel ret = new JPanel();
		ret.setLayout(new BorderLayout());

		// create and add the buttons
		m_addButton = ButtonFactory.createButton(Res.getActionInfo(Res.USER_LIST_PICKER_ADD_BUTTON_ACTION), null);
		// The action is added as a listener, not through setAction, so its name does not change
		// the button's label, which comes from ButtonFactory.
		m_addButton.addActionListener(new AddAction());

		m_removeButton = ButtonFactory.createButton(Res.getActionInfo(Res.USER_LIST_PICKER_REMOVE_BUTTON_ACTION), null);
		m_removeButton.addActionListener(new RemoveAction());

		// Both buttons are given the same size so they line up in one column; the setters repeat
		// this after relabelling.
		UIUtil.makeSameSize(new JComponent[]{ m_addButton, m_removeButton });

			// create a box to store the buttons
		JLabel label = new JLabel(EMPTY);
		label.setBorder(BorderFactory.createEmptyBorder(0,6,6,6));

		Box box = Box.createVerticalBox();
			box.add(label);
			// Glue above and below the buttons centres them vertically, with an 18 pixel gap
			// between them.
			box.add(Box.createVerticalGlue());
			box.add(m_addButton);
			box.add(Box.createVerticalStrut(18));
			box.add(m_removeButton);
			box.add(Box.createVerticalGlue());

			// add the box to the panel
			Box row = Box.createHorizontalBox();
			// Glue on both sides centres the button column horizontally in the panel.
			row.add(Box.createHorizontalGlue());
			row.add(box);
			row.add(Box.createHorizontalGlue());
			ret.add(row, BorderLayout.CENTER);

		return ret;
	}

	private JPanel createListPanel(Component list, JLabel label)
	{
		JPanel ret = new JPanel();
		ret.setLayout(new BorderLayout());

		label.setBorder(BorderFactory.createEmptyBorder(0,6,6,6));
		ret.add(label, BorderLayout.NORTH);

		JScrollPane pane = new JScrollPane(list);
		// A 200 by 200 preferred and minimum size keeps each list from collapsing when the panel
		// shrinks.
		pane.setPreferredSize(new Dimension(200, 200));
		pane.setMinimumSize(new Dimension(200, 200));
		// The viewport gets the list's background, so the empty area under the last row looks like
		// part of the list.
		pane.getViewport().setBackground(list.getBackground());
		ret.add(pane, BorderLayout.CENTER);

		return ret;
	}

	//--Inner Classes------------------------------------------------------------

	/** Transfers selected User objects from the unused list
	 *  to the selected list
	 */
	private class AddAction extends AbstractAction
	{
		public AddAction()
		{
			super(ADD_ACTION);
		}

		public void actionPerformed(ActionEvent e)
		{
			// Add and Remove take the two locks in the same order, so neither can hold one lock
			// while waiting for the other.
			synchronized(m_selectFromList)
			{
				synchronized(m_selectedList)
				{
					// The list model is replaced only in fireChanges, after the loop, so these
					// indices stay valid while users are moved.
					int[] rows = m_selectFromList.getSelectedIndices();
					ListModel model = m_selectFromList.getModel();
					for (int i = 0; i < rows.length; i++)
					{
						User user = (User) model.getElementAt(rows[i]);
						m_model.addSelectedUser(user);
					}
					// make changes visible
					fireChanges();
				}
			}
		}
	}

	/** Removes selected User objects from the selected list
	 *  and moves them back to the unused list.
	 */
	private class RemoveAction extends AbstractAction
	{
		public RemoveAction()
		{
			super(REMOVE_ACTION);
		}

		public void actionPerformed(ActionEvent e)
		{
			synchronized(m_selectFromList)
			{
				synchronized(m_selectedList)
				{
					// As in AddAction, the indices refer to the list contents from before this
					// change, because the list is only rebuilt after the loop.
					int[] rows = m_selectedList.getSelectedIndices();
					ListModel model = m_selectedList.getModel();
					for (int i = 0; i < rows.length; i++)
					{
						User user = (User) model.getElementAt(rows[i]);
						m_model.removeSelectedUser(user);
					}
					// make changes visible
					fireChanges();
				}
			}
		}
	}

	public void setAllText(ActionInfo info)
	{
		ButtonFactory.configureLabel(m_all, info);
	}

	public void setSelectedText(ActionInfo info)
	{
		ButtonFactory.configureLabel(m_selected, info);
	}

	public void setAddText(ActionInfo info)
	{
		ButtonFactory.configureButton(m_addButton, info);
		// A new label can change a button's width, so the pair is made the same size again.
		UIUtil.makeSameSize(new JComponent[]{ m_addButton, m_removeButton });
	}

	public void setRemoveText(ActionInfo info)
	{
		ButtonFactory.configureButton(m_removeButton, info);
		UIUtil.makeSameSize(new JComponent[]{ m_addButton, m_removeButton });
	}

	/** Cell renderer that retrieves user display names from
	 *  the chooser model.
	 */
	private class DisplayNameRenderer extends DefaultListCellRenderer
	{
		public DisplayNameRenderer()
		{
			// do nothing
		}

		public Component getListCellRendererComponent(JList list, Object value,
		  int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass sets colours, font and text from the value's toString; only User
			// values then get their model-supplied name.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if(value instanceof User)
			{
				setText(m_model.getUserName((User)value));
			}

			return this;
		}
	}
}
