package com.cylavan;

import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.ViewMemberUpdateListener;





import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A View that shows deleted folders and items, filtered by deletion time. Folder requests and
 * deleted-item requests go through m_tip, and item requests use the filter flags.
 */
public class RecycleBin extends View
{
   // If a tip view, this is the view itself.  Otherwise, is a "tip version" of this view,
   // and should be used for calculating reference counted collections.

   private View m_tip = null;

   // The various properties that specify the RecycleBin "filter".

   private boolean m_bIncludeDeletedFolders = true;
   /**
    * At least one of this flag and m_bIncludeDeletedItems stays true, because each setter forces
    * the other on when it turns its own flag off.
    */
   private boolean m_bIncludeActiveItems = false;
   private boolean m_bIncludeDeletedItems = true;
   /**
    * VALUE_NOT_SET on either bound leaves that side of the deletion time range open.
    */
   private DateTime m_startTime = DateTimeProperty.VALUE_NOT_SET;
   private DateTime m_endTime = DateTimeProperty.VALUE_NOT_SET;


   // If changed, must refetch folders.
   private boolean m_isFolderSettingsChanged = true;

   // If changed, must refetch items.  Set to server timestamp of last changed time, so the
   // StateTimestamp will not force an update unless there has been an attribute change (such
   // as filtering) that has happened since the last refesh.
   private long m_ItemSettingsTimestamp = 0;

   /**
    * For a non-tip view, the end time is the configuration's time, or the time of its label, or
    * the label of its promotion state. If none of these resolves, the end time stays
    * VALUE_NOT_SET.
    */
   RecycleBin( View parent )
   {
      super( parent, parent.getConfiguration() );

      ViewConfiguration config = this.getConfiguration();
      if( config.isTip() )
         m_tip = this;
      else
      {
         // Figure out the time to use as the final time.

         if( config.isTimeBased() )
            m_endTime = config.getTime();
         else
         {
            // -1 stands for no label: a promotion state ID with no match leaves it at -1 and skips
            // the label search.
            int labelID = -1;
            if( config.isPromotionStateBased() )
            {
               int promotionStateID = config.getPromotionStateID();
               PromotionState[] states = parent.getPromotionModel().getPromotionStates();
               for( int i=0; i<states.length; i++ )
               {
                  if( states[i].getID() == promotionStateID )
                  {
                     labelID = states[i].getLabel() == null ? -1 : states[i].getLabel().getID();
                     break;
                  }
               }
            }
            else if( config.isLabelBased() )
               labelID = config.getLabelID();
            if( labelID != -1 )
            {
               Label[] labels = getLabels();
               for( int i=0; i<labels.length; i++ )
               {
                  if( labels[i].getID() == labelID )
                  {
                     m_endTime = labels[i].getTime();
                     break;
                  }
               }
            }
         }

         // Create a tip to handle requests about reference counted items.
         m_tip = new View( parent, ViewConfiguration.createTip() );
      }
   }

   public void close()
   {
      // The tip is closed only when it is a separate View created by the constructor; otherwise
      // super.close() would run twice on this object.
      if( m_tip != this )
         m_tip.close();
      super.close();
   }

   //***************************************************************************
   // User accessible methods.
   //***************************************************************************

   /**
   * Gets whether the folders that have been deleted will be included in the View.
   * @return <code>true</code> if sub folders that have been marked as deleted are included
   *         in the view; otherwise <code>false</code>.
   */
   public boolean getIncludeDeletedFolders() { return m_bIncludeDeletedFolders; }

   /**
   * Sets whether the folders that have been deleted will be included in the View.
   * The default setting for this property is <code>true</code>.  Note that
   * when this value changes, the folders are not automatically emptied of
   * items, so that under most circumstances, repopulate() must be called
   * to correctly refresh the display after a change.
   * @param bInclude should be <code>true</code> to show folders that have
   *                      been marked deleted; otherwise <code>false</code>.
   * @see RecycleBin#repopulate()
   */
   public void setIncludeDeletedFolders( boolean bInclude )
   {
      if( m_bIncludeDeletedFolders != bInclude )
      {
         m_bIncludeDeletedFolders = bInclude;
         m_isFolderSettingsChanged = true;
      }
   }

   /**
   * Gets whether the deleted items that exist in the View are included.
   * Does not affect folders.
   * @return <code>true</code> if items that are marked as deleted are included
   *         in the view; otherwise <code>false</code>.
   */
   public boolean getIncludeDeletedItems() { return m_bIncludeDeletedItems; }

