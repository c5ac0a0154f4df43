package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.ChangeComponent;
import com.borland.cylavan.gui.ContentComponent;
import com.borland.cylavan.gui.SearchComponent;
import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LogOnContext;
import com.borland.cylavan.gui.model.MultipleOpenMgr;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.borland.cylavan.gui.model.Shortcut;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.ShortcutContext;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ApplicationIcon;
import com.caltalix.cylavan.gui.AppName;
import com.caltalix.cylavan.gui.MainImpl;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Type;
import com.cylavan.View;
import com.borland.cylavan.impl.xml.XMLException;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import javafx.embed.swing.JFXPanel;

import javax.swing.Icon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Provides a container for ViewComponents.
 * Maintains both the ViewComponent and the underlying View.
 */
public class ViewInternalFrame extends JInternalFrame
{
  private static final long serialVersionUID = 1L;	
	protected static final String EMPTY_STRING = "";

	protected View m_view;
	protected ViewComponent m_viewComponent;
	protected String m_previousComponentID;
	protected ChangeComponent m_changeComponent;
	protected CardLayout m_cardLayout;
	protected String m_shortTitle;
	/**
	 * Keyed by getID(); the same ID is the CardLayout card name, so a component added with an
	 * existing ID replaces the map entry.
	 */
	private HashMap<String, ViewComponent> m_viewComponents = new HashMap<String,ViewComponent>();

	Icon defaultFrameIcon;
	/**
	 * Non-null marks the frame as out of date and holds the shortcut that
	 * reloadFrameWhenDisconnected reopens.
	 */
	private String _shortcutToReload = null;

	/**
	 * Default constructor.  Add default ViewComponents.
	 */
	public ViewInternalFrame()
	{
		// Title starts empty; resizable, closable, maximizable and iconifiable are all enabled.
		super(EMPTY_STRING, true, true, true, true);
		setFrameIcon(IconCache.getIcon(ApplicationIcon.getIcon16()));
		setBackground(Color.lightGray);

		// Add the Contents sheet
		addDefaultComponents(false);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		// Closing can be vetoed by canFrameClose()
		addVetoableChangeListener(new VetoableChangeListener()
		{
			public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
			{
				// Only a change to closed can be vetoed; reopening or other properties pass
				// through.
				if (JInternalFrame.IS_CLOSED_PROPERTY.equals(evt.getPropertyName()) &&
					Boolean.TRUE.equals(evt.getNewValue()))
				{
					String msg = canFrameClose();
					if (msg != null)
						throw new PropertyVetoException((EMPTY_STRING.equals(msg)) ? null : msg, evt);
				}
			}
		});
	}

	/**
	 * Add default view components - contents and change.  If
	 * afterViewSet is true then contents has already been added.
	 */
	protected void addDefaultComponents(boolean afterViewSet)
	{
		// With afterViewSet true, m_view must already be set, because shouldShowSearch reads
		// m_view.getServer().
		if (afterViewSet)
		{
			// Do nothing if the change sheet already exists.

			for (ViewComponent vc : m_viewComponents.values()) {
				// An existing ChangeComponent means the defaults were added already, so setView
				// can run again without duplicating sheets.
				if (vc instanceof ChangeComponent)
					return;
			}

			// Create and add the change panel sheet.
			ChangeComponent cc = new ChangeComponent();

			// Need to add the control to the component before setting it
			addComponent(cc);
			// The change sheet shares the status control of the current sheet, normally the
			// contents sheet added in the constructor.
			if (m_viewComponent != null)
			    cc.setStatusControl(m_viewComponent.getStatusControl());

			if (shouldShowSearch()) {
			    SearchComponent sc = new SearchComponent();
			    addComponent(sc);
			}
		}
		else
		{
			// Create and add the Contents sheet.
			addComponent(new ContentComponent());
		}
	}
	
