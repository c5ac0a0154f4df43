package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdDeleteTreeItem;
import com.borland.cylavan.impl._private_.CmdMoveTreeItem;
import com.borland.cylavan.impl._private_.CmdShareTreeItem;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl.util.Assert;

import java.util.Hashtable;

/**
 * Base for items that form a tree inside a folder's item list. Each item's parent link is the
 * value of the property given by getObjectIDProperty().
 */
public abstract class TreeItem extends Item
{
   protected TreeItem(String f_typeName, Server f_server, View f_view)
   {
      super(f_typeName, f_server, f_view);
   }

   protected TreeItem(String f_typeName, Server f_server, View f_view, int f_default)
   {
      super(f_typeName, f_server, f_view, f_default);
   }

   protected TreeItem(Type f_type, Server f_server, View f_view)
   {
      super(f_type, f_server, f_view);
   }

   protected TreeItem(Type f_type, Server f_server, View f_view, int f_default)
   {
      super(f_type, f_server, f_view, f_default);
   }

   /**
    * Create a child of this item.
    */
   public TreeItem createChild()
   {
      // Checks first, so a disembodied item never reaches the server call.
      verifyNotDisembodied();
      return getServer().newChildItem(this);
   }

   /**
    * Get the ID of this item's parent item.
    */
   public int getParentID()
   {
      return getIntegerValue(getObjectIDProperty());
   }

   /**
    * Set the ID of this item's parent item.
    */
   protected void setParentID(int f_parentID)
   {
      setValue(getObjectIDProperty(), new Integer(f_parentID));
   }

   // the Property that stores the parent item's ID
   protected abstract Property      getObjectIDProperty();

   /**
    * Move this item to the given folder using the base class move implementation.
    */
   public void move(Folder f_folder)
   {
      super.moveImpl(f_folder, true);
   }

   /**
    * Move this item to a new parent folder.
    * <p>
    * Note that this method works on the view of the <i>target</i> folder, not the
    * <i>source</i> item.
    *
    * @param f_folder a pointer to the parent to move the item to.
    */
   public void moveTo(Folder f_folder)
   {
      moveImpl(f_folder, true);
   }

   /**
    * Implement the moveTo() operation, notifying listeners if necessary.
    */
   protected void moveImpl(Folder f_targetFolder, boolean f_notify)
   {
      if (f_targetFolder == null)
         Assert.nullArgument("Folder");
      if (!fromSameServer(this, f_targetFolder))
         throw new IllegalArgumentException(Res.getString(ResIDs.SHARE_ITEMS_WITHIN_SAME_SERVER));

      verifyNotDisembodied();
      f_targetFolder.verifyNotDisembodied();

      // Moving an item into its current parent is a no-op: no server command is sent and no
      // listener is notified.
      if (getParentFolder() == f_targetFolder)
         return;

      moveTo(f_targetFolder, new CmdMoveTreeItem(this, f_targetFolder), f_notify);
   }

   /**
    * Move this item to the same location in the tree as the specified
    * item, which must be of the same type and from the same server. This
    * method also sets the parentID property to the object ID of the target item.
    */
   public void moveTo(TreeItem f_targetItem)
   {
      if (f_targetItem == null)
         Assert.nullArgument("TreeItem");

      String itemType = getType().getName();
      String targetItemType = f_targetItem.getType().getName();
      if (!itemType.equals(targetItemType))
      {
         final String format = Res.formatKey(ResIDs.PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT, new Object[]{itemType});
         throw new IllegalArgumentException(format);
      }
      if (!fromSameServer(this, f_targetItem))
         throw new IllegalArgumentException(Res.getString(ResIDs.SHARE_ITEMS_WITHIN_SAME_SERVER));

      verifyNotDisembodied();
      f_targetItem.verifyNotDisembodied();

      CmdMoveTreeItem cmd = new CmdMoveTreeItem(this, f_targetItem);
      // The local parent ID is set only after the server move returns. If execute throws, the item
      // keeps its old parent ID.
      moveTo(f_targetItem.getParentFolder(), cmd, true);

      // set parent ID to the target item's ID
      setParentID(f_targetItem.getObjectID());
   }

