/*
 * Keeps an in-memory map from URL keys to the traces whose source or target points there, and
 * answers trace queries for a view member, link or raw URL. Every query overload funnels into the
 * String version. That version calls the subclass's populate hook, turns a cylavan: URL into ALM
 * form, looks up the key's list and filters it by direction and pin type. Matches come back as a
 * read-only collection from the traces' server, or null when the key has no traces. The onTrace
 * callbacks keep the map current, and removal before re-adding stops one key from listing a trace
 * twice.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.LinkValue;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Trace;
import com.borland.cylavan.impl.TraceCollection;
import com.borland.cylavan.impl.TraceDirection;
import com.borland.cylavan.impl.TracePinType;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.url.URIMapper;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Private implementation class<p>
 *
 * An index of traces keyed by the base URL of their source and target.
 */

public abstract class TraceIndex
{
    /**
     * Maps a key to a Vector of traces. CylaVan and ALM URLs are keyed by their base URL, and any
     * other URL by the whole string. A trace whose source and target keys differ is listed under
     * both keys.
     */
    private final Hashtable m_traces = new Hashtable();

    public TraceCollection getTraces(ViewMember member)
    {
        return this.getTraces(member, TraceDirection.ANY, TracePinType.ANY);
    }

    public TraceCollection getTracesFrom(ViewMember member)
    {
        return this.getTraces(member, TraceDirection.FROM, TracePinType.ANY);
    }

    public TraceCollection getTracesTo(ViewMember member)
    {
        return this.getTraces(member, TraceDirection.TO, TracePinType.ANY);
    }

    public TraceCollection getTraces(ViewMember member, TraceDirection direction, TracePinType type)
    {
        // The member is swapped for its peer in the server view, so the index is searched with the
        // server-side member's link.
        if (member == null)
            Assert.nullArgument("ViewMember");
        else
            member = member.getView().getPeerViewMemberForServerView(member);

        return this.getTraces(toLinkValue(member), direction, type);
    }

    public TraceCollection getTraces(LinkValue link, TraceDirection direction, TracePinType type)
    {
        if (link == null)
            Assert.nullArgument("LinkValue");

        String url = link.getURL();
        return getTraces(url, direction, type);
    }

    public TraceCollection getTraces(String rawURL, TraceDirection direction, TracePinType type)
    {
        if (rawURL == null)
            Assert.nullArgument("String", "URL");

        if (direction == null)
            direction = TraceDirection.ANY;

        if (type == null)
            type = TracePinType.ANY;

        // populate gets the raw URL, before any mapping, so the subclass can load traces into the
        // index before the map is read.
        populate(rawURL, direction);

        String url = rawURL;
        // cylavan: URLs are mapped to ALM form before keying and matching, so both use the same
        // URL.
        if (isCylaVanURL(url))
            url = URIMapper.toALMURI(url);

        Object key = getKeyForURL(url);
        Vector traces = (Vector)m_traces.get(key);
        // An empty list counts the same as a missing key. Lists can be left empty after removals,
        // and both cases return null, not an empty collection.
        if (traces == null || traces.size() == 0)
              return null;

        Vector result = new Vector(traces.size());
        Enumeration enumeration = traces.elements();
        Server server = null;
        // Each trace in the key's list is checked again against the full URL, because the key
        // drops the version, label and view arguments. The server of the last trace seen builds
        // the result; the list is not empty here, so server is set.
        while (enumeration.hasMoreElements()) {
            Trace trace = (Trace)enumeration.nextElement();
            server = trace.getServer();
            if (isMatch(trace, url, direction, type))
                result.addElement(trace);
        }
        return toTraces(result, server);
    }

    protected abstract void populate(String url, TraceDirection direction);

    protected abstract LinkValue toLinkValue(ViewMember member);

    // Private.............................................................................................

    private TraceCollection toTraces(Vector traces, ServerBase server)
    {
        // The collection is filled first and only then set read-only, so callers cannot change the
        // returned traces.
        TraceCollection result = server.newTraceCollection(false);
        result.addAll(traces);
        server.setToReadOnly(result);
        return result;
    }

    public void onTraceAdded(Trace trace)
    {
        // remove,then add in case it was already present
        this.remove(trace);
        this.add(trace);
    }

