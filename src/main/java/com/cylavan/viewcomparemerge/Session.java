/*
 * Runs a compare and merge between a source view and a target view and then carries the chosen
 * merge actions into the target. Construction validates the view pair and creates a timestamped
 * session directory with preview, vault and syncdb subfolders. compare fills the difference vector
 * and three lookup tables through the comparer and the merge preview. commit then applies each
 * difference, inside a server transaction when one can be used, with optional pre- and post-commit
 * labels, a change package and traces. State moves from CONNECTED through COMPARED to COMMITTED
 * and finally CLOSED, and most public methods check it first. saveTo writes the session as a zip
 * holding an xml entry; restoreFrom returns a DISCONNECTED session that connect, restart or
 * resolve reattach to a server.
 */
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
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.xml.XMLException;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.ServerAdministration;
import com.cylavan.ServerConfiguration;
import com.cylavan.Story;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.events.CheckinEvent;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.Audit;
import com.cylavan.ChangePackageCollection;
import com.cylavan.NetMonitor;
import com.cylavan.ProcessItem;
import com.cylavan.Property;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.PromotionState;
import com.cylavan.TreeItem;
import com.cylavan.TypeCollection;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.Encoding;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;
import com.cylavan.Project;
import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.Link;
import com.cylavan.Share;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.EnumeratedProperty;
import com.cylavan.FolderListManager;
import com.cylavan.LinkValue;
import com.cylavan.MapProperty;
import com.cylavan.CylaVanCollection;
import com.cylavan.TraceFinder;
import com.cylavan.TypedResource;
import com.cylavan.VersionedObject;
import com.cylavan.events.CheckoutEvent;
import com.cylavan.exceptions.FileMergeException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.exceptions.SDKRuntimeException;
import java.util.EventListener;

/**
 * Manages a view compare and merge session: its state, its source and target views,
 * its scope and its session directories.
 */
public final class Session extends ChangeSession {

    /**
     * Typed set of the five session states. Instances compare by integer code rather than by
     * identity, so a State rebuilt from a saved integer, as connect does with the T attribute,
     * equals the matching constant below.
     */
    public static final class State
    {
        private int m_state;

        /**
         * Package-private so connect can rebuild a state from its saved code without exposing
         * arbitrary codes to callers outside the package.
         */
        State(int state)
        {
            m_state = state;
        }

        /**
         * The raw code is what saveTo writes into the T attribute, so codes must stay stable for
         * saved files to restore.
         */
        int getState()
        {
            return m_state;
        }

