package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.MoveWorkingFileComponent;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.ChangePackage;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.File;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Task;
import com.cylavan.TreeItem;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.StreamUtils;

/**
 * This is a helper class that is used to drag and drop objects and
 * determines whether the drag and drop should be allowed.
 *
 * checkCanDrop( node, extras, action ) determines whether a drop can occur.
 * If the drop can occur, performDrop( node, extras, action ) performs it.
 *
 * The action can be one of the following:
 *    DragAndDropSupport.DND_MOVE   - move item into another location
 *    DragAndDropSupport.DND_SHARE  - share item into another location
 *    DragAndDropSupport.DND_LINK   - link or trace one item to another
 */
public class DragAndDropSupport
{
   /**
    * A drag and drop operation.
    */
   public static class DnDAction
   {
      /**
       * Actions are compared with ==. The constructors are private, so the three constants below
       * are the only instances.
       */
      private String name;
      private DnDAction() { /* empty */ }
      private DnDAction(String name) { this.name = name; }
      @Override
      public String toString() { return name; }
   }

   /**
    * Moves an item to another location.  Not possible into read only views.
    */
   static public final DnDAction DND_MOVE = new DnDAction("MOVE");

   /**
    * Shares an item to another folder.  Not possible into read only views.
    */
   static public final DnDAction DND_SHARE = new DnDAction("SHARE");

   /**
    * Creates a link or trace between a single dragged item and the target.
    */
   static public final DnDAction DND_LINK = new DnDAction("LINK");

   /**
    * Returns false for null, audits, restricted types and uncommitted change packages. A
    * replicated task is refused only when a handler is given, and the warning is shown then; with
    * a null handler it is allowed.
    */
   private static boolean canDragItem(ViewMember item, ErrorHandler handler)
   {
      if (item == null) {
         return false;
      }

      Type type = item.getType();

      // Don't allow drag of audits.
      if (SDKTypeUtils.isAudit(type)) {
         return false;
      }

      if (SDKTypeUtils.isTask(type)) {
         if (((Task)item).isReplicated() && handler != null) {
            UserInput.showWarning(handler, Res.getString(Res.CANNOT_MOVE_SHARE_TASK_WARNING_MSG));
            return false;
         }
         return true;
      }

      // restricted types can't be dragged
      if (SDKTypeUtils.isRestrictedType(item.getType())) {
         return false;
      }

      if (SDKTypeUtils.isChangePackage(type)) {
         return ((ChangePackage)item).isCommitted();
      }

      if (SDKTypeUtils.isFile(type)) {
         return true;
      }

      if (SDKTypeUtils.isChangeRequest(type)) {
         return true;
      }

      return true;
   }

   /**
    * null if not allowed
    */
   public static TransferableObject getDragItems(IViewMembers list, ErrorHandler handler)
   {
      // Returns null for a null or empty list, or if any single item cannot be dragged. The whole
      // selection is then refused.
      if (list == null || list.size() == 0) return null;
      int len = list.size();
      for (int i = 0; i < len; i++) {
         ViewMember item = list.getAt(i);
         if (!canDragItem(item, handler)) {
            return null;
         }
      }
      return new TransferableItems(list);
   }

   private static boolean sameServer(IViewMembers list)
   {
      // Every item is compared against the first item's server. An empty list counts as matching.
      Server s;
      int len = list.size();
      if (len == 0) return true;
      s = list.getAt(0).getServer();
      for (int i = 1; i < len; i++) {
         if (!TraceUtils.isSameServer(s, list.getAt(i))) {
            return false;
         }
      }
      return true;
   }

   private static boolean sameType(IViewMembers list)
   {
      ViewMember sample;
      int len = list.size();
      if (len == 0) return true;
      sample = list.getAt(0);
      for (int i = 1; i < len; i++) {
         if (!sameType(sample, list.getAt(i))) {
            return false;
         }
      }
      return true;
   }

   private static boolean anyAudits(IViewMembers list)
   {
      int len = list.size();
      for (int i = 0; i < len; i++) {
         if (SDKTypeUtils.isAudit(list.getAt(i).getType())) {
            return true;
         }
      }
      return false;
   }

   /**
    * Servers must be the same object, and type names must be equal.
    */
   private static boolean sameType(ViewMember first, ViewMember second)
   {
      return (first.getServer() == second.getServer() &&
              first.getType().getName().equals(second.getType().getName()));
   }

