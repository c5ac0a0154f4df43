package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.ItemModel;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.KeySelectionManager;
import com.borland.cylavan.gui.util.ObjectList;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Item;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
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

/**
 * A class that displays a list of users in a JPanel.
 *
 * @see UserListPicker
 */
public class RequirementResponsibilityPanel extends JPanel
{
	private Item m_req;
	private Server m_server;
	private User m_allUsers[];
	private Component m_owner;
	private DefaultListModel m_model = new DefaultListModel();
	private ObjectList m_initial = new ObjectList();
	private JList m_list;
	private ObjectList m_new = new ObjectList();
	private ObjectList m_remove = new ObjectList();
	private JButton m_addButton;
	private JButton m_removeButton;
	
	/**
	 * Constructor for RequirementResponsibilityPanel provide access to the Responsible Panel.
	 * Builds the label and the Responsible panel inside this panel.
	 * @param owner - the owner component.
	 * @param req - the requirement Item.
	 */
	public RequirementResponsibilityPanel(Component owner, Item req)
	{
		m_req = req;
		m_owner = owner;
		setLayout(new BorderLayout());
		JPanel respPanel = createRespPanel(req);
		
		JLabel label = ButtonFactory.createLabel(
			Res.getActionInfo(Res.REQ_RESPONSIBLE_LABEL_ACTION));
		// m_list exists only after createRespPanel has run, so the panel must be built before the
		// label is tied to it.
		label.setLabelFor(m_list);
		add(label,BorderLayout.NORTH);	
		add(respPanel,BorderLayout.CENTER);
	}
	
	/**
	 * Set the internal item pointer.
	 * @param item - the new pointer;
	 */	
	public void setInternalItem(Item item)
	{
		// Only changes the item that updateResponsible writes to; the list and its baseline still
		// come from the item the panel was built with.
		m_req = item;
	}
	
	/**
	 * One row of the responsible list: the user's display name plus the user ID. toString returns
	 * the name, which is what the JList shows.
	 */
	private class Responsible
	{
		private int m_id;
		private String m_name;
		
		public Responsible(String name, int id)
		{
			m_name = name;
			m_id = id;
		}
		
		public String getName()
		{
			return m_name;
		}
		
		public int getID()
		{
			return m_id;
		}
		
		public String toString()
		{
			return m_name;
		}
		
		public boolean equals(Object obj)
		{
			if ( obj instanceof Responsible)
			{
				Responsible att = (Responsible)obj;
				if (att.getName() == m_name && att.getID() == m_id)
				{
					return true;
				}
			}
			return false;
		}
	}	
	
	/**
	 * Method creates the Responsible panel.
	 * 
	 * @param req - the requirement Item used to gather users.
	 * @return - the Panel for display.
	 */
	public JPanel createRespPanel(Item req)
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		m_server = req.getServer();
		
		// The server may have changed users since the
		// last time we cached them. Let's refresh them.
		m_server.refreshUsers();
		
		User users[] = m_server.getUsers();
		ObjectList temp = new ObjectList();
		
		// Only users not marked deleted are offered by the Add picker.
		for (int i = 0; i < users.length; i++)
		{
			User u = users[i];
			if (!u.isDeleted() )
			{
				temp.add(u);
			}
		}
		
		m_allUsers = new User[temp.size()];
		temp.toArray(m_allUsers);
		
		PropertyCollection pc = m_req.getType().getProperties();
		int[] resps = m_req.getIntegerArrayValue(pc.find("ResponsibleIDs"));
		// Two separate Responsible objects per ID: one is shown and edited in the list, the other
		// stays in m_initial as the baseline that updateResponsible compares against.
		for (int i = 0; i < resps.length; i++)
		{
			m_model.addElement(new Responsible(m_server.findUser(resps[i]).getName(),resps[i]));
			m_initial.add(new Responsible(m_server.findUser(resps[i]).getName(),resps[i]));
		}
		
		
		m_list = new JList(m_model);
		// Single selection, so Remove acts on one row at a time.
		m_list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.addKeyListener( new KeySelectionManager(m_list));
		
		JScrollPane pane = new JScrollPane(m_list);
		pane.getViewport().setBackground(m_list.getBackground());
		pane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		JPanel buttons = createButtonPanel();
			
