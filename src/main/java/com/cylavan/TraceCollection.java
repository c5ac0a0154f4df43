/*
 * Keeps a list of traces with an index that files each trace under the URL keys of its source and
 * target links, so traces touching an item are found without a scan. Every add, insert, set,
 * remove and clear on the list is mirrored into the index. A collection bound to a view also gets
 * the view's trace update events through a listener that feeds the same index. Queries reduce
 * their argument to a URL, ask the index to populate Source and Target values, take the bucket for
 * the URL's base key and filter it by direction and pin type, returning a read-only collection.
 * update sends all dirty traces to the server in one bulk command.
 */
package com.cylavan;

import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DotNotation;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

public final class TraceCollection extends ViewMemberCollection
{
    /**
     * Set once by init, or lazily by the index's toLinkValue while still null; getType and link
     * building read it.
     */
    private View m_view;
    ViewMemberUpdateListener m_listener;
    /**
     * Maps URL keys to the traces whose source or target has that key; built by initTraces and
     * also created on demand by the add paths if still null.
     */
    private TraceIndex tIndex;

    TraceCollection(View pView)
    {
        // The superclass is bound to the server's trace type before init registers the listener
        // and indexes the current elements.
        super(pView, pView.getServer().getTypes().TRACE, Trace.class);

        init(pView);
    }

    /**
     * Used for query results; the no-arg constructor has already built an empty index before the
     * read-only flag is set.
     */
    TraceCollection(boolean bReadOnly)
    {
        this();

        setReadOnly(bReadOnly);
    }

    public TraceCollection()
    {
        super(Trace.class);

        // Indexes whatever elements the superclass holds at this point.
        initTraces();
    }

    public TraceCollection(TraceCollection pTraces)
    {
        this();

        addAll(pTraces);
    }

    public TraceCollection(Trace[] pTraces)
    {
        this();

        addAll(pTraces);
    }

    public TraceCollection(Trace pTrace)
    {
        this();

        add(pTrace);
    }