   private void moveTo(Folder f_targetFolder, CmdMoveTreeItem f_cmd, boolean f_notify)
   {
      Folder sourceFolder = getParentFolder();
      // The source folder's items are captured before the command runs. Only items in this list
      // can be relocated afterwards.
      Item[] items = sourceFolder.getItems(getType());
      // With f_notify false both notifiers are null, which also skips copying the old item state.
      ItemEventNotifier mn = f_notify ? getView().getItemNotifier(getType(), false) : null;
      ItemEventNotifier mnDest = f_notify ? f_targetFolder.getView().getItemNotifier(getType(), false) : null;

      Type type = getType();
      Server server = f_targetFolder.getServer();
      View view = f_targetFolder.getView();

      // Servers without the "1.30" feature need the item's config made
      // floating during the move and fixed again afterwards.
      ItemBehavior behavior = getBehavior();
      boolean fixFloatingConfig =
              !server.getSupportedFeatures().supports("1.30")
              && behavior.getFixConfig();

      // Read before setFloatingConfig so the original fixed config can be restored once the move
      // is done.
      ViewConfiguration vc = behavior.getConfig();

      if (fixFloatingConfig)
         setFloatingConfig();

      f_cmd.execute(server.useConnection(), server.getSession().getID(),
         server.getViewSession(view).getID(), server.getClassID(type.getName()));
      // movedIDs[0] must be this item. Any other IDs are further items the server moved along with
      // it.
      int[] movedIDs = f_cmd.getMovedIDs();

      if (getItemID() != movedIDs[0]) // should never happen
         Assert.internalError("TreeItem.moveTo()");

      // Each item in the list is checked against every moved ID, so the cost is items times moved
      // IDs.
      for (int i = 0; i < items.length; i++)
      {
         Item item = items[i];
         if (isMember(item.getID(), movedIDs))
         {
            Item cp = null;
            // Listeners receive both the old state (cp) and the new state (item), so the copy must
            // be taken before the item is changed.
            if (mn != null || mnDest != null)
               cp = item.copy(); // make a copy of the item before updating it
                                 // so we have a copy of the old data

            sourceFolder.removeItem(item);
            // reparent the target item
            item.setParentFolder(f_targetFolder);
            // change view and server on moved item
            item.relocate(f_targetFolder.getServer(), f_targetFolder.getView());
            // relocate runs before addItem, so the target folder receives the item already
            // carrying the target server and view.
            f_targetFolder.addItem(item);

            // restore the fixed config only on the item being moved itself
            if (item == this && fixFloatingConfig)
               setFixedConfig(vc);

            if (mn != null)
               mn.onItemMoved(cp, item);

            // notify the destination view as well, unless it shares the source notifier
            if (mnDest != null && mnDest != mn)
               mnDest.onItemMoved(cp, item);
         }
      }
   }

   /**
    * Linear scan. Returns false for an empty array.
    */
   private static boolean isMember(int f_itemID, int[] f_IDs)
   {
      for (int i = 0; i < f_IDs.length; i++)
         if (f_itemID == f_IDs[i])
            return true;
      return false;
   }

   /**
    * Share this item to the specified folder, which must be from the same server.
    *
    * @param f_folder a pointer to the folder to share this item to.
    * @return a pointer to the first local item created by the share.
    */
   public Item shareTo(Folder f_folder)
   {
      // verify the target folder is not an empty shell
      f_folder.verifyNotDisembodied();

      // f_folder is dereferenced above before this check, so a null folder throws
      // NullPointerException.
      if (!fromSameServer(f_folder, this))
         throw new IllegalArgumentException(Res.getString(Res.SHARE_ITEMS_WITHIN_SAME_SERVER));

      Server server = getServer();
      Type type = getType();
      View view = f_folder.getView();
      ItemEventNotifier mn = view.getItemNotifier(type, false);
      CmdShareTreeItem cmd = new CmdShareTreeItem(f_folder, this);
      cmd.execute(server.useConnection(), server.getSession().getID(),
         server.getViewSession(f_folder.getView()).getID(), type.getClassID());
      int[] sharedIDs = cmd.getSharedIDs();
      if (sharedIDs.length == 0) // should never happen
         Assert.internalError("TreeItem.shareTo(), length=0");
      Item result = null;
      // One local item is created per ID the server returns. The item for sharedIDs[0] is the one
      // returned.
      for (int i = 0; i < sharedIDs.length; i++)
      {
         Item shared = server.newItem(type, view);
         shared.setItemID(sharedIDs[i]);
         shared.setParentFolder(f_folder);
         f_folder.addItem(shared);
         if (mn != null)
         {
            // Replicated data is fetched only when a listener exists, so listeners see a populated
            // item. Otherwise the item holds only its ID and parent.
            shared.retrieveReplicatedData();
            mn.onItemAdded(shared);
         }
         if (result == null)
            result = shared;
      }
      return result;
   }