	/**
	 * Determine if the english language and a supported version have been detected.
	 * If they have, then show the search component.
	 * If they have not, then do not show the search component.
	 */
	private boolean shouldShowSearch()
	{
	    // if we have 14u3 or higher, searching is supported
	    boolean supports143Features = m_view.getServer().getSupportedFeatures().supportsReleaseFourteenZeroUpdateThreeFeatures();
        Locale locale = Locale.getDefault();
        // Only the language code is checked, so any English locale such as en_GB qualifies.
        boolean isEnglishLanguage = "en".equals(locale.getLanguage());
        // The JavaFX probe comes last, so a probe panel is only created when the other two
        // conditions hold.
        return supports143Features && isEnglishLanguage && isJavaFXSupported();
	}
	
	private boolean isJavaFXSupported()
	{
	    // Windows is assumed to work; elsewhere try to create a JavaFX panel
	    String osName = System.getProperty("os.name");
	    // Windows skips the probe and is reported as supported.
	    if (osName.startsWith("Windows")) {
	        return true;
	    }
        boolean javaFxSupported = true;
	    try
        {
            // Creating a JFXPanel starts the JavaFX toolkit; a missing runtime shows up as
            // NoClassDefFoundError, which is caught below.
            JFXPanel jfx = new JFXPanel();
            jfx.validate();
        }
        catch (RuntimeException | NoClassDefFoundError e)
        {
            javaFxSupported = false;
        }
	    return javaFxSupported;
	}

	/**
	 * Add specific ViewComponent.
	 */
	public void addComponent(ViewComponent vc)
	{
		m_viewComponents.put(vc.getID(), vc);
		getStackedContentPane().add(vc, vc.getID());

		// If this is the first component added it should be the
		// current one.  Contents sheet for example.
		if (m_viewComponent == null)
		{
			// The first sheet added becomes current; later additions stay hidden until
			// showPerspective selects them.
			m_viewComponent = vc;
			componentSetCurrent(null);
		}
	}

	/**
	 * Ask the ViewComponent if it's save to close the frame.
	 * @return null if it's save to close the frame.
	 *         "" vetoing with out displaying any reason.
	 *         String with a reason for vetoing.
	 */
	protected String canFrameClose()
	{
		String msg = null;
		// The first non-null answer wins; HashMap order is unspecified, so which sheet's reason is
		// shown is not fixed.
		for (ViewComponent vc : m_viewComponents.values()) {
			msg = vc.canFrameClose();
			if (msg != null)
				break;
		}
		return msg;
	}

	/**
	 * Get the internal frame content pane after initializing
	 * with a CardLayout.
	 */
	protected Container getStackedContentPane()
	{
		Container contentPane = super.getContentPane();
		// The CardLayout is installed once, on first access; every add goes through here, so the
		// layout exists before any card is added.
		if (m_cardLayout == null)
			contentPane.setLayout(m_cardLayout = new CardLayout());
		return contentPane;
	}

	/**
	 * Dispose the frame and clear the view and components.
	 */
	public void dispose()
	{
		super.dispose();
		// clear() reads the sheets from the content pane, so it must run before removeAll()
		// empties it.
		clear();
		removeAll();        
	}

	/**
	 * Clear components and the view.
	 */
	private void clear()
	{
		// The view is closed only while its server is still logged on; link and trace caches are
		// flushed first.
		if (m_view != null && m_view.getServer().isLoggedOn())
		{
			LinkSupport.flushLinkAndTraceCaches(m_view);

			// Check with the active frame.  It may want to
			// keep the view open.
			CylaVanFrame frame = CylaVanFrame.getActiveFrame();
			if (frame != null)
			{
				if (frame.shouldCloseView(m_view))
					m_view.close();
			}
			else
				m_view.close();
		}


		// dispose of ViewComponents
		for (ViewComponent vc : getViewComponents(true))
			vc.dispose();
		m_view = null;
		// With no current sheet, the next addComponent makes its sheet current again.
		m_viewComponent = null;
		m_previousComponentID = null;
		m_viewComponents.clear();
	}

	/**
	 * Reset the view and components in order to display another view.
	 */
	public void reset()
	{
		clear();
		// clear() leaves the cards in the content pane; they are removed here before the contents
		// sheet is added back as the current one.
		getStackedContentPane().removeAll();
		addDefaultComponents(false);
	}

