package com.cylavan;



import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Per-type cache state for one view configuration for item types, plus the per-folder item-list
 * dirty times and the marshalers that receive folder hierarchy events.
 */
class ItemType_CacheManager extends ViewMember_CacheManager
{
    /**
     * Null until the first folder is marked dirty, and null again after discardAll.
     */
    private Hashtable m_dirtyTimes; // Hashtable<Integer <folderID>, Long <timestamp>>

    ItemType_CacheManager(ViewConfiguration_CacheManager parent, Type.MetaData typeData){
        super(parent, typeData);
    }

    public synchronized void setAllDirty(){
        // Any list fetched before the new start time is stale, so the per-folder times carry no
        // extra information and are cleared.
        super.setAllDirty();

        if(m_dirtyTimes != null)
            m_dirtyTimes.clear();
    }

    public synchronized void discardAll(){
        super.discardAll();
        m_dirtyTimes = null;
    }

    /**
     * Only the "Folder" type gets a Folder_Cache; Task and Sprint get their own caches.
     */
    ViewMember.ViewMember_Cache createCache(){
        String name = getTypeData().getName();
        if(name.equals(Type.MetaData.getCanonicalName("Folder")))
            return new Folder.Folder_Cache(this, getTypeData());
        if(name.equals(Type.MetaData.getCanonicalName("Task")))
            return new Task.Task_Cache(this, getTypeData());
        if(name.equals(Type.MetaData.getCanonicalName("Sprint")))
            return new Sprint.Sprint_Cache(this, getTypeData());
        return new Item.Item_Cache(this, getTypeData());
    }

    Item.Item_Cache getItemCache(){
        return (Item.Item_Cache)getCache();
    }

    boolean isFolderType(){
        return getTypeData().getName().equals(Type.MetaData.getCanonicalName("Folder"));
    }

    /**
     * Example: start time 100, folder marked dirty at 150; a list fetched at 120 needs a refresh,
     * one fetched at 160 does not.
     */
    public synchronized boolean isRefreshItemListRequired(Folder folder, long timestamp){
        // Not fresh as of the timestamp (never loaded, older than the start time, or no MPX).
        if(!isMPXFreshAsOf(timestamp))
            return true;

        return timestamp < getItemListDirtyTime(folder.getItemID());
    }

    //package
    void setRefreshItemListRequired(Folder folder){
        // Recording the current time as the dirty time makes lists fetched before now read as
        // stale for this folder.
        setItemListDirty(folder.getItemID());
    }

    private synchronized long getItemListDirtyTime(int itemID){
        if(m_dirtyTimes != null){
            Long l = (Long)m_dirtyTimes.get(new Integer(itemID));
            if(l != null)
                return l.longValue();
        }
        return 0;
    }

    synchronized void setItemListDirty(int itemID){
        if(m_dirtyTimes == null)
            m_dirtyTimes = new Hashtable();

        // A later event overwrites the earlier time for the same folder.
        m_dirtyTimes.put(new Integer(itemID), new Long(getServerCacheManager().getTimestamp()));
    }

    synchronized void handleMPXFolderHierarchyEvent(final MPXEvent.MPXFolderHierarchyEvent event){
        // Marked before posting so the list reads as stale before any marshaler runs.
        setItemListDirty(event.getFolderID());

        MPXEventQueue[] queues = getServerCacheManager().getEventQueues();
        for(int ii = 0; ii < queues.length; ii++){
            final MPXEventQueue queue = queues[ii];
            // One task per queue; each task reaches only the marshalers bound to that queue, so
            // each marshaler gets the event once.
            queue.postEvent(
                new Runnable(){
                    public void run(){
                        invokeMPXFolderHierarchyEventMarshalers(queue, event);
                    }
                }
            );
        }
    }

    private void invokeMPXFolderHierarchyEventMarshalers(MPXEventQueue queue, MPXEvent.MPXFolderHierarchyEvent event){
        // Events for folders not in the cache are dropped.
        if(getItemCache().getCached(event.getFolderID()) == null)
            return;

        synchronized(m_MPXFolderHierarchyEventMarshalers){
            Enumeration marshalers = m_MPXFolderHierarchyEventMarshalers.elements();
            while(marshalers.hasMoreElements()){
                Folder.FolderTreeEvent_Marshaler marshaler = (Folder.FolderTreeEvent_Marshaler)marshalers.nextElement();
                if(marshaler.getEventQueue() == queue)
                    marshaler.handleMPXFolderHierarchyEvent(event);
            }
        }
    }

    private Vector m_MPXFolderHierarchyEventMarshalers = new Vector();

    void addMPXFolderHierarchyEventMarshaler(Folder.FolderTreeEvent_Marshaler marshaler){
        synchronized(m_MPXFolderHierarchyEventMarshalers){
            m_MPXFolderHierarchyEventMarshalers.addElement(marshaler);
        }
    }

    void removeMPXFolderHierarchyEventMarshaler(Folder.FolderTreeEvent_Marshaler marshaler){
        synchronized(m_MPXFolderHierarchyEventMarshalers){
            m_MPXFolderHierarchyEventMarshalers.removeElement(marshaler);
        }
    }

    synchronized void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event){
        // Other types than Folder also mark the folder's item list dirty.
        if(!isFolderType())
            setItemListDirty(event.getFolderID());
        super.handleMPXFolderContentEvent(event);
    }

    void handleMPXItemEvent(MPXEvent.MPXItemEvent event){
        getItemCache().handleMPXItemEvent(event);
    }
}
