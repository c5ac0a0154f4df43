/*
 * Collects the item update events of one refresh in a Snapshot and replays them through the
 * inherited onItem handlers when the refresh ends. onBeginRefreshItems hands out a fresh Snapshot
 * to receive the events, and onEndRefreshItems processes all adds first, then the remaining
 * changes, then the remaining removes. An add and a change for the same ID merge into one add of
 * the changed item, and an add with a remove for that ID becomes a move.
 */
package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemUpdateEvent;
import com.caltalix.cylavan.ItemUpdateListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Internal; collects item update events during a refresh and then calls
 * the appropriate handlers for each case, such as onItemAdded(),
 * onItemChanged(), etc.
 */
public class ItemEventNotifier extends ItemEventHelper
{
	/**
	 * The folder argument is ignored; all per-refresh state lives in the Snapshot.
	 */
	public ItemEventNotifier(Folder folder)
	{
	}

	public Snapshot onBeginRefreshItems()
	{
		return new Snapshot();
	}

	public void onEndRefreshItems(Snapshot m_snapshot)
	{
		for (Enumeration enumer = m_snapshot.m_adds.elements(); enumer.hasMoreElements(); )
		{
			ItemUpdateEvent myEvent = (ItemUpdateEvent)enumer.nextElement();
			Item newItem = myEvent.getNewItem();
			Integer itemID = new Integer(newItem.getItemID());

			ItemUpdateEvent changeEvent = (ItemUpdateEvent)m_snapshot.m_changes.get(itemID);
			if (changeEvent != null)
			{
				// Convert "add, change" pair into a single add
				newItem = changeEvent.getNewItem();
				// Dropping the change here stops the changes loop below from firing it a second
				// time.
				m_snapshot.m_changes.remove(itemID);
			}

			ItemUpdateEvent removeEvent = (ItemUpdateEvent)m_snapshot.m_removes.get(itemID);
			if (removeEvent != null)
			{
				// Convert "remove, add" or "remove, change" combination into a single "move" event
				onItemMoved(removeEvent.getOldItem(), newItem);
				m_snapshot.m_removes.remove(itemID);
			}
			else
				onItemAdded(newItem);
		}

		for (Enumeration enumer = m_snapshot.m_changes.elements(); enumer.hasMoreElements(); )
		{
			ItemUpdateEvent myEvent = (ItemUpdateEvent)enumer.nextElement();
			onItemChanged(myEvent.getOldItem(), myEvent.getNewItem());
		}

		for (Enumeration enumer = m_snapshot.m_removes.elements(); enumer.hasMoreElements(); )
		{
			ItemUpdateEvent myEvent = (ItemUpdateEvent)enumer.nextElement();
			onItemRemoved(myEvent.getOldItem());
		}
	}

	public static class Snapshot implements ItemUpdateListener
	{
		/**
		 * Each table is keyed by item ID, so a repeated ID overwrites the earlier event of that
		 * kind.
		 */
		Hashtable m_adds = new Hashtable();
		Hashtable m_changes = new Hashtable();
		Hashtable m_removes = new Hashtable();

		public void itemAdded(ItemUpdateEvent evt)
		{
			m_adds.put(new Integer(evt.getNewItem().getItemID()), evt);
		}

		/**
		 * A move is stored as a remove under the old ID and an add under the new ID, so
		 * onEndRefreshItems rebuilds a move when the two IDs match.
		 */
		public void itemMoved(ItemUpdateEvent evt)
		{
			m_removes.put(new Integer(evt.getOldItem().getItemID()), evt);
			m_adds.put(new Integer(evt.getNewItem().getItemID()), evt);
		}

		public void itemChanged(ItemUpdateEvent evt)
		{
			m_changes.put(new Integer(evt.getNewItem().getItemID()), evt);
		}

		public void itemRemoved(ItemUpdateEvent evt)
		{
			m_removes.put(new Integer(evt.getOldItem().getItemID()), evt);
		}
	}
}
