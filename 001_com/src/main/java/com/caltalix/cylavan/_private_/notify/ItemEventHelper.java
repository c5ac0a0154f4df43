package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemUpdateEvent;
import com.caltalix.cylavan.ItemUpdateListener;
import com.caltalix.cylavan.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fans item events out to registered listeners, filtered by each listener's scope. As an
 * ItemUpdateListener itself, it forwards incoming events unchanged.
 */
public class ItemEventHelper implements ItemUpdateListener
{
	// listeners

	private class MyListener
	{
		public ItemUpdateListener m_listener = null;
		public ItemEventScope m_scope = null;

		MyListener(ItemUpdateListener listener, ItemEventScope scope)
		{
			m_listener = listener;
			m_scope = scope;
		}

		/**
		 * A null scope receives everything. Matching either the old or the new item is enough, so
		 * a move reaches listeners of both locations.
		 */
		public boolean isListener(ItemUpdateEvent event)
		{
			// if all items
			if (m_scope == null)
				return true;

			// if matching new item
			Item newItem = event.getNewItem();
			if (newItem != null && m_scope.isMyEvent(newItem.getParentFolder(), newItem))
				return true;

			// if matching old item
			Item oldItem = event.getOldItem();
			if (oldItem != null && m_scope.isMyEvent(oldItem.getParentFolder(), oldItem))
				return true;

			// no match
			return false;
		}
	}

	private Vector m_listeners = new Vector();

	public ItemEventHelper()
	{
	}

	// removing and adding listeners

	public synchronized boolean addListener(ItemUpdateListener listener, ItemEventScope scope)
	{
		m_listeners.addElement(new MyListener(listener, scope));
		return m_listeners.size() == 1;
	}

	public synchronized boolean removeListener(ItemUpdateListener listener, ItemEventScope scope)
	{
		// quick test for no listeners
		if (m_listeners.size() == 0)
			// no listeners, so return quickly
			return false;

		// remove the one matching listener
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			MyListener l2 = (MyListener)_enum.nextElement();
			// A match requires the same listener reference and an equal scope. A null scope
			// matches only a null scope.
			if (l2.m_listener == listener &&
				(scope == null) == (l2.m_scope == null) &&
				(scope == null || scope.isEqualTo(l2.m_scope)))
			{
				m_listeners.removeElement(l2);
				// Only the first matching registration is removed. The method returns true only if
				// the list is empty afterwards.
				break;
			}
		}

		// no more listeners?
		return m_listeners.size() == 0;
	}

	private synchronized boolean removeAll()
	{
		// remove all listeners
		if (m_listeners.size() > 0)
		{
			m_listeners.setSize(0);
			return true;
		}

		return false;
	}

	// item added

	public void onItemAdded(Item item)
	{
		// earlier versions exist?
		if (item.getViewVersion() > 1)
		{
			// get history
			Item[] history = null;
			try { history = item.getHistory(); }
			catch(ServerException ex) {	/* ignored */ }

			// got history?
			if (history != null)
			{
				// History is newest first. The oldest revision is reported added, and each later
				// one is reported as a change from its predecessor.
				int n = history.length - 1;
				Item oldItem = history[n];
				fireItemAdded(new ItemUpdateEvent(null, oldItem));

				for(--n; n >= 0; --n)
				{
					Item newItem = history[n];
					fireItemChanged(new ItemUpdateEvent(oldItem, newItem));
					oldItem = newItem;
				}
				return;
			}
		}

		// fire only message
		fireItemAdded(new ItemUpdateEvent(null, item));
	}

	public void itemAdded(ItemUpdateEvent event)
	{
		fireItemAdded(event);
	}

	private void fireItemAdded(ItemUpdateEvent event)
	{
		// fire to all listeners
		Enumeration _enum = ((Vector)m_listeners.clone()).elements();
		while(_enum.hasMoreElements())
		{
			MyListener listener = (MyListener)_enum.nextElement();
			if (listener.isListener(event))
				listener.m_listener.itemAdded(event);
		}
	}

	// item changed

	public void onItemChanged(Item oldItem, Item newItem)
	{
		// check versions
		int oldVersion = oldItem.getViewVersion();
		int newVersion = newItem.getViewVersion();
		// A new version that is not greater fires nothing at all.
		if (newVersion > oldVersion)
		{
			// get and fire history?
			boolean bFired = false;
			// Example: old 2 and new 5. This fires (2→3), (3→4) and (4→5) from the history
			// revisions instead of a single 2→5 event.
			if (newVersion > oldVersion + 1)
			{
				// get history
				Item[] history = null;
				try { history = newItem.getHistory(); }
				catch(ServerException ex) {	/* ignored */ }

				// got history?
				if (history != null)
				{
					// find first item
					int n = history.length - 1;
					Item oldItem2 = history[n];

					// step through and fire events
					while(n >= 0)
					{
						// get new item
						Item newItem2 = history[n];

						// get version
						int v = newItem2.getViewVersion();

						// fire update event?
						if (v > oldVersion)
							fireItemChanged(new ItemUpdateEvent(oldItem2, newItem2));

						// stop when reaching new version
						if (v < newVersion)
						{
							// next time, oldItem2 equals newItem2
							oldItem2 = newItem2;
							// The index advances only here. Reaching newVersion ends the loop
							// through the break.
							--n;
						}
						else
							break;
					}

					// got history
					bFired = true;
				}
			}

			// no history? -- fire only message
			if (bFired == false)
				fireItemChanged(new ItemUpdateEvent(oldItem, newItem));
		}
	}

	public void itemChanged(ItemUpdateEvent event)
	{
		fireItemChanged(event);
	}

	private void fireItemChanged(ItemUpdateEvent event)
	{
		// fire to all listeners
		Enumeration _enum = ((Vector)m_listeners.clone()).elements();
		while(_enum.hasMoreElements())
		{
			MyListener listener = (MyListener)_enum.nextElement();
			if (listener.isListener(event))
				listener.m_listener.itemChanged(event);
		}
	}

	// item moved

	public void onItemMoved(Item oldItem, Item newItem)
	{
		// check for item change
		onItemChanged(oldItem, newItem);

		// fire move notification
		fireItemMoved(new ItemUpdateEvent(oldItem, newItem));
	}

	public void itemMoved(ItemUpdateEvent event)
	{
		fireItemMoved(event);
	}

	private void fireItemMoved(ItemUpdateEvent event)
	{
		// fire to all listeners
		Enumeration _enum = ((Vector)m_listeners.clone()).elements();
		while(_enum.hasMoreElements())
		{
			MyListener listener = (MyListener)_enum.nextElement();
			if (listener.isListener(event))
				listener.m_listener.itemMoved(event);
		}
	}

	// item removed

	public void onItemRemoved(Item oldItem)
	{
		// fire remove notification
		fireItemRemoved(new ItemUpdateEvent(oldItem, null));
	}

	public void itemRemoved(ItemUpdateEvent event)
	{
		fireItemRemoved(event);
	}

	private void fireItemRemoved(ItemUpdateEvent event)
	{
		// fire to all listeners
		Enumeration _enum = ((Vector)m_listeners.clone()).elements();
		while(_enum.hasMoreElements())
		{
			MyListener listener = (MyListener)_enum.nextElement();
			if (listener.isListener(event))
				listener.m_listener.itemRemoved(event);
		}
	}
}
