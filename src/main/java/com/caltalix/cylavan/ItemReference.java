/*
 * Wraps an impl-layer item reference and exposes its folder, view, project, derivation and audit
 * data through the public API. wrap builds instances through Server.cloak, handing it the public
 * and impl classes, which are looked up by name once and then cached in static fields. Each
 * accessor forwards to the impl object returned by unwrapItmRfrnc and converts impl results such
 * as dates, parents and child arrays into public wrappers. Any RuntimeException from the impl
 * layer is rethrown as whatever Server.wrap returns for it.
 */
package com.caltalix.cylavan;

/**
 * ItemReference is a lightweight implementation of an Item, that instead, stores a reference to the item in the CylaVan Server.
 * ItemReference should be used when ItemReferences are needed to be manipulated on the client side
 * but performance is important.
 * <p>
 * ItemReference is used to supply the derivations of an item and the previous item. Subclasses can use this base methods, or the methods
 * of the base class, Item.
 * </p>
 */
public class ItemReference extends SimpleTypedResource {
    /**
     * Both fields start null and are filled by wrap on its first call, so later calls reuse the
     * Class objects instead of looking them up by name again.
     */
    static Class itemReferenceClass;
    static Class implItemReferenceClass;

  /**
   * The superclass keeps the impl object; unwrapItmRfrnc reads it back from m_wrap and casts it,
   * which holds because this constructor accepts only an impl ItemReference.
   */
  protected ItemReference(com.borland.cylavan.impl.ItemReference wrap) {
    super(wrap);
  }

  public static ItemReference wrap(com.borland.cylavan.impl.ItemReference wrap)
  {
      try
      {
        // A null impl reference gives null. Otherwise Server.cloak gets the server wrapped from
        // the impl object, the public and impl classes, and the impl object itself, and its result
        // is cast to ItemReference.
        return wrap == null ? null
               : (ItemReference)Server.cloak(Server.wrap(wrap.getServer()),
                                                                              itemReferenceClass == null ?
                                                                              (itemReferenceClass = classForName("com.caltalix.cylavan.ItemReference")) : itemReferenceClass,
                                                                              implItemReferenceClass == null ?
                                                                              (implItemReferenceClass = classForName("com.borland.cylavan.impl.ItemReference")) : implItemReferenceClass,
                                                                              wrap);
      }
      catch(RuntimeException ex)
      {
          throw Server.wrap(ex);
      }
  }

  /**
   * The result array has the same length as the input, and each slot goes through the
   * single-object wrap, so null elements stay null. For example, an input of three entries with
   * the middle one null gives three wrappers with the middle one null.
   */
  static ItemReference[] wrap(com.borland.cylavan.impl.ItemReference[] unwrap)
  {
      if(unwrap == null)
          return null;
      ItemReference[] wrap = new ItemReference[unwrap.length];
      for(int i = 0; i < unwrap.length; i++)
          wrap[i] = ItemReference.wrap(unwrap[i]);
      return wrap;
  }

  com.borland.cylavan.impl.ItemReference unwrapItmRfrnc() {
      return (com.borland.cylavan.impl.ItemReference)m_wrap;
  }

  /**
   * Returns the item ID of the folder containing the referenced item.
   */
  public int getFolderItemID() {
    // Like every accessor below, this catches only RuntimeException and rethrows Server.wrap's
    // result, so Errors pass through unchanged.
    try
    {
      return unwrapItmRfrnc().getFolderItemID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public java.lang.String getFolderPath() {
    try
    {
      return unwrapItmRfrnc().getFolderPath();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public boolean isViewDeleted() {
    try
    {
      return unwrapItmRfrnc().isViewDeleted();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public boolean isDeleted() {
    try
    {
      return unwrapItmRfrnc().isDeleted();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public boolean isRelated() {
    try
    {
      return unwrapItmRfrnc().isRelated();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public java.lang.String getViewPath() {
    try
    {
      return unwrapItmRfrnc().getViewPath();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getProjectID() {
    try
    {
      return unwrapItmRfrnc().getProjectID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getDerivedCount() {
    try
    {
      return unwrapItmRfrnc().getDerivedCount();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public ItemReference[] getChildren() {
    try
    {
      // Uses the array overload, so a null child array from the impl layer comes back as null
      // rather than as an empty array.
      return wrap(unwrapItmRfrnc().getChildren());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public ItemReference getParent() {
    try
    {
      // Goes through the single-object wrap, so an item with no parent yields null.
      return wrap(unwrapItmRfrnc().getParent());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getObjectID() {
    try
    {
      return unwrapItmRfrnc().getObjectID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public java.lang.String getProjectName() {
    try
    {
      return unwrapItmRfrnc().getProjectName();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  /**
   * These two return fixed values, null and -1, and never consult the wrapped impl reference.
   */
  protected String getRefName() { return null; }
  protected int getRefID()      { return -1; }

  public java.lang.String getDotNotation() {
    try
    {
      return unwrapItmRfrnc().getDotNotation();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getItemID() {
    try
    {
      return unwrapItmRfrnc().getItemID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getViewID() {
    try
    {
      return unwrapItmRfrnc().getViewID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public String toString() {
    try
    {
      return unwrapItmRfrnc().toString();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }
  
  public com.caltalix.util.OLEDate getCreatedTime() {
    try
    {
      // The impl timestamp is converted by OLEDate.wrap. The other date getters below follow the
      // same pattern.
      return com.caltalix.util.OLEDate.wrap(unwrapItmRfrnc().getCreatedTime());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getCreatedUserID() {
    try
    {
      return unwrapItmRfrnc().getCreatedUserID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public com.caltalix.util.OLEDate getModifiedTime() {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrapItmRfrnc().getModifiedTime());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public com.caltalix.util.OLEDate getEndModifiedTime() {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrapItmRfrnc().getEndModifiedTime());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

    public int getModifiedUserID() {
    try
    {
      return unwrapItmRfrnc().getModifiedUserID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public com.caltalix.util.OLEDate getDeletedTime() {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrapItmRfrnc().getDeletedTime());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int getDeletedUserID() {
    try
    {
      return unwrapItmRfrnc().getDeletedUserID();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

    /**
     * Two ItemReferences are equal if their underlying references are equal.
   */
  public boolean equals(Object other) {
    try
    {
        if(!(other instanceof ItemReference) )
              return false;
        // Equality and hashCode both defer to the object returned by unwrap(), so two wrappers
        // around equal impl references are equal and share a hash code.
        return unwrap().equals(((ItemReference) other).unwrap());
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

  public int hashCode() {
    try
    {
        return unwrap().hashCode();
    }
    catch(RuntimeException ex)
    {
        throw Server.wrap(ex);
    }
  }

    static Class classForName(String className) {
        try {

            return Class.forName(className);

        }
        catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException becomes an Error. The RuntimeException handler in
            // wrap therefore does not catch it, and it reaches the caller unchanged.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


}
