package com.cylavan.events;

/**
 * This child interface of <code>IFolderListener</code> supports event notifications for folder add, move, change and remove events.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see IFolderListener
 */
public interface FolderListener extends IFolderListener {
   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderListener</code> is added. The <code>FolderEvent.getNewFolder</code> method is used to obtain the
    * <code>Folder</code> that was added.
    *
    * @param e The <code>FolderEvent</code> data.
    */
    void folderAdded(FolderEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderListener</code> is moved to a new location or renamed. The <code>FolderEvent.getNewFolder</code> method is used
    * to obtain the <code>Folder</code> that was moved.
    *
    * @param e The <code>FolderEvent</code> data.
    */
    void folderMoved(FolderEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderListener</code> is changed.
    * The <code>FolderEvent.getNewFolder</code> method is used to obtain the <code>Folder</code> that changed.
    *
    * @param e The <code>FolderEvent</code> data.
    */
    void folderChanged(FolderEvent e);

   /**
    * This method is called whenever any <code>Folder</code> in the scope of the
    * <code>FolderListener</code> is removed. The <code>FolderEvent.getOldFolder</code> method
    * is used to obtain the <code>Folder</code> that was removed.
    *
    * @param e The <code>FolderEvent</code> data.
    */
    void folderRemoved(FolderEvent e);
}
