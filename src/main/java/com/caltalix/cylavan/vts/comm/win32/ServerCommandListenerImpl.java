/*
 * Forwards each listener callback to a native function along with the int handle given at
 * construction, and loads the native library on the first callback.
 */
package com.caltalix.cylavan.vts.comm.win32;

import com.caltalix.cylavan.vts.comm.ServerCommandEvent;
import com.caltalix.cylavan.vts.comm.ServerCommandListener;

class ServerCommandListenerImpl implements ServerCommandListener
{
	int m_cp = 0;

	public ServerCommandListenerImpl(int cp)
	{
		m_cp = cp;
	}

	public void end(ServerCommandEvent event)
	{
		ensureLibrary();
		end(m_cp, event);
	}
	public void error(ServerCommandEvent event)
	{
		ensureLibrary();
		error(m_cp, event);
	}
	public void start(ServerCommandEvent event)
	{
		ensureLibrary();
		start(m_cp, event);
	}

	/**
	 * The flag is set only after a successful load, so a failed load is tried again on the next
	 * callback.
	 */
	private static void ensureLibrary()
	{
		if (m_bIsLoaded == false)
		{
			try
			{
				System.loadLibrary("StarTeamSDK160");
			}
			catch (UnsatisfiedLinkError e)
			{
				// Rethrown as an unchecked exception carrying only the message, so the listener
				// methods need no throws clause.
				throw new RuntimeException(e.getMessage());
			}
			m_bIsLoaded = true;
		}
	}

	private static native void end(int cp, ServerCommandEvent event);
	private static native void error(int cp, ServerCommandEvent event);
	private static native void start(int cp, ServerCommandEvent event);

	private static boolean m_bIsLoaded = false;
}
