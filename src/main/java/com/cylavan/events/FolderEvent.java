/*
 * Carries a folder change as an old and a new Folder, either of which may be null. Listeners read
 * getNewFolder for added, moved and changed folders, and getOldFolder for removed ones. The
 * constructor picks the non-null one as EventObject source and toString names that same folder.
 * The fields are set only in the constructor and have no setters.
 */
package com.cylavan.events;

import com.cylavan.Folder;

/**
 * The <code>FolderEvent</code> object that is passed to a <code>FolderListener</code>
 * to inform the listener that a <code>Folder</code> has changed.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderListener
 */
public final class FolderEvent extends java.util.EventObject {
    /**
     * The null defaults are always overwritten by the constructor, so a null here means null was
     * passed in.
     */
    private Folder m_oldFolder = null;
    private Folder m_newFolder = null;

    /**
     * @exclude from published api
     */
    FolderEvent(Folder oldFolder, Folder newFolder) {
        // The source is the new folder if one is given, else the old one. EventObject rejects a
        // null source, so at least one of the two folders must be non-null.
        super((newFolder != null) ? newFolder : oldFolder);
        m_oldFolder = oldFolder;
        m_newFolder = newFolder;
    }

    /**
     * Get the new <code>Folder</code> that corresponds to this
     * <code>FolderEvent</code>. In the case of <code>folderChanged</code>
     * event, this is the <code>Folder</code> that has changed.
     *
     * @return The new <code>Folder</code>.
     */
    public Folder getNewFolder() {
        // May be null when the event was built with only an old folder.
        return m_newFolder;
    }

    /**
     * Get the old <code>Folder</code> corresponding to this
     * <code>FolderEvent</code>. In the case of a <code>folderChanged</code>
     * event this is the original <code>Folder</code> before the change.
     *
     * @return The old <code>Folder</code>.
     */
    public Folder getOldFolder() {
        // May be null when the event was built with only a new folder.
        return m_oldFolder;
    }

    /**
     * The human readable representation of this object.
     */
    public String toString() {
        Folder folder = getNewFolder();
        if (folder == null)
            folder = getOldFolder();
        // This falls back the same way the constructor chose the source, so it names the event
        // source, for example the old folder of a removal.
        return "FolderEvent(\"" + folder.getName() + "\")";
    }
}