   /**
   * Sets whether the deleted items that exist in the View are shown.
   * Does not affect folders.  The default setting for this property is
   * <code>true</code>.  Note that when this value changes, the folders are
   * not automatically emptied of items, so that under most circumstances,
   * repopulate() must be called to correctly refresh the display after
   * a change.
   *
   * Note that if this is set <code>false</code>, then Active Items is
   * set <code>true</code>.
   *
   * @param bInclude should be <code>true</code> to show items that
   *                      have been marked deleted; otherwise <code>false</code>
   *                      to hide them.
   * @see RecycleBin#repopulate()
   */
   public void setIncludeDeletedItems( boolean bInclude )
   {
      if( m_bIncludeDeletedItems != bInclude )
      {
         m_bIncludeDeletedItems = bInclude;
         // Stamping with the current server time makes isRefreshItemsRequired true for every list
         // last updated at or before this change.
         m_ItemSettingsTimestamp = getTimestamp();
         // Turning deleted items off forces active items on, so the item filter never ends up with
         // both off.
         if( !m_bIncludeDeletedItems )
            m_bIncludeActiveItems = true;
      }
   }

   /**
   * Gets whether the active (not marked as deleted) items that exist in
   * the View.  Does not affect folders.
   * @return <code>true</code> if items that are not marked as deleted are included
   *         in the view; otherwise <code>false</code>.
   */
   public boolean getIncludeActiveItems() { return m_bIncludeActiveItems; }

   /**
   * Sets whether the active (not deleted) items that exist in the View are shown.
   * Does not affect folders.  The default setting for this property is
   * <code>false</code>.  Note that when this value changes, the folders are
   * not automatically emptied of items, so that under most circumstances,
   * repopulate() must be called to correctly refresh the display after
   * a change.
   *
   * Note that if this is set <code>false</code>, then Deleted Items is
   * set <code>true</code>.
   *
   * @param bInclude should be <code>true</code> to show items that
   *                      have not been marked deleted; otherwise <code>false</code>
   *                      to hide them.
   * @see RecycleBin#repopulate()
   */
   public void setIncludeActiveItems( boolean bInclude )
   {
      if( m_bIncludeActiveItems != bInclude )
      {
         m_bIncludeActiveItems = bInclude;
         m_ItemSettingsTimestamp = getTimestamp();
         if( !m_bIncludeActiveItems )
            m_bIncludeDeletedItems = true;
      }
   }

   /**
   * Method getDeletedAsOf
   *
   * @return A DateTime object that specifies the earliest "deleted as of"
   *         time that the roots of deleted folders will be included in
   *         the View.
   * @see RecycleBin#setDeletedAsOf
   * @see RecycleBin#getIncludeDeletedFolders
   * @see RecycleBin#setIncludeDeletedFolders
   * @see RecycleBin#repopulate()
   */
   public DateTime getDeletedAsOf() { return m_startTime; }

   /**
   * Specifies the earliest "deleted as of" time that the roots of deleted
   * folders will be included in the View.  The default setting for this
   * property is DateTimeProperty.VALUE_NOT_SET, indicating that no "as of"
   * is needed, and that all roots marked as deleted should be shown.
   *
   * Note that when this value changes, the folders are not automatically
   * emptied of items, so that under most circumstances, repopulate() must
   * be called to correctly refresh the display after a change.
   * @param time a DateTime object that specifies the earliest "deleted as of"
   *             time that the items will included in the View.
   * @see RecycleBin#getDeletedAsOf
   * @see RecycleBin#getIncludeDeletedFolders
   * @see RecycleBin#setIncludeDeletedFolders
   * @see RecycleBin#repopulate()
   */
   public void setDeletedAsOf( DateTime time )
   {
      if( time == null )
         time = DateTimeProperty.VALUE_NOT_SET;
      // A null argument was mapped to VALUE_NOT_SET above, so clearing an already-clear start time
      // does nothing.
      if( !time.equals( m_startTime ) )
      {
         m_startTime = time;
         m_isFolderSettingsChanged = true;
         // The start time filters both folders and items, so both refresh markers change.
         m_ItemSettingsTimestamp = getTimestamp();
      }
   }

