package com.caltalix.cylavan;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A CylaVan server item that can be inserted in multiple folders or nowhere at
 * all. e.g. issues, tasks, and message board topics
 */
public class Item extends SimpleTypedResource implements ISecurableObject {
  /**
   * Cached on the first call to wrap() that reaches the generic path below, then reused. The field
   * is read and written without synchronization. Two threads may both call loadClass, and each
   * stores the result of Class.forName for the same name.
   */
  static Class itemClass;
  /**
   * Companion to itemClass and filled the same lazy way. It holds the implementation-side class
   * that is handed to Server.cloak together with the plugin-side class.
   */
  static Class implItemClass;

  /**
     * wrap a borland Item inside this cylavan Item
     */
  protected Item(com.borland.cylavan.impl.Item wrappee) {
    // The superclass keeps the wrapped implementation object. unwrapItm() relies on it being a
    // com.borland.cylavan.impl.Item, so this constructor only accepts that type.
    super(wrappee);
  }

  /**
     * return the Item we've wrapped
     */
  com.borland.cylavan.impl.Item unwrapItm() {
    // The cast holds for instances built through the wrapping constructor. An instance made with
    // the no-argument constructor has whatever the superclass holds by default.
    return (com.borland.cylavan.impl.Item) unwrap();
  }

  /**
     * Return an Item object which wraps the implementation Item.
     */
  public static Item wrap(com.borland.cylavan.impl.Item impl) {
    // Every RuntimeException from the dispatch below, including a ClassCastException from a
    // subtype wrap, is converted by Server.wrap before it leaves this method.
    try {
      // A null implementation maps to a null wrapper. This lets the array wrap() and the
      // single-value wrappers pass nulls straight through.
      if (impl == null)
        return null;
      // Known implementation subtypes are checked one by one and handed to their own plugin
      // class's wrap, so callers get the most specific plugin type. If one of these types extends
      // another in the list, it must be tested before the broader one. Otherwise it would be
      // wrapped as the broader type.
      if (impl instanceof com.borland.cylavan.impl.Audit)
        return Audit.wrap((com.borland.cylavan.impl.Audit) impl);
      if (impl instanceof com.borland.cylavan.impl.ChangeRequest)
        return ChangeRequest
            .wrap((com.borland.cylavan.impl.ChangeRequest) impl);
      if (impl instanceof com.borland.cylavan.impl.File)
        return File.wrap((com.borland.cylavan.impl.File) impl);
      if (impl instanceof com.borland.cylavan.impl.Folder)
        return Folder.wrap((com.borland.cylavan.impl.Folder) impl);
      if (impl instanceof com.borland.cylavan.impl.Task)
        return Task.wrap((com.borland.cylavan.impl.Task) impl);
      if (impl instanceof com.borland.cylavan.impl.Topic)
        return Topic.wrap((com.borland.cylavan.impl.Topic) impl);
      // TreeItem is the last specific check. Anything that is none of these listed subtypes falls
      // through to the generic cloak path.
      if (impl instanceof com.borland.cylavan.impl.TreeItem)
        return TreeItem.wrap((com.borland.cylavan.impl.TreeItem) impl);

      // The generic path needs the plugin Server wrapper for this item's server, because
      // Server.cloak takes it as its first argument.
      Server server = Server.wrap(impl.getServer());
      // The two class arguments are filled on first use by the assignment inside each conditional.
      // Later calls skip loadClass. A load failure surfaces as NoClassDefFoundError, which is an
      // Error, so the RuntimeException handler below does not catch it.
      return (Item) Server.cloak(server, (itemClass != null ? itemClass
          : (itemClass = loadClass("com.caltalix.cylavan.Item"))),
          (implItemClass != null ? implItemClass
              : (implItemClass = loadClass("com.borland.cylavan.impl.Item"))),
          impl);
    } catch (RuntimeException rte) {
      // This is the convention used by every public method in this class. Runtime failures from
      // the implementation layer are rethrown through Server.wrap, so callers see plugin-side
      // exception types. Checked exceptions such as IOException are not caught and pass through
      // unchanged.
      throw Server.wrap(rte);
    }
  }

  /**
     * Unwrap a array of Items.
     * 
     * @exclude
     */
  static com.borland.cylavan.impl.Item[] unwrap(Item[] wrappees) {
    // There is no null handling here, unlike wrap(Item[]). A null array, or a null element, throws
    // NullPointerException. It is not routed through Server.wrap. Element order and length are
    // preserved.
    com.borland.cylavan.impl.Item[] rc = new com.borland.cylavan.impl.Item[wrappees.length];
    for (int i = 0; i < wrappees.length; i++)
      rc[i] = wrappees[i].unwrapItm();
    return rc;
  }

  /**
     * Wrap an array of implementation items inside plugin Item objects.
     * 
     * @exclude
     */
  static Item[] wrap(com.borland.cylavan.impl.Item[] items) {
    // A null array maps to null and an empty array to an empty array. A null element stays null,
    // because wrap(Item) returns null for it. Each element is dispatched to its own plugin
    // subtype, so the array may hold a mix of subclasses.
    if (items == null)
      return null;
    Item[] wraps = new Item[items.length];
    for (int i = 0; i < wraps.length; i++)
      wraps[i] = wrap(items[i]);
    return wraps;
  }

  /** 
     * @exclude
     */
  Item() {
  }

