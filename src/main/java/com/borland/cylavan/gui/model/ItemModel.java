package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.FileUtils;
import com.borland.cylavan.gui.model.action.ItemOperation;
import com.borland.cylavan.gui.model.customlayout.ElementInfo;
import com.borland.cylavan.gui.model.customlayout.RendererUtils;
import com.borland.cylavan.gui.util.ObjectIterator;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.ObjectMap;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeRequest;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.util.Vector;

/**
 * Holds the item shown in the editor, its custom layout and workflow handler, and its edit lock.
 * It relays property events from the handler to registered listeners.
 */
public class ItemModel implements ItemModelListener
{
   private static final String EMPTY = "";

   // The currently selected item and its associated layout information
   // The layout information is computed upon selecting an item
   private ViewMember m_item = null;
   private ElementInfo m_currentInfo = null;
   
   private ObjectList m_listeners = new ObjectList();
   
   protected boolean m_isProcessing = false;
   
   private boolean m_isReadOnly = false;

   private boolean m_acquiredLock = false;
   private boolean m_dontUpdate = false;

   private ObjectList m_bindings = new ObjectList();
   private WorkflowHandler m_workflowHandler = null;
   
   private boolean m_currentItemChanged = false;
   
   // The following fields save pertinent information
   // about the previous item that was set.  The layout information
   // may or may not be valid for the new item, depending on whether the
   // repository, type, and view of the new item matches.
   private Type m_lastItemType;
   private View m_lastItemView;
   private Server m_lastItemServer;   
   
   /**
    * One-entry cache shared by all instances. It holds the key of the last laid-out item and the
    * property names its custom layout draws.
    */
   private static String m_layedOutItemKey;
   private static Vector m_layedOutPropertyNames;

   /**
    * Returns the cached names only when this item's key matches the last laid-out item; otherwise
    * returns null.
    */
   public static Vector getCustomLayedOutProperties(ViewMember item)
   {
      String key = getCachedCustomLayedOutPropertiesKey(item);
      if (key.equals(m_layedOutItemKey))
         return m_layedOutPropertyNames; 
         
      return null;
   }
   
   private static void setCustomLayedOutProperties(ViewMember item, Vector names)
   {
      m_layedOutItemKey = getCachedCustomLayedOutPropertiesKey(item);
      m_layedOutPropertyNames = names;
   }
   
   /**
    * The repository ID is part of the key, so the same item ID on another repository does not
    * match.
    */
   private static String getCachedCustomLayedOutPropertiesKey(ViewMember item)
   {
      return item.getServer().getRepositoryID().getCanonicalFormat()+item.getID();
   }
   
   /**
    * A null isReadOnly means the item's own editability decides. A null item clears the layout and
    * handler and returns null. The returned layout info may be null.
    */
   public ElementInfo setItem(ViewMember item, ErrorHandler handle, Boolean isReadOnly)
   {
      // Must run before m_item is reassigned, because it releases the lock of the previous item
      // using that item's read-only and changed flags.
      unlockAfterEdit();
   
      m_item = item;
      if (m_item == null)
      {
         initItemModel();
         return null;
      }

      if (isReadOnly != null)
      {
         m_isReadOnly = isReadOnly.booleanValue();
      }
      else
      {
         m_isReadOnly = !isEditable(m_item);
      }

      // Runs after m_isReadOnly is set, so read-only items are never locked.
      lockForEdit(handle);

      // Creates the workflow handler that setWorkflowItem hands the item to, so it must come
      // first.
      initItemModel();
      setWorkflowItem();
      markAsRead();
      
      return m_currentInfo;
   }

   /**
    * Reuses the cached layout when server, type and view match the previous item. If the lookup
    * throws, m_currentInfo and the cached qualifiers keep their earlier values.
    */
   private void initItemModel()
   {
      if (m_item == null)
      {
         cacheLayoutInfo(null, null);
         m_workflowHandler = null;
         return;
      }

      if (!isCachedLayoutInfoValid())
      {
         try
         {
            m_currentInfo = RendererUtils.findRendererInfo(m_item);
            cacheLayoutInfo(m_currentInfo, m_item);
         }
         catch (Exception e)
         {
         }
      }
      // A new handler is built on every call, even when the layout was reused, and it registers
      // this model as its listener.
      setupWorkflowHandler();      
   }
   
