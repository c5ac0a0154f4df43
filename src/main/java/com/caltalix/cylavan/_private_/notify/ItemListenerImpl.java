package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ItemEvent;
import com.borland.cylavan.impl.ItemListener;
import com.caltalix.cylavan.IItemListener;

/**
 * Forwards each item event to the proxy listener, first wrapping it in the matching
 * com.caltalix.cylavan.ItemEvent.
 */
public class ItemListenerImpl implements ItemListener
{
	com.caltalix.cylavan.ItemListener m_proxy = null; 
	
	/**
	 * The listener must also be a com.caltalix.cylavan.ItemListener, or the cast throws
	 * ClassCastException here.
	 */
	public ItemListenerImpl(IItemListener listener)
	{
		m_proxy = (com.caltalix.cylavan.ItemListener)listener;
	}

	public void itemAdded(ItemEvent event) 
    {
        m_proxy.itemAdded(com.caltalix.cylavan.ItemEvent.wrap(event));
    }

    public void itemChanged(ItemEvent event) 
    {
        m_proxy.itemChanged(com.caltalix.cylavan.ItemEvent.wrap(event));
    } 

    public void itemMoved(ItemEvent event) 
    {
        m_proxy.itemMoved(com.caltalix.cylavan.ItemEvent.wrap(event));
    }

    public void itemRemoved(ItemEvent event) 
    {
        m_proxy.itemRemoved (com.caltalix.cylavan.ItemEvent.wrap(event));
    }
}