	////// ViewComponent Accessor Methods ///////
	
	public ViewComponent getViewComponent(boolean includeOutOfDate)
	{
	    // An out-of-date frame reports no current sheet unless includeOutOfDate is true.
	    if (!includeOutOfDate && needsReload())
	        return null;
	    else
	        return m_viewComponent;
	}
	
	public ViewComponent getViewComponent() {
	    return getViewComponent(false);
	}
	
	public ViewComponent getViewComponent(String perspectiveID)
	{
	    if (needsReload())
	        return null;
		return m_viewComponents.get(perspectiveID);
	}

	public ItemContainer getSelectedTypeViewer()
	{
		ItemContainer typeViewer = null;
		if (m_viewComponent != null)
		{
			// Falls back to the sheet itself when it has no selected viewer but is an
			// ItemContainer.
			if ((typeViewer = m_viewComponent.getSelectedTypeViewer()) == null &&
				(m_viewComponent instanceof ItemContainer))
			{
				typeViewer = (ItemContainer)m_viewComponent;
			}
		}
		return typeViewer;
	}

	////// View Accessor Methods //////

	public View getView()
	{
		return m_view;
	}

	public void setView(final View aView)
	{
		// Assigned before addDefaultComponents because shouldShowSearch reads m_view.
		m_view = aView;

		// Add the ChangeComponent if it wasn't set in the first place.
		addDefaultComponents(true);

		refreshTitle();

		// Runs after the defaults are added, so a new change or search sheet also receives the
		// view.
		for (ViewComponent vc : m_viewComponents.values())
			vc.setView(aView);
	}

	/**
	 * Save current user settings to preference file.  This store
	 * UI settings such as column order.
	 */
	public void saveUserSettings()
	{
	    if (needsReload())
	        return; //this form is out of date
	    
		for (ViewComponent vc : m_viewComponents.values())
			vc.saveUserSettings();
	}
	
	//big hack...how to set the frame to use the default cursor?
	public void setCursor(Cursor cursor) {
	    //map default cursor back to null for super.setCursor()
	    if (cursor == Cursor.getDefaultCursor())
	        cursor = null;
	    // A null cursor makes the frame inherit its parent's cursor, which is how the default
	    // cursor is applied.
	    super.setCursor(cursor);
	}

	////// Show or Hide the ViewComponent //////

	/**
	 * Show the specified ViewComponent.
	 * @return false if the ViewComponent was not found.
	 */
	public boolean showPerspective(String perspectiveID)
	{
		return showPerspective(perspectiveID, null);
	}
	
	public void reloadFrameWhenDisconnected() throws XMLException, IOException
	{
	    ServerConnectionsModel model = ServerConnectionsModel.getDefault();
        ServerInfo serverInfo = getView().getServer().getServerInfo();
        LogOnContext ctx = new LogOnContext();
        ctx.setServerInfo(serverInfo);
        ctx.setAuthenticator(new CylaVanAuthenticator(this));
        ctx.setPasswordChooser(new CylaVanPasswordChooser(this));
        ctx.setErrorHandler(new ErrorHandlerImpl(this));
        // Logs on again with the old server's ServerInfo and this frame's authenticator, password
        // chooser and error handler.
        final Server server = model.logOn(ctx);
        
        ShortcutContainer container = Shortcut.openShortcut(_shortcutToReload, new ShortcutContext()
        {
            // Every ServerInfo resolves to the server that was just logged on.
            public Server getServer(ServerInfo info) { return server; }
            public MultipleOpenMgr getMultipleOpenMgr() { return null; }
            public boolean isWorkspaceShortcut() { return false; }
        });
        // detach the old view components from the main frame
        CylaVanFrame mainFrame = CylaVanFrame.getActiveFrame();
        // Listeners are detached before the null check, so if the shortcut does not open, the
        // frame stays detached and still marked out of date.
        for (ViewComponent vc : getViewComponents(true)) {
            mainFrame.removeViewComponentListeners(vc);
        }
        this.removeInternalFrameListener(mainFrame);
        
        if (container == null) {
            return;
        }
        View newView = container.getView();
        setView(newView);
        // Passing true is required here, because the frame is still marked out of date until
        // setNeedsReload(false) below.
        for (ViewComponent vc : getViewComponents(true)) {
            vc.fullRefresh(true);
            //wire up listeners that make this form re-actived/refreshable.
            mainFrame.setupViewComponent(vc, this);
        }
        this.addInternalFrameListener(mainFrame);
        model.register(newView.getServer(), this);
        // setView's refreshTitle returned early while the frame was out of date, so the title is
        // refreshed again after clearing the mark.
        this.setNeedsReload(false);
        
        mainFrame.setFrameTabState(container, true, false);
        mainFrame.activeFormChanged(true);
        refreshTitle();
        
	}

