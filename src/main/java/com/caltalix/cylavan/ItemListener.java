/*
 * Item event callbacks split by kind (add, move, change, remove), each receiving an ItemEvent;
 * implementations handle all four.
 */
package com.caltalix.cylavan;

/** 
 * The ItemListener interface.
 * Events for this interface are passed to any ItemListeners
 * which have registered interest in Item events.
 *
 */

public interface ItemListener extends IItemListener
{
    /**
     * Listeners must implement all four callbacks, one per event kind.
     */
    public void itemAdded (ItemEvent e);

    public void itemMoved (ItemEvent e);

    public void itemChanged (ItemEvent e);

    public void itemRemoved (ItemEvent e);
}
