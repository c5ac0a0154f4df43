/*
 * Toggles whether a folder tree shows NIV folders. isToggleOn reports the tree's current flag.
 * performAction inverts the flag, stores the new value in ExtraPersonalOptions for the root
 * folder's view, and then applies it to the tree.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.IFolderTree;
import com.cylavan.Folder;

public class ShowNIVFoldersOp extends ToggleOperation
{
	public boolean isToggleOn(Object source, ErrorHandler handler)
	{
		if(source != null && source instanceof IFolderTree)
			return ((IFolderTree)source).getShowNIVFolders();
		
		return false;
	}
	
	public String getID() { return "cylavan.folder.shownivfolders"; }
	
	public void performAction(Object source, ErrorHandler handler)
	{
		if(source != null && source instanceof IFolderTree)
		{
			IFolderTree tree = (IFolderTree)source;
			
			// The new value is computed once, before either store is touched, so the option and
			// the tree receive the same value.
			boolean show = !tree.getShowNIVFolders();
			
			Folder folder = tree.getRootFolder();
			// With no root folder, nothing is stored, but the tree is still switched.
			if(folder != null)
				ExtraPersonalOptions.setShowNIVFolders(folder.getView(), show);
			
			tree.setShowNIVFolders(show);
		}
	}
	
	public boolean isEnabled(Object source, ErrorHandler handler)
	{
		return (source != null && source instanceof IFolderTree);
	}
}
