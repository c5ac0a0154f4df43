package com.borland.cylavan.impl;

/**
 * An adapter class for detecting folder events.
 */
public abstract class FolderAdapter implements FolderListener
{
	/**
	 * Empty handlers let subclasses override only the folder events they need.
	 */
	public void folderAdded(FolderEvent e) {}
	public void folderMoved(FolderEvent e) {}
	public void folderChanged(FolderEvent e) {}
	public void folderRemoved(FolderEvent e) {}
}
