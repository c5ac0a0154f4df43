package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderEvent;
import com.borland.cylavan.impl.FolderListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemIDEvent;
import com.borland.cylavan.impl.ItemIDListener;
import com.borland.cylavan.impl.ItemListEvent;
import com.borland.cylavan.impl.ItemListListener;
import com.borland.cylavan.impl.ItemListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewAdapter;
import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  <p>Marshals notifications from the item events that have an associated folder
 * (get &amp; received and item changed events). Listeners are typesafe using
 * <code>ItemIDEvent</code> and <code>ItemIDListener</code>.</p>
 */
public class ItemIDEvent_Marshaler
    extends MPXEventMarshalerImpl
    implements ItemListListener, MPXItemEvent_Marshaler, FolderListener
{
    // Contractor parameters.
    private View m_view = null;
    /**
     * Item type served by this marshaler; it selects both the upstream list marshaler and the item
     * cache used below.
     */
    private Type m_type = null;

    // Marshaler references.
    private ItemListEvent_Marshaler m_source = null;
    private MPXItemEvent_Source m_items = null;
    private FolderEvent_Marshaler m_folders = null;

    // Listener collections.
    private Vector m_listeners = new Vector();

    // Other variable.
    private String[] m_propertyNames = null;

    // Lookup tables.
    private Hashtable m_FolderIDtoItemList = new Hashtable();
    /**
     * The table above maps a folder's item ID (as Integer) to the int[] of item IDs last seen in
     * it. This one is the reverse index, item ID to Folder. It holds only IDs found by
     * updateItemList, so items outside the tracked folders have no entry.
     */
    private Hashtable m_ItemIDtoFolder = new Hashtable();

    /**
     * Shared by every folder with no recorded IDs and by folderRemoved. A zero-length array has no
     * elements to write, so one instance can serve all callers.
     */
    static private int[] EMPTY_IDS = new int[0];

    /**
     * Create an ItemIDEvent_Marshaler instance. A ViewConfig_Marshaler instance
     * maintains a list of 'Listeners'. The listeners are typesafe using the
     * <code>ItemEventScope</code> and <code>ItemListener</code>.
     *
     * @param view The view used for all marshaling operations
     * @param t the Type for this marshaler
     */
    public ItemIDEvent_Marshaler(View view, Type t)
    {
        super( view.getServer() );

        // Copy constructor parameters.
        m_view = view;
        m_type = t;

        // Initialize marshaler references.
        m_source = m_view.getItemListEventMarshaler( m_type );
        // Source of per-item server events, delivered to handleMPXItemEvent once this marshaler is
        // registered with it.
        m_items = m_view.getViewConfigCacheManager().getItemTypeCacheManager( m_type ).getItemCache();
        // Only the "ID" property is refreshed before item IDs are read from the ref lists.
        m_propertyNames = new String[] {
            "ID"
        };
        m_folders = m_view.getFolderEventMarshaler();

        // Subscribe to view events.
        m_view.addViewListener( new ViewAdapter() {
            @Override
            public void viewDeleted( ViewEvent e )
            {
                // Deleting the view drops every subscription on this marshaler.
                removeAll();
            }
        } );
    }

    /**
     * Subscribe to item Change Notifications. When an ItemIDListener subscribes
     * to a ItemIDEvent_Marshaler it will receive all Item add/update/delete
     * events within the Item type configured for this marshaler
     *
     * @param l the ItemIDListener
     * @param scope the scope specification. If null is specified, the scope is
     * ignored and all item changes are sent to that listener.
     */
    public synchronized void addListener( ItemIDListener l, ItemEventScope scope )
    {
        // Add this listener to the list.
        m_listeners.addElement( new MyListener( l, scope ) );

        // Start to listen and cache to return to clients.
        if ( m_listeners.size() == 1 )
        {
            // Upstream registration happens only for the first listener. A null scope here asks
            // for item list changes in every folder of this type.
            m_source.addListener( this, null );
            m_items.addMPXItemEventMarshaler( this );
            m_folders.addListener(this, null);
            // Runs after registering, with notify off, so the tables are rebuilt from the current
            // cache without reporting existing items as added.
            init();
            getEventQueue().start();
        }
    }

    /**
     * Un-subscribe from item Change Notifications that correspond to a previous
     * subscription. If the listener and scope equal and each were used to
     * register a particular change listener then that particular listener will
     * be removed
     *
     * @param l the ItemIDListener
     * @param scope the scope specification.
     */
    public synchronized void removeListener( ItemIDListener l, ItemEventScope scope )
    {
        // With no listeners the upstream registrations are already gone, so return before the
        // tear-down below could run a second time.
        if ( m_listeners.size() == 0 )
        {
            return;
        }
        Enumeration en = m_listeners.elements();
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            // A match needs the same listener instance, and either both scopes null or
            // scope.isEqualTo true. Only the first match is removed, so a pair added twice needs
            // two calls.
            if ( listener.m_listener == l
                 && ( scope == null ) == ( listener.m_scope == null )
                 && ( scope == null || scope.isEqualTo( listener.m_scope ) ) )
            {
                m_listeners.removeElement( listener );
                break;
            }
        }

        // Stop listening and clear the cache for this item type.
        if ( m_listeners.size() == 0 )
        {
            // Reverses addListener's registrations. The lookup tables are left as they are; init
            // clears them on the next first subscription.
            getEventQueue().stop();
            m_source.removeListener( this, null );
            m_items.removeMPXItemEventMarshaler( this );
            m_folders.removeListener(this, null);
        }
    }

    /**
     * Unregister all of the listeners
     */
    private synchronized void removeAll()
    {
        if ( m_listeners.size() == 0 )
        {
            return;
        }
        m_listeners.setSize( 0 );
        getEventQueue().stop();
        m_source.removeListener( this, null );
        m_items.removeMPXItemEventMarshaler( this );
        m_folders.removeListener(this, null);
    }

    /**
     * When items are added to or removed from a folder, the collection of item
     * IDs held in the folder object must be updated. Call this method to update
     * the item IDs in the given folder and post notifications to the listeners
     * for any items that were added or removed.
     *
     * <p>Note that this method will update the item IDs but not the item count
     * in the target folder.</p>
     */
    public synchronized void itemsChanged( ItemListEvent evt )
    {
        // Only this folder is rescanned, and changes are reported to listeners.
        Folder folder = evt.getFolder();

        // Update the item ID list in the given folder.
        updateFolder( folder, false, true );
    }

    /**
     * Update the item ID list in the given folder, and optionally update all
     * of its subfolders. When item IDs are new or removed then listeners
     * are optionally notified; the "ID" property of the items is refreshed.
     *
     * @param folder A valid folder object.
     * @param recursive True if child folders are to be updated
     * @param notify True if listeners are to be notified
     */
    private void updateFolder( Folder folder, boolean recursive, boolean notify )
    {
        // One or a set of cache ref lists will be returned.
        Vector itemListCounts = gatherItemLists( folder, recursive );

        // Refresh the properties of all items in all folders.
        Item_CacheRefCollection.refresh( itemListCounts, m_propertyNames, null );

        // Updates the IDs in each folder that is represented by one ref list.
        Enumeration counts = itemListCounts.elements();
        // All ref lists were refreshed in one call above. Each one is then compared with its
        // folder's stored IDs, in the order gatherItemLists produced.
        while ( counts.hasMoreElements() )
        {
            updateItemList( (Item_CacheRefCollection)counts.nextElement(), notify );
        }
    }

    /**
     * Updates the item ID list held within a single folder object. Optionally
     * notifies the listeners about added and removed items.
     */
    private void updateItemList( Item_CacheRefCollection itemListRef, boolean notify )
    {
        // Extract item IDs from given ref list.
        int[] itemIDs = getItemIDs( itemListRef );

        // Delegate to simplified method.
        updateItemList( itemListRef.getFolder(), itemIDs, notify );
    }

    /**
     * Extract the item IDs from the given ref list.
     */
    private int[] getItemIDs( Item_CacheRefCollection itemListRef )
    {
        Vector itemRefs = itemListRef.getRefs();
        int size = itemRefs.size();
        int[] itemIDs = new int[size];
        for ( int i = 0; i < size; i++ )
        {
            // IDs keep the ref list order. An empty ref list gives an empty array.
            itemIDs[ i ] = ( (Item)itemRefs.elementAt( i ) ).getItemID();
        }
        return itemIDs;
    }

    /**
     * Updates the item ID list held within a single folder object. Optionally
     * notifies the listeners about added and removed items.
     */
    private void updateItemList( Folder folder, int[] newItemIDs, boolean notify )
    {
        // Get the current item IDs assigned to this folder.
        int[] currentItemIDs = getItemIDs( folder );

        // Convert the previous and new lists of item IDs into Hashtables.
        Hashtable tblCurrent = new Hashtable( currentItemIDs.length );
        // The IDs are copied into hash sets so each membership test is a lookup. Duplicate IDs
        // collapse into one entry and are reported at most once.
        for ( int i = 0; i < currentItemIDs.length; i++ )
        {
            tblCurrent.put( new Integer( currentItemIDs[ i ] ), Boolean.TRUE );
        }
        Hashtable tblNew = new Hashtable( newItemIDs.length );
        for ( int i = 0; i < newItemIDs.length; i++ )
        {
            Integer id = new Integer( newItemIDs[ i ] );
            tblNew.put( id, Boolean.TRUE );

            // An ID in the new list but not the current one is an addition. Example: current
            // {1,2,3}, new {2,3,4} reports 4 as added and 1 as removed, and leaves 2 and 3 alone.
            if ( tblCurrent.containsKey( id ) == false )
            {
                // Notify listeners.
                if ( notify )
                {
                    // Every caller of updateItemList in this class holds this marshaler's monitor,
                    // so listener callbacks run on that thread with the lock held.
                    onItemAdded( folder, id );
                }

                // Add this mapping.
                setFolderForItem( id, folder );
            }
        }
        // The second pass finds IDs that are no longer present. Their reverse mapping is dropped
        // so later server events for them are discarded.
        for ( int i = 0; i < currentItemIDs.length; i++ )
        {
            Integer id = new Integer( currentItemIDs[ i ] );
            if ( tblNew.containsKey( id ) == false )
            {
                // Notify listeners.
                if ( notify )
                {
                    onItemRemoved( folder, id );
                }

                // Remove this mapping, unless the item is already mapped to another folder.
                Folder mapped = getFolderForItemID( id );
                if ( mapped != null && mapped.getItemID() == folder.getItemID() )
                {
                    setFolderForItem( id, null );
                }
            }
        }

        // Update the folder's list with the new item ID list.
        setItemIDs( folder, newItemIDs );
    }

    /**
     * Trigger the <code>itemAdded</code> event in all listeners where the scope
     * spec matches the given item ID and its folder.
     *
     * <p>A new <code>ItemIDEvent</code> is created and passed to listeners; do
     * this every time.</p>
     */
    private void onItemAdded( Folder folder, int itemID )
    {
        // Create the event.
        ItemIDEvent evt = folder.getServer().newItemIDEvent( itemID );

        // Notify all listeners of the given folder where the scope spec matches
        // the given item ID.
        Enumeration en = m_listeners.elements();
        // A new event is built per call. isListener checks only the listener's scope against the
        // folder, not the item ID.
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            if ( listener.isListener( folder, evt ) )
            {
                listener.m_listener.itemAdded( evt );
            }
        }
    }

    /**
     * Trigger the <code>itemRemoved</code> event in all listeners where the
     * scope spec matches the given item ID and its folder.
     *
     * <p>A new <code>ItemIDEvent</code> is created and passed to listeners; do
     * this every time.</p>
     */
    private void onItemRemoved( Folder folder, int itemID )
    {
        // Create the event.
        ItemIDEvent evt = folder.getServer().newItemIDEvent( itemID );

        // Notify all listeners of the given folder where the scope spec matches
        // the given item ID.
        Enumeration en = m_listeners.elements();
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            if ( listener.isListener( folder, evt ) )
            {
                listener.m_listener.itemRemoved( evt );
            }
        }
    }

    /**
     * Server events on items have been received. Find the parent folder of the
     * items and fire item change notifications for the applicable folder. If we
     * don't know about the folder (it's in some other part of the view) just
     * discard the event.
     */
    public void handleMPXItemEvent( int itemID, Item_Data data )
    {
        // Extract the folder
        Folder folder = getFolderForItemID( itemID );

        // No folder known for this item; discard the event.
        if ( folder == null )
        {
            // Events for items not in any scanned folder are dropped without notifying anyone.
            return;
        }

        // Create the event.
        ItemIDEvent evt = folder.getServer().newItemIDEvent( itemID );

        // Notify all listeners of the given folder where the scope spec matches
        // the given item ID.
        Enumeration en = m_listeners.elements();
        while ( en.hasMoreElements() )
        {
            MyListener listener = (MyListener)en.nextElement();
            if ( listener.isListener( folder, evt ) )
            {
                listener.m_listener.itemChanged( evt );
            }
        }
    }

    /**
     * A new folder has been created. We update all the items it may contain.
     */
    public synchronized void folderAdded( FolderEvent evt )
    {
        // Assume new folder is not empty.
        Folder newFolder = evt.getNewFolder();
        // A null new folder is ignored.
        if ( newFolder != null )
        {
            // Refresh this folder only.
            updateFolder( newFolder, false, true );
        }
    }

    /**
     * A folder has been changed. We assume the items in the folder are
     * unaffected and do nothing here.
     */
    public synchronized void folderChanged( FolderEvent event )
    {
    }

    /**
     * A folder has been moved. We assume the items in the folder are unaffected
     * and do nothing here.
     */
    public synchronized void folderMoved( FolderEvent event )
    {
    }

    /**
     * A folder has been removed. Since all of the items it contained have been
     * removed, its item list is emptied and the listeners are notified.
     */
    public synchronized void folderRemoved( FolderEvent evt )
    {
        // Passing EMPTY_IDS reports every recorded ID as removed and clears their reverse
        // mappings. updateItemList then stores EMPTY_IDS, so setItemIDs(null) removes the folder's
        // entry outright. Subfolders are not visited here.
        Folder oldFolder = evt.getOldFolder();
        if ( oldFolder != null )
        {
            // Assume folder is empty; notify listeners.
            updateItemList( oldFolder, EMPTY_IDS, true );
            setItemIDs(oldFolder,null);
        }
    }

    /**
     * Initialize this marshaler by flushing all lookup tables and by reading
     * the current folder structure from cache.
     */
    private void init()
    {
        // Flush tables.
        m_FolderIDtoItemList.clear();
        // Both tables start empty, so the scan below treats every item found as new but fires no
        // events.
        m_ItemIDtoFolder.clear();

        // Read current cache contents.
        Folder rootFolder = m_folders.getRootFolder();
        // Full recursive scan from the root with notify off.
        updateFolder( rootFolder, true, false );
    }

    /**
     * Return a list of <code>Item_CacheRefCollection</code> for the given
     * folder and optionally its subfolders.
     */
    private Vector gatherItemLists( Folder folder, boolean recursive )
    {
        Vector collections = new Vector();
        gatherItemLists( folder, collections, recursive );
        return collections;
    }

    /**
     * Add a <code>Item_CacheRefCollection</code> for the given folder and
     * optionally all its subfolders into the given <code>Vector</code>.
     */
    private void gatherItemLists( Folder folder, Vector collections, boolean recursive )
    {
        // Depth-first pre-order: a folder's collection comes before those of its subfolders.
        collections.addElement(new Item_CacheRefCollection( folder, m_type ) );
        if ( recursive )
        {
            Folder[] subFolders = folder.getSubFolders();
            for ( int i = 0; i < subFolders.length; i++ )
            {
                gatherItemLists( subFolders[ i ], collections, true );
            }
        }
    }

    /**
     * Get the item IDs assigned to the given folder from the internal lookup
     * table, or an empty list if there are none.
     */
    private int[] getItemIDs( Folder folder )
    {
        // Folders are keyed by their own item ID. An unknown folder yields the shared empty array.
        Integer key = new Integer( folder.getItemID() );
        int[] itemIDs = (int[])m_FolderIDtoItemList.get( key );
        if ( itemIDs == null )
        {
            // Initialize empty list.
            itemIDs = EMPTY_IDS;
        }
        return itemIDs;
    }

    /**
     * Put the given item IDs for the given folder into the internal lookup
     * table, or remove the folder's entry if the IDs are null.
     */
    private void setItemIDs( Folder folder, int[] items )
    {
        Integer key = new Integer( folder.getItemID() );
        // Storing null removes the folder's entry instead of keeping an empty one.
        if ( items != null )
        {
            m_FolderIDtoItemList.put( key, items );
        }
        else
        {
            m_FolderIDtoItemList.remove( key );
        }
    }

    /**
     * Relate the given folder to the given item ID.
     */
    private void setFolderForItem( Integer item, Folder folder )
    {
        if ( folder != null )
        {
            m_ItemIDtoFolder.put( item, folder );
        }
        else
        {
            m_ItemIDtoFolder.remove( item );
        }
    }

    /**
     * Return the folder associated with the given item ID
     */
    private Folder getFolderForItemID( int itemID ) {
        return getFolderForItemID( new Integer( itemID ) );
    }

    /**
     * Return the folder associated with the given item ID
     */
    private Folder getFolderForItemID( Integer item )
    {
        // A missing entry means the item is in none of the folders this marshaler has scanned.
        Folder folder = (Folder)m_ItemIDtoFolder.get( item );
        if ( folder == null )
        {
            // This item does not belong to the folders we're working with
            return null;
        }
        return folder;
    }

    private class MyListener
    {
        public ItemIDListener m_listener = null;
        public ItemEventScope m_scope = null;

        MyListener( ItemIDListener listener, ItemEventScope scope )
        {
            m_listener = listener;
            m_scope = scope;
        }

        /**
         * The event argument is ignored; only the folder is tested against the scope.
         */
        public boolean isListener( Folder targetFolder, ItemIDEvent e )
        {
            if ( m_scope == null )
            {
                return true;
            }
            // A null second argument is passed to isMyEvent, so the test depends on the folder
            // alone.
            if ( m_scope.isMyEvent( targetFolder, null ) )
            {
                return true;
            }
            return false;
        }
    }
}
