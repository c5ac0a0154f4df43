/*
 * Bridges user callbacks from com.borland.cylavan.impl to a com.caltalix.cylavan UserListener,
 * calling the proxy method of the same name for each event.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.UserEvent;
import com.borland.cylavan.impl.UserListener;

/**
 * Passes user added, changed and deleted events to the proxy, each wrapped in
 * com.caltalix.cylavan.UserEvent first.
 */
public class UserListenerImpl implements UserListener
{
	/**
	 * Assigned only in the constructor; a null proxy is not rejected and fails with
	 * NullPointerException on the first event.
	 */
	com.caltalix.cylavan.UserListener m_proxy = null;
	
	public UserListenerImpl(com.caltalix.cylavan.UserListener proxy)
	{
		m_proxy = proxy;
	}
	
    public void userAdded(UserEvent event)
    {
    	m_proxy.userAdded(com.caltalix.cylavan.UserEvent.wrap(event));
    }
    public void userChanged(UserEvent event)
    {
    	m_proxy.userChanged(com.caltalix.cylavan.UserEvent.wrap(event));
    }

    public void userDeleted(UserEvent event)
    {
    	m_proxy.userDeleted(com.caltalix.cylavan.UserEvent.wrap(event));
    }
}
