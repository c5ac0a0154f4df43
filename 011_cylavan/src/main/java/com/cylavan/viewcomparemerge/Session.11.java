package com.cylavan.viewcomparemerge;
import com.cylavan.Change;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.EnumeratedProperty;
import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.LinkValue;
import com.cylavan.MapProperty;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.Share;
import com.cylavan.CylaVanCollection;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.TraceFinder;
import com.cylavan.TypedResource;
import com.cylavan.VersionedObject;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.exceptions.FileMergeException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;
import com.cylavan.util.MD5;
import com.cylavan.xml.XMLElement;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Each protected method here only calls the ChangeSession method with the same signature.
 * Redeclaring it in this package gives other classes in com.cylavan.viewcomparemerge access to
 * it, which the protected declaration in com.cylavan alone does not. Removing one cuts those
 * callers off.
 */
public final class Session extends ChangeSession {
    private static final String source = "B";
    private static final String view = "D";

    protected String getDisplayName(TypedResource itm, boolean label) {
        return super.getDisplayName(itm, label);
    }

    protected void markDeleted(ViewMember itm, boolean mark,
            boolean pureDirty) {
        super.markDeleted(itm, mark, pureDirty);
    }

    protected void deleteSubFolder(Folder parent, Folder child) {
        super.deleteSubFolder(parent, child);
    }

    protected void rollbackReverseShare(ViewMember src, Item itm,
            Folder removeFrom, Folder addTo, boolean moved) {
        super.rollbackReverseShare(src, itm, removeFrom, addTo, moved);
    }

    protected void removeItem(Folder parent, Item itm) {
        super.removeItem(parent, itm);
    }

    protected void addItem(Folder parent, Item itm) {
        super.addItem(parent, itm);
    }

    protected Item copyItem(Item itm) {
        return super.copyItem(itm);
    }

    protected Item copyItem(Item itm, int rev) {
        return super.copyItem(itm, rev);
    }

    protected void copyInto(Item children, Item trgFolder, int rev) {
        super.copyInto(children, trgFolder, rev);
    }

    protected Item getCommonAncestor(Item source, Item target,
            Object[] sourceHistory, Object[] targetHistory) {
        return super.getCommonAncestor(source, target,
                sourceHistory, targetHistory);
    }

    protected void setCachedObjectCopy(Item copy) {
        super.setCachedObjectCopy(copy);
    }

    protected void shareCachedObject(Item src, Item target) {
        super.shareCachedObject(src, target);
    }

    protected DateTime getSnapshotTime(ViewMember itm) {
        return super.getSnapshotTime(itm);
    }

    protected void setSnapshotTime(ViewMember itm, DateTime time) {
        super.setSnapshotTime(itm, time);
    }

    protected void setCacheValue(ViewMember itm, String key, Object value) {
        super.setCacheValue(itm, key, value);
    }

    protected void setCachedValue(ViewMember itm, Property prop, Object obj) {
        super.setCachedValue(itm, prop, obj);
    }

    protected Object getCacheValue(ViewMember itm, String key) {
        return super.getCacheValue(itm, key);
    }

    protected boolean checkUnknown(ViewMember itm) {
        return super.checkUnknown(itm);
    }

    protected void setDirty(ViewMember itm, String key, boolean dirty) {
        super.setDirty(itm, key, dirty);
    }

    protected void setCachedObject(Item itm, Item cacheObj) {
        super.setCachedObject(itm, cacheObj);
    }

    protected void setFromHistory(VersionedObject clone, boolean isHistory) {
        super.setFromHistory(clone, isHistory);
    }

    protected void setReadOnly(CylaVanCollection list, boolean readonly) {
        super.setReadOnly(list, readonly);
    }

    protected void setVMID(ViewMember itm, int itmID) {
        super.setVMID(itm, itmID);
    }

    protected void markClean(ViewMember itm) {
        super.markClean(itm);
    }

    protected void beginTransaction(Server server) {
        super.beginTransaction(server);
    }

    protected void commitTransaction(Server server) {
        super.commitTransaction(server);
    }

