/*
 * Runs posted Runnable tasks one at a time, in the order they were posted, on a single daemon
 * thread that the queue owns. start and stop are reference counted. The first start creates the
 * thread and registers the queue with the server's cache manager. The last matching stop calls
 * kill, which unregisters the queue and wakes the thread so it exits. postEvent appends to the
 * shared vector and notifies the thread's monitor, and getEvent waits on that monitor while the
 * vector is empty.
 */
package com.borland.cylavan.impl._private_;

import java.util.Vector;

/**
 * Queue of events that are dispatched in order on a separate daemon thread.
 */
class MPXEventQueue
{
    private Vector m_events = new Vector();
    private EventThread m_thread = null;
    /**
     * Number of start calls not yet matched by a stop; kill runs when stop brings it back to zero.
     */
    private int m_nReferences = 0;
    private Server_CacheManager m_source = null;

    public MPXEventQueue(ServerBase server)
    {
        m_source = server.getServerCacheManager();
    }

    public synchronized void start()
    {
        // When there is no cache manager, including after kill has cleared it, start does nothing
        // and counts no reference, so a killed queue cannot be started again.
        if(m_source != null)
        {
            if(m_thread == null)
            {
                m_thread = new EventThread();
                m_thread.setDaemon(true);
                m_thread.start();
                m_source.addEventQueue(this);
            }
            m_nReferences++;
        }
    }

    public synchronized void stop()
    {
        // The greater-than-zero test keeps extra stop calls from driving the count negative; for
        // example, two starts need two stops before kill runs.
        if(m_nReferences > 0 && --m_nReferences == 0)
        {
            kill();
        }
    }

    public synchronized void kill()
    {
        if(m_source != null)
        {
            m_source.removeEventQueue(this);
            m_source = null;
        }

        if(m_thread != null)
        {
            synchronized(m_thread)
            {
                m_thread.m_bRunning = false;
                // Wakes the thread if it is waiting in getEvent; it then sees m_bRunning false,
                // getEvent returns null and run ends, so queued events not yet taken are never
                // run.
                m_thread.notify();
                m_thread = null;
            }
        }
    }

    /**
     * Posts an event to be run later on the queue's own thread. Events
     * posted in this manner are handled in the order in which they were
     * posted.
     */
    public synchronized void postEvent(Runnable event)
    {
        synchronized(m_events)
        {
            m_events.addElement(event);
        }

        // Events posted before start or after kill are only stored; those posted before start run
        // once the thread starts.
        if(m_thread != null)
        {
            synchronized(m_thread)
            {
                m_thread.notify();
            }
        }
    }

    class EventThread extends Thread
    {
        private boolean m_bRunning = true;

        public void run()
        {
            while(true)
            {
                Runnable event = getEvent();

                if(event == null)
                {
                    return;
                }

                try
                {
                    // A failing task is reported and the loop goes on, so one bad handler does not
                    // block later events.
                    try
                    {
                        event.run();
                    }
                    catch(Throwable throwable)
                    {
                        System.out.println(Res.getString(
                            Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
                        System.out.println(throwable.getMessage());
                        throwable.printStackTrace();
                    }
                }
                catch(Exception ex)
                {
                    System.out.println(Res.getString(
                        Res.UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER));
                    System.out.println(ex.getMessage());
                    System.out.println(ex.getStackTrace());
                }

                Thread.yield();
            }
        }

        private Runnable getEvent()
        {
            Runnable event = null;

            while(m_bRunning)
            {
                synchronized(m_events)
                {
                    if(m_events.size() > 0)
                    {
                        // Taking element zero gives first-in, first-out order.
                        event = (Runnable)m_events.elementAt(0);
                        m_events.removeElementAt(0);
                        break;
                    }
                }

                synchronized(this)
                {
                    // The size is checked again while holding the thread monitor, which postEvent
                    // also needs in order to notify, so an event added after the check above still
                    // either skips or ends this wait.
                    if(m_events.size() == 0)
                    {
                        try
                        {
                            // An interrupt is ignored; the loop rechecks m_bRunning and the queue.
                            wait();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                }
            }

            return event;
        }
    }
}
