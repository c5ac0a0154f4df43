package com.borland.cylavan.gui.model;

import com.cylavan.Folder;

/**
 * Convenience abstract class extended by all folder tree models which
 * provides consistent access to auxiliary methods.
 */
public abstract class AbstractFolderTreeModel implements IFolderTreeModel
{
	/**
	 * Re-initialize the model with the current folder hierarchy.
	 */
	public abstract void reset();
	
	/**
	 * Set the root folder for the hierarchy.
	 * @param root
	 */
	public abstract void setRootFolder(Folder root);
	
	/**
	 * If true filter all items which have been removed from the configuration.
	 * @param set
	 */
	public abstract void setFilterDeletedItems(boolean set);
}
