package com.cylavan.viewcomparemerge;
import com.cylavan.ChangeSession;
import com.cylavan.ConfigFiles;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.RecycleBin;
import com.cylavan.Server;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.Base64;
import com.cylavan.util.DateTime;
import com.cylavan.xml.XMLDocument;
import com.cylavan.xml.XMLElement;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;

public final class Session extends ChangeSession
{
    private MergeType m_mergeType;
    private View m_source;
    private View m_target;
    private View m_sourceViewForCompare;
    private View m_targetViewForCompare;
    private Options m_options;
    private Vector m_diffs;
    private File m_previewRoot;
    private File m_statusMgr;
    private View m_mergePreview;
    private File m_repositoryFile;
    private Hashtable m_mergedItemDifferences;
    private Hashtable m_sourceItemDifferences;
    private Hashtable m_targetItemDifferences;
    private String m_sessionRootDirName;
    private File m_sessionRootDir;
    private com.cylavan.viewcomparemerge.Repository m_repository;
    private Scope m_scope;
    private boolean m_bScopeInitialized;
    private Hashtable m_sourceLocks;
    private Hashtable m_targetLocks;
    private Object m_applicationObject;
    private boolean m_isRunning;
    private View m_sourceTip;
    private View m_targetTip;
    transient private boolean m_isPersisted;
    transient private boolean m_isDirty;
    transient boolean m_isCanceled;
    private Label m_preCommitViewLabel;
    private Label m_postCommitViewLabel;
    private Label m_preCommitRevisionLabel;
    private Label m_postCommitRevisionLabel;
    private boolean m_isVerbosePreview;
    private Server m_server;
    transient private XMLDocument m_serializedSession;
    transient private ZipFile m_zipFile;
    private State m_sessionState;
    private String m_defaultComment;
    private String m_preCommitViewLabelName;
    private String m_postCommitViewLabelName;
    private String m_preCommitRevisionLabelName;
    private String m_postCommitRevisionLabelName;
    private boolean m_isPreCommitViewLabelEnabled;
    private boolean m_isPostCommitViewLabelEnabled;
    private boolean m_isPreCommitRevisionLabelEnabled;
    private boolean m_isPostCommitRevisionLabelEnabled;
    transient private User m_myUserAccount;
    private Hashtable m_replayedChangePackages;
    transient private Hashtable m_committedTargets;
    transient Hashtable m_matchedFoldersInTarget;
    transient Hashtable m_itemBehavior;
    transient Hashtable m_itemReference;
    transient Hashtable m_updateFiles;
    transient private TraceMerger m_traceMerger;
    transient private View m_preCommitSource;
    transient private View m_preCommitTarget;
    transient Hashtable m_ambiguousMatches;
    private static final String project = "C";
    private static final String isVerbosePreview = "U";

