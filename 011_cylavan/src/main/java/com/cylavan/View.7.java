package com.cylavan;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.util.MD5;
import com.cylavan.util.Platform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{
   /**
    * A label collection that keeps one entry per label ID.
    */
   private static final class Label_CacheRefCollection extends NamedCacheRefCollection
   {
      /**
       * Standard constructor.
       * @param cache
       * @param repository
       */
      public Label_CacheRefCollection(Label.Label_Cache cache,
                                      Label.Label_Repository repository)
      {
         super(cache, repository);
      }

      /**
       * Standard copy constructor.
       * @param toCopy
       */
      Label_CacheRefCollection(Label_CacheRefCollection toCopy)
      {
         super(toCopy);
      }

      /**
       * @see com.cylavan.CacheRefCollection#add(com.cylavan.CacheRef)
       */
      public void add(CacheRef toAdd)
      {
         // preset the cache if not already in it
         ((Label.Label_Cache)m_cache).set(toAdd.getCachedObject());
         // if not a duplicate then add this label
         if (getByID(((Label)toAdd).getID()) == null)
            super.add(toAdd);
      }

   }

   /* 
    * Start of Fields 
    */

   private boolean m_isDeleted;

   protected int m_nViewID;
   private Project m_project;
   private View_Cache m_cache;
   private Folder m_rootFolder;
   private boolean m_bPopulated;
   private boolean m_bDiscarded;
   private boolean m_bRootNeedsRefresh;
   protected ViewConfiguration m_config;

   //maintains all the ViewMember objects retrieved out of this
   //view so we can do an item lookup 
   private Variant.TSHashMap m_ItemIDsByType;

   protected View_CacheManager m_viewCacheManager;
   private ViewConfiguration_CacheManager m_viewConfigCacheManager;
   private Label_CacheRefCollection m_labels;
   private Label_CacheRefCollection m_activeLabels;

   private View m_parentView;
   private ViewConfiguration m_configForCreate;

   private boolean m_bIsVariantView;
   private boolean m_bIsROView;
   private int m_nRootFolderID;
   private String m_defaultWorkingFolder;
   private boolean m_bIsBranched;
   int[] m_typesSharedOnCreate;

   private boolean m_bRetrievingProperties;
   
   protected void setViewID(int id)
   {
      m_nViewID = id;
      // The ID is also written into the cache data, so lookups by name see it. Any ID other than
      // -1 marks the view as no longer new.
      getCacheData().putByName("ID", new Integer(m_nViewID));
      // a valid ID means the object is no longer new
      if (id != -1)
         m_bIsNew = false;
      // Both cache managers are cleared so nothing tied to the previous ID is reused.
      m_viewCacheManager = null;
      m_viewConfigCacheManager = null;
   }

   /** 
    * Private helper for the label collection methods.
    * Since a <code>View</code> is needed but not available during construction, 
    * the first time is used the obtainment is performed.
    */
   private Label_CacheRefCollection getLabelCacheRefCollection()
   {
      // This returns null until a view cache manager with a label cache exists, so callers must
      // handle null. Once built, the collection is reused.
      if (m_labels == null)
      {
         View_CacheManager mgr = getViewCacheManager();
         if (mgr == null || mgr.getLabelCache() == null)
            return null;
         m_labels = new Label_CacheRefCollection(mgr.getLabelCache(),
                                                 new Label.Label_Repository(this, true));
      }
      return m_labels;
   }

   /** 
    * Private helper for the active label collection methods.
    * Since a <code>View</code> is needed but not available during construction, 
    * the first time is used the obtainment is performed.
    */
   private Label_CacheRefCollection getActiveLabelCacheRefCollection()
   {
      // Same as the full label collection, but its repository is created with false instead of
      // true.
      if (m_activeLabels == null)
      {
         View_CacheManager mgr = getViewCacheManager();
         if (mgr == null || mgr.getLabelCache() == null)
            return null;
         m_activeLabels = new Label_CacheRefCollection(mgr.getLabelCache(),
                                                       new Label.Label_Repository(this, false));
      }
      return m_activeLabels;
   }

   void setConfiguration(ViewConfiguration config)
   {
      m_config = config;
      m_viewCacheManager = null;
      //if a CacheManager for this View has already been created
      //setup dirty bits and clear the reference so if this View
      //item is asked for itemfactories we get new ones created
      //using the now changed configuration.
      if (m_viewConfigCacheManager != null)
      {
         // The view config manager is marked dirty while the field still holds it, before the
         // reference is dropped. Anyone still holding the old manager then sees its data as dirty.
         getViewConfigCacheManager().setAllDirty();
         m_viewConfigCacheManager = null;
      }
   }

   private void setServer(Server server)
   {
      m_cache = server.getServerCacheManager().getViewCache(server);
      // drop cache managers tied to the previous server
      m_viewCacheManager = null;
      m_viewConfigCacheManager = null;
   }

   /**
    * Collects the items of <code>type</code> in this view, keyed by item ID.
    * Does nothing if <code>type</code> is not the folder type and there is no root folder. */
   protected void initializeItemsForType(String type)
   {
      Hashtable items = new Hashtable();
      Vector vColls = new Vector();
      boolean bValid = false;
      if (m_rootFolder == null)
      {
         m_bRootNeedsRefresh = true;
      }
      // If the root folder is not loaded yet, the view is flagged for a root refresh and the
      // folder is fetched.
      Folder folder = m_rootFolder != null ? m_rootFolder : getRootFolder();

      // Folders come from flattening the folder tree, not from the item collections.
      if (type.equals(com.cylavan.Type.MetaData.getCanonicalName("Folder")))
      {
         int depth = -1;
         Folder.FolderTreeEvent_Marshaler.flattenFolderTree(folder, (Vector)vColls, depth);
         Object[] folders = vColls.toArray();
         for (int i = 0; i < folders.length; i++)
         {
            Folder f = (Folder)folders[i];
            items.put(new Integer(f.getItemID()), f);
         }
         bValid = true;
      }
      else if (folder != null)
      {
         int depth = -1;
         vColls = folder.getItemCollections(type, depth);
         // Population is bracketed by begin/end refresh calls on the notifier, and only when one
         // exists for this type.
         ItemEventNotifier.Snapshot snapshot = null;
         ItemEventNotifier notifier = getItemNotifier(type, false);
         if (notifier != null)
            snapshot = notifier.onBeginRefreshItems();
         Item_CacheRefCollection.populateItems(vColls, snapshot);
         if (snapshot != null)
            notifier.onEndRefreshItems(snapshot);
         Object[] colls = vColls.toArray();
         for (int i = 0; i < colls.length; i++)
         {
            Item_CacheRefCollection coll = (Item_CacheRefCollection)colls[i];
            Object[] values = coll.getRefs();
            for (int j = 0; j < values.length; j++)
            {
               Item item = (Item)values[j];
               // Items are keyed by item ID. If an ID appears in more than one collection, the
               // last one seen wins.
               items.put(new Integer(item.getItemID()), item);
            }
         }
         bValid = true;
      }

      // The map entry is replaced only when items were gathered. Otherwise any earlier entry for
      // the type stays as it was.
      if (bValid)
         m_ItemIDsByType.put(type, items);
   }

   // properties written by the create-view command itself
   private boolean isSetOnViewCreate(String propertyName)
   {
      // The match ignores case, so "name" and "NAME" count too.
      return propertyName.equalsIgnoreCase("Name") || propertyName.equalsIgnoreCase("Description")
            || propertyName.equalsIgnoreCase("Flags");
   }

   /** 
    * Communicates access rights violation by throwing <code>CommandExceptionEx</code>. 
    */
   private void verifyAccessRights()
   {
      if (!isAccessible())
         throw new ProtocolException.CommandExceptionEx().nwSDKRE("NO_ACCESS_RIGHTS", com.cylavan.Res.getString("NO_ACCESS_RIGHTS"));
   }

   private View_Cache getCache()
   {
      return m_cache;
   }

   private void refreshCache()
   {
      // m_bPopulated is set only if the refresh returns normally.
      Vector v = new Vector();
      v.addElement(this);
      View_Cache.Repository repository = new View_Cache.Repository(v, true, false);
      getCache().refresh(repository,v);
      m_bPopulated = true;
   }

   private void retrieveProperties()
   {
      verifyAccessRights();
      // The guard stops a nested call from starting a second refresh while one is running. The
      // access check comes first, so nested calls are still checked. The flag is cleared in
      // finally, so a failed refresh does not block later ones.
      if (m_bRetrievingProperties)
         return;
      try
      {
         m_bRetrievingProperties = true;
         // A new or deleted view has nothing on the server to refresh from. In that case
         // m_bDiscarded is left unchanged.
         if (!m_bIsNew && !m_isDeleted)
         {
            refreshCache();
            m_bDiscarded = false;
         }
      }
      finally
      {
         m_bRetrievingProperties = false;
      }
   }

   private void updateView()
   {
      // Data is marked dirty before sending. It stays dirty if the command throws, because
      // completeUpdate is reached only on success.
      getCacheData().setDirty(true);
      View_Cmd_SetProperties.execute(getServer(), m_project, this);
      // Properties set OK, updated CacheData:
      completeUpdate(m_nViewID);
   }

   private static final class View_Cmd_SetProperties extends CmdMacroProjectSpecificCommand
   {
      public static void execute(Server server, Project project, View view)
      {
         View_Cmd_SetProperties cmd = new View_Cmd_SetProperties(server, project, view);
         cmd.execute();
      }

      public View_Cmd_SetProperties(Server server, Project project, View view)
      {
         super(server, view);
         m_view = view;
         typeProps = (Property[])
            (Property[])m_view.getType().getProperties().toArray(new Property[0]);
      }

      public boolean isRetrySupported()
      {
         return true;
      }

      public void push(Command cmd) throws IOException
      {
         Vector v = new Vector();
         for (int i = 0; i < typeProps.length; ++i)
         {
            // Only properties that currently hold a value are sent, in the type's property order.
            if (m_view.hasValue(typeProps[i].getName()))
               v.addElement(typeProps[i]);
         }
         Property[] properties = (Property[])v.toArray(new Property[v.size()]);
         new TypedResource_Marshaler().writeItem(cmd, m_view, properties);
      }

      public void pop(Command cmd) throws IOException {}

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      private final static CommandRoute m_route =
         new CommandRoute(Integer.MIN_VALUE, 0, 10094, "PROJ_CMD_SET_VIEW_PROPERTIES");

      private View m_view;
      Property[] typeProps;
   }

   private void createView()
   {
      // Any configuration other than the tip creates a fixed view.
      boolean isStatic = !m_configForCreate.isTip();
      Server server = getServer();
      View_Cmd_Create cmd =
         new View_Cmd_Create(server, m_bIsVariantView, m_bIsROView, getName(),
            getDescription(), m_nRootFolderID, m_defaultWorkingFolder,
            m_configForCreate, isStatic, m_bIsBranched, m_typesSharedOnCreate,
            (server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
             ? ViewType.fromID(getIntegerValue(getProperties().TYPE)) : null);
      cmd.execute(server.useConnection(), server.getSession().getID(),
                  server.getViewSession(m_parentView).getID(),
                  server.getComponentID(ServerComponentInfo.PROJECT));
      // after success, we have a new View ID and all other IDs are dirty:
      getCache().setIDsModified();
      int id = cmd.getID();
      setViewID(id);
      completeUpdate(id);
   }

   private static final class View_Cmd_Create extends CommandMacro
   {
      public int getID()
      {
         return m_nID;
      }

      public View_Cmd_Create(Server server, boolean isVariantView,
                             boolean isROView, String name, String desc,
                             int rootFolderID, String defaultWorkingFolder,
                             ViewConfiguration config, boolean isFixed,
                             boolean isBranched, int[] sharedTypeIDs, 
                             ViewType viewType)
      {
         super();
         m_bIsVariantView = isVariantView;
         m_bIsROView = isROView;
         m_name = name;
         m_description = desc;
         m_nRootFolderID = rootFolderID;
         m_defaultWorkingFolder = defaultWorkingFolder;
         m_baseConfig = config;
         m_bIsFixed = isFixed;
         m_bIsBranched = isBranched;
         m_sharedTypeIDs = sharedTypeIDs;
         // A null view type is sent as the UNKNOWN ID.
         m_viewType = (viewType == null) ? ViewType.UNKNOWN.getID() : viewType.getID();
      }
      
      public boolean isRetrySupported()
      {
         return isRetrySupportedForEditCommand();
      }

      /**
       * The server reads these fields by position, so the write order must not change. The final
       * int is present only when the same feature check passes.
       */
      public void push(Command cmd) throws IOException
      {
         cmd.writeBoolean(m_bIsVariantView);
         cmd.writeBoolean(m_bIsROView);
         cmd.writeString(m_name);
         cmd.writeString(m_description);
         cmd.writeInt(m_nRootFolderID);
         cmd.writeString(m_defaultWorkingFolder);
         m_baseConfig.writeGuts(cmd);
         cmd.writeBoolean(m_bIsFixed);
         cmd.writeBoolean(m_bIsBranched);
         // This slot keeps the layout aligned. It is written from its initializer value, false.
         cmd.writeBoolean(m_bUnused);
         cmd.writeIntArray(m_sharedTypeIDs);
         if (cmd.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
            cmd.writeInt(m_viewType);
      }

      public void pop(Command cmd) throws IOException
      {
         // If pop never runs, getID() still returns -1, and setViewID(-1) leaves the view marked
         // as new.
         m_nID = cmd.readInt();
      }

      private static final CommandRoute m_route =
         new CommandRoute(Integer.MIN_VALUE, 0, 10091, "PROJ_CMD_ADD_VIEW");

      CommandRoute getCommandRoute()
      {
         return m_route;
      }

      boolean m_bIsVariantView;
      boolean m_bIsROView;
      String m_name;
      String m_description;
      int m_nRootFolderID;
      String m_defaultWorkingFolder;
      ViewConfiguration m_baseConfig;
      boolean m_bIsFixed;
      boolean m_bIsBranched;
      int[] m_sharedTypeIDs;
      boolean m_bUnused = false;

      int m_viewType;

      int m_nID = -1;
   }

   /**
    * This commits pending edits. The new data takes the ID, is marked clean, replaces this
    * object's cached data and is stored in the shared view cache. m_newData is cleared, so later
    * edits start fresh.
    */
   private void completeUpdate(int id)
   {
      TypedResource.TypedResource_Data newData = getNewData();
      m_newData = null;
      newData.putByName("ID", new Integer(id));
      newData.setDirty(false);
      setCachedObject(newData);
      // store the updated data in the shared view cache
      getCache().set(newData);
   }

   /**
    * Retrieves the parent Project container that contains this container. 
    * @see com.cylavan.ISecurable#getParentContainer()
    * @return Project of this View.
    */
   public ISecurableContainer getParentContainer()
   {
      return getProject();
   }

   protected ViewMember.ViewMember_Data getCachedObject(ViewMember item)
   {
      return (ViewMember.ViewMember_Data)item.getCachedObject();
   }

   protected void setCachedObject(Item item, ViewMember.ViewMember_Data vmd)
   {
      item.setCachedObject(vmd);
   }

   protected void update(ViewMember item, boolean viewOnly, boolean isvdBackupUpdate)
   {
      item.updateMyself(viewOnly, isvdBackupUpdate);
   }

   protected void putLock(ViewMember item, ViewMember.LockType lockType, boolean lock)
   {
      item.putMyLock(lockType, lock);
   }

   protected String getDebugString(Item item)
   {
      StringBuffer sb = new StringBuffer(200);
      String crlf = Platform.getEOL();
      sb.append(item.getType());
      sb.append(" item" + crlf);
      getDebugProperties(item, sb);
      sb.append("MPX information:" + crlf);
      sb.append("Is MPX Enabled?" + getServer().isMPXEnabled());
      sb.append(crlf);
      if (getServer().isMPXEnabled())
      {
         sb.append(getServer().getCurrentMPXProfile());
         sb.append(crlf);
      }
      sb.append("Is Refresh required for item properties?" + item.isRefreshRequired());
      sb.append(crlf);
      sb.append("View configuration: " + getConfiguration());
      return sb.toString();
   }

   private void getDebugProperties(Item item, StringBuffer sb)
   {
      String crlf = Platform.getEOL();
      //Dump all properties first
      Object[] props = item.getType().getProperties().toArray();
      for (int i = 0; i < props.length; i++)
      {
         String propName = ((Property)props[i]).getName();
         sb.append(propName);
         sb.append(": ");
         if (item.hasValue(item.indexForName(propName)))
         {
            sb.append(
               ((item.hasNewValue(item.indexForName(propName)))
                  ? " [New Value]: "
                  : "")
                  + item.getDefaultValue((Property)props[i]));
         }
         else
            sb.append("[not cached]");
         sb.append(crlf);
      }

      //Dump only properties different from populated history
      Item tip = (Item)getHistory(item).get(0);
      sb.append(
         "Property values different in Item History Revision Number["
            + tip.getRevisionNumber()
            + "] compared to tip:");
      sb.append(crlf);
      tip.populate();

      sb.append(crlf);
      props = tip.getType().getProperties().toArray();
      // This is set true once any differing property is written. If it stays false, " No changes"
      // is appended.
      boolean prevEqual = false;
      for (int i = 0; i < props.length; i++)
      {
         Property prop = (Property)props[i];
         String propName = prop.getName();
         if (tip.hasValue(tip.indexForName(propName)))
         {
            if (!Property.areValuesEqual(tip.getValue(prop), item.getValue(prop)))
            {
               sb.append(propName);
               sb.append(": ");
               sb.append(tip.getValue(prop));
               sb.append(crlf);
               prevEqual = true;
            }
         }
         else if (item.hasValue(item.indexForName(propName)))
         {
            sb.append(propName);
            sb.append(": ");
            sb.append("[not cached]");
            sb.append(crlf);
            prevEqual = true;
         }
      }
      if (!prevEqual)
      {
         sb.append(" No changes");
         sb.append(crlf);
      }

      ViewMember.ViewMember_Cache cache =
         item
            .getView()
            .getViewConfigCacheManager()
            .getViewMemberCacheManager(item.getType())
            .getCache();
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // cache.dump() prints to System.out, so output is captured by swapping the stream. The
      // original stream is restored afterward.
      PrintStream ps = System.out;
      System.setOut(new PrintStream(bos));
      cache.dump();
      sb.append(bos.toString());
      System.setOut(ps);
   }

   protected ViewMemberCollection getHistory(ViewMember item)
   {
      return item.getMyViewMemberHistory();
   }

   protected Label[] getLabels(ViewMember item, boolean forView)
   {
      return item.getMyLabels(forView);
   }

   protected Object getValue(ViewMember item, Property prop)
   {
      return item.getMyValue(prop);
   }

   protected Object getCachedValue(ViewMember item, Property prop)
   {
      return item.getMyCachedValue(prop);
   }

   protected Object setCachedValue(ViewMember item, Property prop, Object value)
   {
      return item.setMyCachedValue(prop, value);
   }

   protected boolean isRefreshPropertiesRequired(ViewMember item, Property[] props)
   {
      return item.isRefreshMyPropertiesRequired(props);
   }

   protected void refresh(ViewMember item, Property[] props)
   {
      item.refreshMyself(props);
   }

   protected void populate(ViewMember item, Property[] props)
   {
      item.populateMyself(props);
   }

   /**
    * The key is the decimal view ID. For example, ID 42 gives "42".
    */
   protected String getViewKey()
   {
      // uses the view ID alone
      return "" + getID();
   }

   protected int getStatus(File item, String checksum) throws IOException
   {
      return item.getMyStatus(new FileWrapper(checksum));
   }

   protected int getSyncViewVersion(File item)
   {
      return item.getMySyncViewVersion();
   }

   protected int getStatus(File item, com.cylavan.util.MD5 pmpChecksum)
   {
      return item.getMyStatus(pmpChecksum);
   }

   protected int getStatus(File item, long size, com.cylavan.util.DateTime mtime)
   {
      return item.getMyStatus(size, mtime);
   }

   protected File.Status updateStatus(File item) throws IOException
   {
      return item.updateMyStatus();
   }

   protected void updateStatus(
      File item,
      long size,
      com.cylavan.util.DateTime mtime,
      com.cylavan.util.MD5 pmpChecksum)
   {
      item.updateMyStatus(size, mtime, pmpChecksum);
   }

   protected void discard(ViewMember item)
   {
      item.discardMyself();
   }

   protected ViewMember getPeerViewMemberForServerView(ViewMember item)
   {
      // a server view member is its own peer
      return item;
   }

   protected void resyncStatus(
      File item,
      com.cylavan.util.MD5 serverChecksum,
      long serverFileSize,
      com.cylavan.util.MD5 localChecksum,
      long localFileSize,
      com.cylavan.util.DateTime mtime)
   {
      item.resyncMyStatus(
         serverChecksum, serverFileSize,
         localChecksum, localFileSize, mtime);
   }

   protected boolean isReadOnly(ViewMember item)
   {
      return item.amIReadOnly();
   }

   protected void refreshCache(Object cache, java.util.Vector itemIDs,
                               String[] activeLabelNames, java.util.EventListener l)
   {
      ViewMember.ViewMember_Cache vmCache = (ViewMember.ViewMember_Cache)cache;
      vmCache.refresh(this, itemIDs, activeLabelNames, l);
   }

   protected void modifyReadStatusForUser(ViewMember item, boolean isRead)
   {
      item.modifyMyReadStatusForUser(isRead);
   }

   protected void modifyFlagForUser(ViewMember item, boolean isFlag)
   {
      item.modifyMyFlagForUser(isFlag);
   }

   /**
    * Updates the revision comment for this <code>ViewMember</code>.
    * <p>
    * See {@link com.cylavan.Item#getRevisionComment()}.
    *
    * @param comment The comment related to the revision unit related to <code>item</code>
    */
   protected void updateRevisionComment(ViewMember item, String comment)
   {
      item.updateMyRevisionComment(comment);
   }

   /**
    * Start of internal methods used for population of Task items
    */

   //populate work records of the given tasks
   void populateWorkRecords(Task[] tasks)
   {
      // An empty array returns before any server or cache access.
      if (tasks.length == 0)
         return;
      ViewMember_CacheManager viewMemberCacheManager =
         getViewConfigCacheManager().getViewMemberCacheManager(
            getProject().getServer().getTypes().TASK.getTypeID());
      if (viewMemberCacheManager == null)
         return;

      for (int i = 0; i < tasks.length; i++)
      {
         //Assure that WORK_RECORD_COUNT value is cached
         com.cylavan.Task task = tasks[i];
         // New tasks are skipped. For the rest, the getDefaultValue calls make sure ID,
         // MODIFIED_TIME and WORK_RECORD_COUNT are cached before the records are marked dirty and
         // refreshed.
         if (!task.isNew())
         {
            task.getDefaultValue(task.getProperties().ID);
            task.getDefaultValue(task.getProperties().MODIFIED_TIME);
            task.getDefaultValue(task.getProperties().WORK_RECORD_COUNT);
            task.setWorkRecordsDirty();
         }
      }

      Task.Task_Cache workRecCache =
         (Task.Task_Cache)viewMemberCacheManager.getCache();
      workRecCache.getWorkRecCacheRefCollection(tasks).refresh(tasks);
   }

   //populate dependencies of the given tasks
   void populateTaskDependencies(Task[] tasks)
   {
      if (tasks.length == 0)
         return;
      Server server = getProject().getServer();
      ViewMember_CacheManager viewMemberCacheManager =
         getViewConfigCacheManager().getViewMemberCacheManager(server.getTypes().TASK.getTypeID());
      if (viewMemberCacheManager == null)
         return;

      Task.Task_Cache taskDepCache = (Task.Task_Cache)viewMemberCacheManager.getCache();
      for (int i = 0; i < tasks.length; i++)
      {
         //Assure that ID and MODIFIED_TIME values are cached
         com.cylavan.Task task = tasks[i];
         // New tasks are skipped. ID and MODIFIED_TIME are cached before dependencies are marked
         // dirty and refreshed.
         if (!task.isNew())
         {
            task.getDefaultValue(task.getProperties().ID);
            task.getDefaultValue(task.getProperties().MODIFIED_TIME);
            task.setTaskDependenciesDirty();
         }
      }
      taskDepCache.getTaskDepCacheRefCollection(tasks).refresh(tasks);
   }

   //base for the work record and task dependency caches
   static abstract class TaskAttributes_Cache extends SimpleSecureResourceCache
   {
      /**
       * Standard constructor.
       * @param mgr
       * @param serverCmdArtifactTypeNumber
       */
      public TaskAttributes_Cache(
         ViewMember_CacheManager mgr,
         int serverCmdArtifactTypeNumber)
      {
         super(mgr.getServerCacheManager(), serverCmdArtifactTypeNumber);
         m_mgr = mgr;
         m_server = getParent().getServer();
      }

      public synchronized boolean isRefreshAllRequired(Vector itemIDVector, long previousMainResult)
      {
         // A non-positive previous result, or no MPX, always forces a full refresh.
         if (previousMainResult <= 0)
            return true;
         if (!isMPXAvailable())
            return true;
         //If any work record or dependency is not dirty, refresh all
         for(int i = 0; i < itemIDVector.size(); i++)
         {
            // A single clean work record or dependency forces a full refresh. The result is false
            // only when every such entry is dirty. Other element types are ignored, and an empty
            // vector yields false.
            if (itemIDVector.get(i) instanceof com.cylavan.WorkRecord
                  && !((com.cylavan.WorkRecord)itemIDVector.get(i)).isDirty())
               return true;
            if (itemIDVector.get(i) instanceof com.cylavan.TaskDependency
                  && !((com.cylavan.TaskDependency)itemIDVector.get(i)).isDirty())
               return true;
         }
         return false;
      }

      public Server_CacheManager getServerCacheManager()
      {
         return m_mgr.getServerCacheManager();
      }

      public ViewConfiguration_CacheManager getViewConfigCacheManager()
      {
         return m_mgr.getViewConfigCacheManager();
      }

      public abstract Cacheable[] fetchAll(Object param);

      public int[] fetchAllIDs(Object param) 
      {
         // Fetching IDs is not supported here. An empty array is returned if the assertion
         // returns.
         Assert.internalError("ViewMember_Cache.fetchAllIDs()");
         return new int[] {}; 
      }

      public abstract CacheRef newCacheRef(Object param, Cacheable cacheable);

      protected ViewMember_CacheManager m_mgr;
      protected Server m_server;
   }

   //////////////
   //task dependency cache
   static class TaskDependency_Cache extends TaskAttributes_Cache
   {
      /**
       * Standard constructor.
       * @param mgr
       * @param serverCmdArtifactTypeNumber
       */
      TaskDependency_Cache(
         ViewMember_CacheManager mgr,
           int serverCmdArtifactTypeNumber)
      {
         super(mgr, serverCmdArtifactTypeNumber);
      }

      public synchronized Cacheable[] fetchAll(Object param)
      {
         // param must be a Task[].
         Task[] owners = (Task[]) param;
         return ((Task.Task_Cache)m_mgr.getCache()).getTaskDependencies(owners);
      }

      public CacheRef newCacheRef(final Object param, final Cacheable data)
      {
         TypedResource.TypedResource_Data tdd = (TypedResource.TypedResource_Data)data;
         // Each fetched record is wrapped as a TaskDependency of the server's TASK_DEPENDENCY
         // type. param is not used.
         TaskDependency dep = new TaskDependency(tdd, getServerCacheManager().
               getServer().getTypes().TASK_DEPENDENCY);
         return dep;
      }
   }
}
