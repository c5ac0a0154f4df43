package com.borland.cylavan.impl;

/**
 * An abstract adapter class for receiving <code>FolderUpdateEvent</code> objects.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderUpdateListener
 */
public abstract class FolderUpdateAdapter implements FolderUpdateListener {
    /**
     * Invoked when a <code>Folder</code> is added.
     * @param e the event object
     */
        public void folderAdded(FolderUpdateEvent e)
        {
        }
    /**
     * Invoked when a <code>Folder</code> has been moved or renamed.
     * @param e the event object
     */
        public void folderMoved(FolderUpdateEvent e)
        {
        }
    /**
     * Invoked when a <code>Folder</code> has been changed.
     * @param e the event object
     */
        public void folderChanged(FolderUpdateEvent e)
        {
        }
    /**
     * Invoked when a <code>Folder</code> has been removed.
     * @param e the event object
     */
        public void folderRemoved(FolderUpdateEvent e)
        {
        }
    } /* end FolderUpdateAdapter */
