/*
 * Adapts the lower-level FolderTreeListener callback to a public-API FolderTreeListener, so each
 * folderTreeChanged notification reaches the held proxy.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.FolderTreeEvent;
import com.borland.cylavan.impl.FolderTreeListener;
import com.caltalix.cylavan.IFolderListener;

/**
 * internal
 */
public class FolderTreeListenerImpl implements FolderTreeListener
{
	com.caltalix.cylavan.FolderTreeListener m_proxy = null;

	public FolderTreeListenerImpl(IFolderListener l)
	{
		// Throws ClassCastException unless l is a com.caltalix.cylavan.FolderTreeListener.
		m_proxy = (com.caltalix.cylavan.FolderTreeListener)l;
	}

	/** internal */
	public void folderTreeChanged(FolderTreeEvent e)
	{
		// FolderTreeEvent.wrap turns the lower-level event into the public event type that the
		// proxy's method accepts.
		m_proxy.folderTreeChanged(com.caltalix.cylavan.FolderTreeEvent.wrap(e));
	}
}
