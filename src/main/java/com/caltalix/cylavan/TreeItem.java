/*
 * Base wrapper for impl tree items, adding moving, sharing, child creation and removal on top of
 * Item. Its wrap dispatches on the impl's runtime class so that Task and Topic impls get their own
 * wrappers, and falls back to a plain TreeItem through Server.cloak. The methods after the
 * constructors call the impl directly, so exceptions from it reach the caller unchanged rather
 * than through Server.wrap.
 */
package com.caltalix.cylavan;

public class TreeItem extends Item
{
  static java.lang.Class caltalixTreeItemClass;

  static java.lang.Class borlandTreeItemClass;

  protected TreeItem(com.borland.cylavan.impl.TreeItem wrap)
  {
    super(wrap);
  }

  com.borland.cylavan.impl.TreeItem unwrapTreeItem()
  {
    // Goes through unwrap() and casts, so it throws ClassCastException if the held object is not
    // an impl TreeItem.
    return (com.borland.cylavan.impl.TreeItem) unwrap();
  }

  public static TreeItem wrap(
    com.borland.cylavan.impl.TreeItem wrap)
  {
    try
    {
      // Task is tested before Topic, and only impls matching neither are cloaked as a plain
      // TreeItem; e.g. an impl Topic comes back as the result of Topic.wrap.
      if (wrap == null)
        return null;
      else if (wrap instanceof com.borland.cylavan.impl.Task)
        return Task
          .wrap((com.borland.cylavan.impl.Task) wrap);
      else if (wrap instanceof com.borland.cylavan.impl.Topic)
        return Topic
          .wrap((com.borland.cylavan.impl.Topic) wrap);
      else
        return (TreeItem) Server
          .cloak(
            Server.wrap(wrap.getServer()),
            caltalixTreeItemClass == null ? (caltalixTreeItemClass = loadClass("com.caltalix.cylavan.TreeItem"))
              : caltalixTreeItemClass,
            borlandTreeItemClass == null ? (borlandTreeItemClass = loadClass("com.borland.cylavan.impl.TreeItem"))
              : borlandTreeItemClass, wrap);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  /**
   * Lets subclasses such as Topic construct without a wrapped object and assign m_wrap themselves.
   */
  TreeItem()
  {
  }

  public TreeItem createChild()
  {
    return wrap(unwrapTreeItem().createChild());
  }

  public int getParentID()
  {
    return unwrapTreeItem().getParentID();
  }

  public void move(Folder destFolder)
  {
    unwrapTreeItem().move(destFolder == null ? null : destFolder.unwrapFldr());
  }

  public void moveTo(Folder destFolder)
  {
    unwrapTreeItem().moveTo(destFolder == null ? null : destFolder.unwrapFldr());
  }

  public void moveTo(TreeItem parantItem)
  {
    unwrapTreeItem().moveTo(
      parantItem == null ? null : parantItem.unwrapTreeItem());
  }

  public Item shareTo(Folder destFolder)
  {
    // The impl's result is rewrapped through Item.wrap, so the caller gets an Item wrapper rather
    // than a TreeItem.
    return Item.wrap(unwrapTreeItem().shareTo(
      destFolder == null ? null : destFolder.unwrapFldr()));
  }

  public void remove()
  {
    unwrapTreeItem().remove();
  }

  static java.lang.Class loadClass(String theClassName)
  {
    try
    {
      return java.lang.Class.forName(theClassName);
    }
    catch (java.lang.ClassNotFoundException exc)
    {
      throw new java.lang.NoClassDefFoundError(exc.getMessage());
    }
  }
}
