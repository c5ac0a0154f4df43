/*
 * Keeps the workspace current with a background thread that runs one of three refresh schemes:
 * timed auto refresh, MPX-driven instant refresh, or manual, where the thread only waits. The
 * constructor reads the client options, adds a task listener that refreshes after each task, and
 * starts the thread. changeRefreshType and the per-server MPX listeners set m_autoEnabled and
 * m_mpxEnabled, then call resetRefreshThread, which sets m_reset and notifies the shared m_sync
 * monitor so the thread drops its current wait and re-evaluates. In instant mode the thread polls
 * isRefreshRequired through runTask until a change appears, then counts down in min-sized slices
 * of the max time before refreshing through runTask.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.util.ObjectSet;
import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Type;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.MPXStatusEvent;
import com.cylavan.events.MPXStatusListener;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Handles automatic and instant refresh of the workspace.
 */
public class AutoRefresh
{
    /**
     * Name of the property that getPopulateProps looks up for File types, alongside the other
     * fixed file property names.
     */
    private static String FILE_TYPE = "Type";

    /**
     * Option defaults as strings: 60 and 30 seconds are the instant-refresh max and min, 10
     * minutes is the auto interval, and "1"/"0" are how the option store encodes on and off.
     */
    private String WS_OPTION_VALUE_60 = "60";
    private String WS_OPTION_VALUE_30 = "30";
    private String WS_OPTION_VALUE_10 = "10";
    private String WS_OPTION_TRUE = "1";
    private String WS_OPTION_FALSE = "0";

    /**
     * Option values as last read by getOptionValues; m_autoVal, m_min and m_max are held in
     * milliseconds.
     */
    private boolean m_optionAuto;
    private int m_autoVal;
    private boolean m_optionMPX;
    private int m_min;
    private int m_max;
    /**
     * Effective scheme as chosen by changeRefreshType or the MPX listeners; at most one is true,
     * and both false means manual refresh, where the thread just waits for a reset.
     */
    protected boolean m_autoEnabled;
    protected boolean m_mpxEnabled;

    /**
     * Set by isRefreshRequired when the shown type changed, passed to executeRefresh as the full
     * item refresh request, and cleared right after.
     */
    private boolean m_doComponentRefresh;

    /**
     * Monitor for every wait and wake-up of the refresh thread; resetRefreshThread notifies it.
     */
    private Object m_sync;
    /**
     * Set by resetRefreshThread so the thread abandons its current wait and re-evaluates the
     * scheme; the thread clears it when it sees it.
     */
    private boolean m_reset;
    /**
     * View whose server's MPX events count; only changeRefreshType sets it, and only when it picks
     * instant refresh. It stays set after an offline event, so a later online event can switch
     * back.
     */
    private View m_registeredView;

    /**
     * Maps each Server to the listener registered on it, so no server gets a second listener from
     * this class.
     */
    private ObjectMap m_status;
    /**
     * True while the thread must first detect a change through isRefreshRequired before starting
     * the instant-refresh countdown.
     */
    private boolean m_doFirstMPXRefresh;

    protected AutoRefreshContext m_context;
    private Thread m_refreshThread;
    /**
     * Volatile so the refresh thread sees the flag that shutdown sets.
     */
    private volatile boolean m_shutdown;
    
    public AutoRefresh(AutoRefreshContext context)
    {
        m_context = context;
        
        m_min = 0;
        m_max = 0;
        m_autoVal = 0;

        m_autoEnabled = false;
        m_mpxEnabled = false;
        m_doComponentRefresh = false;
        m_reset = false;

        m_registeredView = null;

        m_sync = new Object();

        m_status = new ObjectMap();

        // Options are read before the thread starts; both schemes start off, so the thread first
        // sits in the manual wait until changeRefreshType resets it.
        getOptionValues();

        // add a TaskListener to the task runner so that after each task the
        // view is refreshed.
        context.addTaskListener(new TaskListener()
        {
            public void taskStarted()
            {
            }

            public void taskCompleted()
            {
                // After any task finishes, refresh using the pending component flag, then clear it
                // so only one refresh asks for a full item refresh.
                m_context.executeRefresh(m_doComponentRefresh);
                m_doComponentRefresh = false;
            }
        });

        startRefreshThread();
    }

    public boolean getWorkspaceAutoRefreshOption()
    {
        return m_optionAuto;
    }

    public int getWorkspaceAutoRefreshInterval()
    {
        return m_autoVal;
    }

    public boolean getMPXEnabledOption()
    {
        return m_optionMPX;
    }

