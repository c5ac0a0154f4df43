/*
 * Lets code written against the com.caltalix.cylavan cache agent listener receive notifications
 * raised in the impl package. An instance holds one target listener, set at construction. Each of
 * the two callbacks converts the incoming impl event with the target package's wrap factory, then
 * calls the method of the same name on the target, on the calling thread, with no filtering and no
 * other state.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.CacheAgentEvent;
import com.borland.cylavan.impl.CacheAgentListener;

/**
 * Adapter that receives cache agent callbacks from the impl package and passes each one to a
 * com.caltalix.cylavan listener, wrapping the event into that package's event type first.
 */
public class CacheAgentListenerImpl implements CacheAgentListener
{
	//---------------------------------------------------------------------------------------------------------------------------------
    // Construction, etc.
	//---------------------------------------------------------------------------------------------------------------------------------
    com.caltalix.cylavan.CacheAgentListener m_proxy = null;
	//---------------------------------------------------------------------------------------------------------------------------------
    public CacheAgentListenerImpl( com.caltalix.cylavan.CacheAgentListener proxy )
	{
		// Stored without a null check, so a null target only fails later, with a
		// NullPointerException when a callback runs.
		m_proxy = proxy;
	}
	//---------------------------------------------------------------------------------------------------------------------------------
    // CacheAgentListener impl.
	//---------------------------------------------------------------------------------------------------------------------------------
    public void itemMissed( CacheAgentEvent ev )
    {
        // Nothing here catches exceptions from the target listener, so they reach the impl caller.
        m_proxy.itemMissed( com.caltalix.cylavan.CacheAgentEvent.wrap( ev ) );
    }//itemMissed()
	//---------------------------------------------------------------------------------------------------------------------------------
    public void itemReceived( CacheAgentEvent ev )
    {
        m_proxy.itemReceived( com.caltalix.cylavan.CacheAgentEvent.wrap( ev ) );
    }//itemReceived()
    //---------------------------------------------------------------------------------------------------------------------------------
}//CacheAgentListenerImpl
