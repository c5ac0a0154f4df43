/*
 * Contract for a source of selected view members, with listener registration, an emptiness check
 * and a selection-changed call that carries an adjusting flag.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.IViewMembers;

/**
 * 
 *
 * ItemListSelectionModel.java
 */
public interface ItemListSelectionModel
{
	public IViewMembers getSelection();
	public void addItemSelectionListener(ItemSelectionListener listener);
	public void removeItemSelectionListener(ItemSelectionListener listener);
	public boolean isSelectionEmpty();
	public void fireSelectionChanged(boolean isAdjusting);
}
