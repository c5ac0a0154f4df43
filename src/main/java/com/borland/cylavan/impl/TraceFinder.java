package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ViewSession;
import com.borland.cylavan.impl._private_.url.URIMapper;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;

import java.io.IOException;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
  * Finds the Traces linked to a ViewMember or a URL by querying every
  * trace-capable server of an Application, one thread per server and query.
  * <p>Progress and errors are reported to the registered {@link Listener}s.
  **/
public final class TraceFinder {

    private boolean executionFlag = false;

    private Application m_app = null;

    /**
     * <tt>m_listeners</tt> notified of progress and errors.
     */
    private Vector m_listeners = new Vector();

    /**
     * First exception reported by a query thread when no listener is registered.
     */
    private Throwable exception = null;

    /**
     * The servers that will be searched for traces.
     */
    private Server[] m_servers;

    /**
     * Number of servers in the Application.
     */
    private int m_num_servers = 0;
    /**
     * Collection of property set.
     * This is a map of servers to a map of property IDs to properties.
     * key = server. value = map.
     */
    private Hashtable m_PIDsToProperties = null;

    /**
     * <tt>m_iscancelled</tt> used to transmit cancellation of all 
     * QueryLinkValues threads.
     */
    private boolean m_iscancelled = false;

    /**
     * Total units of work of the current search.
     */
    private int m_num_units_total = 0;

    /**
     * Names of the trace properties requested by default.
     */
    private String[] tracePropertyNames;

    /**
     * Representation of the properties identified by <tt>tracePropertyNames</tt>.
     */
    private Property[] traceProperties;

    /**
     * Traces of all servers.
     */
    private TraceCollection m_totalResults = new TraceCollection();

    private ServerCollection serversSearched = new ServerCollection();

    private static final String ALM_HEADER = "alm";

    private static final String SLASH_SLASH = "://";

    private static final String CYLAVAN_HEADER = "cylavan";

    private static final String SCHEME = "cylavan";

    private static final String BANG = "!";

    private Object obj = new Object();

    TraceFinder(Application app) {
        m_app = app;
        // The servers are fixed here, so a server added to the Application later is not searched
        // by this instance.
        this.m_servers = getUniqueServerObjects(m_app);
    }

    /**
     * Adds a listener to this <tt>TraceFinder</tt>.
     */
    public void addListener(Listener l) {
        synchronized (m_listeners) {
            // A listener that is already registered is not added a second time.
            if (!m_listeners.contains(l)) m_listeners.addElement(l);
        }
    }

    /**
     * removes a listener from this <tt>TraceFinder</tt>.
     */
    public void removeListener(Listener l) {
        synchronized (m_listeners) {
            m_listeners.removeElement(l);
        }
    }

    /**
     * Cancels all running queries against all views in this <tt>TraceFinder</tt>'s
     * Application.
     */
    public void cancel() {
        // Only one cancel takes effect per running search: it is a no-op when nothing runs or a
        // cancel is already pending, and otherwise blocks the caller until executeTraceFindQueries
        // has ended, ignoring interrupts.
        synchronized (obj) {
            if (!m_iscancelled && executionFlag) {
                m_iscancelled = true;
                while (executionFlag) {
                    try {
                        obj.wait();
                    } catch (InterruptedException ignore) {
                    }
                }
                // The flag is cleared only after the search has ended, so the next search starts
                // uncancelled.
                m_iscancelled = false;
            }
        }
    }

    public ServerCollection getServersSearched() {
        return serversSearched;
    }

    /**
     * Finds traces for all Members, traces originating at that 
     * Member in its View, and traces ending at that Member in its View, 
     * of all servers represented by connected Views in this <tt>TraceFinder</tt>'s 
     * Application.
     *
     * @see #getTraces( ViewMember, TraceDirection, TracePinType)
     * @see #getTracesFrom( ViewMember )
     * @see #getTracesTo( ViewMember )
     **/
    public TraceCollection getTraces(ViewMember vm) {
        return getTraces(vm, TraceDirection.ANY, TracePinType.HISTORY);
    }

