package com.borland.cylavan.impl;

/**
 * The <code>FolderTreeEvent</code> object that is passed to a FolderTreeListener
 * to inform the listener that a <code>Folder</code>'s hierarchical structure
 * has been changed.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderTreeListener
 */
public final class FolderTreeEvent extends java.util.EventObject {
    FolderTreeEvent(Folder folder)
    {
        // The folder is kept only as the EventObject source, which rejects null, so getFolder
        // always has a folder to return.
        super(folder);
    }

    /**
     * Returns the folder whose hierarchical structure has been changed
     *
     * @return - the folder.
     */
    public Folder getFolder()
    {
        return (Folder)getSource();
    }

    /**
     * The human readable representation of this object.
     */
    public String toString()
    {
        Folder folder = getFolder();
        return "FolderTreeEvent(\"" + folder.getName() + "\")";
    }
} /* end FolderTreeEvent */
