/*
 * Bridges server control notifications from com.borland.cylavan.impl to a com.caltalix.cylavan
 * ServerControlListener, one proxy call per event.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ServerControlEvent;
import com.borland.cylavan.impl.ServerControlListener;

/**
 * Forwards server start and stop notifications to the proxy, wrapping each event in
 * com.caltalix.cylavan.ServerControlEvent.
 */
public class ServerControlListenerImpl implements ServerControlListener 
{
	/**
	 * Set once by the constructor; null is not checked, so a null proxy throws
	 * NullPointerException on the first event.
	 */
	com.caltalix.cylavan.ServerControlListener m_proxy = null;
    
	public ServerControlListenerImpl(com.caltalix.cylavan.ServerControlListener proxy)
	{
		m_proxy = proxy;
	}
	
	public void serverStarted(ServerControlEvent event)
	{
        m_proxy.serverStarted(com.caltalix.cylavan.ServerControlEvent.wrap(event));
	}

    public void serverStopped(ServerControlEvent event)
    {
        m_proxy.serverStopped(com.caltalix.cylavan.ServerControlEvent.wrap(event));
    }
}