    /**
	 * Show the specified ViewComponent and pass any additional options.
	 * @return false if the ViewComponent was not found.
	 */
	public boolean showPerspective(String perspectiveID, String options)
	{
		ViewComponent vc = m_viewComponents.get(perspectiveID);
		if (vc != null)
		{
			if (vc == m_viewComponent) {
				//already showing this perspective.
				return true;
            }
	
			// Remember what the current perspective is
			m_previousComponentID = getShownPerspective();

			m_viewComponent = vc;
			componentSetCurrent(options);

			// The view is synchronised only when a view is set and the frame is still registered
			// with a CylaVanFrame.
			if (m_view != null)
			{
				CylaVanFrame frame = CylaVanFrame.findFrame(this);
                //if frame == null then we are disposing this form
				if (frame != null)
				{
					// Make sure we aren't configured to some other view
					if (m_view != m_viewComponent.getView())
						m_viewComponent.setView(m_view);

					if (frame != m_viewComponent.getProcessItemContext())
						frame.setupViewComponent(m_viewComponent, null);
				}
			}

			Container contentPane = getStackedContentPane();
			if (contentPane != null)
				m_cardLayout.show(contentPane, perspectiveID);

			if (m_viewComponent.getView() != null)
			{
				CylaVanFrame frame = CylaVanFrame.findFrame(this);
				if (frame != null)
					frame.activeFormChanged(true);
			}
			return true;
		}
		return false;
	}

	private void componentSetCurrent(String options)
	{
		m_viewComponent.onComponentSetCurrent(options);
		if(defaultFrameIcon == null)
		    defaultFrameIcon = getFrameIcon();
		Icon icon = (IconCache.getIcon(m_viewComponent.getFrameIcon()));
		if(icon == null) 
            icon = defaultFrameIcon;
		// On Mac the frame icon is left unchanged.
		if (!RuntimeEnvironment.isMac()) setFrameIcon(icon);
		refreshTitle();
	}

	////// Handling Perspectives - "Contents and Changes" sheets //////

	/**
	 * @return the ID of the sheet that is showing or null.
	 */
	public String getShownPerspective()
	{
		return (m_viewComponent != null) ? m_viewComponent.getID() : null;
	}

	/**
	 * @return the ID of the last sheet showing before the current
	 * one got selected - this can be the same as the shown
	 * sheet or anything else.
	 */
	public String getPreviousPerspective()
	{
		return m_previousComponentID;
	}

	/**
	 * Extract the ViewInternalFrame from the gui containment hierarchy
	 * if it exists.
	 * @return the ViewInternalFrame parent or null
	 */
	public static ViewInternalFrame getInstance(Object obj)
	{
		if (obj instanceof Component)
		{
			// The object itself counts, so a ViewInternalFrame passed in is returned as is.
			for (Component c = (Component)obj; c != null; c = c.getParent())
			{
				if (c instanceof ViewInternalFrame)
					return (ViewInternalFrame)c;
			}
		}
		return null;
	}

	////// View Title Methods //////

	protected String getViewTitle()
	{
	    if (needsReload())
	        return "";
		return SDKDisplayNames.getViewTitle(m_view);
	}