    public void onTraceChanged(Trace oldTrace, Trace newTrace)
    {
        // The old trace is removed under its own keys before the new one is added. If the two were
        // equal and the steps ran the other way round, the removal would drop the entry that was
        // just added.
        this.onTraceRemoved(oldTrace);
        this.onTraceAdded(newTrace);
    }

    protected void onTraceMoved(Trace oldTrace, Trace newTrace)
    {
        this.onTraceChanged(oldTrace, newTrace);
    }

    public void onTraceRemoved(Trace trace)
    {
        this.remove(trace);
    }

    public void clear()
    {
        m_traces.clear();
    }

    private void add(Trace trace)
    {
        // A trace is filed under its source key, and under its target key only when that key
        // differs. A trace whose two ends share a base URL therefore appears once in that key's
        // list.
        Object key = getKey(trace.getSource());
        if (key != null)
            add(key, trace);

        key = getKey(trace.getTarget());
        if (key != null && !key.equals(getKey(trace.getSource())))
            add(key, trace);
    }

    private void remove(Trace trace)
    {
        // Uses the same key rules as add, so a trace is taken out of exactly the lists it was put
        // into.
        Object key = getKey(trace.getSource());
        if (key != null)
            remove(key, trace);

        key = getKey(trace.getTarget());
        if (key != null && !key.equals(getKey(trace.getSource())))
            remove(key, trace);
    }

    private void add(Object key, Trace trace)
    {
        Vector traces = (Vector)m_traces.get(key);
        if (traces == null) {
            traces = new Vector();
            m_traces.put(key, traces);
        }

        traces.addElement(trace);
    }

    private void remove(Object key, Trace trace)
    {
        Vector traces = (Vector)m_traces.get(key);
        // The list stays in the map even when it becomes empty; getTraces treats that as no
        // traces.
        if (traces != null)
            traces.removeElement(trace);
    }

    private static Object getKey(LinkValue link)
    {
        if (link != null)
            return getKeyForURL(link.getURL());
        else
            return null;
    }

    private static String getKeyForURL(String url)
    {
        if (isALMUri(url) || isCylaVanURL(url))
            return getBaseURL(url);
        else
            return url;
    }

    private static boolean isMatch(Trace trace, String query, TraceDirection direction, TracePinType type)
    {
        // ANY and every other direction accept a match on either end of the trace.
        if (direction == TraceDirection.FROM)
            return isMatch(trace.getSource(), query, type);
        else if (direction == TraceDirection.TO)
            return isMatch(trace.getTarget(), query, type);
        else
            return isMatch(trace.getSource(), query, type) || isMatch(trace.getTarget(), query, type);
    }

    private static boolean isMatch(LinkValue value, String query, TracePinType type)
    {
        if (value != null)
            return isMatch(value.getURL(), query, type);
        else
            return false;
    }

    private static boolean isMatch(String traceURL, String query, TracePinType type)
    {
        if (traceURL == null || query == null)
            return false;

        // If the base URLs dont match, then there is no way the two can match
        if (!getBaseURL(traceURL).equals(getBaseURL(query)))
            return false;

        if (type == TracePinType.ANY)
            return true;

        // An exact string match satisfies THIS and HISTORY without parsing versions, so these pin
        // types can still match URLs that carry no version.
        if ((type == TracePinType.THIS || type == TracePinType.HISTORY) && traceURL.equals(query))
            return true;

        // Only CylaVan and ALM URLs carry view version information
        if (!isCylaVanURL(query) && !isALMUri(query))
            return false;

        // A version below 1 on either side means it is missing or could not be read, so none of
        // the version-based pin types can match. For example, with a query at version 5, a trace
        // at version 4 matches PREVIOUS, EARLIER and HISTORY but not THIS.
        int vidQuery = getViewVersionFromURL(query);
        if (vidQuery < 1)
            return false;
        int vidTrace = getViewVersionFromURL(traceURL);
        if (vidTrace < 1)
            return false;

        if (type == TracePinType.THIS)
            return vidTrace == vidQuery;
        else if (type == TracePinType.HISTORY)
            return vidTrace <= vidQuery;
        else if (type == TracePinType.PREVIOUS)
            return vidTrace == (vidQuery - 1);
        else if (type == TracePinType.NEXT)
            return vidTrace == (vidQuery + 1);
        else if (type == TracePinType.EARLIER)
            return vidTrace < vidQuery;
        else if (type == TracePinType.LATER)
            return vidTrace > vidQuery;
        else
            return false;
    }

