/*
 * Adapts the lower-level ItemIDListener callbacks for added, changed and removed items to a
 * public-API ItemIDListener held as a proxy.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ItemIDEvent;
import com.borland.cylavan.impl.ItemIDListener;
import com.caltalix.cylavan.IItemListener;

/**
 * internal
 */
public class ItemIDListenerImpl implements ItemIDListener
{
	com.caltalix.cylavan.ItemIDListener m_proxy = null;

	public ItemIDListenerImpl(IItemListener l)
	{
		// Throws ClassCastException unless l is a com.caltalix.cylavan.ItemIDListener; callbacks
		// forward wrap()ped events.
		m_proxy = (com.caltalix.cylavan.ItemIDListener)l;
	}

	/** internal */
	public void itemAdded(ItemIDEvent e)
	{
		// Each callback here converts its event with ItemIDEvent.wrap and calls the proxy method
		// of the same name; this interface has no moved callback.
		m_proxy.itemAdded(com.caltalix.cylavan.ItemIDEvent.wrap(e));
	}

	/** internal */
	public void itemChanged(ItemIDEvent e)
	{
		m_proxy.itemChanged(com.caltalix.cylavan.ItemIDEvent.wrap(e));
	}

	/** internal */
	public void itemRemoved(ItemIDEvent e)
	{
		m_proxy.itemRemoved(com.caltalix.cylavan.ItemIDEvent.wrap(e));
	}
}