    /**
     * Finds traces for all Members, traces originating at that 
     * Member in its View, of all servers represented by connected Views in this 
     * <tt>TraceFinder</tt>'s
     * Application.
     *
     * @see #getTraces( ViewMember, TraceDirection, TracePinType)
     * @see #getTraces( ViewMember )
     * @see #getTracesTo( ViewMember )
     **/
    public TraceCollection getTracesFrom(ViewMember vm) {
        return getTraces(vm, TraceDirection.FROM, TracePinType.HISTORY);
    }

    /**
     * Finds traces for all Members, traces ending at that 
     * Member in its View, of all servers represented by connected Views in this 
     * <tt>TraceFinder</tt>'s
     * Application.
     *
     * @see #getTraces( ViewMember, TraceDirection, TracePinType)
     * @see #getTraces( ViewMember )
     * @see #getTracesFrom( ViewMember )
     **/
    public TraceCollection getTracesTo(ViewMember vm) {
        return getTraces(vm, TraceDirection.TO, TracePinType.HISTORY);
    }

    /**
     * Finds traces for all Members, with traces  originating at and/or ending at that 
     * Member in its View or history of the underlying file/folder, of all servers 
     * represented by connected Views in this Application.
     *
     * @see #getTraces( String, TraceDirection, TracePinType)
     **/
    public TraceCollection getTraces(ViewMember vm, TraceDirection td, TracePinType tpt) {
        m_totalResults.clear();
        serversSearched.clear();
        // Clears the failure left by the previous search so it is not rethrown.
        exception = null;

        // Returns the shared result collection, which the next search clears.
        if (vm == null) return m_totalResults;

        // Queries are run for the member's peer in the server view.
        ViewMember peer_vm = vm.getView().getPeerViewMemberForServerView(vm);

        Hashtable srcLinkVals = this.getLinkValue(peer_vm, m_servers);
        TraceFinder.TraceQueryCommandMacro[] macros = null;
        if (td == TraceDirection.FROM) {
            m_num_units_total = m_num_servers;
            macros =
                new TraceQueryCommandMacro[] { getQuery(srcLinkVals, null) };
        } else if (td == TraceDirection.TO) {
            m_num_units_total = m_num_servers;
            macros =
                new TraceQueryCommandMacro[] { getQuery(null, srcLinkVals) };
        } else {
            // One unit per thread. For example, 3 unique servers searched both ways give a total
            // of 6, and completed counts run from 1 to 6.
            m_num_units_total = m_servers.length * 2;
            macros =
                new TraceQueryCommandMacro[] {
                    getQuery(srcLinkVals, null),
                    getQuery(null, srcLinkVals)};
        }

        executeTraceFindQueries(macros, peer_vm.getView());
        // A failure recorded while no listener was registered fails the whole search.
        if (getException() != null) throw new SDKRuntimeException(getException());

        // A tip view keeps the query results as they are. A rolled-back view keeps the traces of
        // other views and takes its own traces from the view's configuration.
        TraceCollection tracesInView = m_totalResults.getTraces(peer_vm, td, tpt);
        //a view that is not at its tip also takes the traces held in its own configuration
        return (!peer_vm.getView().getConfiguration().isTip())
            ? getTracesInRolledBackView(tracesInView, peer_vm, td, tpt)
            : tracesInView;

    }

    public TraceCollection getTraces(LinkValue linkValue, TraceDirection td, TracePinType tpt) {
        return getTraces(linkValue.getURL(), td, tpt);
    }

    /**
     * Finds traces for all Members, traces originating at that 
     * URL and/or traces ending at the URL in the history of the file/folder, 
     * of all servers represented by connected Views in this Application.
     *
     * @see #getTraces( ViewMember, TraceDirection, TracePinType)
     **/
    public TraceCollection getTraces(String url, TraceDirection td, TracePinType tpt) {
        m_totalResults.clear();
        serversSearched.clear();
        exception = null;

        if (url == null) return m_totalResults;

        Hashtable srcLinkVals = this.getLinkValue(url, m_servers);
        TraceFinder.TraceQueryCommandMacro[] macros = null;
        if (td == TraceDirection.FROM) {
            m_num_units_total = m_num_servers;
            macros =
                new TraceQueryCommandMacro[] { getQuery(srcLinkVals, null)};
        } else if (td == TraceDirection.TO) {
            m_num_units_total = m_num_servers;
            macros =
                new TraceQueryCommandMacro[] { getQuery(null, srcLinkVals)};
        } else {
            // m_num_servers counts every server of the Application, as set in
            // getUniqueServerObjects.
            m_num_units_total = m_num_servers * 2;
            macros =
                new TraceQueryCommandMacro[] {
                    getQuery(srcLinkVals, null),
                    getQuery(null, srcLinkVals)};
        }

        executeTraceFindQueries(macros, null);
        if (getException() != null) throw new SDKRuntimeException(getException());

        return m_totalResults.getTraces(url, td, tpt);
    }

