package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.util.LocaleChangeEvent;
import com.borland.cylavan.impl.util.LocaleChangeListener;

/**
 * Relays locale changes to a com.caltalix.util listener, wrapping the event in that package's
 * event type.
 */
public class LocaleChangeListenerImpl implements LocaleChangeListener
{
	com.caltalix.util.LocaleChangeListener m_proxy = null;
	
	public LocaleChangeListenerImpl(com.caltalix.util.LocaleChangeListener proxy)
	{
		m_proxy = proxy;
	}
	
	public void localeChanged(LocaleChangeEvent event)
	{
		m_proxy.localeChanged(com.caltalix.util.LocaleChangeEvent.wrap(event));
	}
}
