package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.FilterEvent;
import com.borland.cylavan.impl.FilterListener;
import com.caltalix.cylavan.IFilterQueryListener;

/**
 * Forwards filter add, change and delete callbacks to a com.caltalix.cylavan FilterListener,
 * wrapping each event.
 */
public class FilterListenerImpl implements FilterListener
{
	public FilterListenerImpl( IFilterQueryListener proxy )
	{
		// The proxy must actually be a com.caltalix.cylavan.FilterListener; any other non-null
		// IFilterQueryListener throws ClassCastException here.
		m_proxy = (com.caltalix.cylavan.FilterListener) proxy;
	}

	public void filterAdded( FilterEvent stFilterEvent )
	{
		FilterEvent ev = stFilterEvent;
		m_proxy.filterAdded( com.caltalix.cylavan.FilterEvent.wrap( ev ) );
	}//filterAdded()

	public void filterChanged( FilterEvent stFilterEvent )
	{
		FilterEvent ev = stFilterEvent;
        m_proxy.filterChanged( com.caltalix.cylavan.FilterEvent.wrap( ev ) );
	}//filterChanged()

	public void filterDeleted( FilterEvent stFilterEvent )
	{
		FilterEvent ev = stFilterEvent;
        m_proxy.filterDeleted( com.caltalix.cylavan.FilterEvent.wrap( ev ) );
	}//filterDeleted

	private com.caltalix.cylavan.FilterListener m_proxy = null;
}//FilterListenerImpl
