/*
 * Bridges the four lower-level folder update callbacks (added, changed, moved and removed) to a
 * public-API FolderUpdateListener. Each callback wraps its event and forwards it to the proxy
 * method of the same name.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.FolderUpdateEvent;
import com.borland.cylavan.impl.FolderUpdateListener;

/**
 * internal
 */
public class FolderUpdateListenerImpl implements FolderUpdateListener
{
	com.caltalix.cylavan.FolderUpdateListener m_proxy = null;

	/** internal */
	public FolderUpdateListenerImpl(com.caltalix.cylavan.FolderUpdateListener l)
	{
		// The listener is stored as given, without a cast; if it is null, the first forwarded
		// event throws NullPointerException.
		m_proxy = l;
	}

	/** internal */
	public void folderAdded(FolderUpdateEvent e)
	{
		m_proxy.folderAdded(com.caltalix.cylavan.FolderUpdateEvent.wrap(e));
	}

	/** internal */
	public void folderChanged(FolderUpdateEvent e)
	{
		m_proxy.folderChanged(com.caltalix.cylavan.FolderUpdateEvent.wrap(e));
	}

	/** internal */
	public void folderMoved(FolderUpdateEvent e)
	{
		m_proxy.folderMoved(com.caltalix.cylavan.FolderUpdateEvent.wrap(e));
	}

	/** internal */
	public void folderRemoved(FolderUpdateEvent e)
	{
		m_proxy.folderRemoved(com.caltalix.cylavan.FolderUpdateEvent.wrap(e));
	}
}
