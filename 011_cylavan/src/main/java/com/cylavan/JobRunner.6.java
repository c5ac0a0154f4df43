package com.cylavan;
import com.cylavan.util.Assert;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Static entry points that run a query or update for a user through a runner; results built on the
 * runner's server are pointed back at the caller's objects before they are returned.
 */
final class JobRunner
{
    private Server m_server;

    // Runs a command against the given server on behalf of another user, restoring the logged-in user afterwards.
    private abstract static class RolledBackRunner
    {
        User                 m_user;
        ViewMemberCollection m_vmc;
        Server               m_server;


        private RolledBackRunner( User u, ViewMemberCollection vmc, Server server )
        {
            m_user   = u;
            m_vmc    = vmc;
            m_server = server;
        }

        protected abstract void executeCommand();

        /**
         * The logged-in user is captured before the switch, so the finally block restores it even
         * when executeCommand throws.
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

    /**
     * Each implementation needs setUp to supply the JobRunner before run uses its getServer(), and
     * relies on tearDown after run to map results back onto the caller's objects.
     */
    private interface Runnable
    {
        void setUp( JobRunner runner );

        void run();

        void tearDown();
    }

    private static final class LinkRunner extends ViewMemberRunner
    {
        private Trace   m_links[];
        private Trace[] m_traces;

        private LinkRunner( ViewMember vm )
        {
            super( vm, null );

            // Starts empty, so queryLinks returns an empty array rather than null when run left
            // m_links unset.
            m_traces = new Trace[0];
        }

        public void run()
        {
            // Traces are read from the disembodied copy, not from the caller's item.
            m_links = (Trace[])((Item)m_disembodiedVM).getTraces( true ).toArray( new Trace[0] );
        }

