/*
 * Bridges check-in notifications from the impl package to a com.caltalix.cylavan CheckinListener.
 * Each callback converts the impl event with the target package's wrap factory and calls the
 * same-named method on the single target held since construction. Progress and start-of-file
 * notices therefore reach the target in the order the impl side raises them.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.CheckinEvent;
import com.borland.cylavan.impl.CheckinListener;

/**
 * Adapter that forwards check-in progress and start-of-file callbacks to a com.caltalix.cylavan
 * CheckinListener, wrapping each event.
 */
public class CheckinListenerImpl implements CheckinListener
{
	/**
	 * Target listener, assigned by the constructor and not reassigned anywhere in this class.
	 */
	com.caltalix.cylavan.CheckinListener m_proxy = null;
	//---------------------------------------------------------------------------------------------------------------------------------
    public CheckinListenerImpl( com.caltalix.cylavan.CheckinListener proxy )
	{
		m_proxy = proxy;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
	public void onNotifyProgress( CheckinEvent stCheckinEvent )
	{
		// The local copy only renames the parameter; the event that gets wrapped is the same
		// object.
		CheckinEvent ev = stCheckinEvent;
		m_proxy.onNotifyProgress( com.caltalix.cylavan.CheckinEvent.wrap( ev ) );
	}//onNotifyProgress()
	//---------------------------------------------------------------------------------------------------------------------------------
	public void onStartFile( CheckinEvent stCheckinEvent )
	{
        CheckinEvent ev = stCheckinEvent;
        m_proxy.onStartFile( com.caltalix.cylavan.CheckinEvent.wrap( ev ) );
	}//onStartFile()
	//---------------------------------------------------------------------------------------------------------------------------------
}//CheckinListenerImpl
