/*
 * Manages one type's cached data for a view configuration: a lazily created member cache, work
 * record and task dependency caches, and two timestamps that decide when the member list must be
 * reloaded. setAllDirty moves the start time to the server timestamp and clears the dirty time.
 * Folder content events raise the dirty time and fan out to registered marshalers on each server
 * event queue. A version counts as fresh only if it is nonzero, is not older than the start time,
 * MPX is usable, and the dirty time is set and not after it.
 */
package com.cylavan;

import java.util.Hashtable;

class ViewMember_CacheManager
{
	ViewMember_CacheManager( ViewConfiguration_CacheManager vcMgr, Type.MetaData type )
	{
		// With both times at 0, a new manager reports a list refresh for every version until a
		// folder content event sets the dirty time.
		setStartTime( 0 );
		resetListDirtyTime();
		m_parent = vcMgr;
		m_typeData = type;
	}

	public void setAllDirty()
	{
		// Stamping the start time with the current server timestamp makes older versions stale,
		// and clearing the dirty time forces a refresh until the next folder content event.
		setStartTime( getServerCacheManager().getTimestamp() );
		resetListDirtyTime();
		if ( m_cache != null )
			m_cache.setAllDirty();
	}

	/**
	 * Discard the local cache and free up the resources. For performance
	 * reasons, when using refresh the setAllDirty method is preferable to this.
	 */
	public void discardAll()
	{
		// Only the member cache is dropped; the work record and task dependency caches are kept.
		setAllDirty();
		if ( m_cache != null )
			m_cache.discardAll();
		m_cache = null;
	}

	/**
	 * Example with start 100 and dirty 150, MPX usable: version 160 needs no refresh, 120 does
	 * because it precedes the dirty time, and 90 does because it precedes the start time.
	 */
	public boolean isRefreshListRequired( long lastVersion )
	{
		// If the mpx server is not connected, then the list is dirty
		if ( !isMPXFreshAsOf( lastVersion ) )
			return true;

		// Note that m_dirtyTime will tend to be larger after
		// folder content events are processed.
		long dirtyTime = getListDirtyTime();
		// A dirty time of 0 means no folder content event since the last reset, so a refresh is
		// always required.
		if ( dirtyTime != 0 && lastVersion >= dirtyTime )
			return false;
		else
			return true;
	}

	protected boolean isMPXFreshAsOf( long t )
	{
		long startTime = getStartTime();
		if ( t == 0 || t < startTime )
			return false;
		else
			return useMPX( startTime );
	}

	private boolean useMPX( long time )
	{
		// The Audits type never counts as MPX-fresh, so its list is always refreshed.
		final String AUDITS = Type.MetaData.getCanonicalName( "Audits" );
		if ( getTypeData().getName().equals( AUDITS ) )
			return false;

		return getServerCacheManager().useMPX( time );
	}

	void setRefreshListRequired()
	{
		setListDirty();
	}

	Server_CacheManager getServerCacheManager()
	{
		return getViewCacheManager().getServerCacheManager();
	}

	View_CacheManager getViewCacheManager()
	{
		return getViewConfigCacheManager().getViewCacheManager();
	}

	ViewConfiguration_CacheManager getViewConfigCacheManager()
	{
		return m_parent;
	}

	Type.MetaData getTypeData()
	{
		return m_typeData;
	}

	ViewMember.ViewMember_Cache getCache()
	{
		// Double-checked lazy creation; the volatile field makes the new cache visible to threads
		// that skip the lock.
		if ( m_cache == null )
		{
			synchronized ( this )
			{
				if ( m_cache == null )
					m_cache = createCache();
			}
		}
		return m_cache;
	}

	View.WorkRecord_Cache getWorkRecordCache()
	{
		if ( m_workRecordCache == null )
		{
			synchronized ( this )
			{
				if ( m_workRecordCache == null )
					m_workRecordCache = createWorkRecordCache();
			}
		}
		return m_workRecordCache;
	}

	View.TaskDependency_Cache getTaskDependencyCache()
	{
		if ( m_taskDepCache == null )
		{
			synchronized ( this )
			{
				if ( m_taskDepCache == null )
					m_taskDepCache = createTaskDependencyCache();
			}
		}
		return m_taskDepCache;
	}

	boolean hasCache()
	{
		return m_cache != null;
	}

	ViewMember.ViewMember_Cache createCache()
	{
		return new ViewMember.ViewMember_Cache( this, getTypeData() );
	}

	View.WorkRecord_Cache createWorkRecordCache()
	{
		final int key_size = 10;
		return new View.WorkRecord_Cache( this, key_size );
	}