    /**
     * Requests that the given properties are retrieved when finding traces.
     **/
    public void requestTraceProperties(Property[] props) {
        // Client-calculated properties are dropped because they are not requested from the server.
        props = excludeClientCalcProps(props);

        Hashtable PIDsToPropertiesLocal = null;
        Hashtable totalHash = null;
        for (int i = 0; i < m_servers.length; i++) {
            // Every server in m_servers was given a map in getUniqueServerObjects, so the lookup
            // is not null; the new properties are added to the defaults already there.
            totalHash = (Hashtable) m_PIDsToProperties.get(m_servers[i]);
            PIDsToPropertiesLocal = getPIDsToProperties(props, m_servers[i]);
            totalHash.putAll(PIDsToPropertiesLocal);
            m_PIDsToProperties.put(m_servers[i], totalHash);
        }
    }
    /**
     * Gets the <tt>Property</tt> array having elements that are not
     * <tt>ClientCalculated</tt>.
     */
    private Property[] excludeClientCalcProps(Property[] props) {
        java.util.Vector vec = new java.util.Vector();
        for (int i = 0; i < props.length; i++)
            if (!props[i].isClientCalculated()) vec.add(props[i]);
        props = (Property[]) vec.toArray(new Property[vec.size()]);
        return props;
    }

    private Throwable getException() {
        return exception;
    }

    /**
     * executes the trace finder queries, one thread per query and server.
     * @param m_queries TraceQueryCommandMacro[] of finder command macros to execute
     * @param view the view whose session is used on its own server, or null.
     **/
    private void executeTraceFindQueries(
        TraceQueryCommandMacro[] m_queries,
        final View view) {
        // Set before any thread starts so that a cancel() arriving now finds a running search to
        // wait for.
        executionFlag = true;

        final Vector threads = new Vector();
        // The counter is static, so it is shared by every TraceFinder.
        Units.reset();
        java.util.Hashtable viewSessionTable = new java.util.Hashtable();
        Thread qThreads[] = null;

        for (int queryIdx = 0; queryIdx < m_queries.length; queryIdx++) {
            final TraceQueryCommandMacro macro = m_queries[queryIdx];
            for (int serverIdx = 0; serverIdx < m_servers.length; serverIdx++) {
                final Server server = m_servers[serverIdx];

                threads.add(new Thread() {
                    public void run() {
                        try {
                            // Sessions are cached per server, so the FROM and TO threads for a
                            // server can reuse the session the other one found.
                            ViewSession session = (ViewSession) viewSessionTable.get(server);
                            if (session == null) {
                                //in the case of views, the server is known.
                                session = (view != null && view.getServer().equals(server))
                                    ? server.getViewSession(view)
                                    : findAccessibleViewSession(server);
                                viewSessionTable.put(server, session);
                            }
                            // A cancelled unit still counts as completed, so the progress count
                            // reaches its total while no listener is told about it.
                            if (m_iscancelled) {
                                Units.increment();
                            } else {
                                macro.execute(
                                    server.useConnection(),
                                    server.getSession().getID(),
                                    session.getID(),
                                    TraceCollection.getComponentID(server));

                                //then deal with traces.
                                Vector v = (Vector) macro.getTraces().get(server);
                                // Only servers whose query ran without error are recorded as
                                // searched.
                                if (!serversSearched.contains(server)) {

                                    serversSearched.add(server);
                                }

                                if (v == null) {
                                    v = new java.util.Vector();
                                }

                                TraceCollection tc = toTraceCollection(v);
                                // Listeners get the traces of this server alone, before they are
                                // added to the totals.
                                fireEvents(server, tc, m_num_units_total, Units.increment());

                                m_totalResults.addAll(tc);

                            }
                        } catch (Throwable t) {
                            if (m_iscancelled) {
                                Units.increment();
                            } else {
                                // With no listener the first failure is kept and rethrown by
                                // getTraces; with listeners it is only passed to them.
                                if (m_listeners.isEmpty())
                                    TraceFinder.this.reportException(t);
                                boolean cancelall =
                                    !fireEvents(
                                        server,
                                        t,
                                        m_num_units_total,
                                        Units.increment());
                                // cancel() blocks until every query thread has ended, so calling
                                // it from this query thread would wait on itself forever; a
                                // separate thread lets this one finish first.
                                if (cancelall)
                                    new Thread() {
                                        public void run() {
                                            TraceFinder.this.cancel();
                                        }
                                    }
                                    .start();
                            }
                        }
                    }
                });
            }
        }
        qThreads = (Thread[]) threads.toArray(new Thread[threads.size()]);
        for (int i = 0; i < qThreads.length; i++) {
            qThreads[i].start();
        }
        //track Threads.
        while (!threads.isEmpty()) {
            Enumeration e = threads.elements();
            Thread t = null;
            while (e.hasMoreElements()) {
                t = (Thread) e.nextElement();
                if (t.isAlive()) {
                    try {
                        t.join(100);
                    } catch (InterruptedException ix) {
                    }
                } else {
                    threads.remove(t);
                }
            }
        }

        // Only cancel() waits on obj, and only while m_iscancelled is set, so there is nobody to
        // wake otherwise. executionFlag is cleared under the same lock so a waiting cancel() sees
        // it.
        synchronized (obj) {
            //wake up a cancel() waiting for this execution to finish
            if (m_iscancelled) obj.notifyAll();
            executionFlag = false;
        }
    }

