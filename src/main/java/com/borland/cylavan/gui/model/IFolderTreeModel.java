/*
 * Supplies a folder's child folders, with a flag choosing whether NIV folders are included.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public interface IFolderTreeModel
{
    Folder[] getChildren(Folder parent, boolean showNIVFolders);
}
