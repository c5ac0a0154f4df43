/*
 * Runs a view compare/merge session between a source and a target view. Construction validates the
 * views and creates a working directory. compare fills a vector of ItemDifference objects and
 * indexes them by source, target and preview item. commit applies each difference's action to the
 * target, inside a server transaction when that is supported, and attaches optional pre- and
 * post-commit labels. Most public operations first check the session state, which moves from
 * CONNECTED through COMPARED to COMMITTED and finally CLOSED, so compare must run before commit. A
 * session can be written as gzip-compressed XML, then rebuilt with restoreFrom and bound to a live
 * server with connect, which also restores differences and locks.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemReference;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.LinkEndpoint;
import com.borland.cylavan.impl.LinkFactory;
import com.borland.cylavan.impl.MyUserAccount;
import com.borland.cylavan.impl.ProcessItem;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.PromotionState;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.RecycleBin;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.ServerInfo;
import com.borland.cylavan.impl.SupportedFeatures;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.TextProperty;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.ConfigFilesBase;
import com.borland.cylavan.impl._private_.TaskFactory;
import com.borland.cylavan.impl._private_.VcmHelper;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl._private_.util.DateConversions;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Base64;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.GUID;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.xml.XMLDocument;
import com.borland.cylavan.impl.xml.XMLElement;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * A <code>Session</code> is the base object type in the View Compare/Merge API.
 * All Compare/Merge operations are performed within the context of a
 * <code>Session</code>. A <code>Session</code> is created for a source and a
 * target <code>View</code>, compared, and then committed in order to merge
 * information from one <code>View</code> to another. A <code>Session</code>
 * can be saved to a file, later restored from this file and reconnected.
 */
public final class Session
{
    /**
     * Stands for "no value": the root directory of a session without a directory, a scope with no
     * single named item, and unset attributes in the saved file.
     */
    private static final String EMPTY = "";

    /**
     * Shared marker stored as the value in lock tables and per-type summary tables; only the keys
     * of those tables carry meaning.
     */
    private static final Boolean isTrue = new Boolean(true);
    /**
     * Names of the three subdirectories created under the session root directory; getPreviewRoot,
     * getStatusManager and getVault build their paths from them.
     */
    private  static final String previewRoot = "preview";
    private static final String statusMgr = "syncdb";
    private static final String vault = "vault";


    /**
     * Overwritten by init; a session rebuilt from a saved file keeps this default until connect
     * reads the saved merge type.
     */
    private MergeType           m_mergeType = MergeType.REPLICATE;
    /**
     * The views exactly as the caller passed them; the compare methods derive time-pinned or
     * recycle-bin views from them and cache those separately.
     */
    private View                m_source = null;
    private View                m_target = null;
    /**
     * Filled lazily by getSessionTimestamp and fixed from then on, so compare views, default label
     * names and the pre-commit view label all refer to the same moment.
     */
    private DateTime            m_timestamp = null;

    /**
     * Cached compare views built by getSourceViewForCompare and getTargetViewForCompare; close
     * closes them and sets them back to null.
     */
    private View                m_sourceViewForCompare = null;
    private View                m_targetViewForCompare = null;
    private Options             m_options = null;
    /**
     * Ordered differences produced by runCompare; commit clears and replaces this vector with the
     * reordered list before anything is applied.
     */
    private Vector              m_diffs = new Vector();
    private File                m_previewRoot = null;
    private File                m_statusMgr = null;
    private View                m_mergePreview = null;
    private File                m_repositoryFile = null;
    /**
     * Lookup tables from a preview, source or target item to its difference, filled by
     * addItemDifferenceForPreview and reset by runCompare and close.
     */
    private Hashtable           m_mergedItemDifferences = new Hashtable();
    private Hashtable           m_sourceItemDifferences = new Hashtable();
    private Hashtable           m_targetItemDifferences = new Hashtable();
    /**
     * Built by createSession as the merge type name, an underscore and a timestamp, plus an
     * optional suffix; connect reuses a saved name when that directory still exists.
     */
    private String              m_sessionRootDirName = EMPTY;
    private File                m_sessionRootDir = null;
    private Repository          m_repository = null;
    private Scope               m_scope = null;
    private boolean             m_bScopeInitialized = false;
    /**
     * Items locked on each side, used as keys with isTrue as value; getLockCount adds the two
     * sizes, and saveTo and connect write and rebuild both tables.
     */
    private final Hashtable     m_sourceLocks = new Hashtable();
    private final Hashtable     m_targetLocks = new Hashtable();
    /**
     * Handed out by getNextVMIDForPreview, which returns the current value and then moves one
     * lower, so the first call yields -65536 and the second -65537.
     */
    private int                 m_nextVMID = -65536;
    /**
     * Created on first use by the getters below and released by closeDeletedItemFinders after each
     * compare and commit.
     */
    private DeletedItemFinder   m_sourceFinder = null;
    private DeletedItemFinder   m_targetFinder = null;
    /**
     * Kept only in memory unless it is Serializable, in which case saveTo writes it as Base64
     * bytes and connect reads it back.
     */
    private Object              m_applicationObject = null;
    private Progress            m_progress = null;
    /**
     * True while compare or doCommit runs; cancel polls it to know when the running work has
     * stopped.
     */
    private boolean             m_isRunning = false;

    /**
     * The Task created at commit, or the one rebuilt by connect; updateProcessTask attaches the
     * saved session and reports to it.
     */
    private Item                m_processItem = null;
    /**
     * Tip-configured copies of the source and target views, used to find lockable items when the
     * session views are pinned to another configuration.
     */
    private View                m_sourceTip = null;
    private View                m_targetTip = null;
    /**
     * Decides whether close deletes the data directory: close removes it unless this is true.
     */
    private transient boolean   m_isPersisted = false;
    private transient boolean   m_isDirty = false;
    /**
     * Set by cancel from another thread; the compare, commit and population loops test it between
     * steps.
     */
    transient boolean           m_isCanceled = false;
    /**
     * Labels made during doCommit; removeLabelsIfNecessary removes all four when no difference was
     * committed.
     */
    private Label               m_preCommitViewLabel = null;
    private Label               m_postCommitViewLabel = null;
    private Label               m_preCommitRevisionLabel = null;
    private Label               m_postCommitRevisionLabel = null;
    private boolean             m_isVerbosePreview = false;
    private ServerInfo          m_serverInfo = null;
    private Server              m_server = null;
    /**
     * The parsed document held between restoreFrom and connect; connect sets it to null when done,
     * which ends isBeingRestored.
     */
    private XMLDocument         m_serializedSession = null;
    /**
     * Starts DISCONNECTED so a session built from a saved file refuses work until connect; the
     * public constructors set CONNECTED.
     */
    private SessionState        m_sessionState = SessionState.DISCONNECTED;
    transient boolean           m_commitStarted = true;
    transient Hashtable         propagates = null;
    /**
     * Marks the internal compare session made by getSourceMatchesForTargetItems;
     * acquireLocksForDifference takes no locks for it.
     */
    transient boolean           m_isPrivateSession = false;
    Folder                      m_targetRootFolder = null;
    /**
     * Null until getDefaultComment derives a comment; saveTo writes the text "null" for it so
     * connect can tell an unset comment from a set one.
     */
    private String              m_defaultComment = null;
    /**
     * Custom label names; null or empty means the label getters build a default name from the
     * session timestamp, merge type and user.
     */
    private String              m_preCommitViewLabelName = null;
    private String              m_postCommitViewLabelName = null;
    private String              m_preCommitRevisionLabelName = null;
    private String              m_postCommitRevisionLabelName = null;
    /**
     * Label defaults: only the post-commit view label is created unless the caller enables the
     * others.
     */
    private boolean             m_isPreCommitViewLabelEnabled = false;
    /**
     * Set when a commit outside a transaction stopped before all differences were committed.
     */
    private boolean             m_isPartiallyCommitted = false;
    private boolean             m_isPostCommitViewLabelEnabled = true;
    private boolean             m_isPreCommitRevisionLabelEnabled = false;
    private boolean             m_isPostCommitRevisionLabelEnabled = false;
    /**
     * Written into every saved file; restoreFrom rejects a file whose number is higher than this
     * one.
     */
    private static int          m_sessionRevisionNumber = 1;
    private transient MyUserAccount m_myUserAccount = null;

    /**
     * Assigned by each constructor that does not delegate to another, since a final field must be
     * set exactly once per construction.
     */
    private final transient FloatingChildSharesImpl m_floatingChildSharesImpl;
    FloatingChildSharesImpl getFloatingChildSharesImpl() { return m_floatingChildSharesImpl; }
    /**
     * Maps each process item in scope to a writable item it was shared from; preCommit fills it,
     * and attachLinksToProcessTask reads it and then replaces it with an empty table.
     */
    private Hashtable           m_piRootShares = new Hashtable();



    /* XML-file tags */
    private static final String session                             = "A";
    /**
     * These short tags, with the session root tag above, name the elements and attributes written
     * by saveTo and read by restoreFrom, remove and connect; changing one stops files written with
     * the previous value from being read.
     */
    private static final String source                              = "B";
    private static final String project                             = "C";
    private static final String view                                = "D";
    private static final String sessionLocks                        = "E";
    private static final String sessionLock                         = "F";
    private static final String sourceLocks                         = "G";
    private static final String targetLocks                         = "H";
    private static final String rootDirectory                       = "I";
    private static final String mergeType                           = "J";
    private static final String targetProject                       = "K";
    private static final String targetView                          = "L";
    private static final String timeStamp                           = "M";
    private static final String serverGUID                          = "N";
    private static final String alternatePath                       = "O";
    private static final String sessionName                         = "P";
    private static final String defaultComment                      = "Q";
    private static final String preCommitViewLabelName              = "R";
    private static final String postCommitViewLabelName             = "S";
    private static final String sessionState                        = "T";
    private static final String isVerbosePreview                    = "U";
    private static final String sessionRootDirName                  = "V";
    private static final String applicationObject                   = "W";
    private static final String data                                = "X";
    private static final String isPreCommitViewLabelEnabled         = "Y";
    private static final String isPostCommitViewLabelEnabled        = "Z";
    private static final String preCommitRevisionLabelName          = "AA";
    private static final String postCommitRevisionLabelName         = "BB";
    private static final String isPreCommitRevisionLabelEnabled     = "CC";
    private static final String isPostCommitRevisionLabelEnabled    = "DD";
    private static final String isSessionContentEmbedded            = "EE";
    private static final String sessionRevisionNumber               = "EF";

    /**
     * Explicit pairs recorded by setMatch in both directions, source to target and target to
     * source; getSourceMatchesForTargetItems hands this same table to its internal session.
     */
    transient Hashtable         m_ambiguousMatches = new Hashtable();


    /**
     * Initializes a new <code>Session</code> type-instance using the
     * <code>View</code>s provided, for the type of session specified. The
     * <code>MergeType</code> allows users to specify a session configuration.
     * For example, <code>sourceView</code> could be a parent-branch view and
     * <code>targetView</code> could be a child-branch view. Alternatively,
     * <code>sourceView</code> could be a snapshot and <code>targetView</code>
     * might be some other unrelated view that the user wishes to merge the
     * snapshot into. A <code>DifferenceIterator</code> can be retrieved to
     * iterate through the differences detected between the source and the
     * target.
     *
     * @param mergeType Type of session to create.
     * @param sourceView The source (from) <code>View</code>.
     * @param targetView The target (to) <code>View</code>.
     */
    public Session(MergeType mergeType, View sourceView, View targetView)
    {
        // Null options make init fall back to a new default Options object.
        this(mergeType, sourceView, targetView, (Options)null);
    }

    /**
     * Internal COMPARE session used by getSourceMatchesForTargetItems with the caller's target as
     * source and source as target; its directory name ends in "pvt", and being unpersisted, close
     * deletes that directory.
     */
    private Session(View sourceView, View targetView, Options options)
    {
        init(MergeType.COMPARE, sourceView, targetView, options);
        createSession("pvt");
        m_sessionState = SessionState.CONNECTED;
        m_isPrivateSession = true;

        m_floatingChildSharesImpl = new FloatingChildSharesImpl(this);
    }

    /**
     * Initializes a new <code>Session</code> type-instance using the
     * <code>View</code>s provided, for the type of session specified. The
     * <code>MergeType</code> allows users to specify a session configuration.
     * The <code>options</code> object provides additional attributes to the
     * <code>Session</code>. If <code>options</code> is null, default
     * <code>Options</code> are used.
     *
     * @param mergeType Type of session to create.
     * @param sourceView The source (from) <code>View</code>.
     * @param targetView The target (to) <code>View</code>.
     * @param options The <code>Options</code> object provides additional
     * attributes for the <code>Session</code>.
     */
    public Session(MergeType mergeType, View sourceView, View targetView, Options options)
    {
        init(mergeType, sourceView, targetView, options);
        createSession(null);
        m_sessionState = SessionState.CONNECTED;

        m_floatingChildSharesImpl = new FloatingChildSharesImpl(this);
    }

    /**
     * Holds only the server info and the parsed document; views, merge type, differences and locks
     * stay unset and the state stays DISCONNECTED until connect fills them in.
     */
    private Session(ServerInfo svr, XMLDocument doc, boolean isPersisted)
    {
        m_serverInfo = svr;
        m_serializedSession = doc;
        m_isPersisted = isPersisted;

        m_floatingChildSharesImpl = new FloatingChildSharesImpl(this);
    }

    /**
     * Returns this <code>Session</code>'s <code>Server</code> or null if the
     * <code>Session</code> is disconnected.
     *
     * @see #getServerInfo
     */
    public Server getServer()
    {
        return m_server;
    }

    /**
     * Returns this <code>Session</code>'s <code>ServerInfo</code> regardless
     * of the connectivity of this <code>Session</code>.
     * <br>
     * If the <code>Server</code> passed to <code>connect</code> does not
     * match the <code>Session</code>'s repository, the
     * <code>connect</code> call will throw an exception.
     *
     * @see #getServer
     */
    public ServerInfo getServerInfo()
    {
        return m_serverInfo;
    }

    /**
     * Gets the current state of this <code>Session</code>.
     *
     * @see SessionState
     */
    public SessionState getSessionState()
    {
        return m_sessionState;
    }

    /**
     * Indicates whether this <code>Session</code>'s object model is out-of-sync
     * with the persisted <code>Session</code> file.
     * <br>
     * Calling <code>saveTo</code> will bring the saved state in sync with
     * this <code>Session</code>.
     */
    public boolean isDirty()
    {
        return m_isDirty;
    }

    /**
     * Lets package code mark the session as changed since the last save or compare.
     */
    void setDirty()
    {
        m_isDirty = true;
    }

    /**
     * Retrieves the <code>Object</code> set by a consumer of the SDK.
     *
     * @see #setApplicationObject
     * @see java.io.Serializable
     */
    public Object getApplicationObject()
    {
        return m_applicationObject;
    }

    /**
     * Sets an <code>Object</code> to be used by the consumer of this SDK. If
     * the object is <code>Serializable</code>, it will be saved along with
     * the <code>Session</code> when the <code>Session</code> persists itself.
     * However, note that if it is <i>not</i> <code>Serializable</code>, it can
     * only be set during the life of the the <code>Session</code>'s presence
     * in memory.
     *
     * @see #getApplicationObject
     * @see java.io.Serializable
     */
    public void setApplicationObject(Object obj)
    {
        m_applicationObject = obj;
        m_isDirty = true;
    }

    /**
     * Gets a name for this <code>Session</code>, derived from the merge type,
     * the scope, the view names and the current time.
     */
    public String getName()
    {
        // Picks one of eight message formats, by merge type and by whether the scope names exactly
        // one label or item. Replacing ':' and '/' with '-' keeps the time free of colons and path
        // separators. If the merge type matches none of the four branches, the name stays null.
        String name = null;
        String scopedName = getScopedName();
        String timestamp = DateTime.now().toString().replace(':', '-').replace('/', '-');

        if (scopedName.length() != 0)
        {
            if (m_mergeType.equals(MergeType.PROMOTE))
            {
                name = Res.formatKey(ResIDs.SESSION_NAME_TYPE_PROMOTE_FMT,
                                new String[]{scopedName, getSourceView().getName(), timestamp});
            }
            else if (m_mergeType.equals(MergeType.REBASE))
            {
                name = Res.formatKey(ResIDs.SESSION_NAME_TYPE_REBASE_FMT,
                                new String[]{scopedName, getTargetView().getName(), timestamp});
            }
            else if (m_mergeType.equals(MergeType.REPLICATE))
            {
                name = Res.formatKey(ResIDs.SESSION_NAME_TYPE_REPLICATE_FMT,
                                new String[]{scopedName, getSourceView().getName(), getTargetView().getName(), timestamp});
            }
            else if (m_mergeType.equals(MergeType.COMPARE))
            {
                name = Res.formatKey(ResIDs.SESSION_NAME_TYPE_COMPARE_FMT,
                                new String[]{scopedName, getSourceView().getName(), getTargetView().getName(), timestamp});
            }
        }
        else if (m_mergeType.equals(MergeType.PROMOTE))
        {
            name = Res.formatKey(ResIDs.SESSION_NAME_PROMOTE_FMT,
                (Object[])new String[]{getSourceView().getName(), timestamp});
        }
        else if (m_mergeType.equals(MergeType.REBASE))
        {
            name = Res.formatKey(ResIDs.SESSION_NAME_REBASE_FMT,
                (Object[])new String[]{getTargetView().getName(), timestamp});
        }
        else if (m_mergeType.equals(MergeType.REPLICATE))
        {
            name = Res.formatKey(ResIDs.SESSION_NAME_REPLICATE_FMT,
                (Object[])new String[]{getSourceView().getName(), getTargetView().getName(), timestamp});
        }
        else if (m_mergeType.equals(MergeType.COMPARE))
        {
            name = Res.formatKey(ResIDs.SESSION_NAME_COMPARE_FMT,
                (Object[])new String[]{getSourceView().getName(), getTargetView().getName(), timestamp});
        }

        return name;
    }

    /**
     * Non-empty only when the scope reports exactly one object in scope and it is a Label or an
     * Item; in that case its display name is returned with double quotes turned into single
     * quotes.
     */
    private String getScopedName()
    {
        String result = EMPTY;
        Object[] items = null;

        if (m_scope != null)
        {
            items = (Object[])m_scope.getTypesInScope(this);

            if (items.length == 1)
            {
                for (int i = 0; i < items.length; i++)
                {
                    if (items[i] instanceof Label)
                    {
                        result = ((Label)items[i]).getDisplayName();
                    }
                    else if (items[i] instanceof Item)
                    {
                        result = ((Item)items[i]).getDisplayName();
                    }
                }
            }
        }

        return result.replace('"', '\'');
    }

    /**
     * Retrieves the <code>MergeType</code> of this <code>Session</code>.
     *
     * @see MergeType
     */
    public MergeType getMergeType()
    {
        return m_mergeType;
    }

    /**
     * The process item queries below answer fixed values: no default item, none required or
     * missing, and every item valid; setDefaultProcessItem and validateProcessItem have no effect
     * on the session.
     */
    public Item getDefaultProcessItem()
    {
        return null;
    }

    public void setDefaultProcessItem(Item task)
    {
    }

    public boolean isProcessItemRequired()
    {
        return false;
    }

    public boolean isProcessItemMissing()
    {
        return false;
    }

    public boolean isValidProcessItem(Item task)
    {
        return true;
    }

    public void validateProcessItem(Item task)
    {
    }

    /**
     * Null before commit; set by attachLinksToProcessTask during a successful commit, or by
     * connect from a saved session.
     */
    public Item getProcessTask()
    {
        return m_processItem;
    }

    /**
     * Shared setup for both public constructors, the private compare session and connect.
     * Validation runs before any field is assigned, so rejected views leave the session unchanged.
     * Both views are populated, the server comes from the source view, and null options become
     * defaults.
     */
    private void init(MergeType mergeType, View sourceView, View targetView, Options options)
    {
        validateSessionViews(mergeType, sourceView, targetView);

        m_repository = new Repository(this);
        m_mergeType = mergeType;
        m_source = sourceView;
        m_source.populate();
        m_target = targetView;
        m_target.populate();
        m_server = m_source.getServer();
        m_options = (options == null) ? new Options() : options;
        m_serverInfo = sourceView.getServer().getServerInfo();
        m_sessionState = SessionState.CONNECTED;
    }

