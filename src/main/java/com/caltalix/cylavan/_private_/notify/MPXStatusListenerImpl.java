/*
 * Relays MPX status callbacks from com.borland.cylavan.impl to a com.caltalix.cylavan
 * MPXStatusListener. Each of the five callbacks (enabled, disabled, online, offline and exception)
 * wraps its event in com.caltalix.cylavan.MPXStatusEvent. It then calls the proxy method of the
 * same name, with no filtering and no state of its own.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.MPXStatusEvent;
import com.borland.cylavan.impl.MPXStatusListener;

public class MPXStatusListenerImpl implements MPXStatusListener
{
	com.caltalix.cylavan.MPXStatusListener m_proxy = null;
	
	public MPXStatusListenerImpl(com.caltalix.cylavan.MPXStatusListener proxy)
	{
		m_proxy = proxy;
	}
	
	public void disabled(MPXStatusEvent event)
	{
    	m_proxy.disabled(com.caltalix.cylavan.MPXStatusEvent.wrap(event));
	}

	public void enabled(MPXStatusEvent event)
	{
    	m_proxy.enabled(com.caltalix.cylavan.MPXStatusEvent.wrap(event));
	}

	public void exception(MPXStatusEvent event)
	{
		m_proxy.exception(com.caltalix.cylavan.MPXStatusEvent.wrap(event));
	}

	public void offline(MPXStatusEvent event)
	{
		m_proxy.offline(com.caltalix.cylavan.MPXStatusEvent.wrap(event));
	}

	public void online(MPXStatusEvent event)
	{
		m_proxy.online(com.caltalix.cylavan.MPXStatusEvent.wrap(event));
	}
}
