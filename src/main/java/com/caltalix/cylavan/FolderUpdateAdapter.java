/*
 * Gives empty bodies for the four FolderUpdateListener callbacks, so a subclass overrides only
 * those it handles.
 */
package com.caltalix.cylavan;

public abstract class FolderUpdateAdapter implements FolderUpdateListener
{
	public void folderAdded( FolderUpdateEvent e )
		{
		}

	public void folderMoved( FolderUpdateEvent e )
		{
		}

	public void folderChanged( FolderUpdateEvent e )
		{
		}

	public void folderRemoved( FolderUpdateEvent e )
		{
		}
	}
