/*
 * Edits a group's name, description and permissions on two tabs and writes them back to the
 * server. The permission check boxes work on m_permissions, a separate collection built from the
 * group's permissions, so nothing touches the group until validFieldValues runs. That method
 * checks the name and, for new groups, warns about a duplicate name. It then applies all edits to
 * a copy of the group and calls update on the copy; only when that succeeds are the same edits
 * applied to the original Group object.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Group;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Server;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class GroupPropertiesComponent
	extends JPanel
{
	private static final String FIVE = "5";

	private Group m_group;

	private StTextField m_nameField;
	private JTextArea m_descriptionField;
	private PermissionCollection m_permissions;
	private JTabbedPane m_tabs;
	private Server m_server;
	private boolean m_bNewGroup;

	public GroupPropertiesComponent(Group group, Server aServer, boolean bIsNewGroup)
	{
		m_server = aServer;
		m_group = group;
		// init does not read m_bNewGroup; only validFieldValues does, so the flag is assigned
		// after init.
		init();

		m_bNewGroup = bIsNewGroup;
	}

	private void init()
	{
		setLayout(new BorderLayout());
		m_tabs = new JTabbedPane();
		// This is the working set for the privilege toggles. The group's own collection stays as
		// it is until transferGroupData copies this set into it.
		m_permissions = new PermissionCollection(m_group.getPermissions());
		addGeneralTab(m_tabs);
		addPrivilegesTab(m_tabs);
		add(m_tabs, BorderLayout.CENTER);
	}

	private void addGeneralTab(JTabbedPane tabs)
	{
		m_nameField = new StTextField();
		m_nameField.setText(m_group.getName());
		// DescLimitArea caps the description at 254 characters, and it is given the name field's
		// font so both fields match.
		m_descriptionField = new DescLimitArea(8, 30);
		m_descriptionField.setFont(m_nameField.getFont());
		m_descriptionField.setText(m_group.getDescription());
		m_descriptionField.setBorder(new BevelBorder(BevelBorder.LOWERED));
		m_descriptionField.setLineWrap(true);
		m_descriptionField.setWrapStyleWord(true);

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());

		JLabel nameLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.GROUP_NAME_LABEL));
		nameLabel.setLabelFor(m_nameField);
		p.add(UI.vert(UI.left(nameLabel), m_nameField), BorderLayout.NORTH);

		JLabel descLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.GROUP_DESCRIPTION_LABEL));
		descLabel.setLabelFor(m_descriptionField);

		p.add(
			UI.vert(FIVE,
					UI.left(descLabel),
					new JScrollPane(m_descriptionField, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)),
			BorderLayout.CENTER);

		tabs.add(Res.getString(Res.TAB_GENERAL), UI.inset(8, p));
	}

	private void addPrivilegesTab(JTabbedPane tabs)
	{
		GroupPermissionToggle seePerm = UIComponentFactory
				.createGroupPermissionToggle(Res.getActionInfo(Res.SEE_OBJECT_AND_PROPERTIES_GROUPPERMISSIONTOGGLE),
						Permission.GENERIC_SEE_OBJECT, m_permissions);

		GroupPermissionToggle modifyItemPerm = UIComponentFactory.createGroupPermissionToggle(Res.getActionInfo(Res.MODIFY_OBJECT_PROPERTIES_GROUPPERMISSIONTOGGLE),
						Permission.GENERIC_MODIFY_OBJECT, m_permissions);

		GroupPermissionToggle deleteItemPerm = UIComponentFactory.createGroupPermissionToggle(Res.getActionInfo(Res.DELETE_OBJECT_GROUPPERMISSIONTOGGLE),
						Permission.GENERIC_DELETE_OBJECT, m_permissions);

		GroupPermissionToggle purgeItemPerm  = UIComponentFactory.createGroupPermissionToggle(Res.getActionInfo(Res.PURGE_OBJECT_GROUPPERMISSIONTOGGLE),
						Permission.GENERIC_PURGE_OBJECT, m_permissions);
		// The purge toggle shows its current state but cannot be changed from this panel.
		purgeItemPerm.setEnabled(false);

		GroupPermissionToggle changeSecurityPerm = UIComponentFactory.createGroupPermissionToggle(Res.getActionInfo(Res.CHANGE_OBJECT_SECURITY_SETTINGS_GROUPPERMISSIONTOGGLE),
						Permission.GENERIC_CHANGE_ACCESS_RIGHTS, m_permissions);

		GroupPermissionToggle createPerm = UIComponentFactory.createGroupPermissionToggle(Res.getActionInfo(Res.CREATE_OBJECT_PERMISSIONTOGGLE),
						Permission.GENERIC_CREATE_NEW_OBJECT, m_permissions);

		// The grant-all box adds or removes the single ALL_PERMISSIONS value in the working set.
		// The other boxes are not rechecked when it is clicked.
		final Permission ALL_CLASS_PERMS = Permission.ALL_PERMISSIONS;

		// Create ALL.
		GroupPermissionToggle grantAllPerm = UIComponentFactory.createGroupPermissionToggle(Res
				.getActionInfo(Res.GRANT_ALL_RIGHTS_GROUPPERMISSIONTOGGLE), ALL_CLASS_PERMS, m_permissions);

		tabs.add(Res.getString(Res.TAB_PRIVILEGES),
				UI.inset(8,
				UI.vert(
						UI.titled(Res.getString(Res.TITLE_GENERIC_OBJECT_LEVEL_RIGHTS),
								UI.vert(UI.left(seePerm),
										UI.left(modifyItemPerm),
										UI.left(deleteItemPerm),
										UI.left(purgeItemPerm),
										UI.left(changeSecurityPerm))),
						UI.titled(Res.getString(Res.TITLE_GENERIC_CONTAINER_LEVEL_RIGHTS), UI.left(createPerm)),
						UI.left(grantAllPerm))));
	}

	public boolean validFieldValues()
	{
		String errorMsg = null;
		// A name made only of whitespace counts as blank. The General tab is brought forward and
		// the name is selected so the user can correct it.
		if (m_nameField.getText().length() == 0 || (m_nameField.getText().trim().length() == 0))
		{
			m_tabs.setSelectedIndex(0);
			m_nameField.selectAll();
			m_nameField.grabFocus();
			UI.error(this, Res.getString(Res.ERR_BLANK_GROUP_NAME), Res.getString(Res.TITLE_ERROR));
			return false;
		}
		
		// Duplicate names only prompt for new groups. Answering Yes goes ahead with the duplicate
		// name; any other answer stops without saving.
		if (m_bNewGroup && (isDuplicatedGroupName(m_nameField.getText())))
		{
			if (JOptionPane
					.showConfirmDialog(this, Res.formatKey(Res.WARNING_GROUP_ALREADY_EXISTS, new Object[] { m_nameField.getText() }),
							Res.getString(Res.TITLE_NEW_GROUP), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return false;
		}

		// Edits go to a copy first. If update throws, the original group keeps its old name,
		// description and permissions, and the error is shown instead.
		Group copy = new Group(m_server);
		copy = m_group.copy();
		transferGroupData(copy);

		try
		{
			copy.update();
			// This runs only after the server update succeeded, so the caller's Group object now
			// matches what was saved.
			transferGroupData(m_group);
			return true;
		}
		catch (Throwable err)
		{
			ErrorHandler.showError(this, err);
			return false;
		}
	}

	/**
	 * Replaces the group's name, description and full permission set with the panel's values.
	 * Permissions the user unchecked are dropped because every existing permission is removed
	 * before the working set is added.
	 */
	public void transferGroupData(Group group)
	{
		group.setName(m_nameField.getText());
		group.setDescription(m_descriptionField.getText());
		PermissionCollection pCol = group.getPermissions();
		// The permissions are copied into an array first, so removing them does not change the
		// collection while it is being walked.
		Permission[] permissions = (Permission[]) pCol.toArray(new Permission[pCol.size()]);
		for (Permission p : permissions)
		{
			group.removePermission(p);
		}
		Iterator itr = m_permissions.iterator();
		while (itr.hasNext())
		{
			group.addPermission((Permission) itr.next());
		}

	}
	private boolean isDuplicatedGroupName(String NewGroupName)
	{
		// Compares against every group the server reports, exactly and case-sensitively, so names
		// that differ only in case are not flagged.
		Group[] list = m_server.getAdministration().getGroups();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].getName().equals(NewGroupName))
				return true;
		}
		return false;
	}

	/**
	 * A text area whose document refuses characters beyond m_limit (254).
	 */
	private class DescLimitArea
		extends JTextArea
	{
		private int m_limit = 254;

		public DescLimitArea(int row, int col)
		{
			super(row, col);
		}

		public DescLimitArea()
		{
		}

		protected Document createDefaultModel()
		{
			return new DescLimitDocument();
		}

		private class DescLimitDocument
			extends PlainDocument
		{
			/**
			 * Text set through setText also passes through here, so a longer description loaded
			 * from the group is cut to the limit. Example: with 250 characters present, pasting
			 * six characters inserts only the first four; at 254 characters, nothing is inserted.
			 */
			public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
			{
				// Test if str is null.
				if (str == null)
					return;

				int charsAvailable = m_limit - getLength();

				if (charsAvailable > 0)
					if (charsAvailable >= str.length())
						super.insertString(offs, str, a);
					else
						super.insertString(offs, str.substring(0, charsAvailable), a);
			}
		}
	}
}
