package com.borland.cylavan.gui;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.model.DesktopOperationListener;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.FocusContainer;
import com.borland.cylavan.gui.model.IProcessItemContext;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ItemRevisionListener;
import com.borland.cylavan.gui.model.ProcessItem;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.StatusBarListener;
import com.borland.cylavan.gui.model.ToolItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.ViewPerspectiveContext;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.util.IdleEventListener;
import com.borland.cylavan.gui.util.IdleEventManager;
import com.borland.cylavan.gui.vcm.VCMItemsPane;
import com.borland.cylavan.gui.view.IconInfo;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.gui.ItemListSelectionModel;
import com.caltalix.cylavan.gui.ViewContext;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Filter;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A ViewComponent corresponds to a CylaVan view shown in the view menu.
 */
public abstract class ViewComponent extends JPanel
    implements FocusContainer, ViewPerspectiveContext.Perspective
{
    /**
     * Default serial version
     */
    private static final long serialVersionUID = 0L;

    /**
     * Logger for this class
     */
    protected Log m_logger = LogFactory.getLogger( ViewComponent.class );

    /**
     * null when no embedded editor is set; canFrameClose then never denies closing.
     */
    private EmbeddedEditorContext m_embeddedEditor;

    /**
     * null until setView is first called. Many methods read it through getView, and some
     * dereference it without checking.
     */
    private View m_view = null;

    /**
     * Map of manually registered ItemRevisionListener objects to internal
     * objects implementing the DesktopOperationListener interface.
     */
    protected HashMap<ItemRevisionListener,DesktopOperationListener> m_revisionListeners = new HashMap<ItemRevisionListener,DesktopOperationListener>();

    /**
     * A vector of registered DesktopOperationListener objects.
     */
    protected Vector<DesktopOperationListener> m_desktopListeners = new Vector<DesktopOperationListener>();

    /**
     * A vector of registered StatusBarListener objects.
     */
    protected Vector<StatusBarListener> m_statusBarListeners = new Vector<StatusBarListener>();

    /**
     * A reference to the StatusControl object for this component.
     */
    protected IStatusControl m_statusControl = null;

    /**
     * The process item context for this component.
     */
    private IProcessItemContext m_processItemContext = null;

    /**
     * Whether or not to try to select the folder in the folder
     * tree with the switch-views combo.
     */
    private boolean m_selectFolderWithView = true;

    /**
     * Built lazily by getViewContext and never replaced afterwards.
     */
    private ViewContext m_viewContext = null;

    /**
     * Return true if drops of ViewMemberLists are supported and false if not.
     * By default, drops are not supported.  Subclasses override this method
     * to support drops.
     */
    protected boolean isDropSupported()
    {
        return false;
    }

    /**
     * Notification method when the owning frame is being closed.  Default
     * implementation deals with embedded editors only.
     * @return A non-empty string if a close is denied or null.
     */
    public String canFrameClose()
    {
        // null means the frame may close; with no embedded editor, closing is never denied here.
        return m_embeddedEditor != null ? m_embeddedEditor.canFrameClose() : null;
    }

    public String getViewLevelKey(String option)
    {
        // Builds "option\repositoryId\viewId" with a lowercased repository ID and single backslash
        // separators. For example, option "Cols", repository ID "ABC" and view ID 12 give
        // "Cols\abc\12". A view must be set first, or this throws.
        String viewKey = m_view.getServer().getRepositoryID().toString().toLowerCase()+
              "\\"+m_view.getID();
        return option+"\\"+viewKey;
    }

    /**
     * Sets whether or not to select the folder corresponding to
     * this view in the folder tree when this component is selected.
     * Defaults to true.
     */
    public void setSelectFolderWithView( boolean set )
    {
        m_selectFolderWithView = set;
    }

    /**
     * Gets whether or not to select the folder corresponding to
     * this view in the folder tree when this component is selected.
     * Defaults to true.
     */
    public boolean getSelectFolderWithView()
    {
        return m_selectFolderWithView;
    }

    /**
     * Called by folder-filters-action to reset filters corresponding
     * to the argument type whenever filters are created, edited, or
     * deleted.
     */
    public void refreshFilters( Type type, Filter currentFilter )
    {
        // Default implementation does nothing
    }

    /**
     * Sets the view for this component.
     *
     * @param view The view INativeGUI is supposed to use
     */
    public final void setView( final View view )
    {
        // The runner does nothing when the same View object is passed again; the check is by
        // reference, not equality. When it does run, onViewSet comes before fireActiveViewChanged
        // so that listeners see the subclass already switched to the new view.
        Runnable runner = new Runnable() {
            public void run() {
                if (view != m_view) {
                    m_view = view;
                    onViewSet(null);
                    fireActiveViewChanged();
                }
            }
        };

        // With no status control the switch goes straight to UIUtil.runAlways. With a started
        // status control it runs inline after UIUtil.checkART, inside the operation already in
        // progress. Otherwise it runs under a new status wait showing the switching-views message.
        if ( m_statusControl == null )
            UIUtil.runAlways(this, runner, null);
        else
        {
            if ( m_statusControl.isStarted() )
            {
                UIUtil.checkART(m_statusControl);
                runner.run();
            }
            else
            {
                UIUtil.doStatusWait(this, runner, m_statusControl, Res.getString( Res.SWITCHING_VIEWS), 8, false, null);
            }
        }
    }

    /**
     * Returns the view associated with this component.
     *
     * @return The view this component is associated with (the view INativeGUI
     *          is supposed to use)
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * Called by baseview-view-select-action when the active view component
     * changes.  Denotes that this component has become current.
     */
    public abstract void onComponentSetCurrent( String componentId );

    /**
     * Called from SetView()
     */
    protected abstract void onViewSet( String viewKey );

    /**
     * Return the ID of this component's type.  This might be the
     * classname or something shorter depending who's asking.
     */
    public abstract String getID();

    /**
     * Return an instance of IconInfo for the frame icon to use when
     * this view component is selected.  If null is returned, the
     * default icons for the frame are used.  Default implmentation
     * returns null.
     */
    public IconInfo getFrameIcon()
    {
        return null;
    }

    /**
     * Returns an IconInfo with information about the toolbar icon to use
     * for actions corresponding to this view.
     */
    public abstract IconInfo getToolbarIcon();

    /**
     * Returns an ActionInfo object with information about the action
     * in the View Menu corresponding to this view.  OK to return null if
     * this view should not have an entry in the View Menu.
     */
    public abstract ActionInfo getActionInfo();

    /**
    *
    * Returns the view component viewer that is part of this
    * view component that has the focus, or null if none.
    * A viewer is only returned if it implements FocusContainer
    * and if it is currently a focusable container, as determined
    * by calling isFocusableContainer on the viewer.
    */
    public abstract FocusContainer focusedContainer();

    /**
    * Returns true when this view component is open for
    * focus() calls to be made.  Otherwise false.
    */
    public abstract boolean isFocusableContainer();

    /**
    * Returns true when one of the viewers for this
    * view component currently has the focus.  Otherwise false.
    */
    public abstract boolean isFocusedContainer();

    /**
    * Requests that this view component grab the focus.
    * In order to do this, typically the first viewer
    * that is marked a focusable container will be full
    * scoped and sent the focus().  If no viewer qualifies
    * the component itself is asked for focus.  The argument
    * indicates whether the view-switch components above should
    * be scrolled to make the focused viewer visible.
    */
    public abstract void resetFocus(boolean scrollToFocus);

    /**
     * Create an items pane displaying the specified type, add all
     * existing listeners to the components, and return it.
     */
    public ItemsPane createItemType( Type type )
    {
        // The type is set and the popup rebuilt after the pane is wired. The popup is therefore
        // built for this type's property list.
        ItemsPane table = doCreateItemsPane();
        setupItemsPane( table, type );
        return table;
    }

    protected void setupItemsPane( ItemsPane table, Type type )
    {
        table.setType(type);
        table.recreatePopup();
    }

    /**
     * Creates an ItemsPane and connects it to this component's status
     * control, process item context, view, view context and listeners.
     */
    protected ItemsPane doCreateItemsPane()
    {
        // New panes inherit the current status control, process item context, view, view context
        // and all registered listeners. This way panes created later match panes that received
        // these settings through the setters' loops.
        ItemsPane table = createItemsPane();

        // Set up the statusControl on the new ItemsPane per code below
        table.setStatusControl(m_statusControl);
        table.setProcessItemContext(getProcessItemContext());
        table.setView(getView());
        table.setViewContext( getViewContext() );

        // If any DesktopOperationListeners have been added to this
        // component then add them to the new ItemsPane...
        for (DesktopOperationListener l : m_desktopListeners)
            table.addDesktopOperationListener(l);

        // If any StatusBarListeners have been added to this
        // component then add them to the new ItemsPane...
        for (StatusBarListener l : m_statusBarListeners)
            table.addStatusBarListener(l);

        return table;
    }

    protected ItemsPane createItemsPane()
    {
        return new ItemsPane();
    }

    /**
     * Add the ItemRevisionListener to this component so that it
     * listens for type, view, and item, changes.
     *
     * @param l The ItemRevisionListener instance
     */
    public void addItemRevisionListener(ItemRevisionListener l) {
        // Clients that use IVG view component classes register
        // ItemRevisionListeners, but I[D]VG view components
        // support registering DesktopOperationListeners.
        // Adapt the former to the latter here.
        final ItemRevisionListener fl = l;
        // Adapts an ItemRevisionListener to the desktop listener interface. Type, view and item
        // changes all collapse into a single selectedRevisionChanged call.
        DesktopOperationListener dol = new DesktopOperationListener()
        {
            public void activeTypeChanged() {
                fl.selectedRevisionChanged();
            }
            public void activeViewChanged() {
                fl.selectedRevisionChanged();
            }
            public void activeItemChanged() {
                fl.selectedRevisionChanged();
            }
        };
        // The map holds one adapter per ItemRevisionListener. Adding the same listener again
        // replaces the stored adapter, and removeItemRevisionListener can then reach only the
        // newest one.
        m_revisionListeners.put(l, dol);
        addDesktopOperationListener(dol);
    }

    /**
     * Recreate the popups for this component's viewers.  This has to be done
     * whenever the columns layout changes so that they have accurate property
     * lists.
     */
    public void recreatePopupMenus()
    {
        for ( ItemsPane pane : getAllTypeViewers() )
            pane.recreatePopup();
    }

    /**
     * Remove the ItemRevisionListener from this component.
     *
     * @param l The ItemRevisionListener instance
     */
    public void removeItemRevisionListener(ItemRevisionListener l)
    {
        // Removing a listener that was never added, or was already removed, does nothing.
        DesktopOperationListener dol = m_revisionListeners.get(l);
        if (dol != null)
        {
            removeDesktopOperationListener(dol);
            m_revisionListeners.remove(l);
        }
    }

    /**
     * Adds the specified <code>DesktopOperationListener</code> object to the
     * component.  The listener is then added to all existing
     * sub-components, as well.
     */
    public void addDesktopOperationListener(DesktopOperationListener l)
    {
        // The component list ignores duplicates, but the listener is still passed to every
        // existing pane on each call.
        if (!m_desktopListeners.contains(l))
            m_desktopListeners.addElement(l);

        for ( ItemsPane pane : getAllTypeViewers() )
            pane.addDesktopOperationListener(l);
    }

    /**
     * Removes the specified <code>DesktopOperationListener</code> object from
     * the component.  The listener is then removed from all existing
     * sub-components, as well.
     */
    public void removeDesktopOperationListener(DesktopOperationListener l)
    {
        m_desktopListeners.remove(l);

        for ( ItemsPane pane : getAllTypeViewers() )
            pane.removeDesktopOperationListener(l);
    }

    /**
     * Adds the specified <code>StatusBarListener</code> object to the
     * component.  The listener is then added to all existing
     * sub-components, as well.
     */
    public void addStatusBarListener(StatusBarListener l)
    {
        // Unlike desktop listeners, status bar listeners are not deduplicated. Adding one twice
        // makes fireStatusBarProcessItemChanged call it twice.
        m_statusBarListeners.addElement(l);

        for ( ItemsPane pane : getAllTypeViewers() )
            pane.addStatusBarListener(l);
    }

    /**
     * Removes the specified <code>StatusBarListener</code> object from
     * the component.  The listener is then removed from all existing
     * sub-components, as well.
     */
    public void removeStatusBarListener(StatusBarListener l)
    {
        // removeElement drops only the first occurrence of a listener added more than once.
        m_statusBarListeners.removeElement(l);

        for ( ItemsPane pane : getAllTypeViewers() )
            pane.removeStatusBarListener(l);
    }

    /**
     * Notifies all <code>StatusBarListener</code> objects registered
     * with the component that the process item has changed.
     */
    protected void fireStatusBarProcessItemChanged()
    {
        for ( StatusBarListener l : m_statusBarListeners )
            l.statusBarProcessItemChanged();
    }

    /**
     * Sets the StatusControl for this component.  The StatusControl is
     * used to manage the component's status bar and provide status events.
     */
    public void setStatusControl(IStatusControl statusControl)
    {
        // Pushed to all existing panes; panes created later get it in doCreateItemsPane.
        m_statusControl = statusControl;

        for ( ItemsPane pane : getAllTypeViewers() )
        {
            pane.setStatusControl(statusControl);
        }
    }

    /**
    * Returns this object's current status control.
    * If no status control is assigned, returns null.
    */
    public IStatusControl getStatusControl()
    {
        return m_statusControl;
    }

    /**
     * Sets the process item context for this component.  The process item
     * context is used to identify the process item.
     */
    public void setProcessItemContext(IProcessItemContext ctx)
    {
        // Pushed to all existing panes; panes created later get it in doCreateItemsPane.
        m_processItemContext = ctx;

        for ( ItemsPane pane : getAllTypeViewers() )
            pane.setProcessItemContext(ctx);
    }

    /**
     * Returns the process item context for this component.  The process item
     * context is used to identify the process item.
     */
    public IProcessItemContext getProcessItemContext()
    {
        return m_processItemContext;
    }

    /**
     * Returns the currently active view context.
     */
    public ViewContext getViewContext()
    {
        if ( m_viewContext == null )
        {
            // Created once and cached. Each method delegates to this component at call time, so
            // the context always reflects the current view, process item and folder rather than
            // those present at creation. Null SDK objects stay null instead of being wrapped.
            m_viewContext = new ViewContext()
            {
                public com.caltalix.cylavan.View getView() {
                    View view = ViewComponent.this.getView();
                    if (view != null)
                        return com.caltalix.cylavan.View.wrap((com.borland.cylavan.impl.View)(Object)view);
                    else
                        return null;
                }

                public Item getActiveProcessItem()
                {
                    com.cylavan.Item pi = ViewComponent.this.getActiveProcessItem();
                    if (pi != null)
                        return Item.wrap((com.borland.cylavan.impl.Item)(Object)pi);
                    else
                        return null;
                }

                public Folder getCurrentFolder()
                {
                    com.cylavan.Folder folder = ViewComponent.this.getCurrentFolder();
                    if (folder != null)
                        return Folder.wrap((com.borland.cylavan.impl.Folder)(Object)folder);
                    else
                        return null;
                }

                public void fullRefresh() {
                    ViewComponent.this.fullRefresh( true );
                }

                public void componentRefresh(boolean collapse) {
                    ViewComponent.this.componentRefresh( collapse );
                }

                public void run( Runnable runnable )
                {
                    ViewComponent.this.run( runnable );
                }

                public JFrame getFrame()
                {
                    return CylaVanFrame.findFrame(ViewComponent.this);
                }
            };
        }

        return m_viewContext;
    }

    /**
     * The view component that holds obj (a component inside it, or the component itself), or the
     * active one of a desktop; null otherwise.
     */
    public static ViewComponent getViewComponent(Object obj)
    {
        if (obj instanceof java.awt.Component)
        {
            for (java.awt.Component c = (java.awt.Component) obj; c != null; c = c.getParent())
            {
                if (c instanceof ViewComponent)
                    return (ViewComponent) c;
            }
        }
        if (obj instanceof com.borland.cylavan.gui.model.CylaVanDesktop)
            return ((com.borland.cylavan.gui.model.CylaVanDesktop) obj).getActiveViewComponent();
        return null;
    }

    /**
     * Returns the root window for this component.
     */
    public JFrame getFrame()
    {
        return CylaVanFrame.findFrame( this );
    }

    /**
     * This should be called in order to trigger recreating the popup menus
     * on all type viewers.  Multiple calls within a short period of time
     * should cause only one recreation.
     */
    public void refreshPopups()
    {
        // Routed through IdleEventManager.callOnce so that a burst of calls leads to a single
        // popup rebuild.
        IdleEventManager.callOnce( recreatePopupIdleEvent );
    }

    /**
     * Idle event used to recreate the popups on type panes.
     */
    private IdleEventListener recreatePopupIdleEvent = new IdleEventListener()
        {
            public void idleEvent()
            {
                Runnable runner = new Runnable()
                {
                    public void run()
                    {
                        ItemsPane [] panes = getAllTypeViewers();
                        for ( int i=0; i<panes.length; i++ )
                        {
                            panes[i].recreatePopup();
                        }
                    }
                };

                // The rebuild is handed to UIUtil.runAlways with this component, rather than being
                // done directly in the idle callback.
                UIUtil.runAlways( ViewComponent.this, runner );
            }
        };

    protected boolean getShowNIVFolders(View view)
    {
        return ExtraPersonalOptions.getShowNIVFolders(view);
    }

    /**
     * Releases resources held by this component.  Default implementation
     * does nothing.
     */
    public void dispose()
    {
    }

    /**
     * Saves user settings corresponding to the component.
     * For example, we'll save the last filters
     * used in each assigned filter.
     */
    public void saveUserSettings()
    {
        try
        {
            // The shared default options are reloaded if needed before any values are set on them.
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
            wso.reloadIfNeeded();

            ItemsPane [] components = getAllTypeViewers();

            // Options are written only if at least one pane has both a type and a current filter.
            // Each filter is stored under a per-view, per-type key as its integer ID in decimal
            // text.
            boolean save = false;
            for ( int i=0; i<components.length; i++ )
            {
                ItemsPane pane = components[i];
                Type type = pane.getItemType();
                Filter filter = pane.getCurrentFilter();
                if ( type != null && filter != null )
                {
                    String key = ExtraPersonalOptions.getLastFilterKey(
                        m_view, type, pane instanceof VCMItemsPane );

                    wso.setOption( key, Integer.toString(filter.getID()) );
                    save = true;
                }
            }

            // Saved once after the loop. If anything throws earlier, nothing is saved.
            if ( save )
                wso.save();
        }
        catch ( Throwable e )
        {
            m_logger.error( "problem saving last filter: ", e );
        }
    }

    /**
     * Gets the selected table pane.  Returns null if the active tab
     * is not a ComponentPane.
     */
    public ItemsPane getSelectedTypeViewer()
    {
        return null;
    }

    /**
     * Gets the selected item viewer.
     */
    public ItemContainer getCurrentItemViewer()
    {
        return getSelectedTypeViewer();
    }

    /**
     * Return all individual type viewers we manage.  This has to be overriden
     * by subclasses.
     */
    public ItemsPane [] getAllTypeViewers()
    {
        // An empty array, so with no override every listener, setter and lookup loop here does
        // nothing and type lookups return null.
        return new ItemsPane[0];
    }

    /**
     * Return the type pane displaying the specified type, or null if none.
     */
    public ItemsPane getComponentForType( Type type )
    {
        // A null type gives null without walking the panes.
        if ( type != null )
        {
            for ( ItemsPane ip : getAllTypeViewers() )
            {
                if ( type.equals(ip.getType()) )
                    return ip;
            }
        }

        return null;
    }

    /**
     * Gets the tool items for the frame for this component.
     * Default implementation returns null.
     */
    public ToolItems getToolItems()
    {
        return null;
    }

    /**
     * Returns the currently selected folder.
     */
    public com.cylavan.Folder getCurrentFolder() { return null; }

    /**
     * Return the root folder of the view managed by this component.
     * This should work for all implementations of SourceFrame.
     */
    public com.cylavan.Folder getRootFolder()
    {
        // null until a view has been set.
        return m_view != null ? m_view.getRootFolder() : null;
    }

    /**
     * This implementation of fullRefresh() simply calls componentRefresh().
     * Derived classes override this method to perform certain operations
     * before the component is refreshed.
    **/
    public void fullRefresh(boolean scrollToItem) {
        // A full refresh means componentOnly false and collapse false; the
        // componentRefresh(boolean) overloads below always pass componentOnly true.
        componentRefresh(false, false, scrollToItem);
    }

    public void folderComponentRefresh()
    {
    }

    protected void advanceStatus(String text)
    {
        if (m_statusControl != null)
            m_statusControl.next( text );
    }

    protected boolean m_isRefreshing = false;
    boolean m_refreshCompleted;

    public boolean isRefreshing()
    {
        return m_isRefreshing;
    }

    public void setRefreshing(boolean isRefreshing)
    {
        m_isRefreshing = isRefreshing;
    }

    public synchronized boolean getRefreshCompleted()
    {
        return m_refreshCompleted;
    }

    protected synchronized void setRefreshCompleted(boolean refreshCompleted)
    {
        m_refreshCompleted = refreshCompleted;
    }

    /**
     * Default implementation updates current tab pane.
    **/
    public void componentRefresh(boolean collapse)
    {
        componentRefresh(collapse, true, true);
    }

    public void componentRefresh(boolean collapse, boolean scrollToItem)
    {
        componentRefresh(collapse, true, scrollToItem);
    }

    public void componentRefresh(boolean collapse, boolean componentOnly, boolean scrollToItem)
    {
        // The previous refreshing flag is saved here and restored in the finally block, not reset
        // to false. A refresh nested inside another refresh therefore leaves the outer one still
        // marked as refreshing.
        boolean oldRefresh = m_isRefreshing;
        try
        {
            ItemPropertyIcons.folderStates.clear();
            CylaVanFrame frame = CylaVanFrame.findFrame(this);
            if(frame != null)
               frame.m_autoRefreshProperties.clear();

            // Cleared before any work and set to true only at the end of the try block. If any
            // step throws, getRefreshCompleted stays false.
            setRefreshCompleted(false);

            // Only a full refresh (componentOnly false) reloads server types, filters, project and
            // view. These reloads need a non-null view. Type refresh is skipped while the server
            // is disconnected.
            if(!componentOnly)
            {
                // refresh the types since we are being reconnected
                Server server = getView().getServer();
                if(server.isConnected())
                    server.getTypes().refresh();
            }

            m_isRefreshing = true;
            long start = System.currentTimeMillis();

            ItemsPane itemComp = getSelectedTypeViewer();
            // Falls back to getCurrentItemViewer only when no type viewer is selected. By default
            // that method returns the same thing, so the fallback matters only when a subclass
            // overrides it.
            if ( itemComp == null )
            {
                ItemContainer ic = getCurrentItemViewer();
                if ( ic instanceof ItemsPane )
                    itemComp = (ItemsPane)ic;
            }

            if ( itemComp != null )
            {
                if ( !componentOnly )
                {
                    // refresh filters for current type
                    itemComp.refreshFiltersList( false, true );

                    // refresh the project in case there are new views
                    // or view names where changed.
                    getView().getProject().refresh();

                    // refresh the view so that details and other ui updates will
                    // reflect properly.
                    getView().refresh();
                }

                // Folder panes go to folderComponentRefresh, which does nothing by default,
                // instead of the pane's own componentRefresh.
                if ( SDKTypeUtils.isFolder( itemComp.getType()) )
                    folderComponentRefresh();
                else
                    itemComp.componentRefresh( collapse, scrollToItem );
            }

            long finish = System.currentTimeMillis();
            // Logs the elapsed wall-clock time of the refresh in milliseconds.
            m_logger.debug( "Component Refresh took ", new Long(finish-start).toString(), "ms", null );

            //
            // Mark the refresh as completed.
            //
            setRefreshCompleted(true);
        }
        finally
        {
            m_isRefreshing = oldRefresh;
        }
    }

    public void run( Runnable runnable )
    {
        UIUtil.runIfPossible( this, runnable );
    }

    public com.cylavan.Item getActiveProcessItem()
    {
        return ProcessItem.getProcessItem( getView() );
    }

    /**
     * Gets the current view type for the pane of the specified type.
     * @param type the type of the component part of this view
     */
   public int getComponentViewType( Type type )
    {
        ItemsPane comp = getComponentForType( type );
        if ( comp != null )
        {
            return comp.getViewType();
        }
        // 0 is returned when no pane shows the given type.
        return 0;
    }

    /**
     * Sets the view type for the pane of the specified type.
     * @param type the type of the component part of this view
     * @param viewType the desired view type
     */
   public void setComponentViewType(Type type, int viewType)
    {
        ItemsPane comp = getComponentForType( type );
        // The view type is switched only when the pane is not already showing it and reports it
        // can show it.
        if ( comp != null && !comp.isShowingViewType(viewType)
            && comp.canShowViewType(viewType) )
        {
            comp.showViewType( viewType );
        }
    }

    /**
     * Select the component tab corresponding to the specified type.
     * This should be called by classes other than this to ensure
     * that tabs are never different from list pulldown entries.
     */
   public void selectComponentTab(Type type)
    {
        // This default implementation does nothing.
    }

    /**
     * get the selected components type. returns null if there is no selection.
     */
    public ViewMember.Type getSelectedComponent()
    {
        ItemsPane comp = getSelectedTypeViewer();
        // The selected pane's type is cast to ViewMember.Type, so any pane returned here must hold
        // such a type.
        return comp == null ? null : (ViewMember.Type)comp.getType();
    }

    /**
     * sets the full scope z-order for the component specified by
     * type.
     */
    public void setFullScope(Type type, boolean fullScope)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null)
        {
            comp.setFullScope(fullScope);
        }
    }

    /**
     * gets the full scope z-order for the component specified by
     * type.
     */
    public boolean getFullScope(Type type)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null)
        {
            return comp.isFullScope();
        }
        return false;
    }

    /**
     * Get an instance of the embedded editor context for this desktop.
     */
    public EmbeddedEditorContext getEmbeddedEditor()
    {
        return m_embeddedEditor;
    }

    /**
     * Set the embedded editor context associated with this desktop.
     */
    protected void setEmbeddedEditor( EmbeddedEditorContext embeddedEditorContext )
    {
        m_embeddedEditor = embeddedEditorContext;
    }


    public void setCurrentFolder( com.cylavan.Folder folder ) { }


    /**
     * selects the details pane specified.
     * The method is robust, so ID which is unknown or when no details pane is available this
     * call will be ignored
     */
    public void setSelectedDetailsPane( String pane )
    {
    }

    /**
     * returns the details panes  id that is associated with the current selected item.
     */
    public String getSelectedDetailsPane()
    {
        return null;
    }

    /**
     * Refresh the details pane to show the details of the currently
     * selected node.
     *
     */
    public void refreshDetailsPane()
    {
        // this is overridden in subclasses
    }

    /**
     * Refresh the given details pane to show the details of
     * the currently selected node.
     */
    public void refreshDetailsPane(String tabID)
    {
        // this is overridden in subclasses
    }

    /**
     * selects the items denoted by ViewMembers in the SDK.
     * Only items that are members of the current View will be selected.
     */
    public void selectItems(IViewMembers items)
    {
        _selectItems(items, false);
    }

    /**
     * Adds the items denoted by ViewMembers in the SDK to the selected
     * set of items.  Only items that are members of the current View
     * will be added to this set.
     */
    public void addSelectedItems(IViewMembers items)
    {
        _selectItems(items, true);
    }

    /**
     * Given an IViewMembers list, returns a HashMap of Type keys
     * that map to IViewMembers objects containing only
     * items of that type.
     *
     * @param items The IViewMembers object to be split.  Any item whose
     * view does not match the view managed by this view component will be
     * discarded.
     */
    public HashMap<Type,ViewMemberList> splitItems( IViewMembers items )
    {
        // Returns null, not an empty map, when items is null or empty. Items from other views are
        // dropped, so the result can be an empty map. For example, two files and one change
        // request from this view plus one item from another view give two entries, with lists of
        // size 2 and 1.
        HashMap<Type,ViewMemberList> split = null;
        if ( items != null )
        {
            int len = items.size();
            if ( len > 0 )
            {
                View view = getView();
                split = new HashMap<Type,ViewMemberList>();
                for ( int i=0; i<len; i++ )
                {
                    ViewMember item = items.getAt(i);
                    if ( item.getView().isEqualTo(view) )
                    {
                        Type type = item.getType();
                        ViewMemberList v = split.get( type );
                        if ( v == null )
                        {
                            v = new ViewMemberList();
                            split.put( type, v );
                        }
                        v.add( item );
                    }
                }
            }
        }
        return split;
    }


    /**
     * Internal implementation of selection/adding selected items
     * @param items the items
     * @param add true if being added to selected items,
     * false if replacing selected items.
     */
    private void _selectItems(IViewMembers items, boolean add)
    {
        HashMap<Type,ViewMemberList> split = splitItems( items );
        if ( split != null )
        {
            // HashMap iteration order is unspecified, so panes are updated in no fixed type order.
            // Types with no pane are skipped silently.
            for ( Map.Entry<Type,ViewMemberList> entry : split.entrySet() )
            {
                Type type = entry.getKey();
                ItemsPane comp = getItemList( type );
                if ( comp != null )
                {
                    ViewMemberList list = entry.getValue();
                    if ( add )
                    {
                        comp.addSelectionByItems( list );
                    }
                    else
                    {
                        comp.setSelectedItems( list );
                    }
                }
            }
        }
    }


    /**
     * returns the selected items denoted by ViewMembers in the SDK.
     */
    public IViewMembers getSelectedItems(Type type)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null )
        {
            ItemListSelectionModel model = comp.getSelectionModel();
            if ( model != null )
            {
                IViewMembers sel = model.getSelection();
                if ( sel != null )
                {
                	// The caller gets a new ViewMemberList marked read-only, so it cannot be used
                	// to modify the selection list it was built from.
                	ViewMemberList list = new ViewMemberList( sel );
                	list.setReadOnly();
                    return list;
                }
            }
        }

        return null;
    }

    /**
     * gets the current filter. Returns null if there is no filter.
     */
    public Filter getCurrentFilter(Type type)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null)
        {
            return comp.getCurrentFilter();
        }
        return null;
    }

    /**
     * selects the filter given as argument.
     */
    public void setCurrentFilter(Type type, Filter filter)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null )
            comp.setFilter(filter);
    }

    /**
     * selects the filter that contains all the items.
     * @return true if Filter all was found, otherwise false.
     */
    public boolean showAllItems(Type type)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null)
        {
            return comp.showAllItems();
        }
        return false;
    }

    /**
     * gets the current query. Returns null if there is no query.
     */
    public Query getCurrentQuery(Type type)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null)
        {
            return comp.getCurrentQuery();
        }
        return null;
    }

    /**
     * selects the query given as argument.
     */
    public void setCurrentQuery(Type type, Query query)
    {
        ItemsPane comp = getItemList( type );
        if ( comp != null )
            comp.setQuery(query);
    }

    /**
     * return the ItemList for the component specified by the type
     */
    protected ItemsPane getItemList( Type t )
    {
        // t must not be null, because it is dereferenced directly. getComponentForType is the
        // null-tolerant lookup.
        for ( ItemsPane comp : getAllTypeViewers() )
        {
            if ( t.equals(comp.getType()) )
                return comp;
        }
        return null;
    }

    /**
     * Notidifies the desktop about an active view change event.
     * In the multi-view, it is notified when the view is switched.
     */

    protected void fireActiveViewChanged()
    {
        // For-each over the Vector uses a fail-fast iterator. A listener that adds or removes
        // desktop listeners during this notification causes a ConcurrentModificationException.
        for (DesktopOperationListener l : m_desktopListeners)
            l.activeViewChanged();
    }

    /**
     * Notidifies the desktop about an active type change event.
     * In the multi-view, it is notified when the type is switched.
     */

    protected void fireActiveTypeChanged()
    {
        for (DesktopOperationListener l : m_desktopListeners)
            l.activeTypeChanged();
    }

}