    /**
     * Return a readable string describing the current refresh scheme.
     * @return A descriptive string.
     */
    public String getRefreshType()
    {
        // Instant refresh is tested first; changeRefreshType and the listeners never leave both
        // flags on.
        if(m_mpxEnabled)
        {
            return Res.getString(Res.STATUS_BAR_INSTANT);
        }

        if (m_autoEnabled)
        {
            return Res.getString(Res.STATUS_BAR_AUTO);
        }
        else
        {
            return Res.getString(Res.STATUS_BAR_MANUAL);
        }
    }

    public synchronized void changeRefreshType(View view)
    {
        if(view == null)
        {
            view = m_context.getCurrentView();
        }

        // Cleared first so MPX events for the previous view's server are ignored while the scheme
        // is chosen again.
        m_registeredView = null;

        // With no view, or with a merge preview, neither timed nor instant refresh applies.
        if(view == null || view instanceof MergePreview)
        {
            m_autoEnabled = false;
            m_mpxEnabled = false;
        }
        else
        {
            Server s = view.getServer();

            // The listener is registered whatever the MPX option, but only once per server.
            registerMPXServerListener(s);

            if(m_optionMPX)
            {
                // MPX is enabled via the CylaVan client options, what's the status?
                if(s.isMPXEnabled() && s.isMPXResponding())
                {
                    // server is MPX enabled and is currently listening socket, we'll use MPX
                    m_registeredView = view;
                    m_mpxEnabled = true;
                    m_autoEnabled = false;
                }
                else
                {
                    m_mpxEnabled = false;
                    // Falls back to timed refresh if the auto option is on, otherwise to manual.
                    m_autoEnabled = m_optionAuto;
                }
            }
            else
            {
                m_mpxEnabled = false;
                m_autoEnabled = m_optionAuto;
            }
        }

        // Wakes the thread so the new scheme takes effect at once rather than after its current
        // wait.
        resetRefreshThread();
        m_context.updateStatusBar();
    }

    public synchronized void resetCounters()
    {
        // Rereads the options and then chooses the scheme again for the current view.
        getOptionValues();
        changeRefreshType(null);
    }

    public synchronized void shutdown()
    {
        m_shutdown = true;
        // The interrupt ends the thread's current wait; the loop exits when it next checks
        // m_shutdown.
        m_refreshThread.interrupt();
    }

    public void registerMPXServerListener(Server s)
    {
        if(s == null)
        {
            return;
        }

        // Later calls for a server that already has a listener do nothing.
        if(m_status.get(s) == null)
        {
            MPXStatusListener l = new MPXStatusListener()
            {
                public void online(MPXStatusEvent event)
                {
                    // Only events for the registered view's server count, compared by identity,
                    // and only while the MPX option is on.
                    if( m_registeredView != null &&
                        event.getServer() == m_registeredView.getServer() &&
                        m_optionMPX )
                    {
                        m_mpxEnabled = true;
                        m_autoEnabled = false;
                        resetRefreshThread();
                        m_context.updateStatusBar();
                    }
                }

                public void offline(MPXStatusEvent event)
                {
                    // When the registered server goes offline during instant refresh, fall back to
                    // whatever the auto option says.
                    if( m_registeredView != null &&
                        event.getServer() == m_registeredView.getServer() &&
                        m_mpxEnabled)
                    {
                        m_mpxEnabled = false;
                        m_autoEnabled = m_optionAuto;
                        resetRefreshThread();
                        m_context.updateStatusBar();
                    }
                }

                public void enabled(MPXStatusEvent e)
                {
                }

                public void disabled(MPXStatusEvent e)
                {
                }

                public void exception(MPXStatusEvent e)
                {
                }
            };

            s.addMPXStatusListener(l);
            m_status.put(s, l);
        }
    }

    public void removeMPXServerListener(Server s)
    {
        if(s == null)
        {
            return;
        }

        Object l = m_status.get(s);

        if(l != null)
        {
            // Removes the listener from both the server and the map, so a later register call adds
            // a fresh one.
            s.removeMPXStatusListener((MPXStatusListener)l);
            m_status.remove(s);
        }
    }

    protected Type[] getComponentTypes(Server s)
    {
        final TypeCollection types = s.getTypes();
        final ObjectList typeList = new ObjectList();

        for(int i = 0; i < types.size(); i++)
        {
            Type t = (Type)types.get(i);
            // Keeps folder types and component types other than audit types, in server order.
            if (SDKTypeUtils.isFolder(t) || (t.isComponentType() && !((Object) t instanceof Audit.Type)))
            {
                typeList.add(t);
            }
        }

        // include change packages when the server supports them
        Type type = null;

        // Any failure while reading the change package type is taken to mean the server lacks it,
        // so it is left out; otherwise it is appended last.
        try
        {
            type = s.getTypes().CHANGE_PACKAGE;
        }
        catch (Throwable t)
        {
            // not supported, so do nothing.
        }

        if (type != null)
        {
            typeList.add(type);
        }

        final Type[] components = new Type[typeList.size()];
        typeList.toArray(components);
        return components;
    }

