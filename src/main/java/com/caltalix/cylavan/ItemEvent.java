package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * The events that are returned by the asynchronous notification pipe are
 * represented in the client API as ItemEvents. This class provides access to both
 * the values before and after the change.
 */
public class ItemEvent extends EventObject {
  /**
   * EventObject is Serializable, so this fixes the class's serial version. Changing it makes
   * events serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 8384904266917266353L;
  protected com.borland.cylavan.impl.ItemEvent m_wrap = null;

  public com.borland.cylavan.impl.ItemEvent unwrap() {
    return m_wrap;
  }
  
  protected ItemEvent(com.borland.cylavan.impl.ItemEvent wrap) {
    // EventObject throws IllegalArgumentException for a null source, so a non-null string must be
    // passed. getSource() is overridden to return the impl's source, so callers never see this
    // string.
    super("");
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static ItemEvent wrap(com.borland.cylavan.impl.ItemEvent extn) {
    try {
      return extn == null ? null : new ItemEvent(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Returns the item snapshot in the Item state after the change.
  */
  public Item getNewItem() {
    try {
      return Item.wrap(unwrap().getNewItem());
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Returns the item snapshot in the Item state before the change.
  */
  public Item getOldItem() {
    try {
      return Item.wrap(unwrap().getOldItem());
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * The event source in this case is always the event pipe, not the individual
  * item associated with the event.
  */
  public java.lang.Object getSource() {
    try {
      // Returns the impl's source, not the string given to super(), as the method comment
      // describes.
      return unwrap().getSource();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * to string
  */
  public java.lang.String toString() {
    try {
      return unwrap().toString();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * this equals other
  */
  public boolean equals(java.lang.Object o) {
    try {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof ItemEvent) == false) return false;
      return this.unwrap().equals(((ItemEvent)o).unwrap());
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * hashCode for this
  */
  public int hashCode() {
    try {
      return this.unwrap().hashCode();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
}
