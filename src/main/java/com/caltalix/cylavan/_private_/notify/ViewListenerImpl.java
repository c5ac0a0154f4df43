/*
 * Bridges view callbacks from com.borland.cylavan.impl to a com.caltalix.cylavan ViewListener,
 * calling the proxy method of the same name for each event.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ViewEvent;
import com.borland.cylavan.impl.ViewListener;

/**
 * Passes view added, changed and deleted events to the proxy, each wrapped in
 * com.caltalix.cylavan.ViewEvent first.
 */
public class ViewListenerImpl implements ViewListener
{
	/**
	 * Assigned only in the constructor; a null proxy is not rejected and fails with
	 * NullPointerException on the first event.
	 */
	com.caltalix.cylavan.ViewListener m_proxy;
	
	public ViewListenerImpl(com.caltalix.cylavan.ViewListener proxy)
	{
		m_proxy = proxy;
	}
	
    public void viewAdded(ViewEvent event)
    {
    	m_proxy.viewAdded(com.caltalix.cylavan.ViewEvent.wrap(event));
    }

    public void viewChanged(ViewEvent event)
    {
    	m_proxy.viewChanged(com.caltalix.cylavan.ViewEvent.wrap(event));
    }
	
    public void viewDeleted(ViewEvent event)
    {
    	m_proxy.viewDeleted(com.caltalix.cylavan.ViewEvent.wrap(event));
    }
}
