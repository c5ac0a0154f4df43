/*
 * Callbacks for folder added, moved, changed and removed events, each given a FolderUpdateEvent.
 */
package com.caltalix.cylavan;

import java.util.EventListener;

public interface FolderUpdateListener extends EventListener
{
	public void folderAdded  ( FolderUpdateEvent e );
	public void folderMoved  ( FolderUpdateEvent e );
	public void folderChanged( FolderUpdateEvent e );
	public void folderRemoved( FolderUpdateEvent e );
	}
