/*
 * Builds a Swing panel for managing a server's groups and user accounts. It shows a filterable
 * group tree beside a sortable, filterable user table, with popup menus and buttons for account,
 * group and license actions and a license summary underneath. The constructor reloads the server's
 * administration data and calls init, which creates the widgets, wires the listeners and restores
 * column order, widths, sort order and panel bounds from the client options store; close writes
 * the same settings back through saveGuiSettings. Selecting a tree node sets m_selectedGroup and
 * m_selectedGroupID and calls updateUserTable, which refills the table model and reselects the
 * users whose IDs are cached in m_selectedUserIDs. Many actions end in refreshEverything, which
 * reloads the server data, rebuilds the tree and finds the remembered group again by its ID.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.UsersTableModel;
import com.cylavan.Group;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Holds the selection state that the anonymous listeners created in init share: the selected
 * group, the cached selected user IDs and the refresh flag that keeps the two table updates from
 * interfering with each other.
 */
public class UserManagerComponent extends AdminToolPanel
{
	private static final String SPACE_STRING = " ";
	private static final String EMPTY_STRING = "";
	/**
	 * System property key that debugDump reads to end each line with the platform line separator.
	 */
	private static final String SYSTEM_PROP_LINE_SEPARATOR = "line.separator";
	/**
	 * Joins the parts of the license summary that setLicenseInfoText builds, for example "<fixed
	 * part>; <floating part>".
	 */
	private static final String SEMI_COLON_STRING = "; ";

	/**
	 * Source of all groups, users, policy and license data; each reload in this class goes through
	 * its administration object.
	 */
	private Server            m_server;
	/**
	 * -1 means no group is selected. refreshEverything uses this ID, not the m_selectedGroup
	 * reference, to look the group up again among the reloaded groups.
	 */
	private int               m_selectedGroupID          = -1;
	/**
	 * Integer IDs of the selected users in selection order. The table selection listener fills it,
	 * and updateUserTable and refreshEverything read it to restore the selection after the model's
	 * rows are replaced.
	 */
	private Vector            m_selectedUserIDs          = new Vector();
	/**
	 * True only while updateUserTable runs. The selection listener checks it so that clearing and
	 * re-adding rows during a refill does not overwrite m_selectedUserIDs, which is the source the
	 * refill reselects from.
	 */
	private boolean           m_refreshing               = false;
	private Group             m_selectedGroup            = null;
	/**
	 * Mirrors the "show all descendants" checkbox, which is created selected, so both start true.
	 */
	private boolean           m_showAllDescendants       = true;
	/**
	 * Mirrors the "show only active" checkbox; when true, getActiveUsers removes suspended
	 * accounts before the rows reach the model.
	 */
	private boolean           m_showOnlyActive           = true;
	private JTextField        m_userFilter               = null;
	private UsersTableModel   m_userTableModel           = null;
	private JTable            m_userTable                = null;
	/**
	 * Applies the user filter to the table. Once it is installed, view row indices and model row
	 * indices can differ, so code that moves between them uses convertRowIndexToView or
	 * convertRowIndexToModel.
	 */
	private TableRowSorter<UsersTableModel> m_rowSorter  = null;
	/**
	 * Unfiltered tree built by createTreeRoot. filterGroupTree prunes copies of it, and
	 * refreshEverything replaces it with a newly built tree.
	 */
	private TreeNode          m_rootNode                 = null;
	private JTextField        m_groupFilter              = null;
	/**
	 * Holds the current group filter text, written by filterGroupTree. Because it is static, all
	 * instances of this panel share one value.
	 */
	public static String      m_filterString             = ""; 
	private JTree             m_groupTree                = null;
	private DefaultTreeModel  m_groupTreeModel           = null;
	/**
	 * The group tree's scroll pane; filterGroupTree puts m_groupTree back into its viewport after
	 * changing the model.
	 */
	private JScrollPane       m_groupScrollPane          = null;
	private StTextField       m_logonInfo;
	private JTextArea         m_licenseInfo;
	private JSplitPane        m_splitter;	
	/**
	 * Set to true in init. It controls whether the BLS license menu items, the unassigned-license
	 * item and the BLS parts of the license summary are built.
	 */
	private boolean           m_bBLSLicenseSupport       = true;
	/**
	 * BLS licenses read from the server license in init. Each BLS menu item's listener keeps an
	 * index into this array, and the array is also passed to the table model and to the user
	 * properties dialog.
	 */
	private ServerAdministration.License.BLS[] m_BLSLicenseInfoArray;

	/**
	 * Component key under which all of this panel's persisted display settings are stored.
	 */
	private static final String USER_MANAGER_GUI_COMPONENT = "UserManagerGuiSettings";
	/**
	 * Prefix for per-column order keys; the model column index is appended, so ColumnOrder2 holds
	 * the saved view position of model column 2.
	 */
	private static final String ORDER_COLUMN = "ColumnOrder"; 
	/**
	 * Prefix for per-column width keys, indexed by model column in the same way as ColumnOrder.
	 */
	private static final String WIDTH_COLUMN = "ColumnWidth";
    /**
     * The saved sort is a signed, one-based model column number: positive means ascending and
     * negative means descending.
     */
    private static final String SORT_OPTION = "SortOrder";
    /**
     * The default "1" means ascending on model column 0.
     */
    private static final String SORT_OPTION_DEFAULT = "1";  
    /**
     * Keys for the panel's saved bounds. init checks them against the screen size, and
     * saveGuiSettings writes them from getX, getY, getWidth and getHeight.
     */
    private static final String LEFT_OPTION = "Left";
    private static final String TOP_OPTION  = "Top"; 
    private static final String WIDTH_OPTION = "Width";
    private static final String HEIGHT_OPTION = "Height"; 
    /**
     * Client options store, obtained in init and again in saveGuiSettings.
     */
    private CylaVanClientOptions m_GUISettings = null; 
	
	private JPopupMenu        groupMenu;
	private JPopupMenu        userMenu;
	/**
	 * License information, assigned only in the constructor. setLicenseInfoText, the availability
	 * checks and the fixed-license action all read this same object.
	 */
	private ServerAdministration.License m_serverLicense;

	/**
	 * Discards the cached administration data and then refreshes it, so the panel starts from a
	 * full reload. The license is fetched before init because init reads the BLS licenses from it.
	 */
	public UserManagerComponent(Server server)
	{
		m_server = server;
		// Force it to reload everything.
		m_server.getAdministration().discard();
		m_server.getAdministration().refresh();

		// Get license information and modify user display info accordingly.
		m_serverLicense = m_server.getAdministration().getLicenseInformation();
			
		init();
	}

