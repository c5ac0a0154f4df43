/*
 * Main application window: it hosts view windows as internal frames on a desktop pane, with menus,
 * toolbars, a status bar and an optional bottom tool panel (file compare or annotation) in a
 * vertical split. Internal frame events, view component listeners and item operations all lead
 * into activeFormChanged and the refresh methods, which rebuild menus and toolbars or re-enable
 * them; most enablement and status work is deferred through IdleEventManager listeners. Views open
 * through showView, which builds or reuses a frame, registers it with the shared
 * ServerConnectionsModel and queues the view for the recent projects menu. Closing a frame runs
 * cleanupFrame, which releases notification, view and connection resources, and a static list
 * tracks every constructed frame until dispose.
 */
package com.borland.cylavan.gui.swing;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.ChangeComponent;
import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.AutoRefresh;
import com.borland.cylavan.gui.model.DesktopOperationListener;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IProcessItemContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LocalFileCache;
import com.borland.cylavan.gui.model.NotificationManager;
import com.borland.cylavan.gui.model.RecentProjectItem;
import com.borland.cylavan.gui.model.RecentProjects;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.model.StatusBarListener;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;
import com.borland.cylavan.gui.model.action.DefaultMenus;
import com.borland.cylavan.gui.model.action.DefaultToolbars;
import com.borland.cylavan.gui.model.action.HelpTopicsOp;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.ItemsOperationListener;
import com.borland.cylavan.gui.model.action.OperationListenerManager;
import com.borland.cylavan.gui.model.action.PostItemsOpEvent;
import com.borland.cylavan.gui.model.action.PreItemsOpEvent;
import com.borland.cylavan.gui.model.action.ProjectExitOp;
import com.borland.cylavan.gui.model.action.ProjectOpen;
import com.borland.cylavan.gui.model.action.ShortcutAssignments;
import com.borland.cylavan.gui.model.action.VCMSessionData;
import com.borland.cylavan.gui.model.action.VetoOperationException;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.vcm.VCMInternalFrame;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.borland.cylavan.gui.view.ApplicationName;
import com.borland.cylavan.gui.view.GUIApplication;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.EliteUtils;
import com.caltalix.cylavan.gui.ItemListSelectionModel;
import com.caltalix.cylavan.gui.ItemTree;
import com.caltalix.cylavan.gui.LinkChangeManager;
import com.caltalix.cylavan.gui.MainImpl;
import com.caltalix.cylavan.gui.license.Licenses;
import com.caltalix.cylavan.gui.utility.EncodingChooser;
import com.caltalix.cylavan.gui.utility.UI;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.caltalix.cylavan.gui.utility.WaitGlassPane;
import com.caltalix.cylavan.gui.utility.Workarounds;
import com.cylavan.Audit;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.View;
import com.cylavan.exceptions.ConnectionException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.viewcomparemerge.MergePreview;
import com.borland.cylavan.impl.xml.XMLException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * Serves as the desktop, focus container and process item context for view components, and is
 * registered as the internal frame listener of each view frame that showView creates.
 */
