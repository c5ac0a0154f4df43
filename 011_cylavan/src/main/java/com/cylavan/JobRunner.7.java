package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import java.util.Vector;

/** manages a jointed section of code that must be performed by a job */
final class JobRunner
{
    private Server m_server;

    /**
     * Steps of one job. Inside JobRunner this name hides java.lang.Runnable. Each implementation
     * keeps the JobRunner passed to setUp only until tearDown clears it. It leaves its result in a
     * field that the static caller reads after run returns.
     */
    private interface Runnable
    {
        void setUp( final JobRunner dw );

        void run();

        void tearDown();
    }

    /**
     * Applies one account status change to a user through the job's server, then reloads that user
     * in the artifact cache.
     */
    final private static class UserOpRunner implements Runnable
    {
        /**
         * m_user starts as the user to act on and is replaced in tearDown by the cache's copy of
         * that user.
         */
        UserOpRunner( final User adminstrdUsr, final int nwStt, final ArtifactCache acm )
        {
            m_user = adminstrdUsr;
            m_status = nwStt;
            m_cache = acm;
        }

        public void setUp( final JobRunner dw )
        {
            m_runner = dw;
            ServerAdministration sa = m_runner.getServer().getAdministration();
            sa.refresh();
            // A user missing after the first refresh gets exactly one more refresh. If it is still
            // missing, m_poolUser is null.
            if ( sa.findUser( m_user.getID() ) == null )
            {
                //  refresh once more if the user was not found
                sa.refresh();
            }
            m_poolUser = sa.findUser( m_user.getID() );
        }

