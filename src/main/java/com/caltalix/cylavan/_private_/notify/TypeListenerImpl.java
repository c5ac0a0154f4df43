package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;

/**
 * Forwards type changes to the proxy, with the event wrapped in com.caltalix.cylavan.TypeEvent.
 */
public class TypeListenerImpl implements TypeListener
{
	com.caltalix.cylavan.TypeListener m_proxy = null;
	
	public TypeListenerImpl(com.caltalix.cylavan.TypeListener proxy)
	{
		m_proxy = proxy;
	}
    public void typeChanged(TypeEvent event)
    {
    	m_proxy.typeChanged(com.caltalix.cylavan.TypeEvent.wrap(event));
    }
}