  /**
     * Create a disembodied instance of an Item of the given type in the given
     * folder. The result is an instance of Item that can only be inserted into
     * that folder.
     */
  public static Item createItem(String typeName, Folder parent) {
    try {
      // parent is dereferenced for getServer() before the null test inside the argument, so parent
      // must be non-null. A null parent raises NullPointerException, which is then passed through
      // Server.wrap. The type is looked up by name on the parent's server.
      return Item.wrap(parent.getServer().typeForName(typeName).unwrap()
          .createItem(parent == null ? null : parent.unwrapFldr()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Create a new copy of this item. The returned item is disembodied: it has
     * no ID, cannot be added to a folder, and must be updated in order for its
     * changes to be sent to the server.
     * <p>
     * Any properties of the original item will be copied to the new item. Items
     * that are part of a continuous revision chain will contain the same
     * information about their place in that chain.
     * <p>
     * You cannot create copies of often-disembodied items like users.
     * 
     * @see #move
     */
  public Item copy() {
    try {
      // The copy is wrapped with the same subtype dispatch as wrap(Item). Copying a File therefore
      // yields a File wrapper.
      return Item.wrap(unwrapItm().copy());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determine whether two items refer to the same revision.
     */
  public boolean isEqualTo(Item other) {
    try {
      // A null other is passed down as null. What counts as the same revision is decided by the
      // implementation's isEqualTo, not by equals() in this class.
      return unwrapItm().isEqualTo(other == null ? null : other.unwrapItm());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Get the folder in which this Item currently resides.
     * 
     * @throws FolderNotFoundException
     *           when SecurableContainer can't be returned for this item Unsure
     *           when this might be thrown. This will occur for SecurableObject
     *           items rather than for FolderObject items.
     * @throws ItemNotFoundException
     *           when SecurableContainer can't be returned for this item. Unsure
     *           when this might be thrown. This will occur for SecurableObject
     *           items rather than for FolderObject items.
     */
  public Folder getParentFolder() {
    try {
      return Folder.wrap(unwrapItm().getParentFolder());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Same as {@link #moveTo}.
     */
  public void move(Folder target) {
    // move() only forwards to moveTo(). Any change to moving behaviour belongs in moveTo, and a
    // subclass overriding moveTo also changes move.
    moveTo(target);
  }

  /**
     * Moves this item to a new location. If the new location is in the same
     * server as the current one, then this is just a simple SDK call. If the
     * move crosses server boundaries, then the copy-and-`delete' technique is
     * invoked.
     * <P>
     * This method is equivalent to the {@link Server#move(Item, Folder) Server.move} function. Refer
     * to that function's documentation for information about which crossovers
     * psse history.
     */
  public void moveTo(Folder target) {
    try {
      // A null target is passed down as null rather than rejected here.
      unwrapItm().moveTo(target == null ? null : target.unwrapFldr());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether it is recommended that a Folder share this item
     * directly (forward share), or whether a different Folder share the item and
     * forward share it to this Folder (reverse share). The answer is based on
     * the checkout requirements of those folders.
     */
  public boolean isReverseShareRecommended(Folder parent) {
    try {
      return unwrapItm().isReverseShareRecommended(
          parent == null ? null : parent.unwrapFldr());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Adds this item to another folder in the same server. If network
     * conservation and reuse of history are important, then this function
     * should be used to bring items into shared folders rather than
     * copy-and-add. This method will result in the `cheapest' add method as
     * determined by the difference in checkout requirements between the two
     * folders.
     * <P>
     * If this item's view is associated with a Custom View Option, it will be
     * impossible for this method to locate it in the destination folder. If a
     * Custom View Option exists for this item's view, it will have been added to
     * the destination folder and will be returned by this method.
     */
  public Item smartShareTo(Folder parent) {
    try {
      return Item.wrap(unwrapItm().smartShareTo(
          parent == null ? null : parent.unwrapFldr()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Adds this item to another folder in the same server. If network
     * conservation and reuse of history are important, then this function
     * should be used to bring items into shared folders rather than
     * copy-and-add.
     * <p>
     * You should use smartShareTo when possible. This method is left in this API
     * because smart-sharability is not the same as backward or forward
     * compatability; the latter are controlled by the developer rather than the
     * current contents of the folder.
     * <p>
     * If this item's view is associated with a Custom View Option, it will be
     * impossible for this method to locate it in the destination folder. If a
     * Custom View Option exists for this item's view, it will have been added to
     * the destination folder and will be returned by this method.
     */
  public Item shareTo(Folder parent) {
    try {
      return Item.wrap(unwrapItm().shareTo(
          parent == null ? null : parent.unwrapFldr()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Reverse shares this item in another folder.
     * <p>
     * Reverse shared items are different from regularly shared items, in that
     * they are always reverse shared from the parent folder; that is, they
     * compare equal to the version in the parent folder and are shared together.
     * <p>
     * If this item's view is associated with a Custom View Option, it will be
     * impossible for this method to locate it in the destination folder. If a
     * Custom View Option exists for this item's view, it will have been added to
     * the destination folder and will be returned by this method.
     */
  public Item reverseShareTo(Folder parent) {
    // Unlike the other sharing methods, this call sits outside a try block. Runtime failures from
    // the implementation reach the caller without going through Server.wrap.
    return Item.wrap(unwrapItm().reverseShareTo(
        parent == null ? null : parent.unwrapFldr()));
  }

  /**
     * Removes this Item from the server.
     * <p>
     * When you remove an item from a folder, the entire item is `moved' to a
     * special folder on the server called the recycle bin. Items in the recycle
     * bin can be made visible through an interactive tool, such as File->Global
     * Options in Cylavan Explorer. An Item in the recycle bin can be undeleted.
     */
  public void remove() {
    try {
      unwrapItm().remove();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether this item has been deleted
     */
  public boolean isDeleted() {
    try {
      return unwrapItm().isDeleted();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the time that this item was deleted
     */
  public OLEDate getDeletedTime() {
    try {
      return OLEDate.wrap(unwrapItm().getDeletedTime());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the ID of the user who deleted this item
     */
  public int getDeletedUserID() {
    try {
      return unwrapItm().getDeletedUserID();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns all references to this item in the view which was used to create
     * it.
     */
  public ItemReference[] getReferences() {
    try {
      // Each element of the returned array is converted by ItemReference.wrap in one call.
      return ItemReference.wrap(unwrapItm().getReferences());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the single reference to this item in the specified view. If such a
     * reference is not available, returns null.
     */
  public ItemReference getReference(ViewConfiguration view) {
    try {
      // A null view is passed down as null. The documented result for a view with no reference is
      // null.
      return ItemReference.wrap(unwrapItm().getReference(
          view == null ? null : view.unwrap()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns all revisions in which this item changed. Note that not every
     * revision will be loaded; the server sends down only changed revisions.
     * <p>
     * Note that the references of each revision will be empty. It is not
     * possible to determine the full history of a particular file in all views.
     * Further, the revision history may be nonconsecutive if the same file
     * migrates to the view more than once. Use getReferences() and the method
     * getHistory() on the ItemReference covering the history you are interested
     * in to enumerate those entire revision history.
     */
  public ItemRevision[] getItemRevisions() {
    try {
      return ItemRevision.wrap(unwrapItm().getItemRevisions());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Gets the unique item ID of this Item.
     * <p>
     * The ItemID is guaranteed to remain the same for each revision of this
     * item, in all views and folders. If you consider two Item objects and if
     * they are (1) of the same type, and (2) have matching ItemIDs, then they
     * describe different versions of the same file and they share the same
     * history.
     * <p>
     * Item ID by itself is not sufficient to uniquely identify an item. You
     * should also use the type, and possibly the view, to avoid ID collisions.
     * While it is possible for two different items to have the same ItemID as
     * long as they are of different types, common knowledge holds that this is
     * highly unlikely.
     */
  public int getItemID() {
    try {
      return unwrapItm().getItemID();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Gets the ID of this Item.
     */
  public int getID() {
    try {
      return unwrapItm().getID();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Gets the unique Object ID of this Item.
     * <p>
     * The <tt>objectID</tt> is guaranteed to remain the same for each revision
     * of this item, in all views and folders. The <tt>objectID</tt> is
     * guaranteed to be different for items living in different branches. If you
     * consider two Item objects and if they are (1) of the same type, and (2)
     * have matching ObjectIDs, then they describe different versions of the same
     * file and they share the same history within the same branch.
     * <p>
     * The <tt>objectID</tt> is also guaranteed to be the same in a branch
     * item's <tt>rootObjectID</tt>. Branch items have the same
     * <tt>rootObjectID</tt> as regular items (trunk items). For trunk items or
     * items that live on the CylaVan server before the notion of branching was
     * introduced, the item <tt>objectID</tt> will be the same as the item
     * <tt>id</tt>.
     * <p>
     * The <tt>objectID</tt> by itself is not sufficient to uniquely identify
     * an item. You should also use the <tt>rootObjectType</tt> in addition to
     * <tt>objectID</tt> to avoid ID collisions. While it is possible to have
     * two different items of different types with identical <tt>objectID</tt>,
     * common knowledge holds that this is highly unlikely.
     * 
     * @see #isBranchable
     * @see #getRootObjectID
     * @see com.caltalix.cylavan.File#getContentBranch
     * @see com.caltalix.cylavan.Folder#createBranch
     */
  public int getObjectID() {
    try {
      return unwrapItm().getObjectID();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns whether or not this item supports branching
     * 
     * @see com.caltalix.cylavan.File#getContentBranch
     */
  public boolean isBranchable() {
    try {
      return unwrapItm().isBranchable();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Gets the unique Root Object ID of this Item.
     * <p>
     * This method returns the item <tt>objectID</tt> of the trunk item
     * corresponding to this item. For trunk items or items that live on the
     * CylaVan server before the notion of branching was introduced, this method
     * returns the value returned by {@link #getObjectID}.
     * <p>
     * Item ID by itself is not sufficient to uniquely identify an item. You
     * should also use the <tt>rootObjectType</tt> in addition to <tt>id</tt>
     * to avoid ID collisions. While it is possible to have two different items
     * of different types with identical item IDs, common knowledge holds that
     * this is highly unlikely.
     * 
     * @see #isBranchable
     * @see #getObjectID
     * @see com.caltalix.cylavan.File#getContentBranch
     * @see com.caltalix.cylavan.Item#getObjectID
     */
  public int getRootObjectID() {
    try {
      return unwrapItm().getRootObjectID();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the revision number of this item
     */
  public int getRevisionNumber() {
    try {
      return unwrapItm().getRevisionNumber();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the revision number of the parent of this item revision. If this
     * item is the thread root, then returns AuditProperty.CONST_IDR_THREAD_ROOT
     * 
     * @see #getCommonAncestor
     */
  public int getParentRevision() {
    try {
      return unwrapItm().getParentRevision();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the ID of the user who has locked this item, or zero if no lock is
     * present. To determine if this item's lock is held by the user, use
     * Item.getMyLock.
     */
  public int getLocker() {
    try {
      return unwrapItm().getLocker();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a comment for the item. Note that this is not the revision comment
     * associated with a property description revision.
     */
  public String getComment() {
    try {
      return unwrapItm().getComment();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Sets the comment for the item. This comment is not associated with a
     * revision; use the updateRevisionComment method to change that comment.
     * 
     * @see #getNewRevisionComment
     * @see #updateRevisionComment
     */
  public void setComment(String comment) {
    try {
      unwrapItm().setComment(comment);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the last time this item was modified, either in content or
     * properties.
     */
  public OLEDate getModifiedTime() {
    try {
      return OLEDate.wrap(unwrapItm().getModifiedTime());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the user id of the user who last modified this item.
     */
  public int getModifiedBy() {
    try {
      return unwrapItm().getModifiedBy();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the time this item was created, not the time that it was last
     * checked in.
     */
  public OLEDate getCreatedTime() {
    try {
      return OLEDate.wrap(unwrapItm().getCreatedTime());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the user id of the user who created this item.
     */
  public int getCreatedBy() {
    try {
      return unwrapItm().getCreatedBy();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Return a formatted representation of the view version and branch revision
     * associated with this item configuration.
     * <p>
     * The format of the dotted notation in the default view (view version -1) is
     * <i>branchRevisionNumber</i>.
     * <p>
     * In existing views, the format of the dotted notation is
     * <i>viewVersion</i>.<i>branchRevisionNumber</i>.
     * <p>
     * Before branching was introduced, the <i>branchRevisionNumber</i> was
     * zero. When branching was introduced, existing items were carried forward to
     * the new Content Branching model. In this case the <i>branchRevisionNumber</i>
     * is greater than zero.
     * <p>
     * 
     * @see #getViewVersionFromDotNotation
     * @see #getBranchRevisionFromDotNotation
     */
  public String getDotNotation() {
    try {
      return unwrapItm().getDotNotation();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Get the view version of this item. Used to decompose dot formated
     * references.
     * 
     * @see #getDotNotation
     */
  public int getViewVersion() {
    try {
      return unwrapItm().getViewVersion();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the view version number encoded in the specified dot notation.
     * The dot notation string presented to this method could be
     * user-specified, perhaps provided by a command-line option. The user
     * might not know whether the view being referenced is in the legacy model
     * where the view version does not appear in the dot notation, or in the
     * new Content Branching model where the view version appears in the dot
     * notation. The method is written to correctly determine whether the view
     * version appears before the first dot, and will return the proper value in
     * both cases.
     * 
     * @param dotNotation
     *            text in "a.b" format indicating view version and branch revision
     * @return the view version number; or -1 if this represents the default
     * view.
     * @see #getBranchRevisionFromDotNotation
     */
  public static int getViewVersionFromDotNotation(String dotNotation) {
    try {
      return com.borland.cylavan.impl.Item
          .getViewVersionFromDotNotation(dotNotation);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the branch revision number encoded in the specified dot notation.
     * The dot notation string presented to this method could be user-specified,
     * perhaps provided by a command-line option. The user might not know whether
     * the view being referenced is in the legacy model where the view version
     * does not appear in the dot notation, or in the new Content Branching model
     * where the view version appears in the dot notation. The method is written
     * to correctly determine whether the branch revision appears after the first
     * dot, and will return the proper value in both cases.
     * 
     * @param dotNotation
     *            text in a.b format indicating viewversion and branch revision
     * @return the branch revision number; or -1 if this item is not branchable.
     * @see #getViewVersionFromDotNotation
     */
  public static int getBranchRevisionFromDotNotation(String dotNotation) {
    try {
      return com.borland.cylavan.impl.Item
          .getBranchRevisionFromDotNotation(dotNotation);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Return the server which contains this item.
     */
  public Server getServer() {
    try {
      return Server.wrap(unwrapItm().getServer());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Return the view which does or would contain this item.
     */
  public View getView() {
    try {
      return View.wrap(unwrapItm().getView());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Locks the revision of this item in its view. See also the getLocker method
     */
  public void lock() {
    try {
      unwrapItm().lock();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Unlocks this item under the current revision.
     */
  public void unlock() {
    try {
      unwrapItm().unlock();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
   * Lock states occupy the small values 0 to 3. BREAK_FLAG is a separate bit (0x10) above them,
   * meant to be OR-ed with a state. For example, EXCLUSIVE | BREAK_FLAG is 0x11 (17), and
   * UNCHANGED | BREAK_FLAG is 0x13 (19). UNCHANGED on its own carries no request.
   */
  public interface LockType {
    /**
     * Indicates that a lock should be removed.
     */
    static final public int UNLOCKED = 0;

    /**
     * Indicates that the file to be exclusively locked.
     */
    static final public int EXCLUSIVE = 1;

    /**
     * Indicates that the file to be non-exclusively locked.
     */
    static final public int NONEXCLUSIVE = 2;

    /**
     * Indicates that the lock state should not be changed. This may only be
     * used if lockType is being combined with a second lock flag, such as
     * BREAK_FLAG.
     */
    static final public int UNCHANGED = 3;

    /**
     * If present, indicates that the lock should be broken, even if the user
     * doesn't have permission to break it.
     */
    static final public int BREAK_FLAG = 0x10;
  }

  /**
     * Sets the locking state for the file and the revision number for which the
     * lock is held. This can be used to modify the locking state without creating
     * a new revision. If a lock is being placed or broken, then the lock will be
     * applied to the revision number specified in this item. If a lock is being
     * released, then the lock on "this.getRevisionNumber() + 1" is released.
     * <p>
     * There are some limitations when using this method:
     * <ul>
     * <li>In order to place a lock on an item, the item must not be locked by
     * another user. A non-null view reference is required when a lock is being
     * placed.
     * <li>In order to break a lock, the current user must be either the locker
     * or a user with the `lockBreak' permission (the
     * MiscellaneousFlags.LockBreakMask bit must be set in the
     * User.getGlobalPermissionMask method return). If break permission is
     * present but break is not wanted, use the UNCHANGED value.
     * <li>In order to release a lock, the current user must be the locker.
     * </ul>
     * <P>
     * This method does not honor the lock behaviors on its container; a lock will
     * be created based on the locking type that's currently in place.
     */
  public void putLock(int locktype, boolean breakWanted) {
    try {
      // Both the lock type and breakWanted are passed to the implementation unchanged. No
      // combining or validation of BREAK_FLAG happens in this class.
      unwrapItm().putLock(locktype, breakWanted);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether this item was created from a history operation. If so,
     * then the item cannot be used for update, and the user shouldn't modify the
     * file. To retrieve additional information about this item, see the
     * getItemRevisions method.
     */
  public boolean isFromHistory() {
    try {
      return unwrapItm().isFromHistory();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Gets the non-empty revisions of this item. This method can be especially
     * useful in a view where most of the paths of this item are typically empty.
     * <p>
     * Note that this call does not recursively descend into directories of files.
     * Be sure to also call each file or folder's getHistory method also if you
     * want to get its history.
     * <p>
     * Also note that this call will likely not enumerate the entire revision
     * history. It is not possible to determine the full history of a particular
     * file in all views. Further, the revision history may be nonconsecutive if
     * the same file migrates to the view more than once. Use getReferences() and
     * the method csGetHistory() on the ItemReference covering the history you are
     * interested in to enumerate those entire revision histories.
     * <p>
     * Also note that the information contained by this method for each revision
     * does not include the view transitions. Use the IItemRevision object's
     * getReference() to enumerate view transitions.
     * 
     * @see #getItemRevisions
     */
  public Item[] getHistory() {
    try {
      // History entries go through the array wrap(), so each revision is wrapped as its most
      // specific plugin subtype. A null result stays null.
      return Item.wrap(unwrapItm().getHistory());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieves an historical entity from the server with this item's configured
     * ID and a given view version identifier. The view version identifier must be
     * greater than or equal to the createdTime of this item. If this item has
     * pushed to a newer identified view without intervening view edits, that
     * view's identifier may be used to retrieve this entity as well.
     * <p>
     * Not all historical items can be accessed by this function. All label-based
     * entities and custom views can be retrieved by this function. Items can
     * often be returned by this method, but will not necessarily have any
     * membership in this view. A file that has been deleted from this view, for
     * example and that has no intervening view edits can be retrieved, but will
     * have no references. A file that has never been in this view or has not yet
     * been created cannot be retrieved (an exception may or may not be thrown; in
     * these two cases a null may be returned).
     */
  public Item getFromHistoryByVersion(int view) {
    try {
      // The documented "not found" case may produce null. wrap(Item) passes that null through, so
      // callers must handle a null result.
      return Item.wrap(unwrapItm().getFromHistoryByVersion(view));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieves an historical entity from the server with this item's ID and the
     * given label's view ID.
     * <p>
     * Not all historical items can be accessed by this function. All label-based
     * entities and custom views can be retrieved by this function. Items can
     * often be returned by this method, but will not necessarily have any
     * membership in this view. A file that has been deleted from this view, for
     * example and that has no intervening view edits can be retrieved, but will
     * have no references. A file that has never been in this view or has not yet
     * been created cannot be retrieved (an exception may or may not be thrown; in
     * these two cases a null may be returned).
     * 
     * @param labelID
     *            is a non-zero positive value.
     * @exception CylaVanServerException
     *                may be thrown when having difficulty communicating with the
     *                CylaVan server.
     */
  public Item getFromHistoryByLabelID(int labelID) {
    try {
      return Item.wrap(unwrapItm().getFromHistoryByLabelID(labelID));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieves an historical entity from the server with this item's ID and the
     * view ID referenced by the given time.
     * <p>
     * Not all historical items can be accessed by this function. All label-based
     * entities and custom views can be retrieved by this function. Items can
     * often be returned by this method, but will not necessarily have any
     * membership in this view. A file that has been deleted from this view, for
     * example and that has no intervening view edits can be retrieved, but will
     * have no references. A file that has never been in this view or has not yet
     * been created cannot be retrieved (an exception may or may not be thrown; in
     * these two cases a null may be returned).
     * 
     * @param time
     *            identifies a time value in this view's history. The view ID used
     *            in order to perform the retrieval is the one created on or
     *            immediately prior to this view.
     * @exception CylaVanServerException
     *                may be thrown when having difficulty communicating with the
     *                CylaVan server.
     */
  public Item getFromHistoryByDate(OLEDate time) {
    try {
      // A null time is passed down as null rather than converted.
      return Item.wrap(unwrapItm().getFromHistoryByDate(
          time == null ? null : time.unwrap()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieves all labels attached to this item.
     */
  public Label[] getAttachedLabels() {
    try {
      return Label.wrap(unwrapItm().getAttachedLabels());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieves all labels that exist in this item's view for which this could
     * possibly exist. If this method is called on an item that has been refreshed
     * to a particular view configuration, any and all labels created for this
     * item's container with creation time between the view root and the view
     * configuration of this item will be returned. If not refreshed to a
     * particular view configuration, it is an error to request all labels and
     * will result in a CylaVanServerException.
     */
  public Label[] getAllLabels() {
    try {
      return Label.wrap(unwrapItm().getAllLabels());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
   * Any non-Item argument, including null, is unequal without touching the implementation.
   * Otherwise equality is that of the wrapped implementation objects, so two distinct wrappers
   * around equal implementation items compare equal.
   */
  public boolean equals(Object o) {
    try {
      if (!(o instanceof Item))
        return false;
      // The argument is unwrapped too. Comparing against an Item whose unwrapped value is not an
      // implementation item depends entirely on the implementation's equals.
      return unwrapItm().equals(((Item) o).unwrapItm());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
   * Delegating to the wrapped object keeps hashCode consistent with equals() above. Wrappers that
   * compare equal have the same hash, so they can be mixed in hash-based collections.
   */
  public int hashCode() {
    try {
      return unwrapItm().hashCode();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
   * The text comes from the implementation object, so two wrappers of the same item print the
   * same.
   */
  public String toString() {
    try {
      return unwrapItm().toString();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** 
     * @exclude
     */
  public void update() {
    try {
      unwrapItm().update();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** 
     * @exclude
     * @see java.lang.Object#toString()
     */
  public String toDebugString() {
    try {
      return unwrapItm().getDebugString();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** 
     * @exclude
     */
  public boolean hasPermission(int flags) {
    try {
      return unwrapItm().hasPermission(flags);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** 
     * @exclude
     */
  public AclEntry[] getACL() {
    try {
      return AclEntry.wrap(unwrapItm().getACL());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** 
     * @exclude
     */
  public void setACL(AclEntry[] entries) {
    try {
      // A null array is passed down as null. A non-null array is converted element by element by
      // AclEntry.unwrap.
      unwrapItm()
          .setACL(entries == null ? null : com.caltalix.cylavan.AclEntry.unwrap(entries));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Get an attachment from a client. This method can be transactional for
     * Java-based clients such as the Borland Caliber client, or non-transactional
     * for COM clients like CylaVan Explorer and Enterprise Edition products.
     */
  public void getAttachment(int attachmentID, OutputStream output)
      throws IOException {
    // IOException from the stream is declared and not caught here. Only runtime failures are
    // converted by Server.wrap.
    try {
      unwrapItm().getAttachment(attachmentID, output);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Add an attachment to the server. This method can be transactional for
     * Java-based clients such as the Borland Caliber client, or non-transactional
     * for COM clients like CylaVan Explorer and Enterprise Edition products.
     * Returns the AttachmentID which can be used to retrieve the attachment.
     */
  public int createAttachment(String title, InputStream input)
      throws IOException {
    try {
      // The returned integer is the attachment ID the server assigned. It is the value to pass to
      // getAttachment or getAttachmentToFile later.
      return unwrapItm().createAttachment(title, input);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Get an attachment from a client. This method can be transactional for
     * Java-based clients such as the Borland Caliber client, or non-transactional
     * for COM clients like CylaVan Explorer and Enterprise Edition products.
     * The destination file
     * will be deleted in case of error. 
     * <p>
     * The file's creation date and
     * last modified time will not be set.
     */
  public void getAttachmentToFile(int attachmentID, java.io.File file)
      throws IOException {
    try {
      // Same split as getAttachment: IOException propagates as is, and runtime failures go through
      // Server.wrap.
      unwrapItm().getAttachmentToFile(attachmentID, file);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Add an attachment to the server. This method can be transactional for
     * Java-based clients such as the Borland Caliber client, or non-transactional
     * for COM clients like CylaVan Explorer and Enterprise Edition products.
     * Returns the AttachmentID which can be used to retrieve the attachment.
     */
  public int createAttachmentFromFile(String title, java.io.File file)
      throws IOException {
    try {
      return unwrapItm().createAttachmentFromFile(title, file);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieve the IDs of all supporting attachments.
     * 
     * @see #getAttachmentNames
     */
  public int[] getAttachmentIDs() {
    try {
      return unwrapItm().getAttachmentIDs();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieve the names of all supporting attachments.
     * 
     * @see #getAttachmentIDs
     */
  public String[] getAttachmentNames() {
    try {
      return unwrapItm().getAttachmentNames();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Adds an attachment to this item. The specified file must be valid on the
     * local machine, and cannot be a directory.
     */
  public void addAttachment(String name, int type) {
    try {
      unwrapItm().addAttachment(name, type);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Marks the specified attachment for deletion. The attachment will be locked
     * then unlocked, as needed.
     */
  public void removeAttachment(int id) {
    try {
      unwrapItm().removeAttachment(id);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as an integer. If the specified property is an
     * enumerated type, the returned value will be the internal enumeration value.
     * If the specified property is not an integer type, but can be interpreted
     * otherwise, then the value will be converted. Otherwise, an exception is
     * thrown.
     */
  public int getInt(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      // The name is resolved against this item's type on every call. Any failure from getType() or
      // propertyForName is converted by Server.wrap like the value lookup itself.
      return unwrapItm().getIntegerValue(
          getType().propertyForName(propertyName).unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as a string. If the property is not a string type, then
     * it will be converted into a string type rather than throwing an exception.
     */
  public String getString(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      // Same name-to-property resolution as getInt. The conversion to a string is done by the
      // implementation.
      return unwrapItm().getStringValue(
          getType().propertyForName(propertyName).unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as an OLEDate. A type mismatch exception will be thrown
     * if the property type is not a date/time type or cannot be converted into
     * another date/time format.
     */
  public OLEDate getOLEDate(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      // The implementation's date value is converted to the plugin OLEDate by OLEDate.wrap.
      return OLEDate.wrap(unwrapItm().getDateTimeValue(
          getType().propertyForName(propertyName).unwrap()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as a double. A type mismatch exception will be thrown if
     * the property is not a floating-point type, and cannot be converted into a
     * floating point value.
     */
  public double getDouble(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      return unwrapItm().getDoubleValue(
          getType().propertyForName(propertyName).unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as a byte array.
     */
  public byte[] getByteArray(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      return unwrapItm().getByteArrayValue(
          getType().propertyForName(propertyName).unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a property as an integer array.
     */
  public int[] getIntArray(String propertyName) throws NoSuchPropertyException,
      ClassCastException {
    try {
      return unwrapItm().getIntegerArrayValue(
          getType().propertyForName(propertyName).unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Provides access to the names of this object's properties, most in
     * human-readable form. Example: property name "NEW" is NOT in human-readable
     * form.
     */
  public PropertyNames getPropertyNames() {
    try {
      // A fresh PropertyNames object is created on every call. Nothing is cached on the item.
      return new PropertyNames();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude
     */
  public TypeNames getTypeNames() {
    try {
      return new TypeNames();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns an array of possible property values for an enumerated property.
     */
  public int[] getPossibleValues(String propertyName) {
    try {
      // The implementation returns enumerated values. They are wrapped only to read their integer
      // codes.
      EnumeratedValue[] enumVals = EnumeratedValue.wrap(unwrapItm()
          .getPossibleValues(getType().propertyForName(propertyName).unwrap()));
      // The result has one code per enumerated value, in the same order. For example, three
      // possible values give a three-element int array, and an empty list gives an empty array.
      int[] ints = new int[enumVals.length];
      for (int i = 0; i < ints.length; i++)
        ints[i] = enumVals[i].getCode();
      return ints;
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the display name of an enumerated property.
     */
  public String getEnumDisplayName(String propertyName, int enumCode) {
    try {
      return unwrapItm().getEnumDisplayName(
          getType().propertyForName(propertyName).unwrap(), enumCode);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Unconditionally resolve a merge point on this item. A non-null source item
     * must be specified if the source revision is not already known for this
     * item, or if the source item is on another branch.
     */
  public MergePoint resolveMergePoint(Item source) {
    try {
      return MergePoint.wrap(unwrapItm().resolveMergePoint(
          source == null ? null : source.unwrapItm()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Records a merge point for this item.
     */
  public void recordMergePoint(Item source) {
    try {
      // Unlike resolveMergePoint, source is dereferenced directly. It must be non-null, and a null
      // source raises NullPointerException, which is routed through Server.wrap.
      unwrapItm().recordMergePoint(source.unwrapItm());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Deletes a previously-recorded merge point for this item.
     */
  public void deleteMergePoint(MergePoint mergePoint) {
    try {
      // A null merge point is passed down as null rather than rejected here.
      unwrapItm().deleteMergePoint(
          mergePoint == null ? null : mergePoint.unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the merge points recorded for this item.
     */
  public MergePoint[] getMergeHistory() {
    try {
      return MergePoint.wrap(unwrapItm().getMergeHistory());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the name of the parent folder for this Item.
     */
  public String getParentFolderName() {
    try {
      return unwrapItm().getParentFolderName();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the path to the parent folder of this Item.
     */
  public String getParentFolderPath() {
    try {
      return unwrapItm().getParentFolderPath();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the hierarchy path to the parent folder for this Item.
     */
  public String getParentFolderHierarchy() {
    try {
      return unwrapItm().getParentFolderHierarchy();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the fully qualified name of the parent folder for this Item.
     */
  public String getParentFolderQualifiedName() {
    try {
      return unwrapItm().getParentFolderQualifiedName();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the Display Value of the specified Property. If Property is not an
     * enum Property, the toString value of the property is returned. If Property
     * is an enum Property, the Display Value of the corresponding enum is
     * returned. If the Property value is one of the reserved enum Property
     * values, the string representation of that value is returned. Use to get the
     * Display Value of Enum Properties.
     */
  public String getDisplayValue(Property prop) {
    try {
      // A null property is passed down as null. Non-enum and reserved-value handling is left to
      // the implementation.
      return unwrapItm().getDisplayValue(prop == null ? null : prop.unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Obtains the read status of this item for the current user.
     */
  public int getReadStatus() {
    try {
      return unwrapItm().getReadStatus();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Modifies the read status for this item.
     * <p>
     * The read status for an item may only be read and set for the current user.
     */
  public void modifyReadStatusForUser(boolean isSetting) {
    try {
      unwrapItm().modifyReadStatusForUser(isSetting);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the possible read status values associated with this object
     * instance.
     */
  public int[] getPossibleReadStatus() {
    try {
      // This uses the same value-to-code conversion as getPossibleValues: one int per enumerated
      // read-status value, order preserved.
      EnumeratedValue[] vals = EnumeratedValue.wrap(unwrapItm()
          .getPossibleReadStatusValues());
      int[] ints = new int[vals.length];
      for (int i = 0; i < ints.length; i++)
        ints[i] = vals[i].getCode();
      return ints;
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a string suitable for display to an end-user describing a read
     * status value. If the value presented is invalid, this method returns null.
     */
  public String getReadStatusDisplayName(int readCode) {
    try {
      return unwrapItm().getReadStatusDisplayName(readCode);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Obtains the flag for this item for the current user.
     */
  public int getFlag() {
    try {
      return unwrapItm().getFlag();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Modifies the flag for this item.
     * <p>
     * The flag for an item may only be read and set for the current user.
     */
  public void modifyFlagForUser(boolean isSetting) {
    try {
      unwrapItm().modifyFlagForUser(isSetting);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the possible flag values associated with this object instance.
     */
  public int[] getPossibleFlag() {
    try {
      // This uses the same value-to-code conversion as getPossibleValues, applied to the flag
      // values.
      EnumeratedValue[] vals = EnumeratedValue.wrap(unwrapItm()
          .getPossibleFlagValues());
      int[] ints = new int[vals.length];
      for (int i = 0; i < ints.length; i++)
        ints[i] = vals[i].getCode();
      return ints;
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a string suitable for display to an end-user describing a flag
     * value. If the value presented is invalid, this method returns null.
     */
  public String getFlagDisplayName(int flagCode) {
    try {
      return unwrapItm().getFlagDisplayName(flagCode);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a string used to describe a new revision. This string does not
     * apply to the original self. This item must be locked (the getMyLock method
     * is greater than zero), and this revision must be disembodied (isNew true,
     * view invalid, duplicates the original revision).
     * 
     * @see #setComment
     * @see #putLock
     */
  public String getNewRevisionComment() {
    try {
      return unwrapItm().getNewRevisionComment();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether the current user owns the lock for this item or not. In
     * order to determine the present locker, if any, use the Item.getLocker
     * method.
     * 
     * @see #putLock
     */
  public int getMyLock() {
    try {
      return unwrapItm().getMyLock();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns a value representing the behavior which this item would exhibit if
     * this item was to be inserted into a view.
     * <p>
     * If this item is currently associated with a view, then this method returns
     * the value ItemBehavior.UNBOUND.
     * <p>
     * If this item is disembodied, then this method returns the behavior that
     * this item would exhibit, if this item was to be inserted into a view. If
     * the ItemBehavior.NO_SUBFOLDERS bit is set then folder views in this view
     * reference the item directly, and items of this type will automatically be
     * fixed-configured at view edit-time. If the bit is not present, then items
     * of this type will be floating configured, and folders will have a
     * reference path which includes a subfolder.
     */
  public ItemBehavior getBehavior() {
    try {
      // The implementation's behaviour object is converted by ItemBehavior.wrap. No behaviour
      // logic lives in this class.
      return ItemBehavior.wrap(unwrapItm().getBehavior());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Configures this disembodied item to float to the tip of any view it is
     * in. This method can be called on the disembodied instances that you hook on
     * a Folder (via Folder.getItems) or refresh, or you can call this method on
     * embodied instances. Embodied items are automatically converted
     * disembodied.
     * <p>
     * If the item is embodied, modifying a floating-configured item in a folder
     * will result in the item being refreshed to the tip of that folder, instead
     * of the tip of the view edit represented by the folder.
     * 
     * @see #setFixedConfig
     * @see #setBranchOnChange
     */
  public void setFloatingConfig() {
    try {
      unwrapItm().setFloatingConfig();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Configures this disembodied item to only float up to a particular
     * configuration. This is useful when the item is being reference-added to a
     * second view; the fixed configuration prevents all modifications other than
     * label-based modification.
     * <p>
     * This method can be called on the disembodied instances that you hook on a
     * Folder (via Folder.getItems) or refresh, or you can call this method on
     * embodied instances. Embodied items are automatically converted
     * disembodied.
     * <p>
     * In default content Branching, the folder hierarchy can change independent
     * of the item history. In this case it is possible to set a file to a
     * "fixed" configuration that causes the file to move while preventing
     * changes to the file's content. The method will fail if you specify a
     * disembodied instance of an item that supports content branching.
     * <p>
     * If the item is embodied, modifying a fixed-configured item in a folder
     * will result in the item being branched if the view from which it was
     * fetched has changes.
     * <p>
     * A ViewConfiguration can also represent a creation time for an item or
     * folder that errs after the creation of the item in question. In this case,
     * attempting to add the item to the fixed configuration results in the item
     * being permanently deleted from the server when the user tries to save the
     * item.
     * 
     * @see #setFloatingConfig
     * @see #setBranchOnChange
     */
  public void setFixedConfig(ViewConfiguration config) {
    try {
      // A null configuration is passed down as null.
      unwrapItm().setFixedConfig(config == null ? null : config.unwrap());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Configures this disembodied item such that modifying the item in a folder
     * which represents a view edit other than the tip will not put the item on a
     * branch.
     * 
     * @see #setFixedConfig
     * @see #setBranchOnChange
     */
  public void setBranchOnChange(boolean onChange) {
    try {
      unwrapItm().setBranchOnChange(onChange);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Assigns the behavior for an disembodied instance of an Item.
     * <p>
     * Items in which one of the fixed configurations are used (for example,
     * ItemBehavior.FIXED_CONFIGURATION) require that the new item be configured
     * after behavior is assigned. These methods may be used in order to
     * configure the new revision.
     * 
     * @see #setFloatingConfig
     * @see #setBranchOnChange
     * @see #setFixedConfig
     */
  public void setBehavior(ItemBehavior behavior) {
    try {
      // A null behaviour is passed down as null. Otherwise its implementation object is passed.
      unwrapItm().setBehavior(behavior != null ? behavior.unwrap() : null);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Updates the revision comment. This revision comment describes the revision
     * currently described by the item. This comment is not associated with an
     * item; to set that comment use item.setComment().
     * <p>
     * This method does not fire UI events, and should be used in the firing of
     * those events. See the RVCC example for a detailed explanation.
     */
  public void updateRevisionComment(String newComment) {
    try {
      unwrapItm().updateRevisionComment(newComment);
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns whether this item is in the viewless state. This state is reserved
     * for disembodied items. Items in this state must be inserted into a view
     * before they are configured.
     * 
     * @see #isNew
     */
  public boolean isDisembodied() {
    try {
      return unwrapItm().isDisembodied();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public Type getType() {
    try {
      return Type.wrap(unwrapItm().getType());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public Object get(String propertyName) throws NoSuchPropertyException {
    try {
      // The lookup by name resolves the Property through this item's type, then shares the value
      // path in getByProperty. Conversion rules are therefore the same for name, PID and Property
      // access.
      return getByProperty(getType().propertyForName(propertyName));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public Object getByPropertyID(int PID) throws NoSuchPropertyException {
    try {
      // This is the same path as get(String), with the property resolved by its numeric PID
      // instead of its name.
      return getByProperty(getType().propertyForPID(PID));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude unwrap exceptions instead of propagating SDK exceptions
     */
  public Object getByProperty(Property p) throws NoSuchPropertyException {
    // This check sits outside the try block, so whatever Assert.nullArgument raises is not passed
    // through Server.wrap.
    if (p == null)
      Assert.nullArgument("Property");
    try {
      // The raw implementation value is converted back to the plugin representation by the
      // Property's own toValue.
      return p.toValue(unwrapItm().getValue(p.unwrap()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude
     */
  public Property[] getCachedProperties() {
    try {
      return Property.wrap(unwrapItm().getCachedProperties());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public Object put(String propertyName, Object newValue)
      throws ClassCastException, NoSuchPropertyException {
    try {
      // The new value is converted to its implementation form before the call, with null kept as
      // null. Whatever setValue returns is converted back through _PrivateMethods_.wrap. The
      // property is resolved by name against this item's type, as in get().
      return _PrivateMethods_.wrap(unwrapItm().setValue(
          getType().propertyForName(propertyName).unwrap(),
          newValue == null ? null : _PrivateMethods_.unwrap(newValue)));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public Object putByPropertyID(int PID, Object newValue)
      throws ClassCastException, NoSuchPropertyException {
    try {
      // Unlike put(String, Object), the PID is not resolved through getType(). It is handed as a
      // raw integer to the implementation's private helper, along with the value converted the
      // same way.
      return _PrivateMethods_.wrap(com.borland.cylavan.impl._private_._PrivateMethods_
          .setByPropertyID(unwrapItm(), PID,
              newValue == null ? null : _PrivateMethods_.unwrap(newValue)));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude
     */
  public boolean hasValues(String[] properties) {
    try {
      // The names are resolved to plugin Properties first and then unwrapped as an array.
      // populate(String[]), isRefreshRequired(String[]) and refresh(String[]) use the same two
      // steps.
      Property[] propImpls = getType().propertiesForNames(properties);
      return unwrapItm().hasValues(Property.unwrap(propImpls));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether this object must be synchronized so it can be used.
     * <p>
     * An instance of a container is considered dirty if it is either new (not
     * present on the server), or when it has locally modified data which needs to
     * be saved. For new instances, the only operation that can be performed on
     * this object is the populate method. Items cannot contain persistent
     * dependencies, so if an Item is disembodied then it is dirty by necessity;
     * however, it may not have persistent data associated with it.
     * 
     * @see #populate
     */
  public boolean isDirty() {
    try {
      return unwrapItm().isDirty();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether this object has been previously populated from the
     * server.
     * <p>
     * The typical remedy for a new item is to call the populate method to
     * transfer its representation from the CylaVan server to your application's
     * process. You can test this condition first if you want to be conservative
     * during the call to populate.
     * 
     * @see #populate
     */
  public boolean isNew() {
    try {
      return unwrapItm().isNew();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Discards persistent data and convert from disembodied dependent
     * relationships to independent.
     * <p>
     * Discarding an object often causes it to be freed by the Java runtime.
     * Discarding an object also converts it to a disembodied instance (the result
     * of createItem). Disembodied objects are destroyed by the Java run-time
     * (assuming they are unreferenced), even if you created an object with create
     * methods like File.create, Type.createUser, etc.
     * <p>
     * Calling discard on an object which has a local lock with synchronized
     * methods will likely deadlock.
     */
  public void discard() {
    try {
      unwrapItm().discard();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude
     */
  public void populate() {
    try {
      unwrapItm().populate();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @exclude
     */
  public void populate(String[] properties) {
    try {
      // The same name resolution as hasValues limits population to the listed properties.
      Property[] propImpls = getType().propertiesForNames(properties);
      unwrapItm().populate(Property.unwrap(propImpls));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether a mainstream refresh will be performed. Returns `true'
     * if {@link #refresh} will cause a refresh of all properties, or `false' if
     * Item.refresh will do nothing.
     * <p>
     * Several possibilities could cause a refresh to be required:
     * <ul>
     * <li>The item representation may not be present locally.
     * <li>The item may already have been refreshed, and be configured to refresh
     * only when modifying it last seen a different version of the item than the
     * one required by the new information.
     * </ul>
     * <p>
     * The typical remedy for all reasons for refreshing is that you must call the
     * refresh method. You can test this condition first if you want to be
     * conservative during the call to refresh.
     * 
     * @see #refresh
     */
  public boolean isRefreshRequired() {
    try {
      return unwrapItm().isRefreshRequired();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Determines whether a mainstream refresh will be performed. Returns `true'
     * if {@link #refresh}`s(properties)` will cause a refresh of all properties,
     * or `false' if Item.refresh will do nothing.
     * <p>
     * Several possibilities could cause a refresh to be required:
     * <ul>
     * <li>The property value may not be present locally.
     * <li>The item may already have been refreshed, and be configured to refresh
     * only when modifying it last seen a different version of the item than the
     * one required by the new information.
     * </ul>
     * <p>
     * The typical remedy for all reasons for refreshing is that you must call the
     * refresh method. You can test this condition first if you want to be
     * conservative during the call to refresh.
     * 
     * @see #refresh
     */
  public boolean isRefreshRequired(String[] properties) {
    try {
      Property[] propImpls = getType().propertiesForNames(properties);
      // This calls the implementation's isRefreshPropertiesRequired, not isRefreshRequired. The
      // property list is what selects the per-property check.
      return unwrapItm().isRefreshPropertiesRequired(Property.unwrap(propImpls));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  public void refresh() {
    try {
      unwrapItm().refresh();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Retrieve just the given properties for a mainstream refresh.
     * <p>
     * Note that some items cannot determine whether or not certain properties
     * have changed. Those properties may be refreshed when any properties are
     * refreshed. ISecurableObject properties have this property. Most types'
     * properties do not have this property but the reference implementation
     * contains refresh functions which are identical to
     * {@link #populate}`(properties)` in behavior.
     * <p>
     * While refreshing, a request may be sent to the server, in which case a
     * mainstream refresh will be performed. The resulting response may be
     * delayed, however, based on a number of factors. This item might only mark
     * the property values for refresh, which will occur the next time the item is
     * required to be loaded. While refreshing also, the additional properties
     * whose values aren't marked for refresh can be cheaply updated in the same
     * request, thus delaying other requests to the server that may need to be made
     * to the server.
     * <p>
     * Note that a refresh will only be performed when needed, even if you call
     * this method directly. If you call refresh when it is not necessary to
     * refresh, then the call will be ignored.
     * <p>
     * While a refresh may or may not be performed when calling this method, you
     * should always call update after calling this method, or you may overwrite
     * changes made by another user.
     * <p>
     * Uses a heuristic to apply the merge policy.
     * 
     * @param properties
     *            to retrieve
     * @exception PropertyInvalidException
     *                when this property cannot be reloaded, i.e. the wrong
     *                property was included.
     * @see #populate
     */
  public void refresh(String[] properties) {
    try {
      // The names are resolved against the current type before the refresh is requested, so a name
      // the type does not know fails here.
      Property[] propImpls = getType().propertiesForNames(properties);
      unwrapItm().refresh(Property.unwrap(propImpls));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the common ancestor between this now-current revision of this item
     * and some previous revision of this item. A tactical use of this function is
     * to test whether a particular revision of this item is currently used by a
     * particular folder. The procedure for this is:<br>
     * 1. Refresh the Item to the currently configured version.<br>
     * 2. Call "Item ancestor = newItem.getCommonAncestor( oldItem )".<br>
     * 3. If (<code>newItem.equals(ancestor)</code>), then oldItem is the version
     * that was in use for that folder.
     * 
     * @see #getParentRevision
     */
  public Item getCommonAncestor(Item itm) {
    try {
      // The ancestor goes through wrap(Item), so it comes back as its most specific plugin
      // subtype, or null if the implementation returns null. That matters for the documented
      // equals() test against the result.
      return wrap(unwrapItm().getCommonAncestor(
          itm == null ? null : itm.unwrapItm()));
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Returns the user ID of the user who has ownership of this ISecurableObject's
     * security context, or this ISecurableObject's security context if the
     * security context is orphaned.
     * <p>
     * If the current user has permission to acquire ownership of this
     * ISecurableObject's security context, then it is possible to acquire
     * ownership of this ISecurableObject's security context using the operation
     * ImplUtil.acquireOwnership.
     */
  public int getOwner() {
    try {
      return unwrapItm().getOwner();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * Acquires ownership of this ISecurableObject's security context. Acquiring
     * ownership is only allowed if the ISecurableObject's security context is
     * orphaned.
     * <p>
     * Once ownership is acquired by a user, that user becomes the owner of this
     * ISecurableObject's security context.
     * <p>
     * Once this ISecurableObject's security context is owned by a user, the owner
     * is allowed to specify the access control list (ACL) for this
     * ISecurableObject's security context, allowing others to inherit security
     * from the owner's security context.
     */
  public void acquireOwnership() {
    try {
      unwrapItm().acquireOwnership();
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /**
     * @return the parent securable container of this item
     */
  public ISecurableContainer getParentContainer() {
    try {
      // The container is wrapped by a helper, not by a plugin class's own wrap. This is because
      // the result is typed only as the ISecurableContainer interface.
      return _PrivateMethods_.wrapSecurableContainer(unwrapItm()
          .getParentContainer());
    } catch (RuntimeException rte) {
      throw Server.wrap(rte);
    }
  }

  /** @exclude */
  static Class loadClass(String className) {
    try {
      // The lookup uses Class.forName with the single-argument form, which loads through the
      // calling class's loader.
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      // The checked ClassNotFoundException becomes an Error that carries only the original
      // message, not the exception as its cause. Callers of wrap() never see it converted by
      // Server.wrap, because wrap() catches only RuntimeException.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
}
