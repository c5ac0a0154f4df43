package com.cylavan;
import com.cylavan.events.CheckoutListener;
import com.cylavan.util.Assert;

import java.util.Hashtable;
import java.util.Vector;

final class JobRunner
{
    /**
     * Maps repository ID to the table of view members currently being saved. Being static, it is
     * shared by every save in the process.
     */
    private static Hashtable m_lockedVMs = new Hashtable();

    private Server m_server;

    /**
     * Hides java.lang.Runnable within this class. Implementations get setUp with the job, then
     * run, then tearDown.
     */
    private interface Runnable
    {
        void setUp( JobRunner runner );
        void run();
        void tearDown();
    }

    /**
     * Saves a collection of view members and returns the cached copies in input order. A null user
     * or collection fails the assertion, and an empty collection is returned unchanged.
     */
    static ViewMemberCollection save( User user, ArtifactCacheManager acm, ViewMemberCollection vmc )
    {
        if( user == null || vmc == null )
            Assert.argIsTrue( false, "u == null || vmc == null" );
        if( vmc.size() == 0 )
            return vmc;
        // Without a cache manager, a new empty lock table replaces whatever table this repository
        // had.
        if( acm == null )
            m_lockedVMs.put( user.getServer().getRepositoryID(), new Hashtable() );

        Hashtable locked = null;
        Object oldValue = null;
        ViewMemberCollection returnCollection;
        try
        {
            ViewMember[] vms = (ViewMember[])vmc.toArray( new ViewMember[ 0 ] );
            for( int i = 0; i < vms.length; i++ )
            {
                ViewMember vm = vms[i];
                // Lock tables are looked up by repository ID. Each holds the view members that are
                // being saved, mapped to TRUE.
                locked = (Hashtable)m_lockedVMs.get( vm.getServer().getRepositoryID() );

                ViewMember cached = (ViewMember)vm.getView().findViewMember(
                    (ViewMember.Type)vm.getType(), vm.getID() );
                // Fails when the view's copy has a different snapshot time, or when that copy is
                // already locked by another save.
                if( cached != null && (!vm.getSnapshotTime().equals( cached.getSnapshotTime() ) ||
                        locked.containsKey( cached )) )
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
                                    new Object[]{ cached.getDisplayName( false ) } ) );
                }

                oldValue = null;
                // New members are never locked. For existing members, a previous entry means
                // another save already holds them.
                if( !vm.isNew() )
                {
                    oldValue = locked.put( vm, Boolean.TRUE );
                }

