package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemUpdateEvent;
import com.caltalix.cylavan.ItemUpdateListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Collects raw events during a refresh, then reconciles them by item ID when the refresh ends.
 */
public class ItemEventNotifier extends ItemEventHelper
{
	public ItemEventNotifier(Folder folder)
	{
	}

	public Snapshot onBeginRefreshItems()
	{
		// start new snapshot
		return new Snapshot();
	}

	/**
	 * Adds are processed first. Each one consumes the change and remove with the same ID: a change
	 * supplies the new item, and a remove turns the add into a move. Leftover changes and removes
	 * are then fired on their own.
	 */
	public void onEndRefreshItems(Snapshot snapshot)
	{
		// process all "pure" adds
		Enumeration _enum = snapshot.m_adds.elements();
		while(_enum.hasMoreElements())
		{
			// default new item to add
			ItemUpdateEvent event = (ItemUpdateEvent)_enum.nextElement();
			Item newItem = event.getNewItem();
			Integer iID = new Integer(newItem.getItemID());

			// changes also found? -- use change's new item
			ItemUpdateEvent changeEvent = (ItemUpdateEvent)snapshot.m_changes.get(iID);
			if (changeEvent != null)
			{
				// replace new item with changed item
				newItem = changeEvent.getNewItem();

				// remove change event
				snapshot.m_changes.remove(iID);
			}

			// also removed? -- item move!
			ItemUpdateEvent removeEvent = (ItemUpdateEvent)snapshot.m_removes.get(iID);
			if (removeEvent != null)
			{
				// get old item
				Item oldItem = removeEvent.getOldItem();

				// fire move event
				onItemMoved(oldItem, newItem);

				// remove remove event
				snapshot.m_removes.remove(iID);
			}
			else
			{
				// fire add event
				onItemAdded(newItem);
			}
		}

		// process remaining "pure" changes (also no adds found)
		_enum = snapshot.m_changes.elements();
		while(_enum.hasMoreElements())
		{
			// get event
			ItemUpdateEvent event = (ItemUpdateEvent)_enum.nextElement();

			// fire change event
			Item oldItem = event.getOldItem();
			Item newItem = event.getNewItem();
			onItemChanged(oldItem, newItem);
		}

		// process all remaining "pure" removes (also no adds or changes found)
		_enum = snapshot.m_removes.elements();
		while(_enum.hasMoreElements())
		{
			// get remove event
			ItemUpdateEvent event = (ItemUpdateEvent)_enum.nextElement();

			// fire remove event
			Item oldItem = event.getOldItem();
			onItemRemoved(oldItem);
		}
	}

	/* snapshot class */
	public class Snapshot implements ItemUpdateListener
	{
		/**
		 * Keyed by item ID, so a later event for the same ID replaces an earlier one. Hashtable
		 * order is undefined, so the firing order across items is too.
		 */
		Hashtable m_adds = new Hashtable();
		Hashtable m_changes = new Hashtable();
		Hashtable m_removes = new Hashtable();

		public void itemAdded(ItemUpdateEvent event)
		{
			Integer iID = new Integer(event.getNewItem().getItemID());
			m_adds.put(iID, event);
		}

		/**
		 * A move is stored as a remove under the old ID and an add under the new ID. Equal IDs
		 * recombine into a move; different IDs produce a separate add and remove.
		 */
		public void itemMoved(ItemUpdateEvent event)
		{
			// save item as one removed and one added
			Integer iID = new Integer(event.getOldItem().getItemID());
			m_removes.put(iID, event);
			iID = new Integer(event.getNewItem().getItemID());
			m_adds.put(iID, event);
		}

		public void itemChanged(ItemUpdateEvent event)
		{
			Integer iID = new Integer(event.getNewItem().getItemID());
			m_changes.put(iID, event);
		}

		public void itemRemoved(ItemUpdateEvent event)
		{
			Integer iID = new Integer(event.getOldItem().getItemID());
			m_removes.put(iID, event);
		}
	}
}
