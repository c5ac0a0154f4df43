/*
 * Moves the selected items of a view into a folder picked in a wizard, as a multi-item operation
 * with a progress dialog. actionStarted asks for the target folder. It rejects a folder that
 * already holds a selected item, a share of one, or (on Windows) a file whose name differs only in
 * case. It then asks for confirmation and may create a checkin manager. performSingleItemAction
 * moves each Item either through that manager or directly. actionEnded commits the manager's
 * queued moves and removes the successfully moved items from the container. m_folder and m_cm
 * carry state from actionStarted through actionEnded.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.CheckinManager;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.PropertyCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.util.Platform;

public class ItemMoveOp extends MultiItemsOperation
{
   /**
    * Target folder chosen in actionStarted, used by the per-item moves and by actionEnded.
    */
   private Folder m_folder = null;
   /**
    * Set only when the project or server allows checkin change packages; moves queued on it are
    * committed together in actionEnded.
    */
   private CheckinManager m_cm = null;
   
   public ItemMoveOp()
   {
   }
   
   public String getID()
   {
      return "cylavan.item.move";
   }

   protected boolean useProgressDialog()
   {
      return true;
   }

   protected String getSkippedMessage()
   {
      return Res.getString(Res.LOCK_SKIPPED_MESSAGE);
   }
   
   protected boolean isItemEnabled(ViewMember item)
   {
      if (item == null)
         // nothing to do
         return false;
      
      if (item.isNew())
         // can't move unsaved items
         return false;
      
      // restricted types can't be moved
      if (SDKTypeUtils.isRestrictedType(((Item)item).getType()))
         return false;
        
      return true;
   }
   
   protected boolean isEnabledForROView()
   {
      // can't move items from an RO view
      return false;
   }
   
   protected boolean actionStarted(ItemContainer c, ErrorHandler h)
   {
      IViewMembers items = c.getSelectedItems();
      
      if (items.size() <= 0)
         return false;
      
      //pops up Move item dialog
      //folder not null means they clicked ok
      m_folder = DialogUtils.showMoveItemWizard(c, items.getAt(0).getView());
      // The wizard returns null on cancel; any clash with the target folder ends the action
      // without asking for confirmation.
      if (m_folder != null && !matches(m_folder, items.toItemArray()) &&  !shareExists(m_folder,items.toItemArray()))
      {
      //ok to continue
         if (UserInput.okCancelQuestion(h, Res.formatKey(Res.ITEM_MOVE_CONFIRM_MSG, 
                new Object[] {((Item)items.getAt(0)).getType().getDisplayName(), 
                                m_folder.getFolderHierarchy()})))
         {   
            View v = m_folder.getView();
            // The project setting has three states: TRUE creates a manager, null defers to whether
            // the server can create checkin change packages, and FALSE leaves m_cm unset.
            Boolean b = v.getProject().getCreateCheckinChangePackage();
            if (Boolean.TRUE.equals(b) || (b==null && (v.getServer().canCreateCheckinChangePackages())))
               m_cm = m_folder.getView().createCheckinManager();
            return true;            
         }
      }
      return false;
   }
   
   private boolean matches(Folder folder, Item[] items)
   {
      for (int i=0; i < items.length; i++)
         if (folder.equals(items[i].getParentFolder()))
         {
            // user is trying to move to the current location
            return true;
         }
      return false;
   }
   
   /**
    * The first pass loads RootObjectID, and Name for files, into the cache of the folder's items
    * of each type, so the two later scans over those items read cached values.
    */
   private boolean shareExists(Folder folder, Item[] items)
   {
      for (int i=0; i < items.length; i++)
      {
         //preload RootObjectID and for Files also preload Name
         PropertyCollection pc = new PropertyCollection();
         pc.add(items[i].getType().getProperties().find("RootObjectID"));
         if (items[i].getType() instanceof File.Type)
            pc.add(items[i].getType().getProperties().find("Name"));
         folder.getItems(items[i].getType()).getCache().populate(pc);
      }
      
      for (int i=0; i < items.length; i++)
      {
         // A target item with the same root object ID as a selected item means that item is
         // already shared there.
         Item[] nn = (Item[])folder.getItems(items[i].getType()).toArray(new Item[0]);
         for (int j=0; j < nn.length; j++)
            if (items[i].getRootObjectID() == nn[j].getRootObjectID())
               // item is already shared into the target folder
               return true;
      }
      
      for (int i=0; i < items.length; i++)
      {
         // On Windows, names that differ only in case collide, so a target file named "README.TXT"
         // blocks moving "Readme.txt".
         Item[] nn = (Item[])folder.getItems(items[i].getType()).toArray(new Item[0]);
         for (int j=0; j < nn.length; j++)
            if (items[i].getType() instanceof File.Type && Platform.isWin32() 
                  && ((File)items[i]).getName().equalsIgnoreCase(((File)nn[j]).getName()))
               // file with the same name differing only in case
               return true;
      }
      
      return false;
   }
  
   protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h)
   {
      // Queued moves are committed in one step; the project's process-item and
      // forced-checkin-reason requirements are switched off before the commit, and the project is
      // discarded afterwards.
      if ((m_cm != null) && (m_cm.size() > 0))
      {
         Project p = m_folder.getView().getProject();
         p.setProcessItemRequired(false);
         p.setForceCheckinReasonRequired(false);
         m_cm.commit();
         p.discard();
      }
      
      // Only items reported as successful leave the container's display, so failed or skipped
      // items stay listed.
      if (event.getSuccess().size() > 0)
         c.itemsRemoved(event.getSuccess());
   }
   
   protected String getItemDisplayName(ViewMember item)
   {
      return SDKDisplayNames.getItemPrimaryDisplay(item);
   }

   protected String getOperationDisplayName()
   {
      return Res.getString(Res.MOVE_ITEM_OPERATION_NAME);
   }
   
   protected void doItemAction(OperationControl progress, ItemContainer container,
                               ErrorHandler progressHandler,
                               ErrorHandler defaultHandler)
   {
      super.doItemAction(progress, container, progressHandler, defaultHandler);
   }
   
   protected int performSingleItemAction(ViewMember vm, boolean last, 
                                         ItemContainer container,
                                         OperationControl progress, 
                                         ErrorHandler h)
   {
      // Null and unsaved members return 2 and are not moved; every other member returns 0,
      // including a non-Item member that is passed over.
      if (vm == null)
         // nothing to do
         return 2;

      if (vm.isNew())
         //we can't move new items, 
         return 2;
         
      if (vm instanceof Item)
      {
         Item item = (Item)vm;
         // Only items in the target folder's view go through the manager; any other item is moved
         // directly and is not part of the commit.
         if ((m_cm != null) && m_folder.getView().equals(item.getView()) )
            m_cm.moveTo(item, m_folder, false);
         else
            item.moveTo(m_folder);
      }
      return 0;
   }

}