	View.TaskDependency_Cache createTaskDependencyCache()
	{
		final int key_size = 10;
		return new View.TaskDependency_Cache( this, key_size );
	}

	private volatile ViewMember.ViewMember_Cache m_cache = null;
	private volatile View.WorkRecord_Cache m_workRecordCache = null;
	private volatile View.TaskDependency_Cache m_taskDepCache = null;

	// view data objects
	private ViewConfiguration_CacheManager m_parent = null;
	private Type.MetaData m_typeData = null;

	private long m_startTime;
	private long m_dirtyTime;

	private long getStartTime()
	{
		synchronized ( this )
		{
			return m_startTime;
		}
	}

	private void setStartTime( long time )
	{
		synchronized ( this )
		{
			m_startTime = time;
		}
	}

	private long getListDirtyTime()
	{
		synchronized ( this )
		{
			return m_dirtyTime;
		}
	}

	private void resetListDirtyTime()
	{
		synchronized ( this )
		{
			m_dirtyTime = 0;
		}
	}

	/**
	 * The dirty time only moves forward; an older server timestamp leaves it unchanged.
	 */
	private void setListDirty()
	{
		synchronized ( this )
		{
			long currTime = getServerCacheManager().getTimestamp();
			if ( currTime > m_dirtyTime )
				m_dirtyTime = currTime;
		}
	}

	/**
	 * Subclasses may override to handle MPXClassEvent.
	 */
	synchronized void handleMPXClassEvent( MPXEvent.MPXClassEvent event )
	{
		setAllDirty();
	}

	void handleMPXObjectEvent( MPXEvent.MPXObjectEvent event )
	{
		getCache().handleMPXObjectEvent( event );
	}

	void handleMPXSprintCapacityEvent( MPXEvent.MPXSprintCapacityEvent event )
	{
		getCache().handleMPXSprintCapacityEvent( event );
	}

	synchronized void handleMPXFolderContentEvent( MPXEvent.MPXFolderContentEvent event )
	{
		// The list is marked dirty before posting, so the refresh check already reflects the event
		// when marshalers run later on their queues.
		setRefreshListRequired();

		final MPXEventQueue[] eventQueues = getEventQueues();
		for ( int i = 0; i < eventQueues.length; ++i )
		{
			final MPXEventQueue eventQueue = eventQueues[i];
			// One runnable is posted per queue; each delivers only to marshalers bound to that
			// same queue.
			eventQueue.postEvent( new RunnableEx( this, eventQueue, event ) );
		}
	}

	private MPXEventQueue[] getEventQueues()
	{
		return getViewConfigCacheManager().getServerCacheManager().getEventQueues();
	}

	private static final class RunnableEx implements Runnable
	{
		private final MPXEventQueue m_queue;
		private final MPXEvent.MPXFolderContentEvent m_event;
		private final ViewMember_CacheManager m_manager;

		private RunnableEx( final ViewMember_CacheManager manager, final MPXEventQueue queue, final MPXEvent.MPXFolderContentEvent event )
		{
			m_queue = queue;
			m_event = event;
			m_manager = manager;
		}

		public void run()
		{
			m_manager.invokeMPXFolderContentEventMarshalers( m_queue, m_event );
		}
	}

	private void invokeMPXFolderContentEventMarshalers( MPXEventQueue eventQueue, MPXEvent.MPXFolderContentEvent event )
	{
		// Delivery works from a snapshot of the registered marshalers, so marshalers added during
		// delivery wait for the next event.
		Object[] array = m_MPXFolderContentEventMarshalers.keySet().toArray();
		for ( int i = 0; i < array.length; ++i )
		{
			final MPXFolderContentEvent_Marshaler marshaler = (MPXFolderContentEvent_Marshaler)array[i];
			if ( marshaler != null && marshaler.getEventQueue() == eventQueue )
				marshaler.handleMPXFolderContentEvent( event );
		}
	}

	/**
	 * Each marshaler is both key and value, so registering one twice keeps a single entry.
	 */
	Hashtable m_MPXFolderContentEventMarshalers = new Hashtable();

	/**
	 * @exclude
	 */
	void addMPXFolderContentEventMarshaler( MPXFolderContentEvent_Marshaler marshaler )
	{
		m_MPXFolderContentEventMarshalers.put( marshaler, marshaler );
	}

	/**
	 * @exclude
	 */
	void removeMPXFolderContentEventMarshaler( MPXFolderContentEvent_Marshaler marshaler )
	{
		m_MPXFolderContentEventMarshalers.remove( marshaler );
	}
}
