/*
 * Runs server commands for an artifact cache on pooled connections to the server, one job at a
 * time per connection. Each static entry point builds a job object and passes it to run(), which
 * picks a free JobRunner whose connection matches the repository and tenant or opens a new one.
 * run() then calls the job's setUp, run and tearDown in that order, with the command user switched
 * to the caller, and releases the runner's lock at the end. Most jobs resolve disembodied copies
 * of the caller's objects on the pooled connection, change them there, and refresh the caller's
 * ArtifactCache in tearDown. For non-tip views, RolledBackRunner subclasses instead run directly
 * on the view's own server. The credentials, runner pool, license table and save-time lock table
 * are static and shared by every caller.
 */
package com.cylavan;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.ReadWriteLock;

import java.util.Hashtable;
import java.util.Vector;
import com.cylavan.exceptions.SDKRuntimeException;
import com.cylavan.events.CheckoutListener;
import com.cylavan.events.CheckinListener;
import com.borland.cylavan.impl.util.DateTime;

/**
 * The <code>JobRunner</code> mediates access to servers for the jobs run on
 * behalf of a CylaVan <code>ArtifactCacheManager</code>.
 * <P>Instances of <code>JobRunner</code> are associated with a particular
 * server, in the sense of a concrete network location, and are locked while
 * a job runs on them.
 **/
final class JobRunner
{
    // Repository GUID, Tenant ID -> Credentials
    private static final Hashtable m_credentials = new Hashtable();
    // List of internal runners
    private static Vector m_runners = new Vector();
    // User ID|Repository GUID -> License GUID
    private static final Hashtable m_licenses = new Hashtable();
    /**
     * Repository GUID mapped to a Hashtable of view members that a save(ViewMemberCollection) call
     * is currently writing. register puts a fresh empty table here, and so does save when it gets
     * no ArtifactCacheManager.
     */
    private static Hashtable m_lockedVMs = new Hashtable();

    /**
     * A private job contract that shadows java.lang.Runnable inside this class. run() calls setUp
     * before switching the command user and tearDown after restoring it. tearDown still runs when
     * run() throws. If setUp throws, neither run() nor tearDown is called, but the runner's lock
     * is still released.
     */
    private static interface Runnable
	{
        /**
         * Receives the locked runner; getServer() on it returns the pooled connection that setUp
         * resolves objects on. setUp runs as that connection's logged-in user, not yet as the
         * caller.
         */
        void setUp(JobRunner runner);

        /** This method runs the commands on the server.
         */
        public void run();

        /** Tears down the execution remnants.
         */
        public void tearDown();
    }

    /**
     * Held as a write lock for the whole life of a job. acquireLock asks for it with a zero
     * timeout, so run() passes over a busy runner instead of waiting for it.
     */
    private ReadWriteLock m_rwLock = new ReadWriteLock();

    // Server connection the running job works with.
    private Server m_server;

    /**
     * Logon data copied at register time from the ServerInfo and the cache's server.
     * getServer(Server) uses it to open a separate connection for the pool.
     */
    private static final class Credentials
    {
        private String userName;
        private String password;
        private String hostName;
        private int port;
        private GUID repository;
        private Integer tenant;
    }
    /**
     * Holds the value returned by the most recent commitTransaction in BulkUpdateRunner.run. It
     * stays -1 until the first multi-member save commits, and a rollback leaves it unchanged.
     */
    static int m_transactionID = -1;

    /**
     * Stores credentials for the cache's repository and tenant, then opens one pooled connection
     * for them. A repeat call for the same repository and tenant returns early, so at most one set
     * of credentials is kept per pair.
     */
    static synchronized void register(ArtifactCache ac, ServerInfo info,
        int tenantID)
    {
        // ac is dereferenced on the next line, so a null cache is reported here, through Assert,
        // before that happens.
        if (ac == null)
            Assert.nullArgument("ArtifactCache");
        Server server = ac.getServer();
        // Servers without the release-14 feature set have their tenant forced to -1, so such a
        // repository gets a single credentials entry whatever tenant the caller passed.
        if (!server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            tenantID = -1;
        // This runs before the duplicate check, so even a repeated registration replaces the
        // repository's lock table with an empty one.
        m_lockedVMs.put(server.getRepositoryID(), new Hashtable());
        Integer tenant = new Integer(tenantID);
        // Duplicate repository and tenant: the existing credentials and runner are kept, and no
        // new connection is opened.
        if (m_credentials.containsKey(server.getRepositoryID()) )
            if (((Hashtable)m_credentials.get(server.getRepositoryID())).containsKey(tenant))
                return;
        Credentials c = new Credentials();
        c.userName = info.getUserName();
        c.password = info.getPassword();
        c.hostName = server.getAddress();
        c.port = server.getPort();
        c.repository = server.getRepositoryID();
        c.tenant = tenant;
        // Get-or-create of the repository's inner table, keyed by the same repository GUID that
        // the duplicate check used.
        Hashtable cs = (Hashtable)m_credentials.get(server.getRepositoryID());
        if (cs == null)
        {
            cs = new Hashtable();
            m_credentials.put(c.repository, cs);
        }
        cs.put(c.tenant, c);

        // The constructor already holds the lock. assignServer opens the connection from the
        // credentials stored just above, so those must be in place first. The runner joins the
        // pool only if assignServer returns, and finally unlocks it in either case.
        JobRunner jr = new JobRunner();
        try { jr.assignServer(server); m_runners.add(jr); }
        finally { jr.unlock(); }
    }

    /**
     * Disconnects every pooled runner whose connection belongs to the given repository and tenant,
     * and keeps all other runners. Then it forgets that tenant's credentials, and the repository's
     * entry as well if no tenant is left.
     */
    static synchronized void unregister(GUID repository, Integer tenant)
    {
        Vector runners = new Vector();
        // Works on an array snapshot, so building the replacement Vector does not touch the list
        // being read.
        JobRunner[] jrs = (JobRunner[])m_runners.toArray(new JobRunner[0]);
        for (int i = 0; i < jrs.length; i++)
        {
            Server server = jrs[i].getServer();
            // Ownership uses the same test as isMyServer: the connection has a repository ID, that
            // ID equals repository, and its logged-in user's tenant equals tenant.
            boolean owned = server.hasRepositoryID() && server.getRepositoryID().equals(repository);
            owned = owned && server.getLoggedInUser().getTenant() == tenant.intValue();
            // Errors from disconnect are swallowed, so one failing connection does not stop the
            // others from being removed.
            if (owned)
                try { jrs[i].getServer().disconnect(); }
                catch (Throwable y) { }
            else
                runners.add(jrs[i]);
        }
        // The pool becomes the runners that were not owned. Disconnected runners are simply
        // dropped and never unlocked or reused.
        m_runners = runners;
        Hashtable cs = (Hashtable)m_credentials.get(repository);
        if (cs != null)
        {
            // Removing the last tenant also removes the repository's table, so a later register
            // builds a fresh one.
            cs.remove(tenant);
            if (cs.size() == 0)
                m_credentials.remove(repository);
        }
    }

    /**
     * Picks or creates a locked runner for server and, when job is non-null, runs it. The result
     * is the runner only when job is null; after running a job it returns null.
     */
    private static JobRunner run(User logonUser, Server server, Runnable job)
    {
        JobRunner jr = null;
        Server s = null;
        // A null logonUser means "act as whoever the given server is logged in as".
        // allocatePooledConnection relies on this.
        if (logonUser == null)
            logonUser = server.getLoggedInUser();
        // Choosing a runner and growing the pool happen under one monitor, so two callers cannot
        // both take the same free runner or both add one for the same request.
        synchronized (m_runners)
        {
            Object[] os = m_runners.toArray();
            boolean foundRunner = false;
            Credentials c = null;
            ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
                server.getRepositoryID().toString(), logonUser.getID());
            // The credentials lookup uses this key derived from the repository and user context. A
            // runner qualifies only if credentials exist under that key, the runner owns their
            // repository and tenant, and its lock can be taken at once.
            Integer key = ArtifactCacheManager.getTipKey(ctx);
            for (int i = 0; i < os.length; i++)
            {
                jr = (JobRunner)os[i];
                Hashtable cs = (Hashtable)m_credentials.get(server.getRepositoryID());
                if (cs != null)
                    c = (Credentials)cs.get(key);
                if (c != null)
                if (jr.isMyServer(c.repository, c.tenant))
                if (jr.acquireLock())
                {
                    foundRunner = true;
                    break;
                }
            } // for

            // No qualifying runner: a new one is made. Its constructor already holds the lock, so
            // no other caller can pick it before this job ends.
            if (!foundRunner)
            {
                jr = new JobRunner();
                // For a new runner this opens the connection from stored credentials. For a reused
                // one, assignServer just returns the connection it already has.
                s = jr.assignServer(server);
                m_runners.add(jr);
            }
            else
                s = jr.assignServer(server);
        }
        // Without a job, the runner is handed back still locked. The caller now owns the lock and
        // must call unlock() itself.
        if (job == null)
            return jr;
        try
        {
            // The connection's current user is read before setUp, so the finally block can restore
            // it after the job.
            User oldUser = s.getLoggedInUser();
            job.setUp(jr);
            try
            {
                // The command user is switched only after setUp. Lookups in setUp run as the
                // pooled connection's own user; only run() acts as logonUser.
                s.setCommandUser(logonUser);
                job.run();
            }
            finally
            {
                // Restoring the user before tearDown means cache refreshes in tearDown also run as
                // the connection's own user, and this happens even when run() threw.
                s.setCommandUser(oldUser);
                job.tearDown();
            }
        } // try
        finally { jr.unlock(); }
        return null;
    }

    /**
     * A new runner starts with its write lock held, which register and run() both rely on when
     * they release it or run a job.
     */
    private JobRunner() { acquireLock(); }

    Server getServer() { return m_server; }

