package com.borland.cylavan.impl;

/**
 * The <code>FolderUpdateEvent</code> object that is passed to a <code>FolderUpdateListener</code>
 * to inform the listener that a <code>Folder</code> has changed.
 *
 * <br><br>This class/method is thread-safe.
 *
 * @see FolderUpdateListener
 */
public final class FolderUpdateEvent extends java.util.EventObject {
    private Folder m_oldFolder = null;
    private Folder m_newFolder = null;

    /**
     * @exclude from published api
     */
    public FolderUpdateEvent(Folder oldFolder, Folder newFolder)
    {
        // The source is the new folder when present, otherwise the old one. EventObject rejects a
        // null source, so at least one folder must be given. Unlike FolderEvent, this constructor
        // is public.
        super( (newFolder != null) ? newFolder : oldFolder );
        m_oldFolder = oldFolder;
        m_newFolder = newFolder;
    }

    /**
     * Get the new <code>Folder</code> that corresponds to this <code>FolderUpdateEvent</code>.
     * In the case of folderChanged event, this is the <code>Folder</code> that has changed.
     * In the case of a <code>folderMoved</code> event, this is the <code>Folder</code> after the move.
     * In the case of a <code>folderAdded</code> event, this is the <code>Folder</code> being added.
     *
     * @return The new <code>Folder</code>.
     */
    public Folder getNewFolder()
    {
        return m_newFolder;
    }

    /**
     * Get the old <code>Folder</code> corresponding to this <code>FolderUpdateEvent</code>. In the case
     * of a <code>folderChanged</code> event this is the original <code>Folder</code> before the change.
     * In the case of a <code>folderMoved</code> event, this is the <code>Folder</code> before the move.
     * In the case of a <code>folderRemoved</code> event, this is the <code>Folder</code> being removed.
     *
     * @return The old <code>Folder</code>.
     */
    public Folder getOldFolder()
    {
        return m_oldFolder;
    }

    /**
     * The human readable representation of this object.
     */
    public String toString()
    {
        Folder folder = getNewFolder();
        // When no new folder was given, as for a removal whose folder comes from getOldFolder, the
        // name falls back the same way the event source did.
        if (folder == null)
            folder = getOldFolder();
        return "FolderUpdateEvent(\"" + folder.getName() + "\")";
    }
} /* end FolderUpdateEvent */
