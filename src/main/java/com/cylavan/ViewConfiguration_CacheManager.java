/*
 * Keeps one cache manager per class ID for a view configuration and routes incoming MPX events to
 * the right one. Each manager is built from server type metadata and stored in a map. Every lookup
 * funnels into the synchronized getViewMemberCacheManager(Integer, boolean). That method forces
 * creation whenever the server cache manager has event queues, and item-type lookups then check
 * the class of the result. setAllDirty and discardAll walk the same map, and discardAll also drops
 * it. Event handlers resolve a manager by the event's class ID; work record and task dependency
 * events are redirected to the task type.
 */
package com.cylavan;

import com.cylavan.util.Assert;

final class ViewConfiguration_CacheManager
{
	public ViewConfiguration_CacheManager( View_CacheManager viewCacheMgr, ViewConfiguration config )
	{
		m_parent = viewCacheMgr;
		m_config = config;
	}

	/**
	 * Marks every stored manager dirty without freeing it, so later lookups reuse the same
	 * managers.
	 */
	public synchronized void setAllDirty()
	{
		if ( m_cacheManagersByClassID != null )
		{
			Object[] keys = m_cacheManagersByClassID.keys();
			for ( int x = 0; x < keys.length; ++x )
			{
				ViewMember_CacheManager vmCacheMgr = (ViewMember_CacheManager)m_cacheManagersByClassID.get( keys[x] );
				vmCacheMgr.setAllDirty();
			}
		}
	}

	/**
	 * Discard the local cache and free up the resources. For performance
	 * reasons, when using refresh the setAllDirty method is preferable to this.
	 */
	public synchronized void discardAll()
	{
		if ( m_cacheManagersByClassID != null )
		{
			Object[] keys = m_cacheManagersByClassID.keys();
			for ( int x = 0; x < keys.length; ++x )
			{
				ViewMember_CacheManager vmCacheMgr = (ViewMember_CacheManager)m_cacheManagersByClassID.get( keys[x] );
				vmCacheMgr.discardAll();
			}
			// With the map dropped, the next lookup that creates builds a fresh map and fresh
			// managers.
			m_cacheManagersByClassID = null;
		}
	}

	/**
	 * Lookups by Type default to creating a missing manager.
	 */
	public ViewMember_CacheManager getViewMemberCacheManager( Type type )
	{
		return getViewMemberCacheManager( type, true );
	}

	public ViewMember_CacheManager getViewMemberCacheManager( Type type, boolean createIfNotFound )
	{
		return getViewMemberCacheManager( type.getTypeID(), createIfNotFound );
	}

	/**
	 * Lookups by raw class ID default to not creating a manager, though the queue check below can
	 * still force creation.
	 */
	public ViewMember_CacheManager getViewMemberCacheManager( Integer iClassID )
	{
		return getViewMemberCacheManager( iClassID, false );
	}

	public synchronized ViewMember_CacheManager getViewMemberCacheManager( Integer iClassID, boolean createIfNotFound )
	{
		// Any event queue overrides the caller's flag: with one or more queues a missing manager
		// is always created, so the no-create overloads behave like the creating ones.
		if ( getEventQueues().length > 0 )
			createIfNotFound = true;

		Integer key = iClassID;

		ViewMember_CacheManager vmc = null;
		if ( m_cacheManagersByClassID != null )
			vmc = (ViewMember_CacheManager)m_cacheManagersByClassID.get( key );
		if ( vmc == null && createIfNotFound )
		{
			// The metadata comes from the server's type cache by the int class ID; if
			// createCacheManager returns null, nothing is stored and null is returned.
			vmc = createCacheManager( (Type.MetaData)getServerCacheManager().getTypeCache().getCached( iClassID.intValue() ) );
			if ( vmc != null )
			{
				if ( m_cacheManagersByClassID == null )
					m_cacheManagersByClassID = new Variant.TSHashMap();
				m_cacheManagersByClassID.put( key, vmc );
			}
		}
		return vmc;
	}

	/**
	 * Creates either an ItemType_CacheManager or a ViewMember_CacheManager
	 * depending on the argument.
	 * 
	 * @param mdt
	 *           a meta data type that may describe an Item type, or Folder, or
	 *           some other view member type.
	 * @return the newly allocated cache manager or null if the connection has
	 *         gone away or has no type information.
	 */
	protected ViewMember_CacheManager createCacheManager( Type.MetaData mdt )
	{
		Server server = getServerCacheManager().getServer();
		// All five conditions must hold; otherwise null is returned and callers see no manager.
		if ( server != null && mdt != null && server.isConnected() && server.isLoggedOn() && server.hasTypes() )
		{
			Type type = server.getTypes().find( mdt.getName() );
			// A name with no matching type falls back to an item-type manager, as do Item types;
			// only types that are found and are not Item get the plain manager.
			if ( type == null || type instanceof Item.Type )
				return new ItemType_CacheManager( this, mdt );
			else
				return new ViewMember_CacheManager( this, mdt );
		}
		else
			return null;
	}

	public ItemType_CacheManager getItemTypeCacheManager( Type type )
	{
		return getItemTypeCacheManager( type, true );
	}

	public ItemType_CacheManager getItemTypeCacheManager( Type type, boolean createIfNotFound )
	{
		return getItemTypeCacheManager( type.getTypeID(), createIfNotFound );
	}

