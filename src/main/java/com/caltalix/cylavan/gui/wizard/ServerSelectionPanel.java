/*
 * Builds a wizard page that shows a tree of configured servers and, when expansion is allowed,
 * their projects, with buttons to add, delete, edit and log on to a server. The constructor takes
 * the server list from the caller or loads it from the default file, builds a ServerSelectionTree
 * over that same list, lays out the widgets and selects the first server node. Tree selection
 * drives which buttons are enabled, through ProjectAction and initialize. The expand flag picks
 * the mode: with it off, canProceed logs on to the selected server and checks the project-creation
 * permission before the wizard may move on, and log-on results from both the button and canProceed
 * land in m_tmpServer.
 */
package com.caltalix.cylavan.gui.wizard;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ServerInfoModel;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.borland.cylavan.gui.swing.EOLTextArea;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ServerPropertiesComponent;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.utility.ErrorHandler;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ServerSelectionPanel extends WizardPanel {

	private Log m_logger = LogFactory.getLogger(ServerSelectionPanel.class);

	private static final String SERVER_SELECTION = "Server Selection";

	/**
	 * One collection object shared with the tree and with the add and properties dialogs; delete
	 * removes entries from it through ServerInfoModel.
	 */
	private ServerInfoCollection m_serverList;

	private ServerSelectionTree m_tree;

	/**
	 * Owner of every dialog, authenticator and error handler this panel opens; the constructor
	 * substitutes a new NestedDialog when the caller passes null.
	 */
	private NestedDialog m_parent;

	private JButton m_addButton;

	private JButton m_deleteButton;

	private JButton m_propertiesButton;

	private JButton m_logOnAsButton;

	private JTextArea m_area;

	/**
	 * True lets server nodes expand into projects; false makes the log-on button and canProceed
	 * run the project-creation permission check.
	 */
	private boolean m_canExpand = true;

	/**
	 * Set from the tree's own canExpand in the constructor, not from m_canExpand; when true,
	 * canProceed logs on again even if the node already holds a server.
	 */
	private boolean isCreateProjectOperation;

	public ServerSelectionPanel(NestedDialog aParent, ServerInfoCollection aServerList) {
		// Delegates with expand set to true, so server nodes may be expanded.
		this(aParent, aServerList, true);
	}

	/**
	 * Constructs a ServerSelectionPanel with the specified parent dialog and
	 * server list. If the parent dialog is null, then a default NestedDialog
	 * will be created. If a server list is not provided then the default
	 * server list file will be loaded.
	 * 
	 * @param expand
	 *            whether the server nodes of the tree may be expanded
	 */
	public ServerSelectionPanel(NestedDialog aParent,
			ServerInfoCollection aServerList, boolean expand) {
		super(SERVER_SELECTION);
		// Stored before the tree is built; the same value is passed to the tree.
		m_canExpand = expand;

		if (aParent == null) {
			m_parent = new NestedDialog();
		} else {
			m_parent = aParent;
		}

		if (aServerList == null) {
			// loadServerList returns an empty collection when the default file is missing or
			// cannot be read.
			m_serverList = loadServerList();
		} else {
			m_serverList = aServerList;
		}

		m_tree = new ServerSelectionTree(m_parent, m_serverList, expand);
		// ProjectAction keeps the delete, properties and log-on buttons enabled only while the
		// tree reports a selected server.
		m_tree.addTreeSelectionListener(new ProjectAction());
		JScrollPane treePane = new JScrollPane(m_tree);
		treePane.setMinimumSize(new Dimension(200, 200));
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new BorderLayout());
		treePanel.add(treePane, BorderLayout.CENTER);
		treePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		treePane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		// Gives the viewport the tree's background so the empty area below the last row matches
		// the tree.
		treePane.getViewport().setBackground(m_tree.getBackground());

		m_addButton = createAddServerButton();
		m_deleteButton = createDeleteServerButton();
		m_propertiesButton = createServerPropButton();
		m_logOnAsButton = createLogOnAsButton();

		// Equal sizes keep the vertical button column aligned.
		UIUtil.makeSameSize(new JComponent[] { m_addButton, m_deleteButton,
				m_propertiesButton, m_logOnAsButton });

		// The note text and isCreateProjectOperation both follow the tree's canExpand, which was
		// given the expand argument.
		if (m_tree.canExpand()) {
			m_area = new EOLTextArea(Res.getString(Res.SELECT_PROJECT_TO_OPEN_NOTE));
			isCreateProjectOperation = false;
		} else {
			m_area = new EOLTextArea(Res.getString(Res.SELECT_SERVER_TO_STORE_NOTE));
			isCreateProjectOperation = true;
		}
		m_area.setBorder(BorderFactory.createEmptyBorder(0, 0, 6, 0));
		m_area.setLineWrap(true);
		m_area.setWrapStyleWord(true);
		m_area.setEditable(false);
		m_area.setForeground(Color.black); // handle foreground/background like a
											// label
		m_area.setBackground(getBackground());
		// Uses the button font so the read-only note looks like the rest of the panel's text.
		m_area.setFont(m_addButton.getFont());

		JLabel label = ButtonFactory.createLabel(new ActionInfo(Res
				.getString(Res.SERVER_PROJECT_TREE), null));
		label.setLabelFor(m_tree);

		Box vert = Box.createVerticalBox();
		vert.add(m_area);
		vert.add(Box.createVerticalStrut(6));
		vert.add(UI.left(label));

		Box vertButtons = Box.createVerticalBox();
		vertButtons.add(m_addButton);
		vertButtons.add(Box.createVerticalStrut(6));
		vertButtons.add(m_deleteButton);
		vertButtons.add(Box.createVerticalStrut(6));
		vertButtons.add(m_propertiesButton);
		// The glue pushes the log-on button to the bottom of the column, apart from the three
		// buttons that edit the server list.
		vertButtons.add(Box.createVerticalGlue());
		vertButtons.add(m_logOnAsButton);

		JPanel midPanel = new JPanel();
		midPanel.setLayout(new BorderLayout());
		midPanel.setBorder(BorderFactory.createEmptyBorder());
		midPanel.add(treePanel, BorderLayout.CENTER);
		midPanel.add(vertButtons, BorderLayout.EAST);

		JPanel bigPanel = new JPanel();
		bigPanel.setLayout(new BorderLayout());
		bigPanel.add(vert, BorderLayout.NORTH);
		bigPanel.add(midPanel, BorderLayout.CENTER);
		((DefaultTreeModel) m_tree.getModel()).reload();
		add(bigPanel, BorderLayout.CENTER);

		ServerSelectionTreeNode rt = (ServerSelectionTreeNode) ((DefaultTreeModel) m_tree
				.getModel()).getRoot();
		// select the first entry if there is any.
		if (rt.getChildCount() > 0) {
			TreeNode node = rt.getFirstChild();
			if (node instanceof ServerSelectionTreeNode) {
				TreeNode[] nodes = ((ServerSelectionTreeNode) node).getPath();
				// Setting the selection fires ProjectAction, which sets the buttons' enabled state
				// for that first node.
				m_tree.setSelectionPath(new TreePath(nodes));
			}
		}
	}

	public ServerInfo getSelectedServer() {
		return m_tree.getSelectedServer();
	}

	public ServerInfo getTopParentServerInfoSelection() {
		return m_tree.getTopParentServerInfoSelection();
	}

	/**
	 * Returns the server assigned to the selected node, or null if there is
	 * none.
	 */
	public Server getSelectedNodesServer() {
		// Yields null when nothing is selected or when the last path element is not a
		// ServerSelectionTreeNode.
		Server server = null;
		TreePath currentSelection = m_tree.getSelectionPath();
		if (currentSelection != null
				&& currentSelection.getLastPathComponent() instanceof ServerSelectionTreeNode) {
			server = ((ServerSelectionTreeNode) currentSelection
					.getLastPathComponent()).getServer();
		}
		return server;
	}

	public Project getSelectedProject() {
		return m_tree.getSelectedProject();
	}

	private JButton createAddServerButton() {
		JButton add = ButtonFactory.createButton(Res.getActionInfo(Res.ADD_SERVER_BUTTON_ACTION),
				null);
		add.addActionListener(new ActionListener() {

			@Override
            public void actionPerformed(ActionEvent e) {
				try {
					// A fresh component is used for each add, so no values carry over from an
					// earlier dialog.
					ServerPropertiesComponent addServer = new ServerPropertiesComponent();
					OkCancelDialog dlg = OkCancelDialog.create(m_parent, Res
							.getString(Res.ADD_SERVER_TITLE), true);

					// The component receives the shared list before the dialog opens.
					addServer.setServerList(m_serverList);

					dlg.addCenterPanel(addServer);
					// The component itself acts as the dialog's input validator.
					dlg.setInputValidator(addServer);
					dlg.setVisible(true);

					// isOK is read once setVisible returns; on cancel the tree is left untouched.
					if (dlg.isOK()) {
						ServerInfo server = addServer.getSavedInfo();
						// The saved info is added to the tree, then the model is reloaded to
						// redraw it.
						ServerSelectionPanel.this.m_tree.addServer(server);
						((DefaultTreeModel) m_tree.getModel()).reload();
					}
				} catch (Throwable err) {
					// Any failure, including one thrown while the dialog runs, is reported against
					// this panel.
					ErrorHandler.showError(ServerSelectionPanel.this, err);
				}
			}
		});
		return add;
	}

	private JButton createDeleteServerButton() {
		JButton delete = ButtonFactory.createButton(Res
				.getActionInfo(Res.DELETE_SERVER_BUTTON_ACTION),
				null);
		delete.addActionListener(new ActionListener() {

			@Override
            public void actionPerformed(ActionEvent e) {
				try {
					ServerInfo selected = m_tree.getSelectedServer();
					// Nothing happens when getSelectedServer returns null.
					if (selected != null) {
						int response = JOptionPane.showConfirmDialog(UIUtil
								.findOptionParent(m_parent), Res.formatKey(Res.DELETE_SERVER_CONFIRM_MSG, new Object[]
                                   {selected.getDescription()}),
								AppName.getAppName(), JOptionPane.YES_NO_OPTION);
						// Because of short-circuiting,
						// removeServerInfo runs only after a Yes, and the node is removed only if
						// removing it from the list succeeded.
						if (response == JOptionPane.YES_OPTION
								&& ServerInfoModel.removeServerInfo(
										m_serverList, selected,
										new ErrorHandlerImpl(UIUtil
												.findOptionParent(ServerSelectionPanel.this)))) {
							// The node removed is the current selection, the one whose description
							// the user confirmed.
							m_tree.removeCurrentNode();
						}
					}
				} catch (Throwable err) {
				}
			}
		});
		return delete;
	}

	private JButton createServerPropButton() {
		JButton properties = ButtonFactory.createButton(Res
				.getActionInfo(Res.SERVER_PROPERTIES_BUTTON_ACTION),
				null);
		properties.addActionListener(new ActionListener() {

			@Override
            public void actionPerformed(ActionEvent e) {
				try {
					// Like add, but the component is first loaded with the selected server's info.
					ServerInfo selected = m_tree.getSelectedServer();
					if (selected != null) {
						ServerPropertiesComponent serverprop = new ServerPropertiesComponent();
						OkCancelDialog dlg = OkCancelDialog.create(m_parent, Res
								.getString(Res.SERVER_PROPERTIES_TITLE), true);

						serverprop.setServerList(m_serverList);
						serverprop.setServerInfo(selected);

						dlg.addCenterPanel(serverprop);
						dlg.setInputValidator(serverprop);
						dlg.setVisible(true);

						if (dlg.isOK()) {
							ServerInfo server = serverprop.getSavedInfo();
							// An edit is applied as a replacement: the current node is removed and
							// the saved info is added as a new node, then the model is reloaded.
							m_tree.removeCurrentNode();
							m_tree.addServer(server);
							((DefaultTreeModel) m_tree.getModel()).reload();
						}
					}
				} catch (Throwable err) {
					ErrorHandler.showError(ServerSelectionPanel.this, err);
				}
			}
		});
		return properties;
	}

	private JButton createLogOnAsButton() {
		JButton logon = ButtonFactory.createButton(Res
				.getActionInfo(Res.LOG_ON_AS_BUTTON_ACTION),
				null);
		logon.addActionListener(new ActionListener() {

			@Override
            public void actionPerformed(ActionEvent e) {
				TreePath path = m_tree.getSelectionPath();
				// With no selection the button does nothing.
				if (path == null)
					return;
				if (path.getLastPathComponent() instanceof ServerSelectionTreeNode) {
					ServerSelectionTreeNode node = ((ServerSelectionTreeNode) path
							.getLastPathComponent());
					// Only nodes holding a ServerInfo log on; other nodes are ignored.
					if (node.getUserObject() instanceof ServerInfo) {
						if (m_parent == null) {
							m_parent = new NestedDialog();
							UIUtil.center(m_parent);
						}
						ServerConnectionsModel model = ServerConnectionsModel
								.getDefault();
						// The context carries the server info, authenticator, password chooser and
						// error handler, all parented to m_parent.
						LogOnContext ctx = new LogOnContext();
						ctx
								.setServerInfo((ServerInfo) node
										.getUserObject());
						ctx
								.setAuthenticator(new CylaVanAuthenticator(
										m_parent));
						ctx
								.setPasswordChooser(new CylaVanPasswordChooser(
										m_parent));
						ctx.setErrorHandler(new ErrorHandlerImpl(m_parent));
						// canProceed does not set this flag on its context; this button does.
						ctx.setAlwaysShow(true);
						Server serve = model.logOn(ctx);
						// Overwritten on every press, so a null result from logOn also clears any
						// earlier value.
						m_tmpServer = serve;
						if (serve != null) {
							// In expand mode, when logOn returns the very Server object the node
							// already holds, nothing is reloaded; otherwise the old server is
							// passed to disconnectIfNeeded and the node gets the new server, its
							// projects, a fresh user string, a structure change and an expanded
							// path.
							if (m_canExpand) {
								/*
								 * Don't reload with the new server if it is
								 * the same one.
								 */
								if (serve != node.getServer()) {
									// Disconnecting comes before the node's server is replaced,
									// while node.getServer still returns the old one.
									model.disconnectIfNeeded(node.getServer());
									node.setServer(serve);
									m_tree.loadServerProjects(node, serve);
									node.setUserInfo(model
											.getDefaultServerString(serve));
									((DefaultTreeModel) m_tree.getModel())
											.nodeStructureChanged(node);
									node.setExpanded(true);
									m_tree.expandPath(new TreePath(node
											.getPath()));
								}
							} else {
								// Without expand the node is reloaded even for the same server,
								// and the permission check follows.
								node.setServer(serve);
								m_tree.loadServerProjects(node, serve);
								node.setUserInfo(model
										.getDefaultServerString(serve));
								((DefaultTreeModel) m_tree.getModel())
										.nodeStructureChanged(node);
								node.setExpanded(true);
								// The collection asks for SERVER_CREATE_PROJECT alone; when it is
								// missing an error is shown, but the node keeps the server it was
								// given above.
								if (!serve
										.getAdministration()
										.hasPermissions(
												new PermissionCollection(
														Permission.SERVER_CREATE_PROJECT))) {
									showNoProjectCreateRightsError();
								}
							}
						}
					}
				}

			}
		});
		return logon;
	}

	/**
	 * Writes the whole list to the default file; an IOException is only logged.
	 */
	private void saveList() {
		try {
			File file = ServerInfoCollection.getDefaultFile();
			this.m_serverList.saveTo(file);
		} catch (IOException ioe) {
			m_logger.error("ERROR saving list in ServerSelectionPanel", ioe);
		}
	}

	/**
	 * @override WizardPanel.initialize
	 */
	@Override
	public void initialize() {
		// Repeats ProjectAction's rule, so the buttons match the current selection whenever
		// initialize is called, without waiting for a selection event.
		if (m_tree.getSelectedServer() == null) {
			m_deleteButton.setEnabled(false);
			m_propertiesButton.setEnabled(false);
			m_logOnAsButton.setEnabled(false);
		} else {
			m_deleteButton.setEnabled(true);
			m_propertiesButton.setEnabled(true);
			m_logOnAsButton.setEnabled(true);
		}

		// ensure the server panel tree gets keyboard focus
		SwingUtilities.invokeLater(new Runnable() {

			@Override
            public void run() {
				m_tree.requestFocusInWindow();
			}
		});
	}

	@Override
	public boolean isSelectionEnabled() {
		// With expansion only project nodes count and otherwise only server-info nodes; for
		// example, a server node selected in expand mode yields false.
		Object selectedNode = m_tree.getLastSelectedPathComponent();
		if (selectedNode instanceof ServerSelectionTreeNode) {
			ServerSelectionTreeNode node = (ServerSelectionTreeNode) selectedNode;
			if (m_tree.canExpand()) {
				if (node.getUserObject() instanceof Project) {
					return true;
				}
			} else {
				if (node.getUserObject() instanceof ServerInfo) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Holds the result of the latest logOn from either the log-on button or canProceed.
	 */
	private Server m_tmpServer = null; // used in 'canProceed'

	/**
	 * When the tree cannot be expanded, logs on to the selected server if
	 * needed and checks that the user may create projects on it.
	 */
	@Override
	public boolean canProceed() {
		// In expand mode the wizard may always proceed, with no log-on.
		if (m_canExpand) {
			return true;
		}
		TreePath path = m_tree.getSelectionPath();
		if (path == null) {
			return false;
		} else if (path.getLastPathComponent() instanceof ServerSelectionTreeNode) {
			ServerSelectionTreeNode node = (ServerSelectionTreeNode) path.getLastPathComponent();
			// Outside create-project mode, a node already expanded or holding a server passes with
			// no new log-on; in create-project mode even such a node falls through to a fresh
			// log-on and permission check.
			if ((node.hasExpanded() || node.getServer() != null) 
					&& isCreateProjectOperation == false) { // when creating a project, always
															// log on and check the rights
				return true;
			} else {
				/*
				 * Log on to the selected server.
				 */
				if (node.getUserObject() instanceof ServerInfo) {
					if (m_parent == null) {
						m_parent = new NestedDialog();
						UIUtil.center(m_parent);
					}
					ServerInfo selected = (ServerInfo) node.getUserObject();
					// The glass pane is shown while logOn runs and hidden once it returns.
					m_parent.getGlassPane().setVisible(true);
					// Cleared first, so a failed log-on does not leave an earlier server in place.
					m_tmpServer = null;
					ServerConnectionsModel model = ServerConnectionsModel
							.getDefault();
					LogOnContext ctx = new LogOnContext();
					ctx.setServerInfo(selected);
					ctx
							.setAuthenticator(new CylaVanAuthenticator(
									m_parent));
					ctx.setPasswordChooser(new CylaVanPasswordChooser(
							m_parent));
					ctx.setErrorHandler(new ErrorHandlerImpl(m_parent));
					m_tmpServer = model.logOn(ctx);
					m_parent.getGlassPane().setVisible(false);
					if (m_tmpServer != null) {
						// The permission collection holds SERVER_CREATE_PROJECT alone.
						if (m_tmpServer.getAdministration().hasPermissions(
								new PermissionCollection(
										Permission.SERVER_CREATE_PROJECT))) {
							// Marks the node expanded and stores the server, so later checks and
							// getSelectedNodesServer see it.
							node.setExpanded(true);
							node.setServer(m_tmpServer);
							return true;
						} else {
							// Without the right an error is shown and false returned, while the
							// logged-on server stays in m_tmpServer.
							showNoProjectCreateRightsError();
						}
					}
				}
				// Also reached when the node holds no ServerInfo or when logOn returned null.
				return false;
			}
		} else {
			return false;
		}
	}

	private void showNoProjectCreateRightsError() {
		// A single OK option, which is also the default choice.
		Object[] options = { Res.getString(Res.OK) };
		JOptionPane.showOptionDialog(UIUtil.findOptionParent(m_parent), Res
				.getString(Res.NO_ACCESS_RIGHTS_ERROR_MSG),
				AppName.getAppName(), JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE, null, options, options[0]);
	}

	public void addTreeSelectionListener(TreeSelectionListener listener) {
		m_tree.addTreeSelectionListener(listener);
	}

	public void addTreeSelectionMouseListener(MouseListener listener) {
		m_tree.addMouseListener(listener);
	}

	public void collapseServers() {
		// Walks rows 0 to childCount minus one of the root.
		ServerSelectionTreeNode root = m_tree.getRootNode();
		for (int i = 0; i < root.getChildCount(); i++) {
			// Row indexes count visible rows, so collapsing a row hides its children and the rows
			// that follow move up before the next index is used.
			m_tree.collapseRow(i);
		}
	}

	private ServerInfoCollection loadServerList() {
		// Starts empty, so an empty collection is returned when the file does not exist.
		ServerInfoCollection list = new ServerInfoCollection();
		try {
			File file = ServerInfoCollection.getDefaultFile();
			if (file.exists()) {
				m_logger.info("Server list location : ", file
						.getCanonicalPath(), null);
				list = new ServerInfoCollection(file);
			}
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(UIUtil.findOptionParent(m_parent), t
					.getMessage(), AppName.getAppName(),
					JOptionPane.WARNING_MESSAGE);
		}
		return list;
	}

	public void disconnectServers(Server[] servers) {
		ServerSelectionTreeNode rt = m_tree.getRootNode();
		// Only direct children of the root are checked.
		Enumeration enums = rt.children();
		while (enums.hasMoreElements()) {
			Object node = enums.nextElement();
			if (node instanceof ServerSelectionTreeNode) {
				if (((ServerSelectionTreeNode) node).getUserObject() instanceof ServerInfo) {
					Server server = ((ServerSelectionTreeNode) node).getServer();
					// Nodes with no server are skipped.
					if (server != null) {
						boolean found = false;
						// A null array matches nothing, so every server held by a top-level node
						// is disconnected.
						if (servers != null) {
							for (int i = 0; i < servers.length; i++) {
								// Matching is by identity: with nodes holding A and B and servers
								// containing only A, only B is passed to disconnectIfNeeded.
								if (server == servers[i]) {
									found = true;
									break;
								}
							}
						}
						if (!found) {
							// disconnect it.
							ServerConnectionsModel model = ServerConnectionsModel.getDefault();
							model.disconnectIfNeeded(server);
						}
					}
				}
			}
		}

	}

	/**
	 * Enables the delete, properties and log-on buttons together only while the tree reports a
	 * selected server, the same rule initialize applies.
	 */
	private class ProjectAction implements TreeSelectionListener {

		public ProjectAction() {
		}

		@Override
        public void valueChanged(TreeSelectionEvent e) {
			if (m_tree.getSelectedServer() == null) {
				m_deleteButton.setEnabled(false);
				m_propertiesButton.setEnabled(false);
				m_logOnAsButton.setEnabled(false);
			} else {
				m_deleteButton.setEnabled(true);
				m_propertiesButton.setEnabled(true);
				m_logOnAsButton.setEnabled(true);
			}
		}
	}
}