    private void connect(final Server server, final View target, final boolean disconnected) {
        if (server == null) {
            Assert.nullArgument("Server");
        }
        if (m_serializedSession == null || !m_sessionState.equals(State.DISCONNECTED)) {
            throw nwSDKRE("SESSION_ALREADY_CONNECTED", Res.getString("SESSION_ALREADY_CONNECTED"));
        }
        final XMLElement root = m_serializedSession.getRootElement();
        final State state = new State(Integer.parseInt(root.getAttributeValue("T")));
        if (target != null && !state.equals(State.COMMITTED)) {
            throw nwSDKRE("INVALID_SESSION_STATE", Res.getString("INVALID_SESSION_STATE"));
        }
        {
            m_server = server;
            final double timestamp = Double.parseDouble(root.getAttributeValue("M"));
            m_timestamp = disconnected ? null : (timestamp != 0 ? DateTime.fromOATime(timestamp) : null);
            {
                final String strTimestamp = root.getAttributeValue("HH");
                final double commitTimestamp = strTimestamp == null ? 0 : Double.parseDouble(strTimestamp);
                m_commitTimestamp = disconnected ? null : (commitTimestamp != 0 ? DateTime.fromOATime(commitTimestamp) : null);
            }
        }
        final XMLElement sourceViewElement = root.getChild("B");
        final int srcprj = new Integer(sourceViewElement.getAttributeValue("C")).intValue();
        final Project srcPrj = find(m_server, srcprj);
        final XMLElement sourceViewConfigElement = sourceViewElement.getChild("ViewConfiguration");
        final View srcView = find(srcPrj, new Integer(sourceViewElement.getAttributeValue("D")).intValue(), Res.getString("VIEW_SOURCE"));
        ViewConfiguration srcViewConfig = newViewConfiguration(new Integer(sourceViewConfigElement.getAttributeValue("type")).intValue(), Double.parseDouble(sourceViewConfigElement.getAttributeValue("value")), srcView);
        final ViewConfiguration originalSrcViewConfig = srcViewConfig;
        View tgtView = null;
        {
            if (srcprj != new Integer(root.getAttributeValue("K")).intValue()) {
                tgtView = find(find(m_server, new Integer(root.getAttributeValue("K")).intValue()), new Integer(root.getAttributeValue("L")).intValue(), Res.getString("VIEW_TARGET"));
            } else {
                tgtView = find(srcPrj, new Integer(root.getAttributeValue("L")).intValue(), Res.getString("VIEW_TARGET"));
            }
            root.removeChild(sourceViewElement);
            if (target != null && !target.equals(tgtView)) {
                throw nwSDKRE("INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW"));
            }
        }
        if (m_mergeType.equals(MergeType.COMPARE) && tgtView != null) {
            final XMLElement targetViewElement = root.getChild("L");
            if (targetViewElement != null) {
                final XMLElement tgtViewConfigElement = targetViewElement.getChild("ViewConfiguration");
                if (tgtViewConfigElement != null) {
                    final ViewConfiguration tgtViewConfig = newViewConfiguration(new Integer(tgtViewConfigElement.getAttributeValue("type")).intValue(), Double.parseDouble(tgtViewConfigElement.getAttributeValue("value")), tgtView);
                    tgtView = new View(tgtView, tgtViewConfig);
                }
                root.removeChild(targetViewElement);
            }
        }
        final View actualTgtView = tgtView; {
            final String efAdjectiveCommitView = root.getAttributeValue("EF");
            if (state.equals(State.COMMITTED) && m_commitTimestamp != null && efAdjectiveCommitView != null && new Integer(efAdjectiveCommitView).intValue() >= 2) {
                final ViewConfiguration tgtViewConfig = ViewConfiguration.createFrom(m_commitTimestamp);
                if (srcViewConfig.isTip()) {
                    srcViewConfig = tgtViewConfig;
                }
                tgtView = new View(tgtView, tgtViewConfig);
            }
        }
        if (state.equals(State.COMMITTED)) {
            try {
                final String efAdjectiveCommitView = root.getAttributeValue("EF");
                if (efAdjectiveCommitView != null && new Integer(efAdjectiveCommitView).intValue() >= 2) {
                    final ViewConfiguration bbViewConfig = ViewConfiguration.createFrom(m_timestamp);
                    m_preCommitSource = new View(srcView, originalSrcViewConfig.isTip() ? bbViewConfig : originalSrcViewConfig);
                    m_preCommitTarget = new View(tgtView, bbViewConfig);
                    m_preCommitSource = getRecycleBinForView(m_preCommitSource);
                    final RecycleBin rb_Source = (RecycleBin)m_preCommitSource;
                    rb_Source.setIncludeActiveItems(true);
                    rb_Source.setIncludeDeletedItems(false);
                    rb_Source.setIncludeDeletedFolders(false);
                    m_preCommitTarget = getRecycleBinForView(m_preCommitTarget);
                    final RecycleBin rb_Target = (RecycleBin)m_preCommitTarget;
                    rb_Target.setIncludeActiveItems(true);
                    rb_Target.setIncludeDeletedItems(false);
                    rb_Target.setIncludeDeletedFolders(false);
                }
            } catch (ServerException ex) {
                throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", ex.getMessage(), ex);
            }
        }
        final XMLElement optionsElement = root.getChild("o");
        final Options options = Options.restoreFrom(optionsElement, m_server);
        root.removeChild(optionsElement);
        String defaultComment = new String(Base64.decode(root.getAttributeValue("Q")));
        if (defaultComment.equals("null")) {
            defaultComment = null;
        }
        final String deferredSourceViewLabel = new String(Base64.decode(root.getAttributeValue("R")));
        final String deferredTargetViewLabel = new String(Base64.decode(root.getAttributeValue("S")));
        final String deferredSourceRevisionLabel = new String(Base64.decode(root.getAttributeValue("AA")));
        final String deferredTargetRevisionLabel = new String(Base64.decode(root.getAttributeValue("BB")));
        final String sessionRootDirName = root.getAttributeValue("V");
        //
        // Initialize the View Pair
        //
        final View source = new View(srcView, srcViewConfig);
        View target2 = tgtView;
        if (m_mergeType.equals(MergeType.REPLICATE) && srcView == tgtView) {
            target2 = source;
        }
        init(m_mergeType, source, target2, options);
        try {
            srcView.close();
        } catch (final Throwable t) {
        }
        //
        // Initialize the directory in which internal VCM session data is maintained
        //
        try {
            File sessionRootDir = new File(ConfigFiles.getViewCompareMergeRootDir(), sessionRootDirName);
            if (!sessionRootDir.exists()) {
                createSession();
            } else {
                m_sessionRootDirName = sessionRootDirName;
                m_sessionRootDir = sessionRootDir;
                m_previewRoot = getPreviewRoot();
                m_repositoryFile = getVault();
                m_statusMgr = getStatusManager();
            }
        } catch (IOException ex) {
            throw nwSDKRE(null, ex.getMessage(), ex);
        }
        if (target == null) {
        try {
            m_defaultComment = defaultComment;
            m_preCommitViewLabelName = deferredSourceViewLabel.length() > 0 ? deferredSourceViewLabel : null;
            m_postCommitViewLabelName = deferredTargetViewLabel.length() > 0 ? deferredTargetViewLabel : null;
            m_preCommitRevisionLabelName = deferredSourceRevisionLabel.length() > 0 ? deferredSourceRevisionLabel : null;
            m_postCommitRevisionLabelName = deferredTargetRevisionLabel.length() > 0 ? deferredTargetRevisionLabel : null;
        //
        // Restore the Change Package
            setChangePackage(restoreChangePackage(root, actualTgtView));
        //
        // Restore the application object
            final XMLElement applicationObjectElement = root.getChild("W");
            if (applicationObjectElement != null)
            {
                final byte[] o = Base64.decode(applicationObjectElement.getAttributeValue("X"));
                final ByteArrayInputStream bais = new ByteArrayInputStream(o);
                final ObjectInputStream ois = new ObjectInputStream(bais);
                try {
                    m_applicationObject = ois.readObject();
                } catch (ClassNotFoundException ex) {
                    throw nwSDKRE(null, ex.getMessage(), ex);
                }
                root.removeChild(applicationObjectElement);
            }
            //
            // Set the session state to whatever was saved,
            // except for compare sessions.
            if (!m_mergeType.equals(MergeType.COMPARE)) {
                m_sessionState = state;
            }
            //
            // Collect the items of the saved differences when source and target are the same view
            //
            try {
                if (m_source == m_target)
                {
                    final XMLElement [] itemDiffElements = root.getChildren("l");
                    for (int i = 0; i < itemDiffElements.length; ++i)
                    {
                        final Vector itemDiffs = new Vector();
                        ItemDifference.collectItems(this, itemDiffElements[i], itemDiffs, m_preCommitSource, m_preCommitTarget);
                    }
                }
            } catch (ServerException ex) {
                throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", ex.getMessage(), ex);
            }
            //
            // Restore the Repository
            //
            final XMLElement repositoryElement = root.getChild("h");
            m_repository = com.cylavan.viewcomparemerge.Repository.restoreFrom(this, repositoryElement);
            root.removeChild(repositoryElement);
            //
            // Restore the Scope
            //
            final XMLElement scopeElement = root.getChild("Scope");
            m_scope = ScopeHelper.restore(this, scopeElement);
            try {
                if (m_scope != null) {
                    if (disconnected) {
                        m_scope = m_scope.rebuild(this);
                    }
                    m_scope.refresh(this);
                }
            } catch (IllegalStateException ex) {
                throw nwSDKRE(null, ex.getMessage(), ex);
            } catch (IllegalArgumentException ex) {
                throw nwSDKRE(null, ex.getMessage(), ex);
            }
            root.removeChild(scopeElement);
        } catch (IOException ex) { throw nwSDKRE(null, ex.getMessage(), ex); }
        m_isVerbosePreview = new Boolean(root.getAttributeValue(isVerbosePreview)).booleanValue();
        m_isPreCommitViewLabelEnabled = new Boolean(root.getAttributeValue("Y")).booleanValue();
        m_isPostCommitViewLabelEnabled = new Boolean(root.getAttributeValue("Z")).booleanValue();
        m_isPreCommitRevisionLabelEnabled = new Boolean(root.getAttributeValue("CC")).booleanValue();
        m_isPostCommitRevisionLabelEnabled = new Boolean(root.getAttributeValue("DD")).booleanValue();
        //
        // Get the locks
        //
        collectLocks(root, getSourceView(), m_sourceLocks, "G");
        collectLocks(root, getTargetView(), m_targetLocks, "H");
        //
        // Resolve the Ambiguous Matches.
        //
        {
            final XMLElement amref = root.getChild("GG");
            if (amref != null) {
                final XMLElement[] matches = amref.getChildren();
                for (int ii = 0; ii < matches.length; ii++) {
                    final XMLElement one = matches[ii];
                    final Item.Type type = (Item.Type) getServer().getTypes().find((String) MergeData.lookupType.get(one.getAttributeValue("i")));
                    final Item a = getSourceView().findItem(type, Integer.parseInt(one.getAttributeValue("a")));
                    final Item b = getTargetView().findItem(type, Integer.parseInt(one.getAttributeValue("b")));
                    if (a != null && b != null) {
                        m_ambiguousMatches.put(a, b);
                    }
                    matches[ii] = null;
                }
            }
        }
        } // target == null
        //
        // When only connecting, stop here.
        //
        if (disconnected) {
            m_sessionState = State.CONNECTED;
            return;
        }
        //
        // Restore the differences of the compared session
        //
        {
            final XMLElement [] itemDiffElements = root.getChildren("l");
            final Vector itemsToBeScanned = new Vector();
            try {
                for (int i = 0; i < itemDiffElements.length; ++i)
                {
                    ItemDifference.collectItems(this, itemDiffElements[i], itemsToBeScanned, m_preCommitSource, m_preCommitTarget);
                }
            } catch (ServerException ex) {
                throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", ex.getMessage(), ex);
            }
            // Populate the folder properties of the collected items before
            // the differences are restored.
            final Property[]
                props = (Property[])VCMReporter.getProperties(m_server.getTypes().FOLDER, new String[] { "ID", "RevisionNumber" }).toArray(new Property[] { });
            new ViewMemberCollection(ScopeHelper.toArray(itemsToBeScanned)).getCache().populate(new com.cylavan.PropertyCollection(props));
            ItemDifference.restoreFrom(m_diffs, this, itemDiffElements, m_preCommitSource, m_preCommitTarget);
            for (int i = 0; i < itemDiffElements.length; ++i)
            {
                root.removeChild(itemDiffElements[i]);
            }
            //
            // Resolving a target view stops here
            if (target != null) {
                return;
            }
            {
            final Vector itemsToBeRestored = new Vector();
            for (int i = 0; i < itemDiffElements.length; ++i)
            {
                itemsToBeRestored.addAll(ItemDifference.restoreFrom(itemDiffElements[i], this, m_preCommitSource, m_preCommitTarget));
            }
                populateArray(ScopeHelper.toArray(itemsToBeRestored), false, false, false);
            }
        }
        //
        // Populate the merge preview
        //
        if (state.equals(State.COMPARED) || state.equals(State.COMMITTED)) {
            if (m_zipFile != null) {
                com.cylavan.viewcomparemerge.Repository.restoreFrom(m_zipFile, getVault().getAbsolutePath());
                try {
                    m_zipFile.close();
                } catch (IOException ex) {
                } finally {
                    m_zipFile = null;
                }
            }
            //
            // Populate the merge preview view
            //
            final View preview = getMergePreview();
            final String attr = root.getAttributeValue("O");
            if (!attr.equals("")) {
                preview.setAlternatePath(attr);
            }
            initScope();
            ((MergePreview)getMergePreview()).setUpMergedItems(true);
            ((MergePreview)getMergePreview()).restoreProperties();
        }
        m_serializedSession = null;
        m_isDirty = false;
        //
        // When source and target are the same view,
        // check out the source files of the differences
        //
        ((MergePreview)getMergePreview()).populateFolderProperties();
        if (getSourceView() == getTargetView()) {
            final ItemDifference [] diffs = getDifferences();
            for (int i = 0; i < diffs.length; ++i) {
                final ItemDifference diff = diffs[i];
                if (diff.getType() instanceof com.cylavan.File.Type) {
                    try {
                        m_repository.checkoutTo((com.cylavan.File)diff.getSourceItem());
                    } catch (IOException ex) {
                        throw nwSDKRE(null, ex.getMessage(), ex);
                    }
                }
            }
        }
        m_sessionState = state;
    }
    boolean isBeingRestored() { return m_serializedSession != null; }
    private static Project find(final Server anonymous, final int projectID) {
        final Project project = anonymous.findProject(projectID);
        if (project == null) {
            throw new Session().nwSDKRE("INVALID_PROJECT", Res.getString("INVALID_PROJECT"));
        }
        return project;
    }
    private static View find(final Project theProject, final int view, final String whichView) {
        final View theView = theProject.findView(view);
        if (theView == null) {
            throw new Session().nwSDKRE("INVALID_VIEW_FMT", Res.formatKey("INVALID_VIEW_FMT", new Object [] { whichView }));
        }
        return theView;
    }
