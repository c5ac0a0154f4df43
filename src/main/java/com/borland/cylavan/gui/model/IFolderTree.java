/*
 * Folder tree that exposes its root folder and a toggle for showing NIV folders.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public interface IFolderTree
{
    void setShowNIVFolders(boolean showNIVs);
    boolean getShowNIVFolders();
    
    Folder getRootFolder();    
}
