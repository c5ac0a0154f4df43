/*
 * Static switchboard for network tracing. on, onConsole and onFile replace any current display
 * delegate with a GUI, console or file one, and kill destroys it. The shared m_On flag stays true
 * while a delegate or any server-command or cache-agent listener exists; println and the item
 * callbacks return early when it is false. Cache-agent listeners receive item-received and
 * item-missed events in registration order, and a throwable from one listener is swallowed so the
 * rest still run.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.vts.comm.NetMonitorConsole;
import com.borland.cylavan.impl._private_.vts.comm.NetMonitorCore;
import com.borland.cylavan.impl._private_.vts.comm.NetMonitorFile;
import com.borland.cylavan.impl._private_.vts.comm.NetMonitorGUI;
import com.borland.cylavan.impl._private_.vts.comm.NetMonitorImpl;

import java.util.Enumeration;

public final class NetMonitor extends NetMonitorCore
{

	public static synchronized void on()
	{
		// Killing first destroys the previous delegate, so only one display is active at a time.
		NetMonitor.kill();
		m_On = true;
		m_delegate = new NetMonitorGUI();
	}

	public static synchronized void onConsole()
	{
		NetMonitor.kill();
		m_On = true;
		m_delegate = new NetMonitorConsole();
	}


	public static synchronized void onFile(java.io.File path)
	{
		NetMonitor.kill();
		m_On = true;
		m_delegate = new NetMonitorFile(path);
	}

	public static synchronized void kill()
	{
		if (m_delegate != null)
		{
			m_delegate.destroy();
			m_delegate = null;
		}
		// Recomputed after the delegate is dropped, so registered listeners keep monitoring on.
		m_On = (m_listeners.size() > 0 || m_CAlisteners.size() > 0);
	}

	static void triggersServerFetch(boolean queryGeneratedServerHit, String propertyName)
	{
		m_triggersPropertyFetch = queryGeneratedServerHit;
		m_propertyNameFetched = propertyName;
	}

	public static void println(String line)
	{
		if (m_On)
		{
			// The field is read once into a local so a concurrent kill cannot null it between the
			// check and the call; locking the delegate serializes its output.
			NetMonitorImpl delegate = m_delegate;
			if (delegate != null)
			{
				String begin = ">> ";
				String nl = System.getProperty("line.separator");
				String beginning = line + begin;
				if (!beginning.endsWith(nl))
					beginning += nl;
				synchronized (delegate)
				{
					delegate.display(beginning);
				}
			}
		}
	}

	public static synchronized int getRunningCommandCount()
	{
		return m_nTotalRunning;
	}


	public static void addServerCommandListener(ServerCommandListener listener)
	{
		synchronized (m_listeners)
		{
			m_listeners.addElement(listener);
			m_On = true;
		}
	}


	public static void removeServerCommandListener(ServerCommandListener listener)
	{
		synchronized (m_listeners)
		{
			m_listeners.removeElement(listener);
			// Counts the delegate as well as both listener lists, so removing the last listener
			// turns monitoring off only when no display remains.
			m_On = (m_delegate != null) || (m_listeners.size() > 0) || (m_CAlisteners.size() > 0);
		}
	}


	public static void addCacheAgentListener(CacheAgentListener listener)
	{
		synchronized (m_CAlisteners)
		{
			m_CAlisteners.addElement(listener);
			m_On = true;
		}
	}

	public static void removeCacheAgentListener(CacheAgentListener listener)
	{
		synchronized (m_CAlisteners)
		{
			m_CAlisteners.removeElement(listener);
			m_On = (m_delegate != null) || (m_listeners.size() > 0) || (m_CAlisteners.size() > 0);
		}
	}

	protected ServerCommandEvent getEvent(boolean didStart, Throwable excp, boolean runningCommands,
										  String commandName, int id, Server server)
	{
		return new ServerCommandEvent(this, didStart, excp, runningCommands, commandName, id, server);
	}


	NetMonitor()
	{
		super();
		m_ID = getNextSessionID();
	}

	static void onItemReceived(boolean fromCache, Item item, long now, int nodeCount, Property[] props)
	{
		if (!m_On)
			return;
		// The size is checked outside the lock to skip building an event when nobody listens; the
		// lock then keeps the list stable during enumeration.
		if (m_CAlisteners.size() > 0)
		{
            synchronized (m_CAlisteners)
			{

				final CacheAgentEvent evt = new CacheAgentEvent(fromCache, item, now, nodeCount, props);
				final Enumeration e = m_CAlisteners.elements();
				while (e.hasMoreElements())
				{
					CacheAgentListener l = (CacheAgentListener)e.nextElement();
					try
					{
						l.itemReceived(evt);
					}
					catch (Throwable e2)
					{
					}
				}
			}
		}
	}

	static void onItemMissed(boolean fromCache, Item item)
	{
		if (!m_On)
			return;
		if (m_CAlisteners.size() > 0)
		{
			synchronized (m_CAlisteners)
			{
				// A miss carries no time, node count or properties, so zero and null are passed.
				final CacheAgentEvent evt = new CacheAgentEvent(fromCache, item, 0L, 0, null);
				final Enumeration e = m_CAlisteners.elements();
				while (e.hasMoreElements())
				{
					CacheAgentListener l = (CacheAgentListener)e.nextElement();
					try
					{
						l.itemMissed(evt);
					}
					catch (Throwable e2)
					{
					}
				}
			}
		}
	}
}
