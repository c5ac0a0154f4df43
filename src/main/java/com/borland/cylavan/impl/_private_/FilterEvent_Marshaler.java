/*
 * Relays server filter events for one type to registered FilterListener objects. The constructor
 * resolves the type's filter cache, the server's type marshaler and the type's query marshaler.
 * The first addListener subscribes this object to all three and starts its event queue, and the
 * removal of the last listener undoes those steps in reverse order. Filter_Cache later runs
 * handleMPXFilterEvent on that queue. That method refreshes the event's type, finds the filter and
 * hands each listener a copy as an add, change or delete. The type and query callbacks do nothing.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Filter;
import com.borland.cylavan.impl.FilterEvent;
import com.borland.cylavan.impl.FilterListener;
import com.borland.cylavan.impl.QueryEvent;
import com.borland.cylavan.impl.QueryListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;

import java.util.Enumeration;
import java.util.Vector;

public class FilterEvent_Marshaler extends MPXEventMarshalerImpl
    implements MPXFilterEvent_Marshaler, TypeListener, QueryListener
{
	private Type m_type = null;
	private Server m_server = null;
	private MPXFilterEvent_Source m_source = null;
	private TypeEvent_Marshaler m_types = null;
	private QueryEvent_Marshaler m_queries = null;
	private Vector m_listeners = new Vector();

    public FilterEvent_Marshaler( Type type )
    {
        super( type.getServer() );
        int typeID = type.getClassID();
        m_server = type.getServer();
        m_source = m_server.getServerCacheManager().getTypeCacheManager(  typeID ).getFilterCache();
        m_types = m_server.getTypeEventMarshaler();
        // m_type is whatever the type marshaler returns for this class ID, which is not
        // necessarily the object passed in.
        m_type = m_types.getType( typeID );
        m_queries = m_type.getQueryEventMarshaler();
    }

	public synchronized void addListener( FilterListener fl )
    {
		m_listeners.addElement( fl );
		if( m_listeners.size() == 1 )
        {
			m_types.addListener( this, m_type );
			m_queries.addListener( this );
			m_source.addMPXFilterEventMarshaler( this );
			getEventQueue().start();
		}
		// The refresh runs on every add, not only the first, so each new listener starts from
		// current filter data.
		m_type.refreshFiltersAndQueries( );
	}

	public synchronized void removeListener( FilterListener fl )
    {
		// Returning early on an empty list means the queue stop and the unsubscribe calls cannot
		// run a second time.
		if( m_listeners.size() == 0 ) return;
		m_listeners.removeElement( fl );
		if( m_listeners.size() == 0 )
        {
			getEventQueue().stop();
			m_source.removeMPXFilterEventMarshaler( this );
			m_queries.removeListener( this );
			m_types.removeListener( this, m_type );
		}
	}

	public void typeChanged( TypeEvent fe )
    {
	}
	public void queryAdded( QueryEvent qe )
    {
	}
	public void queryChanged( QueryEvent qe )
    {
	}
	public void queryDeleted( QueryEvent qe )
    {
	}


	public synchronized void handleMPXFilterEvent( MPXFilterEvent event )
    {
		// Events are dropped while the server is disconnected or nobody is listening, and no
		// refresh is done in that case.
		if( m_server.isConnected() == false 
			|| m_listeners.size() == 0 ) return;

		int objectID = event.getObjectID();
		String eventVerb = event.getEventVerb();
		String eventSubtype = event.getEventSubtype();
		// The class ID comes from the event's subtype, so the refreshed type can differ from
		// m_type.
		int classID = m_server.getServerCacheManager().toClassID( eventSubtype );
		Type type = (Type)m_types.getTypes().getByID( classID );

		Filter ref = null;

		// On a Delete, the filter is captured before the refresh, which may drop it from the type.
		// The instance found after the refresh is preferred, and the captured one is used
		// otherwise. Whichever is chosen is marked deleted before listeners see it.
		if( eventVerb.equals( "Delete" ) )
		{
			Filter backup = null;
			if( type.hasFilterForID( objectID ) )
				backup =  type.getFilterForID( objectID );
			type.refreshFiltersAndQueries( );
			if( type.hasFilterForID( objectID ) )
				ref =  type.getFilterForID( objectID );

			if( ref == null )
				ref = backup;

			if( ref != null )
				ref.markDeleted();
		}
		else
		{
			type.refreshFiltersAndQueries( );
			// For New, Modify or any other verb, an ID the type still does not know after the
			// refresh is ignored.
			if( !type.hasFilterForID( objectID ) ) return;
			ref = type.getFilterForID( objectID );
		}

		if( ref == null ) return;

		// All listeners share one copy. A verb other than New, Modify or Delete reaches this point
		// but calls no listener method.
		FilterEvent fe = m_server.newFilterEvent( ref.copy() );
		Enumeration e = m_listeners.elements();
		while( e.hasMoreElements() )
        {
			FilterListener L = (FilterListener)e.nextElement();

			if( eventVerb.equals( "New" ) ) L.filterAdded( fe );
			else if( eventVerb.equals( "Modify" ) ) L.filterChanged( fe );
			else if( eventVerb.equals( "Delete" ) ) L.filterDeleted( fe );
		}
	}
}
