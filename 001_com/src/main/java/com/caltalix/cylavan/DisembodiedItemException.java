package com.caltalix.cylavan;

/**
 * An unchecked exception that indicates an item or object is not associated with or related to any particular project, view,
 * folder or other context.
 */
public class DisembodiedItemException extends RuntimeException {
  /**
   * m_wrap is the wrapped borland DisembodiedItemException java object.
   */
  protected com.borland.cylavan.impl.DisembodiedItemException m_wrap = null;

  /**
   * Returns the wrapped com.borland.cylavan.impl.DisembodiedItemException object.
   */
  public com.borland.cylavan.impl.DisembodiedItemException unwrap() {
    return m_wrap;
  }

  /**
   * Used only by wrap. It keeps the given impl exception without copying it.
   */
  private DisembodiedItemException(com.borland.cylavan.impl.DisembodiedItemException disembodiedItemException) {
    m_wrap = disembodiedItemException;
  }

  /**
   * Wraps the DisembodiedItemException.
   */
  public static DisembodiedItemException wrap(com.borland.cylavan.impl.DisembodiedItemException disembodiedItemException) {
    // Null maps to null.
    return disembodiedItemException == null ? null : new DisembodiedItemException(disembodiedItemException);
  }

  public DisembodiedItemException() {
    m_wrap = new com.borland.cylavan.impl.DisembodiedItemException();
  }

  public DisembodiedItemException(String p_s) {
    m_wrap = new com.borland.cylavan.impl.DisembodiedItemException(p_s);
  }

  public DisembodiedItemException(String p_s, Item p_item) {
    // A null item is passed on as null. Otherwise the impl item obtained through unwrapItm is
    // stored.
    m_wrap = new com.borland.cylavan.impl.DisembodiedItemException(p_s, p_item == null ? null : p_item.unwrapItm());
  }

  public Item getItem() {
    return Item.wrap(this.unwrap().getItem());
  }

  /**
   * Equality and hash code delegate to the wrapped impl exception.
   */
  public boolean equals(Object p_other) {
    if (p_other instanceof DisembodiedItemException) {
      return (this.unwrap()).equals(((DisembodiedItemException) p_other).unwrap());
    }
    return false;
  }

  public int hashCode() {
    return this.unwrap().hashCode();
  }

  /**
   * The message comes from the wrapped impl exception.
   */
  public String getMessage() {
    return this.unwrap().getMessage();
  }
}
