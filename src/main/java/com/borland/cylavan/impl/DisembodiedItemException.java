package com.borland.cylavan.impl;

/**
 * This exception is thrown by operations which attempt to
 * update an "obsolete" item. An item becomes obsolete
 * when its Item instance is replaced with a newer instance.
 */

public final class DisembodiedItemException extends RuntimeException {
   /**
    * Stays null when the exception was built without an item.
    */
   private Item m_item = null;

   public DisembodiedItemException() {
   }

   public DisembodiedItemException(String message) {
      super(message);
   }

   /**
    * Use this form so handlers can tell which obsolete item was involved.
    */
   public DisembodiedItemException(String message, Item item) {
      super(message);
      m_item = item;
   }

/**
 * Returns the item that originated this exception, if one was given;
 * otherwise null.
 */

   public Item getItem() {
      return m_item;
   }
}
