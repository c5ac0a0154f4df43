/*
 * Gets the ItemsPane itself, not an event; its new selection is read from it.
 */
package com.caltalix.cylavan.gui.basic;

import java.util.EventListener;

/**
 * Told when the selected items of an ItemsPane change.
 */
public interface ItemsPaneSelectionListener extends EventListener
{
    public void selectionChanged(ItemsPane pane);
}
