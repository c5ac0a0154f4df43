package com.borland.cylavan.gui.util;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.HashMap;

/**
 * The IdleEventManager fires idle events when there is no activity
 * in the system event queue.  This should only be used:
 * <ul>
 * <li>when the UI is known to be safe for the event (i.e. not locked or in transition)</li>
 * <li>for relatively short actions, like updating the state of an item (i.e. enable/disable)</li>
 * <li>when you need to wait until the event queue is idle</li>
 * </ul>
 */
public class IdleEventManager
{

    /**
     * Default delay is 1 second.
     */
    public static final int DEFAULT_DELAY = 1000;

    /**
     * Short delay is 250 milliseconds.
     */
    public static final int SHORT_DELAY = 250;

    /**
      * Look at the next system event without removing it from the queue.
      */
    public static AWTEvent peekSystemEvent()
    {
        // Cached lazily. peekEvent returns null when the queue is empty, which IdleTimer treats as
        // idle.
        if (systemQueue == null)
        {
            systemQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        }
        return systemQueue.peekEvent();
    }

    /**
     * Add a listener for an idle event.  Idle events will continue to fire
     * until the listener is removed from the manager.
     */
    public static void addListener(IdleEventListener listener)
    {
        addListener(listener, DEFAULT_DELAY, false);
    }

    /**
     * Add a listener for an idle event.  Idle event will fire once
     * and then the listener will be automatically removed from the manager.
     */
    public static void callOnce(IdleEventListener listener)
    {
        // One-shot listeners use SHORT_DELAY, which also pulls the timer tick down to 250 ms while
        // they are registered.
        addListener(listener, SHORT_DELAY, true);
    }

    /**
     * Add a listener for an idle event.  Idle events will continue to fire
     * until the listener is removed from the manager.
     * @param listener the IdleEventListener to notify
     * @param interval the minimum time between firing events for this listener
     * @param isOnce whether to send the event once or repeatedly
     */
    public static void addListener(IdleEventListener listener, int interval, boolean isOnce)
    {
        // Created lazily outside the lock; only the map operations themselves are synchronized.
        if (listeners == null)
        {
            listeners = new HashMap();
        }
        IdleEventData data = new IdleEventData(listener, interval, isOnce);
        synchronized(listeners)
        {
            // Adding the same listener again replaces its interval, its once flag and its last
            // fire time.
            listeners.put(listener, data);
        }
        updateTimer();
    }

    /**
     * Remove the specified listener from the manager.
     * @return true if the listener was present in the manager.
     */
    public static boolean removeListener(IdleEventListener listener)
    {
        boolean removed = false;
        if (listeners != null)
        {
            synchronized(listeners)
            {
                removed = (listeners.remove(listener) != null);
            }
            updateTimer();
        }
        return removed;
    }

    /**
     * Set the interval of the IdleEventListener (listener must first be added using addListener method).
     * This method will update the time of the listener to the current system time.
     */
    public static void setInterval(IdleEventListener listener, int interval)
    {
        if (listeners != null)
        {
            // lastEventTime is reset even when the interval is unchanged, so the next event comes
            // a full interval from now.
            IdleEventData data = (IdleEventData)listeners.get(listener);
            if (data != null)
            {
                data.lastEventTime = System.currentTimeMillis();
                if (data.interval != interval)
                {
                    data.interval = interval;
                    updateTimer();
                }
            }
        }
    }

    /**
     * Start the IdleEventManager.  The IdleEventManager uses a timer initialized with
     * an interval that corresponds to lowest interval specified by any listener.
     */
    public static void start()
    {
        // With no listeners, start does nothing and leaves the timer as it was.
        if ((listeners != null) && (listeners.size() > 0))
        {
            if (timer == null)
            {
                timer = new IdleTimer(timerDelay);
            }
            else
            {
                timer.setDelay(timerDelay);
            }
            timer.start();
        }
    }