    protected void rollbackTransaction(Server server) {
        super.rollbackTransaction(server);
    }

    protected boolean isInTransaction(Server server) {
        return super.isInTransaction(server);
    }

    protected ViewConfiguration newViewConfiguration(int rev,
            double version, View owner) {
        return super.newViewConfiguration(rev, version, owner);
    }

    protected Label newLabel(View activeChanges, String label, String comment,
            boolean allowDeletion, double version, boolean loadActive, boolean readOnly) {
        return super.newLabel(activeChanges, label, comment,
                allowDeletion, version, loadActive, readOnly);
    }

    protected ViewMember shareImpl(ViewMember itm, Folder folder) {
        return super.shareImpl(itm, folder);
    }

    protected Hashtable reverseShareToImpl(ViewMember child, Folder parent,
            View view, ViewMemberBehavior viewMemberBehavior, Share sharedItem) {
        return super.reverseShareToImpl(child, parent, view, viewMemberBehavior, sharedItem);
    }

    protected Change addChange(ChangePackage pkg, ItemDifference diff, boolean isSourceCheckedOut) {
        return super.addChange(pkg, diff, isSourceCheckedOut);
    }

    protected void ensureProperties(com.cylavan.Type tp) {
        super.ensureProperties(tp);
    }

    protected Property[] getDirtyProperties(ViewMember itm) {
        return super.getDirtyProperties(itm);
    }

    protected int getStatus(Server server, com.cylavan.File fileObject, String absPath) throws IOException {
        return super.getStatus(server, fileObject, absPath);
    }

    protected int getStatus(Server server, com.cylavan.File fileObject, MD5 md5) {
        return super.getStatus(server, fileObject, md5);
    }

    protected int getStatus(Server server, com.cylavan.File fileObject, long size, DateTime modified) {
        return super.getStatus(server, fileObject, size, modified);
    }

    protected com.cylavan.File.WorkspaceSync getWSSync(GUID srvId, com.cylavan.File fileObject, long wsLastModTime, MD5 wsMD5,
            double wsRev) {
        return super.getWSSync(srvId, fileObject, wsLastModTime, wsMD5, wsRev);
    }

    protected void refreshCache(View view, Object obj, Vector objs, String[] props, EventListener listener) {
        super.refreshCache(view, obj, objs, props, listener);
    }

    protected Item[] getItemCollection(Folder changeRequestItems, String filter) {
        return super.getItemCollection(changeRequestItems, filter);
    }

    protected void checkinContents(CheckinManager cm, Hashtable contents) {
        super.checkinContents(cm, contents);
    }

    protected void saveContent(ViewMemberCollection col) {
        super.saveContent(col);
    }

    protected void setItemBehavior(Session session, View tgtView, 
            Hashtable vmsBehavior) {
        super.setItemBehavior(session, tgtView, vmsBehavior);
    }

    protected Object makeRevisionFrom(com.cylavan.File itm, CheckinOptions opts, boolean sendChangeEvent) {
        return super.makeRevisionFrom(itm, opts, sendChangeEvent);
    }

    protected void executeBulkFileUpdates(Hashtable bulkRequests, Server server, View view) {
        super.executeBulkFileUpdates(bulkRequests, server, view);
    }

    protected void acquireLocks(ViewMemberCollection itms, ViewMember.LockType lt,
            boolean includeChildren, boolean stopOnFailure) {
        super.acquireLocks(itms, lt, includeChildren, stopOnFailure);
    }

    protected void restoreFrom(ServerInfo curInfo, XMLElement state) throws IOException {
        super.restoreFrom(curInfo, state);
    }

    protected void saveTo(FolderListManager fm, Writer filterStream) {
        super.saveTo(fm, filterStream);
    }

    protected void saveTo(ViewConfiguration viewConfiguration, Writer filterStream){
        super.saveTo(viewConfiguration, filterStream);
    }

    protected void saveTo(ServerInfo serverInfo, Writer filterStream) throws IOException {
        super.saveTo(serverInfo, filterStream);
    }

    protected SDKRuntimeException nwSDKRE(String msg, String code) {
        return super.nwSDKRE(msg, code);
    }

