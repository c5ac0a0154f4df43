/*
 * Registered on an item list through ItemListContext.addItemSelectionListener; called once per
 * change.
 */
package com.caltalix.cylavan.gui;

import java.util.EventListener;

/**
 * Told when the selection of an item list, tree or table changes.
 */
public interface ItemSelectionListener extends EventListener
{
    public void valueChanged(ItemSelectionEvent event);
}