		JPanel leftPanel = new JPanel();
		leftPanel.setLayout(new BorderLayout());      
		leftPanel.add(pane,BorderLayout.CENTER);
		m_list.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Remove is enabled only while a row is selected; -1 means no selection.
				if(m_list.getSelectedIndex()==-1)
				{
					m_removeButton.setEnabled(false);
				}
				else
				{
					m_removeButton.setEnabled(true);
				}
			}
		});		
		
        panel.add(leftPanel,BorderLayout.CENTER);		
		panel.add(buttons,BorderLayout.EAST);
		return panel;
	}

	/**
	 * Method creates the button panel that appears on the EAST side of the panel
	 * 
	 * @return the button panel
	 * @see #createRespPanel(Item)
	 */
	public JPanel createButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
			
		m_addButton = ButtonFactory.createButton(
			Res.getActionInfo(Res.REQUIREMENT_RESPONSIBILITY_ADD_BUTTON_ACTION),null);
		m_addButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e) 
			{
				// One-element array so the anonymous OK and Cancel listeners can set a value that
				// this method reads after the modal dialog returns; a plain local could not be
				// assigned from the inner classes.
				final boolean [] ok = {false};
				ObjectList choosefrom = new ObjectList();
			
				//get all them users
				for (int i = 0; i < m_allUsers.length; i++)
				{
					choosefrom.add(m_allUsers[i]);				
				}
									
				//create and add users from current mode
				ObjectList already = new ObjectList();
				User [] selected = new User[m_model.size()];
				
				for (int i = 0; i < m_model.size(); i++)
				{
					selected[i] = m_server.findUser(((Responsible)m_model.elementAt(i)).getID());
				}
											
				//remove the responsible from the choosefrom already list
				for (int i = 0; i < selected.length; i++)
				{
					already.add(selected[i]);
					choosefrom.remove(selected[i]);
				}
					
				// create the dialog
				final NestedDialog dialog = createNestedDialog(
					m_owner,Res.getString( Res.REQUIREMENT_RESPONSIBLE_DIALOG_TITLE),true);
					
					// create the panel
				final UserListPicker p = new UserListPicker(choosefrom, already, dialog);
									
				p.setAllText(Res.getActionInfo(Res.USER_PICKER_ALL_LABEL_ACTION));
				p.setSelectedText(Res.getActionInfo(Res.USER_PICKER_RESPONSIBLE_LABEL_ACTION));
				p.setAddText(Res.getActionInfo(Res.USER_PICKER_ADD_BUTTON_ACTION));
				p.setRemoveText(Res.getActionInfo(Res.USER_PICKER_REMOVE_BUTTON_ACTION));
									
				// create the OK button
				JButton okButton = ButtonFactory.createButton(
					Res.getActionInfo(Res.OK_BUTTON_ACTION), null);
				okButton.addActionListener(new java.awt.event.ActionListener() 
				{
					public void actionPerformed(ActionEvent ex) 
					{
						ok[0] = true;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
					
				// create the Cancel button
				JButton cancelButton = ButtonFactory.createButton(
					Res.getActionInfo(Res.CANCEL_BUTTON_ACTION), null);
				cancelButton.addActionListener(new java.awt.event.ActionListener() 
				{
					public void actionPerformed(ActionEvent ex) 
					{
						ok[0] = false;
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
						
				// make the ok and cancel buttons the same size
				okButton.setPreferredSize(cancelButton.getPreferredSize());
				okButton.setMinimumSize(cancelButton.getMinimumSize());
				okButton.setMaximumSize(cancelButton.getMaximumSize());
					
				// create the ok/cancel button panel
				JPanel panel = new JPanel();
				panel.setLayout(new BorderLayout());
					
				// create the horizontal Box with button panel in it
				Box box = Box.createHorizontalBox();
				box.add(Box.createHorizontalGlue());
				box.add(okButton);
				box.add(Box.createHorizontalStrut(18));
				box.add(cancelButton);
				box.add(Box.createHorizontalGlue());
						
				// create the vertical Box with horizontal box in it
				Box fullBox = Box.createVerticalBox();
				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(new JSeparator());
				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(p);
				fullBox.add(Box.createVerticalStrut(6));
				fullBox.add(box);
				fullBox.add(Box.createVerticalStrut(6));
					
				// add the vertical box to the panel
				panel.add(fullBox,BorderLayout.CENTER);
							
				// add the panel to the dialog
							
				dialog.getContentPane().setLayout(new BorderLayout());
				dialog.getContentPane().add(panel,BorderLayout.CENTER);
							
				// set dialog location
				dialog.pack();
				dialog.setLocationRelativeTo(dialog);
				// The dialog is modal, so this call blocks until OK or Cancel hides and disposes
				// it; the ok[0] check below runs only afterwards.
				dialog.setVisible(true);
				
				// Only OK changes the list; Cancel leaves ok[0] false and the model untouched. The
				// list is rebuilt wholesale from the picker's selection, so removals made in the
				// picker take effect too.
				if (ok[0])
				{
					User[] ret = p.getSelectedUsers();
													
					m_model.removeAllElements();
					for (int i = 0; i < ret.length; i++)
					{
						User user = ret[i];
						Responsible rec = new Responsible(user.getName(), user.getID());
						m_model.addElement(rec);
					}
				}			
				
			}
			
		});
		
		m_removeButton = ButtonFactory.createButton(
			Res.getActionInfo(Res.REQUIREMENT_RESPONSIBILITY_REMOVE_BUTTON_ACTION),null);
		m_removeButton.setEnabled(false);
		m_removeButton.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				Responsible selected = (Responsible)m_list.getSelectedValue();
				if (selected != null)
				{
					m_model.removeElement(selected);
					// Disabled right away; it is enabled again when the selection listener reports
					// a selected row.
					m_removeButton.setEnabled(false);
				}
			}
		});
		
		UIUtil.makeSameSize(new JComponent[] { m_addButton, m_removeButton });		
					
		Box vert = Box.createVerticalBox();
		vert.add(m_addButton);
		vert.add(Box.createVerticalStrut(6));
		vert.add(m_removeButton);
		vert.add(Box.createVerticalGlue());
		buttonPanel.add(vert,BorderLayout.NORTH);			
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,6,0,0));
		return buttonPanel;
	}

	/**
	 * Method for creating a NestedDialog.
	 * 
	 * @param component
	 * @param title - the string to display for the dialog's title.
	 * @param modal - set the dialog as modal or not.
	 * @return a nested dialog.
	 */
	public NestedDialog createNestedDialog(Component component, String title, boolean modal)
	{
		//used to find the top window for most components.
		
		Window top = UIUtil.findWindow(component);
		// The nested dialog is parented to the enclosing Frame or Dialog when there is one;
		// otherwise it is created without a parent.
		if (top == null)
		{
			return new NestedDialog((Frame) null, title, modal);
		}
		if (top instanceof Frame)
		{
			return new NestedDialog((Frame) top, title, modal);
		}
		if (top instanceof Dialog)
		{
			return new NestedDialog((Dialog) top, title, modal);
		}
		return new NestedDialog((Frame) null, title, modal);

	}
		/**
		 * Rebuilds the whole panel for another item. Every list is replaced so the m_initial
		 * baseline comes from the new item rather than the previous one.
		 */
		public void setNewItem(Component owner, Item req)
		{
			removeAll();
			m_req = req;
			m_owner = owner;
			m_model = new DefaultListModel();
			m_initial = new ObjectList();
			m_new = new ObjectList();
			m_remove = new ObjectList();
			setLayout(new BorderLayout());
			JPanel respPanel = createRespPanel(req);
		
			JLabel label = ButtonFactory.createLabel(
				Res.getActionInfo(Res.REQ_RESPONSIBLE_LABEL_ACTION));
			label.setLabelFor(m_list);
			add(label,BorderLayout.NORTH);	
			add(respPanel,BorderLayout.CENTER);
		}
	
	/**
	 * Method use for updating now Responsible users to requirement item
	 * 
	 * @param doChange flag for signaling the change should be permanent
	 * @return true if this item changed, false otherwise
	 */

	public boolean updateResponsible(boolean doChange)
	{
		boolean value = false;
		
		// A size difference always counts as a change. With equal sizes, the change check only
		// asks whether every initial entry is still in the model, so a reordered list with the
		// same entries is reported as unchanged.
		if (m_initial.size() == m_model.size())
		{
			for (int a = 0; a < m_initial.size(); a++)
			{
				Responsible r = ( Responsible)m_initial.get(a);
				if (!m_model.contains(r))
				{
					value = true;
					break;
				}
			}
		}
		else
		{
			value = true;
		}	
		// The item is written only when something changed and doChange is set; with doChange false
		// this only reports. IDs are written in current list order, and an empty list writes an
		// empty array.
		if (value && doChange)
		{
			int[] resps = new int[m_model.size()];
			for (int j = 0; j < m_model.size(); j++)
			{
				Responsible it = (Responsible)m_model.elementAt(j);
				resps[j] = it.getID();
			}
			ItemModel.setIntegerArrayValue(m_req,"ResponsibleIDs",resps);
		}
		return value;
	}
		
}
