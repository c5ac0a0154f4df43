/*
 * Carries an item update as a wrapped impl event. The event is either wrapped from the impl side
 * or built from old and new Item wrappers. Accessors rewrap items with Item.wrap, and runtime
 * failures are routed through Server.wrap.
 */
package com.caltalix.cylavan;

public class ItemUpdateEvent extends java.util.EventObject
{

// Members

  protected com.borland.cylavan.impl.ItemUpdateEvent m_wrap = null;

// Constructors

  protected ItemUpdateEvent(com.borland.cylavan.impl.ItemUpdateEvent toWrap)
  {
    // The EventObject source is a placeholder string, because getSource is overridden to report
    // the wrapped event's source.
    super("");
    m_wrap = toWrap;
  }

// Methods

  public static ItemUpdateEvent wrap(com.borland.cylavan.impl.ItemUpdateEvent toWrap)
  {
    try
    {
      return toWrap == null ? null : new ItemUpdateEvent(toWrap);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.borland.cylavan.impl.ItemUpdateEvent unwrap() { return m_wrap; }

  public Item getNewItem()
  {
    try
    {
      return Item.wrap(unwrap().getNewItem());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public Item getOldItem()
  {
    try
    {
      return Item.wrap(unwrap().getOldItem());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.Object getSource()
  {
    try
    {
      return unwrap().getSource();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String toString()
  {
    try
    {
      return unwrap().toString();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public ItemUpdateEvent(Item oldItem, Item newItem)
  {
    super("");
    try
    {
      // Either item may be null and is then passed on as null; otherwise each is unwrapped with
      // unwrapItm before the impl event is created.
      m_wrap = new com.borland.cylavan.impl.ItemUpdateEvent(oldItem == null ? null : oldItem.unwrapItm(), newItem == null ? null : newItem.unwrapItm());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof ItemUpdateEvent)) return false;
      // Equality and hashCode both defer to the wrapped impl event, which keeps the two
      // consistent.
      return unwrap().equals(((ItemUpdateEvent) obj).unwrap());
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

  private static final long serialVersionUID = -2514170763139555867L;

}
