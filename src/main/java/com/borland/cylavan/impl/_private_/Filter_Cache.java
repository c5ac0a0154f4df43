/*
 * Caches filter data per type and also acts as the source of filter events. handleMPXFilterEvent
 * first invalidates cache state according to the verb and then posts one task to each event queue
 * of the parent Server_CacheManager. Each task passes the event only to the registered marshalers
 * whose own queue is that queue. fetchAll runs two CmdFilterGetList commands and concatenates
 * their results. newCacheRef wraps data through the server, and updateInPlace and
 * isRefreshAllRequired add filter-specific steps to the base cache behaviour.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Filter;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class Filter_Cache
    extends SimpleSecureResourceCache
    implements MPXFilterEvent_Source
{
	/**
	 * Registered marshalers; every access synchronizes on this Vector itself rather than on the
	 * cache.
	 */
	Vector m_MPXFilterEventMarshalers = new Vector();

    Filter_Cache( Server_CacheManager cm, int nPoolIndex )
    {
		super( cm, nPoolIndex );
    }

	/**
	 * Invalidation runs synchronously before anything is posted, so a queued marshaler that
	 * refreshes later finds the affected entries already stale. New and Delete flag the ID list,
	 * Modify flags one object, and any other verb marks everything dirty.
	 */
	public synchronized void handleMPXFilterEvent( final MPXFilterEvent evt )
    {
		String verb = evt.getEventVerb();
		if       ( verb.equals( "New" ) ) OnFilterAdded( evt );
		else if  ( verb.equals( "Modify" ) ) OnFilterChanged( evt );
		else if  ( verb.equals( "Delete" ) ) OnFilterDeleted( evt );
		else setAllDirty();
		MPXEventQueue[] queues = getEventQueues();
		for( int i = 0; i < queues.length; i++ )
        {
			// The final local is captured by the Runnable, giving each queue a task bound to
			// itself.
			final MPXEventQueue q = queues[i];
			q.postEvent( new Runnable() { public void run()
				{ invokeMPXFilterEventMarshalers( q, evt ); } } );
		}
	}

	private void OnFilterAdded( MPXFilterEvent evt )
    {
		setIDsModified();
	}

	private void OnFilterChanged( MPXFilterEvent evt )
    {
		setObjectDirty( evt.getObjectID() );
	}

	private void OnFilterDeleted( MPXFilterEvent evt )
    {
		setIDsModified();
	}

	private MPXEventQueue[] getEventQueues()
    {
		Server_CacheManager cm = (Server_CacheManager)getParent();
		return cm.getEventQueues();
	}

	private void invokeMPXFilterEventMarshalers( MPXEventQueue q, MPXFilterEvent evt )
    {
		// Dispatch works on a copy taken under this lock, so add and remove do not wait for dispatch.
		Vector marshalers;
		synchronized( m_MPXFilterEventMarshalers )
        {
			marshalers = (Vector)m_MPXFilterEventMarshalers.clone();
        }
		Enumeration e = marshalers.elements();
		while( e.hasMoreElements() )
        {
			MPXFilterEvent_Marshaler m = (MPXFilterEvent_Marshaler)e.nextElement();
			MPXEventQueue mq = m.getEventQueue();
			// Skipping marshalers on other queues means each marshaler gets the event once. For
			// example, with queues A and B and a marshaler on A, B's task passes over it and A's
			// task delivers to it.
			if( mq != q ) continue;
			m.handleMPXFilterEvent( evt );
		}
	}

	public void addMPXFilterEventMarshaler( MPXFilterEvent_Marshaler m )
    {
		synchronized( m_MPXFilterEventMarshalers )
        {
			m_MPXFilterEventMarshalers.addElement( m );
		}
	}

	public void removeMPXFilterEventMarshaler( MPXFilterEvent_Marshaler m )
    {
		synchronized( m_MPXFilterEventMarshalers )
        {
			m_MPXFilterEventMarshalers.removeElement( m );
		}
	}

    public Cacheable[] fetchAll( Object owner )
    {
        if ( owner instanceof Type )
        {
            Type type = (Type)owner;
            Server server = type.getServer();
            int typeID = type.getClassID();
            // The command with flag true runs first, and its filters occupy the front of the
            // merged array. For example, 3 and 2 results give indexes 0–2 from the first command
            // and 3–4 from the second.
            CmdFilterGetList getListView = new CmdFilterGetList( server, typeID, true );
            getListView.execute();
            Filter_Data[] viewFilters = getListView.getFilterDatas();
            CmdFilterGetList getListPrivate = new CmdFilterGetList( server, typeID, false );
            getListPrivate.execute();
            Filter_Data[] privateFilters = getListPrivate.getFilterDatas();
            Filter_Data[] allFilters = new Filter_Data[ viewFilters.length + privateFilters.length ];
            System.arraycopy( viewFilters, 0, allFilters, 0, viewFilters.length );
            System.arraycopy( privateFilters, 0, allFilters, viewFilters.length, privateFilters.length );
         
            return allFilters;
        }
        // Any owner that is not a Type reports an internal error, and null is returned if that
        // call comes back.
        Assert.internalError( "Filter_Cache.fetchAll()" );
        return null;
    }

    public CacheRef newCacheRef( Object owner, Cacheable newData )
    {
        if ( owner instanceof Type )
        {
            Type type = (Type)owner;
            return type.getServer().newFilter( type, (Filter_Data)newData );
        }
        Assert.internalError( "Filter_Cache.newCacheRef()" );
        return null;
    }

    /**
     * Each reference's clearNewData runs only after the base update has applied the new data.
     */
    public void updateInPlace(Object owner, Vector cacheRefs, Cacheable[] newDatas)
    {
        super.updateInPlace(owner, cacheRefs, newDatas);
        for (Enumeration elements = cacheRefs.elements(); elements.hasMoreElements();)
        {
            Filter filter = (Filter)elements.nextElement();
            filter.clearNewData();
        }
    }

    /**
     * Returns true at the first dirty reference. An empty vector goes straight to the timestamp
     * check.
     */
    public synchronized boolean isRefreshAllRequired(Vector cacheRefs, long timestamp)
    {
        //also have to check each cacheref for dirtyness, even if we have the current timestamp
        for (int i = 0; i < cacheRefs.size(); i++)
        {
            Filter filter = (Filter)cacheRefs.get(i);
            if( filter.isDirty() )
                return true;
        }
        return super.isRefreshAllRequired(cacheRefs, timestamp);
    }
}
