/*
 * Relays server command start, end and error callbacks to a listener in
 * com.caltalix.cylavan.vts.comm. Each event is wrapped in that package's ServerCommandEvent, and
 * every call is guarded the same way.
 */
package com.caltalix.cylavan._private_.notify;

import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;
import com.caltalix.cylavan.CommandAbortedException;

public class ServerCommandListenerImpl implements ServerCommandListener
{
	com.caltalix.cylavan.vts.comm.ServerCommandListener m_proxy = null;
	
	public ServerCommandListenerImpl(com.caltalix.cylavan.vts.comm.ServerCommandListener proxy)
	{
		m_proxy = proxy;
	}

    public void end(ServerCommandEvent event)
    {
    	// A CommandAbortedException from the proxy is not passed on as is; whatever its unwrapCAE
    	// returns is thrown in its place. Other exceptions propagate unchanged.
    	try
    	{
    		m_proxy.end(com.caltalix.cylavan.vts.comm.ServerCommandEvent.wrap(event));
    	}
    	catch (CommandAbortedException e) { throw e.unwrapCAE(); }
    }

    public void error(ServerCommandEvent event)
    {
    	try
    	{
    		m_proxy.error(com.caltalix.cylavan.vts.comm.ServerCommandEvent.wrap(event));
    	}
    	catch (CommandAbortedException e) { throw e.unwrapCAE(); }
    }

    public void start(ServerCommandEvent event)
    {
    	try
    	{
    		m_proxy.start(com.caltalix.cylavan.vts.comm.ServerCommandEvent.wrap(event));
    	}
    	catch (CommandAbortedException e) { throw e.unwrapCAE(); }
    }
}
