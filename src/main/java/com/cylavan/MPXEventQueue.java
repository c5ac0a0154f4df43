package com.cylavan;

import java.util.Vector;

/**
 * This class manages the thread used to send MPX events to listeners
 */

final class MPXEventQueue
{
	//##--> INTERNAL MEMBER DATA
	private Vector m_events = new Vector();
	private EventThread m_thread;
	private int m_nReferences = 0;
	private Server_CacheManager m_source;

	private final static class EventThread extends Thread
	{
		private final MPXEventQueue m_queue;
		private boolean m_bRunning = true;

		EventThread(MPXEventQueue queue)
		{
			m_queue = queue;
		}

		public void run()
		{
			// kill clears m_source, which ends this loop after the current event.
			while (m_queue.m_source != null && m_queue.m_source.m_MPXClient != null)
			{
				Runnable r = getEvent();
				if (r == null)
					break;
				try
				{
					// Handler failures are printed and swallowed, so one bad handler does not stop
					// delivery of later events.
					try
					{
						r.run();
					}
					catch (Throwable t)
					{
						System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
						System.out.println(t.getMessage());
						t.printStackTrace();
					}
				}
				catch (Exception e)
				{
					System.out.println(Res.getString("UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER"));
					System.out.println(e.getMessage());
					System.out.println(e.getStackTrace());
				}
				Thread.yield();
			}
		}

		private Runnable getEvent()
		{
			Runnable r = null;
			// Events are taken in FIFO order. When the queue is empty the thread waits on its own
			// monitor. null is returned only after m_bRunning is cleared.
			while (m_bRunning == true)
			{
				synchronized (m_queue.m_events)
				{
					if (m_queue.m_events.size() > 0)
					{
						r = (Runnable)m_queue.m_events.elementAt(0);
						m_queue.m_events.removeElementAt(0);
						break;
					}
				}
				synchronized (this)
				{
					// The size is checked again under the thread's monitor. postEvent notifies
					// under that same monitor after adding, so an event added between the two
					// blocks is not missed.
					if (m_queue.m_events.size() == 0)
						try
						{
							wait();
						}
						catch (InterruptedException e)
						{
						}
				}
			}
			return r;
		}
	}

	//##--> CONSTRUCTORS
	public MPXEventQueue(Server_CacheManager source)
	{
		m_source = source;
	}

	//##--> PUBLIC METHODS
	/**
	 * Increment the reference count of the queue.  If MPX is enabled, start the thread
	 */
	public synchronized void start()
	{
		if (m_source == null)
			return;
		m_nReferences++;
		if (m_source.isMPXEnabled())
		{
			startThread();
		}
	}

	/**
	 * Start the event queue thread.
	 */
	public synchronized void startThread()
	{
		if (m_thread != null)
			return;
		m_thread = new EventThread(this);
		// As a daemon thread, it does not keep the JVM alive.
		m_thread.setDaemon(true);
		m_thread.start();
	}

	/**
	 * Decrement the reference count, if it reaches zero stop the thread
	 */
	public synchronized void stop()
	{
		// Calls made once the count is already zero do nothing.
		if (m_nReferences > 0 && --m_nReferences == 0)
		{
			kill();
		}
	}

    /** 
     * Stop the event queue thread.
     */
    public synchronized void kill()
    {
		EventThread t = m_thread;
		m_thread = null;
		// Cleanup runs only if a thread was started. Otherwise the source and the reference count
		// are kept.
		if (t != null)
		{
			m_source.unregisterEventQueue();//unregister this reference
			m_source = null; //release the reference to the server;
			t.m_bRunning = false;
			// Wake up the thread if it is asleep, to finish cleanup
			synchronized (t)
			{
				t.notifyAll();
			}
			m_nReferences = 0;
		}
	}

	/**
	 * Called by the MPX client.  Inserts a runnable object into the event queue.  The run() method will be
	 * called in a separate thread.
	 * @param r A Runnable object used to call the event handler
	 */
	public synchronized void postEvent(Runnable r)
	{
		synchronized (m_events)
		{
			m_events.addElement(r);
		}

		// Events posted before the thread starts stay queued and run once it starts.
		if (m_thread != null)
		{
			synchronized (m_thread)
			{
				m_thread.notifyAll();
			}
		}
	}
}
