package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.GUID;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Runs jobs against a pooled server connection.
 */
final class JobRunner {

    // Server connection the running job works with.
    private Server m_server;

    //
    //  Write operations:
    //

    /**
     * Will transactionally set folder on an item.
     */
    static Item move(User user, ArtifactCacheManager acm, Item itm, Folder dstn) {
        // Any null argument is reported through Assert.argIsTrue.
        if(user == null || acm == null || itm == null || dstn == null)
            Assert.argIsTrue(false, "u == null || acm == null || itm == null || dstn == null");
        // The new folder is set before the save so that the save carries the move.
        itm.setFolderForTransactionalMove(dstn);
        ViewMemberCollection coll = save(user, acm, new ViewMemberCollection(itm));
        // Returns the first saved member, or null when save returns an empty collection.
        return coll.size() > 0 ? (Item)coll.getAt(0) : null;
    }

    /**
     * Moves a tree item on a pooled connection. setUp maps the caller's item and destination onto
     * the pool server's objects, run performs the move, and tearDown brings the caller's cache up
     * to date.
     */
    private static final class MoveTreeItemRunner implements Runnable {

        private TreeItem m_item;
        private TreeItem m_destination;
        private Folder m_source;
        private ArtifactCache m_cache;
        private User m_user;
        private JobRunner m_job;
        private boolean m_sameViewMove;
        private ViewMemberCollection m_descendants;

        private MoveTreeItemRunner(User user, TreeItem item, TreeItem destination, ArtifactCache cache) {
            m_user = user;
            m_destination = destination;
            m_item = item;
            m_cache = cache;
            // Views are compared by ID because the item and the destination may be different
            // objects for the same view.
            m_sameViewMove = (item.getView().getID() == destination.getView().getID());
            m_descendants = new ViewMemberCollection();
            // This runs in the constructor, before the job starts, so the item's current parent is
            // dropped from the caller's cache even if the move later fails.
            cache.unregisterTreeItem(m_item.getParentEx());
        }

