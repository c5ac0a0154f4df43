package com.cylavan.events;

/**
 * The <code>FolderUpdateListener</code> interface receives notifications when folders are added,
 * moved, changed, or removed. The events are provided in a <code>FolderUpdateEvent</code>,
 * which carries both the old and the new <code>Folder</code>.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderUpdateEvent
 */
public interface FolderUpdateListener extends java.util.EventListener {

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderUpdateListener</code> is added. The <code>FolderUpdateEvent.getNewFolder</code> method is used to obtain the
    * <code>Folder</code> that was added.
    *
    * @param e The <code>FolderUpdateEvent</code> data.
    */
    void folderAdded(FolderUpdateEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderUpdateListener</code> is moved to a new location or renamed. The <code>FolderUpdateEvent.getNewFolder</code> method
    *  is used to obtain the <code>Folder</code> that was moved.
    *
    * @param e The <code>FolderUpdateEvent</code> data.
    */
    void folderMoved(FolderUpdateEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderUpdateListener</code> is changed.
    * <br><br>
    * The <code>FolderUpdateEvent.getNewFolder</code> method is used to obtain
    * the <code>Folder</code> that changed.
    *
    * @param e The <code>FolderUpdateEvent</code> data.
    */
    void folderChanged(FolderUpdateEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderUpdateListener</code> is removed. The <code>FolderUpdateEvent.getOldFolder</code> method is used to obtain the
    * <code>Folder</code> that was removed.
    *
    * @param e The <code>FolderUpdateEvent</code> data.
    */
    void folderRemoved(FolderUpdateEvent e);

} /* end FolderUpdateListener */