   /**
    * True only for a non-null item whose layout lookup returns non-null without throwing. The
    * model's cache is not touched.
    */
   public static boolean isNewLayoutInfoAvailable(Item item)
   {
      boolean valid = false;
      
      if (item != null)
      {
         ElementInfo info = null;
         try
         {
            info = RendererUtils.findRendererInfo(item);
         }
         catch (Throwable exc)
         {
         }
         if (info != null)
            valid = true;   
         else
            valid = false;
      }
      return valid;
   }
   
   // This function may be called more than once by the editor on the same item.
   // In all cases the previous information used to qualify the current layout
   // is established as of this call.
   public boolean isValidLayoutInfoAvailable(ViewMember item)
   {
      // Default to not using a custom layout
      cacheLayoutInfo(null, null);      
      
      // The cache was reset above, so a null item leaves no layout cached. A lookup that throws
      // still reports true, with the cache left empty.
      boolean valid = false;
      
      if (item == null)
      {
         return false;
      }

      // Attempt to fetch the old or new layout info      
      try
      {
         ElementInfo info = RendererUtils.findRendererInfo(item);
         cacheLayoutInfo(info, item);

         if (info != null)
            valid = true;   
         else
            valid = false;
      }
      catch (Throwable t) // New layout info is not found, or it's malformed
      {
         // We could be keen on this and the exception may be a problem; then again it may not, as it could
         // have been thrown because the layout file didn't exist, which is fine.  So take it on good faith
         // that it will all work out okay
         valid = true;
      }
      return valid;      
   }

   /**
    * Records the type, view and server that isCachedLayoutInfoValid compares against. The shared
    * name cache is rewritten only for non-null info; with null info, getCustomLayedOutProperties
    * returns null for every item.
    */
   private void cacheLayoutInfo(ElementInfo info, ViewMember item)
   {
      // Cache information used to qualify whether the next layout is valid
      m_layedOutItemKey = null;
      if (item == null)
      {
         m_lastItemType = null;
         m_lastItemView = null;
         m_lastItemServer = null;
      }
      else
      {
         m_lastItemType = item.getType();
         m_lastItemView = item.getView();
         m_lastItemServer = item.getServer();

         // Cache a list of the custom properties used in the layout.  This way the view's tables won't render properties
         // that are going to be drawn in the editor if the new layout file is to be used.
         if (info != null)
         {
            Vector names = new Vector();
            readLayedOutProperties(info, item.getType(), names);
            setCustomLayedOutProperties(item, names);
         }
      }
      
      // Cache the layout information
      m_currentInfo = info;
   }
   
   /**
    * Depth-first walk that collects each element's PROPERTY attribute when it names a property of
    * the type. Unknown names are skipped and duplicates are kept.
    */
   private void readLayedOutProperties(ElementInfo info, Type type, Vector names)
   {
      Object attr = info.getAttribute(ElementInfo.ElementAttribute.PROPERTY);
      if (attr != null && attr instanceof String)
      {
         PropertyCollection pc = type.getProperties();
         Property p = pc.find((String)attr);
         if (p != null)
            names.add(attr);
      }
      ElementInfo[] children = info.getChildElements();
      if (children == null)
         return;
      for (int i=0; i<children.length; i++)
      {
         readLayedOutProperties(children[i], type, names);
      }
   }
   
   /**
    * Servers match by address and port, types by name, views by ID. The type and view are always
    * cached together with the server, so the server null check also covers them.
    */
   private boolean isCachedLayoutInfoValid()
   {
      if ((m_item != null) && (m_lastItemServer != null) &&
          (m_lastItemServer.getAddress().equals(m_item.getServer().getAddress()))   &&
          (m_lastItemServer.getPort() == m_item.getServer().getPort())              &&
          (m_lastItemType.getName().equals(m_item.getType().getName()))             &&
          (m_lastItemView.getID() == m_item.getView().getID()))
      {
         return true;
      }
      return false;
   }
   
   /**
    * Compares address and port only; item must be non-null.
    */
   public boolean isFromSameServer(ViewMember item)
   {
      // If server is null, layout info is bad anyway, so return false
      if (m_lastItemServer == null)
         return false;
      
      if ((m_lastItemServer.getAddress().equals(item.getServer().getAddress())) &&
          (m_lastItemServer.getPort() == item.getServer().getPort()))
      {
         return true;
      }
      else
      {
         return false;
      }      
   }

