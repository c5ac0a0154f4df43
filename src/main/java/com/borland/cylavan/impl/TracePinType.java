/*
 * Defines seven fixed pinning kinds for trace relations, each holding an integer ID from 0 to 6,
 * and maps an ID back to its shared instance through fromID.
 */
package com.borland.cylavan.impl;

/**
 * Internal implementation.<br>
 * Enumeration of types of pinning applicable to trace relations.
 **/
public final class TracePinType
{
  private final int m_id;

  /**
   * Private so the seven constants are the only instances, which lets callers compare them by
   * reference.
   */
  private TracePinType(int id)
  {
    m_id = id;
  }

  public int getID()
  {
    return m_id;
  }

  public static final TracePinType ANY = new TracePinType(0);
  public static final TracePinType THIS = new TracePinType(1);
  public static final TracePinType HISTORY = new TracePinType(2);
  public static final TracePinType PREVIOUS = new TracePinType(3);
  public static final TracePinType NEXT = new TracePinType(4);
  public static final TracePinType EARLIER = new TracePinType(5);
  public static final TracePinType LATER = new TracePinType(6);

  public static TracePinType fromID(int id)
  {
    if (id == ANY.getID())     return ANY;
    if (id == THIS.getID())    return THIS;
    if (id == HISTORY.getID()) return HISTORY;
    if (id == PREVIOUS.getID())return PREVIOUS;
    if (id == NEXT.getID())    return NEXT;
    if (id == EARLIER.getID()) return EARLIER;
    if (id == LATER.getID())   return LATER;
    // Any ID outside 0 to 6, such as 7 or -1, falls through every check to here.
    throw new IllegalArgumentException();
  }
}
