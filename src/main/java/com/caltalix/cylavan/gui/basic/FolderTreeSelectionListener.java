/*
 * Gets the FolderTree itself, not an event; the new selection is read from it.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.EventListener;

/**
 * Told when the selected folder of a FolderTree changes.
 */
public interface FolderTreeSelectionListener extends EventListener
{
    public void selectionChanged(FolderTree tree);
}