   /**
    * Concrete classes are tested before the requirement type check, and the first match wins.
    */
   private void setupWorkflowHandler()
   {
      if (m_item instanceof File)
         m_workflowHandler = new FileWorkflowHandler();
      else if (m_item instanceof Folder)
         m_workflowHandler = new FolderWorkflowHandler();
      else if (m_item instanceof ChangeRequest)
         m_workflowHandler = new CRWorkflowHandler();
      else if (m_item instanceof Task)
         m_workflowHandler = new TaskWorkflowHandler();
      else if (m_item instanceof Topic)
         m_workflowHandler = new TopicWorkflowHandler();
      else if (SDKTypeUtils.isRequirement(m_item.getType()))
         m_workflowHandler = new RequirementWorkflowHandler();
      else
         m_workflowHandler = null;

      if (m_workflowHandler != null)
         m_workflowHandler.addItemModelListener(this);
   }

   public ViewMember getItem()
   {
      return m_item;
   }

   public ElementInfo getRenderingInfo()
   {
      return m_currentInfo;
   }

   public void addItemModelListener(ItemModelListener listener)
   {
      m_listeners.add(listener);
   }
   
   public void removeItemModelListener(ItemModelListener listener)
   {
      m_listeners.remove(listener);
   }
   
   public void removeAllItemModelListeners()
   {
      m_listeners.clear();
   }
   
   public void addItemBinding(ItemBinding binding)
   {
      m_bindings.add(binding);
   }
   
   public void removeItemBinding(ItemBinding binding)
   {
      m_bindings.remove(binding);
   }

   public void removeAllItemBindings()
   {
      m_bindings.clear();
   }
   
   /**
    * Events reach listeners in registration order. This model also listens to the workflow
    * handler, so handler events are passed on to the UI listeners.
    */
   public void propertyChanged(Property prop, Object value)
   {
      for (int i=0; i<m_listeners.size(); i++)
         ((ItemModelListener)m_listeners.get(i)).propertyChanged(prop, value);
   }
   
   public void limitValues(Property prop, Object[] values)
   {
      for (int i=0; i<m_listeners.size(); i++)
         ((ItemModelListener)m_listeners.get(i)).limitValues(prop, values);
   }
   
   public void enableProperty(Property prop, boolean enable)
   {
      for (int i=0; i<m_listeners.size(); i++)
         ((ItemModelListener)m_listeners.get(i)).enableProperty(prop, enable);
   }

   /**
    * Requires a current item.
    */
   public Object getPropertyValue(Property prop)
   {
      return m_item.getValue(prop);
   }

   public Object getPropertyValue(String propName)
   {
      PropertyCollection pc = m_item.getType().getProperties();
      return m_item.getValue(pc.find(propName));
   }