    private void getOptionValues()
    {
        // Defaults for missing options: a 10-minute auto interval and 30 and 60 seconds for the
        // instant-refresh min and max.
        int autoVal = 600000;
        int min = 30000;
        int max = 60000;
        boolean enabled = false;
        boolean mpxEnabled = false;

        try
        {
            CylaVanClientOptions options = CylaVanClientOptions.getDefault();
            options.reloadIfNeeded();

            String refresh = options.getOption("Workspace::Auto Refresh", WS_OPTION_FALSE).trim();
            String val = options.getOption("Workspace::Refresh Time", WS_OPTION_VALUE_10).trim();
            enabled = refresh.equals(WS_OPTION_TRUE);
            // For example, a Refresh Time of "5" gives 5 * 60000 = 300000 ms.
            autoVal = Integer.parseInt(val);
            autoVal *= 60000; // 1000*60 converts minutes to milliseconds

            String mpxon = options.getOption("Workspace::Falcon", WS_OPTION_TRUE).trim();
            String mpxrefresh = options.getOption("Workspace::Instant Refresh", WS_OPTION_TRUE).trim();
            String mpxmin = options.getOption("Workspace::Instant Refresh Min Time", WS_OPTION_VALUE_30).trim();
            String mpxmax = options.getOption("Workspace::Instant Refresh Max Time", WS_OPTION_VALUE_60).trim();

            // Instant refresh needs both options on.
            mpxEnabled = mpxon.equals(WS_OPTION_TRUE) && mpxrefresh.equals(WS_OPTION_TRUE);
            min = Integer.parseInt(mpxmin);
            min *= 1000; // seconds to milliseconds
            max = Integer.parseInt(mpxmax);
            max *= 1000; // seconds to milliseconds
        }
        catch(Exception e)
        {
            // A bad value, such as a non-numeric time, turns both schemes off; numbers parsed
            // before the failure are kept and the rest stay at their defaults.
            enabled = false;
            mpxEnabled = false;
        }

        // All fields are assigned together after the try, so a failure never leaves them half
        // updated.
        m_optionAuto = enabled;
        m_autoVal = autoVal;
        m_optionMPX = mpxEnabled;
        m_min = min;
        m_max = max;
    }