    private TraceCollection getTracesInRolledBackView(
        TraceCollection tracesInView,
        ViewMember peerViewTableMember,
        TraceDirection dir,
        TracePinType type) {

        View vw = peerViewTableMember.getView();

        if (!vw.getServer().isTypeSupported("Trace"))
            return new TraceCollection(true);

        TraceCollection tracesInContent = vw.getTraces().getTraces(
            peerViewTableMember,
            dir,
            type);

        TraceCollection tc = getTracesStoredInOtherViews(tracesInView, vw);
        tc.addAll(tracesInContent);
        return tc;
    }

    private TraceCollection getTracesStoredInOtherViews(
        TraceCollection tracesInView,
        View v) {
        java.util.Iterator i = tracesInView.iterator();
        Trace t = null;
        TraceCollection tc = new TraceCollection();
        while (i.hasNext()) {
            t = (Trace) i.next();
            // Keeps only the traces held by views other than v.
            if (!t.getView().equals(v)) tc.add(t);
        }
        return tc;
    }

    private void reportException(Throwable t) {
        if (exception == null) exception = t;
    }

    private ViewSession findAccessibleViewSession(Server s) {
        return s.getViewSession(findAccessibleView(s));
    }

    /**
     * Converts the Vector of Traces to a TraceCollection.
     */
    private TraceCollection toTraceCollection(Vector v) {
        TraceCollection tc = new TraceCollection();
        // iterate over a copy of the vector.
        Vector threadSafe = new Vector(v);
        Iterator i = threadSafe.iterator();
        Trace trace = null;
        while (i.hasNext()) {
            trace = (Trace) i.next();
            tc.add(trace);
        }

        return tc;
    }

    /*
     * Uses the first accessible view of the server's first project.
     */
    private View findAccessibleView(Server s) {
        // Throws if the server has no project or the first project has no accessible view; inside
        // a query thread this becomes a reported failure for that server.
        return s.getProjects()[0].getAccessibleViews()[0];
    }

    private static boolean isCylaVanURL(java.lang.String url) {
        StringBuffer prefix = new StringBuffer();
        prefix.append(SCHEME);

        if (url.indexOf(SLASH_SLASH) != -1 && url.substring(0, url.indexOf(SLASH_SLASH)).equals(prefix.toString()))
            return true;
        return false;
    }

    private static boolean isALMURL(String url) {
        StringBuffer prefix = new StringBuffer();
        prefix.append(ALM_HEADER).append(SLASH_SLASH).append(CYLAVAN_HEADER);

        if (url.indexOf(BANG) != -1 && url.substring(0, url.indexOf(BANG)).equals(prefix.toString()))
            return true;
        return false;
    }