   /**
   * Update the CylaVan item from the swing/awt/java client model.
   * Returns true if successful.  Throws an exception if unsuccessful.
   */
   private boolean updateItemFromBindings(boolean makeChanges)
   {
      // With makeChanges false, only compares bindings to the item. With true, it writes the
      // values and checks the item in unless m_dontUpdate is set. Returns whether anything
      // changed.
      boolean changed = false;
      ItemBinding commentBinding = null;
      String required = null;   // name of a missing required property
      
      // Captured before any binding can rename the file; doFileUpdate needs the old name.
      String oldFileName = null;
      if (m_item instanceof File)
      {
         oldFileName = ((File)m_item).getName();
      }
      
      for (int i = 0; i < m_bindings.size(); i++)
      {
         ItemBinding ib = (ItemBinding)m_bindings.get(i);
         if (ib.getPropertyName().equals("Comment"))
         {
            commentBinding = ib;
            continue; // do this last, after we know whether to checkin
         }
         
         boolean val = false;
         if (makeChanges)
         {
            // If the item is not editable for this property, then don't worry...
            Property p = null;
            // A binding with a blank property name skips the lookup and is always written.
            if (ib.getPropertyName().trim().equals(EMPTY) == false)
            {
               p = m_item.getType().getProperties().find(ib.getPropertyName());
            }
            if (p != null)
            {
               Type type = p.getType();
               // These user-list properties are written even when not user-modifiable, each only
               // for its own item type.
               if (p.isUserModifiable()
                     || (SDKTypeUtils.isTask(type) && p.getName().equals("StTaskResourceIDs"))
                     || (SDKTypeUtils.isRequirement(type) && p.getName().equals("ResponsibleIDs"))
                     || (SDKTypeUtils.isTopic(type) && p.getName().equals("RecipientIDs"))
                     || ((SDKTypeUtils.isCustomComponent(type) || SDKTypeUtils.isRestrictedType(type))
                           && p.getName().equals("NotificationIDs")))
               {
                  val = ib.updateItem(m_item);
               }
            }
            else
            {
               val = ib.updateItem(m_item);  // x_custom_properties
            }
         }
         else
         {
            val = !ib.same(m_item);  // returns false if they are the same
         }
         
         if (val)
         {
            // Once set, changed stays true for the rest of the loop.
            changed = val;
         }
         
         // Checked after the write, so the new value is tested. When several properties are
         // missing, the last one is reported.
         if (makeChanges && (ib.getPropertyName().trim().equals(EMPTY) == false))
         {
            Property p = m_item.getType().getProperties().find(ib.getPropertyName());
            if (p != null)
            {
               PropertyCollection pc = m_item.getType().getProperties();
               Object o = m_item.getValue(pc.find(ib.getPropertyName()));
               if ((isRequired(p) || p.isRequired()) && (o == null || o.toString().trim().equals(EMPTY)))
               {
                  required = p.getDisplayName();
               }
            }
         }
      }
      
      // Only doUpdateOfValuesIntoItem sets m_dontUpdate; values have been written but nothing is
      // checked in.
      if (m_dontUpdate)
      {
         // then don't do any kind of checkin
         return true;
      }
      else
      {
         // New items always count as changed, so they are saved even without edits.
         if (m_item.isNew())
            changed = true;
         
         boolean result = false;
         if (makeChanges)
         {
            if (changed)
            {
               // Must have changed something, since a comment edit was not detected
               // in the code above
               if (commentBinding != null)
               {
                  commentBinding.updateItem(m_item);
               }
            }
            else
            {
               // Nothing else changed; an edited comment alone is reported as not saved.
               if (commentBinding != null && commentBinding.same(m_item) == false)
               {
                  throw new BasicClientException(Res.getString(Res.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG));
               }
            }
         
            if (changed)
            {
               // Thrown after the bindings and comment were written, so the item holds the new
               // values but is not saved.
               if (required != null)
                  throw new BasicClientException(Res.formatKey(Res.REQUIRED_PROPERTY_FORMAT, new Object[]{required}));
               
               // update a file using the status dialog
               if (m_item instanceof File)
               {
                  FileUtils.doFileUpdate((File)m_item, oldFileName);
               }
               else
               {
                  m_item.update();
                  ItemPropertyIcons.folderStates.clear(); // recompute every time something changed
               }
               // Set only after a check-in; unlockAfterEdit passes it on when the item is
               // released.
               m_currentItemChanged = changed;
               result = true;
            }
            else
            {
               // A missing required value is an error even when nothing changed.
               if (required != null)
                  throw new BasicClientException(Res.formatKey(Res.REQUIRED_PROPERTY_FORMAT, new Object[]{required}));
            }
         }
         else
         {
            if (changed)
            {
               result = true;
            }
            else
            {
               // When checking for changes, an edited comment alone makes the item dirty, although
               // saving it alone throws.
               if (commentBinding != null)
               {
                  if (commentBinding.same(m_item) == false)
                  {
                     result = true;
                  }
                  else
                  {
                     result = false;
                  }
               }
               else
               {
                  result = false;
               }
            }
         }
         return result;
      }
   }

   /**
    * Reentrancy guard: calls that arrive while a change is being processed, for example from
    * listeners or the handler, are ignored.
    */
   public void setPropertyValue(Property prop, Object value)
   {
      if (m_isProcessing)
      {
         return;
      }
      m_isProcessing = true;
      this.propertyChanged(prop, value);
      processPropertyChange(prop, value);
      m_isProcessing = false;
   }

