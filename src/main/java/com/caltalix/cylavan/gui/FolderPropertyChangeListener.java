/*
 * Callback receiving a FolderPropertyChangeEvent with a folder's old and new path and visibility.
 */
package com.caltalix.cylavan.gui;

import java.util.EventListener;

public interface FolderPropertyChangeListener extends EventListener
{
    public abstract void folderChanged(FolderPropertyChangeEvent event);
}