   /**
    * Delete this item and its descendants. Does nothing if the item has
    * already been deleted.
    */
   public void remove()
   {
      removeImpl(true);
   }

   protected void removeImpl(boolean f_notify)
   {
      // Makes repeated calls no-ops, with no second server request.
      if (isDeleted())
         return;

      Item[] items = null;
      // A disembodied item has no parent folder to search. Only this item is then marked deleted
      // locally, whatever else the server deleted.
      if (!isDisembodied())
         items = getParentFolder().getItems(getType());

      Server server = getServer();
      final int itemID = getItemID();
      CmdDeleteTreeItem cmd = new CmdDeleteTreeItem(itemID);
      cmd.execute(server.useConnection(), server.getSession().getID(),
              server.getViewSession(getView()).getID(),
              server.getClassID(getType().getName()));
      int[] deletedIDs = cmd.getDeletedIDs();

      // verify result
      if (deletedIDs == null)
         Assert.internalError("TreeItem.remove(), IDs=null");
      if (deletedIDs.length < 1)
         Assert.internalError("TreeItem.remove(), length=" + deletedIDs.length);
      // The server must report this item first.
      if (deletedIDs[0] != itemID)
         Assert.internalError("TreeItem.remove(), IDs[0]=" + deletedIDs[0] + "; expected " + itemID);

      // mark all items the server deleted as deleted
      if (items != null)
      {
         // setup hash table for id to item lookup
         Hashtable hash = new Hashtable();
         // Maps item ID to item for the captured folder list. Deleted IDs with no item in that
         // list are skipped.
         for (int i = 0; i < items.length; i++)
         {
            Item item = items[i];
            hash.put(new Integer(item.getItemID()), item);
         }

         // walk the deleted IDs in reverse order and remove those items from the folder
         for (int i = deletedIDs.length - 1; i >= 0; --i)
         {
            final int id = deletedIDs[i];
            Item item = (Item)hash.get(new Integer(id));
            if (item != null)
               doDelete(item, f_notify);
         }
      }
      else
         doDelete(this, f_notify);
   }

   private static void doDelete(Item f_item, boolean f_notify)
   {
      // Guards against deleting or notifying an item twice, for instance if an ID repeats.
      if (!f_item.isDeleted()) // make sure
      {
         if (!f_item.isDisembodied())
            f_item.getParentFolder().removeItem(f_item);
         f_item.markDeleted(true, true);
         if (f_notify)
         {
            ItemEventNotifier mn = f_item.getView().getItemNotifier(f_item.getType(), false);
            if (mn != null)
               mn.onItemRemoved(f_item);
         }
      }
   }

   /**
    * Get a count of the number of children this tree item has.
    * <p>
    * Only items in this item's parent folder are counted.
    */
   public int getChildrenCount()
   {
      verifyNotDisembodied();
      int id = getObjectID();
      // An object ID of -1 returns 0 without loading any items.
      if (id == -1)
         return 0;
      Item[] items = getParentFolder().getItems(getType());
      ItemList unpop = new ItemList();
      Property objectIDProp = getObjectIDProperty();
      Property[] props = new Property[] {objectIDProp};
      // Items lacking the parent property are fetched in one batch before counting, not one
      // request per item.
      for (int i = 0; i < items.length; i++)
         if (!items[i].hasValues(props))
            unpop.addItem(items[i]);
      unpop.populateNow(props);
      int count = 0;
      // Counts only direct children. For example, three items whose parent property equals this
      // object ID give 3.
      for (int i = 0; i < items.length; i++)
         if (items[i].getIntegerValue(objectIDProp) == id)
            ++count;
      return count;
   }
}
