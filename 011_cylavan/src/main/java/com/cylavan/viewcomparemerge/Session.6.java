package com.cylavan.viewcomparemerge;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Trace;
import com.cylavan.TreeItem;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Defines the properties and methods that are used to perform session-based merges.
 * You can use the Session object to set various properties,
 * including commit and label information, as well as to retrieve information about the merge.
 */
public final class Session extends ChangeSession {

    private Server m_server;
    private MergeType m_mergeType;

    //references to the source and target views
    private View m_source;
    private View m_target;

    //the scope that is used for this change session
    private Scope m_scope;

    // flag which indicates whether the merge operation has been canceled
    transient boolean m_isCanceled;

    //labels used as part of the commit and auditing process
    private Label m_preCommitViewLabel;
    private Label m_postCommitViewLabel;
    private Label m_preCommitRevisionLabel;
    private Label m_postCommitRevisionLabel;

    private State m_sessionState;
    private transient User m_myUserAccount;

    //change packages replayed into this session
    private Hashtable m_replayedChangePackages;

    //committed target items mapped to their state before the commit
    private transient Hashtable m_committedTargets;

    //unscoped process items, keyed by Item
    private Hashtable m_unscopedProcessItems;

    /**
     * Builds and saves the change package for a commit. Outside a transaction, a package already
     * made is removed rather than filled. Inside one, every difference except ignored ones and
     * tree-item shares with no target item adds one change. The package then gets the commit label
     * IDs and traces to the process items and to replayed change packages.
     */
    private void createChangePackage() {
        // make a change package
        ChangePackage cp = getChangePackageForCommit(isInTransaction(m_server));
        if (cp == null) {
            return;
        }
        if (!isInTransaction(m_server)) {
            cp.remove();
            setChangePackage(null);
            return;
        }
        // add a Change for every difference

        ItemDifference[] diffs = getDifferences();
        for (int i = 0; i < diffs.length; i++) {
            ItemDifference diff = diffs[i];
            if (MergeAction.IGNORE.equals(diff.getAction()))
                continue;
            // A share or reverse share of a tree item that has no target item adds no change to
            // the package.
            if (null == diff.getTargetItem()) {
                if (null != diff.getSourceItem()) {
                    if (diff.getSourceItem() instanceof TreeItem && (diff.getAction().includes(MergeAction
                            .SHARE) || diff.getAction().includes(
                                    MergeAction.REVERSE_SHARE))) {
                        continue;
                    }
                }
            }
            boolean sourceMergedInResultTarget = isSourceMergeResolved(diff);
            Property displayNameProp = diff.getDisplayNameProperty();
            if (null != diff.getSourceItem() && null != diff.getTargetItem()) {
                // When only the source item has a display name value, the source's value is cached
                // on the target item so the change carries a name.
                if (diff.getSourceItem().hasValue(displayNameProp)
                        && !diff.getTargetItem().hasValue(displayNameProp)) {
                    setCacheValue(diff.getTargetItem(), displayNameProp.getName(), getDefaultValue(diff
                            .getSourceItem(), displayNameProp));
                }
            }
            addChange(cp, diff, sourceMergedInResultTarget);
        }
        // Reaching this point with no changes is reported as an internal error, not saved as an
        // empty package.
        if (cp.getChanges().size() == 0) {
            Assert.internalError("Session.createChangePackage()");
        }
        // Only labels that exist are recorded; each property stores the label ID, not its name.
        if (m_preCommitViewLabel != null) {
            cp.setIntegerValue(cp.getProperties().PRE_COMMIT_VIEW_LABEL, m_preCommitViewLabel.getID());
        }
        if (m_preCommitRevisionLabel != null) {
            cp.setIntegerValue(cp.getProperties().PRE_COMMIT_REVISION_LABEL, m_preCommitRevisionLabel
                    .getID());
        }
        if (m_postCommitViewLabel != null) {
            cp.setIntegerValue(cp.getProperties().POST_COMMIT_VIEW_LABEL, m_postCommitViewLabel.getID());
        }
        if (m_postCommitRevisionLabel != null) {
            cp.setIntegerValue(cp.getProperties().POST_COMMIT_REVISION_LABEL, m_postCommitRevisionLabel
                    .getID());
        }
        try {
            cp.update();
        } catch (ServerException e) {
            // The session drops its change package before throwing, so it keeps no reference to a
            // package that failed to save.
            setChangePackage(null);
            throw nwSDKRE("WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT", Res.formatKey(
                    "WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT", new String[]{m_target.getName(), e.getMessage()}), e);
        }
        // The traces need the package saved first, so they run after the update succeeds.
        attachTraces(cp);
        //add Traces for changePackages replayed into this session
        Object[] replayedCps = m_replayedChangePackages.keySet().toArray();
        for (int i = 0; i < replayedCps.length; i++) {
            ChangePackage replayedCp = (ChangePackage) replayedCps[i];
            // These traces point from the new change package to the replayed one, the reverse of
            // the item-to-package traces in attachTraces.
            Trace trace = new Trace(cp.getView());
            // The trace type is set only on servers that support it; older servers keep the
            // default type.
            if (m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                trace.setTraceType(Trace.TraceType.PROCESS_ITEM);
            }
            trace.setComment(getDefaultComment());
            trace.setSource(cp);
            trace.setTarget(replayedCp);
            trace.update();
        }
        // Cleared so the replayed packages are traced by this commit only and not by a later one.
        m_replayedChangePackages = new Hashtable();
    }

