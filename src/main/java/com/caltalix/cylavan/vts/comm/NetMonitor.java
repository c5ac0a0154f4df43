package com.caltalix.cylavan.vts.comm;

import com.caltalix.cylavan.CacheAgentListener;
import com.caltalix.cylavan._private_.notify.CacheAgentListenerImpl;
import com.caltalix.cylavan._private_.notify.ServerCommandListenerImpl;

import java.io.File;
import java.util.Hashtable;

/**
 * 
 * User-controlled monitoring of network transmissions between the CylaVan Client and Server.
 * 
 * @see Command
 */
public class NetMonitor
{

	/**
	 * Maps each caller's listener to the adapter registered with the implementation monitor, so
	 * removal can pass back that same adapter. Hashtable rejects null keys, so a null listener
	 * throws NullPointerException.
	 */
	private static Hashtable m_listeners = new Hashtable();
	/**
	 * The same mapping for cache agent listeners, kept separate from the server command listeners.
	 */
	private static Hashtable m_CAlisteners = new Hashtable();

	/**
	 * Turn on GUI monitoring of network communications.
	 */
	public static synchronized void on()
	{
		com.borland.cylavan.impl.NetMonitor.on();
	}

	/**
	 * Turn on text monitoring of network communications.
	 */

	public static synchronized void onConsole()
	{
		com.borland.cylavan.impl.NetMonitor.onConsole();
	}

	/**
	 * Turn on text monitoring of network communications to a file.
	 */

	public static synchronized void onFile(File file)
	{
		com.borland.cylavan.impl.NetMonitor.onFile(file);
	}

	/**
	 * Turn off the network monitor.
	 */

	public static synchronized void kill()
	{
		com.borland.cylavan.impl.NetMonitor.kill();
	}

	/**
	 * Prints a line to the active monitor.
	 */
	public static void println(String s)
	{
		// Not synchronized, unlike the on and off switches, so printing does not wait for the
		// class lock.
		com.borland.cylavan.impl.NetMonitor.println(s);
	}

	/**
	 * @return the number of running commands.
	 */
	public static synchronized int getRunningCommandCount()
	{
		return com.borland.cylavan.impl.NetMonitor.getRunningCommandCount();
	}

	/**
	 * Add a server command listener.
	 */
	public static synchronized void addServerCommandListener(ServerCommandListener listener)
	{
		// A listener that is already present is ignored, so each listener is adapted and
		// registered at most once.
		if (m_listeners.containsKey(listener))
		{
			return;
		}
		ServerCommandListenerImpl impl = new ServerCommandListenerImpl(listener);
		m_listeners.put(listener, impl);
		com.borland.cylavan.impl.NetMonitor.addServerCommandListener(impl);
		return;
	}

	public static synchronized void removeServerCommandListener(ServerCommandListener listener)
	{
		ServerCommandListenerImpl impl = null;
		if (m_listeners.containsKey(listener))
		{
			impl = (ServerCommandListenerImpl) m_listeners.remove(listener);
		}
		// For a listener that was never added, impl is still null and null is what gets passed on.
		com.borland.cylavan.impl.NetMonitor.removeServerCommandListener(impl);
		return;
	}

	/**
	 * Add a cache agent listener.
	 */
	public static synchronized void addCacheAgentListener(CacheAgentListener listener)
	{
		// Duplicate additions are ignored, as for server command listeners.
		if (m_CAlisteners.containsKey(listener))
		{
			return;
		}
		CacheAgentListenerImpl impl = new CacheAgentListenerImpl(listener);
		m_CAlisteners.put(listener, impl);
		com.borland.cylavan.impl.NetMonitor.addCacheAgentListener(impl);
	}

	/**
	 * Remove a cache agent listener.
	 */
	public static synchronized void removeCacheAgentListener(CacheAgentListener listener)
	{
		CacheAgentListenerImpl impl = null;
		if (m_CAlisteners.containsKey(listener))
		{
			impl = (CacheAgentListenerImpl) m_CAlisteners.remove(listener);
		}
		// An unknown listener results in null being passed to the implementation monitor.
		com.borland.cylavan.impl.NetMonitor.removeCacheAgentListener(impl);
	}

	// Command Hook
	NetMonitor(Command cmd)
	{
	}

}
