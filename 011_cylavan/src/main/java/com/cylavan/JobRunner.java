package com.cylavan;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.GUID;
import com.cylavan.util.ReadWriteLock;

import java.util.Hashtable;
import java.util.Vector;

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
    // Repository GUID -> Hashtable of locked view members
    private static Hashtable m_lockedVMs = new Hashtable();

    /**
     * Shadows java.lang.Runnable inside this class. setUp receives a locked runner, run executes
     * while the runner's server acts as the logon user, and tearDown follows even if run throws.
     */
    private interface Runnable
    {
        void setUp(JobRunner job);
        void run();
        void tearDown();
    }

    /**
     * Held for write while a job uses this runner. This class takes no read locks.
     */
    private ReadWriteLock m_rwLock = new ReadWriteLock();
    private Server m_server;

    /**
     * One set of logon details per repository and tenant, used to open a runner's own connection.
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

    static int m_transactionID = -1;

    /**
     * Synchronized on the class, as is unregister. run locks the m_runners vector instead.
     */
    static synchronized void register(ArtifactCache ac, ServerInfo info,
        int tenantID)
    {
        if (ac == null)
            Assert.nullArgument("ArtifactCache");
        Server server = ac.getServer();
        // Servers without release 14.0 features are registered under tenant -1.
        if (!server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
            tenantID = -1;
        // This runs before the early return, so every registration, even a repeated one, replaces
        // the repository's locked view member table with an empty one.
        m_lockedVMs.put(server.getRepositoryID(), new Hashtable());
        Integer tenant = new Integer(tenantID);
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
        // Credentials must be stored before assignServer below, because getServer(Server) looks
        // them up and asserts that they exist.
        Hashtable cs = (Hashtable)m_credentials.get(server.getRepositoryID());
        if (cs == null)
        {
            cs = new Hashtable();
            m_credentials.put(c.repository, cs);
        }
        cs.put(c.tenant, c);

        JobRunner jr = new JobRunner();
        // The runner is added only if connecting succeeds. The finally releases the constructor's
        // lock either way, so a registered runner starts free for jobs.
        try { jr.assignServer(server); m_runners.add(jr); }
        finally { jr.unlock(); }
    }

    static synchronized void unregister(GUID repository, Integer tenant)
    {
        Vector runners = new Vector();
        JobRunner[] jrs = (JobRunner[])m_runners.toArray(new JobRunner[0]);
        for (int i = 0; i < jrs.length; i++)
        {
            Server server = jrs[i].getServer();
            boolean owned = server.hasRepositoryID() && server.getRepositoryID().equals(repository);
            owned = owned && server.getLoggedInUser().getTenant() == tenant.intValue();
            // Disconnect failures are ignored so one bad connection cannot stop the rest of the
            // list from being cleaned. Owned runners are dropped whether or not disconnect
            // succeeded.
            if (owned)
                try { jrs[i].getServer().disconnect(); }
                catch (Throwable y) { }
            else
                runners.add(jrs[i]);
        }
        // The list is replaced rather than edited, so arrays already taken from the old vector are
        // unaffected.
        m_runners = runners;
        Hashtable cs = (Hashtable)m_credentials.get(repository);
        if (cs != null)
        {
            cs.remove(tenant);
            // An empty tenant table also removes the repository entry, so later lookups see no
            // credentials for that repository.
            if (cs.size() == 0)
                m_credentials.remove(repository);
        }
    }

    /**
     * Picks a runner for the repository, locks it, and runs job on that runner's server. logonUser
     * defaults to the server's logged-in user.
     */
    private static JobRunner run(User logonUser, Server server, Runnable job)
    {
        JobRunner jr = null;
        Server s = null;
        if (logonUser == null)
            logonUser = server.getLoggedInUser();
        synchronized (m_runners)
        {
            Object[] os = m_runners.toArray();
            boolean foundRunner = false;
            Credentials c = null;
            ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
                server.getRepositoryID().toString(), logonUser.getID());
            Integer key = ArtifactCacheManager.getTipKey(ctx);
            for (int i = 0; i < os.length; i++)
            {
                jr = (JobRunner)os[i];
                Hashtable cs = (Hashtable)m_credentials.get(server.getRepositoryID());
                if (cs != null)
                    c = (Credentials)cs.get(key);
                // The first runner serving the same repository and tenant whose lock is free wins.
                // Busy runners are skipped and never waited for.
                if (c != null)
                if (jr.isMyServer(c.repository, c.tenant))
                if (jr.acquireLock())
                {
                    foundRunner = true;
                    break;
                }
            } // for

            // When no free runner matches, a new one is created, already locked by its
            // constructor, and added while m_runners is still held.
            if (!foundRunner)
            {
                jr = new JobRunner();
                s = jr.assignServer(server);
                m_runners.add(jr);
            }
            else
                s = jr.assignServer(server);
        }
        // With no job, the runner is returned still locked and the caller owns the unlock. With a
        // job, the lock is released below and null is returned.
        if (job == null)
            return jr;
        try
        {
            // Captured before setUp so the connection's own user can be restored after the job
            // runs as logonUser.
            User oldUser = s.getLoggedInUser();
            // If setUp throws, tearDown is never called and the command user is not changed, but
            // the outer finally still releases the runner.
            job.setUp(jr);
            try
            {
                s.setCommandUser(logonUser);
                job.run();
            }
            finally
            {
                // Restored before tearDown, so tearDown runs as the connection's own user. Both
                // steps run even when run throws.
                s.setCommandUser(oldUser);
                job.tearDown();
            }
        } // try
        finally { jr.unlock(); }
        return null;
    }

    /**
     * The constructor takes the write lock, so a new runner is already held by its creator.
     * register and run rely on this and must release it with unlock.
     */
    private JobRunner() { acquireLock(); }

    Server getServer() { return m_server; }

    private static Server getServer(Server s)
    {
        // With no registered credentials for the repository, the caller's own server is returned
        // and shared instead of opening a new connection.
        Hashtable cs = (Hashtable)m_credentials.get(s.getRepositoryID());
        if (cs == null)
            return s;
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            s.getRepositoryID().toString(), s.getLoggedInUser().getID());
        // Credentials are looked up by the tenant of the server's logged-in user. The assert fails
        // when that tenant was never registered for this repository.
        Credentials c = (Credentials)cs.get(new Integer(s.getLoggedInUser().getTenant()));
        Assert.argIsTrue(c != null, "Server: "+s.getRepositoryID()+" "+ctx.userID);
        int tenantID = s.getLoggedInUserTenantID();
        Server server = new Server(c.hostName, c.port);
        // Logs on with an empty workstation name and the tenant ID reported by s. Every type's
        // properties are loaded before the connection is handed to a job.
        server.logOn(c.userName, c.password, "", tenantID);
        server.enableImportMode();
        server.setKeepAlive(true);
        Type[] types = (Type[])server.getTypes().toArray(new Type[0]);
        for (int i = 0; i < types.length; i++)
            types[i].ensureProperties();
        return server;
    }

    private Server assignServer(Server s)
    {
        // The connection is created only once per runner. Later calls ignore the argument and
        // return the existing server, so a runner stays bound to the repository and tenant of its
        // first server.
        if (m_server == null)
            m_server = getServer(s);
        return m_server;
    }

    private boolean isMyServer(GUID repository, Integer tenant)
    {
        boolean owned = m_server.hasRepositoryID() && m_server.getRepositoryID().equals(repository);
        return owned && m_server.getLoggedInUser().getTenant() == tenant.intValue();
    }

    /**
     * A timeout of 0 makes this a non-blocking try. It returns false at once when another job
     * holds the runner, and run then moves on to the next runner.
     */
    private boolean acquireLock() { return m_rwLock.acquireWriteLock(0); }

    void unlock() { m_rwLock.releaseWriteLock(); }

    static User logon(Server server, ArtifactCacheManager am, String userName,
        String password, ArtifactCache ac, String workstationName,
        int tenantID)
    {
        if (am == null || userName == null || password == null)
            Assert.argIsTrue(false, "ac == null || logonUserName == null || password == null");
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), server.getLoggedInUser().getID());
        Server server2 = new Server(server.getAddress(), server.getPort());
        User currentUser;
        boolean isAlreadyLoggedOn = false;
        // A separate connection checks the user's own credentials and permissions, leaving the
        // caller's session untouched. It is always disconnected, even when logOn throws.
        try
        {
            currentUser = server2.logOn(userName, password,
                workstationName, tenantID);
            isAlreadyLoggedOn = isLoggedOn(currentUser);
            if (!isAlreadyLoggedOn)
            {
                int userID = currentUser.getID();
                boolean hasPermissions = server2.getAdministration().
                    hasPermissions(new PermissionCollection(
                        Permission.SERVER_CREATE_PROJECT));
                User user = am.findUser(userID, ctx);
                // A fixed-license flag the manager already knows takes precedence over the one
                // just read from the server.
                boolean hasFixedLicense = user != null ? user.getHasFixedLicense() : currentUser.getHasFixedLicense();
                am.addUser(userID, hasFixedLicense, hasPermissions, currentUser.getTenant(), server.getLoggedInUser().getID());
            }
        }
        finally { server2.disconnect(); }
        // A user who already holds a license is not given a second one; the cached user is
        // returned instead.
        if (isAlreadyLoggedOn)
            return am.findUser(currentUser.getID(), ctx);

        // The license is taken on the caller's server and recorded only after the check connection
        // is closed.
        GUID licenseGuid = server.obtainLicense(currentUser);
        // The key format is "userID|repositoryGUID", for example 12|<repository GUID>. isLoggedOn
        // and logoff build the same string, so all three must change together.
        final String key = new Integer(currentUser.getID())+"|"+
            server.getRepositoryID();
        synchronized (m_licenses)
        {
            m_licenses.put(key, licenseGuid);
        }
        if (server.getSupportedFeatures().supportsReleaseFourteenZeroFeatures())
        {
            ServerAdministration sa = server.getAdministration();
            currentUser.initialize();
            sa.getUserCacheRefCollection().setTimestamp(0L);
            ac.refresh(new ViewMemberCollection());
        }
        return am.findUser(currentUser.getID(), ctx);
    }

    static boolean isLoggedOn(User u)
    {
        if (u == null)
            return false;
        String key = new Integer(u.getID())+"|"+u.getServer().getRepositoryID();
        return m_licenses.get(key) != null;
    }

    static void logoff(User u, ArtifactCacheManager am)
    {
        if (u == null)
            Assert.argIsTrue(false, "s == null || u == null");
        String key = new Integer(u.getID())+"|"+u.getServer().getRepositoryID();
        GUID licenseGuid = null;
        // Reading and removing under the same lock means only one concurrent logoff gets the
        // license GUID and releases it.
        synchronized (m_licenses)
        {
            licenseGuid = (GUID) m_licenses.get(key);
            m_licenses.remove(key);
        }
        // The user is removed from the manager only when a license was recorded. A failed release
        // is ignored, so the user is removed all the same.
        if (licenseGuid != null)
        {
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

    static User changePassword(Server server, ArtifactCacheManager am, String userName,
                               String oldPassword, String newPassword)
    {
        if (am == null || oldPassword == null || newPassword == null)
            Assert.argIsTrue(false, "oldPassword == null || newPassword == null");
        Server server2 = new Server(server.getAddress(), server.getPort());
        User result = server2.changePassword(userName, oldPassword, newPassword);
        server.getAdministration().findUser(result.getID()).initialize();
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), server.getLoggedInUser().getID());
        am.getCache(ctx).refresh(new ViewMemberCollection());
        result = am.findUser(result.getID(), ctx);
        server2.disconnect();
        return result;
    }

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

        /**
         * Each lookup refreshes once and, if the item is still missing, refreshes again. A project
         * or view still missing after the retry makes the next call on it throw
         * NullPointerException.
         */
        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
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
            Folder f = getDisembodiedFolderTree(server, v, m_originalVM.m_parentFolder);
            // A new member has nothing on the server yet, so only an existing member missing from
            // the view triggers a refresh of that type's members.
            if (!m_originalVM.isNew() &&
                v.findViewMember((ViewMember.Type)m_originalVM.getType(), m_originalVM.getID()) == null)
                v.getViewMembers((ViewMember.Type)m_originalVM.getType())
                 .getCache().refresh();

            // The job works on a disembodied copy bound to the runner's server and to the folder
            // resolved there, not on the caller's object.
            m_disembodiedVM = v.getDisembodiedViewMember((ViewMember.Type)m_originalVM.getType(),
                                                         m_originalVM.getID());
            m_disembodiedVM.setParentFolder(f);
        }

        public void tearDown()
        {
            m_job = null;
            if (m_cache != null)
            {
                // Cached data of both the original and the member found in the view is discarded
                // so m_cache reloads it. The refresh covers only this one member, using the view's
                // copy when there is one.
                m_originalVM.getCache().discard();

                ViewMember embodiedVM = m_originalVM.getView().findViewMember((ViewMember.Type)m_originalVM.getType(), m_originalVM.getVMID());
                if (embodiedVM != null)
                    embodiedVM.getCache().discard();
                ViewMemberCollection run = new ViewMemberCollection();
                if (embodiedVM == null)
                    run.add(m_originalVM, false);
                else
                    run.add(embodiedVM, false);
                run.getCache().discard();
                m_cache.refresh(run);
            }
        }
    } // ViewMemberRunner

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

    static ViewMemberCollection lock(User u, ArtifactCacheManager am, ViewMemberCollection vmc,
        ViewMember.LockType lt, boolean breakLock)
    {
        if (u == null || vmc == null || am == null || lt == null)
            Assert.argIsTrue(false, "u == null || acm == null || vmc == null || lt == null");
        // Nothing is sent when the lock type is UNCHANGED or the collection is empty, and the
        // input collection itself comes back rather than a read-only copy.
        if (ViewMember.LockType.UNCHANGED.equals(lt) || vmc.size() == 0)
            return vmc;
        ArtifactCacheManager.Context ctx = new ArtifactCacheManager.Context(
            am.getGUID(), u.getID());
        ArtifactCache ac = am.getCache(ctx);
        run(u, ac.getServer(), new LockRunner(vmc, ac, lt, breakLock));
        // The result holds the cache's current members in the same order as vmc and is made
        // read-only.
        ViewMemberCollection result = new ViewMemberCollection();
        for (int i = 0; i < vmc.size(); i++)
        {
            result.add(ac.findViewMember(u, vmc.getAt(i)), true);
        }
        result.setReadOnly(true);
        return result;
    }

    private static void gatherDescendants(final TreeItem parent, ViewMemberCollection descendants)
    {
        TreeItem actualParent = parent;
        // For a parent under a disembodied folder, children are taken from the matching item in
        // its view.
        if (parent.m_parentFolder.isDisembodied())
            actualParent = (TreeItem)parent.getView().findItem((TreeItem.Type)parent.getType(), parent.getID());
        TreeItem[] children = actualParent.getChildren();
        // Each level's children are added before recursing, so a parent's direct children come
        // before their own descendants.
        descendants.addAll(children, false);
        for (int i = 0; i < children.length; i++)
            gatherDescendants(children[i], descendants);
    }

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

        /**
         * The found object is rebuilt on the runner's server from its data, so removal goes
         * through the job's connection. If nothing is found, m_poolLO stays null and run and
         * tearDown skip removal and marking.
         */
        public void setUp(JobRunner job)
        {
            m_job = job;
            Server server = m_job.getServer();
            server.getTypes().refresh();
            if(server.getTypes().find(m_originalLO.getType().getName()) == null)
                server.getTypes().refresh();

            server.refreshProjects();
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

        /**
         * Groups are removed with removeTree, the other types with remove.
         */
        public void run()
        {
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

        public void tearDown()
        {
            // The original is marked deleted only when its pool copy was found, and this happens
            // before the cache refresh.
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
                // Only a ServerException from CStProjectManagerException with error code 103 is
                // swallowed here. Every other failure of the refresh propagates.
                try
                {
                    m_cache.refresh(new ViewMemberCollection());
                }
                catch (ServerException e)
                {
                    if (!"CStProjectManagerException".equals(e.getClassName()) ||
                        e.getErrorCode() != 103)
                        throw e;
                } // catch
            }
            m_job = null;
        }
    } // DeleteLORunner

    static void delete(User u, ArtifactCacheManager am, LiveObject lo)
    {
        if (u == null || am == null || lo == null)
            Assert.argIsTrue(false, "u == null || acm == null || lo == null");
        // View members do not go through a runner. They are marked for transactional deletion and
        // saved like any other change.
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
     * Matches by ID, not by object identity, and returns -1 when f is null or absent. Example:
     * folders with IDs [4, 9] and f with ID 9 give 1.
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
     * A member counts as deleted when any folder on its parent chain is missing from its view. A
     * member with no parent folder is never deleted by this test.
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
                // Queries are copied before deletion, while filters are deleted as found on the
                // type.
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
         * Unlike DeleteLORunner, the cache is refreshed before the originals are marked deleted.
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
}
