/*
 * Decides which traces from the merge's source view should be shared into the target
 * configuration, then creates those shares and relinks their endpoints. preCommit walks the
 * non-ignored item differences and builds one TraceInfo per trace VMID, recording which difference
 * touched each endpoint. It then classifies each trace as shared or not in three stages: endpoints
 * without a difference, RootObjectIDs already present in the target, and existing shares in the
 * target view. commit must run after preCommit, because it reads the m_traceInfo map that
 * preCommit fills. For promote merges, preCommit also stores each shared trace's Share and
 * behavior so that commit can pass them to the reverse-share call.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.EnumeratedProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.LinkValue;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Share;
import com.borland.cylavan.impl.Trace;
import com.borland.cylavan.impl.TraceCollection;
import com.borland.cylavan.impl.TraceDirection;
import com.borland.cylavan.impl.TracePinType;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMemberBehavior;
import com.borland.cylavan.impl._private_.ViewMember_Data;
import com.borland.cylavan.impl._private_._PrivateMethods_;

import java.util.Enumeration;
import java.util.Hashtable;

class TraceMerger {

    public TraceMerger(Session session)                                   
    { 
        super(); 
        m_session = session;
        // Promote merges are handled as reverse shares, and this flag selects which share routine
        // commit calls.
        m_isReverseShare = MergeType.PROMOTE.equals(session.getMergeType());
    } 

    public void preCommit()                                               
    {
    	Server server = m_session.getServer();
    	// When the server has no Trace type, or the session only compares, m_traceInfo stays
    	// empty, so commit later does nothing.
    	if (!server.isTypeSupported("Trace"))
            return;
        if (MergeType.COMPARE.equals(m_session.getMergeType())) 
        {
            return;
        }
        View baseline = m_session.getSourceViewForCompare();
        View newConfiguration = m_session.getTargetTipConfig();
        TraceCollection traces = baseline.getTraces();
        if (traces.size() == 0)
            return;
        Type traceType = server.typeForName("Trace");
        EnumeratedProperty shareState = (EnumeratedProperty)traceType.propertyForName("ShareState");
        Property[] traceProperties = new Property[]{
            traceType.propertyForName("Source"), 
            traceType.propertyForName("Target"),
            traceType.propertyForName("RootObjectID"),
            shareState};
        // Loads these four properties for every baseline trace up front, so the filtering and
        // classification loops below read them from the cache.
        traces.getCache().populate(traceProperties);
        // Add Traces that are between ViewMembers
        TraceCollection viewMemberTraces = new TraceCollection();
        for (int ii=0; ii<traces.size(); ii++)
        {
            Trace t = (Trace)traces.get(ii);
            // Protect against disconnected traces.
            if (t.getSource() != null && t.getTarget() != null)
            {
                // Drops only traces whose source is an internal link to a ChangePackage; traces
                // with external sources are kept.
                if (!t.getSource().isInternalLink() || !t.getSource().getType().getName().equals("ChangePackage"))
                    viewMemberTraces.add(t);
            }
        }
        traces = viewMemberTraces;
        for (DifferenceIterator it = m_session.getDifferences(); it.hasMoreDifferences(); )
        {
            ItemDifference diff = it.nextDifference();
            if (MergeAction.IGNORE.equals(diff.getAction()))
                continue;
            Item sourceItem = diff.getSourceItem();
            if (sourceItem == null)
                continue;
            // Only history-pinned traces that touch the difference's source item, in either
            // direction, are considered.
            for (Trace t : (Iterable<Trace>)traces.getTraces(sourceItem, TraceDirection.ANY, TracePinType.HISTORY)) 
            {
                // Entries are keyed by trace VMID, so a trace reached from the differences of both
                // its endpoints reuses one entry and can end up with both sourceDiff and
                // targetDiff set.
                Integer traceVMID = new Integer(t.getVMID());
                TraceInfo traceInfo = (TraceInfo)m_traceInfo.get(traceVMID);
                if (traceInfo == null)
                {
                    traceInfo = new TraceInfo();
                    traceInfo.trace = t;
                    m_traceInfo.put(traceVMID, traceInfo);
                    // A ShareState of 1 marks the trace shared at once; any other value leaves
                    // isShared null, meaning still undecided.
                    if (t.getIntegerValue(shareState) == 1)
                        traceInfo.isShared = Boolean.TRUE;
                }
                LinkValue source = t.getSource();
                // An endpoint belongs to this difference only if it is an internal link whose VMID
                // equals the item's ID, and the same test is applied to the target below.
                if (source.isInternalLink() && (source.getVMID() == sourceItem.getItemID()))
                    traceInfo.sourceDiff = diff;
                LinkValue target = t.getTarget();
                if (target.isInternalLink() && (target.getVMID() == sourceItem.getItemID()))
                    traceInfo.targetDiff = diff;
            }
        }
        // Take care of the Traces we can match quickly, without looking to the
        // shared state table.
        int pending = 0;
        for (Enumeration e = m_traceInfo.elements(); e.hasMoreElements(); )
        {
            TraceInfo traceInfo = (TraceInfo)e.nextElement();
            // An endpoint inside the baseline whose item had no non-ignored difference forces "not
            // shared", overriding even a ShareState of 1. Only entries still null afterwards are
            // counted in pending.
            if (traceInfo.trace.getSource().isInternalTo(baseline) && traceInfo.sourceDiff == null)
                traceInfo.isShared = Boolean.FALSE;
            else if (traceInfo.trace.getTarget().isInternalTo(baseline) && traceInfo.targetDiff == null)
                traceInfo.isShared = Boolean.FALSE;
            else if (traceInfo.isShared == null)
                pending++;
        }
        // If something remains ...
        if (pending > 0) 
        {
            // Get RootObjectIDs of all Traces in the target configuration
            TraceCollection traces2 = newConfiguration.getTraces();
            traces2.getCache().populate(traceProperties);
            TraceCollection viewMemberTraces2 = new TraceCollection();
            for (int ii=0; ii<traces2.size(); ii++)
            {
                Trace t = (Trace)traces2.get(ii);
                // Protect against disconnected traces.
                if (t.getSource() != null && t.getTarget() != null)
                {
                    if (!t.getSource().isInternalLink() || !t.getSource().getType().getName().equals("ChangePackage"))
                        viewMemberTraces2.add(t);
                }
            }
            traces2 = viewMemberTraces2;
            Hashtable rootObjectIDs = new Hashtable();
            for (Trace t : (Iterable<Trace>)traces2) 
            {
            	// Only the presence of a RootObjectID matters here, so a later trace with the same
            	// ID simply replaces the earlier value.
            	rootObjectIDs.put(new Integer(t.getRootObjectID()), t);
            }
            // Discard any Traces that are already present in the target configuration
            // because their RootObjectIDs are duplicated.
            for (Enumeration e = m_traceInfo.elements(); e.hasMoreElements(); )
            {
                TraceInfo traceInfo = (TraceInfo)e.nextElement();
                Integer key = new Integer(traceInfo.trace.getRootObjectID());
                // A RootObjectID already in the target configuration marks the trace not shared,
                // even if it was shared before. pending is decremented only for entries that were
                // null, so it stays equal to the number of undecided entries.
                if (rootObjectIDs.get(key) != null)
                {
                    if (traceInfo.isShared == null)
                        pending--;
                    traceInfo.isShared = Boolean.FALSE;
                }
            }
        }
        // Still something remains ...
        if (pending > 0) 
        {
            for (Enumeration e = m_traceInfo.elements(); e.hasMoreElements(); )
            {
                TraceInfo traceInfo = (TraceInfo)e.nextElement();
                // Each remaining undecided trace is shared only if none of its shares lives in the
                // target view. hasShareInView also records the trace's own Share as it checks.
                if (traceInfo.isShared == null)
                    traceInfo.isShared = hasShareInView(traceInfo.trace, newConfiguration) ? Boolean.FALSE : Boolean.TRUE;
            }
        }
        // For reverse shares, persist the Share instances now, because
        // we need them post-commit.
        if (m_isReverseShare) 
        {
            for (Enumeration e = m_traceInfo.elements(); e.hasMoreElements(); )
            {
                TraceInfo traceInfo = (TraceInfo)e.nextElement();
                // Only traces finally marked shared are captured. saveShare keeps any Share that
                // hasShareInView already stored for the same VMID.
                if (Boolean.TRUE.equals(traceInfo.isShared)) 
                {
                    saveShare(traceInfo.trace);
                    saveBehavior(traceInfo.trace);
                }
            }
        }
    }
    
    public void commit()                                                  
    {
        View configuration = m_session.getTargetTipConfig();
        for (Enumeration e = m_traceInfo.elements(); e.hasMoreElements(); )
        {
            TraceInfo traceInfo = (TraceInfo)e.nextElement();
            if (Boolean.TRUE.equals(traceInfo.isShared))
            {
                Trace baseline = traceInfo.trace;
                Trace newDistribution;
                // A normal merge calls the share routine directly. A reverse share returns a
                // Hashtable, and its first key is taken as the new trace.
                if (!m_isReverseShare) 
                    newDistribution = (Trace)_PrivateMethods_.shareImpl(baseline, configuration.getRootFolder());
                else 
                {
                    ViewMemberBehavior behavior = getBehavior(baseline);
                    Share restoredShare = getShare(baseline);
                    Hashtable registered = _PrivateMethods_.reverseShareToImpl(baseline, configuration.getRootFolder(),
                        m_session.getSourceTipConfig(), behavior, restoredShare);
                    newDistribution = (Trace)registered.keys().nextElement();
                }
                ViewMember_Data data = ((MergePreview)m_session.getMergePreview()).getCachedObject(newDistribution);
                // Source and Target are blanked in the preview's cached data before the new links
                // are set below.
                data.putByName("Source", null);
                data.putByName("Target", null);
                LinkValue source = baseline.getSource();
                if (traceInfo.sourceDiff != null)
                    source = LinkValue.getInternalLinkTo(traceInfo.sourceDiff.getTargetItem());
                newDistribution.setSource(source);
                LinkValue target = baseline.getTarget();
                if (traceInfo.targetDiff != null)
                    target = LinkValue.getInternalLinkTo(traceInfo.targetDiff.getTargetItem());
                newDistribution.setTarget(target);
                newDistribution.update();
            }
        }
    }
    
    private boolean hasShareInView(Trace trace, View view) 
    {
        Share[] shares = trace.getAllShares();

        boolean hasShareInView = false;

        // Remember the trace's own share to be able to reuse it later
        for (int ii=0; ii<shares.length; ii++) 
        {
            // A share whose VMID equals the trace's VMID is the trace's own share. The loop does
            // not stop there, because every share must still be checked against the view.
            if (shares[ii].getVMID() == trace.getVMID()) 
                saveShare(trace, shares[ii]);			

            if (shares[ii].getViewID() == view.getViewID()) 
                hasShareInView = true;			
        }

        return hasShareInView;
    }
    
    /**
     * Stores trace.getShare() only when no Share is already recorded for this VMID, so one found
     * by hasShareInView is kept.
     */
    private void saveShare(Trace trace)
    {
        Share s = getShare(trace);

        if (s == null)
            saveShare(trace, trace.getShare());
    }

    private void saveShare(Trace trace, Share share)
    {
        // Both maps use the trace VMID wrapped as an Integer key, so the getters must build the
        // key the same way to find an entry.
        Object k = new Integer(trace.getVMID());
        Object v = share;
        m_refs.put(k, v);
    }
    private Share getShare(Trace trace)
    {
        return (Share)m_refs.get(new Integer(trace.getVMID()));
    }
    
    /**
     * As with shares, an already stored behavior is never replaced.
     */
    private void saveBehavior(Trace trace)
    {
        ViewMemberBehavior a = getBehavior(trace);

        if (a == null)
            saveBehavior(trace, trace.getViewMemberBehavior());
    }

    private void saveBehavior(Trace trace, ViewMemberBehavior a)
    {
        Object k = new Integer(trace.getVMID());
        Object v = a;
        m_behaviors.put(k, v);
    }

    private ViewMemberBehavior getBehavior(Trace trace)
    {
        return (ViewMemberBehavior)m_behaviors.get(new Integer(trace.getVMID()));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // nested types
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private static class TraceInfo {
        public Trace trace = null;
        /**
         * Three states: TRUE means share, FALSE means skip, and null means preCommit has not
         * decided yet.
         */
        public Boolean isShared = null;
        /**
         * These two fields hold the difference whose source item is this trace's source or target
         * endpoint; commit redirects an endpoint only when its field is non-null.
         */
        public ItemDifference sourceDiff = null;
        public ItemDifference targetDiff = null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // data members
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private final Session m_session;
    private final boolean m_isReverseShare;
    // Key=Integer(Trace.VMID), Object=TraceInfo.
    private Hashtable m_traceInfo = new Hashtable();
    
    // Behaviors of the captured Traces. [Key:Integer(VMID), Value:ViewMemberBehavior]
    private Hashtable m_behaviors = new Hashtable();

    // Keep track of original Share instances for our Traces.
    // Key=Integer(VMID), Value=Share
    private Hashtable m_refs = new Hashtable();
}