        public void setUp(JobRunner runner) {
            m_job = runner;
            Server js = m_job.getServer();
            /* setup type objects */ {
                js.getTypes().refresh();
            }
            /* setup projects */ {
                js.refreshProjects(); // roots only
            }
            // collect the item's descendants
            gatherDescendants(m_item, m_descendants);
            // make sure the type objects of item and destination are known;
            // if either is missing, refresh all types
            {
                // Types are refreshed a second time only when the item's or the destination's type
                // name is not found after the first refresh.
                if (js.getTypes().find(m_destination.getType().getName()) == null
                        || js.getTypes().find(m_item.getType().getName()) == null)
                    js.getTypes().refresh();
            }
            {
                if (js.findProject(m_destination.getProject().getID()) == null
                        || js.findProject(m_item.getProject().getID()) == null)
                    js.refreshProjects(); // refresh roots only
            }
            /* setup destination */ {
                Project project = js.findProject(m_destination.getView().getProject().getID());
                project.refreshViews();
                // A bulk refresh of all views is done only when the view is still missing after
                // refreshViews.
                if ((project.findView(m_destination.getView().getID()) != null) == false) {
                    project.refreshAllViewsInBulk();
                }
                View view = project.findView(m_destination.getView().getID());
                // force refresh of child folders and items in the item cache...
                view.refreshFolders();
                view.getViewMembers((Item.Type)m_item.getType()).getCache().refresh();
                if (m_sameViewMove) {
                    {
                        // Ensure the destination folder is set up:
                        Folder destFolder = null;
                        // A null parent folder means the root folder.
                        if (m_destination.m_parentFolder != null)
                            destFolder = view.findFolder(m_destination.m_parentFolder.getID());
                        else
                            destFolder = view.getRootFolder();

                        // Ensure the source folder also:
                        Folder srcFolder = null;
                        if (m_item.m_parentFolder != null)
                            srcFolder = view.findFolder(m_item.m_parentFolder.getID());
                        else
                            srcFolder = view.getRootFolder();

                        // If either folder is missing, the folders are refreshed once. The lookups
                        // below are then repeated, and their results may still be null.
                        if (destFolder == null || srcFolder == null) view.refreshFolders();
                    }
                    Folder desiredDestinationParent = null;
                    if (m_destination.m_parentFolder != null)
                        desiredDestinationParent = view.findFolder(m_destination.m_parentFolder.getID());
                    else
                        desiredDestinationParent = view.getRootFolder();
                    Folder desiredItemParent = null;
                    if (m_item.m_parentFolder != null)
                        desiredItemParent = view.findFolder(m_item.m_parentFolder.getID());
                    else
                        desiredItemParent = view.getRootFolder();
                    // The item cache is refreshed again only when the item or the destination is
                    // not found.
                    if (!(view.findItem((Item.Type)m_item.getType(), m_item.getItemID()) != null &&
                          view.findItem((Item.Type)m_destination.getType(), m_destination.getItemID()) != null)) {
                        view.getViewMembers((Item.Type)m_item.getType()).getCache().refresh();
                    }
                    // Swap the caller's objects for the pool view's own objects, then set their
                    // parents explicitly to the folders resolved in this view.
                    m_destination = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_destination.getType(), m_destination.getItemID());
                    m_destination.setParentFolder(desiredDestinationParent);
                    m_item = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_item.getType(), m_item.getItemID());
                    m_item.setParentFolder(desiredItemParent);
                } else {
                    // the item lives in another view: map it into the pool's view
                    Project project1 = js.findProject(m_item.getView().getProject().getID());
                    project1.refreshViews();
                    if (!(project1.findView(m_item.getView().getID()) != null)) {
                        project1.refreshAllViewsInBulk();
                    }
                    View view1 = project1.findView(m_item.getView().getID());
                    // force refresh of child folders and items in the item cache...
                    view1.refreshFolders();
                    // This lookup in the destination's view only decides whether the folders need
                    // another refresh. The parent actually used is looked up again after the
                    // refreshes.
                    Folder destinationParent = null;
                    if (m_destination.m_parentFolder != null)
                        destinationParent = view.findFolder(m_destination.m_parentFolder.getID());
                    else
                        destinationParent = view.getRootFolder();
                    // put the destination in a clean state just in case...
                    view.refreshFolders();
                    view.getViewMembers((Item.Type)m_destination.getType()).getCache().refresh();
                    {
                        // Ensure the folder is set up:
                        if (destinationParent == null)
                            view.refreshFolders();
                    }
                    if (!(view.findItem((Item.Type)m_destination.getType(), m_destination.getItemID()) != null)) {
                        view.getViewMembers((Item.Type)m_destination.getType()).getCache().refresh();
                    }
                    Folder desiredDestinationParent = null;
                    if (m_destination.m_parentFolder != null)
                        desiredDestinationParent = view.findFolder(m_destination.m_parentFolder.getID());
                    else
                        desiredDestinationParent = view.getRootFolder();
                    m_destination = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_destination.getType(), m_destination.getItemID());
                    m_destination.setParentFolder(desiredDestinationParent);
                    // put the src in a clean state
                    view1.refreshFolders();
                    view1.getViewMembers((Item.Type)m_item.getType()).getCache().refresh();
                    Folder itemParent = null;
                    if (m_item.m_parentFolder != null)
                        itemParent = view1.findFolder(m_item.m_parentFolder.getID());
                    else
                        itemParent = view1.getRootFolder();
                    if (itemParent == null) {
                        view1.refreshFolders();
                    }
                    Folder desiredItemParent = null;
                    if (m_item.m_parentFolder != null)
                        desiredItemParent = view1.findFolder(m_item.m_parentFolder.getID());
                    else
                        desiredItemParent = view1.getRootFolder();
                    if (!(view1.findItem((Item.Type)m_item.getType(), m_item.getItemID()) != null)) {
                        view1.getViewMembers((Item.Type)m_item.getType()).getCache().refresh();
                    }
                    // The item is resolved in its own view (view1), not in the destination's view.
                    m_item = (TreeItem)view1.getDisembodiedItem((Item.Type)m_item.getType(), m_item.getItemID());
                    m_item.setParentFolder(desiredItemParent);
                }
            }
            // objects running in the pool are not disembodied
            {
                // getDisembodiedItem returns disembodied objects. They are marked embodied here so
                // that moveTo works on them as live members of the pool view.
                m_item.setDisembodied(false);
                m_destination.setDisembodied(false);
            }
        }

        public void run() {
            // The parent folder must be read before moveTo, because the move changes it; tearDown
            // compares this folder's view with the destination's view to detect a cross-view move.
            m_source = m_item.m_parentFolder; // remembered before the move changes it
            m_item.moveTo(m_destination);
        }

        public void tearDown() {
            // bring the caller's cache up to date with the results of the move
            m_job = null;
            // With no caller cache, m_item stays the pool-side item, and move returns that object.
            if (m_cache != null) {
                // Both the pool-side item and the caller's copy have their item caches discarded
                // before the refresh, so neither keeps data from before the move.
                m_item.getCache().discard();
                m_item = (TreeItem)
                         m_cache
                         .findView(m_cache.getServer().getLoggedInUser(), m_item.getView().getID())
                         .getDisembodiedItem((Item.Type)m_item.getType(), m_item.getItemID());
                m_item.getCache().discard();
                // collect everything to refresh
                ViewMemberCollection coll = new ViewMemberCollection();
                coll.add(m_item, false);
                coll.addAll(m_descendants, false);

                // On a cross-view move, the destination view gets its own copies of the item and
                // each descendant, so the refresh covers both views. Each copy's parent is set to
                // the destination's parent folder.
                if (m_source.getView().getID() != m_destination.getView().getID()) {
                    TreeItem dby = (TreeItem)m_destination.getView().getDisembodiedItemEx((Item.Type)m_item.getType(), m_item.getItemID());
                    dby.setParentFolder(m_destination.m_parentFolder);
                    dby.setDisembodied(false);
                    coll.add(dby, false);
                    for (int i = 0; i < m_descendants.size(); i++) {
                        TreeItem treeItem = (TreeItem)m_descendants.getAt(i);
                        TreeItem dbyTree = (TreeItem)m_destination.getView().getDisembodiedItemEx((Item.Type)treeItem.getType(), treeItem.getItemID());
                        dbyTree.setParentFolder(m_destination.m_parentFolder);
                        dbyTree.setDisembodied(false);
                        coll.add(dbyTree, false);
                    }
                }

                // After the refresh, the moved item is looked up again by VMID in the caller's
                // cache, so move returns the caller's own object.
                m_cache.refresh(coll);

                // look up the moved item again in the caller's cache
                m_item = (TreeItem)
                         m_cache.findViewMember(
                             m_user, m_item.getView().getID(),
                             m_item.getType().getName(),
                             m_item.getVMID(), true);
            }
        }
    }

    /**
     * Returns the moved item as found in the caller's cache after tearDown, or the pool-side item
     * when there is no cache.
     */
    static TreeItem move(User user, ArtifactCacheManager acm, TreeItem itm, TreeItem dstn) {
        if(user == null || acm == null || itm == null || dstn == null)
            Assert.argIsTrue(false, "u == null || acm == null || itm == null || dstn == null");

        // There is one cache per pair of manager GUID and user ID.
        ArtifactCache cache = acm.getCache(new ArtifactCacheManager.Context(acm.getGUID(), user.getID()));

        MoveTreeItemRunner mti = new MoveTreeItemRunner(user, itm, dstn, cache);
        run(user, cache.getServer(), mti);

        return mti.m_item;
    }


    //
    //  Lock job:
    //

    private static final class Synchronizer implements Runnable {

        private JobRunner m_runner;

        private GUID m_client;
        private String[] m_keys;
        private boolean m_acquire;

        public Synchronizer(ArtifactCache cache, String[] keys, boolean acquire) {
            // The lock client is the caller's session ID, taken from the caller's cache, so locks
            // are acquired or released for that session even though the call goes through the
            // pooled connection.
            m_client = cache.getServer().getSession().getID();
            m_keys = keys;
            m_acquire = acquire;
        }

        public void setUp(JobRunner runner) {
            m_runner = runner;
        }

        public void run() {
            // acquire or release the locks
            m_runner.m_server.synchronize(m_client, m_keys, m_acquire);
        }

        public void tearDown() {
        }

    }

    static void synchronize(User user, ArtifactCacheManager acm, String[] keys, boolean acquire) {
        if(user == null || acm == null || keys == null)
            Assert.argIsTrue(false, "u == null || acm == null || keys == null");
        // An empty key list returns without allocating a pooled job.
        if (keys.length == 0) return;
        ArtifactCache cache = acm.getCache(new ArtifactCacheManager.Context(acm.getGUID(), user.getID()));
        run(user, cache.getServer(), new Synchronizer(cache, keys, acquire));
    }


    //
    //  Service job:
    //

    private static final class ViewCompareRunner implements Runnable {
        private JobRunner m_job;
        private View m_originalView;
        private View m_poolView;
        private DateTime m_pastDt;
        private Label m_lbl;
        private Vector m_differences;	// ViewMember objects which may not be populated fully
        private ViewMember.Type[] m_types;
        private ArtifactCache m_cache;
        private User m_user;

        ViewCompareRunner(View view, ViewMember.Type[] types, DateTime pastDt, Label lbl, ArtifactCache cache, User user) {
            m_originalView = view;
            m_pastDt = pastDt;
            m_types = types;
            m_lbl = lbl;
            m_differences = new Vector();
            m_cache = cache;
            m_user = user;
        }

        public void setUp(JobRunner runner) {
            m_job = runner;
            Server js = m_job.getServer();

            // перечитываем (refresh) типы
            js.getTypes().refresh();

            // перечитываем (refresh) проекты
            js.refreshProjects(); // refresh roots only

            if(!(js.findProject(m_originalView.getProject().getID()) != null))
                js.refreshProjects(); // refresh roots only

            Project project = js.findProject(m_originalView.getProject().getID());
            project.refreshViews();

            if(!(project.findView(m_originalView.getID()) != null))
                project.refreshAllViewsInBulk();

            m_poolView = project.findView(m_originalView.getID());

            for(int i = 0; i < m_types.length; i++) {
                // Replaces the caller's type objects in place with the pool server's types of the
                // same ID. queryDifferences passes a fresh array, so the caller's array is not
                // touched.
                m_types[i] = (ViewMember.Type)js.getTypes().find(m_types[i].getID());
            }
        }

        public void run() {
            Server js = m_job.getServer();
            View view = null;
            try {
                // historical view: by date if given, otherwise by label
                if (m_pastDt != null) {
                    view = new View(m_poolView, ViewConfiguration.createFrom(m_pastDt));
                } else {
                    view = new View(m_poolView, ViewConfiguration.createFrom(m_lbl));
                }
                // Folders are compared first so that their differences come first in
                // m_differences. The loop skips folder types so they are not compared twice.
                compare(view, m_originalView, js.getTypes().FOLDER);
                for(int i = 0; i < m_types.length; i++) {
                    if((m_types[i] instanceof Folder.Type) == false) compare(view, m_originalView, m_types[i]);
                }
            }
            finally {
                view.close();
            }
        }

        private void compare(View view, View originalView, ViewMember.Type type) {
            PropertyCollection props = new PropertyCollection();
            // Only RevisionNumber is populated for the historical members, which is enough for the
            // revision check below.
            props.dontQueryNames();
            props.add(type.getProperties().find("RevisionNumber"));
            ViewMemberCollection pastViewMembers = view.getViewMembers(type);
            pastViewMembers.getCache().populate(props);
            ViewMember[] vmMemberOld = (ViewMember[])pastViewMembers.toArray(new ViewMember[0]);
            ViewMemberCollection originalViewMembers = originalView.getViewMembers(type);

            //	Look for membership differences
            Hashtable htDeleted = new Hashtable();
            Hashtable htAdded = new Hashtable();

            for(int i = 0; i < vmMemberOld.length; i++) {
                ViewMember vmMember = originalViewMembers.find(vmMemberOld[i].getID());

                if(vmMember == null) {
                    //	The item has been deleted from the original
                    htDeleted.put(vmMemberOld[i], Boolean.TRUE);
                } else {
                    // A move is detected only when both parents are non-null. A member with a null
                    // parent on either side falls through to the revision check.
                    if(vmMemberOld[i].getParentFolder() != null &&
                       vmMember.getParentFolder() != null &&
                       vmMemberOld[i].getParentFolder().getID() != vmMember.getParentFolder().getID()) {
                        // In htDeleted, TRUE means the member is gone from the current view, and
                        // FALSE means it moved or changed revision. Both kinds are reported.
                        htDeleted.put(vmMemberOld[i], Boolean.FALSE);
                    } else if(vmMemberOld[i].getRevisionNumber() !=
                              vmMember.getRevisionNumber()) {
                        htDeleted.put(vmMemberOld[i], Boolean.FALSE);
                    }
                }
            }

            // From here the names swap roles: vmMemberOld now holds the current members and
            // originalViewMembers holds the historical view's members, so this pass finds members
            // that are new since the past point.
            vmMemberOld = (ViewMember[])originalViewMembers.toArray(new ViewMember[0]);
            // Now loop through the set of current objects...
            originalViewMembers = view.getViewMembers(type);
            for(int i = 0; i < vmMemberOld.length; i++) {
                // Only added members are filtered by read access. Deleted and changed ones are
                // reported regardless.
                if(m_cache.canAccessForReading(m_user, vmMemberOld[i])) {
                    ViewMember vmMember = originalViewMembers.find(vmMemberOld[i].getID());

                    if(vmMember == null) {
                        // Item wasn't there in the historical view, so it must be added
                        htAdded.put(vmMemberOld[i], Boolean.FALSE);
                    }
                }
            }

            // Only the deleted and changed members are populated here, because populate runs
            // before the added members are put into the collection.
            ViewMemberCollection collection = new ViewMemberCollection();
            collection.addAll(htDeleted.keySet().toArray());
            collection.getCache().populate();
            collection.addAll(htAdded.keySet().toArray());

            Object[] aoDifferences = htDeleted.keySet().toArray();
            for(int i = 0; i < aoDifferences.length; i++) {
                ViewMember ip = ((ViewMember)aoDifferences[i]);
                // Each difference is rebuilt as a member of the caller's original view, keyed by
                // VMID, so results refer to the caller's view and not to the pool's. Order within
                // each group follows Hashtable key order.
                ViewMember item = (ViewMember)m_originalView.getDisembodiedViewMemberEx((ViewMember.Type)ip.getType(), ip.getVMID());
                if(ip.getParentFolder() != null) {
                    item.setParentFolder(m_originalView.findFolder(ip.getParentFolder().getID()));
                }
                item.setDisembodied(false);
                ip.copyInto(item, 1);
                if(Boolean.TRUE.equals(htDeleted.get(ip))) {
                    ((ViewMember.ViewMember_Data)item.getCacheData()).setDeleted(true);
                }
                m_differences.add(item);
            }

            aoDifferences = htAdded.keySet().toArray();
            for(int i = 0; i < aoDifferences.length; i++) {
                ViewMember ip = ((ViewMember)aoDifferences[i]);
                ViewMember item = (ViewMember)
                                  m_originalView.getDisembodiedViewMemberEx(
                                      (ViewMember.Type)ip.getType(), ip.getVMID());
                if(ip.getParentFolder() != null) {
                    item.setParentFolder(m_originalView.findFolder(ip.getParentFolder().getID()));
                }
                item.setDisembodied(false);
                ip.copyInto(item, 1);
                m_differences.add(item);
            }
        }

        public void tearDown() {
        }

    }

    /**
     * Unwraps the web-cache wrappers into live objects and runs the comparison on a pooled
     * connection. The result holds the deleted, changed and added members as objects of the
     * caller's view.
     */
    static ViewMember[] queryDifferences(
        View.WebCacheView wcview,
        ViewMember.Type.WebCacheViewMemberType[] types,
        DateTime dateOrNull, Label.WebCacheLabel lblOrNull) {

        View plainView = wcview.getView();
        // A null label stays null, and then the date must be given.
        Label plainLabel = lblOrNull == null ? null : (Label)lblOrNull.m_liveObject;
        ViewMember.Type[] plainTypes = new ViewMember.Type[types.length];

        for(int i = 0; i < types.length; i++) {
            plainTypes[i] = (ViewMember.Type)types[i].m_type;
        }

        ArtifactCacheManager.Context context = wcview.getContext();
        User user = context.getUserEx();
        ArtifactCache cache = context.getArtifactCache();

        ViewCompareRunner ppr = new ViewCompareRunner(plainView, plainTypes, dateOrNull, plainLabel, cache, user);

        JobRunner.run(user, cache.getServer(), ppr);

        return (ViewMember[])ppr.m_differences.toArray(new ViewMember[0]);
    }


    //
    //  Command processor job:
    //

    private static final class CommandProcessorRunner implements Runnable {
        private View m_originalView;
        /**
         * Starts as an empty array rather than null.
         */
        private String[][] m_results = new String[0][0];
        private String m_query;
        private View m_poolView;
        private CommandProcessor m_cp;

        CommandProcessorRunner(View view, String query) {
            m_originalView = view; m_query = query;
        }

        public void setUp(JobRunner jobRunner) {
            Server js = jobRunner.getServer();
            js.getTypes().refresh();
            js.refreshProjects(); // roots only
            if(!(js.findProject(m_originalView.getProject().getID()) != null))
                js.refreshProjects(); // roots only
            Project project = js.findProject(m_originalView.getProject().getID());
            if(!(project.findView(m_originalView.getID()) != null))
                project.refreshAllViewsInBulk();
            m_poolView = project.findView(m_originalView.getID());
            m_cp = new CommandProcessor(m_poolView);
        }

        public void run() {
            m_results = m_cp.execute(m_query);
        }

        public void tearDown() {
        }
    }

    static String[][] execute(View.WebCacheView wcview, String query) {
        View plainView = wcview.getView();
        ViewConfiguration config = plainView.getConfiguration();
        String[][] results = null;

        // Non-tip views run the query directly on the caller's view. Only tip views go through a
        // pooled connection, after being mapped onto the pool's copy of the view.
        if (config.isTip() == false) {
            // non-tip views run directly
            results = new CommandProcessor(plainView).execute(query);
        } else {
            ArtifactCacheManager.Context context = wcview.getContext();
            User user = context.getUserEx();
            CommandProcessorRunner cpr = new CommandProcessorRunner(plainView, query);
            Server server = plainView.getServer();
            JobRunner.run(user, server, cpr);
            results = cpr.m_results;
        }

        return results;
    }


    //
    //  Mailer job:
    //

    private static final class EMailRunner implements Runnable {

        private View m_originalView;
        private View m_poolView;
        private User[] m_to;
        private User[] m_cc;
        private User[] m_bcc;
        private String m_subject;
        private String m_body;
        private Server.EmailAttachment[] m_attachments;
        private Server m_jobServer;

        EMailRunner(View view, User[] to, User[] cc, User[] bcc, String subject, String body, Server.EmailAttachment[] attachments) {
            m_originalView = view; m_to = to; m_cc = cc; m_bcc = bcc; m_subject = subject; m_body = body; m_attachments = attachments;
        }

        public void setUp(JobRunner jobRunner) {
            Server js = jobRunner.getServer();
            js.getTypes().refresh();
            js.refreshProjects(); // roots only
            if(!(js.findProject(m_originalView.getProject().getID()) != null))
                js.refreshProjects(); // roots only
            Project project = js.findProject(m_originalView.getProject().getID());
            if(!(project.findView(m_originalView.getID()) != null))
                project.refreshAllViewsInBulk();
            m_poolView = project.findView(m_originalView.getID());
            // The pool server is kept for run and cleared in tearDown.
            m_jobServer = js;
        }

        public void run() {
            m_jobServer.sendMail(m_poolView, m_to, m_cc, m_bcc, m_subject, m_body, m_attachments);
        }

        public void tearDown() {
            m_jobServer = null;
        }
    }

    static void sendMail(ArtifactCacheManager.Context cntxt,
                         View.WebCacheView wcview,
                         User.WebCacheUser[] to, User.WebCacheUser[] cc, User.WebCacheUser[] bcc,
                         String subject, String body, Server.EmailAttachment[] attachments) {

        View plainView = wcview.getView();
        User user = cntxt.getUserEx();
        EMailRunner emr = new EMailRunner(
            plainView, getUsers(to), getUsers(cc), getUsers(bcc), subject, body, attachments);
        Server server = plainView.getServer();
        JobRunner.run(user, server, emr);
    }

    /**
     * Unwraps each web-cache user into its live User. The array must be non-null, so pass an empty
     * array when there are no recipients.
     */
    private static User[] getUsers(User.WebCacheUser[] users) {
        User[] result = new User[users.length];

        for(int i = 0; i < users.length; i++) {
            result[i] = (User)users[i].m_liveObject;
        }

        return result;
    }


    // Acquisition of a new job runner:

    static JobRunner allocatePooledConnection(Server server) {
        // Uses the same run path with no user and no job.
        return run(null, server, null);
    }

    // A job run by a JobRunner: set up, run, then torn down.
    private interface Runnable {
        /**
         * Receives the runner before run, so that pool-side objects can be resolved from its
         * server. Objects passed in belong to the caller's server.
         */
        void setUp(JobRunner runner);

        void run();

        void tearDown();
    }

}  // class
