/*
 * Plain pointer tool that uses the same icon lookup as the other image tools. It installs no mouse
 * listeners and registers no keyboard actions, so while it is selected the mouse does nothing to
 * the images. Its cursor hot spot is fixed.
 */
package com.borland.dspspb.merger.view.impl.panes.imagepane;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Image;
import java.awt.Point;

import javax.swing.Action;
import javax.swing.Icon;

public class PointerAction extends ImageMergeActionBase {

	public PointerAction(ImageMergeApplicationPane appPane) {
		super("pointer_id", 
			  ResourceHelper.getString("image-merge-component_i18n", "PointerAction.pointerActionNameId", "Pointer"), 
			  ResourceHelper.getString("image-merge-component_i18n", "PointerAction.pointerActionTooltipId", "Pointer"), 
			  ResourceHelper.getString("image-merge-component_i18n", "PointerAction.pointerActionDescriptionId", "Pointer"), 
			  appPane);
	}

	protected Icon getCursorIcon() {
		Icon icon = (Icon)getValue("LARGE_ICON");
		if (icon == null){
			icon = (Icon)getValue(Action.SMALL_ICON);
		}
		return icon;
	}

	protected void installListeners() {
	}
	
	protected void uninstallListeners() {
	}
	
	protected void registerKeyboardActions(){
		//nothing
	}
	
	protected void unregisterKeyboardActions(){
		//nothing
	}
	
	/**
	 * Always (5,5), whatever the size of the cursor image.
	 */
	protected Point getHotSpot(Image cursorImage){
		return new Point(5, 5);
	}
	
	
}
