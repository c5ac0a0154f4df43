package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemUpdateEvent;
import com.caltalix.cylavan.ItemUpdateListener;
import com.caltalix.cylavan.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base class for monitoring item update events within a View.
 */
public class ItemEventHelper implements ItemUpdateListener
{
	/**
	 * Holds MyListener entries pairing a listener with its scope; one listener may appear several
	 * times with different scopes.
	 */
	private Vector m_listeners = new Vector();

//==============================================================================================
// Registration API
//==============================================================================================

	/**
	 * Registers the specified Item update listener.
	 * 
	 * @param listener the ItemUpdateListener to be added.
	 * @param scope constrains the items to be monitored. Specify 'null' to monitor the entire view.
	 * 
	 * @return true if the listener was added as the first listener.
	 */
	public synchronized boolean addListener(ItemUpdateListener listener, ItemEventScope scope)
	{
		m_listeners.addElement(new MyListener(listener, scope));
		return (m_listeners.size() == 1);
	}

	/**
	 * Unregisters the specified Item update listener.
	 * 
	 * @param listener the ItemUpdateListener to be removed.
	 * @param scope specifies the scope that was passed to addListener().
	 * 
	 * @return true if no listeners remain after the removal attempt.
	 */
	public synchronized boolean removeListener(ItemUpdateListener listener, ItemEventScope scope)
	{
		if (m_listeners.size() == 0)
			return false;

		for (Enumeration enumer = m_listeners.elements(); enumer.hasMoreElements(); )
		{
			MyListener candidate = (MyListener)enumer.nextElement();
			// Needs the same listener instance and an equal scope: both null, or isEqualTo() true.
			// Only the first match is removed.
			if (candidate.m_listener == listener
				&& (scope == null) == (candidate.m_scope == null)
				&& (scope == null || scope.isEqualTo(candidate.m_scope)) )
			{
				m_listeners.removeElement(candidate);
				break;
			}
		}

		// True whenever the list ends up empty, even if nothing matched.
		return (m_listeners.size() == 0);
	}

//==============================================================================================
// ChangeList handlers
//==============================================================================================

	/**
	 * Fires an "added" event for the item. If the item has earlier versions,
	 * the "added" event is fired for the oldest one, followed by "changed"
	 * events for each later version.
	 */
	public void onItemAdded(Item item)
	{
  	// The last history entry is treated as the oldest. If getHistory() fails, a single "added"
  	// event for item is fired.
  	if (item.getViewVersion() > 1)
  	{
	  	Item[] history = null;
	  	try
	  	{
	  		history = item.getHistory();
	  	}
	  	catch (ServerException ignore)
	  	{
	  	}
	  	if (history != null)
	  	{
	  		int i = history.length-1;
	  		Item folder = history[i];
	  		fireItemAdded(new ItemUpdateEvent(null, folder));
	  		for (--i; i >= 0; --i)
	  		{
	  			Item newItem = history[i];
	  			fireItemChanged(new ItemUpdateEvent(folder, newItem));
		  		folder = newItem;
	  		}
	  		return;
	  	}
	  }
   	fireItemAdded(new ItemUpdateEvent(null, item));
	}

	public void itemAdded(ItemUpdateEvent event)
	{
		// Passed straight to listeners, with no history expansion.
		fireItemAdded(event);
	}

	private void fireItemAdded(ItemUpdateEvent event)
	{
		for (Enumeration enumer = ((Vector)m_listeners.clone()).elements(); enumer.hasMoreElements(); )
		{
			MyListener myListener = (MyListener)enumer.nextElement();
			if (myListener.isListener(event))
				myListener.m_listener.itemAdded(event);
		}
	}

	public void onItemChanged(Item before, Item after)
	{
		int before_version = before.getViewVersion();
		int after_version = after.getViewVersion();
		// Nothing is fired when the version did not increase.
		if (after_version > before_version)
		{
			// A gap of exactly one version fires a single direct event. For example, before=3 and
			// after=6 fire (v3,v4), (v4,v5) and (v5,v6).
			if (after_version > before_version+1)
			{
		  	Item[] history = null;
		  	try
		  	{
		  		history = after.getHistory();
		  	}
		  	catch (ServerException ignore)
		  	{
		  	}
		  	if (history != null)
		  	{
		  		int i = history.length-1;
		  		Item item2 = history[i];

					// The trick here is to fire the "changed" events without repeating
					// any firings. We know that only item snapshots above the
					// beginning version number represented in "before" should be fired.
					for ( ; i >= 0; --i)
					{
						Item item = history[i];

						int thisVersion = item.getViewVersion();

						// If the current item in the history has a version number
						// higher than the "before" version number, then we're good to go.
						if (thisVersion > before_version)
							fireItemChanged(new ItemUpdateEvent(item2, item));

						// If the current item in the history has a version number
						// higher than or equal to the final version number, we're done.
						if (thisVersion >= after_version)
							break;

						item2 = item;
					}
		  		return;
		  	}
			}
	  	fireItemChanged(new ItemUpdateEvent(before, after));
		}
	}

	public void itemChanged(ItemUpdateEvent event)
	{
		fireItemChanged(event);
	}

	private void fireItemChanged(ItemUpdateEvent event)
	{
		for (Enumeration enumer = ((Vector)m_listeners.clone()).elements(); enumer.hasMoreElements(); )
		{
			MyListener myListener = (MyListener)enumer.nextElement();
			if (myListener.isListener(event))
				myListener.m_listener.itemChanged(event);
		}
	}

	public void onItemMoved(Item before, Item after)
	{
		// Change events come before the move event. A move without a version increase fires only
		// "moved".
		onItemChanged(before, after);
		fireItemMoved(new ItemUpdateEvent(before, after));
	}

	public void itemMoved(ItemUpdateEvent event)
	{
		fireItemMoved(event);
	}

	private void fireItemMoved(ItemUpdateEvent event)
	{
		for (Enumeration enumer = ((Vector)m_listeners.clone()).elements(); enumer.hasMoreElements(); )
		{
			MyListener myListener = (MyListener)enumer.nextElement();
			if (myListener.isListener(event))
				myListener.m_listener.itemMoved(event);
		}
	}

	public void onItemRemoved(Item before)
	{
		fireItemRemoved(new ItemUpdateEvent(before, null));
	}

	public void itemRemoved(ItemUpdateEvent event)
	{
		fireItemRemoved(event);
	}

	private void fireItemRemoved(ItemUpdateEvent event)
	{
		for (Enumeration enumer = ((Vector)m_listeners.clone()).elements(); enumer.hasMoreElements(); )
		{
			MyListener myListener = (MyListener)enumer.nextElement();
			if (myListener.isListener(event))
				myListener.m_listener.itemRemoved(event);
		}
	}

//==============================================================================================

	/**
	 * @exclude
	 */
	private static class MyListener
	{
		public ItemUpdateListener m_listener;
		public ItemEventScope m_scope; // may be null

		MyListener(ItemUpdateListener listener, ItemEventScope scope)
		{
			m_listener = listener;
			m_scope = scope;
		}

		/**
		 * A null scope accepts everything. Otherwise the event is delivered if either the new or
		 * the old item is in scope, so moves into or out of scope both reach the listener.
		 */
		public boolean isListener(ItemUpdateEvent event)
		{
			if (m_scope == null)
				return true;
			Item after = event.getNewItem();
			if (after != null && m_scope.isMyEvent(after.getParentFolder(), after))
				return true;
			Item before = event.getOldItem();
			if (before != null && m_scope.isMyEvent(before.getParentFolder(), before))
				return true;
			return false;
		}
	}
}
