/*
 * Bridges label callbacks from the com.borland.cylavan.impl LabelListener to a
 * com.caltalix.cylavan LabelListener. Each callback wraps its event and calls the proxy method of
 * the same name.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.LabelEvent;
import com.borland.cylavan.impl.LabelListener;

/**
 * Passes label added, changed and deleted events to the proxy, each wrapped in
 * com.caltalix.cylavan.LabelEvent first.
 */
public class LabelListenerImpl implements LabelListener
{
	/**
	 * Assigned only in the constructor and not checked, so a null proxy fails on the first event.
	 */
	com.caltalix.cylavan.LabelListener m_proxy;
	
	public LabelListenerImpl(com.caltalix.cylavan.LabelListener proxy)
	{
		m_proxy = proxy;
	}
    public void labelAdded(LabelEvent event)
    {
    	m_proxy.labelAdded(com.caltalix.cylavan.LabelEvent.wrap(event));
    }
    public void labelChanged(LabelEvent event)
    {
    	m_proxy.labelChanged(com.caltalix.cylavan.LabelEvent.wrap(event));
    }
    public void labelDeleted(LabelEvent event)
    {
    	m_proxy.labelDeleted(com.caltalix.cylavan.LabelEvent.wrap(event));
    }
}