   public boolean isRefreshFoldersRequired()
   {
      if( m_isFolderSettingsChanged )
         return true;
      return super.isRefreshFoldersRequired();
   }

   //***************************************************************************
   // Timestamp helpers
   //***************************************************************************
   
   private long getTimestamp()
   {
      return this.getViewCacheManager().getServerCacheManager().getTimestamp();
   }

   public boolean isRefreshItemsRequired( long lastUpdated )
   {
      // Example: if the settings changed at server time 500, a list updated at 480 is refetched
      // and one updated at 520 is not.
      return( lastUpdated <= m_ItemSettingsTimestamp );
   }

   //***************************************************************************
   // Overridable part of the "refresh" algorithm.
   //***************************************************************************

   protected Folder refreshRootFolder()
   {
      // Deleted folders are detached from the current tree before the base refresh and kept here
      // by item ID, so populateDeletedFolders can reuse those Folder objects.
      Hashtable table = new Hashtable();
      removeDeletedFolders( getRootFolderObject(), table );

      Folder rootFolder = super.refreshRootFolder();

      // Populate tree with a list of deleted objects as of a certain date
      if( this.getIncludeDeletedFolders() )
      {
         // Deleted folders are queried through the tip view with the start and end times; an unset
         // bound leaves that side open.
         View_Cmd_GetDeletedFolders cmd = new View_Cmd_GetDeletedFolders( m_tip, m_startTime, m_endTime );
         cmd.execute();

         Folder[] deletedFolders = cmd.getDeletedFolders();
         int[]    parentIDs      = cmd.getParentIDs();

         // A null result adds nothing, and the folders detached above are not put back.
         if( deletedFolders != null )
            populateDeletedFolders( rootFolder, deletedFolders, parentIDs, table );
      }

      m_isFolderSettingsChanged = false;
      return rootFolder;
   }

   private void removeDeletedFolders( Folder folder, Hashtable table )
   {
      if( folder != null )
      {
         // A deleted folder is recorded and detached, but the recursion still walks its children,
         // so nested deleted folders are recorded too.
         if( folder.isDeleted() )
         {
            table.put( new Integer( folder.getItemID() ), folder );
            Folder parentFolder = folder.getParentFolderWithoutRetrieval();
            if( parentFolder != null )
               parentFolder.deleteSubFolder( folder );
         }

         // Now, check for deleted children
         Folder[] folders = folder.getSubFolders();
         for( int index=0; index<folders.length; index++ )
            removeDeletedFolders( folders[index], table );
      }
   }


   // Need to be able to remove any duplicates in the two lists.  Since both lists are complete,
   // can probably figure out a better way to do this...
   private void populateDeletedFolders( Folder rootFolder,
                                        Folder[] deletedFolders, int[] parentIDs,
                                        Hashtable recentlyDeleted )
   {
      int deletedCount = deletedFolders.length;
      // deletedFolders and parentIDs are parallel arrays: parentIDs[i] is the parent item ID of
      // deletedFolders[i].
      if( deletedCount != parentIDs.length )
         Assert.internalError( "RecycleBin.populateDeletedFolders()" );

      // Add all active folders to the lookup table of recently deleted folders
      hashFolders( rootFolder, recentlyDeleted );

      // Build a table for all deleted folders
      Hashtable deletedFoldersTable = new Hashtable();
      // Subfolders are hashed as well, so a deleted folder whose parent sits inside another
      // deleted tree can still find that parent.
      for( int index=0; index<deletedFolders.length; index++ )
         hashFolders( deletedFolders[index], deletedFoldersTable );

      // Add each deleted folder to its parent.  This might require creating some new folders.
      for( int index=0; index<deletedCount; index++ )
      {
         Folder deletedFolder = deletedFolders[index];
         // The view must be set before the folder is added to any parent in the tree.
         deletedFolder.setView( this );       // REQUIRED - Items are created with view as top folder
         int itemID = deletedFolder.getItemID();

         // Check to see if we have already been "given" this as a deleted
         // folder that we already have.  The goal here is to get the persistent
         // properties of the folder in the recently deleted items.
         Folder existingFolder = (Folder)recentlyDeleted.get( new Integer( itemID ) );

         // A folder already known by this item ID keeps its object identity and takes the server's
         // cache data, instead of the newly returned copy being added.
         if( existingFolder != null )
         {
            // Remove the one that was just "unearthed"
            // Need to remove this deleted folder from the parent so that order
            // won't get screwed, and so there can't be two sub-folders with the
            // same 'deleted' name.
            Folder parentFolder = existingFolder.getParentFolderWithoutRetrieval();
            if( parentFolder != null )
               parentFolder.deleteSubFolder( existingFolder );

            // Use the caches and attributes from recently deleted to restore the
            // objects as they stood in the tree when deleted.
            existingFolder.setCachedObject( deletedFolder.getCacheData() );
            // New data is cleared so that the folder reflects only the cache data just set.
            existingFolder.setNewData( null );

            // From here on, the reused folder is what gets placed under its parent.
            deletedFolder = existingFolder;
         }

         // Get the parent information.
         Integer parentID = new Integer( parentIDs[index] );
         // The parent is looked up first among active and recently deleted folders, then among the
         // deleted trees.
         Folder parentFolder = (Folder)recentlyDeleted.get( parentID );
         // When neither table holds the parent, the folder is not added to the tree.
         if( parentFolder == null )
            parentFolder = (Folder)deletedFoldersTable.get( parentID );

         // If there is no parent - this is a problem.
         if( parentFolder != null )
            parentFolder.addSubFolder( deletedFolder );
      }
   }

