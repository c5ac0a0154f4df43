/*
 * Relays query added, changed and deleted callbacks to a com.caltalix.cylavan QueryListener. Each
 * event is wrapped in com.caltalix.cylavan.QueryEvent before the call.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.QueryEvent;
import com.borland.cylavan.impl.QueryListener;
import com.caltalix.cylavan.IFilterQueryListener;

public class QueryListenerImpl implements QueryListener 
{
	/**
	 * Set only in the constructor; a null listener casts without error, so a null proxy shows up
	 * as NullPointerException on the first event.
	 */
	private com.caltalix.cylavan.QueryListener m_proxy = null;
	
	/**
	 * Accepts any filter query listener, but it must be a com.caltalix.cylavan.QueryListener, or
	 * the cast throws ClassCastException here.
	 */
	public QueryListenerImpl(IFilterQueryListener listener)
	{
		m_proxy = (com.caltalix.cylavan.QueryListener)listener;
	}

    public void queryAdded(QueryEvent e)
    {
        m_proxy.queryAdded(com.caltalix.cylavan.QueryEvent.wrap(e));
    }

    public void queryChanged(QueryEvent e)
    {
        m_proxy.queryChanged(com.caltalix.cylavan.QueryEvent.wrap(e));
    }

    public void queryDeleted(QueryEvent e)
    {
        m_proxy.queryDeleted(com.caltalix.cylavan.QueryEvent.wrap(e));
    }
}