        public void tearDown()
        {
            super.tearDown();

            if ( m_links == null ) return;

            m_traces = new Trace[ m_links.length ];

            for ( int i=0; i < m_links.length; i++ )
            {
                LinkToTraceAdapter adapter = null;

                // Existing adapters are reused; any other trace is copied first so the wrapper
                // does not share it.
                if ( m_links[i] instanceof LinkToTraceAdapter ) adapter = (LinkToTraceAdapter)m_links[i];
                else 					       adapter = new LinkToTraceAdapter( (Trace)m_links[i].copy() );

                // Types and views are swapped for those of the original item's server, so the
                // returned traces match the caller's objects rather than the server the runner
                // used.
                Server server = m_originalVM.m_view.getProject().getType().getServer();

                adapter.m_type = server.getTypes().TRACE;
                adapter.m_view = m_originalVM.m_view;

                if ( adapter.m_link != null )
                {
                    // Endpoint types are matched by ID on the original server.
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
            // Runs on the item's own server, so unlike LinkRunner the traces get no type or view
            // remapping.
            super( u, new ViewMemberCollection( vm ), vm.getProject().getServer() );
        }

        protected void executeCommand()
        {
            // Same wrapping as LinkRunner.tearDown, without the remapping.
            Trace[] traces = (Trace[])((Item)m_vmc.getAt(0)).getTraces( true ).toArray( new Trace[0] );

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

    static Trace[] queryLinks( User u, ArtifactCacheManager acm, Item vm )
    {
        if ( u == null || vm == null )
        {
            Assert.argIsTrue( false, "u == null || vm == null" );
        }

        // Views not at the tip configuration are read directly on the item's server as user u;
        // only tip views go through the artifact cache server.
        if ( !vm.getView().getConfiguration().isTip() )
        {
            RolledBackLinksRunner runner = new RolledBackLinksRunner( u, vm );
            runner.run();

            return runner.m_traces;
        }

        LinkRunner runner = new LinkRunner( vm );

                    // The cache is selected by the manager's GUID together with the user's ID.
                    ArtifactCacheManager.Context cd = new ArtifactCacheManager.Context( acm.getGUID(), u.getID() );
            ArtifactCache   artifactCache = acm.getCache( cd );

            run( u, artifactCache.getServer(), runner );

        return runner.m_traces;
    }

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
                // Labels come back typed against the runner's server; each is given the original
                // server's LABEL type.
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

            // The caller's label is located on the runner's server by view ID and label ID.
            m_targetLabel = runner.getServer().findView( m_originalLabel.getView().getID() ).findLabel( m_originalLabel.getID() );
        }

        public void run()
        {
            m_disembodiedVMs = m_targetLabel.getLabeledItems( m_disembodiedVMs );
        }

        /**
         * super.tearDown is not called here; the original collection is rebuilt from scratch by
         * looking each labeled item up in the caller's label's view by type and ID.
         */
        public void tearDown()
        {
            m_originalVMs = new ViewMemberCollection();

            View    view = m_originalLabel.getView();
            ViewMember[]  vms  = (ViewMember[])m_disembodiedVMs.toArray( new ViewMember[0] );

            for ( int i=0; i < vms.length; i++ )
            {
                ViewMember vm = vms[i];

                m_originalVMs.add( view.findViewMember( (ViewMember.Type)vm.getType(), vm.getID() ) );
            }
        }
    }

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

    private static final class AttachToLabelRunner extends ViewMemberCollectionRunner
    {
        private Label           m_originalLabel;
        private Label           m_targetLabel;

        private AttachToLabelRunner( ViewMemberCollection vmc, Label l, ArtifactCache artifactCache )
        {
            // The cache is handed to the base runner here, while the read-only runners pass null.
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

        /**
         * Projects, views and the change package cache are refreshed before the lookup, so finding
         * the package by VM ID works against current server state.
         */
        public void setUp( JobRunner runner )
        {
            m_job = runner;

            Server server       = m_job.getServer();


            server.refreshProjects();

            Project project = server.findProject( m_originalCP.getView().getProject().getID() );

            if ( project != null )
            {
                project.refreshAllViewsInBulk();
            }

            View            view = project.findView( m_originalCP.getView().getID() );
            ViewMember.Type type = server.getTypes().CHANGE_PACKAGE;
            ViewMemberCollection cps  = view.getViewMembers( type );

            cps.getCache().refresh();

            m_targetCP    = (ChangePackage)cps.find( m_originalCP.getVMID() );
        }

        public void run()
        {
            // Populating the cache here loads the changes while still on the runner's server.
            m_targetCC = m_targetCP.getChanges();

            m_targetCC.getCache().populate();
        }

        /**
         * The collection and each change are moved over to the original package and to the
         * original server's view and type, so nothing returned refers to the runner's server.
         */
        public void tearDown()
        {
            ChangePackage.LiveChangeCollection targetCC = (ChangePackage.LiveChangeCollection)m_targetCC;

            targetCC.m_cp = m_originalCP;

            Change changes[] = (Change[])targetCC.toArray( new Change[0] );
            Server         server  = m_originalCP.getServer();

            for ( int i=0; i < changes.length; i++ )
            {
                changes[i].m_view = server.findView( changes[i].m_view.getID() );
                changes[i].m_cp   = m_originalCP;
                // Change types are matched by class ID.
                changes[i].m_type = server.getTypes().find( changes[i].m_type.getClassID() );

                LinkValue lv = changes[i].getSourceLink();

                if ( lv != null ) lv.m_server = server;

                lv = changes[i].getTargetLink();

                if ( lv != null ) lv.m_server = server;

                changes[i].setCachedObject( changes[i].getNewData() );
            }

            // Ownership of the collection passes to the caller's package; clearing the target's
            // reference leaves it with a single owner.
            m_originalCP.m_changes = m_targetCC;

            m_targetCP.m_changes   = null;
        }
    }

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

        // The caller's package is returned after being filled in place.
        return cp;
    }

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
            // Maps each distinct view to one collection, so link values in the same view share one
            // change package collection and one cache refresh.
            Hashtable                    table  = new Hashtable();

            for ( int i=0; i < m_linkValues.length; i++ )
            {
                Project project = server.findProject( m_linkValues[i].getProjectID() );

                if ( project != null )
                {
                    View view = project.findView( m_linkValues[i].getViewID() );

                    if ( view != null )
                    {
                        table.put( view, new ChangePackageCollection() );
                    }
                }
            }

            // Each view's change package cache is refreshed once, however many link values point
            // into it.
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

                    // A package missing from the refreshed cache triggers one discard of that
                    // cache and a single retry of the lookup.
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

            // Changes are populated once per view collection, then every package's changes are
            // flattened into one list; an empty lv array gives an empty result.
            for ( int i=0; i < changePackages.length; i++ )
            {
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

            // Working copy of the task on the runner's server; the caller's m_task is not touched
            // until run.
            m_jobTask = (Task)view.getDisembodiedItem( server.getTypes().TASK, m_task.getItemID() );
        }

        /**
         * Order matters: the caller's state is pushed into the working copy, its cached members
         * are dropped so the three getters reload links and work records, and the result is copied
         * back to m_task and to the task held by its view.
         */
        public void run()
        {
            m_task.copyInto( m_jobTask, 1 );

            m_jobTask.discardCachedMembers();

            m_jobTask.getPredecessorLinks();
            m_jobTask.getSuccessorLinks();
            m_jobTask.getWorkRecords();

            m_jobTask.copyInto( m_task, 1 );

            Task task = (Task)m_task.getView().findItem( (Item.Type)m_task.getType(), m_task.getItemID() );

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

        // On servers that support release twelve features the method returns without loading
        // anything.
        if ( t.getProject().getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() ) return;

        // Non-tip views take the rolled-back path on the task's own server as user u.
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
            // After the refresh, doCreate also discards the cached types before createType runs.
            _jobRunnerServer.getTypes().refresh();

            if ( m_doCreate ) _jobRunnerServer.getTypes().discard();
        }

        public void run()
        {
            m_type = _jobRunnerServer.createType( m_xmlDefinition, m_doCreate );
        }

        /**
         * Types are refreshed and each has its properties loaded before the server reference is
         * cleared; the artifact cache is refreshed only when a type was returned.
         */
        public void tearDown()
        {
            TypeCollection types = _jobRunnerServer.getTypes();
            types.refresh();

            Type[] types1 = (Type[])types.toArray( new Type[0] );
            for (int typeIndex1 = 0; typeIndex1 < types1.length; typeIndex1++)    types1[typeIndex1].ensureProperties();

            jobRunner = null;
            _jobRunnerServer  = null;

            if ( m_type != null ) m_cache.refresh( new ViewMemberCollection() );
        }
    }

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