/**
 * Sets the options of this session.
 */
    public void setOptions(final Options options) {
        if (m_options != options) {
            m_options = options;
            setDirty();
        }
    }
    public Options getOptions() { return m_options;  }
/**
 * Cancels any running operation and waits until it has stopped.
 * <p>
 * This method does nothing if no operation is running.
 */
    public void cancel() {
        if (m_isRunning && !m_isCanceled) {
            m_isCanceled = true;
            //
            // Wait for this session to finish
            // after canceling.
            //
            while (true) {
                if (!m_isRunning) break;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // ignore
                }
            }
            m_isCanceled = false;
        }
    }
    public void setVerbosePreview(final boolean isVerbosePreview) {
        if (m_isVerbosePreview != isVerbosePreview) {
            m_isVerbosePreview = isVerbosePreview;
            setDirty();
        }
    }
    public boolean isVerbosePreview() { return m_isVerbosePreview; }
    boolean hasMergePreview() { return m_mergePreview != null; }
/**
 * The merge preview view, created on first use over the target view for compare.
 * The WorkingFolder property of the folders is populated when it is created.
 */
    public View getMergePreview() {
        if (m_mergePreview == null) {
            if (m_target == null) {
                throw new IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
            }
            final View tgt_viewForCompare = getTargetViewForCompare();
            m_mergePreview = new MergePreview(tgt_viewForCompare, tgt_viewForCompare.getConfiguration());
            // Initialize the Working Folder property for all folders in the view
            final Folder.Type ft = getServer().getTypes().FOLDER;
            tgt_viewForCompare.getRootFolder().getCache().populate
                (new com.cylavan.PropertyCollection(((Folder.Type.PropertyCollection) ft.getProperties()).WORKING_FOLDER));
            ((MergePreview)m_mergePreview).setSession(this);
        }
        return m_mergePreview;
    }