    //is the source merged in the result target item
    private boolean isSourceMergeResolved(ItemDifference diff) {
        if (null == diff.getSourceItem()) {
            return false;
        }
        if (null == diff.getTargetItem()) {
            return false;
        }
        MergeAction action = diff.getAction();
        // The casts to com.cylavan.File run only after the type check, because && stops at the
        // first false operand.
        boolean sourceIsBinaryInDifference = diff.getType() instanceof com.cylavan.File.Type
                && (((com.cylavan.File) diff.getSourceItem()).isBinary() || ((com.cylavan.File) diff
                        .getTargetItem())
                        .isBinary());
        // && binds tighter than ||, so MERGE alone is enough, while OVERWRITE counts only when
        // either file is binary.
        boolean sourceMergedInResultTarget = action.includes(MergeAction.MERGE) || action.includes(
                MergeAction.OVERWRITE) && sourceIsBinaryInDifference;
        if (!sourceMergedInResultTarget) {
            return false;
        }
        // a manually merged file can not be considered resolved
        if (diff.getType() instanceof com.cylavan.File.Type && diff.isContentManuallyMerged()) {
            return false;
        }
        boolean itemsEquals = MergeData.getItemsHaveSameContent(this, diff.getSourceItem(), diff
                .getTargetItem(),
                getOptions());
        return itemsEquals;
    }

    /**
     * Returns the default description for the change package, a summary
     * of the process items in scope.
     *
     * @return A description of the change
     */
    @Override
    public String getDefaultDescription() {
        // With no scope, null is passed and the reporter summarises no process items.
        ViewMemberCollection items = null;
        Scope scope = getScope();
        if (scope != null) {
            items = scope.getProcessItemsInScope();
        }
        VCMReporter reportability = new VCMReporter(this);
        return reportability.generateSummary(items);
    }

    private void updateChangePackage() {
        try {
            ChangePackage cp = getChangePackage();
            if (cp != null) {
                cp.setComment(getDefaultComment());
                attachSession(cp);
            }
        } catch (IOException e) {
            // The IOException is wrapped with no resource key, only its message.
            throw nwSDKRE(null, e.getMessage());
        }
    }

    /**
     * Name is merge type name, then '.' and the scoped name when that is not empty, then '.' and
     * the current time. The ':' and '/' characters in the time are turned into '-', so the name
     * contains neither.
     */
    @Override
    protected String getSessionAttachmentName() {
        String name = getMergeType().getName();
        String suffix = getScopedName();
        if (suffix.length() != 0) {
            name += ('.' + suffix);
        }
        String timeventValue = DateTime.now().toString();
        timeventValue = timeventValue.replace(':', '-');
        timeventValue = timeventValue.replace('/', '-');
        name += ('.' + timeventValue);
        return name;
    }