   private static void hashFolders( Folder folder, Hashtable table )
   {
      table.put( new Integer( folder.getItemID() ), folder );
      Folder[] folders = folder.getSubFolders();
      for( int index=0; index<folders.length; index++ )
         hashFolders( folders[index], table );
   }

   //***************************************************************************
   // Overridable part of the "refresh" algorithm.
   //***************************************************************************

   public void refeshItemLists( String commandName, Vector itemlistCollections, ItemUpdateListener listener )
   {
      // With only deleted items on, the tip and the time range are used; with only active items
      // on, this view is used. With both on,
      // GetAllIDsCmd merges the two results.
      if( getIncludeDeletedItems() && !getIncludeActiveItems() )
         Item_Cmd_GetDeletedVMIDs.execute( getServer(), m_tip, getServer().getTypes().find( commandName ), itemlistCollections, m_startTime, m_endTime, listener );
      else if( !getIncludeDeletedItems() && getIncludeActiveItems() )
         Item_Cmd_GetVMIDs.execute( getServer(), this, getServer().getTypes().find( commandName ), itemlistCollections, listener );
      else if( getIncludeDeletedItems() && getIncludeActiveItems() )   // Both
         (new GetAllIDsCmd( commandName, itemlistCollections, listener )).execute();
   }

   /**
    * With only deleted items on, the view members that are in no folder (traces) are the ones
    * deleted from the tip in the time range, asked for as the deleted items are.
    */
   protected void refeshViewMemberLists( com.cylavan.Type type, Vector list, ViewMemberUpdateListener listener )
   {
      if( !getIncludeDeletedItems() || getIncludeActiveItems() )
      {
         super.refeshViewMemberLists( type, list, listener );
         return;
      }
      type.ensureProperties();
      ViewMember_Cmd_GetVMIDs cmd = new ViewMember_Cmd_GetVMIDs( getServer(), m_tip, type, list, listener )
      {
         public void push( Command cmd ) throws IOException
         {
            super.push( cmd );
            cmd.writeDouble( m_startTime.toOATime() );
            cmd.writeDouble( m_endTime.toOATime() );
         }

         protected void markNotDeleted( ViewMember vm )
         {
            vm.markDeleted( true, false );
         }

         CommandRoute getCommandRoute()
         {
            return Item_Cmd_GetDeletedVMIDs.m_route;
         }
      };
      cmd.execute();
      cmd.updateItems();
      cmd.fireEvents();
   }

   /**
    * Fetches active IDs and deleted IDs for each folder, merges them, and records which IDs to
    * mark deleted.
    */
   private class GetAllIDsCmd extends Item_Cmd_GetVMIDs
   {
       private final String m_typename;
       private final Vector m_collections;
       private final ItemUpdateListener m_listener;
       /**
        * Keys are item IDs that markDeleted flags as deleted; it is shared across all folders of
        * one execute.
        */
       private final Hashtable m_deletedIDs = new Hashtable(); /* [Integer, Boolean] */
       
       public GetAllIDsCmd( String commandName, Vector itemlistCollections, ItemUpdateListener listener )
       {
           super( RecycleBin.this.getServer(), RecycleBin.this, RecycleBin.this.getServer().getTypes().find( commandName ), itemlistCollections, listener );
           m_typename = commandName;
           m_collections = itemlistCollections;
           m_listener = listener;
       }
       