/**
 * The difference if any, for the given item.
 */
    public ItemDifference getDifferencesForMergedItem(Item mergedItem) {
        if (mergedItem == null) return null;
        if (getMergeType().equals(MergeType.COMPARE) && !isVerbosePreview()) {
            return getDifferencesForTargetItem(m_target.findItem((Item.Type)mergedItem.getType(), mergedItem.getID()));
        }
        ItemDifference result = (ItemDifference)m_mergedItemDifferences.get(mergedItem);
        if (result == null) return null;
        if (mergedItem.equals(result.getMergedItem()) || mergedItem.equals(result.getOriginalMergedItem())) {
            return result;
        }
        return null;
    }
/**
 * The difference if any, for the given item.
 */
    public ItemDifference getDifferencesForSourceItem(Item sourceItem) {
        if (sourceItem == null) return null;
        ItemDifference result = (ItemDifference)m_sourceItemDifferences.get(sourceItem);
        if (result == null) return null;
        if (sourceItem.equals(result.getSourceItem())) {
            return result;
        }
        return null;
    }
/**
 * The difference if any, for the given item.
 */
    public ItemDifference getDifferencesForTargetItem(Item targetItem) {
        if (targetItem == null) return null;
        ItemDifference result = (ItemDifference)m_targetItemDifferences.get(targetItem);
        if (result == null) return null;
        if (targetItem.equals(result.getTargetItem())) {
            return result;
        }
        return null;
    }
    @Override
    public void close() {
        super.close();
        m_matchedFoldersInTarget.clear();
        m_diffs = new Vector();
        m_mergedItemDifferences = new Hashtable();
        m_sourceItemDifferences = new Hashtable();
        m_targetItemDifferences = new Hashtable();
        m_repository = null;
        m_preCommitViewLabel = null;
        m_postCommitViewLabel = null;
        m_preCommitRevisionLabel = null;
        m_postCommitRevisionLabel = null;
        m_sourceLocks.clear();
        m_targetLocks.clear();
        m_myUserAccount = null;
        m_replayedChangePackages = new Hashtable();
        m_committedTargets = new Hashtable();
        m_matchedFoldersInTarget = new Hashtable();
        m_itemBehavior = new Hashtable();
        m_itemReference = new Hashtable();
        m_updateFiles = new Hashtable();
        m_traceMerger = null;
        if (m_mergePreview != null) {
            try {
                m_mergePreview.close();
            } catch (Throwable e) {
            } finally {
                m_mergePreview = null;
            }
        }
        if (m_sourceViewForCompare != null) {
            try {
                m_sourceViewForCompare.close();
            } catch (Throwable e) {
            } finally {
                m_sourceViewForCompare = null;
            }
        }
        if (m_targetViewForCompare != null) {
            try {
                m_targetViewForCompare.close();
            } catch (Throwable e) {
            } finally {
                m_targetViewForCompare = null;
            }
        }
        if (m_sourceTip != null) {
            try {
                m_sourceTip.close();
            } catch (Throwable e) {
            } finally {
                m_sourceTip = null;
            }
        }
        if (m_targetTip != null) {
            try {
                m_targetTip.close();
            } catch (Throwable e) {
            } finally {
                m_targetTip = null;
            }
        }
        if (m_preCommitSource != null) {
            try {
                m_preCommitSource.close();
            } catch (Throwable e) {
            } finally {
                m_preCommitSource = null;
            }
        }
        if (m_preCommitTarget != null) {
            try {
                m_preCommitTarget.close();
            } catch (Throwable e) {
            } finally {
                m_preCommitTarget = null;
            }
        }
        m_bScopeInitialized = false;
        if (!m_isPersisted) {
            remove();
        }
        m_sessionState = State.CLOSED;
    }
}