    private void startRefreshThread()
    {
        Runnable refreshTask = new Runnable()
        {
            public void run()
            {
                try
                {
                    int wait;
                    int maxwait = 0;
                    boolean queue;
                    // Start in the detection phase for instant refresh.
                    m_doFirstMPXRefresh = true;

                    while(!m_shutdown)
                    {
                        boolean doRefresh = false;
                        queue = false;

                        // While a queued refresh is pending, only poll every 100 ms and start
                        // nothing new.
                        if(m_context.isRefreshQueued())
                        {
                            try
                            {
                                synchronized(m_sync)
                                {
                                    m_sync.wait(100);
                                }
                            }
                            catch(InterruptedException e)
                            {
                                someError(e);
                            }
                        }
                        else if(m_autoEnabled)
                        {
                            // this is a blocking call, thread will be waiting for specified timeout
                            try
                            {
                                synchronized(m_sync)
                                {
                                    // Times out after the auto interval unless resetRefreshThread
                                    // notifies earlier.
                                    m_sync.wait(m_autoVal);
                                }
                            }
                            catch(InterruptedException e)
                            {
                                someError(e);
                            }

                            // A reset means the scheme changed, so re-evaluate instead of
                            // refreshing.
                            if(m_reset)
                            {
                                m_reset = false;
                                continue;
                            }

                            doRefresh = true;
                            // Timed refreshes may be queued if a task is running.
                            queue = true;
                        }
                        else if(m_mpxEnabled)
                        {
                            // Detection phase: nothing counts down until isRefreshRequired reports
                            // a change for the shown type.
                            if(m_doFirstMPXRefresh)
                            {
                                final boolean[] refreshRequired = new boolean[1];
                                boolean resetting;

                                try
                                {
                                    synchronized(m_sync)
                                    {
                                        resetting = false;
                                        refreshRequired[0] = false;

                                        while(!refreshRequired[0] && !resetting)
                                        {
                                            // The check runs as a task, and its result is read
                                            // after waiting up to a second. The loop ends when
                                            // a change is found or a reset is seen. A reset seen meanwhile
                                            // restarts the outer loop instead of starting the
                                            // countdown.
                                            m_context.runTask(new Runnable()
                                            {
                                                public void run()
                                                {
                                                    // Runs inside the task runner; this thread reads the
                                                    // result after its wait, and each pass schedules a
                                                    // new check whether or not the last one finished.
                                                    refreshRequired[0] = isRefreshRequired();
                                                }
                                            });

                                            m_sync.wait(1000);

                                            if(m_reset)
                                            {
                                                m_reset = false;
                                                resetting = true;
                                            }
                                        }

                                        if(resetting)
                                        {
                                            continue;
                                        }

                                        // A change was found, so leave detection and give the
                                        // countdown the full max time.
                                        m_doFirstMPXRefresh = false;
                                        maxwait = m_max;
                                    }
                                }
                                catch(InterruptedException e)
                                {
                                    someError(e);
                                }
                            }

                            // Counts down in min-sized slices of maxwait. With min 30000 and max
                            // 60000, the first pass waits 30000 with queue false. If that refresh
                            // is skipped because a task is running, the next pass waits the
                            // remaining 30000 with queue true.
                            if(m_min >= maxwait)
                            {
                                wait = maxwait;
                                queue = true;
                            }
                            else
                            {
                                maxwait -= m_min;
                                wait = m_min;
                            }

                            try
                            {
                                synchronized(m_sync)
                                {
                                    m_sync.wait(wait);
                                }
                            }
                            catch(InterruptedException e)
                            {
                                someError(e);
                            }

                            // A reset during the countdown sends the next pass back to detection.
                            if(m_reset)
                            {
                                m_reset = false;
                                m_doFirstMPXRefresh = true;
                                continue;
                            }

                            doRefresh = true;
                        }
                        else
                        {
                            try
                            {
                                synchronized(m_sync)
                                {
                                    // Manual mode: there is no timeout, and the loop ignores
                                    // wake-ups that come without a reset.
                                    while(!m_reset)
                                    {
                                        m_sync.wait();
                                    }
                                    m_reset = false;
                                }
                            }
                            catch(InterruptedException e)
                            {
                                someError(e);
                            }
                        }

                        if(doRefresh)
                        {
                            // See if we need to queue this refresh.
                            final boolean queuable = queue;
                            final boolean[] completed = new boolean[1];
                            completed[0] = false;
                            m_context.runTask(new Runnable()
                            {
                                public void run()
                                {
                                    // Refresh only when the runner is idle; after a refresh or a
                                    // queued one, the next MPX cycle starts from detection again.
                                    if (!m_context.isRunningTask())
                                    {
                                        m_context.executeRefresh(m_doComponentRefresh);
                                        m_doComponentRefresh = false;
                                        m_doFirstMPXRefresh = true;
                                    }
                                    else if (queuable)
                                    {
                                        // Queues only when allowed; a skipped, unqueued refresh
                                        // leaves m_doFirstMPXRefresh false, so the countdown goes
                                        // on with what is left of maxwait.
                                        m_context.queueRefresh();
                                        m_doFirstMPXRefresh = true;
                                    }
                                    completed[0] = true;
                                }
                            });

                            // Now block this thread until refresh completed so the
                            // MPX timeout counters start after the refresh is done.
                            try
                            {
                                synchronized(m_sync)
                                {
                                    while(!completed[0])
                                    {
                                        // Polled every 100 ms because the task sets the flag
                                        // without notifying m_sync.
                                        m_sync.wait(100);
                                    }
                                }
                            }
                            catch(InterruptedException e)
                            {
                                someError(e);
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    // An exception that escapes the loop ends run, and with it the thread.
                    someError(e);
                }
            }
        };

        m_refreshThread = new Thread(refreshTask,"CylaVan Auto Refresh");
        m_refreshThread.start();
    }

    private static void someError(Exception e)
    {
    }

    private synchronized void resetRefreshThread()
    {
        // The flag is set before the notify so the woken thread sees it; the refresh thread is the
        // one waiting on m_sync.
        m_reset = true;
        synchronized(m_sync)
        {
            m_sync.notify();
        }
    }

    protected boolean isRefreshRequired()
    {
        // Only meaningful in instant mode, where m_registeredView is set.
        if(m_registeredView == null)
        {
            return false;
        }

        // view has changed, don't bother, it will handle it when thread is reset
        if(m_registeredView != m_context.getCurrentView())
        {
            return false;
        }

        Server s = m_registeredView.getServer();
        Project p = m_registeredView.getProject();
        // Any project, view, folder or type-list change needs a refresh, whichever type is shown.
        if (p.isRefreshRequired() || m_registeredView.isRefreshRequired() || m_registeredView.isRefreshFoldersRequired() || s.getTypes().isRefreshRequired() )
        {
            return true;
        }

        final Type currentType = m_context.getCurrentType();
        final Type[] types = getComponentTypes(s);
        for(int i = 0; i < types.length; i++)
        {
            // A change in the shown type asks for a full component refresh and returns at once.
            // Changes in other types are only recorded as deferred, so they alone never trigger a
            // refresh.
            if(types[i].isRefreshFiltersAndQueriesRequired()  || isRefreshItemsRequired(types[i]))
            {
                if(currentType != null && types[i].getName().equals(currentType.getName()))
                {
                    m_doComponentRefresh = true;
                    return true;
                }

                m_context.setDeferredRefresh(types[i]);

                // don't return until done registering, we're filling up a deferred refresh cache so other panels will be fast
            }
        }

        return false;
    }

    private boolean isRefreshItemsRequired(final Type type)
    {
        ViewMemberCollection members = null;
        // Change packages are checked through the view member cache, using the same properties a
        // populate would load.
        if (type instanceof ChangePackage.Type)
        {
            members = m_context.getCurrentView().getViewMembers((ViewMember.Type) type);
            if (members != null)
            {
                final PropertyCollection propnames = getPopulateProps(type);
                return members.getCache().isRefreshRequired(propnames);
            }
            return false;
        }
        else
        {
            // Other types are checked in the folder the context shows for them; with no folder the
            // answer is false.
            Folder selected = m_context.getFolderForType(type);
            if(selected != null)
            {
                // -1 includes all sub-folders, 0 only the folder itself
                int depth = m_context.isFullScopeForType(type) ? -1 : 0;
                return selected.isRefreshItemsRequired((Item.Type)type, getPopulateProps(type), depth);
            }
        }

        return false;
    }

    private PropertyCollection getPopulateProps(Type type)
    {
        // A set already cached for the type is returned as is; otherwise it is built and cached
        // below.
        PropertyCollection cached = m_context.getProperties(type);
        if(cached != null)
        {
            return cached;
        }

        Filter filter = m_context.getFilterForType(type);
        Query query = m_context.getQueryForType(type);
        // A set, so a property named by several sources is added once.
        ObjectSet props = new ObjectSet();

        if (type.getProperties().find("ReadStatus") !=  null) props.add(type.getProperties().find("ReadStatus"));
        // Files always load these fixed properties in addition to any from the query or filter.
        if(type instanceof File.Type)
        {
            props.add(type.getProperties().find("Charset"));
            props.add(type.getProperties().find("RootObjectID"));
            props.add(type.getProperties().find("ContentVersion"));
            props.add(type.getProperties().find("ID"));
            props.add(type.getProperties().find("RevisionNumber"));
            props.add(type.getProperties().find("DotNotation"));
            props.add(type.getProperties().find("Name"));
            props.add(type.getProperties().find(FILE_TYPE));
        }

        if(query != null)
        {
            Property[] properties = (Property[])query.getProperties().toArray(new Property[0]);
            props.addAll(properties);
        }

        if (filter != null)
        {
            // Filter columns and groupings add the properties they show or group by, looked up on
            // this type by ID.
            Filter.Column[] columns = filter.getColumns();
            if (columns != null)
            {
                for(int i = 0; i < columns.length; i++)
                {
                    props.add(type.getProperties().find(columns[i].getProperty().getID()));
                }
            }

            Filter.Grouping[] groupings = filter.getGroupings();
            if (groupings != null)
            {
                for(int i = 0; i < groupings.length; i++)
                {
                    props.add(type.getProperties().find(groupings[i].getProperty().getID()));
                }
            }
        }

        Property[] allprops = new Property[props.size()];
        ObjectIterator iter = props.keys();
        int cnt = 0;
        while(iter.hasNext())
        {
            Property p = (Property) iter.next();
            allprops[cnt++] = p;
        }

        // Dependencies are pulled in first, then client-calculated properties are dropped from the
        // result.
        Property[] deps = (Property[])Property.resolveAllDependencies(new PropertyCollection(allprops)).toArray(new Property[0]);
        PropertyCollection result = new PropertyCollection();
        for(int i = 0; i < deps.length; i++)
        {
            Property p = deps[i];
            if (!p.isClientCalculated())
            {
                result.add(p);
            }
        }

        //set result to property cache so no further IO required
        m_context.setProperties(type, result);
        return result;
    }
}