                if( oldValue != null )
                {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT", Res.formatKey( "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
                                    new Object[]{ cached.getDisplayName( false ) } ) );
                }
            }

            // oldIDs and newIndexes run parallel to the input array; newIndexes[i] is the position
            // of input i in clonedVMC. For input [TreeItem A, Item B], B is added first (index 0)
            // and A second (index 1), so newIndexes is [1, 0].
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

                // A clean, already saved TreeItem is accepted only when a transactional move to
                // another folder or tree parent is pending. Otherwise the assertion fails.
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

                if( vm instanceof Trace )
                {
                    tc.add( vm );
                    oldIDs[ i ] = vm.getID();
                }
                else if( vm instanceof TreeItem )
                {
                    TreeItem ti = (TreeItem)vm;
                    oldIDs[ i ] = vm.getID();
                    // Inserting ti just ahead of the first queued item whose parent is ti puts a
                    // parent before its children. Tree items with a parent and no queued child go
                    // to the end.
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
                        // Tree items with neither a current nor a pending parent go to the front
                        // of the queue.
                        lovm.add( 0, ti );
                    }
                }
                else
                {
                    // Plain members go into clonedVMC first, then the ordered tree items, then
                    // traces.
                    clonedVMC.add( vm, false );
                    newIndexes[ i ] = clonedVMC.size() - 1;
                }
            }

            for( int i = 0; i < lovm.size(); i++ )
            {
                TreeItem ti = (TreeItem)lovm.get( i );
                clonedVMC.add( ti, false );

                // unregister the parent so that it is cached again
                if( cache != null && !ti.getParentFolder().isDisembodied() )
                    cache.unregisterTreeItem( ti.getParentEx() );

                for( int j = 0; j < oldIDs.length; j++ )
                {
                    if( ti.getID() == oldIDs[j] )
                        newIndexes[j] = clonedVMC.size() - 1;
                }
            }

            for( int i = 0; i < tc.size(); i++ )
            {
                clonedVMC.add( tc.get( i ), false );
                Trace t = (Trace)tc.get( i );
                clonedVMC.add( t, false );
                for( int j = 0; j < oldIDs.length; j++ )
                {
                    if( t.getID() == oldIDs[j] )
                        newIndexes[j] = clonedVMC.size() - 1;
                }
            }
            // From here on, the finally block unlocks the members of the reordered collection.
            // Before this point it unlocks the caller's collection.
            vmc = clonedVMC;
            returnCollection = new ViewMemberCollection();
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
            // Without a cache, nothing is added, so the caller gets an empty read-only collection.
            if( cache != null )
            {
                for( int i = 0; i < newIndexes.length; i++ )
                {
                    // Going through newIndexes keeps the returned members in the order of the
                    // input collection.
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
                        TreeItem temp = ((TreeItem)ovm).getParentEx();

                        // re-register the parent and the item so that both are cached again
                        cache.unregisterTreeItem( temp );
                        cache.registerTreeItem( temp );

                        cache.unregisterTreeItem( (TreeItem)ovm );
                        cache.registerTreeItem( (TreeItem)ovm );
                    }
                    else
                    {
                        // Without a cache, saved tasks drop their cached members and are collected
                        // so their dependencies and work records can be reloaded.
                        if( ovm instanceof Task )
                        {
                            ((Task)ovm).discardCachedMembers();
                            refreshKids.add( ovm );
                        }
                    }
                }
            }

            // Dependencies and work records are reloaded only on servers that report
            // release-twelve features.
            if( refreshKids.size() > 0 && server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
            {
                Task.populateTaskDependencies( (Task[])refreshKids.toArray( new Task[ 0 ] ) );
                Task.populateWorkRecords( (Task[])refreshKids.toArray( new Task[ 0 ] ) );
            }
        }
        finally
        {
            // Runs on success and on failure, so a failed save does not leave members locked
            // against later saves. Removing a key that was never added, such as a new member,
            // changes nothing.
            for( int i = 0; i < vmc.size(); i++ )
            {
                Object key = vmc.getAt( i );
                locked.remove( key );
            }
        }

        return returnCollection;
    }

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
            // A member from history first gets the original's fields copied in, and then its
            // comment is updated.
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
     * Updates the revision comment of a disembodied or from-history member. A from-history member
     * is returned as passed. Otherwise the freshly cached copy is returned.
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

        ViewMember cached = (ViewMember)vm.getView().findViewMember( (ViewMember.Type)vm.getType(), vm.getID() );
        // Only a snapshot mismatch is checked here. This path does not use the lock table.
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
     * Not a Runnable. create runs it directly, with no job or server switch.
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

        private CreateItemRunner( TreeItem parent )
        {
            m_originalVM = parent.getParentFolder();
            m_type = (Item.Type)parent.getType();
            m_parent = parent;
        }

        public void run()
        {
            Folder dvm = (Folder)m_originalVM.getView().getDisembodiedViewMember(
                    (Folder.Type)m_originalVM.getType(), m_originalVM.getID() );
            // The original folder's fields are copied into a disembodied folder before the item is
            // created under it.
            m_originalVM.copyInto( dvm, 1 );
            dvm.setDisembodied( true );
            if( m_originalVM.isNew() )
                dvm.setParentFolder( m_originalVM.getParentFolder() );

            m_originalVM = dvm;
            if( m_validate )
                m_originalVM = (ViewMember)m_type.createItem( (Folder)m_originalVM );
            else
                m_originalVM = (ViewMember)m_type.createItemEx( (Folder)m_originalVM );

            // For tree item types the new item is linked to m_parent, which is null when built
            // from the folder constructor.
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
        return parent.getType().swapInPlace( parent, ((TreeItem)cfr.m_originalVM) );
    }

    private static final class LoadContentRunner implements Runnable
    {
        private Content m_originalContent;
        private Content m_dsmbdContent;
        private byte[] b_content;
        private JobRunner m_job;

        /**
         * All work is done on a copy, so the caller's content is changed only in tearDown.
         */
        private LoadContentRunner( Content source )
        {
            m_originalContent = source;
            m_dsmbdContent = new Content();
            m_dsmbdContent.copyFrom( source );
        }

        public void setUp( JobRunner job )
        {
            m_job = job;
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
            // The original content keeps its own server. Only the loaded state is copied back from
            // the working copy.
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
                // Every history entry is rebuilt with the view and type of the first member, so
                // the collection is expected to hold members of one view and type.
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
                            Item[] temp = new Item[]{ (Item)dvm };
                            // Items are passed through their type's swapInPlace before being
                            // stored.
                            dvm = dvm.getType().swapInPlace( null, temp )[ 0 ];
                        }
                        // Marked as from history, so these members pass the check in the
                        // revision-comment save, which accepts from-history members.
                        dvm.setFromHistory( true );
                        vmc.add( dvm, false );
                    }
                    vmc.setReadOnly( true );
                    newContainer.setHistory( (ViewMember)keys[ i ], vmc );
                }
            }
            // Stays null if run never reached getHistory.
            m_hstryCntnr = newContainer;
        }
    }

    private static abstract class RolledBackRunner
    {
        User m_user;
        ViewMemberCollection m_vmc;
        Server m_server;

        private RolledBackRunner( User user, ViewMemberCollection vmc, Server server )
        {
            m_user = user;
            m_vmc = vmc;
            m_server = server;
        }

        protected abstract void executeCommand();

        /**
         * Commands run as m_user. The previously logged-in user is restored even if the command
         * throws.
         */
        void run()
        {
            Server server = m_server;
            User prevUser = server.getLoggedInUser();
            try
            {
                server.setCommandUser( m_user );
                executeCommand();
            }
            finally
            {
                server.setCommandUser( prevUser );
            }
        }
    }

    private static final class RolledBackHistoryRunner extends RolledBackRunner
    {
        ViewMemberCollection.HistoryContainer m_hstryCntnr;

        RolledBackHistoryRunner( User user, ViewMemberCollection vmc )
        {
            // Uses the server of the first member's project, which is why queryHistory rejects an
            // empty collection.
            super( user, vmc, vmc.getAt( 0 ).getProject().getServer() );
        }

        @Override
        protected void executeCommand()
        {
            m_hstryCntnr = m_vmc.getHistory();
        }
    }

    static ViewMemberCollection.HistoryContainer queryHistory( User user, ArtifactCacheManager acm,
                                                               ViewMemberCollection vmc )
    {
        if( user == null || vmc == null || vmc.isEmpty() )
            Assert.argIsTrue( false, "u == null || vmc == null" );
        View view = vmc.getAt( 0 ).getView();
        // Non-tip configurations run directly against the project's server as the given user. Tip
        // configurations run as a job on the cache's server.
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
            // Callers never get null. tearDown repeats this in case run did not complete.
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
                // Revisions are retyped with the original member's server types.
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
                    // Shares are retyped with the original member's server types. A null result is
                    // left as is.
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
            // Projects are refreshed, and refreshed once more if the project is still missing.
            server.refreshProjects();
            if( server.findProject( m_originalManager.getView().getProject().getID() ) == null )
            {
                server.refreshProjects();
            }

            Project project = server.findProject( m_originalManager.getView().getProject().getID() );
            project.refreshViews();
            // If the view is missing after a plain refresh, all views are reloaded in bulk.
            if( project.findView( m_originalManager.getView().getID() ) == null )
            {
                project.refreshAllViewsInBulk();
            }

            View view = project.findView( m_originalManager.getView().getID() );
            view.findFolder( -1 );
            view.findItem( server.getTypes().FILE, -1 );
            view.refreshFolders();
            view.getViewMembers( server.getTypes().FILE ).getCache().refresh();
            view.getViewMembers( server.getTypes().CHANGE_PACKAGE ).getCache().refresh();
            view.getViewMembers( server.getTypes().TRACE ).getCache().refresh();
            // The job's checkout manager is built on the job server's view, with the original
            // options and listeners.
            m_disembodiedManager = view.createCheckoutManager( m_originalManager.getOptions() );
            CheckoutListener[] listeners = m_originalManager.getListeners();
            for( int i = 0; i < listeners.length; i++ )
                m_disembodiedManager.addCheckoutListener( listeners[ i ] );
            File[] files = (File[])m_originalManager.getFilesForCheckout();
            for( int i = 0; i < files.length; i++ )
            {
                Folder disembodiedParent = null;
                if( files[ i ].m_parentFolder != null )
                    disembodiedParent = view.findFolder( files[ i ].m_parentFolder.getID() );
                else
                    disembodiedParent = view.getRootFolder();
                // If the parent folder is not found in the view, a disembodied folder tree is
                // built for it.
                if( disembodiedParent == null )
                    disembodiedParent = getDisembodiedFolderTree( server, view, files[ i ].m_parentFolder );
                File disembodiedFile = (File)view.getDisembodiedItem( (File.Type)files[ i ].getType(),
                        files[ i ].getID() );
                disembodiedFile.setParentFolder( disembodiedParent );
                disembodiedFile.setDisembodied( false );
                files[ i ].copyInto( disembodiedFile, 1 );
                CheckoutOptions options = m_originalManager.getOptionsFor( files[ i ] );
                // Each file's options are forced to check out, whatever the original settings
                // were.
                options.setForceCheckout( true );
                m_disembodiedManager.checkout( disembodiedFile, options );
            }
        }

        public void run()
        {
            // This makes the manager fire the content-complete event during commit.
            m_disembodiedManager.m_fireContentCompleteEvent = true;
            m_disembodiedManager.commit();
        }

        public void tearDown()
        {
            // Drops the job and the manager so they are not held after the job ends.
            m_job = null;
            m_disembodiedManager = null;
        }
    }

    private static final class RolledBackCheckoutRunner extends RolledBackRunner
    {
        private CheckoutManager m_manager;

        RolledBackCheckoutRunner( User user, CheckoutManager manager )
        {
            super( user, null, manager.getView().getProject().getServer() );
            m_manager = manager;
        }

        @Override
        protected void executeCommand()
        {
            m_manager.commit();
        }
    }

    static void checkout( User user, ArtifactCacheManager acm, CheckoutManager manager )
    {
        if( user == null || manager == null )
            Assert.argIsTrue( false, "u == null || m == null" );

        // Non-tip configurations commit the caller's manager directly as the given user. Tip views
        // rebuild the checkout on the cache's server.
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
}