    private Hashtable getLinkValue(ViewMember member, Server[] servers) {
        Hashtable table = new Hashtable();
        if (member == null || servers.length == 0)
            return table;
        Server server = null;
        LinkValue linkValue = null;
        for (int i = 0; i < servers.length; i++) {
            linkValue = null;
            server = servers[i];
            // A member on this server, or in the same repository, is linked internally; any other
            // server gets an external link.
            linkValue =
                (member.getServer().equals(server)
                    || member.getServer().getRepositoryID().equals(server.getRepositoryID()))
                    ? LinkValue.getInternalLinkTo(member)
                    : LinkValue.getExternalLinkTo(member);
            table.put(server, linkValue);
        }
        return table;
    }

    private Hashtable getLinkValue(String url, Server[] servers) {
        Hashtable table = new Hashtable();
        if (url == null || servers.length == 0)
            return table;
        if (isALMURL(url)) {
            // An ALM URL is mapped to a CylaVan URL first, so the isCylaVanURL test below sees
            // the CylaVan form.
            url = URIMapper.toCylaVanURL(url);
        }
        Server server = null;
        LinkValue linkValue = null;
        for (int i = 0; i < servers.length; i++) {
            server = servers[i];
            linkValue = null;
            if (isCylaVanURL(url)) {
                CylaVanURL cylavanURL = new CylaVanURL(m_app, url);
                Server cylavanServer = cylavanURL.resolveServer();
                // The URL resolves to an internal link only on the server, or repository, it
                // names; every other server searches for the raw URL.
                if (cylavanServer != null
                    && (cylavanServer.equals(server)
                        || cylavanServer.getRepositoryID().equals(server.getRepositoryID()))) {
                    linkValue =
                        LinkValue.getInternalLinkTo((ViewMember) server.getApplication().resolve(url));
                } else {
                    linkValue = LinkValue.forURL(url, url);
                }
            } else
                linkValue = LinkValue.forURL(url, url);

            table.put(server, linkValue);
        }
        return table;
    }

