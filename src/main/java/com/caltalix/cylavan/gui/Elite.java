/*
 * Two overloads of the same editor that differ only in the owner window, a Frame or a Dialog, the
 * editor is opened over.
 */
package com.caltalix.cylavan.gui;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The older form of the optional add-on that EliteUtils loads by name: an editor for a list of
 * items, starting at startingIndx.
 */
public interface Elite
{
    public void editItems(Frame f, ItemList items, int startingIndx, boolean historicItem);

    public void editItems(Dialog d, ItemList items, int startingIndx, boolean historicItem);
}
