/*
 * Relays server query notifications for one class ID to registered QueryListener objects. Adding
 * the first listener subscribes the marshaler to the type event marshaler and to the class's query
 * cache, then starts its event queue. Removing the last listener undoes these steps in reverse
 * order. When the cache delivers an event, the marshaler refreshes the affected type's queries and
 * looks the query up by object ID. It then sends a copy to every listener as added, changed or
 * deleted, according to the event verb.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.QueryEvent;
import com.borland.cylavan.impl.QueryListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Marshaler for MPXQueryEvents.
 */
public class QueryEvent_Marshaler extends MPXEventMarshalerImpl
							      implements MPXQueryEvent_Marshaler, TypeListener
{
	private Type                     m_type          = null;
	private Server                   m_server        = null;
	private MPXQueryEvent_Source     m_source        = null;
	private TypeEvent_Marshaler		 m_types		 = null;
	private Vector                   m_listeners     = new Vector();

	public QueryEvent_Marshaler(Type t)
	{
		// The superclass gets the server before any field is set. The class ID picks both the
		// query cache this marshaler subscribes to and the Type it listens on.
		super(t.getServer());

		int       classID      = t.getClassID();
		m_server               = t.getServer();

		m_source               = m_server.getServerCacheManager().getTypeCacheManager(classID).getQueryCache();
		m_types                = m_server.getTypeEventMarshaler();
		m_type                 = m_types.getType(classID);
	}


	public synchronized void addListener(QueryListener listener)
	{
		m_listeners.addElement(listener);
		// Subscribing happens only when the count goes from zero to one, so a second or duplicate
		// listener does not subscribe again. The refresh below still runs on every add.
		if (m_listeners.size() == 1)
		{
			m_types.addListener(this, m_type);
			m_source.addMPXQueryEventMarshaler(this);
			getEventQueue().start();
		}
		m_type.refreshFiltersAndQueries();
	}


	public synchronized void removeListener(QueryListener listener)
	{
		// Removing from an empty list returns at once. Removing a listener that is not in the list
		// leaves the size unchanged, so teardown runs only when the last listener really goes.
		if (m_listeners.size() == 0)
			return;

		m_listeners.removeElement(listener);

		if (m_listeners.size() == 0)
		{
			getEventQueue().stop();
			m_source.removeMPXQueryEventMarshaler(this);
			m_types.removeListener(this, m_type);
		}
	}

	public void typeChanged(TypeEvent event) {
		// No action needed.
	}

	public synchronized void handleMPXQueryEvent(MPXQueryEvent event)
	{
		// Events are dropped while the server is disconnected or while nobody listens.
		if (!m_server.isConnected())
			return;

		if (m_listeners.size() <= 0)
			return;



		int    objectID   = event.getObjectID();
		String action   = event.getEventVerb();
		String eventSubtype = event.getEventSubtype();

		int scID = m_server.getServerCacheManager().toClassID(eventSubtype);
		// The Type to refresh comes from the event subtype, not from this marshaler's own type.
		Type t = (Type)m_types.getTypes().getByID(scID);

		Query q = null;
		if(action.equals("Delete"))
		{
			// The query is captured before the refresh, because the refresh may drop a deleted
			// query. The refreshed instance is preferred if it is still present, otherwise the
			// captured one is used. Either way it is marked deleted before listeners see it.
			Query delQ = null;
			if(t.hasQueryForID(objectID))
				delQ = t.getQueryForID(objectID);
			t.refreshFiltersAndQueries();
			if(t.hasQueryForID(objectID))
				q = t.getQueryForID(objectID);
			if(q == null)
				q = delQ;

			if(q != null)
				q.markDeleted();
		}
		else
		{
			t.refreshFiltersAndQueries();
			if(t.hasQueryForID(objectID))
			{
				q = t.getQueryForID(objectID);
			}
		}

		if(q != null)
		{
			// All listeners share one copy of the query. A verb other than New, Modify or Delete
			// reaches no listener.
			QueryEvent qe = m_server.newQueryEvent(q.copy());

			for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
			{
				QueryListener listener = (QueryListener)e.nextElement();

				if      (action.equals("New"))    listener.queryAdded(qe);
				else if (action.equals("Modify")) listener.queryChanged(qe);
				else if (action.equals("Delete")) listener.queryDeleted(qe);
			}
		}
	}
}
