/*
 * Two roles: editing a list of items in a window, starting at firstItemIndex, and handing out one
 * ItemEditor to embed.
 */
package com.caltalix.cylavan.gui.basic;

import com.caltalix.cylavan.Items;

import java.awt.Window;

/**
 * Creates the item editors of the client and opens items for editing in a window; register one
 * with EditorManager.registerEditorFactory.
 */
public interface EditorFactory
{
    public void editInWindow(Window parent, Items items, int firstItemIndex, boolean forceReadOnly);

    public ItemEditor getEditor();
}