   /**
   * Updates properties to the given (typically new) item WITHOUT updating the item.
   */
   public boolean doUpdateOfValuesIntoItem(ViewMember item, ErrorHandler handle)
   {
      // CAUTION!  IMPLICIT THIS!
      ViewMember prevItem = this.m_item;
      // updateItemFromBindings works only on m_item, so the target item is swapped in and the
      // previous one is restored afterwards.
      this.m_item = item; // until after we are done...
      
      // Suppresses the check-in, so values are only copied into the item.
      m_dontUpdate = true;
      boolean success = false;
      try
      {
         success = updateItemFromBindings(true); // true means do transfer
      }
      catch (Throwable exc)
      {
         handle.handleError(null, null, exc, m_item, null, 0, 0, ErrorHandler.ERROR);
      }
      finally
      {
         m_dontUpdate = false;
      }
      this.m_item = prevItem; // finally restore
      return success;
   }
   
   /**
   * Update the server with the new values from the view.
   */
   public boolean updateItem(ErrorHandler handle)
   {
      if (m_item == null)
         return true;
         
      // Folders not from history are saved even when isEditable is false.
      if (isEditable() || (m_item instanceof Folder && !m_item.isFromHistory()))
      {
         try
         {
            if (!updateItemFromBindings(true))
               return false;

            // After a save or a failure, the cache is reloaded unless the model is read-only.
            if (shouldDiscard())
               refresh();

            return true;
         }
         catch (Throwable exc)
         {
            handle.handleError(null, null, exc, m_item, null, 0, 0, ErrorHandler.ERROR);
            if (shouldDiscard())
               refresh();
            return false;
         }
      } 
      else
      {
         return true;
      }
   }

   /**
    * When not read-only, local changes are discarded. The new-item branch runs only for read-only
    * models: non-calculated values already in the cache survive the discard.
    */
   public void resetItem()
   {
      if (m_item != null)
      {
         if (shouldDiscard())
            discard();
         else if (m_item.isNew())
         {
            ObjectMap table = new ObjectMap();
            Property[] props = (Property[])m_item.getType().getProperties().toArray(new Property[0]);
            for (int i = 0; i < props.length; i++)
            {
               Property p = props[i];
               if (!p.isClientCalculated() && !p.isServerCalculated())
               {
                  // Only values already in the item's cache are copied.
                  if (m_item.getCache().isPopulated(new PropertyCollection(new Property[]{p})))
                     table.put(p, m_item.getValue(p));
               }
            }
               
            discard();
            
            ObjectIterator e = table.keys();
            while (e.hasNext())
            {
               Property key = (Property)e.next();
               Object value = table.get(key);
               m_item.setValue(key, value);
            }
            
            if (shouldDiscard())
               refresh();
         }
      }
   }
   
   /**
   * Analyze whether the item has been changed in any way.
   */
   public boolean isItemDirty()
   {
      return updateItemFromBindings(false);
   }
   
   private static boolean isRequirementDisabled(ViewMember item)
   {
      PropertyCollection pc = item.getType().getProperties();
      int value = item.getIntegerValue(pc.find("Disabled"));
      // Only 1 means disabled.
      return (value == 1);
   }
   
   private void discard()
   {
      m_item.getCache().discard();
   }

   private void refresh()
   {
      m_item.getCache().refresh();
   }

   public boolean isEditable()
   {
      if (m_item == null)
         return false;

      // Disabled Requirements can't be edited.
      if (SDKTypeUtils.isRequirement(m_item.getType()) && isRequirementDisabled(m_item))
         return false;

      // && binds tighter than ||, so this passes for every existing item and for new items other
      // than files and folders.
      if (!(m_item instanceof File) && !(m_item instanceof Folder) || !m_item.isNew())
      {
         boolean readOnlyView = SDKTypeUtils.isViewRO(m_item.getView());
         boolean locked = ItemLockingModel.isLockedByAnotherUser(m_item);
         return (!m_isReadOnly && !readOnlyView && !locked);
      }
      else
         return false;
   }
   
   public void setReadOnly(boolean readonly)
   {
      m_isReadOnly = readonly;
   }

   /**
    * Not simply the read-only flag: folders not from history are never read-only, even when not
    * editable.
    */
   public boolean isReadOnly()
   {
      // Folders that are not from history are never read-only here.

      if (isEditable())
         return false;
      else
      {
         if (m_item instanceof Folder && !m_item.isFromHistory())
            return false;
         else
            return true;
      }
   }

   private boolean shouldDiscard()
   {
      return !m_isReadOnly;
   }

   private void markAsRead()
   {
      markAsRead(m_item);
   }
   