    protected SDKRuntimeException nwSDKRE(Throwable cause) {
        return super.nwSDKRE(cause);
    }

    protected SDKRuntimeException nwSDKRE(String msg, String code, Throwable cause) {
        return super.nwSDKRE(msg, code, cause);
    }

    protected FileMergeException nwFlMrgE(String msg) {
        return super.nwFlMrgE(msg);
    }

    protected PropertyMergeException nwPrprtyMrgE(String msg, Property prp) {
        return super.nwPrprtyMrgE(msg, prp);
    }

    protected void thrwDE(String name, ViewMember itm) {
        super.thrwDE(name, itm);
    }

    protected void stRvsns(CheckoutEvent e, com.cylavan.File fileObject, com.cylavan.File scrFileObject) {
        super.stRvsns(e, fileObject, scrFileObject);
    }

    protected CheckinEvent nwChknE(CheckinManager cm, CheckinOptions opts, File fileObject, com.cylavan.File item,
            boolean calculateDelta, boolean newRev, boolean compress, com.cylavan.File.CheckInResult result, Throwable cause) {
        return super.nwChknE(cm, opts, fileObject, item, calculateDelta, newRev, compress, result, cause);
    }

    protected CheckoutEvent nwChktE(CheckoutManager cm, int chkStatus, boolean checkUpToDate, com.cylavan.File taskTitle,
            com.cylavan.File item, java.io.File absPath, long remoteSyncStatus, long localSyncStatus, boolean useEol,
            boolean recursiveFolderCopy, boolean takeLock, com.cylavan.File.CheckOutResult result, Throwable cause) {
        return super.nwChktE(cm, chkStatus, checkUpToDate, taskTitle, item, absPath, remoteSyncStatus, localSyncStatus,
                useEol, recursiveFolderCopy, takeLock, result, cause);
    }

    protected Object toValue(Property property, Object expected) {
        return super.toValue(property, expected);
    }

    protected Object getDefaultValue(ViewMember fileObject, Property property) {
        return super.getDefaultValue(fileObject, property);
    }

    protected String toString(MapProperty property, Object mappedValue) {
        return super.toString(property, mappedValue);
    }

    protected void setAttachments(ViewMember fileObject, ViewMember srcObject) {
        super.setAttachments(fileObject, srcObject);
    }

    protected Boolean toBoolean(boolean booleanValue) {
        return super.toBoolean(booleanValue);
    }

    protected String toString(String expected) {
        return super.toString(expected);
    }

    protected Integer toInteger(int intValue) {
        return super.toInteger(intValue);
    }

    protected Long toLong(long longValue) {
        return super.toLong(longValue);
    }

    protected Double toDouble(double doubleValue) {
        return super.toDouble(doubleValue);
    }

    protected DateTime toDateTime(DateTime time) {
        return super.toDateTime(time);
    }

    protected Change createChange(Server server) {
        return super.createChange(server);
    }

    /**
     * Hashtable key that compares the wrapped object by reference and hashes it with
     * System.identityHashCode. Two distinct objects that are equals() therefore stay separate
     * keys, while two keys wrapping null are equal.
     */
    static final class IdentityKey {
        public final Object m_obj;

        public IdentityKey(Object obj) {
            super();
            m_obj = obj;
        }

        public boolean equals(Object other) {
            if (this == other)
                return true;

            if (other instanceof IdentityKey)
                return (m_obj == ((IdentityKey) other).m_obj);

            return false;
        }

        public int hashCode() {
            return System.identityHashCode(m_obj);
        }
    }

    private static final class TraceMerger {
        /**
         * Per-trace state. isShared stays null until preCommit() decides it, and sourceDiff or
         * targetDiff stays null when that end is not a merged item.
         */
        private static final class TraceInfo {
            public Trace trace;
            public Boolean isShared;
            public ItemDifference sourceDiff;
            public ItemDifference targetDiff;
        }

        private final Session m_session;
        private final boolean m_isReverseShare;
        private Hashtable m_traceInfo = new Hashtable();
        private Hashtable m_behaviors = new Hashtable();
        private Hashtable m_refs = new Hashtable();

