/*
 * Tracks, for a single item type within a view configuration, when cached item lists go stale, and
 * routes MPX change events for that type. A server timestamp taken by setAllDirty marks every
 * earlier list as stale, and a per-folder table of later dirty times lets
 * isRefreshItemListRequired decide for each folder. Class events mark everything dirty, while
 * folder events mark one folder dirty or are handed to registered marshalers through runnables
 * posted on each server event queue. Object and item events go straight to the lazily built item
 * cache. The manager's monitor guards the dirty state, and each marshaler list is guarded by its
 * own Vector.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class ItemType_CacheManager
    implements  MPXFolderHierarchyEvent_Source,
                MPXFolderContentEvent_Source
{
    private ViewConfiguration_CacheManager m_parent;
    private Type_Data m_typeData;
    /**
     * True only when the type name is exactly "Folder". It selects Folder_Cache in getItemCache
     * and the marshaler path in handleMPXFolderContentEvent.
     */
    private boolean m_bFolderType;
    /**
     * Stays zero until the first setAllDirty. After that, lists fetched before this server time
     * count as stale.
     */
    private long m_startTime;
    /**
     * Created on first use by setItemListDirty, cleared by setAllDirty and set to null by
     * discardAll.
     */
    private Hashtable m_dirtyTimes; // Hashtable<Integer <folderID>, Long <timestamp>>
    /**
     * Built on demand by getItemCache and set back to null by discardAll.
     */
    private Item_Cache m_ItemCache;

    public ItemType_CacheManager(
        ViewConfiguration_CacheManager parent,
        Type_Data typeData
    ){
        m_parent = null;
        m_typeData = null;
        m_bFolderType = false;
        m_startTime = 0;
        m_dirtyTimes = null;
        m_ItemCache = null;

        m_parent = parent;
        m_typeData = typeData;

        m_bFolderType = m_typeData.getName().equals("Folder");
    }

    /**
     * The new start time supersedes every per-folder dirty time, so clearing the table loses
     * nothing.
     */
    public synchronized void setAllDirty(){
        m_startTime = getServerCacheManager().getTimestamp();

        if(m_dirtyTimes != null)
            m_dirtyTimes.clear();

        if(m_ItemCache != null)
            m_ItemCache.setAllDirty();
    }

    /**
     * The cache is marked dirty before it is discarded, and it is then dropped so the next
     * getItemCache builds a fresh one.
     */
    public synchronized void discardAll(){
        setAllDirty();

        if(m_ItemCache != null)
            m_ItemCache.discardAll();

        m_ItemCache = null;
        m_dirtyTimes = null;
    }

    /**
     * Example: with m_startTime 100 and the folder dirty at 150, a list fetched at 120 needs a
     * refresh, while one fetched at 160 does not if MPX is in use. A timestamp of 0 always
     * requires a refresh.
     */
    public synchronized boolean isRefreshItemListRequired(Folder folder, long timestamp){
        if((timestamp == 0) || (timestamp < m_startTime))
            return true;

        // When MPX is not used for the start time, a refresh is required whatever the timestamp.
        if(!useMPX(m_startTime))
            return true;

        if(timestamp < getItemListDirtyTime(folder))
            return true;

        return false;
    }

    /**
     * The Audit type never uses MPX; any other type defers to the server cache manager.
     */
    private boolean useMPX(long timestamp){
        if(getTypeData().getName().equals("Audit"))
            return false;

        return getServerCacheManager().useMPX(timestamp);
    }

    //package
    synchronized void setRefreshItemListRequired(Folder folder){
        // Recording the current time as the dirty time makes lists fetched before now read as
        // stale for this folder.
        setItemListDirty(folder.getItemID());
    }

    public Server_CacheManager getServerCacheManager(){
        return getViewCacheManager().getServerCacheManager();
    }

    public View_CacheManager getViewCacheManager(){
        return getViewConfigCacheManager().getViewCacheManager();
    }

    public ViewConfiguration_CacheManager getViewConfigCacheManager(){
        return m_parent;
    }

    public Type_Data getTypeData(){
        return m_typeData;
    }

    /**
     * The unsynchronized read skips the lock once the cache exists. The recheck under the lock
     * keeps two racing callers from each creating a cache.
     */
    public Item_Cache getItemCache(){
        Item_Cache cache = m_ItemCache;
        if(cache == null){
            synchronized(this){
                if(m_ItemCache == null){
                    if(isFolderType())
                        m_ItemCache = new Folder_Cache(this, getTypeData());
                    else
                        m_ItemCache = new Item_Cache(this, getTypeData());
                }
                cache = m_ItemCache;
            }
        }

        return cache;
    }

    public boolean isFolderType(){
        return m_bFolderType;
    }

    private long getItemListDirtyTime(Folder folder){
        return getItemListDirtyTime(folder.getItemID());
    }

    /**
     * Returns 0 when nothing is recorded, so for such a folder the dirty-time check in
     * isRefreshItemListRequired can only pass for a negative timestamp.
     */
    private long getItemListDirtyTime(int itemID){
        if(m_dirtyTimes != null){
            Number i = new Integer(itemID);
            Long l = (Long)m_dirtyTimes.get(i);

            if(l != null)
                return l.longValue();
        }

        return 0;
    }

    /**
     * Callers hold this manager's monitor. A later call for the same folder overwrites the earlier
     * time.
     */
    private void setItemListDirty(int itemID){
        if(m_dirtyTimes == null)
            m_dirtyTimes = new Hashtable();

        m_dirtyTimes.put(
            new Integer(itemID),
            new Long(getServerCacheManager().getTimestamp())
        );
    }

    /**
     * A class event makes every list of this type stale.
     */
    synchronized void handleMPXClassEvent(MPXClassEvent event){
        setAllDirty();
    }

    /**
     * The dirty time is recorded at once, while marshalers are reached later through one runnable
     * posted on each queue.
     */
    synchronized void handleMPXFolderHierarchyEvent(final MPXFolderHierarchyEvent event){
        setItemListDirty(event.getFolderID());

        MPXEventQueue[] queues = getEventQueues();

        for(int ii = 0; ii < queues.length; ii++){
            final MPXEventQueue queue = queues[ii];
            queue.postEvent(
                new Runnable(){
                    public void run(){
                        invokeMPXFolderHierarchyEventMarshalers(queue, event);
                    }
                }
            );
        }
    }

    private MPXEventQueue[] getEventQueues(){
        return m_parent.getServerCacheManager().getEventQueues();
    }

    /**
     * Events for folders not held in the item cache are dropped. A marshaler receives the event
     * only from the runnable posted on its own queue.
     */
    private void invokeMPXFolderHierarchyEventMarshalers(
        MPXEventQueue queue,
        MPXFolderHierarchyEvent event
    ){
        int folderID = event.getFolderID();
        Object objCached = getItemCache().getCached(folderID);

        if(objCached == null)
            return;

        // Holding the Vector's lock during the walk makes add and remove wait until delivery ends.
        synchronized(m_MPXFolderHierarchyEventMarshalers){
            Enumeration enumeration = m_MPXFolderHierarchyEventMarshalers.elements();

            while(enumeration.hasMoreElements()){
                MPXFolderHierarchyEvent_Marshaler marshaler =
                    ((MPXFolderHierarchyEvent_Marshaler)(enumeration.nextElement()));

                if(marshaler.getEventQueue() == queue)
                    marshaler.handleMPXFolderHierarchyEvent(event);
            }
        }
    }

    /**
     * Guarded by the Vector's own lock, not by this manager's monitor.
     */
    Vector m_MPXFolderHierarchyEventMarshalers = new Vector();

    public void addMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler){
        synchronized(m_MPXFolderHierarchyEventMarshalers){
            m_MPXFolderHierarchyEventMarshalers.addElement(marshaler);
        }
    }

    public void removeMPXFolderHierarchyEventMarshaler(MPXFolderHierarchyEvent_Marshaler marshaler){
        synchronized(m_MPXFolderHierarchyEventMarshalers){
            m_MPXFolderHierarchyEventMarshalers.removeElement(marshaler);
        }
    }

    /**
     * For the folder type, content changes go only to marshalers and no dirty time is recorded.
     * For any other type, the folder's list is only marked dirty.
     */
    synchronized void handleMPXFolderContentEvent(final MPXFolderContentEvent event){
        if(isFolderType()){
            MPXEventQueue[] queues = getEventQueues();

            for(int ii = 0; ii < queues.length; ii++){
                final MPXEventQueue queue = queues[ii];
                queue.postEvent(
                    new Runnable(){
                        public void run(){
                            invokeMPXFolderContentEventMarshalers(queue, event);
                        }
                    }
                );
            }

            return;
        }

        setItemListDirty(event.getFolderID());
    }

    /**
     * Mirrors the hierarchy path: events for uncached folders are skipped, and only marshalers
     * bound to this queue are called.
     */
    private void invokeMPXFolderContentEventMarshalers(
        MPXEventQueue queue,
        MPXFolderContentEvent event
    ){
        int folderID = event.getFolderID();
        Object objCached = getItemCache().getCached(folderID);

        if(objCached == null)
            return;

        synchronized(m_MPXFolderContentEventMarshalers){
            Enumeration enumeration = m_MPXFolderContentEventMarshalers.elements();

            while(enumeration.hasMoreElements()){
                MPXFolderContentEvent_Marshaler marshaler =
                    ((MPXFolderContentEvent_Marshaler)(enumeration.nextElement()));

                if(marshaler.getEventQueue() == queue)
                    marshaler.handleMPXFolderContentEvent(event);
            }
        }
    }

    Vector m_MPXFolderContentEventMarshalers = new Vector();

    public void addMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler){
        synchronized(m_MPXFolderContentEventMarshalers){
            m_MPXFolderContentEventMarshalers.addElement(marshaler);
        }
    }

    public void removeMPXFolderContentEventMarshaler(MPXFolderContentEvent_Marshaler marshaler){
        synchronized(m_MPXFolderContentEventMarshalers){
            m_MPXFolderContentEventMarshalers.removeElement(marshaler);
        }
    }

    /**
     * Not synchronized here; getItemCache creates the cache if it is missing.
     */
    void handleMPXObjectEvent(MPXObjectEvent event){
        getItemCache().handleMPXObjectEvent(event);
    }

    void handleMPXItemEvent(MPXItemEvent event){
        getItemCache().handleMPXItemEvent(event);
    }
}
