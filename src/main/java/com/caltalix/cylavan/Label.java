/*
 * Public wrapper around an impl Label. Instances come from wrap, which obtains them through
 * Server.cloak, or from constructors that ask a View's impl object to create or clone a view or
 * revision label. Nearly every method delegates to the wrapped label and rethrows runtime failures
 * through Server.wrap. attachItem chooses between folder and single-item attachment, and its
 * four-argument form first checks the given object ID and time against the item.
 */
package com.caltalix.cylavan;

public class Label extends CacheRef
{

// Members

  protected com.borland.cylavan.impl.Label m_wrap = null;

// Constants

  public static final int SCOPE_ITEM_ONLY = 0;
  /**
   * These scope values are passed to attachToFolder and detachFromFolder. attachItem only ever
   * picks SCOPE_ITEM_TREE (2) or SCOPE_ITEM_ONLY (0), never this one.
   */
  public static final int SCOPE_ITEM_AND_CONTENTS = 1;
  public static final int SCOPE_ITEM_TREE = 2;

  public static final int NEXT_BUILD_ID = -2;
  
// Constructors

  protected Label(com.borland.cylavan.impl.Label toWrap)
  {
    // The base is given null, and this class keeps its own label in its m_wrap field.
    super(null);
    m_wrap = toWrap;
  }

// Methods

  public com.borland.cylavan.impl.Label unwrap() { return m_wrap; }