        // The type is looked up by name in the cache server's collection, so the caller gets that
        // server's instance; null when createType returned none.
        return runner.m_type != null ? server.getTypes().find( runner.m_type.getName() ) : null;
    }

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

            // A null array stays null and is passed to setRights as is; otherwise each web cache
            // entry is unwrapped to its ACE.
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
            // The securable is located on the runner's server; a LiveObject not found there is
            // selected through the cache manager as m_usr and given the type of the same name from
            // the runner's server.
            ISecurable secObj = m_runner.getServer().findSecurable( m_object );

            if ( secObj == null && m_object instanceof LiveObject )
            {
                secObj = (ISecurable) m_cache.getManager().select( m_usr, (LiveObject)m_object );
                               TypeCollection types  = m_runner.getServer().getTypes();
                ((LiveObject)secObj).setTypeFromArtifactCacheServer( (TypedResource.Type) types.find( m_object.getType().getName() ) );
            }

            secObj.setRights( m_aces );
        }

        /**
         * After the rights are set, the object's cache entry is removed and the cache refreshed.
         */
        public void tearDown()
        {
            m_runner = null;

            if ( m_cache != null )
            {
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
                  // Each deleted user is rebuilt from its data against m_server, so the returned
                  // users belong to the server passed to getDeletedUsers, not the runner's server.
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

    static User[] getDeletedUsers( Server server )
    {
        DeletedUserRunner runner = new DeletedUserRunner( server );

        // Runs as the server's currently logged-in user.
        run( server.getLoggedInUser(), server, runner );

        return (User[])runner.m_users.toArray( new User[0] );
    }

}
