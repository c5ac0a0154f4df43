/*
 * Adapts the lower-level ItemListListener to a public-API ItemListListener, forwarding each
 * itemsChanged notification to the held proxy.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ItemListEvent;
import com.borland.cylavan.impl.ItemListListener;
import com.caltalix.cylavan.IItemListener;

/**
 * internal
 */
public class ItemListListenerImpl implements ItemListListener
{
	com.caltalix.cylavan.ItemListListener m_proxy = null;

	/** internal */
	public ItemListListenerImpl(IItemListener l)
	{
		// Throws ClassCastException unless l is a com.caltalix.cylavan.ItemListListener.
		m_proxy = (com.caltalix.cylavan.ItemListListener)l;
	}

	/** internal */
	public void itemsChanged(ItemListEvent e)
	{
		// ItemListEvent.wrap turns the lower-level event into the public type that the proxy
		// accepts.
		m_proxy.itemsChanged(com.caltalix.cylavan.ItemListEvent.wrap(e));
	}
}