    /**
     * creates a query
     * @param srcLnkMap Hashtable collection of source links per server, or null
     * @param tgtLnkMap Hashtable collection of target links per server, or null
     */
    private TraceQueryCommandMacro getQuery(
        final Hashtable srcLnkMap,
        final Hashtable tgtLnkMap) {
        try {
            //return the concrete implementation of CommandMacro.
            return new TraceFinder.TraceQueryCommandMacro() {
                private com
                    .borland
                    .cylavan
                    .impl
                    ._private_
                    .TypedResource_Marshaler m_marshaler =
                    new com
                        .borland
                        .cylavan
                        .impl
                        ._private_
                        .TypedResource_Marshaler();

                public boolean isRetrySupported() {
                    return true;
                }

                // Request layout: the number of link conditions (1 or 2), then for each condition
                // the property ID of Source or Target and its link value, then the count and IDs
                // of the requested properties. pop reads the reply in the order the server writes
                // it, so both sides must change together.
                public void push(Command cmd) throws IOException {
                    Server server = cmd.getServer();

                    int cVMs = 0;
                    if (srcLnkMap != null)
                        cVMs++;
                    if (tgtLnkMap != null)
                        cVMs++;
                    cmd.writeInt(cVMs);

                    Type type = server.getTypeForName("Trace");
                    if (srcLnkMap != null) {
                        Property srcProp = type.propertyForName("Source");
                        // Both link maps are keyed by the same Server objects as m_servers, so
                        // each server gets the link value built for it.
                        LinkValue serverLinkValue =
                            (LinkValue) srcLnkMap.get(server);
                        cmd.writeInt(srcProp.getID());
                        LinkValue.toVariant(serverLinkValue).writeGuts(cmd);
                    }

                    if (tgtLnkMap != null) {
                        Property tgtProp = type.propertyForName("Target");
                        LinkValue serverLinkValue =
                            (LinkValue) tgtLnkMap.get(server);
                        cmd.writeInt(tgtProp.getID());
                        LinkValue.toVariant(serverLinkValue).writeGuts(cmd);
                    }

                    // A server with no entry requests no extra properties, and zero is written as
                    // the count.
                    Hashtable pidsToProperties =
                        (Hashtable) m_PIDsToProperties.get(server);
                    if (pidsToProperties == null)
                        pidsToProperties = new Hashtable();
                    cmd.writeInt(pidsToProperties.size());
                    Enumeration keys = pidsToProperties.keys();
                    while (keys.hasMoreElements())
                        cmd.writeInt(((Integer) keys.nextElement()).intValue());
                }

                // Each result is compID, viewID and vmid followed by the item data that the
                // marshaler reads. With no results the loop does nothing and no entry is added for
                // this server.
                public void pop(Command cmd) throws IOException {
                    int cResults = cmd.readInt();
                    for (int i = 0; i < cResults; i++) {
                        int compID = cmd.readInt();
                        int viewID = cmd.readInt();
                        int vmid = cmd.readInt();

                        Server server = cmd.getServer();
                        Trace trace = new Trace(server);
                        trace.setProjectID(compID);

                        Property viewid_prop =
                            trace.getType().propertyForName("ViewID");
                        trace.setCachedValue(
                            viewid_prop,
                            viewid_prop.toValue(new Integer(viewID)));

                        m_marshaler.readItem(trace, cmd);
                        trace.setVMID(vmid);

                        // One macro is shared by all server threads of a query, so traces are
                        // grouped per server here.
                        if (traceLstPerServer.containsKey(cmd.getServer())) {
                            Vector existingtraces =
                                (Vector) traceLstPerServer.get(cmd.getServer());
                            existingtraces.add(trace);
                        } else {
                            Vector traces = new Vector();
                            traces.add(trace);
                            traceLstPerServer.put(cmd.getServer(), traces);
                        }
                    }
                }

                public com.borland.cylavan.impl._private_.vts.comm.CommandRoute getCommandRoute() {
                    return new com.borland.cylavan.impl._private_.vts.comm.CommandRoute(
                        Integer.MIN_VALUE,
                        0,
                        6000,
                        "PROJ_CMD_QUERY_LINK_VALUES");
                }
            };
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * returns a map of property IDs to properties.
     */
    private Hashtable getPIDsToProperties(Type m_type, String[] setOfProps) {
        // Keys are Integer property IDs. This also overwrites traceProperties, and an empty name
        // list gives an empty map.
        Hashtable map = new Hashtable(setOfProps.length);
        if (setOfProps.length > 0) {
            traceProperties = m_type.propertiesForNames(setOfProps);
            for (int i = 0; i < traceProperties.length; i++) {
                map.put(
                    new Integer(traceProperties[i].getID()),
                    traceProperties[i]);
            }
            return map;
        }
        return map;
    }

    private Hashtable getPIDsToProperties(
        Property[] setOfProps,
        Server server) {
        Type type = server.typeForName("Trace");
        String[] names = new String[setOfProps.length];
        for (int i = 0; i < setOfProps.length; i++)
            names[i] = setOfProps[i].getName();
        return getPIDsToProperties(type, names);
    }

    /**
     * Fires an event that is received by all listeners.
     */
    private void fireEvents(
        Server server,
        TraceCollection traces,
        int total,
        int completed) {
        // Events are sent while holding the listener lock, so add and remove wait until all
        // listeners have been notified.
        synchronized (m_listeners) {
            Enumeration listeners = m_listeners.elements();
            Event ev =
                new Event(this, server, traces, total, completed);
            while (listeners.hasMoreElements()) {
                ((Listener) listeners.nextElement()).onTracesFound(ev);
            }
        }
    }

    /**
     * Fires an event that is received by the listeners.
     * @return boolean true if every listener lets the search go on,
     * false as soon as one listener asks for it to be cancelled.
     */
    private boolean fireEvents(
        Server server,
        Throwable t,
        int total,
        int completed) {
        synchronized (m_listeners) {
            Enumeration listeners = m_listeners.elements();
            Event ev = new Event(this, server, t, total, completed);
            while (listeners.hasMoreElements()) {
                if (!((Listener) listeners.nextElement()).onError(ev)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable leaves unchanged even when it is a checked
        // exception; the declared return type lets callers write "throw rethrowUnchecked(t)".
        throw (T) thrown;
    }

    /*
     * Returns one Server object per repository among the servers
     * for which Traces can be collected, and records the default
     * trace properties of each.
     */
    private Server[] getUniqueServerObjects(Application l_app) {
        Hashtable servers = new Hashtable();
        ServerCollection l_servers =
            l_app.getServers();
        m_PIDsToProperties = new Hashtable();
        Server[] all_servers =
            (Server[]) l_servers.toArray(new Server[l_servers.size()]);
        for (int i = 0; i < all_servers.length; i++) {
            if (all_servers[i].isTypeSupported("Trace"))
                if (!servers.containsKey(all_servers[i].getRepositoryID())) {
                    servers.put(all_servers[i].getRepositoryID(), all_servers[i]);
                    Type m_type = all_servers[i].getTypeForName("Trace");
                    tracePropertyNames = new String[] { "Source", "Target" };
                    m_PIDsToProperties.put(
                        all_servers[i],
                        getPIDsToProperties(m_type, tracePropertyNames));
                }
        }
        Enumeration v = servers.elements();
        Server[] unique_servers = new Server[servers.size()];
        int ct = 0;
        while (v.hasMoreElements())
            unique_servers[ct++] = (Server) v.nextElement();
        // Counts every server of the Application, including those skipped above.
        m_num_servers = all_servers.length;
        return unique_servers;
    }

    /**
     * Command macro that collects the traces found, per server.
     */
    abstract class TraceQueryCommandMacro extends CommandMacro {

        Hashtable traceLstPerServer = new Hashtable();
        public Hashtable getTraces() {
            return this.traceLstPerServer;
        }
    }

    static class Units {

        private static int num_units = 0;
        private Units() { }

        public static synchronized int increment() {
            return ++num_units;
        }
        public static synchronized int get() {
            return num_units;
        }
        public static synchronized void reset() {
            num_units = 0;
        }
    }

    /**
     * The interface which listeners to the TraceFinder implement.
     */
    public static interface Listener extends EventListener {
        /**
         * Notifies of the completion of the searching of one Server for Traces.
         * @see Event#getServer
         */
        public void onTracesFound(Event ev);

        /**
         * Notifies listeners of an error thrown during a TraceFinder operation.
         *<p>If a listener returns false, the search is cancelled and the
         *remaining listeners are not notified.
         *@return boolean true to let the search go on, false to cancel it.
         *@see Event#getFailure()
         */
        public boolean onError(Event ev);
    }

    /**
     * Event generated when search results are returned for a particular Server.
     *@see TraceFinder.Listener
     */
    public static class Event extends EventObject {

        private static final long serialVersionUID = 2808401112321152784L;
        /**
         * The trace collection and server are transient, so a serialized event keeps only the
         * failure and the progress counts.
         */
        private transient TraceCollection m_traceColl = null;
        private transient Server m_server = null;
        private Throwable m_t = null;
        private int m_units_completed = 0;
        private int m_units_total = 0;

        Event(TraceFinder src) {
            super(src);
        }

        Event(
            TraceFinder src,
            Server server,
            TraceCollection m_traceColl,
            int m_units_total,
            int m_units_completed) {
            this(src);
            this.m_server = server;
            this.m_traceColl = m_traceColl;
            this.m_units_completed = m_units_completed;
            this.m_units_total = m_units_total;
        }

        Event(
            TraceFinder src,
            Server server,
            Throwable t,
            int m_units_total,
            int m_units_completed) {
            this(src);
            this.m_server = server;
            this.m_units_completed = m_units_completed;
            this.m_units_total = m_units_total;
            this.m_t = t;
        }

        /**
         * returns the Server that yielded a trace search hit.
         */
        public Server getServer() {
            return m_server;
        }

        /**
         * returns the Traces associated with a Server in
         * the search.
         **/
        public TraceCollection getTraces() {
            return m_traceColl;
        }

        /**
         * Determines if the unit of work to which this event applies
         * was not executed in error.
         */
        public boolean isSuccessful() {
            return m_t == null;
        }
        /**
         * Returns the Throwable that this event represents.
         * @return Throwable
         * @see #isSuccessful()
         */
        public Throwable getFailure() {
            return m_t;
        }
        /** returns the number of units of work required
         * to satisfy all searching.
         */
        public int getTotalWork() {
            return m_units_total;
        }
        /** 
         * returns the number of units of work completed.
         **/
        public int getWorkCompleted() {
            return m_units_completed;
        }
    }
}