    /**
     * Opens a separate connection for the repository of s, using the credentials stored for the
     * tenant of s's logged-in user. If nothing is stored for that repository, s itself is returned
     * and no connection is opened.
     */
    private static Server getServer(Server s)
    {
        Hashtable cs = (Hashtable)m_credentials.get(s.getRepositoryID());
        if (cs == null)
            return s;
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            s.getRepositoryID().toString(), s.getLoggedInUser().getID());
        Credentials c = (Credentials)cs.get(new Integer(s.getLoggedInUser().getTenant()));
        // Credentials for the repository exist but not for this tenant: the assertion message
        // names the repository and user ID from ctx.
        Assert.argIsTrue(c != null, "Server: "+s.getRepositoryID()+" "+ctx.userID);
        // The tenant ID passed to logOn is read from s again here, not taken from the stored
        // credentials.
        int tenantID = s.getLoggedInUserTenantID();
        Server server = new Server(c.hostName, c.port);
        // The workstation name is passed as an empty string. The connection is then put in import
        // mode and kept alive.
        server.logOn(c.userName, c.password, "", tenantID);
        server.enableImportMode();
        server.setKeepAlive(true);
        // Makes sure the properties of every type are loaded on the new connection before any job
        // uses it.
        Type[] types = (Type[])server.getTypes().toArray(new Type[0]);
        for (int i = 0; i < types.length; i++)
            types[i].ensureProperties();
        return server;
    }

    /**
     * Lazy and one-time: the first call opens the connection from s, and every later call returns
     * that connection even if a different server is passed.
     */
    private Server assignServer(Server s)
    {
        if (m_server == null)
            m_server = getServer(s);
        return m_server;
    }

    /**
     * True only when the connection has a repository ID, that ID equals repository, and its
     * logged-in user's tenant equals tenant. run() and unregister both use this test.
     */
    private boolean isMyServer(GUID repository, Integer tenant)
    {
        boolean owned = m_server.hasRepositoryID() && m_server.getRepositoryID().equals(repository);
        return owned && m_server.getLoggedInUser().getTenant() == tenant.intValue();
    }

    /**
     * A zero timeout, so this returns false at once when another job holds the lock.
     */
    private boolean acquireLock() { return m_rwLock.acquireWriteLock(0); }

    /**
     * Releases the lock taken by the constructor or by acquireLock. run() calls it in its outer
     * finally; holders of allocatePooledConnection must call it themselves.
     */
    void unlock() { m_rwLock.releaseWriteLock(); }

    /**
     * Checks the user's credentials on a separate connection and, for a first logon, records the
     * user in the cache manager. It then obtains a license on the shared server and stores it in
     * m_licenses. The result is the cache manager's copy of the user.
     */
    static User logon(Server server, ArtifactCacheManager am, String userName,
        String password, ArtifactCache ac, String workstationName,
        int tenantID)
    {
        // Assert gets a false condition here. Its message mentions ac, although the test is on am,
        // userName and password.
        if (am == null || userName == null || password == null)
            Assert.argIsTrue(false, "ac == null || logonUserName == null || password == null");
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), server.getLoggedInUser().getID());
        // Logon happens on this second connection, never on server. The finally disconnects it on
        // success and failure alike.
        Server server2 = new Server(server.getAddress(), server.getPort());
        User currentUser;
        boolean isAlreadyLoggedOn = false;
        try
        {
            currentUser = server2.logOn(userName, password,
                workstationName, tenantID);
            // Looks up the license table, keyed by this user's ID and the repository of the
            // connection that logged them on.
            isAlreadyLoggedOn = isLoggedOn(currentUser);
            if (!isAlreadyLoggedOn)
            {
                int userID = currentUser.getID();
                // The project-creation permission is checked as the newly logged-on user on
                // server2, and the result is stored with the user in the cache manager.
                boolean hasPermissions = server2.getAdministration().
                    hasPermissions(new PermissionCollection(
                        Permission.SERVER_CREATE_PROJECT));
                User user = am.findUser(userID, ctx);
                // The cache manager's existing record wins for the fixed-license flag; the fresh
                // logon result is used only when no record exists yet.
                boolean hasFixedLicense = user != null ? user.getHasFixedLicense() : currentUser.getHasFixedLicense();
                am.addUser(userID, hasFixedLicense, hasPermissions, currentUser.getTenant(), server.getLoggedInUser().getID());
            }
        }
        finally { server2.disconnect(); }
        // Already logged on: no second license is obtained, and the existing record is returned.
        if (isAlreadyLoggedOn)
            return am.findUser(currentUser.getID(), ctx);

        // The license is taken on the shared server, not on server2, which is already disconnected
        // here.
        GUID licenseGuid = server.obtainLicense(currentUser);
        // The key format matches isLoggedOn and logoff. For example, user 42 in repository G gives
        // "42|G".
        final String key = new Integer(currentUser.getID())+"|"+
            server.getRepositoryID();
        synchronized (m_licenses)
        {
            m_licenses.put(key, licenseGuid);
        }
        // Only on release-14 servers: the user object is re-initialized, the user cache timestamp
        // is reset to 0, and the cache is refreshed with an empty collection so the user data is
        // reloaded.
        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            ServerAdministration sa = server.getAdministration();
            currentUser.initialize();
            sa.getUserCacheRefCollection().setTimestamp(0L);
            ac.refresh(new ViewMemberCollection());
        }
        return am.findUser(currentUser.getID(), ctx);
    }

    /**
     * Reports whether a license is recorded for the user's ID and repository. A null user gives
     * false.
     */
    static boolean isLoggedOn(User u)
    {
        if (u == null)
            return false;
        String key = new Integer(u.getID())+"|"+u.getServer().getRepositoryID();
        return m_licenses.get(key) != null;
    }

    /**
     * Forgets the user's license under the table's monitor, then releases it on the cache's server
     * and removes the user from the manager. If no license was recorded, nothing else happens.
     */
    static void logoff(User u, ArtifactCacheManager am)
    {
        if (u == null)
            Assert.argIsTrue(false, "s == null || u == null");
        String key = new Integer(u.getID())+"|"+u.getServer().getRepositoryID();
        GUID licenseGuid = null;
        synchronized (m_licenses)
        {
            // The read and the remove happen under one monitor, so two concurrent logoffs cannot
            // both get the same license GUID.
            licenseGuid = (GUID) m_licenses.get(key);
            m_licenses.remove(key);
        }
        if (licenseGuid != null)
        {
            // Any failure while finding the cache or releasing the license is swallowed, so
            // removeUser below still runs.
            try
            {
                ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
                    am.getGUID(), u.getID());
                ArtifactCache ac = am.getCache(ctx);
                Server server = ac.getServer();
                server.releaseLicense(u, licenseGuid);
            }
            catch (Throwable t) { }
            am.removeUser(u.getID());
        }
    }

    /**
     * Changes the password on a separate connection to the same address and port. It then
     * re-initializes that user on server, refreshes the caller's cache, and returns the cache
     * manager's copy of the user.
     */
    static User changePassword(Server server, ArtifactCacheManager am, String userName,
                               String oldPassword, String newPassword)
    {
        if (am == null || oldPassword == null || newPassword == null)
            Assert.argIsTrue(false, "oldPassword == null || newPassword == null");
        Server separateServer = new Server(server.getAddress(), server.getPort());
        User result = separateServer.changePassword(userName, oldPassword, newPassword);
        server.getAdministration().findUser(result.getID()).initialize();
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), server.getLoggedInUser().getID());
        // An empty collection is passed to refresh after the user was re-initialized, so the cache
        // reloads the user data.
        am.getCache(ctx).refresh(new ViewMemberCollection());
        result = am.findUser(result.getID(), ctx);
        separateServer.disconnect();
        return result;
    }

    /**
     * Base for jobs on one view member. setUp resolves the member's type, project, view and folder
     * chain on the pooled connection and takes a disembodied copy. tearDown discards cached data
     * and refreshes the caller's cache with that member. A subclass built with a null cache gets
     * no refresh.
     */
    private static abstract class ViewMemberRunner implements Runnable
    {
        protected ViewMember m_originalVM;
        protected ArtifactCache m_cache;
        protected JobRunner m_job;
        protected ViewMember m_disembodiedVM;

        private ViewMemberRunner(ViewMember originalVM, ArtifactCache cache)
        {
            m_originalVM = originalVM;
            m_cache = cache;
        }

        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            // The pattern used throughout the runners: refresh once, look the object up, and
            // refresh a second time only if it is still missing.
            server.getTypes().refresh();
            if(server.getTypes().find(m_originalVM.getType().getName()) == null)
                server.getTypes().refresh();

            server.refreshProjects();
            if (server.findProject(m_originalVM.getView().getProject().getID()) == null)
                server.refreshProjects();

            Project p = server.findProject(m_originalVM.getView().getProject().getID());
            p.refreshViews();
            if (p.findView(m_originalVM.getView().getID()) == null)
                p.refreshAllViewsInBulk();

            View v = p.findView(m_originalVM.getView().getID());
            v.refreshFolders();
            // Builds disembodied copies of the member's parent folder chain in the connection's
            // view. The result becomes the parent folder of the disembodied copy below.
            Folder f = getDisembodiedFolderTree(server, v, m_originalVM.m_parentFolder);
            // New members are not looked up. An existing member missing from the view triggers a
            // refresh of that type's member cache before the copy is made.
            if (!m_originalVM.isNew() &&
                v.findViewMember((ViewMember.Type)m_originalVM.getType(), m_originalVM.getID()) == null)
                v.getViewMembers((ViewMember.Type)m_originalVM.getType())
                 .getCache().refresh();

            // The copy is keyed by the original's type and ID, and its parent folder is replaced
            // by the folder copy built above.
            m_disembodiedVM = v.getDisembodiedViewMember((ViewMember.Type)m_originalVM.getType(),
                                                         m_originalVM.getID());
            m_disembodiedVM.setParentFolder(f);
        }

        /**
         * Clears the runner reference. With a cache, it discards the original's cache and that of
         * the cached instance found by VMID, then refreshes the cache with the cached instance, or
         * with the original when none is cached.
         */
        public void tearDown()
        {
            m_job = null;
            if (m_cache != null)
            {
                m_originalVM.getCache().discard();

                ViewMember embodiedVM = m_originalVM.getView().findViewMember((ViewMember.Type)m_originalVM.getType(), m_originalVM.getVMID());
                if (embodiedVM != null)
                    embodiedVM.getCache().discard();
                ViewMemberCollection run = new ViewMemberCollection();
                if (embodiedVM == null)
                    run.add(m_originalVM, false);
                else
                    run.add(embodiedVM, false);
                // The run collection's cache is discarded before refresh, so the cache reloads the
                // member from the server.
                run.getCache().discard();
                m_cache.refresh(run);
            }
        }
    } // ViewMemberRunner

    /**
     * Takes locks on the disembodied copies built by ViewMemberCollectionRunner.setUp. tearDown
     * from the base class refreshes the caller's cache for the same members.
     */
    private static final class LockRunner extends ViewMemberCollectionRunner
    {
        private ViewMember.LockType m_lt;
        private boolean m_breakLock;

        private LockRunner(ViewMemberCollection vmc, ArtifactCache cache, ViewMember.LockType lt, boolean breakLock)
        {
            super(vmc, cache);
            m_lt = lt;
            m_breakLock = breakLock;
        }

        public void run() { m_disembodiedVMs.acquireLocks(m_lt, m_breakLock, false); }
    } // LockRunner

    /**
     * Locks the members through a pooled job. It then returns a read-only collection of the
     * cache's current copies, in the same order as vmc.
     */
    static ViewMemberCollection lock(User u, ArtifactCacheManager am, ViewMemberCollection vmc,
        ViewMember.LockType lt, boolean breakLock)
    {
        if (u == null || vmc == null || am == null || lt == null)
            Assert.argIsTrue(false, "u == null || acm == null || vmc == null || lt == null");
        // An UNCHANGED lock type or an empty collection means no server call: the input collection
        // itself is returned.
        if (ViewMember.LockType.UNCHANGED.equals(lt) || vmc.size() == 0)
            return vmc;
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), u.getID());
        ArtifactCache ac = am.getCache(ctx);
        run(u, ac.getServer(), new LockRunner(vmc, ac, lt, breakLock));
        ViewMemberCollection result = new ViewMemberCollection();
        for (int i = 0; i < vmc.size(); i++)
        {
            // Each result is looked up in the cache after the job, so it reflects the lock state
            // that the job's tearDown refreshed.
            result.add(ac.findViewMember(u, vmc.getAt(i)), true);
        }
        result.setReadOnly(true);
        return result;
    }

    /**
     * Adds every descendant of parent to descendants, each sibling group before the children of
     * its members. For example, P with children A (child A1) and B gives A, B, A1. When parent's
     * folder is disembodied, the children come from the view's embodied item with the same ID.
     */
    private static void gatherDescendants(final TreeItem parent, ViewMemberCollection descendants)
    {
        TreeItem actualParent = parent;
        if (parent.m_parentFolder.isDisembodied())
            actualParent = (TreeItem)parent.getView().findItem((TreeItem.Type)parent.getType(), parent.getID());
        TreeItem[] children = actualParent.getChildren();
        descendants.addAll(children, false);
        for (int i = 0; i < children.length; i++)
            gatherDescendants(children[i], descendants);
    }

    /**
     * Deletes a Project, View, Label, User or Group. setUp finds the server-side object on the
     * pooled connection and wraps its data in a new instance. If it is not found, run() and
     * tearDown skip the deletion work, because both branch on that instance's class.
     */
    private static final class DeleteLORunner implements Runnable
    {
        private JobRunner m_job;
        private LiveObject m_originalLO;
        private LiveObject m_poolLO;
        private ArtifactCache m_cache;

        private DeleteLORunner(LiveObject originalLO, ArtifactCache cache)
        {
            m_originalLO = originalLO;
            m_cache = cache;
        }

        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            server.getTypes().refresh();
            if(server.getTypes().find(m_originalLO.getType().getName()) == null)
                server.getTypes().refresh();

            server.refreshProjects();
            // Each branch resolves the object on the connection, refreshing its container once
            // more if the first lookup misses. It then rebuilds the object from cache data, so
            // remove() acts on a separate instance.
            if (m_originalLO instanceof Project)
            {
                if (server.findProject(((Project)m_originalLO).getID()) == null)
                    server.refreshProjects();
                m_poolLO = server.findProject(((Project)m_originalLO).getID());

                if (m_poolLO != null)
                    m_poolLO = new Project(server, ((Project)m_poolLO).getCacheData());
            }
            else if (m_originalLO instanceof View)
            {
                if (server.findProject(((View)m_originalLO).getProject().getID()) == null)
                    server.refreshProjects();
                Project p = server.findProject(((View)m_originalLO).getProject().getID());
                p.refreshViews();

                if (p.findView(m_originalLO.getID()) == null)
                    p.refreshAllViewsInBulk();

                m_poolLO = p.findView(m_originalLO.getID());

                if (m_poolLO != null)
                {
                    // A View needs its own Project instance as well, built from the connection
                    // project's cache data.
                    Project poolP = new Project(server, p.getCacheData());
                    m_poolLO = new View(server, poolP, ((View)m_poolLO).getCacheData());
                }
            }
            else if (m_originalLO instanceof Label)
            {
                if (server.findProject(((Label)m_originalLO).getView().getProject().getID()) == null)
                    server.refreshProjects();
                Project p = server.findProject(((Label)m_originalLO).getView().getProject().getID());
                p.refreshViews();

                if (p.findView(((Label)m_originalLO).getView().getID()) == null)
                    p.refreshAllViewsInBulk();

                View v = p.findView(((Label)m_originalLO).getView().getID());
                // Labels and active labels are refreshed together, and again if the label is still
                // missing after the first pass.
                v.refreshLabels();
                v.refreshActiveLabels();

                if (v.findLabel(m_originalLO.getID()) == null)
                {
                    v.refreshLabels();
                    v.refreshActiveLabels();
                }

                m_poolLO = v.findLabel(m_originalLO.getID());

                if (m_poolLO != null)
                {
                    Project poolP = new Project(server, p.getCacheData());
                    View poolV = new View(server, poolP, v.getCacheData());
                    m_poolLO = new Label(poolV, ((Label)m_poolLO).getData());
                }
            }
            else if (m_originalLO instanceof User)
            {
                // Users and groups live in server administration, so that is refreshed instead of
                // projects or views.
                server.getAdministration().refresh();
                if (server.getAdministration().findUser(m_originalLO.getID()) == null)
                    server.getAdministration().refresh();
                m_poolLO = server.getAdministration().findUser(((User)m_originalLO).getID());

                if (m_poolLO != null)
                    m_poolLO = new User(server, ((User)m_poolLO).getData());
            }
            else if (m_originalLO instanceof Group)
            {
                server.getAdministration().refresh();
                if (server.getAdministration().findGroup(m_originalLO.getID()) == null)
                    server.getAdministration().refresh();
                m_poolLO = server.getAdministration().findGroup(((Group)m_originalLO).getID());

                if (m_poolLO != null)
                    m_poolLO = new Group(server, (Group)m_poolLO);
            }
            else
                Assert.argIsTrue(false, m_originalLO.getClass().getName());
        }

        public void run()
        {
            // Groups are removed with removeTree; the other kinds use remove.
            if (m_poolLO instanceof Project)
                ((Project)m_poolLO).remove();
            else if (m_poolLO instanceof View)
                ((View)m_poolLO).remove();
            else if (m_poolLO instanceof Label)
                ((Label)m_poolLO).remove();
            else if (m_poolLO instanceof User)
                ((User)m_poolLO).remove();
            else if (m_poolLO instanceof Group)
                ((Group)m_poolLO).removeTree();

        }

        /**
         * Updates the caller's side after the delete. A view is dropped from the cache through
         * both removeScrbl and remove and marked deleted, a project is removed and marked, and
         * labels, users and groups get the deleted flag on their data. The cache is then
         * refreshed.
         */
        public void tearDown()
        {
            if (m_cache != null)
            {
                if (m_poolLO instanceof View)
                {
                    m_cache.removeScrbl((View)m_originalLO);
                    m_cache.remove((View)m_originalLO);
                    ((View)m_originalLO).markDeleted();
                }
                else if (m_poolLO instanceof Project)
                {
                    m_cache.remove((Project)m_originalLO);
                    ((Project)m_originalLO).markDeleted();
                }
                else if (m_poolLO instanceof Label)
                    ((Label)m_originalLO).getData().setDeleted(true);
                else if (m_poolLO instanceof User)
                    ((User)m_originalLO).getData().markDeleted();
                else if (m_poolLO instanceof Group)
                    ((Group)m_originalLO).getData().setDeleted(true);
                try
                {
                    m_cache.refresh(new ViewMemberCollection());
                }
                catch (ServerException e)
                {
                    // Only the one ServerException whose class name and error code match this pair
                    // is swallowed; every other exception from the refresh propagates.
                    if (!"CStProjectManagerException".equals(e.getClassName()) ||
                        e.getErrorCode() != 103)
                        throw e;
                } // catch
            }
            m_job = null;
        }
    } // DeleteLORunner

    /**
     * View members are deleted through a transactional save of a one-member collection. Every
     * other LiveObject goes through a DeleteLORunner job.
     */
    static void delete(User u, ArtifactCacheManager am, LiveObject lo)
    {
        if (u == null || am == null || lo == null)
            Assert.argIsTrue(false, "u == null || acm == null || lo == null");
        if (lo instanceof ViewMember)
        {
            ((ViewMember)lo).markForTransactionalDeletion(true);
            ViewMemberCollection vmc = new ViewMemberCollection((ViewMember)lo);
            save(u, am, vmc);
        }
        else
        {
            ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
                am.getGUID(), u.getID());
            ArtifactCache ac = am.getCache(ctx);
            run(u, ac.getServer(), new DeleteLORunner(lo, ac));
        }
    }

    /**
     * Returns the index of the first folder in v with the same ID as f, or -1 when f is null or
     * not present. For example, v = [folder 7, folder 3] and f with ID 3 give 1.
     */
    private static int contains(Vector v, Folder f)
    {
        if (f != null)
        {
            final Folder[] fs = (Folder[])v.toArray(new Folder[v.size()]);
            for (int i = 0; i < fs.length; ++i)
                if (f.getID() == fs[i].getID())
                    return i;
        }
        return -1;
    }

    /**
     * Walks up the member's parent folder chain and returns true as soon as one ancestor's ID is
     * missing from the member's view. It returns false once the chain ends, and the member itself
     * is not tested.
     */
    static boolean isDeleted(ViewMember vm)
    {
        Folder folder = vm.m_parentFolder;
        while (folder != null)
        {
            if (vm.getView().findFolder(folder.getID()) == null)
                return true;
            folder = folder.m_parentFolder;
        }
        return false;
    }

    /**
     * Deletes a Filter or Query. setUp resolves its type on the pooled connection and reloads that
     * type's filters and queries once more if the object is missing. For a Query, delete() runs on
     * a copy; for a Filter, on the connection's instance.
     */
    private static final class DeleteNCRRunner implements Runnable
    {
        private JobRunner m_job;
        private NamedCacheRef m_originalNCR;
        private NamedCacheRef m_poolNCR;
        private ArtifactCache m_cache;

        private DeleteNCRRunner(NamedCacheRef originalNCR, ArtifactCache cache)
        {
            m_originalNCR = originalNCR;
            m_cache = cache;
        }

        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            server.getTypes().refresh();
            Type type = null;
            if (m_originalNCR instanceof Filter)
            {
                Filter f = (Filter)m_originalNCR;
                if (server.getTypes().find(f.getType().getName()) == null)
                    server.getTypes().refresh();
                type = server.getTypes().find(f.getType().getName());
                type.refreshFiltersAndQueries();
                if (!type.hasFilter(((Filter)m_originalNCR).getID()))
                    type.refreshFiltersAndQueries();
                m_poolNCR = type.getFilter(f.getID());
            }
            else if (m_originalNCR instanceof Query)
            {
                Query q = (Query)m_originalNCR;
                if (server.getTypes().find(q.getType().getName()) == null)
                    server.getTypes().refresh();
                type = server.getTypes().find(q.getType().getName());
                type.refreshFiltersAndQueries();
                if (!type.hasQuery(((Query)m_originalNCR).getID()))
                    type.refreshFiltersAndQueries();
                m_poolNCR = type.getQuery(q.getID()).copy();
            }
            else
                Assert.argIsTrue(false, m_originalNCR.getClass().getName());
        }

        public void run()
        {
            if (m_poolNCR instanceof Filter)
                ((Filter)m_poolNCR).delete();
            else if (m_poolNCR instanceof Query)
                ((Query)m_poolNCR).delete();
        }

        /**
         * The cache is refreshed before the caller's object is marked deleted. The mark is set
         * even when there is no cache, as long as setUp found the object.
         */
        public void tearDown()
        {
            if (m_cache != null)
                m_cache.refresh(new ViewMemberCollection());
            if (m_poolNCR instanceof Filter)
                ((Filter)m_originalNCR).markDeleted();
            else if (m_poolNCR instanceof Query)
                ((Query)m_originalNCR).markDeleted();
            m_job = null;
        }
    } // DeleteNCRRunner

  //------------------------------------------------------------------------------------------

  static void delete(User user, ArtifactCacheManager artifactCacheManager, NamedCacheRef ncr)
  {
    // Assert gets a false condition here, with a message naming user and ncr.
    if( (user == null) || (artifactCacheManager == null) || (ncr == null))
     Assert.argIsTrue( false, "u == null || ncr == null");

    // The cache is the one for this user in the manager's context; its server is the one the
    // pooled runner must match.
    ArtifactCache ac = artifactCacheManager.getCache( new ArtifactCacheManager.Context( artifactCacheManager.getGUID(), user.getID()));
    JobRunner.run( user, ac.getServer(),  new JobRunner.DeleteNCRRunner( ncr, ac));
  }

  //------------------------------------------------------------------------------------------

	private static final class UpdateLORunner implements Runnable
	{
		/**
		 * Updates a Project, View, Label, User or Group. setUp finds the server-side object on the
		 * pooled connection, copies the caller's values into it while keeping the connection's
		 * type (and, for a project, its views), and run() calls update on it. tearDown refreshes
		 * the cache and replaces m_originalLO with the cache's instance, which save returns.
		 */
		private ArtifactCache m_cache;
		private JobRunner  m_job;
		protected LiveObject  m_originalLO;
		protected LiveObject  m_poolLO;

    //. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .

    private UpdateLORunner(LiveObject originalLO, ArtifactCache cache)
    {
       m_originalLO = originalLO;
       m_cache      = cache;
    }

    //-------------------------------------------------------------------------------------------
    public void setUp(JobRunner job)
    {
      m_job = job;
      Server srvr  = m_job.getServer();

      // Types and projects are both refreshed up front. The type is refreshed a second time only
      // if the original's type name is not found.
      srvr.getTypes().refresh();
      srvr.refreshProjects();
      if( srvr.getTypes().find( m_originalLO.getType().getName()) == null)
         srvr.getTypes().refresh();

      if( m_originalLO instanceof Project)
      {
        if( srvr.findProject( m_originalLO.getID()) == null)
           srvr.refreshProjects();
        m_poolLO = srvr.findProject( m_originalLO.getID());
        if( m_poolLO != null)
          m_poolLO = new Project( srvr,  ((Project)m_poolLO).getCacheData());
      }

      else if( m_originalLO instanceof View)
      {
        if( srvr.findProject( ((View)m_originalLO).getProject().getID()) == null)
           srvr.refreshProjects();
        Project p = srvr.findProject( ((View)m_originalLO).getProject().getID());
        p.refreshViews();
        if( p.findView( m_originalLO.getID()) == null)
          p.refreshAllViewsInBulk();
        m_poolLO = p.findView( m_originalLO.getID());
        // A View is rebuilt over a new Project instance made from the connection project's cache
        // data, the same way as in DeleteLORunner.
        if( m_poolLO != null)
         m_poolLO = new View( srvr, new Project( srvr, p.getCacheData()), ((View)m_poolLO).getCacheData());
      }
      else if( m_originalLO instanceof Label)
      {
        if( srvr.findProject( ((Label)m_originalLO).getView().getProject().getID()) == null)
           srvr.refreshProjects();
        Project p = srvr.findProject( ((Label)m_originalLO).getView().getProject().getID());
        p.refreshViews();
        if( p.findView( ((Label)m_originalLO).getView().getID()) == null)
          p.refreshAllViewsInBulk();
        View v = p.findView( ((Label)m_originalLO).getView().getID());
        v.refreshLabels();
        v.refreshActiveLabels();
        if( v.findLabel( m_originalLO.getID()) == null)
        {
          v.refreshLabels();
          v.refreshActiveLabels();
        }
        m_poolLO = v.findLabel( m_originalLO.getID());
        if( m_poolLO != null)
        {
          // A Label needs both its Project and View rebuilt from the connection's cache data
          // before it can be wrapped.
          Project myProject = new Project( srvr, p.getCacheData());
          View myView       = new View( srvr, myProject, v.getCacheData());
          m_poolLO = new Label( myView, ((Label)m_poolLO).getData());
        }
      }
      else if( m_originalLO instanceof User)
      {
        srvr.getAdministration().refresh();
        if( srvr.getAdministration().findUser( m_originalLO.getID()) == null)
          srvr.getAdministration().refresh();
        m_poolLO = srvr.getAdministration().findUser( ((User)m_originalLO).getID());
        if( m_poolLO != null)
          m_poolLO = new User( srvr,  ((User)m_poolLO).getData());
      }
      else if( m_originalLO instanceof Group)
      {
        srvr.getAdministration().refresh();
        if( srvr.getAdministration().findGroup( m_originalLO.getID()) == null)
          srvr.getAdministration().refresh();
        m_poolLO = srvr.getAdministration().findGroup( ((Group)m_originalLO).getID());
        if( m_poolLO != null)
          m_poolLO = new Group( srvr,  (Group)m_poolLO);
      }
      else
       Assert.argIsTrue( false, m_originalLO.getClass().getName());

      // Found on the connection: copyInto would overwrite the pool object's type, and for a
      // project its views, so both are saved first and put back afterwards.
      if( m_poolLO != null)
      {
        if ( (m_poolLO instanceof Project) )
        {
          Type verifiedType = m_poolLO.m_type;
          View_CacheRefCollection verifiedViews=((Project)m_poolLO).m_views;
          m_originalLO.copyInto( m_poolLO);
          m_poolLO.m_type  =  verifiedType;
          ((Project)m_poolLO).m_views = verifiedViews;
        }
        else
        {
          Type verifiedType = m_poolLO.m_type;
          m_originalLO.copyInto( m_poolLO);
          m_poolLO.m_type  =  verifiedType;
        } //end else
      } //end if
      else
      {
        // Not found on the connection: the caller's own object becomes the pool object, and its
        // type, project, parent view or label view are rebound to connection objects. The caller's
        // instance is changed by this.
        m_poolLO        = m_originalLO;
        m_poolLO.m_type = srvr.getTypes().find( m_poolLO.m_type.getName());
        if( m_poolLO instanceof View)
        {
          ((View)m_poolLO).setProject ( srvr.findProject( ((View)m_poolLO).getProject().getID()));
          ((View)m_poolLO).setParentView( srvr.findView( ((View)m_poolLO).getParentView().getID()));
        }
        else if( m_poolLO instanceof Label)
        {
          Project p = srvr.findProject( ((Label)m_poolLO).getView().getProject().getID());
          ((Label)m_poolLO).setView( p.findView( ((Label)m_poolLO).getView().getID()));
        }
      }
    }

    //------------------------------------------------------------------------------------------
    public void run()
    {
      // Exactly one branch runs, chosen by the pool object's class; an object of any other class
      // is not updated.
      if (m_poolLO instanceof Project)
          ((Project)m_poolLO).update();
      else if (m_poolLO instanceof View)
          ((View)m_poolLO).update();
      else if (m_poolLO instanceof Label)
          ((Label)m_poolLO).update();
      else if (m_poolLO instanceof User)
          ((User)m_poolLO).update();
      else if (m_poolLO instanceof Group)
          ((Group)m_poolLO).update();
    }

    //------------------------------------------------------------------------------------------
    public void tearDown()
    {
      if( m_cache != null)
      {
        // Refreshes the caller's cache once before loading root folders, and again after them
        // (below).
        m_cache.refresh( null);
        Server srvr = m_cache.getServer();

        // Load the root folder of the refreshed project or view
        if( (m_originalLO instanceof Project) || (m_originalLO instanceof View))
        {
          // For a project, the default view's root folder is loaded. For a view, the root folder
          // is loaded, and its project, parent view and type are reset to the cache server's
          // objects.
          if( m_originalLO instanceof Project)
          {
            Project p = srvr.findProject( ((Project)m_poolLO).getID());
            if( p!= null)
            {
              p.getDefaultView().getRootFolder();
            }
          }
          else
          {
            View v = srvr.findProject( ((View)m_poolLO).getProject().getID()).findView( ((View)m_poolLO).getID());
            if( v!= null)
            {
              v.getRootFolder();
              v.setProject(srvr.findProject( ((View)m_poolLO).getProject().getID()));
              v.setParentView(srvr.findView( ((View)m_poolLO).getParentView().getID()));
              v.setTypeFromArtifactCacheServer(srvr.getTypes().VIEW);
            }
          }
        }

        m_cache.refresh( null);

        // From here m_originalLO is rebound to the cache's instance, so save(LiveObject) returns
        // the cache's copy, not the object it was given.
        if( m_originalLO instanceof Project)
          m_originalLO = (LiveObject)m_cache.getServer().findProject( ((Project)m_poolLO).getID());
        else if( m_originalLO instanceof View)
          m_originalLO = (LiveObject)m_cache.getServer().findView( ((View)m_poolLO).getID());
        else if( m_originalLO instanceof Label)
        {
          View v = srvr.findView( ((Label)m_poolLO).getView().getID());
          m_originalLO = (LiveObject)v.findLabel( ((Label)m_poolLO).getID());
          ((Label)m_originalLO).setView( v);
          m_originalLO.setTypeFromArtifactCacheServer(srvr.getTypes().LABEL);
        }
        else if( m_originalLO instanceof User)
        {
          // Users: an unknown ID gets a placeholder with the same ID. All groups and users are
          // re-initialized and both cache timestamps are reset to 0 before the refresh, so the
          // lookup below sees reloaded data.
          User user;
          ServerAdministration sa = m_cache.getServer().getAdministration();
          if((user = sa.findUser( ((User)m_poolLO).getID())) == null)
          {
            // user not found - create a placeholder with the same ID
            user = new User( m_cache.getServer());
            user.setID( ((User)m_poolLO).getID());
          }
          user.initialize();
          Group groups[] = sa.getGroups();
          for( int i = 0; i < groups.length; i++)
              groups[i].initialize();
          User users[] = sa.getUsers();
          for( int i = 0; i < users.length; i++)
              users[i].initialize();
          sa.getUserCacheRefCollection().setTimestamp( 00L);
          sa.getGroupCacheRefCollection().setTimestamp( 00L);
          m_cache.refresh( new ViewMemberCollection());
          m_originalLO = (LiveObject)m_cache.findUser( user.getID());
        }
        else if( m_originalLO instanceof Group)
        {
          // Groups use the same steps as users, with the group lookup and group placeholder.
          Group group;
          ServerAdministration sa = m_cache.getServer().getAdministration();
          if((group = sa.findGroup( ((Group)m_poolLO).getID())) == null)
          {
            // group not found - create a placeholder with the same ID
            group = new Group( m_cache.getServer());
            group.setID( ((Group)m_poolLO).getID());
          }
          Group groups[] = sa.getGroups();
          for( int i = 0; i < groups.length; i++)
              groups[i].initialize();
          User users[] = sa.getUsers();
          for( int i = 0; i < users.length; i++)
              users[i].initialize();
          sa.getGroupCacheRefCollection().setTimestamp( 00L);
          sa.getUserCacheRefCollection().setTimestamp( 00L);
          m_cache.refresh( new ViewMemberCollection());
          m_originalLO = (LiveObject)m_cache.findGroup( group.getID());
        }
      }
    }

	}


  //------------------------------------------------------------------------------------------

	private static final class UpdatePropertyRunner implements Runnable
	{
		/**
		 * Updates a property definition through the pooled connection. The caller's Property
		 * object itself is updated; setUp only rebinds its type and, for enumerated properties,
		 * adds values it lacks.
		 */
		private ArtifactCache m_cache;
		private JobRunner  m_job;
		protected Property  m_originalProperty;
		protected Property  m_poolProperty;

    //. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .

    private UpdatePropertyRunner(Property originalProperty, ArtifactCache cache)
    {
       m_originalProperty = originalProperty;
       m_cache            = cache;
    }

    //-------------------------------------------------------------------------------------------
    public void setUp(JobRunner job)
    {
      m_job = job;
      Server srvr  = m_job.getServer();

      srvr.getTypes().refresh();
      if( srvr.getTypes().find( m_originalProperty.getType().getName()) == null)
         srvr.getTypes().refresh();

      // t is the connection's type of the same name; the property is rebound to it just before
      // run().
      Type t = srvr.getTypes().find( m_originalProperty.getType().getName());
      m_poolProperty = m_originalProperty;
      if( m_poolProperty instanceof EnumeratedProperty)
      {
        // The enumerated values are read from the cache server's version of the type, not from the
        // pooled connection.
        Type tMixed = m_cache.getServer().getTypes().find( t.getName());
        Property prprt = tMixed.getProperties().find( m_originalProperty.getID());
        if( prprt != null)
        {
          EnumeratedValue[] values = ((EnumeratedProperty)prprt).getAllValues();
          for( int i=0; i < values.length; i++)
          {
            // A value whose code the caller's property lacks is added both as a value and as an
            // old value, so update() does not treat it as removed. Values already present are left
            // as the caller set them.
            if( ((EnumeratedProperty)m_poolProperty).findValue( values[i].getCode())==null)
            {
               ((EnumeratedProperty)m_poolProperty).setValue( values[i] );
               ((EnumeratedProperty)m_poolProperty).setOldValue( values[i]);
            }
          }
        }
      }
      m_poolProperty.setType( t);
    }

    //------------------------------------------------------------------------------------------
    public void run()
    {
      m_poolProperty.update();
    }

    //------------------------------------------------------------------------------------------
    public void tearDown()
    {
      // Discards the cache server's type and refreshes, so the property is re-read by name from
      // freshly loaded data. That result is what save(Property) returns.
      if( m_cache != null)
      {
        String typeName   = m_poolProperty.getType().getName();
        String propertyName = m_poolProperty.getName();
        Type   t        = m_cache.getServer().getTypes().find( typeName);
        t.discard();
        m_cache.refresh( new ViewMemberCollection());
        m_originalProperty = t.getProperties().find( propertyName);
      }
    }

	}

  /**
   * Synchronized on the class, like register, unregister and the NamedCacheRef save, so these
   * calls never overlap. The result is the cache's refreshed property when tearDown found one.
   */
  static synchronized Property save(User user, ArtifactCacheManager acm, Property prprty)
  {
    if( (user == null) || (acm == null) || (prprty == null))
     Assert.argIsTrue( false, "u == null || acm == null || prprty == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));
    UpdatePropertyRunner upr = new JobRunner.UpdatePropertyRunner( prprty, ac);
    JobRunner.run( user, ac.getServer(),  upr);
    return upr.m_originalProperty;
  }

  //------------------------------------------------------------------------------------------

	private static final class UpdateNCRRunner implements Runnable
	{
		/**
		 * Updates a Type, Filter or Query definition. setUp finds the type it belongs to on the
		 * pooled connection and chooses the object run() updates. tearDown refreshes the cache and
		 * rebinds m_originalNCR to the cache's object, which save returns.
		 */
		private ArtifactCache m_cache;
		private JobRunner  m_job;
		protected NamedCacheRef  m_originalNCR;
		protected NamedCacheRef  m_poolNCR;

    //. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .

    private UpdateNCRRunner(NamedCacheRef originalNCR, ArtifactCache cache)
    {
       m_originalNCR = originalNCR;
       m_cache       = cache;
    }

    //-------------------------------------------------------------------------------------------
    public void setUp(JobRunner job)
    {
      m_job = job;
      Server srvr  = m_job.getServer();

      srvr.getTypes().refresh();
      Type ncrType = null;
      if( m_originalNCR instanceof Type)
       ncrType = (Type)m_originalNCR;
      else if( m_originalNCR instanceof Filter)
       ncrType = ((Filter)m_originalNCR).getType();
      else if( m_originalNCR instanceof Query)
       ncrType = ((Query)m_originalNCR).getType();

      if( srvr.getTypes().find( ncrType.getName()) == null)
         srvr.getTypes().refresh();

      // A Type is always updated through a copy. A Filter or Query is copied only when it has an
      // ID above -1 and is missing from its type until a second reload; in the other cases the
      // caller's object is rebound to the connection's type and updated itself.
      if( m_originalNCR instanceof Type)
        m_poolNCR = ((Type)m_originalNCR).copy();
      else if( m_originalNCR instanceof Filter)
      {
        Filter srcF = (Filter)m_originalNCR;
        Type   t    = srvr.getTypes().find( srcF.getType().getName());
        t.refreshFiltersAndQueries();
        // Example: a filter with ID -1 takes the else branch and is updated in place. A filter
        // with ID 12 found after the first reload also takes the else branch.
        if( srcF.getID() > -1 && t.getFilter( srcF.getID()) == null)
        {
          t.refreshFiltersAndQueries();
          m_poolNCR = t.getFilter( srcF.getID()).copy();
        }
        else
        {
          m_poolNCR = m_originalNCR;
          ((Filter)m_poolNCR).setType( srvr.getTypes().find( t.getName()));
        }
      }
      else if( m_originalNCR instanceof Query)
      {
        Query srcQ = (Query)m_originalNCR;
        Type   t    = srvr.getTypes().find( srcQ.getType().getName());
        t.refreshFiltersAndQueries();
        if( srcQ.getID() > -1 && t.getQuery( srcQ.getID()) == null)
        {
          t.refreshFiltersAndQueries();
          m_poolNCR = t.getQuery( srcQ.getID()).copy();
        }
        else
        {
          m_poolNCR = m_originalNCR;
          ((Query)m_poolNCR).setType( srvr.getTypes().find( t.getName()));
        }
      }
    }

    //------------------------------------------------------------------------------------------
    public void run()
    {
      // Anything that is not a Filter or Query is cast to Item.Type for the update.
      if( m_poolNCR instanceof Filter)
        ((Filter)m_poolNCR).update();
      else if( m_poolNCR instanceof Query)
        ((Query)m_poolNCR).update();
      else
        ((Item.Type)m_poolNCR).update();
    }

    //------------------------------------------------------------------------------------------
    public void tearDown()
    {
      if( m_cache != null)
      {
        // The filter and query lists of the caller's type are cleared before the refresh, so the
        // lookup below reads them again.
        if( m_originalNCR instanceof Filter)
          ((Filter)m_originalNCR).getType().clearFiltersAndQueres();
        else if( m_originalNCR instanceof Query)
          ((Query)m_originalNCR).getType().clearFiltersAndQueres();
        m_cache.refresh( new ViewMemberCollection());

        // A Type is found again by name; a Filter by the pool copy's ID; a Query by the caller's
        // own query ID.
        if( m_originalNCR instanceof Type)
          m_originalNCR = m_cache.getServer().getTypes().find( ((Type)m_poolNCR).getName());
        else if( m_originalNCR instanceof Filter)
        {
          Filter srcF = (Filter)m_poolNCR;
          m_originalNCR = (NamedCacheRef)((Filter)m_originalNCR).getType()._getFilter( srcF.getID());
        }
        else if( m_originalNCR instanceof Query)
        {
          Query srcQ = (Query)m_originalNCR;
          m_originalNCR = (NamedCacheRef)((Query)m_originalNCR).getType()._getQuery( srcQ.getID());
        }
      }
    }

	}

  //------------------------------------------------------------------------------------------

	private static final class ViewMemberBehaviorRunner extends ViewMemberRunner
	{
		/**
		 * Applies a ViewMemberBehavior to the disembodied copy built by ViewMemberRunner.setUp.
		 */
		private ViewMemberBehavior m_vmb;

    //. . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . . .

    private ViewMemberBehaviorRunner( ViewMember vm, ViewMemberBehavior vmb, ArtifactCache cache)
    {
       super( vm, cache);
       m_vmb = vmb;
    }

    //-------------------------------------------------------------------------------------------
    public void run()
    {
      m_disembodiedVM.setBehavior( m_vmb);
    }

	}

  /**
   * Sets the behavior through a pooled job, then returns the cache's copy of the member, found by
   * view, type name and VMID.
   */
  static ViewMember pinTo(User user, ArtifactCacheManager acm, ViewMember viewMember, ViewMemberBehavior vmb)
  {
    if( (user == null) || (acm == null) || (viewMember == null) || (vmb == null))
     Assert.argIsTrue( false, "u == null || acm == null || vm == null || vmb == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));
    ViewMemberBehaviorRunner runner = new ViewMemberBehaviorRunner( viewMember, vmb, ac);
    JobRunner.run( user, ac.getServer(),  runner);

    return ac.findViewMember( user, viewMember.getView().getID(), viewMember.getType().getName(), viewMember.getVMID(), true);
  }



  //------------------------------------------------------------------------------------------

  private static final class ViewMemberReadStatusRunner extends ViewMemberRunner
  {
    /**
     * Changes the read status of the disembodied copy for the command user; the flag chooses read
     * or unread.
     */
    private boolean m_markAsRead;

    private ViewMemberReadStatusRunner( ViewMember vm, ArtifactCache cache, boolean markAsRead)
    {
       super( vm, cache);
       m_markAsRead = markAsRead;
    }

    //-------------------------------------------------------------------------------------------
    public void run()
    {
      m_disembodiedVM.modifyMyReadStatusForUserEx( m_markAsRead);
    }

  }

  /**
   * The result is the cache's copy of the member after the job's tearDown refreshed it.
   */
  static ViewMember markAsRead(User user, ArtifactCacheManager acm, ViewMember viewMember, boolean markAsRead)
  {
    if( (user == null) || (acm == null) || (viewMember == null))
     Assert.argIsTrue( false, "u == null || acm == null || vm == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));

    ViewMemberReadStatusRunner runner = new ViewMemberReadStatusRunner( viewMember, ac, markAsRead);
    JobRunner.run( user, ac.getServer(),  runner);

    return ac.findViewMember( user, viewMember.getView().getID(), viewMember.getType().getName(), viewMember.getVMID(), true);
  }


  /**
   * Synchronized on the class like save(Property). The result is the object tearDown found in the
   * cache.
   */
  static synchronized NamedCacheRef save(User user, ArtifactCacheManager acm, NamedCacheRef typ)
  {
    if( (user == null) || (acm == null) || (typ == null))
     Assert.argIsTrue( false, "u == null || acm == null || typ == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));
    UpdateNCRRunner runner = new UpdateNCRRunner( typ, ac);
    JobRunner.run( user, ac.getServer(),  runner);
    return runner.m_originalNCR;
  }

  //------------------------------------------------------------------------------------------

  static void includeKids(TreeItem ti, java.util.Vector newVMs)
  {
    TreeItem[] tia = ti.getKids();
    for( int i =0; i < tia.length; i++)
    {
      newVMs.add( (ViewMember)tia[i]);
      includeKids( tia[i], newVMs);
    }
  }

  /**
   * View members are saved as a collection through save(ViewMemberCollection), and the first
   * result is returned, or null when there is none. Any other LiveObject goes through an
   * UpdateLORunner job, and the cache's refreshed instance is returned.
   */
  static LiveObject save(User user, ArtifactCacheManager acm, LiveObject lo)
  {
    if( (user == null) || (acm == null) || (lo == null))
     Assert.argIsTrue( false, "u == null || acm == null || lo == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));

    if( lo instanceof ViewMember)
    {
      ViewMember vm = (ViewMember)lo;
      ViewMemberCollection vmc = new ViewMemberCollection( vm);

      // A tree item is saved together with all its descendants, the item first, so index 0 of the
      // result is the item itself.
      if( vm instanceof TreeItem)
      {
        Vector newVMs = new Vector();
        includeKids( (TreeItem)vm, newVMs);
        TreeItem[] vmia = (TreeItem[])newVMs.toArray( new TreeItem[0]);
        for( int i =0; i < vmia.length; i++)
         vmc.add( (ViewMember)vmia[i]);
      }
      ViewMemberCollection saved = JobRunner.save( user, acm, vmc);
      return saved.size() > 0 ? (LiveObject)saved.getAt( 0) : null;
    }
    else
    {
      JobRunner.UpdateLORunner ulo = new JobRunner.UpdateLORunner( lo, ac);
      JobRunner.run( user, ac.getServer(),  ulo);
      return ulo.m_originalLO;
    }
  }

    /** Works on disembodied copies of the given view members and refreshes the artifact cache afterwards.
     */
    private abstract static class ViewMemberCollectionRunner implements Runnable
    {
        /**
         * Base for jobs on several view members. setUp builds m_disembodiedVMs so that index i
         * holds the copy of m_originalVMs index i. tearDown refreshes the caller's cache for every
         * member. Subclasses and save() depend on that index alignment.
         */
        protected ArtifactCache m_cache;
        protected JobRunner m_job;
        protected ViewMemberCollection m_originalVMs;
        protected ViewMemberCollection m_disembodiedVMs;
        /**
         * Keyed by member ID: tree items that have a pending move and a current parent. tearDown
         * refreshes these after the other members.
         */
        private Hashtable m_parentMove;
        /**
         * Cached instance of each member, found in its original view at the end of setUp and keyed
         * by ID. tearDown refreshes these instead of new copies.
         */
        private Hashtable m_cacheVMs;
        /**
         * true makes setUp use getDisembodiedViewMember for the copies; false uses the Ex variant.
         */
        protected boolean m_validate;

        private ViewMemberCollectionRunner(ViewMemberCollection originalVMs, ArtifactCache cache)
        {
            m_originalVMs = originalVMs;
            m_cache = cache;
            m_disembodiedVMs = new ViewMemberCollection();
            m_cacheVMs = new Hashtable();
            m_parentMove = new Hashtable();
        }

        /**
         * Three passes. The first makes sure every member's project, view, folders and member
         * cache, and any move target, exist on the pooled connection; it may add linked stories to
         * m_originalVMs. The second builds the aligned disembodied copies. The third records the
         * cached instances.
         */
        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            server.getTypes().refresh();
            server.refreshProjects();
            // The array is a snapshot, so stories appended to m_originalVMs during this loop are
            // not processed by it. The copy loop below uses size() and does include them.
            ViewMember[] vms = (ViewMember[])m_originalVMs.toArray(new ViewMember[0]);
            for (int i = 0; i < vms.length; i++)
            {
                ViewMember vm = vms[i];
                if (server.findProject(vm.getProject().getID()) == null)
                    server.refreshProjects();
                Project project = server.findProject(vm.getView().getProject().getID());
                project.refreshViews();
                if (project.findView(vm.getView().getID()) == null)
                    project.refreshAllViewsInBulk();
                View view = project.findView(vm.getView().getID());
                view.refreshFolders();
                // Builds the parent folder chain on the connection; the returned folder is not
                // used here.
                getDisembodiedFolderTree(server, view, vm.m_parentFolder);
                view.getViewMembers((ViewMember.Type)vm.getType()).getCache().refresh();
                if (view.findViewMember((ViewMember.Type)vm.getType(), vm.getID()) == null)
                    view.getViewMembers((ViewMember.Type)vm.getType()).getCache().refresh();

                // make sure the target folder of a pending move is known
                if (vm instanceof Item)
                {
                    // Only an existing target folder is looked up; a new one is created later in
                    // the copy loop.
                    Folder targetFolder = ((Item)vm).getFolderForTransactionalMove();
                    if (targetFolder != null)
                    {
                        if (server.findProject(targetFolder.getProject().getID()) == null)
                            server.refreshProjects();
                        Project targetProject = server.findProject(targetFolder.getProject().getID());
                        targetProject.refreshViews();
                        if (targetProject.findView(targetFolder.getView().getID()) == null)
                            targetProject.refreshAllViewsInBulk();
                        View targetView = targetProject.findView(targetFolder.getView().getID());
                        targetView.refreshFolders();
                        if (!targetFolder.isNew() && targetView.findFolder(targetFolder.getID()) == null)
                            targetView.refreshFolders();
                    }
                }

                // make sure the target parent item of a pending move is known
                if (vm instanceof TreeItem)
                {
                    // A pending tree parent is copied in its own view with its folder chain, and
                    // marked not disembodied so it can be used as a target.
                    TreeItem targetParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                    if (targetParent != null)
                    {
                        Project targetProject = server.findProject(targetParent.getView().getProject().getID());
                        targetProject.refreshViews();
                        if (targetProject.findView(targetParent.getView().getID()) == null)
                            targetProject.refreshAllViewsInBulk();
                        View targetView = targetProject.findView(targetParent.getView().getID());
                        targetView.refreshFolders();
                        Folder parentFolder = getDisembodiedFolderTree(server, targetView, targetParent.m_parentFolder);
                        targetView.getViewMembers(targetParent.getType()).getCache().refresh();
                        if (targetView.findItem(targetParent.getType(), targetParent.getItemID()) == null)
                            targetView.getViewMembers(targetParent.getType()).getCache().refresh();
                        TreeItem parentItem = (TreeItem)targetView.getDisembodiedItem((TreeItem.Type)targetParent.getType(),
                                targetParent.getItemID());
                        parentItem.setParentFolder(parentFolder);
                        parentItem.setDisembodied(false);
                    }
                    // A tree item with a pending folder or parent move and a current parent is
                    // flagged, so tearDown refreshes it after the rest.
                    if ((((TreeItem)vm).getFolderForTransactionalMove() != null
                            || ((TreeItem)vm).getTreeParentForTransactionalMove() != null)
                            && ((TreeItem)vm).getParentEx() != null)
                    {
                        m_parentMove.put(new Integer(vm.getID()), Boolean.TRUE);
                    }
                }

                // pull in the story linked to a task, so that it is updated as well
                if (vm instanceof Task || vm instanceof Trace)
                {
                    Story story = null;
                    if (vm instanceof Task && !vm.isNew())
                    {
                        // For an existing task, the story lookup takes the delete mark and the
                        // other members being saved into account.
                        story = ((Task)vm).getLinkedStory(vm.isMarkedForDelete(), m_originalVMs, null);
                    }
                    else if (vm instanceof Trace)
                    {
                        LinkValue source = ((Trace)vm).getSource();
                        LinkValue target = ((Trace)vm).getTarget();
                        // Only traces with both ends set whose ends are a story and a task, in
                        // either order, qualify.
                        if (source != null && target != null && (server.getTypes().STORY.getClassID()
                                == source.getClassID() && server.getTypes().TASK.getClassID() == target.getClassID()
                                || server.getTypes().TASK.getClassID() == source.getClassID()
                                && server.getTypes().STORY.getClassID() == target.getClassID()))
                        {
                            Task task;
                            Story linkedStory;
                            // Each end is resolved in its own view: an internal link directly, any
                            // other through a disembodied member by VMID.
                            if (server.getTypes().TASK.getClassID() == target.getClassID())
                            {
                                task = (Task)(target.isInternalLink() ? target.resolveTo(target.getView())
                                        : target.getView().getDisembodiedViewMember(server.getTypes().TASK, target.getVMID()));
                                linkedStory = (Story)(source.isInternalLink() ? source.resolveTo(source.getView())
                                        : source.getView().getDisembodiedViewMember(server.getTypes().STORY, source.getVMID()));
                            }
                            else
                            {
                                task = (Task)(source.isInternalLink() ? source.resolveTo(source.getView())
                                        : source.getView().getDisembodiedViewMember(server.getTypes().TASK, source.getVMID()));
                                linkedStory = (Story)(target.isInternalLink() ? target.resolveTo(target.getView())
                                        : target.getView().getDisembodiedViewMember(server.getTypes().STORY, target.getVMID()));
                            }
                            if (task.isDisembodied())
                            {
                                ViewMember[] candidates = (ViewMember[])m_originalVMs.toArray(new ViewMember[0]);
                                for (int j = 0; j < candidates.length; j++)
                                {
                                    if (candidates[j].getVMID() == task.getVMID())
                                        task = (Task)candidates[j];
                                }
                                story = task.getLinkedStory(task.isMarkedForDelete(), m_originalVMs, linkedStory);
                            }
                        }
                    }
                    // The story is added once only: if a member with its ID is already in the
                    // collection, nothing is added.
                    if (story != null && m_originalVMs.find(story.getID()) == null)
                    {
                        Story storyCopy = (Story)vm.getView()
                                .getDisembodiedViewMemberEx((ViewMember.Type)story.getType(), story.getID());
                        story.copyInto(storyCopy, 1);
                        m_originalVMs.add(storyCopy);
                    }
                }
            }

            // build the disembodied copies, keyed by their originals
            Hashtable copies = new Hashtable();
            // Second pass: builds the copies in index order, so m_disembodiedVMs stays aligned
            // with m_originalVMs.
            for (int i = 0; i < m_originalVMs.size(); i++)
            {
                ViewMember vmOriginal = m_originalVMs.getAt(i);
                View view = server.findView(vmOriginal.getView().getID());
                Folder folder;
                // The parent folder comes from the connection's view, or the view's root for a
                // member with no parent folder.
                if (vmOriginal.m_parentFolder != null)
                    folder = view.findFolder(vmOriginal.m_parentFolder.getID());
                else
                    folder = view.getRootFolder();
                ViewMember vm;
                if (m_validate)
                    vm = view.getDisembodiedViewMember((ViewMember.Type)vmOriginal.getType(), vmOriginal.getID());
                else
                    vm = view.getDisembodiedViewMemberEx((ViewMember.Type)vmOriginal.getType(), vmOriginal.getID());
                // A parent folder unknown on the connection is taken from the copies made earlier
                // in this loop. So a new folder must come before the members placed in it, and the
                // lookup key is that exact folder instance.
                if (folder == null)
                    folder = (Folder)copies.get(vmOriginal.m_parentFolder);
                vm.setParentFolder(folder);
                // copyInto overwrites the type, so the connection's type is saved and put back.
                Type type = vm.m_type;
                vmOriginal.copyInto(vm, 1);
                vm.m_type = type;
                if (vm instanceof Item)
                {
                    Folder targetFolder = ((Item)vm).getFolderForTransactionalMove();
                    if (targetFolder != null)
                    {
                        Folder newTarget;
                        // An existing target folder is the connection's folder with that ID. A new
                        // one becomes a disembodied folder copy marked not disembodied.
                        if (!targetFolder.isNew())
                        {
                            newTarget = server.findView(targetFolder.getView().getID()).findFolder(targetFolder.getID());
                        }
                        else
                        {
                            newTarget = (Folder)vm.getView()
                                    .getDisembodiedItemEx(server.getTypes().FOLDER, targetFolder.getID());
                            newTarget.setDisembodied(false);
                        }
                        ((Item)vm).setFolderForTransactionalMove(newTarget);
                    }
                }
                if (vm instanceof TreeItem)
                {
                    TreeItem targetParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                    if (targetParent != null)
                    {
                        // An existing target parent is the connection's item. A new one stays the
                        // caller's object.
                        if (!targetParent.isNew())
                        {
                            targetParent = (TreeItem)server.findView(targetParent.getView().getID())
                                    .findItem((TreeItem.Type)targetParent.getType(), targetParent.getID());
                        }
                        ((TreeItem)vm).setTreeParentForTransactionalMove(targetParent);
                    }
                }
                vm.setDisembodied(false);
                m_disembodiedVMs.add(vm, false);
                copies.put(vmOriginal, vm);
                // relink references between members to their copies
                if (vm instanceof TreeItem)
                {
                    // The parent reference is rebound through copies: it points to the copy of an
                    // earlier member, or becomes null when the parent is not an earlier member.
                    TreeItem item = (TreeItem)vmOriginal;
                    if (item.m_parent != null)
                        ((TreeItem)vm).m_parent = (TreeItem)copies.get(item.m_parent);
                }
                else if (vm instanceof Trace)
                {
                    // Trace ends are rebound the same way, so a trace saved with its ends refers
                    // to their copies.
                    Trace trace = (Trace)vmOriginal;
                    if (trace.m_source != null)
                        ((Trace)vm).m_source = (ViewMember)copies.get(trace.m_source);
                    if (trace.m_target != null)
                        ((Trace)vm).m_target = (ViewMember)copies.get(trace.m_target);
                }
                // Turned off on copies; any linked story has already been added to the save
                // explicitly.
                if (vm instanceof Task)
                    ((Task)vm).m_updateLinkedStory = false;
            }

            // remember the cached instances of the members
            ViewMember[] originals = (ViewMember[])m_originalVMs.toArray(new ViewMember[m_originalVMs.size()]);
            // Third pass: members not yet in their original view's cache get no entry here, and
            // tearDown makes disembodied instances for them instead.
            for (int i = 0; i < originals.length; i++)
            {
                ViewMember vmCached = originals[i].getView()
                        .findViewMember((ViewMember.Type)originals[i].getType(), originals[i].getVMID());
                if (vmCached != null)
                    m_cacheVMs.put(new Integer(vmCached.getID()), vmCached);
            }
        }

        /**
         * Builds one refresh collection. It holds each member's cached instance (or a new
         * disembodied one), the item at a pending target folder, a pending tree parent, and the
         * member's copies in other cached reference views on the same tree. Members flagged in
         * m_parentMove go last.
         */
        public void tearDown()
        {
            m_job = null;
            if (m_cache != null)
            {
                // members whose parent moved are refreshed after the others
                Vector parentMoved = new Vector();
                ViewMemberCollection refreshCollection = new ViewMemberCollection();
                ViewMember[] vms = (ViewMember[])m_originalVMs.toArray(new ViewMember[m_originalVMs.size()]);
                for (int i = 0; i < vms.length; i++)
                {
                    // Looked up by VMID, so a member that got a new VMID from the save is matched
                    // by that new VMID.
                    Integer vmID = new Integer(vms[i].getVMID());
                    ViewMember vmCached = (ViewMember)m_cacheVMs.get(vmID);
                    if (vmCached != null)
                    {
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(vmCached);
                        else
                            refreshCollection.add(vmCached, false);
                    }
                    else
                    {
                        ViewMember vmNew = m_cache.getServer().findView(vms[i].getView().getID())
                                .getDisembodiedViewMemberEx((ViewMember.Type)vms[i].getType(), vmID);
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(vmNew);
                        else
                            refreshCollection.add(vmNew, false);
                    }
                    if (vms[i] instanceof Item && ((Item)vms[i]).getFolderForTransactionalMove() != null)
                    {
                        Folder targetFolder = ((Item)vms[i]).getFolderForTransactionalMove();
                        // The item created at the target folder is given the member's VMID, so the
                        // refresh covers the member at its new place.
                        Item item = vms[i].getType().createItemEx(targetFolder);
                        ((ViewMember.ViewMember_Data)item.getCacheData()).setVMID(vms[i].getVMID());
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(item);
                        else
                            refreshCollection.add(item, false);
                    }
                    if (vms[i] instanceof TreeItem
                            && ((TreeItem)vms[i]).getTreeParentForTransactionalMove() != null)
                    {
                        TreeItem targetParent = ((TreeItem)vms[i]).getTreeParentForTransactionalMove();
                        TreeItem parentItem = (TreeItem)m_cache.getServer()
                                .findView(targetParent.getView().getID())
                                .getDisembodiedViewMemberEx((ViewMember.Type)targetParent.getType(), targetParent.getID());
                        if (m_parentMove.containsKey(vmID))
                            parentMoved.add(parentItem);
                        else
                            refreshCollection.add(parentItem, false);
                    }
                    // refresh the member in the cached reference views of the same tree
                    if (vms[i].getView().isReference())
                    {
                        int viewID = vms[i].getView().getID();
                        View[] views = vms[i].getView().getProject().getViews();
                        for (int j = 0; j < views.length; j++)
                        {
                            if (views[j].getID() != viewID && views[j].isReference()
                                    && m_cache.isViewCached(views[j], (ViewMember.Type)vms[i].getType())
                                    && isOnSameTree(vms[i].getView(), views[j]))
                            {
                                refreshCollection.add(views[j]
                                        .getDisembodiedViewMemberEx((ViewMember.Type)vms[i].getType(), vms[i].getID()), false);
                            }
                        }
                    }
                }
                // The cache data is discarded before the parent-moved members are added, so their
                // cached data is not discarded.
                refreshCollection.getCache().discard();
                refreshCollection.addAll(parentMoved.toArray(), false);
                m_cache.refresh(refreshCollection);
            }
        }

        /**
         * True when both views resolve to the same non-reference ancestor, compared by ID.
         */
        private boolean isOnSameTree(View view, View otherView)
        {
            View realParent = getRealParent(view);
            View otherRealParent = getRealParent(otherView);
            return realParent != null && otherRealParent != null && realParent.getID() == otherRealParent.getID();
        }

        // first view up the parent chain that is not a reference view
        private View getRealParent(View view)
        {
            // Climbs parent views until one is not a reference view. For example, reference R1
            // whose parent is reference R2, whose parent is M, gives M.
            for (; view.isReference(); view = view.getParentView())
            {
            }
            return view;
        }
    }

    /**
     * The job behind save(ViewMemberCollection). It saves content and attachments, then updates,
     * moves and removes the disembodied copies inside one server transaction when there is more
     * than one member, and copies new VMIDs back to the originals.
     */
    private static final class BulkUpdateRunner extends ViewMemberCollectionRunner
    {
        /**
         * Descendants of tree items being deleted or moved; tearDown refreshes them in the cache.
         */
        private ViewMemberCollection m_descendants;
        /**
         * VMIDs of existing Items that were updated; tearDown fires item-changed events for them.
         */
        private Hashtable m_updatedItems;

        private BulkUpdateRunner(ViewMemberCollection originalVMs, ArtifactCache cache, boolean validate)
        {
            super(originalVMs, cache);
            m_validate = validate;
            m_descendants = new ViewMemberCollection();
            m_updatedItems = new Hashtable();
        }

        @Override
        public void setUp(JobRunner orig)
        {
            // Runs after the base setUp, so descendants are gathered only from members that are
            // marked for delete or have a pending tree move.
            super.setUp(orig);
            for (int i = 0; i < m_originalVMs.size(); i++)
            {
                ViewMember vm = m_originalVMs.getAt(i);
                if (vm instanceof TreeItem
                        && (vm.isMarkedForDelete() || ((TreeItem)vm).getTreeParentForTransactionalMove() != null))
                {
                    gatherDescendants((TreeItem)vm, m_descendants);
                }
            }
        }

        public void run()
        {
            // Content and attachments are saved before the transaction begins.
            Item.saveContent(m_disembodiedVMs);
            ViewMember.saveAttachments(m_disembodiedVMs);

            // deleting
            ViewMemberCollection removeCollection = new ViewMemberCollection();
            Vector removeItems = new Vector();
            Vector removeFolders = new Vector();
            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                ViewMember viewmemberVanilla = m_disembodiedVMs.getAt(i);
                if (!viewmemberVanilla.isMarkedForDelete())
                    continue;

                // A folder whose ID is already listed is inserted in front of that entry; any
                // other folder is appended.
                if (viewmemberVanilla instanceof Folder)
                {
                    // keep the folders to delete ordered
                    int index = contains(removeFolders, (Folder)viewmemberVanilla);
                    if (index == -1)
                    {
                        removeFolders.add(viewmemberVanilla); // last
                    }
                    else
                    {
                        removeFolders.insertElementAt(viewmemberVanilla, index);
                    }
                }
                else if (viewmemberVanilla instanceof TreeItem)
                {
                    // The parent folder's items of this type are loaded first; the returned value
                    // is not used.
                    viewmemberVanilla.getParentFolder().getItems((TreeItem.Type)viewmemberVanilla.getType());
                    // A tree item is listed only when its topmost ancestor is not in the save,
                    // because removing that ancestor also removes the item.
                    if (!isAncestorToBeDeleted(((TreeItem)viewmemberVanilla).getParent(), m_disembodiedVMs))
                    {
                        // if the root ancestor is to be deleted then current item will be
                        // removed automatically
                        removeItems.add(viewmemberVanilla);
                    }
                }
                else
                    removeItems.add(viewmemberVanilla);

            }
            // Items are removed before folders.
            for (int i = 0; i < removeItems.size(); i++)
                removeCollection.add(removeItems.get(i), false);
            for (int i = 0; i < removeFolders.size(); i++)
                removeCollection.add(removeFolders.get(i), false);

            Server svr = m_job.getServer();
            Hashtable mappedFolders = new Hashtable();
            // A single-member save runs without begin, commit or rollback.
            boolean bTransaction = m_disembodiedVMs.size() > 1;
            ViewMember vm = null;

            try
            {
                if (bTransaction)
                {
                    svr.beginTransaction();
                }
                for (int i = 0; i < m_disembodiedVMs.size(); i++)
                {
                    vm = m_disembodiedVMs.getAt(i);
                    // Every member is recorded by ID before it is handled, including members being
                    // deleted. Later moves in this loop can target the copy of an earlier member.
                    mappedFolders.put(new Integer(vm.getID()), vm);
                    if (vm.isMarkedForDelete())
                        continue;

                    // updating one vm
                    if (vm instanceof Item
                            && ((Item)vm).getFolderForTransactionalMove() != null)
                    {
                        Folder newMoveParent = ((Item)vm).getFolderForTransactionalMove();
                        // in-transaction remap for folders
                        if (mappedFolders.containsKey(new Integer(newMoveParent.getID())))
                        {
                            newMoveParent = (Folder)mappedFolders.get(new Integer(newMoveParent.getID()));
                        }
                        ((Item)vm).moveTo(newMoveParent);
                        // With no cache, the caller's original is updated directly: new folder,
                        // move cleared, and relocated.
                        if (m_cache == null)
                        {
                            ViewMember vmOriginal = m_originalVMs.find(vm.getID());
                            vmOriginal.setParentFolder(newMoveParent);
                            ((Item)vmOriginal).setFolderForTransactionalMove(null);
                            ((Item)vmOriginal).relocate(newMoveParent.getServer(), newMoveParent.getView());
                        }
                    }
                    else if (vm instanceof TreeItem
                            && ((TreeItem)vm).getTreeParentForTransactionalMove() != null)
                    {
                        TreeItem newParent = ((TreeItem)vm).getTreeParentForTransactionalMove();
                        // in-transaction remap for parent items
                        if (mappedFolders.containsKey(new Integer(newParent.getVMID())))
                        {
                            newParent = (TreeItem)mappedFolders.get(new Integer(newParent.getVMID()));
                        }
                        ((TreeItem)vm).moveTo(newParent);
                    }
                    else
                    {
                        // unchanged content is not sent again
                        Property[] dirtyProps = vm.getDirtyProperties();
                        // A content property whose new and old content are equal is marked clean,
                        // so the content is not sent again.
                        for (int j = 0; j < dirtyProps.length; j++)
                            if (dirtyProps[j] instanceof ContentProperty)
                            {
                                int index = dirtyProps[j].getCacheIndex();
                                Content newContent = (Content)vm.getNewData().get(index);
                                Content oldContent = (Content)vm.getCacheData().get(index);
                                if (oldContent != null && newContent != null
                                        && newContent.equals(oldContent))
                                    vm.setDirty(index, false);
                            }
                        boolean isNew = vm.isNew();
                        vm.update();
                        // isNew is read before update(), since update gives new members their
                        // server identity.
                        if (!isNew && vm instanceof Item)
                            m_updatedItems.put(new Integer(vm.getVMID()), Boolean.TRUE);
                    }
                }
                for (int i = 0; i < removeCollection.size(); i++)
                {
                    vm = removeCollection.getAt(i);
                    // Members whose folder was already removed earlier in this loop are skipped.
                    if (isDeleted(vm))
                        continue;
                    TreeItem[] childs = new TreeItem[0];
                    // Children are read before remove() and then marked deleted locally.
                    if (vm instanceof TreeItem)
                        childs = ((TreeItem)vm).getChildren();
                    vm.remove();
                    for (int j = 0; j < childs.length; j++)
                        childs[j].markDeleted(true, true);
                    if (m_cache == null)
                    {
                        m_originalVMs.find(vm.getID()).markDeleted(true, true);
                    }
                }

                if (bTransaction)
                    m_transactionID = svr.commitTransaction();
            }
            catch (Throwable error)
            {
                // Rollback happens only when a transaction was begun. An SDKRuntimeException is
                // rethrown as it is; any other error is wrapped with a prefix naming the member
                // being processed, such as "Folder 12:" followed by the message.
                if (bTransaction)
                    svr.rollbackTransaction();

                if (error instanceof SDKRuntimeException)
                    throw (SDKRuntimeException)error;

                String errorMessage = "";
                if (vm != null)
                    errorMessage += vm.getType().getName() + " " + vm.getID() + ":";
                errorMessage += error.getMessage();
                throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, errorMessage, error);
            }

            // Relies on the index alignment from setUp: each original gets the VMID of its copy,
            // which gives new members their server VMID.
            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                m_originalVMs.getAt(i).setVMID(m_disembodiedVMs.getAt(i).getVMID());
            }
        }

        @Override
        public void tearDown()
        {
            // After the base refresh, descendants of deleted or moved tree items are refreshed in
            // a second call.
            super.tearDown();
            // refresh descendants of deleted or moved tree items
            if (m_cache != null && m_descendants.size() > 0)
                m_cache.refresh(m_descendants);
            // point the original members at the current views
            for (int i = 0; i < m_disembodiedVMs.size(); i++)
            {
                ViewMember vmOriginal = m_originalVMs.getAt(i);
                ViewMember vm = m_disembodiedVMs.getAt(i);
                // Each original is rebound to the current view object with that ID on its own
                // project's server.
                Server svr = vmOriginal.getProject().getServer();
                View view = svr.findView(vm.getView().getID());
                vmOriginal.setView(view);

                // notify about updated items
                Integer vmID = new Integer(vm.getVMID());
                // Item-changed events are fired only for existing Items that were updated, and
                // only when there is a cache.
                if (m_updatedItems.containsKey(vmID) && m_cache != null)
                {
                    m_cache.fireItemChanged(view.findItem((Item.Type)vmOriginal.getType(), vmOriginal.getVMID()));
                }
            }
        }

        // true if the topmost ancestor of the item is in the collection
        private boolean isAncestorToBeDeleted(TreeItem item, ViewMemberCollection vms)
        {
            // Climbs to the topmost ancestor and reports whether its ID is in vms; a null item
            // gives false. For example, for C under B under A, the result depends only on A.
            if (item == null)
                return false;
            if (item.getParent() != null)
                return isAncestorToBeDeleted(item.getParent(), vms);
            else
                return vms.find(item.getID()) != null;
        }

    }

    /**
     * Saves view members through a BulkUpdateRunner job. It checks each member against the cache
     * and the lock table, reorders the collection, and runs the job. It returns the cache's copies
     * in the input order, read-only. With no cache manager, the result is empty.
     */
    static ViewMemberCollection save( User user, ArtifactCacheManager acm, ViewMemberCollection vmc )
    {
        if( user == null || vmc == null )
            Assert.argIsTrue( false, "u == null || vmc == null" );
        // An empty collection is returned as it is, before any lock table is touched.
        if( vmc.size() == 0 )
            return vmc;
        // Without a manager, the user's repository gets a fresh empty lock table.
        if( acm == null )
            m_lockedVMs.put( user.getServer().getRepositoryID(), new Hashtable() );

        Hashtable locked = null;
        Object oldValue = null;
        Vector lockedByThisSave = new Vector();
        ViewMemberCollection returnCollection;
        try
        {
            ViewMember[] vms = (ViewMember[])vmc.toArray( new ViewMember[ 0 ] );
            for( int i = 0; i < vms.length; i++ )
            {
                ViewMember vm = vms[i];
                locked = (Hashtable)m_lockedVMs.get( vm.getServer().getRepositoryID() );

                ViewMember cached = vm.getView().findViewMember(
                    (ViewMember.Type)vm.getType(), vm.getID() );
                // A member is out of date when the cache holds a copy with a different snapshot
                // time, or when that cached copy is in the lock table.
                if( cached != null && (!vm.getSnapshotTime().equals( cached.getSnapshotTime() ) ||
                        locked.containsKey( cached )) )
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
                                    new Object[]{ cached.getDisplayName( false ) } ) );
                }

                oldValue = null;
                if( !vm.isNew() )
                {
                    // Only existing members are locked. put returns the previous value, so a
                    // member another save already holds makes this save fail.
                    oldValue = locked.put( vm, Boolean.TRUE );
                    // Only entries this call added are remembered, so the finally block never
                    // unlocks members held by another save.
                    if( oldValue == null )
                        lockedByThisSave.add( vm );
                }

                if( oldValue != null )
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
                                    new Object[]{ cached.getDisplayName( false ) } ) );
                }
            }

            // newIndexes[i] will hold where input member i ends up in the reordered collection;
            // oldIDs holds the IDs used to find it.
            int[] oldIDs = new int[ vms.length ];
            int[] newIndexes = new int[ vms.length ];
            ViewMemberCollection clonedVMC = new ViewMemberCollection();
            ArtifactCache cache = null;

            if( acm != null )
                cache = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID() ) );

            TraceCollection tc = new TraceCollection();
            Vector lovm = new Vector();
            for( int i = 0; i < vms.length; i++ )
            {
                ViewMember vm = vms[i];

                // The assertion fires only for an existing, clean, embodied, unmarked TreeItem
                // with neither a pending folder move nor a pending parent move. Other clean
                // members pass.
                if( !vm.isNew() && !vm.isDirty() && !vm.isDisembodied() &&
                    !vm.isMarkedForDelete() )
                {
                    if( vm instanceof Item )
                    {
                        if( ((Item)vm).getFolderForTransactionalMove() == null )
                        {
                            if( vm instanceof TreeItem )
                            {
                                if( ((TreeItem)vm).getTreeParentForTransactionalMove() == null )
                                {
                                    Assert.argIsTrue( false, "vm.isNew() || !vm.isDisembodied()" );
                                }
                            }
                        }
                    }
                }

                // Members are split into three groups: traces, tree items, and all others. The
                // others go into the new collection at once, in input order.
                if( vm instanceof Trace )
                {
                    tc.add( vm );
                    oldIDs[ i ] = vm.getID();
                }
                else if( vm instanceof TreeItem )
                {
                    TreeItem ti = (TreeItem)vm;
                    oldIDs[ i ] = vm.getID();
                    // A tree item with a parent or pending parent goes before the first listed
                    // item whose parent it is, otherwise at the end. Items without either go to
                    // the front. For example, input C (parent B), B (parent A), A (no parent)
                    // gives A, B, C.
                    if( ti.m_parentToMoveTo != null || ti.m_parent != null )
                    {
                        boolean added = false;
                        for( int j = 0; j < lovm.size(); j++ )
                        {
                            TreeItem ti_ = (TreeItem)lovm.get( j );
                            if( ti_.m_parent != null && ti_.m_parent.equals( ti ) )
                            {
                                lovm.add( j, ti );
                                added = true;
                                break;
                            }
                        }
                        if( !added )
                            lovm.add( ti );
                    }
                    else
                    {
                        lovm.add( 0, ti );
                    }
                }
                else
                {
                    clonedVMC.add( vm, false );
                    newIndexes[ i ] = clonedVMC.size() - 1;
                }
            }

            // Tree items follow all non-tree members. A parent whose folder is not disembodied is
            // unregistered in the cache first.
            for( int i = 0; i < lovm.size(); i++ )
            {
                TreeItem ti = (TreeItem)lovm.get( i );
                clonedVMC.add( ti, false );

                // unregister the parent so that it is cached again
                if( cache != null && !ti.getParentFolder().isDisembodied() )
                    cache.unregisterTreeItem( ti.getParentEx() );

                // The position is matched by ID, so every input entry with that ID maps to it.
                for( int j = 0; j < oldIDs.length; j++ )
                {
                    if( ti.getID() == oldIDs[j] )
                        newIndexes[j] = clonedVMC.size() - 1;
                }
            }

            // Traces are placed last, after the members they may link.
            for( int i = 0; i < tc.size(); i++ )
            {
                Trace t = (Trace)tc.get( i );
                clonedVMC.add( t, false );
                for( int j = 0; j < oldIDs.length; j++ )
                {
                    if( t.getID() == oldIDs[j] )
                        newIndexes[j] = clonedVMC.size() - 1;
                }
            }
            // The finally block unlocks only the members this save locked itself.
            vmc = clonedVMC;
            returnCollection = new ViewMemberCollection();
            // Validation is on for saves, so copies come from getDisembodiedViewMember.
            BulkUpdateRunner bur = new BulkUpdateRunner( vmc, cache, true );
            Server server = null;
            oldValue = null;
            if( acm != null )
            {
                server = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID() ) ).getServer();
            }
            else
            {
                server = user.getServer();
            }
            run( user, server, bur );

            ViewMember vm;
            if( cache != null )
            {
                for( int i = 0; i < newIndexes.length; i++ )
                {
                    // Reads the job's originals by position; stories the job appended sit after
                    // these positions.
                    vm = bur.m_originalVMs.getAt( newIndexes[ i ] );
                    returnCollection.add( cache.findViewMember( user, vm.getView().getID(), vm.getType().getName(),
                            vm.getVMID(), true ), false );
                }
            }
            returnCollection.setReadOnly( true );

            Vector refreshKids = new Vector();
            for( int i = 0; i < returnCollection.size(); i++ )
            {
                ViewMember ovm = returnCollection.getAt( i );
                // Trace ends are cleared on the returned copy before the trace is registered
                // again.
                if( ovm instanceof Trace )
                {
                    ((Trace)ovm).m_source = null;
                    ((Trace)ovm).m_target = null;
                    if( cache != null )
                    {
                        cache.registerTrace( ovm, false );
                    }
                }
                else if( ovm instanceof TreeItem )
                {
                    if( cache != null )
                    {
                        // The parent and the item are both unregistered and registered again, so
                        // the cache rebuilds their tree links.
                        TreeItem temp = ((TreeItem)ovm).getParentEx();

                        // re-register the parent and the item so that both are cached again
                        cache.unregisterTreeItem( temp );
                        cache.registerTreeItem( temp );

                        cache.unregisterTreeItem( (TreeItem)ovm );
                        cache.registerTreeItem( (TreeItem)ovm );
                    }
                    else
                    {
                        if( ovm instanceof Task )
                        {
                            ((Task)ovm).discardCachedMembers();
                            refreshKids.add( ovm );
                        }
                    }
                }
            }

            if( refreshKids.size() > 0 && server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            {
                Task.populateTaskDependencies( (Task[])refreshKids.toArray( new Task[ 0 ] ) );
                Task.populateWorkRecords( (Task[])refreshKids.toArray( new Task[ 0 ] ) );
            }
        }
        finally
        {
            // Runs on success and on failure, so a failed save does not leave members locked
            // against later saves. Only members locked by this save are removed.
            for( int i = 0; i < lockedByThisSave.size(); i++ )
            {
                Object key = lockedByThisSave.get( i );
                locked.remove( key );
            }
        }

        return returnCollection;
    }

    /**
     * Changes the revision comment of one member. For a member taken from history, the caller's
     * data is copied onto the disembodied copy after the base setUp, so the update targets that
     * revision.
     */
    private static final class RevisionCommentRunner extends ViewMemberRunner
    {
        private String m_comment;
        private boolean m_isFromHistory;

        private RevisionCommentRunner( ViewMember disembodiedVM, ArtifactCache cache,
                                       String comment )
        {
            super( disembodiedVM, cache );
            m_comment = comment;
            m_isFromHistory = disembodiedVM.m_bIsFromHistory;
        }

        @Override
        public void setUp( JobRunner job )
        {
            super.setUp( job );
            if( m_isFromHistory )
            {
                m_originalVM.copyInto( m_disembodiedVM, 1 );
            }
        }

        public void run()
        {
            m_disembodiedVM.updateRevisionComment( m_comment );
        }
    }

    /**
     * Only a disembodied member or one taken from history is accepted. A member from history is
     * returned as given; any other result is the cache's copy after the refresh.
     */
    static ViewMember save( User user, ArtifactCacheManager acm, ViewMember vm,
                            String comment )
    {
        if( user == null || acm == null || vm == null || comment == null ||
            (!vm.isDisembodied() && !vm.isFromHistory()) )
        {
            Assert.argIsTrue( false,
                    "u == null || acm == null || vm == null || comment == null || (!vm.isDisembodied() && !vm.isFromHistory())" );
        }

        ArtifactCache cache = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(),
                user.getID() ) );

        ViewMember cached = vm.getView().findViewMember( (ViewMember.Type)vm.getType(), vm.getID() );
        // The snapshot check applies only when the view caches the member; an uncached member is
        // not checked.
        if( cached != null && !vm.getSnapshotTime().equals( cached.getSnapshotTime() ) )
        {
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                    "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
                            new Object[]{ cached.getDisplayName( false ) } ) );
        }

        RevisionCommentRunner rcr = new RevisionCommentRunner( vm, cache, comment );
        run( user, cache.getServer(), rcr );
        if( vm.isFromHistory() )
            return vm;
        else
            return cache != null ? cache.findViewMember( user, vm.getView().getID(), vm.getType().getName(),
                    vm.getVMID(), true ) : null;
    }

    /**
     * Not a pooled job: run() is called directly on the caller's thread and server. It creates a
     * new item in a disembodied copy of the parent folder.
     */
    private static final class CreateItemRunner
    {
        Item.Type m_type;
        TreeItem m_parent;
        private ViewMember m_originalVM;
        private boolean m_validate;

        private CreateItemRunner( Folder disembodiedParent, Item.Type type, boolean validate )
        {
            m_originalVM = disembodiedParent;
            m_type = type;
            m_validate = validate;
        }

        /**
         * For a tree item, the folder is the parent's folder, the type is the parent's type, and
         * the new item's parent is set to parent.
         */
        private CreateItemRunner( TreeItem parent )
        {
            m_originalVM = parent.getParentFolder();
            m_type = parent.getType();
            m_parent = parent;
        }

        public void run()
        {
            Folder dvm = (Folder)m_originalVM.getView().getDisembodiedViewMember(
                    (Folder.Type)m_originalVM.getType(), m_originalVM.getID() );
            // The copy is marked disembodied. A new folder gets its parent folder from the
            // original, and the copy is then used as the parent of the new item.
            m_originalVM.copyInto( dvm, 1 );
            dvm.setDisembodied( true );
            if( m_originalVM.isNew() )
                dvm.setParentFolder( m_originalVM.getParentFolder() );

            m_originalVM = dvm;
            // true selects createItem; false selects createItemEx.
            if( m_validate )
                m_originalVM = (ViewMember)m_type.createItem( (Folder)m_originalVM );
            else
                m_originalVM = (ViewMember)m_type.createItemEx( (Folder)m_originalVM );

            // Only tree item types take a parent. In the folder constructor m_parent stays null.
            if( m_type instanceof TreeItem.Type )
                ((TreeItem)m_originalVM).setParent( m_parent );
        }
    }

    static Item create( User user, Folder disembodiedParent, Item.Type type )
    {
        if( user == null || disembodiedParent == null || type == null )
            Assert.argIsTrue( false, "u == null || fldr == null || typ == null" );

        CreateItemRunner cfr = new CreateItemRunner( disembodiedParent, type, true );
        cfr.run();
        return (Item)cfr.m_originalVM;
    }

    static TreeItem create( User user, TreeItem parent )
    {
        if( user == null || parent == null )
            Assert.argIsTrue( false, "u == null || prnt == null" );

        CreateItemRunner cfr = new CreateItemRunner( parent );
        cfr.run();
        // The new item is put in place of parent through the type's swapInPlace, and the returned
        // object is what the caller gets.
        return parent.getType().swapInPlace( parent, ((TreeItem)cfr.m_originalVM) );
    }

    /**
     * Reads a Content's bytes on the pooled connection through a copy. tearDown copies the loaded
     * state back into the caller's Content while keeping its own server.
     */
    private static final class LoadContentRunner implements Runnable
    {
        private Content m_originalContent;
        private Content m_dsmbdContent;
        private byte[] b_content;
        private JobRunner m_job;

        private LoadContentRunner( Content source )
        {
            m_originalContent = source;
            m_dsmbdContent = new Content();
            m_dsmbdContent.copyFrom( source );
        }

        public void setUp( JobRunner job )
        {
            m_job = job;
            // Cleared in setUp, so a failed run leaves null for queryContent to return.
            b_content = null;
        }

        public void run()
        {
            m_dsmbdContent.setServer( m_job.m_server );
            b_content = m_dsmbdContent.toBytes();
        }

        public void tearDown()
        {
            m_job = null;
            m_dsmbdContent.setServer( null );
            // The caller's server is saved, because copyFrom also copies the copy's server, which
            // was set to null just above.
            Server temp = m_originalContent.getServer();
            m_originalContent.copyFrom( m_dsmbdContent );
            m_originalContent.setServer( temp );
        }
    }

    static byte[] queryContent( User user, ArtifactCacheManager acm, Content content )
    {
        if( user == null || content == null )
            Assert.argIsTrue( false, "u == null || cntnt == null" );

        LoadContentRunner runner = new LoadContentRunner( content );
        run( user, acm.getCache(
                new ArtifactCacheManager.Context( acm.getGUID(),
                        user.getID() ) ).getServer(), runner );
        return runner.b_content;
    }

    /**
     * Reads history for several members. With a null cache, the base tearDown does not refresh
     * anything. tearDown turns the raw histories into read-only collections of members marked from
     * history, keyed by the disembodied copies.
     */
    private static final class QueryHistoryRunner extends ViewMemberCollectionRunner
    {
        private ViewMemberCollection.HistoryContainer m_hstryCntnr;

        private QueryHistoryRunner( ViewMemberCollection disembodiedVMs )
        {
            super( disembodiedVMs, null );
        }

        public void run()
        {
            m_hstryCntnr = m_disembodiedVMs.getHistory();
            ViewMember ovm;
            ViewMember[] vms = (ViewMember[])m_disembodiedVMs.toArray( new ViewMember[ 0 ] );
            for( int i = 0; i < vms.length; i++ )
            {
                ovm = vms[i];
                // Each member's history cache is loaded while the job holds the connection and the
                // command user.
                m_hstryCntnr.getHistory( ovm ).getCache().populate();
            }
        }

        @Override
        public void tearDown()
        {
            super.tearDown();

            ViewMemberCollection.HistoryContainer newContainer = null;
            if( m_hstryCntnr != null )
            {
                // Every history entry is rebuilt in the view and type of the first member, so all
                // members are taken to share them.
                View view = m_originalVMs.getAt( 0 ).getView();
                Type type = m_originalVMs.getAt( 0 ).getType();
                newContainer = new ViewMemberCollection.HistoryContainer();
                Object[] keys = m_disembodiedVMs.toArray();
                for( int i = 0; i < keys.length; i++ )
                {
                    Object[] vms = m_hstryCntnr.getHistory( (ViewMember)keys[ i ] ).toArray();
                    ViewMemberCollection vmc = new ViewMemberCollection();
                    for( int j = 0; j < vms.length; j++ )
                    {
                        ViewMember ovm = (ViewMember)vms[ j ];
                        ViewMember dvm = view.getDisembodiedViewMember( (ViewMember.Type)type, ovm.getVMID() );
                        ovm.copyInto( dvm, 1 );
                        if( dvm instanceof Item )
                        {
                            // Items are passed through swapInPlace with a null parent, and the
                            // returned item replaces the copy.
                            Item[] temp = new Item[]{ (Item)dvm };
                            dvm = dvm.getType().swapInPlace( null, temp )[ 0 ];
                        }
                        dvm.setFromHistory( true );
                        vmc.add( dvm, false );
                    }
                    vmc.setReadOnly( true );
                    newContainer.setHistory( (ViewMember)keys[ i ], vmc );
                }
            }
            // Null when run() produced no container, for example when it threw.
            m_hstryCntnr = newContainer;
        }
    }

    // Runs a command against the given server on behalf of another user, restoring the logged-in user afterwards.
    private abstract static class RolledBackRunner
    {
        User                 m_user;
        ViewMemberCollection m_vmc;
        Server               m_server;

        private RolledBackRunner( User user, ViewMemberCollection vmc, Server server )
        {
            m_user = user;
            m_vmc = vmc;
            m_server = server;
        }

        protected abstract void executeCommand();

        /**
         * Not a pooled job: takes no runner lock and runs on m_server, switching its command user
         * to m_user and restoring the previous user even if the command throws.
         */
        void run()
        {
            Server server       = m_server;
            User   loggedInUser = server.getLoggedInUser();

            try
            {
                server.setCommandUser( m_user );

                executeCommand();
            }
            finally
            {
                server.setCommandUser( loggedInUser );
            }
        }
    }

    private static final class RolledBackHistoryRunner extends RolledBackRunner
    {
        ViewMemberCollection.HistoryContainer m_hstryCntnr;

        RolledBackHistoryRunner( User user, ViewMemberCollection vmc )
        {
            // The server is that of the first member's project, so the collection must not be
            // empty.
            super( user, vmc, vmc.getAt( 0 ).getProject().getServer() );
        }

        @Override
        protected void executeCommand()
        {
            m_hstryCntnr = m_vmc.getHistory();
        }
    }

    /**
     * A non-tip view is queried directly on the members' own server; a tip view goes through a
     * pooled job.
     */
    static ViewMemberCollection.HistoryContainer queryHistory( User user, ArtifactCacheManager acm,
                                                               ViewMemberCollection vmc )
    {
        // Assert gets a false condition here; an empty collection is rejected along with the
        // nulls.
        if( user == null || vmc == null || vmc.isEmpty() )
            Assert.argIsTrue( false, "u == null || vmc == null" );
        View view = vmc.getAt( 0 ).getView();
        if( !view.getConfiguration().isTip() )
        {
            RolledBackHistoryRunner runner = new RolledBackHistoryRunner( user, vmc );
            runner.run();
            return runner.m_hstryCntnr;
        }
        else
        {
            QueryHistoryRunner runner = new QueryHistoryRunner( vmc );
            run( user, acm.getCache(
                    new ArtifactCacheManager.Context( acm.getGUID(),
                            user.getID() ) ).getServer(), runner );
            return runner.m_hstryCntnr;
        }
    }

    /**
     * Reads the revisions of one member on the pooled connection. A null result becomes an empty
     * array.
     */
    private static final class RevisionRunner extends ViewMemberRunner
    {
        private ViewMemberRevision[] m_revisions;

        private RevisionRunner( ViewMember disembodiedVM )
        {
            super( disembodiedVM, null );
        }

        public void run()
        {
            m_revisions = m_disembodiedVM.getViewMemberRevisions();
            if( m_revisions == null )
                m_revisions = new ViewMemberRevision[ 0 ];
        }

        @Override
        public void tearDown()
        {
            super.tearDown();
            if( m_revisions == null )
                m_revisions = new ViewMemberRevision[ 0 ];
            for( int i = 0; i < m_revisions.length; i++ )
            {
                // Each revision gets the caller's server's revision type instead of the
                // connection's.
                m_revisions[ i ].m_type = m_originalVM.getServer().getTypes().VIEW_MEMBER_REVISION;
            }
        }
    }

    static ViewMemberRevision[] queryRevisions( User user, ArtifactCacheManager acm,
                                                ViewMember vm )
    {
        if( user == null || acm == null || vm == null )
            Assert.argIsTrue( false, "u == null || vm == null || arm == null" );
        RevisionRunner runner = new RevisionRunner( vm );
        run( user, acm.getCache(
                new ArtifactCacheManager.Context( acm.getGUID(),
                        user.getID() ) ).getServer(), runner );
        return runner.m_revisions;
    }

    /**
     * Reads all shares of one member. A null result stays null, and only non-null arrays get the
     * caller's server's share type.
     */
    private static final class ShareTreeRunner extends ViewMemberRunner
    {
        private Share[] m_shares;

        private ShareTreeRunner( ViewMember disembodiedVM )
        {
            super( disembodiedVM, null );
        }

        public void run()
        {
            m_shares = m_disembodiedVM.getAllShares();
        }

        @Override
        public void tearDown()
        {
            super.tearDown();
            if( m_shares != null )
            {
                for( int i = 0; i < m_shares.length; i++ )
                {
                    m_shares[ i ].m_type = m_originalVM.getServer().getTypes().SHARE;
                }
            }
        }
    }

    private static final class RolledBackShareTreeRunner extends RolledBackRunner
    {
        Share[] m_shares;

        RolledBackShareTreeRunner( User user, ViewMember vm )
        {
            super( user, new ViewMemberCollection( vm ), vm.getProject().getServer() );
        }

        @Override
        protected void executeCommand()
        {
            m_shares = m_vmc.getAt( 0 ).getAllShares();
        }
    }

    /**
     * Non-tip views are queried on the member's own server; tip views through a pooled job.
     */
    static Share[] queryShareTree( User user, ArtifactCacheManager acm, ViewMember vm )
    {
        if( user == null || vm == null )
            Assert.argIsTrue( false, "u == null || vm == null" );

        View view = vm.getView();
        if( !view.getConfiguration().isTip() )
        {
            RolledBackShareTreeRunner runner = new RolledBackShareTreeRunner( user, vm );
            runner.run();
            return runner.m_shares;
        }
        else
        {
            ShareTreeRunner runner = new ShareTreeRunner( vm );
            run( user, acm.getCache(
                    new ArtifactCacheManager.Context( acm.getGUID(),
                            user.getID() ) ).getServer(), runner );
            return runner.m_shares;
        }
    }

    /**
     * Rebuilds the caller's checkout on the pooled connection: a new manager on the connection's
     * view with the same options and listeners, and a disembodied copy of each file to check out.
     */
    private static final class CheckoutRunner implements Runnable
    {
        private CheckoutManager m_originalManager;
        private CheckoutManager m_disembodiedManager;
        private JobRunner m_job;

        private CheckoutRunner( CheckoutManager manager )
        {
            m_originalManager = manager;
        }

        public void setUp( JobRunner job )
        {
            m_job = job;

            Server server = m_job.getServer();
            server.refreshProjects();
            if( server.findProject( m_originalManager.getView().getProject().getID() ) == null )
            {
                server.refreshProjects();
            }

            Project project = server.findProject( m_originalManager.getView().getProject().getID() );
            project.refreshViews();
            if( project.findView( m_originalManager.getView().getID() ) == null )
            {
                project.refreshAllViewsInBulk();
            }

            View view = project.findView( m_originalManager.getView().getID() );
            // Return values are not used; these calls run before the folder and member caches are
            // refreshed.
            view.findFolder( -1 );
            view.findItem( server.getTypes().FILE, -1 );
            view.refreshFolders();
            view.getViewMembers( server.getTypes().FILE ).getCache().refresh();
            view.getViewMembers( server.getTypes().CHANGE_PACKAGE ).getCache().refresh();
            view.getViewMembers( server.getTypes().TRACE ).getCache().refresh();
            m_disembodiedManager = view.createCheckoutManager( m_originalManager.getOptions() );
            CheckoutListener[] listeners = m_originalManager.getListeners();
            for( int i = 0; i < listeners.length; i++ )
                m_disembodiedManager.addCheckoutListener( listeners[ i ] );
            File[] files = m_originalManager.getFilesForCheckout();
            for( int i = 0; i < files.length; i++ )
            {
                Folder disembodiedParent = null;
                // The parent folder comes from the connection's view, or the root; if it is
                // missing there, a disembodied folder chain is built.
                if( files[ i ].m_parentFolder != null )
                    disembodiedParent = view.findFolder( files[ i ].m_parentFolder.getID() );
                else
                    disembodiedParent = view.getRootFolder();
                if( disembodiedParent == null )
                    disembodiedParent = getDisembodiedFolderTree( server, view, files[ i ].m_parentFolder );
                File disembodiedFile = (File)view.getDisembodiedItem( (File.Type)files[ i ].getType(),
                        files[ i ].getID() );
                disembodiedFile.setParentFolder( disembodiedParent );
                disembodiedFile.setDisembodied( false );
                files[ i ].copyInto( disembodiedFile, 1 );
                CheckoutOptions options = m_originalManager.getOptionsFor( files[ i ] );
                // Force checkout is set on the options returned for this file before the file is
                // queued.
                options.setForceCheckout( true );
                m_disembodiedManager.checkout( disembodiedFile, options );
            }
        }

        public void run()
        {
            // The flag is set before commit, so the commit fires the content-complete event.
            m_disembodiedManager.m_fireContentCompleteEvent = true;
            m_disembodiedManager.commit();
        }

        public void tearDown()
        {
            m_job = null;
            m_disembodiedManager = null;
        }
    }

    private static final class RolledBackCheckoutRunner extends RolledBackRunner
    {
        private CheckoutManager m_manager;

        RolledBackCheckoutRunner( User user, CheckoutManager manager )
        {
            // The collection passed is null; this runner commits the caller's own manager
            // directly.
            super( user, null, manager.getView().getProject().getServer() );
            m_manager = manager;
        }

        @Override
        protected void executeCommand()
        {
            m_manager.commit();
        }
    }

    /**
     * Non-tip views commit the caller's manager on its own server; tip views rebuild the checkout
     * on a pooled connection.
     */
    static void checkout( User user, ArtifactCacheManager acm, CheckoutManager manager )
    {
        if( user == null || manager == null )
            Assert.argIsTrue( false, "u == null || m == null" );

        View view = manager.getView();
        if( !view.getConfiguration().isTip() )
        {
            RolledBackCheckoutRunner runner = new RolledBackCheckoutRunner( user, manager );
            runner.run();
            return;
        }

        CheckoutRunner runner = new CheckoutRunner( manager );
        run( user, acm.getCache(
                new ArtifactCacheManager.Context( acm.getGUID(),
                        user.getID() ) ).getServer(), runner );
    }
	/**
	 * Rebuilds the caller's whole checkin on the pooled connection: files, folders to create,
	 * items to update, moves, and items and folders to remove. run() commits it, and tearDown
	 * refreshes every touched member in the caller's cache.
	 */
	private static final class CheckinRunner implements Runnable
	{
		private CheckinManager m_originalManager;
		private CheckinManager m_disembodiedManager;
		private JobRunner m_job;
		private File[] m_checkedInFiles = new File[0];
		/**
		 * Every disembodied item queued in setUp, other than the checked-in files; tearDown
		 * refreshes them.
		 */
		private Hashtable m_processedItems = new Hashtable();
		private ArtifactCache m_cache;
		
		private CheckinRunner(CheckinManager mgr, ArtifactCache cache)
		{
			m_originalManager = mgr;
			m_cache = cache;
		}
		
		public void setUp(JobRunner job)
		{
			m_job = job;
			Server server = m_job.getServer();
			server.refreshProjects();
			if (server.findProject(m_originalManager.getView().getProject().getID()) == null)
				server.refreshProjects();
			Project p = server.findProject(m_originalManager.getView().getProject().getID());
			p.refreshViews();
			if (p.findView(m_originalManager.getView().getID()) == null)
				p.refreshAllViewsInBulk();
			
			// Populate the view's folder and member caches
			View v = p.findView(m_originalManager.getView().getID());
			v.findFolder(-1);
			// Types whose member cache was already refreshed in this setUp, so each type is
			// refreshed at most once. FILE and FOLDER are entered up front.
			Hashtable finished = new Hashtable();
			finished.put(server.getTypes().FILE, Boolean.TRUE);
			finished.put(server.getTypes().FOLDER, Boolean.TRUE);
			v.findItem(server.getTypes().FILE, -1);
			v.refreshFolders();
			v.getViewMembers(server.getTypes().FILE).getCache().refresh();
			v.getViewMembers(server.getTypes().CHANGE_PACKAGE).getCache().refresh();
			v.getViewMembers(server.getTypes().TRACE).getCache().refresh();
			
			Item processItem = m_originalManager.getOptions().getProcessItem();
			if (processItem != null)
			{
				v.getViewMembers(processItem.getType()).getCache().refresh();
				// The process item's type is refreshed here and recorded, so the later loops skip
				// it.
				finished.put(processItem.getType(), Boolean.TRUE);
			}
			
			m_disembodiedManager = v.createCheckinManager(m_originalManager.getOptions());
			CheckinListener[] listeners = m_originalManager.getListeners();
			for (int i = 0; i < listeners.length; i++)
				m_disembodiedManager.addCheckinListener(listeners[i]);
			
			File[] files = m_originalManager.getFilesForCheckin();
			for (int i = 0; i < files.length; i++)
			{
				// Each file is placed under a disembodied copy of its parent folder chain before
				// it is queued with force checkin.
				Folder parent = getDisembodiedFolderTree(server, v,
						files[i].m_parentFolder);
				File disembodied = (File) v.getDisembodiedItem(server.getTypes().FILE, (files[i]).getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				CheckinOptions opts = m_originalManager.getOptionsFor(files[i]);
				opts.setForceCheckin(true);
				disembodied.setNewData(files[i].getNewData());
				m_disembodiedManager.checkin(disembodied, opts);
			}
			
			Folder[] foldersToCreate = m_originalManager.getFoldersForCreate();
			// FOLDER was entered at the start, so this branch does not refresh folders again.
			if (!finished.containsKey(server.getTypes().FOLDER))
			{
				v.refreshFolders();
				finished.put(server.getTypes().FOLDER, Boolean.TRUE);
			}
			for (int i = 0; i < foldersToCreate.length; i++)
			{
				Folder parent = getDisembodiedFolderTree(server, v,
						foldersToCreate[i].m_parentFolder);
				Item disembodied = v.getDisembodiedItem(server.getTypes().FOLDER, foldersToCreate[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(foldersToCreate[i].getNewData());
				// The caller's new data and dirty property set are carried over, so update sends
				// the same changes.
				disembodied.m_dirtyProperties = foldersToCreate[i].m_dirtyProperties;
				m_disembodiedManager.update(disembodied);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			Item[] itemsToUpdate = m_originalManager.getItemsForUpdate();
			for (int i = 0; i < itemsToUpdate.length; i++)
			{
				if (!finished.containsKey(itemsToUpdate[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) itemsToUpdate[i].getType()).getCache().refresh();
					finished.put(itemsToUpdate[i].getType(), Boolean.TRUE);
				}
				
				Folder parent = getDisembodiedFolderTree(server, v,
						itemsToUpdate[i].m_parentFolder);
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(
							itemsToUpdate[i].getType().getName()), itemsToUpdate[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(itemsToUpdate[i].getNewData());
				disembodied.m_dirtyProperties = itemsToUpdate[i].m_dirtyProperties;
				m_disembodiedManager.update(disembodied);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			// Maps each item to move to its destination folder.
			Hashtable itemsToMove = m_originalManager.m_itemsToMove;
			Item[] keys = (Item[]) itemsToMove.keySet().toArray(new Item[0]);
			for (int i = 0; i < keys.length; i++)
			{
				if (!finished.containsKey(keys[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) keys[i].getType()).getCache().refresh();
					finished.put(keys[i].getType(), Boolean.TRUE);
				}
				
				Folder oldParent = null;
				if (keys[i].m_parentFolder != null)
					oldParent = v.findFolder(keys[i].m_parentFolder.getID());
				else
					oldParent = v.getRootFolder();
				// An old parent unknown on the connection becomes a disembodied folder with that
				// ID.
				if (oldParent == null)
				{
					oldParent = (Folder) v.getDisembodiedItem(
							server.getTypes().FOLDER, (keys[i].m_parentFolder).getID());
					oldParent.setDisembodied(false);
				}
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(keys[i].getType().getName()), keys[i].getID());
				disembodied.setParentFolder(oldParent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(keys[i].getNewData());
				
				Folder f = (Folder) itemsToMove.get(keys[i]);
				Folder newParent = null;
				if (f.m_parentFolder != null)
					newParent = v.findFolder(f.m_parentFolder.getID());
				else
					newParent = v.getRootFolder();
				if (newParent == null)
				{
					newParent = (Folder) v.getDisembodiedItem(
							server.getTypes().FOLDER,
							(f.m_parentFolder).getID());
					newParent.setDisembodied(false);
				}
				// The destination is copied with its own parent resolved the same way, and both
				// the item and the destination are recorded for the refresh.
				Folder disembodiedNewParent = (Folder) v.getDisembodiedItem(
						server.getTypes().FOLDER, f.getID());
				disembodiedNewParent.setParentFolder(newParent);
				disembodiedNewParent.setDisembodied(false);
				disembodiedNewParent.setNewData(f.getNewData());
				
				m_disembodiedManager.moveTo(disembodied, disembodiedNewParent, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
				m_processedItems.put(disembodiedNewParent, Boolean.TRUE);
			}

			Item[] itemsToRemove = m_originalManager.getItemsForRemove();
			for (int i = 0; i < itemsToRemove.length; i++)
			{
				if (!finished.containsKey(itemsToRemove[i].getType()))
				{
					v.getViewMembers((ViewMember.Type) itemsToRemove[i].getType()).getCache().refresh();
					finished.put(itemsToRemove[i].getType(), Boolean.TRUE);
				}
				
				Folder parent = null;
				if (itemsToRemove[i].m_parentFolder != null)
					parent = v.findFolder(itemsToRemove[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, itemsToRemove[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				Item disembodied = v.getDisembodiedItem((Item.Type) server.getTypes().find(
							itemsToRemove[i].getType().getName()), itemsToRemove[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(itemsToRemove[i].getNewData());
				m_disembodiedManager.remove(disembodied, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			Folder[] foldersToRemove = m_originalManager.getFoldersForRemove();
			for (int i = 0; i < foldersToRemove.length; i++)
			{
				Folder parent = null;
				if (foldersToRemove[i].m_parentFolder != null)
					parent = v.findFolder(foldersToRemove[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, foldersToRemove[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				Folder disembodied = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, foldersToRemove[i].getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				disembodied.setNewData(foldersToRemove[i].getNewData());
				m_disembodiedManager.remove(disembodied, false);
				m_processedItems.put(disembodied, Boolean.TRUE);
			}
			
			// The name is copied last, after all changes are queued.
			m_disembodiedManager.setName(m_originalManager.getName());
		}
		
		public void run()
		{
			m_disembodiedManager.commit();
			// The files the commit checked in are kept for tearDown and for checkin() to return.
			m_checkedInFiles = m_disembodiedManager.m_checkedInFiles;
		}
		
		public void tearDown()
		{
			m_job = null;
			// The change package, trace and process item are read before the manager reference is
			// dropped.
			ChangePackage cp = m_disembodiedManager.getChangePackage();
			Trace t = m_disembodiedManager.m_trc;
			Item item = m_disembodiedManager.getOptions().getProcessItem();
			m_disembodiedManager = null;
			View view = m_originalManager.getView();
			if (m_cache != null)
			{
				ViewMemberCollection vmc = new ViewMemberCollection();
				
				// Each object is refreshed through its cached instance when the view has one, or
				// through a new disembodied instance.
				if (cp != null)
				{
					ViewMember temp = view.findViewMember((ViewMember.Type) cp.getType(), cp.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((ChangePackage) view.getDisembodiedViewMemberEx(
								(ChangePackage.Type) cp.getType(), cp.getID()), false);
				}
				
				if (t != null)
				{
					ViewMember temp = view.findViewMember((ViewMember.Type) t.getType(), t.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((Trace) view.getDisembodiedViewMemberEx((Trace.Type) t.getType(), t.getID()), false);
				}

				if (item != null)
				{
					ViewMember temp = view.findViewMember((ViewMember.Type) item.getType(), item.getVMID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((Item) view.getDisembodiedViewMemberEx(item.getType(), item.getID()), false);
				}
				
				for (int i = 0; i < m_checkedInFiles.length; i++)
				{
					Item temp = view.findItem(m_checkedInFiles[i].getType(), m_checkedInFiles[i].getItemID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add((File) view.getDisembodiedItemEx(
								(File.Type) m_checkedInFiles[i].getType(), m_checkedInFiles[i].getID()), false);
					m_checkedInFiles[i].getCache().discard();
				}	
				
				Item[] processedItems = (Item[]) m_processedItems.keySet().toArray(new Item[0]);
				for (int i = 0; i < processedItems.length; i++)
				{
					Item temp = view.findItem(processedItems[i].getType(), processedItems[i].getItemID());
					if (temp != null)
						vmc.add(temp, false);
					else
						vmc.add(view.getDisembodiedItemEx(
								processedItems[i].getType(), processedItems[i].getID()), false);
					processedItems[i].getCache().discard();
				}
				// The collection's cache is discarded as well, so the refresh reloads every member
				// from the server.
				vmc.getCache().discard();
				
				m_cache.refresh(vmc);
				if (cp != null)
				{
					// After the refresh, the caller's manager gets the cache's change package with
					// the same VMID.
					cp = (ChangePackage) view.findViewMember((view.getServer().getTypes()).CHANGE_PACKAGE, cp.getVMID());
					m_originalManager.setChangePackage(cp);
				}
			}
		}
	}

	/**
	 * Runs the checkin as a pooled job. It returns the cache's copies of the checked-in files,
	 * leaving out any the cache cannot find.
	 */
	static File[] checkin(User u, ArtifactCacheManager cacheManager, CheckinManager mgr)
	{
		if (u == null || cacheManager == null || mgr == null)
			Assert.argIsTrue(false, "u == null || m == null");
       
		ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
		CheckinRunner cr = new CheckinRunner(mgr, cache);
		run(u, cache.getServer(), cr);
        Vector files = new Vector();
		for (int i = 0; i < cr.m_checkedInFiles.length; i++)
		{
			ViewMember cachedVM = cr.m_checkedInFiles[i];
			File f = (File) cache.findViewMember(u, cachedVM.getView().getID(), cachedVM.getType().getName(), cachedVM.getVMID(), true);
			if (f != null)
				files.add(f);
		}
		return (File[]) files.toArray(new File[0]);
	}
	
	/**
	 * Checks in one File from a disk file on the pooled connection; other files queued in the
	 * caller's manager are added as well. run() returns per-file results.
	 */
	private static final class CheckinContentRunner implements Runnable
	{
		private CheckinManager m_originalManager;
		private CheckinManager m_disembodiedManager;
		private JobRunner m_job;
		private File m_file;
		private java.io.File m_dskFile;
		private Hashtable m_results;
		
		private CheckinContentRunner(CheckinManager mgr, File f, java.io.File dskFile)
		{
			m_originalManager = mgr;
			m_file = f;
			m_dskFile = dskFile;
		}
		
		public void setUp(JobRunner job)
		{
			m_job = job;
			Server server = m_job.getServer();
			server.refreshProjects();
			if (server.findProject(m_originalManager.getView().getProject().getID()) == null)
				server.refreshProjects();
			Project p = server.findProject(m_originalManager.getView().getProject().getID());
			p.refreshViews();
			if (p.findView(m_originalManager.getView().getID()) == null)
				p.refreshAllViewsInBulk();

			// Populate the view's folder and member caches
			View v = p.findView(m_originalManager.getView().getID());
			v.findFolder(-1);
			v.findItem(server.getTypes().FILE, -1);
			v.refreshFolders();
			v.getViewMembers(server.getTypes().FILE).getCache().refresh();
			v.getViewMembers(server.getTypes().CHANGE_PACKAGE).getCache().refresh();
			v.getViewMembers(server.getTypes().TRACE).getCache().refresh();
			
			m_disembodiedManager = v.createCheckinManager(m_originalManager.getOptions());
			
			// The caller's File is rebound to the connection's view and FILE type, so this changes
			// the caller's object.
			m_file.setView(v);
			m_file.setTypeFromArtifactCacheServer(server.getTypes().FILE);
			// The disk file is attached before the listeners are added.
			m_disembodiedManager.checkinFrom(m_file, m_dskFile);
			
			CheckinListener[] listeners = m_originalManager.getListeners();
			for (int i = 0; i < listeners.length; i++)
				m_disembodiedManager.addCheckinListener(listeners[i]);
			
			File[] files = m_originalManager.getFilesForCheckin();
			for (int i = 0; i < files.length; i++)
			{
				Folder parent = null;
				if (files[i].m_parentFolder != null)
					parent = v.findFolder(files[i].m_parentFolder.getID());
				else
					parent = v.getRootFolder();
				
				if (parent == null)
				{
					parent = (Folder) v.getDisembodiedItem(server.getTypes().FOLDER, files[i].m_parentFolder.getID());
					parent.setDisembodied(false);
				}
				
				File disembodied = (File) v.getDisembodiedItem(
						files[i].getType(), (files[i]).getID());
				disembodied.setParentFolder(parent);
				disembodied.setDisembodied(false);
				CheckinOptions opts = m_originalManager.getOptionsFor(files[i]);
				opts.setForceCheckin(true);
				disembodied.setNewData(files[i].getNewData());
				m_disembodiedManager.checkin(disembodied, opts);
			}
			
		}
		
		public void run()
		{
			// Only m_file is passed to checkinFiles; the result table is what checkinContent
			// returns.
			m_results = m_disembodiedManager.checkinFiles(new Object[] {m_file}, false);
		}
		
		public void tearDown()
		{
			m_job = null;
			m_disembodiedManager = null;
		}
	}

	static Hashtable checkinContent(User u, ArtifactCacheManager cacheManager, CheckinManager mgr, File file, java.io.File dskFile)
	{
		if (u == null || cacheManager == null || mgr == null || dskFile == null)
			Assert.argIsTrue(false, "u == null || m == null || dskFile == null");
       
		CheckinContentRunner ccr = new CheckinContentRunner(mgr, file, dskFile);
		ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
		run(u, cache.getServer(), ccr);
        return ccr.m_results;
	}
	
	/**
	 * Lists the other endpoint of each link of one member as a LinkValue.
	 */
	private static final class LinkExRunner extends ViewMemberRunner
	{
		private LinkValue[] m_links = new LinkValue[0];
		
		private LinkExRunner(ViewMember vm)
		{
			super(vm, null);
		}
		
		public void run()
		{
			Link[] links = m_disembodiedVM.findLinks();
			m_links = new LinkValue[links.length];
			for(int i = 0; i<links.length; i++)
			{
				LinkValue lv = null;
				// The endpoint used is the one that is not this member. For example, a link with
				// parent VMID 5 and child 9, seen from member 5, gives the child.
				if((links[i]).m_parent.getVMID() == m_disembodiedVM.getVMID())
					lv = LinkValue.forLinkEndpoint(links[i].m_child);
				else
					lv = LinkValue.forLinkEndpoint(links[i].m_parent);
				m_links[i] = lv;
			}
		}
	}
	
	private static final class RolledBackLinkExRunner extends RolledBackRunner
	{
		private LinkValue[] m_links;
		
		RolledBackLinkExRunner(User u, ViewMember vm)
		{
			super(u, new ViewMemberCollection(vm), vm.getProject().getServer());
		}

		@Override
		protected void executeCommand()
		{
			ViewMember vm = m_vmc.getAt(0);
			Link[] links = vm.findLinks();
			m_links = new LinkValue[links.length];
			for(int i = 0; i<links.length; i++)
			{
				LinkValue lv = null;
				if((links[i]).m_parent.getVMID() == vm.getVMID())
					lv = LinkValue.forLinkEndpoint(links[i].m_child);
				else
					lv = LinkValue.forLinkEndpoint(links[i].m_parent);
				m_links[i] = lv;
			}
		}
	}
	
	/**
	 * Non-tip views query the item's own server; tip views go through a pooled job.
	 */
	static LinkValue[] queryLinksEx(User u, ArtifactCacheManager cacheManager, Item vm)
	{
		if (u == null || vm == null)
			Assert.argIsTrue(false, "u == null || vm == null");
		
		if (!vm.getView().getConfiguration().isTip())
		{
			RolledBackLinkExRunner lex = new RolledBackLinkExRunner(u, vm);
			lex.run();
			return lex.m_links;
		}
		else
		{
			LinkExRunner lex = new LinkExRunner(vm);
			ArtifactCache cache = cacheManager.getCache(new ArtifactCacheManager.Context(cacheManager.getGUID(), u.getID()));
			run(u, cache.getServer(), lex);
			return lex.m_links;
		}
	}
	
	/**
	 * Returns a disembodied copy of f in view, carrying f's new data and dirty properties. Its
	 * parent is the view's folder when that exists, or else a copy built by the same method. For
	 * example, new f under new P under existing G gives copy(f) under copy(P) under G.
	 */
	private static Folder getDisembodiedFolderTree(Server server, View view, Folder f)
	{
		// A null folder means the view's root.
		if (f == null)
			f = view.getRootFolder();
		Folder temp = (Folder) view.getDisembodiedItem(server.getTypes().FOLDER, f.getID());
		temp.setDisembodied(false);
		temp.setNewData(f.getNewData());
		temp.m_dirtyProperties = f.m_dirtyProperties;
		if (f.m_parentFolder != null)
		{
			Folder parent = view.findFolder(f.m_parentFolder.getID());
			if (parent == null)
				parent = getDisembodiedFolderTree(server, view, f.m_parentFolder);
			temp.setParentFolder(parent);
		}
		return temp;
	}

    /**
     * Reads an item's traces on the pooled connection. tearDown wraps each in a LinkToTraceAdapter
     * bound to the caller's view and the caller's server's types.
     */
    private static final class LinkRunner extends ViewMemberRunner
    {
        private Trace   m_links[];
        private Trace[] m_traces;

        private LinkRunner( ViewMember vm )
        {
            super( vm, null );

            m_traces = new Trace[0];
        }

        public void run()
        {
            m_links = (Trace[])((Item)m_disembodiedVM).getTraces( true ).toArray( new Trace[0] );
        }

        public void tearDown()
        {
            super.tearDown();

            // A failed run leaves m_links null, and m_traces then stays the empty array from the
            // constructor.
            if ( m_links == null ) return;

            m_traces = new Trace[ m_links.length ];

            for ( int i=0; i < m_links.length; i++ )
            {
                LinkToTraceAdapter adapter = null;

                // An adapter is used as it is; any other trace is copied and wrapped.
                if ( m_links[i] instanceof LinkToTraceAdapter ) adapter = (LinkToTraceAdapter)m_links[i];
                else 					       adapter = new LinkToTraceAdapter( (Trace)m_links[i].copy() );

                Server server = m_originalVM.m_view.getProject().getType().getServer();

                adapter.m_type = server.getTypes().TRACE;
                adapter.m_view = m_originalVM.m_view;

                if ( adapter.m_link != null )
                {
                    // The link's endpoint types are matched by ID against the caller's server, so
                    // they point to the caller's type objects.
                    adapter.m_link.m_child.m_type = (ViewMember.Type)server.getTypes().find( adapter.m_link.m_child.m_type.getID() );
                    adapter.m_link.m_parent.m_type = (ViewMember.Type)server.getTypes().find( adapter.m_link.m_parent.m_type.getID() );
                    adapter.m_link.m_parentViewMember.m_type = (ViewMember.Type)server.getTypes().find( adapter.m_link.m_parentViewMember.m_type.getID() );
                    adapter.m_link.m_parentViewMember.m_view = m_originalVM.m_view;
                }

                m_traces[i] = adapter;
            }
        }
    }

    private static final class RolledBackLinksRunner extends RolledBackRunner
    {
        private Trace   m_traces[];


        RolledBackLinksRunner( User u, ViewMember vm )
        {
            super( u, new ViewMemberCollection( vm ), vm.getProject().getServer() );
        }

        protected void executeCommand()
        {
            Trace[] traces = (Trace[])((Item)m_vmc.getAt(0)).getTraces( true ).toArray( new Trace[0] );

            // A null result leaves m_traces null, not empty.
            if ( traces == null ) return;

            m_traces = new Trace[ traces.length ];

            for ( int i=0; i < traces.length; i++ )
            {
                LinkToTraceAdapter adapter = null;

                if ( traces[i] instanceof LinkToTraceAdapter ) adapter = (LinkToTraceAdapter)traces[i];
                else 					       adapter = new LinkToTraceAdapter( (Trace)traces[i].copy() );

                m_traces[i] = adapter;
            }
        }
    }

    /**
     * Non-tip views query the item's own server; tip views go through a pooled job.
     */
    static Trace[] queryLinks( User u, ArtifactCacheManager acm, Item vm )
    {
        if ( u == null || vm == null )
        {
            Assert.argIsTrue( false, "u == null || vm == null" );
        }

        if ( !vm.getView().getConfiguration().isTip() )
        {
            RolledBackLinksRunner runner = new RolledBackLinksRunner( u, vm );
            runner.run();

            return runner.m_traces;
        }

        LinkRunner runner = new LinkRunner( vm );

                    ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return runner.m_traces;
    }

    /**
     * Reads all labels of one member; tearDown gives each label the caller's server's label type.
     */
    private static final class LabelRunner extends ViewMemberRunner
    {
        private Label   m_labels[];


        private LabelRunner( ViewMember vm )
        {
            super( vm, null );
        }

        public void run()
        {
            m_labels = m_disembodiedVM.getAllLabels();
        }

        public void tearDown()
        {
            super.tearDown();

            for ( int i=0; i < m_labels.length; i++ )
            {
                m_labels[i].m_type = m_originalVM.getServer().getTypes().LABEL;
            }
        }
    }

    private static final class RolledBackLabelRunner extends RolledBackRunner
    {
        Label   m_labels[];

        RolledBackLabelRunner( User u, ViewMember vm )
        {
            super( u, new ViewMemberCollection( vm ), vm.getProject().getServer() );
        }

        protected void executeCommand()
        {
            m_labels = m_vmc.getAt(0).getAllLabels();
        }
    }

    /**
     * Non-tip views query the item's own server; tip views go through a pooled job.
     */
    static Label[] queryLabels( User u, ArtifactCacheManager acm, Item vm )
    {
        if ( u == null || vm == null )
        {
            Assert.argIsTrue( false, "u == null || vm == null" );
        }

        if ( !vm.getView().getConfiguration().isTip() )
        {
            RolledBackLabelRunner runner = new RolledBackLabelRunner( u, vm );
            runner.run();

            return runner.m_labels;
        }

        LabelRunner runner = new LabelRunner( vm );

                    ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return runner.m_labels;
    }

    /**
     * Returns which members carry a label. The cache is null, and tearDown does not call the base
     * class; it rebuilds m_originalVMs from the label's view instead.
     */
    private static final class AttachedLabelRunner extends ViewMemberCollectionRunner
    {
        private Label           m_originalLabel;
        private Label           m_targetLabel;


        private AttachedLabelRunner( ViewMemberCollection vmc, Label l )
        {
            super( vmc, null );

            m_originalLabel = l;
        }

        public void setUp( JobRunner runner )
        {
            super.setUp( runner );

            // The label is found on the connection through its view ID and label ID.
            m_targetLabel = runner.getServer().findView( m_originalLabel.getView().getID() ).findLabel( m_originalLabel.getID() );
        }

        public void run()
        {
            m_disembodiedVMs = m_targetLabel.getLabeledItems( m_disembodiedVMs );
        }

        public void tearDown()
        {
            m_originalVMs = new ViewMemberCollection();

            View    view = m_originalLabel.getView();
            ViewMember[]  vms  = (ViewMember[])m_disembodiedVMs.toArray( new ViewMember[0] );

            for ( int i=0; i < vms.length; i++ )
            {
                ViewMember vm = vms[i];

                // Each labeled member is found in the label's view by type and ID.
                m_originalVMs.add( view.findViewMember( (ViewMember.Type)vm.getType(), vm.getID() ) );
            }
        }
    }

    /**
     * The result is the collection rebuilt in tearDown, not the collection passed in.
     */
    static ViewMemberCollection queryLabeledVMs( User u, ArtifactCacheManager acm, ViewMemberCollection vmc, Label l )
    {
        if ( u == null || vmc == null || l == null )
        {
            Assert.argIsTrue( false, "u == null || vmc == null" );
        }

        AttachedLabelRunner runner = new AttachedLabelRunner( vmc, l );

                ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache  artifactCache   = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return runner.m_originalVMs;
    }

    /**
     * Attaches the label to the members' disembodied copies; the base tearDown then refreshes them
     * in the cache.
     */
    private static final class AttachToLabelRunner extends ViewMemberCollectionRunner
    {
        private Label           m_originalLabel;
        private Label           m_targetLabel;

        private AttachToLabelRunner( ViewMemberCollection vmc, Label l, ArtifactCache artifactCache )
        {
            super( vmc, artifactCache );

            m_originalLabel = l;
        }

        public void setUp( JobRunner runner )
        {
            super.setUp( runner );

            m_targetLabel = runner.getServer().findView( m_originalLabel.getView().getID() ).findLabel( m_originalLabel.getID() );
        }

        public void run()
        {
            m_targetLabel.attachTo( m_disembodiedVMs );
        }
    }

    static void attachVMsToLabel( User u, ArtifactCacheManager acm, ViewMemberCollection vmc, Label l )
    {
        if ( u == null || vmc == null || l == null )
        {
            Assert.argIsTrue( false, "u == null || vmc == null" );
        }

                ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache       artifactCache   = acm.getCache( cd );
            AttachToLabelRunner runner         = new AttachToLabelRunner( vmc, l, artifactCache );

            run( u, artifactCache.getServer(), runner );
    }

    /**
     * Detaches the label from the members' disembodied copies; the base tearDown refreshes them in
     * the cache.
     */
    private static final class DetachFromLabelRunner extends ViewMemberCollectionRunner
    {
        private Label           m_originalLabel;
        private Label           m_targetLabel;

        private DetachFromLabelRunner( ViewMemberCollection vmc, Label l, ArtifactCache artifactCache )
        {
            super( vmc, artifactCache );

            m_originalLabel = l;
        }

        public void setUp( JobRunner runner )
        {
            super.setUp( runner );

            m_targetLabel = runner.getServer().findView( m_originalLabel.getView().getID() ).findLabel( m_originalLabel.getID() );
        }

        public void run()
        {
            m_targetLabel.detachFrom( m_disembodiedVMs );
        }
    }

    static void detachVMsFromLabel( User u, ArtifactCacheManager acm, ViewMemberCollection vmc, Label l )
    {
        if ( u == null || vmc == null || l == null )
        {
            Assert.argIsTrue( false, "u == null || vmc == null" );
        }

                ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache       artifactCache   = acm.getCache( cd );
            DetachFromLabelRunner   runner          = new DetachFromLabelRunner( vmc, l, artifactCache );

            run( u, artifactCache.getServer(), runner );
    }

    /**
     * Loads a change package's changes on the pooled connection and moves them onto the caller's
     * change package, rebound to the caller's server.
     */
    private static final class ChangesRunner implements Runnable
    {
        private ChangePackage             m_originalCP;
        private ChangePackage             m_targetCP;
        private ChangeCollection          m_targetCC;
        private JobRunner                 m_job;


        private ChangesRunner( User u, ChangePackage cp )
        {
            m_originalCP = cp;
        }

        public void setUp( JobRunner runner )
        {
            m_job = runner;

            Server server       = m_job.getServer();


            server.refreshProjects();

            Project project = server.findProject( m_originalCP.getView().getProject().getID() );

            if ( project != null )
            {
                // All views of the project are loaded in bulk before the view is looked up.
                project.refreshAllViewsInBulk();
            }

            View            view = project.findView( m_originalCP.getView().getID() );
            ViewMember.Type type = server.getTypes().CHANGE_PACKAGE;
            ViewMemberCollection cps  = view.getViewMembers( type );

            cps.getCache().refresh();

            // The package is found by VMID in the connection view's change packages.
            m_targetCP    = (ChangePackage)cps.find( m_originalCP.getVMID() );
        }

        public void run()
        {
            m_targetCC = m_targetCP.getChanges();

            m_targetCC.getCache().populate();
        }

        public void tearDown()
        {
            ChangePackage.LiveChangeCollection targetCC = (ChangePackage.LiveChangeCollection)m_targetCC;

            // The collection and each change are rebound to the caller's change package, and views
            // and types are matched on the caller's server, types by class ID.
            targetCC.m_cp = m_originalCP;

            Change changes[] = (Change[])targetCC.toArray( new Change[0] );
            Server         server  = m_originalCP.getServer();

            for ( int i=0; i < changes.length; i++ )
            {
                changes[i].m_view = server.findView( changes[i].m_view.getID() );
                changes[i].m_cp   = m_originalCP;
                changes[i].m_type = server.getTypes().find( changes[i].m_type.getClassID() );

                LinkValue lv = changes[i].getSourceLink();

                if ( lv != null ) lv.m_server = server;

                lv = changes[i].getTargetLink();

                if ( lv != null ) lv.m_server = server;

                // The new data becomes the cached state of each change.
                changes[i].setCachedObject( changes[i].getNewData() );
            }

            // The collection moves from the connection's package to the caller's.
            m_originalCP.m_changes = (ChangePackage.LiveChangeCollection) m_targetCC;

            m_targetCP.m_changes   = null;
        }
    }

    /**
     * Returns the same ChangePackage it was given, now holding its changes.
     */
    static ChangePackage queryChanges( User u, ArtifactCacheManager acm, ChangePackage cp )
    {
        if ( cp == null )
        {
            Assert.argIsTrue( false, "cp == null" );
        }

            ChangesRunner runner = new ChangesRunner( u, cp );

                ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache   = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return cp;
    }

    /**
     * Collects the changes of every change package named by a list of link values, grouped per
     * view so each view's cache is refreshed once.
     */
    private static final class ChangeQueryRunner implements Runnable
    {
        private LinkValue           m_linkValues[];
        private JobRunner           m_runner;
        private ChangeCollection    m_changes;


        private ChangeQueryRunner( LinkValue[] lv )
        {
            m_linkValues = lv;

            m_changes    = new ChangeCollection();
        }

        public void setUp( JobRunner runner )
        {
            m_runner = runner;

            Server        server       = m_runner.getServer();

            server.refreshProjects();

            for ( int i=0; i < m_linkValues.length; i++ )
            {
                Project project = server.findProject( m_linkValues[i].getProjectID() );

                if ( project != null )
                {
                    project.refreshAllViewsInBulk();
                }
            }
        }

        public void run()
        {
            Server                       server = m_runner.getServer();
            ChangePackage.Type           type   = server.getTypes().CHANGE_PACKAGE;
            Hashtable                    table  = new Hashtable();

            for ( int i=0; i < m_linkValues.length; i++ )
            {
                Project project = server.findProject( m_linkValues[i].getProjectID() );

                if ( project != null )
                {
                    View view = project.findView( m_linkValues[i].getViewID() );

                    if ( view != null )
                    {
                        // Only views that are found get a collection; links whose project or view
                        // is missing are left out.
                        table.put( view, new ChangePackageCollection() );
                    }
                }
            }

            View views[] = (View[])table.keySet().toArray( new View[ table.size() ] );

            for ( int i=0; i < views.length; i++ )
            {
                views[i].getViewMembers( type ).getCache().refresh();

            }

            for ( int i=0; i < m_linkValues.length; i++ )
            {
                View view = server.findView( m_linkValues[i].getViewID() );

                if ( view != null )
                {
                    ChangePackageCollection cps = (ChangePackageCollection)table.get( view );
                    ViewMember                   vm  = view.findViewMember( type, m_linkValues[i].getVMID() );

                    // A package missing from the view causes its change package cache to be
                    // discarded and the lookup to run again.
                    if ( vm == null )
                    {
                        ViewMemberCollection vmc = view.getViewMembers( type );

                        vmc.getCache().discard();

                        vm = view.findViewMember( type, m_linkValues[i].getVMID() );
                    }

                    cps.add( vm );
                }
            }

            ChangePackageCollection changePackages[] = (ChangePackageCollection[])table.values().toArray( new ChangePackageCollection[ table.size() ] );

            for ( int i=0; i < changePackages.length; i++ )
            {
                // Changes are loaded once per view collection, then gathered from each package.
                changePackages[i].getChangeCache().populate();

                ChangePackage cps[] = (ChangePackage[])changePackages[i].toArray( new ChangePackage[0] );

                for ( int j=0; j < cps.length; j++ )
                {
                    m_changes.addAll( cps[j].getChanges().toArray() );
                }
            }
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /**
     * The changes come from the pooled connection's objects; tearDown does not rebind them.
     */
    static Change[] queryChanges( User u, ArtifactCacheManager acm, LinkValue lv[] )
    {
        if ( u == null || lv == null )
        {
            Assert.argIsTrue( false, "u == null || lv == null" );
        }

        ChangeQueryRunner runner = new ChangeQueryRunner( lv );

                ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache   = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return (Change[])runner.m_changes.toArray( new Change[ runner.m_changes.size() ] );
    }

    /**
     * Loads a task's predecessor links, successor links and work records on the pooled connection,
     * then copies the task back into the caller's task and the view's cached instance.
     */
    private static final class TaskRunner implements Runnable
    {
        private Task            m_task;
        private Task            m_jobTask;
        private JobRunner       m_job;


        private TaskRunner( Task t )
        {
            m_task = t;
        }

        public void setUp( JobRunner runner )
        {
            m_job = runner;

            Server server = m_job.getServer();

            server.getTypes().refresh();
            server.refreshProjects();

            if ( server.getTypes().find( "Task" ) == null ) server.getTypes().refresh();
            if ( server.findProject( m_task.getProject().getID() ) == null ) server.refreshProjects();

            Project project = server.findProject( m_task.getProject().getID() );

            project.refreshViews();

            if ( project.findView( m_task.getView().getID() ) == null ) project.refreshAllViewsInBulk();

            View view = project.findView( m_task.getView().getID() );

            view.refreshFolders();
            view.getViewMembers( server.getTypes().TASK ).getCache().refresh();

            if ( view.findFolder( m_task.getParentFolder().getID() ) == null ) view.refreshFolders();
            if ( view.findItem( server.getTypes().TASK, m_task.getItemID() ) == null ) view.getViewMembers( server.getTypes().TASK ).getCache().refresh();

            m_jobTask = (Task)view.getDisembodiedItem( server.getTypes().TASK, m_task.getItemID() );
        }

        public void run()
        {
            // The caller's data goes into the copy first, then the copy's cached members are
            // dropped so the three reads below load fresh data.
            m_task.copyInto( m_jobTask, 1 );

            m_jobTask.discardCachedMembers();

            m_jobTask.getPredecessorLinks();
            m_jobTask.getSuccessorLinks();
            m_jobTask.getWorkRecords();

            // The loaded data flows back into the caller's task and then into the cached instance
            // of the same task.
            m_jobTask.copyInto( m_task, 1 );

            Task task = (Task)m_task.getView().findItem( m_task.getType(), m_task.getItemID() );

            m_task.copyInto( task, 1 );
        }

        public void tearDown()
        {
            m_job = null;
        }
    }

    private static final class RolledBackTaskRunner extends RolledBackRunner
    {
        RolledBackTaskRunner( User u, ViewMember vm )
        {
            super( u, new ViewMemberCollection( vm ), vm.getProject().getServer() );
        }

        protected void executeCommand()
        {
            ViewMember vm = m_vmc.getAt(0);

            ((Task)vm).getPredecessorLinks();
            ((Task)vm).getSuccessorLinks();
            ((Task)vm).getWorkRecords();
        }
    }

    static void queryTaskAttributes( User u, ArtifactCacheManager acm, Task t )
    {
        if ( u == null || t == null )
        {
            Assert.argIsTrue( false, "u == null || t == null" );
        }

        // On release-12 servers, this method does no work.
        if ( t.getProject().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() ) return;

        if ( !t.getView().getConfiguration().isTip() )
        {
            RolledBackTaskRunner runner = new RolledBackTaskRunner( u, t );
            runner.run();
        
            return;
        }

        TaskRunner runner = new TaskRunner( t );

                    ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );
    }

    /**
     * Creates or checks a type from an XML definition on the pooled connection. tearDown reloads
     * all types and refreshes the caller's cache if a type was returned.
     */
    private static final class CreateTypeRunner implements Runnable
    {
        private String        m_xmlDefinition;
        private boolean       m_doCreate;
        private ArtifactCache m_cache;
        private Type          m_type;
        protected Server      _jobRunnerServer  ;
        private JobRunner     jobRunner;


        private CreateTypeRunner( String xmlDefinition, boolean doCreate, ArtifactCache ac )
        {
            m_xmlDefinition = xmlDefinition;
            m_doCreate      = doCreate;
            m_cache         = ac;
        }

        public void setUp( JobRunner runner )
        {
            jobRunner       = runner;
            _jobRunnerServer = jobRunner.getServer();
            _jobRunnerServer.getTypes().refresh();

            // Types are discarded only when a type is really being created.
            if ( m_doCreate ) _jobRunnerServer.getTypes().discard();
        }

        public void run()
        {
            m_type = _jobRunnerServer.createType( m_xmlDefinition, m_doCreate );
        }

        public void tearDown()
        {
            TypeCollection types = _jobRunnerServer.getTypes();
            types.refresh();

            Type[] typeArray = (Type[])types.toArray( new Type[0] );
            // Every type's properties are loaded again after the reload.
            for (int typeIndex = 0; typeIndex < typeArray.length; typeIndex++)    typeArray[typeIndex].ensureProperties();

            jobRunner = null;
            _jobRunnerServer  = null;

            if ( m_type != null ) m_cache.refresh( new ViewMemberCollection() );
        }
    }

    /**
     * Returns the cache server's type with the created type's name, or null when none was
     * returned.
     */
    static Type createType( User usr, ArtifactCacheManager acm, String xmlDefinition, boolean doCreate )
    {
        if ( usr == null || acm == null || xmlDefinition == null )
        {
            Assert.argIsTrue( false, "usr == null || acm == null || xmlDefinition == null" );
        }

        ArtifactCache  ac     = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() ) );
        CreateTypeRunner runner = new CreateTypeRunner( xmlDefinition, doCreate, ac );

        run( usr, ac.getServer(), runner );

        Server server = ac.getServer();

        return runner.m_type != null ? server.getTypes().find( runner.m_type.getName() ) : null;
    }

    /**
     * Sets the rights of a securable object on the pooled connection. The object is found there
     * directly, or selected through the cache manager and given the connection's type of the same
     * name.
     */
    private static final class ACERunner implements Runnable
    {
        private User            m_usr;
        private JobRunner       m_runner;
        private ArtifactCache   m_cache;
        private ISecurable      m_object;
        private ACE[]           m_aces;


        private ACERunner( User usr, ArtifactCache ac, ISecurable object, ACE.WebCacheACE[] webCacheACEs )
        {
            m_usr    = usr;
            m_cache  = ac;

            // A null array stays null; otherwise each web cache entry is unwrapped to its ACE.
            if (webCacheACEs == null) m_aces = null;
            else
            {
               m_aces = new ACE[webCacheACEs.length];
               for (int i = 0; i < webCacheACEs.length; i++) m_aces[i] = webCacheACEs[i].m_ace;
            }

            m_object  = object;
        }

        public void setUp( JobRunner runner )
        {
            m_runner = runner;
        }

        public void run()
        {
            ISecurable secObj = m_runner.getServer().findSecurable( m_object );

            if ( secObj == null && m_object instanceof LiveObject )
            {
                secObj = (ISecurable) m_cache.getManager().select( m_usr, (LiveObject)m_object );
                               TypeCollection types  = m_runner.getServer().getTypes();
                ((LiveObject)secObj).setTypeFromArtifactCacheServer( (TypedResource.Type) types.find( m_object.getType().getName() ) );
            }

            secObj.setRights( m_aces );
        }

        public void tearDown()
        {
            m_runner = null;

            if ( m_cache != null )
            {
                // The object is removed from the cache before the refresh, so its rights are
                // loaded again.
                m_cache.removeScrbl( m_object );
                m_cache.refresh( new ViewMemberCollection() );
            }
        }
    }

        static void assign( User usr, ArtifactCacheManager acm, ISecurable object, ACE.WebCacheACE[] webCacheACEs )
        {
            if ( usr == null || acm == null || object == null )
            {
                Assert.argIsTrue( false, "usr == null || acm == null || object == null" );
            }

                ArtifactCache ac     = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() ) );
                ACERunner     runner = new ACERunner( usr, ac, object, webCacheACEs );

                run( usr, ac.getServer(), runner );
        }

    /**
     * Lists deleted users. Each is wrapped over the caller's server with the data read on the
     * pooled connection.
     */
    private static final class DeletedUserRunner implements Runnable
    {
        private Server  m_server;
        private JobRunner       m_runner;
        private Vector   m_users;


        private DeletedUserRunner( Server s )
        {
            m_server = s ;
            m_users    = new Vector();
        }

        public void setUp( JobRunner runner )
        {
            m_runner = runner;
        }

        public void run()
        {
            User[] serverUsers = m_runner.getServer().getUsers();

            for ( int i=0; i < serverUsers.length; i++ )
            {
                if ( serverUsers[i].isDeleted() )   //Filter Out Only The Deleted Users.
                {
                  User    user   = new User( m_server, serverUsers[i].getData() );
                  m_users.add(user);
                }
            }
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /**
     * Runs as the server's logged-in user and returns an array that is never null.
     */
    static User[] getDeletedUsers( Server server )
    {
        DeletedUserRunner runner = new DeletedUserRunner( server );

        run( server.getLoggedInUser(), server, runner );

        return (User[])runner.m_users.toArray( new User[0] );
    }

    /**
     * Applies an administrative action to one user on the pooled connection and returns the
     * cache's refreshed user.
     */
    final private static class UserOpRunner implements Runnable
    {
        UserOpRunner( final User administeredUser, final int newStatus, final ArtifactCache acm )
        {
            m_user = administeredUser;
            m_status = newStatus;
            m_cache = acm;
        }

        public void setUp( final JobRunner job )
        {
            m_runner = job;
            ServerAdministration sa = m_runner.getServer().getAdministration();
            sa.refresh();
            // The user is looked up after a refresh, and after a second refresh if missing.
            if ( sa.findUser( m_user.getID() ) == null )
            {
                //  refresh once more if the user was not found
                sa.refresh();
            }
            m_poolUser = sa.findUser( m_user.getID() );
        }

        public void run()
        {
            // The status selects the call: 3 suspend, 2 reactivate, 1 unlock, 4
            // forcePasswordChange, 11 forceLogoff. Any other value does nothing, but tearDown
            // still refreshes.
            if ( m_status == 3 )
            {
                m_poolUser.suspend();
            }
            else if ( m_status == 2 )
            {
                m_poolUser.reactivate();
            }
            else if ( m_status == 1 )
            {
                m_poolUser.unlock();
            }
            else if ( m_status == 4 )
            {
                m_poolUser.forcePasswordChange();
            }
            else if ( m_status == 11 )
            {
                m_poolUser.forceLogoff();
            }
        }

        public void tearDown()
        {
            m_runner = null;

            // Re-initializes the user on the cache's server and resets the user cache timestamp to
            // 0 before the refresh, so the lookup sees the change.
            ServerAdministration poolsa = m_cache.getServer().getAdministration();
            User pooledUser = poolsa.findUser( m_poolUser.getID() );
            pooledUser.initialize();

            //  must explicitly nuke reference cache
            poolsa.getUserCacheRefCollection().setTimestamp( 0 );

            //  must explicitly nuke user cache 
            m_cache.refresh( new ViewMemberCollection() );

            //  now can fetch retained reference
            User cachedUsr = m_cache.findUser( pooledUser.getID() );

            //  return cache'd copy as reference
            m_user = cachedUsr;
        }

        private User m_user;

        private User m_poolUser;

        private int m_status;

        private ArtifactCache m_cache;

        private JobRunner m_runner;
    }

    /**
     * Assert gets a false condition here. The job runs as adminUsr on the server from the context,
     * and the cache's user is returned.
     */
    final static User administerUser( final User adminUsr, final User usr, final int status, final ArtifactCacheManager acm )
    {
        if ( adminUsr == null || usr == null || acm == null )
        {
            Assert.argIsTrue( 0 == 4, "adminUsr == null || admnstrdUsr == null || acm == null" );
        }

        ArtifactCacheManager.Context cntxt = new ArtifactCacheManager.Context( acm.getGUID(), adminUsr.getID() );
        ArtifactCache cache = acm.getCache( cntxt );

        UserOpRunner runner = new UserOpRunner( usr, status, cache );
        Server svr = cntxt.getServerEx();
        run( adminUsr, svr, runner );

        return runner.m_user;
    }

    /**
     * Lists deleted groups, each wrapped over the caller's server with the data read on the pooled
     * connection.
     */
    static Group[] /* never null */getDeletedGroups( final Server srvr )
    {
        DeletedGroupRunner runner = new DeletedGroupRunner( srvr );
        run( srvr.getLoggedInUser(), srvr, runner );
        return (Group[]) runner.m_groups.toArray( new Group[ 0 ] );
    }

    private final static class DeletedGroupRunner implements Runnable
    {
        private DeletedGroupRunner( final Server srvr )
        {
            m_server = srvr;
        }

        private final Server m_server;

        private JobRunner m_runner;

        private java.util.Vector m_groups = new java.util.Vector();

        public void setUp( final JobRunner job )
        {
            m_runner = job;
        }

        public void run()
        {
            Group[] gps = m_runner.getServer().getGroups();
            for ( int i = 0; i < gps.length; i++ )
            {
                if ( gps[ i ].isDeleted() )
                {
                    Group deletedGroup = new Group( m_server, gps[ i ].getData() );
                    m_groups.add( deletedGroup );
                }
            }
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /** refresh the catalog the catalog.getType() refers to */
    final static void refreshCatalog( final User usr, final ArtifactCacheManager acm, final Catalog ctlg )
    {
        if ( usr == null || acm == null || ctlg == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || acm == null || ctlg == null" );
        }

        CatalogRunner runner = new CatalogRunner( ctlg );
        run( usr, acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() ) ).getServer(), runner );
    }

    private final static class CatalogRunner implements Runnable
    {
        private CatalogRunner( final Catalog ctlg )
        {
            m_catalog = ctlg;
        }

        private JobRunner m_runner;

        private Catalog m_catalog;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            //  find the catalog's type on the job's server
            //  and refresh the types if it cannot be resolved
            final int tctid = m_catalog.getType().getClassID();
            Type trgtTyp = m_runner.getServer().getTypes().find( tctid );
            if ( null == trgtTyp )
            {
                m_runner.getServer().getTypes().refresh();
                trgtTyp = m_runner.getServer().getTypes().find( tctid );
            }

            //  refresh target's catalog
            trgtTyp.getCatalog().refresh();
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /**
     * Sends the settings through a pooled job; null settings are passed on as they are.
     */
    final static void saveSettings( final User usr, final ArtifactCacheManager acm, final Server.Settings[] stngs )
    {
        if ( usr == null || acm == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || acm == null" );
        }

        //  set up the runner with appropriate settings abstraction
        ServerSettingsRunner r = new ServerSettingsRunner( stngs );
        run( usr, acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() ) ).getServer(), r );
    }

    private static final class ServerSettingsRunner implements Runnable
    {
        private ServerSettingsRunner( final Server.Settings[] stngs )
        {
            m_settings = stngs;
        }

        private JobRunner m_runner;

        private Server.Settings[] m_settings;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            // Runs the settings command against the pooled connection.
            new Server.Command_Set_Component_Settings( m_runner.getServer(), m_settings ).execute();
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /** @return true if server indicates it is alive, false otherwise */
    final static boolean ping( final User ur, final ArtifactCacheManager acm )
    {
        if ( ur == null || acm == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || acm == null" );
        }

        PingRunner r = new PingRunner();
        run( ur, acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), ur.getID() ) ).getServer(), r );
        return r.m_pinged;
    }

    private final static class PingRunner implements Runnable
    {
        private JobRunner m_runner;

        private boolean m_pinged;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            m_pinged = m_runner.getServer().ping();
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /** @return the current time of the server */
    final static DateTime queryCurrentTime( final User ur, final ArtifactCacheManager acm )
    {
        if ( ur == null || acm == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || acm == null" );
        }

        DateTimeRunner r = new DateTimeRunner();
        run( ur, acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), ur.getID() ) ).getServer(), r );
        return r.m_time;
    }

    private final static class DateTimeRunner implements Runnable
    {
        private JobRunner m_runner;

        private DateTime m_time;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            m_time = m_runner.getServer().getCurrentTime();
        }

        public void tearDown()
        {
            m_runner = null;
        }
    }

    /**
     * Reads rights from the cache when it holds them, otherwise through an ACEQueryRunner job.
     * Entries whose principal is null are dropped; null rights give null.
     */
    final static ACE.WebCacheACE[] /* null if unable to get rights */queryRights( final User usr, final ArtifactCacheManager acm, final ISecurable ssm )
    {
        if ( usr == null || acm == null || ssm == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null object == null" );
        }

        ArtifactCacheManager.Context cmc = new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() );
        ArtifactCache cache = acm.getCache( cmc );

        ACE[] aces = null;
        if ( cache.isCached( ssm ) )
        {
            aces = cache.getRights( ssm );
        }
        else
        {
            ACEQueryRunner queryRunner = new ACEQueryRunner( usr, cache, ssm, cache.getServer() );
            run( usr, cache.getServer(), queryRunner );
            aces = queryRunner.m_aces;
        }

        if ( aces != null )
        {
            Vector cached = new Vector();

            // Each kept ACE is wrapped with the caller's context.
            for ( int i = 0; i < aces.length; ++i )
            {
                Principal p = aces[ i ].getPrincipal();

                if ( p == null )
                {
                    continue;
                }

                cached.add( new ACE.WebCacheACE( cmc, aces[ i ] ) );
            }

            return (ACE.WebCacheACE[]) cached.toArray( new ACE.WebCacheACE[ 0 ] );
        }

        return null;
    }

    /** queries the ACEs of a securable object and maps their principals
     to the users and groups of the cache's server */
    private final static class ACEQueryRunner implements Runnable
    {
        private ACEQueryRunner( final User usr, final ArtifactCache acm, final ISecurable ssm, final Server s )
        {
            m_usr = usr;
            m_cache = acm;
            m_object = ssm;
            m_server = s;
        }

        private User m_usr;

        private JobRunner m_runner;

        private ArtifactCache m_cache;

        private Server m_server;

        private ACE[] m_aces; /* set value inside run */

        private ISecurable m_object;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            ISecurable securable = null;
            securable = m_runner.getServer().findSecurable( m_object );

            if ( securable == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                securable = (ISecurable) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection jobServerTypes = m_runner.getServer().getTypes();
                final String typeName = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type jobServerType = (TypedResource.Type) jobServerTypes.find( typeName );

                final LiveObject liveObject = (LiveObject) securable;
                // The selected object takes the job server's type of the same name, matched by
                // name rather than by ID. jobServerType is null if that server has no such type.
                liveObject.setTypeFromArtifactCacheServer( jobServerType );
            }

            m_aces = securable.getRights();
        }

        public void tearDown()
        {
            m_runner = null;

            //  map each principal to the matching group or user of the cache's server
            if ( m_aces != null )
            {
                for ( int i = 0; i < m_aces.length; ++i )
                {
                    // A negative ID is looked up as a group, any other as a user. For example, ID
                    // -3 calls findGroup(-3). A principal that is not found becomes null, and
                    // queryRights then drops it.
                    final int id = m_aces[ i ].m_principal.getID();
                    Principal p = null;
                    if ( id < 0 )
                    {
                        p = m_server.getAdministration().findGroup( id );
                    }
                    else
                    {
                        p = m_server.getAdministration().findUser( id );
                    }
                    m_aces[ i ].m_principal = p;
                }
            }
        }
    }

    /**
     * Same steps as the single-object queryRights, but for a container and type.
     */
    final static ACE.WebCacheACE[] /* null if unable to get rights */queryRights( final User usr, final ArtifactCacheManager acm, final ISecurableContainer object, final Type type )
    {
        if ( usr == null || object == null || type == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || srvr == null || object == null || type == null" );
        }

        ACE[] aces = null;

        ArtifactCacheManager.Context cmc = new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() );
        ArtifactCache cache = acm.getCache( cmc );

        if ( cache.isCached( object, type ) )
        {
            aces = cache.getRights( object, type );
        }
        else
        {
            ContainerACEQueryRunner queryRunner = new ContainerACEQueryRunner( usr, cache, object, cache.getServer(), type );
            run( usr, cache.getServer(), queryRunner );
            aces = queryRunner.m_aces;
        }

        if ( aces != null )
        {
            Vector cached = new Vector();

            for ( int i = 0; i < aces.length; ++i )
            {
                Principal p = aces[ i ].getPrincipal();

                if ( p == null )
                {
                    continue;
                }

                cached.add( new ACE.WebCacheACE( cmc, aces[ i ] ) );
            }

            return (ACE.WebCacheACE[]) cached.toArray( new ACE.WebCacheACE[ 0 ] );
        }

        return null;
    }

    /** queries the ACEs of a securable container for a type and maps their principals
     to the users and groups of the cache's server */
    private final static class ContainerACEQueryRunner implements Runnable
    {
        private ContainerACEQueryRunner( final User usr, final ArtifactCache gentryCache, final ISecurableContainer object, final Server s, final Type type )
        {
            m_cache = gentryCache;
            m_usr = usr;
            m_object = object;
            m_type = type;
            m_server = s;
        }

        private ArtifactCache m_cache; /* set at construct time */

        private User m_usr; /* set at construct time */

        private JobRunner m_runner;

        private Server m_server; /* set at construct time */

        private ACE[] m_aces; /* set value inside run */

        private ISecurableContainer m_object;

        private Type m_type;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            ISecurableContainer container = null;
            container = m_runner.getServer().findSecurableContainer( m_object );

            if ( container == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                container = (ISecurableContainer) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection jobServerTypes = m_runner.getServer().getTypes();
                final String typeName = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type jobServerType = (TypedResource.Type) jobServerTypes.find( typeName );

                final LiveObject liveObject = (LiveObject) container;
                liveObject.setTypeFromArtifactCacheServer( jobServerType );
            }

            m_aces = container.getRights( m_type );
        }

        public void tearDown()
        {
            m_runner = null;

            //  map each principal to the matching group or user of the cache's server
            if ( m_aces != null )
            {
                for ( int i = 0; i < m_aces.length; ++i )
                {
                    // Negative IDs are groups and other IDs are users; principals that are not
                    // found become null.
                    final int id = m_aces[ i ].m_principal.getID();
                    Principal p = null;
                    if ( id < 0 )
                    {
                        p = m_server.getAdministration().findGroup( id );
                    }
                    else
                    {
                        p = m_server.getAdministration().findUser( id );
                    }
                    m_aces[ i ].m_principal = p;
                }
            }
        }
    }

    /**
     * Sets a container's rights for one type through a pooled job.
     */
    final static void assign( final User usr, final ArtifactCacheManager acm, final ISecurableContainer object, final ACE.WebCacheACE[] aces, final Type type )
    {
        if ( usr == null || acm == null || object == null || type == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null || acm == null || object == null || type == null" );
        }

        ArtifactCacheManager.Context cmc = new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() );
        ArtifactCache cache = acm.getCache( cmc );

        ContainerACERunner r = new ContainerACERunner( usr, cache, object, aces, type );
        run( usr, cache.getServer(), r );
    }

    /** sets the ACEs of a securable container for a type */
    private final static class ContainerACERunner implements Runnable
    {
        private ContainerACERunner( final User usr, final ArtifactCache gentryCache, final ISecurableContainer object, final ACE.WebCacheACE[] aces, final Type type )
        {
            m_cache = gentryCache;
            m_usr = usr;
            if ( aces == null )
            {
                m_aces = null;
            }
            else
            {
                //  unwrap the underlying ACEs
                m_aces = new ACE[ aces.length ];
                for ( int i = 0; i < aces.length; ++i )
                {
                    m_aces[ i ] = aces[ i ].m_ace;
                }
            }
            m_object = object;
            m_type = type;
        }

        private ArtifactCache m_cache; /* set at construct time */

        private User m_usr; /* set at construct time */

        private JobRunner m_runner;

        private ACE[] m_aces;

        private ISecurableContainer m_object;

        private Type m_type;

        public void setUp( final JobRunner j )
        {
            m_runner = j;
        }

        public void run()
        {
            ISecurableContainer container = null;
            container = m_runner.getServer().findSecurableContainer( m_object );

            if ( container == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                container = (ISecurableContainer) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection jobServerTypes = m_runner.getServer().getTypes();
                final String typeName = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type jobServerType = (TypedResource.Type) jobServerTypes.find( typeName );

                final LiveObject liveObject = (LiveObject) container;
                liveObject.setTypeFromArtifactCacheServer( jobServerType );
            }

            container.setRights( m_type, m_aces );
        }

        public void tearDown()
        {
            m_runner = null;

            //  must discard object
            if ( m_cache != null )
            {
                m_cache.removeScrblCntnr( m_object, m_type );
                m_cache.refresh( new ViewMemberCollection() );
            }
        }
    }

    /**
     * Shares an item into a folder through a pooled job and returns the cache's copy of the shared
     * item.
     */
    final static Item shareTo( final User usr, final ArtifactCacheManager acm, final Item src, final Folder dstn )
    {
        if ( usr == null || acm == null || src == null || dstn == null )
        {
            Assert.argIsTrue( 0 == 4, "u == null || acm == null || itm == null || dstn == null" );
        }

        ArtifactCacheManager.Context cntxt = new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() );
        ArtifactCache cache = acm.getCache( cntxt );

        ShareItemRunner r = new ShareItemRunner( usr, src, dstn, cache );

        run( usr, cache.getServer(), r );
        return r.m_item;
    }

    /**
     * Shares an item into a folder on the pooled connection. Copies of the item and its source
     * folder are taken first. setUp resolves both ends, in one view or in two views, and tearDown
     * refreshes the item, its descendants and, across views, their destination copies.
     */
    private final static class ShareItemRunner implements Runnable
    {
        private ShareItemRunner( final User user, final Item src, final Folder destination, final ArtifactCache cache )
        {
            m_user = user;
            m_destination = destination;
            //  work on copies of the item and of its parent folder
            m_item = src.copyItem( 1 );
            // The source folder is a copy, so its view still names the source view in tearDown.
            m_source = (Folder) src.getParentFolder().copyItem( 1 );
            m_cache = cache;
            m_sameViewShare = src.getView().getID() == destination.getView().getID();
            m_descendants = new ViewMemberCollection();
        }

        private User m_user;
        private Folder m_source;
        private Folder m_destination;
        private Item m_item;
        private ArtifactCache m_cache;
        private JobRunner m_job;

        private boolean m_sameViewShare;
        private ViewMemberCollection m_descendants;

        public final void setUp( final JobRunner job )
        {
            m_job = job;

            Server poolSvr = m_job.getServer();

            poolSvr.getTypes().refresh();
            poolSvr.refreshProjects();

            //  collect the descendants of a tree item
            if ( m_item instanceof TreeItem )
            {
                // Descendants are gathered from the copy of a tree item, before the ends are
                // resolved.
                JobRunner.gatherDescendants( (TreeItem) m_item, m_descendants );
            }

            final boolean destinationTypeInPool = poolSvr.getTypes().find( m_destination.getType().getName() ) != null;
            final boolean itemTypeInPool = poolSvr.getTypes().find( m_item.getType().getName() ) != null;
            if ( !( destinationTypeInPool && itemTypeInPool ) )
            {
                poolSvr.getTypes().refresh();
            }

            final boolean destinationProjectInPool = poolSvr.findProject( m_destination.getProject().getID() ) != null;
            final boolean itemProjectInPool = poolSvr.findProject( m_item.getProject().getID() ) != null;
            if ( !( destinationProjectInPool && itemProjectInPool ) )
            {
                poolSvr.refreshProjects();
            }

            Project clientSidePrj = poolSvr.findProject( m_destination.getView().getProject().getID() );
            clientSidePrj.refreshViews();

            final View v = clientSidePrj.findView( m_destination.getView().getID() );
            if ( v == null )
            {
                clientSidePrj.refreshAllViewsInBulk();
            }

            final View destinationView = clientSidePrj.findView( m_destination.getView().getID() );
            destinationView.refreshFolders();

            destinationView.getViewMembers( m_item.getType() ).getCache().refresh();

            //  resolve the parent folders of item and destination
            if ( m_sameViewShare )
            {
                Folder ptn = null;
                if ( m_destination.m_parentFolder != null )
                {
                    ptn = destinationView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = destinationView.getRootFolder();
                }

                Folder psf = null;
                if ( m_item.m_parentFolder != null )
                {
                    psf = destinationView.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = destinationView.getRootFolder();
                }

                // Either parent folder missing causes one folder refresh, after which both are
                // looked up again.
                if ( ptn == null || psf == null )
                {
                    destinationView.refreshFolders();
                }

                if ( m_destination.m_parentFolder != null )
                {
                    ptn = destinationView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = destinationView.getRootFolder();
                }

                if ( m_item.m_parentFolder != null )
                {
                    psf = destinationView.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = destinationView.getRootFolder();
                }

                final ViewMember ditm = destinationView.findItem( m_item.getType(), m_item.getItemID() );
                final ViewMember cditm = destinationView.findItem( m_destination.getType(), m_destination.getItemID() );
                // The item type's member cache is refreshed when either the item or the
                // destination is missing from the view.
                if ( !( ditm != null && cditm != null ) )
                {
                    destinationView.getViewMembers( m_item.getType() ).getCache().refresh();
                }

                //  sets up the parent folders needed for the share
                m_destination = (Folder) destinationView.getDisembodiedItem( (Folder.Type) m_destination.getType(), m_destination.getItemID() );
                m_destination.setParentFolder( ptn );
                m_item = destinationView.getDisembodiedItem( m_item.getType(), m_item.getItemID() );
                m_item.setParentFolder( psf );
            }
            else
            {
                // Across views, the item is resolved in its own view pv, and the destination in
                // destinationView.
                final Project projectOfItem = poolSvr.findProject( m_item.getView().getProject().getID() );
                projectOfItem.refreshViews();

                final View itemView = projectOfItem.findView( m_item.getView().getID() );
                if ( itemView == null )
                {
                    projectOfItem.refreshAllViewsInBulk();
                }

                final View pv = projectOfItem.findView( m_item.getView().getID() );
                pv.refreshFolders();

                Folder ptn = null;
                if ( m_destination.m_parentFolder != null )
                {
                    ptn = destinationView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = destinationView.getRootFolder();
                }

                destinationView.refreshFolders();
                destinationView.getViewMembers( m_destination.getType() ).getCache().refresh();

                if ( ptn == null )
                {
                    destinationView.refreshFolders();
                }
                final ViewMember cditm = destinationView.findItem( m_destination.getType(), m_destination.getItemID() );
                if ( cditm == null )
                {
                    destinationView.getViewMembers( m_destination.getType() ).getCache().refresh();
                }

                if ( m_destination.m_parentFolder != null )
                {
                    ptn = destinationView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = destinationView.getRootFolder();
                }

                //  sets up the parent folders needed for the share
                m_destination = (Folder) destinationView.getDisembodiedItem( (Folder.Type) m_destination.getType(), m_destination.getItemID() );
                m_destination.setParentFolder( ptn );

                final View svrf = pv;
                svrf.refreshFolders();
                svrf.getViewMembers( m_item.getType() ).getCache().refresh();

                Folder psf = null;
                if ( m_item.m_parentFolder != null )
                {
                    psf = svrf.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = svrf.getRootFolder();
                }

                if ( psf == null )
                {
                    svrf.refreshFolders();
                }
                if ( m_item.m_parentFolder != null )
                {
                    psf = svrf.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = svrf.getRootFolder();
                }
                final ViewMember sitm = svrf.findItem( m_item.getType(), m_item.getItemID() );
                if ( sitm == null )
                {
                    svrf.getViewMembers( m_item.getType() ).getCache().refresh();
                }

                //  sets up the parent folders needed for the share
                m_item = svrf.getDisembodiedItem( m_item.getType(), m_item.getItemID() );
                m_item.setParentFolder( psf );
            }

            //  enable automatic fetch
            m_item.setDisembodied( false );
            m_destination.setDisembodied( false );
        }

        public final void run()
        {
            m_item = m_item.shareTo( m_destination );

            //  give the shared item tip-configuration behavior
            if ( m_item != null )
            {
                ViewConfiguration vc = ViewConfiguration.createTip();
                ViewMemberBehavior vmb = new ViewMemberBehavior( vc );
                m_item.setBehavior( vmb );
            }
        }

        public final void tearDown()
        {
            m_job = null;

            if ( m_cache != null )
            {
                // The job's copy is discarded, the item is fetched again through the cache's view,
                // and that copy is discarded too.
                m_item.getCache().discard();

                //  re-fetch the item from the cache
                m_item = m_cache.findView( m_cache.getServer().getLoggedInUser(), m_item.getView().getID() ).getDisembodiedItem( m_item.getType(), m_item.getItemID() );

                // The cache's own copy is discarded as well, so the refresh below reloads it from
                // updates.
                m_item.getCache().discard();

                ViewMemberCollection updates = new ViewMemberCollection();

                //  add disembodied ref to cache'd object
                updates.add( m_item, false );

                //  add its descendants
                updates.addAll( m_descendants, false );

                if ( m_source.getView().getID() != m_destination.getView().getID() )
                {
                    //  also update the item and its descendants as shared into the destination view
                    Item destinationProxy = m_destination.getView().getDisembodiedItemEx( m_item.getType(), m_item.getItemID() );

                    destinationProxy.setParentFolder( m_destination.m_parentFolder );
                    destinationProxy.setDisembodied( false );
                    updates.add( destinationProxy, false );

                    for ( int i = 0; i < m_descendants.size(); ++i )
                    {
                        TreeItem s = (TreeItem) m_descendants.getAt( i );
                        Item d = (TreeItem) m_destination.getView().getDisembodiedItemEx( s.getType(), s.getItemID() );

                        d.setParentFolder( m_destination.m_parentFolder );
                        d.setDisembodied( false );
                        updates.add( d, false );
                    }
                }

                m_cache.refresh( updates );
                m_item = (Item) m_cache.findViewMember( m_user, m_item.getView().getID(), m_item.getType().getName(), m_item.getVMID(), true );
            }
        }
    }

    //
    //  Write operations:
    //

    /**
     * Will transactionally set folder on an item.
     */
    static Item move(User user, ArtifactCacheManager acm, Item itm, Folder dstn) {
        // Sets a pending folder move and saves it as a one-member collection. Returns the first
        // result, or null.
        if(user == null || acm == null || itm == null || dstn == null)
            Assert.argIsTrue(false, "u == null || acm == null || itm == null || dstn == null");
        itm.setFolderForTransactionalMove(dstn);
        ViewMemberCollection coll = save(user, acm, new ViewMemberCollection(itm));
        return coll.size() > 0 ? (Item)coll.getAt(0) : null;
    }

    /**
     * Moves a tree item under another tree item on the pooled connection. setUp resolves both
     * ends, in one view or in two, run() moves the item, and tearDown refreshes the item, its
     * descendants and, across views, their copies in the destination view.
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
            m_sameViewMove = (item.getView().getID() == destination.getView().getID());
            m_descendants = new ViewMemberCollection();
            // The item's parent is unregistered from the cache in the constructor, before the job
            // runs.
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
                if ((project.findView(m_destination.getView().getID()) != null) == false) {
                    project.refreshAllViewsInBulk();
                }
                View view = project.findView(m_destination.getView().getID());
                // force refresh of child folders and items in the item cache...
                view.refreshFolders();
                view.getViewMembers(m_item.getType()).getCache().refresh();
                if (m_sameViewMove) {
                    {
                        // Ensure the destination folder is set up:
                        Folder destFolder = null;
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

                        // Either parent folder missing causes one folder refresh, after which both
                        // are looked up again.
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
                    // The item type's member cache is refreshed when either end is missing from
                    // the view.
                    if (!(view.findItem(m_item.getType(), m_item.getItemID()) != null &&
                          view.findItem(m_destination.getType(), m_destination.getItemID()) != null)) {
                        view.getViewMembers(m_item.getType()).getCache().refresh();
                    }
                    m_destination = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_destination.getType(), m_destination.getItemID());
                    m_destination.setParentFolder(desiredDestinationParent);
                    m_item = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_item.getType(), m_item.getItemID());
                    m_item.setParentFolder(desiredItemParent);
                } else {
                    // the item lives in another view: map it into the pool's view
                    Project itemProject = js.findProject(m_item.getView().getProject().getID());
                    itemProject.refreshViews();
                    if (!(itemProject.findView(m_item.getView().getID()) != null)) {
                        itemProject.refreshAllViewsInBulk();
                    }
                    View itemView = itemProject.findView(m_item.getView().getID());
                    // force refresh of child folders and items in the item cache...
                    itemView.refreshFolders();
                    Folder destinationParent = null;
                    if (m_destination.m_parentFolder != null)
                        destinationParent = view.findFolder(m_destination.m_parentFolder.getID());
                    else
                        destinationParent = view.getRootFolder();
                    // put the destination in a clean state just in case...
                    view.refreshFolders();
                    view.getViewMembers(m_destination.getType()).getCache().refresh();
                    {
                        // Ensure the folder is set up:
                        if (destinationParent == null)
                            view.refreshFolders();
                    }
                    if (!(view.findItem(m_destination.getType(), m_destination.getItemID()) != null)) {
                        view.getViewMembers(m_destination.getType()).getCache().refresh();
                    }
                    Folder desiredDestinationParent = null;
                    if (m_destination.m_parentFolder != null)
                        desiredDestinationParent = view.findFolder(m_destination.m_parentFolder.getID());
                    else
                        desiredDestinationParent = view.getRootFolder();
                    m_destination = (TreeItem)view.getDisembodiedItem((TreeItem.Type)m_destination.getType(), m_destination.getItemID());
                    m_destination.setParentFolder(desiredDestinationParent);
                    // put the src in a clean state
                    itemView.refreshFolders();
                    itemView.getViewMembers(m_item.getType()).getCache().refresh();
                    Folder itemParent = null;
                    if (m_item.m_parentFolder != null)
                        itemParent = itemView.findFolder(m_item.m_parentFolder.getID());
                    else
                        itemParent = itemView.getRootFolder();
                    if (itemParent == null) {
                        itemView.refreshFolders();
                    }
                    Folder desiredItemParent = null;
                    if (m_item.m_parentFolder != null)
                        desiredItemParent = itemView.findFolder(m_item.m_parentFolder.getID());
                    else
                        desiredItemParent = itemView.getRootFolder();
                    if (!(itemView.findItem(m_item.getType(), m_item.getItemID()) != null)) {
                        itemView.getViewMembers(m_item.getType()).getCache().refresh();
                    }
                    // The item is resolved in its own view (itemView), not in the destination's view.
                    m_item = (TreeItem)itemView.getDisembodiedItem(m_item.getType(), m_item.getItemID());
                    m_item.setParentFolder(desiredItemParent);
                }
            }
            // objects running in the pool are not disembodied
            {
                m_item.setDisembodied(false);
                m_destination.setDisembodied(false);
            }
        }

        public void run() {
            // The source folder is saved before moveTo changes it; tearDown compares its view with
            // the destination's.
            m_source = m_item.m_parentFolder; // remembered before the move changes it
            m_item.moveTo(m_destination);
        }

        public void tearDown() {
            // bring the caller's cache up to date with the results of the move
            m_job = null;
            if (m_cache != null) {
                // The job's copy is discarded, the item is fetched again through the cache's view,
                // and that copy is discarded too.
                m_item.getCache().discard();
                m_item = (TreeItem)
                         m_cache
                         .findView(m_cache.getServer().getLoggedInUser(), m_item.getView().getID())
                         .getDisembodiedItem(m_item.getType(), m_item.getItemID());
                m_item.getCache().discard();
                // collect everything to refresh
                ViewMemberCollection coll = new ViewMemberCollection();
                coll.add(m_item, false);
                coll.addAll(m_descendants, false);

                // Across views, each item and descendant also gets a disembodied copy in the
                // destination view.
                if (m_source.getView().getID() != m_destination.getView().getID()) {
                    TreeItem dby = (TreeItem)m_destination.getView().getDisembodiedItemEx(m_item.getType(), m_item.getItemID());
                    dby.setParentFolder(m_destination.m_parentFolder);
                    dby.setDisembodied(false);
                    coll.add(dby, false);
                    for (int i = 0; i < m_descendants.size(); i++) {
                        TreeItem treeItem = (TreeItem)m_descendants.getAt(i);
                        TreeItem dbyTree = (TreeItem)m_destination.getView().getDisembodiedItemEx(treeItem.getType(), treeItem.getItemID());
                        dbyTree.setParentFolder(m_destination.m_parentFolder);
                        dbyTree.setDisembodied(false);
                        coll.add(dbyTree, false);
                    }
                }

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
     * Returns the cache's copy of the moved item as found in tearDown.
     */
    static TreeItem move(User user, ArtifactCacheManager acm, TreeItem itm, TreeItem dstn) {
        if(user == null || acm == null || itm == null || dstn == null)
            Assert.argIsTrue(false, "u == null || acm == null || itm == null || dstn == null");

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
            // The client is the session of the cache's server, so the keys are acquired or
            // released for the caller's session even though the call goes over the pooled
            // connection.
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

    /**
     * An empty key array returns before any job is run.
     */
    static void synchronize(User user, ArtifactCacheManager acm, String[] keys, boolean acquire) {
        if(user == null || acm == null || keys == null)
            Assert.argIsTrue(false, "u == null || acm == null || keys == null");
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
                // The caller's types are replaced in place by the connection's types with the same
                // IDs.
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
                // Folders are compared first. Folder types in m_types are skipped, so they are not
                // compared twice.
                compare(view, m_originalView, js.getTypes().FOLDER);
                for(int i = 0; i < m_types.length; i++) {
                    if((m_types[i] instanceof Folder.Type) == false) compare(view, m_originalView, m_types[i]);
                }
            }
            finally {
                // The past view is closed after the comparison, whether it succeeded or not.
                view.close();
            }
        }

        private void compare(View view, View originalView, ViewMember.Type type) {
            PropertyCollection props = new PropertyCollection();
            props.dontQueryNames();
            // Only RevisionNumber is loaded for past members; it is enough for the revision
            // comparison.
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

                // A past member missing now is stored as TRUE (deleted). A past member found now
                // in a different folder or with another revision is stored as FALSE (changed). For
                // example, revision 3 then and 5 now gives FALSE.
                if(vmMember == null) {
                    //	The item has been deleted from the original
                    htDeleted.put(vmMemberOld[i], Boolean.TRUE);
                } else {
                    if(vmMemberOld[i].getParentFolder() != null &&
                       vmMember.getParentFolder() != null &&
                       vmMemberOld[i].getParentFolder().getID() != vmMember.getParentFolder().getID()) {
                        htDeleted.put(vmMemberOld[i], Boolean.FALSE);
                    } else if(vmMemberOld[i].getRevisionNumber() !=
                              vmMember.getRevisionNumber()) {
                        htDeleted.put(vmMemberOld[i], Boolean.FALSE);
                    }
                }
            }

            vmMemberOld = (ViewMember[])originalViewMembers.toArray(new ViewMember[0]);
            // Now loop through the set of current objects...
            originalViewMembers = view.getViewMembers(type);
            for(int i = 0; i < vmMemberOld.length; i++) {
                if(m_cache.canAccessForReading(m_user, vmMemberOld[i])) {
                    ViewMember vmMember = originalViewMembers.find(vmMemberOld[i].getID());

                    if(vmMember == null) {
                        // Item wasn't there in the historical view, so it must be added
                        htAdded.put(vmMemberOld[i], Boolean.FALSE);
                    }
                }
            }

            ViewMemberCollection collection = new ViewMemberCollection();
            // The cache is loaded while the collection holds only deleted and changed members;
            // added ones are appended afterwards.
            collection.addAll(htDeleted.keySet().toArray());
            collection.getCache().populate();
            collection.addAll(htAdded.keySet().toArray());

            Object[] aoDifferences = htDeleted.keySet().toArray();
            for(int i = 0; i < aoDifferences.length; i++) {
                ViewMember ip = ((ViewMember)aoDifferences[i]);
                // Each entry becomes a disembodied member in the original view carrying the past
                // data, and entries stored as TRUE are marked deleted.
                ViewMember item = m_originalView.getDisembodiedViewMemberEx((ViewMember.Type)ip.getType(), ip.getVMID());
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
                // Added entries carry the current data and are not marked deleted.
                ViewMember item =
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
     * Unwraps the web cache view, types and label, runs the comparison as the context's user, and
     * returns the collected differences.
     */
    static ViewMember[] queryDifferences(
        View.WebCacheView wcview,
        ViewMember.Type.WebCacheViewMemberType[] types,
        DateTime dateOrNull, Label.WebCacheLabel lblOrNull) {

        View plainView = wcview.getView();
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
            // The result stays an empty array until execute returns.
            m_results = m_cp.execute(m_query);
        }

        public void tearDown() {
        }
    }

    static String[][] execute(View.WebCacheView wcview, String query) {
        View plainView = wcview.getView();
        ViewConfiguration config = plainView.getConfiguration();
        String[][] results = null;

        // Non-tip views run the query directly on the caller's view; tip views go through a pooled
        // job on the view's server.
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
            m_jobServer = js;
        }

        public void run() {
            m_jobServer.sendMail(m_poolView, m_to, m_cc, m_bcc, m_subject, m_body, m_attachments);
        }

        public void tearDown() {
            m_jobServer = null;
        }
    }

    /**
     * The caller's context supplies the user, and the web cache recipients are unwrapped to plain
     * users.
     */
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
     * Returns one plain User per entry, in the same order.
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
        // With no job, run() returns a locked runner; the caller must call unlock() on it.
        return run(null, server, null);
    }
}
