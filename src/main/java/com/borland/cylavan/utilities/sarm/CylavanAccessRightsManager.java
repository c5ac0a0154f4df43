/*
 * Builds a maximized window with a login row on top and a set of work tabs below it. It connects
 * to a server picked from the saved server list and keeps the session only when the logged-on user
 * is in the administrators group. The flag bConnectedSTSvr is the state shared by every handler,
 * and refreshFields turns it into enabled or disabled controls. After logon, the project, user,
 * permission and type models are filled and handed to the two rights panels. The clone tabs chain
 * their lists so that picking a source fills the target list, and each clone button confirms,
 * resolves names to server objects, writes the source rights onto every target and logs each step.
 */
package com.borland.cylavan.utilities.sarm;

import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.cylavan.ACE;
import com.cylavan.Application;
import com.cylavan.Audit;
import com.cylavan.Folder;
import com.cylavan.Group;
import com.cylavan.Permission;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.ServerInfoCollection;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.exceptions.MPXException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

/**
 * Swing tool that logs on to a CylaVan server as an administrator and copies access rights from
 * one project to others, or from one view to other views of the same project. As a
 * ServerCommandListener it logs each finished command's time.
 */
public class CylavanAccessRightsManager implements ServerCommandListener
{
	/**
	 * Used as the window title and, joined with TOOLVERSION, as the application name that
	 * connectSTSvr sets before each logon.
	 */
	private static final String TOOL = "CylaVan Access Rights Manager";
	private static final String TOOLVERSION = "v14.02";
	/**
	 * Appended to each name written into the clone logs; the failure lines of the project clone
	 * use Platform.getEOL instead.
	 */
	private static final String ESCLINE ="\n";

	/**
	 * Scratch list that getItemTypes clears and refills on every call, so its contents last only
	 * until the next call.
	 */
	protected Vector< String> m_strTypeNames = new Vector< String>();
	/**
	 * Filled in main from the default server list file. getSTSvrlist reads it when the window
	 * opens, so it must be set before the frame is shown.
	 */
	private static ServerInfoCollection mySvrList ;
	/**
	 * Array copy of mySvrList in the same order as the server combo entries; connectSTSvr reads
	 * host, port and description from it by index.
	 */
	private ServerInfo[] mSI;

	private Server server;
	/**
	 * Overwritten by getSubFolderRightsSet on each call with the type collection of the folder's
	 * server.
	 */
	private static TypeCollection tc = null;
	
	/**
	 * Connection state read by every action handler and by refreshFields; it is set only by the
	 * embedded constructor, connectSTSvr, logoff and the quit handler.
	 */
	private boolean bConnectedSTSvr;
	private JFrame mySARMFrame = null;

	private JPanel jContentPane = null;
	private JTabbedPane paneLogin = null;
	private JTabbedPane paneMain = null;
	private JPanel panelLogin = null;
	private JPanel panelCloneProjectACL = null;
	private JPanel panelCloneViewACL = null;
	private JPanel panelQuickSetACL = null;
	private JComboBox<String> cboSTSvr = null;
	private JTextField txtUserID = null;
	/**
	 * Depth limit for getSubFolderRightsSet: a folder at this depth still has its own rights
	 * checked, but its subfolders are not searched.
	 */
	private static int MAXDEPTH = 500;

	private ProgressDialog m_progress;
	private JPasswordField txtPassword = null;
	private JButton btnLogin = null;
	private JButton btnLogoff = null;
	private JButton btnGetRights = null;
	private JButton btnExpRights = null;
	private JButton btnCloneProjectRights;
	private JButton btnCloneViewRights;
	private JButton btnQuickSetRights = null;
	private JInternalFrame internalFrame = null;
	/**
	 * getPanelCloneViewACL replaces this instance with a new checkbox, so only that later instance
	 * is on screen and read by CloneViewACL.
	 */
	private JCheckBox cbCloneFolderACL = new JCheckBox("Clone Folder Rights (if defined)?");
	private JScrollPane scrollPaneProjectsClone;
	private JScrollPane scrollPaneProjectCloneTarget;
	private JScrollPane scrollPaneCloneLog = null;
	private JScrollPane scrollPaneProjectsViewsClone;
	private JScrollPane scrollPaneViewsToClone;
	private JScrollPane scrollPaneViewsToCloneTarget = null;
	private JScrollPane scrollPaneProjectsQuickSet;
	private JScrollPane scrollPaneViewsQuickSet;
	private JScrollPane scrollPaneGroupsQuickSet = null;
	private JTextPane textPaneReport = null;
	private JTextArea txtAreaProjectCloneLog;
	private JTextArea txtAreaViewCloneLog = null;

	private JComboBox<String> cboDefinedACL = null;	
	/**
	 * Index 0 of this array puts the quick-set panel into view mode; any other index works on a
	 * whole project. See the cboDefinedACL listener.
	 */
	private String[] strPredefinedACLs = {Res.getString(Res.MAKE_VIEW_INACCESSIBLE_USER_GROUP),
											Res.getString(Res.MAKE_PROJECT_INACCESSIBLE_USER_GROUP)};
	
	private JList<String> listProjects;
	private JList<String> listProjectsToClone;
	private JList<String> listProjectsToCloneTarget;
	private JList<String> listProjects2;
	private JList<String> listProjectsQuickSet = null;
	private JList<String> listViews;
	private JList<String> listViewsToClone;
	private JList<String> listViewsToCloneTarget;
	private JList<String> listViewsQuickSet = null;
	private JList<String> listGroupsQuickSet = null;
	/**
	 * Combo models created in getPaneMain and passed to UserAccessRightsPanel, which reads the
	 * same instances that the populate methods later refill.
	 */
	private DefaultComboBoxModel<String> userList;
	private DefaultComboBoxModel<String> typeList;
	private DefaultComboBoxModel<String> permissionList = null;
	/**
	 * Shared by both rights panels and refilled by populateAndSortAllProjects on every logon.
	 */
	private DefaultListModel<String> listModelProjects;
	private DefaultListModel<String> listModelProjectsToClone;
	private DefaultListModel<String> listModelProjectsToCloneTarget;
	private DefaultListModel<String> listModelProjects2;
	private DefaultListModel<String> listModelProjectsQuickSet = null;
	private DefaultListModel<String> listModelViews;
	private DefaultListModel<String> listModelViews2;
	private DefaultListModel<String> listModelViewsToClone;
	private DefaultListModel<String> listModelViewsToCloneTarget;
	private DefaultListModel<String> listModelViewsQuickSet = null;
	private DefaultListModel<String> listModelGroupsQuickSet = null;
	private JFileChooser fc = new JFileChooser();
	private JLabel lblSelectedProjectCount = new JLabel("0");
	private JLabel lblSelectedViewCount = new JLabel("0");
	private JLabel lblSelectedProjectsToCloneCount = new JLabel("0");
	private JLabel lblSelectedViewsToCloneCount = new JLabel("0");
	private JLabel lblSelectedViewsQuickSetCount = new JLabel("0");
	private JLabel lblSelectedGroupsQuickSetCount = new JLabel("0");
	private JLabel lblAccessRightsReport;
	private JLabel lblResultsOfClone;
	private static StyledDocument doc = null;
	private static SimpleAttributeSet bold,head,body;
	private static SimpleAttributeSet err = null;
	/**
	 * True while the first quick-set option is chosen. It decides whether a view must be picked
	 * before the group list and the set button unlock.
	 */
	boolean bQuickSetViewsEnabled = false;
	String[] oProjects = null;
	String[] oViews = null;
	String[] oPermissions = null;
	private JScrollPane scrollPaneProjectListUser;
	private JScrollPane scrollPaneUserList;
	private boolean userCanceled;
	private boolean bAppendText = false;
	private StringBuilder stringBuilder =  new StringBuilder();
	private UserAccessRightsPanel userAccessRightsPanel;
	private ProjectAccessRightsPanel projectAccessRightsPanel; 
	private JFrame m_parent;

	/**
	 * Runs all setup on the Swing event thread. If the default server file cannot be read, exit
	 * ends the process with status 3 before any window is created.
	 */
	public static void main(String[] args) 
	{		
		javax.swing.SwingUtilities.invokeLater(new Runnable() 
		{ public void run() {
			mySvrList = new ServerInfoCollection();
			try {
				mySvrList = new ServerInfoCollection(ServerInfoCollection.getDefaultFile());

			} catch (IOException e) {
				exit(3, "Unable to open CylaVan Server file list");
				e.printStackTrace();
			}
			// The instance is not stored; the visible frame and its listeners, which are inner
			// classes of this instance, keep it reachable.
			new CylavanAccessRightsManager();
		}
		});  
	}
	
	/**
	 * Uses a server session supplied by the caller, so it skips the login and administrator check
	 * and marks itself connected at once. The models are filled before refreshFields so the lists
	 * are already populated when they become enabled. The frame is built here but is not made
	 * visible.
	 */
	public CylavanAccessRightsManager(Server server, JFrame parent)
	{
		this.server = server;
		m_parent = parent;
		bConnectedSTSvr = true;
		getMySARMFrame();
		populateAndSortAllProjects();
		populateAndSortAllUsers();		
		populateAndSortPermissionList();
		populateAndSortAllTypes();
		refreshFields();
		paneMain.setSelectedIndex(0);	
	}
	
