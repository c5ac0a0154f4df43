/*
 * Declares one edit operation in two forms that differ only in whether the owner window is a Frame
 * or a Dialog; both take the same items, index and historicItem flag.
 */
package com.caltalix.cylavan.gui;

import com.caltalix.cylavan.Items;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * An item editor supplied by an optional add-on that EliteUtils loads by name; it edits the given
 * items, starting at startingIndx.
 */
public interface AlternateItemEditor
{
    public void editItems(Frame f, Items items, int startingIndx, boolean historicItem);

    public void editItems(Dialog d, Items items, int startingIndx, boolean historicItem);
}