   // Additional functionality covered by this class

   protected void processPropertyChange(Property prop, Object value)
   {
      if (m_workflowHandler != null)
         m_workflowHandler.processPropertyChange(prop, value);
   }

   /**
    * Without a handler nothing is workflow-required; saving also checks Property.isRequired.
    */
   public boolean isRequired(Property prop)
   {
      if (m_workflowHandler != null)
      {
         System.out.println("property "+prop.getDisplayName()+" is "+(m_workflowHandler.isRequired(prop)?"":"not")+" required");
         return m_workflowHandler.isRequired(prop);
      }
      return false;
   }

   public void initializeProperties()
   {
      if (m_workflowHandler != null)
         m_workflowHandler.initializeProperties();

      // Tell the binding UI components they can't be edited
      if (!isEditable())
      {
         for (int i=0; i<m_bindings.size(); i++)
         {
            ItemBinding bind = (ItemBinding)m_bindings.get(i);
            bind.enableUI(false);
         }
      }
   }

   private void setWorkflowItem()
   {
      if (m_workflowHandler != null)
         m_workflowHandler.setItem(m_item);
   }

   /**
    * The result is kept so unlockAfterEdit knows whether this model took the lock.
    */
   private void lockForEdit(ErrorHandler handle)
   {
      if (m_isReadOnly)
         return;
         
      m_acquiredLock = ItemLockingModel.lockForEdit(m_item, handle);
   }

   private void unlockAfterEdit()
   {
      if (!m_isReadOnly)
         ItemLockingModel.unlockAfterEdit(m_item, m_acquiredLock, m_currentItemChanged);
      
      // Both flags are reset so the next item starts unlocked and unchanged.
      m_currentItemChanged = false;
      m_acquiredLock = false;
   }

    /**
     * Skips null, disembodied, new and restricted-type items, and types with no ReadStatus
     * property; only unread items are changed.
     */
    public static void markAsRead(ViewMember item)
    {
        if (item == null || item.isDisembodied() || item.isNew())
            return;
        if (SDKTypeUtils.isRestrictedType(item.getType()))
            return;
        Property readStatus = item.getType().getProperties().find("ReadStatus");
        if (readStatus != null && item.isUnread())
            item.modifyReadStatus(true);
    }
    
   /**
    * New items other than files and folders return true before the view, lock and deleted checks.
    * Change packages are decided by commit state alone.
    */
   public static boolean isEditable(ViewMember item)
   {
      if (item == null)
         return false;
   
      // No editing history items - they are always read-only.
      if (item.isFromHistory())
         return false;

      // All new items are editable on the client, except files and folders.
      if (item.isNew())
      {
         if (( item instanceof File) || (item instanceof Folder))
         	return false;
         else
            return true;
      }

      if (ItemOperation.getIsViewRO(item.getView()))
         return false;

      if (item.isReadOnly())
         return false;

      if (ItemLockingModel.isLockedByAnotherUser(item))
         return false;

      if (item instanceof ChangePackage)
      {
         // committed change packages are read-only
         ChangePackage cp = (ChangePackage)item;
         return !cp.isCommitted();
      }

      // Disabled Requirements can't be edited.
      if (SDKTypeUtils.isRequirement(item.getType()) && isRequirementDisabled(item))
         return false;

      // Deleted items should never be edited.
      if (item.isDeleted())
         return false;
      
      if (SDKTypeUtils.isRestrictedType(item.getType()))
         return false;

      return true;
   }

   /**
    * Null arguments do nothing. For the three user-list properties, the matching count is set to
    * the array length, so three IDs give a count of 3.
    */
   public static void setIntegerArrayValue(ViewMember item, String propName, int[] value)
   {
      if (item != null && propName != null && value != null)
      {
         PropertyCollection pc = item.getType().getProperties();
         item.setIntegerArrayValue(pc.find(propName), value);

         // Keep the matching count property in step with the array
         String countName = null;
         if (propName.equals("StTaskResourceIDs"))
            countName = "StTaskResourceCount";
         else if (propName.equals("ResponsibleIDs"))
            countName = "ResponsibleCount";
         else if (propName.equals("RecipientIDs"))
            countName = "RecipientCount";

         if (countName != null)
            item.setIntegerValue(pc.find(countName), value.length);
      }
   }
}
