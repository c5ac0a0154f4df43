package com.cylavan.events;

import com.cylavan.Item;

import java.util.EventObject;

/**
 * PRELIMINARY: Notifies clients when an item was added, moved, changed or removed.
 */
public final class ItemUpdateEvent extends EventObject
{
    private Item m_oldItem = null;
    private Item m_newItem = null;

    /**
     * If the new item is null, this event refers to an item that was deleted.
     *
     * @param oldItem The old item, if null, this event refers to an item that was added.
     * @param newItem The new item, if null, this event refers to an item that was removed.
     */
    public ItemUpdateEvent(Item oldItem, Item newItem)
    {
        // EventObject rejects a null source, so the new item is used when there is one and the old
        // item otherwise. If both are null, construction fails.
        super(newItem != null ? (Object)newItem : (Object)oldItem);

        m_oldItem = oldItem;
        m_newItem = newItem;
    }

    /**
     * @return the item after the update, or null if it was removed.
     */
    public Item getNewItem()
    {
        return m_newItem;
    }

    /**
     * @return the item before the update, or null if it was added.
     */
    public Item getOldItem()
    {
        return m_oldItem;
    }
    
    public String toString()
    {
        // Describes the new item, or the old one when the item was removed.
        Item item = getNewItem();
        if (item == null)
            item = getOldItem();

        return ItemEvent.toString("ItemUpdateEvent", item);
    }
}