        public void run()
        {
            // Status 3 suspends, 2 reactivates, 1 unlocks, 4 forces a password change and 11
            // forces a logoff. Any other value leaves the user unchanged, though setUp and
            // tearDown still run.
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

            // m_poolUser belongs to the job's server, but the rest of this method works on the
            // cache's server. The lookup through m_cache must come after the two resets below so
            // that it returns the reloaded user. administerUser returns this cached copy, not the
            // user it was given.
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

    final static User administerUser( final User adminUsr, final User usr, final int status, final ArtifactCacheManager acm )
    {
        if ( adminUsr == null || usr == null || acm == null )
        {
            // 0 == 4 is always false, so any null argument hands the assertion a false condition
            // together with this message.
            Assert.argIsTrue( 0 == 4, "adminUsr == null || admnstrdUsr == null || acm == null" );
        }

        // The cache is selected by the pair of the manager's GUID and the acting user's ID.
        ArtifactCacheManager.Context cntxt = new ArtifactCacheManager.Context( acm.getGUID(), adminUsr.getID() );
        ArtifactCache cchd = acm.getCache( cntxt );

        UserOpRunner thy = new UserOpRunner( usr, status, cchd );
        // Unlike the other entry points, the server comes from the context's getServerEx rather
        // than from the cache's getServer.
        Server svr = cntxt.getServerEx();
        run( adminUsr, svr, thy );

        return thy.m_user;
    }

    static Group[] /* never null */getDeletedGroups( final Server srvr )
    {
        DeletedGroupRunner thy = new DeletedGroupRunner( srvr );
        run( srvr.getLoggedInUser(), srvr, thy );
        // Always returns an array, which is empty when no group is deleted.
        return (Group[]) thy.m_groups.toArray( new Group[ 0 ] );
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

        public void setUp( final JobRunner dw )
        {
            m_runner = dw;
        }

        public void run()
        {
            Group[] gps = m_runner.getServer().getGroups();
            for ( int i = 0; i < gps.length; i++ )
            {
                if ( gps[ i ].isDeleted() )
                {
                    // Each deleted group is rebuilt from its data on the caller's server, so the
                    // returned groups are bound to srvr and not to the job's server.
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

        CatalogRunner thy = new CatalogRunner( ctlg );
        // The job runs as usr against the server of usr's cache.
        run( usr, acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() ) ).getServer(), thy );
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
            // The type is matched by class ID. Types are refreshed once on a miss, and trgtTyp
            // stays null if the second lookup also misses.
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
            // m_settings is passed on as given, null included.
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
        // m_pinged keeps its default of false unless run stored the server's answer.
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
        // Null if run never assigned m_time.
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

    final static ACE.WebCacheACE[] /* null if unable to get rights */queryRights( final User usr, final ArtifactCacheManager acm, final ISecurable ssm )
    {
        if ( usr == null || acm == null || ssm == null )
        {
            Assert.argIsTrue( 0 == 4, "usr == null object == null" );
        }

        ArtifactCacheManager.Context cmc = new ArtifactCacheManager.Context( acm.getGUID(), usr.getID() );
        ArtifactCache cache = acm.getCache( cmc );

        ACE[] aces = null;
        // Rights already in the cache skip the job. Otherwise a job queries the job's server, and
        // its tearDown maps the principals onto the cache's server.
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

        // The result is null only when no rights came back. If every ACE lacks a principal, the
        // result is an empty array.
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

                // Each kept ACE is wrapped with the context cmc, which ties it to usr's cache.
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
            ISecurable cssm = null;
            cssm = m_runner.getServer().findSecurable( m_object );

            // Only LiveObject instances get this fallback. Other securables rely on the server
            // lookup alone.
            if ( cssm == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                cssm = (ISecurable) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection pityps = m_runner.getServer().getTypes();
                final String ncn = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type stt = (TypedResource.Type) pityps.find( ncn );

                final LiveObject lrsd = (LiveObject) cssm;
                // The selected object takes the job server's type of the same name, matched by
                // name rather than by ID. stt is null if that server has no such type.
                lrsd.setTypeFromArtifactCacheServer( stt );
            }

            m_aces = cssm.getRights();
        }

        public void tearDown()
        {
            m_runner = null;

            //  map each principal to the matching group or user of the cache's server
            if ( m_aces != null )
            {
                for ( int i = 0; i < m_aces.length; ++i )
                {
                    final int id = m_aces[ i ].m_principal.getID();
                    Principal p = null;
                    // Negative principal IDs are looked up as groups. All other IDs, zero
                    // included, are looked up as users.
                    if ( id < 0 )
                    {
                        p = m_server.getAdministration().findGroup( id );
                    }
                    else
                    {
                        p = m_server.getAdministration().findUser( id );
                    }
                    // A principal with no match on the cache's server becomes null here.
                    // queryRights drops ACEs whose principal is null, so such entries never reach
                    // the caller.
                    m_aces[ i ].m_principal = p;
                }
            }
        }
    }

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
            ISecurableContainer cscntnr = null;
            cscntnr = m_runner.getServer().findSecurableContainer( m_object );

            if ( cscntnr == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                cscntnr = (ISecurableContainer) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection pitTypColctn = m_runner.getServer().getTypes();
                final String nam = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type stt = (TypedResource.Type) pitTypColctn.find( nam );

                final LiveObject lrsd = (LiveObject) cscntnr;
                lrsd.setTypeFromArtifactCacheServer( stt );
            }

            m_aces = cscntnr.getRights( m_type );
        }

        public void tearDown()
        {
            m_runner = null;

            //  map each principal to the matching group or user of the cache's server
            if ( m_aces != null )
            {
                for ( int i = 0; i < m_aces.length; ++i )
                {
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
            // A null aces array reaches setRights as null. Otherwise each WebCacheACE is unwrapped
            // to its underlying ACE, keeping the same order.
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
            ISecurableContainer cscntnr = null;
            cscntnr = m_runner.getServer().findSecurableContainer( m_object );

            if ( cscntnr == null && m_object instanceof LiveObject )
            {
                //  not found on the job's server: select it through the cache manager
                //  and give it the matching type of the job's server

                cscntnr = (ISecurableContainer) m_cache.getManager().select( m_usr, (LiveObject) m_object );

                TypeCollection pitTypColctn = m_runner.getServer().getTypes();
                final String nam = ( (LiveObject) m_object ).getType().getName();
                TypedResource.Type stt = (TypedResource.Type) pitTypColctn.find( nam );

                final LiveObject lrsd = (LiveObject) cscntnr;
                lrsd.setTypeFromArtifactCacheServer( stt );
            }

            cscntnr.setRights( m_type, m_aces );
        }

        public void tearDown()
        {
            m_runner = null;

            //  must discard object
            if ( m_cache != null )
            {
                m_cache.removeScrblCntnr( m_object, m_type );
                // Removing the container and then refreshing makes the next queryRights for this
                // object and type miss cache.isCached. That query then fetches the new rights
                // through a job instead of returning the rights cached before the change.
                m_cache.refresh( new ViewMemberCollection() );
            }
        }
    }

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

    private final static class ShareItemRunner implements Runnable
    {
        private ShareItemRunner( final User user, final Item src, final Folder destination, final ArtifactCache cache )
        {
            m_user = user;
            m_destination = destination;
            //  work on copies of the item and of its parent folder
            m_item = (Item) src.copyItem( 1 );
            m_source = (Folder) src.getParentFolder().copyItem( 1 );
            m_cache = cache;
            // This is decided from the original source and destination, before setUp replaces both
            // with items of the job's server.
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
                // Descendants are gathered from the copy before setUp swaps m_item. tearDown adds
                // them to the cache refresh and, for a share across views, recreates them in the
                // destination view.
                JobRunner.gatherDescendants( (TreeItem) m_item, m_descendants );
            }

            // Each lookup in this method follows one pattern: check, refresh once on a miss, then
            // look again.
            final boolean udstntTypInLR = poolSvr.getTypes().find( m_destination.getType().getName() ) != null;
            final boolean uitmTypInlr = poolSvr.getTypes().find( m_item.getType().getName() ) != null;
            if ( !( udstntTypInLR && uitmTypInlr ) )
            {
                poolSvr.getTypes().refresh();
            }

            final boolean squtPrjctInPool = poolSvr.findProject( m_destination.getProject().getID() ) != null;
            final boolean dstntPrjctInPool = poolSvr.findProject( m_item.getProject().getID() ) != null;
            if ( !( squtPrjctInPool && dstntPrjctInPool ) )
            {
                poolSvr.refreshProjects();
            }

            // The project and view come from the destination. For a same-view share they also hold
            // the item.
            Project clientSidePrj = poolSvr.findProject( m_destination.getView().getProject().getID() );
            clientSidePrj.refreshViews();

            final View v = clientSidePrj.findView( m_destination.getView().getID() );
            if ( v == null )
            {
                clientSidePrj.refreshAllViewsInBulk();
            }

            final View dstSqutndView = clientSidePrj.findView( m_destination.getView().getID() );
            dstSqutndView.refreshFolders();

            dstSqutndView.getViewMembers( (Item.Type) m_item.getType() ).getCache().refresh();

            //  resolve the parent folders of item and destination
            if ( m_sameViewShare )
            {
                // Both parent folders are resolved in the destination view, which here is also the
                // item's view. A null parent means the view's root folder.
                Folder ptn = null;
                if ( m_destination.m_parentFolder != null )
                {
                    ptn = dstSqutndView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = dstSqutndView.getRootFolder();
                }

                Folder psf = null;
                if ( m_item.m_parentFolder != null )
                {
                    psf = dstSqutndView.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = dstSqutndView.getRootFolder();
                }

                if ( ptn == null || psf == null )
                {
                    dstSqutndView.refreshFolders();
                }

                if ( m_destination.m_parentFolder != null )
                {
                    ptn = dstSqutndView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = dstSqutndView.getRootFolder();
                }

                if ( m_item.m_parentFolder != null )
                {
                    psf = dstSqutndView.findFolder( m_item.m_parentFolder.getID() );
                }
                else
                {
                    psf = dstSqutndView.getRootFolder();
                }

                final ViewMember ditm = dstSqutndView.findItem( (Item.Type) m_item.getType(), m_item.getItemID() );
                final ViewMember cditm = dstSqutndView.findItem( (Item.Type) m_destination.getType(), m_destination.getItemID() );
                if ( !( ditm != null && cditm != null ) )
                {
                    dstSqutndView.getViewMembers( (Item.Type) m_item.getType() ).getCache().refresh();
                }

                //  sets up the parent folders needed for the share
                m_destination = (Folder) dstSqutndView.getDisembodiedItem( (Folder.Type) m_destination.getType(), m_destination.getItemID() );
                m_destination.setParentFolder( ptn );
                m_item = dstSqutndView.getDisembodiedItem( (Item.Type) m_item.getType(), m_item.getItemID() );
                m_item.setParentFolder( psf );
            }
            else
            {
                final Project projectOfItem = poolSvr.findProject( m_item.getView().getProject().getID() );
                projectOfItem.refreshViews();

                final View dstSqutndViewOfItem = projectOfItem.findView( m_item.getView().getID() );
                if ( dstSqutndViewOfItem == null )
                {
                    projectOfItem.refreshAllViewsInBulk();
                }

                final View pv = projectOfItem.findView( m_item.getView().getID() );
                pv.refreshFolders();

                // Across views, the destination's parent folder is resolved in the destination
                // view and the item's parent in pv, the item's own view.
                Folder ptn = null;
                if ( m_destination.m_parentFolder != null )
                {
                    ptn = dstSqutndView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = dstSqutndView.getRootFolder();
                }

                dstSqutndView.refreshFolders();
                dstSqutndView.getViewMembers( (Item.Type) m_destination.getType() ).getCache().refresh();

                if ( ptn == null )
                {
                    dstSqutndView.refreshFolders();
                }
                final ViewMember cditm = dstSqutndView.findItem( (Item.Type) m_destination.getType(), m_destination.getItemID() );
                if ( cditm == null )
                {
                    dstSqutndView.getViewMembers( (Item.Type) m_destination.getType() ).getCache().refresh();
                }

                if ( m_destination.m_parentFolder != null )
                {
                    ptn = dstSqutndView.findFolder( m_destination.m_parentFolder.getID() );
                }
                else
                {
                    ptn = dstSqutndView.getRootFolder();
                }

                //  sets up the parent folders needed for the share
                m_destination = (Folder) dstSqutndView.getDisembodiedItem( (Folder.Type) m_destination.getType(), m_destination.getItemID() );
                m_destination.setParentFolder( ptn );

                final View svrf = pv;
                svrf.refreshFolders();
                svrf.getViewMembers( (Item.Type) m_item.getType() ).getCache().refresh();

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
                final ViewMember sitm = svrf.findItem( (Item.Type) m_item.getType(), m_item.getItemID() );
                if ( sitm == null )
                {
                    svrf.getViewMembers( (Item.Type) m_item.getType() ).getCache().refresh();
                }

                //  sets up the parent folders needed for the share
                m_item = (TreeItem) svrf.getDisembodiedItem( (Item.Type) m_item.getType(), m_item.getItemID() );
                m_item.setParentFolder( psf );
            }

            //  enable automatic fetch
            m_item.setDisembodied( false );
            m_destination.setDisembodied( false );
        }

        public final void run()
        {
            // The result of shareTo replaces m_item. It may be null, in which case no behavior is
            // set.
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

            // When m_cache is null, tearDown only clears the job, and shareTo returns the job's
            // item.
            if ( m_cache != null )
            {
                m_item.getCache().discard();

                //  re-fetch the item from the cache
                m_item = m_cache.findView( m_cache.getServer().getLoggedInUser(), m_item.getView().getID() ).getDisembodiedItem( (Item.Type) m_item.getType(), m_item.getItemID() );

                // The cache's own copy is discarded as well, so the refresh below reloads it from
                // udates.
                m_item.getCache().discard();

                ViewMemberCollection udates = new ViewMemberCollection();

                //  add disembodied ref to cache'd object
                udates.add( m_item, false );

                //  add its descendants
                udates.addAll( m_descendants, false );

                // Only shares across views add entries for the destination view. The item and each
                // descendant get a proxy there under the destination's parent folder.
                if ( m_source.getView().getID() != m_destination.getView().getID() )
                {
                    //  also update the item and its descendants as shared into the destination view
                    Item shoomantProxy = m_destination.getView().getDisembodiedItemEx( (Item.Type) m_item.getType(), m_item.getItemID() );

                    shoomantProxy.setParentFolder( m_destination.m_parentFolder );
                    shoomantProxy.setDisembodied( false );
                    udates.add( shoomantProxy, false );

                    for ( int i = 0; i < m_descendants.size(); ++i )
                    {
                        TreeItem s = (TreeItem) m_descendants.getAt( i );
                        Item d = (TreeItem) m_destination.getView().getDisembodiedItemEx( (Item.Type) s.getType(), s.getItemID() );

                        d.setParentFolder( m_destination.m_parentFolder );
                        d.setDisembodied( false );
                        udates.add( d, false );
                    }
                }

                m_cache.refresh( udates );
                // The caller receives this cache view member for m_user, not the item that shareTo
                // returned.
                m_item = (Item) m_cache.findViewMember( m_user, m_item.getView().getID(), m_item.getType().getName(), m_item.getVMID(), true );
            }
        }
    }
}