   /**
    * True if child is parent itself or one of its immediate subfolders. Deeper levels are not
    * searched.
    */
   private static boolean directChildContained(Folder parent, Folder child)
   {
      if (parent.getItemID() == child.getItemID()) return true;

      Folder[] children = parent.getSubFolders();
      for (int i=0; i<children.length; i++) {
         if (children[i].getItemID() == child.getItemID()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Recursive. True if child is parent itself or lies anywhere in parent's subfolder tree.
    */
   private static boolean childContained(Folder parent, Folder child)
   {
      if (parent.getItemID() == child.getItemID()) return true;

      Folder[] children = parent.getSubFolders();
      for (int i=0; i<children.length; i++) {
         if (childContained(children[i], child)) {
            return true;
         }
      }
      return false;
   }

   /**
    * True if selected is in drop's child tree, is drop itself, or is drop's tree parent. A parent
    * ID of -1 means drop has no tree parent.
    */
   private static boolean childOrParent(Item drop, Item selected)
   {
      IViewMembers sel = SDKTreeItemUtils.getChildrenOnlyTree(drop);
      for (int i=0; i<sel.size(); i++) {
         if (sel.getAt(i).getID() == selected.getItemID()) {
            return true;
         }
      }

      if (drop.getItemID() == selected.getItemID()) return true;
      int parent = SDKTreeItemUtils.getTreeParentID(drop);
      if (parent == -1) return false;
      if (parent == selected.getObjectID()) {
         return true;
      }
      return false;
   }

   /**
    * With actions null this only validates. Otherwise it also collects one ActionRunner per source
    * item. It stops at the first item that cannot run, so actions may then hold a partial list.
    */
   private static boolean gatherDnDActions(ObjectList actions, ViewMember onItem, IViewMembers list, DnDAction action, ErrorHandler handler)
   {
      //empty list?
      if ((list == null) || (list.size() == 0) )
         return false;

      //target item null?
      if (onItem == null)
         return false;

      //View onItem is in read only view?
      if (SDKTypeUtils.isViewRO(onItem.getView()))
         return false;

      //anything from a read only view cannot be moved
      if (SDKTypeUtils.isViewRO(list.getAt(0).getView()))
         if (action == DND_MOVE)
            return false;

      //make sure all items in list are of same type
      if (!sameType(list))
         return false;

      //different servers
      if (!sameServer(list))
         return false;

      //check if onItem is on same server as list items
      if (!TraceUtils.isSameServer(onItem.getServer(), list.getAt(0)))
         return false;

      if (anyAudits(list))
         return false;

      if (SDKTypeUtils.isAudit(onItem.getType()))
         return false;

      //every source item must be able to run the action on the target
      int len = list.size();
      // Each runner is tried as a dry run. Nothing is changed on the server here.
      for (int i=0; i<len; i++) {
         ViewMember  fromItem = list.getAt(i);
         ActionRunner runner = new ActionRunner(onItem, fromItem, action);

         if (!runner.canRun()) {
            return false;
         }

         if (actions != null) {
            actions.add(runner);
         }
      }
      return true;
   }

   public static boolean checkCanDrop(ViewMember onItem, IViewMembers list, DnDAction action, ErrorHandler h)
   {
      return gatherDnDActions( null, onItem, list, action, h );
   }

   /**
    * Perform the action based on the selected items to action on
    * this does the action on the folder contained in the list.
    */
   public static boolean performDrop(ViewMember target, IViewMembers list, DnDAction action, ErrorHandler h)
   {
      // A link needs exactly one dragged item. It skips the confirmation dialog.
      if (action == DND_LINK) {
         if (list.size() != 1) {
            return false;
         }
         return TraceUtils.createLinkOrTrace(list.getAt(0), target, h);
      }

      ObjectList v = new ObjectList();
      // One-element arrays act as out parameters. confirmDrop writes the user's choices into them.
      final boolean moveLocal[] = {true};
      final boolean smartShare[] = {true};
      final boolean pin[] = {true};
      // FALSE aborts the drop. null goes ahead without attaching a process item. TRUE goes ahead
      // and may attach one.
      Boolean confirm = confirmDrop( target, list, action, h, moveLocal, smartShare, pin );
      if (Boolean.FALSE.equals(confirm)) {
         return false;
      }

      // A smart share cannot be done unpinned. When pinning is declined, a plain share is used.
      if (pin[0] == false) {
         smartShare[0] = false;
      }

      IViewMembers handleOutsideOfCIM = null;
      // If is same view and MOVE... what we want is a group operation
      ViewMember sampleSource = (ViewMember)list.get(0);
      
      // Files and folders moved into a folder of the same view go through one CheckinManager.
      // Everything else goes through ActionRunner below.
      boolean sameView = sampleSource.getView().equals(target.getView());
      // only files and folders within the same view use the group operation
      if (sameView && (action == DND_MOVE) && (target instanceof Folder) &&
                      ((sampleSource instanceof File) || (sampleSource instanceof Folder))) 
      {
         View view = ((ViewMember)list.get(0)).getView();
         CheckinManager cim = view.createCheckinManager();
         Item actualProcessItem = ProcessItem.getProcessItem(view);
         if (confirm == null) {
            // The user did not explicitly choose a ProcessItem
            // so we will not attach one even if the Project
            // requires one.
            actualProcessItem = null;
         }

         // ADD CHECKIN OPTIONS
         //	set processItem and checkin comment
         CheckinOptions opts;
         // If the default client options cannot be built, the view's options are used instead. The
         // moved-item checkin reason is then not set.
         try {
            opts = new CheckinOptions(CylaVanClientOptions.getDefault());
            if (sampleSource instanceof File) {
               opts.setCheckinReason(Res.getString(Res.MOVED_FILE_COMMENT));
            } else {
               opts.setCheckinReason(Res.getString(Res.MOVED_FOLDER_COMMENT));
            }
         } catch (Throwable exc) {
            opts = new CheckinOptions(view);
         }
         if (actualProcessItem != null) {
            opts.setProcessItem(actualProcessItem);
         }
         cim.setOptions(opts);

         // Shared across the loop, so a YES_ALL answer stops later overwrite prompts.
         Hashtable options = new Hashtable();
         for (int i = 0; i < list.size();i++) {
            Item source = (Item)list.get(i);
            // New files are not handed to the CheckinManager. They are collected and moved with
            // the ActionRunner path below.
            if ((source instanceof File) && ((File)source).isNew()) {
               if (handleOutsideOfCIM == null) {
                  handleOutsideOfCIM = new ViewMemberList();
               }
               ((ViewMemberList)handleOutsideOfCIM).add(source);
            } else {
               boolean singleMoveLocal = moveLocal[0];
               if (singleMoveLocal && (sampleSource instanceof File)) {
                  boolean ret[] = {true};
		  // True for every entry but the last, so the overwrite prompt offers YES_ALL. With 3
		  // items, indexes 0 and 1 get true and index 2 gets false.
		  boolean multiple = (i < list.size()-1);
                  if (!checkForFileOverwriteOnMoveFile((File)source, (Folder)target, ret, h, options, multiple)) {
                     return false;
                  }
                  // The user may have answered NO to overwriting. In that case only the server
                  // item moves and the local file stays.
                  singleMoveLocal = ret[0];
               }
               cim.moveTo(source, (Folder)target, singleMoveLocal);

               //the root folder cannot be moved
               if ((action == DND_MOVE) && (source.getParentFolder() == null)) {
                  if (h != null) {
                     UserInput.showWarning( h, Res.getString( Res.ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG ) );
                  }
                  return false;
               }

            }
         }

         //	commit operations
         Project project = cim.getView().getProject();
         // The process item requirement is switched off for the commit. The finally block restores
         // the saved value even if commit throws.
         boolean req = project.isProcessItemRequired();
         try {
            project.setProcessItemRequired(false);
            cim.commit();
      
            //refresh the folder states
            ItemPropertyIcons.folderStates.clear();
         } finally {
            project.setProcessItemRequired(req);
         }

      } else {
         // Every item is handled by ActionRunner in this case.
         handleOutsideOfCIM = list;
      }

      if (handleOutsideOfCIM != null) {
         // Validation runs again here, and this time it builds the runners. If it fails, nothing
         // is run and false is returned.
         boolean ok = gatherDnDActions(v, target, handleOutsideOfCIM, action, h);
         //now iterate over actions and call run
         if (ok) {
            ObjectIterator enums = v.iterator();
            Hashtable options = new Hashtable();
            while (enums.hasNext()) {
               ActionRunner r = (ActionRunner)enums.next();
               // True while more runners remain, so YES_ALL is offered on all but the last.
               boolean multiple = enums.hasNext();
               if (!r.run(h, false, moveLocal[0], options, multiple, smartShare[0], pin[0])) {
                  return false;
               }
            }
         }
         return ok;
      }
      return true;
   }

   /**
    * If the preferences don't ask for confirmation return true, otherwise
    * prompt the user to verify.
    *
    * @return FALSE if the drop must not go ahead, null if it goes ahead
    *         without attaching a process item.
    */
   private static Boolean confirmDrop( ViewMember target, IViewMembers items, DnDAction action, ErrorHandler handler, boolean[] moveLocal, boolean[] smartShare, boolean[] pin )
   {
      boolean prompt = true;

      if (items.size() == 0) {
         return Boolean.FALSE;
      }

      // The pin option is offered only when sharing, the target view branches on share, and the
      // first item is not branchable.
      boolean addOption = target.getView().isBranchOnShare() && !items.getAt(0).isBranchable() && action == DND_SHARE;

      try {
         // If the preference cannot be read, the user is prompted.
         prompt = CylaVanClientOptions.getDefault().getWorkspaceConfirmMove();
      }
      catch (Exception exc) {
         //empty
      }

      if (prompt) {
         // Smart share is assumed until a prompt below says otherwise.
         smartShare[0] = true;

         boolean checkReverseShare = false;
         // Check for possible recommended reverse sharing:
         if (action == DND_SHARE && (target instanceof Folder) && items.size() > 0) {
            Folder targetFolder = (Folder) target;

            for (int i = 0; i < items.size(); i++) {
               if (((Item) items.getAt(i)).isReverseShareRecommended(targetFolder)) {
                  checkReverseShare = true;
                  break;
               }

            }
         }

         if (addOption) {
            String optMsg = Res.getString(Res.PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG);

            if (checkReverseShare) {
               optMsg = Res.getString(Res.PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG_W_REQUIRED_FOR_REVERSE);
            }

            // a single item at tip is offered pinning to the current time
            if (items.size() == 1) {
               ViewMember vm = items.getAt(0);

               if (vm instanceof Item) {
                  Item item = (Item) vm;

                  if (item.getBehavior().getConfiguration().isTip()) {
                     optMsg = Res.getString(Res.PIN_TO_CURRENT_TIME_MSG);

                     if (checkReverseShare) {
                        optMsg = Res.getString(Res.PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE);
                     }
                  }

               }

            }

            // The pin array itself is passed in. performDrop reads pin[0] after this method
            // returns.
            handler.addOption(optMsg, pin);
         }

         // Local files move only if the move dialog below says so. For other item kinds it stays
         // false.
         moveLocal[0] = false;

         ViewMember sample = items.getAt(0);
         String itemLabel = Res.getString( Res.FOLDER_TREE_ITEM_LOWER_CASE );
         if (items.size() > 1) {
            itemLabel = Res.getString(Res.FOLDER_TREE_ITEMS_LOWER_CASE);
         }
         boolean sourceAndTargetSameView = ((items.getAt(0)).getView().equals(target.getView()));  
         if (SDKTypeUtils.isFolder(sample.getType())) {

            if (action == DND_MOVE) {
               //let the user choose whether the local working folders move too
               MoveWorkingFileComponent comp = new MoveWorkingFileComponent(items, sourceAndTargetSameView);

               Object ret = handler.handleMessage(null, comp,
                            new ErrorHandlerOption[] {
                            ErrorHandlerOption.OK,
                            ErrorHandlerOption.CANCEL
                            }, 0, 1, ErrorHandler.WARNING);

               moveLocal[0] = comp.isMoveLocalFile();

               // Folder moves never return null, so any process item is attached.
               return new Boolean(ret == ErrorHandlerOption.OK);

            } else if (action == DND_SHARE) {

               if (checkReverseShare) {
                  //Prompt user to determine if they really want to do a reverse share
                  ErrorHandlerOption opt = UserInput.yesNoCancelWarn(handler, Res.getString(Res.FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG));
                  smartShare[0] = opt == ErrorHandlerOption.YES;

                  // Smart share requires pinning. If the user chose it after unticking pin, the
                  // drop is aborted with an error.
                  if (smartShare[0] && pin[0] == false) {
                     // Can't do a smart share without pinning, so notify the user!
                     String errorMsg = Res.getString(Res.REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG);
                     UserInput.showError(handler, errorMsg);
                     return Boolean.FALSE;
                  }

                  // YES means smart share and NO means plain share. Both go ahead; anything else
                  // aborts.
                  return new Boolean(opt == ErrorHandlerOption.YES || opt == ErrorHandlerOption.NO);
               }
               else {
                  if (items.size() > 1) {
                     return new Boolean(UserInput.okCancelWarn( handler, Res.getString( Res.FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG )));
                  } else {
                     return new Boolean(UserInput.okCancelWarn( handler, Res.formatKey( Res.FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG, new Object[] { ((Folder)sample).getName() })));
                  }
               }
            }

            return Boolean.FALSE;

         } else if (SDKTypeUtils.isFile(sample.getType())) {

            if (action == DND_MOVE) {

               //let the user choose whether the local working files move too
               MoveWorkingFileComponent comp = new MoveWorkingFileComponent(items, sourceAndTargetSameView);
               Item actualProcessItem = ProcessItem.getProcessItem( sample.getView() );
               Object ret = null;

               // When a process item exists, YES attaches it, NO goes ahead without it, and CANCEL
               // aborts.
               if (actualProcessItem != null) {
                  ret = handler.handleMessage(null, comp,
                        new ErrorHandlerOption[] {
                        ErrorHandlerOption.YES,
                        ErrorHandlerOption.NO,
                        ErrorHandlerOption.CANCEL
                     }, 0, 1, ErrorHandler.WARNING);
               } else {
                  ret = handler.handleMessage(null, comp,
                        new ErrorHandlerOption[] {
                        ErrorHandlerOption.OK,
                        ErrorHandlerOption.CANCEL
                     }, 0, 1, ErrorHandler.WARNING);
               }


               moveLocal[0] = comp.isMoveLocalFile();

               //YES means attach the process item
               //CANCEL means user cancelled operation
               //NO means go ahead without the process item
               if (actualProcessItem != null) {
                  if (ret == ErrorHandlerOption.YES) {
                     return Boolean.TRUE;
                  } else if (ret == ErrorHandlerOption.CANCEL) {
                     return Boolean.FALSE;
                  }
                  // Any answer other than YES or CANCEL goes ahead without the process item.
                  return null;
               }

               return new Boolean(ret == ErrorHandlerOption.OK);

            } else if (action == DND_SHARE) {

               //Prompt user to determine whether or not they really want to smart share
               //Else just do traditional share
               if (checkReverseShare) {
                  ErrorHandlerOption opt = UserInput.yesNoCancelWarn(handler, Res.getString(Res.FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG));
                  smartShare[0] = opt == ErrorHandlerOption.YES;

                  if (smartShare[0] && pin[0] == false) {
                     // Can't do a smart share without pinning, so notify the user!
                     String errorMsg = Res.getString(Res.REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG);
                     UserInput.showError(handler, errorMsg);
                     return Boolean.FALSE;
                  }

                  return new Boolean(opt == ErrorHandlerOption.YES || opt == ErrorHandlerOption.NO);
               } else {
                  return new Boolean( UserInput.okCancelWarn( handler, Res.formatKey( Res.FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG, new Object[] { itemLabel })));
               }
            }

            return Boolean.FALSE;

         } else if (action == DND_MOVE) {

               //other items have no local working files to handle
               return new Boolean( UserInput.okCancelWarn( handler, Res.formatKey( Res.FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG, new Object[] { itemLabel })));

         } else if (action == DND_SHARE) {
            if (checkReverseShare) {
               ErrorHandlerOption opt = UserInput.yesNoCancelWarn( handler, Res.getString(Res.FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG ) );
               smartShare[0] = opt == ErrorHandlerOption.YES;
               // For this item kind, smart share is not checked against the pin choice.
               return new Boolean( opt == ErrorHandlerOption.YES || opt == ErrorHandlerOption.NO );
            } else {
               return new Boolean( UserInput.okCancelWarn( handler, Res.formatKey( Res.FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG, new Object[] { itemLabel })));
            }
         }
         return Boolean.FALSE;
      }

      //preferences said don't prompt
      moveLocal[0] = true;
      // With no prompt, local files move, smart share is used, and any process item is attached.
      // pin keeps the caller's value.
      smartShare[0] = true;
      return Boolean.TRUE;
   }


   private static class ActionRunner
   {
      private ViewMember m_target;
      private ViewMember m_source;
      private DnDAction m_action = null;

      public ActionRunner(ViewMember target, ViewMember source, DnDAction action)
      {
         m_target = target;
         m_source = source;
         m_action = action;
      }

      public ViewMember getTarget()
      {
         return m_target;
      }

      public ViewMember getSource()
      {
         return m_source;
      }

      private DnDAction getAction()
      {
         return m_action;
      }

      public boolean canRun()
      {
         // Dry run with no handler, no local move and a throwaway options table. No dialogs are
         // shown and nothing changes.
         return run( null, true, false, new Hashtable(), false, false, false );
      }

      public boolean run(ErrorHandler handler, boolean dryrun, boolean moveLocal, Hashtable options, boolean multiple, boolean smartShare, boolean pin)
      {
         ViewMember target = getTarget();
         ViewMember item = getSource();

         if (item == null) return false;

         // Dispatch order matters. Folder is tested before TreeItem, TreeItem before the file
         // type, and any other Item last.
         if (target instanceof Folder) {
            if (item instanceof Folder) {
               return dropFolderOnFolder((Folder)target, (Folder)item, getAction(), dryrun, moveLocal, handler, options, multiple, smartShare, pin);
            } else if (item instanceof TreeItem) {
               return dropTreeItemOnFolder((Folder)target, (TreeItem)item, getAction(), dryrun, handler, smartShare, pin);
            } else if (SDKTypeUtils.isFile(item.getType())) {
               return dropFileOnFolder((Folder)target, (File)item, getAction(), dryrun, moveLocal, handler, options, multiple, smartShare, pin);
            } else if (item instanceof Item) {
               return dropItemOnFolder((Folder)target, (Item)item, getAction(), dryrun, handler, smartShare, pin);
            }
            return false;
         } else if (target instanceof TreeItem) {
            if (item instanceof TreeItem) {
               return dropTreeItemOnTreeItem((TreeItem)target, (TreeItem)item, getAction(), dryrun, handler);
            }
            return false;
         }
         return false;
      }

   }

   /**
    * changes parent ID property to -1
    */
   private static boolean makeChildTreeItemRoot(TreeItem source, DnDAction action, boolean dryrun, ErrorHandler handler)
   {
      // A new item or one whose parent ID is already -1 cannot be made a root.
      if (source.isNew() || source.getParentID() == -1) {
         return false;
      }

      if (action == DND_SHARE) {
         // a child tree item cannot be shared out of its tree
         return false;
      }

      String parentIDProp = null;

      if (SDKTypeUtils.isTask(source.getType())) {
         // Replicated tasks are never re-parented.
         if (((Task)(Object)source).isReplicated()) {
            return false;
         }
      }

      parentIDProp = SDKTypeUtils.getParentIDProperyName(source.getType());
      if (parentIDProp != null) {
         if (!dryrun) {
            // A parent ID of -1 marks a root item, as the getParentID() checks elsewhere assume.
            source.setIntegerValue(source.getType().getProperties().find(parentIDProp), -1);
            source.update();
         }
         return true;
      }
      return false;
   }

   private static boolean dropFolderOnFolder(Folder target, Folder source, DnDAction action, boolean dryrun, boolean moveLocal, ErrorHandler handler, Hashtable options, boolean multiple, boolean smartShare, boolean pin)
   {
      // Folders not yet on the server can be neither moved nor shared.
      if (target.isNew() || source.isNew()) {
         return false;
      }

      //the root folder cannot be moved
      if ((action == DND_MOVE) && (source.getParentFolder() == null)) {
         if (!dryrun && handler != null) {
            UserInput.showWarning( handler, Res.getString( Res.ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG ) );
         }
         return false;
      }

      //direct children
      if (directChildContained(target, source)) {
         return false;
      }
      // Refuses a target inside the source's own subtree, which would put a folder beneath itself.
      if (childContained(source, target)) {
         return false;
      }
      if (action == DND_MOVE) {
         try {
            if (dryrun ||
                moveFolder(source, target, moveLocal, handler, options, multiple)) {
               return true;
            }
         } catch (java.io.IOException ioe) {
            // IO failures while moving the working folder are rethrown wrapped.
            throw new com.borland.cylavan.gui.NestedException(ioe);
         }
         return false;
      } else if (action == DND_SHARE) {
         if (!dryrun) {
            if (smartShare) {
               // The smart share result is never pinned. Only a plain share can be pinned.
               source.smartShareTo(target);
            } else {
               Item result = source.shareTo(target);

               if (pin) {
                  pinSharedItem(source, result);
               }
            }
         }
         return true;
      }
      return false;
   }

   /**
    * In a branch-on-share view the share is pinned. A historical source pins at its modified time,
    * a pinned source at its configuration time, and otherwise the current server time is used. In
    * other views only a historical source is pinned.
    */
   private static void pinSharedItem( Item source, Item result )
   {
      //define the behavior
      if (result.getView().isBranchOnShare() ) {
         ViewMemberBehavior b = result.getBehavior();

         ViewMemberBehavior myB = source.getBehavior();
         DateTime pinTime = DateTime.CURRENT_SERVER_TIME;

         //a historical source is pinned at its modified time,
         //a pinned source at its configuration time
         if (source.isFromHistory()) {
            pinTime = source.getModifiedTime();
         }
         else if (myB.isPinned()) {
            pinTime = myB.getConfiguration().getTime();
         }
         b.setConfiguration(ViewConfiguration.createFrom(pinTime));

         // Branch on change is set only on branchable results.
         if (result.isBranchable()) {
            b.setBranchOnChange(true);
         }
         result.setBehavior(b);
      } else if (source.isFromHistory()) {
         //branch on share is false
         ViewMemberBehavior b = result.getBehavior();

         if (result.isBranchable()) {
            b.setBranchOnChange(true);
         }
         DateTime pinTime = source.getModifiedTime();
         b.setConfiguration(ViewConfiguration.createFrom(pinTime));
         result.setBehavior(b);
      }
   }

   private static boolean dropItemOnFolder(Folder target, Item source, DnDAction action, boolean dryrun, ErrorHandler handler, boolean smartShare, boolean pin)
   {
      if (target.isNew() || source.isNew()) {
         return false;
      }

      //is same folder
      if (target.getItemID() == source.getParentFolder().getItemID()) {
         return false;
      }
      if (action == DND_MOVE) {
         if (!dryrun) {
            source.moveTo(target);
         }
         return true;
      } else if (action == DND_SHARE) {
         if (!dryrun) {
            if (smartShare) {
               source.smartShareTo(target);
            } else {
               Item result = source.shareTo(target);
   
               if (pin) {
                  pinSharedItem(source, result);
               }
            }
         }
         return true;
      }
      return false;
   }

   private static boolean dropTreeItemOnTreeItem(TreeItem target, TreeItem source, DnDAction action, boolean dryrun, ErrorHandler handler)
   {
      if (target.isNew() || source.isNew()) {
         return false;
      }
      if (!sameType(target, source)) {
         return false;
      }

      //cannot share within the same folder
      if ((action == DND_SHARE) && (target.getParentFolder().getItemID() == source.getParentFolder().getItemID())) {
         return false;
      }

      //cannot move replicated tasks
      if (SDKTypeUtils.isTask(source.getType())) {
         if (((Task)(Object)source).isReplicated()) {
            return false;
         }
         //a task with work records cannot become a parent
         if (SDKTypeUtils.isTask(target.getType())) {
            Task targetTask = (Task)(Object)target;
            // A task that has work records cannot take child tasks.
            if (targetTask.getWorkRecordCount() > 0) {
               return false;
            }
         }
      }

      //can't drop on itself, its children or its parent
      if (childOrParent(target, source)) {
         return false;
      }

      // Moving here re-parents source under target. Sharing onto a tree item is never allowed.
      if (action == DND_MOVE) {
         if (!dryrun) {
            source.moveTo(target);
         }
         return true;
      } else if (action == DND_SHARE) {
         return false;
      }
      return false;
   }

   /**
    * childfolders / child tree items / other items
    */
   private static boolean dropTreeItemOnFolder(Folder target, TreeItem source, DnDAction action, boolean dryrun, ErrorHandler handler, boolean smartShare, boolean pin)
   {
      if (target.isNew() || source.isNew()) {
         return false;
      }

      //same folder but treeItem
      if (target.getItemID() == source.getParentFolder().getItemID()) {
         //a child tree item in its own folder becomes a root item
         if (source.getParentID() != -1) {
            return makeChildTreeItemRoot(source, action, dryrun, handler);
         }
         return false;
      }

      //child tree items cannot be shared
      if ((action == DND_SHARE) && source.getParentID() != -1) {
         return false;
      }

      //cannot move replicated tasks
      if (SDKTypeUtils.isTask(source.getType())) {
         if (((Task)(Object)source).isReplicated()) {
            return false;
         }
      }

      if (action == DND_MOVE) {
         if (!dryrun) {
            // A child item is detached from its parent before it is moved to another folder. If
            // that fails, nothing is moved.
            if ((source.getParentID() != -1)) {
               if (!makeChildTreeItemRoot(source, action, dryrun, handler)) {
                  return false;
               }
            }
            source.moveTo(target);
         }
         return true;
      } else if (action == DND_SHARE) {
         if (!dryrun) {
            if (smartShare) {
               source.smartShareTo(target);
            } else {
              Item result = source.shareTo(target);

               if (pin) {
                  pinSharedItem(source, result);
               }
            }
         }
         return true;
      }
      return false;
   }


   /**
    * test for different file and name of duplicate
    */
  private static boolean dropFileOnFolder(Folder target, File source, DnDAction action, boolean dryrun, boolean moveLocal, ErrorHandler handler, Hashtable options, boolean multiple, boolean smartShare, boolean pin)
  {
      //an existing file cannot be moved into a new folder
      if (action == DND_MOVE) {
         // A new file may still be moved into a new folder. Only existing files are kept out of
         // new folders.
         if (target.isNew() && !source.isNew()) {
            return false;
         }
      } else if (action == DND_SHARE) {
         //cannot share new files
         //cannot share to new folders
         if (target.isNew() || source.isNew()) {
            return false;
         }
      }

      //is same folder
      if (target.getItemID() == source.getParentFolder().getItemID()) {
         return false;
      }

      if (action == DND_MOVE) {
         try {
            if (dryrun ||
                moveFile(source, target, moveLocal, handler, options, multiple)) {
               return true;
            }
         } catch (java.io.IOException ioe) {
            throw new com.borland.cylavan.gui.NestedException(ioe);
         }
         return false;
      } else if (action == DND_SHARE) {
         if (!dryrun) {
            if (smartShare) {
               source.smartShareTo(target);
            } else {
               Item result = source.shareTo(target);

               if (pin) {
                  pinSharedItem(source, result);
               }
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Both null counts as equal. If either path is missing on disk they are never equal. Canonical
    * paths make different spellings of the same location compare equal.
    */
   private static boolean sameFile(java.io.File first, java.io.File second)
      throws java.io.IOException
   {
      if (first == null) {
         if (second == null) {
            return true;
         } else {
            return false;
         }
      } else {
         if (second == null) {
            return false;
         }
         if (!first.exists() || !second.exists()) {
            return false;
         } else { //both files exist
            return (first.getCanonicalPath().equals(second.getCanonicalPath()));
         }
      }
   }

   //Checks whether moving the local working file would overwrite something at the target.
   private static boolean checkForFileOverwriteOnMoveFile( File source, Folder targetFolder, boolean[] moveLocal, ErrorHandler handler, Hashtable options, boolean multiple )
   {
      // Returns false to abort the whole move. Clears moveLocal[0] when only the server item
      // should move. An IO error aborts.
      try {
         java.io.File oldPath = new java.io.File(source.getFullName());
         java.io.File newParent = new java.io.File(targetFolder.getPath());
         java.io.File newPath = new java.io.File(newParent, source.getName());

         if (!oldPath.exists()) {
            //no local working file, nothing to overwrite
            return true;
         }

         // The working file is already in the target's directory, so nothing would be overwritten.
         if (sameFile(newParent, oldPath.getParentFile())) {
	    //moving to the same physical location
            return true;
         }

         //a file is in the way of the target folder
         if (newParent.exists() && !newParent.isDirectory()) {
            handler.handleMessage(null, Res.formatKey(Res.FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG, new Object[]{newParent.getPath()}), null, 0, 0, ErrorHandler.ERROR);
            return false;
         }

         if (!newPath.exists()) {
            return true;
         }

         String msg = null;
         String key = null;

         //a directory is in the way of the file
         if (newPath.isDirectory()) {
            handler.handleMessage(null, Res.formatKey(Res.FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG, new Object[]{newPath.getPath()}), null, 0, 0, ErrorHandler.ERROR);
            return false;
         } else {
            // One key for all files, so a YES_ALL answer covers every remaining file in this drop.
            key = "FILE-TO-FILE";
            msg = Res.formatKey(Res.FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG, new Object[]{newPath.getPath()});
         }

         ErrorHandlerOption res = warnAboutFile(handler, msg, multiple, options, key);
         if ((res == ErrorHandlerOption.YES) || (res == ErrorHandlerOption.YES_ALL)) {
            return true;
         } else if (res == ErrorHandlerOption.NO) {
            // NO keeps the move but leaves the local working file where it is.
            moveLocal[0] = false;
               return true;
         } else if (res != ErrorHandlerOption.CANCEL) {
            return false;
         }
         return false;
      } catch (java.io.IOException e) {
         return false;
      }
   }

    /**
    * Move the file (Source) to newParent Folder.
    *
    * move changes both the folder-child relation
    * and the server-streams relation.
    *
    * If this view has working folders and a local working file exists
    * then the local working file must be moved.
    * By not moving the local copy of the file the file will appear to be
    * out of date, in an undefined state or missing.
    */
   private static boolean moveFile(File file, Folder parent, boolean moveLocal, ErrorHandler handler, Hashtable options, boolean multiple)
      throws java.io.IOException
   {
      java.io.File oldPath = new java.io.File(file.getFullName());
      java.io.File newParent = new java.io.File(parent.getPath());
      java.io.File newPath = new java.io.File(newParent, file.getName());

      // The overwrite check may turn moveLocal off for this file only.
      if (moveLocal) {
         // Check to see if newPath exists and if it does then it should only be overwritten if it's a file.
         boolean moveLocalRet[] = {moveLocal};
         if (!checkForFileOverwriteOnMoveFile(file, parent, moveLocalRet, handler, options, multiple)) {
            return false;
         }
         moveLocal = moveLocalRet[0];
      }

      //move cylavan link
      if (!file.isNew() && !parent.isNew()) {
        file.moveTo(parent);
      }

      if (moveLocal && oldPath.exists()) {
         //create the parent if need be
         if (!newParent.exists()) {
            if (!newParent.mkdirs()) {
               handler.handleMessage(null, "Unable to create parent path " + newParent.getPath(), null, 0, 0, ErrorHandler.ERROR);
               return false;
            }
        }
        // Remove old version if it exists
        if (newPath.exists()) {
          // The user has already agreed to the overwrite. The delete result is not checked.
          newPath.delete();
        }
        // attempt to use Java to perform the rename
        if (!oldPath.renameTo(newPath)) {
          // java rename failed. Fall back to doing physical copy of file
          copyFile(oldPath, newPath);
        }
        // move working file status too.
        FileBasedStatusManager oldmanager = file.getView().getFileStatusManager();
        FileBasedStatusManager newmanager = parent.getView().getFileStatusManager();
        boolean caseSensitive = file.getServer().getClientContext().getCaseSensitiveFileNames();

        // Workspace status is kept per path. It is moved to the new path and dropped at the old
        // one. A null record means there is nothing to carry over.
        File.WorkspaceSync syncRecord = oldmanager.getStatusInformation(oldPath, caseSensitive);

        if (syncRecord != null) {
          newmanager.setStatusInformation(syncRecord, newPath, caseSensitive);
          oldmanager.deleteStatusInformation(oldPath, caseSensitive);
        }
        return true;
     }
     return true;
   }

  private static void copyFile(java.io.File from, java.io.File to)
      throws java.io.IOException
  {
     java.io.InputStream in = null;
     java.io.OutputStream out = null;
     try {
        in  = new java.io.FileInputStream(from);
        out = new java.io.FileOutputStream(to);
        // The bufferedTransfer call runs while both streams are open. Any exception still reaches
        // the finally block.
        StreamUtils.bufferedTransfer(in, out, 4048);
     } finally {
        // Output is closed before input. An exception from close propagates to the caller.
        if (out != null) {
           out.close();
        }
        if (in != null) {
           in.close();
        }
     }
  }

   /**
    * Move the folder (Source) to newParent Folder.
    *
    * move changes both the folder-child relation
    * and the server-streams relation.
    *
    * Note: Also move the working folder associated with the child
    * folder so that the physical location of the working folder
    * moves as well.
    */
   private static boolean moveFolder(Folder child, Folder parent, boolean moveLocal, ErrorHandler handler, Hashtable options, boolean multiple)
      throws java.io.IOException
   {
      // Read before the server move, so this is the old local path.
      java.io.File workingFile = new java.io.File(child.getPath());

      //move cylavan link
      if (!child.isNew() && !parent.isNew()) {
        child.moveTo(parent);
      }

      // Nothing local to move when moveLocal is off or no directory exists at the old path.
      if (!moveLocal || !((workingFile != null ) && (workingFile.exists()) && workingFile.isDirectory())) {
         return true;
      }

      // Read after moveTo, so this is the folder's new local path.
      java.io.File dest = new java.io.File(child.getPath());
      java.io.File workingParent = dest.getParentFile();

      if (sameFile(workingFile, dest)) {
         //same physical folder
         return true;
      }

      // An existing directory at the new path is never merged or overwritten. The move is reported
      // and stops there.
      if (dest.exists()) {
         //overwrite folder
         handler.handleMessage(null, Res.formatKey(Res.FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG, new Object[]{dest.getPath()}), null, 0, 0, ErrorHandler.ERROR);
         return false;
      }

      if (!workingParent.exists()) {
         workingParent.mkdirs();
      }

      // A failed rename is ignored. The server move has already happened and true is still
      // returned.
      if (!workingFile.renameTo(dest)) {
         // couldn't move local folder; it is left in place
      }
     return true;
   }

   //asks before overwriting; YES_ALL stops further prompts for the same key
   private static ErrorHandlerOption warnAboutFile( ErrorHandler handler, String msg, boolean multiple, Hashtable options, String key )
   {
      ErrorHandlerOption result = ErrorHandlerOption.CANCEL;
      // A stored YES_ALL for this key answers YES without prompting.
      if (options.get(key) != null) {
         return ErrorHandlerOption.YES;
      }

      // YES_ALL is offered only when more items follow.
      if (multiple) {
         result = handler.handleMessage(null, msg,
                  new ErrorHandlerOption[] {
                  ErrorHandlerOption.YES,
                  ErrorHandlerOption.YES_ALL,
                  ErrorHandlerOption.NO,
                  ErrorHandlerOption.CANCEL
                  }, 0, 3, ErrorHandler.WARNING);
      } else {
         result = handler.handleMessage(null, msg,
                  new ErrorHandlerOption[] {
                  ErrorHandlerOption.YES,
                  ErrorHandlerOption.NO,
                  ErrorHandlerOption.CANCEL
                  }, 0, 1, ErrorHandler.WARNING);
      }

      if (result == ErrorHandlerOption.YES_ALL) {
         // Remembered in options so later prompts for the same key are skipped.
         options.put(key, key);
      }

      return result;
   }
}