	/**
	 * Stand-alone constructor used by main. The system look and feel is set before any component
	 * is built so every component uses it; if it cannot be set, the default look stays and nothing
	 * is reported.
	 */
	public CylavanAccessRightsManager()
	{
			try {UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());}
			catch (UnsupportedLookAndFeelException e1) { /* ok */ }
			catch (IllegalAccessException e1) { /* ok */ }
			catch (InstantiationException e1) { /* ok */ }
			catch (ClassNotFoundException e1) { /* ok */ }
			// Errors while building the frame are printed and not rethrown.
			try { 
				getMySARMFrame(); 
				} catch (Throwable cause) {
			cause.printStackTrace();
			};
				mySARMFrame.setVisible(true);
				mySARMFrame.setLocationRelativeTo(null);
				// With DO_NOTHING_ON_CLOSE the window closes only through the listener below,
				// which ends the whole process after a yes answer.
				mySARMFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
				mySARMFrame.addWindowListener(new WindowAdapter() 
				{	@Override
					public void windowClosing(WindowEvent e) 
					{
						// In a YES_NO dialog, yes returns the same value as OK_OPTION, so the
						// comparison below detects a yes answer.
						int option = JOptionPane.showOptionDialog(
								null, 
								Res.getString(Res.WANT_TO_QUIT), 
								Res.getString(Res.EXIT_TITLE), 
								JOptionPane.YES_NO_OPTION, 
								JOptionPane.QUESTION_MESSAGE,
								null, 
								null, 
								null);
						if (option == JOptionPane.OK_OPTION) {
							try {
								// A failed disconnect is ignored so that quitting still goes
								// ahead.
								if (bConnectedSTSvr) {
									try {
										server.disconnect();
										bConnectedSTSvr = false;
									} catch (Exception e1) { /* ok */
									}
								}
								int status = 0;
								System.out.println("QUITTING SARM");
								System.exit(status);
							} finally {
							}
						}
					}
				});

	}

	/**
	 * Builds the frame once and returns the same instance on later calls. m_parent must be set
	 * before getJContentPane runs, because getPaneMain passes it to the rights panels. The
	 * windowOpened listener fills the server combo only once the frame is shown, and then sets the
	 * controls from the current connection flag.
	 */
	private JFrame getMySARMFrame() 
	{

		if (mySARMFrame == null) {
			mySARMFrame = new JFrame();
			// The report panels place their progress dialogs on m_parent; alone, the tool's own frame.
			if (m_parent == null) m_parent = mySARMFrame;
			mySARMFrame.setIconImage(Toolkit.getDefaultToolkit().getImage(CylavanAccessRightsManager.class.getResource("/com/borland/cylavan/admintool/icons/sb.gif")));
			/* Get max screen size */
			GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
			// Maximized bounds come from the usable screen area that GraphicsEnvironment reports,
			// and the frame is then set to maximized both ways.
			mySARMFrame.setMaximizedBounds(env.getMaximumWindowBounds());
			/* Maximize Window */
			mySARMFrame.setExtendedState(mySARMFrame.getExtendedState() | JFrame.MAXIMIZED_HORIZ | JFrame.MAXIMIZED_VERT);

			mySARMFrame.setTitle(TOOL);
			mySARMFrame.setContentPane(getJContentPane());

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension labelSize = mySARMFrame.getPreferredSize();
			// Example: with a 1920x1080 screen and an 800x600 preferred size this gives x = 640 -
			// 800 = -160 and y = 270 - 300 = -30. The maximized state and the later
			// setLocationRelativeTo call in the stand-alone constructor also affect the final
			// position.
			mySARMFrame.setLocation(screenSize.width / 3 - labelSize.width, screenSize.height / 4 - labelSize.height / 2);
			mySARMFrame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowOpened(WindowEvent e) {
					getSTSvrlist(cboSTSvr);
					refreshFields();
				}
			});
		}
		return mySARMFrame;
	}

	/**
	 * Built once: login tabs in the north, work tabs filling the centre. getPaneLogin runs first,
	 * so the login fields exist before getPaneMain creates the panels.
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getPaneLogin(), BorderLayout.NORTH);
			jContentPane.add(getPaneMain(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * Syncs the controls with bConnectedSTSvr. It must only run after getPaneMain and both clone
	 * panels are built, since it touches their components directly. When connected, the work tabs
	 * and logoff are enabled; when not, only the server, user, password and login controls are.
	 * The clone buttons also need a target selection, so a refresh cannot unlock a clone with no
	 * target chosen.
	 */
	protected void refreshFields() {
		boolean disconnected = !bConnectedSTSvr;

		paneMain.setEnabledAt(0, bConnectedSTSvr);
		paneMain.setEnabledAt(1, bConnectedSTSvr);
		paneMain.setEnabledAt(2, bConnectedSTSvr);

		cboSTSvr.setEnabled(disconnected);
		txtUserID.setEnabled(disconnected);
		txtPassword.setEnabled(disconnected);
		btnLogin.setEnabled(disconnected);
		btnLogoff.setEnabled(bConnectedSTSvr);
		
		userAccessRightsPanel.refreshFields();
		projectAccessRightsPanel.refreshFields();
		

		listProjectsToClone.setEnabled(bConnectedSTSvr);
		listProjectsToClone.setBackground(bConnectedSTSvr ? Color.WHITE : Color.LIGHT_GRAY);
		listProjectsToCloneTarget.setEnabled(bConnectedSTSvr);
		txtAreaProjectCloneLog.setEnabled(bConnectedSTSvr);
		btnCloneProjectRights.setEnabled(bConnectedSTSvr && listProjectsToCloneTarget.getSelectedIndices().length >= 1);

		listProjects2.setEnabled(bConnectedSTSvr);
		listProjects2.setBackground(bConnectedSTSvr ? Color.WHITE : Color.LIGHT_GRAY);
		listViewsToClone.setEnabled(bConnectedSTSvr);
		listViewsToCloneTarget.setEnabled(bConnectedSTSvr);
		txtAreaViewCloneLog.setEnabled(bConnectedSTSvr);
		cbCloneFolderACL.setEnabled(bConnectedSTSvr && listViewsToClone.getSelectedIndices().length >= 1);
		// The folder option is unticked and hidden on every refresh, so after a refresh
		// CloneViewACL reads it as unticked.
		cbCloneFolderACL.setSelected(false);
		cbCloneFolderACL.setVisible(false);		
		// A view clone needs exactly one project, exactly one source view and at least one target
		// view.
		btnCloneViewRights.setEnabled(bConnectedSTSvr && listViewsToCloneTarget.getSelectedIndices().length >= 1
									  && listViewsToClone.getSelectedIndices().length == 1
									  && listProjects2.getSelectedIndices().length == 1);
	}
	private JTabbedPane getPaneLogin() {
		if (paneLogin == null) {
			paneLogin = new JTabbedPane();
			paneLogin.setName(Res.getString(Res.LOGIN_PAGE_NAME));
			paneLogin.addTab(Res.getString(Res.LOGIN_PAGE_TITLE), null, getPanelLogin(), null);
			paneLogin.setEnabledAt(0, true);
		}
		return paneLogin;
	}

	/**
	 * Three-row grid: the server combo with the login button, the user ID with the logoff button,
	 * and the password. Column widths are 117, 214 and 102 pixels; the trailing zero size and
	 * Double.MIN_VALUE weight form the usual spare GridBagLayout column and row.
	 */
	private JPanel getPanelLogin() {
		if (panelLogin == null) {
			panelLogin = new JPanel();

			cboSTSvr = new JComboBox<String>();

			JLabel lblSTSvr = new JLabel();
			lblSTSvr.setText(Res.getString(Res.CYLAVAN_SERVER_LBL));

			JLabel lblUserID = new JLabel();
			lblUserID.setText(Res.getString(Res.USER_ID_LBL));

			JLabel lblPassword = new JLabel();
			lblPassword.setText(Res.getString(Res.PASSWORD_LBL));
			GridBagLayout gbl_panelLogin2 = new GridBagLayout();
			gbl_panelLogin2.columnWidths = new int[]{117, 214, 102, 0};
			gbl_panelLogin2.rowHeights = new int[]{20, 20, 20, 0};
			gbl_panelLogin2.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			gbl_panelLogin2.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
			panelLogin.setLayout(gbl_panelLogin2);

			GridBagConstraints gbc_lblSTSvr = new GridBagConstraints();
			gbc_lblSTSvr.anchor = GridBagConstraints.EAST;
			gbc_lblSTSvr.insets = new Insets(0, 0, 5, 5);
			gbc_lblSTSvr.gridx = 0;
			gbc_lblSTSvr.gridy = 0;
			panelLogin.add(lblSTSvr, gbc_lblSTSvr);

			GridBagConstraints gbc_cboSTSvr = new GridBagConstraints();
			gbc_cboSTSvr.fill = GridBagConstraints.HORIZONTAL;
			gbc_cboSTSvr.insets = new Insets(0, 0, 5, 5);
			gbc_cboSTSvr.gridx = 1;
			gbc_cboSTSvr.gridy = 0;
			panelLogin.add(cboSTSvr, gbc_cboSTSvr);

			GridBagConstraints gbc_btnLogin = new GridBagConstraints();
			gbc_btnLogin.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnLogin.insets = new Insets(0, 0, 5, 0);
			gbc_btnLogin.gridx = 2;
			gbc_btnLogin.gridy = 0;
			panelLogin.add(getBtnLogin(), gbc_btnLogin);

			GridBagConstraints gbc_lblUserID = new GridBagConstraints();
			gbc_lblUserID.anchor = GridBagConstraints.EAST;
			gbc_lblUserID.insets = new Insets(0, 0, 5, 5);
			gbc_lblUserID.gridx = 0;
			gbc_lblUserID.gridy = 1;
			panelLogin.add(lblUserID, gbc_lblUserID);

			GridBagConstraints gbc_txtUserID = new GridBagConstraints();
			gbc_txtUserID.fill = GridBagConstraints.HORIZONTAL;
			gbc_txtUserID.insets = new Insets(0, 0, 5, 5);
			gbc_txtUserID.gridx = 1;
			gbc_txtUserID.gridy = 1;
			panelLogin.add(getTxtUserID(), gbc_txtUserID);

			GridBagConstraints gbc_btnLogoff = new GridBagConstraints();
			gbc_btnLogoff.fill = GridBagConstraints.HORIZONTAL;
			gbc_btnLogoff.insets = new Insets(0, 0, 5, 0);
			gbc_btnLogoff.gridx = 2;
			gbc_btnLogoff.gridy = 1;
			panelLogin.add(getBtnLogoff(), gbc_btnLogoff);

			GridBagConstraints gbc_lblPassword = new GridBagConstraints();
			gbc_lblPassword.anchor = GridBagConstraints.EAST;
			gbc_lblPassword.insets = new Insets(0, 0, 0, 5);
			gbc_lblPassword.gridx = 0;
			gbc_lblPassword.gridy = 2;
			panelLogin.add(lblPassword, gbc_lblPassword);

			GridBagConstraints gbc_txtPassword = new GridBagConstraints();
			gbc_txtPassword.fill = GridBagConstraints.HORIZONTAL;
			gbc_txtPassword.insets = new Insets(0, 0, 0, 5);
			gbc_txtPassword.gridx = 1;
			gbc_txtPassword.gridy = 2;
			panelLogin.add(getTxtPassword(), gbc_txtPassword);
		}
		return panelLogin;
	}

	/**
	 * The field is prefilled, and selecting all its text on focus lets a typed name replace it in
	 * one step.
	 */
	private JTextField getTxtUserID() {
		if (txtUserID == null) {
			txtUserID = new JTextField();
			txtUserID.setText("Administrator");
			txtUserID.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtUserID.selectAll();
				}
			});
		}
		return txtUserID;
	}

	/**
	 * Uses the same select-on-focus behaviour as the user field; connectSTSvr reads the value as a
	 * char array through getPassword.
	 */
	private JPasswordField getTxtPassword() {
		if (txtPassword == null) {
			txtPassword = new JPasswordField();
			txtPassword.setText("Administrator");
			txtPassword.addFocusListener(new FocusAdapter() {
				@Override
				public void focusGained(FocusEvent e) {
					txtPassword.selectAll();
				}
			});
		}
		return txtPassword;
	}
	/**
	 * connectSTSvr sets the flag. Only on success are the models filled, in the order projects,
	 * users, permissions, types, before refreshFields enables the tabs and the first tab is shown.
	 */
	private JButton getBtnLogin() {
		if (btnLogin == null) {
			btnLogin = new JButton();
			btnLogin.setText(Res.getString(Res.LOGIN_BTN));
			btnLogin.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					connectSTSvr();
					if (bConnectedSTSvr) {
						populateAndSortAllProjects();
						populateAndSortAllUsers();
						populateAndSortPermissionList();
						populateAndSortAllTypes();
						refreshFields();
						paneMain.setSelectedIndex(0);
						}
				}
			});
		}
		return btnLogin;
	}
	
	/**
	 * Clears every list model and both clone logs, then drops the flag and disconnects. A click
	 * while already disconnected only resets the tab selection and refreshes the controls.
	 */
	private JButton getBtnLogoff() {
		if (btnLogoff == null) {
			btnLogoff = new JButton();
			btnLogoff.setText(Res.getString(Res.LOGOFF_BTN));
			btnLogoff.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					if (bConnectedSTSvr) {
						System.out.println("Logging off SARM Utility...");
						// clear the lists and clone logs before logging off
						if (listModelProjects.size() > 0) {
							listModelProjects.removeAllElements();
						}
						if (listModelViews.size() > 0) {
							listModelViews.removeAllElements();
						}
						if (listModelViews2.size() > 0) {
							listModelViews2.removeAllElements();
						}
						if (listModelProjectsToClone.size() > 0) {
							listModelProjectsToClone.removeAllElements();
						}
						if (listModelProjectsToCloneTarget.size() > 0) {
							listModelProjectsToCloneTarget.removeAllElements();
						}
						if (txtAreaProjectCloneLog.getText().length() > 0) {
							txtAreaProjectCloneLog.setText("");
						}
						if (listModelProjects2.size() > 0) {
							listModelProjects2.removeAllElements();
						}
						if (listModelViewsToClone.size() > 0) {
							listModelViewsToClone.removeAllElements();
						}
						if (listModelViewsToCloneTarget.size() > 0) {
							listModelViewsToCloneTarget.removeAllElements();
						}
						if (txtAreaViewCloneLog.getText().length() > 0) {
							txtAreaViewCloneLog.setText("");
						}
						// Set before disconnect, so a failure below cannot leave the tool marked
						// as connected.
						bConnectedSTSvr = false;

						try {
							server.disconnect();
						} catch (Exception e2) { /* ok */
						} finally {
							System.out.println("\tSUCESSFULLY LOGGED OFF.");
						}
					}
					paneMain.setSelectedIndex(0);
					refreshFields();
				}
			});
		}
		return btnLogoff;
	}

	/**
	 * Creates the shared models first because both rights panels receive them in their
	 * constructors; the panels and the populate methods then work on the same instances. Tab order
	 * is project rights, user rights, project clone, view clone. Building the clone tabs here also
	 * creates the clone list models that populateAndSortAllProjects fills.
	 */
	public JTabbedPane getPaneMain() {
		if (paneMain == null) {
			paneMain = new JTabbedPane();
			listModelProjects = new DefaultListModel<String>();
			listModelViews = new DefaultListModel<String>();
			listModelViews2 = new DefaultListModel<String>();
			userList = new DefaultComboBoxModel<String>();
			typeList = new DefaultComboBoxModel<String>();
			permissionList = new DefaultComboBoxModel<String>();
			
			userAccessRightsPanel = new UserAccessRightsPanel(this, m_progress, m_parent, listModelProjects,
					listModelViews, userList, typeList, permissionList);
			projectAccessRightsPanel = new ProjectAccessRightsPanel(this, m_progress, m_parent, listModelProjects,
					listModelViews2);
			paneMain.addTab(Res.getString(Res.EDIT_PROJ_ACL_PANEL_NAME), null, projectAccessRightsPanel, null);
			paneMain.addTab(Res.getString(Res.USER_ACCESS_RIGHTS_PANEL_NAME), null, userAccessRightsPanel, null);
			paneMain.addTab(Res.getString(Res.CLONE_PROJECT_ACCESS_RIGHTS_PANEL_NAME), null, getPanelCloneProjectACL(), null);
			paneMain.addTab(Res.getString(Res.CLONE_VIEW_ACCESS_RIGHTS_PANEL_NAME), null, getPanelCloneViewACL(), null);

			paneMain.setEnabledAt(0, bConnectedSTSvr);
			paneMain.setEnabledAt(1, bConnectedSTSvr);
			paneMain.setEnabledAt(2, bConnectedSTSvr);
		}
		return paneMain;
	}


	/**
	 * Builds once a small internal frame with fixed bounds.
	 */
	private JInternalFrame getInternalFrame() {
		if (internalFrame == null) {
			internalFrame = new JInternalFrame("New JInternalFrame");
			internalFrame.setBounds(10, 347, 49, 39);
		}
		return internalFrame;
	}

	/**
	 * Uses a null layout with fixed pixel bounds: the source project list on the left, the target
	 * list in the middle, the clone button between them and the log on the right. The source list
	 * allows a single project, and picking one fills the target list with every other project.
	 */
	private JPanel getPanelCloneProjectACL() {
		if (panelCloneProjectACL == null) {
			panelCloneProjectACL = new JPanel();
			panelCloneProjectACL.setLayout(null);
			listModelProjectsToClone = new DefaultListModel<String>();
			listModelProjectsToCloneTarget = new DefaultListModel<String>();

			scrollPaneProjectsClone = new JScrollPane();
			scrollPaneProjectsClone.setBounds(10, 36, 260, 410);
			panelCloneProjectACL.add(scrollPaneProjectsClone);

			lblSelectedProjectsToCloneCount = new JLabel("0");
			lblSelectedProjectsToCloneCount.setHorizontalAlignment(SwingConstants.RIGHT);
			lblSelectedProjectsToCloneCount.setFont(new Font(panelCloneProjectACL.getFont().getFontName(), Font.BOLD, 10));
			lblSelectedProjectsToCloneCount.setBounds(550, 11, 46, 14);
			panelCloneProjectACL.add(lblSelectedProjectsToCloneCount);

			listProjectsToClone = new JList<String>(listModelProjectsToClone);
			listProjectsToClone.setBackground(Color.LIGHT_GRAY);
			listProjectsToClone.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listProjectsToClone.setEnabled(false);

			listProjectsToClone.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// user has already selected
						// a source project and source
						// view but has changed their
						// selection - up to
						// them to start over again
						// or send to field and view
						// before selecting another
						listProjectsToCloneTarget.setEnabled(listProjectsToClone.getSelectedIndices().length == 1);
						// When there is not exactly one source, the target list is emptied, so a
						// stale target set cannot be cloned into.
						if (listProjectsToClone.getSelectedIndices().length != 1) {
							listModelProjectsToCloneTarget.removeAllElements();
							listProjectsToCloneTarget.setBackground(Color.LIGHT_GRAY);
						}else{
							listProjectsToCloneTarget.setBackground(Color.WHITE);
						}
						// The target list is rebuilt from the server each time. Any lookup error
						// is swallowed and leaves the list as populateAndSortJListOtherProjects
						// left it.
						if (bConnectedSTSvr && listProjectsToClone.getSelectedIndices().length == 1) {
							try {
								int selectedPx = listProjectsToClone.getSelectedIndex();
								String pp = listProjectsToClone.getModel().getElementAt(selectedPx);
								populateAndSortJListOtherProjects(listModelProjectsToCloneTarget, listProjectsToCloneTarget, server.findProject(pp));
							} catch (Exception e2) { /* ok */ }
						}
					}
				}
			});
			scrollPaneProjectsClone.setViewportView(listProjectsToClone);

			JLabel lblSelectProjectsource = new JLabel(Res.getString(Res.SELECT_SOURCE_PROJECTS_FOR_CLONE_LBL));
			lblSelectProjectsource.setLabelFor(listProjectsToClone);
			lblSelectProjectsource.setBounds(10, 11, 260, 14);
			panelCloneProjectACL.add(lblSelectProjectsource);

			scrollPaneProjectCloneTarget = new JScrollPane();
			scrollPaneProjectCloneTarget.setBounds(296, 36, 350, 410);
			listProjectsToCloneTarget = new JList<String>(listModelProjectsToCloneTarget);
			listProjectsToCloneTarget.setBackground(Color.LIGHT_GRAY);
			listProjectsToCloneTarget.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			listProjectsToCloneTarget.setEnabled(false);

			listProjectsToCloneTarget.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// Shows how many target projects are chosen; the clone button needs at
						// least one.
						lblSelectedProjectsToCloneCount.setText(listProjectsToCloneTarget.getSelectedIndices().length + "");
						btnCloneProjectRights.setEnabled(listProjectsToCloneTarget.getSelectedIndices().length >= 1);
					}
				}
			});
			scrollPaneProjectCloneTarget.setViewportView(listProjectsToCloneTarget);

			JLabel lblSelectProjectsTo = new JLabel(Res.getString(Res.SELECT_TARGET_PROJECTS_FOR_CLONE_LBL));
			lblSelectProjectsTo.setLabelFor(listProjectsToCloneTarget);
			lblSelectProjectsTo.setBounds(296, 11, 300, 14);
			panelCloneProjectACL.add(lblSelectProjectsTo);
			panelCloneProjectACL.add(scrollPaneProjectCloneTarget);

			panelCloneProjectACL.add(getBtnCloneProjectACL(), null);

			scrollPaneCloneLog = new JScrollPane();
			scrollPaneCloneLog.setBounds(900, 36, 395, 410);
			panelCloneProjectACL.add(scrollPaneCloneLog);
			txtAreaProjectCloneLog = new JTextArea();
			txtAreaProjectCloneLog.setBackground(Color.LIGHT_GRAY);
			scrollPaneCloneLog.setViewportView(txtAreaProjectCloneLog);
			txtAreaProjectCloneLog.setEnabled(true);
			txtAreaProjectCloneLog.setEditable(false);

			lblResultsOfClone = new JLabel(Res.getString(Res.RESULTS_OF_CLONE_LBL));
			lblResultsOfClone.setLabelFor(txtAreaProjectCloneLog);
			lblResultsOfClone.setBounds(900, 11, 250, 14);
			panelCloneProjectACL.add(lblResultsOfClone);
		}
		return panelCloneProjectACL;
	}
	
	/**
	 * The confirmation names the selected source project, and the clone runs only on a yes answer.
	 * The button starts disabled and the target list listener enables it.
	 */
	private JButton getBtnCloneProjectACL() {
		if (btnCloneProjectRights == null) {
			btnCloneProjectRights = new JButton(Res.getString(Res.CLONE_PROJECT_RIGHTS_BTN));
			btnCloneProjectRights.setEnabled(false);
			btnCloneProjectRights.setBounds(650, 220, 250, 23);
			btnCloneProjectRights.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (bConnectedSTSvr) {
						int option = JOptionPane.showOptionDialog(null,
								Res.formatKey(Res.CLONE_PROJECT_CONFIRMATION_MESSAGE,
										new Object[]{listProjectsToClone.getModel().getElementAt(
												listProjectsToClone.getSelectedIndex())}),
								Res.getString(Res.CLONE_ACCESS_RIGHTS_TEXT),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
						if (option == JOptionPane.OK_OPTION) {
							CloneProjectACL();
						}
					}
				}
			});
		}
		return btnCloneProjectRights;
	}

	/**
	 * Resolves the source by name, reads its project rights, then resolves and logs each selected
	 * target name before handing everything to setCloneProjectACL. Only a NullPointerException
	 * while reading the source is caught; it leaves doit false and the failure text is logged. On
	 * success the button is disabled until the target selection changes again.
	 */
	private void CloneProjectACL() {
		Project srcProject = null;
		Project[] tarProjects = null;
		ACE[] sourceACL = null;
		boolean doit = false;
		int sourcePx = listProjectsToClone.getSelectedIndex();
		int[] targetPx = listProjectsToCloneTarget.getSelectedIndices();
		// Both arrays are sized to the selection count, so index i in each refers to the i-th
		// selected target.
		String[] strTargetProjects = new String[targetPx.length];
		tarProjects = new Project[targetPx.length];
		
		if (bConnectedSTSvr) {
			if (sourcePx != -1 && targetPx.length > 0) {
				String strSourceProject = listProjectsToClone.getModel().getElementAt(sourcePx);

				// prepare the clone project access rights reporting objects
				txtAreaProjectCloneLog.setText("");
				txtAreaProjectCloneLog.setBackground(Color.WHITE);
				// select the source project from CylaVan and get it's rights
				try {
					srcProject = server.findProject(strSourceProject);
					sourceACL = srcProject.getRights();
					System.out.println("SOURCE PROJECT : " + srcProject.getName());
					txtAreaProjectCloneLog.append(
					  Res.formatKey(Res.CLONE_SOURCE_PROJECT_TEXT, new Object[]{srcProject.getName() + ESCLINE}));
					doit = true;

				} catch (NullPointerException npe) {
					doit = false;
					System.out.println(npe.getMessage());
				}
				// select the target project from CylaVan and add the source project rights
			    if (doit){
			        // Example: targets selected at list positions 2 and 5 give targetPx = {2, 5},
			        // and they are logged as [0] and [1].
			        for (int i = 0; i < targetPx.length; i++) {
				        strTargetProjects[i] = listProjectsToCloneTarget.getModel().getElementAt(targetPx[i]);
				        String strTargetProj = strTargetProjects[i];
				        Project tgtProj = server.findProject(strTargetProj);
				        tarProjects[i] = tgtProj;
				        System.out.println("TARGET PROJECT [" + i + "]: " + tarProjects[i].getName());
				        txtAreaProjectCloneLog.append(
						  Res.formatKey(Res.CLONE_TARGET_PROJECT_TEXT, new Object[]{"[" + i + "]: " + tarProjects[i].getName() + ESCLINE}));
					    }
			        doit = true;
				}
			}else{
				doit = false;
			}
			if (doit) {
				// method returns true if clone was successful
				if (setCloneProjectACL(sourceACL, srcProject, tarProjects)) {
					// successful
					btnCloneProjectRights.setEnabled(false);
					txtAreaProjectCloneLog.append("*** DONE ***"+ESCLINE);
				} else {
					// report failed source or target project
					System.err.println("** FAILED: Could not clone Access Rights **");
					txtAreaProjectCloneLog.append(Res.getString(Res.CLONE_RIGHTS_FAILED_TEXT)+Platform.getEOL());
				}
			}else{
				// report failed source or target project
				System.err.println("** FAILED: Could not clone Access Rights **");
				txtAreaProjectCloneLog.append(Res.getString(Res.CLONE_RIGHTS_FAILED_TEXT)+Platform.getEOL());
			}
		}
	}
	
	/**
	 * For each target, copies the project-level rights, then the rights of every item type
	 * returned by getItemTypes, then the VIEW and PROMOTION_STATE type rights, all read from the
	 * source project. It runs under a wait cursor on the clone panel. It returns true once any
	 * target has been processed, so an empty target array gives false; exceptions from the server
	 * calls reach the caller.
	 */
	private boolean setCloneProjectACL(ACE[] sourceACL, Project sourceProject, Project[] targetProjects) 
	{
		boolean success = false;
		
	    Type[] types = getItemTypes(sourceProject.getServer());
	    ACE[] sourceProjectTypesACL = null; 
	    
	    // show the wait cursor while the rights are copied
		success = false;
		panelCloneProjectACL.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    for (int j = 0; j < targetProjects.length; j++) { 
	    	// Project-wide rights are written first; the per-type rights follow.
	    	targetProjects[j].setRights(sourceACL);
	        for (int k = 0; k < types.length; k++) {
	        	sourceProjectTypesACL = sourceProject.getRights(types[k]);
	        	targetProjects[j].setRights(types[k], sourceProjectTypesACL);
	        }
	        Type viewType = sourceProject.getServer().getTypes().VIEW;
	        targetProjects[j].setRights(viewType, sourceProject.getRights(viewType));
	        
	        Type promotionStateType = sourceProject.getServer().getTypes().PROMOTION_STATE;
	        targetProjects[j].setRights(promotionStateType, sourceProject.getRights(promotionStateType));
			success = true;
	    }
	    //Reseting back to the default cursor
		panelCloneProjectACL.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    return success;
	}

	/**
	 * Asks for confirmation naming the source project, then for each target passes null to
	 * setRights for the project and for every item type, logging each one. It returns false when
	 * the user declines or there are no targets, and returns false without asking when not
	 * connected.
	 */
	@SuppressWarnings("unused")
	private boolean getRemoveACLFromTargetProjects(ACE[] sourceACL, Project sourceProject, Project[] targetProjects) {
		boolean removedProjectACL = false;
	    Type[] types = getItemTypes(sourceProject.getServer());
		if (bConnectedSTSvr) {
			int option = JOptionPane.showOptionDialog(null,
					Res.formatKey(Res.REMOVE_ACL_FROM_PROJ_TEXT, new Object[]{sourceProject.getName()}),
					Res.getString(Res.REMOVE_ACL_FROM_PROJ_TITLE),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,null, null, null);
			if (option == JOptionPane.OK_OPTION) {
						removedProjectACL = false;
						for (int j = 0; j < targetProjects.length; j++){
							targetProjects[j].setRights(null);
							for (int k = 0; k < types.length; k++){
								targetProjects[j].setRights(types[k], null);
								}
							txtAreaProjectCloneLog.append(
									Res.formatKey(Res.REMOVE_ACL_FROM_PROJ_COMPLETED_MSG, new Object[]{"[" + j + "]: " + targetProjects[j].getName()}));
							removedProjectACL = true;
						}
			}else{
				return false;
			}
		}
		return removedProjectACL;
	}	

	/**
	 * Three chained lists with fixed bounds: projects, that project's views as the source, and the
	 * project's other views as targets, followed by the button and the log. Each selection
	 * rebuilds the lists to its right.
	 */
	private JPanel getPanelCloneViewACL() {
		if (panelCloneViewACL == null) {
			panelCloneViewACL = new JPanel();
			panelCloneViewACL.setLayout(null);

			// Source and target selection lists
			listModelProjects2 = new DefaultListModel<String>();
			listModelViewsToClone = new DefaultListModel<String>();
			listModelViewsToCloneTarget = new DefaultListModel<String>();

			scrollPaneProjectsViewsClone = new JScrollPane();
			scrollPaneProjectsViewsClone.setBounds(10, 36, 220, 410);
			panelCloneViewACL.add(scrollPaneProjectsViewsClone);
			listProjects2 = new JList<String>(listModelProjects2);
			listProjects2.setBackground(Color.LIGHT_GRAY);
			listProjects2.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listProjects2.setEnabled(false);

			listProjects2.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// user has already selected
						// a source project and source
						// view but has changed their
						// selection - up to
						// them to start over again
						// or send to field and view
						// before selecting another
						listViewsToClone.setEnabled(listProjects2.getSelectedIndices().length == 1);
						// Both branches empty the two view lists; they differ only in the
						// background colour shown.
						if (listProjects2.getSelectedIndices().length != 1) {
							listModelViewsToClone.removeAllElements();
							listViewsToClone.setBackground(Color.LIGHT_GRAY);
							listModelViewsToCloneTarget.removeAllElements();
							listViewsToCloneTarget.setBackground(Color.LIGHT_GRAY);
						}else{
							listModelViewsToClone.removeAllElements();
							listViewsToClone.setBackground(Color.WHITE);
							listModelViewsToCloneTarget.removeAllElements();
							listViewsToCloneTarget.setBackground(Color.LIGHT_GRAY);
						}
						if (bConnectedSTSvr && listProjects2.getSelectedIndices().length == 1) {
							try {
								int selectedPx = listProjects2.getSelectedIndex();
								String pp = listProjects2.getModel().getElementAt(selectedPx);
								// Errors while loading the project's views are swallowed, leaving
								// the source view list empty or partly filled.
								populateAndSortJListAllViews(listModelViewsToClone, listViewsToClone, pp);
							} catch (Exception e2) { /* ok */ }
						}
					}
				}
			});
			scrollPaneProjectsViewsClone.setViewportView(listProjects2);

			JLabel lblSelectProjectViewSource =
			  new JLabel(Res.getString(Res.CLONE_SOURCE_PROJECT_LBL));
			lblSelectProjectViewSource.setLabelFor(listProjects2);
			lblSelectProjectViewSource.setBounds(10, 11, 220, 14);
			panelCloneViewACL.add(lblSelectProjectViewSource);

			scrollPaneViewsToClone = new JScrollPane();
			scrollPaneViewsToClone.setBounds(240, 36, 240, 410);
			panelCloneViewACL.add(scrollPaneViewsToClone);

			listViewsToClone = new JList<String>(listModelViewsToClone);
			listViewsToClone.setBackground(Color.LIGHT_GRAY);
			listViewsToClone.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listViewsToClone.setEnabled(false);
			listViewsToClone.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// user has already selected
						// a source project and source
						// view but has changed their
						// selection - up to
						// them to start over again
						// or send to field and view
						// before selecting another
						listViewsToCloneTarget.setEnabled((listProjects2.getSelectedIndices().length == 1) && (listViewsToClone.getSelectedIndices().length == 1)
								&& listProjects2.getSelectedIndices().length == 1);
						if (listProjects2.getSelectedIndices().length == 1 && listViewsToClone.getSelectedIndices().length == 1) {
							listViewsToClone.setBackground(Color.WHITE);
							listViewsToCloneTarget.setBackground(Color.WHITE);
						}else{
							// A project with no single source view keeps the target list enabled
							// but grey.
							if (listProjects2.getSelectedIndices().length == 1 ){
								listViewsToCloneTarget.setEnabled(true);
								listViewsToClone.setBackground(Color.WHITE);
								listViewsToCloneTarget.setBackground(Color.LIGHT_GRAY);
							}
						}
						// Uses & so both tests always run; the lists clear only when neither a
						// single view nor a single project is selected.
						if ((listViewsToClone.getSelectedIndices().length != 1) & (listProjects2.getSelectedIndices().length != 1)) {
							listModelViewsToClone.removeAllElements();
							listModelViewsToCloneTarget.removeAllElements();
						}
						// The target list is cleared whenever the source list does not hold
						// exactly one view; the block below refills it when both a project and a
						// view are selected.
						if (listViewsToClone.getModel().getSize() != 1) {
							listModelViewsToCloneTarget.removeAllElements();
						}
						// The target candidates are every accessible view of the same project
						// except the chosen source view.
						if (bConnectedSTSvr && (listProjects2.getSelectedIndices().length == 1)
											  &&(listViewsToClone.getSelectedIndices().length == 1)) {
							try {
								int selectedPx = listProjects2.getSelectedIndex();
								int selectedVx = listViewsToClone.getSelectedIndex();
								String pp = listProjects2.getModel().getElementAt(selectedPx);
								String vv = listViewsToClone.getModel().getElementAt(selectedVx);
								populateAndSortJListOtherViews(listModelViewsToCloneTarget, listViewsToCloneTarget, pp, vv);
							} catch (Exception e2) { /* ok */ }
						}
					}
				}
			});
			scrollPaneViewsToClone.setViewportView(listViewsToClone);

			JLabel lblSelectViewSource =
			  new JLabel(Res.getString(Res.CLONE_SOURCE_VIEWS_LBL));
			lblSelectViewSource.setLabelFor(listViewsToClone);
			lblSelectViewSource.setBounds(240, 11, 240, 14);
			panelCloneViewACL.add(lblSelectViewSource);
			lblSelectedViewsToCloneCount = new JLabel("0");
			lblSelectedViewsToCloneCount.setHorizontalAlignment(SwingConstants.RIGHT);
			lblSelectedViewsToCloneCount.setFont(new Font(panelCloneViewACL.getFont().getFontName(), Font.BOLD, 10));
			lblSelectedViewsToCloneCount.setBounds(720, 11, 50, 14);
			panelCloneViewACL.add(lblSelectedViewsToCloneCount);

			scrollPaneViewsToCloneTarget = new JScrollPane();
			scrollPaneViewsToCloneTarget.setBounds(500, 36, 275, 410);
			panelCloneViewACL.add(scrollPaneViewsToCloneTarget);
			listViewsToCloneTarget = new JList<String>(listModelViewsToCloneTarget);
			listViewsToCloneTarget.setBackground(Color.LIGHT_GRAY);
			listViewsToCloneTarget.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			listViewsToCloneTarget.setEnabled(false);
			listViewsToCloneTarget.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						btnCloneViewRights.setEnabled(listViewsToCloneTarget.getSelectedIndices().length >= 1 
								&& listViewsToClone.getSelectedIndices().length == 1
								&& listProjects2.getSelectedIndices().length == 1);
						// The folder option follows the clone button, so it is only available when
						// a full source and target selection exists.
						cbCloneFolderACL.setEnabled(btnCloneViewRights.isEnabled());
						lblSelectedViewsToCloneCount.setText(listViewsToCloneTarget.getSelectedIndices().length + "");
						// The view clone log is cleared on each target change, so it only shows
						// the run for the current selection.
						txtAreaViewCloneLog.setText("");
					}
				}
			});
			scrollPaneViewsToCloneTarget.setViewportView(listViewsToCloneTarget);

			JLabel lblSelectViewsTo = new JLabel(Res.getString(Res.CLONE_TARGET_VIEWS_LBL));
			lblSelectViewsTo.setLabelFor(listViewsToCloneTarget);
			lblSelectViewsTo.setBounds(500, 11, 250, 14);
			panelCloneViewACL.add(lblSelectViewsTo);

			panelCloneViewACL.add(getBtnCloneViewRights(), null);

			JScrollPane scrollPaneViewCloneLog = new JScrollPane();
			scrollPaneViewCloneLog.setBounds(1000, 36, 300, 410);
			panelCloneViewACL.add(scrollPaneViewCloneLog);
			txtAreaViewCloneLog = new JTextArea();
			txtAreaViewCloneLog.setBackground(Color.LIGHT_GRAY);
			txtAreaViewCloneLog.setEnabled(true);
			txtAreaViewCloneLog.setEditable(false);
			scrollPaneViewCloneLog.setViewportView(txtAreaViewCloneLog);

			JLabel lblResultsOfViewClone = new JLabel(Res.getString(Res.CLONE_RESULT_LBL));
			lblResultsOfViewClone.setLabelFor(txtAreaViewCloneLog);
			lblResultsOfViewClone.setBounds(1000, 11, 250, 14);
			panelCloneViewACL.add(lblResultsOfViewClone);
			
			cbCloneFolderACL = new JCheckBox(Res.getString(Res.CLONE_FOLDER_RIGHTS_CHK));
			cbCloneFolderACL.setBounds(470, 390, 220, 23);
			cbCloneFolderACL.setEnabled(false);
			panelCloneViewACL.add(cbCloneFolderACL);
		}
			return panelCloneViewACL;
	}
	
	/**
	 * The confirmation names the selected source view, and the clone runs only on a yes answer.
	 */
	private JButton getBtnCloneViewRights() {
		if (btnCloneViewRights == null) {
			btnCloneViewRights = new JButton(Res.getString(Res.CLONE_VIEW_RIGHTS_BTN));
			btnCloneViewRights.setEnabled(false);
			btnCloneViewRights.setBounds(780, 220, 220, 23);
			btnCloneViewRights.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (bConnectedSTSvr) {
						int option = JOptionPane.showOptionDialog(null,
								Res.formatKey(Res.CLONE_VIEW_RIGHTS_MESSAGE,
								  new Object[]{listViewsToClone.getModel().getElementAt(listViewsToClone.getSelectedIndex())}),
								Res.getString(Res.CLONE_ACCESS_RIGHTS_TITLE),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
						if (option == JOptionPane.OK_OPTION) {
							CloneViewACL();
						}
					}
				}
			});
		}
		return btnCloneViewRights;
	}
	
	/**
	 * Resolves the project, the source view and each target view by name. Targets are looked up
	 * inside the source project, so only views of that project can be targets. Any exception
	 * during these lookups leaves doit false and the failure text is logged. The folder checkbox
	 * state is passed on to getCloneViewACL.
	 */
	private void CloneViewACL() {
		Project srcProject = null;
		View srcView = null;
		View[] tarViews = null;
		ACE[] sourceACL = null;
		boolean doit = true;
		// Read before any lookup; refreshFields unticks it on each refresh.
		boolean bIncFolders = cbCloneFolderACL.isSelected();
        
		int sourcePx = listProjects2.getSelectedIndex();
		int sourceVx = listViewsToClone.getSelectedIndex();
		int[] targetVx = listViewsToCloneTarget.getSelectedIndices();
		String[] strTargetViews = new String[targetVx.length];
		tarViews = new View[targetVx.length];
		if (bConnectedSTSvr) {
			if (sourcePx != -1 && sourceVx != -1 && targetVx.length > 0) {
				String strSourceProject = listProjects2.getModel().getElementAt(sourcePx);
				String strSourceView = listViewsToClone.getModel().getElementAt(sourceVx);

				// remove from the TextAreas Clone rights
				// result from previous clone operation
				txtAreaViewCloneLog.setText("");
				
				// select the source view in CylaVan and get it's rights
				txtAreaViewCloneLog.setBackground(Color.WHITE);
				try {
					srcProject = server.findProject(strSourceProject);
					srcView = srcProject.findView(strSourceView);
					sourceACL = srcView.getRights();
					System.out.println("SOURCE PROJECT : " + srcProject.getName());
					txtAreaViewCloneLog.append(
							  Res.formatKey(Res.CLONE_SOURCE_PROJECT_TEXT, new Object[]{srcProject.getName() + ESCLINE}));
					System.out.println("SOURCE VIEW : " + srcView.getFullName());
					txtAreaViewCloneLog.append(
							  Res.formatKey(Res.CLONE_SOURCE_VIEW_TEXT, new Object[]{srcView.getFullName() + ESCLINE}));
					// Example: targets at list positions 0 and 3 give targetVx = {0, 3}, and they
					// are logged as [0] and [1].
					for (int i = 0; i < targetVx.length; i++) {
						strTargetViews[i] = listViewsToCloneTarget.getModel().getElementAt(targetVx[i]);
						String strTargetView = strTargetViews[i];
						View tgtView = srcProject.findView(strTargetView);
						tarViews[i] = tgtView;
						System.out.println("TARGET VIEW [" + i + "]: " + tarViews[i].getFullName());
						txtAreaViewCloneLog.append(
								Res.formatKey(Res.CLONE_TARGET_VIEW_TEXT, new Object[]{"[" + i + "]: " + tarViews[i].getFullName() + ESCLINE}));
					}
				} catch (Exception e1) {
					doit = false;
					System.out.println(e1.getMessage());
				}
			} else {
				doit = false;
			}
			if (doit) {
				// method returns true if clone was successful
				if (getCloneViewACL(sourceACL, srcView, tarViews, bIncFolders)) {
					// successful
					btnCloneViewRights.setEnabled(false);
					// Unlike the project clone log, no line break follows these texts.
					txtAreaViewCloneLog.append("*** DONE ***");
				}else{
					// report failed source or target project
					txtAreaViewCloneLog.append(Res.getString(Res.CLONE_RIGHTS_FAILED_TEXT));
				}
			} else {
				// report failed source or target project
				System.err.println("** FAILED: Could not clone Access Rights **");
				txtAreaViewCloneLog.append(Res.getString(Res.CLONE_RIGHTS_FAILED_TEXT));
			}
		}
	}

	// Returns true as soon as this folder or a subfolder (up to MAXDEPTH) has rights set

	private boolean getSubFolderRightsSet(Folder thisFolder, int depth){
		tc= thisFolder.getServer().getTypes();
		boolean bRights = false;
	    System.out.println("\tgetSubFolderRightsSet " + thisFolder.getName() + " " + depth);
	    ACE[] thisFRights = thisFolder.getRights();
        // A null array and an empty array both count as having no rights.
        if ((thisFRights != null) && (thisFRights.length != 0)) {
        	System.out.println("\t\tsubfolder rights is not null: " + thisFolder.getName());
		return bRights = true;
		}
		// At depth MAXDEPTH, the folder's own rights are still checked above but its children are
		// not visited.
		if (depth < MAXDEPTH) {
			Folder[] subfolders= thisFolder.getSubFolders();
	        for (int i = 0; i < subfolders.length; i++){
                bRights = getSubFolderRightsSet(subfolders[i], depth+1);
                if (bRights == true) {return bRights;
	            }
	        }
	        return bRights = false;
		}else{
			return bRights = false;
	    }
	}
	
	/**
	 * For each target, copies the view rights, the item-type rights and the VIEW and
	 * PROMOTION_STATE rights. An exception sets viewsuccess false for that view and the loop goes
	 * on. viewsuccess is overwritten per target, so it reflects the last target view. The result
	 * is viewsuccess alone, or viewsuccess and foldersuccess together when folders are included.
	 */
	private boolean getCloneViewACL(ACE[] sourceACL, View sourceView, View[] targetViews, boolean bIncFolderACL)
	{
		boolean foldersuccess = false;
	    Type[] types = getItemTypes(sourceView.getServer());
	    ACE[] sourceViewTypesACL = null;
	    boolean viewsuccess = false;
	    panelCloneViewACL.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    for (int j = 0; j < targetViews.length; j++) { 
	    	try {
	    	targetViews[j].setRights(sourceACL);
	        for (int k = 0; k < types.length; k++) {
	        	sourceViewTypesACL = sourceView.getRights(types[k]);
	        	targetViews[j].setRights(types[k], sourceViewTypesACL);
	        }
	        Type viewType = sourceView.getServer().getTypes().VIEW;
	        targetViews[j].setRights(viewType, sourceView.getRights(viewType));
	        Type promotionStateType = sourceView.getServer().getTypes().PROMOTION_STATE;
	        targetViews[j].setRights(promotionStateType, sourceView.getRights(promotionStateType));
	        viewsuccess = true;
	    } catch (Exception e) {
		   viewsuccess = false;
	      }
	    // Only the direct subfolders of each root are matched, by exact name. Example: source
	    // subfolders A and B against target subfolders B and C: only B matches, gets the source B
	    // rights, and foldersuccess becomes true. With no match it stays false, and the method
	    // then returns false even if the view rights were copied.
	    if (bIncFolderACL) {
	        try {
		        Folder[] srcFolders = sourceView.getRootFolder().getSubFolders();
		        Folder[] trgFolders = targetViews[j].getRootFolder().getSubFolders();
		        
		        for (int f = 0; f < srcFolders.length; f++)
		        	for (int ff = 0; ff < trgFolders.length; ff++) {
		        		System.out.println("target folder " + trgFolders[ff].getName());
		        		if (srcFolders[f].getName().equals(trgFolders[ff].getName())) {
		        			System.out.println("... and matches src folder " + srcFolders[f].getName());
		        			trgFolders[ff].setRights(srcFolders[f].getRights());
		        			System.out.println("folder RIGHTS set");
		        			foldersuccess = true;
		        		}
		        	}
	        }catch (Exception e){
	        	// An error in any view's folder pass resets foldersuccess, even if an earlier view
	        	// had a match.
	        	foldersuccess = false;
	        }
        }
	  }
        //Reseting back to the default cursor
		panelCloneViewACL.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (bIncFolderACL) {
            return viewsuccess && foldersuccess;
        } else {
        	return viewsuccess;
        }
	}
	
	/**
	 * Asks for confirmation naming the source view, then for each target passes null to setRights
	 * for the view and for every item type, logging each target. It returns false when the user
	 * declines, when there are no targets, or when not connected.
	 */
	@SuppressWarnings("unused")
	private boolean getRemoveACLFromTargetViews(ACE[] sourceACL, View sourceView, View[] targetViews) {
		boolean removedViewACL = false;
		Type[] types = getItemTypes(sourceView.getServer());

		if (bConnectedSTSvr) {
			int option = JOptionPane.showOptionDialog(null,
					Res.formatKey(Res.CLONE_ACCESS_RIGHTS_NONE_FOUND_MESSAGE, new Object[]{sourceView.getFullName()}),
					Res.getString(Res.CLONE_ACCESS_RIGHTS_NONE_FOUND_TITLE),
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null,null);
			if (option == JOptionPane.OK_OPTION) {
				removedViewACL = false;
				for (int j = 0; j < targetViews.length; j++){
					targetViews[j].setRights(null);
					for (int k = 0; k < types.length; k++){
						targetViews[j].setRights(types[k], null);
						}
					txtAreaViewCloneLog.append(
							Res.formatKey(Res.CLONE_ACCESS_RIGHTS_TARGET_REMOVED_TEXT, new Object[]{targetViews[j].getFullName()}));
					removedViewACL = true;
					}
			}else{
				return false;
			}
		}
    return removedViewACL;
	}	

    /**
     * Takes the sorted item-type names from getAllItemTypes and checks each one again with
     * isAnItemType, throwing a RuntimeException with the ERR_INVALID_TYPE text if one fails. It
     * then maps each name back to its type object through find, so the result keeps the sorted
     * name order. Calls must not interleave, since m_strTypeNames is shared.
     */
    @SuppressWarnings("deprecation")
	protected ViewMember.Type[] getItemTypes(Server s)
    {
        m_strTypeNames.removeAllElements();
        String[] all = getAllItemTypes(s);
        for (int i = 0; i < all.length; i++)
            m_strTypeNames.addElement(all[i]);

        Vector< String> strPassed = new Vector< String>();
        for (Enumeration<String> allNames = m_strTypeNames.elements(); allNames.hasMoreElements();)
        {
            String strType = allNames.nextElement();
            if (isAnItemType(s, strType))
            {
                strPassed.addElement(strType);
                continue;
            }
            // Reached only when isAnItemType rejects a name that the first pass accepted.
            throw new RuntimeException(Res.formatKey(Res.ERR_INVALID_TYPE, new Object[]{strType}));
        }

        ViewMember.Type[] itemTypes = new ViewMember.Type[strPassed.size()];
        int iName = 0;
        for (Enumeration<String> passedNames = strPassed.elements(); passedNames.hasMoreElements();)
        {
            String strType = passedNames.nextElement();
            itemTypes[iName++] = (ViewMember.Type)s.getTypes().find(strType);
        }
        return itemTypes;
    }

    /**
     * Works in two passes. The first stores each item-type name at its collection index and null
     * elsewhere, while counting matches; the second packs the non-null names into an array of
     * exactly that size. Example: types A (item), B (not item), C (item) give {A, null, C} with a
     * count of 2, then {A, C}, which QuickSort.sortStrings then sorts.
     */
    @SuppressWarnings("deprecation")
	protected String[] getAllItemTypes(Server s)
    {
        TypeCollection types = s.getTypes();
        String strTypeNames[] = new String[types.size()];
        int nPassed = 0;
        for (int i = 0; i < types.size(); i++)
        {
            String strType = ((Type)types.get(i)).getName();
            if (isAnItemType(s, strType))
                nPassed++;
            else
                strType = null;
            strTypeNames[i] = strType;
        }
        String strNames[] = new String[nPassed];
        int iName = 0;
        for (int i = 0; i < strTypeNames.length; i++)
        {
            String strType = strTypeNames[i];
            if (strType != null)
                strNames[iName++] = strType;
        }

        QuickSort.sortStrings(strNames);
        return strNames;
    }

	/**
	 * find may match no type; a null result fails the instanceof test, so such names give false.
	 */
	protected boolean isAnItemType(Server s, String strName)
    {
		return(s.getTypes().find(strName) instanceof ViewMember.Type);
	}

	/**
	 * Built once with fixed bounds. Choosing an option in the combo resets every selection. The
	 * first option needs one project, at least one view and at least one group before the set
	 * button unlocks; any other option needs one project and at least one group.
	 */
	private JPanel getPanelQuickSetACL() {
		if (panelQuickSetACL == null) {
			panelQuickSetACL = new JPanel();
			panelQuickSetACL.setLayout(null);
			listModelProjectsQuickSet = new DefaultListModel<String>();    // of projects to quickset
			listModelViewsQuickSet = new DefaultListModel<String>();	   // of views to quickset
			listModelGroupsQuickSet = new DefaultListModel<String>();	   // of Groups to quickset

			JLabel lblSelectPredefinedAccess = new JLabel(Res.getString(Res.SELECT_PREDEFINED_ACC_RIGHTS_MSG));
			lblSelectPredefinedAccess.setLabelFor(cboDefinedACL);
			lblSelectPredefinedAccess.setBounds(10, 11, 166, 14);
			panelQuickSetACL.add(lblSelectPredefinedAccess);
			cboDefinedACL = new JComboBox<String>(strPredefinedACLs);
			cboDefinedACL.setBounds(10, 33, 450, 20);
			cboDefinedACL.setSelectedIndex(-1);
			cboDefinedACL.setBackground(Color.WHITE);
			cboDefinedACL.setEnabled(false);
			cboDefinedACL.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Index 0 turns on the view step; with no choice (-1), the project and group
					// lists stay disabled.
					bQuickSetViewsEnabled = cboDefinedACL.getSelectedIndex() == 0;

					listModelViewsQuickSet.removeAllElements();
					if (bQuickSetViewsEnabled && listProjectsQuickSet.getSelectedIndices().length == 1) {
						listViewsQuickSet.setBackground(Color.WHITE);
					} else {
						listViewsQuickSet.setBackground(Color.LIGHT_GRAY);
					}
					listViewsQuickSet.setEnabled(bQuickSetViewsEnabled);
					listProjectsQuickSet.setEnabled(cboDefinedACL.getSelectedIndex() != -1);
					listGroupsQuickSet.setEnabled(cboDefinedACL.getSelectedIndex() != -1);
					listProjectsQuickSet.clearSelection();
					listViewsQuickSet.clearSelection();
					listGroupsQuickSet.clearSelection();
				}
			});
			panelQuickSetACL.add(cboDefinedACL);
			JLabel lblSelectProjectQuickSet = new JLabel(Res.getString(Res.CLONE_SOURCE_PROJECT_LBL));
			lblSelectProjectQuickSet.setLabelFor(listProjectsQuickSet);
			lblSelectProjectQuickSet.setBounds(10, 65, 199, 14);
			panelQuickSetACL.add(lblSelectProjectQuickSet);
			scrollPaneProjectsQuickSet = new JScrollPane();
			scrollPaneProjectsQuickSet.setBounds(10, 90, 220, 350);
			panelQuickSetACL.add(scrollPaneProjectsQuickSet);
			listProjectsQuickSet = new JList<String>(listModelProjectsQuickSet);
			listProjectsQuickSet.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			listProjectsQuickSet.setEnabled(false);

			listProjectsQuickSet.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// user has already selected
						// a source project and source
						// view but has changed their
						// selection - up to them to
						// start over again or send the
						// selected project and view
						// before selecting another
						listViewsQuickSet.setEnabled(listProjectsQuickSet.getSelectedIndices().length == 1 && bQuickSetViewsEnabled);
						// Views and groups are cleared on each project change, so they must be
						// picked again for the new project.
						listViewsQuickSet.clearSelection();
						listGroupsQuickSet.clearSelection();
						if (bQuickSetViewsEnabled) {
							listGroupsQuickSet.setEnabled(listProjectsQuickSet.getSelectedIndices().length == 1 
														 && listViewsQuickSet.getSelectedIndices().length >= 1);
						} else {
							listGroupsQuickSet.setEnabled(listProjectsQuickSet.getSelectedIndices().length == 1);
						}

						if (listProjectsQuickSet.getSelectedIndices().length != 1) {
							listModelViewsQuickSet.removeAllElements();
							listViewsQuickSet.setBackground(Color.LIGHT_GRAY);
						} else {
							if (bQuickSetViewsEnabled) {
								listViewsQuickSet.setBackground(Color.WHITE);
							} else {
								listViewsQuickSet.setBackground(Color.LIGHT_GRAY);
							}
						}
						// The view list is loaded only in view mode and only for a single selected
						// project.
						if (bConnectedSTSvr && bQuickSetViewsEnabled && listProjectsQuickSet.getSelectedIndices().length == 1) {
							try {
								int selectedPx = listProjectsQuickSet.getSelectedIndex();
								String pp = listProjectsQuickSet.getModel().getElementAt(selectedPx);
								populateAndSortJListAllViews(listModelViewsQuickSet, listViewsQuickSet, pp);
							} catch (Exception e2) { /* ok */ }
						}
					}
				}
			});
			scrollPaneProjectsQuickSet.setViewportView(listProjectsQuickSet);
			JLabel lblSelectViewsQuickSet = new JLabel(Res.getString(Res.SELECT_VIEWS_LBL));
			lblSelectViewsQuickSet.setLabelFor(listViewsQuickSet);
			lblSelectViewsQuickSet.setBounds(240, 65, 150, 14);
			panelQuickSetACL.add(lblSelectViewsQuickSet);
			lblSelectedViewsQuickSetCount = new JLabel("0");
			lblSelectedViewsQuickSetCount.setHorizontalAlignment(SwingConstants.RIGHT);
			// The font is taken from panelCloneViewACL, so that panel must already exist when this
			// panel is built.
			lblSelectedViewsQuickSetCount.setFont(new Font(panelCloneViewACL.getFont().getFontName(), Font.BOLD, 10));
			lblSelectedViewsQuickSetCount.setBounds(425, 65, 35, 14);
			panelQuickSetACL.add(lblSelectedViewsQuickSetCount);
			scrollPaneViewsQuickSet = new JScrollPane();
			scrollPaneViewsQuickSet.setBounds(240, 90, 220, 350);
			panelQuickSetACL.add(scrollPaneViewsQuickSet);
			listViewsQuickSet = new JList<String>(listModelViewsQuickSet);
			listViewsQuickSet.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			listViewsQuickSet.setEnabled(false);

			listViewsQuickSet.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					if (!e.getValueIsAdjusting()) {
						// user has made a selection 
						// of QuickSetACL(s) to a project
						// and their been selected some
						// views to apply the QuickSetACL to
						// or they have maybe changed their
						// selection - they can send the
						// QuickSetACL(s) to the selected view(s)
						// and then select a new project and
						// other view to QuickSetACL or apply 
						// another QuickSetACL to other view(s)
						// of previously selected project
						if (bQuickSetViewsEnabled) {
							listGroupsQuickSet.setEnabled(listProjectsQuickSet.getSelectedIndices().length == 1
														 && listViewsQuickSet.getSelectedIndices().length >= 1);
						} else {
							listGroupsQuickSet.setEnabled(listProjectsQuickSet.getSelectedIndices().length == 1);
						}
						listGroupsQuickSet.clearSelection();
						lblSelectedViewsQuickSetCount.setText(listViewsQuickSet.getSelectedIndices().length + "");
					}
				}
			});
			scrollPaneViewsQuickSet.setViewportView(listViewsQuickSet);

			scrollPaneGroupsQuickSet = new JScrollPane();
			scrollPaneGroupsQuickSet.setBounds(470, 90, 220, 315);
			panelQuickSetACL.add(scrollPaneGroupsQuickSet);

			JLabel lblSelectGroupsQuickSet = new JLabel(Res.getString(Res.SELECT_GROUPS_LBL));
			lblSelectGroupsQuickSet.setLabelFor(listGroupsQuickSet);
			lblSelectGroupsQuickSet.setBounds(472, 65, 150, 14);
			panelQuickSetACL.add(lblSelectGroupsQuickSet);
			lblSelectedGroupsQuickSetCount = new JLabel("0");
			lblSelectedGroupsQuickSetCount.setHorizontalAlignment(SwingConstants.RIGHT);
			lblSelectedGroupsQuickSetCount.setFont(new Font(panelQuickSetACL.getFont().getFontName(), Font.BOLD, 10));
			lblSelectedGroupsQuickSetCount.setBounds(655, 65, 35, 14);
			panelQuickSetACL.add(lblSelectedGroupsQuickSetCount);

			listGroupsQuickSet = new JList<String>(listModelGroupsQuickSet);
			listGroupsQuickSet.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			listGroupsQuickSet.setEnabled(false);

			listGroupsQuickSet.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// There is no getValueIsAdjusting check, so the count and the button state
					// follow a drag while it happens.
					lblSelectedGroupsQuickSetCount.setText(listGroupsQuickSet.getSelectedIndices().length + "");
					// In view mode the button needs a project, at least one view and at least one
					// group; otherwise only a project and at least one group.
					if (bQuickSetViewsEnabled) {
						btnQuickSetRights.setEnabled(
							  	listProjectsQuickSet.getSelectedIndices().length == 1 &&
							  	listViewsQuickSet.getSelectedIndices().length >= 1 && 
							  	listGroupsQuickSet.getSelectedIndices().length >= 1);
					}else{
						btnQuickSetRights.setEnabled(
							  	listProjectsQuickSet.getSelectedIndices().length == 1 &&
							  	listGroupsQuickSet.getSelectedIndices().length >= 1);
					}
				}
			});

			scrollPaneGroupsQuickSet.setViewportView(listGroupsQuickSet);
			panelQuickSetACL.add(getBtnQuickSetRights(), null);
		}
		return panelQuickSetACL;
	}
	
	/**
	 * The confirmation names the selected project; QuickSetACL runs only on a yes answer.
	 */
	private JButton getBtnQuickSetRights() {
		if (btnQuickSetRights == null) {
			btnQuickSetRights = new JButton(Res.getString(Res.SET_SELECTED_RIGHTS_BTN));
			btnQuickSetRights.setEnabled(false);
			btnQuickSetRights.setBounds(470, 417, 220, 23);
			btnQuickSetRights.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (bConnectedSTSvr) {
						int option = JOptionPane.showOptionDialog(null,
								Res.formatKey(Res.QUICK_SET_RIGHTS_MSG,
										new Object[]{listProjectsQuickSet.getModel().getElementAt(
												listProjectsQuickSet.getSelectedIndex())}),
								Res.getString(Res.QUICK_SET_RIGHTS_TITLE),
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
						if (option == JOptionPane.OK_OPTION) {
							QuickSetACL();
						}
					}
				}
			});
		}
		return btnQuickSetRights;
	}
	
	/**
	 * Shows an information dialog only; no rights are changed.
	 */
	@SuppressWarnings("unused")
	private void QuickSetACL() {
		JOptionPane.showOptionDialog(null, "**** Work In Progress ****",
											null, JOptionPane.OK_OPTION, 
											JOptionPane.INFORMATION_MESSAGE, 
											null, null, null);
	}

	/**
	 * Returns the current session object; connectSTSvr replaces it on each logon, so a value
	 * cached before a new logon refers to the earlier session.
	 */
	public Server getServer() {
		return server;
	}
	/**
	 * Example: repeatChars('-', 3) returns "---". A count of 0 gives an empty string, and a
	 * negative count makes the array allocation throw NegativeArraySizeException.
	 */
	private static String repeatChars(char ch, int num) {
		char[] chs = new char[num];
		for (int i = 0; i < chs.length; i++) {
			chs[i] = ch;
		}
		return new String(chs);
	}
	
	/**
	 * Needs the quick-set panel built, since it fills listModelGroupsQuickSet and sorts the model
	 * behind listGroupsQuickSet.
	 */
	protected void populateAndSortAllGroups() {
		// sorted list of all groups
		Group[] mGrp = server.getGroups();
		listModelGroupsQuickSet.removeAllElements();
			for (int i = 0; i < mGrp.length; i++) {
				listModelGroupsQuickSet.addElement(mGrp[i].getName());
			}
			DefaultListModel<String> dlm = (DefaultListModel<String>) listGroupsQuickSet.getModel();
			sortJList(dlm);
	}
	/**
	 * Refreshes the server's project cache and puts the same names into three models. Only the two
	 * clone lists are sorted here; listModelProjects keeps the server's order. All three models
	 * must exist, which getPaneMain ensures.
	 */
	protected void populateAndSortAllProjects() {
		server.refreshProjects();
		Project[] mProj = server.getProjects();

		listModelProjects.removeAllElements();
		listModelProjectsToClone.removeAllElements();
		listModelProjects2.removeAllElements();
		for (int i = 0; i < mProj.length; i++) {
			listModelProjects.addElement(mProj[i].getName());
			listModelProjectsToClone.addElement(mProj[i].getName());
			listModelProjects2.addElement(mProj[i].getName());
		}
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm2 = (DefaultListModel<String>) listProjectsToClone.getModel();
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm3 = (DefaultListModel<String>) listProjects2.getModel();
		sortJList(dlm2);
		sortJList(dlm3);
	}
	
	/**
	 * Refreshes the server's user cache, then rebuilds userList from the active users for
	 * UserAccessRightsPanel.
	 */
	protected void populateAndSortAllUsers() {
		server.refreshUsers();
        User[] users = server.getActiveUsers();
        userList.removeAllElements();
        for (int i = 0; i < users.length; i++){
        	String userName = users[i].getName();
            if (userName == null || !userName.trim().isEmpty()||users[i].getAccountStatus()==User.Status.SUSPENDED){
                userList.addElement(users[i].getName());
                }
            }
        }
	
	/**
	 * Adds every permission in Permission.ALL except ALL_PERMISSIONS, in that iteration order.
	 */
	protected void populateAndSortPermissionList(){
		permissionList.removeAllElements();
		for (Permission p : Permission.ALL)
		{
			if (p != Permission.ALL_PERMISSIONS)
			{
				permissionList.addElement(p.getName());
			}
		}
	}

	/**
	 * Refreshes the type collection and lists the display names of item types other than audit
	 * types, in collection order.
	 */
	protected void populateAndSortAllTypes(){
		server.getTypes().refresh();
		Type[] types = (Type[]) server.getTypes().toArray(new Type[0]);
		typeList.removeAllElements();
		for(int i=0; i<types.length; i++){
			if ((types[i] instanceof ViewMember.Type)&&(!((Object) types[i] instanceof Audit.Type))){
			typeList.addElement(types[i].getDisplayName());
		}
	}
	
	}

	protected void sortJComboBox(DefaultComboBoxModel<String> dlm){
		int numItems = dlm.getSize();
		String[] retStrArr = new String[numItems];
		for (int i = 0; i < numItems; i++) {
			// get the value from the model, not from the view,
			// because we may have sorted using a collator.
			retStrArr[i] = dlm.getElementAt(i);
		}
		sortJListArray(Collator.getInstance(), retStrArr);
		// having sorted the array, add the elements
		// back into the view in their correct sorted order
		for (int i = 0; i < numItems; i++) {
			dlm.insertElementAt(retStrArr[i], i);
		}
	}
	
	/**
	 * Lists every project except the one whose ID matches, then sorts. outputHere must be backed
	 * by modelToSort for the sort to apply to the list just filled, as in each call shown here.
	 */
	protected void populateAndSortJListOtherProjects(DefaultListModel<String> modelToSort, JList<String> outputHere, Project projSelected) {
	server.refreshProjects();
	Project[] mProj = server.getProjects();

	modelToSort.removeAllElements();
	for (int i = 0; i < mProj.length; i++) {
		if (mProj[i].getID() != projSelected.getID()) {
			modelToSort.addElement(mProj[i].getName());
		}
	}
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm = (DefaultListModel<String>) outputHere.getModel();
		sortJList(dlm);
	}

	/**
	 * Refreshes the project's views and lists the full names of its accessible views, sorted.
	 * Callers wrap it in a catch that swallows errors.
	 */
	protected void populateAndSortJListAllViews(DefaultListModel<String> modelToSort, JList<String> outputHere, String projSelected) {
		Project selectedProject = server.findProject(projSelected);
		selectedProject.refreshViews();
		View[] mView = selectedProject.getAccessibleViews();
	
		modelToSort.removeAllElements();
		for (int i = 0; i < mView.length; i++) {
			modelToSort.addElement(mView[i].getFullName());
		}
	
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm = (DefaultListModel<String>) outputHere.getModel();
		sortJList(dlm);
	}

	/**
	 * Like populateAndSortJListAllViews, but it refreshes with refreshAllViews and leaves out the
	 * view whose ID matches the selected name. That selected view is looked up again on each loop
	 * pass.
	 */
	protected void populateAndSortJListOtherViews(DefaultListModel<String> modelToSort, JList<String> outputHere, String projSelected, String viewSelected) {
		Project selectedProject = server.findProject(projSelected);
		selectedProject.refreshAllViews();
		View[] mView = selectedProject.getAccessibleViews();
	
		modelToSort.removeAllElements();
		for (int i = 0; i < mView.length; i++) {
			if (mView[i].getID() != server.findProject(projSelected).findView(viewSelected).getID()) {
				modelToSort.addElement(mView[i].getFullName());
			}
		}
	
		@SuppressWarnings("unchecked")
		DefaultListModel<String> dlm = (DefaultListModel<String>) outputHere.getModel();
		sortJList(dlm);
	}

	/**
	 * Copies the names out, sorts them with the default-locale Collator, and writes them back in
	 * place with setElementAt, so the model size never changes. Each write fires a
	 * contents-changed event on the list.
	 */
	protected void sortJList(DefaultListModel<String> dlm) {
		int numItems = dlm.getSize();
		String[] retStrArr = new String[numItems];
		for (int i = 0; i < numItems; i++) {
			// get the value from the model, not from the view,
			// because we may have sorted using a collator.
			retStrArr[i] = dlm.getElementAt(i);
		}
		sortJListArray(Collator.getInstance(), retStrArr);
		// having sorted the array, add the elements
		// back into the view in their correct sorted order
		for (int i = 0; i < numItems; i++) {
			dlm.setElementAt(retStrArr[i], i);
		}
	}

	/**
	 * In-place exchange sort, O(n²). Example with ["b","c","a"]: at i=0, b and c stay and b and a
	 * swap, giving ["a","c","b"]; at i=1, c and b swap, giving ["a","b","c"]. Arrays of length 0
	 * or 1 come back unchanged.
	 */
	public static void sortJListArray(Collator collator, String[] strArray) {
		if (strArray.length == 1) return;
		for (int i = 0; i < strArray.length; i++) {
			for (int j = i + 1; j < strArray.length; j++) {
				if (collator.compare(strArray[i], strArray[j]) > 0) {
					String tmp = strArray[i];
					strArray[i] = strArray[j];
					strArray[j] = tmp;
				}
			}
		}
	}

	/**
	 * Rebuilds the combo from the server descriptions and keeps mSI in the same order, so combo
	 * entries and mSI entries line up. updateUI reapplies the current look and feel to the combo.
	 */
	private void getSTSvrlist(JComboBox<String> cboTemp) {
		cboTemp.removeAllItems();
		mSI = (ServerInfo[]) mySvrList.toArray(new ServerInfo[0]);
		for (int i = 0; i < mSI.length; i++) {
			cboTemp.addItem(mSI[i].getDescription());
		}
		cboTemp.updateUI();
	}
	
	/**
	 * Picks the first server entry whose description equals the combo choice, falling back to
	 * index 0 when none matches. It then creates a new Server, logs on with the trimmed user name
	 * and checks administrator membership. An administrator gets MPX enabled; an MPXException
	 * there is only printed and the logon still counts. A non-administrator is disconnected. A
	 * ServerException or RuntimeException shows a warning and leaves the flag false.
	 */
	protected void connectSTSvr(){
        String strTemp = (String)cboSTSvr.getSelectedItem();
        int n = 0;
        for (int m = 0; m < mSI.length; m++){
            if (mSI[m].getDescription().equals(strTemp)){
                n = m;
                break;
            }
        }
        
        char[] mPWD = txtPassword.getPassword();
        // Set before the Server is created and logged on.
        Application.setDefaultName(TOOL + " " + TOOLVERSION);
        try{
        	System.out.println("Attempting Logon with SARM Utility...");
        	server = new Server(mSI[n].getHost(), mSI[n].getPort());
            // String.valueOf builds the password string from the char array read out of the
            // password field.
            server.logOn(txtUserID.getText().trim(), String.valueOf(mPWD));
            
		if (checkAdminGroup()) {
		// try enabling mpx and catch exception should mpx be enabled on server
			try {
				server.enableMPX();
			} catch (MPXException cause) {
				System.out.println(cause.getMessage());
			}
			bConnectedSTSvr = true;
			System.out.println("\tSUCCESSFULLY LOGGED ON.");
		} else {
			bConnectedSTSvr = false;
			System.err.println("\tLOGON FAILED - User not member of Administrators Group.");
			server.disconnect();
		  }
            }catch (ServerException se){
            	se.printStackTrace();
                JOptionPane.showMessageDialog(mySARMFrame, "Unable to connect to "+mSI[n].getDescription()+"\n\n"+se.getMessage(), "Connect Failed", JOptionPane.WARNING_MESSAGE);
                System.err.println("Unable to connect to "+mSI[n].getDescription()+"\n\n"+se.getMessage());
                bConnectedSTSvr = false;
            }catch (RuntimeException e){
            	e.printStackTrace();
            	JOptionPane.showMessageDialog(mySARMFrame, "Unable to connect to "+mSI[n].getDescription()+"\n\n"+e.getMessage(), "Connect Failed", JOptionPane.WARNING_MESSAGE);
                System.err.println("Unable to connect to "+mSI[n].getDescription()+"\n\n"+e.getMessage());
                bConnectedSTSvr = false;
            }
	}

	/**
	 * Shows a warning dialog when the session user is not in the administrators group, and returns
	 * whether they are.
	 */
	private boolean checkAdminGroup() {
		boolean bIsAdmin = true;
		if (!server.getSession().getUser().isMemberOf(Group.ADMINISTRATORS)){
			JOptionPane.showMessageDialog(mySARMFrame,
                    "You must be a member of the Administrators Group to use this tool.\n\n\"With great power comes great responsibility.\"", "Administrator Required", JOptionPane.WARNING_MESSAGE);
			bIsAdmin = false;
		}
		return bIsAdmin;
	}

	/**
	 * Exact, case-sensitive match against the server's current project list; unlike
	 * getValidProject, it does not refresh first.
	 */
	public static boolean isValidProjectName(Server st, String string) {
		Project[] projects = st.getProjects();
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].getName().equals(string))
				return true;
		}
		return false;
	}

	/**
	 * Compares full view names exactly and does not refresh the project's views first.
	 */
	public static boolean isValidViewName(Project project, String string) {
		View[] views = project.getViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i].getFullName().equals(string))
				return true;
		}
		return false;
	}

	/**
	 * Refreshes the project cache, then returns the first project with the exact name, or null
	 * when there is none.
	 */
	public static Project getValidProject(Server st, String string) {
		st.refreshProjects();
		Project[] projects = st.getProjects();
		for (int i = 0; i < projects.length; i++) {
			if (projects[i].getName().equals(string))
				return projects[i];
		}
		return null;
	}

	/**
	 * Refreshes the views, then returns the first view whose full name matches exactly, or null
	 * when there is none.
	 */
	public static View getValidView(Project project, String string) {
		project.refreshViews();
		View[] views = project.getViews();
		for (int i = 0; i < views.length; i++) {
			if (views[i].getFullName().equals(string))
				return views[i];
		}
		return null;
	}

	/**
	 * Status 0 prints the message as it is; any other status prefixes "ERROR - " and the code.
	 * Either way the JVM ends.
	 */
	private static void exit(int i, String string) {
		if (i == 0) {
			System.out.println(string);
		} else {
			System.out.println("ERROR - " + i + " " + string);
		}
		System.exit(i);
	}
	/** Returns an ImageIcon, or null if the path was invalid. */
	protected static ImageIcon createImageIcon(String path) {
		// A path starting with a slash is resolved from the classpath root; any other path is
		// resolved relative to this class's package.
		java.net.URL imgURL = CylavanAccessRightsManager.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * Command starts are ignored; only end prints anything.
	 */
	@Override
	public void start(ServerCommandEvent e) {
	}

	@Override
	public void end(ServerCommandEvent e) {
		// Long division by 60000L truncates: a command time of 125000 prints 2.
		System.out.println("Command issued " + e.getCommandName() + " took " + e.getCommandTime() / 60000L);
		
	}

	/**
	 * Command errors are ignored here.
	 */
	@Override
	public void error(ServerCommandEvent e) {
		
	}
}
