/*
 * Carries one folder change: the folder, its old and new path, and its old and new visibility,
 * passed to FolderPropertyChangeListener.folderChanged. Fields are set only in the constructor.
 */
package com.caltalix.cylavan.gui;

import com.cylavan.Folder;

public class FolderPropertyChangeEvent
{
    private Folder m_folder = null;
    private String m_oldPath = null;
    private String m_newPath = null;
    /**
     * Both visibility defaults are true but the constructor always overwrites them.
     */
    private boolean m_oldV = true;
    private boolean m_newV = true;
    
    public FolderPropertyChangeEvent(Folder folder, String oldPath, String newPath, boolean oldVisibility, boolean newVisibility)
    {
        m_folder = folder;
        m_oldPath = oldPath;
        m_newPath = newPath;
        m_oldV = oldVisibility;
        m_newV = newVisibility;
    }
    
    public Folder getFolder()
    {
        return m_folder;
    }
    
    public String getOldPath()
    {
        return m_oldPath;
    }
    
    public String getNewPath()
    {
        return m_newPath;
    }
    
    public boolean getOldVisibility()
    {
        return m_oldV;
    }
    
    public boolean getNewVisibility()
    {
        return m_newV;
    }
}
