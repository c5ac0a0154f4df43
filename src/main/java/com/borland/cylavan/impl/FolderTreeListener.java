package com.borland.cylavan.impl;

/**
 * This interface supports event notifications for folder hierarchical structure
 * changes.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see IFolderListener
 */
public interface FolderTreeListener extends IFolderListener {
   /**
    * This method is called whenever the hierarchical structure of any <code>Folder</code> in the scope of the
    * <code>FolderTreeListener</code> is changed.
    * <br><br>
    * The <code>FolderTreeEvent.getFolder</code> method is used to obtain the <code>Folder</code> that changed.
    *
    * @param e The <code>FolderTreeEvent</code> data.
    */
    void folderTreeChanged(FolderTreeEvent e);
} /* end FolderTreeListener */