	/**
	 * Refresh the view title
	 */
	public void refreshTitle() {
		// While out of date the title is left as is, and m_shortTitle keeps its previous value.
		if (needsReload()) {
	        return;
		}
		// Must be run on the AWT event thread
		Runnable runner = new Runnable() {

			public void run() {
				String viewTitle = getViewTitle();
				setTitle(viewTitle);
				CylaVanFrame frame = MainImpl.getMainFrame();
				frame.setTitle(AppName.getAppName() + " - " + viewTitle);

				// Set on the event thread, so getShortTitle called right after refreshTitle may
				// still return the old value, or null before the first run.
				m_shortTitle = SDKDisplayNames.getShortViewTitle(m_view);
			}
		};

		SwingUtilities.invokeLater(runner);
	}

	public String getShortTitle()
	{
		return m_shortTitle;
	}

	/**
	 * @return true if this internal frame or any of its
	 * child components is the focused component.
	 */
	public boolean isFocusedContainer()
	{
		return focusedContainer(false) != null;
	}

	/**
	 * Reset the focus for this internal frame.
	 */
	public void resetFocus(boolean over_ride_focus_state)
	{
		FocusContainer fc = focusedContainer(false);
		if (fc != null)
			fc.resetFocus(over_ride_focus_state);
	}

	/**
	 * @return the child FocusContainer that is currently focused.
	 */
	public FocusContainer focusedContainer()
	{
		return focusedContainer(true);
	}

	/**
	 * @return the FocusContainer that can target on focus request.
	 * Typically a child first descends into its children if they
	 * are focus managers.
	 */
	private FocusContainer focusedContainer(boolean needFocusable)
	{
		for(FocusContainer fc : m_viewComponents.values())
		{
			if (fc.isFocusedContainer())
			{
				// A focused sheet that cannot take focus itself hands the request to its own
				// focused child.
				return (needFocusable && !fc.isFocusableContainer()) ?
					fc.focusedContainer() : fc;
			}
		}
		return null;
	}

	public boolean isFocusableContainer() {
		return false;
	}

	public ViewComponent[] getViewComponents()
	{
		return getViewComponents(false);
	}
	
	private ViewComponent[] getViewComponents(boolean override)
	{
	    if (!override && needsReload())
	        return new ViewComponent[]{};
		Container contentPane = getStackedContentPane();
		Component[] components = contentPane.getComponents();
		ViewComponent[] vcs = new ViewComponent[components.length];
		// Uses content pane order, which is the order of addition; every child of the content pane
		// is cast to ViewComponent.
		for (int i = 0; i < components.length; i++)
			vcs[i] = (ViewComponent)components[i];
		return vcs;
	}
	
	public void setNeedsReload(boolean needsRefresh) {
	    // Call with true only while the frame is not yet out of date: generateShortcut relies on
	    // getViewComponent(), which returns null once a shortcut is stored.
	    if (!needsRefresh)
	        _shortcutToReload = null;
	    else
	        _shortcutToReload = generateShortcut();
	}
	
	public boolean needsReload() {
	    return _shortcutToReload != null;
	}
	
	private String generateShortcut() {
	    final ViewComponent vc = this.getViewComponent();
        
        ShortcutContainer container = new ShortcutContainer() {

            // The selected type is captured once, so every getter below describes the same type.
            Type selectedType = vc.getSelectedComponent();
            
            public View getView() {
                return vc.getView();
            }

            public String getSelectedViewer() {
                return vc.getSelectedTypeViewer().getName();
            }

            public Filter getCPFilter() {
                return vc.getCurrentFilter(selectedType);
            }

            public Type getType() {
                return selectedType;
            }

            public Folder getFolder() {
                return vc.getCurrentFolder();
            }

            public boolean isFullScope() {
                return vc.getFullScope(selectedType);
            }

            public int getViewType() {
                return vc.getComponentViewType(selectedType);
            }

            public Filter getFilter() {
                return vc.getCurrentFilter(selectedType);
            }

            public IViewMembers getSelectedItems() {
                return vc.getSelectedItems(selectedType);
            }
        };
        String shortcut = "";
		try {
            shortcut = Shortcut.createShortcut(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
		// On failure the shortcut is "", which is still non-null, so the frame counts as out of
		// date.
		return shortcut;
	}
}