  public static Label wrap(com.borland.cylavan.impl.Label toWrap)
  {
    try
    {
      // Class objects for this class and the impl Label are loaded by name on first use and cached
      // in labelClass and implLabelClass. A null label gives null.
      return toWrap == null ? null : (Label) Server.cloak(Server.wrap(toWrap.getServer()), (labelClass == null) ? (labelClass = classForName("com.caltalix.cylavan.Label")) : labelClass, (implLabelClass == null) ? (implLabelClass = classForName("com.borland.cylavan.impl.Label")) : implLabelClass, toWrap);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  static Label[] wrap(com.borland.cylavan.impl.Label[] toConvert)
  {
    // A null array yields an empty array, and null elements map to null entries.
    if (toConvert == null) return new Label[0];
    Label[] retVal = new Label[toConvert.length];
    for (int i = 0; i<toConvert.length; i++)
    {
      retVal[i] = Label.wrap(toConvert[i]);
    }
    return retVal;
  }

  public Label(View view, java.lang.String name, java.lang.String descrip, com.caltalix.util.OLEDate time, boolean locked)
  {
    super(null);
    try
    {
      // Creates a view label through the view. A null time is passed as null, and a null view
      // leaves m_wrap null.
      m_wrap = view == null ? null : view.unwrapVw().createViewLabel(name, descrip, time == null ? null : time.unwrap(), locked, false);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public Label(View view, java.lang.String name, java.lang.String descrip, boolean locked)
  {
    super(null);
    try
    {
      // Uses an OLEDate built from 0.0 as the time; otherwise it matches the five-argument
      // constructor.
      m_wrap = view == null ? null : view.unwrapVw().createViewLabel(name, descrip, new com.caltalix.util.OLEDate(0.0).unwrap(), locked, false);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public Label(View view, java.lang.String name, java.lang.String descrip)
  {
    super(null);
    try
    {
      // Creates a revision label instead of a view label, with no time or lock state given.
      m_wrap = view == null ? null : view.unwrapVw().createRevisionLabel(name, descrip, false);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public Label(View view, java.lang.String name, java.lang.String descrip, Label from)
  {
    super(null);
    try
    {
      // from is read before view is checked, so a null from fails even when view is null. A
      // revision label is cloned with its lock state, and a view label also carries over its build
      // flag.
      if (from.isRevisionLabel()) m_wrap = view == null ? null : view.unwrapVw().cloneRevisionLabel(from.unwrap(), name, descrip, from.isLocked());
      else m_wrap = view == null ? null : view.unwrapVw().cloneViewLabel(from.unwrap(), name, descrip, from.isBuildLabel(), from.isLocked());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public Label copy()
  {
    try
    {
      return Label.wrap(unwrap().copy());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isEqualTo(Label object)
  {
    try
    {
      return unwrap().isEqualTo(object == null ? null : object.unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public View getView()
  {
    try
    {
      return View.wrap(unwrap().getView());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getID()
  {
    try
    {
      return unwrap().getID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getOwningProjectID()
  {
    try
    {
      return unwrap().getOwningProjectID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int getOwningViewID()
  {
    try
    {
      return unwrap().getOwningViewID();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isModified()
  {
    try
    {
      return unwrap().isModified();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isNew()
  {
    try
    {
      return unwrap().isNew();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String getName()
  {
    try
    {
      return unwrap().getName();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void setName(java.lang.String n)
  {
    try
    {
      unwrap().setName(n);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String getDescription()
  {
    try
    {
      return unwrap().getDescription();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void setDescription(java.lang.String d)
  {
    try
    {
      unwrap().setDescription(d);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isBuildLabel()
  {
    try
    {
      return unwrap().isBuildLabel();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.caltalix.util.OLEDate getTime()
  {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrap().getTime());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void setTime(com.caltalix.util.OLEDate t)
  {
    try
    {
      unwrap().setTime(t == null ? null : t.unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.caltalix.util.OLEDate getRevisionTime()
  {
    try
    {
      return com.caltalix.util.OLEDate.wrap(unwrap().getRevisionTime());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isViewLabel()
  {
    try
    {
      return unwrap().isViewLabel();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isRevisionLabel()
  {
    try
    {
      return unwrap().isRevisionLabel();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isDeleted()
  {
    try
    {
      return unwrap().isDeleted();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public boolean isLocked()
  {
    try
    {
      return unwrap().isLocked();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void setLocked(boolean locked)
  {
    try
    {
      unwrap().setLocked(locked);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public com.caltalix.util.OLEDate getCreatedTime()
  {
    // Unlike the other accessors, this method and getCreatedUserID have no catch. Their runtime
    // failures reach the caller as thrown by the impl label, not through Server.wrap.
    return com.caltalix.util.OLEDate.wrap(unwrap().getCreatedTime());
  }

  public int getCreatedUserID()
  {
    return unwrap().getCreatedUserID();
  }

  public void attachItem(Item item, int itemVersion, com.caltalix.util.OLEDate time, boolean includeDescendants)
  {
    try
    {
      // Both checks must pass before attaching. For example, itemVersion 5 against object ID 7
      // throws IllegalArgumentException with a message formatted from 5 and 7. The time check
      // compares exact double values, so any difference from the modified time rejects the call.
      // The exception is a RuntimeException, so the catch below passes it through Server.wrap.
      if (itemVersion != item.getObjectID()) throw new java.lang.IllegalArgumentException(Res.formatKey("MISMATCH_OBJECT_IDS_FMT", new java.lang.Object[] { new java.lang.Integer(itemVersion), new java.lang.Integer(item.getObjectID()) }));
      if (time.getDoubleValue() != item.getModifiedTime().getDoubleValue()) throw new java.lang.IllegalArgumentException(Res.formatKey("MISMATCH_REVISION_TIME_FMT", new java.lang.Object[] { time, item.getModifiedTime() }));
      attachItem(item, includeDescendants);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void attachItem(Item item, boolean includeDescendants)
  {
    try
    {
      // A folder gets SCOPE_ITEM_TREE (2) when includeDescendants is true and SCOPE_ITEM_ONLY (0)
      // otherwise. Any other item, null included, goes to attachToItem, where includeDescendants
      // has no effect.
      if (item instanceof Folder) attachToFolder((Folder) item, includeDescendants ? Label.SCOPE_ITEM_TREE : Label.SCOPE_ITEM_ONLY);
      else attachToItem(item);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void attachToItem(Item item)
  {
    try
    {
      unwrap().attachToItem(item == null ? null : item.unwrapItm());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void attachToItems(int[] itemIDs, ViewConfiguration viewCfg)
  {
    try
    {
      // The ID array goes to the impl label unchanged, and a null view configuration is passed as
      // null.
      unwrap().attachToItems(itemIDs, viewCfg == null ? null : viewCfg.unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void detachFromItems(int[] itemIDs)
  {
    try
    {
      unwrap().detachFromItems(itemIDs);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void attachToFolder(Folder folder, int includeDescendants)
  {
    try
    {
      unwrap().attachToFolder(folder == null ? null : folder.unwrapFldr(), includeDescendants);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void moveItem(Item item, int objectVersion, com.caltalix.util.OLEDate revTime)
  {
    try
    {
      // The impl label receives the object version and revision time along with the item; a null
      // item or time becomes a null argument.
      unwrap().moveItem(item == null ? null : item.unwrapItm(), objectVersion, revTime == null ? null : revTime.unwrap());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void moveItem(Item item)
  {
    try
    {
      unwrap().moveItem(item == null ? null : item.unwrapItm());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void detachItem(Item item)
  {
    try
    {
      unwrap().detachItem(item == null ? null : item.unwrapItm());
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void detachFromFolder(Folder folder, int includeDescendants)
  {
    try
    {
      unwrap().detachFromFolder(folder == null ? null : folder.unwrapFldr(), includeDescendants);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public int[] getLabeledItemIDs(int[] typeNumbers)
  {
    try
    {
      return unwrap().getLabeledItemIDs(typeNumbers);
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public void update()
  {
    try
    {
      // Delegates to the impl label; setters such as setName, setTime and setLocked likewise only
      // call the impl label.
      unwrap().update();
    }
    catch (RuntimeException ex) { throw Server.wrap(ex); }
  }

  public java.lang.String toDebugString()
  {
    try
    {
      // Returns the impl label's debug string, which is kept separate from toString.
      return unwrap().getDebugString();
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

  public boolean equals(java.lang.Object obj)
  {
    try
    {
      if (!(obj instanceof Label)) return false;
      // equals and hashCode both use the wrapped label, so they agree. isEqualTo is a separate
      // delegation to the impl label's own comparison.
      return unwrap().equals(((Label) obj).unwrap());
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

  public void remove()
  {
    try
    {
      // Removal is delegated to the impl label, and this wrapper keeps its reference afterwards.
      unwrap().remove();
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
   * Set lazily by wrap on its first call.
   */
  static java.lang.Class labelClass;
  static java.lang.Class implLabelClass;

}