    /**
     * Adds a trace from each scoped process item, and from each unscoped one, to the given change
     * package.
     */
    private void attachTraces(ChangePackage cp) {
        // first populate the IDs of the target root folder
        Folder.Type folderType = (Folder.Type) m_target.getRootFolder()
                .getType();
        // Only the ID property is populated on the target root folder, before any trace is
        // written.
        m_target.getRootFolder().populate(folderType, new com.cylavan.PropertyCollection(new Property[]{
                folderType.getProperties().find("ID")}), -1);
        // first add traces for scoped items
        if (m_scope != null) {
            ViewMemberCollection items = m_scope.getProcessItemsInScope();
            int numItems = items.size();
            for (int i = 0; i < numItems; i++) {
                ViewMember vm = (ViewMember) items.get(i);
                // Scope members that are not Items get no trace.
                if (!(vm instanceof Item))
                    continue;
                Item item = (Item) vm;
                // process and trace depending on difference type
                ItemDifference diff = getDifferencesForTargetItem(item);
                if (diff == null) {
                    diff = getDifferencesForSourceItem(item);
                }
                Trace trace = new Trace(cp.getView());
                if (diff != null) {
                    trace.setComment(diff.getDescription());
                }
                if (m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                    trace.setTraceType(Trace.TraceType.PROCESS_ITEM);
                }
                trace.setSource(item);
                trace.setTarget(cp);
                trace.update();
                if (diff != null) {
                    Item targetItem = diff.getTargetItem();
                    if (targetItem != null) {
                        // if the target item differs from the item, add a trace from the
                        // target item to the change package as well
                        if (!targetItem.equals(item)) {
                            Trace movedTrace = new Trace(cp.getView());
                            if (m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                                movedTrace.setTraceType(Trace.TraceType.PROCESS_ITEM);
                            }
                            movedTrace.setSource(targetItem);
                            movedTrace.setTarget(cp);
                            movedTrace.update();
                        }
                    }
                }
            }
        }
        // An unscoped item found only as a source item is traced through its target item, unless
        // that difference is ignored.
        Item[] unscopedItems = (Item[]) m_unscopedProcessItems.keySet().toArray(new Item[0]);
        for (int i = 0; i < unscopedItems.length; i++) {
            Item item = unscopedItems[i];
            ItemDifference diff = getDifferencesForTargetItem(item);
            // process and trace depending on difference type
            if (diff == null) {
                diff = getDifferencesForSourceItem(item);
                if (diff != null && !MergeAction.IGNORE.equals(diff.getAction())) {
                    item = diff.getTargetItem();
                }
            }
            Trace trace = new Trace(cp.getView());
            if (diff != null) {
                trace.setComment(diff.getDescription());
            }
            if (m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                trace.setTraceType(Trace.TraceType.PROCESS_ITEM);
            }
            trace.setSource(item);
            trace.setTarget(cp);
            trace.update();
        }
    }

    /**
     * Object ID and revision of a target item before its difference was committed; both are -1
     * when there was no live target item.
     */
    private static final class OID {
        OID(int oid, int rev, ItemDifference diff) {
            objectID = oid;
            revision = rev;
            difference = diff;
        }
        int objectID;
        int revision;
        ItemDifference difference;
    }

