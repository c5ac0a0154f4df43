/*
 * Exposes an impl item revision through the public API: the static wrap factory obtains the
 * wrapper, and each accessor reads through unwrapItmRvsn, which casts the object the base class
 * holds in m_wrap. Every delegating method catches RuntimeException and rethrows what Server.wrap
 * returns for it, so callers see the server's exception form. Equality and hashing both defer to
 * the wrapped object, so wrappers of equal impl revisions compare equal and hash alike.
 */
package com.caltalix.cylavan;

import java.util.WeakHashMap;

public class ItemRevision extends SimpleTypedResource
{

// Member

  protected static final WeakHashMap m_wrappers = new WeakHashMap();
  
// Constructors

  protected ItemRevision(com.borland.cylavan.impl.ItemRevision toWrap)
  {
    super(toWrap);
  }

// Methods

  public static ItemRevision wrap(com.borland.cylavan.impl.ItemRevision toWrap)
  {
    try
    {
      // Gets the wrapper from Server.cloak, passing the wrapped server, this class, the impl class
      // and the object. The two Class values are loaded by name on first use and cached in the
      // static fields below. A null input returns null without touching the server.
      return toWrap == null ? null : (ItemRevision) Server.cloak(Server.wrap(toWrap.getServer()), (itemRevisionClass == null) ? (itemRevisionClass = classForName("com.caltalix.cylavan.ItemRevision")) : itemRevisionClass, (implItemRevisionClass == null) ? (implItemRevisionClass = classForName("com.borland.cylavan.impl.ItemRevision")) : implItemRevisionClass, toWrap);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  static ItemRevision[] wrap(com.borland.cylavan.impl.ItemRevision[] toConvert)
  {
    // A null array yields an empty array rather than null, and null elements stay null, so {a,
    // null} becomes {wrap(a), null}.
    if (toConvert == null) return new ItemRevision[0];
    ItemRevision[] retVal = new ItemRevision[toConvert.length];
    for (int i = 0; i<toConvert.length; i++)
    {
      retVal[i] = ItemRevision.wrap(toConvert[i]);
    }
    return retVal;
  }

  /**
   * Casts the object the constructor handed to the base class back to the impl revision type.
   */
  com.borland.cylavan.impl.ItemRevision unwrapItmRvsn() { return (com.borland.cylavan.impl.ItemRevision) m_wrap; }

  public int getParentItemID()
  {
    try
    {
      return unwrapItmRvsn().getParentItemID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getProjectID()
  {
    try
    {
      return unwrapItmRvsn().getProjectID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getObjectID()
  {
    try
    {
      return unwrapItmRvsn().getObjectID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getUserID()
  {
    try
    {
      return unwrapItmRvsn().getUserID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getViewID()
  {
    try
    {
      return unwrapItmRvsn().getViewID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.caltalix.util.OLEDate getObjectTime()
  {
    try
    {
      // The impl date is rewrapped with OLEDate.wrap before it is returned, as in getTime.
      return com.caltalix.util.OLEDate.wrap(unwrapItmRvsn().getObjectTime());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.caltalix.util.OLEDate getTime()
  {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrapItmRvsn().getTime());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getLocationItemID()
  {
    try
    {
      return unwrapItmRvsn().getLocationItemID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getBranchFlag()
  {
    try
    {
      return unwrapItmRvsn().getBranchFlag();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getBranchState()
  {
    try
    {
      return unwrapItmRvsn().getBranchState();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String toString()
  {
    try
    {
      return unwrapItmRvsn().toString();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }
  
  protected String getRefName()
  {
    // Revisions supply no reference name here, and getRefID likewise returns -1.
    return null;
  }
  
  protected int getRefID()
  {
    return -1;
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      // Any argument that is not an ItemRevision, null included, is unequal before delegation
      // happens.
      if (!(obj instanceof ItemRevision)) return false;
      return unwrap().equals(((ItemRevision) obj).unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int hashCode()
  {
    try
    {
      return unwrap().hashCode();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  // Loads a class by name, reporting a missing class as a linkage error
  static Class classForName(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      throw new java.lang.NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Filled lazily by wrap on its first call and reused after that.
   */
  static java.lang.Class itemRevisionClass;
  static java.lang.Class implItemRevisionClass;

}