    public TraceCollection getTraces(ViewMember pVM)
    {
        TraceCollection tcResult = tIndex.getTraces(pVM);

        // A missing bucket becomes an empty read-only collection, so this method does not return
        // null.
        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    public TraceCollection getTracesFrom(ViewMember pVM)
    {
        TraceCollection tcResult = tIndex.getTracesFrom(pVM);

        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    public TraceCollection getTracesTo(ViewMember pVM)
    {
        TraceCollection tcResult = tIndex.getTracesTo(pVM);

        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    public TraceCollection getTraces(ViewMember pVM, TraceFinder.Direction direction, TraceFinder.PinType type)
    {
        TraceCollection tcResult = tIndex.getTraces(pVM, direction, type);

        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    /**
     * Only the link's URL is passed on, so any link naming the same item version gives the same
     * result.
     */
    public TraceCollection getTraces(LinkValue pLV, TraceFinder.Direction direction, TraceFinder.PinType type)
    {
        TraceCollection tcResult = tIndex.getTraces(pLV.getURL(), direction, type);

        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    public TraceCollection getTraces(String sURL, TraceFinder.Direction direction, TraceFinder.PinType type)
    {
        TraceCollection tcResult = tIndex.getTraces(sURL, direction, type);

        return (tcResult != null) ? tcResult : (new TraceCollection(true));
    }

    public boolean add(Object pElement)
    {
        // The list changes first and the index second; the trace is indexed even when super.add
        // reports no change.
        boolean bResult = super.add(pElement);

        if (tIndex == null)
        {
            tIndex = getTraceIndexInstance();
        }

        tIndex.onTraceAdded((Trace)pElement);

        return bResult;
    }

    public boolean addAll(Collection pCollection)
    {
        boolean bResult = super.addAll(pCollection);

        if (tIndex == null)
        {
            tIndex = getTraceIndexInstance();
        }

        // Every element of the argument is indexed, not only those the list actually took.
        Object[] pTraces = pCollection.toArray();

        for (int i = 0; i < pTraces.length; i++)
        {
            Trace pTrace = (Trace)pTraces[i];

            tIndex.onTraceAdded(pTrace);
        }

        return bResult;
    }

    public boolean addAll(Object[] pElements)
    {
        boolean bResult = super.addAll(pElements);

        if (tIndex == null)
        {
            tIndex = getTraceIndexInstance();
        }

        for (int i = 0; i < pElements.length; i++)
        {
            Trace pTrace = (Trace)pElements[i];

            tIndex.onTraceAdded(pTrace);
        }

        return bResult;
    }

    public void clear()
    {
        if (tIndex == null)
        {
            return;
        }

        // The index is emptied before the list.
        tIndex.clear();

        super.clear();
    }

    public boolean remove(Object pElement)
    {
        boolean bResult = super.remove(pElement);

        if (tIndex == null)
        {
            return bResult;
        }

        // The index entry is dropped whatever super.remove returned.
        tIndex.onTraceRemoved((Trace)pElement);

        return bResult;
    }

    public boolean removeAll(Collection pCollection)
    {
        boolean bResult = super.removeAll(pCollection);

        if (tIndex == null)
        {
            return bResult;
        }

        Object[] pTraces = pCollection.toArray();

        for (int i = 0; i < pTraces.length; i++)
        {
            Trace pTrace = (Trace)pTraces[i];

            tIndex.onTraceRemoved(pTrace);
        }

        return bResult;
    }

    public void set(int index, Object pElement)
    {
        // The replaced element leaves the index first; the new one is read back with get(index)
        // after the set and indexed.
        tIndex.onTraceRemoved((Trace)get(index));

        super.set(index, pElement);

        if (tIndex == null)
        {
            tIndex = getTraceIndexInstance();
        }

        tIndex.onTraceAdded((Trace)get(index));
    }

    public void insert(int index, Object pElement)
    {
        super.insert(index, pElement);

        if (tIndex == null)
        {
            tIndex = getTraceIndexInstance();
        }

        tIndex.onTraceAdded((Trace)get(index));
    }

    protected static int getComponentID(Server pServer)
    {
        return pServer.getComponentID(ServerComponentInfo.TRACE);
    }

    private void init(View pView)
    {
        if (m_view != null)
        {
            return;
        }

        m_view = pView;

        m_listener = getListener();

        m_view.addViewMemberUpdateListener(m_listener, getType());

        initTraces();
    }

    protected void initTraces()
    {
        // Snapshot of the current elements, taken before a fresh index replaces any earlier one.
        Trace[] pTraces = (Trace[])toArray(new Trace[0]);

        tIndex = getTraceIndexInstance();

        // Load view properties using bulk command.

        Hashtable ht = new Hashtable();

        Server pServer = null;

        for (int i = 0; i < pTraces.length; i++)
        {
            LinkValue lv = pTraces[i].hasValue(pTraces[i].getProperties().SOURCE) ? pTraces[i].getSource() : null;

            View pView = (lv != null) ? lv.getView() : null;

            if (pView != null)
            {
                // Keying by view ID gathers each source view once, however many traces point into
                // it.
                ht.put(new Integer(pView.getID()), pView);

                // The server of the last view found is the one passed to the bulk load.
                pServer = pView.getServer();
            }
        }

        // View properties are fetched in one batch before the loop below, where each index
        // insertion reads the trace's links and their views.
        View.loadViewPropertiesInBulk(pServer, (View[])ht.values().toArray(new View[0]));

        for (int i = 0; i < pTraces.length; i++)
        {
            tIndex.onTraceAdded(pTraces[i]);
        }
    }

    protected TraceIndex getTraceIndexInstance()
    {
        // Factory for the index; the default reads through this collection's view, properties and
        // cache.
        return new TraceIndexImpl(this);
    }

    /**
     * Forwards the view's trace update events to the owning collection's index, so the index
     * follows server-side changes without the list methods being called.
     */
    private static final class ViewMemberUpdateListenerEx implements ViewMemberUpdateListener
    {
        private final TraceCollection m_collection;

        ViewMemberUpdateListenerEx(TraceCollection pCollection)
        {
            m_collection = pCollection;
        }

        public void added(ViewMemberUpdateEvent e)
        {
            m_collection.tIndex.onTraceAdded((Trace)e.getNewViewMember());
        }

        public void changed(ViewMemberUpdateEvent e)
        {
            // A change is handled as removing the old trace's keys and filing the new one.
            m_collection.tIndex.onTraceChanged((Trace)e.getOldViewMember(), (Trace)e.getNewViewMember());
        }

        public void removed(ViewMemberUpdateEvent e)
        {
            m_collection.tIndex.onTraceRemoved((Trace)e.getOldViewMember());
        }
    }

    private static final class TraceIndexImpl extends TraceIndex
    {
        private final TraceCollection m_collection;

        TraceIndexImpl(TraceCollection pCollection)
        {
            m_collection = pCollection;
        }

        /**
         * Does nothing for a collection with no view; otherwise asks the cache to populate the
         * Source and Target properties for the collection.
         */
        public void populate(String sURL, TraceFinder.Direction direction)
        {
            if (m_collection.m_view == null)
            {
                return;
            }

            PropertyCollection coll = new PropertyCollection();

            // The property collection is filled from Property objects already found, so names are
            // not queried.
            coll.dontQueryNames();

            coll.addAll(m_collection.getProperties());

            m_collection.getCache().populate(coll);
        }

        public LinkValue toLinkValue(ViewMember pVM)
        {
            // The first member converted supplies the view for a collection that has none, and
            // later links are made relative to it.
            if (m_collection.m_view == null && pVM != null)
            {
                m_collection.m_view = pVM.getView();
            }

            return LinkValue.getLinkTo(pVM, m_collection.m_view);
        }
    }

    private ViewMemberUpdateListener getListener()
    {
        return (new ViewMemberUpdateListenerEx(this));
    }

    private Trace.Type getType()
    {
        // Needs m_view to be set; it is read through the view's project and server.
        return (m_view.getProject().getServer().getTypes().TRACE);
    }

    private Property[] getProperties()
    {
        Trace.Type pType = getType();

        // Looks up Source and Target by name; a missing trace type gives an empty array.
        return (pType == null) ? (new Property[0]) :
            new Property[] { pType.getProperties().find("Source"),
                pType.getProperties().find("Target")};
    }

    /**
     * Each bucket is a Hashtable holding a trace as both key and value, so a trace is stored at
     * most once per key.
     */
    private static abstract class TraceIndex
    {
        private final Hashtable m_traces = new Hashtable();

        public TraceCollection getTraces(ViewMember pVM)
        {
            return getTraces(pVM, TraceFinder.Direction.ANY, TraceFinder.PinType.ANY);
        }

        public TraceCollection getTracesFrom(ViewMember pVM)
        {
            return getTraces(pVM, TraceFinder.Direction.FROM, TraceFinder.PinType.ANY);
        }

        public TraceCollection getTracesTo(ViewMember pVM)
        {
            return getTraces(pVM, TraceFinder.Direction.TO, TraceFinder.PinType.ANY);
        }

        public TraceCollection getTraces(ViewMember pVM, TraceFinder.Direction direction, TraceFinder.PinType type)
        {
            if (pVM == null)
            {
                Assert.nullArgument("ViewMember");
            }
            else
            {
                // The member is swapped for its peer in the server view before being turned into a
                // link.
                pVM = pVM.getView().getPeerViewMemberForServerView(pVM);
            }

            return getTraces(toLinkValue(pVM), direction, type);
        }

        public TraceCollection getTraces(LinkValue pLV, TraceFinder.Direction direction, TraceFinder.PinType type)
        {
            if (pLV == null)
            {
                Assert.nullArgument("LinkValue");
            }

            return getTraces(pLV.getURL(), direction, type);
        }

        public TraceCollection getTraces(String sURL, TraceFinder.Direction direction, TraceFinder.PinType type)
        {
            if (sURL == null)
            {
                Assert.nullArgument("String", "URL");
            }

            if (direction == null)
            {
                // Null direction and pin type both default to ANY.
                direction = TraceFinder.Direction.ANY;
            }

            if (type == null)
            {
                type = TraceFinder.PinType.ANY;
            }

            populate(sURL, direction);

            // The bucket is chosen by base key, so it holds traces for every version of the item;
            // isMatch then narrows them.
            String sKey = getKeyForURL(sURL);

            Hashtable ht = (Hashtable)m_traces.get(sKey);

            // An absent or empty bucket gives null; the outer collection turns that into an empty
            // result.
            if (ht == null || ht.size() == 0)
            {
                return null;
            }

            Vector v = new Vector(ht.size());

            Object[] pTraces = ht.keySet().toArray();

            // Filter traces for valid match.

            Server pServer = null;

            for (int i = 0; i < pTraces.length; i++)
            {
                Trace pTrace = (Trace)pTraces[i];

                // The server of the last trace examined is passed to toTraces.
                pServer = pTrace.getServer();

                if (isMatch(pTrace, sURL, direction, type))
                {
                    v.addElement(pTrace);
                }
            }

            return toTraces(v, pServer);
        }

        protected abstract void populate(String sURL, TraceFinder.Direction direction);

        protected abstract LinkValue toLinkValue(ViewMember pVM);

        private TraceCollection toTraces(Vector pTraces, Server pServer)
        {
            // The result is built writable, filled, then marked read-only.
            TraceCollection collection = new TraceCollection(false);

            collection.addAll(pTraces);

            collection.setReadOnly(true);

            return collection;
        }

        public void onTraceAdded(Trace pTrace)
        {
            // Traces for which isNew() is true are left out of the index.
            if (!pTrace.isNew())
            {
                // Removing under the trace's current keys before adding keeps the add from
                // depending on an earlier insertion.
                remove(pTrace);

                add(pTrace);
            }
        }

        public void onTraceChanged(Trace pOldTrace, Trace pNewTrace)
        {
            // Old keys are removed first so a trace whose links moved is not left in its former
            // buckets.
            onTraceRemoved(pOldTrace);

            onTraceAdded(pNewTrace);
        }

        public void onTraceRemoved(Trace pTrace)
        {
            remove(pTrace);
        }

        public void clear()
        {
            m_traces.clear();
        }

        TraceIndex()
        {
        }

        private void add(Trace pTrace)
        {
            // A link that getKey rejects gives no key and the trace is not filed under that end.
            Object source = pTrace.hasValue("Source") ? getKey(pTrace.getSource()) : null;

            if (source != null)
            {
                add(source, pTrace);
            }

            Object target = pTrace.hasValue("Target") ? getKey(pTrace.getTarget()) : null;

            // When source and target reduce to the same key the trace is filed in one bucket only.
            if (target != null && !target.equals(source))
            {
                add(target, pTrace);
            }
        }

        private void remove(Trace pTrace)
        {
            Object source = pTrace.hasValue("Source") ? getKey(pTrace.getSource()) : null;

            if (source != null)
            {
                remove(source, pTrace);
            }

            Object target = pTrace.hasValue("Target") ? getKey(pTrace.getTarget()) : null;

            if (target != null && !target.equals(source))
            {
                remove(target, pTrace);
            }
        }

        private void add(Object key, Trace pTrace)
        {
            Hashtable traces = (Hashtable)m_traces.get(key);

            if (traces == null)
            {
                traces = new Hashtable();

                m_traces.put(key, traces);
            }

            traces.put(pTrace, pTrace);
        }

        private void remove(Object key, Trace pTrace)
        {
            Hashtable traces = (Hashtable)m_traces.get(key);

            if (traces == null)
            {
                return;
            }

            // Emptied buckets stay in the map; getTraces treats an empty bucket the same as a
            // missing one.
            traces.remove(pTrace);
        }

        private static Object getKey(LinkValue pLink)
        {
            Server pServer = (pLink == null) ? null : pLink.getServer();

            // External links need only a server; internal links also need a connected server whose
            // types include the link's class ID.
            boolean bIsValid = (pLink != null && pServer != null &&
                (!pLink.isInternalLink() || pServer.isConnected() && pServer.hasTypes() &&
                pServer.getTypes().contains(new Integer(pLink.getClassID()))));

            if (!bIsValid)
            {
                return null;
            }
            else
            {
                Project pProject = pServer.findProject(pLink.getProjectID());

                View pView = (pProject == null) ? null : pProject.findView(pLink.getViewID());

                // If the link's view lacks a Flags value, the project's views are refreshed in
                // bulk before the key is returned.
                if (pView != null && !pView.hasValue(pView.getType().getProperties().find("Flags")))
                {
                    pProject.refreshAllViewsInBulk();
                }

                return getKeyForURL(pLink.getURL());
            }
        }

        /**
         * CylaVan and ALM URLs are keyed by their base URL, so every version, label or state of
         * one item shares a bucket; any other URL is its own key. For example,
         * "cylavan:a/b?label=L1/c" is keyed as "cylavan:a/b/c".
         */
        private static String getKeyForURL(String sURL)
        {
            return (!isALMUri(sURL) && !isCylaVanURL(sURL)) ? sURL : getBaseURL(sURL);
        }

        /**
         * FROM checks only the source and TO only the target; any other direction accepts a match
         * at either end.
         */
        private static boolean isMatch(Trace pTrace, String sURL, TraceFinder.Direction direction, TraceFinder.PinType type)
        {
            if (direction == TraceFinder.Direction.FROM)
            {
                return isMatch(pTrace.getSource(), sURL, type);
            }

            if (direction == TraceFinder.Direction.TO)
            {
                return isMatch(pTrace.getTarget(), sURL, type);
            }

            return isMatch(pTrace.getSource(), sURL, type) || isMatch(pTrace.getTarget(), sURL, type);
        }

        private static boolean isMatch(LinkValue toFind, String sURL, TraceFinder.PinType type)
        {
            return (toFind != null) ? isMatch(toFind.getURL(), sURL, type) : false;
        }

        private static boolean isMatch(String sFindURL, String sURL, TraceFinder.PinType type)
        {
            if (sFindURL == null || sURL == null)
            {
                return false;
            }

            // Base URLs must agree, so links to different items never match, whatever the pin
            // type.
            if (!getBaseURL(sFindURL).equals(getBaseURL(sURL)))
            {
                return false;
            }

            if (type == TraceFinder.PinType.ANY)
            {
                return true;
            }

            // THIS and HISTORY accept an exact URL match without reading versions, which also
            // covers URLs that are not CylaVan or ALM URLs.
            if ((type == TraceFinder.PinType.THIS || type == TraceFinder.PinType.HISTORY) && sFindURL.equals(sURL))
            {
                return true;
            }

            // Version comparisons below need a CylaVan or ALM URL; other URLs only match through
            // the checks above.
            if (!isCylaVanURL(sURL) && !isALMUri(sURL))
            {
                return false;
            }

            int iVer = getViewVersionFromURL(sURL);

            // A version below 1 on either side, including a missing one that reads as -1, rules
            // out a version match.
            if (iVer < 1)
            {
                return false;
            }

            int iFindVer = getViewVersionFromURL(sFindURL);

            if (iFindVer < 1)
            {
                return false;
            }

            if (type == TraceFinder.PinType.THIS)
            {
                return iFindVer == iVer;
            }

            if (type == TraceFinder.PinType.HISTORY)
            {
                return iFindVer <= iVer;
            }

            if (type == TraceFinder.PinType.PREVIOUS)
            {
                // For example, sURL "cylavan:x?ver=5" and sFindURL "cylavan:x?ver=4" share the
                // base "cylavan:x", and 4 equals 5 minus 1, so PREVIOUS matches.
                return iFindVer == (iVer - 1);
            }

            if (type == TraceFinder.PinType.NEXT)
            {
                return iFindVer == (iVer + 1);
            }

            if (type == TraceFinder.PinType.EARLIER)
            {
                return iFindVer < iVer;
            }

            if (type == TraceFinder.PinType.LATER)
            {
                return iFindVer > iVer;
            }

            return false;
        }

        private static boolean isALMUri(String sURL)
        {
            // ALM URLs are recognised only by this exact prefix.
            return (sURL == null) ? false : sURL.startsWith("alm://cylavan");
        }

        private static boolean isCylaVanURL(String sURL)
        {
            return (sURL == null) ? false : sURL.startsWith("cylavan:");
        }

        // Removes all number and feature arg values ...

        private static String getBaseURL(String sURL)
        {
            // Each pattern is removed once, in this order; for example "cylavan:a?ver=2&dot=1.3"
            // loses "&dot=1.3" at the DOT2 step and "?ver=2" at the VER step, leaving "cylavan:a".
            sURL = removeURLArg(sURL, DOT1);
            sURL = removeURLArg(sURL, DOT2);
            sURL = removeURLArg(sURL, VER);
            sURL = removeURLArg(sURL, ALMVER);
            sURL = removeURLArg(sURL, LABEL);
            sURL = removeURLArg(sURL, LABELID);
            sURL = removeURLArg(sURL, PSSTATE);
            sURL = removeURLArg(sURL, PSSTATEID);
            sURL = removeURLArg(sURL, REF_VIEW);
            sURL = removeURLArg(sURL, ALM_REF_VIEW);

            return sURL;
        }

        /**
         * Removes only the first occurrence of the pattern together with its value; the terminator
         * that ends the value stays in the result.
         */
        private static String removeURLArg(String sURL, String sArgMatch)
        {
            // Find the argument ...

            int idx = sURL.indexOf(sArgMatch);

            if (idx >= 0)
            {
                // Extract up to end of value ...

                int endIdx = getValueEndOffset(sURL, idx + sArgMatch.length());

                // Remove the argument up to the end of its value.

                return sURL.substring(0, idx) + sURL.substring(endIdx);
            }

            return sURL;
        }

        /**
         * Returns the index of the earliest ';', '?', '&' or '/' at or after iStartIdx, or the
         * string length if none is present; for "a?ver=12;b" with a start index of 6 it returns 8,
         * so the value is "12".
         */
        private static int getValueEndOffset(String sURL, int iStartIdx)
        {
            int len = sURL.length();

            int endIdx = len;

            char[] terminators = new char[] {';', '?', '&', '/'};

            for (int i = 0; i < terminators.length; i++)
            {
                int idx = sURL.indexOf(terminators[i], iStartIdx);

                if (idx >= 0 && idx < endIdx)
                {
                    endIdx = idx;
                }
            }

            return endIdx;
        }

        /*
         *  For obtaining Source/Target scoped URLs :
         */

        private static final String DOT1 = "?dot=", DOT2 = "&dot=", VER = "?ver=", ALMVER = "?version=", LABEL = "?label=", LABELID = "?labelid=",
            PSSTATE = "?psstate=", PSSTATEID = "?psstateid=", REF_VIEW = "?refview=", ALM_REF_VIEW = "?referenceview=";

        /**
         * ALM URLs read "?version=" and other URLs read "?ver="; only when that gives no
         * non-negative number is a dot notation value tried.
         */
        private static int getViewVersionFromURL(String sURL)
        {
            int iVer = -1;

            if (isALMUri(sURL))
            {
                iVer = getIntArg(sURL, ALMVER);
            }
            else
            {
                iVer = getIntArg(sURL, VER);
            }

            // Zero is returned here as a valid number even though isMatch later rejects versions
            // below 1.
            if (iVer >= 0)
            {
                return iVer;
            }

            // The second dot notation form is only consulted when the first is absent.

            String sVer = getStringArg(sURL, DOT1);

            if (sVer == null)
            {
                sVer = getStringArg(sURL, DOT2);
            }

            if (sVer != null)
            {
                try
                {
                    // A dot notation value that DotNotation or getViewVersion rejects with a
                    // runtime exception leaves the result at -1.
                    iVer = VersionedObject.getViewVersion(new DotNotation(sVer));
                }
                catch (RuntimeException e)
                {
                }
            }

            return iVer;
        }

        private static String getStringArg(String sURL, String sArgMatch)
        {
            // Find the argument ...

            int idx = sURL.indexOf(sArgMatch);

            if (idx < 0)
            {
                return null;
            }

            // Get start of value :

            int startIdx = idx + sArgMatch.length();

            // Extract up to end of value ...

            int endIdx = getValueEndOffset(sURL, startIdx);

            // The value runs up to the next terminator, so "?ver=3;x" gives "3".
            return sURL.substring(startIdx, endIdx);
        }

        /**
         * Returns -1 when the argument is absent or its value does not parse as an int.
         */
        private static int getIntArg(String sURL, String sArgMatch)
        {
            int iValue = -1;

            String sValue = getStringArg(sURL, sArgMatch);

            if (sValue != null)
            {
                try
                {
                    iValue = Integer.parseInt(sValue);
                }
                catch (NumberFormatException e)
                {
                }
            }

            return iValue;
        }
    }

    /**
     * Collects every dirty trace into one bulk update, executes it once, then completes each
     * trace's update with the data saved before it was sent.
     */
    public void update()
    {
        Trace[] traces = (Trace[])toArray(new Trace[0]);
        ViewMember.CmdBulkViewMemberUpdate cmd = null;
        Server server = null;
        View v = null;
        for (int i = 0; i < traces.length; i++)
        {
            Trace m = traces[i];
            if (m.isDirty())
            {
                // The command is only created when a dirty trace is found, so a collection with
                // nothing dirty sends nothing.
                if (null == cmd)
                {
                    cmd = new ViewMember.CmdBulkViewMemberUpdate();
                }
                // Each trace is checked as updateable for its workflow and its update data
                // prepared before any server or view consistency check.
                m.ensureUpdateableForWorkflow();
                ViewMember.SharedData olddata = m.preUpdate();
                if (null == server)
                {
                    server = m.getServer();
                }
                else if (!server.getRepositoryID().equals(m.getServer().getRepositoryID()))
                {
                    throw (new  ProtocolException.CommandExceptionEx()).nwSDKRE("ERROR_TRACES_SHARE_VIEW", Res.getString("ERROR_TRACES_SHARE_VIEW"));
                }
                if (null == v)
                {
                    v = m.getView();
                }
                else
                {
                    // All dirty traces must also share one view, compared by view ID, because a
                    // single view session is used for the whole command.
                    if (v.getID() != m.getView().getID())
                    {
                        throw (new  ProtocolException.CommandExceptionEx()).nwSDKRE("ERROR_TRACES_SHARE_VIEW", Res.getString("ERROR_TRACES_SHARE_VIEW"));
                    }
                }
                // Each trace contributes its put-data command; the false argument is passed
                // through unchanged to putObject.
                cmd.add(((ViewMember.CmdPutViewMemberData)m.putObject(olddata, false)));
            }
        }
        if (null != cmd)
        {
            // Executed with the first trace's server connection and session, the shared view's
            // session and the trace type ID.
            cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(v).getID(), server.getTypes().TRACE.getID());
            java.util.Hashtable vms = cmd.getVMs();
            ViewMember[] vma = (ViewMember[])vms.keySet().toArray(new ViewMember[vms.size()]);
            for (int i = 0; i < vma.length; i++)
            {
                ViewMember.SharedData olddata = (ViewMember.SharedData)vms.get(vma[i]);
                // Each updated member is finished with the shared data saved for it, passing
                // whether it was new and its old data.
                vma[i].postUpdate(olddata.bNew, true, olddata.olddata);
            }
        }
    }

}
