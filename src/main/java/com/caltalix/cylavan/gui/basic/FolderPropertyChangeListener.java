/*
 * One callback per folder change; the FolderPropertyChangeEvent passed in describes the change.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.EventListener;

/**
 * Told when a folder shown in a FolderTree is renamed, moved or changes visibility.
 */
public interface FolderPropertyChangeListener extends EventListener
{
    public void folderChanged(FolderPropertyChangeEvent event);
}