        /**
         * Equality by code is what lets new State(2), read back from a file, match COMPARED in the
         * equals checks used throughout the session.
         */
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof State) {
               State                       state   = (State)obj;
               return                      m_state == state.m_state;
            }
            return false;
        }

        /**
         * Returns the code itself, which keeps hashCode consistent with equals: two states with
         * the same code hash alike.
         */
        public int hashCode() {
            return                      m_state;
        }

        /**
         * Looks up a localized name for codes 0 to 4; any other code, such as one read from a
         * damaged file, throws IllegalStateException instead of returning a name.
         */
        public String getName() {

            switch(m_state) {
                case 0: return Res.getString("DISCONNECTED");
                case 1: return Res.getString("CONNECTED");
                case 2: return Res.getString("COMPARED");
                case 3: return Res.getString("COMMITTED");
                case 4: return Res.getString("CLOSED");
                default : throw new IllegalStateException();
            }
        }

        public String toString()
        {
            return getName();
        }

        /**
         * Codes are 0 for DISCONNECTED up to 4 for CLOSED, in the order of the array below.
         */
        public static final State DISCONNECTED = new State(0);
        public static final State CONNECTED = new State(1);
        public static final State COMPARED = new State(2);
        public static final State COMMITTED = new State(3);
        public static final State CLOSED = new State(4);
        /**
         * Lists every state in code order, so ALL[n] is the state whose code is n.
         */
        public static final State ALL[] = {
            DISCONNECTED, CONNECTED, COMPARED, COMMITTED, CLOSED
        };

    }

    /**
     * Shared Boolean markers; isTrue fills value slots in hashtables used as sets and asks
     * resolveToCurrentTarget to copy values from the original item, while isFalse asks it not to.
     */
    private static final Boolean isTrue = Boolean.TRUE;
    private static final Boolean isFalse = Boolean.FALSE;
    /**
     * Empty string used as the starting directory name and the default scoped name.
     */
    private static final String EMPTY = "";
    /**
     * Subdirectory names under the session root; getPreviewRoot, getStatusManager and getVault
     * build the same paths with their own literals.
     */
    private static final String previewRoot = "preview";
    private static final String statusMgr = "syncdb";
    private static final String vault = "vault";
	// Revision number indicating the current version of the
	// xml format of the file persisted to disk.
	private static int m_sessionRevisionNumber = 3;

	// The type of session.
	private MergeType        m_mergeType;

    //------------------------------------------------------------
    //Instance fields

    private View m_source;

	// The target view.
	private View             m_target;
    /**
     * Cached view the comparer reads for the source, built by getSourceViewForCompare, usually a
     * recycle bin over the source pinned to the session time, and closed by postCommit and close.
     */
    private View m_sourceViewForCompare;

    /* the target view used for comparison with source view during Compare */
    private View m_targetViewForCompare;

	// Options.
	private Options          m_options;

	// Vector that holds the differences.
	private Vector           m_diffs;
    /**
     * Directory handles set by createSession or by connect when the saved directory still exists;
     * they equal the paths the three getters compute from m_sessionRootDir.
     */
    private File m_previewRoot;
    private File m_statusMgr;

	// View used for merge preview.
	private View             m_mergePreview;

    /**
     * Vault directory; getTempFile creates uniquely named files here and connect copies saved
     * vault contents into it.
     */
    private File m_repositoryFile;

    /*
     * A hash table of (MergedItem)merged item:(ItemDifference) diff of
     * differences for merged items
     */
    private Hashtable m_mergedItemDifferences;

    /* A hash table of (source item):(ItemDifference) diff of differences for
     * the source items
     */
    private Hashtable m_sourceItemDifferences;

    /* A hash table of (target item):(ItemDifference) diff of differences for
     * the target items
     */
    private Hashtable m_targetItemDifferences;

	// Root directory for the session.
	private String           m_sessionRootDirName;
    /**
     * Absolute session directory, the view compare merge root plus m_sessionRootDirName.
     * getRootDirectory returns an empty string while it is null, and remove deletes the whole
     * tree.
     */
    private File m_sessionRootDir;

	// A repository that saves file contents.
	private Repository       m_repository;

    /*
     * Object representing the folder/options scope of the comparison
     */
    private Scope m_scope;
    /**
     * True once initScope has refreshed the scope. It is cleared when the scope changes, when a
     * new source compare view is built and on close, so the next initScope refreshes again.
     */
    private boolean m_bScopeInitialized;

    /*
     * The hash table of items in the source view locked by this session
     */
    private Hashtable m_sourceLocks;

    /* The hash table of items in the target view locked by this session
     */
    private Hashtable m_targetLocks;

    /**
     * Counter behind getNextVMIDForPreview; it starts at -65536 and is only decremented, so the
     * IDs it hands out are negative and distinct within one session.
     */
    private int m_nextVMID;

	// Application specific object.
	private Object           m_applicationObject;

    /* The progress of the current compare */
    private Progress m_progress;

    /**
     * Set while compare or doCommit runs; cancel polls this flag to know when the running
     * operation has stopped.
     */
    private boolean m_isRunning;
    /**
     * Tip-configured copies of non-tip source and target views, created on first use by
     * getSourceTipConfig and getTargetTipConfig and dropped after doCommit and on close.
     */
    private View m_sourceTip;
    private View m_targetTip;

	// Whether the session has been persisted.
	private transient boolean m_isPersisted;

	// Indicates a dirty session.
	private transient boolean m_isDirty;
	/**
	 * Raised by cancel from another thread; compare, preCommit, populateArray,
	 * populateItemDifferences and doCommit test it between steps to stop early.
	 */
	transient boolean			m_isCanceled;

    //labels used as part of the commit and auditing process
    private Label m_preCommitViewLabel;
    /**
     * Label objects created or found by doCommit; createChangePackage stores their IDs on the
     * change package and close forgets them.
     */
    private Label m_postCommitViewLabel;
    private Label m_preCommitRevisionLabel;
    private Label m_postCommitRevisionLabel;

	// Sets the verbosity of the merge preview.
	private boolean m_isVerbosePreview;


    /**
     * Server description read by restoreFrom before any live server is known; the view
     * constructors take it from the source view's server.
     */
    private ServerInfo m_serverInfo;

	// The Server used by the session.
	private Server m_server;

    /**
     * Parsed xml of a restored session. Its presence together with the DISCONNECTED state tells
     * hasLocks, getLockCount and connect that the saved data has not yet been applied; connect
     * removes consumed elements and then clears it.
     */
    private transient XMLDocument m_serializedSession;
    /**
     * Open zip of a transient saved session; connect copies its vault entries into the vault
     * directory and then closes it.
     */
    transient private ZipFile m_zipFile;

    /* The current state of the session */
    private State m_sessionState;
	/**
	 * Once set, populateArray stops reporting work units, because commit sizes its own progress
	 * from the difference count.
	 */
	transient boolean            m_commitStarted;                  // Flag set when the commit begins
    transient Hashtable propagates;
    /**
     * When true, acquireLocksForDifference takes no locks at all.
     */
    transient boolean m_isPrivateSession;

	// Default comment for checkins and markins of items.
	private String m_defaultComment;
    
    // user specified viewlabel on pre-commit/post-commit.
    private String m_preCommitViewLabelName;
    private String m_postCommitViewLabelName;
    
    // user specified revision label on pre-commit/post-commit.
    private String m_preCommitRevisionLabelName;
    private String m_postCommitRevisionLabelName;
        
    // indicates whether the label feature is enabled for
    // pre-commit/post-commit.
    private boolean m_isPreCommitViewLabelEnabled;
	/**
	 * Label switches persisted as the Y, Z, CC and DD attributes; when any is on and the commit
	 * fails, the target's labels are discarded.
	 */
	private boolean              m_isPostCommitViewLabelEnabled;
	private boolean              m_isPreCommitRevisionLabelEnabled;
	private boolean              m_isPostCommitRevisionLabelEnabled;
    /**
     * Logged-in user, fetched on first need for label names and descriptions and cleared by close.
     */
    transient private User m_myUserAccount;
    /**
     * Overlay helper built by the public and restore constructors; the bare no-argument
     * constructor leaves it null, so such an instance must not be used for overlays.
     */
    final transient private OverlayImpl m_overlayImpl;

    //change packages replayed into this session
    private Hashtable m_replayedChangePackages;
	/**
	 * Replaced with a fresh comparer after compare, commit, postCommit and match lookups, so
	 * cached state from one run does not leak into the next.
	 */
	transient ItemComparer       m_comparer;

    /**
     * True when source and target are equal views; populateItemDifferences then skips deleted
     * target items and folders.
     */
    transient boolean m_isCompare1View;

    //committed target items mapped to their state before the commit
    private transient Hashtable m_committedTargets;
    transient Hashtable m_matchedFoldersInTarget;
    /**
     * Target behaviors keyed by item, collected in preCommit for re-pin and reverse-share
     * differences and applied and reset by doBulkOperations.
     */
    transient Hashtable m_itemBehavior;
    transient Hashtable m_itemReference;
	/**
	 * Queued bulk file updates; doBulkOperations sends them and always replaces the table, and on
	 * failure uses the Integer BulkID of the error as the key to name the file.
	 */
	transient Hashtable		    m_updateFiles;
    /**
     * Created in preCommit and run once by doCommit when the commit was not canceled, then
     * dropped.
     */
    transient private TraceMerger m_traceMerger;
    /**
     * Recycle-bin views pinned to the session time, set by connect for committed sessions saved
     * with format revision 2 or later and handed to the ItemDifference restore calls.
     */
    transient private View m_preCommitSource;
    transient private View m_preCommitTarget;

	// Hashtable to address matches, which are potentially ambiguous.
	transient Hashtable m_ambiguousMatches;
    /**
     * Cache for findChange, keyed by ChangePair so each pair of item IDs is looked up once per
     * session.
     */
    transient Hashtable m_changes;
	/**
	 * Single listener slots set by addListener; they are attached to the managers only for the
	 * duration of the workspace commit.
	 */
	private CheckinListener      m_checkinListener;
	private CheckoutListener     m_checkoutListener;

    //unscoped process items, keyed by Item
    private Hashtable m_unscopedProcessItems;

    /**
     * Set only by the one-view constructor; canCommit then also requires
     * canDoWorkspaceCommit(false) to report work that can be committed.
     */
    boolean m_workspaceChange = false;

    /**
     * Gives every field its starting value, with empty tables rather than null for the lookups
     * that later code reads without null checks. All constructors except the bare no-argument one
     * call it before anything else.
     */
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
        // Preview IDs count down from this value, see getNextVMIDForPreview.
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
        // A new instance starts DISCONNECTED; the view constructors move it to CONNECTED, while
        // the restore constructor leaves it so that connect can run.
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
        // The comparer needs this session, so it is created here rather than at the field.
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
     * Workspace session over a single view: REPLICATE with the same view on both sides, the only
     * merge type validateSessionViews accepts for identical views. The workspace flag makes
     * canCommit and commit go through canDoWorkspaceCommit instead of the transactional path.
     */
    public Session(View view)
    {
        this(MergeType.REPLICATE, view, view, (Options)null);
        m_workspaceChange = true;
    }

    /**
     * Bare instance that static methods here use to reach nwSDKRE and the base-class restore of
     * server info; it skips initialize, so none of its tables exist.
     */
    Session()
    {
        m_overlayImpl = null;
    }

    public Session(MergeType mergeType, View source, View target)
    {
        this(mergeType, source, target, (Options)null);
    }

    /**
     * Order matters: initialize clears fields, init validates the views and sets the merge type
     * that createSession uses in the directory name, and only then is the state CONNECTED and the
     * overlay helper built.
     */
    public Session(MergeType mergeType, View source, View target, Options options)
    {
        initialize();
        init(mergeType, source, target, options);
        createSession();
        m_sessionState = State.CONNECTED;
        m_overlayImpl = new OverlayImpl(this);
    }

    /**
     * PROMOTE session from a view into its parent; a root view has no parent and is rejected with
     * CANNOT_PROMOTE_ROOT_VIEW.
     */
    public static Session forPromote(View source)
    {
        // Null is reported through Assert.nullArgument before getParentView is reached.
        if(source == null)
          Assert.nullArgument("View");

        View parentView = source.getParentView();
        Session session;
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
     * REBASE session from the parent of the given view into that view; a root view is rejected
     * with CANNOT_REBASE_ROOT_VIEW.
     */
    public static Session forRebase(View target)
    {
        if(target == null)
            Assert.nullArgument("View");

        View parentViewCfg = target.getParentView();
        Session session;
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
     * Picks the merge type from the views' parent links: PROMOTE when the target is the source's
     * parent, REBASE when the source is the target's parent, REPLICATE otherwise. For example, a
     * package made in child view 7 replayed into its parent 3 becomes PROMOTE. The scope is then
     * limited to the package's process items.
     */
    public static Session forReplay(ChangePackage cp, View target)
    {
        if(cp == null)
            Assert.nullArgument("ChangePackage");
        if(target == null)
            Assert.nullArgument("View");
        View source = cp.getView();
        MergeType mergeType = MergeType.REPLICATE;
        // Views are compared by view ID, so different View objects for the same server view still
        // count as parent and child.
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
     * Replays a change package into the parent of the view it was made in, so forReplay always
     * chooses PROMOTE here.
     */
    public static Session forPromote(ChangePackage cp)
    {
        if(cp == null)
            Assert.nullArgument("ChangePackage");
        View parentViewCfg = cp.getView().getParentView();
        Session session;
        if(parentViewCfg == null)
            throw new IllegalArgumentException(Res.getString("CANNOT_PROMOTE_ROOT_VIEW"));
        session = forReplay(cp, parentViewCfg);
        return session;
    }

    /**
     * Used only by restoreFrom: stores the parsed xml, the server info and, for transient files,
     * the still open zip for connect, and reads just the merge type now. The state stays
     * DISCONNECTED until connect.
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
        // J holds MergeType.toInt as written by saveTo.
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

    /**
     * Lets collaborators mark a commit finished outside commit itself.
     */
    protected void setSessionCommitted()
    {
        m_sessionState = State.COMMITTED;
    }

    /**
     * Active means compared and not yet committed.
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
     * A read-only session never reports dirty, even when the flag is set.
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
     * Marks the session dirty only for Serializable values, because saveTo writes only those into
     * the W element.
     */
    public void setApplicationObject(Object value)
    {
        if(m_applicationObject == value)
            return;
        m_applicationObject = value;
        if(m_applicationObject instanceof Serializable)
            setDirty();
    }

    /**
     * Builds a name from the scoped name, view names and the current UTC time, choosing the
     * resource format by merge type, with a workspace format when source and target are the same
     * view. With a scoped name the TYPE formats, which include it, are used; otherwise the shorter
     * ones.
     */
    public String getDefaultName()
    {
        String result = null;
        String scopedName = getScopedName();
        DateTime now = DateTime.now();
        // Dashes become slashes and T a space, then the fraction after the last dot is cut and GMT
        // appended, so yyyy-MM-ddTHH:mm:ss.fff becomes yyyy/MM/dd HH:mm:ss GMT.
        String tStamp = now.toISO8601String().replace('-', '/').replace('T', ' ');
        tStamp = tStamp.substring(0, tStamp.lastIndexOf('.'));
        tStamp += " GMT";
        if(scopedName.length() != 0)
        {
            // Identical View objects mean a workspace session, which takes precedence over the
            // merge type.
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
        // The finished name is cut to 254 characters.
        if(result.length() > 254)
            result = result.substring(0, 254);
        return result;
    }

    /**
     * Returns a display name only when the scope holds exactly one type entry: a label's display
     * name, a change package's session type with its transaction, or a view member's display name
     * and secondary descriptor inside braces. Anything else gives an empty string.
     */
    private String getScopedName()
    {
        String result = EMPTY;
        if(m_scope != null)
        {
            Object typesInScope[] = (Object[])m_scope.getTypesInScope(this);
            if(typesInScope.length == 1)
            {
                // The loop runs once, since the length is known to be 1.
                for(int i = 0; i < typesInScope.length; i++)
                    if(typesInScope[i] instanceof Label)
                        result = ((Label)typesInScope[i]).getDisplayName();
                    else
                    if(typesInScope[i] instanceof ChangePackage)
                    {
                        ChangePackage cp = (ChangePackage)typesInScope[i];
                        String changePackageName = cp.getName();
                        // The transaction part runs from the first { up to but not including the
                        // first }, so a name like X{T1} yields {T1. Without a well-formed pair,
                        // the commit transaction's text is used, or nothing.
                        int startTransactionName = changePackageName.indexOf("{");
                        int endTransactionName = changePackageName.indexOf("}");
                        String transactionName = EMPTY;
                        if(startTransactionName != -1 && endTransactionName != -1 && endTransactionName > startTransactionName)
                            transactionName = changePackageName.substring(startTransactionName, endTransactionName);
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
                        // Secondary descriptor text is capped at 190 characters.
                        int maxLength = 190;
                        if(scd.length() > maxLength)
                            scd = scd.substring(0, maxLength);
                        name = name + " " + scd;
                        name = name + "}";
                        result = name;
                    }

            }
        }
        // Double quotes become single quotes and CR and LF become spaces, so the name is one line
        // with no double quotes.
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
     * Maps the three committing merge types to change package session types through their IDs;
     * COMPARE and any other type return null.
     */
    public ChangePackage.SessionType getSessionType()
    {
        MergeType mergeType = getMergeType();
        int sessionType = -1;
        if(MergeType.PROMOTE.equals(mergeType))
            sessionType = ChangePackage.SessionType.PROMOTE.getID();
        else
        if(MergeType.REBASE.equals(mergeType))
            sessionType = ChangePackage.SessionType.REBASE.getID();
        else
        if(MergeType.REPLICATE.equals(mergeType))
            sessionType = ChangePackage.SessionType.REPLICATE.getID();
        else
            return null;
        return ChangePackage.SessionType.fromID(sessionType);
    }

    /**
     * Validation runs first, so nothing is assigned for an illegal pair. Both views are populated,
     * the server comes from the source, and null options become defaults.
     */
    private void init(MergeType mergeType, View source, View target, Options options)
    {
        validateSessionViews(mergeType, source, target);
        m_repository = new Repository(this);
        m_mergeType = mergeType;
        m_source = source;
        m_source.populate();
        m_target = target;
        m_target.populate();
        m_server = m_source.getServer();
        m_options = options != null ? options : new Options();
        m_serverInfo = source.getServer().getServerInfo();
        m_sessionState = State.CONNECTED;
        // Uses View.equals, so two distinct objects for one view also count as a one-view compare.
        m_isCompare1View = m_source.equals(m_target);
    }

    /**
     * Computed from m_sessionRootDir on every call; with a null root, File treats the child name
     * as a relative path.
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

    /**
     * Names the directory from the merge type and the current time: T becomes an underscore,
     * colons become dashes and the fraction is dropped, so a time part 10:15:30.123 ends up as
     * 10-15-30. The directory and its preview, vault and syncdb subfolders are then created.
     */
    private void createSession()
    {
        try {
            DateTime now = DateTime.now();
            String isoNowString = now.toISO8601String().replace('T', '_').replace(':', '-');
            isoNowString = isoNowString.substring(0, isoNowString.lastIndexOf('.'));
            File configFilesRoot = ConfigFiles.getViewCompareMergeRootDir();
            m_sessionRootDirName = m_mergeType.getName() + '_' + isoNowString;
            m_sessionRootDir = new File(configFilesRoot, m_sessionRootDirName);
            m_sessionRootDir.mkdirs();
            m_previewRoot = getPreviewRoot();
            m_previewRoot.mkdirs();
            m_repositoryFile = getVault();
            m_repositoryFile.mkdirs();
            m_statusMgr = getStatusManager();
            m_statusMgr.mkdirs();
        }
        catch(IOException e) {
          // Any IOException is wrapped in the SDK runtime exception.
          throw nwSDKRE(null, e.getMessage());
        }
    }

    /**
     * Accepts a REPLICATE of a view with itself, any COMPARE, or two views with different IDs;
     * anything else, such as a PROMOTE of a view into itself, fails as same source and target.
     * Preview views are refused on either side, REBASE needs the target's parent to be the source
     * and PROMOTE the source's parent to be the target, neither side a reference, and every
     * non-COMPARE target must be writable and not a reference.
     */
    private void validateSessionViews(MergeType mergeType, View source, View target)
    {
        if(mergeType == null)
            Assert.nullArgument("MergeType");
        if(source == null)
            Assert.nullArgument("View", Res.getString("VIEW_SOURCE"));
        if(target == null)
            Assert.nullArgument("View", Res.getString("VIEW_TARGET"));
        boolean isCompare = mergeType.equals(MergeType.COMPARE);
        // && binds tighter than ||, so this reads as (REPLICATE and same object) or COMPARE or
        // different IDs.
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
     * Returns an empty string rather than null while no session directory exists.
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
     * Builds and caches the view the comparer reads for the source. A tip source that is not the
     * target and not both read-only and a reference is pinned to the session time, so later server
     * changes do not move the compare. The state at first build picks the filter: before
     * comparing, deleted items and folders since the begin time are included; after compare or
     * commit only active items. The cached view is reused until close, and is repopulated on each
     * call.
     */
    public View getSourceViewForCompare()
    {
        RecycleBin recycleBin = null;
        if(m_sessionState.equals(State.DISCONNECTED))
            throw new IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
        // With pending checkin changes the plain source replaces any cached compare view on every
        // call.
        if(getCheckinChanges().length > 0)
            m_sourceViewForCompare = m_source;
        if(m_sourceViewForCompare == null)
        {
            View vw = m_source;
            if(!m_sessionState.equals(State.COMMITTED) && vw.getConfiguration().isTip() && (!m_source.isReadOnly() || !m_source.isReference()) && m_source != m_target)
                vw = new View(vw, ViewConfiguration.createFrom(getSessionTimestamp()));
            if(m_sessionState.equals(State.COMPARED) || m_sessionState.equals(State.COMMITTED))
            {
                // Recycle bins built through the base class for compared or committed sessions
                // show only active items.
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
                // getBeginTimeForRecycleBin comes from the base class; items deleted before that
                // time stay hidden.
                recycleBin.setDeletedAsOf(getBeginTimeForRecycleBin(true));
            }
            m_sourceViewForCompare = recycleBin;
            // A new source compare view means the scope must be refreshed against it on the next
            // initScope.
            m_bScopeInitialized = false;
        }
        m_sourceViewForCompare.populate();
        return m_sourceViewForCompare;
    }

    /**
     * Gets the target view used for all comparison.
     * If the target view is a tip config view then a new view will be created
     * using the sessions timestamp.
     * 
     * @return The target view snapshot.
     */

    public View getTargetViewForCompare()
    {
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            throw new IllegalStateException(
                    Res.getString("SESSION_DISCONNECTED")); //$NON-NLS-1$
        }

        if (getCheckinChanges().length > 0)
        {
            m_targetViewForCompare = m_target;
        }

        // In a one-view session both compare views are the same object, so the comparer reads a
        // single snapshot.
        if (m_source == m_target)
        {
            m_targetViewForCompare = getSourceViewForCompare();
        }
        if (m_targetViewForCompare == null)
        {
            View viewForCompare = m_target;
            if (!(m_sessionState.equals(State.COMMITTED))
                    && viewForCompare.getConfiguration().isTip())
            {
                // A read-only reference target is left at tip; any other tip target is pinned to
                // the session time below.
                if (m_target.isReadOnly() && m_target.isReference())
                {
                }
                else
                {
                    // Get the target view at the time the session was created.
                    viewForCompare = new View(
                            viewForCompare,
                            ViewConfiguration
                                    .createFrom(getSessionTimestamp()));
                }
            }
            m_targetViewForCompare = viewForCompare;

            RecycleBin recycleBin = null;
            if (m_sessionState.equals(State.COMPARED)
                    || m_sessionState.equals(State.COMMITTED))
            {
                recycleBin = getRecycleBinForView(viewForCompare);
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(false);
                recycleBin.setIncludeDeletedItems(false);
            }
            else
            {
                recycleBin = viewForCompare.getRecycleBin();
                recycleBin.setIncludeActiveItems(true);
                recycleBin.setIncludeDeletedFolders(true);
                recycleBin.setIncludeDeletedItems(true);

                // Only items deleted after the session's begin time are included
                recycleBin.setDeletedAsOf(getBeginTimeForRecycleBin(false));
            }
            m_targetViewForCompare = recycleBin;
        }

        m_targetViewForCompare.populate();
        return m_targetViewForCompare;
    }

    /**
     * Gets the timestamp for the session. On first use the server's current
     * time is taken as the timestamp.
     * 
     * @return The timestamp of the session.
     */

    DateTime getSessionTimestamp()
    {
        // The timestamp field is inherited; connect restores it from the saved M attribute and
        // clears it for restart, and the first call after that takes the server's current time.
        if (m_timestamp == null)
            m_timestamp = getServer().getCurrentTime();
        return m_timestamp;
    }

    /**
     * Gets the target view of this session.
     * 
     * @return The target view.
     */

    @Override
    public View getTargetView()
    {
        return m_target;
    }

    /**
     * Discards this session by deleting its workspace root directory.
     */
    public void remove()
    {
        // Deletes the session directory tree without clearing file status; removeFromWorkspace
        // does nothing for a path that does not exist.
        removeFromWorkspace(new File(getRootDirectory()),null);
    }

    /**
     * Discards the session saved in the given file by deleting the workspace
     * root directory recorded in it.
     */
    public static void remove(File saveToFile)
    {
        removeFromWorkspace(new File(getRootDirectory(saveToFile)),null);
    }
    
    /*
     * Read the session xml from zip or gzip file and return its root directory
     */
    private static String getRootDirectory(File saveToFile) 
    {
    	ZipFile zipFile = null;
    	InputStream is = null;
        FileInputStream fis = null;
        try
        {
            try
            {
                // A failure here only means the file is not a zip, so the gzip path is tried
                // below.
                zipFile = new ZipFile(saveToFile);
            }
            catch (IOException ex)
            {
            } // Means that this is not zip file

            ZipEntry xmlEntry = null;
            if (zipFile != null)
            {
                xmlEntry = zipFile.getEntry("xml"); //$NON-NLS-1$
            }

            // A zip without an xml entry is also read as gzip.
            if (xmlEntry != null)
            {
                is = zipFile.getInputStream(xmlEntry);
            }
            else
            {
                // 64 KB buffer in front of the gzip decoder.
                fis = new FileInputStream(saveToFile);
                try
                {
                    is = new GZIPInputStream(new BufferedInputStream(fis,
                            64 * 1024));
                }
                catch (java.io.IOException ex)
                {
                    throw new Session().nwSDKRE(
                            "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }           
            XMLDocument doc = null;
            doc = XMLDocument.build(is, false);
            return doc.getRootElement().getAttributeValue("I");
            
        }
        catch (IOException e)
        {
        	throw new Session().nwSDKRE(
                    "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (XMLException ex)
        {
            throw new Session().nwSDKRE(
                    "ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException ex)
                {
                }
                is = null;
            }

            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException ex)
                {
                }
                zipFile = null;
            }
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException ex)
                {
                }
                fis = null;
            }
        }
    }
    
    /**
     * Deletes a file or a directory tree bottom-up, first making each file writable so read-only
     * files can go. Failures to change the flag or clear status are swallowed, so the method never
     * throws IOException. With a status manager, status information is cleared after each file
     * deletion.
     */
    private static void removeFromWorkspace(File directory, FileBasedStatusManager statusManager)
    {
    	// A missing path needs no work.
    	if (!directory.exists())
    		return;
        if (!directory.isDirectory())
        {
            try {
        		Platform.setFileWritable(directory, true);
        	} catch(IOException ex) {}
            directory.delete();
            try {
            	if(statusManager != null) {
            		statusManager.deleteStatusInformation(directory,
               				Platform.getCaseSensitiveFileNames());
            	}
            } catch (IOException e){}
            return;
        }
        
        // listFiles returns null on an I/O error; the directory itself is then still attempted
        // below.
        File[] files = directory.listFiles();
        if (files != null){
        	for (int i = 0; i<files.length; i++){
        		if (!files[i].isDirectory()) {
                    try {
                		Platform.setFileWritable(files[i], true);
                	} catch(IOException ex) {}
                	files[i].delete();
                    try {
                    	if(statusManager != null) {
                    		statusManager.deleteStatusInformation(directory,
                       				Platform.getCaseSensitiveFileNames());
                    	}                    	
                    } catch (IOException e){}
        		}
        		else
        			removeFromWorkspace(files[i],statusManager);
        	}        		
        }
        try {
    		Platform.setFileWritable(directory, true);
    	} catch(IOException ex) {}
    	// The directory is deleted last, since File.delete fails on a directory that still has
    	// entries.
    	directory.delete();
    }
    
    /**
     * This method determines whether there are any locks in the view associated
     * with this session.
     * 
     * @return <b>true</b> if there are locks in the view associated with this
     *         session.
     */

    @Override
    public boolean hasLocks()
    {
        // While disconnected with the saved xml still present, the answer comes from the F records
        // under E/G and E/H, because the lock tables are only filled when connect or identifyLocks
        // reads those records.
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            if (m_serializedSession != null)
            {
                XMLElement mergeData = m_serializedSession.getRootElement()
                        .getChild("E"); //$NON-NLS-1$
                XMLElement sourceLocks = mergeData.getChild("G"); //$NON-NLS-1$
                XMLElement targetLocks = mergeData.getChild("H"); //$NON-NLS-1$

                // Either list having a record means locks exist.
                return sourceLocks.getChildren().length > 0
                        || targetLocks.getChildren().length > 0;
            }
        }

        // Connected sessions answer from the two live lock tables.
        return !m_sourceLocks.isEmpty() || !m_targetLocks.isEmpty();
    }

    /**
     * This method returns a number indicating the current number of locked
     * items in the view associated with this session.
     * 
     * @return The number of locks in the view associated with this session.
     */

    @Override
    public int getLockCount()
    {
        // Same source as hasLocks: saved record counts while disconnected, table sizes otherwise.
        if (m_sessionState.equals(State.DISCONNECTED))
        {
            if (m_serializedSession != null)
            {
                XMLElement mergeData = m_serializedSession.getRootElement()
                        .getChild("E"); //$NON-NLS-1$
                XMLElement sourceLocks = mergeData.getChild("G"); //$NON-NLS-1$
                XMLElement targetLocks = mergeData.getChild("H"); //$NON-NLS-1$

                return sourceLocks.getChildren().length
                        + targetLocks.getChildren().length;
            }
        }

        return m_sourceLocks.size() + m_targetLocks.size();
    }

    /**
     * Removes the locks held by this session.
     * 
     * @see #hasLocks()
     */

    @Override
    public void removeLocks()
    {
        // Nothing is done when no locks are recorded.
        if (!hasLocks())
            return;

        // Recover the locks recorded in a disconnected session.
        if ((m_serializedSession != null) && (getChangePackage() != null)
                && m_sessionState.equals(State.DISCONNECTED))
        {
            // For a disconnected session with a change package, the saved locks are loaded for
            // whichever of the package's source and target views has records, and the package's
            // server is used for the unlock calls.
            XMLElement mergeData = m_serializedSession.getRootElement()
                    .getChild("E"); //$NON-NLS-1$
            ChangePackage changePackage = getChangePackage();

            if (mergeData.getChild("G").getChildren().length > 0) //$NON-NLS-1$
            {
                identifyLocks(changePackage.getSourceView());
            }
            if (mergeData.getChild("H").getChildren().length > 0) //$NON-NLS-1$
            {
                identifyLocks(changePackage.getTargetView());
            }

            m_server = changePackage.getServer();
        }

        // Every difference's locks are gathered into one table and released in one bulk call, then
        // whatever is still left in the source and target tables is released the same way.
        Hashtable sourceLocks = new Hashtable();
        ItemDifference[] diffs = (ItemDifference[]) m_diffs
                .toArray(new ItemDifference[0]);
        for (int i = 0; i < diffs.length; i++)
        {
            // With a collecting table, unlock only moves items there and drops them from the
            // session tables, so the server work happens in the bulk call below.
            unlock(diffs[i], sourceLocks);
        }
        unlock(sourceLocks);

        unlock(m_sourceLocks);
        unlock(m_targetLocks);
    }

    /* Identify folders and items to be locked/unlocked */

    private void identifyLocks(View view)
    {
        if (view == null)
            Assert.nullArgument("View"); //$NON-NLS-1$
        if ((m_serializedSession != null)
                && m_sessionState.equals(State.DISCONNECTED))
        {
            XMLElement mergeData = m_serializedSession.getRootElement();

            // J holds the merge type as an integer, compared with COMPARE.toInt.
            if (MergeType.COMPARE.toInt() == (new Integer(mergeData
                    .getAttributeValue("J")).intValue())) //$NON-NLS-1$
            {
                throw nwSDKRE(
                        "INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW")); //$NON-NLS-1$ //$NON-NLS-2$
            }
            else
            {
                // The source view ID is the D attribute of the B element and the target view ID
                // the L attribute of the root.
                int sourceViewID = (new Integer(mergeData.getChild("B")
                        .getAttributeValue("D"))).intValue();
                int targetViewID = (new Integer(mergeData
                        .getAttributeValue("L"))).intValue();
                // The target and source view IDs should match one of the two
                // views.
                if ((view.getViewID() != sourceViewID)
                        && (view.getViewID() != targetViewID))
                {
                    // Invalid merge session for resolving view. The view ID
                    // should be same as based or target view
                    throw nwSDKRE(
                            "INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW")); //$NON-NLS-1$ //$NON-NLS-2$
                }

                // A view matching both IDs is treated as the source.
                if (sourceViewID == view.getViewID())
                {
                    /* The view to be resolved is the base view of the merge session */

                    collectLocks(mergeData, view, m_sourceLocks, "G"); //$NON-NLS-1$
                }
                else if (targetViewID == view.getViewID())
                {
                    /*
                     * The view to be resolved is the target view of the merge
                     * session
                     */

                    collectLocks(mergeData, view, m_targetLocks, "H"); //$NON-NLS-1$
                }
            }
        }
        else
            // SESSION_ALREADY_CONNECTED
            throw nwSDKRE("SESSION_ALREADY_CONNECTED", Res.getString("SESSION_ALREADY_CONNECTED")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Reads the F records of E/<viewType>, resolves each item type by the i attribute directly or
     * through MergeData.lookupType, and finds the item by the c attribute in the given view. Found
     * items go into the table keyed by themselves. Each record is removed from the xml once read,
     * so it is loaded only once.
     */
    private void collectLocks(XMLElement mergeData, View view,
            Hashtable locks, String viewType)
    {
        XMLElement sourceLocks = mergeData.getChild("E").getChild(viewType); //$NON-NLS-1$
        XMLElement[] sourceLockElements = sourceLocks.getChildren();
        Server server = view.getServer();

        for (int i = 0; i < sourceLockElements.length; i++)
        {
            XMLElement currentLock = sourceLockElements[i];
            Item lockedItem = null;
            Item.Type type = null; 
        	String typeID = currentLock.getAttributeValue("i");
        	// Source records are written with the mapped type value and target records with the
        	// type name, so both forms are tried.
        	if (server.getTypes().find(typeID)!= null)
        	{
        		type = (Item.Type) 
        		server.getTypes().find(typeID);
        	}
        	else
        	{
        		type = (Item.Type) 
        		server.getTypes().find((String)MergeData.lookupType.get(typeID));
        	}            	
        	lockedItem = view.findItem(type,Integer.parseInt(currentLock
                    .getAttributeValue("c"))); //$NON-NLS-1$
            // Items no longer present in the view are dropped silently.
            if (lockedItem != null)
                locks.put(lockedItem, lockedItem);
            sourceLocks.removeChild(currentLock);
            // Clears the array slot so the removed element is no longer referenced.
            sourceLockElements[i] = null; // To remove object reference.
        }
    }

    /* Unlock the given locks and remove them from the hash */

    void unlock(Hashtable locks)
    {
        ViewMemberCollection locksArray = new ViewMemberCollection();

        locksArray.addAll(locks.keySet().toArray());

        // includeChildren is false, so only the listed items are unlocked.
        acquireLocks(locksArray, ViewMember.LockType.UNLOCKED, false,
                true);

        // Remove any unlocked items from the hashtable.
        Object[] keys = locks.keySet().toArray();
        for (int i = 0; i < keys.length; i++)
        {
            Item item = (Item) keys[i];
            // Unlock the item in the merge preview tree.
            if (!item.isDeleted() && !item.isNew())
            {
                // Only items with a server state have a peer in the preview to update.
                try
                {
                    if (m_mergePreview != null)
                    {
                        Item peerItem = null;
                        // A folder's peer is found directly; any other item is looked up inside
                        // the peer of its parent folder.
                        if (item instanceof Folder)
                        {
                            peerItem = ((MergePreview) m_mergePreview)
                                    .findPeerVCMFolder((Folder) item);
                        }
                        else
                        {
                            VCMFolder peerFolder = ((MergePreview) m_mergePreview)
                                    .findPeerVCMFolder(item.getParentFolder());
                            if (peerFolder != null)
                            {
                                peerItem = peerFolder.find(item);
                            }
                        }
                        if (peerItem != null)
                        {
                            ((MergePreview) m_mergePreview)
                                    .copyLockProperties(item, peerItem);
                        }
                    }
                }
                catch (ServerException ex)
                {
                    // Server errors while updating the merge preview are ignored.
                }
            }

            // The item leaves the table even when updating the preview failed.
            locks.remove(item);
        }
    }

    /* Set the given lock on ViewMember. */

    void setLock(ViewMember member, int lockType)
    {
        if (lockType == ViewMember.LockType.UNLOCKED.getID())
        {
            if (member.getView().getViewID() == getSourceTipConfig()
                    .getViewID())
                m_sourceLocks.remove(member);
            else
                m_targetLocks.remove(member);
        }
        else
        {
            if (member.getView().getViewID() == getSourceTipConfig()
                    .getViewID())
                m_sourceLocks.put(member, member);
            else
                m_targetLocks.put(member, member);
        }
    }

    /**
     * Performs a compare between the source and target views. This is a
     * synchronous operation, and may take a long time to complete, depending
     * on the size of the views. The results are stored in the model and can be
     * accessed using the accessors. The session state is changed to COMPARED
     * after successful completion of this method.
     * 
     * @see #isRunning
     */

    public void compare()
    {
        // Disconnected, closed and already compared sessions are refused.
        if (m_sessionState.equals(State.DISCONNECTED))
            throw new IllegalStateException(
                    Res.getString("SESSION_DISCONNECTED")); //$NON-NLS-1$
        if (m_sessionState.equals(State.CLOSED))
            throw new IllegalStateException(
                    Res.getString("ERROR_SESSION_CLOSED")); //$NON-NLS-1$

        if (m_sessionState.equals(State.COMPARED))
            throw new IllegalStateException(
                    Res.getString("ERROR_SESSION_COMPARED")); //$NON-NLS-1$

        // m_isRunning lets cancel wait for this call; the new Progress starts empty and
        // determineWork adds its units.
        m_isRunning = true;
        m_progress = new Progress();

        /*
         * Keep the server connection alive during the compare. Save off the
         * current keep-alive state, and turn on keep-alive for the server
         */
        boolean wasKeepAlive = m_server.isKeepAliveEnabled();
        // Keep-alive is turned on only when the server has an inactivity timeout and it was off;
        // the finally block turns it off whenever it was off before the compare.
        if (m_server.hasInactivityTimeout() && !wasKeepAlive)
            m_server.setKeepAlive(true);

        try
        {
            // Scope is refreshed before the legality check so that the check sees current data.
            getProgress().setDescription(
                    Res.getString("PROGRESS_INITIALIZING_SCOPE")); //$NON-NLS-1$
            initScope();

            if (m_scope != null && !m_scope.isLegal(this))
                throw new IllegalArgumentException(
                        Res.getString("INVALID_SCOPE_SPECIFIED")); //$NON-NLS-1$

            // Sizes the progress from item counts before the comparer starts reporting work.
            determineWork();

            // Fresh lookup tables, so lookups after this compare see only differences from this
            // run.
            m_mergedItemDifferences = new Hashtable();
            m_sourceItemDifferences = new Hashtable();
            m_targetItemDifferences = new Hashtable();
            m_diffs = m_comparer.compare();

            // Build the merge preview tree and set up its merged items.
            getMergePreview().getRootFolder();

            ((MergePreview) getMergePreview())
                    .setUpMergedItems(getSourceView() == getTargetView());

            // Remove folder differences that are only implicitly in scope,
            // unless they or their ancestors may be shared or reverse shared.
            if (getScope() != null)
                for (int i = m_diffs.size() - 1; i >= 0; i--)
                {
                    // Walking from the end lets a removal leave earlier indexes untouched. A
                    // difference is dropped only when its source is a folder that is merely
                    // implicitly in scope and neither it nor any ancestor difference allows a
                    // share or reverse share; it then also leaves all three lookup tables.
                    ItemDifference diff = (ItemDifference) m_diffs.get(i);
                    Item sourceItem = diff.getSourceItem();
                    if (!(sourceItem instanceof Folder)
                            || mustKeep(diff)
                            || !getScope().isImplicitlyInScope(
                                    (Folder) sourceItem)
                            || mustKeep(sourceItem.getParentFolder()))
                        continue;

                    m_diffs.remove(diff);
                    m_sourceItemDifferences.remove(sourceItem);
                    if (diff.getTargetItem() != null)
                        m_targetItemDifferences.remove(diff.getTargetItem());
                    if (diff.getOriginalMergedItem() != null)
                        m_mergedItemDifferences.remove(diff
                                .getOriginalMergedItem());
                }

            // Collect the differences of folders deleted in the source that
            // have a target folder, keyed by the target folder.
            Hashtable baseMovedFolders = new Hashtable();
            // Differences of folders deleted in the source that still have a target item are keyed
            // by that target folder.
            for (int i = 0; i < m_diffs.size(); i++)
            {
                ItemDifference diff = (ItemDifference) m_diffs.get(i);
                if (!(diff.getSourceItem() instanceof Folder)
                        || !diff.getSourceItem().isDeleted()
                        || diff.getTargetItem() == null)
                    continue;
                baseMovedFolders.put(diff.getTargetItem(), diff);
            }

            // Differences of type 700 below such a folder take over the
            // folder's difference type and action.
            if (baseMovedFolders.size() > 0)
                for (int i = 0; i < m_diffs.size(); i++)
                {
                    ItemDifference diff = ((ItemDifference) m_diffs.get(i));
                    // Only differences whose type ID is 700 are retargeted.
                    if (diff.getDifferenceType().getID() != 700)
                        continue;
                    // The nearest such deleted folder above the target item lends its difference
                    // type, and on writable sessions its action, to the difference.
                    ItemDifference moveFolder = descendant(diff.getTargetItem()
                            .getParentFolder(), baseMovedFolders);
                    if (moveFolder == null)
                        continue;
                    diff.getMergeData().setDifferenceType(
                            moveFolder.getDifferenceType());
                    if (!isReadOnly())
                        diff.setAction(moveFolder.getAction());
                }

            // Items deleted in the source whose parent folder is deleted too
            // get the delete action.
            for (int i = 0; i < m_diffs.size(); i++)
            {
                // A deleted source item under a deleted parent folder gets DELETE on writable
                // sessions, whatever the comparer chose.
                ItemDifference diff = ((ItemDifference) m_diffs.get(i));
                Item item = diff.getSourceItem();
                // if the diff has base item
                if (item != null && item.isDeleted())
                {
                    Folder parent = item.getParentFolder();
                    if ((parent != null && parent.isDeleted()) && !isReadOnly())
                    {
                        diff.setAction(MergeAction.DELETE);
                    }
                }
            }

            // The state is COMPARED before the preview populates folder properties and rescans,
            // since those steps read the finished differences.
            m_sessionState = State.COMPARED;
            ((MergePreview) getMergePreview()).populateFolderProperties();
            ((MergePreview) m_mergePreview)
                    .rescanForChangesIfNeeded();

        }
        finally
        {
            // On cancel, locks taken so far are released and the difference list is emptied.
            if (m_isCanceled)
            {
                removeLocks();
                m_diffs = new Vector();
            }
            if (!wasKeepAlive)
                m_server.setKeepAlive(false);
            m_progress = new Progress();
            m_isRunning = false;
            // A writable session is dirty after any compare, so results are lost unless saved.
            m_isDirty = !isReadOnly();
            // A fresh comparer replaces the one that ran, whatever the outcome.
            m_comparer = new ItemComparer(this);
        }
    }

    /**
     * Search the hash table to see if any of the containing folders is a key.
     * If any return the value associated with that key.
     */

    private ItemDifference descendant(Folder folder, Hashtable hash)
    {
        if (folder == null)
            return null;

        if (hash.containsKey(folder))
        {
            return (ItemDifference) hash.get(folder);
        }
        else
        {
            return descendant(folder.getParentFolder(), hash);
        }
    }

    /**
     * Counts the items the compare will visit to size the progress bar: folders in both views
     * always, files in both views when there is no scope, otherwise the scope's own item count
     * plus, for every non-folder scoped type, the target items, and the source items too when the
     * type is fully in scope.
     */
    private void determineWork()
    {
        Object[] diffs;
        int i;
        incrementWorkFor(m_server.getTypes().FOLDER, true);

        if (m_scope == null)
            incrementWorkFor(m_server.getTypes().FILE, true);
        else
        {
            int items = m_scope.countItems();
            getProgress().incrementRemainingUnitsOfWork(items);
            diffs = m_scope.getItemTypes().toArray();
            for (i = 0; i < diffs.length; i++)
            {
                Item.Type type = (Item.Type) diffs[i];
                if (type instanceof Folder.Type)
                    continue;
                // incrementBase is always true, so the two calls differ only in whether the source
                // view is counted.
                boolean incrementBase = true;
                if (m_scope.isFullScope(type))
                {
                    incrementWorkFor(type, incrementBase);
                }
                else
                {
                    incrementWorkFor(type, !incrementBase);
                }
            }
        }
        getProgress().weightTheCompare();
    }

    /**
     * Adds the item count of the type in the target view and, when asked, in the source view. The
     * long count is cast to int.
     */
    private void incrementWorkFor(Item.Type type, boolean incrementBase)
    {
        int count;
        if (incrementBase)
        {
            getSourceView().findItem(type, -1);// Load the items of this type before counting them.
            count = (int) getSourceView().getRootFolder().countItems(type, -1);
            getProgress().incrementRemainingUnitsOfWork(count);
        }
        getTargetView().findItem(type, -1);// Load the items of this type before counting them.
        count = (int) getTargetView().getRootFolder().countItems(type, -1);
        getProgress().incrementRemainingUnitsOfWork(count);
    }

    /**
     * <b>Begin SDK Internal Use Only:</b> Whether a compare operation is
     * running.
     * 
     * @return <b>true</b> if a compare operation is running.
     */

    boolean isRunning()
    {
        return m_isRunning;
    }

    /* Returns true if the default or legal actions of the difference include
     * a share or reverse share. Returns false otherwise 
     */
    private boolean mustKeep(ItemDifference diff)
    {
        MergeAction defaultAction = (diff.getMergeData().getDiffType())
                .getDefaultAction();
        if (defaultAction != null
                && (defaultAction.includes(MergeAction.SHARE) || defaultAction
                        .includes(MergeAction.REVERSE_SHARE)))
            return true;

        MergeAction allActions[] = (diff.getMergeData().getDiffType())
                .getLegalActions();
        if (allActions == null)
            return false;
        for (int i = 0; i < allActions.length; i++)
            if (allActions[i].includes(MergeAction.SHARE)
                    || allActions[i].includes(MergeAction.REVERSE_SHARE))
                return true;
        return false;
    }

    /*
     * Returns true if this folder or one of its ancestors has a difference
     * that must be kept. Returns false otherwise.
     * 
     * @param testFolder The folder that we're asking about. @return boolean
     */

    private boolean mustKeep(Folder testFolder)
    {
        // Checks the folder and then its ancestors, but stops at the first folder without a source
        // difference, so a folder with no difference ends the search even if higher folders would
        // qualify.
        if (testFolder == null)
            return false;

        ItemDifference testDiff = getDifferencesForSourceItem(testFolder);
        if (testDiff == null)
            return false;

        if (mustKeep(testDiff))
            return true;

        return mustKeep(testFolder.getParentFolder());
    }

    /**
     * This method can be called to determine whether the session
     * is in a state that would allow committing of selected differences.
     * @return boolean
     */

    public boolean canCommit()
    {
        // Requires a writable session and a preview without conflicts before looking at the
        // differences.
        if (isReadOnly())
            return false;

        // check for conflicts
        if (((MergePreview)getMergePreview()).hasConflicts())
            return false;

        // check for items that can be committed/unresolved items
        ItemDifference[] diffs = getDifferences();
        // Scans in order: a NEEDS_REVIEW action met first gives false, and the scan stops at the
        // first difference whose action is not IGNORE and that is not yet committed. If none is
        // found, nothing remains to commit. For example, two differences, one IGNORE and one
        // already committed, give false.
        boolean isDefaultAction = true;
        for (int i = 0; i < diffs.length; i++)
        {
            ItemDifference diff = diffs[i];
            if (diff.getAction().equals(MergeAction.NEEDS_REVIEW))
                return false;
            else if (!diff.getAction().equals(MergeAction.IGNORE))
            {
                if (!diff.isCommitted())
                {
                    isDefaultAction = false;
                    break;
                }
            }
        }
        if (isDefaultAction)
            return false;

        // Workspace sessions also need the dry run of the checkin and checkout managers to
        // succeed.
        if (m_workspaceChange && !canDoWorkspaceCommit(false))
            return false;
        // Session should be in compared state
        if (m_sessionState.equals(State.COMPARED))
        {
            return true;
        }
        return false;
    }


	/**
	 * Replays the chosen actions of a workspace session onto the target's checkin and checkout
	 * managers. With doCommit false it only asks whether the managers could commit, for canCommit;
	 * with true it commits both, fixes local files and status, and rebinds each difference to the
	 * refreshed target item. Items that are new or deleted in the comparison are rebuilt as fresh
	 * objects under an existing target folder with the same name and path, because the managers
	 * work on items of the target view.
	 */
	private boolean canDoWorkspaceCommit(boolean doCommit)
	{
		// Set to 1 when a DELETE needs only the local removal done later, which alone makes the
		// dry run succeed.
		int nDone = 0;
		// Maps comparison folders to their target-side folders, found by ID or hierarchy or newly
		// built.
		final Hashtable foldersTable = new Hashtable();
		final CheckinManager chiMgr = m_target.createCheckinManager();
		if (getOptions().getCheckinOptions() != null)
			chiMgr.setOptions(getOptions().getCheckinOptions());
		final CheckoutManager coMgr = m_target.createCheckoutManager();
		if (getOptions().getCheckoutOptions() != null)
			coMgr.setOptions(getOptions().getCheckoutOptions());
		final ItemDifference[] diffs = getDifferences();
		// Copies of the manager options with forcing on, for the overwrite, move and move-back
		// actions.
		CheckinOptions forceCheckinOptions = new CheckinOptions(chiMgr.getOptions());
		forceCheckinOptions.setForceCheckin(true);
		CheckoutOptions forceCheckoutOptions = new CheckoutOptions(coMgr.getOptions());
		forceCheckoutOptions.setForceCheckout(true);
		// Preload particular files' MD5
		final ViewMemberCollection acquiredFiles = new ViewMemberCollection();
		com.cylavan.File.Type.MD5Property md5Prop = null;
		for (int i=0; i<diffs.length; i++)
		{
			final ItemDifference diff = diffs[i];
			final int differenceType = diff.getDifferenceType().getID();
			// Files of difference type IDs 9945 and 9950 are gathered so their MD5 can be fetched
			// in one populate call.
			if (differenceType == 9945
				|| differenceType == 9950
				)
			{
				final com.cylavan.File f = (com.cylavan.File)m_target.findItem(diff.getType(), diff.getTargetItem().getID());
				acquiredFiles.add(f);
				md5Prop = f.getProperties().MD5;
			}
		}
		acquiredFiles.getCache().populate(new com.cylavan.PropertyCollection(md5Prop));
		final com.cylavan.File.Type fileType = m_server.getTypes().FILE;
		for (int i=0; i<diffs.length; i++)
		{
			final ItemDifference diff = diffs[i];
			if (diff.getType() instanceof com.cylavan.File.Type)
			{
				com.cylavan.File fileToPopulateInThisCycle = null;
				// New or deleted items cannot be found by ID in the target, so a new file object
				// is created under a target folder.
				if (diff.getTargetItem().isNew() || diff.getTargetItem().isDeleted())
				{
					final Folder parentFolder = diff.getTargetItem().getParentFolder();
					// Parent folder exists
					if (!parentFolder.isNew() && !parentFolder.isDeleted())
					{
						final Folder actualParent = m_target.findFolder(parentFolder.getID());
						if (actualParent != null)
							fileToPopulateInThisCycle = (com.cylavan.File)fileType.createItem(actualParent);
					}
					// Parent is new or deleted
					else
					{
						Folder actualParent = (Folder)foldersTable.get(parentFolder);
						if (actualParent == null)
						{
							// Look for a target folder with the same hierarchy
							final Folder[] nValidFolders = (Folder[])
								m_target.getViewMembers(m_server.getTypes().FOLDER).toArray(new Folder[0]);
							for (int ii=0; ii<nValidFolders.length; ii++)
							{
								if (nValidFolders[ii].getFolderHierarchy().equals(parentFolder.getFolderHierarchy()))
								{
									foldersTable.put(parentFolder, nValidFolders[ii]);
									actualParent = nValidFolders[ii];
									break;
								}
							}
							if (actualParent == null)
								// Parent not found in the target
								continue;
						}
						// Create new File object with proper parent
						fileToPopulateInThisCycle = (com.cylavan.File)fileType.createItem(actualParent);
					}
				}
				else
					fileToPopulateInThisCycle = (com.cylavan.File)m_target.findItem(diff.getType(), diff.getTargetItem().getID());

				if (fileToPopulateInThisCycle != null)
				{
					// The rebuilt object takes the comparison item's name so the manager addresses
					// the same file.
					if (diff.getTargetItem().isNew() || diff.getTargetItem().isDeleted())
						fileToPopulateInThisCycle.setName(((com.cylavan.File)diff.getTargetItem()).getName());

					if (diff.getTargetItem().isDeleted())
						markDeleted(fileToPopulateInThisCycle, true, false);

					// CHECKIN and ADD check in normally; CHECKIN_AND_OVERWRITE uses the forced
					// options.
					if (diff.getAction().equals(MergeAction.CHECKIN))
						chiMgr.checkin(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.ADD))
						chiMgr.checkin(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.CHECKIN_AND_OVERWRITE))
					{
						chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
					}
					else if (diff.getAction().equals(MergeAction.DELETE))
					{
						// A DELETE of a new item, or of difference type ID 9935, is not sent to
						// the server; the local file is removed after the commit.
						if (fileToPopulateInThisCycle.isNew() ||
							diff.getDifferenceType().getID()==9935)
							nDone |= 1;
						else
							chiMgr.remove(fileToPopulateInThisCycle, true);
					}
					else if (diff.getAction().equals(MergeAction.CHECKOUT))
						coMgr.checkout(fileToPopulateInThisCycle);
					else if (diff.getAction().equals(MergeAction.CHECKOUT_AND_OVERWRITE))
					{
						coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
					}
					else if (diff.getAction().equals(MergeAction.MOVE))
					{
						// For MOVE, type ID 9945 means a forced checkout; otherwise the file is
						// moved to the new file's parent and checked in by force when its working
						// content differs.
						if (diff.getDifferenceType().getID() == 9945)
						{
							coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
						}
						else
						{
							final com.cylavan.File nFile = diff.getMergeData().getNewFile();
							chiMgr.moveTo(fileToPopulateInThisCycle,
								getTargetView().findFolder(nFile.getParentFolder().getID()),
								true);
							// Compare the working file's content with the item's
							final MD5 md5 = new MD5();
							// An IOException while hashing the working file is ignored here.
							try{ md5.computeFileMD5(new java.io.File(nFile.getWorkingFilePath(),nFile.getWorkingFileName())); }
							catch(IOException ioe){}
							// If content isn't the same
							if (!fileToPopulateInThisCycle.getMD5().equals(md5))
							{
								chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
							}
						}
					}
					else if (diff.getAction().equals(MergeAction.MOVE_BACK))
					{
						// MOVE_BACK mirrors MOVE: type ID 9945 moves and checks in on a content
						// change, every other type is checked out by force.
						if (diff.getDifferenceType().getID() == 9945)
						{
							final com.cylavan.File nFile = diff.getMergeData().getNewFile();
							chiMgr.moveTo(fileToPopulateInThisCycle,
								getTargetView().findFolder(nFile.getParentFolder().getID()),
								true);
							// Compare the working file's content with the item's
							final MD5 md5 = new MD5();
							try{ md5.computeFileMD5(new java.io.File(nFile.getWorkingFilePath(),nFile.getWorkingFileName())); }
							catch(IOException ioe){}
							if (!fileToPopulateInThisCycle.getMD5().equals(md5))
								chiMgr.checkin(fileToPopulateInThisCycle, forceCheckinOptions);
						}
						else
						{
							coMgr.checkout(fileToPopulateInThisCycle, forceCheckoutOptions);
						}
					}
				}
			}
			else // Folder
			{
				Folder fileToPopulateInThisCycle = null;

				// cacheParent first maps the folder and its new or deleted ancestors to
				// target-side folders.
				cacheParent((Folder)diff.getTargetItem(), foldersTable);

				final Item changedItem = diff.getTargetItem();
				if (changedItem.isNew() || changedItem.isDeleted())
				{
					// A new or deleted folder reuses its mapped object or gets a new Folder under
					// the mapped parent.
					fileToPopulateInThisCycle = (Folder)foldersTable.get(changedItem);
					if (fileToPopulateInThisCycle == null)
					{
						final Folder parentFolder  = (Folder) foldersTable.get(changedItem.getParentFolder());
						fileToPopulateInThisCycle = new Folder(parentFolder);
						foldersTable.put(changedItem, fileToPopulateInThisCycle);
					}
				}
				else
				{
					// An existing folder first gets a placeholder under its target parent,
					// replaced below by the real target folder.
					if (changedItem.getParentFolder() != null)
						fileToPopulateInThisCycle = new Folder(m_target.findFolder(changedItem.getParentFolder().getID()));
					else
						fileToPopulateInThisCycle = new Folder(m_target.getRootFolder());
				}
				foldersTable.put(changedItem, fileToPopulateInThisCycle);

				// Live folders are taken from the target by ID; deleted ones being deleted keep
				// the comparison item.
				if (!changedItem.isDeleted())
				{
					fileToPopulateInThisCycle  = (Folder)m_target.findItem(diff.getType(),diff.getTargetItem().getID());
				}
				else if (diff.getAction().equals(MergeAction.DELETE))
				{
					fileToPopulateInThisCycle = (Folder)diff.getTargetItem();
				}

				if (fileToPopulateInThisCycle != null)
				{
					// Name and path come from the comparison folder so the rebuilt folder lands in
					// the same place.
					if (changedItem.isNew() || changedItem.isDeleted())
					{
						fileToPopulateInThisCycle.setName(((Folder)changedItem).getName());
						fileToPopulateInThisCycle.setDefaultPathFragment(((Folder)changedItem).getPath());
					}

					if (changedItem.isDeleted())
						markDeleted(fileToPopulateInThisCycle, true, false);

					if (diff.getAction().equals(MergeAction.ADD) || diff.getAction().equals(MergeAction.CHECKIN))
						chiMgr.checkin(fileToPopulateInThisCycle, -2);
					else if (diff.getAction().equals(MergeAction.DELETE) && !fileToPopulateInThisCycle.isNew())
					{
						// As for files, a DELETE of difference type ID 9935 only counts as work
						// and leaves the server alone.
						if (diff.getDifferenceType().getID()==9935)
							nDone |= 1;
						else
							chiMgr.remove(fileToPopulateInThisCycle, true);
					}
					else if (diff.getAction().equals(MergeAction.CHECKOUT))
						coMgr.checkout(fileToPopulateInThisCycle, -2);
				}
			}
		}
		// Commit path: reuse the session's change package, set the comment, commit checkins with
		// the checkin listener attached, record the resulting package, then commit checkouts with
		// the checkout listener.
		if (doCommit)
		{
			reuseMyChangePackage(chiMgr);
			chiMgr.getOptions().setCheckinReason(getDefaultComment());
			chiMgr.addCheckinListener(m_checkinListener);
			chiMgr.commit();
			chiMgr.removeCheckinListener(m_checkinListener);
			setChangePackage(chiMgr.getChangePackage());
			coMgr.addCheckoutListener(m_checkoutListener);
			coMgr.commit();
			coMgr.removeCheckoutListener(m_checkoutListener);

			final ViewMemberCollection nUpdated = new ViewMemberCollection();
			for (int i=0; i<diffs.length; i++)
			{
				final ItemDifference diff = diffs[i];
				// An added item is bound to the server item that now exists, see reparent.
				if (diff.getAction().equals(MergeAction.ADD))
				{
					reparent(diff.getTargetItem());
				}
				else if (diff.getAction().equals(MergeAction.MOVE))
				{
					// MOVE of type ID 9945 removes the file at the new location from disk; other
					// moves clear the old status and refresh the moved file's status.
					if (diff.getDifferenceType().getID() == 9945)
					{
						File f = new File(diff.getMergeData().getNewFile().getFullName());
						// If the file is in the workspace, remove it
						if (f.exists())
							removeFromWorkspace(f, m_target.getFileStatusManager());
					}
					else
					{
						// Clear the old status information and update the status of the file.
						final int parentId         = diff.getSourceItem().getParentFolder().getID();
						final Folder current_parent = m_target.findFolder(parentId);
						if (current_parent != null)
						{
							File f = new File(
								current_parent.getPath(),
								((com.cylavan.File)diff.getMergedItem()).getName());
							try
							{
								m_target.getFileStatusManager().deleteStatusInformation(f, Platform.getCaseSensitiveFileNames());
							}
							catch (final IOException e)
							{}
							try { ((com.cylavan.File) m_target.findItem(diff.getType(),diff.getSourceItem().getID())).updateStatus(); }
							catch (final IOException e)
							{}
						}
					}
				}
				else if (diff.getAction().equals(MergeAction.MOVE_BACK))
				{
					// MOVE_BACK mirrors MOVE with the two branches swapped.
					if (diff.getDifferenceType().getID() == 9945)
					{
						// Clear the old status information and update the status of the file.
						final int parentId         = diff.getSourceItem().getParentFolder().getID();
						final Folder current_parent = m_target.findFolder(parentId);
						if (current_parent != null)
						{
							File f = new File(
								current_parent.getPath(),
								((com.cylavan.File)diff.getSourceItem()).getName());
							try
							{
								m_target.getFileStatusManager().deleteStatusInformation(f, Platform.getCaseSensitiveFileNames());
							}
							catch (final IOException e)
							{}
							try { ((com.cylavan.File) m_target.findItem(diff.getType(),diff.getSourceItem().getID())).updateStatus(); }
							catch (final IOException e)
							{}
						}
					}
					else
					{
						File f = new File(diff.getMergeData().getNewFile().getFullName());
						// If the file is in the workspace, remove it
						if (f.exists())
							removeFromWorkspace(f, m_target.getFileStatusManager());
					}
				}
				else if (diff.getAction().equals(MergeAction.DELETE) &&
					(diff.getTargetItem().isNew() ||
					 diff.getDifferenceType().getID()==9935) )
				{
					// Local-only deletes remove the file or folder from disk and clear its status.
					File f = null;
					if (diff.getTargetItem() instanceof com.cylavan.File)
						f = new File(((com.cylavan.File)diff.getTargetItem()).getFullName());
					else
						f = new File(((Folder)diff.getTargetItem()).getPath());
					if (f.exists())
						removeFromWorkspace(f, m_target.getFileStatusManager());
				}

				// Re-acquire the items from the target view after the commit
				final Item updatedItem = m_target.findItem(diff.getType(), diff.getTargetItem().getItemID());
				// In a workspace session source and target are one view, so both ends point at the
				// refreshed item and the folders are re-resolved by ID.
				diff.setSourceItem(updatedItem);
				diff.setTargetItem(updatedItem);
				diff.getMergeData().setTargetFolder((updatedItem == null ? null :
					(updatedItem.getParentFolder() == null ? null :
					m_target.findFolder(updatedItem.getParentFolder().getItemID()))));
				diff.getMergeData().setSourceFolder(diff.getTargetFolder());
				nUpdated.add(updatedItem);
			}
			// One refresh for all rebound items instead of one per item.
			nUpdated.getCache().refresh();
			return true;
		}
		// Dry run: a manager with no entries counts as committable, but at least one must have
		// entries unless a local-only delete was found. For example, two pending checkins that can
		// commit and no checkouts give true; no entries and no local delete give false.
		final boolean  committable1  = chiMgr.size() == 0    || chiMgr.canCommit();
		final boolean  committable2  = coMgr.size() == 0     || coMgr.canCommit();
		return nDone!=0 || (committable1 && committable2 &&
		    !(chiMgr.size() == 0 && coMgr.size() == 0));
	}

	/**
	 * Maps a comparison folder to a target-side folder: existing folders to the target folder with
	 * the same ID, new or deleted ones to a new Folder named and pathed like the original under
	 * the mapped parent, after mapping that parent first. A folder whose parent cannot be mapped
	 * stays unmapped.
	 */
	private void cacheParent(final Folder currFolder, final Hashtable parentsKV)
	{
		if (currFolder != null && !parentsKV.containsKey(currFolder))
		{
			if (!currFolder.isNew() && !currFolder.isDeleted())
			{
				parentsKV.put(currFolder, m_target.findFolder(currFolder.getID()));
			}
			else
			{
				final Folder youngerParent = currFolder.getParentFolder();
				cacheParent(youngerParent, parentsKV);
				final Folder olderParent = (Folder)parentsKV.get(youngerParent);
				if (olderParent != null)
				{
					final Folder compatibleChild = new Folder(olderParent);
					compatibleChild.setName(currFolder.getName());
					compatibleChild.setDefaultPathFragment(currFolder.getPath());
					parentsKV.put(currFolder, compatibleChild);
				}
			}
		}
	}

	/**
	 * After an ADD is committed, binds the comparison item to the server item: new parents go
	 * first, then among the target folder's items of the same type with the same display name, an
	 * existing one lends its view member ID and a new folder is deleted as a sub folder. The
	 * item's cache is discarded so values are reloaded.
	 */
	private void reparent(final Item it)
	{
		// Links the item to the matching sibling in the target folder and clears its cache
		if (it.getParentFolder().isNew())
			reparent(it.getParentFolder());
		final Folder f = m_target.findFolder (it.getParentFolder().getID());
		if (f == null)
		{
			return;
		}
		final ViewMemberCollection siblings = f.getItems(it.getType());
		for (int i=0; i<siblings.size(); i++)
		{
			final Item current = (Item) siblings.get(i);
			if (current.getDisplayName().equals(it.getDisplayName()))
			{
				if (!current.isNew())
					setVMID(it, current.getVMID());
				else if (current instanceof Folder)
					// A new folder with the same name: delete it as a sub folder
					deleteSubFolder(f, (Folder)current);
			}
		}
		it.getCache().discard();
	}

	/**
	 * Registers a listener to receive CheckinEvents
	 * @param listener the <code>CheckinListener</code> to receive the events.
	 */
	public void addListener(final CheckinListener listener)
		{ m_checkinListener = listener; }

	/**
	 * Registers a listener to receive CheckoutEvents.
	 * @param listener the <code>CheckoutListener</code> to receive the events.
	 */
	public void addListener(final CheckoutListener listener)
		{ m_checkoutListener = listener; }

	/**
	 * Commits item-by-item changes made in this session.  It returns when user
	 * cancels or at completion.
	 */
	public void commit()
	{
		// Clear any stale backups
		final ItemDifference[] diffs = getDifferences();
		// Backups left by an earlier failed attempt are destroyed before any state check.
		for (int i=0; i<diffs.length; i++)
			diffs[i].destroyBackup();

		// Enforce necessary states
		if(m_sessionState.equals(State.COMMITTED))
		{
			String error = Res.getString("ERROR_SESSION_COMMITTED"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		// A commit needs a completed compare.
		if(!m_sessionState.equals(State.COMPARED))
		{
			String error = Res.getString("MUST_COMPARE_PRIOR_TO_COMMIT"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(((MergePreview)getMergePreview()).hasConflicts())
		{
			String error = Res.getString("MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		if(isReadOnly())
		{
			String error = Res.getString("CANNOT_COMMIT_READONLY_SESSION"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}
		// canCommit repeats several checks above and also requires pending work.
		if(!canCommit())
		{
			String error = Res.getString("CANNOT_COMMIT_SESSION"); //$NON-NLS-1$
			throw new IllegalStateException(error);
		}

		// Initialize state and commit
		m_commitStarted = true;
		// Progress covers one unit per difference plus four fixed steps, and one more per file
		// checked in below.
		m_progress = new Progress();
		m_progress.incrementRemainingUnitsOfWork(m_diffs.size() + 4);
		// A fresh comparer so that postCommit's search starts without cached state.
		m_comparer = new ItemComparer(this);

		getProgress().setDescription(Res.getString("PROGRESS_BACKUP_DIFFERENCES"));

		// If there is an inactivity timer, then we just enable keep alives
		// for the duration of this commit.
		boolean keepAlives = m_server.isKeepAliveEnabled();
		// Keep-alive is enabled for the commit only when an inactivity timeout exists and it was
		// off.
		if (m_server.hasInactivityTimeout() && !keepAlives)
			m_server.setKeepAlive(true);

		try
		{
			// If source and target are the same view, commit through the workspace.
			if (m_source == m_target)
			{
				// Workspace sessions commit entirely through the checkin and checkout managers,
				// without the transaction, labels or postCommit.
				canDoWorkspaceCommit(true);
			}
			else
			{
				// Preload trace, task and story properties
				final Task.Type TASK_TYPE = m_server.getTypes().TASK;
				final Story.Type STORY_TYPE = m_server.getTypes().STORY;
				// On servers with release thirteen features, when tasks are in scope and a story
				// type exists, trace ends and task and story status are fetched in advance.
				if (m_server.getSupportedFeatures().supportsReleaseThirteenZeroFeatures())
				{
					if(isIncluded(TASK_TYPE) && STORY_TYPE != null)
					{
						Trace.Type.PropertyCollection traceProps = (Trace.Type.PropertyCollection)m_server.getTypes().TRACE.getProperties();
						TraceCollection traces = getTargetView().getTraces();
						com.cylavan.PropertyCollection props = new com.cylavan.PropertyCollection();
						props.add(traceProps.SOURCE);
						props.add(traceProps.TARGET);
						props.add(traceProps.TRACE_TYPE);

						traces.getCache().populate(props);

						Task.Type.PropertyCollection taskProps = (Task.Type.PropertyCollection)TASK_TYPE.getProperties();
						ViewMemberCollection taskViewMembers = getTargetView().getViewMembers(TASK_TYPE);
						props = new com.cylavan.PropertyCollection();
						props.add(taskProps.STATUS);
						taskViewMembers.getCache().populate(props);

						Story.Type.PropertyCollection storyProps = (Story.Type.PropertyCollection)STORY_TYPE.getProperties();
						ViewMemberCollection storyViewMembers = getTargetView().getViewMembers(STORY_TYPE);
						props = new com.cylavan.PropertyCollection();
						props.add(storyProps.STATUS);
						storyViewMembers.getCache().populate(props);
					}	
				}
				
				// Maps merged file items to their merged content for files checked in without
				// overwrite; each such file adds a progress unit that CListener.startFile later
				// marks done.
				final Hashtable nCheckedin   = new Hashtable();
				final ViewMemberCollection nUpdated = new ViewMemberCollection();
				// Work on a copy of m_diffs
				final ItemDifference[] nDiffs  = (ItemDifference[])m_diffs.toArray(new ItemDifference[0]);
				for (int i=0; i<nDiffs.length; i++)
				{
					final ItemDifference d = nDiffs[i];
					if (!d.getAction().includes(MergeAction.OVERWRITE) &&
						d.getType() instanceof com.cylavan.File.Type && d.isFileCheckin())
					{
						if (d.getMergedFileContent() != null)
							nCheckedin.put(d.getMergedItem(), d.getMergedFileContent());
						m_progress.incrementRemainingUnitsOfWork(1);
					}
					// Every merged item is saved by saveContent, not only checked-in files.
					nUpdated.add(d.getMergedItem());
				}
				final CheckinManager cim = m_target.createCheckinManager();
				cim.addCheckinListener(new CListener(m_progress));
				getProgress().setDescription(Res.getString("PROGRESS_CHECKIN_CONTENT"));
				// Merged content is checked in and saved before preCommit and before any
				// transaction is opened.
				checkinContents(cim, nCheckedin);
				saveContent(nUpdated);
				preCommit();

				ServerAdministration administration = m_server.getAdministration();
				ServerConfiguration config = administration.getConfiguration();
				// Transactions are used unless the configuration disables multi-command
				// transactions; if reading it fails, they are assumed available.
				boolean useTransactions = true;

				try
				{
					useTransactions = ! config.isMultiCommandTransactionsDisabled();
				}
				catch(ServerException e)
				{
					useTransactions = true;
				}

				// if transactions are disabled
				if(useTransactions == false)
				{
					// then try to enable them
					config.setAtomicTransactionsDisabled(false);

					// After turning atomic transactions back on, useTransactions stays false when
					// the update succeeds and becomes true when it fails.
					try
					{
						administration.setConfiguration(config);
					}
					catch(ServerException e)
					{
						useTransactions = true;
					}
				}

				getViewSession(m_server, m_target);

				// Stays 0 unless doCommit finished without cancel; the finally block rolls back
				// whenever it is still 0.
				int ncommitted = 0;
				if (useTransactions)
				{
					beginTransaction(m_server);
				}

				// Progress is told whether work is inside a transaction.
				getProgress().setInTransaction(useTransactions);
				try
				{
					doCommit();
					if (!m_isCanceled)
					{
						if (useTransactions)
							commitTransaction(m_server);
						ncommitted = 1;
						getProgress().setInTransaction(false);

						// Update session state:
						m_sessionState = State.COMMITTED;
						// The state is COMMITTED only after the transaction commit, and then
						// backups are no longer needed.
						final ItemDifference[] committedDiffs = getDifferences();
						for (int i=0; i<committedDiffs.length; i++)
							committedDiffs[i].destroyBackup();
					}
				}
				finally
				{
					if (ncommitted == 0)
					{
						if (useTransactions)
							rollbackTransaction(m_server);
						getProgress().setInTransaction(false);

						// Restore backups of the merge data
						final ItemDifference[] failedDiffs = getDifferences();
						for (int i=0; i<failedDiffs.length; i++)
							failedDiffs[i].restoreMergeData();
						if (m_isPreCommitRevisionLabelEnabled
							|| m_isPreCommitViewLabelEnabled
							|| m_isPostCommitRevisionLabelEnabled
							|| m_isPostCommitViewLabelEnabled)
							m_target.discardLabels();
					}
				}
				// postCommit runs after success and after cancel, but not when an exception
				// escapes the block above.
				postCommit();
			}
		}
		finally
		{
			// Keep-alive returns to off whenever it was off before the commit.
			if (keepAlives == false)
				m_server.setKeepAlive(false);
		}
	}

	/**
	 * Marks one work unit done per file the checkin manager starts; progress notifications are
	 * ignored.
	 */
	private static final class CListener implements CheckinListener
	{
		Progress m_progress;
		CListener(final Progress progress)
		{ m_progress = progress;
		}

		public void startFile(final CheckinEvent event)
		{ m_progress.setWorkUnitsDone(1);
		}

		public void notifyProgress(final CheckinEvent event)
		{
		}
	}
    /**
     * Releases locks, then, for committed differences whose source existed but had no target,
     * finds the newly created target items in one comparer search and binds them to their
     * differences. A committed session takes its commit time from the change package's transaction
     * or the server clock, and the package gets the comment and the saved session. The compare
     * views are closed at the end.
     */
    private void postCommit()
    {
        getProgress().setDescription(Res.getString("PROGRESS_RELEASE_LOCKS")); //$NON-NLS-1$
        removeLocks();
        m_isDirty = false;
        m_comparer = new ItemComparer(this);
        Vector itemsToFind = new Vector();
        ItemDifference[] diffs = (ItemDifference[])m_diffs.toArray(
            new ItemDifference[0]);
        for (int i = 0; i < diffs.length; i++)
        {
            ItemDifference diff = diffs[i];
            // Only committed, non-ignored differences that created a new target item need a
            // search.
            if ((diff.getSourceItem() == null) ||
                (diff.getTargetItem() != null) ||
                (!diff.isCommitted()) ||
                (diff.getAction().equals(MergeAction.IGNORE)))
            {
                continue;
            }
            itemsToFind.add(diff.getSourceItem());
        }
        if (itemsToFind.size() != 0)
        {
            // Folders are refreshed so the search sees folders created by the commit.
            m_target.refreshFolders();
            Item[] finds = ScopeHelper.toArray(itemsToFind);
            // find returns results in the order of finds, so index i pairs each source with its
            // new target.
            Item[] itemsFound = m_comparer.find(m_target, finds);
            for (int i = 0; i < finds.length; i++)
            {
                this.getDifferencesForSourceItem(finds[i]).setTargetItem(
                    itemsFound[i]);
            }
        }
        // The commit time feeds the M/HH attributes on a later save and the committed-view rebuild
        // in connect.
        if (m_sessionState.equals(State.COMMITTED))
        {
            ChangePackage change = getChangePackage();
            if ((change == null) || (change.getCommitTransaction() == null))
            {
                m_commitTimestamp = m_server.getCurrentTime();
            }
            else
            {
                m_commitTimestamp = change.getCommitTransaction().getTime();
            }
            updateChangePackage();
        }
        getProgress().setWorkUnitsDone(1);
        m_sourceViewForCompare.close();
        m_targetViewForCompare.close();
    }

    /**
     * Prepares a compared session for doCommit: rebinds each non-ignored difference to current
     * target items, snapshots its merge data, bulk-loads properties, behaviors, change packages
     * and traces, backs up merge data and reorders the differences by type. It returns at once
     * unless the state is COMPARED.
     */
    private void preCommit()
    {
        if (!m_sessionState.equals(State.COMPARED))
        {
            return;
        }
        // Starts a fresh record of committed targets for this commit.
        m_committedTargets = new Hashtable();
        m_matchedFoldersInTarget.clear();
        getProgress().setWorkUnitsDone(1);
        boolean sourceReversingPermissions = false;
        ItemDifference[] diffs = (ItemDifference[])m_diffs.toArray(
            new ItemDifference[0]);
        // The marking loop stops early on cancel.
        for (int i = 0; (i < diffs.length) && (!m_isCanceled); i++)
        {
            ItemDifference itemDiff = diffs[i];
            if (!itemDiff.getAction().equals(MergeAction.IGNORE))
            {
                // A reverse share of a folder makes the property preload below cover every server
                // type, not only the types in scope.
                if (itemDiff.getAction().includes(MergeAction.REVERSE_SHARE))
                {
                    if (itemDiff.getType() instanceof Folder.Type)
                    {
                        sourceReversingPermissions = true;
                    }
                }
                Item sourceItem = itemDiff.getSourceItem();
                if (sourceItem != null)
                {
                    markClean(sourceItem);
                }
                // Targets are resolved with value copying from the original item; target folders
                // without.
                itemDiff.setTargetItem(resolveToCurrentTarget(
                    itemDiff.getTargetItem(), isTrue));
                itemDiff.setTargetFolder((Folder)resolveToCurrentTarget(
                    itemDiff.getTargetFolder(), isFalse));
            }
            itemDiff.getMergeData().makePreCommitCopies(); // Please don't remove this
        }
        populateFoldersForCheckin();
        populateDifferencesForCommit();
        // The logged-in user is fetched once for label descriptions.
        if (m_myUserAccount == null)
        {
            m_myUserAccount = m_server.getLoggedInUser();
        }
        m_server.getTypes().LABEL.getProperties().find("Name"); //$NON-NLS-1$
        Object[] allTypes = (sourceReversingPermissions) ? getServer().getTypes().
            toArray()
            : getItemTypes().toArray();
        for (int i = 0; i < allTypes.length; i++)
        {
            Object currentType = allTypes[i];
            if (currentType instanceof Item.Type)
            {
                ensureProperties((com.cylavan.Type)currentType);
                if (! (currentType instanceof Audit.Type))
                {
                    // Items of every type are loaded in the source, except audit types.
                    m_source.findItem((Item.Type)currentType, -1);
                }
            }
        }
        m_target.getChangePackages();
        m_target.populate();
        m_target.getRootFolder().getCache().populate();
        m_target.getProject().populate();
        // Replayed change packages come from every process item in the scope; unsaved packages are
        // skipped. createChangePackage later traces the new package to each one.
        m_replayedChangePackages = new Hashtable();
        if (m_scope != null)
        {
            ViewMemberCollection inScope = m_scope.getProcessItemsInScope();
            for (int i = 0, count = inScope.size(); i < count; i++)
            {
                ViewMember curr = (ViewMember)inScope.get(i);
                Object[] changesArray =
                    (new ProcessItem(curr)).getChangePackages()
                    .toArray();
                for (int change = 0; change < changesArray.length; change++)
                {
                    ChangePackage changePackage = (ChangePackage)
                        changesArray[change];
                    if (changePackage.isNew())
                    {
                        continue;
                    }
                    m_replayedChangePackages.put(changePackage, changePackage);
                }
                // A change package in scope gets its view's traces and its process item loaded,
                // and that process item is recorded so attachTraces traces it too.
                if (curr instanceof ChangePackage)
                {
                    if (curr.getView() != null)
                    {
                        curr.getView().getTraces().getCache().populate();
                    }
                    Item thisProcessItem = ( (ChangePackage) curr).
                        getProcessItem();
                    if (thisProcessItem != null)
                    {
                        thisProcessItem.getCache().populate();
                        m_unscopedProcessItems.put(thisProcessItem, Boolean.TRUE);
                    }
                }
            }
        }
        // Name, ModifiedTime and DotNotation of all replayed packages are fetched in one call.
        ChangePackageCollection allCPs = new ChangePackageCollection();
        allCPs.addAll(m_replayedChangePackages.values());
        com.cylavan.PropertyCollection changePackageProps = m_server.getTypes()
            .CHANGE_PACKAGE.getProperties();
        com.cylavan.PropertyCollection cpPropertyCollection = new com.cylavan.
            PropertyCollection();
        cpPropertyCollection.add(changePackageProps.find("Name")); //$NON-NLS-1$
        cpPropertyCollection.add(changePackageProps.find("ModifiedTime")); //$NON-NLS-1$
        cpPropertyCollection.add(changePackageProps.find("DotNotation")); //$NON-NLS-1$
        allCPs.getCache().populate(cpPropertyCollection);
        Vector itemsForBehavior = new Vector();
        getProgress().setDescription(Res.getString("PROGRESS_QUERY_ITEM_BEHAVIOR")); //$NON-NLS-1$
        for (int i = 0; i < m_diffs.size(); i++)
        {
            ItemDifference currDiff = (ItemDifference)m_diffs.get(i);
            if (currDiff.isCommitted())
            {
                continue;
            }
            // Re-pin differences need the target item's behavior; reverse shares need the behavior
            // of the source tip item, or of the source item when the tip has none.
            if (currDiff.getAction().includes(MergeAction.RE_PIN))
            {
                itemsForBehavior.add(currDiff.getTargetItem());
            }
            if (currDiff.getAction().includes(MergeAction.REVERSE_SHARE))
            {
                Item itemForBehavior = getSourceTipConfig().findItem(currDiff.
                    getType(), currDiff.getSourceItem().getItemID());
                itemsForBehavior.add( (itemForBehavior != null) ? itemForBehavior :
                                     currDiff.getSourceItem());
            }
        }
        ViewMemberCollection members = new ViewMemberCollection();
        for (int i = 0; i < itemsForBehavior.size(); ++i)
        {
            members.add(itemsForBehavior.get(i));
        }
        // Behaviors are fetched in one call and stored per item; doBulkOperations applies them.
        ViewMemberCollection.BehaviorContainer allBehavior = members.
            getViewMemberBehavior();
        Hashtable itemBehaviors = new Hashtable();
        for (int i = 0; i < members.size(); ++i)
        {
            itemBehaviors.put(members.get(i), allBehavior.
                              getBehavior(members.getAt(i)));
        }
        m_itemBehavior = itemBehaviors;
        m_server.getTypes().CHANGE_PACKAGE.getProperties();
        m_server.getTypes().CHANGE.getProperties();
        m_target.getChangePackages();
        m_server.getTypes().TRACE.getProperties();
        m_server.getTypes().USER.getCatalog().refresh();
        m_target.getTraces();
        // Trace decisions are made now, before any item changes.
        m_traceMerger = new TraceMerger(this);
        m_traceMerger.preCommit();
        getProgress().setWorkUnitsDone(1);
        Hashtable diffsByType = new Hashtable();
        ItemDifference[] differ = this.getDifferences();
        for (int i = 0; i < differ.length; i++)
        {
            ItemDifference diff = differ[i];
            // Each difference backs up its merge data so commit can restore it after a rollback,
            // and is grouped by type for reordering.
            diff.backupMergeData();
            if (!diffsByType.containsKey(diff.getType()))
            {
                diffsByType.put(diff.getType(), new Hashtable());
            }
            ((Hashtable)diffsByType.get(diff.getType())).put(diff, isTrue);
        }
        // The comparer's order replaces the original list, and doCommit applies differences in
        // that order.
        m_diffs = m_comparer.reorderDifferences(diffsByType, this);
        for (int i = 0; i < allTypes.length; i++)
        {
            if (!(allTypes[i] instanceof Item.Type) ||
                (allTypes[i] instanceof Audit.Type))
            {
                continue;
            }
            // Items of every non-audit type are loaded in the source tip view as well.
            getSourceTipConfig().findItem( (Item.Type) allTypes[i], -1);
        }
        // A scope naming one view member gets that member's values loaded.
        if (m_scope != null)
        {
            Object[] restrictedTypes = (Object[])m_scope.getTypesInScope(this);
            if ( (restrictedTypes.length == 1) &&
                (restrictedTypes[0] instanceof ViewMember))
            {
                ( (ViewMember) restrictedTypes[0]).getCache().populate();
            }
        }
    }

    /**
     * Groups the items of all differences by what commit will read and loads each group once:
     * merged or overwritten pairs with mergeable properties and file info, MARK_RESOLVED pairs
     * with item properties, reverse shares with share properties plus the source tip item, folder
     * shares with the name, other non-delete actions with share properties, and every ancestor
     * folder of every end with name and root ID.
     */
    private void populateDifferencesForCommit()
    {
        // Property names every group shares; each group vector below starts from a copy.
        Vector commitProps = new Vector();
        commitProps.add("DotNotation"); //$NON-NLS-1$
        commitProps.add("ID"); //$NON-NLS-1$
        commitProps.add("RevisionNumber"); //$NON-NLS-1$
        commitProps.add("ModifiedTime"); //$NON-NLS-1$
        commitProps.add("ReadOnly"); //$NON-NLS-1$
        Vector itemProps = new Vector(commitProps);
        itemProps.add("Comment"); //$NON-NLS-1$
        itemProps.add("RootObjectID"); //$NON-NLS-1$
        Vector shareProps = new Vector(commitProps);
        shareProps.add("ItemDeletedUserID"); //$NON-NLS-1$
        shareProps.add("WorkingFolder"); //$NON-NLS-1$
        shareProps.add("ExcludeFlags"); //$NON-NLS-1$
        shareProps.add("ExcludeSpec"); //$NON-NLS-1$
        shareProps.add("Description"); //$NON-NLS-1$
        Vector labelNameProp = new Vector(commitProps);
        labelNameProp.add("Name"); //$NON-NLS-1$
        Vector folderProps = new Vector(commitProps);
        folderProps.add("RootObjectID"); //$NON-NLS-1$
        folderProps.add("Name"); //$NON-NLS-1$
        Vector itemsNeedingMergedData = new Vector();
        Vector mergeNeeded = new Vector();
        Vector shareNeeded = new Vector();
        Vector shareFolders = new Vector();
        Vector itemsNeedingSourceData = new Vector();
        Vector foldersWithCorrectProps = new Vector();
        ItemDifference[] differ = this.getDifferences();
        // Collection stops early on cancel.
        for (int i = 0; (i < differ.length) && !m_isCanceled; i++)
        {
            ItemDifference diff = differ[i];
            // Ancestors of both ends are collected for every difference that will be acted on;
            // duplicates are harmless because populateArray keys items in a table.
            if (!diff.getAction().equals(MergeAction.IGNORE) &&
                !diff.getAction().equals(MergeAction.NEEDS_REVIEW))
            {
                if (diff.getSourceFolder() != null)
                {
                    Folder currFolder = diff.getSourceFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getSourceItem() != null)
                {
                    Folder currFolder = diff.getSourceItem().getParentFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getTargetFolder() != null)
                {
                    Folder currFolder = diff.getTargetFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getTargetItem() != null)
                {
                    Folder currFolder = diff.getTargetItem().getParentFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
            }
            // Each difference falls into at most one of the groups below, checked in this order.
            if (diff.getAction().equals(MergeAction.MARK_RESOLVED))
            {
                mergeNeeded.add(diff.getSourceItem());
                mergeNeeded.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.MERGE) ||
                     diff.getAction().equals(MergeAction.OVERWRITE))
            {
                itemsNeedingMergedData.add(diff.getSourceItem());
                itemsNeedingMergedData.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.REVERSE_SHARE))
            {
                itemsNeedingSourceData.add(diff.getSourceItem());
                if (diff.getSourceItem() != null)
                {
                    itemsNeedingSourceData.add(getSourceTipConfig().findItem(
                        diff.getType(), diff.getSourceItem().getItemID()));
                }
                itemsNeedingSourceData.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.SHARE) &&
                     (diff.getType() instanceof Folder.Type))
            {
                shareFolders.add(diff.getSourceItem());
                shareFolders.add(diff.getTargetItem());
            }
            else if (!diff.getAction().equals(MergeAction.IGNORE) &&
                     !diff.getAction().equals(MergeAction.NEEDS_REVIEW) &&
                     !diff.getAction().equals(MergeAction.DELETE))
            {
                shareNeeded.add(diff.getSourceItem());
                shareNeeded.add(diff.getTargetItem());
            }
        }
        populateArray(ScopeHelper.toArray(itemsNeedingMergedData), itemProps,
            true, true, false);
        populateArray(ScopeHelper.toArray(mergeNeeded), itemProps,
            false, false, false);
        // Label-based sources also get mergeable properties for the reverse-share group.
        boolean labelBased = ItemComparer.isLabelBased(getSourceView().
            getConfiguration());
        populateArray(ScopeHelper.toArray(itemsNeedingSourceData),
                      shareProps, labelBased, true, true);
        populateArray(ScopeHelper.toArray(shareFolders), labelNameProp,
            false, false, false);
        populateArray(ScopeHelper.toArray(shareNeeded), shareProps,
            false,
            false, false);
        populateArray(ScopeHelper.toArray(foldersWithCorrectProps),
            folderProps, false,
                      false, false);
    }

    /**
     * For merge and overwrite differences, loads WorkingFolder and Name for every ancestor folder
     * of the target item in one request.
     */
    private void populateFoldersForCheckin()
    {
        Vector foldersForCheckout = new Vector();
        ItemDifference[] differ = this.getDifferences();
        for (int i = 0; i < differ.length; i++)
        {
            ItemDifference diff = differ[i];
            if ( (diff.getAction().includes(MergeAction.MERGE)) ||
                (diff.getAction().equals(MergeAction.OVERWRITE)))
            {
                Folder currFolder = (diff.getTargetItem() != null) ? diff.
                    getTargetItem().getParentFolder() : null;
                while (currFolder != null)
                {
                    foldersForCheckout.add(currFolder);
                    currFolder = currFolder.getParentFolder();
                }
            }
        }
        com.cylavan.Type folderType = getServer().getTypes().FOLDER;
        Folder.Type.PropertyCollection folderProperties = (Folder.Type.PropertyCollection)
            folderType.getProperties();
        Property[] propertiesForCheckout = new Property[]
            {
            folderProperties.WORKING_FOLDER, folderProperties.NAME};
        Hashtable folderPopulationRequests = new Hashtable();
        folderPopulationRequests.put(folderType, propertiesForCheckout);
        populateArray(ScopeHelper.toArray(foldersForCheckout),
                      folderPopulationRequests);
    }

    /**
     * Builds a per-type property list from the requested names the type actually has, its primary
     * descriptor, one parent or path property and optional extras, then hands the table to the
     * loader. The parent property is the first present of PathRevision for branchable types, then
     * StTaskParentID, ParentTopicID, ParentRequirementID and ParentID.
     */
    private void populateArray(Item[] itemsToPopulate,
                               Vector propertiesRequested, boolean optionalPropsRequested,
                               boolean infoProps,
                               boolean mergeProps)
    {
        Hashtable specificPropRequests = new Hashtable();
        for (int i = 0; i < itemsToPopulate.length; i++)
        {
            Item curr = itemsToPopulate[i];
            // A zero-length array marks each type whose list is filled in below.
            if ( (curr != null) && (!specificPropRequests.containsKey(
                curr.getType())))
            {
                specificPropRequests.put(curr.getType(), new Property[0]);
            }
        }
        Object[] allRequestedTypes = specificPropRequests.keySet().toArray();
        for (int i = 0; i < allRequestedTypes.length; i++)
        {
            com.cylavan.Type currType = (com.cylavan.Type)allRequestedTypes[
                i];
            Vector actualPropertiesRequested = new Vector();
            for (int index = 0; index < propertiesRequested.size(); index++)
            {
                String currProp = (String)propertiesRequested.get(index);
                // Names the type does not define are skipped.
                if (currType.getProperties().find(currProp) == null)
                {
                    continue;
                }
                actualPropertiesRequested.add(currProp);
            }
            //get the primary descriptor;
            actualPropertiesRequested.add(currType.getPrimaryDescriptor().
                                          getName());
            //get the right things for identifying differences
            if (currType.isBranchable())
            {
                actualPropertiesRequested.add("PathRevision"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("StTaskParentID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("StTaskParentID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentTopicID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("ParentTopicID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentRequirementID") != //$NON-NLS-1$
                null)
            {
                actualPropertiesRequested.add("ParentRequirementID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("ParentID"); //$NON-NLS-1$
            }
            // Optional extras are every mergeable property, plus MD5 and FileSize for file types
            // or WorkingFolder for folder types.
            if (optionalPropsRequested)
            {
                Object[] allProps = currType.getProperties().toArray();
                for (int j = 0; j < allProps.length; j++)
                {
                    if (getOptions().isMergeable((Property)allProps[j]))
                    {
                        actualPropertiesRequested.add( ( (Property) allProps[
                            j]).
                            getName());
                    }
                }
                if (currType instanceof com.cylavan.File.Type)
                {
                    actualPropertiesRequested.add("MD5"); //$NON-NLS-1$
                    actualPropertiesRequested.add("FileSize"); //$NON-NLS-1$
                }
                else if (currType instanceof Folder.Type)
                {
                    actualPropertiesRequested.add("WorkingFolder"); //$NON-NLS-1$
                }
            }
            // Merge extras add name, charset, line ending and executable flag for file types.
            if (mergeProps && currType instanceof com.cylavan.File.Type)
            {
                actualPropertiesRequested.add("Name"); //$NON-NLS-1$
                actualPropertiesRequested.add("Charset"); //$NON-NLS-1$
                actualPropertiesRequested.add("EOL"); //$NON-NLS-1$
                actualPropertiesRequested.add("Executable"); //$NON-NLS-1$
            }
            // Info extras add the file content fields such as MD5, compression and archive format.
            if (infoProps && currType instanceof com.cylavan.File.Type)
            {
                actualPropertiesRequested.add("MD5"); //$NON-NLS-1$
                actualPropertiesRequested.add("Compression"); //$NON-NLS-1$
                actualPropertiesRequested.add("HiveID"); //$NON-NLS-1$
                actualPropertiesRequested.add("Charset"); //$NON-NLS-1$
                actualPropertiesRequested.add("EOL"); //$NON-NLS-1$
                actualPropertiesRequested.add("Modified"); //$NON-NLS-1$
                actualPropertiesRequested.add("ArchiveFormat"); //$NON-NLS-1$
            }
            String[] actualPropertiesRequestedArray =
                new String[actualPropertiesRequested.size()];
            for (int j = 0; j < actualPropertiesRequestedArray.length; j++)
            {
                actualPropertiesRequestedArray[j] = (String)
                    actualPropertiesRequested.get(j);
            }
            // Converts the names into Property objects of the type.
            Property[] finalRequested = (Property[])VCMReporter.getProperties(
                currType,
                actualPropertiesRequestedArray).toArray(new Property[0]);
            specificPropRequests.put(currType, finalRequested);
        }
        populateArray(itemsToPopulate, specificPropRequests);
    }

    /**
     * Groups items by type and then by view object, skips items whose cache already holds the
     * requested properties, and issues one populate per type and view. A listener notes whether a
     * server command actually ran, so progress advances only for rounds that went to the server
     * and only before a commit starts.
     */
    private void populateArray(Item[] itemsToPopulate,
                               Hashtable specificPropRequests)
    {
        Hashtable itemsList = new Hashtable();
        for (int i = 0; i < itemsToPopulate.length; i++)
        {
            Item item = itemsToPopulate[i];
            if (item == null)
            {
                continue;
            }
            if (!itemsList.containsKey(item.getType()))
            {
                itemsList.put(item.getType(), new Hashtable());
            }
            Hashtable itemsForSpecificType = (Hashtable)itemsList.get(item.
                getType());
            // IdentityKey groups by the view object itself rather than View.equals, so two objects
            // for one server view are populated separately.
            IdentityKey viewKey = new IdentityKey(item.getView());
            if (!itemsForSpecificType.containsKey(viewKey))
            {
                itemsForSpecificType.put(viewKey, new Hashtable());
            }
            Hashtable itemsViewList = (Hashtable)itemsForSpecificType.get(
                viewKey);
            if (!item.getCache().isPopulated(new com.cylavan.PropertyCollection(
                (Property[])specificPropRequests.get(item.getType()))))
            {
                itemsViewList.put(item, isTrue);
            }
        }
        Object[] allRequestedTypes = itemsList.keySet().toArray();
        for (int i = 0; i < allRequestedTypes.length; i++)
        {
            com.cylavan.Type currType = (com.cylavan.Type)allRequestedTypes[
                i];
            Hashtable itemsViewList = (Hashtable)itemsList.get(currType);
            Object[] allViews = itemsViewList.keySet().toArray();
            // Cancel stops the remaining populate calls.
            for (int j = 0; (j < allViews.length) && !m_isCanceled; j++)
            {
                IdentityKey viewKey = (IdentityKey)allViews[j];
                View currView = (View)viewKey.m_obj;
                Object[] itemsList2 = ( (Hashtable) itemsViewList.get(viewKey)).
                    keySet().
                    toArray();
                Item[] finalItemsList = new Item[itemsList2.length];
                for (int m = 0; m < itemsList2.length; m++)
                {
                    finalItemsList[m] = (Item)itemsList2[m];
                }
                ViewMemberCollection madeList = new ViewMemberCollection(
                    finalItemsList);
                // All items of this group were already populated.
                if (madeList.size() == 0)
                {
                    continue;
                }
                Property[] actualPropertiesRequested =
                    (Property[])specificPropRequests.get(currType);
                getProgress().setDescription(Res.formatKey(
                    "PROGRESS_POPULATE_DATA", //$NON-NLS-1$
                    new String[]
                    {currType.getDisplayName(), currView.getName()}));
                SrvrLstnr listener = new SrvrLstnr(this);
                try
                {
                    NetMonitor.addServerCommandListener(listener);
                    // The flag is cleared before each call so it reflects only this call.
                    m_madeServerCall = false;
                    madeList.getCache().populate(new com.cylavan.PropertyCollection(
                        actualPropertiesRequested));
                }
                catch (ServerException se)
                {
                    // Server errors are wrapped with the type's display name.
                    throw new Session().nwSDKRE("WRAP_SERVER_POPULATE_EXCEPTION_FMT", //$NON-NLS-1$
                                       Res.formatKey(
                                           "WRAP_SERVER_POPULATE_EXCEPTION_FMT", //$NON-NLS-1$
                                           new String[]
                                           {currType.getDisplayName(), se.getMessage()}), se);
                }
                finally
                {
                    // The listener is removed even when populate fails.
                    NetMonitor.removeServerCommandListener(listener);
                }
                if ((!m_commitStarted) && (m_madeServerCall))
                {
                    getProgress().setWorkUnitsDone(madeList.size());
                }
            }
        }
    }

    private transient boolean m_madeServerCall = false; //indicates whether we
    //actually talked to
    //the server in the last round
    private static final class SrvrLstnr
        implements ServerCommandListener
    {
        private final Session m_session;

        SrvrLstnr(Session session)
        {
            m_session = session;
        }
		public void start(ServerCommandEvent ev)
		{
		}

		public void error(ServerCommandEvent ev)
		{
		}

		/**
		 * Any completed server command sets the session's flag; start and error events are
		 * ignored.
		 */
		public void end(ServerCommandEvent ev)
		{
			m_session.m_madeServerCall = true;
		}
    }

    /**
     * Wraps an object so a Hashtable compares keys by reference: equals compares the wrapped
     * references and hashCode uses System.identityHashCode, which agrees with that.
     */
    static final class IdentityKey {

        public IdentityKey(Object obj) {
            super();
            m_obj = obj;
        }

        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o instanceof IdentityKey)
            {
                return m_obj == ( (IdentityKey) o).m_obj;
            }
            return false;
        }

        public int hashCode()
        {
            return System.identityHashCode(m_obj);
        }

        public final Object m_obj;
    }

    /**
     * Element and attribute names of the saved xml; most code in this class writes the same
     * letters as literals.
     */
    private static final String session = "A"; //$NON-NLS-1$

    private static final String source = "B"; //$NON-NLS-1$
    private static final String project = "C"; //$NON-NLS-1$
    private static final String view = "D"; //$NON-NLS-1$
    private static final String sessionLocks = "E"; //$NON-NLS-1$
    private static final String sessionLock = "F"; //$NON-NLS-1$
    private static final String sourceLocks = "G"; //$NON-NLS-1$
    private static final String targetLocks = "H"; //$NON-NLS-1$
    private static final String rootDirectory = "I"; //$NON-NLS-1$
    private static final String mergeType = "J"; //$NON-NLS-1$
    private static final String targetProject = "K"; //$NON-NLS-1$
    private static final String targetView = "L"; //$NON-NLS-1$
    private static final String timeStamp = "M"; //$NON-NLS-1$
    /**
     * Commit time attribute, written as an OA time with 0 meaning none.
     */
    private static final String commitTimeStamp = "HH"; //$NON-NLS-1$

    private static final String serverGUID = "N"; //$NON-NLS-1$
    private static final String alternatePath = "O"; //$NON-NLS-1$
    private static final String sessionName = "P"; //$NON-NLS-1$
    private static final String defaultComment = "Q"; //$NON-NLS-1$
    private static final String preCommitViewLabelName = "R"; //$NON-NLS-1$
    private static final String postCommitViewLabelName = "S"; //$NON-NLS-1$
    private static final String sessionState = "T"; //$NON-NLS-1$
    private static final String isVerbosePreview = "U"; //$NON-NLS-1$
    private static final String sessionRootDirName = "V"; //$NON-NLS-1$

    private static final String applicationObject = "W"; //$NON-NLS-1$
    private static final String data = "X"; //$NON-NLS-1$

    private static final String isPreCommitViewLabelEnabled = "Y"; //$NON-NLS-1$
    private static final String isPostCommitViewLabelEnabled = "Z"; //$NON-NLS-1$
    private static final String preCommitRevisionLabelName = "AA"; //$NON-NLS-1$
    private static final String postCommitRevisionLabelName = "BB"; //$NON-NLS-1$

    private static final String isPreCommitRevisionLabelEnabled = "CC"; //$NON-NLS-1$

    private static final String isPostCommitRevisionLabelEnabled = "DD"; //$NON-NLS-1$

    /**
     * Object ID and revision of a target item recorded before apply, with its difference, so
     * doCommit can tell whether the commit changed the item.
     */
    private static final class OID {
		OID(int objectID, int revisionNumber, ItemDifference difference)
		{
			this.objectID = objectID;
			this.revision = revisionNumber;
			this.difference = difference;
		}
        ItemDifference difference;
        int objectID;
        int revision;
	}

	/**
	 * Attribute and element names for the transient flag, format revision and ambiguous matches.
	 */
	private static final String isSessionContentEmbedded = "EE";
	private static final String sessionRevisionNumber = "EF";
	private static final String matches = "GG";
	private static final String srcItemID = "a";
	private static final String trgtItemID = "b";
	private static final String match = "c";

	/**
	 * Releases the session's locks on a difference's source and target. With a collecting table
	 * the items are moved there for a later bulk release; without one each is unlocked at once and
	 * server errors are ignored. Deleted items leave the session table without an unlock call. A
	 * committed source that is not in the table and has difference type ID 1230 is unlocked
	 * directly.
	 */
	void unlock(ItemDifference diff, Hashtable unlockedSrcItems)
	{
		Item srcItem = diff.getSourceItem();
		if (srcItem != null && m_sourceLocks.containsKey(srcItem))
		{
			if (srcItem != null && !srcItem.isDeleted())
			{
				if (unlockedSrcItems != null)
				{
					unlockedSrcItems.put(srcItem, diff.getSourceItem());
				}
				else
				{
					try
					{
						srcItem.unlock();
						if (srcItem != diff.getSourceItem())
							((MergePreview)getMergePreview()).copyLockProperties(srcItem, diff.getSourceItem());
					} catch (ServerException e) {}
				}
			}
			// The entry is removed even when no unlock was made.
			m_sourceLocks.remove(diff.getSourceItem());
		}
		else if (srcItem != null && diff.isCommitted() && diff.getDifferenceType().getID() == 1230)
		{
			srcItem.unlock();
		}

		Item trgtItem = diff.getTargetItem();
		if (trgtItem != null && m_targetLocks.containsKey(trgtItem))
		{
			if (trgtItem != null && !trgtItem.isDeleted())
			{
				if (unlockedSrcItems != null)
				{
					unlockedSrcItems.put(trgtItem, diff.getTargetItem());
				}
				else
				{
					try
					{
						trgtItem.unlock();
						if (trgtItem != diff.getTargetItem())
							((MergePreview)getMergePreview()).copyLockProperties(trgtItem, diff.getTargetItem());
					} catch (ServerException e) {}
				}
			}
			m_targetLocks.remove(diff.getTargetItem());
		}
	}

	/**
	 * Linear search of the target's active labels by exact name; null when none matches.
	 */
	private Label findLabelByName(String name)
	{
		Label[] labels = m_target.getActiveLabels();
		for (int i = 0; i < labels.length; i++)
		{
			if (labels[i].getName().equals(name))
			{
				return labels[i];
			}
		}
		return null;
	}

	/**
	 * View labels are dated at the given time, as an OA time; locked maps to the base call's
	 * deletion flag and immutable to its read-only flag.
	 */
	private Label newViewLabel(View view, String name, String desc, DateTime timestamp, boolean locked, boolean immutable)
	{
		return newLabel(view, name, desc, locked, timestamp.toOATime(), false, immutable);
	}

	/**
	 * Revision labels pass version 0 and ask the base call to load active items.
	 */
	private Label newRevisionLabel(View view, String name, String desc, boolean immutable)
	{
		return newLabel(view, name, desc, false, 0, true, immutable);
	}

	/**
	 * Runs inside the transaction commit opened: creates or finds the four optional labels,
	 * detaches and attaches labels in bulk, applies every difference, flushes bulk operations,
	 * labels changed targets, runs the trace merger and builds the change package. The finally
	 * block clears the running flag and the tip views even on error.
	 */
	private void doCommit()
	{

		try
		{
			m_isRunning = true;
			// Only a compared session is applied.
			if (!m_sessionState.equals(State.COMPARED))
				return;

			boolean isTransactionMode = false;
			// Outside a transaction, a difference already committed means an earlier attempt ran
			// part of the work, so labels are looked up by name instead of created again.
			if (!isInTransaction(m_server))
			{
				ItemDifference[] diffs = getDifferences();
				for (int i = 0; i < diffs.length; i++)
				{
					if (diffs[i].isCommitted())
					{
						isTransactionMode = true;
						break;
					}
				}
			}

			getProgress().setDescription(Res.getString("PROGRESS_CREATE_LABELS"));
			// create labels
			String labelName = null;

			// A fresh commit forgets label objects from earlier attempts.
			if (!isTransactionMode)
				m_preCommitViewLabel = null;

			if (isPreCommitViewLabelEnabled())
			{
				labelName = getPreCommitViewLabelName();
				// Reuses an existing label of the same name only in that resumed case.
				if (isTransactionMode && m_preCommitViewLabel == null)
					m_preCommitViewLabel = findLabelByName(labelName);
				if (m_preCommitViewLabel == null)
				{
					String desc = getGeneratedLabelDescription(false);
					try
					{
						m_preCommitViewLabel = newViewLabel(m_target, labelName, desc, getSessionTimestamp(), false, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
					}
				}
			}

			if (!isTransactionMode)
				m_postCommitViewLabel = null;

			if (isPostCommitViewLabelEnabled())
			{
				labelName = getPostCommitViewLabelName();
				// The post-commit view label is looked up by name whenever it is not already
				// known.
				if (m_postCommitViewLabel == null)
					m_postCommitViewLabel = findLabelByName(labelName);
				if (m_postCommitViewLabel == null)
				{
					String desc = getGeneratedLabelDescription(true);
					// With a pre-commit view label, the post-commit one starts as its clone;
					// otherwise it is dated at the session time.
					if (m_preCommitViewLabel == null)
					{
						try
						{
							m_postCommitViewLabel = newViewLabel(m_target, labelName, desc, getSessionTimestamp(), false, false);
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
					else
					{
						try
						{
							m_postCommitViewLabel = m_target.cloneViewLabel(m_preCommitViewLabel, labelName, desc, false, false);
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
				}
			}

			if (!isTransactionMode)
				m_preCommitRevisionLabel = null;

			if (isPreCommitRevisionLabelEnabled())
			{
				labelName = getPreCommitRevisionLabelName();
				if (isTransactionMode && m_preCommitRevisionLabel == null)
					m_preCommitRevisionLabel = findLabelByName(labelName);
				if (m_preCommitRevisionLabel == null)
				{
					String desc = getGeneratedLabelDescription(false);
					try
					{
						m_preCommitRevisionLabel = newRevisionLabel(m_target, labelName, desc, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_REVISION_LABEL"), e.getMessage() }), e);
					}
				}
			}

			if (!isTransactionMode)
				m_postCommitRevisionLabel = null;

			if (isPostCommitRevisionLabelEnabled())
			{
				labelName = getPostCommitRevisionLabelName();
				if (m_postCommitRevisionLabel == null)
					m_postCommitRevisionLabel = findLabelByName(labelName);
				if (m_postCommitRevisionLabel == null)
				{
					String desc = getGeneratedLabelDescription(true);
					try
					{
						m_postCommitRevisionLabel = newRevisionLabel(m_target, labelName, desc, false);
					}
					catch (ServerException e)
					{
						throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { labelName, Res.getString("FAILED_CREATE_REVISION_LABEL"), e.getMessage() }), e);
					}
				}
			}

			// In a transaction, labels change in bulk here; outside one, apply handles each item.
			if (isInTransaction(m_server))
			{
				// detach targets that are about to be deleted from the post-commit view label
				if (m_postCommitViewLabel != null)
				{
					getProgress().setDescription(Res.getString("PROGRESS_DETACH_LABEL"));
					Vector deletedTargets = new Vector();
					ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
					for (int i = 0; i < diffs.length; i++)
					{
						ItemDifference diff = diffs[i];
						Item trgtItem = diff.getTargetItem();
						// Targets of pending DELETE actions that still exist lose the post-commit
						// view label before they are deleted.
						if (!diff.isCommitted() && MergeAction.DELETE.equals(diff.getAction()) && trgtItem != null && !trgtItem.isDeleted())
							deletedTargets.add(trgtItem);
					}
					if (deletedTargets.size() > 0)
					{
						Item[] removedItems = (Item[]) deletedTargets.toArray(new Item[deletedTargets.size()]);
						try
						{
							m_postCommitViewLabel.detachFrom(new ViewMemberCollection(removedItems));
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitViewLabel.getDisplayName(), Res.getString("FAILED_DETACH_POST_COMMIT_VIEW_LABEL"), e.getMessage() }), e);
						}
					}
				}

				// attach uncommitted, non-ignored targets to preCommitRevisionLabel.
				if (m_preCommitRevisionLabel != null)
				{
					getProgress().setDescription(Res.getString("PROGRESS_ATTACH_PRECOMMIT_LABEL"));
					Vector underDevelopmentTargets = new Vector();
					ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
					for (int i = 0; i < diffs.length; i++)
					{
						ItemDifference diff = diffs[i];
						Item trgtItem = diff.getTargetItem();
						// Pending non-ignored targets get the pre-commit revision label at the
						// session time.
						if (!diff.isCommitted() && !MergeAction.IGNORE.equals(diff.getAction()) && trgtItem != null && !trgtItem.isDeleted())
							underDevelopmentTargets.add(trgtItem);
					}
					if (underDevelopmentTargets.size() > 0)
					{
						Item[] attachItems = (Item[]) underDevelopmentTargets.toArray(new Item[underDevelopmentTargets.size()]);
						try
						{
							m_preCommitRevisionLabel.attachTo(new ViewMemberCollection(attachItems), ViewConfiguration.createFrom(getSessionTimestamp()));
						}
						catch (ServerException e)
						{
							throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_preCommitRevisionLabel.getDisplayName(), Res.getString("FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL"), e.getMessage() }), e);
						}
					}
				}
			}


			// commit all differences
			ItemDifference[] diffs = (ItemDifference[]) m_diffs.toArray(new ItemDifference[0]);
			for (int i = 0; i < diffs.length && !m_isCanceled; i++)
			{
				ItemDifference diff = diffs[i];
				// A folder deletion first flushes queued re-pins and file updates, so they are
				// sent before the folder is removed.
				if (diff.getType() instanceof Folder.Type && diff.getAction().equals(MergeAction.DELETE))
				{
					doBulkOperations(); // Flush all outstanding bulk ops
				}
				// Progress advances by one after each difference, whatever its action.
				apply(diff);
				m_progress.setWorkUnitsDone(1);
			}

			// Sends operations still queued after the last difference.
			doBulkOperations();

			getProgress().setDescription(Res.getString("PROGRESS_ATTACH_LABELS"));
			ViewMemberCollection revision_attachable = new ViewMemberCollection();
			ViewMemberCollection view_attachable = new ViewMemberCollection();
			// Each committed target is checked against the IDs recorded before its change.
			Object[] itemsToAttach = m_committedTargets.keySet().toArray();
			for (int i = 0; i < itemsToAttach.length; i++)
			{
				Item item = (Item) itemsToAttach[i];
				OID oid = (OID) m_committedTargets.get(item);
				int objectID = oid.objectID;
				int revision = oid.revision;
				ItemDifference diff = oid.difference;
				Item srcItem = diff.getSourceItem();

				// Only live targets in live parent folders receive labels.
				if (item != null && !item.isDeleted() && (item.getParentFolder() == null || !item.getParentFolder().isDeleted()))
				{
					if (isInTransaction(m_server))
					{
						// collect it for attaching the label in bulk at the end (rather than here)
						revision_attachable.add(item);
					}
					else
					{
						if (m_postCommitRevisionLabel != null)
						{
							try
							{
								m_postCommitRevisionLabel.attachTo(item);
							}
							catch (ServerException e)
							{
								throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT",
										Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
										new String[] { getDisplayName(item), getParentFolderHierarchy(item), Res.getString("VIEW_TARGET"), Res.getString("FAILED_ATTACH_POST_COMMIT_REVISION_LABEL"), e.getMessage() }),
										e);
							}

						}
					}

					// the item changed since it was recorded
					if (item.getObjectID() != objectID || item.getRevisionNumber() != revision)
					{
						// In a transaction the item is collected for the bulk view-label attach
						// below.
						if (isInTransaction(m_server))
						{
							// collect it for attaching the label in bulk at the end (rather than here)
							view_attachable.add(item);
						}
						else
						{
							if (m_postCommitViewLabel != null)
							{
								try
								{
									m_postCommitViewLabel.moveItem(item);
								}
								catch (ServerException e)
								{
									throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT",
											Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
											new String[] { getDisplayName(item), getParentFolderHierarchy(item), Res.getString("VIEW_TARGET"), Res.getString("FAILED_MOVE_POST_COMMIT_VIEW_LABEL"), e.getMessage() }),
											e);
								}
							}
						}

						// keep the shared items registered as locked so they get unlocked later
						if (diff.getAction().includes(MergeAction.REVERSE_SHARE) && m_sourceLocks.containsKey(item))
						{
							// After a reverse share, both the source and the target item are kept
							// in the lock tables so removeLocks releases them.
							Item su = diff.getSourceItem();
							if (su != null)
							{
								m_sourceLocks.put(su, su);
							}
							m_targetLocks.put(item, item);
						}

						// A non-branchable shared item whose source was locked is kept as a target
						// lock too.
						if (diff.getAction().includes(MergeAction.SHARE) && !diff.getType().isBranchable() && m_sourceLocks.containsKey(srcItem))
							m_targetLocks.put(item, item);
					}
				}
			}

			// Attach labels to the target items in bulk:
			if (m_postCommitRevisionLabel != null)
			{
				// Outside a transaction these collections are empty, because items were labeled
				// one by one above.
				try
				{
					m_postCommitRevisionLabel.attachTo(revision_attachable);
				}
				catch (ServerException e)
				{
					throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitRevisionLabelName, Res.getString("FAILED_BULK_ATTACH_POST_COMMIT_REVISION_LABEL"), e.getMessage() }), e);
				}
			}

			if (m_postCommitViewLabel != null)
			{
				try
				{
					m_postCommitViewLabel.attachTo(view_attachable);
				}
				catch (ServerException e)
				{
					throw nwSDKRE("WRAP_SERVER_LABEL_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_LABEL_EXCEPTION_FMT", new String[] { m_postCommitViewLabelName, Res.getString("FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL"), e.getMessage() }), e);
				}
			}

			if (!m_isCanceled)
			{
				// The trace merger runs once and is then dropped.
				if (m_traceMerger != null)
				{
					m_traceMerger.commit();
					m_traceMerger = null;
				}
			}

			// set change package
			if (!m_isCanceled)
				createChangePackage();
		}
		finally
		{
			if (m_isCanceled)
				m_progress = new Progress();
			m_isRunning = false;
			m_sourceTip = null;
			m_targetTip = null;
		}
	}

	/**
	 * Sends queued behavior changes and file updates to the target. The behavior queue is reset
	 * only after a successful call, while the file update queue is reset in the finally block even
	 * on failure. A failed update whose error carries an Integer BulkID is reported against that
	 * file.
	 */
	private void doBulkOperations()
	{
		// The progress text changes only when there is something queued.
		if (m_itemBehavior.size() != 0 || m_updateFiles.size() != 0)
			getProgress().setDescription(Res.getString("PROGRESS_REPINNING_TARGET_ITEMS"));

		// repin all files
		try
		{
			setItemBehavior(this, m_target, m_itemBehavior);
			m_itemBehavior = new Hashtable();
		}
		catch (ServerException e)
		{
			throw nwSDKRE("FAILED_REPIN_ITEMS_FMT", Res.formatKey("FAILED_REPIN_ITEMS_FMT", new String[] { m_target.getDisplayName(), e.getMessage() }), e);
		}

		// update the contents of all marked uncommitted files
		try
		{
			executeBulkFileUpdates(m_updateFiles, m_server, m_target);
		}
		catch (ServerException e)
		{
			Object bulkIDAuxData = e.getAuxData("BulkID");
			if (bulkIDAuxData instanceof Integer)
			{
				// The lookup runs before the finally block replaces the table, so the file is
				// still found.
				com.cylavan.File f = (com.cylavan.File) m_updateFiles.get(bulkIDAuxData);
				throw nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
						new String[] { f.getDisplayName(), f.getParentFolderHierarchy(), Res.getString("VIEW_TARGET"), Res.getString("FAILED_CHECKIN"), e.getMessage() }), e);
			}
			else
			{
				// couldn't attribute error to an individual file
				throw nwSDKRE("FAILED_UPDATE_FILES_FMT", Res.formatKey("FAILED_UPDATE_FILES_FMT", new String[] { m_target.getDisplayName(), e.getMessage() }), e);
			}
		}
		finally
		{
			m_updateFiles = new Hashtable();
		}
	}

    /**
     * Outside a transaction the package is removed and cleared, so packages are kept only for
     * transactional commits. Inside one, a Change is added for each non-ignored difference except
     * a share or reverse share of a tree item with no target; then label IDs are stored, the
     * package is updated, traces are attached and a trace is added to each replayed package.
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
                // A target lacking a display name value gets the source's default value in its
                // cache before its Change is built.
                if (diff.getSourceItem().hasValue(displayNameProp)
                        && !diff.getTargetItem().hasValue(displayNameProp)) {
                    setCacheValue(diff.getTargetItem(), displayNameProp.getName(), getDefaultValue(diff
                            .getSourceItem(), displayNameProp));
                }
            }
            addChange(cp, diff, sourceMergedInResultTarget);
        }
        // An empty package is reported as an internal error.
        if (cp.getChanges().size() == 0) {
            Assert.internalError("Session.createChangePackage()");
        }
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
            // A failed update clears the session's package before the wrapped error is thrown.
            setChangePackage(null);
            throw nwSDKRE("WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT", Res.formatKey(
                    "WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT", new String[]{m_target.getName(), e.getMessage()}), e);
        }
        attachTraces(cp);
        //add Traces for changePackages replayed into this session
        Object[] replayedCps = m_replayedChangePackages.keySet().toArray();
        // Each replayed change package gets a trace from the new package, carrying the default
        // comment.
        for (int i = 0; i < replayedCps.length; i++) {
            ChangePackage replayedCp = (ChangePackage) replayedCps[i];
            Trace trace = new Trace(cp.getView());
            if (m_server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
                trace.setTraceType(Trace.TraceType.PROCESS_ITEM);
            }
            trace.setComment(getDefaultComment());
            trace.setSource(cp);
            trace.setTarget(replayedCp);
            trace.update();
        }
        // Cleared so a later commit does not trace the same packages again.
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
        // Reads as MERGE, or OVERWRITE together with a binary file, because && binds tighter than
        // ||.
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
        ViewMemberCollection items = null;
        Scope scope = getScope();
        if (scope != null) {
            items = scope.getProcessItemsInScope();
        }
        // The summary covers the process items of the scope, or all items when there is no scope.
        VCMReporter reportability = new VCMReporter(this);
        return reportability.generateSummary(items);
    }

    /**
     * Sets the comment and attaches the saved session to the package; IO failures are wrapped.
     */
    private void updateChangePackage() {
        try {
            ChangePackage cp = getChangePackage();
            if (cp != null) {
                cp.setComment(getDefaultComment());
                attachSession(cp);
            }
        } catch (IOException e) {
            throw nwSDKRE(null, e.getMessage());
        }
    }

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
     * Links the new package to the work that caused it: a trace from each scoped process item, a
     * second one from the item's target when the difference maps it to a different item, and one
     * from each process item reached through a scoped change package. Folder IDs of the target
     * root tree are loaded first.
     */
    private void attachTraces(ChangePackage cp) {
        // first populate the IDs of the target root folder
        Folder.Type folderType = (Folder.Type) m_target.getRootFolder()
                .getType();
        m_target.getRootFolder().populate(folderType, new com.cylavan.PropertyCollection(new Property[]{
                folderType.getProperties().find("ID")}), -1);
        // first add traces for scoped items
        if (m_scope != null) {
            ViewMemberCollection items = m_scope.getProcessItemsInScope();
            int numItems = items.size();
            for (int i = 0; i < numItems; i++) {
                ViewMember vm = (ViewMember) items.get(i);
                // Only items can be trace sources here.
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
                // The trace type is set only on servers with release twelve features.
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
        Item[] unscopedItems = (Item[]) m_unscopedProcessItems.keySet().toArray(new Item[0]);
        for (int i = 0; i < unscopedItems.length; i++) {
            Item item = unscopedItems[i];
            // For a recorded process item with only a non-ignored source difference, the trace
            // starts at that difference's target item instead.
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
     * Commits one difference: records the target's object ID and revision first, handles per-item
     * labels when not in a transaction, applies the action unless already committed, and remembers
     * the old IDs for post-commit labeling. IGNORE actions are still applied but skip labels and
     * tracking. The action is set again at the end.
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
            // Outside a transaction, labels are handled per item here instead of in bulk.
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
                // commitThis marks the difference so a retried commit does not apply it twice.
                action.apply(diff);
                diff.commitThis();
            }
            // On cancel the difference is not tracked and its action is not set again.
            if (m_isCanceled) {
                return;
            }
            // remember the old object ID and revision number of the committed target item
            targetItem = diff.getTargetItem();
            if (targetItem != null)
                m_committedTargets.put(targetItem, new OID(oldObjectID, oldRevisionID, diff));
        } else {
            action.apply(diff);
        }
        diff.setAction(action);
    }

    /**
     * Maps an item from another view to the same item ID in the target view. When it is missing, a
     * disembodied lookup forces population; a pinned item still missing raises the CANNOT_FIND
     * error, any other returns null. With TRUE, the found item is marked clean, shares the
     * original's cached object and takes its modified time as snapshot. Null, deleted and
     * target-view items pass through unchanged.
     */
    Item resolveToCurrentTarget(Item item, Boolean setMemberValuesFromSourceItem) {
        Item targetItem = item;
        if (null != item && !item.isDeleted() && item.getView() != getTargetView()) {
            targetItem = getTargetView().findItem(item.getType(), item.getItemID());
            try {
                // force population
                if (targetItem == null)
                    getTargetView().getDisembodiedItem(item.getType(), item.getItemID())
                            .getCache().populate();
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
            if (setMemberValuesFromSourceItem != null && setMemberValuesFromSourceItem.booleanValue()) {
                markClean(targetItem);
                setCachedObject(targetItem, item);
                setSnapshotTime(targetItem, item.getModifiedTime());
            }
        }
        return targetItem;
    }

    /**
     * Cuts a name longer than the label name maximum to one less than that maximum; with a maximum
     * of 64, a 70-character name becomes 63 characters, while a 64-character name stays.
     */
    private String truncateLabelName(String value) {
        int maxLabelNameLength =
                ((Label.Type.PropertyCollection) m_server.getTypes().LABEL.getProperties()).NAME
                        .getMaxLength();
        if (value.length() > maxLabelNameLength) {
            value = value.substring(0, maxLabelNameLength - 1);
        }
        return value;
    }

    /**
     * Builds the label description from type, source, source configuration, target and, for
     * post-commit labels, commit time and user, each part after the first starting with CRLF. The
     * time is ISO with T replaced by @, the fraction dropped and Z appended. The whole text is
     * trimmed the same way as label names.
     */
    private String getGeneratedLabelDescription(boolean isCommitLabel) {
        // Type
        String mergeTypeDescription = Res.formatKey("LABEL_DESC_TYPE", new Object[]{m_mergeType
                .getName()});
        // Source
        String sourceDescription = Res.formatKey("LABEL_DESC_SOURCE", new Object[]{m_source
                .getProject()
                .getName(), m_source.getName()});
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
            String timeStamp = DateTime.now().toISO8601String().replace('T', '@');
            timeStamp = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
            // The user is fetched once and reused by later descriptions and names.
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
        // Trimmed to one less than the maximum description length when too long.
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
            String timeStamp = m_timestamp.toISO8601String().replace('T', '@');
            sourceConfigResult = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
            return sourceConfigResult.equals("") ? "" : Res.formatKey("SOURCE_CONFIG_RESULT",
                    new Object[]{sourceConfigResult});
        }
        return sourceConfigResult.equals("") ? "" : Res.formatKey("SOURCE_CONFIG_RESULT",
                new Object[]{sourceConfigResult});
    }

    /**
     * Returns the name of the pre-commit view label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPreCommitViewLabelName() {
        // Reading also stores the result: a null or empty name becomes the generated default, and
        // a set name is truncated in place, so later reads and saveTo see the same value.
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
        // Any value is stored, including empty; the getter turns empty into the default.
        m_preCommitViewLabelName = labelName;
        setDirty();
    }

    /**
     * Returns the name of the post-commit view label, or a generated default name if none is set.
     *
     * @return The name of the label.
     */
    public String getPostCommitViewLabelName() {
        // Same pattern as the pre-commit view label name, with its own format.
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
        // Same pattern again for the pre-commit revision label.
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
        // Same pattern for the post-commit revision label.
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
        // Fills the format with a fixed prefix resource, the session time in ISO form with @ and
        // Z, the merge type name and the user name, then truncates like any label name.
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
        // Every label setter marks the session dirty unconditionally, even when the value does not
        // change.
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

    /**
     * Returns only the pre-commit view label.
     */
    Label getPreCommitLabel() {
        return m_preCommitViewLabel;
    }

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
        // The first read stores the default, so later reads and saves keep it.
        if (m_defaultComment == null) {
            m_defaultComment = getOriginalDefaultComment();
        }
        return m_defaultComment;
    }

    // the default comment built from the merge type and the source view name
    String getOriginalDefaultComment() {
        // Built from the merge type name and the source view name.
        return Res.formatKey("DEFAULT_COMMENT", new Object[]{m_mergeType.getName(), m_source.getName()});
    }

    public boolean hasDifferences() {
        // DISCONNECTED and CLOSED sessions report no differences.
        if (this.m_sessionState.equals(State.CONNECTED) || this.m_sessionState.equals(State.COMPARED)
                || this.m_sessionState.equals(State.COMMITTED)) {
            ItemDifference[] diffs = getDifferences();
            for (int i = 0; i < diffs.length; i++) {
                // Only difference types that count as real differences answer true.
                if (diffs[i].getDifferenceType().isDifference()) {
                    return true;
                }
            }
        }
        return false;
    }

	public ItemDifference[] getDifferences() {
		// Returns an array copy in the three live states, so callers can change the list while
		// iterating; any other state gives an empty array.
		if (m_sessionState.equals(State.CONNECTED) ||
			m_sessionState.equals(State.COMPARED)  ||
			m_sessionState.equals(State.COMMITTED)) {
			Vector diffs = getItemDifferences();
			return (ItemDifference[])diffs.toArray(new ItemDifference[m_diffs.size()]);
		} else {
			return new ItemDifference[0];
		}
	}

	public Progress getProgress() {
		// Created on first use, so callers never receive null.
		if(m_progress == null)
			m_progress = new Progress();
		return m_progress;
	}

	/**
	 * Saves the current state of the session to a file.
	 *
	 * @param file File to save the session.
	 * @param transientState If true, the repository contents are saved too, unless the session is committed.
	 *
	 * @exception java.io.IOException
	 */
	public void saveTo(File file, boolean transientState) throws java.io.IOException {
		// Only live sessions can be saved.
		if(m_sessionState.equals(State.DISCONNECTED))
			throw new java.lang.IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
		if(m_sessionState.equals(State.CLOSED))
			throw new java.lang.IllegalStateException(Res.getString("ERROR_SESSION_CLOSED"));

		// Get the changes saved in the check in custom list.
		Object[] checkinList = getCheckinChanges();

		// Check in changes and differences together are an invalid scenario.
		if (checkinList.length > 0 && getDifferences().length > 0)
			throw new java.lang.IllegalStateException(Res.getString("INVALID_CHECKIN_CHANGE_SESSION"));

		// Set the time stamp of the commit.
		if (checkinList.length > 0)
			m_timestamp = m_commitTimestamp =
				getChangePackage().getCommitTransaction().getTime();

		// A non-transient save marks the session persisted, so close keeps its directory; a
		// transient save marks it not persisted.
		m_isPersisted = !transientState;

		ZipOutputStream zos = null;
		Writer xmlOut       = null;

		try {
			// The file is a zip: the xml entry holds the session, and transient saves add entries
			// with vault contents after it.
			zos = new ZipOutputStream(new FileOutputStream(file));
			zos.setMethod(ZipOutputStream.DEFLATED);
			zos.setLevel(Deflater.BEST_COMPRESSION);

			ZipEntry sessionEntry = new ZipEntry("xml");
			zos.putNextEntry(sessionEntry);

			// The xml is written as UTF-8 through a buffered writer over the zip stream.
			xmlOut =
				new BufferedWriter(new OutputStreamWriter(zos, Encoding.UTF_8.getPlatformName()));
			String mergePreviewRootPrefix = "";

			// do not write the merge preview directory if
			// - it's null, or
			// - it's same as the default directory
			if (m_mergePreview != null &&
				m_mergePreview.getDefaultPath() != null &&
				m_mergePreview.getAlternatePath() != null &&
				!(m_mergePreview.getDefaultPath().equals(m_mergePreview.getAlternatePath())))
			{
				// The preview's alternate path is written only when it differs from the default
				// path.
				mergePreviewRootPrefix = m_mergePreview.getAlternatePath();
			}

			// A missing comment is saved as the text null, and connect turns that text back into
			// null.
			String comment = m_defaultComment;
			if(comment == null)
				comment = "null";


			xmlOut.write(
				"<A" +
				" I=\"" + getRootDirectory() + "\"" +
				" J=\"" + m_mergeType.toInt()  + "\"" +
				" K=\"" + m_target.getProject().getID()  + "\"" +
				" L=\"" + m_target.getID() + "\"" +
				" M=\"" +
				   Double.toString((m_timestamp != null) ? m_timestamp.toOATime() : 0) + "\"" +
				" HH=\"" +
				   Double.toString((m_commitTimestamp != null) ?
					   m_commitTimestamp.toOATime() : 0) + "\"" +
				" N=\"" + getServer().getRepositoryID().getCanonicalFormat() + "\"" +
				" O=\"" + (mergePreviewRootPrefix == null ? "" : mergePreviewRootPrefix) + "\"" +
				" P=\"" + m_sessionRootDirName + "\"" +
				" Q=\"" +
				   MessageFormat.format("{0}", Base64.encode(comment.getBytes())) + "\"" +
                
                // user specified labels for pre/post-commit
                " R=\"" +
                   ((m_preCommitViewLabelName == null) ? "" : Base64.encode(m_preCommitViewLabelName.getBytes())) + "\"" +
                " S=\"" +
                   ((m_postCommitViewLabelName == null) ? "" : Base64.encode(m_postCommitViewLabelName.getBytes())) + "\"" +
                " T=\"" +
                   m_sessionState.getState() + "\"" +
                " U=\"" +
                   new Boolean(m_isVerbosePreview) + "\"" +
                " Y=\"" +
                   new Boolean(m_isPreCommitViewLabelEnabled) + "\"" +
                " Z=\"" +
                   new Boolean(m_isPostCommitViewLabelEnabled) + "\"" +
                " AA=\"" +
                   ((m_preCommitRevisionLabelName == null) ? "" : Base64.encode(m_preCommitRevisionLabelName.getBytes())) + "\"" +
                " BB=\"" +
                   ((m_postCommitRevisionLabelName == null) ? "" : Base64.encode(m_postCommitRevisionLabelName.getBytes())) + "\"" +
                " CC=\"" +
                   new Boolean(m_isPreCommitRevisionLabelEnabled) + "\"" +
                " DD=\"" +
                   new Boolean(m_isPostCommitRevisionLabelEnabled) + "\"" +
	            " EE=\"" +
	               new Boolean(transientState) + "\"" +
                " V=\"" +
                   m_sessionRootDirName + "\"" +
                " EF=\"" +
                   m_sessionRevisionNumber + "\"" +
				">"
			);

			// Server info follows the root attributes as the first child.
			saveTo(getServer().getServerInfo(), xmlOut);

			// B holds the source project in C and the source view in D, with the source
			// configuration inside.
			xmlOut.write(
				MessageFormat.format(
					"<B C=\"{0}\" D=\"{1}\" >",
					Integer.toString(m_source.getProject().getID()),
					Integer.toString(m_source.getID())));
			saveTo(m_source.getConfiguration(), xmlOut);
			xmlOut.write("</B>");

			// An L element with the target configuration is written only for COMPARE sessions
			// whose target is not at tip.
			if (m_mergeType.equals(MergeType.COMPARE) && !m_target.getConfiguration().isTip()) {

				xmlOut.write("<L>");
				saveTo(m_target.getConfiguration(), xmlOut);
				xmlOut.write("</L>");
			}

			// Save the changePackage state.
			saveChangePackage(getChangePackage(), xmlOut);

			// Application object.
			if (m_applicationObject != null &&
				m_applicationObject instanceof Serializable) {
				// Convert the object to a byte array.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The application object is Java-serialized and Base64-encoded into the X
				// attribute of W.
				ObjectOutputStream oos  = new ObjectOutputStream(baos);
				oos.writeObject(m_applicationObject);
				oos.close();
				xmlOut.write(MessageFormat.format(
					"<W X=\"{0}\" />",
					Base64.encode(baos.toByteArray())));
			}

			// Save the options.
			m_options.saveTo(xmlOut, getServer());

			// If there are check in changes, create a scope that restricts the operation to the item types
			// encountered amongst the check in changes.
			if (checkinList.length > 0) {
				// Look up all the types in the source view.
				View srcView = getSourceViewForCompare();
				// Pending checkin changes replace the session scope with one of their item types
				// plus files and folders, and that scope stays in effect after the save.
				TypeCollection typeCol = new TypeCollection(m_server.getTypes().FILE);
				typeCol.add(m_server.getTypes().FOLDER);
				for (int i = 0; i < checkinList.length; i++) {
					Item.Type type = ((CheckinChange) checkinList[i]).getType();
					// Check if the collection already has this type.
					if (!typeCol.contains(type)) {
						typeCol.add(type);
					}
				}
				for (int i = 0; i < typeCol.size(); i++) {
					// Items of each type are loaded in the source compare view.
					srcView.findItem((Item.Type)typeCol.get(i), -1);
				}
				m_scope = new ItemTypeScope(typeCol);
			}

			// Save the scope.
			if (m_scope != null) {
				ScopeHelper.save(m_scope, xmlOut);
			}
			
			// Loop through the check in custom list. Create a difference
			// object with the change in each item, and save that in the list.
			for (int i = 0; i < checkinList.length; i++) {
				CheckinChange checkinChange = (CheckinChange) checkinList[i];
				// Each checkin change becomes a committed difference and is appended when it has a
				// source or target.
				ItemDifference itemDifference = new ItemDifference(this,
											  new MergeData(this,
															checkinChange.getType(),
															checkinChange.getSource(),
															checkinChange.getTarget(),
															checkinChange.getDifferenceType(),
															null));
				itemDifference.commitThis();
				if (itemDifference.getSourceItem() != null ||
					itemDifference.getTargetItem() != null)
					m_diffs.add(itemDifference);
			}

			// Populate the item differences.
			populateItemDifferences(true, true, true);

			// Differences are written in their current order.
			ItemDifference[] diffs = getDifferences();
			for(int i = 0; i < diffs.length; i++) {
				ItemDifference id = diffs[i];
				// If the check in command is invoked, the source item path is
				// the location of the file to be checked in.
				if (getSourceView() == getTargetView() &&
				    !isCommitted() &&
					id.getType() instanceof com.cylavan.File.Type) {
					// In a workspace session before commit, each file that exists locally is
					// copied into the repository before the differences are written.
					java.io.File source = new java.io.File(((com.cylavan.File) id.getSourceItem()).getFullName());
					if (source.exists()) {
						m_repository.checkinFrom((com.cylavan.File) id.getSourceItem(), source);
					}
				}
				id.saveTo(xmlOut);
			}

			// Repository contents are included in the xml only for transient saves of uncommitted
			// sessions.
			m_repository.saveTo(xmlOut, transientState && !m_sessionState.equals(State.COMMITTED));

			// Save the locks now.
			String lockRecord = "<F c=\"{0}\" i=\"{1}\" />";

			// Locks are written as F records with the item ID in c and the type in i.
			xmlOut.write("<E>");

			xmlOut.write("<G>");
			Object [] lockedItems = m_sourceLocks.keySet().toArray();
			for (int i = 0; i < lockedItems.length; i++) {
				Item item = (Item) lockedItems[i];
				// Source records store the MergeData.lookupType value of the type name; target
				// records below store the name itself, and collectLocks accepts both.
				xmlOut.write(
					MessageFormat.format(
						lockRecord,
						Integer.toString(item.getID()),
						MergeData.lookupType.get(item.getType().getName())));
			}
			xmlOut.write("</G>" );

			xmlOut.write("<H>");
			lockedItems = m_targetLocks.keySet().toArray();
			for (int i = 0; i < lockedItems.length; i++) {
				Item item = (Item) lockedItems[i];
				xmlOut.write(
					MessageFormat.format(
						lockRecord,
						Integer.toString(item.getID()),
						item.getType().getName()));
			}
			xmlOut.write("</H>" );
            
            xmlOut.write("</E>" );

			// Write potentially ambiguous matches.
			String matchRecord = "<c i=\"{0}\" a=\"{1}\" b=\"{2}\" />";
			// Each ambiguous match stores the mapped type in i and the source and target item IDs
			// in a and b.
			xmlOut.write("<GG>");
			Object [] keys = m_ambiguousMatches.keySet().toArray();
			for (int i = 0; i < keys.length; i++) {
				Item item = (Item) keys[i];
				Item resolvedItem = (Item) m_ambiguousMatches.get(item);
				xmlOut.write(
					MessageFormat.format(
						matchRecord,
						MergeData.lookupType.get(item.getType().getName()),
						Integer.toString(item.getID()),
						Integer.toString(resolvedItem.getID())));
			}
			xmlOut.write("</GG>");

			xmlOut.write("</A>");

			xmlOut.flush();
			// The xml entry is closed before vault entries are added.
			zos.closeEntry();

			if (transientState && !m_sessionState.equals(State.COMMITTED)) {
				m_repository.saveTo(zos, xmlOut);
			}
		} 
		finally {
			if (xmlOut != null) {
				try {
					xmlOut.close();
				} catch (IOException ex) {}
			}

			if (zos != null) {
				try {
					zos.close();
				} catch (IOException ex) {}
			}
			// The dirty flag is cleared even when writing failed.
			m_isDirty = false;
		}
	}

	@Override
	protected void saveTo(File fname) throws java.io.IOException {
		// The base-class save always saves the transient form.
		saveTo(fname, true);
	}

	/**
	 * Restores a session from a file containing session definition and settings.
	 * This function should be called before a connect() method.
	 *
	 * @param inFile the input file (created by the saveTo(File) method).
	 *
	 * @return the restored Session object
	 *
	 * @exception java.io.IOException
	 */
	public static Session restoreFrom(File inFile) throws IOException {
		// Restored sessions default to persisted, so close keeps their directory.
		return restoreFrom(inFile, true);
	}

	/**
	 * Restores a session from a file containing session definition and settings.
	 * This function should be called before a connect() method.
	 *
	 * @param inFile the input file (created by the saveTo(File) method).
	 * @param isPersisted passed to the restored session as its persisted flag.
	 *
	 * @return the restored Session object
	 *
	 * @exception java.io.IOException
	 */
	public static Session restoreFrom(File inFile, boolean isPersisted) throws IOException {

		InputStream gzi   = null;
		FileInputStream fi  = null;
		ZipFile zfc       = null;
		ServerInfo si     = new ServerInfo();
		XMLDocument xmlDoc    = null;

		boolean isTransient = false;

		try {
			// If this is a path to a zip, get out an input stream for the xml configuration file.
			// If not, open the file as a gzipped stream.
			try {
				// A failure only means the file is not a zip, so the gzip path is tried.
				zfc = new ZipFile(inFile);
			} catch(IOException ex) {
				// Indicates not a ZIP file.
			}

			ZipEntry ze = null;
			if (zfc != null)
				ze = zfc.getEntry("xml");

			if (ze != null){
				InputStream zis = zfc.getInputStream(ze);
				gzi = zis;
			} else {
				// Try to get a gzipped input stream
				fi = new FileInputStream(inFile);
				try{
					InputStream bis = new BufferedInputStream(fi, 64*1024);
					gzi = new GZIPInputStream(bis);

				} catch (IOException ex) {
					// A file that is neither zip nor gzip is reported as a bad session state.
					throw new Session().nwSDKRE("ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE"));
				}
			}

			// Get the Top level xml doc.
			xmlDoc = XMLDocument.build(gzi, false);

			// Get the root record.
			XMLElement rootRec = xmlDoc.getRootElement();
			
			String revNumStr = rootRec.getAttributeValue("EF");
			
			// If the revision number in the attribute exceeds the
			// class revision number, the file cannot be restored.
			if((revNumStr != null) && (new Integer(revNumStr).intValue() > m_sessionRevisionNumber))
				throw new Session().nwSDKRE("ERROR_SESSION_STATE", Res.getString("ERROR_SESSION_STATE"));
			// A file without EF passes the revision check above; EE marks a transient save.
			isTransient =
				new Boolean(rootRec.getAttributeValue("EE")).booleanValue();
			String rootDirAttr =
				rootRec.getAttributeValue("I");
			// Non-transient files need the session directory, since their vault is not inside the
			// file.
			if (!isTransient && !new File(rootDirAttr).exists()) {
				throw new Session ().nwSDKRE("ERROR_RESTORE_REFERENCE_SESSION_FMT",
					Res.formatKey("ERROR_RESTORE_REFERENCE_SESSION_FMT",
					new Object[] {inFile.getPath(), rootDirAttr}));
			}
			
			// Now restore the server.
			XMLElement root = rootRec.getChild("ServerInfo");
			// The bare instance only reaches the base-class restore of server info.
			new Session().restoreFrom(si, root);
		} catch (XMLException ex) {
			throw new Session().nwSDKRE(null, ex.getMessage(), ex);
		} finally {
			if (gzi != null) {
				try {
					gzi.close();
				} catch (IOException e) {}
			}
			// A transient file's zip stays open so connect can copy its vault entries later.
			if (!isTransient && zfc != null) {
				try {
					zfc.close();
				} catch (IOException e) {}
			}
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {}
			}
		}
		
		// xmlDoc was fully built before the input streams were closed. Only a transient file's zip
		// is still open; a persisted session's vault is already in its root directory.
		return new Session(si, xmlDoc, isTransient ? zfc : null, isPersisted);
	}

	/**
	 * Resolves the comparison results saved in a file against the provided View object.
	 *
	 * @param view is a View object to resolve the comparison results against.
	 * @param inFile is an input file that has an exported comparison.
	 *
	 * @return an array of ViewMember items resolved against the input view.
	 * Items found in the view whose revision does not match the target
	 * item of the difference are not returned.
	 *
	 * @exception java.io.IOException
	 */
	public static ViewMemberCollection resolve(View view, File inFile)
		throws java.io.IOException
	{
		// Validate arguments
		if (view == null || inFile == null) {
			// Reports whichever argument is null.
			Assert.nullArgument((view == null ? "View" : "java.io.File"));
		}
		// Restored as not persisted; the finally block closes and removes the temporary directory.
		Session tmpSession = restoreFrom(inFile, false);
		Vector outVec = new Vector();
		try {
			// Connect to the session with the provided view.
			tmpSession.connect(view.getServer(), view, false);
			// Get the differences.
			ItemDifference[] diffs = tmpSession.getDifferences();

			// Loop through the differences.
			for (int i = 0; i < diffs.length; i++) {
				// Determine the action with each item of this item difference.
				ItemDifference iddiff = diffs[i];

				// If the target item is null,
				// or the action is to ignore it, then
				// the current item in the difference should be skipped.
				if (iddiff.getTargetItem() == null ||
					MergeAction.IGNORE.equals(iddiff.getAction()))
					continue;

				// Now find the current instance of the target item
				// in the target view.
				Item current =
					view.findItem(iddiff.getType(),
								  (iddiff.getTargetItem()).getID());

				// If the item is found, use the revision that matches
				// the target item of the difference.
				if (current != null) {
					// If the current item is found, compare the
					// revision numbers to make sure this is the right one.
					if (!compareRevisions(current, iddiff.getTargetItem())) {
						// Look through the history.
						Item [] items =
							(Item [])current.getHistory().toArray(new Item[0]);
						// A target found in another revision is replaced by the history entry
						// whose object ID and revision match the saved target.
						for (int j = 0; j < items.length; j++) {
							if (compareRevisions(items[j], iddiff.getTargetItem())) {
								current = items[j];
								break;
							}
						}
					}

					// Items whose revision cannot be matched are left out.
					if (compareRevisions(current, iddiff.getTargetItem())) {
						outVec.add(current);
					}
					continue;
				} else {
					// The item is not in the view; get a disembodied item for it.
					current =
						view.getDisembodiedItem(iddiff.getType(),
												(iddiff.getTargetItem()).getID());

					// If the action is delete, mark it deleted.
					if (iddiff.getAction().equals(MergeAction.DELETE)) {
						// A target missing from the view is returned as a disembodied item, marked
						// deleted for DELETE actions.
						tmpSession.markDeleted(current, true, false);
					} else {
						// Mark it not deleted and set the ID and revision number of the item.
						tmpSession.markDeleted(current, false, false);
						// Otherwise the saved ID and revision number are copied into its cache.
						tmpSession.setCacheValue(current, "ID",
											  iddiff.getTargetItem().getValue(iddiff.getType().getProperties().find("ID")));
						tmpSession.setCacheValue(current, "RevisionNumber",
											  iddiff.getTargetItem().getValue(iddiff.getType().getProperties().find("RevisionNumber")));
					}
					outVec.add(current);
				}
			}
		} finally {
			// Now close the session.
			tmpSession.close();
			tmpSession.remove();
		}

		// Create an array of view members with this list.
		ViewMemberCollection vmc = new ViewMemberCollection(ScopeHelper.toArray(outVec));

		// Set the members to read-only.
		tmpSession.setReadOnly(vmc, true);
		// The collection was marked read-only after the session was closed.
		return vmc;
    }

	private static boolean compareRevisions(Item source,
											Item target) {
		// Two items match when both exist and share object ID and revision number.
		return (source != null &&
				target != null &&
				source.getObjectID() == target.getObjectID() &&
				source.getRevisionNumber() == target.getRevisionNumber());
	}

	@Override
	public void restart(Server server) {
		// Reconnects without the saved differences: connect in disconnected mode clears the
		// timestamps, rebuilds the scope and leaves the session CONNECTED for a fresh compare.
		// Committed sessions cannot restart.
		if (isCommitted())
			throw new IllegalStateException(Res.getString("ERROR_SESSION_COMMITTED"));
		connect(server, null, true);
	}

	@Override
	public void connect(Server server) {
		// A full reconnect that restores differences, preview and saved state.
		connect(server, null, false);
	}

    /**
     * Rebuilds a restored session against a live server from the saved xml: finds the views by
     * saved IDs, recreates configurations, reloads options, comment, label names, change package,
     * application object, repository, scope, locks and ambiguous matches, then restores
     * differences and preview. With disconnected true it stops after the locks in CONNECTED state;
     * with a target view, used by resolve, the saved state must be COMMITTED and the target must
     * match, and it returns once differences are loaded.
     */
    private void connect(final Server server, final View target, final boolean disconnected) {
        if (server == null) {
            Assert.nullArgument("Server");
        }
        if (m_serializedSession == null || !m_sessionState.equals(State.DISCONNECTED)) {
            throw nwSDKRE("SESSION_ALREADY_CONNECTED", Res.getString("SESSION_ALREADY_CONNECTED"));
        }
        final XMLElement root = m_serializedSession.getRootElement();
        // The saved T code becomes a State that equals the matching constant.
        final State state = new State(Integer.parseInt(root.getAttributeValue("T")));
        if (target != null && !state.equals(State.COMMITTED)) {
            throw nwSDKRE("INVALID_SESSION_STATE", Res.getString("INVALID_SESSION_STATE"));
        }
        {
            m_server = server;
            final double timestamp = Double.parseDouble(root.getAttributeValue("M"));
            // An OA time of 0 means no time; restart clears both times instead.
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
            // Consumed elements are removed as the restore proceeds.
            root.removeChild(sourceViewElement);
            if (target != null && !target.equals(tgtView)) {
                throw nwSDKRE("INVALID_SESSION_FOR_RESOLVING_VIEW", Res.getString("INVALID_SESSION_FOR_RESOLVING_VIEW"));
            }
        }
        // A COMPARE target gets back the configuration saved in L.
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
            // Sessions committed with format revision 2 or later view the target, and a tip
            // source, at the commit time, so the restored session shows the committed result.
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
                    // Pre-commit views are pinned to the session time and filtered to active
                    // items; a non-tip source keeps its saved configuration.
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
        // Base64 decoding reverses saveTo; the text null means no comment.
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
        // A REPLICATE of one view uses the same View object on both sides, so source == target
        // checks hold after restore.
        if (m_mergeType.equals(MergeType.REPLICATE) && srcView == tgtView) {
            target2 = source;
        }
        init(m_mergeType, source, target2, options);
        try {
            // The looked-up source view is closed once wrapped; errors are ignored.
            srcView.close();
        } catch (final Throwable t) {
        }
        //
        // Initialize the directory in which internal VCM session data is maintained
        //
        try {
            File sessionRootDir = new File(ConfigFiles.getViewCompareMergeRootDir(), sessionRootDirName);
            // An existing saved directory is reused; otherwise createSession makes a new one named
            // from the current time.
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
        // Everything up to the ambiguous matches is skipped when resolving a target view.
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
                // COMPARE sessions keep the CONNECTED state set by init.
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
            // The repository is restored from the h element before the scope.
            m_repository = Repository.restoreFrom(this, repositoryElement);
            root.removeChild(repositoryElement);
            //
            // Restore the Scope
            //
            final XMLElement scopeElement = root.getChild("Scope");
            // A restarted session rebuilds its scope, then any scope is refreshed against this
            // session.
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
        // Flags are read back with Boolean parsing, so a missing attribute reads false.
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
                    // Ambiguous matches are kept only when both items still exist.
                    final Item.Type type = (Item.Type) getServer().getTypes().find((String) MergeData.lookupType.get(one.getAttributeValue("i")));
                    final Item a = getSourceView().findItem(type, Integer.parseInt(one.getAttributeValue("a")));
                    final Item b = getTargetView().findItem(type, Integer.parseInt(one.getAttributeValue("b")));
                    if (a != null && b != null) {
                        m_ambiguousMatches.put(a, b);
                    }
                    // Releases the processed element.
                    matches[ii] = null;
                }
            }
        }
        } // target == null
        //
        // When only connecting, stop here.
        //
        if (disconnected) {
            // Restart ends here, leaving differences for a new compare.
            m_sessionState = State.CONNECTED;
            return;
        }
        //
        // Restore the differences of the compared session
        //
        {
            // Items referenced by the saved differences are collected, their folder ID and
            // revision loaded in one call, and then the differences are rebuilt into m_diffs.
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
                // Items of every difference element are gathered and populated with all their
                // properties.
                itemsToBeRestored.addAll(ItemDifference.restoreFrom(itemDiffElements[i], this, m_preCommitSource, m_preCommitTarget));
            }
                populateArray(ScopeHelper.toArray(itemsToBeRestored), false, false, false);
            }
        }
        //
        // Populate the merge preview
        //
        if (state.equals(State.COMPARED) || state.equals(State.COMMITTED)) {
            // Only compared or committed sessions have preview data to restore.
            if (m_zipFile != null) {
                // Vault entries of a transient file are copied into the vault directory, and the
                // zip is closed.
                try { Repository.restoreFrom(m_zipFile, getVault().getAbsolutePath()); } catch (IOException ex) { throw nwSDKRE(null, ex.getMessage(), ex); }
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
                // A saved alternate preview path is applied before the scope and merged items are
                // set up.
                preview.setAlternatePath(attr);
            }
            initScope();
            ((MergePreview)getMergePreview()).setUpMergedItems(true);
            ((MergePreview)getMergePreview()).restoreProperties();
        }
        // Without the saved xml, isBeingRestored reports false and hasLocks uses the live tables.
        m_serializedSession = null;
        m_isDirty = false;
        //
        // When source and target are the same view,
        // check out the source files of the differences
        //
        ((MergePreview)getMergePreview()).populateFolderProperties();
        // Workspace sessions check their source files out of the repository to their locations.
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
        // The saved state is applied last, after everything it depends on.
        m_sessionState = state;
    }
    /**
     * True until connect finishes.
     */
    boolean isBeingRestored() { return m_serializedSession != null; }
    /**
     * A missing project becomes an INVALID_PROJECT error.
     */
    private static Project find(final Server anonymous, final int projectID) {
        final Project project = anonymous.findProject(projectID);
        if (project == null) {
            throw new Session().nwSDKRE("INVALID_PROJECT", Res.getString("INVALID_PROJECT"));
        }
        return project;
    }
    /**
     * A missing view names which side, source or target, is missing.
     */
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
        // Dirty only when a different options object is set.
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
        // Raises the flag and polls every second until the running operation clears m_isRunning,
        // then lowers the flag for the next operation. It must be called from a thread other than
        // the one running the operation, since it waits for that thread.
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
        // Dirty only when the value changes.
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
            // Without a target view there is nothing to preview.
            if (m_target == null) {
                throw new IllegalStateException(Res.getString("SESSION_DISCONNECTED"));
            }
            // The preview wraps the target compare view with its configuration and is bound to
            // this session.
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
        // Null items have no difference.
        if (mergedItem == null) return null;
        // A non-verbose COMPARE looks up through the target item with the same ID.
        if (getMergeType().equals(MergeType.COMPARE) && !isVerbosePreview()) {
            return getDifferencesForTargetItem(m_target.findItem(mergedItem.getType(), mergedItem.getID()));
        }
        ItemDifference result = (ItemDifference)m_mergedItemDifferences.get(mergedItem);
        if (result == null) return null;
        // A table entry counts only while the item is still the difference's current or original
        // merged item, which filters entries left by earlier changes.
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
        // Counts only while the item is still the difference's source.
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
        // Counts only while the item is still the difference's target.
        if (targetItem.equals(result.getTargetItem())) {
            return result;
        }
        return null;
    }
    /**
     * Releases everything and moves to CLOSED: the base close, all tables reset, preview, compare,
     * tip and pre-commit views closed with errors ignored, and the directory deleted unless the
     * session is persisted. The lock tables are cleared without any unlock call to the server.
     */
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

	/**
	 * Get the set of Item Types that are in scope for this session.
	 * Folders are always included; without a scope, files are included too.
	 */
	public TypeCollection getItemTypes() {
		// Folders come first, then the scope's types without repeats, or files when there is no
		// scope.
		Server server = this.getServer();
		Vector types = new Vector();
		types.addElement(server.getTypes().FOLDER);
		if(this.m_scope != null) {
			this.initScope();
			Object[] scopeTypes = this.m_scope.getItemTypes().toArray();
			if(scopeTypes != null) {
				for(int i = 0; i < scopeTypes.length; ++i) {
					com.cylavan.Type type = (com.cylavan.Type)scopeTypes[i];
					if(!types.contains(type)) {
						types.addElement(type);
					}
				}
			}
		} else {
			types.addElement(server.getTypes().FILE);
		}

		com.cylavan.Type[] typeArray = new com.cylavan.Type[types.size()];
		typeArray = (com.cylavan.Type[])types.toArray(typeArray);
		return new TypeCollection(typeArray);
	}

	/** Returns true if the given item type is within the current session scope,
	 * or 'false' otherwise.  A <CODE>null</CODE> type is reported through
	 * Assert.nullArgument.
	 */
	public boolean isIncluded(Item.Type type) {
		// Types are matched by name, so distinct objects for one type still match.
		if(type == null) {
			Assert.nullArgument("Type");
		}

		TypeCollection itemTypes = this.getItemTypes();
		String name = type.getName();

		for(int i = 0; i < itemTypes.size(); ++i) {
			if(name.equals(((com.cylavan.Type)itemTypes.get(i)).getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Specifies the scope to be used for this comparison.  Can be set to
	 * <CODE>null</CODE> to signify that the full scope of items is to be
	 * included in the comparison.  Attempts to set the scope once the
	 * comparison has been performed will result in an IllegalStateException;
	 * a scope that is not legal for this session results in an
	 * IllegalArgumentException.
	 */
	public void setScope(Scope scope) {
		// Scope changes are allowed only before compare; setting the same object does nothing.
		if(!this.m_sessionState.equals(Session.State.DISCONNECTED) && !this.m_sessionState.equals(Session.State.CONNECTED)) {
			String message = Res.getString("ALREADY_COMPARED");
			throw new IllegalStateException(message);
		} else if(this.m_scope != scope) {
			this.m_scope = scope;
			// Legality is checked against this session after the field is set.
			if(this.m_scope != null && !this.m_scope.isLegal(this)) {
				String message = Res.getString("INVALID_SCOPE_SPECIFIED");
				throw new IllegalArgumentException(message);
			} else {
				this.m_bScopeInitialized = false;
				this.setDirty();
			}
		}
	}

	/**
	 * Returns the Scope for this comparison or 'null' if scope is not being
	 * used.
	 */
	public Scope getScope() {
		return this.m_scope;
	}

	/** Returns 'true' if the specified item is included in the current
	 * scope for the comparison session and 'false' if not.  A <CODE>null</CODE>
	 * or new item is never included.
	 */
	public boolean isIncluded(Item item) {
		// Null, new, out-of-scope items and process tasks are not included.
		return this.getIncludedRevision(item) != null;
	}

	/** Returns the revision of the item that is included in the scope, or
	 *  'null' if the item is null, new, out of scope or a process task.
	 */
	Item getIncludedRevision(Item item) {
		// The scope decides which revision is in scope; process tasks are then excluded after
		// their process usage property is loaded if missing.
		if(item != null && !item.isNew()) {
			Item included = item;
			if(this.m_scope != null) {
				this.initScope();
				included = this.m_scope.getIncludedRevision(item);
			}

			if(included instanceof Task) {
				if(included.getType().getProperties().find("StTaskProcessUsage") != null && !included.getCache().isPopulated(new com.cylavan.PropertyCollection(included.getType().getProperties().find("StTaskProcessUsage")))) {
					included.getCache().populate();
				} else if(included.getType().getProperties().find("Usr_TaskProcessUsage") != null && !included.getCache().isPopulated(new com.cylavan.PropertyCollection(included.getType().getProperties().find("Usr_TaskProcessUsage")))) {
					included.getCache().populate();
				}

				if(((Task)included).isProcessTask()) {
					return null;
				}
			}

			return included;
		} else {
			return null;
		}
	}

	/** Returns true if no changes are allowed on the session content
	 *  (items, views, etc): when the base session is read only, when the
	 *  MergeType is COMPARE, or when the session is committed or disconnected.
     */
	@Override
	public boolean isReadOnly() {
		// Read-only when the base is, for COMPARE sessions, and when committed or disconnected.
		if(super.isReadOnly()) {
			return true;
		} else {
			return this.m_mergeType.equals(MergeType.COMPARE) || this.m_sessionState.equals(Session.State.COMMITTED) || this.m_sessionState.equals(Session.State.DISCONNECTED);
		}
	}

  public boolean hasAlternatePathSet() {
    // True when a preview exists and its path differs from the default preview directory.
    return this.m_mergePreview != null && !this.m_mergePreview.getPath().equals(this.m_previewRoot.getAbsolutePath());
  }

  /**
   * Returns whether items of the given Item.Type are fully in scope for this
   * comparison session.  Always true when no scope is set.
   * @param type The Item.Type to check.
   */
	public boolean isFullScope(Item.Type type) {
		// Without a scope, every type is fully in scope.
		if(this.m_scope != null) {
			this.initScope();
			return this.m_scope.isFullScope(type);
		} else {
			return true;
		}
	}

	/**
	 * Refreshes the scope at most once until setScope, close or a new source compare view clears
	 * the flag.
	 */
	private void initScope() {
		if(!this.m_bScopeInitialized) {
			if(this.m_scope != null) {
				this.m_scope.refresh(this);
			}

			this.m_bScopeInitialized = true;
		}
	}

	/** Finds the matching source item for the specified target item.
	 *
	 * @param targetItem The target item for which a source item match is sought.
	 *
	 * @return the first source item match.
	 * @see #getSourceMatchesForTargetItems(com.cylavan.ViewMemberCollection)
	 * @throws IllegalStateException If the session is disconnected or closed.
	 */
	public Item getSourceMatchForTargetItem(Item targetItem) {
		// Returns the first element of the batch result.
		return (Item)getSourceMatchesForTargetItems(new ViewMemberCollection(targetItem)).get(0);
	}

	/** Returns the source matches for target items.
    * @see #getSourceMatchForTargetItem(com.cylavan.Item) 
	 * @throws IllegalStateException If the session is disconnected or closed.
	 */

  public ViewMemberCollection getSourceMatchesForTargetItems(ViewMemberCollection targetItems) {
    // Loads the targets' properties, searches the source view, marks results read-only and
    // replaces the comparer.
    if(this.m_sessionState.equals(Session.State.DISCONNECTED)) {
      String message = Res.getString("SESSION_DISCONNECTED");
      throw new IllegalStateException(message);
    } else if(this.m_sessionState.equals(Session.State.CLOSED)) {
      String message = Res.getString("ERROR_SESSION_CLOSED");
      throw new IllegalStateException(message);
    } else {
      this.populateArray((Item[])targetItems.toArray(new Item[targetItems.size()]), true, true, false);
      ViewMemberCollection matches = new ViewMemberCollection();
      matches.addAll(this.m_comparer.find(this.getSourceView(), (Item[])targetItems.toArray(new Item[targetItems.size()])));
      this.setReadOnly(matches, true);
      this.m_comparer = new ItemComparer(this);
      return matches;
    }
  }

	/**
	 * Reports an item that matched several candidates unless canceled; the exception carries the
	 * folder with the item's ID in the item's own view and whether it was a source item.
	 */
	void throwAmbiguousMatch(Item item) {
		if(!this.m_isCanceled) {
			boolean isSource = item.getView().equals(this.getSourceView());
			View view = this.getSourceView();
			if(!isSource) {
				view = this.getTargetView();
			}

			item.getCache().populate();
			String[] args = new String[]{item.getDisplayName(), isSource?Res.getString("VIEW_SOURCE"):Res.getString("VIEW_TARGET"), item.getType().getName(), isSource?Res.getString("VIEW_TARGET"):Res.getString("VIEW_SOURCE")};
			String message = Res.formatKey("AMBIGUOUS_MATCH_FMT", args);
			throw new AmbiguousMatchException(message, view.findFolder(item.getID()), isSource);
		}
	}

	protected Repository getRepository() {
		return this.m_repository;
	}

	/** Builds a unique file name in the repository folder by inserting a GUID
	 *  before the part after the first dot. */
	File getTempFile(String name) {
		GUID guid = new GUID();
		guid.create();
		// 46 is the code of '.'; for report.final.txt the base is report and the rest final.txt,
		// giving report.<guid>.final.txt in the vault directory.
		int dot = name.indexOf(46);
		String base = dot >= 0?name.substring(0, dot):name;
		String extension = dot >= 0?name.substring(dot + 1):null;
		name = base + '.' + guid;
		if(extension != null) {
			name = name + '.' + extension;
		}

		return new File(this.m_repositoryFile, name);
	}

	void removeMergedItemDifferenceForPreview(Item item) {
		if(item != null) {
			this.m_mergedItemDifferences.remove(item);
		}
	}

	void addItemDifferenceForPreview(ItemDifference difference) {
		this.addItemDifferenceForPreview(difference, difference.getOriginalMergedItem());
	}

	/**
	 * Registers a difference under its merged, source and target items, skipping null keys because
	 * Hashtable rejects them.
	 */
	void addItemDifferenceForPreview(ItemDifference difference, Item mergedItem) {
		if(difference != null) {
			if(mergedItem != null) {
				this.m_mergedItemDifferences.put(mergedItem, difference);
			}

			if(difference.getSourceItem() != null) {
				this.m_sourceItemDifferences.put(difference.getSourceItem(), difference);
			}

			if(difference.getTargetItem() != null) {
				this.m_targetItemDifferences.put(difference.getTargetItem(), difference);
			}
		}
	}

	/** Hands out view member IDs for the preview, counting down. */
	int getNextVMIDForPreview() {
		return this.m_nextVMID--;
	}

	protected Vector getItemDifferences() {
		return this.m_diffs;
	}

	/**
	 * No locks for COMPARE or private sessions, for NEEDS_REVIEW, or for IGNORE unless the
	 * target's parent folder is being deleted. With lockNow the locks are taken at once and
	 * nothing is returned; otherwise the items still needing a lock are returned.
	 */
	Vector acquireLocksForDifference(ItemDifference difference, MergeAction action, boolean lockNow) {
		Vector locked = new Vector();
		if(!this.m_mergeType.equals(MergeType.COMPARE) && !this.m_isPrivateSession && (!action.equals(MergeAction.IGNORE) || this.isTargetParentFolderMarkedForDelete(difference)) && !action.equals(MergeAction.NEEDS_REVIEW)) {
			Item sourceItem = this.acquireSourceLock(difference, lockNow);
			if(sourceItem != null) {
				locked.add(sourceItem);
			}

			Item targetItem = this.acquireTargetLock(difference, lockNow);
			if(targetItem != null) {
				locked.add(targetItem);
			}

			return locked;
		} else {
			return locked;
		}
	}

	/**
	 * Skips missing, deleted, new and already locked targets, and honors the option for locking
	 * targets.
	 */
	private Item acquireTargetLock(ItemDifference difference, boolean lockNow) {
		Item targetItem = difference.getTargetItem();
		if(targetItem != null && !targetItem.isDeleted() && !targetItem.isNew() && !this.m_targetLocks.containsKey(targetItem)) {
			if(!this.getOptions().getLockTargetForDifference()) {
				return null;
			} else {
				if(lockNow || targetItem != null && targetItem.isDeleted()) {
					try {
						if(this.aquireLock(targetItem, difference.getTargetItem())) {
							if(targetItem != difference.getTargetItem()) {
								((MergePreview) getMergePreview()).copyLockProperties(targetItem, difference.getTargetItem());
							}

							this.m_targetLocks.put(targetItem, targetItem);
						}
					} catch(ServerException e) {
						throw this.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT", new String[]{this.getDisplayName(targetItem), this.getParentFolderHierarchy(targetItem), Res.getString("VIEW_TARGET"), Res.getString("FAILED_LOCK_ITEM"), e.getMessage()}), e);
					}

					// Locked items are returned only when locking was deferred.
					return lockNow?null:targetItem;
				} else {
					return targetItem;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Avoids a server call: uses the item's own name when its primary descriptor is cached, else
	 * the first cached name among the source, target and merged items of its difference, else an
	 * empty string.
	 */
	String getDisplayName(Item item) {
		com.cylavan.PropertyCollection properties = new com.cylavan.PropertyCollection(item.getType().getProperties().find(item.getType().getPrimaryDescriptor().getName()));
		if(item.getCache().isPopulated(properties)) {
			return item.getDisplayName();
		} else {
			ItemDifference difference = this.getDifferencesForTargetItem(item);
			if(difference == null) {
				difference = this.getDifferencesForSourceItem(item);
			}

			if(difference == null) {
				difference = this.getDifferencesForMergedItem(item);
			}

			return difference != null?(difference.getSourceItem() != null && difference.getSourceItem().getCache().isPopulated(properties)?difference.getSourceItem().getDisplayName():(difference.getTargetItem() != null && difference.getTargetItem().getCache().isPopulated(properties)?difference.getTargetItem().getDisplayName():(difference.getMergedItem() != null && difference.getMergedItem().getCache().isPopulated(properties)?difference.getMergedItem().getDisplayName():""))):"";
		}
	}

	String getParentFolderHierarchy(Item item) {
		// Disembodied items and roots have no folder path.
		return !item.isDisembodied() && item.getParentFolder() != null?this.getFolderHierarchy(item.getParentFolder()):"";
	}

	/**
	 * Builds the path from the folder up to the root, each name followed by the delimiter; root R,
	 * child a and grandchild b with / give R/a/b/. Uncached names come from a related difference
	 * or are empty.
	 */
	private String getFolderHierarchy(Folder folder) {
		StringBuffer buffer = new StringBuffer();
		String delimiter = this.getServer().getClientContext().getFilePathDelimiter();
		com.cylavan.PropertyCollection nameProperty = new com.cylavan.PropertyCollection(((Folder.Type.PropertyCollection)folder.getType().getProperties()).NAME);

		for(Folder current = folder; current != null; current = current.getParentFolder()) {
			buffer.insert(0, delimiter);
			String name = "";
			if(current.getCache().isPopulated(nameProperty)) {
				name = current.getName();
			} else {
				ItemDifference difference = this.getDifferencesForTargetItem(current);
				if(difference == null) {
					difference = this.getDifferencesForSourceItem(current);
				}

				if(difference == null) {
					difference = this.getDifferencesForMergedItem(current);
				}

				if(difference != null) {
					if(difference.getSourceItem() != null && difference.getSourceItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getSourceItem()).getName();
					} else if(difference.getTargetItem() != null && difference.getTargetItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getTargetItem()).getName();
					} else if(difference.getMergedItem() != null && difference.getMergedItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getMergedItem()).getName();
					}
				}
			}

			buffer.insert(0, name);
		}

		return buffer.toString();
	}

	/**
	 * Same rules as acquireTargetLock, using the option for locking sources.
	 */
	private Item acquireSourceLock(ItemDifference difference, boolean lockNow) {
		Item sourceItem = difference.getSourceItem();
		if(sourceItem != null && !sourceItem.isDeleted() && !sourceItem.isNew() && !this.m_sourceLocks.containsKey(sourceItem)) {
			if(!this.getOptions().getLockSourceForDifference()) {
				return null;
			} else {
				if(lockNow || sourceItem != null && sourceItem.isDeleted()) {
					try {
						if(this.aquireLock(sourceItem, difference.getSourceItem())) {
							if(sourceItem != difference.getSourceItem()) {
								((MergePreview) getMergePreview()).copyLockProperties(sourceItem, difference.getSourceItem());
							}

							this.m_sourceLocks.put(sourceItem, sourceItem);
						}
					} catch(ServerException e) {
						throw this.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT", new String[]{this.getDisplayName(sourceItem), this.getParentFolderHierarchy(sourceItem), Res.getString("VIEW_SOURCE"), Res.getString("FAILED_LOCK_ITEM"), e.getMessage()}), e);
					}

					return lockNow?null:sourceItem;
				} else {
					return sourceItem;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * An item the holder already locks exclusively counts as locked; otherwise an exclusive lock
	 * is put, breaking other locks if the option says so. Null or deleted items give false.
	 */
	private boolean aquireLock(Item item, Item lockHolder) {
		if(item != null && !item.isDeleted()) {
			if(lockHolder.getMyLockType().getID() == ViewMember.LockType.EXCLUSIVE.getID()) {
				return true;
			} else {
				item.putLock(ViewMember.LockType.EXCLUSIVE, this.getOptions().getBreakLocksAutomatically());
				return true;
			}
		} else {
			return false;
		}
	}

	/**
	 * True when the target folder's own difference deletes it, with or without a reverse share.
	 */
	private boolean isTargetParentFolderMarkedForDelete(ItemDifference difference) {
		Folder targetFolder = difference.getTargetFolder();
		if(targetFolder != null) {
			ItemDifference folderDifference = this.getDifferencesForTargetItem(targetFolder);
			return folderDifference != null && (folderDifference.getAction().equals(MergeAction.DELETE) || folderDifference.getAction().equals(MergeAction.DELETE_AND_REVERSE_SHARE));
		} else {
			return false;
		}
	}

	/**
	 * A tip source is returned as is; any other gets a tip copy created once.
	 */
	View getSourceTipConfig() {
		View sourceView = this.getSourceView();
		if(sourceView.getConfiguration().isTip()) {
			return sourceView;
		} else {
			if(this.m_sourceTip == null) {
				this.m_sourceTip = new View(sourceView, ViewConfiguration.createTip());
			}

			return this.m_sourceTip;
		}
	}

	View getTargetTipConfig() {
		View targetView = this.getTargetView();
		if(targetView.getConfiguration().isTip()) {
			return targetView;
		} else {
			if(this.m_targetTip == null) {
				this.m_targetTip = new View(targetView, ViewConfiguration.createTip());
			}

			return this.m_targetTip;
		}
	}

	/**
	 * Collects property names by purpose and keeps only those the type has, deduplicated by
	 * property: identity and process usage always; display and number fields and custom primary
	 * descriptors with names; name, time and dot notation when matching by file name; workspace
	 * and lock fields with file info; and the full compare and merge set when not matching.
	 */
	@Override
	protected com.cylavan.PropertyCollection propertiesFor(com.cylavan.Type type, Options options, boolean matching, boolean withNames, boolean withFileInfo) {
		Vector names = new Vector();
		names.add("ID");
		names.add("RevisionNumber");
		names.add("RootObjectID");
		names.add("PathRevision");
		names.add("StTaskProcessUsage");
		names.add("Usr_TaskProcessUsage");
		if(type instanceof Task.Type && type.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
			names.add("WorkRecCount");
			names.add("ModifiedTime");
		}

		if(withNames) {
			names.add("Name");
			names.add("ChangeNumber");
			names.add("StTaskNumber");
			names.add("TopicNumber");
			names.add("RequirementNumber");
			TreeItem.Type[] treeItemTypes = getCustomTreeItemsTypes(type);

			int i;
			for(i = 0; i < treeItemTypes.length; ++i) {
				names.add(treeItemTypes[i].getPrimaryDescriptor().getName());
			}

			Item.Type[] itemTypes = getCustomItemsTypes(type);

			for(i = 0; i < itemTypes.length; ++i) {
				names.add(itemTypes[i].getPrimaryDescriptor().getName());
			}
		}

		if(matching && options.getMatchFilesByFileName()) {
			names.add("Name");
			if(type instanceof com.cylavan.File.Type || type instanceof Folder.Type) {
				names.add("ModifiedTime");
				names.add("DotNotation");
			}
		}

		if(withFileInfo) {
			names.add("ExcludeFlags");
			names.add("ExcludeSpec");
			names.add("WorkingFolder");
			names.add("ContentVersion");
			names.add("FileSize");
			names.add("Executable");
			if(options.getLockSourceForDifference() || options.getLockTargetForDifference()) {
				names.add("ExclusiveLocker");
				names.add("NonExclusiveLockers");
				names.add("ReadOnly");
			}
		}

		if(!matching) {
			names.add("ExcludeFlags");
			names.add("ExcludeSpec");
			names.add("ModifiedTime");
			names.add("DotNotation");
			names.add("ItemDeletedUserID");
			names.add("ItemDeletedTime");
			names.add("PathRevision");
			names.add("ConfigurationTime");
			names.add("ModifiedUserID");
			names.add("ShareState");
			names.add("ExclusiveLocker");
			names.add("NonExclusiveLockers");
			names.add("Comment");
			names.add("ReadOnly");
			names.add("BranchOnChange");
			names.add("BranchState");
			Property[] properties = (Property[])type.getProperties().toArray(new Property[0]);

			for(int i = 0; i < properties.length; ++i) {
				if(options.isExcludedFromMerge(properties[i]) || options.isMergeable(properties[i])) {
					names.add(properties[i].getName());
				}
			}

			names.add("Charset");
			names.add("Executable");
			names.add("FileSize");
			names.add("MD5");
			names.add("Type");
			names.add("HiveID");
			names.add("EOL");
			names.add("Compression");
			names.add("Modified");
			names.add("ContentVersion");
			names.add("VaultVersion");
			names.add("StTaskParentID");
			names.add("ParentTopicID");
			names.add("ParentRequirementID");
			if(getCustomTreeItemsTypes(type).length > 0) {
				names.add("ParentID");
			}
		}

		// Keyed by the property itself so that duplicate names yield one entry.
		Hashtable found = new Hashtable();

		// Keyed by property so a name added several times yields one entry.
		for(int i = 0; i < names.size(); ++i) {
			String name = (String)names.get(i);
			if(type.getProperties().find(name) != null) {
				Property property = type.getProperties().find(name);
				found.put(property, property);
			}
		}

		return new com.cylavan.PropertyCollection((Property[])found.values().toArray(new Property[found.size()]));
	}

	/**
	 * Tree item types other than topic, task and requirement.
	 */
	private static TreeItem.Type[] getCustomTreeItemsTypes(com.cylavan.Type type) {
		TypeCollection types = type.getServer().getTypes();
		Vector custom = new Vector();
		Object[] all = types.toArray();

		for(int i = 0; i < all.length; ++i) {
			com.cylavan.Type candidate = (com.cylavan.Type)all[i];
			if(candidate instanceof TreeItem.Type && candidate != types.TOPIC && candidate != types.TASK && candidate != types.REQUIREMENT) {
				custom.add(candidate);
			}
		}

		TreeItem.Type[] result = new TreeItem.Type[0];
		result = (TreeItem.Type[])custom.toArray(result);
		return result;
	}

	/**
	 * Item types that are neither tree items nor file, folder, audit or change request.
	 */
	private static Item.Type[] getCustomItemsTypes(com.cylavan.Type type) {
		TypeCollection types = type.getServer().getTypes();
		Vector custom = new Vector();
		Object[] all = types.toArray();

		for(int i = 0; i < all.length; ++i) {
			com.cylavan.Type candidate = (com.cylavan.Type)all[i];
			if(candidate instanceof Item.Type && !(candidate instanceof TreeItem.Type) && candidate != types.FILE && candidate != types.FOLDER && candidate != types.AUDIT && candidate != types.CHANGE_REQUEST) {
				custom.add(candidate);
			}
		}

		Item.Type[] result = new Item.Type[custom.size()];
		result = (Item.Type[])custom.toArray(result);
		return result;
	}

	String getViewType(Item item) {
		// Any other view is an internal error and returns null.
		if(item.getView().equals(this.getSourceView())) {
			return Res.getString("VIEW_SOURCE");
		} else if(item.getView().equals(this.getTargetView())) {
			return Res.getString("VIEW_TARGET");
		} else {
			Assert.internalError("Session.getViewType()");
			return null;
		}
	}
    //------------------------------------------------------------
    //Property population

    void populateItemDifferences(boolean useScopedProperties, boolean scopeFlag, boolean identityOnly)
    {
        // Collects both ends, folders, ascendants and parents of each difference and of its
        // previous merge data, skipping differences with a new source. Deleted sources of
        // label-based views are skipped unless only identity properties are loaded, and one-view
        // sessions skip deleted targets. Identity loads fetch ID, RevisionNumber and WorkingFolder
        // only.
        Vector items = new Vector();
        ItemDifference diffs[] = getDifferences();
        for ( int i = 0; i < diffs.length && !m_isCanceled; i++ )
        {
            ItemDifference diff = diffs[i];
            if ( diff.getSourceItem() == null || !diff.getSourceItem().isNew() )
            {
                // Deleted items of label based source views are only collected when populating identity properties.
                if ( identityOnly || diff.getSourceItem() == null || !diff.getSourceItem().isDeleted()
                        || !ItemComparer.isLabelBased(diff.getSourceItem().getView().getConfiguration()) )
                {
                    items.add(diff.getSourceItem());
                    items.add(diff.getSourceFolder());
                    items.add(diff.getMergeData().getSourceAscendant());
                    if ( diff.getSourceItem() != null )
                    {
                        items.add(diff.getSourceItem().getParentFolder());
                    }
                }
                if ( !m_isCompare1View || diff.getTargetItem() == null || !diff.getTargetItem().isDeleted() )
                {
                    items.add(diff.getTargetItem());
                }
                if ( !m_isCompare1View || diff.getTargetFolder() == null || !diff.getTargetFolder().isDeleted() )
                {
                    items.add(diff.getTargetFolder());
                }
                items.add(diff.getMergeData().getTargetAscendant());
                if ( diff.getTargetItem() != null )
                {
                    items.add(diff.getTargetItem().getParentFolder());
                }
                MergeData previous = diff.getPreviousMergeData();
                if ( previous != null )
                {
                    if ( identityOnly || previous.getSource() == null || !previous.getSource().isDeleted()
                            || !previous.getSource().getView().getConfiguration().isLabelBased() )
                    {
                        items.add(previous.getSource());
                        items.add(previous.getSourceFolder());
                        items.add(previous.getSourceAscendant());
                    }
                    items.add(previous.getTarget());
                    items.add(previous.getTargetFolder());
                    items.add(previous.getTargetAscendant());
                }
            }
        }
        if ( identityOnly )
        {
            populateArray(ScopeHelper.toArray(items), new String[] {"ID", "RevisionNumber", "WorkingFolder"});
        }
        else
        {
            populateArray(ScopeHelper.toArray(items), useScopedProperties, scopeFlag, false);
        }
    }

    void populateArray(Item[] array, String[] propertyNames)
    {
        // Property lists are built once per type from the names.
        Hashtable propertiesByType = new Hashtable();
        for ( int i = 0; i < array.length; i++ )
        {
            if ( array[i] != null && !propertiesByType.containsKey(array[i].getType()) )
            {
                propertiesByType.put(array[i].getType(), VCMReporter.getProperties(array[i].getType(), propertyNames).toArray(new Property[0]));
            }
        }
        populateArray(array, propertiesByType);
    }

    void populateArray(Item[] array, boolean useScopedProperties, boolean scopeFlag1, boolean scopeFlag2)
    {
        // With useScopedProperties false every property of the type is loaded; with true,
        // propertiesFor picks them with the two flags and no file info.
        Hashtable propertiesByType = new Hashtable();
        for ( int i = 0; i < array.length; i++ )
        {
            Item item = array[i];
            if ( item != null && !propertiesByType.containsKey(item.getType()) )
            {
                Property props[];
                if ( !useScopedProperties )
                {
                    props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
                }
                else
                {
                    props = (Property[]) propertiesFor(item.getType(), getOptions(), scopeFlag1, scopeFlag2, false).toArray(new Property[0]);
                }
                propertiesByType.put(item.getType(), props);
            }
        }
        populateArray(array, propertiesByType);
    }

    //------------------------------------------------------------
    //Change package persistence

    private void saveChangePackage(ChangePackage changePackage, Writer writer)
    {
        // Only the package's view member ID is stored; restoreChangePackage finds it again in the
        // target view.
        if ( changePackage != null )
        {
            try
            {
                writer.write("<ChangePackage id=\"" + changePackage.getVMID() + "\"/>");
            }
            catch ( IOException e )
            {
                throw nwSDKRE(null, e.getMessage(), e);
            }
        }
    }

    private ChangePackage restoreChangePackage(XMLElement element, View view)
    {
        // A missing element means no package was saved.
        XMLElement child = element.getChild("ChangePackage");
        if ( child != null )
        {
            int id = Integer.parseInt(child.getAttributeValue("id"));
            return ( (ChangePackage) view.getChangePackages().find(id) );
        }
        return ( null );
    }

    //------------------------------------------------------------
    //Reports

    public void generateDifferenceReport(File file) throws IOException
    {
        generateDifferenceReport(file, false);
    }

    public void generateDifferenceReport(File file, boolean detailed) throws IOException
    {
        new VCMReporter(this).generateDifferenceReport(file, detailed);
    }

    public void generateSummary(File file, boolean detailed) throws IOException
    {
        new VCMReporter(this).generateSummary(file, detailed);
    }

    public void generateUpdateReport(File file) throws IOException
    {
        // The update report needs a committed session.
        if ( !m_sessionState.equals(State.COMMITTED) )
        {
            throw new IllegalStateException(Res.getString("SESSION_NOT_COMMITTED"));
        }
        new VCMReporter(this).generateUpdateReport(file);
    }

    //------------------------------------------------------------
    //Overlay implementation types (nested)

    static final class OverlayImpl
    {
        /**
         * Holds the three overlay rules, each built once with its looked-up difference type.
         */
        private final Session m_session;
        private final ParentFolderFailedImpl m_row01Impl;
        private final ParentFolderIgnoredImpl m_row01bImpl;
        private final FloatingChildSharesImpl m_row02Impl;

        public OverlayImpl(Session session)
        {
            m_session = session;
            m_row01Impl = new ParentFolderFailedImpl(session);
            m_row01bImpl = new ParentFolderIgnoredImpl(session);
            m_row02Impl = new FloatingChildSharesImpl(session);
        }

        /**
         * Overlays apply only to non-COMPARE sessions in the COMPARED state; the first matching
         * rule wins, in the order parent needs review, parent ignored, floating shares.
         */
        public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
        {
            if ( m_session.getMergeType().equals(MergeType.COMPARE) )
            {
                return ( null );
            }
            if ( !m_session.getSessionState().equals(State.COMPARED) )
            {
                return ( null );
            }
            DifferenceType overlay;
            if ( ( overlay = m_row01Impl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            if ( ( overlay = m_row01bImpl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            if ( ( overlay = m_row02Impl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            return ( null );
        }

        public MergeAction getOverlayedAction(ItemDifference diff)
        {
            // The overlay's default action replaces the difference's action.
            DifferenceType type = getOverlayedDifferenceType(diff);
            if ( type != null )
            {
                return ( type.getDefaultAction() );
            }

            return ( null );
        }

        //------------------------------------------------------------
        //New DifferenceType handlers

        private static final class ParentFolderFailedImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;

            public ParentFolderFailedImpl(Session session)
            {
                m_session = session;
                // The overlay type is looked up from a match state with only the parent-failed
                // flag set.
                MatchState matchState = new MatchState();
                matchState.setParentFolderFailed(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    return ( m_overlay );
                }
                return ( null );
            }

            // Required when the merged item's parent folder still needs review.
            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Not for one-view sessions, nor for differences under review or ignored; required
                // when the merged item's parent folder difference is NEEDS_REVIEW.
                if ( m_session.m_source == m_session.m_target )
                {
                    return ( false );
                }

                MergeAction action = diff.getActionImpl();
                if ( MergeAction.NEEDS_REVIEW.equals(action) || MergeAction.IGNORE.equals(action) )
                {
                    return ( false );
                }

                Item mergedItem = diff.getInternalMergedItem();
                if ( mergedItem == null )
                {
                    return ( false );
                }

                Folder parentFolder = mergedItem.getParentFolder();
                if ( parentFolder == null )
                {
                    return ( false );
                }

                ItemDifference parentDiff = m_session.getDifferencesForMergedItem(parentFolder);
                if ( parentDiff == null )
                {
                    return ( false );
                }

                return ( parentDiff.getAction().equals(MergeAction.NEEDS_REVIEW) );
            }
        }

        private static final class ParentFolderIgnoredImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;

            public ParentFolderIgnoredImpl(Session session)
            {
                m_session = session;
                MatchState matchState = new MatchState();
                matchState.setParentFolderIgnored(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    return ( m_overlay );
                }
                return ( null );
            }

            // Required when the merged item's parent folder is ignored and missing or deleted in the target.
            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Only real differences whose merged item's parent is ignored and has no live
                // target qualify.
                if ( !diff.getDifferenceTypeImpl().isDifference() )
                {
                    return ( false );
                }

                Item mergedItem = diff.getInternalMergedItem();
                if ( mergedItem == null )
                {
                    return ( false );
                }

                Folder parentFolder = mergedItem.getParentFolder();
                if ( parentFolder == null )
                {
                    return ( false );
                }

                ItemDifference parentDiff = m_session.getDifferencesForMergedItem(parentFolder);
                if ( parentDiff == null )
                {
                    return ( false );
                }

                Item parentTarget = parentDiff.getTargetItem();
                if ( parentTarget != null && !parentTarget.isDeleted() )
                {
                    return ( false );
                }

                return ( parentDiff.getAction().equals(MergeAction.IGNORE) );
            }
        }

        private static final class FloatingChildSharesImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;
            private Hashtable m_table;

            public FloatingChildSharesImpl(Session session)
            {
                m_session = session;
                // Cache of floating-share findings keyed by folder item ID.
                m_table = new Hashtable();
                MatchState matchState = new MatchState();
                matchState.setTargetFolderHasFloatingShares(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    // A new type object per difference, because its legal actions depend on that
                    // difference's current action.
                    return ( new MyDifferenceType(this, diff) );
                }
                return ( null );
            }
            //----------------------------

            private static final class MyDifferenceType extends DifferenceType
            {
                private final ItemDifference m_diff;
                
                MyDifferenceType(FloatingChildSharesImpl parent, ItemDifference diff)
                {
                    super(parent.m_overlay.getID(), parent.m_overlay.getMatchState(), parent.m_overlay.getDescription(), parent.m_overlay.isDifference(), parent.m_overlay.getDefaultAction(), parent.m_overlay.getLegalActions());
                    m_diff = diff;
                }

                /**
                 * Puts NEEDS_REVIEW first and removes alternatives of the current action's kind:
                 * with a move, other moves; with a share or reverse share that is not a move,
                 * other shares. For example, current MOVE with legal actions MOVE and IGNORE gives
                 * NEEDS_REVIEW and IGNORE.
                 */
                public MergeAction[] getLegalActions()
                {
                    Vector actions = new Vector();
                    actions.addElement(MergeAction.NEEDS_REVIEW);
                    MergeAction[] origs = m_diff.getLegalActionsImpl();
                    MergeAction action = m_diff.getActionImpl();
                    for ( int i = 0; i < origs.length; i++ )
                        if ( origs[i].equals(MergeAction.NEEDS_REVIEW) )
                        {
                            continue;
                        }
                        else if ( ( action.includes(MergeAction.MOVE) ) && ( origs[i].includes(MergeAction.MOVE) ) )
                        {
                            continue;
                        }
                        else if ( !action.includes(MergeAction.MOVE) && ( action.includes(MergeAction.SHARE) || action.includes(MergeAction.REVERSE_SHARE) ) && ( origs[i].includes(MergeAction.SHARE) || origs[i].includes(MergeAction.REVERSE_SHARE) ) )
                        {
                            continue;
                        }
                        else
                        {
                            actions.addElement(origs[i]);
                        }

                    return ( (MergeAction[]) actions.toArray(new MergeAction[actions.size()]) );
                }
            }

            //----------------------------

            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Applies only when the option is on and the action moves, shares or reverse
                // shares.
                if ( !m_session.getOptions().getCheckTargetFoldersForFloatingShares() )
                {
                    return ( false );
                }

                if ( !isOverlayRequired(diff.getActionImpl()) )
                {
                    return ( false );
                }

                Folder targetFolder = diff.getTargetFolder();
                // The target folder must exist, not new and not deleted.
                if ( targetFolder == null || targetFolder.isNew() || targetFolder.isDeleted() )
                {
                    return ( false );
                }

                // The folder is looked up again by item ID in the target view.
                Folder targetFolderInSource = m_session.getTargetView().findFolder(targetFolder.getItemID());
                if ( targetFolderInSource == null || targetFolderInSource.isNew() || targetFolderInSource.isDeleted() )
                {
                    return ( false );
                }

                return ( hasFloatingSharesInSourceView(targetFolderInSource) );
            }

            private boolean isOverlayRequired(MergeAction action)
            {
                return ( action.includes(MergeAction.MOVE) || action.includes(MergeAction.SHARE) || action.includes(MergeAction.REVERSE_SHARE) );
            }
            //----------------------------

            private static final class ShareInfo
            {
                public ItemDifference parentDiff;
            }

            /**
             * Caches per folder item ID the share records found; true when any has no difference,
             * or one whose action is not a reverse share.
             */
            private boolean hasFloatingSharesInSourceView(Item targetFolderInSource)
            {
                Integer key = new Integer(targetFolderInSource.getItemID());
                Vector vector = (Vector) m_table.get(key);
                if ( vector == null )
                {
                    Share share = null;
                    try
                    {
                        share = targetFolderInSource.getShare();
                    }
                    catch ( ServerException e )
                    {
                        share = null;
                    }

                    vector = new Vector();
                    if ( share != null )
                    {
                        checkFloatingParentShare(targetFolderInSource, share, vector);
                        checkFloatingChildShares(targetFolderInSource, share, vector);
                    }
                    m_table.put(key, vector);
                }

                Object apd[] = vector.toArray();
                for ( int i = 0; i < apd.length; i++ )
                {
                    ShareInfo data = (ShareInfo) apd[i];
                    if ( data.parentDiff == null )
                    {
                        return ( true );
                    }

                    if ( !data.parentDiff.getAction().includes(MergeAction.REVERSE_SHARE) )
                    {
                        return ( true );
                    }
                }

                return ( false );
            }

            /**
             * Records the parent share when it is the same object, live, in the source compare
             * view, and the folder is neither pinned nor branch-on-change.
             */
            private void checkFloatingParentShare(Item folderItem, Share share, Vector vector)
            {
                Share parentShare = null;
                try
                {
                    parentShare = share.getParentShare();
                }
                catch ( IllegalStateException e )
                {
                    parentShare = null;
                }

                if ( parentShare == null )
                {
                    return ;
                }
                if ( parentShare.getObjectID() != folderItem.getObjectID() )
                {
                    return ;
                }
                if ( parentShare.isDeleted() || parentShare.isViewDeleted() )
                {
                    return ;
                }
                if ( !m_session.getSourceViewForCompare().equals(parentShare.getView()) )
                {
                    return ;
                }

                ViewMemberBehavior behavior = ( (ViewMember) folderItem ).getBehavior();
                if ( behavior.isPinned() || behavior.isBranchOnChange() )
                {
                    return ;
                }

                ShareInfo info = new ShareInfo();
                info.parentDiff = m_session.getDifferencesForTargetItem(folderItem);
                vector.addElement(info);
            }
            /**
             * Fetches behaviors of qualifying child shares in one call, then records each live,
             * unpinned child share of the same object in the source compare view with its source
             * difference. IllegalStateException from the share calls ends the scan without error.
             */
            private void checkFloatingChildShares(Item folderItem, Share share, Vector vector)
            {
        		// Get reference to the Source view.
                View sourceView = m_session.getSourceViewForCompare();
        		
        		// Get type of the folder item that we are working with.
                Item.Type type = folderItem.getType();
        		
                Share childShares[] = null;
                try
                {
                    childShares = share.getChildShares();

                    // Loop thru child shares for item and compute ViewMemberCollection.
                    
                    Hashtable hashtable = new Hashtable();
                    ViewMemberCollection viewMembers = null;
                    ViewMemberCollection.BehaviorContainer container = null;
                    Vector vItems = new Vector();
                    for ( int i = 0; i < childShares.length; i++ )
                    {
                        Share childShare = childShares[i];
        				
        				// Only process those shares whose view is the source view
   				    	if ( (childShare.getObjectID() != folderItem.getObjectID()) ||
   				    		 childShare.isDeleted() || childShare.isViewDeleted() ||
   				    		 !sourceView.equals(childShare.getView()) ||
   				    		 ( m_session.getSourceView().findItem(type, childShare.getVMID()) == null ) )
   				    	{
        					continue;
   				    	}
   				    	
        				// Collect the view members for a batched behavior lookup
   				    	vItems.add( m_session.getSourceView().findItem(type, childShare.getVMID()) );
                    }
                    
                    viewMembers = new ViewMemberCollection();
                    
                    for (int i=0;i<vItems.size();i++)
                    {
                    	viewMembers.add(vItems.get(i));
                    }
                    
                    container = viewMembers.getViewMemberBehavior();
                    Hashtable behaviors = new Hashtable();
                    
					for (int i=0;i<viewMembers.size();i++)
					{
						behaviors.put(viewMembers.get(i), container.getBehavior(viewMembers.getAt(i)));
					}

					hashtable = behaviors;
					                    
                    // Loop through the folder's child shares
                    for ( int i = 0; i < childShares.length; i++ )
                    {
                        Share childShare = childShares[i];
        				
    				    // Shares that are not valid.
                    	if ( (childShare.getObjectID() != folderItem.getObjectID()) ||
    				    	 childShare.isDeleted() || childShare.isViewDeleted() ||
    				    	!sourceView.equals(childShare.getView()) )
    				    {
                    		continue;
    				    }
                		
						Item vmItem = sourceView.findItem(type, childShare.getVMID());
						
						if ( vmItem == null )
						{
							vmItem = m_session.getSourceView().findItem(type, childShare.getVMID());
						}
						
						if ( vmItem == null )
						{
							continue;
						}
						
                        ViewMemberBehavior behavior = null;
						
						// Items missing from the batch get their behavior one at a time.
						if (!hashtable.containsKey(vmItem))
						{
							behavior = ((ViewMember)vmItem).getBehavior();
						}
						else
						{
							behavior = (ViewMemberBehavior)hashtable.get(vmItem);
						}
						
                        if ( behavior.isPinned())
                        {
							continue;
                        }

                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.parentDiff = m_session.getDifferencesForSourceItem(vmItem);
                        vector.addElement(shareInfo);
                    }
                }
                catch ( IllegalStateException e )
                {
                }
            }
        }
    }
    
    // Cache key for the changes between a source and a target item.
    static final class ChangePair
    {
        /**
         * Key of source and target item IDs; hash is source + 37 * target, so IDs 5 and 2 hash to
         * 79.
         */
        private int m_srcItmID;
        private int m_trgtItmID;

        ChangePair(Item source, Item target)
        {
            m_srcItmID = source.getItemID();
            m_trgtItmID = target.getItemID();
        }

        public int hashCode()
        {
            return ( m_srcItmID + 37 * m_trgtItmID );
        }

        public boolean equals(Object obj)
        {
            if ( this == obj )
            {
                return ( true );
            }
            if ( !( obj instanceof ChangePair ) )
            {
                return ( false );
            }

            return ( ( ( (ChangePair) obj ).m_srcItmID == m_srcItmID ) && ( ( (ChangePair) obj ).m_trgtItmID == m_trgtItmID ) );
        }

    }
    
    ChangeCollection findChange(Item source, Item target)
    {
        // Results are cached per pair of item IDs for the session.
        ChangePair cp = new ChangePair(source, target);

        if ( !m_changes.containsKey(cp) )
        {
            m_changes.put(cp, Change.find(source, target));
        }
        return ( (ChangeCollection) m_changes.get(cp) );
    }
    
    /**
     * Stores a chosen match between the current source and target items with those IDs; saveTo
     * writes it under GG and connect reads it back.
     */
    public void setMatch(Item srcArg, Item trgtArg)
    {
        if ( ( srcArg == null ) || ( trgtArg == null ) )
        {
            Assert.nullArgument("Session", "Item");
        }

        Item src = m_source.findItem(srcArg.getType(), srcArg.getID());
        Item trgt = m_target.findItem(trgtArg.getType(), trgtArg.getID());
        if ( ( src == null ) || ( trgt == null ) )
        {
            Assert.nullArgument("Session", "Item");
        }

        m_ambiguousMatches.put(src, trgt);
    }
    
    public static void setMatchHint(Item srcItm, Item targetItm)
    {
        // Records a hint as a trace from the source item to the target item in the target's view.
        Trace hint = new Trace(targetItm.getView());
        if ( targetItm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
        {
            hint.setTraceType(Trace.TraceType.PROCESS_ITEM);
        }

        hint.setSource(srcItm);
        hint.setTarget(targetItm);
        hint.setDescription(Res.getString("MATCH_HINT"));
        hint.update();
    }

    /**
     * Prefers the newest trace whose source is the item and whose target lies in the view; failing
     * that, the newest link whose child endpoint is in the view. Two matching traces created at OA
     * times 10 and 12 yield the target of the second.
     */
    public static Item getMatchHint(Item matchMe, View projectView)
    {
        if ( matchMe == null || projectView == null )
        {
            throw new IllegalArgumentException();
        }

        Item hintMatch = null;
        double lastCreationTime = DateTime.MIN_VALUE.toOATime();

        TraceCollection traces = projectView.getTraces();
        com.cylavan.Type traceType = matchMe.getServer().getTypes().TRACE;

        com.cylavan.PropertyCollection traceProps = new com.cylavan.PropertyCollection(new Property[] {traceType.getProperties().find("Source"), traceType.getProperties().find("Target")});
        traces.getCache().refresh(traceProps);

        Object traceArray[] = traces.toArray();
        for ( int i = 0; i < traceArray.length; i++ )
        {
            if ( traceArray[i] != null && ((Trace)traceArray[i]).getTarget() != null && ((Trace)traceArray[i]).getSource().isInternalLink() )
            {
                ViewMember traceTarget = ( (Trace) traceArray[i] ).getTarget().toCylaVanItem();
                if ( traceTarget != null && traceTarget.getView().equals(projectView) )
                {
                    if ( ( (Trace) traceArray[i] ).getSource().getVMID() == matchMe.getVMID() )
                    {
                        if ( ( (Trace) traceArray[i] ).getCreatedTime().toOATime() > lastCreationTime )
                        {
                            hintMatch = (Item) ( (Trace) traceArray[i] ).getTarget().toCylaVanItem();
                            lastCreationTime = ( (Trace) traceArray[i] ).getCreatedTime().toOATime();
                        }
                    }
                }
            }
        }
        if ( hintMatch != null )
        {
            return ( hintMatch );
        }

        // No trace hint found; fall back to the most recent link into the view.
		double lastLinkCreationTime = DateTime.MIN_VALUE.toOATime();

        // Links are compared by creation time in the same way.
        Link links[] = matchMe.findLinks();
        for ( int i = 0; i < links.length; i++ )
        {
            Link link = links[i];
            Link.Endpoint endpoint = link.getChildEndpoint();
            if ( projectView.getID() == endpoint.getViewID() )
            {
                Item child = projectView.findItem((Item.Type) endpoint.getType(), endpoint.getVMID());
                if ( ( child != null ) && ( link.getCreatedTime().toOATime() > lastLinkCreationTime ) )
                {
                    hintMatch = child;
                    lastLinkCreationTime = link.getCreatedTime().toOATime();
                }
            }
        }

        return ( hintMatch );
    }

    /**
     * The protected wrappers below pass each call unchanged to the base class.
     */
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
     * Carries traces attached to differing source items over to the target during commit.
     * preCommit decides per trace whether it must be shared; commit shares it, or reverse-shares
     * it for PROMOTE, into the target root and points its ends at the committed target items.
     */
    private static final class TraceMerger {
        /**
         * isShared stays null while undecided; sourceDiff and targetDiff are the differences at
         * each end.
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
            // Only PROMOTE sessions reverse-share.
            m_isReverseShare = MergeType.PROMOTE.equals(m_session.getMergeType());
        }

        /**
         * Collects traces touching non-ignored source items and decides isShared: NOT_SHARED
         * traces start as to share, an end inside the source view without a difference makes a
         * trace unshared, a trace whose root object already has a trace in the target is unshared,
         * and any still undecided is shared only when it has no share in the target view.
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
                traces.getCache().refresh(traceProps);
                // keep only traces with both ends, skipping those that start at a change package
                final TraceCollection traceCol = new TraceCollection();
                for (int i = 0; i < traces.size(); i++) {
                    final Trace trace = (Trace)traces.get(i);
                    if ((trace.getSource() != null) && (trace.getTarget() != null)) {
                        // Traces that start at a change package are left out.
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
                        if (!MergeAction.IGNORE.equals(df.getAction())) {
                            final Item source = df.getSourceItem();
                            if (source != null) {
                                final Object[] traceRefs =
                                    traceCol.getTraces(source,
                                                       TraceFinder.Direction.ANY,
                                                       TraceFinder.PinType.HISTORY).toArray();
                                for (int ii = 0; ii < traceRefs.length; ii++) {
                                    final Trace trace = (Trace)traceRefs[ii];
                                    final Integer vmid = new Integer(trace.getVMID());
                                    TraceInfo info = (TraceInfo)m_traceInfo.get(vmid);
                                    if (info == null) {
                                        info = new TraceInfo();
                                        info.trace = trace;
                                        m_traceInfo.put(vmid, info);
                                        // A trace whose share state is NOT_SHARED starts as
                                        // to-be-shared.
                                        if (trace.getIntegerValue(shareStateProp) ==
                                            ViewMember.ShareState.NOT_SHARED.getID()) {
                                            info.isShared = Boolean.TRUE;
                                        }
                                    }
                                    final LinkValue src = trace.getSource();
                                    // The difference is recorded for whichever end points at the
                                    // source item.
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
                        // Target traces are keyed by root object ID.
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
                                info.isShared = hasShareInView(info.trace, targetView) ? Boolean.FALSE : Boolean.TRUE;
                            }
                        }
                    }
                    // For reverse shares, the share and behavior are saved before the commit
                    // changes them.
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
         * Remembers the share that is the trace itself and reports whether any share lives in the
         * view.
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
         * Shares every trace marked to share into the target root, then repoints each end to its
         * difference's target item when one exists.
         */
        public void commit() {
            final View tgtConfig = m_session.getTargetTipConfig();
            final Object[] vmIDs = m_traceInfo.keySet().toArray();
            for (int i = 0; i < vmIDs.length; i ++) {
                final TraceInfo info = (TraceInfo)m_traceInfo.get(vmIDs[i]);
                if (Boolean.TRUE.equals(info.isShared)) {
                    final Trace trace = info.trace;
                    Trace newTrace = null;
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
                        // The new trace is the first key of the returned table.
                        newTrace = (Trace)shares.keys().nextElement();
                    }
                    // Cached ends are cleared before new ends are set.
                    m_session.setCacheValue(newTrace, "Source", null);
                    m_session.setCacheValue(newTrace, "Target", null);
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
         * The first share saved for a trace wins.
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
         * The first behavior saved for a trace wins.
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
