package com.cylavan;
import com.cylavan.util.Assert;
import java.util.Vector;

/** Runs update and delete jobs for cached artifacts against a server. */
final class JobRunner
{

  //============================================================================================
	//	A N C I L L A R Y    C L A S S E S
	//==========================================================================================

	private static interface Runnable
	{
		/** Prepares the job before it is run. */
		public void setUp(JobRunner job);

		/**	Performs the job. */
		public void run();

		/** Cleans up after the job has run. */
		public void tearDown();
	}

  //------------------------------------------------------------------------------------------

  static void delete(User user, ArtifactCacheManager artifactCacheManager, NamedCacheRef ncr)
  {
    if( (user == null) || (artifactCacheManager == null) || (ncr == null))
     Assert.argIsTrue( false, "u == null || ncr == null");

    // Each user gets the cache keyed by the manager's GUID and that user's ID.
    ArtifactCache ac = artifactCacheManager.getCache( new ArtifactCacheManager.Context( artifactCacheManager.getGUID(), user.getID()));
    JobRunner.run( user, ac.getServer(),  new JobRunner.DeleteNCRRunner( ncr, ac));
  }

  //------------------------------------------------------------------------------------------

	private static final class UpdateLORunner implements Runnable
	{
		/**
		 * Saves a Project, View, Label, User or Group. Any other class is rejected in setUp.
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

      // The type list is refreshed up front and once more if the object's type name is still
      // missing, so a type created since the last load can be resolved.
      srvr.getTypes().refresh();
      srvr.refreshProjects();
      if( srvr.getTypes().find( m_originalLO.getType().getName()) == null)
         srvr.getTypes().refresh();

      // Each branch looks up the server's object by ID and retries once after a refresh. A hit is
      // rebuilt from its cache data on fresh Project or View instances, so the edit is applied to
      // a copy rather than to the server's own pooled object.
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

      // The object found on the server receives the caller's edited fields, but its
      // server-verified type, and for a project its view collection, are put back afterwards
      // because copyInto would otherwise replace them with the cache-side ones.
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
        // No server counterpart was found, so the caller's own object is sent, with its type,
        // project, parent view or view re-pointed to the server's instances by name or ID.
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
        // The cache is refreshed before the root folder is loaded and again afterwards, so the
        // second refresh also picks up what the folder load brought in.
        m_cache.refresh( null);
        Server srvr = m_cache.getServer();

        // Load the root folder of the refreshed project or view
        if( (m_originalLO instanceof Project) || (m_originalLO instanceof View))
        {
          if( m_originalLO instanceof Project)
          {
            Project p = srvr.findProject( ((Project)m_poolLO).getID());
            if( p!= null)
            {
              // Called only to load the default view's root folder; the result is not used.
              p.getDefaultView().getRootFolder();
            }
          }
          else
          {
            View v = srvr.findProject( ((View)m_poolLO).getProject().getID()).findView( ((View)m_poolLO).getID());
            if( v!= null)
            {
              v.getRootFolder();
              // The refreshed view is linked to the server's project, parent view and VIEW type.
              v.setProject(srvr.findProject( ((View)m_poolLO).getProject().getID()));
              v.setParentView(srvr.findView( ((View)m_poolLO).getParentView().getID()));
              v.setTypeFromArtifactCacheServer(srvr.getTypes().VIEW);
            }
          }
        }

        m_cache.refresh( null);

        // The caller's object is replaced with the cache's fresh instance, which is what save
        // returns; it may be null if the lookup misses.
        if( m_originalLO instanceof Project)
          m_originalLO = (LiveObject)m_cache.getServer().findProject( ((Project)m_poolLO).getID());
        else if( m_originalLO instanceof View)
          m_originalLO = (LiveObject)m_cache.getServer().findView( ((View)m_poolLO).getID());
        else if( m_originalLO instanceof Label)
        {
          View v = srvr.findView( ((Label)m_poolLO).getView().getID());
          m_originalLO = (LiveObject)v.findLabel( ((Label)m_poolLO).getID());
          ((Label)m_originalLO).setView( v);
          // The reloaded label gets the server's view and LABEL type.
          m_originalLO.setTypeFromArtifactCacheServer(srvr.getTypes().LABEL);
        }
        else if( m_originalLO instanceof User)
        {
          User user;
          ServerAdministration sa = m_cache.getServer().getAdministration();
          // If the user is missing from the administration data, a placeholder carrying the same
          // ID is made, so the lookup by ID after the refresh still has an ID to use.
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
          // Both collection timestamps are set to zero before the full refresh that follows.
          sa.getUserCacheRefCollection().setTimestamp( 00L);
          sa.getGroupCacheRefCollection().setTimestamp( 00L);
          m_cache.refresh( new ViewMemberCollection());
          // Only the ID of the found or placeholder user is used; the returned object comes from
          // the cache.
          m_originalLO = (LiveObject)m_cache.findUser( user.getID());
        }
        else if( m_originalLO instanceof Group)
        {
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
		 * Saves one property and afterwards reloads it from the cache by name.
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

      Type t = srvr.getTypes().find( m_originalProperty.getType().getName());
      // This is the caller's own property, not a copy, so the setType call at the end of setUp
      // changes the caller's object.
      m_poolProperty = m_originalProperty;
      // Values the cache's version of this enumerated property has, but the property being saved
      // lacks, are added as both new and old value, so the two agree on them.
      if( m_poolProperty instanceof EnumeratedProperty)
      {
        Type tMixed = m_cache.getServer().getTypes().find( t.getName());
        Property prprt = tMixed.getProperties().find( m_originalProperty.getID());
        if( prprt != null)
        {
          EnumeratedValue[] values = ((EnumeratedProperty)prprt).getAllValues();
          for( int i=0; i < values.length; i++)
          {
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
      if( m_cache != null)
      {
        String typeName   = m_poolProperty.getType().getName();
        String propertyName = m_poolProperty.getName();
        // The cached type is discarded and the cache refreshed, so the property is looked up again
        // by name. That lookup may yield null, and save returns whatever it yields.
        Type   t        = m_cache.getServer().getTypes().find( typeName);
        t.discard();
        m_cache.refresh( new ViewMemberCollection());
        m_originalProperty = t.getProperties().find( propertyName);
      }
    }

	}

  /**
   * Static synchronized, so this save and the named-ref save hold the same class lock and never
   * run at once; the other entry points take no lock.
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
		 * Saves a Type, Filter or Query and afterwards reloads it from the cache.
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
      // The named ref must be a Type, Filter or Query; otherwise ncrType stays null and the lookup
      // by name below fails.
      Type ncrType = null;
      if( m_originalNCR instanceof Type)
       ncrType = (Type)m_originalNCR;
      else if( m_originalNCR instanceof Filter)
       ncrType = ((Filter)m_originalNCR).getType();
      else if( m_originalNCR instanceof Query)
       ncrType = ((Query)m_originalNCR).getType();

      if( srvr.getTypes().find( ncrType.getName()) == null)
         srvr.getTypes().refresh();

      if( m_originalNCR instanceof Type)
        m_poolNCR = ((Type)m_originalNCR).copy();
      else if( m_originalNCR instanceof Filter)
      {
        Filter srcF = (Filter)m_originalNCR;
        Type   t    = srvr.getTypes().find( srcF.getType().getName());
        t.refreshFiltersAndQueries();
        // Only an existing filter (ID above -1) that is missing after the first refresh gets a
        // second refresh and a copy of the server's filter. A new filter, or one already found, is
        // sent as the caller's object with its type re-pointed to the server's type.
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
        // Same rule as for filters: only an existing query missing after one refresh is refetched
        // and copied.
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
      // Anything that is neither a Filter nor a Query is updated as an Item.Type.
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
        // The original type's filters and queries are cleared so the refresh below reloads them
        // from the server.
        if( m_originalNCR instanceof Filter)
          ((Filter)m_originalNCR).getType().clearFiltersAndQueres();
        else if( m_originalNCR instanceof Query)
          ((Query)m_originalNCR).getType().clearFiltersAndQueres();
        m_cache.refresh( new ViewMemberCollection());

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
		 * Sets one behavior on a view member; pinTo then returns the cache's copy of that member.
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

  static ViewMember pinTo(User user, ArtifactCacheManager acm, ViewMember viewMember, ViewMemberBehavior vmb)
  {
    if( (user == null) || (acm == null) || (viewMember == null) || (vmb == null))
     Assert.argIsTrue( false, "u == null || acm == null || vm == null || vmb == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));
    ViewMemberBehaviorRunner vmbrnnr = new ViewMemberBehaviorRunner( viewMember, vmb, ac);
    JobRunner.run( user, ac.getServer(),  vmbrnnr);

    // The member is looked up again in the cache by view ID, type name and VMID, so the caller
    // gets the cached instance, not the one passed in.
    return ac.findViewMember( user, viewMember.getView().getID(), viewMember.getType().getName(), viewMember.getVMID(), true);
  }



  //------------------------------------------------------------------------------------------

  private static final class ViewMemberReadStatusRunner extends ViewMemberRunner
  {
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

  static ViewMember markAsRead(User user, ArtifactCacheManager acm, ViewMember viewMember, boolean markAsRead)
  {
    if( (user == null) || (acm == null) || (viewMember == null))
     Assert.argIsTrue( false, "u == null || acm == null || vm == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));

    ViewMemberReadStatusRunner vmrnnr = new ViewMemberReadStatusRunner( viewMember, ac, markAsRead);
    JobRunner.run( user, ac.getServer(),  vmrnnr);

    return ac.findViewMember( user, viewMember.getView().getID(), viewMember.getType().getName(), viewMember.getVMID(), true);
  }


  static synchronized NamedCacheRef save(User user, ArtifactCacheManager acm, NamedCacheRef typ)
  {
    if( (user == null) || (acm == null) || (typ == null))
     Assert.argIsTrue( false, "u == null || acm == null || typ == null");

    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));
    UpdateNCRRunner upldf = new UpdateNCRRunner( typ, ac);
    JobRunner.run( user, ac.getServer(),  upldf);
    return upldf.m_originalNCR;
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

  static LiveObject save(User user, ArtifactCacheManager acm, LiveObject lo)
  {
    if( (user == null) || (acm == null) || (lo == null))
     Assert.argIsTrue( false, "u == null || acm == null || lo == null");

    // The cache is only used by the non-view-member branch below.
    ArtifactCache ac = acm.getCache( new ArtifactCacheManager.Context( acm.getGUID(), user.getID()));

    // View members are saved as a collection. For a tree item the collection also holds every
    // descendant. The first member of the result is returned, or null when the result is empty.
    if( lo instanceof ViewMember)
    {
      ViewMember vm = (ViewMember)lo;
      ViewMemberCollection vmc = new ViewMemberCollection( vm);

      if( vm instanceof TreeItem)
      {
        Vector newVMs = new Vector();
        includeKids( (TreeItem)vm, newVMs);
        TreeItem[] vmia = (TreeItem[])(TreeItem[])newVMs.toArray( new TreeItem[0]);
        for( int i =0; i < vmia.length; i++)
         vmc.add( (ViewMember)vmia[i]);
      }
      ViewMemberCollection vmc1 = JobRunner.save( user, acm, vmc);
      return vmc1.size() > 0 ? (LiveObject)vmc1.getAt( 0) : null;
    }
    else
    {
      JobRunner.UpdateLORunner ulo = new JobRunner.UpdateLORunner( lo, ac);
      JobRunner.run( user, ac.getServer(),  ulo);
      return ulo.m_originalLO;
    }
  }

} // END: JobRunner