    private static boolean isALMUri(String url)
    {
        if (url != null)
            return url.startsWith("alm://cylavan");
        else
            return false;
    }

    private static boolean isCylaVanURL(String url)
    {
        if (url != null)
            return url.startsWith("cylavan:");
        else
            return false;
    }

    private final static String DOT1 = "?dot=";
    private final static String DOT2 = "&dot=";
    private final static String VER = "?ver=";
    private final static String ALMVER = "?version=";
    private final static String LABEL = "?label=";
    private final static String LABELID= "?labelid=";
    private final static String PSSTATE = "?psstate=";
    private final static String PSSTATEID = "?psstateid=";
    private final static String REF_VIEW = "?refview=";
    private final static String ALM_REF_VIEW = "?referenceview=";

    /**
     * This method strips the revision, label, promotion state and
     * reference view arguments from the URL, e.g. "?dot=X"
     */
    private static String getBaseURL(String url)
    {
        String result = url;
        // Each argument is removed only at its first occurrence, and only the arguments listed
        // here. Any other query parameter stays in the base URL and still takes part in key and
        // match comparisons.
        result = removeURLArg(result, DOT1);
        result = removeURLArg(result, DOT2);
        result = removeURLArg(result, VER);
        result = removeURLArg(result, ALMVER);
        result = removeURLArg(result, LABEL);
        result = removeURLArg(result, LABELID);
        result = removeURLArg(result, PSSTATE);
        result = removeURLArg(result, PSSTATEID);
        result = removeURLArg(result, REF_VIEW);
        result = removeURLArg(result, ALM_REF_VIEW);
        return result;
    }

    private static String removeURLArg(String url, String argument)
    {
        int start = url.indexOf(argument);
        if (start < 0)
            return url;

        int valueStart = start + argument.length();
        int valueEnd = getValueEndOffset(url, valueStart);
        // The argument and its value are cut, but the delimiter that ends the value is kept. For
        // example, "u?ver=3;x" becomes "u;x".
        return new StringBuffer().append(url.substring(0, start)).append(url.substring(valueEnd)).toString();
    }

    private static int getViewVersionFromURL(String url)
    {
        int result = -1;

        // ALM URIs carry the version as "?version=" and other URLs as "?ver=". When neither gives
        // a number, dot notation is tried, first "?dot=" and then "&dot=" only if "?dot=" is
        // absent.
        if (isALMUri(url))
            result = getIntArg(url, ALMVER);
        else
            result = getIntArg(url, VER);

        if (result < 0)
        {
            String dot = getStringArg(url, DOT1);
            if (dot != null)
            {
                try {
                    // Dot notation that cannot be parsed throws a RuntimeException. The exception
                    // is swallowed, so the result stays -1 and isMatch reports no match.
                    result = ViewMember.getViewVersionFromDotNotation(dot);
                }
                catch (RuntimeException _e) {}
            }
            else
            {
                dot = getStringArg(url, DOT2);
                if (dot != null)
                {
                    try {
                        result = ViewMember.getViewVersionFromDotNotation(dot);
                    }
                    catch (RuntimeException _e) {}
                }
            }
        }

        return result;
    }

    private static String getStringArg(String url, String argument)
    {
        int start = url.indexOf(argument);
        if (start < 0)
            return null;
        int valueStart = start + argument.length();

        int valueEnd = getValueEndOffset(url, valueStart);
        return url.substring(valueStart, valueEnd);
    }

    private static int getIntArg(String url, String argument)
    {
        int result = -1;
        String strVal = getStringArg(url, argument);
        if (strVal == null)
            return result;

        try {
            // A value that is not a number leaves the result at -1 rather than throwing; for
            // example, "?ver=abc" gives -1.
            result = Integer.parseInt(strVal);
        }catch (NumberFormatException _e) {}

        return result;
    }

    private static int getValueEndOffset(String url, int start)
    {
        // The value ends at the nearest ';', '?', '&' or '/' after start, or at the end of the
        // string if none follows. For example, in "u?ver=12&dot=1.2" the value of "?ver=" is "12".
        int result = url.length();
        char[] markers = new char[] { ';', '?', '&', '/' };
        for (int n = 0; n < markers.length; n++)
        {
            int cur = url.indexOf(markers[n], start);
            if (cur >= 0 && cur < result)
                result = cur;
        }

        return result;
    }
}
