package com.cylavan.viewcomparemerge;

import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.ConfigFiles;
import com.cylavan.Label;
import com.cylavan.RecycleBin;
import com.cylavan.Server;
import com.cylavan.ServerInfo;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.events.CheckinListener;
import com.cylavan.events.CheckoutListener;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.xml.XMLDocument;
import com.cylavan.xml.XMLElement;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
 * Manages a view compare and merge session: its state, its source and target views,
 * its scope and its session directories.
 */
public final class Session extends ChangeSession {

    /**
     * Session lifecycle state. Equality and hash use only the numeric code, so two instances with
     * the same code are equal.
     */
    public static final class State
    {
        private int m_state;

        State(int state)
        {
            m_state = state;
        }

        int getState()
        {
            return m_state;
        }

        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof State) {
               State                       state   = (State)obj;
               return                      m_state == state.m_state;
            }
            return false;
        }

        public int hashCode() {
            return                      m_state;
        }

        public String getName() {

            switch(m_state) {
                case 0: return Res.getString("DISCONNECTED");
                case 1: return Res.getString("CONNECTED");
                case 2: return Res.getString("COMPARED");
                case 3: return Res.getString("COMMITTED");
                case 4: return Res.getString("CLOSED");
                // Codes outside 0..4 can only come from the package-private constructor.
                default : throw new IllegalStateException();
            }
        }

        public String toString()
        {
            return getName();
        }

        public static final State DISCONNECTED = new State(0);
        public static final State CONNECTED = new State(1);
        public static final State COMPARED = new State(2);
        public static final State COMMITTED = new State(3);
        public static final State CLOSED = new State(4);
        /**
         * Ordered by code, so ALL[i] has code i.
         */
        public static final State ALL[] = {
            DISCONNECTED, CONNECTED, COMPARED, COMMITTED, CLOSED
        };

    }

    private static final Boolean isTrue = Boolean.TRUE;
    private static final Boolean isFalse = Boolean.FALSE;
    private static final String EMPTY = "";
    private static final String previewRoot = "preview";
    private static final String statusMgr = "syncdb";
    private static final String vault = "vault";

    private static int m_sessionRevisionNumber = 3;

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
    private Repository m_repository;
    private Scope m_scope;
    private boolean m_bScopeInitialized;

    private Hashtable m_sourceLocks;
    private Hashtable m_targetLocks;

    private int m_nextVMID;
    private Object m_applicationObject;
    private Progress m_progress;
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


    private ServerInfo m_serverInfo;
    private Server m_server;
    transient private XMLDocument m_serializedSession;
    transient private ZipFile m_zipFile;
    private Session.State m_sessionState;
    transient boolean m_commitStarted;
    transient Hashtable propagates;
    transient boolean m_isPrivateSession;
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
    final transient private OverlayImpl m_overlayImpl;
    private Hashtable m_replayedChangePackages;
    transient ItemComparer m_comparer;
    transient boolean m_isCompare1View;
    transient private Hashtable m_committedTargets;
    transient Hashtable m_matchedFoldersInTarget;
    transient Hashtable m_itemBehavior;
    transient Hashtable m_itemReference;
    transient Hashtable m_updateFiles;
    transient private TraceMerger m_traceMerger;
    transient private View m_preCommitSource;
    transient private View m_preCommitTarget;
    transient Hashtable m_ambiguousMatches;
    transient Hashtable m_changes;
    private CheckinListener m_checkinListener;
    private CheckoutListener m_checkoutListener;
    private Hashtable m_unscopedProcessItems;
    boolean m_workspaceChange = false;

    private void initialize()
    {
        m_mergeType = MergeType.REPLICATE;
        m_source = null;
        m_target = null;
        m_sourceViewForCompare = null;
        m_targetViewForCompare = null;
        m_options = null;
        m_diffs = new Vector();
        m_previewRoot = null;
        m_statusMgr = null;
        m_mergePreview = null;
        m_repositoryFile = null;
        m_mergedItemDifferences = new Hashtable();
        m_sourceItemDifferences = new Hashtable();
        m_targetItemDifferences = new Hashtable();
        m_sessionRootDirName = EMPTY;
        m_sessionRootDir = null;
        m_repository = null;
        m_scope = null;
        m_bScopeInitialized = false;
        m_sourceLocks = new Hashtable();
        m_targetLocks = new Hashtable();
        m_nextVMID = -65536;
        m_applicationObject = null;
        m_progress = null;
        m_isRunning = false;
        m_sourceTip = null;
        m_targetTip = null;
        m_isPersisted = false;
        m_isDirty = false;
        m_isCanceled = false;
        m_preCommitViewLabel = null;
        m_postCommitViewLabel = null;
        m_preCommitRevisionLabel = null;
        m_postCommitRevisionLabel = null;
        m_isVerbosePreview = false;
        m_serverInfo = null;
        m_server = null;
        m_zipFile = null;
        m_sessionState = State.DISCONNECTED;
        m_commitStarted = false;
        propagates = null;
        m_isPrivateSession = false;
        m_defaultComment = null;
        m_preCommitViewLabelName = null;
        m_postCommitViewLabelName = null;
        m_preCommitRevisionLabelName = null;
        m_postCommitRevisionLabelName = null;
        m_isPreCommitViewLabelEnabled = false;
        m_isPostCommitViewLabelEnabled = false;
        m_isPreCommitRevisionLabelEnabled = false;
        m_isPostCommitRevisionLabelEnabled = false;
        m_myUserAccount = null;
        m_replayedChangePackages = new Hashtable();
        m_comparer = new ItemComparer(this);
        m_isCompare1View = false;
        m_committedTargets = new Hashtable();
        m_matchedFoldersInTarget = new Hashtable();
        m_itemBehavior = new Hashtable();
        m_itemReference = new Hashtable();
        m_updateFiles = new Hashtable();
        m_traceMerger = null;
        m_preCommitSource = null;
        m_preCommitTarget = null;
        m_ambiguousMatches = new Hashtable();
        m_changes = new Hashtable();
        m_unscopedProcessItems = new Hashtable();
    }

    OverlayImpl getOverlayImpl()
    {
        return m_overlayImpl;
    }

    /**
     * Workspace-change session: REPLICATE with the same view as source and target, which
     * validation allows only for REPLICATE.
     */
    public Session(View view)
    {
        this(MergeType.REPLICATE, view, view, (Options)null);
        m_workspaceChange = true;
    }

    /**
     * Skips initialize(), so fields keep Java defaults: collections and state are null, not empty
     * or DISCONNECTED.
     */
    Session()
    {
        m_overlayImpl = null;
    }

    public Session(MergeType mergeType, View source, View target)
    {
        this(mergeType, source, target, (Options)null);
    }

    public Session(MergeType mergeType, View source, View target, Options options)
    {
        initialize();
        init(mergeType, source, target, options);
        createSession();
        m_sessionState = State.CONNECTED;
        // m_overlayImpl is final, so every constructor must assign it exactly once.
        m_overlayImpl = new OverlayImpl(this);
    }

    /**
     * Promotes into the parent view. A root view has no parent and is rejected.
     */
    public static Session forPromote(View source)
    {
        if(source == null)
          Assert.nullArgument("View");

        View parentView = source.getParentView();
        com.cylavan.viewcomparemerge.Session session;
        if(parentView == null)
        {
            throw new IllegalArgumentException(Res.getString("CANNOT_PROMOTE_ROOT_VIEW"));
        } else
        {
            session = new Session(MergeType.PROMOTE, source, parentView);
            return session;
        }
    }

    /**
     * Rebases from the parent view into the given child. A root view is rejected.
     */
    public static Session forRebase(View target)
    {
        if(target == null)
            Assert.nullArgument("View");

        View parentViewCfg = target.getParentView();
        com.cylavan.viewcomparemerge.Session session;
        if(parentViewCfg == null)
        {
            throw new IllegalArgumentException(Res.getString("CANNOT_REBASE_ROOT_VIEW"));
        } else
        {
            session = new Session(MergeType.REBASE, parentViewCfg, target);
            return session;
        }
    }

    /**
     * The merge type comes from the parent link by view ID. Source's parent is target gives
     * PROMOTE, target's parent is source gives REBASE, and anything else gives REPLICATE. The
     * scope is limited to the change package's items.
     */
    public static Session forReplay(ChangePackage cp, View target)
    {
        if(cp == null)
            Assert.nullArgument("ChangePackage");
        if(target == null)
            Assert.nullArgument("View");
        View source = cp.getView();
        MergeType mergeType = MergeType.REPLICATE;
        if(source.getParentView() != null && source.getParentView().getViewID() == target.getViewID())
            mergeType = MergeType.PROMOTE;
        else
        if(target.getParentView() != null && target.getParentView().getViewID() == source.getViewID())
            mergeType = MergeType.REBASE;
        Session session = new Session(mergeType, source, target);
        ProcessItemScope scope = new ProcessItemScope(cp);
        session.setScope(scope);
        return session;
    }

    /**
     * The target is the parent of the package's view, so forReplay resolves this to PROMOTE.
     */
    public static Session forPromote(ChangePackage cp)
    {
        if(cp == null)
            Assert.nullArgument("ChangePackage");
        View parentViewCfg = cp.getView().getParentView();
        com.cylavan.viewcomparemerge.Session session;
        if(parentViewCfg == null)
            throw new IllegalArgumentException(Res.getString("CANNOT_PROMOTE_ROOT_VIEW"));
        session = forReplay(cp, parentViewCfg);
        return session;
    }

    /**
     * Rebuilds a session from its XML form. Only the merge type is read here, from root attribute
     * "J"; the rest keep initialize() defaults, so the state stays DISCONNECTED and no session
     * directory is set.
     */
    private Session(ServerInfo serverInfo, XMLDocument source, ZipFile zipFile, boolean isPersisted)
    {
        initialize();
        m_zipFile = zipFile;
        m_serverInfo = serverInfo;
        m_serializedSession = source;
        m_isPersisted = isPersisted;
        m_overlayImpl = new OverlayImpl(this);
        XMLElement sessionElem = source.getRootElement();
        m_mergeType = MergeType.fromInt(new Integer(sessionElem.getAttributeValue("J")));
    }

    public Server getServer()
    {
        return m_server;
    }

    public ServerInfo getServerInfo()
    {
        return m_serverInfo;
    }

    public Session.State getSessionState()
    {
        return m_sessionState;
    }

    protected void setSessionCommitted()
    {
        m_sessionState = State.COMMITTED;
    }

    /**
     * Active means compared but not yet committed or closed.
     */
    public boolean isActive()
    {
        return State.COMPARED.equals(getSessionState());
    }

    public boolean isCommitted()
    {
        return State.COMMITTED.equals(getSessionState());
    }

    /**
     * A read-only session never reports itself dirty, whatever m_isDirty holds.
     */
    public boolean isDirty()
    {
        return !isReadOnly() && m_isDirty;
    }

    void setDirty()
    {
        m_isDirty = true;
    }

    public Object getApplicationObject()
    {
        return m_applicationObject;
    }

    /**
     * Setting the same reference again changes nothing. Only Serializable values mark the session
     * dirty.
     */
    public void setApplicationObject(Object value)
    {
        if(m_applicationObject == value)
            return;
        m_applicationObject = value;
        if(m_applicationObject instanceof Serializable)
            setDirty();
    }

    public String getDefaultName()
    {
        String result = null;
        String scopedName = getScopedName();
        DateTime now = DateTime.now();
        // Turns "YYYY-MM-DDThh:mm:ss.fff" into "YYYY/MM/DD hh:mm:ss", dropping the fraction after
        // the last '.', and then appends " GMT".
        String tStamp = now.toISO8601String().replace('-', '/').replace('T', ' ');
        tStamp = tStamp.substring(0, tStamp.lastIndexOf('.'));
        tStamp += " GMT";
        // A scoped name, from a single label, change package or item, selects the *_TYPE_*
        // formats. Otherwise only view names and the timestamp are used.
        if(scopedName.length() != 0)
        {
            if(getSourceView() == getTargetView())
            {
                String args[] = {
                    scopedName, getSourceView().getName(), tStamp
                };
                result = Res.formatKey("SESSION_NAME_TYPE_WORKSPACE_FMT", args);
            } else
            if(m_mergeType.equals(MergeType.PROMOTE))
            {
                String args[] = {
                    scopedName, getSourceView().getName(), tStamp
                };
                result = Res.formatKey("SESSION_NAME_TYPE_PROMOTE_FMT", args);
            } else
            if(m_mergeType.equals(MergeType.REBASE))
            {
                String args[] = {
                    scopedName, getTargetView().getName(), tStamp
                };
                result = Res.formatKey("SESSION_NAME_TYPE_REBASE_FMT", args);
            } else
            if(m_mergeType.equals(MergeType.REPLICATE))
            {
                String args[] = {
                    scopedName, getSourceView().getName(), getTargetView().getName(), tStamp
                };
                result = Res.formatKey("SESSION_NAME_TYPE_REPLICATE_FMT", args);
            } else
            if(m_mergeType.equals(MergeType.COMPARE))
            {
                String args[] = {
                    scopedName, getSourceView().getName(), getTargetView().getName(), tStamp
                };
                result = Res.formatKey("SESSION_NAME_TYPE_COMPARE_FMT", args);
            }
        } else
        if(getSourceView() == getTargetView())
        {
            String args[] = {
                getSourceView().getName(), tStamp
            };
            result = Res.formatKey("SESSION_NAME_WORKSPACE_FMT", args);
        } else
        if(m_mergeType.equals(MergeType.PROMOTE))
        {
            String args[] = {
                getSourceView().getName(), tStamp
            };
            result = Res.formatKey("SESSION_NAME_PROMOTE_FMT", args);
        } else
        if(m_mergeType.equals(MergeType.REBASE))
        {
            String args[] = {
                getTargetView().getName(), tStamp
            };
            result = Res.formatKey("SESSION_NAME_REBASE_FMT", args);
        } else
        if(m_mergeType.equals(MergeType.REPLICATE))
        {
            String args[] = {
                getSourceView().getName(), getTargetView().getName(), tStamp
            };
            result = Res.formatKey("SESSION_NAME_REPLICATE_FMT", args);
        } else
        if(m_mergeType.equals(MergeType.COMPARE))
        {
            String args[] = {
                getSourceView().getName(), getTargetView().getName(), tStamp
            };
            result = Res.formatKey("SESSION_NAME_COMPARE_FMT", args);
        }
        // Names are capped at 254 characters; longer ones are cut, not rejected.
        if(result.length() > 254)
            result = result.substring(0, 254);
        return result;
    }

    private String getScopedName()
    {
        String result = EMPTY;
        if(m_scope != null)
        {
            Object typesInScope[] = (Object[])(Object[])m_scope.getTypesInScope(this);
            // A name is produced only when exactly one object is in scope; otherwise the result
            // stays empty.
            if(typesInScope.length == 1)
            {
                for(int i = 0; i < typesInScope.length; i++)
                    if(typesInScope[i] instanceof Label)
                        result = ((Label)typesInScope[i]).getDisplayName();
                    else
                    if(typesInScope[i] instanceof ChangePackage)
                    {
                        ChangePackage cp = (ChangePackage)typesInScope[i];
                        String s = cp.getName();
                        // Takes the text from '{' up to but not including '}'. For "a{xyz}b" this
                        // gives "{xyz". Without a well-formed pair, the commit transaction is used
                        // when present.
                        int startTransactionName = s.indexOf("{");
                        int endTransactionName = s.indexOf("}");
                        String transactionName = EMPTY;
                        if(startTransactionName != -1 && endTransactionName != -1 && endTransactionName > startTransactionName)
                            transactionName = s.substring(startTransactionName, endTransactionName);
                        else
                        if(cp.getCommitTransaction() != null)
                            transactionName = cp.getCommitTransaction().toString();
                        String iArray[] = {
                            cp.getSessionType().toString(), transactionName
                        };
                        result = Res.formatKey("CHANGE_PACKAGE_SCOPED_NAME_FMT", ((Object []) (iArray)));
                    } else
                    if(typesInScope[i] instanceof ViewMember)
                    {
                        ViewMember vm = (ViewMember)typesInScope[i];
                        String name = "{" + vm.getDisplayName();
                        Object secondaryVal = vm.getValue(vm.getType().getSecondaryDescriptor());
                        String scd = EMPTY;
                        if(secondaryVal != null)
                            scd = secondaryVal.toString();
                        // The secondary descriptor value is cut to 190 characters, giving
                        // "{<display name> <value>}".
                        int maxLength = 190;
                        if(scd.length() > maxLength)
                            scd = scd.substring(0, maxLength);
                        name = name + " " + scd;
                        name = name + "}";
                        result = name;
                    }

            }
        }
        // Double quotes become apostrophes and CR/LF become spaces, so the name stays on one line
        // and free of double quotes.
        result = result.replace('"', '\'');
        result = result.replace('\r', ' ');
        result = result.replace('\n', ' ');
        return result;
    }

    public MergeType getMergeType()
    {
        return m_mergeType;
    }

    /**
     * Only PROMOTE, REBASE and REPLICATE map to a change package session type; COMPARE and any
     * other type give null.
     */
    public com.cylavan.ChangePackage.SessionType getSessionType()
    {
        MergeType mergeType = getMergeType();
        int sessionType = -1;
        if(MergeType.PROMOTE.equals(mergeType))
            sessionType = com.cylavan.ChangePackage.SessionType.PROMOTE.getID();
        else
        if(MergeType.REBASE.equals(mergeType))
            sessionType = com.cylavan.ChangePackage.SessionType.REBASE.getID();
        else
        if(MergeType.REPLICATE.equals(mergeType))
            sessionType = com.cylavan.ChangePackage.SessionType.REPLICATE.getID();
        else
            return null;
        return com.cylavan.ChangePackage.SessionType.fromID(sessionType);
    }

    private void init(MergeType mergeType, View source, View target, Options options)
    {
        validateSessionViews(mergeType, source, target);
        m_repository = new Repository(this);
        m_mergeType = mergeType;
        m_source = source;
        // Both views are populated before use. Source and target equal by equals() marks a
        // one-view compare.
        m_source.populate();
        m_target = target;
        m_target.populate();
        m_server = m_source.getServer();
        // Without options the defaults of a new Options are used.
        m_options = options != null ? options : new Options();
        m_serverInfo = source.getServer().getServerInfo();
        m_sessionState = State.CONNECTED;
        m_isCompare1View = m_source.equals(m_target);
    }

    /**
     * While m_sessionRootDir is null, new File(null, child) gives a path relative to the working
     * directory.
     */
    File getPreviewRoot()
    {
        return new File(m_sessionRootDir, "preview");
    }

    File getStatusManager()
    {
        return new File(m_sessionRootDir, "syncdb");
    }

    File getVault()
    {
        return new File(m_sessionRootDir, "vault");
    }

    private void createSession()
    {
        try {
            DateTime now = DateTime.now();
            // Colons are replaced because they are not allowed in Windows file names. The
            // directory becomes "<merge type name>_YYYY-MM-DD_hh-mm-ss", with the fraction
            // dropped.
            String isoNowString = now.toISO8601String().replace('T', '_').replace(':', '-');
            isoNowString = isoNowString.substring(0, isoNowString.lastIndexOf('.'));
            File configFilesRoot = ConfigFiles.getViewCompareMergeRootDir();
            m_sessionRootDirName = m_mergeType.getName() + '_' + isoNowString;
            m_sessionRootDir = new File(configFilesRoot, m_sessionRootDirName);
            // Creates the session root and its preview, vault and syncdb subdirectories.
            m_sessionRootDir.mkdirs();
            m_previewRoot = getPreviewRoot();
            m_previewRoot.mkdirs();
            m_repositoryFile = getVault();
            m_repositoryFile.mkdirs();
            m_statusMgr = getStatusManager();
            m_statusMgr.mkdirs();
        }
        catch(IOException e) {
          throw nwSDKRE(null, e.getMessage());
        }
    }

    private void validateSessionViews(MergeType mergeType, View source, View target)
    {
        if(mergeType == null)
            Assert.nullArgument("MergeType");
        if(source == null)
            Assert.nullArgument("View", Res.getString("VIEW_SOURCE"));
        if(target == null)
            Assert.nullArgument("View", Res.getString("VIEW_TARGET"));
        boolean isCompare = mergeType.equals(MergeType.COMPARE);
        // Views with the same ID are accepted only for COMPARE, or for REPLICATE when source and
        // target are the same object; any other pairing of one view with itself is rejected as
        // same source and target.
        if(mergeType.equals(MergeType.REPLICATE) && source == target || isCompare || source.getID() != target.getID())
        {
            if(source instanceof MergePreview)
            {
                String value = Res.formatKey("INVALID_VIEW_IS_PREVIEW_FMT", new Object[]{Res.getString("VIEW_SOURCE")});
                throw new IllegalArgumentException(value);
            }
            if(target instanceof MergePreview)
            {
                String value = Res.formatKey("INVALID_VIEW_IS_PREVIEW_FMT", new Object[]{Res.getString("VIEW_TARGET")});
                throw new IllegalArgumentException(value);
            }
            if(mergeType.equals(MergeType.REBASE))
            {
                if(target.getParentView() == null || target.isReference() || !target.getParentView().equals(source))
                    throw new IllegalArgumentException(Res.getString("INVALID_VIEW_REBASE"));
            } else
            if(mergeType.equals(MergeType.PROMOTE) && (source.getParentView() == null || source.isReference() || !source.getParentView().equals(target)))
                throw new IllegalArgumentException(Res.getString("INVALID_VIEW_PROMOTE"));
            if(!isCompare && (target.isReadOnly() || target.isReference()))
                throw new IllegalArgumentException(Res.getString("INVALID_VIEW_TARGET_READONLY"));
        } else
        {
            throw new IllegalArgumentException(Res.getString("INVALID_VIEW_SAME_SOURCE_AND_TARGET"));
        }
    }

    /**
     * Empty string, not null, when no session directory exists.
     */
    public String getRootDirectory()
    {
        if(m_sessionRootDir == null)
            return EMPTY;
        else
            return m_sessionRootDir.getAbsolutePath();
    }

    public View getSourceView()
    {
        return m_source;
    }

    /**
     * Fails when disconnected. Otherwise builds the compare view once and reuses it until reset.
     */
    public View getSourceViewForCompare()
    {
        RecycleBin recycleBin = null;
        if(m_sessionState.equals(State.DISCONNECTED))
            throw new IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
        // Pending check-in changes force the live source view, replacing any cached compare view.
        if(getCheckinChanges().length > 0)
            m_sourceViewForCompare = m_source;
        if(m_sourceViewForCompare == null)
        {
            View vw = m_source;
            // A tip source is pinned to the session timestamp so the comparison sees a fixed
            // configuration. This is skipped once committed and when source and target are the
            // same view.
            if(!m_sessionState.equals(State.COMMITTED) && vw.getConfiguration().isTip() && (!m_source.isReadOnly() || !m_source.isReference()) && m_source != m_target)
                vw = new View(vw, ViewConfiguration.createFrom(getSessionTimestamp()));
            // After a compare the recycle bin shows active items only. Before it, deleted folders
            // and items are also included, as of the recycle-bin begin time.
            if(m_sessionState.equals(State.COMPARED) || m_sessionState.equals(State.COMMITTED))
            {
                recycleBin = getRecycleBinForView(vw);
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(false);
                recycleBin.setIncludeDeletedItems(false);
            } else
            {
                recycleBin = vw.getRecycleBin();
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(true);
                recycleBin.setIncludeDeletedItems(true);
                recycleBin.setDeletedAsOf(getBeginTimeForRecycleBin(true));
            }
            m_sourceViewForCompare = recycleBin;
            // A new compare view means the scope has to be evaluated again against it.
            m_bScopeInitialized = false;
        }
        m_sourceViewForCompare.populate();
        return m_sourceViewForCompare;
    }

}