       public void execute()
       {
           final Vector nonDeletedItemCollections = new Vector();
           
           int count = m_collections.size();
           LinkCache.ItemList itemList = new LinkCache.ItemList();
           for( int index=0; index<count; index++ )
               itemList.addItem( ((Item_CacheRefCollection)m_collections.elementAt(index)).getFolder() );
           // The folders of all collections are populated in one call, before the loop below reads
           // them.
           itemList.populateNow( getServer().getTypes().FOLDER.propertiesForNames( new String[] { "ID", "RootObjectID", "RevisionNumber", "PathRevision" } ) );

           for( int index=0; index<count; index++ )
           {
               Item_CacheRefCollection cacheCollection = (Item_CacheRefCollection)m_collections.elementAt( index );
               Folder folder = cacheCollection.getFolder();
               // A deleted folder is left out of the active query, but it is still part of the
               // deleted query, which uses every collection.
               if( folder.isDeleted() )
                   continue;

               nonDeletedItemCollections.addElement( cacheCollection );
           }
           
           // Need a list of active, then a list of deleted items,
           // then combine and invoke the callback
           final Hashtable h = new Hashtable();
           if( nonDeletedItemCollections.size() > 0 )
           {
               // A null listener and the overridden updateItems gather the results in h instead of
               // delivering them.
               new Item_Cmd_GetVMIDs( RecycleBin.this.getServer(), RecycleBin.this, RecycleBin.this.getServer().getTypes().find( m_typename ), nonDeletedItemCollections, null )
               {
                   protected void updateItems( int folderID, int itemIDs[] )
                   {
                       h.put( new Integer( folderID ), itemIDs );
                   }
               }.execute();
           }
           
           // Audit collections get no deleted query, so they receive active IDs only.
           if( !m_typename.equals("Audit") && m_collections.size() > 0 )
           {
               new Item_Cmd_GetDeletedVMIDs( RecycleBin.this.getServer(), m_tip, RecycleBin.this.getServer().getTypes().find( m_typename ), m_collections, m_startTime, m_endTime, null )
               {
                   protected void updateItems( int folderID, int itemIDs[] )
                   {
                       Integer key = new Integer( folderID );
                       // activeIDs is null when the folder was not part of the active query, for
                       // example because it is deleted.
                       int[] activeIDs = (int[])h.get( key );                       
                       h.put( key, combineItemIDs( activeIDs, itemIDs ) );
                   }
               }.execute();
           }
               
           // Each folder is reported once, only after both queries have merged. The order of
           // folders follows Hashtable enumeration and is unspecified.
           Enumeration e = h.keys();
           while( e.hasMoreElements() )
           {
               final Integer key = (Integer)e.nextElement();
               final int[] itemIDs = (int[])h.get( key );
               updateItems( key.intValue(), itemIDs );
           }
           // the merged IDs are only collected above; this applies them to the folders' lists
           updateItems();
       }
       
       /**
        * Active IDs come first, then deleted IDs not already present. Example: active [1,2,3] and
        * deleted [3,4] give [1,2,3,4], with 4 marked deleted; 3 is marked deleted only when this
        * view is its own tip.
        */
       private int[] combineItemIDs( int activeIDs[], int deletedIDs[] )
       {
           // With no active IDs, every deleted ID is marked and the array is returned as is,
           // without removing duplicates.
           if( activeIDs == null || activeIDs.length == 0 )
           {
               for( int index=0; index<deletedIDs.length; index++ )
                   m_deletedIDs.put( new Integer( deletedIDs[index] ), Boolean.TRUE );
               return deletedIDs;
           }
           
           final Hashtable all = new Hashtable();
           final Vector combined = new Vector();
           Integer integer;
           
           for( int index=0; index<activeIDs.length; index++ )
           {
               integer = new Integer( activeIDs[index] );
               combined.addElement( integer );
               all.put( integer, Boolean.TRUE );
           }
           
           for( int index=0; index<deletedIDs.length; index++ )
           {
               integer = new Integer( deletedIDs[index] );
               if( all.get( integer ) == null )
               {
                   combined.addElement( integer );
                   all.put( integer, Boolean.TRUE );
                   m_deletedIDs.put( integer, Boolean.TRUE );
               }
               // If the deleted list on the serverside includes an item
               // from the active list, and we are the tip, it is
               // because it was "moved" to the recycle bin by a move
               // operation.  We need to mark it deleted from this view.
               else if( RecycleBin.this == m_tip )
                   m_deletedIDs.put( integer, Boolean.TRUE );
           }
           
           int[] result = new int[combined.size()];
           for( int index=0; index<combined.size(); index++ )
               result[index] = ((Integer)combined.elementAt( index )).intValue();
           return result;
       }
       
