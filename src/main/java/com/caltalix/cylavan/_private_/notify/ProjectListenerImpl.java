/*
 * Forwards project callbacks from com.borland.cylavan.impl to a com.caltalix.cylavan
 * ProjectListener, one call per event, with no state beyond the proxy.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ProjectEvent;
import com.borland.cylavan.impl.ProjectListener;

/**
 * Forwards project added, changed and deleted events to the proxy, wrapping each in
 * com.caltalix.cylavan.ProjectEvent first.
 */
public class ProjectListenerImpl implements ProjectListener
{
	/**
	 * Set only by the constructor; a null proxy is not rejected and fails with
	 * NullPointerException on the first event.
	 */
	com.caltalix.cylavan.ProjectListener m_proxy = null;

	public ProjectListenerImpl(com.caltalix.cylavan.ProjectListener proxy)
	{
		m_proxy = proxy;
	}
	
	public void projectAdded(ProjectEvent e)
    {
		m_proxy.projectAdded(com.caltalix.cylavan.ProjectEvent.wrap(e));
    }
	
	public void projectChanged(ProjectEvent e)
    {
		m_proxy.projectChanged(com.caltalix.cylavan.ProjectEvent.wrap(e));
    }
	
	public void projectDeleted(ProjectEvent e)
    {
		m_proxy.projectDeleted(com.caltalix.cylavan.ProjectEvent.wrap(e));
    }
}