	/**
	 * Builds the panel in a set order: menus and the license submenu, the user table with its
	 * listeners and restored column settings, the group tree, the action listeners, the layout,
	 * and finally the saved bounds. The order matters: the table model needs
	 * m_BLSLicenseInfoArray, setLicenseInfoText needs m_licenseInfo, and the bounds defaults use
	 * getPreferredSize, which depends on the components already added.
	 */
	private void init()
	{
		// Read-only field under the table; updateUserTable writes the user and logon counts into
		// it.
		m_logonInfo = new StTextField();
		m_logonInfo.setEditable(false);
		m_logonInfo.setBackground(getBackground());

		// Wrapping, read-only area that setLicenseInfoText fills with the license summary. It uses
		// the logon field's font so the two match.
		m_licenseInfo = new JTextArea();
		m_licenseInfo.setFont(m_logonInfo.getFont());
		m_licenseInfo.setLineWrap(true);
		m_licenseInfo.setWrapStyleWord(true);
		m_licenseInfo.setBackground(this.getBackground());
		m_licenseInfo.setEditable(false);
		m_licenseInfo.setBorder(BorderFactory.createLoweredBevelBorder());

		m_bBLSLicenseSupport = true;
		
		groupMenu = new JPopupMenu();
		// New Group is the only menu item here with a shortcut, Ctrl+G.
		JMenuItem newGroupMenuItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.NEW_GROUP_MENUITEM), KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK));
		JMenuItem deleteGroupItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.DELETE_GROUP_MENUITEM), null);
		JMenuItem groupPropertiesItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.PROPERTIES_MENUITEM), null);
		JMenuItem groupParentItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.CHANGE_PARENT_GROUP_MENUITEM), null);
		// The New Group button shares one listener with the menu item, so both create the group
		// the same way.
		JButton newGroupButton = UIComponentFactory.createButton(Res.getActionInfo(Res.NEW_GROUP_BUTTON));

		userMenu = new JPopupMenu();
		JMenuItem newUserMenuItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.NEW_USER_MENUITEM), null);
		JMenuItem cloneUserMenuItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.CLONE_USER_MENUITEM), null);
		JMenuItem deleteUserItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.DELETE_ACCOUNT_MENUITEM), null);
		JMenuItem userPropertiesItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.PROPERTIES_MENUITEM), null);
		JMenuItem groupMembershipItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.GROUP_MEMBERSHIP_MENUITEM), null);
		JMenuItem passwordChangeItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.FORCE_PASSWORD_CHANGE_MENUITEM), null);
		JMenuItem reactivateItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.REACTIVATE_ACCOUNT_MENUITEM), null);
		JMenuItem suspendItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.SUSPEND_ACCOUNT_MENUITEM), null);
		JMenuItem forceLogoffItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.FORCE_LOGOFF_MENUITEM), null);

		JMenu licenseSubmenu = UIComponentFactory.createMenu(Res.getActionInfo(Res.LICENSE_SUBMENU));

		if(m_bBLSLicenseSupport)
		{
			// Adds one menu item per BLS license. Each listener captures its index i so that, when
			// clicked, it can look up that license's slip GUID in m_BLSLicenseInfoArray.
			m_BLSLicenseInfoArray = m_serverLicense.getBLSLicenses();
			for(int i = 0; i < m_BLSLicenseInfoArray.length; i++)
			{
				JMenuItem BLSMenuItem = UIComponentFactory.createMenuItem(new ActionInfo(m_BLSLicenseInfoArray[i].getDescription(), EMPTY_STRING), null);
				BLSMenuItem.addActionListener(new BLSMenuItemActionListener(i));
				licenseSubmenu.add(BLSMenuItem);
			}

			// Adds the separator only when at least one BLS item was added, so the fixed-license
			// items do not follow a separator with nothing above it.
			if(m_BLSLicenseInfoArray.length > 0)
			{
				licenseSubmenu.addSeparator();
			}
		}
		// Called once m_BLSLicenseInfoArray and m_licenseInfo both exist, because the summary
		// matches slip GUIDs against that array.
		setLicenseInfoText();

		JMenuItem addFixedLicenseItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.ADD_NAMED_USER_LICENSE_MENUITEM), null);
		licenseSubmenu.add(addFixedLicenseItem);
		JMenuItem removeFixedLicenseItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.REMOVE_NAMED_USER_LICENSE_MENUITEM), null);
		licenseSubmenu.add(removeFixedLicenseItem);

		// Menu item to set the license as unassigned
		JMenuItem unassignedLicenseItem = UIComponentFactory.createMenuItem(Res.getActionInfo(Res.UNASSIGNED_LICENSE_MENUITEM), null);
		// The unassigned-license item is created in all cases but added to the submenu only with
		// BLS support.
		if(m_bBLSLicenseSupport)
		{
			licenseSubmenu.addSeparator();
			licenseSubmenu.add(unassignedLicenseItem);
		}

		JButton newUserButton = UIComponentFactory.createButton(Res.getActionInfo(Res.NEW_USER_BUTTON));

		// The group menu holds the four group actions; the user menu groups its actions into
		// editing, account status, logoff and licenses, separated by separators.
		groupMenu.add(newGroupMenuItem);
		groupMenu.add(groupPropertiesItem);
		groupMenu.add(groupParentItem);
		groupMenu.add(deleteGroupItem);
		userMenu.add(newUserMenuItem);
		userMenu.add(cloneUserMenuItem);
		userMenu.add(userPropertiesItem);
		userMenu.add(deleteUserItem);
		userMenu.add(groupMembershipItem);
		userMenu.addSeparator();
		userMenu.add(passwordChangeItem);
		userMenu.add(reactivateItem);
		userMenu.add(suspendItem);
		userMenu.addSeparator();
		userMenu.add(forceLogoffItem);	
		userMenu.addSeparator();
		userMenu.add(licenseSubmenu);

		// Each insert, remove or change in the filter text re-applies the row filter right away.
		m_userFilter = new JTextField(15);
		m_userFilter.getDocument().addDocumentListener(
			new DocumentListener()
			{
				public void removeUpdate(DocumentEvent e)
				{
					filterUserTable();
				}

				public void insertUpdate(DocumentEvent e)
				{
					filterUserTable();
				}

				public void changedUpdate(DocumentEvent e)
				{
					filterUserTable();
				}
			});

		// The model starts empty and is filled once the group tree's selection listener calls
		// updateUserTable.
		m_userTableModel = new UsersTableModel(new User[0], m_bBLSLicenseSupport, m_BLSLicenseInfoArray);
		m_userTable = new JTable(m_userTableModel);
		// With auto-resize off, the preferred widths restored from the settings are kept as set,
		// and the scroll pane scrolls horizontally instead of squeezing the columns.
		m_userTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_userTable.setShowGrid(false);
		m_userTable.setShowVerticalLines(false);
		m_userTable.setShowHorizontalLines(false);
		// Zero intercell spacing goes with the hidden grid lines, so the rows appear as continuous
		// bands.
		m_userTable.setIntercellSpacing(new Dimension(0, 0));
		m_userTable.setPreferredScrollableViewportSize(new Dimension(350, 100));
		// Default width for the first column; the saved width restored below replaces it.
		m_userTable.getColumnModel().getColumn(0).setPreferredWidth(140);
		// make it sortable
		m_rowSorter = new TableRowSorter<UsersTableModel>(m_userTableModel);
		m_userTable.setRowSorter(m_rowSorter);

		UserTableCellRenderer rend = new UserTableCellRenderer();
		// Registers the same renderer for each column's class, so every cell is drawn by
		// UserTableCellRenderer whatever type the column reports.
		for (int i = 0; i < m_userTable.getColumnCount(); i++)
		{
			Class c = m_userTable.getColumnClass(i);
			m_userTable.setDefaultRenderer(c, rend);
		}

		m_userTable.addMouseListener(
			new MouseAdapter()
			{
				// The popup trigger comes on mouse press on some platforms and on release on
				// others, so both handlers show the menu. With zero or one user selected, the row
				// under the pointer becomes the selection first; with several selected, the
				// multi-selection is kept so the menu acts on all of them.
				public void mousePressed(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						// select user before showing popup menu
						User[] users = getSelectedUsers();
						if (users.length <= 1)
							selectUser(e);

						userMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (e.isPopupTrigger())
					{
						User[] users = getSelectedUsers();
						if (users.length <= 1)
							selectUser(e);
						
						userMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}

				// Selects the row under the pointer. A point outside any cell (row or column -1)
				// leaves the selection as it was.
				private void selectUser(MouseEvent e)
				{
					Point point = e.getPoint();
					int row     = m_userTable.rowAtPoint(point);
					int column  = m_userTable.columnAtPoint(point);

					if (column == -1 || row == -1)
						return;

					ListSelectionModel selectionModel = m_userTable.getSelectionModel();
					// Works with view row indices, which is what the selection model uses, so no
					// conversion to the model is needed here.
					selectionModel.setSelectionInterval(row, row);

					return;				
				}

				// A double-click opens the properties dialog only when exactly one user is
				// selected, and reloads the view only if the dialog reports OK.
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
					{
						// Bring up properties dialog
						try
						{
							User[] users = getSelectedUsers();
							if (users.length == 1)
							{
								if (editUser(users[0], false))
									refreshEverything();
							}
						}
						catch (Throwable err)
						{
							ErrorHandler.showError(UserManagerComponent.this, err);
						}
					}
				}
			});

		m_userTable.setColumnSelectionAllowed(false);

		// Table's header listener.
		MouseAdapter sortMouseListener = new MouseAdapter()
		{
			// Converts the clicked header position to a view column and then to a model column,
			// because columns may have been reordered, and sorts the model ascending on that
			// column. saveGuiSettings later reads the model's sort column and direction back.
			public void mouseClicked(MouseEvent e)
			{
				TableColumnModel columnModel = m_userTable.getColumnModel();
				int viewColumn 	= columnModel.getColumnIndexAtX(e.getX());
				int column 		= m_userTable.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1)
				{
					m_userTableModel.sort(column, true); 
				}
			}
		};

		// add sort listener to user table's header
		JTableHeader th = m_userTable.getTableHeader();
		th.addMouseListener(sortMouseListener);

		// add keyboard listener for quicking locating of user names
		m_userTable.addKeyListener(
			new KeyAdapter()
			{
				public void keyPressed(KeyEvent e)
				{
					// getKeyText returns a single character only for keys such as letters and
					// digits; longer names such as those for Shift or Enter are ignored.
					String text = KeyEvent.getKeyText(e.getKeyCode());
					// process only regular keypresses
					if (text.length() != 1) 
						return;

					// -1 means no row starts with the pressed character, and nothing happens.
					int row = m_userTableModel.getStartsWithRow(text);
					if (row == -1)
						return;

					// Scrolls column 1 of the found row into view without changing the selection.
					m_userTable.scrollRectToVisible(
						m_userTable.getCellRect(row, 1, true));
				}
			});
			
        // Restore previous "components order"
        // Get access to GUI settings
        try
        {
         	// reloadIfNeeded brings the store up to date before the saved values are read; a
         	// failure is reported to the user through ErrorHandler.
         	m_GUISettings = CylaVanClientOptions.getDefault();
	        m_GUISettings.reloadIfNeeded(); 	
        }
        catch (Exception e)
        {
	        ErrorHandler.showError(this,e);
        }
		// For each model column i, ColumnOrder<i> holds its saved view position. For example,
		// ColumnOrder2=0 moves model column 2 to view position 0. Values that do not parse, fall
		// outside 0..columnCount-1, or equal i are skipped.
		int columnCount = m_userTable.getColumnCount();
		for (int i = 0; i < columnCount; i++)
        {
			String defaultOrder = Integer.toString(i);
  			String option =  ORDER_COLUMN + defaultOrder; 
			String order = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, option, defaultOrder);
			int newOrder = i;
			try
			{
			    newOrder = Integer.parseInt(order);
			}
			catch (NumberFormatException e) {}
			if (newOrder < 0 || newOrder >= columnCount || newOrder == i) continue;
			// The current view index is looked up again on each pass because earlier moves have
			// shifted the column positions.
			m_userTable.moveColumn( m_userTable.convertColumnIndexToView(i), newOrder );
        }
        // restore sort sorting
		String sortOption = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, SORT_OPTION, SORT_OPTION_DEFAULT);
		int sort = 1; 
		try
		{
			sort = Integer.parseInt(sortOption);
		}
		catch (NumberFormatException e) {}
		if (Math.abs(sort) <= m_userTable.getColumnCount())
			m_userTableModel.setSortOrder(Math.abs(sort) - 1, (sort > 0)); 
        
        // Restore previous "components size"
		for (int i = 0; i < columnCount; i++)
        {
  			String option =  WIDTH_COLUMN + Integer.toString(i); 
			String widthOption = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, option, (i == 0) ? "140" : "75"); 
			int width = (i == 0) ? 140 : 75;
			try
			{
			    width = Integer.parseInt(widthOption);
			}
			catch (NumberFormatException e) {}
			m_userTable.getColumnModel().getColumn( m_userTable.convertColumnIndexToView(i)).setPreferredWidth(width);
        }
            
		// These items start disabled; the selection listener below turns them on once rows are
		// selected.
		userPropertiesItem.setEnabled(false);
		deleteUserItem.setEnabled(false);
		groupMembershipItem.setEnabled(false);
		passwordChangeItem.setEnabled(false);
		reactivateItem.setEnabled(false);
		suspendItem.setEnabled(false);
		forceLogoffItem.setEnabled(false);
		licenseSubmenu.setEnabled(false);

		// Refreshes the cached IDs unless updateUserTable is running, then enables or disables the
		// user menu items to match the new selection.
		m_userTable.getSelectionModel().addListSelectionListener(
			new ListSelectionListener() 
			{
				public void valueChanged(ListSelectionEvent e)
				{
					if (m_refreshing == false)
						cacheSelectedUserIDs();

					if (m_userTable.getSelectionModel().isSelectionEmpty())
					{
						cloneUserMenuItem.setEnabled(false);
						userPropertiesItem.setEnabled(false);
						deleteUserItem.setEnabled(false);
						groupMembershipItem.setEnabled(false);
						passwordChangeItem.setEnabled(false);
						reactivateItem.setEnabled(false); 
						suspendItem.setEnabled(false); 
						forceLogoffItem.setEnabled(false); 
						licenseSubmenu.setEnabled(false);
					}
					else
					{
						// Clone and Properties need exactly one user; Delete, Group Membership and
						// Force Password Change work on any non-empty selection.
						boolean singleUserSelection = (getSelectedUsers().length == 1);
						cloneUserMenuItem.setEnabled(singleUserSelection);
						userPropertiesItem.setEnabled(singleUserSelection);
						deleteUserItem.setEnabled(true);

						groupMembershipItem.setEnabled(true);
						passwordChangeItem.setEnabled(true);

						// Each flag is turned on if at least one selected user qualifies. Any
						// logged-on session enables Force Logoff; a suspended, password-change or
						// locked-out status enables Reactivate; any other status enables Suspend.
						// A mixed selection can therefore enable both Reactivate and Suspend.
						boolean enableForceLogoff = false;
						boolean enableReactivateItem = false;
						boolean enableSuspendItem = false;
						User[] users = getSelectedUsers();
						if (users != null)
						{
							for (int i = 0; i < users.length; i++)
							{
								try
								{
									if (users[i].getLogOnCount() > 0)
										enableForceLogoff = true;

									User.Status status = users[i].getAccountStatus();
									if ((status == User.Status.SUSPENDED ||
										status == User.Status.PASSWORD_CHANGE_REQUIRED ||
										status == User.Status.PASSWORD_CHANGE_NOTIFIED ||
										status == User.Status.LOCKED_OUT))
										enableReactivateItem = true;
									else
										enableSuspendItem = true;
								}
								catch (Exception ecp) {}
							}
						}
						
						forceLogoffItem.setEnabled(enableForceLogoff);
						reactivateItem.setEnabled(enableReactivateItem);
						suspendItem.setEnabled(enableSuspendItem);

						licenseSubmenu.setEnabled(true);
						// Add is enabled only while fixed licenses remain available; Remove is
						// enabled for any non-empty selection.
						addFixedLicenseItem.setEnabled(isAddFixedLicenseAvailable(users));
						removeFixedLicenseItem.setEnabled(isRemoveFixedLicenseAvailable(users));
					}
				}
			});// addListSelectionListener

		// Each edit of the group filter rebuilds the displayed tree from the current text.
		m_groupFilter = new JTextField(15);
		m_groupFilter.getDocument().addDocumentListener
			(
				new DocumentListener()
				{
					public void removeUpdate(DocumentEvent e)
					{
						filterGroupTree(m_groupFilter.getText());
					}

					public void insertUpdate(DocumentEvent e)
					{
						filterGroupTree(m_groupFilter.getText());
					}

					public void changedUpdate(DocumentEvent e)
					{
						filterGroupTree(m_groupFilter.getText());
					}
				}
			);

		// The root node is hidden, and root handles are shown so that top-level groups still get
		// expand controls.
		m_rootNode = createTreeRoot();
		m_groupTreeModel = new DefaultTreeModel(m_rootNode);
		m_groupTree = new JTree(m_groupTreeModel);
		m_groupTree.setCellRenderer(new GroupTreeRenderer());
		m_groupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		m_groupTree.setRootVisible(false);
		m_groupTree.setShowsRootHandles(true);
		m_groupTree.addMouseListener(new MouseAdapter() 
		{
			// A right-click selects the row under the pointer before the menu opens, so the menu
			// acts on that group; a click off any row keeps the previous selection.
			public void mousePressed(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					selectGroup(e);
					groupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					selectGroup(e);
					groupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

			private void selectGroup(MouseEvent e)
			{
				int selRow = m_groupTree.getRowForLocation(e.getX(), e.getY());
				TreePath selPath = m_groupTree.getPathForLocation(e.getX(), e.getY());
				if (selRow != -1)
					m_groupTree.getSelectionModel().setSelectionPath(selPath);
			}

			// A double-click opens the properties of m_selectedGroup. Unlike the user
			// double-click, no reload follows.
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
				{
					try
					{
						if (m_selectedGroup != null)
							editGroup(m_selectedGroup, false);
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			}
		});
		

		try
        {
			// Any exception from expanding the first row is ignored, so the panel still builds.
			m_groupTree.expandRow(0);
        }
        catch (Exception exc) {}
		
		groupPropertiesItem.setEnabled(false);
		groupParentItem.setEnabled(false);
		deleteGroupItem.setEnabled(false);

		m_groupTree.getSelectionModel().addTreeSelectionListener(
			new TreeSelectionListener()
			{
				// An empty selection is replaced straight away with the previous lead path when
				// there was one, so once a group is chosen the tree is not left without a
				// selection; this handler then runs again for that reselection.
				public void valueChanged(TreeSelectionEvent e)
				{
					TreePath[] paths = m_groupTree.getSelectionPaths();

					if (paths == null || paths.length == 0)
					{
						TreeSelectionModel model = m_groupTree.getSelectionModel();
						model.setSelectionPath(e.getOldLeadSelectionPath());
						return;
					}
					
					// Only GroupNode nodes carry a Group. Any other node resets the selection to
					// null and -1, which makes updateUserTable show an empty table.
					if (paths[0].getLastPathComponent() instanceof GroupNode)
					{
						m_selectedGroup = ((GroupNode)paths[0].getLastPathComponent()).getGroup();
						m_selectedGroupID = m_selectedGroup.getID();
					} 
					else
					{
						m_selectedGroup = null;
						m_selectedGroupID = -1;
					}

					// Runs after the two fields are set, because updateUserTable reads
					// m_selectedGroup.
					updateUserTable();

					newGroupMenuItem.setEnabled(true);
					newGroupButton.setEnabled(true);

					// Menu rules: builtin groups allow only Properties; a group with no parent can
					// be moved or deleted unless its ID is Integer.MIN_VALUE; other groups allow
					// all three actions.
					if (m_selectedGroup == null)
					{
						groupPropertiesItem.setEnabled(false);
						groupParentItem.setEnabled(false);
						deleteGroupItem.setEnabled(false);
					}
					else if (m_selectedGroup.isBuiltin())
					{
						groupPropertiesItem.setEnabled(true);
						groupParentItem.setEnabled(false);
						deleteGroupItem.setEnabled(false);
					}
					else if (m_selectedGroup.getParent() == null)
					{
						groupPropertiesItem.setEnabled(true);
						if (m_selectedGroup.getID() == Integer.MIN_VALUE)
						{
							groupParentItem.setEnabled(false);
							deleteGroupItem.setEnabled(false);
						}
						else
						{
							groupParentItem.setEnabled(true);
							deleteGroupItem.setEnabled(true);
						}
					}
					else
					{
						groupPropertiesItem.setEnabled(true);
						groupParentItem.setEnabled(true);
						deleteGroupItem.setEnabled(true);
					}
				}
			});


		// Fires the selection listener for the first visible row. Since the root is hidden and
		// createTreeRoot puts the Integer.MIN_VALUE group first, that group is selected when it
		// exists, and the table is filled for it.
		m_groupTree.setSelectionRow(0);

		// Switching between direct members and all descendants rebuilds the table from group data
		// already in memory; the server is not reloaded.
		JCheckBox showAll = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.SHOW_ALL_DESCENDANT_USERS_CHECKBOX), true);
		showAll.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						m_showAllDescendants = showAll.isSelected();
						updateUserTable();
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// Switching the active-only filter also rebuilds the table from the data already in
		// memory.
		JCheckBox showActive = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.SHOW_ONLY_ACTIVE_USERS_CHECKBOX), true);
		showActive.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							m_showOnlyActive = showActive.isSelected();
							updateUserTable();
						}
						catch (Throwable err)
                        {
                        	ErrorHandler.showError(UserManagerComponent.this, err);
                        }
					}
				});
		
		JButton closeBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.CLOSE_BUTTON));
		JButton refreshBtn = UIComponentFactory.createButton(Res.getActionInfo(Res.REFRESH_BUTTON));
		
		// Refresh reloads all server data and restores the group and user selection by ID.
		refreshBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						refreshEverything();
					}
					catch (Throwable err)
                    {
                    	ErrorHandler.showError(UserManagerComponent.this, err);
                    }
				}
			});

		// The new group is parented to the selected group, or to findRootGroup's result when none
		// is selected, before the dialog opens. On OK the view reloads so the group appears in the
		// tree; on cancel the parent is reset to null, detaching the unsaved group.
		ActionListener newGroupListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					Group newgroup = new Group(m_server);
					Group parent = m_selectedGroup;
					if (parent == null)
						parent = findRootGroup();

					newgroup.setParent(parent);
					if (editGroup(newgroup, true))
					{
						refreshEverything();
					}
					else
					{
						newgroup.setParent(null);
					}
				}
				catch (Throwable err)
				{
					ErrorHandler.showError(UserManagerComponent.this, err);
				}
			}
		};

		newGroupMenuItem.addActionListener(newGroupListener);
		newGroupButton.addActionListener(newGroupListener);

		// Properties opens the dialog for the selected group and does not reload afterwards.
		groupPropertiesItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						if (m_selectedGroup != null)
							editGroup(m_selectedGroup, false);
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// Deletes the group only when it has a parent, its ID is not Integer.MIN_VALUE, it has no
		// users of its own, and the user confirms; otherwise it shows a warning or does nothing. A
		// successful removal reloads the view.
		deleteGroupItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						if (m_selectedGroup != null && m_selectedGroup.getParent() != null && m_selectedGroup.getID() != Integer.MIN_VALUE)
						{
							if (m_selectedGroup.getUsers().length != 0)
							{
								warn(Res.getString(Res.WARNING_GROUP_NOT_EMPTY));
							}
							else if (confirm(Res.formatKey(Res.CONFIRM_DELETE_GROUP, new Object[] { m_selectedGroup.getName() })))
							{
								m_selectedGroup.remove();
								refreshEverything();
							}
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// The chooser gets a newly built tree and the group being moved. A null result means
		// cancel; otherwise the new parent is set, saved with update, and the view reloads.
		groupParentItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						if (m_selectedGroup != null && m_selectedGroup.getID() != Integer.MIN_VALUE)
						{
							GroupChooser c = new GroupChooser(createTreeRoot(), m_selectedGroup);
							Group g = c.chooseGroup(UserManagerComponent.this);
							if (g != null)
							{
								m_selectedGroup.setParent(g);
								m_selectedGroup.update();
								refreshEverything();
							}
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// The new user is added to the selected group, or to the root group, before the dialog
		// opens, so it starts with one membership. An error there is shown, but the dialog still
		// opens.
		ActionListener newUserListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				Group parent = m_selectedGroup;
				User newuser = new User(m_server);

				try
				{
					if (parent == null)
						parent = findRootGroup();

					newuser.addTo(parent);
				}
				catch (Throwable err)
				{
					ErrorHandler.showError(UserManagerComponent.this, err);
				}
				
				try
				{
					// On OK the view reloads, the user filter is re-applied, and the new user's
					// row is selected if the filter shows it. On cancel or on any error the
					// starting membership is removed again.
					if (editUser(newuser, false))
					{
						refreshEverything();
						filterUserTable();
						int ind = m_userTableModel.findAccountIndex(newuser.getID());
						// findAccountIndex returns a model index, so it is converted to the view;
						// -1 means the row is not visible.
						int viewIndex = m_userTable.convertRowIndexToView(ind);
						if (viewIndex != -1)
						{
							ListSelectionModel selectionModel = m_userTable.getSelectionModel();
							selectionModel.setSelectionInterval(viewIndex, viewIndex);
						}
					}
					else
					{
						newuser.removeFrom(parent);
					}
				}
				catch (Throwable err)
				{
					newuser.removeFrom(parent);
					ErrorHandler.showError(UserManagerComponent.this, err);
				}
			}
		};

		newUserMenuItem.addActionListener(newUserListener);
		newUserButton.addActionListener(newUserListener);

		// Copies the single selected user's settings into a new account and opens the dialog with
		// isCloned true, so the password tab is shown. On OK the account is saved with update, the
		// view reloads, and the new row is selected if it is found and visible.
		ActionListener cloneUserListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				User[] users = getSelectedUsers();
				if (users.length == 1)
				{
					User oldUser = users[0];
					User newUser = cloneUserData(oldUser);
					if (editUser(newUser, true))
					{
						newUser.update();
						refreshEverything();
						int ind = m_userTableModel.findAccountIndex(newUser.getID());
						int viewInd = (ind != -1) ? m_userTable.convertRowIndexToView(ind) : -1;
						if (viewInd != -1)
						{
							ListSelectionModel selectionModel = m_userTable.getSelectionModel();
							selectionModel.setSelectionInterval(viewInd, viewInd);
						}
					}
				}
			}
		};

		cloneUserMenuItem.addActionListener(cloneUserListener);
		
		// Properties works only with exactly one selected user and reloads the view when the
		// dialog reports OK.
		userPropertiesItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 1)
						{
							if (editUser(users[0], false))
								refreshEverything();
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});


		// Asks once per user, in selection order. Yes removes the user and reloads at once, No
		// skips it, and Cancel stops the loop. The users array is taken before the loop, so the
		// reloads inside it do not change the list being walked.
		deleteUserItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						for (int i=0; i<users.length; i++)
						{
							User user = users[i];
							
							int val = JOptionPane.showConfirmDialog(UserManagerComponent.this,
								Res.formatKey(Res.CONFIRM_DELETE_USER_ACCOUNT,
								new Object[] { user.getName() }), Res.getString(Res.TITLE_CYLAVAN_SERVER),
								JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
							
							if (val == JOptionPane.YES_OPTION)
							{
								try
								{
									user.remove();
									refreshEverything();
								}
								catch(Throwable err)
								{
									// continueError is told whether this is the last user; a false
									// result stops deleting the rest.
									if (ErrorHandler.continueError(UserManagerComponent.this, err, (i+1 == users.length)) == false)
										break;
								}
							}
							else if (val == JOptionPane.CANCEL_OPTION)
							{
								break;
							}
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
						// After an unexpected error the view is reloaded so that users already
						// removed disappear from the table.
						refreshEverything();
					}				
				}
			});
		
		// Opens the membership editor for all selected users together; nothing happens when no
		// user is selected.
		groupMembershipItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 0)
							return;

						editGroupMembership(users);
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}					
				}
			});

		// Errors are handled per user. An error that ErrorHandler reports as no longer logged on
		// is rethrown to the outer handler, ending the batch; any other error asks continueError
		// whether to go on. The view reloads once after the loop.
		passwordChangeItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 0)
							return;

						for (int i = 0; i < users.length; i++)
						{
							User account = users[i];
							try
							{
								account.forcePasswordChange();
							}
							catch (Throwable error)
							{
								if (ErrorHandler.isNoLongerLoggedOn(error))
									throw error;

								if ( ! ErrorHandler.continueError(UserManagerComponent.this, error, i+1 == users.length))
									break;
							}
						}
						refreshEverything();
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// Reactivates each selected user and refreshes the server's administration data after each
		// success. refreshSelectedUserRows redraws the rows while keeping the selection, and the
		// notice appears only if at least one reactivation succeeded.
		reactivateItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean bShowMsg = false;
					
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 0) 
							return;

						for (int i = 0; i < users.length; i++)
						{
							User account = users[i];
							try
							{
								account.reactivate();
								// refresh server and not the user account instance
								account.getServer().getAdministration().refresh(); 
								bShowMsg = true;
							}
							catch (Throwable error)
							{
								if (ErrorHandler.isNoLongerLoggedOn(error))
									throw error;

								if (!ErrorHandler.continueError(UserManagerComponent.this, error, i + 1 == users.length))
									break;
							}
						}
						refreshSelectedUserRows();
						if (bShowMsg)
							UI.showMultLineOptionDlg(UserManagerComponent.this, Res.getString(Res.TITLE_SERVER_ADMINISTRATION), UI.formatMessage(Res.getString(Res.MSG_NEW_SETTINGS)), 1, -1);
						
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// Each user is suspended and then forced off. Errors are handled as in Reactivate, and the
		// notice appears only if at least one user was processed without error.
		suspendItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					boolean bShowMsg = false;
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 0) 
							return;

						for (int i = 0; i < users.length; i++)
						{
							User account = users[i];
							try
							{
								account.suspend();
								account.forceLogoff();
								// refresh server and not the user account instance
								account.getServer().getAdministration().refresh();
								bShowMsg = true; 
							}
							catch (Throwable error)
							{
								if (ErrorHandler.isNoLongerLoggedOn(error))
									throw error;

								if ( ! ErrorHandler.continueError(UserManagerComponent.this, error, i+1 == users.length))
									break;
							}
						}
						refreshSelectedUserRows();
						if (bShowMsg)
							UI.showMultLineOptionDlg(UserManagerComponent.this, Res.getString(Res.SERVER_ADMINISTRATION_TITLED_BORDER), UI.formatMessage(Res.getString(Res.MSG_SUSPENSION_ACTIVE)), 1, -1);
							
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});

		// Forces off each selected user in turn, with the same per-user error handling, then
		// reloads the view once.
		forceLogoffItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						if (users.length == 0)
							return;


						for (int i = 0; i < users.length; i++)
						{
							User account = users[i];
							try
							{
								account.forceLogoff();
							}
							catch (Throwable error)
							{
								if (ErrorHandler.isNoLongerLoggedOn(error))
									throw error;

								if ( ! ErrorHandler.continueError(UserManagerComponent.this, error, i+1 == users.length))
									break;
							}
						}
						refreshEverything();
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}
				}
			});


		// Before each user, checks the license object for available fixed licenses; when none
		// remain, it shows how many users were changed out of the number selected (for example 2
		// of 5) and stops. Users with ID 0 are skipped without a message.
		addFixedLicenseItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						int count = 0;
						for (int i = 0; i < users.length; i++){
							ServerAdministration.License aInfo = m_serverLicense;
							if (aInfo.getAvailableFixedLicenses() <= 0){
								JOptionPane.showMessageDialog(UserManagerComponent.this,
									Res.formatKey(Res.MSG_LICENSED_USERS_NUMBER_EXCEEDED, new Object[] {new Integer(count), new Integer(users.length)}));
								break; 
							}
							if (users[i].getID() != 0){
								// A fixed license is recorded as license type CYLAVAN with slip
								// GUID 0 and the fixed flag set, then saved with update.
								users[i].setLicenseType(User.License.CYLAVAN);
								users[i].setBLSSlipGuid(0);
								users[i].setHasFixedLicense(true);
								users[i].update();
								count++;
							}
						}

						// Runs only if at least one user changed: it rebuilds the summary, tells
						// the table every row may have changed, and shows a notice.
						if (count > 0){
							setLicenseInfoText();
							m_userTableModel.fireTableDataChanged();
                            JOptionPane.showMessageDialog(UserManagerComponent.this,
                                                          Res.getString(Res.MSG_NEW_SETTINGS_ACTIVATED));
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}				
				}	
			});
		
		// Clears the fixed flag for each selected user except those with ID 0, for which a message
		// is shown each time one is met.
		removeFixedLicenseItem.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						int count = 0;
						for (int i = 0; i < users.length; i++){
							if (users[i].getID() == 0){
								JOptionPane.showMessageDialog(UserManagerComponent.this,
								Res.getString(Res.MSG_CANNOT_REMOVE_ADMINISTRATOR_LICENSE));
							}else{
								users[i].setLicenseType(User.License.CYLAVAN);
								users[i].setBLSSlipGuid(0);
								users[i].setHasFixedLicense(false);
								users[i].update();
								count++;
							}
						}

						if (count > 0){
							setLicenseInfoText();
							m_userTableModel.fireTableDataChanged();
							JOptionPane.showMessageDialog(UserManagerComponent.this,
                                                          Res.getString(Res.MSG_USERS_FORCED_TO_LOG_OFF));
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}				
				}	
			});

		// Set the license of the selected users as unassigned
		unassignedLicenseItem.addActionListener(
			new ActionListener()
			{
				// Sets each selected user except those with ID 0 to license type UNASSIGNED with
				// slip GUID 0 and no fixed license, saving each one with update.
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						User[] users = getSelectedUsers();
						int count = 0;
						for (int i = 0; i < users.length; i++){
							if (users[i].getID() == 0){
								JOptionPane.showMessageDialog(UserManagerComponent.this,
								Res.getString(Res.MSG_CANNOT_REMOVE_ADMINISTRATOR_LICENSE));
							}else{
								users[i].setLicenseType(User.License.UNASSIGNED);
								users[i].setBLSSlipGuid(0);
								users[i].setHasFixedLicense(false);
								users[i].update();
								count++;
							}
						}

						if (count > 0){
							setLicenseInfoText();
							m_userTableModel.fireTableDataChanged();
                            JOptionPane.showMessageDialog(UserManagerComponent.this,
                                                          Res.getString(Res.MSG_NEW_SETTINGS_ACTIVATED));
						}
					}
					catch (Throwable err)
					{
						ErrorHandler.showError(UserManagerComponent.this, err);
					}				
				}	
			});

	    // The user column puts the table in the center, the logon counts below it, and the label
	    // and filter field above it.
	    JPanel userColumn = new JPanel();
	    userColumn.setLayout(new BorderLayout());

	    userColumn.add(new JScrollPane(m_userTable), BorderLayout.CENTER);
	    userColumn.add(m_logonInfo, BorderLayout.SOUTH);
	    userColumn.add(UI.vert(UI.left(new JLabel(Res.getString(Res.USERS_LABEL))), "5", UI.left(m_userFilter)),
	        BorderLayout.NORTH);

	    // The blank label above the buttons pushes them down level with the filter field in the
	    // user column.
	    JPanel buttonColumn = new JPanel();
	    buttonColumn.setLayout(new BorderLayout());

	    buttonColumn.add(
	        UI.vert(
	            new JLabel(" "),
	            UI.onecolumngrid(
	                newUserButton,
	                newGroupButton,
	                refreshBtn)),
	        BorderLayout.NORTH);

	    JPanel main = new JPanel();
	    main.setLayout(new BorderLayout());
	    main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// The group filter sits above the tree's scroll pane; filterGroupTree puts m_groupTree
		// back into this scroll pane's viewport.
		m_groupScrollPane = new JScrollPane(m_groupTree);
		JPanel filterComp = new JPanel();
		filterComp.setLayout(new BorderLayout());
		filterComp.add(m_groupFilter, BorderLayout.NORTH);
		filterComp.add(m_groupScrollPane, BorderLayout.CENTER);
	    
	    Component groupComp = UI.vert(
	        UI.left(UIComponentFactory.createLabel(Res.getActionInfo(Res.GROUPS_LABEL))),
	        "5",
	        filterComp,
	        UI.left(showAll),
	        UI.left(showActive));
	    // The split pane divides the group column from the user column; the buttons sit to the
	    // east and the license summary to the south.
	    m_splitter = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, groupComp, userColumn);
	    m_splitter.setBorder(BorderFactory.createEmptyBorder(0,0,0,4));
	    main.add(m_splitter, BorderLayout.CENTER);

	    main.add(buttonColumn, BorderLayout.EAST);
	    JPanel aLicenseInfoPanel = new JPanel(new BorderLayout());
	    aLicenseInfoPanel.setBorder(BorderFactory.createEmptyBorder(8, 3, 3, 3));
	    aLicenseInfoPanel.add(m_licenseInfo);
	    main.add(aLicenseInfoPanel, BorderLayout.SOUTH);

        setLayout(new BorderLayout()); 
		add(main, BorderLayout.CENTER);
		
        // Restore previous component's position
        Dimension prefSize = getPreferredSize();
        // The default position centres the preferred size on the screen. For example, a
        // 1280-pixel-wide screen and a 600-pixel preferred width give x = 340.
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension minSize = getMinimumSize();

        // left component's parameter position
        int   xDefault = (screenSize.width - prefSize.width) /2;
        String Option = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, LEFT_OPTION, Integer.toString(xDefault));
        int x = xDefault;
        try
        {
        	x = Integer.parseInt(Option);
        }
        catch (NumberFormatException e) {}
        // A saved x outside 0..screen width falls back to the centred default; y is checked the
        // same way against the screen height.
        if (x < 0 || x > screenSize.width)
        	x = xDefault;

        // top component's parameter position
        int   yDefault = (screenSize.height - prefSize.height) /2;
        Option = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, TOP_OPTION, Integer.toString(yDefault));
        int y = yDefault;
        try
        {
        	y = Integer.parseInt(Option);
        }
        catch (NumberFormatException e) {}
        if ((y < 0) || (y > screenSize.height))
        	y = yDefault;

        // width component's parameter position
        int width = prefSize.width;
        Option = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, WIDTH_OPTION, Integer.toString(width));
        try
        {
        	width = Integer.parseInt(Option);
        }
        catch (NumberFormatException e) {}
        // A saved width wider than the screen or narrower than the minimum width falls back to the
        // preferred width; the height below is checked the same way.
        if ((width > screenSize.width) || (width < minSize.width))
        	width = prefSize.width;

        // height component's parameter position
        int height = prefSize.height;
        Option = m_GUISettings.getComponentOption(USER_MANAGER_GUI_COMPONENT, HEIGHT_OPTION, Integer.toString(height));
        try
        {
        	height = Integer.parseInt(Option);
        }
        catch (NumberFormatException e) {}
        if ((height > screenSize.height) || (height < minSize.height))
        	height = prefSize.height;

        // Set "best" size for other GUI component according to previous run
        this.setBounds(x, y, width, height);
        
	}

	/**
	 * Filter user list based on filter string
	 */
	private void filterUserTable()
	{
		// Blank or whitespace-only text removes the filter. Otherwise the text, untrimmed, becomes
		// a case-insensitive regular expression matched against every column, so characters such
		// as '(' or '*' act as regex syntax; an invalid pattern makes regexFilter throw
		// PatternSyntaxException.
		String text = m_userFilter.getText();
		if (text.trim().length() == 0)
			m_rowSorter.setRowFilter(null);
		else
			m_rowSorter.setRowFilter(RowFilter.regexFilter("(?i)" + text));
	}

	/**
	 * Filter group tree based on filter string
	 */
	private void filterGroupTree(String text)
	{
		// Works on a copy of m_rootNode, so pruning leaves the unfiltered tree untouched. Blank
		// text puts the original root back; otherwise GroupTreeFilter prunes the copy. In both
		// cases the expand loop reads getRowCount on each pass, so rows revealed by expanding
		// earlier rows are expanded too.
		m_filterString = text;

		DefaultMutableTreeNode filteredRoot;
		// The cast relies on the root being a SimpleGroupNode, which is what createTreeRoot
		// returns.
		filteredRoot = copyNode ((SimpleGroupNode) m_rootNode);

		if(text.trim().toString().equals("")) 
		{	
			m_groupTreeModel.setRoot(m_rootNode);
			m_groupTree.setModel(m_groupTreeModel);
			m_groupTree.updateUI();

			m_groupScrollPane.getViewport().setView(m_groupTree);
			m_groupTree.expandRow(0);

			for (int i = 0; i < m_groupTree.getRowCount(); i++)
			{
				m_groupTree.expandRow(i);
			}
		} 
		else 
		{
			// prune receives the copied tree's root and returns the pruned tree, which becomes the
			// model's root.
			GroupTreeFilter b = new GroupTreeFilter(text);
			filteredRoot = b.prune ((SimpleGroupNode)filteredRoot.getRoot());

			m_groupTreeModel.setRoot(filteredRoot);
			m_groupTree.setModel(m_groupTreeModel);
			m_groupTree.updateUI();
			m_groupScrollPane.getViewport().setView(m_groupTree);
			
			for (int i = 0; i < m_groupTree.getRowCount(); i++)
			{
				m_groupTree.expandRow(i);
			}
		}
	}

	/**
	 * Recursively create a copy of given node
	 * 
	 * @param orig
	 *            to clone
	 * @return clone
	 */
	private SimpleGroupNode copyNode (SimpleGroupNode orig)
	{
		// Copies the subtree recursively, one new node per original node, sharing the Group
		// objects, and calls setLoaded on each copy. The recursion goes as deep as the tree.
		SimpleGroupNode newOne = new SimpleGroupNode(orig.getGroup());
		newOne.setLoaded();

		for (Enumeration children = orig.children (); children.hasMoreElements();)
		{
			SimpleGroupNode child = (SimpleGroupNode) children.nextElement();
			newOne.add(copyNode (child));
		}
		return newOne;
	}

	/**
	 * This helper method copies some properties of a given User to a new user
	 * account.
	 * 
	 * @param oldUser
	 *            - the source of the properties to copy
	 * @return the new user account holding the copied properties
	 */
	private User cloneUserData(User oldUser)
	{
		// Builds an unsaved User with the old user's name, contact fields, license type,
		// directory-validation flag, time zone shift, access policy, group memberships, territory
		// and picture. Fields not set here keep the new User's defaults; nothing is saved until
		// update is called.
		User newUser = new User(oldUser.getServer());

		if (oldUser.getName() != null)
			newUser.setName(oldUser.getName());
		newUser.setEmailAddress(oldUser.getEmailAddress());
		newUser.setVoiceMailNumber(oldUser.getVoiceMailNumber());
		newUser.setPagerNumber(oldUser.getPagerNumber());
		newUser.setFaxNumber(oldUser.getFaxNumber());
		newUser.setPostalAddress(oldUser.getPostalAddress());
		newUser.setLicenseType(oldUser.getLicenseType());
		newUser.setPhoneNumber(oldUser.getPhoneNumber());
		newUser.setValidateThroughDirectoryService(oldUser.getValidateThroughDirectoryService());
		newUser.setPolicyTimeZoneShift(oldUser.getPolicyTimeZoneShift());
		newUser.setAccessPolicy(oldUser.getAccessPolicy());
		// Per-day access times are copied only under the CUSTOM policy: two start/end pairs for
		// each day in User.DayOfWeek.ALL.
		if (oldUser.getAccessPolicy().equals(User.LogOnPolicy.CUSTOM))
		{
			User.DayOfWeek[] days = User.DayOfWeek.ALL;
			for (int j = 0; j < days.length; j++)
			{
				User.DayOfWeek oneday = days[j];
				int start1 = oldUser.getAccessStartTime1(oneday);
				int end1 = oldUser.getAccessEndTime1(oneday);
				int start2 = oldUser.getAccessStartTime2(oneday);
				int end2 = oldUser.getAccessEndTime2(oneday);
				newUser.setAccessTimes(oneday, start1, end1, start2, end2);
			}
		}

		// Memberships are added to the new in-memory user with addTo, one group at a time.
		Group[] groups = oldUser.getGroups();
		for (int j = 0; j < groups.length; j++)
		{
			newUser.addTo(groups[j]);
		}

		newUser.setTerritory(oldUser.getTerritory());
		newUser.setPicture(oldUser.getPicture());

		return newUser;
	}

	//
	// Refresh only the selected user rows, leaving the selection intact.
	//
	private void refreshSelectedUserRows()
	{
		// Records the selected view rows, fires a row update over the span min..max so the table
		// redraws with current account states, then re-adds each recorded row on its own. For
		// example, with rows 2 and 5 selected, the update covers 2..5 and rows 2 and 5 are
		// reselected, leaving 3 and 4 unselected.
		ListSelectionModel selectionModel = m_userTable.getSelectionModel();
		if (!selectionModel.isSelectionEmpty())
		{
			int minS = selectionModel.getMinSelectionIndex();
			int maxS = selectionModel.getMaxSelectionIndex();

			Vector<Integer> selectedRows = new Vector<Integer>();
			for (int i = minS; i <= maxS; i++)
			{
				if (selectionModel.isSelectedIndex(i))
				{
					selectedRows.addElement(i);
				}
			}
			m_userTableModel.fireTableRowsUpdated(minS, maxS);

			selectionModel.clearSelection();
			for (Integer row : selectedRows)
			{
				int sel = (int) row;
				selectionModel.addSelectionInterval(sel, sel);
			}
		}
	}

	/**
	 * check if fixed license can be added to all the selected users
	 */
	private boolean isAddFixedLicenseAvailable(User[] users)
	{
		// some users selected
		if (users.length == 0)
			return false;

		// check if any fixed tokens available
		try
		{
			// True only for a non-empty selection while the license object reports at least one
			// available fixed license; any exception counts as unavailable.
			ServerAdministration.License aInfo = m_serverLicense;
			return (aInfo != null && (aInfo.getAvailableFixedLicenses() > 0));
		}
		catch (Exception err)
		{
			return false;
		}
	}

	/**
	 * True for any non-empty selection; the ID 0 check happens in the action itself.
	 */
	private boolean isRemoveFixedLicenseAvailable(User[] users)
	{
		return (users.length == 0) ? false : true; 
	}

	/**
	 * Builds a "; "-joined summary: fixed-license usage if any fixed licenses exist, floating
	 * usage if any exist, the unassigned-user count, then one entry per slip GUID that matches a
	 * known BLS license. Any exception clears the area; with a null license object the text is
	 * left as it was.
	 */
	private void setLicenseInfoText()
	{
		String aInfoText = EMPTY_STRING;

		try
		{
			ServerAdministration.License aInfo = m_serverLicense;
			if (aInfo != null)
			{
				if (aInfo.getTotalFixedLicenses() > 0)
					aInfoText = Res.formatKey(Res.MSG_AVAILABLE_USER_LICENSES, 
						new Object[] {new Integer(aInfo.getAvailableFixedLicenses()), new Integer(aInfo.getTotalFixedLicenses())});
				if (aInfo.getTotalFloatingLicenses() > 0)
				{
					if (aInfoText.length() > 0)
						aInfoText += SEMI_COLON_STRING;

					aInfoText += Res.formatKey(Res.MSG_AVAILABLE_LICENSES, 
						new Object[] {new Integer(aInfo.getAvailableFloatingLicenses()).toString(), new Integer(aInfo.getTotalFloatingLicenses()).toString()});
				}
				// check if there is an unassigned user
				if (m_bBLSLicenseSupport && aInfo.getUnassignedLicenseUsers() > 0)
				{
					if (aInfoText.length() > 0)
						aInfoText += SEMI_COLON_STRING;

					aInfoText += Res.formatKey(Res.MSG_UNASSIGNED_LICENSES, 
						new Object[] {new Integer(aInfo.getUnassignedLicenseUsers()).toString()});
				}
				if (m_bBLSLicenseSupport)
				{
					// The inner loop stops at the first matching BLS license; a GUID with no match
					// adds nothing to the text.
					for(int i = 0; i < aInfo.getBLSSlipGUIDs().length; i++)
					{
						int nSlipGuid = aInfo.getBLSSlipGUIDs()[i];
						for(int j = 0; j < m_BLSLicenseInfoArray.length; j++)
						{
							if(m_BLSLicenseInfoArray[j].getSlipGuid() == nSlipGuid)
							{
								if (aInfoText.length() > 0)
									aInfoText += SEMI_COLON_STRING;

								aInfoText += Res.formatKey(Res.MSG_BLS_LICENSES, 
									new Object[] {new Integer(aInfo.getNumUsersForBLSLicense(nSlipGuid)).toString(),
										new String(m_BLSLicenseInfoArray[j].getDescription())});
								break;
							}
						}
					}
				}
				m_licenseInfo.setText(aInfoText);
			}
		}
		catch (Exception err)
		{
			m_licenseInfo.setText(EMPTY_STRING);
		}
	}

	/**
	 * Walks view rows from the lowest to the highest selected, keeps those actually selected, and
	 * maps each through the sorter to the model. Returns users in view order, and an empty array
	 * rather than null when nothing is selected.
	 */
	private User[] getSelectedUsers()
	{
		ListSelectionModel selectionModel = m_userTable.getSelectionModel();
		if (selectionModel.isSelectionEmpty())
			return new User[0];

		Vector v = new Vector();
		int min = selectionModel.getMinSelectionIndex();
		int max = selectionModel.getMaxSelectionIndex();
		for (int i = min; i <= max; i++)
		{
			if (selectionModel.isSelectedIndex(i))
			{
				int modelIndex = m_userTable.convertRowIndexToModel(i);
				v.addElement(m_userTableModel.getAccountAt(modelIndex));
			}
		}

		User[] result = new User[v.size()];
		v.copyInto(result);
		return result;
	}

	/**
	 * Uses the same walk as getSelectedUsers but stores Integer IDs, so the selection can be found
	 * again after the model's User objects are replaced.
	 */
	private void cacheSelectedUserIDs()
	{
		m_selectedUserIDs.removeAllElements();

		ListSelectionModel selectionModel = m_userTable.getSelectionModel();
		if (selectionModel.isSelectionEmpty())
			return;

		int min = selectionModel.getMinSelectionIndex();
		int max = selectionModel.getMaxSelectionIndex();
		for (int i = min; i <= max; i++)
		{
			if (selectionModel.isSelectedIndex(i))
			{
				m_selectedUserIDs.addElement(new Integer(m_userTableModel.getAccountAt(m_userTable.convertRowIndexToModel(i)).getID()));
			}
		}
	}

	/**
	 * Builds a new tree under an unsaved group named "FakeRoot". Only groups for which isRoot is
	 * true become direct children, and the one with ID Integer.MIN_VALUE is inserted at index 0 so
	 * it comes first, which is row 0 once the root is hidden.
	 */
	private TreeNode createTreeRoot()
	{
		Group rootGroup = new Group(m_server);
		rootGroup.setName("FakeRoot");
		SimpleGroupNode root = new SimpleGroupNode(rootGroup);

		Group[] list = m_server.getAdministration().getGroups();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].isRoot())
			{
				if (list[i].getID() == Integer.MIN_VALUE)
				{
					root.insert(new SimpleGroupNode(list[i]), 0);
				}
				else
				{
					root.add(new SimpleGroupNode(list[i]));
				}
			}
		}
		return root;
	}

	/**
	 * Returns the root group whose ID is Integer.MIN_VALUE if there is one; otherwise the last
	 * root group in list order, or null when there are no root groups.
	 */
	private Group findRootGroup()
	{
		Group result = null;
		Group[] list = m_server.getAdministration().getGroups();
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].isRoot())
			{
				result = list[i];
				if (result.getID() == Integer.MIN_VALUE)
					return result;
			}
		}

		return result;
	}

	/**
	 * Formats an account's fields, access times and group names as multi-line text, one field per
	 * line.
	 */
	public static String debugDump(User acc)
	{
		String eol = System.getProperty(SYSTEM_PROP_LINE_SEPARATOR);
		StringBuffer buff = new StringBuffer(150);
		buff.append("Name: " + acc.getName() + eol);
		buff.append("Email: " + acc.getEmailAddress() + eol);
		buff.append("Address: " + acc.getPostalAddress() + eol);
		buff.append("Fax: " + acc.getFaxNumber() + eol);
		buff.append("Pager: " + acc.getPagerNumber() + eol);
		buff.append("Phone: " + acc.getPhoneNumber() + eol);
		buff.append("VoiceMail: " + acc.getVoiceMailNumber() + eol);
		buff.append("Logon name: " + acc.getLogOnName() + eol);
		buff.append("Logon count: " + acc.getLogOnCount() + eol);
		buff.append("Status: " + acc.getAccountStatus() + eol);

		buff.append("Policy: " + acc.getAccessPolicy() + eol);
		buff.append("Zone: " + acc.getPolicyTimeZoneShift() + eol);
		buff.append("  Sun: " + range(acc, User.DayOfWeek.SUNDAY) + eol);
		buff.append("  Mon: " + range(acc, User.DayOfWeek.MONDAY) + eol);
		buff.append("  Tue: " + range(acc, User.DayOfWeek.TUESDAY) + eol);
		buff.append("  Wed: " + range(acc, User.DayOfWeek.WEDNESDAY) + eol);
		buff.append("  Thu: " + range(acc, User.DayOfWeek.THURSDAY) + eol);
		buff.append("  Fri: " + range(acc, User.DayOfWeek.FRIDAY) + eol);
		buff.append("  Sat: " + range(acc, User.DayOfWeek.SATURDAY) + eol);

		Group[] groups = acc.getGroups();
		buff.append("Groups: " + groups.length + eol);
		for (int i = 0; i < groups.length; i++)
		{
			buff.append("  " + groups[i].getName() + eol);
		}

		return buff.toString();
	}

	/**
	 * Formats a day's two access intervals as "start1 to end1 AND start2 to end2" using the raw
	 * integers.
	 */
	private static String range(User acc, User.DayOfWeek day)
	{
		return acc.getAccessStartTime1(day) + " to " + acc.getAccessEndTime1(day) + " AND " + acc.getAccessStartTime2(day) + " to " + acc.getAccessEndTime2(day);
	}

	/**
	 * Filters out suspended users.
	 * 
	 * @param users
	 *            the original users array
	 * @return all users that are not suspended
	 */
	private User[] getActiveUsers(User[] users)
	{
		// Keeps, in the same order, each user whose status ID differs from SUSPENDED's ID; other
		// statuses such as locked out still pass.
		ArrayList<User> userList = new ArrayList<User>(users.length);
		for (User user : users)
		{
			if (user.getAccountStatus().getID() != User.Status.SUSPENDED.getID())
			{
				userList.add(user);
			}
		}
		User[] newUsers = userList.toArray(new User[userList.size()]);
		return newUsers;
	}

	/**
	 * Refills the model from the selected group, either its own users or all descendants,
	 * optionally without suspended users, then recomputes the logon summary and reselects the
	 * cached users still present. m_refreshing is set for the whole run and reset in finally, even
	 * on an exception.
	 */
	private void updateUserTable()
	{
		try
		{
			m_refreshing = true;
			// Takes a copy first because clearSelection below fires the selection listener, and
			// the cache must not change while it is being used.
			Vector selectedUserIDs = (Vector) m_selectedUserIDs.clone();

			if (m_selectedGroup != null)
			{
				if (m_showAllDescendants)
				{
					// Keying by user ID removes duplicates, so a user in both a group and one of
					// its subgroups appears once. Hashtable enumeration order is unspecified.
					Hashtable showThese = new Hashtable();
					addAllAccounts(m_selectedGroup, showThese);
					User[] newlist = new User[showThese.size()];
					Enumeration users = showThese.elements();
					int i = 0;
					while (users.hasMoreElements())
					{
						newlist[i++] = (User) users.nextElement();
					}
					if (m_showOnlyActive)
						newlist = getActiveUsers(newlist);

					m_userTableModel.setAccounts(newlist);
				}
				else
				{
					User[] users = m_selectedGroup.getUsers();
					if (m_showOnlyActive)
						users = getActiveUsers(users);
					m_userTableModel.setAccounts(users);
				}
			}
			else
			{
				m_userTableModel.setAccounts(new User[0]);
			}

			// Example: three users with logon counts 0, 1 and 2 give 3 users, 2 logged in and 3
			// connections.
			int totalUsers = 0;
			int loggedIn = 0;
			int connections = 0;
			User[] accounts = m_userTableModel.getAccounts();

			for (int i = 0; i < accounts.length; i++)
			{
				totalUsers++;
				if (accounts[i].getLogOnCount() > 0)
					loggedIn++;

				connections += accounts[i].getLogOnCount();
			}

			String message = Res.formatKey(Res.MSG_USERS_LOGGED_IN, new Object[] { new Integer(totalUsers), new Integer(loggedIn), new Integer(connections) });
			m_logonInfo.setText(message);

			Vector newuserSelection = new Vector();
			m_userTable.clearSelection();

			// Reselection happens only with an empty user filter; with a filter set, the table is
			// left unselected and the cache ends up empty.
			String userFilter = m_userFilter.getText();
			if (userFilter == null || userFilter.isEmpty())
			{
				for (Enumeration userIDs = selectedUserIDs.elements(); userIDs.hasMoreElements();)
				{
					int userID = (Integer) userIDs.nextElement();
					int index = m_userTableModel.findAccountIndex(userID);
					if (index != -1)
					{
						newuserSelection.addElement(new Integer(userID));
						int viewIndex = m_userTable.convertRowIndexToView(index);
						m_userTable.addRowSelectionInterval(viewIndex, viewIndex);
					}
				}
			}
			// The cache is replaced by the IDs actually found, which drops users no longer in the
			// table.
			m_selectedUserIDs = newuserSelection;
		}
		finally
		{
			m_refreshing = false;
		}
	}

	/**
	 * Walks the group and its subgroups depth-first, adding each user under its ID; a later put
	 * for the same ID replaces the earlier entry.
	 */
	private void addAllAccounts(Group group, Hashtable list)
	{
		User[] users = group.getUsers();
		for (int i = 0; i < users.length; i++)
		{
			list.put(new Integer(users[i].getID()), users[i]);
		}

		Group[] groups = group.getSubGroups();
		for (int i = 0; i < groups.length; i++)
		{
			addAllAccounts(groups[i], list);
		}
	}

	/**
	 * @return true if OK clicked, otherwise false
	 */
	private boolean editUser(User account, boolean isCloned)
	{
		// The policy's minimum password length is passed to the properties component, and the
		// title depends on whether the account is new. A new cloned account opens on the password
		// tab.
		int minPwdLen = m_server.getAdministration().getPolicy().getMinimumPasswordLength();
		UserPropertiesComponent component = new UserPropertiesComponent(account, minPwdLen, m_server, m_BLSLicenseInfoArray);
		UserPropertiesDialog dlg = UserPropertiesDialog.create(this, (account.isNew()) ? Res.getString(Res.TITLE_NEW_USER_PROPERTIES) : Res.getString(Res.TITLE_USER_PROPERTIES), component);

		boolean isNew = account.isNew();

		if (isNew && isCloned)
		{
			component.showPasswordTab();
		}

		// Returns true on OK. For an existing account that the dialog reports as modified, it
		// first shows a notice about the new settings.
		if (dlg.confirm())
		{
			if (isNew == false && component.isModified())
				UI.showMultLineOptionDlg(this, Res.getString(Res.TITLE_USER_PROPERTIES), UI.formatMessage(Res.getString(Res.MSG_NEW_SETTINGS_FOR_USER)), 1, -1);
			return true;
		}
		return false;
	}

	private boolean editGroup(Group account, boolean bNewGroup)
	{
		GroupPropertiesComponent component = new GroupPropertiesComponent(account, m_server, bNewGroup);
		String title = (account.isNew()) ? Res.getString(Res.TITLE_NEW_GROUP_PROPERTIES) : Res.getString(Res.TITLE_GROUP_PROPERTIES);
		// The title depends on whether the group is new; the method returns whether the dialog was
		// confirmed.
		GroupPropertiesDialog dlg = GroupPropertiesDialog.create(this, title, component);
		if (dlg.confirm())
		{
			return true;
		}
		return false;
	}

	//
	// Lets the user edit the group membership of the given users.
	//
	private void editGroupMembership(User[] users)
	{
		// Shows the membership tree in an OK/Cancel dialog inside a loop. If the requested
		// removals would leave any user with no group, those users are listed and the same tree is
		// shown again; otherwise the changes are applied and the loop ends. Cancel ends it with no
		// changes.
		MultiGroupMembershipTree tree = new MultiGroupMembershipTree(m_server, users);
		JScrollPane pane = new JScrollPane(tree);
		pane.setPreferredSize(new Dimension(300, 200));

		int val;

		for (;;)
		{
			val = JOptionPane.showConfirmDialog(UserManagerComponent.this, pane, Res.getString(Res.TITLE_GROUP_MEMBERSHIP),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

			if (val == JOptionPane.OK_OPTION)
			{
				Vector addThese = tree.getGroupsToAddToAll();
				Vector removeThese = tree.getGroupsToRemoveFromAll();
				Vector modifiedUsers = new Vector();

				//
				// make sure changes don't result in users having no membership
				//
				Vector badAccounts = getNoMembership(users, addThese, removeThese);
				if (badAccounts.size() != 0)
				{
					JList list = new JList(badAccounts);
					error(UI.vert(UI.left(new JLabel(Res.getString(Res.ACTION_NOT_PERFORMED_LABEL))),
						UI.left(new JLabel(Res.getString(Res.NOT_MEMBERS_OF_ANY_GROUP_LABEL))), new JScrollPane(list)),
						Res.getString(Res.TITLE_ERROR));

					continue;
				}

				// Removals are applied before additions; both change only the in-memory users and
				// record which users changed.
				for (Enumeration removals = removeThese.elements(); removals.hasMoreElements();)
				{
					Group group = (Group) removals.nextElement();
					removeGroup(group, users, modifiedUsers);
				}

				for (Enumeration additions = addThese.elements(); additions.hasMoreElements();)
				{
					Group group = (Group) additions.nextElement();
					addGroup(group, users, modifiedUsers);
				}

				// now save all those that change...
				if (modifiedUsers.size() != 0)
				{
					// The notice appears before saving, and only when at least one user actually
					// changed.
					UI.showMultLineOptionDlg(UserManagerComponent.this, Res.getString(Res.TITLE_GROUP_MEMBERSHIP), UI
						.formatMessage(Res.getString(Res.MSG_NEW_SETTINGS_FOR_USER)), 1, -1);

					for (Enumeration changedUsers = modifiedUsers.elements(); changedUsers.hasMoreElements();)
					{
						User user = (User) changedUsers.nextElement();
						// Each changed user is saved once with update, then the view reloads.
						user.update();
					}

					refreshEverything();
				}
			}
			break;
		}
	}

	/**
	 * Collects, in input order, the users that noMemberShip reports would end with no group.
	 */
	private Vector getNoMembership(User[] users, Vector addThese, Vector removeThese)
	{
		Vector result = new Vector();

		for (int i = 0; i < users.length; i++)
		{
			if (noMemberShip(users[i], addThese, removeThese))
				result.addElement(users[i]);
		}

		return result;
	}

	/**
	 * Any group being added means every user keeps a membership, so it returns false early.
	 * Otherwise it removes the groups being removed from the user's current groups. For example, a
	 * member of A and B with both removed ends with an empty list, so the result is true.
	 */
	private boolean noMemberShip(User user, Vector addThese, Vector removeThese)
	{
		// if a group is to be added, the user keeps a membership
		if (addThese.size() > 0)
			return false;

		Vector membership = new Vector();

		// Get the list of the user membership.
		Group[] groups = user.getGroups();
		for (int i = 0; i < groups.length; i++)
		{
			membership.addElement(groups[i]);
		}

		// remove the changed membership.
		for (Enumeration removals = removeThese.elements(); removals.hasMoreElements();)
		{
			Group grp = (Group) removals.nextElement();
			if (membership.contains(grp))
				membership.removeElement(grp);
		}

		return membership.size() == 0;
	}

	/**
	 * Removes the group only from users who are members, and adds each such user to modifiedUsers
	 * once.
	 */
	private void removeGroup(Group group, User[] users, Vector modifiedUsers)
	{
		for (int i = 0; i < users.length; i++)
		{
			User user = users[i];
			if (isMember(user, group))
			{
				user.removeFrom(group);
				if (modifiedUsers.contains(user) == false)
					modifiedUsers.addElement(user);
			}
		}
	}

	/**
	 * Adds the group only to users who are not yet members, recording each changed user once.
	 */
	private void addGroup(Group group, User[] users, Vector modifiedUsers)
	{
		for (int i = 0; i < users.length; i++)
		{
			User user = users[i];
			if (isMember(user, group) == false)
			{
				user.addTo(group);
				if (modifiedUsers.contains(user) == false)
					modifiedUsers.addElement(user);
			}
		}
	}

	/**
	 * Matches by reference (==), so it is true only if the user's group array holds this same
	 * Group object.
	 */
	private boolean isMember(User user, Group group)
	{
		Group[] groups = user.getGroups();
		boolean result = false;

		for (int i = 0; i < groups.length; i++)
		{
			if (group == groups[i])
			{
				result = true;
				break;
			}
		}

		return result;
	}

	//
	// Force entire server to be reloaded, and set the currently selected group as remembered by the ID
	//
	private void refreshEverything()
	{
		// Copies the group ID and cached user IDs first, because replacing the tree model can
		// trigger the selection listeners that overwrite them. After the reload it rebuilds the
		// tree and restores the cache, then finds the group again by ID: selecting its path runs
		// updateUserTable, which reselects the cached users. If the group is gone, row 0 is
		// selected instead.
		int selectedGroupID = m_selectedGroupID;
		Vector tmplist = (Vector) m_selectedUserIDs.clone();

		// Force server to reload the entire list of users.
		m_server.getAdministration().discard();
		m_server.getAdministration().refresh();

		// Reset the tree.
		m_rootNode = createTreeRoot();
		m_groupTreeModel = new DefaultTreeModel(m_rootNode);
		m_groupTree.setModel(m_groupTreeModel);

		m_selectedUserIDs = tmplist;
		if (selectedGroupID != -1)
		{
			Group selectedGroup = null;
			Group[] groups = m_server.getAdministration().getGroups();

			// Make sure the selected group still exists.
			for (int i = 0; i < groups.length; i++)
			{
				if (groups[i].getID() == selectedGroupID)
				{
					selectedGroup = groups[i];
					break;
				}
			}

			if (selectedGroup != null)
			{
				m_selectedGroup = selectedGroup;
				m_selectedGroupID = selectedGroupID;
				// getPathForGroup throws a RuntimeException if any ancestor of the group is not
				// found in the new tree.
				TreePath path = getPathForGroup(m_rootNode, selectedGroup);
				m_groupTree.expandPath(path);
				m_groupTree.setSelectionPath(path);
			}
			else
			{
				m_groupTree.setSelectionRow(0);
			}
		}
		else
		{
			m_groupTree.setSelectionRow(0);
		}

		setLicenseInfoText();
	}

	//
	// routines for pop-up dialogs
	//

	private boolean confirm(Object message)
	{
		// Returns true only when the user presses OK; closing the dialog or pressing Cancel
		// returns false.
		int val = JOptionPane.showConfirmDialog(this, message, Res.getString(Res.TITLE_CYLAVAN_SERVER), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

		return (val == JOptionPane.OK_OPTION);
	}

	private void warn(Object message)
	{
		JOptionPane.showMessageDialog(this, message);
	}

	private void error(Object message, String title)
	{
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Lists the group's ancestors from the top down, then walks the tree matching each one among
	 * the children of the previous node. For example, group C under B under A gives [A, B, C] and
	 * the path root/A/B/C.
	 */
	public static TreePath getPathForGroup(TreeNode root, Group group)
	{
		return createTreePath(root, getAncestry(group));
	}

	private static Vector getAncestry(Group group)
	{
		Vector result = new Vector();
		Group g = group;
		while (g != null)
		{
			// Inserting at index 0 reverses the walk up through getParent, so the list runs from
			// the top-level group down to the group itself.
			result.insertElementAt(g, 0);
			g = g.getParent();
		}

		return result;
	}

	private static TreePath createTreePath(TreeNode rootNode, Vector groups)
	{
		TreePath result = new TreePath(rootNode);

		TreeNode pnode = rootNode;
		for (Enumeration groupElements = groups.elements(); groupElements.hasMoreElements();)
		{
			Group grp = (Group) groupElements.nextElement();
			TreeNode node = findTreeNode(pnode, grp);
			if (node == null)
				throw new RuntimeException(Res.formatKey(Res.ERR_CHILD_NOT_FOUND, new Object[] { grp.getName() }));

			result = result.pathByAddingChild(node);
			pnode = node;
		}

		return result;
	}

	private static TreeNode findTreeNode(TreeNode pnode, Group group)
	{
		TreeNode result = null;
		int len = pnode.getChildCount();
		for (int i = 0; i < len; i++)
		{
			TreeNode child = pnode.getChildAt(i);
			// Casts every child to GroupNode and compares groups with isEqualTo; the first match
			// wins, and null means no child matched.
			if (((GroupNode) child).getGroup().isEqualTo(group))
			{
				result = child;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns false in every case.
	 */
	public boolean isDirty()
	{
		return false;
	}

	/**
	 * Saves the display settings whatever doSave is, then returns true so the close goes ahead.
	 */
	public boolean close(boolean doSave)
	{
		// Store new "component order" no matter whether changes are saved or discarded
        saveGuiSettings();

		return true;
	}

	/**
	 * Assigns the BLS license at m_index to each selected user except those with ID 0: license
	 * type LICENSE_SERVER, that license's slip GUID and no fixed license, saved with update. If
	 * any user changed, it refreshes the summary and the table rows and shows a notice.
	 */
	private class BLSMenuItemActionListener implements ActionListener
	{
		private int m_index;
		public BLSMenuItemActionListener(int index)
		{
			m_index = index;
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				User[] users = getSelectedUsers();
				int count = 0;
				for (int i = 0; i < users.length; i++)
				{
					if(users[i].getID() == 0)
					{
						JOptionPane.showMessageDialog(UserManagerComponent.this,
									Res.getString(Res.MSG_CANNOT_REMOVE_ADMINISTRATOR_LICENSE));
					}
					else
					{
						users[i].setLicenseType(User.License.LICENSE_SERVER);
						users[i].setBLSSlipGuid(m_BLSLicenseInfoArray[m_index].getSlipGuid());
						users[i].setHasFixedLicense(false);
						users[i].update();
						count++;
					}
				}
				if (count > 0)
				{
					setLicenseInfoText();
					m_userTableModel.fireTableDataChanged();
					JOptionPane.showMessageDialog(UserManagerComponent.this,
								Res.getString(Res.MSG_NEW_SETTINGS_ACTIVATED));
				}
			}
			catch (Throwable err)
			{
				ErrorHandler.showError(UserManagerComponent.this, err);
			}				
		}
	}
    
    /**
     * Writes back what init restores: each model column's current view position and preferred
     * width, the sort as a signed one-based column, and this panel's bounds. Example: descending
     * on model column 2 is stored as -3, and ascending on column 0 as 1.
     */
    private void saveGuiSettings()
    {
        // Get access to GUI settings
        try
        {
         	m_GUISettings = CylaVanClientOptions.getDefault();
	        m_GUISettings.reloadIfNeeded(); 	
        }
        catch (Exception e)
        {
	        ErrorHandler.showError(this,e);
        }
        // Columns order
		int columnCount = m_userTable.getColumnCount();
		for (int i = 0; i < columnCount; i++)
        {
			// Stores where model column i now sits in the view, which init's reorder loop reads
			// back.
			String newOrder = Integer.toString(m_userTable.convertColumnIndexToView(i));
			String option = ORDER_COLUMN + Integer.toString(i); 
            m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, option,  newOrder);
        }
        // sort order
        int sortOption = m_userTableModel.isAscendingSortOrder() ? (m_userTableModel.getSortColumn() + 1) : (- m_userTableModel.getSortColumn() - 1);
        // The sort value is the model's sort column plus one, negated when the sort is descending.
        m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, SORT_OPTION,  Integer.toString(sortOption));
        
        // Columns width
		for (int i = 0; i < columnCount; i++)
        {
			String option = WIDTH_COLUMN + Integer.toString(i); 
			// Width is read from the column's current view position but stored under its model
			// index.
			int width = m_userTable.getColumnModel().getColumn(m_userTable.convertColumnIndexToView(i)).getPreferredWidth();
            m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, option,  Integer.toString(width));
        }

        // component's parameter position
        m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, LEFT_OPTION, Integer.toString(this.getX()));
        m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, TOP_OPTION,  Integer.toString(this.getY()));
        m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, WIDTH_OPTION, Integer.toString(this.getWidth()));
        m_GUISettings.setComponentOption(USER_MANAGER_GUI_COMPONENT, HEIGHT_OPTION, Integer.toString(this.getHeight()));

        try
        {
            // A failed save is shown to the user and not rethrown, so close still returns true.
            m_GUISettings.save();
        }
        catch (Exception e)
        {
	        ErrorHandler.showError(this,e);
        }
    }

	/**
	 * Returns false in every case.
	 */
	public boolean isEditable()
	{
		return false;
	}
}
