/*
 * Carries a before and after snapshot of one Item for item listeners: an add has no old item, a
 * removal has no new item, and a change has both. The event source is whichever item is present,
 * preferring the new one. toString builds a short label from the item's type and its first
 * descriptor.
 */
package com.borland.cylavan.impl;

import java.util.EventObject;

/**
 * Describes a change in an <code>Item</code>.
 *
 *
 * @see  ItemListener
 */
public final class ItemEvent extends EventObject
{
   // *********************** CONSTANTS AND DATA ***********************

   /**
    * The <code>Item</code> being changed.
    * If this event represents a removal (that is, an itemRemoved()),
    * the new item will be <code>null</code>.
    */
   private Item m_newItem = null;

   /**
    * The <code>Item</code> before being changed.
    */
   private Item m_oldItem = null;
   
   
   // ************************** CONSTRUCTORS **************************

   /**
    * Constructs a <code>ItemEvent</code>.
    *
    * @param oldItem the item before the change
    * @param newItem the item after the change; if null, represents a removal.
    *
    **/
   ItemEvent(Item oldItem, Item newItem)
   {
      // Uses the new item as the source when present, otherwise the old one; EventObject rejects a
      // null source, so at least one of the two items must be non-null.
      super( (newItem != null) ? newItem : oldItem );
      
      m_oldItem = oldItem;
      m_newItem = newItem;
   }

   // *********************** PROPERTIES AND METHODS ***********************
   
   /**
    * Gets the <code>Item</code> being changed.
    * @return The <code>Item</code> being changed, or <code>null</code> if this object
    *         represents an item removal. To distinguish whether the
    *         item is being added or modified, call getOldItem().
    */
   public Item getNewItem()
   {
      return m_newItem;
   }

   /**
    * Gets the <code>Item</code> before being changed.
    *
    * @return If the item is being added to the repository, this
    *         method returns null. To identify the item and type, use
    *         getNewItem (because its return value is !=null).
    */
   public Item getOldItem()
   {
      return m_oldItem;
   }


   /**
    * Implements <code>Object.toString()</code> for debugging.
    *
    * @return the <code>String</code> representation
    */
   public String toString()
   {
      Item item = getNewItem();
      // For a removal the new item is null, so the label falls back to the old item.
      if (item == null)
         item = getOldItem();
      return toString("ItemEvent", item);
   }

   /** Common formatter for item event descriptions. */
   static String toString(String prefix, Item item)
   {
      // The label defaults to the item ID and is replaced by the quoted display value of the
      // type's first descriptor only when that lookup succeeds; for example, an empty descriptor
      // array throws ArrayIndexOutOfBoundsException, and the label stays "ItemID=" plus the ID.
      Type type = item.getType();
      String itemDesc = "ItemID=" + item.getItemID();
      try
      {
         try
         {
            Property[] props = type.getDescriptors();
            Property prop0 = props[0];
            itemDesc = "\"" + item.getDisplayValue(prop0) + "\"";
         }
         catch (RuntimeException unused)
         {
         }
      }
      catch (Exception unused)
      {
      }
      return prefix + "(" + type.getDisplayName() + ", " + itemDesc + ")";
   }
}