    /**
     * Stop the IdleEventManager from firing idle events.
     */
    public static void stop()
    {
        if (timer != null)
        {
            timer.stop();
        }
    }

    /**
     * Get the running state of the idle event manager.
     */
    public static boolean isRunning()
    {
        return ((timer != null) && timer.isRunning());
    }

    // internal

    private static void fireIdleEvents()
    {
        // Works on a snapshot, so a listener may add or remove listeners from inside idleEvent.
        IdleEventData[] events = IdleEventManager.getEvents();
        if (events != null)
        {
            long now = System.currentTimeMillis();
            boolean update = false;
            for (int i=events.length-1; i>=0; i--)
            {
                IdleEventData data = events[i];
                // Example: an interval of 1500 with 1000 ms ticks fires on the 2000 ms tick and
                // then about every 2000 ms.
                if ((now - data.lastEventTime) >= data.interval)
                {
                    data.lastEventTime = now;

                    try
                    {
                        // A listener that throws is reported and does not stop the others. A once
                        // listener is still removed afterwards.
                        data.listener.idleEvent();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                    if (data.once)
                    {
                        synchronized(listeners)
                        {
                            listeners.remove(data.listener);
                            update = true;
                        }
                    }
                }
            }
            if (update)
            {
                updateTimer();
            }
        }
    }

    private static IdleEventData[] getEvents()
    {
        IdleEventData[] events = null;
        if (listeners != null)
        {
            synchronized(listeners)
            {
                int count = listeners.size();
                if (count > 0)
                {
                    events = new IdleEventData[count];
                    listeners.values().toArray(events);
                }
            }
        }
        return events;
    }

    private static void updateTimer()
    {
        IdleEventData[] events = IdleEventManager.getEvents();
        if (events != null)
        {
            // Starts at DEFAULT_DELAY, so the tick is the smallest interval but never above 1000
            // ms. Intervals of 250 and 5000 tick every 250 ms; a lone 5000 ticks every 1000 ms.
            int minDelay = DEFAULT_DELAY;
            for (int i=events.length-1; i>=0; i--)
            {
                int interval = events[i].interval;
                if (minDelay > interval)
                {
                    minDelay = interval;
                }
            }
            if (isRunning())
            {
                if (timerDelay != minDelay)
                {
                    timerDelay = minDelay;
                    timer.setDelay(timerDelay);
                }
            }
            else
            {
                timerDelay = minDelay;
                start();
            }
        }
        else
        {
            // When no listeners are left the timer stops, but it is kept for the next start.
            if (isRunning())
            {
                stop();
            }
        }
    }

    // internal class

    private static class IdleEventData
    {
        private IdleEventData(IdleEventListener listener, int interval, boolean once)
        {
            this.listener = listener;
            this.interval = interval;
            this.once = once;
        }

        IdleEventListener listener;
        /**
         * Set at creation, so a listener first fires no sooner than one interval after being
         * added.
         */
        long     lastEventTime = System.currentTimeMillis();
        int      interval;
        boolean  once;
    }


    // internal class

    private static class IdleTimer
        extends AbstractTimer
    {
        IdleTimer(int delay)
        {
            super(delay);
        }

        public void performAction()
        {
            AWTEvent ev = peekSystemEvent();
            // Fires only when the queue is empty at the tick. A busy queue postpones events until
            // a later tick finds it idle.
            if (ev == null)
            {
                fireIdleEvents();
            }
            else if (m_isMac)
            {
                // On the Mac, the queue also counts as idle when the next event
                // is an InvocationEvent.
                String name = ev.getClass().getName();
                if (name.equals("java.awt.event.InvocationEvent"))
                {
                    fireIdleEvents();
                }
            }
        }

        private final static boolean m_isMac = RuntimeEnvironment.isMac();
    }


    // static members
    private static EventQueue systemQueue;
    private static HashMap    listeners;
    private static AbstractTimer           timer;
    private static int         timerDelay = DEFAULT_DELAY;
    private static final int   MAX_TIMER_DELAY = DEFAULT_DELAY;
}
