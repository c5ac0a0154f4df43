/*
 * Implements all four FolderListener callbacks as no-ops, so a subclass overrides only the events
 * it needs.
 */
package com.caltalix.cylavan;

public abstract class FolderAdapter implements FolderListener
{
	public void folderAdded( FolderEvent e )
		{
		}

	public void folderMoved( FolderEvent e )
		{
		}

	public void folderChanged( FolderEvent e )
		{
		}

	public void folderRemoved( FolderEvent e )
		{
		}
	}
