/*
 * Caches the queries of one class ID and passes server query events on to marshalers. Each event
 * first updates the cache state according to its verb. It is then posted as a task to every event
 * queue of the parent cache manager. On each queue, the task hands the event only to marshalers
 * bound to that queue, so each marshaler gets the event once, on its own queue. Fetching merges
 * two server lists into one array.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Query;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Query cache for a type.
 */
public class Query_Cache extends SimpleSecureResourceCache implements MPXQueryEvent_Source
{
	Query_Cache(Server_CacheManager parent, int classID)
	{
		super(parent, classID);
	}

	public synchronized void handleMPXQueryEvent(MPXQueryEvent e)
	{
		String action = e.getEventVerb();

		// New and Delete change which IDs exist, so the ID list is marked modified. Modify dirties
		// just that object. Any other verb dirties the whole cache.
		if      (action.equals("New"))    OnQueryAdded(e);
		else if (action.equals("Modify")) OnQueryChanged(e);
		else if (action.equals("Delete")) OnQueryDeleted(e);
		else
		{
			setAllDirty();
		}

		MPXEventQueue[] queues = getEventQueues();

		for (int a = 0; a < queues.length; a++)
		{
			final MPXEventQueue queue = queues[a];

			// Each queue gets its own task. The anonymous class captures the queue and the event.
			queue.postEvent(new Runnable()
			{
				public void run()
				{
					invokeMPXQueryEventMarshalers(queue, e);
				}
			});
		}
	}

	private void OnQueryAdded(MPXQueryEvent e)
	{
		setIDsModified();
	}

	private void OnQueryChanged(MPXQueryEvent e)
	{
		setObjectDirty(e.getObjectID());
	}

	private void OnQueryDeleted(MPXQueryEvent e)
	{
		setIDsModified();
	}

	private MPXEventQueue[] getEventQueues()
	{
		Server_CacheManager parent = (Server_CacheManager)getParent();

		return parent.getEventQueues();
	}

	private void invokeMPXQueryEventMarshalers(MPXEventQueue queue, MPXQueryEvent evt)
	{
		Vector marshalers;
		synchronized (m_MPXQueryEventMarshalers)
		{
			// The list is cloned under its lock, so marshalers can be added or removed while
			// delivery runs without disturbing this loop.
			marshalers = (Vector)m_MPXQueryEventMarshalers.clone();
		}
		for (Enumeration e = marshalers.elements(); e.hasMoreElements(); )
		{
			MPXQueryEvent_Marshaler marshaler = (MPXQueryEvent_Marshaler)e.nextElement();

			// The comparison is by reference: only marshalers whose own queue is this one are
			// called.
			if (marshaler.getEventQueue() == queue)
				marshaler.handleMPXQueryEvent(evt);
		}
	}

	public void addMPXQueryEventMarshaler(MPXQueryEvent_Marshaler marshaler)
	{
		synchronized (m_MPXQueryEventMarshalers)
		{
			m_MPXQueryEventMarshalers.addElement(marshaler);
		}
	}

	public void removeMPXQueryEventMarshaler(MPXQueryEvent_Marshaler marshaler)
	{
		synchronized (m_MPXQueryEventMarshalers)
		{
			m_MPXQueryEventMarshalers.removeElement(marshaler);
		}
	}

	public Cacheable[] fetchAll(Object ref)
	{
		if (ref instanceof Type)
		{
			Type t           = (Type)ref;
			Server server = t.getServer();
			int    classID   = t.getClassID();
			// Two list requests are made, with the flag true and then false, and their results are
			// joined. For example, 3 and 2 results give an array of 5, with the three true-flag
			// entries first.
			CmdQueryGetList cmd1 = new CmdQueryGetList(server, classID, true);
			cmd1.execute();
			Query_Data[] myR1 = cmd1.getResult();

			CmdQueryGetList cmd2 = new CmdQueryGetList(server, classID, false);
			cmd2.execute();
			Query_Data[] myR2 = cmd2.getResult();

			Query_Data[] result = new Query_Data[myR1.length + myR2.length];
			System.arraycopy(myR1, 0, result, 0, myR1.length);
			System.arraycopy(myR2, 0, result, myR1.length, myR2.length);
			return result;
		}
		else
		{
			// Only Type references are handled; anything else is reported and null is returned.
			Assert.internalError("Query_Cache.fetchAll(), public class=" + ref.getClass().getName());

			return null;
		}
	}

	public CacheRef newCacheRef(Object ref, Cacheable c)
	{
		if (ref instanceof Type)
		{
			Type t = (Type)ref;

			return t.getServer().newQuery(t, (Query_Data)c);
		}
		else
		{
			Assert.internalError("Query_Cache.fetchAll(), public class=" + ref.getClass().getName());

			return null;
		}
	}

	public void updateInPlace(Object ref, Vector oldCache, Cacheable[] newCache)
	{
		super.updateInPlace(ref, oldCache, newCache);

		// After the superclass update, every entry in the old cache is treated as a Query and has
		// its new data cleared.
		for (Enumeration e = oldCache.elements(); e.hasMoreElements(); )
		{
			Query q = (Query)e.nextElement();
			q.clearNewData();
		}
	}

	/**
	 * Overridden to add refresh requirements based on the query dirtyness.
	 */
	public synchronized boolean isRefreshAllRequired(Vector cacheRefs, long date)
	{
		// Any dirty query forces a full refresh whatever the date; otherwise the superclass
		// decides.
		for ( int i = 0; i < cacheRefs.size(); i++ )
			if ( ((Query)cacheRefs.get(i)).isDirty() )
				return true;
		return super.isRefreshAllRequired(cacheRefs, date);
	}

	Vector m_MPXQueryEventMarshalers = new Vector();
}
