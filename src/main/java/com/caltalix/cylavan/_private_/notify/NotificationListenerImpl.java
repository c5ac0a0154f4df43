/*
 * Relays notification events to a com.caltalix.cylavan NotificationListener, wrapping each in
 * com.caltalix.cylavan.NotificationEvent.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.NotificationEvent;
import com.borland.cylavan.impl.NotificationListener;
import com.caltalix.cylavan.IItemListener;

public class NotificationListenerImpl implements NotificationListener
{
	com.caltalix.cylavan.NotificationListener m_proxy = null; 
	
	/**
	 * The listener must also implement com.caltalix.cylavan.NotificationListener, or the cast
	 * throws ClassCastException here.
	 */
	public NotificationListenerImpl(IItemListener listener)
	{
		m_proxy = (com.caltalix.cylavan.NotificationListener)listener;
	}
	/**
	 * A null constructor argument casts without error, so a null proxy fails here with
	 * NullPointerException.
	 */
	public void notify(NotificationEvent event)
	{
		m_proxy.notify(com.caltalix.cylavan.NotificationEvent.wrap(event));
	}
}
