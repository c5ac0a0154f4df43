/*
 * Gives callers access to a single Folder through one getter.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

public interface IFolderSelection
{
    Folder getFolder();
}
