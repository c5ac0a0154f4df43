package com.borland.cylavan.impl;

/**
 * An abstract adapter class for receiving <code>FolderTreeEvent</code> objects.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderTreeListener
 */
public abstract class FolderTreeAdapter implements FolderTreeListener {
    /**
     * Invoked when the folder's hierarchical structure has been changed
     * @param e the event object
     */
        public void folderTreeChanged(FolderTreeEvent e)
        {
        }
    } /* end FolderTreeAdapter */