       protected void markDeleted( Item item )
       {
           // Membership is by item ID alone, regardless of folder.
           boolean bDeleted = (m_deletedIDs.get( new Integer( item.getItemID() ) ) != null);
           item.markDeleted( bDeleted, false );
       }
   }

   /**
    * The IDs of the items deleted from each folder between two times; the items it reports are
    * marked deleted.
    */
   static class Item_Cmd_GetDeletedVMIDs extends Item_Cmd_GetVMIDs
   {
      private static final CommandRoute m_route = new CommandRoute( 0x80000000, 524288, 2008, "PROJ_CMD_GET_FOLDER_DELETED_ITEMS" );
      private final double m_beginTime;
      private final double m_endTime;

      static void execute( Server server, View view, com.cylavan.Type type, Vector list, DateTime beginTime, DateTime endTime, ItemUpdateListener listener )
      {
         if( list.size() > 0 )
         {
            Item_Cmd_GetDeletedVMIDs cmd = new Item_Cmd_GetDeletedVMIDs( server, view, type, list, beginTime, endTime, listener );
            cmd.execute();
            cmd.updateItems();
         }
      }

      Item_Cmd_GetDeletedVMIDs( Server server, View view, com.cylavan.Type type, Vector list, DateTime beginTime, DateTime endTime, ItemUpdateListener listener )
      {
         super( server, view, type, list, listener );
         m_beginTime = beginTime.toOATime();
         m_endTime = endTime.toOATime();
      }

      public void push( Command cmd ) throws IOException
      {
         super.push( cmd );
         cmd.writeDouble( m_beginTime );
         cmd.writeDouble( m_endTime );
      }

      protected void markDeleted( Item item )
      {
         item.markDeleted( true, false );
      }

      CommandRoute getCommandRoute()
      {
         return m_route;
      }
   }

   /**
    * The folders deleted from a view between two times (an unset time leaves that side open),
    * each with the ID of its parent folder.
    */
   static final class View_Cmd_GetDeletedFolders extends CmdMacroProjectSpecificCommand
   {
      private static final CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 0x272B, "PROJ_CMD_GET_DELETED_FOLDERS" );
      private final View m_view;
      private double m_beginTime = 0.0;
      private double m_endTime = 0.0;
      private int[] m_parentIDs = null;
      private Folder[] m_folders = null;

      View_Cmd_GetDeletedFolders( View view, DateTime beginTime, DateTime endTime )
      {
         super( view.getServer(), view );
         m_view = view;
         if( beginTime != null )
            m_beginTime = beginTime.toOATime();
         if( endTime != null )
            m_endTime = endTime.toOATime();
      }

      int[] getParentIDs()
      {
         return m_parentIDs;
      }

      Folder[] getDeletedFolders()
      {
         return m_folders;
      }

      protected boolean isRetrySupported()
      {
         return true;
      }

      protected void push( Command cmd ) throws IOException
      {
         cmd.writeDouble( m_beginTime );
         cmd.writeDouble( m_endTime );
      }

      protected void pop( Command cmd ) throws IOException
      {
         int count = cmd.readInt();
         if( count > 0 )
         {
            m_folders = new Folder[count];
            m_parentIDs = new int[count];
            for( int i=0; i<count; i++ )
            {
               Folder folder = new Folder( m_view.getServer(), m_view );
               folder.setVMID( cmd.readInt() );
               folder.initializeReplicaValue( "Name", cmd.readString() );
               folder.markDeleted( true, false );
               folder.initializeReplicaValue( "ItemDeletedTime", DateTime.fromOATime( cmd.readDouble() ) );
               folder.initializeReplicaValue( "ItemDeletedUserID", new Integer( cmd.readInt() ) );
               m_folders[i] = folder;
               m_parentIDs[i] = cmd.readInt();
            }
         }
      }

      CommandRoute getCommandRoute()
      {
         return m_route;
      }
   }
}