    /**
     * Each call builds a new File under the session root; with no root directory yet, the null
     * parent gives a path relative to the working directory.
     */
    File getPreviewRoot()
    {
        return new File(m_sessionRootDir, previewRoot);
    }

    File getStatusManager()
    {
        return new File(m_sessionRootDir, statusMgr);
    }

    File getVault()
    {
        return new File(m_sessionRootDir, vault);
    }

    /**
     * Names the directory after the merge type and the current ISO time, with 'T' turned into '_'
     * and ':' into '-'. The fraction after the last '.' is cut off, so the name ends at whole
     * seconds. The root directory and its preview, vault and status subdirectories are then
     * created. An I/O failure becomes an unchecked RuntimeException carrying only the message.
     */
    private void createSession(String suffix)
    {
        try
        {
            String timeStamp = DateTime.now().toISO8601String().replace('T', '_').replace(':', '-');
            timeStamp = timeStamp.substring(0, timeStamp.lastIndexOf('.'));
            File rootDir = ConfigFilesBase.getViewCompareMergeRootDir();
            m_sessionRootDirName = m_mergeType.getName() + '_' + timeStamp;

            if (suffix != null)
                m_sessionRootDirName += suffix;

            m_sessionRootDir = new File(rootDir, m_sessionRootDirName);
            m_sessionRootDir.mkdirs();
            m_previewRoot = getPreviewRoot();
            m_previewRoot.mkdirs();
            m_repositoryFile = getVault();
            m_repositoryFile.mkdirs();
            m_statusMgr = getStatusManager();
            m_statusMgr.mkdirs();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Rules enforced: all three arguments are present; the two views have different IDs unless
     * this is a compare; neither view is a merge preview; a rebase target's parent is the source;
     * a promote source's parent is the target; a non-compare target is neither read-only nor a
     * reference view.
     */
    private void validateSessionViews(MergeType mergeType, View sourceView, View targetView)
    {
        boolean isCompare = mergeType.equals(MergeType.COMPARE);

        if (mergeType == null)
        {
            Assert.nullArgument("MergeType");
        }

        if (sourceView == null)
        {
            Assert.nullArgument("View", Res.getString(ResIDs.VIEW_SOURCE));
        }

        if (targetView == null)
        {
            Assert.nullArgument("View", Res.getString(ResIDs.VIEW_TARGET));
        }

        // Only COMPARE may use one view on both sides; for example, comparing a view with itself
        // is allowed, but replicating into it throws.
        if (!isCompare && (sourceView.getID() == targetView.getID()))
        {
            throw new IllegalArgumentException(Res.getString(
                            ResIDs.INVALID_VIEW_SAME_SOURCE_AND_TARGET));
        }

        if (sourceView instanceof MergePreview)
        {
            Object[] args = new Object[]{Res.getString(ResIDs.VIEW_SOURCE)};
            String message = Res.formatKey(ResIDs.INVALID_VIEW_IS_PREVIEW_FMT, args);

            throw new IllegalArgumentException(message);
        }

        if (targetView instanceof MergePreview)
        {
            Object[] args = new Object[]{Res.getString(ResIDs.VIEW_TARGET)};
            String message = Res.formatKey(ResIDs.INVALID_VIEW_IS_PREVIEW_FMT, args);

            throw new IllegalArgumentException(message);
        }

        // Rebase and promote work along the parent-child relation of two views, in opposite
        // directions: rebase needs the target to be the child of the source, promote needs the
        // source to be the child of the target.
        if (mergeType.equals(MergeType.REBASE))
        {
            if ((targetView.getParentView() == null) ||
                            !targetView.getParentView().equals(sourceView))
            {
                throw new IllegalArgumentException(Res.getString(
                                ResIDs.INVALID_VIEW_REBASE));
            }
        }
        else if (mergeType.equals(MergeType.PROMOTE))
        {
            if ((sourceView.getParentView() == null) ||
                            !sourceView.getParentView().equals(targetView))
            {
                throw new IllegalArgumentException(Res.getString(
                                ResIDs.INVALID_VIEW_PROMOTE));
            }
        }

        if (!isCompare && (targetView.isReadOnly() || targetView.isReference()))
        {
            throw new IllegalArgumentException(Res.getString(
                            ResIDs.INVALID_VIEW_TARGET_READONLY));
        }
    }

    /**
     * Gets a path to the directory where this <code>Session</code>
     * stores <code>Session</code> data.
     */
    public String getRootDirectory()
    {
        // Empty when no directory was created, for example on a session rebuilt by restoreFrom
        // before connect.
        return (m_sessionRootDir == null)
                        ? EMPTY
                        : m_sessionRootDir.getAbsolutePath();
    }

    /**
     * Gets the <code>View</code> that was used to initialize this
     * <code>Session</code> on the left-hand side.
     */
    public View getSourceView()
    {
        return m_source;
    }

    /**
     * Picks the later of the two views' creation times for the recycle bin of one side, or null
     * when this side's view is the newer one. Example: the source was created at time 10 and the
     * target at time 20; isSource true returns 20, while isSource false returns null because 10 is
     * not after 20.
     */
    DateTime getBeginTimeForRecycleBin(boolean isSource)
    {
        if (isSource)
        {
            DateTime sourceTime1 = getSourceView().getCreatedTime();
            DateTime sourceTime2 = getTargetView().getCreatedTime();

            if (sourceTime2.isAfter(sourceTime1))
                return sourceTime2;
        }
        else
        {
            DateTime targetTime1 = getTargetView().getCreatedTime();
            DateTime targetTime2 = getSourceView().getCreatedTime();

            if (targetTime2.isAfter(targetTime1))
                return targetTime2;
        }

        return null;
    }

    /**
     * Gets the source <code>View</code> used to compare with the target.
     *
     * @exception IllegalStateException Thrown if this <code>Session</code>
     * is disconnected
     */
    public View getSourceViewForCompare()
    {
        // Built once and cached. A tip source that is not both a read-only view and a reference
        // view is pinned to the session timestamp, so compare reads one fixed snapshot even while
        // others check in. When the server supports deleted items, the view is wrapped in a
        // recycle bin that also returns active items and deleted folders and items.
        if (m_sessionState.equals(SessionState.DISCONNECTED))
            throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

        if (m_sourceViewForCompare == null)
        {
            View view = m_source;

            if (!m_sessionState.equals(SessionState.COMMITTED) && view.getConfiguration().isTip()
                            && !(m_source.isReadOnly() && m_source.isReference()))
            {
                view = new View(view, ViewConfiguration.createFromTime(getSessionTimestamp()));
            }

            if (view.getServer().getSupportedFeatures().hasDeletedItems())
            {
                RecycleBin finder = view.getRecycleBin();

                finder.setIncludeActiveItems(true);
                finder.setIncludeDeletedFolders(true);
                finder.setIncludeDeletedItems(true);
                finder.setDeletedAsOf(getBeginTimeForRecycleBin(true));
                m_sourceViewForCompare = finder;
            }
            else
            {
                m_sourceViewForCompare = view;
            }

            // The scope was resolved against the previous compare view, so it must be refreshed on
            // the next initScope.
            m_bScopeInitialized = false;
        }

        // Populated on every call, not only when built, so a cached view that had its items
        // discarded is filled again before use.
        m_sourceViewForCompare.populate();

        return m_sourceViewForCompare;
    }

    /**
     * Gets the target <code>View</code> used to compare with the source.
     *
     * @exception IllegalStateException Thrown if this <code>Session</code>
     * is disconnected
     */
    public View getTargetViewForCompare()
    {
        if (m_sessionState.equals(SessionState.DISCONNECTED))
            throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

        // Pinned the same way as the source, but a recycle bin is used only after commit or when
        // both sides are the same view; otherwise the target compares only its active items.
        if (m_targetViewForCompare == null)
        {
            View view = m_target;

            if (!m_sessionState.equals(SessionState.COMMITTED) && view.getConfiguration().isTip()
                            && !(m_target.isReadOnly() && m_target.isReference()))
            {
                view = new View(view, ViewConfiguration.createFromTime(getSessionTimestamp()));
            }

            m_targetViewForCompare = view;

            if (getServer().getSupportedFeatures().hasDeletedItems() &&
                            (m_sessionState.equals(SessionState.COMMITTED) ||
                                 m_source.equals(m_target)))
            {
                RecycleBin finder = view.getRecycleBin();

                finder.setIncludeActiveItems(true);
                finder.setIncludeDeletedFolders(true);
                finder.setIncludeDeletedItems(true);
                finder.setDeletedAsOf(getBeginTimeForRecycleBin(false));
                m_targetViewForCompare = finder;
            }
        }

        m_targetViewForCompare.populate();

        return m_targetViewForCompare;
    }

    /**
     * Returns the <code>Session</code>'s timestamp used for SourceItem/TargetItem matching.
     * @return the <code>Session</code>'s timestamp
     */
    DateTime getSessionTimestamp()
    {
        // Taken from the server clock when the server supports it. Otherwise it is the snapshot
        // time of a fresh refresh of the target root, retried once. As a last resort it is the
        // local clock less 30 seconds, never earlier than the view's creation. Example: a view
        // created 10 s ago gives now minus 30 s, which is too early, so the midpoint, 5 s ago, is
        // used. Once set, the value is kept for the life of the session.
        if (m_timestamp == null)
        {
            Server s = getServer();

            if (s.getSupportedFeatures().hasCurrentTime())
            {
                m_timestamp = s.getCurrentTime();
            }
            else
            {
                Folder root = getTargetView().getRootFolder();

                // Discarding before refreshing makes the snapshot time read next belong to this
                // refresh.
                root.discard();
                root.refresh();
                DateTime ts = getRefreshTimestamp(root);

                // Retry once if the refresh left no snapshot time.
                if (ts == null)
                {
                    root.refresh();
                    ts = getRefreshTimestamp(root);
                }

                if (ts == null)
                {
                    // Fall back to the local clock, kept no earlier than the view's creation time.
                    DateTime now = DateTime.now();
                    ts = now.subtract(TimeSpan.fromSeconds(30.0));

                    DateTime dtCreated = root.getView().getCreatedTime();
                    if (ts.compareTo(dtCreated) < 0)
                        ts = DateTime.fromOATime((now.toOATime() + dtCreated.toOATime()) / 2.0);
                    if (ts.compareTo(dtCreated) < 0)
                        ts = dtCreated;
                }

                m_timestamp = ts;
            }
        }

        return m_timestamp;
    }

    /**
     * Returns null instead of the VALUE_NOT_SET marker, so callers can test whether the refresh
     * recorded a time.
     */
    private DateTime getRefreshTimestamp(Item folder)
    {
        DateTime timestamp = _PrivateMethods_.getCachedObject(folder).getSnapshotTime();

        if (!timestamp.equals(DateTimeProperty.VALUE_NOT_SET))
        {
            return timestamp;
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the <code>View</code> to which the <code>Session</code> will
     * merge to the right-hand side.
     */
    public View getTargetView()
    {
        return m_target;
    }

    /**
     * Removes this <code>Session</code>'s data from the file system.
     */
    public void remove()
    {
        // Deletes the whole directory tree returned by getRootDirectory.
        File root = new File(getRootDirectory());

        removeSession(root);
    }

    /**
     * Removes the <code>Session</code> directory designated by the provided
     * <code>Session</code> file.
     *
     * @param sessionFile <code>File</code> type specifying the file to read
     *
     * @exception SDKRuntimeException Thrown if the XML could not be read from
     * the file for some reason
     */
    public static void remove(File sessionFile)
    {
        // Reads only the root element's root directory attribute and deletes that tree; XML and
        // I/O failures become SDKRuntimeException keeping the cause.
        try
        {
            FileInputStream fis = new FileInputStream(sessionFile);
            XMLDocument doc = XMLDocument.build(new GZIPInputStream(
                            new BufferedInputStream(fis)), false);
            XMLElement session = doc.getRootElement();
            File root = new File(session.getAttributeValue(rootDirectory));

            removeSession(root);
            fis.close();
        }
        catch (XMLException e)
        {
            throw new SDKRuntimeException(e.getMessage(), e);
        }
        catch (IOException e)
        {
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Depth-first delete: files first, then each subdirectory recursively, then the directory
     * itself. A missing directory is a no-op, a null listing is skipped, and the results of the
     * delete calls are not checked.
     */
    private static void removeSession(File rootDir)
    {
        if (!rootDir.exists())
            return;

        File[] dir = rootDir.listFiles();

        if (dir != null)
        {
            for (int i = 0; i < dir.length; i++)
            {
                if (!dir[i].isDirectory())
                {
                    dir[i].delete();
                }
                else
                {
                    removeSession(dir[i]);
                }
            }
        }

        rootDir.delete();
    }

    /**
     * Indicates whether this <code>Session</code> holds lock acquisitions on
     * the source or target side.
     *
     * @see #removeLocks
     */
    public boolean hasLocks()
    {
        return !m_sourceLocks.isEmpty() || !m_targetLocks.isEmpty();
    }

    /**
     * Gets the number of locks held for <code>Items</code> in this
     * <code>Session</code>. Locks are acquired as part of the merge process.
     */
    public int getLockCount()
    {
        return m_sourceLocks.size() + m_targetLocks.size();
    }

    /**
     * Releases all acquired locks on the current <code>Session</code>'s
     * <code>Item</code>s.
     *
     * @see #hasLocks
     */
    public void removeLocks()
    {
        // First releases per difference, which maps pinned items to their tip peers and updates
        // the preview; then sweeps whatever is still left in the two tables.
        if (!hasLocks())
        {
            return;
        }

        for (int i = 0; i < m_diffs.size(); i++)
        {
            ItemDifference difference = (ItemDifference)m_diffs.elementAt(i);

            unlock(difference);
        }

        unlock(m_sourceLocks);
        unlock(m_targetLocks);
    }

    /**
     * A server error while unlocking is swallowed, and the item still leaves the table. The
     * preview peer of a folder is found directly; for any other item it is looked up in the
     * preview peer of its parent folder. Deleted items are only dropped from the table.
     */
    private void unlock(Hashtable locks)
    {
        // Unlock every remaining item and mirror the lock state into the preview.
        for (Enumeration e = locks.keys(); e.hasMoreElements();)
        {
            Item it = (Item)e.nextElement();

            if (!it.isDeleted())
            {
                try
                {
                    it.unlock();

                    Item myLocked = null;

                    if (it instanceof Folder)
                    {
                        myLocked = ((MergePreview)m_mergePreview).findPeerVCMFolder((Folder)it);
                    }
                    else
                    {
                        VCMFolder des = ((MergePreview)m_mergePreview).findPeerVCMFolder(it.getParentFolder());

                        if (des != null)
                        {
                            myLocked = des.find(it);
                        }
                    }

                    if (myLocked != null)
                        ((MergePreview)m_mergePreview).copyLockProperties(it, myLocked);
                }
                catch (ServerException err)
                {
                }
            }

            locks.remove(it);
        }
    }

    /**
     * @sdk.exclude
     */
    void setLock(Item item, int type)
    {
        // Type 0 clears the entry and any other value records it. An item whose view equals the
        // source tip view goes to the source table; every other item goes to the target table.
        if (type == 0) // clear it
        {
            if (item.getView().equals(getSourceTipConfig()))
            {
                m_sourceLocks.remove(item);
            }
            else
            {
                m_targetLocks.remove(item);
            }
        }
        else
        {
            if (item.getView().equals(getSourceTipConfig()))
            {
                m_sourceLocks.put(item, isTrue);
            }
            else
            {
                m_targetLocks.put(item, isTrue);
            }
        }
    }

    /**
     * Executes the compare phase of the merge process for the current
     * <code>Session</code>. A <code>DifferenceIterator</code> can be
     * retrieved through <code>getDifferences</code> to iterate through the
     * differences identified between the source and target
     * <code>View</code>s.
     * <p><i>A <code>compare</code> call can take an extended amount of time
     * and should be run in a thread separate from the UI event processing
     * thread.</i>
     */
    public void compare()
    {
        // Compare is refused on disconnected or closed sessions but may run again on a compared
        // one, replacing the earlier differences and lookup tables.
        if (m_sessionState.equals(SessionState.DISCONNECTED))
            throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

        if (m_sessionState.equals(SessionState.CLOSED))
            throw new IllegalStateException(Res.getString(ResIDs.ERROR_SESSION_CLOSED));

        try
        {
            m_isRunning = true;
            m_progress = new Progress();
            // The scope is refreshed before comparing because the comparer asks it which items are
            // included.
            initScope();
            runCompare();
            MergePreview preview = (MergePreview)getMergePreview();
            preview.getRootFolder();
            preview.setUpMergedItems(false);
            m_sessionState = SessionState.COMPARED;
            // Drops cached item data of both compare views once the preview holds what it needs.
            discardViewData(true);
        }
        finally
        {
            // After a cancel, locks taken during compare are released and the partial differences
            // and progress are dropped; m_isCanceled itself is reset by cancel once m_isRunning
            // turns false.
            if (this.m_isCanceled)
            {
                removeLocks();
                m_diffs = new Vector();
                m_progress = new Progress();
            }

            m_isRunning = false;
            m_isDirty = false;
        }
    }

    /**
     * Queries whether the current <code>Session</code> can be committed: it
     * must not be read-only, the merge preview must have no conflicts, no
     * difference may have the <code>MergeAction.FAIL</code> action, at least
     * one difference must have an action other than
     * <code>MergeAction.IGNORE</code>, and the <code>Session</code> must be
     * compared.
     */
    public boolean canCommit()
    {
        // Can't commit when in read-only mode.
        if (isReadOnly())
            return false;
        // If the merge preview has conflicts, we can't commit.
        if (((MergePreview)getMergePreview()).hasConflicts())
            return false;

        // Check to see if any differences exist.
        DifferenceIterator differences = getDifferences();
        // Example: actions IGNORE, OVERWRITE, IGNORE set this to false because of the OVERWRITE,
        // so the answer then depends only on the state; actions IGNORE and FAIL return false as
        // soon as FAIL is reached.
        boolean noDifferences = true;

        while (differences.hasMoreDifferences())
        {
            ItemDifference difference = differences.nextDifference();

            if (difference.getAction().equals(MergeAction.FAIL))
            {
                return false;
            }

            if (!difference.getAction().equals(MergeAction.IGNORE))
            {
                noDifferences = false;
            }
        }

        if (noDifferences)
        {
            return false;
        }

        return m_sessionState.equals(SessionState.COMPARED);
    }

    /**
     * Runs the commit phase of the merge process for the current
     * <code>Session</code>, applying each difference's action to the target
     * and releasing acquired locks afterwards. Status of the
     * <code>commit</code> process is available through the
     * <code>Progress</code> object returned from <code>getProgress</code>.
     *
     * @see #getProgress
     */
    public void commit()
    {
        // Each check throws IllegalStateException with its own message; canCommit runs last and
        // covers the remaining rules, such as all differences being IGNORE.
        if (m_sessionState.equals(SessionState.COMMITTED))
        {
            String message = Res.getString(ResIDs.ERROR_SESSION_COMMITTED);
            throw new IllegalStateException(message);
        }

        if (!m_sessionState.equals(SessionState.COMPARED))
        {
            String message = Res.getString(ResIDs.MUST_COMPARE_PRIOR_TO_COMMIT);
            throw new IllegalStateException(message);
        }

        if (((MergePreview)getMergePreview()).hasConflicts())
        {
            String message = Res.getString(ResIDs.MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT);
            throw new IllegalStateException(message);
        }

        if (isReadOnly())
            throw new IllegalStateException(Res.getString(ResIDs.CANNOT_COMMIT_READONLY_SESSION));

        if (!canCommit())
            throw new IllegalStateException(Res.getString(ResIDs.CANNOT_COMMIT_SESSION));

        // A fresh Progress per commit; doCommit adds one unit of work per difference.
        m_progress = new Progress();

        // Groups differences by item type for reorderDifferences, and backs up each difference's
        // merge data so a rolled-back transaction can restore it.
        Hashtable itemSummaries = new Hashtable();
        DifferenceIterator differences = getDifferences();

        while (differences.hasMoreDifferences())
        {
            ItemDifference difference = differences.nextDifference();

            difference.backupMergeData();

            if (!itemSummaries.containsKey(difference.getType()))
                itemSummaries.put(difference.getType(), new Hashtable());

            ((Hashtable)itemSummaries.get(difference.getType())).put(difference, isTrue);
        }

        // When the server supports preloaded content check-in, the merged file items of all file
        // check-in differences are checked in together in one batch before any difference is
        // applied.
        VcmHelper helper = new VcmHelper();
        Server s = m_target.getServer();
        SupportedFeatures features = s.getSupportedFeatures();
        if (helper.hasPreloadedContentCheckIn(features))
        {
            ItemList ilIn = new ItemList();

            for (int i = 0; i < m_diffs.size(); i++)
            {
                ItemDifference diff = (ItemDifference)m_diffs.elementAt(i);

                if (diff.isFileCheckin())
                {
                    ilIn.addItem(diff.getMergedItem());
                }
            }

            helper.checkinContents(m_target.createCheckinManager(), ilIn);
        }

        // preCommit resolves targets and loads properties in the compare order, before m_diffs is
        // cleared and rebuilt from the per-type summaries.
        preCommit();
        // Clear differences and re-populate them in the correct order.
        m_diffs.clear();
        // Clearing first empties the old vector too, for any iterator still walking it.
        m_diffs = ItemComparer.reorderDifferences(itemSummaries, this);

        // In a transaction the outcome is all or nothing: a cancel or an exception leaves
        // committed false, so the finally block rolls back and restores every difference's
        // backed-up merge data.
        if (helper.isCommitTransacted(features, getOptions()))
        {
            boolean committed = false;

            _PrivateMethods_.beginTransaction(s);

            try
            {
                doCommit();

                // Backups are destroyed only after the server transaction succeeded.
                if (!m_isCanceled)
                {
                    _PrivateMethods_.commitTransaction(s);
                    committed = true;

                    differences = getDifferences();

                    while (differences.hasMoreDifferences())
                    {
                        ItemDifference difference = differences.nextDifference();

                        difference.destroyBackup();
                    }
                }
            }
            finally
            {
                if (!committed)
                {
                    _PrivateMethods_.rollbackTransaction(s);
                    differences = getDifferences();

                    while (differences.hasMoreDifferences())
                    {
                        ItemDifference difference = differences.nextDifference();
                        difference.restoreMergeData();
                    }
                }
            }
        }
        else
        {
            // Without a transaction, work already applied stays applied. done is true only if
            // doCommit returns without a cancel; an exception or a cancel marks the session
            // partially committed. Backups are destroyed unless the commit was canceled.
            boolean done = false;
            try
            {
                doCommit();
                done = !m_isCanceled;
            }
            finally
            {
                m_isPartiallyCommitted = !done;
                if (!m_isCanceled)
                {
                    differences = getDifferences();

                    while (differences.hasMoreDifferences())
                    {
                        ItemDifference difference = differences.nextDifference();
                        difference.destroyBackup();
                    }
                }

                // Runs even when doCommit throws, so labels are removed when no difference reached
                // the target.
                removeLabelsIfNecessary();
            }
        }

        // Reached only when no exception escaped, including after a cancel.
        postCommit();
    }

    /**
     * Indicates whether the commit process is transacted on this <code>Session</code>,
     * based on the capabilities of the <code>Server</code> and the <code>Session</code> options.
     */
    /**
     * Whether the last commit ran outside a transaction and stopped (failed or was canceled)
     * before all differences were committed.
     */
    public boolean isPartiallyCommitted()
    {
        return m_isPartiallyCommitted;
    }

    /**
     * Resolves the comparison saved in a file against a view: the items of the view whose
     * revision matches the target item of a difference that is not ignored. Items of the view
     * at another revision are looked up in their history; items not found are left out.
     */
    public static Item[] resolve(View view, File inFile) throws IOException
    {
        // The saved file is restored with bInitializeSessionState false, then bound to the view's
        // server, and each non-ignored difference's target item is looked up in the given view by
        // item ID. Example: a target at revision 5 while the view holds revision 7 makes the
        // view's history be searched for revision 5; if none matches, the item is left out.
        if (view == null || inFile == null)
            Assert.nullArgument((view == null ? "View" : "java.io.File"));
        // Restoring with false marks the session as not persisted, which the next line corrects
        // from the saved directory name.
        Session tmpSession = restoreFrom(inFile, false);
        // A data directory that still exists belongs to a saved session, so close keeps it.
        tmpSession.m_isPersisted = new File(ConfigFilesBase.getViewCompareMergeRootDir(),
            tmpSession.m_serializedSession.getRootElement().getAttributeValue(sessionRootDirName)).exists();
        Vector outVec = new Vector();
        try
        {
            tmpSession.connect(view.getServer());
            DifferenceIterator diffs = tmpSession.getDifferences();
            while (diffs.hasMoreDifferences())
            {
                ItemDifference diff = diffs.nextDifference();
                Item target = diff.getTargetItem();
                // Differences with no target side or with IGNORE have nothing to resolve in the
                // view.
                if (target == null || MergeAction.IGNORE.equals(diff.getAction()))
                    continue;
                Item current = view.findItem(diff.getType(), target.getItemID());
                if (current == null)
                    continue;
                if (current.getRevisionNumber() != target.getRevisionNumber())
                {
                    Item[] history = view.getHistoryForItemID(target.getItemID(), diff.getType());
                    current = null;
                    for (int j = 0; history != null && j < history.length; j++)
                        if (history[j].getRevisionNumber() == target.getRevisionNumber())
                            current = history[j];
                }
                if (current != null)
                    outVec.add(current);
            }
        }
        finally
        {
            tmpSession.close();
        }
        return (Item[])outVec.toArray(new Item[0]);
    }

    /**
     * Uses the same helper test as commit, from the server's supported features and this session's
     * options.
     */
    public boolean isCommitTransacted()
    {
        VcmHelper helper = new VcmHelper();

        return helper.isCommitTransacted(getServer().getSupportedFeatures(), getOptions());
    }

    /**
     * After locks are released, committed differences that had no target item, such as additions,
     * get their new target found in the target view. An ambiguous match leaves the target null.
     * The process task is updated only when the commit reached COMMITTED.
     */
    private void postCommit()
    {
        removeLocks();
        m_isDirty = false;

        for (int i = 0; i < m_diffs.size(); i++)
        {
            ItemComparer comparer = new ItemComparer(this);
            ItemDifference diff = (ItemDifference)m_diffs.elementAt(i);

            if ((diff.getTargetItem() == null) && !diff.getAction().equals(MergeAction.IGNORE) && diff.isCommitted())
            {
                try
                {
                    Item it = comparer.find(getTargetView(), diff.getSourceItem());

                    diff.setTargetItem(it);
                }
                catch (AmbiguousMatchException err)
                {
                }
            }
        }

        if (m_sessionState.equals(SessionState.COMMITTED))
            updateProcessTask();
    }

    /**
     * Labels are kept if any single difference was committed; otherwise all four are removed from
     * the server and their fields cleared.
     */
    private void removeLabelsIfNecessary()
    {
        boolean rJunk = false;
        DifferenceIterator differences = getDifferences();

        while (!rJunk && differences.hasMoreDifferences())
        {
            ItemDifference difference = differences.nextDifference();

            if (difference.isCommitted())
            {
                rJunk = true;
            }
        }

        if (rJunk == false)
        {
            if (m_postCommitRevisionLabel != null)
            {
                m_postCommitRevisionLabel.remove();
            }

            if (m_preCommitRevisionLabel != null)
            {
                m_preCommitRevisionLabel.remove();
            }

            if (m_postCommitViewLabel != null)
            {
                m_postCommitViewLabel.remove();
            }

            if (m_preCommitViewLabel != null)
            {
                m_preCommitViewLabel.remove();
            }

            m_postCommitRevisionLabel = null;
            m_preCommitRevisionLabel = null;
            m_postCommitViewLabel = null;
            m_preCommitViewLabel = null;
        }
    }

    /**
     * The preCommit processing updates the ItemDifference source and target
     * items to their current values and prepares the data needed for commit.
     */
    private void preCommit()
    {
        // Works only on a compared session, so a second commit attempt after COMMITTED does
        // nothing here.
        if (!m_sessionState.equals(SessionState.COMPARED))
            return;

        // The matched-folders table is static and shared by all sessions, so it is emptied before
        // this commit starts matching.
        MergeAction.matchedFoldersInTarget.clear();

        // Loads commit-time properties in batches first, so the per-difference loop below reads
        // cached values.
        populateDifferencesForCommit();

        for (int i = 0; (i < m_diffs.size()) && !m_isCanceled; i++)
        {
            ItemDifference diff = (ItemDifference)m_diffs.elementAt(i);

            // Each acted-on difference is moved onto the target view's current items; resolving
            // the target item also copies the source's cached object and snapshot time onto it.
            if (!diff.getAction().equals(MergeAction.IGNORE))
            {
                Item item = diff.getSourceItem();
                if (item != null)
                {
                    _PrivateMethods_.markClean(item);
                }

                diff.setTargetItem(resolveToCurrentTarget(diff.getTargetItem(), true));
                diff.setTargetFolder((Folder)resolveToCurrentTarget(diff.getTargetFolder()));
            }
        }

        // Ancestor folders of merged and overwritten targets get WorkingFolder and Name loaded for
        // check-in.
        populateFoldersForCheckin();

        // Discards only the target's cached items so that data is re-read at commit; the source
        // cache stays.
        discardViewData(false);

        // The account is cached once per session and used for default label names and label
        // descriptions.
        if (m_myUserAccount == null)
        {
            m_myUserAccount = m_server.getMyUserAccount();
        }

        Type t = m_server.typeForName("Label");
        t.propertyForName("Name");

        // Ensures properties for every item type before any action runs.
        Type[] types = getServer().getTypes();

        for (int i = 0; i < types.length; i++)
        {
            if (types[i].isItemType())
            {
                _PrivateMethods_.ensureProperties(types[i]);
            }
        }

        // For each process item in scope, the item named by its first reference is recorded when
        // that project, view and item exist, are not deleted, and are not read-only; any failing
        // step skips that process item, as does a server error.
        if (m_scope != null)
        {
            Item[] pis = m_scope.getProcessItemsInScope();

            for (int i = 0; i < pis.length; i++)
            {
                Item pi = pis[i];

                try
                {
                    ItemReference origin = pi.getReferences()[0];
                    Project p = _PrivateMethods_.find(pi.getServer(), origin.getProjectID());

                    if ((p == null) || p.isDeleted())
                    {
                        continue;
                    }

                    // Remember the root share if it is read-write.
                    View v = _PrivateMethods_.find(p, origin.getViewID());

                    if ((v == null) || v.isDeleted() || v.isReadOnly())
                    {
                        continue;
                    }

                    Item sourceItem = v.findItem(pi.getType(), origin.getItemID());

                    if ((sourceItem == null) || sourceItem.isDeleted() || sourceItem.isReadOnly())
                    {
                        continue;
                    }

                    m_piRootShares.put(pi, sourceItem);
                }
                catch (ServerException e)
                {
                }
            }
        }
    }

    /**
     * Discards cached items of every server type under the target compare root; the source side is
     * discarded too only when immediate is true.
     */
    private void discardViewData(boolean immediate)
    {
        Type[] types = getServer().getTypes();
        View source = getSourceViewForCompare();
        View target = getTargetViewForCompare();

        for (int i = 0; i < types.length; i++)
        {
            if (immediate)
            {
                source.getRootFolder().discardItems(types[i], -1);
            }

            target.getRootFolder().discardItems(types[i], -1);
        }
    }

    /**
     * Sorts differences into buckets by action, then loads each bucket with its own property set.
     * Merges and overwrites also load every ancestor folder of the target. Reverse shares get
     * DotNotation, plus mergeable properties only when the source view is label based. Folder
     * shares get Name only. DELETE, IGNORE and FAIL differences load nothing here.
     */
    private void populateDifferencesForCommit()
    {
        Vector idFields = new Vector();

        idFields.add("ID");
        idFields.add("RevisionNumber");
        idFields.add("ModifiedTime");

        // idFields holds ID, RevisionNumber and ModifiedTime; base adds Comment and RootObjectID,
        // DOT adds DotNotation, and nameOnly adds Name.
        Vector base = new Vector(idFields);

        base.add("Comment");
        base.add("RootObjectID");

        Vector DOT = new Vector(idFields);
        DOT.add("DotNotation");

        Vector nameOnly = new Vector(idFields);
        nameOnly.add("Name");

        Vector mergeItemList = new Vector();
        DifferenceIterator differences = getDifferences();
        Vector overwrites = new Vector();
        Vector reverse = new Vector();
        Vector shares = new Vector();
        Vector others = new Vector();

        while (differences.hasMoreDifferences() && !m_isCanceled)
        {
            ItemDifference difference = differences.nextDifference();

            // The branches are tested in order, so MARK_RESOLVED wins first, then merge or
            // overwrite, then reverse share, then folder share; a SHARE on a non-folder falls
            // through to the last bucket.
            if (difference.getAction().equals(MergeAction.MARK_RESOLVED))
            {
                overwrites.add(difference.getSourceItem());
                overwrites.add(difference.getTargetItem());
            }
            else if (difference.getAction().includes(MergeAction.MERGE) || difference.getAction().equals(MergeAction.OVERWRITE))
            {
                mergeItemList.add(difference.getSourceItem()); /* We merge from source */
                mergeItemList.add(difference.getTargetItem()); /* into a target */

                // Requires a target item for merges and overwrites, since the walk starts at its
                // parent folder.
                Folder f = difference.getTargetItem().getParentFolder();

                while (f != null)
                {
                    mergeItemList.add(f); /* and we need these parents */
                    f = f.getParentFolder();
                }
            }
            else if (difference.getAction().includes(MergeAction.REVERSE_SHARE))
            {
                reverse.add(difference.getSourceItem());
                reverse.add(difference.getTargetItem());
            }
            else if (difference.getAction().includes(MergeAction.SHARE) && difference.getType().getName().equals("Folder"))
            {
                shares.add(difference.getSourceItem());
                shares.add(difference.getTargetItem());
            }
            else if (!difference.getAction().equals(MergeAction.IGNORE) && !difference.getAction().equals(MergeAction.FAIL) && !difference.getAction().equals(MergeAction.DELETE))
            {
                others.add(difference.getSourceItem());
                others.add(difference.getTargetItem());
            }
        }

        // Only merges and overwrites get File storage properties, because retainName is true only
        // for them.
        Item[] merged = ItemComparer.toArray(mergeItemList);
        populateArray(merged, base, true, true, false);
        merged = ItemComparer.toArray(overwrites);
        populateArray(merged, base, true, false, false);
        merged = ItemComparer.toArray(reverse);
        boolean retainEnums = getSourceView().getConfiguration().isLabelBased();
        populateArray(merged, DOT, retainEnums, false, true);
        merged = ItemComparer.toArray(shares);
        populateArray(merged, nameOnly, false, false, false);
        merged = ItemComparer.toArray(others);
        populateArray(merged, idFields, false, false, false);
    }

    /**
     * Walks from each merge or overwrite target's parent up to the root, then loads WorkingFolder
     * and Name for all of those folders in one call.
     */
    private void populateFoldersForCheckin()
    {
        ItemList il = new ItemList();
        DifferenceIterator differences = getDifferences();

        while (differences.hasMoreDifferences() && !m_isCanceled)
        {
            ItemDifference difference = differences.nextDifference();

            if (difference.getAction().includes(MergeAction.MERGE) || difference.getAction().equals(MergeAction.OVERWRITE))
            {
                Folder f = difference.getTargetItem().getParentFolder();

                while (f != null)
                {
                    il.addItem(f); /* and we need these parents */
                    f = f.getParentFolder();
                }
            }
        }

        String[] props = new String[] {"WorkingFolder", "Name"};

        il.populateNow(props);
    }

    /**
     * Groups the non-null items by Type and loads one list per type. Each list loads the given
     * names plus one hierarchy property: PathRevision for branchable types, or else the first of
     * StTaskParentID, ParentTopicID or ParentRequirementID the type has. The three flags add
     * mergeable properties and extra File properties.
     */
    private void populateArray(Item[] ia, Vector propNames, boolean retainEnums, boolean retainName, boolean withNames)
    {
        Hashtable typeTable = new Hashtable();

        for (int i = 0; i < ia.length; i++)
        {
            Item item = ia[i];

            if (item != null)
            {
                if (!typeTable.containsKey(item.getType()))
                {
                    typeTable.put(item.getType(), new ItemList());
                }

                ((ItemList)typeTable.get(item.getType())).addItem(item);
            }
        }

        for (Enumeration e = typeTable.keys(); e.hasMoreElements();)
        {
            Vector props = new Vector(propNames);
            Type type = (Type)e.nextElement();

            if (type.isBranchable())
            {
                props.add("PathRevision");
            }
            else if (type.hasPropertyForName("StTaskParentID"))
            {
                props.add("StTaskParentID");
            }
            else if (type.hasPropertyForName("ParentTopicID"))
            {
                props.add("ParentTopicID");
            }
            else if (type.hasPropertyForName("ParentRequirementID"))
            {
                props.add("ParentRequirementID");
            }

            // retainEnums adds every user-modifiable or attachment property, plus MD5 and FileSize
            // for files or WorkingFolder for folders.
            if (retainEnums)
            {
                Property[] ps = type.getProperties();

                for (int i = 0; i < ps.length; i++)
                {
                    if (isMergable(ps[i]))
                    {
                        props.add(ps[i].getName());
                    }
                }

                if (type.getName().equals("File"))
                {
                    props.add("MD5");
                    props.add("FileSize");
                }
                else if (type.getName().equals("Folder"))
                {
                    props.add("WorkingFolder");
                }
            }

            if (withNames && type.getName().equals("File"))
            {
                props.add("Name");
                props.add("Charset");
                props.add("Executable");
            }

            if (retainName && type.getName().equals("File"))
            {
                props.add("Compression");
                props.add("HiveID");
                props.add("Charset");
                props.add("Modified");
            }

            ItemList il = (ItemList)typeTable.get(type);

            // Discarding first makes populateNow fetch fresh values instead of reusing cached
            // ones.
            il.discard();

            String[] atr = new String[props.size()];

            for (int i = 0; i < atr.length; i++)
            {
                atr[i] = (String)props.get(i);
            }

            il.populateNow(type.propertiesForNames(atr));
        }
    }

    /**
     * Releases each side of the difference that is in its lock table. If the server cannot lock
     * read-only items and the item is not at tip, the tip peer with the same item ID is unlocked
     * instead, and its lock properties are copied onto the difference's item in the preview.
     * Server errors are swallowed and the entry is still dropped.
     */
    void unlock(ItemDifference diff)
    {
        SupportedFeatures features = getServer().getSupportedFeatures();
        boolean readOnly = features.canLockReadOnlyItems();
        Item source = diff.getSourceItem();

        if ((source != null) && m_sourceLocks.containsKey(source))
        {
            source = readOnly || source.getView().getConfiguration().isTip()
                            ? source
                            : getSourceTipConfig().findItem(source.getType(), source.getItemID());

            if ((source != null) && !source.isDeleted())
            {
                try
                {
                    source.unlock();

                    if (source != diff.getSourceItem())
                    {
                        ((MergePreview)getMergePreview()).copyLockProperties(source, diff.getSourceItem());
                    }
                }
                catch (ServerException e)
                {
                }
            }

            m_sourceLocks.remove(diff.getSourceItem());
        }

        Item target = diff.getTargetItem();

        if ((target != null) && m_targetLocks.containsKey(target))
        {
            target = readOnly || target.getView().getConfiguration().isTip()
                            ? target
                            : getTargetTipConfig().findItem(target.getType(), target.getItemID());

            if ((target != null) && !target.isDeleted())
            {
                try
                {
                    target.unlock();

                    if (target != diff.getTargetItem())
                    {
                        ((MergePreview)getMergePreview()).copyLockProperties(target, diff.getTargetItem());
                    }
                }
                catch (ServerException e)
                {
                }
            }

            m_targetLocks.remove(diff.getTargetItem());
        }

        // For floating child shares the two sides share lock state, so lock properties are copied
        // from the parent side to the child side.
        MatchState matchState = diff.getDifferenceType().getMatchState();

        if (Boolean.TRUE.equals(matchState.getTargetChildShareOfSource())
                    && Boolean.TRUE.equals(matchState.getTargetIsFloating()))
        {
            ((MergePreview)getMergePreview()).copyLockProperties(diff.getSourceItem(), diff.getTargetItem());
        }

        if (Boolean.TRUE.equals(matchState.getSourceChildShareOfTarget())
                    && Boolean.TRUE.equals(matchState.getSourceIsFloating()))
        {
            ((MergePreview)getMergePreview()).copyLockProperties(diff.getTargetItem(), diff.getSourceItem());
        }
    }

    /**
     * Everything runs only in COMPARED state. Labels are created in a fixed order: pre view, post
     * view, pre revision, post revision. A label failure aborts before any difference is applied.
     * The differences are then applied in order, one progress unit each, and a process task is
     * created and the state set to COMMITTED only if no cancel occurred.
     */
    private void doCommit()
    {
        try
        {
            m_isRunning = true;
            m_commitStarted = true;
            m_progress.incrementRemainingUnitsOfWork(m_diffs.size());

            if (m_sessionState.equals(SessionState.COMPARED))
            {
                m_preCommitViewLabel = null;

                if (isPreCommitViewLabelEnabled())
                {
                    String name = getPreCommitViewLabelName();
                    String desc = getGeneratedLabelDescription(false);

                    try
                    {
                        m_preCommitViewLabel = m_target.createViewLabel(name, desc, getSessionTimestamp(), false, false);
                    }
                    catch (ServerException e)
                    {
                        throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_LABEL_EXCEPTION_FMT, (Object[])new String[] {name, Res.getString(Res.FAILED_CREATE_VIEW_LABEL), e.getMessage()}), e);
                    }
                }

                m_postCommitViewLabel = null;

                if (isPostCommitViewLabelEnabled())
                {
                    String name = getPostCommitViewLabelName();
                    String desc = getGeneratedLabelDescription(true);

                    // The post-commit view label starts at the session timestamp, cloned from the
                    // pre-commit label when that exists; apply then moves it onto each changed
                    // target item.
                    if (m_preCommitViewLabel == null)
                    {
                        try
                        {
                            m_postCommitViewLabel = m_target.createViewLabel(name, desc, getSessionTimestamp(), false, false);
                        }
                        catch (ServerException e)
                        {
                            throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_LABEL_EXCEPTION_FMT, (Object[])new String[] {name, Res.getString(Res.FAILED_CREATE_VIEW_LABEL), e.getMessage()}), e);
                        }
                    }
                    else
                    {
                        try
                        {
                            m_postCommitViewLabel = m_target.cloneViewLabel(m_preCommitViewLabel, name, desc, false, false);
                        }
                        catch (ServerException e)
                        {
                            throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_LABEL_EXCEPTION_FMT, (Object[])new String[] {name, Res.getString(Res.FAILED_CREATE_VIEW_LABEL), e.getMessage()}), e);
                        }
                    }
                }

                m_preCommitRevisionLabel = null;

                if (isPreCommitRevisionLabelEnabled())
                {
                    String name = getPreCommitRevisionLabelName();
                    String desc = getGeneratedLabelDescription(false);

                    try
                    {
                        m_preCommitRevisionLabel = m_target.createRevisionLabel(name, desc, false);
                    }
                    catch (ServerException e)
                    {
                        throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_LABEL_EXCEPTION_FMT, (Object[])new String[] {name, Res.getString(Res.FAILED_CREATE_REVISION_LABEL), e.getMessage()}), e);
                    }
                }

                m_postCommitRevisionLabel = null;

                if (isPostCommitRevisionLabelEnabled())
                {
                    String name = getPostCommitRevisionLabelName();
                    String desc = getGeneratedLabelDescription(true);

                    try
                    {
                        m_postCommitRevisionLabel = m_target.createRevisionLabel(name, desc, false);
                    }
                    catch (ServerException e)
                    {
                        throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_LABEL_EXCEPTION_FMT, (Object[])new String[] {name, Res.getString(Res.FAILED_CREATE_REVISION_LABEL), e.getMessage()}), e);
                    }
                }

                for (int i = 0; (i < m_diffs.size()) && !m_isCanceled; i++)
                {
                    ItemDifference diff = (ItemDifference)m_diffs.elementAt(i);

                    apply(diff);

                    m_progress.setOneWorkUnitDone();
                }

                if (!m_isCanceled)
                {
                    createProcessTask();
                    m_sessionState = SessionState.COMMITTED;
                }
            }
        }
        finally
        {
            // The finally block clears the running flag and tip views and closes the finders
            // whether the commit finished, was canceled or threw.
            if (m_isCanceled)
                m_progress = new Progress();

            m_isRunning = false;
            m_sourceTip = null;
            m_targetTip = null;
            closeDeletedItemFinders();
        }
    }

    /**
     * Skipped on servers without the Task type. The task is created in the target root folder and
     * named with getName, and its body is the session summary. The usage follows the merge type,
     * and COMPARE leaves it null.
     */
    private void createProcessTask()
    {
        if (!m_server.isTypeSupported("Task"))
        {
            return;
        }

        Folder root = getTargetView().getRootFolder();
        String name = getName();
        String body = com.borland.cylavan.impl.viewcomparemerge.vcmreporting._PrivateMethods_.generateSummary(this);
        ProcessItem.Usage usage = null;

        if (getMergeType().equals(MergeType.PROMOTE))
        {
            usage = ProcessItem.Usage.PROMOTE;
        }
        else if (getMergeType().equals(MergeType.REBASE))
        {
            usage = ProcessItem.Usage.REBASE;
        }
        else if (getMergeType().equals(MergeType.REPLICATE))
        {
            usage = ProcessItem.Usage.REPLICATE;
        }

        Task t = TaskFactory.createProcessTaskInProgress(root, name, usage, body);

        attachLinksToProcessTask(t);
    }

    /**
     * Attaches three files to the process task: the saved session with embedded data, named from
     * the merge type, scope name and time with a .vcmx extension, and the difference and update
     * reports as HTML. Because saveTo with embedded data sets m_isPersisted to false, a later
     * close deletes the session directory.
     */
    private void updateProcessTask()
    {
        try
        {
            if (m_processItem != null)
            {
                File file = File.createTempFile("vcmsession", ".vcmx");

                saveTo(file, true);

                String prefix = getMergeType().getName();
                String scopedName = getScopedName();

                if (scopedName.length() != 0)
                {
                    prefix = prefix + "." + scopedName;
                }

                String stamp = DateTime.now().toString().replace(':', '-').replace('/', '-');
                prefix = prefix + "." + stamp;

                int id = m_processItem.createAttachmentFromFile(prefix + ".vcmx", file);

                m_processItem.addAttachment(file.getName(), id);
                file.delete();
                // The temporary file is created only to get a unique name and then deleted, so the
                // report generator writes to a path that does not exist yet.
                file = File.createTempFile("vcmsession", ".html");
                file.delete();
                generateDifferenceReport(file);

                String report = prefix + "." + Res.getString(ResIDs.DIFFERENCE_REPORT);
                id = m_processItem.createAttachmentFromFile(report + ".html", file);
                m_processItem.addAttachment(file.getName(), id);

                file.delete();
                file = File.createTempFile("vcmsession", ".html");
                file.delete();
                generateUpdateReport(file);
                report = prefix + "." + Res.getString(ResIDs.UPDATE_REPORT);
                id = m_processItem.createAttachmentFromFile(report + ".html", file);
                m_processItem.addAttachment(file.getName(), id);
                file.delete();
                m_processItem.update();
            }
        }
        catch (IOException e)
        {
            throw new SDKRuntimeException(e.getMessage());
        }
    }

    /**
     * With verbose process links, files and folders are linked unless their action is IGNORE,
     * DELETE, MARK_RESOLVED or FAIL. Otherwise only files that are file check-ins are linked.
     * Example: a folder with OVERWRITE is linked only in verbose mode.
     */
    private boolean isLinkTarget(ItemDifference diff)
    {
        String name = diff.getMergeData().getType().getName();

        if (diff.getSession().getOptions().getVerboseProcessLinks())
        {
            if (!name.equals("File") && !name.equals("Folder"))
                return false;

            MergeAction action = diff.getAction();

            if (action.equals(MergeAction.IGNORE) || action.equals(MergeAction.DELETE) || action.equals(MergeAction.MARK_RESOLVED) || action.equals(MergeAction.FAIL))
                return false;
        }
        else
        {
            if (!name.equals("File"))
                return false;

            if (!diff.isFileCheckin())
                return false;
        }

        return true;
    }

    /**
     * A first pass raises an internal error for any link-target difference that has no target
     * item. Each process item in scope is then linked to the task: through its recorded root share
     * when there is one, otherwise directly. All other link-target differences are linked and
     * pinned to the task. The links are written, the task status and fields are updated, and the
     * task becomes m_processItem.
     */
    private void attachLinksToProcessTask(Task t)
    {
        DifferenceIterator differences = getDifferences();

        while (differences.hasMoreDifferences())
        {
            ItemDifference diff = differences.nextDifference();

            if (isLinkTarget(diff))
            {
                if (diff.getTargetItem() == null)
                {
                    Assert.internalError("Session.attachLinksToProcessTask(); target=null, action="
                                         + diff.getAction().getName());
                }
            }
        }

        t.update();
        t.getParentFolder().populate();

        Vector linkedDiffs = new Vector();
        LinkFactory factory = new LinkFactory();

        if (m_scope != null)
        {
            Item[] processItems = m_scope.getProcessItemsInScope();

            for (int i = 0; i < processItems.length; i++)
            {
                boolean found = false;
                Item item = processItems[i];
                Link link = null;
                // A difference found on the target side switches the linked item to that
                // difference's source item when it has one; the matched difference is remembered
                // so it is not linked a second time below.
                ItemDifference sameDiff = getDifferencesForTargetItem(item);

                if (sameDiff != null)
                {
                    item = (sameDiff.getSourceItem() != null)
                                    ? sameDiff.getSourceItem() : sameDiff.getTargetItem();
                    linkedDiffs.add(sameDiff);
                }
                else
                {
                    sameDiff = getDifferencesForSourceItem(item);

                    if (sameDiff != null)
                    {
                        linkedDiffs.add(sameDiff);
                    }
                }

                try
                {
                    // No recorded root share: link the item itself; a root share inside either
                    // session view goes through the factory; one in another view gets a Link
                    // written at once.
                    Item root = (Item)m_piRootShares.get(item);

                    if (root == null)
                    {
                        link = factory.createLink(item, -1, t, -1);
                    }
                    else if (root.getView().equals(m_source) || root.getView().equals(m_target))
                    {
                        link = factory.createLink(root, -1, t, -1);
                    }
                    else
                    {
                        link = new Link(root, -1, t, -1);
                        link.update();
                    }

                    found = true;
                }
                catch (ServerException err)
                {
                    // Inside a transaction the error is rethrown so the whole commit rolls back;
                    // outside one, the last entry of the item's history is linked instead.
                    if (_PrivateMethods_.isInTransaction(m_server))
                    {
                        throw err;
                    }
                }

                if (!found)
                {
                    Item[] array = item.getHistory();

                    link = factory.createLink(array[array.length - 1], -1, t, -1);
                }

                if (sameDiff != null)
                {
                    sameDiff.setProcessLink(link);
                }
            }
        }

        differences = getDifferences();

        while (differences.hasMoreDifferences())
        {
            ItemDifference diff = differences.nextDifference();

            // Differences already linked through a process item are skipped here.
            if (isLinkTarget(diff) && !linkedDiffs.contains(diff))
            {
                diff.setProcessLink(factory.linkAndPin(t, diff.getTargetItem(), diff.getDescription(), false));
            }
        }

        factory.updateAll();
        t.setStatus(3);
        t.update();
        m_processItem = t;
        m_piRootShares = new Hashtable();
    }

    /**
     * For non-IGNORE differences: the target's object ID and revision are recorded (-1 when it is
     * absent or deleted), the pre-commit revision label is attached, the action is applied once,
     * and labels and locks are then updated from the resulting target. IGNORE differences are
     * still passed to their action's apply.
     */
    private void apply(ItemDifference diff)
    {
        if (!diff.getAction().equals(MergeAction.IGNORE))
        {
            Item target = diff.getTargetItem();
            Item source = diff.getSourceItem();

            int oldID = ((target != null) && !target.isDeleted()) ? target.getObjectID() : -1;
            int revNum = ((target != null) && !target.isDeleted()) ? target.getRevisionNumber() : -1;

            if ((target != null) && !target.isDeleted() && (m_preCommitRevisionLabel != null))
            {
                m_preCommitRevisionLabel.attachToItem(target);
            }

            // Differences committed by an earlier, interrupted commit are not applied again, but
            // they still receive labels below.
            if (!diff.isCommitted())
            {
                // A target about to be deleted is detached from the post-commit view label first.
                if (m_postCommitViewLabel != null && (target != null) && !target.isDeleted() && MergeAction.DELETE.equals(diff.getAction()))
                {
                    m_postCommitViewLabel.detachItem(target);
                }

                diff.getAction().apply(diff);

                diff.commitThis();
            }

            if (m_isCanceled)
                return;

            target = diff.getTargetItem();

            if ((target != null) && !target.isDeleted())
            {
                target.populate();

                // All items can get a revision label
                if (m_postCommitRevisionLabel != null)
                {
                    m_postCommitRevisionLabel.attachToItem(target);
                }

                // Example: a target at revision 4 that the action checks in as revision 5 differs
                // from revNum, so the post-commit view label moves to revision 5; an unchanged
                // target keeps the label at its pre-commit revision.
                if ((target.getObjectID() != oldID) || (target.getRevisionNumber() != revNum))
                {
                    if (m_postCommitViewLabel != null)
                    {
                        m_postCommitViewLabel.moveItem(target);
                    }

                    // A reverse share whose source was locked leaves its lock recorded against the
                    // new target item.
                    if (diff.getAction().includes(MergeAction.REVERSE_SHARE) && m_sourceLocks.containsKey(source))
                    {
                        if (diff.getSourceItem() == null)
                            m_sourceLocks.remove(source);

                        m_targetLocks.put(target, isTrue);
                    }
                }
            }
        }
        else
        {
            diff.getAction().apply(diff);
        }
    }

    /**
     * Resolves a given item's location by referencing the target view. If
     * necessary, the target's deleted item finder is used to find the item of
     * interest.
     *
     * @return an <code>Item</code> from the target view to verify current
     * state. Will return the source item itself if it is already from the
     * target
     */
    Item resolveToCurrentTarget(Item source)
    {
        return resolveToCurrentTarget(source, false);
    }

    /**
     * Returns the input itself when it is null, deleted, or already in the target view. Otherwise
     * the target view is searched by type and item ID, then the deleted-item finder, skipped when
     * unsupported, then a disembodied item is populated. A target still not found, or any error on
     * the way, becomes an SDKRuntimeException naming the item.
     */
    private Item resolveToCurrentTarget(Item source, boolean updateTimeStamps)
    {
        Item target = source;

        if ((source != null) && !source.isDeleted() && (source.getView() != getTargetView()))
        {
            target = getTargetView().findItem(source.getType(), source.getItemID());

            try
            {
                if (target == null)
                    try
                    {
                        target = getTargetDeletedItemFinder().getItemDeletedInView(source);
                    }
                    catch (UnsupportedOperationException e)
                    {
                    }

                if (target == null)
                    getTargetView().getDisembodiedItem(source.getItemID(),
                                    source.getType()).populate();

                if (target == null)
                    throw new IllegalStateException();
            }
            catch (Exception e)
            {
                String targetNotation = source.getDisplayName();
                String full = e.getMessage();
                String itemFmt = Res.formatKey(ResIDs.CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT, new Object[] {targetNotation, full});

                throw new SDKRuntimeException(itemFmt, e);
            }

            // With updateTimeStamps, the target is marked clean and takes the source's cached
            // object and its modified time as snapshot time.
            if (updateTimeStamps)
            {
                _PrivateMethods_.markClean(target);
                _PrivateMethods_.setCachedObject(target, _PrivateMethods_.getCachedObject(source));
                _PrivateMethods_.setSnapshotTime(target, source.getModifiedTime());
            }
        }

        return target;
    }

    /**
     * The limit comes from the Label Name text property. Example: with a maximum of 64, a
     * 70-character name keeps its first 63 characters; a name of 64 or fewer is returned
     * unchanged.
     */
    private String truncateLabelName(String name)
    {
        Type lType = m_server.typeForName("Label");
        Property nameProp = lType.propertyForName("Name");
        int maxLength = ((TextProperty)nameProp).getMaxLength();

        if (name.length() > maxLength)
        {
            name = name.substring(0, maxLength - 1);
        }

        return name;
    }

    /**
     * Lines are joined with CRLF: merge type, source project and view with its configuration, and
     * target project and view. When removeHyphens is true, the commit time and user are added. The
     * result is cut to the Description property's maximum length less one when it is longer.
     */
    private String getGeneratedLabelDescription(boolean removeHyphens)
    {
        String desc = Res.formatKey(ResIDs.LABEL_DESC_TYPE, new Object[]{m_mergeType.getName()});
        desc += "\r\n" + Res.formatKey(ResIDs.LABEL_DESC_SOURCE, (Object[])new String[] {m_source.getProject().getName(), m_source.getName()});
        desc += getSourceConfigDescription();
        desc += "\r\n" + Res.formatKey(ResIDs.LABEL_DESC_TARGET, (Object[])new String[] {m_target.getProject().getName(), m_target.getName()});

        // The current time in ISO form has 'T' replaced by '@', the fraction after the last '.'
        // dropped, and 'Z' appended.
        if (removeHyphens)
        {
            String promoteTime = DateTime.now().toISO8601String().replace('T', '@');
            promoteTime = promoteTime.substring(0, promoteTime.lastIndexOf('.')) + 'Z';

            if (m_myUserAccount == null)
            {
                m_myUserAccount = m_server.getMyUserAccount();
            }

            String user = m_myUserAccount.getName();
            desc += "\r\n" + Res.formatKey(ResIDs.LABEL_DESC_COMMITTED, (Object[])new String[] {promoteTime, user});
        }

        Type lType = m_server.typeForName("Label");
        Property nameProp = lType.propertyForName("Description");
        int maxLength = ((TextProperty)nameProp).getMaxLength();

        desc = (maxLength < desc.length()) ? desc.substring(0, maxLength - 1) : desc;

        return desc;
    }

    /**
     * A label-based source names its label and a promotion-state source names its state; any other
     * source uses the session timestamp in the same '@' and 'Z' form. When no label or state
     * matches, the result is empty and no configuration text is added.
     */
    private String getSourceConfigDescription()
    {
        ViewConfiguration config = m_source.getConfiguration();
        String desc = EMPTY;

        if (config.isLabelBased())
        {
            Label[] labels = m_source.getLabels();

            for (int i = 0; i < labels.length; i++)
            {
                if (labels[i].getID() == config.getLabelID())
                {
                    desc = Res.formatKey(ResIDs.SOURCE_CONFIG_LABEL_DESC, new Object[]{labels[i].getName()});
                    break;
                }
            }
        }
        else if (config.isPromotionStateBased())
        {
            PromotionState[] promotionStates = m_source.getPromotionModel().getPromotionStates();

            for (int i = 0; i < promotionStates.length; i++)
            {
                if (promotionStates[i].getID() == config.getPromotionStateID())
                {
                    desc = Res.formatKey(ResIDs.SOURCE_CONFIG_PROMOTION_DESC, new Object[]{promotionStates[i].getName()});
                    break;
                }
            }
        }
        else
        {
            String timeStamp = m_timestamp.toISO8601String().replace('T', '@');

            timeStamp = timeStamp.substring(0, timeStamp.lastIndexOf('.')) + 'Z';
            desc = timeStamp;
        }

        return desc.equals(EMPTY) ? EMPTY : Res.formatKey(ResIDs.SOURCE_CONFIG_RESULT, new Object[]{desc});
    }

    /**
     * Retrieves the label name that will be used as the pre-commit view label
     * when this <code>Session</code> commits.
     *
     * @see #setPreCommitViewLabelName
     * @see #isPreCommitViewLabelEnabled
     * @see #setPreCommitViewLabelEnabled
     */
    public String getPreCommitViewLabelName()
    {
        // The four name getters share one rule: a non-empty custom name is returned truncated to
        // the label limit, otherwise a default is built from the given format.
        if ((m_preCommitViewLabelName != null) && (m_preCommitViewLabelName.length() != 0))
            return truncateLabelName(m_preCommitViewLabelName);
        else
            return getDefaultLabelName(ResIDs.PRE_COMMIT_VIEW_LABEL_FMT);
    }

    /**
     * Sets the name of the pre-commit view label applied to the target.
     *
     * @see #getPreCommitViewLabelName
     * @see #isPreCommitViewLabelEnabled
     * @see #setPreCommitViewLabelEnabled
     */
    public void setPreCommitViewLabelName(String name)
    {
        m_preCommitViewLabelName = name;
    }

    /**
     * Retrieves the label name that will be used as the post-commit view label
     * when this <code>Session</code> commits.
     *
     * @see #setPostCommitViewLabelName
     * @see #isPostCommitViewLabelEnabled
     * @see #setPostCommitViewLabelEnabled
     */
    public String getPostCommitViewLabelName()
    {
        if ((m_postCommitViewLabelName != null) && (m_postCommitViewLabelName.length() != 0))
            return truncateLabelName(m_postCommitViewLabelName);
        else
            return getDefaultLabelName(ResIDs.POST_COMMIT_VIEW_LABEL_FMT);
    }

    /**
     * Sets the name of the post-commit view label applied to the target.
     *
     * @see #getPostCommitViewLabelName
     * @see #isPostCommitViewLabelEnabled
     * @see #setPostCommitViewLabelEnabled
     */
    public void setPostCommitViewLabelName(String name)
    {
        m_postCommitViewLabelName = name;
    }

    /**
     * Retrieves the label name that will be used as the pre-commit revision
     * label when this <code>Session</code> commits.
     *
     * @see #setPreCommitRevisionLabelName
     * @see #isPreCommitRevisionLabelEnabled
     * @see #setPreCommitRevisionLabelEnabled
     */
    public String getPreCommitRevisionLabelName()
    {
        if ((m_preCommitRevisionLabelName != null) && (m_preCommitRevisionLabelName.length() != 0))
            return truncateLabelName(m_preCommitRevisionLabelName);
        else
            return getDefaultLabelName(ResIDs.PRE_COMMIT_REVISION_LABEL_FMT);
    }

    /**
     * Sets the name of the pre-commit revision label applied to the target.
     *
     * @see #getPreCommitRevisionLabelName
     * @see #isPreCommitRevisionLabelEnabled
     * @see #setPreCommitRevisionLabelEnabled
     */
    public void setPreCommitRevisionLabelName(String name)
    {
        m_preCommitRevisionLabelName = name;
    }

    /**
     * Retrieves the label name that will be used as the post-commit revision
     * label when this <code>Session</code> commits.
     *
     * @see #setPostCommitRevisionLabelName
     * @see #isPostCommitRevisionLabelEnabled
     * @see #setPostCommitRevisionLabelEnabled
     */
    public String getPostCommitRevisionLabelName()
    {
        if ((m_postCommitRevisionLabelName != null) && (m_postCommitRevisionLabelName.length() != 0))
            return truncateLabelName(m_postCommitRevisionLabelName);
        else
            return getDefaultLabelName(ResIDs.POST_COMMIT_REVISION_LABEL_FMT);
    }

    /**
     * Sets the name of the post-commit revision label applied to the target.
     *
     * @see #getPostCommitRevisionLabelName
     * @see #isPostCommitRevisionLabelEnabled
     * @see #setPostCommitRevisionLabelEnabled
     */
    public void setPostCommitRevisionLabelName(String name)
    {
        m_postCommitRevisionLabelName = name;
    }

    /**
     * Format arguments, in order: the session timestamp in '@' and 'Z' form, the merge type name
     * and the user name. Since the timestamp is fixed per session, repeated calls give the same
     * default name.
     */
    private String getDefaultLabelName(String labelFmt)
    {
        String promoteTime = getSessionTimestamp().toISO8601String().replace('T', '@');

        promoteTime = promoteTime.substring(0, promoteTime.lastIndexOf('.')) + 'Z';

        String type = m_mergeType.getName();

        if (m_myUserAccount == null)
        {
            m_myUserAccount = m_server.getMyUserAccount();
        }

        String user = m_myUserAccount.getName();
        String name = Res.formatKey(labelFmt, new Object[]{promoteTime, type, user});

        return truncateLabelName(name);
    }

    /**
     * Indicates whether a pre-commit view label will be created before commit
     * on the target <code>View</code>.
     *
     * @see #setPreCommitViewLabelName
     * @see #getPreCommitViewLabelName
     * @see #setPreCommitViewLabelEnabled
     */
    public boolean isPreCommitViewLabelEnabled()
    {
        return m_isPreCommitViewLabelEnabled;
    }

    /**
     * Sets whether a pre-commit view label will be created before commit on
     * the target.
     *
     * @see #setPreCommitViewLabelName
     * @see #getPreCommitViewLabelName
     * @see #isPreCommitViewLabelEnabled
     */
    public void setPreCommitViewLabelEnabled(boolean mustCreate)
    {
        m_isPreCommitViewLabelEnabled = mustCreate;
    }

    /**
     * Indicates whether a post-commit view label will be created on the
     * target View. This label is moved each time a difference changes a
     * target item.
     *
     * @see #setPostCommitViewLabelName
     * @see #getPostCommitViewLabelName
     * @see #setPostCommitViewLabelEnabled
     */
    public boolean isPostCommitViewLabelEnabled()
    {
        return m_isPostCommitViewLabelEnabled;
    }

    /**
     * Sets whether this Session will create a post-commit view label.
     *
     * @see #setPostCommitViewLabelName
     * @see #getPostCommitViewLabelName
     * @see #isPostCommitViewLabelEnabled
     */
    public void setPostCommitViewLabelEnabled(boolean mustCreate)
    {
        m_isPostCommitViewLabelEnabled = mustCreate;
    }

    /**
     * Indicates whether a pre-commit revision label will be created before
     * commit on the target <code>View</code>.
     *
     * @see #getPreCommitRevisionLabelName
     * @see #setPreCommitRevisionLabelName
     * @see #setPreCommitRevisionLabelEnabled
     */
    public boolean isPreCommitRevisionLabelEnabled()
    {
        return m_isPreCommitRevisionLabelEnabled;
    }

    /**
     * Sets whether a pre-commit revision label will be created before commit
     * on the target.
     *
     * @see #getPreCommitRevisionLabelName
     * @see #setPreCommitRevisionLabelName
     * @see #isPreCommitRevisionLabelEnabled
     */
    public void setPreCommitRevisionLabelEnabled(boolean mustCreate)
    {
        m_isPreCommitRevisionLabelEnabled = mustCreate;
    }

    /**
     * Indicates whether a post-commit revision label will be created on the
     * target View.
     *
     * @see #setPostCommitRevisionLabelName
     * @see #getPostCommitRevisionLabelName
     * @see #setPostCommitRevisionLabelEnabled
     */
    public boolean isPostCommitRevisionLabelEnabled()
    {
        return m_isPostCommitRevisionLabelEnabled;
    }

    /**
     * Sets whether a post-commit revision label will be created on the
     * target View.
     *
     * @see #getPostCommitRevisionLabelName
     * @see #setPostCommitRevisionLabelName
     * @see #isPostCommitRevisionLabelEnabled
     */
    public void setPostCommitRevisionLabelEnabled(boolean mustCreate)
    {
        m_isPostCommitRevisionLabelEnabled = mustCreate;
    }

    /**
     * Returns the pre-commit label. This will be null if the label was not
     * created.
     */
    Label getPreCommitLabel()
    {
        return m_preCommitViewLabel;
    }

    /**
     * Sets the default comment to use when checking in changes for this
     * <code>Session</code>.
     *
     * @see #getDefaultComment
     */
    public void setDefaultComment(String comment)
    {
        m_defaultComment = comment;
    }

    /**
     * Retrieves the default comment to use when checking in changes for this
     * <code>Session</code>. If none was set, a comment derived from the merge
     * type and the source view name is used.
     *
     * @see #setDefaultComment
     */
    public String getDefaultComment()
    {
        // The derived comment is stored, so later calls return the same text and saveTo writes it.
        if (m_defaultComment == null)
        {
            m_defaultComment = getOriginalDefaultComment();
        }

        return m_defaultComment;
    }

    /**
     * @sdk.exclude
     */
    String getOriginalDefaultComment()
    {
        // Built from the merge type name and the source view name.
        Object[] p = new Object[2];

        p[0] = m_mergeType.getName();
        p[1] = m_source.getName();

        return Res.formatKey(ResIDs.DEFAULT_COMMENT, p);
    }

    /**
     * Indicates whether this <code>Session</code> reveals any differences
     * between source and target <code>View</code>s.
     */
    public boolean hasDifferences()
    {
        // True on the first difference whose type reports a real difference; states other than
        // connected, compared or committed give an empty iterator and so false.
        if (m_sessionState.equals(SessionState.CONNECTED) || m_sessionState.equals(SessionState.COMPARED) || m_sessionState.equals(SessionState.COMMITTED))
        {
            DifferenceIterator differences = getDifferences();

            while (differences.hasMoreDifferences())
            {
                ItemDifference difference = differences.nextDifference();

                if (difference.getDifferenceType().isDifference())
                    return true;
            }
        }

        return false;
    }

    /**
     * Retrieves an iterator over the differences found in this
     * <code>Session</code>. The iterator is empty unless the
     * <code>Session</code> is connected, compared or committed.
     */
    public DifferenceIterator getDifferences()
    {
        if (m_sessionState.equals(SessionState.CONNECTED) || m_sessionState.equals(SessionState.COMPARED) || m_sessionState.equals(SessionState.COMMITTED))
        {
            // Enumerates the current m_diffs vector itself, not a copy, so changes made to that
            // vector during iteration show through.
            final Enumeration differenceElements = getItemDifferences().elements();

            return new DifferenceIterator()
            {
                private final Enumeration enumeration = differenceElements;

                public boolean hasMoreDifferences()
                {
                    return enumeration.hasMoreElements();
                }

                public ItemDifference nextDifference()
                {
                    return (ItemDifference)enumeration.nextElement();
                }
            };
        }
        else
        {
            // Disconnected and closed sessions yield an empty iterator instead of throwing.
            return new DifferenceIterator()
            {
                public boolean hasMoreDifferences()
                {
                    return false;
                }

                public ItemDifference nextDifference()
                {
                    return null;
                }
            };
        }
    }

    /**
     * Indicates whether the merge preview of a compared or committed
     * <code>Session</code> has unresolved conflicts.
     */
    public boolean isUnresolvedConflictDetected()
    {
        if (!m_sessionState.equals(SessionState.COMPARED) && !m_sessionState.equals(SessionState.COMMITTED))
            return false;

        return ((MergePreview)getMergePreview()).hasConflicts();
    }

    /**
     * Gets a <code>Progress</code> object, which the compare or commit methods
     * populate during actual execution.
     *
     * @see Progress
     */
    public Progress getProgress()
    {
        // Created on first call when no compare or commit has set one.
        if (m_progress == null)
        {
            m_progress = new Progress();
        }

        return m_progress;
    }

    /**
     * Saves this <code>Session</code> to a specified <code>File</code>.
     *
     * @param tempFile The metadata file
     * @param saveData true to embed the session content in the file; false to
     * save only a reference to the session's data directory
     *
     * @exception IOException Thrown if this <code>Session</code> could not
     * be saved for some reason
     */
    public void saveTo(File tempFile, boolean saveData)
        throws IOException
    {
        // Writes, in order: a root element with session attributes, the server info, the source
        // element and its configuration, the target configuration for compare sessions, the
        // process item, the application object, the options, the scope, the differences, the
        // repository and the locks. The file is a gzip stream of UTF-8 XML.
        if (m_sessionState.equals(SessionState.DISCONNECTED))
            throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

        if (m_sessionState.equals(SessionState.CLOSED))
            throw new IllegalStateException(Res.getString(ResIDs.ERROR_SESSION_CLOSED));

        // A reference-only save, without data, marks the session persisted so close keeps the
        // directory the file points to.
        m_isPersisted = !saveData;

        FileOutputStream fos = new FileOutputStream(tempFile);
        GZIPOutputStream zos = new GZIPOutputStream(fos);
        Writer out = new BufferedWriter(new OutputStreamWriter(zos, Encoding.UTF_8.getPlatformName()));
        String altered = EMPTY;

        // An alternate path is stored only when it differs from the preview's default path.
        if ((m_mergePreview != null) && (m_mergePreview.getDefaultPath() != null) && (m_mergePreview.getAlternatePath() != null) && !m_mergePreview.getDefaultPath().equals(m_mergePreview.getAlternatePath()))
        {
            altered = m_mergePreview.getAlternatePath();
        }

        String comment = (m_defaultComment == null) ? "null" : m_defaultComment;

        // The timestamp is stored as the double from toOATime, 0.0 when unset. The merge type is
        // stored as its int, and the comment and custom label names as Base64 of their bytes,
        // empty for unset names. The flags are stored as "true" or "false".
        out.write("<" + session 
                      + " " + rootDirectory + "=\"" + getRootDirectory() + "\" "
                      + mergeType + "=\"" + m_mergeType.toInt() + "\" "
                      + targetProject + "=\"" + m_target.getProject().getID() + "\" "
                      + targetView + "=\"" + m_target.getID() + "\" "
                      + timeStamp + "=\"" + Double.toString((m_timestamp != null)
                                                 ? m_timestamp.toOATime()
                                                 : 0.0) + "\" "
                      + serverGUID + "=\"" + getServer().getRepositoryID().getCanonicalFormat() + "\" "
                      + alternatePath + "=\"" + ((altered == null) ? EMPTY : altered) + "\" "
                      + sessionName + "=\"" + m_sessionRootDirName + "\" "
                      + defaultComment + "=\"" + MessageFormat.format("{0}", Base64.encode(comment.getBytes())) + "\" "
                      + preCommitViewLabelName + "=\"" + ((m_preCommitViewLabelName == null) ? EMPTY : Base64.encode(m_preCommitViewLabelName.getBytes())) + "\" "
                      + postCommitViewLabelName + "=\"" + ((m_postCommitViewLabelName == null) ? EMPTY : Base64.encode(m_postCommitViewLabelName.getBytes())) + "\" "
                      + sessionState + "=\"" + m_sessionState.getState() + "\" "
                      + isVerbosePreview + "=\"" + new Boolean(m_isVerbosePreview) + "\" "
                      + isPreCommitViewLabelEnabled + "=\"" + new Boolean(m_isPreCommitViewLabelEnabled) + "\" "
                      + isPostCommitViewLabelEnabled + "=\"" + new Boolean(m_isPostCommitViewLabelEnabled) + "\" "
                      + preCommitRevisionLabelName + "=\"" + ((m_preCommitRevisionLabelName == null) ? EMPTY : Base64.encode(m_preCommitRevisionLabelName.getBytes())) + "\" "
                      + postCommitRevisionLabelName + "=\"" + ((m_postCommitRevisionLabelName == null) ? EMPTY : Base64.encode(m_postCommitRevisionLabelName.getBytes())) + "\" "
                      + isPreCommitRevisionLabelEnabled + "=\"" + new Boolean(m_isPreCommitRevisionLabelEnabled) + "\" "
                      + isPostCommitRevisionLabelEnabled + "=\"" + new Boolean(m_isPostCommitRevisionLabelEnabled) + "\" "
                      + isSessionContentEmbedded + "=\"" + new Boolean(saveData) + "\" "
                      + sessionRootDirName + "=\"" + m_sessionRootDirName + "\" "
                      + sessionRevisionNumber + "=\"" + m_sessionRevisionNumber + "\"" + ">");

        _PrivateMethods_.saveTo(getServer().getServerInfo(), out);

        MessageFormat fmt = new MessageFormat("<" + source + " " 
                                                  + project + "=\"{0}\" " 
                                                  + view + "=\"{1}\" >");

        out.write(fmt.format(new String[]
                             {
                                 Integer.toString(m_source.getProject().getID()),
                                 Integer.toString(m_source.getID())
                             }));

        _PrivateMethods_.saveTo(m_source.getConfiguration(), out);
        out.write("</" + source + ">");

        // Compare sessions with a non-tip target also store the target's configuration, which
        // connect uses to rebuild the same target view.
        if (m_mergeType.equals(MergeType.COMPARE) && !m_target.getConfiguration().isTip())
        {
            fmt = new MessageFormat("<" + targetView + ">");
            fmt.format(new String[]
                       {
                           Integer.toString(m_target.getProject().getID()),
                           Integer.toString(m_target.getID())
                       });
            out.write("<" + targetView + ">");
            _PrivateMethods_.saveTo(m_target.getConfiguration(), out);
            out.write("</" + targetView + ">");
        }

        // Writes nothing when no process item exists.
        saveTo(m_processItem, out);

        // Only a Serializable application object is written, as Base64 of its Java serialized
        // bytes.
        if ((m_applicationObject != null) && (m_applicationObject instanceof Serializable))
        {
            ByteArrayOutputStream writeByte = new ByteArrayOutputStream();
            ObjectOutputStream writeObject = new ObjectOutputStream(writeByte);

            writeObject.writeObject(m_applicationObject);
            writeObject.close();

            fmt = new MessageFormat("<" + applicationObject + " " + data + "=\"{0}\" />");
            out.write(fmt.format(new String[] {Base64.encode(writeByte.toByteArray())}));
        }

        m_options.saveTo(out);

        if (m_scope != null)
        {
            ScopeHelper.save(m_scope, out);
        }

        // With the deleted flag, every item the differences refer to gets ID and RevisionNumber
        // loaded in one batch before the differences are written.
        populateItemDifferences(true, true, true);
        DifferenceIterator Differences = getDifferences();

        while (Differences.hasMoreDifferences())
        {
            Differences.nextDifference().saveTo(out);
        }

        // Content is embedded only when saveData is true and the session is not committed.
        m_repository.saveTo(out, saveData && !m_sessionState.equals(SessionState.COMMITTED));

        out.write("<" + sessionLocks + ">");

        // Each lock is written with the item ID in c and a type in i: mapped through lookupType
        // for the source and as the type name for the target; connect reads each side back in the
        // same way.
        String lockSave = "<" + sessionLock + " c=\"{0}\" i=\"{1}\" />";

        m_sourceLocks.keys();

        out.write("<" + sourceLocks + ">");

        for (Enumeration e = m_sourceLocks.keys(); e.hasMoreElements();)
        {
            Item it = (Item)e.nextElement();

            out.write(MessageFormat.format(lockSave,
                                           new Object[]
                                           {
                                               Integer.toString(it.getID()),
                                               MergeData.lookupType.get(it.getType().getName())
                                           }));
        }

        out.write("</" + sourceLocks + ">");

        out.write("<" + targetLocks + ">");

        for (Enumeration e = m_targetLocks.keys(); e.hasMoreElements();)
        {
            Item it = (Item)e.nextElement();

            out.write(MessageFormat.format(lockSave,
                                           new String[]
                                           {
                                               Integer.toString(it.getID()),
                                               it.getType().getName()
                                           }));
        }

        out.write("</" + targetLocks + ">");
        out.write("</" + sessionLocks + ">");
        out.write("</" + session + ">");
        out.flush();
        // finish writes the gzip trailer before the file stream is closed.
        zos.finish();
        m_isDirty = false;
        fos.close();
    }

    /**
     * Restores a <code>Session</code> from a given <code>Session</code> file.
     * <i>A restored <code>Session</code> is disconnected until
     * <code>connect</code> is called.</i>
     *
     * @see #restoreFrom(File, boolean)
     * @see #connect
     *
     * @param sessionFile A <code>File</code> specifying the file to restore
     * from
     *
     * @throws IOException Thrown when an underlying I/O <code>Exception</code>
     * occurs
     */
    public static Session restoreFrom(File sessionFile)
        throws IOException
    {
        // The one-argument form treats the restored session as persisted, so close keeps its data
        // directory.
        return restoreFrom(sessionFile, true);
    }

    /**
     * Restores a <code>Session</code> from a given <code>Session</code> file.
     * <i>A restored <code>Session</code> is disconnected until
     * <code>connect</code> is called.</i>
     *
     * @param sessionFile a <code>File</code> specifying the file to restore
     * from
     * @param bInitializeSessionState true if the restored <code>Session</code>
     * is treated as persisted, so that its data directory is kept when it is
     * closed
     *
     * @throws IOException Thrown when an underlying I/O <code>Exception</code>
     * occurs
     */
    public static Session restoreFrom(File sessionFile, boolean bInitializeSessionState)
        throws IOException
    {
        // Parses the gzip XML and rejects files from a newer session revision. A reference-only
        // file is rejected when its data directory is gone. Then the server info is read. The
        // returned session is DISCONNECTED and holds the document for connect.
        FileInputStream fis = new FileInputStream(sessionFile);
        ServerInfo svr = new ServerInfo();
        XMLDocument doc = null;

        try
        {
            GZIPInputStream zip = new GZIPInputStream(new BufferedInputStream(fis));

            doc = XMLDocument.build(zip, false);
            zip.close();

            XMLElement session = doc.getRootElement();
            String revisionString = session.getAttributeValue(sessionRevisionNumber);

            // A missing revision attribute is accepted. Example: a file at revision 2 read with a
            // current revision of 1 throws IllegalStateException.
            if ((revisionString != null) && (new Integer(revisionString).intValue() > m_sessionRevisionNumber))
            {
                throw new IllegalStateException(Res.getString(Res.ERROR_SESSION_STATE));
            }

            boolean bSaveData = new Boolean(session.getAttributeValue(isSessionContentEmbedded))
                                                .booleanValue();
            String sourceRoot = session.getAttributeValue(rootDirectory);

            // A missing or unparsable embedded flag reads as false, so such a file is treated as a
            // reference and needs its data directory.
            if (!bSaveData && !new File(sourceRoot).exists()) // Just a reference to some Session data
            {
                Object[] objs = new Object[2];

                objs[0] = sessionFile.getPath();
                objs[1] = sourceRoot;

                String error = Res.formatKey(ResIDs.ERROR_RESTORE_REFERENCE_SESSION_FMT, objs);

                throw new SDKRuntimeException(error);
            }

            XMLElement serverElem = session.getChild("ServerInfo");

            _PrivateMethods_.restoreFrom(svr, serverElem);
        }
        catch (XMLException e)
        {
            throw new SDKRuntimeException(e.getMessage(), e);
        }

        fis.close();

        return new Session(svr, doc, bInitializeSessionState);
    }

    /**
     * Connects a restored <code>Session</code> to a given <code>Server</code>.
     * The <code>Server</code> must match the repository the
     * <code>Session</code> was saved from, and must be able to resolve the
     * necessary <code>View</code>s and <code>Items</code>.
     *
     * @param s Server to connect to
     *
     * @throws SDKRuntimeException Thrown when the <code>Server</code> does not
     * match, the <code>Session</code> is already connected, or the data cannot
     * be restored
     */
    public void connect(Server s)
    {
        // Works only on a restored session that has not been connected; otherwise it throws an
        // already-connected error. The server must carry the saved repository ID. Saved project
        // and view IDs are resolved, init reruns validation, the data directory is reused when it
        // still exists, and differences, preview state and locks are rebuilt. The saved state is
        // applied last.
        if (s == null)
        {
            Assert.nullArgument("Server");
        }

        if ((m_serializedSession != null) && m_sessionState.equals(SessionState.DISCONNECTED))
        {
            XMLElement session = m_serializedSession.getRootElement();
            String serverID = session.getAttributeValue(serverGUID);

            // Cannot restore a Session to another Server.
            if (!s.getRepositoryID().getCanonicalFormat().equals(serverID))
            {
                throw new SDKRuntimeException(Res.getString(ResIDs.INVALID_SERVER_FOR_SESSION));
            }

            // The saved timestamp is restored so pinned compare views match the saved compare; 0.0
            // leaves it null, to be computed again on demand.
            m_server = s;
            MergeType type = MergeType.fromInt((new Integer(session.getAttributeValue(mergeType)).intValue()));
            double oaTimeStamp = Double.parseDouble(session.getAttributeValue(timeStamp));
            m_timestamp = (oaTimeStamp != 0.0) ? DateTime.fromOATime(oaTimeStamp) : null;

            // The source element holds the source project and view IDs under the project and view
            // tags, and its ViewConfiguration child holds the configuration type and value.
            XMLElement sourceElement = session.getChild(source);
            int project = (new Integer(sourceElement.getAttributeValue("C"))).intValue();
            Project p = find(m_server, project);
            XMLElement viewConfig = sourceElement.getChild("ViewConfiguration");
            View from = find(p, (new Integer(sourceElement.getAttributeValue("D"))).intValue(), Res.getString(ResIDs.VIEW_SOURCE));
            ViewConfiguration c = _PrivateMethods_.newViewConfiguration(m_server, new Integer(viewConfig.getAttributeValue("type")), Double.parseDouble(viewConfig.getAttributeValue("value")));
            View to = null;

            // The target project is looked up separately only when its ID differs from the source
            // project's.
            if (project != (new Integer(session.getAttributeValue(targetProject))).intValue())
            {
                Project toProj = find(m_server, (new Integer(session.getAttributeValue(targetProject))).intValue());

                to = find(toProj, (new Integer(session.getAttributeValue(targetView))).intValue(), Res.getString(ResIDs.VIEW_TARGET));
            }
            else
            {
                to = find(p, (new Integer(session.getAttributeValue(targetView))).intValue(), Res.getString(ResIDs.VIEW_TARGET));
            }

            // Each consumed element is removed from the document as it is read, so the element
            // lists read later contain only what has not yet been handled.
            session.removeChild(sourceElement);

            // Rebuilds a compare target pinned to its saved configuration; without a saved element
            // the live target view is used.
            if (type.equals(MergeType.COMPARE) && (to != null))
            {
                XMLElement toElem = session.getChild(targetView);

                if (toElem != null)
                {
                    XMLElement toConfigElem = toElem.getChild("ViewConfiguration");

                    if (toConfigElem != null)
                    {
                        ViewConfiguration config = _PrivateMethods_.newViewConfiguration(m_server, new Integer(toConfigElem.getAttributeValue("type")), Double.parseDouble(toConfigElem.getAttributeValue("value")));

                        to = new View(to, config);
                    }

                    session.removeChild(toElem);
                }
            }

            XMLElement optionsElem = session.getChild("o");
            Options options = Options.restoreFrom(optionsElem);

            session.removeChild(optionsElem);

            // The literal "null" written by saveTo turns back into an unset comment.
            String comment = new String(Base64.decode(session.getAttributeValue(defaultComment)));

            comment = comment.equals("null") ? null : comment;

            // Empty decoded label names are mapped to null below, which makes the getters fall
            // back to default names.
            String preCommitName = new String(Base64.decode(session.getAttributeValue(preCommitViewLabelName)));
            String postCommitName = new String(Base64.decode(session.getAttributeValue(postCommitViewLabelName)));
            String preRevisionLabelName = new String(Base64.decode(session.getAttributeValue(preCommitRevisionLabelName)));
            String postRevisionLabelName = new String(Base64.decode(session.getAttributeValue(postCommitRevisionLabelName)));
            String root = session.getAttributeValue(sessionRootDirName);

            // The source is rebuilt with its saved configuration; init reruns validation, so views
            // that no longer satisfy the merge-type rules throw here.
            init(type, new View(from, c), to, options);

            File newDir = null;
            SessionState state;

            try
            {
                newDir = new File(ConfigFilesBase.getViewCompareMergeRootDir(), root);

                // A missing directory gets a new, freshly named one; an existing one is adopted by
                // name with its three subdirectory paths.
                if (!newDir.exists())
                {
                    createSession(null);
                }
                else
                {
                    // Make sure this Session maps back to a persistent location
                    m_sessionRootDirName = root;
                    m_sessionRootDir = newDir;
                    m_previewRoot = this.getPreviewRoot();
                    m_repositoryFile = this.getVault();
                    m_statusMgr = this.getStatusManager();
                }

                m_defaultComment = comment;
                m_preCommitViewLabelName = (preCommitName.length() > 0) ? preCommitName : null;
                m_postCommitViewLabelName = (postCommitName.length() > 0) ? postCommitName : null;
                m_preCommitRevisionLabelName = (preRevisionLabelName.length() > 0)
                                ? preRevisionLabelName : null;
                m_postCommitRevisionLabelName = (postRevisionLabelName.length() > 0)
                                ? postRevisionLabelName : null;

                // Continue re-saturating the Session.
                m_processItem = this.restoreFrom(session);

                // The application object is deserialized from its Base64 bytes; an unknown class
                // becomes an SDKRuntimeException.
                XMLElement applicationObjElem = session.getChild(applicationObject);

                if (applicationObjElem != null)
                {
                    byte[] objectBytes = Base64
                                    .decode(applicationObjElem.getAttributeValue(data));
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(objectBytes);
                    ObjectInputStream writeObject = new ObjectInputStream(inputStream);

                    try
                    {
                        m_applicationObject = writeObject.readObject();
                    }
                    catch (ClassNotFoundException e)
                    {
                        throw new SDKRuntimeException(e.getMessage(), e);
                    }

                    session.removeChild(applicationObjElem);
                }

                state = new SessionState(Integer.parseInt(session
                                .getAttributeValue(sessionState)));

                // Non-compare sessions take the saved state before the repository and differences
                // are restored; compare sessions stay CONNECTED from init until the end of
                // connect.
                if (!type.equals(MergeType.COMPARE))
                {
                    m_sessionState = state;
                }

                XMLElement repositoryElement = session
                                .getChild("h");
                // The repository is restored from the element tagged "h".
                m_repository = Repository.restoreFrom(this, repositoryElement);

                session.removeChild(repositoryElement);

                XMLElement scopeElement = session.getChild("Scope");

                // The scope is restored and refreshed against the just-built views.
                m_scope = ScopeHelper.restore(this, scopeElement);

                if (m_scope != null)
                {
                    m_scope.refresh(this);
                }

                session.removeChild(scopeElement);
            }
            catch (IOException e)
            {
                throw new SDKRuntimeException(e.getMessage(), e);
            }

            // Two passes over the saved differences: the first gathers every referenced item into
            // a Reducer so all of them are populated by type in one batch, and the second builds
            // the ItemDifference objects from the already loaded items.
            XMLElement itemDiffElems[] = session.getChildren("l");
            Reducer byType = new Reducer();

            for (int i = 0; i < itemDiffElems.length; i++)
            {
                // Collect the items referenced by the saved differences so
                // they can be populated in one pass before the differences
                // themselves are restored.
                Vector itemDiff = ItemDifference.restoreFrom(itemDiffElems[i], this);
                Enumeration e = itemDiff.elements();

                while (e.hasMoreElements())
                {
                    byType.set(e.nextElement());
                }
            }

            // Loads every property of each type, after discarding any cached values.
            populateArray(byType.reduce(), false);

            for (int i = 0; i < itemDiffElems.length; i++)
            {
                ItemDifference difference = ItemDifference.restoreFrom(this, itemDiffElems[i]);

                m_diffs.addElement(difference);
                session.removeChild(itemDiffElems[i]);
                itemDiffElems[i] = null;
            }

            itemDiffElems = null;
            // Set Session-level data
            m_isVerbosePreview = new Boolean(session.getAttributeValue(isVerbosePreview))
                            .booleanValue();
            m_isPreCommitViewLabelEnabled = new Boolean(
                            session.getAttributeValue(isPreCommitViewLabelEnabled)).booleanValue();
            m_isPostCommitViewLabelEnabled = new Boolean(
                            session.getAttributeValue(isPostCommitViewLabelEnabled)).booleanValue();
            m_isPreCommitRevisionLabelEnabled = new Boolean(
                            session.getAttributeValue(isPreCommitRevisionLabelEnabled))
                            .booleanValue();
            m_isPostCommitRevisionLabelEnabled = new Boolean(
                            session.getAttributeValue(isPostCommitRevisionLabelEnabled))
                            .booleanValue();

            // Compared and committed sessions rebuild their merge preview: the alternate path,
            // then the scope, then the merged items in restore mode, then the saved preview
            // properties.
            if (state.equals(SessionState.COMPARED) || state.equals(SessionState.COMMITTED))
            {
                View mergeView = getMergePreview();
                String pathString = session.getAttributeValue(alternatePath);

                if (!pathString.equals(EMPTY))
                {
                    mergeView.setAlternatePath(pathString);
                }

                initScope();
                ((MergePreview)getMergePreview()).setUpMergedItems(true);
                ((MergePreview)getMergePreview()).restoreProperties();
            }

            // Source locks resolve their type through lookupType and target locks by type name;
            // locked items no longer found in their view are dropped.
            XMLElement sessionLocksElement = session.getChild(sessionLocks);
            XMLElement sourceLocksElement = sessionLocksElement.getChild(sourceLocks);
            XMLElement[] sourceLockElements = sourceLocksElement.getChildren();

            for (int i = 0; i < sourceLockElements.length; i++)
            {
                XMLElement lock = sourceLockElements[i];
                String typeID = lock.getAttributeValue("i");
                Type t = getServer().typeForName((String)MergeData.lookupType.get(typeID));
                int ID = Integer.parseInt(lock.getAttributeValue("c"));
                Item it = getSourceView().findItem(t, ID);

                if (it != null)
                {
                    m_sourceLocks.put(it, isTrue);
                }

                sourceLocksElement.removeChild(lock);
                sourceLockElements[i] = null;
            }

            sourceLockElements = null;

            XMLElement targetLocksElement = sessionLocksElement.getChild(targetLocks);
            XMLElement[] targetLockElements = targetLocksElement.getChildren();

            for (int i = 0; i < targetLockElements.length; i++)
            {
                XMLElement lock = targetLockElements[i];
                String typeID = lock.getAttributeValue("i");
                Type t = getServer().typeForName(typeID);
                int ID = Integer.parseInt(lock.getAttributeValue("c"));
                Item it = getTargetView().findItem(t, ID);

                if (it != null)
                {
                    m_targetLocks.put(it, isTrue);
                }

                targetLocksElement.removeChild(lock);
                targetLockElements[i] = null;
            }

            targetLockElements = null;
            // Clearing the document ends isBeingRestored; the cached view data is dropped before
            // the saved state is applied.
            m_serializedSession = null;
            m_isDirty = false;
            discardViewData(true);
            m_sessionState = state;
        }
        else
        {
            throw new SDKRuntimeException(Res.getString(ResIDs.SESSION_ALREADY_CONNECTED));
        }
    }

    /**
     * True from restoreFrom until connect finishes.
     */
    boolean isBeingRestored()
    {
        return (m_serializedSession != null); // only true until connect completes
    }

    /**
     * Both find helpers turn a missing project or view into an SDKRuntimeException instead of
     * returning null.
     */
    private static Project find(Server s, int id)
    {
        Project p = _PrivateMethods_.find(s, id);

        if (p == null)
        {
            String error = Res.getString(ResIDs.INVALID_PROJECT);

            throw new SDKRuntimeException(error);
        }

        return p;
    }

    private static View find(Project p, int id, String viewDescription)
    {
        View v = _PrivateMethods_.find(p, id);

        if (v == null)
        {
            Object[] objs = new Object[1];

            objs[0] = viewDescription;

            String error = Res.formatKey(ResIDs.INVALID_VIEW_FMT, objs);

            throw new SDKRuntimeException(error);
        }

        return v;
    }

    /**
     * Sets the <code>Options</code> object that controls the attributes for
     * this <code>Session</code>.
     *
     * @see #getOptions
     */
    public void setOptions(Options options)
    {
        m_options = options;
        m_isDirty = true;
    }

    /**
     * Gets the <code>Options</code> object that controls the attributes for
     * this <code>Session</code>.
     *
     * @see #setOptions
     */
    public Options getOptions()
    {
        return m_options;
    }

    /**
     * Cancels a running compare or commit and waits until it has stopped.
     * This method must be called from a thread other than the one running
     * the compare or commit.
     */
    public void cancel()
    {
        // Returns at once when nothing runs or a cancel is already pending. Otherwise it sets the
        // flag and polls every second until the running work clears m_isRunning, then resets the
        // flag so the next compare or commit starts uncanceled. Interruptions are ignored.
        if (!m_isRunning || m_isCanceled)
        {
            return;
        }

        m_isCanceled = true;

        while (m_isRunning)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
            }
        }

        m_isCanceled = false;
    }

    /**
     * Sets whether the preview is verbose.
     *
     * @see #isVerbosePreview
     */
    public void setVerbosePreview(boolean verbose)
    {
        m_isVerbosePreview = verbose;
        m_isDirty = true;
    }

    /**
     * Indicates whether the preview is verbose.
     *
     * @see #setVerbosePreview
     */
    public boolean isVerbosePreview()
    {
        return m_isVerbosePreview;
    }

    /**
     * Gets a <code>View</code> object that represents the merged preview
     * results based on <code>ItemDifference</code>s that were found.
     */
    public View getMergePreview()
    {
        // Built lazily on the target compare view with that view's configuration; a session with
        // no target view yet, as after restoreFrom, throws.
        if (m_mergePreview == null)
        {
            if (m_target == null)
                throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

            View v = getTargetViewForCompare();

            m_mergePreview = new MergePreview(v, v.getConfiguration());
            Type t = getServer().typeForName("Folder");

            // Loads WorkingFolder on the target's root folder before the preview is bound to this
            // session.
            v.getRootFolder().populate(new Property[]{t.propertyForName("WorkingFolder")});
            ((MergePreview)m_mergePreview).setSession(this);
        }

        return m_mergePreview;
    }

    /**
     * Gets an <code>ItemDifference</code> associated with a preview
     * <code>Item</code>.
     */
    public ItemDifference getDifferencesForMergedItem(Item mergeItem)
    {
        // Compare sessions without a verbose preview have no preview table entries, so the preview
        // item is mapped to the target item with the same ID. Otherwise a table hit counts only if
        // the difference still names this item as its merged or original merged item, and a stale
        // entry returns null.
        if (mergeItem == null)
            return null;

        if (getMergeType().equals(MergeType.COMPARE) && !isVerbosePreview())
        {
            return getDifferencesForTargetItem(m_target.findItem(mergeItem.getType(),
                                                                    mergeItem.getID()));
        }

        ItemDifference d = (ItemDifference)m_mergedItemDifferences.get(mergeItem);

        if (d == null)
            return null;
        if (mergeItem.equals(d.getMergedItem()) || mergeItem.equals(d.getOriginalMergedItem()))
            return d;
        else
            return null;
    }

    /**
     * Gets an <code>ItemDifference</code> associated with a given
     * source <code>Item</code> that was detected during a <code>compare()</code>
     * call.
     */
    public ItemDifference getDifferencesForSourceItem(Item sourceItem)
    {
        // The table hit counts only while the difference still has this item as its source; a
        // stale entry returns null.
        if (sourceItem == null)
            return null;

        ItemDifference d = (ItemDifference)m_sourceItemDifferences.get(sourceItem);

        if (d == null)
            return null;
        if (sourceItem.equals(d.getSourceItem()))
            return d;
        else
            return null;
    }

    /**
     * Gets an <code>ItemDifference</code> associated with a given target
     * <code>Item</code> that was detected during a <code>compare()</code>
     * call.
     */
    public ItemDifference getDifferencesForTargetItem(Item targetItem)
    {
        // Same check as for source items: a difference whose target item has changed since it was
        // indexed is not returned.
        if (targetItem == null)
            return null;

        ItemDifference d = (ItemDifference)m_targetItemDifferences.get(targetItem);

        if (d == null)
            return null;
        if (targetItem.equals(d.getTargetItem()))
            return d;
        else
            return null;
    }

    /**
     * Closes a <code>Session</code> by closing the underlying
     * <code>View</code>s. If the <code>Session</code> is not persisted, it
     * removes the files associated with it.
     *
     * @see #remove(File)
     */
    public void close()
    {
        // Closes the preview, the finders, the compare views and the tip views, ignoring any
        // failure, then deletes the data directory unless the session is persisted. Finally it
        // empties every difference table and marks the session CLOSED.
        MergeAction.matchedFoldersInTarget.clear();
        // The matched-folders table is static and shared across sessions, so it is cleared here as
        // well.
        m_repository = null;

        if (m_mergePreview != null)
        {
            try
            {
                m_mergePreview.close();
            }
            catch (Throwable ignore)
            {
            }

            m_mergePreview = null;
        }

        closeDeletedItemFinders();

        if (m_sourceViewForCompare != null)
        {
            try
            {
                m_sourceViewForCompare.close();
            }
            catch (Throwable ignore)
            {
            }

            m_sourceViewForCompare = null;
        }

        if (m_targetViewForCompare != null)
        {
            try
            {
                m_targetViewForCompare.close();
            }
            catch (Throwable ignore)
            {
            }

            m_targetViewForCompare = null;
        }

        if (m_targetTip != null)
        {
            try
            {
                m_targetTip.close();
            }
            catch (Throwable ignore)
            {
            }

            m_targetTip = null;
        }

        if (m_sourceTip != null)
        {
            try
            {
                m_sourceTip.close();
            }
            catch (Throwable ignore)
            {
            }

            m_sourceTip = null;
        }

        m_bScopeInitialized = false;

        if (!m_isPersisted)
        {
            remove();
        }

        m_diffs = new Vector();
        m_mergedItemDifferences = new Hashtable();
        m_sourceItemDifferences = new Hashtable();
        m_targetItemDifferences = new Hashtable();
        m_sessionState = SessionState.CLOSED;
    }

    /**
     * Gets the <code>Type</code>s of <code>Item</code>s whose differences can
     * be acted on for the <code>Session</code>.
     */
    public Type[] getItemTypes()
    {
        // Folder is always first. A scope adds its own types without duplicates; with no scope,
        // File is added. Example: a session with no scope returns Folder and File.
        Server s = getServer();
        Vector list = new Vector();

        list.addElement(s.typeForName("Folder"));

        if (m_scope != null)
        {
            initScope();

            Type[] types = m_scope.getItemTypes();

            if (types != null)
            {
                for (int i = 0; i < types.length; i++)
                {
                    Type type = types[i];

                    if (!list.contains(type))
                    {
                        list.addElement(type);
                    }
                }
            }
        }
        else
        {
            list.addElement(s.typeForName("File"));
        }

        Type[] array = new Type[list.size()];

        list.copyInto(array);

        return array;
    }

    /**
     * Checks if the given <code>Type</code> is part of this
     * <code>Session</code>.
     */
    public boolean isIncluded(Type type)
    {
        if (type == null)
        {
            Assert.nullArgument("Type");
        }

        Type[] allTypes = getItemTypes();
        // Types are matched by name, not by identity.
        String name = type.getName();

        for (int i = 0; i < allTypes.length; i++)
        {
            if (name.equals(allTypes[i].getName()))
                return true;
        }

        return false;
    }

    /**
     * Sets a new scope for this <code>Session</code>.
     *
     * @see #getScope
     */
    public void setScope(Scope newScope)
    {
        // The scope may only change before compare; once compared or committed it throws, and a
        // changed scope is refreshed on the next initScope.
        if (!m_sessionState.equals(SessionState.DISCONNECTED) && !m_sessionState.equals(SessionState.CONNECTED))
        {
            String message = Res.getString(ResIDs.ALREADY_COMPARED);

            throw new IllegalStateException(message);
        }

        m_scope = newScope;
        m_bScopeInitialized = false;
        m_isDirty = true;
    }

    /**
     * Gets this <code>Session</code>'s <code>Scope</code>.
     *
     * @see #setScope
     */
    public Scope getScope()
    {
        return m_scope;
    }

    /**
     * Checks if the given <code>Item</code> is part of this
     * <code>Session</code>.
     */
    public boolean isIncluded(Item item)
    {
        return getIncludedRevision(item) != null;
    }

    /**
     * @sdk.exclude
     */
    protected Item getIncludedRevision(Item item)
    {
        // Null and new items are never included. A scope may map the item to another revision or
        // exclude it. A process task is excluded after its usage property is loaded, when missing,
        // so the process-task test can read it.
        if ((item == null) || item.isNew())
        {
            return null;
        }

        Item result = item;

        if (m_scope != null)
        {
            initScope();
            result = m_scope.getIncludedRevision(item);
        }

        // Process tasks are excluded from the compare.
        if (result instanceof Task)
        {
            Task t = (Task)result;
            Type type = result.getType();

            if (type.hasPropertyForName("StTaskProcessUsage")
                            && !result.hasValues(new String[]
                                {"StTaskProcessUsage"}))
            {
                result.populate();
            }
            else if (type.hasPropertyForName("Usr_TaskProcessUsage")
                            && !result.hasValues(new String[]
                                {"Usr_TaskProcessUsage"}))
            {
                result.populate();
            }

            if (t.isProcessTask())
            {
                return null;
            }
        }

        return result;
    }

    /**
     * Queries whether the <code>Session</code> is read-only. Compare sessions
     * and committed sessions are read-only.
     */
    public boolean isReadOnly()
    {
        // Compare sessions are read-only from the start; other sessions become read-only once
        // committed.
        return (m_mergeType.equals(MergeType.COMPARE) || getSessionState().equals(SessionState.COMMITTED));
    }

    /**
     * @sdk.exclude
     */
    public boolean isFullScope(Type type)
    {
        if (m_scope != null)
        {
            initScope();

            return m_scope.isFullScope(type);
        }
        else
            return true;
    }

    /**
     * Refreshes the scope at most once until something resets the flag, such as a new source
     * compare view, setScope or close.
     */
    private void initScope()
    {
        if (!m_bScopeInitialized)
        {
            if (m_scope != null)
            {
                m_scope.refresh(this);
            }

            m_bScopeInitialized = true;
        }
    }

    /**
     * Gets the matching <code>Item</code> from the source <code>View</code>
     * for the specified target <code>Item</code>.
     *
     * @param targetItem The <code>Item</code> in the target <code>View</code>.
     *
     * @return The corresponding <code>Item</code> from the source
     * <code>View</code> or null if none was found.
     *
     * @throws AmbiguousMatchException if an ambiguous match occurs.
     *
     * @exception IllegalStateException thrown if this <code>Session</code>
     * is disconnected or closed
     */
    public Item getSourceMatchForTargetItem(Item targetItem)
    {
        Item[] sourceItems = getSourceMatchesForTargetItems(new Item[] {targetItem});

        return sourceItems[0];
    }

    /**
     * Gets the matching <code>Item</code>(s) from the source <code>View</code>
     * for the specified target <code>Item</code>(s).
     *
     * @param targetItems The <code>Item</code> array from the target <code>View</code>.
     *
     * @return The corresponding <code>Item</code> array from the source
     * <code>View</code> or null for any <code>Item</code> for which no match
     * was found.
     *
     * @throws AmbiguousMatchException if an ambiguous match occurs.
     *
     * @exception IllegalStateException thrown if this <code>Session</code>
     * is disconnected or closed
     */
    public Item[] getSourceMatchesForTargetItems(Item[] targetItems)
    {
        // Key properties of the target items are loaded in one batch. A private compare session
        // then runs with the sides swapped, with locking and auto-merge off but the file-name
        // matching options copied. It is scoped to exactly these items and shares the
        // explicit-match table. The private session is closed even on failure, which deletes its
        // directory.
        if (m_sessionState.equals(SessionState.DISCONNECTED))
            throw new IllegalStateException(Res.getString(ResIDs.SESSION_DISCONNECTED));

        if (m_sessionState.equals(SessionState.CLOSED))
            throw new IllegalStateException(Res.getString(ResIDs.ERROR_SESSION_CLOSED));

        // Populate the target items in one pass.
        populateArray(targetItems, true, true, false);

        Item[] sourceItems = new Item[targetItems.length];
        View source = getSourceView();
        View target = getTargetView();
        Options options = new Options();
        options.setLockTargetForDifference(false);
        options.setAutoMergeFiles(false);
        options.setAutoMergeProperties(false);
        options.setVerboseProcessLinks(false);
        options.setMatchFilesByFileName(getOptions().getMatchFilesByFileName());
        options.setTreatFileNamesAsCaseSensitive(getOptions().getTreatFileNamesAsCaseSensitive());

        Session diffSession = new Session(target, source, options);
        ItemComparer itemComparer = new ItemComparer(diffSession);

        try
        {
            // Limit the private session to just the specified items.
            diffSession.setScope(new ItemListScope(targetItems));
            // Copy any previously gathered ambiguous match states.
            diffSession.m_ambiguousMatches = m_ambiguousMatches;

            // Now look for source items that match these items.
            for (int i = 0; i < targetItems.length; i++)
            {
                try
                {
                    sourceItems[i] = itemComparer.find(getSourceView(), targetItems[i]);
                }
                catch (AmbiguousMatchException e)
                {
                    // The private session sees the views swapped, so the side flag is inverted
                    // before the error is rethrown in this session's terms.
                    throwAmbiguousMatch(e.getItem(), !e.isItemFromSourceView());
                }
            }
        }
        finally
        {
            diffSession.close();
        }

        return sourceItems;
    }

    /**
     * The message names the item, the view it came from, its type and the other view. The
     * exception carries the folder found in the matching view by the item's ID.
     */
    void throwAmbiguousMatch(Item matchedItem, boolean matchingSource)
    {
        View view = getSourceView();

        if (!matchingSource)
        {
            view = getTargetView();
        }

        Object[] objs = new Object[4];

        objs[0] = matchedItem.getDisplayName();
        objs[1] = matchingSource ? Res.getString(ResIDs.VIEW_SOURCE) : Res.getString(ResIDs.VIEW_TARGET);
        objs[2] = matchedItem.getType().getName(); // item type
        objs[3] = matchingSource ? Res.getString(ResIDs.VIEW_TARGET) : Res.getString(ResIDs.VIEW_SOURCE);

        String error = Res.formatKey(Res.AMBIGUOUS_MATCH_FMT, objs);

        throw new AmbiguousMatchException(error, view.findFolder(matchedItem.getID()),
                                          matchingSource);
    }

    /**
     * @sdk.exclude
     */
    protected Repository getRepository()
    {
        return m_repository;
    }

    /**
     * Inserts a new GUID before the first '.' and keeps the rest as the extension, inside the
     * vault directory. Example: "report.tar.gz" becomes "report.<guid>.tar.gz" and "README"
     * becomes "README.<guid>". The file itself is not created.
     */
    File getTempFile(String fileName)
    {
        GUID id = new GUID();

        id.create();

        int index = fileName.indexOf('.');
        String headFileName = (index >= 0) ? fileName.substring(0, index) : fileName;
        String extension = (index >= 0) ? fileName.substring(index + 1) : null;
        String newName = headFileName + '.' + id;

        if (extension != null)
            newName += '.' + extension;

        return new File(m_repositoryFile, newName);
    }

    void removeMergedItemDifferenceForPreview(Item previewItem)
    {
        if (previewItem == null)
            return;
        m_mergedItemDifferences.remove(previewItem);
    }

    void addItemDifferenceForPreview(ItemDifference diff)
    {
        addItemDifferenceForPreview(diff, diff.getOriginalMergedItem());
    }

    /**
     * Indexes one difference under its preview, source and target items; null sides are skipped,
     * and a later call for the same item replaces the earlier entry.
     */
    void addItemDifferenceForPreview(ItemDifference diff, Item previewItem)
    {
        if (diff == null)
            return;

        if (previewItem != null)
            m_mergedItemDifferences.put(previewItem, diff);

        if (diff.getSourceItem() != null)
            m_sourceItemDifferences.put(diff.getSourceItem(), diff);

        if (diff.getTargetItem() != null)
            m_targetItemDifferences.put(diff.getTargetItem(), diff);
    }

    int getNextVMIDForPreview()
    {
        return m_nextVMID--;
    }

    /**
     * Runs the <code>compare</code> for this <code>Session</code> to compute
     * differences between the source and the target.
     */
    protected void runCompare()
    {
        // The lookup tables are replaced before comparing so no entries from an earlier compare
        // survive.
        m_mergedItemDifferences = new Hashtable();
        m_sourceItemDifferences = new Hashtable();
        m_targetItemDifferences = new Hashtable();

        ItemComparer comparer = new ItemComparer(this);

        m_diffs = comparer.compare();

        // Ensure cached deleted item finders are closed.
        closeDeletedItemFinders();
    }

    /**
     * @sdk.exclude
     */
    protected Vector getItemDifferences()
    {
        return m_diffs;
    }

    /**
     * @sdk.exclude
     */
    protected DeletedItemFinder getSourceDeletedItemFinder()
    {
        if (m_sourceFinder == null)
        {
            m_sourceFinder = new DeletedItemFinder(this, getSourceView(), true);
        }

        return m_sourceFinder;
    }

    /**
     * @sdk.exclude
     */
    protected DeletedItemFinder getTargetDeletedItemFinder()
    {
        if (m_targetFinder == null)
        {
            m_targetFinder = new DeletedItemFinder(this, getTargetView(), false);
        }

        return m_targetFinder;
    }

    /**
     * @sdk.exclude
     */
    protected void closeDeletedItemFinders()
    {
        // Close failures are ignored; both finder fields are always reset so the next getter
        // builds a fresh finder.
        if (m_sourceFinder != null)
        {
            try
            {
                m_sourceFinder.close();
            }
            catch (Throwable ignore)
            {
            }

            m_sourceFinder = null;
        }

        if (m_targetFinder != null)
        {
            try
            {
                m_targetFinder.close();
            }
            catch (Throwable ignore)
            {
            }

            m_targetFinder = null;
        }
    }

    /**
     * Compare sessions, the private session, and IGNORE or FAIL actions take no locks. Otherwise
     * the source is tried first, then the target, and the returned vector holds each non-null item
     * either acquire method returns.
     */
    Vector acquireLocksForDifference(ItemDifference diff, MergeAction action, boolean force)
    {
        Vector locked = new Vector();

        if (m_mergeType.equals(MergeType.COMPARE) || m_isPrivateSession || action.equals(MergeAction.IGNORE) || action.equals(MergeAction.FAIL))
        {
            return locked;
        }

        Item sourceLock = acquireSourceLock(diff, force);

        if (sourceLock != null)
            locked.add(sourceLock);

        Item targetLock = acquireTargetLock(diff, force);

        if (targetLock != null)
            locked.add(targetLock);

        return locked;
    }

    /**
     * Switching a difference to IGNORE releases its locks; any other action except FAIL forces the
     * locks to be taken.
     */
    void reverseLocks(ItemDifference diff, MergeAction action)
    {
        if (action.equals(MergeAction.IGNORE))
        {
            unlock(diff);
        }
        else if (!action.equals(MergeAction.FAIL))
        {
            acquireLocksForDifference(diff, action, true);
        }
    }

    /**
     * Skips a missing, deleted or already locked target, or any target when target locking is off.
     * When the server cannot lock read-only items and the target is not at tip, its tip peer is
     * used. A server error becomes an SDKRuntimeException naming the item, its folder path and the
     * side. The resolved item is returned whether or not a lock was placed; only items put in
     * m_targetLocks are released later.
     */
    private Item acquireTargetLock(ItemDifference diff, boolean force)
    {
        Item lock = diff.getTargetItem();

        if ((lock == null) || lock.isDeleted() || m_targetLocks.containsKey(lock))
        {
            return null;
        }

        if (!getOptions().getLockTargetForDifference())
        {
            return null;
        }

        boolean readOnly = lock.getServer().getSupportedFeatures().canLockReadOnlyItems();

        lock = readOnly || lock.getView().getConfiguration().isTip()
                        ? lock : getTargetTipConfig().findItem(lock.getType(), lock.getItemID());

        if (force || ((lock != null) && lock.isDeleted()))
        {
            try
            {
                if (aquireLock(lock, false))
                {
                    if (lock != diff.getTargetItem())
                    {
                        ((MergePreview)getMergePreview()).copyLockProperties(lock, diff.getTargetItem());
                    }

                    m_targetLocks.put(lock, isTrue);
                }
            }
            catch (ServerException err)
            {
                String name = lock.getDisplayName();
                String path = lock.getParentFolderHierarchy();
                String target = Res.getString(Res.VIEW_TARGET);
                String description = Res.getString(Res.FAILED_LOCK_ITEM);
                String message = err.getMessage();
                String msgFmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, (Object[])new String[] {name, path, target, description, message});

                throw new SDKRuntimeException(msgFmt, err);
            }
        }

        return lock;
    }

    /**
     * Same as acquireTargetLock, except that reverse-share actions lock the source even when
     * source locking is off. For them an item already locked by this user also counts as acquired.
     */
    private Item acquireSourceLock(ItemDifference diff, boolean force)
    {
        Item lock = diff.getSourceItem();

        if (lock == null || lock.isDeleted() || m_sourceLocks.containsKey(lock))
        {
            return null;
        }

        if (!getOptions().getLockSourceForDifference() && !diff.getAction().includes(MergeAction.REVERSE_SHARE))
        {
            return null;
        }

        boolean readOnly = lock.getServer().getSupportedFeatures().canLockReadOnlyItems();

        lock = readOnly || lock.getView().getConfiguration().isTip()
                        ? lock : getSourceTipConfig().findItem(lock.getType(), lock.getItemID());

        if (force || ((lock != null) && lock.isDeleted()))
        {
            try
            {
                if (aquireLock(lock, diff.getAction().includes(MergeAction.REVERSE_SHARE)))
                {
                    if (lock != diff.getSourceItem())
                        // Keep the preview's lock state in sync with the tip item.
                    {
                        ((MergePreview)getMergePreview()).copyLockProperties(lock, diff.getSourceItem());
                    }

                    m_sourceLocks.put(lock, isTrue);
                }
            }
            catch (ServerException err)
            {
                String name = lock.getDisplayName();
                String path = lock.getParentFolderHierarchy();
                String source = Res.getString(Res.VIEW_SOURCE);
                String description = Res.getString(Res.FAILED_LOCK_ITEM);
                String message = err.getMessage();
                String msgFmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, (Object[])new String[] {name, path, source, description, message});

                throw new SDKRuntimeException(msgFmt, err);
            }
        }

        return lock;
    }

    /**
     * Returns false for null or deleted items, and for folders when the server has no folder
     * locking. The lock properties are loaded first, plus ReadOnly when the server cannot lock
     * read-only items. An item already locked by this user returns the silent flag. A read-only
     * item returns false. Otherwise an exclusive lock is placed, breaking other locks if the
     * options allow.
     */
    private boolean aquireLock(Item item, boolean silentIfAlreadyLocked)
    {
        if ((item == null) || item.isDeleted())
            return false;

        Type t = item.getType();

        SupportedFeatures features = item.getServer().getSupportedFeatures();

        if (t.getName().equals("Folder") && !features.hasFolderLocking())
            return false;

        Property excLocker = item.getType().propertyForName("ExclusiveLocker");
        Property nonExcLockers = item.getType().propertyForName("NonExclusiveLockers");
        boolean supportsReadOnly = features.canLockReadOnlyItems();
        Property readOnlyProp = null;

        if (!supportsReadOnly)
        {
            readOnlyProp = item.getType().propertyForName("ReadOnly");
            item.populate(new Property[]{excLocker, nonExcLockers, readOnlyProp});
        }
        else
        {
            item.populate(new Property[]{excLocker, nonExcLockers});
        }

        // 1 is the exclusive lock type.
        if (item.getMyLock() == 1)
            return silentIfAlreadyLocked;
        if (!supportsReadOnly && item.getIntegerValue(readOnlyProp) == 1)
            return false;

        item.putLock(1, getOptions().getBreakLocksAutomatically());

        return true;
    }

    /**
     * Returns the source view itself when it is at tip; otherwise a tip copy is built once and
     * kept until doCommit or close clears it.
     */
    View getSourceTipConfig()
    {
        View source = getSourceView();

        if (source.getConfiguration().isTip())
        {
            return source;
        }
        else
        {
            if (m_sourceTip == null)
            {
                m_sourceTip = new View(source, ViewConfiguration.createTip());
            }

            return m_sourceTip;
        }
    }

    /**
     * Same as getSourceTipConfig, for the target view.
     */
    View getTargetTipConfig()
    {
        View target = getTargetView();

        if (target.getConfiguration().isTip())
        {
            return target;
        }
        else
        {
            if (m_targetTip == null)
            {
                m_targetTip = new View(target, ViewConfiguration.createTip());
            }

            return m_targetTip;
        }
    }

    /**
     * Always adds the identity properties the type has. isFolder adds numbering and naming
     * properties. keyData with file-name matching adds Name. A false keyData adds the full data
     * set, including locks, deletion, share state, every mergeable property and file content
     * fields.
     */
    static Property[] propertiesFor(Type t, Options options, boolean keyData, boolean isFolder)
    {
        Vector list = new Vector();

        if (t.hasPropertyForName("ID"))
            list.add(t.propertyForName("ID"));

        if (t.hasPropertyForName("RevisionNumber"))
            list.add(t.propertyForName("RevisionNumber"));

        if (t.hasPropertyForName("RootObjectID"))
            list.add(t.propertyForName("RootObjectID"));

        if (t.hasPropertyForName("PathRevision"))
            list.add(t.propertyForName("PathRevision"));
        
        if (t.hasPropertyForName("StTaskProcessUsage"))
            list.add(t.propertyForName("StTaskProcessUsage"));

        if (t.hasPropertyForName("Usr_TaskProcessUsage"))
            list.add(t.propertyForName("Usr_TaskProcessUsage"));

        if (isFolder)
        {
            if (t.hasPropertyForName("DotNotation"))
                list.add(t.propertyForName("DotNotation"));

            if (t.hasPropertyForName("Name"))
                list.add(t.propertyForName("Name"));

            if (t.hasPropertyForName("Name"))
                list.add(t.propertyForName("Name"));

            if (t.hasPropertyForName("ChangeNumber"))
                list.add(t.propertyForName("ChangeNumber"));

            if (t.hasPropertyForName("StTaskNumber"))
                list.add(t.propertyForName("StTaskNumber"));

            if (t.hasPropertyForName("TopicNumber"))
                list.add(t.propertyForName("TopicNumber"));

            if (t.hasPropertyForName("RequirementNumber"))
                list.add(t.propertyForName("RequirementNumber"));
        }

        if (keyData && options.getMatchFilesByFileName())
        {
            if (t.hasPropertyForName("Name"))
                list.add(t.propertyForName("Name"));

            if (t.hasPropertyForName("Name"))
                list.add(t.propertyForName("Name"));
        }

        if (!keyData)
        {
            if (t.hasPropertyForName("ItemDeletedUserID"))
                list.add(t.propertyForName("ItemDeletedUserID"));

            if (t.hasPropertyForName("ItemDeletedTime"))
                list.add(t.propertyForName("ItemDeletedTime"));

            if (t.hasPropertyForName("PathRevision"))
                list.add(t.propertyForName("PathRevision"));

            if (t.hasPropertyForName("ConfigurationTime"))
                list.add(t.propertyForName("ConfigurationTime"));

            if (t.hasPropertyForName("ModifiedTime"))
                list.add(t.propertyForName("ModifiedTime"));

            if (t.hasPropertyForName("ModifiedUserID"))
                list.add(t.propertyForName("ModifiedUserID"));

            if (t.hasPropertyForName("ShareState"))
                list.add(t.propertyForName("ShareState"));

            if (t.hasPropertyForName("ExclusiveLocker"))
                list.add(t.propertyForName("ExclusiveLocker"));

            if (t.hasPropertyForName("NonExclusiveLockers"))
                list.add(t.propertyForName("NonExclusiveLockers"));

            if (t.hasPropertyForName("Comment"))
                list.add(t.propertyForName("Comment"));

            if (t.hasPropertyForName("DotNotation"))
                list.add(t.propertyForName("DotNotation"));

            if (t.hasPropertyForName("ReadOnly"))
                list.add(t.propertyForName("ReadOnly"));

            if (t.hasPropertyForName("BranchOnChange"))
                list.add(t.propertyForName("BranchOnChange"));

            if (t.hasPropertyForName("BranchState"))
                list.add(t.propertyForName("BranchState"));

            Property[] props = t.getProperties();

            for (int i = 0; i < props.length; i++)
            {
                if (isMergable(props[i]))
                    list.add(props[i]);
            }

            if (t.hasPropertyForName("Charset"))
                list.add(t.propertyForName("Charset"));

            if (t.hasPropertyForName("FileSize"))
                list.add(t.propertyForName("FileSize"));

            if (t.hasPropertyForName("MD5"))
                list.add(t.propertyForName("MD5"));

            if (t.hasPropertyForName("Type"))
                list.add(t.propertyForName("Type"));

            if (t.hasPropertyForName("Modified"))
                list.add(t.propertyForName("Modified"));

            if (t.hasPropertyForName("ContentVersion"))
                list.add(t.propertyForName("ContentVersion"));

            if (t.hasPropertyForName("VaultVersion"))
                list.add(t.propertyForName("VaultVersion"));

            if (t.hasPropertyForName("StTaskParentID"))
                list.add(t.propertyForName("StTaskParentID"));

            if (t.hasPropertyForName("ParentTopicID"))
                list.add(t.propertyForName("ParentTopicID"));

            if (t.hasPropertyForName("ParentRequirementID"))
                list.add(t.propertyForName("ParentRequirementID"));
        }

        Property[] returnValue = new Property[list.size()];

        for (int i = 0; i < list.size(); i++)
        {
            returnValue[i] = (Property)list.get(i);
        }

        return returnValue;
    }

    /**
     * A property is mergeable if users can modify it or it is one of the three attachment
     * properties.
     */
    static boolean isMergable(Property p)
    {
        if (p.isUserModifiable())
            return true;
        if (isAttachmentProperty(p))
            return true;

        return false;
    }

    static boolean isAttachmentProperty(Property p)
    {
        if (p.getName().equals("AttachmentIDs"))
            return true;
        if (p.getName().equals("AttachmentNames"))
            return true;
        if (p.getName().equals("AttachmentCount"))
            return true;

        return false;
    }

    /**
     * For any type other than Folder, calls findItem with -1 on the view and discards the result.
     */
    static void prefetch(View v, Type t)
    {
        if (!t.getName().equals("Folder"))
        {
            v.findItem(t, -1);
        }
    }

    /**
     * Returns the localized side name of the item's view; an item from neither session view raises
     * an internal error.
     */
    String getViewType(Item item)
    {
        if (item.getView().equals(getSourceView()))
        {
            return Res.getString(ResIDs.VIEW_SOURCE);
        }
        else if (item.getView().equals(getTargetView()))
        {
            return Res.getString(ResIDs.VIEW_TARGET);
        }
        else
        {
            Assert.internalError("Session.getViewType()");
        }

        return null;
    }

    /**
     * Collects every item each difference touches: the source and target items, their folders,
     * ascendants and parents, and the items of the previous merge data. The Reducer drops repeats.
     * Deleted source items in label-based views are skipped unless deleted is true; when both
     * sides are the same view, deleted target items and folders are skipped.
     */
    Hashtable populateItemDifferences(boolean properties, boolean destroy, boolean deleted)
    {
        Reducer byType = new Reducer();
        boolean sameView = m_source.equals(m_target);
        DifferenceIterator differences = getDifferences();

        while (differences.hasMoreDifferences() && !m_isCanceled)
        {
            ItemDifference diff = differences.nextDifference();

            if (deleted || (diff.getSourceItem() == null) || !diff.getSourceItem().isDeleted() || !diff.getSourceItem().getView().getConfiguration().isLabelBased())
            {
                byType.set(diff.getSourceItem());
                byType.set(diff.getSourceFolder());
                byType.set(diff.getMergeData().getSourceAscendant());

                if (diff.getSourceItem() != null)
                {
                    byType.set(diff.getSourceItem().getParentFolder());
                }
            }

            if (!sameView || (diff.getTargetItem() == null) || !diff.getTargetItem().isDeleted())
            {
                byType.set(diff.getTargetItem());
            }

            if (!sameView || (diff.getTargetFolder() == null) || !diff.getTargetFolder().isDeleted())
            {
                byType.set(diff.getTargetFolder());
            }

            byType.set(diff.getMergeData().getTargetAscendant());

            if (diff.getTargetItem() != null)
            {
                byType.set(diff.getTargetItem().getParentFolder());
            }

            MergeData last = diff.getPreviousMergeData();

            if (last != null)
            {
                if (deleted || (last.getSource() == null) || !last.getSource().isDeleted() || !last.getSource().getView().getConfiguration().isLabelBased())
                {
                    byType.set(last.getSource());
                    byType.set(last.getSourceFolder());
                    byType.set(last.getSourceAscendant());
                }

                byType.set(last.getTarget());
                byType.set(last.getTargetFolder());
                byType.set(last.getTargetAscendant());
            }
        }

        Item[] ia = byType.reduce();
        Vector toReturn = new Vector();

        for (int i = 0; i < ia.length; i++)
        {
            toReturn.add(ia[i]);
        }

        // With deleted true, only ID and RevisionNumber are loaded and an empty table is returned,
        // so there is nothing to discard afterward.
        if (deleted)
        {
            ItemList list = new ItemList();
            list.addItems(ItemComparer.toArray(toReturn));
            list.populateNow(new String[]{"ID", "RevisionNumber"});

            return new Hashtable();
        }

        // Returns the per-type lists so the caller can hand them to discardItemDifferences when
        // done.
        return populateArray(ItemComparer.toArray(toReturn), properties, destroy, false);
    }

    /**
     * Discards each per-type list built by populateArray; a null table is ignored.
     */
    void discardItemDifferences(Hashtable ht)
    {
        if (ht == null)
            return;

        ht.keys();

        for (Enumeration e = ht.keys(); e.hasMoreElements();)
        {
            Type t = (Type)e.nextElement();

            ((ItemList)ht.get(t)).discard();
        }
    }

    /**
     * Groups the non-null items into one ItemList per Type and loads each list either with
     * propertiesFor or with every property of the type. The destroy flag is passed on as the
     * keyData argument of propertiesFor, and when it is false each list is discarded first so
     * values are fetched again. Returns the table from type to list.
     */
    Hashtable populateArray(Item[] ia, boolean properties, boolean destroy, boolean isFolder)
    {
        Hashtable typeTable = new Hashtable();

        for (int i = 0; i < ia.length; i++)
        {
            Item item = ia[i];

            if (item != null)
            {
                if (!typeTable.containsKey(item.getType()))
                {
                    typeTable.put(item.getType(), new ItemList());
                }

                ((ItemList)typeTable.get(item.getType())).addItem(item);
            }
        }

        for (Enumeration e = typeTable.keys(); e.hasMoreElements();)
        {
            Type t = (Type)e.nextElement();
            ItemList list = (ItemList)typeTable.get(t);
            Property[] props = properties
                               ? propertiesFor(t, getOptions(), destroy, isFolder) : t.getProperties();

            if (!destroy)
            {
                list.discard();
            }

            list.populateNow(props);
        }

        return typeTable;
    }

    Hashtable populateArray(Item[] ia, boolean properties)
    {
        return populateArray(ia, properties, false, false);
    }

    /**
     * Writes a ProcessItem element with the task's view ID, type name, item ID and view version;
     * nothing is written for a null task.
     */
    private void saveTo(Item task, Writer out)
    {
        if (task != null)
        {
            int view = task.getView().getViewID();
            String type = task.getType().getName();
            int oid = task.getItemID();
            int rev_num = task.getViewVersion();

            try
            {
                out.write("<" + "ProcessItem" 
                              + " " + "view" + "=\"" + view + "\" "
                              + "type" + "=\"" + type + "\" "
                              + "item" + "=\""
                              + oid + "\" "
                              + "v" + "=\"" + rev_num + "\""
                              + "/>");
            }
            catch (IOException err)
            {
                throw new SDKRuntimeException(err.getMessage(), err);
            }
        }
    }

    /**
     * Finds the task in the target view when the saved view ID is the target's, otherwise in the
     * source view. A missing item throws. If its revision number differs from the saved value, the
     * matching version is loaded from history, and a missing version throws as well.
     */
    private Item restoreFrom(XMLElement session)
    {
        Item item = null;
        XMLElement pi = session.getChild("ProcessItem");

        if (pi != null)
        {
            int view = Integer.parseInt(pi.getAttributeValue("view"));
            Type t = getServer().typeForName(pi.getAttributeValue("type"));
            int i = Integer.parseInt(pi.getAttributeValue("item"));
            int v = Integer.parseInt(pi.getAttributeValue("v"));
            View target = getTargetView();
            View source = getSourceView();

            if (target.getViewID() == view)
            {
                item = target.findItem(t, i);
            }
            else
            {
                item = source.findItem(t, i);
            }

            if (item == null)
            {
                String error = Res.getString(ResIDs.RESTORE_PROCESS_ITEM);

                throw new IllegalStateException(error);
            }

            item.populate();

            if (item.getRevisionNumber() != v)
            {
                item = item.getFromHistoryByVersion(v);

                if (item == null)
                {
                    String error = Res.getString(ResIDs.RESTORE_PROCESS_ITEM_REV);

                    throw new IllegalStateException(error);
                }
            }
        }

        return item;
    }

    /**
     * Write an html difference report to the given <code>file</code>.
     * @param file the file to write.
     * @throws <code>IOException</code> if there is problem writing the <code>file</code>.
     */
    public void generateDifferenceReport(File file) throws IOException
    {
        com.borland.cylavan.impl.viewcomparemerge.vcmreporting._PrivateMethods_.generateDifferenceReport(this, file);
    }

    /**
     * Write a summary to the <code>File</code>.
     * @param file the file to write.
     * @param createSimpleState option passed to the summary generator
     * @throws <code>IOException</code> if there is problem writing the <code>file</code>.
     */
    public void generateSummary(File file, boolean createSimpleState) throws IOException
    {
        com.borland.cylavan.impl.viewcomparemerge.vcmreporting._PrivateMethods_.generateSummary(this, file, createSimpleState);
    }

    /**
     * Write an update report to the given <code>file</code>.
     * @param file the file to write.
     * @throws <code>IOException</code> if there is problem writing the <code>file</code>.
     */
    public void generateUpdateReport(File file) throws IOException
    {
        // The update report covers applied changes, so it is refused before commit.
        if (!m_sessionState.equals(SessionState.COMMITTED))
            throw new IllegalStateException(Res.getString(Res.SESSION_NOT_COMMITTED));

        com.borland.cylavan.impl.viewcomparemerge.vcmreporting._PrivateMethods_.generateUpdateReport(this, file);
    }

    /**
     * Collects items into one table per view and keeps one entry per distinct Item object; reduce
     * returns them all as one array.
     */
    private class Reducer
    {
        Hashtable m_items = new Hashtable();

        public void set(Object obj)
        {
            if (obj == null)
                return;

            Item item = (Item)obj;
            Key key = null;

            if (!m_items.containsKey(item.getView()))
            {
                m_items.put(item.getView(), new Hashtable());
            }

            Hashtable ht = (Hashtable)m_items.get(item.getView());

            key = null;

            // When both sides are the same view, the key also includes the configuration, so one
            // item reached through two configurations is kept twice.
            if (m_source.equals(m_target))
            {
                key = new Key(item, item.getView().getConfiguration());
            }
            else
            {
                key = new Key(item);
            }

            ht.put(key, item);
        }

        public Item[] reduce()
        {
            Vector vector = new Vector();

            for (Enumeration e = m_items.elements(); e.hasMoreElements();)
            {
                for (Enumeration item = ((Hashtable)e.nextElement()).elements();
                                    item.hasMoreElements();)
                {
                    vector.add((Item)item.nextElement());
                }
            }

            return ItemComparer.toArray(vector);
        }

        private class Key
        {
            Item m_item = null;
            ViewConfiguration m_config = null;

            Key(Item item)
            {
                m_item = item;
                m_config = null;
            }

            Key(Item item, ViewConfiguration config)
            {
                m_item = item;
                m_config = config;
            }

            /**
             * Keys compare item and configuration by identity, so two distinct Item objects that
             * are equal to each other are both kept.
             */
            @Override
            public boolean equals(Object obj)
            {
                boolean b = false;

                if ((obj != null) && (obj instanceof Key))
                {
                    b = (m_item == ((Key)obj).m_item) && (m_config == ((Key)obj).m_config);
                }

                return b;
            }

            @Override
            public int hashCode()
            {
                // Without a configuration the item's hash is used alone; with one, the
                // configuration hash times 37 plus the item hash.
                return (m_config == null)
                                ? m_item.hashCode()
                                : (m_config.hashCode() * 37) + m_item.hashCode();
            }
        }
    }

    /**
     * Records an explicit match between a source and a target
     * <code>Item</code>, used to resolve ambiguous matches.
     * @param source the source item to match
     * @param target the target item to match
     */
    public void setMatch(Item source, Item target)
    {
        // Both items are looked up in this session's own views by ID, and the pair is stored in
        // both directions; a null argument or an item missing from its view is reported as a null
        // argument.
        if ((source == null) || (target == null))
        {
            Assert.nullArgument("Session", "Item");
        }

        Item matchedSource = m_source.findItem(source.getType(), source.getID());
        Item matchedTarget = m_target.findItem(target.getType(), target.getID());

        if ((matchedSource == null) || (matchedTarget == null))
        {
            Assert.nullArgument("Session", "Item");
        }

        m_ambiguousMatches.put(matchedSource, matchedTarget);
        m_ambiguousMatches.put(matchedTarget, matchedSource);
    }

    /**
     * Sets a persistent hint for matching two <code>Items</code> by linking
     * and pinning them.
     * @param source the source item to match
     * @param target the target item to match
     * @see Session#getMatchHint
     */
    public static void setMatchHint(Item source, Item target)
    {
        // Stored on the server as a link with a match-hint description, so it outlasts the
        // session, unlike setMatch.
        Link.linkAndPin(source, target, Res.getString(ResIDs.MATCH_HINT), true);
    }

    /**
     * Returns the most recently linked <code>Item</code> in the given
     * <code>View</code> for the given <code>Item</code>, or null if there is
     * none.
     * @param item the item to be matched
     * @param view the <code>View</code> to match the <code>Item</code> in
     * @see Session#setMatchHint
     */
    public static Item getMatchHint(Item item, View view)
    {
        // Among the item's links whose child endpoint lies in the given view and still resolves to
        // an item there, returns the one with the latest creation time. Example: links created at
        // times 10.5 and 11.2 that both resolve give the second one.
        Server server = item.getServer();
        Link[] links = server.findLinks(item);
        double mostCurrent = DateConversions.MIN_OLE;
        Item hint = null;

        for (int i = 0; i < links.length; i++)
        {
            Link link = links[i];
            LinkEndpoint linkOther = link.getChildEndpoint();

            if (view.getID() == linkOther.getViewID())
            {
                Item possibleHint = view.findItem(linkOther.getType(), linkOther.getItemID());

                if ((possibleHint != null) && (link.getCreatedTime().toOATime() > mostCurrent))
                {
                    mostCurrent = link.getCreatedTime().toOATime();
                    hint = possibleHint;
                }
            }
        }

        return hint;
    }

}
