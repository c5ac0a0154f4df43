/*
 * Adapts the com.borland.cylavan.impl item update callbacks to a com.caltalix.cylavan
 * ItemUpdateListener. Each of the four callbacks wraps its event and calls the proxy method of the
 * same name, keeping no state of its own.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ItemUpdateEvent;
import com.borland.cylavan.impl.ItemUpdateListener;

/**
 * Adapts item update callbacks to the proxy, wrapping each event in
 * com.caltalix.cylavan.ItemUpdateEvent before handing it on.
 */
public class ItemUpdateListenerImpl implements ItemUpdateListener
{
	/**
	 * Set only by the constructor and never checked for null, so a null proxy fails with
	 * NullPointerException on the first event.
	 */
	com.caltalix.cylavan.ItemUpdateListener m_proxy = null;
	
	public ItemUpdateListenerImpl(com.caltalix.cylavan.ItemUpdateListener proxy)
	{
		m_proxy = proxy;
	}
	
    public void itemAdded(ItemUpdateEvent event)
    {
    	m_proxy.itemAdded(com.caltalix.cylavan.ItemUpdateEvent.wrap(event));
    }

    public void itemChanged(ItemUpdateEvent event)
    {
    	m_proxy.itemChanged(com.caltalix.cylavan.ItemUpdateEvent.wrap(event));
    }

    public void itemMoved(ItemUpdateEvent event)
    {
    	m_proxy.itemMoved(com.caltalix.cylavan.ItemUpdateEvent.wrap(event));
    }

    public void itemRemoved(ItemUpdateEvent event)
    {
		m_proxy.itemRemoved(com.caltalix.cylavan.ItemUpdateEvent.wrap(event));
    }
}
