package com.cylavan.events;

import java.util.EventListener;

/**
 * PRELIMINARY: Listener for items being added, moved, changed or removed.
 */
public interface ItemUpdateListener extends EventListener
{
    /**
     * An added item's event has a null old item, and a removed item's event has a null new item.
     */
    void itemAdded(ItemUpdateEvent e);
    void itemMoved(ItemUpdateEvent e);
    void itemChanged(ItemUpdateEvent e);
    void itemRemoved(ItemUpdateEvent e);
}
