package com.caltalix.cylavan;

import java.util.EventObject;

/**
 * This type of event is returned by the asynchronous notification API 
 * when some aspect of the working copies of items has changed, but more
 * information is required before the client knows what changes have 
 * occurred. 
 * <P>
 * Examples of this include attribute changes such as read-only and
 * eol_setting that might require access to the archive to learn what has
 * changed, or file attribute changes that may not affect the item data 
 * enough to force an update to the version store. By 
 * limiting the amount of information sent by the server, it reduces the 
 * amount of traffic over the network.
 * @see ItemEvent
 */
public class ItemIDEvent extends EventObject {
  /**
   * EventObject is Serializable, so this fixes the class's serial version. Changing it makes
   * events serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 50386948347057913L;
  protected com.borland.cylavan.impl.ItemIDEvent m_wrap = null;

  public com.borland.cylavan.impl.ItemIDEvent unwrap() {
    return m_wrap;
  }
  
  protected ItemIDEvent(com.borland.cylavan.impl.ItemIDEvent wrap) {
    // EventObject throws IllegalArgumentException for a null source, so a non-null string must be
    // passed. getSource() is overridden to return the impl's source, so callers never see this
    // string.
    super("");
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static ItemIDEvent wrap(com.borland.cylavan.impl.ItemIDEvent extn) {
    try {
      return extn == null ? null : new ItemIDEvent(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Returns the item ID associated with the event.
  */
  public int getItemID() {
    try {
      // Only the ID is carried. Any other detail about the change must be fetched separately, as
      // the class comment explains.
      return unwrap().getItemID();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * The event source in this case is always the event pipe, not the individual item
  * associated with the event.
  */
  public java.lang.Object getSource() {
    try {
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
      if ((o instanceof ItemIDEvent) == false) return false;
      return this.unwrap().equals(((ItemIDEvent)o).unwrap());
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
