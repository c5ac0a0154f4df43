/*
 * Bridges checkout notifications from the impl package to a com.caltalix.cylavan CheckoutListener.
 * Both callbacks follow the same path: the impl event is converted by the target package's wrap
 * factory and handed to the same-named method on the one target set at construction. No buffering,
 * filtering or thread change happens in between.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.CheckoutEvent;
import com.borland.cylavan.impl.CheckoutListener;

/**
 * Adapter that forwards checkout progress and start-of-file callbacks to a com.caltalix.cylavan
 * CheckoutListener, wrapping each event.
 */
public class CheckoutListenerImpl implements CheckoutListener
{
	com.caltalix.cylavan.CheckoutListener m_proxy = null;
	//---------------------------------------------------------------------------------------------------------------------------------
    public CheckoutListenerImpl( com.caltalix.cylavan.CheckoutListener proxy )
	{
		// No null check is made, so a null target surfaces as a NullPointerException on the first
		// callback.
		m_proxy = proxy;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public void onNotifyProgress( CheckoutEvent stCheckoutEvent )
	{
		CheckoutEvent ev = stCheckoutEvent;
		m_proxy.onNotifyProgress( com.caltalix.cylavan.CheckoutEvent.wrap( ev ) );
	}//onNotifyProgress()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void onStartFile( CheckoutEvent stCheckoutEvent )
	{
		CheckoutEvent ev = stCheckoutEvent;
		m_proxy.onStartFile( com.caltalix.cylavan.CheckoutEvent.wrap( ev ) );
	}//onStartFile()
	//---------------------------------------------------------------------------------------------------------------------------------
}
