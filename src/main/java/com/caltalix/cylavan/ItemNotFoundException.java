package com.caltalix.cylavan;

/**
 * Thrown when an item is requested from the CylaVan server, such as from an ItemList, and has been removed from the repositories,
 * such as from an ItemList.
 */
public class ItemNotFoundException extends ServerException
{
  /**
   * Built only through wrap(). A null impl exception gives null instead of an exception.
   */
  protected ItemNotFoundException(com.borland.cylavan.impl.ItemNotFoundException wrap) {
    super(wrap);
  }

  public static ItemNotFoundException wrap(com.borland.cylavan.impl.ItemNotFoundException wrap) {
    return wrap == null ? null : new ItemNotFoundException(wrap);
  }

  /**
   * Equality, hash and message all follow the wrapped impl exception.
   */
  public boolean equals(Object other) {
    if(other instanceof ItemNotFoundException)
        return unwrap().equals(((ItemNotFoundException)other).unwrap());
    return false;
  }

  public int hashCode() {
    return unwrap().hashCode();
  }

  public String getMessage() { return unwrap().getMessage(); }
}