    /**
     * Applies one difference to the target view. Non-ignored differences are applied only once.
     * Their target item is then recorded with its pre-commit IDs, unless the merge was canceled.
     */
    private void apply(ItemDifference diff) {
        getProgress().setDescription(Res.formatKey("PROGRESS_COMMIT_DIFFERENCE", new String[]{diff
                .getDescription()}));
        MergeAction action = diff.getAction();
        if (!action.equals(MergeAction.IGNORE)) {
            Item targetItem = diff.getTargetItem();
            // targetItem can be null for delete operations
            int oldObjectID = (targetItem != null && !targetItem.isDeleted()
                    ? targetItem.getObjectID()
                    : -1);
            int oldRevisionID = (targetItem != null && !targetItem.isDeleted()
                    ? targetItem
                            .getRevisionNumber()
                    : -1);
            // Outside a transaction the labels are handled per item here: the pre-commit revision
            // label marks the target's current revision, and the post-commit view label is removed
            // from an item about to be deleted.
            if (!isInTransaction(m_server)) {
                if (targetItem != null && !targetItem.isDeleted() && m_preCommitRevisionLabel != null) {
                    try {
                        m_preCommitRevisionLabel.attachTo(targetItem);
                    } catch (ServerException e) {
                        throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey(
                                "WRAP_SERVER_EXCEPTION_FMT", new String[]{getDisplayName(targetItem),
                                        getParentFolderHierarchy(targetItem),
                                        Res.getString("VIEW_TARGET"),
                                        Res.getString("FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL"),
                                        e.getMessage()}), e);
                    }
                }
                if (!diff.isCommitted() && m_postCommitViewLabel != null && targetItem != null && !targetItem
                        .isDeleted() && MergeAction.DELETE.equals(action)) {
                    try {
                        // detach the post commit view label from an item that is being deleted
                        m_postCommitViewLabel.detachFrom(targetItem);
                    } catch (ServerException e) {
                        throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey(
                                "WRAP_SERVER_EXCEPTION_FMT", new String[]{getDisplayName(targetItem),
                                        getParentFolderHierarchy(targetItem),
                                        Res.getString("VIEW_TARGET"),
                                        Res.getString("FAILED_DETACH_POST_COMMIT_VIEW_LABEL"),
                                        e.getMessage()}), e);
                    }
                }
            }
            // apply the difference action if it hasn't been already
            if (!diff.isCommitted()) {
                action.apply(diff);
                diff.commitThis();
            }
            // On cancel the method returns before recording the target and before setAction.
            if (m_isCanceled) {
                return;
            }
            // remember the old object ID and revision number of the committed target item
            targetItem = diff.getTargetItem();
            // The key is the target item after the action, which may differ from the item read
            // before it.
            if (targetItem != null)
                m_committedTargets.put(targetItem, new OID(oldObjectID, oldRevisionID, diff));
        } else {
            // Ignored differences still have their action applied, but are never committed or
            // recorded.
            action.apply(diff);
        }
        // Sets the action read on entry back on the difference, whatever applying it did.
        diff.setAction(action);
    }

    /**
     * Items from another view are mapped to the target view by item ID. Null, deleted and
     * target-view items are returned unchanged.
     */
    Item resolveToCurrentTarget(Item item, Boolean setMemberValuesFromSourceItem) {
        Item targetItem = item;
        if (null != item && !item.isDeleted() && item.getView() != getTargetView()) {
            targetItem = getTargetView().findItem((Item.Type) item.getType(), item.getItemID());
            try {
                // force population
                if (targetItem == null)
                    getTargetView().getDisembodiedItem((Item.Type) item.getType(), item.getItemID())
                            .getCache().populate();
                // A pinned item that cannot be found throws IllegalStateException, which the catch
                // below wraps as CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT. An unpinned item that cannot
                // be found gives null.
                if (null == targetItem) {
                    if (item.getBehavior().isPinned()) {
                        throw new IllegalStateException();
                    }
                    // some problem reanchoring the item target
                    return null;
                }
            } catch (Exception e2) {
                String itemName = item.getDisplayName();
                throw nwSDKRE("CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", Res.formatKey(
                        "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT",
                        new Object[]{itemName, e2.getMessage()}), e2);
            }
            // A null Boolean counts as false. When true, the target item is marked clean and takes
            // the source item's cached values and modified time.
            if (setMemberValuesFromSourceItem != null && setMemberValuesFromSourceItem.booleanValue()) {
                markClean(targetItem);
                setCachedObject(targetItem, item);
                setSnapshotTime(targetItem, item.getModifiedTime());
            }
        }
        return targetItem;
    }

    private String truncateLabelName(String value) {
        int maxLabelNameLength =
                ((Label.Type.PropertyCollection) m_server.getTypes().LABEL.getProperties()).NAME
                        .getMaxLength();
        // A longer value is cut to max - 1 characters. For example, with a maximum of 64, a
        // 70-character name becomes 63 characters; a 64-character name is kept whole.
        if (value.length() > maxLabelNameLength) {
            value = value.substring(0, maxLabelNameLength - 1);
        }
        return value;
    }

    /**
     * Label description: merge type, source project and view, source configuration, target project
     * and view, and for a commit label the time and user. The result is cut to the label
     * description maximum in the same way as names.
     */
    private String getGeneratedLabelDescription(boolean isCommitLabel) {
        // Type
        String mergeTypeDescription = Res.formatKey("LABEL_DESC_TYPE", new Object[]{m_mergeType
                .getName()});
        // Source
        String sourceDescription = Res.formatKey("LABEL_DESC_SOURCE", new Object[]{m_source
                .getProject()
                .getName(), m_source.getName()});
        // Each part after the merge type starts with CRLF so it shows on its own line.
        sourceDescription = "\r\n" + sourceDescription;
        // Source Config
        String sourceConfig = getSourceConfigDescription();
        // Target
        String targetDescription = Res.formatKey("LABEL_DESC_TARGET", new Object[]{m_target
                .getProject()
                .getName(), m_target.getName()});
        targetDescription = "\r\n" + targetDescription;
        // Committed at
        String committedAtDescription = "";
        if (isCommitLabel) {
            // "yyyy-mm-ddThh:mm:ss.fff..." becomes "yyyy-mm-dd@hh:mm:ssZ". Everything from the
            // last '.' is dropped, so the ISO string must contain one.
            String timeStamp = DateTime.now().toISO8601String().replace('T', '@');
            timeStamp = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
            // The logged-in user is fetched once and kept in the transient field.
            if (m_myUserAccount == null) {
                m_myUserAccount = m_server.getLoggedInUser();
            }
            committedAtDescription = "\r\n" + Res.formatKey("LABEL_DESC_COMMITTED",
                    new Object[]{timeStamp, m_myUserAccount.getName()});
        }
        // make sure that the description will fit into a label
        int maxLabelDescLength =
                ((Label.Type.PropertyCollection) m_server.getTypes().LABEL.getProperties()).DESCRIPTION
                        .getMaxLength();
        String labelDesc = mergeTypeDescription + sourceDescription + sourceConfig
                + targetDescription
                +
                committedAtDescription;
        if (maxLabelDescLength < labelDesc.length()) {
            labelDesc = labelDesc.substring(0, maxLabelDescLength - 1);
        }
        return labelDesc;
    }

    // get the source config label, promotion state or time
    private String getSourceConfigDescription() {
        String sourceConfigResult = "";
        ViewConfiguration viewConfig = m_source.getConfiguration();
        if (viewConfig.isLabelBased()) {
            Label[] labels = m_source.getLabels();
            for (int i = 0; i < labels.length; i++) {
                if (labels[i].getID() == viewConfig.getLabel().getID()) {
                    sourceConfigResult = Res.formatKey("SOURCE_CONFIG_LABEL_DESC", new Object[]{
                            labels[i].getName()});
                    break;
                }
            }
        } else if (viewConfig.isPromotionStateBased()) {
            PromotionState[] pState = m_source.getPromotionModel().getPromotionStates();
            for (int i = 0; i < pState.length; i++) {
                if (pState[i].getID() == viewConfig.getPromotionState().getID()) {
                    sourceConfigResult = Res.formatKey("SOURCE_CONFIG_PROMOTION_DESC", new Object[]{
                            pState[i].getName()});
                    return sourceConfigResult.equals("") ? "" : Res.formatKey(
                            "SOURCE_CONFIG_RESULT", new Object[]{sourceConfigResult});
                }
            }
            return sourceConfigResult.equals("") ? "" : Res.formatKey("SOURCE_CONFIG_RESULT",
                    new Object[]{sourceConfigResult});
        } else {
            // A time-based configuration is described by the session's m_timestamp, formatted like
            // the commit time.
            String timeStamp = m_timestamp.toISO8601String().replace('T', '@');
            sourceConfigResult = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
            return sourceConfigResult.equals("") ? "" : Res.formatKey("SOURCE_CONFIG_RESULT",
                    new Object[]{sourceConfigResult});
        }
        return sourceConfigResult.equals("") ? "" : Res.formatKey("SOURCE_CONFIG_RESULT",
                new Object[]{sourceConfigResult});
    }

    private final static String isPreCommitViewLabelEnabled = "Y";
    private final static String isPostCommitViewLabelEnabled = "Z";
    private final static String isPreCommitRevisionLabelEnabled = "CC";
    private final static String isPostCommitRevisionLabelEnabled = "DD";
    private String m_preCommitViewLabelName;
    private String m_postCommitViewLabelName;
    private String m_preCommitRevisionLabelName;
    private String m_postCommitRevisionLabelName;

    /**
     * Returns the name of the pre-commit view label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPreCommitViewLabelName() {
        // An empty or null name is replaced by a generated one and stored back, so later calls
        // return that same name. A set name is truncated and stored back. The getter does not call
        // setDirty.
        if (m_preCommitViewLabelName == null || m_preCommitViewLabelName.length() == 0)
            return m_preCommitViewLabelName = getDefaultLabelName("PRE_COMMIT_VIEW_LABEL_FMT");
        else
            return m_preCommitViewLabelName = truncateLabelName(m_preCommitViewLabelName);
    }

    /**
     * Specifies the name of the pre-commit view label.
     *
     * @param labelName The name of the label.
     */
    public void setPreCommitViewLabelName(String labelName) {
        m_preCommitViewLabelName = labelName;
        setDirty();
    }

    /**
     * Returns the name of the post-commit view label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPostCommitViewLabelName() {
        if (m_postCommitViewLabelName == null || m_postCommitViewLabelName.length() == 0)
            return m_postCommitViewLabelName = getDefaultLabelName("POST_COMMIT_VIEW_LABEL_FMT");
        else
            return m_postCommitViewLabelName = truncateLabelName(m_postCommitViewLabelName);
    }

    /**
     * Specifies the name of the post-commit view label.
     *
     * @param labelName The name of the label.
     */
    public void setPostCommitViewLabelName(String labelName) {
        m_postCommitViewLabelName = labelName;
        setDirty();
    }

    /**
     * Returns the name of the pre-commit revision label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPreCommitRevisionLabelName() {
        if (m_preCommitRevisionLabelName == null || m_preCommitRevisionLabelName.length() == 0)
            return m_preCommitRevisionLabelName = getDefaultLabelName("PRE_COMMIT_REVISION_LABEL_FMT");
        else
            return m_preCommitRevisionLabelName = truncateLabelName(m_preCommitRevisionLabelName);
    }

    /**
     * Specifies the name of the pre-commit revision label.
     *
     * @param labelName The name of the label.
     */
    public void setPreCommitRevisionLabelName(String labelName) {
        m_preCommitRevisionLabelName = labelName;
        setDirty();
    }

    /**
     * Returns the name of the post-commit revision label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPostCommitRevisionLabelName() {
        if (m_postCommitRevisionLabelName == null || m_postCommitRevisionLabelName.length() == 0)
            return m_postCommitRevisionLabelName = getDefaultLabelName("POST_COMMIT_REVISION_LABEL_FMT");
        else
            return m_postCommitRevisionLabelName = truncateLabelName(m_postCommitRevisionLabelName);
    }

    /**
     * Specifies the name of the post-commit revision label.
     *
     * @param labelName The name of the label.
     */
    public void setPostCommitRevisionLabelName(String labelName) {
        m_postCommitRevisionLabelName = labelName;
        setDirty();
    }

    //get the label name according to formatName
    private String getDefaultLabelName(String formatName) {
        String timeStamp = getSessionTimestamp().toISO8601String().replace('T', '@');
        timeStamp = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
        String mergeTypeName = m_mergeType.getName();
        if (m_myUserAccount == null) {
            m_myUserAccount = m_server.getLoggedInUser();
        }
        String username = m_myUserAccount.getName();
        return truncateLabelName(Res.formatKey(
                formatName,
                new Object[]{Res.getString("VCM_"), timeStamp, mergeTypeName, username}));
    }

    private boolean m_isPreCommitViewLabelEnabled;
    private boolean m_isPostCommitViewLabelEnabled;
    private boolean m_isPreCommitRevisionLabelEnabled;
    private boolean m_isPostCommitRevisionLabelEnabled;

    /**
     * Returns whether the pre-commit view label is enabled.
     *
     * @return <CODE>true</CODE> if the pre-commit view label is enabled;
     		<CODE>false</CODE> if the pre-commit view label is not enabled.
     */
    public boolean isPreCommitViewLabelEnabled() {
        return m_isPreCommitViewLabelEnabled;
    }

    /**
     * Specifies whether to enable the pre-commit view label.
     *
     * @param enabled <CODE>true</CODE> to enable the pre-commit view label;
     		<CODE>false</CODE> to disable it.
     */
    public void setPreCommitViewLabelEnabled(boolean enabled) {
        m_isPreCommitViewLabelEnabled = enabled;
        setDirty();
    }

    /**
     * Returns whether the post-commit view label is enabled.
     *
     * @return <CODE>true</CODE> if the post-commit view label is enabled;
    		<CODE>false</CODE> if the post-commit view label is not enabled.
     */
    public boolean isPostCommitViewLabelEnabled() {
        return m_isPostCommitViewLabelEnabled;
    }

    /**
     * Specifies whether to enable the post-commit view label.
     *
     * @param enabled <CODE>true</CODE> to enable the post-commit view label;
     		<CODE>false</CODE> to disable it.
     */
    public void setPostCommitViewLabelEnabled(boolean enabled) {
        m_isPostCommitViewLabelEnabled = enabled;
        setDirty();
    }

    /**
     * Returns whether the pre-commit revision label is enabled.
     *
     * @return <CODE>true</CODE> if the pre-commit revision label is enabled;
    		<CODE>false</CODE> if the pre-commit revision label is not enabled.
     */
    public boolean isPreCommitRevisionLabelEnabled() {
        return m_isPreCommitRevisionLabelEnabled;
    }

    /**
     * Specifies whether to enable the pre-commit revision label.
     *
     * @param enabled <CODE>true</CODE> to enable the pre-commit revision label;
     		<CODE>false</CODE> to disable it.
     */
    public void setPreCommitRevisionLabelEnabled(boolean enabled) {
        m_isPreCommitRevisionLabelEnabled = enabled;
        setDirty();
    }

    /**
     * Returns whether the post-commit revision label is enabled.
     *
     * @return <CODE>true</CODE> if the post-commit revision label is enabled;
    		<CODE>false</CODE> if the post-commit revision label is not enabled.
     */
    public boolean isPostCommitRevisionLabelEnabled() {
        return m_isPostCommitRevisionLabelEnabled;
    }

    /**
     * Specifies whether to enable the post-commit revision label.
     *
     * @param enabled <CODE>true</CODE> to enable the post-commit revision label;
    		<CODE>false</CODE> to disable it.
     */
    public void setPostCommitRevisionLabelEnabled(boolean enabled) {
        m_isPostCommitRevisionLabelEnabled = enabled;
        setDirty();
    }

    Label getPreCommitLabel() {
        return m_preCommitViewLabel;
    }

    private String m_defaultComment;

    /**
     * Defines the comment to associate with the session.
     *
     * @param comment The comment.
     */
    public void setDefaultComment(String comment) {
        m_defaultComment = comment;
        setDirty();
    }

    /**
     * Returns the comment to associate with the session.
     *
     * @return The comment.
     */
    @Override
    public String getDefaultComment() {
        // Built once on first use; setting null makes the next call rebuild the default.
        if (m_defaultComment == null) {
            m_defaultComment = getOriginalDefaultComment();
        }
        return m_defaultComment;
    }

    // the default comment built from the merge type and the source view name
    String getOriginalDefaultComment() {
        return Res.formatKey("DEFAULT_COMMENT", new Object[]{m_mergeType.getName(), m_source.getName()});
    }

    /**
     * Differences are counted only in the CONNECTED, COMPARED and COMMITTED states; in any other
     * state this returns false without looking.
     */
    public boolean hasDifferences() {
        if (this.m_sessionState.equals(State.CONNECTED) || this.m_sessionState.equals(State.COMPARED)
                || this.m_sessionState.equals(State.COMMITTED)) {
            ItemDifference[] diffs = getDifferences();
            for (int i = 0; i < diffs.length; i++) {
                if (diffs[i].getDifferenceType().isDifference()) {
                    return true;
                }
            }
        }
        return false;
    }

}
