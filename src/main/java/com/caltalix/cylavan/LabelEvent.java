/*
 * Label notification event that either wraps an impl LabelEvent through wrap, or is built inside
 * the package with a Label as its source and no wrapped event. getLabel reads the wrapped event
 * and rewraps its label with Label.wrap. Runtime failures go through Server.wrap.
 */
package com.caltalix.cylavan;

/**
 * Wraps an impl LabelEvent. getSource, toString, equals and hashCode report the wrapped event, or
 * this event itself when none is wrapped.
 */
public class LabelEvent extends java.util.EventObject
{

// Members

  protected com.borland.cylavan.impl.LabelEvent m_wrap = null;

// Constructors

  protected LabelEvent(com.borland.cylavan.impl.LabelEvent toWrap)
  {
    // The placeholder source is never reported while m_wrap is set, since getSource then defers to
    // the wrapped event.
    super("");
    m_wrap = toWrap;
  }

// Methods

  public static LabelEvent wrap(com.borland.cylavan.impl.LabelEvent toWrap)
  {
    try
    {
      return toWrap == null ? null : new LabelEvent(toWrap);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.borland.cylavan.impl.LabelEvent unwrap() { return m_wrap; }

  public Label getLabel()
  {
    try
    {
      return Label.wrap(unwrap().getLabel());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.Object getSource()
  {
    try
    {
      if (m_wrap == null) return super.getSource();
      return unwrap().getSource();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String toString()
  {
    try
    {
      if (m_wrap == null) return super.toString();
      return unwrap().toString();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  LabelEvent(Label subject)
  {
    // Leaves m_wrap null, so the inherited EventObject behaviour applies to this event.
    super(subject);
  }

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof LabelEvent)) return false;
      // Without a wrapped event, equality falls back to the superclass's Object identity.
      if (m_wrap == null) return super.equals(obj);
      return unwrap().equals(((LabelEvent) obj).unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int hashCode()
  {
    try
    {
      if (m_wrap == null) return super.hashCode();
      return unwrap().hashCode();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  private static final long serialVersionUID = 3932050723804442894L;

}