        public TraceMerger(final Session session) {
            super();
            m_session = session;
            // Reverse sharing is used only for PROMOTE. Every other non-COMPARE merge type shares
            // forward.
            m_isReverseShare = MergeType.PROMOTE.equals(m_session.getMergeType());
        }

        /**
         * Decides, for each trace touching a merged item, whether it is shared into the target
         * (isShared TRUE) or left out (FALSE). Nothing happens for COMPARE merges, or when no
         * trace has both ends.
         */
        public void preCommit() {
            final Server srv = m_session.getServer();
            if (!MergeType.COMPARE.equals(m_session.getMergeType())) {
                final View sourceView = m_session.getSourceViewForCompare();
                final View targetView = m_session.getTargetTipConfig();
                TraceCollection traces = sourceView.getTraces();
                final com.cylavan.Type traceType = srv.getTypes().TRACE;
                final EnumeratedProperty shareStateProp =
                    (EnumeratedProperty)traceType.getProperties().find("ShareState");
                final com.cylavan.PropertyCollection traceProps =
                        new com.cylavan.PropertyCollection(
                                new Property[] {
                                        traceType.getProperties().find("Source"),
                                        traceType.getProperties().find("Target"),
                                        traceType.getProperties().find("ID"),
                                        shareStateProp}
                        );
                // Refreshes the four properties read below for the whole collection before the
                // loop walks it.
                traces.getCache().refresh(traceProps);
                // keep only traces with both ends, skipping those that start at a change package
                final TraceCollection traceCol = new TraceCollection();
                for (int i = 0; i < traces.size(); i++) {
                    final Trace trace = (Trace)traces.get(i);
                    if ((trace.getSource() != null) && (trace.getTarget() != null)) {
                        if ((!trace.getSource().isInternalLink()) ||
                            (!(trace.getSource().getType() instanceof ChangePackage.Type))) {
                            traceCol.add(trace);
                        }
                    }
                }
                if (traceCol.size() > 0) {
                    final ItemDifference[] diffs = m_session.getDifferences();
                    for (int i = 0; i < diffs.length; i++) {
                        ItemDifference df = diffs[i];
                        // Differences marked IGNORE, and those with no source item, contribute no
                        // traces.
                        if (!MergeAction.IGNORE.equals(df.getAction())) {
                            final Item source = df.getSourceItem();
                            if (source != null) {
                                final Object[] traceRefs =
                                    traceCol.getTraces(source,
                                                       TraceFinder.Direction.ANY,
                                                       TraceFinder.PinType.HISTORY).toArray();
                                for (int ii = 0; ii < traceRefs.length; ii++) {
                                    final Trace trace = (Trace)traceRefs[ii];
                                    // Entries are keyed by trace VMID, so a trace whose two ends
                                    // are both merged items is kept once, with both differences
                                    // recorded on it.
                                    final Integer vmid = new Integer(trace.getVMID());
                                    TraceInfo info = (TraceInfo)m_traceInfo.get(vmid);
                                    if (info == null) {
                                        info = new TraceInfo();
                                        info.trace = trace;
                                        m_traceInfo.put(vmid, info);
                                        // Only a trace whose share state is NOT_SHARED starts as
                                        // TRUE. All others start undecided (null).
                                        if (trace.getIntegerValue(shareStateProp) ==
                                            ViewMember.ShareState.NOT_SHARED.getID()) {
                                            info.isShared = Boolean.TRUE;
                                        }
                                    }
                                    final LinkValue src = trace.getSource();
                                    // An end is matched to this difference only when it is an
                                    // internal link to the difference's source item. Both ends may
                                    // match the same difference.
                                    if (src.isInternalLink() && (src.getVMID() == source.getItemID())) {
                                        info.sourceDiff = df;
                                    }
                                    final LinkValue tgt = trace.getTarget();
                                    if (tgt.isInternalLink() && (tgt.getVMID() == source.getItemID())) {
                                        info.targetDiff = df;
                                    }
                                }
                            }
                        }
                    }
                    // Resolution order matters. An end that lies in the source view but has no
                    // difference to carry it forces FALSE, even over a TRUE set from the
                    // NOT_SHARED state above. Only traces still undecided after that are counted
                    // as unresolved and go on to the target-view checks.
                    int unresolvedCount = 0;
                    Object[] vmIDs = m_traceInfo.keySet().toArray();
                    for (int i = 0; i < vmIDs.length; i++) {
                        final TraceInfo info = (TraceInfo) m_traceInfo.get(vmIDs[i]);
                        if (info.trace.getSource().isInternalTo(sourceView) && info.sourceDiff == null) {
                            info.isShared = Boolean.FALSE;
                        }else if (info.trace.getTarget().isInternalTo(sourceView) && info.targetDiff == null) {
                            info.isShared = Boolean.FALSE;
                        }else if (info.isShared == null) {
                            ++unresolvedCount;
                        }
                    }
                    if (unresolvedCount > 0) {
                        TraceCollection targetTraces = targetView.getTraces();
                        targetTraces.getCache().refresh(traceProps);
                        final TraceCollection tgtTraceCol = new TraceCollection();
                        for (int i = 0; i < targetTraces.size(); i++) {
                            final Trace trace = (Trace)targetTraces.get(i);
                            if ((trace.getSource() != null) && (trace.getTarget() != null)) {
                                if ((!trace.getSource().isInternalLink()) ||
                                    (!(trace.getSource().getType() instanceof ChangePackage.Type))) {
                                    tgtTraceCol.add(trace);
                                }
                            }
                        }
                        // Target traces are indexed by root object ID. When several share a root,
                        // the last one put wins, which is enough because only presence is tested
                        // below.
                        final Hashtable rootTgtTraces = new Hashtable();
                        Object[] traceRefs = tgtTraceCol.toArray();
                        for (int ii = 0; ii < traceRefs.length; ii++) {
                            final Trace trace = (Trace)traceRefs[ii];
                            rootTgtTraces.put(new Integer(trace.getRootObjectID()), trace);
                        }
                        vmIDs = m_traceInfo.keySet().toArray();
                        for (int i = 0; i < vmIDs.length; i++) {
                            final TraceInfo info = (TraceInfo) m_traceInfo.get(vmIDs[i]);
                            final Integer rootID = new Integer(info.trace.getRootObjectID());
                            // A trace whose root object already has a trace in the target view is
                            // set to FALSE. This overrides every earlier decision for that entry,
                            // including TRUE.
                            if (rootTgtTraces.get(rootID) != null) {
                                info.isShared = Boolean.FALSE;
                                --unresolvedCount;
                            }
                        }
                    }
                    if (unresolvedCount > 0) {
                        vmIDs = m_traceInfo.keySet().toArray();
                        for (int i = 0; i < vmIDs.length; i++) {
                            final TraceInfo info = (TraceInfo) m_traceInfo.get(vmIDs[i]);
                            if (info.isShared == null) {
                                // Last resort for undecided traces: FALSE when any of its shares
                                // lives in the target view, TRUE otherwise. hasShareInView() also
                                // records the share carrying the trace's own VMID, and a later
                                // saveShare(trace) keeps that one.
                                info.isShared = hasShareInView(info.trace, targetView) ? Boolean.FALSE : Boolean.TRUE;
                            }
                        }
                    }
                    // For PROMOTE, the share and behavior of every trace marked TRUE are captured
                    // here and read back by VMID in commit(). Without them, commit() passes null
                    // for both to reverseShareToImpl().
                    if (m_isReverseShare) {
                        vmIDs = m_traceInfo.keySet().toArray();
                        for (int i = 0; i < vmIDs.length; i++) {
                            final TraceInfo info = (TraceInfo)m_traceInfo.get(vmIDs[i]);
                            if (Boolean.TRUE.equals(info.isShared)) {
                                saveShare(info.trace);
                                saveBehavior(info.trace);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns true when any share of the trace belongs to the given view, compared by view ID.
         * Shares with no view are skipped. Every share is walked with no early exit, so a share
         * matching the trace's VMID is recorded in m_refs as a side effect whatever the result.
         */
        private boolean hasShareInView(final Trace trace, final View view) {
            boolean result = false;
            final Share[] shares = trace.getAllShares();
            for (int i = 0; i < shares.length; i++) {
                final Share share = shares[i];
                if (share.getVMID() == trace.getVMID()) {
                    saveShare(trace, shares[i]);
                }
                View shareView = share.getView();
                if (shareView != null) {
                    if (shareView.getID() == view.getViewID()) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Creates a target-side trace for each entry marked TRUE, then points its ends at the
         * merged items. It only sees entries decided in preCommit(), so it does nothing unless
         * preCommit() ran first.
         */
        public void commit() {
            final View tgtConfig = m_session.getTargetTipConfig();
            final Object[] vmIDs = m_traceInfo.keySet().toArray();
            for (int i = 0; i < vmIDs.length; i ++) {
                final TraceInfo info = (TraceInfo)m_traceInfo.get(vmIDs[i]);
                if (Boolean.TRUE.equals(info.isShared)) {
                    final Trace trace = info.trace;
                    Trace newTrace = null;
                    // Forward merges share the trace into the target root folder. PROMOTE
                    // reverse-shares it from the source tip configuration, using the share and
                    // behavior saved in preCommit().
                    if (!m_isReverseShare) {
                        newTrace = (Trace)m_session.shareImpl(trace, tgtConfig.getRootFolder());
                    }else {
                        final ViewMemberBehavior behavior = getBehavior(trace);
                        final Share sharedItem = getShare(trace);
                        final Hashtable shares = m_session.reverseShareToImpl(trace,
                                                                              tgtConfig.getRootFolder(),
                                                                              m_session.getSourceTipConfig(),
                                                                              behavior,
                                                                              sharedItem);
                        // The first key of the returned table is taken as the new trace. An empty
                        // table makes nextElement() throw NoSuchElementException.
                        newTrace = (Trace)shares.keys().nextElement();
                    }
                    m_session.setCacheValue(newTrace, "Source", null);
                    m_session.setCacheValue(newTrace, "Target", null);
                    // Each end is relinked to the target item of the difference that covered it.
                    // An end with no difference, or whose difference has no target item, keeps its
                    // original link. Example: a source end on item 12 that merged to target item
                    // 40 becomes an internal link to 40, while an external target end is kept as
                    // is.
                    LinkValue newSrc = trace.getSource();
                    if (info.sourceDiff != null) {
                        if (info.sourceDiff.getTargetItem() != null) {
                            newSrc = LinkValue.getInternalLinkTo(info.sourceDiff.getTargetItem());
                        }
                    }
                    newTrace.setSource(newSrc);
                    LinkValue newTgt = trace.getTarget();
                    if (info.targetDiff != null) {
                        if (info.targetDiff.getTargetItem() != null) {
                            newTgt = LinkValue.getInternalLinkTo(info.targetDiff.getTargetItem());
                        }
                    }
                    newTrace.setTarget(newTgt);
                    newTrace.update();
                }
            }
        }

        /**
         * Keeps an already recorded share, such as one found by hasShareInView(), and falls back
         * to trace.getShare() only when none is recorded.
         */
        private void saveShare(Trace trace) {
            if (getShare(trace) == null) {
                saveShare(trace, trace.getShare());
            }
        }

        private void saveShare(Trace trace, Share share) {
            m_refs.put(new Integer(trace.getVMID()), share);
        }

        private Share getShare(Trace trace) {
            return (Share)m_refs.get(new Integer(trace.getVMID()));
        }

        /**
         * Same rule for behaviors: the first behavior recorded for a VMID is kept.
         */
        private void saveBehavior(Trace trace) {
            if (getBehavior(trace) == null) {
                saveBehavior(trace, trace.getBehavior());
            }
        }

        private void saveBehavior(Trace trace, ViewMemberBehavior behavior) {
            m_behaviors.put(new Integer(trace.getVMID()), behavior);
        }

        private ViewMemberBehavior getBehavior(Trace trace) {
            return (ViewMemberBehavior)m_behaviors.get(new Integer(trace.getVMID()));
        }
    }
}
