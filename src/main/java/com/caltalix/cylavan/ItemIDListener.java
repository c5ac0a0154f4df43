package com.caltalix.cylavan;

/**
 * Defines the callback methods for an object that wishes to
 * be notified about item ID changes.
 *
 */
public interface ItemIDListener  extends IItemListener
{
   /**
    * Invoked on every item ID that is added to the repository.
    *
    * @param e The event argument.
    * @see ItemIDEvent
    */
   public void itemAdded(ItemIDEvent e);

   /**
    * Invoked on item IDs that represent an Item that was updated
    * in the repository.
    *
    * @param e The event argument.
    * @see ItemIDEvent
    */
   public void itemChanged(ItemIDEvent e);
   
   /**
    * Invoked on every item ID that has had its content removed.
    *
    * @param e The event argument.
    * @see ItemIDEvent
    */
   public void itemRemoved(ItemIDEvent e);
   
}