public class CylaVanFrame extends JFrame implements InternalFrameListener,
	WaitGlassPane.DisabledComponent, CylaVanDesktop, FocusContainer, IProcessItemContext {
	private static Log m_logger = LogFactory.getLogger(CylaVanFrame.class);
	/**
	 * Static list shared by all frames: the constructor appends to it and dispose removes from it,
	 * so getActiveFrame returns the earliest constructed frame that is still present.
	 */
	private static Vector<CylaVanFrame> m_frames = new Vector<CylaVanFrame>();
	private static final long serialVersionUID = 0L;
	private static final String LICENSE_PROBLEM =
		"Problem obtaining license information.";
	private static final String EMPTY = "";

	/***** Data Fields  *****/
	private JPanel m_mainPanel;
	private JSplitPane m_splitPane;
	/**
	 * Maps a tool ID ("FileCompareMergeTool" or "AnnotationTool") to its check box in the Tools
	 * menu. The check box state records which bottom tool panel the user wants, and
	 * configureMenuBar re-adds these same items on every rebuild, so their selection survives the
	 * rebuild.
	 */
	private HashMap<String,JCheckBoxMenuItem> m_itemToolMenus; // cache of item tool options

	/**
	 * Keeps the internal frames in window menu order; getSelectedFrame, advanceFrameFocus,
	 * previousFrameFocus and saveUserSettings index frames through it rather than through the
	 * desktop pane.
	 */
	private MDIMenuManager m_mdiManager;
	private JMenuBar m_menuBar = null;
	private JMenu m_recentProjectsMenu = null;

	private JPanel m_toolBarPanel = null;
	private JToolBar m_projectToolBar = null;
	private JToolBar m_itemToolBar;
	private JToolBar m_perspectiveToolBar = null;
	private Box m_perspectiveBox = null;

	private JavaToolbarBuilder m_toolbarBuilder;

	private JDesktopPane m_desktopPane;
	private CylaVanStatusBar m_statusBar;
	private StatusDialog m_statusDialog = null;
	private boolean m_menuOpened = false;

	private ErrorHandler m_handler = new ErrorHandlerImpl(this);
	/**
	 * Re-entry guard for reloadOutOfDateFrame; it is set for the duration of one reconnect prompt
	 * and cleared in that method's finally block.
	 */
	private boolean m_refreshingFrame = false;

	private LinkSupport m_linkSupport = LinkSupport.getDefaultLinkSupport();

	/**
	 * Switches the frame cursor to the link cursor while a link operation is in progress, and back
	 * to the default when the operation completes or is canceled; addNotify and removeNotify
	 * forward to this manager.
	 */
	private LinkChangeManager m_linkMan = new LinkChangeManager() {
		public void linksStarted(IViewMembers old, IViewMembers started) {
			CylaVanFrame.this.setCursor(Workarounds.createLinkCursor());
		}
		public void linksCompleted() {
			CylaVanFrame.this.setCursor(Cursor.getDefaultCursor());
		}
		public void linksCanceled() {
			CylaVanFrame.this.setCursor(Cursor.getDefaultCursor());
		}
	};

	/**
	 * toolBox holds the project and item toolbars in one row; m_customtoolBox sits below it and
	 * holds the per-view and per-type custom toolbars that reconfigureCustom assembles.
	 */
	private Box toolBox;
	private Box m_customtoolBox;

	private NotificationManager m_nman = null;

	/**
	 * openView clears this flag, and after that cleanupFrame no longer releases server connections
	 * for frames that close.
	 */
	private boolean m_releaseConnections = true;
	/**
	 * Passed to ServerConnectionsModel.release; closeRelatedViews sets it to false while it closes
	 * every frame of one server and restores it in a finally block.
	 */
	private boolean m_replaceServerInCache = true;
	private AutoRefresh m_autoRefresh;
	private WaitGlassPane m_glassPane;

	/**
	 * Custom view toolbar for each internal frame, filled by cacheCustomToolbars and dropped by
	 * cleanupFrame.
	 */
	private HashMap<JInternalFrame, JToolBar> m_customViewToolbars = new HashMap<JInternalFrame, JToolBar>();

	/**
	 * For each frame, custom component toolbars keyed by item type name. cacheCustomToolbars
	 * installs an empty map and reconfigureCustom fills it lazily; a frame with no entry gets no
	 * component toolbar.
	 */
	private HashMap<JInternalFrame, HashMap<String, JToolBar>> m_customComponentToolbars = new HashMap<JInternalFrame, HashMap<String, JToolBar>>();

	private DeltaDiffPanel m_diffPanel;
	private AnnotationPanel m_annotationPanel;

	/**
	 * Last divider position of the bottom tool panel. The value -1 means no position is known, and
	 * showToolPanel then uses three quarters of the main panel height.
	 */
	private int m_lastFCToolDividerLocation = -1;
	/**
	 * The split pane's own divider size, saved in the constructor so that showToolPanel can
	 * restore it after the divider was hidden by setting its size to 0.
	 */
	private int m_dividerSize = 5;

	/**
	 * Caches, for each Server, whether the logged-in user may create projects;
	 * hasNewProjectPermissionForServer fills an entry on the first query.
	 */
	private HashMap<Server,Boolean> newProjectPermissions;

	/**
	 * Property cache keyed by the repository ID, a "|" separator and the type's hash code, the key
	 * that getProperties and setProperties both build.
	 */
	public HashMap<String, PropertyCollection> m_autoRefreshProperties;
	/**
	 * Gets the properties of the given type
	 * @param typ the type
	 * @return the properties
	 */
	public PropertyCollection getProperties(com.cylavan.Type typ) {
		// Builds the same key as setProperties and returns null when nothing is cached for this
		// type. Unlike setProperties, it catches no exception from building the key.
		String key = typ.getServer().getRepositoryID().toString() + "|" + typ.hashCode();
		return m_autoRefreshProperties.get(key);
	}

	/**
	 * Sets the properties to the cache
	 * @param typ the type
	 * @param pc the property to set
	 */
	public void setProperties(com.cylavan.Type typ, PropertyCollection pc) {
		// A disconnected server empties the whole cache, not just this type's entry, and nothing
		// is stored.
		if (!typ.getServer().isConnected()){
			m_autoRefreshProperties.clear();
			return;
		}
		String key = null;
		try {
			key = typ.getServer().getRepositoryID().toString() + "|" + typ.hashCode();
		} catch (IllegalStateException ex){
			// An IllegalStateException while building the key is handled like a disconnection: the
			// whole cache is cleared and nothing is stored.
			m_autoRefreshProperties.clear();
			return;
		}
		// A null collection removes the entry, so setProperties(type, null) evicts a single type.
		if (pc == null) {
			m_autoRefreshProperties.remove(key);
		} else {
			m_autoRefreshProperties.put(key, pc);
		}
	}

	/*******************************************************************
	 * Constructor.
	 ******************************************************************/
	public CylaVanFrame() {
	    // Input method composition is enabled on every platform except Mac.
	    if (!RuntimeEnvironment.isMac()) {
	    	getInputContext().setCompositionEnabled(true);
	    }

	    m_linkMan.setLinkSupport(m_linkSupport);

	    // Initialize license information
	    try {
	    	// License startup has to succeed before any UI is built. An IOException aborts
	    	// construction wrapped in a NestedException, and an expired beta aborts it with a
	    	// RuntimeException.
	    	Licenses.getLicenses().startup();
	    }
	    catch(IOException ioe) {
	    	throw new NestedException(LICENSE_PROBLEM, ioe);
	    }

	    // beta releases expire
		if(Licenses.hasBetaExpired()) throw new RuntimeException(Res.getString(Res.BETA_VERSION_EXPIRED_ERROR_MSG));

		newProjectPermissions = new HashMap<Server, Boolean>();
		m_autoRefreshProperties = new HashMap<String, PropertyCollection>();

		setTitle(ApplicationName.getName());
		setIconImage(IconCache.getImage(ApplicationIcon.getIcon()));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		// The desktop becomes the split pane's top component; the bottom is kept for an item tool
		// panel that showToolPanel docks.
		m_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		m_toolBarPanel = new JPanel();
		m_toolBarPanel.setLayout(new BorderLayout());
		m_toolBarPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		toolBox = new Box(BoxLayout.X_AXIS);
		m_customtoolBox = Box.createHorizontalBox();

		// Vertical stack with the toolBox row on top and the custom toolbars below it,
		// left-aligned by the WEST slot of the inner panel. The whole stack sits on the west of
		// the toolbar panel, which leaves the east side for the perspective toolbar.
		Box vert = Box.createVerticalBox();
		vert.add(toolBox);
		JPanel foo = new JPanel();
		foo.setLayout(new BorderLayout());
		foo.add(m_customtoolBox, BorderLayout.WEST);
		vert.add(foo);
		m_toolBarPanel.add(vert, BorderLayout.WEST);
		// configureToolbar runs before the desktop pane exists, so getSelectedFrame and
		// getActiveView return null and the perspective toolbar is configured with a null server.
		configureToolbar();

		// Options store "1" for shown, and any other value hides the bar. Any failure while
		// reading options is swallowed and leaves both bars shown. The advanced display option
		// writes a static field in DefaultMenus, so it applies to every menu built afterwards.
		boolean showToolbar = true;
		boolean showStatusBar = true;
		try {
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			String toolbar = wso.getOption("Workspace::Show Toolbars", "1").trim();
			String statusbar = wso.getOption("Workspace::Show StatusBar", "1").trim();
			String advDisplay = wso.getOption("Workspace::Show Advanced Display", "1").trim();
			showToolbar = toolbar.equals("1");
			showStatusBar = statusbar.equals("1");
			DefaultMenus.m_showAdvancedMenus = advDisplay.equals("1");
		}
		catch(Exception e) { }
		if (showToolbar) {
			getContentPane().add(m_toolBarPanel, BorderLayout.NORTH);
		}

		m_desktopPane = new JDesktopPane();
		// The application object gets this desktop as the parent for the frames it opens, and this
		// frame's error handler.
		GUIApplication app = (GUIApplication)(ServerConnectionsModel.getDefault()).getApplication();
		app.setFrameParent(m_desktopPane);
		app.setErrorHandler(m_handler);
		m_mdiManager = new MDIMenuManager();

		m_itemToolMenus = new HashMap<String, JCheckBoxMenuItem>();
		// Enabled when no VCM frame is selected or the selected one shows the "VCMTest"
		// perspective. When triggered, it creates the diff panel once and reuses it, shows the
		// panel only if its menu item is checked and the action is enabled, hides it otherwise,
		// and then schedules a tool content refresh.
		Action diffAction = new AbstractAction() {
			private static final long serialVersionUID = 0L;
			public boolean isEnabled() {
				VCMInternalFrame frame = getSelectedVCMFrame();
				return frame == null || "VCMTest".equals(frame.getShownPerspective());
			}
			public void actionPerformed(ActionEvent ev) {
				if (m_diffPanel == null) {
					m_diffPanel = new DeltaDiffPanel();
					m_diffPanel.setViewSplit(0);
				}
				JCheckBoxMenuItem menu =
					m_itemToolMenus.get(m_diffPanel.getClientOptionID());
				boolean selected = menu != null ? menu.isSelected() : false;
				showToolPanel(m_diffPanel, selected && isEnabled());
				updateItemToolContent();
			}
		};
		JCheckBoxMenuItem diffMenu =
			ButtonFactory.createCheckBoxMenuItem(
				Res.getActionInfo(Res.TOOLS_MENU_FILE_COMPARE),
				ShortcutAssignments.EMBEDDED_FILE_COMPARE,
				diffAction);
		m_itemToolMenus.put("FileCompareMergeTool", diffMenu);

		// Same pattern as the file compare action, for the annotation panel; both actions share
		// one enablement rule, so they are enabled and disabled together.
		Action annotationAction = new AbstractAction() {
			private static final long serialVersionUID = 0L;
			public boolean isEnabled() {
				VCMInternalFrame frame = getSelectedVCMFrame();
				return frame == null || "VCMTest".equals(frame.getShownPerspective());
			}
			public void actionPerformed(ActionEvent ev) {
				if (m_annotationPanel == null) {
					m_annotationPanel = new AnnotationPanel();
				}
				JCheckBoxMenuItem menu =
					m_itemToolMenus.get(m_annotationPanel.getClientOptionID());
				boolean selected = menu != null ? menu.isSelected() : false;
				showToolPanel(m_annotationPanel, selected && isEnabled());
				updateItemToolContent();
			}
		};
		JCheckBoxMenuItem annotationMenu =
			ButtonFactory.createCheckBoxMenuItem(
				Res.getActionInfo(Res.TOOLS_MENU_FILE_ANNOTATION),
				ShortcutAssignments.EMBEDDED_FILE_ANNOTATION,
				annotationAction);
		m_itemToolMenus.put("AnnotationTool", annotationMenu);

		// The perspective toolbar reads from m_toolbarBuilder, which configureToolbar created
		// above; the menu bar is built without forcing because m_menuBar is still null.
		configurePerspectiveToolbar();
		configureMenuBar(false);

		// drop the desktop's default bindings for Ctrl+F5, Ctrl+F6 and Escape
		try {
			// If the UI input map is missing or any removal fails, the exception is swallowed and
			// the look-and-feel bindings stay; Ctrl+F6 is registered again below for frame
			// navigation.
			InputMap map = SwingUtilities.getUIInputMap(m_desktopPane, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.CTRL_MASK));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK));
			map.remove(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
		} catch(Exception ignore) {}


		m_desktopPane.setBackground(Color.gray);
		m_desktopPane.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		m_mainPanel = new JPanel();
		m_mainPanel.setLayout(new BorderLayout());

		m_splitPane.setTopComponent(m_desktopPane);
		m_mainPanel.add(m_splitPane, BorderLayout.CENTER);
		// The divider stays hidden until a tool panel is shown; showToolPanel restores
		// m_dividerSize.
		m_dividerSize = m_splitPane.getDividerSize();
		m_splitPane.setDividerSize(0); // hide the divider size if no preview showing
		getContentPane().add(m_mainPanel, BorderLayout.CENTER);

		// Alt+F6 and Ctrl+F6 both move to the next frame in MDI order, and Ctrl+Shift+F6 moves
		// back. Each handler goes through UIUtil.runIfPossible instead of running directly.
		ActionListener advanceFrame = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Runnable runner = new Runnable() {
					public void run() {
						advanceFrameFocus();
					}
				};
				UIUtil.runIfPossible(CylaVanFrame.this, runner);
			}
		};
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.ALT_MASK);
		m_desktopPane.registerKeyboardAction(advanceFrame, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

		ActionListener nextFrame = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Runnable runner = new Runnable() {
					public void run() {
						navigateFrames(false);
					}
				};
				UIUtil.runIfPossible(CylaVanFrame.this, runner);
			}
		};
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK);
		m_desktopPane.registerKeyboardAction(nextFrame, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

		ActionListener prevFrame = new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Runnable runner = new Runnable() {
					public void run() {
						navigateFrames(true);
					}
				};
				UIUtil.runIfPossible(CylaVanFrame.this, runner);
			}
		};

		ks = KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);
		m_desktopPane.registerKeyboardAction(prevFrame, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

		m_statusBar = new CylaVanStatusBar();
		m_statusDialog = new StatusDialog(this);

		// Notifications render in a panel inside the status bar. That panel exists even when the
		// status bar is hidden, so showStatusBar can add the bar back later.
		SimpleNotificationUI nui = new SimpleNotificationUI();
		m_nman = new NotificationManager();
		m_nman.setNotificationUI(nui);
		m_statusBar.addNotificationPanel(nui);
		if (showStatusBar) {
			getContentPane().add(m_statusBar, BorderLayout.SOUTH);
		}

		// isRunningTask treats a visible glass pane as a running task, so this wait pane also
		// gates idle-time menu refreshes.
		m_glassPane = new WaitGlassPane(this);
		setGlassPane(m_glassPane);
		setWindowPosition();

		m_autoRefresh = new AutoRefresh(new CylaVanAutoRefresh(this));
		// A stored divider location other than -1 restores a tool panel: the stored tool's menu
		// item is checked and, if its action is enabled, the action runs to show the panel. An
		// unknown tool ID is ignored.
		m_lastFCToolDividerLocation = ExtraPersonalOptions.getEmbeddedFileCompareLocation();
		if (m_lastFCToolDividerLocation != -1) {
			String toolPanel = ExtraPersonalOptions.getEmbeddedItemToolSelection();
			JCheckBoxMenuItem menu = m_itemToolMenus.get(toolPanel);
			if (menu != null) {
				menu.setSelected(true);
				if (menu.isSelected() && menu.getAction().isEnabled()) {
					menu.getAction().actionPerformed(new ActionEvent(this, 0, "startup"));
				}
			}
		}

		// Register operation listener to refresh the toolbar enablement and menu enablement
		OperationListenerManager.getManager().addItemsOperationListener(new ItemsOperationListener() {
		    public void preHook(PreItemsOpEvent ev) throws VetoOperationException { /* ignore */ }
		    // After every items operation, menu and toolbar enablement are checked again at idle
		    // time; the pre-hooks and sub-hooks never veto anything.
		    public void postHook(PostItemsOpEvent ev) {
		        refreshToolbarEnablement();
		        refreshMenuEnablement();
		    }
            public void preSubHook(PreItemsOpEvent ev) throws VetoOperationException { /* ignore */ }
            public void postSubHook(PostItemsOpEvent ev) { /* ignore */ }
		});
		EncodingChooser.initSupportedEncodings();

		// add this frame to the list of frames
		m_frames.add(this);
		// On window activation the process item in the status bar is refreshed: a
		// ConnectionException is ignored and a ServerException goes to the error handler. Focus is
		// then reset if one of this frame's containers holds focus.
		this.addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e) {
				try {
					updateStatusBarProcessItem();
				} catch (ConnectionException except) {
					// ignore it
				} catch (ServerException except) {
					m_handler.handleError(null, null, except, null, null, 0, 0, 1);
				}
				if (isFocusedContainer()) {
					resetFocus(true);
				}
			}
		});
	}

	/**
	 * Perspective context for the selected view frame. Every method works on getSelectedViewFrame
	 * and returns null, false or an empty array when no view frame is selected; both
	 * showPerspective variants refresh the perspective toolbar only when the switch succeeded.
	 */
	private final class DesktopPerspectiveContext extends ViewPerspectiveContext {
		public DesktopPerspectiveContext() {
		    /* no op */
		}
	    public Perspective getShownPerspective() {
	        ViewInternalFrame frame = getSelectedViewFrame();
	        return frame != null ? frame.getViewComponent() : null;
	    }
	    public boolean showPerspective(String perspective) {
	        ViewInternalFrame frame = getSelectedViewFrame();
	        if (frame != null && frame.showPerspective(perspective)) {
	            refreshPerspectiveToolbar();
	            return true;
	        }
	        return false;
	    }
        public boolean showPerspective(String perspective, String options) {
            ViewInternalFrame frame = getSelectedViewFrame();
            if (frame != null && frame.showPerspective(perspective, options)) {
                refreshPerspectiveToolbar();
                return true;
            }
            return false;
        }
	    public Perspective[] getPerspectives() {
	        Perspective[] perspectives;
	        ViewInternalFrame frame = getSelectedViewFrame();
	        if (frame != null) {
    	        ViewComponent[] components = frame.getViewComponents();
    	        perspectives = new Perspective[components.length];
    	        for (int i = 0; i < components.length; i++) {
    	            perspectives[i] = components[i];
    	        }
	        } else {
	            perspectives = new Perspective[0];
	        }
	        return perspectives;
	    }
	}

	public void setMenuOpened(boolean opened) {
		m_menuOpened = opened;
	}

	private boolean m_disabled = false;

	/**
	 * While the flag is set, processKeyEvent consumes every key event that reaches the frame
	 * instead of dispatching it.
	 */
	public void disableKeyEvents(boolean val) {
		m_disabled = val;
	}

	//------------------------------------------------------------
	protected void processKeyEvent(KeyEvent e)
	//------------------------------------------------------------
	{
		// swallow key events while disabled
		if (m_disabled) {
			e.consume();
		}
		else {
			super.processKeyEvent(e);
		}
	}

	//------------------------------------------------------------
	// Return the currently selected DesktopPane frame
	//------------------------------------------------------------
	public JInternalFrame getSelectedFrame()
	//------------------------------------------------------------
	{
		// When the desktop reports no selected frame, this falls back to the first frame in MDI
		// menu order. It returns null only when the desktop does not exist yet or no frames exist.
		JInternalFrame frame = null;
		if (m_desktopPane != null) {
			frame = m_desktopPane.getSelectedFrame();
			if (frame == null && m_mdiManager.getAllFrames() > 0) {
				frame = m_mdiManager.getFrameAt(0);
			}
		}
		return frame;
	}

	//------------------------------------------------------------
	private VCMInternalFrame getSelectedVCMFrame()
	//------------------------------------------------------------
	{
		JInternalFrame frame = getSelectedFrame();
		return frame instanceof VCMInternalFrame ? (VCMInternalFrame)frame : null;
	}

	//------------------------------------------------------------
	public ViewInternalFrame getSelectedViewFrame()
	//------------------------------------------------------------
	{
		JInternalFrame frame = getSelectedFrame();
		return frame instanceof ViewInternalFrame ? (ViewInternalFrame)frame : null;
	}

	//------------------------------------------------------------
	public void activateView(View view)
	//------------------------------------------------------------
	{
		// A frame must show this exact view object (findFrame matches by identity); the result is
		// dereferenced without a null check.
		JInternalFrame frame = findFrame(view);
		m_mdiManager.selectFrameItem(frame);
		frame.getDesktopPane().getDesktopManager().activateFrame(frame);
	}

	public void configureMenuBar(boolean forceReconfig)
	{
	    // The menu bar is rebuilt fully when there is no bar yet, when a rebuild is forced, or
	    // when the window menu's presence disagrees with whether a view is active. Example: window
	    // menu present (true) and no active view (false) gives true ^ false, so the bar is
	    // rebuilt; menu present with a view gives true ^ true, so only the folder and item menus
	    // are refreshed.
	    boolean configure = false;
	    if (m_menuBar == null || forceReconfig) {
	        configure = true;
	    } else {
	        boolean hasWindowMenu = DefaultMenus.getMenuIndex(3) >= 0;
	        configure = hasWindowMenu ^ getActiveView() != null;
	    }
	    if (configure) {
	    	ItemContainer container = getSelectedItemContainer();
	    	ItemContainer folderContainer = getSelectedFolderContainer();

	        // Rebuild path: a fresh builder creates the bar, the window menu (index 3) goes to the
	        // MDI manager, and the tools menu (index 2) gets a separator plus the cached tool
	        // check boxes.
	        JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
	        m_menuBar = builder.startMenuBar();
	        DefaultMenus.configureMainMenu(builder, this, folderContainer, container);
		    m_recentProjectsMenu = builder.getRecentProjectsMenu();
	        if (DefaultMenus.getMenuIndex(3) >= 0) {
	            JMenu item = m_menuBar.getMenu(DefaultMenus.getMenuIndex(3));
	            m_mdiManager.setMenu(item);
	        } else {
	            m_mdiManager.setMenu(null);
	        }
	        JMenu tools = m_menuBar.getMenu(DefaultMenus.getMenuIndex(2));
	        tools.addSeparator();
	        Iterator<String> itr = m_itemToolMenus.keySet().iterator();
	        while (itr.hasNext()) {
	            String key = itr.next();
	            JCheckBoxMenuItem menu = m_itemToolMenus.get(key);
	            if (menu != null) {
	                tools.add(menu);
	            }
	        }

	        setJMenuBar(m_menuBar);
	        refreshMenuEnablement();
			m_menuBar.revalidate();
			m_menuBar.repaint();
	    } else {
	        configureFolderMenu();
	        configureItemMenu();
	    }
	}

	/**
	 * The selected type viewer of the selected view frame, or null when no view frame is selected.
	 */
	private ItemContainer getSelectedItemContainer() {
		ViewInternalFrame frame = getSelectedViewFrame();
		return frame != null ? frame.getSelectedTypeViewer() : null;
	}

	/**
	 * The folder container depends on the perspective component: the change package viewer for a
	 * ChangeComponent, the folder tree for a ContentComponent, otherwise null. It uses
	 * getViewComponent, so a frame that needs reload yields null.
	 */
	private ItemContainer getSelectedFolderContainer() {
		ItemContainer container = null;
		ViewComponent vc = getViewComponent();
		if (vc instanceof ChangeComponent) {
			container = ((ChangeComponent)vc).getChangePackageTypeViewer();
		} else if (vc instanceof ContentComponent) {
			container = ((ContentComponent)vc).getFolderTree();
		}
		return container;
	}

	private void configureFolderMenu() {
	    ViewInternalFrame frame = getSelectedViewFrame();
	    if (frame != null) {
	    	ItemContainer folderContainer = getSelectedFolderContainer();
	        // Reconfigures the existing bar in place. Merge-compare and "Change" perspectives drop
	        // menu index 0, and "Change" adds the change package menu in place of the folder menu.
	        JavaMenuBuilder builder = new JavaMenuBuilder(folderContainer, new ErrorHandlerImpl(this));
	        builder.configureMenuBar(m_menuBar);
	        String perspective = frame.getShownPerspective();
	        if (VCMSessionData.isMergeCompareID(perspective)) {
	            DefaultMenus.removeMenuIndex(builder, 0);
	        }
	        else if ("Change".equals(perspective)) {
	            DefaultMenus.removeMenuIndex(builder, 0);
	        	DefaultMenus.configureChangePackageMenu(builder, folderContainer);
	        }
	        else {
		        DefaultMenus.configureFolderMenu(builder);
	        }
	    }
	}

	private void configureItemMenu()
	{
	    ItemContainer container = null;
	    ViewInternalFrame frame = getSelectedViewFrame();
	    // Skipped when no view frame is selected or the frame needs reload; enablement and repaint
	    // still run, so the current item menu stays and is enabled again.
	    if (frame != null && !frame.needsReload()) {
		    container = frame.getSelectedTypeViewer();
	        JavaMenuBuilder builder = new JavaMenuBuilder(container, new ErrorHandlerImpl(this));
	        builder.configureMenuBar(m_menuBar);
	        String perspective = frame.getShownPerspective();
	        if (VCMSessionData.isMergeCompareID(perspective)) {
	            DefaultMenus.configureVCMSessionMenu(builder, container);
	            DefaultMenus.configureVCMItemMenu(builder, container);
	        } else {
	            DefaultMenus.configureItemMenu(builder, container);
	        }
	    }
		refreshMenuEnablement();
		m_menuBar.revalidate();
		m_menuBar.repaint();
	}

	/**
	 * Menu enablement is skipped while isRunningTask reports an open menu, a visible glass pane or
	 * a started status dialog.
	 */
	private IdleEventListener menuIdleEvent = new IdleEventListener() {
	    public void idleEvent() {
	        if (!isRunningTask()) {
				refreshMenuEnablementNow();
	        }
	    }
	};

	public void reconfigureMenus() {
		configureMenuBar(true);
		recreatePopupMenus();
	}

	/**
	 * Runs immediately: refreshes every operation item in the bar, then sets each tool check box's
	 * enablement from its action's isEnabled.
	 */
	private void refreshMenuEnablementNow() {
		OpMenuItem.refreshEnablement(m_menuBar);
		Iterator<String> itr = m_itemToolMenus.keySet().iterator();
		while (itr.hasNext()) {
		    String key = itr.next();
		    JCheckBoxMenuItem menu = m_itemToolMenus.get(key);
		    if (menu != null) {
		        menu.setEnabled(menu.getAction().isEnabled());
		    }
		}
	}

	/**
	 * Deferred form of refreshMenuEnablementNow, scheduled with menuIdleEvent through
	 * IdleEventManager.callOnce.
	 */
	public void refreshMenuEnablement() {
		IdleEventManager.callOnce(menuIdleEvent);
	}

	private void configureToolbar()
	{
		// Clears the toolbar row and rebuilds the project toolbar into it. The builder is created
		// on the first call and reused, and configurePerspectiveToolbar and configureItemToolbar
		// read their sub bars from this same builder. configureItemToolbar adds back the item
		// toolbar that this clears.
		toolBox.removeAll();

		if (m_toolbarBuilder == null) {
			m_toolbarBuilder = new JavaToolbarBuilder(this, new ErrorHandlerImpl(this));
		}
		DefaultToolbars.configureProjectToolbar(m_toolbarBuilder, this);
		Server server = getActiveView() != null ? getActiveView().getServer() : null;
		DefaultToolbars.configurePerspectiveToolbar(m_toolbarBuilder, new DesktopPerspectiveContext(), server);
		m_projectToolBar = m_toolbarBuilder.getSubBar("ProjectIdentifier");
		refreshToolbar(m_projectToolBar);
		toolBox.add(UI.left(m_projectToolBar));
		m_toolBarPanel.revalidate();
		m_toolBarPanel.repaint();
	}

	private void configurePerspectiveToolbar()
	{
	    // Removes the previous perspective box before building a new one, so repeated calls do not
	    // stack boxes on the east side. If the builder returns no perspective sub bar, the east
	    // side stays empty.
	    if (m_perspectiveToolBar != null) {
	        m_toolBarPanel.remove(m_perspectiveBox);
	    }
		Server server = getActiveView() != null ? getActiveView().getServer() : null;
	    DefaultToolbars.configurePerspectiveToolbar(m_toolbarBuilder, new DesktopPerspectiveContext(), server);
	    m_perspectiveToolBar = m_toolbarBuilder.getSubBar("PerspectiveIdentifier");
	    if (m_perspectiveToolBar != null) {
	    	refreshToolbar(m_perspectiveToolBar);
	    	m_perspectiveBox = Box.createVerticalBox();
	    	m_perspectiveBox.add(m_perspectiveToolBar);
				m_toolBarPanel.add(m_perspectiveBox, BorderLayout.EAST);
		}
   	m_toolBarPanel.revalidate();
   	m_toolBarPanel.repaint();
	}

	public void configureItemToolbar()
	{
		// The old item toolbar is removed from the row. A new one goes after the project toolbar,
		// followed by glue, and the custom toolbars are rebuilt; without one, the custom toolbars
		// are cleared. The method ends by refreshing enablement and rebuilding the perspective
		// toolbar.
		if (m_itemToolBar != null) {
			toolBox.remove(m_itemToolBar);
		}
		ItemContainer container = getSelectedItemContainer();
		DefaultToolbars.configureItemToolbar(m_toolbarBuilder, container);
		m_itemToolBar = m_toolbarBuilder.getSubBar("ItemIdentifier");

		if(m_itemToolBar!=null) {
		   toolBox.add(m_itemToolBar);
		   toolBox.add(Box.createHorizontalGlue());
		   reconfigureCustom();
		} else {
			m_customtoolBox.removeAll();
		}

		refreshToolbarEnablement();
		configurePerspectiveToolbar();
		m_toolBarPanel.revalidate();
		m_toolBarPanel.repaint();
	}

	/**
	 * Custom toolbars are shown only when the option equals "1" (the default is "0"); an
	 * IOException while reading options answers true.
	 */
	private boolean getShowCustomTools() {
		try {
			CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
			String value = opts.getOption("Workspace::CustomTools", "0");
			return value.equals("1");
		}
		catch(IOException e) {
			return true; // return true by default
		}
	}
	private void reconfigureCustom() {
		ItemsPane comp = null;
		ViewComponent vc = null;

		ViewInternalFrame frame = getSelectedViewFrame();
		if ((frame != null) && ((vc = frame.getViewComponent()) != null)) {
			comp = vc.getSelectedTypeViewer();
		}

		// The box is cleared first, so it holds only toolbars for the current frame and type; VCM
		// frames leave it empty.
		m_customtoolBox.removeAll();

		if (frame instanceof VCMInternalFrame) {
			return; // don't show custom toolbars for VCM
		}

		if ((vc != null) && (comp != null)) {
			JToolBar customTB = m_customViewToolbars.get(frame);
			HashMap<String, JToolBar> compTable = m_customComponentToolbars.get(frame);
			JToolBar customCompTB = null;

			// A component toolbar is looked up by the selected type's name. It is created on first
			// use only when the custom tools option is on, and only if the per-type map exists,
			// which happens after cacheCustomToolbars has run for this frame.
			if ((compTable != null) && (comp.getItemType() != null)) {
				customCompTB = compTable.get(comp.getItemType().getName());

				if ((customCompTB == null) && (getShowCustomTools())) {
					customCompTB = EliteUtils.createComponentToolbar(comp.getItemListContext(vc.getViewContext()));
					compTable.put(comp.getItemType().getName(), customCompTB);
				}
			}
			if (customTB != null) {
				m_customtoolBox.add(customTB);
			}

			// A vertical separator goes in only when both a view toolbar and a component toolbar
			// are present; glue follows whenever at least one of them is present.
			if (customCompTB != null) {
				if (customTB != null) {
					m_customtoolBox.add(new JSeparator(SwingConstants.VERTICAL) );
				}
				m_customtoolBox.add(customCompTB);
			}

			if ((customTB != null) || (customCompTB != null)) {
				m_customtoolBox.add(Box.createHorizontalGlue());
			}
		}
		m_customtoolBox.repaint();
	}

	/**
	 * Builds the frame's custom view toolbar, resets its per-type component toolbar map to empty,
	 * calls discardEliteMenuItems on each type viewer and then refreshes the custom area. VCM
	 * frames are skipped.
	 */
	private void cacheCustomToolbars(final ViewInternalFrame frame) {
		if (frame instanceof VCMInternalFrame) {
			return; // don't show custom toolbars for VCM
		}
		Runnable runner = new Runnable() {
			public void run() {
				ViewComponent vc = frame.getViewComponent();
				if (vc == null) { return; }
				JToolBar customTB = EliteUtils.createViewToolbar(vc.getViewContext());
				// A null toolbar removes any earlier entry, so reconfigureCustom shows no view
				// toolbar for this frame.
				if (customTB != null) {
					m_customViewToolbars.put(frame, customTB);
				} else {
					m_customViewToolbars.remove(frame);
				}
				HashMap<String, JToolBar> compToolbars = new HashMap<String, JToolBar>();

				ItemsPane[] panes = vc.getAllTypeViewers();
				for (int i=0; i < panes.length; i++) {
					panes[i].discardEliteMenuItems();
				}
				m_customComponentToolbars.put(frame, compToolbars);
				reconfigureCustom();
			}
		};

		// run inline while the status dialog is active, otherwise defer to idle time
		if ((m_statusDialog != null) && (m_statusDialog.isStarted())) {
			UIUtil.checkART(m_statusDialog);
			m_statusDialog.next(Res.getString(Res.GETTING_CUSTOM_TOOLBARS));
			runner.run();
		} else {
			IdleEventManager.callOnce(new IdleEventListener() {
				public void idleEvent() {
					UIUtil.runAlways(CylaVanFrame.this, runner, null);
				}
			});
		}
	}

	/**
	 * The three toolbars are refreshed only when some internal frame exists. An
	 * IllegalStateException from any button ends the remaining refreshes for this pass.
	 */
	private IdleEventListener toolbarIdleEvent = new IdleEventListener() {
	    public void idleEvent() {
	        if (getSelectedFrame() != null) {
	            try {
			        refreshToolbar(m_projectToolBar);
			        refreshToolbar(m_itemToolBar);
			        refreshToolbar(m_perspectiveToolBar);
	            }
	            catch(IllegalStateException ex) {
	                // ignore
	            }
	        }
	    }
	};

	private void refreshToolbarEnablement() {
		IdleEventManager.callOnce(toolbarIdleEvent);
	}

	/**
	 * Refreshes only OpToolbarButton and ToggleOpToolbarButton children and skips separators and
	 * other components. A null bar does nothing, so callers may pass a toolbar that is not built
	 * yet.
	 */
	static public void refreshToolbar(JToolBar bar) {
		if (bar != null) {
			for (int i=0; i<bar.getComponentCount(); i++) {
				Component btn = bar.getComponentAtIndex(i);
				if (btn instanceof OpToolbarButton) {
					((OpToolbarButton)btn).refreshEnablement();
				}
				else if (btn instanceof ToggleOpToolbarButton) {
					((ToggleOpToolbarButton)btn).refreshEnablement();
				}
			}
		}
	}

	public void refreshItemToolbar()
	{
		refreshToolbar(m_itemToolBar);
	}

	public void refreshProjectToolbar()
	{
		refreshToolbar(m_projectToolBar);
	}

	public void refreshPerspectiveToolbar()
	{
	    refreshToolbar(m_perspectiveToolBar);
	}

	/**
	 * With an active view, this fills in the user, server release, MPX status, refresh type and
	 * configuration, then the process item and the deferred selection info. With no active view,
	 * it clears the bar.
	 */
	public void updateStatusBar() {
		View view = getActiveView();
		if (view != null) {
			String fullName = SDKDisplayNames.getLoggedInUserName(view.getServer());
			m_statusBar.setCurrentUser(fullName);
			m_statusBar.setServerRelease(view.getServer());
			m_statusBar.setMPXStatus(view.getServer());
			m_statusBar.setMPXRefresh(m_autoRefresh.getRefreshType());
			m_statusBar.setViewConfig(view);
			updateStatusBarProcessItem();
			updateStatusBarSelection();
		}
		else {
			m_statusBar.clear();
		}
	}

	/**
	 * The active view is passed only when the current perspective has an active process item;
	 * otherwise null is passed.
	 */
	public void updateStatusBarProcessItem()
	{
		ViewComponent vc = getViewComponent();
		boolean hasPI = vc != null && vc.getActiveProcessItem() != null;
		View view = hasPI ? getActiveView() : null;
		m_statusBar.setProcessItem(view);
	}

	private IdleEventListener itemToolIdleEvent = new IdleEventListener() {
		public void idleEvent() {
			// Acts only when the split pane's bottom component is an ItemToolPanel. Tool items
			// come from the current view component; any exception while reading them passes null,
			// as does a missing view or one that needs reload.
			Component c = m_splitPane.getBottomComponent();
			if (c instanceof ItemToolPanel) {
				ItemToolPanel tool = (ItemToolPanel)c;
				ViewComponent vc = getViewComponent();
				ToolItems ti = null;
				if (vc != null) {
					try {
						ti = vc.getToolItems();
					}
					catch(Exception e) {
						// ignore
					}
				}
				tool.updateToolContent(ti);
			}
		}
	};

	public void updateItemToolContent() {
		try {
			// Registers the item tool refresh with the idle manager using the arguments 500 and
			// true; any exception is printed and otherwise ignored.
			IdleEventManager.addListener(itemToolIdleEvent, 500, true);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	private IdleEventListener statusBarIdleEvent = new IdleEventListener() {
		public void idleEvent() {
			boolean hasQuery = false;
			String queryName = null;
			String selectionInfo = EMPTY;
			// Worked case: 120 items in the current viewer with 3 selected gives the formatKey
			// arguments {120, type name, 3}. The selected count comes from the ItemsPane selection
			// model when there is one, otherwise from the container. With no usable view frame or
			// viewer, the selection info is empty and no query is shown.
			ViewInternalFrame frame = getSelectedViewFrame();
			if (frame != null && !frame.needsReload()) {
				ViewComponent vc = frame.getViewComponent();
				ItemContainer container = vc != null ? vc.getCurrentItemViewer() : null;
				if (container != null) {
					ItemsPane itemComp = container instanceof ItemsPane ? (ItemsPane)container : null;
					int total = container.getAllItems().size();
					ItemListSelectionModel ilsm = itemComp != null ? itemComp.getSelectionModel() : null;
					int selected = 0;
					if (itemComp != null && ilsm != null) {
						selected = ilsm.getSelection().size();
					} else {
						selected = container.getSelectedItems().size();
					}
					String type = itemComp != null ? SDKDisplayNames.getTypeDisplayName(itemComp.getType()) :
						Res.getString(Res.NOTIFICATION_FRAME_ITEM_COLUMN_NAME);
					selectionInfo =
						Res.formatKey(
							Res.VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO,
							new Object[] { new Integer(total), type, new Integer(selected) });

					// A query ID of -1, including a filter that has no query, means no query; the
					// name is looked up only for a real ID.
					Filter f = itemComp != null ? itemComp.getFilter() : null;
					if (f != null) {
						int qid = f.getQuery() == null ? -1 : f.getQuery().getID();
						hasQuery = qid != -1;
						if (hasQuery && itemComp != null) {
							queryName = itemComp.getQueryName(qid);
						}
					}
				}
			}
			m_statusBar.setSelectionInfo(selectionInfo);
			m_statusBar.setQuery(hasQuery, queryName);
		}
	};

	public void updateStatusBarSelection() {
		IdleEventManager.callOnce(statusBarIdleEvent);
	}

	/**
	 * The returned listener restores the given frame if it is iconified and then selects it;
	 * vetoes and other exceptions are ignored. The MDI manager attaches it to the frame's window
	 * menu item.
	 */
	public ActionListener getWindowAction(final JInternalFrame frame) {
		ActionListener frameFocus = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				Runnable runner = new Runnable() {
					public void run() {
						try {
							if (frame.isIcon()) {
								frame.setIcon(false);
							}
							frame.setSelected(true);
						} catch (Exception e) {
						    // ignore
						}
					}
				};
				UIUtil.runIfPossible(frame, runner);
			}
		};
		return frameFocus;
	}

	public LinkSupport getLinkSupport() {
		return m_linkSupport;
	}

	/**
	 * Resolves the top-level window of any component and returns null when that window is not one
	 * of these frames.
	 */
	public static CylaVanFrame findFrame(Object comp) {
		Window top = UIUtil.findWindow(comp);
		if (top instanceof CylaVanFrame) {
			return (CylaVanFrame)top;
		}
		return null;
	}

	public static CylaVanFrame getActiveFrame() {
		return m_frames.size() > 0 ? m_frames.get(0) : null;
	}

	public static void setFrameMenuOpened(Component comp, boolean opened) {
		CylaVanFrame frame = findFrame(comp);
		if (frame != null) {
			frame.setMenuOpened(opened);
		}
	}

	/**
	 * Finds the view frame whose selected type viewer owns this exact tree instance and calls
	 * componentRefresh(false) on it; only the first match is refreshed.
	 */
	public static void specialItemTreeRefresh(ItemTree tree) {
		CylaVanFrame frame = findFrame(tree);
		if (frame != null) {
			JInternalFrame[] ins = frame.m_desktopPane.getAllFrames();
			for (int i=0; i<ins.length; i++) {
				JInternalFrame internal = ins[i];
				if (internal instanceof ViewInternalFrame) {
					ViewInternalFrame vif = (ViewInternalFrame)internal;
					ViewComponent comp = vif.getViewComponent();
					if (comp != null) {
						ItemsPane ilc = comp.getSelectedTypeViewer();
						if (ilc != null) {
							ItemTree it = ilc.getItemTree();
							if (it == tree) {
								m_logger.debug("refreshing the tree");
								comp.componentRefresh(false);
								return;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Wraps around in MDI order: with three frames and index 2 selected, index 0 is chosen. If no
	 * frame reports itself selected, nothing changes. An iconified target is restored before it is
	 * selected.
	 */
	public void advanceFrameFocus() {
		JInternalFrame frame = null;
		int frames = m_mdiManager.getAllFrames();
		for (int i=0; i<frames; i++) {
			JInternalFrame jf = m_mdiManager.getFrameAt(i);
			if (jf.isSelected()) {
				if (i + 1 >= frames) {
					frame = m_mdiManager.getFrameAt(0);
				} else {
					frame = m_mdiManager.getFrameAt(i+1);
				}
				break;
			}
		}

		if (frame != null) {
			try {
				if (frame.isIcon()) {
					frame.setIcon(false);
					frame.setSelected(true);
				} else {
					frame.setSelected(true);
				}
			} catch(Exception ex) {
			    // ignore
			}
		}
	}

	/**
	 * Mirror of advanceFrameFocus: with three frames and index 0 selected, index 2 is chosen.
	 */
	public void previousFrameFocus() {
		JInternalFrame frame = null;
		int frames = m_mdiManager.getAllFrames();
		for (int i=0; i<frames; i++) {
			JInternalFrame jf = m_mdiManager.getFrameAt(i);
			if (jf.isSelected()) {
				if (i - 1 < 0) {
					frame = m_mdiManager.getFrameAt(frames-1);
				} else {
					frame = m_mdiManager.getFrameAt(i-1);
				}
				break;
			}
		}

		if (frame != null) {
			try {
				if (frame.isIcon()) {
					frame.setIcon(false);
					frame.setSelected(true);
				} else {
					frame.setSelected(true);
				}
			} catch(Exception ex) {
			    // ignore
			}
		}
	}

	public void internalFrameActivated(InternalFrameEvent e) {
		frameActivate(false, e);
	}

	public void internalFrameClosed(InternalFrameEvent e) {
		m_logger.debug("Closed Internal Frame");
		// The frame leaves the window menu and stops being listened to before the code decides
		// what stays selected.
		JInternalFrame frame = Workarounds.getInternalFrame(e);
		m_mdiManager.deleteFrameItem(frame);
		frame.removeInternalFrameListener(this);

		JInternalFrame select = getSelectedFrame();
		int frames = m_mdiManager.getAllFrames();
		// When exactly one frame remains and it is iconified, it is restored and selected.
		if (frames == 1 && select != null && select.isIcon()) {
			try {
				select.setIcon(false);
				select.setSelected(true);
			} catch(Exception ex) {
			    // ignore
			}
		}

		// View frames save their settings before cleanupFrame releases their view and connection
		// and removes them from the desktop.
		if (frame instanceof ViewInternalFrame) {
			((ViewInternalFrame)frame).saveUserSettings();
			cleanupFrame((ViewInternalFrame)frame);
		}
		// When the last frame closes, menus and toolbars are rebuilt with force and the main title
		// drops its view suffix.
		if (frames == 0) {
			activeFormChanged(true);
			MainImpl.getMainFrame().setTitle(AppName.getAppName());
		}

		updateItemToolContent();

		fixMemLeak();
	}

	/**
	 * Acts only when the desktop has no frames left: a throwaway internal frame is added, shown,
	 * hidden and removed, the local file cache is flushed, and focus goes back to this window.
	 */
	private void fixMemLeak() {
		JInternalFrame[] frames = m_desktopPane.getAllFrames();
		if (frames.length == 0) {
			JInternalFrame fr = new JInternalFrame();
			m_desktopPane.add(fr);
			fr.setVisible(true);
			fr.setVisible(false);
			m_desktopPane.remove(fr);
			LocalFileCache.flushFileCache();
			requestFocus();
		}
	}

	public void internalFrameClosing(InternalFrameEvent e) {
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {
		frameActivate(true, e);
	}

	/**
	 * Refreshes the "HTML_Detail" details pane of every perspective in a restored view frame.
	 */
	public void internalFrameDeiconified(InternalFrameEvent e) {
		if (e.getInternalFrame() instanceof ViewInternalFrame) {
			ViewComponent[] vcs = ((ViewInternalFrame) e.getInternalFrame()).getViewComponents();
			for (int i = 0; i < vcs.length; i++) {
			    vcs[i].refreshDetailsPane("HTML_Detail");
			}
		}
	}

	public void internalFrameIconified(InternalFrameEvent e) {
	}

	/**
	 * Adds the new frame to the window menu with a listener built by getWindowAction.
	 */
	public void internalFrameOpened(InternalFrameEvent e) {
		JInternalFrame frame = Workarounds.getInternalFrame(e);
		ActionListener frameFocus = getWindowAction(frame);
		m_mdiManager.addFrameItem(frame, frameFocus);
	}

	/**
	 * Merges a deactivation and any activation that follows it into one idle pass. Only the first
	 * deactivating frame is kept until the pass runs. If an activation is recorded in between, the
	 * menu and toolbar refresh is skipped, because the activation path already rebuilt them
	 * through activeFormChanged. Item tool content is refreshed whenever a deactivation was
	 * recorded, and both fields are reset afterwards.
	 */
	private class FrameDeactivateIdle implements IdleEventListener {
		JInternalFrame deactivatingFrame;
		JInternalFrame activatingFrame;

		void setDeactivatingFrame(JInternalFrame frame) {
			if (deactivatingFrame == null) {
				deactivatingFrame = frame;
			}
		}
		JInternalFrame getDeactivatingFrame() {
			return deactivatingFrame;
		}
		void setActivatingFrame(JInternalFrame frame) {
			activatingFrame = frame;
		}
		public void idleEvent() {
			if (deactivatingFrame != null) {
				if (activatingFrame == null) {
					refreshMenuEnablement();
					refreshToolbarEnablement();
				}
				updateItemToolContent();
			}
			deactivatingFrame = null;
			activatingFrame = null;
		}
	}
	private FrameDeactivateIdle frameDeactivateIdleEvent = new FrameDeactivateIdle();

	/**
	 * On activation, the frame is recorded against any pending deactivation, and a view frame that
	 * needs reload is passed to reloadOutOfDateFrame instead of being selected. Otherwise the main
	 * title becomes the app name, " - " and the frame title, and menus are rebuilt with force when
	 * switching between VCM and non-VCM frames. For example, deactivating a VCM frame and
	 * activating a plain view frame forces the rebuild. On deactivation the frame is only recorded
	 * and the idle pass is scheduled with 100.
	 */
	private void frameActivate(boolean deactivate, InternalFrameEvent e) {
		JInternalFrame activatingFrame = e.getInternalFrame();
		if (!deactivate) {
			JInternalFrame deactivatingFrame = frameDeactivateIdleEvent.getDeactivatingFrame();
			if (deactivatingFrame != null) {
				frameDeactivateIdleEvent.setActivatingFrame(activatingFrame);
			}
			try {
				m_logger.debug("Activate Internal Frame");
				if (!(activatingFrame instanceof ViewInternalFrame) ||
					!((ViewInternalFrame)activatingFrame).needsReload()) {
					m_mdiManager.selectFrameItem(activatingFrame);
				}
				else {
					reloadOutOfDateFrame((ViewInternalFrame)activatingFrame);
					return;
				}
				boolean activatingVCM = activatingFrame instanceof VCMInternalFrame;
				boolean deactivatingVCM = deactivatingFrame instanceof VCMInternalFrame;
				String title = activatingFrame.getTitle();
				MainImpl.getMainFrame().setTitle(AppName.getAppName() + " - " + title);
				try {
					activeFormChanged(activatingVCM != deactivatingVCM); }
				 catch (ConnectionException except) {
					return;
				}
			}
			catch(Throwable t) {
				UserInput.showError(m_handler, t);
			}
		}
		else {
			frameDeactivateIdleEvent.setDeactivatingFrame(activatingFrame);
			IdleEventManager.addListener(frameDeactivateIdleEvent, 100, true);
		}
	}

	/**
	 * VCM frames only show the error and are always disposed; other frames ask the user whether to
	 * reconnect, and the answer decides between reload and disposal. A RuntimeException is wrapped
	 * with a message and reported rather than thrown.
	 */
	public void reloadOutOfDateFrame(ViewInternalFrame frame) {
	    // Re-entry guard: a second call while the prompt is up returns at once.
	    if (m_refreshingFrame) return;

		try {
		    m_refreshingFrame = true;
	    	String reconnectString = Res.getString(Res.ERROR_HANDLER_LOST_CONNECTION);
		    boolean isReconnectRequested = false;
	    	if (frame instanceof VCMInternalFrame) {
		    	UserInput.showError(m_handler, reconnectString);
			}
	    	else {
	    		isReconnectRequested = UserInput.cancelReconnect(m_handler, reconnectString, null);
	    	}

		    if (frame!=null) {
		    	reopenOrDisposeViewFrame(frame, isReconnectRequested);
		    }
	    }
		catch(RuntimeException t) {
		    Exception reconnectingException = new Exception("Error during reconnect: " + t.toString(), t);
		    m_handler.handleError(null, null, reconnectingException, t, null, 0, 0, 1);
	    }
	    finally {
		    m_refreshingFrame = false;
	    }
	}

	/**
	 * Reload asks the frame to reconnect. Otherwise the view component's listeners are detached
	 * before disposal, and VCM frames go through disposeOnceDisconnected. IO and XML failures are
	 * reported, not rethrown.
	 */
	private void reopenOrDisposeViewFrame(ViewInternalFrame frame, boolean shouldReload) {
		try {
			if (shouldReload) {
				frame.reloadFrameWhenDisconnected();
			} else {
				removeViewComponentListeners(frame.getViewComponent(true));
				if (frame instanceof VCMInternalFrame) {
					((VCMInternalFrame)frame).disposeOnceDisconnected();
				} else {
					frame.dispose();
				}
			}
		} catch (IOException e) {
			// report the error, but don't throw it out
			m_handler.handleError(null, null, e, null, null, 0, 0, 1);
		} catch (XMLException e) {
			// report the error, but don't throw it out
			m_handler.handleError(null, null, e, null, null, 0, 0, 1);
		}
	}

	/**
	 * Removes this frame from the static list after disposing it, so getActiveFrame stops
	 * returning it.
	 */
	public void dispose() {
		super.dispose();
		m_frames.remove(this);
	}

	/**
	 * The rebuild is forced when the selected VCM frame shows, or last showed, the "VCMTest"
	 * perspective. A VCM frame that needs reload skips the update entirely.
	 */
	public void activeFormChanged() {
		boolean forceReconfig = false;
		VCMInternalFrame frame = getSelectedVCMFrame();
		if (frame != null) {
			forceReconfig = "VCMTest".equals(frame.getShownPerspective()) ||
				"VCMTest".equals(frame.getPreviousPerspective());
		}
		if (frame == null || !frame.needsReload()) {
			activeFormChanged(forceReconfig);
		}
	}

	/**
	 * Steps run in this order: sync the tool panel with its check box, discard custom menu items
	 * on the selected type viewer, rebuild menus and then toolbars, reset the auto-refresh type,
	 * apply enablement at once instead of deferring it, and rebuild popups for all view frames.
	 */
	void activeFormChanged(boolean forceReconfig) {
		updateShowItemTool();
		ViewInternalFrame frame = getSelectedViewFrame();
		if (frame != null) {
			ItemContainer container = frame.getSelectedTypeViewer();
			if (container instanceof ItemsPane) {
				((ItemsPane) container).discardEliteMenuItems();
			}
		}
		configureMenuBar(forceReconfig);
		configureToolbar();
		configureItemToolbar();
		m_autoRefresh.changeRefreshType(null);
		refreshMenuEnablementNow();
		recreatePopupMenus();
	}

	/**
	 * For a closed view frame, notifications for its view are dropped only when no listed frame
	 * holds an equal view. The view is closed only when shouldCloseView finds no frame with the
	 * same view and configuration. The server connection is released unless openView cleared
	 * m_releaseConnections. The frame's custom toolbars are forgotten and it is removed from the
	 * desktop last.
	 */
	private void cleanupFrame(ViewInternalFrame frame) {
		if (frame != null) {
			ViewComponent vc = frame.getViewComponent();
			if (vc != null) {
				View view = vc.getView();
				if (view != null) {
					// look to see if we have another frame with this view
					View[] views = getViews();
					boolean found = false;
					for (int i=0; i<views.length; i++) {
						if (views[i].equals(view)) {
							found = true;
							break;
						}
					}
					if (!found) {
						m_nman.disposeView(view);
					}
					// only close the view if we don't really need it anymore
					if (shouldCloseView(view)) {
						try {
							view.close();
						} catch (Exception ex) {
							// ignore
						}
					}
				}
				if (m_releaseConnections && view != null) {
					Server server = view.getServer();
					ServerConnectionsModel model = null;
					if (server != null) {
						model = ServerConnectionsModel.getDefault();
						model.release(server, frame, m_replaceServerInCache);
						// After release, a server that is no longer connected is also removed from
						// auto-refresh listening.
						if (!server.isConnected()) {
							m_autoRefresh.removeMPXServerListener(server);
						}
					}
				}
			}
			m_customViewToolbars.remove(frame);
			m_customComponentToolbars.remove(frame);
			m_desktopPane.remove(frame);
			m_desktopPane.validate();
		}
	}

	/**
	 * Saved bounds are used only when the saved screen ID is still present. A maximized window
	 * gets an 800x600 normal size centered on that screen: screen bounds x=1920, y=0, 1920x1080
	 * give the center (2880, 540) and the location (2480, 240). Otherwise the size is right - left
	 * by bottom - top at (left, top). A parse failure, lookup failure or missing screen falls back
	 * to 800x600 centered.
	 */
	private void setWindowPosition() {
		boolean set = false;
		try {
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			int top = Integer.parseInt(wso.getOption("UIShell::Application\\Window State\\Top", null));
			int bottom = Integer.parseInt(wso.getOption("UIShell::Application\\Window State\\Bottom", null));
			int left = Integer.parseInt(wso.getOption("UIShell::Application\\Window State\\Left", null));
			int right = Integer.parseInt(wso.getOption("UIShell::Application\\Window State\\Right", null));
			boolean isMaximized = wso.getOption("UIShell::Application\\Window State\\Maximized", "0").equals("1");
			String screenId = wso.getOption("UIShell::Application\\Window State\\Screen", "");

			boolean screenFound = false;
			Rectangle screenSize = null;

			GraphicsDevice[] availableScreens = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			for(GraphicsDevice screen : availableScreens){
				if(screen.getIDstring().equals(screenId)){
					screenSize = screen.getDefaultConfiguration().getBounds();
					screenFound = true;
					break;
				}
			}
			if (screenFound) {
				if (isMaximized) {
					setExtendedState(JFrame.MAXIMIZED_BOTH);

					setSize(800,600);
					Dimension windowSize = this.getSize();
					screenSize.height = screenSize.y + screenSize.height / 2; // find the center
					screenSize.width = screenSize.x + screenSize.width / 2;
					windowSize.height = windowSize.height / 2; // find half of the width/height
					windowSize.width = windowSize.width / 2;
					int height = screenSize.height - windowSize.height;
					int width = screenSize.width - windowSize.width;
					this.setLocation(new Point(width, height));
					set = true;
				}
				else {
						this.setSize(new Dimension(right - left, bottom - top));
						this.setLocation(new Point(left, top));
						set = true;
				}
			}
		}
		catch(Exception e) {
			m_logger.debug("problem reading window pos: ", e);
		}
		if (!set) {
			Dimension dim = new Dimension(800, 600);
			this.setSize(dim);
			UIUtil.center(this);
		}
	}

	/**
	 * Re-reads options and applies toolbar and status bar visibility, notification timers,
	 * auto-refresh counters, logger settings and the status dialog's look and feel. Any throwable
	 * silently stops the remaining steps.
	 */
	public void refreshPersonalOptions() {
		// reload all of the personal options
		try {
			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
			wso.reloadIfNeeded();
			String toolbar = wso.getOption("Workspace::Show Toolbars", "1").trim();
			String statusbar = wso.getOption("Workspace::Show StatusBar", "1").trim();
			showToolbar(toolbar.equals("1"));
			showStatusBar(statusbar.equals("1"));

			m_nman.refreshTimers();
			resetAutoRefresh();
			CylaVanLogger.getDefaultLogger().reload();

			if (m_statusDialog != null) {
				m_statusDialog.updateComponentTreeUI();
			}
		}
		catch (Throwable e) {
			//ignore
		}
	}

	public void resetAutoRefresh() {
		m_autoRefresh.resetCounters();
	}

	/**
	 * Showing unchecks every other tool's menu item, docks the panel at the bottom and sets the
	 * divider to the last location or, if none is known, three quarters of the main panel height;
	 * 700 pixels gives 700/4*3 = 525. Hiding happens only when a panel is showing: the panel is
	 * removed and the divider position is recorded before the divider is hidden. A null tool with
	 * show set to true does nothing.
	 */
	public void showToolPanel(ItemToolPanel tool, boolean show) {
		if (show) {
			if (tool != null) {
				// hide all the other selected tool panels
				Iterator<String> itr = m_itemToolMenus.keySet().iterator();
				while (itr.hasNext()) {
					String key = itr.next();
					if (!key.equals(tool.getClientOptionID())) {
						JCheckBoxMenuItem menu = m_itemToolMenus.get(key);
						if (menu.isSelected()) {
							menu.setSelected(false);
						}
					}
				}
				m_splitPane.setBottomComponent(tool);
				int loc = m_lastFCToolDividerLocation; // location of divider
				if (loc == -1) {
					loc = m_mainPanel.getSize().height / 4 * 3; // 75% if never opened yet
				}
				m_splitPane.setDividerLocation(loc);
				m_splitPane.setDividerSize(m_dividerSize);
			}
		}
		else if (isToolShowing()) {
			m_splitPane.setBottomComponent(null);
			m_lastFCToolDividerLocation = m_splitPane.getDividerLocation();
			m_splitPane.setDividerSize(0);
		}
	}

	/**
	 * The live divider position while a panel is shown; otherwise the last recorded one, or -1 if
	 * none was ever recorded.
	 */
	public int getItemToolLocation() {
		if (isToolShowing()) {
			return m_splitPane.getDividerLocation();
		}
		return m_lastFCToolDividerLocation;
	}

	/**
	 * Returns the key of the first checked tool menu item in map iteration order, or the empty
	 * string when none is checked.
	 */
	public String getItemToolID() {
		Iterator<String> itr = m_itemToolMenus.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			JCheckBoxMenuItem menu = m_itemToolMenus.get(key);
			if (menu != null && menu.isSelected()) {
				return key;
			}
		}
		return EMPTY;
	}

	/**
	 * Finds the first checked tool. If its enablement disagrees with whether a panel is showing,
	 * its action runs and decides show or hide from checked && enabled. Example: annotation
	 * checked, a VCM frame without "VCMTest" selected, panel showing gives enabled false against
	 * showing true, so the action hides the panel. With nothing checked, action stays null and a
	 * showing panel stays.
	 */
	private void updateShowItemTool() {
		Action action = null;
		boolean showTool = false;

		Iterator<String> itr = m_itemToolMenus.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			JCheckBoxMenuItem menu = m_itemToolMenus.get(key);
			if (menu != null && menu.isSelected()) {
				action = menu.getAction();
				showTool = menu.getAction().isEnabled();
				break;
			}
		}

		// make sure action matches selection state
		if (showTool != isToolShowing()) {
			if (action != null) {
				action.actionPerformed(new ActionEvent(this, 0, EMPTY));
			}
		}
	}

	private boolean isToolShowing() {
		return m_splitPane.getBottomComponent() != null;
	}

	/**
	 * Adds the status bar to the south only when it is absent and removes it only when it is
	 * present, validating after each change, so repeated calls change nothing.
	 */
	public void showStatusBar(boolean show) {
		boolean found = false;
		Component[] comps = getContentPane().getComponents();
		for (int i=0; i<comps.length; i++) {
			if (comps[i] == m_statusBar) {
				found = true;
				break;
			}
		}
		if (show) {
			if (!found) {
				getContentPane().add(m_statusBar, BorderLayout.SOUTH);
				getContentPane().validate();
			}
		}
		else {
			if (found) {
				getContentPane().remove(m_statusBar);
				getContentPane().validate();
			}
		}
	}

	/**
	 * Same add-or-remove logic as showStatusBar, for the toolbar panel in the north.
	 */
	public void showToolbar(boolean show) {
		boolean found = false;
		Component[] comps = getContentPane().getComponents();
		for (int i=0; i<comps.length; i++) {
			if (comps[i] == m_toolBarPanel) {
				found = true;
				break;
			}
		}
		if (show) {
			if (!found) {
				getContentPane().add(m_toolBarPanel, BorderLayout.NORTH);
				getContentPane().validate();
			}
		}
		else {
			if (found) {
				getContentPane().remove(m_toolBarPanel);
				getContentPane().validate();
			}
		}
	}

	/**
	 * Tiles only frames that are not iconified and un-maximizes each first. With horizontal set,
	 * frames are stacked as full-width rows; otherwise they are placed side by side as full-height
	 * columns. A 1200x800 desktop with three open frames gives rows of 1200x266 at y=0, 266, 532,
	 * or columns of 400x800 at x=0, 400, 800.
	 */
	private void tileFrames(boolean horizontal) {
		try {
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			int total = frames.length;
			Dimension dim = m_desktopPane.getSize();
			int nonIcon = 0;
			for (int j=0; j<total; j++) {
				JInternalFrame f = frames[j];
				if (!f.isIcon()) {
					nonIcon++;
				}
			}
			if (nonIcon == 0) {
				return;
			}
			int spot = 0;
			int div = dim.width / nonIcon;
			if (horizontal) {
				div = dim.height / nonIcon;
			}
			for (int i=0; i<total; i++) {
				JInternalFrame f = frames[i];
				if (!f.isIcon()) {
					// un-maximize the frame
					f.setMaximum(false);
					if (horizontal) {
						f.setLocation(0, spot);
						f.setSize(new Dimension(dim.width, div));
					}
					else {
						f.setLocation(spot, 0);
						f.setSize(new Dimension(div, dim.height));
					}
					spot += div;
				}
			}

			// do a soft refresh of the desktop pane
			m_desktopPane.revalidate();
			m_desktopPane.repaint();
		}
		catch (Exception exc) {
			com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, exc);
		}
	}

	/**
	 * Cascades from the last frame in desktop order to the first. Each frame is 3/4 of the desktop
	 * size and offset diagonally by the first frame's height minus its content height, or 12 when
	 * no frame exists. A 1200x800 desktop and a 30-pixel difference give 900x600 frames at (0,0),
	 * (30,30), (60,60); iconified frames stay where they are.
	 */
	private void cascadeFrames() {
		try {
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			Dimension dim = m_desktopPane.getSize();
			int total = frames.length;
			int width = dim.width / 4 * 3;
			int height = dim.height / 4 * 3;
			int spot = 0;
			int div = 12;
			if (total > 0) {
				JInternalFrame jif = frames[0];
				div = jif.getSize().height - jif.getContentPane().getSize().height;
			}
			for (int i=total-1; i>=0; i--) {
				JInternalFrame f = frames[i];
				if (!f.isIcon()) {
					// un-maximize the frame
					f.setMaximum(false);
					f.setLocation(spot, spot);
					f.setSize(new Dimension(width, height));
					spot += div;
				}
			}

			// do a soft refresh of the desktop pane
			m_desktopPane.revalidate();
			m_desktopPane.repaint();
		}
		catch (Exception exc) {
			com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, exc);
		}
	}

	private void navigateFrames(boolean isPrevious) {
		try {
			if (isPrevious) {
			    previousFrameFocus();
			} else {
			    advanceFrameFocus();
			}
		} catch (Exception exc) {
			com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, exc);
		}
	}

	/**
	 * Lays the desktop icons of iconified frames left to right along the bottom edge. The first
	 * icon's height sets the vertical position and each icon's own width sets the spacing; open
	 * frames are not touched.
	 */
	private void arrangeFrameIcons() {
		try {
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			Dimension dim = m_desktopPane.getSize();
			int total = frames.length;
			int spot = 0;
			int height = 0;
			int width = 0;

			for (int i=0; i<total; i++) {
				JInternalFrame f = frames[i];
				if (f.isIcon()) {
					if (height == 0) {
						height = f.getDesktopIcon().getSize().height;
					}
					width = f.getDesktopIcon().getSize().width;
					f.getDesktopIcon().setLocation(spot, dim.height - height);
					spot += width;
				}
			}

			// do a soft refresh on the desktop pane
			m_desktopPane.revalidate();
			m_desktopPane.repaint();
		}
		catch (Exception exc) {
			com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, exc);
		}
	}

	/**
	 * Find the Frame to display the view
	 *
	 ***********************************************************************/
	private ViewInternalFrame findFrame(View view) {
		// Matches by identity (==), not equals, and returns null when no view frame shows that
		// exact view object.
		JInternalFrame[] frames = m_desktopPane.getAllFrames();
		if (frames != null) {
			for (int i=0; i<frames.length; i++) {
				if (frames[i] instanceof ViewInternalFrame) {
					ViewInternalFrame vf = (ViewInternalFrame)frames[i];
					View v = vf.getView();
					if (v == view) {
						return vf;
					}
				}
			}
		}
		return null;
	}

	/***************************************************************
	 * Add component listener to the glassPane.
	 *
	 ****************************************************************/
	public void addGlassPaneListener(ComponentListener l) {
		m_glassPane.addComponentListener(l);
	}

	public void addNotify() {
		super.addNotify();
		m_linkMan.addNotify();
	}

	public void removeNotify() {
		super.removeNotify();
		m_linkMan.removeNotify();
	}

	// ***************************** Implements CylaVanDesktop *******************

	public View[] getViews() {
		// Lists the views of view frames that do not need reload, in desktop order; duplicates are
		// kept.
		Vector<View> v = new Vector<View>();
		for (ViewInternalFrame frame : getViewFrames()) {
			v.addElement(frame.getView());
		}
		return v.toArray(new View[v.size()]);
	}

	/**
	 * Returns the other views on the same Server instance as the given view. Views isEqualTo it
	 * are excluded, duplicates are removed with isEqualTo, and a null view gives an empty array.
	 */
	public View[] getRelatedActiveViews(View view) {
		Vector<View> views = new Vector<View>();
		if (view != null) {
			Server server = view.getServer();
			View[] allviews = getViews();
			for (int i=0; i<allviews.length; i++) {
				if (!view.isEqualTo(allviews[i])){
					if (server == allviews[i].getServer()) {
						if (!isInList(allviews[i], views)) {
							views.addElement(allviews[i]);
						}
					}
				}
			}
		}
		return views.toArray(new View[views.size()]);
	}

	private boolean isInList(View viewA, Vector<View> views) {
		if (viewA != null) {
			for (int i=0; i<views.size(); i++) {
				View viewB = views.elementAt(i);
				if (viewA.isEqualTo(viewB)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds a container that carries only the view: folder, type, filters and selection are null,
	 * scope is false and the view type is 0. Passed to navigate, it opens the view with its folder
	 * selected and applies no type, folder or item state. A frame must show this exact view.
	 */
	public ShortcutContainer getShortcutContainer(final View view){
    	ViewInternalFrame vif = findFrame(view);
    	final ViewComponent vc = vif.getViewComponent();

    	ShortcutContainer container = new ShortcutContainer(){
			public View getView() {
				return vc.getView();
			}
			public String getSelectedViewer() {
				return null;
			}
			public Filter getCPFilter() {
				return null;
			}
			public com.cylavan.Type getType() {
				return null;
			}
			public Folder getFolder() {
				return null;
			}
			public boolean isFullScope() {
				return false;
			}
			public int getViewType() {
				return 0;
			}
			public Filter getFilter() {
				return null;
			}
			public IViewMembers getSelectedItems() {
				return null;
			}
    	};
       	return container;
    }

	/**
	 * An open menu counts as a running task. When a glass pane is set, its visibility decides; the
	 * status dialog is checked only when there is no glass pane.
	 */
	public boolean isRunningTask() {
		if (m_menuOpened) {
			return true;
		}
		Component comp = getGlassPane();
		if (comp != null) {
			return comp.isVisible();
		}
		if (m_statusDialog != null) {
			return m_statusDialog.isStarted();
		}
		return false;
	}

	/**
	 * Get status control object
	 *
	 * @return status control
	 */
	public IStatusControl getStatusControl() {
		return m_statusDialog;
	}

	/**
	 * Set License info
	 * @param data the license data
	 */
	public static void setLicenseData(byte[] data){
		Licenses.a(data);
	}
	/**
	 *  Open the view
	 * @param view
	 */
	public void openView(final View view) {
		// Runs showView through UIUtil.runIfPossible. It first clears m_releaseConnections, so
		// frames that close afterwards keep their server connections.
		m_releaseConnections = false;

		Runnable runner = new Runnable() {
			public void run() {
				showView(view);
			}
		};
		UIUtil.runIfPossible(this, runner);

	}

	// find a frame showing the same view and configuration
	private ViewInternalFrame findViewAndConfigFrame(View view){
		// Matches a frame whose view equals the given view and whose configuration isEqualTo it;
		// returns null for a null view, a view with no configuration, or no match.
		JInternalFrame[] frames = m_desktopPane.getAllFrames();
        if (frames == null || view == null || view.getConfiguration() == null) {
        	return null;
        }
        for (int i = 0; i < frames.length; i++) {
			if (!(frames[i] instanceof ViewInternalFrame)) {
				continue;
			}
	        ViewInternalFrame vf = (ViewInternalFrame) frames[i];
	        View v = vf.getView();
	        if (v != null && v.equals(view) &&
	        	v.getConfiguration().isEqualTo(view.getConfiguration())) {//check if view configuration is different.
	        	return vf;
			}
		}
		return null;
	}
	/**
	 * Check with other open frames to decide whether to close the view.
	 * @param view
	 * @return true if the view can be closed.
	 */
	public boolean shouldCloseView(View view){
		// True when no open frame shows the same view with the same configuration.
		ViewInternalFrame frame = findViewAndConfigFrame(view);
		if (frame == null) {
			return true;
		}
		return false;

	}
	/**
	 * get the view component of the view
	 * @param view the view sought for
	 * @return ViewComponent of the view
	 */
	public ViewComponent findViewFrame(View view){
		ViewInternalFrame fr = findFrame(view);
		return fr == null ? null : fr.getViewComponent();
	}

	/**
	 * Frames that need reload are left out, so getViews, recreatePopupMenus and navigate see only
	 * frames with usable views.
	 */
	public ViewInternalFrame[] getViewFrames() {
		Vector<ViewInternalFrame> list = new Vector<ViewInternalFrame>();
		JInternalFrame[] frames = m_desktopPane.getAllFrames();
		if (frames != null) {
			for (JInternalFrame jf : frames) {
				if ((jf instanceof ViewInternalFrame) && !((ViewInternalFrame) jf).needsReload()) {
				    list.add((ViewInternalFrame)jf);
				}
			}
		}
		return list.toArray(new ViewInternalFrame[list.size()]);
	}

	/**
	 * Replaces the static help operation in DefaultMenus with one that forwards to the given
	 * action, using the desktop as the event source and the operation ID as the command, then
	 * rebuilds the menu bar. Because the field is static, menus built later by any frame use it
	 * too.
	 */
	public void setHelpAction(final Action action) {
		DefaultMenus.m_helpOp = new HelpTopicsOp () {
		    public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler) {
		        action.actionPerformed(new ActionEvent(desktop, 0, getID()));
		    }
		};
		configureMenuBar(true);
	}

	/**
	 * Sets a static DefaultMenus flag, so it affects every menu built afterwards, and then
	 * rebuilds this frame's menu bar.
	 */
	public void allowLogoff(boolean allow){
		DefaultMenus.m_allowLogoff = allow;
		configureMenuBar(true);
	}

	public void setExitAction(final Action action) {
		DefaultMenus.m_exitOp = new ProjectExitOp () {
		    public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler) {
		        action.actionPerformed(new ActionEvent(desktop, 0, getID()));
		    }
		};
		configureMenuBar(true);
	}

	public void showView(final View view) {
	    showView(view, true, null);
	}

	/**
	 * Runs inside a ProjectOpen progress operation. For MPX-enabled servers the project, the view
	 * and the server types are repopulated first. With useFrame, the existing frame and its shown
	 * perspective are kept and setView is not called; otherwise a MergePreview gets a
	 * VCMInternalFrame and any other view gets a ViewInternalFrame.
	 */
	public void showView(final View view, final boolean bSelectFolder, final ViewInternalFrame useFrame) {
	    final ProjectOpen po = new ProjectOpen(this, m_handler, null, Res.getString(Res.CREATING_VIEW_COMPONENT), 9);
	    po.run(new Runnable() {
	        public void run() {
				if(view.getServer().isMPXEnabled()) {
					view.getProject().populate();
					view.populate();
					view.getServer().getTypes().refresh();
				}

		        String perspective = null;
		        ViewInternalFrame frame;
		        if (useFrame != null) {
		            frame = useFrame;
		            perspective = frame.getShownPerspective();;
		        } else {
		            frame =
		                view instanceof MergePreview ?
		                	new VCMInternalFrame() :
		                	new ViewInternalFrame();
		        }
		        final ViewInternalFrame viewFrame = frame;
		        ViewComponent vc = viewFrame.getViewComponent();
				try {
			        if (useFrame == null) {
			        	if (vc != null) {
			        		vc.setStatusControl(m_statusDialog);
			        		vc.setSelectFolderWithView(bSelectFolder);
			        	}
				        viewFrame.setView(view);
			        }
				}
				catch (ServerException exc) {
					// A server exception with class name "CStServerException" and error code 13
					// closes the view and sets it on the frame again; any other server exception
					// refreshes the active title and propagates.
					if (exc.getClassName().equals("CStServerException") && exc.getErrorCode() == 13) {
						// close and reopen the view
						view.close();
				        viewFrame.setView(view);
					}
					else {
						refreshActiveTitle();
						throw exc;
					}
				}
				// Folder selection with the view is set back to true after the first setView,
				// whatever bSelectFolder was.
				if (vc != null) vc.setSelectFolderWithView(true);
		        // A new frame listens to its internal frame events, takes the desktop size, gets
		        // the view component listeners, registers with the connection model and, if the
		        // option is on, caches custom toolbars. Adding, showing and maximizing run on the
		        // event dispatch thread, through invokeAndWait when called from another thread,
		        // and errors go to the progress operation.
		        if (useFrame == null) {
			        viewFrame.addInternalFrameListener(CylaVanFrame.this);
			        viewFrame.setSize(m_desktopPane.getSize());
			        setupViewComponent(vc, viewFrame);

			        ServerConnectionsModel model = ServerConnectionsModel.getDefault();
			        model.register(view.getServer(), viewFrame);

			        if( getShowCustomTools() )
				        cacheCustomToolbars(viewFrame);

			        Runnable visibleRunner = new Runnable() {
				        public void run() {
				            try {
				                m_desktopPane.add(viewFrame);
				                viewFrame.setVisible(true);
				                viewFrame.setMaximum(true);
			                    m_nman.notifyView(view);
				            }
						    catch(Throwable e) {
						        po.showError(e);
						    }
				        }
					};
					try {
						if (SwingUtilities.isEventDispatchThread()) {
							visibleRunner.run();
						} else {
							SwingUtilities.invokeAndWait(visibleRunner);
						}
					} catch(Throwable e) {
					    po.showError(e);
					}
		        }
				else if (perspective != null) {
			        // A reused frame is shown and maximized the same way. If its shown perspective
			        // is unchanged, menus are rebuilt through activeFormChanged; otherwise the
			        // saved perspective is shown again.
			        Runnable visibleRunner = new Runnable() {
				        public void run() {
				            try {
				                viewFrame.setVisible(true);
				                viewFrame.setMaximum(true);
				                m_nman.notifyView(view);
				            }
						    catch(Throwable e) {
						        po.showError(e);
						    }
				        }
					};
					try {
						if (SwingUtilities.isEventDispatchThread()) {
							visibleRunner.run();
						} else {
							SwingUtilities.invokeAndWait(visibleRunner);
						}
					} catch(Throwable e) {
					    po.showError(e);
					}
					if (perspective.equals(viewFrame.getShownPerspective())) {
					    activeFormChanged();
					} else {
					    viewFrame.showPerspective(perspective);
					}
				}
				// Every view that reaches this point is queued for the recent projects menu.
				showViewAddRecentProject(view);
	        }
	    });
	}

	/**
	 * Calls recreatePopupMenus on every view frame that does not need reload; each of those frames
	 * must have a view component.
	 */
	private void recreatePopupMenus() {
	    ViewInternalFrame[] frames = getViewFrames();
	    for (int i=0; i<frames.length; i++) {
	        ViewComponent vc = frames[i].getViewComponent();
	        vc.recreatePopupMenus();
	    }
	}

	/**
	 * Views waiting to be added to recent projects: showViewAddRecentProject appends to this list
	 * and the idle listener drains the whole batch at once.
	 */
	private Vector<View> m_recentOpenedViews = new Vector<View>();
    private IdleEventListener recentOpenedViewsIdleEvent = new IdleEventListener() {
        public void idleEvent() {
            // For a batch, the recent projects menu is configured, each queued view is added and
            // the menu is reloaded. Any throwable is ignored, but the queue is still cleared and
            // enablement is refreshed.
            if (m_recentOpenedViews.size() > 0) {
            	try{
	                JavaMenuBuilder builder = new JavaMenuBuilder(CylaVanFrame.this, new ErrorHandlerImpl(CylaVanFrame.this));
	                builder.configureMenu(m_recentProjectsMenu);
		            RecentProjects projects = RecentProjects.getDefault();
		            for (View view : m_recentOpenedViews) {
		                projects.addRecentProject(view);
		            }
		            DefaultMenus.reloadRecentProjects(builder, CylaVanFrame.this);
            	}
            	catch(Throwable t){ 	}

	            m_recentOpenedViews.clear();
	            refreshMenuEnablementNow();
            }
        }
    };

    private void showViewAddRecentProject(View view) {
        m_recentOpenedViews.add(view);
        IdleEventManager.callOnce(recentOpenedViewsIdleEvent);
    }

    /**
     * Attached to each view component by setupViewComponent. A type change rebuilds the item menu
     * and toolbars and defers selection info, a view change rebuilds the whole form, and an item
     * change only defers enablement and status updates.
     */
    DesktopOperationListener desktopListener = new DesktopOperationListener() {
        public void activeTypeChanged() {
            configureItemMenu();
            configureToolbar();
            configureItemToolbar();
            updateStatusBarSelection();
        }
        public void activeViewChanged() {
            activeFormChanged();
        }
        public void activeItemChanged() {
            refreshMenuEnablement();
            refreshToolbarEnablement();
            updateStatusBarSelection();
        }
    };

    /**
     * Status bar events map onto updateStatusBar and updateStatusBarProcessItem; revision changes
     * below refresh item tool content.
     */
    StatusBarListener statusBarListener = new StatusBarListener() {
        public void statusBarDataChanged() {
            updateStatusBar();
        }
        public void statusBarProcessItemChanged() {
            updateStatusBarProcessItem();
        }
    };

    ItemRevisionListener itemRevisionListener = new ItemRevisionListener() {
        public void selectedRevisionChanged() {
            updateItemToolContent();
        }
    };

    /**
     * Its counterpart removeViewComponentListeners, called by reopenOrDisposeViewFrame before
     * disposal, removes the three listeners but leaves the status control and process item context
     * set. A null component is ignored.
     */
    public void setupViewComponent(ViewComponent vc, ViewInternalFrame viewFrame) {
        if (vc == null) {
            return;
        }
        vc.addDesktopOperationListener(desktopListener);
        vc.addStatusBarListener(statusBarListener);
        vc.addItemRevisionListener(itemRevisionListener);
        vc.setStatusControl(m_statusDialog);
        vc.setProcessItemContext(this);
    }

    public void removeViewComponentListeners(ViewComponent vc){
    	if (vc == null) {
            return;
        }
        vc.removeDesktopOperationListener(desktopListener);
        vc.removeStatusBarListener(statusBarListener);
        vc.removeItemRevisionListener(itemRevisionListener);
    }


	/**
	 * Marking the frame makes getViewFrames skip it and sends it to reloadOutOfDateFrame the next
	 * time it is activated.
	 */
	public void markViewFrameAsDisconnected(ViewInternalFrame viewInternalFrame) {
		//the second call may occur when we already processed the first and set the view frame as disconnected.
		if ( !viewInternalFrame.needsReload() ) {
			viewInternalFrame.setNeedsReload(true);
			removeNMan(viewInternalFrame.getView());
		}
	}

	/**
	 * The folder is selected with the view when the container has no folder or its folder has no
	 * parent. An existing frame is reused only when the option does not ask for a new window,
	 * neither view is a MergePreview, and both the IDs and the configurations match; the tab state
	 * is then applied under a status wait.
	 */
	public void navigate(final ShortcutContainer container, final boolean editItems) {
		Folder f = container.getFolder();
		final boolean bSelectFolderWithView = f == null || f.getParentFolder() == null;

		// look for a frame with the view that doesn't need reload
		ViewInternalFrame useFrame = null;
		View containerView = container.getView();
		boolean openInNewWindow = ExtraPersonalOptions.getOpenURLinNewWindow(true);
		if (!openInNewWindow && !(containerView instanceof MergePreview)) {
			ViewInternalFrame[] viewFrames = getViewFrames();
			for (int i=0; i<viewFrames.length; i++) {
				ViewInternalFrame frame = viewFrames[i];
				View v = frame.getView();
				if (v.getID() == containerView.getID() && !(v instanceof MergePreview)) {
					if (v.getConfiguration().equals(containerView.getConfiguration())) {
						useFrame = frame;
						break;
					}
				}
			}
		}
		showView(container.getView(), bSelectFolderWithView, useFrame);
		setFrameTabState(container, bSelectFolderWithView, editItems);
	}

	/**
	 * Wraps a NavigateRunnable so that it always runs on the event dispatch thread, waiting when
	 * called from another thread and ignoring failures, and runs it under UIUtil.doStatusWait with
	 * the status dialog.
	 */
	public void setFrameTabState(ShortcutContainer container, boolean bSelectFolderWithView, boolean editItems) {
		final NavigateRunnable runnable = new NavigateRunnable(container, bSelectFolderWithView, editItems);
		Runnable fRunner = runnable;

		Runnable newRunnable = new Runnable() {
			public void run() {
				if (SwingUtilities.isEventDispatchThread()) {
					fRunner.run();
				}
				else {
					try {
						SwingUtilities.invokeAndWait(fRunner);
					}
					catch (Exception e) {
					    // ignore
					}
				}
			}
		};
		UIUtil.doStatusWait(CylaVanFrame.this, newRunnable, m_statusDialog,
			Res.getString(Res.STATUS_DIALOG_SELECTING_FOLDER_TITLE), 5, false, null);
	}

	private class NavigateRunnable implements Runnable {
		ShortcutContainer container;
		boolean bSelectFolderWithView;
		boolean editItems;

		public NavigateRunnable(ShortcutContainer c, boolean bSelect, boolean edit) {
			container = c;
			bSelectFolderWithView = bSelect;
			editItems = edit;
		}
		/**
		 * Finds the frame by exact view and does nothing if none exists. Change package types show
		 * the "Change" perspective and all other types show "Content"; for change packages, the
		 * chosen viewer and its filter are applied first.
		 */
		public void run() {
			ViewInternalFrame fr = findFrame(container.getView());
			if (fr == null) { return; }
			boolean isCP = SDKTypeUtils.isChangePackage(container.getType());
			fr.showPerspective(isCP ? "Change" : "Content");

			ViewComponent comp = fr.getViewComponent();
			if (comp != null) {
				if (isCP && comp instanceof ChangeComponent) {
					ChangeComponent cc = (ChangeComponent)comp;
					if (container.getSelectedViewer() != null) {
						cc.setSelectedViewer(container.getSelectedViewer());
					}
					if (container.getCPFilter() != null) {
						ItemsPane ip = cc.getChangePackageTypeViewer();
						if (ip != null) {
							ip.setFilter(container.getCPFilter());
						}
					}
				}
				com.cylavan.Type type = container.getType();
				Folder folder = container.getFolder();
				if (type != null) {
				    // The folder-with-view flag applies only to this tab selection and is then
				    // restored; scope, view type and filter follow for the same type.
				    boolean wasSelectFolderWithView = comp.getSelectFolderWithView();
				    comp.setSelectFolderWithView(bSelectFolderWithView);
					comp.selectComponentTab(type);
					comp.setSelectFolderWithView(wasSelectFolderWithView);
					comp.setFullScope(type, container.isFullScope());
					comp.setComponentViewType(type, container.getViewType());
					if (container.getFilter() != null) {
						comp.setCurrentFilter(type, container.getFilter());
					}
				}
				if (folder != null) {
					comp.setCurrentFolder(folder);
					// setCurrentFolder is called once more when the first call did not leave that
					// exact folder current.
					if (comp.getCurrentFolder() != folder) {
						comp.setCurrentFolder(folder);
					}
				}

				final IViewMembers items = container.getSelectedItems();
				if (items != null && items.size() > 0) {
					// navigating items or opening items must be aware of show all option
					Runnable _navigateItems = new Runnable() {
						public void run() {
							comp.selectItems(items);
							com.cylavan.Type type = container.getType();
							IViewMembers selItems = comp.getSelectedItems(type);
							if (selItems != null) {
								if (selItems.size() != items.size()) {
									// change to full scope in order to show the items
									if (container.getFilter() == null) {
										boolean all = comp.showAllItems(type);
										if (all) {
											comp.selectItems(items);
										}
										else {
											UserInput.showWarning(m_handler,
												Res.getString(Res.SHOW_ALL_FILTER_NOT_FOUND_MSG));
										}
									}
								}
							}
							if (editItems && !((Object) type instanceof Audit.Type)) {
								ItemEditorManager.editItems(CylaVanFrame.this, items, 0, false);
							}
						}
					};
					UIUtil.runAfterStatusOnEDT(_navigateItems, m_statusDialog);
				}
			}
		}
	}

	/**
	 * Closes the selected frame only if it is a view frame; a veto or other failure silently
	 * leaves it open.
	 */
	public void closeActiveView() {
		JInternalFrame frame = getSelectedFrame();
		if (frame instanceof ViewInternalFrame) {
			try {
				frame.setClosed(true);
			} catch(Exception e) {
				// ignore and bail
			}
		}
	}

	/**
	 * Closes every view frame whose view is on the same Server instance. The server is removed
	 * from the connection model and from auto-refresh only if all of those frames closed; any veto
	 * or error keeps it. The cache flag is restored in finally even when closing throws.
	 */
	public void closeRelatedViews(View view) {
		if (view != null) {
			Server server = view.getServer();
			JInternalFrame[] frames = m_desktopPane.getAllFrames();
			boolean framesClosedOk = true;

			// don't replace the server in the connection cache while its frames close
			m_replaceServerInCache = false;
			try {
				for (int i=0; i<frames.length; i++) {
					if (frames[i] instanceof ViewInternalFrame) {
						ViewInternalFrame vframe = (ViewInternalFrame)frames[i];
						View v = vframe.getView();
						if (v != null && v.getServer() == server) {
							try {
								frames[i].setClosed(true);
							}
							catch (PropertyVetoException e) {
								// Give up. Save status for a check after the loop.
								framesClosedOk = false;
							}
							catch (Exception e) {
                                com.caltalix.cylavan.gui.utility.ErrorHandler.showError(this, e);
								framesClosedOk = false;
							}
						}
					}
				}

				if ( framesClosedOk ) {
					ServerConnectionsModel model = ServerConnectionsModel.getDefault();
					model.removeServer(server);
					// remove the viewless server from the auto-refresh listener list
					m_autoRefresh.removeMPXServerListener(server);
				}
			}
			finally {
				m_replaceServerInCache = true;
			}
		}
	}

	/**
	 * Saves the settings of every view frame in MDI order.
	 */
	public void saveUserSettings() {
		int frames = m_mdiManager.getAllFrames();
		for (int i=0; i<frames; i++) {
			JInternalFrame frame = m_mdiManager.getFrameAt(i);
			if (frame != null) {
				if (frame instanceof ViewInternalFrame) {
					ViewInternalFrame vif = (ViewInternalFrame)frame;
					vif.saveUserSettings();
				}
			}
		}
	}

	/** Switch the selected view frame to the given view and add it to the recent projects.
	* @param view The view to show.
	*******************************************************************/
	public void setActiveView(View view) {
		// Acts only when there is an active view, the new view is not null, and the two differ by
		// equals or by configuration. The selected component type, its filter, its view type and
		// the details pane are captured before setView and applied again after it. Notifications
		// move to the new view, the old view is closed if no frame still shows it with that
		// configuration, and the new view goes into the recent projects menu.
		View old = getActiveView();
		if (old != null && view != null && (!old.equals(view) || !old.getConfiguration().equals(view.getConfiguration()))) {
			ViewInternalFrame frame = getSelectedViewFrame();
			if (frame != null) {
				ViewComponent comp = frame.getViewComponent();

				Filter filter = null;
				com.cylavan.Type type = null;
				String detail = null;
				int compType = 0;

				if (comp != null) {
					type = comp.getSelectedComponent();
					detail = comp.getSelectedDetailsPane();
					if (type != null) {
						filter = comp.getCurrentFilter(type);
						compType = comp.getComponentViewType(type);
					}
				}

				frame.saveUserSettings();
				frame.setView(view);

				if (comp != null) {
					if (type != null) {
						comp.selectComponentTab(type);
						comp.setComponentViewType(type, compType);
					}
					if (filter != null && type != null) {
						comp.setCurrentFilter(type, filter);
					}
					if (detail != null) {
						comp.setSelectedDetailsPane(detail);
					}
				}
				m_nman.notifyView(view);
				m_nman.disposeView(old);

				//synchronize the cache
				if(CylaVanFrame.this.shouldCloseView(old)){
					old.close();
				}

				if( getShowCustomTools() ) cacheCustomToolbars(frame);

				m_mdiManager.updateFrameItem(frame);
				JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
				builder.configureMenu(m_recentProjectsMenu);
				DefaultMenus.addRecentProject(builder, this, view);
				activeFormChanged();
			}
		}
	}

	/**
	 * Remove the project from the recent projects.
	 *
	 * @param project The project to remove.
	 ********************************************************************/
	public void removeRecentProject(Project project){
		JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
		builder.configureMenu(m_recentProjectsMenu);
		DefaultMenus.removeRecentProject(builder, this, project);
	}

	public void removeRecentProject(RecentProjectItem recentProjectItem) {
		JavaMenuBuilder builder = new JavaMenuBuilder(this, new ErrorHandlerImpl(this));
		builder.configureMenu(m_recentProjectsMenu);
		DefaultMenus.removeRecentProject(builder, this, recentProjectItem);
	}

	public ViewComponent getActiveViewComponent() {
		ViewInternalFrame frame = getSelectedViewFrame();
		return frame != null ? frame.getViewComponent() : null;
	}

    /**
     * Null when no view frame is selected or the perspective switch fails.
     */
    public ViewComponent selectViewComponent(String ID) {
        ViewInternalFrame frame = getSelectedViewFrame();
        return frame != null && frame.showPerspective(ID) ?
            frame.getViewComponent() : null;
    }

    /**
     * Selects the frame whose component shows this exact view object, and returns null on a
     * selection veto. A null ID skips the perspective switch; otherwise the switch must succeed or
     * null is returned.
     */
    public ViewComponent selectViewComponent(View view, String ID) {
        ViewInternalFrame frame = null;
        ViewInternalFrame[] frames = getViewFrames();
        for (int i=0; i<frames.length; i++) {
            ViewComponent vc = frames[i].getViewComponent();
            if (vc.getView() == view) {
                try {
                    frame = frames[i];
                    frame.setSelected(true);
                } catch(PropertyVetoException e) {
                    frame = null;
                }
                break;
            }
        }
        if (frame == null) {
            return null;
        } else if (ID != null) {
            if (frame.showPerspective(ID)) {
	            return frame.getViewComponent();
	        } else {
	            return null;
	        }
        }
        return frame.getViewComponent();
    }

    /**
     * Null when no frame is selected or the selected frame is not a view frame; unlike
     * getViewComponent(), a frame that needs reload still returns its view.
     */
    public View getActiveView() {
		JInternalFrame frame = getSelectedFrame();
		if (frame != null) {
			if (frame instanceof ViewInternalFrame) {
				return ((ViewInternalFrame)frame).getView();
			}
		}
		return null;
	}

	/**
	 * Identity match over the frames that do not need reload.
	 */
	public ViewComponent getViewComponent(View view) {
		ViewInternalFrame[] frames = getViewFrames();
		for (int i=0; i<frames.length; i++) {
			ViewComponent vc = frames[i].getViewComponent();
			if (vc.getView() == view) {
				return vc;
			}
		}
		return null;
	}

	//------------------------------------------------------------
	// Simple synchronize of low-level frame and MDI menu titles
	//------------------------------------------------------------
	public void refreshActiveTitle() {
		JInternalFrame frame = getSelectedFrame();
		if (frame instanceof ViewInternalFrame) {
			((ViewInternalFrame)frame).refreshTitle();
			m_mdiManager.updateFrameItem(frame);
		}
	}

	/**
	 * Scrolling to the item defaults to true.
	 */
	public void refreshActiveView(final boolean fullRefresh, final boolean collapse) {
	    refreshActiveView(fullRefresh, collapse, true);
	}

	/**
	 * Runs only for a selected view frame that does not need reload. After a full refresh, the
	 * reload flag is checked again, and the title and status bar are updated only if the frame
	 * still does not need reload.
	 */
	public void refreshActiveView(final boolean fullRefresh, final boolean collapse, final boolean scrollToItem) {
	    JInternalFrame frame = getSelectedFrame();
	    if (frame instanceof ViewInternalFrame && !((ViewInternalFrame)frame).needsReload()) {
		    ViewComponent vc = ((ViewInternalFrame)frame).getViewComponent();
		    if (vc != null) {
				if (fullRefresh) {
				    vc.fullRefresh(scrollToItem);
				} else {
				    vc.componentRefresh(collapse, scrollToItem);
				}
		    }
			if (fullRefresh && !((ViewInternalFrame)frame).needsReload()) {
				refreshActiveTitle();
				updateStatusBar();
			}
	    }
	}

	/**
	 * 0 cascades, 1 stacks rows, 2 places columns side by side, 3 lines up icons; any other value
	 * does nothing.
	 */
	public void arrangeDesktop(int arrangement) {
		switch (arrangement) {
			case 0: {
				cascadeFrames();
				break;
			}
			case 1: {
				tileFrames(true);
				break;
			}
			case 2: {
				tileFrames(false);
				break;
			}
			case 3: {
				arrangeFrameIcons();
				break;
			}
		}
	}

	//------------------------------------------------------------
	// returns selected view perspective component, or null
	//------------------------------------------------------------
	private ViewComponent getViewComponent() {
		ViewInternalFrame frame = getSelectedViewFrame();
		return frame != null && !frame.needsReload() ? frame.getViewComponent() : null;
	}

	// ****************************** Implements FocusContainer ***************************

	public boolean isFocusedContainer() {
		// check VCM containers
		if (m_diffPanel != null && m_diffPanel.isFocusedContainer()) {
			return true;
		}
		if (m_annotationPanel != null && m_annotationPanel.isFocusedContainer()) {
			return true;
		}
		// check view perspective container
		ViewComponent vc = getViewComponent();
		if (vc != null && vc.isFocusedContainer()) {
			return true;
		}
		return false;
	}

	/**
	 * The frame itself never takes focus; focusedContainer goes down into a child container
	 * instead.
	 */
	public boolean isFocusableContainer() {
		return false;
	}

	public AnnotationPanel getAnnotationPanel() {
		return m_annotationPanel;
	}

	public DeltaDiffPanel getDeltaDiffPanel() {
		return m_diffPanel;
	}

	/**
	 * Checks the diff panel, then the annotation panel, then the current view component, and
	 * forwards to the first one that is focused; nothing happens when none is focused.
	 */
	public void resetFocus(boolean over_ride_focus_state) {
		// check VCM containers
		if (m_diffPanel != null && m_diffPanel.isFocusedContainer()) {
			m_diffPanel.resetFocus(over_ride_focus_state);
			return;
		}
		else if (m_annotationPanel != null && m_annotationPanel.isFocusedContainer()) {
			m_annotationPanel.resetFocus(over_ride_focus_state);
			return;
		}
		// check view perspective container
		ViewComponent vc = getViewComponent();
		if (vc != null && vc.isFocusedContainer()) {
			vc.resetFocus(over_ride_focus_state);
			return;
		}
	}

	public void removeNMan(View v) {
		m_nman.disposeView(v);
	}

	/**
	 * Returns the first focused container in the same order as resetFocus. When that container is
	 * not itself focusable, the call goes one level down through its focusedContainer; null when
	 * nothing is focused.
	 */
	public FocusContainer focusedContainer() {
		// check VCM containers
		if (m_diffPanel != null && m_diffPanel.isFocusedContainer()) {
			if (!m_diffPanel.isFocusableContainer()) {
				return m_diffPanel.focusedContainer();
			}
			else {
				return m_diffPanel;
			}
		}
		else if (m_annotationPanel != null && m_annotationPanel.isFocusedContainer()) {
			if (!m_annotationPanel.isFocusableContainer()) {
				return m_annotationPanel.focusedContainer();
			}
			else {
				return m_annotationPanel;
			}
		}
		// check view perspective container
		ViewComponent vc = getViewComponent();
		if (vc != null && vc.isFocusedContainer()) {
			if (!vc.isFocusableContainer()) {
				return vc.focusedContainer();
			}
			else {
				return vc;
			}
		}
		// none focused
		return null;
	}

	/**
	 * The first answer for each Server key is cached in newProjectPermissions, and later calls
	 * return it without asking the server again.
	 */
	public boolean hasNewProjectPermissionForServer(Server server) {
		if( ! newProjectPermissions.containsKey( server ) ) {
			ServerAdministration serverAdministration = server.getAdministration();
			boolean hasPermission = serverAdministration.hasPermissions(new PermissionCollection(Permission.SERVER_CREATE_PROJECT));
			newProjectPermissions.put(server, Boolean.valueOf( hasPermission ) );
		}
		return newProjectPermissions.get(server).booleanValue();
	}

}