	public ItemType_CacheManager getItemTypeCacheManager( Integer iClassID )
	{
		return getItemTypeCacheManager( iClassID, false );
	}

	public ItemType_CacheManager getItemTypeCacheManager( Integer iClassID, boolean createIfNotFound )
	{
		ViewMember_CacheManager vmctmp = getViewMemberCacheManager( iClassID, createIfNotFound );
		// An item lookup that finds a non-item manager returns null when creation was not
		// requested; otherwise it raises an internal error before the cast.
		if ( vmctmp != null && !( vmctmp instanceof ItemType_CacheManager ) )
		{
			if ( !createIfNotFound )
				return null; // Legal return value
			Assert.internalError( "ItemType_CacheManager.getItemTypeCacheManager(" + iClassID + ")" );
		}
		return (ItemType_CacheManager)vmctmp;
	}

	public ItemType_CacheManager getFolderCacheManager()
	{
		// Resolves the canonical Folder name to a type ID and always asks for creation.
		return getItemTypeCacheManager( getServerCacheManager().toTypeID( Type.MetaData.getCanonicalName( "Folder" ) ), true );
	}

	public Server_CacheManager getServerCacheManager()
	{
		return getViewCacheManager().getServerCacheManager();
	}

	public View_CacheManager getViewCacheManager()
	{
		return m_parent;
	}

	/**
	 * Returns the view's unique identifier.
	 * 
	 * @return the view's unique identifier.
	 */
	public int getViewID()
	{
		return getViewCacheManager().getViewID();
	}

	public ViewConfiguration getViewConfiguration()
	{
		return m_config;
	}

	public boolean isReadOnly()
	{
		// A view that is itself writable still counts as read-only while its configuration is not
		// the tip.
		return getViewCacheManager().isReadOnly() || !getViewConfiguration().isTip();
	}

	synchronized void handleMPXViewConfigEvent( MPXEvent.MPXViewConfigEvent evtViewConfig )
	{
		// Only the "Modify" verb goes through OnViewConfigChanged, but both branches end in
		// setAllDirty.
		if ( evtViewConfig.getEventVerb().equals( "Modify" ) )
			OnViewConfigChanged( evtViewConfig );
		else
			setAllDirty();
	}

	private void OnViewConfigChanged( MPXEvent.MPXViewConfigEvent evtViewConfig )
	{
		setAllDirty();
	}

	// view data objects
	private ViewConfiguration m_config = null;
	private View_CacheManager m_parent = null;

	// cache managers keyed by class ID
	private Variant.TSHashMap m_cacheManagersByClassID = null;

	void handleMPXClassEvent( MPXEvent.MPXClassEvent event )
	{
		// Uses the no-create overload, so without event queues a class that has no manager yet
		// ignores the event.
		ViewMember_CacheManager vmc = getViewMemberCacheManager( new Integer( event.getClassID() ) );
		if ( vmc != null )
			vmc.handleMPXClassEvent( event );
	}

	void handleMPXFolderHierarchyEvent( MPXEvent.MPXFolderHierarchyEvent event )
	{
		ItemType_CacheManager vmc = getFolderCacheManager();
		if ( vmc != null )
			vmc.handleMPXFolderHierarchyEvent( event );
	}

	private MPXEventQueue[] getEventQueues()
	{
		return m_parent.getServerCacheManager().getEventQueues();
	}

	void handleMPXFolderContentEvent( MPXEvent.MPXFolderContentEvent event )
	{
		// handle both folder and artifact specific changes

		ViewMember_CacheManager vmc = getViewMemberCacheManager( new Integer( event.getClassID() ) );
		if ( vmc != null )
			vmc.handleMPXFolderContentEvent( event );

		// The event is also passed to the Folder manager, which is created if missing.
		vmc = getFolderCacheManager();
		if ( vmc != null )
			vmc.handleMPXFolderContentEvent( event );
	}

	void handleMPXObjectEvent( MPXEvent.MPXObjectEvent event )
	{
		ViewMember_CacheManager vmc;
		int classID = event.getClassID();
		Server server = getServerCacheManager().getServer();

		TypeCollection types = null;
		if ( server != null && server.hasTypes() )
			types = server.getTypes();

		// Work record and task dependency events go to the task type's manager, through the Type
		// overload that creates it if missing. When types are unavailable, the event's own class
		// ID is used.
		if ( types != null && ( types.WORK_RECORD.getClassID() == classID || types.TASK_DEPENDENCY.getClassID() == classID ) )
		{
			vmc = getViewMemberCacheManager( types.TASK.getTypeID() );
		}
		else
		{
			vmc = getViewMemberCacheManager( new Integer( event.getClassID() ) );
		}

		if ( vmc != null )
			vmc.handleMPXObjectEvent( event );
	}

	void handleMPXSprintCapacityEvent( MPXEvent.MPXSprintCapacityEvent event )
	{
		ViewMember_CacheManager vmc = getViewMemberCacheManager( new Integer( event.getClassID() ) );
		if ( vmc != null )
			vmc.handleMPXSprintCapacityEvent( event );
	}

	void handleMPXItemEvent( MPXEvent.MPXItemEvent event )
	{
		// Here the creation flag stays false even when queues force a manager to be created, so a
		// class with a non-item manager returns null and the event is dropped.
		ItemType_CacheManager vmc = getItemTypeCacheManager( new Integer( event.getClassID() ) );
		if ( vmc != null )
			vmc.handleMPXItemEvent( event );
	}
}
