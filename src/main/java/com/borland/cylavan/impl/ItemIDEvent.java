/*
 * Reports a changed item by its integer ID alone, boxing the ID as the event source and unboxing
 * it in getItemID.
 */
package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * Describes the ItemID of a changed <code>Item</code>.
 *
 **/
public final class ItemIDEvent extends EventObject
{
   /**
    * Constructs an <code>ItemIDEvent</code>.
    */
   ItemIDEvent(int itemid)
   {
      super(new Integer(itemid));
   }

   /**
    * Gets the itemid for the <code>Item</code> being changed.
    * @return The itemid.
    */
   public int getItemID()
   {
      // The cast holds because the constructor always stores an Integer as the source.
      return ((Integer) getSource()).intValue();
   }

   /**
    * Implements <code>Object.toString()</code> for debugging.
    *
    * @return the <code>String</code> representation
    */
   public String toString()
   {
      return "ItemIDEvent(" + getItemID() + ")";
   }
}
